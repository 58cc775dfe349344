/*
 * Edits a saved filter for rectangles of monitoring elements and converts it to and from an XML
 * string. The constructor fills the status checkboxes and combos with defaults and lets parseXML
 * overwrite them and pick the selected elements. It then calls initListHostGroup to build the two
 * element lists, and init to lay out the whole panel. This order is required because
 * initListHostGroup drops elements that parseXML selected, and init places the panel that
 * initListHostGroup creates. Double-clicks in either list move one element across, keeping each
 * element list and its name list at the same indices, and getXML writes the widgets back into the
 * same tags parseXML reads.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Panel holding the filter widgets; it is also the view of jScrollPaneOption, so callers show it
 * through getjScrollPaneOption.
 */
public class ViewFilteredRect extends JPanel {

    /**
     * JList views of the available and selected names; initListHostGroup recreates both, and the
     * click handlers use their selected index directly as an index into the matching element and
     * name lists.
     */
    public JList m_jListHostGroupe;
    public JList m_jListHostGroupeSelected;

    public final JSScrollPane m_jScrollHostGroupe = new JSScrollPane();
    public final JSScrollPane m_jScrollHostGroupeSelected = new JSScrollPane();

    /**
     * Names shown in the two JLists, kept index-for-index with m_arrayHostGroupe and
     * m_arrayHostGroupeSelected; any edit to one list must be mirrored in the other at the same
     * index.
     */
    public List<String> m_arrayListHostGroupe;
    public List<String> m_arrayListHostGroupeSelected;

    /**
     * Elements not yet chosen and elements chosen for the filter; getXML writes the object id of
     * each chosen element as a uid.
     */
    public List<MonitoringElement> m_arrayHostGroupe;
    public List<MonitoringElement> m_arrayHostGroupeSelected;

    // Parametre xml
    public static final String FILTERED_RECT = "filteredRect";
    /**
     * Tag and attribute names shared by getXML and parseXML; renaming one changes the stored
     * format, and XML written with the old name is then no longer read back.
     */
    public static final String FILTERED_RECT_FILTER = "filter";
    public static final String FILTERED_RECT_COMPONENTS = "uids";
    public static final String FILTERED_RECT_COMPONENT = "uid";
    public static final String FILTERED_RECT_FILTER_HOSTS_STATUS = "host_status";
    public static final String FILTERED_RECT_FILTER_SERVICES_STATUS = "service_status";
    public static final String FILTERED_STATUS = "status";
    public static final String FILTERED_RECT_FILTER_TIME = "time";
    public static final String FILTERED_RECT_DISPLAY_ONLY_HOST = "display_only_host";
    public static final String FILTERED_RECT_DISPLAY_CAPACITY = "capacity";
    public static final String FILTERED_DURATION_OPERATEUR = "time_operation";
    public static final String FILTERED_ORDER_TIME = "time_order";

    // Filtre only to display host / servicesStatus
    public final JSRadioButton m_jRadioYesDisplayOnlyHost = new JSRadioButton("LABEL_YES", true);
    /**
     * Both radios join one ButtonGroup in the constructor, so selecting either deselects the
     * other; yes starts selected.
     */
    public final JSRadioButton m_jRadioNoDisplayOnlyHost = new JSRadioButton("LABEL_NO");

    // Filtre sur la duree du probleme et l'ordre des dates
    public final JComboBox<CItemString> m_jComboTimeDurationOperation = new JComboBox<CItemString>();
    /**
     * m_jComboTime holds the date order, m_jComboTimeDuration a duration in seconds and
     * m_jComboTimeDurationOperation the comparison applied to it; all three are read and set
     * through CBoxItemString.
     */
    public final JComboBox<CItemString> m_jComboTime = new JComboBox<CItemString>();
    public final JComboBox<CItemString> m_jComboTimeDuration = new JComboBox<CItemString>();

    /**
     * Written as the capacity attribute and reset from it by parseXML; its text goes into the XML
     * unchanged.
     */
    public final JTextInteger m_JTextFieldNbMaxToDispplay = new JTextInteger(15);

    /**
     * Checkbox lists in display order; init places them seven to a row, and the constructor sets
     * their initial ticks.
     */
    public final List<JSCheckBox> m_jCheckHostsStatus = new ArrayList<>();
    public final List<JSCheckBox> m_jCheckServicesStatus = new ArrayList<>();

    // Status
    public static final String VALUE_TRUE = "true";

    /**
     * Status values passed to the checkboxes; parseXML compares stored values with each box's
     * getText() and getXML stores that same text, so whatever getText() returns is the stored
     * form.
     */
    public static final String STATUS_OK = "OK";
    public static final String STATUS_UP = "UP";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_DOWN = "DOWN";
    public static final String STATUS_CRITICAL = "CRITICAL";
    public static final String STATUS_UNKNOWN = "UNKNOWN";
    public static final String STATUS_WARNING = "WARNING";
    public static final String STATUS_DOWNTIME = "DOWNTIME";
    public static final String STATUS_UNREACHABLE = "UNREACHABLE";
    public static final String STATUS_SERVICE_PROBLEM = "WITH_SERVICE_PROBLEM";
    public static final String STATUS_ACK = "ACKNOWLEDGED";

    /**
     * Scroll pane built during field initialisation with this panel as its view, before the
     * constructor body runs.
     */
    public final JSScrollPane jScrollPaneOption = new JSScrollPane(this);

    /**
     * Panel with the two element lists; it is created by initListHostGroup and placed by init, so
     * it is null until initListHostGroup runs.
     */
    public JPanel jPanelObject;

    /**
     * Constructeur
     *
     * @param hostGroup
     */
    public ViewFilteredRect(final String sXmlExternalId, final List<MonitoringElement> hostGroup) {
        // Copied so that moving elements between lists never changes the caller's list.
        this.m_arrayHostGroupe = new ArrayList<>(hostGroup);

        // Defaults used when no XML is given: CRITICAL and WARNING ticked for services, DOWN and
        // WITH_SERVICE_PROBLEM for hosts; parseXML clears them all when XML is given.
        this.m_jCheckServicesStatus.add(new JSCheckBox(STATUS_OK));
        this.m_jCheckServicesStatus.add(new JSCheckBox(STATUS_CRITICAL, true));
        this.m_jCheckServicesStatus.add(new JSCheckBox(STATUS_WARNING, true));
        this.m_jCheckServicesStatus.add(new JSCheckBox(STATUS_DOWNTIME));
        this.m_jCheckServicesStatus.add(new JSCheckBox(STATUS_UNKNOWN));
        this.m_jCheckServicesStatus.add(new JSCheckBox(STATUS_PENDING));
        this.m_jCheckServicesStatus.add(new JSCheckBox(STATUS_ACK));

        // Comparison codes stored in the time_operation attribute; the second argument is the
        // label shown.
        this.m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("eq", "\u00e9gale"));
        this.m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("gt", "plus grand que"));
        this.m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("lt", "plus petit que"));
        this.m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("ge", "plus grand ou \u00e9gale \u00e0"));
        this.m_jComboTimeDurationOperation.addItem(CBoxItemString.comboItem("le", "plus petit ou \u00e9gale \u00e0"));

        // Sort order codes stored in the time_order attribute.
        this.m_jComboTime.addItem(CBoxItemString.comboItem("ASC", "WORKFLOW_SUBTITLE_ALERT_SORTING_ASC"));
        this.m_jComboTime.addItem(CBoxItemString.comboItem("DECS", "WORKFLOW_SUBTITLE_ALERT_SORTING_DSC"));

        // Durations in seconds stored in the time attribute, e.g. 10800 = 3 × 3600 for the 3-hour
        // entry; the legend in init says 0 takes every problem.
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(0, "0 secondes"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(900, "15 minutes"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(1800, "30 minutes"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(2700, "45 minutes"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(10800, "3 heures"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(21600, "6 heures"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(43200, "12 heures"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(86400, "24 heures"));
        this.m_jComboTimeDuration.addItem(CBoxItemString.comboItem(172800, "48 heures"));

        this.m_jCheckHostsStatus.add(new JSCheckBox(STATUS_UP));
        this.m_jCheckHostsStatus.add(new JSCheckBox(STATUS_DOWN, true));
        this.m_jCheckHostsStatus.add(new JSCheckBox(STATUS_DOWNTIME));
        this.m_jCheckHostsStatus.add(new JSCheckBox(STATUS_UNREACHABLE));
        this.m_jCheckHostsStatus.add(new JSCheckBox(STATUS_PENDING));
        this.m_jCheckHostsStatus.add(new JSCheckBox(STATUS_SERVICE_PROBLEM, true));
        this.m_jCheckHostsStatus.add(new JSCheckBox(STATUS_ACK));

        // Makes the radios exclusive, which parseXML relies on when it selects just one of them.
        ButtonGroup jButtonGroupLayer = new ButtonGroup();
        jButtonGroupLayer.add(this.m_jRadioYesDisplayOnlyHost);
        jButtonGroupLayer.add(this.m_jRadioNoDisplayOnlyHost);

        // Must exist before parseXML, which appends the elements named by uid tags.
        this.m_arrayHostGroupeSelected = new ArrayList<>();

        // A parse failure is logged and construction continues with whatever state parseXML
        // reached, which may already have every checkbox cleared.
        try {
            this.parseXML(sXmlExternalId);
        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        // Runs after parseXML so that elements already selected are removed from the available
        // list, and before init, which adds the jPanelObject built here.
        this.initListHostGroup();

        this.init();
    }

    /**
     * Rebuilds the whole layout; removeAll first lets it be called again without duplicating
     * components.
     */
    public void init() {
        this.removeAll();

        // TableLayout grid: odd indices are 2-pixel gaps, even rows use -2, which is
        // TableLayout.PREFERRED, and even columns are 200 pixels wide, so content sits in rows 0,
        // 2, ..., 24 and columns 0, 2, ..., 16.
        final double[] dRowTab = new double[26];
        final double[] dColumnTab = new double[18];

        for (int iCount = 0; iCount < dRowTab.length; iCount++)
            if (iCount % 2 != 0)
                dRowTab[iCount] = 2;
            else
                dRowTab[iCount] = -2;

        for (int iCount = 0; iCount < dColumnTab.length; iCount++)
            if (iCount % 2 != 0)
                dColumnTab[iCount] = 2;
            else
                dColumnTab[iCount] = 200;

        final double[][] sizeJPanel = {dColumnTab, dRowTab};
        this.setLayout(new TableLayout(sizeJPanel));

        // Row of the current line; advancing by 2 skips the gap row between content rows.
        int iline = 0;

        // Display only host ?
        this.add(new JSLLegend("Display only host"), "0," + iline);
        this.add(this.m_jRadioYesDisplayOnlyHost, "2," + iline);
        this.add(this.m_jRadioNoDisplayOnlyHost, "4," + iline);

        iline += 2;

        // Nombre de rectangle max
        this.add(new JSLLegend("Nombe de rectangle max"), "0," + iline);
        this.add(this.m_JTextFieldNbMaxToDispplay, "2," + iline);

        iline += 2;

        this.add(new JSLLegend("Trie des des dates par ordre"), "0," + iline);
        this.add(this.m_jComboTime, "2," + iline);

        iline += 2;

        this.add(new JSLLegend("Dur\u00e9e du probl\u00e8me (0 pour tous)"), "0," + iline);

        this.add(this.m_jComboTimeDurationOperation, "2," + iline);
        this.add(new JSLLegend("\u00e0"), "4," + iline);

        this.add(this.m_jComboTimeDuration, "6," + iline);

        iline += 2;

        // Two steps here leave row 8 as an empty preferred-size row, so the host legend lands on
        // row 10; icount is the next checkbox column and starts at 2 because column 0 holds the
        // legend.
        int icount = 2;
        iline += 2;
        this.add(new JSLLegend("Etat des host \u00e0 prendre en compte"), "0," + iline);
        for (int iCount = 0; iCount < this.m_jCheckHostsStatus.size(); iCount++) {
            this.add(this.m_jCheckHostsStatus.get(iCount), icount + "," + iline);

            icount += 2;

            // After column 14 the next column would be 16, so seven boxes fill a row and the next
            // box wraps to column 2 of the next row.
            if (icount == 16) {
                icount = 2;
                iline += 2;
            }
        }

        // icount is not reset, so service boxes continue from the host loop; with seven host boxes
        // the wrap already put icount back to 2 on row 12, so this legend and its boxes start a
        // fresh row and then wrap to row 14.
        this.add(new JSLLegend("Etat des services \u00e0 prendre en compte"), "0," + iline);
        for (int iCount = 0; iCount < this.m_jCheckServicesStatus.size(); iCount++) {
            this.add(this.m_jCheckServicesStatus.get(iCount), icount + "," + iline);

            icount += 2;

            if (icount == 16) {
                icount = 2;
                iline += 2;
            }
        }

        // Spans columns 0 through 12 on the row after the last wrap; jPanelObject must already be
        // built, which the constructor ensures by calling initListHostGroup first.
        this.add(this.jPanelObject, "0," + iline + ",12," + iline);

        this.setOpaque(false);

        // Repainting and validating this panel and its scroll pane makes the new components take
        // their layout after a rebuild.
        this.repaint();
        this.validate();

        this.getjScrollPaneOption().validate();
    }

    /**
     * Get the jScrollPaneOption.
     *
     * @return the jScrollPaneOption
     */
    public JSScrollPane getjScrollPaneOption() {
        return this.jScrollPaneOption;
    }

    /**
     * Methode qui permet de parser le xml.
     *
     * @param sXmlExternalId
     * @throws JDOMException
     * @throws IOException
     */
    private void parseXML(final String sXmlExternalId) throws JDOMException, IOException {
        // Null or empty input keeps the constructor defaults and the empty selection.
        if (sXmlExternalId == null || sXmlExternalId.isEmpty())
            return;

        // Clears all ticks first so only statuses listed in the XML end up ticked; a document
        // without status tags leaves every box unticked.
        for (int iCount = 0; iCount < this.m_jCheckHostsStatus.size(); iCount++)
            this.m_jCheckHostsStatus.get(iCount).setSelected(false);
        for (int iCount = 0; iCount < this.m_jCheckServicesStatus.size(); iCount++)
            this.m_jCheckServicesStatus.get(iCount).setSelected(false);

        // Each call passes the same string with a different tag name; the results supply that
        // tag's children, text values and attributes as used below.
        final List<DataXml> dataXml = XmlParse.parseDom(sXmlExternalId, FILTERED_RECT_FILTER);
        final List<DataXml> dataXml2 = XmlParse.parseDom(sXmlExternalId, FILTERED_RECT_COMPONENT);
        final List<DataXml> dataXml3 = XmlParse.parseDom(sXmlExternalId, FILTERED_RECT_FILTER_HOSTS_STATUS);
        final List<DataXml> dataXml4 = XmlParse.parseDom(sXmlExternalId, FILTERED_RECT_FILTER_SERVICES_STATUS);

        // A status child ticks each host box whose text equals its value, and unknown values tick
        // nothing; the service loop below works the same way on service_status.
        for (DataXml data : dataXml3)
            for (DataXml value : data.m_arrayListChildren)
                for (int iCount = 0; iCount < this.m_jCheckHostsStatus.size(); iCount++)
                    if (value.m_svalue.equals(this.m_jCheckHostsStatus.get(iCount).getText()))
                        this.m_jCheckHostsStatus.get(iCount).setSelected(true);

        for (DataXml data : dataXml4)
            for (DataXml value : data.m_arrayListChildren)
                for (int iCount = 0; iCount < this.m_jCheckServicesStatus.size(); iCount++)
                    if (value.m_svalue.equals(this.m_jCheckServicesStatus.get(iCount).getText()))
                        this.m_jCheckServicesStatus.get(iCount).setSelected(true);

        // Each attribute is applied only when present, so an absent one keeps the current widget
        // value; if several filter elements exist, the values of the last one win.
        for (DataXml data : dataXml) {
            final Map<String, String> attributes = data.m_hashtableAttribute;
            if (attributes.containsKey(FILTERED_RECT_DISPLAY_CAPACITY))
                this.m_JTextFieldNbMaxToDispplay.setText(attributes.get(FILTERED_RECT_DISPLAY_CAPACITY));

            if (attributes.containsKey(FILTERED_DURATION_OPERATEUR))
                CBoxItemString.searchAndSetItem(this.m_jComboTimeDurationOperation, attributes.get(FILTERED_DURATION_OPERATEUR));

            if (attributes.containsKey(FILTERED_ORDER_TIME))
                CBoxItemString.searchAndSetItem(this.m_jComboTime, attributes.get(FILTERED_ORDER_TIME));

            if (attributes.containsKey(FILTERED_RECT_FILTER_TIME))
                CBoxItemString.searchAndSetItem(this.m_jComboTimeDuration, attributes.get(FILTERED_RECT_FILTER_TIME));

            // Any value other than true, including a different case such as True, selects no.
            if (attributes.containsKey(FILTERED_RECT_DISPLAY_ONLY_HOST))
                if (attributes.get(FILTERED_RECT_DISPLAY_ONLY_HOST).equals(VALUE_TRUE))
                    this.m_jRadioYesDisplayOnlyHost.setSelected(true);
                else
                    this.m_jRadioNoDisplayOnlyHost.setSelected(true);
        }

        // Selects elements whose object id equals a uid text and ignores ids with no matching
        // element; matches are appended in uid order.
        for (DataXml data : dataXml2)
            for (MonitoringElement hostgroup : this.m_arrayHostGroupe)
                if (data.m_svalue.equals(hostgroup.getM_sObjectId()))
                    this.m_arrayHostGroupeSelected.add(hostgroup);
    }

    /**
     * Methode qui genere le xml
     *
     * @return le xml, ou une chaine vide si le document ne peut pas etre cree
     */
    public String getXML() {
        // Builds a DOM of the form filteredRect > filter (attributes time, display_only_host,
        // capacity, time_operation and time_order, with host_status and service_status children)
        // followed by uids, then serialises it with XMLW3C.
        final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
        DocumentBuilder constructeur = null;
        try {
            constructeur = fabrique.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        // Without a builder nothing can be produced, so the empty string is returned; parseXML
        // treats an empty string as no settings.
        if (constructeur == null)
            return "";

        final Document domDocument = constructeur.newDocument();
        final Element elementRoot = domDocument.createElement(FILTERED_RECT);
        domDocument.appendChild(elementRoot);

        final Element elementFilters = domDocument.createElement(FILTERED_RECT_FILTER);
        elementFilters.setAttribute(FILTERED_RECT_FILTER_TIME, CBoxItemString.getStringSelected(this.m_jComboTimeDuration));
        elementFilters.setAttribute(FILTERED_RECT_DISPLAY_ONLY_HOST, String.valueOf(this.m_jRadioYesDisplayOnlyHost.isSelected()));
        elementFilters.setAttribute(FILTERED_RECT_DISPLAY_CAPACITY, this.m_JTextFieldNbMaxToDispplay.getText());
        elementFilters.setAttribute(FILTERED_DURATION_OPERATEUR, CBoxItemString.getStringSelected(this.m_jComboTimeDurationOperation));
        elementFilters.setAttribute(FILTERED_ORDER_TIME, CBoxItemString.getStringSelected(this.m_jComboTime));

        Element element;
        final Element elementHostsStatus = domDocument.createElement(FILTERED_RECT_FILTER_HOSTS_STATUS);
        // Writes one status element per ticked box, holding the box's text, in list order rather
        // than click order.
        for (int iCount = 0; iCount < this.m_jCheckHostsStatus.size(); iCount++)
            if (this.m_jCheckHostsStatus.get(iCount).isSelected()) {
                element = domDocument.createElement(FILTERED_STATUS);
                element.setTextContent(this.m_jCheckHostsStatus.get(iCount).getText());
                elementHostsStatus.appendChild(element);
            }
        // The status groups are appended even when they are empty.
        elementFilters.appendChild(elementHostsStatus);

        final Element elementServicesStatus = domDocument.createElement(FILTERED_RECT_FILTER_SERVICES_STATUS);
        for (int iCount = 0; iCount < this.m_jCheckServicesStatus.size(); iCount++)
            if (this.m_jCheckServicesStatus.get(iCount).isSelected()) {
                element = domDocument.createElement(FILTERED_STATUS);
                element.setTextContent(this.m_jCheckServicesStatus.get(iCount).getText());
                elementServicesStatus.appendChild(element);
            }
        elementFilters.appendChild(elementServicesStatus);

        final Element elementComponents = domDocument.createElement(FILTERED_RECT_COMPONENTS);
        // uid order follows m_arrayHostGroupeSelected, which keeps the order in which elements
        // were selected.
        for (MonitoringElement hostgroup : this.m_arrayHostGroupeSelected) {
            element = domDocument.createElement(FILTERED_RECT_COMPONENT);
            element.setTextContent(hostgroup.getM_sObjectId());
            elementComponents.appendChild(element);
        }

        elementRoot.appendChild(elementFilters);
        elementRoot.appendChild(elementComponents);

        return XMLW3C.documentToString(domDocument);
    }

    /**
     * Rebuilds the name lists, both JLists and jPanelObject from the two element lists; any
     * available element whose object id equals a selected one is dropped, e.g. available A, B, C
     * with ids a, b, c and selected id b leaves A, C in that order.
     */
    public void initListHostGroup() {
        this.m_arrayListHostGroupe = new ArrayList<>();
        this.m_arrayListHostGroupeSelected = new ArrayList<>();

        // Matches are collected first and removed after the loop, because removing from
        // m_arrayHostGroupe while iterating over it would throw ConcurrentModificationException.
        final List<MonitoringElement> keydelete = new ArrayList<>();
        for (MonitoringElement hostgroup : this.m_arrayHostGroupe)
            for (MonitoringElement hostgroupSelected : this.m_arrayHostGroupeSelected)
                if (hostgroup.getM_sObjectId().equals(hostgroupSelected.getM_sObjectId()))
                    keydelete.add(hostgroup);

        for (MonitoringElement hostgroup : keydelete)
            this.m_arrayHostGroupe.remove(hostgroup);

        // Names are added in element order, so JList index i names element i in each pair.
        for (MonitoringElement hostgroup : this.m_arrayHostGroupe)
            this.m_arrayListHostGroupe.add(hostgroup.getM_sObjectName());

        for (MonitoringElement hostgroup : this.m_arrayHostGroupeSelected)
            this.m_arrayListHostGroupeSelected.add(hostgroup.getM_sObjectName());

        // JLists built from array copies of the names; the click handlers later replace their data
        // with setListData.
        this.m_jListHostGroupe = new JList(this.m_arrayListHostGroupe.toArray());
        this.m_jListHostGroupe.addMouseListener(new ClickEventListHostGroupeBdd());

        this.m_jListHostGroupeSelected = new JList(this.m_arrayListHostGroupeSelected.toArray());
        this.m_jListHostGroupeSelected.addMouseListener(new ClickEventListHostGroupeSelected());

        // Fill list scroll panes
        this.m_jScrollHostGroupe.getViewport().removeAll();
        // The viewport is emptied first so repeated calls show only the new list.
        this.m_jScrollHostGroupe.getViewport().add(this.m_jListHostGroupe);

        this.m_jScrollHostGroupeSelected.getViewport().removeAll();
        this.m_jScrollHostGroupeSelected.getViewport().add(this.m_jListHostGroupeSelected);

        // Three 300-pixel columns and two 300-pixel rows between 2-pixel gaps; only the first list
        // row is used, with the legend spanning columns 1 to 3 above the two lists.
        double[][] sizeListPanel = {{2, 300, 2, 300, 2, 300, 2}, {2, TableLayout.PREFERRED, 2, 300, 2, TableLayout.PREFERRED, 2, 300, 2}};
        // A new panel is made on each call, so init has to run again afterwards to show it.
        this.jPanelObject = new JPanel(new TableLayout(sizeListPanel));
        this.jPanelObject.add(new JSLLegend("LABEL_GROUP_LIST_OBJECT"), "1,1,3,1");
        this.jPanelObject.add(this.m_jScrollHostGroupe, "1,3");
        this.jPanelObject.add(this.m_jScrollHostGroupeSelected, "3,3");
    }

    /**
     * Gestion du click sur la liste de host group
     */
    public class ClickEventListHostGroupeBdd implements MouseListener {
        /**
         * A double-click with exactly one selected row moves that element from the available list
         * to the end of the selected one, and the length check makes the loop run once; e.g.
         * available names a, b, c and a double-click on b leave a, c and append b to the selected
         * names.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1)
                if (1 == ViewFilteredRect.this.m_jListHostGroupe.getSelectedIndices().length) {
                    for (int index : ViewFilteredRect.this.m_jListHostGroupe.getSelectedIndices()) {
                        ViewFilteredRect.this.m_arrayHostGroupeSelected.add(ViewFilteredRect.this.m_arrayHostGroupe.get(index));
                        // index is an int, so List.remove(int) removes by position; the element
                        // and name lists drop the same index to stay aligned.
                        ViewFilteredRect.this.m_arrayHostGroupe.remove(index);
                        // The name appended is that of the element appended two lines above,
                        // keeping the selected pair aligned.
                        ViewFilteredRect.this.m_arrayListHostGroupeSelected.add(ViewFilteredRect.this.m_arrayHostGroupeSelected.get(ViewFilteredRect.this.m_arrayHostGroupeSelected.size() - 1).getM_sObjectName());
                        ViewFilteredRect.this.m_arrayListHostGroupe.remove(index);

                        ViewFilteredRect.this.m_jListHostGroupe.removeAll();
                        // setListData replaces each list's whole model with a fresh array of the
                        // names.
                        ViewFilteredRect.this.m_jListHostGroupe.setListData(ViewFilteredRect.this.m_arrayListHostGroupe.toArray());

                        ViewFilteredRect.this.m_jListHostGroupeSelected.removeAll();
                        ViewFilteredRect.this.m_jListHostGroupeSelected.setListData(ViewFilteredRect.this.m_arrayListHostGroupeSelected.toArray());
                    }
                }
        }

        /**
         * MouseListener requires these callbacks; only clicks are handled.
         */
        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    /**
     * Gestion du click sur la liste de host group selectionnes
     */
    public class ClickEventListHostGroupeSelected implements MouseListener {
        /**
         * Mirrors the other handler: the element goes to the end of the available list, not back
         * to its former position.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1)
                if (1 == ViewFilteredRect.this.m_jListHostGroupeSelected.getSelectedIndices().length) {
                    for (int index : ViewFilteredRect.this.m_jListHostGroupeSelected.getSelectedIndices()) {
                        ViewFilteredRect.this.m_arrayHostGroupe.add(ViewFilteredRect.this.m_arrayHostGroupeSelected.get(index));
                        ViewFilteredRect.this.m_arrayHostGroupeSelected.remove(index);

                        // Appends the name of the element just added to the available list, so
                        // both available lists grow at the same index.
                        ViewFilteredRect.this.m_arrayListHostGroupe.add(ViewFilteredRect.this.m_arrayHostGroupe.get(ViewFilteredRect.this.m_arrayHostGroupe.size() - 1).getM_sObjectName());
                        // Removes by position with the same index as the element above, keeping
                        // the selected pair aligned.
                        ViewFilteredRect.this.m_arrayListHostGroupeSelected.remove(index);

                        ViewFilteredRect.this.m_jListHostGroupe.removeAll();
                        ViewFilteredRect.this.m_jListHostGroupe.setListData(ViewFilteredRect.this.m_arrayListHostGroupe.toArray());

                        ViewFilteredRect.this.m_jListHostGroupeSelected.removeAll();
                        ViewFilteredRect.this.m_jListHostGroupeSelected.setListData(ViewFilteredRect.this.m_arrayListHostGroupeSelected.toArray());
                    }
                }
        }

        /**
         * MouseListener requires these callbacks; only clicks are handled.
         */
        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

}
