/*
 * Parses an XML string and collects each element whose name equals the given name, turning it and
 * its whole subtree into a DataXml tree. The three-argument processElement searches depth first.
 * On a match it switches to the two-argument overload, which copies every descendant without
 * checking names. A matching element nested inside a match therefore appears only as a child, not
 * as a separate result.
 */
package fr.fenvavio.nas.common.tools.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public final class XmlParse {
    private XmlParse() {
        /*
         * private constructor
         */
        throw new IllegalAccessError("Utility class");
    }

    public static List<DataXml> parseDom(String xml, String sXparam) throws JDOMException, IOException {
        List<DataXml> arrayList = new ArrayList<>();

        // Null, empty and the literal text null all give an empty list without parsing.
        if (null == xml || xml.isEmpty() || "null".equals(xml)) {
            return arrayList;
        }

        SAXBuilder builder = new SAXBuilder();
        builder.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        builder.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

        Reader reader = new StringReader(xml);
        // Malformed XML throws JDOMException to the caller instead of returning an empty list.
        Document xmlDoc = builder.build(reader);

        if (null != xmlDoc) {
            processElement(xmlDoc.getRootElement(), arrayList, sXparam);
        }

        reader.close();

        return arrayList;
    }

    private static void processElement(Element elements, List<DataXml> arrayList, String sXPath) {

        if (elements.getName().equals(sXPath)) {
            // getValue concatenates the text of all descendants, so <a>x<b>y</b></a> gives a the
            // value xy.
            DataXml currentNode = new DataXml(elements.getName(), elements.getValue());
            processAttributes(elements, currentNode);

            for (Element element : elements.getChildren()) {
                processElement(element, currentNode.m_arrayListChildren);
            }

            // The node is appended after its children are filled, and matches are added in
            // document order.
            arrayList.add(currentNode);
        } else {
            for (Element element : elements.getChildren()) {
                processElement(element, arrayList, sXPath);
            }
        }
    }

    private static void processElement(Element elements, List<DataXml> arrayListChildren) {

        DataXml currentNode = new DataXml(elements.getName(), elements.getValue());
        processAttributes(elements, currentNode);

        for (Element element : elements.getChildren()) {
            processElement(element, currentNode.m_arrayListChildren);
        }

        arrayListChildren.add(currentNode);
    }

    private static void processAttributes(Element elements, DataXml xml) {
        for (Attribute att : elements.getAttributes()) {
            xml.m_hashtableAttribute.put(att.getName(), att.getValue());
        }
    }
}
