/*
 * Button with a translated label, a one-pixel border in color1 and a custom background. Each paint
 * fills a vertical gradient, draws a triangular wedge along the right and bottom edges in a color1
 * gradient, then lets the UI delegate paint the text and icon over it. setBackgroundColor1 changes
 * the colour used by both the border and the wedge.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.GlobalUI;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

public final class JSButtonRedirect extends JButton {

    /**
     * Accent colour shared by the border and the wedge; the border follows a change only through
     * setBackgroundColor1.
     */
    private Color color1 = GlobalVarApp.COLOR_BORDER_BUTTON;

    public JSButtonRedirect(final String text, final Icon icon, final ActionListener action) {
        this(text, action);
        super.setIcon(icon);
    }

    public JSButtonRedirect(final String text, final ActionListener action) {
        super();
        super.setText(AppDictionnary.getStringIfExist(text));
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color1, 1), GlobalUI.emptyBorder5555));
        super.addActionListener(action);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        final int iWidth = this.getWidth();
        final int iHeight = this.getHeight();

        // Gradients are built on every paint with no cache, so they always match the current
        // height.
        final GradientPaint gradientPaint = new GradientPaint(0.0f, 0.0f, GlobalVarApp.COLOR_BG_BUTTON, 0.0f, iHeight, GlobalVarApp.COLOR_BACKGROUD_MAIN);

        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHints(GlobalVarApp.getmRenderinghints());
        g2.setPaint(gradientPaint);

        GlobalUI.rect.setBounds(0, 0, iWidth, iHeight);
        g2.fill(GlobalUI.rect);

        // Triangle with corners at the top-right, the bottom-right and a bottom point two fifths
        // across; the fourth point repeats the first. With a width of 103, integer division gives
        // 103 / 5 * 2 = 40.
        final int[] x = { iWidth, iWidth, iWidth / 5 * 2, iWidth };
        final int[] y = { 0, 0, 0, 0 };

        y[1] = iHeight;
        y[2] = iHeight;

        final GradientPaint gradientPaint1 = new GradientPaint(0.0f, 0.0f, color1, 0.0f, iHeight, GlobalVarApp.COLOR_BACKGROUD_MAIN);
        g2.setPaint(gradientPaint1);

        // The outline and the fill share the same gradient.
        g2.drawPolygon(x, y, x.length);
        g2.fillPolygon(x, y, x.length);

        g2.dispose();

        // The delegate's paint is called directly, so no default background covers the custom one.
        this.getUI().paint(g, this);
    }

    /**
     * Rebuilds the border because it holds the colour it was created with, then repaints so the
     * wedge picks up the new colour.
     */
    public void setBackgroundColor1(final Color color) {
        this.color1 = color;
        super.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color1, 1), GlobalUI.emptyBorder5555));
        this.repaint();
    }
}
