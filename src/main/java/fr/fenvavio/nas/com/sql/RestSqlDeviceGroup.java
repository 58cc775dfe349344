/*
 * Reads and writes device groups and their links to devices, choosing on each call between a post
 * to the REST controller and a JDBC statement, depending on ControlVersion.isVersionREST(). Both
 * paths produce a JSONArray of rows, which the methods then turn into a generated id, an
 * id-to-name map, a list of GroupElementModel or a map from group to device UUIDs. The two group
 * reads build their restricted query in one shared static StringBuilder. SQL and JSON errors are
 * logged and not rethrown, so callers get empty, partial or null results rather than exceptions.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.Device;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupElementModel;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.GroupRelation;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestSqlDeviceGroup {

	/**
	 * Shared buffer for the joined group query; each use calls setLength(0) first so that text
	 * from an earlier call never ends up in the statement.
	 */
	private static final StringBuilder REQUEST = new StringBuilder();

	private RestSqlDeviceGroup() {
		// The body throws, so even a reflective call to this private constructor cannot create an
		// instance.
		throw new IllegalAccessError("Utility class");
	}

	
	
	/**
	 * Remove device group
	 * @param groupId
	 */
	public static void deleteDeviceGroup(final String groupId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("device_group", "delete_device_group", groupId);
		}
		else
			ControllerSql.prepareStatementDelete("DELETE FROM device_group WHERE device_group_id = ?", groupId);		
	}

	/**
	 * Remove device group relation
	 * @param groupId
	 */
	public static void deleteDeviceGroupRelation(final String groupId) {
		if (ControlVersion.isVersionREST()) {
			// Only rows in device_device_group_relation for this group are removed; the
			// device_group row itself is left for deleteDeviceGroup.
			ControllerRest.post("device_group", "delete_device_group_relation", groupId);
		}
		else
			ControllerSql.prepareStatementDelete("DELETE FROM device_device_group_relation WHERE device_group_id = ?", groupId);
	}

	/**
	 * Insert relation between group and device
	 * @param sGroupId
	 * @param arrayDevice
	 */
	public static void insertDeviceGroupRelation(final String sGroupId, final List<Device> arrayDevice) {

		if (ControlVersion.isVersionREST()) {

			final JSONArray jsArray=new JSONArray();
			// Each device becomes one relation with the group id as element 1 and the device UUID
			// as element 2, and all of them are sent in a single post; an empty list posts an
			// empty array.
			for(Device device : arrayDevice) {
				final GroupRelation viewGroupRelation = new GroupRelation();
				viewGroupRelation.setElementId1(sGroupId);
				viewGroupRelation.setElementId2(device.getDeviceUUID());
				jsArray.put(viewGroupRelation.getJson());
			}

			ControllerRest.post("device_group", "insert_device_group_relation", jsArray);
		}
		else {
			PreparedStatement pstmt=null;
			try{
				// Column order here is device then group, the reverse of the REST relation fields,
				// so parameter 1 takes the UUID and parameter 2 takes the group id.
				pstmt = ControllerSql.prepareStatement("INSERT INTO device_device_group_relation(device_uuid , device_group_id) VALUES (?,?)");
				for(Device device : arrayDevice){
					pstmt.setString(1, device.getDeviceUUID());
					pstmt.setString(2, sGroupId);
					pstmt.addBatch();
				}
				pstmt.executeBatch();

			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : " , e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}

	/**
	 * Insert device group in data base
	 * @param sName
	 * @return sGenerateGroupId
	 */
	public static String insertDeviceGroup(final String sName) {
		JSONArray js=null;
		if (ControlVersion.isVersionREST()) 
			js=ControllerRest.post("device_group", "insert_group", sName);
		else{
			PreparedStatement pstmt=null;
			try{
				// RETURN_GENERATED_KEYS lets resultSetToJSONGenerateKey read the new id, which the
				// loop below looks up under "GENERATED_KEY".
				pstmt = ControllerSql.prepareStatement("INSERT INTO device_group (device_group_name) VALUES(?)", Statement.RETURN_GENERATED_KEYS);
				pstmt.setString(1, sName);
				pstmt.executeUpdate();
				js =  ControllerSql.resultSetToJSONGenerateKey(pstmt);
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : " , e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}

		// A failed SQL insert leaves js null, so the caller receives null instead of an id.
		if(js==null)
			return null;

		String sGenerateGroupId=null;
		try {
			final int length= js.length();
			// If several rows come back, the last row's key wins; an empty array returns null, and
			// a row without the key is logged and returns whatever was read before it.
			for (int count=0;count< length;count++)
				sGenerateGroupId=js.getJSONObject(count).getString("GENERATED_KEY");
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : " , e);
		}
		
		return sGenerateGroupId;
	}

	/**
	 * Update device group information
	 * @param viewGroup
	 */
	public static void updateDeviceGroup(final GroupElementModel viewGroup) {
		if (ControlVersion.isVersionREST()) 
			ControllerRest.post("device_group", "update_device_group", (viewGroup).getJsonViewGroup());
		else{

			PreparedStatement pstmt=null;
			try{
				pstmt = ControllerSql.prepareStatement("UPDATE device_group SET  device_group_name =? WHERE device_group_id  =?");
				pstmt.setString(1, viewGroup.getGroupName());
				pstmt.setString(2,viewGroup.getGroupId());
				pstmt.executeUpdate();

			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : " , e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}

		}

	}

	/**
	 * Get device group
	 * @param viewGroup
	 * @return map list of group device
	 */
	public static Map<String, String> getDeviceGroup(final GroupModel viewGroup) {
		final Map<String, String>  array=new LinkedHashMap<String, String> ();
		PreparedStatement pstmt=null;

		// The "all" entry is added first, with the localized text as both key and value; the
		// LinkedHashMap keeps it ahead of the groups, and it is returned even when no group loads.
		array.put(AppDictionnary.getString("DEVICE_FILTER_ALL"),AppDictionnary.getString("DEVICE_FILTER_ALL"));
		JSONArray js=null;

		if (ControlVersion.isVersionREST()) 
			js=ControllerRest.post("device_group", "get_groups", viewGroup.getJson());			

		else{
			// In this method the device-group version check applies only to the SQL branch,
			// whereas getDeviceGroupList checks it before choosing between REST and SQL.
			if (!ControlVersion.isVersionWithDeviceGroup())
				return array;
			try{
				// Non-admin users on versions with group_device_group_relation see only the device
				// groups joined to their own group id; admins and older versions get every group.
				// Both queries sort by name.
				if (ControlVersion.isVersionWithGroupDeviceGroupRelation() && !viewGroup.IsAdmin()  ) {
					REQUEST.setLength(0);
					REQUEST.append("SELECT device_group.device_group_id,device_group.device_group_name FROM device_group");
					REQUEST.append(" Inner Join group_device_group_relation ON group_device_group_relation.device_group_id = device_group.device_group_id");
					REQUEST.append(" WHERE group_device_group_relation.group_group_id = ?  ORDER BY  device_group_name ASC");
					pstmt = ControllerSql.prepareStatement(REQUEST.toString());
					pstmt.setString(1, viewGroup.getGroupId());
				}
				else
					pstmt=ControllerSql.prepareStatement("SELECT * FROM device_group ORDER BY device_group_name ASC");
				js =  ControllerSql.resultSetToJSONArray(pstmt.executeQuery());

			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : " , e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		if (js==null)
			return array;
		try {
			final int length=js.length();
			for (int count=0;count< length; count++)
				array.put(js.getJSONObject(count).getString("device_group_id"), js.getJSONObject(count).getString("device_group_name"));
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : " , e);
		}

		return array;
	}

	/**
	 * Get device group
	 * @param viewGroup
	 * @return list of group device
	 */
	public static List<GroupElementModel> getDeviceGroupList(final GroupModel viewGroup) {
		final List<GroupElementModel>  array= new ArrayList<>();
		if (!ControlVersion.isVersionWithDeviceGroup())
			return array;

		JSONArray js=null;

		if (ControlVersion.isVersionREST()) 
			js=ControllerRest.post("device_group", "get_groups", viewGroup.getJson());				
		else{
			PreparedStatement pstmt=null;
			try{
				// Uses the same selection rule as getDeviceGroup: a join filtered by the caller's
				// group for non-admins, otherwise the whole table.
				if (ControlVersion.isVersionWithGroupDeviceGroupRelation() && !viewGroup.IsAdmin()  ) {
					REQUEST.setLength(0);
					REQUEST.append("SELECT device_group.device_group_id,device_group.device_group_name FROM device_group");
					REQUEST.append(" Inner Join group_device_group_relation ON group_device_group_relation.device_group_id = device_group.device_group_id");
					REQUEST.append(" WHERE group_device_group_relation.group_group_id = ?  ORDER BY  device_group_name ASC");
					pstmt = ControllerSql.prepareStatement(REQUEST.toString());
					pstmt.setString(1, viewGroup.getGroupId());
				}
				else{
					pstmt=ControllerSql.prepareStatement("SELECT * FROM device_group ORDER BY device_group_name ASC");
				}


				js =  ControllerSql.resultSetToJSONArray(pstmt.executeQuery());

			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : " , e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		if (js==null)
			return array;
		try {
			final int length=js.length();
			for (int count=0;count< length; count++)
				array.add(new GroupElementModel(js.getJSONObject(count)));

		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : " , e);
		}

		return array;
	}

	/**
	 * Get device group relation
	 * @return array map device group relation
	 */
	public static Map<String, List<String>> getDeviceGroupRelation() {
		final Map<String, List<String>> array=new LinkedHashMap<>();

		if (!ControlVersion.isVersionWithDeviceGroup())
			return array;

		JSONArray js=null;

		if (ControlVersion.isVersionREST()) 
			js=ControllerRest.get("device_group", "get_device_group_relation");
		else
			js=ControllerSql.requestResultJSONArray("SELECT * FROM device_device_group_relation");

		if (js==null)
			return array;

		try {
			final int length=js.length();
			for (int count=0;count< length;count++) {
				final JSONObject jsonObject= js.getJSONObject(count);
				// Rows are grouped by device_group_id in the order first seen. For example, rows
				// (g1,d1), (g2,d3), (g1,d1), (g1,d2) give g1→[d1,d2] and g2→[d3]. The contains
				// check drops the repeated pair, at linear cost per group list.
				array.putIfAbsent(jsonObject.getString("device_group_id"),new ArrayList<>());

				if (!array.get(jsonObject.getString("device_group_id")).contains(jsonObject.getString("device_uuid")))
					array.get(jsonObject.getString("device_group_id")).add(jsonObject.getString("device_uuid"));
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : " , e);
		}
		return array;
	}
}
