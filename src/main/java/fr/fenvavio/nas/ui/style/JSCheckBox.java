/*
 * Check box whose text constructors pass the label through the dictionary lookup and can set the
 * initial selection.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class JSCheckBox extends JCheckBox {

    public JSCheckBox() {
        super();
    }

    public JSCheckBox(final String sText) {
        super();
        super.setText(AppDictionnary.getStringIfExist(sText));
    }

    public JSCheckBox(final String sText, final boolean isSelected) {
        super();
        super.setText(AppDictionnary.getStringIfExist(sText));
        super.setSelected(isSelected);
    }

    /**
     * The icon replaces the default check indicator; with no selected icon set, Swing shows the
     * same icon whether checked or not.
     */
    public JSCheckBox(final Icon icon, final boolean isSelected) {
        super();
        super.setIcon(icon);
        super.setSelected(isSelected);
    }
}
