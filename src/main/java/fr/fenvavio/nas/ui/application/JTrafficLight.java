/*
 * Component that paints a status light through UITrafficLight at its current size. While enabled
 * it uses the status and ack values; otherwise it uses a separate disabled drawing. Both values
 * start at -1 unless the constructor is given them.
 */
package fr.fenvavio.nas.ui.application;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.elements.UITrafficLight;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class JTrafficLight extends JComponent {
	private static final BasicStroke m_basicStroke1 = new BasicStroke(1);
	private int m_iStatus = -1, m_iAck = -1;
	private boolean m_bEnabled = true;

	public JTrafficLight() {
		super();
	}

	public JTrafficLight(int iStatus, int iAck) {
		super();
		this.m_iStatus = iStatus;
		this.m_iAck = iAck;
	}

	@Override
	public void paintComponent(Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(m_basicStroke1);
		g2.setRenderingHints(GlobalVarApp.getmRenderinghints());
		if(m_bEnabled) {
			UITrafficLight.paintStatus2(g2, getWidth(), getHeight()
					, getStatus(), getAck());
		}
		else {
			UITrafficLight.paintStatus3(g2, getWidth(), getHeight());
		}
	}

	private int getStatus() {
		return m_iStatus;
	}

	public void setStatus(int iStatus) {
		// Repaints only when the status actually changes. setAck and setM_bEnabled do not repaint,
		// so their values appear at the next paint.
		if (iStatus != m_iStatus) {
			this.m_iStatus = iStatus;
			this.repaint();
		}
	}

	public int getAck() {
		return m_iAck;
	}

	public void setAck(int iAck) {
		this.m_iAck = iAck;

	}

	public final boolean isM_bEnabled() {
		return m_bEnabled;
	}

	public final void setM_bEnabled(boolean m_bEnabled) {
		this.m_bEnabled = m_bEnabled;
	}
}
