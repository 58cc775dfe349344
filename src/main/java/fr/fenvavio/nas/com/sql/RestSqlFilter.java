/*
 * Stores and reads the link between a view and a filter name in view_filter_relation, using the
 * "filter" REST resource or direct SQL depending on ControlVersion.isVersionREST(). Links are
 * added one at a time, removed all at once per view, and read back as a single filter name.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class de connexion avec la base de donnée Mysql
 *
 */
public final class RestSqlFilter {

    /**
     * Nom de la colonne du filtre
     */
    private static final String FILTER_NAME = "filter_name";


    /**
     * Empêche l'instanciation de la classe [Requete SQL].
     */
    private RestSqlFilter() {
        throw new IllegalAccessError("Utility class");
    }


    /**
     * In REST mode both ids go in one body joined by "/", e.g. view "v1" and rule "r2" give
     * "v1/r2".
     */
    public static void insertViewFilter(final String sViewId, final String sRuleId) {

        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("filter", "insertViewFilter", sViewId + "/" + sRuleId);
            return;
        }
        PreparedStatement pstmt = null;
        try {
            // The rule id fills filter_name and the view id fills view_id, the reverse of the
            // parameter order.
            pstmt = ControllerSql.prepareStatement("INSERT INTO view_filter_relation (filter_name,view_id) VALUES(?,?)");
            pstmt.setString(1, sRuleId);
            pstmt.setString(2, sViewId);
            pstmt.executeUpdate();
        } catch (final SQLException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            ControllerSql.finallySQLRequest(pstmt);
        }
    }

    public static void deleteViewFilter(final String sViewId) {


        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("filter", "deleteViewFilter", sViewId);
            return;
        }

        // Removes every filter link of the view, not just one.
        ControllerSql.prepareStatementDelete("DELETE view_filter_relation.* FROM view_filter_relation WHERE view_id = ?", sViewId);
    }

    public static String getViewFilter(final String sViewId) {

        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("filter", "getViewFilter", sViewId);

        } else {
            PreparedStatement pstmt = null;

            try {
                pstmt = ControllerSql.prepareStatement("SELECT filter_name FROM view_filter_relation WHERE view_id = ? ");
                pstmt.setString(1, sViewId);
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (final SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        // null means the SQL path logged an exception; an empty array also ends as null, because
        // the loop below never runs.
        if (js == null) {
            return null;
        }
        String sFilterId = null;
        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {

                // When a view has several links, each name overwrites the previous, so the last
                // row returned wins.
                sFilterId = js.getJSONObject(count).getString(FILTER_NAME);
            }
        } catch (final JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }


        return sFilterId;
    }

}
