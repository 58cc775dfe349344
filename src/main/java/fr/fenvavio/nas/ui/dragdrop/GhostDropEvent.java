package fr.fenvavio.nas.ui.dragdrop;

import java.awt.Point;

/**
 * A drop: the action of the dragged component and where the mouse was released, in screen
 * coordinates.
 */
public class GhostDropEvent {

	private final String m_sAction;
	private final Point m_dropLocation;

	public GhostDropEvent(final String sAction, final Point dropLocation) {
		m_sAction = sAction;
		m_dropLocation = dropLocation;
	}

	public String getAction() {
		return m_sAction;
	}

	/**
	 * @return the release point in screen coordinates
	 */
	public Point getDropLocation() {
		return m_dropLocation;
	}
}
