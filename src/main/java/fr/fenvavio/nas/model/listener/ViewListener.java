/*
 * Extends the zoom callback with the methods a view must provide: loading areas, links and ghost
 * areas, removing ghosts, tracking the selection, clearing, and repainting its main, active and
 * mini views.
 */
package fr.fenvavio.nas.model.listener;

import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;

import java.util.List;

public interface ViewListener extends ElementListener
{
	public void loadComponentLink(ElementLink link);

	public void loadComponent(ElementArea Icon);

	public void loadComponentGhost(ElementArea area);
	
	public void removeComponentGhost(ElementArea area);
	
	public void setAreaSelected(int iLeft, int iTop, int iWith, int iHeight);

	public void setSelection(ElementArea area);

	public void isDrawZoneIsValidate(boolean validate);

	public void clear();

	public void repaintView();
	
	public void repaintActiveView();

	public void repaintMiniView();

	/**
	 * Receives areas and links as two separate lists in one call, unlike the single-element load
	 * methods above.
	 */
	public void loadElementsMiniView(List<ElementArea> areas, List<ElementLink> links);
}
