/*
 * Links a display to a view, the zone of that view to show and a wall UUID, with each field tagged
 * by its JSON key. Both the JSON constructor and getJson leave the mapping to Global.fillFields
 * and Global.getJson.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

public class DisplayViewRelation {

	public static final String DISPLAY_DISPLAY_ID = "display_display_id" ;
	public static final String VIEW_VIEW_ID = "view_view_id" ;
	public static final String VIEW_ZONETOSHOW = "view_zoneToShow" ;
	public static final String WALL_UUID = "wall_uuid" ;
	
	/**
	* 
	*Id du display 
	*/
	@MyAnnotation(name = DISPLAY_DISPLAY_ID)
	protected String displayId ;
	/**
	 * Id de la vue
	 */
	@MyAnnotation(name = VIEW_VIEW_ID)
	protected String ViewID;
	/**
	 * Zone de la vue à montrer
	 */
	@MyAnnotation(name = VIEW_ZONETOSHOW)
	protected String viewZoneToShow ;
	
	@MyAnnotation(name = WALL_UUID)
	protected String wallUUID;
	
	/**
	 * constructeur vide
	 */
	public DisplayViewRelation() {
		
	}
	
	/**
	 * Constructeur à partir d'une DisplayViewRelation en format json
	 * @param js
	 */
	public DisplayViewRelation(JSONObject js) {
		Global.fillFields(this, js);
	}
	
	
	
	public JSONObject getJson() {
		return Global.getJson(this);
	}
	public final String getDisplayId() {
		return displayId;
	}
	public final String getViewID() {
		return ViewID;
	}
	public final String getViewZoneToShow() {
		return viewZoneToShow;
	}
	public final String getWallUUID() {
		return wallUUID;
	}
	public final void setDisplayId(String id) {
		this.displayId = id;
	}
	public final void setViewID(String viewID) {
		// The field is spelled ViewID and the parameter viewID, so no this prefix is needed;
		// renaming the parameter to match the field would make this assign the parameter to
		// itself.
		ViewID = viewID;
	}
	public final void setViewZoneToShow(String viewZoneToShow) {
		this.viewZoneToShow = viewZoneToShow;
	}
	public final void setWallUUID(String wallUUID) {
		this.wallUUID = wallUUID;
	}
	
	
}
