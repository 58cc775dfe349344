/*
 * Drives the editing of navigation plans: a list screen of plans, and an edit screen that combines
 * an options panel, a JUNG graph of links between views, the canvas of the open view and a list of
 * the plan's views. Shared state lives in ModelViewNavigation and in maps keyed by view id that
 * hold each list row, its label and its text. Opening a plan runs runnableEdit, which builds rows
 * through getViewList, initViewLabel and initViewList and then calls loadView, which rebuilds
 * graph and canvas and ends in loadPaneEdit. Row, node and element clicks reuse these methods, and
 * saving passes through isValideChange and savePlan.
 */
package fr.fenvavio.nas.controller;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractModalGraphMouse;
import edu.uci.ics.jung.visualization.control.AbstractPopupGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.PickingGraphMousePlugin;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;
import edu.uci.ics.jung.visualization.renderers.Renderer;
import edu.uci.ics.jung.visualization.renderers.VertexLabelAsShapeRenderer;

import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlPlan;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.ws.RestWsControllerClient;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.ModelViewNavigation;
import fr.fenvavio.nas.model.ModelZoom;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.fenvavio.nas.ui.application.AutoCompletion;
import fr.fenvavio.nas.ui.dragdrop.GhostMotionAdapter;
import fr.fenvavio.nas.ui.dragdrop.GhostPictureAdapter;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.fenvavio.nas.views.navigation.NavigationListView;
import fr.fenvavio.nas.views.navigation.NavigationView;
import fr.pelsator.model.nas.PlanDataModel;
import fr.pelsator.model.nas.PlanLinkModel;
import fr.pelsator.model.nas.PlanViewRelationModel;
import fr.pelsator.model.nas.ViewModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.collections15.Transformer;
import org.apache.commons.collections15.functors.ChainedTransformer;

/**
 * ControllerViewNavigation class is the master of the navigation maintenance
 * 
 */
public final class ControllerViewNavigation extends ControllerAppProcessDesktop {

    /**
     * Canvas of the open view. loadView builds a new one and clearView detaches it and sets it
     * back to null, so it stays null until a view is loaded; Layer and ValidateChoice both reach
     * into it.
     */
    public NavigationView          m_View;

    /**
     * Builds the option panel and the plan list that loadPaneList places on the list screen.
     */
    public final NavigationListView m_PlanViewList;

    /**
     * Shared model that holds the plan data map, the selected plan, the selected view, the home
     * view, the zoom and a change flag; every handler here reads or writes it.
     */
    public final ModelViewNavigation   m_Model;
    
    /**
     * Row panel for each view id of the open plan, kept in insertion order. It is created by the
     * first getViewList call, so it is null before that call, and each later call clears and
     * refills it.
     */
    public Map<String, JPanel> m_jPanelListView;
    /**
     * Name label inside each row, stored under the same keys as m_jPanelListView and recoloured
     * together with its row on selection.
     */
    public Map<String, JLabel> m_jLabelListView;

    /**
     * Views the user may add to a plan: the views of the user's group when the user is not a group
     * admin, and all views otherwise. It is fixed once the constructor has built it.
     */
    public final Map<String, ViewModel>     m_arrayView;
    /**
     * Text shown for each view id, written by initViewLabel. It also labels the graph nodes and is
     * what the filter in initTab matches against. getViewList clears the row and label maps but
     * not this one.
     */
    public final Map<String, String>     m_arrayViewText = new LinkedHashMap<>();

    /**
     * m_iScrollPositionView is used to record the previous position
     */
    public int                     m_iScrollPositionView;

    /**
     * m_progressPanel, progress bar indicating to users the progress of a task
     */
    public ControllerAppProgress m_progressPanel;

    /**
     * Layer radios; the Layer listener turns whichever one is selected into the canvas's active
     * panel. Layer 0 starts selected.
     */
    public final JSRadioButton   m_jRadioLayer0        = new JSRadioButton("LABEL_LAYER_0", true);

    public final JSRadioButton   m_jRadioLayer1        = new JSRadioButton("LABEL_LAYER_1");

    public final JSRadioButton   m_jRadioLayer2        = new JSRadioButton("LABEL_LAYER_2");

    /**
     * Edition and simulation share one button group. In simulation a left click on a graph node
     * opens that view; in edition a right click on a redirecting element offers to delete its
     * redirect.
     */
    public final JSRadioButton m_jRadioNavigation0 = new JSRadioButton("GLOBAL_LABEL_EDITION", true);

    public final JSRadioButton m_jRadioNavigation1 = new JSRadioButton("GLOBAL_LABEL_SIMULATION");

    /**
     * Zoom choices from ModelZoom. The selected value goes to the model and is passed to each new
     * NavigationView.
     */
    public final JComboBox<CItemString>    m_jCZoom            = new JComboBox<>();

    /**
     * The first box shows or hides the graph (bViewNavigation). The second box, enabled only while
     * the first is on, switches the graph between the selected view's links and all links
     * (bViewNavigationAllNode).
     */
    public JSCheckBox          m_jCheckBoxNavigationView0;
    public JSCheckBox          m_jCheckBoxNavigationView1;

    /**
     * Options panel built by initOption; loadPaneEdit puts it at the top of the inherited
     * jPanelLeft.
     */
    public JComponent          m_jPanelLeft;

    /**
     * Id of the view drawn in yellow in the graph. Clicking a redirecting element sets it, and it
     * is reset to null whenever a view is loaded or a map element is added.
     */
    public String                sViewCheck;

    /**
     * Plan name field; every key release copies its text into the selected plan's name.
     */
    public JTextField          m_textFieldName;

    /**
     * Id of the row whose delete popup is open; ViewRemove acts only when it is not null. Every
     * row click resets it to null first.
     */
    public String                m_sSelectedView;

    /**
     * the scrollPaneViewer holds the graph viewer, it's used to show the navigation map
     */
    public GraphZoomScrollPane   m_scrollPaneViewer;

    /**
     * Window for picking a view or plan to add. AddView replaces it with a new frame each time,
     * and ValidateChoice and ExitChoice hide and dispose it.
     */
    public JFrame                  m_jFrameChoiceMapping  = new JFrame();

    /**
     * Choices shown in that window, rebuilt by AddView; ValidateChoice reads the value of the
     * selected CItemString as an id.
     */
    public JComboBox<CItemString>    m_jComboBoxViews  = new JComboBox<>();

    /**
     * Opens the picking window. initTab and initViewList set its text and enabled state from three
     * things: whether a home view is chosen, whether any view is offered, and isSuperPLan.
     */
    public final JSButton          jButtonAddView;

    /**
     * The right pane holds the list of the plan's views; the center pane holds the canvas of the
     * open view.
     */
    public final JSScrollPane          m_jScrollPaneRight2             = new JSScrollPane();
    public final JSScrollPane          m_jScrollPaneCenter             = new JSScrollPane();

    /**
     * Created on first use by loadPaneEdit and reused afterwards, so the divider position survives
     * switching between the progress screen and the view screen.
     */
    public JSplitPane            splitPane;

    /**
     * Local change flag; isChange also consults the model's own flag.
     */
    public boolean               m_bChange;

    /**
     * Graph shown. It starts true, so loadGraph builds graphs from the start.
     */
    public boolean                 bViewNavigation           = true;

    /**
     * When true, loadGraph adds every source view of the plan, not just the selected one.
     */
    public boolean                 bViewNavigationAllNode;

    /**
     * Size given to the graph layout: 400 by 400 pixels.
     */
    public static final Dimension  dim500              = new Dimension(400, 400);

    /**
     * Preferred size of the left column, which holds the graph and the options: 500 by 500 pixels.
     */
    public static final Dimension  dim600              = new Dimension(500, 500);

    /**
     * One table layout shared by every row panel from initViewLabel: a 30-pixel icon column, a
     * minimum-width label column, a 30-pixel column, and one 30-pixel row.
     */
    public final TableLayout       tableLayoutView;

    /**
     * One listener instance serves every row; loadView strips it from the rows and adds it back.
     */
    public final SelectView        selectViewListener      = new SelectView();

    /**
     * Layout is used to build the graphic flow element, this layout uses the Fruchterman-Reingold algorithm to
     * calculate the layout 
     */
    public FRLayout<String, Number>         layout;

    /**
     * visualizationViewer, this component displays vertex in a graph
     */
    public VisualizationViewer<String, Number>     m_visualizationViewer;

    /**
     * Filter for the view list. Its key and focus listeners come from ControllerAppProcessDesktop,
     * and initTab matches each row's text against its upper-cased content.
     */
    public final JTextField m_jTextFilterName;

    /**
     * Set from the plan data by runnableEdit, to false by Add and to true by AddSuperPlan. A super
     * plan lists its home view and the home views of other plans, labelled "(HOME)" and "(NAV)",
     * and its picking window offers plans instead of views.
     */
    public boolean isSuperPLan;

    /**
     * Order matters here. The model must exist and load its plans before initOption reads its zoom
     * and before loadPaneList lists the plans. tableLayoutView is assigned last, so no row may be
     * built during construction.
     */
    public ControllerViewNavigation() {
        super();
        
        // The inherited left panel uses BorderLayout because loadPaneEdit places the graph at its
        // center and the options at its top.
        jPanelLeft.setLayout(new BorderLayout());
        
        if (!AppVariables.isbIsGroupAdmin())
            m_arrayView = RestSqlGroup.getViewGroup(AppVariables.getCurrentUser());
        else
            m_arrayView = RestSqlView.getViewHashMap();
        
        // List View
        m_jTextFilterName = new JTextField();
        m_jTextFilterName.addKeyListener(new ControllerAppProcessDesktop.KeyFilter());
        m_jTextFilterName.addFocusListener(new ControllerAppProcessDesktop.Focus());
        jButtonAddView = new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new ControllerViewNavigation.AddView());
        jButtonAddView.setHorizontalAlignment(SwingConstants.LEFT);

        // MD
        m_Model = new ModelViewNavigation(this);
        m_Model.loadPlans();

        initOption();

        m_PlanViewList = new NavigationListView(this);
        loadPaneList();

        double[][] sizeJPanelView = {
            {30.0, TableLayout.MINIMUM, 30.0},
            {30.0}};

        tableLayoutView = new TableLayout(sizeJPanelView);
        
    }
    /**
     * This method builds the labels of the views linked to the selected plan
     * and refreshes the view list panel.
     */
    public void getViewList() {

        // Views linked to the selected plan, keyed by view id; the rows are rebuilt from this map.
        Map<String, ViewModel> arrayViewPlan = RestSqlView.getViewHashMap(m_Model.getM_PlanSelected().getPlanId());

        // The maps are created once and emptied on later calls, so the previous plan's rows
        // disappear while the map objects themselves stay the same.
        if (m_jPanelListView != null) {
            m_jPanelListView.clear();
            m_jLabelListView.clear();
        }
        else {
            m_jPanelListView = new LinkedHashMap<>();
            m_jLabelListView = new LinkedHashMap<>();
        }

        // A normal plan gets one row per linked view, labelled with the view's name. A super plan
        // walks every plan in the model instead: the plan whose home is this plan's home gives a
        // "(HOME)" row with that view's name, and a plan whose home is among the linked views
        // gives a "(NAV)" row with the plan's name. Example: linked views A and B, home A, plan P2
        // with home B gives rows "(HOME)" plus A's name, and "(NAV) P2". Plans sharing a home
        // share a key, so the later row wins.
        if (!isSuperPLan)
            for (Entry<String, ViewModel> entry : arrayViewPlan.entrySet())
                initViewLabel(entry.getKey(), entry.getValue().getViewName());
        else {
            // With no linked views, a super plan gets no rows at all, not even its home.
            if (!arrayViewPlan.isEmpty())
                for (Entry<String, PlanData> entry : m_Model.getM_planModelData().entrySet())
                    if (entry.getValue().getViewIdHome().equals(m_Model.getsViewHomeSelected()))
                        initViewLabel(entry.getValue().getViewIdHome(), "(HOME) " + arrayViewPlan.get(entry.getValue().getViewIdHome()).getViewName());
                    else if (arrayViewPlan.containsKey(entry.getValue().getViewIdHome()))
                        initViewLabel(entry.getValue().getViewIdHome(), "(NAV) " + entry.getValue().getPlanName());
        }

        initViewList();
    }

    /**
     * Builds one row: the icon goes in column 0, the label in column 1, and selectViewListener
     * handles clicks. The key goes into the text, label and panel maps together; an existing key
     * is overwritten in all three.
     */
    public void initViewLabel(String key, String text) {
        final JPanel panelView = new JPanel(tableLayoutView);
        final JLabel jLabelName = new JLabel(text);
        panelView.add(jLabelName, "1,0");
        panelView.add(new JLabel(GlobalVarApp.iVIEW_SMALL), "0,0");
        panelView.addMouseListener(selectViewListener);

        m_arrayViewText.put(key, text);

        m_jLabelListView.put(key, jLabelName);

        m_jPanelListView.put(key, panelView);
    }

    /**
     * Initializes the left panel
     */
    private void initOption() {

        // Five columns: two equal fill columns between 2-pixel margins. Rows alternate 2-pixel
        // gaps with content rows, and -2.0 is the value of TableLayout.PREFERRED, so each content
        // row takes its preferred height. Widgets below sit in columns 1 and 3 on odd rows 1 to
        // 25, and a constraint like "1,n,3,n" spans both columns.
        m_jPanelLeft = new JPanel();

        double[][] sizePanelOption = {
            {2.0, TableLayout.FILL, 2.0, TableLayout.FILL, 2.0},
            {2.0, TableLayout.PREFERRED, 2.0, -2.0, 2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0,-2.0,2.0}};

        m_jPanelLeft.setLayout(new TableLayout(sizePanelOption));

        // One Layer listener serves all three radios; it checks which radio is selected rather
        // than looking at the event source.
        final ActionListener layerActionListener = new Layer();

        m_jRadioLayer0.addActionListener(layerActionListener);

        m_jRadioLayer1.addActionListener(layerActionListener);

        m_jRadioLayer2.addActionListener(layerActionListener);

        final ButtonGroup jButtonGroupLayer = new ButtonGroup();

        jButtonGroupLayer.add(m_jRadioLayer0);
        jButtonGroupLayer.add(m_jRadioLayer1);
        jButtonGroupLayer.add(m_jRadioLayer2);
        
        
        // No listener is attached here: the graph and element click handlers read the mode at
        // click time.
        final ButtonGroup jButtonGroupLayer2 = new ButtonGroup();
        jButtonGroupLayer2.add(m_jRadioNavigation0);
        jButtonGroupLayer2.add(m_jRadioNavigation1);


        // Both boxes start with the value of bViewNavigation, while bViewNavigationAllNode is only
        // taken from the second box once that box is clicked.
        m_jCheckBoxNavigationView0 = new JSCheckBox("NAVIGATION_SHOW_TREE_1STLEVEL", bViewNavigation);
        m_jCheckBoxNavigationView0.addActionListener(new ControllerViewNavigation.ViewNavigation());

        m_jCheckBoxNavigationView1 = new JSCheckBox("NAVIGATION_SHOW_TREE", bViewNavigation);
        m_jCheckBoxNavigationView1.addActionListener(new ControllerViewNavigation.ViewNavigationAllNode());
        m_jCheckBoxNavigationView1.setEnabled(bViewNavigation);

        // The combo's items come from ModelZoom, and the item matching the model's current zoom is
        // then selected by value.
        final List<CItemString> itemZoom = ModelZoom.getListItemZoom();
        
        for (CItemString item : itemZoom) {
            m_jCZoom.addItem(item);
        }
        m_jCZoom.addItemListener(new ControllerViewNavigation.Zoom());
        CBoxItemString.searchAndSetItem(m_jCZoom, m_Model.getM_dZoom());

        m_textFieldName = new JTextField();
        m_textFieldName.addKeyListener(new TextFiledKeyEvent());


        m_jPanelLeft.add(new JSButton(GlobalVarApp.iSAVE, "GLOBAL_SAVE", new Save()), "1, 1");

        m_jPanelLeft.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new Exit()), "3, 1");
        
        m_jPanelLeft.add(new JSeparator(), "1,3,3,3");
        
        m_jPanelLeft.add(new JSLLegend("PLAN_NAME"), "1,5");
        m_jPanelLeft.add(m_textFieldName, "3,5");
        
        m_jPanelLeft.add(m_jRadioNavigation0, "1,7,3,7");
        m_jPanelLeft.add(m_jRadioNavigation1, "1,9,3,9");
        
        m_jPanelLeft.add(m_jCheckBoxNavigationView0, "1,11,3,11");
        m_jPanelLeft.add(m_jCheckBoxNavigationView1, "1,13,3,13");

        m_jPanelLeft.add(new JSeparator(), "1,15,3,15");
        
        m_jPanelLeft.add(m_jRadioLayer0, "1,17,3,17");
        m_jPanelLeft.add(m_jRadioLayer1, "1,19,3,19");
        m_jPanelLeft.add(m_jRadioLayer2, "1,21,3,21");

        m_jPanelLeft.add(new JSLLegend("TOOL_TIP_ZOOM"), "1,23");
        m_jPanelLeft.add(m_jCZoom, "3,23");
        m_jPanelLeft.add(new JSLLegend("PLAN_FILTER"), "1,25");
        m_jPanelLeft.add(m_jTextFilterName, "3,25");
        
        
        
    }

    protected class ViewNavigationAllNode implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            // Reads the second box into the flag and rebuilds the graph, which then includes
            // either every source view or only the selected one.
            bViewNavigationAllNode = m_jCheckBoxNavigationView1.isSelected();
            loadGraph();
        }
    }

    protected class ViewNavigation implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            // Hiding the graph also turns off all-node mode and disables its box. The pane is then
            // rebuilt so the graph appears or disappears. The graph itself is not rebuilt here, so
            // when shown again it keeps the content loadGraph last built, unless the viewer is
            // being created for the first time.
            bViewNavigation = m_jCheckBoxNavigationView0.isSelected();

            if (!bViewNavigation)
                bViewNavigationAllNode = false;

            m_jCheckBoxNavigationView1.setSelected(bViewNavigationAllNode);
            m_jCheckBoxNavigationView1.setEnabled(bViewNavigation);
            loadPaneEdit("view");
        }
    }

    /**
     * This class listens to the "save" button and trigger the process to record the current plan
     */
    private class Save implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (isValideChange())
                savePlan();
        }
    }

    @Override
    public boolean isValideChange() {

        // Checks the selected plan in two steps and stops at the first failure: an empty name,
        // then a null or empty home view id. Each failure shows a warning and returns false. The
        // name must not be null, since isEmpty is called on it directly.
        final PlanData plan = m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected());
        if (plan.getPlanName().isEmpty()) {
            JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_NAV_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            
            return false;
            
        }
        else if (plan.getViewIdHome() == null || plan.getViewIdHome().isEmpty()) {
            JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_SELECTED_VIEW_NAV", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

            return false; 
        }
        return true;
    }

    @Override
    public void runSave(boolean isOnchangeProcess) {
        // The flag is not read, and the plan is saved without calling isValideChange.
        savePlan();
    }

    /**
     * This method saves the plan in the database and logs out the devices
     * using an existing plan
     */
    public void savePlan() {
        // The progress flag is raised for the whole save and lowered at the end.
        AppDispatch.setIsProgressProcess(true);

        final PlanData plan = m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected());

        // The id "new" marks a plan that is not yet stored. A stored plan is updated only when
        // isChange reports a change, but every device using it is sent a logout either way.
        if (!"new".equals(plan.getPlanId())) {
            if (isChange())
                RestSqlPlan.updatePlan(plan);

            final List<String> devices = RestSqlPlan.getDevicePlan(plan);

            for (String sDeviceUUID : devices) {
                RestWsControllerClient.sendLogout(sDeviceUUID);
            }

        }
        else {
            // A new plan is inserted and re-keyed: its data moves from "new" to the returned id,
            // which also becomes the selected plan, so a second save updates the plan instead of
            // inserting it again.
            plan.setPlanId(RestSqlPlan.insertPlan(plan));
            m_Model.getM_planModelData().put(plan.getPlanId(), plan);
            m_Model.getM_planModelData().remove("new");
            m_Model.setM_sPlanSelected(plan.getPlanId());
        }

        // For plan id 12 named Lobby, the log line reads "- Action = Alter - Plan = 12:Lobby".
        // setChange then clears both change flags.
        m_sBuilder.setLength(0);
        m_sBuilder.append("- Action = Alter - Plan = ");
        m_sBuilder.append(plan.getPlanId());
        m_sBuilder.append(':');
        m_sBuilder.append(plan.getPlanName());
        AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
        setChange(false);
        AppDispatch.setIsProgressProcess(false);
    }
    
    @Override
    public void initTab() {
        
        // Rebuilds the right list, keeping only the rows whose text passes the filter.
        final JPanel jPanelListViews = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // The filter is upper-cased with the application locale and matched as a substring of each
        // upper-cased row text, so "lob" keeps "Lobby 2" and drops "Hall". An empty filter keeps
        // every row that has a text, and a row whose text is null is always hidden.
        final String sfilterName = m_jTextFilterName.getText().toUpperCase(AppDictionnary.getLocale());
        JComponent panelView = null;

        boolean hasView = false;
        
        // hasView is true only when some view is available and some row text exists.
        if (!m_arrayView.isEmpty() && !m_arrayViewText.isEmpty())
            hasView = true;
            
        // Without a home view, the only entry is the add button, worded for choosing the home.
        if (m_Model.getsViewHomeSelected() == null || m_Model.getsViewHomeSelected().isEmpty()) {
            jButtonAddView.setText(AppDictionnary.getString("NAVIGATION_SELECT_HOME_BT"));
            jPanelListViews.add(jButtonAddView, gbc);
            ++gbc.gridy;
            jButtonAddView.setEnabled(hasView);
        }
        else {

            if (hasView) {
                if (isSuperPLan)
                    jButtonAddView.setText(AppDictionnary.getString("NAVIGATION_SELECT_NAV_BT"));
                else
                    jButtonAddView.setText(AppDictionnary.getString("NAVIGATION_SELECT_VIEW_BT"));

                jPanelListViews.add(jButtonAddView, gbc);
                ++gbc.gridy;
                jButtonAddView.setEnabled(hasView);
            }

            boolean visible;
            // Rows are added one step behind: each visible row adds the row held from before and
            // is then held itself. This leaves the last visible row for the final step, where it
            // gets all the vertical weight. Example: with rows Lobby, Hall and Lobby 2 and filter
            // "LOB", Lobby is added in the loop and Lobby 2 after it.
            for (Entry<String, String> entry : m_arrayViewText.entrySet()) {

                final String value = entry.getValue();
                visible = true;
                if (value != null) {
                    if (!sfilterName.isEmpty())
                        if (!value.toUpperCase(AppDictionnary.getLocale()).contains(sfilterName))
                            visible = false;
                }
                else
                    visible = false;

                if (visible) {

                    if (panelView != null) {
                        jPanelListViews.add(panelView, gbc);
                        ++gbc.gridy;
                    }
                    final String key = entry.getKey();
                    // A text that has no row panel, such as one kept from another plan, leaves the
                    // held row unchanged.
                    if (m_jPanelListView.containsKey(key))
                        panelView = m_jPanelListView.get(key);
                }
            }
        }
        // The last component goes one grid row lower with weighty 1, which keeps the rows above
        // packed at the top. When no row is held, the add button is added again here; adding a
        // component already in the container moves it, so it appears once, at the bottom.
        ++gbc.gridy;
        if (panelView != null) {
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.PAGE_START;
            jPanelListViews.add(panelView, gbc);
        }
        else {
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.PAGE_START;
            jPanelListViews.add(jButtonAddView, gbc);
        }

        jPanelListViews.validate();
        // The preferred width is raised by 15 pixels before the panel replaces the viewport
        // content.
        jPanelListViews.setPreferredSize(
            new Dimension(
                jPanelListViews.getPreferredSize().width + 15,
                jPanelListViews.getPreferredSize().height));

        m_jScrollPaneRight2.getViewport().removeAll();
        m_jScrollPaneRight2.getViewport().add(jPanelListViews);
        // Restores the scroll offset that loadView recorded.
        m_jScrollPaneRight2.getViewport().setViewPosition(new Point(0, m_iScrollPositionView));

        // The edit pane is rebuilt, then focus returns to the filter field so typing can go on.
        loadPaneEdit("view");
        m_jTextFilterName.repaint();
        m_jTextFilterName.requestFocus();
        m_jTextFilterName.grabFocus();

    }
    /**
     * This method set initialize the panel that allows choosing the view from the
     * current plan
     */
    public void initViewList() {

        // Same layout as initTab but without the filter, and with each row recoloured for
        // selection.
        final JPanel jPanelListViews = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        JComponent value;

        boolean hasView = false;
        
        if (!m_arrayView.isEmpty() && !m_arrayViewText.isEmpty())
            hasView = true;
        
        // The button is also enabled when some available view has no row yet, that is, while
        // something is still left to add.
        for (Entry<String, ViewModel> view : m_arrayView.entrySet())
            if (!m_arrayViewText.containsKey(view.getKey()))
                hasView = true;
            
        value = null;

        if (m_Model.getsViewHomeSelected() == null || m_Model.getsViewHomeSelected().isEmpty()) {
            jButtonAddView.setText(AppDictionnary.getString("NAVIGATION_SELECT_HOME_BT"));            
            jPanelListViews.add(jButtonAddView, gbc);
            ++gbc.gridy;
            jButtonAddView.setEnabled(hasView);
        }
        else {
            if (hasView) {
                if (isSuperPLan)
                    jButtonAddView.setText(AppDictionnary.getString("NAVIGATION_SELECT_NAV_BT"));
                else
                    jButtonAddView.setText(AppDictionnary.getString("NAVIGATION_SELECT_VIEW_BT"));
                
                jPanelListViews.add(jButtonAddView, gbc);
                ++gbc.gridy;
                jButtonAddView.setEnabled(hasView);
            }
            // The selected view's row gets the selected colours and the others get the unselected
            // colours. The home row then gets the active background on top of either, while its
            // label colour is left as set.
            for (Entry<String, String> view : m_arrayViewText.entrySet()) {
                
                if (m_jPanelListView.containsKey(view.getKey())) {                    
                    value = m_jPanelListView.get(view.getKey());
                    jPanelListViews.add(value, gbc);
                    ++gbc.gridy;
                    if (m_Model.getM_sViewSelected() != null && m_Model.getM_sViewSelected().equals(view.getKey()))
                    {
                        value.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
                        m_jLabelListView.get(view.getKey()).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
                    }
                    else
                    {
                        value.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
                        m_jLabelListView.get(view.getKey()).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
                    }
                        
                    if (m_Model.getsViewHomeSelected() != null && m_Model.getsViewHomeSelected().equals(view.getKey()))
                        value.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_ACTIVE);

                }                
            }
        }
        // Adding the last row again moves it one grid row lower with weighty 1 and PAGE_START, so
        // the list stays at the top. With no rows, the add button is moved there instead.
        if (value != null) {
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.PAGE_START;
            jPanelListViews.add(value, gbc);
        }
        else {
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.PAGE_START;
            jPanelListViews.add(jButtonAddView, gbc);
        }

        jPanelListViews.validate();
        jPanelListViews.setPreferredSize(
            new Dimension(
                jPanelListViews.getPreferredSize().width + 15,
                jPanelListViews.getPreferredSize().height));

        m_jScrollPaneRight2.getViewport().removeAll();
        m_jScrollPaneRight2.getViewport().add(jPanelListViews);
        m_jScrollPaneRight2.getViewport().setViewPosition(new Point(0, m_iScrollPositionView));

    }

    /**
     * Switches to the list screen: every child of this panel is removed, then the plan options go
     * at the line start and the plan list in the center. getComponents returns an array, so
     * removing children inside the loop skips none.
     */
    public void loadPaneList() {

        for (Component panel : getComponents()) {
            remove(panel);
        }
        add(new JSScrollPane(m_PlanViewList.loadPanelOption()), BorderLayout.BEFORE_LINE_BEGINS);
        add(new JSScrollPane(m_PlanViewList.loadPanelList(m_Model.getM_planModelData())), BorderLayout.CENTER);

        validate();
        repaint();
    }

    /**
     * This method loads the edit interface, two cases are possible at this stage `progress`and `view`,
     * by default set to `view`
     * 
     * @param status `progress`will display the progress bar and `view`scene elements
     */
    private void loadPaneEdit(String status) {

        // Every child is removed and rebuilt on each call. The inherited left panel gets the graph
        // pane, when the graph is shown, and the options panel.
        for (Component panel : getComponents()) {
            remove(panel);
        }

        jPanelLeft.removeAll();

        if (bViewNavigation) {
            
            // The viewer is built lazily and only for the "view" status, so a "progress" call made
            // before it exists shows no graph.
            if (m_visualizationViewer == null && "view".equals(status)) {
                loadVisualisationViewer();
            }
            
            if (m_scrollPaneViewer != null) {
                m_scrollPaneViewer.setAlignmentX(20.0F);
                m_scrollPaneViewer.setAlignmentY(20.0F);
                jPanelLeft.add(m_scrollPaneViewer, BorderLayout.CENTER);
            }
            
        }
        jPanelLeft.add(m_jPanelLeft, BorderLayout.BEFORE_FIRST_LINE);
        jPanelLeft.setPreferredSize(dim600);
        add(jPanelLeft, BorderLayout.WEST);

        // With "progress", the progress panel takes the left of the split pane and the view list
        // the right. An existing split pane keeps its divider position across the swap. A new one
        // starts at its preferred sizes (-1) and gives all extra width to the left side (resize
        // weight 1).
        if ("progress".equals(status)) {
            if (splitPane == null) {
                splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_progressPanel, m_jScrollPaneRight2);
                splitPane.setDividerLocation(-1);
                splitPane.setResizeWeight(1);
            }
            else {
                final int pos = splitPane.getDividerLocation();
                splitPane.setLeftComponent(m_progressPanel);
                splitPane.setRightComponent(m_jScrollPaneRight2);
                splitPane.setDividerLocation(pos);
            }
        
            splitPane.setOpaque(false);
            add(splitPane, BorderLayout.CENTER);
        }

        else if ("view".equals(status)) {
            // SET BORDER
            m_jPanelLeft.setBorder(BorderFactory.createLoweredBevelBorder());

            // With no view selected, only the list is shown, at the east edge. Otherwise the
            // canvas goes in the center scroll pane, to the left of the list.
            if (m_Model.getM_sViewSelected() == null)
                add(m_jScrollPaneRight2, BorderLayout.EAST);
            else {
                m_jScrollPaneCenter.getViewport().removeAll();
                m_jScrollPaneCenter.getViewport().add(m_View);

                if (splitPane == null) {
                    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_jScrollPaneCenter, m_jScrollPaneRight2);
                    splitPane.setOneTouchExpandable(true);
                    splitPane.setDividerLocation(-1);
                    splitPane.setResizeWeight(1);
                }
                else {
                    final int pos = splitPane.getDividerLocation();
                    splitPane.setLeftComponent(m_jScrollPaneCenter);
                    splitPane.setRightComponent(m_jScrollPaneRight2);
                    splitPane.setDividerLocation(pos);
                }
                splitPane.setOpaque(false);
                add(splitPane, BorderLayout.CENTER);

                m_jScrollPaneCenter.validate();
                m_View.repaint();
            }
        }

        // Returning to the view screen ends the progress panel's task.
        if (status != null && "view".equals(status) && m_progressPanel != null) {
            m_progressPanel.interrupt();
        }

        validate();
        repaint();

    }

    private void progressProccess(boolean bSaveProcess) {

        // true starts the progress panel, creating it once, and shows it; false returns to the
        // view screen.
        if (bSaveProcess) {
            if (m_progressPanel == null)
                m_progressPanel = new ControllerAppProgress(AppDictionnary.getString("PROGRESS_MESSAGE"));

            m_progressPanel.runTask();
            loadPaneEdit("progress");
        }
        else {
            loadPaneEdit("view");
        }
    }

    private class SelectView implements MouseListener {

        @Override
        public void mouseEntered(MouseEvent mouseEvent) {
            // void
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent) {
            // void
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // void
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // void
        }

        @Override
        public void mouseClicked(MouseEvent event) {

            m_sSelectedView = null;

            // A right click on any row except the home row opens the delete popup and keeps that
            // row's id for ViewRemove. The home view id must not be null here, since equals is
            // called on it.
            if (event.getButton() == MouseEvent.BUTTON3) {
                final Object sourceViewSelected = event.getSource();

                for (Entry<String, JPanel> entry : m_jPanelListView.entrySet()) {
                    final JComponent value = entry.getValue();

                    if (value.equals(sourceViewSelected)) {
                        if (!m_Model.getsViewHomeSelected().equals(entry.getKey())) {
                            popupOption(value, event.getX(), event.getY());
                            m_sSelectedView = entry.getKey();
                        }
                        else {
                            // void
                        }
                    }
                    else {
                        // void
                    }
                }

            }
            else {

                // The progress bar is shown first, because loading a view is queued on the event
                // thread and only returns to the view screen when it ends.
                progressProccess(true);
                final Object sourceViewSelected = event.getSource();

                // Every row is visited. The clicked row is compared with the selected view; every
                // other row is reset to the unselected colours, and the home row goes back to the
                // active background.
                for (Entry<String, JPanel> entry : m_jPanelListView.entrySet()) {
                    final JComponent value = entry.getValue();

                    if (value.equals(sourceViewSelected)) {
                        // Clicking the view that is already open just leaves the progress screen.
                        if (m_Model.getM_sViewSelected() != null && m_Model.getM_sViewSelected().equals(entry.getKey())) {
                            if (m_Model.getM_sViewSelected() != null && m_Model.getM_sViewSelected().equals(entry.getKey())) {                                
                                progressProccess(false);                                
                            }
                        }
                        else {
                            // The view load is queued on the event thread and runs after the
                            // rows are recoloured: the clicked row as selected, the others as
                            // unselected, and the home row in the active colour.
                            SwingUtilities.invokeLater(new ControllerViewNavigation.RunTInitView(entry.getKey()));
                            value.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
                            
                            m_jLabelListView.get(entry.getKey()).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
                            
                            value.validate();
                        }
                    }
                    else {
                        value.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
                        m_jLabelListView.get(entry.getKey()).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
                        if (m_Model.getsViewHomeSelected() != null && m_Model.getsViewHomeSelected().equals(entry.getKey()))
                            value.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_ACTIVE);
                        value.validate();
                    }
                }
            }
        }

        /**
         * This method set the option menu
         * 
         * @param component
         * @param x
         * @param y
         */
        private void popupOption(Component component, int x, int y) {
            // Only the constructor of PopupOption is used here, and it adds the delete item to the
            // popup; the adapter is not registered on any component.
            final JPopupMenu popup = new JPopupMenu("Desktop Menu : ");
            new PopupOption(popup);
            popup.show(component, x, y);
        }
    }

    /**
     * Holds a popup with one delete item wired to ViewRemove; its mouse handlers show that popup
     * at the event point.
     */
    private final class PopupOption extends MouseAdapter {
        private JPopupMenu m_popup;

        private PopupOption(JPopupMenu popupMenu) {
            m_popup = popupMenu;
            final JMenuItem delete = new JMenuItem(AppDictionnary.getString("GLOBAL_ERASE"));
            delete.addActionListener(new ViewRemove());
            m_popup.add(delete);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            m_sSelectedView = null;
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            m_popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private class ViewRemove implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            // Acts only on a row chosen through the right-click popup. The plan-view link is
            // deleted in the database, the selected view is cleared and the plans are reloaded;
            // the plan key is saved before the reload and set back after it.
            if (m_sSelectedView != null) {
                loadPaneEdit("progress");
                final PlanViewRelationModel planViewRelationModel = new PlanViewRelationModel();
                planViewRelationModel.setPlanId(m_Model.getM_sPlanSelected());
                planViewRelationModel.setViewId(m_sSelectedView);
                RestSqlPlan.deleteViewPlan(planViewRelationModel);
                final String key = m_Model.getM_sPlanSelected();
                m_Model.setM_sViewSelected(null);
                m_Model.loadPlans();
                m_Model.setM_sPlanSelected(key);
                
                // runnableEdit then rebuilds the rows and opens the home view on a fresh single
                // thread, off the event thread. shutdown lets that one task finish and then ends
                // the thread.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> 
                        runnableEdit(key));
                executor.shutdown();
            }
            else {
                // void
            }
        }
    }

    /**
     * Queued with invokeLater by row clicks, graph clicks and ValidateChoice. It clears the yellow
     * highlight, then loads the view.
     */
    private final class RunTInitView implements Runnable {

        private final String sViewSelected;

        private RunTInitView(String sViewSelected) {
            super();
            this.sViewSelected = sViewSelected;
        }

        @Override
        public void run() {
            setsViewCheck(null);
            loadView(sViewSelected);
        }
    }

    /**
    * Removes the listeners of the NavigationView and the view itself to free up resources
    * 
    */
    public void clearView() {
        if (m_View != null) {
            // The model drops its element and view listeners first. The canvas then loses its
            // motion listeners and children, and the field goes back to null. Nothing happens when
            // no canvas exists.
            m_Model.clearElementListener();
            m_Model.removeViewListener(m_View);
            m_Model.removeElementListener();

            for (MouseMotionListener listener : m_View.getMouseMotionListeners()) {
                m_View.removeMouseMotionListener(listener);
            }

            m_View.removeAll();
            m_View = null;
        }
        else {
            // void
        }
    }

    /**
     * This method display the plan elements such as links and icons
     * 
     * <p>
     * The ghostMotionAdapter allows you to move the elements graphically
     * 
     * 
     * @param sViewSelected the id of the view to display
     */
    private void loadView(String sViewSelected) {

        // The old canvas is cleared before the selected view changes, and the graph is rebuilt
        // with the new selection before the new canvas exists.
        clearView();

        m_Model.setM_sViewSelected(sViewSelected);
        loadGraph();

        // add elements on view
        if (m_Model.getM_sViewSelected() != null) {

            // The canvas takes the current zoom plus the model's view width and height.
            m_View = new NavigationView(this, CBoxItemString.getDoubleSelected(m_jCZoom), m_Model.getM_iWitdhView(),
                m_Model.getM_iHeightView(), 3);
            
            m_View.loadElements(m_Model.m_arrayElementArea, m_Model.m_arrayElementLink);
            m_Model.addViewListener(m_View);
            
            // The canvas starts on panel 2, the panel layer 0 selects, and the combo's zoom is
            // written back to the model.
            m_View.setiActivePanel(2);
            m_Model.setM_dZoom(CBoxItemString.getDoubleSelected(m_jCZoom));

            // add Listener

            final GhostMotionAdapter ghostMotionAdapter = new GhostMotionAdapter(m_View.getGlassPane());
            // Every row first loses all its mouse listeners. Each row other than the open view
            // then gets three listeners: a drag source carrying its view id that drops onto the
            // canvas, the shared ghost motion adapter, and the row click listener. The open view's
            // row keeps no listener, so it can be neither clicked nor dragged until another view
            // is loaded.
            for (Entry<String, JPanel> entry : m_jPanelListView.entrySet()) {

                for (MouseMotionListener listener : entry.getValue().getMouseMotionListeners()) {

                    entry.getValue().removeMouseMotionListener(listener);
                }
                for (MouseListener listener : entry.getValue().getMouseListeners()) {

                    entry.getValue().removeMouseListener(listener);

                }

                if (!sViewSelected.equals(entry.getKey())) {

                    final GhostPictureAdapter pictureAdapter = 
                            new GhostPictureAdapter(
                                    m_View.getGlassPane(), 
                                    entry.getKey(), 
                                    GlobalVarApp.iSCREEN_ON2);
                    
                    entry.getValue().addMouseListener(pictureAdapter);
                    entry.getValue().addMouseMotionListener(ghostMotionAdapter);
                    entry.getValue().addMouseListener(selectViewListener);
                    pictureAdapter.addGhostDropListener(m_View);
                }
            }
        }
        else {
            // void
        }

        // The list's scroll offset is recorded here, and initTab and initViewList restore it when
        // they rebuild the list.
        m_iScrollPositionView = m_jScrollPaneRight2.getVerticalScrollBar().getValue();
        progressProccess(false);
    }

    protected class Zoom implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            // A combo fires DESELECTED for the old item and SELECTED for the new one. Only the
            // second is acted on, so each change is applied once.
            if (ItemEvent.SELECTED == event.getStateChange())
                changeZoom();
            else {
                // void
            }
        }

    }

    public void changeZoom() {
        // The model gets the new zoom at once, while the center pane repaints later on the event
        // thread.
        m_Model.setM_dZoom(CBoxItemString.getDoubleSelected(m_jCZoom));
        SwingUtilities.invokeLater(m_jScrollPaneCenter::repaint);
        
    }

    /**
     * This class listens to the layer and defines the "z order"
     */
    private class Layer implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {

            // The radio order is the reverse of the panel index: layer 0 activates panel 2, layer
            // 1 panel 1, and layer 2 panel 0. With no open view, choosing a layer does nothing.
            if (m_View == null)
                return;
            if (m_jRadioLayer0.isSelected()) {
                m_View.setiActivePanel(2);
            }
            else if (m_jRadioLayer1.isSelected()) {
                m_View.setiActivePanel(1);
            }
            else if (m_jRadioLayer2.isSelected()) {
                m_View.setiActivePanel(0);
            }
            else {
                // void
            }

            m_View.revalidate();
        }
    }

    /**
     * When an element is added, this method takes care of adding it automatically in the navigation map
     * 
     * @param sElementId ID of the item to add
     * @param sView ID of the view that will be linked
     */
    public void loadMapElement(String sElementId, String sView) {

        // The model receives the element, the view, and the value the selected plan's view map
        // holds for that view. The highlight is then cleared and the graph rebuilt.
        m_Model.loadMapElement(sElementId, sView, (String) ((PlanData) m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected())).getView().get(sView));
        setsViewCheck(null);
        loadGraph();
        repaint();
        validate();
    }

    /**
     * This method is used to load the navigation Graph, it is reused every time
     * the user modifies the view or creates / deletes a link between views
     */
    public void loadGraph() {

        // Does nothing while the graph is hidden. With the graph on, the selected view id must not
        // be null, since equals is called on it for each source view.
        if (bViewNavigation) {

            final PlanData plan = m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected());

            final SparseGraph<String, Number>     graphDemo = new SparseGraph<>();

            int iEdge = 0;

            // The plan map goes from a source view id to its links, and each link names a
            // destination view. Only the selected view's links are drawn unless all-node mode is
            // on.
            for (Entry<String, HashMap<String, PlanLinkModel>> entry : plan.getMap().entrySet()) {

                final String sViewSrc = entry.getKey();

                if (m_Model.getM_sViewSelected().equals(sViewSrc)
                    || bViewNavigationAllNode) {

                    if (!graphDemo.containsVertex(sViewSrc)) {
                        graphDemo.addVertex(sViewSrc);
                    }
                    else {
                        // void
                    }

                    for (Entry<String, PlanLinkModel> link : entry.getValue().entrySet()) {
                        final String sViewDst = link.getValue().getViewId();
                        // One directed edge is added per source and destination pair, numbered 0,
                        // 1, 2 in order, and SparseGraph adds a missing destination vertex along
                        // with the edge. Example: selected view A with links to B, B and C gives
                        // vertices A, B and C, with edge 0 from A to B and edge 1 from A to C.
                        if (graphDemo.findEdge(sViewSrc, sViewDst) == null) {
                            graphDemo.addEdge(iEdge++, sViewSrc, sViewDst, EdgeType.DIRECTED);
                        }
                        else {
                            // void
                        }
                    }
                }
                else {
                    // void
                }

            }



            // The layout is created once at 400 by 400 and afterwards only given the new graph, so
            // the viewer holding it shows the new graph on repaint.
            if (layout == null) {
                layout = new FRLayout<>(graphDemo);
                layout.setSize(dim500);
            }
            else
                layout.setGraph(graphDemo);

            // The viewer and its scroll pane exist only after loadVisualisationViewer has run.
            if (m_visualizationViewer != null) {
                m_visualizationViewer.repaint();
                m_scrollPaneViewer.revalidate();
            }

        } else {
            // void
        }
    }

    /**
     * This method calls :meth:`loadGraph` to initialize the `layout` variable and builds the
     * graph viewer; in simulation mode a mouse click on a node loads the matching view
     * 
     * <p>
     * See also :class:`edu.uci.ics.jung.visualization.decorators.ToStringLabeller`.
     * 
     */
    private void loadVisualisationViewer() {

        // Layout
        loadGraph();
        
         // Create the graph viewer
        if (m_visualizationViewer == null)
            m_visualizationViewer = new VisualizationViewer<>(layout);
        else
            m_visualizationViewer.setGraphLayout(layout);

        // Sets the node labels to be their metadata
        m_visualizationViewer.getRenderContext().setVertexLabelTransformer(new ChainedTransformer<>(new Transformer[] {
            new ToStringLabeller<>(), 
            new Transformer<String,String>(){
                @Override
                public String transform(String input) {
                    // Labels are built in two steps: ToStringLabeller turns the vertex into its id
                    // string, and this step maps the id to its row text, or to an empty label when
                    // the id has no text.
                    if (m_arrayViewText.containsKey(input))
                        return m_arrayViewText.get(input);
                    else
                        return "";
                }
            }}));
        
        m_visualizationViewer.setBackground(GlobalVarApp.COLOR_BACKGROUD_MAIN_2);

        // Test Icone
        m_visualizationViewer.getRenderContext().setVertexIconTransformer(new Transformer<String, Icon>(){

            @Override
            public Icon transform(String v) {

                return new Icon() {

                    @Override
                    public int getIconHeight() {
                        return 30;
                    }

                    @Override
                    public int getIconWidth() {
                        return 30;
                    }

                    @Override
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        // Each node is a 20-pixel circle in a 30 by 30 icon. Colours go by
                        // priority: the home view is drawn in the active colour, or yellow if it
                        // is also the highlighted view; then the highlighted view in yellow; then
                        // the selected view in orange; all others light gray. Ids match by
                        // startsWith, so an id that begins with the home id is also coloured as
                        // home.
                        if (m_Model.getsViewHomeSelected() != null && v.startsWith(m_Model.getsViewHomeSelected())) {
                            g.setColor(GlobalVarApp.COLOR_BG_ELEMENT_ACTIVE);
                            if (getsViewCheck() != null && v.startsWith(getsViewCheck()))
                                g.setColor(Color.YELLOW);
                            g.fillOval(x, y, 20, 20);
                        }
                        else if (getsViewCheck() != null && v.startsWith(getsViewCheck())) {
                            g.setColor(Color.YELLOW);
                            g.fillOval(x, y, 20, 20);
                        } else if (m_Model.getM_sViewSelected() != null && v.startsWith(m_Model.getM_sViewSelected())) {
                            g.setColor(Color.ORANGE);
                            // Paint a circle here
                            g.fillOval(x, y, 20, 20);
                        }
                        else {
                            g.setColor(Color.LIGHT_GRAY);
                            // Paint a circle here
                            g.fillOval(x, y, 20, 20);
                        }

                    }
                };
             }
         });

        // Choix de la selection
        final VertexLabelAsShapeRenderer<String, Number> vlasr = new VertexLabelAsShapeRenderer<>(m_visualizationViewer.getRenderContext());
        // The vertex shape follows its label's bounds, and the label is drawn at its center.
        m_visualizationViewer.getRenderContext().setVertexShapeTransformer(vlasr);
        m_visualizationViewer.getRenderer().setVertexLabelRenderer(vlasr);
        m_visualizationViewer.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);

        // Listener les cliques
        final AbstractModalGraphMouse gMouse = new DefaultModalGraphMouse<>();
        // Picking mode uses the default picking plugin plus PopupGraphMousePlugin, whose
        // mouseClicked opens views in simulation mode.
        gMouse.add(new PickingGraphMousePlugin<String, Number>());
        gMouse.add(new PopupGraphMousePlugin());
        gMouse.setMode(ModalGraphMouse.Mode.PICKING);
        m_visualizationViewer.setGraphMouse(gMouse);

        // The scroll pane is built once around the viewer; later calls add the viewer to it again.
        if (m_scrollPaneViewer == null)
            m_scrollPaneViewer = new GraphZoomScrollPane(m_visualizationViewer);
        else {
            m_scrollPaneViewer.add(m_visualizationViewer);
            m_scrollPaneViewer.validate();
            m_scrollPaneViewer.repaint();
        }
        m_scrollPaneViewer.setOpaque(false);
    }
    
    /**
     * This class inherits an :class:`edu.uci.ics.jung.visualization.control.AbstractPopupGraphMousePlugin` class and is used
     * to redirect the view to the one in `graph`
     */
    private class PopupGraphMousePlugin extends AbstractPopupGraphMousePlugin {

        @Override
        public void mouseReleased(MouseEvent e) {
            // void
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // void
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // void
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // void
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            
            // Acts only on a left click in simulation mode on a node other than the open view; a
            // click on empty space finds no vertex.
            final int boutonClick = e.getButton();
            if ( MouseEvent.BUTTON1 == boutonClick
                && m_jRadioNavigation1.isSelected() ) {

                @SuppressWarnings("unchecked")                    
                final VisualizationViewer<String, Number> vv = (VisualizationViewer<String, Number>)e.getSource();
                final Point2D point = e.getPoint();
                final GraphElementAccessor<String, Number> pickSupport = vv.getPickSupport();

                final String v = 
                        pickSupport.getVertex(
                            vv.getGraphLayout(),
                            point.getX(),
                            point.getY());

                if (! (
                    v == null 
                    || v.equals(m_Model.getM_sViewSelected())
                    || !m_jRadioNavigation1.isSelected()) ) {

                    // Both the open view and the clicked node need a row in m_jPanelListView,
                    // since get is used here without a check.
                    m_jPanelListView.get(m_Model.getM_sViewSelected()).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
                    m_jPanelListView.get(m_Model.getM_sViewSelected()).validate();
                    
                    // The view load is queued on the event thread and runs after the row colours
                    // change.
                    SwingUtilities.invokeLater(new ControllerViewNavigation.RunTInitView(v));
                    m_jPanelListView.get(v).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
                    m_jPanelListView.get(v).validate();    
                } else {
                    // void
                }
            } else {
                // void
            }
        }

        @Override
        public void handlePopup(MouseEvent event) {
            // void
        }

    }

    /**
     * This class handles clicks on the view elements: removing a redirection
     * or highlighting the view it leads to
     */
    public class MouseListenerPlanElement implements MouseListener {

        @Override
        public void mouseReleased(MouseEvent event) {
            // void
        }

        @Override
        public void mousePressed(MouseEvent event) {
            // void
        }

        @Override
        public void mouseExited(MouseEvent event) {
            // void
        }

        @Override
        public void mouseEntered(MouseEvent event) {
            // void
        }

        @Override
        public void mouseClicked(MouseEvent event) {

            // The event source must be an ElementModel.
            final ElementModel elementAreaSource = (ElementModel) event.getSource();
            if (elementAreaSource != null) {
                // A right click in edition mode on a redirecting element offers to remove its
                // redirect. Any other click on a redirecting element highlights its target in the
                // graph.
                if (MouseEvent.BUTTON3 == event.getButton() && m_jRadioNavigation0.isSelected()) {
                    if (elementAreaSource.isM_bRedirect()) {
                        final JPopupMenu popup = new JPopupMenu();
                        popup.add(new AbstractAction((AppDictionnary.getString("NAVIGATION_DELETE_REDIRECT"))) {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // The link is stored under the open view, keyed by the element's
                                // graphic id as a string. Removing it, clearing the flag and
                                // marking a change lets the graph be rebuilt without that link.
                                m_Model.getMap().get(m_Model.getM_sViewSelected())
                                    .remove(String.valueOf(elementAreaSource.getM_iGraphicElementId()));
                                elementAreaSource.setM_bRedirect(false);
                                setChange(true);
                                loadGraph();
                                repaint();
                                validate();
                            }
                        });
                        popup.show(event.getComponent(), event.getX(), event.getY());
                    }
                }
                else {
                    if (elementAreaSource.isM_bRedirect()) {
                        // Example: element 7 in view A that redirects to B is looked up as map
                        // entry A, then key "7", which gives B; B is then drawn in yellow.
                        final String dst = 
                            m_Model.getMap()
                            .get(m_Model.getM_sViewSelected())
                            .get(String.valueOf(elementAreaSource.getM_iGraphicElementId()))
                            .getViewId();
                        setsViewCheck(dst);
                        loadGraph();
                    }
                    else {
                        // void
                    }
                }
            }
            else {
                // void
            }
        }
    }

    /**
     * This class is in charge of deleting the navigation map
     */
    public class Delete implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {

            // The action command carries the plan key. On yes, the deletion is logged, the plan is
            // deleted through RestSqlPlan and removed from the model. The list is reloaded
            // whatever the answer.
            final int iResult = 
                    JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_NAVIGATION_MESSAGE", 
                        "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", 
                        JOptionPane.YES_NO_OPTION, 
                        JOptionPane.QUESTION_MESSAGE);
                if (iResult == JOptionPane.YES_OPTION) {
                    final String key = event.getActionCommand();

                    m_sBuilder.setLength(0);
                    m_sBuilder.append("- Action = Delete - Plan = ");
                    m_sBuilder.append(((PlanData) m_Model.getM_planModelData().get(key)).getPlanId());
                    m_sBuilder.append(':');
                    m_sBuilder.append(((PlanData) m_Model.getM_planModelData().get(key)).getPlanName());
                    AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
                    RestSqlPlan.deletePlan((PlanDataModel)m_Model.getM_planModelData().get(key));
                    m_Model.deletePlanModelData(key);                    
                }
                else {
                        // void
                }
            loadPaneList();
        }
    }

    /**
     * This class displays the edit window for any navigation card
     */
    public class Edit implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {

            // The action command carries the plan key. runnableEdit then runs on a fresh single
            // thread, off the event thread, and shutdown ends that thread after the task.
            m_Model.setM_sPlanSelected(event.getActionCommand());

            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> 
                runnableEdit(event.getActionCommand()));
            executor.shutdown();

        }
    }

    public void runnableEdit(String key) {

        // Opens the plan stored under the key. Its super flag is read first, because getViewList
        // depends on it, then the rows are built and its home view is loaded through loadView,
        // which ends on the view screen. The sub-process flag stays raised for the whole time.
        isSuperPLan = ((PlanData) m_Model.getM_planModelData().get(key)).isIsSuperPlan();
        getViewList();

        AppDispatch.setIsProgressSubProcess(true);
        setsViewCheck(null);
        loadView(((PlanData) m_Model.getM_planModelData().get(key)).getViewIdHome());
        m_textFieldName.setText(((PlanData) m_Model.getM_planModelData().get(key)).getPlanName());
        AppDispatch.setIsProgressSubProcess(false);
    }

    /**
     * This class displays the Edit modal of a new navigation plan
     */
    public class Add implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Resets the selection and change state before the model adds a blank plan, then lists
            // its views and shows the edit screen. With no home chosen, the list shows only the
            // button for picking the home view.
            isSuperPLan = false;
            m_textFieldName.setText("");
            m_Model.setM_sViewSelected(null);
            m_Model.setM_sPlanSelected(null);
            m_Model.setsViewHomeSelected(null);
            setChange(false);
            m_Model.addPlanModelData(isSuperPLan);

            getViewList();
            loadPaneEdit("view");
        }
    }

    /**
     * This class displays the Edit modal of a new super plan
     */
    public class AddSuperPlan implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Same as Add but for a super plan, so every pick after the home offers plans instead
            // of views.
            isSuperPLan = true;
            m_textFieldName.setText("");
            m_Model.setM_sViewSelected(null);
            m_Model.setM_sPlanSelected(null);
            m_Model.setsViewHomeSelected(null);
            setChange(false);
            m_Model.addPlanModelData(isSuperPLan);

            getViewList();

            loadPaneEdit("view");
        }
    }

    private class TextFiledKeyEvent implements KeyListener {

        @Override
        public void keyTyped(KeyEvent arg0) {
            // void
        }

        @Override
        public void keyReleased(KeyEvent arg0) {
            ((PlanData) m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected())).setPlanName(m_textFieldName.getText());
            // Every key release, arrow keys included, writes the name into the selected plan and
            // sets the local change flag.
            setChange(true);
        }

        @Override
        public void keyPressed(KeyEvent arg0) {
            // void
        }

    }

    /**
     * This class allows you to return to the navigation list display
     */
    private class Exit implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            final String key = m_Model.getM_sPlanSelected();
            int iResult = 0;

            // With no change, the dialog is skipped and iResult stays 0, which is the value of
            // JOptionPane.YES_OPTION, so the screen is left at once.
            if (isChange()) {
                iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            }

            // Yes leaves without calling savePlan. The progress panel is dropped, then an unsaved
            // "new" plan is deleted from the model or the plans are reloaded, and the plan list
            // comes back. Any other answer stays on the edit screen.
            if (iResult == JOptionPane.YES_OPTION) {
                if (m_progressPanel != null) {
                    m_progressPanel.removeAll();
                    m_progressPanel = null;
                }

                if ("new".equals(key))
                {
                    m_Model.deletePlanModelData(key);
                }
                else
                {
                    m_Model.loadPlans();
                }
                loadPaneList();
            }
            else {
                // void
            }
        }
    }

    @Override
    public boolean isChange() {
        // Reports a change when either the local flag or the model's flag is set.
        if (m_bChange)
            return true;
        
        return m_Model.isM_bChange();
    }

    @Override
    public void setChange(boolean bChange) {
        // The model's flag is always cleared whatever the value, so after setChange(true) isChange
        // is true only through the local flag.
        this.m_bChange = bChange;
        m_Model.setM_bChange(false);
    }

    public String getsViewCheck() {
        return sViewCheck;
    }

    private void setsViewCheck(String sView) {
        this.sViewCheck = sView;
    }


    private class AddView implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {


            m_jFrameChoiceMapping = new JFrame();
            m_jFrameChoiceMapping.setIconImage(GlobalVarApp.iNDS);

            // Main panel layout: the legend and the combo sit in columns 1 and 3 on row 1, and the
            // buttons span both columns on row 3. Everything takes its preferred size inside
            // 10-pixel margins.
            final double[][] sizePanel = {
                {10.0, TableLayout.PREFERRED, 10.0, TableLayout.PREFERRED, 10.0},
                {10.0, TableLayout.PREFERRED, 10.0, TableLayout.PREFERRED, 10.0}};
            final double[][] sizePanelButton = {
                {TableLayout.FILL, TableLayout.FILL},
                {25.0}};

            final JComponent jPanelButton = new JPanel(new TableLayout(sizePanelButton));

            jPanelButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new ControllerViewNavigation.ValidateChoice()), "0,0");
            jPanelButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ControllerViewNavigation.ExitChoice()), "1,0");


            m_jComboBoxViews = new JComboBox<>();
            AutoCompletion.enable(m_jComboBoxViews);
            final LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

            // The selected plan's view map is keyed by linked view ids; the containsValue checks
            // below test against its values.
            final Map<String, String> viewList = ((PlanData) m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected())).getView();

            // There are three cases. With no home yet, every available view is offered as the
            // home. A super plan with a home is offered plans, keyed by plan id, whose home view
            // is not already a value of the map. A normal plan is offered the available views that
            // are not yet keys of the map.
            if (m_Model.getsViewHomeSelected() == null || m_Model.getsViewHomeSelected().isEmpty()) {
                m_jFrameChoiceMapping.setTitle(AppDictionnary.getString("NAVIGATION_SELECT_HOME"));
                for (Entry<String, ViewModel> entry : m_arrayView.entrySet())
                    hashMap.put(entry.getKey(), entry.getValue().getViewName());
            }
            else {
                if (isSuperPLan) {
                    m_jFrameChoiceMapping.setTitle(AppDictionnary.getString("NAVIGATION_SELECT_NAV"));
                    for (Entry<String, PlanData> entry : m_Model.getM_planModelData().entrySet()) {
                        if (!viewList.containsValue(entry.getValue().getViewIdHome()))
                            hashMap.put(entry.getValue().getPlanId(), entry.getValue().getPlanName());
                    }
                }
                else {
                    m_jFrameChoiceMapping.setTitle(AppDictionnary.getString("NAVIGATION_SELECT_VIEW"));
                    for (Entry<String, ViewModel> entry : m_arrayView.entrySet())
                        if (!viewList.containsKey(entry.getKey()))
                            hashMap.put(entry.getKey(), entry.getValue().getViewName());
                }
            }
            // A second pass filters the same way before the combo is filled: for super plans each
            // key is tested against the map's values, for normal plans against its keys.
            if (isSuperPLan) {
                for (Entry<String, String> entry : hashMap.entrySet())
                    if (!viewList.containsValue(entry.getKey())) 
                        m_jComboBoxViews.addItem(CBoxItemString.comboItem(entry.getKey(), entry.getValue()));
            }
            else {
                for (Entry<String, String> entry : hashMap.entrySet())
                    if (!viewList.containsKey(entry.getKey())) 
                        m_jComboBoxViews.addItem(CBoxItemString.comboItem(entry.getKey(), entry.getValue()));
            }




            m_jComboBoxViews.setRenderer(new ControllerViewNavigation.MyListCellRenderer());

            final JComponent jPanelMain = new JPanel(new TableLayout(sizePanel));
            jPanelMain.add(new JSLLegend("GLOBAL_LABEL_NAME"), "1,1");
            jPanelMain.add(m_jComboBoxViews, "3,1");
            jPanelMain.add(jPanelButton, "1,3,3,3");
            jPanelMain.setBounds(0, 0, jPanelMain.getPreferredSize().width, jPanelMain.getPreferredSize().height);

            // Add to contentPanel
            m_jFrameChoiceMapping.getContentPane().add(jPanelMain);

            // The frame is shown first, then packed to its content and centred on the first
            // application frame, and it stays on top.
            m_jFrameChoiceMapping.setVisible(true);
            m_jFrameChoiceMapping.setResizable(false);
            m_jFrameChoiceMapping.setAlwaysOnTop(true);
            m_jFrameChoiceMapping.pack(); // Adjusts to default size of contents
            m_jFrameChoiceMapping.setLocationRelativeTo(Frame.getFrames()[0]);
            m_jFrameChoiceMapping.validate();
            m_jFrameChoiceMapping.repaint();

        }
    }

    /**
     * Expects every item to be a CItemString and shows its label instead of its toString.
     */
    private static class MyListCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            final CItemString entry = (CItemString) value;
            setText(entry.getLabel());
            return this;
        }
    }

    private class ValidateChoice implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {

            m_jFrameChoiceMapping.setVisible(false);
            m_jFrameChoiceMapping.dispose();

            // With no item selected, nothing is added. For a super plan that already has a home,
            // the id is a plan id; otherwise it is a view id.
            if (m_jComboBoxViews.getSelectedItem() == null)
                return;
            final String id = ((CItemString) m_jComboBoxViews.getSelectedItem()).getValue();

            // The row label depends on the case. A super plan's first pick is a view, shown as
            // "(HOME)". Its later picks are plans, keyed by their home view and shown as "(NAV)"
            // with the plan name. A normal plan's pick is shown by its view name.
            if (isSuperPLan) { 
                if (m_Model.getsViewHomeSelected() == null || m_Model.getsViewHomeSelected().isEmpty())
                    initViewLabel(id, "(HOME) " + m_arrayView.get(id).getViewName());
                else
                    initViewLabel(((PlanData) m_Model.getM_planModelData().get(id)).getViewIdHome(), "(NAV) " + ((PlanData) m_Model.getM_planModelData().get(id)).getPlanName());
            }
            else
                initViewLabel(id, m_arrayView.get(id).getViewName()); 

            // With a home already set, the canvas must exist, since the drag source is built on
            // its glass pane. The new row becomes draggable onto the canvas, the model records the
            // view, and the list and screen are rebuilt.
            if (m_Model.getsViewHomeSelected() != null && !m_Model.getsViewHomeSelected().isEmpty()) {
                final String viewId;

                final GhostMotionAdapter ghostMotionAdapter = new GhostMotionAdapter(m_View.getGlassPane());

                if (isSuperPLan) {
                    final GhostPictureAdapter pictureAdapter = 
                            new GhostPictureAdapter(
                                m_View.getGlassPane(), 
                                ((PlanData) m_Model.getM_planModelData().get(id)).getViewIdHome(), 
                                GlobalVarApp.iSCREEN_ON2);

                    pictureAdapter.addGhostDropListener(m_View);

                    // For a super plan, the model stores the chosen plan's home view together with
                    // the chosen plan id.
                    m_Model.addView(((PlanData) m_Model.getM_planModelData().get(id)).getViewIdHome(), id);
                        
                    viewId = ((PlanData) m_Model.getM_planModelData().get(id)).getViewIdHome();

                    m_jPanelListView.get(viewId).addMouseListener(pictureAdapter);
                    m_jPanelListView.get(viewId).addMouseMotionListener(ghostMotionAdapter);
                }
                else {
                    final GhostPictureAdapter pictureAdapter = 
                            new GhostPictureAdapter(
                                m_View.getGlassPane(), 
                                id, 
                                GlobalVarApp.iSCREEN_ON2);
                    
                    pictureAdapter.addGhostDropListener(m_View);
                    
                    // For a normal plan, the model stores the view together with an empty string.
                    m_Model.addView(id,"");
                    
                    m_jPanelListView.get(id).addMouseListener(pictureAdapter);
                    m_jPanelListView.get(id).addMouseMotionListener(ghostMotionAdapter);
                }
                
                initViewList();
                setChange(false);
                loadPaneEdit("view");
            }
            else {
                // The first choice becomes the plan's home view; its load is queued on the event
                // thread.
                m_Model.setsViewHomeSelected(id);

                initViewList();
                 
                // The row of the previously open view loses its background.
                if (m_Model.getM_sViewSelected() != null) {
                    m_jPanelListView.get(m_Model.getM_sViewSelected()).setBackground(null);
                    m_jPanelListView.get(m_Model.getM_sViewSelected()).validate();
                }
                
                SwingUtilities.invokeLater(new ControllerViewNavigation.RunTInitView(id));

                // After the home view's load is queued, the name field and the home row's
                // background are taken from the selected plan's data.
                m_textFieldName.setText(((PlanData) m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected())).getPlanName());
                m_jPanelListView.get(((PlanData) m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected())).getViewIdHome()).setBackground(GlobalVarApp.COLOR_BACKGROUD_MAIN);
                m_jPanelListView.get(((PlanData) m_Model.getM_planModelData().get(m_Model.getM_sPlanSelected())).getViewIdHome()).validate();
                setChange(false);
            }

        }
    }

    private class ExitChoice implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            m_jFrameChoiceMapping.setVisible(false);
            m_jFrameChoiceMapping.dispose();
        }
    }

    @Override
    public void interrupt() {
        // Stops the inherited timer and cancels the progress panel when one exists.
        timer.cancel();
        if (m_progressPanel != null)
            m_progressPanel.cancel();
    }

}
