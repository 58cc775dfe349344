package fr.fenvavio.ui.flat.Text;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * LCD style text: the text is drawn as large as the component allows, in a monospaced font, over a
 * faint "8" in every digit position like an unlit segment display.
 */
public class LcdText extends JComponent {
    private static final long serialVersionUID = -1766391419911245087L;

    private String text = "";

    public LcdText() {
        setForeground(Color.WHITE);
    }

    /**
     * Fires a "text" property change, like JLabel.
     */
    public void setText(String text) {
        final String old = this.text;
        this.text = text == null ? "" : text;
        firePropertyChange("text", old, this.text);
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (text.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The font fills the height, then shrinks so the whole text fits the width.
        Font font = new Font(Font.MONOSPACED, Font.BOLD, getHeight());
        FontMetrics fm = g2.getFontMetrics(font);
        final int textWidth = fm.stringWidth(text);
        if (textWidth > getWidth()) {
            font = font.deriveFont((float) getHeight() * getWidth() / textWidth);
            fm = g2.getFontMetrics(font);
        }
        g2.setFont(font);
        final int x = (getWidth() - fm.stringWidth(text)) / 2;
        final int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2;
        g2.setColor(getForeground());
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
        g2.drawString(text.replaceAll("[0-9]", "8"), x, y);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        g2.drawString(text, x, y);
    }
}
