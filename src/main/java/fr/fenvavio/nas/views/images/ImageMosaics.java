/*
 * Shows every image known to AppImages as a thumbnail grid in a dialog, with a folder tree on the
 * left, a search field and validate/exit buttons on top, and a detail panel below for the selected
 * image. Thumbnails are JLabels kept in m_arrayJLImage, keyed like AppImages, and
 * paintMosaicsViewer rebuilds the visible grid from that map whenever the path, search text or
 * image set changes. A single shared mouse listener turns left clicks into selection, double
 * clicks into a result, and right clicks into a delete popup, while the add button imports a file
 * through RestWsControllerView. The chosen image or the exit is reported to callers as "image" or
 * "exit" property change events.
 */
package fr.fenvavio.nas.views.images;

import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.model.migrate.ImageNds;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLData;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;

/**
 * Modeless dialog that shows itself from its own constructor; callers register through
 * addPropertyChangeListener after construction and then wait for an "image" or "exit" event.
 */
class ImageMosaics extends JDialog implements WindowListener {

    /**
     * Nombre d'images par ligne.
     */
    private static final int                COLUMNS         = 5;

    /**
     * Preferred size of every thumbnail label, so the grid cells stay 90 by 90 pixels whatever the
     * preview size.
     */
    private static final Dimension          DIMENSION       = new Dimension(90, 90);

    /**
     * Panel dans lequel toute la fenêtre est inclue.
     */
    private JComponent                      jPanelMain;

    /**
     * Thumbnail labels keyed by the same keys as AppImages.getImageNds(); the LinkedHashMap keeps
     * the AppImages iteration order from loadVignette, and the click handlers find a label's key
     * by scanning this map.
     */
    protected final Map<String, JLabel>     m_arrayJLImage  = new LinkedHashMap<String, JLabel>();

    /**
     * Element recherché.
     */
    private String                          m_sSearch       = "";

    /**
     * Route de l'élément en cours de visualisation.
     */
    private String                          m_sPath         = "";

    /*
     * Panel des infos concernant l'image sélectionnée.
     */
    private final JComponent                m_jPanelDetail  = new JPanel();
    /*
     * Panel central correspondant à la vue des imageMosaics.
     */
    private final JComponent                m_jPanelMosaics = new JPanel();

    /**
     * Detail labels are created in initDetailViewer and only updated afterwards by
     * paintDetailViewer, so they are null until init has run.
     */
    private JLabel                          m_jLabelDimension;
    private JLabel                          m_jLabelImageName;
    private JLabel                          m_jLabelExtention;
    private JLabel                          m_jLabelSize;
    private JLabel                          m_jLabelDate;

    /**
     * Image sélectionnée.
     */
    protected String                        m_sImageSelected;

    /**
     * Image à supprimer.
     */
    protected String                        m_sImageSelectedDelete;

    /**
     * Image précédement sélectionnée.Elle peut valoir "".
     */
    protected String                        m_sImageLastSelected;

    /**
     * Arborescence des dossiers.
     */
    protected final ImageJTree              m_tree;

    /**
     * Built at field initialisation, before the constructor body, and re-added to the grid on each
     * paintMosaicsViewer call when a tree node is selected and the "add" right is granted.
     */
    protected final JSButton                jButtonAddImage = new JSButton(GlobalVarApp.iPLUS_30, "GLOBAL_ADD", new SelectFileImage());

    /**
     * One listener instance is shared by every thumbnail, which is why the handler must search
     * m_arrayJLImage for the clicked label.
     */
    private final MouseListener             listener        = new SelectImage();

    /**
     * Information if image is modify.
     */
    protected final PropertyChangeSupport   changeSupport;

    /**
     * Static scratch buffer shared by all dialogs; each label text is built after setLength(0) so
     * no previous text leaks in.
     */
    private static final StringBuilder      stringBuilder   = new StringBuilder();

    /**
     * Its viewport content is replaced on every paintMosaicsViewer call with a freshly built grid
     * panel.
     */
    public final JSScrollPane               jScrollPaneCenter = new JSScrollPane();

    /**
     * Builds the tree first because init, through paintMosaicsViewer, reads its selected node; the
     * dialog is then packed, centred on the first application frame and shown before changeSupport
     * exists.
     */
    ImageMosaics(String imageSelected) {
        super();
        m_jPanelMosaics.setOpaque(false);

        m_sImageLastSelected = imageSelected;
        m_sImageSelected = imageSelected;

        jButtonAddImage.setBorder(null);

        // Initialisation & chargement des images dans les JLabel.
        m_tree = new ImageJTree(this);
        init();
        super.setResizable(false);
        super.setIconImage(GlobalVarApp.iNDS);
        super.getContentPane().add(jPanelMain);
        setAlwaysOnTop(true);
        // Pack must come before setLocationRelativeTo so the final size is known when the dialog
        // is centred.
        super.pack();
        super.setLocationRelativeTo(Frame.getFrames()[0]);
        super.setVisible(true);
        // Created after setVisible, so listeners can only be added once the constructor returns.
        changeSupport = new PropertyChangeSupport(this);
        super.addWindowListener(this);
    }

    /**
     * Creates one bordered label per AppImages entry and loads each preview on a worker thread,
     * then sets the icon on the Swing event thread; the method returns before the icons arrive, so
     * labels appear empty at first.
     */
    void loadVignette() {
        m_arrayJLImage.clear();
        Border border = BorderFactory.createBevelBorder(BevelBorder.RAISED);

        final Map<String, ImageNds> images = AppImages.getImageNds();
        // One thread per image, with a minimum of one because newFixedThreadPool rejects a size of
        // zero when there are no images.
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, images.size()));
        for (final Map.Entry<String, ImageNds> entry : images.entrySet()) {
            final JLabel image = new JLabel();
            image.setOpaque(true);
            image.setHorizontalAlignment(SwingConstants.CENTER);
            image.addMouseListener(listener);
            image.setPreferredSize(DIMENSION);
            image.setBorder(border);
            m_arrayJLImage.put(entry.getKey(), image);
            executor.execute(() -> {
                final Icon icon = entry.getValue().getImagePreview();
                SwingUtilities.invokeLater(() -> image.setIcon(icon));
            });
        }
        // Shutdown lets the queued preview tasks finish but accepts no new ones, so the pool
        // threads end once every icon is loaded.
        executor.shutdown();
    }

    /**
     * Used after an import: rebuilds all labels from AppImages, so new entries get a thumbnail,
     * then redraws the grid.
     */
    void reload() {
        loadVignette();
        paintMosaicsViewer();
        repaint();
    }

    /**
     * Order matters: labels must exist before the grid is painted, and the detail labels must
     * exist before paintMosaicsViewer calls paintDetailViewer.
     */
    public void init() {
        loadVignette();
        initDetailViewer();
        paintMosaicsViewer();

        final double p = 2;
        // TableLayout values of 2 are 2-pixel gaps; the two FILL columns share the width between
        // the validate and exit buttons, and the three PREFERRED rows sit at indexes 1, 3 and 5.
        final double[][] sizeJPanelOption = {{p, TableLayout.FILL, p, TableLayout.FILL, p},
                                             {p, TableLayout.PREFERRED, p, TableLayout.PREFERRED, p, TableLayout.PREFERRED, p}
        };

        final JTextField jTextfieldSearch = new JTextField();
        jTextfieldSearch.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Each key release refilters and redraws the whole grid with the current text.
                setM_sSearch(jTextfieldSearch.getText());
            }
        });

        final JPanel jPanelOption = new JPanel(new TableLayout(sizeJPanelOption));
        jPanelOption.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new SelectMosaicsIcone()), "1,1");
        jPanelOption.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitMosaicsIcone()), "3,1");
        // The cell "1,5,3,5" spans from column 1 to column 3 on row 5, so the search field runs
        // under both buttons; row 3 stays empty.
        jPanelOption.add(jTextfieldSearch, "1,5,3,5");

        jPanelOption.setOpaque(false);
        jPanelMain = new JPanel(new BorderLayout());
        jPanelMain.add(jPanelOption, BorderLayout.PAGE_START);
        jPanelMain.add(m_jPanelMosaics, BorderLayout.CENTER);
        jPanelMain.add(m_jPanelDetail, BorderLayout.PAGE_END);
        jPanelMain.add(m_tree.getScrollPane(), BorderLayout.WEST);
        // Setting the preferred size to the current computed value fixes it, so later grid
        // rebuilds do not change the size reported to pack.
        jPanelMain.setPreferredSize(new Dimension( //
                (int) jPanelMain.getPreferredSize().getWidth(), (int) jPanelMain.getPreferredSize()
                        .getHeight()));
    }

    /**
     * Creates the detail labels and fills them once for the initial selection; without a valid
     * image the labels keep only their caption keys.
     */
    private void initDetailViewer() {

        final double p = 2;
        final double[][] sizeJPanelOption = {{p, TableLayout.PREFERRED, p, TableLayout.PREFERRED, p},
                                             {p, TableLayout.PREFERRED, p, TableLayout.PREFERRED, p, TableLayout.PREFERRED, p}
        };

        m_jPanelDetail.setLayout(new TableLayout(sizeJPanelOption));

        m_jLabelDimension = new JSLData("IMAGE_DIMENSIONS");
        m_jLabelImageName = new JSLData("");
        m_jLabelExtention = new JSLData("IMAGE_TYPE");
        m_jLabelSize = new JSLData("IMAGE_SIZE");
        m_jLabelDate = new JSLData("IMAGE_CREATION_DATE");

        if (AppImages.getImageNds().containsKey(m_sImageSelected)) {

            final ImageNds bufferObject = AppImages.getImageNds().get(m_sImageSelected);
            if (bufferObject.hasImage()) {
                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_DIMENSIONS"));
                stringBuilder.append(bufferObject.getDimensions());
                m_jLabelDimension.setText(stringBuilder.toString());
                // Removes ".ext" from the name, e.g. name "logo.png" with extension "png" gives
                // "logo"; StringUtils.replace removes every occurrence of that text.
                m_jLabelImageName.setText(StringUtils.replace(bufferObject.getName(), new StringBuilder(".").append(bufferObject.getExtention()).toString(),
                        ""));
                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_TYPE"));
                stringBuilder.append(bufferObject.getExtention().toUpperCase(Locale.getDefault()));
                m_jLabelExtention.setText(stringBuilder.toString());
                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_SIZE"));
                stringBuilder.append(bufferObject.getM_sSize());
                m_jLabelSize.setText(stringBuilder.toString());
                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_CREATION_DATE"));
                stringBuilder.append(bufferObject.getM_sDate());
                m_jLabelDate.setText(stringBuilder.toString());
            }
        }
        // Column 1 holds name, type and dimensions on rows 1, 3 and 5; column 3 holds size and
        // date on rows 1 and 3.
        m_jPanelDetail.add(m_jLabelImageName, "1,1");
        m_jPanelDetail.add(m_jLabelExtention, "1,3");
        m_jPanelDetail.add(m_jLabelDimension, "1,5");
        m_jPanelDetail.add(m_jLabelSize, "3,1");
        m_jPanelDetail.add(m_jLabelDate, "3,3");

        m_jPanelDetail.setVisible(true);
        m_jPanelDetail.validate();
        m_jPanelDetail.repaint();
        m_jPanelDetail.setOpaque(false);
    }

    /**
     * La vue détaillée qui affiche les infos sur l'image sélectionnée uniquement.
     */
    private void paintDetailViewer() {
        // Set only when the selected key exists and its ImageNds has an image; otherwise every
        // label falls back to its bare translated caption and the name is blanked.
        boolean isValidImage = false;
        if (AppImages.getImageNds().containsKey(m_sImageSelected)) {

            final ImageNds bufferObject = AppImages.getImageNds().get(m_sImageSelected);
            if (bufferObject.hasImage()) {
                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_DIMENSIONS"));
                stringBuilder.append(bufferObject.getDimensions());
                m_jLabelDimension.setText(stringBuilder.toString());

                m_jLabelImageName.setText(StringUtils.replace(bufferObject.getName(), new StringBuilder(".").append(bufferObject.getExtention()).toString(),
                        ""));

                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_TYPE"));
                stringBuilder.append(bufferObject.getExtention().toUpperCase(Locale.getDefault()));
                m_jLabelExtention.setText(stringBuilder.toString());

                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_SIZE"));
                stringBuilder.append(bufferObject.getM_sSize());
                m_jLabelSize.setText(stringBuilder.toString());

                stringBuilder.setLength(0);
                stringBuilder.append(AppDictionnary.getString("IMAGE_CREATION_DATE"));
                stringBuilder.append(bufferObject.getM_sDate());
                m_jLabelDate.setText(stringBuilder.toString());
                isValidImage = true;
            }

        }
        if (!isValidImage) {
            m_jLabelDimension.setText(AppDictionnary.getString("IMAGE_DIMENSIONS"));
            m_jLabelImageName.setText("");
            m_jLabelExtention.setText(AppDictionnary.getString("IMAGE_TYPE"));
            m_jLabelSize.setText(AppDictionnary.getString("IMAGE_SIZE"));
            m_jLabelDate.setText(AppDictionnary.getString("IMAGE_CREATION_DATE"));
        }
        m_jPanelDetail.repaint();
    }

    /**
     * Rebuilds the grid panel from AppImages, applying folder and search filters, highlighting the
     * selection and adding a trailing cell, then scrolls so the row holding the selected image is
     * at the top.
     */
    public void paintMosaicsViewer() {

        m_jPanelMosaics.removeAll();
        m_jPanelMosaics.setLayout(new GridLayout(0, 1));
        final JPanel jPanelMosaics = new JPanel(new GridLayout(0, COLUMNS));

        paintDetailViewer();
        int iCountImage = 0;
        int iLine = 0;
        int iPosition = 0;
        boolean isVisibleDetail = false;
        // bSearch is true when the search text is empty; with an empty path both flags stay true
        // below, so every image is shown and the search text is not applied.
        final boolean bPathIsEmpty = getM_sPath().isEmpty();
        final boolean bSearch = m_sSearch.isEmpty();
        for (final Map.Entry<String, ImageNds> entry : AppImages.getImageNds().entrySet()) {
            boolean isFindPath = true;
            boolean isFindFile = true;
            if (!bPathIsEmpty) {
                isFindPath = false;
                isFindFile = false;
                if (!getM_sPath().isEmpty()) {
                    String sPath = entry.getValue().getM_sPath();
                    // Removes the file name to leave the folder with its trailing separator, e.g.
                    // "icons/logo.png" gives "icons/". A path with no separator becomes "".
                    sPath = sPath.substring(0, sPath.lastIndexOf(File.separator) + File.separator.length());
                    // The folder comparison ignores case, and so does the name search below, which
                    // upper-cases both sides in the default locale.
                    if (sPath.equalsIgnoreCase(getM_sPath())) {
                        isFindPath = true;
                    }
                }
                if (!bSearch) {
                    if (entry.getValue().getName().toUpperCase(Locale.getDefault()).contains(m_sSearch.toUpperCase(Locale.getDefault()))) {
                        isFindFile = true;
                    }
                } else {
                    isFindFile = true;
                }

            }
            // Labels are shown only when they exist in m_arrayJLImage, so an AppImages entry added
            // after loadVignette stays hidden until reload.
            if (isFindFile && isFindPath) {
                isVisibleDetail = true;
                final String key = entry.getKey();

                if (m_arrayJLImage.containsKey(key)) {
                    if (key.equals(m_sImageSelected)) {
                        // iPosition records the row index of the selected image; iLine counts full
                        // rows, e.g. the 8th shown image sits in row 1 after five images filled
                        // row 0.
                        iPosition = iLine;
                        m_arrayJLImage.get(key).setBackground(GlobalVarApp.COLOR_BG_IMG_SELECTED);
                    } else {
                        m_arrayJLImage.get(key).setBackground(GlobalVarApp.COLOR_BG_IMG_UNSELECTED);
                    }
                    jPanelMosaics.add(m_arrayJLImage.get(key));
                    if (++iCountImage == COLUMNS) {
                        iLine++;
                        iCountImage = 0;
                    }
                }
            }
        }
        // The trailing cell is an empty label when no tree node is selected, the add button when
        // one is selected and "add" is allowed, and nothing otherwise.
        final DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) m_tree.m_treeNode.getLastSelectedPathComponent();
        if (selNode == null || jButtonAddImage == null) {
            jPanelMosaics.add(new JLabel());
        } else if (AppVariables.isAllow("ImageMosaics", "add")) {
            jPanelMosaics.add(jButtonAddImage);
        }
        // The trailing cell is counted into the row total; e.g. 12 images give iLine 2 and
        // iCountImage 2, which becomes 3 here, so iLine stays 2.
        if (++iCountImage == COLUMNS) {
            iLine++;
        }

        jPanelMosaics.setOpaque(false);
        // The detail panel is hidden when no image passed the filters.
        m_jPanelDetail.setVisible(isVisibleDetail);
        jScrollPaneCenter.getViewport().removeAll();
        jScrollPaneCenter.getViewport().add(jPanelMosaics);
        // Forced to at least 1 because iLine divides the panel height when the scroll position is
        // computed below.
        if (iLine == 0) {
            iLine = 1;
        }
        if (iLine < COLUMNS) {
            // With fewer than COLUMNS full rows the grid is given a GridLayout built with COLUMNS
            // rows instead of rows computed from the content.
            jPanelMosaics.setLayout(new GridLayout(COLUMNS, COLUMNS));
        }

        m_jPanelMosaics.add(jScrollPaneCenter);
        // Fixed 500 pixels wide and 410 pixels plus the detail panel height, whatever the number
        // of thumbnails.
        m_jPanelMosaics.setPreferredSize(new Dimension(500, 410 + (int) m_jPanelDetail.getPreferredSize().getHeight()));
        m_jPanelMosaics.validate();
        // Scroll y is the mean row height times the selected row, e.g. a grid 300 pixels high with
        // iLine 2 and iPosition 1 scrolls to y 150.
        jScrollPaneCenter.getViewport().setViewPosition(new Point(0, ((int) jPanelMosaics.getPreferredSize().getHeight() / iLine) * iPosition));
    }

    private void setM_sSearch(String sSearch) {
        m_sSearch = sSearch;
        paintMosaicsViewer();
    }

    /**
     * bReload false stores the path without redrawing, for callers that repaint later themselves.
     */
    void setM_sPath(String sPath, boolean bReload) {
        m_sPath = sPath;
        if (bReload) {
            paintMosaicsViewer();
        }
    }

    /**
     * Unhighlights the previous label, stores the new key even when it has no label, and only then
     * highlights it and refreshes the detail panel; an unknown key leaves the detail panel
     * unchanged.
     */
    private void setM_iImageSelected(String imageName) {
        if (m_arrayJLImage.containsKey(m_sImageSelected)) {
            m_arrayJLImage.get(m_sImageSelected).setBackground(GlobalVarApp.COLOR_BG_IMG_UNSELECTED);
            m_arrayJLImage.get(m_sImageSelected).repaint();
        }
        m_sImageSelected = imageName;

        if (!m_arrayJLImage.containsKey(m_sImageSelected)) {
            return;
        }
        m_arrayJLImage.get(m_sImageSelected).setBackground(GlobalVarApp.COLOR_BG_IMG_SELECTED);
        m_arrayJLImage.get(m_sImageSelected).repaint();
        paintDetailViewer();
    }

    public String getM_sImageSelected() {
        return m_sImageSelected;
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

    public void popupOption(Component component, int x, int y) {
        final JPopupMenu popup = new JPopupMenu("Desktop Menu : ");
        new PopupOption(popup);
        popup.show(component, x, y);
    }

    private class SelectImage implements MouseListener {

        /**
         * A double click first arrives with a click count of 1, so the image is already selected
         * when the count-2 event closes the dialog.
         */
        @Override
        public void mouseClicked(MouseEvent event) {
            final int boutonClick = event.getButton();
            if (MouseEvent.BUTTON1 == boutonClick) {
                if (event.getClickCount() < 2) {
                    Map.Entry<String, JLabel> entry;
                    final Iterator<Map.Entry<String, JLabel>> iterator = m_arrayJLImage.entrySet().iterator();
                    while (iterator.hasNext()) {
                        entry = iterator.next();
                        if (entry.getValue().equals(event.getSource())) {
                            setM_iImageSelected(entry.getKey());
                            break;
                        }
                    }
                }
                // Test double clic sur l'image : Sortir
                else if (event.getClickCount() > 1) {
                    // PropertyChangeSupport fires only when old and new values differ or one is
                    // null, so with the old value set to "" an empty selection sends no "image"
                    // event.
                    if (m_sImageLastSelected != null) {
                        m_sImageLastSelected = "";
                        changeSupport.firePropertyChange("image", m_sImageLastSelected, m_sImageSelected);
                        m_arrayJLImage.clear();
                        // The map is cleared and the content removed before dispose so the dialog
                        // holds no labels afterwards.
                        removeAll();
                        dispose();
                    }
                }

            } else if (MouseEvent.BUTTON3 == boutonClick) {
                Map.Entry<String, JLabel> entry;
                final Iterator<Map.Entry<String, JLabel>> iterator = m_arrayJLImage.entrySet().iterator();
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (entry.getValue().equals(event.getSource())) {
                        // The key is stored so the popup's erase action, which runs later, knows
                        // which image to delete; it is stored even when the "erase" right is
                        // missing.
                        m_sImageSelectedDelete = entry.getKey();
                        if (AppVariables.isAllow("ImageMosaics", "erase")) {
                            popupOption(event.getComponent(), event.getX(), event.getY());
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent event) {
        }

        @Override
        public void mouseExited(MouseEvent event) {
        }

        @Override
        public void mousePressed(MouseEvent event) {
        }

        @Override
        public void mouseReleased(MouseEvent event) {
        }
    }

    /**
     * Popup built with a single erase item whose action deletes the image in
     * m_sImageSelectedDelete.
     */
    protected class PopupOption extends MouseAdapter {
        /**
         * Menu qui apparait lors du clic droit.
         */
        protected final JPopupMenu m_popup;

        protected PopupOption(JPopupMenu popupMenu) {
            super();
            m_popup = popupMenu;

            final JMenuItem delete = new JMenuItem(AppDictionnary.getString("GLOBAL_ERASE"));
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

        /**
         * Shows the popup at the event point on both press and release, with no popup-trigger
         * check.
         */
        protected void maybeShowPopup(MouseEvent e) {
            m_popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * Deletes the right-clicked image remotely, then from AppImages and the label map, and redraws
     * the grid; a key already gone does nothing.
     */
    private class ElementRemove implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Suppression de l'élément de la base.
            if (!AppImages.getImageNds().containsKey(m_sImageSelectedDelete)) {
                return;
            }
            // The source name is read before removeImage, because the entry must still be in
            // AppImages to be looked up.
            RestWsControllerView.deleteImage(AppImages.getImageNds().get(m_sImageSelectedDelete).getSourceName());
            AppImages.removeImage(m_sImageSelectedDelete);
            m_arrayJLImage.remove(m_sImageSelectedDelete);
            paintMosaicsViewer();
        }
    }

    /**
     * Only works with a tree node selected: the dialog drops always-on-top so the file chooser can
     * come in front, then restores it once the chooser is closed, whatever the outcome.
     */
    public class SelectFileImage implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ev) {
            final DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) m_tree.m_treeNode.getLastSelectedPathComponent();
            if (selNode != null) {
                setAlwaysOnTop(false);
                final JDialog framefileChooser = new JDialog();
                framefileChooser.setAlwaysOnTop(true);

                try {
                    // The chooser opens in the canonical working directory.
                    final File root = new File(".").getCanonicalFile();
                    if (!root.isDirectory()) {
                        throw new IllegalArgumentException("root must be a directory"); //$NON-NLS-1$
                    }
                    final JFileChooser fileChooser = new JFileChooser(root);

                    // Titre :
                    fileChooser.setDialogTitle("Sélectionnez une image");

                    final FileFilter png = new FileNameExtensionFilter(new StringBuilder(String.valueOf(AppDictionnary.getString("GLOBAL_FILE"))).append(" png").toString(),
                            "png");
                    final FileFilter jpg = new FileNameExtensionFilter(new StringBuilder(String.valueOf(AppDictionnary.getString("GLOBAL_FILE"))).append(" jpg").toString(),
                            "jpg");
                    final FileFilter all = new FileNameExtensionFilter(
                            new StringBuilder(String.valueOf(AppDictionnary.getString("GLOBAL_FILE"))).append(" png & jpg & gif").toString(), "jpg", "png", "gif");
                    // Without the accept-all filter, only png, jpg or gif files can be picked
                    // through the three filters.
                    fileChooser.setAcceptAllFileFilterUsed(false);
                    fileChooser.addChoosableFileFilter(png);
                    fileChooser.addChoosableFileFilter(jpg);
                    fileChooser.addChoosableFileFilter(all);

                    fileChooser.setAccessory(new ImageFilePreview(fileChooser));

                    final int iChoice = fileChooser.showOpenDialog(framefileChooser);
                    if (iChoice == JFileChooser.APPROVE_OPTION) {
                        final String sDestination = fileChooser.getSelectedFile().getPath();
                        final byte[] image = Toolbox.getFileByte(sDestination);
                        // Keeps the file name after the last separator, e.g. "/tmp/pics/logo.png"
                        // gives "logo.png", and the image key becomes the current folder path plus
                        // that name, such as "icons/logo.png".
                        final String path = sDestination.substring(sDestination.lastIndexOf(File.separator) + File.separator.length());
                        // An existing key only triggers a warning; nothing is imported or
                        // overwritten.
                        if (AppImages.hasImage(new StringBuilder(String.valueOf(getM_sPath())).append(path).toString())) {
                            JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_IMAGE_EXIST", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                        } else {
                            // The same key is used for the remote import and the local load, then
                            // reload rebuilds the labels so the new thumbnail appears.
                            RestWsControllerView.importImage(new StringBuilder(String.valueOf(getM_sPath())).append(path).toString(), image);
                            Ressources.loadImages(new StringBuilder(String.valueOf(getM_sPath())).append(path).toString());
                            reload();
                        }
                    }
                }
                catch (final IOException e) {
                    // A failure to resolve the working directory or read the file is logged, and
                    // the finally block still disposes the helper dialog.
                    AppLogger.getLogger().error("NAS : ", e);
                }
                finally {
                    framefileChooser.dispose();
                }
                setAlwaysOnTop(true);
            }
        }
    }

    public void windowOpened(WindowEvent e) {
        // Initialement vide.
    }

    /**
     * Closing from the window frame reports "exit" with the image selected when the dialog opened.
     */
    public void windowClosing(WindowEvent e) {
        changeSupport.firePropertyChange("exit", "open", m_sImageLastSelected);
    }

    /**
     * Dispose, from any of the closing paths, triggers this, so those paths also send this "exit"
     * event.
     */
    public void windowClosed(WindowEvent e) {
        changeSupport.firePropertyChange("exit", "open", m_sImageLastSelected);
    }

    public void windowIconified(WindowEvent e) {
        // Initialement vide.
    }

    public void windowDeiconified(WindowEvent e) {
        // Initialement vide.
    }

    public void windowActivated(WindowEvent e) {
        // Initialement vide.
    }

    public void windowDeactivated(WindowEvent e) {
        // Initialement vide.
    }

    /**
     * Exit button: reports "exit" with the image from opening time, so callers keep their previous
     * choice, then releases the labels and closes.
     */
    private class ExitMosaicsIcone implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            changeSupport.firePropertyChange("exit", "open", m_sImageLastSelected);
            m_arrayJLImage.clear();
            removeAll();
            dispose();
        }
    }

    /**
     * Validate button: reports "image" with the current selection as the new value, then releases
     * the labels and closes.
     */
    private class SelectMosaicsIcone implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            changeSupport.firePropertyChange("image", "open", m_sImageSelected);
            m_arrayJLImage.clear();
            removeAll();
            dispose();
        }
    }
}
