package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.GlobalVarApp;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Labels of one device row: its name and its online light. The object outlives the rebuilds of the
 * device list, so the light keeps the last state set by the refresh timer.
 */
public class DeviceUI {

	private final JLabel jLabelDeviceName;
	private final JLabel jLDeviceOnline = new JLabel(GlobalVarApp.iCIRCLE_GREY);

	/**
	 * A new device shows offline until the refresh timer reports it.
	 *
	 * @param sDeviceName nom du device
	 */
	public DeviceUI(final String sDeviceName) {
		jLabelDeviceName = new JLabel(sDeviceName);
	}

	public JLabel getJLabelDeviceName() {
		return jLabelDeviceName;
	}

	public JLabel getjLDeviceOnline() {
		return jLDeviceOnline;
	}

	/**
	 * Called from the refresh timer thread, so the icon is changed on the event thread.
	 *
	 * @param bDeviceOnLine true when the device is connected
	 */
	public void setbDeviceOnLine(final boolean bDeviceOnLine) {
		SwingUtilities.invokeLater(() -> jLDeviceOnline.setIcon(bDeviceOnLine ? GlobalVarApp.iCIRCLE_GREEN : GlobalVarApp.iCIRCLE_GREY));
	}
}
