/*
 * Drives the user administration screen: adding, editing and deleting a user, saving a pending add
 * when another screen opens, refusing a mismatched confirmation, a second edit click while the
 * pane is open, and the thread on which filtering repaints. Tests find users in the database by
 * login through stored. They find buttons through SwingSteps by action name and, for row actions,
 * by the user id as text.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlUser;
import fr.fenvavio.nas.common.authentication.Authentication;
import fr.pelsator.model.nas.UserModel;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntFunction;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControllerUserTest {

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
	}

	private static UserModel stored(String login) {
		// Reads every user and returns the first with this login, or null when there is none.
		return RestSqlUser.getUsers().stream().filter(u -> login.equals(u.getLogin())).findFirst().orElse(null);
	}

	/**
	 * Opens the add pane, fills the name and login fields, sets both password fields directly and
	 * picks the group at combo index 1.
	 */
	private static void fillAddPane(ControllerUser screen, String login, String password, String confirmation) {
		SwingSteps.button(screen, "AddUserAction", null).doClick();
		SwingSteps.type(screen.m_jTextFieldFirstName, "Pat");
		SwingSteps.type(screen.m_jTextFieldLastName, "Trois");
		SwingSteps.type(screen.m_jTextFieldLogin, login);
		screen.m_jTextFieldPassword.setText(password);
		screen.m_jTextFieldPasswordValidate.setText(confirmation);
		screen.m_jComboGroupe.setSelectedIndex(1);
	}

	@Test
	void aUserIsAddedWithTheHashedPasswordEditedThenDeleted() {
		ControllerUser screen = new ControllerUser();
		SwingSteps.show(screen);
		fillAddPane(screen, "test-user", "secret", "secret");
		SwingSteps.button(screen, "AddUser", null).doClick();

		UserModel added = stored("test-user");
		// The stored password must equal hashPassword of what was typed, not the plain text.
		assertEquals(Authentication.hashPassword("secret"), added.getPassword());
		// A successful add closes the pane and the new user joins the screen's list.
		assertFalse(screen.internalFrameIsOpen());
		assertTrue(screen.m_arrayAllUsers.stream().anyMatch(u -> u.getUserId() == added.getUserId()));

		SwingSteps.button(screen, "EditAdminAction", String.valueOf(added.getUserId())).doClick();
		SwingSteps.type(screen.m_jTextFieldFirstName, "Patrice");
		SwingSteps.button(screen, "EditAdmin", null).doClick();
		assertEquals("Patrice", stored("test-user").getFirstName());
		// Saving an edit without a new password keeps the stored hash unchanged.
		assertEquals(added.getPassword(), stored("test-user").getPassword());

		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.button(screen, "DeleteUser", String.valueOf(added.getUserId())).doClick();
		assertNull(stored("test-user"));
	}

	@Test
	void aPendingUserIsSavedWhenAnotherScreenIsOpened() throws Exception {
		ControllerUser screen = SwingSteps.open("ControllerUser", ControllerUser.class);
		fillAddPane(screen, "test-on-switch", "secret", "secret");
		// Answers the save prompt that opening another screen raises while the add pane is filled
		// in.
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.open("ControllerLogs", ControllerLogs.class);

		UserModel saved = stored("test-on-switch");
		assertNotNull(saved);
		RestSqlUser.deleteUser(saved);
	}

	@Test
	void aConfirmationThatDiffersIsRefused() {
		ControllerUser screen = new ControllerUser();
		SwingSteps.show(screen);
		fillAddPane(screen, "test-mismatch", "secret", "other");
		SwingSteps.button(screen, "AddUser", null).doClick();
		assertNull(stored("test-mismatch"));
		// A refused add keeps the pane open and stores nothing.
		assertTrue(screen.internalFrameIsOpen());
	}

	@Test
	void aSecondEditClickWhileThePaneIsOpenLeavesThatUserAlone() {
		for (String login : new String[] {"test-edit-a", "test-edit-b"}) {
			UserModel user = new UserModel();
			// The first names become "a" and "b", the last letter of each login.
			user.setFirstName(login.substring(login.length() - 1));
			user.setLastName("Test");
			user.setLogin(login);
			user.setGroupId("1");
			RestSqlUser.insertUser(user);
		}
		UserModel a = stored("test-edit-a");
		UserModel b = stored("test-edit-b");
		ControllerUser screen = new ControllerUser();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "EditAdminAction", String.valueOf(a.getUserId())).doClick();
		// The second edit click comes while the pane for user a is still open.
		SwingSteps.button(screen, "EditAdminAction", String.valueOf(b.getUserId())).doClick();
		SwingSteps.type(screen.m_jTextFieldFirstName, "Ann");
		SwingSteps.button(screen, "EditAdmin", null).doClick();

		IntFunction<UserModel> byId = id -> RestSqlUser.getUsers().stream().filter(u -> u.getUserId() == id).findFirst().get();
		UserModel storedA = byId.apply(a.getUserId());
		UserModel storedB = byId.apply(b.getUserId());
		// Both users are deleted before the asserts, so a failure leaves no rows behind.
		RestSqlUser.deleteUser(a);
		RestSqlUser.deleteUser(b);
		// User b must keep its login and first name, and the edit must land on user a.
		assertEquals("test-edit-b:b", storedB.getLogin() + ":" + storedB.getFirstName());
		assertEquals("Ann", storedA.getFirstName());
	}

	@Test
	void typingInAFilterRebuildsTheListOnTheEventThread() throws Exception {
		ControllerUser screen = new ControllerUser();
		SwingSteps.show(screen);
		// notes the screen's components that are repainted or laid out off the event thread
		List<String> offEventThread = new CopyOnWriteArrayList<>();
		// Kept so the usual repaint manager is put back in finally.
		RepaintManager original = RepaintManager.currentManager(screen);
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				note(c);
				super.addDirtyRegion(c, x, y, w, h);
			}

			@Override
			public void addInvalidComponent(JComponent c) {
				note(c);
				super.addInvalidComponent(c);
			}

			private void note(Component c) {
				// Only components inside this screen that are touched off the event thread are
				// noted.
				if (!SwingUtilities.isEventDispatchThread() && SwingUtilities.isDescendingFrom(c, screen)) {
					offEventThread.add(Thread.currentThread().getName() + ": " + c.getClass().getSimpleName());
				}
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> SwingSteps.type((JTextField) screen.jTextFieldSearch.get(0), "test"));
			// past the filter's 100 ms pause, then the rebuild it hands to the event thread
			Thread.sleep(1000);
			// An empty task on the event thread runs after any rebuild queued before it.
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			RepaintManager.setCurrentManager(original);
		}
		// The failure message lists the thread and component class of each off-thread call.
		assertTrue(offEventThread.isEmpty(), offEventThread.toString());
	}
}
