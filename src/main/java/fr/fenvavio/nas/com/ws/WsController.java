/*
 * Points the six SOAP service controllers at one NAS host, and logs them out again. setData does
 * nothing when ControlVersion reports the REST version. Otherwise it builds a base address from
 * the host and port, and gives each controller its own path under that base together with the same
 * login and password. clear hands each controller's logout to its own background thread, so it
 * returns without waiting for any logout to finish.
 */
package fr.fenvavio.nas.com.ws;

import fr.pelsator.model.nas.ControlVersion;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.rpc.ServiceException;

public final class WsController {
	
	private WsController() {
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * Load NAS ws data
	 * 
	 * @param sWsdl: NAS host
	 * @param sPort: NAS port
	 * @param sLogin: Login
	 * @param sPassword: Password
	 * 
	 * @throws ServiceException
	 * @throws MalformedURLException 
	 */
	public static void setData(String sWsdl, String sPort, String sLogin, String sPassword) throws MalformedURLException, ServiceException {
		if (!ControlVersion.isVersionREST()) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("http://");
			stringBuilder.append(sWsdl);
			stringBuilder.append(":");
			stringBuilder.append(sPort);
			String url  = stringBuilder.toString();
			stringBuilder.setLength(0);
			stringBuilder.append(url);
			stringBuilder.append("/nsas/client");
			// A bad host or port makes new URL throw MalformedURLException, and a locator failure
			// throws ServiceException. Either one stops the services after it from being loaded.
			RestWsControllerClient.loadWSClient(new URL(stringBuilder.toString()), sLogin, sPassword);
			
			stringBuilder.setLength(0);
			stringBuilder.append(url);
			stringBuilder.append("/nws/collect");
			RestControllerCollect.loadWSCollect(new URL(stringBuilder.toString()), sLogin, sPassword);
			
			stringBuilder.setLength(0);
			stringBuilder.append(url);
			stringBuilder.append("/nws/notification");
			RestControllerNotification.loadWSNotification(new URL(stringBuilder.toString()), sLogin, sPassword);
			
			stringBuilder.setLength(0);
			stringBuilder.append(url);
			stringBuilder.append("/nws/server");
			RestWsControllerServer.loadWSServer(new URL(stringBuilder.toString()), sLogin, sPassword);
	
			stringBuilder.setLength(0);
			stringBuilder.append(url);
			stringBuilder.append("/nws/view");
			RestWsControllerView.loadWSView(new URL(stringBuilder.toString()), sLogin, sPassword);
	
			stringBuilder.setLength(0);
			stringBuilder.append(url);
			stringBuilder.append("/nws/predictif");
			RestWsControllerPredictif.loadWSPredictif(new URL(stringBuilder.toString()), sLogin, sPassword);
		}
	}

	/**
	 * Logout all services Web
	 * */
	public static void clear() {
		runLogout(RestWsControllerClient::logout);
		runLogout(RestControllerCollect::logout);
		runLogout(RestControllerNotification::logout);
		runLogout(RestWsControllerPredictif::logout);
		runLogout(RestWsControllerServer::logout);
		runLogout(RestWsControllerView::logout);
	}

	/**
	 * Each task gets a new single-thread executor. shutdown refuses further tasks but still runs
	 * the queued logout, and the thread then ends. Nothing waits on it, so a slow logout does not
	 * hold up clear or the other logouts.
	 */
	private static void runLogout(Runnable task) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(task);
		executor.shutdown();
	}
}
