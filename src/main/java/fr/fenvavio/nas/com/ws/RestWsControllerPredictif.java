/*
 * Loads the reference lists used for predictive scheduling into static models: playlist channels,
 * event categories, non-linear channels and program fields, indicator ids, positioning rule keys
 * and the output stacks of each rule key. Each getter picks a path from ControlVersion: in REST
 * mode it calls ControllerRest, and otherwise it calls the WSPredictif port kept in static fields.
 * That port and its credentials must be set by loadWSPredictif before the non-REST path is used.
 * load() is the entry point that calls every getter and, on the port path, opens one authenticated
 * session for the whole run and then closes it.
 */
package fr.fenvavio.nas.com.ws;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.ModelNL;
import fr.fenvavio.nas.model.ModelPredictif;
import fr.fenvavio.nas.model.ModelPredictifStack;
import fr.fenvavio.nvs.WebServices.ChannelBean;
import fr.fenvavio.nvs.WebServices.NonLinearProgramFieldTypeBean;
import fr.fenvavio.nvs.WebServices.WSPredictif;
import fr.fenvavio.nvs.WebServices.WSPredictifServiceLocator;
import fr.pelsator.model.nas.ControlVersion;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestWsControllerPredictif {

	/**
	 * Stays null until loadWSPredictif runs; isConnect and logout do nothing with the port while
	 * it is null.
	 */
	private static WSPredictif wsPredictif = null;
	/**
	 * The credentials are kept so that connect can log in again whenever the port reports no
	 * authenticated session.
	 */
	private static String m_sLogin = "";
	private static String m_sPassword = "";

	/**
	 * permet de charger la connection au web service
	 * 
	 * @param url
	 * @param sLogin
	 * @param sPassword
	 * @throws ServiceException
	 */
	public static void loadWSPredictif(URL url, String sLogin, String sPassword) throws ServiceException {
		// The credentials are stored before the port is built, so a later connect uses the values
		// from the most recent load.
		m_sLogin = sLogin;
		m_sPassword = sPassword;
		WSPredictifServiceLocator loc = new WSPredictifServiceLocator();
		wsPredictif = loc.getWSPredictifPort(url);
	}

	/**
	 * permet de se connecter au WS
	 * 
	 * @return boolean vrai à la connection
	 * @throws RemoteException
	 */
	private static boolean connect() throws RemoteException {
		// Login is tried only if the server accepts the "3.6" version check; otherwise the method
		// returns false without sending credentials.
		if (wsPredictif.checkVersion("3.6")) {
			return wsPredictif.login(m_sLogin, m_sPassword);
		}
		return false;
	}


	/**
	 * Permet de savoir si la connection à ete etablie
	 * 
	 * @return boolean vrai si la connection est etablie
	 */
	private static boolean isConnect() {
		if (wsPredictif != null) {
			try {
				// An existing authenticated session is reused, and connect runs only when there is
				// none. A RemoteException from either call is logged and the method falls through
				// to false.
				if (!wsPredictif.isAuthenticated() && !connect()) {
					return false;
				} else {
					return true;
				}

			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return false;
	}

	/**
	 * permet de se deconnecter du webservice
	 */
	public static void logout() {
		if (wsPredictif != null) {
			try {
				wsPredictif.logout();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
	}

	private RestWsControllerPredictif() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * getExistingIndicatorIds()
	 */
	private static String[] getExistingIndicatorIds() {
		// In REST mode the reply is read as a JSON array of strings, so ["A","B"] becomes
		// {"A","B"}. A non-string element raises JSONException, which is logged, and the method
		// then returns an empty array.
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSpredictif", "getExistingIndicatorIds");
			try {
				int length = js.length();
				String datas[] = new String[length];
				for (int count = 0; count < length; count++) {
					datas[count] = js.getString(count);
				}
				return datas;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				return wsPredictif.getExistingIndicatorIds();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		// Reached only after a logged failure on either path, so the caller gets an empty list
		// instead of an exception.
		return new String[0];
	}

	/**
	 * getExistingPlaylistChannels()
	 */
	private static String[] getExistingPlaylistChannels() {
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSpredictif", "getExistingPlaylistChannels");
			try {
				int length = js.length();
				String datas[] = new String[length];
				for (int count = 0; count < length; count++) {
					datas[count] = js.getString(count);
				}
				return datas;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				return wsPredictif.getExistingPlaylistChannels();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return new String[0];
	}

	/**
	 * getExistingPlaylistEventCategories()
	 */
	private static String[] getExistingPlaylistEventCategories() {
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSpredictif", "getExistingPlaylistEventCategories");
			try {
				int length = js.length();
				String datas[] = new String[length];
				for (int count = 0; count < length; count++) {
					datas[count] = js.getString(count);
				}
				return datas;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				return wsPredictif.getExistingPlaylistEventCategories();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		return new String[0];
	}

	/**
	 * getExistingNonLinearChannels()
	 */
	private static JSONArray getExistingNonLinearChannels() {
		// The REST reply is passed through unchanged. The port path turns each ChannelBean into a
		// {"key","name"} object, so callers get the same shape from both paths.
		if (ControlVersion.isVersionREST()) {
			return ControllerRest.get("NDSpredictif", "getExistingNonLinearChannels");
		} else {
			JSONArray js = new JSONArray();
			try {
				ChannelBean NonLinearChannels[] = wsPredictif.getExistingNonLinearChannels();
				for (ChannelBean NonLinearChannel : NonLinearChannels) {
					JSONObject object = new JSONObject();
					object.put("key", NonLinearChannel.getKey());
					object.put("name", NonLinearChannel.getName());
					js.put(object);
				}
			} catch (RemoteException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
			return js;
		}

	}

	/**
	 * getExistingNonLinearProgramFieldTypes()
	 */
	private static JSONArray getNonLinearProgramFields() {
		if (ControlVersion.isVersionREST()) {
			return ControllerRest.get("NDSpredictif", "getNonLinearProgramFields");
		} else {
			JSONArray js = new JSONArray();
			try {
				NonLinearProgramFieldTypeBean nonLinearProgramFieldTypeBean[] = wsPredictif
						.getExistingNonLinearProgramFieldTypes();
				for (NonLinearProgramFieldTypeBean Type : nonLinearProgramFieldTypeBean) {
					// Beans with a null id or type are left out rather than stored as incomplete
					// entries.
					if (Type.getId() != null && Type.getType() != null) {
						JSONObject object = new JSONObject();
						object.put("id", Type.getId());
						object.put("type", Type.getType());
						js.put(object);
					}
				}
			} catch (RemoteException | JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
			return js;
		}
	}

	/**
	 * getElementPositioningRuleListKeys()
	 */
	private static String[] getElementPositioningRuleListKeys() {
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSpredictif", "getElementPositioningRuleListKeys");
			try {
				int length = js.length();
				String datas[] = new String[length];
				for (int count = 0; count < length; count++) {
					datas[count] = js.getString(count);
				}
				return datas;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				return wsPredictif.getElementPositioningRuleListKeys();
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		return new String[0];
	}

	/**
	 * getExistingOutputStackIds()
	 */
	private static String[] getExistingOutputStackIds(String ruleListId) {
		if (ControlVersion.isVersionREST()) {
			// This is the only getter that sends a parameter: the rule list id goes in the POST
			// body, and the reply lists the output stacks of that rule list.
			JSONArray js = ControllerRest.post("NDSpredictif", "getExistingOutputStackIds", ruleListId);
			try {
				int length = js.length();
				String datas[] = new String[length];
				for (int count = 0; count < length; count++) {
					datas[count] = js.getString(count);
				}
				return datas;
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			try {
				return wsPredictif.getExistingOutputStackIds(ruleListId);
			} catch (RemoteException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}

		return new String[0];
	}

	/**
	 * Permet de charger les channels, Event catégories, Stack etc ...
	 */
	public static void load() {
		// Defaults to false, so an empty hasPredictif reply skips all loading.
		boolean hasPredictif = false;
		JSONObject jsonObject;
		if (ControlVersion.isVersionREST()) {
			JSONArray js = ControllerRest.get("NDSpredictif", "hasPredictif");
			int length = js.length();
			try {
				for (int count = 0; count < length; count++) {
					jsonObject = js.getJSONObject(count);
					// Each element overwrites the flag, so only the "return" value of the last
					// element decides.
					hasPredictif = jsonObject.getBoolean("return");
				}
				if (!hasPredictif) {
					return;
				}
				ModelPredictif.setChannel(getExistingPlaylistChannels());
				ModelPredictif.setCategories(getExistingPlaylistEventCategories());
				ModelNL.setNonLinearChannels(getExistingNonLinearChannels());
				ModelNL.setNonLinearProgramFields(getNonLinearProgramFields());
				ModelNL.setExistingIndicatorIds(getExistingIndicatorIds());
				// The rule keys are stored first, and then each key costs one more call to fetch
				// its output stacks. For example, 3 keys lead to 3 getExistingOutputStackIds
				// requests.
				String values[] = getElementPositioningRuleListKeys();
				ModelPredictifStack.setRuleKeys(values);
				for (String value : values) {
					ModelPredictifStack.setOutputStackIdsl(value, getExistingOutputStackIds(value));
				}
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		} else {
			// Loading happens only after a successful login. The getters reuse this one session,
			// which logout closes at the end, so each call of load opens and closes its own
			// session.
			if (isConnect()) {
				ModelPredictif.setChannel(getExistingPlaylistChannels());
				ModelPredictif.setCategories(getExistingPlaylistEventCategories());
				ModelNL.setNonLinearChannels(getExistingNonLinearChannels());
				ModelNL.setNonLinearProgramFields(getNonLinearProgramFields());
				ModelNL.setExistingIndicatorIds(getExistingIndicatorIds());
				String values[] = getElementPositioningRuleListKeys();
				ModelPredictifStack.setRuleKeys(values);
				for (String value : values) {
					ModelPredictifStack.setOutputStackIdsl(value, getExistingOutputStackIds(value));
				}
				logout();
			}
		}
	}

}
