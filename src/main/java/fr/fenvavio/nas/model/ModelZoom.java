/*
 * Provides a fixed list of eight zoom choices, from 0.25 to 2 in steps of 0.25, each paired with
 * its percent label; getListItemZoom gives each caller its own copy of the list.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;

import java.util.ArrayList;
import java.util.List;

public final class ModelZoom {

    private static final List<CItemString>          LIST_ITEM_ZOOM = new ArrayList<>(8);

    static {
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(0.25, "25%"));
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(0.5, "50%"));
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(0.75, "75%"));
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(1,    "100%"));
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(1.25, "125%"));
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(1.5, "150%"));
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(1.75, "175%"));
        LIST_ITEM_ZOOM.add(CBoxItemString.comboItem(2,    "200%"));
    }

    private ModelZoom() {
        throw new IllegalAccessError("Utility class");
    }

    public static List<CItemString> getListItemZoom() {
        // A new list on each call, so a caller adding or removing items leaves the shared list
        // unchanged.
        return new ArrayList<>(LIST_ITEM_ZOOM);
    }

}
