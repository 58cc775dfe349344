/*
 * Tests the plan screen against the live backend. Setup logs in, silences application-variable
 * notifications and creates a home view, and teardown deletes that view. Each test builds a fresh
 * ControllerViewNavigation, drives it through named buttons, and reads stored plans back by name.
 * Plans a test makes are deleted through the screen again at its end, after Exit and a confirmed
 * dialog.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlPlan;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.pelsator.model.nas.ViewModel;

import java.lang.reflect.Proxy;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControllerViewNavigationTest {

	/**
	 * Base plan name; tests add suffixes so their plans are told apart.
	 */
	private static final String NAME = "test-plan";

	/**
	 * Shared home view; the id insertView returns is written back into it for the combo lookup and
	 * the teardown delete.
	 */
	private static final ViewModel HOME = new ViewModel();

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
		// no main window here: the progress calls of a save go nowhere
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
		HOME.setViewName("test-plan-home");
		HOME.setViewWidth(800);
		HOME.setViewHeight(600);
		HOME.setViewId(RestSqlView.insertView(HOME));
	}

	@AfterAll
	static void dropView() {
		RestSqlView.deleteView(HOME);
	}

	private static PlanData stored(String name) {
		// Scans the current group's plans for one with the given name; null means none is stored,
		// which the assertNull checks rely on.
		return RestSqlPlan.getPlans(AppVariables.getCurrentGroup()).values().stream().filter(p -> name.equals(p.getPlanName())).findFirst().orElse(null);
	}

	@Test
	void aPlanSavedWithItsHomeViewReadsBackThenIsDeleted() throws Exception {
		ControllerViewNavigation screen = new ControllerViewNavigation();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "Add", null).doClick();
		// Opens the view choice; the loop then selects the combo entry whose value is the home
		// view's id.
		screen.jButtonAddView.doClick();
		for (int i = 0; i < screen.m_jComboBoxViews.getItemCount(); i++) {
			if (HOME.getViewId().equals(((CItemString) screen.m_jComboBoxViews.getItemAt(i)).getValue())) {
				screen.m_jComboBoxViews.setSelectedIndex(i);
			}
		}
		// Confirms the choice in the mapping frame's content pane before the name is typed and the
		// plan saved.
		SwingSteps.button(screen.m_jFrameChoiceMapping.getContentPane(), "ValidateChoice", null).doClick();
		SwingSteps.type(screen.m_textFieldName, NAME);
		SwingSteps.button(screen, "Save", null).doClick();

		PlanData saved = stored(NAME);
		assertEquals(HOME.getViewId(), saved.getViewIdHome());
		// The home view must also be listed among the plan's views.
		assertTrue(RestSqlPlan.getPlanView(saved).containsKey(HOME.getViewId()));

		SwingSteps.button(screen, "Exit", null).doClick();
		// Arranged after Exit and before Delete, for the dialog the Delete click opens.
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		// The Delete button is looked up together with the saved plan's id.
		SwingSteps.button(screen, "Delete", saved.getPlanId()).doClick();
		assertNull(stored(NAME));
	}

	@Test
	void aNewPlanSavedTwiceKeepsOnePlanWithTheNewName() throws Exception {
		ControllerViewNavigation screen = new ControllerViewNavigation();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "Add", null).doClick();
		screen.jButtonAddView.doClick();
		for (int i = 0; i < screen.m_jComboBoxViews.getItemCount(); i++) {
			if (HOME.getViewId().equals(((CItemString) screen.m_jComboBoxViews.getItemAt(i)).getValue())) {
				screen.m_jComboBoxViews.setSelectedIndex(i);
			}
		}
		SwingSteps.button(screen.m_jFrameChoiceMapping.getContentPane(), "ValidateChoice", null).doClick();
		SwingSteps.type(screen.m_textFieldName, NAME + "-first");
		SwingSteps.button(screen, "Save", null).doClick();
		PlanData first = stored(NAME + "-first");

		SwingSteps.type(screen.m_textFieldName, NAME + "-second");
		SwingSteps.button(screen, "Save", null).doClick();
		assertNull(stored(NAME + "-first"));
		// The plan id is unchanged under the new name, so the second save updated the plan rather
		// than adding one.
		assertEquals(first.getPlanId(), stored(NAME + "-second").getPlanId());

		SwingSteps.button(screen, "Exit", null).doClick();
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.button(screen, "Delete", first.getPlanId()).doClick();
		assertNull(stored(NAME + "-second"));
	}

	@Test
	void aPlanWithoutHomeViewIsNotStored() {
		ControllerViewNavigation screen = new ControllerViewNavigation();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "Add", null).doClick();
		SwingSteps.type(screen.m_textFieldName, NAME + "-no-home");
		// No view was chosen, so Save is expected to raise a dialog, answered OK in advance, and
		// store nothing.
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		SwingSteps.button(screen, "Save", null).doClick();
		assertNull(stored(NAME + "-no-home"));
	}
}
