package fr.fenvavio.ui.widget;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Base panel of every widget: a frame of borderSize pixels, a title bar of titleSize pixels on top
 * and a bottom strip of bottomSize pixels whose corners are rounded. Children are placed by hand
 * (no layout manager) inside the inner content rectangle.
 */
public class Widget extends JPanel implements MouseListener {

	private static final long serialVersionUID = -3417790453716862264L;

	protected int titleSize = 20;
	protected int bottomSize = 10;
	protected Color titleColor = Color.DARK_GRAY;
	protected Color borderColor = Color.DARK_GRAY;

	private final int borderSize;
	private String titleText = "";
	/**
	 * Kept as one instance: updateBounds rewrites its fields, and subclasses may narrow it after
	 * super.updateBounds().
	 */
	private final Rectangle innerContentSize = new Rectangle();

	public Widget() {
		this(2);
	}

	/**
	 * @param borderSize width in pixels of the frame drawn around the content
	 */
	public Widget(int borderSize) {
		super(null);
		this.borderSize = borderSize;
		setBackground(Color.BLACK);
		setForeground(Color.WHITE);
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText == null ? "" : titleText;
		repaint();
	}

	/**
	 * Area left to the content once the frame, the title bar and the bottom strip are taken off.
	 */
	public Rectangle getInnerContentSize() {
		return innerContentSize;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		updateBounds();
	}

	/**
	 * Recomputes the inner content rectangle from the current size. Called on every setBounds.
	 */
	protected void updateBounds() {
		int bottom = Math.max(bottomSize, borderSize);
		innerContentSize.setBounds(borderSize, titleSize, Math.max(0, getWidth() - 2 * borderSize), Math.max(0, getHeight() - titleSize - bottom));
	}

	/**
	 * Paints the frame: background, border, title bar and title text.
	 */
	public void paintNdsWidgetStyle1(Graphics g) {
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		final int width = getWidth();
		final int height = getHeight();
		final int arc = 2 * bottomSize;

		// The border is the outer rounded shape; the background fills it inside the frame.
		g2.setColor(borderColor);
		g2.fillRoundRect(0, 0, width, height, arc, arc);
		g2.setColor(getBackground());
		g2.fillRoundRect(borderSize, titleSize, width - 2 * borderSize, height - titleSize - borderSize, Math.max(0, arc - 2 * borderSize), Math.max(0, arc - 2 * borderSize));

		if (titleSize > 0) {
			g2.setColor(titleColor);
			g2.fillRect(borderSize, borderSize, width - 2 * borderSize, titleSize - borderSize);
			if (!titleText.isEmpty() && getFont() != null) {
				g2.setFont(getFont());
				final FontMetrics fm = g2.getFontMetrics();
				g2.setColor(getForeground());
				g2.clipRect(borderSize, borderSize, width - 2 * borderSize, titleSize - borderSize);
				// Baseline centred vertically in the title bar, 5 pixels from the left.
				g2.drawString(titleText, borderSize + 5, (titleSize + borderSize + fm.getAscent() - fm.getDescent()) / 2);
			}
		}
		g2.dispose();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
