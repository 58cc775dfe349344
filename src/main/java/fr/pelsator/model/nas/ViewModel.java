/*
 * Carries one view between JSON and fields. The JSON constructor fills the annotated fields
 * through Global.fillFields, which also walks up into ChangeModel, and then adds the two relation
 * counts. getJson writes the fields back under the same key constants. The relation total takes no
 * part in either direction because its field carries no annotation.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * A view: its identity, size and colour style. A view not yet stored has a null id, and a colour
 * id of -1 means no colour style is chosen. relation counts the displays and plans that use the
 * view; it is read from the count columns of the list query and never written back.
 */
public class ViewModel extends ChangeModel {

	/*List String Annotation***************************************************************************/
	public static final String VIEW_ID = "view_id";
	public static final String VIEW_NAME = "view_name";
	public static final String VIEW_DESCRIPTION = "view_description";
	public static final String VIEW_HEIGHT = "view_height";
	public static final String VIEW_WIDTH = "view_width";
	public static final String VIEW_DETAILS_INTERVAL = "view_detailsInterval";
	public static final String VIEW_COLOR_ID = "view_color_id";
	public static final String VIEW_MODEL_ID = "view_model_id";
	public static final String VIEW_MODEL_PREFIX_TARGET = "view_model_prefix_target";
	public static final String VIEW_MODEL_PREFIX_REPLACEMENT = "view_model_prefix_replacement";
	public static final String COUNT_DISPLAY_RELATION = "count_display_relation";
	public static final String COUNT_PLAN_RELATION = "count_plan_relation";


	/**
	 * viewId and viewName start as null, and getJson leaves null fields out, so the JSON of a new
	 * view has no view_id or view_name key at all.
	 */
	@MyAnnotation(name = VIEW_ID)
	protected String viewId;
	@MyAnnotation(name = VIEW_NAME)
	protected String viewName;
	@MyAnnotation(name = VIEW_DESCRIPTION)
	protected String viewDescription = "";
	/**
	 * The int fields default to 0 and take any value through their setters, with no range check. A
	 * JSON value here that is not numeric makes the constructor throw JSONException.
	 */
	@MyAnnotation(name = VIEW_HEIGHT)
	protected int viewHeight;
	@MyAnnotation(name = VIEW_WIDTH)
	protected int viewWidth;
	@MyAnnotation(name = VIEW_DETAILS_INTERVAL)
	protected int viewDetailsInterval;
	@MyAnnotation(name = VIEW_COLOR_ID)
	protected int colorId = -1;
	@MyAnnotation(name = VIEW_MODEL_ID)
	protected String modelId;
	@MyAnnotation(name = VIEW_MODEL_PREFIX_TARGET)
	protected String prefixTarget;
	@MyAnnotation(name = VIEW_MODEL_PREFIX_REPLACEMENT)
	protected String prefixReplacement;

	/**
	 * relation has no annotation and no setter, so only the JSON constructor sets it, and getJson
	 * never writes it.
	 */
	private int relation;


	public ViewModel() {

	}

	public ViewModel(JSONObject js) {
		Global.fillFields(this, js);
		// optInt gives 0 for a missing, null or non-numeric key, so an object without the count
		// keys yields 0. For example, 2 displays and 1 plan give a relation of 3.
		relation = js.optInt(COUNT_DISPLAY_RELATION) + js.optInt(COUNT_PLAN_RELATION);
	}

	/**
	 * This writes only the fields declared in ViewModel. The ChangeModel fields that the
	 * constructor reads are not included here.
	 */
	public JSONObject getJson() {
		return Global.getJson(this);
	}

	public final String getViewId() {
		return viewId;
	}
	public final String getViewName() {
		return viewName;
	}
	public final String getViewDescription() {
		return viewDescription;
	}
	public final int getViewHeight() {
		return viewHeight;
	}
	public final int getViewWidth() {
		return viewWidth;
	}
	public final int getViewDetailsInterval() {
		return viewDetailsInterval;
	}
	public final int getColorId() {
		return colorId;
	}
	public final String getModelId() {
		return modelId;
	}
	public final String getPrefixTarget() {
		return prefixTarget;
	}
	public final String getPrefixReplacement() {
		return prefixReplacement;
	}
	public final int getRelation() {
		return relation;
	}
	public final void setViewId(String viewId) {
		this.viewId = viewId;
	}
	public final void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public final void setViewDescription(String viewDescription) {
		this.viewDescription = viewDescription;
	}
	public final void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}
	public final void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}
	public final void setViewDetailsInterval(int viewDetailsInterval) {
		this.viewDetailsInterval = viewDetailsInterval;
	}
	public final void setColorId(int colorId) {
		this.colorId = colorId;
	}
	public final void setModelId(String modelId) {
		this.modelId = modelId;
	}
	public final void setPrefixTarget(String prefixTarget) {
		this.prefixTarget = prefixTarget;
	}
	public final void setPrefixReplacement(String prefixReplacement) {
		this.prefixReplacement = prefixReplacement;
	}
}
