/*
 * Describes one day program by id and name, read from JSON through has-guarded reads and exported
 * via Global.getJsonSuperClass. Its id key is the same string DisplayPeriodModel uses to tie a
 * period to its day.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

public class DisplayDayModel extends ChangeModel {
	
	/*List String Annotation***************************************************************************/
	public  static final String DEVICE_DAY_PROGRAM_ID = "display_day_program_id";
	public static final String DEVICE_DAY_PROGRAM_NAME = "display_day_program_name";
	
	
	/**
	 * The id stays -1 and the name empty until a value arrives from JSON or a setter.
	 */
	@MyAnnotation(name = DEVICE_DAY_PROGRAM_ID)
	protected int displayDayProgramId = -1;		
	@MyAnnotation(name = DEVICE_DAY_PROGRAM_NAME)
	protected String displayDayProgramName="";
		
	
	public DisplayDayModel() {
		
	}
	/**
	 * Keys absent from js leave those defaults unchanged.
	 */
	public DisplayDayModel(JSONObject js) {
		if (js.has(DEVICE_DAY_PROGRAM_ID))
			setDisplayDayProgramId(js.getInt(DEVICE_DAY_PROGRAM_ID));
		if (js.has(DEVICE_DAY_PROGRAM_NAME))
			setDisplayDayProgramName(js.getString(DEVICE_DAY_PROGRAM_NAME));
	}
	
	public JSONObject getJson() {
		return Global.getJsonSuperClass(this);
	}
	
	public final int getDisplayDayProgramId() {
		return displayDayProgramId;
	}
	public final String getDisplayDayProgramName() {
		return displayDayProgramName;
	}
	public final void setDisplayDayProgramId(int displayDayProgramId) {
		this.displayDayProgramId = displayDayProgramId;
	}
	public final void setDisplayDayProgramName(String displayDayProgramName) {
		this.displayDayProgramName = displayDayProgramName;
	}
}
