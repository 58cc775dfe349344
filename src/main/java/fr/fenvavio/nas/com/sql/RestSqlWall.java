/*
 * Reads and writes wall records and the links between walls, displays and views. Each method
 * checks ControlVersion.isVersionREST() on every call and sends the operation either to a REST
 * endpoint under "wall" or straight to SQL through ControllerSql. getWall turns joined rows into
 * Wall objects, each holding its distinct views. The other methods bind WallModel or
 * DisplayViewRelation fields into single statements. The SQL branches of getWall, updateWall and
 * insertWall share the static REQUEST buffer. Exceptions caught here are logged rather than
 * rethrown, so callers get an empty or partial result instead of an error.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.Wall;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.DisplayViewRelation;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.WallModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 *
 * A class to do request method to table -> wall
 *
 *
 */
public final class RestSqlWall {

    /**
     * Constant String allow to do request to the database
     */
    private static final StringBuilder REQUEST = new StringBuilder();

    /**
     * Private constructor to hide the public implicit
     */
    private RestSqlWall() {
        // Throws even if the constructor is reached by reflection, because every member of this
        // class is static.
        throw new IllegalAccessError("Utility class");
    }


    /**
     *
     * The method to deleteWall
     *
     * @param wall - the WallModel object
     */
    public static void deleteWall(WallModel wall) {

        if(ControlVersion.isVersionREST()){
            // Only the wall uuid is posted, not the full JSON of the wall.
            ControllerRest.post("wall", "delete_wall", wall.getWallUuid());
        }
        else{
            ControllerSql.prepareStatementDelete("DELETE FROM wall WHERE wall_uuid  = ?", wall.getWallUuid());
        }
    }

    /**
     *
     * The method to getWall
     *
     * @return the List<Wall> object
     */
    public static List<Wall> getWall() {

        List<Wall> arrayWall = new ArrayList<>();
        JSONArray js = null;
        final String CONST_WALL_NAME = "wall_name";

        if(ControlVersion.isVersionREST()){
            js = ControllerRest.get("wall", "get_wall");
        }
        else{
            // Clears whatever text the last SQL method left in the shared buffer.
            REQUEST.setLength(0);
            REQUEST.append("SELECT * FROM wall");
            // The left joins keep walls that have no relation rows and return one row per
            // wall-view pair, so a wall linked to three views comes back as three rows.
            REQUEST.append(" Left Join display_view_relation ON wall.wall_uuid = display_view_relation.wall_uuid");
            REQUEST.append(" Left Join view ON display_view_relation.view_view_id = view.view_id");
            REQUEST.append(" ORDER BY ");
            // Sorting by name in SQL fixes the order of the returned list, because walls are added
            // in the order they first appear.
            REQUEST.append(CONST_WALL_NAME).append(" ASC");

            js = ControllerSql.requestResultJSONArray(REQUEST.toString());
        }

        try {

            int length = js.length();
            // loop through each object
            for (int count = 0; count < length; count++) {

                // Both objects are built from the same joined row: the wall columns feed Wall and
                // the view columns feed ViewModel.
                Wall objWall = new Wall(js.getJSONObject(count));
                ViewModel objView = new ViewModel(js.getJSONObject(count));

                // Merges rows by wall uuid. For example, rows (W1,V1), (W1,V2), (W2,V1), (W1,V1)
                // give W1 with views [V1,V2] and W2 with [V1].
                int iWallSize = arrayWall.size();
                if (iWallSize >=1){
                    boolean bExist = false;
                    int iWallID = -1;
                    for (int iCount = 0; iCount < iWallSize; iCount++) {

                        if ((arrayWall.get(iCount).getWallUuid().equals(objWall.getWallUuid())) && (!bExist)){
                            bExist = true;
                            iWallID = iCount;
                            break;
                        }

                    }
                    if (!bExist){
                        objWall.addView(objView);
                        arrayWall.add(objWall);
                    }
                    else{
                        // The wall already exists, so the view is added only if no attached view
                        // has the same view id.
                        int iViewSize = arrayWall.get(iWallID).getM_arrayView().size();
                        if (iViewSize < 1){
                            arrayWall.get(iWallID).addView(objView);
                        }
                        else{
                            boolean bExist2 = false;
                            for (int iCount = 0; iCount < iViewSize; iCount++) {

                                if ((arrayWall.get(iWallID).getM_arrayView().get(iCount).getViewId().equals(objView.getViewId())) && (!bExist2)){
                                    bExist2 = true;
                                    break;
                                }
                            }

                            if (!bExist2){
                                arrayWall.get(iWallID).addView( objView);
                            }

                        }
                    }
                }
                else{
                    // The first row always starts the list with its wall and view.
                    objWall.addView(objView);
                    arrayWall.add(objWall);
                }
            }
        } catch (JSONException e) {
            // A malformed row ends the loop, and the walls collected before it are still returned.
            AppLogger.getLogger().error("NAS : ", e);
        }
        return arrayWall;
    }

    /**
     * The method to insertViewDisplayWall
     *
     * @param displayViewRelation - The DisplayViewRelation object
     */
    public static void insertViewDisplayWall(DisplayViewRelation displayViewRelation){
        if(ControlVersion.isVersionREST()){
            // The REST side receives the relation as JSON. The SQL side binds its four fields in
            // the column order below.
            ControllerRest.post("wall", "insert_view_display_wall", displayViewRelation.getJson());
        }
        else{
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement("INSERT INTO display_view_relation (display_display_id,view_view_id,view_zoneToShow,wall_uuid) VALUES(?,?,?,?)");

                pstmt.setString(1, displayViewRelation.getDisplayId());
                pstmt.setString(2, displayViewRelation.getViewID());
                pstmt.setString(3, displayViewRelation.getViewZoneToShow());
                pstmt.setString(4, displayViewRelation.getWallUUID());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                // Runs on both success and failure so the statement is always handed back to
                // ControllerSql.
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * The method to deleteViewDisplayWall
     *
     * @param wall - The WallModel object
     */
    public static void deleteViewDisplayWall(WallModel wall){

        if(ControlVersion.isVersionREST()){
            ControllerRest.post("wall", "delete_display_view_wall", wall.getWallUuid());
        }
        else{
            // Removes every relation row of the wall, across all displays and views, and leaves
            // the wall row itself in place.
            ControllerSql.prepareStatementDelete("DELETE display_view_relation.* FROM display_view_relation WHERE wall_uuid = ?", wall.getWallUuid());
        }
    }

    /**
     * The method to updateWall
     *
     * @param wall - The WallModel object
     */
    public static void updateWall(WallModel wall){

        if(ControlVersion.isVersionREST()){
            ControllerRest.post("wall", "update_wall", wall.getJson());
        }
        else{
            // The placeholder order differs from insertWall: the uuid is bound last (index 10),
            // for the WHERE clause.
            REQUEST.setLength(0);
            REQUEST.append("UPDATE wall SET wall_description=?, wall_name=?, wall_columns=?,");
            REQUEST.append(" wall_rows=?, wall_display_height=?, wall_display_witdh=?, wall_color_id=?,");
            REQUEST.append(" wall_detailsInterval=?, wall_display_xml=? WHERE wall_uuid =?");

            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString());

                pstmt.setString(1, wall.getWallDescription());
                pstmt.setString(2, wall.getWallName());
                pstmt.setInt(3, wall.getWallColumns());
                pstmt.setInt(4, wall.getWallRows());
                pstmt.setInt(5, wall.getWallDisplayHeight());
                pstmt.setInt(6, wall.getWallDisplayWitdh());
                pstmt.setInt(7, wall.getWallColorId());
                pstmt.setInt(8, wall.getWallDetailsInterval());
                pstmt.setString(9, wall.getWallDisplayXml());
                pstmt.setString(10, wall.getWallUuid());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * The method to insertWall
     *
     * @param wall - The WallModel object
     */
    public static void insertWall(WallModel wall){

        if(ControlVersion.isVersionREST()){
            ControllerRest.post("wall", "insert_wall", wall.getJson());
        }
        else{
            REQUEST.setLength(0);
            // wall_display_xml is not part of the insert. In this class it is written only by
            // updateWall.
            REQUEST.append("INSERT INTO wall");
            REQUEST.append(" (wall_uuid,wall_name,wall_description,wall_columns,wall_rows,");
            REQUEST.append("wall_display_height,wall_display_witdh,wall_color_id,wall_detailsInterval) ");
            REQUEST.append("VALUES(?,?,?,?,?,?,?,?,?)");

            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                pstmt.setString(1, wall.getWallUuid());
                pstmt.setString(2, wall.getWallName());
                pstmt.setString(3, wall.getWallDescription());
                pstmt.setInt(4, wall.getWallColumns());
                pstmt.setInt(5, wall.getWallRows());
                pstmt.setInt(6, wall.getWallDisplayHeight());
                pstmt.setInt(7, wall.getWallDisplayWitdh());
                pstmt.setInt(8, wall.getWallColorId());
                pstmt.setInt(9, wall.getWallDetailsInterval());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }finally{
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }
}
