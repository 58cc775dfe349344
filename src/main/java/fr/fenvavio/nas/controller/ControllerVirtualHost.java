/*
 * Lists the virtual hosts of the current group in a searchable table, and edits a virtual host's
 * definition as subsets of weighted operands, each operand being a host, a host service or another
 * virtual host. The constructor loads data through RestSqlVirtualHost and RestSqlGroup and ends in
 * initTab, which shows the table. The table's add and edit buttons select an entry in
 * m_arrayVirtualHost through m_iItemVirtualHostSelected, which every editor handler shares.
 * Opening an entry runs three steps: setRules parses its XML definition into m_arraySubset,
 * initListeHGS fills the host, service and virtual host pick lists, and initPaneVirtualHost lays
 * the subsets out. Every edit handler changes m_arraySubset, then relays out or calls getStats to
 * refresh the status light. Save serializes the subsets back to XML through getRules, then inserts
 * or updates the entry.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlVirtualHost;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.model.migrate.VirtualHostOperand;
import fr.fenvavio.nas.model.migrate.VirtualHostSubset;
import fr.fenvavio.nas.ui.application.JTableForm;
import fr.fenvavio.nas.ui.application.JTrafficLight;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonTab;
import fr.fenvavio.nas.ui.style.JSLDataArray;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.pelsator.model.nas.VirtualHostModel;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * La classe ControllerVirtualHost est le controlleur entre le modele de donnée et la vue.
 */
final class ControllerVirtualHost extends ControllerAppProcessDesktop {

	/**
	 * Virtual hosts of the current group, filled by initVirtualHost. Table rows, button indices
	 * and m_iItemVirtualHostSelected all index this list. newVectorVirtuelHost appends an unsaved
	 * entry, which runSave inserts because its id is empty.
	 */
	public List<VirtualHostModel> m_arrayVirtualHost;
	/**
	 * The same virtual hosts keyed by id. initPaneVirtualHost uses it to refresh the state and
	 * acknowledgement shown on virtual-host operands, and to hide the edit button of operands
	 * whose id is not in it.
	 */
	public Map<String, VirtualHostModel> m_mapVirtualHost;
	/**
	 * Subsets of the definition being edited. Each one becomes one "||"-separated term of the
	 * formula in getRules. setRules and newVectorVirtuelHost replace the list, and newSubset
	 * appends to it.
	 */
	public List<VirtualHostSubset> m_arraySubset;
	/**
	 * Tree of monitoring elements read on three levels: top-level entries, their children read as
	 * hosts, and the grandchildren read as services. initHGS builds it once in the constructor.
	 */
	public List<MonitoringElement> m_arrayHostGrp;
	/**
	 * Built once by initJButtonOption, then re-added to jPanelLeft each time the left panel is
	 * rebuilt, so its buttons and name field keep their listeners.
	 */
	public final JComponent m_jPanelOptionButton;

	/**
	 * Recreated by every initListeHGS call. Index 0 is the "all" entry, and index i > 0 stands for
	 * m_arrayHostGrp.get(i - 1).
	 */
	public JComboBox<String> m_jComboHostGroupOption;
	public JList<CItemString> m_jListHost;
	public final JSScrollPane m_jScrollPaneListHost = new JSScrollPane();
	public JList<CItemString> m_jListService;
	public final JSScrollPane m_jScrollPaneListService = new JSScrollPane();
	public JList<CItemString> m_jListVirtualHost;
	public final JSScrollPane m_jScrollPaneListVirtualHost = new JSScrollPane();

	/**
	 * Combo index kept across rebuilds: 0 means every entry, and any other value is one more than
	 * an index into m_arrayHostGrp.
	 */
	public int m_iItemHostGroupSelected;
	/**
	 * Index of the edited entry in m_arrayVirtualHost. ExitVirtualHost sets it to -1 when going
	 * back to the table.
	 */
	public int m_iItemVirtualHostSelected;

	public JTextField m_textFieldName;

	public JTrafficLight m_jLabelNLA;

	/**
	 * Set to true by every editing handler and reset by initTab. ExitVirtualHost asks for
	 * confirmation only when it is true.
	 */
	public boolean m_isChange;

	/**
	 * Converts between slider percentages and the fractional weights stored in the formula. A
	 * slider at 25 is written as 0.25, and 0.25 is read back as 25.
	 */
	final public static double dCoef = 100;
	/**
	 * Ids of virtual hosts that are operands of the loaded definition. setRules fills it, and
	 * initListeHGS leaves these hosts out of the virtual host pick list.
	 */
	public List<String> m_VirtualElementSelected = new ArrayList<String>();
	/**
	 * Single handler instances shared by every subset and operand panel. initPaneVirtualHost can
	 * then remove and re-add the same object on each relayout and leave exactly one registration.
	 */
	private final SelectRadioButtonOperand selectRadioButtonOperand = new SelectRadioButtonOperand();
	private final DeleteOperand deleteOperand = new DeleteOperand();
	private final MoveSliderOperand moveSliderOperand = new MoveSliderOperand();
	private final SelectlistHost selectlistHost = new SelectlistHost();
	private final ComboHostGroupe comboHostGroupe = new ComboHostGroupe();
	private final DeletedSubset deletedSubset = new DeletedSubset();
	private final EditVirtualHostView editVirtualHostView = new EditVirtualHostView();
	private final AddOperand addOperand = new AddOperand();
	private final Set100 set100 = new Set100();
	private final KeyListenerPercentage keySetPercentage = new KeyListenerPercentage();
	// Recherche
	public final Map<Integer, JComponent> jTextFieldSearch = new LinkedHashMap<Integer, JComponent>();

	/**
	 * Models behind the host, virtual host and service JLists. The JLists are recreated over these
	 * same models, so clearing a model empties whatever list is shown.
	 */
	public final DefaultListModel<CItemString> jListHost = new DefaultListModel<CItemString>();
	public final DefaultListModel<CItemString> jListHostVirtual = new DefaultListModel<CItemString>();
	public final DefaultListModel<CItemString> jListHostService = new DefaultListModel<CItemString>();

	/**
	 * Instancie un nouveau controller des hôtes virtuels.
	 */
	public ControllerVirtualHost() {
		m_jPanelOptionButton = new JPanel();
		// Recherche
		Focus focus = new Focus();
		// Both search fields share one key listener and one focus listener.
		KeyFilter keyFilter = new KeyFilter();
		final JTextField search1 = new JTextField();
		search1.addKeyListener(keyFilter);
		search1.addFocusListener(focus);
		final JTextField search2 = new JTextField();
		search2.addKeyListener(keyFilter);
		search2.addFocusListener(focus);
		// Keys 0 to 4 match the table's five columns in order, which the LinkedHashMap preserves.
		// Only column 1 (name) and column 2 (last check) get a search field; the null entries give
		// the other columns none.
		jTextFieldSearch.put(0, null);
		jTextFieldSearch.put(1, search1);
		jTextFieldSearch.put(2, search2);
		jTextFieldSearch.put(3, null);
		jTextFieldSearch.put(4, null);
		// Data must load before anything is built. initTab runs last because it reads
		// m_arrayVirtualHost and the search fields and resets jPanelLeft to the add button.
		initVirtualHost();
		initJButtonOption();
		initHGS();
		initTab();
	}

	public void initVirtualHost() {
		// The list and the map come from two separate calls for the same group. ExitVirtualHost
		// calls this again to drop unsaved edits by reloading both.
		m_arrayVirtualHost = RestSqlVirtualHost.getVirtualHost(AppVariables.getCurrentGroup());
		m_mapVirtualHost = RestSqlVirtualHost.getVirtualHostMapList(AppVariables.getCurrentGroup());
	}

	/**
	 * Administrators get the full tree from AppMonitoring. Other users get their group's host
	 * groups, followed by any group host whose object id is not already a top-level id. If both
	 * queries return nothing, the empty list created first is kept.
	 */
	private void initHGS() {
		m_arrayHostGrp = new ArrayList<MonitoringElement>();
		if (!AppVariables.isbIsGroupAdmin()) {
			List<MonitoringElement> arrayBufferHostGrp = RestSqlGroup.getHostGroupToGroup(AppVariables.getCurrentGroup());
			List<MonitoringElement> arrayBufferHost = RestSqlGroup.getHostService(AppVariables.getCurrentGroup());
			int size = arrayBufferHost.size();
			int size2 = arrayBufferHostGrp.size();

			// When host groups exist, m_arrayHostGrp is the very list returned for them, so the
			// additions below go into that list.
			if (size2 > 0) {
				m_arrayHostGrp = arrayBufferHostGrp;
			} else if (size > 0) {
				m_arrayHostGrp = arrayBufferHost;
			}
			// Each host is compared with every top-level id, and only unmatched hosts are
			// appended. With ids {A, B} for groups and {B, C} for hosts, the result is A, B, C.
			if (size2 > 0) {
				int iCount = 0;
				while (iCount < size) {
					boolean bTest = false;
					int iCount2 = 0;
					while (iCount2 < size2) {
						if (arrayBufferHost.get(iCount).getM_sObjectId().equals(arrayBufferHostGrp.get(iCount2).getM_sObjectId())) {
							bTest = true;
						}
						iCount2++;
					}
					if (!bTest) {
						m_arrayHostGrp.add(arrayBufferHost.get(iCount));
					}
					iCount++;
				}
			}
		} else {
			m_arrayHostGrp = AppMonitoring.getListHostgroupsHostsServices(null);
		}
	}

	/**
	 * Rebuilds the left editor panel: the group combo, the host list for the chosen group, an
	 * empty service area and the virtual host candidates. It reads m_iItemHostGroupSelected,
	 * m_iItemVirtualHostSelected and m_VirtualElementSelected, so callers set those first.
	 */
	public void initListeHGS() {
		String sHostGroupName = "";
		int countHostGroupe = 0;
		m_jComboHostGroupOption = new JComboBox<String>();
		m_jComboHostGroupOption.addItem(AppDictionnary.getString("COMBO_ITEM_ALL"));
		int size = m_arrayHostGrp.size();
		while(countHostGroupe < size) {
			m_sBuilder.setLength(0);
			// Each name is wrapped in html tags so the Swing combo renders it as HTML.
			m_sBuilder.append("<html>");
			m_sBuilder.append(m_arrayHostGrp.get(countHostGroupe).getM_sObjectName());
			m_sBuilder.append("</html>");
			sHostGroupName = m_sBuilder.toString();
			m_jComboHostGroupOption.addItem(sHostGroupName);
			countHostGroupe++;
		}
		// Hosts are de-duplicated by name across groups, and the first occurrence wins. Two hosts
		// with the same name but different ids therefore appear once, with the id of the first.
		ArrayList<String> arrayHost = new ArrayList<String>();
		jListHost.clear();
		int iItemHost = 0;
		if (m_iItemHostGroupSelected == 0) {
			int iLength = size;
			for (int iCount = 0; iCount < iLength; iCount++) {
				int iLength2 = m_arrayHostGrp.get(iCount).getElementsChilds().size();
				for (int iCount2 = 0; iCount2 < iLength2; iCount2++) {
					if (!arrayHost.contains(m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getM_sObjectName())) {
						arrayHost.add(m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getM_sObjectName());
						jListHost.add(iItemHost, CBoxItemString.comboItem(m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getM_sObjectId(), m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getM_sObjectName()));
						iItemHost++;
					}
				}
			}
		} else {
			// The combo is new and has no listener yet, so setting its index here fires no
			// ItemEvent back into comboHostGroupe.
			m_jComboHostGroupOption.setSelectedIndex(m_iItemHostGroupSelected);
			int iLength2 = m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().size();
			for (int iCount = 0; iCount < iLength2; iCount++) {
				if (!arrayHost.contains(m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getM_sObjectName())) {
					arrayHost.add(m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getM_sObjectName());
					jListHost.add(iItemHost, CBoxItemString.comboItem(m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getM_sObjectId(), m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getM_sObjectName()));
					iItemHost++;
				}
			}
		}		
		m_jListHost = new JList<CItemString>(jListHost);
		m_jScrollPaneListHost.getViewport().removeAll();
		m_jScrollPaneListHost.getViewport().add(m_jListHost);

		// The host JList was just recreated with no selection, so the service area is emptied
		// until SelectlistHost fills it again.
		m_jScrollPaneListService.getViewport().removeAll();
		m_jListHost.addListSelectionListener(selectlistHost);

		int iItemHostVitual = 0;
		jListHostVirtual.clear();
		int iLength = m_arrayVirtualHost.size();
		// Leaves out the entry being edited, so a virtual host cannot be added to itself. It also
		// leaves out virtual hosts already used in the loaded definition.
		if (m_VirtualElementSelected != null) {
			for (int iCount = 0; iCount < iLength; iCount++) {
				if ((m_iItemVirtualHostSelected != iCount) && (!m_VirtualElementSelected.contains(m_arrayVirtualHost.get(iCount).getVirtualHostId()))) {
					jListHostVirtual.add(iItemHostVitual, CBoxItemString.comboItem(m_arrayVirtualHost.get(iCount).getVirtualHostId(), m_arrayVirtualHost.get(iCount).getVirtualHostName()));
					iItemHostVitual++;
				}
			}
		}
		m_jListVirtualHost = new JList<CItemString>(jListHostVirtual);
		m_jScrollPaneListVirtualHost.getViewport().removeAll();
		m_jScrollPaneListVirtualHost.getViewport().add(m_jListVirtualHost);

		// In TableLayout, -2 means preferred size and positive values are pixels. Rows 8, 10 and
		// 12 give the three lists 200 pixels each, and column 1 holds every component between
		// 2-pixel margins.
		final double[][] sizePanel = { { 2, -2, 2 }, { 2, -2, 2, -2, -2, -2, -2, -2, 200, -2, 200, -2, 200, 2 } };
		jPanelLeft.removeAll();
		jPanelLeft.setLayout(new TableLayout(sizePanel));

		jPanelLeft.add(m_jPanelOptionButton, "1,1");
		jPanelLeft.add(new JSLLegend("LABEL_LIST_HOST", JLabel.LEFT), "1,6");
		jPanelLeft.add(m_jComboHostGroupOption, "1,7");
		jPanelLeft.add(m_jScrollPaneListHost, "1,8");
		jPanelLeft.add(new JSLLegend("LABEL_LIST_SERVICE", JLabel.LEFT), "1,9");
		jPanelLeft.add(m_jScrollPaneListService, "1,10");
		jPanelLeft.add(new JSLLegend("LABEL_LIST_VIRTUAL_HOST", JLabel.LEFT), "1,11");
		jPanelLeft.add(m_jScrollPaneListVirtualHost, "1,12");
		// Attached last, after all programmatic selection, so only user changes reach
		// comboHostGroupe.
		m_jComboHostGroupOption.addItemListener(comboHostGroupe);
	}

	/**
	 * Rebuilds the table view from m_arrayVirtualHost, filtered by the search fields. It also
	 * clears m_isChange and replaces the left panel with the add button, which is how
	 * ExitVirtualHost and DeleteVirtualHost return to or refresh the list.
	 */
	@Override
	public void initTab() {

		m_isChange = false;
		int size = m_arrayVirtualHost.size();

		final String[] header = { "", "HEADER_LABEL_NAME", "HEADER_LABEL_CHECK", "HEADER_LABEL_DEFINITION", "HEADER_LABEL_ACTION" };
		final ArrayList<ArrayList<JComponent>> jComponent = new ArrayList<ArrayList<JComponent>>();
		final DeleteVirtualHost deleteVirtualHost = new DeleteVirtualHost();
		final EditVirtualHost editVirtualHost = new EditVirtualHost();
		// Permissions are looked up by the class's simple name together with an action key; edit,
		// erase and add each control one button.
		final boolean bEdit = AppVariables.isAllow(this.getClass().getSimpleName(), "edit");
		final boolean bErase = AppVariables.isAllow(this.getClass().getSimpleName(), "erase");
		final LinkedHashMap<Integer, String> jStringFieldSearch = new LinkedHashMap<Integer, String>();

		int iCount = 0;
		int iCount1 = 0;
		// Converts each search widget into an upper-cased string keyed by its position, which
		// matches the column key. null entries pass neither instanceof test, so only keys 1 and 2
		// receive a value, and those are the two keys read below.
		for (Map.Entry<Integer, JComponent> entry : jTextFieldSearch.entrySet()) {
			if (entry.getValue() instanceof JTextField) {
				final JTextField jTextField = (JTextField) entry.getValue();
				if (jTextField != null) {
					jStringFieldSearch.put(iCount1, jTextField.getText().toUpperCase(AppDictionnary.getLocale()));
				} else {
					jStringFieldSearch.put(iCount1, "");
				}
			} else if (entry.getValue() instanceof JComboBox<?>) {
				final JComboBox<?> jComboBox = (JComboBox<?>) entry.getValue();
				final String value = jComboBox.getSelectedItem().toString();
				if (!value.isEmpty()) {
					jStringFieldSearch.put(iCount1, value.toUpperCase(AppDictionnary.getLocale()));
				} else {
					jStringFieldSearch.put(iCount1, "");
				}
			}
			iCount1++;
		}

		while (iCount < size) {
			boolean isValide = true;
			// A row is kept when each non-empty filter is a substring of its column, compared
			// after upper-casing both in the dictionary locale. For example, "web" becomes "WEB"
			// and matches "MyWebHost".
			if (!jStringFieldSearch.get(1).isEmpty() && !m_arrayVirtualHost.get(iCount).getVirtualHostName().toUpperCase(AppDictionnary.getLocale()).contains(jStringFieldSearch.get(1))) {
				isValide = false;
			} else if (!jStringFieldSearch.get(2).isEmpty() && !m_arrayVirtualHost.get(iCount).getVirtualHostLastCheck().toUpperCase(AppDictionnary.getLocale()).contains(jStringFieldSearch.get(2))) {
				isValide = false;
			}

			if (isValide) {
				JComponent jPanelAction = new JPanel();
				if (bEdit) {
					// iCount is the index into m_arrayVirtualHost, not the row's position in the
					// filtered table. The edit and delete handlers parse an int from the button's
					// action command and use it as that index.
					jPanelAction.add(new JSButtonTab(editVirtualHost, GlobalVarApp.iPENCIL_SQUARE_O, iCount));
				}
				if (bErase) {
					jPanelAction.add(new JSButtonTab(deleteVirtualHost, GlobalVarApp.iTRASH, iCount));
				}

				final ArrayList<JComponent> jPanelComponent = new ArrayList<JComponent>();
				jPanelComponent.add(new JTrafficLight(m_arrayVirtualHost.get(iCount).getVirtualHostCurrentState(), m_arrayVirtualHost.get(iCount).getVirtualHostProblemHasBeenAcknowledged()));
				jPanelComponent.add(new JSLDataArray(m_arrayVirtualHost.get(iCount).getVirtualHostName()));
				jPanelComponent.add(new JSLDataArray(m_arrayVirtualHost.get(iCount).getVirtualHostLastCheck()));
				// The definition column shows a blank cell when a definition exists and "N/A" when
				// it is null or empty.
				if ((m_arrayVirtualHost.get(iCount).getVirtualHostDefinition() != null) && (!m_arrayVirtualHost.get(iCount).getVirtualHostDefinition().isEmpty())) {
					jPanelComponent.add(new JSLDataArray(" "));
				} else {
					jPanelComponent.add(new JSLDataArray("N/A"));
				}

				jPanelComponent.add(jPanelAction);
				jComponent.add(jPanelComponent);
			}
			iCount++;
		}

		JTableForm.getJTableSearch(jPanelCenter, header, jTextFieldSearch, jComponent);

		// The left panel becomes a single 40x40 cell for the add button, which appears only with
		// the add permission.
		double[][] sizePanel = { { 2, 40, 2, 40, 2 }, { 2, 40, 2 } };
		jPanelLeft.removeAll();
		jPanelLeft.setLayout(new TableLayout(sizePanel));

		if (AppVariables.isAllow(this.getClass().getSimpleName(), "add")) {
			jPanelLeft.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new AddVirtualHost()), "1,1");
		}

		buildContentPane();
	}

	// Init du panneau central listant l'ensemble des lignes
	public void initPaneVirtualHost() {
		// Preconditions: m_arraySubset is not null and m_iItemVirtualHostSelected points at an
		// existing entry. The method stacks the subset panels vertically with alternating
		// backgrounds, re-wires their handlers, recomputes each subset's total, then refreshes the
		// status light.
		m_textFieldName.setText(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostName());
		jPanelCenter.removeAll();
		// With a null layout the setBounds calls below fix each panel's position. The preferred
		// size set at the end tells the enclosing scroll area how far the content extends.
		jPanelCenter.setLayout(null);
		int iY = 0;
		Color colorBg = null;

		final int iWitdhScreen = ((Dimension) Toolkit.getDefaultToolkit().getScreenSize()).width;
		final int size = m_arraySubset.size();
		for (int iCount = 0; iCount < size; iCount++) {
			// Even indices get COLOR_BACKGROUD_MAIN_2 and odd indices get COLOR_BACKGROUD_MAIN, so
			// adjacent subsets differ.
			if ((iCount % 2) == 0) { // ligne impaire
				colorBg = GlobalVarApp.COLOR_BACKGROUD_MAIN_2;
			} else {
				colorBg = GlobalVarApp.COLOR_BACKGROUD_MAIN;
			}
			int iHeight = 0;
			int iSumOfWeights = 0;
			final int size2 = m_arraySubset.get(iCount).m_arrayJPanelOperand.size();
			for (int iCount2 = 0; iCount2 < size2; iCount2++) {
				final VirtualHostOperand virtualHostOperand = m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2);
				virtualHostOperand.m_jSliderValue.setBackground(colorBg);
				virtualHostOperand.setBackground(colorBg);
				iHeight = iHeight + ((Dimension) virtualHostOperand.getPreferredSize()).height;

				// This method runs after every edit on the same panels. Removing each handler
				// before adding it keeps one registration per component; without it each click
				// would run the handler once per earlier relayout.
				virtualHostOperand.m_jButtonDelete.removeActionListener(deleteOperand);
				virtualHostOperand.m_JRadioButtonOk.removeActionListener(selectRadioButtonOperand);
				virtualHostOperand.m_JRadioButtonDown.removeActionListener(selectRadioButtonOperand);
				virtualHostOperand.m_JRadioButtonWarning.removeActionListener(selectRadioButtonOperand);
				virtualHostOperand.m_jSliderValue.removeMouseListener(moveSliderOperand);

				virtualHostOperand.m_jButtonDelete.addActionListener(deleteOperand);
				virtualHostOperand.m_JRadioButtonOk.addActionListener(selectRadioButtonOperand);
				virtualHostOperand.m_JRadioButtonDown.addActionListener(selectRadioButtonOperand);
				virtualHostOperand.m_JRadioButtonWarning.addActionListener(selectRadioButtonOperand);
				virtualHostOperand.m_jSliderValue.addMouseListener(moveSliderOperand);

				virtualHostOperand.m_JRadioButtonOk.setBackground(colorBg);
				virtualHostOperand.m_JRadioButtonDown.setBackground(colorBg);
				virtualHostOperand.m_JRadioButtonWarning.setBackground(colorBg);
				// A virtual-host operand gets an edit button that opens that virtual host. If its
				// id is missing from m_mapVirtualHost, the button is hidden and its traffic light
				// disabled instead of showing stale state.
				if (virtualHostOperand.m_bIsVirtualHost) {
					virtualHostOperand.m_jButtonEditVirtualHost.removeActionListener(editVirtualHostView);
					virtualHostOperand.m_jButtonEditVirtualHost.addActionListener(editVirtualHostView);
					if (m_mapVirtualHost.containsKey(virtualHostOperand.m_sOperandId)) {
						virtualHostOperand.m_jButtonEditVirtualHost.removeActionListener(editVirtualHostView);
						virtualHostOperand.m_jButtonEditVirtualHost.addActionListener(editVirtualHostView);
						virtualHostOperand.JTrafficLight.setAck(m_mapVirtualHost.get(virtualHostOperand.m_sOperandId).getVirtualHostProblemHasBeenAcknowledged());
						virtualHostOperand.JTrafficLight.setStatus(m_mapVirtualHost.get(virtualHostOperand.m_sOperandId).getVirtualHostCurrentState());
					} else {
						virtualHostOperand.m_jButtonEditVirtualHost.setVisible(false);
						virtualHostOperand.JTrafficLight.setM_bEnabled(false);
					}
				}
				// The running sum is written to the label after each operand, so the text left at
				// the end is the subset total. Below 100 it is red, otherwise green: weights 30
				// and 50 give a red "80%", while 60 and 50 give a green "110%".
				iSumOfWeights = iSumOfWeights + virtualHostOperand.m_jSliderValue.getValue();
				if (iSumOfWeights < 100) {
					m_arraySubset.get(iCount).m_jLabelValue.setForeground(GlobalVarApp.COLOR_BG_DANGER);
				} else {
					m_arraySubset.get(iCount).m_jLabelValue.setForeground(GlobalVarApp.COLOR_BG_SUCCES);
				}

				m_sBuilder.setLength(0);
				m_sBuilder.append(iSumOfWeights);
				m_sBuilder.append('%');
				m_arraySubset.get(iCount).m_jLabelValue.setText(m_sBuilder.toString());
			}
			m_arraySubset.get(iCount).setBackground(colorBg);
			// Panel height is the sum of the operands' preferred heights, plus the delete button's
			// height, plus 10 pixels; the width is the screen width. The next panel starts lower
			// by this panel's preferred height.
			m_arraySubset.get(iCount).setBounds(5, iY + 5, iWitdhScreen, iHeight + ((Dimension) m_arraySubset.get(iCount).m_jButtonDeleteSubset.getPreferredSize()).height + 10);
			iY = iY + (((Dimension) m_arraySubset.get(iCount).getPreferredSize()).height);
			jPanelCenter.add(m_arraySubset.get(iCount));
		}
		getStats();
		
		// Content size comes from the first subset's preferred width and the stacked height, each
		// with 20 pixels of margin. With no subsets the previous preferred size is left as it is.
		if (size > 0) {
			jPanelCenter.setPreferredSize(new Dimension(((Dimension) m_arraySubset.get(0).getPreferredSize()).width + 20, iY + 20));
		}
		buildContentPane();
	}

	/**
	 * Revalidates and repaints this component after the children of the inherited panels have been
	 * replaced.
	 */
	public void buildContentPane() {
		revalidate();
		repaint();
	}

	/**
	 * Initialise le panneau des boutons d'option (enregistrer, quitter, ajout
	 * de sous-ensemble, état et nom de l'hôte virtuel).
	 */
	private void initJButtonOption() {
		// The status light starts at state 0 with no acknowledgement, and getStats updates it
		// after each edit.
		m_jLabelNLA = new JTrafficLight(0, 0);
		m_jLabelNLA.setPreferredSize(new Dimension(60, 50));

		// Two equal fill columns (-1) separated by a 2-pixel gap; the name legend and field span
		// both columns on rows 6 and 8.
		final double[][] sizeJPanel = { { -1, 2, -1 }, { -2, 2, -2, 2, -2, 2, -2, 2, -2 } };
		m_jPanelOptionButton.removeAll();
		m_jPanelOptionButton.setLayout(new TableLayout(sizeJPanel));
		m_jPanelOptionButton.add(new JSButton(GlobalVarApp.iSAVE, "GLOBAL_SAVE", new Save()), "0,0");
		m_jPanelOptionButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitVirtualHost()), "2,0");
		m_jPanelOptionButton.add(new JSButton(GlobalVarApp.iPLUS_20, "TOOL_TIP_ADD_SUBSET", new AddSubset()), "0,2");

		m_jPanelOptionButton.add(m_jLabelNLA, "0,4");

		m_jPanelOptionButton.add(new JSLLegend("LABEL_FIELD_VIRTUAL_HOST_NAME", JLabel.LEFT), "0,6,2,6");
		m_textFieldName = new JTextField();
		// A single listener copies the typed name into whichever entry is selected when the key is
		// released.
		m_textFieldName.addKeyListener(new TextFieldKeyEvent());
		m_jPanelOptionButton.add(m_textFieldName, "0,8,2,8");

	}

	/**
	 * Starts the editor on a new, unsaved virtual host. It is appended and selected so all
	 * handlers can reach it through m_iItemVirtualHostSelected, and it begins with no subsets.
	 * runSave later inserts it because its id is empty.
	 */
	public void newVectorVirtuelHost() {
		final VirtualHostModel objvirtualHost = new VirtualHostModel();

		m_arrayVirtualHost.add(objvirtualHost);
		m_iItemVirtualHostSelected = m_arrayVirtualHost.size() - 1;
		m_arraySubset = new ArrayList<VirtualHostSubset>();
		initListeHGS();
		initPaneVirtualHost();
	}

	private class AddVirtualHost implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			newVectorVirtuelHost();
		}
	}

	private class DeleteVirtualHost implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// The action command carries the entry's index in m_arrayVirtualHost, set when initTab
			// built the row.
			final JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
			int iCount = Integer.parseInt(jsButtonTab.getActionCommand());
			int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_VIRTUAL_HOST_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// JOptionPane.YES_OPTION and OK_OPTION are both 0, so answering yes passes this test.
			if (iResult == JOptionPane.OK_OPTION) {
				// Saved entries are deleted on the server and logged before removal, since the log
				// text reads the entry. Entries with an empty id were never saved and are only
				// dropped from the list.
				if (!m_arrayVirtualHost.get(iCount).getVirtualHostId().isEmpty()) {
					RestSqlVirtualHost.deleteVirtualHost(m_arrayVirtualHost.get(iCount).getVirtualHostId(), true);

					m_sBuilder.setLength(0);
					m_sBuilder.append("- Action = Delete - VirtualHost = ");
					m_sBuilder.append(m_arrayVirtualHost.get(iCount).getVirtualHostId());
					m_sBuilder.append(':');
					m_sBuilder.append(m_arrayVirtualHost.get(iCount).getVirtualHostName());
					AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

					m_arrayVirtualHost.remove(iCount);
					initTab();
				} else {
					m_arrayVirtualHost.remove(iCount);
					initTab();
				}
			}
		}
	}

	private class EditVirtualHost implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			final JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
			// setRules must run first: it fills m_VirtualElementSelected, which initListeHGS reads
			// to filter candidates, and m_arraySubset, which initPaneVirtualHost lays out.
			m_iItemVirtualHostSelected = Integer.parseInt(jsButtonTab.getActionCommand());
			setRules(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostDefinition());
			initListeHGS();
			initPaneVirtualHost();
		}
	}

	private class EditVirtualHostView implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {			
			// Fired by an operand's edit button inside the editor. The action command is compared
			// with each virtual host id, and the last match becomes the selection. With no match
			// the selection keeps the current index, so the current entry is reloaded from its
			// stored definition.
			final JSButton jsButtonTab = (JSButton) event.getSource();
			String id = jsButtonTab.getActionCommand();
			int icount = 0;
			for(VirtualHostModel virtualHost : m_arrayVirtualHost)
			{
				if(virtualHost.getVirtualHostId().equals(id))
				{
					m_iItemVirtualHostSelected = icount;
				}
				icount++;
			}

			// Switching entries replaces m_arraySubset through setRules without asking, so unsaved
			// subset edits of the previous entry are discarded.
			setRules(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostDefinition());
			initListeHGS();
			initPaneVirtualHost();
		}
	}

	private class ExitVirtualHost implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Starts at 0, which equals OK_OPTION, so with no pending change the editor closes
			// without a dialog. With changes, only a yes answer closes it.
			int iResult = 0;
			if (m_isChange) {
				iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			}
			if (iResult == JOptionPane.OK_OPTION) {
				// An entry with an empty id stays in the list here, but initVirtualHost then
				// replaces the whole list from the server either way. That also drops local edits
				// such as a changed name.
				if (!m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostId().isEmpty()) {
					m_arrayVirtualHost.remove(m_iItemVirtualHostSelected);
				}
				m_iItemVirtualHostSelected = -1;
				initVirtualHost();
				initTab();
			}
		}
	}

	private class ComboHostGroupe implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// only the second is handled. initListeHGS builds a new combo, which receives this
			// same listener.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				m_iItemHostGroupSelected = m_jComboHostGroupOption.getSelectedIndex();
				initListeHGS();
				buildContentPane();
			}
		}
	}

	private class SelectlistHost implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Only the final, non-adjusting event is handled, so mouse and keyboard selections
			// both update the service list.
			if (!event.getValueIsAdjusting()) {
				jListHostService.clear();
				int iItemService = 0;

				// Services are listed only when exactly one host is selected. With zero or several
				// hosts selected the service area is emptied, because a service operand needs one
				// host.
				if (m_jListHost.getSelectedIndices().length == 1) {

					int iItemHost = m_jListHost.getSelectedIndices()[0];
					final CItemString item = jListHost.get(iItemHost);
					// When a specific group is chosen, the host is looked up only among that
					// group's children. With the "all" entry, groups are scanned in order and the
					// first host whose id matches is used, with isFind ending both loops.
					if (m_iItemHostGroupSelected != 0) {
						int iLength = m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().size();
						for (int iCount = 0; iCount < iLength; iCount++) {
							if (m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getM_sObjectId().equals(item.getValue())) {
								iItemService = 0;
								int iLength2 = m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getElementsChilds().size();
								for (int iCount2 = 0; iCount2 < iLength2; iCount2++) {
									jListHostService.add(iItemService, CBoxItemString.comboItem(m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getElementsChilds().get(iCount2).getM_sObjectId(), m_arrayHostGrp.get(m_iItemHostGroupSelected - 1).getElementsChilds().get(iCount).getElementsChilds().get(iCount2).getM_sObjectName()));
									iItemService++;
								}
							}
						}
					} else {
						int iLength = m_arrayHostGrp.size();
						boolean isFind = false;
						for (int iCount = 0; (iCount < iLength) && (!isFind); iCount++) {
							final int length2 = m_arrayHostGrp.get(iCount).getElementsChilds().size();
							for (int iCount2 = 0; (iCount2 < length2) && (!isFind); iCount2++) {
								if (m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getM_sObjectId().equals(item.getValue())) {
									iItemService = 0;
									int iLength3 = m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getElementsChilds().size();
									for (int iCount3 = 0; iCount3 < iLength3; iCount3++) {
										jListHostService.add(iItemService, CBoxItemString.comboItem(m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectId(), m_arrayHostGrp.get(iCount).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectName()));
										iItemService++;
									}
									isFind = true;
								}
							}
						}
					}
					m_jListService = new JList<CItemString>(jListHostService);
					m_jScrollPaneListService.getViewport().removeAll();
					m_jScrollPaneListService.getViewport().add(m_jListService);
					m_jScrollPaneListService.validate();
				} else {
					m_jScrollPaneListService.getViewport().removeAll();
				}
				// Same layout as initListeHGS, re-applied so the new service list sits in row 10;
				// this array has no trailing 2-pixel row.
				double[][] sizeJPanel = { { 2, -2, 2 }, { 2, -2, 2, -2, -2, -2, -2, -2, 200, -2, 200, -2, 200 } };
				jPanelLeft.removeAll();
				jPanelLeft.setLayout(new TableLayout(sizeJPanel));

				jPanelLeft.add(m_jPanelOptionButton, "1,1");
				jPanelLeft.add(new JSLLegend("LABEL_LIST_HOST", JLabel.LEFT), "1,6");
				jPanelLeft.add(m_jComboHostGroupOption, "1,7");
				jPanelLeft.add(m_jScrollPaneListHost, "1,8");
				jPanelLeft.add(new JSLLegend("LABEL_LIST_SERVICE", JLabel.LEFT), "1,9");
				jPanelLeft.add(m_jScrollPaneListService, "1,10");
				jPanelLeft.add(new JSLLegend("LABEL_LIST_VIRTUAL_HOST", JLabel.LEFT), "1,11");
				jPanelLeft.add(m_jScrollPaneListVirtualHost, "1,12");

				buildContentPane();
			}
		}
	}

	/**
	 * Creates an empty subset panel, connects its delete, add-operand, set-to-100 and percentage
	 * controls to the shared handlers, and appends it. The caller must lay it out with
	 * initPaneVirtualHost. AddSubset and setRules both use it.
	 */
	public void newSubset() {
		final VirtualHostSubset objJPanelSubset = new VirtualHostSubset();
		objJPanelSubset.initJPanel();
		objJPanelSubset.m_jButtonDeleteSubset.addActionListener(deletedSubset);
		objJPanelSubset.m_jButtonAddOperand.addActionListener(addOperand);
		objJPanelSubset.m_jButtonSet100.addActionListener(set100);
		objJPanelSubset.m_jTextSetPercentage.addKeyListener(keySetPercentage);
		m_arraySubset.add(objJPanelSubset);
	}

	private class AddSubset implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			m_isChange = true;
			newSubset();
			initPaneVirtualHost();
		}

	}

	private class DeletedSubset implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {

			// The subset is found by identity of its delete button. The loop breaks right after
			// removal because size was read before the list shrank.
			final Object source = e.getSource();
			m_isChange = true;
			final int size = m_arraySubset.size();
			int i = 0;
			while (i < size) {
				if (m_arraySubset.get(i).m_jButtonDeleteSubset.equals(source)) {
					int subsetSelected = i;
					m_arraySubset.get(subsetSelected).m_arrayJPanelOperand.removeAll(m_arraySubset.get(subsetSelected).m_arrayJPanelOperand);
					m_arraySubset.remove(subsetSelected);
					initPaneVirtualHost();
					break;
				}
				i++;
			}
		}
	}

	private class Set100 implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {

			final Object source = e.getSource();
			m_isChange = true;
			// The subset is found by its set-to-100 button. VirtualHostSubset.set100 changes its
			// sliders, and the relayout then recomputes the subset total and the status light.
			for (VirtualHostSubset vHSubset : m_arraySubset) {
				if (vHSubset.m_jButtonSet100.equals(source)) {
					vHSubset.set100();
					initPaneVirtualHost();
					break;
				}
			}
		}
	}

	protected class KeyListenerPercentage implements KeyListener {

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent event) {
			// Only the Enter key release applies the typed percentage; every other key is ignored,
			// so partial input has no effect.
			if (event.getKeyCode() != KeyEvent.VK_ENTER) {
				return;
			}
			final Object source = event.getSource();
			m_isChange = true;
			for (VirtualHostSubset vHSubset : m_arraySubset) {
				if (vHSubset.m_jTextSetPercentage.equals(source)) {
					vHSubset.setValue();
					initPaneVirtualHost();
					break;
				}
			}
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}
	}

	private class AddOperand implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {

			final Object source = e.getSource();

			for (VirtualHostSubset vHSubset : m_arraySubset) {

				// Only the subset whose add button was clicked receives operands. Selected
				// services take priority, then hosts, then virtual hosts. Hosts count only when no
				// service is selected, so picking a host and then a service adds the service.
				if (vHSubset.m_jButtonAddOperand.equals(source)) {
					boolean isService = false;
					boolean isVirtualHost = false;
					boolean isHost = false;
					if (m_jListService != null) {
						if (m_jListService.getSelectedIndices().length > 0) {
							isService = true;
						}
					}
					if (m_jListVirtualHost != null) {
						if (m_jListVirtualHost.getSelectedIndices().length > 0) {
							isVirtualHost = true;
						}
					}

					if (m_jListHost != null) {
						if ((!isService) && (m_jListHost.getSelectedIndices().length > 0)) {
							isHost = true;
						}
					}

					// Read once before anything is added. When the subset was empty, every operand
					// added in this click gets the even share; otherwise only operands below that
					// share are raised.
					boolean bSlideAuto = false;
					if (vHSubset.m_arrayJPanelOperand.isEmpty()) {
						bSlideAuto = true;
					}

					// Each selected host is resolved by id through every group. A host listed in
					// several groups is found again in each one, but the duplicate check on
					// operand ids finds it already in the subset and skips it.
					if (isHost) {
						int[] iHostSelect = m_jListHost.getSelectedIndices();
						int iLength = iHostSelect.length;
						for (int iCount = 0; iCount < iLength; iCount++) {
							CItemString item = jListHost.getElementAt(iHostSelect[iCount]);
							boolean bInsert = true;
							int iLength1 = m_arrayHostGrp.size();
							for (int iCount1 = 0; iCount1 < iLength1; iCount1++) {
								int iLength2 = m_arrayHostGrp.get(iCount1).getElementsChilds().size();

								for (int iCount2 = 0; iCount2 < iLength2; iCount2++) {
									if (m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sObjectId().equals(item.getValue())) {
										int iLength3 = vHSubset.m_arrayJPanelOperand.size();
										for (int iCount3 = 0; iCount3 < iLength3; iCount3++) {
											if (vHSubset.m_arrayJPanelOperand.get(iCount3).m_sOperandId.equals(m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sObjectId())) {
												bInsert = false;
												break;
											}
										}
										if (bInsert) {
											m_isChange = true;
											vHSubset.newJPanelOperand(m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sObjectName(), m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sObjectId(), false, m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sCurrent_state());
											// The even share is 100 divided by the operand count,
											// rounded up: 3 operands give 33 + 1 = 34, and 4 give
											// exactly 25. Sliders below it are raised, so with 60
											// and 40 present a third operand gets 34 while 60 and
											// 40 stay.
											int iMin = 100 / vHSubset.m_arrayJPanelOperand.size();
											if ((100 % vHSubset.m_arrayJPanelOperand.size()) > 0) {
												iMin += 1;
											}
											for (int iCount3 = 0; iCount3 < vHSubset.m_arrayJPanelOperand.size(); iCount3++) {
												if ((bSlideAuto) || (vHSubset.m_arrayJPanelOperand.get(iCount3).m_jSliderValue.getValue() < iMin)) {
													vHSubset.m_arrayJPanelOperand.get(iCount3).m_jSliderValue.setValue(iMin);
													m_sBuilder.setLength(0);
													m_sBuilder.append(iMin);
													m_sBuilder.append('%');
													vHSubset.m_arrayJPanelOperand.get(iCount3).m_jLabelPercentage.setText(m_sBuilder.toString());
												}
											}
										}
										break;
									}
								}
							}
						}

					} else if (isService && (m_jListHost.getSelectedIndices().length > 0)) {
						// Only the first selected host is used. SelectlistHost fills the service
						// list only when exactly one host is selected, so the listed services
						// belong to that host.
						int iItemHost = m_jListHost.getSelectedIndices()[0];
						int[] iServiceSelect = m_jListService.getSelectedIndices();
						for (int iCount = 0; iCount < iServiceSelect.length; iCount++) {
							boolean bInsert = true;
							int iLength = m_arrayHostGrp.size();
							final CItemString item = (CItemString) jListHost.getElementAt(iItemHost);
							CItemString item2 = (CItemString) jListHostService.getElementAt(iServiceSelect[iCount]);
							for (int iCount1 = 0; iCount1 < iLength; iCount1++) {
								int length2 = m_arrayHostGrp.get(iCount1).getElementsChilds().size();

								for (int iCount2 = 0; iCount2 < length2; iCount2++) {
									if (m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sObjectId().equals(item.getValue())) {
										int iLength3 = m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().size();

										for (int iCount3 = 0; iCount3 < iLength3; iCount3++) {
											if (m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectId().equals(item2.getValue())) {
												int iLength4 = vHSubset.m_arrayJPanelOperand.size();

												for (int iCount4 = 0; iCount4 < iLength4; iCount4++) {
													if (vHSubset.m_arrayJPanelOperand.get(iCount4).m_sOperandId.equals(m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectId())) {
														bInsert = false;
														break;
													}
												}
												if (bInsert) {
													m_isChange = true;
													m_sBuilder.setLength(0);
													m_sBuilder.append(m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sObjectName());
													m_sBuilder.append(" - ");
													m_sBuilder.append(m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectName());
													// Service operands are labelled "host - service",
													// the same form getObjectname builds when a saved
													// definition is reloaded.
													vHSubset.newJPanelOperand(m_sBuilder.toString(), m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectId(), false, m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sCurrent_state());
													int iMin = 100 / vHSubset.m_arrayJPanelOperand.size();
													if ((100 % vHSubset.m_arrayJPanelOperand.size()) > 0) {
														iMin += 1;
													}
													for (int iCount4 = 0; iCount4 < vHSubset.m_arrayJPanelOperand.size(); iCount4++) {
														if ((bSlideAuto) || (vHSubset.m_arrayJPanelOperand.get(iCount4).m_jSliderValue.getValue() < iMin)) {
															vHSubset.m_arrayJPanelOperand.get(iCount4).m_jSliderValue.setValue(iMin);
															m_sBuilder.setLength(0);
															m_sBuilder.append(iMin);
															m_sBuilder.append('%');
															vHSubset.m_arrayJPanelOperand.get(iCount4).m_jLabelPercentage.setText(m_sBuilder.toString());
														}
													}
												}
											}
										}
										break;
									}
								}
							}
						}
					} else if (isVirtualHost) {
						// Virtual host candidates are matched by id against m_arrayVirtualHost and
						// added with the virtual-host flag set to true. getRules writes that flag
						// into the element's virtualElement attribute.
						int[] iVirtualHostSelect = m_jListVirtualHost.getSelectedIndices();
						int iLength = iVirtualHostSelect.length;
						for (int iCount = 0; iCount < iLength; iCount++) {
							boolean bInsert = true;
							int iLength2 = m_arrayVirtualHost.size();
							final CItemString item = jListHostVirtual.getElementAt(iVirtualHostSelect[iCount]);
							for (int iCount2 = 0; iCount2 < iLength2; iCount2++) {
								if (m_arrayVirtualHost.get(iCount2).getVirtualHostId().equals(item.getValue())) {
									int iLength3 = vHSubset.m_arrayJPanelOperand.size();
									for (int iCount4 = 0; iCount4 < iLength3; iCount4++) {
										if (vHSubset.m_arrayJPanelOperand.get(iCount4).m_sOperandId.equals(m_arrayVirtualHost.get(iCount2).getVirtualHostId())) {
											bInsert = false;
											break;
										}
									}
									if (bInsert) {
										m_isChange = true;
										vHSubset.newJPanelOperand(m_arrayVirtualHost.get(iCount2).getVirtualHostName(), m_arrayVirtualHost.get(iCount2).getVirtualHostId(), true, m_arrayVirtualHost.get(iCount2).getVirtualHostCurrentState());
										int iMin = 100 / vHSubset.m_arrayJPanelOperand.size();
										if ((100 % vHSubset.m_arrayJPanelOperand.size()) > 0) {
											iMin += 1;
										}
										for (int iCount4 = 0; iCount4 < vHSubset.m_arrayJPanelOperand.size(); iCount4++) {
											if ((bSlideAuto) || (vHSubset.m_arrayJPanelOperand.get(iCount4).m_jSliderValue.getValue() < iMin)) {
												vHSubset.m_arrayJPanelOperand.get(iCount4).m_jSliderValue.setValue(iMin);
												m_sBuilder.setLength(0);
												m_sBuilder.append(iMin);
												m_sBuilder.append('%');
												vHSubset.m_arrayJPanelOperand.get(iCount4).m_jLabelPercentage.setText(m_sBuilder.toString());
											}
										}
									}
									break;
								}
							}
						}
					}
					// Relays out even when nothing was inserted, which also refreshes the totals
					// and the status light.
					initPaneVirtualHost();

				}
			}
		}
	}

	private class DeleteOperand implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {

			final Object source = e.getSource();
			// Every subset is scanned for the operand whose delete button fired.
			// VirtualHostSubset.deleteJPanelOperand removes it, and the relayout recomputes the
			// totals.
			for (int iCount = 0; iCount < m_arraySubset.size(); iCount++) {
				if (!m_arraySubset.get(iCount).m_arrayJPanelOperand.isEmpty()) {
					for (int iCount2 = 0; iCount2 < m_arraySubset.get(iCount).m_arrayJPanelOperand.size(); iCount2++) {
						if (m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_jButtonDelete.equals(source)) {
							int iSubsetSelected = iCount;
							int iOperandSelected = iCount2;
							m_isChange = true;
							m_arraySubset.get(iSubsetSelected).deleteJPanelOperand(iOperandSelected);
						}
					}
				}
			}
			initPaneVirtualHost();
		}
	}

	private class MoveSliderOperand implements MouseListener {

		/**
		 * Press, release and click all route to changeSlider, so the totals refresh when a drag
		 * ends. Drag motion itself is not listened to here.
		 */
		@Override
		public void mouseClicked(MouseEvent event) {
			changeSlider(event);
		}

		@Override
		public void mouseEntered(MouseEvent event) {
		}

		@Override
		public void mouseExited(MouseEvent event) {
		}

		@Override
		public void mousePressed(MouseEvent event) {
			changeSlider(event);
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			changeSlider(event);
		}
	}

	/**
	 * Called on mouse events from an operand's slider. It finds the operand by component identity,
	 * updates that subset's total label and colour, hides the state radio buttons when the weight
	 * is 0, then refreshes the status light. If no slider matches, subset 0 and operand 0 are
	 * used.
	 */
	public void changeSlider(ComponentEvent event) {
		int iValue = 0;
		int iSubsetSelected = 0;
		int iSubsetOpererand = 0;

		int iSumOther = 0;
		m_isChange = true;
		for (int iCount = 0; iCount < m_arraySubset.size(); iCount++) {
			if (!m_arraySubset.get(iCount).m_arrayJPanelOperand.isEmpty()) {
				for (int iCount2 = 0; iCount2 < m_arraySubset.get(iCount).m_arrayJPanelOperand.size(); iCount2++) {
					if (m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_jSliderValue.equals(event.getComponent())) {
						iSubsetSelected = iCount;
						iSubsetOpererand = iCount2;
					}
				}
			}
		}

		// iSumOther is the total of the subset's other sliders. For example, with others at 30 and
		// 40 it is 70, leaving 30 for this one.
		for (int iCount = 0; iCount < m_arraySubset.get(iSubsetSelected).m_arrayJPanelOperand.size(); iCount++) {
			if (!m_arraySubset.get(iSubsetSelected).m_arrayJPanelOperand.get(iCount).m_jSliderValue.equals(event.getComponent())) {
				iSumOther += m_arraySubset.get(iSubsetSelected).m_arrayJPanelOperand.get(iCount).m_jSliderValue.getValue();
			}
		}
		
		VirtualHostOperand vHOperand = m_arraySubset.get(iSubsetSelected).m_arrayJPanelOperand.get(iSubsetOpererand);
		iValue = vHOperand.m_jSliderValue.getValue();
		// Rewrites the percentage label only when this slider exceeds what the others leave. With
		// iSumOther = 70 and a value of 40, 40 > 30, so the label reads "40%".
		if (iValue > 100 - iSumOther) {
			m_sBuilder.setLength(0);
			m_sBuilder.append(iValue);
			m_sBuilder.append("%");
			vHOperand.m_jLabelPercentage.setText(m_sBuilder.toString());
			vHOperand.m_jLabelPercentage.repaint();
		}
		
		// An operand with weight 0 adds nothing to getStats, so its state choice is hidden. It
		// becomes visible again as soon as the weight is above 0.
		if (iValue == 0) {
			vHOperand.m_JRadioButtonOk.setVisible(false);
			vHOperand.m_JRadioButtonDown.setVisible(false);
			vHOperand.m_JRadioButtonWarning.setVisible(false);
		} else {
			vHOperand.m_JRadioButtonOk.setVisible(true);
			vHOperand.m_JRadioButtonDown.setVisible(true);
			vHOperand.m_JRadioButtonWarning.setVisible(true);
		}
		
		m_sBuilder.setLength(0);
		m_sBuilder.append(iSumOther + iValue);
		m_sBuilder.append("%");
		m_arraySubset.get(iSubsetSelected).m_jLabelValue.setText(m_sBuilder.toString());
		// The subset total uses the same rule as initPaneVirtualHost: red below 100, green at 100
		// or above.
		if ((iSumOther + iValue) < 100) {
			m_arraySubset.get(iSubsetSelected).m_jLabelValue.setForeground(GlobalVarApp.COLOR_BG_DANGER);
		} else {
			m_arraySubset.get(iSubsetSelected).m_jLabelValue.setForeground(GlobalVarApp.COLOR_BG_SUCCES);
		}
		getStats();
	}

	private class SelectRadioButtonOperand implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {

			// A state change alters no weights, so only the status light is recomputed.
			getStats();
		}
	}

	private class Save implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Nothing is saved when validation fails. The warning dialog is shown inside
			// isValideChange.
			if (isValideChange()) {
				runSave(false);
			}
		}
	}

	@Override
	public boolean isValideChange() {
		// The name is the model's value, which TextFieldKeyEvent keeps in step with the name
		// field; an empty name blocks saving.
		if (m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostName().isEmpty()) {
			JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_VIRTUAL_HOST_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	public void runSave(boolean isOnchangeProcess) {
		// The progress flag wraps all server calls and is cleared at the end.
		AppDispatch.setIsProgressProcess(true);
		final String sRules = getRules();
		// A non-empty id means the entry exists, so it is updated and logged as Alter. Otherwise
		// it is inserted and the returned id is stored on the model, so the next save of the same
		// entry takes the update path.
		if (!m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostId().isEmpty()) {
			m_arrayVirtualHost.get(m_iItemVirtualHostSelected).setVirtualHostDefinition(sRules);
			RestSqlVirtualHost.updateVirtualHost2(m_arrayVirtualHost.get(m_iItemVirtualHostSelected));
			m_sBuilder.setLength(0);
			m_sBuilder.append("- Action = Alter - VirtualHost = ");
			m_sBuilder.append(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostId());
			m_sBuilder.append(':');
			m_sBuilder.append(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostName());
			AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());
		} else {
			m_arrayVirtualHost.get(m_iItemVirtualHostSelected).setVirtualHostDefinition(sRules);
			m_arrayVirtualHost.get(m_iItemVirtualHostSelected).setVirtualHostId(RestSqlVirtualHost.insertVirtualHost(m_arrayVirtualHost.get(m_iItemVirtualHostSelected)));
			// For a non-admin user, the new virtual host is also linked to the current user
			// through insertGroupVirtualHostRelation.
			if (!AppVariables.isbIsGroupAdmin()) {
				RestSqlGroup.insertGroupVirtualHostRelation(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostId(), AppVariables.getCurrentUser());
			}
			m_sBuilder.setLength(0);
			m_sBuilder.append("- Action = Add - VirtualHost = ");
			m_sBuilder.append(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostId());
			m_sBuilder.append(':');
			m_sBuilder.append(m_arrayVirtualHost.get(m_iItemVirtualHostSelected).getVirtualHostName());
			AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());
		}
		AppDispatch.setIsProgressProcess(false);
	}

	/**
	 * Rebuilds m_arraySubset and m_VirtualElementSelected from a definition in the format getRules
	 * writes: "element" nodes carrying id and virtualElement attributes with the operand id as
	 * text, plus a "formula" text. m_arrayHostGrp and m_arrayVirtualHost must already be loaded,
	 * because operand names and states are looked up there.
	 */
	public void setRules(final String sRules) {
		m_VirtualElementSelected = new ArrayList<String>();
		try {
			m_sBuilder.setLength(0);
			m_arraySubset = new ArrayList<VirtualHostSubset>();

			final List<DataXml> elementsXml = XmlParse.parseDom(sRules, "element");
			final List<DataXml> formulaXml = XmlParse.parseDom(sRules, "formula");
			int size = elementsXml.size();
			String sOperande = null;
			final LinkedHashMap<String, DataXml> element = new LinkedHashMap<String, DataXml>();
			for (int iCount = 0; iCount < size; iCount++) {
				// Elements are keyed as "[id]" so that formula tokens such as "[0]" can be looked
				// up directly.
				element.put(new StringBuilder("[").append(elementsXml.get(iCount).m_hashtableAttribute.get("id")).append("]").toString(), elementsXml.get(iCount));
			}

			int size1 = formulaXml.size();
			String formula = "";
			for (int iCount = 0; iCount < size1; iCount++) {
				// If several formula nodes exist, only the last one's text is kept.
				formula = formulaXml.get(iCount).m_svalue;
			}
			// "[||]" is a regex character class matching a single '|', so "||" leaves an empty
			// piece between the bars, which the isEmpty test skips. "[0]*0.5+[1]*0.5||[2]*1.0"
			// yields "[0]*0.5+[1]*0.5", "" and "[2]*1.0", which gives two subsets.
			final String[] sSubString = (formula).split("[||]");
			for (int iCount = 0; iCount < sSubString.length; iCount++) {
				if (!sSubString[iCount].isEmpty()) {
					// Splitting on '+' separates operands, and splitting each operand on '*'
					// separates the "[id]" key from its fractional weight.
					String[] sSubString2 = (sSubString[iCount]).split("[+]");
					newSubset();
					for (int iCount2 = 0; iCount2 < sSubString2.length; iCount2++) {
						if (!sSubString2[iCount2].isEmpty()) {
							int iSliderValue = 0;
							String[] sSubString3 = (sSubString2[iCount2]).split("[*]");
							// Type 4 (virtual host) is the default. Otherwise an id containing
							// "-Svc-" is resolved as a service (2) and one containing "-Host-" as
							// a host (1). The virtualElement attribute is checked first, and
							// virtual hosts are also recorded for exclusion from the pick list.
							int cType = 4;
							boolean bIsVirtualHost = false;
							String isVirtualHost = element.get(sSubString3[0]).m_hashtableAttribute.get("virtualElement");

							if ("true".equals(isVirtualHost)) {
								bIsVirtualHost = true;
								m_VirtualElementSelected.add(element.get(sSubString3[0]).m_svalue);
							} else if (element.get(sSubString3[0]).m_svalue.contains("-Svc-")) {
								cType = 2;
							} else if (element.get(sSubString3[0]).m_svalue.contains("-Host-")) {
								cType = 1;
							}
							sOperande = element.get(sSubString3[0]).m_svalue;
							// The display name and current state are looked up by id and type;
							// when nothing matches, the name is null and the state is 0.
							final OperandObject operandObject = getObjectname(sOperande, cType);
							if (sSubString3[1] != null) {
								// The weight is multiplied by 100 and rounded: 0.5 gives 50 and
								// 0.333 gives 33.
								iSliderValue = (int) Math.round(Double.parseDouble((sSubString3[1])) * dCoef);
							}
							final VirtualHostSubset vHSubset = m_arraySubset.get(m_arraySubset.size() - 1);
							vHSubset.newJPanelOperand(operandObject.name, sOperande, bIsVirtualHost, operandObject.current_state);
							vHSubset.m_arrayJPanelOperand.get(iCount2).m_jSliderValue.setValue(iSliderValue);
							// A zero weight hides the state radio buttons, as changeSlider does.
							if (iSliderValue == 0) {
								vHSubset.m_arrayJPanelOperand.get(iCount2).m_JRadioButtonOk.setVisible(false);
								vHSubset.m_arrayJPanelOperand.get(iCount2).m_JRadioButtonDown.setVisible(false);
								vHSubset.m_arrayJPanelOperand.get(iCount2).m_JRadioButtonWarning.setVisible(false);
							}
							m_sBuilder.setLength(0);
							m_sBuilder.append(iSliderValue);
							m_sBuilder.append("%");
							vHSubset.m_arrayJPanelOperand.get(iCount2).m_jLabelPercentage.setText(m_sBuilder.toString());

						}
					}
				}
			}
		} catch (JDOMException | IOException e) {
			// Parse errors are logged, and any subsets built before the failure stay in
			// m_arraySubset.
			AppLogger.getLogger().error("NAS : ", e);
		}
	}

	/**
	 * Serializes m_arraySubset into a "virtualElement" root holding an "elements" node and a
	 * "formula" node; setRules reads this same format. If no document builder can be created, the
	 * empty string is returned and runSave stores it as the definition.
	 */
	public String getRules() {
		String sXml = "";
		final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		DocumentBuilder constructeur = null;

		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		if (constructeur != null) {
			final Document domDocument = constructeur.newDocument();
			final Element elementRoot = domDocument.createElement("virtualElement");
			domDocument.appendChild(elementRoot);
			final StringBuilder sRules = new StringBuilder();
			final Element elementConfiguration = domDocument.createElement("elements");
			int iId = 0;
			final StringBuilder sSubRules = new StringBuilder();
			for (int iCount = 0; iCount < m_arraySubset.size(); iCount++) {
				// "||" goes in only when something is already written and this subset has
				// operands, so empty subsets leave no trace. Subsets [A 60, B 40], [] and [C 100]
				// give "[0]*0.6+[1]*0.4||[2]*1.0".
				if (sRules.length() != 0 && (!m_arraySubset.get(iCount).m_arrayJPanelOperand.isEmpty())) {
					sRules.append("||");
				}
				sSubRules.setLength(0);
				for (int iCount2 = 0; iCount2 < m_arraySubset.get(iCount).m_arrayJPanelOperand.size(); iCount2++) {
					final Element element = domDocument.createElement("element");
					// Ids run from 0 across all subsets, not per subset, so each "[id]" in the
					// formula names exactly one element.
					element.setAttribute("id", String.valueOf(iId));
					element.setAttribute("virtualElement", String.valueOf(m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_bIsVirtualHost));
					element.setTextContent(m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_sOperandId);
					elementConfiguration.appendChild(element);

					if (sSubRules.length() != 0) {
						sSubRules.append('+');
					}
					sSubRules.append('[');
					sSubRules.append(String.valueOf(iId));
					sSubRules.append(']');
					// Dividing by the double constant gives a fraction printed in Java's double
					// format: 50 becomes "0.5" and 100 becomes "1.0".
					double dValue = m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_jSliderValue.getValue() / dCoef;
					sSubRules.append('*');
					sSubRules.append(dValue);
					iId++;
				}
				sRules.append(sSubRules);
			}
			final Element formula = domDocument.createElement("formula");
			formula.setTextContent(sRules.toString());
			elementRoot.appendChild(elementConfiguration);
			elementRoot.appendChild(formula);
			sXml = XMLW3C.documentToString(domDocument);
			return sXml;
		}
		return sXml;
	}

	/**
	 * Each operand contributes its weight fraction times its state (Ok or none selected 0, Warning
	 * 1, Down 2). Each subset's contributions are summed, and the light shows the highest subset
	 * sum truncated to int. For example, 0.5 Down plus 0.5 Warning gives 1.5, shown as 1; a second
	 * subset with 1.0 Down gives 2, so 2 is shown.
	 */
	public void getStats() {
		double dVirtualStatus = 0;
		for (int iCount = 0; iCount < m_arraySubset.size(); iCount++) {
			double dSubSum = 0;

			for (int iCount2 = 0; iCount2 < m_arraySubset.get(iCount).m_arrayJPanelOperand.size(); iCount2++) {
				int iStats = 0;
				double dValue = m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_jSliderValue.getValue() / dCoef;
				if (m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_JRadioButtonOk.isSelected()) {
					iStats = 0;
				} else if (m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_JRadioButtonWarning.isSelected()) {
					iStats = 1;
				} else if (m_arraySubset.get(iCount).m_arrayJPanelOperand.get(iCount2).m_JRadioButtonDown.isSelected()) {
					iStats = 2;
				}
				dSubSum = dSubSum + (dValue * iStats);
			}
			if (dVirtualStatus < dSubSum) {
				dVirtualStatus = dSubSum;
			}
		}
		m_jLabelNLA.setStatus((int) dVirtualStatus);
		// The light is hidden when the definition has no subsets.
		m_jLabelNLA.setVisible(!m_arraySubset.isEmpty());
		repaint();
	}

	/**
	 * Name and current state returned together by getObjectname.
	 */
	private class OperandObject {
		public String name;
		public int current_state;
	}

	/**
	 * Type 1 searches hosts (second level of m_arrayHostGrp), type 2 searches services (third
	 * level) and labels them "host - service", and type 4 searches m_arrayVirtualHost. The first
	 * id match wins. Any other type, or no match, leaves name null and state 0.
	 */
	private OperandObject getObjectname(String sObjectId, int iType) {
		String sObjectName = null;
		int currentState = 0;
		OperandObject element = new OperandObject();
		int countHostGroupe = 0;
		boolean bTest = false;
		switch (iType) {
		case 1: // Host

			int iLength1 = m_arrayHostGrp.size();
			for (countHostGroupe = 0; countHostGroupe < iLength1 && !bTest; countHostGroupe++) {
				int iLength2 = m_arrayHostGrp.get(countHostGroupe).getElementsChilds().size();
				for (int countHost = 0; countHost < iLength2 && !bTest; countHost++) {
					if (m_arrayHostGrp.get(countHostGroupe).getElementsChilds().get(countHost).getM_sObjectId().equals(sObjectId)) {
						sObjectName = m_arrayHostGrp.get(countHostGroupe).getElementsChilds().get(countHost).getM_sObjectName();
						currentState = m_arrayHostGrp.get(countHostGroupe).getElementsChilds().get(countHost).getM_sCurrent_state();
						bTest = true;
					}
				}
			}
			break;
		case 2: // Host service

			iLength1 = m_arrayHostGrp.size();
			for (int iCount1 = 0; iCount1 < iLength1 && !bTest; iCount1++) {
				int iLength2 = m_arrayHostGrp.get(iCount1).getElementsChilds().size();
				for (int iCount2 = 0; iCount2 < iLength2 && !bTest; iCount2++) {
					int iLength3 = m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().size();
					for (int iCount3 = 0; iCount3 < iLength3 && !bTest; iCount3++) {
						if (m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectId().equals(sObjectId)) {
							m_sBuilder.setLength(0);
							m_sBuilder.append(m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getM_sObjectName());
							m_sBuilder.append(" - ");
							m_sBuilder.append(m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sObjectName());
							sObjectName = m_sBuilder.toString();
							bTest = true;
							currentState = m_arrayHostGrp.get(iCount1).getElementsChilds().get(iCount2).getElementsChilds().get(iCount3).getM_sCurrent_state();
						}
					}
				}
			}
			break;
		case 4: // Virtual Host
			int iLength1vh = m_arrayVirtualHost.size();

			for (countHostGroupe = 0; countHostGroupe < iLength1vh; countHostGroupe++) {

				if (m_arrayVirtualHost.get(countHostGroupe).getVirtualHostId().equals(sObjectId)) {
					sObjectName = m_arrayVirtualHost.get(countHostGroupe).getVirtualHostName();
					currentState = m_arrayVirtualHost.get(countHostGroupe).getVirtualHostCurrentState();
					break;
				}
			}
			break;
		}
		element.current_state = currentState;
		element.name = sObjectName;
		return element;
	}

	@Override
	public void setChange(final boolean bChange) {
		// Lets the parent class set the pending-change flag that ExitVirtualHost reads.
		m_isChange = bChange;
	}

	@Override
	public boolean isChange() {
		return m_isChange;
	}
	
	
	/**
	 * Registered once on m_textFieldName. initPaneVirtualHost loads the field from the selected
	 * entry, and only key releases write it back.
	 */
	private class TextFieldKeyEvent implements KeyListener {
		@Override
		public void keyPressed(KeyEvent arg0) {
		}

		@Override
		public void keyReleased(KeyEvent arg0) {

			// Copies the field into the model on every key release, so the name is current when
			// Save runs. The field is only shown while an entry is being edited.
			m_arrayVirtualHost.get(m_iItemVirtualHostSelected).setVirtualHostName(m_textFieldName.getText());
		}

		@Override
		public void keyTyped(KeyEvent arg0) {
		}
	}
}
