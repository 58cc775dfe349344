/*
 * Keeps the static option lists for the predictive tab timeline: fixed durations and projectors
 * with translated labels, plus categories and channels that callers replace at run time. Lists are
 * handed out as copies, while maps are returned live. The static block runs clear() after adding
 * the fixed entries, so the category lists start out holding the four built-in categories.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.common.AppDictionnary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Model class to handle datas for the timeline of the predictive tab panel.
 */
public final class ModelPredictif {

    private static final List<String> m_arrayTimeLineRow = new ArrayList<>();

    private static final List<String> m_arrayTimeLineCategoryText = new ArrayList<>();
    /**
     * Maps each category key to its display label; the text list beside it keeps the keys only.
     */
    private static final Map<String, String> m_arrayTimeLineCategory = new LinkedHashMap<>();
    private static final Map<String, String> m_arrayTimeLineDuration = new LinkedHashMap<>(6);
    private static final Map<String, String> m_arrayTimeLineProjector = new LinkedHashMap<>(2);
    private static final Map<String, String> m_arrayTimeLineChannel = new LinkedHashMap<>();

    static {
        // Keys are hours:minutes:seconds spans. The labels are looked up once, when the class is
        // loaded.
        m_arrayTimeLineDuration.put("01:00:00", AppDictionnary.getString("LAST_TIME"));
        m_arrayTimeLineDuration.put("03:00:00", AppDictionnary.getString("LAST_3_HOURS"));
        m_arrayTimeLineDuration.put("06:00:00", AppDictionnary.getString("LAST_6_HOURS"));
        m_arrayTimeLineDuration.put("12:00:00", AppDictionnary.getString("LAST_12_HOURS"));
        m_arrayTimeLineDuration.put("24:00:00", AppDictionnary.getString("LAST_24_HOURS"));
        m_arrayTimeLineDuration.put("48:00:00", AppDictionnary.getString("LAST_48_HOURS"));

        m_arrayTimeLineProjector.put("linear", AppDictionnary.getString("TIMELINE_PROJECTOR_LINEAR"));
        m_arrayTimeLineProjector.put("hyperbolique", AppDictionnary.getString("TIMELINE_PROJECTOR_HYPERBOLIC"));

        clear();
    }

    private ModelPredictif() {
        throw new IllegalAccessError("Utility class");
    }

    public static void clear() {
        setCategories(new String[0]);
        m_arrayTimeLineChannel.clear();
        m_arrayTimeLineRow.clear();
    }

    /**
     * Custom categories map to themselves, and the four built-ins follow with their display
     * labels. For example, setCategories({"news"}) gives the text list news, direct, rss,
     * direct+rss, defaultCategory. A custom "rss" keeps its first map position but its label
     * becomes "RSS", while the text list holds rss twice.
     */
    public static void setCategories(String[] categories) {
        m_arrayTimeLineCategory.clear();
        m_arrayTimeLineCategoryText.clear();
        for(String Categorie:categories){
            m_arrayTimeLineCategory.put(Categorie,Categorie);
            m_arrayTimeLineCategoryText.add(Categorie);
        }
        m_arrayTimeLineCategoryText.add("direct");
        m_arrayTimeLineCategoryText.add("rss");
        m_arrayTimeLineCategoryText.add("direct+rss");
        m_arrayTimeLineCategoryText.add("defaultCategory");
        m_arrayTimeLineCategory.put("direct", "Direct");
        m_arrayTimeLineCategory.put("rss", "RSS");
        m_arrayTimeLineCategory.put("direct+rss", "Direct+rss");
        m_arrayTimeLineCategory.put("defaultCategory", "Default");
    }

    /**
     * Replaces all channels; duplicate names collapse into one entry.
     */
    public static void setChannel(String[] channels) {
        m_arrayTimeLineChannel.clear();
        for(String Channel:channels){
            m_arrayTimeLineChannel.put(Channel,Channel);
        }
    }

    /**
     * Returns a copy, so callers cannot alter the stored list.
     */
    public static List<String> getArrayTimeLineCategoryText() {
        return new ArrayList<>(m_arrayTimeLineCategoryText);
    }

    public static Map<String, String> getArrayTimeLineCategory() {
        return m_arrayTimeLineCategory;
    }

    public static Map<String, String> getArrayTimeLineDuration() {
        return m_arrayTimeLineDuration;
    }

    public static Map<String, String> getArrayTimeLineProjector() {
        return m_arrayTimeLineProjector;
    }

    public static Map<String, String> getArrayTimeLineChannel() {
        return m_arrayTimeLineChannel;
    }

    public static List<String> getArrayTimeLineRow() {
        return new ArrayList<>(m_arrayTimeLineRow);
    }
}
