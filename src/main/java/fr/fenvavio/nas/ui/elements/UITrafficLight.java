package fr.fenvavio.nas.ui.elements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

/**
 * <b>
 * This class is used to draw the trafficLight indicator, which is part of a node (a gui element).
 * </b>
 */
public final class UITrafficLight {

	/** <b>Couleur rouge</b> */
	private static final Color RED = new Color(255, 0, 0, 210);
	/** <b>Couleur verte</b> */
	private static final Color GREEN = new Color(60, 241, 14, 210);
	/** <b>Couleur orange</b> */
	private static final Color ORANGE = new Color(255, 128, 0, 210);
	/** <b>Couleur grise</b> */
	private static final Color GREY = new Color(199, 199, 199, 210);
	/** <b>Une couleur bleu</b> */
	private static final Color BLUE = Color.blue;
	/** <b>Une couleur blanc</b> */
	private static final Color GOLOR1 = new Color(255, 255, 255, 150);

	/** <b>Fond du traffic light</b> */
	private static final RoundRectangle2D RECT = new RoundRectangle2D.Double(0, 0, 0, 0, 20, 20);

	/** <b>Private Constructor, do nothing</b> */
	private UITrafficLight() {
		// Throwing here blocks instantiation even through reflection; the class only offers static
		// painting.
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * <b>Method used to paint the three lights of the traffic light</b>
	 * 
	 * @param g2D Contexte Graphique
	 * @param iW Largeur
	 * @param iH Hauteur
	 * @param bStatus Allume le vert, l'orange et le rouge; sinon tout est gris
	 */
	public static void paint(final Graphics2D g2D, final int iW, final int iH, final boolean bStatus) {

		//couleur du stylo
		g2D.setPaint(GOLOR1);

		//declaration du roundrect
		RECT.setRoundRect(0, 0, iW, iH, 20, 20);
		//dessine le roundrect
		g2D.fill(RECT);
		//couleur du contour
		g2D.setPaint(Color.WHITE);
		//dessine le roundrect
		g2D.draw(RECT);

		// Only the axis that is split changes inside the loop. The other keeps the full size, so
		// each circle cell spans the whole short side.
		int h = iH;
		int w = iW;

		//Boucle des 3 cercles
		for (int i = 0; i < 3; i += 1) {

			int x;
			int y;

			// A square or wider area lays the lights out horizontally, because equality goes to
			// the else branch. For example, 30x90 gives cells 30 high centred at y 15, 45 and 75,
			// with x 15.
			if (iH > iW) {
				h = iH / 3;
				x = w / 2;
				y = h / 2 + (h * i);
			} else {
				// Integer division can leave a remainder unused. For example, width 100 gives
				// cells of 33 and centres at 16, 49 and 82.
				w = iW / 3;
				x = w / 2 + (w * i);
				y = h / 2;
			}

			// When bStatus is false all three lights stay grey. When it is true they are green,
			// orange and red in that order.
			Color bgColor = GREY;

			//choix de la bonne couleur
			if (bStatus) {

				if (0 == i) {
					bgColor = GREEN;
				} else if (1 == i) {
					bgColor = ORANGE;
				} else if (2 == i) {
					bgColor = RED;
				}
			}

			//Dessin des cercles
			UICircle.paint(g2D, x, y, w, h, bgColor);
		}
	}

	/**
	 * <b>Méthode qui permet de dessiner le statut des 3 cercles, basé sur la variable status</b>
	 * 
	 * @param g2D Contexte graphique
	 * @param iW Largeur
	 * @param iH Hauteur
	 * @param iParamStatus Le status
	 * @param iAck acquitement
	 */
	public static void paintStatus2(final Graphics2D g2D, final int iW, final int iH, final int iParamStatus, final int iAck) {

		//couleur du stylo
		g2D.setPaint(GOLOR1);

		int h = iH;
		int w = iW;

		// Status is clamped to 0..2, so 5 lights the third (red) light and -1 lights the first
		// (green) one.
		int status = iParamStatus;

		//status > 2
		if (status > 2) {
			status = 2;
		} else if (status < 0) {
			// Si status strictement inferieur à zéro, alors mettre le status à 0.
			status = 0;
		}

		//Boucle des 3 cercles
		for (int i = 0; i < 3; i += 1) {

			int x;
			int y;

			if (iH > iW) {
				h = iH / 3;
				x = w / 2;
				y = h / 2 + (h * i);
			} else {
				w = iW / 3;
				x = w / 2 + (w * i);
				y = h / 2;
			}

			Color bgColor = GREY;

			//choix de la bonne couleur
			if (status == i && 1 != iAck) {

				if (2 == i) {
					bgColor = RED;
				} else if (1 == i) {
					bgColor = ORANGE;
				} else if (0 == i) {
					bgColor = GREEN;
				}
			}

			//couleur de l'acquittement
			if (1 == iAck && 2 == i) {
				bgColor = BLUE;
			}

			//Dessin des cercles
			UICircle.paintComponentv2(g2D, x, y, w, h, bgColor);
		}
	}

	/**
	 * Méthode qui permet de dessiner le statut des 3 cercles en rouge.
	 * <i>statut = alerte</i>
	 * 
	 * @param g2D Contexte Graphique
	 * @param iW Largeur
	 * @param iH Hauteur
	 */
	public static void paintStatus3(final Graphics2D g2D, final int iW, final int iH) {

		//couleur du stylo
		g2D.setPaint(GOLOR1);

		int h = iH;
		int w = iW;

		//Boucle des 3 cercles
		for (int i = 0; i < 3; i += 1) {

			int x;
			int y;

			if (iH > iW) {
				h = iH / 3;
				x = w / 2;
				y = h / 2 + (h * i);
			} else {
				w = iW / 3;
				x = w / 2 + (w * i);
				y = h / 2;
			}

			//Dessin des cercles
			UICircle.paintComponentv2(g2D, x, y, w, h, RED);
		}
	}
}
