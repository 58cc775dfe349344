/*
 * Callback contract of four methods that menu implementations provide.
 */
package fr.fenvavio.nas.ui.style.listeners;

public interface  MenuListener {
    void refresch();
    void isEnable(boolean bEnable);
    void isVisible(String sTitle);
    void loadTextMenu();
}
