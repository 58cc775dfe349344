/*
 * Edits a conductor alert display configuration as a Swing form and converts it to and from XML.
 * The constructor fills the choice widgets with fixed values. It then passes its argument to
 * XmlParse.parseDom to preset colours, thickness, severity, line count, sorting and grouping, and
 * to collect the source and position ids to tick. init then builds the grid. parseXML has to run
 * before init, because init ticks a check box only when its text is already in SelectedSources or
 * SelectedPositions. getXML reads the widgets back into a conductorAlerts document with
 * configuration, sources and positions children and returns it as a string.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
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
 * The panel is wrapped by its own jScrollPaneOption, which is built during field initialisation
 * and therefore before the constructor body sets its scroll bar policies.
 */
public class ViewConductorAlerts extends JPanel
{

    /**
     * Element and attribute names shared by parseXML and getXML, so renaming one here changes both
     * the format that is read and the format that is written.
     */
    public static final String CONDUCTOR_TRAIN_ALERTS = "conductorAlerts";
    public static final String CONDUCTOR_TRAIN_ALERTS_CONFIGURATION = "configuration";
    public static final String CONDUCTOR_TRAIN_ALERTS_SOURCES = "sources";
    public static final String CONDUCTOR_TRAIN_ALERTS_SOURCE = "source";
    public static final String CONDUCTOR_TRAIN_POSITIONS = "positions";
    public static final String CONDUCTOR_TRAIN_POSITION = "position";
    public static final String CONDUCTOR_TRAIN_ALERTS_FIELD_ID = "id";
    public static final String CONDUCTOR_TRAIN_ALERTS_SORT = "alertSorting";
    public static final String CONDUCTOR_TRAIN_GROUP_BY = "groupBy";
    public static final String CONDUCTOR_TRAIN_LINE_NUMBER = "lineNumber";
    public static final String CONDUCTOR_TRAIN_ALERTS_BACKGROUND = "background";
    public static final String CONDUCTOR_TRAIN_ALERTS_FOREGROUND = "foreground";
    public static final String CONDUCTOR_TRAIN_ALERTS_THICKNESS = "borderThickness";
    public static final String CONDUCTOR_TRAIN_ALERTS_BORDERCOLOR = "borderColor";

    /**
     * Value of the severity attribute name and also the first groupBy choice; source likewise
     * doubles as a groupBy choice and as the source element name.
     */
    public static final String CONDUCTOR_TRAIN_ALERTS_SEVERITY = "severity";
    /**
     * Only an exact asc value selects ascending sorting when parsing; any other alertSorting value
     * falls through to descending.
     */
    public static final String CONDUCTOR_TRAIN_ALERTS_SORT_ASC = "asc";
    public static final String CONDUCTOR_TRAIN_ALERTS_SORT_DESC = "desc";

    public final ViewColor viewColorBackground = new ViewColor(null);
    public final ViewColor viewColorForeground = new ViewColor(null);
    public final ViewColor viewColorBorderColor = new ViewColor(null);
    public final JComboBox<String> m_jComboThickness = new JComboBox<>();

    public final JTextInteger m_JTextFieldlineNumber = new JTextInteger(10);

    public final JComboBox<String> m_jComboLevelError = new JComboBox<>();
    public final JComboBox<String> m_jComboGroupBy = new JComboBox<>();
    public final JSRadioButton m_jRadioDisplaySortingAsc = new JSRadioButton("WORKFLOW_SUBTITLE_ALERT_SORTING_ASC", true);
    public final JSRadioButton m_jRadioDisplaySortingDsc = new JSRadioButton("WORKFLOW_SUBTITLE_ALERT_SORTING_DSC");

    public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);

    /**
     * The check boxes and the ids read from XML are kept apart: the string lists are filled by
     * parseXML and only consulted in init, while getXML reads the boxes, so an id with no matching
     * box text is read but never written back.
     */
    public final List<JSCheckBox> m_jCheckSources = new ArrayList<>();
    public final List<String> SelectedSources = new ArrayList<>();

    public final List<JSCheckBox> m_jCheckPositions = new ArrayList<>();
    public final List<String> SelectedPositions = new ArrayList<>();

    public ViewConductorAlerts(final String sXmlExternalId)
    {

        jScrollPaneOption.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPaneOption.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Severity choices run from -1 to 6, eight items; the first one added becomes the default
        // selection, so a configuration without a severity attribute saves -1.
        for (int iCount = -1; iCount < 7; iCount++)
        {
            m_jComboLevelError.addItem(String.valueOf(iCount));
        }

        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_jRadioDisplaySortingAsc);
        buttonGroup.add(m_jRadioDisplaySortingDsc);

        // Group-by choices; with no groupBy attribute the combo keeps its first item and getXML
        // writes severity.
        m_jComboGroupBy.addItem(CONDUCTOR_TRAIN_ALERTS_SEVERITY);
        m_jComboGroupBy.addItem(CONDUCTOR_TRAIN_ALERTS_SOURCE);
        m_jComboGroupBy.addItem("none");

        viewColorBackground.setText(CONDUCTOR_TRAIN_ALERTS_BACKGROUND);
        viewColorForeground.setText(CONDUCTOR_TRAIN_ALERTS_FOREGROUND);

        // Thickness choices run from 1 to 9 and default to 1. A thickness or severity value in the
        // XML outside these lists leaves the selection unchanged, as setSelectedItem does on a
        // non-editable combo.
        for (int iCount = 1; iCount < 10; iCount++)
        {
            m_jComboThickness.addItem(String.valueOf(iCount));
        }

        // Positions -3 to 3; the box text is the id matched against and written to position
        // elements.
        m_jCheckPositions.add(new JSCheckBox("-3"));
        m_jCheckPositions.add(new JSCheckBox("-2"));
        m_jCheckPositions.add(new JSCheckBox("-1"));
        m_jCheckPositions.add(new JSCheckBox("0"));
        m_jCheckPositions.add(new JSCheckBox("1"));
        m_jCheckPositions.add(new JSCheckBox("2"));
        m_jCheckPositions.add(new JSCheckBox("3"));

        // Source ids are fixed here; nine boxes make the source block in init span two grid rows,
        // six on the first and three on the second.
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.04H00"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.06H00"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.08H00"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.11H00"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.14H00"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.18H00"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.18H30"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.19H00"));
        m_jCheckSources.add(new JSCheckBox("JOURNAL_TV5.JTA"));

        // All three parseDom calls run before any widget is touched, so a failure in any of them
        // leaves every control at its default; the error is logged and init still builds the form.
        try
        {
            parseXML(sXmlExternalId);
        }
        catch (JDOMException | IOException e)
        {
            AppLogger.getLogger().error("NAS : ", e);
        }

        init();

    }

    private void parseXML(final String sXmlExternalId) throws JDOMException, IOException
    {

        // A null or empty argument skips parsing, leaving the defaults in place and both selection
        // lists empty.
        if (sXmlExternalId == null || sXmlExternalId.isEmpty())
        {
            return;
        }

        final List<DataXml> dataXmlConfigurations = XmlParse.parseDom(sXmlExternalId, CONDUCTOR_TRAIN_ALERTS_CONFIGURATION);

        final List<DataXml> dataXmlSources = XmlParse.parseDom(sXmlExternalId, CONDUCTOR_TRAIN_ALERTS_SOURCE);
        final List<DataXml> dataXmlPositions = XmlParse.parseDom(sXmlExternalId, CONDUCTOR_TRAIN_POSITION);

        // Each configuration element is applied in turn and only the attributes it has overwrite a
        // control, so with several elements the last one that sets an attribute wins.
        for (final DataXml data : dataXmlConfigurations)
        {
            final Map<String, String> attributes = data.m_hashtableAttribute;
            if (attributes.containsKey(CONDUCTOR_TRAIN_ALERTS_BACKGROUND))
            {
                viewColorBackground.setM_sColor(attributes.get(CONDUCTOR_TRAIN_ALERTS_BACKGROUND));
            }
            if (attributes.containsKey(CONDUCTOR_TRAIN_ALERTS_FOREGROUND))
            {
                viewColorForeground.setM_sColor(attributes.get(CONDUCTOR_TRAIN_ALERTS_FOREGROUND));
            }
            if (attributes.containsKey(CONDUCTOR_TRAIN_ALERTS_THICKNESS))
            {
                m_jComboThickness.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_ALERTS_THICKNESS));
            }
            if (attributes.containsKey(CONDUCTOR_TRAIN_ALERTS_BORDERCOLOR))
            {
                viewColorBorderColor.setM_sColor(attributes.get(CONDUCTOR_TRAIN_ALERTS_BORDERCOLOR));
            }
            if (attributes.containsKey(CONDUCTOR_TRAIN_ALERTS_SEVERITY))
            {
                m_jComboLevelError.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_ALERTS_SEVERITY));
            }
            if (attributes.containsKey(CONDUCTOR_TRAIN_LINE_NUMBER))
            {
                m_JTextFieldlineNumber.setText(attributes.get(CONDUCTOR_TRAIN_LINE_NUMBER));
            }
            if (attributes.containsKey(CONDUCTOR_TRAIN_ALERTS_SORT))
            {
                if (CONDUCTOR_TRAIN_ALERTS_SORT_ASC.equals(attributes.get(CONDUCTOR_TRAIN_ALERTS_SORT)))
                {
                    m_jRadioDisplaySortingAsc.setSelected(true);
                }
                else
                {
                    m_jRadioDisplaySortingDsc.setSelected(true);
                }
            }
            if (attributes.containsKey(CONDUCTOR_TRAIN_GROUP_BY))
            {
                m_jComboGroupBy.setSelectedItem(attributes.get(CONDUCTOR_TRAIN_GROUP_BY));
            }
        }

        // Ids are appended without checking for duplicates; init only calls contains, so repeats
        // are harmless.
        for (final DataXml dataXml : dataXmlSources)
        {
            if (dataXml.m_hashtableAttribute.containsKey(CONDUCTOR_TRAIN_ALERTS_FIELD_ID))
            {
                SelectedSources.add(dataXml.m_hashtableAttribute.get(CONDUCTOR_TRAIN_ALERTS_FIELD_ID));
            }
        }

        for (final DataXml dataXml : dataXmlPositions)
        {
            if (dataXml.m_hashtableAttribute.containsKey(CONDUCTOR_TRAIN_ALERTS_FIELD_ID))
            {
                SelectedPositions.add(dataXml.m_hashtableAttribute.get(CONDUCTOR_TRAIN_ALERTS_FIELD_ID));
            }
        }
    }

    public void init()
    {

        // removeAll lets init be called again to rebuild the grid, for example after the source or
        // position lists change size.
        removeAll();
        int iline = 0;
        int icount = 0;

        // The row count is 26 plus one row per box, which is 42 with nine sources and seven
        // positions. This leaves spare rows beyond the last one used.
        final double[] dRowTab = new double[26 + m_jCheckSources.size() + m_jCheckPositions.size()];
        final double[] dColumnTab = new double[16];

        // Odd rows are 1-pixel spacers, even rows take their preferred height
        for (int iCount = 0; iCount < dRowTab.length; iCount++)
        {
            if (iCount % 2 != 0)
            {
                dRowTab[iCount] = 1;
            }
            else
            {
                dRowTab[iCount] = -2;
            }
        }

        // Column 0 holds the legends at 250 pixels, odd columns are 2-pixel gaps, and even columns
        // from 2 to 14 are 150 pixels wide for controls.
        for (int iCount = 0; iCount < dColumnTab.length; iCount++)
        {
            if (iCount == 0)
            {
                dColumnTab[iCount] = 250;
            }
            else if (iCount % 2 != 0)
            {
                dColumnTab[iCount] = 2;
            }
            else
            {
                dColumnTab[iCount] = 150;
            }
        }

        final double[][] sizeJPanelTextIcon = {dColumnTab, dRowTab};

        setLayout(new TableLayout(sizeJPanelTextIcon));

        // Each legend and control pair takes an even row and steps iline by 2 to skip the spacer
        // row, so the eight pairs use rows 0 to 14 and the sources legend lands on row 16.
        this.add(new JSLLegend("CONDUCTOR_TRAIN_BG"), "0," + iline);
        this.add(viewColorBackground, "2," + iline);
        iline += 2;

        this.add(new JSLLegend("CONDUCTOR_TRAIN_FG"), "0," + iline);
        this.add(viewColorForeground, "2," + iline);
        iline += 2;

        this.add(new JSLLegend("CONDUCTOR_TRAIN_THICKNESS"), "0," + iline);
        this.add(m_jComboThickness, "2," + iline);
        iline += 2;

        this.add(new JSLLegend("CONDUCTOR_TRAIN_THICKNESS_COLOR"), "0," + iline);
        this.add(viewColorBorderColor, "2," + iline);
        iline += 2;

        this.add(new JSLLegend("CONDUCTOR_TRAIN_ALERT_LINE_NUMBER"), "0," + iline);
        this.add(m_JTextFieldlineNumber, "2," + iline);
        iline += 2;

        this.add(new JSLLegend("CONDUCTOR_TRAIN_ALERT_SORTING"), "0," + iline);
        this.add(m_jRadioDisplaySortingAsc, "2," + iline);
        this.add(m_jRadioDisplaySortingDsc, "4," + iline);
        iline += 2;

        this.add(new JSLLegend("CONDUCTOR_TRAIN_ALERT_GROUP_BY"), "0," + iline);
        this.add(m_jComboGroupBy, "2," + iline);
        iline += 2;

        this.add(new JSLLegend("CONDUCTOR_TRAIN_SEVERITY"), "0," + iline);
        this.add(m_jComboLevelError, "2," + iline);
        iline += 2;

        // Source boxes start one content row below their legend, at row 18.
        this.add(new JSLLegend("CONDUCTOR_TRAIN_SOURCES"), "0," + iline);
        iline += 2;
        icount = 2;
        for (final JSCheckBox jCheckSources : m_jCheckSources)
        {
            if (SelectedSources.contains(jCheckSources.getText()))
            {
                jCheckSources.setSelected(true);
            }
            this.add(jCheckSources, icount + "," + iline);

            icount += 2;
            // Boxes fill even columns 2 to 12, six per row; reaching 14 wraps to column 2 on the
            // next content row. With nine sources, six go on row 18 and three on row 20.
            if (icount == 14)
            {
                icount = 2;
                iline += 2;
            }

        }
        // Two steps move past the last partly filled source row and leave one empty content row,
        // which puts the positions legend on row 24.
        iline += 2;
        iline += 2;

        // Unlike sources, position boxes share the legend's row: six go on row 24 and the seventh
        // at column 2 of row 26.
        this.add(new JSLLegend("CONDUCTOR_TRAIN_POSITIONS"), "0," + iline);
        icount = 2;
        for (final JSCheckBox m_jCheckBoxPosition : m_jCheckPositions)
        {
            if (SelectedPositions.contains(m_jCheckBoxPosition.getText()))
            {
                m_jCheckBoxPosition.setSelected(true);
            }
            this.add(m_jCheckBoxPosition, icount + "," + iline);
            icount += 2;
            if (icount == 14)
            {
                icount = 2;
                iline += 2;
            }
        }

        // Validating the panel and then its scroll pane makes the rebuilt grid take effect and
        // updates the scrollable size.
        this.setOpaque(false);
        this.repaint();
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
        catch (final ParserConfigurationException e)
        {
            AppLogger.getLogger().error("NAS : ", e);
        }

        // Without a builder nothing can be produced, so an empty string is returned instead of a
        // partial document.
        if (constructeur == null)
        {
            return "";
        }
        final Document domDocument = constructeur.newDocument();

        final Element elementRoot = domDocument.createElement(CONDUCTOR_TRAIN_ALERTS);
        domDocument.appendChild(elementRoot);

        Element elementConfiguration = domDocument.createElement(CONDUCTOR_TRAIN_ALERTS_CONFIGURATION);

        elementConfiguration.setAttribute(CONDUCTOR_TRAIN_ALERTS_BACKGROUND, viewColorBackground.getM_sColor());
        elementConfiguration.setAttribute(CONDUCTOR_TRAIN_ALERTS_FOREGROUND, viewColorForeground.getM_sColor());
        // getSelectedItem is non-null as long as the combos keep the items added in the
        // constructor, which select their first item by default; the colour getters and the line
        // number text are written as they are.
        elementConfiguration.setAttribute(CONDUCTOR_TRAIN_ALERTS_THICKNESS, m_jComboThickness.getSelectedItem().toString());
        elementConfiguration.setAttribute(CONDUCTOR_TRAIN_ALERTS_BORDERCOLOR, viewColorBorderColor.getM_sColor());
        elementConfiguration.setAttribute(CONDUCTOR_TRAIN_ALERTS_SEVERITY, m_jComboLevelError.getSelectedItem().toString());
        elementConfiguration.setAttribute(CONDUCTOR_TRAIN_GROUP_BY, m_jComboGroupBy.getSelectedItem().toString());
        elementConfiguration.setAttribute(CONDUCTOR_TRAIN_LINE_NUMBER, m_JTextFieldlineNumber.getText());

        // If neither radio button is selected, the alertSorting attribute is left out; the
        // ButtonGroup allows at most one to be selected.
        if (m_jRadioDisplaySortingAsc.isSelected())
        {
            elementConfiguration.setAttribute(CONDUCTOR_TRAIN_ALERTS_SORT, CONDUCTOR_TRAIN_ALERTS_SORT_ASC);
        }
        else if (m_jRadioDisplaySortingDsc.isSelected())
        {
            elementConfiguration.setAttribute(CONDUCTOR_TRAIN_ALERTS_SORT, CONDUCTOR_TRAIN_ALERTS_SORT_DESC);
        }

        // The sources and positions elements are always written, even when empty; a child is added
        // only for each ticked box, in list order.
        Element elementSources = domDocument.createElement(CONDUCTOR_TRAIN_ALERTS_SOURCES);

        for (final JSCheckBox jCheckSources : m_jCheckSources)
        {
            if (jCheckSources.isSelected())
            {
                final Element elementSource = domDocument.createElement(CONDUCTOR_TRAIN_ALERTS_SOURCE);
                elementSource.setAttribute(CONDUCTOR_TRAIN_ALERTS_FIELD_ID, jCheckSources.getText());
                elementSources.appendChild(elementSource);
            }
        }

        Element elementPositions = domDocument.createElement(CONDUCTOR_TRAIN_POSITIONS);

        for (final JSCheckBox jCheckPosition : m_jCheckPositions)
        {
            if (jCheckPosition.isSelected())
            {
                final Element elementPosition = domDocument.createElement(CONDUCTOR_TRAIN_POSITION);
                elementPosition.setAttribute(CONDUCTOR_TRAIN_ALERTS_FIELD_ID, jCheckPosition.getText());
                elementPositions.appendChild(elementPosition);
            }
        }

        // Children are attached in the order configuration, sources, positions, which fixes their
        // order in the output.
        elementRoot.appendChild(elementConfiguration);
        elementRoot.appendChild(elementSources);
        elementRoot.appendChild(elementPositions);

        // Serialisation of the finished DOM is left to XMLW3C.documentToString.
        return XMLW3C.documentToString(domDocument);

    }

    /**
     * Returns the scroll pane that wraps this panel; init also revalidates it after rebuilding the
     * grid.
     */
    public JSScrollPane getjScrollPaneOption()
    {
        return jScrollPaneOption;
    }
}
