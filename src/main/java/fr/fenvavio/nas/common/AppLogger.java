/*
 * Holds shared log tag strings and one SLF4J logger created when the class loads; callers fetch
 * that logger through getLogger instead of creating their own.
 */
package fr.fenvavio.nas.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AppLogger {

	private AppLogger()
	{
		// Throwing here makes even a reflective call to the private constructor fail, so no
		// instance can exist.
		throw new IllegalAccessError("Utility class");
	}

	//******************************************************************************************************* PUBLIC STATIC METHOD
	
	public static final String LOGS_THREAD_IMG = "[THREAD IMG]";
	public static final String LOGS_THREAD_SOUND = "[THREAD SOUND]";
	public static final String LOGS_THREAD_MYSQL = "[THREAD MYSQL]";
	public static final String LOGS_THREAD_SCREEN = "[THREAD SCREEN]";
	public static final String LOGS_THREAD_START = "START";
	public static final String LOGS_THREAD_LOST = "LOST";
	public static final String LOGS_THREAD_FINISH = "FINISH";
	public static final String LOGGER_MSG = "NAS : ";
	public static final String LOGGER_MSG_WS = "NAS WS : ";

	/**
	 * The logger's name is LOGGER_MSG, so every message from it is filed under the "NAS : "
	 * category.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(LOGGER_MSG);

	/**
	 * @return The singleton Logger instance.
	 */
	public static Logger getLogger()
	{
		return LOGGER;
	}

}
