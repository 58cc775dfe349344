/*
 * Holds a week program in annotated fields that Global copies to and from JSON. The JSON
 * constructor fills them through fillFields, and getJson writes them back under the same keys
 * through getJsonSuperClass. Both walk the super classes, so annotated fields of ChangeModel, if
 * it has any, travel as well. The getters and setters read and write the fields directly.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * Week program record: one day program id per weekday. When a key is missing from the JSON, the
 * ids stay -1 and the name stays empty.
 */
public class DisplayWeekModel extends ChangeModel {
	
	/*List String Annotation***************************************************************************/
	public static final String DEVICE_WEEK_PROGRAM_ID = "display_week_program_id";
	public static final String DEVICE_WEEK_PROGRAM_NAME = "display_week_program_name";
	public static final String DEVICE_WEEK_PROGRAM_MONDAY = "display_week_program_monday";
	public static final String DEVICE_WEEK_PROGRAM_TUESDAY = "display_week_program_tuesday";
	public static final String DEVICE_WEEK_PROGRAM_WEDNESDAY = "display_week_program_wednesday";
	public static final String DEVICE_WEEK_PROGRAM_THURSDAY = "display_week_program_thursday";
	public static final String DEVICE_WEEK_PROGRAM_FRIDAY = "display_week_program_friday";
	public static final String DEVICE_WEEK_PROGRAM_SATURDAY = "display_week_program_saturday";
	public static final String DEVICE_WEEK_PROGRAM_SUNDAY = "display_week_program_sunday";
	
	
	/**
	 * An entry that is not a number makes org.json's getInt throw JSONException, so the JSON
	 * constructor fails; a decimal such as 3.9 is cut to 3.
	 */
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_ID)
	protected int displayWeekProgramId = -1;
	/**
	 * Filled with String.valueOf of the entry, so a numeric name such as 12 becomes "12"; once set
	 * to null, it is left out of getJson.
	 */
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_NAME)
	protected String displayWeekProgramName = "";
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_MONDAY)
	protected int displayWeekProgramMonday = -1;
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_TUESDAY)
	protected int displayWeekProgramTuesday = -1;
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_WEDNESDAY)
	protected int displayWeekProgramWednesday = -1;
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_THURSDAY)
	protected int displayWeekProgramThursday = -1;
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_FRIDAY)
	protected int displayWeekProgramFriday = -1;
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_SATURDAY)
	protected int displayWeekProgramSaturday = -1;
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM_SUNDAY)
	protected int displayWeekProgramSunday = -1;
	
	
	/**
	 * getJson on a fresh instance still writes every key, the ids as -1 and the name as an empty
	 * string.
	 */
	public DisplayWeekModel() {
		
	}
	/**
	 * Only keys present and not JSON null overwrite the defaults; keys of js with no matching
	 * field are ignored.
	 */
	public DisplayWeekModel(JSONObject js) {
		Global.fillFields(this, js);
	}
	
	/**
	 * Builds a new JSONObject on each call; if ChangeModel declares an annotated field under one
	 * of these keys, the value from this class wins, because this class is walked first and
	 * putFields skips keys already present.
	 */
	public JSONObject getJson() {
		return Global.getJsonSuperClass(this);
	}
	
	public final int getDisplayWeekProgramId() {
		return displayWeekProgramId;
	}
	public final String getDisplayWeekProgramName() {
		return displayWeekProgramName;
	}
	public final int getDisplayWeekProgramMonday() {
		return displayWeekProgramMonday;
	}
	public final int getDisplayWeekProgramTuesday() {
		return displayWeekProgramTuesday;
	}
	public final int getDisplayWeekProgramWednesday() {
		return displayWeekProgramWednesday;
	}
	public final int getDisplayWeekProgramThursday() {
		return displayWeekProgramThursday;
	}
	public final int getDisplayWeekProgramFriday() {
		return displayWeekProgramFriday;
	}
	public final int getDisplayWeekProgramSaturday() {
		return displayWeekProgramSaturday;
	}
	public final int getDisplayWeekProgramSunday() {
		return displayWeekProgramSunday;
	}
	/**
	 * No setter checks its id, so -1 or any other int goes out as is in getJson.
	 */
	public final void setDisplayWeekProgramId(int displayWeekProgramId) {
		this.displayWeekProgramId = displayWeekProgramId;
	}
	public final void setDisplayWeekProgramName(String displayWeekProgramName) {
		this.displayWeekProgramName = displayWeekProgramName;
	}
	public final void setDisplayWeekProgramMonday(int displayWeekProgramMonday) {
		this.displayWeekProgramMonday = displayWeekProgramMonday;
	}
	public final void setDisplayWeekProgramTuesday(int displayWeekProgramTuesday) {
		this.displayWeekProgramTuesday = displayWeekProgramTuesday;
	}
	public final void setDisplayWeekProgramWednesday(int displayWeekProgramWednesday) {
		this.displayWeekProgramWednesday = displayWeekProgramWednesday;
	}
	public final void setDisplayWeekProgramThursday(int displayWeekProgramThursday) {
		this.displayWeekProgramThursday = displayWeekProgramThursday;
	}
	public final void setDisplayWeekProgramFriday(int displayWeekProgramFriday) {
		this.displayWeekProgramFriday = displayWeekProgramFriday;
	}
	public final void setDisplayWeekProgramSaturday(int displayWeekProgramSaturday) {
		this.displayWeekProgramSaturday = displayWeekProgramSaturday;
	}
	public final void setDisplayWeekProgramSunday(int displayWeekProgramSunday) {
		this.displayWeekProgramSunday = displayWeekProgramSunday;
	}
}
