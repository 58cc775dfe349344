/*
 * Exercises the design editor against the live backend. Setup logs in, creates and selects a view,
 * and opens one ControllerViewDesign that every test shares. A drop is simulated by handing a
 * mouse release straight to the palette button's GhostPictureAdapter, with the target point made
 * relative to the button. The first test saves and polls the backend for the area; the others
 * check the editor's model, its width field and its thread count.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.ui.dragdrop.GhostPictureAdapter;
import fr.pelsator.model.nas.ViewModel;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The design editor, built as ControllerAppWindow does after a real login, on a view of its own. */
class ControllerViewDesignTest {

	/**
	 * One editor for the whole class, so areas dropped by one test stay in its model for the
	 * others.
	 */
	private static ControllerViewDesign screen;
	private static String viewId;

	@BeforeAll
	static void openEditor() throws Exception {
		LoggedInSession.login();
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
		ViewModel view = new ViewModel();
		view.setViewName("test-design-" + System.nanoTime());
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		viewId = RestSqlView.insertView(view);
		AppVariables.setViewSelected(viewId, view.getViewName());
		new JFrame().setVisible(true);
		screen = new ControllerViewDesign();
		SwingSteps.show(screen);
	}

	/** Drops the palette button's picture where the mouse is released, at screen point target. */
	private static void drop(AbstractButton tool, Point target) throws Exception {
		// The location lookup and the listener call run on the event thread, and the caller waits
		// for them.
		SwingUtilities.invokeAndWait(() -> {
			Point origin = tool.getLocationOnScreen();
			// Subtracting the button's screen origin makes the release point relative to the
			// button, as a real release after a drag would be.
			MouseEvent release = new MouseEvent(tool, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, target.x - origin.x, target.y - origin.y, 1, false, MouseEvent.BUTTON1);
			for (MouseListener l : tool.getMouseListeners()) {
				// Only the drag adapter gets the release; any other listeners on the button are
				// skipped.
				if (l instanceof GhostPictureAdapter ghost) {
					ghost.mouseReleased(release);
				}
			}
		});
	}

	private static List<ElementArea> storedAreas() {
		// getViewElements is called before each read of getArrayElementarea.
		RestSqlArea.getViewElements(viewId);
		return RestSqlArea.getArrayElementarea();
	}

	@Test
	void areaDroppedFromThePaletteIsSavedInTheZoneTable() throws Exception {
		Point view = screen.m_designView.getLocationOnScreen();
		// The drop lands 150 by 75 screen pixels inside the design view.
		drop(screen.m_jBEventsLog, new Point(view.x + 150, view.y + 75));
		SwingSteps.answerNextDialog(AppDictionnary.getString("GLOBAL_SAVE"));
		screen.m_jBSave.doClick();
		List<ElementArea> areas = storedAreas();
		// Polls every 200 ms for up to 10 seconds until the backend lists an area.
		for (long end = System.currentTimeMillis() + 10_000; areas.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(200)) {
			areas = storedAreas();
		}
		assertEquals(1, areas.size());
		ElementArea area = areas.get(0);
		assertEquals("eventslog", area.getM_sGraphicAreaType());
		assertEquals(20, area.getM_iZoneConfType());
		// At the editor's 75 % zoom, 150 x 75 screen pixels are 200 x 100 in the view; a drop makes
		// a 100 pixel square on screen.
		assertEquals(200, area.getM_iXOrigine());
		assertEquals(100, area.getM_iYOrigine());
		// 100 screen pixels at 75 % zoom give 133.3 view pixels, stored as 133.
		assertEquals(133, area.getM_iWitdh());
	}

	@Test
	void dropLeftOfTheViewAddsNoArea() throws Exception {
		int before = screen.m_designModel.m_arrayElementArea.size();
		Point view = screen.m_designView.getLocationOnScreen();
		// 20 pixels left of the view's left edge, within its height.
		drop(screen.m_jBInfo, new Point(view.x - 20, view.y + 50));
		assertEquals(before, screen.m_designModel.m_arrayElementArea.size());
	}

	@Test
	void rightClickOnAnUnselectedAreaShowsItsDimensions() throws Exception {
		Point view = screen.m_designView.getLocationOnScreen();
		drop(screen.m_jBInfo, new Point(view.x + 400, view.y + 300));
		List<ElementArea> areas = screen.m_designModel.m_arrayElementArea;
		// The area just dropped is the last one in the model.
		ElementArea area = areas.get(areas.size() - 1);
		SwingUtilities.invokeAndWait(() -> {
			// Runs in the same event-thread task as the click, so nothing queued can come between
			// them.
			screen.action(null);
			for (MouseListener l : area.getMouseListeners()) {
				// A single right-button click marked as a popup trigger, sent to each of the
				// area's mouse listeners.
				l.mouseClicked(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			}
		});
		Thread.sleep(300);
		// After a short wait, any popup menu the click opened is closed so it does not linger for
		// later tests.
		SwingUtilities.invokeAndWait(MenuSelectionManager.defaultManager()::clearSelectedPath);
		assertEquals(String.valueOf(area.getM_iWitdh()), screen.m_jTextWitdh.getText());
	}

	@Test
	void keyReleasesOnTheEditorLeaveNoThreadsBehind() throws Exception {
		int before = Thread.getAllStackTraces().size();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 20; i++) {
				screen.m_designView.dispatchEvent(new KeyEvent(screen.m_designView, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED));
			}
		});
		// the editor runs each key event on an executor of its own
		Thread.sleep(1000);
		int after = Thread.getAllStackTraces().size();
		// A margin of 10 allows unrelated threads to start, while one leftover thread for each of
		// the 20 key events would exceed it.
		assertTrue(after < before + 10, before + " threads before, " + after + " after");
	}
}
