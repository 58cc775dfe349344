/*
 * Builds a visible, centred internal frame with a translated title around content wrapped in a
 * JSScrollPane, shrinking tall content to fit the desktop.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

public class JSInternalFrame extends JInternalFrame {

    public JSInternalFrame(final JComponent desktop, final JComponent content, final String sText, final boolean isResizable) {
        super();
        super.setTitle(AppDictionnary.getStringIfExist(sText));

        final int desktopH = desktop.getHeight();

        // The desktop must already be laid out, since its size is read here. Content that wants
        // 800 pixels on a 600-high desktop gets a preferred height of 500.
        if (content.getPreferredSize().height > desktopH) {
            content.setPreferredSize(new Dimension(content.getPreferredSize().width, desktopH - 100));
        }

        super.setSize(content.getPreferredSize());
        super.add(new JSScrollPane(content));
        super.setResizable(isResizable);
        // pack sizes the frame from preferred sizes, replacing the size set just above.
        super.pack();
        super.setVisible(true);

        // Centres the frame; on an 800x600 desktop, a 400x500 frame lands at (200, 50).
        super.setLocation((desktop.getWidth() - super.getWidth()) / 2, (desktopH - super.getHeight()) / 2);
    }
}
