package fr.fenvavio.nas.ui.elements.combo;

import fr.fenvavio.com.nds.configModels.zimbra.ZimbraNCModel;

/**
 * Pairs a calendar view scope with the label shown in a combo.
 */
public class CItemZimbraScope
{

    private final ZimbraNCModel.ZimbraViewScope value;
    private final String label;

    /**
     * 
     * @param value
     * @param label
     */
	@SuppressWarnings("checkstyle:parametername")
    public CItemZimbraScope(final ZimbraNCModel.ZimbraViewScope value, final String label)
    {
        this.value = value;
        this.label = label;
    }

    /**
     * 
     * @return ZimbraNCModel.ZimbraViewScope
     */
    public ZimbraNCModel.ZimbraViewScope getValue()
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
