/*
 * Menu button that switches between selected and unselected icons and colours, and reacts to
 * MenuListener calls. refresch marks it selected when its command is the dispatcher's current menu
 * item. isEnable and isVisible follow the current menu state, and loadTextMenu reloads its text.
 * Four commands are exempt from type-based visibility, and MENU_EXIT_SESSION is exempt from
 * enabling. isAllow adds the button to a panel only when AppVariables permits its command.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.ui.GlobalUI;
import fr.fenvavio.nas.ui.style.listeners.MenuListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class JSButtonMenu extends JButton implements MenuListener {

    /**
     * Selection state that setSelectedMenu compares against, so unchanged calls post no icon or
     * colour update.
     */
    private boolean isSelected;
    private String sToolsTip = "";

    private final Icon iconUnSelected, iconSelected;

    private final String sCommand, sTypeMenu;
    /**
     * Last menu type passed to isVisible; it starts empty, so the first non-empty type always
     * applies.
     */
    private String sTypeMenuSelected = "";

    /**
     * False only for MENU_EXIT_SESSION, whose enabled state isEnable leaves untouched.
     */
    private boolean bActiveEnable;
    /**
     * False for the four commands listed in the constructor; those buttons keep their visibility
     * whatever menu type is shown.
     */
    private boolean bActiveVisible;

    /**
     * Dictionary key for the label, translated each time loadTextMenu runs.
     */
    private String sTextDic;

    public JSButtonMenu(final Icon iconUnSelected, final Icon iconSelected, final String sCommand, final String sTypeMenu, final String sText) {
        super();
        this.sTypeMenu = sTypeMenu;
        this.iconUnSelected = iconUnSelected;
        this.iconSelected = iconSelected;
        this.sCommand = sCommand;
        this.sTextDic = sText;

        if ("MENU_EXIT_SESSION".equals(sCommand) || "ControllerDevice".equals(sCommand)
            || "ControllerView".equals(sCommand) || "ControllerAppLoadRessource".equals(sCommand)) {
            bActiveVisible = false;
        } else {
            bActiveVisible = true;
        }

        if ("MENU_EXIT_SESSION".equals(sCommand)) {
            this.bActiveEnable = false;
        } else {
            this.bActiveEnable = true;
        }

        super.setIcon(iconUnSelected);
        super.setActionCommand(sCommand);
        super.setIconTextGap(1);
        super.setForeground(GlobalVarApp.COLOR_FG_MENU_2);
        // The selected icon doubles as the rollover icon, so hovering previews the selected look.
        super.setRolloverIcon(iconSelected);
        super.setHorizontalTextPosition(SwingConstants.CENTER);
        super.setVerticalAlignment(SwingConstants.BOTTOM);
        super.setVerticalTextPosition(SwingConstants.BOTTOM);
        super.setBorder(GlobalUI.emptyBorder);
        super.addMouseListener(GlobalUI.jSMouseButtonMenuListener);
        super.setCursor(GlobalVarApp.HAND_CURSOR);
        super.setOpaque(false);
    }

    public boolean isSelectedMenu() {
        return isSelected;
    }

    /**
     * Updates the flag at once but posts the icon and colour change to the event thread; a call
     * with the current value does nothing.
     */
    private void setSelectedMenu(final boolean b) {
        if (this.isSelected != b) {
            this.isSelected = b;

            if (isSelected) {
                SwingUtilities.invokeLater(() -> {
                    setForeground(GlobalVarApp.COLOR_FG_MENU_1);
                    setIcon(iconSelected);
                });
            } else {
                SwingUtilities.invokeLater(() -> {
                    setForeground(GlobalVarApp.COLOR_FG_MENU_2);
                    setIcon(iconUnSelected);
                });
            }
        }
    }

    /**
     * Adds the button only if the AppVariables check on its command and the extra condition both
     * hold; otherwise the panel is left unchanged.
     */
    public void isAllow(final JComponent jPanelMenu, final boolean condition) {
        if (AppVariables.isAllow(sCommand) && condition) {
            jPanelMenu.add(this);
        }
    }

    public void isAllow(final JComponent jPanelMenu) {
        if (AppVariables.isAllow(sCommand)) {
            jPanelMenu.add(this);
        }
    }

    public String getsToolsTip() {
        return sToolsTip;
    }

    private void setsToolsTip(final String sToolsTip) {
        this.sToolsTip = sToolsTip;
    }

    @Override
    public void refresch() {
        this.setSelectedMenu(AppDispatch.getItemMenuSelected().equals(sCommand));
    }

    @Override
    public void isEnable(final boolean isEnabled) {
        if (bActiveEnable) {
            super.setEnabled(isEnabled);
        }
    }

    /**
     * Shows the button only when sType equals its own menu type, and skips repeated calls with the
     * same type. With its type "A", isVisible("A") shows it, isVisible("B") hides it, and a second
     * isVisible("B") does nothing.
     */
    @Override
    public void isVisible(final String sType) {
        if (bActiveVisible) {
            if (!sTypeMenuSelected.equals(sType)) {
                this.sTypeMenuSelected = sType;
                super.setVisible(sType.equals(sTypeMenu));
            }
        }
    }

    @Override
    public void loadTextMenu() {
        final String sText = AppDictionnary.getStringIfExist(this.sTextDic);
        super.setText(sText);
        // The translated text serves both as the label and as the tooltip.
        setsToolsTip(sText);
    }

}
