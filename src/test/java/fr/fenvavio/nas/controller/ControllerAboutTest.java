/*
 * Tests the About screen after the shared login, recording dispatched UI calls through
 * ControllerLoginTest. Shown texts are gathered by walking the component tree for JSLData labels.
 * The private licence-import and server-restart runnables are invoked by reflection, and each is
 * judged by the recorded progress calls.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.ui.style.JSLData;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The About screen against the stand-in, which holds no licence. */
class ControllerAboutTest {

	@BeforeAll
	static void login() throws Exception {
		LoggedInSession.login();
		// Calls are recorded into ControllerLoginTest.dispatched; each test clears that list just
		// before the step it checks.
		ControllerLoginTest.recordDispatch();
	}

	/**
	 * Depth-first walk that collects each JSLData's text without looking inside it; any other
	 * container is searched.
	 */
	private static List<String> shown(Container root, List<String> texts) {
		for (Component c : root.getComponents()) {
			if (c instanceof JSLData data) {
				texts.add(data.getText());
			} else if (c instanceof Container inner) {
				shown(inner, texts);
			}
		}
		return texts;
	}

	@Test
	void theServerVersionAndItsSystemAreShown() {
		ControllerAbout screen = new ControllerAbout();
		List<String> texts = shown(screen, new ArrayList<>());
		assertTrue(texts.contains("3.6"), texts.toString());
		assertTrue(texts.contains(System.getProperty("os.name") + " " + System.getProperty("os.version")), texts.toString());
	}

	@Test
	void aLicenceFileThatIsNoLicenceIsRefused() throws Exception {
		ControllerAbout screen = new ControllerAbout();
		SwingSteps.show(screen);
		// The private import runnable is called directly with bytes that are not a licence.
		Method importLicence = ControllerAbout.class.getDeclaredMethod("runnableImport", byte[].class);
		importLicence.setAccessible(true);
		ControllerLoginTest.dispatched.clear();
		// Answers the next dialog with OK, so the import does not wait on a user.
		SwingSteps.answerNextDialog(JOptionPane.OK_OPTION);
		importLicence.invoke(screen, (Object) "not a licence".getBytes(StandardCharsets.UTF_8));
		assertFalse(AppVariables.isValidLicence());
		// The refusal must turn the progress indicator off.
		assertTrue(ControllerLoginTest.dispatched.contains("changeProgressProcess[false, ]"), ControllerLoginTest.dispatched.toString());
	}

	@Test
	void restartingTheServerWaitsUntilItRunsAgain() throws Exception {
		Method reload = ControllerAbout.class.getDeclaredMethod("runnableReload");
		reload.setAccessible(true);
		ControllerLoginTest.dispatched.clear();
		// runnableReload is static, hence the null target; the test fails if the call has not
		// returned within 20 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> reload.invoke(null));
		// Exactly two progress calls, on then off, in that order.
		assertTrue(ControllerLoginTest.dispatched.equals(List.of("changeProgressProcess[true, ]", "changeProgressProcess[false, ]")), ControllerLoginTest.dispatched.toString());
	}
}
