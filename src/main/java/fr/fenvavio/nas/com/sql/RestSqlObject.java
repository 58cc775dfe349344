package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupRelation;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class RestSqlObject {

	private RestSqlObject() {
		// Thrown so that a reflective call cannot create an instance either.
		throw new IllegalAccessError("Utility class");
	}

	/** View data uid relation - data uid. */
	private static final String VIEW_DATA_UUID_RELATION_DATA_UUID = "data_uid";

	/**
	 *  Get view hostgroups-hosts-services.
	 *
	 * @param aViewId the a view id
	 * @return the elements list view
	 */
	public static List<MonitoringElement> getElementsListView(final String aViewId) {
		return AppMonitoring.getListHostgroupsHostsServices(RestSqlObject.getViewDataUidRelation(aViewId));
	}

	/**
	 *  Get view hostgroups-hosts-services.
	 *
	 * @param aViewId the a view id
	 * @return the elements list
	 */
	public static List<MonitoringElement> getElementsListNDS(final String aViewId) {
		return AppMonitoring.getElementsHosts(RestSqlObject.getViewDataUidRelation(aViewId));
	}

	/**
	 *  Get view hostgroups-hosts-services.
	 *
	 * @param aViewId the a view id
	 * @return the hashMap
	 */
	public static Map<String, MonitoringElement> getElementsHashMapNDS(final String aViewId) {
		return AppMonitoring.getElementsHostsMap(RestSqlObject.getViewDataUidRelation(aViewId));
	}

	/**
	 *  Gets the list of hostgroups, hosts and services of a view.
	 *
	 * @param aViewId
	 *            the view id
	 * @return the hosts services
	 */
	private static List<String> getViewDataUidRelation(final String aViewId) {
		JSONArray js = null;
		final List<String> elements = new ArrayList<>();

		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("object", "getViewDataUidRelation", aViewId);
		} else {
			PreparedStatement pstmt = null;
			try {
				// On this path the ids come back sorted by data_uid in ascending order.
				pstmt = ControllerSql.prepareStatement("SELECT view_data_uid_relation.data_uid FROM view_data_uid_relation  WHERE view_view_id  = ? ORDER BY view_data_uid_relation.data_uid ASC");
				pstmt.setString(1, aViewId);
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		// js is still null when the SQL query threw or the REST call returned null; callers then
		// get an empty list, never null.
		if (js == null) {
			return elements;
		}
		// A JSONException part way through ends the loop, and the ids read so far are returned, so
		// the list can be partial.
		try {
			final int length = js.length();
			for (int count = 0; count < length; count++) {
				elements.add(js.getJSONObject(count).getString(VIEW_DATA_UUID_RELATION_DATA_UUID));
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		return elements;
	}

	/**
	 *  Delete all elements of a view.
	 *
	 * @param aViewId the a view id
	 */

	public static void deleteAllViewObjectRelationNDS(final String aViewId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("object", "deleteAllViewObjectRelationNDS", aViewId);
			return;
		} else {
			ControllerSql.prepareStatementDelete("DELETE FROM view_data_uid_relation WHERE view_view_id =?", aViewId);
		}
	}

	/**
	 * Insert view object relation in to database.
	 *
	 * @param aRequestResult
	 *            the a jS array
	 */
	public static void insertViewObjectRelation(final JSONArray aRequestResult) {

		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("object", "insertViewObjectRelation", aRequestResult);
			return;
		} else {

			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement("INSERT INTO view_data_uid_relation (view_view_id,data_uid) VALUES (?,?)");
				final int length = aRequestResult.length();
				GroupRelation groupRelation;
				for (int count = 0; count < length; count++) {
					// Each entry's getElementId1 is bound as the view id and its getElementId2 as
					// the data uid.
					groupRelation = new GroupRelation(aRequestResult.getJSONObject(count));
					pstmt.setString(1, groupRelation.getElementId1());
					pstmt.setString(2, groupRelation.getElementId2());
					pstmt.addBatch();
				}
				// Rows are sent together only after every entry was read; a JSONException in the
				// loop skips executeBatch, so nothing is inserted.
				pstmt.executeBatch();
			} catch (final SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS", e);
			} finally {
				// Runs on success and on failure, so the statement is always handed back.
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
	}
}
