package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.common.AppDispatch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** What a user does on a screen: shows it, clicks its buttons, types, answers its dialogs. */
final class SwingSteps {

	private static ControllerAppWindow window;

	private SwingSteps() {
	}

	/** Puts the screen in a shown frame, the owner the program's dialogs take. */
	static void show(Component screen) {
		JFrame frame = new JFrame();
		frame.add(screen);
		frame.setSize(1400, 900);
		frame.setVisible(true);
	}

	/**
	 * Opens a screen through the program's main window, as a click on its menu does, and returns it
	 * once it shows. The window is built once as the program starts: on the login screen (the
	 * session is closed first, as the menu's close session does), then the login loads the
	 * application, as ControllerLogin does, on the devices screen.
	 */
	static <T extends Component> T open(String menu, Class<T> type) throws Exception {
		if (window == null) {
			AppDispatch.closeApplication();
			window = new ControllerAppWindow();
			LoggedInSession.login();
			AppDispatch.loadApplication();
			shown(ControllerDevice.class);
		}
		// other tests hang a listener of their own on the dispatch
		AppDispatch.addListener(window);
		AppDispatch.changeProccess(menu);
		return shown(type);
	}

	/** The screen of that type once the main window shows it, at most 20 seconds on. */
	private static <T extends Component> T shown(Class<T> type) {
		for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; pause(100)) {
			java.util.List<Component> found = new java.util.ArrayList<>();
			walk(window.getContentPane(), c -> {
				if (type.isInstance(c) && c.isShowing()) {
					found.add(c);
				}
			});
			if (!found.isEmpty()) {
				return type.cast(found.get(0));
			}
		}
		throw new AssertionError(type.getSimpleName() + " did not open");
	}

	/** The button under root whose action listener is of the named class (and command, if given). */
	static AbstractButton button(Container root, String listener, String command) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton b && (command == null || command.equals(b.getActionCommand()))) {
				for (ActionListener l : b.getActionListeners()) {
					if (l.getClass().getSimpleName().equals(listener)) {
						return b;
					}
				}
			}
			if (c instanceof Container inner) {
				AbstractButton found = button(inner, listener, command);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sets the text and sends the key release the screens listen to. */
	static void type(JTextComponent field, String text) {
		field.setText(text);
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Answers the next dialog that opens from another thread: a confirm dialog or a colour chooser.
	 * Dialogs already showing (left by an earlier test) are passed over.
	 */
	static void answerNextDialog(Object answer) {
		java.util.List<Window> before = java.util.Arrays.stream(Window.getWindows()).filter(Window::isShowing).toList();
		Thread thread = new Thread(() -> {
			for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end;) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog dialog && dialog.isShowing() && !before.contains(dialog)) {
						// after the option pane's own reset of its value when it is shown
						pause(300);
						SwingUtilities.invokeLater(() -> answer(dialog.getContentPane(), answer));
						return;
					}
				}
				pause(100);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void answer(Container dialog, Object answer) {
		walk(dialog, c -> {
			if (c instanceof JOptionPane pane) {
				pane.setValue(answer);
			} else if (c instanceof JColorChooser chooser) {
				chooser.setColor((java.awt.Color) answer);
			}
		});
		walk(dialog, c -> {
			if (c instanceof AbstractButton b && "OK".equals(b.getActionCommand())) {
				b.doClick();
			}
		});
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void walk(Container root, Consumer<Component> action) {
		for (Component c : root.getComponents()) {
			action.accept(c);
			if (c instanceof Container inner) {
				walk(inner, action);
			}
		}
	}
}
