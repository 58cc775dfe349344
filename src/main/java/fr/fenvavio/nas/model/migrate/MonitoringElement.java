/*
 * Holds one node of a tree of monitored elements: an id, a name, an integer state, a selection
 * flag, a list of metric strings and child nodes. Children can be added straight to a list, or
 * gathered first in a map keyed by a string and then turned into a list sorted by key. The map
 * route needs addHashMapElements calls followed by one translateToArrayList call. That call
 * replaces the whole child list, so children added earlier through addElementChild are lost.
 * Metrics are added one at a time and read back as a copy.
 */
package fr.fenvavio.nas.model.migrate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitoringElement {

    private String m_sId = "";

    private String m_sName = "";

    private int m_sCurrent_state;
    
    private boolean m_bIsSelected;

    private ArrayList<String> metrics;

    private List<MonitoringElement> m_arrayElementChild;

    private Map<String, MonitoringElement> m_HashMapElements;

    public final void addHashMapElements(final String sUUID, final MonitoringElement nagiosElement) {
        if (m_HashMapElements == null) {
            m_HashMapElements = new HashMap<>();
        }
        // A duplicate key keeps the element stored first, and the later one is dropped without
        // notice.
        m_HashMapElements.putIfAbsent(sUUID, nagiosElement);
    }

    /**
     * With no map, or an empty one, this returns early and leaves the current list untouched. Keys
     * "b", "A" and "c" give the children in the order A, b, c.
     */
    public final void translateToArrayList() {
        if (m_HashMapElements == null || m_HashMapElements.isEmpty()) {
            return;
        }
        m_arrayElementChild = new ArrayList<>(m_HashMapElements.size());
        final List<String> keys = new ArrayList<>(m_HashMapElements.keySet());
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        for (final String key : keys) {
            m_arrayElementChild.add(m_HashMapElements.get(key));
        }
        // Clearing the map means a second call does nothing until new entries are added, and those
        // entries alone then rebuild the list.
        m_HashMapElements.clear();
    }

    public final void addElementChild(MonitoringElement objNagiosElement) {
        // Goes through the getter so the list is created on first use.
        getElementsChilds().add(objNagiosElement);
    }

    /**
     * A null id, which the setter allows, is reported as an empty string; the name getter has no
     * such guard.
     */
    public final String getM_sObjectId() {
        if (m_sId != null) {
            return m_sId;
        } else {
            return "";
        }
    }

    public final String getM_sObjectName() {
        return m_sName;
    }

    public final void setM_sObjectId(final String sObjectId) {
        m_sId = sObjectId;
    }

    public final void setM_sObjectName(final String sObjectName) {
        m_sName = sObjectName;
    }

    public final void setM_bIsSelected(final boolean bIsSelected) {
        m_bIsSelected = bIsSelected;
    }

    public final boolean isM_bIsSelected() {
        return m_bIsSelected;
    }

    public void setM_arrayElementChild(final List<MonitoringElement> list) {
        m_arrayElementChild = new ArrayList<>(list);
    }
    /**
     * Returns the stored list itself rather than a copy, so callers that change it change this
     * element's children.
     */
    public List<MonitoringElement> getElementsChilds() {
        if( m_arrayElementChild == null ){
            m_arrayElementChild = new ArrayList<>();
        }
        return m_arrayElementChild;
    }

    public int getM_sCurrent_state() {
        return m_sCurrent_state;
    }

    public void setM_sCurrent_state(int m_sCurrent_state) {
        this.m_sCurrent_state = m_sCurrent_state;
    }
    /**
     * A copy is returned, so changing it never changes the stored metrics.
     */
    public final List<String> getMetrics() {
        if(metrics == null){
            return new ArrayList<>();
        }
        else{
            return new ArrayList<>(metrics);
        }
    }

    /**
     * Despite the name, this appends one metric instead of replacing the list, and repeated values
     * are kept.
     */
    public final void setMetrics(final String metrics) {
        if(this.metrics == null){
            this.metrics = new ArrayList<>();
        }
        this.metrics.add(metrics);
    }

}
