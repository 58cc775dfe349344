/*
 * Moves one colour style between JSON and fields. The JSON constructor passes itself to
 * Global.fillFields, which matches each @MyAnnotation field against the key constant named in its
 * annotation. getJson passes itself to Global.getJson, which writes the reverse map under the same
 * keys. A key absent from the incoming JSON leaves the field initializer in place, so a style read
 * from a partial object is completed with the defaults. The getters and setters only read and
 * write the fields, and they check no values.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * A colour style for views: one colour per host and service state, as background and as text,
 * plus the view background, the blinking rect text and the information text. Every colour is a
 * "#RRGGBB" string that Color.decode accepts; a new style starts from the defaults below and has
 * the id -1 until it is stored. The style named "default" is never deleted.
 */
public class ViewColorModel {

	/*List String Annotation***************************************************************************/
	public static final String COLOR_ID = "color_id";
	/**
	 * Together with COLOR_ID above, each constant is the JSON key of one field. The annotations
	 * refer to the constants, so renaming a constant's value changes the key for both reading and
	 * writing at once.
	 */
	public static final String COLOR_NAME = "color_name";
	public static final String COLOR_BG_HOST_UP = "color_bg_host_up";
	public static final String COLOR_BG_HOST_DOWN = "color_bg_host_down";
	public static final String COLOR_BG_HOST_UNREACHABLE = "color_bg_host_unreachable";
	public static final String COLOR_BG_HOST_ACK = "color_bg_host_ack";
	public static final String COLOR_BG_SERVICE_OK = "color_bg_service_ok";
	public static final String COLOR_BG_SERVICE_WARNING = "color_bg_service_warning";
	public static final String COLOR_BG_SERVICE_UNKNOWN = "color_bg_service_unknown";
	public static final String COLOR_BG_SERVICE_PENDING = "color_bg_service_pending";
	public static final String COLOR_BG_SERVICE_CRITICAL = "color_bg_service_critical";
	public static final String COLOR_BG_SERVICE_ACK = "color_bg_service_ack";
	public static final String COLOR_BACKGROUND = "color_background";
	public static final String COLOR_TEXT_HOST_UP = "color_text_host_up";
	public static final String COLOR_TEXT_HOST_DOWN = "color_text_host_down";
	public static final String COLOR_TEXT_HOST_UNREACHABLE = "color_text_host_unreachable";
	public static final String COLOR_TEXT_HOST_ACK = "color_text_host_ack";
	public static final String COLOR_TEXT_SERVICE_OK = "color_text_service_ok";
	public static final String COLOR_TEXT_SERVICE_WARNING = "color_text_service_warning";
	public static final String COLOR_TEXT_SERVICE_UNKNOWN = "color_text_service_unknown";
	public static final String COLOR_TEXT_SERVICE_PENDING = "color_text_service_pending";
	public static final String COLOR_TEXT_SERVICE_CRITICAL = "color_text_service_critical";
	public static final String COLOR_TEXT_SERVICE_ACK = "color_text_service_ack";
	public static final String COLOR_RECT_BLINK_TEXT = "color_rect_blink_text";
	public static final String COLOR_INFOS_TEXT = "color_infos_text";


	/**
	 * colorId starts at -1 and has no setter, so it changes only when a JSON object carrying
	 * color_id is passed to the constructor. org.json getInt also accepts a numeric string such as
	 * "7", and it throws JSONException for text that is not a number.
	 */
	@MyAnnotation(name = COLOR_ID)
	protected int colorId = -1;
	/**
	 * colorName starts as "" rather than null, so getJson writes a color_name key for a default
	 * instance. Storing null through setColorName drops the key, because a null value is left out.
	 */
	@MyAnnotation(name = COLOR_NAME)
	protected String colorName = "";
	/**
	 * The backgrounds form a host set (up, down, unreachable, ack) and a service set (ok, warning,
	 * unknown, pending, critical, ack). The defaults pair up with ok, down with critical,
	 * unreachable with unknown, and ack with ack, each pair sharing one value. fillFields stores
	 * any non-string JSON value as its text, so a number 255 becomes "255".
	 */
	@MyAnnotation(name = COLOR_BG_HOST_UP)
	protected String colorBgHostUp = "#00C000";
	@MyAnnotation(name = COLOR_BG_HOST_DOWN)
	protected String colorBgHostDown = "#FF0000";
	@MyAnnotation(name = COLOR_BG_HOST_UNREACHABLE)
	protected String colorBgHostUnreachable = "#FF8000";
	@MyAnnotation(name = COLOR_BG_HOST_ACK)
	protected String colorBgHostAck = "#0080FF";
	@MyAnnotation(name = COLOR_BG_SERVICE_OK)
	protected String colorBgServiceOk = "#00C000";
	@MyAnnotation(name = COLOR_BG_SERVICE_WARNING)
	protected String colorBgServiceWarning = "#FFFF00";
	@MyAnnotation(name = COLOR_BG_SERVICE_UNKNOWN)
	protected String colorBgServiceUnknown = "#FF8000";
	@MyAnnotation(name = COLOR_BG_SERVICE_PENDING)
	protected String colorBgServicePending = "#808080";
	@MyAnnotation(name = COLOR_BG_SERVICE_CRITICAL)
	protected String colorBgServiceCritical = "#FF0000";
	@MyAnnotation(name = COLOR_BG_SERVICE_ACK)
	protected String colorBgServiceAck = "#0080FF";
	/**
	 * colorBackground is tied to no host or service state. Its default is the same value as the
	 * text default for the up, ok, unreachable, warning and unknown states.
	 */
	@MyAnnotation(name = COLOR_BACKGROUND)
	protected String colorBackground = "#000000";
	/**
	 * Each text colour belongs to the state of the background with the same suffix. The defaults
	 * give #000000 text on the up, ok, unreachable, warning and unknown backgrounds, and #FFFFFF
	 * text on the down, critical, pending and both ack backgrounds.
	 */
	@MyAnnotation(name = COLOR_TEXT_HOST_UP)
	protected String colorTextHostUp = "#000000";
	@MyAnnotation(name = COLOR_TEXT_HOST_DOWN)
	protected String colorTextHostDown = "#FFFFFF";
	@MyAnnotation(name = COLOR_TEXT_HOST_UNREACHABLE)
	protected String colorTextHostUnreachable = "#000000";
	@MyAnnotation(name = COLOR_TEXT_HOST_ACK)
	protected String colorTextHostAck = "#FFFFFF";
	@MyAnnotation(name = COLOR_TEXT_SERVICE_OK)
	protected String colorTextServiceOk = "#000000";
	@MyAnnotation(name = COLOR_TEXT_SERVICE_WARNING)
	protected String colorTextServiceWarning = "#000000";
	@MyAnnotation(name = COLOR_TEXT_SERVICE_UNKNOWN)
	protected String colorTextServiceUnknown = "#000000";
	@MyAnnotation(name = COLOR_TEXT_SERVICE_PENDING)
	protected String colorTextServicePending = "#FFFFFF";
	@MyAnnotation(name = COLOR_TEXT_SERVICE_CRITICAL)
	protected String colorTextServiceCritical = "#FFFFFF";
	@MyAnnotation(name = COLOR_TEXT_SERVICE_ACK)
	protected String colorTextServiceAck = "#FFFFFF";
	/**
	 * The last two colours belong to no state, and both default to #FFFFFF.
	 */
	@MyAnnotation(name = COLOR_RECT_BLINK_TEXT)
	protected String colorRectBlinkText = "#FFFFFF";
	@MyAnnotation(name = COLOR_INFOS_TEXT)
	protected String colorInfosText = "#FFFFFF";


	/**
	 * Every field keeps its initializer: id -1, an empty name and the default colours.
	 */
	public ViewColorModel() {

	}

	/**
	 * Only keys that are present and not JSON null change a field. For example,
	 * {"color_id":3,"color_name":"night"} gives id 3, name "night" and every colour at its
	 * default. A null js throws NullPointerException on the first has call.
	 */
	public ViewColorModel(JSONObject js) {
		Global.fillFields(this, js);
	}

	/**
	 * Global.getJson reads only the fields declared by the runtime class. On a plain
	 * ViewColorModel the result holds all 25 keys, except any field a setter set to null. On an
	 * instance of a subclass, it holds only that subclass's own annotated fields.
	 */
	public JSONObject getJson() {
		return Global.getJson(this);
	}

	/**
	 * The getters return exactly what the constructor or a setter stored, with no normalising of
	 * case or format.
	 */
	public final int getColorId() {
		return colorId;
	}
	public final String getColorName() {
		return colorName;
	}
	public final String getColorBgHostUp() {
		return colorBgHostUp;
	}
	public final String getColorBgHostDown() {
		return colorBgHostDown;
	}
	public final String getColorBgHostUnreachable() {
		return colorBgHostUnreachable;
	}
	public final String getColorBgHostAck() {
		return colorBgHostAck;
	}
	public final String getColorBgServiceOk() {
		return colorBgServiceOk;
	}
	public final String getColorBgServiceWarning() {
		return colorBgServiceWarning;
	}
	public final String getColorBgServiceUnknown() {
		return colorBgServiceUnknown;
	}
	public final String getColorBgServicePending() {
		return colorBgServicePending;
	}
	public final String getColorBgServiceCritical() {
		return colorBgServiceCritical;
	}
	public final String getColorBgServiceAck() {
		return colorBgServiceAck;
	}
	public final String getColorBackground() {
		return colorBackground;
	}
	public final String getColorTextHostUp() {
		return colorTextHostUp;
	}
	public final String getColorTextHostDown() {
		return colorTextHostDown;
	}
	public final String getColorTextHostUnreachable() {
		return colorTextHostUnreachable;
	}
	public final String getColorTextHostAck() {
		return colorTextHostAck;
	}
	public final String getColorTextServiceOk() {
		return colorTextServiceOk;
	}
	public final String getColorTextServiceWarning() {
		return colorTextServiceWarning;
	}
	public final String getColorTextServiceUnknown() {
		return colorTextServiceUnknown;
	}
	public final String getColorTextServicePending() {
		return colorTextServicePending;
	}
	public final String getColorTextServiceCritical() {
		return colorTextServiceCritical;
	}
	public final String getColorTextServiceAck() {
		return colorTextServiceAck;
	}
	public final String getColorRectBlinkText() {
		return colorRectBlinkText;
	}
	public final String getColorInfosText() {
		return colorInfosText;
	}
	/**
	 * The setters store any string, null included, with no format check. A null colour is left out
	 * of getJson, so a new ViewColorModel built from that JSON gets the default for that colour.
	 */
	public final void setColorName(String colorName) {
		this.colorName = colorName;
	}
	public final void setColorBgHostUp(String colorBgHostUp) {
		this.colorBgHostUp = colorBgHostUp;
	}
	public final void setColorBgHostDown(String colorBgHostDown) {
		this.colorBgHostDown = colorBgHostDown;
	}
	public final void setColorBgHostUnreachable(String colorBgHostUnreachable) {
		this.colorBgHostUnreachable = colorBgHostUnreachable;
	}
	public final void setColorBgHostAck(String colorBgHostAck) {
		this.colorBgHostAck = colorBgHostAck;
	}
	public final void setColorBgServiceOk(String colorBgServiceOk) {
		this.colorBgServiceOk = colorBgServiceOk;
	}
	public final void setColorBgServiceWarning(String colorBgServiceWarning) {
		this.colorBgServiceWarning = colorBgServiceWarning;
	}
	public final void setColorBgServiceUnknown(String colorBgServiceUnknown) {
		this.colorBgServiceUnknown = colorBgServiceUnknown;
	}
	public final void setColorBgServicePending(String colorBgServicePending) {
		this.colorBgServicePending = colorBgServicePending;
	}
	public final void setColorBgServiceCritical(String colorBgServiceCritical) {
		this.colorBgServiceCritical = colorBgServiceCritical;
	}
	public final void setColorBgServiceAck(String colorBgServiceAck) {
		this.colorBgServiceAck = colorBgServiceAck;
	}
	public final void setColorBackground(String colorBackground) {
		this.colorBackground = colorBackground;
	}
	public final void setColorTextHostUp(String colorTextHostUp) {
		this.colorTextHostUp = colorTextHostUp;
	}
	public final void setColorTextHostDown(String colorTextHostDown) {
		this.colorTextHostDown = colorTextHostDown;
	}
	public final void setColorTextHostUnreachable(String colorTextHostUnreachable) {
		this.colorTextHostUnreachable = colorTextHostUnreachable;
	}
	public final void setColorTextHostAck(String colorTextHostAck) {
		this.colorTextHostAck = colorTextHostAck;
	}
	public final void setColorTextServiceOk(String colorTextServiceOk) {
		this.colorTextServiceOk = colorTextServiceOk;
	}
	public final void setColorTextServiceWarning(String colorTextServiceWarning) {
		this.colorTextServiceWarning = colorTextServiceWarning;
	}
	public final void setColorTextServiceUnknown(String colorTextServiceUnknown) {
		this.colorTextServiceUnknown = colorTextServiceUnknown;
	}
	public final void setColorTextServicePending(String colorTextServicePending) {
		this.colorTextServicePending = colorTextServicePending;
	}
	public final void setColorTextServiceCritical(String colorTextServiceCritical) {
		this.colorTextServiceCritical = colorTextServiceCritical;
	}
	public final void setColorTextServiceAck(String colorTextServiceAck) {
		this.colorTextServiceAck = colorTextServiceAck;
	}
	public final void setColorRectBlinkText(String colorRectBlinkText) {
		this.colorRectBlinkText = colorRectBlinkText;
	}
	public final void setColorInfosText(String colorInfosText) {
		this.colorInfosText = colorInfosText;
	}
}
