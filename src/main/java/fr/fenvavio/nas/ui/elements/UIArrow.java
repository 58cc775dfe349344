package fr.fenvavio.nas.ui.elements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * <b>Draws the arrows of the links.</b> The zoom and the stroke size are static: the view sets the
 * zoom, and the stroke size is set again before each arrow.
 */
public final class UIArrow {

	private static double m_dZoom = 1;
	private static int m_iStrokeSize = 9;

	private UIArrow() {
		throw new IllegalAccessError("Utility class");
	}

	public static void setZoom(final double dZoom) {
		m_dZoom = dZoom;
	}

	public static void setStrokeSize(final int iStrokeSize) {
		m_iStrokeSize = iStrokeSize;
	}

	/**
	 * Draws an arrow from (iX1, iY1) to its head at (iX2, iY2), both already zoomed. The arrow is
	 * filled with color1, and its first iPercentage percent, from the start, with color2.
	 *
	 * @return the outline of the arrow, used to hit-test clicks on the link
	 */
	public static Shape simpleArrow(final Graphics2D g2D, final int iX1, final int iY1, final int iX2, final int iY2, final Color color1,
			final Color color2, final int iPercentage) {
		final double dLength = Math.hypot((double) iX2 - iX1, (double) iY2 - iY1);
		final double dWidth = Math.max(1d, m_iStrokeSize * m_dZoom);
		// The head is three widths wide and two long, shortened when the arrow is shorter.
		final double dHeadLength = Math.min(dWidth * 2, dLength);
		final double dHalf = dWidth / 2;

		// Arrow along +x from 0, turned and moved onto the link.
		final GeneralPath path = new GeneralPath();
		path.moveTo(0, -dHalf);
		path.lineTo(dLength - dHeadLength, -dHalf);
		path.lineTo(dLength - dHeadLength, -dHalf * 3);
		path.lineTo(dLength, 0);
		path.lineTo(dLength - dHeadLength, dHalf * 3);
		path.lineTo(dLength - dHeadLength, dHalf);
		path.lineTo(0, dHalf);
		path.closePath();

		final AffineTransform at = new AffineTransform();
		at.translate(iX1, iY1);
		at.rotate(Math.atan2((double) iY2 - iY1, (double) iX2 - iX1));
		final Shape arrow = at.createTransformedShape(path);

		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.setPaint(color1);
		g2D.fill(arrow);

		final double dFilled = dLength * Math.max(0, Math.min(100, iPercentage)) / 100d;
		if (dFilled > 0) {
			final Shape oldClip = g2D.getClip();
			g2D.clip(at.createTransformedShape(new Rectangle2D.Double(0, -dHalf * 3, dFilled, dHalf * 6)));
			g2D.setPaint(color2);
			g2D.fill(arrow);
			g2D.setClip(oldClip);
		}
		return arrow;
	}
}
