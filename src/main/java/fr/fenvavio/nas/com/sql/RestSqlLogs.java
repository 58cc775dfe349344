/*
 * Writes application log entries and reads recent ones, through the "log" REST resource or
 * directly against the log table depending on ControlVersion.isVersionREST(). Each read turns
 * every JSON row into a LogsModel and adds it to a new LogsStatiqueObjet or LogsStatiqueDevice
 * container, which is returned even when empty. The general read covers the last 30 days and the
 * per-user read the last 3 days, newest first in both SQL queries.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.LogsStatiqueDevice;
import fr.fenvavio.nas.model.migrate.LogsStatiqueObjet;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.LogModel;
import fr.pelsator.model.nas.LogsModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class de connexion avec la base de donnée Mysql
 *
 */
public final class RestSqlLogs {


    /**
     * Empêche l'instanciation de la classe [Requete SQL].
     */
    private RestSqlLogs() {
        throw new IllegalAccessError("Utility class");
    }

    public static void insertLog(final LogModel logModel) {
        if (ControlVersion.isVersionREST()) {
            // The REST path sends the model's JSON; the SQL path binds the five fields one by one
            // in column order.
            ControllerRest.post("log", "insert_log", logModel.getJson());
            return;
        }

        PreparedStatement pstmt = null;
        try {
            pstmt = ControllerSql.prepareStatement("INSERT INTO log (level, controller, message, user, version ) VALUES (?,?,?,?,?)");
            pstmt.setString(1, logModel.getLevel());
            pstmt.setString(2, logModel.getController());
            pstmt.setString(3, logModel.getMessage());
            pstmt.setString(4, logModel.getUser());
            pstmt.setString(5, logModel.getVersion());
            pstmt.executeUpdate();
        } catch (final SQLException e) {
            // A failed insert is only written to AppLogger, not back into the log table.
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            ControllerSql.finallySQLRequest(pstmt);
        }
    }

    /**
     * @return arrayLogs
     */
    public static LogsStatiqueObjet getLogs() {
        final LogsStatiqueObjet arrayLogs = new LogsStatiqueObjet();
        JSONArray js;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.get("log", "get_logs");
        } else {
            // The 30-day window is computed by the database from now(), so it follows the database
            // server's clock.
            js = ControllerSql.requestResultJSONArray("SELECT * FROM log WHERE log.time >= (now()-INTERVAL 30 DAY) ORDER BY log.time DESC");
        }

        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {
                // setLogs is called once per row, so entries are added in the order the rows came.
                arrayLogs.setLogs(new LogsModel(js.getJSONObject(count)));
            }
        } catch (final JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayLogs;
    }

    /**
     * @return arrayLogs
     */
    public static LogsStatiqueDevice getLogsUser(final String id) {
        JSONArray js = null;
        final LogsStatiqueDevice arrayLogs = new LogsStatiqueDevice();
        if (ControlVersion.isVersionREST()) {
            // The user id is the request body as text.
            js = ControllerRest.post("log", "get_logs_user", id);

        } else {

            PreparedStatement pstmt = null;

            try {
                pstmt = ControllerSql.prepareStatement("SELECT * FROM log WHERE log.time >= (now()-INTERVAL 3 DAY) and user=? ORDER BY log.time DESC");
                // With a null id no value is bound to the user placeholder.
                if (null != id) {
                    pstmt.setString(1, id);
                }
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (final SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        // js is null when the SQL path logged an exception; the empty container is returned then.
        if (js == null) {
            return arrayLogs;
        }
        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {
                arrayLogs.setLogs(new LogsModel(js.getJSONObject(count)));
            }
        } catch (final JSONException e) {
            // A malformed row stops the loop; the entries added before it stay in the returned
            // container.
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayLogs;
    }

}
