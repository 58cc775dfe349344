/*
 * Swing screen that lists the current user's devices and, for the selected one, shows identity, a
 * system report, per-display view or plan assignments and logs, with group management and remote
 * commands. The constructor loads views, plans, update files, devices and groups through the REST
 * helpers, then load builds the lists and runTask starts a 10 s timer refreshing online state and
 * new devices. Handlers resolve their target from AppVariables' selected device UUID or group key
 * in the UUID-keyed maps. Assignment edits only set the device's change flag and reveal jBSave
 * until saveDevice writes them; activation, visibility and commands apply at once.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlDevice;
import fr.fenvavio.nas.com.sql.RestSqlDeviceGroup;
import fr.fenvavio.nas.com.sql.RestSqlDisplaySetting;
import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlLogs;
import fr.fenvavio.nas.com.sql.RestSqlPlan;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.ws.RestControllerNotification;
import fr.fenvavio.nas.com.ws.RestWsControllerClient;
import fr.fenvavio.nas.com.ws.RestWsControllerServer;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppDevice;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.controller.model.ControllerAppProcessList;
import fr.fenvavio.nas.model.migrate.Device;
import fr.fenvavio.nas.model.migrate.Display;
import fr.fenvavio.nas.ui.application.AutoCompletion;
import fr.fenvavio.nas.ui.application.DeviceUIIcon;
import fr.fenvavio.nas.ui.elements.DeviceUI;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonRedirect;
import fr.fenvavio.nas.ui.style.JSFormatedTextField;
import fr.fenvavio.nas.ui.style.JSLData;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSLabel;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSPanelSelectList;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.DisplayViewRelation;
import fr.pelsator.model.nas.GroupElementModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.xml.XMLConstants;

import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.WrapLayout;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

@SuppressWarnings({ "serial", "unused" })
final class ControllerDevice extends ControllerAppProcessList {
	// Row panels built by initPane keyed by device UUID, plus the group row panels and their
	// labels built by initPaneGroup keyed by group key; the selection handlers recolour rows
	// through these maps, so a key missing here makes those lookups return null.
	public Map <String, JComponent> m_HashMapDevicePanel,
										m_HashMapDeviceGroupPanel,
										m_HashMapDeviceGroupLabel;
	// Device UUID to Device, filled by getDevices and grown by the timer task; every action reads
	// the device for AppVariables.getDeviceUUIDSelected() from this map, and edits stay in these
	// Device objects until saveDevice writes them.
	public Map <String, Device> m_HashMapDevice;
	// One DeviceUI per UUID, added with putIfAbsent in getDevices and initPane, so the name and
	// online labels survive list rebuilds and the timer's online updates reach the labels
	// currently on screen.
	public final Map <String, DeviceUI> m_HashMapDeviceUI = new HashMap<>();
	// Id-to-name maps for views and plans. The User map and the plain plan map hold the entries
	// offered to the current user (views by user, plans by group); the All maps hold every entry
	// and name an id a display already carries but the user may not choose. For group admins both
	// pairs are the same map objects.
	public Map <String, String> m_HashMapViewUser,
										m_HashMapViewAll,
										m_HashMapPlanModelData,
										m_HashMapPlanModelDataAll,
										m_HashMapGroup;
	// Group key to member device UUIDs. getDeviceGroup also stores the DEVICE_FILTER_ALL key,
	// whose list holds every device UUID when device groups are supported, and the timer appends
	// newly found devices to that list.
	public Map <String, List<String>> 	m_HashMapDeviceGroupRelation;
	// Combo entries cached by id, so every combo shows the same CItemString instance for a given
	// view or plan; the key "-1" is the " -- " entry for no choice and is added on first use.
	public final Map <String, CItemString> mapComboView = new HashMap<>(), mapComboPlan = new HashMap<>();
	// Created on the first device selection by initDisplaySettingList and reused for every device
	// afterwards, with SelectComboSetting as its listener.
	public JComboBox <CItemString> m_comboDisplayWeekProgram;
	private final SelectDevice m_selectDevice = new SelectDevice();
	private final SelectDeviceGroup m_selectDeviceGroup = new SelectDeviceGroup();
	// These buttons keep fixed listeners; their visibility switches as the selected device or
	// group changes, and some are only placed in a panel when the matching permission is granted.
	public final JSButton 		jBEditGroup = new JSButton(GlobalVarApp.iPENCIL_SQUARE_O, "GLOBAL_EDIT", new EditGroup()),
									jBEraseGroup = new JSButton(GlobalVarApp.iMINUS, "GLOBAL_ERASE", new EraseGroupDevice()),
									jBSave = new JSButton(GlobalVarApp.iSAVE, "GLOBAL_SAVE", new SaveDeviceAction()),
									jBEraseDevice = new JSButton(GlobalVarApp.iMINUS, "GLOBAL_ERASE", new EraseDevice());
	// Assigned in the constructor because it shares the ActionPlayer instance created there.
	public final JSButton 		jBRestart;
	// Its action command "restart" is the only command ActionGroupPlayer acts on.
	public final JSButton 		jBRestartGroupe = new JSButton (GlobalVarApp.iREFRESH, "TOOL_TIP_RELOAD_PLAYERS", "restart", new ActionGroupPlayer());
	public final JSButton 		jBUpdateGroupe = new JSButton(GlobalVarApp.iDOWNLOAD_20, "TOOL_TIP_UPDATE_PLAYERS", new UpdateList());
	public final JSButton 		jBPush, jBWhoIS, jBBlur, jBUnBlur;
	// Stacks, top to bottom, the identity panel, the system information, the per-display panels
	// and the logs of the selected device.
	public final JXTaskPaneContainer jXTaskPaneContainer = new JXTaskPaneContainer();
	public final JComponent jPanelBottom = new JPanel(new WrapLayout(WrapLayout.LEFT)),
									jPanelTop = new JPanel(new BorderLayout()),
									jPanelMiddle = new JPanel(new WrapLayout(WrapLayout.LEFT)),
									jPanelLogs = new JPanel(),
									jPIconDevice = new JPanel(new BorderLayout());
	// Each label flips to the opposite action once a device is shown: changeActiveDevice and
	// ChangeDeviceVisibility set the text and colour.
	public final JSButtonRedirect m_jBActiveDevice = new JSButtonRedirect("ACTIVATE_DEVICE", new ChangeDeviceValidate()),
									m_jBVisibilityDevice = new JSButtonRedirect("VISIBLE_DEVICE", new ChangeDeviceVisibility());
	public final JSButton 		m_jBUpdatePlayer;
	// Edit buttons per display and view slot, parallel to m_jComboBoxView; both are reallocated by
	// loadPanelDisplayElement with 12 slots per display, and the slots of a display in plan mode
	// stay null.
	public JSButton [][] m_jBShowView;
	public JComboBox <CItemString> [][] m_jComboBoxView;	//display - index
	// One plan combo per display index; entries stay null for displays shown in view mode, which
	// SelectComboPlan checks before comparing.
	public JComboBox <CItemString> [] m_jComboBoxPlan;
	private final JSFormatedTextField m_jTextFilterName = new JSFormatedTextField("GLOBAL_LABEL_FILTER");
	// Radio pair per display index, only filled when the navigation module is licensed;
	// DisplayMode reads them by the same index as device.getArrayDisplay().
	public JSRadioButton [] m_jModePlan, m_jModeView;
	public final JTextField m_formattedTextFieldDeviceDesc = new JTextField();
	private final JLabel m_jLDeviceName = JSLabel.jLTitle1("");
	// The field shares its type's name; the week program combo's listener is removed and re-added
	// through it in initPanelDeviceSelected.
	public final SelectComboSetting SelectComboSetting = new SelectComboSetting();
	public final ShowView m_actionListenerShowView = new ShowView();
	public final SelectComboView m_itemListenerComboView = new SelectComboView();
	public final DisplayMode m_actionListenerDisplayMode = new DisplayMode();
	public final JComboBox <String> m_comboFilterDevice = new JComboBox<>();
	public JComboBox <String> m_jComboUpdateList, m_jComboUpdateListGroupe;
	// Current polling task, cancelled by interrupt and replaced by runTask.
	private TimerTask task;
	// A java.util.Timer cannot take new tasks once cancelled, which is why runTask cancels this
	// one and creates a fresh Timer before scheduling.
	public Timer timerTask1 = new Timer("MyTimerDeviceXML");
	// True when the filter combo's second entry is chosen; initTab then hides devices that are not
	// online.
	public boolean deviceActive;
	public Map <Integer, String> arrayDisplayWeekProgram;
	// TableLayout column widths and row heights for each display panel, filled by initTabDisplay
	// before any display panel is built.
	public final double [] dRowTabDisplay = new double[26],
								dColumnTabDisplay = new double[9];
	public final JLabel jLCountPlayers = JSLabel.jLState("0"),
							jLCountConnectedPlayer = JSLabel.jLState("0"),
							jLCountInActivePlayer = JSLabel.jLState("0");
	// Connected count from the last timer run; the label is only rewritten when a new run yields a
	// different count.
	public int iCountConnectedPlayer;
	// Panel with the player statistics, shown in the centre whenever no device is selected.
	private final JComponent jPhome = new JPanel();
	public final String sClassName;
	
	//** GESTION DES GROUPS *//
	
	public JList<Object> m_jListDevice, m_jListDeviceSelected;
	private final JSScrollPane m_jScrollDevice = new JSScrollPane(), m_jScrollDeviceSelected = new JSScrollPane();
	// Parallel name and Device lists for the group editor: index i of m_arrayListDevice names
	// m_arrayDevice.get(i), and likewise for the selected pair, so every move must update both
	// lists at the same index.
	public List<String> m_arrayListDevice, m_arrayListDeviceSelected;
	public List<Device> m_arrayDevice, m_arrayDeviceSelected;
	public JTextField m_JTextFieldGroupName;
	// Set by EditGroup or AddGroup before the editor opens; SaveGroup picks its branch from them
	// and initListDevice preloads members only when isNew is false.
	public boolean isEdition, isNew;
	public final Dimension dim50_50 = new Dimension(50, 50);
	// Localized label used both as the first item of the filter combo and as the pseudo-group key
	// for all devices in the relation map and the group selection.
	public final String DEVICE_FILTER_ALL =  AppDictionnary.getString("DEVICE_FILTER_ALL");

	// Builds the static panels, adds each toolbar button only when permitted, loads all data and
	// starts polling; every button starts hidden until a selection gives it a meaning.
	public ControllerDevice() {
		super();
		// Simple class name, used as the permission scope in every AppVariables.isAllow check of
		// this class.
		sClassName = getClass().getSimpleName();
		m_formattedTextFieldDeviceDesc.addKeyListener(new TextFieldKeyEvent());
		// In TableLayout, -2 means preferred size and the 2 px entries are gaps; sizePanelLogs
		// gives the logs panel a title row, a 10 px gap, a 200 px table row and a 10 px tail.
		double [][] sizePanelStats = {{400, 2, 400}, {-2, 2, -2, 2, -2, 2, -2, 2, -2}},
						sizePanelLogs = { {500}, {-2, 10, 200, 10}};
		
		JPanel stats = new JPanel(new TableLayout(sizePanelStats));

		stats.add(JSLabel.jLTitle("PLAYERS_STATS"), "0,0");

		// Each legend goes in column 2 and its count in column 0, so the number shows to the left
		// of its label.
		stats.add(JSLabel.jLLegendState("PLAYERS_NB"), "2,2");
		stats.add(jLCountPlayers, "0,2");

		stats.add(JSLabel.jLLegendState("PLAYERS_CONNECTED"), "2,4");
		stats.add(jLCountConnectedPlayer, "0,4");

		stats.add(JSLabel.jLLegendState("PLAYERS_NOT_ACTIVATED"), "2,6");
		stats.add(jLCountInActivePlayer, "0,6");
		stats.setBorder(new EmptyBorder(0, 10, 0, 10));
		jPhome.add(stats);
		jPhome.setBorder(new EmptyBorder(40, 0, 0, 0));

		// Hidden until an edit sets the device's change flag.
		jBSave.setVisible(false);
		// Each toolbar button is only added when the current user holds the matching permission;
		// unadded buttons still exist and later visibility changes on them have no effect on
		// screen.
		if(AppVariables.isAllow(sClassName, "add_device_group"))
			jPanelButtonLEFT1.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new AddGroup()));
		
		if(AppVariables.isAllow(sClassName, "remove_device_group"))
			jPanelButtonLEFT1.add(jBEraseGroup);
		
		if(AppVariables.isAllow(sClassName, "edit_device_group"))
			jPanelButtonRIGHT1.add(jBEditGroup);
		
		if(AppVariables.isAllow(sClassName, "restart"))
			jPanelButtonRIGHT1.add(jBRestartGroupe);
		
		if(AppVariables.isAllow(sClassName, "update"))
			jPanelButtonRIGHT1.add(jBUpdateGroupe);

		// Versions without view groups hide the group list panel.
		if(!ControlVersion.isVersionWithViewGroup())
			jPanelList1.setVisible(false);
		
		jBEraseDevice.setVisible(false);

		// One listener serves all per-device command buttons and tells them apart by action
		// command, matching the command strings passed below.
		ActionPlayer actionListenerPlayer = new ActionPlayer();
		
		jBRestart = new JSButton(GlobalVarApp.iREFRESH, "RELOAD_PLAYER", "restart", actionListenerPlayer);
		// Hidden until a device is selected; initPanelDeviceSelected shows it only when the device
		// is online.
		jBRestart.setVisible(false);

		jBPush = new JSButton(GlobalVarApp.iBELL, "SEND_PUSH", "sendPush", actionListenerPlayer);
		jBPush.setVisible(false);

		jBWhoIS = new JSButton(GlobalVarApp.iLOCATION, "TOOL_TIP_WHO_IS", "whois", actionListenerPlayer);
		jBWhoIS.setVisible(false);

		jBBlur = new JSButton(GlobalVarApp.iBLUR_ON, "Flouter", "blur", actionListenerPlayer);
		jBBlur.setVisible(false);

		jBUnBlur = new JSButton(GlobalVarApp.iBLUR_OFF, "Déflouter", "unblur", actionListenerPlayer);
		jBUnBlur.setVisible(false);

		m_jBUpdatePlayer = new JSButton(GlobalVarApp.iDOWNLOAD_20, "TOOL_TIP_UPDATE_PLAYER", "updatePlayer", actionListenerPlayer);
		m_jBUpdatePlayer.setVisible(false);

		JComponent  jPAction = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		if(AppVariables.isAllow(sClassName, "edit"))
			jPAction.add(jBSave);

		if(AppVariables.isAllow(sClassName, "erase"))
			jPanelButtonLEFT2.add(jBEraseDevice);	

		if(AppVariables.isAllow(sClassName, "send_push"))
			jPanelButtonRIGHT2.add(jBPush);	

		if(AppVariables.isAllow(sClassName, "locate"))
			jPanelButtonRIGHT2.add(jBWhoIS);	

		if(AppVariables.isAllow(sClassName, "restart"))
			jPanelButtonRIGHT2.add(jBRestart);	

		// Blur and unblur are gated by the restart permission.
		if(AppVariables.isAllow(sClassName, "restart"))
			jPanelButtonRIGHT2.add(jBBlur);	

		if(AppVariables.isAllow(sClassName, "restart"))
			jPanelButtonRIGHT2.add(jBUnBlur);	

		double [][] sizePanelIdentity = {{400}, {-2, 2, -2, 2, -2, 2, -2}};
		JComponent jPIdentity = new JPanel(new TableLayout(sizePanelIdentity));

		jPIdentity.add(m_jLDeviceName, "0,0");

		if(AppVariables.isAllow(sClassName, "activate"))
			jPIdentity.add(m_jBActiveDevice, "0,4");

		// Only super users get the visibility toggle; it starts hidden and initPanelDeviceSelected
		// shows it with the text for the selected device.
		if(AppVariables.isSuperUser()) {
			m_jBVisibilityDevice.setVisible(false);

			if(AppVariables.isAllow(sClassName, "hide"))
				jPIdentity.add(m_jBVisibilityDevice, "0,6");
		}

		// "Before" and "After" are BorderLayout's BEFORE_LINE_BEGINS and AFTER_LINE_ENDS values,
		// placing identity on the leading side and the save button on the trailing side.
		jPanelTop.add(jPIdentity, "Before");
		jPanelTop.add(jPAction, "After");
		jXTaskPaneContainer.add(jPanelTop);		
		jXTaskPaneContainer.add(jPanelMiddle);
		jXTaskPaneContainer.add(jPanelBottom);
		jXTaskPaneContainer.add(jPanelLogs);
		jPanelLogs.setLayout(new TableLayout(sizePanelLogs));
		jPanelLogs.setBorder(null);
		jXTaskPaneContainer.setOpaque(false);
		jPIconDevice.setBorder(new EmptyBorder(10, 10, 10, 10));
		// Item 0 shows all devices and item 1 only online ones; Filter maps index 1 to
		// deviceActive.
		m_comboFilterDevice.addItem(DEVICE_FILTER_ALL);
		m_comboFilterDevice.addItem(AppDictionnary.getString("DEVICE_FILTER_ACTIVE"));
		m_comboFilterDevice.addItemListener(new Filter());
		m_jTextFilterName.addKeyListener(new ControllerAppProcessDesktop.KeyFilter());
		m_jTextFilterName.addFocusListener(new ControllerAppProcessDesktop.Focus());
		jPanelFilter2.add(m_comboFilterDevice);
		jPanelFilter2.add(m_jTextFilterName);
		jPanelFilter1.add(new JSLLegend(" "));
		// Order matters: getDeviceGroup iterates m_HashMapDevice, so getDevices must run first;
		// initTabDisplay must fill the size arrays before load may build display panels; runTask
		// comes last because its first run starts immediately and reads the loaded maps.
		getRessourcesView();
		getFileUpdate();
		getDevices();
		getDeviceGroup();
		initTabDisplay();
		load();
		runTask();
	}
	
	// Odd indices are 2 px gaps. Even rows are 30 px, giving 13 content rows in the 26 entries,
	// enough for the 12 view slots placed at rows 0, 2, up to 22. Columns 0, 2 and 4 (display
	// label, mode radios, slot legend) get 120 px, column 6 (the combo) 200 px and column 8 (the
	// edit button) 30 px.
	public void initTabDisplay() {
		for (int iCount = 0; iCount < dRowTabDisplay.length; iCount++) {
			if (iCount % 2 != 0)
				dRowTabDisplay[iCount] = 2;
			else
				dRowTabDisplay[iCount] = 30;
		}
	
		for (int iCount = 0; iCount < dColumnTabDisplay.length; iCount++) {
			if (iCount % 2 != 0)
				dColumnTabDisplay[iCount] = 2;
			else {
				switch (iCount) {
					case 0:            
					case 2:
					case 4:
						dColumnTabDisplay[iCount] = 120;
					break;
					case 8:
						dColumnTabDisplay[iCount] = 30;
					break;
					default:
						dColumnTabDisplay[iCount] = 200;
					break;
				}
			}
		}
	}
	
	// Builds the player update file combos from the server's XML list; both start with a
	// placeholder at index 0 followed by each root child's text in document order.
	@SuppressWarnings("rawtypes")
	private void getFileUpdate() {
		try {
			String xmlUpdateList = RestWsControllerServer.getXmlUpdateList();
			// With an empty response both combos stay null; loadPanelSystemInfo checks
			// m_jComboUpdateList for null before using it.
			if (xmlUpdateList.isEmpty())
				return;
	
			m_jComboUpdateList = new JComboBox <>();
			m_jComboUpdateList.addItem(AppDictionnary.getString("ITEM_COMBO_FILE_UPDATE_PLAYER"));
	
			m_jComboUpdateListGroupe = new JComboBox <>();
			m_jComboUpdateListGroupe.addItem(AppDictionnary.getString("ITEM_COMBO_FILE_UPDATE_PLAYER"));

			SAXBuilder builder = new SAXBuilder();
	 
	        builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	     
	        builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

			Reader in = new StringReader(xmlUpdateList);
			Document doc = builder.build(in);
			Element root = doc.getRootElement();
			// The same file names go into the single-device combo and the group combo.
			for (Object modules : root.getChildren()) {
				String text = ((Element) modules).getText();
				m_jComboUpdateList.addItem(text);
	
				m_jComboUpdateListGroupe.addItem(text);
			}
			// Only the single-device combo gets a listener; the group combo is read when Update
			// runs.
			m_jComboUpdateList.addItemListener(new SelectComboUpdateFile());
		} catch (JDOMException | IOException e) {
			// A parse failure is thrown by build, before the loop, so it is logged and leaves both
			// combos with only their placeholder.
			AppLogger.getLogger().error("NAS : ", e);
		} 
	}

	// Rebuilds the device list (initPane also runs initTab), the group list when device groups are
	// supported, then either the selected device's details or the home panel.
	public void load() {
		initPane();
		
		if(ControlVersion.isVersionWithDeviceGroup())
			initPaneGroup();
		
		if(AppVariables.getDeviceUUIDSelected() != null)
			initPanelDeviceSelected();
		else {
			jPanelCenter.removeAll();
			jPanelCenter.add(jPhome);
		}
	}

	// Loads the devices visible to the current user and creates a DeviceUI for each UUID that has
	// none yet.
	private void getDevices() {
		m_HashMapDevice = RestSqlDevice.getDeviceGroupAllInfoHashMap(AppVariables.getCurrentUser());

		for(Entry <String, Device> entry : m_HashMapDevice.entrySet())
			m_HashMapDeviceUI.putIfAbsent(entry.getKey(), new DeviceUI(entry.getValue().getDeviceName()));
		
	}

	// Reloads groups and memberships from the server, then adds the DEVICE_FILTER_ALL entry.
	// Without device group support that entry holds an empty list, and initTab then filters
	// without consulting memberships.
	public void getDeviceGroup() {
		m_HashMapGroup = RestSqlDeviceGroup.getDeviceGroup(AppVariables.getCurrentGroup());
		m_HashMapDeviceGroupRelation = RestSqlDeviceGroup.getDeviceGroupRelation();
		
		List<String> device = new ArrayList<>();
		
		if(ControlVersion.isVersionWithDeviceGroup())
			for(Entry<String, Device> data: m_HashMapDevice.entrySet())
				device.add(data.getKey());
		
		m_HashMapDeviceGroupRelation.put(DEVICE_FILTER_ALL, device);
	}

	// Loads every view and plan name, then the subset offered to the current user.
	private void getRessourcesView() {
		m_HashMapViewAll = RestSqlView.getViewHashMapIdName();
		m_HashMapPlanModelDataAll = RestSqlPlan.getPlansMapIdName(null);

		/*Gestion view by group*/
		if(!AppVariables.isbIsGroupAdmin()) {
			m_HashMapViewUser = RestSqlGroup.getViewGroupHashMapIdName(AppVariables.getCurrentUser());
			m_HashMapPlanModelData = RestSqlPlan.getPlansMapIdName(AppVariables.getCurrentGroup());
		}else {
			m_HashMapViewUser = m_HashMapViewAll;
			m_HashMapPlanModelData = m_HashMapPlanModelDataAll;
		}
	}
	
	// Loads week programs and rebuilds the combo: first "--" with value "-1", then one item per
	// program id; SelectComboSetting parses the chosen value back to an int, so "--" stores -1.
	private void initDisplaySettingList() {
		arrayDisplayWeekProgram = RestSqlDisplaySetting.getDisplayWeekPrograms();
		m_comboDisplayWeekProgram = new JComboBox <>();
		m_comboDisplayWeekProgram.addItem(CBoxItemString.comboItem("-1", "--"));	
		for (Entry<Integer, String> entry : arrayDisplayWeekProgram.entrySet())
			m_comboDisplayWeekProgram.addItem(CBoxItemString.comboItem(entry.getKey().intValue(), entry.getValue()));
	}

	// Refilters the row panels built by initPane into a new list without recreating them. With
	// device groups, a device is listed only when it belongs to the selected group and passes the
	// name and online filters; otherwise only those two filters apply. It also sets the group
	// restart and update buttons and restores the scroll position.
	@Override
	public void initTab() {
		JComponent panelDevice;
		JComponent jPanelList = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		String sDeviceUUID;
		Device value;
		boolean isEnable;
		// Matching is a case-insensitive substring test under the app locale; while the field
		// shows its title text the filter counts as empty.
		String sfilterName = m_jTextFilterName.getText().toUpperCase(AppDictionnary.getLocale());
		if (sfilterName.isEmpty() || m_jTextFilterName.isTitle()) {
			sfilterName = "";
		}
		String sDeviceUUIDSelected = AppVariables.getDeviceUUIDSelected();
		String sGroupSelected = AppVariables.getGroupeDeviceSelected();
		// Each row is added one iteration late, so the last one can be added after the loop with
		// weighty 1 and PAGE_START, which keeps the rows packed at the top.
		panelDevice = null;
		int iHeight = 0, iHeightBuffer = 0;

		jBRestartGroupe.setVisible(false);
		jBUpdateGroupe.setVisible(false);
		boolean isMac = false, isOnline = false;

		for (Entry<String, Device> entry : m_HashMapDevice.entrySet()) {
			sDeviceUUID = entry.getKey();
			value = entry.getValue();
			isEnable = true;

			if(ControlVersion.isVersionWithDeviceGroup()) {
				if (m_HashMapDeviceGroupRelation.containsKey(sGroupSelected) && m_HashMapDeviceGroupRelation.get(sGroupSelected).contains(sDeviceUUID)) {
					if ((!sfilterName.isEmpty() && !value.getDeviceName().toUpperCase(AppDictionnary.getLocale()).contains(sfilterName))
							|| (deviceActive && !value.isDeviceOnLine()))
						isEnable = false;
				} else
					isEnable = false;

				// Each enabled device overwrites both flags, so the group buttons follow the last
				// enabled device in map order; for the all-devices entry they stay false and both
				// buttons end hidden.
				if(isEnable && !sGroupSelected.equals(DEVICE_FILTER_ALL)) {
					isMac = value.isMac() && value.isDeviceOnLine();
					isOnline = value.isDeviceOnLine();
				}
			}else {
				if ((!sfilterName.isEmpty() && !value.getDeviceName().toUpperCase(AppDictionnary.getLocale()).contains(sfilterName)) || (deviceActive && !value.isDeviceOnLine()))
					isEnable = false;
			}
			
			if (isEnable) {
				if (panelDevice != null) {
					// A Swing component has one parent, so adding this shared row panel to the new
					// list removes it from the list initPane built.
					jPanelList.add(panelDevice, gbc);
					gbc.gridy++;
				}
				panelDevice = m_HashMapDevicePanel.get(sDeviceUUID);
			}

			// Records the selected device's offset among the listed rows, which feeds the scroll
			// position below.
			if (sDeviceUUIDSelected != null && sDeviceUUIDSelected.equals(sDeviceUUID) && isEnable)
				iHeight = iHeightBuffer;

			// Each listed row counts as 35 px, matching the row height in initPane. A selected device at
			// position 3 therefore gives an offset of 105.
			if (isEnable)
				iHeightBuffer += 35;
		}

		jBUpdateGroupe.setVisible(isMac);
		jBRestartGroupe.setVisible(isOnline);
		
		if (panelDevice != null) {
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.PAGE_START;
			jPanelList.add(panelDevice, gbc);
		}
		
		// With no selection the centre falls back to the home panel.
		if (sDeviceUUIDSelected == null) {
			jPanelCenter.removeAll();
			jPanelCenter.add(jPhome);
			jPanelCenter.repaint();
		} 
		 
		// An offset of 0 (selected device listed first, filtered out, or none selected) leaves the
		// stored scroll position unchanged.
		if (iHeight != 0) 
			setiScrollPosition(iHeight);
		
		// Adds 15 px to the list's preferred width.
		jPanelList.setPreferredSize(new Dimension(jPanelList.getPreferredSize().width + 15, jPanelList.getPreferredSize().height));
		// The viewport content is replaced by the rebuilt list and scrolled back to the stored
		// position.
		jScrollPaneList2.getViewport().removeAll();
		jScrollPaneList2.getViewport().add(jPanelList);
		jScrollPaneList2.getViewport().setViewPosition(new Point(0, getiScrollPosition()));
		
		revalidate();
	}
	
	// Rebuilds the group list from m_HashMapGroup, recording each row and label under its group
	// key for SelectDeviceGroup, highlighting the selected group and scrolling to it. The selected
	// group key from AppVariables must be non-null, since equals is called on it.
	public void initPaneGroup() {
		JComponent jPanelList = null, panel = null;
		JLabel jl;

		int iSize = m_HashMapGroup.size();
		
		m_HashMapDeviceGroupPanel = new LinkedHashMap<> (iSize +1);
		m_HashMapDeviceGroupLabel = new LinkedHashMap<> (iSize +1);
		
		jPanelList = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// One TableLayout instance, a 200 px label column between 1 px margins and a 35 px row, is
		// shared by every group row.
		double [][] sizeJPanel = {{1, 200, 1}, {35}};
		TableLayout tableLayout = new TableLayout(sizeJPanel);
		String key;
		
		panel = null;
		String value;
		int iHeight = 0, iHeightBuffer = 0;
		String sGroupSelected = AppVariables.getGroupeDeviceSelected();
		boolean isAll = sGroupSelected.equals(DEVICE_FILTER_ALL);

		// Edit and erase are hidden while the all-devices entry is selected.
		jBEditGroup.setVisible(!isAll);
		jBEraseGroup.setVisible(!isAll);
		
		for(Entry<String, String> entry: m_HashMapGroup.entrySet()) {
			key = entry.getKey();
			value = entry.getValue();

			if (panel != null) {
				jPanelList.add(panel, gbc);
				gbc.gridy++;
			}
			
			jl = new JLabel(value);

			panel = new JPanel(tableLayout);
			panel.setBorder(GlobalVarApp.emptyBorderL5);
			panel.add(jl, "1,0");

			// The selected group's offset is its index times 35 px, so the third group gives 70.
			if (sGroupSelected.equals(key)) {
				panel.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
				jl.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
				iHeight = iHeightBuffer;
			} else {
				panel.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
				jl.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
			}
			panel.addMouseListener(m_selectDeviceGroup);
			iHeightBuffer += 35;
			m_HashMapDeviceGroupPanel.put(key, panel);
			m_HashMapDeviceGroupLabel.put(key, jl);
		}
		
		if (panel != null) {
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.PAGE_START;
			jPanelList.add(panel, gbc);
		}

		if (iHeight != 0)
			setiScrollPosition(iHeight);
		
		// Pins the preferred size to the size computed from the current rows.
		jPanelList.setPreferredSize(new Dimension(jPanelList.getPreferredSize().width, jPanelList.getPreferredSize().height));
 		jScrollPaneList1.getViewport().removeAll();
		jScrollPaneList1.getViewport().add(jPanelList);
		jScrollPaneList1.getViewport().setViewPosition(new Point(0, getiScrollPosition()));

		revalidate();
	}
	
	// Rebuilds one selectable row per device with an icon, the name label and the online label,
	// colours it, stores it by UUID and refreshes the total and inactive counters; initTab then
	// moves the rows into the filtered list. It runs at start-up, after deleting a device and from
	// the timer on the event thread.
	public void initPane() {
		m_HashMapDevicePanel = new LinkedHashMap<> (m_HashMapDevice.size() +1);
		JComponent jPanelListDevice = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		String sDeviceUUID;
		double [][] sizeJPanel = {{60, 250, 10}, {35}};
		TableLayout tableLayout = new TableLayout(sizeJPanel);
		JComponent panelDevice = null;

		String sDeviceUUIDSelected = AppVariables.getDeviceUUIDSelected();
		DeviceUI valueUI;
		Device value;
		int iHeight = 0, iHeightBuffer = 0, iCountInActivePlayer = 0;
		for (Entry<String, Device> entry : m_HashMapDevice.entrySet()) {
			sDeviceUUID = entry.getKey();
			value = entry.getValue();

			// Devices added by the timer already have a DeviceUI; putIfAbsent only fills gaps, so
			// labels are never replaced here.
			m_HashMapDeviceUI.putIfAbsent(sDeviceUUID, new DeviceUI(value.getDeviceName()));
			valueUI = m_HashMapDeviceUI.get(sDeviceUUID);
			
			if (panelDevice != null) {
				jPanelListDevice.add(panelDevice, gbc);
				gbc.gridy++;
			}

			// The row carries its UUID as key, which SelectDevice reads back on click.
			panelDevice = new JSPanelSelectList(sDeviceUUID, tableLayout);
			panelDevice.add(DeviceUIIcon.getDisplayIcon(30, value), "0,0");
			panelDevice.add(valueUI.getJLabelDeviceName(), "1,0");
			panelDevice.add(valueUI.getjLDeviceOnline(), "2,0");
			panelDevice.addMouseListener(m_selectDevice);

			// Invalid devices always use the inactive colours, even when selected, and are counted
			// as inactive; they still record the scroll offset.
			if (!value.isDeviceValid()) {
				panelDevice.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_INACTIVE);
				valueUI.getJLabelDeviceName().setForeground(GlobalVarApp.COLOR_FG_ELEMENT_INACTIVE);
				iCountInActivePlayer++;
				if (sDeviceUUIDSelected != null && sDeviceUUIDSelected.equals(sDeviceUUID))
					iHeight = iHeightBuffer;
			} else {
				if (sDeviceUUIDSelected != null && sDeviceUUIDSelected.equals(sDeviceUUID)) {
					panelDevice.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
					valueUI.getJLabelDeviceName().setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
					iHeight = iHeightBuffer;
				} else {
					panelDevice.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
					valueUI.getJLabelDeviceName().setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
				}
			}
			iHeightBuffer += 35;
			m_HashMapDevicePanel.put(sDeviceUUID, panelDevice);
		}
		if (panelDevice != null) {
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.PAGE_START;
			jPanelListDevice.add(panelDevice, gbc);
		}
		if (iHeight != 0)
			setiScrollPosition(iHeight);

		// The total counts every device in the map, regardless of the filters.
		jLCountPlayers.setText(String.valueOf(m_HashMapDevice.size()));
		jLCountInActivePlayer.setText(String.valueOf(iCountInActivePlayer));
		jPanelListDevice.setPreferredSize(new Dimension(jPanelListDevice.getPreferredSize().width + 15, jPanelListDevice.getPreferredSize().height));
		// This list is shown only until initTab, called next, replaces the viewport content with
		// the filtered list.
		jScrollPaneList2.getViewport().removeAll();
		jScrollPaneList2.getViewport().add(jPanelListDevice);
		jScrollPaneList2.getViewport().setViewPosition(new Point(0, getiScrollPosition()));
		initTab();
	}

	// Shows the selected device: week program, activation and visibility buttons, command buttons,
	// system information, display panels and logs. It runs on the event thread from load and on a
	// worker thread from SelectDevice, so most Swing updates are queued with invokeLater. It
	// returns silently when nothing is selected or the UUID is not in the map.
	public void initPanelDeviceSelected() {
		String sDeviceUUIDSelected = AppVariables.getDeviceUUIDSelected();
		if (sDeviceUUIDSelected == null || m_HashMapDevice == null)
			return;

		if (!m_HashMapDevice.containsKey(sDeviceUUIDSelected))
			return;

		Device diviceSelected = m_HashMapDevice.get(sDeviceUUIDSelected);

		// The week program combo is created on the first selection only.
		if (m_comboDisplayWeekProgram == null)
			initDisplaySettingList();

		// The listener is detached while the device's program is preselected, so the programmatic
		// change does not mark the device as changed.
		m_comboDisplayWeekProgram.removeItemListener(SelectComboSetting);

		// An unknown program id leaves the combo showing whatever the previously shown device had
		// selected.
		if (arrayDisplayWeekProgram.containsKey(diviceSelected.getDeviceDisplayWeekProgram()))
			CBoxItemString.searchAndSetItem(m_comboDisplayWeekProgram, Integer.toString(diviceSelected.getDeviceDisplayWeekProgram()));

		m_comboDisplayWeekProgram.addItemListener(SelectComboSetting);
		changeActiveDevice(diviceSelected.isDeviceValid());

		if (AppVariables.isSuperUser()) {
			if (diviceSelected.isDeviceHidden()) {
				m_jBVisibilityDevice.setText(AppDictionnary.getString("VISIBLE_DEVICE"));
				m_jBVisibilityDevice.setBackgroundColor1(GlobalVarApp.COLOR_BG_ELEMENT_INACTIVE);
			} else {
				m_jBVisibilityDevice.setText(AppDictionnary.getString("HIDE_DEVICE"));
				m_jBVisibilityDevice.setBackgroundColor1(GlobalVarApp.COLOR_BG_ELEMENT_ACTIVE);
			}
			m_jBVisibilityDevice.setVisible(true);
		}

		// Devices whose type contains IPAD or IPHONE, in any case, get the locate button hidden;
		// for others locate and blur follow the online state.
		if (!diviceSelected.getDeviceType().toUpperCase(AppDictionnary.getLocale()).contains("IPAD") && !diviceSelected.getDeviceType().toUpperCase(AppDictionnary.getLocale()).contains("IPHONE")) {
			SwingUtilities.invokeLater(() -> jBWhoIS.setVisible(diviceSelected.isDeviceOnLine()));
			SwingUtilities.invokeLater(() -> jBBlur.setVisible(diviceSelected.isDeviceOnLine()));
			SwingUtilities.invokeLater(() -> jBUnBlur.setVisible(diviceSelected.isDeviceOnLine()));
		}
		else
			SwingUtilities.invokeLater(() -> jBWhoIS.setVisible(false));

		// Push requires a non-empty device token and an online device.
		if (diviceSelected.getDeviceToken() != null && !diviceSelected.getDeviceToken().isEmpty())
			SwingUtilities.invokeLater(() -> jBPush.setVisible(diviceSelected.isDeviceOnLine()));
		else
			SwingUtilities.invokeLater(() -> jBPush.setVisible(false));

		// loadPanelDisplayElement must allocate the per-display arrays before the queued block
		// below calls loadPanelDisplay to fill them.
		loadPanelSystemInfo();
		jPanelLogs.removeAll();
		loadPanelDisplayElement();
		// Blur visibility is computed once here, and the queued block below sets both blur buttons
		// from it.
		final boolean isBlurVisible = diviceSelected.isDeviceOnLine() && !diviceSelected.getDeviceType().toUpperCase(AppDictionnary.getLocale()).contains("IPAD") && !diviceSelected.getDeviceType().toUpperCase(AppDictionnary.getLocale()).contains("IPHONE");

		// The colours, buttons and texts in this block use the UUID and Device captured at the
		// start, while loadPanelDisplay reads the selection again when it runs.
		SwingUtilities.invokeLater(() -> {
			jPanelLogs.removeAll();
			SwingUtilities.invokeLater(() -> jBBlur.setVisible(isBlurVisible));
			SwingUtilities.invokeLater(() -> jBUnBlur.setVisible(isBlurVisible));
			// The save button follows this device's unsaved-change flag, so returning to an edited
			// but unsaved device shows it again.
			jBSave.setVisible(m_HashMapDevice.get(sDeviceUUIDSelected).isM_bChange());
			m_HashMapDevicePanel.get(sDeviceUUIDSelected).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
			m_HashMapDeviceUI.get(sDeviceUUIDSelected).getJLabelDeviceName().setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
			jBRestart.setVisible(diviceSelected.isDeviceOnLine());
			jBEraseDevice.setVisible(true);
			m_jLDeviceName.setText(diviceSelected.getDeviceName());
			m_formattedTextFieldDeviceDesc.setText(diviceSelected.getDeviceComment());
			loadPanelDisplay();
			jPIconDevice.removeAll();
			jPIconDevice.add(DeviceUIIcon.getDisplayIcon(100, diviceSelected), BorderLayout.PAGE_START);
			jPanelCenter.removeAll(); 
			jPanelCenter.add(jPIconDevice, BorderLayout.LINE_START);
			jPanelCenter.add(jXTaskPaneContainer, BorderLayout.CENTER);
			jPanelCenter.repaint();
			jPanelCenter.revalidate();
		});

		// The logs query runs on a worker thread; the clearing block above is already queued on
		// the event thread, so the table that loadPanelLog queues later lands after the clear.
		Executors.newSingleThreadExecutor().execute(this::loadPanelLog);
	}

	// Fetches the selected device's logs into a sortable table off the event thread, then adds the
	// title and table to cells 0,0 and 0,2 of the logs panel on the event thread. The UUID is read
	// when the task runs, not at click time.
	private void loadPanelLog() {
		String uuid = AppVariables.getDeviceUUIDSelected();
		JTable table = new JTable(RestSqlLogs.getLogsUser(uuid));
		table.setOpaque(false);
		table.setAutoCreateRowSorter(true);
		SwingUtilities.invokeLater(() -> {
			jPanelLogs.add(JSLabel.jLTitle1("Logs"), "0,0"); //NOSONAR
			jPanelLogs.add(new JSScrollPane(table), "0,2"); //NOSONAR
			jPanelLogs.repaint();
			jPanelLogs.revalidate();
		});
	}

	// Builds two columns for the middle panel from the device's XML report in AppDevice: jPData
	// holds player version, update row, week program, dates and description; jPSystem holds
	// operating system, Java, time zone, processors, disks, memory, network, serial ports and the
	// device id. Without a System element only jPData is filled and the device id row is not
	// shown.
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadPanelSystemInfo() {
		Element client = AppDevice.getElementsDevice(AppVariables.getDeviceUUIDSelected());
		Element clientSystem = null;
		boolean bUpdatePlayer = false;

		if (client != null)
			clientSystem = client.getChild("System");

		// m_sBuilder is shared by the class's methods and reset before each use; here it stays
		// empty until the operating system text.
		m_sBuilder.setLength(0);
		Map <JSLLegend, Component> map = new LinkedHashMap <>();
		// Columns: 5 px margin, 150 px legend, gap, 300 px value, gap, 30 px button, margin; one
		// 25 px row and a 5 px gap.
		double [][] sizeJPanel = {{5, 150, 10, 300, 10, 30, 5}, {25, 5}};

		JComponent jPanelTitle1 = new JPanel(new TableLayout(sizeJPanel));
		// "1,0,5,0" spans the title over columns 1 to 5.
		jPanelTitle1.add(JSLabel.jLTitle2("DEVICE_FEATURES"), "1,0,5,0");
		JComponent jPData = new JPanel(new GridLayout(0, 1));
		jPData.add(jPanelTitle1);
		boolean asSystemInfo = false;

		Device diviceSelected = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());
		StringBuilder type = new StringBuilder();
		boolean isManageable = false;

		if (m_jComboUpdateList != null)
			m_jComboUpdateList.setVisible(false);

		if (clientSystem != null) {
			Element task, player = clientSystem.getChild("Player");

			// A Player child marks the device as manageable, which also adds the week program row
			// further down.
			if (player != null) {
				map.put(new JSLLegend("DEVICE_PLAYER_VERSION"), new JSLData(player.getAttributeValue("version")));
				isManageable = true;
			}

			// The model name starts the type text; the operating system details are appended to it
			// later.
			task = clientSystem.getChild("Model");
			if (task != null)
				type.append(task.getValue());
		}

		// The update row is offered only for Mac devices and only when the update file list was
		// loaded; the combo resets to its placeholder, which keeps the update button hidden.
		if (diviceSelected.isMac() && m_jComboUpdateList != null) {
			SwingUtilities.invokeLater(() -> {
				m_jComboUpdateList.setVisible(true);
				m_jComboUpdateList.setSelectedIndex(0);
				m_jBUpdatePlayer.setVisible(false);
			});
			bUpdatePlayer = true;
		}

		for (Entry<JSLLegend, Component> entry : map.entrySet()) {
			JComponent jPanel = new JPanel(new TableLayout(sizeJPanel));
			jPanel.add(entry.getKey(), "1,0");
			jPanel.add(entry.getValue(), "3,0");
			jPData.add(jPanel);
		}

		// The update row also requires the update permission.
		if (AppVariables.isAllow(sClassName, "update") && bUpdatePlayer) {
			JComponent jPanel = new JPanel(new TableLayout(sizeJPanel));
			jPanel.add(new JSLData(""), "1,0");
			jPanel.add(m_jComboUpdateList, "3,0");
			jPanel.add(m_jBUpdatePlayer, "5,0");
			jPData.add(jPanel);
		}

		if (isManageable) {
			JComponent jPanel = new JPanel(new TableLayout(sizeJPanel));
			jPanel.add(new JSLLegend("LABEL_WEEK_PROGRAM_DISPLAY"), "1,0");
			jPanel.add(m_comboDisplayWeekProgram, "3,0");
			jPData.add(jPanel);
		}

		// The map is reused: cleared and refilled for each group of rows.
		map.clear();
		map.put(new JSLLegend("DEVICE_CREATION_DATE"), new JSLData(diviceSelected.getDeviceCreationDate()));
		map.put(new JSLLegend("DEVICE_LAST_VISITE"), new JSLData(diviceSelected.getDeviceConnexionDate()));
		map.put(new JSLLegend("GLOBAL_LABEL_DESCRIPTION"), m_formattedTextFieldDeviceDesc);

		for (Entry<JSLLegend, Component> entry : map.entrySet()) {
			JComponent jPanel = new JPanel(new TableLayout(sizeJPanel));
			jPanel.add(entry.getKey(), "1,0");
			jPanel.add(entry.getValue(), "3,0");
			jPData.add(jPanel);
		}

		// The device id row goes into the system column, so it appears only when a System element
		// exists; clicking it copies the id.
		map.clear();
		JSLData btnTo = new JSLData(diviceSelected.getDeviceUUID());
		btnTo.addMouseListener(new btnTo_actionPerformed());
		map.put(new JSLLegend("DEVICE_ID"), btnTo);

		JComponent jPSystem = new JPanel();
		jPSystem.setLayout(new BoxLayout(jPSystem, BoxLayout.PAGE_AXIS));

		if (clientSystem != null) {
			asSystemInfo = true;
			Element task, operatingSystem = clientSystem.getChild("OperatingSystem");

			if (operatingSystem != null) {
				// With an OperatingSystem element the type becomes "Model - Name - Ver (Arch) ",
				// and the general version row appears only in that case.
				m_sBuilder.append(" - ");
				m_sBuilder.append(operatingSystem.getValue());
				m_sBuilder.append(" - ");
				m_sBuilder.append(operatingSystem.getAttributeValue("version"));
				m_sBuilder.append(" (");
				m_sBuilder.append(operatingSystem.getAttributeValue("arch"));
				m_sBuilder.append(") ");
				type.append(m_sBuilder.toString());
				map.put(new JSLLegend("GLOBAL_GENERAL_VERSION"), new JSLData(type.toString()));
			}

			Element java = clientSystem.getChild("Java");
			if (java != null) {
				m_sBuilder.setLength(0);
				m_sBuilder.append(java.getValue());
				m_sBuilder.append(" (");
				m_sBuilder.append(java.getAttributeValue("arch"));
				m_sBuilder.append(") ");
				map.put(new JSLLegend("GLOBAL_GENERAL_VERSION_JAVA"), new JSLData(m_sBuilder.toString()));
			}

			task = clientSystem.getChild("TimeZone");
			if (task != null)
				map.put(new JSLLegend("DEVICE_TIMEZONE"), new JSLData(task.getValue()));

			task = clientSystem.getChild("Available_processors");
			if (task != null)
				map.put(new JSLLegend("DEVICE_NUMBER_OF_PROCESSOR"), new JSLData(task.getValue()));

			final List<Element> listFilesystems = clientSystem.getChildren("Filesystems");
			JSLLegend jLabelFilesystem;
			List<Element> listFilesystem;
			double iTotalSpace, iFreeSpace;
			int iCount;
			String label;
			Border borderFactoryProgress = BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_PROSGRESS_BAR, 1);
			JProgressBar jProgressBar;
			String sTotalSpace;

			if (listFilesystems != null) {
				for (Element filesystems : listFilesystems) {
					listFilesystem = filesystems.getChildren("Filesystem");
					for (Element node : listFilesystem) {
						label = node.getAttributeValue("label");
						// Filesystems whose label starts with /dev, /run, /boot, /snap or /sys are
						// skipped.
						if (label.startsWith("/dev") || label.startsWith("/run") || label.startsWith("/boot") || label.startsWith("/snap") || label.startsWith("/sys"))
							continue;

						jLabelFilesystem = new JSLLegend(label);
						jLabelFilesystem.setIcon(GlobalVarApp.iHDR);
						jLabelFilesystem.setHorizontalTextPosition(SwingConstants.LEFT);
						jLabelFilesystem.setVerticalTextPosition(SwingConstants.CENTER);
						task = node.getChild("TotalSpace");

						iTotalSpace = 0;
						iFreeSpace = 0;
						sTotalSpace = "";

						if (task != null) {
							iTotalSpace = Double.parseDouble(task.getValue());
							m_sBuilder.setLength(0);
							m_sBuilder.append(label);
							m_sBuilder.append(": ");
							// The tooltip reads "label: " followed by the total passed through
							// Toolbox.setDevisor with the element's unit attribute.
							m_sBuilder.append(Toolbox.setDevisor(iTotalSpace, task.getAttributeValue("unit")));
							sTotalSpace = m_sBuilder.toString();
						}

						task = node.getChild("FreeSpace");

						if (task != null)
							iFreeSpace = Double.parseDouble(task.getValue());

						// For a positive total the ratio is 1 and the bar is built; for a total of
						// 0, or no TotalSpace child, it is 0/0, which is NaN, so the comparison is
						// false and no bar is shown.
						if ((Math.abs(iTotalSpace - 0) / Math.max(iTotalSpace, 0)) > 0.00001) {
							// Used percentage, truncated: total 500 with 125 free gives 100 - 25 =
							// 75.
							iCount = (int) (100 - ((iFreeSpace * 100) / iTotalSpace));
							jProgressBar = new JProgressBar();
							jProgressBar.setOpaque(false);
							jProgressBar.setBorder(borderFactoryProgress);
							jProgressBar.setStringPainted(true);
							jProgressBar.setValue(iCount);
							m_sBuilder.setLength(0);
							m_sBuilder.append(iCount);
							m_sBuilder.append('%');
							jProgressBar.setString(m_sBuilder.toString());
							jProgressBar.setToolTipText(sTotalSpace);
							// Below 80 uses the success colour, above 90 the danger colour, and 80
							// to 90 inclusive the warning colour; 75 is success, 92 danger, 85
							// warning.
							if (iCount < 80)
								jProgressBar.setForeground(GlobalVarApp.COLOR_BG_SUCCES);
							else if (iCount > 90)
								jProgressBar.setForeground(GlobalVarApp.COLOR_BG_DANGER);
							else
								jProgressBar.setForeground(GlobalVarApp.COLOR_BG_WARNING);

							map.put(jLabelFilesystem, jProgressBar);
						}
					}
				}
			}

			// Only the last FreeMemory and last TotalMemory values count, because each loop
			// overwrites the previous one; without FreeMemory the free amount stays 0 and the bar
			// shows 100%.
			List<Element> listFreeMemory = clientSystem.getChildren("FreeMemory");
			List<Element> listTotalMemory = clientSystem.getChildren("TotalMemory");
			if ((listTotalMemory != null) && !listTotalMemory.isEmpty()) {
				iCount = 0;
				iTotalSpace = 0;
				iFreeSpace = 0;
				sTotalSpace = "";

				if (listFreeMemory != null) {
					for (Element freeMemory : listFreeMemory)
						iFreeSpace = Double.parseDouble(freeMemory.getValue());
				}

				if (listTotalMemory != null) {
					for (Element totalMemory : listTotalMemory) {
						iTotalSpace = Double.parseDouble(totalMemory.getValue());
						m_sBuilder.setLength(0);
						m_sBuilder.append(Toolbox.setDevisor(iTotalSpace, totalMemory.getAttributeValue("unit")));
						sTotalSpace = m_sBuilder.toString();
					}
				}
				// Same formula as for disks: total 8 with 2 free gives 75%.
				iCount = (int) (100 - ((iFreeSpace * 100) / iTotalSpace));
				jProgressBar = new JProgressBar();
				jProgressBar.setStringPainted(true);
				jProgressBar.setValue(iCount);
				jProgressBar.setBorder(borderFactoryProgress);
				jProgressBar.setOpaque(false);
				m_sBuilder.setLength(0);
				m_sBuilder.append(iCount);
				m_sBuilder.append('%');
				jProgressBar.setString(m_sBuilder.toString());
				jProgressBar.setToolTipText(sTotalSpace.toString());

				if (iCount < 80)
					jProgressBar.setForeground(GlobalVarApp.COLOR_BG_SUCCES);
				else if (iCount > 90)
					jProgressBar.setForeground(GlobalVarApp.COLOR_BG_DANGER);
				else
					jProgressBar.setForeground(GlobalVarApp.COLOR_BG_WARNING);

				map.put(new JSLLegend(GlobalVarApp.iMEMORY), jProgressBar);
			}

			final List<Element> listInterfaces = clientSystem.getChildren("Interfaces");
			if (listInterfaces != null) {
				List<Element> listInterface;
				List<Element> listIpAddress;
				StringBuilder sInfoBuffer = new StringBuilder();
				// Each interface with at least one non-empty address yields one row such as "label
				// ( IpAddress : a IpAddress : b )"; interfaces without addresses are left out.
				for (Element interfaces : listInterfaces) {
					listInterface = interfaces.getChildren("Interface");
					for (Element node : listInterface) {
						listIpAddress = node.getChildren("IpAddress");
						sInfoBuffer.setLength(0);
						for (Element ipAddress : listIpAddress) {
							if (ipAddress.getValue() != null && !ipAddress.getValue().isEmpty()) {
								sInfoBuffer.append(" IpAddress : ");
								sInfoBuffer.append(ipAddress.getValue());
							}
						}

						if (sInfoBuffer.length() != 0) {
							m_sBuilder.setLength(0);
							m_sBuilder.append(node.getAttributeValue("label"));
							m_sBuilder.append(" (");
							m_sBuilder.append(sInfoBuffer.toString());
							m_sBuilder.append(" )");
							map.put(new JSLLegend(GlobalVarApp.iNETWORK), new JSLData(m_sBuilder.toString()));
						}
					}
				}
			}

			final List<Element> ports = clientSystem.getChildren("Ports");
			List<Element> port;
			if (ports != null) {
				for (Element Port : ports) {
					port = Port.getChildren("Port");
					for (Element node : port) {
						// Only ports whose type is "serial" are listed, by name.
						if ("serial".equals(node.getAttributeValue("type")))
							map.put(new JSLLegend(GlobalVarApp.iSERIAL), new JSLData(node.getAttributeValue("name")));
					}
				}
			}

			// jPData's grid is reset to one more row than this system map holds.
			jPData.setLayout(new GridLayout(map.size() + 1, 1));
			JComponent jPanelTitle = new JPanel(new TableLayout(sizeJPanel));
			jPanelTitle.add(JSLabel.jLTitle2(AppDictionnary.getString("DEVICE_SYSTEM")), "1,0,5,0");
			jPSystem.add(jPanelTitle);

			for (Entry<JSLLegend, Component> entry : map.entrySet()) {
				JComponent jPanel = new JPanel(new TableLayout(sizeJPanel));
				jPanel.add(entry.getKey(), "1,0");
				jPanel.add(entry.getValue(), "3,0");
				jPSystem.add(jPanel);
			}

		}

		// "Before" places each column on the leading side of its BorderLayout.
		JPanel jPanel3 = new JPanel(new BorderLayout());
		jPanel3.add(jPData, "Before");
		jPanel3.setBackground(Color.BLUE);
		JPanel jPanel4 = new JPanel(new BorderLayout());
		jPanel4.add(jPSystem, "Before");
		
		// With system data, the feature column takes the system column's preferred size so both
		// columns line up.
		if(asSystemInfo) jPanel3.setPreferredSize(jPanel4.getPreferredSize());

		jPData.setMinimumSize(dim50_50);

		// Hides the update combo for devices that do not get the update row.
		if (!bUpdatePlayer && m_jComboUpdateList != null)
			SwingUtilities.invokeLater(() -> m_jComboUpdateList.setVisible(false));

		// The finished columns replace the middle panel's content on the event thread.
		SwingUtilities.invokeLater(() -> {
			jPanelMiddle.removeAll();
			jPanelMiddle.add(jPanel3);
			jPanelMiddle.add(jPanel4);
		});
	}

	// Listener on the device id value: a click copies the currently selected UUID to the system
	// clipboard.
	private class btnTo_actionPerformed implements MouseListener {
		public btnTo_actionPerformed() {
			super();
		}

		@Override
		public void mouseClicked(MouseEvent arg0) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection data = new StringSelection(AppVariables.getDeviceUUIDSelected());
			clipboard.setContents(data, data);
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

	// Writes the selected device's pending edits back. For each display outside a wall, its view
	// links are deleted and re-inserted in list order, skipping null ids; with the navigation
	// module its plan link is replaced and the display row updated. The device and its display
	// settings are then updated, a logout is sent to the device, and the change flag and save
	// button are cleared. Nothing happens when the selected UUID is not in the map.
	public void saveDevice() {
		if (m_HashMapDevice == null || !m_HashMapDevice.containsKey(AppVariables.getDeviceUUIDSelected()))
			return;

		Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());

		Display display;
		for (Iterator<Display> iterator = device.getArrayDisplay().iterator(); iterator.hasNext();) {
			display = iterator.next();
			String sDisplayid = display.getDisplayId();
			String sWallId = display.getWallDisplayWallUUID();
			// Displays with a wall id are left untouched.
			if (sWallId == null || sWallId.isEmpty()) {
				RestSqlDevice.deleteViewDisplay(display);
				for (String sViewId : display.getArrayView()) {
					if (sViewId != null) {
						DisplayViewRelation displayViewRelation =  new DisplayViewRelation();

						displayViewRelation.setDisplayId(sDisplayid);
						displayViewRelation.setViewID(sViewId);
						RestSqlDevice.insertViewDisplay(displayViewRelation);
					}
				}

				// Without the navigation module the plan link and the display row are not written.
				if (!AppLicence.isModuleNavigation())
					continue;

				RestSqlDevice.deletePlanDisplay(display);
				if (display.getPlanId() != null && !display.getPlanId().isEmpty())
					RestSqlDevice.insertPlanDisplay(display);

				RestSqlDevice.updateDisplay(display);
			}
		}

		RestSqlDevice.updateDevice(device);
		RestSqlDevice.updateDeviceDisplay(device);
		RestWsControllerClient.sendLogout(device.getDeviceUUID());
		device.setM_bChange(false);
		jBSave.setVisible(false);
	}

	// Allocates fresh per-display arrays, 12 view slots per display, sized from the selected
	// device's display list; their indices match device.getArrayDisplay(), which every combo and
	// radio listener relies on. Must run before loadPanelDisplay.
	@SuppressWarnings("unchecked")
	public void loadPanelDisplayElement() {
		Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());
		List<Display> displays = device.getArrayDisplay();
		int sizeDisplay = displays.size();

		m_jComboBoxView = new JComboBox[sizeDisplay][12];
		m_jBShowView = new JSButton [sizeDisplay][12];
		m_jModePlan = new JSRadioButton[sizeDisplay];
		m_jModeView = new JSRadioButton[sizeDisplay];
		m_jComboBoxPlan = new JComboBox [sizeDisplay];
	}

	// Builds one panel per display of the selected device: a screen label, then either a plan
	// combo or 12 view-slot combos with edit buttons, and the mode radio pair when navigation is
	// licensed. Listeners are attached only after each preselection, so building does not mark the
	// device as changed.
	public void loadPanelDisplay() {
		jPanelBottom.removeAll();
		Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());
		List<Display> displays = device.getArrayDisplay();

		int sizeDisplay = displays.size();

		JLabel jLabelDisplay;
		JSLLegend jLabelLegendeView;
		double [][] sizeJPanel = {dColumnTabDisplay, dRowTabDisplay};
		ButtonGroup jButtonGroupLayer;

		// Edit buttons are placed only when the user may open the view controller.
		boolean isAllowControllerView = AppVariables.isAllow("ControllerView", "index");

		for (int iCount = 0; iCount < sizeDisplay; iCount++) {
			Display display = displays.get(iCount);
			
			JComponent jPanelDisplayView = new JPanel(new TableLayout(sizeJPanel));

			m_sBuilder.setLength(0);
			m_sBuilder.append("<html><center>"); // NOSONAR
			m_sBuilder.append(display.getDisplayWidth());
			m_sBuilder.append('*');
			m_sBuilder.append(display.getDisplayHeight());
			m_sBuilder.append("<br>");
			m_sBuilder.append(AppDictionnary.getString("GLOBAL_LABEL_REMOTE_ID"));
			m_sBuilder.append("");
			// The remote id must parse as an integer; it is shown one-based, so remote id "0" is
			// displayed as 1.
			int displayNumber = Integer.parseInt(display.getDisplayRemoteId()) + 1;
			m_sBuilder.append(displayNumber);
			m_sBuilder.append("</center></html>"); //NOSONAR
			jLabelDisplay = new JLabel(m_sBuilder.toString());
			jLabelDisplay.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelDisplay.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabelDisplay.setVerticalTextPosition(SwingConstants.BOTTOM);

			if (device.isDeviceOnLine())
				jLabelDisplay.setIcon(GlobalVarApp.iSCREEN_ON);
			else
				jLabelDisplay.setIcon(GlobalVarApp.iSCREEN_OFF);

			int iLine = 0;

			// The plan combo is used when the display is not in view mode and the navigation
			// module is licensed; otherwise the view slots are built.
			if (!display.isModeView() && AppLicence.isModuleNavigation()) {
				boolean bViewAuthorised = false;
				String sPlanId = display.getPlanId();

				if (!mapComboPlan.containsKey("-1"))
					mapComboPlan.put("-1", CBoxItemString.comboItem("-1", " -- "));

				(m_jComboBoxPlan [iCount]) = new JComboBox <>();
				AutoCompletion.enable(m_jComboBoxPlan [iCount]);
				m_jComboBoxPlan [iCount].addItem(mapComboPlan.get("-1"));

				for(Entry <String, String> entry : m_HashMapPlanModelData.entrySet()) {
					String key = entry.getKey();

					if(!mapComboPlan.containsKey(key))
						mapComboPlan.put(key, CBoxItemString.comboItem(key, entry.getValue()));

					CItemString item = mapComboPlan.get(key);

					(m_jComboBoxPlan [iCount]).addItem(item);
					if (sPlanId != null && !sPlanId.isEmpty() && sPlanId.equals (key)) {
						m_jComboBoxPlan [iCount].setSelectedItem(item);
						bViewAuthorised = true;
					}

					// Displays that belong to a wall get a disabled combo.
					if (display.getWallDisplayWallUUID() != null && !display.getWallDisplayWallUUID().isEmpty())
						m_jComboBoxPlan [iCount].setEnabled(false);
				}

				// A plan the user may not choose is shown alone, named from the full plan map, in
				// a disabled combo, so it can be seen but not changed.
				if (sPlanId != null && !bViewAuthorised && !sPlanId.isEmpty()) {
					(m_jComboBoxPlan [iCount]).removeAllItems();
					if(!mapComboPlan.containsKey(sPlanId)) {
						mapComboPlan.put(sPlanId, CBoxItemString.comboItem(sPlanId, m_HashMapPlanModelDataAll.get(sPlanId)));
					}

					CItemString item = mapComboPlan.get (sPlanId);
					(m_jComboBoxPlan [iCount]).addItem(item);
					(m_jComboBoxPlan [iCount]).setSelectedItem(item);
					(m_jComboBoxPlan [iCount]).setEnabled(false);
				}

				// A new listener is added each time the combo is rebuilt, after the selection is
				// set.
				m_jComboBoxPlan [iCount].addItemListener(new SelectComboPlan());
				
				jPanelDisplayView.add(new JSLLegend("VIEW_NAVIGATION_NUMBER"), "4,2");
				jPanelDisplayView.add(m_jComboBoxPlan [iCount], "6,2");
			} else {
				if(!mapComboView.containsKey("-1"))
					mapComboView.put("-1", CBoxItemString.comboItem("-1", " -- "));
				List<String> arrayView = display.getArrayView();
				int iSizeDisplayView = arrayView.size();

				// Fixed 12 slots, matching the second array dimension and the 13 content rows from
				// initTabDisplay.
				for (int iCount1 = 0; iCount1 < 12; iCount1++) {
					m_sBuilder.setLength(0);
					m_sBuilder.append(AppDictionnary.getString("GLOBAL_LABEL_VIEW_NUMBER"));
					m_sBuilder.append(iCount1 +1);
					m_sBuilder.append(" :");
					jLabelLegendeView = new JSLLegend(m_sBuilder.toString());
					m_jBShowView[iCount][iCount1] = new JSButton(GlobalVarApp.iPENCIL_SQUARE, "GLOBAL_EDIT", m_actionListenerShowView);
					m_jBShowView [iCount][iCount1].setVisible(false);

					(m_jComboBoxView [iCount][iCount1]) = new JComboBox <>();
					AutoCompletion.enable(m_jComboBoxView [iCount][iCount1]);
					(m_jComboBoxView [iCount][iCount1]).addItem(mapComboView.get("-1"));
					String sViewId = null;
					boolean bViewAuthorised = false;

					// Slots beyond the display's stored views start at " -- ".
					if (iSizeDisplayView > iCount1)
						sViewId = arrayView.get (iCount1);

					for(Entry <String, String> entry : m_HashMapViewUser.entrySet()) {
						String key = entry.getKey();
						if(!mapComboView.containsKey(key))
							mapComboView.put(key, CBoxItemString.comboItem(key, entry.getValue()));

						CItemString item = mapComboView.get(key);

						(m_jComboBoxView [iCount][iCount1]).addItem(item);
						// The edit button is shown only for a slot holding a view the user may
						// assign.
						if (sViewId != null && sViewId.equals(key)) {
							(m_jComboBoxView [iCount][iCount1]).setSelectedItem(item);
							m_jBShowView [iCount][iCount1].setVisible(true);
							bViewAuthorised = true;
						}
						if (display.getWallDisplayWallUUID() != null && !display.getWallDisplayWallUUID().isEmpty())
							m_jComboBoxView [iCount][iCount1].setEnabled(false);
					}

					// A view the user may not assign is shown alone, named from the full view map,
					// in a disabled combo.
					if (sViewId != null && !bViewAuthorised && !sViewId.isEmpty()) {
						(m_jComboBoxView [iCount][iCount1]).removeAllItems();
						if(!mapComboView.containsKey(arrayView.get (iCount1)))
							mapComboView.put(arrayView.get (iCount1), CBoxItemString.comboItem(arrayView.get (iCount1), m_HashMapViewAll.get(arrayView.get(iCount1))));
						
						CItemString item = mapComboView.get(arrayView.get (iCount1));

						(m_jComboBoxView [iCount][iCount1]).addItem(item);
						(m_jComboBoxView [iCount][iCount1]).setSelectedItem(item);
						(m_jComboBoxView [iCount][iCount1]).setEnabled(false);
					}

					(m_jComboBoxView [iCount][iCount1]).addItemListener(m_itemListenerComboView);
					// Slot k goes to row 2k, with the legend in column 4, the combo in 6 and the
					// edit button in 8, so the third slot (k = 2) uses row 4.
					m_sBuilder.setLength(0);
					m_sBuilder.append("4,");
					m_sBuilder.append(iLine);
					jPanelDisplayView.add(jLabelLegendeView, m_sBuilder.toString());
					m_sBuilder.setLength(0);
					m_sBuilder.append("6,");
					m_sBuilder.append(iLine);
					jPanelDisplayView.add(m_jComboBoxView [iCount][iCount1], m_sBuilder.toString());
					m_sBuilder.setLength(0);
					m_sBuilder.append("8,");
					m_sBuilder.append(iLine);

					if (isAllowControllerView)
						jPanelDisplayView.add(m_jBShowView [iCount][iCount1], m_sBuilder.toString());
					iLine += 2;
				}
			}

			// The radio pair is grouped so only one mode is selected; classic sits in row 2 and
			// navigation in row 4 of column 2.
			if (AppLicence.isModuleNavigation()) {
				m_jModePlan [iCount] = new JSRadioButton("VIEW_MODE_NAVIGATION");
				m_jModeView [iCount] = new JSRadioButton ("VIEW_MODE_CLASSIC");
				jButtonGroupLayer = new ButtonGroup();
				jButtonGroupLayer.add(m_jModePlan [iCount]);
				jButtonGroupLayer.add(m_jModeView [iCount]);
				if (display.isModeView())
					m_jModeView [iCount].setSelected(true);
				else
					m_jModePlan [iCount].setSelected(true);
				m_jModePlan [iCount].addActionListener(m_actionListenerDisplayMode);
				m_jModeView [iCount].addActionListener(m_actionListenerDisplayMode);
				jPanelDisplayView.add(m_jModePlan [iCount], "2,4");
				jPanelDisplayView.add(m_jModeView [iCount], "2,2");
			}
			// The display label spans column 0 over rows 0 to 7.
			jPanelDisplayView.add(jLabelDisplay, "0,0,0,7");
			jPanelDisplayView.setMinimumSize(dim50_50);
			jPanelBottom.add(jPanelDisplayView);
			jPanelBottom.repaint();
		}
	}

	// Updates the activation button on the event thread; its text names the action a click would
	// take, so an active device shows the DISABLE_DEVICE text.
	public void changeActiveDevice(boolean isActive) {
		if (isActive)
			SwingUtilities.invokeLater(() -> {
				m_jBActiveDevice.setBackgroundColor1(GlobalVarApp.COLOR_BG_ELEMENT_ACTIVE);
				m_jBActiveDevice.setText(AppDictionnary.getString("DISABLE_DEVICE"));
			});
		else
			SwingUtilities.invokeLater(() -> {
				m_jBActiveDevice.setBackgroundColor1(GlobalVarApp.COLOR_BG_ELEMENT_INACTIVE);
				m_jBActiveDevice.setText(AppDictionnary.getString("ACTIVATE_DEVICE"));
			});
	}

	// Stops polling: cancels the current task and the timer, and purge drops cancelled tasks from
	// the queue. runTask must be called to start again.
	@Override
	public void interrupt() {
		if (task != null) {task.cancel();}
		timerTask1.purge();
		timerTask1.cancel();

		if (AppLogger.getLogger().isInfoEnabled()) {
			m_sBuilder.setLength(0);
			m_sBuilder.append("[THREAD SCREEN]");
			m_sBuilder.append("FINISH");
			AppLogger.getLogger().info(m_sBuilder.toString());
		}
	}

	// Restarts polling on a new Timer thread, every 10 000 ms starting now. Each run copies
	// connection states from AppDevice into the devices whose state changed and counts connected
	// known devices; it then compares the server's UUID list with the map, fetches any unknown
	// device and adds it on the event thread, and finally queues initPane.
	@Override
	public void runTask() {
		timerTask1.cancel();
		timerTask1 = new Timer("MyTimerDeviceXML");
		if (AppLogger.getLogger().isInfoEnabled()) {
			m_sBuilder.setLength(0);
			m_sBuilder.append("[THREAD SCREEN]");
			m_sBuilder.append("START");
			AppLogger.getLogger().info(m_sBuilder.toString());
		}

		task = new TimerTask() {
			@Override
			public void run() {
				int count;
				List<String> hMapDeviceUUID;
				String UUID, id;
				boolean isConnect;
				Device device;
				DeviceUI deviceUI;
				Map <String, Boolean> devices;
				Entry <String, Boolean> NodeDevice;

				count = 0;
				devices = AppDevice.getElementsDevices();
				Iterator <Entry<String, Boolean>> iter = devices.entrySet().iterator();

				while (iter.hasNext()) {
					NodeDevice = iter.next();
					id = NodeDevice.getKey();
					if (m_HashMapDevice.containsKey(id)) {
						device = m_HashMapDevice.get(id);
						isConnect = NodeDevice.getValue();
						// Only a real change is written, that is when the stored online flag
						// differs from the reported one.
						if ((!device.isDeviceOnLine() && isConnect) || (device.isDeviceOnLine() && !isConnect)) {
							device.setDeviceOnline(isConnect);
							m_HashMapDeviceUI.get(id).setbDeviceOnLine(isConnect);
						}
						// Only devices present in the map are counted; unknown ids in the report
						// are ignored.
						if (isConnect)
							count++;
					}
				}

				// The queued label update reads the field when it runs on the event thread.
				if (iCountConnectedPlayer != count) {
					iCountConnectedPlayer = count;
					SwingUtilities.invokeLater(() -> jLCountConnectedPlayer.setText(String.valueOf(iCountConnectedPlayer)));
				}
				devices.clear();

				hMapDeviceUUID = RestSqlDevice.getDeviceGroupUUIDArray(AppVariables.getCurrentUser());

				// Only counts are compared: when the server lists as many UUIDs as the map holds,
				// the run ends here and initPane is not queued.
				if (hMapDeviceUUID.size() == m_HashMapDevice.size()) {
					hMapDeviceUUID.clear();
					return;
				}

				for (Iterator<String> iterator = hMapDeviceUUID.iterator(); iterator.hasNext();) {
					UUID = iterator.next();
					if (!m_HashMapDevice.containsKey(UUID)) {
						device = new Device();
						device.setDeviceUUID(UUID);
						// A null result from the server is skipped.
						device = RestSqlDevice.getDevice(device);
						if (device != null) {
							final String newUUID = UUID;
							final Device newDevice = device;
							// The maps change on the event thread, the same thread that builds the
							// lists from them; the new UUID is also appended to the all-devices
							// membership list.
							SwingUtilities.invokeLater(() -> {
								m_HashMapDevice.put(newUUID, newDevice);
								m_HashMapDeviceUI.put(newUUID, new DeviceUI(newDevice.getDeviceName()));
								m_HashMapDeviceGroupRelation.get(DEVICE_FILTER_ALL).add(newUUID);
							});
						}
					}
				}
				hMapDeviceUUID.clear();

				// Queued after the additions, so initPane sees the new devices.
				SwingUtilities.invokeLater(ControllerDevice.this::initPane);
			}
		};
		timerTask1.scheduleAtFixedRate(task, 0, 10000);
	}

	// Reacts only to SELECTED events, since a combo change also fires DESELECTED for the old item.
	private class Filter implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			if (ItemEvent.SELECTED != event.getStateChange())
				return;

			deviceActive = (m_comboFilterDevice.getSelectedIndex() == 1);
			initTab();
		}
	}

	// Handles a click on a device row on a worker thread: clicking the already selected row does
	// nothing; otherwise the previous row gets its normal colours back (inactive ones for invalid
	// devices), the selection moves to the clicked row's UUID and initPanelDeviceSelected shows
	// it.
	private class SelectDevice implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent arg0) {
			Executors.newSingleThreadExecutor().execute(() -> {
				JSPanelSelectList deviceSelected;
				String slastDeviceUUIDSelected = AppVariables.getDeviceUUIDSelected();

				deviceSelected = (JSPanelSelectList) arg0.getSource();
				if(!deviceSelected.getKey().equals(slastDeviceUUIDSelected)) {
					if (slastDeviceUUIDSelected != null) {
						if (!m_HashMapDevice.get(slastDeviceUUIDSelected).isDeviceValid())
							SwingUtilities.invokeLater(() -> {
								m_HashMapDevicePanel.get(slastDeviceUUIDSelected).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_INACTIVE);
								m_HashMapDeviceUI.get(slastDeviceUUIDSelected).getJLabelDeviceName().setForeground(GlobalVarApp.COLOR_FG_ELEMENT_INACTIVE);
							});
						else
							SwingUtilities.invokeLater(() -> {
								m_HashMapDevicePanel.get(slastDeviceUUIDSelected).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
								m_HashMapDeviceUI.get(slastDeviceUUIDSelected).getJLabelDeviceName().setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
							});
					}

					AppVariables.setDeviceUUIDSelected(deviceSelected.getKey());
					initPanelDeviceSelected();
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

	// Finds the clicked group row by matching the event source against the stored row panels. For
	// a different group it shows edit, erase, restart and update unless the entry is all devices,
	// recolours the previous and new rows, stores the selection and refilters the device list;
	// initTab then resets restart and update from the listed devices.
	private class SelectDeviceGroup implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent arg0) {
			Object sourceDisplaySelected;
			String sGroupDeviceUUIDSelected, sGroupDeviceUUID;
			boolean bAll;
			sourceDisplaySelected = arg0.getSource();
			sGroupDeviceUUIDSelected = AppVariables.getGroupeDeviceSelected();
			for (Entry<String, JComponent> entry : m_HashMapDeviceGroupPanel.entrySet()) {
				if (sourceDisplaySelected.equals(entry.getValue())) {
					sGroupDeviceUUID = entry.getKey();
					if (!sGroupDeviceUUID.equals(sGroupDeviceUUIDSelected)) {
						bAll = !sGroupDeviceUUID.equals(DEVICE_FILTER_ALL);

						jBEditGroup.setVisible(bAll);
						jBEraseGroup.setVisible(bAll);
						jBRestartGroupe.setVisible(bAll);
						jBUpdateGroupe.setVisible(bAll);

						// The previous group key must have entries in both row maps, as their
						// results are used without a null check.
						if (sGroupDeviceUUIDSelected != null) {
							m_HashMapDeviceGroupPanel.get(sGroupDeviceUUIDSelected).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
							m_HashMapDeviceGroupLabel.get(sGroupDeviceUUIDSelected).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
						}

						AppVariables.setGroupeDeviceSelected(sGroupDeviceUUID);
						m_HashMapDeviceGroupPanel.get(sGroupDeviceUUID).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
						m_HashMapDeviceGroupLabel.get(sGroupDeviceUUID).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
						initTab();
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

	// Saves, then logs; logMessage reads the selected device, which saving keeps in the map.
	private class SaveDeviceAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			saveDevice();
			logMessage("- Action = Alter - Device = ");
		}
	}

	// After confirmation, deletes the selected device on the server and locally, clears the
	// selection, hides the device buttons and rebuilds the list.
	private class EraseDevice implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_DEVICE_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (iResult != JOptionPane.YES_OPTION)
				return;

			// Logged before removal because logMessage reads the device from the map.
			logMessage("- Action = Delete - Device = ");
			RestSqlDevice.deleteDevice(m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected()));
			m_HashMapDevice.remove(AppVariables.getDeviceUUIDSelected());
			AppVariables.setDeviceUUIDSelected(null);
			m_jBVisibilityDevice.setVisible(false);
			jBRestart.setVisible(false);
			jBWhoIS.setVisible(false);
			jBEraseDevice.setVisible(false);
			jBPush.setVisible(false);
			initPane();
		}
	}

	// Runs a command on the selected device; sendPush, restart and updatePlayer ask for
	// confirmation first, while whois, blur and unblur skip the dialog.
	private class ActionPlayer implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String sCmd = e.getActionCommand(), sMessage = null;
			int iReturn = -1;

			switch (sCmd) {
				case "sendPush":
					sMessage = "MSG_DIALOGUE_PUSH_PLAYER";
					break;
				case "restart":
					sMessage = "MSG_DIALOGUE_RESTART_PLAYER";
					break;
				case "updatePlayer":
					sMessage = "MSG_DIALOGUE_UPDATE_PLAYER";
					break;
				default:
					break;
			}

			// For restart, a NO answer returns; for whois sMessage stays null and iReturn stays
			// -1, so the guard below is false.
			if (sMessage != null)
				iReturn = JSOptionDialog.jOConfirmDialog(sMessage, "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			// commands without a confirmation message run directly
			if (iReturn != JOptionPane.YES_OPTION && (sMessage != null || iReturn != -1))
				return;

			switch (sCmd) {
				case "updatePlayer":
					logMessage("- Action = Update - Device = ");
					// The update runs on a worker thread inside the progress indicator and resets
					// the file combo to its placeholder afterwards, which hides the update button
					// again.
					Executors.newSingleThreadExecutor().execute(() -> {
						AppDispatch.setIsProgressSubProcess(true, AppDictionnary.getString("MESSAGE_UPDATE_PLAYER") + " " + m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected()).getDeviceName());
						RestWsControllerClient.sendMacOsxUpdate(AppVariables.getDeviceUUIDSelected(),m_jComboUpdateList.getSelectedItem().toString());
						AppDispatch.setIsProgressSubProcess(false);
						m_jComboUpdateList.setSelectedIndex(0);
					});
					break;
				case "restart":
					logMessage("- Action = Restart - Device = ");
					RestWsControllerClient.sendLogout(AppVariables.getDeviceUUIDSelected());
					break;
				case "sendPush":
					logMessage("- Action = Send Push - Device = ");// NOSONAR
					AppVariables.getUserName();
					m_sBuilder.setLength(0);
					m_sBuilder.append("Message de test envoyé par : ");
					m_sBuilder.append(AppVariables.getUserName());
					// The push text carries the current user name.
					RestControllerNotification.sendPushToDevice(AppVariables.getDeviceUUIDSelected(), m_sBuilder.toString());
					break;
				case "whois":
					RestWsControllerClient.sendWhois(AppVariables.getDeviceUUIDSelected());
					break;
				case "blur":
					RestWsControllerClient.blurViews(AppVariables.getDeviceUUIDSelected(), true);
					break;
				case "unblur":
					RestWsControllerClient.blurViews(AppVariables.getDeviceUUIDSelected(), false);
					break;
				default:
					break;
			}
			// The sent message appears after every command that passed the guard, and for
			// updatePlayer it may show before the worker has finished.
			JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_CMD_SEND", null, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// Group version of the restart command: after confirmation it sends a logout to each device of
	// the selected group and logs each one; any other command only shows the sent message.
	private class ActionGroupPlayer implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String sCmd = e.getActionCommand(), sMessage = null;
			int iReturn = -1;

			if (sCmd.equals("restart"))
				sMessage = "MSG_DIALOGUE_RESTART_PLAYERS";

			if (sMessage != null)
				iReturn = JSOptionDialog.jOConfirmDialog(sMessage, "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (iReturn != JOptionPane.YES_OPTION && (sMessage != null || iReturn != -1))
				return;

			if (sCmd.equals("restart")) {
				String sGroupSelected = AppVariables.getGroupeDeviceSelected();
				if (m_HashMapDeviceGroupRelation.containsKey(sGroupSelected)) {
					for (Iterator <String> iterator = m_HashMapDeviceGroupRelation.get(sGroupSelected).iterator(); iterator.hasNext();) {
						String value = iterator.next();
						RestWsControllerClient.sendLogout(value);
						m_sBuilder.setLength(0);
						m_sBuilder.append("- Action = Restart - Device = ");
						// Each member UUID must be in m_HashMapDevice to build the log text.
						m_sBuilder.append(m_HashMapDevice.get(value).getDeviceUUID());
						m_sBuilder.append(':');
						m_sBuilder.append(m_HashMapDevice.get(value).getDeviceName());
						AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
					}
				}
			}
			JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_CMD_SEND", null, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// Validate button of the group update frame. NO closes the frame; YES starts a worker that
	// sends the file chosen in the group combo to each member of the selected group, logs each,
	// resets the combo and shows the sent message. The frame is closed while the worker runs.
	private class Update implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (JSOptionDialog.jOConfirmDialog("MSG_DIALOGUE_UPDATE_PLAYERS", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
				closeInternalFrame();
				return;
			}

			Executors.newSingleThreadExecutor().execute(() -> {
				AppDispatch.setIsProgressSubProcess(true, AppDictionnary.getString("MESSAGE_UPDATE_PLAYERS"));
				String sGroupSelected = AppVariables.getGroupeDeviceSelected();
				if (m_HashMapDeviceGroupRelation.containsKey(sGroupSelected)) {
					for (Iterator <String> iterator = m_HashMapDeviceGroupRelation.get(sGroupSelected).iterator(); iterator.hasNext();) {
						String value = iterator.next();

						m_sBuilder.setLength(0);
						m_sBuilder.append("- Action = Update - Device = ");
						m_sBuilder.append(m_HashMapDevice.get(value).getDeviceUUID());
						m_sBuilder.append(':');
						m_sBuilder.append(m_HashMapDevice.get(value).getDeviceName());
						RestWsControllerClient.sendMacOsxUpdate(value, m_jComboUpdateListGroupe.getSelectedItem().toString());
						AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
					}
				}
				AppDispatch.setIsProgressSubProcess(false);
				m_jComboUpdateListGroupe.setSelectedIndex(0);
				JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_CMD_SEND", null, JOptionPane.INFORMATION_MESSAGE);
			});
			closeInternalFrame();
		}
	}

	private class UpdateList implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only one internal frame at a time: the click is ignored while one is open.
			if (internalFrameIsOpen())
				return;

			jUpdateDevice();
		}
	}

	// Opens the group update frame with the combo reset to its placeholder. With a non-zero row
	// count GridLayout ignores the column count, so the four components share one row.
	public void jUpdateDevice() {
		m_jComboUpdateListGroupe.setSelectedIndex(0);
		GridLayout gridLayout = new GridLayout(1, 2);
		gridLayout.setHgap(2);
		gridLayout.setVgap(2);

		JPanel jpanel = new JPanel(gridLayout);
		jpanel.add(new JSLLegend("GLOBAL_LABEL_GROUPE_NAME"));
		jpanel.add(m_jComboUpdateListGroupe);
		jpanel.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new Update()));
		jpanel.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new Exit()));

		loadInternalFrame(jpanel, "TITLE_UPDATE_DEVICE", false);
	}

	// Finds the pressed edit button in the per-display slot grid, reads the view selected in the
	// same slot and opens the view controller on it; the " -- " entry "-1" is skipped. Null
	// buttons of plan-mode displays never equal the source.
	private class ShowView implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String sViewId;
			Object source = e.getSource();
			CItemString sViewIdTemp;

			for (int iCount = 0; iCount < m_jBShowView.length; iCount++) {
				for (int iCount2 = 0; iCount2 < m_jBShowView[iCount].length; iCount2++) {
					if (source.equals(m_jBShowView[iCount][iCount2])) {
						sViewIdTemp = (CItemString) (m_jComboBoxView[iCount][iCount2].getSelectedItem());
						sViewId = sViewIdTemp.getValue();

						if ("-1".equals(sViewId))
							continue;

						AppVariables.setViewSelected(sViewId, m_HashMapViewAll.get(sViewId));
						AppDispatch.changeProccess("ControllerView");
					}
				}
			}
		}
	}

	// Copies each display's radio state into its Display by index, then rebuilds the display
	// arrays and panels on a worker thread.
	private class DisplayMode implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			for (int iCount = 0; iCount < m_jModePlan.length; iCount++) {
				Display display = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected()).getArrayDisplay().get(iCount);
				display.setModePlan(m_jModePlan [iCount].isSelected());
				display.setModeView(m_jModeView [iCount].isSelected());
			}

			Executors.newSingleThreadExecutor().execute(() -> {
				loadPanelDisplayElement();
				loadPanelDisplay();
				jPanelCenter.revalidate();
			});
		}
	}

	// The single-device update button appears once a real file (index above 0) is chosen and hides
	// again on the placeholder.
	private class SelectComboUpdateFile implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent arg0) {
			if (arg0.getStateChange() != ItemEvent.SELECTED)
				return;
			
			m_jBUpdatePlayer.setVisible((m_jComboUpdateList.getSelectedIndex() != 0));
		}
	}

	// Applies the plan chosen in one display's combo: index 0 clears the plan; any other plan is
	// stored and the display's views are cleared, so a display holds a plan or views, not both.
	// The device is marked changed and the save button shown.
	private class SelectComboPlan implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent arg0) {
			if (arg0.getStateChange() != ItemEvent.SELECTED)
				return;

			Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());
			int iSizeDisplay = device.getArrayDisplay().size();
			String sPlanId;

			for (int iCount = 0; iCount < iSizeDisplay; iCount++) {
				if (m_jComboBoxPlan [iCount] == null || !m_jComboBoxPlan [iCount].equals(arg0.getSource()))
					continue;

				if (m_jComboBoxPlan [iCount].getSelectedIndex() == 0)
					device.getArrayDisplay().get(iCount).setPlanId(null);
				else {
					sPlanId = ((CItemString) (m_jComboBoxPlan [iCount]).getSelectedItem()).getValue();
					device.getArrayDisplay().get(iCount).setPlanId(sPlanId);
					device.getArrayDisplay().get(iCount).clearView();
				}

				device.setM_bChange(true);
				break;
			}
			jBSave.setVisible(device.isM_bChange());
		}
	}

	// Applies the view chosen in one slot to the display's view list and marks the device changed;
	// any change here also clears the plan id. The loops stop at the first matching combo.
	private class SelectComboView implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent arg0) {
			if (arg0.getStateChange() != ItemEvent.SELECTED)
				return;

			boolean isfinished = false;
			Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());
			int iSizeDisplay = device.getArrayDisplay().size();
			String sViewId;
			int sizeCombo;
			List<String> views;

			for (int iCount = 0; iCount < iSizeDisplay && !isfinished; iCount++) {
				sizeCombo = m_jComboBoxView [iCount].length;

				for (int iCount2 = 0; iCount2 < sizeCombo && !isfinished; iCount2++) {
					if (m_jComboBoxView [iCount][iCount2] != null && m_jComboBoxView [iCount][iCount2].equals(arg0.getSource())) {
						Display display = device.getArrayDisplay().get(iCount);
						views = display.getArrayView();

						// Clearing a slot removes an entry and shifts later ones: views [a, b, c]
						// with slot 1 cleared become [a, c]. A slot past the end removes the last
						// entry instead, when the list is not empty.
						if (m_jComboBoxView [iCount][iCount2].getSelectedIndex() == 0) {
							if (views.size() > iCount2)
								views.remove(iCount2);
							else if (!views.isEmpty())
								views.remove(views.size() - 1);
							
							m_jBShowView [iCount][iCount2].setVisible(false);
						} else {
							sViewId = ((CItemString) (m_jComboBoxView [iCount][iCount2]).getSelectedItem()).getValue();
							// A slot past the end appends, so choosing x in slot 5 on [a, b] gives
							// [a, b, x], stored third.
							if (views.size() -1 < iCount2)
								views.add(sViewId);
							else
								views.set(iCount2, sViewId);
							m_jBShowView [iCount][iCount2].setVisible(true);
						}

						device.setM_bChange(true);
						display.setPlanId(null);

						isfinished = true;
					}
				}
			}
			jBSave.setVisible(device.isM_bChange());
		}
	}

	// Stores the chosen week program id on the selected device and marks it changed. SELECTED
	// events are ignored; the work runs on DESELECTED, which JComboBox fires after its model
	// already holds the new item, so getSelectedItem returns the new choice.
	private class SelectComboSetting implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent arg0) {
			if (arg0.getStateChange() == ItemEvent.SELECTED && arg0.getSource().equals(m_comboDisplayWeekProgram))
				return;

			Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());

			device.setDeviceDisplayWeekProgram(Integer.parseInt (((CItemString)(m_comboDisplayWeekProgram).getSelectedItem()).getValue()));
			device.setM_bChange(true);
			jBSave.setVisible(device.isM_bChange());
		}
	}

	// Every key release in the description field, navigation keys included, copies its text into
	// the selected device and marks it changed.
	private class TextFieldKeyEvent implements KeyListener {
		@Override
		public void keyPressed(KeyEvent arg0) {}

		@Override
		public void keyReleased(KeyEvent arg0) {
			Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());

			device.setDeviceComment(m_formattedTextFieldDeviceDesc.getText());
			device.setM_bChange(true);
			jBSave.setVisible(true);
		}

		@Override
		public void keyTyped(KeyEvent arg0) {}
	}

	// Toggles the device's valid flag between 1 and 0, logs it, updates the button, writes the
	// device at once and sends it a logout; no save is needed.
	private class ChangeDeviceValidate implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());
			if (!device.isDeviceValid()) {
				device.setDeviceValid(1);
				logMessage("- Action = Enable - Device = ");
			} else {
				device.setDeviceValid(0);
				logMessage("- Action = Disable - Device = ");
			}
			changeActiveDevice(device.isDeviceValid());
			RestSqlDevice.updateDevice(device);
			RestWsControllerClient.sendLogout(device.getDeviceUUID());
		}
	}

	// Toggles the hidden flag between 0 and 1, sets the button to the opposite action and writes
	// only the hidden flag at once; unlike activation, no logout is sent.
	private class ChangeDeviceVisibility implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Device device = m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected());

			if (device.isDeviceHidden()) {
				device.setDeviceHidden (0);
				m_jBVisibilityDevice.setBackgroundColor1 (GlobalVarApp.COLOR_BG_ELEMENT_ACTIVE);
				m_jBVisibilityDevice.setText (AppDictionnary.getString("HIDE_DEVICE"));
				logMessage("- Action = visible - Device = ");
			} else {
				device.setDeviceHidden (1);
				m_jBVisibilityDevice.setBackgroundColor1 (GlobalVarApp.COLOR_BG_ELEMENT_INACTIVE);
				m_jBVisibilityDevice.setText (AppDictionnary.getString("VISIBLE_DEVICE"));
				logMessage("- Action = hidden - Device = ");
			}
			RestSqlDevice.updateDeviceHidden(device);
		}
	}

	
	// After confirmation, logs the group key and name, deletes the group, returns the selection to
	// all devices and reloads groups and both lists.
	private class EraseGroupDevice implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_DEVICE_GROUPE_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (iResult != JOptionPane.YES_OPTION)
				return;

			m_sBuilder.setLength(0);
			m_sBuilder.append("- Action = Delete - Groupe Device = ");
			m_sBuilder.append(AppVariables.getGroupeDeviceSelected());
			m_sBuilder.append(':');
			// The name is read before the delete, while the group is still in m_HashMapGroup.
			m_sBuilder.append(m_HashMapGroup.get(AppVariables.getGroupeDeviceSelected()));
			AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
			RestSqlDeviceGroup.deleteDeviceGroup(AppVariables.getGroupeDeviceSelected());
			// The selection must move before initPaneGroup, which equals-tests and highlights the
			// selected key.
			AppVariables.setGroupeDeviceSelected(DEVICE_FILTER_ALL);
			getDeviceGroup();
			initTab();
			initPaneGroup();
			revalidate();
		}
	}

	// Opens the group editor preloaded with the selected group's name and members, unless a frame
	// is already open.
	public class EditGroup implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (internalFrameIsOpen())
				return;

			isEdition = true;
			isNew = false;
			jListDevice();
		}
	}

	// Opens the group editor empty for a new group, unless a frame is already open.
	public class AddGroup implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (internalFrameIsOpen())
				return;

			isEdition = false;
			isNew = true;
			jListDevice();
		}
	}

	// Builds the editor frame: group name field, available devices on the left and group members
	// on the right, with validate and exit buttons. initListDevice runs first to fill the lists
	// for the current mode.
	public void jListDevice() {
		double [][] sizeListPanel = {{2, 300, 2, 300, 2}, {2, -2, 2, 300, 2}};

		initListDevice();

		m_JTextFieldGroupName = new JTextField();

		if (isEdition)
			m_JTextFieldGroupName.setText(m_HashMapGroup.get(AppVariables.getGroupeDeviceSelected()));

		JPanel jPanelName = new JPanel(new GridLayout(1, 2));
		jPanelName.add(new JSLLegend("GLOBAL_LABEL_GROUPE_NAME"));
		jPanelName.add(m_JTextFieldGroupName);

		JPanel jPanelOptionButton = new JPanel(new GridLayout(1, 2));
		jPanelOptionButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new SaveGroup()));
		jPanelOptionButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new Exit()));

		JComponent jPanelDevice = new JPanel(new TableLayout(sizeListPanel));
		jPanelDevice.add(new JSLLegend("LABEL_GROUP_LIST_DIVICE"), "1,1,3,1");
		jPanelDevice.add(m_jScrollDevice, "1,3");
		jPanelDevice.add(m_jScrollDeviceSelected, "3,3");
	
		JComponent jpanel = new JPanel(new BorderLayout());
		jpanel.add(jPanelName, BorderLayout.NORTH);
		jpanel.add(jPanelDevice, BorderLayout.CENTER);
		jpanel.add(jPanelOptionButton, BorderLayout.SOUTH);
		loadInternalFrame(jpanel, "", false);
	}

	// Closes the open frame and resets the editor mode flags.
	public class Exit implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			isEdition = false;
			isNew = false;
			closeInternalFrame();
		}
	}

	// With a non-empty name, an edit renames the group and replaces its memberships with the
	// right-hand list, while a new group is inserted and linked to that list; groups and lists are
	// then reloaded. The frame closes and the flags reset in every case, so an empty name saves
	// nothing.
	public class SaveGroup implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String sGroupSelected;
			if (!m_JTextFieldGroupName.getText().isEmpty()) {
				if (isEdition) {
					sGroupSelected = AppVariables.getGroupeDeviceSelected();
					GroupElementModel groupElementModel = new GroupElementModel();
					groupElementModel.setGroupId(sGroupSelected);
					groupElementModel.setGroupName(m_JTextFieldGroupName.getText());

					RestSqlDeviceGroup.updateDeviceGroup(groupElementModel);
					RestSqlDeviceGroup.deleteDeviceGroupRelation (sGroupSelected);
					RestSqlDeviceGroup.insertDeviceGroupRelation(sGroupSelected, m_arrayDeviceSelected);
				} else if (isNew) {
					sGroupSelected = RestSqlDeviceGroup.insertDeviceGroup(m_JTextFieldGroupName.getText());
					RestSqlDeviceGroup.insertDeviceGroupRelation (sGroupSelected, m_arrayDeviceSelected);
				}

				getDeviceGroup();
				initTab();
				initPaneGroup();
				revalidate();
			}
			isEdition = false;
			isNew = false;
			closeInternalFrame();
		}
	}

	// Fills the editor lists: the right side holds the selected group's members found in
	// m_HashMapDevice, empty for a new group, and the left side every other device. Names are
	// listed in the same order as the Device lists.
	public void initListDevice() {
		m_arrayDevice = new ArrayList<>();
		for (Entry<String, Device> device : m_HashMapDevice.entrySet())
			m_arrayDevice.add(device.getValue());

		Device deviceSelected;
		m_arrayDeviceSelected = new ArrayList<>();

		if (!isNew) {
			String sGroupSelected = AppVariables.getGroupeDeviceSelected();
			if (m_HashMapDeviceGroupRelation.get(sGroupSelected) != null) {
				for (String device : m_HashMapDeviceGroupRelation.get(sGroupSelected)) {
					if(m_HashMapDevice.containsKey(device)) {
						deviceSelected = m_HashMapDevice.get(device);
						m_arrayDeviceSelected.add(deviceSelected);
					}
				}
			}
		}
	
		m_arrayListDevice = new ArrayList<>();
		m_arrayListDeviceSelected = new ArrayList<>();

		List <Device> keydelete = new ArrayList<>();

		// Each device is checked against each member by UUID, so matching is by id, not by object.
		for (Device device : m_arrayDevice) {
			for (Device deviceSelected2 : m_arrayDeviceSelected) {
				if (device.getDeviceUUID().equals(deviceSelected2.getDeviceUUID()))
					keydelete.add(device);
			}
		}

		for (Iterator<Device> iterator = keydelete.iterator(); iterator.hasNext();) {
			Device keydeleted = iterator.next();
			m_arrayDevice.remove(keydeleted);
		}

		for(Device device: m_arrayDevice) {
			m_arrayListDevice.add(device.getDeviceName());
		}
		
		for(Device device2: m_arrayDeviceSelected) {
			m_arrayListDeviceSelected.add(device2.getDeviceName());
		}

		// The JLists get array copies of the name lists; the click handlers update both lists and
		// reset the list data.
		m_jListDevice = new JList<>(m_arrayListDevice.toArray());
		m_jListDevice.addMouseListener(new ClickEventListDeviceBdd());
		m_jListDeviceSelected = new JList<>(m_arrayListDeviceSelected.toArray());
		m_jListDeviceSelected.addMouseListener(new ClickEventListDeviceSelected());
		
		m_jScrollDevice.getViewport().removeAll();
		m_jScrollDevice.getViewport().add(m_jListDevice);
		m_jScrollDeviceSelected.getViewport().removeAll();
		m_jScrollDeviceSelected.getViewport().add(m_jListDeviceSelected);
	}

	// A double click with exactly one selected row moves that device to the member side: the entry
	// leaves both available lists at its index and the Device and its name are appended to the
	// member lists, then both JLists are refreshed. With index 2, m_arrayDevice.get(2) becomes the
	// last member.
	public class ClickEventListDeviceBdd implements MouseListener {
		public ClickEventListDeviceBdd() {
			super();
		}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			int[] iSelectedIndices;
			if (e.getClickCount() > 1 && 1 == m_jListDevice.getSelectedIndices().length) {
				iSelectedIndices = m_jListDevice.getSelectedIndices();
				for (int index: iSelectedIndices) {
					m_arrayDeviceSelected.add(m_arrayDevice.get(index));
					// remove(int) removes by position, keeping the name list aligned with the
					// Device list.
					m_arrayDevice.remove(index);

					m_arrayListDeviceSelected.add(m_arrayDeviceSelected.get(m_arrayDeviceSelected.size() -1).getDeviceName());
					m_arrayListDevice.remove(index);
					
					m_jListDevice.removeAll();
					m_jListDevice.setListData(m_arrayListDevice.toArray());	
					m_jListDeviceSelected.removeAll();
					m_jListDeviceSelected.setListData(m_arrayListDeviceSelected.toArray());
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

	// Reverse move: a double click on one member appends it to the available lists and removes it
	// at its index from both member lists.
	public class ClickEventListDeviceSelected implements MouseListener {
		public ClickEventListDeviceSelected() {
			super();
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			int[] iSelectedIndices;
			if (e.getClickCount() > 1 && 1 == m_jListDeviceSelected.getSelectedIndices().length) {
				iSelectedIndices = m_jListDeviceSelected.getSelectedIndices();
				for(int index: iSelectedIndices) {
					m_arrayDevice.add(m_arrayDeviceSelected.get(index));
					m_arrayDeviceSelected.remove(index);
					m_arrayListDevice.add(m_arrayDevice.get(m_arrayDevice.size()-1).getDeviceName());
					m_arrayListDeviceSelected.remove(index);
					m_jListDevice.removeAll();
					m_jListDevice.setListData(m_arrayListDevice.toArray());
					m_jListDeviceSelected.removeAll();
					m_jListDeviceSelected.setListData(m_arrayListDeviceSelected.toArray());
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

	// Logs an INFO entry "message uuid:name" for the selected device; the selected UUID must be in
	// m_HashMapDevice, which is why EraseDevice logs before removing it.
	public void logMessage(String sMessage) {
		m_sBuilder.setLength(0);
		m_sBuilder.append(sMessage);
		m_sBuilder.append(m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected()).getDeviceUUID());
		m_sBuilder.append(':');
		m_sBuilder.append(m_HashMapDevice.get(AppVariables.getDeviceUUIDSelected()).getDeviceName());
		AppVariables.insertLog ("INFO", getClass().getName(), m_sBuilder.toString());
	}

}
