/*
 * Holds fixed string keys for the fields of areas, components, graphs and links, grouped under
 * comment headers. Nothing is computed here; other code uses each literal as a key. A value can
 * only change where every reader and every stored record change with it. Area values carry the
 * prefix "zone_", component values "component_", graph values "graph_" and link values "link_",
 * with the exceptions noted below.
 */
package fr.pelsator.model.nas;

public class GlobalElementSql {

    // Area
    public static final String AREA_ID = "zone_id";
    /**
     * Constant names and values differ across this group: AREA_ names map to "zone_" strings, so a
     * search for a stored key must use the literal value, not the constant name.
     */
    public static final String AREA_TYPE = "zone_type";
    public static final String AREA_TYPE_CONF = "zone_type_conf";
    public static final String AREA_HEIGHT = "zone_height";
    public static final String AREA_WITDH = "zone_width";
    public static final String AREA_ZONEX = "zone_x";
    public static final String AREA_ZONEY = "zone_y";
    public static final String AREA_NB_COMPONENT = "zone_nb_rect";
    public static final String AREA_NB_COMPONENT_HEIGHT = "zone_nbrect_height";
    public static final String AREA_NB_COMPONENT_WITDH = "zone_nbrect_width";
    public static final String AREA_COMPONENT_HEIGHT = "zone_rect_height";
    public static final String AREA_COMPONENT_WITDH = "zone_rect_width";
    public static final String AREA_COMPONENT_WITDH_SPACE = "zone_rect_width_space";
    public static final String AREA_COMPONENT_HEIGHT_SPACE = "zone_rect_height_space";
    /**
     * The name ends in HW while the value ends in "hl", so lookups by the stored key must use
     * "zone_rect_ratio_hl".
     */
    public static final String AREA_COMPONENT_RATIO_HW = "zone_rect_ratio_hl";
    public static final String AREA_COMPONENT_FONT = "zone_font";
    public static final String AREA_COMPONENT_FONT_SIZE = "zone_font_size";
    public static final String AREA_COMPONENT_FONT_STYLE = "zone_font_style";
    public static final String AREA_COMPONENT_FONT_ICON = "zone_icon";
    /**
     * Several values keep mixed case, such as "zone_isOpaque" and "zone_isLock". A key compared
     * case-sensitively must match exactly as written.
     */
    public static final String AREA_COMPONENT_FONT_ISOPAQUE = "zone_isOpaque";
    public static final String AREA_COMPONENT_FONT_LAYER = "zone_layer";
    public static final String AREA_COMPONENT_ISLOCK = "zone_isLock";
    public static final String AREA_MODEL_AREA_ID = "zone_model_zone_id";
    public static final String AREA_MODEL_VIEW_ID = "zone_model_view_id";
    public static final String AREA_MODEL_AREA_EXTENDED_CONFIGURATION = "zone_extended_configuration";
    /**
     * These four area-group constants use the "component_", "graph_" and "link_" prefixes rather
     * than "zone_", so they name keys of other groups.
     */
    public static final String AREA_MODEL_COMPONENT_ID = "component_model_component_id";
    public static final String AREA_MODEL_COMPONENT_AREA_ID = "component_model_zone_id";
    public static final String AREA_MODEL_GRAPH_ID = "graph_model_graph_id";
    public static final String AREA_MODEL_LINK_ID = "link_model_link_id";
    
    
    // Component
    public static final String COMPONENT_ID = "component_id";
    public static final String COMPONENT_TEXT = "component_text";
    public static final String COMPONENT_TYPE = "component_type";
    public static final String COMPONENT_FONT = "component_font";
    public static final String COMPONENT_FONT_SIZE = "component_font_size";
    public static final String COMPONENT_FONT_STYLE = "component_font_style";
    public static final String COMPONENT_COMPONENT_NUM = "component_component_num";
    public static final String COMPONENT_EXTERNAL_ID = "component_external_id";
    public static final String COMPONENT_ICON = "component_icon";
    public static final String COMPONENT_X = "component_x";
    public static final String COMPONENT_Y = "component_y";
    public static final String COMPONENT_WIDTH = "component_width";
    public static final String COMPONENT_HEIGHT = "component_height";
    /**
     * The values "component_HAlignement" and "component_VAlignement" are spelled as written here,
     * and it is that exact text that serves as the key.
     */
    public static final String COMPONENT_HALIGNEMENT = "component_HAlignement";
    public static final String COMPONENT_HTEXTPOSITION = "component_HTextPosition";
    public static final String COMPONENT_VALIGNEMENT = "component_VAlignement";
    public static final String COMPONENT_VTEXTPOSITION = "component_VTextPosition";
    public static final String COMPONENT_ISOPAQUE = "component_isOpaque";
    public static final String COMPONENT_AREA_ID = "component_zone_id";
    public static final String COMPONENT_LAYER = "component_layer";
    public static final String COMPONENT_BG = "component_background";
    public static final String COMPONENT_FG = "component_foreground";
    /**
     * This key is separate from COMPONENT_EXTERNAL_ID; the two values differ by the "xml_"
     * segment.
     */
    public static final String COMPONENT_XML_EXTENAL_ID = "component_xml_external_id";
    public static final String COMPONENT_VIEW_ID = "component_view_id";
    /**
     * The name says UUID but the value is "component_data_uid"; readers of the key must use that
     * exact value.
     */
    public static final String COMPONENT_DATA_UUID = "component_data_uid";
    public static final String COMPONENT_DEFIL = "component_defil";
    
    // Graph
    public static final String GRAPH_DURATION = "graph_duration";
    /**
     * Only two graph keys are defined: duration and type.
     */
    public static final String GRAPH_TYPE = "graph_type";
    
    // Link
    public static final String LINK_PERCENTAGE1 = "link_percentage1";
    public static final String LINK_PERCENTAGE2 = "link_percentage2";
    public static final String LINK_STROKE_SIZE1 = "link_strokesize1";
    public static final String LINK_STROKE_SIZE2 = "link_strokesize2";
    /**
     * These link coordinates carry the AREA_ prefix in their names but use "link_" values. They
     * form three numbered x/y pairs, 1 to 3.
     */
    public static final String AREA_LINK_X1 = "link_x1";
    public static final String AREA_LINK_Y1 = "link_y1";
    public static final String AREA_LINK_X2 = "link_x2";
    public static final String AREA_LINK_Y2 = "link_y2";
    public static final String AREA_LINK_X3 = "link_x3";
    public static final String AREA_LINK_Y3 = "link_y3";
}
