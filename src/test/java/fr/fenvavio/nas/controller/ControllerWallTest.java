/*
 * Drives the wall screen inside a shown frame through SwingSteps, then checks stored walls by name
 * through RestSqlWall. stored returns null when no wall has the name, which lets a test assert
 * that a wall was deleted or refused. Dialogs are answered by arming SwingSteps.answerNextDialog
 * before the click that opens them, because a modal dialog blocks the click until it closes. Tests
 * delete their walls themselves, some of them before asserting, so a failed check still leaves the
 * store clean.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlWall;
import fr.fenvavio.nas.model.migrate.Wall;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControllerWallTest {

	/**
	 * Tests add suffixes to this prefix so that each test's walls can be found and removed by
	 * name.
	 */
	private static final String NAME = "test-wall";

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
	}

	private static Wall stored(String name) {
		// Returns the first wall with an exactly equal name, or null when there is none.
		return RestSqlWall.getWall().stream().filter(w -> name.equals(w.getWallName())).findFirst().orElse(null);
	}

	/**
	 * Unlike SwingSteps.button, this counts every match in the tree instead of stopping at the
	 * first.
	 */
	private static int addButtons(Container root) {
		int count = 0;
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton b && b.getActionListeners().length > 0
					&& b.getActionListeners()[0].getClass().getSimpleName().equals("AddWall")) {
				count++;
			}
			if (c instanceof Container inner) {
				count += addButtons(inner);
			}
		}
		return count;
	}

	@Test
	void aWallSavedFromTheScreenIsStoredThenDeleted() {
		ControllerWall screen = new ControllerWall();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "AddWall", null).doClick();
		SwingSteps.type(screen.m_formattedTextFieldColumns, "2");
		SwingSteps.type(screen.m_formattedTextFieldName, NAME);
		// The assertions below tie index 4 of the size combo to a 1920 by 1200 display.
		screen.m_comboSelectingSize.setSelectedIndex(4);
		screen.m_jButtonSave.doClick();

		Wall saved = stored(NAME);
		assertEquals(2, saved.getWallColumns());
		// Rows were never typed, and the wall is stored with one row.
		assertEquals(1, saved.getWallRows());
		assertEquals(1920, saved.getWallDisplayWitdh());
		assertEquals(1200, saved.getWallDisplayHeight());
		// the screen reloads after the insert and keeps a single add button
		assertEquals(1, addButtons(screen));

		// Armed before the click, because the erase confirmation is modal and would block doClick
		// until it is answered.
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		screen.m_jButtonEraseWall.doClick();
		assertNull(stored(NAME));
	}

	/** Adds a wall of that size from the add form and saves it. */
	private static void add(ControllerWall screen, String name, String columns, String rows) {
		SwingSteps.button(screen, "AddWall", null).doClick();
		SwingSteps.type(screen.m_formattedTextFieldColumns, columns);
		SwingSteps.type(screen.m_formattedTextFieldRows, rows);
		SwingSteps.type(screen.m_formattedTextFieldName, name);
		screen.m_comboSelectingSize.setSelectedIndex(4);
		screen.m_jButtonSave.doClick();
	}

	@Test
	void aWallRenamedAfterAnotherIsAddedKeepsItsSize() {
		ControllerWall screen = new ControllerWall();
		SwingSteps.show(screen);
		add(screen, NAME + "-a", "2", "1");
		add(screen, NAME + "-b", "1", "2");

		Wall first = stored(NAME + "-a");
		JComponent row = screen.m_jPanelListWall.get(first.getWallUuid());
		// A single left click on the first wall's row loads that wall into the form, and the
		// rename applies to it.
		row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		// The second wall, 1 by 2, was added last. The rename must keep the first wall's 2 by 1,
		// not take the size of whichever wall was added most recently.
		SwingSteps.type(screen.m_formattedTextFieldName, NAME + "-renamed");
		screen.m_jButtonSave.doClick();

		Wall renamed = stored(NAME + "-renamed");
		assertEquals(2, renamed.getWallColumns());
		assertEquals(1, renamed.getWallRows());
		RestSqlWall.deleteWall(renamed);
		RestSqlWall.deleteWall(stored(NAME + "-b"));
	}

	@Test
	void aNewWallWithoutResolutionOrNameIsNotStored() {
		ControllerWall screen = new ControllerWall();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "AddWall", null).doClick();
		SwingSteps.type(screen.m_formattedTextFieldName, NAME + "-no-size");
		// OK dismisses the warning that refuses a wall without a size.
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		screen.m_jButtonSave.doClick();
		assertNull(stored(NAME + "-no-size"));
		// After the refusal, the unsaved wall stays selected, so the form can be completed and
		// saved again.
		assertNotNull(screen.getWallSelected());

		// a name typed then erased is no name
		SwingSteps.type(screen.m_formattedTextFieldName, "");
		screen.m_comboSelectingSize.setSelectedIndex(4);
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		screen.m_jButtonSave.doClick();
		// A wall stored with an empty name would be found by stored(""), so null shows the cleared
		// name was refused.
		assertNull(stored(""));
	}

	@Test
	void aNewWallSavedWithoutNameKeepsItsAddFormAndSaveButton() {
		ControllerWall screen = new ControllerWall();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "AddWall", null).doClick();
		screen.m_comboSelectingSize.setSelectedIndex(4);
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		screen.m_jButtonSave.doClick();

		// The warning about the missing name must leave both the save button and the add form in
		// place.
		assertTrue(screen.m_jButtonSave.isVisible(), "save button hidden after the warning");
		assertTrue(screen.m_formattedTextFieldColumns.isShowing(), "add form replaced after the warning");
	}

	@Test
	void aDisplayFreedByOneCellAndTakenByAnotherIsRefusedToTheFirst() {
		ControllerWall screen = new ControllerWall();
		SwingSteps.show(screen);
		add(screen, NAME + "-cells", "2", "1");
		// the seed has a single device display, index 1 in every cell's combo
		screen.m_comboDevice[0].setSelectedIndex(1);
		screen.m_comboDevice[0].setSelectedIndex(0);
		screen.m_comboDevice[1].setSelectedIndex(1);
		screen.m_comboDevice[0].setSelectedIndex(1);
		int first = screen.m_comboDevice[0].getSelectedIndex();
		// The wall is deleted before the assertion, so it is removed even when the check fails.
		RestSqlWall.deleteWall(stored(NAME + "-cells"));

		assertEquals(0, first, "the display held by cell 1 was also taken by cell 0");
	}
}
