package fr.fenvavio.sgbd.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import org.slf4j.Logger;

/**
 * MySQLManager class (Derive MySQLQuery).
 * 
 * A class to connect to mySQL and to perform queries
 * 
 * The logging method is based on the SLF4J library
 */
public class MySQLManager extends MySQLQuery
{
	/****************************************************************************
	 *  Preliminary declaration
	 ****************************************************************************/
	/**
	 * private member variable of the logger to write the log file
	 */
	private static final org.slf4j.Logger _log = org.slf4j.LoggerFactory.getLogger(MySQLManager.class);
	/**
	 * Single connection shared by all calls. It is null when connecting failed or after
	 * closeConnection.
	 */
	private Connection m_connection;
	private Properties m_properties = new Properties();
	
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
	 */
	public MySQLManager(String sUrl, String sUser, String sPwd)
	{
		try {
			// Failure to load this driver class is only logged; the connection attempt still goes
			// ahead.
			Class.forName("org.gjt.mm.mysql.Driver");
		} catch(java.lang.ClassNotFoundException e) {
			_log.warn("MySQL",e);
		}
		// Connection errors are logged, not thrown. The object is built with a null connection,
		// and its query methods then return their failure values.
		this.getInstanceMySQL(sUrl, sUser, sPwd, 5);
	}

	/**
	 * Constructor
	 * 
	 * Connect to the data base
	 * 
	 * @param sUrl UrlParts of the DB.
	 * @param sUser User of the DB.
	 * @param sPwd Password of the DB.
	 */
	@Deprecated
	public MySQLManager(String sUrl, String sUser, String sPwd, Logger m_logger)
	{
		try {
			Class.forName("org.gjt.mm.mysql.Driver");
		} catch(java.lang.ClassNotFoundException e) {
			_log.error("MySQL",e);
		}
		this.getInstanceMySQL(sUrl, sUser, sPwd, 5);
	}
	
	/**
	 * Get a connection to the data base 
	 * @param sUrl	Url of the database
	 * @param sUser	DataBase user
	 * @param sPwd	Password
	 * @param timeout	Set connection timeout in seconds
	 */
	private void getInstanceMySQL(String sUrl, String sUser, String sPwd, int timeout)
	{
		m_properties.setProperty("user", (sUser));
		m_properties.setProperty("password", (sPwd));
		// autoReconnect is off, so a dropped connection is detected by isValidMySQL rather than
		// reopened by the driver.
		m_properties.setProperty("autoReconnect", "false");
		m_properties.setProperty("zeroDateTimeBehavior", "convertToNull");
		// Keeps the server's non-strict sql_mode: otherwise the driver adds STRICT_TRANS_TABLES to
		// the session, and an empty string bound into an INT column fails instead of storing 0.
		m_properties.setProperty("jdbcCompliantTruncation", "false");

		if (m_connection == null) {
			try {
				// DriverManager's login timeout is global, so it also applies to every other
				// DriverManager connection in the JVM.
				DriverManager.setLoginTimeout(timeout);
				m_connection = DriverManager.getConnection(("jdbc:mysql:"+sUrl), m_properties);
				try {
					m_connection.setAutoCommit(true);
				} catch (java.sql.SQLException e) {
					_log.error("MySQL",e);
				}
			} catch (Exception e) {
				// On any failure the field is reset to null, so isValidMySQL reports false.
				m_connection = null;
				_log.error("MySQL",e);
			}
		} else if (!isValidMySQL()) {
			try {
				// An existing connection that fails the ping is closed, then reopened with the
				// same properties.
				m_connection.close();
			} catch (java.sql.SQLException e) {
				_log.error("MySQL",e);
			}

			try
			{
				m_connection = DriverManager.getConnection(("jdbc:mysql:"+sUrl), m_properties);
				try {
					m_connection.setAutoCommit(true);
				} catch (java.sql.SQLException e) {
					_log.error("MySQL",e);
				}
			} catch (Exception e) {
				m_connection = null;
				_log.error("MySQL",e);
			}
		}
		// A null connection here means every query method will refuse to run.
		if(m_connection==null) {
			_log.warn("MySQL - Connection fail !");
		}
	}

	/**
	 * Test the connection on the data base 
	 * 
	 * @return boolean The valid flag of the data base 
	 */
	public boolean isValidMySQL()
	{
		if (m_connection == null) {
			return false;
		}

		ResultSet ping = null;
		Statement pingStatement = null;
		try {
			if (m_connection.isClosed()) {
				return false;
			}
			// The round trip detects a connection the server has dropped, which isClosed alone
			// does not report.
			pingStatement = m_connection.createStatement();
			ping = pingStatement.executeQuery("SELECT 1");
			return ping.next();
		} catch (SQLException sqle) {
			return false;
		} finally {
			// The ResultSet is closed even when next() throws. Close errors are ignored because
			// the result is already known.
			if (ping != null) {
				try {
					ping.close();
				} catch (Exception e) {
				}
			}
			if (pingStatement != null) {
				try {
					pingStatement.close();
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Test the connection on the data base (with isValid(timeout))
	 * 
	 * @param timeout	the time in second
	 * @return true if the connection is valid
	 */
	public boolean isValidMySQL(int timeout)
	{
		if (m_connection == null) {
			return false;
		}

		ResultSet ping = null;
		Statement pingStatement = null;
		try {
			// isValid takes the timeout in seconds, and 0 means no limit. Each failure reason is
			// logged separately.
			if (!m_connection.isValid(timeout)) {
				_log.warn("MySQL - Not connected");
				return false;
			}
			if (m_connection.isClosed()) {
				_log.warn("MySQL - Connection closed");
				return false;
			}
			pingStatement = m_connection.createStatement();
			ping = pingStatement.executeQuery("SELECT 1");
			if(ping.next())
				return true;
			else {
				_log.warn("MySQL - Ping fail");
				return false;
			}
		} catch (SQLException sqle) {
			_log.warn("MySQL",sqle);
			return false;
		} finally {
			if (ping != null) {
				try {
					ping.close();
				} catch (Exception e) {
					_log.warn("MySQL",e);
				}
			}
			if (pingStatement != null) {
				try {
					pingStatement.close();
				} catch (Exception e) {
					_log.warn("MySQL",e);
				}
			}
		}
	}
	/**
	 * Close the data base and set the Data Base to null
	 */
	public void closeConnection()
	{
		if (m_connection != null)
			try {
				m_connection.close();
			} catch (SQLException e) {
				_log.warn("MySQL",e);
			}
		m_connection = null;
	}
	
	/**
	 * Return the connection to the database to make a specific request to the database
	 * @return the connection to the database
	 */
	public Connection getM_connection() {
		return m_connection;
	}
	/**
	 * Set the connection to the database
	 * @param m_connection the connection to the database
	 */
	public void setM_connection(Connection m_connection) {
		this.m_connection = m_connection;
	}
	
	/**
	 * execute an update query
	 * @param sRequest	the update query
	 * @return true if the update is done successfully
	 */
	public boolean executeMySQLUpdateQuery(String sRequest)
	{
		// Every call pings the server first, so each query costs an extra round trip. Without a
		// valid connection it returns false.
		if (isValidMySQL()) {
			return executeMySQLUpdateQuery(m_connection, sRequest);
		}
		_log.warn("MySQL - Update fail, server is not connected");
		return false;
	}
	
	/**
	 * execute an update query
	 * @param sRequest	the update query
	 * @return an update result set
	 */
	public ResultSet executeMySQLUpdateQueryResultSet(String sRequest)
	{
		if (isValidMySQL()) {
			return executeMySQLUpdateQueryResultSet(m_connection, sRequest);
		}
		_log.warn("MySQL - Update fail, server is not connected");
		return null;
	}

	/**
	 * execute an update query
	 * @param sRequest	the update query
	 * @return the result of the update, -1 if the server is not connected
	 */
	public int executeMySQLUpdateQueryCount(String sRequest)
	{
		if (isValidMySQL()) {
			return executeMySQLUpdateQueryCount(m_connection, sRequest);
		}
		_log.warn("MySQL - Update fail, server is not connected");
		// -1 distinguishes "not connected" from an update that touched 0 rows.
		return -1;
	}
	
	/**
	 * execute a select query
	 * @param sRequest	the select query
	 * @return the result set of the request
	 */
	public ResultSet executeMySQLQuery(String sRequest)
	{
		if (isValidMySQL()) {
			return executeMySQLQuery(m_connection, sRequest);
		}
		_log.warn("MySQL - Query fail, server is not connected");
		return null;
	}
	
	/**
	 * prepare a query
	 * @param sRequest	the query
	 * @return the prepared statement
	 */
	public PreparedStatement preparStatement(String sRequest)
	{
		if (isValidMySQL()) {
			return prepareStatement(m_connection, sRequest);
		}
		_log.warn("MySQL - Query fail, server is not connected");
		return null;
	}

	/**
	 * execute a list of mySQL updates
	 * @param sRequest	the list of update requests
	 * @return the results of the batch, null if the server is not connected
	 */
	public int[] executeMySQLBatch(ArrayList<String> sRequest) 
	{
		if (isValidMySQL()) {
			return executeMySQLBatch(m_connection, sRequest);
		}
		_log.warn("MySQL - Batch fail, server is not connected");
		return null;
	}
	
	/**
	 * close the results from a select query
	 * @param resultSet 	the result of a select query
	 */
	public void closeResultSet(ResultSet resultSet) 
	{
        try {
        	// The statement is fetched before the result set is closed, because getStatement on a
        	// closed result set throws SQLException. A null resultSet throws NullPointerException,
        	// which is not caught.
        	Statement MySQLStatement = resultSet.getStatement();
            resultSet.close();
            MySQLStatement.close();
        } catch (SQLException e) {
        	_log.warn("MySQL - closeResultSet fail");
        }
    }
}
