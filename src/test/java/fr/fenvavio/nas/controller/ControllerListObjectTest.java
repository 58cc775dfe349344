/*
 * Checks the view object picker against the monitoring data loaded at setup: group and host lists,
 * saving a chosen host to a view, and search. Setup logs in, waits up to 30 seconds for
 * loadMonitoring, and registers a dispatch listener that does nothing. Each test gets a freshly
 * inserted view made the selected view in AppVariables, and the teardown removes its object
 * relations before the view itself. The class-level timeout runs each test on its own thread and
 * fails it after 60 seconds.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlObject;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.pelsator.model.nas.ViewModel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The object list of a view, fed by the monitoring the stand-in's collect service hands out. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ControllerListObjectTest {

	/**
	 * JUnit makes a new instance per test, so each test fills its own view object and gets a new
	 * id.
	 */
	private final ViewModel view = new ViewModel();

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
		// get with a timeout throws TimeoutException if monitoring is not loaded within 30
		// seconds.
		Ressources.loadMonitoring(false).get(30, TimeUnit.SECONDS);
		// No application window here: its progress display is left out.
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
	}

	@BeforeEach
	void selectNewView() {
		// nanoTime makes the view name unique even when a run leaves an earlier view behind.
		view.setViewName("test-objects-" + System.nanoTime());
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		// insertView returns the new row's id, which the screen and teardown both key on.
		view.setViewId(RestSqlView.insertView(view));
		AppVariables.setViewSelected(view.getViewId(), view.getViewName());
	}

	@AfterEach
	void deleteView() {
		RestSqlObject.deleteAllViewObjectRelationNDS(view.getViewId());
		RestSqlView.deleteView(view);
	}

	@Test
	void hostOfAGroupIsChosenAndSaved() throws Exception {
		ControllerListObject screen = new ControllerListObject();
		List<Object> groups = items(screen.m_jListHostGroup);
		// The three host groups the loaded monitoring data is expected to contain, in list order.
		assertEquals(List.of("Local-Databases", "Local-Office", "Local-Web servers"), groups);

		screen.m_jListHostGroup.setSelectedIndex(groups.indexOf("Local-Web servers"));
		doubleClick(screen.m_jListHostGroup);
		assertEquals(List.of("web-01"), items(screen.m_jListHost));
		screen.m_jListHost.setSelectedIndex(0);
		doubleClick(screen.m_jListHost);
		screen.m_jButtonSave.doClick();

		// Polls every 100 ms for up to 10 seconds until the view has any element stored; the next
		// assert fails if none came.
		for (long end = System.currentTimeMillis() + 10_000; RestSqlObject.getElementsHashMapNDS(view.getViewId()).isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertEquals(Set.of("Local-Host-web-01"), RestSqlObject.getElementsHashMapNDS(view.getViewId()).keySet());
		// A new screen reads the view's saved selection back into its selected-host list.
		assertEquals(List.of("web-01"), items(new ControllerListObject().m_jListHostSelected));
	}

	@Test
	void searchLooksThroughEveryGroup() {
		ControllerListObject screen = new ControllerListObject();
		screen.m_jTextfieldSearch.setText("DB");
		// Each key listener is called directly with an Enter release rather than through the event
		// queue, so the search has run before the assert.
		for (KeyListener listener : screen.m_jTextfieldSearch.getKeyListeners()) {
			listener.keyReleased(new KeyEvent(screen.m_jTextfieldSearch, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		}
		// Searching "DB" finds the host of the databases group even though no group was chosen.
		assertEquals(List.of("db-01"), items(screen.m_jListHost));
	}

	private static List<Object> items(JList<Object> list) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			items.add(list.getModel().getElementAt(i));
		}
		return items;
	}

	private static void doubleClick(JList<Object> list) {
		// A MOUSE_CLICKED event at (1,1) with click count 2 and no button given.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
	}
}
