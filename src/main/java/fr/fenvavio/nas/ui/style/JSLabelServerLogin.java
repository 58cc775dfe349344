package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * <b>JSLabelServerLogin</b><br>
 * <p>
 * The class to style the JLabel used only for Server and Login JComboBox
 */
public final class JSLabelServerLogin {

	private JSLabelServerLogin() {
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * Return a JLabel Server and Login
	 *
	 * @param sText : Text
	 * @return JLabel
	 */
	public static JLabel jLServer(String sText) {
		JLabel jLabel = new JLabel(AppDictionnary.getStringIfExist(sText));
		// The text sits to the right of the icon, with a 20 px gap.
		jLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabel.setFont(GlobalVarApp.FONT_BNB_15);
		jLabel.setIconTextGap(20);
		return jLabel;
	}

	/**
	 * Return a JLabel for the Server and Login icon
	 *
	 * @return JLabel
	 */
	public static JLabel jLServerIcon() {
		// The label is created empty; the caller sets the icon and text.
		JLabel jLab = new JLabel();
		// The text is centered below the icon, with a 30 px gap.
		jLab.setIconTextGap(30);
		jLab.setFont(GlobalVarApp.FONT_BNB_30);
		jLab.setVerticalTextPosition(SwingConstants.BOTTOM);
		jLab.setHorizontalTextPosition(SwingConstants.CENTER);
		jLab.setHorizontalAlignment(SwingConstants.CENTER);
		return jLab;
	}

}
