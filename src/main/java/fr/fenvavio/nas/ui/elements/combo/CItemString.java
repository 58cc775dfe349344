package fr.fenvavio.nas.ui.elements.combo;

/**
 * Pairs a stored value with the label shown in a combo.
 */
public class CItemString
{

    private final String value;
    private final String label;

    /**
     * 
     * @param value
     * @param label
     */
	@SuppressWarnings("checkstyle:parametername")
    public CItemString(final String value, final String label)
    {
        this.value = value;
        this.label = label;
    }

    /**
     * 
     * @return String
     */
    public String getValue()
    {
        return value;
    }

    /**
     * 
     * @return String
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Default Swing renderers display toString, so the label is the visible text.
     */
    @Override
    public String toString()
    {
        return label;
    }

}
