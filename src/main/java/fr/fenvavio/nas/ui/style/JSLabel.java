package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * <b>JSLabel</b>
 * <p>
 * The class to style the different labels
 */
public final class JSLabel {

	private JSLabel() {
		// Throws even when reached by reflection, so no instance of this utility class can exist.
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * Returns a JTitle
	 *
	 * @param sText : Text
	 * @return JLabel the label
	 */
	public static JLabel jLTitle(String sText) {
		// Only this title style is right-aligned; the sub-title styles keep JLabel's default
		// leading alignment.
		JLabel jLabel = new JLabel(AppDictionnary.getStringIfExist(sText));
		jLabel.setFont(GlobalVarApp.FONTCB50);
		jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel.setForeground(GlobalVarApp.COLOR_TITLE_0);
		return jLabel;
	}

	/**
	 * Returns a Sub Title with underlined text
	 *
	 * @param sText : Text
	 * @return Title
	 */
	public static JLabel jLTitle1(String sText) {
		JLabel jLabel = new JLabel(AppDictionnary.getStringIfExist(sText));
		jLabel.setFont(GlobalVarApp.FONTCB16);
		jLabel.setForeground(GlobalVarApp.COLOR_TITLE_1);
		// A matte border of 1 pixel on the bottom edge only (top, left, bottom, right = 0, 0, 1,
		// 0) draws the underline in the title color.
		jLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalVarApp.COLOR_TITLE_1));
		return jLabel;
	}

	/**
	 * Returns a Sub Title with underlined text
	 *
	 * @param sText : Text
	 * @return Title
	 */
	public static JLabel jLTitle2(String sText) {
		JLabel jLabel = new JLabel(AppDictionnary.getStringIfExist(sText));
		jLabel.setFont(GlobalVarApp.FONTCB16);
		jLabel.setForeground(GlobalVarApp.COLOR_TITLE_2);
		jLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalVarApp.COLOR_TITLE_2));
		return jLabel;
	}

	/**
	 * Returns a JLabel to display the state
	 *
	 * @return JLabel the display panel for the state
	 */
	public static JLabel jLState(String sText) {
		// Unlike the other factories, the state text is shown as given, with no dictionary lookup.
		JLabel jLabel = new JLabel(sText);
		jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// Bottom alignment, as in jLLegendState, puts the large state text and its legend on the
		// same bottom edge.
		jLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		jLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		jLabel.setFont(GlobalVarApp.FONT_BNB_120);
		return jLabel;
	}

	/**
	 * Returns a JLabel to display the state
	 *
	 * @return JLabel the display panel for the state
	 */
	public static JLabel jLLegendState(String sText) {
		JLabel jLabel = new JLabel(AppDictionnary.getStringIfExist(sText));
		jLabel.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		jLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		jLabel.setFont(GlobalVarApp.FONTCB16);
		return jLabel;
	}

}
