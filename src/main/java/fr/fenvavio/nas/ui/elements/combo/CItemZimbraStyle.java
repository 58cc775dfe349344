package fr.fenvavio.nas.ui.elements.combo;

import fr.fenvavio.com.nds.configModels.zimbra.ZimbraNCModel;

/**
 * Pairs a calendar style with the label shown in a combo.
 */
public class CItemZimbraStyle
{

    private final ZimbraNCModel.ZimbraStyle value;
    private final String label;

    /**
     * 
     * @param value
     * @param label
     */
	@SuppressWarnings("checkstyle:parametername")
    public CItemZimbraStyle(final ZimbraNCModel.ZimbraStyle value, final String label)
    {
        this.value = value;
        this.label = label;
    }

    /**
     * 
     * @return ZimbraNCModel.ZimbraStyle
     */
    public ZimbraNCModel.ZimbraStyle getValue()
    {
        return value;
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
