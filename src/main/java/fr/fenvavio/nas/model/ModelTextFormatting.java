/*
 * Supplies the choices for the text formatting editor: font families, styles, sizes and alignment
 * keywords. A static block fills three ordered maps of combo items. Each map is keyed by the plain
 * name or number, and the font and style labels are HTML so those entries preview their own look.
 * Lookup helpers turn a font name back into an item, falling back to Arial, and map the position
 * keywords to SwingConstants values.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * Stocke les informations additionnelles au convertisseur de texte (liste des polices, des styles...)
 */
public final class ModelTextFormatting {

    /**
     * Matches an entry of FONT_SIZE, so the default can be found among the size items.
     */
    public static final int DEFAULT_SIZE = 12;
    private static final int[] FONT_SIZE = { 6, 8, 10, 11, 12, 13, 14, 16, 17, 18, 20, 24, 26, 28, 36, 48, 72 };
    /**
     * LinkedHashMap keeps insertion order, so iteration yields the fonts in the order they are put
     * below; the capacity arguments are only initial sizes.
     */
    private static final Map<String, CItemString> ARRAY_FONT_POLICE = new LinkedHashMap<>(10);
    private static final Map<String, CItemString> ARRAY_FONT_STYLE = new LinkedHashMap<>(3);
    private static final Map<Integer, CItemString> ARRAY_FONT_SIZE = new LinkedHashMap<>();
    /**
     * These keywords are returned by the getPosition methods and accepted by the two
     * getSwingConstant methods.
     */
    private static final String CENTER = "CENTER";
    private static final String BOTTOM = "BOTTOM";
    private static final String TOP = "TOP";
    private static final String LEFT = "LEFT";
    private static final String RIGHT = "RIGHT";
    /**
     * DEFAULT_POLICE equals a key of ARRAY_FONT_POLICE and the fallback of getComboItemPolice, and
     * DEFAULT_STYLE equals a key of ARRAY_FONT_STYLE.
     */
    public static final String DEFAULT_POLICE = "arial";
    public static final String DEFAULT_STYLE = "plain";

    static {
        // Labels are HTML with a FONT face, so a Swing component renders each entry in that font.
        ARRAY_FONT_POLICE.put("arial",
                CBoxItemString.comboItem("arial", "<html><FONT Face='Arial'>Arial</FONT></html>"));

        ARRAY_FONT_POLICE.put("comic sans ms", CBoxItemString.comboItem("comic sans ms",
                "<html><FONT Face='comic sans ms'>Comic sans ms</FONT></html>"));

        ARRAY_FONT_POLICE.put("Times New Roman", CBoxItemString.comboItem("Times New Roman",
                "<html><FONT Face='Times New Roman'>Times new roman</FONT></html>"));

        ARRAY_FONT_POLICE.put("LCD2", CBoxItemString.comboItem("LCD2", "<html><FONT Face='LCD2'>LCD2</FONT></html>"));
        ARRAY_FONT_POLICE.put("Transponder AOE", CBoxItemString.comboItem("Transponder AOE",
                "<html><FONT Face='Transponder AOE'>Transponder AOE</FONT></html>"));

        ARRAY_FONT_POLICE.put("TransponderGridAOE", CBoxItemString.comboItem("TransponderGridAOE",
                "<html><FONT Face='TransponderGridAOE'>TransponderGridAOE</FONT></html>"));

        ARRAY_FONT_POLICE.put("Alpine-7558S",
                CBoxItemString.comboItem("Alpine-7558S", "<html><FONT Face='Alpine-7558S'>Alpine-7558S</FONT></html>"));

        ARRAY_FONT_POLICE.put("Elektra", CBoxItemString.comboItem("Elektra",
                "<html><FONT Face='Elektra'>Elektra</FONT></html>"));

        ARRAY_FONT_POLICE.put("Zero Threes", CBoxItemString.comboItem("Zero Threes",
                "<html><FONT Face='Zero Threes'>Zero Threes</FONT></html>"));

        // Style labels are translated once, when the class loads, and bold and italic are wrapped
        // in b and i tags to preview the style.
        ARRAY_FONT_STYLE.put("plain", CBoxItemString.comboItem("plain",
                "<html>" + AppDictionnary.getString("LABEL_NAME_STYLE_PLAIN") + "</html>"));

        ARRAY_FONT_STYLE.put("bold", CBoxItemString.comboItem("bold",
                "<html><b>" + AppDictionnary.getString("LABEL_NAME_STYLE_BOLD") + "</b></html>"));

        ARRAY_FONT_STYLE.put("italic", CBoxItemString.comboItem("italic",
                "<html><i>" + AppDictionnary.getString("LABEL_NAME_STYLE_ITALIC") + "</i></html>"));

        for (int iSize : FONT_SIZE) {
            // Each size becomes an item keyed and labelled by the same int; for example, 12 gives
            // the item (12, 12).
            getArrayFontSize().put(iSize, CBoxItemString.comboItem(iSize, iSize));
        }
    }

    private ModelTextFormatting() {
        throw new IllegalAccessError("Utility class");
    }

    public static CItemString getComboItemPolice(String sPolice) {
        // Searches in order while ignoring case, so "ARIAL" or "times new roman" match. An unknown
        // name, or null (for which equalsIgnoreCase returns false), gives the Arial item.
        for (Map.Entry<String, CItemString> data : ARRAY_FONT_POLICE.entrySet()) {
            if (data.getKey().equalsIgnoreCase(sPolice)) {
                return data.getValue();
            }
        }
        return ARRAY_FONT_POLICE.get("arial");
    }

    public static String getSelectedItem(JComboBox<CItemString> jCombo) {
        return CBoxItemString.getStringSelected(jCombo);
    }

    public static int getSwingConstantVerticalPosition(String sVertical) {
        // Only TOP and BOTTOM map to their own constants, and any other text, including LEFT,
        // gives CENTER. A null argument throws NullPointerException from the string switch.
        switch (sVertical) {
        case TOP:
            return SwingConstants.TOP;
        case BOTTOM:
            return SwingConstants.BOTTOM;
        default:
            return SwingConstants.CENTER;
        }
    }

    public static int getSwingConstantHorizontalPosition(String sHorizontal) {
        // Same pattern for the horizontal axis, where only LEFT and RIGHT are matched; for
        // example, TOP gives SwingConstants.CENTER.
        switch (sHorizontal) {
        case LEFT:
            return SwingConstants.LEFT;
        case RIGHT:
            return SwingConstants.RIGHT;
        default:
            return SwingConstants.CENTER;
        }
    }

    public static String getPositionCenter() {
        return CENTER;
    }

    public static String getPositionTop() {
        return TOP;
    }

    public static String getPositionRight() {
        return RIGHT;
    }

    public static String getPositionLeft() {
        return LEFT;
    }

    public static String getPositionBottom() {
        return BOTTOM;
    }

    public static int[] getFontSize() {
        // Returns a clone so callers can't alter the shared size table.
        return FONT_SIZE.clone();
    }

    public static Map<String, CItemString> getArrayFontStyle() {
        // Unlike getFontSize, the maps are returned as they are, so a change by one caller is seen
        // by every later caller.
        return ARRAY_FONT_STYLE;
    }

    public static Map<String, CItemString> getArrayFontPolice() {
        return ARRAY_FONT_POLICE;
    }

    public static Map<Integer, CItemString> getArrayFontSize() {
        // The static block also uses this getter to fill the size map.
        return ARRAY_FONT_SIZE;
    }
}
