/*
 * Starts the desktop application and ends the process early when the configuration directory
 * cannot be written. It registers icon fonts, sets the log folder system properties, sets the REST
 * version flag off, and then runs the write probe. Only after that does it build the main window
 * controller. The probe deletes and then recreates a marker file in the configuration directory.
 * Any I/O error there is logged and shown in a dialog, and the process exits with status -1.
 */
package fr.fenvavio.nas;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppInitializerUI;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.AppPaths;
import fr.fenvavio.nas.controller.ControllerAppWindow;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.pelsator.model.nas.ControlVersion;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JOptionPane;

public class AppNAS {

	public static void main(String[] args) {
		AppInitializerUI.registerIconFonts();
		System.setProperty("LOGS_FOLDER",AppPaths.LOG_DIR);
		// Archived logs go in an archive subfolder of the same log directory.
		System.setProperty("LOGS_TO_COLLECT_FOLDER",AppPaths.LOG_DIR+File.separator+"archive");
		ControlVersion.setVersionREST(false);
		checkFilePermissions();
		try {
			new ControllerAppWindow();
		}catch(NoClassDefFoundError e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
	}

	public static void checkFilePermissions() {
		try {
			Path pathMini = Paths.get(AppPaths.CONFIG_DIR,".checkPermissions.nds");
			// The stale marker file is deleted first, so each launch performs a real create in the
			// directory, not just a check that the file exists.
			if (pathMini.toFile().exists()) {
				Files.delete(pathMini);
			}

			if (!pathMini.toFile().exists()) {
				Files.createFile(pathMini);
			}
		}catch(IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(AppDictionnary.getString("ERROR_FILESYSTEM"));
			stringBuilder.append(e.getMessage());
			JSOptionDialog.jOConfirmDialog(stringBuilder.toString(),"ERROR_",
					JOptionPane.DEFAULT_OPTION);
			System.exit(-1);
		}
	}
}
