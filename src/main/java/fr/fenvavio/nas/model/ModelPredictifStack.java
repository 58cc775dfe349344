/*
 * Stores rule keys and, for each rule, the ids of its output stacks, as shared static state for
 * the predictive tab. clear() empties both.
 */
package fr.fenvavio.nas.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Model class to handle datas for the stacks of the predictive tab panel.
 */
public final class ModelPredictifStack {

    /**
     * Stays null until setRuleKeys or clear runs; until then the getter returns an empty array.
     */
    private static String[] arrayRuleKeys;
    private static final Map<String, String[]> m_arrayOutputStackIds = new HashMap<>();

    private ModelPredictifStack() {
        throw new IllegalAccessError("Utility class");
    }

    public static void setRuleKeys(String[] ruleKeys) {
        arrayRuleKeys = ruleKeys.clone();
    }

    public static void clear() {
        arrayRuleKeys = new String[0];
        m_arrayOutputStackIds.clear();
    }

    /**
     * Giving a rule again replaces its ids. The array is cloned here, but the map getter exposes
     * the stored arrays.
     */
    public static void setOutputStackIdsl(String sRule, String[] stackIds) {
        m_arrayOutputStackIds.put(sRule, stackIds.clone());
    }

    public static String[] getArrayRuleKeys() {
        if (null != arrayRuleKeys) {
            return arrayRuleKeys.clone();

        } else {
            return new String[0];
        }
    }

    public static Map<String, String[]> getArrayOutputStackIds() {

        return m_arrayOutputStackIds;
    }
}
