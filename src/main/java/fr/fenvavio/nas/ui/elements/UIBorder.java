package fr.fenvavio.nas.ui.elements;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * <b>Draws the border of an element</b>, inside its bounds: "line" is a plain white band,
 * "work_in_progress" a band of yellow and black stripes. Any other type draws nothing.
 */
public final class UIBorder {

	/** <b>Jaune des bandes</b> */
	private static final Color YELLOW = new Color(255, 204, 0);

	private UIBorder() {
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * @param g2D Contexte graphique
	 * @param iW Largeur
	 * @param iH Hauteur
	 * @param dRatio zoom de l'element
	 * @param sType "line" ou "work_in_progress"
	 * @param iSize epaisseur sans zoom; 0 or less draws nothing
	 */
	public static void paint(final Graphics2D g2D, final int iW, final int iH, final double dRatio, final String sType, final int iSize) {
		final double dSize = iSize * dRatio;
		if (dSize <= 0 || sType == null) {
			return;
		}
		if ("line".equals(sType)) {
			g2D.setPaint(Color.WHITE);
			g2D.setStroke(new BasicStroke((float) dSize));
			// The stroke is centred on the rectangle, so it is moved in by half its width.
			g2D.draw(new Rectangle2D.Double(dSize / 2, dSize / 2, iW - dSize, iH - dSize));
		} else if ("work_in_progress".equals(sType)) {
			final Area band = new Area(new Rectangle2D.Double(0, 0, iW, iH));
			band.subtract(new Area(new Rectangle2D.Double(dSize, dSize, iW - dSize * 2, iH - dSize * 2)));
			final Shape oldClip = g2D.getClip();
			g2D.clip(band);
			g2D.setPaint(Color.BLACK);
			g2D.fill(band);
			// Diagonal yellow stripes, as wide as the band, every two band widths.
			g2D.setPaint(YELLOW);
			final double dStep = Math.max(2, dSize * 2);
			for (double x = -iH; x < iW; x += dStep) {
				final GeneralPath stripe = new GeneralPath();
				stripe.moveTo(x, iH);
				stripe.lineTo(x + dStep / 2, iH);
				stripe.lineTo(x + dStep / 2 + iH, 0);
				stripe.lineTo(x + iH, 0);
				stripe.closePath();
				g2D.fill(stripe);
			}
			g2D.setClip(oldClip);
		}
	}
}
