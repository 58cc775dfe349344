/*
 * Builds the display day-program screen, adds a day with one period through its buttons, saves it
 * and reads it back through RestSqlDisplaySetting. Setup logs in and registers with AppDispatch a
 * proxy for AppInterfaceVariables that returns null for every call. The teardown deletes periods
 * before their day, matched by NAME, so test rows do not build up between runs.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlDisplaySetting;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.model.migrate.DisplayDay;
import fr.fenvavio.nas.model.migrate.DisplayPeriod;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The display power programs screen, built after login as the menu would build it. */
class ControllerDisplaySettingTest {

	/**
	 * Day name used by the saving test and by the cleanup queries.
	 */
	private static final String NAME = "test-day";

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
		// Saving shows the application window's busy state: stand in for that window.
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
	}

	@AfterAll
	static void cleanUp() throws Exception {
		// Same database as the other screen tests: loopback address, port from NAS_DB_PORT or
		// 3306.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + System.getenv().getOrDefault("NAS_DB_PORT", "3306") + "/nas?useSSL=false", "nas", "nas")) {
			for (String sql : new String[] { "DELETE p FROM display_period_program p JOIN display_day_program d"
					+ " ON d.display_day_program_id = p.display_period_program_display_day_program_id WHERE d.display_day_program_name = ?",
					"DELETE FROM display_day_program WHERE display_day_program_name = ?" }) {
				try (PreparedStatement p = c.prepareStatement(sql)) {
					p.setString(1, NAME);
					p.executeUpdate();
				}
			}
		}
	}

	/** Opens a new day program with one period on the screen; returns that day. */
	private static DisplayDay newDay(ControllerDisplaySetting screen) {
		SwingSteps.show(screen);
		screen.m_jButtonAddDay.doClick();
		click(screen.m_jButtonAddPeriod);
		List<DisplayDay> days = screen.getM_arrayDisplayDayProgram();
		// Takes the last day in the screen's list as the one just added.
		return days.get(days.size() - 1);
	}

	/** The screen's own buttons are of a class private to it. */
	private static void click(Object button) {
		((AbstractButton) button).doClick();
	}

	private static List<DisplayDay> stored(String name) {
		return RestSqlDisplaySetting.getDisplayDayProgram().stream().filter(d -> name.equals(d.getDisplayDayProgramName())).toList();
	}

	@Test
	void aDayProgramSavedFromTheScreenReadsBack() {
		ControllerDisplaySetting screen = new ControllerDisplaySetting();
		DisplayDay day = newDay(screen);
		SwingSteps.type(day.m_textfieldDaysProgramName, NAME);
		DisplayPeriod period = day.m_arrayDisplayPeriodProgram.get(0);
		// With start index 8 and end index 18, the asserts below expect the stored period to run
		// from 800 to 1801.
		period.m_jComboStartHour.setSelectedIndex(8);
		period.m_jComboEndHour.setSelectedIndex(18);
		SwingSteps.button(screen, "EditPeriode", null).doClick();
		// The first power radio button is expected to be stored as power status 1.
		period.m_jRadioButtonPowerStatus[0].doClick();
		click(screen.m_jButtonReturnPeriodToDayProgramme);
		// Queued before the save, which brings up a dialog.
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		click(screen.m_jButtonSaveDay);

		List<DisplayDay> saved = stored(NAME);
		assertEquals(1, saved.size());
		DisplayPeriod read = saved.get(0).m_arrayDisplayPeriodProgram.get(0);
		assertEquals(800, read.getDisplayPeriodProgramStart());
		assertEquals(1801, read.getDisplayPeriodProgramEnd());
		assertEquals(1, read.getDisplayPeriodProgramPowerStatus());
	}

	@Test
	void aDayProgramWithoutNameIsNotSaved() {
		// Existing unnamed days are counted first, so rows left by other runs do not change the
		// outcome.
		int before = stored("").size();
		ControllerDisplaySetting screen = new ControllerDisplaySetting();
		newDay(screen);
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		click(screen.m_jButtonSaveDay);
		// An unchanged count shows that the save added no day with an empty name.
		assertEquals(before, stored("").size());
	}
}
