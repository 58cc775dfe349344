/*
 * Icon-only tab button with no painted border, content area or focus ring, so only the icon shows.
 * Its action command is the given string, or for the int constructor its decimal text, so 3
 * becomes "3".
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public final class JSButtonTab extends JButton {

    public JSButtonTab(final ActionListener action, final Icon icon, final int sCommand) {
        this(action, icon, String.valueOf(sCommand));
    }

    public JSButtonTab(final ActionListener action, final Icon icon, final String sCommand) {
        super();
        super.setIcon(icon);
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.setBorderPainted(false);
        super.setContentAreaFilled(false);
        super.setFocusPainted(false);
        super.addActionListener(action);
        super.setActionCommand(sCommand);
    }

}
