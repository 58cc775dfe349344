package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.listener.AppInterfaceVariablesSql;
import fr.fenvavio.sgbd.MySQL.MySQLManager;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  ControllerSql
 */
public class ControllerSql implements AppInterfaceVariablesSql{
	/**
	 * This builder is shared by every instance and by the timer thread. Each log message clears it
	 * with setLength(0) before appending.
	 */
	public static final StringBuilder stringBuilderMessage = new StringBuilder();
	/**
	 * The manager, connection and metadata are static, so every instance and every static helper
	 * use whichever manager was set last. setObjMySQLNds keeps all three in step.
	 */
	private static MySQLManager objMySQLManager;
	private static DatabaseMetaData databaseMetaData;
	private static Connection connection;
	private boolean mysqlIsDisconnected;
	private final String url;
	private final String login;
	private final String password;

	public final String name;
	private final TimerTask taskControllerSql = new Task();
	private final Timer timerTask1 = new Timer("MyTimerSqlController");

	/**
	 * If the first connection attempt fails, the task is cancelled and never scheduled, so this
	 * instance never retries. Otherwise the task first runs after 5000 ms and then every 5000 ms.
	 */
	public ControllerSql(final String sUrls, final String sLogin, final String sPassword, final String
			sName) {
		url = sUrls;
		login = sLogin;
		password = sPassword;
		name = sName;
		if(!loadMysqlConnection()) {
			taskControllerSql.cancel();
			timerTask1.cancel();
			if(null != objMySQLManager) {
				objMySQLManager.closeConnection();
			}
			setObjMySQLNds(null);
			return;
		}
		loadWatchDog();
	}

	/**
	 * Starts the watchdog: the task that checks the connection every 5000 ms and reconnects. The
	 * constructor calls it once the first connection is made; a second call throws
	 * IllegalStateException, as the task is already scheduled.
	 */
	@Override public void loadWatchDog() {
		timerTask1.scheduleAtFixedRate(taskControllerSql, 5000, 5000);//delay in
		// milliseconds
	}


	/**
	 *
	 * @return boolen
	 */
	public boolean loadMysqlConnection() {
		// Each call replaces the static manager, even when the new one is not valid. An invalid
		// manager stays in place until the next timer tick clears it.
		final MySQLManager previous = objMySQLManager;
		setObjMySQLNds(new MySQLManager(url,login,password));
		if(null != previous) {
			previous.closeConnection();
		}
		if(null != objMySQLManager && objMySQLManager.isValidMySQL()) {
			setBIsMysqlDisconnected(false);

			if (AppLogger.getLogger().isInfoEnabled()) {
				synchronized (stringBuilderMessage) {
					stringBuilderMessage.setLength(0);
					stringBuilderMessage.append("[THREAD MYSQL]");
					stringBuilderMessage.append(name);
					stringBuilderMessage.append(
							" ");
					stringBuilderMessage.append("START");
					AppLogger.getLogger().info(stringBuilderMessage.toString());
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * AppDispatch is notified only when the state actually changes, so it sees one call per
	 * transition rather than one per tick.
	 */
	private void setBIsMysqlDisconnected(final boolean bIsMysqlDisconnected) {
		if(bIsMysqlDisconnected == this.mysqlIsDisconnected){
			return;
		}
		this.mysqlIsDisconnected = bIsMysqlDisconnected;
		AppDispatch.setIsMysqlDisconnected(bIsMysqlDisconnected);
	}


	/**
	 * Runs on the timer's single thread. A valid manager is left alone, an invalid one is closed
	 * and cleared, and a null one is reloaded. While the server stays down, one tick clears and
	 * the next reloads, so a reconnect is tried every 10 s.
	 */
	private class Task extends TimerTask {
		/**
		 * Creates a new instance
		 */
		protected Task() {
			super();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			if(null != objMySQLManager) {
				if(!objMySQLManager.isValidMySQL()) {
					setBIsMysqlDisconnected(true);
					if(null != objMySQLManager) {
						objMySQLManager.closeConnection();
					}
					setObjMySQLNds(null);
					if (AppLogger.getLogger().isInfoEnabled()) {
						synchronized (stringBuilderMessage) {
							stringBuilderMessage.setLength(0);
							stringBuilderMessage.append("[THREAD MYSQL]");
							stringBuilderMessage.append(name);
							stringBuilderMessage.append(
									" ");
							stringBuilderMessage.append("LOST");
							AppLogger.getLogger().info(stringBuilderMessage.toString());
						}
					}
				}
			}else{
				loadMysqlConnection();
			}
		}
	}


	/**
	 * Keeps the connection and the metadata matched to the manager. A null manager or a null
	 * connection clears the metadata as well.
	 */
	private static void setObjMySQLNds(final MySQLManager objMySQLNds) {
		ControllerSql.objMySQLManager = objMySQLNds;
		if(null != objMySQLManager) {
			connection = objMySQLManager.getM_connection();
		}else{
			connection = null;
		}
		if(null !=connection) {
			try {
				setDatabaseMetaData(connection.getMetaData());
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}else{
			setDatabaseMetaData(null);
		}
	}

	/**
	 * The timer is stopped first so the task cannot load a new connection after this close.
	 * Timer.cancel does not interrupt a tick that is already running.
	 */
	@Override public void closeMysqlConnection() {
		timerTask1.cancel();
		timerTask1.purge();
		if(null != objMySQLManager) {
			objMySQLManager.closeConnection();
		}
		setObjMySQLNds(null);
		mysqlIsDisconnected = false;
		if(!AppLogger.getLogger().isInfoEnabled()) {
			return;
		}
		if (AppLogger.getLogger().isInfoEnabled()) {
			synchronized (stringBuilderMessage) {
				stringBuilderMessage.setLength(0);
				stringBuilderMessage.append("[THREAD MYSQL]");
				stringBuilderMessage.append(name);
				stringBuilderMessage.append(
						" ");
				stringBuilderMessage.append("FINISH");
				AppLogger.getLogger().info(stringBuilderMessage.toString());
			}
		}
		}

	/**
	 *
	 * @return boolen
	 */
	public static boolean hasConnection() {
		return null != objMySQLManager && objMySQLManager.isValidMySQL();
	}

	/**
	 *
	 * @param sRequest
	 * @return PreparedStatement
	 * @throws SQLException
	 */
	protected static PreparedStatement prepareStatement (final String sRequest)throws SQLException {
		final Connection current = connection;
		if(null != current) {
			return current.prepareStatement(sRequest);
		}
		return null;
	}

	/**
	 * Both delete overloads bind their single parameter at index 1, log any SQLException and
	 * always close the statement. They do nothing while disconnected.
	 */
	protected static void prepareStatementDelete(final String sRequest, final String id) {
		final Connection current = connection;
		if (null != current) {
			PreparedStatement pstmt = null;
			try {
				pstmt = current.prepareStatement(sRequest);
				pstmt.setString(1, id);
				pstmt.executeUpdate();
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				finallySQLRequest(pstmt);
			}
		}
	}

	protected static void prepareStatementDelete(final String sRequest, final int id) {
		final Connection current = connection;
		if (null != current) {
			PreparedStatement pstmt = null;
			try {
				pstmt = current.prepareStatement(sRequest);
				pstmt.setInt(1, id);
				pstmt.executeUpdate();
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			} finally {
				finallySQLRequest(pstmt);
			}
		}
	}

	/**
	 *
	 * @param sRequest
	 * @param iValue
	 * @return PreparedStatement
	 * @throws SQLException
	 */
	protected static PreparedStatement prepareStatement(final String sRequest,final int iValue)throws SQLException {
		final Connection current = connection;
		if(null != current) {
			return current.prepareStatement(sRequest,iValue);
		}
		return null;
	}


	protected static void finallySQLRequest(final PreparedStatement pstmt) {
		if (null != pstmt) {
			try {
				pstmt.close();
			} catch (SQLException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	/**
	 *
	 * @param object
	 * @param md
	 * @param rs
	 * @param i
	 * @throws SQLException
	 */
	private static void putColumnValue(final JSONObject object, final ResultSetMetaData md, final ResultSet rs, final int i)
			throws SQLException {
		// SQL NULL columns are left out of the object entirely, so readers must treat a missing
		// key as NULL.
		final Object value = rs.getObject(i);
		if (value == null) {
			return;
		}
		final String columnName = md.getColumnName(i);
		// zone_layer is always stored as an int, whatever type the driver returns. Integer ids and
		// the GENERATED_KEY of an insert are stored as strings, so getString reads them.
		if (columnName.equals("zone_layer")) {
			object.put(columnName, rs.getInt(i));
		} else if (value instanceof Timestamp || value instanceof Date || value instanceof Time
				|| (value instanceof Integer || value instanceof Long || value instanceof Short
				|| value instanceof BigInteger) && (columnName.endsWith("_id") || columnName.equals("GENERATED_KEY"))) {
			object.put(columnName, value.toString());
		} else {
			object.put(columnName, value);
		}
	}

	/**
	 *
	 * @param rs
	 * @return JSONArray
	 * @throws SQLException
	 * @throws JSONException
	 */
	protected static JSONArray resultSetToJSONArray(final ResultSet rs) throws SQLException, JSONException {
		// Reads every remaining row and closes the result set after the last one.
		final JSONArray json = new JSONArray();
		final ResultSetMetaData md = rs.getMetaData();
		final int columns = md.getColumnCount();
		while (rs.next()) {
			final JSONObject object = new JSONObject();
			for (int i = 1; i <= columns; i++) {
				putColumnValue(object, md, rs, i);
			}
			json.put(object);
		}
		rs.close();
		return json;
	}

	/**
	 *
	 * @param pstmt
	 * @return JSONArray
	 * @throws SQLException
	 * @throws JSONException
	 */
	protected static JSONArray resultSetToJSONGenerateKey(final PreparedStatement pstmt)
			throws SQLException, JSONException {
		// Reads the keys produced by the statement's last execution. The key result set is not
		// closed here and is released when the statement is closed.
		final JSONArray json = new JSONArray();
		final ResultSet rs = pstmt.getGeneratedKeys();
		final ResultSetMetaData md = rs.getMetaData();
		final int columns = md.getColumnCount();
		while (rs.next()) {
			final JSONObject object = new JSONObject();
			for (int i = 1; i <= columns; i++) {
				putColumnValue(object, md, rs, i);
			}
			json.put(object);
		}
		return json;
	}

	/**
	 *
	 * @param request
	 * @return JSONArray
	 */
	public static JSONArray requestResultJSONArray(final String request) {
		// Never returns null. With no connection, or after an SQL or JSON error, it returns the
		// rows read so far, which may be none. Callers cannot tell an error from an empty result.
		ResultSet rs;
		int columns;
		PreparedStatement pstmt = null;
		final JSONArray json = new JSONArray();
		try{
			pstmt = prepareStatement(request);
			if(null != pstmt){
				rs = pstmt.executeQuery();
				final ResultSetMetaData md = rs.getMetaData();
				columns = md.getColumnCount();
				JSONObject object = null;
				while (rs.next()){
					object = new JSONObject();
					for(int i = 1; i<=columns; i++){
						putColumnValue(object,md,rs,i);
					}
					json.put(object);
				}
			}
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			finallySQLRequest(pstmt);
		}
		return json;
	}

	/**
	 * Preparation d'un INSERT comportant des colonnes avec [Auto_increment = 1] ATTENTION pas de sous requetes
	 * @param sRequest requete SQL type INSERT avec pour valeurs (?,?,?,?)
	 * @param binder interface fonctionnelle pour déclarer les param de la requete SQL
	 * @return id généré et retourné sinon -1
	 */
	protected static int insertAndGetGeneratedIntId(final String sRequest, final StatementBinder binder) {
		JSONArray js = null;
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareStatement(sRequest, Statement.RETURN_GENERATED_KEYS);
			if (null == pstmt) {
				return -1;
			}
			binder.bind(pstmt);
			pstmt.executeUpdate();
			js = resultSetToJSONGenerateKey(pstmt);
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			finallySQLRequest(pstmt);
		}
		if (js == null) {
			return -1;
		}
		// Reads the GENERATED_KEY column. If several rows come back, the last one wins; with no
		// rows the result stays -1.
		int iGeneratedId = -1;
		try {
			final int length = js.length();
			for (int count = 0; count < length; ++count) {
				iGeneratedId = js.getJSONObject(count).getInt("GENERATED_KEY");
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return iGeneratedId;
	}

	/**
	 * Preparation d'un INSERT comportant des colonnes avec [Auto_increment = 0] ATTENTION pas de sous requetes
	 * @param sRequest requete SQL type INSERT avec pour valeurs (?,?,?,?)
	 * @param binder interface fonctionnelle pour déclarer les param de la requete SQL
	 * @return clé/id généré et retourné sinon null
	 */
	protected static String insertAndGetGeneratedStringId(final String sRequest, final StatementBinder binder) {
		JSONArray js = null;
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareStatement(sRequest, Statement.RETURN_GENERATED_KEYS);
			if (null == pstmt) {
				return null;
			}
			binder.bind(pstmt);
			pstmt.executeUpdate();
			js = resultSetToJSONGenerateKey(pstmt);
		} catch (SQLException | JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			finallySQLRequest(pstmt);
		}
		if (js == null) {
			return null;
		}
		// Same rule as the int version: the last row's key wins, and the result is null when no
		// key row is returned or an error occurs.
		String sGeneratedId = null;
		try {
			final int length = js.length();
			final String GENERATED_KEY = "GENERATED_KEY";
			for (int count = 0; count < length; ++count) {
				sGeneratedId = js.getJSONObject(count).getString(GENERATED_KEY);
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return sGeneratedId;
	}

	/**
	 * Insertion batch dans une table de liaison (relation N-N) en utilisant un extracteur d'ID personnalisé.
	 * @param <T>
	 * @param sRequest
	 * @param items
	 * @param idExtractor
	 * @param groupId
	 */
	protected static <T> void insertBatchPairRelation(final String sRequest, final List<T> items, final
	Function<T, String> idExtractor, final String groupId) {
		// Every item binds its extracted id at index 1 and the shared groupId at index 2, and all
		// rows go out in a single executeBatch.
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareStatement(sRequest);
			if (null == pstmt) {
				return;
			}
			for (final T item: items) {
				pstmt.setString(1, idExtractor.apply(item));
				pstmt.setString(2, groupId);
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		} catch (final SQLException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} finally {
			finallySQLRequest(pstmt);
		}
	}

	/**
	 * Interface fonctionnelle pour déclarer les param de la reqête SQL
	 */
	@FunctionalInterface
	protected interface StatementBinder {
		/**
		 * Déclaration de(s) variable(s) pour la requête SQL
		 *
		 * @param preparedStatement preparedStatement
		 * @throws SQLException e
		 */
		void bind(PreparedStatement preparedStatement) throws SQLException;
	}


	/**
	 *
	 * @return DatabaseMetaData
	 */
	protected static DatabaseMetaData getDatabaseMetaData() {
		// This is null while disconnected. RestSqlCheck uses it as its test for an open
		// connection.
		return databaseMetaData;
	}

	private static void setDatabaseMetaData(final DatabaseMetaData databaseMetaData) {
		ControllerSql.databaseMetaData = databaseMetaData;
	}
}
