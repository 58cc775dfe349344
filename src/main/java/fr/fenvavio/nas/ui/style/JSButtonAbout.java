/*
 * Borderless, non-opaque button with a translated label in the FONTCB16 font and an icon placed to
 * the left of its text, the whole content aligned to the left edge; clicks go to the given
 * listener.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class JSButtonAbout extends JButton {

    public JSButtonAbout(final String text, final Icon icon,final ActionListener listener) {
        super();
        super.setText(AppDictionnary.getStringIfExist(text));
        super.setIcon(icon);
        super.setFont(GlobalVarApp.FONTCB16);
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.setHorizontalTextPosition(SwingConstants.RIGHT);
        super.setHorizontalAlignment(SwingConstants.LEFT);
        super.setOpaque(false);
        super.setBorder(null);
        super.addActionListener(listener);
    }

}
