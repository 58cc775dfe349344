package fr.fenvavio.nas.views;

import fr.fenvavio.nas.views.listener.JMouseListenerChangeColor;

import java.awt.event.MouseListener;

/**
 * This Class Contains all Propriety Accessible in all Package of Views
 */
public final class GlobalViews {

    // Mouse Listener
    public static final MouseListener jSMouseListener = new JMouseListenerChangeColor();

}
