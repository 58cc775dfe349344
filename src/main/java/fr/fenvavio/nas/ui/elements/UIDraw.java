package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jdom2.JDOMException;

public class UIDraw extends UIElement {

	// true == stroke // false == fill
	private static final boolean IS_STROKE = true;
	private static final boolean IS_FILL = false;
	// Color de contur (juste le trait)
	private Color m_colorStroke = Color.GRAY;
	// Color de fond
	private Color m_colorFill = Color.LIGHT_GRAY;

	private int m_iLineWidth = 5;

	public GeneralPath shape;
	private double lastX2 = -1;
	private double lastY2 = -1;
	private double lastX1 = -1;
	private double lastY1 = -1;
	private String endType = "";

	// Pour optimisation memoire
	private final Ellipse2D.Double circle = new Ellipse2D.Double();
	private final GeneralPath path = new GeneralPath();

	private GeneralPath parseXML(final String sXmlExternalId, final boolean align) throws JDOMException, IOException {
		// reset the path
		path.reset();
		this.lastX1 = -1;
		this.lastY1 = -1;
		this.lastX2 = -1;
		this.lastY2 = -1;
		this.endType = "";

		// if sXml is empty, the returned path is empty
		if (sXmlExternalId == null || sXmlExternalId.isEmpty()) {
			// The path field is reused by the head builders, so callers always get a copy.
			return (GeneralPath) this.path.clone();
		}

		// Extract the list of tag elements
		final List<DataXml> elementsData = XmlParse.parseDom(sXmlExternalId, "elements");

		// Extract the list of colors of regex
		final List<DataXml> regexData = XmlParse.parseDom(sXmlExternalId, "regex");

		// parsing for all color
		for (final DataXml data : regexData) {

			final Map<String, String> attributes = data.m_hashtableAttribute;

			// Only the entry whose regex is "DEFAULT" is applied. If there are several, the last
			// one wins.
			if (attributes.containsKey("regex") && "DEFAULT".equals(attributes.get("regex"))) {
				if (attributes.containsKey("strokeColor")) {
					this.m_colorStroke = Toolbox.parseColor(attributes.get("strokeColor"));
				}
				if (attributes.containsKey("fillColor")) {
					this.m_colorFill = Toolbox.parseColor(attributes.get("fillColor"));
				}
				if (attributes.containsKey("lineWidth")) {
					// A non-integer value throws NumberFormatException, which the callers'
					// JDOMException/IOException handlers do not catch.
					this.m_iLineWidth = Integer.parseInt(attributes.get("lineWidth"));
				}
			}
		}

		for (final DataXml data : elementsData) {

			final Map<String, String> attributes = data.m_hashtableAttribute;

			// Only "line" elements add segments, and unknown child tags are skipped. A missing x
			// or y makes Double.parseDouble throw.
			if (attributes.get("type") != null && attributes.get("type").equals("line")) {
				for (final DataXml child : data.m_arrayListChildren) {

					final String tag = child.m_skey;

					final Map<String, String> childAttributes = child.m_hashtableAttribute;

					switch (tag) {
					case "moveTo":
						this.lastX2 = Double.parseDouble(childAttributes.get("x"));
						this.lastY2 = Double.parseDouble(childAttributes.get("y"));
						this.path.moveTo(this.lastX2, this.lastY2);
						break;

					case "lineTo":
						double dX = Double.parseDouble(childAttributes.get("x"));
						double dY = Double.parseDouble(childAttributes.get("y"));

						// align is a parameter to tell if you align the shape
						// or not

						// align all the horizontal and vertical path
						if (align) {

							// lastX1/lastY1 keep the start of the latest segment, so the end head
							// follows the direction of the last lineTo. Curves never update these
							// fields.
							this.lastX1 = this.lastX2;
							this.lastY1 = this.lastY2;

							// A difference lower than one pixel on x keeps the
							// previous x
							if (this.lastX2 - dX < 1 && this.lastX2 - dX > -1) {
								dX = this.lastX2;
							} else {
								this.lastX2 = dX;
							}

							// A difference lower than one pixel on y keeps the
							// previous y
							if (this.lastY2 - dY < 1 && this.lastY2 - dY > -1) {
								dY = this.lastY2;
							} else {
								this.lastY2 = dY;
							}
						} else {
							this.lastX1 = this.lastX2;
							this.lastY1 = this.lastY2;
							this.lastX2 = dX;
							this.lastY2 = dY;
						}

						path.lineTo(dX, dY);
						break;

					case "curveTo":
						path.curveTo(Double.parseDouble(childAttributes.get("controlPoint1X")),
								Double.parseDouble(childAttributes.get("controlPoint1Y")),
								Double.parseDouble(childAttributes.get("controlPoint2X")),
								Double.parseDouble(childAttributes.get("controlPoint2Y")),
								Double.parseDouble(childAttributes.get("x")),
								Double.parseDouble(childAttributes.get("y")));
						break;

					case "quadCurveTo":
						path.quadTo(Double.parseDouble(childAttributes.get("controlPointX")),
								Double.parseDouble(childAttributes.get("controlPointY")),
								Double.parseDouble(childAttributes.get("x")),
								Double.parseDouble(childAttributes.get("y")));
						break;
					case "closePath":
						path.closePath();
						break;
					}
				}
			}
			// endType changes only when the end element has a style. Otherwise the style of an
			// earlier end element of the same XML is kept.
			if (attributes.get("type") != null && attributes.get("type").equals("end")
					&& attributes.containsKey("style")) {
				endType = attributes.get("style");
			}
		}
		return (GeneralPath) path.clone();
	}

	/**
	 * Triangle whose base spans the line width and whose tip lies on +y. Example: width 5 gives
	 * xbuffer 2 (integer division), so the base runs from -2 to 2 and the tip is at (0,2).
	 */
	private Shape drawArrowHead() {

		path.reset();
		final int xbuffer = (m_iLineWidth / 2);
		path.moveTo(-xbuffer, 0);
		path.lineTo(xbuffer, 0);
		path.lineTo(0, xbuffer);
		path.closePath();
		return (GeneralPath) path.clone();
	}

	private Shape drawCircleHead() {

		// Integer division runs first: width 5 gives 5/4=1, times 3 = 3, so the circle has radius
		// 3. Widths below 4 give radius 0.
		final double corner = m_iLineWidth / 4 * 3;
		circle.setFrameFromCenter(0, 0, corner, corner);
		// Returns the shared circle instance itself, not a copy, so the next call reshapes it.
		return circle;
	}

	/**
	 * Rectangle 2*xbuffer wide, reaching one line width along +y, which the rotation turns forward
	 * along the line.
	 */
	private Shape drawRectHead() {

		path.reset();
		final int xbuffer = (m_iLineWidth / 2);
		path.moveTo(-xbuffer, 0);
		path.lineTo(xbuffer, 0);
		path.lineTo(xbuffer, m_iLineWidth);
		path.lineTo(-xbuffer, m_iLineWidth);
		path.closePath();
		return (GeneralPath) path.clone();
	}

	/**
	 * Draw the shape in zoom
	 */
	public Shape paint(final Graphics2D g2D, final int iX, final int iY, final String sXml, final double dZoom) {

		// Stays null if the first parse fails. If the second parse fails, it still holds the
		// untransformed path that is returned.
		Shape shapeReturn = null;

		try {
			// get the old clip and stroke
			final Shape oldshape = g2D.getClip();
			final Stroke oldStroke = g2D.getStroke();
			// at2 gets neither the iX/iY offset nor the zoom. The head is placed from
			// lastX2/lastY2 of the second parse, which reads the text built from drawShape.
			final AffineTransform at2 = (AffineTransform) atTmp.clone();

			shapeReturn = parseXML(sXml, false);

			// Apply stoke for test polygone
			final BasicStroke basicStroke = new BasicStroke((float) (m_iLineWidth * dZoom));
			g2D.setStroke(basicStroke);

			// Apply the transform for zoom the shape
			final AffineTransform at = (AffineTransform) atTmp.clone();

			// -1 on either coordinate skips the offset.
			if (iX != -1 && iY != -1) {
				at.translate(iX, iY);
			}

			// scale have to be applied after the translation
			at.scale(dZoom, dZoom);

			// create the path scaled
			final Shape drawShape = at.createTransformedShape(shapeReturn);

			// set the color for the shape
			g2D.setPaint(m_colorStroke);
			// draw the shape
			g2D.draw(drawShape);

			// This parse also re-reads colours and line width, so the head sizes use the width
			// from the XML.
			parseXML(ShapeStringUtils.toString(sXml, drawShape, "line", ""), false);
			Shape endShape = null;
			// if last points is found , draw the arrow
			if ((lastY1 != -1 && lastX1 != -1)) {
				if (endType.equals("arrow")) {
					endShape = drawArrowHead();
				} else if (endType.equals("circle")) {
					endShape = drawCircleHead();
				} else if (endType.equals("rect")) {
					endShape = drawRectHead();
				}
				if (endShape != null) {
					// calculate the angle of the arrow
					final double angle = Math.atan2((lastY2 - lastY1), (lastX2 - lastX1));

					// Rotating by angle - PI/2 turns the head's +y axis onto the direction of the
					// last segment.
					at2.translate(lastX2, lastY2);
					// calcul the rotation of the head of arrow
					at2.rotate(angle - (Math.PI / 2d));

					// get the shape of the arrow transformed
					final Shape shapeArrowTransform = at2.createTransformedShape(endShape);

					// Apply the color
					g2D.setPaint(m_colorStroke);
					// Draw the arrow
					g2D.draw(shapeArrowTransform);

					// Apply the colfill
					g2D.setPaint(m_colorFill);
					// draw the arrow
					g2D.fill(shapeArrowTransform);
				}
			}
			// Stroke and clip are restored only on success. The paint is left at the last colour
			// set.
			g2D.setStroke(oldStroke);
			g2D.setClip(oldshape);
			return drawShape;

		} catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		return shapeReturn;
	}

	/**
	 * Draw the shape scaled with the given colors
	 */
	public Shape paint(final Graphics2D g2D, final int iX, final int iY, final String sXml, final double dWitdh,
			final double dHeight, final Color colorStroke, final Color colorFill) {

		try {
			// get the old clip and stroke
			final Shape oldshape = g2D.getClip();
			final Stroke oldStroke = g2D.getStroke();
			final AffineTransform at2 = (AffineTransform) atTmp.clone();

			// Parse the xml for find the shape path
			final GeneralPath parsedShape = parseXML(sXml, false);

			final int iBaseLineWidth = m_iLineWidth;
			// Update the line width for the scale
			m_iLineWidth = (int) (m_iLineWidth * dWitdh);

			// Example: 5*0.1 truncates to 0, which is clamped to 1.
			if (m_iLineWidth <= 1) {

				m_iLineWidth = 1;
			}

			// Apply stoke for test polygone
			final BasicStroke basicStroke = new BasicStroke(m_iLineWidth);
			g2D.setStroke(basicStroke);

			// Apply the transform for zoom the shape
			final AffineTransform at = (AffineTransform) atTmp.clone();

			if (iX != -1 && iY != -1) {
				at.translate(iX, iY);
			}

			// scale have to be applied after the translation
			at.scale(dWitdh, dHeight);

			// create the path scaled
			final Shape drawShape = at.createTransformedShape(parsedShape);

			// set the color for the shape
			g2D.setPaint(colorStroke);
			// draw the shape
			g2D.draw(drawShape);

			parseXML(ShapeStringUtils.toString(sXml, drawShape, "line", ""), false);
			Shape endShape = null;
			// update information about ponctuation
			// if last points is found , draw the arrow
			if ((lastY1 != -1 && lastX1 != -1)) {
				if (endType.equals("arrow")) {
					endShape = drawArrowHead();
				} else if (endType.equals("circle")) {
					endShape = drawCircleHead();
				} else if (endType.equals("rect")) {
					endShape = drawRectHead();
				}
				if (endShape != null) {
					// calculate the angle of the arrow
					final double angle = Math.atan2((lastY2 - lastY1), (lastX2 - lastX1));
					// calculate the translation for the head of arrow
					at2.translate(lastX2, lastY2);
					// calcul the rotation of the head of arrow
					at2.rotate(angle - (Math.PI / 2d));

					// get the shape of the arrow transformed
					final Shape shapeArrowTransform = at2.createTransformedShape(endShape);

					// Apply the color
					g2D.setPaint(colorStroke);
					// Draw the arrow
					g2D.draw(shapeArrowTransform);

					// Apply the colfill
					g2D.setPaint(colorFill);
					// draw the arrow
					g2D.fill(shapeArrowTransform);
				}
			}
			g2D.setStroke(oldStroke);
			g2D.setClip(oldshape);
			m_iLineWidth = iBaseLineWidth;
			// Unlike the zoom variant, this returns the untransformed parsed path.
			return parsedShape;
		} catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		return null;
	}

	/**
	 * Scale the shape
	 */
	public String getPathScale(final String sParamXml, final double dWitdh, final double dHeight) {

		String sXml = sParamXml;

		try {
			// Parse the xml for find the shape path
			final GeneralPath parsedShape = parseXML(sXml, false);

			// Apply the transform for zoom the shape
			final AffineTransform at = (AffineTransform) atTmp.clone();

			at.scale(dWitdh, dHeight);

			// create the path scaled
			final Shape drawShape = at.createTransformedShape(parsedShape);
			// update information about ponctuation
			// if last points is found , draw the arrow
			if ((lastY1 != -1 && lastX1 != -1)) {
				Shape endShape = null;
				parseXML(ShapeStringUtils.toString(sXml, drawShape, "line", ""), false);
				if (endType.equals("arrow")) {
					endShape = drawArrowHead();
				} else if (endType.equals("circle")) {
					endShape = drawCircleHead();
				} else if (endType.equals("rect")) {
					endShape = drawRectHead();
				}
				if (endShape != null) {
					// calculate the angle of the arrow
					final double angle = Math.atan2((lastY2 - lastY1), (lastX2 - lastX1));

					final AffineTransform at2 = (AffineTransform) atTmp.clone();

					// calculate the translation for the head of arrow
					at2.translate(lastX2, lastY2);
					// calcul the rotation of the head of arrow
					at2.rotate(angle - (Math.PI / 2d));

					// get the shape of the arrow transformed
					final Shape shapeArrowTransform = at2.createTransformedShape(endShape);
					// The head is written into the XML as the "end" element; the scaled line is
					// written after it.
					sXml = ShapeStringUtils.toString(sXml, shapeArrowTransform, "end", endType);

				}
			}
			return ShapeStringUtils.toString(sXml, drawShape, "line", "");
		} catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		return null;
	}

	public String getPathAndShape(final String sParamXml) {

		String sXml = sParamXml;

		try {
			// Parse the xml for find the shape path
			shape = parseXML(sXml, true);

			// translate the shape to (20,20)
			final AffineTransform at = (AffineTransform) atTmp.clone();
			// Moves the bounds' top-left to (20,20): bounds at x=100, y=50 give a shift of
			// (-80,-30).
			at.translate(-shape.getBounds().x + 20, -shape.getBounds().y + 20);
			final Shape drawShape = at.createTransformedShape(shape);
			// update information about ponctuation
			// if last points is found , draw the arrow
			if ((lastY1 != -1 && lastX1 != -1)) {
				Shape endShape = null;
				sXml = ShapeStringUtils.toString(sXml, drawShape, "line", "");
				parseXML(sXml, false);
				if (endType.equals("arrow")) {
					endShape = drawArrowHead();
				} else if (endType.equals("circle")) {
					endShape = drawCircleHead();
				} else if (endType.equals("rect")) {
					endShape = drawRectHead();
				}
				if (endShape != null) {
					// calculate the angle of the arrow
					final double angle = Math.atan2((lastY2 - lastY1), (lastX2 - lastX1));

					final AffineTransform at2 = (AffineTransform) atTmp.clone();

					// calculate the translation for the head of arrow
					at2.translate(lastX2, lastY2);
					// calcul the rotation of the head of arrow
					at2.rotate(angle - (Math.PI / 2d));

					// get the shape of the arrow transformed
					final Shape shapeArrowTransform = at2.createTransformedShape(endShape);
					sXml = ShapeStringUtils.toString(sXml, shapeArrowTransform, "end", endType);

				}
			}
			// reactualise the shape
			return ShapeStringUtils.toString(sXml, drawShape, "line", "");

		} catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}

		return null;
	}
}
