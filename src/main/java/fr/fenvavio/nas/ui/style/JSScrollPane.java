/*
 * Borderless, transparent scroll pane, so the content's background shows through. Scrollbars
 * appear only when needed, and each scroll step is 50 pixels.
 */
package fr.fenvavio.nas.ui.style;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public final class JSScrollPane extends JScrollPane {

    public JSScrollPane(final JComponent component) {
        this();
        // A null component leaves the viewport empty until setViewportView fills it.
        if (null != component) {
            super.setViewportView(component);
        }
        super.setBorder(null);
    }

    public JSScrollPane() {
        super();

        super.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        super.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        super.setOpaque(false);
        super.getViewport().setOpaque(false);
        super.setViewportBorder(null);
        // One unit step, an arrow click or wheel notch, moves 50 pixels.
        super.getVerticalScrollBar().setUnitIncrement(50);
        super.getHorizontalScrollBar().setUnitIncrement(50);
    }
}
