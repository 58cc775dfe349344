/*
 * Centred label that shows its text as given, without the dictionary lookup.
 */
package fr.fenvavio.nas.ui.style;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JSLDataArray extends JLabel {

    public JSLDataArray(final String sText) {
        super();
        super.setText(sText);
        super.setHorizontalAlignment(SwingConstants.CENTER);
    }
}
