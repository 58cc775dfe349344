/*
 * Label whose text passes through AppDictionnary.getStringIfExist before display. The one-argument
 * constructors default to trailing horizontal alignment, so a legend hugs the right edge of its
 * cell.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JSLLegend extends JLabel {

    public JSLLegend(final String sText) {
        this(sText, JLabel.TRAILING);
    }

    public JSLLegend(final Icon icon) {
        this(icon, JLabel.TRAILING);
    }

    public JSLLegend(final String sText, final int iHorizontalAlignment) {
        super.setText(AppDictionnary.getStringIfExist(sText));
        super.setHorizontalAlignment(iHorizontalAlignment);
    }

    public JSLLegend(final Icon icon, final int iHorizontalAlignment) {
        super.setIcon(icon);
        super.setHorizontalAlignment(iHorizontalAlignment);
    }
}
