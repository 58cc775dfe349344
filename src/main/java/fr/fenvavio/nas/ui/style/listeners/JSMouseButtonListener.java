/*
 * Mouse listener for JSButton components that pairs status-bar text with border changes: entry
 * shows the button's sToolsTip, a click on an enabled button switches to BORDER_BUTTON_SELECTED,
 * and exit clears the text and restores BORDER_BUTTON.
 */
package fr.fenvavio.nas.ui.style.listeners;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.style.JFStatusBar;
import fr.fenvavio.nas.ui.style.JSButton;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class JSMouseButtonListener implements MouseListener{

	@Override
	public void mouseClicked(MouseEvent e) {
		 JSButton jsb = (JSButton)e.getSource();
         if (jsb.isEnabled()) {
        	 jsb.setBorder(GlobalVarApp.BORDER_BUTTON_SELECTED);
         }
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
        JSButton jb =   (JSButton)e.getSource(); 
        JFStatusBar.setTextStatusBar( jb.sToolsTip );
    }

    @Override
    public void mouseExited(MouseEvent e) {
        JFStatusBar.setTextStatusBar("");
        JSButton jsb = (JSButton)e.getSource();
        // Exit resets the border whether or not the button is enabled, undoing any selected border
        // left by a click.
        jsb.setBorder(GlobalVarApp.BORDER_BUTTON);
    }
}
