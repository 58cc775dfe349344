/*
 * Reads and writes display schedules made of day programs, the time periods inside each day, and
 * week programs that hold a name plus one integer per weekday. Every public method first asks
 * ControlVersion.isVersionREST(): when true the work goes to ControllerRest under the
 * "display_settings" resource with an action name, otherwise a SQL statement runs through
 * ControllerSql. Both paths yield a JSONArray of rows, which is then turned into model objects, an
 * id-to-name map or a generated id. Reading day programs also reads each day's periods through the
 * private period query. Five of the write methods build their SQL text in the one static
 * StringBuilder REQUEST, clearing it first.
 */
package fr.fenvavio.nas.com.sql;

import static java.sql.Statement.RETURN_GENERATED_KEYS;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.DisplayDay;
import fr.fenvavio.nas.model.migrate.DisplayPeriod;
import fr.fenvavio.nas.model.migrate.DisplayWeek;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.DisplayDayModel;
import fr.pelsator.model.nas.DisplayPeriodModel;
import fr.pelsator.model.nas.DisplayWeekModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class de connexion avec la base de donnée Mysql
 *
 */
public final class RestSqlDisplaySetting {

    /**
     * Instance unique des requetes Sql
     */
    private static final StringBuilder REQUEST= new StringBuilder();

    /**
     * Empêche l'instanciation de la classe [Requete SQL].
     */
    private RestSqlDisplaySetting() {
        // Throwing here makes even reflective instantiation fail, so the class is used only
        // through its static methods.
        throw new IllegalAccessError("Utility class");
    }

    /* --------------------------
                Periodes
     ----------------------------*/
    private static List<DisplayPeriod> getDisplayPeriodeProgram(final int iProgramId) {

        // Callers never get null: after a failed request the list is empty, and a malformed row
        // ends parsing with only the rows read so far.
        final List<DisplayPeriod> arrayDisplayPeriod = new ArrayList<>();
        JSONArray js = null;
        // In REST mode the day program id is the request body as text, e.g. id 7 is sent as "7".
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("display_settings", "getDisplayPeriodeProgram", String.valueOf(iProgramId));

        } else {
            PreparedStatement pstmt = null;
            try {
                // Periods point to their day through
                // display_period_program_display_day_program_id, bound below to iProgramId.
                pstmt = ControllerSql.prepareStatement("SELECT * FROM display_period_program WHERE display_period_program.display_period_program_display_day_program_id = ?");
                pstmt.setInt(1, iProgramId);
                // Query and conversion errors are only logged, leaving js null so the method
                // returns the empty list below.
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (final SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                // Runs on success and on failure to release the statement; pstmt is still null
                // here if preparing it failed.
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        // js is null when the SQL path logged an exception.
        if (js == null) {
            return arrayDisplayPeriod;
        }
        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {

                // Each JSON row becomes one DisplayPeriod, kept in the order the rows arrived.
                arrayDisplayPeriod.add(new DisplayPeriod(js.getJSONObject(count)));
            }
            return arrayDisplayPeriod;
        } catch (final JSONException e) {
            // A bad row stops the loop; the periods parsed before it are still returned by the
            // last line.
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayDisplayPeriod;
    }

    /* --------------------------
                Semaines
     ----------------------------*/
    public static List<DisplayWeek> getDisplayWeekProgram() {
        // Every week program row is read, with no filter, e.g. three rows give three DisplayWeek
        // objects in row order.
        final List<DisplayWeek> arrayDisplayWeek = new ArrayList<>();
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.get("display_settings", "getDisplayWeekProgram");

        } else {
            // A plain query string is enough here because there is no parameter to bind.
            js = ControllerSql.requestResultJSONArray("SELECT * FROM display_week_program");
        }

        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {

                arrayDisplayWeek.add(new DisplayWeek(js.getJSONObject(count)));

            }
            return arrayDisplayWeek;
        } catch (final JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayDisplayWeek;
    }

    /**
     * Builds an id-to-name lookup from just the two needed columns; being a HashMap, it keeps no
     * row order, and a repeated id would keep the last name put.
     */
    public static Map<Integer, String> getDisplayWeekPrograms() {
        final Map<Integer, String> arrayDisplayWeek = new HashMap<>();
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.get("display_settings", "getDisplayWeekPrograms");

        } else {
            js = ControllerSql.requestResultJSONArray("SELECT display_week_program_id,display_week_program_name FROM display_week_program");
        }

        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {

                // The row is fetched twice, once per column; a row missing either key throws
                // JSONException and the map keeps the entries put before it.
                arrayDisplayWeek.put(js.getJSONObject(count).getInt("display_week_program_id"), js.getJSONObject(count).getString("display_week_program_name"));

            }
            return arrayDisplayWeek;
        } catch (final JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayDisplayWeek;
    }

    /* --------------------------
                Jours
     ----------------------------*/
    public static List<DisplayDay> getDisplayDayProgram() {

        // Each day program comes back with its period list already filled.
        final List<DisplayDay> arrayDisplayDay = new ArrayList<>();
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.get("display_settings", "getDisplayDayProgram");

        } else {
            js = ControllerSql.requestResultJSONArray("SELECT * FROM display_day_program");
        }

        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {

                final DisplayDay displayDay = new DisplayDay(js.getJSONObject(count));
                // The period query needs the id parsed from this row, so it runs inside the loop:
                // N day programs cost N+1 requests in total.
                displayDay.m_arrayDisplayPeriodProgram = getDisplayPeriodeProgram(displayDay.getDisplayDayProgramId());
                arrayDisplayDay.add(displayDay);

            }
            return arrayDisplayDay;
        } catch (final JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayDisplayDay;
    }

    /**
     * Returns the id of the new day program, or -1 when no usable key came back.
     */
    public static int insertDisplayDayProgram(final DisplayDayModel displayDay) {

        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            // The REST response goes through the same parsing loop, so it has to carry rows with a
            // GENERATED_KEY field, just as the SQL path does.
            js = ControllerRest.post("display_settings", "insertDisplayDayProgram", displayDay.getJson());

        } else {
            PreparedStatement pstmt = null;
            try {
                // RETURN_GENERATED_KEYS makes the driver keep the auto-increment id so it can be
                // read after the insert.
                pstmt = ControllerSql.prepareStatement("INSERT INTO display_day_program " + " (display_day_program_name) VALUES (?)", RETURN_GENERATED_KEYS);
                pstmt.setString(1, displayDay.getDisplayDayProgramName());

                pstmt.executeUpdate();
                // Must follow executeUpdate, because the generated key exists only once the row
                // has been inserted.
                js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

            } catch (final SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        if (js == null) {
            return -1;
        }
        // Stays -1 if the array is empty or the first row lacks GENERATED_KEY.
        int iGeneratedId = -1;
        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {
                // With several rows the last key wins; a single insert gives one row, e.g.
                // [{"GENERATED_KEY":12}] returns 12.
                iGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");

            }

            return iGeneratedId;
        } catch (final JSONException e) {
            // After a failing row, the method returns the last key read before it, or -1 if there
            // was none.
            AppLogger.getLogger().error("NAS : ", e);
        }
        return iGeneratedId;
    }

    /**
     * Returns the id of the new period, or -1 when no usable key came back.
     */
    public static int insertDisplayPeriodeProgram(final DisplayPeriodModel displayPeriod, final int displayDayProgramId) {

        JSONArray js = null;
        // The caller's model is changed before either path, so the parent day id is in both the
        // REST body and the first SQL parameter.
        displayPeriod.setDisplayDayProgramId(displayDayProgramId);
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("display_settings", "insertDisplayPeriodeProgram", displayPeriod.getJson());

        } else {
            // REQUEST is shared by five methods of this class, so it is emptied before appending;
            // otherwise the previous statement's text would stay in front.
            REQUEST.setLength(0);
            REQUEST.append("INSERT INTO ");
            REQUEST.append("display_period_program ");
            REQUEST.append("(display_period_program_display_day_program_id,");
            REQUEST.append("display_period_program_start,");
            REQUEST.append("display_period_program_end,");
            REQUEST.append("display_period_program_powerStatus)");
            // Four placeholders, bound below in the same column order: day id, start, end, power
            // status.
            REQUEST.append(" VALUES (?,?,?,?)");
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString(), RETURN_GENERATED_KEYS);
                pstmt.setInt(1, displayPeriod.getDisplayDayProgramId());
                pstmt.setInt(2, displayPeriod.getDisplayPeriodProgramStart());
                pstmt.setInt(3, displayPeriod.getDisplayPeriodProgramEnd());
                pstmt.setInt(4, displayPeriod.getDisplayPeriodProgramPowerStatus());

                pstmt.executeUpdate();
                // Reads the auto-increment id of the new period, which the parsing loop below
                // expects under GENERATED_KEY.
                js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

            } catch (final SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        if (js == null) {
            return -1;
        }
        int iGeneratedId = -1;
        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {
                // Same rule as for day programs: the last GENERATED_KEY read wins, and -1 stays if
                // there is none.
                iGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");

            }

            return iGeneratedId;
        } catch (final JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return iGeneratedId;
    }

    /**
     * Returns the id of the new week program, or -1 when no usable key came back.
     */
    public static int insertDisplayWeekProgram(final DisplayWeekModel displayWeek) {
        JSONArray js = null;
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("display_settings", "insertDisplayWeekProgram", displayWeek.getJson());

        } else {
            REQUEST.setLength(0);
            REQUEST.append("INSERT INTO ");
            REQUEST.append("display_week_program ");
            REQUEST.append("(display_week_program_name,");
            REQUEST.append("display_week_program_monday,");
            REQUEST.append("display_week_program_tuesday,");
            REQUEST.append("display_week_program_wednesday,");
            REQUEST.append("display_week_program_thursday,");
            REQUEST.append("display_week_program_friday,");
            REQUEST.append("display_week_program_saturday,");
            REQUEST.append("display_week_program_sunday,");
            REQUEST.append("display_week_program_serial_adapter_id,");
            REQUEST.append("display_week_program_display_command_id)");
            // Ten placeholders: the name, seven weekday values from Monday to Sunday, then the
            // serial adapter and display command columns.
            REQUEST.append(" VALUES (?,?,?,?,?,?,?,?,?,?)");
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString(), RETURN_GENERATED_KEYS);
                pstmt.setString(1, displayWeek.getDisplayWeekProgramName());

                pstmt.setInt(2, displayWeek.getDisplayWeekProgramMonday());
                pstmt.setInt(3, displayWeek.getDisplayWeekProgramTuesday());
                pstmt.setInt(4, displayWeek.getDisplayWeekProgramWednesday());
                pstmt.setInt(5, displayWeek.getDisplayWeekProgramThursday());
                pstmt.setInt(6, displayWeek.getDisplayWeekProgramFriday());
                pstmt.setInt(7, displayWeek.getDisplayWeekProgramSaturday());
                pstmt.setInt(8, displayWeek.getDisplayWeekProgramSunday());
                // These last two columns are inserted as 0 here, and updateDisplayWeekProgram
                // never sets them.
                pstmt.setInt(9, 0);
                pstmt.setInt(10, 0);
                pstmt.executeUpdate();
                js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

            } catch (final SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        // js is null when the SQL path logged an exception, which is reported as -1.
        if (js == null) {
            return -1;
        }
        int iGeneratedId = -1;
        try {
            final int length = js.length();
            for (int count = 0; count < length; count++) {
                iGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");

            }

            return iGeneratedId;
        } catch (final JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return iGeneratedId;
    }

    /**
     * Updates return nothing and only log failures, so the caller cannot tell whether a row
     * changed.
     */
    public static void updateDisplayDayProgram(final DisplayDayModel displayDay) {

        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("display_settings", "updateDisplayDayProgram", displayDay.getJson());
            return;
        }
        REQUEST.setLength(0);
        // Only the name is rewritten; the id selects the row.
        REQUEST.append("UPDATE display_day_program SET display_day_program_name= ? WHERE display_day_program_id = ?");
        PreparedStatement pstmt = null;
        try {
            pstmt = ControllerSql.prepareStatement(REQUEST.toString());
            pstmt.setString(1, displayDay.getDisplayDayProgramName());
            pstmt.setInt(2, displayDay.getDisplayDayProgramId());
            pstmt.executeUpdate();
        } catch (final SQLException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            ControllerSql.finallySQLRequest(pstmt);
        }
    }

    public static void updateDisplayPeriodeProgram(final DisplayPeriodModel displayPeriod) {

        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("display_settings", "updateDisplayPeriodeProgram", displayPeriod.getJson());
            return;
        }
        REQUEST.setLength(0);
        // Start, end and power status are rewritten; the parent day id stays as stored.
        REQUEST.append("UPDATE display_period_program SET");
        REQUEST.append(" display_period_program_start= ?");
        REQUEST.append(",display_period_program_end= ?");
        REQUEST.append(",display_period_program_powerStatus= ?");
        REQUEST.append(" WHERE display_period_program_id =?");
        PreparedStatement pstmt = null;
        try {
            pstmt = ControllerSql.prepareStatement(REQUEST.toString());

            pstmt.setInt(1, displayPeriod.getDisplayPeriodProgramStart());
            pstmt.setInt(2, displayPeriod.getDisplayPeriodProgramEnd());
            pstmt.setInt(3, displayPeriod.getDisplayPeriodProgramPowerStatus());
            // The id is bound last because the WHERE placeholder comes after the three SET
            // placeholders.
            pstmt.setInt(4, displayPeriod.getDisplayPeriodProgramId());
            pstmt.executeUpdate();
        } catch (final SQLException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            ControllerSql.finallySQLRequest(pstmt);
        }
    }

    public static void updateDisplayWeekProgram(final DisplayWeekModel displayPeriod) {

        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("display_settings", "updateDisplayWeekProgram", displayPeriod.getJson());
            return;
        }
        REQUEST.setLength(0);
        REQUEST.append("UPDATE display_week_program SET");
        REQUEST.append(" display_week_program_name= ?");
        REQUEST.append(",display_week_program_monday= ?");
        REQUEST.append(",display_week_program_tuesday= ?");
        REQUEST.append(",display_week_program_wednesday= ?");
        REQUEST.append(",display_week_program_thursday= ?");
        REQUEST.append(",display_week_program_friday= ?");
        REQUEST.append(",display_week_program_saturday= ?");
        REQUEST.append(",display_week_program_sunday= ?");
        // Nine placeholders: the name, seven weekdays, then the id in the WHERE clause.
        REQUEST.append(" WHERE display_week_program_id =?");
        PreparedStatement pstmt = null;
        try {
            pstmt = ControllerSql.prepareStatement(REQUEST.toString());
            pstmt.setString(1, displayPeriod.getDisplayWeekProgramName());

            pstmt.setInt(2, displayPeriod.getDisplayWeekProgramMonday());
            pstmt.setInt(3, displayPeriod.getDisplayWeekProgramTuesday());
            pstmt.setInt(4, displayPeriod.getDisplayWeekProgramWednesday());
            pstmt.setInt(5, displayPeriod.getDisplayWeekProgramThursday());
            pstmt.setInt(6, displayPeriod.getDisplayWeekProgramFriday());
            pstmt.setInt(7, displayPeriod.getDisplayWeekProgramSaturday());
            pstmt.setInt(8, displayPeriod.getDisplayWeekProgramSunday());
            // The weekday values take positions 2 to 8, Monday to Sunday, matching the SET order
            // built above.
            pstmt.setInt(9, displayPeriod.getDisplayWeekProgramId());
            pstmt.executeUpdate();
        } catch (final SQLException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            ControllerSql.finallySQLRequest(pstmt);
        }
    }

    /**
     * Deletes one week program by id; in REST mode the id is sent as text.
     */
    public static void deleteDisplayWeekProgram(final int id) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("display_settings", "deleteDisplayWeekProgram", String.valueOf(id));
            return;
        }

        // Preparing, binding the id and running the delete are all left to prepareStatementDelete.
        ControllerSql.prepareStatementDelete("DELETE  FROM display_week_program WHERE display_week_program_id =?", id);
    }

    public static void deleteDisplayDayProgram(final int id) {
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("display_settings", "deleteDisplayDayProgram", String.valueOf(id));
            return;
        }

        // Only the day program row is deleted by this statement; its period rows are not touched
        // here.
        ControllerSql.prepareStatementDelete("DELETE  FROM display_day_program WHERE display_day_program_id =?", id);
    }
}
