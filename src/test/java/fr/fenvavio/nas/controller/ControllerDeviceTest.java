/*
 * Drives the device screen through Swing against a live database and checks the rows its actions
 * write. The all-tests setup logs in and inserts one player row with INSERT IGNORE. It remembers
 * whether that row was new, so the teardown deletes only a row it created; the teardown also
 * removes the group named GROUP with its relations. Each test builds a fresh ControllerDevice, and
 * the per-test teardown interrupts it and clears the selected device UUID in AppVariables, so one
 * test's selection does not reach the next.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlDevice;
import fr.fenvavio.nas.com.sql.RestSqlDeviceGroup;
import fr.fenvavio.nas.com.ws.RestWsControllerClient;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.authentication.Authentication;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.model.ModelServer;
import fr.fenvavio.nas.model.migrate.Device;

import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The device screen, on a player the stand-in knows (stubs/server/players.xml). */
class ControllerDeviceTest {

	/**
	 * Device UUID of the player row inserted before all tests; the group relation and hidden-flag
	 * checks look it up by this key.
	 */
	private static final String PLAYER = "6f1c2a90-3b7d-4e25-9c41-0a8d5e7f1b01";
	private static final String NAME = "test-player";
	private static final String GROUP = "test-device-group";
	/**
	 * True only if the insert really added a row; a row already present with this UUID is left in
	 * the table after the tests.
	 */
	private static boolean inserted;
	private ControllerDevice screen;

	private static Connection db() throws Exception {
		// Opens a new connection on each call to the database on the loopback address; the port
		// comes from NAS_DB_PORT and falls back to 3306 when that variable is unset.
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + System.getenv().getOrDefault("NAS_DB_PORT", "3306") + "/nas?useSSL=false", "nas", "nas");
	}

	@BeforeAll
	static void player() throws Exception {
		LoggedInSession.login();
		// The program never creates devices: players register themselves in the table.
		try (Connection c = db(); PreparedStatement p = c.prepareStatement("INSERT IGNORE INTO device (device_uuid, device_name, device_token, device_type,"
				+ " device_creation_date, device_connection_date, device_valid) VALUES (?, ?, 'test-token', 'Linux', NOW(), NOW(), 1)")) {
			p.setString(1, PLAYER);
			p.setString(2, NAME);
			// executeUpdate returns 1 for a new row and 0 when INSERT IGNORE skips an existing
			// UUID.
			inserted = p.executeUpdate() == 1;
		}
	}

	@AfterAll
	static void cleanUp() throws Exception {
		try (Connection c = db()) {
			// Relations are deleted first, found through a join on the group name, because once
			// the group row is gone that join can no longer reach them.
			for (String sql : new String[] { "DELETE r FROM device_device_group_relation r JOIN device_group g ON g.device_group_id = r.device_group_id WHERE g.device_group_name = ?",
					"DELETE FROM device_group WHERE device_group_name = ?" }) {
				try (PreparedStatement p = c.prepareStatement(sql)) {
					p.setString(1, GROUP);
					p.executeUpdate();
				}
			}
			if (inserted) {
				try (PreparedStatement p = c.prepareStatement("DELETE FROM device WHERE device_uuid = ?")) {
					p.setString(1, PLAYER);
					p.executeUpdate();
				}
			}
		}
	}

	@AfterEach
	void stop() {
		screen.interrupt();
		AppVariables.setDeviceUUIDSelected(null);
	}

	@Test
	void aGroupAddedFromTheScreenHoldsTheChosenDevice() {
		screen = new ControllerDevice();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "AddGroup", null).doClick();
		screen.m_JTextFieldGroupName.setText(GROUP);
		// The list holds display names, so the player's name is fetched from the screen's device
		// map by UUID and then located in the name list.
		screen.m_jListDevice.setSelectedIndex(screen.m_arrayListDevice.indexOf(screen.m_HashMapDevice.get(PLAYER).getDeviceName()));
		// A MOUSE_CLICKED event at (5,5) with click count 2 and button 1, the double-click the
		// screen listens for on this list.
		screen.m_jListDevice.dispatchEvent(new MouseEvent(screen.m_jListDevice, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		SwingSteps.button(screen, "SaveGroup", null).doClick();

		// The screen keeps groups as id to name, so the new group's id is found by its name;
		// orElseThrow fails the test if the save added no such group.
		String id = screen.m_HashMapGroup.entrySet().stream().filter(e -> GROUP.equals(e.getValue())).findFirst().orElseThrow().getKey();
		assertEquals(GROUP, RestSqlDeviceGroup.getDeviceGroup(AppVariables.getCurrentGroup()).get(id));
		// The relation map must list exactly the one chosen player for the new group id.
		assertEquals(java.util.List.of(PLAYER), RestSqlDeviceGroup.getDeviceGroupRelation().get(id));
	}

	@Test
	void whoisOnTheSelectedPlayerReachesTheServer() throws Exception {
		int port;
		// Port 0 lets the system pick a free loopback port; the socket is closed again before the
		// server process binds that port.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		Path log = Files.createTempFile("test-standin", ".log");
		// Runs the server from the stubs directory as a single-file Java program with this JVM's
		// own java command. Its output goes to a temp log that the test reads both for readiness
		// and for the call it received.
		Process standIn = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), LoggedInSession.STUBS + "NasServerStandIn.java", "--port", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(log.toFile()).start();
		String md5 = Authentication.hashPassword(LoggedInSession.PASSWORD);
		try {
			// Polls the log every 200 ms for up to 30 seconds until it reports listening; past
			// that the test goes on and the final assert fails if nothing arrived.
			for (long end = System.currentTimeMillis() + 30_000; !Files.readString(log).contains("listening") && System.currentTimeMillis() < end;) {
				Thread.sleep(200);
			}
			RestWsControllerClient.loadWSClient(new URL("http://127.0.0.1:" + port + "/nsas/client"), LoggedInSession.LOGIN, md5);
			AppVariables.setDeviceUUIDSelected(PLAYER);
			screen = new ControllerDevice();
			SwingSteps.show(screen);
			// The answer is queued before the click, since the WHOIS button brings up a
			// confirmation dialog.
			SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
			screen.jBWhoIS.doClick();
			// The whole log is the failure message, so a miss shows what the server did receive.
			assertTrue(Files.readString(log).contains("sendWhois [" + PLAYER + "]"), Files.readString(log));
		} finally {
			// Points the web-service client back at the selected server's WSDL port, so later
			// tests talk to the usual server again.
			RestWsControllerClient.loadWSClient(new URL("http://127.0.0.1:" + ModelServer.getServer(AppVariables.getIndexServer()).getNdsWSDLPort() + "/nsas/client"),
					LoggedInSession.LOGIN, md5);
			standIn.destroy();
			Files.delete(log);
		}
	}

	@Test
	void theSelectedMacOffersItsUpdate() throws Exception {
		AppVariables.setDeviceUUIDSelected(PLAYER);
		screen = new ControllerDevice();
		SwingSteps.show(screen);
		// isShowing is read on the event thread, so it runs after any work the screen queued there
		// while being shown.
		SwingUtilities.invokeAndWait(() -> assertTrue(screen.m_jComboUpdateList.isShowing()));
	}

	@Test
	void hidingAPlayerStoresItAndOffersToShowItAgain() {
		// The hide button is exercised as a super user; the flag is reset in finally because the
		// current user object is shared by every test.
		AppVariables.getCurrentUser().setIsSuperUser(true);
		try {
			AppVariables.setDeviceUUIDSelected(PLAYER);
			screen = new ControllerDevice();
			SwingSteps.show(screen);
			boolean hidden = screen.m_HashMapDevice.get(PLAYER).isDeviceHidden();
			screen.m_jBVisibilityDevice.doClick();
			Map<String, Device> stored = RestSqlDevice.getDeviceGroupAllInfoHashMap(AppVariables.getCurrentUser());
			assertEquals(!hidden, stored.get(PLAYER).isDeviceHidden());
			// After one click the stored flag is flipped, and the button offers the opposite
			// action: a device hidden before is now visible, so the text must be HIDE_DEVICE.
			assertEquals(AppDictionnary.getString(hidden ? "HIDE_DEVICE" : "VISIBLE_DEVICE"), screen.m_jBVisibilityDevice.getText());
			screen.m_jBVisibilityDevice.doClick();
			// A second click must bring the stored flag back to its starting value.
			assertEquals(hidden, RestSqlDevice.getDeviceGroupAllInfoHashMap(AppVariables.getCurrentUser()).get(PLAYER).isDeviceHidden());
		} finally {
			AppVariables.getCurrentUser().setIsSuperUser(false);
		}
	}
}
