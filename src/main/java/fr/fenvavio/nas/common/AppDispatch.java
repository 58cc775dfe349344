/*
 * Shares the selected menu item between the application and one registered listener, and passes
 * lifecycle and status events on to that listener. addListener must be called before any method
 * that reaches the listener, or that call throws NullPointerException; a later call replaces the
 * listener. A menu change is first stored as pending by setMenuItem. It becomes the selected item
 * only when a progress process ends through setIsProgressProcess(false), which reloads the app and
 * resets the pending value to "MENU_EMPTY".
 */
package fr.fenvavio.nas.common;

import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;

public final class AppDispatch {

	/**
	 * The active menu type. It starts as "ControllerDevice" and is set back to it by
	 * closeApplication.
	 */
	private static String sTypeItemMenuSelected = "ControllerDevice";
	/**
	 * The pending menu type, read and written by getMenuItem and setMenuItem. "MENU_EMPTY" means
	 * nothing is pending.
	 */
	private static String sTypeItemMenuSelectedCache = "ControllerDevice";
	private static String sLastMenuTypeSelected = "";

	private static AppInterfaceVariables appInterfaceVariables;

	private AppDispatch() {
		throw new IllegalStateException("Utility class");
	}

	public static synchronized void addListener(final AppInterfaceVariables listener) {
		appInterfaceVariables = listener;
	}

	public static void loadApplication(){
		loadMenu();
		appInterfaceVariables.loadApp();
	}
	
	public static void loadMenu(){
		appInterfaceVariables.loadMenu();
	}
	

	public static void disposeApplication(){
		appInterfaceVariables.disposeApp();
	}
	
	public static void closeApplication(){
		AppVariables.clearApplication();
		setItemMenuSelected("ControllerDevice");
		setLastMenuTypeSelected("");
	}
	
	/**
	 * Stores the new item only as pending. It becomes the selected item when the next process
	 * ends.
	 */
	public static void changeProccess(String iItemMenuSelected){
		setMenuItem(iItemMenuSelected);
		appInterfaceVariables.changeProccess();
	}
	
	public static synchronized void setMenuItem(String iItemMenuSelected){
		sTypeItemMenuSelectedCache = iItemMenuSelected ;
	}
	
	public static synchronized String getMenuItem(){
		return sTypeItemMenuSelectedCache;
	}

	/**
	 * Takes the pending item if one is set, else keeps the current item, else falls back to
	 * "ControllerDevice". For example, pending "MENU_EMPTY" with current "X" keeps "X". The
	 * listener reloads with that choice before the pending value is reset.
	 */
	private static void applyMenu(){
		if(!sTypeItemMenuSelectedCache.equals("MENU_EMPTY")) {
			setItemMenuSelected(sTypeItemMenuSelectedCache);
		}
		else if(!sTypeItemMenuSelected.equals("MENU_EMPTY")) {
			setItemMenuSelected(sTypeItemMenuSelected);
		}
		else {
			setItemMenuSelected("ControllerDevice");
		}
		appInterfaceVariables.loadApp();
		setMenuItem("MENU_EMPTY");
	}
	
	private static synchronized void setItemMenuSelected(String iItemMenuSelected){
		sTypeItemMenuSelected = iItemMenuSelected ;
	}
	
	public static void stopController(){
		appInterfaceVariables.stopController();
	}
	
	/**
	 * true shows progress with an empty title. false ends the process and applies the pending
	 * menu.
	 */
	public static void setIsProgressProcess(boolean bIsProgressProcess) {
		if (bIsProgressProcess)
			setIsProgressSubProcess(bIsProgressProcess);
		else
			applyMenu();
	}
	
	public static void setIsProgressSubProcess(boolean bIsProgressProcess) {
		appInterfaceVariables.changeProgressProcess(bIsProgressProcess, "");
	}
	
	public static void setIsProgressSubProcess(boolean bIsProgressProcess, String sTitle) {
		appInterfaceVariables.changeProgressProcess(bIsProgressProcess, sTitle);
	}
	
	public static synchronized String getItemMenuSelected(){
		return sTypeItemMenuSelected;
	}
	
	public static synchronized String getLastMenuTypeSelected(){
		return sLastMenuTypeSelected;
	}
	
	public static synchronized void setLastMenuTypeSelected(String sType){
		sLastMenuTypeSelected = sType ;
	}
	
	/**
	 * The state is recorded in AppVariables before the listener is told, so a listener that reads
	 * it there sees the new value.
	 */
	public static void setIsMysqlDisconnected(boolean bIsMysqlDisconnected){
		AppVariables.setIsMysqlDisconnected(bIsMysqlDisconnected);
		appInterfaceVariables.changeMysqlStatus(bIsMysqlDisconnected);
	}

	public static void setIsMysqlDisconnected(boolean bIsMysqlDisconnected, String message){
		AppVariables.setIsMysqlDisconnected(bIsMysqlDisconnected);
		appInterfaceVariables.changeMysqlStatusMessage(bIsMysqlDisconnected, message);
	}
}
