package fr.fenvavio.nas.ui.elements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.Ellipse2D;

/**
 * <b>Draws the round lights of the traffic lights and event boards.</b> Every method takes the
 * centre (x, y) of a cell of size w x h and draws a circle that fits in it.
 */
public final class UICircle {

	/** <b>Contour des cercles</b> */
	private static final Color BORDER = new Color(255, 255, 255, 200);

	private UICircle() {
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * <b>Cercle plein entouré de blanc</b>, diameter 3/4 of the smaller side of the cell.
	 */
	public static void paint(final Graphics2D g2D, final int x, final int y, final int w, final int h, final Color color) {
		final double dRadius = Math.min(w, h) * 3d / 8d;
		final Ellipse2D circle = new Ellipse2D.Double(x - dRadius, y - dRadius, dRadius * 2, dRadius * 2);
		g2D.setPaint(color);
		g2D.fill(circle);
		g2D.setPaint(BORDER);
		g2D.draw(circle);
	}

	/**
	 * <b>Cercle en relief</b>: same size as paint, lit from the top left by a radial gradient.
	 */
	public static void paintComponentv2(final Graphics2D g2D, final int x, final int y, final int w, final int h, final Color color) {
		final double dRadius = Math.min(w, h) * 3d / 8d;
		// A radius of 0 is refused by RadialGradientPaint.
		if (dRadius <= 0) {
			return;
		}
		final Ellipse2D circle = new Ellipse2D.Double(x - dRadius, y - dRadius, dRadius * 2, dRadius * 2);
		final float[] fractions = { 0f, 1f };
		final Color[] colors = { color.brighter(), color.darker() };
		g2D.setPaint(new RadialGradientPaint((float) (x - dRadius / 3), (float) (y - dRadius / 3), (float) (dRadius * 1.5), fractions, colors));
		g2D.fill(circle);
		g2D.setPaint(BORDER);
		g2D.draw(circle);
	}

	/**
	 * <b>Cercle plein sans contour</b>, diameter 4/5 of the smaller side of the cell.
	 */
	public static void paint2(final Graphics2D g2D, final int x, final int y, final int w, final int h, final Color color) {
		final double dRadius = Math.min(w, h) * 2d / 5d;
		g2D.setPaint(color);
		g2D.fill(new Ellipse2D.Double(x - dRadius, y - dRadius, dRadius * 2, dRadius * 2));
	}
}
