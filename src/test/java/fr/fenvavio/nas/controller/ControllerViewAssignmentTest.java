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
import fr.pelsator.model.nas.ViewModel;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The assignment screen, built as ControllerAppWindow does after a real login, on a view of its own. */
class ControllerViewAssignmentTest {

	private static String viewId;

	@BeforeAll
	static void viewWithAnEventsLogArea() throws Exception {
		LoggedInSession.login();
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
		ViewModel view = new ViewModel();
		view.setViewName("test-assign-" + System.nanoTime());
		view.setViewWidth(1920);
		view.setViewHeight(1080);
		viewId = RestSqlView.insertView(view);
		AppVariables.setViewSelected(viewId, view.getViewName());
		ElementArea area = new ElementArea();
		area.setM_sGraphicAreaType("eventslog");
		area.setM_iZoneConfType(20);
		area.setM_iXOrigine(100);
		area.setM_iYOrigine(100);
		area.setM_iWitdh(300);
		area.setM_iHeight(200);
		area.setM_sGraphicViewId(viewId);
		assertTrue(RestSqlArea.insertArea(area.getJsonArea()) > 0);
		new JFrame().setVisible(true);
	}

	@Test
	void eventsLogSettingsAssignedToAnAreaAreSavedAsItsComponent() throws Exception {
		ControllerViewAssignment screen = new ControllerViewAssignment();
		SwingSteps.show(screen);
		ElementArea area = screen.m_componentModel.m_arrayElementArea.get(0);
		screen.selectedAreaListener.mouseClicked(new MouseEvent(area, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		SwingSteps.type(screen.m_ViewText.getTextfieldLabelText(), "test log");
		SwingSteps.button(screen.jPanelConfButton, "ValidSelectArea", null).doClick();
		SwingSteps.answerNextDialog(AppDictionnary.getString("GLOBAL_SAVE"));
		SwingSteps.button(screen, "Save", null).doClick();

		List<ElementArea> stored = List.of();
		for (long end = System.currentTimeMillis() + 10_000; stored.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(200)) {
			RestSqlComponent.getComponents(viewId);
			stored = RestSqlComponent.getArrayelementarea();
		}
		assertEquals(1, stored.size());
		assertEquals("eventslog", stored.get(0).getM_sGraphicElementType());
		assertEquals(area.getM_iGraphicAreaId(), stored.get(0).getM_iGraphicAreaId());
		assertTrue(stored.get(0).getM_sXmlExternalId().contains(">test log</title>"), stored.get(0).getM_sXmlExternalId());
	}
}
