/*
 * Paints an opaque button with a vertical gradient from the button color at the top to the main
 * background color at the bottom, then has the look-and-feel UI draw its content over it.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;

public abstract class AbstractGradientButton extends JButton {

	private static final long serialVersionUID = 1L;

	public String	sToolsTip	= "";

	private int				m_iWidth;
	private int				m_iHeight;
	private GradientPaint	gradientPaint;

	@Override
	protected void paintComponent(final Graphics g) {
		if (super.isOpaque()) {
			final int iWidth = this.getWidth();
			final int iHeight = this.getHeight();

			// The gradient depends only on height, so it is rebuilt only when the size changes.
			if ((m_iWidth != iWidth) || (m_iHeight != iHeight)) {
				this.m_iWidth = iWidth;
				this.m_iHeight = iHeight;
				this.gradientPaint = new GradientPaint(0, 0, GlobalVarApp.COLOR_BG_BUTTON, 0, iHeight, GlobalVarApp.COLOR_BACKGROUD_MAIN);
			}

			final Rectangle	rect	= new Rectangle(0, 0, iWidth, iHeight);
			// Hints and paint go on a copy, leaving g unchanged for the UI paint below.
			final Graphics2D g2		= (Graphics2D) g.create();
			try {
				g2.setRenderingHints(GlobalVarApp.getmRenderinghints());
				g2.setPaint(this.gradientPaint);
				g2.fill(rect);
			} finally {
				g2.dispose();
			}
			super.getUI().paint(g, this);
		} else {
			super.paintComponent(g);
		}
	}

	public void setToolTipT(final String stringIfExist) {
		// The looked-up text is kept in sToolsTip and is not passed to setToolTipText.
		this.sToolsTip = AppDictionnary.getStringIfExist(stringIfExist);
	}

}
