/*
 * Downloads the image files listed in the server's XML index into a per-server folder under the
 * user's home and registers each one in AppImages. load fetches and parses the index, and
 * loadImages walks its entries. When an entry's tmp copy is missing or differs in size,
 * downloadFile stores it and a reduced final copy. Each final image is then handed to a thread
 * pool where initImage fills in date, size, extension, name and a thumbnail kept in a "mini"
 * subfolder. A volatile flag, set by load and cleared by interrupt, stops the walk between
 * entries, and one static StringBuilder is reused for paths and log messages.
 */
package fr.fenvavio.nas.common.loader;

import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceImages;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.ImageReducer;
import fr.fenvavio.nas.model.migrate.ImageNds;
import fr.fenvavio.nas.ui.style.JFStatusBar;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.XMLConstants;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public final class LoaderImages {

	/**
	 * Cleared by interrupt from another thread; volatile so the loop in loadImages sees the change
	 * before its next entry.
	 */
	private static volatile boolean isStart;

	/**
	 * Shared scratch buffer; every use first resets its length to 0, so its content only lasts
	 * until the next append sequence.
	 */
	private static final StringBuilder stringBuilder = new StringBuilder();

	private LoaderImages() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * A null sImage refreshes every image, while a non-null relative path (platform separators)
	 * limits the pass to that one entry and keeps the existing AppImages content. Setting isStart
	 * first means an earlier interrupt does not block a new pass.
	 */
	public static void load(final String sImage) {
		LoaderImages.isStart = true;

		if (AppLogger.getLogger().isInfoEnabled()) {
			LoaderImages.stringBuilder.setLength(0);
			LoaderImages.stringBuilder.append("[THREAD IMG]");
			LoaderImages.stringBuilder.append("START");
			AppLogger.getLogger().info(LoaderImages.stringBuilder.toString());
		}
		try {
			final String sXmlImageList = RestWsControllerView.getXmlImageList();
			if (sXmlImageList != null) {
				// The matching reset sits after the try, so the loading indicator is cleared even
				// when fetching or parsing fails.
				JFStatusBar.setRessourceIsOnLoad(true);
				final SAXBuilder builder = new SAXBuilder();

				// Empty allowed-protocol lists stop the parser from fetching external DTDs or
				// schemas named in the index.
				builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, StringUtils.EMPTY);
				builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, StringUtils.EMPTY);

				final Reader reader = new StringReader(sXmlImageList);
				final Document xmlDocument = builder.build(reader);
				final Element racine = xmlDocument.getRootElement();

				// The server name becomes the subfolder, so each server keeps its own image tree.
				LoaderImages.loadImages(racine, AppVariables.getServerName(), sImage);
			}
		} catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		JFStatusBar.setRessourceIsOnLoad(false);
		if (AppLogger.getLogger().isInfoEnabled()) {
			LoaderImages.stringBuilder.setLength(0);
			LoaderImages.stringBuilder.append("[THREAD IMG]");
			LoaderImages.stringBuilder.append("FINISH");
			AppLogger.getLogger().info(LoaderImages.stringBuilder.toString());
		}
	}

	/**
	 * Each child of the root is one entry: its text is the server path with '/' separators, and
	 * its "size" attribute is the byte count on the server.
	 */
	private static void loadImages(final Element elementImages, final String sChildPath, final String sImage)
			throws IOException {

		final int iLength = elementImages.getChildren().size();
		if (iLength <= 0) {
			return;
		}
		// Progress step per entry; e.g. 8 entries give 12.5, so the 3rd counted entry reports
		// (int) 37.5 = 37 percent.
		final double percentage = 100.0 / iLength;

		LoaderImages.stringBuilder.setLength(0);
		LoaderImages.stringBuilder.append("images");
		LoaderImages.stringBuilder.append(File.separator);
		// "images" plus separator is later stripped from the relative path, so AppImages keys omit
		// that folder.
		final String sSeparator = LoaderImages.stringBuilder.toString();

		LoaderImages.stringBuilder.setLength(0);
		LoaderImages.stringBuilder.append(GlobalVarApp.USER_HOME);
		LoaderImages.stringBuilder.append(File.separator);
		LoaderImages.stringBuilder.append("images NDS");
		LoaderImages.stringBuilder.append(File.separator);
		LoaderImages.stringBuilder.append(sChildPath);
		final String sCurrentFolder = LoaderImages.stringBuilder.toString();

		JFStatusBar.setRessourceProgressValue("Téléchargement des images en cours", 0, true);

		// A full pass empties the image cache and thumbnail store, then registers a placeholder
		// image under the empty key.
		if (sImage == null) {
			AppImages.clear();
			AppImages.setImage(StringUtils.EMPTY, new ImageNds(StringUtils.EMPTY, StringUtils.EMPTY, StringUtils.EMPTY));
			ServiceImages.clearVignette();
		}

		int icount = 0;
		ExecutorService executor = Executors.newCachedThreadPool();

		for (final Element elementImage : elementImages.getChildren()) {
			// Checked per entry, so after interrupt the remaining entries are skipped; tasks
			// already queued still run.
			if (LoaderImages.isStart) {
				final String sSource = elementImage.getValue();
				String sSourceCopy = StringUtils.replace(sSource, "/", File.separator);
				if (sImage == null || sSourceCopy.equals(sImage)) {
					LoaderImages.stringBuilder.setLength(0);
					LoaderImages.stringBuilder.append(sCurrentFolder);
					LoaderImages.stringBuilder.append(File.separator);
					LoaderImages.stringBuilder.append(sSourceCopy);

					final String sDestination = LoaderImages.stringBuilder.toString();

					icount++;

					// Entries whose text after the last '.' is "db" are never downloaded; they
					// only advance the progress bar.
					if ("db"
							.equals(sDestination.substring(sDestination.lastIndexOf('.') + StringUtils.length("."))) == false) {
						// A missing or non-numeric size attribute makes parseLong throw
						// NumberFormatException, which nothing in this class catches.
						final long lSourceSize = Long.parseLong(elementImage.getAttributeValue("size"));

						final String sName = sDestination
								.substring(sDestination.lastIndexOf(File.separator) + File.separator.length());
						// Empty server files are logged and never downloaded or registered.
						if (0 == lSourceSize) {
							if (AppLogger.getLogger().isInfoEnabled()) {
								LoaderImages.stringBuilder.setLength(0);
								LoaderImages.stringBuilder.append(" fichier vide : ");
								LoaderImages.stringBuilder.append(sDestination);
								AppLogger.getLogger().info(LoaderImages.stringBuilder.toString());
							}
							JFStatusBar.setRessourceProgressValue(sName, (int) (icount * percentage), false);
						} else if (LoaderImages.isInsideFolder(sCurrentFolder, sDestination) == false) {
							LoaderImages.stringBuilder.setLength(0);
							LoaderImages.stringBuilder.append(" chemin hors du dossier : ");
							LoaderImages.stringBuilder.append(sDestination);
							AppLogger.getLogger().error(LoaderImages.stringBuilder.toString());
							JFStatusBar.setRessourceProgressValue(sName, (int) (icount * percentage), false);
						} else {
							// Strips the file name but keeps the trailing separator; e.g.
							// ".../a/b.png" gives ".../a/", so the tmp copy becomes
							// ".../a/tmp/b.png".
							String	sDestinationTmp = sDestination.substring(0, sDestination.length() - sName.length());

							LoaderImages.stringBuilder.setLength(0);
							LoaderImages.stringBuilder.append(sDestinationTmp);
							LoaderImages.stringBuilder.append("tmp");
							LoaderImages.stringBuilder.append(File.separator);
							LoaderImages.stringBuilder.append(sName);
							sDestinationTmp = LoaderImages.stringBuilder.toString();

							final Path pathDestinationTmp = Paths.get(sDestinationTmp);
							final Path pathLocal = Paths.get(sDestination);
							boolean isChange = false;
							// The server size is compared with the tmp copy, which holds the bytes
							// as received. If they match and the final image exists, the download
							// is skipped and isChange stays false.
							if (pathDestinationTmp.toFile().exists() == false
									|| lSourceSize != Files.size(pathDestinationTmp)
									|| pathLocal.toFile().exists() == false) {
								// isChange becomes true only when both the write and the reduction
								// succeed; initImage uses it to force a new thumbnail.
								isChange = downloadFile(sSource, sDestinationTmp, pathDestinationTmp.toFile(), sDestination,
										pathLocal.toFile());
							}

							// Registered only if the final file exists, so an image whose first
							// download failed is left out of AppImages.
							if (pathLocal.toFile().exists()) {
								sSourceCopy = StringUtils.replace(sSourceCopy, sSeparator, "");

								final ImageNds objImageSrv = new ImageNds(sSourceCopy, sDestination, sSource);

										// A final copy is needed for the lambda because isChange
										// is reassigned.
										final boolean iStatus = isChange;

										// objImageSrv is put into AppImages right away, and its
										// metadata and thumbnail are filled in later when this
										// task runs.
										executor.execute(() -> {
											try {
												initImage(iStatus, pathLocal, objImageSrv);
											} catch (IOException e) {
												AppLogger.getLogger().error("NAS : ", e);
											}
										});

								// The key is the relative path with '/' separators, whatever the
								// platform.
								AppImages.setImage(StringUtils.replace(sSourceCopy, File.separator, "/"), objImageSrv);
							}

							JFStatusBar.setRessourceProgressValue(sName, (int) (icount * percentage), true);
						}
					} else {
						JFStatusBar.setRessourceProgressValue(sDestination, (int) (icount * percentage), false);
						}
				}
			}
		}
	    // shutdown lets queued tasks finish but does not wait for them, so load can return before
	    // thumbnails are ready.
	    executor.shutdown();
	}

	/**
	 *
	 * @param sFilePath
	 * @param sDestinationTmp
	 * @param sDestination
	 * @throws IOException
	 */
	@SneakyThrows
	private static boolean downloadFile(final String sFilePath, final String sDestinationTmp, final File fTmpFile, final String sDestination,
			final File fileDestination) throws IOException {
		// Writes the raw server bytes to the tmp path, then ImageReducer builds the final file
		// from that copy. Returns false if either step throws an IOException.
		final byte[] image = RestWsControllerView.getImage(sFilePath);

		boolean isChange = false;

		final String sDestinationBuffer = StringUtils.replace(sDestinationTmp, "/", File.separator);
		// createDirectories also makes missing parents, so creating the tmp folder also creates
		// the final folder that contains it.
		final Path pathfileTmp = Paths.get(sDestinationBuffer.substring(0, sDestinationBuffer.lastIndexOf(File.separator)));
		if (pathfileTmp.toFile().exists() == false) {
			if (Files.createDirectories(pathfileTmp) == null) {
				if (AppLogger.getLogger().isInfoEnabled()) {
					LoaderImages.stringBuilder.setLength(0);
					LoaderImages.stringBuilder.append("Le dossier :");
					LoaderImages.stringBuilder.append(
							sDestinationBuffer.substring(0, sDestinationBuffer.lastIndexOf(File.separator)));
					LoaderImages.stringBuilder.append(" n'a pas put être créé");
					AppLogger.getLogger().error(LoaderImages.stringBuilder.toString());
				}
			}

			if (Files.createDirectories(Paths.get(sDestination.substring(0, sDestination.lastIndexOf(File.separator)))) == null) {
				if (AppLogger.getLogger().isInfoEnabled()) {
					LoaderImages.stringBuilder.setLength(0);
					LoaderImages.stringBuilder.append("Le dossier :");
					LoaderImages.stringBuilder
							.append(sDestination.substring(0, sDestination.lastIndexOf(File.separator)));
					LoaderImages.stringBuilder.append(" n'a pas put être créé");
					AppLogger.getLogger().error(LoaderImages.stringBuilder.toString());
				}
			}
		}

		try {
			try (FileOutputStream fileOutputStream = new FileOutputStream(sDestinationBuffer);
					BufferedOutputStream destinationFile = new BufferedOutputStream(fileOutputStream);) {

				destinationFile.write(image);
				destinationFile.flush();
			}

			// fTmpFile names the file just written, so the reduction reads exactly the received
			// bytes.
			ImageReducer.reduce(fTmpFile, fileDestination);
			isChange = true;
		} catch (IOException e1) {
			AppLogger.getLogger().error("NAS : ", e1);
		}

		return isChange;
	}

	/**
	 * Stops the current pass at its next entry and clears the loading indicator; a later load sets
	 * the flag again.
	 */
	public static void interrupt() {
		JFStatusBar.setRessourceIsOnLoad(false);
		LoaderImages.isStart = false;
	}

	/**
	 * Normalizing both paths resolves ".." before the prefix test; startsWith compares whole path
	 * elements, so "NDS/srv2" is not inside "NDS/srv".
	 */
	private static boolean isInsideFolder(final String sFolder, final String sPath) {
		final Path pathFolder = Paths.get(sFolder).toAbsolutePath().normalize();
		return Paths.get(sPath).toAbsolutePath().normalize().startsWith(pathFolder);
	}

	/**
	 *
	 * @param isChange
	 * @param pathLocal
	 * @param imageNds
	 * @throws IOException
	 */
	private static void initImage(final boolean isChange, final Path pathLocal, final ImageNds imageNds) throws IOException {
		final String sLocalPath = imageNds.getM_sLocalPath();

		if (sLocalPath != null && pathLocal != null) {

			// Date and size come from the final reduced file, not from the server entry.
			imageNds.setM_sDate(LocalDateTime.ofInstant(Instant.ofEpochMilli(Files.getLastModifiedTime(pathLocal).toMillis()), ZoneId.systemDefault())
					.format(GlobalVarApp.getDatetimeformatter()));
			// Size is in thousands of bytes, truncated; e.g. 25600 bytes gives "25Ko".
			imageNds.setM_sSize(Files.size(pathLocal) / 1000L + "Ko");
			imageNds.setM_sExt(ServiceImages.getExtension(pathLocal));
			imageNds.setM_sName(
					sLocalPath.substring(sLocalPath.lastIndexOf(File.separator) + File.separator.length()));

			// A local builder is used because this runs on pool threads while the loop keeps using
			// the shared static one.
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(sLocalPath, 0, sLocalPath.length() - imageNds.getName().length());
			stringBuilder.append("mini");
			stringBuilder.append(File.separator);
			stringBuilder.append(imageNds.getName());
			final String sPathMini = stringBuilder.toString();
			boolean isLoad = false;
			final Path pathMini = Paths.get(sPathMini);

			// A thumbnail is rebuilt when the image changed or no cached one exists; otherwise the
			// cached file in mini is read back.
			if (isChange || pathMini.toFile().exists() == false) {

				String sDirMini = sPathMini.substring(0, sPathMini.lastIndexOf(File.separator));
				Path pathDirMini = Paths.get(sDirMini);

				boolean isCreate = true;

				if (pathDirMini.toFile().exists() == false) {
					Files.createDirectories(pathDirMini);
					isCreate = pathDirMini.toFile().exists();
					if (isCreate == false) {
						if (AppLogger.getLogger().isInfoEnabled()) {
							stringBuilder.setLength(0);
							stringBuilder.append("Le dossier :");
							stringBuilder.append(sDirMini);
							stringBuilder.append(" n'a pas put être créé");
							AppLogger.getLogger().info(stringBuilder.toString());
						}
					}
				}

				if (isCreate) {
					imageNds.setBiVignette(ServiceImages
							.getBIVignette(sLocalPath, imageNds.getM_sExt()));
					if (imageNds.getBiVignette() != null) {
						try {
							// The extension doubles as the ImageIO format name. If this write
							// fails, isLoad is still set because the in-memory thumbnail is
							// present.
							ImageIO.write(imageNds.getBiVignette(), imageNds.getM_sExt(), pathMini.toFile());
						} catch (IOException e) {
							AppLogger.getLogger().error("NAS : ", e);
						}
						isLoad = true;
					}
				}
			}

			// Reached when the image is unchanged and a cached thumbnail exists, when the mini
			// folder could not be made, or when no thumbnail was produced; each case reads the
			// mini file path.
			if (isLoad == false) {
				imageNds.setBiVignette(ServiceImages.getBIVignette(sPathMini,
						imageNds.getM_sExt()));
			}
		}
	}
}
