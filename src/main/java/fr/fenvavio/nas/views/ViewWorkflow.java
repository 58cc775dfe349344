/*
 * Builds a Swing settings panel for a workflow display and converts its state to and from an XML
 * string. The constructor sizes the per-category widgets from ModelPredictif's category list. It
 * sizes the per-channel widgets from the count of "channel" elements in the given XML. It then
 * calls parseXML to copy attribute values into those widgets, and finally init to lay everything
 * out in a TableLayout grid. The AddChannel and DelChannel button listeners grow or shrink the
 * parallel channel lists together with m_iChannel, then call init again to rebuild the grid.
 * getXML walks the same widgets to write a workflowContainer document whose element and attribute
 * names parseXML reads back.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.ModelPredictif;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The panel is both the editor and the content of jScrollPaneOption, so callers show the scroll
 * pane rather than adding this panel directly.
 */
public class ViewWorkflow  extends JPanel {

	/**
	 * Element names shared by parseXML and getXML; renaming one side alone breaks reloading of
	 * saved XML.
	 */
	public static final String WORKFLOW_CONFIGURATION = "configuration";
	public static final String WORKFLOW_FILTERS = "filters";
	public static final String WORKFLOW_FILTER = "filter";
	public static final String WORKFLOW_CHANNELS = "channels";
	public static final String WORKFLOW_CHANNEL = "channel";
	public static final String WORKFLOW_CATEGORYS = "categories";
	public static final String WORKFLOW_CATEGORY = "category";
	

	/**
	 * Boolean attributes are written with String.valueOf, so they hold "true" or "false", and any
	 * other value reads back as unchecked.
	 */
	public static final String WORKFLOW_TRUE = "true";
	public static final String WORKFLOW_DISPLAY_FLAGS = "displayFlags";
	public static final String WORKFLOW_DISPLAY_GEARS = "displayGears";
	public static final String WORKFLOW_DISPLAY_TIMER = "displayTimer";
	public static final String WORKFLOW_DISPLAY_ALERTS = "displayAlerts";
	public static final String WORKFLOW_DISPLAY_STEP_STATUS = "displayStepStatus";
	/**
	 * Per-category attribute that carries the raw text of the matching time-limit field.
	 */
	public static final String WORKFLOW_TIMER_LIMIT_DISPLAY_TIMER = "timeLimitToDisplayAlerts";
	

	/** NB STEP */
	public final JTextInteger m_jTextfieldNbStep = new JTextInteger(1);
	
	/** NB WORKFLOW */
	public final JTextInteger m_jTextfieldNbWorkflow = new JTextInteger(1);
	
	
	/**
	 * Saved as the displayFlags attribute of the configuration element; the three checkboxes below
	 * map to displayGears, displayStepStatus and displayTimer in the same way.
	 */
	public final JSCheckBox m_jdisplayFlags = new JSCheckBox("");
	
	public final JSCheckBox m_jdisplayGears = new JSCheckBox("");
	
	public final JSCheckBox m_jdisplayStatus = new JSCheckBox("");
	
	public final JSCheckBox m_jdisplayTimer = new JSCheckBox("");
	
	
	
	/** filters */
	public final JSCheckBox m_jdisplaySUB = new JSCheckBox("");
	
	/**
	 * Filter checkboxes are saved only as the presence of a filter element named SUB, QC or MF, so
	 * an unchecked filter leaves no trace in the XML.
	 */
	public final JSCheckBox m_jdisplayQC = new JSCheckBox("");
	
	public final JSCheckBox m_jdisplayMF = new JSCheckBox("");
	
	/*****************************CHANNEL*****************************/

	public final List<JSCheckBox> m_jJCheckBoxCHK;
	
	/**
	 * The four channel checkbox lists and m_jComboBoxChannelId are parallel: index i in each is
	 * channel row i. Their length must stay equal to m_iChannel, because init, getXML and
	 * DelChannel all index them by that count.
	 */
	public final List<JSCheckBox> m_jJCheckBoxQC;
	
	public final List<JSCheckBox> m_jJCheckBoxMF;

	/**
	 * Channel lists are declared final but not initialised here, so the constructor must assign
	 * them after m_iChannel is known.
	 */
	public final List<JSCheckBox> m_jJCheckBoxStartMode;
	
	/*****************************CATEGORYS*****************************/
	
	public final JSCheckBox[] m_jcheckBoxTimeLineCategoryRowAlert;

	/**
	 * One combo per channel row, each holding every timeline channel from ModelPredictif.
	 */
	public final List<JComboBox<CItemString>> m_jComboBoxChannelId = new ArrayList<JComboBox<CItemString>>();
	
    /**
     * One time-limit field per timeline category, created with -1. The array length is fixed at
     * construction, so categories added to the model later get no field.
     */
    public final JTextInteger[] m_jTexttimeLimitToDisplayAlerts;
	
	/**
	 * Built with this panel as its view, so it exists before the constructor body runs.
	 */
	public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);
	
	/** Channel */
	protected int m_iChannel = 1;
	
	/** stringBuilder */
	public final  StringBuilder stringBuilder = new StringBuilder();
	
	/** stringBuilder */
	public final  StringBuilder stringBuilderTitle = new StringBuilder();

	/**
	 * Constructor
	 */
	public ViewWorkflow(final String sXmlExternalId) {
		super();
		
		// An always-visible vertical bar keeps the panel width steady when init adds channel rows
		// and the content grows past the viewport.
		jScrollPaneOption.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPaneOption.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		/*****************************Timeline*****************************/
		
		final List<String> arrayTimeLineCategory = ModelPredictif.getArrayTimeLineCategoryText();
		
		// The category count is taken once; init and getXML later use the array length rather than
		// asking the model again.
		final int categoryCount = arrayTimeLineCategory.size();
		
		m_jcheckBoxTimeLineCategoryRowAlert = new JSCheckBox[categoryCount];
		
		m_jTexttimeLimitToDisplayAlerts = new JTextInteger[categoryCount];
		
		// Each category gets a checkbox labelled with the dictionary text plus the category text;
		// parseXML may replace that label later.
		for (int iCount = 0; iCount < categoryCount; iCount++) {
			m_jcheckBoxTimeLineCategoryRowAlert[iCount] = new JSCheckBox(AppDictionnary.getString("WORKFLOW_NOTIFICATIONS") + " " +arrayTimeLineCategory.get(iCount));
			m_jTexttimeLimitToDisplayAlerts[iCount] = new JTextInteger(-1);
		}
		
		
		// If an XML string is given, its number of channel elements replaces the default of 1.
		// Zero channel elements therefore gives zero channel rows. A null or empty string, or a
		// parse failure, keeps 1.
		int iLength = 0;
		try {
			if (sXmlExternalId != null && !sXmlExternalId.isEmpty()){
				iLength = XmlParse.parseDom(sXmlExternalId, "channel").size();
				m_iChannel = iLength;
			}
		} catch (final JDOMException | IOException exception) {
			AppLogger.getLogger().error("NAS : ", exception);
		}
		
		// The value passed here is only an initial capacity; the loop below is what fills the
		// lists to m_iChannel entries.
		m_jJCheckBoxCHK = new ArrayList<JSCheckBox>(m_iChannel);
		m_jJCheckBoxQC = new ArrayList<JSCheckBox>(m_iChannel);
		m_jJCheckBoxMF = new ArrayList<JSCheckBox>(m_iChannel);
		m_jJCheckBoxStartMode = new ArrayList<JSCheckBox>(m_iChannel);
		
		// Builds one row per channel with every list filled at the same index. The combo items
		// follow the entry order of the map returned by getArrayTimeLineChannel.
		for (int iCount = 0; iCount < m_iChannel; iCount++) {
			
			m_jComboBoxChannelId.add(new JComboBox<CItemString>());
			for (Map.Entry<String, String> TimeLineChannel : ModelPredictif.getArrayTimeLineChannel().entrySet()) {
				m_jComboBoxChannelId.get(iCount).addItem(CBoxItemString.comboItem(TimeLineChannel.getKey(),TimeLineChannel.getValue()));
			}

			m_jJCheckBoxCHK.add(new JSCheckBox("NOTIFICATION_CHK"));
			m_jJCheckBoxQC.add(new JSCheckBox("NOTIFICATION_QC"));
			m_jJCheckBoxMF.add(new JSCheckBox("NOTIFICATION_MF"));
			m_jJCheckBoxStartMode.add(new JSCheckBox("NOTIFICATION_STARTUP_MOD"));
		}
		

		// parseXML must run after the widgets exist, because it only sets values on them. It runs
		// before init so the first layout already shows the loaded state.
		try {
			parseXML(sXmlExternalId);

		} catch (final JDOMException | IOException exception) {
			AppLogger.getLogger().error("NAS : ", exception);
		}
		
		// Without this call the panel has no layout and no children.
		init();
	}

	/**
	 * Fills the fields from the given workflow XML.
	 */
	private void parseXML(final String sXmlExternalId) throws JDOMException, IOException {
		
		// With no XML the widgets keep their constructor defaults: fields at 1 or -1 and
		// checkboxes unselected.
		if (sXmlExternalId == null || sXmlExternalId.isEmpty()) {
			return;
		}
		/** Configuration */
		final List<DataXml> configurations = XmlParse.parseDom(sXmlExternalId, WORKFLOW_CONFIGURATION);
		
		/** Channel */
		final List<DataXml> channels = XmlParse.parseDom(sXmlExternalId, WORKFLOW_CHANNEL);
		
		/** Filters */
		final List<DataXml> filters = XmlParse.parseDom(sXmlExternalId, WORKFLOW_FILTER);

		// Reused for each element's attribute map.
		Map<String, String> attributes;

		
		/** CONFIGURATION */
		for (final DataXml dataXml : configurations) {

			attributes = dataXml.m_hashtableAttribute;
			
			// Only attributes that are present override the defaults. If several configuration
			// elements exist, they are applied in order, so the last one wins for each key.
			if (attributes.containsKey("step")) {
				m_jTextfieldNbStep.setText(attributes.get("step"));
			}
			
			if (attributes.containsKey("line")) {
				m_jTextfieldNbWorkflow.setText(attributes.get("line"));
			}
			
			// A present attribute with any value other than "true" clears the checkbox.
			if (attributes.containsKey(WORKFLOW_DISPLAY_FLAGS)) {
				m_jdisplayFlags.setSelected(WORKFLOW_TRUE.equals(attributes.get(WORKFLOW_DISPLAY_FLAGS)));
			}
			
			if (attributes.containsKey(WORKFLOW_DISPLAY_STEP_STATUS)) {
				m_jdisplayStatus.setSelected(WORKFLOW_TRUE.equals(attributes.get(WORKFLOW_DISPLAY_STEP_STATUS)));
			}
			
			if (attributes.containsKey(WORKFLOW_DISPLAY_GEARS)) {
				m_jdisplayGears.setSelected(WORKFLOW_TRUE.equals(attributes.get(WORKFLOW_DISPLAY_GEARS)));
			}
			
			if (attributes.containsKey(WORKFLOW_DISPLAY_TIMER)) {
				m_jdisplayTimer.setSelected(WORKFLOW_TRUE.equals(attributes.get(WORKFLOW_DISPLAY_TIMER)));
			}	
		}

		
		/** CATEGORY */
		final List<DataXml> categories = XmlParse.parseDom(sXmlExternalId, WORKFLOW_CATEGORY);
		// Categories are matched by position in the XML, not by their id. Element i fills array
		// slot i, and elements beyond the array length are skipped by the length checks.
		final int categoryCount  = categories.size();
		
		for (int iCount = 0; iCount < categoryCount; iCount++) {
			attributes = categories.get(iCount).m_hashtableAttribute;
			
			if (attributes.containsKey("id") && m_jcheckBoxTimeLineCategoryRowAlert.length > iCount) {
				// Replaces the dictionary label set in the constructor. Because getXML writes the
				// model's category text as id, reloading changes the label to "Alertes " plus that
				// text.
				m_jcheckBoxTimeLineCategoryRowAlert[iCount].setText("Alertes " +attributes.get("id"));
			}
						
			if (attributes.containsKey(WORKFLOW_DISPLAY_ALERTS) && m_jcheckBoxTimeLineCategoryRowAlert.length > iCount) {
				// Uses equals on the stored value, which holds because containsKey was checked
				// just before.
				m_jcheckBoxTimeLineCategoryRowAlert[iCount].setSelected(attributes.get(WORKFLOW_DISPLAY_ALERTS).equals(WORKFLOW_TRUE));
			}
			
			if (attributes.containsKey(WORKFLOW_TIMER_LIMIT_DISPLAY_TIMER) && m_jTexttimeLimitToDisplayAlerts.length > iCount) {
				// The text is copied as is; the stored value is not parsed here.
				m_jTexttimeLimitToDisplayAlerts[iCount].setText(attributes.get(WORKFLOW_TIMER_LIMIT_DISPLAY_TIMER));
			}
			
		}

		
		/** FILTERS */
		for (final DataXml dataXml : filters) {

			attributes = dataXml.m_hashtableAttribute;
			
			// Filters can only be switched on, never off. A missing filter element leaves its
			// checkbox at the default unselected state, which matches what getXML writes.
			if (attributes.containsKey("name")){
				if ("SUB".equals(attributes.get("name"))){
					m_jdisplaySUB.setSelected(true);
				}else if ("QC".equals(attributes.get("name"))){
					m_jdisplayQC.setSelected(true);
				}else if ("MF".equals(attributes.get("name"))){
					m_jdisplayMF.setSelected(true);
				}
				
				
			}
		}
	
		
		/** CHANNEL */
		final int iNb = channels.size();
		// Channels are also matched by position. The size guards keep indexes inside the lists,
		// which covers the case where the constructor kept the default count of 1 after a parse
		// failure.
		for (int iCount = 0; iCount < iNb; iCount++){
			
			attributes = channels.get(iCount).m_hashtableAttribute;
			
			if (attributes.containsKey("id") && m_jComboBoxChannelId.size() > iCount) {
				// Selects the combo item whose id matches. What happens when no item matches
				// depends on CBoxItemString.searchAndSetItem.
				setSelectedTimeLineChannel(iCount, attributes.get("id"));
			}
			
			if (attributes.containsKey("CHK") && m_jJCheckBoxCHK.size() > iCount) {
				m_jJCheckBoxCHK.get(iCount).setSelected(WORKFLOW_TRUE.equals(attributes.get("CHK")));
			}
			
			if (attributes.containsKey("QC") && m_jJCheckBoxQC.size() > iCount) {
				m_jJCheckBoxQC.get(iCount).setSelected(WORKFLOW_TRUE.equals(attributes.get("QC")));
			}
			
			if (attributes.containsKey("MF") && m_jJCheckBoxMF.size() > iCount) {
				m_jJCheckBoxMF.get(iCount).setSelected(WORKFLOW_TRUE.equals(attributes.get("MF")));
			}
			
			if (attributes.containsKey("StartMode") && m_jJCheckBoxStartMode.size() > iCount) {
				m_jJCheckBoxStartMode.get(iCount).setSelected(WORKFLOW_TRUE.equals(attributes.get("StartMode")));
			}
		}
	}
	
	/**
	 * Rebuilds the panel layout and its components.
	 */
	public void init(){
		
		// Clears earlier children so repeated calls from AddChannel and DelChannel rebuild the
		// grid instead of stacking duplicates.
		this.removeAll();
		
		/** Creation of the Layout */
		final int categoryCount = m_jcheckBoxTimeLineCategoryRowAlert.length;
				
		// The grid alternates content and spacer rows. Fifty rows cover the fixed settings, plus
		// two per category and two per channel. For example, 3 categories and 2 channels give 60
		// rows, while the last channel sits on row 26 + 6 + 4 = 36.
		final int iNbRow = 50 + (categoryCount * 2) + (m_iChannel * 2);
		
		final double dRowTab[] = new double[iNbRow];
		
		final double dColumnTab[] = new double[12];
		
		// Odd rows are 2-pixel gaps. Even rows use -2, which is TableLayout's PREFERRED size, so
		// every component lands on an even row.
		for (int iCount = 0; iCount < dRowTab.length; iCount++) {
			if ((iCount % 2) != 0) {
				dRowTab[iCount] = 2;
			} else {
				dRowTab[iCount] = -2;
			}
		}
		
		/** columns */
		for (int iCount = 0; iCount < dColumnTab.length; iCount++) {
			// Column 0 is a fixed 400 pixels for labels. Other even columns take their preferred
			// width, and odd columns are 2-pixel gaps, giving component columns 0, 2, 4, 6, 8 and
			// 10.
			if ((iCount % 2) != 0) {
				dColumnTab[iCount] = 2;
			} else {
				if (iCount == 0){
					dColumnTab[iCount] = 400;
				}else{
					dColumnTab[iCount] = -2;
				}
			}
		}
		
		
		// TableLayout expects the columns array first and the rows array second.
		final double[][] sizeJPanelTextIcon = { dColumnTab, dRowTab};
		
		this.setLayout(new TableLayout(sizeJPanelTextIcon));
		

		/** Global Features */
		int iLine = 0;
		// Content starts at row 2, so row 0 stays an empty preferred row at the top.
		iLine += 2;
		final JSLLegend jLabel = new JSLLegend("GLOBAL_GENERAL_FEATURES");
		jLabel.setFont(GlobalVarApp.FONTCB16);
		// Each constraint is a "column,row" string. The shared builder is emptied before each use
		// so no previous constraint text remains.
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(jLabel, stringBuilder.toString());

		
		/** Number of workflow */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		
		this.add(new JSLLegend("WORKFLOW_NB_LINES"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jTextfieldNbWorkflow, stringBuilder.toString());
		
		
		
		/** Number of columns */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_NB_COLUMNS"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jTextfieldNbStep, stringBuilder.toString());
		
		/** Display flags */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_SHOW_FLAGS"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jdisplayFlags, stringBuilder.toString());
		
		/** Display gears */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_SHOW_GEARS"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jdisplayGears, stringBuilder.toString());
		
		/** Display counters */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_SHOW_COUNTERS"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jdisplayTimer, stringBuilder.toString());
		
		/** Display status */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_SHOW_WORKFOW_STEP_STATUS"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jdisplayStatus, stringBuilder.toString());
		
		/** Filters */
		iLine += 2;
		final JSLLegend jLabelFiltre = new JSLLegend("WORKFLOW_FILTERS");
		jLabelFiltre.setFont(GlobalVarApp.FONTCB16);
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(jLabelFiltre, stringBuilder.toString());
		
		
		/** Display SUB */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_CONSIDERS_ERRORS_CHK"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jdisplaySUB, stringBuilder.toString());
		
		/** Display QC */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_CONSIDERS_ERRORS_QC"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jdisplayQC, stringBuilder.toString());
		
		/** Display MF */
		iLine += 2;
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(new JSLLegend("WORKFLOW_CONSIDERS_ERRORS_MF"), stringBuilder.toString());
		
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(m_jdisplayMF, stringBuilder.toString());
		
		/** alerts */
		iLine += 2;
		final JSLLegend jLabelAlert = new JSLLegend("WORKFLOW_DISPLAY_ALERTES_FOR_CATEGORIES");
		jLabelAlert.setFont(GlobalVarApp.FONTCB16);
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(jLabelAlert, stringBuilder.toString());
		
		/** category */
		iLine += 2;
		// One row per category: the checkbox in column 0, a legend in column 2 and the limit field
		// in column 4.
		for (int iCount = 0; iCount < categoryCount; iCount++) {

			stringBuilder.setLength(0);
			stringBuilder.append("0,");
			stringBuilder.append(iLine);
			this.add(m_jcheckBoxTimeLineCategoryRowAlert[iCount], stringBuilder.toString());
			
			stringBuilder.setLength(0);
			stringBuilder.append("2,");
			stringBuilder.append(iLine);
			this.add(new JSLLegend("TIMELINE_TIME_LIMITED"), stringBuilder.toString());
			
			stringBuilder.setLength(0);
			stringBuilder.append("4,");
			stringBuilder.append(iLine);
			this.add(m_jTexttimeLimitToDisplayAlerts[iCount], stringBuilder.toString());
			
			// After the loop, iLine is already the next free row, so the channel header needs no
			// extra increment.
			iLine += 2;
			
		}
		
		/** channels */
		final JSLLegend jLabelChannel = new JSLLegend("TIMELINE_CHANNELS");
		jLabelChannel.setFont(GlobalVarApp.FONTCB16);
		stringBuilder.setLength(0);
		stringBuilder.append("0,");
		stringBuilder.append(iLine);
		this.add(jLabelChannel, stringBuilder.toString());

		/** ajout d'un canal */
		stringBuilder.setLength(0);
		stringBuilder.append("2,");
		stringBuilder.append(iLine);
		this.add(new JSButton(GlobalVarApp.iPLUS_20, new AddChannel()), stringBuilder.toString());
		
		/** suppression d'un canal */
		stringBuilder.setLength(0);
		stringBuilder.append("4,");
		stringBuilder.append(iLine);
		this.add(new JSButton(GlobalVarApp.iMINUS, new DelChannel()), stringBuilder.toString());

		/** Set the comboBox association */
		iLine += 2;
		// Uses the list size rather than m_iChannel; the two stay equal because every change to
		// one also changes the other.
		final int channelCount  = m_jComboBoxChannelId.size();
		for (int iCount = 0; iCount < channelCount; iCount++) {
			
			stringBuilder.setLength(0);
			stringBuilder.append("0,");
			stringBuilder.append(iLine);
			stringBuilderTitle.setLength(0);
			stringBuilderTitle.append("TIMELINE_CHANNEL_NUMBER");
			// Appends the 1-based row number to the key, so row 0 gets the title
			// "TIMELINE_CHANNEL_NUMBER1 :".
			stringBuilderTitle.append(iCount+1);
			stringBuilderTitle.append(" :");
			this.add(new JSLLegend(stringBuilderTitle.toString()), stringBuilder.toString());
			
			stringBuilder.setLength(0);
			stringBuilder.append("2,");
			stringBuilder.append(iLine);
			this.add(m_jComboBoxChannelId.get(iCount), stringBuilder.toString());

			stringBuilder.setLength(0);
			stringBuilder.append("4,");
			stringBuilder.append(iLine);
			this.add(m_jJCheckBoxCHK.get(iCount), stringBuilder.toString());
			
			stringBuilder.setLength(0);
			stringBuilder.append("6,");
			stringBuilder.append(iLine);
			this.add(m_jJCheckBoxQC.get(iCount), stringBuilder.toString());

			stringBuilder.setLength(0);
			stringBuilder.append("8,");
			stringBuilder.append(iLine);
			this.add(m_jJCheckBoxMF.get(iCount), stringBuilder.toString());

			stringBuilder.setLength(0);
			stringBuilder.append("10,");
			stringBuilder.append(iLine);
			this.add(m_jJCheckBoxStartMode.get(iCount), stringBuilder.toString());

			iLine += 2;
		}
		// Making the panel non-opaque lets the scroll pane background show through.
		this.setOpaque(false);
		this.repaint();
		// validate is needed after removeAll and add so TableLayout recomputes its cells. The
		// scroll pane is validated as well so its scrollbars follow the new height.
		this.validate();
		jScrollPaneOption.validate();
	}



	/**
	 * Appends one channel row to every parallel list, then rebuilds the layout.
	 */
	private class AddChannel implements ActionListener{

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Caps the rows at the number of available timeline channels. With 4 model channels,
			// the fifth click does nothing.
			if (m_iChannel < ModelPredictif.getArrayTimeLineChannel().size()){

				m_iChannel++;

				JComboBox<CItemString> jComboBox = new JComboBox<CItemString>();
				for (Map.Entry<String, String> TimeLineChannel : ModelPredictif.getArrayTimeLineChannel().entrySet()) {
					jComboBox.addItem(CBoxItemString.comboItem(TimeLineChannel.getKey(),TimeLineChannel.getValue()));
				}
				m_jComboBoxChannelId.add(jComboBox);

				m_jJCheckBoxCHK.add(new JSCheckBox("NOTIFICATION_CHK"));
				m_jJCheckBoxQC.add(new JSCheckBox("NOTIFICATION_QC"));
				m_jJCheckBoxMF.add(new JSCheckBox("NOTIFICATION_MF"));
				m_jJCheckBoxStartMode.add(new JSCheckBox("NOTIFICATION_STARTUP_MOD"));

				// init recomputes the row count from the new m_iChannel, so the added row gets
				// grid space.
				ViewWorkflow.this.init();
			}
		}
	}

	/**
	 * Removes the last channel row from every parallel list, then rebuilds the layout.
	 */
	private class DelChannel implements ActionListener{

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Stops at zero, so clicking remove with no rows does nothing.
			if (m_iChannel > 0){

				m_iChannel--;

				// After the decrement, m_iChannel is the index of the last row: going from 3 to 2
				// removes index 2 in each list.
				m_jComboBoxChannelId.remove(m_iChannel);
				m_jJCheckBoxCHK.remove(m_iChannel);
				m_jJCheckBoxQC.remove(m_iChannel);
				m_jJCheckBoxMF.remove(m_iChannel);
				m_jJCheckBoxStartMode.remove(m_iChannel);
	
				ViewWorkflow.this.init();
			}
		}
	}

	/**
	 * @param iKey channel index
	 * @return the selected channel id
	 */
	private String getTimeLineChannelId(final int iKey) {

		// Reads the id of the combo's current selection, which getXML stores as the channel's id
		// attribute.
		return CBoxItemString.getStringSelected(m_jComboBoxChannelId.get(iKey));
	}

	/**
	 * @param iKey channel index
	 * @param iTimeLineChannel channel id to select
	 */
	protected void setSelectedTimeLineChannel(final int iKey, final String iTimeLineChannel) {

		// Used by parseXML to select a saved channel id in the combo at row iKey.
		CBoxItemString.searchAndSetItem(m_jComboBoxChannelId.get(iKey), iTimeLineChannel);
	}
	
	/**
	 * @return the jScrollPaneOption
	 */
	public JSScrollPane getjScrollPaneOption() {
		return jScrollPaneOption;
	}

	/**
	 * Generate a XML with params
	 * @return the XML, or an empty string if no document builder is available
	 */
	public String getXML() {
		
		// A fresh factory per call; nothing is cached between calls.
		final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		DocumentBuilder constructeur = null;
		
		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (final ParserConfigurationException exception) {
			AppLogger.getLogger().error("NAS : ", exception);
		}
		// A builder failure is logged and turned into an empty string instead of an exception.
		if (constructeur == null){
			return "";
		}
		
		/** Création d'une instance de Document */
		final Document domDocument = constructeur.newDocument();
		
	

		/** Création de l'arborescence du DOM */
		final Element elementRoot = domDocument.createElement("workflowContainer");
		// The root must be attached before the sections below are added to it; the sections follow
		// the order configuration, filters, channels, categories.
		domDocument.appendChild(elementRoot);
		
		/** Workflow configuration */
		final Element elementConfiguration = domDocument.createElement(WORKFLOW_CONFIGURATION);
		
		/** Save the field nb Step */
		elementConfiguration.setAttribute("step", m_jTextfieldNbStep.getText());

		/** Save the field nb Workflow */
		elementConfiguration.setAttribute("line", m_jTextfieldNbWorkflow.getText());
		

		/** display Flags */
		elementConfiguration.setAttribute(WORKFLOW_DISPLAY_FLAGS, String.valueOf(m_jdisplayFlags.isSelected()));
		
		/** display Gears */
		elementConfiguration.setAttribute(WORKFLOW_DISPLAY_GEARS, String.valueOf(m_jdisplayGears.isSelected()));
		
		/** displayTimer */
		elementConfiguration.setAttribute(WORKFLOW_DISPLAY_TIMER, String.valueOf(m_jdisplayTimer.isSelected()));
		
		/** displayStatus */
		elementConfiguration.setAttribute(WORKFLOW_DISPLAY_STEP_STATUS, String.valueOf(m_jdisplayStatus.isSelected()));
		
		// The field texts are written as typed, without any numeric check here.
		elementRoot.appendChild(elementConfiguration);
		
		/** Filters */
		final Element elementFilters = domDocument.createElement("filters");
		
		/** SUB */
		if (m_jdisplaySUB.isSelected()){
			final Element elementFilter = domDocument.createElement("filter");
			elementFilter.setAttribute("name", "SUB");
			elementFilters.appendChild(elementFilter);
		}
		
		/** QC */
		if (m_jdisplayQC.isSelected()){
			final Element elementFilter = domDocument.createElement("filter");
			elementFilter.setAttribute("name", "QC");
			elementFilters.appendChild(elementFilter);
		}
		
		/** MF */
		if (m_jdisplayMF.isSelected()){
			final Element elementFilter = domDocument.createElement("filter");
			elementFilter.setAttribute("name", "MF");
			elementFilters.appendChild(elementFilter);
		}
		
		// The filters element is always written, even when empty.
		elementRoot.appendChild(elementFilters);
			

		/** Channels */
		final Element elementChannels = domDocument.createElement(WORKFLOW_CHANNELS);
		
		// Writes one channel element per row, in row order, which is the order parseXML uses to
		// map them back.
		for (int iCount = 0; iCount < m_iChannel; iCount++) {
			
			/** Channel element */
			final Element elementChannel = domDocument.createElement(WORKFLOW_CHANNEL);
			
			/** channel ID */
			elementChannel.setAttribute("id", getTimeLineChannelId(iCount));
			
			/** CHK */
			elementChannel.setAttribute("CHK", String.valueOf(m_jJCheckBoxCHK.get(iCount).isSelected()));
			
			/** QC */
			elementChannel.setAttribute("QC", String.valueOf(m_jJCheckBoxQC.get(iCount).isSelected()));
			
			/** MF */
			elementChannel.setAttribute("MF", String.valueOf(m_jJCheckBoxMF.get(iCount).isSelected()));
			
			/** startMode */
			elementChannel.setAttribute("StartMode", String.valueOf(m_jJCheckBoxStartMode.get(iCount).isSelected()));
			
			elementChannels.appendChild(elementChannel);
		}
		elementRoot.appendChild(elementChannels);
		
		
		// The category ids come from the model list again and are matched to the arrays by index,
		// which assumes the list still lines up with the arrays built in the constructor.
		final List<String> arrayTimeLineCategory = ModelPredictif.getArrayTimeLineCategoryText();
		
		/** Category */
		final Element elementCategories = domDocument.createElement(WORKFLOW_CATEGORYS);
		
		// Every category is written whatever its state, unlike filters, so reloading restores both
		// checked and unchecked alerts.
		for (int iCount = 0; iCount < m_jcheckBoxTimeLineCategoryRowAlert.length; iCount++) {
			
			/** Category element */
			final Element elementCategorie = domDocument.createElement(WORKFLOW_CATEGORY);
			
			/** category ID */
			elementCategorie.setAttribute("id", arrayTimeLineCategory.get(iCount));
			
			/** displayAlerts */
			elementCategorie.setAttribute(WORKFLOW_DISPLAY_ALERTS, String.valueOf(m_jcheckBoxTimeLineCategoryRowAlert[iCount].isSelected()));
			
			/** timeLimitToDisplayAlerts */
			elementCategorie.setAttribute(ViewWorkflow.WORKFLOW_TIMER_LIMIT_DISPLAY_TIMER, m_jTexttimeLimitToDisplayAlerts[iCount].getText());

			elementCategories.appendChild(elementCategorie);
		}
		// The categories element is always appended last, even when the category arrays are empty.
		elementRoot.appendChild(elementCategories);
		
		/** Result */
		return XMLW3C.documentToString(domDocument);
	}

}
