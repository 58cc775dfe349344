/*
 * Reads and writes view groups and their links to views, sending each call either as a REST post
 * or get on the "view_group" resource or as direct SQL, depending on
 * ControlVersion.isVersionREST(). Both paths produce a JSONArray wherever a result is expected,
 * and a shared parsing step turns it into a generated id, an ordered map or a list of
 * GroupElementModel. SQL and JSON errors are logged and swallowed, so callers get null, an empty
 * collection or a partly filled one rather than an exception. Read queries that filter by the
 * user's group are assembled in the class-wide REQUEST buffer.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupElementModel;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.GroupRelation;
import fr.pelsator.model.nas.UserModel;
import fr.pelsator.model.nas.ViewModel;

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

public final class RestSqlViewGroup {

    /**
     * Buffer shared by every method that builds a multi-part SELECT; each of them calls
     * setLength(0) before appending, so text from an earlier query is not carried into the next
     * one.
     */
    private static final StringBuilder REQUEST = new StringBuilder();

    private RestSqlViewGroup() {
        // Every member is static, so an instance is never needed; throwing here also stops
        // creation through reflection.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * In the SQL branch only the view_group row is deleted; its rows in view_view_group_relation
     * are removed separately by deleteViewGroupRelation. The REST branch sends just the raw id
     * string.
     */
    public static void deleteViewGroup(String sId) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("view_group", "delete_view_group", sId);
        } else {
            ControllerSql.prepareStatementDelete("DELETE FROM view_group WHERE view_group_id = ?", sId);
        }
    }

    /**
     * Removes all view links of one group by matching view_group_id, so a caller can clear a
     * group's membership before rewriting it with insertViewGroupRelation.
     */
    public static void deleteViewGroupRelation(String sId) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("view_group", "delete_view_group_relation", sId);
        } else {
            ControllerSql.prepareStatementDelete("DELETE FROM view_view_group_relation WHERE view_group_id = ?", sId);
        }
    }

    /**
     * Links every view in arrayView to group sGroupId in one call: REST sends one array holding a
     * GroupRelation per view, SQL queues one insert per view and runs them as a single batch. An
     * empty list gives an empty array post or an empty batch.
     */
    public static void insertViewGroupRelation(String sGroupId, List<ViewModel> arrayView) {
        if (ControlVersion.isVersionREST()) {
            JSONArray jsArray = new JSONArray();
            for (ViewModel view : arrayView) {
                GroupRelation viewGroupRelation = new GroupRelation();
                // The relation is built with the group as element 1 and the view as element 2.
                viewGroupRelation.setElementId1(sGroupId);
                viewGroupRelation.setElementId2(view.getViewId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("view_group", "insert_view_group_relation", jsArray);
        } else {
            PreparedStatement pstmt = null;
            try {
                // The column list puts view_id first, so parameter 1 is the view and parameter 2
                // the group, the reverse of the GroupRelation order above.
                pstmt = ControllerSql.prepareStatement("INSERT INTO view_view_group_relation(view_id , view_group_id) VALUES (?,?)");
                for (ViewModel view : arrayView) {
                    pstmt.setString(1, view.getViewId());
                    pstmt.setString(2, sGroupId);
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Creates a view group named sName and returns its generated id as a string, or null when no
     * key could be read back.
     */
    public static String insertViewGroup(String sName) {
        //Return group id
        String sGenerateGroupId = null;
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("view_group", "insert_view_group", sName);
        } else {
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("INSERT INTO view_group (view_group_name) VALUES(?)", Statement.RETURN_GENERATED_KEYS); // request insert group
                pstmt.setString(1, sName);
                pstmt.executeUpdate();
                js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        //recup la clef generer automatiquement
        if (js == null) {
            // Reached when the REST call returned nothing or the SQL insert failed before the key
            // was read; the caller gets null, not an empty string.
            return sGenerateGroupId;
        }
        try {
            int length = js.length();
            // Each element overwrites sGenerateGroupId, so with several rows the last
            // GENERATED_KEY wins and with an empty array the result stays null; a row without that
            // key throws, which is logged and leaves the value from the previous row.
            for (int count = 0; count < length; count++) {
                JSONObject jsonObjectData = js.getJSONObject(count);
                sGenerateGroupId = jsonObjectData.getString("GENERATED_KEY");
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return sGenerateGroupId;
    }

    /**
     * Only the name is changed, matched on the group id; the REST branch sends the model's
     * view-group JSON instead of the two fields.
     */
    public static void updateViewGroup(GroupElementModel groupElementModel) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("view_group", "update_view_group", groupElementModel.getJsonViewGroup());
        } else {
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("UPDATE view_group SET  view_group_name =? WHERE view_group_id  =?");
                pstmt.setString(1, groupElementModel.getGroupName());
                pstmt.setString(2, groupElementModel.getGroupId());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Builds an ordered id-to-name map for a view filter. The localized "all" and "no group"
     * labels are inserted first, each keyed by itself, and LinkedHashMap keeps them ahead of the
     * real groups, which follow in name order. When no array is obtained, only these two entries
     * are returned.
     */
    public static Map<String, String> getViewGroup(UserModel userModel) {
        Map<String, String> array = new LinkedHashMap<>();
        array.put(AppDictionnary.getString("VIEW_FILTER_ALL"), AppDictionnary.getString("VIEW_FILTER_ALL"));
        array.put(AppDictionnary.getString("VIEW_FILTER_NO_GROUP"), AppDictionnary.getString("VIEW_FILTER_NO_GROUP"));

        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("view_group", "get_view_group", userModel.getJson());
        } else {
            PreparedStatement pstmt = null;
            // On a schema without view groups the SQL branch leaves js null, so only the two fixed
            // entries come back.
            if (ControlVersion.isVersionWithViewGroup()) {
                try {
                    // Non-admin users on a schema that has group_view_group_relation see only the
                    // view groups linked to their group; admins, or schemas without that table,
                    // get every view group.
                    if (ControlVersion.isVersionWithGroupViewGroupRelation() && !userModel.isAdminGroup()) {
                        REQUEST.setLength(0);
                        REQUEST.append("SELECT * FROM view_group");
                        REQUEST.append(" Inner Join group_view_group_relation ON group_view_group_relation.view_group_id = view_group.view_group_id");
                        REQUEST.append(" WHERE group_view_group_relation.group_group_id = ?  ORDER BY  view_group_name ASC");

                        pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                        pstmt.setString(1, userModel.getGroupId());
                    } else {
                        pstmt = ControllerSql.prepareStatement("SELECT * FROM view_group ORDER BY view_group_name ASC");
                    }
                    js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
                } catch (SQLException | JSONException e) {
                    AppLogger.getLogger().error("NAS : ", e);
                } finally {
                    ControllerSql.finallySQLRequest(pstmt);
                }
            }
        }

        if (js == null) {
            return array;
        }
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                JSONObject jsonObjectData = js.getJSONObject(count);
                // A repeated id replaces the earlier name but keeps its first position; a
                // JSONException stops the loop and returns the entries read so far.
                array.put(jsonObjectData.getString("view_group_id"), jsonObjectData.getString("view_group_name"));
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return array;
    }

    /**
     * Returns, for each view group id, the distinct view ids linked to it, in first-seen order.
     * Without device-group support an empty map is returned and no query is made.
     */
    public static Map<String, List<String>> getViewGroupRelation() {
        Map<String, List<String>> array = new LinkedHashMap<>();
        if (!ControlVersion.isVersionWithDeviceGroup()) {
            return array;
        }

        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.get("view_group", "get_view_group_relation");
        } else {
            js = ControllerSql.requestResultJSONArray("SELECT * FROM view_view_group_relation");
        }

        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                JSONObject jsonObjectData = js.getJSONObject(count);
                // putIfAbsent creates the list on the first row of a group and the contains check
                // skips repeated pairs; for example rows (g1,v1), (g1,v2), (g1,v1) give g1 -> [v1,
                // v2].
                array.putIfAbsent(jsonObjectData.getString("view_group_id"), new ArrayList<>());
                if (!array.get(jsonObjectData.getString("view_group_id")).contains(jsonObjectData.getString("view_id"))) {
                    array.get(jsonObjectData.getString("view_group_id")).add(jsonObjectData.getString("view_id"));
                }
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return array;
    }

    /**
     * Lists view groups as GroupElementModel objects for the given group's rights; the REST branch
     * posts the group JSON to the get_view_group_list_user action.
     */
    public static List<GroupElementModel> getViewGroupList(GroupModel groupModel) {
        ArrayList<GroupElementModel> array = new ArrayList<>();
        if (!ControlVersion.isVersionWithDeviceGroup()) {
            return array;
        }

        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("view_group", "get_view_group_list_user", groupModel.getJson());
        } else {
            PreparedStatement pstmt = null;

            try {
                // Filtering needs both the schema flag and a non-admin group; when either check
                // fails, the unfiltered query on all view groups is used.
                if (ControlVersion.isVersionWithGroupDeviceGroupRelation() && !groupModel.IsAdmin()) {
                    REQUEST.setLength(0);
                    REQUEST.append("SELECT * FROM view_group");
                    REQUEST.append(" Inner Join group_view_group_relation ON group_view_group_relation.view_group_id = view_group.view_group_id");
                    REQUEST.append(" WHERE group_view_group_relation.group_group_id = ?  ORDER BY  view_group_name ASC");

                    pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                    pstmt.setString(1, groupModel.getGroupId());

                } else {
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM view_group ORDER BY view_group_name ASC");
                }
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

        }

        if (js == null) {
            return array;
        }
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                // Each row is passed whole to the GroupElementModel constructor; a JSONException
                // ends the loop and returns the models built so far.
                array.add(new GroupElementModel(js.getJSONObject(count)));
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return array;
    }
}
