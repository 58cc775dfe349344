/*
 * Sends a push message to a device through a notification service. Each call uses a SOAP port set
 * up by loadWSNotification or a REST post, as ControlVersion decides. The SOAP path logs in on
 * demand with the stored credentials, after a version 3.6 check, and logs out again right after a
 * successful send.
 */
package fr.fenvavio.nas.com.ws;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nvs.WebServices.WSNotification;
import fr.fenvavio.nvs.WebServices.WSNotificationServiceLocator;
import fr.pelsator.model.nas.ControlVersion;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestControllerNotification {


	private static WSNotification wsNotification;

	private static String m_sLogin = "";
	private static String m_sPassword = "";

	private RestControllerNotification() {
		throw new IllegalStateException("Utility class");
	}

	public static void loadWSNotification(URL url, String sLogin, String sPassword) throws ServiceException {

		m_sLogin = sLogin;
		m_sPassword = sPassword;

		WSNotificationServiceLocator loc = new WSNotificationServiceLocator();

		wsNotification = loc.getWSNotificationPort(url);

	}

	private static boolean connect() throws RemoteException {
		if (wsNotification.checkVersion("3.6")) {
			return wsNotification.login(m_sLogin, m_sPassword);
		} else {
			return false;
		}
	}

	/**
	 * Returns false when no port is loaded or the login fails. An existing authenticated session
	 * is reused.
	 */
	private static boolean isConnect() throws RemoteException {
		if (null != wsNotification) {
			if (!wsNotification.isAuthenticated()) {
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
		if (null != wsNotification) {
			try {
				wsNotification.logout();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	public static boolean sendPushToDevice(String sUUID, String sMessage) {
		
		boolean value = false;

		if (!ControlVersion.isVersionREST()) {

			try {

				// The SOAP result is returned just after logout. If the connection cannot be made,
				// value stays false.
				if (isConnect()) {
					value = wsNotification.sendPushToDevice(sUUID, sMessage);
					logout();
					return value;
				}

			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			int length;
			int count;

			// UUID and message are joined with a slash into one argument. The result is the return
			// flag of the last object, or false when the array is empty or unreadable.
			JSONArray js = ControllerRest.post("NDSNotification", "sendPushToDevice", sUUID + "/" + sMessage);

			length = js.length();
			JSONObject jsonObject;

			try {
				
				for (count = 0; count < length; count++) {
					jsonObject = js.getJSONObject(count);
					value = jsonObject.getBoolean("return");
				}
				
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}

		}

		return value;
	}
}
