/*
 * Reads, inserts, updates and deletes color rows, choosing on each call between a REST endpoint
 * and direct SQL according to ControlVersion.isVersionREST(). getHMapColor turns the returned JSON
 * array into a map keyed by color_id. insertColor and updateColor bind the same twenty-four color
 * strings in the same order; their SQL branches build the statement text in the shared REQUEST
 * buffer, which they reset first. SQL and JSON errors are logged rather than thrown, so callers
 * receive no failure signal.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.ViewColorModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RestSqlColor encapsule les requetes SQL liées aux couleurs
 *
 */
public final class RestSqlColor {
	
	/**
	 * Shared statement buffer for the SQL branches of insertColor and updateColor; each clears it
	 * with setLength(0) before appending, otherwise the new statement would follow the previous
	 * one's text.
	 */
	private static final StringBuilder REQUEST = new StringBuilder();

	/**
	 * Throws on every call, including reflective ones, so the class is only used through its
	 * static methods.
	 */
	private RestSqlColor() {
		throw new IllegalAccessError("Utility class");
	}
	
	/**
	 * Retourne les ViewColorModel indexés par color_id
	 * 
	 */
    public static Map<Integer, ViewColorModel> getHMapColor() {
        
    	Map<Integer, ViewColorModel> map=new  HashMap<>();
    	JSONArray js = null;
        
    	// Both branches must yield an array of objects that each carry an integer color_id, since
    	// the loop below relies on it.
    	if(ControlVersion.isVersionREST()) {
    		js = ControllerRest.get("color","get_list");
    	}else {
			js = ControllerSql.requestResultJSONArray("SELECT * FROM color");
    	}
		try {
			// Example: three objects with color_id 1, 2 and 5 give a map with keys 1, 2 and 5; a
			// repeated color_id keeps only the later object, because HashMap.put replaces the
			// earlier value.
			int length = js.length();
			for(int count=0;count<length;count++) {
				JSONObject jsonObject = js.getJSONObject(count);
				// js.getJSONObject(count) returns the same element already held in jsonObject, so
				// the key and the model come from one row.
				map.put(jsonObject.getInt("color_id"), new ViewColorModel(js.getJSONObject(count)));
			}
		}catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}
        // An empty array yields an empty map.
        return map;
    }
    
    /**
	 * Enregiste un ViewColorModel en SQL
	 * 
	 */
    public static void insertColor(ViewColorModel objColor) {
    	
    	if(ControlVersion.isVersionREST()) {
    		// The REST branch sends the model's full JSON to the insert_color action and leaves
    		// REQUEST untouched.
    		ControllerRest.post("color","insert_color",objColor.getJson());
    	}else {
			REQUEST.setLength(0);
			// color_id is absent from the column list, so the new row's id is not taken from
			// objColor.
			REQUEST.append("INSERT INTO color ");
			REQUEST.append("(color_name,color_bg_host_up,");
			REQUEST.append("color_bg_host_down,color_bg_host_unreachable,");
			REQUEST.append("color_bg_host_ack,color_bg_service_ok,");
			REQUEST.append("color_bg_service_warning,color_bg_service_unknown,");
			REQUEST.append("color_bg_service_pending,color_bg_service_critical,");
			REQUEST.append("color_bg_service_ack,color_background,");
			REQUEST.append("color_text_host_up,color_text_host_down,");
			REQUEST.append("color_text_host_unreachable,color_text_host_ack,");
			REQUEST.append("color_text_service_ok,color_text_service_warning,");
			REQUEST.append("color_text_service_unknown,color_text_service_pending,");
			REQUEST.append("color_text_service_critical,color_text_service_ack,");
			REQUEST.append("color_rect_blink_text,color_infos_text)");
			// There are 24 columns and 24 placeholders; adding a column means extending both lists
			// and the setString calls below, keeping their order.
			REQUEST.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
	
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				// JDBC parameter indices start at 1 and follow the column order above: index 1 is
				// color_name and index 24 is color_infos_text.
				pstmt.setString(1, objColor.getColorName());
				pstmt.setString(2, objColor.getColorBgHostUp());
				pstmt.setString(3, objColor.getColorBgHostDown());
				pstmt.setString(4, objColor.getColorBgHostUnreachable());
				pstmt.setString(5, objColor.getColorBgHostAck());
				pstmt.setString(6, objColor.getColorBgServiceOk());
				pstmt.setString(7, objColor.getColorBgServiceWarning());
				pstmt.setString(8, objColor.getColorBgServiceUnknown());
				pstmt.setString(9, objColor.getColorBgServicePending());
				pstmt.setString(10, objColor.getColorBgServiceCritical());
				pstmt.setString(11, objColor.getColorBgServiceAck());
				pstmt.setString(12, objColor.getColorBackground());
				pstmt.setString(13, objColor.getColorTextHostUp());
				pstmt.setString(14, objColor.getColorTextHostDown());
				pstmt.setString(15, objColor.getColorTextHostUnreachable());
				pstmt.setString(16, objColor.getColorTextHostAck());
				pstmt.setString(17, objColor.getColorTextServiceOk());
				pstmt.setString(18, objColor.getColorTextServiceWarning());
				pstmt.setString(19, objColor.getColorTextServiceUnknown());
				pstmt.setString(20, objColor.getColorTextServicePending());
				pstmt.setString(21, objColor.getColorTextServiceCritical());
				pstmt.setString(22, objColor.getColorTextServiceAck());
				pstmt.setString(23, objColor.getColorRectBlinkText());
				pstmt.setString(24, objColor.getColorInfosText());
				
				pstmt.executeUpdate();
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ",e);
			} finally {
				// Runs in every case, including when prepareStatement threw and pstmt is still
				// null.
				ControllerSql.finallySQLRequest(pstmt);
			}
    	}
    }
    
    /**
	 * Met à jour un ViewColorModel en SQL
	 * 
	 */

    public static void updateColor(ViewColorModel objColor) {
    	
    	if(ControlVersion.isVersionREST()) {
    		// Same REST pattern as insertColor, but with the update_color action; the model's JSON
    		// must carry the id of the row to change.
    		ControllerRest.post("color","update_color",objColor.getJson());
    	}else {
			REQUEST.setLength(0);
			REQUEST.append("UPDATE color SET ");
			REQUEST.append("color_name=?,");
			REQUEST.append("color_bg_host_up=?,");
			REQUEST.append("color_bg_host_down=?,");
			REQUEST.append("color_bg_host_unreachable=?,");
			REQUEST.append("color_bg_host_ack=?,");
			REQUEST.append("color_bg_service_ok=?,");
			REQUEST.append("color_bg_service_warning=?,");
			REQUEST.append("color_bg_service_unknown=?,");
			REQUEST.append("color_bg_service_pending=?,");
			REQUEST.append("color_bg_service_critical=?,");
			REQUEST.append("color_bg_service_ack=?,");
			REQUEST.append("color_background=?,");
			REQUEST.append("color_text_host_up=?,");
			REQUEST.append("color_text_host_down=?,");
			REQUEST.append("color_text_host_unreachable=?,");
			REQUEST.append("color_text_host_ack=?,");
			REQUEST.append("color_text_service_ok=?,");
			REQUEST.append("color_text_service_warning=?,");
			REQUEST.append("color_text_service_unknown=?,");
			REQUEST.append("color_text_service_pending=?,");
			REQUEST.append("color_text_service_critical=?,");
			REQUEST.append("color_text_service_ack=?,");
			REQUEST.append("color_rect_blink_text=?,");
			REQUEST.append("color_infos_text=?");
			// The leading space is needed because the previous fragment ends without one; this
			// clause adds the 25th placeholder.
			REQUEST.append(" WHERE color_id =?");
	
			PreparedStatement pstmt = null;
			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				pstmt.setString(1, objColor.getColorName());
				pstmt.setString(2, objColor.getColorBgHostUp());
				pstmt.setString(3, objColor.getColorBgHostDown());
				pstmt.setString(4, objColor.getColorBgHostUnreachable());
				pstmt.setString(5, objColor.getColorBgHostAck());
				pstmt.setString(6, objColor.getColorBgServiceOk());
				pstmt.setString(7, objColor.getColorBgServiceWarning());
				pstmt.setString(8, objColor.getColorBgServiceUnknown());
				pstmt.setString(9, objColor.getColorBgServicePending());
				pstmt.setString(10, objColor.getColorBgServiceCritical());
				pstmt.setString(11, objColor.getColorBgServiceAck());
				pstmt.setString(12, objColor.getColorBackground());
				pstmt.setString(13, objColor.getColorTextHostUp());
				pstmt.setString(14, objColor.getColorTextHostDown());
				pstmt.setString(15, objColor.getColorTextHostUnreachable());
				pstmt.setString(16, objColor.getColorTextHostAck());
				pstmt.setString(17, objColor.getColorTextServiceOk());
				pstmt.setString(18, objColor.getColorTextServiceWarning());
				pstmt.setString(19, objColor.getColorTextServiceUnknown());
				pstmt.setString(20, objColor.getColorTextServicePending());
				pstmt.setString(21, objColor.getColorTextServiceCritical());
				pstmt.setString(22, objColor.getColorTextServiceAck());
				pstmt.setString(23, objColor.getColorRectBlinkText());
				pstmt.setString(24, objColor.getColorInfosText());
				// The id is bound last, matching the WHERE placeholder; an id that matches no row
				// updates zero rows and nothing reports it, since the executeUpdate count is
				// ignored.
				pstmt.setInt(25, objColor.getColorId());
				pstmt.executeUpdate();
				
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ",e);
			} finally {
				ControllerSql.finallySQLRequest(pstmt);
			}
    	}
    }
    
    /**
	 * Supprime le ViewColorModel passé en parametre en SQL
	 * 
	 */

    public static void deleteColor(ViewColorModel viewColorModel) {
    	
    	if(ControlVersion.isVersionREST()) {
    		// Unlike insert and update, only the id is sent, as a plain string: id 7 is posted as
    		// "7".
    		ControllerRest.post("color","delete_color",String.valueOf(viewColorModel.getColorId()));
    	}else {
    		// The SQL branch hands the statement and the id to a helper instead of using REQUEST.
    		ControllerSql.prepareStatementDelete("DELETE FROM color WHERE color_id = ? ",viewColorModel.getColorId());
    	}
    }
    
}
