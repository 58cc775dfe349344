/*
 * Schema checks and lookups built on ControllerSql's shared connection and metadata. getColEnum
 * runs a DESCRIBE query and reads the type of one column, returning an empty string when it finds
 * nothing or hits an error. hasCheckCol and hasCheckTable query the JDBC metadata and return true
 * only when at least one row matches. All three checks return false or empty when there is no
 * connection. getImages returns null instead of an empty array when the metadata is absent.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.common.AppLogger;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RestSqlCheck
 */
public final class RestSqlCheck {
	/**
	 * A single builder is shared by all callers, so it is locked while the query text is built and
	 * copied into sql.
	 */
	private static final StringBuilder REQUEST = new StringBuilder();

	private RestSqlCheck() {
		throw new IllegalAccessError("Utility class");
	}



	/**
	 *
	 * @param sTable
	 * @param sColumns
	 * @return String
	 */
	public static String getColEnum(final String sTable,final String sColumns) {
		String r = "";
		final String sql;
		synchronized (REQUEST) {
			REQUEST.setLength(0);
			REQUEST.append("DESCRIBE ");
			REQUEST.append(sTable);
			sql = REQUEST.toString();
		}
		// With no connection or on an SQL error this array is empty, so the loop never runs and
		// the method returns an empty string.
		final JSONArray js = ControllerSql.requestResultJSONArray(sql);
		try {
			final int length = js.length();
			for (int count = 0; count < length; ++count){
				final JSONObject jsonObject = js.getJSONObject(count);
				// The first matching row wins; a row without a COLUMN_NAME key throws, and the
				// method then returns an empty string.
				if(jsonObject.getString("COLUMN_NAME").equals(sColumns)) {
					r = jsonObject.getString("COLUMN_TYPE");
					break;
				}
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return r;
	}

	/**
	 *
	 * @param sTable
	 * @param sColumns
	 * @return boolen
	 */
	public static boolean hasCheckCol(final String sTable,final String sColumns) {
		boolean r = false;
		JSONArray js = null;
		if(null !=  ControllerSql.getDatabaseMetaData()) {
			try {
				// JDBC treats both names as patterns, so an underscore in a table or column name
				// matches any single character.
				final ResultSet result = ControllerSql.getDatabaseMetaData().getColumns(null, null, sTable, sColumns);
				js = ControllerSql.resultSetToJSONArray(result);
			} catch (JSONException | SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		if(js != null){
			// A null array, from missing metadata or a caught error, leaves the result false.
			r = js.length() > 0;
		}
		return r;
	}

	/**
	 *
	 * @param sTable
	 * @return boolen
	 */
	public static boolean hasCheckTable(final String sTable) {
		boolean r = false;
		JSONArray js = null;
		final String[] array = {"TABLE"};
		if(null !=  ControllerSql.getDatabaseMetaData()) {
			try {
				// Only entries of type TABLE are asked for, so a view with this name does not
				// count.
				final ResultSet result = ControllerSql.getDatabaseMetaData().getTables("", "", sTable, array);
				js = ControllerSql.resultSetToJSONArray(result);
			} catch (JSONException | SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		if(js != null && js.length()>0){
			r = true;
		}
		return r;
	}

	/**
	 *
	 * @return JSONArray
	 */
	public static JSONArray getImages() {
		JSONArray js = null;
		if(null !=  ControllerSql.getDatabaseMetaData()) {
			js = ControllerSql.requestResultJSONArray("SELECT component.component_icon FROM component WHERE "
					+ "component.component_icon IS NOT NULL");
		}
		return js;
	}

}
