package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Panel in charge of editing the filter of an OS map.
 */
public class  ViewOsMap extends JPanel
{
	/** FILTERED_RECT */
	public static final String					FILTERED_RECT						= "osMap";
	/** FILTERED_RECT_FILTER */
	public static final String					FILTERED_RECT_FILTER				= "filter";

	/** FILTERED_RECT_COMPONENTS */
	public static final String					FILTERED_RECT_COMPONENTS			= "uids";

	/** FILTERED_RECT_COMPONENT */
	public static final String					FILTERED_RECT_COMPONENT				= "uid";

	/** FILTERED_RECT_FILTER_HOSTS_STATUS */
	public static final String					FILTERED_RECT_FILTER_HOSTS_STATUS	= "host_status";

	/** FILTERED_RECT_FILTER_SERVICES_STATUS */
	public static final String					FILTERED_RECT_FILTER_SERVICES_STATUS	= "service_status";

	/** FILTERED_STATUS */
	public static final String					FILTERED_STATUS						= "status";

	/** FILTERED_RECT_FILTER_TIME */
	public static final String					FILTERED_RECT_FILTER_TIME			= "time";

	/** FILTERED_RECT_DISPLAY_ONLY_HOST */
	public static final String					FILTERED_RECT_DISPLAY_ONLY_HOST		= "display_only_host";

	/** FILTERED_RECT_DISPLAY_CAPACITY */
	public static final String					FILTERED_RECT_DISPLAY_CAPACITY		= "capacity";


	/** FILTERED_DURATION_OPERATEUR */
	public static final String					FILTERED_DURATION_OPERATEUR			= "time_operation";

	/** FILTERED_ORDER_TIME */
	public static final String					FILTERED_ORDER_TIME					= "time_order";

	/** VALUE_TRUE */
	public static final String					VALUE_TRUE							= "true";


	// L I S T S
	/** m_jListHostGroupe */
	public JList								m_jListHostGroupe;

	/** m_jListHostGroupeSelected */
	public JList								m_jListHostGroupeSelected;

	/** m_jScrollHostGroupe */
	public final JSScrollPane						m_jScrollHostGroupe					= new JSScrollPane();

	/** m_jScrollHostGroupeSelected */
	public final JSScrollPane						m_jScrollHostGroupeSelected			= new JSScrollPane();

	/** m_arrayListHostGroupe */
	public List<String>						m_arrayListHostGroupe;

	/** m_arrayListHostGroupeSelected */
	public List<String>						m_arrayListHostGroupeSelected;

	/** m_arrayHostGroupe */
	public List<MonitoringElement>				m_arrayHostGroupe;

	/** m_arrayHostGroupeSelected */
	public List<MonitoringElement>				m_arrayHostGroupeSelected;


	// O T H E R S
	/** m_jRadioYesDisplayOnlyHost */
	public final JSRadioButton						m_jRadioYesDisplayOnlyHost			= new JSRadioButton("LABEL_YES", true);

	/** m_jRadioNoDisplayOnlyHost */
	public final JSRadioButton						m_jRadioNoDisplayOnlyHost			= new JSRadioButton("LABEL_NO");

	/** m_jComboTimeDurationOperation */
	public final JComboBox<CItemString>				m_jComboTimeDurationOperation		= new JComboBox<>();

	/** m_jComboTime */
	public final JComboBox<CItemString>				m_jComboTime						= new JComboBox<>();

	/** m_jComboTimeDuration */
	public final JComboBox<CItemString>				m_jComboTimeDuration				= new JComboBox<>();

	/** m_JTextFieldNbMaxToDispplay */
	public final JTextInteger						m_JTextFieldNbMaxToDispplay			= new JTextInteger(15);

	/** m_jCheckHostsStatus */
	public final List<JSCheckBox>					m_jCheckHostsStatus					= new ArrayList<>();

	/** m_jCheckServicesStatus */
	public final List<JSCheckBox>					m_jCheckServicesStatus				= new ArrayList<>();


	// S T A T U S
	/** STATUS_OK */
	public static final String					STATUS_OK							= "OK";

	/** STATUS_UP */
	public static final String					STATUS_UP							= "UP";

	/** STATUS_PENDING */
	public static final String					STATUS_PENDING						= "PENDING";

	/** STATUS_DOWN */
	public static final String					STATUS_DOWN							= "DOWN";

	/** STATUS_CRITICAL */
	public static final String					STATUS_CRITICAL						= "CRITICAL";

	/** STATUS_UNKNOWN */
	public static final String					STATUS_UNKNOWN						= "UNKNOWN";

	/** STATUS_WARNING */
	public static final String					STATUS_WARNING						= "WARNING";

	/** STATUS_DOWNTIME */
	public static final String					STATUS_DOWNTIME						= "DOWNTIME";

	/** STATUS_UNREACHABLE */
	public static final String					STATUS_UNREACHABLE					= "UNREACHABLE";

	/** STATUS_SERVICE_PROBLEM */
	public static final String					STATUS_SERVICE_PROBLEM				= "WITH_SERVICE_PROBLEM";

	/** STATUS_ACK */
	public static final String					STATUS_ACK							= "ACKNOWLEDGED";


	/** jScrollPaneOption */
	public final JSScrollPane						jScrollPaneOption					= new JSScrollPane(this);

	JPanel	jPanelObject;

	/**
	 * Constructor
	 * 
	 * @param _sXmlExternalId
	 * @param _hostGroup
	 */
	public ViewOsMap(final String _sXmlExternalId, final List<MonitoringElement> _hostGroup)
	{
		// Init add data to hostgroup
		
		m_arrayHostGroupe = new ArrayList<>(_hostGroup);
		
		// Init check box services
		m_jCheckServicesStatus.add(new JSCheckBox(STATUS_OK));
		// CRITICAL and WARNING start checked. parseXML resets them when a filter XML is supplied.
		m_jCheckServicesStatus.add(new JSCheckBox(STATUS_CRITICAL, true));
		m_jCheckServicesStatus.add(new JSCheckBox(STATUS_WARNING, true));
		m_jCheckServicesStatus.add(new JSCheckBox(STATUS_DOWNTIME));
		m_jCheckServicesStatus.add(new JSCheckBox(STATUS_UNKNOWN));
		m_jCheckServicesStatus.add(new JSCheckBox(STATUS_PENDING));
		m_jCheckServicesStatus.add(new JSCheckBox(STATUS_ACK));


		// Init date operator combo
		m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("eq", "égale"));
		m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("gt", "plus grand que"));
		m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("lt", "plus petit que"));
		m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("ge", "plus grand ou égale à"));
		m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("le", "plus petit ou égale à"));

		// Init date order combo
		m_jComboTime.addItem(CBoxItemString.comboItem("ASC", "WORKFLOW_SUBTITLE_ALERT_SORTING_ASC"));
		m_jComboTime.addItem(CBoxItemString.comboItem("DECS", "WORKFLOW_SUBTITLE_ALERT_SORTING_DSC"));

		// Init date duration combo
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(0, "0 secondes"));
		// Durations are in seconds: 15 * 60 = 900 is 15 minutes, 12 * 15 * 60 = 10800 is 3 hours
		// and 192 * 15 * 60 = 172800 is 48 hours.
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(15 * 60, "15 minutes"));
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(2 * 15 * 60, "30 minutes"));
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(3 * 15 * 60, "45 minutes"));

		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(12 * 15 * 60, "3 heures"));
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(24 * 15 * 60, "6 heures"));
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(48 * 15 * 60, "12 heures"));
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(96 * 15 * 60, "24 heures"));
		m_jComboTimeDuration.addItem(CBoxItemString.comboItem(192 * 15 * 60, "48 heures"));


		// Init check box hosts
		m_jCheckHostsStatus.add(new JSCheckBox(STATUS_UP));
		m_jCheckHostsStatus.add(new JSCheckBox(STATUS_DOWN, true));
		m_jCheckHostsStatus.add(new JSCheckBox(STATUS_DOWNTIME));
		m_jCheckHostsStatus.add(new JSCheckBox(STATUS_UNREACHABLE));
		m_jCheckHostsStatus.add(new JSCheckBox(STATUS_PENDING));
		m_jCheckHostsStatus.add(new JSCheckBox(STATUS_SERVICE_PROBLEM, true));
		m_jCheckHostsStatus.add(new JSCheckBox(STATUS_ACK));

		// Init display only host panel
		ButtonGroup jButtonGroupLayer = new ButtonGroup();
		jButtonGroupLayer.add(m_jRadioYesDisplayOnlyHost);
		// The group makes Yes and No exclusive. Yes starts selected.
		jButtonGroupLayer.add(m_jRadioNoDisplayOnlyHost);

		// Init hosts
		m_arrayHostGroupeSelected = new ArrayList<>();

		// Restore the filter state from the given XML
		try
		{
			parseXML(_sXmlExternalId);
		}
		catch (JDOMException | IOException e)
		{
			// On a parse failure the error is only logged and construction goes on with whatever
			// state was restored so far.
			AppLogger.getLogger().error("NAS : ", e);
		}
		// parseXML must run before initListHostGroup, because initListHostGroup drops from
		// m_arrayHostGroupe every element whose object id was restored into
		// m_arrayHostGroupeSelected, so each host group shows in exactly one of the two lists.
		initListHostGroup();

		// Build the GUI
		init();
	}


	/**
	 * Method in charge of initializing the GUI
	 * 
	 */
	public void init()
	{
		// Removing components
		removeAll();

		// Row id
		double dRowTab[] = new double[26];

		// Column id
		double dColumnTab[] = new double[18];

		// Define rows table
		for (int iCount = 0; iCount < dRowTab.length; iCount++)
			if (iCount % 2 != 0)
				dRowTab[iCount] = 2;
			else
				dRowTab[iCount] = TableLayout.PREFERRED;

		// Define columns table
		for (int iCount = 0; iCount < dColumnTab.length; iCount++)
			if (iCount % 2 != 0)
				dColumnTab[iCount] = 2;
			else
				dColumnTab[iCount] = 200;

		// Initialize the JPanel
		double[][] sizeJPanel = { dColumnTab, dRowTab };
		// The grid alternates content and 2 px gap tracks: even rows take their preferred height
		// and even columns are 200 px wide. Components therefore sit only at even indexes, which
		// is why every step below is 2.
		setLayout(new TableLayout(sizeJPanel));


		int iline = 0;

		add(new JSLLegend("Display only host"), "0," + iline);
		add(m_jRadioYesDisplayOnlyHost, "2," + iline);
		add(m_jRadioNoDisplayOnlyHost, "4," + iline);
		iline += 2;

		add(new JSLLegend("Nombe de rectangle max"), "0," + iline);
		add(m_JTextFieldNbMaxToDispplay, "2," + iline);
		iline += 2;


		add(new JSLLegend("Trie des des dates par ordre"), "0," + iline);
		add(m_jComboTime, "2," + iline);
		iline += 2;

		add(new JSLLegend("Durée du problème (0 pour tous)"), "0," + iline);
		add(m_jComboTimeDurationOperation, "2," + iline);
		add(new JSLLegend("à"), "4," + iline);

		add(m_jComboTimeDuration, "6," + iline);
		iline += 2;
		int icount = 2;

		// This second step leaves one empty row between the duration row and the host status row.
		iline += 2;
		add(new JSLLegend("Etat des host à prendre en compte"), "0," + iline);
		for (int iCount = 0; iCount < m_jCheckHostsStatus.size(); iCount++)
		{
			add(m_jCheckHostsStatus.get(iCount), "" + icount + "," + iline);
			icount += 2;
			// Boxes fill columns 2, 4 … 14, which is 7 per row, then wrap to column 2 on the next
			// row.
			if (icount == 16)
			{
				icount = 2;
				iline += 2;
			}
		}
		// icount is not reset between the two loops. With the current 7 host boxes the wrap at 16
		// has just fired, so the services legend and boxes start on a fresh row. Adding or
		// removing a host status would put service boxes on the same row as host boxes.
		add(new JSLLegend("Etat des services à prendre en compte"), "0," + iline);
		for (int iCount = 0; iCount < m_jCheckServicesStatus.size(); iCount++)
		{
			add(m_jCheckServicesStatus.get(iCount), "" + icount + "," + iline);
			icount += 2;
			if (icount == 16)
			{
				icount = 2;
				iline += 2;
			}
		}

		// jPanelObject is created by initListHostGroup, so init must run after it. The panel spans
		// columns 0 to 12 on the row after the last status row.
		add(jPanelObject, "0," + iline + "," + 12 + "," + iline);

		setOpaque(false);

		repaint();
		validate();

		// The scroll pane wraps this panel, so it is revalidated to pick up the new layout size.
		getjScrollPaneOption().validate();

	}


	/**
	 * Method in charge of returning the 'jScrollPaneOption'
	 * 
	 * @return the jScrollPaneOption
	 */
	public JSScrollPane getjScrollPaneOption()
	{
		return jScrollPaneOption;
	}


	/**
	 * Method in charge of parsing the given XML and recreate the filter state
	 * 
	 * @param _sXmlExternalId
	 *            the XML external id to parse
	 * 
	 * @throws JDOMException
	 * @throws IOException
	 */
	private void parseXML(final String _sXmlExternalId) throws JDOMException, IOException
	{
		// Initialization
		if (_sXmlExternalId == null || _sXmlExternalId.isEmpty())
			return;


		// Every status box is cleared before parsing so the constructor defaults (CRITICAL,
		// WARNING, DOWN, WITH_SERVICE_PROBLEM) survive only when no XML is given. If parseDom then
		// throws, all boxes stay unchecked.
		for (int iCount = 0; iCount < m_jCheckHostsStatus.size(); iCount++)
			m_jCheckHostsStatus.get(iCount).setSelected(false);
		for (int iCount = 0; iCount < m_jCheckServicesStatus.size(); iCount++)
			m_jCheckServicesStatus.get(iCount).setSelected(false);


		// The same string is parsed once per tag name. Each lookup returns matching elements
		// wherever they occur in the document.
		List<DataXml> dataXml = XmlParse.parseDom(_sXmlExternalId, FILTERED_RECT_FILTER);
		List<DataXml> dataXml2 = XmlParse.parseDom(_sXmlExternalId, FILTERED_RECT_COMPONENT);
		List<DataXml> dataXml3 = XmlParse.parseDom(_sXmlExternalId, FILTERED_RECT_FILTER_HOSTS_STATUS);
		List<DataXml> dataXml4 = XmlParse.parseDom(_sXmlExternalId, FILTERED_RECT_FILTER_SERVICES_STATUS);

		for (DataXml l_DataXml : dataXml3)
		{
			// Status boxes are matched by their getText, the same text getXML writes, so a saved
			// filter restores the same boxes. Unknown status values are ignored.
			for (DataXml _dataXmlValue : l_DataXml.m_arrayListChildren)
				for (int iCount = 0; iCount < m_jCheckHostsStatus.size(); iCount++)
					if (_dataXmlValue.m_svalue.equals(m_jCheckHostsStatus.get(iCount).getText()))
						m_jCheckHostsStatus.get(iCount).setSelected(true);
		}

		for (DataXml l_DataXml : dataXml4)
		{
			for (DataXml _dataXmlValue : l_DataXml.m_arrayListChildren)
				for (int iCount = 0; iCount < m_jCheckServicesStatus.size(); iCount++)
					if (_dataXmlValue.m_svalue.equals(m_jCheckServicesStatus.get(iCount).getText()))
						m_jCheckServicesStatus.get(iCount).setSelected(true);
		}



		for (DataXml l_DataXml : dataXml)
		{
			Map<String, String> attributes = l_DataXml.m_hashtableAttribute;

			if (attributes.containsKey(FILTERED_RECT_DISPLAY_CAPACITY))

			{
				// The capacity text is set exactly as stored, with no numeric check here.
				m_JTextFieldNbMaxToDispplay.setText(attributes.get(FILTERED_RECT_DISPLAY_CAPACITY));
			}


			if (attributes.containsKey(FILTERED_DURATION_OPERATEUR))
				CBoxItemString.searchAndSetItem(m_jComboTimeDurationOperation, attributes.get(FILTERED_DURATION_OPERATEUR));


			if (attributes.containsKey(FILTERED_ORDER_TIME))
				CBoxItemString.searchAndSetItem(m_jComboTime, attributes.get(FILTERED_ORDER_TIME));


			if (attributes.containsKey(FILTERED_RECT_FILTER_TIME))
				CBoxItemString.searchAndSetItem(m_jComboTimeDuration, attributes.get(FILTERED_RECT_FILTER_TIME));

			if (attributes.containsKey(FILTERED_RECT_DISPLAY_ONLY_HOST))
			{
				// Any value other than exactly "true" selects No.
				if (attributes.get(FILTERED_RECT_DISPLAY_ONLY_HOST).equals(VALUE_TRUE))
					m_jRadioYesDisplayOnlyHost.setSelected(true);
				else
					m_jRadioNoDisplayOnlyHost.setSelected(true);
			}
		}

		// Only uids that match an element of m_arrayHostGroupe by object id are restored. A uid
		// listed twice adds that element twice.
		for (DataXml l_DataXml : dataXml2)
			for (MonitoringElement hostgroup : m_arrayHostGroupe)
				if (l_DataXml.m_svalue.equals(hostgroup.getM_sObjectId()))
					m_arrayHostGroupeSelected.add(hostgroup);
		return;
	}


	/**
	 * Method in charge of returning the XML that describes this map filter.
	 * 
	 * @return the filter found referred to the state of the GUI
	 */
	public String getXML()
	{
		// Init
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		DocumentBuilder constructeur = null;
		try
		{
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			AppLogger.getLogger().error("NAS : ",
				e);
		}
		// When no DocumentBuilder can be created the method returns an empty string rather than
		// null.
		if (constructeur == null)
			return "";
		Document domDocument = constructeur.newDocument();
		// The output shape is osMap > filter (attributes, host_status > status*, service_status >
		// status*) followed by osMap > uids > uid*. This is the shape parseXML reads back.
		Element elementRoot = domDocument.createElement(FILTERED_RECT);
		domDocument.appendChild(elementRoot);

		// Create filters element
		Element elementFilters = domDocument.createElement(FILTERED_RECT_FILTER);

		// Time
		elementFilters.setAttribute(FILTERED_RECT_FILTER_TIME, CBoxItemString.getStringSelected(m_jComboTimeDuration));

		// display only host
		elementFilters.setAttribute(FILTERED_RECT_DISPLAY_ONLY_HOST, String.valueOf(m_jRadioYesDisplayOnlyHost.isSelected()));

		// display capacity
		elementFilters.setAttribute(FILTERED_RECT_DISPLAY_CAPACITY, m_JTextFieldNbMaxToDispplay.getText());

		// duration operator
		elementFilters.setAttribute(FILTERED_DURATION_OPERATEUR, CBoxItemString.getStringSelected(m_jComboTimeDurationOperation));

		// time order
		elementFilters.setAttribute(FILTERED_ORDER_TIME, CBoxItemString.getStringSelected(m_jComboTime));


		// Hosts status
		Element elementHostsStatus = domDocument.createElement(FILTERED_RECT_FILTER_HOSTS_STATUS);

		for (int iCount = 0; iCount < m_jCheckHostsStatus.size(); iCount++)
			if (m_jCheckHostsStatus.get(iCount).isSelected())
			{
				Element element = domDocument.createElement(FILTERED_STATUS);
				element.setTextContent(m_jCheckHostsStatus.get(iCount).getText());
				elementHostsStatus.appendChild(element);
			}
		elementFilters.appendChild(elementHostsStatus);



		// Services status
		Element elementServicesStatus = domDocument.createElement(FILTERED_RECT_FILTER_SERVICES_STATUS);

		for (int iCount = 0; iCount < m_jCheckServicesStatus.size(); iCount++)
			if (m_jCheckServicesStatus.get(iCount).isSelected())
			{
				Element element = domDocument.createElement(FILTERED_STATUS);
				element.setTextContent(m_jCheckServicesStatus.get(iCount).getText());
				elementServicesStatus.appendChild(element);
			}
		elementFilters.appendChild(elementServicesStatus);


		// Process each hosts selected
		Element elementComponents = domDocument.createElement(FILTERED_RECT_COMPONENTS);

		for (MonitoringElement hostgroup : m_arrayHostGroupeSelected)
		{
			Element element = domDocument.createElement(FILTERED_RECT_COMPONENT);
			element.setTextContent(hostgroup.getM_sObjectId());
			elementComponents.appendChild(element);
		}

		// filter is appended before uids, so it always precedes it. Every attribute is written
		// even when its value is empty.
		elementRoot.appendChild(elementFilters);
		elementRoot.appendChild(elementComponents);

		return XMLW3C.documentToString(domDocument);
	}


	/**
	 * Method in charge of initializing the host groups list.
	 */
	public void initListHostGroup()
	{
		// Initialization
		m_arrayListHostGroupe = new ArrayList<>();
		// The name lists are rebuilt so that they stay parallel, index for index, to
		// m_arrayHostGroupe and m_arrayHostGroupeSelected. The click listeners rely on that order.
		m_arrayListHostGroupeSelected = new ArrayList<>();

		// List of key to delete
		List<MonitoringElement> keydelete = new ArrayList<>();


		// Matches are collected first and removed afterwards, since removing from
		// m_arrayHostGroupe while iterating over it would throw ConcurrentModificationException.
		for (MonitoringElement hostgroup : m_arrayHostGroupe)
			for (MonitoringElement hostgroupSelected : m_arrayHostGroupeSelected)
				if (hostgroup.getM_sObjectId().equals(hostgroupSelected.getM_sObjectId()))
					keydelete.add(hostgroup);

		// delete all elements to the list
		for (MonitoringElement hostgroup : keydelete)
			m_arrayHostGroupe.remove(hostgroup);


		// Fill the host groups list
		for (MonitoringElement hostgroup : m_arrayHostGroupe)
			m_arrayListHostGroupe.add(hostgroup.getM_sObjectName());

		// Fill the host group selected list
		for (MonitoringElement hostgroup : m_arrayHostGroupeSelected)
			m_arrayListHostGroupeSelected.add(hostgroup.getM_sObjectName());

		// Init host groups list
		m_jListHostGroupe = new JList<>(m_arrayListHostGroupe.toArray());
		m_jListHostGroupe.addMouseListener(new ClickEventListHostGroupeBdd());

		// Init host group selected list
		m_jListHostGroupeSelected = new JList<>(m_arrayListHostGroupeSelected.toArray());
		m_jListHostGroupeSelected.addMouseListener(new ClickEventListHostGroupeSelected());


		// Host groups list initialization
		m_jScrollHostGroupe.getViewport().removeAll();
		// The viewport is cleared first because this method can rebuild the lists, and a stale
		// JList would otherwise stay in the view.
		m_jScrollHostGroupe.getViewport().add(m_jListHostGroupe);

		// Host groups selected list initialization
		m_jScrollHostGroupeSelected.getViewport().removeAll();
		m_jScrollHostGroupeSelected.getViewport().add(m_jListHostGroupeSelected);

		// Define list panel
		double[][] sizeListPanel = {
		{ 2, 300, 2, 300, 2, 300, 2 },
			{ 2, TableLayout.PREFERRED, 2, 300, 2, TableLayout.PREFERRED, 2, 300, 2 } };


		// A new panel is built on each call, so init must run again for it to be shown.
		jPanelObject = new JPanel(new TableLayout(sizeListPanel));

		jPanelObject.add(new JSLLegend("LABEL_GROUP_LIST_OBJECT"), "1,1,3,1");
		jPanelObject.add(m_jScrollHostGroupe, "1,3");
		jPanelObject.add(m_jScrollHostGroupeSelected, "3,3");
	}


	/**
	 * Class in charge of defining an 'ClickEventListHostGroupeBdd' (host groups) mouse listener
	 */
	public class ClickEventListHostGroupeBdd implements MouseListener
	{
		/**
		 * Method in charge of notifying the fact that the mouse was clicked
		 */
		@Override
		public void mouseClicked(final MouseEvent e)
		{
			// This only acts on a double click with exactly one row selected, so the loop runs
			// once.
			if ((e.getClickCount() > 1)
			&& (1 == m_jListHostGroupe.getSelectedIndices().length))
			{
				for (int index : m_jListHostGroupe.getSelectedIndices())
				{
					// The same index addresses both the element list and the name list because
					// they are kept parallel.
					m_arrayHostGroupeSelected.add(m_arrayHostGroupe.get(index));
					// index is a primitive int, so this is List.remove(int) and removes by
					// position, not by object.
					m_arrayHostGroupe.remove(index);
					// The moved element was just appended, so its name is read from the last
					// position of the selected list.
					m_arrayListHostGroupeSelected.add(m_arrayHostGroupeSelected.get(m_arrayHostGroupeSelected.size() - 1).getM_sObjectName());
					m_arrayListHostGroupe.remove(index);

					m_jListHostGroupe.removeAll();
					// The list models are replaced from the backing lists so both JLists show the
					// moved entry at once.
					m_jListHostGroupe.setListData(m_arrayListHostGroupe.toArray());

					m_jListHostGroupeSelected.removeAll();
					m_jListHostGroupeSelected.setListData(m_arrayListHostGroupeSelected.toArray());
				}
			}
		}


		/**
		 * Method in charge of notifying the fact that the mouse entered
		 */
		@Override
		public void mouseEntered(final MouseEvent e)
		{
		}


		/**
		 * Method in charge of notifying the fact that the mouse exited
		 */
		@Override
		public void mouseExited(final MouseEvent e)
		{
		}


		/**
		 * Method in charge of notifying the fact that the mouse was pressed
		 */
		@Override
		public void mousePressed(final MouseEvent e)
		{
		}


		/**
		 * Method in charge of notifying the fact that the mouse was released
		 */
		@Override
		public void mouseReleased(final MouseEvent e)
		{
		}
	}



	/**
	 * Class in charge of defining an 'ClickEventListHostGroupeSelected' (selected host groups) mouse listener
	 */
	public class ClickEventListHostGroupeSelected implements MouseListener
	{
		/**
		 * Method in charge of notifying the fact that the mouse was clicked
		 */
		@Override
		public void mouseClicked(final MouseEvent e)
		{
			// This mirrors the available list listener: only a double click with a single selected
			// row moves an element back.
			if ((e.getClickCount() > 1)
			&& (1 == m_jListHostGroupeSelected.getSelectedIndices().length))
			{

				for (int index : m_jListHostGroupeSelected.getSelectedIndices())
				{
					m_arrayHostGroupe.add(m_arrayHostGroupeSelected.get(index));
					m_arrayHostGroupeSelected.remove(index);
					// The element returned to m_arrayHostGroupe goes to its end, not to its former
					// position.
					m_arrayListHostGroupe.add(m_arrayHostGroupe.get(m_arrayHostGroupe.size() - 1).getM_sObjectName());
					m_arrayListHostGroupeSelected.remove(index);

					m_jListHostGroupe.removeAll();
					m_jListHostGroupe.setListData(m_arrayListHostGroupe.toArray());

					m_jListHostGroupeSelected.removeAll();
					m_jListHostGroupeSelected.setListData(m_arrayListHostGroupeSelected.toArray());
				}
			}
		}


		/**
		 * Method in charge of notifying the fact the mouse entered
		 */
		@Override
		public void mouseEntered(final MouseEvent e)
		{
		}


		/**
		 * Method in charge of notifying the fact the mouse exited
		 */
		@Override
		public void mouseExited(final MouseEvent e)
		{
		}


		/**
		 * Method in charge of notifying the fact the mouse was pressed
		 */
		@Override
		public void mousePressed(final MouseEvent e)
		{
		}


		/**
		 * Method in charge of notifying the fact the mouse was released
		 */
		@Override
		public void mouseReleased(final MouseEvent e)
		{
		}
	}
}
