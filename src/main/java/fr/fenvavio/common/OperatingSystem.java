package fr.fenvavio.common;

import java.util.Locale;

/**
 * Operating system the program runs on, read once from the os.name property.
 */
public final class OperatingSystem {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	public static final boolean is_OS_WINDOWS = OS_NAME.startsWith("windows");
	public static final boolean is_OS_LINUX = OS_NAME.startsWith("linux");

	private OperatingSystem() {
	}
}
