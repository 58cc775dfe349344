/*
 * Builds a folder tree of the sound library for the sound mosaic dialog and keeps the dialog's
 * current folder path in step with the tree selection. The constructor turns each sound's stored
 * path into a chain of folder nodes, reusing nodes through a nested map keyed by folder name. It
 * then selects the folder of the dialog's selected sound, or else the first row, and pushes that
 * folder's path to the dialog. A popup menu expands or collapses the clicked node, adds a child
 * folder under the selection, or imports a WAV file into the current folder through the web
 * service and then reloads and repaints the mosaic.
 */
package fr.fenvavio.nas.views.sound;

import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.data.AppSounds;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.model.migrate.SoundNds;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class SoundJTree
{
    private final JScrollPane scrollPane;
    /**
     * The owning dialog; it receives every folder path change and the reload calls that follow an
     * import.
     */
    protected final SoundMosaics m_controller;
    protected final JPopupMenu m_popup;
    protected final Action m_action;
    /**
     * Path under the mouse at the last popup trigger, used by m_action; null until the popup has
     * been shown once.
     */
    protected TreePath m_clickedPath;
    protected final JTree m_treeNode;
    protected final DefaultTreeModel m_model;

    SoundJTree(SoundMosaics jDialogMosaics)
    {
        this.m_controller = jDialogMosaics;
        // Nested index: each level maps a folder name to its Tree holder, whose m_array indexes
        // the next level. Equal names under the same parent therefore share one node, while equal
        // names under different parents stay separate.
        LinkedHashMap<String, Tree> lHMap = new LinkedHashMap<>();

        // Quoting is needed because the Windows separator "\" is a regex metacharacter in split.
        String             pattern     = Pattern.quote(File.separator);
        // Ends up holding the deepest folder node of the dialog's selected sound, or null if that
        // sound was not placed in the tree.
        DefaultMutableTreeNode buffer  = null;
        DefaultMutableTreeNode root    = new DefaultMutableTreeNode("Sound", true);

        for (Map.Entry<String, SoundNds> entry : AppSounds.getSoundNds().entrySet())
        {
            if (!entry.getValue().getM_sPath().isEmpty())
            {
                String sPath = entry.getValue().getM_sPath();
                // Keeps everything up to and including the last separator, which drops the file
                // name; with "/" as separator, "a/b/c.wav" becomes "a/b/". A path with no
                // separator gives lastIndexOf -1 plus 1, which is 0, so the path becomes empty and
                // is skipped.
                sPath = sPath.substring(0, sPath.lastIndexOf(File.separator) + File.separator.length());
                if (!sPath.isEmpty())
                {
                    // split drops the trailing empty string, so "a/b/" yields "a" and "b"; a
                    // leading separator would produce a first folder with an empty name.
                    String[] splittedFileName = sPath.split(pattern);
                    LinkedHashMap<String, Tree>  array = lHMap;
                    DefaultMutableTreeNode node = root;
                    for (String value : splittedFileName)
                    {
                        if (!array.containsKey(value))
                        {
                            Tree path = new Tree();
                            path.child = getNode(node, value);
                            array.put(value, path);
                        }
                        // This is reassigned at every level of the loop, so buffer ends on the
                        // last folder of the selected sound's path.
                        if(entry.getKey().equals(this.m_controller.getM_sSoundSelected()))
                        {
                            buffer = array.get(value).child;
                        }
                        node  = array.get(value).child;
                        array = array.get(value).m_array;
                    }
                }
            }
        }

        // With asksAllowsChildren set, leaves are decided by getAllowsChildren, so folder nodes
        // created with allowsChildren true still show as folders when empty.
        m_model = new DefaultTreeModel(root, true);
        this.m_model.setAsksAllowsChildren(true);
        this.m_treeNode = new JTree(this.m_model);
        // Each expanded row adds rows below it, and getRowCount is read again on every pass, so
        // one pass expands the whole tree.
        SoundJTree.expandAll(this.m_treeNode);
        // Default selection is row 0, the "Sound" root, whose path string is empty.
        TreePath tpath = this.m_treeNode.getPathForRow(0);
        if(buffer != null)
        {
            TreeNode[] nodes = this.m_model.getPathToRoot(buffer);
            tpath = new TreePath(nodes);
        }
        this.scrollPane = new JSScrollPane(this.m_treeNode);
        this.m_treeNode.setSelectionPath(tpath);
        this.m_treeNode.scrollPathToVisible(tpath);
        // Skips index 0, the root, and appends each folder name followed by a separator. For
        // example, Sound > a > b gives "a/b/" with "/" as separator.
        int pathCount = tpath.getPathCount();
        StringBuilder sPath = new StringBuilder();
        for(int i = 0 ; i < pathCount; i++)
        {
            if(i>0)
            {
                sPath.append(tpath.getPathComponent(i).toString());
                sPath.append(File.separator);
            }
        }
        // During construction the path is pushed with false, while later selection changes pass
        // true.
        m_controller.setM_sPath(sPath.toString(), false);
        this.m_treeNode.addTreeSelectionListener(this.createSelectionListener());
        this.m_popup = new JPopupMenu();
        // The menu label of this expand/collapse action is set by PopupTrigger just before the
        // popup is shown.
        this.m_action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if(SoundJTree.this.m_clickedPath == null)
                {
                    return;
                }
                if (SoundJTree.this.m_treeNode.isExpanded(SoundJTree.this.m_clickedPath)) {
                    SoundJTree.this.m_treeNode.collapsePath(SoundJTree.this.m_clickedPath);
                } else {
                    SoundJTree.this.m_treeNode.expandPath(SoundJTree.this.m_clickedPath);
                }
            }
        };
        this.m_popup.add(this.m_action);
        this.m_popup.addSeparator();
        Action addFolderAction = new AbstractAction(AppDictionnary.getString("ADD_FOLDER")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Acts on the selected node, which is not necessarily the node under the popup.
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) SoundJTree.this.m_treeNode.getLastSelectedPathComponent();
                if (selNode != null) 
                {
                    String s = JSOptionDialog.jOInputDialog(SoundJTree.this.m_controller, "", "ADD_FOLDER", -1, "NAME_FOLDER"); 
                    // A null or empty name adds nothing.
                    if (s != null && !s.isEmpty()) 
                    {
                        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(s);
                        // insertNodeInto appends the folder as the last child and notifies the
                        // model's listeners, so the tree shows it right away.
                        SoundJTree.this.m_model.insertNodeInto(newNode, selNode, selNode.getChildCount());
                        TreeNode[] nodes = SoundJTree.this.m_model.getPathToRoot(newNode);
                        TreePath path = new TreePath(nodes);
                        SoundJTree.this.m_treeNode.scrollPathToVisible(path);
                        SoundJTree.this.m_treeNode.setSelectionPath(path);
                        SoundJTree.this.m_treeNode.startEditingAtPath(path);
                    }
                }
            }
        };
        this.m_popup.add(addFolderAction);
        Action addImageAction = new AbstractAction(AppDictionnary.getString("ADD_IMAGE")) {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) SoundJTree.this.m_treeNode.getLastSelectedPathComponent();
                if(selNode != null)
                {
                    // Throwaway parent for the chooser, disposed after the chooser closes as long
                    // as no exception other than IOException is thrown.
                    JDialog framefileChooser = new JDialog(SoundJTree.this.m_controller);
                    try
                    {
                       // The chooser starts in the process's working directory, resolved to its
                       // canonical form.
                       File rootDir = new File(".").getCanonicalFile();
                  
                        if (!rootDir.isDirectory())
                        {
                            throw new IllegalArgumentException("root must be a directory");
                        }

                        JFileChooser fileChooser = new JFileChooser(rootDir);
                        fileChooser.setDialogTitle(AppDictionnary.getString("SELECTED_IMAGE"));
                        final FileNameExtensionFilter jpg = new FileNameExtensionFilter(
                            AppDictionnary.getString("GLOBAL_FILE")+" wav",
                            new String[]{"wav"}
                        );
                        // Removing the accept-all filter leaves the WAV filter as the only choice.
                        fileChooser.setAcceptAllFileFilterUsed(false);
                        fileChooser.addChoosableFileFilter(jpg);
                        fileChooser.setAccessory(new SoundFilePreview(fileChooser));

                        int iChoice = fileChooser.showOpenDialog(framefileChooser);

                        if (iChoice == JFileChooser.APPROVE_OPTION)
                        {
                            String sDestination = fileChooser.getSelectedFile().getPath();
                            byte[] sound = Toolbox.getFileByte(sDestination);
                            // Keeps only the file name after the last separator; for example,
                            // "/home/x/bell.wav" gives "bell.wav", which is appended to the
                            // dialog's current folder path to form the import destination.
                            String path = sDestination.substring(sDestination.lastIndexOf(File.separator) + File.separator.length());
                            RestWsControllerView.importSound(SoundJTree.this.m_controller.getM_sPath() + path, sound);

                            // After the import the sound resources are reloaded, and the thread
                            // pauses one second before the dialog reloads and repaints; if
                            // interrupted, the interrupt flag is restored and the reload still
                            // happens.
                            Ressources.loadSounds();

                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                AppLogger.getLogger().error("NAS : ", e);
                                Thread.currentThread().interrupt();
                            }
                            SoundJTree.this.m_controller.load();
                            SoundJTree.this.m_controller.paintMosaicsViewer();
                        }
                    } catch (IOException e) {
                        AppLogger.getLogger().error("NAS : ", e);
                    }
                    framefileChooser.dispose();
                }
            }
        };
        this.m_popup.add(addImageAction);

        this.m_treeNode.add(this.m_popup);
        this.m_treeNode.addMouseListener(new PopupTrigger());
    }

    /**
     * The popup is shown only on a mouse release that is a popup trigger, and only over a row. The
     * action label is set before show, and m_clickedPath is recorded right after it.
     */
    private class PopupTrigger extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (e.isPopupTrigger()) 
            {
                int x = e.getX();
                int y = e.getY();
                // Null outside any row, in which case no popup is shown.
                TreePath path = SoundJTree.this.m_treeNode.getPathForLocation(x, y);
                if (path != null) 
                {
                    if (SoundJTree.this.m_treeNode.isExpanded(path)) 
                    {
                        SoundJTree.this.m_action.putValue(Action.NAME, AppDictionnary.getString("GLOBAL_COLLAPSE"));
                    } 
                    else 
                    {
                        SoundJTree.this.m_action.putValue(Action.NAME, AppDictionnary.getString("GLOBAL_EXPAND"));
                    }
                    SoundJTree.this.m_popup.show(SoundJTree.this.m_treeNode, x, y);
                    SoundJTree.this.m_clickedPath = path;
                }
            }
        }
    }
    /**
     * Creates a folder node that allows children and appends it as the last child of parent.
     */
    private static DefaultMutableTreeNode getNode(DefaultMutableTreeNode parent, String sValue)
    {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(sValue, true);
        parent.add(child);
        return child;
    }
    
    private static void expandAll(JTree tree) 
    {
        for (int row = 0; row < tree.getRowCount(); row++) 
        {
            tree.expandRow(row);
        }
    }

    /**
     * On every selection change, rebuilds the folder path the same way the constructor does,
     * skipping the root and ending each name with a separator, and sends it to the dialog with
     * true.
     */
    private TreeSelectionListener createSelectionListener() 
    {
        return new TreeSelectionListener()
        {
            @Override
            public void valueChanged(TreeSelectionEvent e) 
            {
                TreePath path = e.getPath();
                int pathCount = path.getPathCount();
                StringBuilder sPath = new StringBuilder();
                for(int i = 0 ; i < pathCount; i++)
                {
                    if(i>0)
                    {
                        sPath.append(path.getPathComponent(i).toString());
                        sPath.append(File.separator);
                    }
                }
                SoundJTree.this.m_controller.setM_sPath(sPath.toString(), true);
            }
        };
    }
    
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * One level of the nested folder index: the tree node for a folder name, plus a map of that
     * folder's subfolders.
     */
    private static class Tree
    {
        private DefaultMutableTreeNode child;
        private LinkedHashMap<String, Tree> m_array = new LinkedHashMap<>();
    }
}
