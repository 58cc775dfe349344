/*
 * Drives the colour-style screen through SwingSteps after the shared login, and checks the outcome
 * in the stored styles that RestSqlColor lists. Dialogs are answered before the step that opens
 * them. Styles that a test creates are looked up by name and deleted at its end.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlColor;
import fr.fenvavio.nas.ui.style.JSLabelColor;
import fr.pelsator.model.nas.ViewColorModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControllerColorTest {

	/**
	 * Prefix of every style name these tests create; the lookups go by name, so these names must
	 * not match a stored style.
	 */
	private static final String NAME = "test-colour";

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
	}

	/**
	 * First stored style with that name, or null.
	 */
	private static ViewColorModel stored(String name) {
		return RestSqlColor.getHMapColor().values().stream().filter(c -> name.equals(c.getColorName())).findFirst().orElse(null);
	}

	/**
	 * Depth-first search for the first JSLabelColor, which the tests use as the host-up swatch.
	 */
	private static JSLabelColor firstSwatch(Container root) {
		for (Component c : root.getComponents()) {
			if (c instanceof JSLabelColor swatch) {
				return swatch;
			}
			if (c instanceof Container inner && firstSwatch(inner) != null) {
				return firstSwatch(inner);
			}
		}
		return null;
	}

	@Test
	void aStyleAddedWithAChangedColourIsStoredThenDeleted() {
		ControllerColor screen = new ControllerColor();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "SelectAdd", null).doClick();
		SwingSteps.type(screen.jTextfieldColorName, NAME);
		JSLabelColor hostUp = firstSwatch(screen);
		// The colour chooser is answered in advance with 0x12, 0x34, 0x56, which reads back as
		// #123456.
		SwingSteps.answerNextDialog(new Color(0x12, 0x34, 0x56));
		// A single button-3 click at (1, 1) on the swatch.
		hostUp.dispatchEvent(new MouseEvent(hostUp, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON3));
		SwingSteps.button(screen, "SaveColor", null).doClick();

		ViewColorModel saved = stored(NAME);
		// Case is ignored for the chosen colour; the untouched host-down colour keeps its default
		// #FF0000.
		assertEquals("#123456", saved.getColorBgHostUp().toUpperCase());
		assertEquals("#FF0000", saved.getColorBgHostDown());

		// Confirms the delete question that the button raises.
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.button(screen, "DeleteColor", String.valueOf(saved.getColorId())).doClick();
		assertNull(stored(NAME));
	}

	@Test
	void aPendingStyleIsSavedWhenAnotherScreenIsOpened() throws Exception {
		ControllerColor screen = SwingSteps.open("ControllerColor", ControllerColor.class);
		SwingSteps.button(screen, "SelectAdd", null).doClick();
		SwingSteps.type(screen.jTextfieldColorName, NAME + "-on-switch");
		// Answers yes to the question raised when the screen is left with a style still being
		// added, so it is saved on the switch.
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.open("ControllerLogs", ControllerLogs.class);

		ViewColorModel saved = stored(NAME + "-on-switch");
		assertNotNull(saved);
		// Removes the style saved by the switch.
		RestSqlColor.deleteColor(saved);
	}

	@Test
	void theDefaultStyleIsNeverDeleted() {
		ControllerColor screen = new ControllerColor();
		SwingSteps.show(screen);
		// The style named default is the one that must survive a delete confirmed with yes.
		ViewColorModel byDefault = stored("default");
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.button(screen, "DeleteColor", String.valueOf(byDefault.getColorId())).doClick();
		assertTrue(RestSqlColor.getHMapColor().containsKey(byDefault.getColorId()));
	}

	@Test
	void aSecondEditClickWhileTheFrameIsOpenLeavesThatStyleAlone() {
		for (String name : new String[] {NAME + "-a", NAME + "-b"}) {
			ViewColorModel style = new ViewColorModel();
			style.setColorName(name);
			RestSqlColor.insertColor(style);
		}
		ViewColorModel a = stored(NAME + "-a");
		ViewColorModel b = stored(NAME + "-b");
		ControllerColor screen = new ControllerColor();
		SwingSteps.show(screen);
		// Editing a, then clicking edit on b while a's frame is open: the colour change must land
		// on a, and b must keep #00C000.
		SwingSteps.button(screen, "EditColor", String.valueOf(a.getColorId())).doClick();
		SwingSteps.button(screen, "EditColor", String.valueOf(b.getColorId())).doClick();
		JSLabelColor hostUp = firstSwatch(screen);
		SwingSteps.answerNextDialog(new Color(0x12, 0x34, 0x56));
		hostUp.dispatchEvent(new MouseEvent(hostUp, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON3));
		SwingSteps.button(screen, "SaveColor", null).doClick();

		ViewColorModel storedA = RestSqlColor.getHMapColor().get(a.getColorId());
		ViewColorModel storedB = RestSqlColor.getHMapColor().get(b.getColorId());
		// Cleanup runs before the assertions, which use the copies already read.
		RestSqlColor.deleteColor(a);
		RestSqlColor.deleteColor(b);
		assertEquals("#00C000", storedB.getColorBgHostUp().toUpperCase());
		assertEquals("#123456", storedA.getColorBgHostUp().toUpperCase());
	}
}
