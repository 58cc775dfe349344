/*
 * Login screen for a desktop application, built as a process controller. The constructor lists the
 * servers from ModelServer as clickable rows and highlights the one at AppVariables' server index.
 * init() builds the login form, the six status circles and the server panel. A login runs on a
 * worker thread through login(), which walks six steps. process() marks each step done or failed,
 * and loginError() keeps the failure text for ViewError. A second form, built by getPanelServer()
 * and shown by jFServer() or directly when no server exists, adds or edits a server through
 * Validate. AppVariables' server index, the static stringBuilder and circleTable are shared by all
 * these paths.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceImages;
import fr.fenvavio.nas.common.authentication.Authentication;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.tools.xml.ServerXML;
import fr.fenvavio.nas.common.tools.xml.Xml;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.ModelServer;
import fr.fenvavio.nas.model.migrate.Server;
import fr.fenvavio.nas.ui.elements.CircleLabel;
import fr.fenvavio.nas.ui.elements.UILabelCircle;
import fr.fenvavio.nas.ui.style.JFStatusBar;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSFormatedTextField;
import fr.fenvavio.nas.ui.style.JSLabelServerLogin;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSPasswordTextField;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.xml.rpc.ServiceException;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.json.JSONException;

//***************************************
//	Ecran d'accueil de connexion a l'application
//***************************************
final class ControllerLogin extends ControllerAppProcessDesktop {
//***************************************
//	Debut Attributs

	public static final int CIRCLE_SIZE = 200;
	public static final int SMALL_CIRCLE_SIZE = 40;
	/**
	 * Shared scratch buffer reused by the constructor, ChangeServer (on a worker thread),
	 * getPanelServer and the static Remove class; each use first resets its length to 0. It is
	 * static so that Remove, a static nested class, can reach it.
	 */
	private static final StringBuilder stringBuilder = new StringBuilder();

//	formulaire Login
	public final JSPasswordTextField jTextFieldPassword = new JSPasswordTextField("LABEL_PASSWORD");
	public final JSFormatedTextField jTextFieldLogin = new JSFormatedTextField("LABEL_LOGIN");
	public final JSButton jButtonLangue = new JSButton("", GlobalVarApp.FONTCB16, new Language());
	public final JSButton jButtonAdd = new JSButton(GlobalVarApp.iPLUS_20,new Add());
	public final JSButton jButtonEdit = new JSButton(GlobalVarApp.iPENCIL_SQUARE_O,new Edit());
	public final JSButton jButtonRemove = new JSButton(GlobalVarApp.iMINUS, new Remove());
	/**
	 * Its caption is set from the dictionary in init, so it follows language changes.
	 */
	public final JSButton jButtonValide = new JSButton("", GlobalVarApp.FONTCB16, new LoginAction());
	/**
	 * Hidden by init and shown by loginError; clicking it calls init to bring the login form back.
	 */
	public final JSButton jButtonOk = new JSButton("OK",GlobalVarApp.FONTCB16, new Ok());

	// Choix du Serveur
	public final JLabel jLabelServerIcon = JSLabelServerLogin.jLServerIcon();
    /**
     * Server rows keyed by their position in ModelServer.getArrayServer(), which is the same
     * number stored as AppVariables' server index. The LinkedHashMap keeps insertion order, so
     * init stacks the rows in list order.
     */
    public final Map<Integer, JComponent> jButtonServer;

	/**
	 * Text of the last login failure; ViewError displays it when a failed circle is clicked.
	 */
	public String sError = "";
	public final JLabel jLMessage = new JLabel();
	/**
	 * Status circles keyed 0 to 5. Each init call replaces the entries, so the map always holds
	 * the circles currently on screen.
	 */
	public final Map <Integer, CircleLabel> circleTable = new HashMap<>(6);
	private final Map<Integer, String> mapToolTiptext = new HashMap<>(6);
	private final Map<Integer, String> maptextValidate = new HashMap<>(6);
	/**
	 * Has one more key than the other maps: index 6 is used by process(6, 2) for the empty-field
	 * error, which is drawn on circle 0.
	 */
	private final Map<Integer, String> mapTextError = new HashMap<>(7);
	/**
	 * Single timer thread that runs the circle animations; task holds the running one so interrupt
	 * can cancel it.
	 */
	private final Timer myTimerLogin = new Timer("MyTimerLogin");
	private TimerTask task;

	public final JPanel top = new JPanel(new BorderLayout());
	public final JPanel center = new JPanel();
	public final JPanel bottom = new JPanel(new BorderLayout());
	/**
	 * Index of the circle the runTaskStart sweep lights next; iStep2 is the one it lit before and
	 * now clears.
	 */
	public int iStep;
	public int iStep2;
	/**
	 * Created by init; LoginAction swaps it into the center panel while a login runs.
	 */
	public JComponent jPanelProgress;

//	formulaire Serveur
	public JSFormatedTextField formattedTextServerName;
	/**
	 * These fields are recreated by jFServer, or by the constructor when there are no servers, and
	 * Validate reads whichever set is current.
	 */
	public JSFormatedTextField formattedTextServerWsdlUrl;
	public JSFormatedTextField formattedTextServerWsdlPort;
    public JLabel jLabelMessage;
	/**
	 * Taken from the first frame AWT knows about, so at least one frame must exist before this
	 * controller is built.
	 */
	public final Frame frame = Frame.getFrames()[0];
	public final String iconPath;

//	Fin Attributs
  //***************************************
  //	Debut Constructeur
	public ControllerLogin() {
		setInvisibleLeftPanel();

		jButtonServer = new LinkedHashMap<>();
		// With servers present but none selected, the first one becomes the selection, so one row
		// is always highlighted.
		if ((AppVariables.getIndexServer() == -1) && !ModelServer.getArrayServer().isEmpty())
			AppVariables.setIndexServer(0);

		Dimension dim = new Dimension(350, 60);

		ChangeServer changeServer = new ChangeServer();

		int icount = 0;

		stringBuilder.setLength(0);
		// Base folder under the user's home; a server's custom icon is expected at
		// iconPath/<serverName>/servericon.png.
		stringBuilder.append(GlobalVarApp.USER_HOME).append(File.separator).append("images NDS").append(File.separator);
		iconPath = stringBuilder.toString();

		for(Server server : ModelServer.getArrayServer()) {

			String serverName = server.getServerName();

			stringBuilder.setLength(0);
			stringBuilder.append(iconPath).append(serverName).append(File.separator).append("servericon.png");

			String sUrlIcon = stringBuilder.toString();
			Path pathDestinationTmp = Paths.get(sUrlIcon);

			JComponent jPanel = new JPanel(new BorderLayout());

			JLabel jLabelServer = JSLabelServerLogin.jLServer(serverName.toLowerCase(AppDictionnary.getLocale()));

            // Without a custom icon, the bundled image is drawn in the small 40 px ring.
            if(pathDestinationTmp.toFile().exists()) {
                jLabelServer.setIcon(UILabelCircle.oneRing(ServiceImages.getBImage(sUrlIcon, true), SMALL_CIRCLE_SIZE));
            } else {
                jLabelServer.setIcon(UILabelCircle.oneRing(ServiceImages.getBufferedIRessource("/images/nds.png",70),SMALL_CIRCLE_SIZE));
            }

			jPanel.setBackground(GlobalVarApp.COLOR_BG_SERVEUR_SELECTED);

			// Only the selected row stays opaque, showing the selected background colour. For
			// example, with index 2, row 2 fails the first test and is kept; with index -1, row 0
			// fails the second test and is kept too.
			if ((AppVariables.getIndexServer() != icount ) && ((icount != 0) || (AppVariables.getIndexServer() != -1))) {
				jPanel.setOpaque(false);
			} else {
                if (pathDestinationTmp.toFile().exists()) {
                    jLabelServerIcon.setIcon(UILabelCircle.oneRing(ServiceImages.getBImage(sUrlIcon, true),CIRCLE_SIZE));
                } else {
                    jLabelServerIcon.setIcon(UILabelCircle.oneRing(ServiceImages.getBufferedIRessource("/images/nds.png",CIRCLE_SIZE),CIRCLE_SIZE));
                }
				// The selected server also supplies the large 200 px icon and the lowercase
				// caption at the top.
				jLabelServerIcon.setText(serverName.toLowerCase(AppDictionnary.getLocale()));
			}

			jPanel.add(jLabelServer, BorderLayout.WEST);
			jPanel.setPreferredSize(dim);
			jPanel.addMouseListener(changeServer);
			jPanel.setBorder(GlobalVarApp.emptyBorderL10);

			jButtonServer.put(icount, jPanel);
			icount++;
		}

		top.setBorder(new EmptyBorder(40,0,40,0));
		top.add(jLabelServerIcon, BorderLayout.NORTH);

		jLMessage.setHorizontalAlignment(JLabel.CENTER);
		jLMessage.setFont(GlobalVarApp.FONTCB16);

		jTextFieldLogin.setFont(GlobalVarApp.FONTCB16);
		// Pressing Enter in the password field starts the same login as the connect button.
		jTextFieldPassword.addActionListener(new LoginAction());

		// The caption names the current language; Language cycles fr, en, lv and back to fr.
		if (AppDictionnary.getLanguage().equals("en")) {
			jButtonLangue.setText("ENG");
		} else if (AppDictionnary.getLanguage().equals("lv")) {
			jButtonLangue.setText("LV");
		} else {
			jButtonLangue.setText("FRA");
		}

		jButtonLangue.removeListener();
		jButtonLangue.setBorder(null);
		jButtonLangue.setOpaque(false);

		mapToolTiptext.put(0, "PROCESS_TOOLTIP_STEP_1");
		mapToolTiptext.put(1, "PROCESS_TOOLTIP_STEP_2");
		mapToolTiptext.put(2, "PROCESS_TOOLTIP_STEP_3");
		mapToolTiptext.put(3, "PROCESS_TOOLTIP_STEP_4");
		mapToolTiptext.put(4, "PROCESS_TOOLTIP_STEP_5");
		mapToolTiptext.put(5, "PROCESS_TOOLTIP_STEP_6");

		maptextValidate.put(0, "PROCESS_VALIDATE_STEP_1");
		maptextValidate.put(1, "PROCESS_VALIDATE_STEP_2");
		maptextValidate.put(2, "PROCESS_VALIDATE_STEP_3");
		maptextValidate.put(3, "PROCESS_VALIDATE_STEP_4");
		maptextValidate.put(4, "PROCESS_VALIDATE_STEP_5");
		maptextValidate.put(5, "PROCESS_VALIDATE_STEP_6");

		mapTextError.put(0, "PROCESS_ERROR_STEP_1");
		mapTextError.put(1, "PROCESS_ERROR_STEP_2");
		mapTextError.put(2, "PROCESS_ERROR_STEP_3");
		mapTextError.put(3, "PROCESS_ERROR_STEP_4");
		mapTextError.put(4, "PROCESS_ERROR_STEP_5");
		mapTextError.put(5, "PROCESS_ERROR_STEP_6");
		mapTextError.put(6, "PROCESS_ERROR_STEP_7");

		// Must run after the three maps are filled, because init creates one circle per entry of
		// mapToolTiptext.
		init();

  		// With no server at all, the login form is replaced by the add-server form, and the server
  		// list is hidden. The fields are created here because getPanelServer places them.
  		if (ModelServer.getArrayServer().isEmpty()) {
  			AppVariables.setIndexServer(-1);
			jLabelServerIcon.setIcon(UILabelCircle.oneRing(ServiceImages.getBufferedIRessource("/images/nds.png", CIRCLE_SIZE), CIRCLE_SIZE));
			jLabelServerIcon.setText(AppDictionnary.getString("PROJECT_WELCOME"));
	    	bottom.setVisible(false);

			formattedTextServerName = new JSFormatedTextField("SERVER_NAME");
			formattedTextServerWsdlUrl = new JSFormatedTextField("SERVER_URL");
			formattedTextServerWsdlPort = new JSFormatedTextField("SERVER_PORT");

			center.removeAll();
			center.add(getPanelServer());
		  jPanelCenter.revalidate();
    	}
	}

	@Override
	public void interrupt() {
		if (task == null)
			return;

		task.cancel();
		myTimerLogin.purge();

		for (Map.Entry<Integer, CircleLabel> circle : circleTable.entrySet())
			circle.getValue().setStatus(0);

		task = null;
	}

	/**
	 * Blinks one circle by calling change every 250 ms from the timer thread, starting at once.
	 * The new task replaces the previous one in task.
	 */
	public void runTask(final int iStep) {
		final CircleLabel circleStep = circleTable.get(iStep);
		task = new TimerTask() {
			@Override
			public void run() {
				circleStep.change();
			}
		};

		myTimerLogin.scheduleAtFixedRate(task, 0, 250);
	}

	/**
	 * Sweep animation run every 200 ms: clear circle iStep2, then light circle iStep. Trace: first
	 * tick clears 5 and lights 0 (iStep2=0, iStep=1); the tick that lights 5 clears 4 and resets
	 * to 0 and 5, so the sweep loops 0 to 5.
	 */
	public void runTaskStart() {
		iStep = 0;
		iStep2 = 5;
		task = new TimerTask() {
			@Override
			public void run() {
				circleTable.get(iStep2).setStatus(0);
				circleTable.get(iStep).setStatus(1);

				if (iStep < 5) {
					iStep2 = iStep;
					iStep++;
				} else {
					iStep = 0;
					iStep2 = 5;
				}
			}
		};

		myTimerLogin.scheduleAtFixedRate(task, 0, 200);
	}

	/**
	 * Runs on the LoginAction worker thread with an already hashed password. The steps are: access
	 * file (circles 0 and 1), MySQL connection (2), user load (3), group and licence check (4),
	 * then monitoring and application loading (5). A failure marks its step with status 2 and goes
	 * through loginError.
	 */
	public void login(final String md5, final String sLogin) {
		try {
			Element xmlConf = AppVariables.loadAccess(sLogin,md5);

			process(0,1);
			// Once loadAccess returns, the first two steps count as done. The catch blocks below
			// mark step 1 failed on a JDOMException, and step 0 failed on an IO or service error.
			process(1,1);

			if (AppVariables.openMysqlConnexion(sLogin, md5, xmlConf)) {
				process(2,1);
				if (AppVariables.initUser(sLogin,md5)) {
					process(3,1);
					// A user with no group id is refused even though the earlier steps succeeded.
					if (AppVariables.getCurrentUser().getGroupId() == null) {
						process(4,2);
						loginError(AppDictionnary.getString("MSG_USER_INVALID"),false,"",null);
						return;
					}
					try {
						process(4,1);
						// Circle 4 blinks while the licence loads.
						runTask(4);
						Ressources.loadLicence();

						// The licence end date is epoch milliseconds, turned into local date-time
						// in the system zone.
						LocalDateTime value = LocalDateTime.ofInstant(Instant.ofEpochMilli(AppLicence.getEndDate()), ZoneId.systemDefault());
						AppVariables.setValidLicence(true);

						// Compares the end date with now, each shifted by one month. DAYS.between
						// truncates, so an end date 10 days ago gives -10 and the expired branch.
						// An end date less than a full day ago gives 0 and the other branch.
						if (value.plusMonths(1).isBefore(LocalDateTime.now().plusMonths(1))) {
							long differenceInDays = ChronoUnit.DAYS.between(LocalDateTime.now(ZoneId.systemDefault()), value);
							String text = "";
							// A negative count means the licence has ended: it is flagged in the
							// status bar and marked invalid, but login carries on.
							if (differenceInDays < 0) {
								JFStatusBar.setTextStatusLicence(AppDictionnary.getString("LICENCE_TEXT_4"));
								JFStatusBar.setStatusLicence(true);
								text = AppDictionnary.getString("LICENCE_TEXT_4");
								AppVariables.setValidLicence(false);
							} else {
								JFStatusBar.setTextStatusLicence(AppDictionnary.getString("LICENCE_TEXT_3") + differenceInDays + AppDictionnary.getString("LICENCE_TEXT_2"));
								JFStatusBar.setStatusLicence(false);
								text = AppDictionnary.getString("LICENCE_TEXT_1") + differenceInDays + " " + AppDictionnary.getString("LICENCE_TEXT_2");
							}

							JFStatusBar.setStatusLicencePanelVisible(true);
							JSOptionDialog.jOMessageDialog(String.valueOf(text), "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.WARNING_MESSAGE);
						}

						// Waits at most 500 ms for monitoring to load. A timeout is ignored and
						// loading continues in the background. An interruption or execution
						// failure is passed to loginError, and the code below still runs.
						Future<?> futur = Ressources.loadMonitoring(true);

						try {
							futur.get(500, TimeUnit.MILLISECONDS);
						} catch (InterruptedException | ExecutionException e) {
							loginError("NAS : " + e.getMessage(), true, "NAS : ", e);
						} catch (TimeoutException ignored) {
						}

						process(5,1);

						// Loading happens only after step 5 is marked done.
						AppDispatch.loadApplication();
						Ressources.loadRessources();
						Ressources.collectStatus();

						AppVariables.insertLog("INFO", getClass().getName(), "- Action = Login ");

					} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | JSONException e) {
						process(4,2);
						loginError("NAS : " + e.getMessage(), true, "NAS : ", e);
					}
				} else {
					process(3,2);
					loginError(AppDictionnary.getString("MSG_LOGIN_ERROR"),false,"",null);
				}
			} else {
				process(2,2);
				loginError(AppDictionnary.getString(mapTextError.get(2)),false,"",null);
			}
		} catch (JDOMException e) {
			process(0,1);
			process(1,2);
			loginError("NAS WS : " + AppDictionnary.getString("MSG_LOGIN_ERROR"), false, "NAS WS : ", e);
		} catch (IOException | ServiceException e) {
			process(0,2);
			loginError("NAS WS : " + e.getMessage(), true, "NAS WS : ", e);
		}
	}

    /**
     * Synchronized so that the worker thread and the error path update circles one at a time. Step
     * 6 has no circle of its own and uses circle 0, and it is only ever called with status 2,
     * since maptextValidate has keys 0 to 5 only. The label text is set through invokeLater
     * because callers run off the event thread.
     */
    private synchronized void process(final int step, final int iStatus) {
		interrupt();

		if (step == 6) {
			circleTable.get(0).setStatus(iStatus);
		} else {
			circleTable.get(step).setStatus(iStatus);
		}

        String message;
        if (iStatus == 2) {
            message = AppDictionnary.getString(mapTextError.get(step));
        } else {
			message = AppDictionnary.getString(maptextValidate.get(step));
        }
        SwingUtilities.invokeLater(() -> jLMessage.setText(message));
    }

	/**
	 * Called from worker threads, so Swing changes go through invokeLater. The password is cleared
	 * only when showConfirmDialog is false. The OK button appears so the user can return to the
	 * form, and the error is kept for ViewError. A log entry is written only when both a prefix
	 * arg0 and a throwable arg1 are given.
	 */
	private synchronized void loginError(final String error, final boolean showConfirmDialog, final String arg0, final Throwable arg1) {

		if (!showConfirmDialog)
			SwingUtilities.invokeLater(() -> jTextFieldPassword.setText(""));

		SwingUtilities.invokeLater(() -> jButtonOk.setVisible(true));

		AppDispatch.closeApplication();
		sError = error;

		if (!(arg0.isEmpty()) && (arg1 != null)) {
			AppLogger.getLogger().error(arg0, arg1);
		}
	}

    /**
     * Clicking a circle in status 2 opens the stored sError in a warning dialog; other states do
     * nothing.
     */
    private class ViewError implements MouseListener	{
   		public void	mouseClicked(final MouseEvent e)  {
   			CircleLabel circle = (CircleLabel) e.getSource();

   			if (circle.getStatus() == 2) {
				JSOptionDialog.jOConfirmDialog(new JTextArea(sError), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
   			}
   		}
   		public void	mousePressed(final MouseEvent e){/*NOTIMPL*/}
   		public void	mouseReleased(final MouseEvent e){/*NOTIMPL*/}
   		public void	mouseEntered(final MouseEvent e){/*NOTIMPL*/}
   		public void	mouseExited(final MouseEvent e){/*NOTIMPL*/}
    }

//* 	______________	DEBUT ACTION	______________ */

//	ACTION BOUTON Authentification
	private class LoginAction implements ActionListener  {
		/**
		 * Runs on the event thread: shows the progress panel, resets the circles and reads both
		 * fields before handing off to a new single-thread executor, so the slow login does not
		 * block the UI.
		 */
		public void actionPerformed(ActionEvent e) {

			jPanelProgress.setVisible(true);
			bottom.setVisible(false);

			center.removeAll();
			center.add(jPanelProgress);
		  jPanelCenter.revalidate();

			for (Map.Entry<Integer, CircleLabel> circle : circleTable.entrySet()) {
				circle.getValue().setStatus(0);
			}

			jLMessage.setText("");

			String sPassword = String.valueOf(jTextFieldPassword.getPassword());
			String sLogin = jTextFieldLogin.getText();

			Executors.newSingleThreadExecutor().execute(() -> {
				// Each field is rejected when it is empty or when its isTitle() is true; that
				// failure is shown on circle 0 through step 6.
				if ((sLogin.isEmpty()) || (jTextFieldPassword.isTitle()) || (sPassword.isEmpty()) || (jTextFieldLogin.isTitle())) {
					process(6,2);
					loginError(AppDictionnary.getString("MSG_LOGIN_ERROR"),false,"",null);
				} else {
					runTaskStart();
					login(Authentication.hashPassword(sPassword), sLogin);
				}
			});
		}
	}

//	ACTION Selection d'un serveur
	private class ChangeServer implements MouseListener {

		/**
		 * Each click starts a new executor task. Rows in jButtonServer and servers in the model
		 * share the same counter, so the clicked row's position becomes the new server index. Only
		 * that row is made opaque, and the large icon is redrawn for it.
		 */
		public void mouseClicked(final MouseEvent arg0) {
			Executors.newSingleThreadExecutor().execute(() -> {
				// Selection d'un serveur
				JComponent value = (JComponent) arg0.getSource();
				int icount = 0;

				for (Server server : ModelServer.getArrayServer()) {

					JComponent jBServer = jButtonServer.get(icount);
					if (value.equals(jBServer)) {
						AppVariables.setIndexServer(icount);

						jBServer.setOpaque(true);

						stringBuilder.setLength(0);
						stringBuilder.append(iconPath).append(server.getServerName()).append(File.separator).append("servericon.png");
						String sUrlIcon = stringBuilder.toString();
						Path pathDestinationTmp = Paths.get(sUrlIcon);

						if(pathDestinationTmp.toFile().exists()) {
							// This overload loads the custom icon sized to CIRCLE_SIZE, unlike the
							// constructor, which calls the two-argument form.
							jLabelServerIcon.setIcon(UILabelCircle.oneRing(ServiceImages.getBImage(sUrlIcon, true, CIRCLE_SIZE, CIRCLE_SIZE, true),CIRCLE_SIZE));
						} else {
							jLabelServerIcon.setIcon(UILabelCircle.oneRing(ServiceImages.getBufferedIRessource("/images/nds.png",CIRCLE_SIZE),CIRCLE_SIZE));
						}

						jLabelServerIcon.setText(server.getServerName().toLowerCase(AppDictionnary.getLocale()));

					} else if (jBServer.isOpaque()) {
						jBServer.setOpaque(false);
					}

					icount++;
				}

				// Repainting the frame shows the opacity changes made off the event thread, and
				// focus goes back to the frame.
				frame.repaint();
				frame.setFocusable(true);
				frame.requestFocus();
				frame.requestFocusInWindow();
			});
		}

		public void mouseEntered(final MouseEvent arg0) {/*NOTIMPL*/}
		public void mouseExited(final MouseEvent arg0) {/*NOTIMPL*/}
		public void mousePressed(final MouseEvent arg0) {/*NOTIMPL*/}
		public void mouseReleased(final MouseEvent arg0) {/*NOTIMPL*/}
	}

//	ACTION AJOUTER SERVEUR
	private class Add implements ActionListener  {
	    public void actionPerformed(ActionEvent e)  {
	    	// Index -1 makes jFServer open an empty add form.
	    	editServeur(-1);
		}
	}

//	ACTION EDITER SERVEUR
	private class Edit implements ActionListener  {
	    public void actionPerformed(ActionEvent e)   {
	    	editServeur(AppVariables.getIndexServer());
		}
	}

	/**
	 * The index is set first because jFServer reads it to choose between add and edit. Note that
	 * Add clears the current selection this way.
	 */
	private void editServeur(final int iIndexServeur) {
		AppVariables.setIndexServer(iIndexServeur);
		SwingUtilities.invokeLater(() -> {
			bottom.setVisible(false);
			center.setVisible(false);
			repaint();
		});
	    jFServer();
	}

//	ACTION SUPPRIMER SERVEUR
	private static class Remove implements ActionListener   {
		/**
		 * After a yes answer, removes the selected server, saves the list, clears the selection
		 * and asks AppDispatch to switch back to MENU_LOGIN.
		 */
		public void actionPerformed(ActionEvent e)   {

			stringBuilder.setLength(0);
			stringBuilder.append(AppDictionnary.getString("REMOVE_SERVER_VALIDATION")).append(AppVariables.getServerName());

			int iResult = JSOptionDialog.jOConfirmDialog(stringBuilder.toString(), "DIALOGUE_BOX_DELETE_SERVER", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (iResult != JOptionPane.YES_OPTION)
				return;

			ModelServer.removedServer(ModelServer.getArrayServer().get(AppVariables.getIndexServer()));
			ModelServer.saveServer();

			AppVariables.setIndexServer(-1);
			AppDispatch.changeProccess("MENU_LOGIN");
		}
	}

//	ACTION OK
	private class Ok implements ActionListener  {
	  public void actionPerformed(ActionEvent e)  {
		  // Rebuilds the login form after a failed attempt.
		  init();
		}
	}

//* 	_______________	 FIN ACTION	 _______________ */

//	Affichage formulaire d'authentification
   	public void init(){

		// TableLayout sizes are columns then rows. Login fields sit in the 300 px column 3, on the
		// 30 px rows 1, 3 and 5. The progress panel spans columns 1 to 5 for the circles and the
		// message, with OK in the 100 px middle column.
		double[][] sizePanelLogin = { {10,50,1,300,1,50,10},{2,30,1,30,1,30,2}};
		double[][] sizePanelProgress = { {10,150,1,100,1,150,10},{2,30,1,30,1,30,2}};

		jButtonAdd.setToolTipT("GLOBAL_ADD");
		jButtonEdit.setToolTipT("GLOBAL_EDIT");
		jButtonRemove.setToolTipT("GLOBAL_ERASE");

		JPanel jPanelButtonServeur = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButtonServeur.add(jButtonAdd);
		jPanelButtonServeur.add(jButtonRemove);
		jPanelButtonServeur.add(jButtonEdit);

		// PROCESS ETAPE CONNECTION
     	Dimension dimension = new Dimension(20, 20);
     	ViewError error = new ViewError();
     	JPanel jPanelProcess = new JPanel();
     	int icount = 0;
     	// One circle per tooltip key, six in all. They are rebuilt on every call, so tooltips
     	// follow the current language.
     	int size = mapToolTiptext.size();
    	while (icount < size) {

    		CircleLabel circle = new CircleLabel();
    		circle.setPreferredSize(dimension);
    		circle.setToolTipText(AppDictionnary.getString(mapToolTiptext.get(icount)));
    		circle.addMouseListener(error);
    		circleTable.put(icount,circle);
    		jPanelProcess.add(circle);

    		icount++;
    	}

      	// Echo char 0 turns off masking, so the hint text placed in the field is readable.
      	jTextFieldPassword.setEchoChar((char)0);
      	jTextFieldPassword.setForeground(GlobalVarApp.COLOR_FG_JTEXTFIELD_HELP);
      	jTextFieldPassword.setText(AppDictionnary.getString("LABEL_PASSWORD"));

      	jTextFieldLogin.setForeground(GlobalVarApp.COLOR_FG_JTEXTFIELD_HELP);
      	jTextFieldLogin.setText(AppDictionnary.getString("LABEL_LOGIN"));

     	jButtonValide.setText(AppDictionnary.getString("LOGIN_CONNECT_V2"));

     	// Ajout des champs de saisie et du bouton dans le panneau central
   		JComponent jPLogin = new JPanel(new TableLayout(sizePanelLogin));
   		jPLogin.add(jTextFieldLogin, "3,1");
   		jPLogin.add(jTextFieldPassword, "3,3");
   		jPLogin.add(jButtonValide, "3,5");

       	jPanelProgress = new JPanel(new TableLayout(sizePanelProgress));
       	jPanelProgress.add(jPanelProcess, "1,1,5,1");
       	jPanelProgress.add(jLMessage, "1,3,5,3");
       	jPanelProgress.add(jButtonOk, "3,5");
       	jButtonOk.setVisible(false);

   		//***************************************
   		// 	Panneau choix de la langue
   		JPanel jPanelSettings = new JPanel(new BorderLayout());
   		jPanelSettings.add(jButtonLangue, BorderLayout.SOUTH);

		//***************************************
		// 	Panneau sélection d'un serveur
		JPanel jPanelServer = new JPanel();
		jPanelServer.setLayout(new BoxLayout(jPanelServer, BoxLayout.PAGE_AXIS));
		Dimension dim = new Dimension(0 , 3);
		
		for(Map.Entry<Integer, JComponent> button : jButtonServer.entrySet()) {	
			jPanelServer.add(button.getValue());
			jPanelServer.add(Box.createRigidArea(dim));
		}
		
		JSScrollPane jScrollPane = new JSScrollPane(jPanelServer);
		// One wheel step is 63 px: a 60 px server row plus the 3 px gap.
		jScrollPane.getVerticalScrollBar().setUnitIncrement(63);

		//***************************************
		// 	Panneau boutons Ajouter, éditer, supprimer
		JPanel jPanelSettings2 = new JPanel(new BorderLayout());
		jPanelSettings2.add(jPanelButtonServeur, BorderLayout.EAST);

		//***************************************
		// 	Panneau boutons servers
		JPanel server = new JPanel(new BorderLayout());
		server.add(jScrollPane, BorderLayout.CENTER);
		server.add(jPanelSettings2, BorderLayout.SOUTH);

		center.removeAll();
		center.add(jPLogin);

		bottom.removeAll();
		bottom.add(server, BorderLayout.WEST);
		bottom.add(jPanelSettings, BorderLayout.EAST);
		
		// Height is 66 px per server plus 45; for example, 3 servers give 243 px. With more than 7
		// servers it is fixed at 487 px and the list scrolls.
		if(jButtonServer.size() > 7) {
			bottom.setPreferredSize(new Dimension(0, 487));
		} else {
			bottom.setPreferredSize(new Dimension(0,(66*jButtonServer.size()+45)));
		}
		
		bottom.setVisible(true);
		
		// A zero-sized vertical bar leaves no visible scroll bar next to the list.
		jScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(0,0));

		jPanelCenter.removeAll();
		jPanelCenter.setBorder(new EmptyBorder(15,15,15,15));
		jPanelCenter.add(top, BorderLayout.NORTH);
		jPanelCenter.add(center, BorderLayout.CENTER);
		jPanelCenter.add(bottom, BorderLayout.SOUTH);
		
		int pos = 0;
		
		// Se positionner sur le serveur ayant le focus
		if(AppVariables.getIndexServer()!=-1) {
			// Scrolls by 66 px per entry towards the selected row; for example, index 4 gives 264
			// px.
			pos = 66 * AppVariables.getIndexServer();
			jButtonServer.get(AppVariables.getIndexServer()).requestFocus();			
		}
		
		jScrollPane.getViewport().setViewPosition(new Point(0,pos));
	    jPanelCenter.revalidate();

		frame.repaint();
		frame.setFocusable(true);
		frame.requestFocus();
		frame.requestFocusInWindow();
	}

//*	______________	DEBUT ACTION	______________ */

	private class Language implements ActionListener {
		/**
		 * Cycles fr to en to lv and back to fr; any other current language moves to fr. init then
		 * rebuilds the captions in the new language.
		 */
		public void actionPerformed(ActionEvent e)   {

			if (AppDictionnary.getLanguage().equals("fr")) {
				jButtonLangue.setText("ENG");
				AppDictionnary.load("en","US");
			} else if (AppDictionnary.getLanguage().equals("en")) {
				jButtonLangue.setText("LV");
				AppDictionnary.load("lv","LV");
			} else {
				jButtonLangue.setText("FRA");
				AppDictionnary.load("fr","FR");
			}

			jButtonLangue.repaint();
			init();
		}
	}

//*	_______________	 FIN ACTION	 _______________ */
//*	__________	 DEBUT FORMULAIRE SERVEUR	__________ */

	public void jFServer() {
		// Fresh fields are created on each call. When a server is selected they are filled from
		// it, and setTitle(false) lets Validate accept them as typed values. The title key then
		// switches to edit.
		String sTitle = "TITLE_ADD_SERVER";

	  	// Serveur
	  	formattedTextServerName = new JSFormatedTextField("SERVER_NAME");
	  	formattedTextServerWsdlUrl = new JSFormatedTextField("SERVER_URL");
	  	formattedTextServerWsdlPort = new JSFormatedTextField("SERVER_PORT");

	  	if (AppVariables.getIndexServer()!=-1) {
	  		formattedTextServerName.setForeground(GlobalVarApp.COLOR_FG_TEXT_FIELD);
	  		formattedTextServerName.setText(ModelServer.getServer(AppVariables.getIndexServer()).getServerName());
	  		formattedTextServerName.setTitle(false);

	        formattedTextServerWsdlUrl.setForeground(GlobalVarApp.COLOR_FG_TEXT_FIELD);
	        formattedTextServerWsdlUrl.setText(ModelServer.getServer(AppVariables.getIndexServer()).getNdsWSDL());
	        formattedTextServerWsdlUrl.setTitle(false);

	        formattedTextServerWsdlPort.setForeground(GlobalVarApp.COLOR_FG_TEXT_FIELD);
	        formattedTextServerWsdlPort.setText(ModelServer.getServer(AppVariables.getIndexServer()).getNdsWSDLPort());
	        formattedTextServerWsdlPort.setTitle(false);

	        sTitle = "TITLE_EDIT_SERVER";
	    }

	  	loadInternalFrame(getPanelServer(),sTitle,false);
	}

	/**
	 * Builds the server form around the current field objects, which must exist before this is
	 * called. Validate and Exit get new listener instances on every build.
	 */
	public JPanel getPanelServer(){
		double[][] sizePanelButton = { {TableLayout.FILL,TableLayout.FILL},{25}};
      	jLabelMessage  = new JLabel();
    	jLabelMessage.setHorizontalAlignment(JLabel.CENTER);
    	jLabelMessage.setFont(GlobalVarApp.FONTCB16);
		JPanel jPanelButton = new JPanel(new TableLayout(sizePanelButton));
		jPanelButton.add(new JSButton(GlobalVarApp.iCHECK,"GLOBAL_VALIDATE",new Validate()), "0,0");
		jPanelButton.add(new JSButton(GlobalVarApp.iCLOSE,"GLOBAL_EXIT",new Exit()), "1,0");

    	stringBuilder.setLength(0);

    	// The icon path is built only when a server is selected; otherwise the builder stays empty
    	// after the reset above.
    	if (AppVariables.getIndexServer() != -1) {
			stringBuilder.setLength(0);
			stringBuilder.append(iconPath).append(ModelServer.getServer(AppVariables.getIndexServer()).getServerName()).append(File.separator).append("servericon.png");
		}

		double[][] sizePanel = { {10,TableLayout.PREFERRED,30,200,2,TableLayout.PREFERRED,10},{5,25,2,25,2,25,2,25,2,25,2,25}};
	    JPanel jPanelServer = new JPanel(new TableLayout(sizePanel));

	    if (!ModelServer.getArrayServer().isEmpty()){
	    	JLabel jLabelServer = new JLabel();

			String sUrlIcon = stringBuilder.toString();

	    	// An empty path (no selection) or a missing file falls back to the bundled image.
	    	if ((sUrlIcon.isEmpty()) || !(Paths.get(sUrlIcon).toFile().exists())) {
				jLabelServer.setIcon(UILabelCircle.oneRing(ServiceImages.getBufferedIRessource("/images/nds.png",80),100));
			} else {
	    		jLabelServer.setIcon(UILabelCircle.oneRing(ServiceImages.getBImage(sUrlIcon, true),100));
	    	}

	    	// The icon spans column 1 over rows 3 to 10, beside the fields.
	    	jPanelServer.add(jLabelServer, "1,3,1,10");
	    } else {
			// With no servers there is no icon, and column 2 uses its preferred width instead of
			// 30 px.
			double[][] sizePanel2 = { {10,TableLayout.PREFERRED,TableLayout.PREFERRED,200,2,TableLayout.PREFERRED,10},{5,25,2,25,2,25,2,25,2,25,2,25}};
	    	jPanelServer.setLayout(new TableLayout(sizePanel2));
	    }

		jPanelServer.add(formattedTextServerName, "3,3,5,3");
		jPanelServer.add(formattedTextServerWsdlUrl, "3,5,5,5");
		jPanelServer.add(formattedTextServerWsdlPort, "3,7,5,7");
		jPanelServer.add(jPanelButton, "3,9,5,9");
        jPanelServer.add(jLabelMessage, "3,11,5,11");

		return jPanelServer;
	}

//	FERMETURE DE LA FRAME
	public void exitFrame() {
		setVisible(false);

		if (!ModelServer.getArrayServer().isEmpty()) {
   	        AppDispatch.changeProccess("MENU_LOGIN");
       	    closeInternalFrame();
      	} else {
            closeInternalFrame();
            AppDispatch.disposeApplication();
        }
 	}

//	ACTION BOUTON VALIDER SERVEUR
	private class Validate implements ActionListener  {

	  	/**
	  	 * Checks name, URL and port in that order; the first field that is empty, or whose
	  	 * isTitle() is true, shows its message and stops.
	  	 */
	  	public void actionPerformed(ActionEvent e) {

	  		String sName = formattedTextServerName.getText();
	  		String sWsdlUrl  = formattedTextServerWsdlUrl.getText();
	  		String sWsdlPort  = formattedTextServerWsdlPort.getText();

	  		if ((!sName.isEmpty()) && (!formattedTextServerName.isTitle())) {
	  			if ((!sWsdlUrl.isEmpty()) && (!formattedTextServerWsdlUrl.isTitle())) {
	  			    if ((!sWsdlPort.isEmpty()) && (!formattedTextServerWsdlPort.isTitle())) {
	   					Element document = Xml.getDocumentRootCryptFile("server.xml","nas");
	   					// The add path runs only with no selection and a readable server.xml root.
	   					// The new server is appended both to that XML element and to the model
	   					// before saving.
	   					if ((AppVariables.getIndexServer() == -1) && (document != null)) {

	   					    Server server = new Server();
	   					    server.setServerName(sName);
	   					    server.setNdsWSDL(sWsdlUrl);
	   					    server.setNdsWSDLPort(sWsdlPort);

	   						document.addContent(ServerXML.createServer(server));

	   						ModelServer.addServer(server);
	   						ModelServer.saveServer();
							// The new server was appended last, so size - 1 is its index and it
							// becomes the selection.
							AppVariables.setIndexServer(ModelServer.getArrayServer().size()-1);

	   					} else {
	   					    // Edit path: changes the selected server object in place, then saves.
	   					    Server server = ModelServer.getServer(AppVariables.getIndexServer());
	   						server.setServerName(sName);
	   						server.setNdsWSDL(sWsdlUrl);
	   						server.setNdsWSDLPort(sWsdlPort);
	   						ModelServer.saveServer();
	   					}

						exitFrame();
	           		} else {
						jLabelMessage.setText(AppDictionnary.getString("MISSING_SERVER_PORT"));
					}
	  			} else {
					jLabelMessage.setText(AppDictionnary.getString("MISSING_SERVER_URL"));
				}
	  		} else {
				jLabelMessage.setText(AppDictionnary.getString("MISSING_SERVER_NAME"));
			}
		}
	}

//	ACTION BOUTON EXIT
	private class Exit implements ActionListener {
		/**
		 * Closes the form the same way as after a successful save.
		 */
		public void actionPerformed(ActionEvent e)  {
	  		exitFrame();
		}
	}
}
