/*
 * Password field that doubles as its own placeholder. While it is empty and unfocused, it shows
 * the translated hint as plain text in the help color; on focus it clears to a masked field. The
 * focus listener switches between these states and records the current one in isTitle.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;

public class JSPasswordTextField extends JPasswordField {

    private boolean isTitle = true;

    /**
     * Field initializers run after super() returns but before the constructor body, so this
     * captures the look-and-feel echo character before the body sets it to zero. That character is
     * restored on focus.
     */
    protected final char defaultChar = super.getEchoChar();

    public JSPasswordTextField(final String text) {
        super();
        super.setFont(GlobalVarApp.FONTCB16);
        super.setForeground(GlobalVarApp.COLOR_FG_JTEXTFIELD_HELP);
        // Echo character 0 turns masking off, so the hint is readable.
        super.setEchoChar((char) 0);
        super.setText(AppDictionnary.getString(text));
        super.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                final String value = String.copyValueOf(JSPasswordTextField.this.getPassword());
                // The field clears only when its content still equals the hint, so text the user
                // entered survives refocusing.
                if (value.equals(AppDictionnary.getString(text))) {
                    JSPasswordTextField.this.setText("");
                    JSPasswordTextField.this.setTitle(false);
                    JSPasswordTextField.this.setForeground(GlobalVarApp.COLOR_FG_TEXT_FIELD);
                    JSPasswordTextField.this.setEchoChar(defaultChar);
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (JSPasswordTextField.this.getPassword().length == 0) {
                    JSPasswordTextField.this.setForeground(GlobalVarApp.COLOR_FG_JTEXTFIELD_HELP);
                    JSPasswordTextField.this.setTitle(true);
                    JSPasswordTextField.this.setEchoChar((char) 0);
                    JSPasswordTextField.this.setText(AppDictionnary.getString(text));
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
