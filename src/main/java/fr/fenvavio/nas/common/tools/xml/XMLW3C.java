/*
 * Serializes a W3C DOM document to a string through a JAXP identity transformer, then turns
 * escaped angle brackets back into literal ones. A transform error is logged and the empty string
 * is returned.
 */
package fr.fenvavio.nas.common.tools.xml;

import fr.fenvavio.nas.common.AppLogger;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;

public final class XMLW3C {
    private XMLW3C() {
        /*
         * private constructor
         */
        throw new IllegalAccessError("Utility class");
    }

    public static String documentToString(Document domDocument) {

        String sXml = "";

        StringWriter writer = null;

        try {
            final DOMSource domSource = new DOMSource(domDocument);
            writer = new StringWriter();

            final StreamResult result = new StreamResult(writer);
            final TransformerFactory tf = TransformerFactory.newInstance();

            // An empty value allows no protocol, so the transformer may not fetch external DTDs or
            // stylesheets.
            tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

            final Transformer transformer = tf.newTransformer();


            transformer.transform(domSource, result);

            writer.flush();

            sXml = writer.toString();

            // The replacement runs over the whole output, so text content such as a&lt;b comes
            // back as a<b, while other entities stay as written.
            sXml = StringUtils.replace(sXml, "&lt;", "<");
            sXml = StringUtils.replace(sXml, "/&gt;", "/>");
            sXml = StringUtils.replace(sXml, "&gt;", ">");

        } catch (TransformerException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            // StringWriter.close has no effect, but it declares IOException, so the call needs
            // this catch.
            try {
                if (null != writer) {
                    writer.close();
                }
            } catch (IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
        return sXml;
    }
}
