package fr.fenvavio.nas.com.ws;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nvs.WebServices.WSView;
import fr.fenvavio.nvs.WebServices.WSViewServiceLocator;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.ModelData;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static front for the NAS view service. Each call goes to the REST endpoint "NDSview" when
 * ControlVersion.isVersionREST() is true, otherwise to the SOAP port set by loadWSView. All state
 * is shared static state.
 */
public final class RestWsControllerView {
	
	private static WSView wsView;
	private static String m_sLogin = "";
	private static String m_sPassword = "";

	private RestWsControllerView() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Load NAS WS view
	 * 
	 * @param url: NAS view Url
	 * @param sLogin: Login
	 * @param sPassword: Password
	 * 
	 * @throws ServiceException
	 */
	public static void loadWSView(URL url, String sLogin, String sPassword) throws ServiceException {
		m_sLogin = sLogin;
		m_sPassword = sPassword;
		WSViewServiceLocator loc = new WSViewServiceLocator();
		// wsView stays null until this runs. isConnect then returns false, so the SOAP calls that
		// check it return their default value.
		wsView = loc.getWSViewPort(url);
	}

	/**
	* Connect NAS WS view
	*
	* @throws RemoteException
	*/
	private static boolean connect() throws RemoteException {
		// Login is only tried when the server accepts version "3.6". Otherwise this returns false
		// without logging in.
		if (wsView.checkVersion("3.6")) {
			return wsView.login(m_sLogin, m_sPassword);
		}
		return false;
	}

	/**
	 * Check if the connection to NAS view is active
	 * 
	 * @return boolean
	 * 
	 * @throws RemoteException
	 */
	private static synchronized boolean isConnect() throws RemoteException {
		if (wsView != null ) {
			// Each checked SOAP call logs in again if the session has lapsed, using the
			// credentials stored by loadWSView. Calls made at once (the image and sound loaders)
			// check one at a time, so a new session is opened and logged in only once.
			if (!wsView.isAuthenticated()) {
				return connect();
			}
			return true;
		}
		return false;
	}

	/**
	 * Disconnect NAS WS view
	 */
	public static void logout() {
		if (wsView != null) {
			try {
				wsView.logout();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	/**
	 * Reload the view
	 * 
	 * @param iView: view to reload
	 * 
	 * @return true if the view was reloaded
	 */
	public static boolean reloadView(int iView) {
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.post("NDSview", "reloadView", String.valueOf(iView));
	    	int length = js.length();
			JSONObject jsonObject;
	    	try {
		    	boolean value = false;
		    	// Only the last element's "return" counts. An empty array gives false.
		    	for (int count = 0; count < length; count++) {
		    		jsonObject = js.getJSONObject(count);
		    		value = jsonObject.getBoolean("return");
		    	}
		    	return value;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		// There is no else here. After a JSONException in REST mode, execution continues into this
		// SOAP path.
		try {
			//No connection to NAS
			if (!isConnect()) {
				return false;
			}
			return wsView.reloadView(iView);
		} catch (RemoteException e) {
			AppLogger.getLogger().error("NAS : ", e);
			return false;
		}
	}

	/**
	 * Get view status
	 * 
	 * @return XML string view status
	 */
	public static String getXmlViewStatus() {
		// Results: REST empty array, JSONException, or SOAP not connected give "". A SOAP
		// RemoteException gives null.
		String value = "";
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSview", "getXmlViewStatus");
	    	int length = js.length();
			JSONObject jsonObject;
	    	try {
		    	for (int count = 0; count < length; count++) {
		    		jsonObject = js.getJSONObject(count);
		    		value = jsonObject.getString("return");
		    	}
		    	return value;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return value;
				}
				return wsView.getXmlViewStatus();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
				return null;
			}
		}
		return value;
	}

	/**
	 * Get image list
	 * 
	 * @return String: XML string image list
	 */
	public static String getXmlImageList() {
		// Every failure here gives "", including a RemoteException.
		String value = "";
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSview", "getXmlImageList");
	    	int length = js.length();
			JSONObject jsonObject;
	    	try {
		    	for (int count = 0; count < length; count++) {
		    		jsonObject = js.getJSONObject(count);
		    		value = jsonObject.getString("return");
		    	}
		    	return value;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return value;
				}
				return wsView.getXmlImageList();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return value;
	}

	/**
	 * Get image from NAS
	 * 
	 * @param sImagePath image path
	 * 
	 * @return image bytes array
	 */
	public static byte[] getImage(String sImagePath) {
		if (ControlVersion.isVersionREST()) {
			ModelData modelData = new ModelData();
			modelData.setDataPath(sImagePath);
			JSONArray js = ControllerRest.post("NDSview", "getImage", modelData.getJson());
	    	// Reset before parsing, so an empty array or a JSONException returns the data of a
	    	// fresh ModelData rather than the request's.
	    	modelData = new ModelData();
	    	try {
		    	int length = js.length();
				JSONObject jsonObject;
		    	for (int count = 0; count < length; count++) {
		    		jsonObject = js.getJSONObject(count);
		    		// Only the last element of the response is kept.
		    		modelData = new ModelData(jsonObject);
		    	}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
			return modelData.getDataByte();
		} else {
			try {
				// A RemoteException gives an empty array, not null.
				//No connection to NAS
				if (!isConnect()) {
					return new byte[0];
				}
				return wsView.getImage(sImagePath);
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
				return new byte[0];
			}
		}
	}

    /**
	 * Import image to NAS path
	 * 
	 * @param sImagePath image path
	 * @param image: image bytes array
	 */
	public static void importImage(String sImagePath, byte[] image) {
		if (ControlVersion.isVersionREST()) {
			ModelData modelData = new ModelData();
			modelData.setDataPath(sImagePath);
			modelData.setDataByte(image);
			// The REST response is not read, so the caller gets no result.
			ControllerRest.post("NDSview", "importImage", modelData.getJson());
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return;
				}
				wsView.importImage(sImagePath, image);
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	/**
	 * Delete image from NAS path
	 * 
	 * @param sImagePath image path
	 */
	public static void deleteImage(String sImagePath) {
		if (ControlVersion.isVersionREST()) {
			ModelData modelData = new ModelData();
			modelData.setDataPath(sImagePath);
			ControllerRest.post("NDSview", "deleteImage", modelData.getJson());
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return;
				}
				wsView.deleteImage(sImagePath);
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

    /**
	 * Get sound list
	 * 
	 * @return String: XML string sound list
	 */
	public static String getXmlSoundList() {
		String value = "";
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSview", "getXmlSoundList");
	    	int length = js.length();
			JSONObject jsonObject;
	    	try {
		    	for (int count = 0; count < length; count++) {
		    		jsonObject = js.getJSONObject(count);
		    		value = jsonObject.getString("return");
		    	}
		    	return value;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return value;
				}
				return wsView.getXmlSoundList();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return value;
	}

    /**
	 * Get sound from NAS path
	 * 
	 * @param sSoundPath: Sound path
	 * 
	 * @return bytes
	 */
	public static byte[] getSound(String sSoundPath) {
		if (ControlVersion.isVersionREST()) {
			ModelData modelData = new ModelData();
			modelData.setDataPath(sSoundPath);
			JSONArray js = ControllerRest.post("NDSview", "getSound", modelData.getJson());
	    	modelData = new ModelData();
	    	try {
		    	int length = js.length();
				JSONObject jsonObject;
		    	for (int count = 0; count < length; count++) {
		    		jsonObject = js.getJSONObject(count);
		    		modelData = new ModelData(jsonObject);
		    	}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
			return modelData.getDataByte();
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return new byte[0];
				}
				// The SOAP operation for a single sound is getSounds.
				return wsView.getSounds(sSoundPath);
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
				return new byte[0];
			}
		}
	}

    /**
	 * Import sound to NAS path
	 * 
	 * @param sSoundPath: Sound path
	 * @param sound: sound bytes
	 */
	public static void importSound(String sSoundPath, byte[] sound) {
		if (ControlVersion.isVersionREST()) {
			ModelData modelData = new ModelData();
			modelData.setDataPath(sSoundPath);
			modelData.setDataByte(sound);
			ControllerRest.post("NDSview", "importSound", modelData.getJson());
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return;
				}
				wsView.importSound(sSoundPath, sound);
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	/**
	 * Delete sound from NAS path
	 * 
	 * @param sSoundPath sound path
	 */
	public static void deleteSound(String sSoundPath) {
		if (ControlVersion.isVersionREST()) {
			ModelData modelData = new ModelData();
			modelData.setDataPath(sSoundPath);
			ControllerRest.post("NDSview", "deleteSound", modelData.getJson());
		} else {
			try {
				//No connection to NAS
				if (!isConnect()) {
					return;
				}
				wsView.deleteSound(sSoundPath);
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}
}
