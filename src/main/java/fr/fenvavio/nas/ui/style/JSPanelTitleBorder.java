/*
 * Transparent panel framed by a titled border at the top left, with the title from
 * AppDictionnary.getString drawn in FONTCB16 and COLOR_FG_TITLE_BORDER. A BoxLayout stacks its
 * children along the given axis.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class JSPanelTitleBorder extends JPanel {

    public JSPanelTitleBorder(final String sTitle, final int axis) {
        super();
        super.setBorder(BorderFactory.createTitledBorder(null, AppDictionnary.getString(sTitle), TitledBorder.LEFT, TitledBorder.TOP,
                GlobalVarApp.FONTCB16, GlobalVarApp.COLOR_FG_TITLE_BORDER));
        // The BoxLayout is bound to this panel, and axis must be one of BoxLayout's axis constants
        // or its constructor throws.
        super.setLayout(new BoxLayout(this, axis));
        super.setFont(GlobalVarApp.FONTCB16);
        super.setOpaque(false);
    }

    public JSPanelTitleBorder(final JComponent jpanel, final String sTitle, final int axis) {
        this(sTitle, axis);
        super.add(jpanel);
    }
}
