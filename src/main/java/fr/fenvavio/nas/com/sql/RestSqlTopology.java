/*
 * Reads topologies either from a REST backend (the "topology" resource) or from the SQL topology
 * table, chosen per call by ControlVersion.isVersionREST(). hasTopology only tests for at least
 * one row. getTopology builds TopologyModel objects keyed by id, limiting non-admin groups to
 * topologies linked through group_topology_relation.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.TopologyModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class RestSqlTopology {
    private RestSqlTopology() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * True when at least one topology row exists; the SQL path fetches every row just to count
     * them.
     */
    public static boolean hasTopology() {
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.get("topology", "has_topology");
        } else {
            js = ControllerSql.requestResultJSONArray("SELECT * FROM topology ORDER BY topology_controller ASC");
        }
        return js.length() > 0;
    }

    /**
     * Returns topologies keyed by getId(), ordered by topology_controller on the SQL path, and
     * LinkedHashMap keeps that order.
     */
    public static Map<String, TopologyModel> getTopology(GroupModel groupModel) {
        Map<String, TopologyModel> mapTopology = new LinkedHashMap<>();
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("topology", "get_topology", groupModel.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                // A group with a null id is treated like an admin and sees every topology. Unlike
                // the plan queries, no ControlVersion schema check applies.
                if (groupModel.getGroupId() != null && !groupModel.IsAdmin()) {
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM group_topology_relation Inner Join topology ON group_topology_relation.topology_topology_id = topology.topology_id WHERE group_topology_relation.group_group_id = ?  ORDER BY  topology_controller ASC");
                    pstmt.setString(1, groupModel.getGroupId());
                } else {
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM topology ORDER BY topology_controller ASC");
                }
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        if (js == null) {
            return mapTopology;
        }

        // A bad row stops the loop, so only the topologies read before it are returned.
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                TopologyModel objTopology = new TopologyModel(js.getJSONObject(count));
                mapTopology.put(objTopology.getId(), objTopology);
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return mapTopology;
    }

}
