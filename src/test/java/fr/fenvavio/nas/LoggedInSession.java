package fr.fenvavio.nas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.common.AppInitializerUI;
import fr.fenvavio.nas.common.authentication.Authentication;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.model.ModelServer;
import fr.fenvavio.nas.model.migrate.Server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom2.Element;

/**
 * Test fixture: the stand-in for the program's server (stubs/server) on a free 127.0.0.1 port, and
 * the login of the seeded user through it, with ControllerLogin.login's steps minus its screen. The
 * screens behind the licence check are then built directly, as ControllerAppWindow does.
 */
public final class LoggedInSession {

	public static final String LOGIN = "admin";
	public static final String PASSWORD = "admin";

	/** The stand-in's folder; the tests run in a folder of their own under target. */
	public static final String STUBS = System.getProperty("basedir", ".") + "/stubs/server/";

	private static Process loggedInStandIn;
	private static Server loggedInServer;

	private LoggedInSession() {
	}

	/**
	 * Logs in once for the test JVM, and again on the same stand-in when a test closed the session
	 * (a failed login or a logout clears it); the stand-in stops when the JVM ends.
	 */
	public static synchronized void login() throws Exception {
		if (loggedInStandIn == null) {
			AppInitializerUI.registerIconFonts();
			loggedInStandIn = startStandIn();
			loggedInServer = ModelServer.getServer(AppVariables.getIndexServer());
			Runtime.getRuntime().addShutdownHook(new Thread(loggedInStandIn::destroy));
		} else if (AppVariables.isAuhentified()) {
			return;
		} else {
			// The closed session's logouts run on threads of their own (WsController.clear) and
			// read the service ports when they run: they are let finish, so that none logs out the
			// session opened below.
			Thread.sleep(1000);
		}
		AppVariables.setIndexServer(ModelServer.getArrayServer().indexOf(loggedInServer));
		String md5 = Authentication.hashPassword(PASSWORD);
		Element conf = AppVariables.loadAccess(LOGIN, md5);
		assertTrue(AppVariables.openMysqlConnexion(LOGIN, md5, conf), "no database connection");
		assertTrue(AppVariables.initUser(LOGIN, md5), "the seeded user was refused");
		Ressources.loadLicence();
	}

	/**
	 * Starts the stand-in with the given settings, selects it as the current server and waits for
	 * its port.
	 */
	public static Process startStandIn(String... settings) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"),
				STUBS + "NasServerStandIn.java", "--port", String.valueOf(port)));
		command.addAll(Arrays.asList(settings));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Server server = new Server();
		server.setServerName("stand-in");
		server.setNdsWSDL("127.0.0.1");
		server.setNdsWSDLPort(String.valueOf(port));
		ModelServer.addServer(server);
		AppVariables.setIndexServer(ModelServer.getArrayServer().size() - 1);
		for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return process;
			} catch (IOException notYet) {
				assertTrue(process.isAlive(), "the stand-in stopped");
			}
		}
		process.destroy();
		throw new AssertionError("the stand-in did not open port " + port);
	}
}
