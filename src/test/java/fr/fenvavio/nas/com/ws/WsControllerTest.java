package fr.fenvavio.nas.com.ws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.pelsator.nds.nsas.WebServices.WSClient;
import fr.pelsator.nds.nsas.WebServices.WSClientServiceLocator;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.axis.client.Stub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SOAP controllers against the stand-in for the program's server (stubs/server), started here
 * on a free 127.0.0.1 port.
 */
class WsControllerTest {

	/**
	 * Fixed player uuid sent to the whois and push calls.
	 */
	private static final String PLAYER = "6f1c2a90-3b7d-4e25-9c41-0a8d5e7f1b01";

	private static Process standIn;
	private static int port;

	@BeforeAll
	static void startStandIn() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		standIn = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
				LoggedInSession.STUBS + "NasServerStandIn.java", "--port", String.valueOf(port)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Up to 300 tries at 100 ms each, about 30 seconds; if the port never opens, the loop just
		// ends and the tests fail on their first call.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		// Sets the address and credentials that every wrapper call below uses.
		WsController.setData("127.0.0.1", String.valueOf(port), "admin", "secret");
	}

	@AfterAll
	static void stopStandIn() {
		standIn.destroy();
	}

	@Test
	void serverGivesItsConfiguration() throws Exception {
		assertTrue(RestWsControllerServer.getXmlNasConfiguration().contains("address=\"//127.0.0.1:3306/nas\""));
	}

	@Test
	void serverWithoutLicenceGivesAnUnloadedLicenceAndRejectsOthers() throws Exception {
		assertEquals(1, RestWsControllerServer.loadLicence().getEndDate());
		assertFalse(RestWsControllerServer.validLicence(new byte[32]));
	}

	@Test
	void clientGivesThePlayers() throws Exception {
		assertEquals(Files.readString(Path.of(LoggedInSession.STUBS + "players.xml")), RestWsControllerClient.getXmlClientStatus());
		assertTrue(RestWsControllerClient.sendWhois(PLAYER));
	}

	@Test
	void clientTokenHeaderAuthenticatesAnotherSession() throws Exception {
		URL url = new URL("http://127.0.0.1:" + port + "/nsas/client");
		// The first stub logs in and gets a token. The second locator is a separate Service
		// without that session, so its stub starts unauthenticated.
		String token = new WSClientServiceLocator().getWSClientPort(url).login("admin", "secret");
		WSClient other = new WSClientServiceLocator().getWSClientPort(url);
		assertFalse(other.isAuthenticated());
		((Stub) other).setHeader("PELSATOR", "token", token);
		assertTrue(other.isAuthenticated());
	}

	@Test
	void viewReloadsAndReportsTheView() {
		assertTrue(RestWsControllerView.reloadView(7));
		assertTrue(RestWsControllerView.getXmlViewStatus().contains("id=\"7\""));
	}

	@Test
	void viewFaultGivesTheFallback() {
		// A fault on an unknown image gives an empty array instead of an exception.
		assertArrayEquals(new byte[0], RestWsControllerView.getImage("images/none.png"));
	}

	@Test
	void viewCallsMadeAtOnceOnANewSessionAllGetTheirList() throws Exception {
		// as the image and sound loaders start together after a login (Ressources.loadRessources)
		for (int session = 0; session < 200; session++) {
			// Each round starts a new session. Both threads are then released together by the
			// latch, so the first two calls of the session race, and both must come back with
			// their list.
			WsController.setData("127.0.0.1", String.valueOf(port), "admin", "secret");
			CountDownLatch start = new CountDownLatch(1);
			ExecutorService loaders = Executors.newFixedThreadPool(2);
			Future<String> images = loaders.submit(() -> {
				start.await();
				return RestWsControllerView.getXmlImageList();
			});
			Future<String> sounds = loaders.submit(() -> {
				start.await();
				return RestWsControllerView.getXmlSoundList();
			});
			start.countDown();
			// shutdown lets the two tasks finish; each get waits for its result.
			loaders.shutdown();
			assertTrue(images.get().contains("placeholder.png") && sounds.get().contains("placeholder.wav"), "session " + session);
		}
	}

	@Test
	void predictifEmptyListsArriveAsEmptyArrays() {
		assertDoesNotThrow(RestWsControllerPredictif::load);
	}

	@Test
	void collectAndNotificationAnswer() {
		assertTrue(RestControllerCollect.getXmlCollectorStatus().startsWith("<collectors>"));
		assertTrue(RestControllerNotification.sendPushToDevice(PLAYER, "hello"));
	}
}
