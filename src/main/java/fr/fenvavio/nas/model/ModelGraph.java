/*
 * Holds three shared Swing combo boxes for graph settings: the graph kind, the displayed value and
 * the time window. A static block fills them once, and static methods use them from then on. The
 * setters move a combo's selection to the item that matches the given string or int, and the
 * getters read the key of the current selection back. The getCombo methods hand out the same
 * instances so a panel can display them. Because the combos are static, every caller sees and
 * changes one shared selection.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;

import javax.swing.JComboBox;

/**
 * Stocke les information sur les graphs.
 */
public final class ModelGraph {
    /**
     * Each item pairs a graph identifier key with a label name, and the order of the addItem calls
     * below is the order shown in the list.
     */
    private static final JComboBox<CItemString> m_jComboGraphType = new JComboBox<>();
    private static final JComboBox<CItemString> m_jComboGraphTime = new JComboBox<>();
    /**
     * Holds only two choices, a percentage or the raw value, each keyed by a bracketed token.
     */
    private static final JComboBox<CItemString> m_jComboGraphValue = new JComboBox<>();

    static {
        //----------------------------------------------------------------------------------------------------------
        // COMBOBOX
        //-----------------------------------------------------------------------------------------------------------
        m_jComboGraphType.addItem(CBoxItemString.comboItem("lcd", "LABEL_GRAPH_TYPE_LCD"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("batteryCapacity", "LABEL_GRAPH_TYPE_BATTERY"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("meter", "LABEL_GRAPH_TYPE_COUNTER"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("meterSteelSeries2",
                "LABEL_GRAPH_TYPE_COUNTER_CARBON_LED"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("meterSteelSeries1",
                "LABEL_GRAPH_TYPE_COUNTER_CARBON_NEEDLE"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("xy", "LABEL_GRAPH_TYPE_CURVE"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("pie3d", "LABEL_GRAPH_TYPE_SECTOR"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("hbar", "LABEL_GRAPH_TYPE_HBAR"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("thermometer", "LABEL_GRAPH_TYPE_THERMOMETER"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("temperatureArea", "LABEL_GRAPH_TYPE_THERMAL_AREA"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("flatSimpleCircleGauge",
                "LABEL_GRAPH_TYPE_CIRCULAR_GAUGE"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("flatDoubleCircleGauge",
                "LABEL_GRAPH_TYPE_CIRCULAR_GAUGE_INTERFACE"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("flatSimpleBarGauge",
                "LABEL_GRAPH_TYPE_GAUGE_PROGRESS_BAR"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("flatPercentCircleGauge",
                "LABEL_GRAPH_TYPE_CIRCULAR_GAUGE_PERCENTAGE"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("topList", "LABEL_GRAPH_TYPE_TOP"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("waterTower", "LABEL_GRAPH_TYPE_WATER_TOWER"));
        m_jComboGraphType.addItem(CBoxItemString.comboItem("waterSeal", "LABEL_GRAPH_TYPE_WATER_SEAL"));

        // The bracketed tokens are the keys; setSelectedGraphValue must be given one of these two
        // strings to name an item.
        m_jComboGraphValue.addItem(CBoxItemString.comboItem("[PERCENT]", "LABEL_FIELD_GRAPH_VALUE_PERCENT"));
        m_jComboGraphValue.addItem(CBoxItemString.comboItem("[VALUE]", "LABEL_FIELD_GRAPH_VALUE_VALUE"));

        // Time items use int keys, and the labels show they are seconds: 3600 is the last hour,
        // 10800 = 3 × 3600 is three hours, 86400 = 24 × 3600 is a day and 604800 = 7 × 86400 is a
        // week.
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(3600, "LAST_TIME"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(10800, "LAST_3_HOURS"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(21600, "LAST_6_HOURS"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(43200, "LAST_12_HOURS"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(86400, "LAST_24_HOURS"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(172800, "LAST_48_HOURS"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(604800, "LAST_7_DAYS"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(2764800, "LAST_MONTH"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(8294400, "LAST_3_MONTH"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(16588800, "LAST_6_MONTH"));
        m_jComboGraphTime.addItem(CBoxItemString.comboItem(24883200, "LAST_9_MONTH"));
    }

    private ModelGraph() {
        // Throws even when the constructor is reached through reflection, because all members are
        // static and no instance is needed.
        throw new IllegalAccessError("Utility class");
    }

    public static void setSelectedGraphValue(String sGraphValue) {
        // Delegates to CBoxItemString.searchAndSetItem with the value combo, so the matching rule
        // is the helper's.
        CBoxItemString.searchAndSetItem(m_jComboGraphValue, sGraphValue);
    }

    public static void setSelectedGraphType(String sGraphType) {
        CBoxItemString.searchAndSetItem(m_jComboGraphType, sGraphType);
    }

    public static void setSelectedGraphTime(int iGraphDuration) {
        // Takes the duration as an int so it is looked up among the int keys of the time combo,
        // for example 86400 for the last 24 hours.
        CBoxItemString.searchAndSetItem(m_jComboGraphTime, iGraphDuration);
    }

    public static String getGraphValue() {
        return CBoxItemString.getStringSelected(m_jComboGraphValue);
    }

    public static String getGraphType() {
        return CBoxItemString.getStringSelected(m_jComboGraphType);
    }

    public static int getGraphTime() {
        // Reads the selected key back as an int, the counterpart of setSelectedGraphTime.
        return CBoxItemString.getIntegerSelected(m_jComboGraphTime);
    }

    public static JComboBox<CItemString> getComboGraphValue() {
        // Returns the shared instance itself. Swing keeps a component in only one container at a
        // time, so adding it to a second panel moves it there.
        return m_jComboGraphValue;
    }

    public static JComboBox<CItemString> getComboGraphType() {
        return m_jComboGraphType;
    }

    public static JComboBox<CItemString> getComboGraphTime() {
        return m_jComboGraphTime;
    }
}
