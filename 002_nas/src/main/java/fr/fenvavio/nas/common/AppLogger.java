/*
 * Holds the one SLF4J logger of the application and the tag strings used in messages, such as the
 * MySQL tag followed by the controller name and START, LOST or FINISH.
 */
package fr.fenvavio.nas.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AppLogger {
	
	//logs thread
	public static final String LOGS_THREAD_IMG 		 = "[THREAD IMG]";
	public static final String LOGS_THREAD_SOUND 	 = "[THREAD SOUND]";
	public static final String LOGS_THREAD_MYSQL 	 = "[THREAD MYSQL]";
	public static final String LOGS_THREAD_SCREEN    = "[THREAD SCREEN]";
	public static final String LOGS_THREAD_START     = "START";
	public static final String LOGS_THREAD_LOST      = "LOST";
	public static final String LOGS_THREAD_FINISH    = "FINISH";

	public static final String LOGGER_MSG = "NAS : ";
	public static final String LOGGER_MSG_WS = "NAS WS : ";
	public static final String LOGGER_MSG_WS_BDD = "NAS WS BDD: ";

	/**
	 * Named by LOGGER_MSG, so all output goes to that one logger category.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AppLogger.LOGGER_MSG);

	private AppLogger() {
		// Throws even when reached through reflection, so no instance is ever made.
		throw new java.lang.IllegalAccessError("Utility class");
	}

	public static Logger getLogger() { return LOGGER; }
}
