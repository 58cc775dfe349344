/*
 * Stores and reads virtual hosts and their ties to groups, views and components, sending each
 * operation either as a REST post on the "virtual_host" resource or as direct SQL, depending on
 * ControlVersion.isVersionREST(). Reads yield a JSONArray that is parsed into VirtualHostModel
 * objects, returned as a list, as an id-keyed map or as the single host of a view. Group rights
 * choose the SQL query: non-admin groups see only hosts joined through group_virtualHost_relation,
 * admins see every host. SQL and JSON errors are logged and swallowed, leaving callers with an
 * empty string, null or whatever was parsed before the failure. Multi-part queries are built in
 * the shared REQUEST buffer.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.VirtualHostModel;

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

public final class RestSqlVirtualHost {

    /**
     * Shared buffer for the multi-part SELECT texts; both methods that use it call setLength(0)
     * before appending so earlier query text is not reused.
     */
    private static final StringBuilder REQUEST = new StringBuilder();

    private RestSqlVirtualHost() {
        // All members are static; throwing here blocks instantiation, even through reflection.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Insertion d'un virtualHost
     *
     * @param virtualHost le virtualHost
     * @return identifiant genere
     */
    public static String insertVirtualHost(VirtualHostModel virtualHost) {
        JSONArray js = null;
        //Return virtualHost id
        String sGeneratedId = "";
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("virtual_host", "insert_virtual_host", virtualHost.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("INSERT INTO virtualHost (virtualHost_name,virtualHost_definition)  VALUES (?,?)", Statement.RETURN_GENERATED_KEYS);
                pstmt.setString(1, virtualHost.getVirtualHostName());
                pstmt.setString(2, virtualHost.getVirtualHostDefinition());
                pstmt.executeUpdate();
                js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        //recup la clef generer automatiquement
        if (js == null) {
            // Unlike the view-group insert, the fallback is an empty string, so callers see ""
            // rather than null when neither path produced an array.
            return sGeneratedId;
        }
        try {
            int length = js.length();
            // Each row overwrites sGeneratedId, so the last GENERATED_KEY wins; an empty array
            // keeps "" and a row without the key throws, is logged and keeps the previous value.
            for (int count = 0; count < length; count++) {
                JSONObject jsonObjectData = js.getJSONObject(count);
                sGeneratedId = jsonObjectData.getString("GENERATED_KEY");
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return sGeneratedId;
    }

    /**
     * Insertion d'un virtualhost/view
     *
     * @param virtualHost le virtualhost
     */
    public static void insertVirtualHostView(VirtualHostModel virtualHost) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("virtual_host", "insert_virtual_host_view", virtualHost.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                // This insert requests no generated key, so the new host's id is not returned; the
                // host is tied to one view through the virtualHost_view_id column.
                pstmt = ControllerSql.prepareStatement("INSERT INTO virtualHost  (virtualHost_name,virtualHost_definition,virtualHost_view_id)  VALUES (?,?,?)");
                pstmt.setString(1, virtualHost.getVirtualHostName());
                pstmt.setString(2, virtualHost.getVirtualHostDefinition());
                pstmt.setString(3, virtualHost.getVirtualHostViewId());
                pstmt.executeUpdate();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Recuperation de la liste des virtualhost
     *
     * @param groupModel : Utilisateur en cours (impact droit)
     * @return liste des virtualhost
     */
    public static List<VirtualHostModel> getVirtualHost(GroupModel groupModel) {
        List<VirtualHostModel> arrayVirtualHost = new ArrayList<>();

        JSONArray js = null;

        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("virtual_host", "get_virtual_host", groupModel.getJson());
        } else {
            PreparedStatement pstmt = null;

            try {
                // For a user the query starts from group_virtualHost_relation and joins
                // virtualHost, so SELECT * returns the relation columns beside the host columns
                // and the whole row is handed to VirtualHostModel.
                if (!groupModel.IsAdmin()) {// USER
                    REQUEST.setLength(0);
                    REQUEST.append("SELECT * FROM group_virtualHost_relation");
                    REQUEST.append(" Inner Join virtualHost ON group_virtualHost_relation.virtualHost_virtualHost_id = virtualHost.virtualHost_id");
                    REQUEST.append(" WHERE group_virtualHost_relation.group_group_id = ?");
                    REQUEST.append(" ORDER BY virtualHost_name ASC");

                    pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                    pstmt.setString(1, groupModel.getGroupId());

                } else { //ADMIN
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM virtualHost ORDER BY  virtualHost_name ASC");
                }

                // Both queries sort by virtualHost_name, so the list comes back in name order.
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        if (js == null) {
            return arrayVirtualHost;
        }

        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                // A JSONException ends parsing and returns the hosts already added.
                arrayVirtualHost.add(new VirtualHostModel(js.getJSONObject(count)));
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return arrayVirtualHost;
    }

    /**
     * Recuperation de la liste des virtualhost
     *
     * @param groupModel : Utilisateur en cours (impact droit)
     * @return liste des virtualhost
     */
    public static Map<String, VirtualHostModel> getVirtualHostMapList(GroupModel groupModel) {
        // Uses the same queries as getVirtualHost but keys each model by its virtualHost id; the
        // LinkedHashMap keeps the name order when iterated.
        Map<String, VirtualHostModel> mapVirtualHost = new LinkedHashMap<>();

        JSONArray js = null;

        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("virtual_host", "get_virtual_host", groupModel.getJson());
        } else {
            PreparedStatement pstmt = null;

            try {
                // In the SQL branch a null groupModel falls through to the admin query and returns
                // every host.
                if (groupModel != null && !groupModel.IsAdmin()) {// USER
                    REQUEST.setLength(0);
                    REQUEST.append("SELECT * FROM group_virtualHost_relation");
                    REQUEST.append(" Inner Join virtualHost ON group_virtualHost_relation.virtualHost_virtualHost_id = virtualHost.virtualHost_id");
                    REQUEST.append(" WHERE group_virtualHost_relation.group_group_id = ?");
                    REQUEST.append(" ORDER BY virtualHost_name ASC");

                    pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                    pstmt.setString(1, groupModel.getGroupId());

                } else { //ADMIN
                    pstmt = ControllerSql.prepareStatement("SELECT * FROM virtualHost ORDER BY  virtualHost_name ASC");
                }

                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        if (js == null) {
            return mapVirtualHost;
        }

        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                VirtualHostModel virtualHostModel = new VirtualHostModel(js.getJSONObject(count));
                // A repeated id replaces the earlier model but keeps its first position; for
                // example two relation rows joined to the same host leave one entry.
                mapVirtualHost.put(virtualHostModel.getVirtualHostId(), virtualHostModel);
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return mapVirtualHost;
    }

    /**
     * Recuperation du virtualhost de la vue
     *
     * @param viewModel : Vue associe
     * @return virtualhost
     */
    public static VirtualHostModel getViewVirtualHost(ViewModel viewModel) {
        // Stays null when no host is tied to the view or when the read fails.
        VirtualHostModel objVirtualHost = null;

        JSONArray js = null;

        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("virtual_host", "get_view_virtual_host", viewModel.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                // Matches on the view id stored in the host row itself, the column written by
                // insertVirtualHostView.
                pstmt = ControllerSql.prepareStatement("SELECT * FROM virtualHost WHERE virtualHost_view_id =?");
                pstmt.setString(1, viewModel.getViewId());
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        if (js == null) {
            return objVirtualHost;
        }

        try {
            int length = js.length();
            // If several hosts carry the same view id, the last row read is returned; with no rows
            // the result stays null.
            for (int count = 0; count < length; count++) {
                objVirtualHost = new VirtualHostModel(js.getJSONObject(count));
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return objVirtualHost;
    }

    /**
     * Mise a jour d'un virtualHost
     *
     * @param virtualHost : Le virtualHost
     */
    public static void updateVirtualHost(VirtualHostModel virtualHost) {
        // Changes only the name and leaves the definition as it was; updateVirtualHost2 writes
        // both.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("virtual_host", "update_virtual_host", virtualHost.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("UPDATE virtualHost SET virtualHost_name =? WHERE virtualHost_id =?");
                pstmt.setString(1, virtualHost.getVirtualHostName());
                pstmt.setString(2, virtualHost.getVirtualHostId());
                pstmt.executeUpdate();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Mise a jour d'un virtualHost (nom et definition)
     *
     * @param virtualHost : Le virtualHost
     */
    public static void updateVirtualHost2(VirtualHostModel virtualHost) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("virtual_host", "update_virtual_host2", virtualHost.getJson());
        } else {
            PreparedStatement pstmt = null;
            try {
                // Parameters follow the SET list: definition first, then name, then the id in the
                // WHERE clause.
                pstmt = ControllerSql.prepareStatement("UPDATE virtualHost SET  virtualHost_definition =?  ,virtualHost_name =?  WHERE virtualHost_id =?");
                pstmt.setString(1, virtualHost.getVirtualHostDefinition());
                pstmt.setString(2, virtualHost.getVirtualHostName());
                pstmt.setString(3, virtualHost.getVirtualHostId());
                pstmt.executeUpdate();
            } catch (SQLException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Suppression d'un virtualHost
     *
     * @param id Identifiant du virtualHost
     * @param deleteComponents supprime aussi les composants associes
     */
    public static void deleteVirtualHost(String id, boolean deleteComponents) {
        // REST chooses one of two endpoints from deleteComponents and sends only the id. SQL runs
        // its deletes in order: the host row, then its components if asked, then its view
        // relations, each as a separate statement.
        if (ControlVersion.isVersionREST()) {
            if (deleteComponents) {
                ControllerRest.post("virtual_host", "delete_virtual_host_component", id);
            } else {
                ControllerRest.post("virtual_host", "delete_virtual_host", id);
            }
        } else {
            //Suppression du virtualHost
            ControllerSql.prepareStatementDelete("DELETE FROM  virtualHost WHERE virtualHost_id = ?", id);

            //Suppression des composants associes
            if (deleteComponents) {
                // Components point to the host through component_external_id, and only the two
                // virtual-host component types are removed, so components of other types with the
                // same external id are kept.
                ControllerSql.prepareStatementDelete(" DELETE FROM component  WHERE component_external_id = ?  AND (component_type = 'nlaVirtualHost' OR component_type = 'rectVirtualHost')", id);
            }

            //Suppression des relation avec les vues
            ControllerSql.prepareStatementDelete("DELETE FROM view_virtualHost_relation  WHERE virtualHost_id = ?", id);
        }
    }

}
