package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Writes a shape into the XML of a drawing, as the node &lt;elements type=...&gt; of its
 * &lt;path&gt;, in the form UIDraw reads back.
 */
public final class ShapeStringUtils {

	private static final String PATH = "path";
	private static final String ELEMENTS = "elements";
	private static final String TYPE = "type";

	private ShapeStringUtils() {
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * The node of the same type is replaced where it stands, or added at the end of the path; the
	 * rest of the XML (colours, borders, other nodes) is kept. An empty XML starts a new
	 * &lt;draw&gt;&lt;path&gt;.
	 *
	 * @param sXml XML of the drawing
	 * @param shape shape to write
	 * @param sType type of the node, "line" or "end"
	 * @param sStyle style of the node, written only when not empty (the end style)
	 * @return the new XML
	 */
	public static String toString(final String sXml, final Shape shape, final String sType, final String sStyle) {
		try {
			final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
			fabrique.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			fabrique.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			final DocumentBuilder constructeur = fabrique.newDocumentBuilder();
			final Document domDocument;
			if (sXml == null || sXml.isEmpty()) {
				domDocument = constructeur.newDocument();
				domDocument.appendChild(domDocument.createElement("draw"));
			} else {
				domDocument = constructeur.parse(new ByteArrayInputStream(sXml.getBytes(StandardCharsets.UTF_8)));
			}

			Element path = (Element) domDocument.getElementsByTagName(PATH).item(0);
			if (path == null) {
				path = domDocument.createElement(PATH);
				domDocument.getDocumentElement().appendChild(path);
			}

			final Element elements = domDocument.createElement(ELEMENTS);
			elements.setAttribute(TYPE, sType);
			if (sStyle != null && !sStyle.isEmpty()) {
				elements.setAttribute("style", sStyle);
			}
			appendSegments(domDocument, elements, shape);

			Node oldElements = null;
			final NodeList children = path.getChildNodes();
			for (int i = 0; i < children.getLength() && oldElements == null; i++) {
				final Node child = children.item(i);
				if (child instanceof Element && ELEMENTS.equals(child.getNodeName()) && sType.equals(((Element) child).getAttribute(TYPE))) {
					oldElements = child;
				}
			}
			if (oldElements != null) {
				path.replaceChild(elements, oldElements);
			} else {
				path.appendChild(elements);
			}
			return XMLW3C.documentToString(domDocument);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
		return sXml;
	}

	/**
	 * The attributes follow UIDraw.parseXML: x and y are a segment's end point, the control points
	 * of quadTo and curveTo have attributes of their own.
	 */
	private static void appendSegments(final Document domDocument, final Element elements, final Shape shape) {
		final double[] coords = new double[6];
		for (final PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
			final Element segment;
			switch (it.currentSegment(coords)) {
			case PathIterator.SEG_MOVETO:
				segment = point(domDocument, "moveTo", coords, 0);
				break;
			case PathIterator.SEG_LINETO:
				segment = point(domDocument, "lineTo", coords, 0);
				break;
			case PathIterator.SEG_QUADTO:
				segment = point(domDocument, "quadCurveTo", coords, 2);
				segment.setAttribute("controlPointX", String.valueOf(coords[0]));
				segment.setAttribute("controlPointY", String.valueOf(coords[1]));
				break;
			case PathIterator.SEG_CUBICTO:
				segment = point(domDocument, "curveTo", coords, 4);
				segment.setAttribute("controlPoint1X", String.valueOf(coords[0]));
				segment.setAttribute("controlPoint1Y", String.valueOf(coords[1]));
				segment.setAttribute("controlPoint2X", String.valueOf(coords[2]));
				segment.setAttribute("controlPoint2Y", String.valueOf(coords[3]));
				break;
			default:
				segment = domDocument.createElement("closePath");
				break;
			}
			elements.appendChild(segment);
		}
	}

	private static Element point(final Document domDocument, final String sTag, final double[] coords, final int iEnd) {
		final Element element = domDocument.createElement(sTag);
		element.setAttribute("x", String.valueOf(coords[iEnd]));
		element.setAttribute("y", String.valueOf(coords[iEnd + 1]));
		return element;
	}
}
