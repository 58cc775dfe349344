/*
 * Supplies the fixed option lists for the border tab as ordered maps of combo items: border styles
 * keyed by style code, and sizes keyed by their integer value. Both maps are built once in static
 * blocks. The getters return the maps themselves, so any change a caller makes is seen by every
 * later caller.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Model class to handle datas for the border tab panel.
 */
public final class ModelBorder {

    private static final Map<String, CItemString> HMAP_STYLE = new LinkedHashMap<>(2);
    static {
        HMAP_STYLE.put("line", CBoxItemString.comboItem("line", "LABEL_BORDER_TYPE_LINE"));
        HMAP_STYLE.put("work_in_progress", CBoxItemString.comboItem("work_in_progress", "LABEL_BORDER_TYPE_WORK"));
    }

    private static final Map<Integer, CItemString> HMAP_SIZE = new LinkedHashMap<>();
    /**
     * Insertion order follows this array, so the sizes are listed smallest first.
     */
    private static final int[] SIZE = new int[]{2, 4, 6, 8, 10, 11, 12, 13, 14, 16, 17, 18, 20, 24, 26, 28, 36, 48, 72};
    static {
        for (int iSize : SIZE) {
            HMAP_SIZE.put(iSize, CBoxItemString.comboItem(iSize, iSize));
        }
    }

    private ModelBorder() {
        throw new IllegalAccessError("Utility class");
    }

    public static Map<String, CItemString> getHMapStyle() {
        return HMAP_STYLE;
    }

    public static Map<Integer, CItemString> getHMapSize() {
        return HMAP_SIZE;
    }
}
