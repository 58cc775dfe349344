/*
 * Wraps a client-management service that reports client status and sends device commands: an
 * update, a whois or a logout. Each call chooses REST through ControllerRest or a SOAP port set up
 * by loadWSClient. The SOAP path logs in with stored credentials and attaches the returned token
 * as a SOAP header, so later calls on the same stub carry it. logout hands the same token back.
 * REST calls read a boolean or string from the return field of the last object in the response
 * array.
 */
package fr.fenvavio.nas.com.ws;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.nds.nsas.WebServices.WSClient;
import fr.pelsator.nds.nsas.WebServices.WSClientServiceLocator;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestWsControllerClient {

    private static WSClient wsClient;

    private static String m_sLogin = "";
    private static String m_sPassword = "";
    /**
     * Token from the last login, empty until connect succeeds, and sent back by logout.
     */
    private static String m_sToken = "";

    private RestWsControllerClient() {
        throw new IllegalStateException("Utility class");
    }

    public static void loadWSClient(URL url, String sLogin, String sPassword) throws ServiceException {

		m_sLogin = sLogin;
		m_sPassword = sPassword;

		WSClientServiceLocator loc = new WSClientServiceLocator();

		wsClient = loc.getWSClientPort(url);

	}

    private static boolean connect() throws RemoteException {

        // The token is stored before it is checked, so a login that returns an empty token also
        // leaves this field empty.
        m_sToken = wsClient.login(m_sLogin, m_sPassword);

        if (!m_sToken.isEmpty()) {

            ((Stub) wsClient).setHeader("PELSATOR", "token", m_sToken);

            return true;
        }

        return false;

    }

    private static boolean isConnect() throws RemoteException {
        if (null != wsClient) {
            // Short-circuit: connect, and with it a new login, runs only when the service reports
            // no authenticated session.
            return wsClient.isAuthenticated() || connect();
        }

        return false;
    }

    public static void logout() {
        if (null != wsClient) {
            try {
                wsClient.logout(m_sToken);
            } catch (RemoteException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
    }


    /**
     * Returns an empty string when REST gives no readable object or when SOAP cannot connect.
     */
    public static String getXmlClientStatus() {

		String value = "";

        if (ControlVersion.isVersionREST()) {
            int length;
            int count;

            JSONArray js = ControllerRest.get("NDSclient", "getXmlClientStatus");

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

        } else {

            try {

                if (isConnect()) {
                    value = wsClient.getXmlClientStatus();
                }

            } catch (RemoteException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }

		return value;
	}

	public static boolean sendMacOsxUpdate(String sDeviceUUID, String sFileName) {

        if (ControlVersion.isVersionREST()) {
            int length;
            int count;
			boolean value = false;

            // Device UUID and file name are joined with a slash into one argument.
            JSONArray js = ControllerRest.post("NDSclient", "sendMacOsxUpdate", sDeviceUUID + "/" + sFileName);
            length = js.length();
            JSONObject jsonObject;

            try {

                for (count = 0; count < length; count++) {
                    jsonObject = js.getJSONObject(count);
                    value = jsonObject.getBoolean("return");
                }

            } catch (JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
                // A malformed REST response yields false, even if an earlier object said true.
                return false;
            }

            return value;
        } else {

            try {

                if (isConnect()) {
                    return wsClient.sendMacOsxUpdate(sDeviceUUID, sFileName);
                }

            } catch (RemoteException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }

        }

        // Reached when SOAP cannot connect or the call throws.
        return false;

    }

    public static boolean sendWhois(String sDeviceUUID) {

        if (ControlVersion.isVersionREST()) {
            int length;
            int count;
            boolean value = false;
            JSONArray js = ControllerRest.post("NDSclient", "sendWhois", sDeviceUUID);
            length = js.length();
            JSONObject jsonObject;

            try {

                for (count = 0; count < length; count++) {
                    jsonObject = js.getJSONObject(count);
                    value = jsonObject.getBoolean("return");
                }

            } catch (JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
                return false;
            }

            return value;
        } else {

			try {

				if (isConnect()) {
					return wsClient.sendWhois(sDeviceUUID);
				}

			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

        return false;

    }

    /**
     * Sends only on the SOAP path, and nothing is sent under REST. The method returns false on
     * every path, so its result says nothing about the request.
     */
    public static boolean blurViews(String UUID, boolean active) {
        if (!ControlVersion.isVersionREST()) {
            try {
                if (isConnect()) {
                    wsClient.blurViews(UUID, active);
                }

            } catch (RemoteException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }

        return false;
    }

    public static boolean sendLogout(String sDeviceUUID) {

        if (ControlVersion.isVersionREST()) {
            int length;
            int count;
            boolean value = false;
            JSONArray js = ControllerRest.post("NDSclient", "sendLogout", sDeviceUUID);
            length = js.length();
            JSONObject jsonObject;

            try {

                for (count = 0; count < length; count++) {
                    jsonObject = js.getJSONObject(count);
                    value = jsonObject.getBoolean("return");
                }

            } catch (JSONException e) {
                AppLogger.getLogger().error("NAS : ", e);
                // Any unreadable object in the REST response makes the result false.
                return false;
            }

            return value;

        } else {

			try {

				if (isConnect()) {
					return wsClient.sendLogout(sDeviceUUID);
				}

			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}

		}

		// Reached when SOAP cannot connect or the call throws.
		return false;
	}

}
