package fr.fenvavio.nas.com;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.listener.AppInterfaceVariablesSql;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access of the REST version: each call goes to url/service/method and answers a JSON array
 * whose elements carry "return". The session cookie of the authentication is kept for later calls.
 */
public class ControllerRest implements AppInterfaceVariablesSql {

	private static final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	private static String url = "";

	public final String name;

	public ControllerRest(final String sUrl, final String sName) {
		url = sUrl;
		name = sName;
	}

	/**
	 * GET url/service/method. An error gives an empty array.
	 */
	public static JSONArray get(String service, String method) {
		return toArray(send("/" + service + "/" + method, null));
	}

	/**
	 * POST of value (a String or a JSON value, as text) to url/service/method. An error gives an
	 * empty array.
	 */
	public static JSONArray post(String service, String method, Object value) {
		return toArray(send("/" + service + "/" + method, String.valueOf(value)));
	}

	/**
	 * POST of the user to url/authentication; true when the server accepts it.
	 */
	public static boolean authentication(JSONObject user) {
		return send("/authentication", user.toString()) != null;
	}

	/**
	 * GET when content is null, else POST of content as JSON. Gives the body of a 200 answer, else
	 * null.
	 */
	private static String send(String path, String content) {
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url + path));
			if (content != null) {
				request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(content));
			}
			HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
			if (response.statusCode() == 200) {
				return response.body();
			}
			AppLogger.getLogger().error("NAS : HTTP {} {}", response.statusCode(), path);
		} catch (IOException | IllegalArgumentException e) {
			AppLogger.getLogger().error("NAS : ", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	private static JSONArray toArray(String body) {
		if (body != null) {
			try {
				return new JSONArray(body);
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
		}
		return new JSONArray();
	}

	@Override
	public void closeMysqlConnection() {
		// No connection is held: every call is a separate HTTP request.
	}

	@Override
	public void loadWatchDog() {
		// The server side watches the connection; nothing to start here.
	}
}
