package fr.fenvavio.nas.ui.dragdrop;

/**
 * Receives the drops of the pictures dragged with a GhostPictureAdapter.
 */
public interface GhostDropListener {
	void ghostDropped(GhostDropEvent e);
}
