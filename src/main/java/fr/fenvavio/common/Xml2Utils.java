/*
 * Parses XML text into its root element, building a new SAXBuilder on each call.
 */
package fr.fenvavio.common;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Parses an XML text held in memory.
 */
public final class Xml2Utils {

	/**
	 * Throwing blocks instances even when the constructor is reached by reflection.
	 */
	private Xml2Utils() {
		throw new IllegalStateException("Utility class");
	}

	public static Element getRootElement(String xml) throws JDOMException, IOException {
		return new SAXBuilder().build(new StringReader(xml)).getRootElement();
	}
}
