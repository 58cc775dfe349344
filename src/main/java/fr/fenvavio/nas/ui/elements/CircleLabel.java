package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Round light of one login step: status 0 idle (grey), 1 ok (green), 2 error (red). The status is
 * set from timer threads, so it only stores the state and asks for a repaint.
 */
public class CircleLabel extends JLabel {

	private static final Color GREY = new Color(204, 204, 204);

	private volatile int iStatus;
	/** false while a blink shows the idle colour. */
	private volatile boolean bLit = true;

	public int getStatus() {
		return iStatus;
	}

	/**
	 * @param iStatus 0 idle, 1 ok, 2 error
	 */
	public void setStatus(final int iStatus) {
		this.iStatus = iStatus;
		bLit = true;
		repaint();
	}

	/**
	 * Switches between the status colour and the idle colour; the login timer calls it every
	 * 250 ms to blink the running step.
	 */
	public void change() {
		bLit = !bLit;
		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		final Graphics2D g2D = (Graphics2D) g.create();
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color color = GREY;
		if (bLit) {
			if (iStatus == 1) {
				color = GlobalVarApp.COLOR_BG_SUCCES;
			} else if (iStatus == 2) {
				color = GlobalVarApp.COLOR_BG_DANGER;
			}
		}
		// The circle fills the smaller side, centred.
		final int iSize = Math.min(getWidth(), getHeight()) - 2;
		final int x = (getWidth() - iSize) / 2;
		final int y = (getHeight() - iSize) / 2;
		g2D.setColor(color);
		g2D.fillOval(x, y, iSize, iSize);
		g2D.dispose();
	}
}
