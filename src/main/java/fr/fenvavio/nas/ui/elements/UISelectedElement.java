package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

/**
 * <b>
 * This class is used to draw the roundRect of a node (a gui element).
 * </b>
 */
public final class UISelectedElement {

	/**
	 * Throwing here blocks instantiation even through reflection; the class only offers static
	 * painting.
	 */
	private UISelectedElement() {
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * <b>Methode de dessin de la sélection d'un élément</b>
	 * 
	 * @param g2D Contexte graphique
	 * @param iElementWidth Largeur de l'éléments
	 * @param iElementHeight Hauteur de l'éléments
	 * @param isbLinkOrignie Sélection
	 * @param isMultiSelected Sélection multiple
	 * @param isMouseOver Sur la souris
	 * @param isMouseAlign Sur l'alignement de la souris
	 * @param isRedirect Sélection de la redirection
	 * @param isM_bLock Sélection du lock
	 */
	public static void paint(final Graphics2D g2D, final int iElementWidth, final int iElementHeight, final boolean isbLinkOrignie, final boolean isMultiSelected, final boolean isMouseOver, final boolean isMouseAlign, final boolean isRedirect, final boolean isM_bLock) {

		// Multi-selection takes priority: when it is set, the link origin, redirect and lock flags
		// are ignored and only the hover fill can still apply.
		if (isMultiSelected) {

			//position du roundrect
			final int left = 1;
			final int top = 1;

			//largeur et longeur totale des cotés internes du rectangle principale
			final int right = 3;
			final int bottom = 3;

			//Choix de la couleur de l'objet
			//couleur du contour de la sélection
			g2D.setPaint(Color.WHITE);

			//arrondi des coins
			int arc = 10;

			//création du roundrect
			final RoundRectangle2D rectangle = GlobalVarApp.getRoundRect();
			// The outline starts 1 px in and is 3 px shorter than the element. For example, width
			// 100 gives a rectangle from x 1 to x 98.
			rectangle.setRoundRect(left, top, iElementWidth - right, iElementHeight - bottom, arc, arc);

			//dessine le roundrect de fond
			g2D.draw(rectangle);

			//calcul de la position des carrés de sélection
			int width = iElementWidth - 6;
			// Handle offsets are the top-left corners of the squares, 6 px in from the far edges.
			// For example, width 100 gives 94, with the middle handle at 47.
			int height = iElementHeight - 6;
			int iXBorderEdge = width >> 1;
			int iYBorderEdge = height >> 1;

			//positionne chaque rectangle
			GlobalVarApp.RECT_TOP_EDGE.setLocation(iXBorderEdge, 0);
			GlobalVarApp.RECT_CORNER_RIGHT_TOP.setLocation(width, 0);
			GlobalVarApp.RECT_RIGHT_EDGE.setLocation(0, iYBorderEdge);
			GlobalVarApp.RECT_LEFT_EDGE.setLocation(width, iYBorderEdge);
			GlobalVarApp.RECT_CORNER_LEFT_BOTTOM.setLocation(0, height);
			GlobalVarApp.RECT_BOTTOM_EDGE.setLocation(iXBorderEdge, height);
			GlobalVarApp.RECT_CORNER_RIGHT_BOTTOM.setLocation(width, height);

			//permet le remplissage de chaque rectangles
			g2D.fill(GlobalVarApp.RECT_CORNER_LEFT_TOP);
			// All handles are filled in white first, then outlined in black in a second pass, so
			// every outline sits on top of every fill.
			g2D.fill(GlobalVarApp.RECT_TOP_EDGE);
			g2D.fill(GlobalVarApp.RECT_CORNER_RIGHT_TOP);
			g2D.fill(GlobalVarApp.RECT_RIGHT_EDGE);
			g2D.fill(GlobalVarApp.RECT_LEFT_EDGE);
			g2D.fill(GlobalVarApp.RECT_CORNER_LEFT_BOTTOM);
			g2D.fill(GlobalVarApp.RECT_BOTTOM_EDGE);
			g2D.fill(GlobalVarApp.RECT_CORNER_RIGHT_BOTTOM);

			//couleur du contour
			g2D.setPaint(Color.BLACK);

			//permet le contour de chaque rectangles
			g2D.draw(GlobalVarApp.RECT_CORNER_LEFT_TOP);
			g2D.draw(GlobalVarApp.RECT_TOP_EDGE);
			g2D.draw(GlobalVarApp.RECT_CORNER_RIGHT_TOP);
			g2D.draw(GlobalVarApp.RECT_RIGHT_EDGE);
			g2D.draw(GlobalVarApp.RECT_LEFT_EDGE);
			g2D.draw(GlobalVarApp.RECT_CORNER_LEFT_BOTTOM);
			g2D.draw(GlobalVarApp.RECT_BOTTOM_EDGE);
			g2D.draw(GlobalVarApp.RECT_CORNER_RIGHT_BOTTOM);

			//survol de la souris
			if (isMouseOver || isMouseAlign) {

				//modifie la couleur de remplissage
				g2D.setPaint(GlobalVarApp.ELEMENT_OVER);

				// cree un roundrect uniquement autour de la zone de trace, sans tenir compte du stylet/des bords
				arc = 10;

				//déclaration du roundrect
				GlobalVarApp.getRoundRect().setRoundRect(0, 0, iElementWidth - 1, iElementHeight - 1, arc, arc);
				// This fill is drawn after the outline and handles, so it covers them unless
				// ELEMENT_OVER is translucent.
				g2D.fill(GlobalVarApp.getRoundRect());
			}
		} else {
			// Only one highlight is drawn. Link origin or redirect wins over lock, and lock wins
			// over hover.
			if ((isbLinkOrignie == true) || (isRedirect)) {

				//couleur du contour
				g2D.setPaint(Color.YELLOW);

				//créer un roundrect autour de la zone de trace, sans tenir compte du stylet/des bords
				int arc = 10;

				//déclaration du roundrect
				GlobalVarApp.getRoundRect().setRoundRect(0, 0, iElementWidth - 1, iElementHeight - 1, arc, arc);
				//dessine le roundrect
				g2D.draw(GlobalVarApp.getRoundRect());
			} else if (isM_bLock) {

				//couleur du contour
				g2D.setPaint(Color.RED);

				//créer un roundrect autour de la zone de trace, sans tenir compte du stylet/des bords
				int arc = 10;

				//déclaration du roundrect
				GlobalVarApp.getRoundRect().setRoundRect(0, 0, iElementWidth - 1, iElementHeight - 1, arc, arc);

				//dessine le roundrect
				g2D.draw(GlobalVarApp.getRoundRect());
			} else if (isMouseOver || isMouseAlign) {

				//couleur de remplissage du survol
				g2D.setPaint(GlobalVarApp.ELEMENT_OVER);

				// cree un roundrect uniquement autour de la zone de trace, sans tenir compte du stylet/des bords
				int arc = 10;

				//déclaration du roundrect
				GlobalVarApp.getRoundRect().setRoundRect(0, 0, iElementWidth - 1, iElementHeight - 1, arc, arc);
				// The hover fill applies to both mouse-over and alignment, but the gray outline
				// below is added only for a real mouse-over.
				g2D.fill(GlobalVarApp.getRoundRect());

				//uniquement sur la souris
				if (isMouseOver) {

					//couleur du contour
					g2D.setPaint(Color.GRAY);

					//dessine le roundrect
					g2D.draw(GlobalVarApp.getRoundRect());
				}
			}
		}
	}
}
