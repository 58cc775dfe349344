/*
 * Shows every sound in AppSounds as a five-column grid of clickable labels, with a detail panel
 * for the selected sound, a SoundJTree on the left and Validate/Exit buttons on top, inside an
 * always-on-top dialog. The constructor runs init, which builds the labels (load), the detail
 * panel (initDetailViewer) and the grid (paintMosaicsViewer) in that order. Selection is kept as a
 * map key in m_sSoundSelected and compared with the key given at opening to decide which property
 * change to fire. Validating, or double-clicking a sound that differs from the opening one, fires
 * "Sound" with old and new keys; Exit fires "exit". Listeners can only be registered once the
 * constructor has returned, because changeSupport is assigned as its last step.
 */
package fr.fenvavio.nas.views.sound;

import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppSounds;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.tools.SimpleAudioPlayer;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.model.migrate.SoundNds;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLData;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;

class SoundMosaics extends JDialog {

    /**
     * Cells per grid row, also used to count completed rows and as the fixed row count for short
     * grids.
     */
    private static final int COLUMNS = 5;
    private JPanel jPanelMain;
    /**
     * One label per AppSounds key, in the map's iteration order; rebuilt by load, and SelectSound
     * finds the clicked key by comparing label identity.
     */
    protected LinkedHashMap<String, JLabel> m_arrayJLabelSound;
    /**
     * Folder prefix placed before the file name when a sound is imported.
     */
    private String m_sPath = "";

    private JPanel m_jPanelDetail;
    private final JPanel m_jPanelMosaics;
    private JLabel m_jLabelSoundName;
    private JLabel m_jLabelExtention;
    private JLabel m_jLabelSize;
    private JLabel m_jLabelDate;
    protected String m_sSoundSelected;
    /**
     * Key erased by ElementRemove; it is separate from the current selection.
     */
    protected String m_sSoundSelectedDelete;
    /**
     * Selection at opening; Validate and double-click compare against it to choose between the
     * "exit" and "Sound" events.
     */
    protected final String m_sSoundLastSelected;
    protected final SoundJTree m_tree;
    protected JSButton jButtonAddSound;
    // Event management
    private final MouseListener listener;
    protected final PropertyChangeSupport changeSupport;

    /**
     * Single play button reused across detail panel rebuilds; paintDetailViewer hides it when no
     * valid sound is selected.
     */
    private final JSButton m_jButtonPlay = new JSButton(">", new Play());
    private final JSScrollPane jScrollPaneMosaics = new JSScrollPane();

    /**
     * Order matters here: the shared listener, the grid panel and the tree must exist before init,
     * since load attaches the listener and paintMosaicsViewer fills the panel and reads the tree
     * selection.
     */
    SoundMosaics(String soundSelected) {

        // Instance
        this.listener = new SelectSound();
        m_jPanelMosaics = new JPanel();

        m_jPanelMosaics.setLayout(new GridLayout(0, 1));

        m_sSoundLastSelected = soundSelected;
        m_sSoundSelected = soundSelected;
        // init add button
        if (AppVariables.isAllow("SoundMosaics", "add")) {
            // Created only when the add right is granted; otherwise it stays null and the grid
            // shows an empty cell in its place.
            jButtonAddSound = new JSButton(GlobalVarApp.iPLUS_30, "GLOBAL_ADD", new SelectFileSound());
            jButtonAddSound.setBorder(null);
        }

        // viewer tree
        m_tree = new SoundJTree(this);

        // Initialisation
        init();

        // Dialog setup
        super.setResizable(false);
        super.setIconImage(GlobalVarApp.iNDS);
        super.getContentPane().add(jPanelMain);
        super.setAlwaysOnTop(true);
        super.pack();
        // Centres on the first frame of the application, so at least one Frame must already exist.
        super.setLocationRelativeTo(Frame.getFrames()[0]);
        super.setVisible(true);

        // Instance
        changeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Replaces the label map with fresh labels, each a centred, opaque, raised bevel label showing
     * the sound name.
     */
    void load() {
        m_arrayJLabelSound = new LinkedHashMap<>();
        for (Map.Entry<String, SoundNds> entry : AppSounds.getSoundNds().entrySet()) {

            JLabel jLabelSound = new JLabel();
            jLabelSound.setText(entry.getValue().getM_sName());
            jLabelSound.setBackground(null);
            jLabelSound.setOpaque(true);
            jLabelSound.setHorizontalAlignment(SwingConstants.CENTER);
            // Delete all listener
            for (MouseListener mouseListener : jLabelSound.getMouseListeners()) {
                jLabelSound.removeMouseListener(mouseListener);
            }
            jLabelSound.addMouseListener(listener);
            jLabelSound.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

            m_arrayJLabelSound.put(entry.getKey(), jLabelSound);
        }
    }

    private void init() {

        // load must run before paintMosaicsViewer, which looks up labels by key, and
        // initDetailViewer before it, because paintDetailViewer writes into the detail labels.
        load();
        // Detail Viewer
        initDetailViewer();

        // Mosaics Viewer
        paintMosaicsViewer();

        // JPanelMain Option
        double[][] sizeJPanelOption = {{2, TableLayout.FILL, 2, TableLayout.FILL, 2},
                                       {2, TableLayout.PREFERRED, 2}};
        JPanel jPanelOption = new JPanel();
        jPanelOption.setLayout(new TableLayout(sizeJPanelOption));
        jPanelOption.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new SelectMosaicsIcone()), "1,1");
        jPanelOption.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitMosaicsIcone()), "3,1");
        jPanelOption.setOpaque(false);

        // Layout JDialog
        jPanelMain = new JPanel(new BorderLayout());
        jPanelMain.add(jPanelOption, BorderLayout.PAGE_START);
        jPanelMain.add(m_jPanelMosaics, BorderLayout.CENTER);
        jPanelMain.add(m_jPanelDetail, BorderLayout.PAGE_END);
        jPanelMain.add(m_tree.getScrollPane(), BorderLayout.WEST);

        // Pins the preferred size to the size computed from the children at this point.
        jPanelMain.setPreferredSize(new Dimension(jPanelMain.getPreferredSize().width, jPanelMain.getPreferredSize().height));
    }

    /**
     * Imports a local audio file into the folder held in m_sPath, then rebuilds the grid; nothing
     * happens unless a tree node is selected.
     */
    private class SelectFileSound implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ev) {
            DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) m_tree.m_treeNode.getLastSelectedPathComponent();
            if (selNode != null) {
                // Desactive top
                setAlwaysOnTop(false);

                // open popup explorer
                JDialog framefileChooser = new JDialog();
                framefileChooser.setAlwaysOnTop(true);
                try {
                    File root;
                    // The chooser opens in the canonical form of the process working directory.
                    root = new File(".").getCanonicalFile();
                    if (!root.isDirectory()) {
                        throw new IllegalArgumentException("root must be a directory");
                    }
                    // instance of filechooser with root as its default dir
                    JFileChooser fileChooser = new JFileChooser(root);
                    fileChooser.setDialogTitle("Sélectionnez un son");
                    FileNameExtensionFilter aif = new FileNameExtensionFilter(AppDictionnary.getString(
                            "GLOBAL_FILE") + " aif", "aif");
                    FileNameExtensionFilter au = new FileNameExtensionFilter(AppDictionnary.getString(
                            "GLOBAL_FILE") + " au", "au");
                    FileNameExtensionFilter wav = new FileNameExtensionFilter(AppDictionnary.getString(
                            "GLOBAL_FILE") + " wav", "wav");
                    FileNameExtensionFilter all = new FileNameExtensionFilter(AppDictionnary.getString(
                            "GLOBAL_FILE") + " aif & au & wav", "aif", "au", "wav");
                    // Only the aif, au and wav filters are offered, the last one accepting all
                    // three.
                    fileChooser.setAcceptAllFileFilterUsed(false);
                    fileChooser.addChoosableFileFilter(aif);
                    fileChooser.addChoosableFileFilter(au);
                    fileChooser.addChoosableFileFilter(wav);
                    fileChooser.addChoosableFileFilter(all);

                    fileChooser.setAccessory(new SoundFilePreview(fileChooser));
                    int iChoice = fileChooser.showOpenDialog(framefileChooser);
                    if (iChoice == JFileChooser.APPROVE_OPTION) { // option that was chosen
                        String sDestination = fileChooser.getSelectedFile().getPath();
                        byte[] sound = Toolbox.getFileByte(sDestination);
                        // Keeps only the file name, e.g. "/home/u/beep.wav" gives "beep.wav",
                        // which is then imported as m_sPath + "beep.wav".
                        String path = sDestination.substring(sDestination.lastIndexOf(File.separator) + File.separator.length());
                        RestWsControllerView.importSound(getM_sPath() + path, sound);
                        // Updating sound resources
                        Ressources.loadSounds();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            AppLogger.getLogger().error("NAS : ", e);
                            Thread.currentThread().interrupt();
                        }
                        load();
                        paintMosaicsViewer();
                    }
                } catch (IOException e) {
                    AppLogger.getLogger().error("NAS : ", e);
                }
                framefileChooser.dispose();
                // Active top
                setAlwaysOnTop(true);
            }
        }
    }

    /**
     * Builds the 2x3 detail table, reusing the panel if it already exists; the labels are filled
     * only when the selected key is present in AppSounds.
     */
    private void initDetailViewer() {

        double[][] sizeJPanelOption = {{2, TableLayout.FILL, 2, TableLayout.FILL, 2},
                                       {2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                                        TableLayout.PREFERRED, 2}};

        if (m_jPanelDetail == null) {
            m_jPanelDetail = new JPanel();
        } else {
            m_jPanelDetail.removeAll();
        }
        m_jPanelDetail.setLayout(new TableLayout(sizeJPanelOption));

        m_jLabelSoundName = new JSLData("");
        m_jLabelExtention = new JSLData("IMAGE_TYPE");
        m_jLabelSize = new JSLData("IMAGE_SIZE");
        m_jLabelDate = new JSLData("IMAGE_CREATION_DATE");
        if (AppSounds.getSoundNds().containsKey(m_sSoundSelected)) {
            SoundNds bufferObject = AppSounds.getSoundNds().get(m_sSoundSelected);
            // Strips the extension from the name, e.g. "beep.wav" with extension "wav" shows
            // "beep"; every occurrence of ".wav" in the name is removed.
            m_jLabelSoundName.setText(StringUtils.replace(bufferObject.getM_sName(), "." + bufferObject.getM_sExtention(), ""));
            m_jLabelExtention.setText(AppDictionnary.getString("IMAGE_TYPE") + (bufferObject.getM_sExtention()
                    .toUpperCase(Locale.getDefault())));
            m_jLabelSize.setText(AppDictionnary.getString("IMAGE_SIZE") + (bufferObject.getM_sSize()));
            m_jLabelDate.setText(AppDictionnary.getString("IMAGE_CREATION_DATE") + (bufferObject.getM_sDate()));
        }
        m_jPanelDetail.add(m_jLabelSoundName, "1,1");
        m_jPanelDetail.add(m_jLabelExtention, "1,3");
        m_jPanelDetail.add(m_jLabelSize, "3,1");
        m_jPanelDetail.add(m_jLabelDate, "3,3");

        m_jPanelDetail.add(m_jButtonPlay, "3,5");
        m_jPanelDetail.setVisible(true);
        m_jPanelDetail.validate();
        m_jPanelDetail.repaint();
        m_jPanelDetail.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        m_jPanelDetail.setOpaque(false);
    }

    /**
     * Refreshes the detail texts in place for the current selection, or resets them to bare
     * captions and hides the play button when the key is unknown.
     */
    private void paintDetailViewer() {
        boolean isValidImage = false;
        if (AppSounds.getSoundNds().containsKey(m_sSoundSelected)) {
            SoundNds bufferObject = AppSounds.getSoundNds().get(m_sSoundSelected);
            m_jLabelSoundName.setText(StringUtils.replace(bufferObject.getM_sName(), "." + bufferObject.getM_sExtention(), ""));
            m_jLabelExtention.setText(AppDictionnary.getString("IMAGE_TYPE") + (bufferObject.getM_sExtention()
                    .toUpperCase(Locale.getDefault())));
            m_jLabelSize.setText(AppDictionnary.getString("IMAGE_SIZE") + (bufferObject.getM_sSize()));
            m_jLabelDate.setText(AppDictionnary.getString("IMAGE_CREATION_DATE") + (bufferObject.getM_sDate()));
            m_jButtonPlay.setVisible(true);
            isValidImage = true;
        }
        if (!isValidImage) {
            m_jLabelSoundName.setText("");
            m_jLabelExtention.setText(AppDictionnary.getString("IMAGE_TYPE"));
            m_jLabelSize.setText(AppDictionnary.getString("IMAGE_SIZE"));
            m_jLabelDate.setText(AppDictionnary.getString("IMAGE_CREATION_DATE"));
            m_jButtonPlay.setVisible(false);
        }
        m_jPanelDetail.repaint();
    }

    /**
     * Copies the selected key before starting, so playback uses the selection at click time; each
     * click starts its own single-thread executor, and shutdown lets the queued task finish before
     * that thread ends.
     */
    private class Play implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            final String sWaveProblem = m_sSoundSelected;
            if (!sWaveProblem.isEmpty()) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> {
                    SimpleAudioPlayer.play(AppSounds.getSoundNds().get(sWaveProblem).getM_sLocalPath());
                });
                executor.shutdown();
            }
        }
    }

    /**
     * Rebuilds the grid from AppSounds, highlighting the selected label, then scrolls so the
     * selected row is in view.
     */
    public void paintMosaicsViewer() {

        m_jPanelMosaics.removeAll();

        JPanel jPanelMosaics = new JPanel();
        jPanelMosaics.setLayout(new GridLayout(0, COLUMNS));
        paintDetailViewer();
        // iCountSound counts cells in the current row, iLine counts completed rows, and iPosition
        // records the row index of the selected sound.
        int iCountSound = 0;
        int iLine = 0;
        int iPosition = 0;
        boolean isVisibleDetail = false;

        for (Map.Entry<String, SoundNds> entry : AppSounds.getSoundNds().entrySet()) {
            // The detail panel is shown only if at least one sound exists.
            isVisibleDetail = true;
            if (entry.getKey().equals(m_sSoundSelected)) {
                // Row of the selection, e.g. the eleventh sound is reached after two full rows, so
                // iPosition is 2.
                iPosition = iLine;
                m_arrayJLabelSound.get(entry.getKey()).setBackground(GlobalVarApp.COLOR_BG_SOUND_SELECTED);
            } else {
                m_arrayJLabelSound.get(entry.getKey()).setBackground(GlobalVarApp.COLOR_BG_SOUND_UNSELECTED);
            }
            jPanelMosaics.add(m_arrayJLabelSound.get(entry.getKey()));
            iCountSound++;
            if (iCountSound == COLUMNS) {
                iLine++;
                iCountSound = 0;
            }
        }

        // Add button when a folder is selected
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) m_tree.m_treeNode.getLastSelectedPathComponent();
        if ((selNode != null) && (jButtonAddSound != null)) {
            jPanelMosaics.add(jButtonAddSound);
            iCountSound++;
            if (iCountSound == COLUMNS) {
                iLine++;
            }
        } else {
            jPanelMosaics.add(new JLabel());
            iCountSound++;
            if (iCountSound == COLUMNS) {
                iLine++;
            }
        }

        // Visibility detail
        m_jPanelDetail.setVisible(isVisibleDetail);

        // Position JScrollPane
        jScrollPaneMosaics.getViewport().removeAll();
        jScrollPaneMosaics.getViewport().add(jPanelMosaics);
        // Keeps the divisor used for the scroll offset at least 1.
        if (iLine == 0) {
            iLine = 1;
        }
        // With fewer than five completed rows the grid switches to five fixed rows; GridLayout
        // then derives the column count from the cell count, e.g. 13 cells become 5 rows of 3.
        if (iLine < COLUMNS) {
            jPanelMosaics.setLayout(new GridLayout(COLUMNS, COLUMNS));
        }
        jPanelMosaics.setOpaque(false);
        m_jPanelMosaics.add(jScrollPaneMosaics);
        // Fixed width of 500 pixels; height is 410 plus the detail panel height.
        m_jPanelMosaics.setPreferredSize(new Dimension(500, 410 + m_jPanelDetail.getPreferredSize().height));
        m_jPanelMosaics.repaint();
        m_jPanelMosaics.validate();
        m_jPanelMosaics.setOpaque(false);
        // Scroll offset is the average row height times the selected row, e.g. a 600-pixel grid
        // with iLine 3 and iPosition 2 scrolls to y = 400.
        jScrollPaneMosaics.getViewport().setViewPosition(new Point(0, (jPanelMosaics.getPreferredSize().height
                / iLine) * iPosition));
    }

    /**
     * Stores the import folder prefix; with bReload the grid is repainted, which also re-reads the
     * tree selection for the add button.
     */
    void setM_sPath(String sPath, boolean bReload) {
        m_sPath = sPath;
        if (bReload) {
            paintMosaicsViewer();
        }
    }

    /**
     * Clears the old highlight, stores the new key and highlights it; the detail panel is
     * refreshed only when the new key has a label.
     */
    private void setM_iSoundSelected(String sSound) {
        if ((m_arrayJLabelSound != null) && m_arrayJLabelSound.containsKey(m_sSoundSelected)) {
            m_arrayJLabelSound.get(m_sSoundSelected).setBackground(GlobalVarApp.COLOR_BG_SOUND_UNSELECTED);
            m_arrayJLabelSound.get(m_sSoundSelected).repaint();
        }

        m_sSoundSelected = sSound;

        if ((m_arrayJLabelSound != null) && m_arrayJLabelSound.containsKey(m_sSoundSelected)) {
            m_arrayJLabelSound.get(m_sSoundSelected).setBackground(GlobalVarApp.COLOR_BG_SOUND_SELECTED);
            m_arrayJLabelSound.get(m_sSoundSelected).repaint();
            paintDetailViewer();
        }
    }

    public String getM_sSoundSelected() {
        return m_sSoundSelected;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener propertyListener) {
        changeSupport.addPropertyChangeListener(propertyListener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener propertyListener) {
        changeSupport.removePropertyChangeListener(propertyListener);
    }

    public String getM_sPath() {
        return m_sPath;
    }

    private class SelectSound implements MouseListener {

        @Override
        public void mouseClicked(MouseEvent e) {
            int boutonClick = e.getButton();
            if (MouseEvent.BUTTON1 == boutonClick) {
                if (e.getClickCount() < 2) {
                    for (Map.Entry<String, JLabel> entry : m_arrayJLabelSound.entrySet()) {
                        if (entry.getValue().equals(e.getSource())) {
                            setM_iSoundSelected(entry.getKey());
                        }
                    }

                } else if (e.getClickCount() > 1 && m_sSoundLastSelected != null && !m_sSoundLastSelected.equals(m_sSoundSelected)) {
                    changeSupport.firePropertyChange("Sound", m_sSoundLastSelected, m_sSoundSelected);
                    m_arrayJLabelSound.clear();
                    removeAll();
                    dispose();
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Adds an erase item bound to ElementRemove to the given menu, and shows the menu at the
     * pointer on every press and release, whatever the button.
     */
    protected class PopupOption extends MouseAdapter {

        protected final JPopupMenu m_popup;

        protected PopupOption(JPopupMenu popupMenu) {
            m_popup = popupMenu;
            JMenuItem delete = new JMenuItem(AppDictionnary.getString("GLOBAL_ERASE"));
            delete.addActionListener(new ElementRemove());
            m_popup.add(delete);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        protected void maybeShowPopup(MouseEvent e) {
            m_popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Deletes the sound on the server by its stored path, then from the shared AppSounds map and
     * the label map, and repaints; does nothing if the key is absent.
     */
    private class ElementRemove implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            if (AppSounds.getSoundNds().containsKey(m_sSoundSelectedDelete)) {
                String sPath = AppSounds.getSoundNds().get(m_sSoundSelectedDelete).getM_sPath();
                RestWsControllerView.deleteSound(sPath);
                AppSounds.getSoundNds().remove(m_sSoundSelectedDelete);
                m_arrayJLabelSound.remove(m_sSoundSelectedDelete);
                paintMosaicsViewer();
            }
        }
    }

    private class SelectMosaicsIcone implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // An unchanged selection is reported as "exit", so callers see no sound change;
            // otherwise "Sound" carries the opening and current keys.
            if ((m_sSoundLastSelected != null) && m_sSoundLastSelected.equals(m_sSoundSelected)) {
                changeSupport.firePropertyChange("exit", "open", "exit");
            } else {
                changeSupport.firePropertyChange("Sound", m_sSoundLastSelected, m_sSoundSelected);
            }
            // The label map is cleared before disposal; these labels are not reused after the
            // dialog closes.
            m_arrayJLabelSound.clear();
            removeAll();
            dispose();
        }
    }

    private class ExitMosaicsIcone implements ActionListener {

        /**
         * Always reports "exit", whatever the current selection; here the dialog is disposed
         * before its children are removed.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            changeSupport.firePropertyChange("exit", "open", "exit");
            m_arrayJLabelSound.clear();
            dispose();
            removeAll();
        }
    }
}
