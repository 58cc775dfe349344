/*
 * Plan view that stacks layered panels and reacts to drag-and-drop drops. Choosing an active index
 * shows every panel up to and including that index, hides the ones above it, and marks only that
 * index as active. A drop is translated into view coordinates and matched against the elements of
 * the active panel. An unlocked element of one of three accepted graphic types is then flagged for
 * redirect and passed to the controller, which loads that element's map with the drop's action.
 */
package fr.fenvavio.nas.views.navigation;

import fr.fenvavio.nas.controller.ControllerViewNavigation;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.ui.dragdrop.GhostDropEvent;
import fr.fenvavio.nas.ui.dragdrop.GhostDropListener;
import fr.fenvavio.nas.views.view.PanelView;
import fr.fenvavio.nas.views.view.PanelViewElement;

import java.awt.Point;

import javax.swing.SwingUtilities;

public class NavigationView extends PanelView implements GhostDropListener
{
    private final ControllerViewNavigation m_controller;

    public NavigationView(ControllerViewNavigation controller, double dZoom, int dWitdhView, int dHeightView, int iLayer)
    {
        super(dZoom, dWitdhView, dHeightView, iLayer, false, true, false);
        this.m_controller = controller;
    }

    /**
     * change le panel actif
     *
     * @param iActivePanel index du panel actif
     */
    @Override
    public void setiActivePanel(int iActivePanel) {
        // The base class records the index first; the loop below then walks the element array
        // returned by getPanelViewElement.
        super.setiActivePanel(iActivePanel);

        PanelViewElement[] panelViewElement = super.getPanelViewElement();

        int icount = 0;
        for(PanelViewElement view : panelViewElement)
        {
            // Example with iActivePanel 1 and three panels: indices 0 and 1 are shown, index 2 is
            // hidden, and only index 1 gets setActivePanel(true). Visibility changes are queued
            // with invokeLater, so they run later on the event dispatch thread. setActivePanel
            // runs right away on the calling thread.
            if (icount > iActivePanel) 
            {
                SwingUtilities.invokeLater(() -> {
                    view.setVisible(false);
                });
            } 
            else 
            {
                SwingUtilities.invokeLater(() -> {
                    view.setVisible(true);
                });
            }
            view.setActivePanel(icount == iActivePanel);
            icount++;
        }
    }

    /**
     * Appeler par le drage du fantôme
     *
     * @param e l'evenement
     */
    @Override
    public void ghostDropped(GhostDropEvent e)
    {
        // A drop with no active panel element is ignored.
        PanelViewElement viewElement = getActiveViewElement();

        if (viewElement != null)
        {
            // recuperation de la position de depot dans la vue
            Point point = getTranslatedPoint(e.getDropLocation());

            // Null when the drop point does not fall on any element of the active panel, and then
            // nothing happens.
            ElementModel element = viewElement.getElementContains(point);

            if (element != null)
            {
                String sType = element.getM_sGraphicElementType();
                // Only elements whose redirect is not locked and whose type is "infos",
                // "rectVirtualHost" or "rect" react to a drop.
                if(!element.isM_bLockRedirect() && (sType.equals("infos") || sType.equals("rectVirtualHost") || sType.equals("rect")) )
                {
                    element.setM_bRedirect(true);
                    // The numeric graphic element id is passed to the controller as a string,
                    // together with the action carried by the drop event.
                    m_controller.loadMapElement(String.valueOf(element.getM_iGraphicElementId()), e.getAction());
                }
            }
        }
    }
}
