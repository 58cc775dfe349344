/*
 * Builds a Swing panel for choosing a widget by type and, for widgets of type "calendar", editing
 * a Zimbra calendar configuration held in an XML string. The constructor fills the two combos,
 * deserialises the XML into zimbraNCModel with XStream and lays out the top option panel plus a
 * scrollable detail panel. getViewWidgetCalendar rebuilds the detail panel from zimbraNCModel,
 * reusing the per-tag editors kept in the six maps keyed by tag key. Add/delete buttons and combo
 * listeners change the model and rebuild the panel, and getXML copies the editors back into the
 * model and serialises it. The model's tag keys and the editor map keys are kept as the same
 * names, and getXML rekeys the maps after renames to preserve this.
 */
package fr.fenvavio.nas.views.widget;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import fr.fenvavio.com.nds.configModels.zimbra.ZimbraNCModel;
import fr.fenvavio.com.nds.configModels.zimbra.ZimbraTagNCModel;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.model.ModelTextFormatting;
import fr.fenvavio.nas.model.ModelWidgetType;
import fr.fenvavio.nas.ui.elements.UiWidget;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemZimbraMode;
import fr.fenvavio.nas.ui.elements.combo.CItemZimbraScope;
import fr.fenvavio.nas.ui.elements.combo.CItemZimbraStyle;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.fenvavio.nas.views.ViewColor;
import fr.pelsator.model.nas.WidgetModel;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ViewWidgetAssignement {

	/*Variables*/
	public final JPanel 							m_jPanelMain;
	public final JPanel 							m_jPanelOption;
	/**
	 * Scroll pane whose viewport holds m_jPanelOption2, so a long list of tag rows scrolls inside
	 * the fixed 300-pixel row of the main panel.
	 */
	public final JSScrollPane					jScrollPaneOption2 	= new JSScrollPane();
	public final JPanel 							m_jPanelOption2 	= new JPanel();
	/**
	 * Every widget the user can pick from; both combos and the View dialog look widgets up by id
	 * or type in this list.
	 */
	public final List<WidgetModel>				m_arrayListWidget;
	public final JComboBox<CItemString> 	m_jComboWidget;
	public final JComboBox<CItemString> 	m_jComboWidgetType;
	public final JSButton							m_ButtonView;
	public final ItemListener				 	m_ComboEvent 			= new ComboEvent ();
	public final ItemListener 				m_ComboEventWidget 	= new ComboEventWidget ();
	/**
	 * XML given at construction; it is only read by the constructor, and getXML always produces
	 * fresh XML from zimbraNCModel.
	 */
	public final String							m_sXml;
	/**
	 * Reused buffer for the "family-style-size" string that getXML passes to Font.decode; it is
	 * reset with setLength(0) before each tag.
	 */
	public final StringBuilder				m_font					= new StringBuilder();
	
	/*ZIMBRA*/
	public final Map<String, JTextField> 				m_jTextFieldZimbraTags 		= new HashMap<> ();
	public final Map<String, ViewColor>  				m_jColorZimbraBG 				= new HashMap<> ();
	public final Map<String, ViewColor>  				m_jColorZimbraText 			= new HashMap<> ();
	public final Map<String, JComboBox<CItemString>>	m_jComboFontPolice 			= new HashMap<> ();
	public final Map<String, JComboBox<CItemString>>	m_jComboFontStyle 			= new HashMap<> ();
	public final Map<String, JSButton> 				m_ButtonDelete 					= new HashMap<> ();
	public final JTextField 					m_jTextNumberOfDayBefore				= new JTextField ();
	public final JTextField 					m_jTextNumberOfDayAfter					= new JTextField ();
	public final JComboBox<CItemZimbraStyle>	m_jComboBoxZimbraStyle					= new JComboBox<> ();
	public final JComboBox<CItemZimbraScope> 	m_jComboBoxZimbraScope					= new JComboBox<> ();
	public final JComboBox<CItemZimbraMode> 	m_jComboBoxZimbraMode					= new JComboBox<> ();
	/**
	 * Not final: replaced on deserialisation in the constructor and reset by ComboEvent when the
	 * widget type changes.
	 */
	public       ZimbraNCModel 					zimbraNCModel                         	= new ZimbraNCModel();
	public final JSButton      					m_addTag                              	= new JSButton ("LABEL_ZIMBRA_ADD_TAG", new AddTag());
	public final ActionListener      				m_listenerDelete                      	= new DeleteTag ();
	public final Border             				 loweredetched                       	= BorderFactory.createEtchedBorder (EtchedBorder.LOWERED);

	/**
	 * Works out the type of sWidgetSelected, lists only widgets of that type, and attaches
	 * listeners only after filling, so no ItemEvent reaches a listener before m_jPanelMain is
	 * assigned at the end.
	 */
	public ViewWidgetAssignement(final List<WidgetModel> arrayListWidget, final String sWidgetSelected, final String sXmlExternalId) {
		m_sXml					= sXmlExternalId;
		m_arrayListWidget 	= arrayListWidget;
		m_jComboWidget 		= new JComboBox<> ();
		// Placeholder at index 0; every getSelectedIndex()!=0 check in this class treats index 0
		// as "no widget".
		m_jComboWidget.addItem(CBoxItemString.comboItem("", "LABEL_WIDGET_TYPE_EMPTY"));
		String 		sWidgetTypeSelected 	= "";
		// If several widgets share the id, the last match decides the type; with no match the type
		// stays "" and no type item is preselected.
		for(WidgetModel widget:arrayListWidget) {
			if(sWidgetSelected.equals(widget.getWidgetId())) {
				sWidgetTypeSelected 	= widget.getWidgetType();
			}
		}
		boolean iItemSelected = false;
		// With an empty selection only the placeholder is listed, so the View button stays hidden.
		if(!sWidgetSelected.isEmpty()) {
			for(WidgetModel widget:arrayListWidget) {
				if(sWidgetTypeSelected.equals(widget.getWidgetType())) {
					CItemString item 		= CBoxItemString.comboItem(widget.getWidgetId(), widget.getWidgetName());
					m_jComboWidget.addItem(item);
					
					if(sWidgetSelected.equals(widget.getWidgetId())) {
						m_jComboWidget.setSelectedItem(item);
						iItemSelected = true;
					}
				}
			}
		}
		m_jComboWidget.addItemListener(m_ComboEventWidget);
		m_jComboWidgetType = new JComboBox<> ();	
		final List<CItemString> arrayWidgetType 	= ModelWidgetType.getArrayWidgetType();
		for(CItemString widgetType:arrayWidgetType) {
			m_jComboWidgetType.addItem(widgetType);
			if(sWidgetTypeSelected.equals(widgetType.getValue())) {
				m_jComboWidgetType.setSelectedItem(widgetType);
			}
		}
		m_jComboWidgetType.addItemListener(m_ComboEvent);
		m_ButtonView = new JSButton(GlobalVarApp.iVISIBILITY, "GLOBAL_DISPLAY", new View());
		m_ButtonView.addActionListener(new View ());
		m_ButtonView.setBorder(null);
		m_ButtonView.removeListener();

		// TableLayout sizes: 2-pixel spacer columns and rows around the cells, -2 meaning the
		// preferred size of the content; cells are addressed as "column,row".
		final double sizeJPanelTextIcon[][] =
			{
				/*Column*/{2,120,2,200,2,-2,2},
				/*ROWS*/{2,-2,2,-2,2}
			};
		m_jPanelOption = new JPanel (new TableLayout(sizeJPanelTextIcon));
		m_jPanelOption.add(new JSLLegend ("LABEL_FIELD_WIDGET_TYPE"),"1,1");
		m_jPanelOption.add(m_jComboWidgetType,"3,1");
		m_jPanelOption.add(new JSLLegend ("LABEL_FIELD_WIDGET"),"1,3");
		m_jPanelOption.add(m_jComboWidget,	"3,3");
		m_jPanelOption.add(m_ButtonView,		"5,3");
		m_jPanelOption.setOpaque(false);
		m_ButtonView.setVisible(iItemSelected);
		/*Action des types de widgets*/
		if("calendar".equals(sWidgetTypeSelected)) {
			// With no XML the default ZimbraNCModel created at field initialisation is shown.
			if(m_sXml!=null && !m_sXml.isEmpty()) {
				final XStream xstream = new XStream(new DomDriver());
				xstream.processAnnotations(ZimbraNCModel.class);
				// XStream rejects types outside its permitted set when deserialising, so both the
				// root model and its tag class are allowed here.
				xstream.allowTypes(new Class[] {ZimbraNCModel.class, ZimbraTagNCModel.class});
				zimbraNCModel = (ZimbraNCModel) xstream.fromXML(m_sXml);
			}
			getViewWidgetCalendar();
		}
		/*Présentation d'une action*/
		final double sizeJPanelMain[][] =
			{
				/*Column*/{2,800,2},
				/*ROWS*/	{2,-2,2,300,2}
			};
		// Main layout: one 800-pixel column, with the option panel at preferred height above a
		// 300-pixel row for the scrollable detail panel.
		jScrollPaneOption2.getViewport().removeAll();
		jScrollPaneOption2.getViewport().add(m_jPanelOption2);
		m_jPanelOption2.setOpaque(false);
		m_jPanelMain 	= new JPanel (new TableLayout (sizeJPanelMain));
		m_jPanelMain.add(m_jPanelOption, 	"1,1");
		m_jPanelMain.add(jScrollPaneOption2, 	"1,3");
		m_jPanelMain.setOpaque(false);
	}

	/**
	 * Returns the selected widget id, or null when the placeholder at index 0 is selected.
	 */
	public String getSelectedWidget() {
		String iReturn 	= null;
		if(m_jComboWidget.getSelectedIndex()!=0) {
			iReturn 			= ((CItemString) m_jComboWidget.getSelectedItem()).getValue();
		}
		return iReturn;
	}

	/**
	 * Opens a UiWidget built from the stored type, name, address, username and password of the
	 * widget whose id matches the current selection.
	 */
	private class View implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if(m_jComboWidget.getSelectedIndex()!=0) {
				final String sId 			= ((CItemString) m_jComboWidget.getSelectedItem()).getValue();
				for(WidgetModel widget:m_arrayListWidget) {
					if(sId.equals(widget.getWidgetId())) {
						final UiWidget uiWidget 	= new UiWidget (widget.getWidgetType(), widget.getWidgetName(), widget.getWidgetAddress(), widget.getWidgetUsername(), widget.getWidgetPassword());
						uiWidget.getJDialogue();
					}
				}
			}
		}
	}

	/*Définir dans une vue les config des widgets CALENDAR*/
	public void getViewWidgetCalendar() {
		// Emptied first so repeated rebuilds do not append a second copy of every enum value.
		m_jComboBoxZimbraStyle.removeAllItems();
		m_jComboBoxZimbraScope.removeAllItems();
		m_jComboBoxZimbraMode.removeAllItems();
		/*Préparation des listes*/
		for (final ZimbraNCModel.ZimbraStyle value:ZimbraNCModel.ZimbraStyle.values()) {
			CItemZimbraStyle comboItem = new CItemZimbraStyle(value, value.toString());
			m_jComboBoxZimbraStyle.addItem(comboItem);
			// Enum constants are compared by identity, selecting the item that matches the value
			// stored in the model.
			if(zimbraNCModel.getStyle()==value) {
				m_jComboBoxZimbraStyle.setSelectedItem(comboItem);
			}
		}
		for (final ZimbraNCModel.ZimbraViewScope value:ZimbraNCModel.ZimbraViewScope.values()) {
			CItemZimbraScope comboItem = new CItemZimbraScope(value, value.toString());
			m_jComboBoxZimbraScope.addItem(comboItem);
			if(zimbraNCModel.getScope()==value) {
				m_jComboBoxZimbraScope.setSelectedItem(comboItem);
			}
		}
		for (final ZimbraNCModel.ZimbraViewMode value:ZimbraNCModel.ZimbraViewMode.values()) {
			CItemZimbraMode comboItem = new CItemZimbraMode(value, value.toString());
			m_jComboBoxZimbraMode.addItem(comboItem);
			if(zimbraNCModel.getMode()==value) {
				m_jComboBoxZimbraMode.setSelectedItem(comboItem);
			}
		}
		m_jTextNumberOfDayBefore.setText(String.valueOf(zimbraNCModel.getNumberOfDayBefore()));
		m_jTextNumberOfDayAfter.setText(String.valueOf(zimbraNCModel.getNumberOfDayAfter()));
		final HashMap<String,ZimbraTagNCModel>tags = zimbraNCModel.getTags();
		/*Construction d'un tableau contenant des lignes alternativement de 2 et -2*/
		final double sizeRow[]=new double[24 + tags.size()*2];
		for (int iCount = 0; iCount < sizeRow.length; iCount++) {
			if(iCount % 2 !=0) {
				sizeRow[iCount]=-2;
			}else {
				sizeRow[iCount]=2;
			}
		}
		/*Définir la présentation de chaque action à affecter à un widget*/
		final double sizeJPanelTextIcon[][] =
			{
				/*Column*/ {2,150,2,120,2,100,2,30,2,100,2,30,2,60,2,120,2,60,2,100,2,30,2, 10,2},
				/*ROWS*/ sizeRow
			};
		m_jPanelOption2.removeAll();
		m_jPanelOption2.setLayout(new TableLayout(sizeJPanelTextIcon));
		m_jPanelOption2.add(new JSLLegend("LABEL_ZIMBRA_STYLE"),		"1,1");
		m_jPanelOption2.add(m_jComboBoxZimbraStyle,					"3,1");
		m_jPanelOption2.add(new JSLLegend("LABEL_ZIMBRA_VIEW_SCOPE"),	"1,3");
		m_jPanelOption2.add(m_jComboBoxZimbraScope,					"3,3");
		m_jPanelOption2.add(new JSLLegend("LABEL_ZIMBRA_VIEW_MODE"),	"1,5");
		m_jPanelOption2.add(m_jComboBoxZimbraMode,					"3,5");
		m_jPanelOption2.add(new JSLLegend("LABEL_ZIMBRA_NB_DAY_BEFORE"),	"1,7");
		m_jPanelOption2.add(m_jTextNumberOfDayBefore,					"3,7");
		m_jPanelOption2.add(new JSLLegend("LABEL_ZIMBRA_NB_DAY_AFTER"),		"1,9");
		m_jPanelOption2.add(m_jTextNumberOfDayAfter,					"3,9");
		m_jPanelOption2.add(m_addTag,"1,11");
		m_jPanelOption2.setBorder(loweredetched);
		int iline=13;
		// Case-insensitive sort keeps tag rows in a stable order across rebuilds, since HashMap
		// iteration order is not.
		ArrayList<String> keys = new ArrayList<>(tags.keySet());
		Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
		for (final String key : keys) {
			// Editors are created only for keys not yet in the maps; existing keys reuse their
			// editors, so text typed in earlier rows survives an add or delete rebuild.
			if(!m_jTextFieldZimbraTags.containsKey(key)) {
				final ZimbraTagNCModel tagModel = tags.get(key);
				final JTextField jTextFieldTag 	= new JTextField(tagModel.getTag());
				final ViewColor labelTextColor 	= new ViewColor(tagModel.getTextColor());
				final ViewColor labelBackgroundColor 	= new ViewColor(tagModel.getBackgroundColor());
				final JComboBox<CItemString>    jComboFontPolice    = CBoxItemString.initComboStringKey(ModelTextFormatting.getArrayFontPolice());
				final JComboBox<CItemString>    jComboFontStyle     = CBoxItemString.initComboStringKey(ModelTextFormatting.getArrayFontStyle());
				final Font font = tagModel.getFont();
				if(font!=null) {
					jComboFontPolice.setSelectedItem(ModelTextFormatting.getComboItemPolice(font.getFamily()));
					// Bold is tested before italic, so a bold-italic font is shown as bold.
					if(font.isBold()) {
						jComboFontStyle.setSelectedItem(ModelTextFormatting.getArrayFontStyle().get("bold"));
					}else if(font.isItalic()) {
						jComboFontStyle.setSelectedItem(ModelTextFormatting.getArrayFontStyle().get("italic"));
					}else if(font.isPlain()) {
						jComboFontStyle.setSelectedItem(ModelTextFormatting.getArrayFontStyle().get("plain"));
					}
				}else {
					jComboFontPolice.setSelectedItem(ModelTextFormatting.getArrayFontPolice().get("arial"));
					jComboFontStyle.setSelectedItem(ModelTextFormatting.getArrayFontStyle().get("plain"));
				}
				// All delete buttons share one listener, which finds its tag by looking the source
				// button up in m_ButtonDelete.
				final JSButton delLine=new JSButton(GlobalVarApp.iTRASH, "GLOBAL_ERASE", m_listenerDelete);
				m_jPanelOption2.add(new JSLLegend("LABEL_ZIMBRA_TAG"),				"1,"+iline);
				m_jPanelOption2.add(jTextFieldTag,						"3,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_FG_COLOR"),				"5,"+iline);
				m_jPanelOption2.add(labelTextColor,					"7,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_BG_COLOR"),				"9,"+iline);
				m_jPanelOption2.add(labelBackgroundColor,					"11,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"),	"13,"+iline);
				m_jPanelOption2.add(jComboFontPolice,						"15,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_NAME_STYLE_SIZE"),		"17,"+iline);
				m_jPanelOption2.add(jComboFontStyle,						"19,"+iline);
				m_jPanelOption2.add(delLine,														"21,"+iline);
				m_ButtonDelete.put(key, delLine);
				m_jTextFieldZimbraTags.put(key, jTextFieldTag);
				labelBackgroundColor.setBorder(null);
				m_jColorZimbraBG.put(key, labelBackgroundColor);
				m_jColorZimbraText.put(key, labelTextColor);
				labelTextColor.setBorder(null);
				m_jComboFontPolice.put(key, jComboFontPolice);
				m_jComboFontStyle.put(key,  jComboFontStyle);
			}else {
				m_jPanelOption2.add(new JSLLegend("LABEL_ZIMBRA_TAG"),				"1,"+iline);
				m_jPanelOption2.add(m_jTextFieldZimbraTags.get(key),						"3,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_FG_COLOR"),				"5,"+iline);
				m_jPanelOption2.add(m_jColorZimbraText.get(key),					"7,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_BG_COLOR"),				"9,"+iline);
				m_jPanelOption2.add(m_jColorZimbraBG.get(key),					"11,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"),	"13,"+iline);
				m_jPanelOption2.add(m_jComboFontPolice.get(key),						"15,"+iline);
				m_jPanelOption2.add(new JSLLegend("LABEL_NAME_STYLE_SIZE"),		"17,"+iline);
				m_jPanelOption2.add(m_jComboFontStyle.get(key),						"19,"+iline);
				m_jPanelOption2.add(m_ButtonDelete.get(key),														"21,"+iline);
			}
			iline+=2;
		}
	}

	/**
	 * Returns "" unless the selected type is "calendar"; otherwise rewrites the model's tags from
	 * the editors, copies the combos and day fields, and serialises it.
	 */
	public String getXML() {
		String sReturn = "";
		final String sType 	= CBoxItemString.getStringSelected(m_jComboWidgetType);
		if("calendar".equals(sType)) {
			// Keys are copied before clearing because the model's tag map is then refilled under
			// each tag's edited text.
			final ArrayList<String> keys = new ArrayList<> (zimbraNCModel.getTags().keySet());
			final Map<String, String> renamed = new HashMap<> ();
			zimbraNCModel.getTags().clear();
			for(final String key:keys) {
				// A row whose tag text is blank is left out of the rebuilt model.
				if(!m_jTextFieldZimbraTags.get(key).getText().isEmpty()) {
					final ZimbraTagNCModel 	tagNCModel=new ZimbraTagNCModel();
					tagNCModel.setBackgroundColor(m_jColorZimbraBG.get(key).getM_Color());
					tagNCModel.setTag(m_jTextFieldZimbraTags.get(key).getText());
					tagNCModel.setTextColor(m_jColorZimbraText.get(key).getM_Color());
					m_font.setLength(0);
					m_font.append(ModelTextFormatting.getSelectedItem(m_jComboFontPolice.get(key)));
					m_font.append('-');
					m_font.append(ModelTextFormatting.getSelectedItem(m_jComboFontStyle.get(key)));
					m_font.append('-');
					// Font.decode reads "family-style-size", e.g. "arial-bold-12" gives a 12-point
					// bold arial font.
					m_font.append(12);
					tagNCModel.setFont(Font.decode(m_font.toString()));
					zimbraNCModel.getTags().put(m_jTextFieldZimbraTags.get(key).getText(), tagNCModel);
					// When the text differs from the key, e.g. key "Zabc..." now reads "Work", the
					// model holds "Work" and the pair is recorded so the editor maps can follow.
					if(!key.equals(m_jTextFieldZimbraTags.get(key).getText())) {
						renamed.put(key, m_jTextFieldZimbraTags.get(key).getText());
					}
				}
			}
			// Rekeying every editor map to the new names keeps them aligned with the model, so
			// later rebuilds and deletes find the editors under the same keys.
			rekey(m_jTextFieldZimbraTags, renamed);
			rekey(m_jColorZimbraBG, renamed);
			rekey(m_jColorZimbraText, renamed);
			rekey(m_jComboFontPolice, renamed);
			rekey(m_jComboFontStyle, renamed);
			rekey(m_ButtonDelete, renamed);

			final CItemZimbraStyle 	itemZimbraStyle 	= (CItemZimbraStyle) 	m_jComboBoxZimbraStyle.getSelectedItem();
			zimbraNCModel.setStyle(itemZimbraStyle.getValue());
			final CItemZimbraScope  	itemZimbraScope 	= (CItemZimbraScope) 	m_jComboBoxZimbraScope.getSelectedItem();
			zimbraNCModel.setScope(itemZimbraScope.getValue());

			final CItemZimbraMode    	itemZimbraMode  	= (CItemZimbraMode) 		m_jComboBoxZimbraMode.getSelectedItem();
			zimbraNCModel.setMode(itemZimbraMode.getValue());

			// A non-numeric day count leaves the model's previous value in place.
			try {
				zimbraNCModel.setNumberOfDayBefore(Integer.parseInt(m_jTextNumberOfDayBefore.getText()));
			} catch (final NumberFormatException e) {
				/*Valeur précédente conservée*/
			}
			try {
				zimbraNCModel.setNumberOfDayAfter(Integer.parseInt(m_jTextNumberOfDayAfter.getText()));
			} catch (final NumberFormatException e) {
				/*Valeur précédente conservée*/
			}
			final XStream xstream = new XStream(new DomDriver());
			xstream.processAnnotations(ZimbraNCModel.class);
			sReturn = xstream.toXML(zimbraNCModel);
		}
		return sReturn;
	}

	/**
	 * Moves each renamed entry from its old key to its new one. Values are collected in a separate
	 * map first so swaps work: with renamed {a→b, b→a}, a's value goes to moved[b], b's value to
	 * moved[a], and putAll exchanges them without one overwriting the other.
	 */
	private static <V> void rekey(final Map<String, V> map, final Map<String, String> renamed) {
		final Map<String, V> moved = new HashMap<> ();
		for (final Map.Entry<String, String> entry : renamed.entrySet()) {
			moved.put(entry.getValue(), map.remove(entry.getKey()));
		}
		map.putAll(moved);
	}

	public JComboBox<CItemString> getM_jComboWidget() {
		return m_jComboWidget;
	}

	public JPanel getM_jPanelMain() {
		return m_jPanelMain;
	}

	/**
	 * Adds an empty tag under a random "Z"+UUID key, unique against existing keys, then rebuilds
	 * the detail panel when the type is "calendar".
	 */
	private class AddTag implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			zimbraNCModel.getTags().put("Z"+UUID.randomUUID().toString(), new ZimbraTagNCModel());
			m_jPanelOption2.removeAll();
			if("calendar".equals(CBoxItemString.getStringSelected(m_jComboWidgetType))) {
				getViewWidgetCalendar();
			}
			m_jPanelMain.revalidate();			
			Frame.getFrames()[0].repaint();
		}
	}
	
	
	private class DeleteTag implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Scans the delete buttons for the event source; only a matching button removes its
			// tag from the model before the panel is rebuilt.
			if(!zimbraNCModel.getTags().isEmpty()) {
				String key=null;
				for(final Map.Entry<String, JSButton> button : m_ButtonDelete.entrySet()) {
					if(button.getValue().equals(e.getSource())) {
						key=button.getKey();
					}
				}
				if(key!=null) {
					zimbraNCModel.getTags().remove(key);
					m_jPanelOption2.removeAll();
					if("calendar".equals(CBoxItemString.getStringSelected(m_jComboWidgetType))) {
						getViewWidgetCalendar();
					}
					m_jPanelMain.revalidate();			
					Frame.getFrames()[0].repaint();
				}
			}
		}
	}
	
	/**
	 * Handles a widget-type change: drops all tag editors, resets the model to defaults, empties
	 * the detail panel and refills the widget combo with widgets of the new type.
	 */
	private class ComboEvent implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			// Only SELECTED is handled, since a selection change also fires a DESELECTED event for
			// the previous item.
			if(ItemEvent.SELECTED==event.getStateChange()) {
				m_jTextFieldZimbraTags.clear();
				m_jColorZimbraBG.clear();
				m_jColorZimbraText.clear();
				m_jComboFontPolice.clear();
				m_jComboFontStyle.clear();
				m_ButtonDelete.clear();

				zimbraNCModel = new ZimbraNCModel ();
				m_jPanelOption2.removeAll();
				m_jPanelOption2.setBorder(null);
				m_jPanelMain.revalidate();
				Frame.getFrames()[0].repaint();
				m_jComboWidget.removeAllItems();
				// The widget listener is detached while the combo is refilled and reset to index
				// 0, so it does not rebuild the detail panel mid-update; it is reattached
				// afterwards.
				m_jComboWidget.removeItemListener(m_ComboEventWidget);
				m_jComboWidget.removeAllItems();
				m_jComboWidget.addItem(CBoxItemString.comboItem("", "LABEL_WIDGET_TYPE_EMPTY"));
				if(m_jComboWidgetType.getSelectedIndex()!=0) {
					final String sType = CBoxItemString.getStringSelected(m_jComboWidgetType);
					for(WidgetModel widget:m_arrayListWidget) {
						if(sType.equals(widget.getWidgetType())) {
							m_jComboWidget.addItem(CBoxItemString.comboItem(widget.getWidgetId(), widget.getWidgetName()));
						}
					}
					m_jComboWidget.setSelectedIndex(0);
				}
				m_jComboWidget.addItemListener(m_ComboEventWidget);
				m_ButtonView.setVisible(m_jComboWidget.getSelectedIndex()!=0);
			}		
		}
	}

	/**
	 * Handles a widget change: discards the tag editors and, when a real widget of type "calendar"
	 * is chosen, rebuilds the detail panel from the current zimbraNCModel, which is not reloaded
	 * here.
	 */
	private class ComboEventWidget implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			if(ItemEvent.SELECTED==event.getStateChange()) {
				m_jTextFieldZimbraTags.clear();
				m_jColorZimbraBG.clear();
				m_jColorZimbraText.clear();
				m_jComboFontPolice.clear();
				m_jComboFontStyle.clear();
				m_ButtonDelete.clear();
				m_ButtonView.setVisible(m_jComboWidget.getSelectedIndex()!=0);
				m_jPanelOption2.removeAll();
				m_jPanelOption2.setBorder(null);
				/*Action des types de widgets et les actions associées : uniquement si le widget a été sélectionné*/
				if(m_jComboWidget.getSelectedIndex()!=0) {
					if("calendar".equals(CBoxItemString.getStringSelected(m_jComboWidgetType))) {
						getViewWidgetCalendar();
					}
				}
				m_jPanelMain.revalidate();				
				Frame.getFrames()[0].repaint();
			}
		}
	}
}
