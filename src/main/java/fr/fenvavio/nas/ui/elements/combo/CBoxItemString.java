/*
 * Static helpers for Swing combo boxes holding CItemString entries, each a string value paired
 * with a display label. The init methods fill a box from a map's values in the map's iteration
 * order. The comboItem overloads store every value as text through String.valueOf, and most of
 * them pass the label through AppDictionnary.getStringIfExist. The getters parse the selected
 * value back to a type, and searchAndSetItem selects by the same text form. This makes numbers
 * round-trip only when formatted the same way: an item made with comboItem(2.0, ...) holds "2.0",
 * which searchAndSetItem(combo, 2.0) finds but searchAndSetItem(combo, 2) does not.
 */
package fr.fenvavio.nas.ui.elements.combo;

import fr.fenvavio.nas.common.AppDictionnary;

import java.util.Map;

import javax.swing.JComboBox;

public final class CBoxItemString
{
	private CBoxItemString()
	{
		// Throwing here blocks instantiation even through reflection.
		throw new IllegalAccessError("Utility class");
	}

	/**
     *
     * @param array
     * @return JComboBox<CItemString>
     */
	@SuppressWarnings("checkstyle:parametername")
	public static JComboBox<CItemString> initComboStringKey(final Map<String, CItemString> array)
	{
		final JComboBox<CItemString> jComboBox = new JComboBox<>();
		// Map keys are ignored; only the values become items.
		for (final Map.Entry<String, CItemString> entry : array.entrySet())
		{
			jComboBox.addItem(entry.getValue());
		}
		return jComboBox;
	}

    /**
     *
     * @param array
     * @return JComboBox<CItemString>
     */
	public static JComboBox<CItemString> initComboIntegerKey(final Map<Integer, CItemString> array)
	{
		final JComboBox<CItemString> jComboBox = new JComboBox<>();
		for (final Map.Entry<Integer, CItemString> entry : array.entrySet())
		{
			jComboBox.addItem(entry.getValue());
		}

		return jComboBox;
	}

    /**
     *
     * @param value
     * @param label
     * @return CItemString
     */
	@SuppressWarnings("checkstyle:parametername")
	public static CItemString comboItem(final String value, final String label)
	{
		return new CItemString(value, AppDictionnary.getStringIfExist(label));
	}

    /**
     *
     * @param value
     * @param label
     * @return CItemString
     */
	@SuppressWarnings("checkstyle:parametername")
	public static CItemString comboItem(final double value, final String label)
	{
		return new CItemString(String.valueOf(value), AppDictionnary.getStringIfExist(label));
	}

    /**
     *
     * @param value
     * @param label
     * @return CItemString
     */
	@SuppressWarnings("checkstyle:parametername")
	public static CItemString comboItem(final int value, final String label)
	{
		return new CItemString(String.valueOf(value), AppDictionnary.getStringIfExist(label));
	}

    /**
     *
     * @param value
     * @param label
     * @return CItemString
     */
	@SuppressWarnings("checkstyle:parametername")
	public static CItemString comboItem(final int value, final int label)
	{
		// Both numbers are turned into text directly, with no dictionary lookup for the label.
		return new CItemString(String.valueOf(value), String.valueOf(label));
	}

    /**
     *
     * @param combo
     * @return value of the selected item
     */
	@SuppressWarnings("checkstyle:visibilitymodifier")
	public static String getStringSelected(final JComboBox<CItemString> combo)
	{
		final CItemString comboItemString = (CItemString)combo.getSelectedItem();

        // Swing returns null when nothing is selected, which this method turns into an empty
        // string.
        if (comboItemString != null)
        {
        	return comboItemString.getValue();
        }
		// Default return empty string
		return "";
	}

    /**
     *
     * @param combo
     * @return value of the selected item
     */
	@SuppressWarnings("checkstyle:visibilitymodifier")
	public static int getIntegerSelected(final JComboBox<CItemString> combo)
	{
		// Unlike getStringSelected, this needs a selected item whose value parses as an int;
		// otherwise a NullPointerException or NumberFormatException is thrown.
		return Integer.parseInt((((CItemString)combo.getSelectedItem()).getValue()));
	}

    /**
     *
     * @param combo
     * @return value of the selected item
     */
	@SuppressWarnings("checkstyle:visibilitymodifier")
	public static double getDoubleSelected(final JComboBox<CItemString> combo)
	{
		return Double.parseDouble((((CItemString)combo.getSelectedItem()).getValue()));
	}

    /**
     *
     * @param combo
     * @param search
     */
	@SuppressWarnings("checkstyle:visibilitymodifier")
	public static void searchAndSetItem(final JComboBox<CItemString> combo, final String search)
	{
		final int count = combo.getItemCount();

		for (int icount1 = 0; icount1 < count; icount1++)
		{
			// Matching is exact string equality and stops at the first match; if nothing matches,
			// the current selection is left unchanged.
			if (combo.getItemAt(icount1).getValue().equals(search))
			{
				combo.setSelectedItem(combo.getItemAt(icount1));
				break;
			}
		}
	}

    /**
     *
     * @param combo
     * @param search
     */
	@SuppressWarnings("checkstyle:visibilitymodifier")
	public static void searchAndSetItem(final JComboBox<CItemString> combo, final int search)
	{
		// The int is formatted as comboItem(int, ...) stores it, so 5 matches "5".
		searchAndSetItem(combo, String.valueOf(search));
	}

    /**
     *
     * @param combo
     * @param search
     */
	@SuppressWarnings("checkstyle:visibilitymodifier")
	public static void searchAndSetItem(final JComboBox<CItemString> combo, final double search)
	{
		// Double formatting gives "0.5" for 0.5 and "2.0" for 2, matching items built with
		// comboItem(double, ...).
		searchAndSetItem(combo, String.valueOf(search));
	}
}
