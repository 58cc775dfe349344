/*
 * Formatted text field that shows a translated placeholder in the help colour while empty. Gaining
 * focus clears the placeholder and switches to the normal text colour. Losing focus with empty
 * text restores it. isTitle records whether the placeholder is what is shown.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFormattedTextField;

public class JSFormatedTextField extends JFormattedTextField {

    /**
     * True while the placeholder is displayed; it starts true because the constructor shows it.
     */
    private boolean isTitle = true;

    public JSFormatedTextField(final String text) {
        super();

        super.setForeground(GlobalVarApp.COLOR_FG_JTEXTFIELD_HELP);
        super.setText(AppDictionnary.getString(text));
        super.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(final FocusEvent e) {
                // Any content equal to the placeholder text, even if the user typed it, is treated
                // as the placeholder and cleared.
                if (getText().equals(AppDictionnary.getString(text))) {
                    setText("");
                    setTitle(false);
                    setForeground(GlobalVarApp.COLOR_FG_TEXT_FIELD);
                }
            }

            @Override
            public void focusLost(final FocusEvent e) {
                if (getText().isEmpty()) {
                    setForeground(GlobalVarApp.COLOR_FG_JTEXTFIELD_HELP);
                    setTitle(true);
                    setText(AppDictionnary.getString(text));
                }
            }
        });
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(final boolean isTitle) {
        this.isTitle = isTitle;
    }

}
