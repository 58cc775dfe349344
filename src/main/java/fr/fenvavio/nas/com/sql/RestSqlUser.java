/*
 * Reads and writes user records either through the REST controller or directly through SQL,
 * choosing the path on each call from ControlVersion.isVersionREST(). Writes send the UserModel's
 * JSON to a REST endpoint or bind its fields into a prepared statement, and reads turn a JSONArray
 * of rows from either path into UserModel objects. Each statement prepared here is handed back to
 * ControllerSql.finallySQLRequest in a finally block, whatever the outcome. SQL and JSON errors
 * are logged through AppLogger rather than thrown to the caller.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.UserModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class RestSqlUser {

	/**
	 * Throws on construction so the class is used only through its static methods.
	 */
	private RestSqlUser( ){
		throw new IllegalAccessError("Utility class");
	}


	/**
	 * insertion d'un utilisateur dans la base de données
	 * @return false when the SQL insert failed
	 */
	public static boolean insertUser(final UserModel userModel){
		// In REST mode the response of the post is ignored, so this method returns true whatever
		// the server does; only the SQL path can return false.
		if(ControlVersion.isVersionREST()){

			ControllerRest.post("user", "insert_user", userModel.getJson());

		}else{
			PreparedStatement pstmt = null;

			try {
				// The column order fixes the parameter indices below, from 1 for first_name to 6
				// for group_group_id.
				pstmt = ControllerSql.prepareStatement("INSERT INTO user (first_name,last_name,login,password,is_admin,group_group_id) VALUES(?,?,?,?,?,?)");

				pstmt.setString(1, userModel.getFirstName());
				pstmt.setString(2, userModel.getLastName());
				pstmt.setString(3, userModel.getLogin());
				pstmt.setString(4, userModel.getPassword());
				pstmt.setBoolean(5, userModel.isAdmin());
				pstmt.setString(6,  userModel.getGroupId());

				pstmt.executeUpdate();

			} catch (final SQLException e) { 
				// A failed insert is logged and reported as false; the finally block still
				// releases the statement before the method returns.
				AppLogger.getLogger().error("NAS : ",e);
				return false;
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		return true;
	}

	/**
	 * suppresion d'un utilisateur dans l'identifiant est égal à celui passé en paramètre
	 */
	public static void deleteUser(final UserModel userModel){
		if(ControlVersion.isVersionREST()){

			// The REST delete sends only the user id as text, while the SQL path binds the same id
			// as the single WHERE parameter.
			ControllerRest.post("user", "delete_user", String.valueOf(userModel.getUserId()));

		}else{

			ControllerSql.prepareStatementDelete("DELETE  FROM user WHERE user_id =?",userModel.getUserId());
		}
	}

	/**
	 * mise à jour d'un utilisateur dans la base de données si l'identifiant est égal à celui passé en paramètre
	 */
	public static void updateUser(final UserModel userModel){
		if(ControlVersion.isVersionREST()){

			ControllerRest.post("user", "update_user", userModel.getJson());

		}else{

			PreparedStatement pstmt = null;

			try {

				// A null or empty password selects the statement without the password column, so
				// saving a user with no new password leaves the stored one unchanged; with a
				// password the user id is parameter 7, without it parameter 6.
				if (userModel.getPassword() != null && ! userModel.getPassword().isEmpty()) {
					pstmt = ControllerSql.prepareStatement("UPDATE user SET first_name =?, last_name =?, login =?, password =?, is_admin =?, group_group_id =? WHERE user_id =?");

					pstmt.setString(1, userModel.getFirstName());
					pstmt.setString(2, userModel.getLastName());
					pstmt.setString(3, userModel.getLogin());
					pstmt.setString(4, userModel.getPassword());
					pstmt.setBoolean(5, userModel.isAdmin());
					pstmt.setString(6, userModel.getGroupId());
					pstmt.setInt(7, userModel.getUserId());
				} else {
					pstmt = ControllerSql.prepareStatement("UPDATE user SET first_name=?,  last_name=?,  login=?,  is_admin=?,  group_group_id=? WHERE user_id=?");

					pstmt.setString(1, userModel.getFirstName());
					pstmt.setString(2, userModel.getLastName());
					pstmt.setString(3, userModel.getLogin());
					pstmt.setBoolean(4, userModel.isAdmin());
					pstmt.setString(5, userModel.getGroupId());
					pstmt.setInt(6, userModel.getUserId());
				}

				pstmt.executeUpdate(); 

			} catch (final SQLException e) { 
				// Errors are only logged; the caller gets no signal that the update did not
				// happen.
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			} 
		}
	}

	/**
	 * création d'une liste contenant tous les utilisateurs
	 */
	public static List<UserModel> getUsers() {
		final List<UserModel> list = new ArrayList<>();
		// The query is built on every call but used only on the SQL path; the left join keeps
		// users with no matching group, and rows are sorted by last name.
		final String requestSQL = "SELECT * FROM `user` Left Join `group` ON `user`.group_group_id = `group`.group_id ORDER BY last_name ASC";


		JSONArray js;
		if(ControlVersion.isVersionREST()){

			js = ControllerRest.get("user", "get_list_users");

		}else{

			js = ControllerSql.requestResultJSONArray(requestSQL);

		}

		try {
			final int length = js.length();
			for (int count=0; count<length; count++){ 
				// Each row, user and group columns together, becomes one UserModel; a JSON error
				// stops the loop and the users parsed so far are still returned.
				final UserModel userModel = new UserModel(js.getJSONObject(count));

				list.add(userModel); 
			}

		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}


		return list; 
	} 

	/**
	 * recherche d'un utilisateur à partir du login et du mot de passe de l'objet passé en paramètre
	 * @return retourne une instance de l'utilisateur trouvé, ou null
	 */
	public static UserModel getUser(final UserModel userModel) {
		JSONArray js = null;
		// Matches on both login and password, so a wrong password yields no row and the method
		// returns null.
		final String requestSQL = "SELECT * FROM `user` Left Join `group` ON `user`.group_group_id = `group`.group_id  WHERE login =? AND password =?";
		UserModel user = null;

		if (ControlVersion.isVersionREST()) {

			js = ControllerRest.post("user", "get_user", userModel.getJson());

		} else {
			PreparedStatement pstmt = null;

			try {
				pstmt = ControllerSql.prepareStatement(requestSQL);
				pstmt.setString(1, userModel.getLogin());
				pstmt.setString(2, userModel.getPassword());


				// An SQL or JSON failure leaves js null, which the check below turns into a null
				// result.
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) { 
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			} 
		}
		if (js == null) {
			return user;
		}
		try{  
			int length = js.length();
			// If several rows match, each overwrites the previous one, so the last row wins; with
			// zero rows user stays null.
			for (int count=0; count<length; count++){
				user = new UserModel(js.getJSONObject(count));
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return user; 
	}
}
