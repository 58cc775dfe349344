package fr.fenvavio.nas.ui.dragdrop;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Mouse listener of a draggable component: a press shows its picture on the glass pane, a release
 * hides it and sends the drop, with the action and the screen point, to the listeners.
 */
public class GhostPictureAdapter extends MouseAdapter {

	private final GhostGlassPane m_glassPane;
	private final String m_sAction;
	private final BufferedImage m_image;
	private final List<GhostDropListener> m_listeners = new ArrayList<>();

	public GhostPictureAdapter(final GhostGlassPane glassPane, final String sAction, final BufferedImage image) {
		m_glassPane = glassPane;
		m_sAction = sAction;
		m_image = image;
	}

	public void addGhostDropListener(final GhostDropListener listener) {
		if (listener != null) {
			m_listeners.add(listener);
		}
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		final Component component = e.getComponent();
		m_glassPane.setPoint(SwingUtilities.convertPoint(component, e.getPoint(), m_glassPane));
		m_glassPane.setImage(m_image);
		m_glassPane.setVisible(true);
		m_glassPane.repaint();
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		final Point point = (Point) e.getPoint().clone();
		SwingUtilities.convertPointToScreen(point, e.getComponent());
		m_glassPane.setImage(null);
		m_glassPane.setVisible(false);
		m_glassPane.repaint();
		final GhostDropEvent event = new GhostDropEvent(m_sAction, point);
		for (final GhostDropListener listener : m_listeners) {
			listener.ghostDropped(event);
		}
	}
}
