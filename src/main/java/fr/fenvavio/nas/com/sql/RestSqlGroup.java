/*
 * Handles storage for user groups: reading, creating, updating and deleting group rows, and the
 * link rows that tie a group to views, devices, device groups, view groups, plans, widgets,
 * virtual hosts, topologies and monitored objects. Most public methods first ask
 * ControlVersion.isVersionREST() and then either post the call to ControllerRest under the "group"
 * resource with an action name, or run the SQL themselves through ControllerSql. Read methods turn
 * the JSONArray they get back into model objects one row at a time. SQL and JSON errors are logged
 * through AppLogger and swallowed, so callers get partial, empty or null results rather than
 * exceptions. Each prepared statement opened here is handed to ControllerSql.finallySQLRequest in
 * a finally block.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.model.migrate.Device;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupElementModel;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.GroupRelation;
import fr.pelsator.model.nas.UserModel;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.VirtualHostModel;
import fr.pelsator.model.nas.WidgetModel;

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

/**
 * Requetes SQL classe Group
 */
public final class RestSqlGroup {

    /**
     * Utility class
     */
    private RestSqlGroup() {
        // Throwing here, rather than leaving the constructor empty, makes even reflective
        // instantiation fail, because every member of the class is static.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Recuperer les donnees
     *
     * @return List<GroupModel>
     */
    public static List<GroupModel> getGroup() {
        // The list is returned as is, even when parsing fails part way, so rows parsed before a
        // JSON error stay in the result.
        List<GroupModel> arrayGroup = new ArrayList<>();

        JSONArray j_array = null;
        /* echanges avec le controller REST */
        if (ControlVersion.isVersionREST()) {
            // In REST mode the whole group table comes from the getGroup action, and no body is
            // sent.
            j_array = ControllerRest.get("group", "getGroup");

        }/* echanges avec sql direct */ else {
            // The table name is backquoted because GROUP is a reserved word in SQL. Every column
            // is selected, so GroupModel's JSON constructor gets the full row.
            j_array = ControllerSql.requestResultJSONArray("SELECT * FROM `group`");
        }

        try {
            // The length is read once before the loop. Each element must be a JSON object, or
            // getJSONObject throws and the loop stops with the groups already added.
            for (int count = 0, length = j_array.length(); count < length; count++) {
                arrayGroup.add(new GroupModel(j_array.getJSONObject(count)));
            }
        } catch (JSONException ex) {
            // The error is only logged, so a malformed row cuts the list short without telling the
            // caller.
            AppLogger.getLogger().error("NAS : ", ex);
        }

        return arrayGroup;
    }

    /**
     * Ajout de donnee
     *
     * @param groupModel
     * @return String ou null
     */
    public static String insertGroup(final GroupModel groupModel) {
        // The statement is declared outside the try so the finally block can release it even when
        // prepareStatement itself fails.
        PreparedStatement preparedStatement = null;
        JSONArray j_array = null;

        /* echanges avec le controller REST */
        if (ControlVersion.isVersionREST()) {
            // The REST reply is parsed below exactly like the SQL result, by reading a
            // GENERATED_KEY field from each element.
            j_array = ControllerRest.post("group", "insertGroup", groupModel.getJson());
        } else {
            try {
                // RETURN_GENERATED_KEYS must be asked for when the statement is prepared.
                // Otherwise the JDBC driver does not expose the new group_id for
                // resultSetToJSONGenerateKey to read afterwards.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO `group` (group_name,group_is_admin) VALUES(?,?)", Statement.RETURN_GENERATED_KEYS);
                // The parameter indexes follow the column list: 1 is group_name and 2 is
                // group_is_admin.
                preparedStatement.setString(1, groupModel.getGroupName());
                preparedStatement.setBoolean(2, groupModel.IsAdmin());
                preparedStatement.executeUpdate();
                // This runs only after executeUpdate, because generated keys exist only once the
                // insert has been carried out.
                j_array = ControllerSql.resultSetToJSONGenerateKey(preparedStatement);
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                // This runs whether the insert succeeded or threw, so the statement is released on
                // both paths.
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }

        // A null array means no result was obtained, and the caller receives null instead of an
        // id, so it must check before using the return value.
        if (j_array == null) {
            return null;
        }

        // This stays null when the array is empty or when the first row lacks GENERATED_KEY.
        String iGeneratedId = null;

        try {
            for (int count = 0, length = j_array.length(); count < length; count++) {
                // Each pass overwrites the previous value, so the last row wins. For example,
                // [{"GENERATED_KEY":"12"}] gives "12", and two rows "12" and "13" give "13".
                iGeneratedId = j_array.getJSONObject(count).getString("GENERATED_KEY");
            }
        } catch (JSONException ex) {
            // If a later row fails to parse, the key from the earlier rows is still returned.
            AppLogger.getLogger().error("NAS : ", ex);
        }

        return iGeneratedId;
    }

    /**
     * Modification de la donnee
     *
     * @param groupModel
     */
    public static void updateGroup(GroupModel groupModel) {
        // Both branches carry the name, the admin flag and the id. In REST mode they travel inside
        // the model's JSON.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("group", "updateGroup", groupModel.getJson());
        } else {
            PreparedStatement preparedStatement = null;
            try {
                // group_id is the only filter, so an id that matches no row updates nothing and
                // raises no error.
                preparedStatement = ControllerSql.prepareStatement("UPDATE `group` SET  group_name =? , group_is_admin =?  WHERE group_id  =?");
                preparedStatement.setString(1, groupModel.getGroupName());
                preparedStatement.setBoolean(2, groupModel.IsAdmin());
                // The id is bound as a string, the same way it is held by GroupModel.
                preparedStatement.setString(3, groupModel.getGroupId());
                preparedStatement.executeUpdate();

            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Suppression de la donnee
     *
     * @param groupId
     */
    public static void deleteGroup(final String groupId) {
        if (ControlVersion.isVersionREST()) {
            // The REST action receives the bare group id as its body.
            ControllerRest.post("group", "deleteGroup", groupId);
        } else {
            // Only the group row is removed here. Its link rows are cleared by
            // deleteGroupeRelations, which this method does not call.
            ControllerSql.prepareStatementDelete("DELETE  FROM `group` WHERE group_id = ?", groupId);
        }
    }

    /**
     * Recuperer les données
     *
     * @param groupModel
     * @return List<ViewModel>
     */
    public static List<ViewModel> getViewGroupRelation(GroupModel groupModel) {
        // The result is never null. It is empty when nothing could be read.
        List<ViewModel> arrayView = new ArrayList<>();
        JSONArray j_array = null;

        if (ControlVersion.isVersionREST()) {
            // This is the same getViewGroup action that getViewGroup and getViewGroupHashMapIdName
            // post. In REST mode all three get the same payload, while in SQL mode each selects
            // different columns.
            j_array = ControllerRest.post("group", "getViewGroup", groupModel.getGroupId());
        } else {
            final StringBuilder request = new StringBuilder();
            request.append("SELECT view_id,view_name FROM group_view_relation");
            request.append(" Inner Join view ON group_view_relation.view_view_id = view.view_id");
            // Views whose height or width is zero or negative are excluded, so only views with a
            // real size are listed. The group id is the single bound parameter.
            request.append(" WHERE group_view_relation.group_group_id = ?  AND view_height>0 AND view_width>0");
            // The rows come back sorted by view name, and the list keeps that order.
            request.append(" ORDER BY view_name ASC");

            PreparedStatement preparedStatement = null;
            try {
                preparedStatement = ControllerSql.prepareStatement(request.toString());
                preparedStatement.setString(1, groupModel.getGroupId());
                // The result set is converted to JSON straight away, before finallySQLRequest
                // releases the statement.
                j_array = ControllerSql.resultSetToJSONArray(preparedStatement.executeQuery());
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }

        // An empty list, not null, is returned when no rows were obtained, so callers can iterate
        // without a null check.
        if (j_array == null) {
            return arrayView;
        }

        try {
            for (int count = 0, length = j_array.length(); count < length; count++) {
                // Each row becomes a ViewModel through its JSON constructor. Which fields it reads
                // depends on the columns present, here only view_id and view_name.
                arrayView.add(new ViewModel(j_array.getJSONObject(count)));
            }

        } catch (JSONException ex) {
            AppLogger.getLogger().error("NAS : ", ex);
        }

        return arrayView;
    }

    /**
     * Recuperer les données
     *
     * @param userModel
     * @return Map<id, ViewModel>
     */
    public static Map<String, ViewModel> getViewGroup(UserModel userModel) {
        // A LinkedHashMap keeps the name order produced by the query while still allowing lookup
        // by view id.
        Map<String, ViewModel> arrayView = new LinkedHashMap<>();
        JSONArray j_array = null;

        if (ControlVersion.isVersionREST()) {
            // The group is taken from the connected user rather than from a GroupModel.
            j_array = ControllerRest.post("group", "getViewGroup", userModel.getGroupId());
        } else {
            final StringBuilder request = new StringBuilder();
            request.append("SELECT ");
            request.append("view.view_id, view.view_name, view.view_description, view.view_width,");
            request.append("view.view_height, view.view_detailsInterval, view.view_color_id,");
            // DISTINCT stops the two left joins from inflating each other's counts. For example, a
            // view with 2 display links and 3 plan links yields 6 joined rows, yet the counts come
            // out as 2 and 3.
            request.append(" Count(DISTINCT display_view_relation.display_view_relation_id) AS count_display_relation,");
            request.append(" Count(DISTINCT plan_view_relation.plan_view_relation_id) AS count_plan_relation");
            request.append(" FROM group_view_relation");
            request.append(" Inner Join view ON group_view_relation.view_view_id = view.view_id");
            // Left joins keep views that have no display or plan links, and such views get counts
            // of 0.
            request.append(" Left Join display_view_relation ON view.view_id = display_view_relation.view_view_id");
            request.append(" Left Join plan_view_relation ON view.view_id = plan_view_relation.view_id");
            request.append(" WHERE group_view_relation.group_group_id = ?  AND view_height>0 AND view_width>0");
            // Grouping by view id collapses the joined rows back to one row per view, which the
            // COUNT columns need.
            request.append(" GROUP BY view.view_id ASC");
            request.append(" ORDER BY view_name ASC");

            PreparedStatement preparedStatement = null;
            try {
                preparedStatement = ControllerSql.prepareStatement(request.toString());
                preparedStatement.setString(1, userModel.getGroupId());
                j_array = ControllerSql.resultSetToJSONArray(preparedStatement.executeQuery());
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
        if (j_array == null) {
            return arrayView;
        }

        try {
            ViewModel objView;

            // The single objView variable is reused for each row, and every instance is stored in
            // the map before the next row is read.
            for (int count = 0, length = j_array.length(); count < length; count++) {
                objView = new ViewModel(j_array.getJSONObject(count));
                // A repeated view id replaces the earlier value but keeps its first position in
                // the LinkedHashMap's order.
                arrayView.put(objView.getViewId(), objView);

            }
        } catch (JSONException ex) {
            AppLogger.getLogger().error("NAS : ", ex);
        }

        return arrayView;
    }

    /**
     * Recuperer les données
     *
     * @param userModel Le user connecte
     * @return Map<id, nom>
     */
    public static Map<String, String> getViewGroupHashMapIdName(UserModel userModel) {
        // The map goes from view id to view name, in the order the query sorts by name.
        Map<String, String> arrayView = new LinkedHashMap<>();
        JSONArray j_array = null;

        if (ControlVersion.isVersionREST()) {
            j_array = ControllerRest.post("group", "getViewGroup", userModel.getGroupId());
        } else {
            final StringBuilder request = new StringBuilder();
            // Only id and name are selected. The joins still multiply rows, and the GROUP BY below
            // folds them back to one row per view.
            request.append("SELECT view.view_id, view.view_name");
            request.append(" FROM group_view_relation");
            request.append(" Inner Join view ON group_view_relation.view_view_id = view.view_id");
            request.append(" Left Join display_view_relation ON view.view_id = display_view_relation.view_view_id");
            request.append(" Left Join plan_view_relation ON view.view_id = plan_view_relation.view_id");
            request.append(" WHERE group_view_relation.group_group_id = ?  AND view_height>0 AND view_width>0");
            request.append(" GROUP BY view.view_id ASC");
            request.append(" ORDER BY view_name ASC");

            PreparedStatement preparedStatement = null;
            try {
                preparedStatement = ControllerSql.prepareStatement(request.toString());
                preparedStatement.setString(1, userModel.getGroupId());
                j_array = ControllerSql.resultSetToJSONArray(preparedStatement.executeQuery());
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
        // When no rows were obtained an empty map is returned, never null.
        if (j_array == null) {
            return arrayView;
        }

        try {
            JSONObject json_obj;
            for (int count = 0, length = j_array.length(); count < length; count++) {
                json_obj = j_array.getJSONObject(count);
                // Both values are read with getString, which throws if view_id or view_name is
                // missing. The loop then stops, keeping the entries made so far.
                arrayView.put(json_obj.getString("view_id"), json_obj.getString("view_name"));
            }
        } catch (JSONException ex) {
            AppLogger.getLogger().error("NAS : ", ex);
        }

        return arrayView;
    }

    /**
     * Recuperer les données tab hostgroup-hostgroup
     *
     * @param groupModel
     * @return List<MonitoringElement>
     */
    public static List<MonitoringElement> getHostGroupToGroup(GroupModel groupModel) {
        // The group's stored object ids from getObjectGroup go to
        // AppMonitoring.getElementsHostsgroupGroups, and its list is returned unchanged.
        return AppMonitoring.getElementsHostsgroupGroups(getObjectGroup(groupModel));
    }

    /**
     * Recuperer les données tab hosts
     *
     * @param groupModel
     * @return List<MonitoringElement>
     */
    public static List<MonitoringElement> getHostToGroup(GroupModel groupModel) {
        // This does the same as getHostGroupToGroup, but resolves the ids through
        // AppMonitoring.getElementsHosts.
        return AppMonitoring.getElementsHosts(getObjectGroup(groupModel));
    }

    /**
     * Recuperer les données tab host-service
     *
     * @param groupModel
     * @return List<MonitoringElement>
     */
    public static List<MonitoringElement> getHostService(GroupModel groupModel) {
        // This makes the same call as getHostToGroup, so both return
        // AppMonitoring.getElementsHosts for the group's object ids.
        return AppMonitoring.getElementsHosts(getObjectGroup(groupModel));
    }

    /**
     * Recuperer de la base les donnees des hostgroup-hostgroup,host,service
     *
     * @param groupModel
     * @return Liste avec les id des donnees
     */
    private static List<String> getObjectGroup(GroupModel groupModel) {
        // The result holds only the data_uid strings. Turning them into elements is left to
        // AppMonitoring in the three methods above.
        List<String> elements = new ArrayList<>();
        JSONArray j_array = null;

        if (ControlVersion.isVersionREST()) {
            // REST mode posts the bare group id to the getObjectGroup action and parses the reply
            // the same way as the SQL rows.
            j_array = ControllerRest.post("group", "getObjectGroup", groupModel.getGroupId());

        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The ids come back sorted ascending by data_uid, and the list keeps that order.
                preparedStatement = ControllerSql.prepareStatement("SELECT group_object_relation.data_uid FROM group_object_relation  WHERE group_group_id  = ? ORDER BY group_object_relation.data_uid ASC");
                preparedStatement.setString(1, groupModel.getGroupId());
                j_array = ControllerSql.resultSetToJSONArray(preparedStatement.executeQuery());
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
        if (j_array == null) {
            // An empty list is returned when nothing was read, so the AppMonitoring calls above
            // always get a list.
            return elements;
        }

        try {
            for (int count = 0, length = j_array.length(); count < length; count++) {
                // Each data_uid is read as a string. A row without it throws and ends the loop,
                // leaving the ids gathered so far.
                elements.add(j_array.getJSONObject(count).getString("data_uid"));
            }

        } catch (JSONException ex) {
            AppLogger.getLogger().error("NAS : ", ex);
        }

        return elements;
    }

    /**
     * Suppression des donne de relation entre le groupe et les autres elements
     *
     * @param id
     */
    public static void deleteGroupeRelations(String id) {
        if (ControlVersion.isVersionREST()) {
            // REST mode hands the whole clean-up to one deleteGroupeRelations action, with the
            // bare id as its body.
            ControllerRest.post("group", "deleteGroupeRelations", id);
        } else {
            // The nine link tables are cleared one after another, each time with the id bound. The
            // same tables can be cleared one at a time through deleteGroupeTypeRelations.
            ControllerSql.prepareStatementDelete("DELETE FROM group_virtualHost_relation WHERE group_group_id  = ?", id);
            ControllerSql.prepareStatementDelete("DELETE FROM group_topology_relation WHERE group_group_id  = ?", id);
            ControllerSql.prepareStatementDelete("DELETE FROM group_widget_relation WHERE group_group_id  = ?", id);
            ControllerSql.prepareStatementDelete("DELETE FROM group_view_relation WHERE group_group_id  = ?", id);
            ControllerSql.prepareStatementDelete("DELETE FROM group_device_relation WHERE group_group_id  = ?", id);
            ControllerSql.prepareStatementDelete("DELETE FROM group_plan_relation WHERE group_group_id  = ?", id);
            ControllerSql.prepareStatementDelete("DELETE FROM group_view_group_relation WHERE group_group_id  = ?", id);
            ControllerSql.prepareStatementDelete("DELETE FROM group_device_group_relation WHERE group_group_id  = ?", id);
            // This is the same table that getObjectGroup reads and
            // insertGroupElementMonitorRelation fills.
            ControllerSql.prepareStatementDelete("DELETE FROM group_object_relation WHERE group_group_id  = ? ORDER BY group_object_relation.data_uid ASC", id);
        }
    }

    /**
     * Ajout en base de donne la relation entre le groupe et la carte
     *
     * @param iViewId
     * @param userModel
     */
    public static void insertGroupViewRelation(String iViewId, UserModel userModel) {
        if (ControlVersion.isVersionREST()) {
            // REST joins the two ids as "viewId/groupId". For example, view 7 for group 3 gives
            // "7/3".
            ControllerRest.post("group", "insertGroupViewRelation", iViewId + "/" + userModel.getGroupId());
        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The column order is view first, then group, matching the parameter indexes
                // below.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_view_relation(view_view_id , group_group_id) VALUES (?,?)");
                preparedStatement.setString(1, iViewId);
                // The group comes from the connected user, so the new view is linked to that
                // user's group.
                preparedStatement.setString(2, userModel.getGroupId());
                preparedStatement.executeUpdate();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des relations entre des groupe et des cartes
     *
     * @param groupId
     * @param arrayView
     */
    public static void insertGroupViewRelation(final String groupId, final List<ViewModel> arrayView) {
        if (ControlVersion.isVersionREST()) {
            // REST builds one GroupRelation per view, with elementId1 the group and elementId2 the
            // view, and posts them all in one array. An empty list posts an empty array.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (ViewModel view : arrayView) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(view.getViewId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupViewRelation", jsArray);

        } else {
            PreparedStatement preparedStatement = null;
            try {
                // One prepared statement is reused for every view. Each iteration binds new values
                // and adds a batch entry, and executeBatch sends them all together.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_view_relation(view_view_id , group_group_id) VALUES (?,?)");

                for (ViewModel view : arrayView) {
                    preparedStatement.setString(1, view.getViewId());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // The batch is run once after the loop, so an empty list sends an empty batch.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                // If the batch fails, the error is only logged, and the caller is not told which
                // rows, if any, were stored.
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des donne de relation entre le groupe et le device
     *
     * @param groupId
     * @param arrayDevice
     */
    public static void insertGroupDeviceRelation(final String groupId, final List<Device> arrayDevice) {
        if (ControlVersion.isVersionREST()) {
            // Devices are identified by their UUID in both branches, not by a numeric id.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (Device device : arrayDevice) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(device.getDeviceUUID());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupDeviceRelation", jsArray);

        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The UUID goes into device_device_uuid, and the group id is bound second as
                // group_group_id.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_device_relation(device_device_uuid ,group_group_id) VALUES (?,?)");

                for (Device device : arrayDevice) {
                    preparedStatement.setString(1, device.getDeviceUUID());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // All device links go in one batch, so the database is called once whatever the
                // list size.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des donne de relation entre le groupe et le device
     * group
     *
     * @param groupId
     * @param arrayDeviceGroup
     */
    public static void insertGroupDeviceGroupRelation(final String groupId, final List<GroupElementModel> arrayDeviceGroup) {
        if (ControlVersion.isVersionREST()) {
            // The id sent for each element is its getGroupId, the id of the device group, while
            // the owning group is passed as elementId1.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (GroupElementModel deviceGroup : arrayDeviceGroup) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(deviceGroup.getGroupId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupDeviceGroupRelation", jsArray);

        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The device group's id fills device_group_id, and the owning group fills
                // group_group_id.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_device_group_relation(device_group_id , group_group_id) VALUES (?,?)");

                for (GroupElementModel deviceGroup : arrayDeviceGroup) {
                    preparedStatement.setString(1, deviceGroup.getGroupId());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // The batch runs after every device group has been bound.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des donne de relation entre le groupe et le view
     * group
     *
     * @param groupId
     * @param arrayViewGroup
     */
    public static void insertGroupViewGroupRelation(final String groupId, final List<GroupElementModel> arrayViewGroup) {
        if (ControlVersion.isVersionREST()) {
            // View groups are linked by their own group id, placed in elementId2, with the owning
            // group in elementId1.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (GroupElementModel viewGroup : arrayViewGroup) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(viewGroup.getGroupId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupViewGroupRelation", jsArray);

        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The first parameter is the view group id and the second is the owning group.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_view_group_relation(view_group_id , group_group_id) VALUES (?,?)");

                for (GroupElementModel viewGroup : arrayViewGroup) {
                    preparedStatement.setString(1, viewGroup.getGroupId());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // The batch runs once after the loop, and failures are only logged.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des donne de relation entre le groupe et le plan
     *
     * @param groupId
     * @param arrayPlan
     */
    public static void insertGroupPlanRelation(final String groupId, final List<PlanData> arrayPlan) {
        if (ControlVersion.isVersionREST()) {
            // Plans are linked through getPlanId, and all relations are posted in one array.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (PlanData plan : arrayPlan) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(plan.getPlanId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupPlanRelation", jsArray);

        } else {
            PreparedStatement preparedStatement = null;
            try {
                // plan_plan_id takes the plan id and group_group_id the group.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_plan_relation(plan_plan_id , group_group_id) VALUES (?,?)");

                for (PlanData plan : arrayPlan) {
                    preparedStatement.setString(1, plan.getPlanId());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // The batch is sent once after all plans are bound.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des donne de relation entre le groupe et les
     * elements de surveillance (host, hostgroup, service)
     *
     * @param groupId
     * @param arrayHost
     */
    public static void insertGroupElementMonitorRelation(final String groupId, final List<MonitoringElement> arrayHost) {
        if (ControlVersion.isVersionREST()) {
            // Each monitored element is sent by getM_sObjectId, the value that getObjectGroup
            // later reads back as data_uid.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            /* pour chaque element selectionnes */
            for (MonitoringElement nagiosElement : arrayHost) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(nagiosElement.getM_sObjectId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupElementMonitorRelation", jsArray);

        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The object id fills data_uid, the column that getObjectGroup selects and sorts
                // on.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_object_relation(data_uid , group_group_id) VALUES (?,?)");

                /* pour chaque element selectionnes */
                for (MonitoringElement nagiosElement : arrayHost) {
                    preparedStatement.setString(1, nagiosElement.getM_sObjectId());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // The batch is sent once after every element has been bound.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne la relation entre le groupe et le widget
     *
     * @param sWidgetId
     * @param userModel
     */
    public static void insertGroupWigdetRelation(String sWidgetId, UserModel userModel) {
        if (ControlVersion.isVersionREST()) {
            // REST joins the ids as "widgetId/groupId". For example, widget 5 for group 3 gives
            // "5/3".
            ControllerRest.post("group", "insertGroupWigdetRelation", sWidgetId + "/" + userModel.getGroupId());
        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The widget id is bound first and the group of the connected user second.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_widget_relation(widget_widget_id,group_group_id) VALUES (?,?)");
                preparedStatement.setString(1, sWidgetId);
                preparedStatement.setString(2, userModel.getGroupId());
                preparedStatement.executeUpdate();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des relations entre des groupe et des widgets
     *
     * @param groupId
     * @param arrayWidgetSelected
     */
    public static void insertGroupWigdetRelation(final String groupId, final List<WidgetModel> arrayWidgetSelected) {
        if (ControlVersion.isVersionREST()) {
            // REST posts one relation per selected widget, with the group in elementId1 and the
            // widget in elementId2.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (WidgetModel widget : arrayWidgetSelected) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(widget.getWidgetId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupWigdetRelation", jsArray);
        } else {
            PreparedStatement preparedStatement = null;
            try {
                // This is the same insert as the single-widget version, batched with one entry per
                // widget.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_widget_relation(widget_widget_id,group_group_id) VALUES (?,?)");

                for (WidgetModel widget : arrayWidgetSelected) {
                    preparedStatement.setString(1, widget.getWidgetId());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // The batch runs once after the loop.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne la relation entre le groupe et le virtualHost
     *
     * @param sVirtualHostId
     * @param userModel
     */
    public static void insertGroupVirtualHostRelation(String sVirtualHostId, UserModel userModel) {
        if (ControlVersion.isVersionREST()) {
            // REST joins the ids as "virtualHostId/groupId". For example, host 9 for group 3 gives
            // "9/3".
            ControllerRest.post("group", "insertGroupVirtualHostRelation", sVirtualHostId + "/" + userModel.getGroupId());
        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The virtual host id fills virtualHost_virtualHost_id, and the user's group fills
                // group_group_id.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_virtualHost_relation (virtualHost_virtualHost_id, group_group_id) VALUES (?,?)");
                preparedStatement.setString(1, sVirtualHostId);
                preparedStatement.setString(2, userModel.getGroupId());
                preparedStatement.executeUpdate();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des relations entre des groupes et des virtualHost
     *
     * @param groupId
     * @param arrayListVirtualHost
     */
    public static void insertGroupeVirtualHostRelation(final String groupId, final List<VirtualHostModel> arrayListVirtualHost) {
        if (ControlVersion.isVersionREST()) {
            // REST posts one relation per virtual host, with the group in elementId1 and the
            // virtual host id in elementId2.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (VirtualHostModel virtualHost : arrayListVirtualHost) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(virtualHost.getVirtualHostId());
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupeVirtualHostRelation", jsArray);
        } else {
            PreparedStatement preparedStatement = null;
            try {
                // The insert matches the single virtual-host version, batched over the list.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_virtualHost_relation (virtualHost_virtualHost_id, group_group_id) VALUES (?,?)");

                for (VirtualHostModel virtualHost : arrayListVirtualHost) {
                    preparedStatement.setString(1, virtualHost.getVirtualHostId());
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // All virtual-host links are sent together after the loop.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Ajout en base de donne des relations entre des groupes et des topology
     *
     * @param groupId
     * @param list
     */
    public static void insertGroupeTopologyRelation(final String groupId, final List<String> list) {
        if (ControlVersion.isVersionREST()) {
            // The list items are already topology ids, so each string goes straight into
            // elementId2.
            JSONArray jsArray = new JSONArray();
            GroupRelation viewGroupRelation;

            for (String topology : list) {
                viewGroupRelation = new GroupRelation();
                viewGroupRelation.setElementId1(groupId);
                viewGroupRelation.setElementId2(topology);
                jsArray.put(viewGroupRelation.getJson());
            }
            ControllerRest.post("group", "insertGroupeTopologyRelation", jsArray);
        } else {
            PreparedStatement preparedStatement = null;
            try {
                // Each topology string is bound as topology_topology_id, and the group id is bound
                // second.
                preparedStatement = ControllerSql.prepareStatement("INSERT INTO group_topology_relation(topology_topology_id ,group_group_id) VALUES (?,?)");

                for (String topology : list) {
                    preparedStatement.setString(1, topology);
                    preparedStatement.setString(2, groupId);
                    preparedStatement.addBatch();
                }

                // The batch runs once after the loop.
                preparedStatement.executeBatch();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(preparedStatement);
            }
        }
    }

    /**
     * Delete les relations entre des groupes et autre element
     *
     * @param type
     * @param groupId
     */
    public static void deleteGroupeTypeRelations(final String type, final String groupId) {
        if (ControlVersion.isVersionREST()) {
            // REST sends "groupId/type", with the group first, unlike the single inserts, which
            // put the element id first. For example, group 3 with RELATION_GROUP_PLAN gives
            // "3/RELATION_GROUP_PLAN".
            ControllerRest.post("group", "deleteGroupeTypeRelations", groupId + "/" + type);
        } else {
            // A String switch compares with equals, so type must not be null, or Java throws
            // NullPointerException. The labels mix RELATION_GROUP_ and RELATION_GROUPE_ prefixes
            // and must be matched exactly.
            switch (type) {
                /* si c'est une relation de virtualhost et groupes */
                case "RELATION_GROUP_VIRTUALHOST":
                    // Each case clears one link table for the group, the same DELETE that
                    // deleteGroupeRelations issues for that table.
                    ControllerSql.prepareStatementDelete("DELETE FROM group_virtualHost_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de topology et groupes */
                case "RELATION_GROUPE_TOPOLOGY":
                    ControllerSql.prepareStatementDelete("DELETE FROM group_topology_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de widget et groupes */
                case "RELATION_GROUPE_WIDGET":
                    ControllerSql.prepareStatementDelete("DELETE FROM group_widget_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de carte et groupes */
                case "RELATION_GROUP_VIEW":
                    ControllerSql.prepareStatementDelete("DELETE FROM group_view_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de device et groupes */
                case "RELATION_GROUP_DEVICE":
                    ControllerSql.prepareStatementDelete("DELETE FROM group_device_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de plan et groupes */
                case "RELATION_GROUP_PLAN":
                    ControllerSql.prepareStatementDelete("DELETE FROM group_plan_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de view group et groupes */
                case "RELATION_GROUP_VIEW_GROUP":
                    ControllerSql.prepareStatementDelete("DELETE FROM group_view_group_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de device group et groupes */
                case "RELATION_GROUP_DEVICE_GROUP":
                    ControllerSql.prepareStatementDelete("DELETE FROM group_device_group_relation WHERE group_group_id  = ?", groupId);
                    break;
                /* si c'est une relation de element superviser et groupes */
                case "RELATION_GROUPE_OBJECT":
                    // This removes the monitored-object links that
                    // insertGroupElementMonitorRelation creates and getObjectGroup reads.
                    ControllerSql.prepareStatementDelete("DELETE FROM group_object_relation WHERE group_group_id  = ? ORDER BY group_object_relation.data_uid ASC", groupId);
                    break;

                // An unknown type deletes nothing and reports nothing, so a misspelt type leaves
                // every link table untouched.
                default:
                    break;
            }
        }
    }

}
