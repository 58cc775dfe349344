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
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The reload of the server's images and sounds (stand-in media/) into the working folder. */
class ControllerAppLoadRessourceTest {

	private static Path emptied(String folder) throws Exception {
		Path path = Path.of(GlobalVarApp.USER_HOME, folder, AppVariables.getServerName());
		if (Files.exists(path)) {
			try (Stream<Path> files = Files.walk(path)) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		return path;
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
		for (long end = System.currentTimeMillis() + 30_000; !(Files.exists(vignette) && Files.exists(sound)
				&& AppSounds.getSoundNds().containsKey("placeholder.wav") && ControllerLoginTest.dispatched.contains("loadApp")); Thread.sleep(200)) {
			assertTrue(System.currentTimeMillis() < end, "not loaded: " + ControllerLoginTest.dispatched);
		}
		assertTrue(Files.exists(image));
		assertTrue(AppImages.hasImage("placeholder.png"));
		assertTrue(ControllerLoginTest.dispatched.get(0).startsWith("changeProgressProcess[true"), ControllerLoginTest.dispatched.toString());
	}
}
