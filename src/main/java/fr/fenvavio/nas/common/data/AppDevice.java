/*
 * Turns the client status XML from RestWsControllerClient into a map from device id to a connected
 * flag, and caches each client element under its id. getElementsDevices parses the status again on
 * every call, and getElementsDevice reads the element cache that those calls have filled.
 */
package fr.fenvavio.nas.common.data;

import fr.fenvavio.nas.com.ws.RestWsControllerClient;
import fr.fenvavio.nas.common.tools.xml.Xml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.filter.Filters;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;

public final class AppDevice {

	private static List<Element> elementsDevice;

	private static final Map<String, Element> hashMapDeviceXmlClient = new HashMap<String, Element>();
	private static final Map<String, Boolean> hashMapDevice = new HashMap<String, Boolean>();
	/**
	 * Matches client elements at any depth under the root.
	 */
	private static final XPathExpression<Element> expr = XPathFactory.instance().compile("//client", Filters.element());

	private AppDevice() {
		throw new IllegalAccessError("Utility class");
	}

	private static void loadDocument(Document jdomDocument) {
		if (jdomDocument == null) {
			return;
		}
		// A null document leaves elementsDevice unchanged, so the result of the previous parse is
		// used again.
		elementsDevice = expr.evaluate(jdomDocument.getRootElement());
	}

	public static Element getElementsDevice(String sDeviceUUID) {
		if (hashMapDeviceXmlClient.containsKey(sDeviceUUID)) {
			return hashMapDeviceXmlClient.get(sDeviceUUID);
		}
		return null;
	}

	public static Map<String, Boolean> getElementsDevices() {
		// The connection map is rebuilt on each call, but the element cache is never cleared, so a
		// device missing from the latest status can still be found by getElementsDevice.
		hashMapDevice.clear();
		if (!RestWsControllerClient.getXmlClientStatus().isEmpty()) {
			loadDocument(Xml.getDocument(RestWsControllerClient.getXmlClientStatus()));
			if (elementsDevice != null) {
				for (Element element : elementsDevice) {
					final String id = element.getAttributeValue("id");
					// Only the exact text "true" counts as connected; a missing attribute or any
					// other value gives false.
					hashMapDevice.put(id, ("true".equals(element.getAttributeValue("connected"))));
					hashMapDeviceXmlClient.put(id, element);
				}
			}
		}
		return new HashMap<String, Boolean>(hashMapDevice);
	}

}
