/*
 * Builds a folder tree from the image paths known to AppImages and keeps the controller's current
 * path in step with the selected node. The constructor splits each stored path into folder names,
 * reuses shared prefixes through nested Tree maps, and preselects the folder of the controller's
 * selected image or else the first row. Selecting a node rebuilds the path string in sBPath and
 * passes it to the controller. A right-click popup offers expand or collapse, adding a folder node
 * to the model, and importing an image file into the selected folder, which then reloads the
 * controller.
 */
package fr.fenvavio.nas.views.images;

import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.model.migrate.ImageNds;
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
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;


class ImageJTree
{
    private final JScrollPane	        scrollPane;
    protected final ImageMosaics        m_controller;
    protected final JPopupMenu          m_popup;
    protected final Action              m_action;
    /**
     * Set by PopupTrigger only when the popup is shown, and read by m_action, so it is null until
     * the first popup.
     */
    protected TreePath	                m_clickedPath;
    protected final JTree               m_treeNode;
    protected final DefaultTreeModel    m_model;
    /**
     * Shared by the constructor and the selection listener; each use clears it before building the
     * path string.
     */
    protected final StringBuilder       sBPath = new StringBuilder();

    ImageJTree(final ImageMosaics jDialogMosaics) {
        m_controller = jDialogMosaics;
        // Top level of the folder index: maps each first-level folder name to its node and its own
        // map of subfolders.
        LinkedHashMap<String, Tree> lHashMap = new LinkedHashMap<>();
        // Quoted because a backslash separator would otherwise be read as a regular expression
        // escape by split.
        String sFileName, sPath, pattern = Pattern.quote(File.separator);
        Map.Entry<String, ImageNds> imageNds;
        String[] sFileNames;
        LinkedHashMap<String, Tree> array;
        DefaultMutableTreeNode buffer = null, currentNode, root;
        Tree path;
        root = new DefaultMutableTreeNode("Images", true); //NOI18N
        for (Map.Entry<String, ImageNds> entry : AppImages.getImageNds().entrySet()) {   //ARRAY PATH
            imageNds = entry;
            if (!imageNds.getValue().getM_sPath().isEmpty()) {
                sPath = imageNds.getValue().getM_sPath();
                // Keeps everything up to and including the last separator, so with "/" as
                // separator "a/b/c.png" becomes "a/b/"; a path without a separator gives "" and is
                // skipped below.
                sPath = sPath.substring(0, sPath.lastIndexOf(File.separator) + File.separator.length());
                if (!sPath.isEmpty()) {
                    // split drops the trailing empty string, so "a/b/" yields ["a", "b"].
                    sFileNames = sPath.split(pattern);
                    array = lHashMap;
                    currentNode = root;
                    for (String value : sFileNames) {
                        sFileName = value;
                        // A folder name gets a node only the first time it appears under the same
                        // parent, so images sharing "a/b/" share the nodes a and b.
                        if (!array.containsKey(sFileName)) {
                            path = new Tree();
                            path.child = getNode(currentNode, sFileName);
                            array.put(sFileName, path);
                        }
                        // For the controller's selected image this is set on every level, so
                        // buffer ends at its deepest folder.
                        if (imageNds.getKey().equals(m_controller.getM_sImageSelected())) {
                            buffer = array.get(sFileName).child;
                        }
                        currentNode = array.get(sFileName).child;
                        array = array.get(sFileName).m_array;
                    }
                }
            }
        }
        m_model = new DefaultTreeModel(root, true);
        // Leaf status comes from allowsChildren, and every node here is created with it set to
        // true, so empty folders still show as folders.
        m_model.setAsksAllowsChildren(true);
        m_treeNode = new JTree(m_model);
        // getRowCount grows as rows expand, so the loop also reaches nodes revealed by earlier
        // expansions and the whole tree opens.
        expandAll(m_treeNode);
        // Row 0 is the root, so row 1 is its first child; this is null when no image has a folder
        // path.
        TreePath tpath = m_treeNode.getPathForRow(1);
        if (buffer != null) {
            TreeNode[] nodes = m_model.getPathToRoot(buffer);
            tpath = new TreePath(nodes);
        }
		scrollPane = new JSScrollPane(m_treeNode);
		m_treeNode.setSelectionPath(tpath);
		m_treeNode.scrollPathToVisible(tpath);
		sBPath.setLength(0);
		if (tpath != null) {
			int pathCount = tpath.getPathCount();
			// The root at index 0 is skipped, so root > a > b gives "a/b/" with a trailing
			// separator.
			for (int i = 0 ; i < pathCount ; i++) {
				if (i > 0) {
					sBPath.append(tpath.getPathComponent(i).toString());
					sBPath.append(File.separator);
				}
			}
		}
		m_controller.setM_sPath(sBPath.toString(), false);
        // Added after the initial selection is set, so that selection reaches the controller only
        // through the call above with false, not through the listener.
        m_treeNode.addTreeSelectionListener(createSelectionListener());
        //Gestion du popup
        m_popup = new JPopupMenu();
        m_action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Does nothing until a popup has been shown over a node.
                if (m_clickedPath == null) return;
                if (m_treeNode.isExpanded(m_clickedPath)) {
                    m_treeNode.collapsePath(m_clickedPath);
                } else {
                    m_treeNode.expandPath(m_clickedPath);
                }
            }
        };
        m_popup.add(m_action);
        m_popup.addSeparator();

        //ADD FOLDER
        Action addFolderAction = new AbstractAction(AppDictionnary.getString("ADD_FOLDER")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Works on the selected node, not on m_clickedPath; nothing happens when no node
                // is selected.
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) m_treeNode.getLastSelectedPathComponent();
                if (selNode != null) {
                    String s = JSOptionDialog.jOInputDialog(m_controller, "", "ADD_FOLDER", -1, "NAME_FOLDER");
                    if (s != null && s.length() > 0) {
                        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(s);
                        // Only the tree model gains the node; no request is sent to
                        // RestWsControllerView here.
                        m_model.insertNodeInto(newNode, selNode, selNode.getChildCount());

                        TreeNode[] nodes = m_model.getPathToRoot(newNode);
                        TreePath path = new TreePath(nodes);
                        m_treeNode.scrollPathToVisible(path);
                        m_treeNode.setSelectionPath(path);
                        m_treeNode.startEditingAtPath(path);
                    }
                }
            }
        };
        m_popup.add(addFolderAction);
        //FIN

        //ADD IMAGE
        Action addImageAction = new AbstractAction(AppDictionnary.getString("ADD_IMAGE")) {
            @Override
            public void actionPerformed(ActionEvent event) {
                DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) m_treeNode.getLastSelectedPathComponent();
                if (selNode != null) {
                    JDialog framefileChooser = new JDialog(m_controller);
                    try {
                        // getCanonicalFile can throw IOException, which the catch below logs.
                        File rootDir = new File(".").getCanonicalFile(); //NOI18N
                        if (!rootDir.isDirectory()) {
                            throw new IllegalArgumentException("root must be a directory");
                        }

                        /*Limite sur l'extension*/
                        FileFilter pngFile = new FileNameExtensionFilter(new StringBuilder(String.valueOf(AppDictionnary.getString("GLOBAL_FILE"))).append(" png").toString(), "png"); //NOI18N
                        FileFilter jpgFile = new FileNameExtensionFilter(new StringBuilder(String.valueOf(AppDictionnary.getString("GLOBAL_FILE"))).append(" jpg").toString(), "jpg"); //NOI18N
                        FileFilter jpgpngFile = new FileNameExtensionFilter(new StringBuilder(String.valueOf(AppDictionnary.getString("GLOBAL_FILE"))).append(" png & jpg & gif").toString(), "jpg", "png", "gif"); //NOI18N
                        /*Fin*/
                        JFileChooser fileChooser = new JFileChooser(rootDir);
                        fileChooser.setDialogTitle(AppDictionnary.getString("SELECTED_IMAGE")); //NOI18N
                        // Leaves only the three extension filters, so the chooser lists only png,
                        // jpg or gif files.
                        fileChooser.setAcceptAllFileFilterUsed(false);
                        fileChooser.addChoosableFileFilter(pngFile);
                        fileChooser.addChoosableFileFilter(jpgFile);
                        fileChooser.addChoosableFileFilter(jpgpngFile);
                        // The preview registers itself as a property listener on this chooser.
                        fileChooser.setAccessory(new ImageFilePreview(fileChooser));

                        int iChoice = fileChooser.showOpenDialog(framefileChooser);
                        if (iChoice == JFileChooser.APPROVE_OPTION) {
                            String sDestination = fileChooser.getSelectedFile().getPath();
                            byte[] image = Toolbox.getFileByte(sDestination);
                            // Keeps only the file name, so "/home/u/pic.png" gives "pic.png".
                            String path = sDestination.substring(sDestination.lastIndexOf(File.separator) + File.separator.length());
                            // The key is the controller's folder path plus the name, for example
                            // "a/b/" + "pic.png" = "a/b/pic.png", matching the trailing-separator
                            // form built from the tree.
                            if (AppImages.hasImage(new StringBuilder(String.valueOf(m_controller.getM_sPath())).append(path).toString())) {
                                //FICHIER EST DEJA PRESENT !
                                JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_IMAGE_EXIST", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
                            } else {
                                RestWsControllerView.importImage(new StringBuilder(String.valueOf(m_controller.getM_sPath())).append(path).toString(), image);
                                // The import is followed by a reload of the image resources.
                                Ressources.loadImages();

                                // Court délai après le rechargement des images
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    AppLogger.getLogger().error("NAS : ", e);
                                    // Restores the interrupt flag that catching
                                    // InterruptedException cleared.
                                    Thread.currentThread().interrupt();
                                }
                            }
                            // Runs after an approved choice whether the image was imported or
                            // already present.
                            m_controller.reload();
                        }
                    } catch (IOException e) {
                        AppLogger.getLogger().error("NAS : ", e);
                    } finally {
                        // Disposes the owner dialog on every exit path, including a thrown
                        // exception.
                        framefileChooser.dispose();
                    }
                }
            }
        };
        m_popup.add(addImageAction);
        //FIN

        m_treeNode.add(m_popup);
        m_treeNode.addMouseListener(new PopupTrigger());
    }

    /**
     * Creates a folder node that allows children and appends it as the last child of parent.
     */
    private static DefaultMutableTreeNode getNode(final DefaultMutableTreeNode parent, final String sValue) {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(sValue, true);
        parent.add(child);
        return child;
    }

    private static void expandAll(final JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    private class PopupTrigger
            extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e) {
            // Some platforms report the popup trigger on press and others on release, so both
            // events go through the same check.
            mouseReleased(e);
        }

        @Override
		public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                int x = e.getX();
                int y = e.getY();

                TreePath path = m_treeNode.getPathForLocation(x, y);
                if (path != null) {
                    if (m_treeNode.isExpanded(path)) {
                        // The label reflects the clicked node's current state, so the single
                        // action toggles it.
                        m_action.putValue(Action.NAME, AppDictionnary.getString("GLOBAL_COLLAPSE"));
                    } else {
                        m_action.putValue(Action.NAME, AppDictionnary.getString("GLOBAL_EXPAND"));
                    }
					m_popup.show(m_treeNode, x, y);
                    // Saved for m_action, which acts on the clicked node rather than the
                    // selection.
                    m_clickedPath = path;
                }
            }
        }
    }

    /**
     * One level of the folder index: the tree node for a name and a map of its subfolders keyed by
     * name.
     */
    private static class Tree {
    	private DefaultMutableTreeNode child;
    	private LinkedHashMap<String, Tree> m_array = new LinkedHashMap<>();
    }

    private TreeSelectionListener createSelectionListener() {
        return new TreeSelectionListener()
        {
            //Lié au changement d'état du JTree.
            // Si l'utilisateur (ou le programme) sélectionne un noeud
            // de l'arbre cette méthode sera appelé afin d'agir
            // avec l'objet sélectionné.
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // getPath retourne le chemin d'accès du noeud sélectionné
                TreePath path = e.getPath();
                // Boucle à travers le chemin de l'arbre.
                int pathCount = path.getPathCount();
				// Cleared first because the builder is shared with the constructor and reused on
				// each selection.
				sBPath.setLength(0);
				for (int i = 0 ; i < pathCount ; i++) {
					if (i > 0) {
						sBPath.append(path.getPathComponent(i).toString());
						sBPath.append(File.separator);
					}
				}
				// The listener passes true, while the constructor passes false for the initial
				// selection.
				m_controller.setM_sPath(sBPath.toString(), true);
            }
        };
    }

	/**
	 * @return the scrollPane
	 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
}
