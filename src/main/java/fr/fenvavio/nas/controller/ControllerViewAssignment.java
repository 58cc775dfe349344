/*
 * Drives the editor for an assignment view. The controller builds the Swing screen: an option
 * panel for zoom, layers, virtual-host generation, filter and link tuning, plus a left panel with
 * host and service lists. It attaches mouse listeners to the areas, child rectangles and links
 * held in m_componentModel. A click opens a configuration dialog in an internal frame, and the
 * matching Valid* listener writes the chosen host, service or virtual host id, text and XML
 * settings back into the element. The selection fields, m_bChangeComboObject and the change flag
 * carry state from the dialog that opens to the listener that validates it. Saving runs on a
 * single background thread.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlFilter;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceMonitoring;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.ModelGraph;
import fr.fenvavio.nas.model.ModelListObject;
import fr.fenvavio.nas.model.ModelPredictifStack;
import fr.fenvavio.nas.model.ModelViewAssignment;
import fr.fenvavio.nas.model.ModelZoom;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.ui.application.AutoCompletion;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.UIDraw;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItem;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.fenvavio.nas.views.ViewCmd;
import fr.fenvavio.nas.views.ViewConductorAlerts;
import fr.fenvavio.nas.views.ViewConductorTrain;
import fr.fenvavio.nas.views.ViewEventBoard;
import fr.fenvavio.nas.views.ViewEventsGroupCounters;
import fr.fenvavio.nas.views.ViewEventsGroupSummaries;
import fr.fenvavio.nas.views.ViewEventsLog;
import fr.fenvavio.nas.views.ViewFilteredRect;
import fr.fenvavio.nas.views.ViewGraph;
import fr.fenvavio.nas.views.ViewOsMap;
import fr.fenvavio.nas.views.ViewStatsColor;
import fr.fenvavio.nas.views.ViewText;
import fr.fenvavio.nas.views.ViewTimeLine;
import fr.fenvavio.nas.views.ViewWorkflow;
import fr.fenvavio.nas.views.ViewWorkflowSubtitleAlert;
import fr.fenvavio.nas.views.assignement.ViewAssignment;
import fr.fenvavio.nas.views.images.ImageView;
import fr.fenvavio.nas.views.sound.ViewSound;
import fr.fenvavio.nas.views.view.PanelViewElement;
import fr.fenvavio.nas.views.widget.ViewWidgetAssignement;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.VirtualHostModel;

import info.clearthought.layout.TableLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Fields and methods such as getjScrollPaneCenter, jPanelLeft, loadInternalFrame,
 * closeInternalFrame, internalFrameIsOpen, timer, timerTaskKeyFilter and m_sBuilder are used here
 * but not declared here, so they are inherited from ControllerAppProcessDesktop. The constructor
 * does all setup through init.
 */
public final class ControllerViewAssignment extends ControllerAppProcessDesktop {

    /**
     * MODEL & VIEW
     */
    public ViewAssignment m_componentView;
    /**
     * Holds the lists of areas and links, the host-group tree, the virtual hosts, the zoom and the
     * view size. init creates it before anything else reads it, and every listener below reads or
     * changes it.
     */
    public ModelViewAssignment m_componentModel;
    /**
     * Final and reused by every rectangle and info dialog. Each dialog first calls clearImageView,
     * with the host or service stats map or with null, so the settings of the previous element do
     * not carry over.
     */
    public final ImageView m_ImageViewStats = new ImageView();
    public ViewStatsColor m_ViewStatsColor;
    public ViewSound m_SoundView;
    public final JPanel m_jPOptionButton = new JPanel();
    public final JComboBox<CItemString> m_jCZoom = new JComboBox<>();
    /**
     * Created in init only when the Rs2i licence module is on and at least one rule key exists;
     * otherwise it stays null. initJButton, selectZoneStacks and runnableSave each test for null
     * before using it.
     */
    public JComboBox<CItemString> m_jCFilter;

    /**
     * LISTE HOST & SERVICE
     */
    public final JSLLegend m_jUUID = new JSLLegend("");
    /**
     * Items are CItemString pairs whose value is a virtual host key and whose label is its name.
     * Index 0 is a placeholder with an empty value, so a selected index above 0 means a real
     * virtual host was chosen.
     */
    public final JComboBox<CItemString> m_jCVirtualHost = new JComboBox<>();
    /**
     * These host and service combos start with a placeholder at index 0. A selected index N
     * therefore maps to element N-1 of the matching list in the host-group tree. Example: group
     * index 2 and host index 4 read getM_arrayHostGrp().get(1).getElementsChilds().get(3).
     */
    public final JComboBox<Object> m_jCHostHostGroupList = new JComboBox<>();
    public final JComboBox<CItem> m_jCHostHostList = new JComboBox<>(); // items - host
    public final JComboBox<String> m_jCServiceHostGroupList = new JComboBox<>();
    public final JComboBox<Object> m_jCServiceHostList = new JComboBox<>(); // elements
    public final JComboBox<CItem> m_jCServiceList = new JComboBox<>(); // service items
    /**
     * Index 0 is the "all" entry and later entries follow the order of getM_arrayHostGrp().
     * reloadList and affectedElement pass this index unchanged to the model, so that order must
     * not change.
     */
    public JComboBox<String> m_jCHostGroupOption;
    public final JSRadioButton m_jRadioButtonHost = new JSRadioButton("");
    public final JSRadioButton m_jRadioButtonHostService = new JSRadioButton("");
    public final JSRadioButton m_jRadioButtonVirtualHost = new JSRadioButton("");
    /**
     * Layer radios. changeLayer maps them in reverse order to panel indices: layer 0 selects panel
     * 2, layer 1 selects panel 1 and layer 2 selects panel 0.
     */
    public final JSRadioButton m_jRadioLayer0 = new JSRadioButton("LABEL_LAYER_0", true);
    public final JSRadioButton m_jRadioLayer1 = new JSRadioButton("LABEL_LAYER_1");
    public final JSRadioButton m_jRadioLayer2 = new JSRadioButton("LABEL_LAYER_2");
    /**
     * The first checkbox turns virtual-host generation on. The second and third only stay enabled
     * while the first is checked. Their states are copied into the model flags in initJButton and
     * VirtualHostGenerate.
     */
    public final JSCheckBox m_jRadioVirtualHost1 = new JSCheckBox("LABEL_YES");
    public final JSCheckBox m_jRadioVirtualHost2 = new JSCheckBox("GENERATE_VIEW_VIRTUAL_ELEMENT_INCLUDE");
    public final JSCheckBox m_jRadioVirtualHost3 = new JSCheckBox("GENERATE_VIEW_VIRTUAL_WITHOUT_AGREGATION");

    public final JSCheckBox m_jRadioHostNameService = new JSCheckBox("LABEL_SERVICE_NAME_ASSOCIATED");
    public final JSCheckBox m_jRadioHostAssociated = new JSCheckBox("LABEL_SERVICE_SHOW_ALREADY_ASSOCIATED");

    /**
     * Area index and child index of the rectangle whose dialog is open. SelectRect sets them on
     * right-click, ValidSelectRect and ResetSelectRect read them, and RemoveAllRectZone overwrites
     * them. They are -1 until the first right-click.
     */
    public int m_iIdSubComponentSelected = -1;
    public int m_iIdComponentSelected = -1;

    /**
     * A 0-based host-group index used by SelectComboServiceHost to find the chosen host's
     * services. initComboObject sets it when preselecting a service. SelectComboServiceHostGroup
     * stores the combo index and then decrements it when a real group is chosen, so group combo
     * index 3 leaves 2 here.
     */
    public int m_iItemComboServiceHostGroupe = -1;
    /**
     * True only while SelectComboServiceHostGroup refills the service host combo. The selection
     * events caused by that refill then reach SelectComboServiceHost, which ignores them instead
     * of marking a change or loading services.
     */
    public boolean m_bAddListeServiceHost;
    /**
     * Set by the combo listeners when the user picks another object. The Valid* listeners rewrite
     * an element's id and type only when it is true. ExitConfArea, buildContentPane,
     * validSelectNLA and ValidSelectDraw reset it.
     */
    public boolean m_bChangeComboObject;

    // Nouveau composants
    public ViewFilteredRect m_ViewFilteredRect;
    /**
     * The per-type option views of the area dialogs. Each select* method replaces its view, and
     * ValidSelectArea later reads that same instance through getXML, so the view must not be
     * swapped between opening and validating a dialog.
     */
    public ViewOsMap m_ViewOsMap;
    public ViewTimeLine m_TimeLineView;
    public ViewEventBoard m_ViewEventBoard;
    public ViewEventsGroupSummaries m_ViewEventsGroupSummaries;
    public ViewEventsGroupCounters m_ViewEventsGroupCounters;
    public ViewWorkflowSubtitleAlert m_ViewWorkflowSubtitleAlerts;
    public ViewWorkflow m_WorkflowView;
    public ViewEventsLog m_EventsLogView;
    public ViewCmd m_ActionView;
    public ViewConductorTrain m_ViewConductorTrain;
    public ViewConductorAlerts m_ViewConductorAlerts;
    public ViewWidgetAssignement m_ViewWidget;
    public ViewGraph m_ViewGraph;

    // configuration des stacks
    public JComboBox<CItemString> m_jComboStacksType;

    /**
     * Controller-level unsaved flag. isChange reports it first and falls back to the model's own
     * flag.
     */
    public boolean m_bChange;

    /**
     * Valeur des slides sur la modification de position des liens
     */
    public JSlider m_jSliderValueIn;
    /**
     * Both sliders run from 0 to 100 and carry a link's two flow positions. The text fields carry
     * the two stroke sizes. They stay disabled until a link is clicked, and clicking away disables
     * them again.
     */
    public JSlider m_jSliderValueOut;

    public JTextInteger m_formattedTextStrokSizeIn;
    public JTextInteger m_formattedTextStrokSizeOut;

    /**
     * The area whose dialog is open. SelectedArea sets it, or the view's mouse listener does for
     * "draw" areas. ValidSelectArea and ExitConfArea clear it. The graph listeners test it for
     * null before use.
     */
    public ElementArea m_ElementAreaSelected;
    /**
     * Link being edited. It is set either by a plain click in ViewMouseListener, which enables the
     * sliders, or by SelectZoneLink, which opens the link dialog. Its multi-selected flag is
     * switched off when another click or buildContentPane deselects it.
     */
    public ElementLink m_ElementLinkSelected;

    /**
     * Each listener is one shared instance kept in a field. The removeItemListener and
     * addItemListener pairs throughout the class therefore refer to the same object, which keeps a
     * listener from being attached twice to one combo.
     */
    public final SelectRadioButton selectRadioButton = new SelectRadioButton();
    public final SelectComboElement selectComboElement = new SelectComboElement();
    public final SelectComboElementGraph selectComboElementGraph = new SelectComboElementGraph();
    public final SelectComboVirtualHost selectComboVirtualHost = new SelectComboVirtualHost();
    public final SelectComboHostHostGroup selectComboHostHostGroup = new SelectComboHostHostGroup();
    public final SelectComboServiceHostGroup selectComboServiceHostGroup = new SelectComboServiceHostGroup();
    public final SelectComboServiceHost selectComboServiceHost = new SelectComboServiceHost();
    public final ValidSelectZoneLink validSelectZoneLink = new ValidSelectZoneLink();
    public final ExitConfArea exitConfArea = new ExitConfArea();
    /**
     * One container reused by every configuration dialog. Callers empty it with removeAll before
     * filling it, and the select* helpers only add to it, so they rely on the caller having
     * cleared it first.
     */
    public final JPanel jPanelConf = new JPanel(new BorderLayout(5, 5));
    public JPanel jPanelConfButton;
    /**
     * Static hit box reused by every click in ViewMouseListener. Its bounds are reset before each
     * use, so no value carries over between clicks.
     */
    public static final Rectangle RECT = new Rectangle();
    /**
     * LISTENER
     */
    public final Slide listenerChangeSlideLink = new Slide();
    /**
     * Attached to the sliders and stroke-size fields only while a link is selected.
     * ViewMouseListener removes them before setting the field values and adds them again
     * afterwards.
     */
    public final KeyChangeStrokeSize listenerKeyFilterLink = new KeyChangeStrokeSize();
    public final SelectedArea selectedAreaListener = new SelectedArea();
    public final SelectRect selectRectListener = new SelectRect();
    public final SelectZoneLink selectZoneLinkListener = new SelectZoneLink();
    public final EraseZone eraseZoneListener = new EraseZone();

    public final ViewText m_ViewText = new ViewText();
    /**
     * Computed once, when the controller is built. reloadListenerElement skips locked areas unless
     * both admin flags were true at that moment.
     */
    public final boolean isadmin = (AppVariables.isbIsGroupAdmin() && AppVariables.isbIsAdmin());

    /**
     * THREADS
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            (Runnable r) -> {
                // Saves run on one daemon thread, in the order they are submitted. They stay off
                // the event thread, and the thread does not keep the JVM alive at exit.
                Thread t = new Thread(r, "assignment-action-thread");
                t.setDaemon(true);
                return t;
            });

    /**
     * Raccourcis clavier de l'application : touche majuscule (barre de
     * défilement) et sauvegarde
     */
    private final Key m_keyListener = new Key();

    /**
     * Search and replacement prefixes of the bulk UUID dialog. initReplaceUUID creates new fields
     * on each opening and ValidReplaceUUID reads them.
     */
    public JTextField m_jTextPrefix1;
    public JTextField m_jTextPrefix2;
    private static List<JSCheckBox> jSCheckBoxPerfData;
    private static List<JSRadioButton> jSRadioPerfData;

    /**
     * Receives every key event of the application through the Toolkit, not only those of the
     * focused component. Holding Shift hides the vertical scrollbar of the centre pane, and
     * releasing any key shows it again. Ctrl+Shift+S is tested before Ctrl+S, because a
     * Ctrl+Shift+S press would also match the plain Ctrl+S test.
     */
    public class Key implements AWTEventListener {

        @Override
        public void eventDispatched(AWTEvent event) {
            if (event instanceof KeyEvent) {
                final KeyEvent key = (KeyEvent) event;
                switch (key.getID()) {
                    case KeyEvent.KEY_PRESSED: {
                        int iKeyCode = key.getKeyCode();
                        if (iKeyCode == KeyEvent.VK_SHIFT) {
                            // With the vertical bar hidden while Shift is held, wheel scrolling is
                            // presumably left to the horizontal direction; the policy is restored
                            // on the next key release.
                            getjScrollPaneCenter().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                        } else if (key.isControlDown() && key.isShiftDown() && iKeyCode == KeyEvent.VK_S) {
                            /**
                             * ctrl + shift + s : sauvegarde puis application de la vue
                             */
                            EXECUTOR.execute(() -> runnableSave(true));
                        } else if (key.isControlDown() && iKeyCode == KeyEvent.VK_S) {
                            /**
                             * ctrl + s : sauvegarde de la vue
                             */
                            EXECUTOR.execute(() -> runnableSave(false));
                        }

                        break;
                    }
                    case KeyEvent.KEY_RELEASED: {
                        // Any key release restores the scrollbar, not only a Shift release.
                        getjScrollPaneCenter().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * One listener instance is shared by all children of the view that are PanelViewElement; other
     * children get none. The listener then does its own hit testing against the model's areas and
     * links.
     */
    public void initViewMouseListener() {
        final ViewMouseListener viewMouseListener = new ViewMouseListener();
        for (Component panelViewElement : m_componentView.getComponents()) {
            if (panelViewElement instanceof PanelViewElement) {
                panelViewElement.addMouseListener(viewMouseListener);
            }
        }
    }

    /**
     * View controller - mouseListener
     */
    public class ViewMouseListener extends MouseAdapter {

        /**
         * Hit tests a click against "draw" shapes and links. A 10×10 box centred on the point is
         * used for areas: a click at (100, 50) tests the rectangle (95, 45, 10, 10). The first
         * active area whose shape intersects the box opens selectDraw. The previous link is then
         * deselected, and the first active link whose shape1 or shape2 contains the exact point
         * becomes the selected link.
         */
        @Override
        public void mouseClicked(MouseEvent event) {
            Point point = event.getPoint();
            RECT.setBounds(point.x - 5, point.y - 5, 10, 10);
            for (ElementArea componentArea : m_componentModel.m_arrayElementArea) {
                if (componentArea.isM_bIsActive() && (null != componentArea.shape) && componentArea.shape.intersects(RECT)) {
                    m_ElementAreaSelected = componentArea;
                    selectDraw(m_ElementAreaSelected);
                    break;
                }
            }
            // Unselected links
            if (null != m_ElementLinkSelected) {
                m_ElementLinkSelected.setM_bMultiSelected(false);
                m_ElementLinkSelected = null;
                m_formattedTextStrokSizeIn.setEnabled(false);
                m_formattedTextStrokSizeOut.setEnabled(false);
                m_jSliderValueIn.setEnabled(false);
                m_jSliderValueOut.setEnabled(false);
                repaint();
            }
            // Link Selected
            for (ElementLink componentLink : m_componentModel.m_arrayElementLink) {
                if (!componentLink.isM_bIsActive() || (!componentLink.getShape1().contains(point) && !componentLink.getShape2().contains(point))) {
                    continue;
                }
                // The listeners are removed before the values are written, so the programmatic
                // setValue and setText calls do not fire Slide or the key filter. Without that,
                // the link would be marked changed just by being clicked.
                m_jSliderValueIn.removeChangeListener(listenerChangeSlideLink);
                m_jSliderValueOut.removeChangeListener(listenerChangeSlideLink);
                m_formattedTextStrokSizeIn.removeKeyListener(listenerKeyFilterLink);
                m_formattedTextStrokSizeOut.removeKeyListener(listenerKeyFilterLink);
                m_ElementLinkSelected = componentLink;
                m_ElementLinkSelected.setM_bMultiSelected(true);
                m_jSliderValueIn.setValue(m_ElementLinkSelected.getM_iPercentage1());
                m_jSliderValueIn.addChangeListener(listenerChangeSlideLink);
                m_jSliderValueIn.setEnabled(true);
                m_jSliderValueOut.setValue(m_ElementLinkSelected.getM_iPercentage2());
                m_jSliderValueOut.addChangeListener(listenerChangeSlideLink);
                m_jSliderValueOut.setEnabled(true);
                m_formattedTextStrokSizeIn.setText(String.valueOf(m_ElementLinkSelected.getM_iStrokeSize1()));
                m_formattedTextStrokSizeIn.addKeyListener(listenerKeyFilterLink);
                m_formattedTextStrokSizeIn.setEnabled(true);
                m_formattedTextStrokSizeOut.setText(String.valueOf(m_ElementLinkSelected.getM_iStrokeSize2()));
                m_formattedTextStrokSizeOut.addKeyListener(listenerKeyFilterLink);
                m_formattedTextStrokSizeOut.setEnabled(true);
                repaint();
                break;
            }
        }
    }

    /**
     * Debounces stroke-size typing. Each key release cancels the pending task and schedules a new
     * one 100 ms later on the inherited timer, so only the value present after a pause is applied.
     * An empty field is ignored. The task runs on the timer thread, not the event thread.
     */
    private class KeyChangeStrokeSize implements KeyListener {

        @Override
        public void keyTyped(KeyEvent e) {
            // Not used
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Not used
        }

        @Override
        public void keyReleased(final KeyEvent e) {
            if (null != timerTaskKeyFilter) {
                timerTaskKeyFilter.cancel();
            }
            timerTaskKeyFilter = new TimerTask() {
                @Override
                public void run() {
                    if (null != m_ElementLinkSelected) {
                        // The source is compared to each field, so one listener serves both the
                        // inbound and the outbound stroke size.
                        if (e.getSource().equals(m_formattedTextStrokSizeIn) && !m_formattedTextStrokSizeIn.getText().isEmpty()) {
                            m_ElementLinkSelected.setM_iStrokeSize1(Integer.parseInt(m_formattedTextStrokSizeIn.getText()));
                            m_ElementLinkSelected.setM_bChange(true);
                            setChange(true);
                            repaint();

                        } else if (e.getSource().equals(m_formattedTextStrokSizeOut) && !m_formattedTextStrokSizeOut.getText().isEmpty()) {
                            m_ElementLinkSelected.setM_iStrokeSize2(Integer.parseInt(m_formattedTextStrokSizeOut.getText()));
                            m_ElementLinkSelected.setM_bChange(true);
                            setChange(true);
                            repaint();
                        }
                    }
                }
            };
            timer.schedule(timerTaskKeyFilter, 100);
        }
    }

    /**
     * INIT
     */
    public ControllerViewAssignment() {
        // init does all setup, so a subclass or caller gets a fully wired screen once the
        // constructor returns.
        super();
        init();
    }

    /**
     * init component view assignment
     */
    public void init() {
        // Setup order matters. The model must exist before the zoom combo and initJButton read it.
        // The view is created only when the model has an area list, and element listeners need
        // that view. buildContentPane then places the view in the scroll pane.
        AutoCompletion.enable(m_jCVirtualHost);
        AutoCompletion.enable(m_jCHostHostGroupList);
        AutoCompletion.enable(m_jCHostHostList);
        AutoCompletion.enable(m_jCServiceHostGroupList);
        AutoCompletion.enable(m_jCServiceHostList);
        AutoCompletion.enable(m_jCServiceList);
        // The cast assumes every item is a CItem. Unselected rows take the item's own colour, so
        // entries already assigned (COLOR_FG_COMBO_SELECTED) stand out, while selected rows keep
        // the normal selection colours.
        m_jCServiceList.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                final CItem item = (CItem) value;
                if (!isSelected) {
                    setForeground(item.getForeground());
                }
                return component;
            }
        });
        m_jCHostHostList.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                final CItem item = (CItem) value;
                if (!isSelected) {
                    setForeground(item.getForeground());
                }
                return component;
            }
        });
        setM_componentModel(new ModelViewAssignment());
        // A ButtonGroup makes host, service and virtual host mutually exclusive for the object
        // dialogs.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_jRadioButtonHost);
        buttonGroup.add(m_jRadioButtonHostService);
        buttonGroup.add(m_jRadioButtonVirtualHost);
        //Init Zoom Combo
        List<CItemString> itemZoom = ModelZoom.getListItemZoom();
        for (CItemString item : itemZoom) {
            m_jCZoom.addItem(item);
        }
        m_jCZoom.addItemListener(new Zoom());
        // The Zoom listener is attached before this preselection, so a change of selected item
        // here can already call changeZoom, which writes the model's own zoom back.
        CBoxItemString.searchAndSetItem(m_jCZoom, m_componentModel.getM_dZoom());
        // The filter combo has a "-1" placeholder at index 0 followed by one item per rule key.
        // The model's saved filter id reselects its item. The listener is added only after
        // filling, so restoring the saved choice does not mark the view as changed.
        if (AppLicence.isModuleRs2i() && (ModelPredictifStack.getArrayRuleKeys().length > 0)) {
            m_jCFilter  = new JComboBox<>();
            m_jCFilter.addItem(CBoxItemString.comboItem("-1", "COMBO_ITEM_FILTER"));
            for (String RuleKeys : ModelPredictifStack.getArrayRuleKeys()) {
                final CItemString item = CBoxItemString.comboItem(RuleKeys, RuleKeys);
                m_jCFilter.addItem(item);
                if ((null != m_componentModel.getM_sFilterId()) && (m_componentModel.getM_sFilterId().equals(RuleKeys))) {
                    m_jCFilter.setSelectedItem(item);
                }
            }
            m_jCFilter.addItemListener(new SelectComboFilter());
        }
        // Composant supplémentaire
        this.initJButton();
        if (null != m_componentModel.m_arrayElementArea) {
            // The view is sized from the model's width, height and zoom, filled with the model's
            // areas and links, and registered as a model view listener. Mouse and element
            // listeners and the left list panel are set up only in this branch.
            m_componentView = new ViewAssignment(m_componentModel.getM_dZoom(), m_componentModel.getM_iWitdhView(), m_componentModel.getM_iHeightView(), 3);
            m_componentView.loadElements(m_componentModel.m_arrayElementArea, m_componentModel.m_arrayElementLink);
            m_componentModel.addViewListener(m_componentView);
            // View Controller mouseListener init
            this.initViewMouseListener();
            // Reload - exit listener
            this.reloadListenerElement();
            this.initListObject();
        }
        /**
         * Ini keyListener anywhere in the app
         */
        Toolkit.getDefaultToolkit().addAWTEventListener(m_keyListener, AWTEvent.KEY_EVENT_MASK);
        // Config Button Panel
        this.jPanelConfButton = new JPanel(new GridLayout(0, 2, 2, 2));
        // These validate and exit buttons serve the area dialogs; SelectedArea appends this panel
        // to jPanelConf.
        this.jPanelConfButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new ValidSelectArea()));
        this.jPanelConfButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", this.exitConfArea));
        this.buildContentPane();
        // Donne le focus à la fenêtre principale pour les raccourcis clavier
        Frame.getFrames()[0].setFocusable(true);
        // The first frame in Frame.getFrames() takes the focus, so the keyboard shortcuts work
        // right after the editor opens.
        Frame.getFrames()[0].requestFocus();
        Frame.getFrames()[0].requestFocusInWindow();

    }

    /**
     * init JButton
     */
    public void initJButton() {
        // The layer radios are grouped so exactly one layer drives changeLayer. The virtual-host
        // checkboxes are restored from the model's stored definition: text containing
        // virtualElement="true" checks the include option, and text containing operande="or"
        // checks the option without aggregation. Both are plain substring tests on the definition
        // string.
        ButtonGroup jButtonGroupLayer = new ButtonGroup();
        jButtonGroupLayer.add(this.m_jRadioLayer0);
        jButtonGroupLayer.add(this.m_jRadioLayer1);
        jButtonGroupLayer.add(this.m_jRadioLayer2);
        final Layer itemListenerLayer = new Layer();
        m_jRadioLayer0.addItemListener(itemListenerLayer);
        m_jRadioLayer1.addItemListener(itemListenerLayer);
        m_jRadioLayer2.addItemListener(itemListenerLayer);
        // génération de l'arbre tenant compte des hosts ou services
        this.m_jRadioVirtualHost2.setEnabled(false);
        this.m_jRadioVirtualHost3.setEnabled(false);
        this.m_jRadioVirtualHost3.setToolTipText(AppDictionnary.getString("GENERATE_VIEW_VIRTUAL_WITHOUT_AGREGATION_INFO"));
        final VirtualHostGenerate virtualHostGenerate = new VirtualHostGenerate();
        this.m_jRadioVirtualHost1.addActionListener(virtualHostGenerate);
        this.m_jRadioVirtualHost2.addActionListener(virtualHostGenerate);
        this.m_jRadioVirtualHost3.addActionListener(virtualHostGenerate);
        if (null != m_componentModel.getM_virtualHostView()) {
            this.m_jRadioVirtualHost1.setSelected(true);
            this.m_jRadioVirtualHost2.setEnabled(true);
            this.m_jRadioVirtualHost3.setEnabled(true);
            if ((m_componentModel.getM_virtualHostView().getVirtualHostDefinition() != null)
                    && (m_componentModel.getM_virtualHostView().getVirtualHostDefinition().contains("virtualElement=\"true\""))) {
                this.m_jRadioVirtualHost2.setSelected(true);
            }
            if ((m_componentModel.getM_virtualHostView().getVirtualHostDefinition() != null)
                    && m_componentModel.getM_virtualHostView().getVirtualHostDefinition().contains("operande=\"or\"")) {
                this.m_jRadioVirtualHost3.setSelected(true);
            }
        }
        // The checkbox states are copied to the model even when the user never touches them, so
        // model and screen agree from the start.
        m_componentModel.setM_bHostVirtuelOR(m_jRadioVirtualHost3.isSelected());
        m_componentModel.setM_bHostVirtuelInclude(m_jRadioVirtualHost2.isSelected());
        m_componentModel.setM_bHostVirtuelView(m_jRadioVirtualHost1.isSelected());
        // Liens
        m_jSliderValueIn = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        // Ticks and labels are configured but not painted; only the 0 to 100 range matters to the
        // links.
        m_jSliderValueIn.setMajorTickSpacing(20);
        m_jSliderValueIn.setMinorTickSpacing(10);
        m_jSliderValueIn.setPaintTicks(false);
        m_jSliderValueIn.setPaintLabels(false);
        m_jSliderValueIn.setEnabled(false);
        m_formattedTextStrokSizeIn = new JTextInteger(7);
        m_formattedTextStrokSizeIn.setEnabled(false);
        m_jSliderValueOut = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
        m_jSliderValueOut.setMajorTickSpacing(20);
        m_jSliderValueOut.setMinorTickSpacing(10);
        m_jSliderValueOut.setPaintTicks(false);
        m_jSliderValueOut.setPaintLabels(false);
        m_jSliderValueOut.setEnabled(false);
        m_formattedTextStrokSizeOut = new JTextInteger(7);
        m_formattedTextStrokSizeOut.setEnabled(false);
        // Composition du panneau d'options
        double[][] sizePane = {
            {2, TableLayout.FILL, 2, TableLayout.FILL, 2},
            {2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2}
        };
        // The table has 2-pixel gaps at even indices and two FILL columns at 1 and 3; rows 1 to 41
        // (odd) hold components. A constraint such as "1,5,3,5" spans both columns. Rows 25 and 27
        // stay empty when there is no filter combo.
        m_jPOptionButton.setLayout(new TableLayout(sizePane));
        m_jPOptionButton.add(new JSButton(GlobalVarApp.iSAVE, "GLOBAL_SAVE", new Save()), "1,1");
        m_jPOptionButton.add(new JSButton(GlobalVarApp.iERASER, "GLOBAL_CLEAR_CONFIGURATION", new RemoveAllRectZone()), "3,1");
        m_jPOptionButton.add(new JSButton(GlobalVarApp.iMAGIC, "", new replaceUUID()), "1,3");
        m_jPOptionButton.add(new JSeparator(), "1,5,3,5");
        m_jPOptionButton.add(new JSLLegend("TOOL_TIP_ZOOM"), "1,7");
        m_jPOptionButton.add(m_jCZoom, "3,7");
        m_jPOptionButton.add(m_jRadioLayer0, "1,9,3,9");
        m_jPOptionButton.add(m_jRadioLayer1, "1,11,3,11");
        m_jPOptionButton.add(m_jRadioLayer2, "1,13,3,13");
        m_jPOptionButton.add(new JSeparator(), "1,15,3,15");
        m_jPOptionButton.add(new JSLLegend("GENERATE_VIEW_VIRTAL_ELEMENT", 2), "1,17,3,17");
        m_jPOptionButton.add(m_jRadioVirtualHost1, "1,19,3,19");
        m_jPOptionButton.add(m_jRadioVirtualHost2, "1,21,3,21");
        m_jPOptionButton.add(m_jRadioVirtualHost3, "1,23,3,23");
        if (null != m_jCFilter) {
            m_jPOptionButton.add(new JSeparator(), "1,25,3,25");
            m_jPOptionButton.add(new JSLLegend("LABEL_FILTER_ASSOCIATED"), "1,27");
            m_jPOptionButton.add(m_jCFilter, "3,27");
        }
        m_jPOptionButton.add(new JSeparator(), "1,29,3,29");
        m_jPOptionButton.add(new JSLLegend("LABEL_LINK_GREEN", 2), "1,31");
        m_jPOptionButton.add(new JSLLegend("GLOBAL_LABEL_FLOW_POSITION"), "1,33");
        m_jPOptionButton.add(m_jSliderValueIn, "3,33");
        // The stroke-size fields are created and wired in every case but are only placed on screen
        // when ControlVersion allows stroke sizes.
        if (ControlVersion.isVersionWithStrokeSize()) {
            m_jPOptionButton.add(new JSLLegend("GLOBAL_LABEL_THICKNESS_LINK"), "1,35");
            m_jPOptionButton.add(m_formattedTextStrokSizeIn, "3,35");
        }
        m_jPOptionButton.add(new JSLLegend("LABEL_LINK_BLUE", 2), "1,37");
        m_jPOptionButton.add(new JSLLegend("GLOBAL_LABEL_FLOW_POSITION"), "1,39");
        m_jPOptionButton.add(m_jSliderValueOut, "3,39");
        if (ControlVersion.isVersionWithStrokeSize()) {
            m_jPOptionButton.add(new JSLLegend("GLOBAL_LABEL_THICKNESS_LINK"), "1,41");
            m_jPOptionButton.add(m_formattedTextStrokSizeOut, "3,41");
        }
    }

    /**
     * Either slider writes both values to the selected link: the in slider goes to percentage 1
     * and the out slider to percentage 2. The link and the controller are then marked changed and
     * the view repainted. With no link selected the event is ignored.
     */
    public class Slide implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            if (null != m_ElementLinkSelected) {
                m_ElementLinkSelected.setM_iPercentage1(m_jSliderValueIn.getValue());
                m_ElementLinkSelected.setM_iPercentage2(m_jSliderValueOut.getValue());
                m_ElementLinkSelected.setM_bChange(true);
                setChange(true);
                repaint();
            }
        }
    }

    /**
     * Build and display default Panel
     */
    public void buildContentPane() {
        // Drops any selected link, resets the combo change flag and sizes the view at model size
        // times zoom plus 10 pixels. Example: a 1000×600 view at zoom 0.5 gets a preferred size of
        // 510×310. The view then replaces whatever the centre viewport held.
        if (null != m_ElementLinkSelected) {
            m_ElementLinkSelected.setM_bMultiSelected(false);
            m_ElementLinkSelected = null;
            m_jSliderValueIn.setEnabled(false);
            m_jSliderValueOut.setEnabled(false);
        }
        m_bChangeComboObject = false;
        m_componentView.setPreferredSize(new Dimension((int) (m_componentModel.getM_iWitdhView() * m_componentModel.getM_dZoom()) + 10,
                (int) (m_componentModel.getM_iHeightView() * m_componentModel.getM_dZoom()) + 10));
        // Change Panel
        getjScrollPaneCenter().getViewport().removeAll();
        getjScrollPaneCenter().getViewport().add(m_componentView);
        this.validate();
        this.repaint();
    }

    /**
     * @param component JComponent
     * @param isResizable boolean
     */
    public void buildContentPaneOption(JComponent component, boolean isResizable) {
        // Every configuration dialog opens through the inherited internal-frame loader with an
        // empty title; only graphs and widgets ask for a resizable frame.
        this.loadInternalFrame(component, "", isResizable);
    }

    /**
     * Builds the left panel: the option panel, the "already associated" checkbox, a host-group
     * filter, then host and service lists in 200-pixel rows. The filter lists "all" first and then
     * the model's host groups, matching the index rule of m_jCHostGroupOption.
     */
    public void initListObject() {
        double[][] sizeJpanel = {{5, TableLayout.PREFERRED, TableLayout.PREFERRED, 5}, {5, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, TableLayout.PREFERRED,
        TableLayout.PREFERRED, 200, TableLayout.PREFERRED, 200}};
        m_jCHostGroupOption = new JComboBox<>();
        m_jCHostGroupOption.addItem(AppDictionnary.getString("COMBO_ITEM_ALL"));
        for (MonitoringElement element : m_componentModel.getM_arrayHostGrp()) {
            m_jCHostGroupOption.addItem(element.getM_sObjectName());
        }

        this.m_jCHostGroupOption.addItemListener(new ChangeHostGroupeCombo());
        this.m_componentModel.getM_jListHost().addListSelectionListener(new SelectlistHost());
        this.m_jRadioHostAssociated.addActionListener(new DisplayHostAssociated());
        jPanelLeft.setLayout(new TableLayout(sizeJpanel));
        jPanelLeft.add(m_jPOptionButton, "1,1,2,1");
        jPanelLeft.add(m_jRadioHostAssociated, "1,3,2,3");
        jPanelLeft.add(new JSLLegend("LABEL_LIST_HOST"), "1,4,2,4");
        jPanelLeft.add(m_jCHostGroupOption, "1,5,2,5");
        jPanelLeft.add(new JSScrollPane(m_componentModel.getM_jListHost()), "1,6,2,6");
        jPanelLeft.add(new JSLLegend("LABEL_LIST_SERVICE"), "1,7");
        jPanelLeft.add(this.m_jRadioHostNameService, "2,7");
        jPanelLeft.add(new JSScrollPane(m_componentModel.getM_jListService()), "1,8,2,8");

    }

    /**
     * Toggling whether already-associated objects are shown rebuilds both lists.
     */
    public class DisplayHostAssociated implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            reloadList();
        }
    }

    /**
     * Captures the current host selection before the list model is replaced, since replacing it
     * loses the selection. ModelListObject rebuilds the host list for the chosen group and records
     * in valueSelected the indices to reselect. Those are copied into an int array for
     * setSelectedIndices. The service list is then rebuilt from the same captured selection.
     */
    public void reloadList() {
        List<ModelListObject.ComboItem> listHostSelect = null;
        if (m_componentModel.getM_jListHost() != null) {
            listHostSelect = m_componentModel.getM_jListHost().getSelectedValuesList();
        }
        ModelListObject listModel = new ModelListObject();
        m_componentModel.getM_jListHost().removeAll();
        m_componentModel.getM_jListHost().setModel(listModel.initListObject(m_componentModel.getM_arrayHostGrp(), m_jCHostGroupOption.getSelectedIndex(), listHostSelect, m_jRadioHostAssociated.isSelected()));
        int[] valueSelected = new int[listModel.valueSelected.size()];
        int iCount = 0;
        for (int value : listModel.valueSelected) {
            valueSelected[iCount] = value;
            iCount++;
        }
        m_componentModel.getM_jListHost().setSelectedIndices(valueSelected);
        m_componentModel.getM_jListService().removeAll();
        m_componentModel.getM_jListService().setModel(listModel.initListService(m_componentModel.getM_arrayHostGrp(), m_jCHostGroupOption.getSelectedIndex(),
                listHostSelect, m_jRadioHostAssociated.isSelected()));
    }

    /**
     * ItemEvent fires once for the deselected and once for the selected item; rebuilding only on
     * SELECTED avoids doing it twice.
     */
    public class ChangeHostGroupeCombo implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            //Change Host Group
            if (event.getStateChange() == ItemEvent.SELECTED) {
                reloadList();
            }
        }
    }

    /**
     * Intermediate events while the user drags a selection are skipped, so the service list is
     * rebuilt once per finished selection.
     */
    public class SelectlistHost implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent event) {
            if (!event.getValueIsAdjusting()) {
                ModelListObject listModel = new ModelListObject();
                m_componentModel.getM_jListService().removeAll();
                m_componentModel.getM_jListService().setModel(listModel.initListService(m_componentModel.getM_arrayHostGrp(), m_jCHostGroupOption.getSelectedIndex(), m_componentModel.getM_jListHost().getSelectedValuesList(), m_jRadioHostAssociated.isSelected()));
            }
        }
    }

    /**
     * Reload ElementRect selection and listeners
     */
    public void reloadListenerElement() {
        // Each listener is removed before it is added, so repeated calls (after changeLayer, for
        // example) do not stack duplicates, and inactive elements lose theirs. Locked areas are
        // skipped entirely for non-admins, leaving any listener they already have. A "rect" area
        // wires its children to SelectRect and, for zone type 3, its action button to EraseZone. A
        // "draw" area gets none here, because ViewMouseListener hit-tests those. Any other type
        // gets SelectedArea.
        for (ElementLink link : m_componentModel.m_arrayElementLink) {
            link.removeMouseListener(selectZoneLinkListener);
            if (link.isM_bIsActive()) {
                link.addMouseListener(selectZoneLinkListener);
            }
        }
        for (ElementArea are : m_componentModel.m_arrayElementArea) {
            if (are.isM_IsLockArea() && !isadmin) {
                continue;
            }
            if (are.getM_sGraphicAreaType().equals("rect")) {
                if (are.getM_iZoneConfType() == 3) {
                    are.getM_JButtonAreaAction().removeActionListener(eraseZoneListener);
                    if (are.isM_bIsActive()) {
                        are.getM_JButtonAreaAction().addActionListener(eraseZoneListener);
                    }
                }
                for (ElementModel element : are.getM_arrayChildsElement()) {
                    element.removeMouseListener(selectRectListener);
                    if (are.isM_bIsActive()) {
                        element.addMouseListener(selectRectListener);
                    }
                }
            } else if (!are.getM_sGraphicAreaType().equals("draw")) {
                are.removeMouseListener(selectedAreaListener);
                if (are.isM_bIsActive()) {
                    are.addMouseListener(selectedAreaListener);
                }
            }
        }
    }

    /**
     * Resets the five host and service combos to their placeholders with their listeners detached,
     * so refilling and preselecting fire nothing. ServiceMonitoring.searchItems returns positions
     * for host group, host and service, where 0 means not found. Because of the placeholders, each
     * position equals a combo index. A service position, or bforced, fills the service combos; a
     * host alone fills the host combos. The listeners are reattached at the end.
     */
    public void initComboObject(final String sObjectId, final String sTextSearch, final boolean bforced) {
        m_jUUID.setText(sObjectId);
        this.m_jCHostHostGroupList.removeItemListener(this.selectComboHostHostGroup);
        this.m_jCHostHostGroupList.removeAllItems();
        this.m_jCHostHostGroupList.addItem("-- HOSTGROUP --");
        this.m_jCHostHostList.removeItemListener(this.selectComboElement);
        this.m_jCHostHostList.removeAllItems();
        this.m_jCHostHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,"-- HOST --"));
        this.m_jCServiceHostGroupList.removeItemListener(this.selectComboServiceHostGroup);
        this.m_jCServiceHostGroupList.removeAllItems();
        this.m_jCServiceHostGroupList.addItem("-- HOSTGROUP --");
        this.m_jCServiceHostList.removeItemListener(this.selectComboServiceHost);
        this.m_jCServiceHostList.removeAllItems();
        m_jCServiceHostList.addItem("-- HOST --");
        this.m_jCServiceList.removeItemListener(this.selectComboElement);
        this.m_jCServiceList.removeItemListener(this.selectComboElementGraph);
        this.m_jCServiceList.removeAllItems();
        this.m_jCServiceList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,"-- SERVICE --"));
        this.m_jRadioButtonHost.removeItemListener(this.selectRadioButton);
        this.m_jRadioButtonHost.setSelected(true);
        this.m_jRadioButtonHostService.removeItemListener(this.selectRadioButton);
        this.m_jRadioButtonHostService.setSelected(false);
        this.m_jRadioButtonVirtualHost.removeItemListener(this.selectRadioButton);
        this.m_jRadioButtonVirtualHost.setSelected(false);
        int[] iResult = ServiceMonitoring.searchItems(sObjectId);
        int iItemHost = 0;
        int iItemService = 0;
        int iItemHostGroup = 0;
        if (iResult.length > 0) {
            iItemHostGroup = iResult[0];
            iItemHost = iResult[1];
            iItemService = iResult[2];
        }
        for (MonitoringElement element : this.m_componentModel.getM_arrayHostGrp()) {
            m_sBuilder.setLength(0);
            this.m_jCHostHostGroupList.addItem(element.getM_sObjectName());
            this.m_jCServiceHostGroupList.addItem(element.getM_sObjectName());
        }
        int iCount = 0;
        // bforced takes this branch with no service found, so a link or graph dialog still shows
        // the services of the object's host. The host branch below is reached only without
        // bforced.
        if ((0 != iItemHostGroup) && (0 != iItemHost) && ((0 != iItemService) || bforced)) { // Service
            int iIdHostGroup = iItemHostGroup - 1;
            for (MonitoringElement element : this.m_componentModel.getM_arrayHostGrp().get(iIdHostGroup).getElementsChilds()) {
                this.m_jCServiceHostList.addItem(element.getM_sObjectName());
                this.m_iItemComboServiceHostGroupe = iIdHostGroup;
            }
            int iIdHost = iItemHost - 1;
            // "/" is shown as "./" and names are cut to 100 characters. When bforced and
            // sTextSearch is not empty, every row is counted, so iCount equals the combo index.
            // The last unselected service whose name contains the text is then preselected.
            // Example: services [a, db-main, db-backup] with text "db" end on index 3.
            for (MonitoringElement element : this.m_componentModel.getM_arrayHostGrp().get(iIdHostGroup).getElementsChilds().get(iIdHost).getElementsChilds()) {
                m_sBuilder.setLength(0);
                if (element.isM_bIsSelected()) {
                    if ("/".equals(element.getM_sObjectName())) {
                        m_sBuilder.append("./");
                    } else {
                        m_sBuilder.append(element.getM_sObjectName());
                    }
                    String val = m_sBuilder.toString();
                    val = val.substring(0, Math.min(val.length(), 100));
                    this.m_jCServiceList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO_SELECTED,val));
                    iCount++;
                } else {
                    if ("/".equals(element.getM_sObjectName())) {
                        m_sBuilder.append("./");
                    } else {
                        m_sBuilder.append(element.getM_sObjectName());
                    }
                    String val = m_sBuilder.toString();
                    val = val.substring(0, Math.min(val.length(), 100));
                    this.m_jCServiceList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,val));
                    if (bforced && !sTextSearch.isEmpty()) {
                        iCount++;
                        if (m_sBuilder.toString().contains(sTextSearch)) {
                            iItemService = iCount;
                        }
                    }
                }
            }
            // The radios are still detached here, so switching them does not run
            // SelectRadioButton; loadPanelConfObject enables the right combos afterwards.
            this.m_jRadioButtonHost.setSelected(false);
            this.m_jRadioButtonHostService.setSelected(true);
            this.m_jCServiceHostGroupList.setSelectedIndex(iItemHostGroup);
            this.m_jCServiceHostList.setSelectedIndex(iItemHost);
            this.m_jCServiceList.setSelectedIndex(iItemService);

        } else if ((0 != iItemHostGroup) && (0 != iItemHost) && (0 == iItemService)) { // Host
            int iIdHostGroup = iItemHostGroup - 1;
            for (MonitoringElement element : this.m_componentModel.getM_arrayHostGrp().get(iIdHostGroup).getElementsChilds()) {
                if (element.isM_bIsSelected()) {
                    this.m_jCHostHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO_SELECTED,
                            element.getM_sObjectName()));
                } else {
                    this.m_jCHostHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,
                            element.getM_sObjectName()));
                }
            }
            this.m_jRadioButtonHost.setSelected(true);
            this.m_jRadioButtonHostService.setSelected(false);
            this.m_jCHostHostGroupList.setSelectedIndex(iItemHostGroup);
            this.m_jCHostHostList.setSelectedIndex(iItemHost);

        }
        this.m_jCHostHostGroupList.addItemListener(this.selectComboHostHostGroup);
        this.m_jCServiceHostGroupList.addItemListener(this.selectComboServiceHostGroup);
        this.m_jCServiceHostList.addItemListener(this.selectComboServiceHost);
        this.m_jCServiceList.addItemListener(this.selectComboElement);
        // SelectComboElement goes on both the service list and the host list.
        // SelectComboElementGraph is not reattached here; selectZoneGraph does that for graph
        // areas.
        this.m_jCHostHostList.addItemListener(this.selectComboElement);

    }

    /**
     *
     * @return JPanel
     */
    public JPanel loadPanelConfObject() {
        // Lays out the host, service and virtual host rows. Only the combos that match the
        // selected radio are enabled. The virtual host and radio listeners are attached here.
        // Callers run initComboObject and detach the virtual host listener first, which keeps a
        // single copy of each listener on the combos.
        double[][] sizeJPanelObject = {{150, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED},
        {TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
            TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
            TableLayout.PREFERRED}};

        JPanel jPanelConfHost = new JPanel(new TableLayout(sizeJPanelObject));
        jPanelConfHost.add(new JSLLegend("LABEL_LIST_HOST"), "0,0");
        jPanelConfHost.add(m_jRadioButtonHost, "2,0");
        jPanelConfHost.add(this.m_jCHostHostGroupList, "4,0");
        jPanelConfHost.add(this.m_jCHostHostList, "4,2");
        jPanelConfHost.add(new JSLLegend("LABEL_LIST_SERVICE"), "0,4");
        jPanelConfHost.add(this.m_jRadioButtonHostService, "2,4");
        jPanelConfHost.add(this.m_jCServiceHostGroupList, "4,4");
        jPanelConfHost.add(this.m_jCServiceHostList, "4,6");
        jPanelConfHost.add(this.m_jCServiceList, "4,8");
        jPanelConfHost.add(new JSLLegend("LABEL_LIST_VIRTUAL_HOST"), "0,10");
        jPanelConfHost.add(this.m_jRadioButtonVirtualHost, "2,10");
        jPanelConfHost.add(this.m_jCVirtualHost, "4,10");
        jPanelConfHost.add(m_jUUID, "4,12");
        this.m_jCHostHostGroupList.setEnabled(false);
        this.m_jCHostHostList.setEnabled(false);
        this.m_jCServiceHostGroupList.setEnabled(false);
        this.m_jCServiceHostList.setEnabled(false);
        this.m_jCServiceList.setEnabled(false);
        this.m_jCVirtualHost.setEnabled(false);
        if (this.m_jRadioButtonHost.isSelected()) {
            this.m_jCHostHostGroupList.setEnabled(true);
            this.m_jCHostHostList.setEnabled(true);
        } else if (this.m_jRadioButtonHostService.isSelected()) {
            this.m_jCServiceHostGroupList.setEnabled(true);
            this.m_jCServiceHostList.setEnabled(true);
            this.m_jCServiceList.setEnabled(true);
        } else if (this.m_jRadioButtonVirtualHost.isSelected()) {
            this.m_jCVirtualHost.setEnabled(true);
        }
        this.m_jCVirtualHost.addItemListener(this.selectComboVirtualHost);
        this.m_jRadioButtonHost.addItemListener(this.selectRadioButton);
        this.m_jRadioButtonHostService.addItemListener(this.selectRadioButton);
        this.m_jRadioButtonVirtualHost.addItemListener(this.selectRadioButton);
        return jPanelConfHost;
    }

    /**
     * Remove all Elements in one Zone
     *
     * @param source Object
     */
    public void removeElementZone(Object source) {
        // Finds the area whose action button raised the event and resets every non-null child,
        // without the reset flag that ResetSelectRect passes. The search stops after that area.
        // The lists are then rebuilt so the freed objects show as unassigned.
        boolean isFind = false;
        int iLenght = m_componentModel.m_arrayElementArea.size();
        for (int iCount1 = 0; iCount1 < iLenght; iCount1++) {
            ElementArea element = m_componentModel.m_arrayElementArea.get(iCount1);
            if ((null != element.getM_JButtonAreaAction()) && (element.getM_JButtonAreaAction().equals(source))) {
                int iLenght2 = element.getM_arrayChildsElement().size();
                for (int iCount2 = 0; iCount2 < iLenght2; iCount2++) {
                    if (null != element.getM_arrayChildsElement().get(iCount2)) {
                        m_componentModel.resetElementRect(iCount1, iCount2, false);
                        isFind = true;
                        setChange(true);
                    }
                }
            }
            if (isFind) {
                break;
            }
        }
        reloadList();
    }

    /**
     * Affected Element in Rect
     *
     * @param iIndexArea int
     * @param iIndex int
     */
    public void affectedElement(int iIndexArea, int iIndex) {
        // Left-click assignment. Starting at the clicked child, each following child receives the
        // next selected host, or the next selected service when any service is selected. This
        // continues until the area or the selection runs out. Example: 5 children, a click on
        // index 2 and 2 hosts selected fill children 2 and 3. A selected value that is not a
        // ComboItem stops further assignment, because the selection index no longer advances.
        int iBufferCountlisthost = 0;
        List<Object> listHostSelect = null;
        if (m_componentModel.getM_jListHost() != null) {
            listHostSelect = m_componentModel.getM_jListHost().getSelectedValuesList();
        }
        List<Object> listServiceSelect = null;
        if (m_componentModel.getM_jListService() != null) {
            listServiceSelect = m_componentModel.getM_jListService().getSelectedValuesList();
        }
        // sans service selectionne = aucune selectin ou host selectionne
        int iSize;
        int iIndexElement = iIndex;
        if ((null == listServiceSelect || listServiceSelect.isEmpty()) && listHostSelect != null) {
            iSize = m_componentModel.m_arrayElementArea.get(iIndexArea).getM_arrayChildsElement().size();
            for (int countElement = iIndexElement; countElement < iSize; countElement++) {
                if ((iIndexElement < iSize) && (iBufferCountlisthost < listHostSelect.size()) && (listHostSelect.get(iBufferCountlisthost) instanceof ModelListObject.ComboItem)) {
                    final ModelListObject.ComboItem selectedItem = (ModelListObject.ComboItem) listHostSelect.get(iBufferCountlisthost);
                    m_componentModel.setObjectToRect(iIndexArea, iIndexElement, m_jCHostGroupOption.getSelectedIndex(), selectedItem, null, m_jRadioHostNameService.isSelected());
                    iBufferCountlisthost++;
                    iIndexElement++;
                }
            }
            reloadList();
        } else if (null != listServiceSelect) {
            iSize = m_componentModel.m_arrayElementArea.get(iIndexArea).getM_arrayChildsElement().size();
            for (int countElement = iIndexElement; countElement < iSize; countElement++) {
                if ((iIndexElement < iSize) && (iBufferCountlisthost < listServiceSelect.size()) && (listServiceSelect.get(iBufferCountlisthost) instanceof ModelListObject.ComboItem)) {
                    final ModelListObject.ComboItem selectedItem = (ModelListObject.ComboItem) listServiceSelect.get(iBufferCountlisthost);
                    m_componentModel.setObjectToRect(iIndexArea, iIndexElement, m_jCHostGroupOption.getSelectedIndex(), null, selectedItem, m_jRadioHostNameService.isSelected());
                    iBufferCountlisthost++;
                    iIndexElement++;
                }
            }
            reloadList();
        }
    }

    public class EraseZone implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            removeElementZone(event.getSource());
        }
    }

    /**
     * Ignored while a dialog is open. The clicked child is searched for in every area. A left
     * click assigns the list selection from that position. A right click records the indices and
     * builds the full dialog: object combos, virtual host, text, icon, sound and commands. Only a
     * right click ends both loops early.
     */
    public class SelectRect extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent event) {
            if (internalFrameIsOpen()) {
                return;
            }
            int boutonClick = event.getButton();
            boolean bFind = false;
            final ModelViewAssignment componentModel = m_componentModel;
            final Component eventComponent = event.getComponent();
            int iLenght = componentModel.m_arrayElementArea.size();
            for (int iCount1 = 0; iCount1 < iLenght; iCount1++) {
                List<ElementModel> buffer = componentModel.m_arrayElementArea.get(iCount1).getM_arrayChildsElement();
                if (null != buffer) {
                    int iLenght2 = buffer.size();
                    for (int iCount2 = 0; iCount2 < iLenght2; iCount2++) {
                        if (eventComponent.equals(buffer.get(iCount2))) {
                            if (boutonClick == MouseEvent.BUTTON3) {
                                m_iIdComponentSelected = iCount1;
                                m_iIdSubComponentSelected = iCount2;
                                bFind = true;
                                ElementModel element = componentModel.m_arrayElementArea.get(m_iIdComponentSelected).getM_arrayChildsElement().get(m_iIdSubComponentSelected);
                                // configuration du menu contextuel
                                JPanel jPanelButton = new JPanel(new GridLayout(0, 3));
                                jPanelButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new ValidSelectRect()));
                                jPanelButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", exitConfArea));
                                // The erase button appears only when the rectangle already has an
                                // external id or a data uid, so there is something to reset.
                                if (((element.getM_sExternal_Id() != null) && (!element.getM_sExternal_Id().isEmpty())) || ((element.getM_sDataUid() != null) && (!element.getM_sDataUid().isEmpty()))) {
                                    jPanelButton.add(new JSButton(GlobalVarApp.iERASER, "GLOBAL_ERASE", new ResetSelectRect()));
                                }
                                initComboObject(element.getM_sDataUid(), "", false);
                                final Map<String, VirtualHostModel> arrayVirtualHost = componentModel.getM_arrayVirtualHost();
                                // The virtual host combo is rebuilt with its listener detached, so
                                // preselecting the element's external id does not count as a user
                                // change. loadPanelConfObject attaches the listener again.
                                m_jCVirtualHost.removeItemListener(selectComboVirtualHost);
                                m_jCVirtualHost.removeAllItems();
                                m_jCVirtualHost.addItem(CBoxItemString.comboItem("", "-- VIRTUAL HOST --"));
                                m_jCVirtualHost.setSelectedIndex(0);
                                for (Map.Entry<String, VirtualHostModel> entry : arrayVirtualHost.entrySet()) {
                                    final CItemString item = CBoxItemString.comboItem(entry.getKey(), entry.getValue().getVirtualHostName());
                                    m_jCVirtualHost.addItem(item);
                                    if (entry.getKey().equals(element.getM_sExternal_Id())) {
                                        m_jCVirtualHost.setSelectedItem(item);
                                    }
                                }
                                m_jRadioButtonVirtualHost.setSelected(false);
                                // Only an element of type "rectVirtualHost" switches the dialog to
                                // virtual host mode. Any other type puts the virtual host combo
                                // back on the placeholder, so a matching external id from an older
                                // assignment is not shown as active.
                                if ((null != element.getM_sGraphicElementType()) && "rectVirtualHost".equals(element.getM_sGraphicElementType())) {
                                    m_jRadioButtonHost.setSelected(false);
                                    m_jRadioButtonHostService.setSelected(false);
                                    m_jRadioButtonVirtualHost.setSelected(true);
                                } else {
                                    m_jCVirtualHost.setSelectedIndex(0);
                                }
                                JPanel jPanelConfHost;
                                jPanelConfHost = loadPanelConfObject();
                                m_ViewText.load(element);
                                m_ViewText.setColorFg("#FFFFFFFF");
                                if (m_jRadioButtonHost.isSelected()) {
                                    // The global stats maps are passed as new LinkedHashMap
                                    // copies, so the image view works on its own map. The map
                                    // follows the radio state left by initComboObject.
                                    m_ImageViewStats.clearImageView(new LinkedHashMap<>(GlobalVarApp.hashMapStatsHost));
                                } else if (m_jRadioButtonHostService.isSelected() || m_jRadioButtonVirtualHost.isSelected()) {
                                    m_ImageViewStats.clearImageView(new LinkedHashMap<>(GlobalVarApp.hashMapStatsService));
                                }
                                // The settings stored in the element's XML are loaded back into
                                // the image and sound views before they are shown.
                                m_ImageViewStats.setSelectionXml(element.getM_sXmlExternalId());
                                if ("simple".equals(m_ImageViewStats.getM_mode())) {
                                    m_ImageViewStats.setSelection(element.getM_sIcon());
                                }
                                m_SoundView = new ViewSound();
                                m_SoundView.setSelectionXml(element.getM_sXmlExternalId());
                                m_SoundView.initJPanelOption();
                                double[][] sizeJPanelTextIcon = {{2, 600, 2}, {2, TableLayout.PREFERRED, 2, 600, 2}};
                                JPanel jPanelConfTextIcon = new JPanel(new TableLayout(sizeJPanelTextIcon));
                                jPanelConfTextIcon.add(m_ImageViewStats.getM_jPanelOption(), "1,1");
                                jPanelConfTextIcon.add(m_ImageViewStats.getM_jPanelPreview(), "1,3");
                                final Box boxY = Box.createVerticalBox();
                                boxY.add(m_ViewText.getTextFontPositionJPanel());
                                boxY.add(Box.createVerticalStrut(20));
                                boxY.add(jPanelConfHost);
                                boxY.add(Box.createVerticalStrut(20));
                                boxY.add(m_SoundView.getM_jPanelOption());
                                boxY.setOpaque(false);
                                m_ActionView = new ViewCmd(element.getM_sXmlExternalId());
                                JPanel jPanelOption = new JPanel(new BorderLayout(5, 5));
                                jPanelOption.add(boxY, BorderLayout.PAGE_START);
                                jPanelOption.add(new JSScrollPane(m_ActionView), BorderLayout.CENTER);
                                jPanelConf.removeAll();
                                jPanelConf.add(jPanelOption, BorderLayout.WEST);
                                jPanelConf.add(jPanelConfTextIcon, BorderLayout.EAST);
                                jPanelConf.add(jPanelButton, BorderLayout.PAGE_END);
                                // The internal frame opens before the preview is initialised, so
                                // the preview is drawn on the panels already in place.
                                buildContentPaneOption(jPanelConf, false);
                                // Preview
                                m_ViewText.setView(m_ImageViewStats);
                                m_ViewText.initPreview();
                                break;
                            } else if (boutonClick == MouseEvent.BUTTON1) {
                                affectedElement(iCount1, iCount2);
                            }
                        }
                    }
                }
                if (bFind) {
                    break;
                }
            }
        }
    }

    /**
     * Reads the selected indices for the active radio; a pick is valid only when the last combo is
     * off its placeholder. Nothing is written unless the object, image, sound, commands or text
     * changed. With a changed, valid object, the element takes its type, text and data uid from
     * the tree at index minus 1, and the tree item is marked assigned. Afterwards the text, icon,
     * colours, image and the "rectangle" XML holding the image, command and sound settings are
     * rebuilt.
     */
    public class ValidSelectRect implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ev) {
            int iBufferHostHostGroupe = 0;
            int iBufferHostHost = 0;
            int iBufferServiceGroupe = 0;
            int iBufferServiceHost = 0;
            int iBufferService = 0;
            int iBufferVirtualHost = 0;

            ElementModel element = m_componentModel.m_arrayElementArea.get(m_iIdComponentSelected).getM_arrayChildsElement().get(m_iIdSubComponentSelected);
            boolean isValidate = false;

            if (m_jRadioButtonHost.isSelected()) {
                iBufferHostHost = m_jCHostHostList.getSelectedIndex();
                if (0 != iBufferHostHost) {
                    isValidate = true;
                    iBufferHostHostGroupe = m_jCHostHostGroupList.getSelectedIndex();
                }
            } else if (m_jRadioButtonHostService.isSelected()) {
                iBufferService = m_jCServiceList.getSelectedIndex();
                if (0 != iBufferService) {
                    isValidate = true;
                    iBufferServiceGroupe = m_jCServiceHostGroupList.getSelectedIndex();
                    iBufferServiceHost = m_jCServiceHostList.getSelectedIndex();

                }
            } else if (m_jRadioButtonVirtualHost.isSelected()) {
                iBufferVirtualHost = m_jCVirtualHost.getSelectedIndex();
                isValidate = 0 != iBufferVirtualHost;
            }
            // Validation et création de la réponse XML
            if ((m_bChangeComboObject) || (m_ImageViewStats.isbChange()) || (m_SoundView.isbChange()) || ((null != m_ActionView) && (m_ActionView.isbChange()))
                    || (m_ViewText.isbChange())) {
                // Paramétage de l'élément lors du changement de host
                final String sObjectId = element.getM_sDataUid();
                final String sGraphicElementType = element.getM_sGraphicElementType();
                if (isValidate) {
                    if (m_bChangeComboObject) {
                        if (m_jRadioButtonHost.isSelected()) {
                            element.setM_sGraphicElementType("rect");
                            element.setText(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHostHost - 1).getM_sObjectName());
                            m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHostHost - 1).setM_bIsSelected(true);
                            element.setM_sDataUid(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHostHost - 1).getM_sObjectId());

                        } else if (m_jRadioButtonHostService.isSelected()) {
                            element.setM_sGraphicElementType("rect");
                            element.setText(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectName());
                            m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).setM_bIsSelected(true);
                            element.setM_sDataUid(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectId());
                        } else if (m_jRadioButtonVirtualHost.isSelected()) {
                            element.setM_sGraphicElementType("rectVirtualHost");
                            element.setText(((CItemString) m_jCVirtualHost.getSelectedItem()).getLabel());
                            element.setM_sExternal_Id(((CItemString) m_jCVirtualHost.getSelectedItem()).getValue());
                        }
                        if ((null != sGraphicElementType) && "rect".equals(sGraphicElementType) && (sObjectId != null) && (!sObjectId.isEmpty())) {
                            ServiceMonitoring.unSelectedItems(sObjectId);
                        }
                    } else if (m_jRadioButtonHost.isSelected()) {
                        element.setText(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHostHost - 1).getM_sObjectName());
                    } else if (m_jRadioButtonHostService.isSelected()) {
                        element.setText(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectName());
                    } else if (m_jRadioButtonVirtualHost.isSelected()) {
                        element.setText(((CItemString) m_jCVirtualHost.getSelectedItem()).getLabel());
                    }
                }
                element.setM_bReset(false);

                m_ViewText.update(element);
                // affectation de l'icône
                element.setM_sIcon(m_ImageViewStats.getImageMultiplePathDefault());
                // DOM
                DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
                DocumentBuilder constructeur = null;
                try {
                    constructeur = fabrique.newDocumentBuilder();
                } catch (ParserConfigurationException e) {
                    AppLogger.getLogger().error("NAS : ", e);
                }
                // If no document builder could be created, the error is logged and the element
                // keeps its previous XML, while the other updates still apply.
                if (null != constructeur) {
                    Document domDocument = constructeur.newDocument();
                    Element elementRoot = domDocument.createElement("rectangle");
                    domDocument.appendChild(elementRoot);
                    Element el = m_ImageViewStats.getXML(domDocument);
                    elementRoot.appendChild(el);
                    if (null != m_ActionView) {
                        elementRoot.appendChild(m_ActionView.getXML(domDocument));
                    }
                    if (null != m_SoundView) {
                        elementRoot.appendChild(m_SoundView.getXML(domDocument));
                    }
                    element.setM_sXmlExternalId(XMLW3C.documentToString(domDocument));
                }
                // The tooltip shows the object name first. A custom text replaces both the label
                // and the tooltip, while the "[NAME]" placeholder keeps the object name.
                element.setToolTipText(element.getText());
                if (!"[NAME]".equals(element.getM_sText())) {
                    element.setText(element.getM_sText());
                    element.setToolTipText(element.getM_sText());
                }
                // Couleur de la zone : sans id ni hôte virtuel associé
                if (((element.getM_sDataUid() != null) && (element.getM_sDataUid().isEmpty())) && ((element.getM_sExternal_Id() != null) && (element.getM_sExternal_Id().isEmpty()))) {
                    element.setBackground(Color.WHITE);
                    element.setForeground(GlobalVarApp.COLOR_FG_LABEL);
                } else if (m_componentModel.m_arrayElementArea.get(m_iIdComponentSelected).getM_iZoneConfType() == 8) {
                    element.setIsOpaque(false);
                } else {
                    element.setBackground(Color.GREEN);
                    element.setForeground(Color.BLACK);
                }
                element.initFont(m_componentModel.getM_dZoom());
                m_componentModel.m_arrayElementArea.get(m_iIdComponentSelected).setM_bChange(true);
                element.setM_bChange(true);
                setChange(true);

                // An icon that resolves to an empty or null path clears both image and icon, so no
                // stale picture stays on the rectangle.
                final String sImgURL = AppImages.getImagePath(element.getM_sIcon());
                if ((null != sImgURL) && (!sImgURL.isEmpty())) {
                    element.setImage(sImgURL, true);
                } else {
                    element.setImage(null);
                    element.setIcon(null);
                }
            }
            // The lists are rebuilt and the frame closed even when nothing changed, so the same
            // button also acts as close.
            reloadList();
            closeInternalFrame();
        }
    }

    public class ResetSelectRect implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Passes true to the model's reset, unlike the zone and bulk erase paths, which pass
            // false.
            m_componentModel.resetElementRect(m_iIdComponentSelected, m_iIdSubComponentSelected, true);
            setChange(true);
            reloadList();
            closeInternalFrame();
        }
    }

    /**
     * Class d'écoute du clic sur le bouton de remplacement en masse
     */
    public class replaceUUID implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            initReplaceUUID();
        }
    }

    /**
     * Boite de dialogue permettent de remplacer en masse les UUID
     */
    public void initReplaceUUID() {
        // Bulk UUID replacement dialog, opened only when no other internal frame is open. The rows
        // are given as -2, TableLayout's preferred size, and the components sit in rows 4, 6 and
        // 8. The button panel uses GridLayout, which ignores the constraint strings, so the two
        // buttons simply sit side by side in the order they are added.
        if (internalFrameIsOpen()) {
            return;
        }

        final JPanel jPanelCopy = new JPanel();
        double[][] sizeJPanelOption = {{2, 50, 10, 200, 10, 150, 10, 150, 2},
        {-2, 2, -2, 2, -2, 2, -2, 2, -2}};
        final ValidReplaceUUID action = new ValidReplaceUUID();
        jPanelCopy.setLayout(new TableLayout(sizeJPanelOption));
        JSButton jsButton = new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", action);

        final JPanel jPanelOptionButton = new JPanel(new GridLayout(1, 2));
        jPanelOptionButton.add(jsButton, "0,1");
        jPanelOptionButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new Exit()), "2,1");
        // premier champ de recherche du UUID
        m_jTextPrefix1 = new JTextField();
        m_jTextPrefix2 = new JTextField();
        jPanelCopy.add(new JSLLegend("GLOBAL_LABEL_PREFIX_SEARCH"), "3,4");
        jPanelCopy.add(m_jTextPrefix1, "5,4,7,4");
        jPanelCopy.add(new JSLLegend("GLOBAL_LABEL_REPLACE_BY"), "3,6");
        jPanelCopy.add(m_jTextPrefix2, "5,6,7,6");
        jPanelCopy.add(jPanelOptionButton, "5,8,7,8");
        this.loadInternalFrame(jPanelCopy, "Remplacement d'UUID en masse", false);
    }

    /**
     * Class d'écoute du clic sur le bouton de validation du remplacement en masse
     */
    public class ValidReplaceUUID implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The model replaces the prefix only when both fields are filled; the dialog closes
            // either way.
            if (!m_jTextPrefix1.getText().isEmpty() && !m_jTextPrefix2.getText().isEmpty()) {
                m_componentModel.replaceUUID(m_jTextPrefix1.getText(), m_jTextPrefix2.getText());
                reloadList();
            }
            closeInternalFrame();
        }
    }

    /**
     * Class d'écoute du clic sur le bouton quitter
     */
    public class Exit implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            closeInternalFrame();
        }
    }

    /**
     * Opens the link dialog, ignored while a frame is open. An interface id already set on the
     * link is preselected. Otherwise, when the source area is a rectangle with children, its first
     * child's uid is preselected in forced mode. When the target is a rectangle too, the target's
     * first child name becomes the search text, so the service named after the target is picked.
     * Anything else starts with empty combos.
     */
    public class SelectZoneLink extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent event) {
            if (internalFrameIsOpen()) {
                return;
            }
            // Configuration du menu contextuel
            m_ElementLinkSelected = (ElementLink) event.getComponent();
            final JPanel jPanelButton = new JPanel(new GridLayout(0, 2, 2, 2));
            jPanelButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", validSelectZoneLink ));
            jPanelButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", exitConfArea));

            if ((m_ElementLinkSelected.getM_sObjectInterface1() != null) && (!m_ElementLinkSelected.getM_sObjectInterface1().isEmpty())) {
                initComboObject(m_ElementLinkSelected.getM_sObjectInterface1(), "", false);
            } else if ((m_ElementLinkSelected.getM_elementAreaSource() != null) && (m_ElementLinkSelected.getM_elementAreaSource().getM_sGraphicAreaType().equals("rect"))
                    && (m_ElementLinkSelected.getM_elementAreaSource().getM_arrayChildsElement() != null)) {
                if ((m_ElementLinkSelected.getM_elementAreaTarget() != null) && (m_ElementLinkSelected.getM_elementAreaTarget().getM_sGraphicAreaType().equals("rect"))) {
                    if (m_ElementLinkSelected.getM_elementAreaTarget().getM_arrayChildsElement() != null) {
                        final String sObjectId = m_ElementLinkSelected.getM_elementAreaTarget().getM_arrayChildsElement().get(0).getM_sDataUid();
                        final MonitoringElement nagiosElement = ServiceMonitoring.matchItems(sObjectId);
                        String sText = "";
                        if (null != nagiosElement) {
                                sText = nagiosElement.getM_sObjectName();
                        }
                        initComboObject(m_ElementLinkSelected.getM_elementAreaSource().getM_arrayChildsElement().get(0).getM_sDataUid(), sText, true);
                    } else {
                        initComboObject("", "", false);
                    }
                } else {
                    initComboObject(m_ElementLinkSelected.getM_elementAreaSource().getM_arrayChildsElement().get(0).getM_sDataUid(), "", true);
                }
            } else {
                initComboObject("", "", false);
            }
            m_ViewText.load(m_ElementLinkSelected);
            // Affichage de l'interface utilisateur
            double[][] sizePanelObject = {{2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2},
            {2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
                TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2}};
            // The service combos are enabled directly because loadPanelConfObject, which normally
            // does that, is not used for links.
            m_jCServiceHostGroupList.setEnabled(true);
            m_jCServiceHostList.setEnabled(true);
            m_jCServiceList.setEnabled(true);
            ModelGraph.setSelectedGraphValue(m_ElementLinkSelected.getM_sText());
            JPanel jPanelConfHost = new JPanel(new TableLayout(sizePanelObject));
            jPanelConfHost.add(new JSLLegend("LABEL_LIST_SERVICE"), "1,1");
            jPanelConfHost.add(m_jCServiceHostGroupList, "3,1");
            jPanelConfHost.add(m_jCServiceHostList, "3,3");
            jPanelConfHost.add(m_jCServiceList, "3,5");
            jPanelConfHost.add(new JSLLegend("LABEL_FIELD_GRAPH_VALUE"), "1,7");
            jPanelConfHost.add(ModelGraph.getComboGraphValue(), "3,7");

            jPanelConf.removeAll();
            jPanelConf.add(jPanelConfHost, BorderLayout.WEST);
            jPanelConf.add(m_ViewText.getTextFontJPanelLink(), BorderLayout.EAST);
            jPanelConf.add(jPanelButton, BorderLayout.PAGE_END);
            buildContentPaneOption(jPanelConf, false);
        }
    }

    /**
     * Needs a full group, host and service selection to set the link's interface id; that also
     * clears its XML and recolours it. The graph value is written to the link's text in every
     * case. The dialog closes only when the object or the text style changed; otherwise it stays
     * open.
     */
    public class ValidSelectZoneLink implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean bchange = false;
            if (0 != m_jCServiceHostGroupList.getSelectedIndex() && 0 != m_jCServiceHostList.getSelectedIndex() && 0 != m_jCServiceList.getSelectedIndex()) {
                m_ElementLinkSelected.setM_sObjectInterface1(m_componentModel.getM_arrayHostGrp().get(m_jCServiceHostGroupList.getSelectedIndex() - 1).getElementsChilds().get(m_jCServiceHostList.getSelectedIndex() - 1).getElementsChilds().get(m_jCServiceList.getSelectedIndex() - 1).getM_sObjectId());
                m_ElementLinkSelected.setM_sXmlExternalId("");
                m_ElementLinkSelected.setBackground(GlobalVarApp.COLOR_FG_COMBO);
                bchange = true;
            }
            m_ElementLinkSelected.setM_sText(ModelGraph.getGraphValue());
            if (m_ViewText.isbChange()) {
                m_ViewText.update(m_ElementLinkSelected);
                bchange = true;
            }
            final String nagiosElementName = ServiceMonitoring.getItemsText(m_ElementLinkSelected.getM_sObjectInterface1());
            if (null != nagiosElementName) {
                m_ElementLinkSelected.setToolTipText(nagiosElementName);
            }
            if (bchange) {
                m_ElementLinkSelected.setM_bChange(true);
                setChange(true);
                closeInternalFrame();
            }
        }
    }

    /**
     *
     * @param componentZone ElementArea
     */
    public void selectZoneNLA(ElementArea componentZone) {
        // recuperation du host lié au NLA
        initComboObject(componentZone.getM_sDataUid(), "", false);
        // Récupération de l'id des hosts virtuels dans le cas où le NLA serait associé
        final Map<String, VirtualHostModel> arrayVirtualHost = m_componentModel.getM_arrayVirtualHost();
        // The NLA dialog reuses the rectangle logic: the object combos come from the zone's data
        // uid, and the virtual host combo from its external id with its listener detached. Only
        // type "nlaVirtualHost" switches to virtual host mode. Panels are added without clearing
        // jPanelConf, because SelectedArea has already cleared it and appends the buttons
        // afterwards.
        m_jCVirtualHost.removeItemListener(selectComboVirtualHost);
        m_jCVirtualHost.removeAllItems();
        m_jCVirtualHost.addItem(CBoxItemString.comboItem("", "-- VIRTUAL HOST --"));
        m_jCVirtualHost.setSelectedIndex(0);
        for (Map.Entry<String, VirtualHostModel> entry : arrayVirtualHost.entrySet()) {
            final CItemString item = CBoxItemString.comboItem(entry.getKey(), entry.getValue().getVirtualHostName());
            m_jCVirtualHost.addItem(item);
            if (entry.getKey().equals(componentZone.getM_sExternal_Id())) {
                m_jCVirtualHost.setSelectedItem(item);
            }
        }
        m_jRadioButtonVirtualHost.setSelected(false);
        if ((null != componentZone.getM_sGraphicElementType()) && "nlaVirtualHost".equals(componentZone.getM_sGraphicElementType())) {
            m_jRadioButtonHost.setSelected(false);
            m_jRadioButtonHostService.setSelected(false);
            m_jRadioButtonVirtualHost.setSelected(true);
        } else {
            m_jCVirtualHost.setSelectedIndex(0);
        }
        JPanel jPanelConfHost;
        jPanelConfHost = loadPanelConfObject();
        m_SoundView = new ViewSound();
        m_SoundView.setSelectionXml(componentZone.getM_sXmlExternalId());
        m_SoundView.initJPanelOption();
        JPanel jPanel = new JPanel(new BorderLayout(5, 5));
        jPanel.add(jPanelConfHost, BorderLayout.PAGE_START);
        jPanel.add(m_ViewText.getTextFontPositionJPanel(), BorderLayout.CENTER);
        jPanel.add(m_SoundView.getM_jPanelOption(), BorderLayout.PAGE_END);
        jPanelConf.add(jPanel, BorderLayout.PAGE_START);
    }

    /**
     * Validation for NLA zones. Because of operator precedence, the block runs on (object or text
     * change) with a valid pick, or on a sound change alone. Ids and type are rewritten only for a
     * changed, valid object, and a previous "nla" uid is released. The stored XML is replaced by a
     * new "nla" document holding only the sound settings. ValidSelectArea leaves the change flag
     * to this method.
     */
    public void validSelectNLA() {
        int iBufferHostHostGroupe = 0;
        int iBufferHost = 0;
        int iBufferServiceGroupe = 0;
        int iBufferServiceHost = 0;
        int iBufferService = 0;
        int iBufferVirtualHost = 0;
        boolean isValidate = false;

        if (m_jRadioButtonHost.isSelected()) {
            iBufferHostHostGroupe = m_jCHostHostGroupList.getSelectedIndex();
            iBufferHost = m_jCHostHostList.getSelectedIndex();
            isValidate = 0 != iBufferHost;
        } else if (m_jRadioButtonHostService.isSelected()) {
            iBufferServiceGroupe = m_jCServiceHostGroupList.getSelectedIndex();
            iBufferServiceHost = m_jCServiceHostList.getSelectedIndex();
            iBufferService = m_jCServiceList.getSelectedIndex();
            isValidate = 0 != iBufferService;
        } else if (m_jRadioButtonVirtualHost.isSelected()) {
            iBufferVirtualHost = m_jCVirtualHost.getSelectedIndex();
            isValidate = 0 != iBufferVirtualHost;
        }
        // Validation et création de la réponse XML
        if (((m_bChangeComboObject) || (m_ViewText.isbChange())) && isValidate || (m_SoundView.isbChange())) {
            // Paramétage de l'élément lors du changement de host
            final String sObjectId = m_ElementAreaSelected.getM_sDataUid();
            final String sGraphicElementType = m_ElementAreaSelected.getM_sGraphicElementType();
            if (m_bChangeComboObject && isValidate) {
                if (m_jRadioButtonHost.isSelected()) {
                    m_ElementAreaSelected.setM_sGraphicElementType("nla");
                    m_ElementAreaSelected.setText(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHost - 1).getM_sObjectName());
                    m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHost - 1).setM_bIsSelected(true);
                    m_ElementAreaSelected.setM_sDataUid(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHost - 1).getM_sObjectId());

                } else if (m_jRadioButtonHostService.isSelected()) {
                    m_ElementAreaSelected.setM_sGraphicElementType("nla");
                    m_ElementAreaSelected.setText(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectName());
                    m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).setM_bIsSelected(true);
                    m_ElementAreaSelected.setM_sDataUid(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectId());
                } else if (m_jRadioButtonVirtualHost.isSelected()) {
                    m_ElementAreaSelected.setM_sGraphicElementType("nlaVirtualHost");
                    m_ElementAreaSelected.setText(((CItemString) m_jCVirtualHost.getSelectedItem()).getLabel());
                    m_ElementAreaSelected.setM_sExternal_Id(((CItemString) m_jCVirtualHost.getSelectedItem()).getValue());
                }
                if ((null != sGraphicElementType) && "nla".equals(sGraphicElementType) && (sObjectId != null) && (!sObjectId.isEmpty())) {
                    ServiceMonitoring.unSelectedItems(sObjectId);
                }
            } else if (!isValidate) {
                // Without a valid pick the displayed name is kept.
            } else if (m_jRadioButtonHost.isSelected()) {
                m_ElementAreaSelected.setText(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHost - 1).getM_sObjectName());
            } else if (m_jRadioButtonHostService.isSelected()) {
                m_ElementAreaSelected.setText(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectName());
            } else if (m_jRadioButtonVirtualHost.isSelected()) {
                m_ElementAreaSelected.setText(((CItemString) m_jCVirtualHost.getSelectedItem()).getLabel());
            }
            // DOM
            DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
            DocumentBuilder constructeur = null;
            try {
                constructeur = fabrique.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
            if (null != constructeur) {
                Document domDocument = constructeur.newDocument();
                Element elementRoot = domDocument.createElement("nla");
                domDocument.appendChild(elementRoot);
                if (null != m_SoundView) {
                    elementRoot.appendChild(m_SoundView.getXML(domDocument));
                }
                m_ElementAreaSelected.setM_sXmlExternalId(XMLW3C.documentToString(domDocument));
            }
            m_ElementAreaSelected.setM_bChange(true);
            setChange(true);
        }
        // The combo flag is reset even when nothing was written, so the next dialog starts clean.
        m_bChangeComboObject = false;
        reloadList();
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectDraw(ElementModel element) {
        // Dialog for "draw" areas, reached through ViewMouseListener's hit test and skipped while
        // a frame is open. It mirrors the rectangle dialog with "drawVirtualHost" as the virtual
        // type. It also adds a ViewStatsColor built with the host or service draw stats map,
        // chosen from the radio state, and loaded from the area's XML.
        if (internalFrameIsOpen()) {
            return;
        }
        JPanel jPanelButton = new JPanel(new GridLayout(0, 2, 2, 2));
        jPanelButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new ValidSelectDraw()));
        jPanelButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", exitConfArea));
        m_ViewText.load(element);

        // recuperation du host lié au dessin
        final String sObjectId = element.getM_sDataUid();
        initComboObject(sObjectId, "", false);
        // Récupération de l'id des hosts virtuels dans le cas où le draw serait associé
        final Map<String, VirtualHostModel> arrayVirtualHost = m_componentModel.getM_arrayVirtualHost();
        this.m_jCVirtualHost.removeItemListener(selectComboVirtualHost);
        this.m_jCVirtualHost.removeAllItems();
        this.m_jCVirtualHost.addItem(CBoxItemString.comboItem("", "-- VIRTUAL HOST --"));
        this.m_jCVirtualHost.setSelectedIndex(0);
        for (Map.Entry<String, VirtualHostModel> entry : arrayVirtualHost.entrySet()) {
            final CItemString item = CBoxItemString.comboItem(entry.getKey(), entry.getValue().getVirtualHostName());
            this.m_jCVirtualHost.addItem(item);
            if (entry.getKey().equals(element.getM_sExternal_Id())) {
                this.m_jCVirtualHost.setSelectedItem(item);
            }
        }
        this.m_jRadioButtonVirtualHost.setSelected(false);
        if ((null != element.getM_sGraphicElementType()) && "drawVirtualHost".equals(element.getM_sGraphicElementType())) {
            this.m_jRadioButtonHost.setSelected(false);
            this.m_jRadioButtonHostService.setSelected(false);
            this.m_jRadioButtonVirtualHost.setSelected(true);
        } else {
            this.m_jCVirtualHost.setSelectedIndex(0);
        }
        JPanel jPanelConfHost;
        jPanelConfHost = loadPanelConfObject();
        m_SoundView = new ViewSound();
        m_SoundView.setSelectionXml(element.getM_sXmlExternalId());
        m_SoundView.initJPanelOption();
        m_ViewStatsColor = new ViewStatsColor(null);
        if (m_jRadioButtonHost.isSelected()) {
            m_ViewStatsColor = new ViewStatsColor(new LinkedHashMap<>(GlobalVarApp.hashMapStatsHostDraw));
        } else if (m_jRadioButtonHostService.isSelected() || m_jRadioButtonVirtualHost.isSelected()) {
            m_ViewStatsColor = new ViewStatsColor(new LinkedHashMap<>(GlobalVarApp.hashMapStatsServiceDraw));
        }
        m_ViewStatsColor.setSelectionXml(element.getM_sXmlExternalId());
        JPanel jPanel1 = new JPanel(new BorderLayout(5, 5));
        jPanel1.add(jPanelConfHost, BorderLayout.PAGE_START);
        jPanel1.add(m_ViewText.getTextFontPositionJPanel(), BorderLayout.CENTER);
        jPanel1.add(m_SoundView.getM_jPanelOption(), BorderLayout.PAGE_END);
        JPanel jPanel2 = new JPanel(new BorderLayout(5, 5));
        jPanel2.add(m_ViewStatsColor.getM_jPanelPreview(), BorderLayout.WEST);
        jPanelConf.removeAll();
        jPanelConf.add(jPanel1, BorderLayout.PAGE_START);
        jPanelConf.add(jPanel2, BorderLayout.CENTER);
        jPanelConf.add(jPanelButton, BorderLayout.PAGE_END);
        buildContentPaneOption(jPanelConf, false);
    }

    /**
     * Runs on (object or text change) with a valid pick, or on a sound or stats-colour change. The
     * existing XML is parsed. Its "parameters" and "sounds" elements under the root are replaced
     * from the views. The style of the path child whose type is "end" is set from the end combo,
     * or such a child is appended to the first path. UIDraw then rewrites the XML from the path
     * and shape.
     */
    public class ValidSelectDraw implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent ev) {
            int iBufferHostHostGroupe = 0;
            int iBufferHost = 0;
            int iBufferServiceGroupe = 0;
            int iBufferServiceHost = 0;
            int iBufferService = 0;
            int iBufferVirtualHost = 0;
            boolean isValidate = false;
            ElementArea element = m_ElementAreaSelected;
            if (m_jRadioButtonHost.isSelected()) {
                iBufferHostHostGroupe = m_jCHostHostGroupList.getSelectedIndex();
                iBufferHost = m_jCHostHostList.getSelectedIndex();
                isValidate = 0 != iBufferHost;
            } else if (m_jRadioButtonHostService.isSelected()) {
                iBufferServiceGroupe = m_jCServiceHostGroupList.getSelectedIndex();
                iBufferServiceHost = m_jCServiceHostList.getSelectedIndex();
                iBufferService = m_jCServiceList.getSelectedIndex();
                isValidate = 0 != iBufferService;
            } else if (m_jRadioButtonVirtualHost.isSelected()) {
                iBufferVirtualHost = m_jCVirtualHost.getSelectedIndex();
                isValidate = 0 != iBufferVirtualHost;
            }
            if (((m_bChangeComboObject) || (m_ViewText.isbChange())) && isValidate || (m_SoundView.isbChange()) || (m_ViewStatsColor.isbChange())) {
                // Paramétage de l'élément lors du changement de host
                final String sObjectId = element.getM_sDataUid();
                final String sGraphicElementType = element.getM_sGraphicElementType();

                if (m_bChangeComboObject && isValidate) {
                    if (m_jRadioButtonHost.isSelected()) {
                        element.setM_sGraphicElementType("draw");
                        element.setText(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHost - 1).getM_sObjectName());
                        m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHost - 1).setM_bIsSelected(true);
                        element.setM_sDataUid(m_componentModel.getM_arrayHostGrp().get(iBufferHostHostGroupe - 1).getElementsChilds().get(iBufferHost - 1).getM_sObjectId());

                    } else if (m_jRadioButtonHostService.isSelected()) {
                        element.setM_sGraphicElementType("draw");
                        element.setText(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectName());
                        m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).setM_bIsSelected(true);
                        element.setM_sDataUid(m_componentModel.getM_arrayHostGrp().get(iBufferServiceGroupe - 1).getElementsChilds().get(iBufferServiceHost - 1).getElementsChilds().get(iBufferService - 1).getM_sObjectId());
                    } else if (m_jRadioButtonVirtualHost.isSelected()) {
                        element.setM_sGraphicElementType("drawVirtualHost");
                        element.setText(((CItemString) m_jCVirtualHost.getSelectedItem()).getLabel());
                        element.setM_sExternal_Id(((CItemString) m_jCVirtualHost.getSelectedItem()).getValue());
                    }
                    if ((null != sGraphicElementType) && "draw".equals(sGraphicElementType) && (sObjectId != null) && (!sObjectId.isEmpty())) {
                        ServiceMonitoring.unSelectedItems(sObjectId);
                    }
                }
                m_ViewText.update(element);
                element.initFont(m_componentModel.getM_dZoom());
                if (!"[NAME]".equals(element.getM_sText())) {
                    element.setText(element.getM_sText());
                }

                DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
                // Options de protection contre les failles XXE.
                fabrique.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                fabrique.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
                DocumentBuilder constructeur = null;
                try {
                    constructeur = fabrique.newDocumentBuilder();
                } catch (ParserConfigurationException e) {
                    AppLogger.getLogger().error("NAS : ", e);
                }
                if (null != constructeur) {
                    Document domDocument = constructeur.newDocument();
                    try {
                        // The element's current XML is parsed so that path data which no view here
                        // edits is kept. On a parse error the error is logged and the work
                        // continues on the empty document created above.
                        ByteArrayInputStream stream = new ByteArrayInputStream(element.getM_sXmlExternalId().getBytes(StandardCharsets.UTF_8));
                        domDocument = constructeur.parse(stream);
                    } catch (SAXException | IOException e) {
                        AppLogger.getLogger().error("NAS : ", e);
                    }
                    if (null != m_ViewStatsColor) {
                        NodeList oldChild = domDocument.getElementsByTagName("parameters");
                        int iLenght = oldChild.getLength();
                        for (int icount = 0; icount < iLenght; icount++) {
                            domDocument.getFirstChild().removeChild(oldChild.item(icount));
                        }
                        domDocument.getFirstChild().appendChild(m_ViewStatsColor.getXML(domDocument));
                        boolean hasEnd = false;
                        final String sEnd = m_ViewStatsColor.m_jComboEnd.getSelectedItem().toString();
                        NodeList nodeListPath = domDocument.getElementsByTagName("path");
                        iLenght = nodeListPath.getLength();
                        for (int icount = 0; icount < iLenght; icount++) {
                            NodeList oldelements = nodeListPath.item(icount).getChildNodes();
                            int iLenght2 = oldelements.getLength();
                            for (int icount2 = 0; icount2 < iLenght2; icount2++) {
                                if (oldelements.item(icount2).getAttributes().getNamedItem("type") != null && oldelements.item(icount2).getAttributes().getNamedItem("type").getNodeValue().equals("end")) {
                                    domDocument.getElementsByTagName("path").item(icount).getChildNodes().item(icount2).getAttributes().getNamedItem("style").setNodeValue(sEnd);
                                    hasEnd = true;
                                }
                            }
                        }
                        // An end element is created only when none was found and the end combo
                        // holds a non-empty style.
                        if (!hasEnd && (!sEnd.isEmpty())) {
                            final Element elements = domDocument.createElement("elements");
                            elements.setAttribute("type", "end");
                            elements.setAttribute("style", sEnd);
                            domDocument.getElementsByTagName("path").item(0).appendChild(elements);
                        }
                    }
                    if (null != m_SoundView) {
                        NodeList oldChild = domDocument.getElementsByTagName("sounds");
                        int iLenght = oldChild.getLength();
                        for (int icount = 0; icount < iLenght; icount++) {
                            domDocument.getFirstChild().removeChild(oldChild.item(icount));
                        }
                        domDocument.getFirstChild().appendChild(m_SoundView.getXML(domDocument));
                    }
                    element.setM_sXmlExternalId(XMLW3C.documentToString(domDocument));
                    final UIDraw uIDraw = new UIDraw();
                    final String sPath = uIDraw.getPathAndShape(element.getM_sXmlExternalId());
                    element.setM_sXmlExternalId(sPath);
                }
                element.prepareElement();
                element.setM_bChange(true);
                setChange(true);
            } else if ((element.getM_sDataUid() != null) && (element.getM_sDataUid().isEmpty()) && (element.getM_iGraphicElementId() == -1)
                    && ((element.getM_sExternal_Id() != null) && (element.getM_sExternal_Id().isEmpty()))) {
                element.setBackground(Color.white);
            }
            element.repaint();
            m_bChangeComboObject = false;
            reloadList();
            closeInternalFrame();
        }
    }
    /**
     * Metric panel reused by every graph dialog; selectZoneGraph empties and relays it each time.
     */
    private final JPanel panelPerfData = new JPanel();

    /**
     *
     * @param componentZone ElementArea
     */
    public void selectZoneGraph(ElementArea componentZone) {
        // Builds the graph dialog. It preselects the zone's service in forced-free mode, restores
        // graph time and type, and moves the service list to the graph listener, removing before
        // adding so no duplicates remain. It lists the chosen service's metrics: check boxes for
        // "xy" graphs, or grouped radios that allow one metric for other types. It expects
        // m_ElementAreaSelected to be set and jPanelConf cleared by the caller.
        m_ViewGraph = new ViewGraph(componentZone);
        // recuperation du service lié au graphe
        initComboObject(componentZone.getM_sDataUid(), "", false);
        ModelGraph.setSelectedGraphTime(componentZone.getM_iGraphDuration());
        ModelGraph.setSelectedGraphType(componentZone.getM_sGraphType());
        m_jCServiceHostGroupList.setEnabled(true);
        m_jCServiceHostList.setEnabled(true);
        m_jCServiceList.setEnabled(true);
        m_ElementAreaSelected.setM_sGraphType(ModelGraph.getGraphType());
        ModelGraph.getComboGraphType().removeItemListener(selectComboElementGraph);
        ModelGraph.getComboGraphType().addItemListener(selectComboElementGraph);
        m_jCServiceList.removeItemListener(selectComboElement);
        m_jCServiceList.removeItemListener(selectComboElementGraph);
        m_jCServiceList.addItemListener(selectComboElementGraph);
        jSCheckBoxPerfData= new ArrayList<>();
        jSRadioPerfData =  new ArrayList<>();
        // Only "xy" graphs use a time range, so the time combo is hidden for other types.
        if (componentZone.getM_sGraphType().equals("xy")) {
            ModelGraph.getComboGraphTime().setVisible(true);
        } else {
            ModelGraph.getComboGraphTime().setVisible(false);
        }
        if ((null != componentZone.getM_sGraphType()) && (null != componentZone.getM_sDataUid()) && (m_jCServiceHostGroupList.getSelectedIndex() != 0)) {
            final List<String> metrics = m_componentModel.getM_arrayHostGrp().get(m_jCServiceHostGroupList.getSelectedIndex() - 1).getElementsChilds().get(m_jCServiceHostList.getSelectedIndex() - 1).getElementsChilds().get(m_jCServiceList.getSelectedIndex() - 1).getMetrics();
            for (String metric : metrics) {
                jSCheckBoxPerfData.add(new JSCheckBox(metric));
                jSRadioPerfData.add(new JSRadioButton(metric));
            }
        }
        // Two row entries per metric: 1 pixel at even indices and preferred size at odd ones.
        // Three metrics give {1, P, 1, P, 1, P}, and the boxes go on rows 1, 3 and 5.
        final double[] dRowTab = new double[(jSCheckBoxPerfData.size() * 2)];
        for (int iCount= 0; iCount < dRowTab.length; iCount++) {
            if (0 != iCount % 2) {
                dRowTab[iCount] = TableLayout.PREFERRED;
            } else {
                dRowTab[iCount] = 1;
            }
        }

        final double[][] sizePerfData = {{2, TableLayout.PREFERRED, 2},dRowTab};
        panelPerfData.removeAll();
        panelPerfData.setLayout(new TableLayout(sizePerfData));
        int iline = 1;
        if (componentZone.getM_sGraphType().equals("xy")) {
            for (JSCheckBox box: jSCheckBoxPerfData) {
                panelPerfData.add(box, "1,"+iline);
                iline = iline + 2;
            }
        } else {
            ButtonGroup jButtonGroup = new ButtonGroup();
            for (JSRadioButton box: jSRadioPerfData) {
                panelPerfData.add(box, "1,"+iline);
                jButtonGroup.add(box);
                iline = iline + 2;
            }
        }
        double[][] sizeJPanelObject = {{2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2},
        {2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
            TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
            TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
            TableLayout.PREFERRED, 2}};
        JPanel jPanelConfHost = new JPanel(new TableLayout(sizeJPanelObject));

        jPanelConfHost.add(new JSLLegend("LABEL_FIELD_GRAPH_TITLE"), "1,1");
        jPanelConfHost.add(m_ViewText.getTextfieldLabelText(), "3,1");
        jPanelConfHost.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"), "1,3");
        jPanelConfHost.add(m_ViewText.getComboFont(), "3,3");
        jPanelConfHost.add(new JSLLegend("LABEL_NAME_STYLE_TYPE"), "1,5");
        jPanelConfHost.add(m_ViewText.getComboFontStyle(), "3,5");
        jPanelConfHost.add(new JSLLegend("LABEL_NAME_STYLE_SIZE"), "1,7");
        jPanelConfHost.add(m_ViewText.getComboFontSize(), "3,7");
        jPanelConfHost.add(new JSLLegend("LABEL_LIST_SERVICE"), "1,9");
        jPanelConfHost.add(m_jCServiceHostGroupList, "3,9");
        jPanelConfHost.add(m_jCServiceHostList, "3,11");
        jPanelConfHost.add(m_jCServiceList, "3,13");
         if (!jSCheckBoxPerfData.isEmpty()) {
            jPanelConfHost.add(new JSLLegend("Metric(s)"), "1,15");
            jPanelConfHost.add(panelPerfData, "3,15");
         }
    
        jPanelConf.add((jPanelConfHost), BorderLayout.WEST);
        jPanelConf.add(m_ViewGraph, BorderLayout.EAST);
    }

    /**
     * Does nothing when no filter combo exists. With a rule chosen in the filter, the type combo
     * lists that rule's output stack ids and preselects the one stored as the area's XML id. With
     * the filter on its placeholder, only a "-1" placeholder is offered. ValidSelectArea later
     * stores the selected value as the area's XML id.
     */
    public void selectZoneStacks(ElementModel element) {
        if (null == m_jCFilter) {
            return;
        }
        if (m_jCFilter.getSelectedIndex() != 0) {
            final String sRules = ModelPredictifStack.getArrayRuleKeys()[m_jCFilter.getSelectedIndex() - 1];
            m_jComboStacksType = new JComboBox<>();
            m_jComboStacksType.addItem(CBoxItemString.comboItem("-1", "COMBO_ITEM_TYPE"));
            String[] stackIds = ModelPredictifStack.getArrayOutputStackIds().get(sRules);
            for (String sStackId : stackIds) {
                final CItemString item = CBoxItemString.comboItem(sStackId, sStackId);
                m_jComboStacksType.addItem(item);
                if (element.getM_sXmlExternalId().equals(sStackId)) {
                    m_jComboStacksType.setSelectedItem(item);
                }
            }
        } else {
             m_jComboStacksType = new JComboBox<>();
             m_jComboStacksType.addItem(CBoxItemString.comboItem("-1", "COMBO_ITEM_FILTER"));
        }
        double[][] sizeSelectHostFont = {{2, TableLayout.FILL, 2, TableLayout.FILL, 2},
        {2, TableLayout.PREFERRED, 2,
            TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2, TableLayout.PREFERRED,
            2, TableLayout.PREFERRED, 2}};
        JPanel jPanelConfFont = new JPanel(new TableLayout(sizeSelectHostFont));
        jPanelConfFont.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"), "1,1");
        jPanelConfFont.add(m_ViewText.getComboFont(), "3,1");
        jPanelConfFont.add(new JSLLegend("LABEL_NAME_STYLE_TYPE"), "1,3");
        jPanelConfFont.add(m_ViewText.getComboFontStyle(), "3,3");
        jPanelConfFont.add(new JSLLegend("LABEL_NAME_STYLE_SIZE"), "1,5");
        jPanelConfFont.add(m_ViewText.getComboFontSize(), "3,5");
        jPanelConfFont.add(new JSLLegend("HEADER_LABEL_TYPE"), "1,7");
        jPanelConfFont.add(m_jComboStacksType, "3,7");
        jPanelConfFont.add(new JSLLegend("GLABAL_TITLE"), "1,9");
        jPanelConfFont.add(m_ViewText.getTextfieldLabelText(), "3,9");
        jPanelConf.add(jPanelConfFont, BorderLayout.PAGE_START);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneInfo(ElementModel element) {
        // Info areas use the image view without a stats map and take their text settings from the
        // stored XML. The second add has no constraint, and BorderLayout places such a component
        // in the centre.
        m_ImageViewStats.clearImageView(null);
        m_ImageViewStats.setSelection(element.getM_sIcon());
        m_ViewText.setView(m_ImageViewStats);
        m_ViewText.setXml(element.getM_sXmlExternalId());
        double[][] sizeJPanelTextIcon = {{2, 600, 2}, {2, TableLayout.PREFERRED, 2, 600, 2}};
        JPanel jPanelConfTextIcon = new JPanel(new TableLayout(sizeJPanelTextIcon));
        jPanelConfTextIcon.add(m_ImageViewStats.getM_jPanelOption(), "1,1");
        jPanelConfTextIcon.add(m_ImageViewStats.getM_jPanelPreview(), "1,3");
        jPanelConf.add(m_ViewText.getTextFontPositionScrollJPanel(), BorderLayout.WEST);
        jPanelConf.add(jPanelConfTextIcon);
    }

    /**
     *
     * @param element
     */
    public void selectWorkflow(ElementModel element) {
        // This and the similar helpers below build their option view from the area's stored XML,
        // with the text panel on the left. ValidSelectArea reads getXML back from the same view
        // field when the dialog is validated.
        m_WorkflowView = new ViewWorkflow(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_WorkflowView.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneTimeLine(ElementModel element) {
        m_TimeLineView = new ViewTimeLine(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_TimeLineView.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneConductorTrain(ElementModel element) {
        m_ViewConductorTrain = new ViewConductorTrain(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewConductorTrain.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneConductorAlerts(ElementModel element) {
        m_ViewConductorAlerts = new ViewConductorAlerts(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewConductorAlerts.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneEventBoard(ElementModel element) {
        m_ViewEventBoard = new ViewEventBoard(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewEventBoard.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneFilteredRect(ElementModel element) {
        m_ViewFilteredRect = new ViewFilteredRect(element.getM_sXmlExternalId(), m_componentModel.getM_arrayHostGrp());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewFilteredRect.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneOsMap(ElementModel element) {
        m_ViewOsMap = new ViewOsMap(element.getM_sXmlExternalId(), m_componentModel.getM_arrayHostGrp());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewOsMap.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneEventsGroupSummaries(ElementModel element) {
        m_ViewEventsGroupSummaries = new ViewEventsGroupSummaries(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewEventsGroupSummaries.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneEventsGroupCounters(ElementModel element) {
        m_ViewEventsGroupCounters = new ViewEventsGroupCounters(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewEventsGroupCounters.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneWorkflowSubtitleAlerts(ElementModel element) {
        m_ViewWorkflowSubtitleAlerts = new ViewWorkflowSubtitleAlert(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewWorkflowSubtitleAlerts.getjScrollPaneOption(), BorderLayout.CENTER);
    }

    /**
     *
     * @param element ElementModel
     */
    public void selectZoneWidget(ElementModel element) {
        m_ViewWidget = new ViewWidgetAssignement(m_componentModel.getM_arrayWidget(), element.getM_sExternal_Id(), element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.WEST);
        jPanelConf.add(m_ViewWidget.getM_jPanelMain(), BorderLayout.CENTER);
    }

    /**
     * Detail areas only edit the text settings, so no option view is created.
     */
    public void selectZoneDetail() {
        jPanelConf.add(m_ViewText.getTextFontJPanel(), BorderLayout.PAGE_START);
    }

    /**
     * @param element ElementModel
     */
    public void selectZoneEventsLogs(ElementModel element) {
        // Events-log areas share one XML between the text settings and the log view;
        // ValidSelectArea merges them back through getXmlInfoEventsLog.
        m_ViewText.setXml(element.getM_sXmlExternalId());
        m_EventsLogView = new ViewEventsLog(element.getM_sXmlExternalId());
        jPanelConf.add(m_ViewText.getTextFontPositionEventsLogJPanel(), BorderLayout.PAGE_START);
        jPanelConf.add(m_EventsLogView, BorderLayout.CENTER);
    }

    /**
     * Listener + Selected Element
     */
    public class SelectedArea extends MouseAdapter {

        /**
         * Opens the dialog for every area type except "rect" and "draw", which have their own
         * listeners. The panel is cleared, then filled by the helper for the area type. Graphs and
         * widgets get a resizable frame. An empty type only shows a message. An unknown non-empty
         * type still opens a frame holding just the buttons.
         */
        @Override
        public void mouseClicked(MouseEvent event) {
            if (internalFrameIsOpen()) {
                return;
            }
            if (!(event.getComponent() instanceof ElementArea)) {
                return;
            }
            m_ElementAreaSelected = (ElementArea) event.getComponent();
            m_ViewText.load(m_ElementAreaSelected);
            jPanelConf.removeAll();
            boolean isResizable = false;
            switch (m_ElementAreaSelected.getM_sGraphicAreaType()) {
                case "graphs":
                    selectZoneGraph(m_ElementAreaSelected);
                    isResizable = true;
                    break;
                case "nla":
                    selectZoneNLA(m_ElementAreaSelected);
                    break;
                case "widget":
                    selectZoneWidget(m_ElementAreaSelected);
                    isResizable = true;
                    break;
                case "details":
                case "detailspages":
                    selectZoneDetail();
                    break;
                case "eventslog":
                    selectZoneEventsLogs(m_ElementAreaSelected);
                    break;
                case "infos":
                    selectZoneInfo(m_ElementAreaSelected);
                    break;
                case "workflow":
                    selectWorkflow(m_ElementAreaSelected);
                    break;
                case "timeline":
                    selectZoneTimeLine(m_ElementAreaSelected);
                    break;
                case "eventGroupSummaries":
                    selectZoneEventsGroupSummaries(m_ElementAreaSelected);
                    break;
                case "eventGroupCounters":
                    selectZoneEventsGroupCounters(m_ElementAreaSelected);
                    break;
                case "workflowSubtitleAlerts":
                    selectZoneWorkflowSubtitleAlerts(m_ElementAreaSelected);
                    break;
                case "eventboard":
                    selectZoneEventBoard(m_ElementAreaSelected);
                    break;
                case "stack":
                    selectZoneStacks(m_ElementAreaSelected);
                    break;
                case "filteredRect":
                    selectZoneFilteredRect(m_ElementAreaSelected);
                    break;
                case "osMap":
                    selectZoneOsMap(m_ElementAreaSelected);
                    break;
                case "conductorTrain":
                    selectZoneConductorTrain(m_ElementAreaSelected);
                    break;
                case "conductorAlerts":
                    selectZoneConductorAlerts(m_ElementAreaSelected);
                    break;
                default:
                    break;
            }
            if (m_ElementAreaSelected.getM_sGraphicAreaType().isEmpty()) {
                JSOptionDialog.jOMessageDialog("LABEL_UNCKNOWN_MESSAGE", "LABEL_UNCKNOWN_TITLE", JOptionPane.INFORMATION_MESSAGE);
            } else {
                jPanelConf.add(jPanelConfButton, BorderLayout.PAGE_END);
                jPanelConf.revalidate();
                buildContentPaneOption(jPanelConf, isResizable);
                m_ViewText.initPreview();
            }
        }
    }

    /**
     * Valide Area Selectionne
     */
    public class ValidSelectArea implements ActionListener {

        /**
         * Writes each type's dialog values back into the selected area. Graphs need a complete
         * service selection and widgets a non-placeholder widget; otherwise their stored values
         * stay. Several types also pass the new XML to putXML. Text, font at the current zoom, the
         * "[NAME]" rule, prepareElement and repaint apply to every type. The selection is then
         * cleared and the frame closed.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean isNla = false;
            switch (m_ElementAreaSelected.getM_sGraphicAreaType()) {
                case "details":
                    break;
                case "detailspages":
                    break;
                case "graphs":
                    if (0 != m_jCServiceHostGroupList.getSelectedIndex() && 0 != m_jCServiceHostList.getSelectedIndex() && 0 != m_jCServiceList.getSelectedIndex()) {
                        m_ElementAreaSelected.setM_sDataUid(m_componentModel.getM_arrayHostGrp().get(m_jCServiceHostGroupList.getSelectedIndex() - 1).getElementsChilds().get(m_jCServiceHostList.getSelectedIndex() - 1).getElementsChilds().get(m_jCServiceList.getSelectedIndex() - 1).getM_sObjectId());
                        m_ElementAreaSelected.setM_iGraphDuration(ModelGraph.getGraphTime());
                        m_ElementAreaSelected.setM_sGraphType(ModelGraph.getGraphType());
                        m_ElementAreaSelected.setM_sXmlExternalId(m_ViewGraph.getXML());
                    }
                    break;
                case "widget":
                    if (0 != m_ViewWidget.getM_jComboWidget().getSelectedIndex()) {
                        m_ElementAreaSelected.setM_sExternal_Id(m_ViewWidget.getSelectedWidget());
                        m_ElementAreaSelected.setM_sXmlExternalId(m_ViewWidget.getXML());
                    }
                    break;
                case "nla":
                    validSelectNLA();
                    isNla = true;
                    break;
                case "infos":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewText.getXmlInfo());
                    // affectation de l'icône
                    if ("simple".equals(m_ImageViewStats.getM_mode())) {
                        m_ElementAreaSelected.setM_sIcon(m_ImageViewStats.getImageMultiplePathDefault());
                    }
                    final String imgURL = AppImages.getImagePath(m_ElementAreaSelected.getM_sIcon());
                    if (null != imgURL) {
                        m_ElementAreaSelected.setImage(imgURL, true);
                    } else {
                        m_ElementAreaSelected.setIcon(null);
                    }
                    break;
                case "eventslog":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewText.getXmlInfoEventsLog(m_EventsLogView.getXML()));
                    break;
                case "workflow":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_WorkflowView.getXML());
                    break;
                case "timeline":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_TimeLineView.getXML());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "eventGroupSummaries":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewEventsGroupSummaries.getXML());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "eventGroupCounters":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewEventsGroupCounters.getXML());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "eventboard":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewEventBoard.getXML());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "filteredRect":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewFilteredRect.getXML());
                    m_ElementAreaSelected.setM_sZoneExtendedConfiguration(m_ElementAreaSelected.getM_sXmlExternalId());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "osMap":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewOsMap.getXML());
                    m_ElementAreaSelected.setM_sZoneExtendedConfiguration(m_ElementAreaSelected.getM_sXmlExternalId());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "stack":
                    m_ElementAreaSelected.setM_sXmlExternalId(((CItemString) m_jComboStacksType.getSelectedItem()).getValue());
                    break;
                case "conductorTrain":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewConductorTrain.getXML());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "conductorAlerts":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewConductorAlerts.getXML());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                case "workflowSubtitleAlerts":
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewWorkflowSubtitleAlerts.getXML());
                    m_ElementAreaSelected.putXML(m_ElementAreaSelected.getM_sXmlExternalId());
                    break;
                default:
                    break;
            }
            // validSelectNLA sets the change flag itself, and only when something changed, so it
            // is not forced here for NLA zones.
            if (!isNla) {
                m_ElementAreaSelected.setM_bChange(true);
                setChange(true);
            }
            m_ViewText.update(m_ElementAreaSelected);
            m_ElementAreaSelected.initFont(m_componentModel.getM_dZoom());
            if (!"[NAME]".equals(m_ElementAreaSelected.getM_sText())) {
                m_ElementAreaSelected.setText(m_ElementAreaSelected.getM_sText());
            }
            m_ElementAreaSelected.prepareElement();
            m_ElementAreaSelected.validate();
            m_ElementAreaSelected.repaint();
            m_ElementAreaSelected = null;
            closeInternalFrame();
        }
    }

    /**
     * Quitte le menu de configuration de l'area
     */
    public class ExitConfArea implements ActionListener {

        /**
         * Closes without writing anything. Clearing the selection and the combo flag keeps the
         * next dialog from acting on this one's state.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            m_bChangeComboObject = false;
            m_ElementAreaSelected = null;
            closeInternalFrame();

        }
    }

    /**
     * Listener on jComboHostGroup en Host
     */
    public class SelectComboHostHostGroup implements ItemListener {

        /**
         * Refills the host combo with the chosen group's hosts, coloured by whether each is
         * already assigned. Only a real group, index above 0, marks the object as changed.
         * Choosing the placeholder leaves just "-- HOST --".
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (ItemEvent.SELECTED != event.getStateChange()) {
                return;
            }

            int iItemComboHostHostGroupe = m_jCHostHostGroupList.getSelectedIndex();
            m_jCHostHostList.removeAllItems();
            m_jCHostHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,"-- HOST --"));
 
            if (iItemComboHostHostGroupe > 0) {
                m_bChangeComboObject = true;
                iItemComboHostHostGroupe--;
         
                List<MonitoringElement> hostGroup=m_componentModel.getM_arrayHostGrp()
                .get(iItemComboHostHostGroupe).getElementsChilds();
                for (MonitoringElement nagiosElement: hostGroup) {
                    if(nagiosElement.isM_bIsSelected()) {
                        m_jCHostHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO_SELECTED,nagiosElement.getM_sObjectName()));
                    }
                    else {
                         m_jCHostHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,nagiosElement.getM_sObjectName()));
                    }
                }
            }
        }
    }

    /**
     * Listener on jComboHostGroup en Service
     */
    public class SelectComboServiceHostGroup implements ItemListener {

        /**
         * Stores the chosen group as a 0-based index in the shared field for
         * SelectComboServiceHost. It refills the host combo with m_bAddListeServiceHost raised, so
         * the refill's own selection events are ignored. The service combo is cleared with its
         * listeners detached. Graph areas get SelectComboElementGraph instead of
         * SelectComboElement on the service combo.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (ItemEvent.SELECTED != event.getStateChange()) {
                return;
            }

            m_iItemComboServiceHostGroupe = m_jCServiceHostGroupList.getSelectedIndex();
            m_bAddListeServiceHost = true;

            m_jCServiceHostList.removeAllItems();
            m_jCServiceHostList.addItem("-- HOST --");

            m_jCServiceList.removeItemListener(selectComboElement);
            m_jCServiceList.removeItemListener(selectComboElementGraph);
            m_jCServiceList.removeAllItems();
            m_jCServiceList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,"-- SERVICE --"));

            if (m_iItemComboServiceHostGroupe > 0) {
                m_bChangeComboObject = true;
                m_iItemComboServiceHostGroupe--;

                List<MonitoringElement> host=m_componentModel.getM_arrayHostGrp()
                        .get(m_iItemComboServiceHostGroupe).getElementsChilds();

                for (MonitoringElement nagiosElement: host) {
                    m_sBuilder.setLength(0);
                    if ("/".equals(nagiosElement.getM_sObjectName())) {
                        m_sBuilder.append("./");
                    } else {
                        m_sBuilder.append(nagiosElement.getM_sObjectName());
                    }
                    if(nagiosElement.isM_bIsSelected()) {
                        m_jCServiceHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO_SELECTED,m_sBuilder.toString()));
                    }
                    else {
                         m_jCServiceHostList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,m_sBuilder.toString()));
                    }
                
                }
            }
            m_bAddListeServiceHost = false;
            m_jCServiceList.addItemListener(selectComboElement);
            if ((m_ElementAreaSelected != null) && m_ElementAreaSelected.getM_sGraphicAreaType().equals("graphs")) {
                m_jCServiceList.removeItemListener(selectComboElement);
                m_jCServiceList.removeItemListener(selectComboElementGraph);
                m_jCServiceList.addItemListener(selectComboElementGraph);
            }
        }
    }

    /**
     * listener on jComboHost en Service
     */
    public class SelectComboServiceHost implements ItemListener {

        /**
         * Loads the services of the chosen host, using the group index saved by
         * SelectComboServiceHostGroup, so the group must be chosen first. The service combo's
         * listeners are detached during the refill. Names use "./" for "/" and are cut to 100
         * characters, the same as in initComboObject, so the indices line up.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (ItemEvent.SELECTED != event.getStateChange()) {
                return;
            }

            int iItemComboServiceHost = m_jCServiceHostList.getSelectedIndex();
            m_jCServiceList.removeItemListener(selectComboElement);
            m_jCServiceList.removeItemListener(selectComboElementGraph);
            m_jCServiceList.removeAllItems();
            m_jCServiceList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,"-- SERVICE --"));

            if (!m_bAddListeServiceHost) {
                m_bChangeComboObject = true;
                if (iItemComboServiceHost > 0) {
                    iItemComboServiceHost--;

                    List<MonitoringElement> services=m_componentModel.getM_arrayHostGrp()
                    .get(m_iItemComboServiceHostGroupe).getElementsChilds()
                    .get(iItemComboServiceHost).getElementsChilds();
                
                    for (MonitoringElement nagiosElement: services) {
                        m_sBuilder.setLength(0);
                        if ("/".equals(nagiosElement.getM_sObjectName())) {
                            m_sBuilder.append("./");
                      } else {
                            m_sBuilder.append(nagiosElement.getM_sObjectName());
                        }
                        String val = m_sBuilder.toString();
                        val = val.substring(0, Math.min(val.length(), 100));
                        if(nagiosElement.isM_bIsSelected()) {
                            m_jCServiceList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO_SELECTED,val));
                        }
                        else {
                             m_jCServiceList.addItem(new CItem(GlobalVarApp.COLOR_FG_COMBO,val));
                        }
                    }

                }
            }
            m_jCServiceList.addItemListener(selectComboElement);
            if ((m_ElementAreaSelected != null) && m_ElementAreaSelected.getM_sGraphicAreaType().equals("graphs")) {
                m_jCServiceList.removeItemListener(selectComboElement);
                m_jCServiceList.removeItemListener(selectComboElementGraph);
                m_jCServiceList.addItemListener(selectComboElementGraph);
            }
        }
    }

    /**
     * Listener on m_jCVirtualHost
     */
    public class SelectComboVirtualHost implements ItemListener {

        /**
         * The value 1 is ItemEvent.SELECTED. The flag ends true only for a real virtual host, so
         * going back to the placeholder cancels the change.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (1 == event.getStateChange()) {
                m_bChangeComboObject = (m_jCVirtualHost.getSelectedIndex() > 0);
            }
        }
    }

    /**
     * listener on JCombo Elements
     */
    public class SelectComboElement implements ItemListener {

        /**
         * Any new selection in a host or service combo counts as an object change for the Valid*
         * listeners.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (1 == event.getStateChange()) {
                m_bChangeComboObject = true;
            }
        }
    }

    /**
     * listener on JCombo Elements in Graph
     */

    public class SelectComboElementGraph implements ItemListener {

        /**
         * For graph areas, a new service or graph type is written to the area at once: uid when
         * the service path is complete, plus type, duration and the current ViewGraph XML. The
         * dialog is then rebuilt through selectZoneGraph so the metric list follows the service.
         * initComboObject detaches the service listeners before refilling, so this rebuild does
         * not fire the listener again.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (1 == event.getStateChange()) {
                m_bChangeComboObject = true;
                if ((m_ElementAreaSelected != null) && m_ElementAreaSelected.getM_sGraphicAreaType().equals("graphs")) {
                    if (0 != m_jCServiceHostGroupList.getSelectedIndex() && 0 != m_jCServiceHostList.getSelectedIndex() && 0 != m_jCServiceList.getSelectedIndex()) {
                                m_ElementAreaSelected.setM_sDataUid(
                                m_componentModel.getM_arrayHostGrp()
                                        .get(m_jCServiceHostGroupList.getSelectedIndex() - 1).getElementsChilds()
                                        .get(m_jCServiceHostList.getSelectedIndex() - 1).getElementsChilds()
                                        .get(m_jCServiceList.getSelectedIndex() - 1).getM_sObjectId());
                    }

                    m_ElementAreaSelected.setM_sGraphType(ModelGraph.getGraphType());
                    m_ElementAreaSelected.setM_iGraphDuration(ModelGraph.getGraphTime());
                    m_ElementAreaSelected.setM_sGraphType(ModelGraph.getGraphType());
                    m_ElementAreaSelected.setM_sXmlExternalId(m_ViewGraph.getXML());

                    jPanelConf.removeAll();
                    selectZoneGraph(m_ElementAreaSelected);
                    jPanelConf.add(jPanelConfButton, BorderLayout.PAGE_END);

                    jPanelConf.revalidate(); // Update panel
                    repaint();

                    m_ViewText.initPreview();
                    revalidateDesktop();
                }
            }
        }
    }

    /**
     * listener on JPanel HostService
     */
    public class SelectRadioButton implements ItemListener {

        /**
         * Disables all object combos, then enables only those of the chosen mode. The image and
         * colour stats maps switch to host or service maps as fresh copies; virtual host mode uses
         * the service maps.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (ItemEvent.SELECTED != event.getStateChange()) {
                return;
            }
            m_jCHostHostGroupList.setEnabled(false);
            m_jCHostHostList.setEnabled(false);
            m_jCServiceHostGroupList.setEnabled(false);
            m_jCServiceHostList.setEnabled(false);
            m_jCServiceList.setEnabled(false);
            m_jCVirtualHost.setEnabled(false);
            if (m_jRadioButtonHost.isSelected()) {
                m_jCHostHostGroupList.setEnabled(true);
                m_ImageViewStats.setM_sStats(new LinkedHashMap<>(GlobalVarApp.hashMapStatsHost));
                if (null != m_ViewStatsColor) {
                    m_ViewStatsColor.setM_sStats(new LinkedHashMap<>(GlobalVarApp.hashMapStatsHostDraw));
                }
                m_jCHostHostList.setEnabled(true);
            } else if (m_jRadioButtonHostService.isSelected()) {
                m_ImageViewStats.setM_sStats(new LinkedHashMap<>(GlobalVarApp.hashMapStatsService));
                if (null != m_ViewStatsColor) {
                    m_ViewStatsColor.setM_sStats(new LinkedHashMap<>(GlobalVarApp.hashMapStatsServiceDraw));
                }
                m_jCServiceHostGroupList.setEnabled(true);
                m_jCServiceHostList.setEnabled(true);
                m_jCServiceList.setEnabled(true);
            } else if (m_jRadioButtonVirtualHost.isSelected()) {
                m_ImageViewStats.setM_sStats(new LinkedHashMap<>(GlobalVarApp.hashMapStatsService));
                if (null != m_ViewStatsColor) {
                    m_ViewStatsColor.setM_sStats(new LinkedHashMap<>(GlobalVarApp.hashMapStatsServiceDraw));
                }
                m_jCVirtualHost.setEnabled(true);
            }
        }
    }

    /**
     * The save button goes through runSave, which asks before saving; the keyboard shortcuts call
     * runnableSave directly.
     */
    public class Save implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            runSave(false);
        }
    }

    /**
     * The option dialog returns the index of the clicked button: 0 saves, 1 saves and applies, 2
     * cancels, and CLOSED_OPTION means the window was closed. The save is queued on the executor
     * and the log entry written right away, before the save finishes. When called from a change
     * process, cancelling clears the progress flag.
     */
    @Override
    public void runSave(boolean isOnchangeProcess) {

        // personnalisation des boutons du menu
        final Object[] options = {AppDictionnary.getString("GLOBAL_SAVE"), AppDictionnary.getString("GLOBAL_SAVE_APPLY"), AppDictionnary.getString("GLOBAL_CANCEL")};
        // affichage de la boite de dialogue
        final int iResult = JOptionPane.showOptionDialog(Frame.getFrames()[0], "?", AppDictionnary.getString("GLOBAL_SAVE") + " ?",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[2]);
        if (JOptionPane.CANCEL_OPTION != iResult && JOptionPane.CLOSED_OPTION != iResult) {
            // le deuxième bouton enregistre puis applique la vue
            final boolean bCanApply = 1 == iResult;
            EXECUTOR.execute(() -> runnableSave(bCanApply));
            m_sBuilder.setLength(0);
            m_sBuilder.append("- Action = Alter - View = ");
            m_sBuilder.append(AppVariables.getViewIdSelected());
            AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());
        } else if (isOnchangeProcess) {
            AppDispatch.setIsProgressProcess(false);
        }

    }

    /**
     *
     * @param bCanApply
     */
    public void runnableSave(boolean bCanApply) {
        // Runs on the executor thread with the progress flag raised. When something changed and a
        // filter combo exists, the view's filter row is deleted and, unless the placeholder is
        // selected, inserted again with the chosen rule. The model then applies or saves the view.
        // Only the controller flag is cleared afterwards, so isChange can still report true
        // through the model's flag.
        AppDispatch.setIsProgressProcess(true);
        if(isChange() && (null != m_jCFilter)) {
            RestSqlFilter.deleteViewFilter(AppVariables.getViewIdSelected());
            if(0 !=m_jCFilter.getSelectedIndex()) {
                RestSqlFilter.insertViewFilter(AppVariables.getViewIdSelected(),((CItemString) m_jCFilter.getSelectedItem()).getValue());
            }
        }
        if (bCanApply){
            m_componentModel.applyView();
        } else {
            m_componentModel.saveView();
        }
        setChange(false);
        AppDispatch.setIsProgressProcess(false);
    }

    /**
     * Change Zoom
     */
    public class Zoom implements ItemListener {

        /**
         * The value 1 is ItemEvent.SELECTED, so the zoom is changed once per new choice.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (1 == event.getStateChange()) {
                changeZoom();
            }
        }
    }

    /**
     * Change Combo Zoom
     */
    public void changeZoom() {
        // The repaint of the scroll pane is queued on the event thread, after the current event
        // has finished.
        m_componentModel.setM_dZoom(CBoxItemString.getDoubleSelected(m_jCZoom));
        SwingUtilities.invokeLater(() -> {
            getjScrollPaneCenter().repaint();
        });
    }

    public class Layer implements ItemListener {

        @Override
        public void itemStateChanged(final ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                changeLayer();
            }
        }
    }

    /**
     * The sub-options are enabled only while generation is on. Turning it off clears the include
     * flag in the model and unchecks and disables both sub-options. Every click marks the view
     * changed.
     */
    public class VirtualHostGenerate implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent event) {
            final boolean isSelected = m_jRadioVirtualHost1.isSelected();
            m_componentModel.setM_bHostVirtuelView(isSelected);
            if (isSelected) {
                m_componentModel.setM_bHostVirtuelInclude(m_jRadioVirtualHost2.isSelected());
                m_componentModel.setM_bHostVirtuelOR(m_jRadioVirtualHost3.isSelected());
            } else {
                m_componentModel.setM_bHostVirtuelInclude(false);
                m_jRadioVirtualHost2.setSelected(false);
                m_jRadioVirtualHost3.setSelected(false);
            }
            m_jRadioVirtualHost2.setEnabled(isSelected);
            m_jRadioVirtualHost3.setEnabled(isSelected);
            setChange(true);
        }
    }

    /**
     * Change Layer Tools
     */
    public void changeLayer() {
        // Starts from the view's active panel, so it stays unchanged if no radio is selected, then
        // maps layer radio 0 to panel 2, 1 to 1 and 2 to 0. The element listeners are reloaded
        // afterwards, since the active panel can change which elements should receive clicks.
        int iLayer = m_componentView.getiActivePanel();

        if (m_jRadioLayer0.isSelected()) {
            iLayer = 2;
        } else if (m_jRadioLayer1.isSelected()) {
            iLayer = 1;
        } else if (m_jRadioLayer2.isSelected()) {
            iLayer = 0;
        }
        m_componentView.setiActivePanel(iLayer);
        reloadListenerElement();
        repaint();
    }

    /**
     * After confirmation, every child of every area with children is reset through the model
     * without the reset flag. As a side effect, m_iIdComponentSelected and
     * m_iIdSubComponentSelected end on the last non-null child. The lists are rebuilt once at the
     * end.
     */
    public class RemoveAllRectZone implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            final int iResult = JSOptionDialog.jOConfirmDialog(
                    "DIALOGUE_BOX_SAVE_REMOVE_ALL_RECT_MESSAGE",
                    "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (JOptionPane.YES_OPTION == iResult) {
                for (int iCount1 = 0; iCount1 < m_componentModel.m_arrayElementArea.size(); iCount1++) {
                    if (m_componentModel.m_arrayElementArea.get(iCount1).getM_arrayChildsElement() != null) {
                        for (int iCount2 = 0; iCount2 < m_componentModel.m_arrayElementArea.get(iCount1).getM_arrayChildsElement().size(); iCount2++) {
                            if (m_componentModel.m_arrayElementArea.get(iCount1).getM_arrayChildsElement().get(iCount2) != null) {
                                m_iIdSubComponentSelected = iCount2;
                                m_iIdComponentSelected = iCount1;
                            }
                            m_componentModel.resetElementRect(m_iIdComponentSelected, m_iIdSubComponentSelected, false);
                            setChange(true);
                        }
                    }
                }
                reloadList();
            }
        }
    }

    /**
     * Change Combobox
     */
    public class SelectComboFilter implements ItemListener {

        /**
         * A new filter marks the view changed, which is what makes runnableSave rewrite the filter
         * row.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                setChange(true);
            }
        }
    }

    /**
     *
     * @param componentModel ModelViewAssignment
     */
    public void setM_componentModel(ModelViewAssignment componentModel) {
        // init calls this before the zoom combo and initJButton, which both read the model.
        m_componentModel = componentModel;
    }

    /**
     * The controller flag is tested first, and the model's own flag is consulted only when it is
     * false.
     */
    @Override
    public boolean isChange() {
        if (m_bChange) {
            return m_bChange;
        } else {
            return m_componentModel.isM_bChange();
        }
    }

    @Override
    public void setChange(boolean bChange) {
        m_bChange = bChange;
    }
    /**
     * Removes the application-wide key listener and cancels the inherited timer, so no pending
     * stroke-size task runs after the editor is closed.
     */
    @Override
    public void interrupt() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(m_keyListener);
        if (null != timer) {
            timer.cancel();
        }
    }
}
