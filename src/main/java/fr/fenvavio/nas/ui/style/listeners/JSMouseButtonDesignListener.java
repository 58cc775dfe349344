/*
 * Mouse listener that puts the hovered JSButtonDesign's sToolsTip into JFStatusBar on entry and
 * clears it with an empty string on exit; click, press and release do nothing.
 */
package fr.fenvavio.nas.ui.style.listeners;

import fr.fenvavio.nas.ui.style.JFStatusBar;
import fr.fenvavio.nas.ui.style.JSButtonDesign;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class JSMouseButtonDesignListener implements MouseListener{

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
        // The source is cast without a check, so this listener must only be added to
        // JSButtonDesign instances.
        JSButtonDesign jb =   (JSButtonDesign)e.getSource(); 
        JFStatusBar.setTextStatusBar(jb.sToolsTip);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        JFStatusBar.setTextStatusBar("");   
    }    
}
