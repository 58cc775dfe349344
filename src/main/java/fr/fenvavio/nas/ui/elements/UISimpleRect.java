package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

/**
 * <b>Class easily draw a rectangle, this class is made to increase performance.</b>
 */
public final class UISimpleRect {

    /**
     * <b>Private Constructor, do nothing</b>
     */
    private UISimpleRect() {
        // Throwing here blocks instantiation even through reflection; the class only offers static
        // painting.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * <b>Method paint a white rectangle with specific X,Y and size</b>
     *
     * @param graphics2D context
     * @param iX         position X
     * @param iY         position Y
     * @param iWidth     Width of the rectangle
     * @param iHeight    Height of the rectangle
     */
    public static void paint(final Graphics2D graphics2D, final int iX, final int iY, final int iWidth, final int iHeight) {

        //couleur du contour
        graphics2D.setPaint(Color.WHITE);
        // cree un roundrect uniquement autour de la zone de trace, sans tenir compte du stylet/des bords
        final RoundRectangle2D rectangle = GlobalVarApp.getRoundRect();
        // Width and height are used as given. A 1 px stroke then spans iWidth + 1 pixels, so
        // callers must pass one less to stay inside a region. The arc of 10 matches the selection
        // outlines.
        rectangle.setRoundRect(iX, iY, iWidth, iHeight, 10, 10);

        //dessine le roundrect
        graphics2D.draw(rectangle);
    }
}
