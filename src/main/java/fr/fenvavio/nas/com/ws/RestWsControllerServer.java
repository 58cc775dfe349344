package fr.fenvavio.nas.com.ws;

import fr.fenvavio.common.Licence;
import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nvs.WebServices.WSServer;
import fr.fenvavio.nvs.WebServices.WSServerServiceLocator;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.ModelData;

import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.rpc.ServiceException;

import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Controller for WS server
 */
public final class RestWsControllerServer {

	private static WSServer wsServer = null;
	private static String m_sLogin = "";
	private static String m_sPassword = "";

	/**
	 * load the connection with the web service
	 * 
	 * @param url
	 * @param sLogin
	 * @param sPassword
	 * @throws ServiceException
	 */
	public static void loadWSServer(URL url, String sLogin, String sPassword) throws ServiceException {
		// Only stores the credentials and builds the port. The login happens later in isConnect.
		m_sLogin = sLogin;
		m_sPassword = sPassword;
		WSServerServiceLocator loc = new WSServerServiceLocator();
		wsServer = loc.getWSServerPort(url);
	}

	/**
	 * Allows to log in WS
	 * 
	 * @return bool true if log in is done
	 * @throws RemoteException
	 */
	private static boolean connect() throws RemoteException {
		if (wsServer.checkVersion("3.6")) {
			return wsServer.login(m_sLogin, m_sPassword);
		}
		return false;
	}

	/**
	 * Check if connection is done
	 * 
	 * @return bool true if connection is done
	 */
	private static boolean isConnect() throws RemoteException {
		if (wsServer != null) {
			// Unlike the predictive controller, this check lets RemoteException reach the caller.
			// Each public method either declares it or catches it.
			if (!wsServer.isAuthenticated() && (!connect())) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * allows to disconnect
	 */
	public static void logout() {
		if (wsServer != null) {
			try {
				wsServer.logout();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	/**
	 * Throwing here keeps the class uninstantiable, even through reflection.
	 */
	private RestWsControllerServer() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * getXmlNasConfiguration()
	 * 
	 * @return the information of the Nas configuration XML
	 * @throws RemoteException
	 */
	public static String getXmlNasConfiguration() throws RemoteException {
		String value = "";
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSServer", "getXmlNasConfiguration");
			int length = js.length();
			try {
				// The last element's "return" wins. An empty array or a JSONException leaves the
				// default "".
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getString("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			// If the connection cannot be made, the method returns "". A remote error propagates
			// to the caller.
			if (isConnect()) {
				return wsServer.getXmlNasConfiguration();
			}
		}
		return value;
	}

	/**
	 * get the UpdatedList
	 * 
	 * @return return XML UpdateList file
	 * @throws RemoteException
	 */
	public static String getXmlUpdateList() throws RemoteException {
		String value = "";
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSServer", "getXmlUpdateList");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getString("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			if (isConnect()) {
				return wsServer.getXmlUpdateList();
			}
		}
		return value;
	}

	/**
	 * return true if the WS wait to a "master"
	 * 
	 * @return boolean vrai SuperUser
	 * @throws RemoteException
	 */
	public static boolean isSuperUser() throws RemoteException {
		boolean value = false;
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSServer", "isSuperUser");

			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getBoolean("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			if (isConnect()) {
				return wsServer.isSuperUser();
			}
		}
		return value;
	}

	/**
	 * return the licence file of the Nas
	 * 
	 * @return Licence
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 * @throws JDOMException
	 * @throws JSONException
	 */
	public static Licence loadLicence() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, IOException, JDOMException, JSONException {
		Licence licence = new Licence();

		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSServer", "getLicenceToken");
			String Token = "";
			int length = js.length();
			// This loop is outside any try, so a JSONException while reading the token propagates
			// to the caller.
			for (int count = 0; count < length; count++) {
				JSONObject object = js.getJSONObject(count);
				Token = object.getString("return");
			}

			js = ControllerRest.get("NDSServer", "loadLicence");
			ModelData LicenceModel = new ModelData();
			try {
				length = js.length();
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					// Each element replaces the previous model. If parsing fails, the empty
					// ModelData built above is what gets loaded.
					LicenceModel = new ModelData(object);
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
			byte[] value = LicenceModel.getDataByte();
			// The key wraps the token in the same fixed prefix and suffix as in validLicence. Both
			// places must stay identical or licences will not load.
			licence.load("@^" + Token + "#4", value);

		} else {
			if (isConnect()) {
				// The token and the licence bytes are fetched as two separate calls. When not
				// connected, an unloaded Licence is returned.
				// No licence on the server (empty data) leaves the Licence unloaded, so it reads as expired.
				byte[] data = wsServer.getLicence();
				if (data != null && data.length > 0) {
					licence.load("@^" + wsServer.getLicenceToken() + "#4", data);
				}
			}
		}
		return licence;
	}

	/**
	 * Return true if the NAS is running
	 * 
	 * @return running status of NAS
	 */
	public static boolean isRunningStatus() {
		boolean value = false;
		if (!ControlVersion.isVersionREST()) {
			try {
				if (isConnect()) {
					return wsServer.getRunningStatus();
				}
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			JSONArray js = ControllerRest.get("NDSServer", "isRunningStatus");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getBoolean("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return value;
	}

	/**
	 * Return le number version
	 *
	 * @return return number version
	 */
	public static String getVersion() {
		String value = "";
		if (!ControlVersion.isVersionREST()) {
			try {
				if (isConnect()) {
					return wsServer.getVersion();
				}
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			JSONArray js = ControllerRest.get("NDSServer", "getVersion");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getString("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return value;
	}

	/**
	 * verify licence
	 * 
	 * @param licencebyte: the license byte array
	 * @return boolean True if the licence is okay
	 */
	public static boolean validLicence(byte[] licencebyte) {
		String token = "";
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSServer", "getLicenceToken");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					token = object.getString("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			// Catching IOException also covers RemoteException, which extends it.
			try {
				if (isConnect()) {
					token = wsServer.getLicenceToken();
				}
			} catch (IOException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		// A licence counts as valid when load throws nothing. The token may still be "" if
		// fetching it failed, and load is attempted anyway. The Licence built here is discarded.
		try {
			Licence licence = new Licence();
			licence.load("@^" + token + "#4", licencebyte);
			return true;
		} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException
				| BadPaddingException | IOException | JDOMException e) {
			AppLogger.getLogger().error("NAS : ", e);
			return false;
		}
	}

	/**
	 * return the UUID machine
	 * 
	 * @return UUID
	 */
	public static String getUUID() {
		String value = "";
		if (!ControlVersion.isVersionREST()) {
			try {
				if (isConnect()) {
					return wsServer.getUUID();
				}
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			JSONArray js = ControllerRest.get("NDSServer", "getUUID");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getString("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		return value;
	}

	/**
	 * return information of the device
	 * 
	 * @return XMLData
	 */
	public static String getXmlDeviceInfo() {
		String value = "";
		if (!ControlVersion.isVersionREST()) {
			try {
				if (isConnect()) {
					return wsServer.getXmlDeviceInfo();
				}
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			JSONArray js = ControllerRest.get("NDSServer", "getXmlDeviceInfo");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getString("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return value;
	}

	/**
	 * Import a licence
	 * 
	 * @param licence: the licence bytes
	 */
	public static void importLicence(byte[] licence) {
		if (ControlVersion.isVersionREST()) {
			ModelData data = new ModelData();
			data.setDataByte(licence);
			// The bytes are sent wrapped as ModelData JSON. This path does no separate reload
			// call, unlike the SOAP path.
			ControllerRest.post("NDSServer", "importLicence", data.getJson());
		} else {
			try {
				if (isConnect()) {
					wsServer.importLicence(licence);
					// On the SOAP path, the server is reloaded right after the import.
					wsServer.reload();
				}
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	/**
	 * return the NAS Uptime
	 * 
	 * @return long
	 */
	public static long getUptime() {
		// Stays 0 when not connected, on a remote error, or when the REST array is empty.
		long value = 0;
		if (!ControlVersion.isVersionREST()) {
			try {
				if (isConnect()) {
					return wsServer.getUptime();
				}
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			JSONArray js = ControllerRest.get("NDSServer", "getUptime");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					JSONObject object = js.getJSONObject(count);
					value = object.getLong("return");
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return value;
	}

	/**
	 * Reload the NAS
	 */
	public static void reload() {
		if (ControlVersion.isVersionREST()) {
			// The REST response is ignored.
			ControllerRest.get("NDSServer", "reload");
		} else {
			try {
				if (isConnect()) {
					wsServer.reload();
				}
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}
}
