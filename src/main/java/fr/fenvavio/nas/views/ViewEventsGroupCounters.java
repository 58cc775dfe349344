/*
 * Builds a Swing form for configuring event-group counters and writes it back out as XML. The form
 * holds a time window (unit, lower and upper bounds, sliding or not, reference timestamp field), a
 * status field, one non-linear channel, and a variable list of counter rows, each with a label, a
 * color and eight level checkboxes. The constructor fills the combos from ModelNL, sizes the row
 * lists from the number of counter elements in the incoming XML, lets parseXML overwrite the
 * defaults from that XML, then calls init to lay everything out. AddLine and DelLine grow or
 * shrink the three parallel row lists and call init again. getXML reads the current widget state
 * back into an eventGroupCounters document, so parseXML and getXML must agree on the names held in
 * the constants.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.ModelNL;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Panel ViewEventsGroupCounters
 * @Note : Panel for the event group counters
 * @Note : This class will write/read
 * @Note : configuration xml file
 * 
 * <eventGroupCounters>
 *   <configuration timeWindowUnit="" timeWindowInf="" timeWindowSup=""
 *      timeWindowFieldReference="" slidingTimeWindow="" statusId=""/>
 *   <eventGroup id="" name=""/>
 *   <counters>
 *       <counter id="" label="" color="">
 *          <levels>
 *             <level id="">
 *          </levels>
 *	     </counter>
 *   </counters>
 * </eventGroupCounters>
 */
public class ViewEventsGroupCounters extends JPanel{

	/**
	 * Element and attribute names shared by parseXML and getXML; changing one changes both the
	 * read and the written format, so configurations already stored would no longer load.
	 */
	public static final String EVENT_GROUP						= "eventGroup";
	public static final String EVENT_GROUP_TRUE					= "true";
	public static final String EVENT_GROUP_LABEL					= "label";
	public static final String EVENT_GROUP_COLOR					= "color";
	public static final String EVENT_GROUP_COUNTERS				= "counters";
	public static final String EVENT_GROUP_COUNTER				= "counter";
	public static final String EVENT_GROUP_LEVELS				= "levels";
	public static final String EVENT_GROUP_LEVEL					= "level";
	public static final String EVENT_GROUP_NAME					= "name";
	public static final String EVENT_GROUP_STATUS_ID				= "statusId";
	
	public static final String EVENTS_GROUP_COUNTERS				= "eventGroupCounters";
	public static final String EVENT_GROUP_CONFIGURATION			= "configuration";
	public static final String EVENT_GROUP_TIME_WINDOW_FIELD_REF	= "timeWindowFieldReference";
	public static final String EVENT_GROUP_SLIDING_TIME_WINDOW	= "slidingTimeWindow";
	public static final String EVENT_GROUP_TIME_WINDOW_INF		= "timeWindowInf";
	public static final String EVENT_GROUP_TIME_WINDOW_SUP		= "timeWindowSup";
	public static final String EVENT_GROUP_TIME_WINDOW_UNIT		= "timeWindowUnit";
	
	/**
	 * Unit values, added to m_jComboWindowUnit in this order; parseXML maps them to indices 0 to
	 * 3, so reordering the additions breaks that mapping.
	 */
	public static final String EVENT_GROUP_TIME_WINDOW_MINUTES	= "minutes";
	public static final String EVENT_GROUP_TIME_WINDOW_HOURS		= "hours";
	public static final String EVENT_GROUP_TIME_WINDOW_DAYS		= "days";
	public static final String EVENT_GROUP_TIME_WINDOW_WEEKS		= "weeks";
		
	public static final String EVENT_GROUP_FIELD_ID				= "id";
	
	/**
	 * Field type that makes a program field eligible for the time-window reference combo.
	 */
	public static final String 	EVENT_GROUP_FORMAT_TYPE_TIMESTAMP 	= "timestamp";

	public final JTextInteger 							m_JTextFieldWindowInf = new JTextInteger(1);
	public final JTextInteger 							m_JTextFieldWindowSup = new JTextInteger(2);
	
	public final JComboBox<String> 					    m_jComboWindowUnit = new JComboBox<>() ;	
	
	public final JComboBox<String>  					m_jCombofieldStatus = new JComboBox<>();
	
	public final JComboBox<CItemString>					m_jComboBoxNonLinearChannels = new JComboBox<>();
	public final JComboBox<String>  					m_jfieldtimeWindowFieldReference = new JComboBox<>();
	
	/**
	 * Parallel per-counter lists: index k in each holds the label field, color picker and checkbox
	 * row of counter k, so every add or remove must touch all three together.
	 */
	protected final List<JTextField>						m_jTextFieldTitle = new ArrayList<>();
	protected final List<ViewColor>						m_jColor = new ArrayList<>();
	protected final List<ArrayList<JSCheckBox>> 		m_jCheck = new ArrayList<>();

	public final JSRadioButton 							m_jRadioYesSlidingTimeWindow = new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton							m_jRadioNoSlidingTimeWindow = new JSRadioButton("LABEL_NO");

	public final JSScrollPane						jScrollPaneOption = new JSScrollPane(this);

	/**
	 * Number of counter rows the constructor creates: 5 when no XML is given or counting fails,
	 * otherwise the count of counter elements found, which can be 0. In this class it is read only
	 * by the constructor loop.
	 */
	protected int 										m_iRow = 5;

	/**
	 * The plus and minus buttons append or drop the last counter row through the inner listeners.
	 */
	public final JSButton 								addLine =
			new JSButton(GlobalVarApp.iPLUS_20, new AddLine());
	public final JSButton 								delLine =
			new JSButton(GlobalVarApp.iMINUS, new DelLine());;

	/**
	 * 
	 * Constructor : Construct Panel ViewEventsGroupCounters from its XML configuration
	 * @param sXmlExternalId
	 */
	public ViewEventsGroupCounters(String sXmlExternalId){
		jScrollPaneOption.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPaneOption.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Counting counter elements first gives the row lists one entry per counter before
		// parseXML indexes them by position; for example, three counter elements give three rows.
		if(sXmlExternalId != null && !sXmlExternalId.isEmpty()){
			try{					
				m_iRow = XmlParse.parseDom(sXmlExternalId, EVENT_GROUP_COUNTER).size();
			}catch(JDOMException | IOException e1){
				AppLogger.getLogger().error("NAS : ", e1);
			}					
		}

		m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_MINUTES);
		m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_HOURS);
		m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_DAYS);
		m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_WEEKS);
		
		// Grouping the two radios makes them exclusive, so getXML can encode the choice from the
		// yes button alone.
		ButtonGroup buttonGroup =  new javax.swing.ButtonGroup();
		buttonGroup.add(m_jRadioYesSlidingTimeWindow);
		buttonGroup.add(m_jRadioNoSlidingTimeWindow);

		JSONArray nonLinearChannels = ModelNL.getNonLinearChannels();
		// The first entry, value -1, stays selected when no stored event group matches; getXML
		// relies on some item being selected.
		m_jComboBoxNonLinearChannels.addItem(CBoxItemString.comboItem("-1","COMBO_ITEM_TYPE"));
		// Because the try wraps the whole loop, a channel entry lacking key or name stops the
		// loop, and the channels after it are not offered.
		try {
			int length = nonLinearChannels.length();
			for (int i = 0; i < length; i++) {
				m_jComboBoxNonLinearChannels.addItem(CBoxItemString.comboItem(nonLinearChannels.getJSONObject(i).getString("key"), nonLinearChannels.getJSONObject(i).getString("name")));
			}
		} catch (JSONException e1) {
			AppLogger.getLogger().error("NAS : ", e1);
		}
		
		// Status and timestamp fields
		JSONArray nonLinearProgramFields = ModelNL.getNonLinearProgramFields();
		// optString with a null default returns null when a key is missing, so an entry without
		// id or type is skipped and later fields are still offered.
		try {
			int length = nonLinearProgramFields.length();
			for (int i = 0; i < length; i++) {
				if(nonLinearProgramFields.getJSONObject(i).optString(EVENT_GROUP_FIELD_ID, null) != null && nonLinearProgramFields.getJSONObject(i).optString("type", null) != null){
					// A field whose type is status feeds the status combo, one whose type is
					// timestamp feeds the reference combo, and other types are ignored.
					if("status".equals(nonLinearProgramFields.getJSONObject(i).getString("type"))){
						m_jCombofieldStatus.addItem(nonLinearProgramFields.getJSONObject(i).getString(EVENT_GROUP_FIELD_ID));
					}
					if(nonLinearProgramFields.getJSONObject(i).getString("type").equals(EVENT_GROUP_FORMAT_TYPE_TIMESTAMP)){
						m_jfieldtimeWindowFieldReference.addItem(nonLinearProgramFields.getJSONObject(i).getString(EVENT_GROUP_FIELD_ID));
					}
				}
			}
		} catch (JSONException e1) {
			AppLogger.getLogger().error("NAS : ", e1);
		}
		
		// Each row gets eight checkboxes whose texts, -1 through 6, are the level ids written to
		// and matched from the XML.
		for (int icount = 0; icount < m_iRow; icount++){
			final ArrayList<JSCheckBox> jCheck = new ArrayList<>();
			jCheck.add(new JSCheckBox("-1"));
			jCheck.add(new JSCheckBox("0"));
			jCheck.add(new JSCheckBox("1"));
			jCheck.add(new JSCheckBox("2"));
			jCheck.add(new JSCheckBox("3"));
			jCheck.add(new JSCheckBox("4"));
			jCheck.add(new JSCheckBox("5"));
			jCheck.add(new JSCheckBox("6"));
			
			m_jTextFieldTitle.add(new JTextField());
			m_jColor.add(new ViewColor(null));
			m_jCheck.add(jCheck);
		}
		
		// Runs after the rows exist so parseXML can fill them, and before init so the layout shows
		// the loaded values.
		try{
			parseXML(sXmlExternalId);
		}catch(JDOMException | IOException e1){
			AppLogger.getLogger().error("NAS : ", e1);
		}		
		init();

	}

	/**
	 * method : parse XML
	 * @param sXmlExternalId
	 * @throws JDOMException
	 * @throws IOException
	 */
	private void parseXML(String sXmlExternalId) throws JDOMException, IOException{
		// Null or empty input keeps the defaults: 5 empty rows, the sliding radio on yes and the
		// first item of each combo.
		if(sXmlExternalId == null || sXmlExternalId.isEmpty()) {
			return;
		}
		//config
		List<DataXml> list_config = XmlParse.parseDom(sXmlExternalId, EVENT_GROUP_CONFIGURATION); 
		List<DataXml> list_eventGroup = XmlParse.parseDom(sXmlExternalId, EVENT_GROUP);
		List<DataXml> list_counter = XmlParse.parseDom(sXmlExternalId, EVENT_GROUP_COUNTER);

		DataXml dXml;
		int iCount1, iCount2 , iCount3;
		// Each configuration element is applied in turn, so when there are several, the last one
		// carrying a given attribute wins.
		for (DataXml aList_config : list_config) {
			dXml = aList_config;
			final Map<String, String> attributes = dXml.m_hashtableAttribute;
			if(attributes.containsKey(EVENT_GROUP_TIME_WINDOW_INF)){
				m_JTextFieldWindowInf.setText(attributes.get(EVENT_GROUP_TIME_WINDOW_INF));						
			}

			if(attributes.containsKey(EVENT_GROUP_TIME_WINDOW_SUP)){
				m_JTextFieldWindowSup.setText(attributes.get(EVENT_GROUP_TIME_WINDOW_SUP));						
			}			

			if(attributes.containsKey(EVENT_GROUP_SLIDING_TIME_WINDOW)){						
				// Any value other than true, including false or an empty string, selects no.
				if(attributes.get(EVENT_GROUP_SLIDING_TIME_WINDOW).equals(EVENT_GROUP_TRUE)){
					m_jRadioYesSlidingTimeWindow.setSelected(true);
				}else{
					m_jRadioNoSlidingTimeWindow.setSelected(true);
				}
			}	

			if(attributes.containsKey(EVENT_GROUP_STATUS_ID)){						
				// On an uneditable JComboBox, setSelectedItem with a value not in the list keeps
				// the current selection, so an unknown status id leaves the first status field
				// selected.
				m_jCombofieldStatus.setSelectedItem(attributes.get(EVENT_GROUP_STATUS_ID));
			}
			
			if(attributes.containsKey(EVENT_GROUP_TIME_WINDOW_FIELD_REF)){						
				m_jfieldtimeWindowFieldReference.setSelectedItem(attributes.get(EVENT_GROUP_TIME_WINDOW_FIELD_REF));
			}
			if(attributes.containsKey(EVENT_GROUP_TIME_WINDOW_UNIT)){
				// Unit names map to the fixed insertion order of the unit combo; an unrecognised
				// unit leaves the first item, minutes, selected.
				if (attributes.get(EVENT_GROUP_TIME_WINDOW_UNIT).equals(EVENT_GROUP_TIME_WINDOW_MINUTES)) {
					m_jComboWindowUnit.setSelectedIndex(0);
				}else if (attributes.get(EVENT_GROUP_TIME_WINDOW_UNIT).equals(EVENT_GROUP_TIME_WINDOW_HOURS)) {
					m_jComboWindowUnit.setSelectedIndex(1);
				}else if (attributes.get(EVENT_GROUP_TIME_WINDOW_UNIT).equals(EVENT_GROUP_TIME_WINDOW_DAYS)) {
					m_jComboWindowUnit.setSelectedIndex(2);
				}else if (attributes.get(EVENT_GROUP_TIME_WINDOW_UNIT).equals(EVENT_GROUP_TIME_WINDOW_WEEKS)) {
					m_jComboWindowUnit.setSelectedIndex(3);
				}
			}
		}
		
		// Only the channel id is read back to pick the combo entry; the name attribute that getXML
		// writes is not used here.
		int iCompoKeyElememts = list_eventGroup.size();
		for (iCount1 = 0; iCount1 < iCompoKeyElememts; iCount1++){
			dXml = list_eventGroup.get(iCount1);

			if(dXml.m_hashtableAttribute.containsKey(EVENT_GROUP_FIELD_ID)){
				CBoxItemString.searchAndSetItem(m_jComboBoxNonLinearChannels, dXml.m_hashtableAttribute.get(EVENT_GROUP_FIELD_ID));
			}
		}

		iCount1 = list_counter.size();
		
		// Counter elements are matched to rows by position, not by their id attribute; the
		// constructor sized the rows from the same counter list, so row k exists for each element
		// k.
		for (iCount2 = 0; iCount2 < iCount1; iCount2++){
			dXml = list_counter.get(iCount2);
			final Map<String, String> attributes = dXml.m_hashtableAttribute;
			
			if(attributes.containsKey(EVENT_GROUP_LABEL)){
				m_jTextFieldTitle.get(iCount2).setText(attributes.get(EVENT_GROUP_LABEL));
			}

			if(attributes.containsKey(EVENT_GROUP_COLOR)){
				m_jColor.get(iCount2).setM_sColor(attributes.get(EVENT_GROUP_COLOR));
			}
			
			// Children of a counter are its levels containers, and their children are the level
			// elements; each level id is compared with the checkbox texts of row k. For example, a
			// level with id 3 ticks the fifth checkbox, while an id outside -1 to 6 matches
			// nothing and is dropped.
			int iCountMax = list_counter.get(iCount2).m_arrayListChildren.size();
			for (iCount3 = 0; iCount3 < iCountMax; iCount3++){
				int iCompoKeyElememtsMax = list_counter.get(iCount2).m_arrayListChildren.get(iCount3).m_arrayListChildren.size();
				for (int iCompoKeyElements = 0; iCompoKeyElements < iCompoKeyElememtsMax; iCompoKeyElements++){
					if(list_counter.get(iCount2).m_arrayListChildren.get(iCount3).m_arrayListChildren.get(iCompoKeyElements).m_hashtableAttribute.containsKey(EVENT_GROUP_FIELD_ID)){
						String sId = list_counter.get(iCount2).m_arrayListChildren.get(iCount3).m_arrayListChildren.get(iCompoKeyElements).m_hashtableAttribute.get(EVENT_GROUP_FIELD_ID);
						//parcourir les items
						for (final JSCheckBox jCheck : m_jCheck.get(iCount2)){
							if(jCheck.getText().equals(sId)){
								jCheck.setSelected(true);
								break;
							}
						}
					}		
				}
			}
		}
	}

	/**
	 * Init the View
	 */
	public void init(){
		// Clearing first lets AddLine and DelLine call init repeatedly without adding components
		// twice.
		removeAll();

		// Rows alternate between preferred-height cells (-2 is TableLayout.PREFERRED) at even
		// indices and 2-pixel gaps at odd ones; 28 covers the header with slack, and each counter
		// adds two. With 5 counters that gives 38 rows: the header uses even rows 0 to 10 and the
		// counters use rows 12 to 20.
		final double dRowTab[] = new double[28+(m_jCheck.size()*2)];
		final double dColumnTab[] = new double[30];

		for (int i = 0; i < dRowTab.length; i++){
			if(i % 2 != 0){
				dRowTab[i] = 2;
			}else{
				dRowTab[i] = -2;
			}
		}

		// Columns alternate 150-pixel cells and 2-pixel gaps; a counter row needs even columns 0
		// to 20 for label, color, legend and eight checkboxes, which fits within 30 columns.
		for (int i = 0; i < dColumnTab.length; i++){
			if(i % 2 != 0){
				dColumnTab[i] = 2;
			}else{
				dColumnTab[i] = 150;
			}
		}

		final double[][] sizeJPanelTextIcon = {dColumnTab,
				dRowTab};
		setLayout(new TableLayout(sizeJPanelTextIcon));
		
		int icol = 0;
		int iline = 0;
		
		// Constraints are column,row strings; components sit only on even indices, so the odd ones
		// stay as gaps.
		add(new JSLLegend("NL_WINDOWS_SLIDING"),icol+","+iline+"");
		icol+=2;
		add(m_jRadioYesSlidingTimeWindow,icol+","+iline+"");
		icol+=2;
		add(m_jRadioNoSlidingTimeWindow,icol+","+iline+"");
		
		iline+=2;
		icol = 0;
		
		add(new JSLLegend("NL_WINDOWS_REF_FIELD_TIME_WINDOW"),icol+","+iline+"");
		icol+=2;
		add(m_jfieldtimeWindowFieldReference,icol+","+iline+"");
		
		iline+=2;
		icol = 0;
		
		add(new JSLLegend("NL_WINDOWS_UNIT"),icol+","+iline+"");
		icol+=2;
		add(m_jComboWindowUnit,icol+","+iline+"");
		icol+=2;
		
		add(new JSLLegend("NL_WINDOWS_INF"),icol+","+iline+"");
		icol+=2;
		add(m_JTextFieldWindowInf,icol+","+iline+"");
		icol+=2;
		add(new JSLLegend("NL_WINDOWS_SUP"),icol+","+iline+"");
		icol+=2;
		add(m_JTextFieldWindowSup,icol+","+iline+"");
		
		iline+=2;
		icol = 0;
		
		add(new JSLLegend("EVENT_GROUP_SUMMARIES_REF_FIELD_STATUS"),icol+","+iline+"");
		icol+=2;
		add(m_jCombofieldStatus,icol+","+iline+"");

		iline+=2;
		icol = 0;

		add(new JSLLegend("EVENT_GROUP_COUNTERS_EVENT_GROUP"),icol+","+iline+"");
		icol+=2;
		add(m_jComboBoxNonLinearChannels,icol+","+iline+"");

		icol=0;
		iline+=2;
		
		add(new JSLLegend("EVENT_GROUP_COUNTERS"),icol+","+iline+"");
		icol+=2;
		add(addLine,icol+","+iline+"");
		icol+=2;
		add(delLine,icol+","+iline+"");
		
		iline+=2;
		icol = 0;
		
		// Counter k lands on row 12 + 2k, which dRowTab covers because its size grows with
		// m_jCheck.
		for (int iCount = 0; iCount < m_jCheck.size(); iCount++){
			icol = 0;
			add(m_jTextFieldTitle.get(iCount), icol+","+iline+"");
			icol+=2;
			
			add(m_jColor.get(iCount),icol+","+iline+"");
			icol+=2;
			
			JSLLegend status = new JSLLegend("EVENT_GROUP_COUNTERS_LEVELS");
			status.setHorizontalAlignment(SwingConstants.CENTER);
			add(status,icol+","+iline+"");
			icol+=2;
			
			for (final JSCheckBox jCheck :m_jCheck.get(iCount)){
				add(jCheck,icol+","+iline+"");
				icol+=2;
			}
			iline+=2;
		}
		// validate is needed after removeAll and re-adding so the new components get laid out; the
		// scroll pane is validated as well so its scrollbars follow the new height.
		setOpaque(false);
		repaint();
		validate();
		getjScrollPaneOption().validate();
	}

	/**
	 * 
	 * Class : AddLine add a line
	 */
	private class AddLine implements ActionListener{
		/**
		 * {@inheritDoc}
		 *
		 */
		@Override
		public void actionPerformed(ActionEvent arg0){
			final ArrayList<JSCheckBox> jCheck = new ArrayList<>();
			jCheck.add(new JSCheckBox("-1"));
			jCheck.add(new JSCheckBox("0"));
			jCheck.add(new JSCheckBox("1"));
			jCheck.add(new JSCheckBox("2"));
			jCheck.add(new JSCheckBox("3"));
			jCheck.add(new JSCheckBox("4"));
			jCheck.add(new JSCheckBox("5"));
			jCheck.add(new JSCheckBox("6"));
			
			m_jTextFieldTitle.add(new JTextField());
			m_jColor.add(new ViewColor(null));
			m_jCheck.add(jCheck);
			init();
			// The count is raised after init, which sizes the layout from m_jCheck rather than
			// from this field.
			m_iRow++;
		}
	};

	/**
	 * Class: DelLine delete a line
	 */

	private class DelLine implements ActionListener
	{
		/**
		 * {@inheritDoc}
		 *
		 */
		@Override
		public void actionPerformed(ActionEvent e){
			// With no rows left the click does nothing, so remove never receives index -1; the
			// remaining rows keep their values.
			if(!m_jCheck.isEmpty()){
				m_jTextFieldTitle.remove(m_jTextFieldTitle.size()-1);
				m_jCheck.remove(m_jCheck.size()-1);
				m_jColor.remove(m_jColor.size()-1);
				init();
			} 
		}
	};

	/**
	 * method : getXML
	 * @return the XML configuration of the panel
	 */
	public String getXML(){
		// Returns an empty string when no DOM builder can be created.
		final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		DocumentBuilder constructeur = null;
		try{
			constructeur = fabrique.newDocumentBuilder();
		}catch(ParserConfigurationException e){
			AppLogger.getLogger().error("NAS : ", e);
		}
		if(constructeur == null){
			return "";
		}
		final Document domDocument = constructeur.newDocument();
		final Element elementRoot = domDocument.createElement(EVENTS_GROUP_COUNTERS);
		domDocument.appendChild(elementRoot);

		final Element elementConfiguration = domDocument.createElement(EVENT_GROUP_CONFIGURATION);
		// The unit combo needs a selected item here, because toString() is called on
		// getSelectedItem(). An empty reference-field or status combo writes an empty string.
		elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_UNIT, m_jComboWindowUnit.getSelectedItem().toString());
		elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_INF, m_JTextFieldWindowInf.getText());
		elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_SUP, m_JTextFieldWindowSup.getText());		
		elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_FIELD_REF, m_jfieldtimeWindowFieldReference.getSelectedItem() == null ? "" : m_jfieldtimeWindowFieldReference.getSelectedItem().toString());
		
		elementConfiguration.setAttribute(EVENT_GROUP_SLIDING_TIME_WINDOW,String.valueOf(m_jRadioYesSlidingTimeWindow.isSelected()));
		
		elementConfiguration.setAttribute(EVENT_GROUP_STATUS_ID, m_jCombofieldStatus.getSelectedItem() == null ? "" : m_jCombofieldStatus.getSelectedItem().toString());

		final Element elementCounters = domDocument.createElement(EVENT_GROUP_COUNTERS);
		for (int iCount = 0; iCount < m_jCheck.size(); iCount++){
			final Element elementCounter = domDocument.createElement(EVENT_GROUP_COUNTER);
			// Counter ids are the current row positions, so after a deletion the rows are
			// renumbered 0 to n-1 rather than keeping their loaded ids.
			elementCounter.setAttribute(EVENT_GROUP_FIELD_ID, String.valueOf(iCount));
			elementCounter.setAttribute(EVENT_GROUP_LABEL, m_jTextFieldTitle.get(iCount).getText());
			elementCounter.setAttribute(EVENT_GROUP_COLOR, m_jColor.get(iCount).getM_sColor());

			final Element elementlevels = domDocument.createElement(EVENT_GROUP_LEVELS);
			// Only ticked levels are written; a counter with none ticked still gets an empty
			// levels element.
			for (final JSCheckBox jCheck :m_jCheck.get(iCount)){
				if(jCheck.isSelected()){
					final Element elementlevel = domDocument.createElement(EVENT_GROUP_LEVEL);
					elementlevel.setAttribute(EVENT_GROUP_FIELD_ID, jCheck.getText());
					elementlevels.appendChild(elementlevel);
				}
			}
			elementCounter.appendChild(elementlevels);
			elementCounters.appendChild(elementCounter);
		}

		final Element elementeventGroups = domDocument.createElement(EVENT_GROUP);
		// With the first channel entry selected, this writes id -1 and the label COMBO_ITEM_TYPE.
		elementeventGroups.setAttribute(EVENT_GROUP_FIELD_ID,((CItemString) m_jComboBoxNonLinearChannels.getSelectedItem()).getValue());
		elementeventGroups.setAttribute(EVENT_GROUP_NAME,((CItemString) m_jComboBoxNonLinearChannels.getSelectedItem()).getLabel());


		// Children are appended as configuration, eventGroup, then counters, the order shown in
		// the class comment.
		elementRoot.appendChild(elementConfiguration);
		elementRoot.appendChild(elementeventGroups);

		elementRoot.appendChild(elementCounters);

		return XMLW3C.documentToString(domDocument);
	}

	/**
	 * @return the jScrollPaneOption
	 */
	public JSScrollPane getjScrollPaneOption(){
		return jScrollPaneOption;
	}
}
