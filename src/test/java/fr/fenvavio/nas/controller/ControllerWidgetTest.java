/*
 * Exercises the widget screen: adding, previewing, deleting, refusing an incomplete widget, the
 * leave-screen prompt, and an edit interrupted by a view click. The helper all collects every
 * component of a type in depth-first order, form applies it to the first internal frame's text
 * fields, and stored looks widgets up by name through RestSqlWidget. Row buttons are found by
 * listener class name and the widget id as their action command. Dialogs are answered by arming
 * SwingSteps.answerNextDialog before the click that opens them.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlWidget;
import fr.fenvavio.nas.ui.elements.UiWidget;
import fr.pelsator.model.nas.WidgetModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControllerWidgetTest {

	private static final String NAME = "test-widget";

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
	}

	private static WidgetModel stored(String name) {
		// Returns the first stored widget with an exactly equal name, or null when there is none.
		return RestSqlWidget.getWidget(null).stream().filter(w -> name.equals(w.getWidgetName())).findFirst().orElse(null);
	}

	/**
	 * Appends to the list it is given and returns that same list, so calls can be nested as form
	 * does.
	 */
	private static <T extends Component> List<T> all(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container inner) {
				all(inner, type, found);
			}
		}
		return found;
	}

	/** The edit form's name, description, address, user and password fields, in that order. */
	private static List<JTextField> form(ControllerWidget screen) {
		// Indexes 0 to 4 in the list depend on the depth-first order in which the text fields sit
		// inside the frame.
		return all(all(screen, JInternalFrame.class, new ArrayList<>()).get(0), JTextField.class, new ArrayList<>());
	}

	@Test
	void aWidgetAddedFromTheFormIsStoredPreviewedThenDeleted(@TempDir Path dir) throws Exception {
		// A minimal RSS 2.0 feed with one item is written to the temporary directory, so the
		// preview reads a local file URI.
		Path feed = Files.writeString(dir.resolve("feed.xml"), "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>t</title>"
				+ "<link>file:/</link><description>d</description><item><title>test item</title><link>file:/</link></item></channel></rss>");
		ControllerWidget screen = new ControllerWidget();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "Add", null).doClick();
		List<JTextField> fields = form(screen);
		SwingSteps.type(fields.get(0), NAME);
		// Index 2 is the address field, here set to the feed's file URI.
		SwingSteps.type(fields.get(2), feed.toUri().toString());
		JInternalFrame frame = all(screen, JInternalFrame.class, new ArrayList<>()).get(0);
		// The assertions below tie index 2 of the frame's first combo to the type "rss".
		all(frame, JComboBox.class, new ArrayList<>()).get(0).setSelectedIndex(2);
		SwingSteps.button(screen, "Save", null).doClick();

		WidgetModel saved = stored(NAME);
		assertEquals("rss", saved.getWidgetType());
		assertEquals(feed.toUri().toString(), saved.getWidgetAddress());
		// a saved widget leaves nothing pending for the leave-screen prompt
		assertFalse(screen.isChange());

		// The View button of the saved row is found by the widget id as its action command. Of the
		// UiWidget windows showing afterwards, the last one found is kept.
		SwingSteps.button(screen, "View", saved.getWidgetId()).doClick();
		UiWidget preview = null;
		for (Window window : Window.getWindows()) {
			if (window instanceof UiWidget shown && shown.isShowing()) {
				preview = shown;
			}
		}
		assertTrue(preview != null, "no preview shown");
		preview.dispose();

		// Armed before the click, because the delete confirmation is modal.
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.button(screen, "Delete", saved.getWidgetId()).doClick();
		assertNull(stored(NAME));
	}

	@Test
	void aPendingWidgetIsSavedWhenAnotherScreenIsOpened() throws Exception {
		// The screen is opened through the main window, so switching menus runs the leave-screen
		// prompt.
		ControllerWidget screen = SwingSteps.open("ControllerWidget", ControllerWidget.class);
		SwingSteps.button(screen, "Add", null).doClick();
		List<JTextField> fields = form(screen);
		SwingSteps.type(fields.get(0), NAME + "-on-switch");
		// The frame's first combo is set to index 1, with "Europe/Paris" as the address.
		SwingSteps.type(fields.get(2), "Europe/Paris");
		all(all(screen, JInternalFrame.class, new ArrayList<>()).get(0), JComboBox.class, new ArrayList<>()).get(0).setSelectedIndex(1);
		// YES answers the prompt raised by opening the log screen while the new widget is unsaved,
		// and that answer saves it.
		SwingSteps.answerNextDialog(JOptionPane.YES_OPTION);
		SwingSteps.open("ControllerLogs", ControllerLogs.class);

		WidgetModel saved = stored(NAME + "-on-switch");
		assertNotNull(saved);
		RestSqlWidget.deleteWidget(saved);
	}

	@Test
	void aWidgetWithoutAddressIsNotStored() {
		ControllerWidget screen = new ControllerWidget();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "Add", null).doClick();
		SwingSteps.type(form(screen).get(0), NAME + "-no-address");
		// OK dismisses the warning about the missing address, and the form frame must stay open.
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		SwingSteps.button(screen, "Save", null).doClick();
		assertNull(stored(NAME + "-no-address"));
		assertTrue(screen.internalFrameIsOpen());
	}

	@Test
	void noToLeaveWithoutSavingKeepsTheFrameOpenWithItsEdit() {
		ControllerWidget screen = new ControllerWidget();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "Add", null).doClick();
		SwingSteps.type(form(screen).get(0), NAME + "-kept");
		// NO answers the leave-without-saving prompt raised by Exit.
		SwingSteps.answerNextDialog(JOptionPane.NO_OPTION);
		SwingSteps.button(screen, "Exit", null).doClick();

		assertTrue(screen.internalFrameIsOpen(), "the frame closed on No");
		assertEquals(NAME + "-kept", form(screen).get(0).getText());
		// The unsaved edit is still pending after the frame was kept open.
		assertTrue(screen.isChange());
	}

	/** A widget stored directly, of a type whose preview is a plain placeholder. */
	private static WidgetModel inserted(String name) {
		WidgetModel widget = new WidgetModel();
		widget.setWidgetType("stocks");
		widget.setWidgetName(name);
		widget.setWidgetDescription("");
		widget.setWidgetAddress("test-address");
		widget.setWidgetUsername("");
		widget.setWidgetPassword("");
		// insertWidget's return value becomes the id as a string, matching the action commands of
		// the row buttons.
		widget.setWidgetId(String.valueOf(RestSqlWidget.insertWidget(widget)));
		return widget;
	}

	@Test
	void aViewClickWhileAWidgetIsEditedLeavesTheSaveToTheEditedWidget() {
		WidgetModel edited = inserted(NAME + "-edited");
		WidgetModel viewed = inserted(NAME + "-viewed");
		ControllerWidget screen = new ControllerWidget();
		SwingSteps.show(screen);
		SwingSteps.button(screen, "Edit", edited.getWidgetId()).doClick();
		SwingSteps.type(form(screen).get(0), NAME + "-renamed");
		// The view click comes between the edit and the save. The save must still apply to the
		// widget in the form.
		SwingSteps.button(screen, "View", viewed.getWidgetId()).doClick();
		SwingSteps.button(screen, "Save", null).doClick();
		// Every preview window is disposed, whether or not it is showing.
		for (Window window : Window.getWindows()) {
			if (window instanceof UiWidget preview) {
				preview.dispose();
			}
		}

		WidgetModel renamed = stored(NAME + "-renamed");
		RestSqlWidget.deleteWidget(edited);
		RestSqlWidget.deleteWidget(viewed);
		assertNotNull(renamed, "the edit was not saved");
		// The same id shows that the stored widget was renamed in place, not inserted as a new
		// one.
		assertEquals(edited.getWidgetId(), renamed.getWidgetId());
	}
}
