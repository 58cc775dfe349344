/*
 * Reads and writes devices, their displays, and each display's view and plan links. Each call goes
 * either to a REST backend (ControllerRest.post with controller "device" and an action name) or
 * straight to SQL through ControllerSql, chosen by ControlVersion.isVersionREST(). The read
 * methods get rows as a JSONArray either way, then merge the flat joined rows into Device objects
 * that hold Display objects with their views and plan id. Every read method builds its SQL in one
 * shared static buffer, which it clears first and reads once when preparing the statement. Errors
 * are logged and not rethrown, so reads return empty or partial results, or null, and writes
 * return nothing.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.model.migrate.Device;
import fr.fenvavio.nas.model.migrate.Display;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.DeviceModel;
import fr.pelsator.model.nas.DisplayModel;
import fr.pelsator.model.nas.DisplayViewRelation;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.UserModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQL class for device management
 *
 */
public final class RestSqlDevice {
	/**
	 * JSON key of the view id column in a joined row, read by both device readers when they attach
	 * views to a display.
	 */
	private static final String	VIEW_VIEW_ID				= "view_view_id";
	/**
	 * Single buffer shared by every read method of the class, so each method calls setLength(0)
	 * before appending its query.
	 */
	private static final StringBuilder	REQUEST						= new StringBuilder();

	/**
	 * Throwing here, not just hiding the constructor, also blocks creation through reflection.
	 */
	private RestSqlDevice() {
        throw new IllegalAccessError("Utility class");
	}
	
	/**
	 * Get device detail with group privilege and on administrator return all the devices
	 * 
	 * @param userModel
	 *            Contient L'id du groupe de l'utilisateur
	 * @return Hashmap contenant une list des devices
	 */
	public static Map<String, Device> getDeviceGroupAllInfoHashMap(final UserModel userModel) {
		// Keyed by device UUID so joined rows for one device merge into one entry, and insertion
		// order keeps the device_name order of the rows.
		Map<String, Device> arrayDevice = new LinkedHashMap<>();
		JSONArray js = null;
		// REST path sends the user's JSON to get_devices_relation and expects the same joined row
		// shape the SQL path produces.
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("device", "get_devices_relation", userModel.getJson());
		} else {
			REQUEST.setLength(0);
			REQUEST.append("SELECT * FROM device");
			// The left joins give one row per device, display, view and plan combination, and a
			// device without displays still gives one row with null display columns.
			REQUEST.append(" Left Join display ON device.device_uuid = display.display_device_uuid");
			REQUEST.append(" Left Join display_view_relation ON display.display_id = display_view_relation.display_display_id");
			REQUEST.append(" Left Join display_plan_relation ON display.display_id = display_plan_relation.display_id");
			// Non-admin users only see devices linked to their group; the placeholder added here
			// is bound below under the same test, so both checks must change together.
			if (!userModel.isAdminGroup()) {
				REQUEST.append(" Left Join group_device_relation ON group_device_relation.device_device_uuid = device.device_uuid");
				REQUEST.append(" WHERE group_device_relation.group_group_id =?");
			}
			REQUEST.append(" ORDER BY device_name ASC");
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				if (!userModel.isAdminGroup()) {
					pstmt.setString(1, userModel.getGroupId());
				}
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				// Runs whether the query succeeded or threw, releasing the statement.
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		// js stays null when the SQL path failed or REST returned nothing; the caller then gets an
		// empty map.
		if (js == null) {
			return arrayDevice;
		}
		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				JSONObject jsObject = js.getJSONObject(count);
				Device objDevice = new Device(jsObject);
				// Hidden devices are skipped unless the user is a super user; the skip happens
				// before any display data is read from the row.
				if (userModel.isSuperUser() || !objDevice.isDeviceHidden()) {
					Display objDisplay = new Display(jsObject);
					// Plan id stays empty unless the navigation module is licensed and the row
					// carries plan_id; the wall UUID below follows the same licence rule.
					String objPlan = "";
					if (AppLicence.isModuleNavigation() && jsObject.has("plan_id")) {
						objPlan = jsObject.getString("plan_id");
					}
					if (AppLicence.isModuleWall() && jsObject.has("wall_uuid")) {
						objDisplay.setWallDisplayWallUUID(jsObject.getString("wall_uuid"));
					}
					String objView = "";
					if (jsObject.has(VIEW_VIEW_ID)) {
						objView = jsObject.getString(VIEW_VIEW_ID);
					}
					// The first row for a UUID makes its Device the map entry; later rows for that
					// UUID only add display data to that entry, and the Device built from them is
					// dropped.
					if (!arrayDevice.containsKey(objDevice.getDeviceUUID())) {
						objDisplay.setPlanId(objPlan);
						objDisplay.addView(objView);
						objDevice.setArrayDisplay(objDisplay);
						arrayDevice.put(objDevice.getDeviceUUID(), objDevice);
					} else {
						// The list comes from the stored device, so changing its elements changes
						// the stored device directly.
						List<Display> display = arrayDevice.get(objDevice.getDeviceUUID()).getArrayDisplay();
						if (!display.isEmpty()) {
							boolean bExist = false;
							int iDisplayID = -1;
							int iDisplaySize = display.size();
							// Linear search for a stored display with the same id; for rows
							// (device A, display 5, view 1) then (A, 5, view 2), the second row
							// finds display 5 and adds view 2 to it.
							for (int iCount = 0; iCount < iDisplaySize; iCount++) {
								if (display.get(iCount).getDisplayId().equals(objDisplay.getDisplayId()) && !bExist) {
									bExist = true;
									iDisplayID = iCount;
									break;
								}
							}
							// A display id not yet stored gets this row's plan and view and is
							// passed to the stored device.
							if (!bExist) {
								objDisplay.setPlanId(objPlan);
								objDisplay.addView(objView);
								arrayDevice.get(objDevice.getDeviceUUID()).setArrayDisplay(objDisplay);
							} else {
								// A display already stored gets this row's view appended, and its
								// plan id is overwritten, so the last row's plan id wins.
								display.get(iDisplayID).addView(objView);
								display.get(iDisplayID).setPlanId(objPlan);
							}

						} else {
							objDisplay.setPlanId(objPlan);
							objDisplay.addView(objView);
							arrayDevice.get(objDevice.getDeviceUUID()).setArrayDisplay(objDisplay);
						}
					}
				}
			}
		} catch (final JSONException e) {
			// A JSON error ends the loop; devices merged so far are still returned.
			AppLogger.getLogger().error("NAS : ", e);
		}
		return arrayDevice;
	}

	/**
	 * get device
	 * 
	 * @param device
	 *            {@link DeviceModel}
	 * @return le device avec ses écrans, ou null s'il n'est pas trouvé
	 */
	public static Device getDevice(final DeviceModel device) {
		// Same fetch and merge as getDeviceGroupAllInfoHashMap, but for one UUID and with no
		// hidden or group filter.
		JSONArray js = null;
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("device", "get_device", device.getJson());
		} else {
			REQUEST.setLength(0);
			REQUEST.append("SELECT * FROM device");
			REQUEST.append(" Left Join display ON device.device_uuid = display.display_device_uuid");
			REQUEST.append(" Left Join display_view_relation ON display.display_id = display_view_relation.display_display_id");
			REQUEST.append(" Left Join display_plan_relation ON display.display_id = display_plan_relation.display_id");
			// Filters on the UUID only, so hidden devices come back whatever the caller's rights.
			REQUEST.append(" WHERE device_uuid=? ORDER BY device_name ASC");
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				pstmt.setString(1, device.getDeviceUUID());
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		// Null here means the fetch itself failed or returned nothing.
		if (js == null) { return null; }
		// The map lets rows sharing the device UUID merge into one Device, exactly as in the group
		// reader.
		Map<String, Device> arrayDevice = new LinkedHashMap<>();
		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				JSONObject jsObject = js.getJSONObject(count);
				Device objDevice = new Device(jsObject);
				Display objDisplay = new Display(jsObject);
				String objPlan = "";
				if (AppLicence.isModuleNavigation() && jsObject.has("plan_id")) {
					objPlan = jsObject.getString("plan_id");
				}
				if (AppLicence.isModuleWall() && jsObject.has("wall_uuid")) {
					objDisplay.setWallDisplayWallUUID(jsObject.getString("wall_uuid"));
				}
				String objView = "";
				if (jsObject.has(VIEW_VIEW_ID)) {
					objView = jsObject.getString(VIEW_VIEW_ID);
				}
				if (!arrayDevice.containsKey(objDevice.getDeviceUUID())) {
					objDisplay.setPlanId(objPlan);
					objDisplay.addView(objView);
					objDevice.setArrayDisplay(objDisplay);
					arrayDevice.put(objDevice.getDeviceUUID(), objDevice);
				} else {
					List<Display> display = arrayDevice.get(objDevice.getDeviceUUID()).getArrayDisplay();
					if (!display.isEmpty()) {
						boolean bExist = false;
						int iDisplayID = -1;
						int iDisplaySize = display.size();
						for (int iCount = 0; iCount < iDisplaySize; iCount++) {
							if (display.get(iCount).getDisplayId().equals(objDisplay.getDisplayId()) && !bExist) {
								bExist = true;
								iDisplayID = iCount;
								break;
							}
						}
						if (!bExist) {
							objDisplay.setPlanId(objPlan);
							objDisplay.addView(objView);
							arrayDevice.get(objDevice.getDeviceUUID()).setArrayDisplay(objDisplay);
						} else {
							display.get(iDisplayID).addView(objView);
							display.get(iDisplayID).setPlanId(objPlan);
						}

					} else {
						objDisplay.setPlanId(objPlan);
						objDisplay.addView(objView);
						arrayDevice.get(objDevice.getDeviceUUID()).setArrayDisplay(objDisplay);
					}
				}
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		// Returns only the entry for the requested UUID; null when no row for that UUID was
		// merged.
		if (arrayDevice.containsKey(device.getDeviceUUID())) { return arrayDevice.get(device.getDeviceUUID()); }
		return null;
	}

	/**
	 * Get device UUIDs with group privilege and on administrator return all the devices
	 * 
	 * @param userModel
	 *            Contient L'id du groupe de l'utilisateur
	 * @return liste des UUID des devices
	 */
	public static List<String> getDeviceGroupUUIDArray(final UserModel userModel) {
		ArrayList<String> arrayDevice = new ArrayList<>();
		JSONArray js = null;
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("device", "get_devices_relation", userModel.getJson());
		} else {
			REQUEST.setLength(0);
			// Only the UUID and hidden flag are selected, and there is no ORDER BY, so the order
			// is whatever the database returns.
			REQUEST.append("SELECT device_uuid ,device_hidden FROM device");
			if (!userModel.isAdminGroup()) {
				REQUEST.append(" Left Join group_device_relation ON group_device_relation.device_device_uuid = device.device_uuid");
				REQUEST.append(" WHERE group_device_relation.group_group_id =?");
			}
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				if (!userModel.isAdminGroup()) {
					// Binds the group id with setObject, letting the driver pick the SQL type.
					pstmt.setObject(1, userModel.getGroupId());
				}
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		if (js == null) {
			return arrayDevice;
		}
		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				// device_hidden equal to 1 marks a hidden device; a row missing the key or holding
				// a non-numeric value throws, ending the loop with the UUIDs gathered so far.
				if (userModel.isSuperUser() || js.getJSONObject(count).getInt("device_hidden") != 1) {
					arrayDevice.add(js.getJSONObject(count).getString("device_uuid"));
				}
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return arrayDevice;
	}

	/**
	 * Get device name list
	 * @param groupModel Contient group information
	 * @return List devices detail
	 */
	public static List<Device> getDeviceList(final GroupModel groupModel) {
		ArrayList<Device> arrayDevice = new ArrayList<>();
		JSONArray js = null;
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("device", "get_devices", groupModel.getJson());
		} else {
			REQUEST.setLength(0);
			REQUEST.append("SELECT device_name,device_uuid,device_hidden FROM device");
			// Inner join with a group filter, so non-admin groups get only devices linked to them;
			// admins get every device.
			if (!groupModel.IsAdmin()) {
				REQUEST.append(" Inner Join group_device_relation ON group_device_relation.device_device_uuid = device.device_uuid");
				REQUEST.append(" WHERE group_device_relation.group_group_id = ?");
			}
			REQUEST.append(" ORDER BY device_name ASC");
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				if (!groupModel.IsAdmin()) {
					pstmt.setObject(1, groupModel.getGroupId());
				}
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		if (js == null) {
			return arrayDevice;
		}
		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				// The hidden check uses the application-wide super-user flag in AppVariables, not
				// a user passed in, and each kept row becomes a full Device.
				if (AppVariables.isSuperUser() || js.getJSONObject(count).getInt("device_hidden") != 1) {
					arrayDevice.add(new Device(js.getJSONObject(count)));
				}
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return arrayDevice;
	}
	
	/**
	 * Update device detail
	 * 
	 * @param device
	 *            Id du device et les modification à réaliser
	 */
	public static void updateDevice(final DeviceModel device) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device", "update_device", device.getJson());
		} else {
			PreparedStatement pstmt = null;
			try {
				// Writes only comment and valid flag; the hidden flag is changed by
				// updateDeviceHidden.
				pstmt = ControllerSql.prepareStatement("UPDATE device SET device_comment=?,device_valid=? WHERE device_uuid =?");
				pstmt.setObject(1, device.getDeviceComment());
				pstmt.setObject(2, device.getDeviceValid());
				pstmt.setObject(3, device.getDeviceUUID());
				// Affected row count is not checked, so an unknown UUID changes nothing and
				// reports nothing.
				pstmt.executeUpdate();
			} catch (final SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}

	/**
	 * Update device hidden
	 * 
	 * @param device
	 *            Id du device et les modification à réaliser
	 */
	public static void updateDeviceHidden(final DeviceModel device) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device", "update_device_hidden", device.getJson());
		} else {
			PreparedStatement pstmt = null;
			try {
				// Also rewrites device_comment, so the model must carry the current comment or it
				// is replaced by whatever the model holds.
				pstmt = ControllerSql.prepareStatement("UPDATE device SET device_comment=?,device_hidden=? WHERE device_uuid =?");
				pstmt.setObject(1, device.getDeviceComment());
				pstmt.setObject(2, device.getDeviceHidden());
				pstmt.setObject(3, device.getDeviceUUID());
				pstmt.executeUpdate();
			} catch (final SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}

	/**
	 * Update device week display program (-1 clears it)
	 * 
	 * @param device
	 *            Id du device et les modification à réaliser
	 */
	public static void updateDeviceDisplay(final DeviceModel device) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device", "update_device_display_program", device.getJson());
		} else {
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement("UPDATE device SET device_display_week_program=? WHERE device_uuid =?");
				// -1 is the value that clears the program: -1 stores SQL NULL, while 3 stores 3.
				if (device.getDeviceDisplayWeekProgram() == -1) {
					pstmt.setNull(1, java.sql.Types.INTEGER);
				} else {
					pstmt.setObject(1, device.getDeviceDisplayWeekProgram());
				}
				pstmt.setObject(2, device.getDeviceUUID());
				pstmt.executeUpdate();
			} catch (final SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}

	/**
	 * Delete device
	 * 
	 * @param device
	 *            {@link DeviceModel}
	 */
	public static void deleteDevice(final DeviceModel device) {
		if (ControlVersion.isVersionREST()) {
			// REST delete sends only the UUID string, not the device JSON.
			ControllerRest.post("device", "delete_device", device.getDeviceUUID());
		} else {
			// Removes only the device row; display and relation rows are not deleted by this
			// statement.
			ControllerSql.prepareStatementDelete("DELETE device.* FROM device WHERE device_uuid =?", device.getDeviceUUID());
		}
	}

	/**
	 * Insert link between display and view
	 * 
	 * @param displayViewRelation
	 *            display_display_id contient l'id de l'écran, view_view_id contient l'id de la vue
	 */
	public static void insertViewDisplay(final DisplayViewRelation displayViewRelation) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device", "insert_view_display", displayViewRelation.getJson());
		} else {
			PreparedStatement pstmt = null;
			try {
				// Adds one link per call without removing earlier ones; deleteViewDisplay removes
				// every link of a display at once.
				pstmt = ControllerSql.prepareStatement("INSERT INTO display_view_relation (display_display_id,view_view_id)  VALUES(?,?)");
				pstmt.setObject(1, displayViewRelation.getDisplayId());
				pstmt.setObject(2, displayViewRelation.getViewID());
				pstmt.executeUpdate();
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}

	/**
	 * Delete relations between views and a display
	 * 
	 * @param display
	 *            Contient display_id
	 */
	public static void deleteViewDisplay(final DisplayModel display) {
		if (ControlVersion.isVersionREST()) {
			// Like the other deletes, the REST call sends only the id, not the model's JSON.
			ControllerRest.post("device", "delete_view_display", display.getDisplayId());
		} else {
			ControllerSql.prepareStatementDelete("DELETE display_view_relation.* FROM display_view_relation WHERE display_display_id  =?", display.getDisplayId());
		}
	}

	/**
	 * Insert plan for device
	 * 
	 * @param display
	 *            Contient displayId id_plan
	 */
	public static void insertPlanDisplay(final DisplayModel display) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device", "insert_plan_display", display.getJson());
		} else {
			PreparedStatement pstmt = null;
			try {
				// Adds one plan link per call; deletePlanDisplay removes all plan links of the
				// display.
				pstmt = ControllerSql.prepareStatement("INSERT INTO display_plan_relation (display_id,plan_id) VALUES(?,?)");
				pstmt.setObject(1, display.getDisplayId());
				pstmt.setObject(2, display.getPlanId());
				pstmt.executeUpdate();
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}

	/**
	 * Delete plan id for device
	 * 
	 * @param display
	 *            Contient display_id
	 */
	public static void deletePlanDisplay(final DisplayModel display) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device", "delete_plan_display", display.getDisplayId());
		} else {
			ControllerSql.prepareStatementDelete("DELETE display_plan_relation.* FROM display_plan_relation WHERE display_id  = ? ", display.getDisplayId());
		}
	}

	/**
	 * Update display mode view or plan
	 * 
	 * @param display
	 *            Contient displayId, le mode plan et l'id du plan
	 */
	public static void updateDisplay(final DisplayModel display) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device", "update_display", display.getJson());
		} else {
			PreparedStatement pstmt = null;
			// Mode defaults to view; plan is written only when the model is in plan mode and has a
			// plan id, so plan mode with a null plan id stores view.
			String sDisplayMode = "view";
			if (display.isModePlan() && null != display.getPlanId()) {
				sDisplayMode = "plan";
			}
			try {
				// Only display_mode is written; the plan id itself is stored through
				// insertPlanDisplay.
				pstmt = ControllerSql.prepareStatement("UPDATE display SET  display_mode=?  WHERE display_id =?");
				pstmt.setObject(1, sDisplayMode);
				pstmt.setObject(2, display.getDisplayId());
				pstmt.executeUpdate();
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}

}
