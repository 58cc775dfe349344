/*
 * Maps one virtual host between JSON and fields. The JSON constructor fills the fields through
 * Global.fillFields, and getJson writes them back through Global.getJson under the key constants.
 * Only the id, name, definition and view id have setters, so the state, last check and
 * acknowledgement change only through the JSON constructor.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

/**
 * A virtual host: a named definition combining hosts, optionally tied to a view. Its state,
 * last check and acknowledgement are read back from the table and never written by this program.
 * A virtual host not yet stored has the id "".
 */
public class VirtualHostModel {

	/*List String Annotation***************************************************************************/
	public static final String VIRTUALHOST_ID = "virtualHost_id";
	public static final String VIRTUALHOST_NAME = "virtualHost_name";
	public static final String VIRTUALHOST_DEFINITION = "virtualHost_definition";
	public static final String VIRTUALHOST_VIEW_ID = "virtualHost_view_id";
	public static final String VIRTUALHOST_CURRENT_STATE = "virtualHost_current_state";
	public static final String VIRTUALHOST_LAST_CHECK = "virtualHost_last_check";
	public static final String VIRTUALHOST_ACKNOWLEDGED = "virtualHost_problem_has_been_acknowledged";


	@MyAnnotation(name = VIRTUALHOST_ID)
	protected String virtualHostId = "";
	@MyAnnotation(name = VIRTUALHOST_NAME)
	protected String virtualHostName = "";
	@MyAnnotation(name = VIRTUALHOST_DEFINITION)
	protected String virtualHostDefinition = "";
	/**
	 * virtualHostViewId has no initializer, so it stays null until set, and getJson then omits
	 * virtualHost_view_id. The other string fields start as "" and are written unless a setter
	 * stores null.
	 */
	@MyAnnotation(name = VIRTUALHOST_VIEW_ID)
	protected String virtualHostViewId;
	/**
	 * Read through getInt: a missing key leaves 0, and a numeric string is converted.
	 */
	@MyAnnotation(name = VIRTUALHOST_CURRENT_STATE)
	protected int virtualHostCurrentState;
	@MyAnnotation(name = VIRTUALHOST_LAST_CHECK)
	protected String virtualHostLastCheck = "";
	/**
	 * Held as an int, so fillFields uses getInt rather than its number-or-boolean conversion. A
	 * JSON true under this key therefore throws JSONException.
	 */
	@MyAnnotation(name = VIRTUALHOST_ACKNOWLEDGED)
	protected int virtualHostProblemHasBeenAcknowledged;


	public VirtualHostModel() {

	}

	/**
	 * For example, {"virtualHost_id":12,"virtualHost_current_state":2} gives the id "12" through
	 * String.valueOf, the state 2, and an empty name and definition.
	 */
	public VirtualHostModel(JSONObject js) {
		Global.fillFields(this, js);
	}

	public JSONObject getJson() {
		return Global.getJson(this);
	}

	public final String getVirtualHostId() {
		return virtualHostId;
	}
	public final String getVirtualHostName() {
		return virtualHostName;
	}
	public final String getVirtualHostDefinition() {
		return virtualHostDefinition;
	}
	public final String getVirtualHostViewId() {
		return virtualHostViewId;
	}
	public final int getVirtualHostCurrentState() {
		return virtualHostCurrentState;
	}
	public final String getVirtualHostLastCheck() {
		return virtualHostLastCheck;
	}
	public final int getVirtualHostProblemHasBeenAcknowledged() {
		return virtualHostProblemHasBeenAcknowledged;
	}
	public final void setVirtualHostId(String virtualHostId) {
		this.virtualHostId = virtualHostId;
	}
	public final void setVirtualHostName(String virtualHostName) {
		this.virtualHostName = virtualHostName;
	}
	public final void setVirtualHostDefinition(String virtualHostDefinition) {
		this.virtualHostDefinition = virtualHostDefinition;
	}
	public final void setVirtualHostViewId(String virtualHostViewId) {
		this.virtualHostViewId = virtualHostViewId;
	}
}
