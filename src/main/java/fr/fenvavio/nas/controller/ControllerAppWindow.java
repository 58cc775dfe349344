/*
 * Hosts the application's main maximized frame, with a menu bar at the top, a status bar at the
 * bottom and a center area that shows either the current page controller or one shared progress
 * panel. Events from AppDispatch arrive through the AppInterfaceVariables callbacks. loadApp
 * chooses between the login page and the selected menu, and runs the menu-driven page load on a
 * worker thread. Every center swap goes through setController, which moves to the event thread and
 * rebuilds the layout only when the mode flips between progress and page. Closing paths offer to
 * save pending changes, and the close operation set during windowClosing decides whether the frame
 * exits.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppInitializerUI;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceImages;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcess;
import fr.fenvavio.nas.ui.style.JFStatusBar;
import fr.fenvavio.nas.ui.style.JSOptionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The constructor registers this frame with AppDispatch, so the callbacks below run when the
 * dispatcher fires; the frame also listens to its own window events.
 */
public final class ControllerAppWindow extends JFrame implements AppInterfaceVariables, WindowListener {

    /**
     * Page controller currently shown or loading; setControllerProcess replaces it, and it stays
     * null until the first page is built.
     */
    private ControllerAppProcess controllerProcess;
    /**
     * Single progress panel built once and reused; it is swapped into the center while work runs
     * and interrupted once a page is back.
     */
    private final ControllerAppProcess controllerProgress;
    private final ControllerAppMenu controllerAppMenu;

    private final JPanel jPanelMain = new JPanel(new BorderLayout());

    private final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * The cast holds because jPanelMain was created with a BorderLayout; it is used to find the
     * component in the center slot before replacing it.
     */
    private final BorderLayout layout = (BorderLayout) jPanelMain.getLayout();
    /**
     * Reused message buffer, emptied with setLength(0) before each message is built.
     */
    private final StringBuilder msg = new StringBuilder();

    private final Frame jFrameMain;

    /**
     * Runtime handle used to request a garbage collection after each page load.
     */
    private final transient Runtime r = Runtime.getRuntime();
    /**
     * Mode last applied to the center: true for progress, false for a page. Because it starts at
     * true, the first progress request changes nothing on screen, and the first page set triggers
     * a full layout.
     */
    private boolean isControllerAppProgressBuffer = true;

    /**
     * Becomes false only in visibleWindow(false); while it is true, loadApp keeps the toolkit's
     * AWT listeners and skips the loading panel, and visibleWindow skips closing the application.
     */
    private boolean isFirstStart = true;

    private static final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();

    public ControllerAppWindow() {
        super();
        AppInitializerUI.appInitializerUI();
        super.setTitle(new StringBuilder(String.valueOf(AppDictionnary.getString("PROJECT_TITLE"))).append(" (").append("Version beta 3.7.4.16").append(')').toString());
        super.setIconImage(GlobalVarApp.iNDS);
        super.setMinimumSize(new Dimension(1350, 900));
        super.setExtendedState(MAXIMIZED_BOTH);

        super.getContentPane().add(jPanelMain);
        super.pack();

        AppDispatch.addListener(this);
        super.addWindowListener(this);

        controllerAppMenu = new ControllerAppMenu();
        controllerProgress = new ControllerAppProgress();
        // Frame.getFrames lists the frames this application created; the first one is the parent
        // of confirmation dialogs and gets its cursor reset on each swap.
        jFrameMain = getFrames()[0];

        jPanelMain.add(controllerAppMenu, BorderLayout.PAGE_START);
        jPanelMain.setBackground(GlobalVarApp.COLOR_BACKGROUD_MAIN);
        jPanelMain.setOpaque(true);

        super.add(JFStatusBar.getStatusbar(), BorderLayout.SOUTH);

        // loadApp runs before the frame is shown, so the login page or the background page load
        // starts while the window is still hidden.
        loadApp();
        super.setVisible(true);

    }

    /**
     * Runs on the worker thread started by loadApp: it reads the selected menu, builds its
     * controller, requests a garbage collection, logs the elapsed time and shows the menu bar.
     */
    private void loadController() {
        final long startLoad = System.currentTimeMillis();
        final String sMenuSelected = AppDispatch.getItemMenuSelected();

        // On the first start with the database down, only the login menu is honored; any other
        // selection leaves no controller set, though the menu bar is still shown below.
        if (isFirstStart && AppVariables.isMysqlDisconnected()) {
            // on sette le premier menu si le serveur est deconnecte
            if ("MENU_LOGIN".equals(sMenuSelected)) {
                loadController("MENU_LOGIN");
            }
        } else {

            // Images are cleared unless the new page is the design or assignment view; coming from
            // a HOME menu type clears them anyway, provided the status bar is not loading
            // resources. Example: moving to the assignment view with a non-HOME last type keeps
            // the images.
            if ((AppDispatch.getLastMenuTypeSelected().equals("HOME") && !JFStatusBar.isbRessourceIsOnLoad()) || !(sMenuSelected.equals("ControllerViewDesign") || sMenuSelected.equals("ControllerViewAssignment"))) {
                ServiceImages.clearImages();
            }

            loadController(sMenuSelected);

        }

        // The gc request runs on its own thread so the load does not wait for it; shutdown still
        // lets that single task finish.
        final ExecutorService gcExecutor = Executors.newSingleThreadExecutor();
        gcExecutor.execute(r::gc);
        gcExecutor.shutdown();

        if (AppLogger.getLogger().isInfoEnabled()) {
            msg.setLength(0);
            msg.append("[NAS MENU]");
            msg.append(sMenuSelected);
            msg.append(' ');
            // Example: a start at 1000 ms and an end at 1250 ms logs "[NAS MENU]ControllerView 250
            // Ms".
            msg.append(System.currentTimeMillis() - startLoad);
            msg.append(" Ms");
            AppLogger.getLogger().info(msg.toString());
        }

        // With true, visibleWindow only shows the menu bar and returns.
        visibleWindow(true);
    }

    /**
     * Maps a menu name to a new controller instance; each case returns, so the call below runs
     * only for an unknown name.
     */
    private void loadController(final String iMenuSelected) {
        switch (iMenuSelected) {
            case "ControllerDevice":
                setControllerProcess(new ControllerDevice());
                return;
	    case "ControllerDisplaySetting":
                setControllerProcess(new ControllerDisplaySetting());
                return;
            case "MENU_LOGIN":
                setControllerProcess(new ControllerLogin());
                return;
            case "ControllerView":
                setControllerProcess(new ControllerView());
                return;
            case "ControllerViewDesign":
                setControllerProcess(new ControllerViewDesign());
                return;
            case "ControllerViewAssignment":
                setControllerProcess(new ControllerViewAssignment());
                return;
            case "ControllerViewNavigation":
                setControllerProcess(new ControllerViewNavigation());
                return;
            case "ControllerVirtualHost":
                setControllerProcess(new ControllerVirtualHost());
                return;
            case "ControllerWall":
                setControllerProcess(new ControllerWall());
                return;
            case "ControllerWidget":
                setControllerProcess(new ControllerWidget());
                return;
            case "ControllerUser":
                setControllerProcess(new ControllerUser());
                return;
            case "ControllerUserGroup":
                setControllerProcess(new ControllerUserGroup());
                return;
            case "ControllerColor":
                setControllerProcess(new ControllerColor());
                return;
            case "ControllerAbout":
                setControllerProcess(new ControllerAbout());
                return;
            case "ControllerListObject":
                setControllerProcess(new ControllerListObject());
                return;
            case "ControllerLogs":
                setControllerProcess(new ControllerLogs());
                return;
        }
        // An unknown name sends the dispatcher to the device page instead of building anything
        // here.
        AppDispatch.changeProccess("ControllerDevice");
    }

    /**
     * The menu is reloaded with true when a page is shown and with false for the progress panel.
     */
    private void validateWindow(final ControllerAppProcess controller, final boolean isControllerAppProgress) {
        controllerAppMenu.reloadMenu(!isControllerAppProgress);

        if (controller != null) {
            final Component component = layout.getLayoutComponent(BorderLayout.CENTER);

            // The new controller is added first, so BorderLayout's center now points at it; the
            // previous component stays a child until it is removed after revalidate.
            jPanelMain.add(controller, BorderLayout.CENTER);

            jFrameMain.setCursor(defaultCursor);
            jPanelMain.revalidate();
            if (component != null) {
                jPanelMain.remove(component);
            }
            jFrameMain.repaint();
            // Once a page is back in place, the progress panel's task is interrupted.
            if (!isControllerAppProgress) {
                controllerProgress.interrupt();
            }
        }else{
            // With no page to show, the dispatcher's progress flag is cleared instead.
            AppDispatch.setIsProgressProcess(false);
        }
    }

    /**
     * True only shows the menu bar. False hides it and goes to the login page; after the first
     * start it also asks AppDispatch to close the application first.
     */
    private void visibleWindow(final boolean bVisible) {
        controllerAppMenu.setVisible(bVisible);
        if (bVisible) {
            return;
        }

        if (!isFirstStart) {
            AppDispatch.closeApplication();
        }
        isFirstStart = false;

        loadController("MENU_LOGIN");
    }

    /**
     * After the first start, every AWT event listener on the default toolkit is removed. Without a
     * session, or on the exit-session menu, it falls back to login; otherwise the page load runs
     * on a worker thread so the caller is not blocked.
     */
    @Override
    public void loadApp() {
        if (!isFirstStart) {
            for (AWTEventListener awtEventListener : defaultToolkit.getAWTEventListeners()) {
                defaultToolkit.removeAWTEventListener(awtEventListener);
            }
        }

        if ("MENU_EXIT_SESSION".equals(AppDispatch.getItemMenuSelected()) || !AppVariables.isAuhentified()) {

            visibleWindow(false);

        } else {

            if (!isFirstStart) {
                startControllerProgress("PROGRESS_TITLE_CHARGEMENT");
            }

            final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
            loadExecutor.execute(this::loadController);
            loadExecutor.shutdown();

        }
    }

    @Override
    public void loadMenu() {
        // The menu reload is queued on the event thread.
        SwingUtilities.invokeLater(controllerAppMenu::loadMenu);
    }

    /**
     * True shows the progress panel titled with the given key, or PROGRESS_MESSAGE when the title
     * is empty; false puts the current page back.
     */
    @Override
    public void changeProgressProcess(final boolean bIsProgressProcess, final String sTitle) {

        if (bIsProgressProcess) {
            if (!sTitle.isEmpty()) {
                startControllerProgress(sTitle);
            } else {
                startControllerProgress("PROGRESS_MESSAGE");
            }
        } else {
            stopControllerProgress();
        }
    }

    @Override
    public void changeMysqlStatus(final boolean bIsMysqlDisconnected) {
        if (bIsMysqlDisconnected) {
            if (controllerProcess != null) {
                controllerProcess.interrupt();
            }
            // The title reads "<server> " followed by the translated disconnect text.
            msg.setLength(0);
            msg.append('<');
            msg.append(AppVariables.getServerName());
            msg.append("> ");
            msg.append(AppDictionnary.getString("PROGRESS_TITLE_DISCONNECT"));
            startControllerProgress(msg.toString());
        } else {
            // Reconnection only clears the dispatcher's progress flag.
            AppDispatch.setIsProgressProcess(false);
        }
    }

    @Override
    public void changeMysqlStatusMessage(final boolean bIsMysqlDisconnected, final String message) {
        if (bIsMysqlDisconnected) {
            if (controllerProcess != null) {
                controllerProcess.interrupt();
            }
            startControllerProgress(message);
        } else {
            AppDispatch.setIsProgressProcess(false);
        }
    }

    /**
     * With the database up, the current page is interrupted. Yes with valid changes starts the
     * save, yes with invalid changes brings the page back, and no changes or a no answer shows the
     * loading panel and clears the progress flag.
     */
    @Override
    public void changeProccess() {

        if (!AppVariables.isMysqlDisconnected()) {
            if (controllerProcess != null) {
                controllerProcess.interrupt();
                // The dialog appears only when isChange is true, because && stops at false.
                if (controllerProcess.isChange() && JSOptionDialog.jOConfirmDialog(jFrameMain, "DIALOGUE_BOX_FORCING_SAVE_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

                    if (controllerProcess.isValideChange()) {
                        controllerProcess.runSave(true);
                    } else {
                        changeProgressProcess(false, "");
                    }
                } else {
                    startControllerProgress("PROGRESS_TITLE_CHARGEMENT");
                    AppDispatch.setIsProgressProcess(false);
                }
            }
        } else if (AppDispatch.getMenuItem().equals("MENU_EXIT_SESSION")) {
            AppDispatch.setIsProgressProcess(false);
        }
    }

    /**
     * The old page is queued for removeAll before the field is replaced, and then setController
     * shows the new page in page mode.
     */
    private void setControllerProcess(final ControllerAppProcess controller) {
        clearControllerProcess();
        controllerProcess = controller;
        stopControllerProgress();
    }

    private void clearControllerProcess() {
        final ControllerAppProcess toRemoveController = controllerProcess;
        // Nettoyage
        if (toRemoveController != null) {
            // The reference is captured first, so a later assignment to the field does not change
            // which controller is emptied on the event thread.
            SwingUtilities.invokeLater(toRemoveController::removeAll);
        }
    }

    private void stopControllerProgress() {
        setController(controllerProcess, false);
    }

    /**
     * A null title does nothing. The task starts only if it is not already running, and repeated
     * calls in progress mode just update the title because setController ignores an unchanged
     * mode.
     */
    private void startControllerProgress(final String sTitle) {
        if (sTitle == null) {
            return;
        }
        controllerProgress.setTitle(AppDictionnary.getStringIfExist(sTitle));

        if (!controllerProgress.isRunning()) {
            controllerProgress.runTask();
        }
        setController(controllerProgress, true);
    }

    /**
     * Calls from other threads re-post themselves to the event thread, so the flag and the layout
     * are only touched there.
     */
    private void setController(final ControllerAppProcess controller, final boolean isControllerAppProgress) {

        // The mode check and validateWindow, which touches Swing components, both run on the
        // event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> setController(controller, isControllerAppProgress));
            return;
        }

        // Example: the flag starts true, so a first progress request returns here; a following
        // setControllerProcess passes false, rebuilds and stores false; the next progress request
        // rebuilds again.
        if (isControllerAppProgressBuffer == isControllerAppProgress) {
            return;
        }

        isControllerAppProgressBuffer = isControllerAppProgress;

        validateWindow(controller, isControllerAppProgress);
    }

    /**
     * JFrame runs this listener before applying its default close operation, so the operation set
     * here decides whether this close exits or is ignored.
     */
    @Override
    public void windowClosing(final WindowEvent e) {
        if (controllerProcess != null) {

            controllerProcess.interrupt();

            if (controllerProcess.isChange() && JSOptionDialog.jOConfirmDialog(jFrameMain, "DIALOGUE_BOX_EXIT_SAVE_APPLICATION", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Keeps the frame open while the save runs.
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

                if (controllerProcess.isValideChange()) {
                    controllerProcess.runSave(true);
                } else {
                    changeProgressProcess(false, "");
                }
            } else {
                windowClosingValidation();
            }
        } else if (AppVariables.isAuhentified()) {
            windowClosingValidation();
        } else {
            // With no page and no session, the frame exits without asking.
            setDefaultCloseOperation(EXIT_ON_CLOSE);
        }
    }

    /**
     * Interrupts the page, saves only confirmed and valid changes, then queues its removeAll; the
     * field still refers to it afterwards.
     */
    @Override
    public void stopController() {
        if (controllerProcess != null) {
            controllerProcess.interrupt();
            if (controllerProcess.isChange() && JSOptionDialog.jOConfirmDialog(jFrameMain, "DIALOGUE_BOX_FORCING_SAVE_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                if (controllerProcess.isValideChange()) {
                    controllerProcess.runSave(true);
                }
            }
            clearControllerProcess();
        }
    }

    /**
     * Yes clears application state and lets the frame exit. No cancels the close and, while a
     * session is active and the exit-session menu is not selected, clears the progress flag.
     */
    private void windowClosingValidation() {
        final int option = JSOptionDialog.jOConfirmDialog(jFrameMain, "DIALOGUE_BOX_EXIT_APPLICATION", "GLOBAL_DIALOGUE_BOX_CONFIRMATION_TITLE", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        if (option == JOptionPane.YES_OPTION) {
            AppVariables.clearApplication();
            setDefaultCloseOperation(EXIT_ON_CLOSE);
        } else {
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            if ("MENU_EXIT_SESSION".equals(AppDispatch.getItemMenuSelected()) || !AppVariables.isAuhentified()) {
                return;
            }

            AppDispatch.setIsProgressProcess(false);
        }
    }

    /**
     * The remaining window events need no handling.
     */
    @Override
    public void windowActivated(final WindowEvent e) {
    }

    @Override
    public void windowClosed(final WindowEvent e) {
    }

    @Override
    public void windowDeactivated(final WindowEvent e) {
    }

    @Override
    public void windowDeiconified(final WindowEvent e) {
    }

    @Override
    public void windowIconified(final WindowEvent e) {
    }

    @Override
    public void windowOpened(final WindowEvent e) {
    }

    /**
     * The closing event goes through the frame's own event handling, so the same save and exit
     * prompts as the close button apply.
     */
    @Override
    public void disposeApp() {
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
