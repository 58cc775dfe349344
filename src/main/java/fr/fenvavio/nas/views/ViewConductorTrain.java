/*
 * Builds a Swing panel for editing a conductor-train display configuration, fills it from XML
 * found under an external id, and writes the current control state back out as XML. The
 * constructor loads fixed choices into the combo boxes, radio pairs and source check boxes, then
 * calls parseXML to override those defaults, then calls init to place everything in a TableLayout
 * grid. State flows through the fields: parseXML sets selections and fills SelectedSources, init
 * reads SelectedSources to tick check boxes, and getXML reads every control. Because init depends
 * on SelectedSources, parsing must run before it.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Class ViewConductorTrain.
 */
public class ViewConductorTrain extends JPanel {

	
	/** The Constant CONDUCTOR_TRAIN. */
	
//-------- Parameters : -----------------------------
	public static final String		CONDUCTOR_TRAIN 							= "conductorTrain";	
	/**
	 * These names are the XML element and attribute keys that both parseXML reads and getXML
	 * writes, so renaming one changes the stored format in both directions at once.
	 */
	public static final String		CONDUCTOR_TRAIN_CONFIGURATION 				= "configuration";
	public static final String		CONDUCTOR_TRAIN_SOURCES 					= "sources";
	public static final String		CONDUCTOR_TRAIN_SOURCE 						= "source";
	public static final String		CONDUCTOR_TRAIN_BACKGROUND 					= "background";
	public static final String		CONDUCTOR_TRAIN_FOREGROUND 					= "foreground";
	public static final String		CONDUCTOR_TRAIN_THICKNESS 					= "borderThickness";
	public static final String		CONDUCTOR_TRAIN_BORDERCOLOR 				= "borderColor";
	public static final String		CONDUCTOR_TRAIN_THEME						= "theme";
	public static final String		CONDUCTOR_TRAIN_COLOR_SET					= "colorSet";
	public static final String		CONDUCTOR_TRAIN_DISPLAY_COMMUTATIONS		= "displayCommutations";
	public static final String		CONDUCTOR_TRAIN_DISPLAY_TIMELINE			= "displayTimeline";
	public static final String		CONDUCTOR_TRAIN_DISPLAY_RUN_STORIES_ONLY	= "displayRunStoriesOnly";
	public static final String		CONDUCTOR_TRAIN_DISPLAY_EXPECTED_TIMES		= "displayExpectedTimes";
	public static final String		CONDUCTOR_TRAIN_DISPLAY_REALISED_TIMES		= "displayRealisedTimes";
	public static final String		CONDUCTOR_TRAIN_DISPLAY_LOGOS				= "displayLogos";
	public static final String		CONDUCTOR_TRAIN_SEVERITY 					= "severity";
	public static final String		CONDUCTOR_TRAIN_POSITION					= "conductorPosition";
	/**
	 * parseXML compares against this with a case-sensitive equals, so "True" or "yes" selects the
	 * No button; getXML writes String.valueOf(boolean), which gives exactly "true" or "false", so
	 * its own output reads back unchanged.
	 */
	public static final String		CONDUCTOR_TRAIN_TRUE						= "true";
	public static final String		CONDUCTOR_TRAIN_FIELD_ID					= "id";

	/**
	 * Each colour holder is read and written only as a string through getM_sColor and setM_sColor,
	 * both here and in the XML round trip.
	 */
	public final ViewColor 			m_background								= new ViewColor(null);
	public final ViewColor 			m_foreground 								= new ViewColor(null);
	public final ViewColor 			m_borderColor 								= new ViewColor(null);
	/**
	 * The combo boxes are filled in the constructor, and JComboBox selects the first item added,
	 * so each one has a selection before parseXML runs.
	 */
	public final JComboBox<String> 	m_jComboThickness 							= new JComboBox<String>();
	public final JComboBox<String> 	m_jComboLevelError 							= new JComboBox<String>();
	public final JComboBox<String> 	m_jComboConductorPosition 					= new JComboBox<String>();
	public final JComboBox<String> 	m_jComboTheme 								= new JComboBox<String>();
	public final JComboBox<String> 	m_jComboColorSet 							= new JComboBox<String>();
	/**
	 * Each display option is a Yes/No pair, and only Yes starts selected, so an option with no
	 * matching XML attribute stays on Yes.
	 */
	public final JSRadioButton 		m_jRadioYesDisplayTimeline 					= new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton 		m_jRadioNoDisplayTimeline 					= new JSRadioButton("LABEL_NO");
	public final JSRadioButton 		m_jRadioYesDisplayCommutations 				= new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton 		m_jRadioNoDisplayCommutations 				= new JSRadioButton("LABEL_NO");
	public final JSRadioButton 		m_jRadioYesDisplayExpectedTimes 			= new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton 		m_jRadioNoDisplayExpectedTimes 				= new JSRadioButton("LABEL_NO");
	public final JSRadioButton 		m_jRadioYesDisplayRealisedTimes 			= new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton 		m_jRadioNoDisplayRealisedTimes 				= new JSRadioButton("LABEL_NO");
	public final JSRadioButton 		m_jRadioYesDisplayLogos 					= new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton 		m_jRadioNoDisplayLogos 						= new JSRadioButton("LABEL_NO");
	public final JSRadioButton 		m_jRadioYesDisplayRunStoriesOnly 			= new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton 		m_jRadioNoDisplayRunStoriesOnly 			= new JSRadioButton("LABEL_NO");
	/**
	 * The scroll pane is built with this panel as its content during field initialisation; the
	 * constructor then sets its scroll bar policies, and init validates it after rebuilding the
	 * layout.
	 */
	public final JSScrollPane 		jScrollPaneOption 							= new JSScrollPane(this);
	/**
	 * The fixed list of source check boxes; each box's text is also the source id that init
	 * matches and getXML writes, and the list order sets the grid placement.
	 */
	public final List<JSCheckBox> 	m_jCheckSources 							= new ArrayList<JSCheckBox>();
	/**
	 * Ids read from source elements. They are only used to tick matching boxes in init; an id that
	 * matches no check box stays here but is never shown, and getXML writes only ticked boxes, so
	 * that id is lost on the next save.
	 */
	public final List<String> 		SelectedSources 							= new ArrayList<String>();
//--------------------------------------------------

	/**
	 * Instantiates a new ViewConductorTrain.
	 *
	 * @param sXmlExternalId the word id for this pannel
	 */
	public ViewConductorTrain(String sXmlExternalId)
	{
		// init default value message
		this.jScrollPaneOption.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.jScrollPaneOption.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Adds severity choices "-1" through "6" (eight items), so "-1" is the default selection.
		for (int iCount = -1; iCount < 7; iCount++)
		{
			this.m_jComboLevelError.addItem(String.valueOf(iCount));
		}
		// Position choices run from "-3" to "3"; "-3" is selected by default because it is added
		// first.
		this.m_jComboConductorPosition.addItem("-3");
		this.m_jComboConductorPosition.addItem("-2");
		this.m_jComboConductorPosition.addItem("-1");
		this.m_jComboConductorPosition.addItem("0");
		this.m_jComboConductorPosition.addItem("1");
		this.m_jComboConductorPosition.addItem("2");
		this.m_jComboConductorPosition.addItem("3");
		
		// Each ButtonGroup holds one Yes/No pair, so selecting either button, whether by the user
		// or in parseXML, clears the other.
		ButtonGroup jButtonGroup1 = new ButtonGroup();
		jButtonGroup1.add(this.m_jRadioYesDisplayCommutations); 
		jButtonGroup1.add(this.m_jRadioNoDisplayCommutations);

		ButtonGroup jButtonGroup6 = new ButtonGroup();
		jButtonGroup6.add(this.m_jRadioYesDisplayTimeline); 
		jButtonGroup6.add(this.m_jRadioNoDisplayTimeline);
		
		ButtonGroup jButtonGroup5 = new ButtonGroup();
		jButtonGroup5.add(this.m_jRadioYesDisplayRunStoriesOnly); 
		jButtonGroup5.add(this.m_jRadioNoDisplayRunStoriesOnly);
		
		ButtonGroup jButtonGroup2 = new ButtonGroup();
		jButtonGroup2.add(this.m_jRadioYesDisplayLogos); 
		jButtonGroup2.add(this.m_jRadioNoDisplayLogos);
		
		ButtonGroup jButtonGroup3 = new ButtonGroup();
		jButtonGroup3.add(this.m_jRadioYesDisplayExpectedTimes); 
		jButtonGroup3.add(this.m_jRadioNoDisplayExpectedTimes);
		
		ButtonGroup jButtonGroup4 = new ButtonGroup();
		jButtonGroup4.add(this.m_jRadioYesDisplayRealisedTimes); 
		jButtonGroup4.add(this.m_jRadioNoDisplayRealisedTimes);

		// Thickness choices are "1" through "9", with "1" as the default.
		for (int iCount = 1; iCount < 10; iCount++)
		{
			this.m_jComboThickness.addItem(String.valueOf(iCount));
		}
		
		//coulisse
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.01H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.02H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.04H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.06H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.08H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.11H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.14H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.18H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.18H30"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.19H00"));
		this.m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.JTA"));
		
		// Theme and colour-set values from XML must match one of these strings exactly to take
		// effect.
		this.m_jComboTheme.addItem("CLASSIC");
		this.m_jComboTheme.addItem("MODERN");
		this.m_jComboTheme.addItem("TER");
		
		this.m_jComboColorSet.addItem("CLASSIC");
		this.m_jComboColorSet.addItem("DARK");
		this.m_jComboColorSet.addItem("LIGHT");
		
		// recuperer les parametres du word choisi :
		try
		{
			// If parsing throws, the error is logged and init still runs, so the panel is shown
			// with whatever values were set before the failure.
			this.parseXML(sXmlExternalId);
		}
		catch (JDOMException | IOException ex)
		{
			AppLogger.getLogger().error("NAS : ", ex);
		}
		this.init();
	}
	
	/**
	 * Parses the xml.
	 *
	 * @param sXmlExternalId the word id
	 * @throws JDOMException  the jDOM exception in case of malformed XML file
	 * @throws IOException  the I/O exception in case XML document can't be read
	 */
	private void parseXML(String sXmlExternalId) throws JDOMException, IOException
	{
		// With no id, nothing is read and every control keeps its constructor default.
		if (sXmlExternalId == null || sXmlExternalId.isEmpty()) return ;
		
		// Both lists are fetched before any field changes: one holds configuration elements, the
		// other holds source elements.
		List<DataXml>  DataCnverterConfig 	= XmlParse.parseDom(sXmlExternalId, CONDUCTOR_TRAIN_CONFIGURATION);
		List<DataXml>  DataCnverterSource  	= XmlParse.parseDom(sXmlExternalId, CONDUCTOR_TRAIN_SOURCE);
		
		// Every configuration element is applied in order, so when there are several, a later
		// element's attribute overrides an earlier one, and an absent attribute leaves the
		// previous value in place.
		for( DataXml data : DataCnverterConfig)
		{
			Map<String, String> attributes = data.m_hashtableAttribute; 
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_BACKGROUND))
				this.m_background.setM_sColor(attributes.get(CONDUCTOR_TRAIN_BACKGROUND));

			if (attributes.containsKey(CONDUCTOR_TRAIN_FOREGROUND))
				this.m_foreground.setM_sColor(attributes.get(CONDUCTOR_TRAIN_FOREGROUND));

			if (attributes.containsKey(CONDUCTOR_TRAIN_THICKNESS))
				this.m_jComboThickness.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_THICKNESS));
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_THEME))
				this.m_jComboTheme.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_THEME));

			if (attributes.containsKey(CONDUCTOR_TRAIN_COLOR_SET))
				this.m_jComboColorSet.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_COLOR_SET));
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_BORDERCOLOR))
				this.m_borderColor.setM_sColor(attributes.get(CONDUCTOR_TRAIN_BORDERCOLOR));
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_DISPLAY_COMMUTATIONS))
			{
				// Any value other than exactly "true" counts as false and selects the No button of
				// the pair.
				if(attributes.get(CONDUCTOR_TRAIN_DISPLAY_COMMUTATIONS).equals(CONDUCTOR_TRAIN_TRUE))
				{
					this.m_jRadioYesDisplayCommutations.setSelected(true);
				}else {
					this.m_jRadioNoDisplayCommutations.setSelected(true);
				}
			}
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_DISPLAY_TIMELINE))
			{
				if(attributes.get(CONDUCTOR_TRAIN_DISPLAY_TIMELINE).equals(CONDUCTOR_TRAIN_TRUE))
				{
					this.m_jRadioYesDisplayTimeline.setSelected(true);
				}else {
					this.m_jRadioNoDisplayTimeline.setSelected(true);
				}
			}
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_DISPLAY_RUN_STORIES_ONLY))
			{
				if(attributes.get(CONDUCTOR_TRAIN_DISPLAY_RUN_STORIES_ONLY).equals(CONDUCTOR_TRAIN_TRUE))
				{
					this.m_jRadioYesDisplayRunStoriesOnly.setSelected(true);
				}else {
					this.m_jRadioNoDisplayRunStoriesOnly.setSelected(true);
				}
			}
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_DISPLAY_EXPECTED_TIMES))
			{
				if(attributes.get(CONDUCTOR_TRAIN_DISPLAY_EXPECTED_TIMES).equals(CONDUCTOR_TRAIN_TRUE))
				{
					this.m_jRadioYesDisplayExpectedTimes.setSelected(true);
				}else {
					this.m_jRadioNoDisplayExpectedTimes.setSelected(true);
				}
			}
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_DISPLAY_REALISED_TIMES))
			{
				if(attributes.get(CONDUCTOR_TRAIN_DISPLAY_REALISED_TIMES).equals(CONDUCTOR_TRAIN_TRUE))
				{
					this.m_jRadioYesDisplayRealisedTimes.setSelected(true);
				}else {
					this.m_jRadioNoDisplayRealisedTimes.setSelected(true);
				}
			}
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_DISPLAY_LOGOS))
			{
				if(attributes.get(CONDUCTOR_TRAIN_DISPLAY_LOGOS).equals(CONDUCTOR_TRAIN_TRUE))
				{
					this.m_jRadioYesDisplayLogos.setSelected(true);
				}else {
					this.m_jRadioNoDisplayLogos.setSelected(true);
				}
			}
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_SEVERITY))
			{
				this.m_jComboLevelError.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_SEVERITY));
			}
			
			if (attributes.containsKey(CONDUCTOR_TRAIN_POSITION))
			{
				this.m_jComboConductorPosition.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_POSITION));
			}
		}
		
		// Each source element with an id adds that id, and duplicates are appended again; this has
		// no effect on the result because init only checks contains.
		for( DataXml data : DataCnverterSource)
		{
			if( data.m_hashtableAttribute.containsKey(CONDUCTOR_TRAIN_FIELD_ID))
			{
				this.SelectedSources.add(data.m_hashtableAttribute.get(CONDUCTOR_TRAIN_FIELD_ID));
			}
		}
	}
	
	/**
	 * Inits the pannel.
	 */
	public void init() 
	{
		// Clearing first lets init be called again without adding components twice; it does not
		// untick check boxes, so earlier ticks remain.
		this.removeAll();
	    
	    // With TableLayout, -2.0 means preferred size and values of 1.0 or more are pixels. Even
	    // rows hold controls and odd rows are 1-pixel spacers. The 15 labelled rows use even rows
	    // 0 to 28 and the sources start at row 30; with 11 sources that gives 41 rows, the last
	    // used being row 32.
	    double[] dRowTab = new double[30 + this.m_jCheckSources.size()];
	    double[] dColumnTab = new double [16];
	    
	    for (int iCount = 0; iCount < dRowTab.length; iCount++)
		{
	    	if(iCount%2 != 0)
	    	{
	    		dRowTab[iCount] = 1.0;
	    	}
	    	else {
	    		dRowTab[iCount] = -2.0;
			}
		}
	    
	    // Column 0 is a 250-pixel label column, odd columns are 2-pixel gaps, and even columns 2
	    // to 14 are 150 pixels wide for the controls.
	    for (int iCount = 0; iCount < dColumnTab.length; iCount++)
		{
	    	if(iCount == 0)
	    	{
	    		dColumnTab[iCount] = 250.0;
	    	}
	    	else {
				if(iCount%2 != 0)
		    	{
		    		dColumnTab[iCount] = 2.0;
		    	}
		    	else {
		    		dColumnTab[iCount] = 150.0;
				}
			}
		}
	    
	    double size[][] = {dColumnTab, dRowTab};

	    this.setLayout(new TableLayout(size));
	    
		// iline advances by 2 so each legend and its control land on a preferred-size row, with a
		// spacer row between them; controls go in column 2 and the No button of a pair in column
		// 4.
		int iline = 0;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_THEME"), "0," + iline);
		this.add(this.m_jComboTheme, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_COLOR_SET"), "0," + iline);
		this.add(this.m_jComboColorSet, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_BG"), "0," + iline);
		this.add(this.m_background, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_FG"), "0," + iline);
		this.add(this.m_foreground, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_THICKNESS"), "0," + iline);
		this.add(this.m_jComboThickness, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_THICKNESS_COLOR"), "0," + iline);
		this.add(this.m_borderColor, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_SEVERITY"), "0," + iline);
		this.add(this.m_jComboLevelError, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_POSITION"), "0," + iline);
		this.add(this.m_jComboConductorPosition, "2," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_DISPLAY_COMMUTATIONS"), "0," + iline);
		this.add(this.m_jRadioYesDisplayCommutations, "2," + iline);
		this.add(this.m_jRadioNoDisplayCommutations, 	"4," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_DISPLAY_TIMELINE"), "0," + iline);
		this.add(this.m_jRadioYesDisplayTimeline, "2," + iline);
		this.add(this.m_jRadioNoDisplayTimeline, 	"4," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_DISPLAY_EXPECTED_TIMES"), "0," + iline);
		this.add(this.m_jRadioYesDisplayExpectedTimes, "2," + iline);
		this.add(this.m_jRadioNoDisplayExpectedTimes, 	"4," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_DISPLAY_REALISED_TIMES"), "0," + iline);
		this.add(this.m_jRadioYesDisplayRealisedTimes, "2," + iline);
		this.add(this.m_jRadioNoDisplayRealisedTimes, 	"4," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_DISPLAY_LOGOS"), "0," + iline);
		this.add(this.m_jRadioYesDisplayLogos, "2," + iline);
		this.add(this.m_jRadioNoDisplayLogos, 	"4," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_DISPLAY_RUN_STORIES_ONLY"), "0," + iline);
		this.add(this.m_jRadioYesDisplayRunStoriesOnly, "2," + iline);
		this.add(this.m_jRadioNoDisplayRunStoriesOnly, 	"4," + iline);
		iline += 2;
		this.add(new JSLLegend("CONDUCTOR_TRAIN_SOURCES"), "0," + iline);
		iline += 2;
		// Check boxes fill columns 2 to 12 and wrap when icount reaches 14, so six go on each row;
		// with 11 sources, row 30 gets six and row 32 gets five, and column 14 is never used.
		int icount = 2;
		for( JSCheckBox m_jCheckBoxNonLinearChannel : this.m_jCheckSources)
		{
			// This only ticks boxes, never unticks them, so a box ticked earlier by the user or by
			// a previous call stays ticked.
			if( this.SelectedSources.contains(m_jCheckBoxNonLinearChannel.getText()) )
			{
				m_jCheckBoxNonLinearChannel.setSelected(true);
			}
			this.add(m_jCheckBoxNonLinearChannel, icount + "," + iline);
			icount += 2;
			if(icount == 14)
			{
				icount = 2;
				iline += 2;
			}
		}
		
		// The panel is not opaque, so whatever lies behind it shows through.
		this.setOpaque(false);
		
		// The components were replaced, so the panel and its scroll pane are repainted and
		// revalidated to recompute the grid.
		this.repaint();
		this.validate();
		this.jScrollPaneOption.validate();
	}
	
	/**
	 * Gets the xml.
	 *
	 * @return the XML
	 */
	public String getXML()
	{
		// Builds a fresh DOM document on each call from the live state of the controls, without
		// using the XML that was parsed.
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
		DocumentBuilder constructeur = null;
		try
		{
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException ex)
		{
			AppLogger.getLogger().error("NAS : ", ex);
		}
		if (constructeur == null)
		{
			// If no DocumentBuilder can be created, the error is logged and an empty string is
			// returned, with no XML at all.
			return "";
		}
		Document domDocument = constructeur.newDocument();
		// The output is a root element holding one configuration element with all settings as
		// attributes, followed by one sources element with a source child for each ticked box.
		Element elementRoot = domDocument.createElement(CONDUCTOR_TRAIN);
		domDocument.appendChild(elementRoot);
		Element elementConfiguration = domDocument.createElement(CONDUCTOR_TRAIN_CONFIGURATION);
		
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_BACKGROUND, this.m_background.getM_sColor());
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_FOREGROUND, this.m_foreground.getM_sColor());
		// getSelectedItem is not null here because each combo box was filled in the constructor
		// and has a selection.
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_THICKNESS, this.m_jComboThickness.getSelectedItem().toString());
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_BORDERCOLOR, this.m_borderColor.getM_sColor());
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_THEME, this.m_jComboTheme.getSelectedItem().toString());
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_COLOR_SET, this.m_jComboColorSet.getSelectedItem().toString());
		
		// Only the Yes button of each pair is read; because the ButtonGroup keeps exactly one
		// button of the pair selected, false means No.
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_DISPLAY_COMMUTATIONS, String.valueOf(this.m_jRadioYesDisplayCommutations.isSelected()));
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_DISPLAY_TIMELINE, 	String.valueOf(this.m_jRadioYesDisplayTimeline.isSelected()));
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_DISPLAY_RUN_STORIES_ONLY, String.valueOf(this.m_jRadioYesDisplayRunStoriesOnly.isSelected()));
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_DISPLAY_EXPECTED_TIMES, String.valueOf(this.m_jRadioYesDisplayExpectedTimes.isSelected()));
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_DISPLAY_REALISED_TIMES, 	String.valueOf(this.m_jRadioYesDisplayRealisedTimes.isSelected()));
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_DISPLAY_LOGOS, 	String.valueOf(this.m_jRadioYesDisplayLogos.isSelected()));
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_SEVERITY,	this.m_jComboLevelError.getSelectedItem().toString());
		elementConfiguration.setAttribute(CONDUCTOR_TRAIN_POSITION,	this.m_jComboConductorPosition.getSelectedItem().toString());
		
		Element elementSources = domDocument.createElement(CONDUCTOR_TRAIN_SOURCES);
		
		// Sources are written in check-box list order, not in the order they were ticked; if none
		// are ticked, sources is written empty.
		for( JSCheckBox  jCheckSources : this.m_jCheckSources)
		{
			if(jCheckSources.isSelected())
			{
				Element elementSource = domDocument.createElement(CONDUCTOR_TRAIN_SOURCE);
				elementSource.setAttribute(CONDUCTOR_TRAIN_FIELD_ID, jCheckSources.getText());
				elementSources.appendChild(elementSource);
			}
		}

		// Configuration is appended before sources, matching the order parseXML expects.
		elementRoot.appendChild(elementConfiguration);
		elementRoot.appendChild(elementSources);
		
		return XMLW3C.documentToString(domDocument);
	}

	/**
	 * Gets the jScrollPaneOption.
	 *
	 * @return the jScrollPaneOption
	 */
	public JSScrollPane getjScrollPaneOption() {
		// Returns the scroll pane that has held this panel as its content since field
		// initialisation.
		return this.jScrollPaneOption;
	}
}
