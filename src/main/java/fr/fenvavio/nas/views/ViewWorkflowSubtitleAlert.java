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

import javax.swing.ButtonGroup;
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
 * Contains a list of Alerts.
 */
public class ViewWorkflowSubtitleAlert extends JPanel {
    /**
     * Id of XML tag for Rows.
     */
    public static final String WORKFLOW_ST_ROWS = "rows";
    /**
     * Id of XML tag for Alert id.
     */
    public static final String WORKFLOW_ST_ID = "id";
    /**
     * Id of XML tag for Alert configuration.
     */
    public static final String WORKFLOW_ST_CONFIGURATION = "configuration";
    /**
     * Id of XML tag for Alerts group of tags.
     */
    public static final String WORKFLOW_ST_ALERTS = "workflowSubtitleAlerts";
    /**
     * Id of XML tag for Time-Window Inf.
     */
    public static final String WORKFLOW_ST_TIME_WINDOW_INF = "timeWindowInf";
    /**
     * Id of XML tag for Time-Window Sup.
     */
    public static final String WORKFLOW_ST_TIME_WINDOW_SUP = "timeWindowSup";
    /**
     * Id of XML tag for Time-Window Unit.
     */
    public static final String WORKFLOW_ST_TIME_WINDOW_UNIT = "timeWindowUnit";
    /**
     * Id of XML tag for a critical limit.
     */
    public static final String WORKFLOW_ST_CRITICAL_LIMIT = "criticalLimit";
    /**
     * Id of XML tag for a warning limit.
     */
    public static final String WORKFLOW_ST_WARNING_LIMIT = "warningLimit";
    /**
     * Id of XML tag for the Displaying sorting.
     */
    public static final String WORKFLOW_ST_EVENT_DATE_SORT = "eventDateSorting";
    /**
     * Id of XML tag for the Identifier of the Indicator.
     */
    public static final String WORKFLOW_ST_INDICATOR_ID = "indicatorId";
    /**
     * Id of XML tag display Flags if true.
     */
    public static final String WORKFLOW_ST_FLAGS = "displayFlags";
    /**
     * Id of XML tag display Timer if true.
     */
    public static final String WORKFLOW_ST_TIMER = "displayCountDowns";
    /**
     * Id of XML tag value, true.
     */
    public static final String WORKFLOW_TRUE = "true";
    /**
     * Id of XML tag value, minutes unit.
     */
    public static final String WORKFLOW_TIME_WINDOW_MINUTES = "minutes";
    /**
     * Id of XML tag value, hours unit.
     */
    public static final String WORKFLOW_TIME_WINDOW_HOURS = "hours";
    /**
     * Id of XML tag value, days unit.
     */
    public static final String WORKFLOW_TIME_WINDOW_DAYS = "days";
    /**
     * Id of XML tag value, weeks unit.
     */
    public static final String WORKFLOW_TIME_WINDOW_WEEKS = "weeks";
    /**
     * Number of rows to display.
     */
    public final JTextInteger m_JTextFieldRows = new JTextInteger(20);
    /**
     * Limit Critical of Alerts to display.
     */
    public final JTextInteger m_JTextFieldCriticalLimit = new JTextInteger(5);
    /**
     * Limit Warning of Alerts to display.
     */
    public final JTextInteger m_JTextFieldWarningLimit = new JTextInteger(5);
    /**
     * Lower bound of the time window.
     */
    public final JTextInteger m_JTextFieldWindowInf = new JTextInteger(1);
    /**
     * Upper bound of the time window.
     */
    public final JTextInteger m_JTextFieldWindowSup = new JTextInteger(2);
    /**
     * Combo for timeWindow Unit.
     */
    public final JComboBox<String> m_jComboWindowUnit = new JComboBox<String>();
    /**
     * Combo for Indicator Ids.
     */
    public final JComboBox<String> m_jComboIndicatorIds = new JComboBox<String>();
    /**
     * Sorting of events (date) . Radio for Ascending .
     */
    public final JSRadioButton m_jRadioDisplaySortingAsc = new JSRadioButton("WORKFLOW_SUBTITLE_ALERT_SORTING_ASC", true);
    /**
     * Sorting of events (date) . Radio for Descending .
     */
    public final JSRadioButton m_jRadioDisplaySortingDsc = new JSRadioButton("WORKFLOW_SUBTITLE_ALERT_SORTING_DSC");
    /**
     * Number of fields found in the XML.
     */
    protected int nbRows = 5;
    /**
    * The {@link JSScrollPane} used to display the editor.
    */
    public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);

    /**
     * List of selected event group ids.
     */
    public final List<String> SelectedEventGroup = new ArrayList<String>();

    /**
     * Display Flags on the Subtitle.
     */
    public final JSCheckBox m_jdisplayFlags = new JSCheckBox("");
    /**
     * Display Timer on the Subtitle.
     */
    public final JSCheckBox m_jdisplayTimer = new JSCheckBox("");

    /**
     * Initialize the {@link JPanel} that contains the Alert option component.
     * @param sXmlExternalId String of XML (can be empty).
     */
    public ViewWorkflowSubtitleAlert(final String sXmlExternalId) {
        // Order matters here. The combos are filled and the radio buttons grouped before parseXML,
        // so saved selections find their items and selecting descending deselects ascending. init
        // runs last to lay out the loaded values.
        jScrollPaneOption.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPaneOption.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        if ((sXmlExternalId != null) && (!sXmlExternalId.isEmpty())) {
            try {
                // Counts the "field" entries to size the layout columns. No XML or a parse error
                // keeps the default of 5, and an XML without fields gives 0.
                this.nbRows = XmlParse.parseDom(sXmlExternalId, "field").size();
            } catch (JDOMException | IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
        m_jComboWindowUnit.addItem(WORKFLOW_TIME_WINDOW_MINUTES);
        m_jComboWindowUnit.addItem(WORKFLOW_TIME_WINDOW_HOURS);
        m_jComboWindowUnit.addItem(WORKFLOW_TIME_WINDOW_DAYS);
        m_jComboWindowUnit.addItem(WORKFLOW_TIME_WINDOW_WEEKS);
        // Fill the comboBox of IndicatorId with the Indicator's names.
        for (final String IndicatorId : ModelNL.getArrayExistingIndicatorIds()) {
            m_jComboIndicatorIds.addItem(IndicatorId);
        }
        final ButtonGroup jButtonGroup3 = new ButtonGroup();
        jButtonGroup3.add(m_jRadioDisplaySortingAsc);
        jButtonGroup3.add(m_jRadioDisplaySortingDsc);
        try {
            // A failing parse is only logged. Fields already set keep their values and the rest
            // keep their defaults.
            parseXML(sXmlExternalId);
        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        init();
    }

    /**
     * Read the XML String from the Workflow parameters regarding the Alert Tab.
     * @param sXmlExternalId String of XML
     * @throws JDOMException in case of any xml error
     * @throws IOException in case of any io error
     */
    private void parseXML(final String sXmlExternalId) throws JDOMException, IOException {
        // Each configuration entry is applied in turn, so with several entries the last one wins
        // per attribute. Absent attributes keep the current value.
        if ((sXmlExternalId == null) || (sXmlExternalId.isEmpty())) {
            return;
        }
        final List<DataXml> dataXml0 = XmlParse.parseDom(sXmlExternalId, WORKFLOW_ST_CONFIGURATION);
        final List<DataXml> dataXml2 = XmlParse.parseDom(sXmlExternalId, WORKFLOW_ST_ALERTS);
        for (final DataXml dataXml : dataXml0) {
            final Map<String, String> attributes = dataXml.m_hashtableAttribute;
            if (attributes.containsKey(WORKFLOW_ST_ROWS)) {
                m_JTextFieldRows.setText(attributes.get(WORKFLOW_ST_ROWS));
            }
            if (attributes.containsKey(WORKFLOW_ST_TIME_WINDOW_INF)) {
                m_JTextFieldWindowInf.setText(attributes.get(WORKFLOW_ST_TIME_WINDOW_INF));
            }
            if (attributes.containsKey(WORKFLOW_ST_FLAGS)) {
                // Only the exact text "true" checks the box; any other value unchecks it.
                m_jdisplayFlags.setSelected(WORKFLOW_TRUE.equals(attributes.get(WORKFLOW_ST_FLAGS)));
            }
            if (attributes.containsKey(WORKFLOW_ST_TIMER)) {
                m_jdisplayTimer.setSelected(WORKFLOW_TRUE.equals(attributes.get(WORKFLOW_ST_TIMER)));
            }
            if (attributes.containsKey(WORKFLOW_ST_TIME_WINDOW_SUP)) {
                m_JTextFieldWindowSup.setText(attributes.get(WORKFLOW_ST_TIME_WINDOW_SUP));
            }
            if (attributes.containsKey(WORKFLOW_ST_CRITICAL_LIMIT)) {
                m_JTextFieldCriticalLimit.setText(attributes.get(WORKFLOW_ST_CRITICAL_LIMIT));
            }
            if (attributes.containsKey(WORKFLOW_ST_WARNING_LIMIT)) {
                m_JTextFieldWarningLimit.setText(attributes.get(WORKFLOW_ST_WARNING_LIMIT));
            }
            if (attributes.containsKey(WORKFLOW_ST_EVENT_DATE_SORT)) {
                // Any value other than "asc", including an empty one, selects descending.
                if ("asc".equals(attributes.get(WORKFLOW_ST_EVENT_DATE_SORT))) {
                    m_jRadioDisplaySortingAsc.setSelected(true);
                } else {
                    m_jRadioDisplaySortingDsc.setSelected(true);
                }
            }
            if (attributes.containsKey(WORKFLOW_ST_TIME_WINDOW_UNIT)) {
                // Indexes follow the addItem order in the constructor. An unknown unit keeps the
                // current selection, which starts as minutes, the first item added.
                if (WORKFLOW_TIME_WINDOW_MINUTES.equals(attributes.get(WORKFLOW_ST_TIME_WINDOW_UNIT))) {
                    m_jComboWindowUnit.setSelectedIndex(0);
                } else if (WORKFLOW_TIME_WINDOW_HOURS.equals(attributes.get(WORKFLOW_ST_TIME_WINDOW_UNIT))) {
                    m_jComboWindowUnit.setSelectedIndex(1);
                } else if (WORKFLOW_TIME_WINDOW_DAYS.equals(attributes.get(WORKFLOW_ST_TIME_WINDOW_UNIT))) {
                    m_jComboWindowUnit.setSelectedIndex(2);
                } else if (WORKFLOW_TIME_WINDOW_WEEKS.equals(attributes.get(WORKFLOW_ST_TIME_WINDOW_UNIT))) {
                    m_jComboWindowUnit.setSelectedIndex(3);
                }
            }
            if (attributes.containsKey(WORKFLOW_ST_INDICATOR_ID)) {
                // An id not among the combo items leaves the selection unchanged, since the combo
                // is not editable.
                m_jComboIndicatorIds.setSelectedItem(attributes.get(WORKFLOW_ST_INDICATOR_ID));
            }
        }
        // Only entries carrying an id attribute count. Ids are appended in document order and the
        // list is never cleared here, so parsing twice would add them again.
        for (final DataXml dataXml : dataXml2) {
            if (dataXml.m_hashtableAttribute.containsKey(WORKFLOW_ST_ID)) {
                this.SelectedEventGroup.add(dataXml.m_hashtableAttribute.get(WORKFLOW_ST_ID));
            }
        }
    }

    /**
     * Initialize the editor.
     */
    public void init() {
        // removeAll lets init run again without duplicating components.
        removeAll();
        // The column count is max(12, (nbRows + 1) * 2): 5 fields give 12 columns and 10 fields
        // give 22. Only columns 0 to 10 receive components.
        int sizeMin = 12;
        // The 26 rows alternate preferred-size content and 2-pixel spacers, giving 13 content
        // rows. Eight of them are used, at rows 0 to 14.
        final double[] dRowTab = new double[26];
        if (((nbRows + 1) * 2) > sizeMin) {
            sizeMin = (nbRows + 1) * 2;
        }
        final double[] dColumnTab = new double[sizeMin];
        for (int iCount = 0; iCount < dRowTab.length; ++iCount) {
            if ((iCount % 2) != 0) {
                dRowTab[iCount] = 2;
            } else {
                dRowTab[iCount] = -2;
            }
        }
        for (int iCount = 0; iCount < dColumnTab.length; ++iCount) {
            if ((iCount % 2) != 0) {
                dColumnTab[iCount] = 2;
            } else {
                // Even columns are 200 pixels wide for labels and fields, and odd ones are 2-pixel
                // gaps.
                dColumnTab[iCount] = 200;
            }
        }
        final double[][] sizeJPanelTextIcon = { dColumnTab, dRowTab };
        setLayout(new TableLayout(sizeJPanelTextIcon));
        // Logical row iRow maps to TableLayout row iRow * 2 to skip the spacer rows. Constraints
        // read "column,row".
        int iRow = 0;
        // Number of Nb Rows
        add(new JSLLegend("WORKFLOW_SUBTITLE_NB_ROWS"), "0," + (iRow * 2));
        add(m_JTextFieldRows, "2," + (iRow * 2));
        iRow++;
        // Number of Warning limit
        add(new JSLLegend("WORKFLOW_SUBTITLE_NB_WARNING_TIME_BEFORE"), "0," + (iRow * 2));
        add(m_JTextFieldWarningLimit, "2," + (iRow * 2));
        iRow++;
        // Number of Critical limit
        add(new JSLLegend("WORKFLOW_SUBTITLE_NB_CRITICAL_TIME_BEFORE"), "0," + (iRow * 2));
        add(m_JTextFieldCriticalLimit, "2," + (iRow * 2));
        iRow++;
        // IndicatorId choice
        add(new JSLLegend("WORKFLOW_SUBTITLE_INDICATOR"), "0," + (iRow * 2));
        add(m_jComboIndicatorIds, "2," + (iRow * 2));
        iRow++;
        // Event Sorting Displaying
        add(new JSLLegend("WORKFLOW_SUBTITLE_SORTING_MODE"), "0," + (iRow * 2));
        add(m_jRadioDisplaySortingAsc, "2," + (iRow * 2));
        add(m_jRadioDisplaySortingDsc, "4," + (iRow * 2));
        iRow++;
        // Display Flags
        add(new JSLLegend("WORKFLOW_SHOW_FLAGS"), "0," + (iRow * 2));
        add(m_jdisplayFlags, "2," + (iRow * 2));
        iRow++;
        // Display Counters
        add(new JSLLegend("WORKFLOW_SHOW_COUNTERS"), "0," + (iRow * 2));
        add(m_jdisplayTimer, "2," + (iRow * 2));
        iRow++;
        // Time Windows Unit
        add(new JSLLegend("NL_WINDOWS_UNIT"), "0," + (iRow * 2));
        // The unit and both window bounds share the last row, with the unit in column 2 and the
        // bounds in columns 4 to 10.
        add(m_jComboWindowUnit, "2," + (iRow * 2));
        // Time Windows Inf
        add(new JSLLegend("NL_WINDOWS_INF"), "4," + (iRow * 2));
        add(m_JTextFieldWindowInf, "6," + (iRow * 2));
        // Time Windows Sup
        add(new JSLLegend("NL_WINDOWS_SUP"), "8," + (iRow * 2));
        add(m_JTextFieldWindowSup, "10," + (iRow * 2));
        setOpaque(false);
        repaint();
        validate();
        getjScrollPaneOption().validate();
    }

    /**
     * Built an XML with the data that can possibly have been modified by the user.
     * @return the XML String of the Alerts to be created.
     */
    public String getXML() {
        final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        DocumentBuilder constructeur = null;
        try {
            constructeur = fabrique.newDocumentBuilder();
        } catch (final ParserConfigurationException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        // Without a DocumentBuilder the result is an empty string rather than XML.
        if (constructeur == null) {
            return "";
        }
        final Document domDocument = constructeur.newDocument();
        // The root tag and configuration attribute names match what parseXML reads.
        final Element elementRoot = domDocument.createElement(WORKFLOW_ST_ALERTS);
        domDocument.appendChild(elementRoot);
        final Element elementConfiguration = domDocument.createElement(WORKFLOW_ST_CONFIGURATION);
        elementConfiguration.setAttribute(WORKFLOW_ST_TIME_WINDOW_UNIT, m_jComboWindowUnit.getSelectedItem().toString());
        if (m_jComboIndicatorIds.getSelectedItem() != null) {
            elementConfiguration.setAttribute(WORKFLOW_ST_INDICATOR_ID, m_jComboIndicatorIds.getSelectedItem().toString());
        }
        // Text field contents are written as they stand; no number check happens here.
        elementConfiguration.setAttribute(WORKFLOW_ST_TIME_WINDOW_INF, m_JTextFieldWindowInf.getText());
        elementConfiguration.setAttribute(WORKFLOW_ST_TIME_WINDOW_SUP, m_JTextFieldWindowSup.getText());
        elementConfiguration.setAttribute(WORKFLOW_ST_ROWS, m_JTextFieldRows.getText());
        elementConfiguration.setAttribute(WORKFLOW_ST_CRITICAL_LIMIT, m_JTextFieldCriticalLimit.getText());
        elementConfiguration.setAttribute(WORKFLOW_ST_WARNING_LIMIT, m_JTextFieldWarningLimit.getText());
        elementConfiguration.setAttribute(WORKFLOW_ST_FLAGS, String.valueOf(m_jdisplayFlags.isSelected()));
        elementConfiguration.setAttribute(WORKFLOW_ST_TIMER, String.valueOf(m_jdisplayTimer.isSelected()));
        // The button group starts with ascending selected and keeps one radio selected, so one of
        // the two values is always written.
        if (m_jRadioDisplaySortingAsc.isSelected()) {
            elementConfiguration.setAttribute(WORKFLOW_ST_EVENT_DATE_SORT, "asc");
        } else if (m_jRadioDisplaySortingDsc.isSelected()) {
            elementConfiguration.setAttribute(WORKFLOW_ST_EVENT_DATE_SORT, "desc");
        }
        elementRoot.appendChild(elementConfiguration);
        return XMLW3C.documentToString(domDocument);
    }

    /**
     * Get the scrollPane.
     * @return They JScrollPane instance.
     */
    public JSScrollPane getjScrollPaneOption() {
        return jScrollPaneOption;
    }
}
