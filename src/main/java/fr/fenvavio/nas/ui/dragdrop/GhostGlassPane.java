package fr.fenvavio.nas.ui.dragdrop;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Transparent layer above the view that draws the dragged picture, half transparent, centred on
 * the mouse. It has no mouse listener of its own, so the view under it still gets the clicks, and
 * it is shown only while a drag runs.
 */
public class GhostGlassPane extends JPanel {

	private static final AlphaComposite COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

	private transient BufferedImage m_dragged;
	private Point m_location = new Point(0, 0);

	public GhostGlassPane() {
		super.setOpaque(false);
		super.setVisible(false);
	}

	/**
	 * @param dragged picture to draw, null when the drag ends
	 */
	public void setImage(final BufferedImage dragged) {
		m_dragged = dragged;
	}

	/**
	 * @param location centre of the picture, in the coordinates of this pane
	 */
	public void setPoint(final Point location) {
		m_location = location;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		if (m_dragged == null) {
			return;
		}
		final Graphics2D g2D = (Graphics2D) g.create();
		g2D.setComposite(COMPOSITE);
		g2D.drawImage(m_dragged, m_location.x - m_dragged.getWidth() / 2, m_location.y - m_dragged.getHeight() / 2, null);
		g2D.dispose();
	}
}
