/*
 * Radio button whose label passes through AppDictionnary.getStringIfExist. The overloads can
 * preselect it or attach one action listener, but not both.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;

import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

public final class JSRadioButton extends JRadioButton {

    public JSRadioButton(final String sText) {
        super();
        super.setText(AppDictionnary.getStringIfExist(sText));
    }

    /**
     * No listener is attached yet, so preselecting here notifies nobody.
     */
    public JSRadioButton(final String sText, final boolean isSelected) {
        super();
        super.setText(AppDictionnary.getStringIfExist(sText));
        super.setSelected(isSelected);
    }

    public JSRadioButton(final String sText, final ActionListener actionListener) {
        super();
        super.setText(AppDictionnary.getStringIfExist(sText));
        super.addActionListener(actionListener);
    }
}
