/*
 * Button used across the UI whose label or tooltip text goes through the application dictionary,
 * and which gets a hand cursor and the shared GlobalUI mouse listener. Text constructors set the
 * translated text. Icon constructors set a fixed icon size and store the translated tooltip in
 * sToolsTip instead of showing text. When opaque, paintComponent draws a vertical gradient
 * background, then lets the look-and-feel paint the icon and text over it.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.GlobalUI;

import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class JSButton extends JButton {

    /**
     * Translated tooltip text kept in a public field, set by the icon constructors and
     * setToolTipT; it is not passed to setToolTipText here.
     */
    public String sToolsTip = "";

    /**
     * Width the cached gradient was built for; 0 until the first opaque paint.
     */
    private int m_iWidth;

    private GradientPaint gradientPaint;

    public JSButton(final String text) {
        super();
        super.setText(AppDictionnary.getStringIfExist(text));
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.addMouseListener(GlobalUI.jSMouseListener);
    }

    public JSButton(final String text, final ActionListener action) {
        super();
        super.setText(AppDictionnary.getStringIfExist(text));
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.addMouseListener(GlobalUI.jSMouseListener);
        super.addActionListener(action);
    }

    /**
     * Delegates with an empty tooltip, which still goes through the dictionary lookup.
     */
    public JSButton(final Icon icon, final ActionListener action) {
        this(icon, "");
        super.addActionListener(action);
    }

    public JSButton(final Icon icon, final String sToolsTip, final String sCommand, final ActionListener action) {
        this(icon, sToolsTip);
        super.addActionListener(action);
        super.setActionCommand(sCommand);
    }

    public JSButton(final Icon icon, final String sToolsTip, final ActionListener action) {
        this(icon, sToolsTip);
        super.addActionListener(action);
    }

    public JSButton(final Icon icon, final String sToolsTip) {
        super();
        super.setIcon(icon);
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.setPreferredSize(GlobalVarApp.DIM_BUTTON_ICON);
        super.addMouseListener(GlobalUI.jSMouseListener);
        this.sToolsTip = AppDictionnary.getStringIfExist(sToolsTip);
    }

    public JSButton(final String text, final String sCommand, final ActionListener action) {
        super();
        super.setText(AppDictionnary.getStringIfExist(text));
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.addMouseListener(GlobalUI.jSMouseListener);
        super.addActionListener(action);
        super.setActionCommand(sCommand);
    }

    public JSButton(final String text, final Font font, final ActionListener action) {
        super();
        super.setFont(font);
        super.setText(AppDictionnary.getStringIfExist(text));
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.addMouseListener(GlobalUI.jSMouseListener);
        super.addActionListener(action);
    }

    /**
     * Detaches the shared GlobalUI mouse listener that every constructor adds; any other listeners
     * stay attached.
     */
    public final void removeListener() {
        this.removeMouseListener(GlobalUI.jSMouseListener);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        if (super.isOpaque()) { // paint backgound
            final int iWidth = this.getWidth();

            // The gradient is cached and rebuilt only when the width or height changes. m_iWidth
            // starts at 0, so the first paint with a nonzero width creates it.
            if (m_iWidth != iWidth
                    || (gradientPaint != null && gradientPaint.getPoint2().getY() != this.getHeight())) {
                m_iWidth = iWidth;
                gradientPaint = new GradientPaint(0.0f, 0.0f, GlobalVarApp.COLOR_BG_BUTTON, 0.0f, this.getHeight(),
                        GlobalVarApp.COLOR_BACKGROUD_MAIN);
            }

            // GlobalUI.rect is one shared rectangle, so its bounds are reset to this button's size
            // before every fill.
            GlobalUI.rect.setBounds(0, 0, m_iWidth, getHeight());

            // Painting on a copy keeps the rendering hints and paint from reaching g, which is
            // then handed to the UI delegate; the copy is disposed right after the fill.
            final Graphics2D g2 = (Graphics2D) g.create();

            g2.setRenderingHints(GlobalVarApp.getmRenderinghints());
            g2.setPaint(gradientPaint);
            g2.fill(GlobalUI.rect);
            g2.dispose();

            // The UI delegate's paint is called directly instead of super.paintComponent, whose
            // update step would fill the opaque background again and hide the gradient.
            super.getUI().paint(g, this);

        } else {
            super.paintComponent(g);
        }
    }

    /**
     * Looks the key up through getStringIfExist and stores the result in sToolsTip, the same path
     * the icon constructors use.
     */
    public void setToolTipT(final String stringIfExist) {
        this.sToolsTip = AppDictionnary.getStringIfExist(stringIfExist);
    }

}
