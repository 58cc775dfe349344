package fr.fenvavio.nas.views.view;

import fr.fenvavio.nas.ui.elements.ElementAction;

import javax.swing.SwingUtilities;

/**
 * Panneau transparent sans gestionnaire de mise en page, pour que les
 * composants d'action puissent être positionnés librement.
 */

class PanelViewAction extends View {

	// Construction
 	
    PanelViewAction(final double dZoom, final double dWitdhView, final double dHeightView) {
    	super(dZoom, dWitdhView, dHeightView, false);
        
        // With no layout manager, action components keep the bounds they set themselves.
        super.setLayout(null);
        // Not opaque, so the element layers beneath show through.
        super.setOpaque(false);
    }
    
    public void setComponentAction(final ElementAction component) {
        if (component != null) 
        {
            // Nécessite d'être exécuté dans le thread EDT
            if(SwingUtilities.isEventDispatchThread())
            {
                add(component);
            } else {
                // Adding a component must happen on the EDT, so calls from other threads are
                // deferred.
                SwingUtilities.invokeLater(() -> add(component));
            }
        }
    } 

}
