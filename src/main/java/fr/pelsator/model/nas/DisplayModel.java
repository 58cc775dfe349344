/*
 * Models one display's ids, size, plan link and view-or-plan mode, and converts it to and from
 * JSON by hand rather than through the Global helpers. Mode lives in two booleans, but only the
 * text "view" or "plan" crosses JSON: setDisplayMode sets both flags from the text and
 * getDisplayMode derives the text from modeView alone. The wall UUID is neither read nor written
 * by the JSON code.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

public class DisplayModel  {
	
	/*List String Annotation***************************************************************************/
	public static final String DISPLAY_ID = "display_id";
	public static final String DISPLAY_REMOTE_ID = "display_remote_id";
	public static final String DISPLAY_HEIGHT = "display_height";
	public static final String DISPLAY_WIDTH = "display_width";
	public static final String DISPLAY_MODE = "display_mode" ;
	public static final String DISPLAY_DEVICE_UUID = "display_device_uuid";
	public static final String DISPLAY_PLAN_ID = "plan_id";
	
	
	@MyAnnotation(name = DISPLAY_ID)
	protected String displayId;
	
	@MyAnnotation(name = DISPLAY_HEIGHT)
	protected int displayHeight;
	@MyAnnotation(name = DISPLAY_WIDTH)
	protected int displayWidth;
	@MyAnnotation(name = DISPLAY_REMOTE_ID)
	protected String displayRemoteId;
	
	/**
	 * A new display is in view mode: modeView starts true and modePlan false.
	 */
	protected boolean modeView = true;
	protected boolean modePlan;
	
	protected String wallDisplayWallUUID;
	
	@MyAnnotation(name = DISPLAY_PLAN_ID)
	protected String planId ;
	
	public DisplayModel() {
		
	}
	/**
	 * Absent keys keep field defaults; the mode text is decoded by setDisplayMode.
	 */
	public DisplayModel(JSONObject js) {
		if (js.has(DISPLAY_ID))
			setDisplayId(js.getString(DISPLAY_ID));
		if (js.has(DISPLAY_REMOTE_ID))
			setDisplayRemoteId(js.getString(DISPLAY_REMOTE_ID));
		if (js.has(DISPLAY_HEIGHT))
			setDisplayHeight(js.getInt(DISPLAY_HEIGHT));
		if (js.has(DISPLAY_WIDTH))
			setDisplayWidth(js.getInt(DISPLAY_WIDTH));
		if (js.has(DISPLAY_MODE))
			setDisplayMode(js.getString(DISPLAY_MODE));
		
		if (js.has(DISPLAY_PLAN_ID))
			setPlanId(js.getString(DISPLAY_PLAN_ID));
		
	}
	
	/**
	 * With org.json, putting a null value removes the key, so an unset id, remote id or plan id is
	 * simply absent from the output.
	 */
	public JSONObject getJson() {
		JSONObject js = new JSONObject() ;
		js.put(DISPLAY_ID, getDisplayId());
		js.put(DISPLAY_REMOTE_ID, getDisplayRemoteId());
		js.put(DISPLAY_HEIGHT, getDisplayHeight());
		js.put(DISPLAY_WIDTH, getDisplayWidth());
		js.put(DISPLAY_MODE, getDisplayMode());
		js.put(DISPLAY_PLAN_ID, getPlanId());
		return js; 
	}
	public final String getDisplayId() {
		return displayId;
	}
	public final int getDisplayHeight() {
		return displayHeight;
	}
	public final int getDisplayWidth() {
		return displayWidth;
	}
	/**
	 * Reads modeView only, so after setModePlan(true) alone this still answers "view" while
	 * modeView stays true.
	 */
	public final String getDisplayMode() {
		if (modeView == true)
			return "view";
		else
			return "plan";
	}
	public final String getDisplayRemoteId() {
		return displayRemoteId;
	}
		
	
	public final boolean isModeView() {
		return modeView;
	}
	public final boolean isModePlan() {
		return modePlan;
	}
	public final void setDisplayId(String displayId) {
		this.displayId = displayId;
	}
	public final void setDisplayHeight(int displayHeight) {
		this.displayHeight = displayHeight;
	}
	public final void setDisplayWidth(int displayWidth) {
		this.displayWidth=displayWidth;
	}
	public final void setDisplayRemoteId(String displayRemoteId) {
		this.displayRemoteId = displayRemoteId;
	}
	
	public final void setModeView(boolean modeView) {
		this.modeView = modeView;
	}
	public final void setModePlan(boolean modePlan) {
		this.modePlan = modePlan;
	}
	
	/**
	 * Matching is exact and case-sensitive: "plan" gives modeView false and modePlan true, while
	 * "view", "Plan" or any other text gives view mode; null changes nothing.
	 */
	public final void setDisplayMode(String mode) {
		if (null != mode) {
			final boolean isPlan = "plan".equals(mode);
			this.modeView = !isPlan;
			this.modePlan = isPlan;	
		}
	}
	public final String getWallDisplayWallUUID() {
		return wallDisplayWallUUID;
	}
	public final void setWallDisplayWallUUID(String wallDisplayWallUUID) {
		this.wallDisplayWallUUID = wallDisplayWallUUID;
	}
	/**
	 * @return the planId
	 */
	public final String getPlanId() {
		return planId;
	}
	/**
	 * @param planId the planId to set
	 */
	public final void setPlanId(String planId) {
		this.planId = planId;
	}
	
	
}
