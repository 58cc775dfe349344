package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlDevice;
import fr.fenvavio.nas.com.sql.RestSqlDeviceGroup;
import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlPlan;
import fr.fenvavio.nas.com.sql.RestSqlTopology;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.sql.RestSqlViewGroup;
import fr.fenvavio.nas.com.sql.RestSqlVirtualHost;
import fr.fenvavio.nas.com.sql.RestSqlWidget;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.migrate.Device;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.fenvavio.nas.ui.application.JTableForm;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonTab;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLDataArray;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSLabel;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupElementModel;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.TopologyModel;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.VirtualHostModel;
import fr.pelsator.model.nas.WidgetModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <b>ControllerUserGroup is the Controller for managing user group definitions.</b>
 * 
 * <p align="justify">It lists the groups and lets you :
 * 		<ul>
 * 		<li>add a group</li>
 * 		<li>edit a group : its name, its admin flag, its topology rights and the elements it may access :
 * 				<ul>
 * 					<li>widgets</li>
 * 					<li>virtual hosts</li>
 * 					<li>devices</li>
 * 					<li>groups of devices</li>
 * 					<li>views</li>
 * 					<li>groups of views</li>
 * 					<li>navigation's screens</li>
 * 					<li>groups of hosts</li>
 * 					<li>hosts</li>
 * 				</ul>
 * 		</li>
 * 		<li>delete a group</li>
 * 		</ul>
 * </p>
 * 
 */
public final class ControllerUserGroup extends ControllerAppProcessDesktop {

	private final JSScrollPane		m_jScrollPaneGroup					= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneWidget					= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneVirtualHost			= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneDevice					= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneDeviceGroup			= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneView					= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneNavigation				= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneViewGroup				= new JSScrollPane();
	private final JSScrollPane		m_jScrollPaneObject					= new JSScrollPane();

	/**
	 * Null until a topology-enabled edit panel is built; saveGroup writes no topology rights while
	 * it is null.
	 */
	private List<JSCheckBox>		jSCheckBoxTopology;

	// Flag to mention if the group name, admin flag or topology rights are modified
	private boolean					m_bIsChange;
	// Flag to mention if some data in the first sub-page "Widget" are modified
	private boolean					m_bIsChangeWidget;
	// Flag to mention if some data in the second sub-page "Virtual host" are modified
	private boolean					m_bIsChangeVirtualHost;
	// Flag to mention if some data in the third sub-page "Device" are modified
	private boolean					m_bIsChangeDevice;
	// Flag to mention if some data in the fourth sub-page "Device GroupModel" are modified
	private boolean					m_bIsChangeDeviceGroup;
	// Flag to mention if some data in the fifth sub-page "View" are modified
	private boolean					m_bIsChangeView;
	// Flag to mention if some data in the seventh sub-page "Navigation screen" are modified
	private boolean					m_bIsChangeNavigation;
	// Flag to mention if some data in the sixth sub-page "View GroupModel" are modified
	private boolean					m_bIsChangeViewGroup;
	// Flag to mention if some data in the eighth sub-page "Hosts and Host group management" are modified
	private boolean					m_bIsChangeObject;
	// Flag to mention if some data in the eighth sub-page "Hosts group" are modified
	private boolean					m_bIsChangeObjectHostGroupe;

	public JTextField				m_JTextFieldGroupName;
	public JSCheckBox				m_jCheckBoxIsAdmin;
	public JTabbedPane				m_jTabbedPane;
	private int						m_iTabSelected;

	public List<GroupModel>			m_arrayGroup;

	// Containers for a device list
	public JList<Object>			m_jListDevice;
	public JList<Object>			m_jListDeviceSelected;
	private final JSScrollPane		m_jScrollDevice						= new JSScrollPane();
	private final JSScrollPane		m_jScrollDeviceSelected				= new JSScrollPane();
	/**
	 * Each m_arrayList* field holds, at the same positions, the display names of the model list of
	 * its family.
	 */
	public List<String>				m_arrayListDevice;
	public List<String>				m_arrayListDeviceSelected;
	public List<Device>				m_arrayDevice;
	public List<Device>				m_arrayDeviceSelected;

	// Containers for a device group list
	public JList<Object>			m_jListDeviceGroup;
	public JList<Object>			m_jListDeviceGroupSelected;
	private final JSScrollPane		m_jScrollDeviceGroup				= new JSScrollPane();
	private final JSScrollPane		m_jScrollDeviceGroupSelected		= new JSScrollPane();
	public List<String>				m_arrayListDeviceGroup;
	public List<String>				m_arrayListDeviceGroupSelected;
	public List<GroupElementModel>			m_arrayDeviceGroup;
	public List<GroupElementModel>			m_arrayDeviceGroupSelected;

	// Containers for a view list
	public JList<Object>			m_jListView;
	public JList<Object>			m_jListViewSelected;
	private final JSScrollPane		m_jScrollView						= new JSScrollPane();
	private final JSScrollPane		m_jScrollViewSelected				= new JSScrollPane();
	public List<String>				m_arrayListView;
	public List<String>				m_arrayListViewSelected;
	public List<ViewModel>				m_arrayView;
	public List<ViewModel>				m_arrayViewSelected;

	// Containers for a view group list
	public JList<Object>			m_jListViewGroup;
	public JList<Object>			m_jListViewGroupSelected;
	private final JSScrollPane		m_jScrollViewGroup					= new JSScrollPane();
	private final JSScrollPane		m_jScrollViewGroupSelected			= new JSScrollPane();
	public List<String>				m_arrayListViewGroup;
	public List<String>				m_arrayListViewGroupSelected;
	public List<GroupElementModel>			m_arrayViewGroup;
	public List<GroupElementModel>			m_arrayViewGroupSelected;

	// Containers for a navigation list
	public JList<Object>			m_jListNavigation;
	public JList<Object>			m_jListNavigationSelected;
	private final JSScrollPane		m_jScrollNavigation					= new JSScrollPane();
	private final JSScrollPane		m_jScrollNavigationSelected			= new JSScrollPane();
	public List<String>				m_arrayListNavigation;
	public List<String>				m_arrayListNavigationSelected;
	public List<PlanData>				m_arrayNavigation;
	public List<PlanData>				m_arrayNavigationSelected;

	// Containers for a widget list
	public JList<Object>			m_jListWidget;
	public JList<Object>			m_jListWidgetSelected;
	private final JSScrollPane		m_jScrollWidget						= new JSScrollPane();
	private final JSScrollPane		m_jScrollWidgetSelected				= new JSScrollPane();
	public List<String>				m_arrayListWidget;
	public List<String>				m_arrayListWidgetSelected;
	public List<WidgetModel>			m_arrayWidget;
	public List<WidgetModel>			m_arrayWidgetSelected;

	// Containers for a host group list
	public JList<Object>			m_jListHostGroupe;
	public JList<Object>			m_jListHostGroupeSelected;
	private final JSScrollPane		m_jScrollHostGroupe					= new JSScrollPane();
	private final JSScrollPane		m_jScrollHostGroupeSelected			= new JSScrollPane();
	public List<String>				m_arrayListHostGroupe;
	public List<String>				m_arrayListHostGroupeSelected;
	public List<MonitoringElement>			m_arrayHostGroupe;
	public List<MonitoringElement>			m_arrayHostGroupeSelected;

	// Containers for a host group and a host list
	public int						m_iIdHostSelected					= -1;
	public JList<Object>			m_jListHostHostGroupe;
	public JList<CItemString>		m_jListHostHostGroupeSelected;
	public JList<Object>			m_jListHostSelected;
	private final JSScrollPane		m_jScrollHostHostGroupe				= new JSScrollPane();
	private final JSScrollPane		m_jScrollHostHostGroupeSelected		= new JSScrollPane();
	private final JSScrollPane		m_jScrollHostSelected				= new JSScrollPane();
	public List<String>				m_arrayListHostHostGroupe;
	/**
	 * Model behind m_jListHostHostGroupeSelected; items are id and name pairs.
	 */
	public DefaultListModel<CItemString>		jListHostHostHostGroupeSelected	= new DefaultListModel<>();
	public List<String>				m_arrayListHostSelected;
	public List<MonitoringElement>			m_arrayHostHostGroupe;
	public List<MonitoringElement>			m_arrayHostSelected;

	// Containers for a virtualHost list
	public JList<Object>			m_jListVirtualHost;
	public JList<Object>			m_jListVirtualHostSelected;
	private final JSScrollPane		m_jScrollVirtualHost				= new JSScrollPane();
	private final JSScrollPane		m_jScrollVirtualHostSelected		= new JSScrollPane();
	public List<String>				m_arrayListVirtualHost;
	public List<String>				m_arrayListVirtualHostSelected;
	public List<VirtualHostModel>		m_arrayVirtualHost;
	public List<VirtualHostModel>		m_arrayVirtualHostSelected;

	/**
	 * Index into m_arrayGroup of the group being edited or deleted; -1 when none.
	 */
	public int						m_iGroupSelected					= -1;

	/**
	 * Constructor : Controller which allows creating a gui to manage user group definition
	 */
	public ControllerUserGroup() {
		// Configure left panel
		final double[][] sizePanel = {
				// Columns
				{ 2, 40, 2, 40, 2 },
				// Rows
				{ 2, 40, 2 } };
		// Two 40-pixel cells at columns 1 and 3, separated and bordered by 2-pixel gaps; cells
		// "1,1" and "3,1" hold the left buttons.
		jPanelLeft.setLayout(new TableLayout(sizePanel));

		// Loaded once here; ExitGroup reloads it after editing a stored group.
		m_arrayGroup = RestSqlGroup.getGroup();

		initListGroup();
	}

	/**
	 * manage and initialize group display
	 */
	public void buildContentPane() {
		// The viewport is emptied first so only the group table is shown.
		getjScrollPaneCenter().getViewport().removeAll();
		getjScrollPaneCenter().getViewport().add(jPanelCenter);

		revalidate();
		repaint();
	}

	/**
	 * manage the edition of a group
	 */
	public void buildContentPaneEdit() {
		getjScrollPaneCenter().getViewport().removeAll();
		// The tabbed pane replaces the group table in the same viewport.
		getjScrollPaneCenter().getViewport().add(m_jTabbedPane);

		revalidate();
		repaint();
	}

	/**
	 * Method which displays the table of user groups
	 */
	public void initListGroup() {
		// The next edit opens on the first tab.
		m_iTabSelected = 0;
		final String[] header = {
				"HEADER_LABEL_NAME",
				"HEADER_IS_ADMIN",
				"HEADER_LABEL_ACTION" };

		final int iSize = m_arrayGroup.size();
		final ArrayList<ArrayList<JComponent>> jComponent = new ArrayList<>();
		// Rights are looked up under this class's simple name; without "edit" or "erase", rows get
		// no button for that action.
		final boolean bEdit = AppVariables.isAllow(this.getClass().getSimpleName(), "edit");
		final boolean bErase = AppVariables.isAllow(this.getClass().getSimpleName(), "erase");
		for (int iCount = 0; iCount < iSize; iCount++) {
			final JPanel jPanelAction = new JPanel();
			if (bEdit) {
				// The row index is carried by the button and read back through its action command
				// as m_iGroupSelected. Rows must therefore stay in m_arrayGroup order, and the
				// table is rebuilt after each delete and exit to keep the indexes valid.
				jPanelAction.add(new JSButtonTab(new EditGroup(), GlobalVarApp.iPENCIL_SQUARE_O, iCount));
			}
			if (bErase) {
				jPanelAction.add(new JSButtonTab(new DeleteGroup(), GlobalVarApp.iTRASH, iCount));
			}

			final ArrayList<JComponent> jPanelComponent = new ArrayList<>();
			jPanelComponent.add(new JSLDataArray(m_arrayGroup.get(iCount).getGroupName()));
			if (m_arrayGroup.get(iCount).IsAdmin()) {
				jPanelComponent.add(new JSLDataArray(AppDictionnary.getString("LABEL_YES")));
			} else {
				jPanelComponent.add(new JSLDataArray(AppDictionnary.getString("LABEL_NO")));
			}
			jPanelComponent.add(jPanelAction);
			jComponent.add(jPanelComponent);
		}

		JTableForm.getJTable(jPanelCenter, header, jComponent);
		jPanelCenter.validate();
		jPanelCenter.repaint();

		// The left panel holds the add button here and Validate and Exit while editing.
		jPanelLeft.removeAll();
		if (AppVariables.isAllow(this.getClass().getSimpleName(), "add")) {
			jPanelLeft.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new AddGroup()), "1,1");
		}
		jPanelLeft.revalidate();

		buildContentPane();
	}

	@Override
	public boolean isValideChange() {
		// An empty name blocks the save and shows a warning. The name field writes through to the
		// model on each key release.
		if (!m_arrayGroup.get(m_iGroupSelected).getGroupName().isEmpty()) { return true; }
		JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_GROUP_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
		return false;
	}

	@Override
	public void runSave(boolean isOnchangeProcess) {
		// The save runs on a new single-thread executor, off the event thread, so the progress
		// indicator can show while the server calls run.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(this::runnableSave);
		executor.shutdown();
	}

	/**
	 * Saves the selected group while the progress indicator is shown
	 */
	public void runnableSave() {
		AppDispatch.setIsProgressProcess(true);
		saveGroup();
		AppDispatch.setIsProgressProcess(false);
	}

	/**
	 * Saves the selected group and rewrites its modified relations
	 */
	public void saveGroup() {

		// m_sBuilder is shared with DeleteGroup, so it is cleared first. For id "12" and name
		// "Operators" the line reads "- Action = Alter - GroupModel = 12:Operators".
		m_sBuilder.setLength(0);
		// A null id marks a group that exists only in memory. The id returned by the insert is
		// written back before the relations below use it, so a later save of the same group takes
		// the update branch.
		if (m_arrayGroup.get(m_iGroupSelected).getGroupId() == null) {
			final String idGroupe = RestSqlGroup.insertGroup(m_arrayGroup.get(m_iGroupSelected));
			m_arrayGroup.get(m_iGroupSelected).setGroupId(idGroupe);
			m_sBuilder.append("- Action = Add - GroupModel = ");
		} else {
			RestSqlGroup.updateGroup(m_arrayGroup.get(m_iGroupSelected));
			m_sBuilder.append("- Action = Alter - GroupModel = ");
		}
		m_sBuilder.append(m_arrayGroup.get(m_iGroupSelected).getGroupId());
		m_sBuilder.append(':');
		m_sBuilder.append(m_arrayGroup.get(m_iGroupSelected).getGroupName());
		AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

		// Each relation type below is rewritten as delete-then-insert under the group id. A type
		// is touched only when its list is loaded and its flag is set, so tabs left alone keep
		// their stored rows.
		final String iGroupId = m_arrayGroup.get(m_iGroupSelected).getGroupId();
		if (m_arrayVirtualHostSelected != null && isM_bIsChangeVirtualHost()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUP_VIRTUALHOST", iGroupId);
			RestSqlGroup.insertGroupeVirtualHostRelation(iGroupId, m_arrayVirtualHostSelected);
		}
		// Topology rights have no change flag. Whenever the checkboxes were built, they are all
		// rewritten from the checked boxes' action commands, which hold the topology ids.
		if (ControlVersion.isVersionWithTopology() && jSCheckBoxTopology != null) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUPE_TOPOLOGY", iGroupId);
			final ArrayList<String> list = new ArrayList<>();
			for (final JSCheckBox topologie : jSCheckBoxTopology) {
				if (topologie.isSelected()) {
					list.add(topologie.getActionCommand());
				}
			}
			RestSqlGroup.insertGroupeTopologyRelation(iGroupId, list);
		}
		if (m_arrayWidgetSelected != null && isM_bIsChangeWidget()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUPE_WIDGET", iGroupId);
			RestSqlGroup.insertGroupWigdetRelation(iGroupId, m_arrayWidgetSelected);
		}
		if (m_arrayViewSelected != null && isM_bIsChangeViews()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUP_VIEW", iGroupId);
			RestSqlGroup.insertGroupViewRelation(iGroupId, m_arrayViewSelected);
		}
		if (m_arrayDeviceSelected != null && isM_bIsChangeDevice()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUP_DEVICE", iGroupId);
			RestSqlGroup.insertGroupDeviceRelation(iGroupId, m_arrayDeviceSelected);
		}
		// The navigation, view group and device group relations are written only on server
		// versions that support them, matching the hidden tabs.
		if (ControlVersion.isVersionWithGroupPlanRelation() && m_arrayNavigationSelected != null && isM_bIsChangeNavigation()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUP_PLAN", iGroupId);
			RestSqlGroup.insertGroupPlanRelation(iGroupId, m_arrayNavigationSelected);
		}
		if (ControlVersion.isVersionWithGroupViewGroupRelation() && m_arrayViewGroupSelected != null && isM_bIsChangeViewsGroup()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUP_VIEW_GROUP", iGroupId);
			RestSqlGroup.insertGroupViewGroupRelation(iGroupId, m_arrayViewGroupSelected);
		}
		if (ControlVersion.isVersionWithGroupDeviceGroupRelation() && m_arrayDeviceGroupSelected != null && isM_bIsChangeDeviceGroup()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUP_DEVICE_GROUP", iGroupId);
			RestSqlGroup.insertGroupDeviceGroupRelation(iGroupId, m_arrayDeviceGroupSelected);
		}
		// Hosts and host groups share the single RELATION_GROUPE_OBJECT type, so one delete clears
		// both. Both lists are then written again whenever either flag is set, otherwise a change
		// on one side would drop the rows of the other.
		if (isM_bIsChangeObjectHostGroupe() || isM_bIsChangeObject()) {
			RestSqlGroup.deleteGroupeTypeRelations("RELATION_GROUPE_OBJECT", iGroupId);
			if (m_arrayHostSelected != null) {
				RestSqlGroup.insertGroupElementMonitorRelation(iGroupId, m_arrayHostSelected);
			}
			if (m_arrayHostGroupeSelected != null) {
				RestSqlGroup.insertGroupElementMonitorRelation(iGroupId, m_arrayHostGroupeSelected);
			}
		}

		// Clearing the flags after the write lets the next exit close the editor without the save
		// prompt.
		setChange(false);
	}

	/**
	 * Method to load and display the edition panel of the selected group
	 */
	public void runnableEdit() {
		// Runs on the executor thread started by EditGroup or AddGroup, with the sub-progress
		// indicator shown while lists load and panels are built.
		AppDispatch.setIsProgressSubProcess(true);

		initArrayList();
		initPanelGroup();

		buildContentPaneEdit();

		validate();
		AppDispatch.setIsProgressSubProcess(false);
	}

	/**
	 * Method to initialize all local lists
	 */
	public void initArrayList() {
		// A newly opened group starts with no host group chosen.
		m_iIdHostSelected = -1;

		// A freshly opened group begins unmodified.
		setChange(false);
		// A template group with no id and the admin flag set is passed to the fetchers below.
		// Their results fill the available lists on the left of each tab.
		final GroupModel groupModel = new GroupModel();
		groupModel.setIsAdmin(true);
		m_arrayWidget = RestSqlWidget.getWidget(groupModel);
		m_arrayVirtualHost = RestSqlVirtualHost.getVirtualHost(groupModel);
		m_arrayView = RestSqlView.getViewList();
		m_arrayNavigation = RestSqlPlan.getPlanList(groupModel);
		m_arrayViewGroup = RestSqlViewGroup.getViewGroupList(groupModel);
		m_arrayDevice = RestSqlDevice.getDeviceList(groupModel);
		m_arrayDeviceGroup = RestSqlDeviceGroup.getDeviceGroupList(groupModel);
		// m_arrayHostGroupe is pruned of granted groups by initListHostGroup, while
		// m_arrayHostHostGroupe is kept whole as the tree browsed in the host section. Each field
		// is filled by its own call.
		m_arrayHostGroupe = AppMonitoring.getListHostgroupHosts();
		m_arrayHostHostGroupe = AppMonitoring.getListHostgroupHosts();
		m_arrayHostSelected = new ArrayList<>();
		// Only a stored group has relations to read; a new group starts with every granted list
		// empty.
		if (m_arrayGroup.get(m_iGroupSelected).getGroupId() != null) {
			m_arrayWidgetSelected = RestSqlWidget.getWidget(m_arrayGroup.get(m_iGroupSelected));
			m_arrayVirtualHostSelected = RestSqlVirtualHost.getVirtualHost(m_arrayGroup.get(m_iGroupSelected));
			m_arrayDeviceSelected = RestSqlDevice.getDeviceList(m_arrayGroup.get(m_iGroupSelected));
			m_arrayHostGroupeSelected = RestSqlGroup.getHostGroupToGroup(m_arrayGroup.get(m_iGroupSelected));
			m_arrayViewSelected = RestSqlGroup.getViewGroupRelation(m_arrayGroup.get(m_iGroupSelected));
			// When the server version lacks this relation type, the granted list is left empty.
			// The list builders and the click handlers still get a list to work on.
			if (ControlVersion.isVersionWithGroupDeviceGroupRelation()) {
				m_arrayDeviceGroupSelected = RestSqlDeviceGroup.getDeviceGroupList(m_arrayGroup.get(m_iGroupSelected));
			} else {
				m_arrayDeviceGroupSelected = new ArrayList<>();
			}
			if (ControlVersion.isVersionWithGroupPlanRelation()) {
				m_arrayNavigationSelected = RestSqlPlan.getPlanList(m_arrayGroup.get(m_iGroupSelected));
			} else {
				m_arrayNavigationSelected = new ArrayList<>();
			}
			if (ControlVersion.isVersionWithGroupViewGroupRelation()) {
				m_arrayViewGroupSelected = RestSqlViewGroup.getViewGroupList(m_arrayGroup.get(m_iGroupSelected));
			} else {
				m_arrayViewGroupSelected = new ArrayList<>();
			}
			// Each stored host is matched by object id against every host-group child. Matching
			// children are flagged, including the same host under several groups, so they are left
			// out of the available hosts. Every stored host is kept in m_arrayHostSelected whether
			// or not a child matches.
			final List<MonitoringElement> arrayBuffer = RestSqlGroup.getHostToGroup(m_arrayGroup.get(m_iGroupSelected));
			for (final MonitoringElement hostBuffer : arrayBuffer) {
				for (final MonitoringElement hostGroup : m_arrayHostHostGroupe) {
					for (final MonitoringElement host : hostGroup.getElementsChilds()) {
						if (hostBuffer.getM_sObjectId().equals(host.getM_sObjectId())) {
							host.setM_bIsSelected(true);
						}
					}
				}
				m_arrayHostSelected.add(hostBuffer);
			}
		} else {
			m_arrayVirtualHostSelected = new ArrayList<>();
			m_arrayHostGroupeSelected = new ArrayList<>();
			m_arrayDeviceSelected = new ArrayList<>();
			m_arrayWidgetSelected = new ArrayList<>();
			m_arrayViewSelected = new ArrayList<>();
			m_arrayDeviceGroupSelected = new ArrayList<>();
			m_arrayNavigationSelected = new ArrayList<>();
			m_arrayViewGroupSelected = new ArrayList<>();
		}
	}

	/**
	 * Method to initiate all the group display panels
	 */
	public void initPanelGroup() {
		// The list builders read the lists set by initArrayList, so this must run after it. It
		// also runs again after every host move to redraw all tabs.
		initListWidget();
		initListVirtualHost();
		initListDevice();
		initListDeviceGroup();
		initListView();
		initListNavigation();
		initListViewGroup();
		initListHostGroup();
		initListHost();

		// Column 1 is 150 pixels wide for labels and column 3 is 300 for the field. The -2 rows
		// take the preferred height of their component.
		final double[][] sizeGroupPanel = {
				{ 2, 150, 2, 300, 2 },
				{ 2, -2, 2, -2, 2 } };

		// A new field and checkbox, with new listeners, are made on each rebuild. The text comes
		// from the model, so typed edits survive a rebuild.
		m_JTextFieldGroupName = new JTextField();
		m_JTextFieldGroupName.setText(m_arrayGroup.get(m_iGroupSelected).getGroupName());
		m_JTextFieldGroupName.addKeyListener(new TextFieldKeyEvent());

		m_jCheckBoxIsAdmin = new JSCheckBox("LABEL_IS_ADMIN", m_arrayGroup.get(m_iGroupSelected).IsAdmin());
		m_jCheckBoxIsAdmin.addActionListener(new ChangeCheckBox());

		final JPanel jPanelDefineGroup = new JPanel(new TableLayout(sizeGroupPanel));
		jPanelDefineGroup.add(new JSLLegend("LABEL_GROUP_NAME"), "1,1");
		jPanelDefineGroup.add(m_JTextFieldGroupName, "3,1");
		jPanelDefineGroup.add(m_jCheckBoxIsAdmin, "1,3");

		final JPanel jTopology = new JPanel(new GridLayout(0, 1));
		final ChangeCheckBoxAcl change = new ChangeCheckBoxAcl();
		// Load every topology entry, then check those already granted to the group
		if (ControlVersion.isVersionWithTopology()) {
			final GroupModel groupModel = new GroupModel();
			groupModel.setGroupId(null);
			groupModel.setIsAdmin(true);
			Map<String, TopologyModel> topologies = RestSqlTopology.getTopology(groupModel);
			Map<String, TopologyModel> topologiesGroup = new LinkedHashMap<>();
			// A group without an id has no rights yet, so the empty map leaves every box
			// unchecked.
			if (m_arrayGroup.get(m_iGroupSelected).getGroupId() != null) {
				topologiesGroup = RestSqlTopology.getTopology(m_arrayGroup.get(m_iGroupSelected));
			}
			jSCheckBoxTopology = new ArrayList<>();
			String sBuffer = "";
			for (final Map.Entry<String, TopologyModel> topologie : topologies.entrySet()) {
				final TopologyModel value = topologie.getValue();
				// A box is checked when the group's map holds this topology's id as a key.
				final JSCheckBox jcB = new JSCheckBox(value.getAction() + " (" + AppDictionnary.getString(value.getDescription()) + ")", topologiesGroup.containsKey(value.getId()));
				// The id travels in the action command and is read back by saveGroup.
				jcB.setActionCommand(value.getId());
				// A controller heading is added each time the controller differs from the previous
				// entry's. Entries therefore appear grouped only if they arrive ordered by
				// controller.
				if (!sBuffer.equals(value.getController())) {
					jTopology.add(JSLabel.jLTitle2(value.getController()));
					sBuffer = value.getController();
				}
				jcB.addActionListener(change);
				jSCheckBoxTopology.add(jcB);
				jTopology.add(jcB);
			}
		}

		final JPanel jGroup = new JPanel(new BorderLayout());
		jGroup.add(jPanelDefineGroup, BorderLayout.NORTH);
		jGroup.add(jTopology, BorderLayout.CENTER);

		// Three 300-pixel columns. Rows 1 and 5 take the preferred height, and rows 3 and 7 are
		// 300 pixels high. The cell "1,1,3,1" spans the legend over columns 1 to 3.
		final double[][] sizeListPanel = {
				{ 2, 300, 2, 300, 2, 300, 2 },
				{ 2, -2, 2, 300, 2, -2, 2, 300, 2 } };

		final JPanel jPanelWidget = new JPanel(new TableLayout(sizeListPanel));
		jPanelWidget.add(new JSLLegend("LABEL_GROUP_LIST_WIDGET"), "1,1,3,1");
		jPanelWidget.add(m_jScrollWidget, "1,3");
		jPanelWidget.add(m_jScrollWidgetSelected, "3,3");

		final JPanel jPanelVirtualHost = new JPanel(new TableLayout(sizeListPanel));
		jPanelVirtualHost.add(new JSLLegend("LABEL_GROUP_LIST_VIRTUAL_HOST"), "1,1,3,1");
		jPanelVirtualHost.add(m_jScrollVirtualHost, "1,3");
		jPanelVirtualHost.add(m_jScrollVirtualHostSelected, "3,3");

		final JPanel jPanelDevice = new JPanel(new TableLayout(sizeListPanel));
		jPanelDevice.add(new JSLLegend("LABEL_GROUP_LIST_DIVICE"), "1,1,3,1");
		jPanelDevice.add(m_jScrollDevice, "1,3");
		jPanelDevice.add(m_jScrollDeviceSelected, "3,3");

		final JPanel jPanelDeviceGroup = new JPanel(new TableLayout(sizeListPanel));
		jPanelDeviceGroup.add(new JSLLegend("LABEL_GROUP_LIST_DIVICE_GROUP"), "1,1,3,1");
		jPanelDeviceGroup.add(m_jScrollDeviceGroup, "1,3");
		jPanelDeviceGroup.add(m_jScrollDeviceGroupSelected, "3,3");

		final JPanel jPanelView = new JPanel(new TableLayout(sizeListPanel));
		jPanelView.add(new JSLLegend("LABEL_GROUP_LIST_CONFIGURATION"), "1,1,3,1");
		jPanelView.add(m_jScrollView, "1,3");
		jPanelView.add(m_jScrollViewSelected, "3,3");

		final JPanel jPanelNavigation = new JPanel(new TableLayout(sizeListPanel));
		jPanelNavigation.add(new JSLLegend("LABEL_GROUP_LIST_NAVIGATION"), "1,1,3,1");
		jPanelNavigation.add(m_jScrollNavigation, "1,3");
		jPanelNavigation.add(m_jScrollNavigationSelected, "3,3");

		final JPanel jPanelViewGroup = new JPanel(new TableLayout(sizeListPanel));
		jPanelViewGroup.add(new JSLLegend("LABEL_GROUP_LIST_VIEW_GROUP"), "1,1,3,1");
		jPanelViewGroup.add(m_jScrollViewGroup, "1,3");
		jPanelViewGroup.add(m_jScrollViewGroupSelected, "3,3");

		final JPanel jPanelObject = new JPanel(new TableLayout(sizeListPanel));
		jPanelObject.add(new JSLLegend("LABEL_GROUP_LIST_OBJECT"), "1,1,3,1");
		jPanelObject.add(m_jScrollHostGroupe, "1,3");
		jPanelObject.add(m_jScrollHostGroupeSelected, "3,3");
		// Only the Object tab uses the second row band and column 5: host groups at column 1,
		// hosts of the chosen group at column 3, granted hosts at column 5.
		jPanelObject.add(m_jScrollHostHostGroupe, "1,7");
		jPanelObject.add(m_jScrollHostHostGroupeSelected, "3,7");
		jPanelObject.add(m_jScrollHostSelected, "5,7");

		m_jScrollPaneGroup.getViewport().removeAll();
		m_jScrollPaneGroup.getViewport().add(jGroup);
		// The new view is placed at x 0 and at the vertical value the scrollbar reports.
		m_jScrollPaneGroup.getViewport().setViewPosition(new Point(0, m_jScrollPaneGroup.getVerticalScrollBar().getValue()));
		m_jScrollPaneWidget.getViewport().removeAll();
		m_jScrollPaneWidget.getViewport().add(jPanelWidget);
		m_jScrollPaneWidget.getViewport().setViewPosition(new Point(0, m_jScrollPaneWidget.getVerticalScrollBar().getValue()));
		m_jScrollPaneVirtualHost.getViewport().removeAll();
		m_jScrollPaneVirtualHost.getViewport().add(jPanelVirtualHost);
		m_jScrollPaneVirtualHost.getViewport().setViewPosition(new Point(0, m_jScrollPaneVirtualHost.getVerticalScrollBar().getValue()));
		m_jScrollPaneDevice.getViewport().removeAll();
		m_jScrollPaneDevice.getViewport().add(jPanelDevice);
		m_jScrollPaneDevice.getViewport().setViewPosition(new Point(0, m_jScrollPaneDevice.getVerticalScrollBar().getValue()));
		m_jScrollPaneDeviceGroup.getViewport().removeAll();
		m_jScrollPaneDeviceGroup.getViewport().add(jPanelDeviceGroup);
		m_jScrollPaneDeviceGroup.getViewport().setViewPosition(new Point(0, m_jScrollPaneDeviceGroup.getVerticalScrollBar().getValue()));
		m_jScrollPaneView.getViewport().removeAll();
		m_jScrollPaneView.getViewport().add(jPanelView);
		m_jScrollPaneView.getViewport().setViewPosition(new Point(0, m_jScrollPaneView.getVerticalScrollBar().getValue()));
		m_jScrollPaneNavigation.getViewport().removeAll();
		m_jScrollPaneNavigation.getViewport().add(jPanelNavigation);
		m_jScrollPaneNavigation.getViewport().setViewPosition(new Point(0, m_jScrollPaneNavigation.getVerticalScrollBar().getValue()));
		m_jScrollPaneViewGroup.getViewport().removeAll();
		m_jScrollPaneViewGroup.getViewport().add(jPanelViewGroup);
		m_jScrollPaneViewGroup.getViewport().setViewPosition(new Point(0, m_jScrollPaneViewGroup.getVerticalScrollBar().getValue()));
		m_jScrollPaneObject.getViewport().removeAll();
		m_jScrollPaneObject.getViewport().add(jPanelObject);
		m_jScrollPaneObject.getViewport().setViewPosition(new Point(0, m_jScrollPaneObject.getVerticalScrollBar().getValue()));

		// Tab order fixes the indexes used below and by m_iTabSelected: 0 group, 1 widget, 2
		// virtual host, 3 device, 4 device group, 5 view, 6 view group, 7 navigation, 8 object.
		m_jTabbedPane = new JTabbedPane();
		m_jTabbedPane.addTab("Groupe", null, m_jScrollPaneGroup);
		m_jTabbedPane.addTab("Widget", null, m_jScrollPaneWidget);
		m_jTabbedPane.addTab("VirtualHost", null, m_jScrollPaneVirtualHost);
		m_jTabbedPane.addTab("Device", null, m_jScrollPaneDevice);
		m_jTabbedPane.addTab("Device GroupModel", null, m_jScrollPaneDeviceGroup);
		m_jTabbedPane.addTab("View", null, m_jScrollPaneView);
		m_jTabbedPane.addTab("View GroupModel", null, m_jScrollPaneViewGroup);
		m_jTabbedPane.addTab("Navigation", null, m_jScrollPaneNavigation);
		m_jTabbedPane.addTab("Object", null, m_jScrollPaneObject);
		// Reopens the tab that was open before the rebuild.
		m_jTabbedPane.setSelectedIndex(m_iTabSelected);
		if (!ControlVersion.isVersionWithGroupDeviceGroupRelation()) {
			// Only the tab content is hidden; the tab stays in the pane, so indexes 1 to 8 keep
			// their meaning.
			m_jScrollPaneDeviceGroup.setVisible(false);
		}
		if (!ControlVersion.isVersionWithGroupPlanRelation()) {
			m_jScrollPaneNavigation.setVisible(false);
		}
		if (!ControlVersion.isVersionWithGroupViewGroupRelation()) {
			m_jScrollPaneViewGroup.setVisible(false);
		}
		m_jTabbedPane.addChangeListener(new ChangeTabPane());
		// An admin group gets every element tab disabled; only the group tab stays usable.
		final boolean isEnable = m_arrayGroup.get(m_iGroupSelected).IsAdmin();
		m_jTabbedPane.setEnabledAt(1, !isEnable);
		m_jTabbedPane.setEnabledAt(2, !isEnable);
		m_jTabbedPane.setEnabledAt(3, !isEnable);
		m_jTabbedPane.setEnabledAt(4, !isEnable);
		m_jTabbedPane.setEnabledAt(5, !isEnable);
		m_jTabbedPane.setEnabledAt(6, !isEnable);
		m_jTabbedPane.setEnabledAt(7, !isEnable);
		m_jTabbedPane.setEnabledAt(8, !isEnable);

		jPanelLeft.removeAll();
		// Validate and Exit replace the add button while editing, in the two cells of the
		// constructor's layout.
		jPanelLeft.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new SaveGroup()), "1,1");
		jPanelLeft.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitGroup()), "3,1");

		buildContentPaneEdit();
	}

	/**
	 * Method to obtain the hosts of the hosts group
	 */
	public void initListHost() {
		m_arrayListHostHostGroupe = new ArrayList<>();
		// The shared model is emptied and refilled in place; the JList made below wraps this same
		// model.
		jListHostHostHostGroupeSelected.clear();
		m_arrayListHostSelected = new ArrayList<>();

		for (int iCount = 0; iCount < m_arrayHostHostGroupe.size(); iCount++) {
			m_arrayListHostHostGroupe.add(m_arrayHostHostGroupe.get(iCount).getM_sObjectName());
		}
		// -1 means no host group is chosen, so the middle list stays empty.
		if (m_iIdHostSelected != -1) {
			int iItem = 0;
			for (final MonitoringElement host : m_arrayHostHostGroupe.get(m_iIdHostSelected).getElementsChilds()) {
				// Children already granted are flagged and left out.
				if (!host.isM_bIsSelected()) {
					// The item keeps the host object id as its value and the name for display;
					// ClickEventListHostHostGroupSelected matches on that id.
					jListHostHostHostGroupeSelected.add(iItem, CBoxItemString.comboItem(host.getM_sObjectId(), host.getM_sObjectName()));
					iItem++;
				}
			}
		}
		for (int iCount = 0; iCount < m_arrayHostSelected.size(); iCount++) {
			m_arrayListHostSelected.add(m_arrayHostSelected.get(iCount).getM_sObjectName());
		}

		m_jListHostHostGroupe = new JList<>(m_arrayListHostHostGroupe.toArray());
		m_jListHostHostGroupe.addMouseListener(new ClickEventListHostHostGroup());

		m_jListHostHostGroupeSelected = new JList<>(jListHostHostHostGroupeSelected);
		m_jListHostHostGroupeSelected.addMouseListener(new ClickEventListHostHostGroupSelected());

		m_jListHostSelected = new JList<>(m_arrayListHostSelected.toArray());
		m_jListHostSelected.addMouseListener(new ClickEventListHostSelected());

		m_jScrollHostHostGroupe.getViewport().removeAll();
		m_jScrollHostHostGroupe.getViewport().add(m_jListHostHostGroupe);
		m_jScrollHostHostGroupeSelected.getViewport().removeAll();
		m_jScrollHostHostGroupeSelected.getViewport().add(m_jListHostHostGroupeSelected);

		m_jScrollHostSelected.getViewport().removeAll();
		m_jScrollHostSelected.getViewport().add(m_jListHostSelected);
	}

	/**
	 * Method that displays the list of supervision groups of AppMonitoring
	 */
	public void initListHostGroup() {
		// Test if this host group is already selected
		m_arrayListHostGroupe = new ArrayList<>();
		m_arrayListHostGroupeSelected = new ArrayList<>();

		// Entries already granted are removed from the available list by object id, so each host
		// group shows in one list only. Matches are collected first and removed afterwards,
		// because removing from an ArrayList inside its own for-each ends in
		// ConcurrentModificationException.
		final List<MonitoringElement> keydelete = new ArrayList<>();
		for (final MonitoringElement hostgroup : m_arrayHostGroupe) {
			for (final MonitoringElement hostgroupSelected : m_arrayHostGroupeSelected) {
				if (hostgroup.getM_sObjectId().equals(hostgroupSelected.getM_sObjectId())) {
					keydelete.add(hostgroup);
				}
			}
		}
		for (final MonitoringElement hostgroup : keydelete) {
			m_arrayHostGroupe.remove(hostgroup);
		}

		for (final MonitoringElement hostgroup : m_arrayHostGroupe) {
			m_arrayListHostGroupe.add(hostgroup.getM_sObjectName());
		}
		for (final MonitoringElement hostgroup : m_arrayHostGroupeSelected) {
			m_arrayListHostGroupeSelected.add(hostgroup.getM_sObjectName());
		}

		// Row i shows m_arrayListHostGroupe.get(i), the name of m_arrayHostGroupe.get(i); the
		// click handlers rely on that alignment.
		m_jListHostGroupe = new JList<>(m_arrayListHostGroupe.toArray());
		m_jListHostGroupe.addMouseListener(new ClickEventListHostGroupeBdd());

		m_jListHostGroupeSelected = new JList<>(m_arrayListHostGroupeSelected.toArray());
		m_jListHostGroupeSelected.addMouseListener(new ClickEventListHostGroupeSelected());

		m_jScrollHostGroupe.getViewport().removeAll();
		m_jScrollHostGroupe.getViewport().add(m_jListHostGroupe);
		m_jScrollHostGroupeSelected.getViewport().removeAll();
		m_jScrollHostGroupeSelected.getViewport().add(m_jListHostGroupeSelected);
	}

	/**
	 * Method that displays the list of widgets
	 */
	public void initListWidget() {
		// Test if this widget is already selected
		m_arrayListWidget = new ArrayList<>();
		m_arrayListWidgetSelected = new ArrayList<>();

		// Same pruning as for host groups, matched by widget id, so a widget shows in one list
		// only.
		final List<WidgetModel> keydelete = new ArrayList<>();
		for (final WidgetModel widget : m_arrayWidget) {
			for (final WidgetModel widgetSelected : m_arrayWidgetSelected) {
				if (widget.getWidgetId().equals(widgetSelected.getWidgetId())) {
					keydelete.add(widget);
				}
			}
		}
		for (final WidgetModel widget : keydelete) {
			m_arrayWidget.remove(widget);
		}

		for (final WidgetModel widget : m_arrayWidget) {
			m_arrayListWidget.add(widget.getWidgetName());
		}
		for (final WidgetModel widget : m_arrayWidgetSelected) {
			m_arrayListWidgetSelected.add(widget.getWidgetName());
		}

		m_jListWidget = new JList<>(m_arrayListWidget.toArray());
		m_jListWidget.addMouseListener(new ClickEventListWidgetBdd());

		m_jListWidgetSelected = new JList<>(m_arrayListWidgetSelected.toArray());
		m_jListWidgetSelected.addMouseListener(new ClickEventListWidgetSelected());

		m_jScrollWidget.getViewport().removeAll();
		m_jScrollWidget.getViewport().add(m_jListWidget);
		m_jScrollWidgetSelected.getViewport().removeAll();
		m_jScrollWidgetSelected.getViewport().add(m_jListWidgetSelected);
	}

	/**
	 * Method that displays the list of devices
	 */
	public void initListDevice() {
		// Test if this device is already selected
		m_arrayListDevice = new ArrayList<>();
		m_arrayListDeviceSelected = new ArrayList<>();

		// Same pruning, matched by device UUID.
		final List<Device> keydelete = new ArrayList<>();
		for (final Device device : m_arrayDevice) {
			for (final Device deviceSelected : m_arrayDeviceSelected) {
				if (device.getDeviceUUID().equals(deviceSelected.getDeviceUUID())) {
					keydelete.add(device);
				}
			}
		}
		for (final Device device : keydelete) {
			m_arrayDevice.remove(device);
		}

		for (final Device device : m_arrayDevice) {
			m_arrayListDevice.add(device.getDeviceName());
		}
		for (final Device device : m_arrayDeviceSelected) {
			m_arrayListDeviceSelected.add(device.getDeviceName());
		}

		m_jListDevice = new JList<>(m_arrayListDevice.toArray());
		m_jListDevice.addMouseListener(new ClickEventListDeviceBdd());

		m_jListDeviceSelected = new JList<>(m_arrayListDeviceSelected.toArray());
		m_jListDeviceSelected.addMouseListener(new ClickEventListDeviceSelected());

		m_jScrollDevice.getViewport().removeAll();
		m_jScrollDevice.getViewport().add(m_jListDevice);
		m_jScrollDeviceSelected.getViewport().removeAll();
		m_jScrollDeviceSelected.getViewport().add(m_jListDeviceSelected);
	}

	/**
	 * Method that displays the list of device groups
	 */
	public void initListDeviceGroup() {
		// Test if this device group is already selected
		m_arrayListDeviceGroup = new ArrayList<>();
		m_arrayListDeviceGroupSelected = new ArrayList<>();

		// Same pruning, matched by group id.
		final List<GroupElementModel> keydelete = new ArrayList<>();
		for (final GroupElementModel deviceGroup : m_arrayDeviceGroup) {
			for (final GroupElementModel deviceGroupSelected : m_arrayDeviceGroupSelected) {
				if (deviceGroup.getGroupId().equals(deviceGroupSelected.getGroupId())) {
					keydelete.add(deviceGroup);
				}
			}
		}
		for (final GroupElementModel deviceGroup : keydelete) {
			m_arrayDeviceGroup.remove(deviceGroup);
		}

		for (final GroupElementModel deviceGroup : m_arrayDeviceGroup) {
			m_arrayListDeviceGroup.add(deviceGroup.getGroupName());
		}
		for (final GroupElementModel deviceGroup : m_arrayDeviceGroupSelected) {
			m_arrayListDeviceGroupSelected.add(deviceGroup.getGroupName());
		}

		m_jListDeviceGroup = new JList<>(m_arrayListDeviceGroup.toArray());
		m_jListDeviceGroup.addMouseListener(new ClickEventListDeviceGroupBdd());

		m_jListDeviceGroupSelected = new JList<>(m_arrayListDeviceGroupSelected.toArray());
		m_jListDeviceGroupSelected.addMouseListener(new ClickEventListDeviceGroupSelected());

		m_jScrollDeviceGroup.getViewport().removeAll();
		m_jScrollDeviceGroup.getViewport().add(m_jListDeviceGroup);
		m_jScrollDeviceGroupSelected.getViewport().removeAll();
		m_jScrollDeviceGroupSelected.getViewport().add(m_jListDeviceGroupSelected);
	}

	/**
	 * Method that gives the list of view configurations of a group
	 */
	public void initListView() {
		// Test if this view is already selected
		m_arrayListView = new ArrayList<>();
		m_arrayListViewSelected = new ArrayList<>();

		// Same pruning, matched by view id.
		final List<ViewModel> keydelete = new ArrayList<>();
		for (final ViewModel view : m_arrayView) {
			for (final ViewModel viewSelected : m_arrayViewSelected) {
				if (view.getViewId().equals(viewSelected.getViewId())) {
					keydelete.add(view);
				}
			}
		}
		for (final ViewModel view : keydelete) {
			m_arrayView.remove(view);
		}

		for (final ViewModel view : m_arrayView) {
			m_arrayListView.add(view.getViewName());
		}
		for (final ViewModel view : m_arrayViewSelected) {
			m_arrayListViewSelected.add(view.getViewName());
		}

		m_jListView = new JList<>(m_arrayListView.toArray());
		m_jListView.addMouseListener(new ClickEventListViewBdd());

		m_jListViewSelected = new JList<>(m_arrayListViewSelected.toArray());
		m_jListViewSelected.addMouseListener(new ClickEventListViewSelected());

		m_jScrollView.getViewport().removeAll();
		m_jScrollView.getViewport().add(m_jListView);
		m_jScrollViewSelected.getViewport().removeAll();
		m_jScrollViewSelected.getViewport().add(m_jListViewSelected);
	}

	/**
	 * Method that gives the list of navigation screens
	 */
	public void initListNavigation() {
		// Test if this navigation is already selected
		m_arrayListNavigation = new ArrayList<>();
		m_arrayListNavigationSelected = new ArrayList<>();

		// Same pruning, matched by plan id.
		final List<PlanData> keydelete = new ArrayList<>();
		for (final PlanData planData : m_arrayNavigation) {
			for (final PlanData planDataSelected : m_arrayNavigationSelected) {
				if (planData.getPlanId().equals(planDataSelected.getPlanId())) {
					keydelete.add(planData);
				}
			}
		}
		for (final PlanData planData : keydelete) {
			m_arrayNavigation.remove(planData);
		}

		for (final PlanData planData : m_arrayNavigation) {
			m_arrayListNavigation.add(planData.getPlanName());
		}
		for (final PlanData planData : m_arrayNavigationSelected) {
			m_arrayListNavigationSelected.add(planData.getPlanName());
		}

		m_jListNavigation = new JList<>(m_arrayListNavigation.toArray());
		m_jListNavigation.addMouseListener(new ClickEventListNavigationBdd());

		m_jListNavigationSelected = new JList<>(m_arrayListNavigationSelected.toArray());
		m_jListNavigationSelected.addMouseListener(new ClickEventListNavigationSelected());

		m_jScrollNavigation.getViewport().removeAll();
		m_jScrollNavigation.getViewport().add(m_jListNavigation);
		m_jScrollNavigationSelected.getViewport().removeAll();
		m_jScrollNavigationSelected.getViewport().add(m_jListNavigationSelected);
	}

	/**
	 * Display the list of view groups
	 */
	public void initListViewGroup() {
		// Test if this view group is already selected
		m_arrayListViewGroup = new ArrayList<>();
		m_arrayListViewGroupSelected = new ArrayList<>();

		// Same pruning, matched by group id.
		final List<GroupElementModel> keydelete = new ArrayList<>();
		for (final GroupElementModel view : m_arrayViewGroup) {
			for (final GroupElementModel viewSelected : m_arrayViewGroupSelected) {
				if (view.getGroupId().equals(viewSelected.getGroupId())) {
					keydelete.add(view);
				}
			}
		}
		for (final GroupElementModel view : keydelete) {
			m_arrayViewGroup.remove(view);
		}

		for (final GroupElementModel view : m_arrayViewGroup) {
			m_arrayListViewGroup.add(view.getGroupName());
		}
		for (final GroupElementModel view : m_arrayViewGroupSelected) {
			m_arrayListViewGroupSelected.add(view.getGroupName());
		}

		m_jListViewGroup = new JList<>(m_arrayListViewGroup.toArray());
		m_jListViewGroup.addMouseListener(new ClickEventListViewGroupBdd());

		m_jListViewGroupSelected = new JList<>(m_arrayListViewGroupSelected.toArray());
		m_jListViewGroupSelected.addMouseListener(new ClickEventListViewGroupSelected());

		m_jScrollViewGroup.getViewport().removeAll();
		m_jScrollViewGroup.getViewport().add(m_jListViewGroup);
		m_jScrollViewGroupSelected.getViewport().removeAll();
		m_jScrollViewGroupSelected.getViewport().add(m_jListViewGroupSelected);
	}

	/**
	 * Method that displays the list of virtual hosts
	 */
	public void initListVirtualHost() {
		// Test if this virtual host is already selected
		m_arrayListVirtualHost = new ArrayList<>();
		m_arrayListVirtualHostSelected = new ArrayList<>();

		// Same pruning, matched by virtual host id.
		final List<VirtualHostModel> keydelete = new ArrayList<>();
		for (final VirtualHostModel virtualHost : m_arrayVirtualHost) {
			for (final VirtualHostModel virtualHostSelected : m_arrayVirtualHostSelected) {
				if (virtualHost.getVirtualHostId().equals(virtualHostSelected.getVirtualHostId())) {
					keydelete.add(virtualHost);
				}
			}
		}
		for (final VirtualHostModel virtualHost : keydelete) {
			m_arrayVirtualHost.remove(virtualHost);
		}

		for (final VirtualHostModel virtualHost : m_arrayVirtualHost) {
			m_arrayListVirtualHost.add(virtualHost.getVirtualHostName());
		}
		for (final VirtualHostModel virtualHostSelected : m_arrayVirtualHostSelected) {
			m_arrayListVirtualHostSelected.add(virtualHostSelected.getVirtualHostName());
		}

		m_jListVirtualHost = new JList<>(m_arrayListVirtualHost.toArray());
		m_jListVirtualHost.addMouseListener(new ClickEventListVirtualHostBdd());

		m_jListVirtualHostSelected = new JList<>(m_arrayListVirtualHostSelected.toArray());
		m_jListVirtualHostSelected.addMouseListener(new ClickEventListVirtualHostSelected());

		m_jScrollVirtualHost.getViewport().removeAll();
		m_jScrollVirtualHost.getViewport().add(m_jListVirtualHost);
		m_jScrollVirtualHostSelected.getViewport().removeAll();
		m_jScrollVirtualHostSelected.getViewport().add(m_jListVirtualHostSelected);
	}

	/**
	 * @return true if the group or one of its widget, virtual host, device, device group, view, view group, navigation or object lists is modified
	 */
	public boolean isM_bIsChange() {
		// Reports true if any of the group, widget, virtual host, device, device group, view,
		// view group, navigation, host or host group flags is set.
		if (!m_bIsChange && !isM_bIsChangeWidget() && !isM_bIsChangeVirtualHost() && !isM_bIsChangeDevice() && !isM_bIsChangeDeviceGroup() && !isM_bIsChangeViews() && !isM_bIsChangeViewsGroup() && !isM_bIsChangeNavigation() && !isM_bIsChangeObject()) { return isM_bIsChangeObjectHostGroupe(); }

		return true;
	}

	/**
	 * @return m_bIsChangeWidget
	 */
	public boolean isM_bIsChangeWidget() {
		return m_bIsChangeWidget;
	}

	/**
	 * @return m_bIsChangeVirtualHost
	 */
	public boolean isM_bIsChangeVirtualHost() {
		return m_bIsChangeVirtualHost;
	}

	/**
	 * @return m_bIsChangeDevice
	 */
	public boolean isM_bIsChangeDevice() {
		return m_bIsChangeDevice;
	}

	/**
	 * @return m_bIsChangeDeviceGroup
	 */
	public boolean isM_bIsChangeDeviceGroup() {
		return m_bIsChangeDeviceGroup;
	}

	/**
	 * @return m_bIsChangeView
	 */
	public boolean isM_bIsChangeViews() {
		return m_bIsChangeView;
	}

	/**
	 * @return m_bIsChangeNavigation
	 */
	public boolean isM_bIsChangeNavigation() {
		return m_bIsChangeNavigation;
	}

	/**
	 * @return m_bIsChangeViewGroup
	 */
	public boolean isM_bIsChangeViewsGroup() {
		return m_bIsChangeViewGroup;
	}

	/**
	 * @return m_bIsChangeObject
	 */
	public boolean isM_bIsChangeObject() {
		return m_bIsChangeObject;
	}

	/**
	 * @return m_bIsChangeObjectHostGroupe
	 */
	public boolean isM_bIsChangeObjectHostGroupe() {
		return m_bIsChangeObjectHostGroupe;
	}

	/**
	 * @param bIsChange
	 *            the m_bIsChange to set
	 */
	public void setM_bIsChange(boolean bIsChange) {
		this.m_bIsChange = bIsChange;
	}

	/**
	 * @param bIsChangeWidget
	 *            the m_bIsChangeWidget to set
	 */
	public void setM_bIsChangeWidget(boolean bIsChangeWidget) {
		this.m_bIsChangeWidget = bIsChangeWidget;
	}

	/**
	 * @param bIsChangeVirtualHost
	 *            the m_bIsChangeVirtualHost to set
	 */
	public void setM_bIsChangeVirtualHost(boolean bIsChangeVirtualHost) {
		this.m_bIsChangeVirtualHost = bIsChangeVirtualHost;
	}

	/**
	 * @param bIsChangeDevice
	 *            the m_bIsChangeDevice to set
	 */
	public void setM_bIsChangeDevice(boolean bIsChangeDevice) {
		this.m_bIsChangeDevice = bIsChangeDevice;
	}

	/**
	 * @param bIsChangeDeviceGroup
	 *            the m_bIsChangeDeviceGroup to set
	 */
	public void setM_bIsChangeDeviceGroup(boolean bIsChangeDeviceGroup) {
		this.m_bIsChangeDeviceGroup = bIsChangeDeviceGroup;
	}

	/**
	 * @param bIsChangeViewGroup
	 *            the m_bIsChangeViewGroup to set
	 */
	public void setM_bIsChangeViewGroup(boolean bIsChangeViewGroup) {
		this.m_bIsChangeViewGroup = bIsChangeViewGroup;
	}

	/**
	 * @param bIsChangeView
	 *            the m_bIsChangeView to set
	 */
	public void setM_bIsChangeView(boolean bIsChangeView) {
		this.m_bIsChangeView = bIsChangeView;
	}

	/**
	 * @param bIsChangeNavigation
	 *            the m_bIsChangeNavigation to set
	 */
	public void setM_bIsChangeNavigation(boolean bIsChangeNavigation) {
		this.m_bIsChangeNavigation = bIsChangeNavigation;
	}

	/**
	 * @param bIsChangeObject
	 *            the m_bIsChangeObject to set
	 */
	public void setM_bIsChangeObject(boolean bIsChangeObject) {
		this.m_bIsChangeObject = bIsChangeObject;
	}

	/**
	 * @param bIsChangeObjectHostGroupe
	 *            the m_bIsChangeObjectHostGroupe to set
	 */
	public void setM_bIsChangeObjectHostGroupe(boolean bIsChangeObjectHostGroupe) {
		this.m_bIsChangeObjectHostGroupe = bIsChangeObjectHostGroupe;
	}

	/**
	 * <b>DeleteGroup is the class ActionListener for delete a group.</b>
	 * <p align="justify">
	 * This class implements interface {@link ActionListener}, is to delete a group,
	 * </p>
	 */
	public class DeleteGroup implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			final int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_GROUP_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Any answer other than result 0 cancels the delete.
			if (iResult != JOptionPane.YES_OPTION) { return; }
			final JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
			m_iGroupSelected = Integer.parseInt(jsButtonTab.getActionCommand());
			// A group never saved exists only in memory and is just dropped.
			if (m_arrayGroup.get(m_iGroupSelected).getGroupId() == null) {
				m_arrayGroup.remove(m_iGroupSelected);
			} else {
				m_sBuilder.setLength(0);
				m_sBuilder.append("- Action = Delete - GroupModel = ");
				m_sBuilder.append(m_arrayGroup.get(m_iGroupSelected).getGroupId());
				m_sBuilder.append(':');
				m_sBuilder.append(m_arrayGroup.get(m_iGroupSelected).getGroupName());
				AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());
				// After logging, the group row and then all its relations are deleted on the
				// server.
				RestSqlGroup.deleteGroup(m_arrayGroup.get(m_iGroupSelected).getGroupId());
				RestSqlGroup.deleteGroupeRelations(m_arrayGroup.get(m_iGroupSelected).getGroupId());
				m_arrayGroup.remove(m_iGroupSelected);
			}
			// No group is selected once the table is shown again.
			m_iGroupSelected = -1;
			initListGroup();
		}
	}

	/**
	 * <b>AddGroup is the class ActionListener for add a group.</b>
	 * <p align="justify">
	 * This class implements interface {@link ActionListener}, is to add a group,
	 * </p>
	 */
	public class AddGroup implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			final GroupModel objGroup = new GroupModel();
			// The new group has no id, which marks it unsaved until saveGroup inserts it; it is
			// edited at the last index.
			m_arrayGroup.add(objGroup);
			m_iGroupSelected = m_arrayGroup.size() - 1;
			// Editing loads from the server, so it runs on a new executor thread.
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(ControllerUserGroup.this::runnableEdit);
			executor.shutdown();
		}
	}

	/**
	 * <b>ExitGroup is the class ActionListener for exit add or update a group.</b>
	 * <p align="justify">
	 * This class implements interface {@link ActionListener}, is to exit a page to add or update a group,
	 * </p>
	 */
	public class ExitGroup implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			int iResult = 0;
			// The prompt appears only when isM_bIsChange reports a modification; with none,
			// iResult stays 0 and the editor closes.
			if (isM_bIsChange()) {
				iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			}
			if (iResult == JOptionPane.YES_OPTION) {
				// An unsaved new group is discarded. A stored group is reloaded so that name and
				// admin edits made in memory are dropped.
				if (m_arrayGroup.get(m_iGroupSelected).getGroupId() == null) {
					m_arrayGroup.remove(m_iGroupSelected);
				} else {
					m_arrayGroup = RestSqlGroup.getGroup();
				}
				initListGroup();
				setChange(false);
			}
		}
	}

	/**
	 * <b>SaveGroup is the class ActionListener for save update or add of a group.</b>
	 * <p align="justify">
	 * This class implements interface {@link ActionListener}, is to save update or add of a group,
	 * </p>
	 */
	public class SaveGroup implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isValideChange()) {
				runSave(false);
			}
		}
	}

	/**
	 * <b>EditGroup is the class ActionListener for edit a group.</b>
	 * <p align="justify">
	 * This class implements interface {@link ActionListener}, is to edit a group,
	 * </p>
	 */
	public class EditGroup implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			final JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
			m_iGroupSelected = Integer.parseInt(jsButtonTab.getActionCommand());
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(ControllerUserGroup.this::runnableEdit);
			executor.shutdown();
		}
	}

	/**
	 * <b>ChangeCheckBoxAcl is the class ActionListener for modify acl.</b>
	 * <p align="justify">
	 * This class marks the group as modified when one of its topology rights is changed,
	 * </p>
	 */
	public class ChangeCheckBoxAcl implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			setM_bIsChange(true);
		}
	}

	/**
	 * <b>ChangeCheckBox is the class ActionListener for the admin flag.</b>
	 * <p align="justify">
	 * This class updates the admin flag of the group and disables the element tabs of an admin group,
	 * </p>
	 */
	public class ChangeCheckBox implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The flag is written into the model at once, so saveGroup and the tab state below
			// read the same value.
			m_arrayGroup.get(m_iGroupSelected).setIsAdmin(m_jCheckBoxIsAdmin.isSelected());
			setM_bIsChange(true);
			final boolean isEnable = m_arrayGroup.get(m_iGroupSelected).IsAdmin();
			m_jTabbedPane.setEnabledAt(1, !isEnable);
			m_jTabbedPane.setEnabledAt(2, !isEnable);
			m_jTabbedPane.setEnabledAt(3, !isEnable);
			m_jTabbedPane.setEnabledAt(4, !isEnable);
			m_jTabbedPane.setEnabledAt(5, !isEnable);
			m_jTabbedPane.setEnabledAt(6, !isEnable);
			m_jTabbedPane.setEnabledAt(7, !isEnable);
			m_jTabbedPane.setEnabledAt(8, !isEnable);
		}
	}

	/**
	 * <b>ClickEventListWidgetBdd is the MouseListener for the list of available widgets</b>
	 * <p align="justify">
	 * A double click moves the widget into the selected list,
	 * </p>
	 */
	public class ClickEventListWidgetBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			// A count above one is a double click; single clicks only change the list selection.
			if (e.getClickCount() > 1) {
				// Only a single selected row is moved, so the loop below runs once.
				if (1 == m_jListWidget.getSelectedIndices().length) {
					for (final int index : m_jListWidget.getSelectedIndices()) {
						// The element is read before remove(int) shifts the rest of the list down.
						// The model list and its name list are removed at the same index and
						// appended at the end together, so row i of the JList keeps pointing at
						// element i of m_arrayWidget.
						m_arrayWidgetSelected.add(m_arrayWidget.get(index));
						// index is an int, so List.remove(int) removes by position, not by
						// equality.
						m_arrayWidget.remove(index);

						m_arrayListWidget.remove(index);
						m_arrayListWidgetSelected.add(m_arrayWidgetSelected.get(m_arrayWidgetSelected.size() - 1).getWidgetName());

						m_jListWidget.removeAll();
						m_jListWidget.setListData(m_arrayListWidget.toArray());
						m_jListWidgetSelected.removeAll();
						m_jListWidgetSelected.setListData(m_arrayListWidgetSelected.toArray());
						setM_bIsChangeWidget(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListWidgetSelected is the MouseListener for the list of selected widgets</b>
	 * <p align="justify">
	 * A double click moves the widget back into the available list,
	 * </p>
	 */
	public class ClickEventListWidgetSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListWidgetSelected.getSelectedIndices().length) {
					for (final int index : m_jListWidgetSelected.getSelectedIndices()) {
						// The entry goes back to the end of the available list, not to its former
						// position.
						m_arrayWidget.add(m_arrayWidgetSelected.get(index));
						m_arrayWidgetSelected.remove(index);

						m_arrayListWidgetSelected.remove(index);
						m_arrayListWidget.add(m_arrayWidget.get(m_arrayWidget.size() - 1).getWidgetName());

						m_jListWidget.removeAll();
						m_jListWidget.setListData(m_arrayListWidget.toArray());
						m_jListWidgetSelected.removeAll();
						m_jListWidgetSelected.setListData(m_arrayListWidgetSelected.toArray());
						setM_bIsChangeWidget(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListVirtualHostBdd is the MouseListener for the list of available virtual hosts</b>
	 * <p align="justify">
	 * A double click moves the virtual host into the selected list,
	 * </p>
	 */
	public class ClickEventListVirtualHostBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListVirtualHost.getSelectedIndices().length) {
					for (final int index : m_jListVirtualHost.getSelectedIndices()) {
						// Same paired move as the widget lists: model and name lists change at the
						// same index, and the element is read before it is removed.
						m_arrayVirtualHostSelected.add(m_arrayVirtualHost.get(index));
						m_arrayVirtualHost.remove(index);

						m_arrayListVirtualHostSelected.add(m_arrayVirtualHostSelected.get(m_arrayVirtualHostSelected.size() - 1).getVirtualHostName());
						m_arrayListVirtualHost.remove(index);

						m_jListVirtualHost.removeAll();
						m_jListVirtualHost.setListData(m_arrayListVirtualHost.toArray());
						m_jListVirtualHostSelected.removeAll();
						m_jListVirtualHostSelected.setListData(m_arrayListVirtualHostSelected.toArray());
						setM_bIsChangeVirtualHost(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListVirtualHostSelected is the MouseListener for the list of selected virtual hosts</b>
	 * <p align="justify">
	 * A double click moves the virtual host back into the available list,
	 * </p>
	 */
	public class ClickEventListVirtualHostSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListVirtualHostSelected.getSelectedIndices().length) {
					for (final int index : m_jListVirtualHostSelected.getSelectedIndices()) {
						// The virtual host returns to the end of the available list.
						m_arrayVirtualHost.add(m_arrayVirtualHostSelected.get(index));
						m_arrayVirtualHostSelected.remove(index);

						m_arrayListVirtualHost.add(m_arrayVirtualHost.get(m_arrayVirtualHost.size() - 1).getVirtualHostName());
						m_arrayListVirtualHostSelected.remove(index);

						m_jListVirtualHost.removeAll();
						m_jListVirtualHost.setListData(m_arrayListVirtualHost.toArray());
						m_jListVirtualHostSelected.removeAll();
						m_jListVirtualHostSelected.setListData(m_arrayListVirtualHostSelected.toArray());
						setM_bIsChangeVirtualHost(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListDeviceBdd is the MouseListener for the list of available devices</b>
	 * <p align="justify">
	 * A double click moves the device into the selected list,
	 * </p>
	 */
	public class ClickEventListDeviceBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListDevice.getSelectedIndices().length) {
					for (final int index : m_jListDevice.getSelectedIndices()) {
						// Same paired move, keeping device rows aligned with m_arrayDevice.
						m_arrayDeviceSelected.add(m_arrayDevice.get(index));
						m_arrayDevice.remove(index);

						m_arrayListDeviceSelected.add(m_arrayDeviceSelected.get(m_arrayDeviceSelected.size() - 1).getDeviceName());
						m_arrayListDevice.remove(index);

						m_jListDevice.removeAll();
						m_jListDevice.setListData(m_arrayListDevice.toArray());
						m_jListDeviceSelected.removeAll();
						m_jListDeviceSelected.setListData(m_arrayListDeviceSelected.toArray());
						setM_bIsChangeDevice(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListDeviceSelected is the MouseListener for the list of selected devices</b>
	 * <p align="justify">
	 * A double click moves the device back into the available list,
	 * </p>
	 */
	public class ClickEventListDeviceSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListDeviceSelected.getSelectedIndices().length) {
					for (final int index : m_jListDeviceSelected.getSelectedIndices()) {
						// The device returns to the end of the available list.
						m_arrayDevice.add(m_arrayDeviceSelected.get(index));
						m_arrayDeviceSelected.remove(index);

						m_arrayListDevice.add(m_arrayDevice.get(m_arrayDevice.size() - 1).getDeviceName());
						m_arrayListDeviceSelected.remove(index);

						m_jListDevice.removeAll();
						m_jListDevice.setListData(m_arrayListDevice.toArray());
						m_jListDeviceSelected.removeAll();
						m_jListDeviceSelected.setListData(m_arrayListDeviceSelected.toArray());
						setM_bIsChangeDevice(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListDeviceGroupBdd is the MouseListener for the list of available device groups</b>
	 * <p align="justify">
	 * A double click moves the device group into the selected list,
	 * </p>
	 */
	public class ClickEventListDeviceGroupBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListDeviceGroup.getSelectedIndices().length) {
					for (final int index : m_jListDeviceGroup.getSelectedIndices()) {
						// Same paired move, keeping device group rows aligned with
						// m_arrayDeviceGroup.
						m_arrayDeviceGroupSelected.add(m_arrayDeviceGroup.get(index));
						m_arrayDeviceGroup.remove(index);

						m_arrayListDeviceGroupSelected.add(m_arrayDeviceGroupSelected.get(m_arrayDeviceGroupSelected.size() - 1).getGroupName());
						m_arrayListDeviceGroup.remove(index);

						m_jListDeviceGroup.removeAll();
						m_jListDeviceGroup.setListData(m_arrayListDeviceGroup.toArray());
						m_jListDeviceGroupSelected.removeAll();
						m_jListDeviceGroupSelected.setListData(m_arrayListDeviceGroupSelected.toArray());
						setM_bIsChangeDeviceGroup(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListDeviceGroupSelected is the MouseListener for the list of selected device groups</b>
	 * <p align="justify">
	 * A double click moves the device group back into the available list,
	 * </p>
	 */
	public class ClickEventListDeviceGroupSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListDeviceGroupSelected.getSelectedIndices().length) {
					for (final int index : m_jListDeviceGroupSelected.getSelectedIndices()) {
						// The device group returns to the end of the available list.
						m_arrayDeviceGroup.add(m_arrayDeviceGroupSelected.get(index));
						m_arrayDeviceGroupSelected.remove(index);

						m_arrayListDeviceGroup.add(m_arrayDeviceGroup.get(m_arrayDeviceGroup.size() - 1).getGroupName());
						m_arrayListDeviceGroupSelected.remove(index);

						m_jListDeviceGroup.removeAll();
						m_jListDeviceGroup.setListData(m_arrayListDeviceGroup.toArray());
						m_jListDeviceGroupSelected.removeAll();
						m_jListDeviceGroupSelected.setListData(m_arrayListDeviceGroupSelected.toArray());
						setM_bIsChangeDeviceGroup(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListViewBdd is the MouseListener for the list of available views</b>
	 * <p align="justify">
	 * A double click moves the view into the selected list,
	 * </p>
	 */
	public class ClickEventListViewBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListView.getSelectedIndices().length) {
					for (final int index : m_jListView.getSelectedIndices()) {
						// Same paired move, keeping view rows aligned with m_arrayView.
						m_arrayViewSelected.add(m_arrayView.get(index));
						m_arrayView.remove(index);

						m_arrayListViewSelected.add(m_arrayViewSelected.get(m_arrayViewSelected.size() - 1).getViewName());
						m_arrayListView.remove(index);

						m_jListView.removeAll();
						m_jListView.setListData(m_arrayListView.toArray());
						m_jListViewSelected.removeAll();
						m_jListViewSelected.setListData(m_arrayListViewSelected.toArray());
						setM_bIsChangeView(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListViewSelected is the MouseListener for the list of selected views</b>
	 * <p align="justify">
	 * A double click moves the view back into the available list,
	 * </p>
	 */
	public class ClickEventListViewSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListViewSelected.getSelectedIndices().length) {
					for (final int index : m_jListViewSelected.getSelectedIndices()) {
						// The view returns to the end of the available list.
						m_arrayView.add(m_arrayViewSelected.get(index));
						m_arrayViewSelected.remove(index);

						m_arrayListView.add(m_arrayView.get(m_arrayView.size() - 1).getViewName());
						m_arrayListViewSelected.remove(index);

						m_jListView.removeAll();
						m_jListView.setListData(m_arrayListView.toArray());
						m_jListViewSelected.removeAll();
						m_jListViewSelected.setListData(m_arrayListViewSelected.toArray());
						setM_bIsChangeView(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListNavigationBdd is the MouseListener for the list of available navigation screens</b>
	 * <p align="justify">
	 * A double click moves the navigation screen into the selected list,
	 * </p>
	 */
	public class ClickEventListNavigationBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListNavigation.getSelectedIndices().length) {
					for (final int index : m_jListNavigation.getSelectedIndices()) {
						// Same paired move, keeping navigation rows aligned with
						// m_arrayNavigation.
						m_arrayNavigationSelected.add(m_arrayNavigation.get(index));
						m_arrayNavigation.remove(index);

						m_arrayListNavigationSelected.add(m_arrayNavigationSelected.get(m_arrayNavigationSelected.size() - 1).getPlanName());
						m_arrayListNavigation.remove(index);

						m_jListNavigation.removeAll();
						m_jListNavigation.setListData(m_arrayListNavigation.toArray());
						m_jListNavigationSelected.removeAll();
						m_jListNavigationSelected.setListData(m_arrayListNavigationSelected.toArray());
						setM_bIsChangeNavigation(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListNavigationSelected is the MouseListener for the list of selected navigation screens</b>
	 * <p align="justify">
	 * A double click moves the navigation screen back into the available list,
	 * </p>
	 */
	public class ClickEventListNavigationSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListNavigationSelected.getSelectedIndices().length) {
					for (final int index : m_jListNavigationSelected.getSelectedIndices()) {
						// The navigation screen returns to the end of the available list.
						m_arrayNavigation.add(m_arrayNavigationSelected.get(index));
						m_arrayNavigationSelected.remove(index);

						m_arrayListNavigation.add(m_arrayNavigation.get(m_arrayNavigation.size() - 1).getPlanName());
						m_arrayListNavigationSelected.remove(index);

						m_jListNavigation.removeAll();
						m_jListNavigation.setListData(m_arrayListNavigation.toArray());
						m_jListNavigationSelected.removeAll();
						m_jListNavigationSelected.setListData(m_arrayListNavigationSelected.toArray());
						setM_bIsChangeNavigation(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListViewGroupBdd is the MouseListener for the list of available view groups</b>
	 * <p align="justify">
	 * A double click moves the view group into the selected list,
	 * </p>
	 */
	public class ClickEventListViewGroupBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListViewGroup.getSelectedIndices().length) {
					for (final int index : m_jListViewGroup.getSelectedIndices()) {
						// Same paired move, keeping view group rows aligned with m_arrayViewGroup.
						m_arrayViewGroupSelected.add(m_arrayViewGroup.get(index));
						m_arrayViewGroup.remove(index);

						m_arrayListViewGroupSelected.add(m_arrayViewGroupSelected.get(m_arrayViewGroupSelected.size() - 1).getGroupName());
						m_arrayListViewGroup.remove(index);

						m_jListViewGroup.removeAll();
						m_jListViewGroup.setListData(m_arrayListViewGroup.toArray());
						m_jListViewGroupSelected.removeAll();
						m_jListViewGroupSelected.setListData(m_arrayListViewGroupSelected.toArray());
						setM_bIsChangeViewGroup(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListViewGroupSelected is the MouseListener for the list of selected view groups</b>
	 * <p align="justify">
	 * A double click moves the view group back into the available list,
	 * </p>
	 */
	public class ClickEventListViewGroupSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListViewGroupSelected.getSelectedIndices().length) {
					for (final int index : m_jListViewGroupSelected.getSelectedIndices()) {
						// The view group returns to the end of the available list.
						m_arrayViewGroup.add(m_arrayViewGroupSelected.get(index));
						m_arrayViewGroupSelected.remove(index);

						m_arrayListViewGroup.add(m_arrayViewGroup.get(m_arrayViewGroup.size() - 1).getGroupName());
						m_arrayListViewGroupSelected.remove(index);

						m_jListViewGroup.removeAll();
						m_jListViewGroup.setListData(m_arrayListViewGroup.toArray());
						m_jListViewGroupSelected.removeAll();
						m_jListViewGroupSelected.setListData(m_arrayListViewGroupSelected.toArray());
						setM_bIsChangeViewGroup(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListHostGroupeBdd is the MouseListener for the list of available host groups.</b>
	 * <p align="justify">
	 * A double click moves the host group into the selected list,
	 * </p>
	 */
	public class ClickEventListHostGroupeBdd implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListHostGroupe.getSelectedIndices().length) {
					for (final int index : m_jListHostGroupe.getSelectedIndices()) {
						// Same paired move, keeping host group rows aligned with
						// m_arrayHostGroupe.
						m_arrayHostGroupeSelected.add(m_arrayHostGroupe.get(index));
						m_arrayHostGroupe.remove(index);

						m_arrayListHostGroupeSelected.add(m_arrayHostGroupeSelected.get(m_arrayHostGroupeSelected.size() - 1).getM_sObjectName());
						m_arrayListHostGroupe.remove(index);

						m_jListHostGroupe.removeAll();
						m_jListHostGroupe.setListData(m_arrayListHostGroupe.toArray());
						m_jListHostGroupeSelected.removeAll();
						m_jListHostGroupeSelected.setListData(m_arrayListHostGroupeSelected.toArray());
						// This flag makes saveGroup rewrite the shared object relation, hosts
						// included.
						setM_bIsChangeObjectHostGroupe(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListHostGroupeSelected is the MouseListener for the list of selected host groups.</b>
	 * <p align="justify">
	 * A double click moves the host group back into the available list,
	 * </p>
	 */
	public class ClickEventListHostGroupeSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListHostGroupeSelected.getSelectedIndices().length) {
					for (final int index : m_jListHostGroupeSelected.getSelectedIndices()) {
						// The host group returns to the end of the available list.
						m_arrayHostGroupe.add(m_arrayHostGroupeSelected.get(index));
						m_arrayHostGroupeSelected.remove(index);

						m_arrayListHostGroupe.add(m_arrayHostGroupe.get(m_arrayHostGroupe.size() - 1).getM_sObjectName());
						m_arrayListHostGroupeSelected.remove(index);

						m_jListHostGroupe.removeAll();
						m_jListHostGroupe.setListData(m_arrayListHostGroupe.toArray());
						m_jListHostGroupeSelected.removeAll();
						m_jListHostGroupeSelected.setListData(m_arrayListHostGroupeSelected.toArray());
						setM_bIsChangeObjectHostGroupe(true);
					}
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListHostHostGroup is the class ClickEventListHostHostGroup for host hosts group.</b>
	 * <p align="justify">
	 * A double click shows the hosts of the chosen host group,
	 * </p>
	 */
	public class ClickEventListHostHostGroup implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1 && 1 == m_jListHostHostGroupe.getSelectedIndices().length) {
				for (final int index : m_jListHostHostGroupe.getSelectedIndices()) {
					// The loop runs once. The index points into m_arrayHostHostGroupe and chooses
					// whose children initListHost lists.
					m_iIdHostSelected = index;
				}
				// The whole edit panel is rebuilt to show the chosen group's hosts, and
				// m_iTabSelected keeps the Object tab open.
				initPanelGroup();
			} else {
				// A double click first delivers a click with count 1, so this branch runs before
				// the one above. No rebuild happens here; the hosts shown in the middle list are
				// cleared along with the choice.
				m_iIdHostSelected = -1;
				jListHostHostHostGroupeSelected.clear();
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListHostHostGroupSelected is the class ClickEventListHostHostGroupSelected for host hosts group.</b>
	 * <p align="justify">
	 * A double click adds the host to the hosts of the group,
	 * </p>
	 */
	public class ClickEventListHostHostGroupSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListHostHostGroupeSelected.getSelectedIndices().length) {
					for (final int index : m_jListHostHostGroupeSelected.getSelectedIndices()) {
						// This list was filled from the children of
						// m_arrayHostHostGroupe.get(m_iIdHostSelected), so that index must still
						// be the one it was built with.
						for (final MonitoringElement host : m_arrayHostHostGroupe.get(m_iIdHostSelected).getElementsChilds()) {
							// The item value is the host object id set in initListHost; matching
							// is by id, not by name.
							final CItemString item = jListHostHostHostGroupeSelected.getElementAt(index);
							if (host.getM_sObjectId().equals(item.getValue())) {
								// Flagging the child leaves it out of this list on the next
								// initListHost.
								host.setM_bIsSelected(true);
								// A new element carrying only id and name is stored, not the tree
								// child itself, so later flag changes on the child do not touch
								// the granted entry.
								final MonitoringElement buffer = new MonitoringElement();
								buffer.setM_sObjectId(host.getM_sObjectId());
								buffer.setM_sObjectName(host.getM_sObjectName());
								m_arrayHostSelected.add(buffer);
								// This flag makes saveGroup rewrite the shared object relation,
								// host groups included.
								setM_bIsChangeObject(true);
							}
						}
					}
					// Rebuilds every tab from the in-memory lists so the host moves from one list
					// to the other.
					initPanelGroup();
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ClickEventListHostSelected is the class ClickEventListHostSelected for host hosts selected.</b>
	 * <p align="justify">
	 * A double click removes the host from the hosts of the group,
	 * </p>
	 */
	public class ClickEventListHostSelected implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() > 1) {
				if (1 == m_jListHostSelected.getSelectedIndices().length) {
					boolean bTest = false;
					for (final int index : m_jListHostSelected.getSelectedIndices()) {
						for (int iCount2 = 0; iCount2 < m_arrayHostHostGroupe.size(); iCount2++) {
							for (int iCount3 = 0; iCount3 < m_arrayHostHostGroupe.get(iCount2).getElementsChilds().size(); iCount3++) {
								// Looks in the host-group tree for the child with the selected
								// host's object id. Only when one is found is the host removed
								// from m_arrayHostSelected and the child unflagged, so it appears
								// again among the available hosts.
								if (m_arrayHostSelected.get(index).getM_sObjectId().equals(m_arrayHostHostGroupe.get(iCount2).getElementsChilds().get(iCount3).getM_sObjectId())) {
									m_arrayHostHostGroupe.get(iCount2).getElementsChilds().get(iCount3).setM_bIsSelected(false);
									m_arrayHostSelected.remove(index);
									// After remove(index) the index no longer names the same host,
									// so the search stops at the first match by pushing iCount3
									// past its bound.
									iCount3 = m_arrayHostHostGroupe.get(iCount2).getElementsChilds().size() + 1;
									bTest = true;
									setM_bIsChangeObject(true);
								}
							}
							if (bTest) {
								// Ends the outer loop the same way once a match was found.
								iCount2 = m_arrayHostHostGroupe.size();
							}
						}
					}
					initPanelGroup();
				}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Do nothing
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Do nothing
		}
	}

	/**
	 * <b>ChangeTabPane is the ChangeListener of the tabbed pane.</b>
	 * <p align="justify">
	 * It remembers the selected tab,
	 * </p>
	 */
	public class ChangeTabPane implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			if (event.getSource().equals(m_jTabbedPane)) {
				// Read by initPanelGroup to reopen the same tab after a rebuild; initListGroup
				// resets it to 0.
				m_iTabSelected = m_jTabbedPane.getSelectedIndex();
			}
		}
	}

	/**
	 * <b>TextFieldKeyEvent is the class KeyListener for modify event.</b>
	 * <p align="justify">
	 * It copies the typed name into the group and marks the group as modified,
	 * </p>
	 */
	public class TextFieldKeyEvent implements KeyListener {
		@Override
		public void keyPressed(KeyEvent event) {
			// Do nothing
		}

		@Override
		public void keyReleased(KeyEvent event) {
			// keyReleased is used because the field already holds the typed character by then.
			m_arrayGroup.get(m_iGroupSelected).setGroupName(m_JTextFieldGroupName.getText());
			setM_bIsChange(true);
		}

		@Override
		public void keyTyped(KeyEvent event) {
			// Do nothing
		}
	}

	@Override
	public void setChange(boolean bChange) {
		// Called with false when a group is opened, after each save and on exit.
		setM_bIsChange(bChange);
		setM_bIsChangeWidget(bChange);
		setM_bIsChangeVirtualHost(bChange);
		setM_bIsChangeDevice(bChange);
		setM_bIsChangeDeviceGroup(bChange);
		setM_bIsChangeView(bChange);
		setM_bIsChangeViewGroup(bChange);
		setM_bIsChangeNavigation(bChange);
		setM_bIsChangeObject(bChange);
		setM_bIsChangeObjectHostGroupe(bChange);
	}
}
