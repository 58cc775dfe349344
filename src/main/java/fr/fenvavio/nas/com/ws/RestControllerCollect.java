/*
 * Fetches the monitoring XML from a collector service and loads it into AppMonitoring. Each call
 * picks a SOAP port set up by loadWSCollect or REST through ControllerRest, as ControlVersion
 * decides. load runs start on a background thread, which first loads a cached copy from the user's
 * home when asked. start then downloads the zipped XML, falling back to the zlib-compressed
 * architecture call when unzipping fails. It then logs out, loads the new document and caches it.
 * The SOAP port, credentials and onload flag are shared static state, and loadWSCollect must run
 * before any SOAP path can connect.
 */
package fr.fenvavio.nas.com.ws;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.xml.Xml;
import fr.fenvavio.nvs.WebServices.WSCollect;
import fr.fenvavio.nvs.WebServices.WSCollectServiceLocator;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.ModelData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.rpc.ServiceException;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestControllerCollect {

	/**
	 * Null until loadWSCollect runs. Until then isConnect reports false and SOAP calls are
	 * skipped.
	 */
	private static WSCollect wsCollect;

	private static String m_sLogin = "";
	private static String m_sPassword = "";

	/**
	 * Set by hasOnload and read by start to decide whether the cached file is loaded before the
	 * download.
	 */
	private static boolean m_bOnloadApp;

	private RestControllerCollect() {
		throw new IllegalStateException("Utility class");
	}

	public static void loadWSCollect(URL url, String sLogin, String sPassword) throws ServiceException {

		m_sLogin = sLogin;
		m_sPassword = sPassword;

		WSCollectServiceLocator loc = new WSCollectServiceLocator();

		wsCollect = loc.getWSCollectPort(url);

	}

	private static boolean connect() throws RemoteException {
		// Login is tried only when the service accepts version 3.6. Otherwise the connection fails
		// without sending credentials.
		if (wsCollect.checkVersion("3.6")) {
			return wsCollect.login(m_sLogin, m_sPassword);
		} else {
			return false;
		}
	}

	/**
	 * Reuses an authenticated session and logs in again only when the service reports that it is
	 * not authenticated.
	 */
	private static boolean isConnect() throws RemoteException {
		if (null != wsCollect) {
			if (!wsCollect.isAuthenticated()) {
				if (!connect()) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	public static void logout() {
		if (null != wsCollect) {
			try {
				wsCollect.logout();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	private static StringBuilder getXmlArchitecture() {

		StringBuilder result = new StringBuilder();
		// One Inflater serves whichever branch runs. The stream does not create it, so it must be
		// ended explicitly at the bottom to free its native memory.
		Inflater decompresser = new Inflater();

		if (!ControlVersion.isVersionREST()) {
			try {

				if (isConnect()) {

					int bytesRead = 0;
					// The payload is zlib-compressed. It is read in 8192-byte chunks and decoded
					// as UTF-8 only once complete, so no multi-byte character is split across
					// chunks.
					InflaterInputStream zis = new InflaterInputStream(
							new ByteArrayInputStream(wsCollect.getCompressedXmlMonitoring()), decompresser, 8192);
					byte[] byteBuff = new byte[8192];

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					while ((bytesRead = zis.read(byteBuff)) != -1) {
						out.write(byteBuff, 0, bytesRead);
					}
					result.append(new String(out.toByteArray(), StandardCharsets.UTF_8));

				}

			} catch (IOException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			final int MTU = 8192;
			int bytesRead;
			int length;
			int count;

			JSONObject jsonObject;
			// When the REST array holds several objects, only the last one's data is decompressed.
			JSONArray js = ControllerRest.get("NDSCollect", "getXmlArchitecture");
			ModelData modelData = new ModelData();
			
			try {
				
				length = js.length();

				for (count = 0; count < length; count++) {
					jsonObject = js.getJSONObject(count);
					modelData = new ModelData(jsonObject);
				}

			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}

			bytesRead = 0;
			InflaterInputStream zis = new InflaterInputStream(
					new ByteArrayInputStream(modelData.getDataByte()), decompresser, MTU);
			byte[] byteBuff = new byte[MTU];

			try {
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((bytesRead = zis.read(byteBuff)) != -1) {
					out.write(byteBuff, 0, bytesRead);
				}
				result.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
				
			} catch (IOException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}

		}

		// Runs after both branches, once any failure has been logged, so the native resources are
		// freed whatever happened.
		decompresser.end();

		return result;
	}

	/**
	 * Concatenates the UTF-8 text of every non-directory entry in the zip payload, in archive
	 * order. An archive holding one XML file yields that file's text. An IOException drops what
	 * was read and returns getXmlArchitecture instead, in the same SOAP or REST mode.
	 */
	private static String getZippedXMLMonitoring() {
		ZipEntry entry = null;
		StringBuilder result = new StringBuilder();

		if (ControlVersion.isVersionREST()) {
			
			int bytesRead;
			int length;
			int count;

			JSONObject jsonObject;
			JSONArray js = ControllerRest.get("NDSCollect", "getZippedXMLMonitoring");

			ModelData modelData = new ModelData();

			try {
				
				length = js.length();

				for (count = 0; count < length; count++) {
					jsonObject = js.getJSONObject(count);
					modelData = new ModelData(jsonObject);
				}

			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}

			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(modelData.getDataByte()));
			byte[] byteBuff = new byte[8192];
			bytesRead = 0;

			try {
				
				while ((entry = zis.getNextEntry()) != null) {
					if (!entry.isDirectory()) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// read returns -1 at the end of the current entry, so this loop copies one
						// entry and getNextEntry moves to the next.
						while ((bytesRead = zis.read(byteBuff)) != -1) {
							out.write(byteBuff, 0, bytesRead);
						}
						result.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
					}
				}
				
			} catch (IOException e) {
				result = getXmlArchitecture();
				AppLogger.getLogger().error("NAS : ", e);
			}

		} else {

			try {

				// When the session cannot be set up, the result stays empty and no fallback is
				// tried.
				if (isConnect()) {

					ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(wsCollect.getZippedXMLMonitoring()));
					byte[] byteBuff = new byte[8192];
					int bytesRead = 0;

					while ((entry = zis.getNextEntry()) != null) {
						if (!entry.isDirectory()) {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							while ((bytesRead = zis.read(byteBuff)) != -1) {
								out.write(byteBuff, 0, bytesRead);
							}
							result.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
						}
					}

				}

			} catch (IOException e) {
				result = getXmlArchitecture();
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		return result.toString();
	}
	
	
	
	
	
	
	

	/**
	 * SOAP returns the service's string directly, while REST keeps the return field of the last
	 * object in the array. No connection, a failure or an empty array gives an empty string.
	 */
	public static String getXmlCollectorStatus() {


		String value = "";
		if (!ControlVersion.isVersionREST()) {
			try {

				if (isConnect()) {
					return wsCollect.getXmlCollectorStatus();
				}

			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			int length;
			int count;

			JSONArray js = ControllerRest.get("NDSCollect", "getXmlCollectorStatus");
			length = js.length();
			JSONObject jsonObject;

			try {
				
				for (count = 0; count < length; count++) {
					jsonObject = js.getJSONObject(count);
					value = jsonObject.getString("return");
				}
				
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}

		}


		return value;
	}

	public static Future<?> load(boolean bOnloadApp) {

		hasOnload(bOnloadApp);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// shutdown refuses new tasks but lets start finish. The returned Future lets callers wait
		// for the load and holds any exception that start throws.
		Future<?> future = executor.submit(RestControllerCollect::start);
		executor.shutdown();
		return future;

	}

	public static void hasOnload(boolean bOnloadApp) {
		m_bOnloadApp = bOnloadApp;
	}

	private static void start() {

		// The cache path is the user home plus a hidden file named after the server: server srv1
		// gives home/.srv1.xml.
		StringBuilder stringBuilderFile = new StringBuilder(GlobalVarApp.USER_HOME);

		stringBuilderFile.append(File.separator);
		stringBuilderFile.append(".");
		stringBuilderFile.append(AppVariables.getServerName());
		stringBuilderFile.append(".xml");

		String serverFileMonitoring = stringBuilderFile.toString();

		// Loading the cached copy first gives AppMonitoring data before the download. A missing or
		// unreadable file is skipped.
		if (m_bOnloadApp) {

			File file = Paths.get(serverFileMonitoring).toFile();

			if (file.exists()) {
				try {
					AppMonitoring.loadDocument(Xml.getDocument(file));
				} catch (JDOMException | IOException e) {
					AppLogger.getLogger().error("NAS : ", e);
				}
			}
		}

		String monitoring = getZippedXMLMonitoring();

		// Logging out after the fetch means the next SOAP call must log in again through
		// isConnect.
		logout();

		Document document = Xml.getDocument(monitoring);

		AppMonitoring.loadDocument(document);
		// The freshly loaded document overwrites the cache, ready for the next onload start.
		Xml.saveFile(serverFileMonitoring, document);

	}

}
