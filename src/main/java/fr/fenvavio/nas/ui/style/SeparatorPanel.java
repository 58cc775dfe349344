/*
 * Transparent panel that paints one vertical line, one pixel in from its left edge, across its
 * full height in COLOR_BORDER_MENU.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.Graphics;

import javax.swing.JPanel;

public class SeparatorPanel extends JPanel {

    public SeparatorPanel() {
        super();
        super.setOpaque(false);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        g.setColor(GlobalVarApp.COLOR_BORDER_MENU);
        g.drawLine(1, 0, 1, getHeight());
    }
}
