/*
 * Reads, inserts, updates and deletes the components drawn in a view. Each data method checks
 * ControlVersion.isVersionREST() on every call: if true it posts to the REST controller
 * "component", otherwise it runs SQL through ControllerSql. getComponents sorts a view's rows by
 * component_type into static lists, and getMapComponents sorts them into static maps keyed by area
 * id. The getters hand out copies of these, so a load must come first. Graph and link inserts run
 * in two steps: a generated graph or link id becomes the component's external id. SQLException and
 * JSONException are logged, not rethrown.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.ElementAreaModel;
import fr.pelsator.model.nas.ElementComponentModel;
import fr.pelsator.model.nas.ElementLinkModelComponent;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description : Ensemble des requete sql des composants</p>
 */

public final class RestSqlComponent {

    /**
     * The three lists are filled by getComponents from one view's rows, in query order. rect and
     * rectVirtualHost rows go to the model list, link rows to the link list, and every other type
     * to the area list.
     */
    private static final List<ElementModel> arrayElementModel = new ArrayList<>();
    private static final List<ElementArea> arrayElementArea = new ArrayList<>();
    private static final List<ElementLink> arrayElementLink = new ArrayList<>();

    /**
     * These maps are filled by getMapComponents and keyed by graphic area id alone. When two
     * areas, or two links, of a view share an area id, the one read later replaces the earlier.
     */
    private static final Map<Integer,ElementArea> mapElementArea = new HashMap<>();
    private static final Map<Integer,ElementLink> mapElementLink = new HashMap<>();
    /**
     * This is a two-level index of rect and rectVirtualHost components: the outer key is the
     * graphic area id and the inner key is the label number. For rows (area 5, label 1), (area 5,
     * label 2), (area 5, label 1) the result is {5: {1: third row, 2: second row}}.
     */
    private static final Map<Integer,Map<Integer,ElementModel>> mapElementModel = new HashMap<>();



    /**
     * This shared buffer holds the longer SQL texts. Every method that uses it calls setLength(0)
     * first and reads it with toString() before binding, so text left by an earlier call is
     * discarded.
     */
    private static final StringBuilder REQUEST = new StringBuilder();

    /**
     * Any call to this constructor, including one made through reflection, throws, so the class is
     * reached through its static members.
     */
    private RestSqlComponent() {
        throw new IllegalAccessError("Utility class");

    }

    /**
     * Clears the component lists.
     */
    public static void clearComponents() {
        // Empties only the three lists; the maps filled by getMapComponents keep their entries.
        // getComponents clears the lists itself, so calling this is not required before loading
        // another view.
        arrayElementModel.clear();
        arrayElementArea.clear();
        arrayElementLink.clear();
    }

    /**
     * Clears the component maps.
     */
    public static void clearMap() {
        // Empties the rect, area and link maps but leaves the lists. getMapComponents calls this
        // before filling, so its maps hold one view at a time.
        mapElementArea.clear();
        mapElementLink.clear();
        mapElementModel.clear();
    }

    /**
     * Loads the components of a view into the lists, sorted by type (rect, link, area).
     */
    public static void getComponents(String sViewId) {
        // The lists are cleared before the fetch, so if the SQL query fails they end up empty
        // rather than still holding the previous view.
        arrayElementModel.clear();
        arrayElementArea.clear();
        arrayElementLink.clear();
        // Starts as an empty array, so a failed SQL query leaves the parsing loop below with
        // nothing to read instead of a null.
        JSONArray js = new JSONArray();
        // In REST mode the view id goes to the server's component/getComponents action, and the
        // returned array takes the place of the local query result.
        if (ControlVersion.isVersionREST()) {
            js = ControllerRest.post("component", "getComponents", sViewId);
        } else {
            PreparedStatement pstmt = null;
            try {
                //Recupère les composants de la vue (rect, area, link)
                pstmt = ControllerSql.prepareStatement("SELECT * FROM component Left Join graph ON component.component_external_id = graph.graph_id Left Join link ON component.component_external_id = link.link_id WHERE component_view_id =?");
                // The two left joins attach the graph row and the link row whose id equals
                // component_external_id. Columns of a table with no match are NULL in the result
                // set, so one query serves rects, graphs and links alike.
                pstmt.setString(1, sViewId);
                // The result set becomes one JSON object per row, so both modes feed the same
                // parsing loop below.
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                // Reached on success and on failure alike. If prepareStatement threw, pstmt is
                // still null here, and ControllerSql.finallySQLRequest receives that null.
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        // The catch sits outside the loop, so a JSONException on one row stops parsing. Rows read
        // before it stay in the lists and later rows are dropped.
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                JSONObject jsonObject = js.getJSONObject(count);
                // Rows without a component_type key are skipped without any log entry.
                if (jsonObject.has("component_type")) {
                    String stype = jsonObject.getString("component_type");
                    if (stype != null) {
                        // rect and rectVirtualHost both become ElementModel and link becomes
                        // ElementLink. Every other type, such as the 'graphs' rows written by
                        // insertComponentGraph, becomes ElementArea.
                        if (stype.equals("rect")  || stype.equals("rectVirtualHost")) {
                            arrayElementModel.add(new ElementModel(jsonObject));
                        } else if (stype.equals("link")) {
                            arrayElementLink.add(new ElementLink(jsonObject));
                        } else {
                            arrayElementArea.add(new ElementArea(jsonObject));
                        }
                    }
                }

            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
    }

    /**
     * Loads the components of a view into the maps, keyed by area id (and label number for rects).
     */
    public static void getMapComponents(String sViewId) {
        // Drops the previous view's maps before the fetch; the lists filled by getComponents are
        // not touched.
        clearMap();
        JSONArray js = new JSONArray();
        if (ControlVersion.isVersionREST()) {
            // Uses the same server action and the same query as getComponents; only the storage of
            // the parsed rows differs.
            js = ControllerRest.post("component", "getComponents", sViewId);
        } else {
            PreparedStatement pstmt = null;
            try {
                //Recupère les composants de la vue (rect, area, link)
                pstmt = ControllerSql.prepareStatement("SELECT * FROM component Left Join graph ON component.component_external_id = graph.graph_id Left Join link ON component.component_external_id = link.link_id WHERE component_view_id =?");
                pstmt.setString(1, sViewId);
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        // As in getComponents, one malformed row ends the loop, and only the entries added before
        // it are kept.
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                JSONObject jsonObject = js.getJSONObject(count);
                if (jsonObject.has("component_type")) {
                    String stype = jsonObject.getString("component_type");
                    if (stype != null) {
                        if (stype.equals("rect") || stype.equals("rectVirtualHost")) {
                            ElementModel elementModelClone = new ElementModel(jsonObject);
                            // Creates the inner map the first time a rect of an area id appears.
                            // putIfAbsent leaves an existing inner map in place, so earlier rects
                            // of the same area survive.
                            mapElementModel.putIfAbsent(elementModelClone.getM_iGraphicAreaId(),new HashMap<>());
                            // A rect whose label number is already present in its area replaces
                            // the stored one.
                            mapElementModel.get(elementModelClone.getM_iGraphicAreaId()).put(elementModelClone.getM_iLabelNum(),elementModelClone);
                        } else if (stype.equals("link")) {
                            ElementLink elementLinkClone = new ElementLink(jsonObject);
                            // Keyed by area id only, so a later link with the same area id
                            // overwrites the earlier one.
                            mapElementLink.put(elementLinkClone.getM_iGraphicAreaId(),elementLinkClone);
                        } else {
                            ElementArea elementAreaClone = new ElementArea(jsonObject);
                            // Areas, graphs and any other non-rect, non-link types are keyed the
                            // same way as links; the last one read for each area id wins.
                            mapElementArea.put(elementAreaClone.getM_iGraphicAreaId(),elementAreaClone);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
    }

    /**
     * Returns the components belonging to the given area.
     */
    public static List<ElementModel> getArrayComponentRectZone(int iAreaId) {
        // The result list is created up front, so the method returns an empty list, not null, when
        // nothing matches or an error is logged.
        List<ElementModel> arrayElement = new ArrayList<>();
        JSONArray js = new JSONArray();
        if (ControlVersion.isVersionREST()) {
            // In REST mode the area id is sent as a string to component/getArrayComponentRectZone.
            js =ControllerRest.post("component", "getArrayComponentRectZone", String.valueOf(iAreaId));
        } else {
            PreparedStatement pstmt = null;
            try {
                // Only the component id, its number and its zone id are selected. In SQL mode,
                // each ElementModel built below therefore receives just these three columns.
                pstmt = ControllerSql.prepareStatement("SELECT component.component_id, component_component_num, component_zone_id FROM component WHERE component_zone_id =?");
                // Filters on component_zone_id, the column that the insert methods fill from
                // getM_iGraphicAreaId.
                pstmt.setInt(1, iAreaId);
                js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
        try {
            int length = js.length();
            for (int count = 0; count < length; count++) {
                // Every returned row becomes an ElementModel, whatever its component_type; unlike
                // the load methods, no type filter applies here.
                arrayElement.add(new ElementModel(js.getJSONObject(count)));
            }
            return arrayElement;
        } catch (JSONException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        // Reached after a JSONException; returns the elements parsed before the failing row.
        return arrayElement;
    }

    /**
     * Inserts the given components.
     */
    public static void insertComponent(JSONArray js) {

        // REST mode forwards the whole array to component/insertComponent; the SQL below is built
        // only in local mode.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "insertComponent", js);
        } else {
            // Clears any text left in the shared buffer by an earlier call before the column list
            // is appended.
            REQUEST.setLength(0);
            REQUEST.append("INSERT INTO component ");
            REQUEST.append("(component_type");
            REQUEST.append(",component_x");
            REQUEST.append(",component_y");
            REQUEST.append(",component_width");
            REQUEST.append(",component_height");
            REQUEST.append(",component_font");
            REQUEST.append(",component_font_size");
            REQUEST.append(",component_font_style");
            REQUEST.append(",component_zone_id");
            REQUEST.append(",component_component_num");
            REQUEST.append(",component_icon");
            REQUEST.append(",component_text");
            REQUEST.append(",component_defil");
            REQUEST.append(",component_HAlignement");
            REQUEST.append(",component_HTextPosition");
            REQUEST.append(",component_VAlignement");
            REQUEST.append(",component_VTextPosition");
            REQUEST.append(",component_isOpaque");
            REQUEST.append(",component_view_id");
            REQUEST.append(",component_external_id");
            REQUEST.append(",component_data_uid");
            REQUEST.append(",component_xml_external_id");
            REQUEST.append(",component_layer");
            REQUEST.append(",component_background");
            REQUEST.append(",component_foreground");
            // There are twenty-five placeholders, one per column listed above and in the same
            // order; the setters below use indexes 1 to 25 to match.
            REQUEST.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            PreparedStatement pstmt = null;
            try {
                // One statement is prepared and reused: each array element binds its values, then
                // is queued with addBatch.
                pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    // Each entry is parsed into an ElementComponentModel. A malformed entry throws
                    // JSONException before executeBatch is reached, so none of the queued rows is
                    // written.
                    ElementComponentModel element = new ElementComponentModel(js.getJSONObject(count));

                    pstmt.setString(1, element.getM_sGraphicElementType());
                    pstmt.setInt(2, element.getM_iXOrigine());
                    pstmt.setInt(3, element.getM_iYOrigine());
                    pstmt.setInt(4, element.getM_iWitdh());
                    pstmt.setInt(5, element.getM_iHeight());

                    pstmt.setString(6, element.getM_sFontPolice());
                    pstmt.setInt(7, element.getM_iFontSize());
                    pstmt.setString(8, element.getM_sFontStyle());

                    pstmt.setInt(9, element.getM_iGraphicAreaId());
                    pstmt.setInt(10, element.getM_iLabelNum());
                    pstmt.setString(11, element.getM_sIcon());
                    pstmt.setString(12, element.getM_sText());

                    // The component_defil column receives the text-scrollable flag as a boolean.
                    pstmt.setBoolean(13, element.getM_iTextScrollable());

                    pstmt.setString(14, element.getM_sHAlignement());
                    pstmt.setString(15, element.getM_sHTextPosition());
                    pstmt.setString(16, element.getM_sVAlignement());
                    pstmt.setString(17, element.getM_sVTextPosition());

                    pstmt.setBoolean(18, element.isM_bIsOpaque());
                    pstmt.setString(19, element.getM_sGraphicViewId());
                    // A null or empty external id is written as SQL NULL. The left joins in the
                    // load query then find no graph or link row for this component.
                    if(element.getM_sExternal_Id() != null && !element.getM_sExternal_Id().isEmpty()) {
                        pstmt.setString(20, element.getM_sExternal_Id());
                    } else {
                        pstmt.setNull(20, Types.INTEGER);
                    }
                    // A null or empty data uid is also stored as SQL NULL rather than as an empty
                    // string.
                    if(element.getM_sDataUid() != null &&  !element.getM_sDataUid().isEmpty()) {
                        pstmt.setString(21, element.getM_sDataUid());
                    } else {
                        pstmt.setNull(21, Types.INTEGER);
                    }
                    pstmt.setString(22,element.getM_sXmlExternalId());
                    pstmt.setInt(23, element.getM_iLayer());
                    pstmt.setString(24, element.getM_sBackgroundColor());
                    pstmt.setString(25, element.getM_sForegroundColor());
                    // Queues the current parameter values. The setters above overwrite every index
                    // before each addBatch, so no value carries over from the previous element.
                    pstmt.addBatch();
                }
                // Sends all queued inserts together; an empty input array queues nothing and
                // writes nothing.
                pstmt.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

    }

    /**
     * Inserts the given components along with their model references.
     */
    public static void insertComponentModel(JSONArray js) {
        // REST mode posts the array to component/insertComponentModel.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "insertComponentModel", js);
        } else {
            // Clears the shared buffer before building this statement's column list.
            REQUEST.setLength(0);
            REQUEST.append("INSERT INTO component ");
            REQUEST.append("(component_type");
            REQUEST.append(",component_x");
            REQUEST.append(",component_y");
            REQUEST.append(",component_width");
            REQUEST.append(",component_height");
            REQUEST.append(",component_font");
            REQUEST.append(",component_font_size");
            REQUEST.append(",component_font_style");
            REQUEST.append(",component_zone_id");
            REQUEST.append(",component_component_num");
            REQUEST.append(",component_icon");
            REQUEST.append(",component_text");
            REQUEST.append(",component_defil");
            REQUEST.append(",component_HAlignement");
            REQUEST.append(",component_HTextPosition");
            REQUEST.append(",component_VAlignement");
            REQUEST.append(",component_VTextPosition");
            REQUEST.append(",component_isOpaque");
            REQUEST.append(",component_view_id");
            REQUEST.append(",component_external_id");
            REQUEST.append(",component_data_uid");
            REQUEST.append(",component_xml_external_id");
            REQUEST.append(",component_layer");
            REQUEST.append(",component_background");
            REQUEST.append(",component_foreground");
            REQUEST.append(",component_model_component_id");
            REQUEST.append(",component_model_zone_id");
            // There are twenty-seven placeholders: the twenty-five columns of insertComponent plus
            // the model component id and the model zone id.
            REQUEST.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    ElementComponentModel element = new ElementComponentModel(js.getJSONObject(count));

                    pstmt.setString(1, element.getM_sGraphicElementType());
                    pstmt.setInt(2, element.getM_iXOrigine());
                    pstmt.setInt(3, element.getM_iYOrigine());
                    pstmt.setInt(4, element.getM_iWitdh());
                    pstmt.setInt(5, element.getM_iHeight());

                    pstmt.setString(6, element.getM_sFontPolice());
                    pstmt.setInt(7, element.getM_iFontSize());
                    pstmt.setString(8, element.getM_sFontStyle());

                    pstmt.setInt(9, element.getM_iGraphicAreaId());
                    pstmt.setInt(10, element.getM_iLabelNum());
                    pstmt.setString(11, element.getM_sIcon());
                    pstmt.setString(12, element.getM_sText());

                    pstmt.setBoolean(13, element.getM_iTextScrollable());

                    pstmt.setString(14, element.getM_sHAlignement());
                    pstmt.setString(15, element.getM_sHTextPosition());
                    pstmt.setString(16, element.getM_sVAlignement());
                    pstmt.setString(17, element.getM_sVTextPosition());

                    pstmt.setBoolean(18, element.isM_bIsOpaque());
                    pstmt.setString(19, element.getM_sGraphicViewId());
                    if(element.getM_sExternal_Id() != null && !element.getM_sExternal_Id().isEmpty()) {
                        pstmt.setString(20, element.getM_sExternal_Id());
                    } else {
                        pstmt.setNull(20, Types.INTEGER);
                    }
                    if(element.getM_sDataUid() != null &&  !element.getM_sDataUid().isEmpty()) {
                        pstmt.setString(21, element.getM_sDataUid());
                    } else {
                        pstmt.setNull(21, Types.INTEGER);
                    }
                    pstmt.setString(22,element.getM_sXmlExternalId());
                    pstmt.setInt(23, element.getM_iLayer());
                    pstmt.setString(24, element.getM_sBackgroundColor());
                    pstmt.setString(25, element.getM_sForegroundColor());
                    // Indexes 26 and 27 copy getM_iComponentModelId and getM_iAreaComponentModelId
                    // into component_model_component_id and component_model_zone_id.
                    pstmt.setInt(26,element.getM_iComponentModelId());
                    pstmt.setInt(27,element.getM_iAreaComponentModelId());
                    pstmt.addBatch();
                }
                // All rows are sent in one batch; a JSON error on any entry stops the loop before
                // this call.
                pstmt.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }

    }
    /**
     * Updates all properties of the given components.
     */
    public static void updateComponent(JSONArray js) {
        // REST mode posts the array to component/updateComponent.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "updateComponent", js);
        } else {
            REQUEST.setLength(0);
            // Rewrites every column listed in the SET clause. component_zone_id,
            // component_component_num, component_view_id, component_layer and the model ids are
            // absent, so this update never moves a component to another area, view or layer.
            REQUEST.append("UPDATE component SET");
            REQUEST.append(" component_type=?");
            REQUEST.append(",component_font=?");
            REQUEST.append(",component_x=?");
            REQUEST.append(",component_y=?");
            REQUEST.append(",component_width=?");
            REQUEST.append(",component_height=?");
            REQUEST.append(",component_font_size=?");
            REQUEST.append(",component_font_style=?");
            REQUEST.append(",component_defil=?");
            REQUEST.append(",component_text=?");
            REQUEST.append(",component_icon=?");
            REQUEST.append(",component_HAlignement=?");
            REQUEST.append(",component_HTextPosition=?");
            REQUEST.append(",component_VAlignement=?");
            REQUEST.append(",component_VTextPosition=?");
            REQUEST.append(",component_isOpaque=?");
            REQUEST.append(",component_external_id=?");
            REQUEST.append(",component_data_uid=?");
            REQUEST.append(",component_xml_external_id=?");
            REQUEST.append(",component_background=?");
            REQUEST.append(",component_foreground=?");
            // The row is chosen by component_id, which is bound last as parameter 22.
            REQUEST.append(" WHERE component_id =?");
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    ElementComponentModel element = new ElementComponentModel(js.getJSONObject(count));

                    // The parameter order follows the SET list, which differs from the insert
                    // order: here the font comes second, before the coordinates.
                    pstmt.setString(1, element.getM_sGraphicElementType());
                    pstmt.setString(2, element.getM_sFontPolice());
                    pstmt.setInt(3, element.getM_iXOrigine());
                    pstmt.setInt(4, element.getM_iYOrigine());
                    pstmt.setInt(5, element.getM_iWitdh());
                    pstmt.setInt(6, element.getM_iHeight());
                    pstmt.setInt(7, element.getM_iFontSize());
                    pstmt.setString(8, element.getM_sFontStyle());
                    pstmt.setBoolean(9, element.getM_iTextScrollable());
                    pstmt.setString(10, element.getM_sText());
                    pstmt.setString(11, element.getM_sIcon());
                    pstmt.setString(12, element.getM_sHAlignement());
                    pstmt.setString(13, element.getM_sHTextPosition());
                    pstmt.setString(14, element.getM_sVAlignement());
                    pstmt.setString(15, element.getM_sVTextPosition());
                    pstmt.setBoolean(16, element.isM_bIsOpaque());

                    // A null or empty external id becomes SQL NULL, which removes the component's
                    // graph or link reference.
                    if(element.getM_sExternal_Id() != null && !element.getM_sExternal_Id().isEmpty()) {
                        pstmt.setString(17, element.getM_sExternal_Id());
                    } else {
                        pstmt.setNull(17, Types.INTEGER);
                    }
                    if(element.getM_sDataUid() != null &&  !element.getM_sDataUid().isEmpty()) {
                        pstmt.setString(18, element.getM_sDataUid());
                    } else {
                        pstmt.setNull(18, Types.INTEGER);
                    }
                    pstmt.setString(19,element.getM_sXmlExternalId());
                    pstmt.setString(20, element.getM_sBackgroundColor());
                    pstmt.setString(21, element.getM_sForegroundColor());
                    // getM_iGraphicElementId supplies the component_id of the row to change. An id
                    // that matches no row updates nothing and raises no error.
                    pstmt.setInt(22, element.getM_iGraphicElementId());
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Updates the position and size of the given components.
     */
    public static void updateComponentRect(JSONArray js) {

        // REST mode posts the array to component/updateComponentRect.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "updateComponentRect", js);
        } else {
            REQUEST.setLength(0);
            // Only position and size change; text, font, colours and references keep their stored
            // values.
            REQUEST.append("UPDATE component SET ");
            REQUEST.append("component_x= ?");
            REQUEST.append(",component_y= ?");
            REQUEST.append(",component_width= ?");
            REQUEST.append(",component_height= ?");
            REQUEST.append(" WHERE component_id =?");
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    ElementComponentModel element = new ElementComponentModel(js.getJSONObject(count));

                    pstmt.setInt(1, element.getM_iXOrigine());
                    pstmt.setInt(2, element.getM_iYOrigine());
                    pstmt.setInt(3, element.getM_iWitdh());
                    pstmt.setInt(4, element.getM_iHeight());
                    // The fifth parameter selects the row by component_id.
                    pstmt.setInt(5, element.getM_iGraphicElementId());
                    pstmt.addBatch();
                }
                // Sends one update per array entry as a single batch.
                pstmt.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }
    /**
     * Updates the position, size, font, icon and opacity of the given components.
     */
    public static void updateComponentRectStyle(JSONArray js) {
        // REST mode posts the array to component/updateComponentRectStyle.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "updateComponentRectStyle", js);

        } else {
            REQUEST.setLength(0);
            // Changes position, size, font, icon and opacity; text, alignment, colours and
            // external ids keep their stored values.
            REQUEST.append("UPDATE component SET ");
            REQUEST.append("component_x= ?");
            REQUEST.append(",component_y= ?");
            REQUEST.append(",component_width= ?");
            REQUEST.append(",component_height= ?");
            REQUEST.append(",component_font= ? ");
            REQUEST.append(",component_font_size= ? ");
            REQUEST.append(",component_font_style= ? ");
            REQUEST.append(",component_icon= ? ");
            REQUEST.append(",component_isOpaque= ?");
            REQUEST.append(" WHERE component_id =?");
            PreparedStatement pstmt = null;
            try {
                pstmt = ControllerSql.prepareStatement(REQUEST.toString());
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    ElementComponentModel element = new ElementComponentModel(js.getJSONObject(count));
                    pstmt.setInt(1, element.getM_iXOrigine());
                    pstmt.setInt(2, element.getM_iYOrigine());
                    pstmt.setInt(3, element.getM_iWitdh());
                    pstmt.setInt(4, element.getM_iHeight());
                    pstmt.setString(5, element.getM_sFontPolice());
                    pstmt.setInt(6, element.getM_iFontSize());
                    pstmt.setString(7, element.getM_sFontStyle());
                    pstmt.setString(8, element.getM_sIcon());
                    pstmt.setBoolean(9, element.isM_bIsOpaque());
                    // The component id comes tenth, after the nine SET values.
                    pstmt.setInt(10, element.getM_iGraphicElementId());
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }
    /**
     * Deletes the components whose ids are in the given array.
     */
    public static void deleteComponent(JSONArray js) {
        // REST mode posts the array of ids to component/deleteComponent.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "deleteComponent", js);

        } else {
            PreparedStatement pstmt = null;
            try {
                // Removes component rows only; any graph or link row a component referenced
                // through component_external_id is left in its table.
                pstmt = ControllerSql.prepareStatement("DELETE FROM component WHERE component_id =?");
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    // Each entry must be an integer component id. js.getInt throws JSONException
                    // on any other value, which aborts the loop before the batch runs.
                    pstmt.setInt(1, js.getInt(count));
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Updates the duration and type of the given graphs.
     */
    public static void updateComponentGraph(JSONArray js) {
        // REST mode posts the array to component/updateComponentGraph.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "updateComponentGraph", js);
        } else {
            PreparedStatement pstmt = null;
            try {
                // This writes to the graph table, not to component. The graph row is matched
                // through the element's external id, which insertComponentGraph set to the
                // generated graph id.
                pstmt = ControllerSql.prepareStatement("UPDATE graph SET graph_duration= ? ,graph_type= ? WHERE graph_id = ?");
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    // Entries are read as ElementAreaModel, the type that carries the graph
                    // duration and graph type.
                    ElementAreaModel element = new ElementAreaModel(js.getJSONObject(count));

                    pstmt.setInt(1, element.getM_iGraphDuration());
                    pstmt.setString(2, element.getM_sGraphType());
                    pstmt.setString(3, element.getM_sExternal_Id());
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
        }
    }

    /**
     * Inserts a graph, then the component referencing it.
     */
    public static void insertComponentGraph(ElementArea eArea) {
        // REST mode posts the area's JSON form, taken from getJsonArea, to
        // component/insertComponentGraph.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "insertComponentGraph", eArea.getJsonArea());
        } else {
            // The value -1 marks that no graph id was obtained. It stays -1 if the graph insert
            // fails or returns no key.
            int iGenerateIdGraph = -1;
            PreparedStatement pstmt = null;
            try {
                // RETURN_GENERATED_KEYS asks the driver to return the new graph_id, so the
                // component row can point at it.
                pstmt = ControllerSql.prepareStatement("INSERT INTO graph(graph_duration,graph_type) VALUES (?,?)", Statement.RETURN_GENERATED_KEYS);
                pstmt.setInt(1, eArea.getM_iGraphDuration());
                pstmt.setString(2, eArea.getM_sGraphType());
                pstmt.executeUpdate();
                // The generated keys come back as a JSON array whose objects hold the key under
                // GENERATED_KEY.
                JSONArray js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
                int length = js.length();
                // One row is inserted, so one key is expected; if several came back, the loop
                // would keep the last.
                for (int count = 0; count < length; count++) {
                    iGenerateIdGraph = js.getJSONObject(count).getInt("GENERATED_KEY");
                }
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
            // The component is inserted only when a graph id was obtained, so it never points at a
            // graph row that was not created.
            if(iGenerateIdGraph != -1) {
                REQUEST.setLength(0);
                REQUEST.append("INSERT INTO component  (component_type, component_x, component_y, component_width, component_height, component_font, component_font_size,component_font_style,component_zone_id, component_component_num,component_text,component_isOpaque,component_external_id, component_view_id,component_layer,component_data_uid,component_foreground,component_background)");
                // component_type is written as the literal 'graphs', which getComponents later
                // files under ElementArea; seventeen placeholders cover the remaining columns.
                REQUEST.append(" VALUES ('graphs',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                PreparedStatement pstmt2 = null;
                try {
                    pstmt2 = ControllerSql.prepareStatement(REQUEST.toString());

                    pstmt2.setInt(1, eArea.getM_iXOrigine());
                    pstmt2.setInt(2, eArea.getM_iYOrigine());
                    pstmt2.setInt(3, eArea.getM_iWitdh());
                    pstmt2.setInt(4, eArea.getM_iHeight());

                    pstmt2.setString(5, eArea.getM_sFontPolice());
                    pstmt2.setInt(6, eArea.getM_iFontSize());
                    pstmt2.setString(7, eArea.getM_sFontStyle());

                    pstmt2.setInt(8, eArea.getM_iGraphicAreaId());
                    // component_component_num is fixed at 1 for graph components.
                    pstmt2.setInt(9, 1);
                    pstmt2.setString(10, eArea.getM_sText());

                    pstmt2.setBoolean(11, eArea.isM_bIsOpaque());
                    // Ties the component to the graph row just created through
                    // component_external_id, the column the load query joins on.
                    pstmt2.setInt(12, iGenerateIdGraph);
                    pstmt2.setString(13, eArea.getM_sGraphicViewId());
                    pstmt2.setInt(14,eArea.getM_iLayer());
                    pstmt2.setString(15,eArea.getM_sDataUid());
                    // Foreground is bound before background, matching the order of the column list
                    // above.
                    pstmt2.setString(16,eArea.getM_sForegroundColor());
                    pstmt2.setString(17,eArea.getM_sBackgroundColor());

                    pstmt2.executeUpdate();
                } catch (SQLException e) {
                    AppLogger.getLogger().error("NAS : ", e);
                } finally {
                    ControllerSql.finallySQLRequest(pstmt2);
                }
            }

        }
    }

    /**
     * Inserts a graph depending on a model graph, then the component referencing it.
     */
    public static void insertComponentGraphDepend(ElementArea eArea) {
        // REST mode posts the area's JSON form to component/insertComponentGraphDepend.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "insertComponentGraphDepend", eArea.getJsonArea());
        } else {
            int iGenerateIdGraph = -1;
            PreparedStatement pstmt = null;
            try {
                // Same as insertComponentGraph, except that graph_model_graph_id, taken from
                // getM_sGraphModelId, ties the new graph to its model graph.
                pstmt = ControllerSql.prepareStatement("INSERT INTO graph(graph_duration,graph_type,graph_model_graph_id) VALUES (?,?,?)", Statement.RETURN_GENERATED_KEYS);
                pstmt.setInt(1, eArea.getM_iGraphDuration());
                pstmt.setString(2, eArea.getM_sGraphType());
                pstmt.setString(3, eArea.getM_sGraphModelId());
                pstmt.executeUpdate();
                JSONArray js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    iGenerateIdGraph = js.getJSONObject(count).getInt("GENERATED_KEY");
                }
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }
            // As in insertComponentGraph, no component is written without a generated graph id.
            if(iGenerateIdGraph != -1) {
                REQUEST.setLength(0);
                REQUEST.append("INSERT INTO component  (component_type, component_x, component_y, component_width, component_height, component_font, component_font_size,component_font_style,component_zone_id, component_component_num,component_text,component_isOpaque,component_external_id, component_view_id,component_layer,component_data_uid,component_model_component_id,component_model_zone_id,component_foreground,component_background)");
                // There are nineteen placeholders: the seventeen of insertComponentGraph plus the
                // model component id and model zone id, which come before the colours.
                REQUEST.append(" VALUES ('graphs',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                PreparedStatement pstmt2 = null;
                try {
                    pstmt2 = ControllerSql.prepareStatement(REQUEST.toString());

                    pstmt2.setInt(1, eArea.getM_iXOrigine());
                    pstmt2.setInt(2, eArea.getM_iYOrigine());
                    pstmt2.setInt(3, eArea.getM_iWitdh());
                    pstmt2.setInt(4, eArea.getM_iHeight());

                    pstmt2.setString(5, eArea.getM_sFontPolice());
                    pstmt2.setInt(6, eArea.getM_iFontSize());
                    pstmt2.setString(7, eArea.getM_sFontStyle());

                    pstmt2.setInt(8, eArea.getM_iGraphicAreaId());
                    pstmt2.setInt(9, 1);
                    pstmt2.setString(10, eArea.getM_sText());

                    pstmt2.setBoolean(11, eArea.isM_bIsOpaque());
                    pstmt2.setInt(12, iGenerateIdGraph);
                    pstmt2.setString(13, eArea.getM_sGraphicViewId());
                    pstmt2.setInt(14,eArea.getM_iLayer());
                    pstmt2.setString(15,eArea.getM_sDataUid());
                    // The model component id and model zone id take indexes 16 and 17, so the
                    // colours shift to 18 and 19 compared with insertComponentGraph.
                    pstmt2.setInt(16,eArea.getM_iComponentModelId());
                    pstmt2.setInt(17,eArea.getM_iAreaComponentModelId());
                    pstmt2.setString(18,eArea.getM_sForegroundColor());
                    pstmt2.setString(19,eArea.getM_sBackgroundColor());
                    pstmt2.executeUpdate();
                } catch (SQLException e) {
                    AppLogger.getLogger().error("NAS : ", e);
                } finally {
                    ControllerSql.finallySQLRequest(pstmt2);
                }
            }

        }
    }

    /**
     * Updates the label of the given links and their geometry.
     */
    public static void updateComponentLink(JSONArray js) {
        // REST mode posts the array to component/updateComponentLink.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "updateComponentLink", js);
        } else {
            // Each link needs two statements: one updates the label fields of the component row,
            // the other the geometry of the link row it references.
            StringBuilder sBLabelLink = new StringBuilder();
            sBLabelLink.append("UPDATE component SET");
            sBLabelLink.append(" component_text= ?");
            sBLabelLink.append(",component_font= ?");
            sBLabelLink.append(",component_font_size= ?");
            sBLabelLink.append(",component_font_style=?");
            // For links, component_data_uid is filled from getM_sObjectInterface1, as in
            // insertComponentLink.
            sBLabelLink.append(",component.component_data_uid=?");
            sBLabelLink.append(" WHERE component_id = ?");


            StringBuilder sBLink = new StringBuilder();
            sBLink.append(" UPDATE link SET ");
            sBLink.append(" link_x1=?");
            sBLink.append(" ,link_y1=?");
            sBLink.append(" ,link_x2=?");
            sBLink.append(" ,link_y2=?");
            sBLink.append(" ,link_x3=?");
            sBLink.append(" ,link_y3=?");
            sBLink.append(" ,link_percentage1=?");
            sBLink.append(" ,link_percentage2=?");
            // This version check decides both the SQL text here and the parameter indexes in the
            // loop below, so the two uses must stay in step.
            if (ControlVersion.isVersionWithStrokeSize()) {
                sBLink.append(" ,link_strokesize1=?");
                sBLink.append(" ,link_strokesize2=?");
            }

            // With stroke sizes, link_id is parameter 11; without them, it is parameter 9.
            sBLink.append(" WHERE link_id=?");

            PreparedStatement pstmtLinkLabel = null;
            PreparedStatement pstmtLink = null;
            try {
                pstmtLinkLabel = ControllerSql.prepareStatement(sBLabelLink.toString());
                pstmtLink = ControllerSql.prepareStatement(sBLink.toString());
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    ElementLinkModelComponent eLink = new ElementLinkModelComponent(js.getJSONObject(count));
                    pstmtLinkLabel.setString(1,eLink.getM_sText());
                    pstmtLinkLabel.setString(2,eLink.getM_sFontPolice());
                    pstmtLinkLabel.setInt(3,eLink.getM_iFontSize());
                    pstmtLinkLabel.setString(4,eLink.getM_sFontStyle());
                    pstmtLinkLabel.setString(5,eLink.getM_sObjectInterface1());
                    // The label update targets the component row by its own id.
                    pstmtLinkLabel.setInt(6, eLink.getM_iGraphicElementId());
                    pstmtLinkLabel.addBatch();


                    pstmtLink.setInt(1, eLink.getM_iXOrigine());
                    pstmtLink.setInt(2, eLink.getM_iYOrigine());
                    pstmtLink.setInt(3, eLink.getM_iXDestination());
                    pstmtLink.setInt(4, eLink.getM_iYDestination());
                    pstmtLink.setInt(5, eLink.getM_iXCenter());
                    pstmtLink.setInt(6, eLink.getM_iYCenter());
                    pstmtLink.setInt(7,eLink.getM_iPercentage1());
                    pstmtLink.setInt(8,eLink.getM_iPercentage2());
                    // With stroke sizes, indexes 9 and 10 take the stroke sizes and index 11 the
                    // link id. Without them, the link id takes index 9.
                    if (ControlVersion.isVersionWithStrokeSize()) {
                        pstmtLink.setInt(9,eLink.getM_iStrokeSize1());
                        pstmtLink.setInt(10,eLink.getM_iStrokeSize2());
                        // The component's external id is the link_id of its link row, as set by
                        // insertComponentLink.
                        pstmtLink.setString(11, eLink.getM_sExternal_Id());
                    } else {
                        pstmtLink.setString(9,eLink.getM_sExternal_Id());
                    }
                    pstmtLink.addBatch();
                }
                // The label batch runs first; if it throws, the geometry batch is never sent.
                pstmtLinkLabel.executeBatch();
                pstmtLink.executeBatch();
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                // Both statements are passed to finallySQLRequest, including a null one when its
                // preparation never happened.
                ControllerSql.finallySQLRequest(pstmtLinkLabel);
                ControllerSql.finallySQLRequest(pstmtLink);
            }
        }
    }

    /**
     * Inserts a link, then the component referencing it.
     */
    public static void insertComponentLink(ElementLinkModelComponent eLink) {
        // REST mode posts the link's JSON form, taken from getJson, to
        // component/insertComponentLink.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "insertComponentLink", eLink.getJson());
        } else {
            // The value -1 marks that no link id was generated; it stays -1 when the link insert
            // fails.
            int iGenerateIdLink = -1;
            PreparedStatement pstmt = null;
            try {
                // The column list and placeholder count depend on the schema version: ten values
                // with stroke sizes, eight without.
                if (ControlVersion.isVersionWithStrokeSize()) {
                    pstmt = ControllerSql.prepareStatement("INSERT INTO link  (link_x1, link_y1, link_x2, link_y2, link_x3, link_y3,link_percentage1,link_percentage2,link_strokesize1,link_strokesize2) VALUES (?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                } else {
                    pstmt = ControllerSql.prepareStatement("INSERT INTO link  (link_x1, link_y1, link_x2, link_y2, link_x3, link_y3,link_percentage1,link_percentage2)  VALUES (?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);

                }
                pstmt.setInt(1, eLink.getM_iXOrigine());
                pstmt.setInt(2, eLink.getM_iYOrigine());
                pstmt.setInt(3, eLink.getM_iXDestination());
                pstmt.setInt(4, eLink.getM_iYDestination());
                pstmt.setInt(5, eLink.getM_iXCenter());
                pstmt.setInt(6, eLink.getM_iYCenter());
                pstmt.setInt(7,eLink.getM_iPercentage1());
                pstmt.setInt(8,eLink.getM_iPercentage2());
                // The stroke sizes are bound only when the statement above was prepared with their
                // two extra placeholders.
                if (ControlVersion.isVersionWithStrokeSize()) {
                    pstmt.setInt(9,eLink.getM_iStrokeSize1());
                    pstmt.setInt(10,eLink.getM_iStrokeSize2());
                }
                pstmt.executeUpdate();
                // The generated link id is read from the GENERATED_KEY field; the loop keeps the
                // last key returned.
                JSONArray js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    iGenerateIdLink = js.getJSONObject(count).getInt("GENERATED_KEY");
                }
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

            // Without a generated link id, no component is inserted.
            if (iGenerateIdLink == -1) {
                return;
            }
            REQUEST.setLength(0);
            // The component row of a link stores only label, zone, number, external id, view,
            // layer and data uid; its geometry lives in the link row.
            REQUEST.append("INSERT INTO component  (component_type, component_text, component_font, component_font_size, component_font_style, component_zone_id, component_component_num, component_external_id, component_view_id, component_layer, component_data_uid)");
            // component_type is the literal 'link', which getComponents maps to ElementLink.
            REQUEST.append(" VALUES ('link',?,?,?,?,?,?,?,?,?,?)");
            PreparedStatement pstmt1 = null;
            try {
                pstmt1 = ControllerSql.prepareStatement(REQUEST.toString());
                pstmt1.setString(1, eLink.getM_sText());
                pstmt1.setString(2, eLink.getM_sFontPolice());
                pstmt1.setInt(3, eLink.getM_iFontSize());
                pstmt1.setString(4, eLink.getM_sFontStyle());
                pstmt1.setInt(5, eLink.getM_iGraphicAreaId());
                // component_component_num is fixed at 1, as for graph components.
                pstmt1.setInt(6, 1);
                // The generated link id becomes component_external_id. The load query joins it to
                // link.link_id, and updateComponentLink uses it to find the link row.
                pstmt1.setInt(7, iGenerateIdLink);
                pstmt1.setString(8, eLink.getM_sGraphicViewId());
                pstmt1.setInt(9,eLink.getM_iLayer());
                // component_data_uid takes getM_sObjectInterface1, the same source
                // updateComponentLink uses.
                pstmt1.setString(10,eLink.getM_sObjectInterface1());

                pstmt1.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt1);
            }
        }
    }

    /**
     * Inserts a link depending on a model link, then the component referencing it.
     */
    public static void insertComponentLinkDepend(ElementLinkModelComponent eLink) {
        // REST mode posts the link's JSON form to component/insertComponentLinkDepend.
        if (ControlVersion.isVersionREST()) {
            ControllerRest.post("component", "insertComponentLinkDepend", eLink.getJson());
        } else {
            int iGenerateIdLink = -1;
            PreparedStatement pstmt = null;
            try {
                if (ControlVersion.isVersionWithStrokeSize()) {
                    // link_model_link_id comes before the stroke sizes in both the column list and
                    // the bindings, giving eleven values with stroke sizes and nine without.
                    pstmt = ControllerSql.prepareStatement("INSERT INTO link  (link_x1, link_y1, link_x2, link_y2, link_x3, link_y3,link_percentage1,link_percentage2,link_model_link_id,link_strokesize1,link_strokesize2)  VALUES (?,?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                } else {
                    pstmt = ControllerSql.prepareStatement("INSERT INTO link  (link_x1, link_y1, link_x2, link_y2, link_x3, link_y3,link_percentage1,link_percentage2,link_model_link_id)  VALUES (?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                }
                pstmt.setInt(1, eLink.getM_iXOrigine());
                pstmt.setInt(2, eLink.getM_iYOrigine());
                pstmt.setInt(3, eLink.getM_iXDestination());
                pstmt.setInt(4, eLink.getM_iYDestination());
                pstmt.setInt(5, eLink.getM_iXCenter());
                pstmt.setInt(6, eLink.getM_iYCenter());
                pstmt.setInt(7,eLink.getM_iPercentage1());
                pstmt.setInt(8,eLink.getM_iPercentage2());
                // The model link id is bound as a string taken from getM_sLinkModelId.
                pstmt.setString(9,eLink.getM_sLinkModelId());
                if (ControlVersion.isVersionWithStrokeSize()) {
                    pstmt.setInt(10,eLink.getM_iStrokeSize1());
                    pstmt.setInt(11,eLink.getM_iStrokeSize2());
                }
                pstmt.executeUpdate();
                JSONArray js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
                int length = js.length();
                for (int count = 0; count < length; count++) {
                    iGenerateIdLink = js.getJSONObject(count).getInt("GENERATED_KEY");
                }
            } catch (SQLException | JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt);
            }

            // Returns without inserting a component when no link id was generated, as
            // insertComponentLink does.
            if (iGenerateIdLink == -1) {
                return;
            }
            REQUEST.setLength(0);
            REQUEST.append("INSERT INTO component (component_type, component_text, component_font, component_font_size, component_font_style, component_zone_id, component_component_num, component_external_id, component_view_id, component_layer, component_data_uid,component_model_component_id,component_model_zone_id)");
            // There are thirteen placeholders; unlike insertComponentLink, the type is bound as a
            // parameter instead of written as a literal.
            REQUEST.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
            PreparedStatement pstmt1 = null;
            try {
                pstmt1 = ControllerSql.prepareStatement(REQUEST.toString());
                // Bound as "link" so that getComponents treats this row as a link.
                pstmt1.setString(1, "link");
                pstmt1.setString(2, eLink.getM_sText());
                pstmt1.setString(3, eLink.getM_sFontPolice());
                pstmt1.setInt(4, eLink.getM_iFontSize());
                pstmt1.setString(5, eLink.getM_sFontStyle());
                pstmt1.setInt(6, eLink.getM_iGraphicAreaId());
                pstmt1.setInt(7, 1);
                pstmt1.setInt(8, iGenerateIdLink);
                pstmt1.setString(9, eLink.getM_sGraphicViewId());
                pstmt1.setInt(10,eLink.getM_iLayer());
                pstmt1.setString(11,eLink.getM_sObjectInterface1());
                // The model component id and model zone id fill the last two columns, as in
                // insertComponentModel.
                pstmt1.setInt(12,eLink.getM_iComponentModelId());
                pstmt1.setInt(13,eLink.getM_iAreaComponentModelId());
                pstmt1.executeUpdate();
            } catch (SQLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            } finally {
                ControllerSql.finallySQLRequest(pstmt1);
            }
        }
    }



    /**
     * Returns a new outer map, but the inner per-area maps are the same objects as the stored
     * ones. Changing an inner map changes the stored index until the next getMapComponents.
     */
    public static Map<Integer, Map<Integer, ElementModel>> getMapElementModel() {
        return new HashMap<>(mapElementModel);
    }

    /**
     * Returns a copy of the area map built by the last getMapComponents call; the ElementArea
     * values themselves are shared with the stored map.
     */
    public static Map<Integer, ElementArea> getMapElementArea() {
        return new HashMap<>(mapElementArea);
    }

    /**
     * Returns a copy of the link map built by the last getMapComponents call; it is empty before
     * that call or after clearMap.
     */
    public static Map<Integer, ElementLink> getMapElementLink() {
        return new HashMap<>(mapElementLink);
    }

    /**
     * Returns a copy of the area list filled by the last getComponents call; it is empty until
     * that call or after clearComponents.
     */
    public static List<ElementArea> getArrayelementarea() {
        return new ArrayList<>(arrayElementArea);
    }

    /**
     * Returns a copy of the link list from the last getComponents call; adding to or removing from
     * it leaves the stored list unchanged.
     */
    public static List<ElementLink> getArrayelementlink() {
        return new ArrayList<>(arrayElementLink);
    }

    /**
     * Returns a copy of the rect list from the last getComponents call, holding rect and
     * rectVirtualHost entries in query order.
     */
    public static List<ElementModel> getArrayelementmodel() {
        return new ArrayList<>(arrayElementModel);
    }

}
