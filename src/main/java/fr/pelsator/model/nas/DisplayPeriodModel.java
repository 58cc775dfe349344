/*
 * Describes one period inside a day program: its own id, start and end values, power status and
 * volume text, plus the id of the day program it belongs to. Values come in through has-guarded
 * JSON reads and setters and go out through Global.getJsonSuperClass. The day program key is the
 * same string as DisplayDayModel.DEVICE_DAY_PROGRAM_ID, so a day's id can be written to its
 * periods under one name.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

public class DisplayPeriodModel extends ChangeModel {
	/*List String Annotation***************************************************************************/
	public static final String DEVICE_DAY_PROGRAM_ID = "display_day_program_id" ;
	public static final String DEVICE_PERIODE_PROGRAM_ID = "display_period_program_id";
	public static final String DEVICE_PERIODE_PROGRAM_START = "display_period_program_start";
	public static final String DEVICE_PERIODE_PROGRAM_END = "display_period_program_end";
	public static final String DEVICE_PERIODE_PROGRAM_POWER_STATUS = "display_period_program_powerStatus";
	public static final String DEVICE_PERIODE_PROGRAM_VOLUME = "display_period_program_volume";
	
	

	
	/**
	 * Both ids start at -1 and volume at the empty string; start, end and power status start at 0
	 * until set.
	 */
	@MyAnnotation(name = DEVICE_PERIODE_PROGRAM_ID)
	protected int displayPeriodProgramId = -1;
	@MyAnnotation(name = DEVICE_PERIODE_PROGRAM_START)
	protected int displayPeriodProgramStart ;
	@MyAnnotation(name = DEVICE_PERIODE_PROGRAM_END)
	protected int displayPeriodProgramEnd ;
	@MyAnnotation(name = DEVICE_PERIODE_PROGRAM_POWER_STATUS)
	protected int displayPeriodProgramPowerStatus;
	/**
	 * Volume is kept as text, unlike the other numeric fields, and is read with getString.
	 */
	@MyAnnotation(name = DEVICE_PERIODE_PROGRAM_VOLUME)
	protected String displayPeriodProgramVolume= "";
	@MyAnnotation(name = DEVICE_DAY_PROGRAM_ID)
	protected int displayDayProgramId = -1;
	
	
	public DisplayPeriodModel() {
		
	}
	/**
	 * Each read is guarded by has, so missing keys keep those defaults; the order of reads does
	 * not matter because every setter touches only its own field.
	 */
	public DisplayPeriodModel(JSONObject js) {
		if (js .has(DEVICE_PERIODE_PROGRAM_ID))
			setDisplayPeriodProgramId(js.getInt(DEVICE_PERIODE_PROGRAM_ID));
		if (js .has(DEVICE_PERIODE_PROGRAM_START))
			setDisplayPeriodProgramStart(js.getInt(DEVICE_PERIODE_PROGRAM_START));
		if (js .has(DEVICE_PERIODE_PROGRAM_END))
			setDisplayPeriodProgramEnd(js.getInt(DEVICE_PERIODE_PROGRAM_END));
		if (js .has(DEVICE_PERIODE_PROGRAM_POWER_STATUS))
			setDisplayPeriodProgramPowerStatus(js.getInt(DEVICE_PERIODE_PROGRAM_POWER_STATUS));
		if (js .has(DEVICE_PERIODE_PROGRAM_VOLUME))
			setDisplayPeriodProgramVolume(js.getString(DEVICE_PERIODE_PROGRAM_VOLUME));
		if (js .has(DEVICE_DAY_PROGRAM_ID))
			setDisplayDayProgramId(js.getInt(DEVICE_DAY_PROGRAM_ID));
	}
	
	public JSONObject getJson() {
		return Global.getJsonSuperClass(this);
	}
	
	public final int getDisplayPeriodProgramId() {
		return displayPeriodProgramId;
	}
	public final int getDisplayPeriodProgramStart() {
		return displayPeriodProgramStart;
	}
	public final int getDisplayPeriodProgramEnd() {
		return displayPeriodProgramEnd;
	}
	public final int getDisplayPeriodProgramPowerStatus() {
		return displayPeriodProgramPowerStatus;
	}
	public final String getDisplayPeriodProgramVolume() {
		return displayPeriodProgramVolume;
	}
	public final void setDisplayPeriodProgramId(int displayPeriodProgramId) {
		this.displayPeriodProgramId = displayPeriodProgramId;
	}
	/**
	 * Setters store values as given; nothing here checks that start comes before end or that ids
	 * are non-negative.
	 */
	public final void setDisplayPeriodProgramStart(int displayPeriodProgramStart) {
		this.displayPeriodProgramStart = displayPeriodProgramStart;
	}
	public final void setDisplayPeriodProgramEnd(int displayPeriodProgramEnd) {
		this.displayPeriodProgramEnd = displayPeriodProgramEnd;
	}
	public final void setDisplayPeriodProgramPowerStatus(int displayPeriodProgramPowerStatus) {
		this.displayPeriodProgramPowerStatus = displayPeriodProgramPowerStatus;
	}
	public final void setDisplayPeriodProgramVolume(String displayPeriodProgramVolume) {
		this.displayPeriodProgramVolume = displayPeriodProgramVolume;
	}
	
	public final int getDisplayDayProgramId() {
		return displayDayProgramId;
	}
	public final void setDisplayDayProgramId(int displayDayProgramId) {
		this.displayDayProgramId = displayDayProgramId;
	}
	
	
}
