package fr.fenvavio.sgbd.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;

/**
 * MySQLManagerThrowable class (Derive MySQLQueryThrowable).
 * 
 * A class to connect to mySQL and to perform queries
 * 
 * The logging method is based on the SLF4J library
 */
public class MySQLManagerThrowable extends MySQLQueryThrowable
{
	/****************************************************************************
	 *  Preliminary declaration
	 ****************************************************************************/
	private Connection m_connection;
	/**
	 * The URL and properties are kept so checkAndReconnect can reopen with the same settings.
	 */
	private String m_url = "";
	private final Properties m_properties = new Properties();
	private static final Logger _log = org.slf4j.LoggerFactory.getLogger(MySQLManagerThrowable.class);
	// Mutex to protect reconnection
	private ReentrantLock mutex = new ReentrantLock();
	
	/**
	 * Lock the mutex
	 */
	public void lock() {
		mutex.lock();
	}
	/**
	 * Unlock the mutex
	 */
	public void unlock() {
		mutex.unlock();
	}
	
	/****************************************************************************
	 *  Constructors
	 ****************************************************************************/
	/**
	 * Constructor
	 * 
	 * Connect to the data base
	 * 
	 * @param sUrl UrlParts of the DB.
	 * @param sUser User of the DB.
	 * @param sPwd Password of the DB.
	 * @throws SQLException 
	 */
	public MySQLManagerThrowable(String sUrl, String sUser, String sPwd, boolean autoReconnect) throws SQLException
	{
		// Unlike MySQLManager, a failed connection surfaces as an SQLException from the
		// constructor.
		this.getInstanceMySQL(sUrl, sUser, sPwd, 5, autoReconnect);
	}
	
	/**
	 * Constructor
	 * 
	 * Connect to the data base
	 * 
	 * @param sUrl UrlParts of the DB.
	 * @param sUser User of the DB.
	 * @param sPwd Password of the DB.
	 * @throws SQLException 
	 */
	public MySQLManagerThrowable(String sUrl, String sUser, String sPwd) throws SQLException
	{
		this(sUrl, sUser, sPwd, false);
	}

	/**
	 * Automatic close with garbage collector
	 */
	protected void finalize() throws Throwable {
		try {
			// An exception from closeConnection still lets super.finalize run.
			closeConnection();
		} finally {
			super.finalize();
			}
	}

	/**
	 * Get a connection to the data base 
	 * @param sUrl	Url of the database
	 * @param sUser	DataBase user
	 * @param sPwd	Password
	 * @param timeout	Set connection timeout in seconds
	 * 
	 * @throws SQLException
	 */
	private void getInstanceMySQL(String sUrl, String sUser, String sPwd, int timeout, boolean autoReconnect) throws SQLException {
		m_url = "jdbc:mysql:"+sUrl;
		m_properties.setProperty("user", (sUser));
		m_properties.setProperty("password", (sPwd));
		m_properties.setProperty("zeroDateTimeBehavior", "convertToNull");

		if (m_connection == null) {
			// DriverManager's login timeout is global to the JVM, not per connection.
			DriverManager.setLoginTimeout(timeout);
			m_connection = DriverManager.getConnection(m_url, m_properties);
			m_connection.setAutoCommit(true);
		}
	}

	/**
	 * Check the connection to the DB and reconnect if needed
	 * @throws SQLException
	 */
	private void checkAndReconnect() throws SQLException {
		// Fast path without locking: a connection that answers isValid within 1 second is used as
		// is.
		if (m_connection !=null && m_connection.isValid(1)) return;

		// tryLock does not wait. If another thread is reconnecting, this returns at once and the
		// caller uses the current connection, which may still fail. A thread already holding the
		// mutex through lock() re-enters.
		if (mutex.tryLock()) {
			try {
				// Checked again under the lock, because another thread may have reconnected
				// between the first check and acquiring it.
				if (m_connection == null || !m_connection.isValid(1)) {
					_log.error("MySQL connection is not valid, try to reconnect");
					// If close throws, the SQLException propagates and no new connection is
					// opened; the lock is still released.
					if (m_connection != null) m_connection.close();
					// New JDBC connections start in auto-commit mode, which matches the initial
					// setAutoCommit(true).
					m_connection = DriverManager.getConnection(m_url, m_properties);
					_log.error("MySQL reconnection done");
				}
			} finally {
				mutex.unlock();
			}
		}
	}
	/**
	 * Close the data base and set the Data Base to null
	 * @throws SQLException 
	 */
	public void closeConnection() throws SQLException
	{
		if (m_connection != null) {
			m_connection.close();
		}
		m_connection = null;
	}

	/**
	 * Return the connection to the database to make a specific request to the database
	 * @return the connection to the database
	 */
	public java.sql.Connection getConnection() {
		return m_connection;
	}

	/**
	 * execute an update query
	 * @param sRequest	the update query
	 * @return true if the update is done successfully
	 * @throws SQLException 
	 */
	public boolean executeMySQLUpdateQuery(String sRequest) throws SQLException
	{
		// m_connection may still be invalid here if another thread held the mutex during the
		// check.
		checkAndReconnect();
		return executeMySQLUpdateQuery(m_connection, sRequest);
	}

	/**
	 * execute an update query
	 * @param sRequest	the update query
	 * @return an update result set
	 * @throws SQLException 
	 */
	public java.sql.ResultSet executeMySQLUpdateQueryResultSet(String sRequest) throws SQLException
	{
		checkAndReconnect();
		return executeMySQLUpdateQueryResultSet(m_connection, sRequest);
	}

	/**
	 * execute an update query
	 * @param sRequest	the update query
	 * @return the result of the update
	 * @throws SQLException
	 */
	public int executeMySQLUpdateQueryCount(String sRequest) throws SQLException
	{
		checkAndReconnect();
		return executeMySQLUpdateQueryCount(m_connection, sRequest);
	}

	/**
	 * execute a select query
	 * @param sRequest	the select query
	 * @return the result set of the request
	 * @throws SQLException 
	 */
	public java.sql.ResultSet executeMySQLQuery(String sRequest) throws SQLException
	{
		checkAndReconnect();
		return executeMySQLQuery(m_connection, sRequest);
	}

	/**
	 * execute a list of mySQL updates
	 * @param sRequest	the list of updates requests
	 * @return the results of the batch
	 * @throws SQLException 
	 */
	public int[] executeMySQLBatch(ArrayList<String> sRequest) throws SQLException
	{
		checkAndReconnect();
		return executeMySQLBatch(m_connection, sRequest);
	}

	/**
	 * close the results from a select query
	 * @param res 	the result of a select query
	 * @throws SQLException 
	 */
	public void closeResultSet(ResultSet res) throws SQLException 
	{
		// The statement is taken before close, because getStatement on a closed result set throws
		// SQLException.
		Statement s = res.getStatement();
		res.close();
		res = null;
		s.close();
		s = null;
	}
}
