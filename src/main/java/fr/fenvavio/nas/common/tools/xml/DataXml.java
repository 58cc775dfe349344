/*
 * One parsed XML element as built by XmlParse: its name, the concatenated text content, its
 * attributes by name and its child elements in document order.
 */
package fr.fenvavio.nas.common.tools.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataXml {
    public final Map<String, String> m_hashtableAttribute = new HashMap<>();
    public final List<DataXml> m_arrayListChildren = new ArrayList<>();

    public final String m_skey;
    public final String m_svalue;

    public DataXml(String skey, String svalue) {
        m_skey = skey;
        m_svalue = svalue;
    }
}
