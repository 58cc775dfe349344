package fr.fenvavio.nas.common.listener;

/**
 * Lets callers close the MySQL connection and start the watchdog.
 */
public interface AppInterfaceVariablesSql {

	/**
	 * Close the mysql connection
	 */
	void closeMysqlConnection();

	/**
	 * Start the watchdog
	 */
	void loadWatchDog();

}
