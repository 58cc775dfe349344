/*
 * Runs the screen for managing graphical views: it lists the views the current user may reach, can
 * group them into view groups, filters them by name and state, and shows an edit form for the
 * selected view. All views sit in m_arrayView, keyed by view id, and the key "new" holds an
 * unsaved view while one is being added; the selected view id and the selected view group live in
 * AppVariables. Key releases and colour picks copy form values into the selected ViewModel, mark
 * it changed and show the save button; saveView then inserts or updates the view through the
 * RestSql helpers and rebuilds the lists. The constructor must fetch views, virtual hosts and
 * groups before load, because the list builders read those maps.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlColor;
import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.sql.RestSqlViewGroup;
import fr.fenvavio.nas.com.sql.RestSqlVirtualHost;
import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.clone.BufferCloneView;
import fr.fenvavio.nas.common.clone.ServiceCloneView;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.controller.model.ControllerAppProcessList;
import fr.fenvavio.nas.model.ModelViewResolution;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonRedirect;
import fr.fenvavio.nas.ui.style.JSFormatedTextField;
import fr.fenvavio.nas.ui.style.JSLData;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSPanelSelectList;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupElementModel;
import fr.pelsator.model.nas.ViewColorModel;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.VirtualHostModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;

import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Uses panels, scroll panes, the shared m_sBuilder and the internal-frame helpers inherited from
 * ControllerAppProcessList. Several listeners run on background executors and post their UI
 * updates back to the Swing event thread.
 */
public final class ControllerView extends ControllerAppProcessList {

    /**
     * Views keyed by view id; its iteration order sets the order of rows in the view list. While a
     * view is being added, it also holds a blank ViewModel under the key "new" until saveView
     * re-keys it under its database id.
     */
    public Map<String, ViewModel> m_arrayView;

    /**
     * Row panel per view id, rebuilt by initPane; initTab picks the visible rows from here, and
     * SelectView recolours rows through this map and the name-label map below.
     */
    public Map<String, JComponent> m_jPanelListView;
    public Map<String, JComponent> m_jPanelListViewName;

    /**
     * View group id to group name, as returned for the current user; initPaneGroup builds one
     * clickable row per entry.
     */
    public Map<String, String> m_HashMapGroup;
    /**
     * View group id to the ids of its member views; getViewGroups also adds two entries keyed by
     * the localized "all" and "no group" labels, which initTab uses like real groups.
     */
    public Map<String, List<String>> m_HashMapViewGroupRelation;
    public Map<String, JComponent> m_HashMapViewGroupPanel;
    public Map<String, JComponent> m_HashMapViewGroupLabel;

    /**
     * Used as a set: each key is a view id that a virtual host of the current group points to, and
     * each value equals its key.
     */
    public Map<String, String> m_HashMapViewVirtualised;

    public JSButton m_jBEditGroup;
    public JSButton m_jBEraseGroup;
    /**
     * Hidden at start and shown only when the selected view has unsaved changes or while the add
     * form is open.
     */
    public JSButton m_jBSave = new JSButton(GlobalVarApp.iSAVE, "GLOBAL_SAVE", new ValideView());
    public JSButton m_jBReloadView;
    public JSButton m_jBEraseView = new JSButton(GlobalVarApp.iMINUS, "GLOBAL_ERASE", new EraseView());
    public JSButton m_jBDuplicateView = new JSButton(GlobalVarApp.iCLONE, "CLONE_VIEW", new CopyView());
    public JSButton m_jBCopyView;
    public JSButton m_jBPastView;
    public JSButton m_jBValideCopyView;
    public JSButton m_jButtonAddView = new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new AddView());

    // Boutons de raccourcis applicatifs.
    public JSButtonRedirect m_jBShortcutsListHost;
    public JSButtonRedirect m_jBShortcutsDesign;
    public JSButtonRedirect m_jBShortcutsAssignment;

    /**
     * Built by initPanelCopyView; each item holds a view id as its value, and the validate branch
     * of Action reads the chosen id from it.
     */
    public JComboBox<CItemString> m_comboSelectingView;
    /**
     * Created only by initPanelCopyView when the version supports models; runnableDuplicateView
     * reads both fields only under the same version check.
     */
    public JTextField m_jTextPrefix1;
    public JTextField m_jTextPrefix2;

    // Filtre.
    public final JComboBox<String> m_comboFilterView = new JComboBox<>();
    /**
     * Text filter read by initTab; while the field shows its legend text (isTitle), it counts as
     * empty.
     */
    private final JSFormatedTextField m_jTextFilterName = new JSFormatedTextField("GLOBAL_LABEL_FILTER");

    // Couleur.
    public JComboBox<CItemString> m_comboColor;

    public final JXTaskPaneContainer jXTaskPaneContainer = new JXTaskPaneContainer();

    public final JComponent jPanelIdentity;
    public final JPanel jPanelIdentityAdd;
    public final JComponent jPanelViewAction;
    public final JPanel jPanelActions = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    // Champs d'édition des informations de la vue.
    public final JTextField m_formattedTextFieldName = new JTextField();
    public final JTextField m_formattedTextFieldDescription = new JTextField();
    /**
     * Edited interval of the selected view; KeyEventDescription parses it into the model on each
     * key release.
     */
    public final JTextInteger m_textFieldDetailInterval = new JTextInteger(0);
    public final JSLData jLabelViewUsed = new JSLData("");
    public final JSLData jLabelViewResolution = new JSLData("");

    // Résolution et mode d'affichage
    public JTextInteger m_formattedTextFieldColumns;
    public JTextInteger m_formattedTextFieldRows;
    /**
     * Index 0 is the " -- " placeholder, so index i selects
     * ModelViewResolution.getArrayViewType().get(i - 1); saveView relies on that offset.
     */
    public JComboBox<String> m_comboSelectingSize;

    // Résolution manuel.
    public JTextInteger m_formattedTextFieldHeight;
    public JTextInteger m_formattedTextFieldWidth;
    public JSRadioButton m_jRadioResolutionAuto;
    public JSRadioButton m_jRadioResolutionManuel;
    public final JSLData jLabelSeparateur = new JSLData("*");

    private final SelectViewGroup m_selectViewGroup = new SelectViewGroup();
    private final SelectView m_MouseListenerSelectView = new SelectView();
    public final KeyEventDescription KeyEventDescription = new KeyEventDescription();

    // Indicateur de filtre.
    private boolean viewActive;
    /**
     * State filters set by Filter from the filter combo index; at most one of the four is true,
     * and all are false for the "all" entry.
     */
    private boolean viewAssociated;
    private boolean viewVirtualised;
    private boolean viewNotVirtualised;

    /**
     * View id to the time text from the status XML; initPane refills it, and a key being present
     * marks that view as active.
     */
    public final Map<String, String> m_arrayViewActive = new HashMap<>();

    /**
     * Source view id chosen in the copy dialog; runnableDuplicateView copies it into the selected
     * view, and a "no" answer resets it to null.
     */
    public String m_sViewCopySrc;

    /**
     * Colour id to colour model, loaded once in the constructor; the colour combo stores each id
     * as a string value.
     */
    public final Map<Integer, ViewColorModel> arrayColor;
    public final SelectComboColor selectComboColor = new SelectComboColor();

    // Nom de la classe pour le contrôle des droits.
    public final String sClassName;

    public JList<Object> m_jListView;
    public JList<Object> m_jListViewSelected;

    private final JSScrollPane m_jScrollView = new JSScrollPane();
    private final JSScrollPane m_jScrollViewSelected = new JSScrollPane();

    public List<String> m_arrayListView;
    public List<String> m_arrayListViewSelected;

    public List<ViewModel> m_arrayViewBdd;
    public List<ViewModel> m_arrayViewSelected;

    public JTextField m_JTextFieldGroupName;

    /**
     * Mode flags of the group dialog: AddGroup sets isNew, EditGroup sets isEdition, and SaveGroup
     * and ExitGroup reset both to false.
     */
    public boolean isEdition;
    public boolean isNew;

    public final JSLLegend GLOBAL_LABEL_NAME = new JSLLegend("GLOBAL_LABEL_NAME");
    public final JSLLegend GLOBAL_LABEL_DESCRIPTION = new JSLLegend("GLOBAL_LABEL_DESCRIPTION");
    public final JSLLegend GLOBAL_LABEL_RESOLUTION = new JSLLegend("GLOBAL_LABEL_RESOLUTION");
    public final JSLLegend LABEL_COLOR_DISPLAY = new JSLLegend("LABEL_COLOR_DISPLAY");
    public final JSLLegend LABEL_DETAIL_INTERVAL_DISPLAY = new JSLLegend("LABEL_DETAIL_INTERVAL_DISPLAY");
    public final JSLLegend VIEW_ASSOCIATED_TO = new JSLLegend("VIEW_ASSOCIATED_TO");

    public ControllerView() {

        this.sClassName = this.getClass().getSimpleName();

        // In these TableLayout size arrays, -2.0 is the PREFERRED size and plain numbers are
        // pixels; components go on the odd indices (for example "3,1"), and the even indices are
        // spacing rows or columns.
        double[][] sizePanelIdentity = {
                // Columns.
                {2.0, 50.0, 10.0, 200.0, 10.0, 300.0, 2.0},
                // Rows
                {2.0, -2.0, 10.0, -2.0, 10.0, -2.0, 10.0, -2.0, 10.0,
                        -2.0, 10.0, -2.0, 2.0}};
        double[][] sizePanelIdentityAdd = {
                // Columns.
                {2.0, 50.0, 10.0, 200.0, 10.0,
                        150.0, 10.0, 150.0, 2.0},
                // Rows
                {2.0, -2.0, 10.0, -2.0, 10.0, -2.0, 10.0, -2.0, 10.0,
                        -2.0, 10.0, -2.0, 10.0, -2.0, 2.0}};
        this.jPanelIdentity = new JPanel(new TableLayout(sizePanelIdentity));
        this.jPanelIdentityAdd = new JPanel(new TableLayout(sizePanelIdentityAdd));

        // Filtre par type.
        this.m_comboFilterView.addItem(AppDictionnary.getString("VIEW_FILTER_ALL"));
        // The order of these items fixes the indices Filter reads: 0 all, 1 associated, 2 active,
        // 3 virtualised, 4 not virtualised.
        this.m_comboFilterView.addItem(AppDictionnary.getString("VIEW_FILTER_ASSOCIATED"));
        this.m_comboFilterView.addItem(AppDictionnary.getString("VIEW_FILTER_ACTIVE"));
        this.m_comboFilterView.addItem(AppDictionnary.getStringIfExist("VIRTUALISEE"));
        this.m_comboFilterView.addItem(AppDictionnary.getStringIfExist("NON VIRTUALISEE"));

        // Added after the items, so the selection made when the first item goes into the empty
        // combo does not reach Filter before the view maps exist.
        this.m_comboFilterView.addItemListener(new Filter());

        this.m_jTextFilterName.addKeyListener(new ControllerAppProcessDesktop.KeyFilter());
        this.m_jTextFilterName.addFocusListener(new ControllerAppProcessDesktop.Focus());

        this.jLabelSeparateur.setHorizontalAlignment(SwingConstants.CENTER);

        this.jPanelFilter2.add(this.m_jTextFilterName);
        this.jPanelFilter2.add(this.m_comboFilterView);

        this.jPanelFilter1.add(new JSLLegend(" "));

        // Must run before the shortcut panel is filled below, because initJButton is where the
        // three shortcut buttons are created.
        this.initJButton();

        // Le panel qui contient les boutons de raccourcis.
        double[][] sizeJPanelOptionButton = {
                // Columns.
                {2.0, 50.0, 10.0, 200.0, 2.0},
                // Rows
                {2.0, -2.0, 10.0, -2.0, 10.0, -2.0, 2.0}};

        this.jPanelViewAction = new JPanel(new TableLayout(sizeJPanelOptionButton));

        // Each shortcut is placed only if the user may open the target screen, on rows 1, 3 and 5,
        // so a missing right leaves an empty row.
        if (AppVariables.isAllow("ControllerListObject", "index")) {
            this.jPanelViewAction.add(this.m_jBShortcutsListHost, "3,1");
        }

        if (AppVariables.isAllow("ControllerViewDesign", "index")) {
            this.jPanelViewAction.add(this.m_jBShortcutsDesign, "3,3");
        }

        if (AppVariables.isAllow("ControllerViewAssignment", "index")) {
            this.jPanelViewAction.add(this.m_jBShortcutsAssignment, "3,5");
        }

        // Couleurs possibles.
        this.arrayColor = RestSqlColor.getHMapColor();

        // Reads arrayColor, so it must come after the colour map is loaded.
        this.initColorList();

        // Order matters: getViewGroups lists the ids of m_arrayView, and load then reads views,
        // virtual hosts, groups and relations.
        this.getViews();
        this.getViewVirtualised();
        this.getViewGroups();

        // Without view-group support, the group list panel is hidden, and initTab skips the group
        // membership test.
        if (!ControlVersion.isVersionWithViewGroup()) {
            this.jPanelList1.setVisible(false);
        }

        this.jXTaskPaneContainer.setOpaque(false);

        this.load();
    }

    /**
     * GET vues accessibles.
     */
    public void getViews() {

        // Group admins see every view; any other user gets only the views linked to that user.
        if (AppVariables.isbIsGroupAdmin()) {
            this.m_arrayView = RestSqlView.getViewHashMap();
        } else {
            this.m_arrayView = RestSqlGroup.getViewGroup(AppVariables.getCurrentUser());
        }
    }

    /**
     * GET all view virtualized.
     */
    public void getViewVirtualised() {

        /*
         * View déjà virtualisé
         */
        this.m_HashMapViewVirtualised = new LinkedHashMap<>();
        Map<String, VirtualHostModel> map =
                RestSqlVirtualHost.getVirtualHostMapList(AppVariables.getCurrentGroup());

        // Only virtual hosts with a non-null, non-empty view id count, so a host without a view
        // marks nothing as virtualised.
        for (Map.Entry<String, VirtualHostModel> data : map.entrySet()) {

            if (data.getValue().getVirtualHostViewId() != null && !data.getValue().getVirtualHostViewId().isEmpty()) {
                this.m_HashMapViewVirtualised.put(
                    data.getValue().getVirtualHostViewId(),
                    data.getValue().getVirtualHostViewId());
            }
        }
    }

    public void getViewGroups() {

        this.m_HashMapGroup = RestSqlViewGroup.getViewGroup(AppVariables.getCurrentUser());
        this.m_HashMapViewGroupRelation = RestSqlViewGroup.getViewGroupRelation();

        List<String> view = new ArrayList<>();

        // The ids of all views are gathered only when device groups are supported; otherwise both
        // synthetic entries added below hold empty lists.
        if (ControlVersion.isVersionWithDeviceGroup()) {

            for (Map.Entry<String, ViewModel> data : this.m_arrayView.entrySet()) {
                view.add(data.getKey());
            }
        }

        List<String> view2 = new ArrayList<>();

        // Flattens the ids of every group into view2; a view in two groups appears twice, which
        // does not change the contains test below.
        for (Map.Entry<String, List<String>> data : this.m_HashMapViewGroupRelation.entrySet()) {

            for (String id : data.getValue()) {
                view2.add(id);
            }
        }

        List<String> view3 = new ArrayList<>();

        // Keeps the views that belong to no group. Example: views {1,2,3}, group A {1}, group B
        // {1,3}, so view3 is {2}.
        for (String id : view) {

            if (!view2.contains(id)) {
                view3.add(id);
            }
        }

        // These synthetic entries are keyed by localized labels and are written after the fetched
        // relations, so they overwrite any fetched entry with the same key.
        this.m_HashMapViewGroupRelation.put(AppDictionnary.getString("VIEW_FILTER_NO_GROUP"), view3);
        this.m_HashMapViewGroupRelation.put(AppDictionnary.getString("VIEW_FILTER_ALL"), view);
    }

    /**
     * Load all informations.
     */
    public void load() {

        // initPane rebuilds the view rows and ends with initTab, which applies the filters; the
        // group pane is built only with device-group support.
        this.initPane();

        if (ControlVersion.isVersionWithDeviceGroup()) {
            this.initPaneGroup();
        }

        // With no selected view the form area is cleared; otherwise the form is filled for that
        // view.
        if (AppVariables.getViewIdSelected() != null) {
            this.initPanelViewSelected();
        } else {
            this.jPanelCenter.removeAll();
        }
    }

    /**
     * initColorList.
     */
    public void initColorList() {

        this.m_comboColor = new JComboBox<>();
        // The first item is a placeholder with an empty value; SelectComboColor ignores index 0,
        // so choosing it never changes the view.
        this.m_comboColor.addItem(CBoxItemString.comboItem("", "COMBO_ITEM_SELECT"));

        for (Map.Entry<Integer, ViewColorModel> entry : this.arrayColor.entrySet()) {

            // The item value is the colour id and the label is the colour name;
            // initPanelViewSelected later finds the item by the id as a string.
            this.m_comboColor.addItem(
                CBoxItemString.comboItem(entry.getKey().intValue(), entry.getValue().getColorName()));
        }

        this.m_comboColor.addItemListener(this.selectComboColor);
    }

    /**
     * initJButton.
     */
    public void initJButton() {

        // Size of the empty labels that pad the button bars.
        Dimension dim = new Dimension(1, 30);

        Action action = new Action();

        this.m_jBSave.setVisible(false);

        this.m_jBDuplicateView.setVisible(false);

        // The copy, paste, reload, shortcut and validate buttons share one Action listener, which
        // tells them apart by event source.
        this.m_jBCopyView = new JSButton(GlobalVarApp.iEXPORT, "COPY_2_VIEW", action);

        this.m_jBPastView = new JSButton(GlobalVarApp.iPASTE, "PAST_VIEW", action);

        this.m_jBReloadView = new JSButton(GlobalVarApp.iREFRESH, "RELOAD_VIEW", action);
        // Hidden until a view is selected; initPanelViewSelected shows it only for active views.
        this.m_jBReloadView.setVisible(false);

        this.m_jBShortcutsListHost = new JSButtonRedirect("TOOL_TIP_TEXT_LIST",  GlobalVarApp.iLIST_SMALL,  action);
        this.m_jBShortcutsListHost.setHorizontalAlignment(SwingConstants.LEFT);

        this.m_jBShortcutsDesign = new JSButtonRedirect("TOOL_TIP_TEXT_EDITOR", GlobalVarApp.iEDITOR_SMALL, action);
        this.m_jBShortcutsDesign.setHorizontalAlignment(SwingConstants.LEFT);
        this.m_jBShortcutsAssignment = new JSButtonRedirect("TOOL_TIP_TEXT_LABEL", GlobalVarApp.iLABEL_SMALL, action);
        this.m_jBShortcutsAssignment.setHorizontalAlignment(SwingConstants.LEFT);

        this.m_jBValideCopyView = new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", action);

        // Shown by initPanelViewSelected only for views with no relation.
        this.m_jBEraseView.setVisible(false);

        this.jPanelActions.add(this.m_jBSave);

        // Each button is added only when the user holds the matching right on this class; a button
        // that is not added stays out of the layout even when code elsewhere makes it visible.
        if (AppVariables.isAllow(this.sClassName, "add")) {
            this.jPanelButtonLEFT2.add(this.m_jButtonAddView);
        }

        if (AppVariables.isAllow(this.sClassName, "erase")) {
            this.jPanelButtonLEFT2.add(this.m_jBEraseView);
        }

        JLabel empty = new JLabel("");
        empty.setPreferredSize(dim);
        this.jPanelButtonLEFT2.add(empty);

        if (AppVariables.isAllow(this.sClassName, "duplicate")) {
            this.jPanelButtonRIGHT2.add(this.m_jBDuplicateView);
        }

        if (AppVariables.isAllow(this.sClassName, "copy")) {
            this.jPanelButtonRIGHT2.add(this.m_jBCopyView);
        }

        if (AppVariables.isAllow(this.sClassName, "reload")) {
            this.jPanelButtonRIGHT2.add(this.m_jBReloadView);
        }

        // The paste button is added only if the clone buffer already holds a source id when the
        // screen is built; a copy made later does not add it to this instance.
        if (!BufferCloneView.getViewIdSource().isEmpty() && AppVariables.isAllow(this.sClassName, "past")) {
            this.jPanelButtonRIGHT2.add(this.m_jBPastView);
        }

        // Edit and erase for groups start hidden; initPaneGroup and SelectViewGroup show them only
        // for real groups, not for the "all" or "no group" entries.
        this.m_jBEditGroup = new JSButton(GlobalVarApp.iPENCIL_SQUARE_O, "GLOBAL_EDIT", new EditGroup());
        this.m_jBEditGroup.setVisible(false);
        this.m_jBEraseGroup = new JSButton(GlobalVarApp.iMINUS, "GLOBAL_ERASE", new EraseGroupView());
        this.m_jBEraseGroup.setVisible(false);

        if (AppVariables.isAllow(this.sClassName, "add_view_group")) {
            this.jPanelButtonLEFT1.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new AddGroup()));
        }

        if (AppVariables.isAllow(this.sClassName, "remove_view_group")) {
            this.jPanelButtonRIGHT1.add(this.m_jBEraseGroup);
        }

        if (AppVariables.isAllow(this.sClassName, "edit_view_group")) {
            this.jPanelButtonLEFT1.add(this.m_jBEditGroup);
        }

        empty = new JLabel("");
        empty.setPreferredSize(dim);
        this.jPanelButtonLEFT1.add(empty);
    }


    /**
     * Index position.
     */
    @Override
    public void initTab() {

        // Rebuilds the visible part of the view list from the row panels made by initPane, so
        // initPane must have run first; it applies the selected group, the name filter and the
        // state filter.
        JPanel jPanelList = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Both the filter and each view name are upper-cased with the dictionary locale, so the
        // name match is a case-insensitive substring test: "lob" matches "Lobby".
        String sfilterName = this.m_jTextFilterName.getText().toUpperCase(AppDictionnary.getLocale());

        if (sfilterName.isEmpty() || this.m_jTextFilterName.isTitle()) {
            sfilterName = "";
        }

        // iHeightBuffer grows by 30 px for every entry, shown or not, and iHeight keeps the offset
        // of the selected view, so the fourth entry gets 90 whatever is hidden above it.
        int iHeightBuffer = 0,
            iHeight = 0;

        // Each visible row is added only when the next visible one is found, so the last one can
        // be added after the loop with weighty 1 and PAGE_START, which keeps the rows packed at
        // the top.
        JComponent panelView = null;
        String sGroupSelected = AppVariables.getGroupeViewSelected();
        String viewIdSelected = AppVariables.getViewIdSelected();

        for (Entry<String, ViewModel> entry : this.m_arrayView.entrySet()) {

            String key = entry.getKey();
            ViewModel value = entry.getValue();
            boolean visible = true;

            if (ControlVersion.isVersionWithViewGroup()) {

                // With view groups, a view is shown only if the relation map has the selected
                // group and lists this view id; a view with a null name is hidden in both
                // branches.
                if (this.m_HashMapViewGroupRelation.containsKey(sGroupSelected)
                        && this.m_HashMapViewGroupRelation.get(sGroupSelected).contains(key)) {

                    if (value.getViewName() != null) {

                        // A view is hidden when any test fails: the name lacks the filter text,
                        // "associated" is set and its relation is 0, "active" is set and it is not
                        // in the status map, or its virtualised state is the opposite of the
                        // chosen filter.
                        if ((!sfilterName.isEmpty()
                                && !value.getViewName().toUpperCase(AppDictionnary.getLocale()).contains(sfilterName))
                                || (this.viewAssociated && value.getRelation() == 0)
                                || (this.viewActive && !this.m_arrayViewActive.containsKey(key))
                                || (this.viewNotVirtualised && this.m_HashMapViewVirtualised.containsKey(key))
                                || (this.viewVirtualised && !this.m_HashMapViewVirtualised.containsKey(key))) {
                            visible = false;
                        }

                    } else {
                        visible = false;
                    }

                } else {
                    visible = false;
                }

            } else if (value.getViewName() != null) {

                // Same tests as the group branch, used when the version has no view groups and
                // only the name and state filters apply.
                if ((!sfilterName.isEmpty()
                        && !value.getViewName().toUpperCase(AppDictionnary.getLocale()).contains(sfilterName))
                        || (this.viewAssociated && value.getRelation() == 0)
                        || (this.viewActive && !this.m_arrayViewActive.containsKey(key))
                        || (this.viewNotVirtualised && this.m_HashMapViewVirtualised.containsKey(key))
                        || (this.viewVirtualised && !this.m_HashMapViewVirtualised.containsKey(key))) {
                    visible = false;
                }
            } else {
                visible = false;
            }

            if (visible) {

                if (panelView != null) {
                    jPanelList.add(panelView, gbc);
                    ++gbc.gridy;
                }

                panelView = this.m_jPanelListView.get(key);
            }

            // A hidden selected view calls setDeviceUUIDSelected(null); a visible one records its
            // row offset so the list can scroll to it.
            if (viewIdSelected != null && viewIdSelected.equals(key) && !visible) {
                AppVariables.setDeviceUUIDSelected(null);
            } else if (viewIdSelected != null && viewIdSelected.equals(key) && visible) {
                iHeight = iHeightBuffer;
            }

            iHeightBuffer += 30;
        }

        // The last visible row takes all extra height; when nothing is visible, the panel stays
        // empty.
        if (panelView != null) {
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.PAGE_START;
            jPanelList.add(panelView, gbc);
        }

        // An offset of 0 (selected view first, or not found) leaves the stored scroll position
        // unchanged.
        if (iHeight != 0) {
            this.setiScrollPosition(iHeight);
        }

        jPanelList.setPreferredSize(
                new Dimension(
                        ((Dimension) jPanelList.getPreferredSize()).width + 15,
                        ((Dimension) jPanelList.getPreferredSize()).height));

        // Replaces the list shown in the second scroll pane and scrolls it to the stored position.
        this.jScrollPaneList2.getViewport().removeAll();
        this.jScrollPaneList2.getViewport().add(jPanelList);
        this.jScrollPaneList2.getViewport().setViewPosition(new Point(0, this.getiScrollPosition()));
        this.revalidate();
    }

    /**
     * Builds the group list from m_HashMapGroup into the first scroll pane and records each
     * group's row and label for SelectViewGroup; the selected group id must be non-null, since
     * equals is called on it.
     */
    public void initPaneGroup() {

        // One extra slot of initial capacity; the maps are recreated on each call, so older row
        // panels are dropped.
        int size = this.m_HashMapGroup.size() + 1;
        this.m_HashMapViewGroupPanel = new LinkedHashMap<>(size);
        this.m_HashMapViewGroupLabel = new LinkedHashMap<>(size);

        JComponent jPanelList = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        double[][] sizeJPanel = {
                // X
                {1, 150, 1},
                // Y
                {30}};

        // All group rows share this one layout: a single 30 px row with the label in column 1.
        TableLayout tableLayout = new TableLayout(sizeJPanel);

        JComponent panel = null;

        String sGroupSelected = AppVariables.getGroupeViewSelected();
        int iHeightBuffer = 0;
        int iHeight = 0;

        // The synthetic "all" and "no group" entries cannot be edited or erased, so their buttons
        // are hidden while one of them is selected.
        if (sGroupSelected.equals(AppDictionnary.getString("VIEW_FILTER_ALL"))
                || sGroupSelected.equals(AppDictionnary.getString("VIEW_FILTER_NO_GROUP"))) {
            this.m_jBEditGroup.setVisible(false);
            this.m_jBEraseGroup.setVisible(false);
        } else {
            this.m_jBEditGroup.setVisible(true);
            this.m_jBEraseGroup.setVisible(true);
        }

        for (Entry<String, String> entry : this.m_HashMapGroup.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            // Same deferred add as initTab: each row is added when the next one is built, and the
            // last gets the filler weight after the loop.
            if (panel != null) {
                jPanelList.add(panel, gbc);
                ++gbc.gridy;
            }

            JLabel jl = new JLabel(value);

            panel = new JPanel(tableLayout);
            panel.setBorder(GlobalVarApp.emptyBorderL5);
            panel.add(jl, "1,0");

            // The selected group is drawn with the selected colours, and its offset (30 px per row
            // before it) becomes the scroll target.
            if (sGroupSelected.equals(key)) {

                panel.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
                jl.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);

                iHeight = iHeightBuffer;
            } else {
                panel.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
                jl.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
            }

            panel.addMouseListener(this.m_selectViewGroup);

            iHeightBuffer += 30;

            // SelectViewGroup finds the clicked group by comparing the event source with these
            // panels, and recolours them through both maps.
            this.m_HashMapViewGroupPanel.put(key, panel);
            this.m_HashMapViewGroupLabel.put(key, jl);
        }

        if (panel != null) {

            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.PAGE_START;
            jPanelList.add(panel, gbc);
        }

        if (iHeight != 0) {
            this.setiScrollPosition(iHeight);
        }

        jPanelList.setPreferredSize(
            new Dimension(
                ((Dimension) jPanelList.getPreferredSize()).width + 15,
                ((Dimension) jPanelList.getPreferredSize()).height));

        this.jScrollPaneList1.getViewport().removeAll();
        this.jScrollPaneList1.getViewport().add(jPanelList);
        this.jScrollPaneList1.getViewport().setViewPosition(new Point(0, this.getiScrollPosition()));
        this.revalidate();
    }

    /**
     * Init list views.
     */
    public void initPane() {

        // Builds one row panel per view, with a link icon, name and activity badge, and stores
        // them for initTab; the status XML is re-read on each call, so the activity badges refresh
        // too.
        int size = this.m_arrayView.size() + 1;
        this.m_jPanelListView = new LinkedHashMap<>(size);
        this.m_jPanelListViewName = new LinkedHashMap<>(size);

        JPanel jPanelView = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Columns: 30 px for the link icon, -3.0 (TableLayout MINIMUM) for the name, and 30 px for
        // the activity badge; a single 30 px row.
        double[][] sizeJPanel = {
                // X
                {30.0, -3.0, 30.0},
                // Y
                {30}};

        // Cleared before each parse, so a view missing from the new status no longer counts as
        // active.
        this.m_arrayViewActive.clear();
        String sValue = RestWsControllerView.getXmlViewStatus();

        // A null status leaves no view active; all rows then have no badge and the "active" filter
        // hides them all.
        if (sValue != null) {

            try {

                SAXBuilder builder = new SAXBuilder();
                // Empty values for these two properties stop the parser from loading external DTDs
                // or schemas while parsing the status text.
                builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

                Reader in = new StringReader(sValue);
                Document doc = builder.build(in);

                Element root = doc.getRootElement();

                // Each child element of the root adds one entry: its "id" attribute as the key and
                // its "time" attribute as the badge text.
                for (Element module : root.getChildren()) {

                    this.m_arrayViewActive.put(
                        module.getAttributeValue("id"),
                        module.getAttributeValue("time"));
                }

            } catch (JDOMException | IOException e) {

                AppLogger.getLogger().error("NAS : ", e);
            }
        }

        JPanel panelView = null;
        TableLayout tableLayoutView = new TableLayout(sizeJPanel);

        int iHeightBuffer = 0,
            iHeight = 0;

        String viewIdSelected = AppVariables.getViewIdSelected();

        StringBuilder stringBuilderName = new StringBuilder();
        int iWidth;
        int iHeightView;

        for (Entry<String, ViewModel> entry : this.m_arrayView.entrySet()) {

            String key = entry.getKey();
            ViewModel value = entry.getValue();

            if (panelView != null) {

                jPanelView.add(panelView, gbc);
                ++gbc.gridy;
            }

            // The panel keeps the view id, which SelectView reads back to learn which view was
            // clicked.
            panelView = new JSPanelSelectList(key, tableLayoutView);

            stringBuilderName.setLength(0);
            stringBuilderName.append(value.getViewName());

            iHeightView = value.getViewHeight();
            iWidth = value.getViewWidth();

            // Only an exact 1920 x 1080 view gets the " (HD) " suffix; 1920 x 1200 keeps its bare
            // name.
            if (iWidth == 1920 && iHeightView == 1080) {
                stringBuilderName.append(" (HD) ");
            }

            JLabel jLabelName = new JLabel(stringBuilderName.toString());
            panelView.add(jLabelName, "1,0");

            // A relation count above 0 shows the link icon, and initPanelViewSelected uses the
            // same count to hide the erase button.
            if (value.getRelation() > 0) {
                panelView.add(new JLabel(GlobalVarApp.iLINK), "0,0");
            }

            if (this.m_arrayViewActive.containsKey(key)) {

                JLabel jLabelIconeView = new JLabel(GlobalVarApp.iCIRCLE_GREEN_25);
                jLabelIconeView.setHorizontalAlignment(SwingConstants.CENTER);
                jLabelIconeView.setHorizontalTextPosition(SwingConstants.CENTER);
                jLabelIconeView.setVerticalAlignment(SwingConstants.CENTER);
                jLabelIconeView.setVerticalTextPosition(SwingConstants.CENTER);
                jLabelIconeView.setText(this.m_arrayViewActive.get(key));
                jLabelIconeView.setFont(GlobalVarApp.FONTCB10);

                panelView.add(jLabelIconeView, "2,0");
            }

            panelView.addMouseListener(this.m_MouseListenerSelectView);

            // The selected view is drawn with the selected colours, and its offset (30 px per row
            // before it) becomes the scroll target.
            if (viewIdSelected != null && viewIdSelected.equals(key)) {

                panelView.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
                jLabelName.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
                iHeight = iHeightBuffer;
            } else {
                panelView.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
                jLabelName.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
            }

            this.m_jPanelListViewName.put(key, jLabelName);
            this.m_jPanelListView.put(key, panelView);

            iHeightBuffer += 30;
        }

        // With no selected view the form area is emptied and repainted.
        if (viewIdSelected == null) {
            this.jPanelCenter.removeAll();
            this.jPanelCenter.repaint();
        }

        if (panelView != null) {

            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.PAGE_START;
            jPanelView.add(panelView, gbc);
        }

        if (iHeight != 0) {
            this.setiScrollPosition(iHeight);
        }

        jPanelView.setPreferredSize(new Dimension(
                ((Dimension) jPanelView.getPreferredSize()).width + 15,
                ((Dimension) jPanelView.getPreferredSize()).height));

        this.jScrollPaneList2.getViewport().removeAll();
        this.jScrollPaneList2.getViewport().add(jPanelView);
        this.jScrollPaneList2.getViewport().setViewPosition(new Point(0, this.getiScrollPosition()));

        // initTab replaces the unfiltered panel just placed in the scroll pane with the filtered
        // list.
        this.initTab();
    }

    /**
     * Show form view.
     */
    public void initPanelViewSelected() {

        // Does nothing unless the selected id maps to a non-null view in m_arrayView.
        if (AppVariables.getViewIdSelected() != null && this.m_arrayView != null
                && this.m_arrayView.get(AppVariables.getViewIdSelected()) != null
                && this.m_arrayView.containsKey(AppVariables.getViewIdSelected())) {

            ViewModel view = this.m_arrayView.get(AppVariables.getViewIdSelected());

            // The three usage texts must be non-null, since isEmpty is called on each; "N/A" is
            // shown when all are empty, otherwise they are joined inside an HTML UL so the label
            // renders them as markup.
            String devices = RestSqlView.getDeviceUseView(view);
            String plans = RestSqlView.getPlanUseView(view);
            String walls = RestSqlView.getWallUseView(view);

            m_sBuilder.setLength(0);

            if (devices.isEmpty() && plans.isEmpty() && walls.isEmpty()) {
                this.jLabelViewUsed.setText("N/A");
            } else {

                m_sBuilder.append("<html>");
                m_sBuilder.append("<UL>");
                m_sBuilder.append(devices);
                m_sBuilder.append(plans);
                m_sBuilder.append(walls);
                m_sBuilder.append("</UL>");
                m_sBuilder.append("</html>");

                this.jLabelViewUsed.setText(m_sBuilder.toString());
            }

            this.m_textFieldDetailInterval.removeKeyListener(this.KeyEventDescription);
            this.m_formattedTextFieldDescription.removeKeyListener(this.KeyEventDescription);
            this.m_formattedTextFieldName.removeKeyListener(this.KeyEventDescription);

            // m_sBuilder ends up holding "width * height", for example "1920 * 1080"; the posted
            // lambda reads the builder only when it runs, so the builder must not be reused before
            // then.
            m_sBuilder.setLength(0);
            m_sBuilder.append(view.getViewWidth());
            m_sBuilder.append(" * ");
            m_sBuilder.append(view.getViewHeight());

            // The colour listener is removed while the stored colour is selected in code, so that
            // selection does not mark the view changed or show the save button.
            this.m_comboColor.removeItemListener(this.selectComboColor);
            CBoxItemString.searchAndSetItem(
                this.m_comboColor, Integer.toString(view.getColorId()));
            this.m_comboColor.addItemListener(this.selectComboColor);

            // Text, button visibility and layout changes are posted to the Swing event thread,
            // because SelectView calls this method from a background executor.
            SwingUtilities.invokeLater(() -> {

                ControllerView.this.jLabelViewResolution.setText(m_sBuilder.toString());
                ControllerView.this.m_formattedTextFieldName.setText(view.getViewName());
                ControllerView.this.m_formattedTextFieldDescription.setText(view.getViewDescription());
                ControllerView.this.m_textFieldDetailInterval.setTextInteger(view.getViewDetailsInterval());

                // Erase is offered only for views with relation 0, and reload only for views in
                // the active status map.
                ControllerView.this.m_jBEraseView.setVisible(view.getRelation() == 0);
                ControllerView.this.m_jBReloadView.setVisible(
                    ControllerView.this.m_arrayViewActive.containsKey(AppVariables.getViewIdSelected()));
                ControllerView.this.m_jBCopyView.setVisible(true);
                ControllerView.this.m_jBDuplicateView.setVisible(true);

                // The form is rebuilt from scratch on each call: labels in column 3 and values in
                // column 5, on rows 1 to 11.
                ControllerView.this.jPanelIdentity.removeAll();
                ControllerView.this.jPanelIdentity.add(ControllerView.this.GLOBAL_LABEL_NAME, "3,1");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.GLOBAL_LABEL_DESCRIPTION, "3,3");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.GLOBAL_LABEL_RESOLUTION, "3,5");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.LABEL_COLOR_DISPLAY, "3,7");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.LABEL_DETAIL_INTERVAL_DISPLAY, "3,9");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.m_formattedTextFieldName, "5,1");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.m_formattedTextFieldDescription, "5,3");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.jLabelViewResolution, "5,5");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.m_comboColor, "5,7");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.m_textFieldDetailInterval, "5,9");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.VIEW_ASSOCIATED_TO, "3,11");
                ControllerView.this.jPanelIdentity.add(ControllerView.this.jLabelViewUsed, "5,11");

                // The task pane holds the action bar, the identity form and the shortcut panel, in
                // that order.
                ControllerView.this.jXTaskPaneContainer.removeAll();
                ControllerView.this.jXTaskPaneContainer.add(ControllerView.this.jPanelActions);
                ControllerView.this.jXTaskPaneContainer.add(ControllerView.this.jPanelIdentity);
                ControllerView.this.jXTaskPaneContainer.add(ControllerView.this.jPanelViewAction);

                ControllerView.this.jPanelCenter.removeAll();
                ControllerView.this.jPanelCenter.add(ControllerView.this.jXTaskPaneContainer);
                ControllerView.this.jPanelCenter.revalidate();
            });

            // The key listeners are attached again after being removed above, so each field keeps
            // exactly one KeyEventDescription even though this method runs on every selection.
            this.m_textFieldDetailInterval.addKeyListener(this.KeyEventDescription);
            this.m_formattedTextFieldDescription.addKeyListener(this.KeyEventDescription);
            this.m_formattedTextFieldName.addKeyListener(this.KeyEventDescription);
        }
    }

    /**
     * Save informations view.
     */
    public void saveView() {

        // The id "new" marks a view created by AddView that is not yet in the database; any other
        // id is updated in place.
        if ("new".equals(AppVariables.getViewIdSelected())) {

            ViewModel newView = this.m_arrayView.get(AppVariables.getViewIdSelected());

            // The add form fields exist only after AddView has run, and both texts must parse as
            // integers before any check runs.
            int iWidth = Integer.parseInt(this.m_formattedTextFieldWidth.getText());
            int iHeight = Integer.parseInt(this.m_formattedTextFieldHeight.getText());

            // The name is read from the model, where KeyEventDescription copies it on each key
            // release, not from the text field.
            if (newView.getViewName() == null || newView.getViewName().isEmpty()) {

                JSOptionDialog.jOMessageDialog(
                    "DIALOGUE_BOX_VIEW_NAME_MESSAGE", "DIALOGUE_BOX_VIEW_NAME_TITLE", JOptionPane.INFORMATION_MESSAGE);

            } else if ((this.m_comboSelectingSize.getSelectedIndex() == 0
                            && this.m_jRadioResolutionAuto.isSelected())
                            || (this.m_jRadioResolutionManuel.isSelected() && iWidth <= 1 && iHeight <= 1)) {

                // Rejected cases: the auto mode with the " -- " placeholder, or the manual mode
                // with both width and height at most 1; for example, manual 1 x 1080 passes.
                JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_VIEW_RESOLUTION_MESSAGE",
                        "DIALOGUE_BOX_VIEW_RESOLUTION_TITLE", JOptionPane.INFORMATION_MESSAGE);

            } else {

                // Column and row counts multiply the base size; without the wall module their
                // fields are not shown and stay at 1.
                int iColumns = Integer.parseInt(this.m_formattedTextFieldColumns.getText());
                int iRows = Integer.parseInt(this.m_formattedTextFieldRows.getText());

                if (this.m_jRadioResolutionAuto.isSelected()) {

                    // Auto mode multiplies the chosen preset by the grid, with index - 1 skipping
                    // the placeholder: a 1920 x 1080 preset with 2 columns and 1 row gives 3840 x
                    // 1080.
                    newView.setViewHeight(
                            iRows * ModelViewResolution
                                    .getArrayViewType()
                                    .get(this.m_comboSelectingSize.getSelectedIndex() - 1)
                                    .getiHeight());
                    newView.setViewWidth(
                            iColumns * ModelViewResolution
                                    .getArrayViewType()
                                    .get(this.m_comboSelectingSize.getSelectedIndex() - 1)
                                    .getiWidth());

                } else if (this.m_jRadioResolutionManuel.isSelected()) {

                    // Manual mode multiplies the typed size by the grid: 800 x 600 with 3 columns
                    // and 2 rows gives 2400 x 1200.
                    newView.setViewHeight(iHeight * iRows);
                    newView.setViewWidth(iWidth * iColumns);
                }

                // The insert returns the database id, and the model is moved from the "new" key to
                // that id before it becomes the selection.
                newView.setViewId(RestSqlView.insertView(newView));

                this.m_arrayView.put(newView.getViewId(), newView);
                this.m_arrayView.remove("new");

                AppVariables.setViewSelected(newView.getViewId(), newView.getViewName());

                // The new view is linked to the current user, which puts it in the view list of a
                // user who is not a group admin.
                RestSqlGroup.insertGroupViewRelation(newView.getViewId(), AppVariables.getCurrentUser());

                if (ControlVersion.isVersionWithViewGroup()) {

                    String sGroupSelected = AppVariables.getGroupeViewSelected();

                    // Unless the "all" or "no group" entry is selected, the new view is also
                    // linked to the selected view group.
                    if (!sGroupSelected.equals(AppDictionnary.getString("VIEW_FILTER_ALL"))
                            && !sGroupSelected.equals(AppDictionnary.getString("VIEW_FILTER_NO_GROUP"))) {

                        List<ViewModel> arrayView = new ArrayList<>(1);
                        arrayView.add(newView);

                        RestSqlViewGroup.insertViewGroupRelation(sGroupSelected, arrayView);
                    }
                }

                m_sBuilder.setLength(0);
                m_sBuilder.append("- Action = Add - View = ");
                m_sBuilder.append(newView.getViewId());
                m_sBuilder.append(':');
                m_sBuilder.append(newView.getViewName());
                AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

                // After the flag is cleared, getViewGroups rebuilds the relation map so the new id
                // shows up under "all" or "no group", and then the view list and the form are
                // rebuilt.
                newView.setM_bChange(false);
                this.m_jBSave.setVisible(false);
                this.getViewGroups();
                this.initPane();
                this.initPanelViewSelected();
                this.repaint();
            }
        } else {

            // Update path: the stored model, already changed by the listeners, is written back as
            // it is.
            ViewModel view = this.m_arrayView.get(AppVariables.getViewIdSelected());
            RestSqlView.updateView(view);

            VirtualHostModel virtualHost = RestSqlVirtualHost.getViewVirtualHost(view);

            // A virtual host linked to this view is renamed to the view's new name, so both stay
            // in step.
            if (virtualHost != null && !virtualHost.getVirtualHostId().isEmpty()) {

                virtualHost.setVirtualHostName(view.getViewName());
                RestSqlVirtualHost.updateVirtualHost(virtualHost);
            }

            m_sBuilder.setLength(0);
            m_sBuilder.append("- Action = Alter - View = ");
            m_sBuilder.append(view.getViewId());
            m_sBuilder.append(':');
            m_sBuilder.append(view.getViewName());
            AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

            // Clearing the flag means a later selection of this view shows the save button only
            // after a new edit.
            view.setM_bChange(false);
            this.m_jBSave.setVisible(false);
            this.initPane();
            this.initPanelViewSelected();
            this.repaint();
        }
    }

    /**
     * The method to call.
     */
    public static void runnableCopyView() {

        // Only records the selected view id as the clone source; the paste button later reads it
        // from BufferCloneView.
        AppDispatch.setIsProgressSubProcess(true);

        BufferCloneView.setDuplicateSource(AppVariables.getViewIdSelected());

        AppDispatch.setIsProgressSubProcess(false);
    }

    /**
     * The method to call.
     */
    public static void runnablePastView() {

        // Inserts the buffered source model as a new view, selects the new id, copies the source
        // content into it and empties the buffer, all under the main progress flag.
        AppDispatch.setIsProgressProcess(true);

        ViewModel view = BufferCloneView.getArrayViewSource();
        String idView = RestSqlView.insertView(view);

        AppVariables.setViewSelected(idView, view.getViewName());

        ServiceCloneView.copyView(idView);
        BufferCloneView.clear();

        AppDispatch.setIsProgressProcess(false);
    }


    /**
     * Duplicate view.
     */
    public void runnableDuplicateView() {

        // The copy-dialog source goes into the clone buffer, and its content is copied into the
        // selected view; the buffer is emptied at the end.
        AppDispatch.setIsProgressSubProcess(true);

        BufferCloneView.setDuplicateSource(this.m_sViewCopySrc);

        if (ControlVersion.isVersionWithModel()) {

            // With model support and both prefix fields filled, the prefix pair is passed with the
            // flag true; if either field is empty, the plain copy is used.
            if (!this.m_jTextPrefix1.getText().isEmpty() && !this.m_jTextPrefix2.getText().isEmpty()) {

                ServiceCloneView.copyView(this.m_arrayView.get(AppVariables.getViewIdSelected()).getViewId(),
                    this.m_jTextPrefix1.getText(), this.m_jTextPrefix2.getText(), true);
            } else {
                ServiceCloneView.copyView(this.m_arrayView.get(AppVariables.getViewIdSelected()).getViewId());
            }

        } else {
            ServiceCloneView.copyView(this.m_arrayView.get(AppVariables.getViewIdSelected()).getViewId());
        }

        BufferCloneView.clear();

        AppDispatch.setIsProgressSubProcess(false);
    }

    /**
     * Sélection de la vue à copier le design dans la vue sélectionnée.
     */
    public void initPanelCopyView() {

        // Builds the copy dialog; the source combo lists every view except the selected one, which
        // is the copy target.
        JPanel jPanelCopy = new JPanel();

        double[][] sizeJPanelOption = {
                // X
                {2.0, 50.0, 10.0, 200.0, 10.0,
                        150.0, 10.0, 150.0, 2.0},
                // Y
                {-2, 2, -2, 2, -2, 2, -2, 2, -2}};

        this.m_comboSelectingView = new JComboBox<>();

        for (Map.Entry<String, ViewModel> entry : this.m_arrayView.entrySet()) {

            if (!entry.getKey().equals(AppVariables.getViewIdSelected())) {

                this.m_comboSelectingView.addItem(CBoxItemString.comboItem(
                    entry.getKey(),
                    entry.getValue().getViewName()));
            }
        }

        // GridLayout places components in the order they are added, so the string constraints
        // given here have no effect on placement.
        JPanel jPanelOptionButton = new JPanel(new GridLayout(1, 2));
        jPanelOptionButton.add(this.m_jBValideCopyView, "0,1");
        jPanelOptionButton.add(
            new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new Exit()), "2,1");

        jPanelCopy.setLayout(new TableLayout(sizeJPanelOption));
        jPanelCopy.add(new JSLLegend("LABEL_SELECT_COPY_SOURCE_CONF"), "3,2");
        jPanelCopy.add(this.m_comboSelectingView, "5,2,7,2");

        //----------------------------------------------------------------
        // Si la version inclus la gestion des modèle de vue graphique.
        //----------------------------------------------------------------
        if (ControlVersion.isVersionWithModel()) {

            this.m_jTextPrefix1 = new JTextField();
            this.m_jTextPrefix2 = new JTextField();
            jPanelCopy.add(new JSLLegend("GLOBAL_LABEL_PREFIX_SEARCH"), "3,4");
            jPanelCopy.add(this.m_jTextPrefix1, "5,4,7,4");
            jPanelCopy.add(new JSLLegend("GLOBAL_LABEL_REPLACE_BY"), "3,6");
            jPanelCopy.add(this.m_jTextPrefix2, "5,6,7,6");
        }

        jPanelCopy.add(jPanelOptionButton, "5,8,7,8");

        // Appel du formulaire.
        this.loadInternalFrame(jPanelCopy,
            "LABEL_TITLE_COPY_MODULE", false);
    }


    //#############################
    //# INTERNAL CLASS
    //#############################
    /**
     * Classe qui gère l'affichage des vues en fonction du filtre.
     */
    public class Filter implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {

            // A combo fires a DESELECTED event and then a SELECTED event on each change; only the
            // second rebuilds the list.
            if (ItemEvent.SELECTED != event.getStateChange()) {
                return;
            }

            int iFilter = ControllerView.this.m_comboFilterView.getSelectedIndex();

            // Each flag matches one combo index; index 0 clears all four, so only the group and
            // the name filter apply.
            ControllerView.this.viewAssociated = iFilter == 1;
            ControllerView.this.viewActive = iFilter == 2;
            ControllerView.this.viewVirtualised = iFilter == 3;
            ControllerView.this.viewNotVirtualised = iFilter == 4;

            ControllerView.this.initTab();
            ControllerView.this.revalidate();
        }

    }

    /**
     * Classe qui va gérer le formulaire d'ajout de vue graphique.
     */
    public class AddView implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // A blank model under "new" becomes the selection, so key edits in the form go into it
            // until saveView inserts it.
            ControllerView.this.m_arrayView.put("new", new ViewModel());
            AppVariables.setViewSelected("new", "new");

            ControllerView.this.m_formattedTextFieldDescription.removeKeyListener(ControllerView.this.KeyEventDescription);
            ControllerView.this.m_formattedTextFieldDescription.setText("");
            ControllerView.this.m_formattedTextFieldDescription.addKeyListener(ControllerView.this.KeyEventDescription);

            ControllerView.this.m_formattedTextFieldName.removeKeyListener(ControllerView.this.KeyEventDescription);
            ControllerView.this.m_formattedTextFieldName.setText("");
            ControllerView.this.m_formattedTextFieldName.addKeyListener(ControllerView.this.KeyEventDescription);

            // The size and grid fields are recreated on every add, starting at 1; they also carry
            // KeyEventDescription, so typing in them copies the name and description too.
            ControllerView.this.m_formattedTextFieldColumns = new JTextInteger(1);
            ControllerView.this.m_formattedTextFieldColumns.addKeyListener(ControllerView.this.KeyEventDescription);

            ControllerView.this.m_formattedTextFieldRows = new JTextInteger(1);
            ControllerView.this.m_formattedTextFieldRows.addKeyListener(ControllerView.this.KeyEventDescription);

            ControllerView.this.m_formattedTextFieldWidth = new JTextInteger(1);
            ControllerView.this.m_formattedTextFieldWidth.addKeyListener(ControllerView.this.KeyEventDescription);

            ControllerView.this.m_formattedTextFieldHeight = new JTextInteger(1);
            ControllerView.this.m_formattedTextFieldHeight.addKeyListener(ControllerView.this.KeyEventDescription);

            // Auto starts selected, and the ButtonGroup keeps exactly one of the two choices on.
            ControllerView.this.m_jRadioResolutionAuto = new JSRadioButton("VIEW_RESOLUTION_PREDEFINED", true);
            ControllerView.this.m_jRadioResolutionManuel = new JSRadioButton("VIEW_RESOLUTION_CUSTOM");

            ButtonGroup jButtonGroup2 = new ButtonGroup();
            jButtonGroup2.add(ControllerView.this.m_jRadioResolutionAuto);
            jButtonGroup2.add(ControllerView.this.m_jRadioResolutionManuel);

            // Sélection de la résolution de la vue graphique.
            ControllerView.this.m_comboSelectingSize = new JComboBox<>();
            // Placeholder at index 0; saveView rejects it in auto mode and subtracts 1 to index
            // the presets.
            ControllerView.this.m_comboSelectingSize.addItem(" -- ");

            List<ModelViewResolution.Array> arrayViewType = ModelViewResolution.getArrayViewType();

            for (ModelViewResolution.Array ViewType : arrayViewType) {
                ControllerView.this.m_comboSelectingSize.addItem(ViewType.getsNameType());
            }

            ControllerView.this.m_jRadioResolutionManuel.addActionListener(new SelectRadioButton());
            ControllerView.this.m_jRadioResolutionAuto.addActionListener(new SelectRadioButton());

            ControllerView.this.jPanelIdentityAdd.removeAll();
            ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.GLOBAL_LABEL_NAME, "3,1");
            ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldName, "5,1,7,1");
            ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.GLOBAL_LABEL_DESCRIPTION, "3,3");
            ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldDescription, "5,3,7,3");
            ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.GLOBAL_LABEL_RESOLUTION, "3,5");
            ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_jRadioResolutionAuto, "5,5");
            ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_jRadioResolutionManuel, "7,5");

            // The auto mode is always selected at this point, so the preset combo goes on row 7;
            // SelectRadioButton swaps the fields when the mode changes.
            if (ControllerView.this.m_jRadioResolutionAuto.isSelected()) {
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_comboSelectingSize, "5,7,7,7");
            } else if (ControllerView.this.m_jRadioResolutionManuel.isSelected()) {

                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldWidth, "5,9");
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.jLabelSeparateur, "6,9");
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldHeight, "7,9");
            }

            // NOMBRE D'OCCURENCE.
            if (AppLicence.isModuleWall()) {
                // Column and row counts are shown only with the wall module; otherwise they stay
                // at 1, and saveView's products equal the base size.
                ControllerView.this.jPanelIdentityAdd.add(new JSLLegend("GLOBAL_LABEL_NUMBER_OF_COLUMNS"), "3,11");
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldColumns, "7,11");

                ControllerView.this.jPanelIdentityAdd.add(new JSLLegend("GLOBAL_LABEL_NUMBER_OF_LINES"), "3,13");
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldRows, "7,13");
            }

            ControllerView.this.jXTaskPaneContainer.removeAll();
            ControllerView.this.jXTaskPaneContainer.add(ControllerView.this.jPanelActions);
            ControllerView.this.jXTaskPaneContainer.add(ControllerView.this.jPanelIdentityAdd);

            // Save is shown at once, so the user can submit the add form; saveView then checks the
            // name and size.
            ControllerView.this.m_jBSave.setVisible(true);

            ControllerView.this.jPanelCenter.removeAll();
            ControllerView.this.jPanelCenter.add(ControllerView.this.jXTaskPaneContainer);
            ControllerView.this.jPanelCenter.validate();
        }
    }

    /**
     * Class qui va gérer la sélection des boutons de résolutions.
     */
    public class SelectRadioButton implements ActionListener {


        @Override
        public void actionPerformed(ActionEvent event) {

            // Auto mode swaps in the preset combo on row 7; manual mode puts width, "*" and height
            // in columns 5, 6 and 7 of that row.
            if (ControllerView.this.m_jRadioResolutionAuto.isSelected()) {

                ControllerView.this.jPanelIdentityAdd.remove(ControllerView.this.m_formattedTextFieldWidth);
                ControllerView.this.jPanelIdentityAdd.remove(ControllerView.this.m_formattedTextFieldHeight);
                ControllerView.this.jPanelIdentityAdd.remove(ControllerView.this.jLabelSeparateur);
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_comboSelectingSize, "5,7,7,7");

            } else if (ControllerView.this.m_jRadioResolutionManuel.isSelected()) {

                ControllerView.this.jPanelIdentityAdd.remove(ControllerView.this.m_comboSelectingSize);
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldWidth, "5,7");
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.jLabelSeparateur, "6,7");
                ControllerView.this.jPanelIdentityAdd.add(ControllerView.this.m_formattedTextFieldHeight, "7,7");
            }

            // validate and repaint are needed because components were added or removed after the
            // panel was shown.
            ControllerView.this.jPanelIdentityAdd.validate();
            ControllerView.this.jPanelIdentityAdd.repaint();
        }
    }

    /**
     * Class qui va gérer le formulaire d'affichage des information d'une vue graphique.
     */
    public class SelectView implements MouseListener {


        @Override
        public void mouseClicked(final MouseEvent arg0) {

            // The selection work runs on a new single-thread executor, and row recolouring is
            // posted back to the Swing event thread.
            Executors.newSingleThreadExecutor().execute(() -> {

                JSPanelSelectList viewSelected = (JSPanelSelectList) arg0.getSource();
                String lastViewidSelected = AppVariables.getViewIdSelected();
                String key = viewSelected.getKey();

                // Clicking the view that is already selected does nothing.
                if (!viewSelected.getKey().equals(lastViewidSelected)) {

                    ViewModel view = ControllerView.this.m_arrayView.get(key);
                    AppVariables.setViewSelected(key, view.getViewName());
                    // The save button shows whether this view still has unsaved edits from an
                    // earlier selection.
                    ControllerView.this.m_jBSave.setVisible(view.isM_bChange());

                    SwingUtilities.invokeLater(() -> {
                        ControllerView.this.m_jPanelListView.get(key).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
                        ControllerView.this.m_jPanelListViewName.get(key).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
                    });

                    // The previous row is reset to unselected colours only if there was a previous
                    // selection.
                    if (lastViewidSelected != null && !lastViewidSelected.isEmpty()) {

                        SwingUtilities.invokeLater(() -> {
                            ControllerView.this.m_jPanelListView.get(lastViewidSelected).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
                            ControllerView.this.m_jPanelListViewName.get(lastViewidSelected).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
                        });
                    }

                    ControllerView.this.initPanelViewSelected();
                }
            });
        }

        @Override
        public void mouseEntered(MouseEvent arg0) {}

        @Override
        public void mouseExited(MouseEvent arg0) {}

        @Override
        public void mousePressed(MouseEvent arg0) {}

        @Override
        public void mouseReleased(MouseEvent arg0) {}
    }

    /**
     * Class qui va gérer le formulaire de validation des modifications.
     */
    public class ValideView implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            ControllerView.this.saveView();
        }
    }

    /**
     * Class qui va gérer la suppression d'une vue.
     */
    public class EraseView implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Nothing is deleted unless the user answers yes.
            int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_DESIGN_MESSAGE",
                    "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (iResult != JOptionPane.YES_OPTION) {
                return;
            }

            RestSqlView.deleteView(ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected()));

            // The log line reads the model from the map, so it is built before the entry is
            // removed below.
            m_sBuilder.setLength(0);
            m_sBuilder.append("- Action = Delete - View = ");
            m_sBuilder.append(ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected()).getViewId());
            m_sBuilder.append(':');
            m_sBuilder.append(ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected()).getViewName());
            AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

            ControllerView.this.m_arrayView.remove(AppVariables.getViewIdSelected());
            // The selection is cleared, the view-specific buttons are hidden, and initPane
            // rebuilds the list and empties the form.
            AppVariables.setViewSelected(null, null);

            ControllerView.this.m_jBEraseView.setVisible(false);
            ControllerView.this.m_jBReloadView.setVisible(false);
            ControllerView.this.m_jBCopyView.setVisible(false);
            ControllerView.this.m_jBDuplicateView.setVisible(false);

            ControllerView.this.initPane();
        }

    }

    /**
     * Class qui va gérer les boutons sur le pannel de droite.
     */
    public class Action implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {

            // One listener serves several buttons; it runs on a background executor and dispatches
            // on the event source.
            Executors.newSingleThreadExecutor().execute(() -> {

                Object source = e.getSource();

                if (ControllerView.this.m_jBShortcutsListHost.equals(source)) {

                    AppDispatch.changeProccess("ControllerListObject");

                } else if (ControllerView.this.m_jBShortcutsDesign.equals(source)) {

                    AppDispatch.changeProccess("ControllerViewDesign");

                } else if (ControllerView.this.m_jBShortcutsAssignment.equals(source)) {

                    AppDispatch.changeProccess("ControllerViewAssignment");

                } else if (ControllerView.this.m_jBReloadView.equals(source)) {

                    int iReturn = JSOptionDialog.jOConfirmDialog("MSG_DIALOGUE_RELOAD_VIEW",
                            "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (iReturn == JOptionPane.YES_OPTION) {

                        // The reload command needs the selected id as an int, so a non-numeric id
                        // such as "new" throws here.
                        RestWsControllerView.reloadView(
                            Integer.parseInt(AppVariables.getViewIdSelected()));
                        JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_CMD_SEND", null, JOptionPane.INFORMATION_MESSAGE);
                    }

                } else if (ControllerView.this.m_jBCopyView.equals(source)) {

                    Executors.newSingleThreadExecutor().execute(ControllerView::runnableCopyView);

                } else if (ControllerView.this.m_jBPastView.equals(source)) {

                    Executors.newSingleThreadExecutor().execute(ControllerView::runnablePastView);

                } else if (ControllerView.this.m_jBValideCopyView.equals(source)) {

                    // The value of the chosen combo item is the source view id.
                    ControllerView.this.m_sViewCopySrc = ((CItemString) ControllerView.this.m_comboSelectingView.getSelectedItem()).getValue();

                    m_sBuilder.setLength(0);
                    m_sBuilder.append(AppDictionnary.getString("DIALOGUE_BOX_COPY_MESSAGE_1"));
                    m_sBuilder.append(' ');
                    m_sBuilder.append(ControllerView.this.m_arrayView.get(ControllerView.this.m_sViewCopySrc).getViewName());
                    m_sBuilder.append(' ');
                    m_sBuilder.append(AppDictionnary.getString("DIALOGUE_BOX_COPY_MESSAGE_2"));
                    m_sBuilder.append(' ');
                    m_sBuilder.append(ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected()).getViewName());
                    m_sBuilder.append('?');

                    // The question reads "<message 1> <source name> <message 2> <target name>?".
                    int iResult = JSOptionDialog.jOConfirmDialog(m_sBuilder.toString(),
                            "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (iResult == JOptionPane.YES_OPTION) {

                        m_sBuilder.setLength(0);
                        m_sBuilder.append("- Action = Copy - View = ");
                        m_sBuilder.append(ControllerView.this.m_arrayView.get(ControllerView.this.m_sViewCopySrc).getViewName());
                        m_sBuilder.append(" on ");
                        m_sBuilder.append(ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected()).getViewName());

                        AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

                        // Submitted to its own executor; the internal frame is closed right away,
                        // whichever answer was given.
                        Executors.newSingleThreadExecutor().submit(ControllerView.this::runnableDuplicateView);

                    } else {
                        ControllerView.this.m_sViewCopySrc = null;
                    }

                    ControllerView.this.closeInternalFrame();
                }
            });
        }
    }

    //#Action
    /**
     * Ouverture du formulaire de duplication d'une vue graphique.
     */
    public class CopyView implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Only one internal frame at a time: a click is ignored while one is open.
            if (ControllerView.this.internalFrameIsOpen()) {
                return;
            }

            ControllerView.this.initPanelCopyView();
        }
    }

    //#Actions
    /**
     * Gestion du bouton cancel lors de la copie de génération vue.
     */
    public class Exit implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            ControllerView.this.closeInternalFrame();
        }
    }

    /**
     * Gestion de la combo de couleur.
     */
    public class SelectComboColor implements ItemListener {


        @Override
        public void itemStateChanged(ItemEvent event) {

            if (ItemEvent.SELECTED != event.getStateChange()) {
                return;
            }

            // Index 0 is the placeholder; any other item sets the colour id parsed from its value,
            // marks the view changed and shows save.
            if (ControllerView.this.m_comboColor.getSelectedIndex() != 0) {

                ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected()).setColorId(Integer.parseInt(((CItemString) ControllerView.this.m_comboColor.getSelectedItem()).getValue()));
                ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected()).setM_bChange(true);
                ControllerView.this.m_jBSave.setVisible(true);
            }
        }

    }

    /**
     * Class qui va gérer les propriété de la vue.
     */
    public class KeyEventDescription implements KeyListener {

        @Override
        public void keyPressed(KeyEvent arg0) {}

        @Override
        public void keyReleased(KeyEvent arg0) {

            // On every key release in any registered field, the name, description and interval are
            // all copied into the selected model, which is then marked changed.
            ViewModel view = ControllerView.this.m_arrayView.get(AppVariables.getViewIdSelected());
            view.setViewDescription(ControllerView.this.m_formattedTextFieldDescription.getText());
            // The interval is parsed as a double and truncated, so "12.7" stores 12. An empty or
            // unreadable interval keeps the last one.
            try {
                view.setViewDetailsInterval((int) Double.parseDouble(ControllerView.this.m_textFieldDetailInterval.getText()));
            } catch (NumberFormatException e) {
                AppLogger.getLogger().debug("NAS : ", e);
            }
            view.setViewName(ControllerView.this.m_formattedTextFieldName.getText());
            view.setM_bChange(true);
            ControllerView.this.m_jBSave.setVisible(true);
        }

        @Override
        public void keyTyped(KeyEvent arg0) {}
    }

    /**
     * Group selection panel.
     */
    private class SelectViewGroup implements MouseListener {

        /**
         * SelectViewGroup Selection.
         */
        @Override
        public void mouseClicked(MouseEvent arg0) {

            // The clicked group is found by comparing the event source with each stored row panel;
            // the loop stops at the first match.
            Object sourceDisplaySelected = arg0.getSource();

            for (Entry<String, JComponent> entry : ControllerView.this.m_HashMapViewGroupPanel.entrySet()) {

                if (sourceDisplaySelected
                        .equals(entry.getValue())) {

                    String sGroupViewID = entry.getKey(),
                           sGroupViewIDSelected = AppVariables.getGroupeViewSelected();

                    // A click on the group that is already selected does nothing.
                    if (!sGroupViewID.equals(sGroupViewIDSelected)) {

                        if (sGroupViewID.equals(AppDictionnary.getString("VIEW_FILTER_ALL"))
                                || sGroupViewID.equals(AppDictionnary.getString("VIEW_FILTER_NO_GROUP"))) {
                            ControllerView.this.m_jBEditGroup.setVisible(false);
                            ControllerView.this.m_jBEraseGroup.setVisible(false);
                        } else {
                            ControllerView.this.m_jBEditGroup.setVisible(true);
                            ControllerView.this.m_jBEraseGroup.setVisible(true);
                        }

                        // The previous selection is reset to unselected colours, then the new one
                        // is stored and painted as selected, and initTab filters the views by it.
                        if (sGroupViewIDSelected != null) {

                            ControllerView.this.m_HashMapViewGroupPanel
                            .get(sGroupViewIDSelected)
                            .setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);

                            ControllerView.this.m_HashMapViewGroupLabel
                            .get(sGroupViewIDSelected)
                            .setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
                        }

                        AppVariables.setGroupeViewSelected(sGroupViewID);

                        ControllerView.this.m_HashMapViewGroupPanel.get(sGroupViewID)
                        .setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
                        ControllerView.this.m_HashMapViewGroupLabel.get(sGroupViewID)
                        .setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);

                        ControllerView.this.initTab();
                        ControllerView.this.revalidate();
                    }

                    break;
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent arg0) {}

        @Override
        public void mouseExited(MouseEvent arg0) {}

        @Override
        public void mousePressed(MouseEvent arg0) {}

        @Override
        public void mouseReleased(MouseEvent arg0) {}
    }

    /**
     * Suppression des group de vues.
     */
    private class EraseGroupView implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // The first application frame is the parent of the confirm dialog.
            int iResult = JSOptionDialog.jOConfirmDialog(Frame.getFrames()[0], "DIALOGUE_BOX_RESET_VIEW_GROUP_MESSAGE",
                    "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (iResult != JOptionPane.YES_OPTION) {
                return;
            }

            // The group name is read from m_HashMapGroup before the delete, so the log line still
            // holds it.
            m_sBuilder.setLength(0);
            m_sBuilder.append("- Action = Delete - Groupe View = ");
            m_sBuilder.append(AppVariables.getGroupeViewSelected());
            m_sBuilder.append(':');
            m_sBuilder.append(ControllerView.this.m_HashMapGroup.get(AppVariables.getGroupeViewSelected()));
            AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

            // The group and its relations are both deleted; then "all" is selected, the relation
            // map is rebuilt, and both lists are redrawn.
            RestSqlViewGroup.deleteViewGroup(AppVariables.getGroupeViewSelected());
            RestSqlViewGroup.deleteViewGroupRelation(AppVariables.getGroupeViewSelected());

            AppVariables.setGroupeViewSelected(AppDictionnary.getString("VIEW_FILTER_ALL"));
            ControllerView.this.m_jBEditGroup.setVisible(false);

            ControllerView.this.getViewGroups();
            ControllerView.this.initTab();
            ControllerView.this.initPaneGroup();
        }
    }

    public class EditGroup implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Only one internal frame at a time; the mode flags are set before jListView because
            // initListView reads isNew.
            if (ControllerView.this.internalFrameIsOpen()) {
                return;
            }

            ControllerView.this.isEdition = true;
            ControllerView.this.isNew = false;
            ControllerView.this.jListView();
        }
    }

    public class AddGroup implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            if (ControllerView.this.internalFrameIsOpen()) {
                return;
            }

            ControllerView.this.isEdition = false;
            ControllerView.this.isNew = true;
            ControllerView.this.jListView();
        }
    }

    /**
     * Builds the group dialog: the name field, the list of available views on the left, the list
     * of member views on the right, and validate and exit buttons.
     */
    public void jListView() {

        String sGroupSelected = AppVariables.getGroupeViewSelected();

        double[][] sizeListPanel = {
                {2.0, 300.0, 2.0, 300.0, 2.0},
                {2.0, -2.0, 2.0, 300.0, 2.0}};

        this.initListView();

        this.m_JTextFieldGroupName = new JTextField();

        if (this.isEdition) {
            // In edit mode the field starts with the selected group's name; in add mode it starts
            // empty.
            this.m_JTextFieldGroupName.setText(this.m_HashMapGroup.get(sGroupSelected));
        }

        JPanel jPanelName = new JPanel(new GridLayout(1, 2));
        jPanelName.add(new JSLLegend("GLOBAL_LABEL_GROUPE_NAME"));

        jPanelName.add(this.m_JTextFieldGroupName, "3,1");

        JPanel jPanelOptionButton = new JPanel(
                new GridLayout(1, 2));
        jPanelOptionButton.add(
            new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new SaveGroup()));
        jPanelOptionButton.add(
            new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitGroup()));

        JPanel jPanelDevice = new JPanel(new TableLayout(sizeListPanel));
        jPanelDevice.add(new JSLLegend("LABEL_GROUP_LIST_VIEWS"), "1,1,3,1");

        jPanelDevice.add(this.m_jScrollView, "1,3");

        jPanelDevice.add(this.m_jScrollViewSelected, "3,3");

        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.add(jPanelName, "North");
        jpanel.add(jPanelDevice, "Center");
        jpanel.add(jPanelOptionButton, "South");

        this.loadInternalFrame(jpanel, "", false);
    }

    //#Actions
    /**
     * Gestion du bouton cancel lors de l'ajout ou l'édition d'un groupe.
     */
    public class ExitGroup implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            ControllerView.this.isEdition = false;
            ControllerView.this.isNew = false;

            ControllerView.this.closeInternalFrame();
        }
    }

    //#Action
    /**
     * Gestion du bouton save lors de l'ajout ou l'édition d'un groupe de vues.
     */
    public class SaveGroup implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // An empty name saves nothing, but the flags are still reset and the frame is closed.
            if (!ControllerView.this.m_JTextFieldGroupName.getText().isEmpty()) {

                if (ControllerView.this.isEdition) {

                    String sGroupSelected = AppVariables.getGroupeViewSelected();
                    GroupElementModel groupElementModel = new GroupElementModel();

                    groupElementModel.setGroupId(sGroupSelected);
                    groupElementModel.setGroupName(ControllerView.this.m_JTextFieldGroupName.getText());

                    // Edit replaces the group's members: the name is updated, all old relations
                    // are deleted, and the current member list is inserted.
                    RestSqlViewGroup.updateViewGroup(groupElementModel);
                    RestSqlViewGroup.deleteViewGroupRelation(sGroupSelected);
                    RestSqlViewGroup.insertViewGroupRelation(sGroupSelected, ControllerView.this.m_arrayViewSelected);

                } else if (ControllerView.this.isNew) {

                    // The insert returns the new group id, which the relations are then attached
                    // to.
                    String sGroupSelected = RestSqlViewGroup.insertViewGroup(ControllerView.this.m_JTextFieldGroupName.getText());
                    RestSqlViewGroup.insertViewGroupRelation(sGroupSelected, ControllerView.this.m_arrayViewSelected);
                }

                ControllerView.this.getViewGroups();
                ControllerView.this.initTab();
                ControllerView.this.initPaneGroup();
            }

            ControllerView.this.isEdition = false;
            ControllerView.this.isNew = false;

            ControllerView.this.closeInternalFrame();
        }
    }

    public void initListView() {

        // Sets up two pairs of parallel lists: the models available and their names, and the
        // models selected and their names, so index i names the same view in both lists of a pair.
        this.m_arrayViewBdd = new ArrayList<>();

        for (Entry<String, ViewModel> view : this.m_arrayView.entrySet()) {
            this.m_arrayViewBdd.add(view.getValue());
        }

        this.m_arrayViewSelected = new ArrayList<>();

        // For a new group the member list starts empty; for an edited group it holds the group's
        // members that are still in m_arrayView.
        if (!this.isNew) {

            String sGroupSelected = AppVariables.getGroupeViewSelected();

            if (this.m_HashMapViewGroupRelation.get(sGroupSelected) != null) {

                for (String device : this.m_HashMapViewGroupRelation.get(sGroupSelected)) {

                    if (this.m_arrayView.containsKey(device)) {
                        this.m_arrayViewSelected.add(this.m_arrayView.get(device));
                    }
                }
            }
        }

        this.m_arrayListView = new ArrayList<>();
        this.m_arrayListViewSelected = new ArrayList<>();

        // Matches are gathered first and removed after the loop, since removing from
        // m_arrayViewBdd while iterating over it would throw.
        List<ViewModel> keydelete = new ArrayList<>();
        String viewID, viewSelectedID;

        for (ViewModel view : this.m_arrayViewBdd) {

            for (ViewModel viewSelected : this.m_arrayViewSelected) {

                viewID = view.getViewId();
                viewSelectedID = viewSelected.getViewId();

                if (viewID != null && viewSelectedID != null
                        && viewID.equals(viewSelectedID)) {
                    keydelete.add(view);
                }
            }
        }

        for (ViewModel view : keydelete) {
            this.m_arrayViewBdd.remove(view);
        }

        for (ViewModel view : this.m_arrayViewBdd) {
            this.m_arrayListView.add(view.getViewName());
        }

        for (ViewModel view : this.m_arrayViewSelected) {
            this.m_arrayListViewSelected.add(view.getViewName());
        }

        this.m_jListView = new JList<>(this.m_arrayListView.toArray());
        this.m_jListView.addMouseListener(new ClickEventListViewBdd());

        this.m_jListViewSelected = new JList<>(this.m_arrayListViewSelected.toArray());
        this.m_jListViewSelected.addMouseListener(new ClickEventListViewSelected());

        this.m_jScrollView.getViewport().removeAll();
        this.m_jScrollView.getViewport().add(this.m_jListView);
        this.m_jScrollViewSelected.getViewport().removeAll();
        this.m_jScrollViewSelected.getViewport().add(this.m_jListViewSelected);
    }

    /**
     * Déplacement d'un objet.
     */
    public class ClickEventListViewBdd implements MouseListener {

        @Override
        public void mouseClicked(MouseEvent e) {

            // A double-click with exactly one row selected moves that view from the available
            // lists to the member lists; the int index calls List.remove by position.
            if (e.getClickCount() > 1
                    && 1 == ControllerView.this.m_jListView.getSelectedIndices().length) {

                for (int index : ControllerView.this.m_jListView.getSelectedIndices()) {

                    ControllerView.this.m_arrayViewSelected.add(ControllerView.this.m_arrayViewBdd.get(index));
                    ControllerView.this.m_arrayViewBdd.remove(index);

                    // The moved name is appended to the end of the member names, matching the
                    // model just appended, so both lists stay parallel.
                    ControllerView.this.m_arrayListViewSelected
                    .add(ControllerView.this.m_arrayViewSelected.get(ControllerView.this.m_arrayViewSelected.size() - 1).getViewName());
                    ControllerView.this.m_arrayListView.remove(index);

                    ControllerView.this.m_jListView.removeAll();
                    ControllerView.this.m_jListView.setListData(ControllerView.this.m_arrayListView.toArray());

                    ControllerView.this.m_jListViewSelected.removeAll();
                    ControllerView.this.m_jListViewSelected.setListData(ControllerView.this.m_arrayListViewSelected.toArray());
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {}

        @Override
        public void mouseExited(MouseEvent e) {}

        @Override
        public void mousePressed(MouseEvent e) {}

        @Override
        public void mouseReleased(MouseEvent e) {}
    }

    public class ClickEventListViewSelected implements MouseListener {

        @Override
        public void mouseClicked(MouseEvent e) {

            // The reverse move: a double-clicked member goes back to the end of the available
            // lists, keeping the models and names parallel.
            if (e.getClickCount() > 1
                    && 1 == ControllerView.this.m_jListViewSelected.getSelectedIndices().length) {

                for (int index : ControllerView.this.m_jListViewSelected.getSelectedIndices()) {

                    ControllerView.this.m_arrayViewBdd.add(ControllerView.this.m_arrayViewSelected.get(index));
                    ControllerView.this.m_arrayViewSelected.remove(index);

                    ControllerView.this.m_arrayListView
                    .add(ControllerView.this.m_arrayViewBdd.get(ControllerView.this.m_arrayViewBdd.size() - 1).getViewName());
                    ControllerView.this.m_arrayListViewSelected.remove(index);

                    ControllerView.this.m_jListView.removeAll();
                    ControllerView.this.m_jListView.setListData(ControllerView.this.m_arrayListView.toArray());

                    ControllerView.this.m_jListViewSelected.removeAll();
                    ControllerView.this.m_jListViewSelected.setListData(ControllerView.this.m_arrayListViewSelected.toArray());
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {}

        @Override
        public void mouseExited(MouseEvent e) {}

        @Override
        public void mousePressed(MouseEvent e) {}

        @Override
        public void mouseReleased(MouseEvent e) {}
    }
}
