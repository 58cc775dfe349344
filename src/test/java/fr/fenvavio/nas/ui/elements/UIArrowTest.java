package fr.fenvavio.nas.ui.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * A link arrow as PanelViewElement paints it; the shape is what a click is tested against.
 */
class UIArrowTest {

	@Test
	void arrowShapeHoldsItsLineAndPercentage() {
		final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g2D = image.createGraphics();
		UIArrow.setZoom(1);
		UIArrow.setStrokeSize(9);

		final Shape shape = UIArrow.simpleArrow((Graphics2D) g2D.create(), 10, 50, 110, 50, Color.RED, Color.GREEN, 75);

		assertTrue(shape.contains(60, 52));
		assertFalse(shape.contains(60, 80));
		// The first 75 % of the arrow takes the second colour, the rest the first.
		assertEquals(Color.GREEN.getRGB(), image.getRGB(30, 50));
		assertEquals(Color.RED.getRGB(), image.getRGB(95, 50));
	}
}
