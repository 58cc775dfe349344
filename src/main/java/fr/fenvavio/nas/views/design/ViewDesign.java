/*
 * Design-mode panel view that also listens for ghost drag-and-drop drops and hands each one to its
 * controller; changing the active panel only flags the matching element as active and leaves
 * visibility untouched.
 */
package fr.fenvavio.nas.views.design;

import fr.fenvavio.nas.controller.ControllerViewDesign;
import fr.fenvavio.nas.ui.dragdrop.GhostDropEvent;
import fr.fenvavio.nas.ui.dragdrop.GhostDropListener;
import fr.fenvavio.nas.views.view.PanelView;
import fr.fenvavio.nas.views.view.PanelViewElement;

public class ViewDesign extends PanelView implements GhostDropListener {
	private final ControllerViewDesign m_controller;

	public ViewDesign(ControllerViewDesign controller, double dZoom, int dWitdhView, int dHeightView, int iLayer) {
		super(dZoom, dWitdhView, dHeightView, iLayer, false, true, true);
		m_controller = controller;
	}

	@Override
	public void setiActivePanel(int iActivePanel) {
		PanelViewElement[] panelViewElement = getPanelViewElement();
		super.setiActivePanel(iActivePanel);
		for (int icount = 0; icount < panelViewElement.length; icount++) {
			panelViewElement[icount].setActivePanel(icount == iActivePanel);
		}
	}

	// DROP
	@Override
	public void ghostDropped(GhostDropEvent e) {
		// The drop location goes through getTranslatedPoint before it reaches the controller,
		// together with the action carried by the event.
		m_controller.setElements(getTranslatedPoint(e.getDropLocation()), e.getAction());
	}
}
