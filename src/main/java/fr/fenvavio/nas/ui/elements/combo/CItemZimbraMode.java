package fr.fenvavio.nas.ui.elements.combo;

import fr.fenvavio.com.nds.configModels.zimbra.ZimbraNCModel;

/**
 * Pairs a calendar view mode with the label shown in a combo.
 */
public class CItemZimbraMode
{

    private final ZimbraNCModel.ZimbraViewMode value;
    private final String label;

    /**
     * 
     * @param value
     * @param label
     */
	@SuppressWarnings("checkstyle:parametername")
    public CItemZimbraMode(final ZimbraNCModel.ZimbraViewMode value, final String label)
    {
        this.value = value;
        this.label = label;
    }

    /**
     * 
     * @return ZimbraNCModel.ZimbraViewMode
     */
    public ZimbraNCModel.ZimbraViewMode getValue()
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
