/*
 * Drives the area-assignment screen end to end against the live backend after a real login. Setup
 * creates a view with one events-log area and selects it. Each test then clicks an area or label,
 * types a title, validates, confirms the save dialog, and polls the backend until the stored
 * component appears. Clicks are sent straight to the screen's listener fields rather than through
 * real mouse input. Two tests repeat the assign and save cycle on one screen to check that a
 * second save replaces the first record.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlComponent;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.pelsator.model.nas.ViewModel;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The assignment screen, built as ControllerAppWindow does after a real login, on a view of its own. */
class ControllerViewAssignmentTest {

	/**
	 * Id the backend gave the view made in setup; tests that switch to a view of their own select
	 * it again when they finish.
	 */
	private static String viewId;

	@BeforeAll
	static void viewWithAnEventsLogArea() throws Exception {
		LoggedInSession.login();
		// Registers a proxy listener whose every method returns null, so application-variable
		// notifications raised during the saves reach a handler that does nothing.
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
		ViewModel view = new ViewModel();
		view.setViewName("test-assign-" + System.nanoTime());
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		viewId = RestSqlView.insertView(view);
		// Selected before any screen is built, so each screen made by the tests shows this view.
		AppVariables.setViewSelected(viewId, view.getViewName());
		ElementArea area = new ElementArea();
		area.setM_sGraphicAreaType("eventslog");
		area.setM_iZoneConfType(20);
		area.setM_iXOrigine(100);
		area.setM_iYOrigine(100);
		area.setM_iWitdh(300);
		area.setM_iHeight(200);
		area.setM_sGraphicViewId(viewId);
		// insertArea returns the new area's id; a value above zero means the backend stored it.
		assertTrue(RestSqlArea.insertArea(area.getJsonArea()) > 0);
		// A visible frame exists before any screen is shown, so the dialogs answered during a save
		// have a frame already on screen.
		new JFrame().setVisible(true);
	}

	@Test
	void eventsLogSettingsAssignedToAnAreaAreSavedAsItsComponent() throws Exception {
		ControllerViewAssignment screen = new ControllerViewAssignment();
		SwingSteps.show(screen);
		// Index 0 is the only area of this view, the one inserted in setup.
		ElementArea area = screen.m_componentModel.m_arrayElementArea.get(0);
		// A single left-button click at (5, 5) inside the area, handed straight to the listener
		// with the area as its source.
		screen.selectedAreaListener.mouseClicked(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		SwingSteps.type(screen.m_ViewText.getTextfieldLabelText(), "test log");
		SwingSteps.button(screen.jPanelConfButton, "ValidSelectArea", null).doClick();
		// Arranged before the Save click because the confirmation dialog opens during that click.
		SwingSteps.answerNextDialog(AppDictionnary.getString("GLOBAL_SAVE"));
		SwingSteps.button(screen, "Save", null).doClick();

		List<ElementArea> stored = List.of();
		// Polls every 200 ms for up to 10 seconds, calling getComponents before each read of
		// getArrayelementarea; the loop stops at the first non-empty list, and on timeout the size
		// check below fails with 0.
		for (long end = System.currentTimeMillis() + 10_000; stored.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(200)) {
			RestSqlComponent.getComponents(viewId);
			stored = RestSqlComponent.getArrayelementarea();
		}
		assertEquals(1, stored.size());
		assertEquals("eventslog", stored.get(0).getM_sGraphicElementType());
		// The stored component must point back to the clicked area by the same area id.
		assertEquals(area.getM_iGraphicAreaId(), stored.get(0).getM_iGraphicAreaId());
		// The typed title must end up inside the component's XML external id; the whole XML is the
		// failure message.
		assertTrue(stored.get(0).getM_sXmlExternalId().contains(">test log</title>"), stored.get(0).getM_sXmlExternalId());
	}

	@Test
	void anAreaAssignedAndSavedTwiceIsStoredOnce() throws Exception {
		// A view of its own keeps these saves apart from the shared view checked by the first
		// test.
		ViewModel view = new ViewModel();
		view.setViewName("test-assign-twice-" + System.nanoTime());
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		String twiceViewId = RestSqlView.insertView(view);
		ElementArea log = new ElementArea();
		log.setM_sGraphicAreaType("eventslog");
		log.setM_iZoneConfType(20);
		log.setM_iWitdh(300);
		log.setM_iHeight(200);
		log.setM_sGraphicViewId(twiceViewId);
		assertTrue(RestSqlArea.insertArea(log.getJsonArea()) > 0);
		AppVariables.setViewSelected(twiceViewId, view.getViewName());
		try {
			ControllerViewAssignment screen = new ControllerViewAssignment();
			SwingSteps.show(screen);
			for (String text : List.of("test log 1", "test log 2")) {
				ElementArea area = screen.m_componentModel.m_arrayElementArea.get(0);
				screen.selectedAreaListener.mouseClicked(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				SwingSteps.type(screen.m_ViewText.getTextfieldLabelText(), text);
				SwingSteps.button(screen.jPanelConfButton, "ValidSelectArea", null).doClick();
				SwingSteps.answerNextDialog(AppDictionnary.getString("GLOBAL_SAVE"));
				SwingSteps.button(screen, "Save", null).doClick();
				List<ElementArea> stored = List.of();
				// Waits for a record holding this round's text, not just any record; in the second
				// round the first round's record already exists and would otherwise end the wait
				// at once.
				for (long end = System.currentTimeMillis() + 10_000; stored.stream().noneMatch(a -> a.getM_sXmlExternalId().contains(">" + text + "</title>"))
						&& System.currentTimeMillis() < end; Thread.sleep(200)) {
					RestSqlComponent.getComponents(twiceViewId);
					stored = RestSqlComponent.getArrayelementarea();
				}
				// Exactly one record after the second round shows that saving again replaced the
				// first component instead of adding one; the message lists every stored XML.
				assertEquals(1, stored.size(), stored.stream().map(ElementArea::getM_sXmlExternalId).toList().toString());
				assertTrue(stored.get(0).getM_sXmlExternalId().contains(">" + text + "</title>"), stored.get(0).getM_sXmlExternalId());
			}
		} finally {
			// Puts the setup view back as selected, with an empty name, for the tests that follow.
			AppVariables.setViewSelected(viewId, "");
		}
	}

	@Test
	void aLabelAssignedAndSavedTwiceIsStoredOnce() throws Exception {
		ViewModel view = new ViewModel();
		view.setViewName("test-assign-rect-" + System.nanoTime());
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		String rectViewId = RestSqlView.insertView(view);
		ElementArea rect = new ElementArea();
		rect.setM_sGraphicAreaType("rect");
		rect.setM_iZoneConfType(3);
		rect.setM_iXOrigine(100);
		rect.setM_iYOrigine(100);
		rect.setM_iWitdh(300);
		rect.setM_iHeight(100);
		// A rect area of one cell across and one down; its first child element is the label
		// clicked below.
		rect.setM_iZoneNbRectWidth(1);
		rect.setM_iZoneNbRectHeight(1);
		rect.setM_sGraphicViewId(rectViewId);
		int areaId = RestSqlArea.insertArea(rect.getJsonArea());
		assertTrue(areaId > 0);
		AppVariables.setViewSelected(rectViewId, view.getViewName());
		try {
			ControllerViewAssignment screen = new ControllerViewAssignment();
			SwingSteps.show(screen);
			for (String text : List.of("test label 1", "test label 2")) {
				ElementModel label = screen.m_componentModel.m_arrayElementArea.get(0).getM_arrayChildsElement().get(0);
				// A right-button click on the label, sent to selectRectListener rather than the
				// area listener.
				screen.selectRectListener.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON3));
				SwingSteps.type(screen.m_ViewText.getTextfieldLabelText(), text);
				SwingSteps.button(screen, "ValidSelectRect", null).doClick();
				SwingSteps.answerNextDialog(AppDictionnary.getString("GLOBAL_SAVE"));
				SwingSteps.button(screen, "Save", null).doClick();
				List<ElementModel> stored = List.of();
				// Same per-round wait as the area test, matched on the label text;
				// getArrayelementmodel is read after each getComponents call.
				for (long end = System.currentTimeMillis() + 10_000; stored.stream().noneMatch(e -> text.equals(e.getM_sText()))
						&& System.currentTimeMillis() < end; Thread.sleep(200)) {
					RestSqlComponent.getComponents(rectViewId);
					stored = RestSqlComponent.getArrayelementmodel();
				}
				assertEquals(1, stored.size(), stored.stream().map(ElementModel::getM_sText).toList().toString());
				assertEquals(text, stored.get(0).getM_sText());
				// The stored label must belong to the rect area created above, by the id
				// insertArea returned.
				assertEquals(areaId, stored.get(0).getM_iGraphicAreaId());
			}
		} finally {
			AppVariables.setViewSelected(viewId, "");
		}
	}
}
