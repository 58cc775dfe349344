package fr.fenvavio.nas.common;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The classpath resources the login and About screens load: fonts, images and labels. Run under
 * Xvfb.
 */
class AppResourcesTest {

	private static final List<String> MENU_AND_LOGIN_KEYS = List.of(
			"PROJECT_TITLE", "PROJECT_WELCOME", "LABEL_LOGIN", "LABEL_PASSWORD", "LOGIN_CONNECT_V2",
			"SERVER_NAME", "SERVER_URL", "SERVER_PORT", "PROCESS_TOOLTIP_STEP_1", "PROCESS_VALIDATE_STEP_6",
			"PROCESS_ERROR_STEP_7", "MSG_LOGIN_ERROR", "LICENCE_TEXT_4", "COLLECTORS_STATES",
			"TOOL_TIP_TEXT_HOME", "TOOL_TIP_TEXT_SETTING", "TOOL_TIP_TEXT_VIRTUAL_HOST", "TOOL_TIP_TEXT_USER",
			"TOOL_TIP_TEXT_USER_GROUP", "TOOL_TIP_TEXT_WIDGET", "TOOL_TIP_TEXT_CONF", "TOOL_TIP_TEXT_ABOUT",
			"TOOL_TIP_TEXT_WALL", "TOOL_TIP_TEXT_NAVIGATION", "TOOL_TIP_TEXT_RELOAD", "TOOL_TIP_TEXT_LOGS",
			"TOOL_TIP_TEXT_COLOR", "TOOL_TIP_TEXT_LIST", "TOOL_TIP_TEXT_EDITOR", "TOOL_TIP_TEXT_LABEL",
			"TOOL_TIP_TEXT_CLOSE_SESSION");

	@Test
	void loginScreenResourcesLoadAndLabelsReadAsText() {
		// Registers the nine embedded fonts: a missing one is a NullPointerException.
		AppInitializerUI.appInitializerUI();
		// The login screen crops this image and the About screen scales it.
		assertNotNull(GlobalVarApp.iNDS.getScaledInstance(200, -1, java.awt.Image.SCALE_SMOOTH));

		// The login screen cycles through these three languages.
		for (String sLanguage : List.of("fr", "lv", "en")) {
			AppDictionnary.load(sLanguage, "");
			for (String sKey : MENU_AND_LOGIN_KEYS) {
				String sText = AppDictionnary.getString(sKey);
				assertNotEquals("undefined", sText, sKey);
				assertNotEquals(sKey, sText, sKey);
			}
		}
	}
}
