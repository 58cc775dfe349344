/*
 * Writes a path and an arrow head to a text form with ShapeStringUtils, then reads them back with
 * UIDraw. The rebuilt shape must hold the same segments as the written path, and the head's style
 * must survive the round trip.
 */
package fr.fenvavio.nas.ui.elements;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A drawing written by ShapeStringUtils and read back by UIDraw, as the draw areas are saved.
 */
class ShapeStringUtilsTest {

	@Test
	void uiDrawReadsBackTheSamePath() {
		final GeneralPath line = new GeneralPath();
		line.moveTo(10, 10);
		line.lineTo(50, 10);
		line.quadTo(60, 20, 70, 40);
		// The path uses a move, lines, a quadratic curve, a cubic curve and a close, so every
		// segment type is exercised.
		line.curveTo(80, 50, 90, 60, 100, 100);
		line.lineTo(10, 100);
		line.closePath();
		String xml = ShapeStringUtils.toString("", line, "line", "");
		final GeneralPath head = new GeneralPath();
		head.moveTo(0, 0);
		head.lineTo(4, 4);
		// The second call appends to the text from the first, so both the path and the head reach
		// UIDraw.
		xml = ShapeStringUtils.toString(xml, head, "end", "arrow");

		final UIDraw uiDraw = new UIDraw();
		// getPathAndShape returns the text form of the path and sets uiDraw.shape. Only the "line"
		// path is compared against that shape.
		final String sPath = uiDraw.getPathAndShape(xml);

		assertEquals(segments(line), segments(uiDraw.shape));
		assertTrue(sPath.contains("style=\"arrow\""), sPath);
	}

	private static List<String> segments(final GeneralPath path) {
		final List<String> list = new ArrayList<>();
		final double[] coords = new double[6];
		for (final PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			final int type = it.currentSegment(coords);
			list.add(type + Arrays.toString(coords));
			// currentSegment writes only as many coordinates as the segment needs. Zeroing the
			// array keeps values left over from an earlier segment out of the next entry.
			Arrays.fill(coords, 0);
		}
		return list;
	}
}
