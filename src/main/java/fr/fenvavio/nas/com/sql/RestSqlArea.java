/*
 * Persists the areas ("zone" rows), links and their "component" rows of a view, and caches the
 * elements of one loaded view in two static lists. Every public method except the cache accessors
 * first calls ControlVersion.isVersionREST(). When that is true, it posts its own method name and
 * payload to the "area" REST endpoint and runs no SQL. Otherwise it builds prepared statements
 * through ControllerSql and releases each one with finallySQLRequest. SQL and JSON failures are
 * logged and swallowed, so the insert methods signal failure only by returning -1 and the other
 * methods signal nothing. The column lists for area inserts and updates depend on
 * ControlVersion.isVersionWithZoneLock(), which must give the same answer while a statement is
 * built and while its parameters are bound.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.ElementAreaModel;
import fr.pelsator.model.nas.ElementLinkModel;
import fr.pelsator.model.nas.ElementLinkModelComponent;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder. Every caller shares the two cache lists, and only getViewElements and
 * clearElements modify them.
 */
public final class RestSqlArea {

	// liste des éléments (Area / Link) de la vue chargée
	private static final List<ElementArea> arrayElementArea = new ArrayList<>();
	/**
	 * getViewElements fills this list with the rows whose zone_type is "link". The area list above
	 * takes every other row that has a type.
	 */
	private static final List<ElementLink> arrayElementLink = new ArrayList<>();

	private RestSqlArea() {
		// Throwing here, rather than leaving the body empty, also stops instantiation through
		// reflection.
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * Supprime les éléments (Area / Link) de la vue du cache
	 */
	public static void clearElements() {
		// Both lists are emptied together so they never describe two different views.
		arrayElementArea.clear();
		arrayElementLink.clear();
	}

	/**
	 * Met à jour un lien (dans la BDD) et rechercher ses components associés pour
	 * mettre à jour toutes les coordonnées du lien
	 * 
	 * @param eLink Lien à mettre à jour (coord + id)
	 */
	public static void updateLink(ElementLinkModelComponent eLink) {
		// In REST mode the element's JSON is posted and neither of the SQL steps below runs.
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "updateLink", eLink.getJson());
			return;
		}
		// maj du lien entier
		PreparedStatement pstmt = null;
		try {
			// The zone row stores origin in x1/y1, destination in x2/y2 and centre in x3/y3. The
			// bind order below follows the column order x1, x2, y1, y2, x3, y3, not the coordinate
			// pairs.
			pstmt = ControllerSql.prepareStatement(
					"UPDATE zone SET zone.link_x1 =?, zone.link_x2 =?, zone.link_y1 =?, zone.link_y2 =?, zone.link_x3 =?, zone.link_y3 =? WHERE zone.zone_id =?");
			pstmt.setObject(1, eLink.getM_iXOrigine());
			pstmt.setObject(2, eLink.getM_iXDestination());
			pstmt.setObject(3, eLink.getM_iYOrigine());
			pstmt.setObject(4, eLink.getM_iYDestination());
			pstmt.setObject(5, eLink.getM_iXCenter());
			pstmt.setObject(6, eLink.getM_iYCenter());
			pstmt.setObject(7, eLink.getM_iGraphicAreaId());
			pstmt.executeUpdate();

		} catch (SQLException e) {
			// A failure here is only logged. The component step still runs, so link rows can be
			// updated even when the zone row was not.
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
		// maj components du lien
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		try {
			// Each component attached to the zone points to one row of the link table through
			// component_external_id, and every such row receives the same six coordinates.
			pstmt1 = ControllerSql.prepareStatement(
					"SELECT component.component_external_id FROM component WHERE component.component_zone_id =?");
			pstmt1.setInt(1, eLink.getM_iGraphicAreaId());
			ResultSet result = pstmt1.executeQuery();
			while (result.next()) {
				// A statement is prepared for each component found. For example, a zone with two
				// components gives two UPDATE executions, each targeting one link_id.
				pstmt2 = ControllerSql.prepareStatement(
						"UPDATE link SET link_x1 = ?, link_x2 = ?, link_x3 = ?, link_y1 = ?, link_y2 = ?, link_y3 = ? WHERE link_id = ?");
				pstmt2.setObject(1, eLink.getM_iXOrigine());
				pstmt2.setObject(2, eLink.getM_iXDestination());
				// Unlike the zone update, the link table takes x1, x2, x3 and then y1, y2, y3, so
				// the centre X is the third parameter here.
				pstmt2.setObject(3, eLink.getM_iXCenter());
				pstmt2.setObject(4, eLink.getM_iYOrigine());
				pstmt2.setObject(5, eLink.getM_iYDestination());
				pstmt2.setObject(6, eLink.getM_iYCenter());
				pstmt2.setObject(7, result.getInt("component_external_id"));
				pstmt2.executeUpdate();
			}

		} catch (SQLException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt1);
			ControllerSql.finallySQLRequest(pstmt2);
		}
	}

	/**
	 * Met à jour les components de la zone (Area) dans la BDD (police, taille,
	 * style, icon, opacité)
	 * 
	 * @param eArea Zone dont on veut mettre à jour les components
	 */
	public static void updateAreaRect(ElementModel eArea) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "updateAreaRect", eArea.getJson());
			return;
		}
		PreparedStatement pstmt = null;
		try {

			// One UPDATE changes every component of the zone at once, because the filter is the
			// zone id rather than a component id. A zone with no components matches zero rows.
			pstmt = ControllerSql.prepareStatement(
					"UPDATE component SET component_font= ? ,component_font_size= ? ,component_font_style= ? "
							+ ",component_icon= ? ,component_isOpaque= ? WHERE component_zone_id = ?");
			pstmt.setString(1, eArea.getM_sFontPolice());
			pstmt.setInt(2, eArea.getM_iFontSize());
			pstmt.setString(3, eArea.getM_sFontStyle());
			pstmt.setString(4, eArea.getM_sIcon());
			// Opacity is stored in a boolean column, so it is bound with setBoolean.
			pstmt.setBoolean(5, eArea.isM_bIsOpaque());
			pstmt.setInt(6, eArea.getM_iGraphicAreaId());

			pstmt.executeUpdate();

		} catch (SQLException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
	}
	
	/**
	 * Supprime une zone
	 * 
	 * @param iAreaId Id de la zone à supprimer
	 */
	public static void deleteArea(int iAreaId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "deleteArea", String.valueOf(iAreaId));
			return;
		}
		// Only the zone row is removed here. Its components, links and graphs are handled by the
		// other delete methods.
		ControllerSql.prepareStatementDelete("DELETE FROM zone WHERE zone.zone_id  =?", iAreaId);
	}

	/**
	 * Supprimer les components d'une zone
	 * 
	 * @param iAreaId Id de la zone dont on veut supprimer les composants
	 */
	public static void deleteComponentArea(int iAreaId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "deleteComponentArea", String.valueOf(iAreaId));
			return;
		}
		// Removes every component row tied to the zone. A caller that also needs the zone removed
		// must call deleteArea separately.
		ControllerSql.prepareStatementDelete("DELETE FROM component WHERE component_zone_id  =?", iAreaId);
	}

	/**
	 * Supprime tous les graphiques de la vue spécifiée en paramètre
	 * 
	 * @param sViewId Id de la vue
	 */
	public static void deleteGraphAreaView(String sViewId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "deleteGraphAreaView", sViewId);
			return;
		}
		// The join finds graph rows through the view's components of type 'graphs'. Only the graph
		// rows are deleted; the component rows stay.
		ControllerSql.prepareStatementDelete(
				"DELETE graph.* FROM graph Inner Join component ON graph.graph_id = component.component_external_id "
						+ "WHERE component.component_type='graphs' AND component.component_view_id  =?",
				sViewId);
	}

	/**
	 * Supprime tous les liens de la vue spécifiée en paramètre
	 * 
	 * @param sViewId Id de la vue
	 */
	public static void deleteLinkAreaView(String sViewId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "deleteLinkAreaView", sViewId);
			return;
		}
		// Same join pattern as for graphs, keyed on component_type 'link' and matching link_id to
		// component_external_id.
		ControllerSql.prepareStatementDelete(
				"DELETE link.* FROM link Inner Join component ON link.link_id=component.component_external_id "
						+ "WHERE component.component_type='link' AND component.component_view_id =?",
				sViewId);
	}

	/**
	 * Supprime tous les zones de la vue spécifiée en paramètre
	 * 
	 * @param sViewId id de la vue
	 */
	public static void deleteAreaView(String sViewId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "deleteAreaView", sViewId);
			return;
		}
		// Graph and link rows reached through the view's components are deleted first, then every
		// zone of the view. Component rows themselves are left in place.
		deleteGraphAreaView(sViewId);
		deleteLinkAreaView(sViewId);
		ControllerSql.prepareStatementDelete("DELETE FROM zone WHERE zone_view_id = ?", sViewId);
	}

	/**
	 * Supprime les liens d'une zone puis la zone
	 * 
	 * @param iAreaId id de la zone
	 */
	public static void deleteAreaLink(int iAreaId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "deleteAreaLink", String.valueOf(iAreaId));
			return;
		}
		// Deletes the link rows reached through components of this zone. The filter is
		// component_zone_id, so links of other zones are untouched.
		ControllerSql.prepareStatementDelete(
				"DELETE link.* FROM link Inner Join component ON link.link_id=component.component_external_id "
						+ " WHERE component.component_type='link' AND  component.component_zone_id=?",
				iAreaId);
		// deleteArea checks the REST flag again. That flag is false on this path, so deleteArea
		// runs its SQL delete.
		deleteArea(iAreaId);
	}

	/**
	 * Supprime les graphiques d'une zone puis la zone
	 * 
	 * @param iAreaId id de la zone
	 */
	public static void deleteAreaGraph(int iAreaId) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "deleteAreaGraph", String.valueOf(iAreaId));
			return;
		}
		// Mirror of deleteAreaLink for graph rows, which are matched on component_type 'graphs'
		// and graph_id.
		ControllerSql.prepareStatementDelete(
				"DELETE graph.* FROM graph Inner Join component ON graph.graph_id = component.component_external_id "
						+ "WHERE component.component_type='graphs' AND component.component_zone_id = ?",
				iAreaId);
		deleteArea(iAreaId);
	}

	/**
	 * Charge dans le cache les éléments (Area / Link) d'une vue
	 * 
	 * @param viewid Id de la vue dont on veut les éléments
	 */
	public static void getViewElements(String viewid) {
		// The cache is emptied before loading, so a failed load leaves both lists empty rather
		// than still holding the previous view.
		clearElements();
		// Starting from an empty array means the parsing loop below runs zero times when the SQL
		// query fails.
		JSONArray js = new JSONArray();
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("area", "getViewElements", viewid);
		} else {
			PreparedStatement pstmt = null;
			try {
				// Rows come back in ascending zone_id order, so each cache list keeps that order.
				pstmt = ControllerSql.prepareStatement(
						"SELECT * FROM zone WHERE zone.zone_view_id = ? ORDER BY zone.zone_id ASC");
				pstmt.setString(1, viewid);
				// Each column of a zone row becomes a key of one JSONObject, which is passed whole
				// to the ElementLink or ElementArea constructor.
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		// The catch sits outside the loop. A JSONException on one row stops parsing and leaves
		// only the rows before it cached.
		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				JSONObject jsonObject = js.getJSONObject(count);
				// Rows without a zone_type key are skipped. A "link" value goes to the link list,
				// and any other value goes to the area list.
				if (jsonObject.has("zone_type")) {
					String stype = jsonObject.getString("zone_type");
					if (null != stype) {
						if ("link".equals(stype)) {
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
	 * Ajoute la liste des liens a la Base (BDD)
	 * 
	 * @param js liste JSON des liens à ajouter
	 */
	public static void insertAreaLinks(JSONArray js) {
		if (ControlVersion.isVersionREST()) {

			// The whole array is posted as one request.
			ControllerRest.post("area", "insertAreaLinks", js);
			return;
		}
		// Nine columns match nine placeholders. zone_type is always the literal "link", because
		// links and areas share the zone table and are told apart by that column.
		StringBuilder sBInsertLink = new StringBuilder();
		sBInsertLink.append("INSERT INTO zone (");
		sBInsertLink.append("zone.zone_type,");
		sBInsertLink.append("zone.link_x1,");
		sBInsertLink.append("zone.link_y1,");
		sBInsertLink.append("zone.link_x2,");
		sBInsertLink.append("zone.link_y2,");
		sBInsertLink.append("zone.link_x3,");
		sBInsertLink.append("zone.link_y3,");
		sBInsertLink.append("zone.zone_layer,");
		sBInsertLink.append("zone.zone_view_id");
		sBInsertLink.append(") VALUES (?,?,?,?,?,?,?,?,?)");
		PreparedStatement pstmt = null;
		ElementLinkModel element = null;
		try {
			// A single statement is reused: its parameters are rebound for each JSON entry, queued
			// with addBatch, and sent together by executeBatch.
			pstmt = ControllerSql.prepareStatement(sBInsertLink.toString());
			int length = js.length();
			for (int count = 0; count < length; count++) {
				element = new ElementLinkModel(js.getJSONObject(count));
				// Each batch row overwrites all nine parameters, so no value carries over from the
				// previous entry.
				pstmt.setString(1, "link");
				pstmt.setInt(2, element.getM_iXOrigine());
				pstmt.setInt(3, element.getM_iYOrigine());

				pstmt.setInt(4, element.getM_iXDestination());
				pstmt.setInt(5, element.getM_iYDestination());

				pstmt.setInt(6, element.getM_iXCenter());
				pstmt.setInt(7, element.getM_iYCenter());

				pstmt.setInt(8, element.getM_iLayer());
				pstmt.setString(9, element.getM_sGraphicViewId());
				pstmt.addBatch();
			}
			// With an empty array no row has been queued before this call. An exception inside the
			// loop skips this call entirely and is only logged.
			pstmt.executeBatch();
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
	}

	/**
	 * Ajoute le lien (issu d'un modèle) passé en paramètre a la Base (BDD)
	 * 
	 * @param jsonObject lien à ajouter
	 * @return id généré de la zone, -1 en cas d'échec
	 */
	public static int insertAreaLinkModel(JSONObject jsonObject) {
		// js stays null when neither branch yields a result, and that maps to a return of -1
		// below.
		JSONArray js = null;
		int sGeneratedId = -1;
		
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("area", "insertAreaLinkModel", jsonObject);
		} else {
		// Same columns as insertAreaLinks plus zone_model_zone_id and zone_model_view_id, giving
		// eleven placeholders. Those two columns hold the element's model zone id and model view
		// id.
		StringBuilder sBInsertLink = new StringBuilder();
		sBInsertLink.append("INSERT INTO zone (");
		sBInsertLink.append("zone.zone_type,");
		sBInsertLink.append("zone.link_x1,");
		sBInsertLink.append("zone.link_y1,");
		sBInsertLink.append("zone.link_x2,");
		sBInsertLink.append("zone.link_y2,");
		sBInsertLink.append("zone.link_x3,");
		sBInsertLink.append("zone.link_y3,");
		sBInsertLink.append("zone.zone_layer,");
		sBInsertLink.append("zone.zone_view_id,");
		sBInsertLink.append("zone.zone_model_zone_id,");
		sBInsertLink.append("zone.zone_model_view_id");
		sBInsertLink.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?)");
		PreparedStatement pstmt = null;
		ElementLinkModel element = new ElementLinkModel(jsonObject);
		try {
			// JDBC exposes the new auto-increment key only when the statement is prepared with
			// RETURN_GENERATED_KEYS, and the key is read back after executeUpdate.
			pstmt = ControllerSql.prepareStatement(sBInsertLink.toString(), Statement.RETURN_GENERATED_KEYS);
			pstmt.setString(1, "link");
			pstmt.setInt(2, element.getM_iXOrigine());
			pstmt.setInt(3, element.getM_iYOrigine());
			pstmt.setInt(4, element.getM_iXDestination());
			pstmt.setInt(5, element.getM_iYDestination());
			pstmt.setInt(6, element.getM_iXCenter());
			pstmt.setInt(7, element.getM_iYCenter());
			pstmt.setInt(8, element.getM_iLayer());
			pstmt.setString(9, element.getM_sGraphicViewId());
			pstmt.setInt(10, element.getM_iAreaModelId());
			pstmt.setString(11, element.getM_sViewModelId());
			pstmt.executeUpdate();
			// Both branches are read below the same way, as an array of objects carrying a
			// "GENERATED_KEY" field.
			js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
			}
		
		// A null result returns -1. This includes an SQL failure that happens before the keys are
		// read.
		if (js == null) {
			return -1;
		}

		try {
			int length = js.length();
			// The loop keeps the last key it finds. For example, [{GENERATED_KEY:12}] returns 12.
			// An empty array leaves -1, and a JSONException returns whatever was read before it.
			for (int count = 0; count < length; count++) {
				sGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return sGeneratedId;
	}
	
	/**
	 * Inserts one link zone with nine values and returns its generated zone_id, or -1 when no key
	 * is obtained. It works like insertAreaLinkModel but without the two model columns.
	 */
	public static int insertAreaLink(JSONObject jsonObject) {
		JSONArray js = null;
		int sGeneratedId = -1;
		
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("area", "insertAreaLink", jsonObject);
		} else {
			StringBuilder sBInsertLink = new StringBuilder();
			sBInsertLink.append("INSERT INTO zone (");
			sBInsertLink.append("zone.zone_type,");
			sBInsertLink.append("zone.link_x1,");
			sBInsertLink.append("zone.link_y1,");
			sBInsertLink.append("zone.link_x2,");
			sBInsertLink.append("zone.link_y2,");
			sBInsertLink.append("zone.link_x3,");
			sBInsertLink.append("zone.link_y3,");
			sBInsertLink.append("zone.zone_layer,");
			sBInsertLink.append("zone.zone_view_id");
			sBInsertLink.append(") VALUES (?,?,?,?,?,?,?,?,?)");
			PreparedStatement pstmt = null;
			ElementLinkModel element = new ElementLinkModel(jsonObject);
			try {
				pstmt = ControllerSql.prepareStatement(sBInsertLink.toString(), Statement.RETURN_GENERATED_KEYS);
				pstmt.setString(1, "link");
				pstmt.setInt(2, element.getM_iXOrigine());
				pstmt.setInt(3, element.getM_iYOrigine());
				pstmt.setInt(4, element.getM_iXDestination());
				pstmt.setInt(5, element.getM_iYDestination());
				pstmt.setInt(6, element.getM_iXCenter());
				pstmt.setInt(7, element.getM_iYCenter());
				pstmt.setInt(8, element.getM_iLayer());
				pstmt.setString(9, element.getM_sGraphicViewId());
				pstmt.executeUpdate();
				// The key is read only after executeUpdate has inserted the row; before that, no
				// key exists.
				js = ControllerSql.resultSetToJSONGenerateKey(pstmt);
			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		
		}
		if (js == null) {
			return -1;
		}

		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				// A single inserted row gives a single object, so the result is that row's key.
				// For example, GENERATED_KEY 57 returns 57.
				sGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return sGeneratedId;
	}
	
	/**
	 * Ajoute la liste des zones à la BDD
	 * 
	 * @param js liste JSON des zones à ajouter à la db
	 */
	public static void insertAreas(JSONArray js) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "insertAreas", js);
			return;
		}
		// Twenty columns are common to both forms. The lock flag decides whether zone_isLock is
		// added, giving 22 placeholders, or left out, giving 21.
		StringBuilder sBInsert = new StringBuilder();
		sBInsert.append("INSERT INTO zone (");
		sBInsert.append("zone.zone_type,");
		sBInsert.append("zone.zone_x,");
		sBInsert.append("zone.zone_y,");
		sBInsert.append("zone.zone_width,");
		sBInsert.append("zone.zone_height,");
		sBInsert.append("zone.zone_nb_rect,");
		sBInsert.append("zone.zone_rect_height,");
		sBInsert.append("zone.zone_rect_width,");
		sBInsert.append("zone.zone_nbrect_height,");
		sBInsert.append("zone.zone_nbrect_width,");
		sBInsert.append("zone.zone_rect_width_space,");
		sBInsert.append("zone.zone_rect_height_space,");
		sBInsert.append("zone.zone_rect_ratio_hl,");
		sBInsert.append("zone.zone_font,");
		sBInsert.append("zone.zone_font_size,");
		sBInsert.append("zone.zone_font_style,");
		sBInsert.append("zone.zone_icon,");
		sBInsert.append("zone.zone_type_conf,");
		sBInsert.append("zone.zone_isOpaque,");
		sBInsert.append("zone.zone_layer,");
		// This test and the one inside the loop must agree. If the flag changed between them,
		// parameter 22 would be left unbound or would not exist.
		if (ControlVersion.isVersionWithZoneLock()) {
			sBInsert.append("zone.zone_view_id,");
			sBInsert.append("zone.zone_isLock");
			sBInsert.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		} else {
			sBInsert.append("zone.zone_view_id");
			sBInsert.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		}
		PreparedStatement pstmt = null;
		ElementAreaModel element = null;
		try {
			pstmt = ControllerSql.prepareStatement(sBInsert.toString());
			int length = js.length();
			for (int count = 0; count < length; count++) {
				element = new ElementAreaModel(js.getJSONObject(count));
				// Parameters 1 to 21 follow the column list exactly: type, position, size,
				// rectangle grid settings (6 to 13), font (14 to 16), icon, configuration type,
				// opacity, layer, then view id.
				pstmt.setString(1, element.getM_sGraphicAreaType());
				pstmt.setInt(2, element.getM_iXOrigine());
				pstmt.setInt(3, element.getM_iYOrigine());
				pstmt.setInt(4, element.getM_iWitdh());
				pstmt.setInt(5, element.getM_iHeight());
				pstmt.setInt(6, element.getM_iZoneNbLabel());
				pstmt.setInt(7, element.getM_iZoneRectHeight());
				pstmt.setInt(8, element.getM_iZoneRectWidth());
				pstmt.setInt(9, element.getM_iZoneNbRectHeight());
				pstmt.setInt(10, element.getM_iZoneNbRectWidth());
				pstmt.setInt(11, element.getM_iZoneRectWidthSpace());
				pstmt.setInt(12, element.getM_iZoneRectHeightSpace());
				// The rectangle ratio is the only double column, so it is bound with setDouble.
				pstmt.setDouble(13, element.getM_dZoneRectRatio());
				pstmt.setString(14, element.getM_sFontPolice());
				pstmt.setInt(15, element.getM_iFontSize());
				pstmt.setString(16, element.getM_sFontStyle());
				pstmt.setString(17, element.getM_sIcon());
				pstmt.setInt(18, element.getM_iZoneConfType());
				pstmt.setBoolean(19, element.isM_bIsOpaque());
				pstmt.setInt(20, element.getM_iLayer());
				pstmt.setString(21, element.getM_sGraphicViewId());
				// The lock value goes to parameter 22 only when that column was added above.
				if (ControlVersion.isVersionWithZoneLock()) {
					pstmt.setBoolean(22, element.isM_IsLockArea());
				}
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
	}

	/**
	 * Inserts a single area zone with the two model reference columns (23 values, no lock column)
	 * and returns its generated zone_id, or -1 when no key is obtained.
	 */
	public static int insertAreaModel(JSONObject jsonObject) {
		JSONArray js = null;
		int sGeneratedId = -1;
		
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("area", "insertAreaModel", jsonObject);
		} else {
			StringBuilder sSQLInsert = new StringBuilder();
			sSQLInsert.append("INSERT INTO zone (");
			sSQLInsert.append("zone.zone_type,");
			sSQLInsert.append("zone.zone_x,");
			sSQLInsert.append("zone.zone_y,");
			sSQLInsert.append("zone.zone_width,");
			sSQLInsert.append("zone.zone_height,");
			sSQLInsert.append("zone.zone_nb_rect,");
			sSQLInsert.append("zone.zone_rect_height,");
			sSQLInsert.append("zone.zone_rect_width,");
			sSQLInsert.append("zone.zone_nbrect_height,");
			sSQLInsert.append("zone.zone_nbrect_width,");
			sSQLInsert.append("zone.zone_rect_width_space,");
			sSQLInsert.append("zone.zone_rect_height_space,");
			sSQLInsert.append("zone.zone_rect_ratio_hl,");
			sSQLInsert.append("zone.zone_font,");
			sSQLInsert.append("zone.zone_font_size,");
			sSQLInsert.append("zone.zone_font_style,");
			sSQLInsert.append("zone.zone_icon,");
			sSQLInsert.append("zone.zone_type_conf,");
			sSQLInsert.append("zone.zone_isOpaque,");
			sSQLInsert.append("zone.zone_layer,");
			sSQLInsert.append("zone.zone_view_id,");
			sSQLInsert.append("zone.zone_model_zone_id,");
			sSQLInsert.append("zone.zone_model_view_id");
			sSQLInsert.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement(sSQLInsert.toString(), Statement.RETURN_GENERATED_KEYS);
				ElementAreaModel element = new ElementAreaModel(jsonObject);
				pstmt.setString(1, element.getM_sGraphicAreaType());
				pstmt.setInt(2, element.getM_iXOrigine());
				pstmt.setInt(3, element.getM_iYOrigine());
				pstmt.setInt(4, element.getM_iWitdh());
				pstmt.setInt(5, element.getM_iHeight());
				pstmt.setInt(6, element.getM_iZoneNbLabel());
				pstmt.setInt(7, element.getM_iZoneRectHeight());
				pstmt.setInt(8, element.getM_iZoneRectWidth());
				pstmt.setInt(9, element.getM_iZoneNbRectHeight());
				pstmt.setInt(10, element.getM_iZoneNbRectWidth());
				pstmt.setInt(11, element.getM_iZoneRectWidthSpace());
				pstmt.setInt(12, element.getM_iZoneRectHeightSpace());
				pstmt.setDouble(13, element.getM_dZoneRectRatio());
				pstmt.setString(14, element.getM_sFontPolice());
				pstmt.setInt(15, element.getM_iFontSize());
				pstmt.setString(16, element.getM_sFontStyle());
				pstmt.setString(17, element.getM_sIcon());
				pstmt.setInt(18, element.getM_iZoneConfType());
				pstmt.setBoolean(19, element.isM_bIsOpaque());
				pstmt.setInt(20, element.getM_iLayer());
				pstmt.setString(21, element.getM_sGraphicViewId());
				// Parameters 22 and 23 tie the new zone to its model zone id and model view id.
				// This statement never writes the lock column, whatever the lock flag says.
				pstmt.setInt(22, element.getM_iAreaModelId());
				pstmt.setString(23, element.getM_sViewModelId());
				pstmt.executeUpdate();
				js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		
		}
		if (js == null) {
			return -1;
		}

		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				sGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return sGeneratedId;
	}
	
	/**
	 * Insère une nouvelle zone dans la BDD
	 * 
	 * @param jsonObject zone à ajouter
	 * @return id généré de la zone, -1 en cas d'échec
	 */
	public static int insertArea(JSONObject jsonObject) {
		JSONArray js = null;
		int sGeneratedId = -1;
		if (ControlVersion.isVersionREST()) {
			js = ControllerRest.post("area", "insertArea", jsonObject);
		} else {
			// Same column layout as insertAreas, so the lock flag again selects 21 or 22
			// placeholders for this single-row insert.
			StringBuilder sBInsert = new StringBuilder();
			sBInsert.append("INSERT INTO zone (");
			sBInsert.append("zone.zone_type,");
			sBInsert.append("zone.zone_x,");
			sBInsert.append("zone.zone_y,");
			sBInsert.append("zone.zone_width,");
			sBInsert.append("zone.zone_height,");
			sBInsert.append("zone.zone_nb_rect,");
			sBInsert.append("zone.zone_rect_height,");
			sBInsert.append("zone.zone_rect_width,");
			sBInsert.append("zone.zone_nbrect_height,");
			sBInsert.append("zone.zone_nbrect_width,");
			sBInsert.append("zone.zone_rect_width_space,");
			sBInsert.append("zone.zone_rect_height_space,");
			sBInsert.append("zone.zone_rect_ratio_hl,");
			sBInsert.append("zone.zone_font,");
			sBInsert.append("zone.zone_font_size,");
			sBInsert.append("zone.zone_font_style,");
			sBInsert.append("zone.zone_icon,");
			sBInsert.append("zone.zone_type_conf,");
			sBInsert.append("zone.zone_isOpaque,");
			sBInsert.append("zone.zone_layer,");
			if (ControlVersion.isVersionWithZoneLock()) {
				sBInsert.append("zone.zone_view_id,");
				sBInsert.append("zone.zone_isLock");
				sBInsert.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			} else {
				sBInsert.append("zone.zone_view_id");
				sBInsert.append(") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			}
			PreparedStatement pstmt = null;
			ElementAreaModel element = new ElementAreaModel(jsonObject);
			try {
				pstmt = ControllerSql.prepareStatement(sBInsert.toString(), Statement.RETURN_GENERATED_KEYS);

				pstmt.setString(1, element.getM_sGraphicAreaType());
				pstmt.setInt(2, element.getM_iXOrigine());
				pstmt.setInt(3, element.getM_iYOrigine());

				pstmt.setInt(4, element.getM_iWitdh());
				pstmt.setInt(5, element.getM_iHeight());

				pstmt.setInt(6, element.getM_iZoneNbLabel());

				pstmt.setInt(7, element.getM_iZoneRectHeight());
				pstmt.setInt(8, element.getM_iZoneRectWidth());
				pstmt.setInt(9, element.getM_iZoneNbRectHeight());
				pstmt.setInt(10, element.getM_iZoneNbRectWidth());

				pstmt.setInt(11, element.getM_iZoneRectWidthSpace());
				pstmt.setInt(12, element.getM_iZoneRectHeightSpace());
				pstmt.setDouble(13, element.getM_dZoneRectRatio());

				pstmt.setString(14, element.getM_sFontPolice());
				pstmt.setInt(15, element.getM_iFontSize());
				pstmt.setString(16, element.getM_sFontStyle());

				pstmt.setString(17, element.getM_sIcon());

				pstmt.setInt(18, element.getM_iZoneConfType());

				pstmt.setBoolean(19, element.isM_bIsOpaque());

				pstmt.setInt(20, element.getM_iLayer());
				pstmt.setString(21, element.getM_sGraphicViewId());

				// Must match the column choice made above. Without the lock column there is no
				// parameter 22 to set.
				if (ControlVersion.isVersionWithZoneLock()) {
					pstmt.setBoolean(22, element.isM_IsLockArea());
				}

				pstmt.executeUpdate();
				js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

			} catch (SQLException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		// -1 is the only failure signal the caller receives. The exception has already been
		// logged.
		if (js == null) {
			return -1;
		}
		try {
			int length = js.length();
			for (int count = 0; count < length; count++) {
				sGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");
			}

		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return sGeneratedId;
	}

	/**
	 * Met à jour les paramètres (layout configuration des areas) de la db
	 * 
	 * @param js liste JSON des zones à mettre à jour
	 */
	public static void updateAreas(JSONArray js) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "updateAreas", js);
			return;
		}
		// The SET list covers zone type, position, size, grid, font, icon and configuration type,
		// plus zone_isOpaque, with zone_isLock appended only under the lock flag. zone_layer and
		// zone_view_id are not in the list, so this update never changes a zone's layer or view.
		StringBuilder sBUpdate = new StringBuilder();
		sBUpdate.append("UPDATE zone SET ");
		sBUpdate.append("zone.zone_type=?,");
		sBUpdate.append("zone.zone_x =?,");
		sBUpdate.append("zone.zone_y=?,");
		sBUpdate.append("zone.zone_width =?,");
		sBUpdate.append("zone.zone_height =?,");
		sBUpdate.append("zone.zone_nb_rect =?,");

		sBUpdate.append("zone.zone_rect_height =?,");
		sBUpdate.append("zone.zone_rect_width =?,");
		sBUpdate.append("zone.zone_nbrect_height =?,");
		sBUpdate.append("zone.zone_nbrect_width =?,");

		sBUpdate.append("zone.zone_rect_width_space =?,");
		sBUpdate.append("zone.zone_rect_height_space =?,");
		sBUpdate.append("zone.zone_rect_ratio_hl =?,");
		sBUpdate.append("zone.zone_font =?,");
		sBUpdate.append("zone.zone_font_size =?,");
		sBUpdate.append("zone.zone_font_style =?,");
		sBUpdate.append("zone.zone_icon =?,");

		sBUpdate.append("zone.zone_type_conf =?,");

		if (ControlVersion.isVersionWithZoneLock()) {
			sBUpdate.append("zone.zone_isOpaque =?,");
			sBUpdate.append("zone.zone_isLock =?");
		} else {
			sBUpdate.append("zone.zone_isOpaque =?");
		}
		sBUpdate.append(" WHERE zone.zone_id =?");
		PreparedStatement pstmt = null;
		ElementAreaModel element = null;
		try {
			pstmt = ControllerSql.prepareStatement(sBUpdate.toString());
			int length = js.length();
			for (int count = 0; count < length; count++) {
				element = new ElementAreaModel(js.getJSONObject(count));
				pstmt.setString(1, element.getM_sGraphicAreaType());
				pstmt.setInt(2, element.getM_iXOrigine());
				pstmt.setInt(3, element.getM_iYOrigine());
				pstmt.setInt(4, element.getM_iWitdh());
				pstmt.setInt(5, element.getM_iHeight());
				pstmt.setInt(6, element.getM_iZoneNbLabel());
				pstmt.setInt(7, element.getM_iZoneRectHeight());
				pstmt.setInt(8, element.getM_iZoneRectWidth());
				pstmt.setInt(9, element.getM_iZoneNbRectHeight());
				pstmt.setInt(10, element.getM_iZoneNbRectWidth());
				pstmt.setInt(11, element.getM_iZoneRectWidthSpace());
				pstmt.setInt(12, element.getM_iZoneRectHeightSpace());
				pstmt.setDouble(13, element.getM_dZoneRectRatio());
				pstmt.setString(14, element.getM_sFontPolice());
				pstmt.setInt(15, element.getM_iFontSize());
				pstmt.setString(16, element.getM_sFontStyle());
				pstmt.setString(17, element.getM_sIcon());
				pstmt.setInt(18, element.getM_iZoneConfType());
				pstmt.setBoolean(19, element.isM_bIsOpaque());
				// The zone id in the WHERE clause lands on parameter 21 when the lock column is
				// present, or on 20 without it. Without the lock column, the 19 SET values are
				// followed directly by the zone id.
				if (ControlVersion.isVersionWithZoneLock()) {
					pstmt.setBoolean(20, element.isM_IsLockArea());
					pstmt.setInt(21, element.getM_iGraphicAreaId());
				} else {
					pstmt.setInt(20, element.getM_iGraphicAreaId());

				}
				pstmt.addBatch();
			}
			// Entries whose zone_id matches no row change nothing, and this code raises no error
			// for them.
			pstmt.executeBatch();
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
	}

	/**
	 * Met à jour zone_extended_configuration pour la liste d'areas
	 * 
	 * @param js liste JSON des zones dont on veut mettre à jour la
	 *           zone_extended_configuration
	 */
	public static void updateAreasExtendedConfiguration(JSONArray js) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "updateAreasExtendedConfiguration", js);
			return;
		}
		// Only the extended configuration text is written, one batched UPDATE per entry keyed by
		// zone_id.
		StringBuilder sBUpdate = new StringBuilder();
		sBUpdate.append("UPDATE zone SET ");
		sBUpdate.append("zone.zone_extended_configuration=?");
		sBUpdate.append(" WHERE zone.zone_id =?");
		PreparedStatement pstmt = null;
		ElementAreaModel element = null;
		try {
			pstmt = ControllerSql.prepareStatement(sBUpdate.toString());
			int length = js.length();
			for (int count = 0; count < length; count++) {
				element = new ElementAreaModel(js.getJSONObject(count));
				pstmt.setString(1, element.getM_sZoneExtendedConfiguration());
				pstmt.setInt(2, element.getM_iGraphicAreaId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();

		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
	}

	/**
	 * Met à jour les coordonnées (x,y,width,height) et l'id xml externe des
	 * components pour la liste d'elementAreaModel
	 * 
	 * @param js liste JSON d'objets elementAreaModel
	 */
	public static void updateAreasComponent(JSONArray js) {

		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "updateAreasComponent", js);
			return;
		}
		// Each entry updates all components of one zone, keyed by component_zone_id, with the
		// zone's own rectangle and its external XML id. The zone row itself is not changed.
		StringBuilder sBUpdateLabel = new StringBuilder();
		sBUpdateLabel.append("UPDATE component SET ");
		sBUpdateLabel.append("component_x=?,");
		sBUpdateLabel.append("component_y =?,");
		sBUpdateLabel.append("component_width=?,");
		sBUpdateLabel.append("component_height =?,");
		sBUpdateLabel.append("component_xml_external_id =?");
		sBUpdateLabel.append(" WHERE component_zone_id =?");
		PreparedStatement pstmt = null;
		ElementAreaModel element = null;
		try {
			pstmt = ControllerSql.prepareStatement(sBUpdateLabel.toString());
			int length = js.length();
			for (int count = 0; count < length; count++) {
				element = new ElementAreaModel(js.getJSONObject(count));
				pstmt.setInt(1, element.getM_iXOrigine());
				pstmt.setInt(2, element.getM_iYOrigine());
				pstmt.setInt(3, element.getM_iWitdh());
				pstmt.setInt(4, element.getM_iHeight());
				pstmt.setString(5, element.getM_sXmlExternalId());
				pstmt.setInt(6, element.getM_iGraphicAreaId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();

		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
	}

	/**
	 * Met à jour les coordonnées (x,y,width,height) des components pour la liste
	 * de zones
	 * 
	 * @param js liste JSON des zones
	 */
	public static void updateAreasComponentRect(JSONArray js) {
		if (ControlVersion.isVersionREST()) {
			ControllerRest.post("area", "updateAreasComponentRect", js);
			return;
		}
		// Same as updateAreasComponent without component_xml_external_id, so that column keeps its
		// stored value.
		StringBuilder sBUpdateRect = new StringBuilder();
		sBUpdateRect.append("UPDATE component SET ");
		sBUpdateRect.append("component_x=?,");
		sBUpdateRect.append("component_y =?,");
		sBUpdateRect.append("component_width=?,");
		sBUpdateRect.append("component_height =?");
		sBUpdateRect.append(" WHERE component_zone_id =?");
		PreparedStatement pstmt = null;
		ElementAreaModel element = null;
		try {
			pstmt = ControllerSql.prepareStatement(sBUpdateRect.toString());
			int length = js.length();
			for (int count = 0; count < length; count++) {
				element = new ElementAreaModel(js.getJSONObject(count));
				pstmt.setInt(1, element.getM_iXOrigine());
				pstmt.setInt(2, element.getM_iYOrigine());
				pstmt.setInt(3, element.getM_iWitdh());
				pstmt.setInt(4, element.getM_iHeight());
				pstmt.setInt(5, element.getM_iGraphicAreaId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			ControllerSql.finallySQLRequest(pstmt);
		}
	}

	/**
	 * Retourne la liste des areas de la vue en cours
	 * 
	 * @return liste des areas
	 */
	public static List<ElementArea> getArrayElementarea() {
		// Returns a copy, so callers can sort or edit the list without touching the cache. The
		// element objects inside are still shared.
		return new ArrayList<>(arrayElementArea);
	}

	/**
	 * Retourne la liste des liens de la vue en cours
	 * 
	 * @return liste des liens
	 */
	public static List<ElementLink> getArrayElementlink() {
		// Same copy rule as getArrayElementarea, applied to the link cache.
		return new ArrayList<>(arrayElementLink);
	}

}
