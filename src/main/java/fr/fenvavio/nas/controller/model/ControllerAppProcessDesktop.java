/*
 * Builds a desktop-style screen: a layered desktop pane holds a main border-layout panel with a
 * scrollable left filter area and a scrollable center area, and one tracked internal frame can
 * float above them for editing. Subclasses fill the panels and override initTab, which the
 * debounced key filter calls to rebuild the view while the user types in a search field. The
 * resize listener keeps the main panel the size of the desktop, and interrupt stops the shared
 * search timer.
 */
package fr.fenvavio.nas.controller.model;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.ui.style.JSInternalFrame;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ControllerAppProcessDesktop extends ControllerAppProcess {

	/**
	 * Shared by every KeyFilter of this controller; once interrupt has cancelled it, any further
	 * schedule call throws IllegalStateException.
	 */
	public final Timer timer = new Timer("MyTimerKeySearch");
	
	/**
	 * Holds the pending search task so that the next key release can cancel it.
	 */
	protected TimerTask timerTaskKeyFilter;
	
	protected final JComponent jPanelLeft   = new JPanel();
	protected final JPanel jPanelCenter = new JPanel(new BorderLayout());
	protected final JComponent jPanelRight  = new JPanel();

	protected final JSScrollPane jScrollPaneCenter = new JSScrollPane(jPanelCenter);
	private final JSScrollPane jScrollPaneLeft   = new JSScrollPane(jPanelLeft);
	private final JSScrollPane jScrollPaneRight  = new JSScrollPane(jPanelRight);

	/*****************************************************************************
	 * Key Listener
	 ****************************************************************************/
	public class KeyFilter implements KeyListener {
		@Override
		public void keyTyped  (final KeyEvent e) {/**/}
		@Override
		public void keyPressed(final KeyEvent e) {/**/}

		@Override
		public void keyReleased(final KeyEvent e) {
			// Debounces typing: each release cancels the pending task and schedules a new one 100
			// ms later, so keys released 50 ms apart trigger a single initTab after the last one.
			if (timerTaskKeyFilter != null) {
				timerTaskKeyFilter.cancel();
			}

			timerTaskKeyFilter = new TimerTask() {

				@Override
				public void run() {
					// The listener must only be attached to text fields, since the event source is
					// cast to JTextField.
					final JTextField field = (JTextField) e.getComponent();

					// The rebuild runs on the event thread, not on the timer's thread.
					SwingUtilities.invokeLater(() -> {
						initTab();
						//
						// Replace Cursor at the right position
						field.repaint();
						// Gives focus back to the field after the rebuild so typing continues in
						// it; if focus had left, Focus then moves the caret to the end of the
						// text.
						field.requestFocus();
						field.grabFocus();
					});
				}
			};
			timer.schedule(timerTaskKeyFilter, 100);
		}
	}

	/*****************************************************************************
	 * Focus Listener
	 ****************************************************************************/
	public static class Focus implements FocusListener {
		@Override
		public void focusGained(final FocusEvent e) {
			final JTextField field = (JTextField) e.getComponent();
			// Places the caret after the last character, for example at 4 for the text "test", so
			// a refocused search field continues where typing stopped.
			field.setCaretPosition(field.getText().length());
		}

		@Override
		public void focusLost(final FocusEvent e) {/**/}
	}
	
	private class CListener implements ComponentListener {
		@Override
		public void componentResized(final ComponentEvent e) {
			// JDesktopPane does not lay out its children itself, so the main panel is sized by
			// hand to fill the desktop on every resize and when it is shown.
			jPanelMain.setSize(desktop.getWidth(), desktop.getHeight());
			desktop.revalidate();
			repaint();
		}

		@Override
		public void componentMoved(final ComponentEvent e) {/**/}
		@Override
		public void componentShown(final ComponentEvent e) {componentResized(e);}
		@Override
		public void componentHidden(final ComponentEvent e) {/**/}
	}

	protected final JComponent jPanelMain = new JPanel(new BorderLayout());

	private JInternalFrame jIFrame;
	
	protected final JComponent desktop = new JDesktopPane();
	/*****************************************************************************
	 * Main Constructor
	 ****************************************************************************/
	public ControllerAppProcessDesktop() {
		//
		// Add resize listener
		desktop.addComponentListener(new CListener());
		// The main panel sits on the default layer so that internal frames added on the drag layer
		// stay above it.
		desktop.add(jPanelMain, JLayeredPane.DEFAULT_LAYER);
		//
		// West Panels
		jPanelMain.add(jScrollPaneLeft, BorderLayout.BEFORE_LINE_BEGINS);
		//
		// Center Pane
		jPanelMain.add(jScrollPaneCenter);
		jScrollPaneCenter.setBorder(null);
		//
		// Main layout management
		super.add(desktop);
	}

	public final JSScrollPane getjScrollPaneCenter() {
		return jScrollPaneCenter;
	}

	public final void setVisibleRightPanel() {
		jPanelMain.add(jScrollPaneRight, BorderLayout.EAST);
	}

	public final void setInvisibleLeftPanel() {
		jScrollPaneLeft.setVisible(false);
	}

	public final void loadInternalFrame(final JComponent component, final String stitle, final boolean isResizable) {

		// Only the latest frame is kept in jIFrame, which is why subclasses check
		// internalFrameIsOpen before opening one; the title is looked up as a dictionary key.
		jIFrame = new JSInternalFrame(desktop, component, AppDictionnary.getStringIfExist(stitle), isResizable);
		desktop.add(jIFrame, JLayeredPane.DRAG_LAYER);
	}

	/**
	 * Empty hook: subclasses rebuild their center content here, and the key filter calls it after
	 * each debounced search.
	 */
	public void initTab() {
		//
		// Display fonction for ALL INHERITED CONTROLLER
	}

	public final void closeInternalFrame() {
		if (jIFrame != null)
		{
			jIFrame.dispose();
			// Clearing the reference is what makes internalFrameIsOpen false again; a second call
			// does nothing.
			jIFrame = null;
		}
	}

	public final void revalidateDesktop() {
		desktop.revalidate();
	}

	public final boolean internalFrameIsOpen() {
		return jIFrame != null;
	}

	@Override
	public void interrupt() {
		// Stops the search timer and discards any task still pending.
		timer.cancel();		
	}
}
