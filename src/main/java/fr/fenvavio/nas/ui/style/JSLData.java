/*
 * Left-aligned label whose text goes through the dictionary lookup.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JSLData extends JLabel {

    public JSLData(final String sText) {
        super();
        super.setText(AppDictionnary.getStringIfExist(sText));
        super.setHorizontalAlignment(SwingConstants.LEFT);
    }

}
