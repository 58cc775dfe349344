/*
 * Drives the user group screen: adding and deleting an admin group, ticking one access right and
 * checking that a user of that group gets only it, and saving a device relation after choosing to
 * stay in the editor. Setup logs in and registers a dispatch listener that does nothing. The
 * screen finishes add, edit and save work on other threads, so the tests wait through await, which
 * polls a condition every 100 ms and fails after 15 seconds.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlDevice;
import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlTopology;
import fr.fenvavio.nas.com.sql.RestSqlUser;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.authentication.Authentication;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.model.migrate.Device;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.TopologyModel;
import fr.pelsator.model.nas.UserModel;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControllerUserGroupTest {

	/**
	 * Group name used by the add and delete test; stored looks the group up by it.
	 */
	private static final String NAME = "test-user-group";

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
		// The progress display of the main window, which these steps report to, is not shown here.
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
	}

	private static GroupModel stored() {
		// Reads all groups from the database and returns the first with NAME, or null when there
		// is none.
		return RestSqlGroup.getGroup().stream().filter(g -> NAME.equals(g.getGroupName())).findFirst().orElse(null);
	}

	/** Add, edit and save run on the screen's own executor threads. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15_000; !done.getAsBoolean(); Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
		}
	}

	@Test
	void anAdminGroupIsAddedThenDeleted() throws Exception {
		ControllerUserGroup screen = new ControllerUserGroup();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "AddGroup", null).doClick();
		// Waits until the editor's name field and save button exist, as they appear only after the
		// add click has been handled.
		await(() -> screen.m_JTextFieldGroupName != null && SwingSteps.button(screen, "SaveGroup", null) != null);
		SwingSteps.type(screen.m_JTextFieldGroupName, NAME);
		screen.m_jCheckBoxIsAdmin.doClick();
		SwingSteps.button(screen, "SaveGroup", null).doClick();
		await(() -> stored() != null);
		assertTrue(stored().IsAdmin());

		SwingSteps.button(screen, "ExitGroup", null).doClick();
		// Row actions are found by the group's position in the screen's list, passed as text to
		// the button lookup.
		int row = screen.m_arrayGroup.indexOf(screen.m_arrayGroup.stream().filter(g -> NAME.equals(g.getGroupName())).findFirst().get());
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.button(screen, "DeleteGroup", String.valueOf(row)).doClick();
		assertNull(stored());
	}

	/** The seeded topology rows give each group its rights: a user of the group gets only the ticked ones. */
	@Test
	void aRightTickedOnTheScreenIsTheOnlyOneItsUsersAreAllowed() throws Exception {
		String name = "test-rights-group";
		Supplier<GroupModel> group = () -> RestSqlGroup.getGroup().stream().filter(g -> name.equals(g.getGroupName())).findFirst().orElse(null);
		// A group model with the admin flag set is used to read the topology rows, among them
		// locate on ControllerDevice, whose id names its checkbox.
		GroupModel all = new GroupModel();
		all.setIsAdmin(true);
		TopologyModel locate = RestSqlTopology.getTopology(all).values().stream()
				.filter(t -> "ControllerDevice".equals(t.getController()) && "locate".equals(t.getAction())).findFirst().get();
		ControllerUserGroup screen = new ControllerUserGroup();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "AddGroup", null).doClick();
		await(() -> screen.m_JTextFieldGroupName != null && SwingSteps.button(screen, "SaveGroup", null) != null);
		SwingSteps.type(screen.m_JTextFieldGroupName, name);
		// Only the locate right is ticked before saving.
		SwingSteps.button(screen, "ChangeCheckBoxAcl", locate.getId()).doClick();
		SwingSteps.button(screen, "SaveGroup", null).doClick();
		// Waits for both the group row and at least one stored right for it.
		await(() -> group.get() != null && !RestSqlTopology.getTopology(group.get()).isEmpty());

		UserModel user = new UserModel();
		user.setLogin(name);
		// Login and password are both the group name, matching the initUser call below.
		user.setPassword(name);
		user.setGroupId(group.get().getGroupId());
		RestSqlUser.insertUser(user);
		try {
			assertTrue(AppVariables.initUser(name, name));
			assertTrue(AppVariables.isAllow("ControllerDevice", "locate"));
			// restart was not ticked, so a user of this group must be refused it.
			assertFalse(AppVariables.isAllow("ControllerDevice", "restart"));
		} finally {
			// Removes the user, then the group's relations, then the group, and restores the
			// session user with the hashed password.
			RestSqlUser.deleteUser(RestSqlUser.getUser(user));
			RestSqlGroup.deleteGroupeRelations(group.get().getGroupId());
			RestSqlGroup.deleteGroup(group.get().getGroupId());
			AppVariables.initUser(LoggedInSession.LOGIN, Authentication.hashPassword(LoggedInSession.PASSWORD));
		}
	}

	/** "Leave without saving?" answered NO keeps the editor and its relation edits for the next save. */
	@Test
	void aDeviceAddedBeforeStayingInTheEditorIsSaved() throws Exception {
		String name = "test-stay-group";
		GroupModel group = new GroupModel();
		group.setGroupName(name);
		// insertGroup returns the new group's id, kept on the model for the lookups and the
		// cleanup.
		group.setGroupId(RestSqlGroup.insertGroup(group));
		ControllerUserGroup screen = new ControllerUserGroup();
		SwingSteps.show(screen);
		int row = screen.m_arrayGroup.indexOf(screen.m_arrayGroup.stream().filter(g -> group.getGroupId().equals(g.getGroupId())).findFirst().get());
		SwingSteps.button(screen, "EditGroup", String.valueOf(row)).doClick();
		await(() -> SwingSteps.button(screen, "SaveGroup", null) != null);
		// Selects the device by its display name; false skips scrolling to it.
		screen.m_jListDevice.setSelectedValue("Mac mini", false);
		screen.m_jListDevice.dispatchEvent(new MouseEvent(screen.m_jListDevice, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
		// Queued for the leave prompt that the exit click is expected to raise.
		SwingSteps.answerNextDialog(JOptionPane.NO_OPTION);
		SwingSteps.button(screen, "ExitGroup", null).doClick();
		SwingSteps.button(screen, "SaveGroup", null).doClick();
		try {
			// the save clears the change flags once it has written the relations
			await(() -> !screen.isM_bIsChange());
			// Exactly the one device chosen in the editor must be related to the group.
			assertEquals(List.of("Mac mini"), RestSqlDevice.getDeviceList(group).stream().map(Device::getDeviceName).toList());
		} finally {
			RestSqlGroup.deleteGroupeRelations(group.getGroupId());
			RestSqlGroup.deleteGroup(group.getGroupId());
		}
	}
}
