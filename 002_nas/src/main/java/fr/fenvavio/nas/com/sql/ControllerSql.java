/*
 * Keeps one MySQL link for the whole process and offers static helpers that run prepared
 * statements on it. The constructor opens the link through loadMysqlConnection, and only when that
 * succeeds does it start a timer. Every 5 seconds the timer either checks the current link or, if
 * the link was dropped, tries to reopen it. Manager, connection and metadata are static, so every
 * instance and every static helper share one link, and setObjMySQLNds keeps the three in step.
 * With no link, the helpers do nothing or return null, -1 or an empty array.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.listener.AppInterfaceVariablesSql;
import fr.fenvavio.sgbd.MySQL.MySQLManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerSql implements AppInterfaceVariablesSql {

	/**
	 * Shared buffer for log lines; every user clears and fills it only while synchronized on it,
	 * because the timer thread and callers can log at the same time.
	 */
	public static final StringBuilder stringBuilderMessage = new StringBuilder();
	private static MySQLManager objMySQLManager = null;
	private static DatabaseMetaData databaseMetaData = null;
	private static Connection connection=null;
	/**
	 * Last state pushed to AppDispatch, compared in setBIsMysqlDisconnected so that only changes
	 * are forwarded.
	 */
	private boolean mysqlIsDisconnected = false;
	private final String url;
	private final String login;
	private final String password;
	public final String name;
	/**
	 * A TimerTask can be scheduled only once and a cancelled Timer cannot be reused, so after a
	 * cancel this instance can never restart its checks.
	 */
	private final TimerTask taskControllerSql = new Task();
	private final Timer timerTask1 = new Timer("MyTimerSqlController");

	public ControllerSql(String sUrls, String sLogin, String sPassword, String sName)
	{
		url = sUrls;
		login = sLogin;
		password = sPassword;
		name = sName;
		// On failure the timer is never started, and the manager just created is closed and the
		// shared fields are cleared; on success the first check runs after 5000 ms, then every
		// 5000 ms.
		if(!loadMysqlConnection())
		{
			taskControllerSql.cancel();
			timerTask1.cancel();
			if(null != objMySQLManager) {
				objMySQLManager.closeConnection();
			}
			setObjMySQLNds(null);
		}else {
			timerTask1.scheduleAtFixedRate(taskControllerSql, 5000,5000);
		}
	}

	// Tester si la connection est a jour
	private class Task extends TimerTask {

		protected Task(){

		}

		@Override
		public void run() {
			// A live manager is checked; a null one means an earlier tick dropped the link, so
			// this tick retries.
			if (null != objMySQLManager) {
				if (!objMySQLManager.isValidMySQL()) {
					// The flag is set and the link closed and cleared before logging, so
					// hasConnection and the helpers stop using the dead link.
					setBIsMysqlDisconnected(true);
					if (null != objMySQLManager) {
						objMySQLManager.closeConnection();
					}
					setObjMySQLNds(null);
					if (AppLogger.getLogger().isInfoEnabled()) {
						synchronized (stringBuilderMessage) {
							stringBuilderMessage.setLength(0);
							stringBuilderMessage.append(AppLogger.LOGS_THREAD_MYSQL);
							stringBuilderMessage.append(name);
							stringBuilderMessage.append(" ").append(AppLogger.LOGS_THREAD_LOST);
							AppLogger.getLogger().info(stringBuilderMessage.toString());
						}
					}
				}
			} else {
				// The result is ignored; on failure the invalid manager stays set, so the next
				// tick closes and clears it and the tick after retries, giving roughly one attempt
				// every 10 s.
				loadMysqlConnection();
			}
		}
	}

	public static boolean hasConnection(){
		// Static, so it reports on the link shared by all instances, and it calls isValidMySQL
		// each time instead of relying on the cached field.
		return null != objMySQLManager && objMySQLManager.isValidMySQL();
	}

	// Charge l'objet chargé de la conection et hydrate le boolean mysqlIsDisconnected
	public boolean loadMysqlConnection() {
		// The new manager is installed before the old one is closed, so the shared fields never
		// point at an already closed manager.
		MySQLManager previous = objMySQLManager;
		setObjMySQLNds(new MySQLManager(url, login,password));
		if (null != previous) {
			previous.closeConnection();
		}
		// An invalid new manager is left in the shared fields; the constructor or a later timer
		// tick closes it.
		if (null == objMySQLManager || !objMySQLManager.isValidMySQL()) {
			return false;
		} else {
			setBIsMysqlDisconnected(false);
			if (AppLogger.getLogger().isInfoEnabled()) {
				synchronized (stringBuilderMessage) {
					stringBuilderMessage.setLength(0);
					stringBuilderMessage.append(AppLogger.LOGS_THREAD_MYSQL);
					stringBuilderMessage.append(name);
					stringBuilderMessage.append(" ").append(AppLogger.LOGS_THREAD_START);
					AppLogger.getLogger().info(stringBuilderMessage.toString());
				}
			}
			return true;
		}

	}

	private void setBIsMysqlDisconnected(boolean bIsMysqlDisconnected) {
		// Forwarding only on a change keeps AppDispatch from hearing the same state on every tick.
		if (bIsMysqlDisconnected!=this.mysqlIsDisconnected) {
			this.mysqlIsDisconnected = bIsMysqlDisconnected;
			AppDispatch.setIsMysqlDisconnected(bIsMysqlDisconnected);
		}
	}

	/**
	 * A null manager clears both connection and metadata; if getMetaData throws, the error is
	 * logged and the previous metadata stays in place.
	 */
	private static void setObjMySQLNds(MySQLManager objMySQLNds) {
		objMySQLManager = objMySQLNds;
		if(objMySQLManager!=null)
			connection = objMySQLManager.getM_connection();
		else
			connection = null;

		if(null != connection){
			try {
				setDatabaseMetaData(connection.getMetaData());
			} catch (SQLException throwables) {
				AppLogger.getLogger().error(AppLogger.LOGGER_MSG, throwables);
			}
		}else{
			setDatabaseMetaData(null);
		}
	}

	//ferme la connection
	@Override
	public void closeMysqlConnection() {
		// The timer is stopped first so the check task cannot reopen the link just after it is
		// closed.
		timerTask1.cancel();
		timerTask1.purge();
		if(null!=objMySQLManager) {
			objMySQLManager.closeConnection();
		}
		setObjMySQLNds(null);
		// Set directly rather than through setBIsMysqlDisconnected, so AppDispatch is not notified
		// of this change.
		mysqlIsDisconnected = false;
		if (!AppLogger.getLogger().isInfoEnabled()) {
			return;
		}
		if (AppLogger.getLogger().isInfoEnabled()) {
			synchronized (stringBuilderMessage) {
				stringBuilderMessage.setLength(0);
				stringBuilderMessage.append(AppLogger.LOGS_THREAD_MYSQL);
				stringBuilderMessage.append(name);
				stringBuilderMessage.append(" ").append(AppLogger.LOGS_THREAD_FINISH);
				AppLogger.getLogger().info(stringBuilderMessage.toString());
			}
		}
	}

	/******************************************************************************************
	 ************************************** FONCTIONS SQL *************************************
	 ******************************************************************************************/

	protected static PreparedStatement prepareStatement(String sRequest) throws SQLException {
		// The shared field is read once, so a clear by the timer thread cannot turn it null
		// between the check and the call.
		Connection current = connection;
		if(null==current)
			return null;

		return current.prepareStatement(sRequest);
	}

	/**
	 * sRequest must have exactly one placeholder, bound to id; SQL errors are logged, not thrown,
	 * so the caller gets no result.
	 */
	protected static void prepareStatementDelete(String sRequest, String id){
		Connection current = connection;
		if(null==current)
			return;

		PreparedStatement pstmt = null;
		try {

			pstmt = current.prepareStatement(sRequest);
			pstmt.setString(1,id);
			pstmt.executeUpdate();

		} catch (SQLException throwables) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, throwables);
		} finally {
			finallySQLRequest(pstmt);
		}

	}

	/**
	 * Same as the String overload, but id is bound with setInt.
	 */
	protected static void prepareStatementDelete(String sRequest, int id){
		Connection current = connection;
		if(null==current)
			return;

		PreparedStatement pstmt = null;
		try {
			pstmt = current.prepareStatement(sRequest);
			pstmt.setInt(1,id);
			pstmt.executeUpdate();

		} catch (SQLException throwables) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, throwables);
		} finally {
			finallySQLRequest(pstmt);
		}
	}

	/**
	 * iValue is passed to Connection.prepareStatement(String, int), for example
	 * Statement.RETURN_GENERATED_KEYS as the insert helpers do.
	 */
	protected static PreparedStatement prepareStatement(String sRequest, int iValue) throws SQLException {
		Connection current = connection;
		if(null==current)
			return null;

		return current.prepareStatement(sRequest,iValue);
	}

	protected static void finallySQLRequest(PreparedStatement pstmt) {
		if (null != pstmt)
			try {
				pstmt.close();
			} catch (SQLException throwables) {
				AppLogger.getLogger().error(AppLogger.LOGGER_MSG, throwables);
			}

	}

	/**
	 * Each row becomes a JSONObject keyed by column name, and SQL NULL columns are left out rather
	 * than stored; rs is closed at the end, so the caller cannot read it again.
	 */
	protected static JSONArray resultSetToJSONArray(ResultSet rs) throws SQLException, JSONException {
		JSONArray json = new JSONArray();
		ResultSetMetaData md = rs.getMetaData();
		int columns = md.getColumnCount();
		while (rs.next()) {
			JSONObject object = new JSONObject();
			for (int i = 1; i <= columns; ++i) {
				if (null != rs.getObject(i)) {
					// zone_layer is always read with getInt, so it comes out as an int whatever
					// type the driver gives that column.
					if (md.getColumnName(i).equals("zone_layer")) {
						object.put(md.getColumnName(i), rs.getInt(i));
					} else {
						object.put(md.getColumnName(i), rs.getObject(i));
					}
				}
			}
			json.put(object);
		}
		rs.close();
		return json;
	}

	/**
	 * The generated-keys set is not closed here; closing the statement in finallySQLRequest closes
	 * it under JDBC.
	 */
	protected static JSONArray resultSetToJSONGenerateKey(PreparedStatement pstmt) throws SQLException, JSONException {
		JSONArray json = new JSONArray();

		ResultSet rs = pstmt.getGeneratedKeys();
		ResultSetMetaData md = rs.getMetaData();
		int columns = md.getColumnCount();
		while (rs.next()) {
			JSONObject object = new JSONObject();
			for (int i = 1; i <= columns; ++i) {
				if (null != rs.getObject(i)) {
					object.put(md.getColumnName(i), rs.getObject(i));
				}
			}
			json.put(object);
		}
		return json;
	}

	/**
	 * Runs a query without parameters; if there is no link it returns an empty array, and on an
	 * error it returns the rows read so far, never null.
	 */
	public static JSONArray requestResultJSONArray(String request) {
		PreparedStatement pstmt = null;
		JSONArray json = new JSONArray();
		try {
			pstmt = prepareStatement(request);
			if (null != pstmt) {
				ResultSet rs = pstmt.executeQuery();
				ResultSetMetaData md = rs.getMetaData();
				int columns = md.getColumnCount();
				JSONObject object;
				while (rs.next()) {
					object = new JSONObject();
					for (int i = 1; i <= columns; ++i) {
						if (rs.getObject(i) != null) {
							object.put(md.getColumnName(i), rs.getObject(i));
						}
					}
					json.put(object);
				}
			}
		} catch (SQLException | JSONException throwables) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, throwables);
		} finally {
			finallySQLRequest(pstmt);
		}
		return json;
	}

	/**
	 * Factorisation générique pour insérer un item et récupérer son id généré (int).
	 * 
	 * @param sRequest
	 *            La requête préparée
	 * @param binder
	 *            Fonction qui lie les valeurs au PreparedStatement
	 * @return L'id généré ou -1 en cas d'erreur
	 */
	protected static int insertAndGetGeneratedIntId(String sRequest, StatementBinder binder) {
		JSONArray js = null;
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareStatement(sRequest, Statement.RETURN_GENERATED_KEYS);
			if (null == pstmt)
				return -1;
			binder.bind(pstmt);
			pstmt.executeUpdate();
			js = resultSetToJSONGenerateKey(pstmt);
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, e);
		} finally {
			finallySQLRequest(pstmt);
		}
		// js stays null only when an exception hit before the keys were copied.
		if (js == null)
			return -1;

		int iGeneratedId = -1;
		try {
			int length = js.length();
			for (int count = 0; count < length; ++count) {
				// The loop keeps the last row's key: keys 10 and 11 give 11, and no key rows leave
				// -1.
				iGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, e);
		}
		return iGeneratedId;
	}

	/**
	 * Factorisation générique pour insérer un item et récupérer son id généré (String).
	 */
	protected static String insertAndGetGeneratedStringId(String sRequest, StatementBinder binder) {
		JSONArray js = null;
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareStatement(sRequest, Statement.RETURN_GENERATED_KEYS);
			if (null == pstmt)
				return null;
			binder.bind(pstmt);
			pstmt.executeUpdate();
			js = resultSetToJSONGenerateKey(pstmt);
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, e);
		} finally {
			finallySQLRequest(pstmt);
		}
		if (js == null)
			return null;

		String sGeneratedId = null;
		try {
			int length = js.length();
			for (int count = 0; count < length; ++count) {
				// As in the int version, the last row wins, and no key rows leave null.
				sGeneratedId = js.getJSONObject(count).getString("GENERATED_KEY");
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, e);
		}
		return sGeneratedId;
	}

	/**
	 * Insertion batch dans une table de relation à 2 colonnes. Pour chaque item de la liste, on
	 * insère une ligne avec l'id extrait par la fonction idExtractor et groupId.
	 * 
	 * @param sRequest
	 *            La requête préparée (2 paramètres)
	 * @param items
	 *            La liste d'éléments
	 * @param idExtractor
	 *            Fonction pour extraire l'id de chaque élément
	 * @param groupId
	 *            L'id de référence commun à tous les éléments
	 */
	protected static <T> void insertBatchPairRelation(String sRequest, List<T> items,
			Function<T, String> idExtractor, String groupId) {
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareStatement(sRequest);
			if (null == pstmt)
				return;
			// Parameter 1 is each item's extracted id and parameter 2 the shared groupId; an empty
			// list sends an empty batch, and all rows go in one executeBatch.
			for (T item : items) {
				pstmt.setString(1, idExtractor.apply(item));
				pstmt.setString(2, groupId);
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		} catch (SQLException e) {
			AppLogger.getLogger().error(AppLogger.LOGGER_MSG, e);
		} finally {
			finallySQLRequest(pstmt);
		}
	}

	/**
	 * Unlike a plain Consumer, bind may throw SQLException, which the insert helpers catch and
	 * log.
	 */
	@FunctionalInterface
	protected interface StatementBinder {
		void bind(PreparedStatement pstmt) throws SQLException;
	}

	/**
	 * Null when no link is up; it may be the older metadata if getMetaData failed at the last
	 * swap.
	 */
	protected static DatabaseMetaData getDatabaseMetaData() {
		return databaseMetaData;
	}

	private static void setDatabaseMetaData(DatabaseMetaData databaseMetaData) {
		ControllerSql.databaseMetaData = databaseMetaData;
	}
}
