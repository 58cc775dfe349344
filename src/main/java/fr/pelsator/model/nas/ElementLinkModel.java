/*
 * Holds the data of one drawn link as plain fields: ids, three coordinate pairs, percentages,
 * stroke sizes, font and text. Each field is tagged with MyAnnotation, whose name matches the JSON
 * key the JSONObject constructor reads for it. That constructor copies only the keys that are
 * present, going through the setters, so any missing key leaves the field's declared default.
 * getJson returns whatever Global.getJsonSuperClass builds from this object. The setters store
 * their argument as given, except the two percentage setters, which ignore zero.
 */
package fr.pelsator.model.nas;

import fr.pelsator.model.nas.modelInterface.ElementLinkInterface;

import org.json.JSONObject;

public class ElementLinkModel implements ElementLinkInterface {

	@MyAnnotation(name="component_view_id")
	protected String m_sGraphicViewId;
	/**
	 * -1 means no area id has been set; it stays -1 when the JSON has neither zone_id nor
	 * component_zone_id.
	 */
	@MyAnnotation(name="zone_id")
	protected int		m_iGraphicAreaId	= -1;
	@MyAnnotation(name="component_id")
	protected int		m_iGraphicElementId	= -1;
	/**
	 * Starts at 75 and, because setM_iPercentage1 drops zero, a JSON link_percentage1 of 0 leaves
	 * it at 75.
	 */
	@MyAnnotation(name="link_percentage1")
	protected int		m_iPercentage1		= 75;
	@MyAnnotation(name="link_percentage2")
	protected int		m_iPercentage2		= 75;
	/**
	 * Starts at 9; the stroke setters have no zero check, so 0 or a negative value from JSON
	 * replaces it.
	 */
	@MyAnnotation(name="link_strokesize1")
	protected int		m_iStrokeSize1		= 9;
	@MyAnnotation(name="link_strokesize2")
	protected int		m_iStrokeSize2		= 9;
	/**
	 * Starts as an empty string, while the font, style and text fields start as null and stay null
	 * when their keys are missing.
	 */
	@MyAnnotation(name="component_data_uid")
	protected String	m_sObjectInterface1	= "";
	@MyAnnotation(name="component_font")
	protected String   	m_sFontPolice;
	@MyAnnotation(name="component_font_style")
	protected String	m_sFontStyle;
	@MyAnnotation(name="component_font_size")
	protected int		m_iFontSize;
	@MyAnnotation(name="component_text")
	protected String	m_sText;
	/**
	 * All six coordinates start at -1; link_x3 and link_y3 fill the centre pair.
	 */
	@MyAnnotation(name="link_x1")
	protected int		m_iXOrigine			= -1;
	@MyAnnotation(name="link_y1")
	protected int		m_iYOrigine			= -1;
	@MyAnnotation(name="link_x2")
	protected int		m_iXDestination		= -1;
	@MyAnnotation(name="link_y2")
	protected int		m_iYDestination		= -1;
	@MyAnnotation(name="link_x3")
	protected int		m_iXCenter			= -1;
	@MyAnnotation(name="link_y3")
	protected int		m_iYCenter			= -1;
	/**
	 * Has no initializer, so it is 0 until set, as are the font size and the three int model ids
	 * below.
	 */
	@MyAnnotation(name="zone_layer")
	protected int		m_iLayer;
	@MyAnnotation(name="component_external_id")
	protected String	m_sExternal_Id      = "";
	@MyAnnotation(name="component_xml_external_id")
	protected String	m_sXmlExternalId	= "";
	@MyAnnotation(name="zone_model_zone_id")
	protected int m_iAreaModelId;
	@MyAnnotation(name="zone_model_view_id")
	protected String m_sViewModelId;
	@MyAnnotation(name="component_model_component_id")
	protected int m_iComponentModelId;
	@MyAnnotation(name="component_model_zone_id")
	protected int m_iAreaComponentModelId;
	@MyAnnotation(name="link_model_link_id")
	protected String m_sLinkModelId;
	
	public ElementLinkModel() {

	}
	
	/**
	 * A key is read only when js has it, so a missing key keeps the default. A null js makes
	 * js.has throw NullPointerException. A present value of the wrong type makes getInt or
	 * getString throw JSONException. Either exception is passed on unchanged by the catch, and the
	 * half-filled object is never returned.
	 */
	public ElementLinkModel(JSONObject js) {
		try {
			// component_zone_id, read later, writes the same field, so the later key wins: zone_id
			// 3 with component_zone_id 7 leaves m_iGraphicAreaId at 7.
			if(js.has("zone_id")) {
				this.setM_iGraphicAreaId(js.getInt("zone_id"));
			}
			if(js.has("link_x1")) {
				this.setM_iXOrigine(js.getInt("link_x1"));
			}
			if(js.has("link_y1")) {
				this.setM_iYOrigine(js.getInt("link_y1"));
			}
			if(js.has("link_x2")) {
				this.setM_iXDestination(js.getInt("link_x2"));
			}
			if(js.has("link_y2")) {
				this.setM_iYDestination(js.getInt("link_y2"));
			}
			if(js.has("link_x3")) {
				this.setM_iXCenter(js.getInt("link_x3"));
			}
			if(js.has("link_y3")) {
				this.setM_iYCenter(js.getInt("link_y3"));
			}
			if(js.has("zone_layer")) {
				this.setM_iLayer(js.getInt("zone_layer"));
			}
			if(js.has("component_id")) {
				this.setM_iGraphicElementId(js.getInt("component_id"));
			}
			if(js.has("component_text")) {
				this.setM_sText(js.getString("component_text"));
			}
			if(js.has("component_font")) {
				this.setM_sFontPolice(js.getString("component_font"));
			}
			if(js.has("component_font_size")) {
				this.setM_iFontSize(js.getInt("component_font_size"));
			}
			if(js.has("component_font_style")) {
				this.setM_sFontStyle(js.getString("component_font_style"));
			}
			// Second source for the area id; no field carries this annotation name, and it
			// overrides zone_id when both keys are given.
			if(js.has("component_zone_id")) {
				this.setM_iGraphicAreaId(js.getInt("component_zone_id"));
			}
			if(js.has("component_external_id")) {
				this.setM_sExternal_Id(js.getString("component_external_id"));
			}
			if(js.has("component_data_uid")) {
				this.setM_sObjectInterface1(js.getString("component_data_uid"));
			}
			if(js.has("component_xml_external_id")) {
				this.setM_sXmlExternalId(js.getString("component_xml_external_id"));
			}
			// Goes through setM_iPercentage1, so a stored 0 is dropped and 75 remains.
			if(js.has("link_percentage1")) {
				this.setM_iPercentage1(js.getInt("link_percentage1"));
			}
			if(js.has("link_percentage2")) {
				this.setM_iPercentage2(js.getInt("link_percentage2"));
			}
			if(js.has("link_strokesize1")) {
				this.setM_iStrokeSize1(js.getInt("link_strokesize1"));
			}
			if(js.has("link_strokesize2")) {
				this.setM_iStrokeSize2(js.getInt("link_strokesize2"));
			}
			if(js.has("component_view_id")) {
				this.setM_sGraphicViewId(js.getString("component_view_id"));
			}
			if(js.has("zone_model_zone_id")) {
				this.setM_iAreaModelId(js.getInt("zone_model_zone_id"));
			}
			if(js.has("zone_model_view_id")) {
				this.setM_sViewModelId(js.getString("zone_model_view_id"));
			}
			if(js.has("component_model_component_id")) {
				this.setM_iComponentModelId(js.getInt("component_model_component_id"));
			}
			if(js.has("component_model_zone_id")) {
				this.setM_iAreaComponentModelId(js.getInt("component_model_zone_id"));
			}
			if(js.has("link_model_link_id")) {
				this.setM_sLinkModelId(js.getString("link_model_link_id"));
			}
		} catch (Throwable e) {
			// rethrow never returns; the throw keyword tells the compiler the constructor ends
			// here, and the caller receives the caught Throwable with its own type, checked or
			// not.
			throw rethrow(e);
		}
	}
	
	/**
	 * The annotation names on the fields are the same strings the JSON constructor reads, so they
	 * mark the key for each value.
	 */
	public JSONObject getJson() {
		return Global.getJsonSuperClass(this);
	}

	@Override
	public final String getM_sText() {
		return m_sText;
	}

	@Override
	public final void setM_sText(String sText) {
		this.m_sText = sText;
	}

	@Override
	public final int getM_iGraphicAreaId() {
		return m_iGraphicAreaId;
	}

	@Override
	public final void setM_iGraphicAreaId(int iGraphicAreaId) {
		m_iGraphicAreaId = iGraphicAreaId;
	}

	@Override
	public final int getM_iGraphicElementId() {
		return m_iGraphicElementId;
	}

	@Override
	public final void setM_iGraphicElementId(int iGraphicElementId) {
		m_iGraphicElementId = iGraphicElementId;
	}

	@Override
	public final String getM_sObjectInterface1() {
		return m_sObjectInterface1;
	}

	@Override
	public final void setM_sObjectInterface1(String sObjectInterface1) {
		m_sObjectInterface1 = sObjectInterface1;
	}

	@Override
	public final int getM_iPercentage1() {
		return m_iPercentage1;
	}

	@Override
	public final void setM_iPercentage1(int iPercentage1) {
		// Zero counts as no value: setM_iPercentage1(40) followed by setM_iPercentage1(0) leaves
		// 40. Negative values and values above 100 are stored unchanged.
		if (0 != iPercentage1) {
			m_iPercentage1 = iPercentage1;
		}
	}

	@Override
	public final int getM_iPercentage2() {
		return m_iPercentage2;
	}

	@Override
	public final void setM_iPercentage2(int iPercentage2) {
		// Same zero rule as setM_iPercentage1: 0 is ignored and the current value stays.
		if (0 != iPercentage2) {
			m_iPercentage2 = iPercentage2;
		}
	}

	/**
	 * The six coordinate setters are not final, unlike most setters here, so a subclass may
	 * override them. Because the JSON constructor calls them, such an override runs before the
	 * subclass's own field initializers.
	 */
	@Override
	public void setM_iXOrigine(int iXOrigine) {
		m_iXOrigine = iXOrigine;
	}

	@Override
	public void setM_iYOrigine(int iYOrigine) {
		m_iYOrigine = iYOrigine;
	}

	@Override
	public void setM_iXDestination(int iXDestination) {
		m_iXDestination = iXDestination;
	}

	@Override
	public void setM_iYDestination(int iYDestination) {
		m_iYDestination = iYDestination;
	}

	@Override
	public void setM_iXCenter(int iXCenter) {
		m_iXCenter = iXCenter;
	}

	@Override
	public void setM_iYCenter(int iYCenter) {
		m_iYCenter = iYCenter;
	}

	@Override
	public final int getM_iXOrigine() {
		return m_iXOrigine;
	}

	@Override
	public final int getM_iYOrigine() {
		return m_iYOrigine;
	}

	@Override
	public final int getM_iXDestination() {
		return m_iXDestination;
	}

	@Override
	public final int getM_iYDestination() {
		return m_iYDestination;
	}

	@Override
	public final int getM_iXCenter() {
		return m_iXCenter;
	}

	@Override
	public final int getM_iYCenter() {
		return m_iYCenter;
	}

	@Override
	public final int getM_iLayer() {
		return m_iLayer;
	}

	@Override
	public final void setM_iLayer(int iLayer) {
		m_iLayer = iLayer;
	}

	@Override
	public final String getM_sFontPolice() {
		return m_sFontPolice;
	}

	@Override
	public final void setM_sFontPolice(String sFontPolice) {
		m_sFontPolice = sFontPolice;
	}

	@Override
	public final int getM_iFontSize() {
		return m_iFontSize;
	}

	@Override
	public final void setM_iFontSize(int iFontSize) {
		m_iFontSize = iFontSize;
	}

	@Override
	public final String getM_sFontStyle() {
		return m_sFontStyle;
	}

	@Override
	public final void setM_sFontStyle(String sFontStyle) {
		m_sFontStyle = sFontStyle;
	}

	@Override
	public final String getM_sExternal_Id() {
		return m_sExternal_Id;
	}

	@Override
	public final void setM_sExternal_Id(String sExternalId) {
		this.m_sExternal_Id = sExternalId;
	}

	@Override
	public final String getM_sXmlExternalId() {
		return m_sXmlExternalId;
	}

	@Override
	public final void setM_sXmlExternalId(String sXmlExternalId) {
		m_sXmlExternalId = sXmlExternalId;
	}

	@Override
	public final void setM_iStrokeSize2(int m_iLineThickness2) {
		this.m_iStrokeSize2 = m_iLineThickness2;
	}

	@Override
	public final int getM_iStrokeSize2() {
		return m_iStrokeSize2;
	}

	@Override
	public final void setM_iStrokeSize1(int m_iLineThickness1) {
		this.m_iStrokeSize1 = m_iLineThickness1;
	}

	@Override
	public final int getM_iStrokeSize1() {
		return m_iStrokeSize1;
	}

	@Override
	public final String getM_sGraphicViewId() {
		return m_sGraphicViewId;
	}

	@Override
	public final void setM_sGraphicViewId(String sGraphicViewId) {
		this.m_sGraphicViewId = sGraphicViewId;
	}

	@Override
	public final int getM_iAreaModelId() {
		return this.m_iAreaModelId;
	}

	@Override
	public final String getM_sViewModelId() {
		return this.m_sViewModelId;
	}

	@Override
	public final void setM_iAreaModelId(int m_iAreaModelId) {
		this.m_iAreaModelId = m_iAreaModelId;
	}

	@Override
	public final void setM_sViewModelId(String m_sViewModelId) {
		this.m_sViewModelId = m_sViewModelId;
	}

	public final int getM_iComponentModelId() {
		return m_iComponentModelId;
	}

	public final int getM_iAreaComponentModelId() {
		return m_iAreaComponentModelId;
	}

	/**
	 * Left at 0, not -1, when the JSON lacks component_model_component_id.
	 */
	public final void setM_iComponentModelId(int m_iComponentModelId) {
		this.m_iComponentModelId = m_iComponentModelId;
	}

	public final void setM_iAreaComponentModelId(int m_iAreaComponentModelId) {
		this.m_iAreaComponentModelId = m_iAreaComponentModelId;
	}

	public final String getM_sLinkModelId() {
		return m_sLinkModelId;
	}

	/**
	 * Stores the given string as is; when link_model_link_id is missing from the JSON the field
	 * stays null.
	 */
	public final void setM_sLinkModelId(String m_sGraphModelId) {
		this.m_sLinkModelId = m_sGraphModelId;
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so nothing is checked at run time. At the call site T is
		// inferred as RuntimeException, which is why the constructor needs no throws clause.
		throw (T) thrown;
	}
}
