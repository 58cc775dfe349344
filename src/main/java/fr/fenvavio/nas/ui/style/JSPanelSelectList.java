/*
 * Panel that carries a String key and an optional DeviceUI beside whatever children it holds, each
 * readable and replaceable through its accessors.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.ui.elements.DeviceUI;

import info.clearthought.layout.TableLayout;

import javax.swing.JPanel;

public class JSPanelSelectList extends JPanel {

    private String key;
    private DeviceUI valueUI;

    /**
     * Keeps JPanel's default layout, while the other constructors install the given TableLayout.
     * valueUI stays null unless the three-argument form or setValueUI sets it.
     */
    public JSPanelSelectList(final String key) {
        setKey(key);
    }

    public JSPanelSelectList(final String key, final TableLayout tableLayout) {
        super(tableLayout);
        setKey(key);
    }

    public JSPanelSelectList(final String key, final TableLayout tableLayout, final DeviceUI valueUI) {
        super(tableLayout);
        setKey(key);
        setValueUI(valueUI);
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public DeviceUI getValueUI() {
        return valueUI;
    }

    public void setValueUI(final DeviceUI valueUI) {
        this.valueUI = valueUI;
    }
}
