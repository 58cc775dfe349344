/*
 * Builds a Swing form for an event-group summary configuration: a time window (sliding or not,
 * reference timestamp field, unit, lower and upper bounds), a status field, and one checkbox per
 * non-linear channel. The constructor first fills the combos and checkboxes from ModelNL. parseXML
 * then restores a saved XML configuration into those widgets and records the saved group ids.
 * Finally init lays everything out in a TableLayout and ticks the checkboxes whose key was saved.
 * getXML goes the other way, writing the current widget state as XML with the same tag and
 * attribute names that parseXML reads.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.ModelNL;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ViewEventsGroupSummaries extends JPanel{
	
	
	/**
	 * Tag and attribute names shared by parseXML and getXML; changing one changes both the written
	 * format and what can be read back.
	 */
	public static final String EVENT_GROUP = "eventGroup";
	public static final String EVENT_GROUP_SUMMARIES = "eventGroupSummaries";
	public static final String EVENT_GROUPS = "eventGroups";
	public static final String EVENT_GROUP_CONFIGURATION = "configuration";
	public static final String EVENT_GROUP_TIME_WINDOW_FIELD_REF = "timeWindowFieldReference";	
	public static final String EVENT_GROUP_SLIDING_TIME_WINDOW = "slidingTimeWindow";	
	public static final String EVENT_GROUP_TIME_WINDOW_INF = "timeWindowInf";
	public static final String EVENT_GROUP_TIME_WINDOW_SUP = "timeWindowSup";
	public static final String EVENT_GROUP_TIME_WINDOW_UNIT = "timeWindowUnit";
	/**
	 * Unit values stored in the XML; they are also the unit combo items, so the indexes 0 to 3
	 * chosen in parseXML depend on the order they are added.
	 */
	public static final String EVENT_GROUP_TIME_WINDOW_MINUTES = "minutes";
	public static final String EVENT_GROUP_TIME_WINDOW_HOURS = "hours";
	public static final String EVENT_GROUP_TIME_WINDOW_DAYS = "days";
	public static final String EVENT_GROUP_TIME_WINDOW_WEEKS = "weeks";
	public static final String EVENT_GROUP_TRUE = "true";
	public static final String EVENT_GROUP_FIELD_ID = "id";
	public static final String EVENT_GROUP_NAME = "name";
	public static final String EVENT_GROUP_STATUS_ID = "statusId";
	
	public final JTextInteger m_JTextFieldWindowInf = new JTextInteger(1);
	public final JTextInteger m_JTextFieldWindowSup = new JTextInteger(2);
	public final JComboBox<String> m_jComboWindowUnit = new JComboBox<>();
	public final JComboBox<String> m_jCombofieldStatus = new JComboBox<>();

	/**
	 * One checkbox per non-linear channel, in the order ModelNL returns them; each holds the
	 * channel name as its label and the channel key as its action command, which is the id written
	 * to and matched against the XML.
	 */
	private final List<JSCheckBox> m_jCheckBoxNonLinearChannels = new  ArrayList<>();
	public final JComboBox<String> m_jfieldtimeWindowFieldReference = new JComboBox<>();
	public final JSRadioButton m_jRadioYesSlidingTimeWindow = new JSRadioButton("LABEL_YES",true);
	public final JSRadioButton m_jRadioNoSlidingTimeWindow = new JSRadioButton("LABEL_NO");

	/**
	 * Created in a field initializer, so it already wraps this panel when the constructor body
	 * runs.
	 */
	public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);

	/**
	 * Used only to widen the layout in init; it stays 5 when no XML is given or parsing fails,
	 * giving (5+1)*2 = 12 columns, which is below the minimum of 16.
	 */
	private int nbRows = 5;
	
	public  final JSONArray NonLinearChannels;
	
	/**
	 * Ids of the event groups read from the XML; init ticks the checkboxes whose key appears here.
	 * Duplicates are kept but change nothing, since only membership is tested.
	 */
	public final List<String> selectedEventGroup = new  ArrayList<>();
	
	public ViewEventsGroupSummaries(String sXmlExternalId)
	{
		
		this.jScrollPaneOption.setVerticalScrollBarPolicy(JSScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.jScrollPaneOption.setHorizontalScrollBarPolicy(JSScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		//Get Number of Elements
		if (sXmlExternalId != null && !sXmlExternalId.isEmpty()) 
		{
			try {
				// Counts the "field" elements in the XML; the count only drives the column count
				// in init.
				List<DataXml> datafielddefinitions = XmlParse.parseDom(sXmlExternalId,
						"field");
				
				nbRows = datafielddefinitions.size();
				
			} catch (JDOMException | IOException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
										
		
		
		
		//EVENT CRITERIA
		
		this.m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_MINUTES);
		// Added as minutes, hours, days, weeks so each index matches the one chosen in parseXML;
		// with these items present, getSelectedItem in getXML is never null.
		this.m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_HOURS);
		this.m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_DAYS);
		this.m_jComboWindowUnit.addItem(EVENT_GROUP_TIME_WINDOW_WEEKS);
		
		// Grouping makes the two radios exclusive, so selecting one in parseXML deselects the
		// other; Yes starts selected.
		ButtonGroup jButtonGroup2 = new ButtonGroup();
		jButtonGroup2.add(m_jRadioYesSlidingTimeWindow);
		jButtonGroup2.add(m_jRadioNoSlidingTimeWindow);
		
		//Non Linear Channels List
		NonLinearChannels = ModelNL.getNonLinearChannels();
		
		
		
		try 
		{
			int length = this.NonLinearChannels.length();
			
			for( int count = 0;count<length;count++)
			{
				// Each channel entry must have "name" and "key"; a missing one throws
				// JSONException, which ends the loop and leaves only the channels before it as
				// checkboxes.
				JSCheckBox jCheckBox = new JSCheckBox(this.NonLinearChannels.getJSONObject(count).getString("name"));		
				jCheckBox.setActionCommand(String.valueOf(this.NonLinearChannels.getJSONObject(count).getString("key")));	
				m_jCheckBoxNonLinearChannels.add(jCheckBox);
			}
		} 
		catch (JSONException e) 
		{
			AppLogger.getLogger().error("NAS : ", e);
		}
		
		
		
		// Get NLInstance Program Fields				
		final JSONArray nonlinearProgramFields = ModelNL.getNonLinearProgramFields();
		
		try 
		{
			int length = nonlinearProgramFields.length();
			for( int count = 0;count <length;count++ )
			{										
				// Entries lacking an id or a type are skipped; of the rest, "status" entries feed
				// the status combo, "timestamp" entries feed the time-window reference combo, and
				// other types are ignored.
				if(nonlinearProgramFields.getJSONObject(count).optString("id", null) != null && nonlinearProgramFields.getJSONObject(count).optString("type", null) != null)
		         {
					if("status".equals(nonlinearProgramFields.getJSONObject(count).getString("type")))
			        {
			        	m_jCombofieldStatus.addItem(nonlinearProgramFields.getJSONObject(count).getString("id"));		 
			        }
			        
					if("timestamp".equals(nonlinearProgramFields.getJSONObject(count).getString("type")))
			        {
			        	m_jfieldtimeWindowFieldReference.addItem(nonlinearProgramFields.getJSONObject(count).getString("id"));		        
			        }  
		         }				
			}
		} 
		catch (JSONException e) 
		{
			AppLogger.getLogger().error("NAS : ", e);
		}
		
		try 
		{
			// Must run after the combos are filled, because setSelectedItem on a non-editable
			// combo ignores values not in its list, and before init, which reads
			// selectedEventGroup to tick checkboxes.
			this.parseXML(sXmlExternalId);
		} 
		catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		
		this.init();
	}
	
	

	private void parseXML(String sXmlExternalId) throws JDOMException, IOException 
	{

		if( (sXmlExternalId != null) && !sXmlExternalId.isEmpty() )
		{

	        // Both lists come from the same XML string; configuration elements are applied in
	        // document order, so if several exist, the later one wins for each attribute it
	        // carries.
	        List<DataXml> dataXmlConfigurations = XmlParse.parseDom(sXmlExternalId, EVENT_GROUP_CONFIGURATION);
	        List<DataXml> dataXmlEventGroups = XmlParse.parseDom(sXmlExternalId, EVENT_GROUP);

	        for (DataXml data : dataXmlConfigurations) 
	        {
	        	Map<String, String> attributes = data.m_hashtableAttribute;

	            	            
	            // Only attributes present are applied; absent ones keep the defaults set in the
	            // constructor.
	            if( attributes.containsKey( EVENT_GROUP_TIME_WINDOW_INF) )
	            {
	            	this.m_JTextFieldWindowInf.setText(attributes.get( EVENT_GROUP_TIME_WINDOW_INF ));
	            }
	            if( attributes.containsKey( EVENT_GROUP_TIME_WINDOW_SUP) )
	            {
	            	this.m_JTextFieldWindowSup.setText(attributes.get( EVENT_GROUP_TIME_WINDOW_SUP ));
	            }

	            if( attributes.containsKey( EVENT_GROUP_SLIDING_TIME_WINDOW ) )
	            {
	            	final String bSlidingTimeWindow = attributes.get( EVENT_GROUP_SLIDING_TIME_WINDOW );
	            	
					// Any value other than exactly "true", such as "TRUE" or an empty string,
					// selects No.
					if( EVENT_GROUP_TRUE.equals(bSlidingTimeWindow) )
					{
						this.m_jRadioYesSlidingTimeWindow.setSelected(true);
					}
					else
					{
						this.m_jRadioNoSlidingTimeWindow.setSelected(true);
					}
	            }	            
	            

	            if( attributes.containsKey( EVENT_GROUP_STATUS_ID ) )
	            {
	            	this.m_jCombofieldStatus.setSelectedItem(attributes.get( EVENT_GROUP_STATUS_ID ));
	            }
	          
	            
	            if( attributes.containsKey( EVENT_GROUP_TIME_WINDOW_FIELD_REF ) )
	            {
	            	this.m_jfieldtimeWindowFieldReference.setSelectedItem(attributes.get( EVENT_GROUP_TIME_WINDOW_FIELD_REF ));
	            } 
	            
	            if( attributes.containsKey( EVENT_GROUP_TIME_WINDOW_UNIT ))
	            {
	            	// A unit matching none of the four names leaves the current selection
	            	// unchanged.
	            	if (attributes.get( EVENT_GROUP_TIME_WINDOW_UNIT ).equals(EVENT_GROUP_TIME_WINDOW_MINUTES))
	            	{
	            		 this.m_jComboWindowUnit.setSelectedIndex(0);
	            	}
	            	else 
		            if (attributes.get( EVENT_GROUP_TIME_WINDOW_UNIT ).equals(EVENT_GROUP_TIME_WINDOW_HOURS)) 
		            {
		            	this.m_jComboWindowUnit.setSelectedIndex(1);
		            } 
		            else if (attributes.get( EVENT_GROUP_TIME_WINDOW_UNIT ).equals(EVENT_GROUP_TIME_WINDOW_DAYS)) 
		            {
			            this.m_jComboWindowUnit.setSelectedIndex(2);
			        } 
		            else if (attributes.get( EVENT_GROUP_TIME_WINDOW_UNIT ).equals(EVENT_GROUP_TIME_WINDOW_WEEKS))
		            {
			            this.m_jComboWindowUnit.setSelectedIndex(3);
			        }
	            }
	        }
	        
	        for (DataXml data : dataXmlEventGroups) 
	        {
	        	Map<String, String> attributes = data.m_hashtableAttribute;

	        	            
	        	// An eventGroup without an id is skipped rather than added as null.
	        	if( attributes.containsKey( EVENT_GROUP_FIELD_ID ) )
	            {
	            	final String selectedEventGroup_ = attributes.get( EVENT_GROUP_FIELD_ID );
	            	this.selectedEventGroup.add(selectedEventGroup_);	            	
	            }
	        	
	        }
	        
		}
        
	} 
	
	
	
	public   void init() 
	{
		// Clearing first lets init be called again without adding the components twice.
		this.removeAll();
		
		
		
		int sizeMin = 16;		
		// Rows are 26 fixed plus one per channel, more than the layout uses; even indexes are
		// preferred-height content rows and odd ones are 2-pixel gaps.
		double crows_[] = new double[26 + this.m_jCheckBoxNonLinearChannels.size()];
		//Taille JPanel
		
		if( ((this.nbRows + 1) * 2 ) > sizeMin) 
		{
			// Columns grow with the field count: nbRows 10 gives (10+1)*2 = 22 columns; otherwise
			// the minimum of 16 is kept, which still covers column 12, the last one the checkboxes
			// use.
			sizeMin = (this.nbRows + 1) * 2;
		}
			
		double ccolumns_[] = new double[sizeMin];
	

		for (int iCount = 0; iCount < (crows_.length); iCount++) 
		{
			if (iCount % 2 != 0) 
			{
				crows_[iCount] = 2;
			} 
			else 
			{
				crows_[iCount] = TableLayout.PREFERRED;
				
			}
		}
		
		for (int iCount = 0; iCount < (ccolumns_.length); iCount++) 
		{
			if (iCount % 2 != 0) 
			{
				ccolumns_[iCount] = 2;
			} 
			else 
			{
				// Even columns are 200-pixel content cells and odd ones are 2-pixel gaps, so
				// content goes in columns 0, 2, 4 and so on.
				ccolumns_[iCount] = 200;				
			}
		}
		
		double[][] sizeJPanel = { ccolumns_, crows_ };
		
		
		this.setLayout(new TableLayout(sizeJPanel));
		
		int iline = 0;;
		//Sliding Time Window
		this.add(new JSLLegend("NL_WINDOWS_SLIDING"), "0,"+ iline);
		this.add(this.m_jRadioYesSlidingTimeWindow, "2," + iline);
		this.add(this.m_jRadioNoSlidingTimeWindow, "4," + iline);
		
		iline = iline + 2;
		
		
		//Field Reference Time Window
		this.add(new JSLLegend("NL_WINDOWS_REF_FIELD_TIME_WINDOW"), "0,"+ iline);
		this.add(this.m_jfieldtimeWindowFieldReference, "2," + iline);
		iline = iline + 2;
			

		
		//Temps INF & SUP
		this.add(new JSLLegend("NL_WINDOWS_UNIT"), "0,"+ iline);
		this.add(this.m_jComboWindowUnit, "2,"+ iline);
		this.add(new JSLLegend("NL_WINDOWS_INF"), "4,"+ iline);
		this.add(this.m_JTextFieldWindowInf, "6,"+ iline);
		this.add(new JSLLegend("NL_WINDOWS_SUP"), "8,"+ iline);
		this.add(this.m_JTextFieldWindowSup, "10,"+ iline);
		
		iline = iline + 2;
		
		//Status Field
		this.add(new JSLLegend("EVENT_GROUP_SUMMARIES_REF_FIELD_STATUS"), "0,"+ iline);
		this.add(this.m_jCombofieldStatus, "2,"+ iline);
		iline = iline + 2;
		
			
		//Non Linear Channels
		int icount = 2;
		// This second step leaves row 8 empty, so the checkboxes start at row 10.
		iline = iline + 2;
		
		for(JSCheckBox jCheckBoxNonLinearChannel: m_jCheckBoxNonLinearChannels)
		{
			if(this.selectedEventGroup.contains(jCheckBoxNonLinearChannel.getActionCommand()))
			{
				jCheckBoxNonLinearChannel.setSelected(true);
			}
			this.add(jCheckBoxNonLinearChannel, icount+","+ iline);
			icount = icount + 2;
			// Six checkboxes per row, in columns 2 to 12; reaching column 14 wraps to column 2 of
			// the next content row. With 7 channels, six fill row 10 and the seventh sits at
			// column 2 of row 12.
			if (icount == 14)
			{
				icount = 2;
				iline = iline + 2;
			}
		}
		
				
		this.setOpaque(false);
		repaint();
		
		// The scroll pane is revalidated too, so it picks up the panel's new size.
		this.validate();
		this.getjScrollPaneOption().validate();			
	}
	
	
	public String getXML() 
	{
		  	final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
	        DocumentBuilder constructeur = null;
	        try 
	        {
	            constructeur = fabrique.newDocumentBuilder();
	        } 
	        catch (ParserConfigurationException e) 
	        {
	        	AppLogger.getLogger().error("NAS : ", e);
	        }
	        
	        // Without a builder no document can be made, so an empty string is returned instead of
	        // XML.
	        if(constructeur == null)
	        	return "";
	        	      
	        final Document domDocument = constructeur.newDocument();
	        	        
	        // dom
	        final Element elementRoot = domDocument.createElement(EVENT_GROUP_SUMMARIES);
	        domDocument.appendChild(elementRoot);
	        
	        final Element elementConfiguration = domDocument.createElement(EVENT_GROUP_CONFIGURATION);
	        
	        elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_UNIT,m_jComboWindowUnit.getSelectedItem().toString());
	        elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_INF,m_JTextFieldWindowInf.getText());
	        elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_SUP,m_JTextFieldWindowSup.getText());
	        // Objects.toString with a default writes an empty attribute instead of "null" when a
	        // combo has no items, for example when no timestamp field was found.
	        elementConfiguration.setAttribute(EVENT_GROUP_TIME_WINDOW_FIELD_REF,Objects.toString(m_jfieldtimeWindowFieldReference.getSelectedItem(), ""));
	        // Written as "true" or "false", which parseXML compares against "true".
	        elementConfiguration.setAttribute(EVENT_GROUP_SLIDING_TIME_WINDOW,String.valueOf(m_jRadioYesSlidingTimeWindow.isSelected()));
	        elementConfiguration.setAttribute(EVENT_GROUP_STATUS_ID,Objects.toString(m_jCombofieldStatus.getSelectedItem(), ""));
	        
	        final Element elementeventGroups = domDocument.createElement(EVENT_GROUPS);
	        // Only ticked channels are written, each with its key as id and its label as name;
	        // unticked ones are absent from the output.
	        for(JSCheckBox jCheckBoxNonLinearChannel: m_jCheckBoxNonLinearChannels)
			{
	        	if(jCheckBoxNonLinearChannel.isSelected())
	        	{
	        		final Element elementeventGroup = domDocument.createElement(EVENT_GROUP);
		        	elementeventGroup.setAttribute(EVENT_GROUP_FIELD_ID,jCheckBoxNonLinearChannel.getActionCommand());
		        	elementeventGroup.setAttribute(EVENT_GROUP_NAME,jCheckBoxNonLinearChannel.getText());
		        	elementeventGroups.appendChild(elementeventGroup);
	        	}
			}
	        	        
	        // configuration is appended before eventGroups, so the root holds them in that order.
	        elementRoot.appendChild(elementConfiguration);	  
	        
	        elementRoot.appendChild(elementeventGroups);	  
	        
	        return XMLW3C.documentToString(domDocument);
	                
	}

	
	
	public JSScrollPane getjScrollPaneOption() {
		return jScrollPaneOption;
	}

		
	
	
}
