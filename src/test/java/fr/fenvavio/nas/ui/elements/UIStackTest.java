package fr.fenvavio.nas.ui.elements;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** A stack area as ElementArea paints it: rows of a gradient, the area's text in the first. */
class UIStackTest {

	@Test
	void theFirstRowsTextShowsWhiteOverItsGradient() {
		final BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g2D = image.createGraphics();

		new UIStack().paint((Graphics2D) g2D.create(), 300, 200, 3, "test-stack", 24);

		// On the black image only the text is pure white: the gradient is see-through grey.
		int white = 0;
		for (int y = 0; y < 200 / 3; y++) {
			for (int x = 0; x < 300; x++) {
				if ((image.getRGB(x, y) & 0xFFFFFF) == (Color.WHITE.getRGB() & 0xFFFFFF)) {
					white++;
				}
			}
		}
		assertTrue(white > 50, white + " white pixels in the first row");
	}
}
