/*
 * Edits the text settings of a model element through Swing widgets and keeps a live preview in
 * step with them. The constructor builds every radio group, combo, text field and color panel
 * once, and each getXxxJPanel method clears the single shared panel jPanelConf and lays a
 * different subset of those widgets into it. load copies element values into the widgets and
 * clears the bChange flag, the widget listeners set bChange and call initPreview on each user
 * edit, and update or updateRect copy widget values back to the element. Border, drag and
 * scroll-direction settings travel as XML strings: setXml reads them into the widgets, and
 * getXmlInfo and getXmlInfoEventsLog write them out.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.ModelBorder;
import fr.fenvavio.nas.model.ModelTextFormatting;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.views.images.ImageView;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Its change() does the same as the widget listeners: it marks the form as changed and refreshes
 * the preview.
 */
@SuppressWarnings("all")
public class ViewText implements InterfaceChange {

	/**
	 * One panel shared by all the getXxxJPanel builders, so only the layout built last is shown; a
	 * Swing component has one parent, so building another layout moves the same widgets into it.
	 */
	protected final JPanel jPanelConf = new JPanel();

	/**
	 * Two independent groups: Yes/No says whether the text scrolls, and Asc/Desc gives the
	 * direction written to the XML by getXmlInfoEventsLog.
	 */
	protected JSRadioButton m_jRBScrollYes;
	protected JSRadioButton m_jRBScrollNo;
	protected JSRadioButton m_jRBScrollDesc;
	protected JSRadioButton m_jRBScrollAsc;

	/**
	 * Four button groups of three buttons each: horizontal alignment, horizontal text position,
	 * vertical alignment and vertical text position. None of them is selected until a load or
	 * setter runs.
	 */
	protected JSRadioButton m_jRBHAlignementLeft;
	protected JSRadioButton m_jRBHAlignementRight;
	protected JSRadioButton m_jRBHAlignementCenter;
	protected JSRadioButton m_jRBHTextPositionLeft;
	protected JSRadioButton m_jRBHTextPositionRight;
	protected JSRadioButton m_jRBHTextPositionCenter;
	protected JSRadioButton m_jRBVAlignementTop;
	protected JSRadioButton m_jRBVAlignementCenter;
	protected JSRadioButton m_jRBVAlignementBottom;
	protected JSRadioButton m_jRBVTextPositionTop;
	protected JSRadioButton m_jRBVTextPositionCenter;
	protected JSRadioButton m_jRBVTextPositionBottom;

	protected JSRadioButton m_jROpaqueYes;
	protected JSRadioButton m_jROpaqueNo;

	protected JSRadioButton m_jRBorderYes;
	protected JSRadioButton m_jRBorderNo;

	/**
	 * The background and foreground color panels; they are created in the constructor, after every
	 * init method has run.
	 */
	private ViewColor m_jPanelColorBg;
	private ViewColor m_jPanelColorFg;

	protected ViewColor m_jLColorBorder;

	protected JSCheckBox m_JCheckBoxDraggable;

	protected JComboBox<CItemString> m_jCFontPolice;

	protected JComboBox<CItemString> m_jCFontStyle;

	protected JComboBox<CItemString> m_jCFontSize;

	protected JComboBox<CItemString> m_jCSizeBorder;

	protected JComboBox<CItemString> m_jCTypeBorder;

	/**
	 * Holds the label text; it is read by getText for the model, the preview and the title element
	 * of the events-log XML.
	 */
	private JTextField m_jTextfieldLabelText;

	/**
	 * Field initializers run before the constructor body, so this listener and the combo listener
	 * already exist when the init methods pass them to the widgets.
	 */
	protected final ActionListener m_mouseListenerChangeField = new ChangeField();

	protected final ItemListener m_ItemListenerChangeCombo = new ChangeCombo();

	/**
	 * Reused by getFont to build the font spec, so it must be emptied before each use.
	 */
	protected final StringBuilder stringBuilder = new StringBuilder();

	/**
	 * The preview target; it stays null until setView is called, and initPreview does nothing
	 * while it is null.
	 */
	protected ImageView m_view;

	/**
	 * Dirty flag: load clears it, and every listener and change() sets it. Callers read it through
	 * isbChange.
	 */
	protected boolean bChange;

	/**
	 * Tag and attribute names shared by setXml, which reads them, and by the two XML builders,
	 * which write them; renaming one changes both the read and the written format.
	 */
	protected static final String EVENTS_LOG = "eventslog";

	protected static final String ELEMENT = "element";

	protected static final String COLOR = "color";

	protected static final String SIZE = "size";

	protected static final String TYPE = "type";

	protected static final String STYLE = "style";

	protected static final String FONT = "font";

	protected static final String FAMILY = "family";

	protected static final String BACKGROUND = "background";

	protected static final String FOREGROUND = "foreground";

	protected static final String HEIGHT = "height";

	protected static final String BORDER = "border";

	protected static final String IS_DRAGGABLE = "isDraggable";

	protected static final String TRUE = "true";

	protected static final String FALSE = "false";

	protected static final String TITLE = "title";

	protected static final String DIRECTION = "direction";

	/**
	 * Creates every widget group before any panel is laid out. Border starts with No selected; the
	 * other radio groups start with nothing selected.
	 */
	public ViewText() {
		initTextParams();
		initTextScroll();
		initOpaque();
		initBoxDragable();
		initBorderParams();
		initTextDirection();
		// Each color panel is built with a null first argument and receives this view as its
		// second.
		setM_jPanelColorBg(new ViewColor(null, this));
		setM_jPanelColorFg(new ViewColor(null, this));
		// A non-opaque panel doesn't paint its own background, so the container behind it shows
		// through.
		jPanelConf.setOpaque(false);
	}

	/**
	 * Copies one model element into the widgets. Border, drag and scroll direction are not touched
	 * here; they come from setXml. The alignment and position strings must be non-null because the
	 * setters call equals on them.
	 */
	public void load(final ElementModel element) {
		// The flag is cleared before the widgets are filled, so a value that was loaded but never
		// edited does not count as a change.
		setbChange(false);
		setTextFont(element.getM_sFontPolice());
		setTextStyle(element.getM_sFontStyle());
		setTextSize(element.getM_iFontSize());
		setSelectedTextScroll(element.getM_iTextScrollable());
		setSelectedTextPositionHAlignement(element.getM_sHAlignement());
		setSelectedTextPositionHTextPosition(element.getM_sHTextPosition());
		setSelectedTextPositionVAlignement(element.getM_sVAlignement());
		setTextPositionVTextPosition(element.getM_sVTextPosition());
		setColorBg(element.getM_sBackgroundColor());
		setColorFg(element.getM_sForegroundColor());
		setSelectedOpaque(element.isM_bIsOpaque());
		setText(element.getM_sText());
	}

	/**
	 * Links only carry font and text, so the alignment, color, scroll and opaque widgets keep
	 * whatever they held before.
	 */
	public void load(final ElementLink element) {
		setbChange(false);
		setTextFont(element.getM_sFontPolice());
		setTextStyle(element.getM_sFontStyle());
		setTextSize(element.getM_iFontSize());
		setText(element.getM_sText());
	}

	/**
	 * Writes every widget value that load(ElementModel) reads back into the element, colors
	 * included.
	 */
	public void update(final ElementModel element) {
		element.setM_sText(getText());
		element.setM_sHAlignement(getSelectedTextPositionHAlignement());
		element.setM_sHTextPosition(getSelectedTextPositionHTextPosition());
		element.setM_sVAlignement(getSelectedTextPositionVAlignement());
		element.setM_sVTextPosition(getSelectedTextPositionVTextPosition());
		element.setM_sFontPolice(getPolice());
		element.setM_iFontSize(getSize());
		element.setM_sFontStyle(getStyle());
		element.setM_iTextScrollable(getTextScroll());
		element.setM_sBackgroundColor(getBgColor());
		element.setM_sForegroundColor(getFgColor());
		element.setIsOpaque(getOpaque());
	}

	/**
	 * Same as update(ElementModel), but the background and foreground colors of the element are
	 * left as they are.
	 */
	public void updateRect(final ElementModel element) {
		element.setM_sText(getText());
		element.setM_sHAlignement(getSelectedTextPositionHAlignement());
		element.setM_sHTextPosition(getSelectedTextPositionHTextPosition());
		element.setM_sVAlignement(getSelectedTextPositionVAlignement());
		element.setM_sVTextPosition(getSelectedTextPositionVTextPosition());
		element.setM_sFontPolice(getPolice());
		element.setM_iFontSize(getSize());
		element.setM_sFontStyle(getStyle());
		element.setM_iTextScrollable(getTextScroll());
		element.setIsOpaque(getOpaque());
	}

	/**
	 * Only the three font fields are copied to the link.
	 */
	public void update(final ElementLink element) {
		element.setM_sFontPolice(getPolice());
		element.setM_iFontSize(getSize());
		element.setM_sFontStyle(getStyle());
	}

	/**
	 * The three combos are filled from the ModelTextFormatting collections that the setters and
	 * getters later use for lookups, so a key only resolves if it is in those collections.
	 */
	protected void initTextParams() {
		setM_jTextfieldLabelText(new JTextField());
		getM_jTextfieldLabelText().addKeyListener(new TextFieldKeyEvent());
		m_jCFontPolice = CBoxItemString.initComboStringKey(ModelTextFormatting.getArrayFontPolice());
		m_jCFontPolice.addItemListener(m_ItemListenerChangeCombo);
		m_jCFontStyle = CBoxItemString.initComboStringKey(ModelTextFormatting.getArrayFontStyle());
		m_jCFontStyle.addItemListener(m_ItemListenerChangeCombo);
		m_jCFontSize = CBoxItemString.initComboIntegerKey(ModelTextFormatting.getArrayFontSize());
		m_jCFontSize.addItemListener(m_ItemListenerChangeCombo);

		// HORIZONTAL POSITION
		m_jRBHAlignementLeft = new JSRadioButton("LABEL_POSITION_LEFT", this.m_mouseListenerChangeField);
		m_jRBHAlignementCenter = new JSRadioButton("LABEL_POSITION_CENTER", this.m_mouseListenerChangeField);
		m_jRBHAlignementRight = new JSRadioButton("LABEL_POSITION_RIGHT", this.m_mouseListenerChangeField);

		m_jRBHTextPositionLeft = new JSRadioButton("LABEL_POSITION_LEFT", this.m_mouseListenerChangeField);
		m_jRBHTextPositionCenter = new JSRadioButton("LABEL_POSITION_CENTER", this.m_mouseListenerChangeField);
		m_jRBHTextPositionRight = new JSRadioButton("LABEL_POSITION_RIGHT", this.m_mouseListenerChangeField);

		// VERTICAL POSITION
		m_jRBVAlignementTop = new JSRadioButton("LABEL_POSITION_TOP", this.m_mouseListenerChangeField);
		m_jRBVAlignementCenter = new JSRadioButton("LABEL_POSITION_CENTER", this.m_mouseListenerChangeField);
		m_jRBVAlignementBottom = new JSRadioButton("LABEL_POSITION_BOTTOM", this.m_mouseListenerChangeField);

		m_jRBVTextPositionTop = new JSRadioButton("LABEL_POSITION_TOP", this.m_mouseListenerChangeField);
		m_jRBVTextPositionCenter = new JSRadioButton("LABEL_POSITION_CENTER", this.m_mouseListenerChangeField);
		m_jRBVTextPositionBottom = new JSRadioButton("LABEL_POSITION_BOTTOM", this.m_mouseListenerChangeField);

		// Each group allows one selected button among its three; the getters treat a group with no
		// selection as center.
		final ButtonGroup buttonGroupHAlignement = new ButtonGroup();
		final ButtonGroup buttonGroupHTextPosition = new ButtonGroup();
		final ButtonGroup buttonGroupVAlignement = new ButtonGroup();
		final ButtonGroup buttonGroupVTextPosition = new ButtonGroup();

		buttonGroupHAlignement.add(m_jRBHAlignementLeft);
		buttonGroupHAlignement.add(m_jRBHAlignementCenter);
		buttonGroupHAlignement.add(m_jRBHAlignementRight);

		buttonGroupHTextPosition.add(m_jRBHTextPositionLeft);
		buttonGroupHTextPosition.add(m_jRBHTextPositionCenter);
		buttonGroupHTextPosition.add(m_jRBHTextPositionRight);

		buttonGroupVAlignement.add(m_jRBVAlignementTop);
		buttonGroupVAlignement.add(m_jRBVAlignementCenter);
		buttonGroupVAlignement.add(m_jRBVAlignementBottom);

		buttonGroupVTextPosition.add(m_jRBVTextPositionTop);
		buttonGroupVTextPosition.add(m_jRBVTextPositionCenter);
		buttonGroupVTextPosition.add(m_jRBVTextPositionBottom);
	}

	/**
	 * The border size and type combos are filled from ModelBorder, which setBorderStyle and
	 * setBorderSize also use for lookups.
	 */
	protected void initBorderParams() {
		// Bordure
		m_jRBorderYes = new JSRadioButton("LABEL_YES", this.m_mouseListenerChangeField);
		m_jRBorderNo = new JSRadioButton("LABEL_NO", this.m_mouseListenerChangeField);
		final ButtonGroup buttonGroupScroll = new ButtonGroup();
		buttonGroupScroll.add(m_jRBorderYes);
		buttonGroupScroll.add(m_jRBorderNo);
		// No is the default, so until setXml finds a border element getXmlInfo writes no border
		// child.
		m_jRBorderNo.setSelected(true);

		m_jCTypeBorder = CBoxItemString.initComboStringKey(ModelBorder.getHMapStyle());
		m_jCTypeBorder.addItemListener(m_ItemListenerChangeCombo);

		m_jCSizeBorder = CBoxItemString.initComboIntegerKey(ModelBorder.getHMapSize());
		m_jCSizeBorder.addItemListener(m_ItemListenerChangeCombo);

		m_jLColorBorder = new ViewColor(null, this);
	}

	/**
	 * Neither button is selected at first, so getTextScrollDirection returns "asc" until one is
	 * chosen.
	 */
	protected void initTextDirection() {
		// Défilement
		m_jRBScrollAsc = new JSRadioButton("LABEL_ASCENDING", this.m_mouseListenerChangeField);
		m_jRBScrollDesc = new JSRadioButton("LABEL_DESCENDING", this.m_mouseListenerChangeField);
		final ButtonGroup buttonGroupScroll = new ButtonGroup();
		buttonGroupScroll.add(m_jRBScrollAsc);
		buttonGroupScroll.add(m_jRBScrollDesc);
	}

	protected void initTextScroll() {
		// Défilement
		m_jRBScrollYes = new JSRadioButton("LABEL_YES", this.m_mouseListenerChangeField);
		m_jRBScrollNo = new JSRadioButton("LABEL_NO", this.m_mouseListenerChangeField);
		final ButtonGroup buttonGroupScroll = new ButtonGroup();
		buttonGroupScroll.add(m_jRBScrollYes);
		buttonGroupScroll.add(m_jRBScrollNo);
	}

	/**
	 * The box has an empty label; its legend is placed separately, in the scroll panel only.
	 */
	protected void initBoxDragable() {
		m_JCheckBoxDraggable = new JSCheckBox("", false);
		m_JCheckBoxDraggable.addActionListener(this.m_mouseListenerChangeField);
	}

	/**
	 * With neither button selected, getOpaque returns false.
	 */
	protected void initOpaque() {
		// Opaque
		m_jROpaqueYes = new JSRadioButton("LABEL_YES", this.m_mouseListenerChangeField);
		m_jROpaqueNo = new JSRadioButton("LABEL_NO", this.m_mouseListenerChangeField);
		final ButtonGroup buttonGroupScroll = new ButtonGroup();
		buttonGroupScroll.add(m_jROpaqueYes);
		buttonGroupScroll.add(m_jROpaqueNo);
	}

	/**
	 * TableLayout columns are a 2-pixel margin, a 100-pixel label column, a 2-pixel gap, a
	 * preferred-size (-2) widget column and a 2-pixel margin; the rows alternate 2-pixel margins
	 * with four preferred-size rows at indexes 1, 3, 5 and 7.
	 */
	public JPanel getTextFontJPanel() {
		final double[][] sizeJPanel = { { 2, 100, 2, -2, 2 }, { 2, -2, 2, -2, 2, -2, 2, -2, 2 } };
		// Clearing first is needed because the panel is shared; without it the widgets of the
		// previous layout would stay, with constraints that don't fit the new table.
		jPanelConf.removeAll();
		jPanelConf.setLayout(new TableLayout(sizeJPanel));
		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"), "1, 1");
		jPanelConf.add(m_jCFontPolice, "3, 1");
		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_TYPE"), "1, 3");
		jPanelConf.add(m_jCFontStyle, "3, 3");
		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_SIZE"), "1, 5");
		jPanelConf.add(m_jCFontSize, "3, 5");
		jPanelConf.add(new JSLLegend("LABEL_FIELD_TEXT"), "1, 7");
		jPanelConf.add(getM_jTextfieldLabelText(), "3, 7");
		return jPanelConf;
	}

	/**
	 * Same grid as getTextFontJPanel with one row fewer, leaving out the text field.
	 */
	public JPanel getTextFontJPanelLink() {
		final double[][] sizeJPanel = { { 2, 100, 2, -2, 2 }, { 2, -2, 2, -2, 2, -2, 2 } };
		jPanelConf.removeAll();
		jPanelConf.setLayout(new TableLayout(sizeJPanel));
		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"), "1, 1");
		jPanelConf.add(m_jCFontPolice, "3, 1");
		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_TYPE"), "1, 3");
		jPanelConf.add(m_jCFontStyle, "3, 3");
		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_SIZE"), "1, 5");
		jPanelConf.add(m_jCFontSize, "3, 5");
		return jPanelConf;
	}

	/**
	 * Builds the grid in code: rows alternate preferred size (-2) at even indexes with 2-pixel
	 * gaps at odd ones, and columns are a 170-pixel label column followed by 2-pixel gaps and
	 * 120-pixel widget columns.
	 */
	public JPanel getTextFontPositionJPanel() {
		final double[] dRowTab = new double[12];
		final double[] dColumnTab = new double[7];
		// For 12 entries the rows are -2, 2, -2, 2 and so on, so widgets go in rows 0, 2, 4, 6, 8
		// and 10 and index 11 ends with a gap.
		for (int iCount = 0; iCount < dRowTab.length; iCount++) {
			if (iCount % 2 != 0) {
				dRowTab[iCount] = 2;
			} else {
				dRowTab[iCount] = -2;
			}
		}
		// For 7 entries the columns are 170, 2, 120, 2, 120, 2, 120, so widgets sit in columns 2,
		// 4 and 6.
		for (int iCount = 0; iCount < dColumnTab.length; iCount++) {
			if (iCount == 0) {
				dColumnTab[iCount] = 170;
			} else {
				if (iCount % 2 != 0) {
					dColumnTab[iCount] = 2;
				} else {
					dColumnTab[iCount] = 120;
				}
			}
		}

		final double[][] sizeJPanel = { dColumnTab, dRowTab };
		jPanelConf.removeAll();
		jPanelConf.setLayout(new TableLayout(sizeJPanel));

		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"), "0, 0");
		jPanelConf.add(m_jCFontPolice, "2, 0");
		jPanelConf.add(m_jCFontStyle, "4, 0");
		jPanelConf.add(m_jCFontSize, "6, 0");

		jPanelConf.add(new JSLLegend("LABEL_HALIGNEMENT"), "0, 2");
		jPanelConf.add(m_jRBHAlignementLeft, "2, 2");
		jPanelConf.add(m_jRBHAlignementCenter, "4, 2");
		jPanelConf.add(m_jRBHAlignementRight, "6, 2");

		jPanelConf.add(new JSLLegend("LABEL_HTEXTPOSTION"), "0, 4");
		jPanelConf.add(m_jRBHTextPositionLeft, "2, 4");
		jPanelConf.add(m_jRBHTextPositionCenter, "4, 4");
		jPanelConf.add(m_jRBHTextPositionRight, "6, 4");

		jPanelConf.add(new JSLLegend("LABEL_VALIGNEMENT"), "0, 6");
		jPanelConf.add(m_jRBVAlignementTop, "2, 6");
		jPanelConf.add(m_jRBVAlignementCenter, "4, 6");
		jPanelConf.add(m_jRBVAlignementBottom, "6, 6");

		jPanelConf.add(new JSLLegend("LABEL_VTEXTPOSTION"), "0, 8");
		jPanelConf.add(m_jRBVTextPositionTop, "2, 8");
		jPanelConf.add(m_jRBVTextPositionCenter, "4, 8");
		jPanelConf.add(m_jRBVTextPositionBottom, "6, 8");

		jPanelConf.add(new JSLLegend("LABEL_FIELD_TEXT"), "0, 10");
		// The text field spans columns 2 to 6, across all three widget columns and the gaps
		// between them.
		jPanelConf.add(getM_jTextfieldLabelText(), "2, 10, 6, 10");

		return jPanelConf;
	}

	/**
	 * Uses the same row and column pattern as getTextFontPositionJPanel, with 14 rows and 9
	 * columns, and starts with the text field.
	 */
	public JPanel getTextFontPositionEventsLogJPanel() {
		final double[] dRowTab = new double[14];
		final double[] dColumnTab = new double[9];
		for (int iCount = 0; iCount < dRowTab.length; iCount++) {
			if (iCount % 2 != 0) {
				dRowTab[iCount] = 2;
			} else {
				dRowTab[iCount] = -2;
			}
		}
		for (int iCount = 0; iCount < dColumnTab.length; iCount++) {
			if (iCount == 0) {
				dColumnTab[iCount] = 170;
			} else {
				if (iCount % 2 != 0) {
					dColumnTab[iCount] = 2;
				} else {
					dColumnTab[iCount] = 120;
				}
			}
		}
		final double[][] sizeJPanel = { dColumnTab, dRowTab };
		jPanelConf.removeAll();
		jPanelConf.setLayout(new TableLayout(sizeJPanel));

		// The text field spans columns 2 to 6 and stops short of column 8, which only the border
		// type combo uses.
		jPanelConf.add(new JSLLegend("LABEL_FIELD_TEXT"), "0, 0");
		jPanelConf.add(getM_jTextfieldLabelText(), "2, 0, 6, 0");

		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"), "0, 2");
		jPanelConf.add(m_jCFontPolice, "2, 2");
		jPanelConf.add(m_jCFontStyle, "4, 2");
		jPanelConf.add(m_jCFontSize, "6, 2");

		jPanelConf.add(new JSLLegend("LABEL_TEXT_SCROLLING"), "0, 4");
		jPanelConf.add(m_jRBScrollAsc, "2, 4");
		jPanelConf.add(m_jRBScrollDesc, "4, 4");

		jPanelConf.add(new JSLLegend("LABEL_BORDER"), "0, 6");
		jPanelConf.add(m_jRBorderYes, "2, 6");
		jPanelConf.add(m_jRBorderNo, "4, 6");
		// Border size sits in column 6 and type in column 8, which is why this grid has 9 columns
		// instead of 7.
		jPanelConf.add(m_jCSizeBorder, "6, 6");
		jPanelConf.add(m_jCTypeBorder, "8, 6");

		jPanelConf.add(new JSLLegend("LABEL_BORDER_COLOR"), "0, 8");
		jPanelConf.add(m_jLColorBorder, "2, 8");

		jPanelConf.add(new JSLLegend("LABEL_FG_COLOR"), "0, 10");
		jPanelConf.add(getM_jPanelColorFg(), "2, 10");

		jPanelConf.add(new JSLLegend("LABEL_BG_COLOR"), "0, 12");
		jPanelConf.add(getM_jPanelColorBg(), "2, 12");

		return jPanelConf;
	}

	/**
	 * Uses the same row and column pattern with 24 rows and 9 columns.
	 */
	public JPanel getTextFontPositionScrollJPanel() {
		final double[] dRowTab = new double[24];
		final double[] dColumnTab = new double[9];
		for (int iCount = 0; iCount < dRowTab.length; iCount++) {
			if (iCount % 2 != 0) {
				dRowTab[iCount] = 2;
			} else {
				dRowTab[iCount] = -2;
			}
		}
		for (int iCount = 0; iCount < dColumnTab.length; iCount++) {
			if (iCount == 0) {
				dColumnTab[iCount] = 170;
			} else {
				if (iCount % 2 != 0) {
					dColumnTab[iCount] = 2;
				} else {
					dColumnTab[iCount] = 120;
				}
			}
		}

		final double[][] sizeJPanel = { dColumnTab, dRowTab };
		jPanelConf.removeAll();
		jPanelConf.setLayout(new TableLayout(sizeJPanel));

		jPanelConf.add(new JSLLegend("LABEL_NAME_STYLE_POLICE"), "0, 0");
		jPanelConf.add(m_jCFontPolice, "2, 0");
		jPanelConf.add(m_jCFontStyle, "4, 0");
		jPanelConf.add(m_jCFontSize, "6, 0");

		jPanelConf.add(new JSLLegend("LABEL_HALIGNEMENT"), "0, 2");
		jPanelConf.add(m_jRBHAlignementLeft, "2, 2");
		jPanelConf.add(m_jRBHAlignementCenter, "4, 2");
		jPanelConf.add(m_jRBHAlignementRight, "6, 2");

		jPanelConf.add(new JSLLegend("LABEL_HTEXTPOSTION"), "0, 4");
		jPanelConf.add(m_jRBHTextPositionLeft, "2, 4");
		jPanelConf.add(m_jRBHTextPositionCenter, "4, 4");
		jPanelConf.add(m_jRBHTextPositionRight, "6, 4");

		jPanelConf.add(new JSLLegend("LABEL_VALIGNEMENT"), "0, 6");
		jPanelConf.add(m_jRBVAlignementTop, "2, 6");
		jPanelConf.add(m_jRBVAlignementCenter, "4, 6");
		jPanelConf.add(m_jRBVAlignementBottom, "6, 6");

		jPanelConf.add(new JSLLegend("LABEL_VTEXTPOSTION"), "0, 8");
		jPanelConf.add(m_jRBVTextPositionTop, "2, 8");
		jPanelConf.add(m_jRBVTextPositionCenter, "4, 8");
		jPanelConf.add(m_jRBVTextPositionBottom, "6, 8");

		jPanelConf.add(new JSLLegend("LABEL_TEXT_SCROLLING"), "0, 10");
		jPanelConf.add(m_jRBScrollYes, "2, 10");
		jPanelConf.add(m_jRBScrollNo, "4, 10");

		jPanelConf.add(new JSLLegend("LABEL_BORDER"), "0, 12");
		jPanelConf.add(m_jRBorderYes, "2, 12");
		jPanelConf.add(m_jRBorderNo, "4, 12");
		jPanelConf.add(m_jCSizeBorder, "6, 12");
		jPanelConf.add(m_jCTypeBorder, "8, 12");

		jPanelConf.add(new JSLLegend("LABEL_FG_COLOR"), "0, 14");
		jPanelConf.add(getM_jPanelColorFg(), "2, 14");

		jPanelConf.add(new JSLLegend("LABEL_BG_COLOR"), "0, 16");
		jPanelConf.add(getM_jPanelColorBg(), "2, 16");

		jPanelConf.add(new JSLLegend("LABEL_OPAQUE"), "0, 18");
		jPanelConf.add(m_jROpaqueYes, "2, 18");
		jPanelConf.add(m_jROpaqueNo, "4, 18");

		jPanelConf.add(new JSLLegend("LABEL_FIELD_TEXT"), "0, 20");
		// Unlike the other layouts, the text field here takes only column 2 instead of spanning
		// several columns.
		jPanelConf.add(getM_jTextfieldLabelText(), "2, 20");

		jPanelConf.add(new JSLLegend("LABEL_DRAGGABLE"), "0, 22");
		jPanelConf.add(m_JCheckBoxDraggable, "2, 22");

		return jPanelConf;
	}

	/**
	 * Both null and empty fall back to the fixed default string, so the background never holds an
	 * empty color.
	 */
	protected void setColorBg(final String color) {
		if (color != null && !color.isEmpty()) {
			getM_jPanelColorBg().setM_sColor(color);
		} else {
			getM_jPanelColorBg().setM_sColor("#000000FF");
		}
	}

	/**
	 * Only null falls back to the default; an empty string is stored as it is.
	 */
	public void setColorFg(final String color) {
		if (color != null) {
			getM_jPanelColorFg().setM_sColor(color);
		} else {
			getM_jPanelColorFg().setM_sColor("#FFFFFFFF");
		}
	}

	/**
	 * Like the foreground, only null triggers the default.
	 */
	protected void setColorBorder(final String color) {
		if (color != null) {
			m_jLColorBorder.setM_sColor(color);
		} else {
			m_jLColorBorder.setM_sColor("#FFFFFFFF");
		}
	}

	/**
	 * Looks the key up in the same collection the combo was filled from and selects what the
	 * lookup returns.
	 */
	protected void setTextFont(final String sFontPolice) {
		m_jCFontPolice.setSelectedItem(ModelTextFormatting.getArrayFontPolice().get(sFontPolice));
	}

	protected void setTextStyle(final String sFontStyle) {
		m_jCFontStyle.setSelectedItem(ModelTextFormatting.getArrayFontStyle().get(sFontStyle));
	}

	/**
	 * The int is boxed to an Integer for the lookup, matching the integer keys the size combo was
	 * built with.
	 */
	protected void setTextSize(final int iFontSize) {
		m_jCFontSize.setSelectedItem(ModelTextFormatting.getArrayFontSize().get(iFontSize));
	}

	protected void setBorderStyle(final String sTypeBorder) {
		m_jCTypeBorder.setSelectedItem(ModelBorder.getHMapStyle().get(sTypeBorder));
	}

	protected void setBorderSize(final int iSizeBorder) {
		m_jCSizeBorder.setSelectedItem(ModelBorder.getHMapSize().get(iSizeBorder));
	}

	protected void setText(final String sText) {
		getM_jTextfieldLabelText().setText(sText);
	}

	protected String getText() {
		return getM_jTextfieldLabelText().getText();
	}

	protected String getPolice() {
		return CBoxItemString.getStringSelected(m_jCFontPolice);
	}

	protected String getStyle() {
		return CBoxItemString.getStringSelected(m_jCFontStyle);
	}

	protected int getSize() {
		return CBoxItemString.getIntegerSelected(m_jCFontSize);
	}

	protected String getBorderStyle() {
		return CBoxItemString.getStringSelected(m_jCTypeBorder);
	}

	protected int getBorderSize() {
		return CBoxItemString.getIntegerSelected(m_jCSizeBorder);
	}

	protected String getBgColor() {
		return getM_jPanelColorBg().getM_sColor();
	}

	protected String getFgColor() {
		return getM_jPanelColorFg().getM_sColor();
	}

	protected String getBorderColor() {
		return m_jLColorBorder.getM_sColor();
	}

	/**
	 * Exact match on the left or right constant; any other non-null value, the center constant
	 * included, selects center. A null argument throws.
	 */
	protected void setSelectedTextPositionHAlignement(final String sHAlignement) {
		if (sHAlignement.equals(ModelTextFormatting.getPositionLeft())) {
			m_jRBHAlignementLeft.setSelected(true);
		} else if (sHAlignement.equals(ModelTextFormatting.getPositionRight())) {
			m_jRBHAlignementRight.setSelected(true);
		} else {
			m_jRBHAlignementCenter.setSelected(true);
		}
	}

	/**
	 * Left is checked first, then right; if neither is selected, including when nothing is
	 * selected, the result is center, so this getter never returns null.
	 */
	protected String getSelectedTextPositionHAlignement() {
		if (m_jRBHAlignementLeft.isSelected()) {
			return ModelTextFormatting.getPositionLeft();
		}
		if (m_jRBHAlignementRight.isSelected()) {
			return ModelTextFormatting.getPositionRight();
		}
		return ModelTextFormatting.getPositionCenter();
	}

	protected void setSelectedTextPositionHTextPosition(final String sHTextPosition) {
		if (sHTextPosition.equals(ModelTextFormatting.getPositionLeft())) {
			m_jRBHTextPositionLeft.setSelected(true);
		} else if (sHTextPosition.equals(ModelTextFormatting.getPositionRight())) {
			m_jRBHTextPositionRight.setSelected(true);
		} else {
			m_jRBHTextPositionCenter.setSelected(true);
		}
	}

	protected String getSelectedTextPositionHTextPosition() {
		if (m_jRBHTextPositionLeft.isSelected()) {
			return ModelTextFormatting.getPositionLeft();
		}
		if (m_jRBHTextPositionRight.isSelected()) {
			return ModelTextFormatting.getPositionRight();
		}
		return ModelTextFormatting.getPositionCenter();
	}

	/**
	 * Top and bottom are matched exactly; anything else selects center.
	 */
	protected void setSelectedTextPositionVAlignement(final String sVAlignement) {
		if (sVAlignement.equals(ModelTextFormatting.getPositionTop())) {
			m_jRBVAlignementTop.setSelected(true);
		} else if (sVAlignement.equals(ModelTextFormatting.getPositionBottom())) {
			m_jRBVAlignementBottom.setSelected(true);
		} else {
			m_jRBVAlignementCenter.setSelected(true);
		}
	}

	protected String getSelectedTextPositionVAlignement() {
		if (m_jRBVAlignementTop.isSelected()) {
			return ModelTextFormatting.getPositionTop();
		}
		if (m_jRBVAlignementBottom.isSelected()) {
			return ModelTextFormatting.getPositionBottom();
		}
		return ModelTextFormatting.getPositionCenter();
	}

	protected void setTextPositionVTextPosition(final String sVTextPosition) {
		if (sVTextPosition.equals(ModelTextFormatting.getPositionTop())) {
			m_jRBVTextPositionTop.setSelected(true);
		} else if (sVTextPosition.equals(ModelTextFormatting.getPositionBottom())) {
			m_jRBVTextPositionBottom.setSelected(true);
		} else {
			m_jRBVTextPositionCenter.setSelected(true);
		}
	}

	protected String getSelectedTextPositionVTextPosition() {
		if (m_jRBVTextPositionTop.isSelected()) {
			return ModelTextFormatting.getPositionTop();
		}
		if (m_jRBVTextPositionBottom.isSelected()) {
			return ModelTextFormatting.getPositionBottom();
		}
		return ModelTextFormatting.getPositionCenter();
	}

	protected void setSelectedTextScroll(final boolean scroll) {
		if (scroll) {
			m_jRBScrollYes.setSelected(true);
		} else {
			m_jRBScrollNo.setSelected(true);
		}
	}

	/**
	 * Only the exact string "asc" selects ascending; anything else, null included, selects
	 * descending.
	 */
	protected void setSelectedTextScrollDirection(final String iValue) {
		if ("asc".equals(iValue)) {
			m_jRBScrollAsc.setSelected(true);
		} else {
			m_jRBScrollDesc.setSelected(true);
		}
	}

	/**
	 * 0 selects No and any other value selects Yes; setXml passes 1 when it finds a border element
	 * and 0 when it finds none.
	 */
	protected void setSelectedBorder(final int iValue) {
		if (iValue == 0) {
			m_jRBorderNo.setSelected(true);
		} else {
			m_jRBorderYes.setSelected(true);
		}
	}

	protected void setSelectedOpaque(final boolean isOpaque) {
		if (!isOpaque) {
			m_jROpaqueNo.setSelected(true);
		} else {
			m_jROpaqueYes.setSelected(true);
		}
	}

	protected boolean getOpaque() {
		return m_jROpaqueYes.isSelected();
	}

	protected boolean getTextScroll() {
		return m_jRBScrollYes.isSelected();
	}

	/**
	 * Only a selected Desc gives "desc", so Asc selected or nothing selected both give "asc".
	 */
	protected String getTextScrollDirection() {
		if (m_jRBScrollDesc.isSelected()) {
			return "desc";
		} else {
			return "asc";
		}
	}

	protected void setbChange(final boolean bChange) {
		this.bChange = bChange;
	}

	// PREVIEW
	public void setView(final ImageView view) {
		m_view = view;
	}

	/**
	 * Pushes every widget value to the preview. The alignment strings are turned into
	 * SwingConstants values by ModelTextFormatting.
	 */
	public void initPreview() {
		if (m_view == null) {
			return;
		}
		m_view.setText(getText());
		m_view.setVerticalAlignment(ModelTextFormatting.getSwingConstantVerticalPosition(getSelectedTextPositionVAlignement()));
		m_view.setVerticalTextPosition(ModelTextFormatting.getSwingConstantVerticalPosition(getSelectedTextPositionVTextPosition()));
		m_view.setHorizontalAlignment(ModelTextFormatting.getSwingConstantHorizontalPosition(getSelectedTextPositionHAlignement()));
		m_view.setHorizontalTextPosition(ModelTextFormatting.getSwingConstantHorizontalPosition(getSelectedTextPositionHTextPosition()));
		m_view.setFont(getFont());
		// Colors are parsed only when a value is present; with null, the preview keeps its
		// previous color.
		if (getFgColor() != null) {
			m_view.setFg(Toolbox.parseColor(getFgColor()));
		}
		if (getBgColor() != null) {
			m_view.setBg(Toolbox.parseColor(getBgColor()));
		}
		m_view.setOpaque(getOpaque());
		m_view.validate();
		// Repaints the first frame that Frame.getFrames returns.
		Frame.getFrames()[0].repaint();
	}

	/**
	 * Builds a "name-style-size" spec for Font.decode; if the combos return Dialog, BOLD and 14,
	 * the spec is "Dialog-BOLD-14", which decodes to a bold 14-point Dialog font.
	 */
	protected Font getFont() {
		// Empties the shared builder; without this, each call would append to the previous spec.
		stringBuilder.setLength(0);
		stringBuilder.append(getPolice());
		stringBuilder.append('-');
		stringBuilder.append(getStyle());
		stringBuilder.append('-');
		stringBuilder.append(getSize());
		return Font.decode(stringBuilder.toString());
	}

	public boolean isbChange() {
		return bChange;
	}

	/**
	 * Used by every radio button and the drag check box, so any click marks a change and refreshes
	 * the preview.
	 */
	protected class ChangeField implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			setbChange(true);
			initPreview();
		}
	}

	protected class ChangeCombo implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			// 1 is ItemEvent.SELECTED. Changing a combo from A to B fires a deselect for A (2) and
			// a select for B (1), so only one refresh runs.
			if (1 == event.getStateChange()) {
				setbChange(true);
				initPreview();
			}
		}
	}

	public JComboBox<CItemString> getComboFont() {
		return m_jCFontPolice;
	}

	public JComboBox<CItemString> getComboFontStyle() {
		return m_jCFontStyle;
	}

	public JComboBox<CItemString> getComboFontSize() {
		return m_jCFontSize;
	}

	public JTextField getTextfieldLabelText() {
		return getM_jTextfieldLabelText();
	}

	protected class TextFieldKeyEvent implements KeyListener {
		@Override
		public void keyPressed(final KeyEvent event) {
		}

		@Override
		public void keyReleased(final KeyEvent event) {
			setbChange(true);
			initPreview();
		}

		@Override
		public void keyTyped(final KeyEvent event) {
		}
	}

	@Override
	public void change() {
		setbChange(true);
		initPreview();
	}

	/**
	 * Reads settings stored as XML into the widgets. Null or empty input returns at once and
	 * leaves every widget as it was, so an empty string from getXmlInfo does not reset drag or
	 * border.
	 */
	public void setXml(final String sXml) {
		if (sXml == null || sXml.isEmpty()) {
			return;
		}
		List<DataXml> datas;
		try {
			// Each parseDom call parses the whole string again and returns the data for one tag.
			// When a tag appears several times, each entry is applied in turn, so the last one
			// wins.
			datas = XmlParse.parseDom(sXml, ELEMENT);
			Map<String, String> attributes;
			for (final DataXml data : datas) {
				attributes = data.m_hashtableAttribute;
				// The box is only changed when the attribute is present, and only the exact text
				// "true" checks it.
				if (attributes.containsKey(IS_DRAGGABLE)) {
					m_JCheckBoxDraggable.setSelected(TRUE.equals(attributes.get(IS_DRAGGABLE)));
				}
			}

			datas = XmlParse.parseDom(sXml, BORDER);
			for (final DataXml data : datas) {
				attributes = data.m_hashtableAttribute;
				// Finding a border element is enough to turn the border on, even when it has no
				// attributes.
				setSelectedBorder(1);
				if (attributes.containsKey(TYPE)) {
					setBorderStyle(attributes.get(TYPE));
				}
				if (attributes.containsKey(SIZE)) {
					// A non-numeric size ends the call with NumberFormatException, because only
					// JDOMException and IOException are caught; settings applied before that point
					// stay applied.
					setBorderSize(Integer.parseInt(attributes.get(SIZE)));
				}
				if (attributes.containsKey(COLOR)) {
					setColorBorder(attributes.get(COLOR));
				}
			}
			// Without a border element the border is switched off, so loading XML without a border
			// clears the border state from earlier.
			if (datas.isEmpty()) {
				setSelectedBorder(0);
			}

			datas = XmlParse.parseDom(sXml, TITLE);
			for (final DataXml data : datas) {
				attributes = data.m_hashtableAttribute;
				if (attributes.containsKey(FOREGROUND)) {
					setColorFg(attributes.get(FOREGROUND));
				}
				// The element text becomes the label text; an element with text content null
				// leaves the field unchanged.
				if (data.m_svalue != null) {
					setText(data.m_svalue);
				}
			}

			datas = XmlParse.parseDom(sXml, FONT);
			for (final DataXml data : datas) {
				attributes = data.m_hashtableAttribute;
				if (attributes.containsKey(FAMILY)) {
					setTextFont(attributes.get(FAMILY));
				}
				if (attributes.containsKey(SIZE)) {
					setTextSize(Integer.parseInt(attributes.get(SIZE)));
				}
				if (attributes.containsKey(STYLE)) {
					setTextStyle(attributes.get(STYLE));
				}
			}

			// The direction is read from the element text, not from an attribute, matching how
			// getXmlInfoEventsLog writes it.
			datas = XmlParse.parseDom(sXml, DIRECTION);
			for (final DataXml data : datas) {
				if (data.m_svalue != null) {
					setSelectedTextScrollDirection(data.m_svalue);
				}
			}

			datas = XmlParse.parseDom(sXml, BACKGROUND);
			for (final DataXml data : datas) {
				attributes = data.m_hashtableAttribute;
				if (attributes.containsKey(COLOR)) {
					setColorBg(attributes.get(COLOR));
				}
			}
		} catch (JDOMException | IOException exception) {
			// A parse failure is logged and not rethrown; the tags read before the failure keep
			// their effect.
			AppLogger.getLogger().error("NAS : ", exception);
		}
	}

	/**
	 * Builds the events-log XML: the root holds the given text, followed by border (only when Yes
	 * is selected), title, font, background and direction children. All of these are read back by
	 * setXml; isDraggable is not written.
	 */
	public String getXmlInfoEventsLog(final String xml) {
		final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();

		// Création de l'arborescence du DOM
		DocumentBuilder constructeur = null;
		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (final ParserConfigurationException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		// If no DocumentBuilder could be created the failure has already been logged, and an empty
		// string is returned.
		if (constructeur == null) {
			return "";
		}
		final Document domDocument = constructeur.newDocument();
		final Element elementRoot = domDocument.createElement(EVENTS_LOG);
		domDocument.appendChild(elementRoot);
		// The text content must be set before the children are added, because setTextContent
		// replaces all the children of an element.
		elementRoot.setTextContent(xml);

		// BORDER
		if (m_jRBorderYes.isSelected()) {
			Element elementConfiguration = domDocument.createElement(BORDER);
			elementConfiguration.setAttribute(TYPE, getBorderStyle());
			elementConfiguration.setAttribute(SIZE, String.valueOf(getBorderSize()));
			// String.valueOf turns a null border color into the text "null".
			elementConfiguration.setAttribute(COLOR, String.valueOf(getBorderColor()));
			elementRoot.appendChild(elementConfiguration);
		}

		// FG
		Element elementConfiguration = domDocument.createElement(TITLE);
		// The foreground goes on the title element, which is where setXml reads it from.
		elementConfiguration.setAttribute(FOREGROUND, getFgColor());
		// The height is always written as 20; setXml does not read it.
		elementConfiguration.setAttribute(HEIGHT, "20");
		elementConfiguration.appendChild(domDocument.createTextNode(getText()));
		elementRoot.appendChild(elementConfiguration);

		// FONT
		elementConfiguration = domDocument.createElement(FONT);
		elementConfiguration.setAttribute(FAMILY, getPolice());
		elementConfiguration.setAttribute(SIZE, String.valueOf(getSize()));
		elementConfiguration.setAttribute(STYLE, getStyle());
		elementRoot.appendChild(elementConfiguration);

		// BG
		elementConfiguration = domDocument.createElement(BACKGROUND);
		elementConfiguration.setAttribute(COLOR, getBgColor());
		elementRoot.appendChild(elementConfiguration);

		elementConfiguration = domDocument.createElement(DIRECTION);
		elementConfiguration.appendChild(domDocument.createTextNode(getTextScrollDirection()));
		elementRoot.appendChild(elementConfiguration);

		final String sXml = XMLW3C.documentToString(domDocument);
		// The placeholder is replaced throughout the output, including inside the passed text and
		// the label text. replaceAll reads the color as a regex replacement, so a "$" or backslash
		// in it has a special meaning.
		return sXml.replaceAll("FOREGROUND_TO_REPLACE", getFgColor());
	}

	/**
	 * Writes only drag and border state under an "element" root. When neither is set it returns an
	 * empty string, and setXml ignores an empty string.
	 */
	public String getXmlInfo() {
		if (!m_jRBorderYes.isSelected() && !m_JCheckBoxDraggable.isSelected()) {
			return "";
		}
		final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();

		// Création de l'arborescence du DOM
		DocumentBuilder constructeur = null;
		try {
			constructeur = fabrique.newDocumentBuilder();
		} catch (final ParserConfigurationException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		if (constructeur == null) {
			return "";
		}
		final Document domDocument = constructeur.newDocument();
		final Element elementRoot = domDocument.createElement(ELEMENT);
		domDocument.appendChild(elementRoot);

		// Both states are written explicitly, so a document with a border still records that
		// dragging is off.
		if (m_JCheckBoxDraggable.isSelected()) {
			elementRoot.setAttribute(IS_DRAGGABLE, TRUE);
		} else {
			elementRoot.setAttribute(IS_DRAGGABLE, FALSE);
		}

		// BORDER
		if (m_jRBorderYes.isSelected()) {
			// Only type and size are written here; the border color is not, unlike in
			// getXmlInfoEventsLog.
			final Element elementConfiguration = domDocument.createElement(BORDER);
			elementConfiguration.setAttribute(TYPE, getBorderStyle());
			elementConfiguration.setAttribute(SIZE, String.valueOf(getBorderSize()));
			elementRoot.appendChild(elementConfiguration);
		}

		// XMLW3C turns the finished DOM into the string that setXml later parses.
		return XMLW3C.documentToString(domDocument);
	}

	public ViewColor getM_jPanelColorFg() {
		return m_jPanelColorFg;
	}

	public void setM_jPanelColorFg(final ViewColor m_jPanelColorFg) {
		this.m_jPanelColorFg = m_jPanelColorFg;
	}

	public ViewColor getM_jPanelColorBg() {
		return m_jPanelColorBg;
	}

	public void setM_jPanelColorBg(final ViewColor m_jPanelColorBg) {
		this.m_jPanelColorBg = m_jPanelColorBg;
	}

	public JTextField getM_jTextfieldLabelText() {
		return m_jTextfieldLabelText;
	}

	public void setM_jTextfieldLabelText(final JTextField m_jTextfieldLabelText) {
		this.m_jTextfieldLabelText = m_jTextfieldLabelText;
	}
}
