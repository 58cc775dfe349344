/*
 * Builds a Swing form for editing a timeline configuration: display settings, a time projector
 * with two steps, a list of channels, up to four named lines and a list of categories, each tied
 * to a line. The constructor counts the timeline, row and category elements in the given XML to
 * size the per-item widget lists (four each when the string is null or empty). It fills them
 * through parseXML, then lays them out with init. The plus and minus buttons grow or shrink those
 * lists and call init again, which rebuilds the whole layout from the lists. Line names are
 * mirrored into the shared ModelPredictif row list, which supplies the items of every category's
 * line combo, and getXML writes the current widget state back using the element and attribute
 * names parseXML reads.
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
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;

@SuppressWarnings("serial")
public class ViewTimeLine extends JPanel {

    /**
     * Element and attribute names shared by parseXML and getXML; TIMELINE_TRUE is the exact string
     * a channel flag attribute must equal to tick its checkbox.
     */
    public static final String TIMELINE_CONFIGURATION = "configuration";
    public static final String TIMELINE_TRUE = "true";
    public static final String TIMELINE_ORIENTATION = "orientation";
    public static final String TIMELINE_LABELS_POSITION = "labels_position";
    public static final String TIMELINE_SHORT_LIST_DEPTH = "shortListDepth";

    /**
     * Per-category widgets: the five lists from here through m_jLabelColorTimeLineCategory are
     * index-aligned, entry i of each belonging to category i. AddCategory and DelCategory append
     * to or remove from the end of all five together. Line combos are replaced by new instances
     * whenever line names change, so keep no references to the old ones.
     */
    public final List<JComboBox<CItemString>> m_jComboTimeLineCategoryRow;
    public final List<JSCheckBox> m_jcheckBoxTimeLineCategoryRowAlert;
    public final List<JTextInteger> m_jTexttimeLimitToDisplayAlerts;
    public final List<JComboBox<CItemString>> m_jComboTimeLineCategory;
    public final List<ViewColor> m_jLabelColorTimeLineCategory;
    /**
     * Each button is bound at field initialisation to one of the inner listeners below, with the
     * plus or minus icon from GlobalVarApp.
     */
    public final JSButton addChannel = new JSButton(GlobalVarApp.iPLUS_20, new AddChannel());
    public final JSButton delChannel = new JSButton(GlobalVarApp.iMINUS, new DelChannel());
    public final JSButton addLine = new JSButton(GlobalVarApp.iPLUS_20, new AddLine());
    public final JSButton delLine = new JSButton(GlobalVarApp.iMINUS, new DelLine());
    public final JSButton addCategory = new JSButton(GlobalVarApp.iPLUS_20, new AddCategory());
    public final JSButton delCategory = new JSButton(GlobalVarApp.iMINUS, new DelCategory());
    /**
     * One text field per timeline line, each carrying its own TextFieldKeyEvent. Their texts,
     * copied into the ModelPredictif row list, become the choices of the category line combos.
     */
    public final List<JTextField> m_jTextFieldTimeLineRow;
    public final JComboBox<CItemString> m_jComboTimeLineProjector = new JComboBox<>();
    public final JComboBox<CItemString> m_jComboTimeLineDuration = new JComboBox<>();
    public final JSRadioButton m_jRadioLeftToRight = new JSRadioButton("TIMELINE_LEFT_TO_RIGHT");
    public final JSRadioButton m_jRadioRightToLeft = new JSRadioButton("TIMELINE_RIGHT_TO_LEFT");
    public final JSRadioButton m_jRadioRightLabel = new JSRadioButton("TIMELINE_RIGHT");
    public final JSRadioButton m_jRadioLeftLabel = new JSRadioButton("TIMELINE_LEFT");
    /**
     * Per-channel widgets: this list and the five below it hold one entry per channel at the same
     * index, and the constructor, AddChannel and DelChannel keep m_iChannel equal to their size.
     */
    public final List<JComboBox<CItemString>> m_jComboBoxChannelId = new ArrayList<>();
    public final List<JTextField> m_jTextfieldChannelLabel;
    public final List<JSCheckBox> m_jJCheckBoxCHK;
    public final List<JSCheckBox> m_jJCheckBoxQC;
    public final List<JSCheckBox> m_jJCheckBoxMF;
    public final List<JSCheckBox> m_jJCheckBoxStartMode;

    /**
     * Short list depth; it starts as 10, is replaced by the shortListDepth attribute when present
     * and is written back exactly as typed.
     */
    public final JTextField m_jTextfieldshortListDepth = new JTextField("10");
    /**
     * Number of projector steps; both step arrays have this length, and getXML writes exactly this
     * many step elements.
     */
    public static final int STEP = 2;
    /**
     * Both arrays are filled with JTextInteger(0) in the constructor. parseXML writes into them
     * through the cloned arrays returned by the private getters, which still hold these same field
     * objects.
     */
    public final JTextInteger[] m_jTextfieldStepTime = new JTextInteger[STEP];
    public final JTextInteger[] m_jTextfieldStepPercentage = new JTextInteger[STEP];


    /**
     * Counts of channels, lines and categories. They start at four, are replaced by the element
     * counts found in the XML, and are kept equal to the matching widget list sizes by the add and
     * delete listeners. The delete listeners decrement them first and then use them as the index
     * of the last entry to remove.
     */
    protected int m_iChannel = 4;
    protected int m_iRow = 4;
    protected int m_iCategory = 4;

    /**
     * Scroll pane wrapping this panel, created at field initialisation so it exists before the
     * constructor sets its scroll bar policies; init validates it after each rebuild.
     */
    public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);

    /**
     * Reusable builders: sB assembles TableLayout constraints of the form column,row such as
     * "2,6", and stringBuilderTitle assembles numbered channel and line captions. Each use starts
     * with setLength(0) so no text carries over.
     */
    public final StringBuilder sB = new StringBuilder();
    public final StringBuilder stringBuilderTitle = new StringBuilder();


    /**
     * Creates every widget before calling parseXML, because parseXML writes into lists by
     * position. init runs last so the layout shows the loaded values.
     */
    public ViewTimeLine(String sXmlExternalId) {

        jScrollPaneOption.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPaneOption.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // A non-empty string makes the counts come from the XML, so zero matching elements gives
        // zero widgets of that kind. If a parse throws, the error is logged and any count not yet
        // replaced keeps its default of four.
        if (sXmlExternalId != null && !sXmlExternalId.isEmpty()) {
            try {
                m_iChannel = XmlParse.parseDom(sXmlExternalId, "timeline").size();
                m_iRow = XmlParse.parseDom(sXmlExternalId, "row").size();
                m_iCategory = XmlParse.parseDom(sXmlExternalId, "category").size();
            } catch (JDOMException | IOException e1) {
                AppLogger.getLogger().error("NAS : ", e1);
            }
        }
        // Each group makes its pair of radio buttons mutually exclusive: one group for
        // orientation, one for label side. Neither starts selected, and getXML omits an attribute
        // while nothing in its group is selected.
        ButtonGroup jButtonGroupLayer = new ButtonGroup();
        jButtonGroupLayer.add(m_jRadioRightToLeft);
        jButtonGroupLayer.add(m_jRadioLeftToRight);

        ButtonGroup jButtonGroupLayerLabel = new ButtonGroup();
        jButtonGroupLayerLabel.add(m_jRadioLeftLabel);
        jButtonGroupLayerLabel.add(m_jRadioRightLabel);

        // Lists are pre-sized to the channel count. Each channel's id combo gets one item per
        // key/value pair of the ModelPredictif channel map, built through
        // CBoxItemString.comboItem.
        m_jTextfieldChannelLabel = new ArrayList<>(m_iChannel);
        m_jJCheckBoxCHK = new ArrayList<>(m_iChannel);
        m_jJCheckBoxQC = new ArrayList<>(m_iChannel);
        m_jJCheckBoxMF = new ArrayList<>(m_iChannel);
        m_jJCheckBoxStartMode = new ArrayList<>(m_iChannel);
        for (int iCount = 0; iCount < m_iChannel; iCount++) {
            m_jComboBoxChannelId.add(new JComboBox<>());
            m_jTextfieldChannelLabel.add(new JTextField());
            for (Map.Entry<String, String> TimeLineChannel : ModelPredictif.getArrayTimeLineChannel().entrySet()) {
                m_jComboBoxChannelId.get(iCount).addItem(CBoxItemString.comboItem(TimeLineChannel.getKey(), TimeLineChannel.getValue()));
            }
            m_jJCheckBoxCHK.add(new JSCheckBox("NOTIFICATION_CHK"));
            m_jJCheckBoxQC.add(new JSCheckBox("NOTIFICATION_QC"));
            m_jJCheckBoxMF.add(new JSCheckBox("NOTIFICATION_MF"));
            m_jJCheckBoxStartMode.add(new JSCheckBox("NOTIFICATION_STARTUP_MOD"));
        }
        // Giving every line field its own listener means pressing Enter in any of them refreshes
        // the category line choices.
        m_jTextFieldTimeLineRow = new ArrayList<>(m_iRow);
        for (int iCount = 0; iCount < m_iRow; iCount++) {
            m_jTextFieldTimeLineRow.add(new JTextField());
            m_jTextFieldTimeLineRow.get(iCount).addKeyListener(new TextFieldKeyEvent());
        }
        // Projector and duration choices are filled once from ModelPredictif maps and are not
        // rebuilt later.
        for (Map.Entry<String, String> TimeLineProjector : ModelPredictif.getArrayTimeLineProjector().entrySet()) {
            m_jComboTimeLineProjector.addItem(CBoxItemString.comboItem(TimeLineProjector.getKey(), TimeLineProjector.getValue()));
        }

        for (Map.Entry<String, String> TimeLineDuration : ModelPredictif.getArrayTimeLineDuration().entrySet()) {
            m_jComboTimeLineDuration.addItem(CBoxItemString.comboItem(TimeLineDuration.getKey(), TimeLineDuration.getValue()));
        }

        // Both step arrays are filled in the same loop; everywhere else they are indexed together
        // by step number.
        for (int iCount = 0; iCount < m_jTextfieldStepTime.length; iCount++) {
            m_jTextfieldStepTime[iCount] = new JTextInteger(0);
            m_jTextfieldStepPercentage[iCount] = new JTextInteger(0);
        }


        // Category line combos start empty here, and parseXML replaces them with combos listing
        // the current line names. With a null or empty XML string parseXML returns early, so they
        // stay empty until Enter is pressed in a line field. Each time-limit field starts at -1,
        // and each colour swatch starts gray.
        m_jComboTimeLineCategory = new ArrayList<>(m_iCategory);
        m_jLabelColorTimeLineCategory = new ArrayList<>(m_iCategory);
        m_jComboTimeLineCategoryRow = new ArrayList<>(m_iCategory);
        m_jcheckBoxTimeLineCategoryRowAlert = new ArrayList<>(m_iCategory);
        m_jTexttimeLimitToDisplayAlerts = new ArrayList<>(m_iCategory);
        for (int iCount = 0; iCount < m_iCategory; iCount++) {
            m_jComboTimeLineCategoryRow.add(new JComboBox<>());
            m_jComboTimeLineCategory.add(new JComboBox<>());
            for (Map.Entry<String, String> TimeLineCategory : ModelPredictif.getArrayTimeLineCategory().entrySet()) {
                m_jComboTimeLineCategory.get(iCount).addItem(CBoxItemString.comboItem(TimeLineCategory.getKey(), TimeLineCategory.getValue()));
            }
            m_jLabelColorTimeLineCategory.add(new ViewColor(Color.GRAY));
            m_jcheckBoxTimeLineCategoryRowAlert.add(new JSCheckBox("Alertes"));
            m_jTexttimeLimitToDisplayAlerts.add(new JTextInteger(-1));
        }

        // A parse failure is logged and construction goes on, keeping whatever values had already
        // been applied.
        try {
            parseXML(sXmlExternalId);
        } catch (JDOMException | IOException e1) {
            AppLogger.getLogger().error("NAS : ", e1);
        }

        init();
    }


    /**
     * Keeps the category line combos in step with the line text fields. Releasing any key other
     * than Enter disables every category line combo. Enter copies each line field's text, in
     * order, into the shared row list and replaces every category line combo with a new one
     * listing those names. It restores each old selected index, then calls init so the new,
     * enabled combos are shown.
     */
    private class TextFieldKeyEvent implements KeyListener {

        @Override
        public void keyPressed(KeyEvent e) {

        }

        @Override
        public void keyReleased(KeyEvent key) {

            if (key.getKeyCode() == KeyEvent.VK_ENTER) {

                // The shared list is cleared first so that afterwards it holds exactly m_iRow
                // names, one per field in field order.
                ModelPredictif.getArrayTimeLineRow().clear();
                for (int iCount = 0; iCount < m_iRow; iCount++) {
                    ModelPredictif.getArrayTimeLineRow().add(m_jTextFieldTimeLineRow.get(iCount).getText());
                }
                // The selected index is read before the combo is replaced. A new combo selects its
                // first item on the first addItem, so restoring the index keeps each category on
                // the same line position; an index of -1 clears the selection.
                for (int iCount = 0; iCount < m_jComboTimeLineCategoryRow.size(); iCount++) {
                    int iSelectedIndex = m_jComboTimeLineCategoryRow.get(iCount).getSelectedIndex();
                    // Swapping the instance in the list only shows on screen once init removes all
                    // children and re-adds the list contents.
                    m_jComboTimeLineCategoryRow.set(iCount, new JComboBox<>());
                    for (String value : ModelPredictif.getArrayTimeLineRow()) {
                        m_jComboTimeLineCategoryRow.get(iCount).addItem(CBoxItemString.comboItem(value, value));
                    }
                    m_jComboTimeLineCategoryRow.get(iCount).setSelectedIndex(iSelectedIndex);
                }
                init();
                return;
            }
            // Combos disabled here stay disabled until Enter replaces them with new combos, which
            // are enabled by default.
            for (int iCount = 0; iCount < m_jComboTimeLineCategoryRow.size(); iCount++) {
                m_jComboTimeLineCategoryRow.get(iCount).setEnabled(false);
            }
        }

        @Override
        public void keyTyped(KeyEvent e) {

        }
    }

    /**
     * Applies the XML to the widgets the constructor already built, in this order: configuration
     * attributes, projector settings and steps, line names, category settings, then channel
     * settings. Line and channel attributes are applied only where the matching widget list has an
     * entry at that position. Does nothing for a null or empty string.
     */
    private void parseXML(String sXmlExternalId) throws JDOMException, IOException {
        if (sXmlExternalId == null || sXmlExternalId.isEmpty()) {
            return;
        }

        List<DataXml> configurations = XmlParse.parseDom(sXmlExternalId, TIMELINE_CONFIGURATION);
        List<DataXml> timeProjectors = XmlParse.parseDom(sXmlExternalId, "timeProjector");
        List<DataXml> rows = XmlParse.parseDom(sXmlExternalId, "row");
        List<DataXml> categories = XmlParse.parseDom(sXmlExternalId, "category");
        List<DataXml> timelines = XmlParse.parseDom(sXmlExternalId, "timeline");

        // Only the orientation values RTL and LTR and the label values L and R select a radio
        // button; any other value leaves that group as it was.
        for (DataXml dataXml : configurations) {
            Map<String, String> attributes = dataXml.m_hashtableAttribute;


            // Label position and extent are read only inside this branch, so a configuration
            // element without an orientation attribute leaves both unchanged.
            if (attributes.containsKey(TIMELINE_ORIENTATION)) {
                if ("RTL".equals(attributes.get(TIMELINE_ORIENTATION))) {
                    m_jRadioRightToLeft.setSelected(true);
                } else if ("LTR".equals(attributes.get(TIMELINE_ORIENTATION))) {
                    m_jRadioLeftToRight.setSelected(true);
                }

                if (attributes.containsKey(TIMELINE_LABELS_POSITION)) {
                    if ("L".equals(attributes.get(TIMELINE_LABELS_POSITION))) {
                        m_jRadioLeftLabel.setSelected(true);
                    } else if ("R".equals(attributes.get(TIMELINE_LABELS_POSITION))) {
                        m_jRadioRightLabel.setSelected(true);
                    }
                }
                // An extent set here is overridden by one on a timeProjector element, because
                // those are processed afterwards.
                this.setSelectedTimeLineDuration(attributes.get("extent"));
            }
            if (attributes.containsKey(TIMELINE_SHORT_LIST_DEPTH)) {
                this.m_jTextfieldshortListDepth.setText(attributes.get(TIMELINE_SHORT_LIST_DEPTH));
            }
        }

        // The projector's type selects the projector combo, and its children are read as steps by
        // position, child i giving the time and position of step i.
        for (DataXml dataXml : timeProjectors) {
            if (dataXml.m_hashtableAttribute.containsKey("extent")) {
                this.setSelectedTimeLineDuration(dataXml.m_hashtableAttribute.get("extent"));
            }
            if (dataXml.m_hashtableAttribute.containsKey("type")) {
                this.setSelectedTimeLineProjector(dataXml.m_hashtableAttribute.get("type"));
            }

            for (int iCount = 0, size = dataXml.m_arrayListChildren.size(); iCount < size; iCount++) {
                if (dataXml.m_arrayListChildren.get(iCount).m_hashtableAttribute.containsKey("time")) {
                    // The getter returns a copied array holding the same field objects, so setText
                    // here changes the fields shown on the panel.
                    this.getM_jTextfieldStepTime()[iCount].setText(dataXml.m_arrayListChildren.get(iCount).m_hashtableAttribute.get("time"));
                }
                if (dataXml.m_arrayListChildren.get(iCount).m_hashtableAttribute.containsKey("position")) {
                    this.getM_jTextfieldStepPercentage()[iCount].setText(dataXml.m_arrayListChildren.get(iCount).m_hashtableAttribute.get("position"));
                }
            }
        }

        // The shared row list is rebuilt from the XML. A row without an id, or beyond the
        // available text fields, is skipped and its field stays blank, so the list can hold fewer
        // names than there are fields. Example: ids A, none, C give fields A, blank, C and the
        // list [A, C].
        ModelPredictif.getArrayTimeLineRow().clear();
        for (int iCount = 0, size = rows.size(); iCount < size; iCount++) {
            if (rows.get(iCount).m_hashtableAttribute.containsKey("id") && m_jTextFieldTimeLineRow.size() > iCount) {
                ModelPredictif.getArrayTimeLineRow().add(rows.get(iCount).m_hashtableAttribute.get("id"));
                m_jTextFieldTimeLineRow.get(iCount).setText(rows.get(iCount).m_hashtableAttribute.get("id"));
            }
        }

        // Every category line combo is replaced by one listing the rebuilt names, with each name
        // used as both key and value. This must come before the category loop, which selects a
        // category's row among these items.
        for (int iCount = 0; iCount < m_jComboTimeLineCategoryRow.size(); iCount++) {
            m_jComboTimeLineCategoryRow.set(iCount, new JComboBox<>());
            for (String value : ModelPredictif.getArrayTimeLineRow()) {
                m_jComboTimeLineCategoryRow.get(iCount).addItem(CBoxItemString.comboItem(value, value));
            }
        }

        // Category element i configures the widgets at index i of the five category lists.
        for (int iCount = 0, size = categories.size(); iCount < size; iCount++) {
            Map<String, String> attributes = categories.get(iCount).m_hashtableAttribute;

            if (attributes.containsKey("row") && m_jComboTimeLineCategoryRow.size() > iCount) {
                this.setSelectedTimeLineCategoryRow(iCount, attributes.get("row"));
            }

            // Only the exact string true ticks the alert box; any other value present unticks it.
            if (attributes.containsKey("displayAlerts") && m_jcheckBoxTimeLineCategoryRowAlert.size() > iCount) {
                this.m_jcheckBoxTimeLineCategoryRowAlert.get(iCount).setSelected("true".equals(attributes.get("displayAlerts")));
            }
            if (attributes.containsKey("timeLimitToDisplayAlerts") && m_jTexttimeLimitToDisplayAlerts.size() > iCount) {
                this.m_jTexttimeLimitToDisplayAlerts.get(iCount).setText(attributes.get("timeLimitToDisplayAlerts"));
            }

            // A category without an id, or past the end of the combos, is set to defaultCategory
            // instead.
            if (attributes.containsKey("id") && m_jComboTimeLineCategory.size() > iCount) {
                this.setSelectedTimeLineCategory(iCount, attributes.get("id"));
            } else {
                this.setSelectedTimeLineCategory(iCount, "defaultCategory");
            }
            // An empty colour is ignored so the gray swatch from the constructor remains.
            if (attributes.containsKey("color") && !attributes.get("color").isEmpty() && m_jLabelColorTimeLineCategory.size() > iCount) {
                this.m_jLabelColorTimeLineCategory.get(iCount).setM_sColor(attributes.get("color"));
            }
        }

        // Timeline element i configures channel i. A flag attribute ticks its checkbox only when
        // equal to TIMELINE_TRUE, and an absent attribute leaves the box as built.
        for (int iCount = 0, size = timelines.size(); iCount < size; iCount++) {
            Map<String, String> attributes = timelines.get(iCount).m_hashtableAttribute;

            if (attributes.containsKey("id") && m_jComboBoxChannelId.size() > iCount) {
                this.setSelectedTimeLineChannel(iCount, attributes.get("id"));
            }

            if (attributes.containsKey("name") && this.m_jTextfieldChannelLabel.size() > iCount) {
                this.setjTextfieldChannelLabel(iCount, attributes.get("name"));
            }

            if (attributes.containsKey("CHK") && m_jJCheckBoxCHK.size() > iCount) {
                this.m_jJCheckBoxCHK.get(iCount).setSelected(TIMELINE_TRUE.equals(attributes.get("CHK")));
            }
            if (attributes.containsKey("QC") && this.m_jJCheckBoxQC.size() > iCount) {
                this.m_jJCheckBoxQC.get(iCount).setSelected(TIMELINE_TRUE.equals(attributes.get("QC")));
            }
            if (attributes.containsKey("MF") && this.m_jJCheckBoxMF.size() > iCount) {
                this.m_jJCheckBoxMF.get(iCount).setSelected(TIMELINE_TRUE.equals(attributes.get("MF")));
            }
            if (attributes.containsKey("StartMode") && this.m_jJCheckBoxStartMode.size() > iCount) {
                this.m_jJCheckBoxStartMode.get(iCount).setSelected(TIMELINE_TRUE.equals(attributes.get("StartMode")));
            }
        }
    }

    /**
     * Clears the panel and lays out every widget again from the current lists, so any list change
     * or combo replacement appears only after this runs. Content goes on even TableLayout rows,
     * with iLine advancing by two per line. The order is the general settings and two steps, then
     * channels, then lines, each under a heading with plus and minus buttons, then the category
     * heading, a blank line and one line per category.
     */
    public void init() {
        int iNbRow;
        // Each content line uses two TableLayout rows: an even one sized to its preferred height
        // (-2.0) and an odd 2-pixel gap. Headings, settings and the two step lines take 24 rows,
        // and the fixed 50 covers them plus spare. Example: 4 channels, 4 lines and 3 category
        // lines give 50 + 8 + 8 + 6 = 72 rows, of which 24 + 8 + 8 + 6 are
        // filled.
        iNbRow = 50 + 2 * m_iChannel;
        iNbRow += (2 * m_iRow);
        // The category part is sized from the number of category lines shown, which take two rows
        // each at the end.
        iNbRow += (2 * m_jLabelColorTimeLineCategory.size());
        this.removeAll();
        double[] dRowTab = new double[iNbRow];
        // Seventeen columns: odd ones are 2-pixel gaps, columns 0, 2 and 4 are 200 pixels wide,
        // and the even columns from 6 to 16 use the same -2.0 size as content rows. A channel line
        // fills columns 0 to 14.
        double[] dColumnTab = new double[17];
        for (int iCount = 0; iCount < dRowTab.length; iCount++) {
            if (iCount % 2 != 0) {
                dRowTab[iCount] = 2.0;
            } else {
                dRowTab[iCount] = -2.0;
            }
        }
        for (int iCount = 0; iCount < dColumnTab.length; iCount++) {
            if (iCount % 2 != 0) {
                dColumnTab[iCount] = 2.0;
            } else {
                if (iCount < 6) {
                    dColumnTab[iCount] = 200;
                } else {
                    dColumnTab[iCount] = -2.0;
                }
            }
        }

        double[][] sizeJPanelTextIcon = {dColumnTab, dRowTab};
        this.setLayout(new TableLayout(sizeJPanelTextIcon));
        // iLine is the current row. Example: heading on row 0, duration on row 2, so the
        // constraint "2,4" puts the projector combo in column 2 of row 4.
        int iLine = 0;
        JSLLegend jLabelProjector = new JSLLegend("TIMELINE_PROJECTOR");
        jLabelProjector.setFont(GlobalVarApp.FONTCB16);
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(jLabelProjector, sB.toString());
        iLine += 2;
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(new JSLLegend("TIMELINE_DURATION"), sB.toString());
        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(m_jComboTimeLineDuration, sB.toString());

        iLine += 2;
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(new JSLLegend("TIMELINE_PROJECTOR"), sB.toString());
        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(m_jComboTimeLineProjector, sB.toString());

        iLine += 2;
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(new JSLLegend("TIMELINE_ORIENTATION"), sB.toString());
        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(m_jRadioRightToLeft, sB.toString());
        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(new JSLLegend(""), sB.toString());
        sB.setLength(0);
        sB.append(4);
        sB.append(',');
        sB.append(iLine);
        this.add(m_jRadioLeftToRight, sB.toString());

        iLine += 2;
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(new JSLLegend("TIMELINE_LABEL_POSITION"), sB.toString());
        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(m_jRadioLeftLabel, sB.toString());
        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(new JSLLegend(""), sB.toString());
        sB.setLength(0);
        sB.append(4);
        sB.append(',');
        sB.append(iLine);
        this.add(m_jRadioRightLabel, sB.toString());

        iLine += 2;
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(new JSLLegend("TIMELINE_NB_ELEMENT_SUMMURY"), sB.toString());
        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(m_jTextfieldshortListDepth, sB.toString());
        iLine += 2;

        // One line per step: caption in column 0, time field in column 2 and percentage field in
        // column 4. With two steps they take rows 12 and 14, and the channel heading follows on
        // row 16.
        JTextInteger[] stepTimes = this.getM_jTextfieldStepTime();
        for (int iCount = 0; iCount < stepTimes.length; iCount++) {
            sB.setLength(0);
            sB.append("0,");
            sB.append(iLine);
            this.add(new JSLLegend("TIMELINE_STEP_MIN"), sB.toString());
            sB.setLength(0);
            sB.append(2);
            sB.append(',');
            sB.append(iLine);
            this.add(stepTimes[iCount], sB.toString());
            sB.setLength(0);
            sB.append(4);
            sB.append(',');
            sB.append(iLine);
            this.add(getM_jTextfieldStepPercentage()[iCount], sB.toString());
            iLine += 2;
        }

        // Channel
        JSLLegend jLabelChannel = new JSLLegend("TIMELINE_CHANNELS");
        // The heading uses the larger font, with the add and delete channel buttons placed beside
        // it in columns 2 and 4.
        jLabelChannel.setFont(GlobalVarApp.FONTCB16);
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(jLabelChannel, sB.toString());

        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);

        this.add(this.addChannel, sB.toString());

        sB.setLength(0);
        sB.append(4);
        sB.append(',');
        sB.append(iLine);

        this.add(this.delChannel, sB.toString());

        iLine += 2;
        // Captions are numbered from one: the third channel's caption is the dictionary text for
        // TIMELINE_CHANNEL_NUMBER followed by 3 and " :".
        for (int iCount = 0, size = m_jComboBoxChannelId.size(); iCount < size; iCount++) {

            sB.setLength(0);
            sB.append("0,");
            sB.append(iLine);

            stringBuilderTitle.setLength(0);
            stringBuilderTitle.append(AppDictionnary.getString("TIMELINE_CHANNEL_NUMBER"));
            stringBuilderTitle.append(iCount + 1);
            stringBuilderTitle.append(" :");
            this.add(new JSLLegend(stringBuilderTitle.toString()), sB.toString());

            sB.setLength(0);
            sB.append(2);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jComboBoxChannelId.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(4);
            sB.append(',');
            sB.append(iLine);

            this.add(new JSLLegend("TIMELINE_CHANNEL_NAME"), sB.toString());
            sB.setLength(0);
            sB.append(6);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jTextfieldChannelLabel.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(8);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jJCheckBoxCHK.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(10);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jJCheckBoxQC.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(12);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jJCheckBoxMF.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(14);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jJCheckBoxStartMode.get(iCount), sB.toString());

            iLine += 2;
        }

        // Row
        JSLLegend jLabelRow = new JSLLegend("TIMELINE_LINES");
        // Line heading and its buttons follow the last channel line directly.
        jLabelRow.setFont(GlobalVarApp.FONTCB16);
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(jLabelRow, sB.toString());

        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(this.addLine, sB.toString());

        sB.setLength(0);
        sB.append(4);
        sB.append(',');
        sB.append(iLine);
        this.add(this.delLine, sB.toString());

        iLine += 2;
        // Loops over the field list, whose size AddLine and DelLine keep equal to m_iRow.
        for (int iCount = 0, size = m_jTextFieldTimeLineRow.size(); iCount < size; iCount++) {

            stringBuilderTitle.setLength(0);
            stringBuilderTitle.append(AppDictionnary.getString("TIMELINE_LINE_NUMBER"));
            stringBuilderTitle.append(iCount + 1);
            stringBuilderTitle.append(" :");
            sB.setLength(0);
            sB.append("0,");
            sB.append(iLine);
            this.add(new JSLLegend(stringBuilderTitle.toString()), sB.toString());

            sB.setLength(0);
            sB.append(2);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jTextFieldTimeLineRow.get(iCount), sB.toString());
            iLine += 2;
        }

        // Category
        JSLLegend jLabelCategory = new JSLLegend("TIMELINE_CATEGORIES");
        jLabelCategory.setFont(GlobalVarApp.FONTCB16);
        sB.setLength(0);
        sB.append("0,");
        sB.append(iLine);
        this.add(jLabelCategory, sB.toString());

        sB.setLength(0);
        sB.append(2);
        sB.append(',');
        sB.append(iLine);
        this.add(this.addCategory, sB.toString());

        sB.setLength(0);
        sB.append(4);
        sB.append(',');
        sB.append(iLine);
        this.add(this.delCategory, sB.toString());

        // The second increment leaves one empty line between the category heading and the first
        // category.
        iLine += 2;
        iLine += 2;
        // Each category line holds the category combo, line combo, colour swatch, alert box,
        // caption and time-limit field in columns 0 to 10. The loop length comes from the colour
        // list, which changes together with the other four category lists.
        for (int iCount = 0, size = m_jLabelColorTimeLineCategory.size(); iCount < size; iCount++) {
            sB.setLength(0);
            sB.append("0,");
            sB.append(iLine);
            this.add(m_jComboTimeLineCategory.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(2);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jComboTimeLineCategoryRow.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(4);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jLabelColorTimeLineCategory.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(6);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jcheckBoxTimeLineCategoryRowAlert.get(iCount), sB.toString());

            sB.setLength(0);
            sB.append(8);
            sB.append(',');
            sB.append(iLine);
            this.add(new JSLLegend("TIMELINE_TIME_LIMITED"), sB.toString());

            sB.setLength(0);
            sB.append(10);
            sB.append(',');
            sB.append(iLine);
            this.add(m_jTexttimeLimitToDisplayAlerts.get(iCount), sB.toString());

            iLine += 2;
        }
        // The panel is left non-opaque, then repainted and validated so the new children are laid
        // out, and the enclosing scroll pane is validated as well.
        this.setOpaque(false);
        this.repaint();
        this.validate();
        getjScrollPaneOption().validate();
    }

    /**
     * Appends one entry to each of the five category lists and rebuilds the layout. The new line
     * combo lists the current shared row names, and the new category combo is set to
     * defaultCategory. Unlike lines and channels, categories have no upper limit here.
     */
    private class AddCategory implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            m_iCategory++;
            JComboBox<CItemString> jComboBoxRow = new JComboBox<>();
            for (String value : ModelPredictif.getArrayTimeLineRow()) {
                jComboBoxRow.addItem(CBoxItemString.comboItem(value, value));
            }
            m_jComboTimeLineCategoryRow.add(jComboBoxRow);

            JComboBox<CItemString> jComboBox = new JComboBox<>();
            for (Map.Entry<String, String> TimeLineCategory : ModelPredictif.getArrayTimeLineCategory().entrySet()) {
                jComboBox.addItem(CBoxItemString.comboItem(TimeLineCategory.getKey(), TimeLineCategory.getValue()));
            }
            m_jComboTimeLineCategory.add(jComboBox);
            // size() - 1 is the new category's index because both combo lists have just been
            // appended. The call needs the category combo to be added first, or get(index) would
            // fail.
            setSelectedTimeLineCategory(m_jComboTimeLineCategoryRow.size() - 1, "defaultCategory");
            m_jLabelColorTimeLineCategory.add(new ViewColor(Color.GRAY));

            JSCheckBox jCheckBox = new JSCheckBox("NOTIFICATION");
            m_jcheckBoxTimeLineCategoryRowAlert.add(jCheckBox);
            m_jTexttimeLimitToDisplayAlerts.add(new JTextInteger(-1));

            init();
        }
    }

    /**
     * Removes the last category from all five lists and rebuilds; at zero categories the click
     * does nothing. The counter is decremented first so it becomes the index to remove, e.g. 3
     * categories give index 2.
     */
    private class DelCategory implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (m_iCategory > 0) {
                m_iCategory--;
                m_jComboTimeLineCategory.remove(m_iCategory);
                m_jLabelColorTimeLineCategory.remove(m_iCategory);
                m_jComboTimeLineCategoryRow.remove(m_iCategory);
                m_jcheckBoxTimeLineCategoryRowAlert.remove(m_iCategory);
                m_jTexttimeLimitToDisplayAlerts.remove(m_iCategory);
                init();
            }
        }
    }

    /**
     * Adds one empty line field, up to four lines. The shared row list and the category line
     * combos stay as they were until Enter is pressed in a line field.
     */
    private class AddLine implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (m_iRow < 4) {
                m_iRow++;
                m_jTextFieldTimeLineRow.add(new JTextField());
                m_jTextFieldTimeLineRow.get(m_jTextFieldTimeLineRow.size() - 1).addKeyListener(new TextFieldKeyEvent());
                init();
            }
        }
    }

    /**
     * Removes the last line field, rebuilds the shared row list from the remaining fields and
     * replaces every category line combo. An old selection is restored only if its index still
     * exists; otherwise the new combo keeps the first item selected by addItem, or none when no
     * lines remain. Example: lines A, B, C with a category on C give [A, B] with that category on
     * A.
     */
    private class DelLine implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (m_iRow > 0) {
                m_iRow--;
                m_jTextFieldTimeLineRow.remove(m_iRow);
                ModelPredictif.getArrayTimeLineRow().clear();
                for (int iCount = 0; iCount < m_iRow; iCount++) {
                    ModelPredictif.getArrayTimeLineRow().add(m_jTextFieldTimeLineRow.get(iCount).getText());
                }
                final int size = ModelPredictif.getArrayTimeLineRow().size();

                for (int iCount = 0; iCount < m_jComboTimeLineCategoryRow.size(); iCount++) {
                    int iSelectedIndex = m_jComboTimeLineCategoryRow.get(iCount).getSelectedIndex();
                    m_jComboTimeLineCategoryRow.set(iCount, new JComboBox<>());
                    for (String value : ModelPredictif.getArrayTimeLineRow()) {
                        m_jComboTimeLineCategoryRow.get(iCount).addItem(CBoxItemString.comboItem(value, value));
                    }
                    if (iSelectedIndex < size) {
                        m_jComboTimeLineCategoryRow.get(iCount).setSelectedIndex(iSelectedIndex);

                    }
                }
                init();
            }
        }
    }

    /**
     * Appends one entry to each of the six channel lists, up to twelve channels. The id combo is
     * filled from the ModelPredictif channel map the same way as in the constructor.
     */
    private class AddChannel implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (m_iChannel < 12) {
                m_iChannel++;

                JComboBox<CItemString> jComboBox = new JComboBox<>();
                for (Map.Entry<String, String> TimeLineChannel : ModelPredictif.getArrayTimeLineChannel().entrySet()) {
                    jComboBox.addItem(CBoxItemString.comboItem(TimeLineChannel.getKey(), TimeLineChannel.getValue()));
                }
                m_jComboBoxChannelId.add(jComboBox);
                m_jTextfieldChannelLabel.add(new JTextField());
                m_jJCheckBoxCHK.add(new JSCheckBox("NOTIFICATION_CHK"));
                m_jJCheckBoxQC.add(new JSCheckBox("NOTIFICATION_QC"));
                m_jJCheckBoxMF.add(new JSCheckBox("NOTIFICATION_MF"));
                m_jJCheckBoxStartMode.add(new JSCheckBox("NOTIFICATION_STARTUP_MOD"));
                init();
            }
        }
    }

    /**
     * Removes the last channel from all six lists, using the decremented count as the index;
     * nothing happens at zero channels.
     */
    private class DelChannel implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (m_iChannel > 0) {
                m_iChannel--;
                m_jComboBoxChannelId.remove(m_iChannel);

                m_jTextfieldChannelLabel.remove(m_iChannel);
                m_jJCheckBoxCHK.remove(m_iChannel);
                m_jJCheckBoxQC.remove(m_iChannel);
                m_jJCheckBoxMF.remove(m_iChannel);
                m_jJCheckBoxStartMode.remove(m_iChannel);
                init();
            }
        }
    }


    /**
     * Serialises the current widget state into a new DOM and returns it as a string, or an empty
     * string when no DocumentBuilder can be created. The tree is timelineContainer holding
     * configuration and timelines; configuration holds timeProjector with its steps, then rows and
     * categories.
     */
    public String getXML() {
        org.w3c.dom.Document domDocument;
        DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        DocumentBuilder constructeur = null;
        try {
            constructeur = fabrique.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            AppLogger.getLogger().error("NAS : ", e1);
        }
        if (constructeur == null) {
            return "";
        }
        domDocument = constructeur.newDocument();
        org.w3c.dom.Element elementRoot = domDocument.createElement("timelineContainer");
        domDocument.appendChild(elementRoot);
        org.w3c.dom.Element elementConfiguration = domDocument.createElement(TIMELINE_CONFIGURATION);
        // An attribute is written only for a selected radio button. With nothing selected in a
        // group the attribute is absent, and parseXML then leaves that group unchanged on reload.
        if (m_jRadioLeftToRight.isSelected()) {
            elementConfiguration.setAttribute(TIMELINE_ORIENTATION, "LTR");
        }
        if (m_jRadioRightToLeft.isSelected()) {
            elementConfiguration.setAttribute(TIMELINE_ORIENTATION, "RTL");
        }
        if (m_jRadioRightLabel.isSelected()) {
            elementConfiguration.setAttribute(TIMELINE_LABELS_POSITION, "R");
        }
        if (m_jRadioLeftLabel.isSelected()) {
            elementConfiguration.setAttribute(TIMELINE_LABELS_POSITION, "L");
        }
        // Written as typed, with no check that the text is a number.
        elementConfiguration.setAttribute(TIMELINE_SHORT_LIST_DEPTH, this.m_jTextfieldshortListDepth.getText());
        elementRoot.appendChild(elementConfiguration);

        org.w3c.dom.Element elementTimeProjector = domDocument.createElement("timeProjector");
        // extent is written only here on timeProjector, although parseXML also accepts it on
        // configuration.
        elementTimeProjector.setAttribute("extent", this.getTimeLineDuration());
        elementTimeProjector.setAttribute("type", this.getTimeLineProjector());

        org.w3c.dom.Element elementStep;
        // Exactly STEP step elements are written in array order, which parseXML reads back by
        // child position.
        for (int iCount = 0; iCount < STEP; iCount++) {
            elementStep = domDocument.createElement("step");
            elementStep.setAttribute("time", this.m_jTextfieldStepTime[iCount].getText());
            elementStep.setAttribute("position", this.m_jTextfieldStepPercentage[iCount].getText());
            elementTimeProjector.appendChild(elementStep);
        }

        elementConfiguration.appendChild(elementTimeProjector);

        org.w3c.dom.Element elementRows = domDocument.createElement("rows");
        // Rows come from the text fields, one per line including blank ones, not from the shared
        // row list, so a line edited without pressing Enter is still saved with its new text.
        for (int iCount = 0; iCount < m_iRow; iCount++) {
            org.w3c.dom.Element elementRow = domDocument.createElement("row");
            elementRow.setAttribute("id", this.getTimeLineRow(iCount));
            elementRows.appendChild(elementRow);
        }
        elementConfiguration.appendChild(elementRows);

        org.w3c.dom.Element elementCategories = domDocument.createElement("categories");
        org.w3c.dom.Element elementCategorie;
        // One category element per category entry: row is the selected line name, or empty when
        // its combo has no selection, and displayAlerts is the checkbox state as true or false.
        for (int iCount = 0; iCount < m_jComboTimeLineCategory.size(); iCount++) {
            elementCategorie = domDocument.createElement("category");
            elementCategorie.setAttribute("id", this.getTimeLineCategory(iCount));
            elementCategorie.setAttribute("row", this.getTimeLineCategoryRow(iCount));
            elementCategorie.setAttribute("color", this.m_jLabelColorTimeLineCategory.get(iCount).getM_sColor());
            elementCategorie.setAttribute("displayAlerts", String.valueOf(m_jcheckBoxTimeLineCategoryRowAlert.get(iCount).isSelected()));
            elementCategorie.setAttribute("timeLimitToDisplayAlerts", this.m_jTexttimeLimitToDisplayAlerts.get(iCount).getText());

            elementCategories.appendChild(elementCategorie);
        }

        elementConfiguration.appendChild(elementCategories);

        org.w3c.dom.Element elementTimelines = domDocument.createElement("timelines");
        // One timeline element per channel, with each flag written as true or false.
        for (int iCount = 0; iCount < m_iChannel; iCount++) {
            org.w3c.dom.Element elementTimeline = domDocument.createElement("timeline");
            elementTimeline.setAttribute("id", this.getTimeLineChannelId(iCount));
            elementTimeline.setAttribute("name", this.m_jTextfieldChannelLabel.get(iCount).getText());
            elementTimeline.setAttribute("CHK", String.valueOf(this.m_jJCheckBoxCHK.get(iCount).isSelected()));
            elementTimeline.setAttribute("QC", String.valueOf(this.m_jJCheckBoxQC.get(iCount).isSelected()));
            elementTimeline.setAttribute("MF", String.valueOf(this.m_jJCheckBoxMF.get(iCount).isSelected()));
            elementTimeline.setAttribute("StartMode", String.valueOf(this.m_jJCheckBoxStartMode.get(iCount).isSelected()));
            elementTimelines.appendChild(elementTimeline);
        }
        // timelines is appended to the root as a sibling of configuration, not inside it.
        elementRoot.appendChild(elementTimelines);

        return XMLW3C.documentToString(domDocument);
    }

    /**
     * Selection by value is delegated to CBoxItemString.searchAndSetItem; iKey must be a valid
     * index into the category line combos.
     */
    protected void setSelectedTimeLineCategoryRow(int iKey, String sTimeLineCategoryRow) {
        CBoxItemString.searchAndSetItem(this.m_jComboTimeLineCategoryRow.get(iKey), sTimeLineCategoryRow);
    }

    protected void setSelectedTimeLineDuration(String sTimeLineDuration) {
        CBoxItemString.searchAndSetItem(this.m_jComboTimeLineDuration, sTimeLineDuration);
    }

    protected void setSelectedTimeLineCategory(int iKey, String iTimeLineCategory) {
        CBoxItemString.searchAndSetItem(this.m_jComboTimeLineCategory.get(iKey), iTimeLineCategory);
    }

    protected void setSelectedTimeLineProjector(String sTimeLineProjector) {
        CBoxItemString.searchAndSetItem(this.m_jComboTimeLineProjector, sTimeLineProjector);
    }

    /**
     * Returns the selected item's value. Line combo items are built with the line name as both
     * arguments, so this is the line name itself, or an empty string when nothing is selected, as
     * when no lines exist.
     */
    private String getTimeLineCategoryRow(int iKey) {
        if (this.m_jComboTimeLineCategoryRow.get(iKey).getSelectedIndex() != -1) {
            return ((CItemString) this.m_jComboTimeLineCategoryRow.get(iKey).getSelectedItem()).getValue();
        }
        return "";
    }

    /**
     * Reads the field directly, so unconfirmed edits are included.
     */
    private String getTimeLineRow(int iKey) {
        return m_jTextFieldTimeLineRow.get(iKey).getText();
    }

    /**
     * Returns whatever CBoxItemString.getStringSelected reports for the duration combo's current
     * selection.
     */
    private String getTimeLineDuration() {
        return CBoxItemString.getStringSelected(this.m_jComboTimeLineDuration);
    }

    private String getTimeLineCategory(int iKey) {
        return CBoxItemString.getStringSelected(this.m_jComboTimeLineCategory.get(iKey));
    }

    private String getTimeLineProjector() {
        return CBoxItemString.getStringSelected(this.m_jComboTimeLineProjector);
    }

    private String getTimeLineChannelId(int iKey) {
        return CBoxItemString.getStringSelected(m_jComboBoxChannelId.get(iKey));
    }

    /**
     * iKey must be below the channel count; parseXML checks this before each call.
     */
    protected void setSelectedTimeLineChannel(int iKey, String iTimeLineChannel) {
        CBoxItemString.searchAndSetItem(m_jComboBoxChannelId.get(iKey), iTimeLineChannel);
    }

    protected void setjTextfieldChannelLabel(int iKey, String sChannelLabel) {
        this.m_jTextfieldChannelLabel.get(iKey).setText(sChannelLabel);
    }

    /**
     * Returns a copy of the array whose JTextInteger objects are the ones shown on the panel, so
     * callers can change their text but cannot replace the fields.
     */
    private JTextInteger[] getM_jTextfieldStepTime() {
        return this.m_jTextfieldStepTime.clone();
    }

    private JTextInteger[] getM_jTextfieldStepPercentage() {
        return this.m_jTextfieldStepPercentage.clone();
    }

    /**
     * Returns the scroll pane built around this panel, which init validates after every rebuild.
     */
    public JSScrollPane getjScrollPaneOption() {
        return jScrollPaneOption;
    }
}
