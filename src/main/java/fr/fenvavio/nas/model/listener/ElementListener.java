/*
 * Declares one callback that receives a new zoom factor as a double.
 */
package fr.fenvavio.nas.model.listener;

public interface ElementListener
{
	public void zoomChangeEvent(double dZoom);
}
