/*
 * Swing component that lays out its children with BorderLayout; its task, save, interrupt and
 * change hooks do nothing, and its status checks return fixed defaults.
 */
package fr.fenvavio.nas.controller.model;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class ControllerAppProcess extends JComponent {

	/**
	 * Static, so every instance shares this one builder.
	 */
	public static final StringBuilder m_sBuilder = new StringBuilder();

	public ControllerAppProcess() {
		super.setLayout(new BorderLayout());
	}
	
	public void interrupt() {
	}
	
	public void runTask() {
	}
	
	public boolean isChange() {
		return false;
	}
	
	/**
	 * Any change counts as valid here, though isChange always reports none.
	 */
	public boolean isValideChange() {
		return true;
	}
	
	public void runSave(final boolean isOnchangeProcess) {
		
	}
	
	public void setTitle(final String sTitle) {
		
	}
	
	public void setChange(final boolean isChange) {
		
	}

	public boolean isRunning() {
		return false;
	}
}
