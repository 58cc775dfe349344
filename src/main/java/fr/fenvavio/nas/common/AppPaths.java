package fr.fenvavio.nas.common;

import java.io.File;
import java.util.Locale;

/**
 * Résolution centralisée des répertoires utilisés par l'application
 * (configuration, cache, logs), selon la convention propre à chaque
 * système d'exploitation :
 * <ul>
 *   <li>macOS   → ~/Library/Application Support/NDS-Admin (config),
 *   		~/Library/Caches/NDS-Admin (cache),
 *   		~/Library/Logs/NDS-Admin (logs)</li>
 *   <li>Windows → %APPDATA%\NDS-Admin (config),
 *   		%LOCALAPPDATA%\NDS-Admin\Cache (cache),
 *   		%LOCALAPPDATA%\NDS-Admin\Logs (logs)</li>
 *   <li>Linux   → $XDG_CONFIG_HOME ou ~/.config/nds-admin (config),
 *   		$XDG_CACHE_HOME ou ~/.cache/nds-admin (cache),
 *   		$XDG_STATE_HOME ou ~/.local/state/nds-admin (logs)</li>
 * </ul>
 *
 * Les répertoires sont créés s'ils n'existent pas.
 */
public final class AppPaths {

	private AppPaths()
	{
		throw new IllegalAccessError("Utility class");
	}

	private static final String APP_DATA_NAME = "NDS-Admin";

	/**
	 * These run at class load. APP_DATA_NAME is a compile-time constant and so is already set
	 * here; a non-constant value declared after them would still be null.
	 */
	public static final String CONFIG_DIR = resolveConfigDir();
	public static final String CACHE_DIR  = resolveCacheDir();
	public static final String LOG_DIR    = resolveLogDir();

	private static String resolveConfigDir()
	{
		return resolveDir("Application Support", "APPDATA", null, "XDG_CONFIG_HOME", ".config");
	}

	private static String resolveCacheDir()
	{
		return resolveDir("Caches", "LOCALAPPDATA", "Cache", "XDG_CACHE_HOME", ".cache");
	}

	private static String resolveLogDir()
	{
		return resolveDir("Logs", "LOCALAPPDATA", "Logs", "XDG_STATE_HOME", ".local" + File.separator + "state");
	}

	private static String resolveDir(String macLibrarySubdir, String windowsEnvVar, String windowsExtraSubdir,
			String xdgEnvVar, String xdgDefaultRelativeDir)
	{
		// If os.name is missing, this is empty and the Linux/XDG branch is used.
		final String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		final String userHome = System.getProperty("user.home");
		final File dir;
		if (os.contains("mac"))
		{
			dir = new File(userHome + File.separator + "Library" + File.separator + macLibrarySubdir + File.separator + APP_DATA_NAME);
		}
		else if (os.contains("win"))
		{
			String envDir = System.getenv(windowsEnvVar);
			File appDir = new File((envDir != null ? envDir : userHome) + File.separator + APP_DATA_NAME);
			dir = windowsExtraSubdir == null ? appDir : new File(appDir, windowsExtraSubdir);
		}
		else
		{
			String xdgDir = System.getenv(xdgEnvVar);
			String base = xdgDir != null ? xdgDir : userHome + File.separator + xdgDefaultRelativeDir;
			// On Linux the folder name is lowercased to "nds-admin".
			dir = new File(base + File.separator + APP_DATA_NAME.toLowerCase(Locale.ROOT));
		}
		// The result of mkdirs is ignored, so the path is returned even if creation failed;
		// callers may get a directory that does not exist.
		if (!dir.exists())
		{
			//noinspection ResultOfMethodCallIgnored
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
