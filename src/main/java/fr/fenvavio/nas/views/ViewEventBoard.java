/*
 * Builds a Swing panel for editing an event board configuration and converts it to and from XML.
 * The constructor fills the choice lists from the channel and program-field JSON in ModelNL,
 * creates one set of column widgets per saved field, loads saved values with parseXML, and then
 * lays everything out with init. Column i is described by element i of four parallel lists (title,
 * field id combo, format combo, size), which the constructor, AddColumns and DelColumns keep the
 * same length as nbColumns. m_Type maps each field id to its types; ChangeComboType uses it to
 * refill the format choices, and getXML uses it to write the type attribute. getXML reads the
 * widgets back into configuration, fields and eventGroups elements.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.ModelNL;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * Classe modélisant le fichier XML de l'onglet NON LINEAIRE
 * 
 */
@SuppressWarnings("serial")
public class ViewEventBoard extends JPanel {

	/**
	 * Element and attribute names shared by parseXML, which reads them, and getXML, which writes
	 * them, so a renamed constant changes both the read and the written format.
	 */
	public static final String EVENT_BOARD = "eventBoard";
	public static final String EVENT_BOARD_CONFIGURATION = "configuration";
	public static final String EVENT_BOARD_DISPLAY_HEADERS = "displayHeaders";
	public static final String EVENT_BOARD_TRUE = "true";
	public static final String EVENT_BOARD_COLUMNS = "columns";
	public static final String EVENT_BOARD_FIELDS = "fields";
	public static final String EVENT_BOARD_FIELD = "field";
	public static final String EVENT_BOARD_FIELD_TYPE= "type";
	public static final String EVENT_BOARD_FIELD_POSITION = "position";
	public static final String EVENT_BOARD_EVENT_GROUPS = "eventGroups";
	public static final String EVENT_BOARD_EVENT_GROUP = "eventGroup";
	public static final String EVENT_BOARD_EVENT_GROUP_NAME = "name";
	public static final String EVENT_BOARD_FIELD_SORTING = "fieldForSorting";
	public static final String EVENT_BOARD_TIME_WINDOW_FIELD_REF = "timeWindowFieldReference";
	public static final String EVENT_BOARD_PURGE_DATE_REF = "purgeDateReference";
	public static final String EVENT_BOARD_PURGE_AFTER = "purgeAfter";
	public static final String EVENT_BOARD_FIELD_FOR_LEVEL = "fieldForLevel";
	public static final String EVENT_BOARD_EVENT_GROUP_SORTING = "eventGroupSorting";
	public static final String EVENT_BOARD_EVENT_SORTING_MODE = "eventSortingMode";
	/**
	 * Values of the eventSortingMode attribute; parseXML treats any value other than asc as
	 * descending.
	 */
	public static final String EVENT_BOARD_ASC = "asc";
	public static final String EVENT_BOARD_DESC = "desc";
	public static final String EVENT_BOARD_ROWS = "rows";
	public static final String EVENT_BOARD_SLIDING_TIME_WINDOW = "slidingTimeWindow";
	public static final String EVENT_BOARD_TIME_WINDOW_INF = "timeWindowInf";
	public static final String EVENT_BOARD_TIME_WINDOW_SUP = "timeWindowSup";
	public static final String EVENT_BOARD_TIME_WINDOW_UNIT = "timeWindowUnit";
	public static final String EVENT_BOARD_ROTATION = "rotation";
	public static final String EVENT_BOARD_SEVERITY = "severity";
	/**
	 * Unit values, added to m_jComboWindowUnit in this order; parseXML maps them to indexes 0 to 3
	 * by position, so a reorder must change both places.
	 */
	public static final String EVENT_BOARD_TIME_WINDOW_MINUTES = "minutes";
	public static final String EVENT_BOARD_TIME_WINDOW_HOURS = "hours";
	public static final String EVENT_BOARD_TIME_WINDOW_DAYS = "days";
	public static final String EVENT_BOARD_TIME_WINDOW_WEEKS = "weeks";
	public static final String EVENT_BOARD_TITLE = "title";
	public static final String EVENT_BOARD_FORMAT_TYPE = "formatType";
	public static final String EVENT_BOARD_FORMAT_TYPE_TEXT = "text";
	public static final String EVENT_BOARD_FORMAT_TYPE_TIMESTAMP = "timestamp";
	public static final String EVENT_BOARD_TEXT_LENGHT = "textLength";
	/**
	 * Used both as the field id attribute on each field element and as the channel key attribute
	 * on each eventGroup element.
	 */
	public static final String EVENT_BOARD_FIELD_ID = "id";
	public static final String EVENT_BOARD_STATUS = "status";


	


	/**
	 * AddColumns allows at most 10 columns and DelColumns stops at 0; both rebuild the layout
	 * through init.
	 */
	public final JSButton addColumns = new JSButton("EVENT_BOARD_ADD_COLUMNS", new AddColumns());
	public final JSButton delColumns = new JSButton("EVENT_BOARD_DELETE_COLUMNS", new DelColumns());
	/**
	 * The first of four parallel per-column lists; the same index in m_JTextFieldSize,
	 * m_jComboType and m_jComboFieldType belongs to the same column.
	 */
	public final List<JTextField> m_JTextFieldTitle =new ArrayList<JTextField>();
	public final List<JTextInteger> m_JTextFieldSize = new ArrayList<JTextInteger>();
	public final JTextInteger m_JTextFieldRows = new JTextInteger(10);
	public final JTextInteger m_JTextFieldWindowInf = new JTextInteger(1);
	public final JTextInteger m_JTextFieldWindowSup = new JTextInteger(2);

	public final JSRadioButton m_jRadioYesSlidingTimeWindow = new JSRadioButton("LABEL_YES", true);
	public final JSRadioButton m_jRadioNoSlidingTimeWindow = new JSRadioButton("LABEL_NO");
	/**
	 * Holds the four unit constants, filled in the constructor.
	 */
	public final JComboBox<String> m_jComboWindowUnit = new JComboBox<String>();

	public final JTextInteger m_JTextFieldPurge = new JTextInteger(0);

	/**
	 * Only fields whose type is timestamp are offered here and in
	 * m_jfieldtimeWindowFieldReference.
	 */
	public final JComboBox<String> m_jfieldPurgeFieldReference =new JComboBox<String>();
	/**
	 * Only fields whose type is status are offered here.
	 */
	public final JComboBox<String> m_jCombofieldForLevel =new JComboBox<String>();

	public final JSRadioButton m_jRadioYesDisplayHeader = new JSRadioButton("LABEL_YES", true);
	public final JSRadioButton m_jRadioNoDisplayHeader = new JSRadioButton("LABEL_NO");

	/**
	 * Offers every program field that has both an id and a type.
	 */
	public final JComboBox<String> m_jfieldForSorting =new JComboBox<String>();

	public final JComboBox<String> m_jfieldtimeWindowFieldReference =new JComboBox<String>();

	/**
	 * Four entries; the saved rotation value is the selected index minus one, so indexes 0 to 3
	 * are written as -1 to 2.
	 */
	public final JComboBox<String> m_jComboRotation = new JComboBox<String>();

	public final JSRadioButton m_jRadioDisplaySortingTrue = new JSRadioButton("EVENT_BOARD_SORTING_SEPERATED", true);
	public final JSRadioButton m_jRadioDisplaySortingFalse = new JSRadioButton("EVENT_BOARD_SORTING_MIXED");

	public final JSRadioButton m_jRadioDisplaySortingAsc = new JSRadioButton("WORKFLOW_SUBTITLE_ALERT_SORTING_ASC", true);
	public final JSRadioButton m_jRadioDisplaySortingDsc = new JSRadioButton("WORKFLOW_SUBTITLE_ALERT_SORTING_DSC");

	/**
	 * Holds the strings "-1" through "6", matched as text against the saved severity.
	 */
	public final JComboBox<String> m_jComboLevelError = new JComboBox<String>();


	/**
	 * Per-column format choices, refilled from m_Type whenever the matching field id combo
	 * changes.
	 */
	public final List<JComboBox<String>> m_jComboFieldType=new ArrayList<JComboBox<String>>();
	/**
	 * Per-column field id choices, each listing every program field that has an id and a type.
	 */
	public final List<JComboBox<String>> m_jComboType=new ArrayList<JComboBox<String>>();

	/**
	 * Variable de gestion du nombre de colonnes a afficher
	 */
	protected int nbColumns=5;

	/**
	 * Scroll pane wrapping this panel, returned by getjScrollPaneOption.
	 */
	public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);


	/*
	 * Liste des chaines channels non linéaires
	 */	
	public final List<JSCheckBox> m_jCheckBoxNonLinearChannels = new ArrayList<JSCheckBox>();
	/**
	 * Program fields read from ModelNL once here and then walked again each time a column is
	 * added.
	 */
	public final JSONArray NonLinearProgramFields;
	/**
	 * A single empty entry, so a new format combo shows one blank choice until its field id combo
	 * fires and refills it.
	 */
	protected static final String[] NonLinearProgramFieldsType = {""};
	/**
	 * Each entry becomes a checkbox labelled with its name, whose action command holds its key.
	 */
	public final JSONArray NonLinearChannels;
	
	/**
	 * Chaine Event GROUP sélectionnée
	 */
	public final List<String> SelectedEventGroup = new ArrayList<String>();

	/**
	 * Field id to types in JSON order; a field id that appears several times in the JSON collects
	 * several types.
	 */
	public final Map<String, ArrayList<String>> m_Type = new LinkedHashMap<String, ArrayList<String>>();

	/**
	 * One listener instance serves every column; ChangeComboType finds the column by comparing the
	 * event source with each type combo.
	 */
	public final ItemListener changeComboFieldType = new ChangeComboFieldType();
	public final ItemListener changeComboType = new ChangeComboType();

	/**
	 * The order matters: nbColumns must be set before the column widgets are built, and parseXML
	 * must run after them because it indexes those lists by column.
	 */
	public ViewEventBoard(String sXmlExternalId){

		jScrollPaneOption.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPaneOption.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		if(sXmlExternalId!=null&&!sXmlExternalId.isEmpty()){
			try {
				// One column per saved field element; with no XML or a parse failure the default
				// of five columns stays, and a document with no field elements gives zero columns.
				nbColumns=XmlParse.parseDom(sXmlExternalId,ViewEventBoard.EVENT_BOARD_FIELD).size();
			} catch (JDOMException | IOException e) {
				AppLogger.getLogger().error("NAS : ",e);
			}
		}
		// Adds eight levels, from -1 to 6.
		for(int iCount=-1;iCount<7;iCount++)
			m_jComboLevelError.addItem(String.valueOf(iCount));

		// Each ButtonGroup makes its pair of radio buttons mutually exclusive.
		ButtonGroup jButtonGroup1 = new ButtonGroup();
		jButtonGroup1.add(m_jRadioYesDisplayHeader);
		jButtonGroup1.add(m_jRadioNoDisplayHeader);

		ButtonGroup jButtonGroup2 = new ButtonGroup();
		jButtonGroup2.add(m_jRadioYesSlidingTimeWindow);
		jButtonGroup2.add(m_jRadioNoSlidingTimeWindow);

		ButtonGroup jButtonGroup3 = new ButtonGroup();
		jButtonGroup3.add(m_jRadioDisplaySortingTrue);
		jButtonGroup3.add(m_jRadioDisplaySortingFalse);

		ButtonGroup jButtonGroup4 = new ButtonGroup();
		jButtonGroup4.add(m_jRadioDisplaySortingAsc);
		jButtonGroup4.add(m_jRadioDisplaySortingDsc);

		m_jComboRotation.addItem(AppDictionnary.getString("EVENT_BOARD_ROTATION_1"));
		m_jComboRotation.addItem(AppDictionnary.getString("EVENT_BOARD_ROTATION_2"));
		m_jComboRotation.addItem(AppDictionnary.getString("EVENT_BOARD_ROTATION_3"));
		m_jComboRotation.addItem(AppDictionnary.getString("EVENT_BOARD_ROTATION_4"));

		m_jComboWindowUnit.addItem(EVENT_BOARD_TIME_WINDOW_MINUTES);
		m_jComboWindowUnit.addItem(EVENT_BOARD_TIME_WINDOW_HOURS);
		m_jComboWindowUnit.addItem(EVENT_BOARD_TIME_WINDOW_DAYS);
		m_jComboWindowUnit.addItem(EVENT_BOARD_TIME_WINDOW_WEEKS);

		NonLinearChannels = ModelNL.getNonLinearChannels();

		try {
			int l = NonLinearChannels.length();
			for(int i = 0 ;i<l ;i++){
				// getString throws JSONException on a missing name or key, and because the catch
				// sits outside the loop the channels after that entry are not added.
				JSCheckBox tempCheckBox = new JSCheckBox(NonLinearChannels.getJSONObject(i).getString("name"));
				tempCheckBox.setActionCommand(String.valueOf(NonLinearChannels.getJSONObject(i).getString("key")));
				m_jCheckBoxNonLinearChannels.add(tempCheckBox);
			}
		} catch (JSONException e1) {
			AppLogger.getLogger().error("NAS : ",e1);
		}

		NonLinearProgramFields = ModelNL.getNonLinearProgramFields();

		try {
			int l = NonLinearProgramFields.length();
			for(int i = 0 ;i<l ;i++){
				// optString with a null default returns null when a key is missing, so an entry
				// without id or type is skipped and the entries after it are still added.
				if(NonLinearProgramFields.getJSONObject(i).optString("id", null)!= null && NonLinearProgramFields.getJSONObject(i).optString("type", null)!= null){
					m_jfieldForSorting.addItem(NonLinearProgramFields.getJSONObject(i).getString("id"));
					// The list for an id is created on its first appearance, so a repeated id adds
					// a second type to the same list.
					if(!m_Type.containsKey(NonLinearProgramFields.getJSONObject(i).getString("id")))m_Type.put(NonLinearProgramFields.getJSONObject(i).getString("id"), new ArrayList<String>());
					m_Type.get(NonLinearProgramFields.getJSONObject(i).getString("id")).add(NonLinearProgramFields.getJSONObject(i).getString("type"));
					// Timestamp fields become candidates for both the time window reference and
					// the purge reference.
					if (NonLinearProgramFields.getJSONObject(i).getString("type").equals(EVENT_BOARD_FORMAT_TYPE_TIMESTAMP)){
						m_jfieldtimeWindowFieldReference.addItem(NonLinearProgramFields.getJSONObject(i).getString("id"));
						m_jfieldPurgeFieldReference.addItem(NonLinearProgramFields.getJSONObject(i).getString("id"));
					}
					if(EVENT_BOARD_STATUS.equals(NonLinearProgramFields.getJSONObject(i).getString("type"))){
						m_jCombofieldForLevel.addItem(NonLinearProgramFields.getJSONObject(i).getString("id"));
					}
				}
			}
		} catch (JSONException e1) {
			AppLogger.getLogger().error("NAS : ",e1);
		}
		try{ 
			// Each pass creates the four widgets of one column; listeners are attached only after
			// the combos are filled, so the selection made by the first addItem does not trigger
			// them.
			for(int iCount=0;iCount<nbColumns;iCount++){
				JComboBox<String> jComboFieldType=new JComboBox<String>();
				for(String s:NonLinearProgramFieldsType) jComboFieldType.addItem(s);
				m_jComboFieldType.add(jComboFieldType);
				JComboBox<String> jComboBoxType=new JComboBox<String>();
				int l =  NonLinearProgramFields.length();
				for(int i = 0 ;i<l ;i++){
					if(NonLinearProgramFields.getJSONObject(i).optString("id", null)!= null && NonLinearProgramFields.getJSONObject(i).optString("type", null)!= null){
						jComboBoxType.addItem(NonLinearProgramFields.getJSONObject(i).getString("id"));
					}
				}
				m_jComboType.add(jComboBoxType);
				m_JTextFieldTitle.add(new JTextField());
				m_JTextFieldSize.add(new JTextInteger(0));
				jComboBoxType.addItemListener(changeComboType);
				jComboFieldType.addItemListener(changeComboFieldType);
			}
			

		}catch(JSONException e1){
			AppLogger.getLogger().error("NAS : ",e1);
		}
		try {
			// Loads saved values into the widgets just built; a parse failure is logged and the
			// defaults remain.
			parseXML(sXmlExternalId);
		} catch (JDOMException | IOException e1) {
			AppLogger.getLogger().error("NAS : ",e1);
		}

		// Builds the layout only after nbColumns and the lists are final.
		init();

	}

	/**
	 * Returns at once for null or empty input, so a new board keeps every default.
	 */
	private void parseXML(String  sXmlExternalId) throws JDOMException, IOException{
		if(sXmlExternalId==null||sXmlExternalId.isEmpty())return;

		List<DataXml> configurationXml = XmlParse.parseDom(sXmlExternalId, ViewEventBoard.EVENT_BOARD_CONFIGURATION);
		List<DataXml> fieldXml = XmlParse.parseDom(sXmlExternalId, ViewEventBoard.EVENT_BOARD_FIELD);
		List<DataXml> eventGroupXml = XmlParse.parseDom(sXmlExternalId, ViewEventBoard.EVENT_BOARD_EVENT_GROUP);



		// An attribute that is absent leaves its widget at the default; for the yes/no pairs any
		// value other than true selects the second button.
		for(DataXml data:configurationXml){
			Map<String, String> attributes = data.m_hashtableAttribute;
			
			if(attributes.containsKey(EVENT_BOARD_DISPLAY_HEADERS)){
				if(attributes.get(EVENT_BOARD_DISPLAY_HEADERS).equals(EVENT_BOARD_TRUE))m_jRadioYesDisplayHeader.setSelected(true);
				else m_jRadioNoDisplayHeader.setSelected(true);
			}
			if(attributes.containsKey(EVENT_BOARD_SLIDING_TIME_WINDOW)){
				if(attributes.get(EVENT_BOARD_SLIDING_TIME_WINDOW).equals(EVENT_BOARD_TRUE))m_jRadioYesSlidingTimeWindow.setSelected(true);
				else m_jRadioNoSlidingTimeWindow.setSelected(true);
			}
			if(attributes.containsKey(EVENT_BOARD_FIELD_SORTING)){
				// A non-editable JComboBox ignores a value it does not list, so a saved field id
				// no longer present in ModelNL leaves the current selection.
				m_jfieldForSorting.setSelectedItem(attributes.get(EVENT_BOARD_FIELD_SORTING));
			}
			if(attributes.containsKey(EVENT_BOARD_TIME_WINDOW_FIELD_REF)){
				m_jfieldtimeWindowFieldReference.setSelectedItem(attributes.get(EVENT_BOARD_TIME_WINDOW_FIELD_REF));
			}
			if(attributes.containsKey(EVENT_BOARD_PURGE_DATE_REF)){
				m_jfieldPurgeFieldReference.setSelectedItem(attributes.get(EVENT_BOARD_PURGE_DATE_REF));
			}
			if(attributes.containsKey(EVENT_BOARD_PURGE_AFTER)){
				m_JTextFieldPurge.setText(attributes.get(EVENT_BOARD_PURGE_AFTER));
			}
			if(attributes.containsKey(EVENT_BOARD_FIELD_FOR_LEVEL)){
				m_jCombofieldForLevel.setSelectedItem(attributes.get(EVENT_BOARD_FIELD_FOR_LEVEL));
			}
			if(attributes.containsKey(EVENT_BOARD_EVENT_GROUP_SORTING)){
				if(attributes.get(EVENT_BOARD_EVENT_GROUP_SORTING).equals(EVENT_BOARD_TRUE))m_jRadioDisplaySortingTrue.setSelected(true);
				else m_jRadioDisplaySortingFalse.setSelected(true);
			}
			if(attributes.containsKey(EVENT_BOARD_EVENT_SORTING_MODE)){
				if(attributes.get(EVENT_BOARD_EVENT_SORTING_MODE).equals(EVENT_BOARD_ASC))m_jRadioDisplaySortingAsc.setSelected(true);
				else m_jRadioDisplaySortingDsc.setSelected(true);
			}
			if(attributes.containsKey(EVENT_BOARD_ROWS)){
				m_JTextFieldRows.setText(attributes.get(EVENT_BOARD_ROWS));
			}
			if(attributes.containsKey(EVENT_BOARD_TIME_WINDOW_INF)){
				m_JTextFieldWindowInf.setText(attributes.get(EVENT_BOARD_TIME_WINDOW_INF));
			}
			if(attributes.containsKey(EVENT_BOARD_TIME_WINDOW_SUP)){
				m_JTextFieldWindowSup.setText(attributes.get(EVENT_BOARD_TIME_WINDOW_SUP));
			}
			if(attributes.containsKey(EVENT_BOARD_ROTATION)){
				// The stored value is the index minus one, so "0" selects index 1 and "-1" selects
				// index 0.
				m_jComboRotation.setSelectedIndex(Integer.parseInt(attributes.get(EVENT_BOARD_ROTATION))+1);
			}
			if(attributes.containsKey(EVENT_BOARD_TIME_WINDOW_UNIT)){
				// A unit that matches none of the four constants leaves the selection unchanged.
				if(attributes.get(EVENT_BOARD_TIME_WINDOW_UNIT).equals(EVENT_BOARD_TIME_WINDOW_MINUTES)){
					m_jComboWindowUnit.setSelectedIndex(0);
				}else if(attributes.get(EVENT_BOARD_TIME_WINDOW_UNIT).equals(EVENT_BOARD_TIME_WINDOW_HOURS)){
					m_jComboWindowUnit.setSelectedIndex(1);
				}else if(attributes.get(EVENT_BOARD_TIME_WINDOW_UNIT).equals(EVENT_BOARD_TIME_WINDOW_DAYS)){
					m_jComboWindowUnit.setSelectedIndex(2);
				}else if(attributes.get(EVENT_BOARD_TIME_WINDOW_UNIT).equals(EVENT_BOARD_TIME_WINDOW_WEEKS)){
					m_jComboWindowUnit.setSelectedIndex(3);
				}
			}
			if(attributes.containsKey(EVENT_BOARD_SEVERITY)){
				m_jComboLevelError.setSelectedItem(attributes.get(EVENT_BOARD_SEVERITY));
			}

		}


		// fieldXml has the same length as the column lists, because the constructor counted the
		// same field elements to size them.
		for(int iCount = 0; iCount<fieldXml.size();iCount++){
			Map<String, String> attributes = fieldXml.get(iCount).m_hashtableAttribute;

			// Both listeners are detached while the format combo is emptied and refilled and the
			// field id is selected, so ChangeComboType does not refill the format combo a second
			// time.
			m_jComboFieldType.get(iCount).removeItemListener(changeComboFieldType);
			m_jComboFieldType.get(iCount).removeAllItems();
			m_jComboType.get(iCount).removeItemListener(changeComboType);
			if(attributes.containsKey(EVENT_BOARD_FIELD_ID)){
				// The format choices follow the field's types: timestamp gives date, time and
				// dateTime; boolean or status gives light; text gives text and image; any other
				// type is offered as itself. For example, a field typed text gets the two choices
				// text and image.
				m_jComboType.get(iCount).setSelectedItem(attributes.get(EVENT_BOARD_FIELD_ID));
				// If the saved id is not listed, the combo keeps its first id, and the types of
				// that id are used instead.
				ArrayList<String> items = m_Type.get(m_jComboType.get(iCount).getSelectedItem().toString());
				for(String item:items){
					if(item.equals(EVENT_BOARD_FORMAT_TYPE_TIMESTAMP)){
						m_jComboFieldType.get(iCount).addItem("date");
						m_jComboFieldType.get(iCount).addItem("time");
						m_jComboFieldType.get(iCount).addItem("dateTime");
					}else if("boolean".equals(item)||EVENT_BOARD_STATUS.equals(item)){
						m_jComboFieldType.get(iCount).addItem("light");
					}else if(item.equals(EVENT_BOARD_FORMAT_TYPE_TEXT)){
						m_jComboFieldType.get(iCount).addItem(EVENT_BOARD_FORMAT_TYPE_TEXT);
						m_jComboFieldType.get(iCount).addItem("image");
					}else{
						m_jComboFieldType.get(iCount).addItem(item);
					}

				}
			}
			// Listeners are attached again before the saved format is selected, so selecting it
			// runs ChangeComboFieldType.
			m_jComboFieldType.get(iCount).addItemListener(changeComboFieldType);
			m_jComboType.get(iCount).addItemListener(changeComboType);
			if(attributes.containsKey(EVENT_BOARD_TITLE)){
				m_JTextFieldTitle.get(iCount).setText(attributes.get(EVENT_BOARD_TITLE));
			}
			if(attributes.containsKey(EVENT_BOARD_FORMAT_TYPE)){
				m_jComboFieldType.get(iCount).setSelectedItem(attributes.get(EVENT_BOARD_FORMAT_TYPE));
				// The size box is enabled only when the chosen format is text.
				m_JTextFieldSize.get(iCount).setEnabled(m_jComboFieldType.get(iCount).getSelectedItem().toString().equals(EVENT_BOARD_FORMAT_TYPE_TEXT));
			}
			if(attributes.containsKey(EVENT_BOARD_TEXT_LENGHT)){
				m_JTextFieldSize.get(iCount).setText(attributes.get(EVENT_BOARD_TEXT_LENGHT));

			}
		}
		// Only event groups that carry an id are kept; init uses them to tick the checkboxes.
		for(DataXml data:eventGroupXml){
			if(data.m_hashtableAttribute.containsKey(EVENT_BOARD_FIELD_ID))
				SelectedEventGroup.add(data.m_hashtableAttribute.get(EVENT_BOARD_FIELD_ID));
		}

	}

	/**
	 * Rebuilds the whole grid from the current lists and is called again after every column
	 * change, so removeAll first drops the old widgets, including those of deleted columns.
	 */
	public void init(){
		this.removeAll();
		// Even rows take their preferred height and odd rows are 1-pixel gaps; 35 rows plus two
		// for each full group of six channels, so 13 channels give 35 + 2*2 = 39 rows.
		double[] dRowTab=new double[35+2*(m_jCheckBoxNonLinearChannels.size()/6)];
		int sizeMin = 16;
		// At least 16 layout columns, or 2*(nbColumns+1) when that is larger; for example, 10
		// columns need 22. Column 0 is 250 wide for the labels, odd columns are 2-pixel gaps and
		// the other even columns are 150 wide.
		if((nbColumns+1)*2>sizeMin) sizeMin = (nbColumns+1)*2;
		double[] dColumnTab=new double[sizeMin];


		int iCount=0;
		for(iCount=0;iCount<dRowTab.length;iCount++){
			if(iCount%2!=0)
				dRowTab[iCount]=1;
			else
				dRowTab[iCount]=TableLayout.PREFERRED;
		}
		for(iCount=0;iCount<dColumnTab.length;iCount++){
			if(iCount==0)
				dColumnTab[iCount]=250;
			else if(iCount%2!=0)
				dColumnTab[iCount]=2;
			else
				dColumnTab[iCount]=150;
		}

		double[][] sizeJPanelTextIcon = {dColumnTab, dRowTab};
		this.setLayout(new TableLayout(sizeJPanelTextIcon));
		iCount=0;
		int iCol=0;
		int iline=0;
		
		// TableLayout constraints are "column,row" strings; widgets go only on even indexes so the
		// odd gap cells stay empty.
		this.add(new JSLLegend("EVENT_BOARD_NB_ROWS"),iCol+","+iline);
		this.add(m_JTextFieldRows,iCol+2+","+iline);iline+=2;
		this.add(new JSLLegend("EVENT_BOARD_LOGS_LEVEL"),iCol+","+iline);
		this.add(m_jComboLevelError,iCol+2+","+iline);
		this.add(new JSLLegend("EVENT_BOARD_REF_FIELD_LOGS_LEVEL"),iCol+4+","+iline);
		this.add(m_jCombofieldForLevel,iCol+6+","+iline);iline+=2;
		this.add(new JSLLegend("EVENT_BOARD_REF_FIELD_PURGE"),iCol+","+iline);
		this.add(m_jfieldPurgeFieldReference,iCol+2+","+iline);
		this.add(new JSLLegend("EVENT_BOARD_PURGE"),iCol+4+","+iline);
		this.add(m_JTextFieldPurge,iCol+6+","+iline);iline+=2;
		this.add(new JSLLegend("EVENT_BOARD_DISPLAY_HEADER"),iCol+","+iline);
		this.add(m_jRadioYesDisplayHeader,iCol+2+","+iline);
		this.add(m_jRadioNoDisplayHeader,iCol+4+","+iline);iline+=2;

		this.add(new JSLLegend("EVENT_BOARD_SORTING_MODE"),iCol+","+iline);
		this.add(m_jRadioDisplaySortingTrue,iCol+2+","+iline);
		this.add(m_jRadioDisplaySortingFalse,iCol+4+","+iline);iline+=2;

		this.add(new JSLLegend("EVENT_BOARD_SUBTITLE_SORTING_MODE"),iCol+","+iline);
		this.add(m_jRadioDisplaySortingAsc,iCol+2+","+iline);
		this.add(m_jRadioDisplaySortingDsc,iCol+4+","+iline);iline+=2;
        
		this.add(new JSLLegend("EVENT_BOARD_SORTING_FIELD"),iCol+","+iline);
		this.add(m_jfieldForSorting,iCol+2+","+iline);iline+=2;
        
		this.add(new JSLLegend("EVENT_BOARD_ROTATION_SPEED"),iCol+","+iline);
		this.add(m_jComboRotation,iCol+2+","+iline);iline+=2;


		this.add(new JSLLegend("NL_WINDOWS_SLIDING"),iCol+","+iline);
		this.add(m_jRadioYesSlidingTimeWindow,iCol+2+","+iline);
		this.add(m_jRadioNoSlidingTimeWindow,iCol+4+","+iline);iline+=2;
		this.add(new JSLLegend("NL_WINDOWS_REF_FIELD_TIME_WINDOW"),iCol+","+iline);
		this.add(m_jfieldtimeWindowFieldReference,iCol+2+","+iline);iline+=2;
		this.add(new JSLLegend("NL_WINDOWS_UNIT"),iCol+","+iline);
		this.add(m_jComboWindowUnit,iCol+2+","+iline);
		this.add(new JSLLegend("NL_WINDOWS_INF"),iCol+4+","+iline);
		this.add(m_JTextFieldWindowInf,iCol+6+","+iline);
		this.add(new JSLLegend("NL_WINDOWS_SUP"),iCol+8+","+iline);
		this.add(m_JTextFieldWindowSup,iCol+10+","+iline);iline+=2;
        
		// Leaves one empty row between the time window settings and the column grid.
		iline+=2;
		this.add(new JSLLegend("EVENT_BOARD_COLUMNS_TITLE"),iCol+","+iline);
		this.add(new JSLLegend("EVENT_BOARD_COLUMNS_TYPE"),iCol+","+(iline+2));
		this.add(new JSLLegend("EVENT_BOARD_COLUMNS_FIELD_TYPE"),iCol+","+(iline+4));
		this.add(new JSLLegend("EVENT_BOARD_COLUMNS_SIZE"),iCol+","+(iline+6));
		// Column i of the board goes in layout column 2 + 2*i, under its four labels at rows iline
		// to iline+6.
		iCol=2;
        
		StringBuilder sb = new StringBuilder();
		for(iCount=0;iCount<nbColumns;iCount++){
			sb.setLength(0);
			sb.append(iCol);
			sb.append(",");
			sb.append(iline);
			this.add(m_JTextFieldTitle.get(iCount),sb.toString());
			sb.setLength(0);
			sb.append(iCol);
			sb.append(",");
			sb.append(iline+2);
			this.add(m_jComboType.get(iCount),sb.toString());
			sb.setLength(0);
			sb.append(iCol);
			sb.append(",");
			sb.append(iline+4);
			this.add(m_jComboFieldType.get(iCount),sb.toString());
			sb.setLength(0);
			sb.append(iCol);
			sb.append(",");
			sb.append(iline+6);
			this.add(m_JTextFieldSize.get(iCount),sb.toString());
			iCol+=2;

		}
        
		// Moves past the four rows of the column grid to the add and delete buttons.
		iline+=8;
		iCol =0;
		this.add(addColumns,iCol+2+","+iline);
		this.add(delColumns,iCol+4+","+iline);
		iline+=2;
		iCol =2;
        
		// Channels are placed six per row in layout columns 2 to 12; reaching 14 wraps to the next
		// row pair, so seven channels take two rows.
		for(JSCheckBox checkbox:m_jCheckBoxNonLinearChannels){
			if(SelectedEventGroup.contains(checkbox.getActionCommand()))checkbox.setSelected(true);
			this.add(checkbox, iCol+","+iline);
			iCol+=2;
			if(iCol==14){
				iCol = 2;
				iline+=2;
			}
		}




		this.setOpaque(false);
		this.repaint();
		this.validate();
		this.getjScrollPaneOption().validate();

	}

	/**
	 * Appends one column built exactly as in the constructor, but only while fewer than 10 exist.
	 */
	private class AddColumns implements   ActionListener{

		@Override
		public void actionPerformed(final ActionEvent e) {
			if(nbColumns<10){			

				nbColumns++;

				JComboBox<String> jComboFieldType=new JComboBox<String>();
				// The new format combo starts with the blank entry of NonLinearProgramFieldsType.
				for(String s:NonLinearProgramFieldsType) jComboFieldType.addItem(s);
				m_jComboFieldType.add(jComboFieldType);
				JComboBox<String> jComboBoxType=new JComboBox<String>();
				try {
					int l =  NonLinearProgramFields.length();
					for(int i = 0 ;i<l ;i++){
						// Like the constructor, this skips an entry without id or type.
						if(NonLinearProgramFields.getJSONObject(i).optString("id", null)!= null && NonLinearProgramFields.getJSONObject(i).optString("type", null)!= null){
							jComboBoxType.addItem(NonLinearProgramFields.getJSONObject(i).getString("id"));
						}
					}
				} catch (JSONException e1) {
					AppLogger.getLogger().error("NAS : ",e1);
				}
				m_jComboType.add(jComboBoxType);
				m_JTextFieldTitle.add(new JTextField());
				m_JTextFieldSize.add(new JTextInteger(0));
				jComboBoxType.addItemListener(changeComboType);
				jComboFieldType.addItemListener(changeComboFieldType);


				// Lays the panel out again so the new column appears at layout column 2 +
				// 2*(nbColumns-1).
				init();
			}
		}		
	}

	/**
	 * Removes the last column from all four lists, keeping them aligned with nbColumns.
	 */
	private class DelColumns implements ActionListener{


		@Override
		public void actionPerformed(final ActionEvent e) {
			if(nbColumns>0){
				// After the decrement nbColumns is the index of the last column; with 5 columns
				// index 4 is removed.
				nbColumns--;			
				m_JTextFieldTitle.remove(nbColumns);
				m_jComboFieldType.remove(nbColumns);
				m_JTextFieldSize.remove(nbColumns);
				m_jComboType.remove(nbColumns);
				init();
			}

		}
	}


	/**
	 * Création du fichier XML servant au chargement ultérieur de la vue
	 * @return Chaine XML
	 */
	public String getXML(){
		Document document;
		// Returns an empty string when no DOM builder can be created.
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		DocumentBuilder constructeur = null;
		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}
		if(constructeur==null) return "";
		document = constructeur.newDocument();
		Element fields, field, eventGroups,eventGroup;
		Element elementRoot=document.createElement(EVENT_BOARD);
		document.appendChild(elementRoot);
		Element elementConfiguration = document.createElement(EVENT_BOARD_CONFIGURATION);
		elementConfiguration.setAttribute(EVENT_BOARD_TIME_WINDOW_UNIT, m_jComboWindowUnit.getSelectedItem().toString());
		elementConfiguration.setAttribute(EVENT_BOARD_TIME_WINDOW_INF, m_JTextFieldWindowInf.getText());
		elementConfiguration.setAttribute(EVENT_BOARD_TIME_WINDOW_SUP, m_JTextFieldWindowSup.getText());
		// The inverse of the parseXML mapping: index 0 is written as -1.
		elementConfiguration.setAttribute(EVENT_BOARD_ROTATION, Integer.toString(m_jComboRotation.getSelectedIndex()-1));
		// Objects.toString writes an empty string when the combo has no selection, for example
		// when no field of the needed type exists.
		elementConfiguration.setAttribute(EVENT_BOARD_FIELD_SORTING, Objects.toString(m_jfieldForSorting.getSelectedItem(), ""));
		elementConfiguration.setAttribute(EVENT_BOARD_TIME_WINDOW_FIELD_REF, Objects.toString(m_jfieldtimeWindowFieldReference.getSelectedItem(), ""));
		elementConfiguration.setAttribute(EVENT_BOARD_FIELD_FOR_LEVEL, Objects.toString(m_jCombofieldForLevel.getSelectedItem(), ""));
		elementConfiguration.setAttribute(EVENT_BOARD_PURGE_DATE_REF, Objects.toString(m_jfieldPurgeFieldReference.getSelectedItem(), ""));
		elementConfiguration.setAttribute(EVENT_BOARD_PURGE_AFTER, m_JTextFieldPurge.getText());
		// Writes the column count; parseXML instead counts the field elements to rebuild the
		// columns.
		elementConfiguration.setAttribute(EVENT_BOARD_COLUMNS,Integer.toString(nbColumns));

		elementConfiguration.setAttribute(EVENT_BOARD_ROWS, m_JTextFieldRows.getText());
		elementConfiguration.setAttribute(EVENT_BOARD_SEVERITY, m_jComboLevelError.getSelectedItem().toString());
		elementConfiguration.setAttribute(EVENT_BOARD_EVENT_GROUP_SORTING, String.valueOf(m_jRadioDisplaySortingTrue.isSelected()));
		// The ascending and descending buttons share a group, so exactly one branch normally
		// applies.
		if(m_jRadioDisplaySortingAsc.isSelected())elementConfiguration.setAttribute(EVENT_BOARD_EVENT_SORTING_MODE, EVENT_BOARD_ASC);
		else if(m_jRadioDisplaySortingDsc.isSelected())elementConfiguration.setAttribute(EVENT_BOARD_EVENT_SORTING_MODE, EVENT_BOARD_DESC);
		elementConfiguration.setAttribute(EVENT_BOARD_DISPLAY_HEADERS, String.valueOf(m_jRadioYesDisplayHeader.isSelected()));
		elementConfiguration.setAttribute(EVENT_BOARD_SLIDING_TIME_WINDOW, String.valueOf(m_jRadioYesSlidingTimeWindow.isSelected()));

		fields = document.createElement(EVENT_BOARD_FIELDS);
		for(int iCount=0;iCount<nbColumns;iCount++){

			field = document.createElement(EVENT_BOARD_FIELD);
			// Looks up the types of the chosen field id; each type is written to the same
			// attribute, so only the last type listed for that id remains.
			field.setAttribute(EVENT_BOARD_FIELD_ID, m_jComboType.get(iCount).getSelectedItem().toString());
			ArrayList<String> items = m_Type.get(m_jComboType.get(iCount).getSelectedItem().toString());
			for(String item:items){
				field.setAttribute(EVENT_BOARD_FIELD_TYPE,item);
			}
			field.setAttribute(EVENT_BOARD_FORMAT_TYPE, m_jComboFieldType.get(iCount).getSelectedItem().toString());
			field.setAttribute(EVENT_BOARD_TITLE, m_JTextFieldTitle.get(iCount).getText());
			// textLength is written only for text columns, matching the size box being enabled
			// only then.
			if(m_jComboFieldType.get(iCount).getSelectedItem().toString().equals(EVENT_BOARD_FORMAT_TYPE_TEXT))
			field.setAttribute(EVENT_BOARD_TEXT_LENGHT, m_JTextFieldSize.get(iCount).getText());
			// Position is the column index, from 0 in display order.
			field.setAttribute(EVENT_BOARD_FIELD_POSITION, Integer.toString(iCount));
			fields.appendChild(field);
		}
		eventGroups = document.createElement(EVENT_BOARD_EVENT_GROUPS);

		// Only ticked channels are written, with the key as id and the label as name.
		for(JSCheckBox checkbox:m_jCheckBoxNonLinearChannels){
			if(checkbox.isSelected()){
				eventGroup = document.createElement(EVENT_BOARD_EVENT_GROUP);
				eventGroup.setAttribute(EVENT_BOARD_FIELD_ID, checkbox.getActionCommand());
				eventGroup.setAttribute(EVENT_BOARD_EVENT_GROUP_NAME, checkbox.getText());
				eventGroups.appendChild(eventGroup);
			}
		}

		// Children are appended in the order configuration, fields, eventGroups.
		elementRoot.appendChild(elementConfiguration);
		elementRoot.appendChild(fields);
		elementRoot.appendChild(eventGroups);	


		return XMLW3C.documentToString(document);

	}

	public JSScrollPane getjScrollPaneOption() {
		return jScrollPaneOption;
	}

	/**
	 * Re-evaluates the size box of every column, not only the one that changed, enabling it only
	 * where the format is text.
	 */
	private class ChangeComboFieldType implements ItemListener{

		@Override
		public void itemStateChanged(final ItemEvent e) {
			if (( ItemEvent.SELECTED == e.getStateChange())){
				for(int iCount=0;iCount<nbColumns;iCount++){
					m_JTextFieldSize.get(iCount).setEnabled(m_jComboFieldType.get(iCount).getSelectedItem().toString().equals(EVENT_BOARD_FORMAT_TYPE_TEXT));
				}
			}
		}

	}

	/**
	 * Refills the format choices of the column whose field id combo fired, using the same type
	 * mapping as parseXML.
	 */
	private class ChangeComboType implements ItemListener{

		@Override
		public void itemStateChanged(final ItemEvent e) {
			if (( ItemEvent.SELECTED == e.getStateChange())){
				for(int iCount=0;iCount<nbColumns;iCount++){
					if(e.getSource().equals(m_jComboType.get(iCount))){
						ArrayList<String> items = m_Type.get(m_jComboType.get(iCount).getSelectedItem().toString());
						m_jComboFieldType.get(iCount).removeAllItems();
						// The format listener is detached while the items are added, so the
						// selection made by the first addItem does not fire it; the size state is
						// set directly at the end instead.
						m_jComboFieldType.get(iCount).removeItemListener(changeComboFieldType);
						for(String item:items){
							if(item.equals(EVENT_BOARD_FORMAT_TYPE_TIMESTAMP)){
								m_jComboFieldType.get(iCount).addItem("date");
								m_jComboFieldType.get(iCount).addItem("time");
								m_jComboFieldType.get(iCount).addItem("dateTime");
							}else if("boolean".equals(item)||EVENT_BOARD_STATUS.equals(item)){
								m_jComboFieldType.get(iCount).addItem("light");
							}else if(item.equals(EVENT_BOARD_FORMAT_TYPE_TEXT)){
								m_jComboFieldType.get(iCount).addItem(EVENT_BOARD_FORMAT_TYPE_TEXT);
								m_jComboFieldType.get(iCount).addItem("image");
							}else{
								m_jComboFieldType.get(iCount).addItem(item);
							}

						}
						m_jComboFieldType.get(iCount).addItemListener(changeComboFieldType);
						// The constant is compared first so that an empty format combo with no
						// selection gives false instead of failing.
						m_JTextFieldSize.get(iCount).setEnabled(EVENT_BOARD_FORMAT_TYPE_TEXT.equals(m_jComboFieldType.get(iCount).getSelectedItem()));
					}
				}
			}
		}

	}

}
