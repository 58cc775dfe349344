/*
 * Keeps one component's settings in annotated fields that Global copies from a JSONObject in the
 * JSON constructor and back out in getJson; the no-argument constructor and the setters build one
 * by hand. A fresh instance already writes values for its ids, position and size (-1), its icon,
 * text and external ids (empty strings) and its colours (black background, white foreground).
 * Fields without a default stay 0, false or null until set or filled.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * The data part of a component (ElementModel without its Swing side): the row of the component
 * table under the same keys, sent as JSON to RestSqlComponent. Ids stay -1 until set.
 */
public class ElementComponentModel {

	/**
	 * fillFields leaves the -1 in place when the key is absent or JSON null, as for every other
	 * default here.
	 */
	@MyAnnotation(name = "component_id")
	protected int m_iGraphicElementId = -1;
	/**
	 * With no default, this and the other String fields without one are left out of getJson until
	 * set, since Global drops null values.
	 */
	@MyAnnotation(name = "component_type")
	protected String m_sGraphicElementType;
	/**
	 * Read with getInt, so a decimal such as 12.7 is cut to 12, and text that is not a number
	 * throws JSONException from the JSON constructor.
	 */
	@MyAnnotation(name = "component_x")
	protected int m_iXOrigine = -1;
	@MyAnnotation(name = "component_y")
	protected int m_iYOrigine = -1;
	@MyAnnotation(name = "component_width")
	protected int m_iWitdh = -1;
	@MyAnnotation(name = "component_height")
	protected int m_iHeight = -1;
	@MyAnnotation(name = "component_font")
	protected String m_sFontPolice;
	@MyAnnotation(name = "component_font_size")
	protected int m_iFontSize;
	@MyAnnotation(name = "component_font_style")
	protected String m_sFontStyle;
	@MyAnnotation(name = "component_zone_id")
	protected int m_iGraphicAreaId = -1;
	@MyAnnotation(name = "component_component_num")
	protected int m_iLabelNum;
	@MyAnnotation(name = "component_icon")
	protected String m_sIcon = "";
	@MyAnnotation(name = "component_text")
	protected String m_sText = "";
	/**
	 * component_defil given as 1 or "true" reads true, and 0, "false" or any other text reads
	 * false, through Global.getBoolean.
	 */
	@MyAnnotation(name = "component_defil")
	protected boolean m_iTextScrollable;
	@MyAnnotation(name = "component_HAlignement")
	protected String m_sHAlignement;
	@MyAnnotation(name = "component_HTextPosition")
	protected String m_sHTextPosition;
	@MyAnnotation(name = "component_VAlignement")
	protected String m_sVAlignement;
	@MyAnnotation(name = "component_VTextPosition")
	protected String m_sVTextPosition;
	@MyAnnotation(name = "component_isOpaque")
	protected boolean m_bIsOpaque;
	/**
	 * component_view_id and component_external_id are also keys of ElementAreaModel, which reads
	 * them from the zone's JSON.
	 */
	@MyAnnotation(name = "component_view_id")
	protected String m_sGraphicViewId;
	@MyAnnotation(name = "component_external_id")
	protected String m_sExternal_Id = "";
	@MyAnnotation(name = "component_data_uid")
	protected String m_sDataUid = "";
	@MyAnnotation(name = "component_xml_external_id")
	protected String m_sXmlExternalId = "";
	@MyAnnotation(name = "component_layer")
	protected int m_iLayer;
	/**
	 * Colours are kept as text and not checked; a fresh instance writes "#000000" under
	 * component_background and "#FFFFFF" under component_foreground.
	 */
	@MyAnnotation(name = "component_background")
	protected String m_sBackgroundColor = "#000000";
	@MyAnnotation(name = "component_foreground")
	protected String m_sForegroundColor = "#FFFFFF";
	/**
	 * A zone_ key, not a component_ one: the same key that ElementAreaModel maps its
	 * m_iAreaModelId to.
	 */
	@MyAnnotation(name = "zone_model_zone_id")
	protected int m_iAreaModelId;
	@MyAnnotation(name = "component_model_component_id")
	protected int m_iComponentModelId;
	@MyAnnotation(name = "component_model_zone_id")
	protected int m_iAreaComponentModelId;


	/**
	 * Example: new ElementComponentModel().getJson() holds component_id -1, component_x -1,
	 * component_icon "", component_layer 0 and component_defil false, but no component_type or
	 * component_font, which are still null.
	 */
	public ElementComponentModel() {

	}

	/**
	 * Only keys present and not JSON null replace the defaults above, and keys with no matching
	 * field are ignored.
	 */
	public ElementComponentModel(JSONObject js) {
		Global.fillFields(this, js);
	}

	/**
	 * Builds a new JSONObject on each call from the annotated fields declared by the object's
	 * runtime class only, skipping null values.
	 */
	public JSONObject getJson() {
		return Global.getJson(this);
	}

	public final int getM_iGraphicElementId() {
		return m_iGraphicElementId;
	}
	public final String getM_sGraphicElementType() {
		return m_sGraphicElementType;
	}
	public final int getM_iXOrigine() {
		return m_iXOrigine;
	}
	public final int getM_iYOrigine() {
		return m_iYOrigine;
	}
	public final int getM_iWitdh() {
		return m_iWitdh;
	}
	public final int getM_iHeight() {
		return m_iHeight;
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
	public final int getM_iGraphicAreaId() {
		return m_iGraphicAreaId;
	}
	public final int getM_iLabelNum() {
		return m_iLabelNum;
	}
	public final String getM_sIcon() {
		return m_sIcon;
	}
	public final String getM_sText() {
		return m_sText;
	}
	public final boolean getM_iTextScrollable() {
		return m_iTextScrollable;
	}
	public final String getM_sHAlignement() {
		return m_sHAlignement;
	}
	public final String getM_sHTextPosition() {
		return m_sHTextPosition;
	}
	public final String getM_sVAlignement() {
		return m_sVAlignement;
	}
	public final String getM_sVTextPosition() {
		return m_sVTextPosition;
	}
	public final boolean isM_bIsOpaque() {
		return m_bIsOpaque;
	}
	public final String getM_sGraphicViewId() {
		return m_sGraphicViewId;
	}
	public final String getM_sExternal_Id() {
		return m_sExternal_Id;
	}
	public final String getM_sDataUid() {
		return m_sDataUid;
	}
	public final String getM_sXmlExternalId() {
		return m_sXmlExternalId;
	}
	public final int getM_iLayer() {
		return m_iLayer;
	}
	public final String getM_sBackgroundColor() {
		return m_sBackgroundColor;
	}
	public final String getM_sForegroundColor() {
		return m_sForegroundColor;
	}
	public final int getM_iComponentModelId() {
		return m_iComponentModelId;
	}
	public final int getM_iAreaComponentModelId() {
		return m_iAreaComponentModelId;
	}
	/**
	 * Setters store values as given, with no range or format check; a null String drops its key
	 * from getJson.
	 */
	public final void setM_iGraphicElementId(int m_iGraphicElementId) {
		this.m_iGraphicElementId = m_iGraphicElementId;
	}
	public final void setM_sGraphicElementType(String m_sGraphicElementType) {
		this.m_sGraphicElementType = m_sGraphicElementType;
	}
	public final void setM_iXOrigine(int m_iXOrigine) {
		this.m_iXOrigine = m_iXOrigine;
	}
	public final void setM_iYOrigine(int m_iYOrigine) {
		this.m_iYOrigine = m_iYOrigine;
	}
	public final void setM_iWitdh(int m_iWitdh) {
		this.m_iWitdh = m_iWitdh;
	}
	public final void setM_iHeight(int m_iHeight) {
		this.m_iHeight = m_iHeight;
	}
	public final void setM_sFontPolice(String m_sFontPolice) {
		this.m_sFontPolice = m_sFontPolice;
	}
	public final void setM_iFontSize(int m_iFontSize) {
		this.m_iFontSize = m_iFontSize;
	}
	public final void setM_sFontStyle(String m_sFontStyle) {
		this.m_sFontStyle = m_sFontStyle;
	}
	public final void setM_iGraphicAreaId(int m_iGraphicAreaId) {
		this.m_iGraphicAreaId = m_iGraphicAreaId;
	}
	public final void setM_iLabelNum(int m_iLabelNum) {
		this.m_iLabelNum = m_iLabelNum;
	}
	public final void setM_sIcon(String m_sIcon) {
		this.m_sIcon = m_sIcon;
	}
	public final void setM_sText(String m_sText) {
		this.m_sText = m_sText;
	}
	public final void setM_iTextScrollable(boolean m_iTextScrollable) {
		this.m_iTextScrollable = m_iTextScrollable;
	}
	public final void setM_sHAlignement(String m_sHAlignement) {
		this.m_sHAlignement = m_sHAlignement;
	}
	public final void setM_sHTextPosition(String m_sHTextPosition) {
		this.m_sHTextPosition = m_sHTextPosition;
	}
	public final void setM_sVAlignement(String m_sVAlignement) {
		this.m_sVAlignement = m_sVAlignement;
	}
	public final void setM_sVTextPosition(String m_sVTextPosition) {
		this.m_sVTextPosition = m_sVTextPosition;
	}
	/**
	 * Sets m_bIsOpaque, which isM_bIsOpaque reads back and getJson writes under
	 * component_isOpaque.
	 */
	public final void setIsOpaque(boolean m_bIsOpaque) {
		this.m_bIsOpaque = m_bIsOpaque;
	}
	public final void setM_sGraphicViewId(String m_sGraphicViewId) {
		this.m_sGraphicViewId = m_sGraphicViewId;
	}
	public final void setM_sExternal_Id(String m_sExternal_Id) {
		this.m_sExternal_Id = m_sExternal_Id;
	}
	public final void setM_sDataUid(String m_sDataUid) {
		this.m_sDataUid = m_sDataUid;
	}
	public final void setM_sXmlExternalId(String m_sXmlExternalId) {
		this.m_sXmlExternalId = m_sXmlExternalId;
	}
	public final void setM_iLayer(int m_iLayer) {
		this.m_iLayer = m_iLayer;
	}
	public final void setM_sBackgroundColor(String m_sBackgroundColor) {
		this.m_sBackgroundColor = m_sBackgroundColor;
	}
	public final void setM_sForegroundColor(String m_sForegroundColor) {
		this.m_sForegroundColor = m_sForegroundColor;
	}
	/**
	 * m_iAreaModelId set here is written by getJson under zone_model_zone_id.
	 */
	public final void setM_iAreaModelId(int m_iAreaModelId) {
		this.m_iAreaModelId = m_iAreaModelId;
	}
	public final void setM_iAreaComponentModelId(int m_iAreaComponentModelId) {
		this.m_iAreaComponentModelId = m_iAreaComponentModelId;
	}
}
