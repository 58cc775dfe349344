/*
 * Holds one device's identity, type, text notes, integer flags and two dates, filled from a JSON
 * object by explicit key checks and exported through Global.getJsonSuperClass. The constructor
 * routes each present key through its setter, so the date keys are parsed and reformatted on the
 * way in and only the formatted text is kept. isDeviceValid and isDeviceHidden turn the integer
 * codes into booleans. Online state and the Mac flag have no JSON key here and change only through
 * their setters.
 */
package fr.pelsator.model.nas;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.json.JSONObject;

public class DeviceModel extends ChangeModel {
	
	/*List String Annotation***************************************************************************/
		public static final String DEVICE_NAME = "device_name";
		public static final String DEVICE_UUID = "device_uuid" ; 
		public static final String DEVICE_TOKEN = "device_token" ;
		public static final String DEVICE_TYPE = "device_type";
		public static final String DEVICE_COMMENT = "device_comment" ; 
		public static final String DEVICE_INFO = "device_info";
		public static final String DEVICE_WEEK_PROGRAM = "device_display_week_program";
		/**
		 * These two keys have no annotated field; their values go through setDeviceCreationDate
		 * and setDeviceConnexionDate and are stored as formatted text.
		 */
		public static final String DEVICE_CREATION_DATE ="device_creation_date";
		public static final String DEVICE_CONNECTION_DATE ="device_connection_date";
		public static final String DEVICE_VALIDATE = "device_valid" ;
		public static final String DEVICE_HIDDEN = "device_hidden" ;
	
	@MyAnnotation(name = DEVICE_NAME)
	protected String deviceName;
	@MyAnnotation(name = DEVICE_HIDDEN)
	protected int deviceHidden ;
	@MyAnnotation(name = DEVICE_TOKEN)
	protected String deviceToken;
	
	/**
	 * UUID, type, comment and info start as empty strings, so their getters return "" rather than
	 * null when the JSON lacks the key; name and token have no initializer and stay null.
	 */
	@MyAnnotation (name = DEVICE_COMMENT)
	protected String deviceComment = "" ;
	@MyAnnotation(name = DEVICE_INFO)
	protected String deviceInfo = "" ;
	
	@MyAnnotation(name = DEVICE_UUID)
	protected String deviceUUID = "";
	@MyAnnotation(name = DEVICE_TYPE)
	protected String deviceType = "";
	/**
	 * Stays -1 until the JSON or setDeviceDisplayWeekProgram supplies a value.
	 */
	@MyAnnotation(name = DEVICE_WEEK_PROGRAM)
	protected int deviceDisplayWeekProgram = -1;
	@MyAnnotation(name = DEVICE_VALIDATE)
	protected int deviceValid ;
	
	/**
	 * The fields from here on carry no MyAnnotation tag.
	 */
	protected boolean deviceOnline ;
	protected String deviceCreationDateFormat; 
	protected String deviceConnexionDateFormat; 
	protected boolean isMac;
	
	
	public DeviceModel() {
		
	}
	/**
	 * Every key is guarded by has, so an absent key leaves the field default in place instead of
	 * throwing; a null js throws NullPointerException on the first has call.
	 */
	public DeviceModel(JSONObject js) {
		if (js .has(DEVICE_NAME))
			setDeviceName(js.getString(DEVICE_NAME));
		if (js .has(DEVICE_UUID))
			setDeviceUUID(js.getString(DEVICE_UUID));
		if (js .has(DEVICE_TOKEN))
			setDeviceToken(js.getString(DEVICE_TOKEN));
		if (js .has(DEVICE_TYPE))
			setDeviceType(js.getString(DEVICE_TYPE));
		if (js .has(DEVICE_COMMENT))
			setDeviceComment(js.getString(DEVICE_COMMENT));
		if (js .has(DEVICE_INFO))
			setDeviceInfo(js.getString(DEVICE_INFO));
		if (js .has(DEVICE_WEEK_PROGRAM))
			setDeviceDisplayWeekProgram(js.getInt(DEVICE_WEEK_PROGRAM));
		if (js .has(DEVICE_CREATION_DATE ))
			setDeviceCreationDate(js.getString(DEVICE_CREATION_DATE ));
		if (js .has(DEVICE_CONNECTION_DATE ))
			setDeviceConnexionDate(js.getString(DEVICE_CONNECTION_DATE ));
		if (js .has(DEVICE_VALIDATE ))
			setDeviceValid(js.getInt(DEVICE_VALIDATE));
		if (js .has(DEVICE_HIDDEN))
			setDeviceHidden(js.getInt(DEVICE_HIDDEN));
	}
	
	
	public JSONObject getJson() {
		return Global.getJsonSuperClass(this);
	}
	
	public String getDeviceName() {
		return deviceName;
	}

	public int getDeviceHidden() {
		return deviceHidden;
	}

	public int getDeviceValid() {
		return deviceValid;
	}
	
	public String getDeviceComment() {
		return deviceComment;
	}
	
	public String getDeviceInfo() {
		return deviceInfo;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public int getDeviceDisplayWeekProgram() {
		return deviceDisplayWeekProgram;
	}

	public String getDeviceCreationDate() {
		return deviceCreationDateFormat;
	}

	public String getDeviceConnexionDate() {
		return deviceConnexionDateFormat;
	}
	
	public String getDeviceToken() {
		return deviceToken;
	}
	
	public boolean isDeviceOnLine() {
		return deviceOnline;
	}
	
	public final void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public final void setDeviceHidden(int deviceHidden) {
		this.deviceHidden = deviceHidden;
	}

	public final void setDeviceValid(int deviceValid) {
		this.deviceValid = deviceValid;
	}
	public final void setDeviceComment(String deviceComment) {
		this.deviceComment = deviceComment;
	}

	public final void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public final void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
	
	public final void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public final void setDeviceDisplayWeekProgram(int deviceDisplayWeekProgram) {
		this.deviceDisplayWeekProgram = deviceDisplayWeekProgram;
	}

	/**
	 * Timestamp.valueOf expects the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
	 * IllegalArgumentException on other text, including null, so a malformed date stops the JSON
	 * constructor. The parsed value goes to epoch milliseconds and back to a LocalDateTime in the
	 * system default zone, dropping any fraction below a millisecond, then is formatted by
	 * Global.getDatetimeformatter.
	 */
	public final void setDeviceCreationDate(String time) {
		final Timestamp date = Timestamp.valueOf(time);
		if (null != date)
			this.deviceCreationDateFormat = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault()).format(Global.getDatetimeformatter());
		else 
			this.deviceCreationDateFormat = "???" ;
	}
	/**
	 * Same parse, zone conversion and formatting as setDeviceCreationDate, applied to the
	 * connection time.
	 */
	public final void setDeviceConnexionDate(String time) {
		final Timestamp date = Timestamp.valueOf(time);
		if (null != date)
			this.deviceConnexionDateFormat = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault()).format(Global.getDatetimeformatter());
		else 
			this.deviceConnexionDateFormat = "???" ;
	}
	
	public final void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
	public final void setDeviceOnline(boolean deviceOnline) {
		this.deviceOnline = deviceOnline;
	}
	
	/**
	 * Only exactly 1 counts as valid; 0, 2 or -1 all give false, and isDeviceHidden applies the
	 * same rule.
	 */
	public final boolean isDeviceValid() {
		return (getDeviceValid() == 1) ? true : false;
	}
	public final boolean isDeviceHidden() {
		return (getDeviceHidden() == 1) ? true : false;
	}
	public boolean isMac() {
		return isMac;
	}
	public void setMac(boolean isMac) {
		this.isMac = isMac;
	}
	
}
