/*
 * Swing panel that edits drawing options for each state key: stroke and fill colour editors, a
 * line width field and a dash pattern field, laid out in a TableLayout grid below a shared
 * terminaison combo. setM_sStats builds the per-key widgets and lays them out, setSelectionXml
 * then overwrites their values from saved XML, and getXML writes them back as one regex element
 * per state. A change flag is set by key releases, combo selections and change() callbacks, and
 * callers read it through isbChange.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Option Stats colors for display.
 */
public class ViewStatsColor extends JPanel implements InterfaceChange {
    private static final String REGEX = "regex";
    private static final String STROKE_COLOR = "strokeColor";
    private static final String FILL_COLOR = "fillColor";
    private static final String LINE_WITDH = "lineWidth";
    private static final String LINE_DASH_PATTERN = "lineDashPattern";
    /**
     * Starts true, so isbChange reports a change before any edit; within this class it is only
     * ever set to true.
     */
    private boolean m_bChange = true;
    /**
     * State name to display.
     */
    private final Map<String, JSLLegend> m_jLabelStatsTitle = new LinkedHashMap<String, JSLLegend>();
    /**
     * ViewColors Stroke color.
     */
    private final Map<String, ViewColor> m_ViewColorStrokeColor = new LinkedHashMap<String, ViewColor>();
    /**
    * ViewColors Fill color.
    */
    private final Map<String, ViewColor> m_ViewColorFillColor = new LinkedHashMap<String, ViewColor>();
    /**
     * TextField line width.
     */
    private final Map<String, JTextInteger> m_JTextFieldIntegerNASlineWidth = new LinkedHashMap<String, JTextInteger>();
    /**
     * line dash pattern.
     */
    private final Map<String, JTextField> m_jTextfieldDashPattern = new LinkedHashMap<String, JTextField>();
    /**
     * line terminaison type.
     */
    public final JComboBox<String> m_jComboEnd = new JComboBox<String>();
    /**
     * State key to colour string; its iteration order fixes the row order in the grid and the
     * element order in getXML.
     */
    private Map<String, String> m_sStats;
    /**
     * {@link ItemListener} used for {@link JComboBox} instances.
     */
    private final ChangeCombo changeCombo = new ChangeCombo();
    /**
     * Wraps this panel; callers show the editor through getM_jPanelPreview rather than adding the
     * panel itself.
     */
    private final JSScrollPane jScrollPaneOption = new JSScrollPane(this);

    /**
     * Initialize the panel to edit the state colors.
     * @param sStats the stats list.
     * 
     */
    public ViewStatsColor(final Map<String, String> sStats) {
        jScrollPaneOption.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPaneOption.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        m_jComboEnd.addItem("");
        m_jComboEnd.addItem("arrow");
        m_jComboEnd.addItem("circle");
        m_jComboEnd.addItem("rect");
        // Builds every per-state widget and the layout, so the panel is usable as soon as the
        // constructor returns.
        setM_sStats(sStats);
    }

    /**
     * @param sStats the m_sStats to set
     */
    public void setM_sStats(final Map<String, String> sStats) {
        // Stored even when null, but widgets and layout are only built for a non-null map.
        this.m_sStats = sStats;
        // One listener is shared by every text field, and any key release in any of them marks the
        // data as changed.
        final KeyListener mouseKeyListener = new TextFieldKeyEvent();
        if (sStats != null) {
            String key;
            Color color;
            // Repeated calls reuse the same maps, so existing keys get fresh widgets, while keys
            // missing from the new map keep their entries but are not laid out.
            for (final Entry<String, String> sStat : sStats.entrySet()) {
                key = sStat.getKey();
                color = Toolbox.parseColor(sStat.getValue());
                // Stroke and fill get separate ViewColor instances so they can diverge, both
                // starting from the parsed state colour, with this panel passed as their
                // InterfaceChange.
                m_ViewColorStrokeColor.put(key, new ViewColor(color, this));
                m_ViewColorFillColor.put(key, new ViewColor(color, this));
                // Default width 5 and dash pattern "1-0" stay in place unless setSelectionXml
                // supplies values.
                m_JTextFieldIntegerNASlineWidth.put(key, new JTextInteger(5));
                m_jTextfieldDashPattern.put(key, new JTextField("1-0"));
                m_JTextFieldIntegerNASlineWidth.get(key).addKeyListener(mouseKeyListener);
                m_jTextfieldDashPattern.get(key).addKeyListener(mouseKeyListener);
                m_jLabelStatsTitle.put(key, new JSLLegend(key));
            }
            initJPanelPreview();
        }
    }

    private void initJPanelPreview() {
        // Clears earlier children so that relaying out after a new stats map does not stack
        // components.
        removeAll();
        int iCount;
        // Rows alternate preferred-size content at even indexes and 2-pixel spacers at odd ones.
        // There are two content rows for the headings and one for each state.
        final double[] dRowTab = new double[(2 * (m_sStats.size() + 2)) - 1];
        // 19 columns alternate 120-pixel content and 2-pixel spacers; only columns 2 to 10 receive
        // components, so column 0 stays an empty 120-pixel margin.
        final double[] dColumnTab = new double[19];
        for (iCount = 0; iCount < dRowTab.length; iCount++) {
            if ((iCount % 2) != 0) {
                dRowTab[iCount] = 2;
            } else {
                // -2 is TableLayout's preferred-size constant, so each content row takes the
                // height of its tallest component.
                dRowTab[iCount] = -2;
            }
        }
        for (iCount = 0; iCount < dColumnTab.length; iCount++) {
            if (iCount == 0) {
                dColumnTab[iCount] = 120;
            } else if ((iCount % 2) != 0) {
                dColumnTab[iCount] = 2;
            } else {
                dColumnTab[iCount] = 120;
            }
        }
        final double[][] sizeJPanel = { dColumnTab, dRowTab };
        setLayout(new TableLayout(sizeJPanel));
        // Drawing options
        int iLine = 0;
        // Constraints are "column,row" strings into the grid above, always on even indexes so the
        // spacers stay empty.
        add(new JSLLegend("DRAW_TERMINAISON_TYPE"), "2," + iLine);
        add(m_jComboEnd, "4," + iLine);
        iLine += 2;
        // Color line
        add(new JSLLegend("DRAW_STATE"), "2," + iLine);
        add(new JSLLegend("DRAW_STROKE_COLOR"), "4," + iLine);
        add(new JSLLegend("DRAW_FILL_COLOR"), "6," + iLine);
        add(new JSLLegend("DRAW_LINE_WIDTH"), "8," + iLine);
        add(new JSLLegend("DRAW_DASH_PATTERN"), "10," + iLine);
        iLine += 2;
        for (final Entry<String, String> sStat : m_sStats.entrySet()) {
            final String key = sStat.getKey();
            add(m_jLabelStatsTitle.get(key), "2," + iLine);
            add(m_ViewColorStrokeColor.get(key), "4," + iLine);
            add(m_ViewColorFillColor.get(key), "6," + iLine);
            add(m_JTextFieldIntegerNASlineWidth.get(key), "8," + iLine);
            add(m_jTextfieldDashPattern.get(key), "10," + iLine);
            iLine += 2;
        }
        setOpaque(false);
        repaint();
        // Validation recomputes the TableLayout after the adds; the scroll pane is validated next
        // so its viewport takes the new size.
        validate();
        jScrollPaneOption.validate();
    }

    /**
     * @return the m_jPanelPreview.
     */
    public JSScrollPane getM_jPanelPreview() {
        return jScrollPaneOption;
    }

    /**
     * Parse and init the XML selection editor.
     * @param sXml the XML.
     */
    public void setSelectionXml(final String sXml) {
        // Null or empty XML keeps the defaults, and the combo listener is then not attached.
        if ((sXml == null) || (sXml.isEmpty())) {
            return;
        }
        try {
            // First pass: an "elements" entry with type "end" selects its style in the terminaison
            // combo; a non-editable combo ignores a style that is not one of its four items.
            final List<DataXml> dataXml0 = XmlParse.parseDom(sXml, "elements");
            for (final DataXml data : dataXml0) {
                if ((data.m_hashtableAttribute.get("type") != null)
                        && "end".equals(data.m_hashtableAttribute.get("type"))) {
                        if (data.m_hashtableAttribute.containsKey("style")) {
                            m_jComboEnd.setSelectedItem(data.m_hashtableAttribute.get("style"));
                        }
                }
            }
            // Attached only after loading, so the selection made programmatically above does not
            // set the change flag.
            m_jComboEnd.addItemListener(changeCombo);
        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        // Parsed separately so that a failure in the first pass still lets the per-state values
        // load.
        try {
            final List<DataXml> dataRegex = XmlParse.parseDom(sXml, REGEX);
            for (final DataXml data : dataRegex) {
                final Map<String, String> attributes = data.m_hashtableAttribute;
                if (attributes.containsKey(REGEX)) {
                    final String sKey = attributes.get(REGEX);
                    // Entries whose regex key is not a current state are skipped, as is any
                    // attribute that is absent.
                    if (attributes.containsKey(STROKE_COLOR) && m_ViewColorStrokeColor.containsKey(sKey)) {
                        m_ViewColorStrokeColor.get(sKey).setM_sColor(attributes.get(STROKE_COLOR));
                    }
                    if (attributes.containsKey(FILL_COLOR) && m_ViewColorFillColor.containsKey(sKey)) {
                        m_ViewColorFillColor.get(sKey).setM_sColor(attributes.get(FILL_COLOR));
                    }
                    if (attributes.containsKey(LINE_WITDH) && m_JTextFieldIntegerNASlineWidth.containsKey(sKey)) {
                        // The text is set as given, with no check that it is a number.
                        m_JTextFieldIntegerNASlineWidth.get(sKey).setText(attributes.get(LINE_WITDH));
                    }
                    if (attributes.containsKey(LINE_DASH_PATTERN) && m_jTextfieldDashPattern.containsKey(sKey)) {
                        m_jTextfieldDashPattern.get(sKey).setText(attributes.get(LINE_DASH_PATTERN));
                    }
                }
            }
        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
    }

    /**
     * Return the XML value.
     * @param domDocument The DOM
     * @return The XML
     */
    public Element getXML(final Document domDocument) {
        // The element is created in the caller's document but not appended; the caller must attach
        // it.
        final Element elementImage = domDocument.createElement("parameters");
        elementImage.setAttribute("regex-field", "current_state");
        // Only keys of the current stats map are written, in map order; each becomes a regex
        // element carrying its key, both colours, width and dash text.
        for (final Entry<String, String> sStat : m_sStats.entrySet()) {
            final Element elementRegex = domDocument.createElement(REGEX);
            final String key = sStat.getKey();
            elementRegex.setAttribute(REGEX, key);
            elementRegex.setAttribute(STROKE_COLOR, m_ViewColorStrokeColor.get(key).getM_sColor());
            elementRegex.setAttribute(FILL_COLOR, m_ViewColorFillColor.get(key).getM_sColor());
            elementRegex.setAttribute(LINE_WITDH, m_JTextFieldIntegerNASlineWidth.get(key).getText());
            elementRegex.setAttribute(LINE_DASH_PATTERN, m_jTextfieldDashPattern.get(key).getText());
            elementImage.appendChild(elementRegex);
        }
        return elementImage;
    }

    private void setbChange(final boolean bChange) {
        this.m_bChange = bChange;
    }

    /**
     * Ask if the data have changed.
     * @return The value.
     */
    public boolean isbChange() {
        // Read by callers to decide whether the edited values need saving.
        return m_bChange;
    }

    @Override
    public void change() {
        // Entry point for InterfaceChange callbacks, such as those from the ViewColor editors this
        // panel is given to.
        setbChange(true);
    }

    /**
     * {@link ItemListener} used for {@link JComboBox} instances.
     */
    private class ChangeCombo implements ItemListener {
        @Override
        public void itemStateChanged(final ItemEvent event) {
            // Only SELECTED counts, so switching items sets the flag once rather than also on the
            // DESELECTED event.
            if (ItemEvent.SELECTED == event.getStateChange()) {
                setbChange(true);
            }
        }

    }

    /**
     * Listener for {@link KeyEvent} events that are generated.
     */
    private class TextFieldKeyEvent implements KeyListener {

        @Override
        public void keyPressed(final KeyEvent event) {
            // Nothing
        }

        @Override
        public void keyReleased(final KeyEvent event) {
            // Any released key, even one that does not alter the text, sets the flag.
            setbChange(true);
        }

        @Override
        public void keyTyped(final KeyEvent event) {
            // Nothing
        }

    }

}
