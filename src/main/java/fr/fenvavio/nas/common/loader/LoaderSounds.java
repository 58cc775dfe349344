/*
 * Mirrors the sound files listed in the server's XML index into a per-server folder under the
 * user's home and registers each one in AppSounds. load fetches and parses the index and passes
 * the root to updateSounds. For each entry, updateSounds checks that its path stays inside that
 * folder and calls downloadFile when the local size differs from the server size or the file is
 * missing. It then builds a SoundNds with path, name, extension, date and size. Everything runs on
 * the calling thread, with no stop flag.
 */
package fr.fenvavio.nas.common.loader;

import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppSounds;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.model.migrate.SoundNds;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.xml.XMLConstants;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public final class LoaderSounds {

	/**
	 * Shared scratch buffer, reset to length 0 before each use.
	 */
	private static final StringBuilder stringBuilder = new StringBuilder();

	private LoaderSounds() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Load sound and update the listes
	 */
	public static void load() {

		if (AppLogger.getLogger().isInfoEnabled()) {
			LoaderSounds.stringBuilder.setLength(0);
			LoaderSounds.stringBuilder.append("[THREAD SOUND]");
			LoaderSounds.stringBuilder.append("START");
			AppLogger.getLogger().info(LoaderSounds.stringBuilder.toString());
		}
		// Parse errors and IO errors thrown while walking entries are logged and end the pass;
		// sounds registered before the failure stay in AppSounds.
		try {
			final String sXmlSoundList = RestWsControllerView.getXmlSoundList();
			if (sXmlSoundList != null) {
				final SAXBuilder builder = new SAXBuilder();
				// Empty allowed-protocol lists stop the parser from fetching external DTDs or
				// schemas.
				builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, StringUtils.EMPTY);
				builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, StringUtils.EMPTY);
				final Reader reader = new StringReader(sXmlSoundList);

				final Document xmlDocument = builder.build(reader);
				final Element racine = xmlDocument.getRootElement();

				// The server name chooses the subfolder, so each server has its own sound tree.
				LoaderSounds.updateSounds(racine, AppVariables.getServerName());
			}
		} catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		if (AppLogger.getLogger().isInfoEnabled()) {
			LoaderSounds.stringBuilder.setLength(0);
			LoaderSounds.stringBuilder.append("[THREAD SOUND]");
			LoaderSounds.stringBuilder.append("FINISH");
			AppLogger.getLogger().info(LoaderSounds.stringBuilder.toString());
		}
	}


	/**
	 *
	 *
	 * @throws IOException
	 */
	private static void updateSounds(final Element elementSounds, final String sChildPath) throws IOException {
		LoaderSounds.stringBuilder.setLength(0);
		LoaderSounds.stringBuilder.append(GlobalVarApp.USER_HOME);
		LoaderSounds.stringBuilder.append(File.separator);
		LoaderSounds.stringBuilder.append("Sounds NDS");
		LoaderSounds.stringBuilder.append(File.separator);
		LoaderSounds.stringBuilder.append(sChildPath);
		final String sCurrentFolder = GlobalVarApp.USER_HOME + File.separator + "Sounds NDS" + File.separator + sChildPath;
	    // Each child's text is the server path with '/' separators, and its "size" attribute is
	    // the byte count on the server.
	    for (final Element elementSound : elementSounds.getChildren()) {
			final String sPath = elementSound.getValue();

			LoaderSounds.stringBuilder.setLength(0);
			LoaderSounds.stringBuilder.append(sCurrentFolder);
			LoaderSounds.stringBuilder.append(File.separator);
	    	LoaderSounds.stringBuilder.append(StringUtils.replace(sPath, "/", File.separator));

			final String sDestination = LoaderSounds.stringBuilder.toString();
			// Entries that resolve outside the server folder, e.g. "../x.wav", are logged and
			// skipped.
			if (LoaderSounds.isInsideFolder(sCurrentFolder, sDestination) == false) {
				LoaderSounds.stringBuilder.setLength(0);
				LoaderSounds.stringBuilder.append(" chemin hors du dossier : ");
				LoaderSounds.stringBuilder.append(sDestination);
				AppLogger.getLogger().error(LoaderSounds.stringBuilder.toString());
				continue;
			}
			final long lSourceSize = Long.parseLong(elementSound.getAttributeValue("size"));
			// -1 stands for no local file, so a missing file differs from any server size,
			// including 0.
			long lDestinationSize = -1;
			// Empty server files are only logged; they still go through the size check below and
			// are downloaded if missing.
			if (0 == lSourceSize) {
				if (AppLogger.getLogger().isInfoEnabled()) {
					LoaderSounds.stringBuilder.setLength(0);
					LoaderSounds.stringBuilder.append(" fichier vide : ");
					LoaderSounds.stringBuilder.append(sDestination);
					AppLogger.getLogger().info(LoaderSounds.stringBuilder.toString());
				}
			}

			final Path pathDestination = Paths.get(sDestination);
	    	if (pathDestination.toFile().exists()) {
				lDestinationSize = Files.size(pathDestination);
			}
			// E.g. server 2048 bytes and local 2000 bytes trigger a new download; equal sizes with
			// the file present keep the local copy.
			if (lSourceSize != lDestinationSize || pathDestination.toFile().exists() == false) {
				LoaderSounds.downloadFile(elementSound.getValue(), sDestination);
			}
			final Path filePathLocal = Paths.get(sDestination);
	    	if (filePathLocal.toFile().exists()) {
				// Every occurrence of "Sounds" plus separator is removed; the result, mapped back
				// to '/', becomes the AppSounds key.
				String spathTmp = StringUtils.replace(sPath, "/", File.separator);
				spathTmp = StringUtils.replace(spathTmp,
						new StringBuilder("Sounds").append(File.separator).toString(), StringUtils.EMPTY);

				final SoundNds objSoundSrv = new SoundNds();

				objSoundSrv.setM_sPath(spathTmp);
				objSoundSrv.setM_sLocalPath(sDestination);

				objSoundSrv.setM_sName(sDestination
						.substring(sDestination.lastIndexOf(File.separator) + File.separator.length()));

				objSoundSrv.setM_sExtention(sDestination.substring(sDestination.lastIndexOf('.') + StringUtils.length(".")));

				objSoundSrv.setM_sDate(LocalDateTime.ofInstant(Instant.ofEpochMilli(Files.getLastModifiedTime(filePathLocal).toMillis()), ZoneId.systemDefault()).format(GlobalVarApp.getDatetimeformatter()));
				// Size is in thousands of bytes, truncated; 1999 bytes gives "1Ko".
				objSoundSrv.setM_sSize(Files.size(filePathLocal) / 1000L + "Ko");
				// Files with extension "db" are downloaded but not registered.
				if ("db".equals(objSoundSrv.getM_sExtention()) == false) {
					AppSounds.setSound(StringUtils.replace(objSoundSrv.getM_sPath(), File.separator, "/"), objSoundSrv);
				}
			}
		}
	}

	/**
	 * Normalizing both paths resolves ".." before the prefix test; startsWith compares whole path
	 * elements, not characters.
	 */
	private static boolean isInsideFolder(final String sFolder, final String sPath) {
		final Path pathFolder = Paths.get(sFolder).toAbsolutePath().normalize();
		return Paths.get(sPath).toAbsolutePath().normalize().startsWith(pathFolder);
	}

	/**
	 *
	 * @param sFilePath
	 * @param sDestination
	 */
	@SneakyThrows
	private static void downloadFile(final String sFilePath, final String sDestination) {
		// Creates missing parent folders, then writes the bytes. On a write failure the partial
		// file is deleted, so the next pass sees it as missing and downloads it again.
		// @SneakyThrows lets an IOException from deleteIfExists escape without being declared.
		final byte[] sound = RestWsControllerView.getSound(sFilePath);

		final String sDestinationBuffer = StringUtils.replace(sDestination, "/", File.separator);
		if (new File(sDestinationBuffer.substring(0, sDestinationBuffer.lastIndexOf(File.separator))).exists() == false) {
			final boolean isCreate = new File(sDestinationBuffer.substring(0, sDestinationBuffer.lastIndexOf(File.separator))).mkdirs();
			if (isCreate == false) {
				if (AppLogger.getLogger().isInfoEnabled()) {
					LoaderSounds.stringBuilder.setLength(0);
					LoaderSounds.stringBuilder.append("Le dossier :");
					LoaderSounds.stringBuilder.append(sDestinationBuffer.substring(0, sDestinationBuffer.lastIndexOf(File.separator)));
					LoaderSounds.stringBuilder.append(" n'a pas put être créé");
					AppLogger.getLogger().error(LoaderSounds.stringBuilder.toString());
				}
			}
		}

		try (FileOutputStream fileOutputStream = new FileOutputStream(sDestinationBuffer);
				BufferedOutputStream destinationFile = new BufferedOutputStream(
						fileOutputStream);) {
			destinationFile.write(sound);

			destinationFile.flush();
		} catch (IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
			Files.deleteIfExists(Paths.get(sDestinationBuffer));
			}
	}
}
