package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.model.listener.ElementListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Action button placed at a point of the view, on the action layer that has no layout manager.
 * It keeps the unzoomed point and follows the zoom of the view.
 */
public class ElementAction extends JButton implements ElementListener {

	private final int m_iX;
	private final int m_iY;

	/**
	 * @param iX origine X dans la vue (sans zoom)
	 * @param iY origine Y dans la vue (sans zoom)
	 * @param icon icone du bouton
	 */
	public ElementAction(final int iX, final int iY, final Icon icon) {
		super(icon);
		m_iX = iX;
		m_iY = iY;
		super.setCursor(GlobalVarApp.HAND_CURSOR);
		super.setBounds(iX, iY, GlobalVarApp.DIM_BUTTON_ICON.width, GlobalVarApp.DIM_BUTTON_ICON.height);
	}

	/**
	 * Moves the button to the zoomed point; its size stays the same.
	 */
	@Override
	public void zoomChangeEvent(final double dZoom) {
		final int x = (int) (m_iX * dZoom);
		final int y = (int) (m_iY * dZoom);
		if (SwingUtilities.isEventDispatchThread()) {
			setLocation(x, y);
		} else {
			SwingUtilities.invokeLater(() -> setLocation(x, y));
		}
	}
}
