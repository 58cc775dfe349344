/*
 * Reads and writes plans together with their view relations and element links. Each call picks
 * either a REST backend (ControllerRest calls on the "plan" resource) or direct SQL (ControllerSql
 * prepared statements), according to ControlVersion.isVersionREST(). Readers turn the JSONArray
 * from either source into a map, a list or a PlanData, and a null array gives an empty result.
 * Writers store the plan row first, then one plan_view_relation row per getView() entry and one
 * plan_link row per inner getMap() entry, all under the plan id. Errors are logged and not thrown,
 * so callers can receive partial or empty results.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.PlanDataModel;
import fr.pelsator.model.nas.PlanLinkModel;
import fr.pelsator.model.nas.PlanViewRelationModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestSqlPlan {

    /**
     * JSON key of the joined component's view id in the rows read by getPlanLink.
     */
    private static final String COMPONENT_VIEW_ID = "component_view_id"; 
    /**
     * Shared builder for the group-filtered plan queries; each use clears it with setLength(0)
     * before appending.
     */
    private static final StringBuilder REQUEST = new StringBuilder();

    /**
     * Throws so the class cannot be instantiated, even through reflection; every member is static.
     */
    private RestSqlPlan() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Returns plans keyed by plan id, in source row order (plan_name ascending on the SQL path),
     * which LinkedHashMap keeps. A later row with an id already present replaces the value but
     * keeps the first position.
     */
    public static Map<String, PlanData> getPlans(GroupModel groupModel) {
        Map<String, PlanData> hashMapPlan = new LinkedHashMap<>();
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            // The whole group JSON is the request body; no group filtering is done on this side
            // for REST.
            js = ControllerRest.post("plan", "getPlans", groupModel.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                // Only non-admin groups on a schema with group_plan_relation are filtered; admins
                // and older schemas get every plan.
                if (ControlVersion.isVersionWithGroupPlanRelation() && !groupModel.IsAdmin()) {
                    // Without this reset, the previous query's text would remain in front of the
                    // new one.
                    REQUEST.setLength(0);
                    REQUEST.append("SELECT * FROM plan");
                    REQUEST.append(" Inner Join group_plan_relation ON group_plan_relation.plan_plan_id = plan.plan_id");
                    REQUEST.append(" WHERE group_plan_relation.group_group_id = ?  ORDER BY  plan_name ASC");
                    pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                    pstmt.setString(1, groupModel.getGroupId());
                } else {
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM plan ORDER BY plan_name ASC");
                }

                // JSONException is caught alongside SQLException because the row conversion can
                // also fail.
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                // Runs whether prepare or execute succeeded or threw, so the statement is released
                // on every path.
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        // js is still null here when the SQL path threw before the assignment; an empty map is
        // returned instead of failing.
        if (js == null) {
            return hashMapPlan;
        }

        // A bad row ends the loop at that row, so the map keeps the plans read before it.
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                PlanData objPlan = new PlanData(js.getJSONObject(count));
                hashMapPlan.put(objPlan.getPlanId(), objPlan);
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return hashMapPlan;
    }

    /**
     * Same source, query and group rule as getPlans, but every row becomes one list element in
     * source order, so duplicate ids are not merged.
     */
    public static List<PlanData> getPlanList(GroupModel groupModel) {
        List<PlanData> arrayList = new ArrayList<>();
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            // Uses the same "getPlans" REST action as the map variant.
            js = ControllerRest.post("plan", "getPlans", groupModel.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                if (ControlVersion.isVersionWithGroupPlanRelation() && !groupModel.IsAdmin()) {
                    REQUEST.setLength(0);
                    REQUEST.append("SELECT * FROM plan");
                    REQUEST.append(" Inner Join group_plan_relation ON group_plan_relation.plan_plan_id = plan.plan_id");
                    REQUEST.append(" WHERE group_plan_relation.group_group_id = ?  ORDER BY  plan_name ASC");
                    pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                    pstmt.setString(1, groupModel.getGroupId());
                } else {
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM plan ORDER BY plan_name ASC");
                }

                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        if (js == null) {
            return arrayList;
        }
        // A failing row stops the loop; earlier rows stay in the list.
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                arrayList.add(new PlanData(js.getJSONObject(count)));
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayList;
    }

    /**
     * Builds a plan id to plan name map. Unlike the two readers above, it accepts a null group,
     * meaning no filter: REST sends a GET with no body and SQL selects every plan.
     */
    public static Map<String, String> getPlansMapIdName(GroupModel groupModel) {
        Map<String, String> hashMapPlan = new LinkedHashMap<>();
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            if (groupModel != null) {
                js = ControllerRest.post("plan", "getPlans", groupModel.getJson());
            } else {
                js = ControllerRest.get("plan", "getPlans");
            }
        } else {
            PreparedStatement pstmt = null;
            try {
                // The null test comes before IsAdmin(), so a null group falls through to the
                // unfiltered query instead of throwing.
                if (ControlVersion.isVersionWithGroupPlanRelation() && groupModel != null && !groupModel.IsAdmin()) {
                    REQUEST.setLength(0);
                    REQUEST.append("SELECT plan.plan_id,plan.plan_name FROM plan");
                    REQUEST.append(" Inner Join group_plan_relation ON group_plan_relation.plan_plan_id = plan.plan_id");
                    REQUEST.append(" WHERE group_plan_relation.group_group_id = ?  ORDER BY  plan_name ASC");
                    pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                    pstmt.setString(1, groupModel.getGroupId());
                } else {
                    // The unfiltered query selects every column, which still includes the plan_id
                    // and plan_name read below.
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM plan ORDER BY plan_name ASC");
                }

                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        if (js == null) {
            return hashMapPlan;
        }
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                // A repeated plan_id overwrites the earlier name but keeps the first position in
                // the LinkedHashMap.
                hashMapPlan.put(js.getJSONObject(count).getString("plan_id"), js.getJSONObject(count).getString("plan_name"));
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return hashMapPlan;
    }

    /**
     * Lists the display_device_uuid of each display joined to the plan through
     * display_plan_relation; the list is empty on error or when there are no rows.
     */
    public static List<String> getDevicePlan(PlanDataModel plan) {
        List<String> device = new ArrayList<>();
        JSONArray js = null;
        if(ControlVersion.isVersionREST()){
            // Only the plan id string is posted as the body.
            js = ControllerRest.post("plan", "getDevicePlanRelation", plan.getPlanId());
        } else {
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("SELECT display.display_device_uuid FROM display Inner Join display_plan_relation ON display_plan_relation.display_id = display.display_id WHERE display_plan_relation.plan_id = ?");
                pstmt.setString(1, plan.getPlanId());
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        if(js != null) {
            try {
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    device.add(js.getJSONObject(count).getString("display_device_uuid"));
                }
            } catch (JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
        return device;
    }

    /**
     * Builds a PlanData holding only the plan's links, one loadMapElement call per plan_link row.
     * This method sets no other plan field.
     */
    public static PlanData getPlanLink(PlanDataModel planDataModel) {
        PlanData planData = new PlanData();
        JSONArray js = null;
        if(ControlVersion.isVersionREST()){
            js = ControllerRest.post("plan", "getPlanLink", planDataModel.getPlanId());
        } else {
            PreparedStatement pstmt = null;
            try {
                // The inner join skips links whose element_id has no component row; sub_plan_id is
                // selected only on schemas with superplans.
                if(ControlVersion.isVersionWithSuperplan()) {
                    pstmt = ControllerSql.prepareStatement("SELECT plan_link.view_id, plan_link.element_id, component.component_view_id, plan_link.sub_plan_id " +
                            " FROM  plan_link " +
                            " Inner Join component ON plan_link.element_id = component.component_id " +
                            " WHERE plan_link.plan_id =  ?");
                } else {
                    pstmt = ControllerSql.prepareStatement("SELECT plan_link.view_id, plan_link.element_id, component.component_view_id " +
                            " FROM  plan_link " +
                            " Inner Join component ON plan_link.element_id = component.component_id " +
                            " WHERE plan_link.plan_id =  ?");
                }
                pstmt.setString(1, planDataModel.getPlanId());
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        if(js == null){
            return planData;
        }

        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                JSONObject jsonObject = js.getJSONObject(count);
                // A row without a sub_plan_id key, or any row when superplans are off, is loaded
                // with an empty sub-plan id. This is the same empty-string convention that the
                // writers below store as SQL NULL.
                if(ControlVersion.isVersionWithSuperplan() && jsonObject.has("sub_plan_id")) {
                    // Argument order is component view id, element id, view id, sub-plan id.
                    planData.loadMapElement(jsonObject.getString(COMPONENT_VIEW_ID),
                            jsonObject.getString("element_id"),
                            jsonObject.getString("view_id"),
                            jsonObject.getString("sub_plan_id"));
                }else{
                    planData.loadMapElement(jsonObject.getString(COMPONENT_VIEW_ID),
                            jsonObject.getString("element_id"),
                            jsonObject.getString("view_id"),
                            "");
                }
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return planData;
    }

    /**
     * Returns view id to sub-plan id for the plan, with "" when there is no sub-plan or superplans
     * are off. HashMap gives no order, and a repeated view id keeps its last value.
     */
    public static Map<String, String> getPlanView(PlanDataModel planData) {
        Map<String, String> view = new HashMap<>();
        JSONArray js = null;
        if(ControlVersion.isVersionREST()){
            js = ControllerRest.post("plan", "getPlanView", planData.getPlanId());
        } else {
            PreparedStatement pstmt = null;
            try {
                if(ControlVersion.isVersionWithSuperplan()) {
                    pstmt = ControllerSql.prepareStatement("SELECT plan_view_relation.view_id, plan_view_relation.sub_plan_id " +
                            "FROM plan_view_relation " +
                            " WHERE plan_view_relation.plan_id = ?");
                }else{
                    pstmt = ControllerSql.prepareStatement("SELECT plan_view_relation.view_id " +
                            "FROM plan_view_relation " +
                            " WHERE plan_view_relation.plan_id = ?");
                }
                pstmt.setString(1, planData.getPlanId());
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        if(js == null){
            return view;
        }
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                JSONObject jsonObject = js.getJSONObject(count);
                if(ControlVersion.isVersionWithSuperplan() && jsonObject.has("sub_plan_id")) {
                    view.put(jsonObject.getString("view_id"), jsonObject.getString("sub_plan_id"));
                }else{
                    view.put(jsonObject.getString("view_id"), "");
                }
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return view;
    }

    /**
     * Creates the plan and its relations and returns the generated plan id, which is also stored
     * with setPlanId. The return is null when no key was read.
     */
    public static String insertPlan(PlanData planData) {
        String iGeneratedId = null;
        if (ControlVersion.isVersionREST()) {
            try {
                // Response rows carry GENERATED_KEY; if several come back the last one is kept, as
                // on the SQL path.
                JSONArray js = ControllerRest.post("plan", "insertPlan", planData.getJson());

                int length = js.length();
                for (int count = 0; count < length; count++) {
                    iGeneratedId = js.getJSONObject(count).getString("GENERATED_KEY");
                    planData.setPlanId(iGeneratedId);
                }
                // The relation payloads are built only after setPlanId has run.
                ControllerRest.post("plan", "insertPlanViewRelation", planData.getJsonViewRelation());
                ControllerRest.post("plan", "insertPlanLinkRelation", planData.getJsonPlanRelation());

            } catch (JSONException e) {
                // A row without GENERATED_KEY lands here and skips both relation posts; the id
                // read so far, possibly null, is still returned.
                AppLogger.getLogger().error("NAS : ", e);
            }
            return iGeneratedId;
        }
            PreparedStatement pstmt = null;
            try {
                // The superplan schema adds plan_is_superplan as a third column, which also
                // changes the parameter count below.
                if(ControlVersion.isVersionWithSuperplan()) {
                    pstmt = ControllerSql.prepareStatement("INSERT INTO plan " + " (plan_name,plan_home_view_id,plan_is_superplan) " + " VALUES  (?,?,?)",
                            Statement.RETURN_GENERATED_KEYS);
                }else{
                    pstmt = ControllerSql.prepareStatement("INSERT INTO plan " + " (plan_name,plan_home_view_id) " + " VALUES  (?,?)",
                            Statement.RETURN_GENERATED_KEYS);
                }

                pstmt.setString(1, planData.getPlanName());
                pstmt.setString(2, planData.getViewIdHome());
                if(ControlVersion.isVersionWithSuperplan()) {
                    // The flag is written as the string "1" or "0".
                    if (planData.isIsSuperPlan()) {
                        pstmt.setString(3, "1");
                    } else {
                        pstmt.setString(3, "0");
                    }
                }
                pstmt.executeUpdate();

                // Keys are read from the statement itself, so this must run before
                // finallySQLRequest releases it.
                JSONArray js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

                int length = js.length();
                for (int count = 0; count < length; count++) {
                    iGeneratedId=js.getJSONObject(count).getString("GENERATED_KEY");
                    planData.setPlanId(iGeneratedId);
                }

            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
                // If the plan row failed, stop here, because every relation row below needs its
                // id.
                return iGeneratedId;
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

            // Each view becomes one plan_view_relation row. A failing row is logged and the loop
            // continues, so some rows can be missing.
            for(Entry<String, String> view : planData.getView().entrySet()){
                pstmt = null;
                try {
                    if(ControlVersion.isVersionWithSuperplan()) {
                        pstmt = ControllerSql.prepareStatement("INSERT INTO plan_view_relation (plan_id,view_id,sub_plan_id)" +
                                " VALUES  (?,?,?)");
                    }else{
                        pstmt = ControllerSql.prepareStatement("INSERT INTO plan_view_relation (plan_id,view_id)" +
                                " VALUES  (?,?)");
                    }
                    pstmt.setString(1, iGeneratedId);
                    pstmt.setString(2,view.getKey());
                    if(ControlVersion.isVersionWithSuperplan()) {
                        // A null or empty sub-plan id is stored as SQL NULL typed INTEGER, not "".
                        // For example, view "12" mapped to "" writes (newId, 12, NULL).
                        if (null != view.getValue() && !view.getValue().isEmpty()) {
                            pstmt.setString(3, view.getValue());
                        } else {
                            pstmt.setNull(3, Types.INTEGER);
                        }
                    }
                    pstmt.executeUpdate();
                } catch (SQLException e) {
                    AppLogger.getLogger().error("NAS : ",e);
                } finally {
                    ControllerSql.finallySQLRequest(pstmt);
                }
            }
            // getMap() groups links under an outer key that is not stored. Each inner entry gives
            // the element id as its key, and view and sub-plan ids through its PlanLinkModel.
            for(Entry<String, HashMap<String, PlanLinkModel>> entry : planData.getMap().entrySet()){
                for(Entry<String, PlanLinkModel> link : entry.getValue().entrySet()){
                    try {
                        if(ControlVersion.isVersionWithSuperplan()) {
                            pstmt = ControllerSql.prepareStatement("INSERT INTO plan_link (plan_id,view_id,element_id,sub_plan_id) VALUES (?,?,?,?)");
                        }else{
                            pstmt = ControllerSql.prepareStatement("INSERT INTO plan_link (plan_id,view_id,element_id) VALUES (?,?,?)");
                        }
                        pstmt.setString(1, iGeneratedId);
                        pstmt.setString(2,link.getValue().getViewId());
                        pstmt.setString(3,link.getKey());
                        if(ControlVersion.isVersionWithSuperplan()) {
                            // Same empty-to-NULL rule as for views: a link with no sub-plan gets
                            // NULL in sub_plan_id.
                            if (null != link.getValue().getSubPlanId() && !link.getValue().getSubPlanId().isEmpty()) {
                                pstmt.setString(4, link.getValue().getSubPlanId());
                            } else {
                                pstmt.setNull(4, Types.INTEGER);
                            }
                        }
                        pstmt.executeUpdate();
                    } catch (SQLException e) {
                        AppLogger.getLogger().error("NAS : ",e);
                    } finally {
                        ControllerSql.finallySQLRequest(pstmt);
                    }
                }
            }
            // Reached after the relation loops even if some of their inserts failed.
            return iGeneratedId;
    }

    /**
     * Replaces a plan in place. It updates name and home view, deletes all its view and link
     * relations, then reinserts them from planData, so the stored relations match getView() and
     * getMap(). Each step logs its failure and the next step still runs.
     */
    public static void updatePlan(PlanData planData){
        if (ControlVersion.isVersionREST()) {
            // REST reuses the insertPlan relation actions; no delete is posted from this side.
            ControllerRest.post("plan", "updatePlan", planData.getJson());
            ControllerRest.post("plan", "insertPlanViewRelation", planData.getJsonViewRelation());
            ControllerRest.post("plan", "insertPlanLinkRelation", planData.getJsonPlanRelation());
        } else {
            PreparedStatement pstmt = null;
            try {
                // plan_is_superplan is not part of the update, so it keeps the value written at
                // insert.
                pstmt = ControllerSql.prepareStatement("UPDATE plan SET " +
                        "plan_name= ?," +
                        "plan_home_view_id= ? " +
                        "WHERE plan_id = ?");
                pstmt.setString(1, planData.getPlanName());
                pstmt.setString(2, planData.getViewIdHome());
                pstmt.setString(3, planData.getPlanId());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

            pstmt = null;
            try {
                // Old relations are removed before the reinserts below; otherwise reinserted rows
                // would sit beside stale ones.
                pstmt = ControllerSql.prepareStatement("DELETE FROM plan_view_relation WHERE plan_id =?");
                pstmt.setString(1, planData.getPlanId());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

            pstmt = null;
            try {
                // Link rows are cleared the same way so that links of removed views do not remain.
                pstmt = ControllerSql.prepareStatement("DELETE FROM plan_link WHERE plan_id =?");
                pstmt.setString(1, planData.getPlanId());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

            for (Entry<String, String> view : planData.getView().entrySet()) {
                pstmt = null;
                try {
                    if (ControlVersion.isVersionWithSuperplan()) {
                        pstmt = ControllerSql.prepareStatement("INSERT INTO plan_view_relation (plan_id,view_id,sub_plan_id)" +
                                " VALUES  (?,?,?)");
                    }else{
                        pstmt = ControllerSql.prepareStatement("INSERT INTO plan_view_relation (plan_id,view_id)" +
                                " VALUES  (?,?)");
                    }
                    // The existing plan id is used here, whereas insertPlan uses the generated
                    // one.
                    pstmt.setString(1, planData.getPlanId());
                    pstmt.setString(2, view.getKey());
                    if (ControlVersion.isVersionWithSuperplan()) {
                        if (null != view.getValue() && !view.getValue().isEmpty()) {
                            pstmt.setString(3, view.getValue());
                        } else {
                            pstmt.setNull(3, Types.INTEGER);
                        }
                    }
                    pstmt.executeUpdate();
                } catch (SQLException e) {
                    AppLogger.getLogger().error("NAS : ", e);
                } finally {
                    ControllerSql.finallySQLRequest(pstmt);
                }
            }

            for (Entry<String, HashMap<String, PlanLinkModel>> entry : planData.getMap().entrySet()) {
                for (Entry<String, PlanLinkModel> link : entry.getValue().entrySet()) {
                    pstmt = null;
                    try {
                        if (ControlVersion.isVersionWithSuperplan()) {
                            pstmt = ControllerSql.prepareStatement("INSERT INTO plan_link (plan_id,view_id,element_id,sub_plan_id) VALUES (?,?,?,?)");
                        }else{
                            pstmt = ControllerSql.prepareStatement("INSERT INTO plan_link (plan_id,view_id,element_id) VALUES (?,?,?)");
                        }
                        pstmt.setString(1, planData.getPlanId());
                        pstmt.setString(2, link.getValue().getViewId());
                        pstmt.setString(3, link.getKey());
                        if (ControlVersion.isVersionWithSuperplan()) {
                            // NULL instead of "" for a missing sub-plan, as in insertPlan.
                            if (null != link.getValue().getSubPlanId() && !link.getValue().getSubPlanId().isEmpty()) {
                                pstmt.setString(4, link.getValue().getSubPlanId());
                            } else {
                                pstmt.setNull(4, Types.INTEGER);
                            }
                        }
                        pstmt.executeUpdate();
                    } catch (SQLException e) {
                        AppLogger.getLogger().error("NAS : ", e);
                    } finally {
                        ControllerSql.finallySQLRequest(pstmt);
                    }
                }
            }
        }
    }

    /**
     * Removes one view from a plan. The plan_link rows on that view go first, then its
     * plan_view_relation row, both matched on plan id and view id.
     */
    public static void deleteViewPlan(PlanViewRelationModel planViewRelationModel){
        if(ControlVersion.isVersionREST()) {
            ControllerRest.post("plan", "deleteViewPlan", planViewRelationModel.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("DELETE  FROM plan_link WHERE plan_id=? AND view_id =?");
                pstmt.setString(1, planViewRelationModel.getPlanId());
                pstmt.setString(2, planViewRelationModel.getViewId());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ",e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

            // Uses its own statement so the second delete runs even when the first one failed.
            PreparedStatement pstmt2 = null;
            try {
                pstmt2 = ControllerSql.prepareStatement("DELETE  FROM plan_view_relation WHERE plan_id=?  AND view_id =?");
                pstmt2.setString(1, planViewRelationModel.getPlanId());
                pstmt2.setString(2, planViewRelationModel.getViewId());
                pstmt2.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt2);
            }
        }
    }

    /**
     * Deletes the plan row by id; REST posts only the id string.
     */
    public static void deletePlan(PlanDataModel planData) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("plan", "deletePlan", planData.getPlanId());
        } else {
            ControllerSql.prepareStatementDelete("DELETE  FROM plan WHERE plan_id =?", planData.getPlanId());
        }
    }
}
