/*
 * Icon-only button with a translated tooltip kept in sToolsTip, wired to GlobalUI's
 * JSMouseButtonDesignListener. When opaque, it fills its bounds with a vertical gradient cached
 * for the current size, then lets the UI delegate paint the icon on top. When not opaque, normal
 * Swing painting is used.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.GlobalUI;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JButton;

public class JSButtonDesign extends JButton {

    public String sToolsTip = "";
    private int m_iWidth;
    /**
     * Height the cached gradient was built for; tracked alongside the width so a change in either
     * dimension rebuilds the gradient.
     */
    private int m_iHeight;

    private GradientPaint gradientPaint;

    public JSButtonDesign(final Icon icon, final String sToolsTip) {
        super();
        super.setIcon(icon);
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.setPreferredSize(GlobalVarApp.DIM_BUTTON_ICON);
        super.addMouseListener(GlobalUI.JSMouseButtonDesignListener);
        this.sToolsTip = AppDictionnary.getStringIfExist(sToolsTip);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        if (super.isOpaque()) {
            final int iWidth = this.getWidth();

            // The gradient is recreated only when the width or height changes. The first paint with a
            // nonzero size builds it because m_iWidth and m_iHeight start at 0.
            if (m_iWidth != iWidth || m_iHeight != this.getHeight()) {
                m_iWidth = iWidth;
                m_iHeight = this.getHeight();
                gradientPaint = new GradientPaint(0.0f, 0.0f, GlobalVarApp.COLOR_BG_BUTTON, 0.0f, this.getHeight(),
                        GlobalVarApp.COLOR_BACKGROUD_MAIN);
            }

            // The shared GlobalUI rectangle is reset to this button's bounds before each fill.
            GlobalUI.rect.setBounds(0, 0, m_iWidth, getHeight());

            // A copy of the graphics carries the hints and gradient, so they do not affect g,
            // which the UI delegate uses next.
            final Graphics2D g2 = (Graphics2D) g.create();

            g2.setRenderingHints(GlobalVarApp.getmRenderinghints());
            g2.setPaint(gradientPaint);
            g2.fill(GlobalUI.rect);
            g2.dispose();
            // Calling the delegate's paint directly skips the background fill that
            // super.paintComponent would do for an opaque button.
            super.getUI().paint(g, this);

        } else {
            super.paintComponent(g);
        }
    }

    public void setToolTipT(final String stringIfExist) {
        this.sToolsTip = AppDictionnary.getStringIfExist(stringIfExist);
    }

}
