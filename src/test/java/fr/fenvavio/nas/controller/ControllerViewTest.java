/*
 * Tests the view list screen against the live backend after a real login. It covers adding,
 * renaming, deleting, grouping, reloading, copying and pasting views through the screen's buttons,
 * then checks both the backend and the screen's maps. Each test has a 60 second limit in a
 * separate thread, starts with no view selected and the all-views filter, and names its views
 * uniquely per test instance. Typing is simulated by setting text and calling the key listeners.
 * Confirm dialogs are answered by a background task that finds the showing option pane and sets
 * its value.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.sql.RestSqlViewGroup;
import fr.fenvavio.nas.com.sql.RestSqlVirtualHost;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.clone.BufferCloneView;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.VirtualHostModel;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The view screen, built as ControllerAppWindow does after a real login. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ControllerViewTest {

	/** JSOptionDialog hangs its dialogs on the first frame. */
	private static final Frame FRAME = Frame.getFrames().length == 0 ? new JFrame() : Frame.getFrames()[0];

	/**
	 * JUnit makes a new instance for each test by default, so every test gets its own
	 * nanoTime-based name.
	 */
	private final String name = "test-view-" + System.nanoTime();

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
		// FRAME is set when the class initialises; this only checks it is there before any test
		// runs.
		assertNotNull(FRAME);
		// No application window here: its progress display is left out.
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
	}

	@BeforeEach
	void noSelection() {
		// Clears any selection left by earlier tests, which select views through AppVariables.
		AppVariables.setViewSelected(null, null);
		AppVariables.setGroupeViewSelected(AppDictionnary.getString("VIEW_FILTER_ALL"));
	}

	@Test
	void viewIsAddedRenamedWithItsVirtualHostAndDeleted() throws Exception {
		ControllerView screen = new ControllerView();
		screen.m_jButtonAddView.doClick();
		type(screen.m_formattedTextFieldName, name);
		// Size entry 3, which the assertions below expect to be stored as 1024 by 748.
		screen.m_comboSelectingSize.setSelectedIndex(3);
		screen.m_jBSave.doClick();

		// Saving selects the new view, so its id is read back from AppVariables.
		String id = AppVariables.getViewIdSelected();
		ViewModel stored = RestSqlView.getViewHashMap().get(id);
		assertEquals(name, stored.getViewName());
		assertEquals(1024, stored.getViewWidth());
		assertEquals(748, stored.getViewHeight());
		// The screen's list entry for that id is a label showing the name.
		assertEquals(name, ((JLabel) screen.m_jPanelListViewName.get(id)).getText());

		VirtualHostModel host = new VirtualHostModel();
		host.setVirtualHostName(name);
		host.setVirtualHostViewId(id);
		// Links a virtual host to the view so the rename below can be checked to reach it.
		RestSqlVirtualHost.insertVirtualHostView(host);
		type(screen.m_formattedTextFieldName, name + "-2");
		screen.m_jBSave.doClick();
		assertEquals(name + "-2", RestSqlView.getView(stored).getViewName());
		VirtualHostModel renamed = RestSqlVirtualHost.getViewVirtualHost(stored);
		// Renaming the view must rename its host as well.
		assertEquals(name + "-2", renamed.getVirtualHostName());
		RestSqlVirtualHost.deleteVirtualHost(renamed.getVirtualHostId(), false);

		// Arranged before the erase click; the future is not awaited here.
		answerLater(JOptionPane.YES_OPTION);
		screen.m_jBEraseView.doClick();
		assertFalse(RestSqlView.getViewHashMap().containsKey(id));
		assertFalse(screen.m_jPanelListView.containsKey(id));
	}

	@Test
	void aViewWhoseNameWasErasedIsNotStored() throws Exception {
		ControllerView screen = new ControllerView();
		int views = RestSqlView.getViewHashMap().size();
		screen.m_jButtonAddView.doClick();
		type(screen.m_formattedTextFieldName, name);
		// The name is erased again before Save, so Save must ask for one.
		type(screen.m_formattedTextFieldName, "");
		screen.m_comboSelectingSize.setSelectedIndex(3);
		CompletableFuture<Void> nameAsked = answerLater(JOptionPane.OK_OPTION);
		screen.m_jBSave.doClick();
		// Waits for the answering task; a dialog that never appears fails the test through the
		// AssertionError raised in that task.
		nameAsked.get();
		assertEquals(views, RestSqlView.getViewHashMap().size());
	}

	@Test
	void groupGetsItsViewsAndDeletingItLeavesThemWithoutGroup() throws Exception {
		String viewId = newView();
		ControllerView screen = new ControllerView();
		((JButton) screen.jPanelButtonLEFT1.getComponent(0)).doClick();
		// The group name is set, the test view is picked in the list by its name, and a double
		// click on the list is dispatched before SaveGroup runs directly with no event.
		screen.m_JTextFieldGroupName.setText(name);
		screen.m_jListView.setSelectedIndex(screen.m_arrayListView.indexOf(name));
		screen.m_jListView.dispatchEvent(new MouseEvent(screen.m_jListView, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		screen.new SaveGroup().actionPerformed(null);

		String groupId = null;
		// Finds the new group's id by its name among the current user's groups.
		for (var group : RestSqlViewGroup.getViewGroup(AppVariables.getCurrentUser()).entrySet()) {
			if (name.equals(group.getValue())) {
				groupId = group.getKey();
			}
		}
		assertNotNull(groupId);
		// The group must hold exactly the test view.
		assertEquals(java.util.List.of(viewId), RestSqlViewGroup.getViewGroupRelation().get(groupId));

		// A single click on the group's panel selects it before the erase.
		screen.m_HashMapViewGroupPanel.get(groupId).dispatchEvent(
				new MouseEvent(screen.m_HashMapViewGroupPanel.get(groupId), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		answerLater(JOptionPane.YES_OPTION);
		screen.m_jBEraseGroup.doClick();
		assertFalse(RestSqlViewGroup.getViewGroupRelation().containsKey(groupId));
		// The screen must then list the view under the no-group entry.
		assertTrue(screen.m_HashMapViewGroupRelation.get(AppDictionnary.getString("VIEW_FILTER_NO_GROUP")).contains(viewId));
		RestSqlView.deleteView(RestSqlView.getViewHashMap().get(viewId));
	}

	@Test
	void reloadedViewShowsAsActive() throws Exception {
		String viewId = newView();
		AppVariables.setViewSelected(viewId, name);
		ControllerView screen = new ControllerView();
		// The view is not active yet when the screen is first built.
		assertFalse(screen.m_arrayViewActive.containsKey(viewId));
		// Reload raises two dialogs in turn: YES answers the first, and the search for the second,
		// answered OK, starts only after that.
		CompletableFuture<Void> answers = answerLater(JOptionPane.YES_OPTION)
				.thenCompose(x -> answerLater(JOptionPane.OK_OPTION));
		screen.m_jBReloadView.doClick();
		answers.get();
		// A fresh screen reads the active views again.
		assertTrue(new ControllerView().m_arrayViewActive.containsKey(viewId));
		RestSqlView.deleteView(RestSqlView.getViewHashMap().get(viewId));
	}

	@Test
	void copiedViewIsPastedAsANewView() throws Exception {
		String viewId = newView();
		AppVariables.setViewSelected(viewId, name);
		new ControllerView().m_jBCopyView.doClick();
		// Polls for up to 10 seconds until the copy buffer holds the view's id.
		for (long end = System.currentTimeMillis() + 10_000; !viewId.equals(BufferCloneView.getViewIdSource())
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		new ControllerView().m_jBPastView.doClick();
		// The paste counts as done once the buffer's source id is empty again.
		for (long end = System.currentTimeMillis() + 10_000; !BufferCloneView.getViewIdSource().isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		// The pasted copy becomes the selected view, with its own id but the same name and width.
		String copyId = AppVariables.getViewIdSelected();
		assertNotEquals(viewId, copyId);
		ViewModel copy = RestSqlView.getViewHashMap().get(copyId);
		assertEquals(name, copy.getViewName());
		assertEquals(1920, copy.getViewWidth());
		RestSqlView.deleteView(copy);
		RestSqlView.deleteView(RestSqlView.getViewHashMap().get(viewId));
	}

	@Test
	void aNewViewSavedUnderNoGroupGetsNoGroupRelation() throws Exception {
		ControllerView screen = new ControllerView();
		String noGroup = AppDictionnary.getString("VIEW_FILTER_NO_GROUP");
		JComponent noGroupPanel = screen.m_HashMapViewGroupPanel.get(noGroup);
		// Clicking the no-group panel makes it the selected group filter.
		noGroupPanel.dispatchEvent(new MouseEvent(noGroupPanel, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		assertEquals(noGroup, AppVariables.getGroupeViewSelected());
		screen.m_jButtonAddView.doClick();
		type(screen.m_formattedTextFieldName, name);
		screen.m_comboSelectingSize.setSelectedIndex(3);
		screen.m_jBSave.doClick();

		String id = AppVariables.getViewIdSelected();
		for (var group : RestSqlViewGroup.getViewGroupRelation().entrySet()) {
			// The new id must belong to no group relation at all.
			assertFalse(group.getValue().contains(id), "related to group " + group.getKey());
		}
		assertTrue(screen.m_HashMapViewGroupRelation.get(noGroup).contains(id));
		RestSqlView.deleteView(RestSqlView.getViewHashMap().get(id));
	}

	@Test
	void nameTypedAfterTheIntervalWasClearedIsKept() throws Exception {
		String viewId = newView();
		AppVariables.setViewSelected(viewId, name);
		ControllerView screen = new ControllerView();
		// the selected view's fields are filled on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		// The interval field is emptied first; the name typed afterwards must still reach the
		// view's model, and the save button must be showing.
		type(screen.m_textFieldDetailInterval, "");
		type(screen.m_formattedTextFieldName, name + "-2");
		assertEquals(name + "-2", screen.m_arrayView.get(viewId).getViewName());
		assertTrue(screen.m_jBSave.isVisible());
		RestSqlView.deleteView(RestSqlView.getViewHashMap().get(viewId));
	}

	private String newView() {
		ViewModel view = new ViewModel();
		view.setViewName(name);
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		// Returns the id the backend gives the new 1920 by 1080 view.
		return RestSqlView.insertView(view);
	}

	/** Types text as a user would: the field's key listeners see the key released. */
	private static void type(JTextField field, String text) {
		field.setText(text);
		// The key code and char are the same whatever the text, so listeners must take the value
		// from the field itself.
		for (KeyListener listener : field.getKeyListeners()) {
			listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		}
	}

	/** Answers the next option dialog with the given option, from another thread. */
	private static CompletableFuture<Void> answerLater(int option) {
		return CompletableFuture.runAsync(() -> {
			// Looks every 50 ms, for up to 20 seconds, for a showing dialog whose first content
			// component is an option pane.
			for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end;) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
						// After the pane's own reset on being shown.
						pause(300);
						JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
						// setValue runs on the event thread; the pause after it lets the dialog
						// close before the task ends.
						SwingUtilities.invokeLater(() -> pane.setValue(option));
						pause(300);
						return;
					}
				}
				pause(50);
			}
			// If no dialog appears, the future completes with this error, which callers of get()
			// see.
			throw new AssertionError("no dialog");
		});
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the interruption is not lost.
			Thread.currentThread().interrupt();
		}
	}
}
