/*
 * Clickable color swatch: a text-less label that shows the given background color, capped at the
 * given maximum size, with a translated tooltip.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class JSLabelColor extends JLabel {

    public JSLabelColor(final Color bg, final Dimension dim, final MouseListener listener) {
        super();
        super.setToolTipText(AppDictionnary.getString("LABEL_HELP_CHANGE_COLOR"));
        super.setBackground(bg);
        super.setMaximumSize(dim);
        // JLabel is transparent by default, so without this the background color would not be
        // painted.
        super.setOpaque(true);
        super.addMouseListener(listener);
    }
}
