/*
 * Opaque, bordered label that shows a color as its background and stores both the Color and its
 * string form. setM_color turns the Color into a string with Toolbox.getColor and passes it to
 * setM_sColor, which parses it back with Toolbox.parseColor, so both fields and the background end
 * up taken from the parsed string. setChanges forwards to an optional InterfaceChange listener and
 * repaints.
 */
package fr.fenvavio.nas.views;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.tools.Toolbox;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ViewColor extends JLabel {
    private String m_sColor;
    private Color  m_Color;
    private final InterfaceChange m_listeners;

    /**
     *
     * @param color couleur
     */
    public ViewColor(Color color) {
        // Without a listener, setChanges does nothing.
        this(color,null);
    }

    /**
     *
     * @param color  couleur
     * @param managerlisteners listener
     */
    public ViewColor(Color color,InterfaceChange managerlisteners) {
        // A null color leaves both fields null and the background unchanged.
        if (null != color){
            setM_color(color);
        }
        super.setToolTipText(AppDictionnary.getString("LABEL_HELP_CHANGE_COLOR"));
        super.setBorder(BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_BUTTON,1));
        super.setOpaque(true);
        super.addMouseListener(GlobalViews.jSMouseListener);
        this.m_listeners=managerlisteners;
    }
    /**
     * methode lancéee en cas de changement
     */
    public void setChanges() {
        if (null!=m_listeners) {
            m_listeners.change();
            repaint();
        }
    }
    /**
     *
     * @return Color
     */
    public Color getM_Color() {
        return m_Color;
    }

    /**
     *
     * @return String
     */
    public String getM_sColor() {
        return m_sColor;
    }

    /**
     * change la couleur avec une chaine
     *
     * @param sColor couleur
     */
    public void setM_sColor(String sColor) {
        Color color =  Toolbox.parseColor(sColor);
        this.setBackground(color);
        m_Color=color;
        m_sColor=sColor;
    }

    /**
     *
     * @param color changer couleur
     */
    public void setM_color(Color color) {
        m_Color=color;
        // The m_Color assigned just above is replaced by the parsed value inside setM_sColor.
        setM_sColor(Toolbox.getColor(color));
    }
}
