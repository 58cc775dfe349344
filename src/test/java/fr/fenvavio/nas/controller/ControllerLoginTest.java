/*
 * Exercises the login screen: the full step sequence, a wrong password, an unreachable server,
 * editing the server list, and the language button. Before each test it logs in, registers a proxy
 * that records every AppDispatch call in dispatched, makes sure a frame exists, and shows a new
 * ControllerLogin; after each test it logs in again so later tests keep a session. The tests read
 * the step statuses in circleTable as 1 passed, 2 failed and 0 not reached, and sError as the
 * failing step's text.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.model.ModelServer;
import fr.fenvavio.nas.model.migrate.Server;

import java.awt.Frame;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The login screen: its six steps against the stand-in, its error paths and its server list. */
class ControllerLoginTest {

	/** What the screen asks of the main window (AppDispatch), by method name. */
	static final List<String> dispatched = new CopyOnWriteArrayList<>();

	private ControllerLogin screen;

	/** Records the main window's part; the login screen needs a frame before it is built. */
	static void recordDispatch() {
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> {
					// Arguments are appended as a list, so a call with arguments is stored as its
					// name followed by them; a check on a bare name such as loadApp matches only a
					// call made with no arguments.
					dispatched.add(method.getName() + (args == null ? "" : List.of(args)));
					return null;
				}));
		// Cleared after the listener is added, so the list holds only calls made during this test.
		dispatched.clear();
	}

	@BeforeEach
	void openScreen() throws Exception {
		LoggedInSession.login();
		recordDispatch();
		// A JFrame is created only when no frame exists yet; the screen needs one before it is
		// built.
		if (Frame.getFrames().length == 0) {
			new JFrame();
		}
		screen = new ControllerLogin();
		SwingSteps.show(screen);
	}

	@AfterEach
	void loginAgain() throws Exception {
		LoggedInSession.login();
	}

	private void logIn(String login, String password, int step, int status) throws InterruptedException {
		SwingSteps.type(screen.jTextFieldLogin, login);
		// The title flag is turned off on both fields after the values are filled in.
		screen.jTextFieldLogin.setTitle(false);
		screen.jTextFieldPassword.setText(password);
		screen.jTextFieldPassword.setTitle(false);
		screen.jButtonValide.doClick();
		// a failed step is reported, then its error text is kept for the red circle
		for (long end = System.currentTimeMillis() + 30_000; screen.circleTable.get(step).getStatus() != status
				|| (status == 2 && screen.sError.isEmpty()); Thread.sleep(100)) {
			// Fails after 30 seconds, naming the step, the wanted status and the current error
			// text.
			assertTrue(System.currentTimeMillis() < end, "step " + step + " never reached status " + status + ": " + screen.sError);
		}
	}

	@Test
	void theSeededUserGoesThroughTheSixStepsToTheApplication() throws Exception {
		// no licence on the stand-in: the expired-licence warning comes up and is closed
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		// Index 5 is the last of the six steps; status 1 there means the whole sequence passed.
		logIn(LoggedInSession.LOGIN, LoggedInSession.PASSWORD, 5, 1);
		assertTrue(AppVariables.isAuhentified());
		assertFalse(AppVariables.isValidLicence());
		// Waits up to 5 seconds for loadApp, which may be dispatched after the last step is
		// marked.
		for (long end = System.currentTimeMillis() + 5_000; !dispatched.contains("loadApp") && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertTrue(dispatched.containsAll(List.of("loadMenu", "loadApp")), dispatched.toString());
	}

	@Test
	void aWrongPasswordIsRefusedAtTheUserStep() throws Exception {
		logIn(LoggedInSession.LOGIN, "not-the-password", 3, 2);
		// Steps 0 to 2 must have passed before step 3 refused the password.
		for (int step = 0; step < 3; step++) {
			assertEquals(1, screen.circleTable.get(step).getStatus());
		}
		assertEquals(AppDictionnary.getString("MSG_LOGIN_ERROR"), screen.sError);
		assertFalse(AppVariables.isAuhentified());
	}

	@Test
	void anUnreachableServerStopsAtTheFirstStep() throws Exception {
		Server selected = ModelServer.getServer(AppVariables.getIndexServer());
		Server down = new Server();
		down.setServerName("test-unreachable");
		down.setNdsWSDL("127.0.0.1");
		// Takes a free loopback port and closes the socket, so nothing listens there when the
		// screen connects.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			down.setNdsWSDLPort(String.valueOf(socket.getLocalPort()));
		}
		ModelServer.addServer(down);
		// The added server is last in the list, so its index is the size minus one.
		AppVariables.setIndexServer(ModelServer.getArrayServer().size() - 1);
		try {
			logIn(LoggedInSession.LOGIN, LoggedInSession.PASSWORD, 0, 2);
			// Step 1 stays at 0: the sequence stops at the failed first step.
			assertEquals(0, screen.circleTable.get(1).getStatus());
			assertFalse(AppVariables.isAuhentified());
		} finally {
			ModelServer.removedServer(down);
			// The index is recomputed from the saved server object, since the list changed.
			AppVariables.setIndexServer(ModelServer.getArrayServer().indexOf(selected));
		}
	}

	@Test
	void aServerIsAddedEditedAndRemovedFromTheList() {
		Server selected = ModelServer.getServer(AppVariables.getIndexServer());
		try {
			// The list size before adding is the index the new server is expected to get.
			addEditAndRemove(ModelServer.getArrayServer().size());
		} finally {
			// Removes every server still named test-server in case an assert stopped the test
			// before its own removal.
			ModelServer.getArrayServer().stream().filter(s -> "test-server".equals(s.getServerName())).forEach(ModelServer::removedServer);
			AppVariables.setIndexServer(ModelServer.getArrayServer().indexOf(selected));
		}
	}

	private void addEditAndRemove(int count) {
		screen.jButtonAdd.doClick();
		SwingSteps.type(screen.formattedTextServerName, "test-server");
		SwingSteps.type(screen.formattedTextServerWsdlUrl, "127.0.0.1");
		SwingSteps.type(screen.formattedTextServerWsdlPort, "1");
		screen.formattedTextServerName.setTitle(false);
		screen.formattedTextServerWsdlUrl.setTitle(false);
		screen.formattedTextServerWsdlPort.setTitle(false);
		SwingSteps.button(screen, "Validate", null).doClick();
		// Validating adds the server and makes it the selected one.
		assertEquals(count, AppVariables.getIndexServer());
		assertEquals("test-server", AppVariables.getServerName());

		screen.jButtonEdit.doClick();
		assertEquals("1", screen.formattedTextServerWsdlPort.getText());
		SwingSteps.type(screen.formattedTextServerWsdlPort, "2");
		SwingSteps.button(screen, "Validate", null).doClick();
		// Editing the port from 1 to 2 changes the stored entry at that same index.
		assertEquals("2", ModelServer.getServer(count).getNdsWSDLPort());

		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		screen.jButtonRemove.doClick();
		// After removal the list is back to its size before the add.
		assertEquals(count, ModelServer.getArrayServer().size());
		assertTrue(dispatched.contains("changeProccess"), dispatched.toString());
	}

	@Test
	void theLanguageButtonCyclesThroughTheThreeLanguages() {
		String first = AppDictionnary.getLanguage();
		StringBuilder seen = new StringBuilder(first);
		for (int click = 0; click < 3; click++) {
			screen.jButtonLangue.doClick();
			seen.append(' ').append(AppDictionnary.getLanguage());
		}
		assertEquals(first, AppDictionnary.getLanguage());
		// Three clicks return to the starting language through the cycle en, lv, fr; the pattern
		// accepts each of the three possible starting points.
		assertTrue(seen.toString().matches("(en lv fr en|lv fr en lv|fr en lv fr)"), seen.toString());
	}
}
