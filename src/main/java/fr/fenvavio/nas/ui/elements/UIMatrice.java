/*
 * Paints a grid of zone rectangles, one per zone, inside an element of the given size, and paints
 * nothing for one zone or fewer. The row and column counts and cell sizes come from
 * GeneratorRectMatrix static state. The spacings must be set before calculateLabelZone and the
 * results read after it. Each cell is filled with the element color and outlined in white.
 */
package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.tools.design.GeneratorRectMatrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class UIMatrice {

    private UIMatrice() {
        throw new IllegalAccessError("Utility class");
    }

    public static void paint(final Graphics2D graphics2D, final int iElementWidth, final int iElementHeight, final int iZoneNbRect, final int iZoneRectHSpace, final int iZoneRectWSpace, final double dZoneRectRatio) {

        /** Si il n'y a qu'une seul zone on n'affiche rien. */
        if (iZoneNbRect <= 1) {

            return;
        }
        
        GeneratorRectMatrix.setM_iHeightSpace(iZoneRectHSpace);
        GeneratorRectMatrix.setM_iWidthSpace(iZoneRectWSpace);

        GeneratorRectMatrix.calculateLabelZone(iZoneNbRect, iElementWidth, iElementHeight, dZoneRectRatio);

        final int iElementByHeight = GeneratorRectMatrix.getM_iObjectByHeight();
        final int iElementByWidth = GeneratorRectMatrix.getM_iObjectByWidth();

        final int iWidthMarge = GeneratorRectMatrix.calculateWitdhMargebyZone(iElementWidth, iElementByWidth, GeneratorRectMatrix.getM_iWidthObject());
        /** Espacement en hauteur. */
        int iHeightSpace = 0;
        /** Taille du bouton en hauteur. */
        int iHeightElement = iElementHeight;
        // With a single row, that row takes the whole element height and has no vertical spacing.
        if (1 != iElementByHeight) {
            iHeightSpace = iZoneRectHSpace;
            iHeightElement = GeneratorRectMatrix.getM_iHeightObject();
        }

        /** Espacement en largeur. */
        int iWidthSpace = 0;
        /** Taille du bouton en largeur. */
        int iWidthElement = iElementWidth;
        // With a single column, the cell spans the whole element width with no horizontal spacing.
        if (1 != iElementByWidth) {
            iWidthSpace = iZoneRectWSpace;
            iWidthElement = GeneratorRectMatrix.getM_iWidthObject();
        }

        /** Dessin des rectangles de zones. */
        final int iWidth = iWidthElement - 1;
        // One pixel is taken off because Graphics2D.draw of a rectangle covers width plus one
        // pixels, so the outline stays inside the cell.
        final int iHeight = iHeightElement - 1;

        /** Un boucle pour placer le bouton. */
        int iX;    // X position of the tested button
        int iY;    // Y position of the tested button
        int iCountButtonByWidth;
        int iCountButtonByHeight = iElementByHeight;
        // Rows are painted from the last to the first.
        while (--iCountButtonByHeight >= 0) {
            // With 2 rows of height 40 and spacing 5, row 1 starts at 5 + 40 + 5 = 50 and row 0
            // starts at 5.
            iY = iHeightSpace + iCountButtonByHeight * iHeightElement + iCountButtonByHeight * iHeightSpace;
            iCountButtonByWidth = 0;
            while (iCountButtonByWidth < iElementByWidth) {

                iX = iWidthMarge + iCountButtonByWidth * iWidthElement + iCountButtonByWidth * iWidthSpace;
                paintRectMatrice(graphics2D, iX, iY, iWidth, iHeight);

                iCountButtonByWidth++;
            }
        }
    }

    public static void paintRectMatrice(final Graphics2D graphics2D, final int iX, final int iY, final int iWidth, final int iHeight) {

        // The shared rectangle from GlobalVarApp is cloned so that setting its bounds leaves the
        // shared instance unchanged.
        final Rectangle rectangle = (Rectangle) GlobalVarApp.getRectangle().clone();
        rectangle.setBounds(iX, iY, iWidth, iHeight);
        graphics2D.setPaint(GlobalVarApp.ELEMENT_RECT_COLOR);
        graphics2D.fill(rectangle);
        graphics2D.setPaint(Color.WHITE);
        graphics2D.draw(rectangle);
    }
}
