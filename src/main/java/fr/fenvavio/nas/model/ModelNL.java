/*
 * Holds the channel and program field JSON arrays and the existing indicator ids for the non
 * linear tab as shared static state. clear() resets all three to empty.
 */
package fr.fenvavio.nas.model;

import org.json.JSONArray;

/**
 * Model class to handle datas for the non linear tab panel.
 */
public final class ModelNL {

    private static JSONArray channelBeanNonLinear = new JSONArray();

    private static JSONArray nonLinearProgramFieldTypeBean = new JSONArray();
    private static String[] tabExistingIndicatorIds = new String[0];

    private ModelNL() {
        throw new IllegalAccessError("Utility class");
    }

    public static void clear() {
        setNonLinearChannels(new JSONArray());
        setNonLinearProgramFields(new JSONArray());
        setExistingIndicatorIds(new String[0]);
    }

    public static JSONArray getNonLinearChannels() {
        return channelBeanNonLinear;
    }

    /**
     * Stores the caller's array itself. The indicator ids, by contrast, are cloned on both set and
     * get, so later changes to those arrays do not reach the model; passing null there throws
     * NullPointerException.
     */
    public static void setNonLinearChannels(JSONArray nonLinearChannels) {
        channelBeanNonLinear = nonLinearChannels;
    }

    public static JSONArray getNonLinearProgramFields() {
        return nonLinearProgramFieldTypeBean;
    }

    public static void setNonLinearProgramFields(JSONArray jsonArray) {
        nonLinearProgramFieldTypeBean = jsonArray;
    }

    public static void setExistingIndicatorIds(String[] existingIndicatorIds) {
        tabExistingIndicatorIds = existingIndicatorIds.clone();
    }

    public static String[] getArrayExistingIndicatorIds() {
        return tabExistingIndicatorIds.clone();
    }
}
