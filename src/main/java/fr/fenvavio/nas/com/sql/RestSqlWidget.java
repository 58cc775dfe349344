/*
 * Loads, creates, updates and deletes widgets. Each call goes to the REST "widget" endpoints or to
 * SQL, depending on ControlVersion.isVersionREST(). getWidget filters widgets by group unless the
 * group is absent or an administrator. insertWidget returns the id created for the new row. Both
 * read paths turn their SQL results into a JSONArray, so the REST and SQL branches share one
 * parsing loop. Exceptions caught here are logged and become an empty list or -1 instead of being
 * rethrown.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.WidgetModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * The class to do the request for the table -> widget & group_widget_relation
 *
 */
public final class RestSqlWidget {

    /**
     * Private constructor to hide the public implicit
     */
    private RestSqlWidget() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     *
     * The method to getWidget
     *
     * @param groupModel - The GroupModel object
     *
     * @return the List<WidgetModel> object
     */
    public static List<WidgetModel> getWidget(GroupModel groupModel) {


        ArrayList<WidgetModel> arrayWidget = new ArrayList<>();
        JSONArray js = null;

        if(ControlVersion.isVersionREST()){
             // The REST side receives the whole group as JSON and does the filtering itself.
             js = ControllerRest.post("widget", "get_widget", groupModel.getJson());
        }
        else {
            PreparedStatement pstmt = null;
            try {

                final String CONST_WIDGET_NAME = "widget_name";

                // Built on every SQL call but used only in the non-admin branch.
                final StringBuilder request = new StringBuilder();
                request.append("SELECT * FROM group_widget_relation");
                request.append(" Inner Join widget ON group_widget_relation.widget_widget_id = widget.widget_id");
                request.append(" WHERE group_widget_relation.group_group_id = ? ORDER BY ");
                request.append(CONST_WIDGET_NAME).append(" ASC");

                // A null group or an admin group sees every widget. Any other group sees only
                // widgets linked to it in group_widget_relation.
                if ((groupModel == null) || (groupModel.IsAdmin())) {
                    pstmt = ControllerSql.prepareStatement(
                            "SELECT * FROM widget ORDER BY  widget_name ASC");
                } else {
                    pstmt = ControllerSql.prepareStatement(request.toString());
                    // Binds the group id to the single placeholder in the WHERE clause.
                    pstmt.setString(1, groupModel.getGroupId());
                }
                final ResultSet result = pstmt.executeQuery();
                js = ControllerSql.resultSetToJSONArray(result);
            } catch (SQLException|JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        // js stays null when the SQL query failed before conversion, or when the REST call
        // returned nothing. Either way the result is an empty list.
        if(js == null){
            return arrayWidget;
        }
        try {

            int length = js.length();

            // loop through each object
            for (int count = 0; count < length; count++) {
                // Rows are kept in the order returned, which in SQL is ascending widget_name.
                WidgetModel objWidget = new WidgetModel(js.getJSONObject(count));
                arrayWidget.add(objWidget);
            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayWidget;
    }



    /**
     *
     * The method to insertWidget
     *
     * @param objWidget - The WidgetModel object
     *
     * @return the integer value
     */
    public static int insertWidget(WidgetModel objWidget){

        JSONArray js = null;

        if(ControlVersion.isVersionREST()){
            js = ControllerRest.post("widget", "insert_widget", objWidget.getJson());
        }
        else {
            PreparedStatement pstmt = null;
            try {

                // RETURN_GENERATED_KEYS is required so that resultSetToJSONGenerateKey can read
                // back the new widget_id after the update.
                pstmt = ControllerSql.prepareStatement("INSERT INTO widget (widget_type,widget_name,widget_description,widget_address,widget_username,widget_password) VALUES (?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);

                pstmt.setString(1, objWidget.getWidgetType());
                pstmt.setString(2, objWidget.getWidgetName());
                pstmt.setString(3, objWidget.getWidgetDescription());
                pstmt.setString(4, objWidget.getWidgetAddress());
                pstmt.setString(5, objWidget.getWidgetUsername());
                pstmt.setString(6, objWidget.getWidgetPassword());

                pstmt.executeUpdate();

                js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

            } catch (SQLException|JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

        // -1 tells the caller that no id was obtained.
        if(js == null){
            return -1;
        }
        int iGeneratedId = -1;
        try {

            int length = js.length();
            // If several objects are present, the last GENERATED_KEY wins. A missing key throws
            // JSONException and leaves the earlier value, which is -1 if it was the first object.
            for (int count = 0; count < length; count++) {
                iGeneratedId= js.getJSONObject(count).getInt("GENERATED_KEY");
            }

        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        return iGeneratedId;


    }


    /**
     *
     * The method to update the widget
     *
     * @param objWidget - The WidgetModel object
     */
    public static void updateWidget(WidgetModel objWidget){

        if(ControlVersion.isVersionREST()){
            ControllerRest.post("widget", "update_widget", objWidget.getJson());
        }
        else{
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("UPDATE widget SET  widget_type= ?, widget_name = ?,  widget_description = ?, widget_address = ?, widget_username = ?,  widget_password = ? WHERE widget_id =?");

                pstmt.setString(1, objWidget.getWidgetType());
                pstmt.setString(2, objWidget.getWidgetName());
                pstmt.setString(3, objWidget.getWidgetDescription());
                pstmt.setString(4, objWidget.getWidgetAddress());
                pstmt.setString(5, objWidget.getWidgetUsername());
                pstmt.setString(6, objWidget.getWidgetPassword());
                // The widget id is bound as a string for the WHERE clause, after the six updated
                // columns.
                pstmt.setString(7, objWidget.getWidgetId());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }finally{
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }


    /**
     *
     * The method to delete the widget
     *
     * @param objWidget - The WidgetModel object
     */
    public static void deleteWidget(WidgetModel objWidget){

        if(ControlVersion.isVersionREST()){
            ControllerRest.post("widget", "delete_widget", objWidget.getWidgetId());
        }
        else{
            // Deletes the widget row first, then the component rows that point to it through
            // component_external_id with type 'widget'.
            ControllerSql.prepareStatementDelete("DELETE  FROM widget WHERE widget_id =?", objWidget.getWidgetId());
            ControllerSql.prepareStatementDelete("DELETE FROM component WHERE component_external_id =?  AND component_type= 'widget' ", objWidget.getWidgetId());
        }

    }
}
