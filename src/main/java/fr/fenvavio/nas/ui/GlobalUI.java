/*
 * Holds static Swing objects shared by the interface: one instance each of three mouse listeners,
 * a rectangle and two empty borders.
 */
package fr.fenvavio.nas.ui;

import fr.fenvavio.nas.ui.style.listeners.JSMouseButtonDesignListener;
import fr.fenvavio.nas.ui.style.listeners.JSMouseButtonListener;
import fr.fenvavio.nas.ui.style.listeners.JSMouseButtonMenuListener;

import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.border.EmptyBorder;

public final class GlobalUI {

	private GlobalUI() {
		// Throwing here blocks even reflective construction, so only the static fields are used.
		throw new IllegalAccessError("Utility class");
	}

	public static final MouseListener jSMouseListener = new JSMouseButtonListener();
	public static final MouseListener jSMouseButtonMenuListener = new JSMouseButtonMenuListener();
	public static final MouseListener JSMouseButtonDesignListener = new JSMouseButtonDesignListener();

	/**
	 * One mutable instance shared by every user, so any change to it is seen everywhere.
	 */
	public static final Rectangle rect = new Rectangle();
	public static final EmptyBorder emptyBorder = new EmptyBorder(0, 0, 0, 0);
	/**
	 * Five pixels of padding on each side.
	 */
	public static final EmptyBorder emptyBorder5555 = new EmptyBorder(5, 5, 5, 5);
}
