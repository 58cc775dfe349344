/*
 * Assignment-mode panel view that shows panel elements up to the active one and hides the rest.
 */
package fr.fenvavio.nas.views.assignement;

import fr.fenvavio.nas.views.view.PanelView;
import fr.fenvavio.nas.views.view.PanelViewElement;

import javax.swing.SwingUtilities;

public class ViewAssignment extends PanelView {

	public ViewAssignment(double dZoom, int dWitdhView, int dHeightView, int iLayer) {
		super(dZoom, dWitdhView, dHeightView, iLayer, true, false, false);
		super.isAssignementMode(true);
	}

	@Override
	public void setiActivePanel(int iActivePanel) {
		super.setiActivePanel(iActivePanel);
		PanelViewElement[] panelViewElements = getPanelViewElement();
		for (int icount = 0; icount < panelViewElements.length; icount++) {			
			PanelViewElement view = panelViewElements[icount];
			
			// With iActivePanel 1 and three elements, element 2 is hidden and elements 0 and 1 are
			// shown; visibility changes are queued on the Swing event thread, while the active
			// flag is set immediately.
			if (icount > iActivePanel) {
				SwingUtilities.invokeLater(()->view.setVisible(false));
			} else {
				SwingUtilities.invokeLater(()->view.setVisible(true));
			}
			view.setActivePanel(icount == iActivePanel);
		}
	}
}
