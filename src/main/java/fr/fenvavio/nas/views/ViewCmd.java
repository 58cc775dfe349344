/*
 * Swing panel for editing a list of actions, where each row has a type combo, a name field, a
 * command field, a delete button and four OS checkboxes. The constructor counts the action
 * elements in the given XML, builds one widget row per element, then fills the rows from the same
 * XML and lays them out with init. Five parallel lists hold the widgets, indexed by row, and
 * m_iAction is their shared length; AddAction appends to every list until there are eight rows,
 * and DelAction removes the same index from every list before rebuilding. Edits set a change flag
 * read through isbChange, and getXML writes the rows back as an actions element.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Vue pour la saisie et l'edition des actions
 */
public class ViewCmd extends JComponent {

	/** panel liste actions */
	protected final JPanel jPlist = new JPanel();
	/**
	 * Per-row widget lists: index i in each list belongs to row i, so every list must hold exactly
	 * m_iAction entries or init and getXML will read past the end.
	 */
	protected final ArrayList<JComboBox<CItemString>> m_jComboActionType = new ArrayList<>();
	protected final ArrayList<JTextField>  m_jActionCmd = new ArrayList<>();
	protected final ArrayList<JTextField>                             m_jActionCmdName = new ArrayList<>();
	/**
	 * Each inner list holds four checkboxes in the fixed order windows, unix, ios, android;
	 * parseXML selects them by those positions.
	 */
	protected final ArrayList<ArrayList<JSCheckBox>>                  m_jCheckBoxCmd = new ArrayList<>();
	protected final ArrayList<JSButton> m_jDelAction = new ArrayList<>();
	/**
	 * Single add button for the whole view; init places it above the first row.
	 */
	private final JSButton addAction = new JSButton(GlobalVarApp.iPLUS_20,new AddAction());
	/**
	 * Set by any edit, add or delete; reset to false at the end of the constructor.
	 */
	private boolean bChange;
	/**
	 * Starts as the number of action elements in the constructor's XML, or 0 when that XML is
	 * null, empty or fails to parse.
	 */
	protected int  m_iAction; // nombre de lignes actions

	/** tableau des id actions */
	protected final Map<String, String> m_arrayActionType = new LinkedHashMap<>();

	private static final String ACTION ="action";
	/**
	 * The OS names serve as checkbox labels and component names, and getXML writes each checkbox's
	 * name as an attribute, so they are also the attribute keys read back by parseXML.
	 */
	private static final String OS_WINDOWS ="windows";
	private static final String OS_UNIX = "unix";
	private static final String OS_IOS = "ios";
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	private static final String OS_ANDROID = "android";
	
	/**
	 *
	 * @param sXmlExternalId : XML des actions associées à un client ou à un service
	 */    
	public ViewCmd(String sXmlExternalId) {
		if ( (null != sXmlExternalId) && !sXmlExternalId.isEmpty()) {
			try {
				// Only the count is used here; the widgets are filled later by parseXML from the
				// same string, so both passes see the same number of actions.
				m_iAction = XmlParse.parseDom(sXmlExternalId, ACTION).size();
			} catch ( org.jdom2.JDOMException | java.io.IOException e) {
				AppLogger.getLogger().error( "NAS : ",e);
			}
		}
		// The insertion order of this LinkedHashMap is the order of items in every type combo,
		// with the empty entry first; a row left on an item with an empty value is skipped by
		// getXML.
		m_arrayActionType.put("","");
		m_arrayActionType.put("exec","exec");
		m_arrayActionType.put("remote_snmpset","snmpset");
		m_arrayActionType.put("remote_telnet","telnet");
        int iCount = 0;
        while (iCount < m_iAction) {
        	m_jComboActionType.add(new JComboBox<>());
				for (Map.Entry<String, String> entry : m_arrayActionType.entrySet()) {
		            m_jComboActionType.get(iCount).addItem(CBoxItemString.comboItem(entry.getKey(),entry.getValue()));
				}
           // changeCombo and changeTField are declared below, but field initializers run before
           // the constructor body, so both are already set here.
           m_jComboActionType.get(iCount).addItemListener(changeCombo);
           JTextField jActionCmd=new JTextField();
           jActionCmd.addKeyListener(new TextFieldKeyEvent());
           m_jActionCmd.add(jActionCmd);
           JTextField jActionCmdName=new JTextField();
           jActionCmdName.addKeyListener(new TextFieldKeyEvent());
           m_jActionCmdName.add(jActionCmdName);
           m_jDelAction.add(new JSButton(GlobalVarApp.iMINUS,new DelAction()));
           ArrayList<JSCheckBox> checkBox =  new ArrayList<>();// Pos 0 --> Windows Unix Ios Android
           JSCheckBox jCheckBoxWindows = new JSCheckBox(OS_WINDOWS);
           jCheckBoxWindows.setName(OS_WINDOWS);
           jCheckBoxWindows.addMouseListener(changeTField);
           checkBox.add(jCheckBoxWindows);    
           JSCheckBox jCheckBoxUnix = new JSCheckBox(OS_UNIX);
           jCheckBoxUnix.setName(OS_UNIX);
           jCheckBoxUnix.addMouseListener(changeTField);
           checkBox.add(jCheckBoxUnix); 
           JSCheckBox jCheckBoxIos = new JSCheckBox(OS_IOS);
           jCheckBoxIos.setName(OS_IOS);
           jCheckBoxIos.addMouseListener(changeTField);
           checkBox.add(jCheckBoxIos); 
           JSCheckBox jCheckBoxAndroid =   new JSCheckBox(OS_ANDROID);
           jCheckBoxAndroid.setName(OS_ANDROID);
           jCheckBoxAndroid.addMouseListener(changeTField);
           checkBox.add(jCheckBoxAndroid);
           m_jCheckBoxCmd.add(checkBox);      	
			iCount++;
        }
        // parseXML must run after the rows exist, since it writes into row iCount of each list.
        try {
			parseXML(sXmlExternalId);
		} catch ( org.jdom2.JDOMException | java.io.IOException e) {
			AppLogger.getLogger().error( "NAS : ",e);
		} 
        // Cleared after loading so that an item event raised while selecting the stored type does
        // not leave a freshly opened view marked as changed.
        setbChange(false);
        super.setOpaque(false);
        super.setLayout( new BorderLayout() );
        super.add(jPlist,BorderLayout.CENTER);
        init();
	}

	/**
	 * methode de parsing des arguments XML
	 * @param sXmlExternalId XML
	 * @throws org.jdom2.JDOMException JDOMException
	 * @throws java.io.IOException IOException
	 */
	private void parseXML(String sXmlExternalId) throws org.jdom2.JDOMException, java.io.IOException {
		if ((null == sXmlExternalId) || sXmlExternalId.isEmpty())
			return;
		
		List<DataXml> dataXmlList = XmlParse.parseDom(sXmlExternalId, ACTION);
		int iCount =0;      // incrementeur
		// Element i fills row i; an attribute missing from an element leaves that widget as built
		// (empty text, first combo item, unchecked).
		for(DataXml data : dataXmlList) {
			if (data.m_hashtableAttribute.containsKey("name")) {
				m_jActionCmdName.get(iCount).setText(data.m_hashtableAttribute.get("name"));
			}
			if (data.m_hashtableAttribute.containsKey("arg")) {
				m_jActionCmd.get(iCount).setText(data.m_hashtableAttribute.get("arg"));
			}
			if (data.m_hashtableAttribute.containsKey("type")){
				CBoxItemString.searchAndSetItem(m_jComboActionType.get(iCount),
						data.m_hashtableAttribute.get("type"));
			}
			// A checkbox is checked only for the exact string true; any other value or a missing
			// attribute leaves it unchecked.
			if (data.m_hashtableAttribute.containsKey(OS_WINDOWS) && TRUE.equals(data.m_hashtableAttribute.get(OS_WINDOWS))) {
				m_jCheckBoxCmd.get(iCount).get(0).setSelected(true);
			}
			if (data.m_hashtableAttribute.containsKey(OS_UNIX) && TRUE.equals(data.m_hashtableAttribute.get(OS_UNIX))) {
				m_jCheckBoxCmd.get(iCount).get(1).setSelected(true);
			}
			if (data.m_hashtableAttribute.containsKey(OS_IOS) && TRUE.equals(data.m_hashtableAttribute.get(OS_IOS))) {
				m_jCheckBoxCmd.get(iCount).get(2).setSelected(true);
			}
			if (data.m_hashtableAttribute.containsKey(OS_ANDROID) && TRUE.equals(data.m_hashtableAttribute.get(OS_ANDROID))) {
				m_jCheckBoxCmd.get(iCount).get(3).setSelected(true);
			}
			iCount++;
		}
	}

	/**
	 * Rebuilds the whole panel from the row lists, so it must be called after every change to
	 * them; removeAll comes first so old rows do not stay on screen next to the new ones.
	 */
	public void init(){
        jPlist.removeAll();
        jPlist.setLayout( new BorderLayout(5,5));
        Box boxY= Box.createVerticalBox();
        jPlist.add(boxY,BorderLayout.PAGE_START);
        boxY.add(Box.createVerticalStrut(5)); // Un petit espace vertical
        // bouton ajouter une action
		Box boxX1 =      Box.createHorizontalBox();
        	boxX1.add(addAction);
			boxX1.add(Box.createHorizontalStrut(5)); // Un petit espace
	        
	    boxY.add(boxX1);
        // Each row becomes two horizontal boxes: type, name and command with the delete button,
        // then the four checkboxes below a 5-pixel gap.
        for (int iCount=0; iCount < m_iAction ; iCount++) {
        	/*
        	 * action sur 2 lignes
        	 * ligne 1 ----------------------------------------------------    
        	 * label type, combobox type, label nom, textfield nom,
        	 * label cmd, textfield cmd, bouton supprimer
        	 * ligne 2 ----------------------------------------------------    
        	 * checkbox windows, unix, ios, android 
        	 */
        	Box boxX =      Box.createHorizontalBox();
        	  boxX.add(new JSLLegend("HEADER_LABEL_TYPE"));
        	  boxX.add(Box.createHorizontalStrut(5)); // Un petit espace
        	  boxX.add(m_jComboActionType.get(iCount));
        	  boxX.add(Box.createHorizontalStrut(5)); // Un petit espace
        	  boxX.add(new JSLLegend("HEADER_LABEL_NAME"));
        	  boxX.add(Box.createHorizontalStrut(5)); // Un petit espace
        	  boxX.add(m_jActionCmdName.get(iCount));
        	  boxX.add(new JSLLegend("CMD_LABEL"));
        	  boxX.add(Box.createHorizontalStrut(5)); // Un petit espace
        	  boxX.add(m_jActionCmd.get(iCount));
        	  boxX.add(Box.createHorizontalStrut(5)); // Un petit espace
        	  boxX.add(m_jDelAction.get(iCount));
        	  boxX.add(Box.createHorizontalStrut(5)); // Un petit espace
        	boxY.add(boxX);
        	boxX =      Box.createHorizontalBox();
        	for(JSCheckBox jSCheckBox :m_jCheckBoxCmd.get(iCount)){
        		boxX.add(jSCheckBox);
        		boxX.add(Box.createHorizontalStrut(5)); // Un petit espace
        	}
        	boxY.add(Box.createVerticalStrut(5));
        	boxY.add(boxX);
        }
        boxY.add(Box.createVerticalStrut(5)); // Un petit espace vertical
        
        jPlist.setOpaque(false);
        jPlist.repaint();
        // validate and revalidate make Swing lay out the rebuilt boxes after rows are added or
        // removed.
        jPlist.validate();
        revalidate();        
	}

    /**
     * Action sur ActionListener pour ajout d'une Action
     */
    private class  AddAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
	        // Rows are capped at 8: with 8 or more rows a click does nothing and the change flag
	        // is left as it is.
	        if (m_iAction < 8) {
	        	JComboBox<CItemString> comboboxType = new JComboBox<>();
				for (Map.Entry<String, String> entry : m_arrayActionType.entrySet()) {
					comboboxType.addItem(CBoxItemString.comboItem(entry.getKey(),entry.getValue()));
				}
				comboboxType.addItemListener(changeCombo);
	        	m_jComboActionType.add(comboboxType);
	        	JTextField jActionCmd=new JTextField();
                jActionCmd.addKeyListener(new TextFieldKeyEvent());
	        	m_jActionCmd.add(jActionCmd);
                JTextField jActionCmdName=new JTextField();
                jActionCmdName.addKeyListener(new TextFieldKeyEvent());
	        	m_jActionCmdName.add(jActionCmdName);
	        	ArrayList<JSCheckBox> checkBox =  new ArrayList<>();// Pos 0 --> Windows Unix Ios Android
	        	JSCheckBox jCheckBoxWindows = new JSCheckBox(OS_WINDOWS);
	            jCheckBoxWindows.setName(OS_WINDOWS);
	            jCheckBoxWindows.addMouseListener(changeTField);
	            checkBox.add(jCheckBoxWindows);
	        	JSCheckBox jCheckBoxUnix = new JSCheckBox(OS_UNIX);
	            jCheckBoxUnix.setName(OS_UNIX);
	            jCheckBoxUnix.addMouseListener(changeTField);
	            checkBox.add(jCheckBoxUnix);
	        	JSCheckBox jCheckBoxIos = new JSCheckBox(OS_IOS);
	            jCheckBoxIos.setName(OS_IOS);
	            jCheckBoxIos.addMouseListener(changeTField);
	            checkBox.add(jCheckBoxIos);
	        	JSCheckBox jCheckBoxAndroid = new JSCheckBox(OS_ANDROID);
	            jCheckBoxAndroid.setName(OS_ANDROID);
	            jCheckBoxAndroid.addMouseListener(changeTField);
	            checkBox.add(jCheckBoxAndroid);
	        	m_jCheckBoxCmd.add(checkBox);      	
	        	m_jDelAction.add(new JSButton(GlobalVarApp.iMINUS,new DelAction()));
	        	// The count rises only after all five lists have grown, because init reads index
	        	// m_iAction - 1 from each of them.
	        	m_iAction++;
	        	init();
	        	setbChange(true);
	        }
        }
    }
    
    /**
     *  Action sur ActionListener pour suppression d'une Action
     */
    private class DelAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
        	// The clicked button is found by equality with the event source, and its index is the
        	// row removed from every list; for example, clicking the second row's button in a
        	// three-row view removes index 1 everywhere and leaves two rows.
        	for (int iCount=0; iCount < m_jDelAction.size() ; iCount++) {
        		if ( m_jDelAction.get(iCount).equals(event.getSource()) && ( m_iAction > 0)) {
			        m_iAction--;
			        m_jActionCmd.remove(iCount);
			        m_jActionCmdName.remove(iCount);
			        m_jCheckBoxCmd.remove(iCount);
			        m_jComboActionType.remove(iCount);
			        m_jDelAction.remove(iCount);
			        init();
		        	setbChange(true);
        		}
		    }
        }
    }
    
    /**
     * Keeps only rows with a non-empty name and a selected type whose value is non-empty; other
     * rows are dropped without notice. Each action written carries type, arg, name and a true or
     * false attribute per OS checkbox, e.g. a named row with only unix checked gets unix true and
     * windows, ios and android false. The returned element is created by domDocument but not
     * appended to it; the caller attaches it.
     */
    public Element getXML(Document domDocument ) {
		Element elementRootActions = domDocument.createElement("actions");
		for (int iCount=0; iCount < m_iAction ; iCount++) {
			// The selected item is cast without a null check; every combo receives its items when
			// it is created, so a selection is present.
			if (!m_jActionCmdName.get(iCount).getText().isEmpty() && !((CItemString) m_jComboActionType.get(iCount).getSelectedItem()).getValue().isEmpty() ) {
				Element elementConfiguration = domDocument.createElement(ACTION);
				elementConfiguration.setAttribute("type",((CItemString) m_jComboActionType.get(iCount).getSelectedItem()).getValue());
				elementConfiguration.setAttribute("arg",m_jActionCmd.get(iCount).getText());
				elementConfiguration.setAttribute("name",m_jActionCmdName.get(iCount).getText());
				for (JSCheckBox jSCheckBox : m_jCheckBoxCmd.get(iCount)) {
					if (jSCheckBox.isSelected()) {
						elementConfiguration.setAttribute(jSCheckBox.getName(),TRUE);
					} else {
						elementConfiguration.setAttribute(jSCheckBox.getName(),FALSE);
					}
				}
				elementRootActions.appendChild(elementConfiguration);
			}
		}
		return elementRootActions;
    }
    
    /**
     * verifie si un changement a été effectué
     * @return bool true si changement d'un élément de liste action
     */
    public boolean isbChange() {
        return bChange;
    }
	
    /**
     *
     * @param bChange changement positionné 
     */
    private void setbChange(boolean bChange) {
        this.bChange = bChange;
    }

    private class ChangeCombo implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            // A selection change fires a DESELECTED and a SELECTED event; only the SELECTED one
            // marks the change.
            if (ItemEvent.SELECTED == event.getStateChange()) {
                setbChange(true);   
            }    
        }
    }
    
    private class TextFieldKeyEvent implements KeyListener {

        @Override
        public void keyTyped(KeyEvent event) {
        }

        @Override
        public void keyPressed(KeyEvent event) {
        }

        @Override
        public void keyReleased(KeyEvent event) {
            // Any key released in a field marks a change, even a key that leaves the text as it
            // was.
            setbChange(true);
        }
    }
    
    /**
     * Shared by all OS checkboxes; a mouse click marks a change without looking at the box's new
     * state.
     */
    public final ChangeField changeTField = new ChangeField();
    private class ChangeField implements MouseListener {

        @Override
        public void mouseClicked(MouseEvent event) {
            setbChange(true);
        }

        @Override
        public void mousePressed(java.awt.event.MouseEvent event) {
        }

        @Override
        public void mouseReleased(java.awt.event.MouseEvent event) {
        }

        @Override
        public void mouseEntered(java.awt.event.MouseEvent event) {
        }

        @Override
        public void mouseExited(java.awt.event.MouseEvent event) {
        }
    } 
    
    /**
     * Shared by the type combos of every row.
     */
    public final ChangeCombo changeCombo = new ChangeCombo();
}
