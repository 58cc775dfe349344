package fr.fenvavio.nas.ui.dragdrop;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Mouse motion listener of the draggable components: the picture on the glass pane follows the
 * mouse while it is dragged.
 */
public class GhostMotionAdapter extends MouseMotionAdapter {

	private final GhostGlassPane m_glassPane;

	public GhostMotionAdapter(final GhostGlassPane glassPane) {
		m_glassPane = glassPane;
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		m_glassPane.setPoint(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), m_glassPane));
		m_glassPane.repaint();
	}
}
