package fr.fenvavio.nas.common.data;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.common.AppInitializerUI;
import fr.fenvavio.nas.model.ModelServer;
import fr.fenvavio.nas.model.migrate.Server;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The login sequence of ControllerLogin (loadAccess, then openMysqlConnexion) against the stand-in
 * for the program's server (stubs/server) and the local MariaDB (scripts/mariadb.sh).
 */
class AppVariablesLoginTest {

	/** The stand-in accepts any sign-in: the user is checked later, against the database. */
	private static final String LOGIN = "admin";
	private static final String PASSWORD = "21232f297a57a5a743894a0e4a801fc3";

	@BeforeAll
	static void registerIconFonts() {
		// as at the program's start: the icons of GlobalVarApp need the icon fonts
		AppInitializerUI.registerIconFonts();
	}

	@AfterAll
	static void closeDatabase() {
		AppVariables.clearApplication();
	}

	@Test
	void loginConnectsToTheDatabaseTheServerHandsOut() throws Exception {
		Process standIn = startStandIn();
		try {
			assertTrue(AppVariables.openMysqlConnexion(LOGIN, PASSWORD, AppVariables.loadAccess(LOGIN, PASSWORD)));
		} finally {
			standIn.destroy();
		}
	}

	@Test
	void aDatabasePasswordMariaDbRefusesGivesNoConnection() throws Exception {
		Process standIn = startStandIn("--db-password", "not-the-password");
		try {
			assertFalse(AppVariables.openMysqlConnexion(LOGIN, PASSWORD, AppVariables.loadAccess(LOGIN, PASSWORD)));
		} finally {
			standIn.destroy();
		}
	}

	/** Selects a server on a free port, starts the stand-in there and waits for it. */
	private static Process startStandIn(String... settings) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		Server server = new Server();
		server.setServerName("stand-in");
		server.setNdsWSDL("127.0.0.1");
		server.setNdsWSDLPort(String.valueOf(port));
		ModelServer.addServer(server);
		AppVariables.setIndexServer(ModelServer.getArrayServer().size() - 1);
		List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"),
				"stubs/server/NasServerStandIn.java", "--port", String.valueOf(port)));
		command.addAll(Arrays.asList(settings));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && process.isAlive(); Thread.sleep(200)) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return process;
			} catch (java.io.IOException notYet) {
				// still starting
			}
		}
		process.destroy();
		throw new AssertionError("the stand-in did not open port " + port);
	}
}
