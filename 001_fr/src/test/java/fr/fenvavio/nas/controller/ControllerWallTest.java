package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlWall;
import fr.fenvavio.nas.model.migrate.Wall;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControllerWallTest {

	private static final String NAME = "p6-test-wall";

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
	}

	private static Wall stored(String name) {
		return RestSqlWall.getWall().stream().filter(w -> name.equals(w.getWallName())).findFirst().orElse(null);
	}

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
		screen.m_comboSelectingSize.setSelectedIndex(4);
		screen.m_jButtonSave.doClick();

		Wall saved = stored(NAME);
		assertEquals(2, saved.getWallColumns());
		assertEquals(1, saved.getWallRows());
		assertEquals(1920, saved.getWallDisplayWitdh());
		assertEquals(1200, saved.getWallDisplayHeight());
		// the screen reloads after the insert and keeps a single add button
		assertEquals(1, addButtons(screen));

		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		screen.m_jButtonEraseWall.doClick();
		assertNull(stored(NAME));
	}

	@Test
	void aNewWallWithoutResolutionIsNotStored() {
		ControllerWall screen = new ControllerWall();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "AddWall", null).doClick();
		SwingSteps.type(screen.m_formattedTextFieldName, NAME + "-no-size");
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		screen.m_jButtonSave.doClick();
		assertNull(stored(NAME + "-no-size"));
		assertNotNull(screen.getWallSelected());
	}
}
