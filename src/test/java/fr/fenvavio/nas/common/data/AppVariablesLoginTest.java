package fr.fenvavio.nas.common.data;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.common.AppInitializerUI;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The login sequence of ControllerLogin (loadAccess, then openMysqlConnexion) against the stand-in
 * for the program's server (stubs/server) and the local MariaDB (scripts/mariadb.sh).
 */
class AppVariablesLoginTest {

	/** The stand-in accepts any sign-in: the user is checked later, against the database. */
	private static final String LOGIN = "admin";
	private static final String PASSWORD = "21232f297a57a5a743894a0e4a801fc3";

	@BeforeAll
	static void registerIconFonts() {
		// as at the program's start: the icons of GlobalVarApp need the icon fonts
		AppInitializerUI.registerIconFonts();
	}

	@AfterAll
	static void closeDatabase() {
		AppVariables.clearApplication();
	}

	@Test
	void loginConnectsToTheDatabaseTheServerHandsOut() throws Exception {
		Process standIn = LoggedInSession.startStandIn();
		try {
			assertTrue(AppVariables.openMysqlConnexion(LOGIN, PASSWORD, AppVariables.loadAccess(LOGIN, PASSWORD)));
		} finally {
			standIn.destroy();
		}
	}

	@Test
	void aDatabasePasswordMariaDbRefusesGivesNoConnection() throws Exception {
		Process standIn = LoggedInSession.startStandIn("--db-password", "not-the-password");
		try {
			assertFalse(AppVariables.openMysqlConnexion(LOGIN, PASSWORD, AppVariables.loadAccess(LOGIN, PASSWORD)));
		} finally {
			standIn.destroy();
		}
	}
}
