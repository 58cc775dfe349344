/*
 * Holds an immutable pairing of a foreground colour and a text value. toString returns that value,
 * so Swing lists and combo boxes display it as the item's text.
 */
package fr.fenvavio.nas.ui.elements.combo;

import java.awt.Color;

public class CItem
{

    private final Color foreground;
    private final String value;

    /**
     * 
     * @param foreground
     * @param value
     */
	@SuppressWarnings("checkstyle:parametername")
    public CItem(final Color foreground, final String value)
    {
        this.value = value;
        this.foreground = foreground;
    }

    /**
     * 
     * @return Color
     */
    public Color getForeground()
    {
        return foreground;
    }

    /**
     * 
     * @return String
     */
    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // A null value gives a null string here.
        return value;
    }

}
