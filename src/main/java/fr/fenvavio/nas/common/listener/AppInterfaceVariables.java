/*
 * Declares callbacks that an implementing class supplies for loading and disposing the app,
 * loading menus, reporting process progress, stopping the controller and showing MySQL connection
 * status.
 */
package fr.fenvavio.nas.common.listener;

public interface AppInterfaceVariables {
    void loadApp();
    void loadMenu();
    void disposeApp();
    void changeProccess();
    void changeProgressProcess(boolean isProgress, String sLabel);
    void stopController();
    void changeMysqlStatus(boolean isConnected);
    void changeMysqlStatusMessage(boolean isConnected, String sMessage);
}
