/*
 * Status bar with a stretching center row and an east row, both right-aligned flow layouts.
 * addRightComponent puts a SeparatorPanel line before each east item.
 */
package fr.fenvavio.nas.ui.style;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JStatusBar extends JPanel {

    private final JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 3));
    private final JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 3));

    public JStatusBar() {
        super.setLayout(new BorderLayout());
        // getWidth() is still 0 during construction, so only the 20-pixel height counts and the
        // parent layout sets the width.
        super.setPreferredSize(new Dimension(getWidth(), 20));
        super.add(leftPanel, BorderLayout.CENTER);
        super.add(rightPanel, BorderLayout.EAST);
    }

    public void setLeftComponent(final JComponent component) {
        leftPanel.add(component);
    }

    public void addRightComponentProgress(final JComponent component) {
        rightPanel.add(component);
    }

    /**
     * Returns the wrapper panel; removing it takes both the component and its separator off the
     * bar.
     */
    public JPanel addRightComponent(final JComponent component) {
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
        panel.add(new SeparatorPanel());
        panel.add(component);

        rightPanel.add(panel);
        return panel;
    }
}
