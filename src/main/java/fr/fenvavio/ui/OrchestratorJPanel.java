/*
 * Draws nothing but the standard widget frame, through paintNdsWidgetStyle1, and adds no content
 * of its own.
 */
package fr.fenvavio.ui;

import fr.fenvavio.ui.widget.Widget;

import java.awt.Graphics;

/**
 * Orchestrator widget: the widget frame alone.
 */
public class OrchestratorJPanel extends Widget {

	private static final long serialVersionUID = 5006727462317046702L;

	@Override
	public void paintComponent(Graphics g) {
		paintNdsWidgetStyle1(g);
	}
}
