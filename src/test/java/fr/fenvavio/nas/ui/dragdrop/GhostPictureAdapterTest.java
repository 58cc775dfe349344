/*
 * Wires a GhostPictureAdapter and a GhostMotionAdapter to a button beneath a glass pane, as the
 * design screen does. It then sends a press, a drag and a release, and checks that the single drop
 * event carries the action and the screen point.
 */
package fr.fenvavio.nas.ui.dragdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A palette button dragged onto a view, wired as the design screen does. Run under Xvfb.
 */
class GhostPictureAdapterTest {

	@Test
	void dropReachesListenerWithActionAndScreenPoint() throws Exception {
		final List<GhostDropEvent> drops = new ArrayList<>();
		// Building, event dispatch and assertions all run on the event dispatch thread. Only the
		// list of drops is collected outside it.
		SwingUtilities.invokeAndWait(() -> {
			final JFrame frame = new JFrame();
			final JLayeredPane view = new JLayeredPane();
			final GhostGlassPane glassPane = new GhostGlassPane();
			glassPane.setBounds(0, 0, 300, 200);
			// The glass pane spans the whole 300 by 200 view in the drag layer, above the button
			// in the default layer.
			view.add(glassPane, JLayeredPane.DRAG_LAYER);
			final JButton button = new JButton("3");
			button.setBounds(20, 30, 40, 40);
			view.add(button, JLayeredPane.DEFAULT_LAYER);
			frame.setContentPane(view);
			frame.setSize(300, 200);
			frame.setVisible(true);
			try {
				final GhostPictureAdapter pictureAdapter = new GhostPictureAdapter(glassPane, "3", new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB));
				button.addMouseListener(pictureAdapter);
				button.addMouseMotionListener(new GhostMotionAdapter(glassPane));
				pictureAdapter.addGhostDropListener(drops::add);

				// The press at (5, 5) on the button makes the glass pane visible.
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
				assertTrue(glassPane.isVisible());
				// The drag and release coordinates (100, 60) are relative to the button and lie
				// outside its 40 by 40 bounds.
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 60, 0, false));
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 60, 1, false, MouseEvent.BUTTON1));

				// The expected drop point is the button's screen location shifted by those same
				// 100 and 60 pixels.
				final Point expected = button.getLocationOnScreen();
				expected.translate(100, 60);
				assertEquals(1, drops.size());
				assertEquals("3", drops.get(0).getAction());
				assertEquals(expected, drops.get(0).getDropLocation());
			} finally {
				// The frame is disposed even when an assertion fails.
				frame.dispose();
			}
		});
	}
}
