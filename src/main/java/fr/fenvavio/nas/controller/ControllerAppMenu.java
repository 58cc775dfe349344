/*
 * Builds the top menu bar: a row of JSButtonMenu buttons on the line-start side and a two-line
 * title on the east side. The constructor creates every button once through jButtonMenu, which
 * adds it to menuListener and attaches the shared ActionMenu. loadMenu decides which buttons are
 * offered to the row from licence, module flags and admin rights. reloadMenu then broadcasts
 * enable state, title and per-type visibility after a selection. Clicks run on a fresh
 * single-thread executor that either reloads resources through ControllerAppLoadRessource or hands
 * the command to AppDispatch.changeProccess.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.ui.style.JSButtonMenu;
import fr.fenvavio.nas.ui.style.listeners.MenuListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Create a elegante menu for switch application.
 */
final class ControllerAppMenu extends JPanel {

    private final JComponent jPanelMenu = new JPanel();
    private final JLabel jLabelTitle = new JLabel();
    private final JLabel jLabelTitle2 = new JLabel();

    private final JSButtonMenu jBHome;
    private final JSButtonMenu jBView;
    private final JSButtonMenu jBWall;
    private final JSButtonMenu jBHost;
    private final JSButtonMenu jBEditor;
    private final JSButtonMenu jBLabel;
    private final JSButtonMenu jBColor;
    private final JSButtonMenu jBSetting;
    private final JSButtonMenu jBVirtualHost;
    private final JSButtonMenu jBUser;
    private final JSButtonMenu jBUserGroup;
    private final JSButtonMenu jBWidget;
    private final JSButtonMenu jBExitSession;
    private final JSButtonMenu jBAbout;
    private final JSButtonMenu jBPlan;
    private final JSButtonMenu jBRessource;
    private final JSButtonMenu jBLogs;
    /**
     * One preferred size, 67 by 55, shared by every button that jButtonMenu creates.
     */
    private final Dimension dimension = new Dimension(67, 55);
    /**
     * Spacer that loadMenu puts just before the reload button; its 50 by 50 preferred size is set
     * at the end of the constructor.
     */
    private final JLabel space = new JLabel();

    /**
     * A single listener instance serves all buttons; it is transient, so it is left out when the
     * panel is serialized.
     */
    private final transient ActionMenu actionListener = new ActionMenu();
    /**
     * Holds each button in creation order. loadMenu, reloadMenu and setEnableMenu only reach
     * buttons in this list.
     */
    private final List<MenuListener> menuListener = new ArrayList<>();

    /**
     * Constructor.
     */
    ControllerAppMenu() {
        super.setLayout(new BorderLayout());
        EmptyBorder emptyBorder = new EmptyBorder(0, 0, 0, 4);

        jLabelTitle.setFont(jLabelTitle.getFont().deriveFont(Font.BOLD, 18.0F));
        jLabelTitle.setBorder(emptyBorder);
        jLabelTitle.setForeground(GlobalVarApp.COLOR_TITLE_MENU);
        jLabelTitle.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTitle.setVerticalAlignment(SwingConstants.TOP);
        jLabelTitle2.setFont(jLabelTitle2.getFont().deriveFont(Font.ITALIC, 12.0F));
        jLabelTitle2.setBorder(emptyBorder);
        jLabelTitle2.setForeground(GlobalVarApp.COLOR_TITLE_MENU_2);
        jLabelTitle2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTitle2.setVerticalAlignment(SwingConstants.TOP);
        JComponent header = new JPanel(new BorderLayout());
        header.add(BorderLayout.NORTH, jLabelTitle);
        header.add(jLabelTitle2);
        // In a left-to-right orientation, BEFORE_LINE_BEGINS puts the button row on the left,
        // opposite the title header.
        super.add(jPanelMenu, BorderLayout.BEFORE_LINE_BEGINS);
        super.add(header, BorderLayout.EAST);
        super.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalVarApp.COLOR_BORDER_MENU));

        // The fourth argument is the button's menu type. reloadMenu compares it against
        // getMenuType's result, so it must be exactly "HOME" or "CONF".
        jBHome = jButtonMenu(GlobalVarApp.iHOME_2, GlobalVarApp.iHOME_1,
                "ControllerDevice", "HOME", "TOOL_TIP_TEXT_HOME");
        jBColor = jButtonMenu(GlobalVarApp.iCOLOR_2, GlobalVarApp.iCOLOR_1,
                "ControllerColor", "HOME", "TOOL_TIP_TEXT_COLOR");
        jBSetting = jButtonMenu(GlobalVarApp.iSETTING_2, GlobalVarApp.iSETTING_1,
                "ControllerDisplaySetting", "HOME", "TOOL_TIP_TEXT_SETTING");
        jBVirtualHost = jButtonMenu(GlobalVarApp.iRULES_2, GlobalVarApp.iRULES_1,
                "ControllerVirtualHost", "HOME", "TOOL_TIP_TEXT_VIRTUAL_HOST");
        jBUser = jButtonMenu(GlobalVarApp.iUSER_2, GlobalVarApp.iUSER_1,
                "ControllerUser", "HOME", "TOOL_TIP_TEXT_USER");
        jBUserGroup = jButtonMenu(GlobalVarApp.iUSER_GROUP_2, GlobalVarApp.iUSER_GROUP_1,
                "ControllerUserGroup", "HOME", "TOOL_TIP_TEXT_USER_GROUP");
        jBWidget = jButtonMenu(GlobalVarApp.iWIDGET_2, GlobalVarApp.iWIDGET_1,
                "ControllerWidget", "HOME", "TOOL_TIP_TEXT_WIDGET");
        jBView = jButtonMenu(GlobalVarApp.iVIEW_2, GlobalVarApp.iVIEW_1,
                "ControllerView", "HOME", "TOOL_TIP_TEXT_CONF");
        jBAbout = jButtonMenu(GlobalVarApp.iABOUT_2, GlobalVarApp.iABOUT_1,
                "ControllerAbout", "HOME", "TOOL_TIP_TEXT_ABOUT");
        jBWall = jButtonMenu(GlobalVarApp.iWALL_2, GlobalVarApp.iWALL_1,
                "ControllerWall", "HOME", "TOOL_TIP_TEXT_WALL");
        jBPlan = jButtonMenu(GlobalVarApp.iPLAN_2, GlobalVarApp.iPLAN_1,
                "ControllerViewNavigation", "HOME", "TOOL_TIP_TEXT_NAVIGATION");
        // This command is intercepted by ActionMenu instead of going to
        // AppDispatch.changeProccess.
        jBRessource = jButtonMenu(GlobalVarApp.iREFRESH_2, GlobalVarApp.iREFRESH_1,
                "ControllerAppLoadRessource", "HOME", "TOOL_TIP_TEXT_RELOAD");
        jBLogs = jButtonMenu(GlobalVarApp.iLOG_2, GlobalVarApp.iLOG_1,
                "ControllerLogs", "HOME", "TOOL_TIP_TEXT_LOGS");

        // These three commands are exactly the ones getMenuType maps to "CONF". A new CONF button
        // needs that switch updated too, or selecting it yields "HOME".
        jBHost = jButtonMenu(GlobalVarApp.iLIST_2, GlobalVarApp.iLIST_1,
                "ControllerListObject", "CONF", "TOOL_TIP_TEXT_LIST");
        jBEditor = jButtonMenu(GlobalVarApp.iEDITOR_2, GlobalVarApp.iEDITOR_1,
                "ControllerViewDesign", "CONF", "TOOL_TIP_TEXT_EDITOR");
        jBLabel = jButtonMenu(GlobalVarApp.iLABEL_2, GlobalVarApp.iLABEL_1,
                "ControllerViewAssignment", "CONF", "TOOL_TIP_TEXT_LABEL");

        // Its command goes to AppDispatch.changeProccess like any other non-reload command.
        jBExitSession = jButtonMenu(GlobalVarApp.iEXIT_SESSION_2, GlobalVarApp.iEXIT_SESSION_1,
                "MENU_EXIT_SESSION", "HOME", "TOOL_TIP_TEXT_CLOSE_SESSION");
        jBExitSession.setEnabled(true);
        space.setPreferredSize(new Dimension(50, 50));
    }

    /**
     * refresh data from dictionnary.
     */
    public void loadMenu() {
        menuListener.stream().filter(Objects::nonNull).forEach(MenuListener::loadTextMenu);
        // Only true when the user is both group admin and admin; it gates the user group, setting
        // and log buttons.
        boolean condition = AppVariables.isbIsGroupAdmin() && AppVariables.isbIsAdmin();
        jLabelTitle2.setText(AppVariables.getServerName());
        // Load menu
        jPanelMenu.removeAll();
        // The order of these calls is the order in which buttons are offered to the panel that
        // removeAll has just emptied.
        jBHome.isAllow(jPanelMenu);
        // Without a valid licence, only Home, About, Logs (when condition holds) and exit session
        // are offered.
        if (AppVariables.isValidLicence()) {
            jBView.isAllow(jPanelMenu);
            jBWall.isAllow(jPanelMenu, AppLicence.isModuleWall());
            jBVirtualHost.isAllow(jPanelMenu);
            jBWidget.isAllow(jPanelMenu);
            jBPlan.isAllow(jPanelMenu, AppLicence.isModuleNavigation());
            jBColor.isAllow(jPanelMenu);
            jBUser.isAllow(jPanelMenu);
            jBUserGroup.isAllow(jPanelMenu, condition);
            jBSetting.isAllow(jPanelMenu, condition);
            jBHost.isAllow(jPanelMenu);
            jBEditor.isAllow(jPanelMenu);
            jBLabel.isAllow(jPanelMenu);
            jPanelMenu.add(space);
            jBRessource.isAllow(jPanelMenu);
        }

        jBAbout.isAllow(jPanelMenu);
        jBLogs.isAllow(jPanelMenu, condition);
        // Added directly rather than through isAllow, so exit session always ends the row.
        jPanelMenu.add(jBExitSession);
    }

    /**
     * Refresh data from AppViewVariable (item menu selected).
     *
     * @param isControllerAppProgress true : progress controlleur is run, false : this is not.
     */
    public void reloadMenu(boolean isControllerAppProgress) {
        // Management of interface depending on the menu
        setEnableMenu(isControllerAppProgress);
        String sType = getMenuType();
        // The title and visibility change only when the menu type differs from the last one. For
        // example, going from ControllerDevice to ControllerColor (both HOME) keeps the title.
        // Going to ControllerViewDesign switches to CONF and shows the selected view name, if one
        // is set.
        if (!AppDispatch.getLastMenuTypeSelected().equals(sType)) {
            if (!"HOME".equals(sType) && AppVariables.getViewNameSelected() != null) {
                jLabelTitle.setText(AppVariables.getViewNameSelected());
            } else {
                jLabelTitle.setText(AppDictionnary.getString("PROJECT_TITLE"));
            }
            menuListener.stream().filter(Objects::nonNull).forEach(listener -> listener.isVisible(sType));
            // Storing the type makes later calls with the same type skip the block above.
            // ControllerAppLoadRessource also reads it to pick an unlimited wait for "CONF".
            AppDispatch.setLastMenuTypeSelected(sType);
        }
        // Refresh runs on every call, whether or not the menu type changed.
        menuListener.stream().filter(Objects::nonNull).forEach(MenuListener::refresch);
    }

    /**
     * change enable state for menu
     *
     * @param enabled effective if true
     */
    private void setEnableMenu(boolean enabled) {
        // The progress flag is passed unchanged to every listener.
        menuListener.stream().filter(Objects::nonNull).forEach(listener -> listener.isEnable(enabled));
    }

    /**
     * Get the menu type
     *
     * @return home or config (for different menu)
     */
    private static String getMenuType() {
        // Management of interface depending on the menu
        return switch (AppDispatch.getItemMenuSelected()) {
            // Any other item, including an empty or unknown one, falls to "HOME".
            case "ControllerListObject", "ControllerViewDesign", "ControllerViewAssignment" -> "CONF";
            default -> "HOME";
        };
    }

    /**
     * private method for facilitate the creation of one menu item.
     *
     * @param iconUnSelected unselected icon
     * @param iconSelected   selected icon
     * @param sCommand       command use in the ActionEvent
     * @param sTypeMenu      type of menu (home or config)
     * @param sText          text use by tooltiptext
     * @return an initialised JSButtonMenu.
     */
    private JSButtonMenu jButtonMenu(Icon iconUnSelected, Icon iconSelected, String sCommand, String sTypeMenu,
                                     String sText) {
        JSButtonMenu button = new JSButtonMenu(iconUnSelected, iconSelected, sCommand, sTypeMenu, sText);
        button.setPreferredSize(dimension);
        button.addActionListener(actionListener);
        // Registering here is what ties a button into the text, visibility, enable and refresh
        // broadcasts.
        menuListener.add(button);
        return button;
    }

    /**
     * private class use to manage events on main menu.
     */
    private static class ActionMenu implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // mouse listener for select action on jbutton
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The work runs off the calling thread, so the click handler returns at once. Calling
            // shutdown after submitting lets the executor's thread end when the task finishes.
            executor.execute(() -> {
                String iCommand = e.getActionCommand();
                if ("ControllerAppLoadRessource".equals(iCommand)) {
                    // The current item is passed back through setMenuItem before the controller is
                    // stopped and the reload starts.
                    AppDispatch.setMenuItem(AppDispatch.getItemMenuSelected());
                    AppDispatch.stopController();
                    // start shows the sub-process progress, then loads resources on yet another
                    // thread.
                    ControllerAppLoadRessource.start();
                } else {
                    AppDispatch.changeProccess(iCommand);
                }
            });
            executor.shutdown();
        }
    }

}
