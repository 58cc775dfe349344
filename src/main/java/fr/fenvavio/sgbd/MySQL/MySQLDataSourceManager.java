package fr.fenvavio.sgbd.MySQL;

import com.mysql.jdbc.AbandonedConnectionCleanupThread;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * MySQLDataSourceManager class (Derive MySQLQueryThrowable).
 * 
 * A class providing pooled connections to mySQL to perform queries
 * 
 * A int counter of consecutive connection failures is maintained
 */
public class MySQLDataSourceManager extends MySQLQueryThrowable 
{
	private BasicDataSource ds;
	/**
	 * Count of consecutive getConnection failures; any success resets it to 0.
	 */
	private int failNumber;
	// Mutex available to callers through lock/unlock
	private ReentrantLock mutex = new ReentrantLock();
	
	/**
	 * Lock the mutex
	 */
	public void lock() {
		// Nothing in this class takes the mutex. Callers pair lock() with unlock(), and unlock()
		// from a thread not holding it throws IllegalMonitorStateException.
		mutex.lock();
	}

	/**
	 * Unlock the mutex
	 */
	public void unlock() {
		mutex.unlock();
	}

	/**
	 * Constructor
	 * 
	 * Configure the data source of the data base
	 * 
	 * @param sUrl UrlParts of the DB.
	 * @param sUser User of the DB.
	 * @param sPwd Password of the DB.
	 * @throws SQLException 
	 */
	public MySQLDataSourceManager(String sUrl, String sUser, String sPwd, boolean autoReconnect) throws SQLException
	{
		// The default timeout of 5 seconds becomes 5000 ms socket and connect timeouts.
		this.getInstanceMySQL(sUrl, sUser, sPwd, 5, autoReconnect);
	}

	/**
	 * Constructor
	 * 
	 * Configure the data source of the data base
	 * 
	 * @param sUrl UrlParts of the DB.
	 * @param sUser User of the DB.
	 * @param sPwd Password of the DB.
	 * @param timeout	Set connection timeout in seconds
	 * @throws SQLException 
	 */
	public MySQLDataSourceManager(String sUrl, String sUser, String sPwd, int timeout, boolean autoReconnect) throws SQLException
	{
		this.getInstanceMySQL(sUrl, sUser, sPwd, timeout, autoReconnect);
	}

	/**
	 * Constructor
	 * 
	 * Configure the data source of the data base
	 * 
	 * @param sUrl UrlParts of the DB.
	 * @param sUser User of the DB.
	 * @param sPwd Password of the DB.
	 * @throws SQLException 
	 */
	public MySQLDataSourceManager(String sUrl, String sUser, String sPwd) throws SQLException
	{
		this(sUrl, sUser, sPwd, false);
	}
	
	/**
	 * Automatic close with garbage collector
	 */
	protected void finalize() throws Throwable {
        try {
            ds.close();
        } finally {
            super.finalize();
        }
    }
	
	/**
	 * Configure the pooled data source of the data base 
	 * @param sUrl	Url of the database
	 * @param sUser	DataBase user
	 * @param sPwd	Password
	 * @param timeout	Set connection timeout in seconds
	 * 
	 * @throws SQLException
	 */
	private void getInstanceMySQL(String sUrl, String sUser, String sPwd, int timeout, boolean autoReconnect) throws SQLException {
		// The newer driver class name is tried first. If the system class loader cannot find it,
		// the older name is used.
		String driver = "com.mysql.cj.jdbc.Driver";
		try {
			ClassLoader.getSystemClassLoader().loadClass(driver);
		} catch (ClassNotFoundException e) {
			driver = "com.mysql.jdbc.Driver";
		}
		ds = new BasicDataSource();
		ds.setDriverClassName(driver);
		ds.setUrl("jdbc:mysql:"+sUrl);
		ds.setUsername(sUser);
		ds.setPassword(sPwd);
		ds.setDefaultAutoCommit(true);
		ds.setRemoveAbandoned(true);
		// Up to 40 connections can be in use at once. A borrow beyond that waits at most 2000 ms
		// before failing.
		ds.setMaxActive(40);
		ds.setMaxIdle(10);
		ds.setMinIdle(5);
		ds.setMaxWait(2000);
		// Seconds to milliseconds: timeout 5 gives "5000".
		ds.addConnectionProperty("socketTimeout", Integer.toString(timeout*1000));
		ds.addConnectionProperty("connectTimeout", Integer.toString(timeout*1000));
		// Each borrowed connection is first checked with "select 1", so dead pooled connections
		// are not handed out.
		ds.setTestOnBorrow(true);
		ds.setValidationQuery("select 1");
		ds.addConnectionProperty("autoReconnect", Boolean.toString(autoReconnect));
		ds.addConnectionProperty("zeroDateTimeBehavior", "convertToNull");
	}

	/**
	 * Close the data source
	 * @throws SQLException 
	 */
	public void closeConnection() throws SQLException
	{
		try {
			ClassLoader.getSystemClassLoader().loadClass("com.mysql.jdbc.AbandonedConnectionCleanupThread");
			// Stops the driver's abandoned-connection cleanup thread. Any failure, such as the
			// class being absent, is ignored so the pool is still closed.
			AbandonedConnectionCleanupThread.checkedShutdown();
		} catch (Exception e) {
		}
		ds.close();
	}
	
	/**
	 * Return a connection to the database to make a specific request to the database
	 * @return the connection to the database
	 * @throws SQLException 
	 */
	public Connection getConnection() throws SQLException {
		Connection retour = null;
		try {
			retour = ds.getConnection();
		} catch (Exception e) {
			// Any exception counts as a failure and is rethrown unchanged.
			failNumber++;
			throw e;
		}
		failNumber = 0;
		return retour;
	}
	
	/**
	 * @return true while fewer than 4 consecutive connection attempts failed
	 */
	public boolean isLastConnectionSuccess() {
		// Example: three failures in a row still return true; the fourth returns false until a
		// connection succeeds.
		if (failNumber<4) return true;
		return false;
	}
}
