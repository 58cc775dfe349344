/*
 * Mouse listener for JSButtonMenu items: hovering an enabled, unselected item recolors it with
 * COLOR_FG_MENU_1 and shows its getsToolsTip text in JFStatusBar; leaving an unselected item
 * restores COLOR_FG_MENU_2 and clears the status text.
 */
package fr.fenvavio.nas.ui.style.listeners;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.style.JFStatusBar;
import fr.fenvavio.nas.ui.style.JSButtonMenu;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class JSMouseButtonMenuListener implements MouseListener{

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
        JSButtonMenu jb =   (JSButtonMenu)e.getSource(); 
        if (!jb.isSelectedMenu() && jb.isEnabled()) {
        	jb.setForeground(GlobalVarApp.COLOR_FG_MENU_1);
        } 
        JFStatusBar.setTextStatusBar(jb.getsToolsTip());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        JSButtonMenu jb =   (JSButtonMenu)e.getSource(); 
    	// Exit skips the enabled check, so a disabled unselected item also gets COLOR_FG_MENU_2; a
    	// selected item keeps its color in both handlers.
    	if (!jb.isSelectedMenu()) {
    		jb.setForeground(GlobalVarApp.COLOR_FG_MENU_2);
    	}
        JFStatusBar.setTextStatusBar("");   
	}    
}
