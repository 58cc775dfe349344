package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.data.AppSounds;
import fr.fenvavio.nas.common.data.AppVariables;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The reload of the server's images and sounds (stand-in media/) into the working folder. */
class ControllerAppLoadRessourceTest {

	/**
	 * Deletes the tree deepest path first, because a directory can only be deleted once it is
	 * empty; returns the path even when nothing existed there.
	 */
	private static Path emptied(String folder) throws Exception {
		Path path = Path.of(GlobalVarApp.USER_HOME, folder, AppVariables.getServerName());
		if (Files.exists(path)) {
			try (Stream<Path> files = Files.walk(path)) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		return path;
	}

	/** Waits at most 30 seconds for the loaders to reach the state. */
	private static void waitUntil(BooleanSupplier state, String message) throws InterruptedException {
		// Checks every 200 ms; the assertion fails once 30 seconds pass with the state still
		// false.
		for (long end = System.currentTimeMillis() + 30_000; !state.getAsBoolean(); Thread.sleep(200)) {
			assertTrue(System.currentTimeMillis() < end, message);
		}
	}

	@Test
	void theServerImagesAndSoundsAreDownloadedAndListed() throws Exception {
		LoggedInSession.login();
		ControllerLoginTest.recordDispatch();
		Path images = emptied("images NDS");
		Path sounds = emptied("Sounds NDS");
		ControllerAppLoadRessource.start();
		Path image = images.resolve("images/placeholder.png");
		Path vignette = images.resolve("images/mini/placeholder.png");
		Path sound = sounds.resolve("Sounds/placeholder.wav");
		// Waits for the vignette, the sound file, the sound map entry and the loadApp dispatch
		// together, since the loaders run on their own threads.
		for (long end = System.currentTimeMillis() + 30_000; !(Files.exists(vignette) && Files.exists(sound)
				&& AppSounds.getSoundNds().containsKey("placeholder.wav") && ControllerLoginTest.dispatched.contains("loadApp")); Thread.sleep(200)) {
			assertTrue(System.currentTimeMillis() < end, "not loaded: " + ControllerLoginTest.dispatched);
		}
		assertTrue(Files.exists(image));
		assertTrue(AppImages.hasImage("placeholder.png"));
		// The first recorded dispatch must be the progress indicator turning on.
		assertTrue(ControllerLoginTest.dispatched.get(0).startsWith("changeProgressProcess[true"), ControllerLoginTest.dispatched.toString());
	}

	@Test
	void aDeletedImageIsDownloadedAgain() throws Exception {
		LoggedInSession.login();
		ControllerLoginTest.recordDispatch();
		Path images = emptied("images NDS");
		Path image = images.resolve("images/placeholder.png");
		Path vignette = images.resolve("images/mini/placeholder.png");
		ControllerAppLoadRessource.start();
		waitUntil(() -> Files.exists(vignette), "the image is not loaded");
		// Only the full-size image is removed and its vignette stays, so the second start must
		// notice the single missing file and fetch it again.
		Files.delete(image);
		ControllerAppLoadRessource.start();
		waitUntil(() -> Files.exists(image) && AppImages.hasImage("placeholder.png"), "the deleted image is not loaded again");
	}
}
