/*
 * Copies zone and graph settings out of a JSONObject once, at construction, through
 * Global.fillFields, and exposes them through final getters; getJson turns them back into JSON
 * through Global.getJson. Only m_iGraphicAreaId has a default of its own (-1); a key absent from
 * the JSON leaves each other field at Java's default, 0, false or null.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * The data part of a zone, read from the JSON that ElementArea.getJsonArea writes (same keys),
 * for the zone and graph statements of RestSqlArea and RestSqlComponent. Read only.
 */
public class ElementAreaModel {

	@MyAnnotation(name = "zone_id")
	protected int m_iGraphicAreaId = -1;
	/**
	 * Any JSON value becomes its text here: a zone_type of 3 is stored as "3".
	 */
	@MyAnnotation(name = "zone_type")
	protected String m_sGraphicAreaType;
	@MyAnnotation(name = "zone_type_conf")
	protected int m_iZoneConfType;
	@MyAnnotation(name = "zone_height")
	protected int m_iHeight;
	@MyAnnotation(name = "zone_width")
	protected int m_iWitdh;
	@MyAnnotation(name = "zone_x")
	protected int m_iXOrigine;
	@MyAnnotation(name = "zone_y")
	protected int m_iYOrigine;
	@MyAnnotation(name = "zone_nb_rect")
	protected int m_iZoneNbLabel;
	@MyAnnotation(name = "zone_nbrect_height")
	protected int m_iZoneNbRectHeight;
	@MyAnnotation(name = "zone_nbrect_width")
	protected int m_iZoneNbRectWidth;
	@MyAnnotation(name = "zone_rect_height")
	protected int m_iZoneRectHeight;
	@MyAnnotation(name = "zone_rect_width")
	protected int m_iZoneRectWidth;
	@MyAnnotation(name = "zone_rect_width_space")
	protected int m_iZoneRectWidthSpace;
	@MyAnnotation(name = "zone_rect_height_space")
	protected int m_iZoneRectHeightSpace;
	/**
	 * Read with getDouble, so an integer entry such as 2 becomes 2.0.
	 */
	@MyAnnotation(name = "zone_rect_ratio_hl")
	protected double m_dZoneRectRatio;
	@MyAnnotation(name = "zone_font")
	protected String m_sFontPolice;
	@MyAnnotation(name = "zone_font_size")
	protected int m_iFontSize;
	@MyAnnotation(name = "zone_font_style")
	protected String m_sFontStyle;
	@MyAnnotation(name = "zone_icon")
	protected String m_sIcon;
	/**
	 * Booleans go through Global.getBoolean: a number is true when not zero (1 gives true, 0
	 * false), and any other value is true only for the text true in any letter case.
	 */
	@MyAnnotation(name = "zone_isOpaque")
	protected boolean m_bIsOpaque;
	@MyAnnotation(name = "zone_layer")
	protected int m_iLayer;
	@MyAnnotation(name = "zone_isLock")
	protected boolean m_IsLockArea;
	@MyAnnotation(name = "graph_duration")
	protected int m_iGraphDuration;
	@MyAnnotation(name = "graph_type")
	protected String m_sGraphType;
	/**
	 * The component_ and graph_ keys are read from the same flat JSON object as the zone_ keys.
	 */
	@MyAnnotation(name = "component_external_id")
	protected String m_sExternal_Id;
	@MyAnnotation(name = "component_xml_external_id")
	protected String m_sXmlExternalId;
	@MyAnnotation(name = "component_view_id")
	protected String m_sGraphicViewId;
	/**
	 * ElementComponentModel maps its m_iAreaModelId to this same key.
	 */
	@MyAnnotation(name = "zone_model_zone_id")
	protected int m_iAreaModelId;
	@MyAnnotation(name = "zone_model_view_id")
	protected String m_sViewModelId;
	@MyAnnotation(name = "zone_extended_configuration")
	protected String m_sZoneExtendedConfiguration;


	/**
	 * An entry whose type does not fit its field, such as text under zone_height, makes org.json
	 * throw JSONException; String fields instead take the text of any value.
	 */
	public ElementAreaModel(JSONObject js) {
		Global.fillFields(this, js);
	}

	/**
	 * Global.getJson reads only the fields declared by the object's own runtime class, not those
	 * of super classes; String fields still null, such as a zone_icon absent at construction, are
	 * left out of the result.
	 */
	public JSONObject getJson() {
		return Global.getJson(this);
	}

	public final int getM_iGraphicAreaId() {
		return m_iGraphicAreaId;
	}
	public final String getM_sGraphicAreaType() {
		return m_sGraphicAreaType;
	}
	public final int getM_iZoneConfType() {
		return m_iZoneConfType;
	}
	public final int getM_iHeight() {
		return m_iHeight;
	}
	public final int getM_iWitdh() {
		return m_iWitdh;
	}
	public final int getM_iXOrigine() {
		return m_iXOrigine;
	}
	public final int getM_iYOrigine() {
		return m_iYOrigine;
	}
	public final int getM_iZoneNbLabel() {
		return m_iZoneNbLabel;
	}
	public final int getM_iZoneNbRectHeight() {
		return m_iZoneNbRectHeight;
	}
	public final int getM_iZoneNbRectWidth() {
		return m_iZoneNbRectWidth;
	}
	public final int getM_iZoneRectHeight() {
		return m_iZoneRectHeight;
	}
	public final int getM_iZoneRectWidth() {
		return m_iZoneRectWidth;
	}
	public final int getM_iZoneRectWidthSpace() {
		return m_iZoneRectWidthSpace;
	}
	public final int getM_iZoneRectHeightSpace() {
		return m_iZoneRectHeightSpace;
	}
	public final double getM_dZoneRectRatio() {
		return m_dZoneRectRatio;
	}
	public final String getM_sFontPolice() {
		return m_sFontPolice;
	}
	public final int getM_iFontSize() {
		return m_iFontSize;
	}
	public final String getM_sFontStyle() {
		return m_sFontStyle;
	}
	public final String getM_sIcon() {
		return m_sIcon;
	}
	public final boolean isM_bIsOpaque() {
		return m_bIsOpaque;
	}
	public final int getM_iLayer() {
		return m_iLayer;
	}
	public final boolean isM_IsLockArea() {
		return m_IsLockArea;
	}
	public final int getM_iGraphDuration() {
		return m_iGraphDuration;
	}
	public final String getM_sGraphType() {
		return m_sGraphType;
	}
	public final String getM_sExternal_Id() {
		return m_sExternal_Id;
	}
	public final String getM_sXmlExternalId() {
		return m_sXmlExternalId;
	}
	public final String getM_sGraphicViewId() {
		return m_sGraphicViewId;
	}
	public final int getM_iAreaModelId() {
		return m_iAreaModelId;
	}
	public final String getM_sViewModelId() {
		return m_sViewModelId;
	}
	public final String getM_sZoneExtendedConfiguration() {
		return m_sZoneExtendedConfiguration;
	}
}
