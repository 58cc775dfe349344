/*
 * Builds a small Swing form for event-log settings: a scope choice and a capacity number. The
 * constructor fills the scope combo, restores saved values from XML through parseXML, then lays
 * out the form in init. getXML writes the current capacity and scope as XML fragments. It then
 * appends the text of the bundled EventsLog resource after them.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.controller.ControllerAppWindow;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSLLegend;

import info.clearthought.layout.TableLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jdom2.JDOMException;

public class ViewEventsLog extends JPanel {

    private final JTextInteger m_jTextConfiguratioCapacity = new JTextInteger(50);

    /**
     * Parallel arrays: the value at each index is what the XML stores, and the legend at the same
     * index is what the combo shows. The combo index equals the array index, which parseXML relies
     * on.
     */
    private final static String[] m_scope = {"global", "view", "list"};
    private final static String[] m_scopeLegend = {
        "EVENTS_LOGS_ALL_SUPERVISED",
        "EVENTS_LOGS_ALL_ASSOCIATED_VIEW",
        "EVENTS_LOGS_ALL_ASSIGNED_VIEW"
    };
    
    public final JComboBox<CItemString> m_jComboScope = new JComboBox<>();

    public ViewEventsLog(String sXmlExternalId) {
        for( int icount = 0;icount < m_scope.length;icount++){
            this.m_jComboScope.addItem( CBoxItemString.comboItem( m_scope[ icount ], m_scopeLegend[ icount ] ) );
        }
        this.parseXML(sXmlExternalId);

        this.init();
    }

    /**
     * A null or empty string leaves the first scope selected and the capacity field untouched.
     */
    private void parseXML(String sXmlExternalId) {
        if ((sXmlExternalId == null) || sXmlExternalId.isEmpty()) {
            return;
        }

        try{
            
            List<DataXml> datas = XmlParse.parseDom(sXmlExternalId, "scope");

            for (DataXml data : datas){
                
                // Text that matches no known scope is ignored; with several scope elements, the
                // last matching one wins.
                if (data.m_svalue != null) {
                    
                    for( int iCount2 = 0;iCount2 < m_scope.length;iCount2++){
                        if( data.m_svalue.equals( m_scope[ iCount2 ] ) ){
                            this.m_jComboScope.setSelectedIndex(iCount2);
                        }
                    }          
                }
            }   

            // The capacity text is copied unchanged; the last capacity element with a value wins.
            datas = XmlParse.parseDom(sXmlExternalId, "capacity");
            
            for (DataXml data : datas) {
                if (data.m_svalue != null) {
                    this.m_jTextConfiguratioCapacity.setText(data.m_svalue);                                 
                }
            }

        }
        catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
    }

    private void init() {
        this.removeAll();
        double spaceSize = 2;
        double preferredSize = TableLayout.PREFERRED;

        // Five columns and five rows alternate 2-pixel gaps with preferred-size cells, so the
        // content sits at indexes 1 and 3.
        final double[][] sizeSelectHostFont = {{spaceSize, preferredSize, spaceSize, preferredSize, spaceSize}, 
            {spaceSize, preferredSize, spaceSize, preferredSize, spaceSize}};
        
        this.setLayout(new TableLayout(sizeSelectHostFont));
            	    
        this.add(new JSLLegend("EVENTS_LOGS_SCOPE"),"1,1");
        this.add(this.m_jComboScope, "3,1");
	    
	    this.add(new JSLLegend("EVENTS_LOGS_CACHE_SIZE"),"1,3");
        this.add(this.m_jTextConfiguratioCapacity, "3,3");
	    		
		this.setOpaque(false);
		this.repaint();	
		this.validate();
    }
       
    
    public String getXML()
    {        
        final StringBuilder stringBuilder = new StringBuilder();
                  
        stringBuilder.append("<capacity>");
        stringBuilder.append(this.m_jTextConfiguratioCapacity.getText());
        stringBuilder.append("</capacity>");
        
        stringBuilder.append("<scope>");
        // The combo is filled in the constructor, so a selection exists; its value, not its
        // legend, is written.
        stringBuilder.append(((CItemString) this.m_jComboScope.getSelectedItem()).getValue());
        stringBuilder.append("</scope>");
        
        String sligne;
        BufferedReader input = null;
        BufferedReader br = null;
        try 
        {
            // Resource lines are appended with no separators. On an IOException the text read so
            // far is still returned after the capacity and scope.
            InputStream stream = ControllerAppWindow.class.getResource("/ressources/EventsLog").openStream();
            input = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            br = new BufferedReader(input);
            
            sligne = br.readLine();
            
            while(sligne != null)
            {
                stringBuilder.append(sligne);
                sligne = br.readLine();
            }
        } 
        catch (IOException e) 
        {
            AppLogger.getLogger().error("NAS : ", e);
        }
        finally
        {
        	if(input != null)
        	{
        		try 
        		{
					input.close();
				} 
        		catch (IOException e) 
				{
        			AppLogger.getLogger().error("NAS : ", e);
				}
        	}
        	if (br != null)
        	{
        		try 
        		{
					br.close();
				} 
        		catch (IOException e) 
				{
        			AppLogger.getLogger().error("NAS : ", e);
				}
        	}
        }
        
        return stringBuilder.toString();
    }
}
