/*
 * Lays out the left side of a desktop screen as two bordered list panels side by side, each with a
 * filter strip on top, a scrollable list in the middle and a button bar below split into left- and
 * right-aligned flows. The superclass constructor has already filled the main panel, so this
 * constructor clears it and adds the left panel directly beside the center scroll area. The public
 * panels are left empty here, and a scroll position is held through its getter and setter.
 */
package fr.fenvavio.nas.controller.model;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ControllerAppProcessList extends ControllerAppProcessDesktop {
	private int iScrollPosition;
	//
	// Panels for list
	public final JSScrollPane jScrollPaneList1  = new JSScrollPane(null);
	public final JSScrollPane jScrollPaneList2  = new JSScrollPane(null);

	public final JComponent jPanelFilter2  = new JPanel();
	public final JComponent jPanelButtonLEFT2  = new JPanel(new FlowLayout(FlowLayout.LEFT));
	public final JComponent jPanelButtonRIGHT2  = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	public final JComponent jPanelList1  = new JPanel(new BorderLayout());
	public final JComponent jPanelFilter1  = new JPanel();
	public final JComponent jPanelButtonLEFT1  = new JPanel(new FlowLayout(FlowLayout.LEFT));
	public final JComponent jPanelButtonRIGHT1  = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	/*****************************************************************************
	 * Main Constructor
	 ****************************************************************************/
	public ControllerAppProcessList() {
		//
		// Border declaration
		final Border borderList = BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_BUTTON, 1);
		// Minimum size of both button bars, 75 by 75 pixels.
		final Dimension dinimunScrollPane  = new Dimension(75, 75);
		//
		// UI configuration
		//
		jPanelLeft.setLayout(new BorderLayout());
		//
		// Build button 
		final JComponent jPanelButton2 = new JPanel(new BorderLayout());
		jPanelButton2.setMinimumSize(dinimunScrollPane);
		jPanelButton2.add(jPanelButtonLEFT2, BorderLayout.BEFORE_LINE_BEGINS);
		jPanelButton2.add(jPanelButtonRIGHT2, BorderLayout.AFTER_LINE_ENDS);
		//
		final JComponent jPanelButton1 = new JPanel(new BorderLayout());
		jPanelButton1.setMinimumSize(dinimunScrollPane);
		jPanelButton1.add(jPanelButtonLEFT1, BorderLayout.BEFORE_LINE_BEGINS);
		jPanelButton1.add(jPanelButtonRIGHT1, BorderLayout.AFTER_LINE_ENDS);
		//
		// Build left panel
		jPanelList1.add(jPanelFilter1, BorderLayout.NORTH);		//Filter
		jPanelList1.add(jScrollPaneList1);						//List
		jPanelList1.add(jPanelButton1, BorderLayout.SOUTH);		//Button
		jPanelList1.setBorder(borderList);
		//
		// Build right panel
		final GridLayout gridLayout = new GridLayout(1, 2);
		// One row and two columns with a 2-pixel gap, so two filter components placed in
		// jPanelFilter2 share its width in equal halves.
		gridLayout.setHgap(2);

		jPanelFilter2.setLayout(gridLayout);
		jPanelFilter2.setBorder(new EmptyBorder(2, 2, 2, 2));
		
		final JComponent jPanelList2 = new JPanel(new BorderLayout());
		jPanelList2.add(jPanelFilter2, BorderLayout.NORTH);		//Filter
		jPanelList2.add(jScrollPaneList2);						//List
		jPanelList2.add(jPanelButton2, BorderLayout.SOUTH);		//Button
		jPanelList2.setBorder(borderList);
		//
		// Add panels
		jPanelLeft.add(jPanelList1, BorderLayout.WEST);			//List1 WEST
		jPanelLeft.add(jPanelList2);							//List2 CENTER

		// Drops the superclass children so the left panel is placed without its scroll pane, next
		// to the same center scroll area.
		jPanelMain.removeAll();
		jPanelMain.add(jPanelLeft, BorderLayout.BEFORE_LINE_BEGINS);
		jPanelMain.add(jScrollPaneCenter);
	}
	/**
	 * @return the iScrollPosition
	 */
	public int getiScrollPosition() {
		return iScrollPosition;
	}
	/**
	 * @param iScrollPosition the iScrollPosition to set
	 */
	public void setiScrollPosition(final int iScrollPosition) {
		this.iScrollPosition = iScrollPosition;
	}
}
