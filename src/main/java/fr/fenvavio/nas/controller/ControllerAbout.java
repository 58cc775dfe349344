/*
 * Builds the About screen of a Swing desktop client: a left column of licence actions, and a grid
 * of panels showing licence limits, licensed modules and collectors, live service states and the
 * server's technical specifications. loadPanelAbout assembles everything into the inherited
 * jPanelCenter. The constructor calls it once, and a successful licence import calls it again on
 * the event thread to refresh the view. Values come from static getters on AppLicence,
 * RestWsControllerServer and RestControllerCollect, and the XML responses are parsed through JDOM
 * and XmlParse. The import and restart buttons ask the user to confirm, then run the slow server
 * work on a single-thread executor and raise AppDispatch's progress flag around it. The inherited
 * m_sBuilder must be static because the static loadSystemInfo uses it; it is shared by every
 * method here, so each use first resets it with setLength(0).
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.ws.RestControllerCollect;
import fr.fenvavio.nas.com.ws.RestWsControllerServer;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.tools.Toolbox;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.ui.style.JSButtonAbout;
import fr.fenvavio.nas.ui.style.JSLData;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSPanelTitleBorder;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.fenvavio.ui.flat.SimpleGauge.SimpleCircleGauge;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONException;

/**
 * ControllerAbout.
 *
 */
final class ControllerAbout extends ControllerAppProcessDesktop {

    /**
     * Constructor.
     */
    public ControllerAbout() {
        // The whole screen is built during construction; loadPanelAbout relies on the inherited
        // jPanelCenter and m_sBuilder.
        super();

        loadPanelAbout();
    }

    /**
     * Charge panel about.
     */
    private void loadPanelAbout() {

        // Calls the inherited setInvisibleLeftPanel before the centre is rebuilt; this screen
        // places nothing in a left panel.
        setInvisibleLeftPanel();

        // The builder is shared, so it is reset here; otherwise text left by an earlier use would
        // prefix the disclaimer.
        m_sBuilder.setLength(0);
        m_sBuilder.append("NAS ");
        m_sBuilder.append("Version beta 3.7.4.16");
        m_sBuilder.append(" (c) Copyright Example Software 2009,");
        m_sBuilder.append(ZonedDateTime.now().getYear());
        m_sBuilder.append(". All rights reserved");

        // The label is held as a JComponent and cast to JLabel to set top alignment, which needs
        // JSLData to extend JLabel; the cast would throw ClassCastException otherwise.
        final JComponent dsclaimer = new JSLData(m_sBuilder.toString());
        ((JLabel) dsclaimer).setVerticalAlignment(SwingConstants.TOP);

        // Columns are preferred, 2-pixel gap, preferred, gap, preferred. Rows alternate a 2-pixel
        // gap with a preferred-height content row, so content sits at rows 1, 3, 5 and 7.
        final double[][] sizeJPanel2 = {{
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED
            }, {
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED
            }
        };

        // Panel licence.
        final JPanel jPanelLicence = new JPanel(new TableLayout(sizeJPanel2));
        // The constraint 0,1,2,1 spans the disclaimer from column 0 to column 2 of row 1, across
        // the gap column, so it is as wide as the two panels below it.
        jPanelLicence.add(
            new JSPanelTitleBorder(
                new JSScrollPane(dsclaimer),
                AppLicence.getName(),
                1
            ),
            "0,1,2,1"
        );
        // Limits and modules share row 3 in columns 0 and 2; collectors and live service states
        // share row 5.
        jPanelLicence.add(getPanelLicenceLimit(), "0,3");
        jPanelLicence.add(getPanelLicenceModule(), "2,3");
        jPanelLicence.add(getPanelLicenceCollecteur(), "0,5");
        jPanelLicence.add(getPanelStatusCollecteur(), "2,5");
        // The server specifications span columns 0 to 2 on the last content row, like the
        // disclaimer.
        jPanelLicence.add(getPanelServeur(), "0,7,2,7");

        // Panel global.
        jPanelCenter.removeAll();
        // The removeAll above clears whatever an earlier call placed here, so rebuilding after a
        // licence import replaces the screen instead of stacking a second copy. The border adds a
        // 50-pixel margin on each side.
        jPanelCenter.setBorder(
            new EmptyBorder(
                50,
                50,
                50,
                50
            )
        );

        // The action column takes BorderLayout.WEST. The licence grid is added without a
        // constraint, which a BorderLayout places in CENTER.
        jPanelCenter.add(getPanelLicenceAction(), BorderLayout.WEST);
        jPanelCenter.add(jPanelLicence);

        // Components were swapped in a container that may already be on screen, so the layout is
        // recomputed and the area redrawn.
        this.revalidate();
        this.repaint();
    }

    /**
     * Get a panel with licence actions.
     *
     * @return a panel with licence actions.
     */
    private JPanel getPanelLicenceAction() {

        // A single 400-pixel column with content rows 0, 2, 4 and 6 separated by 2-pixel gaps.
        // Each button keeps a fixed row, so a button hidden by permissions leaves its row empty
        // instead of moving the others up.
        final double[][] sizeJPanel = {{
                400
            }, {
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED
            }
        };

        // A width of 200 with a height of -1 scales the image while keeping its aspect ratio.
        final JLabel iconNds =
            new JLabel(new ImageIcon(GlobalVarApp.iNDS.getScaledInstance(200, -1, Image.SCALE_SMOOTH)));
        iconNds.setVerticalTextPosition(SwingConstants.TOP);
        iconNds.setHorizontalTextPosition(SwingConstants.CENTER);

        JPanel jPanelLicence = new JPanel(new TableLayout(sizeJPanel));
        // The class is final, so this name is always ControllerAbout; each permission check pairs
        // it with an action name.
        final String simpleClassName = this.getClass().getSimpleName();

        jPanelLicence.add(iconNds, "0,0");
        // The import button appears only with the put_licence permission; its SelectFile listener
        // drives the whole import.
        if (AppVariables.isAllow(simpleClassName, "put_licence")) {
            jPanelLicence.add(
                new JSButtonAbout("IMPORT_LICENCE", GlobalVarApp.iDOWNLOAD_30, new SelectFile()),
                "0,2"
            );
        }

        // The view_nds_uuid permission reveals the button that displays the server UUID.
        if (AppVariables.isAllow(simpleClassName, "view_nds_uuid")) {
            jPanelLicence.add(
                new JSButtonAbout("LICENCE_KEY", GlobalVarApp.iKEY_30, new GetUuid()),
                "0,4"
            );
        }

        // The reload_nds permission reveals the restart button, which asks for confirmation before
        // restarting.
        if (AppVariables.isAllow(simpleClassName, "reload_nds")) {
            jPanelLicence.add(
                new JSButtonAbout("RESTART_NVS", GlobalVarApp.iREFRESH_30, new Reload()),
                "0,6"
            );
        }
        return jPanelLicence;
    }

    /**
     * Get a panel with licence objet limite.
     *
     * @return a panel with licence objet limite.
     */
    private static JPanel getPanelLicenceLimit() {

        // Limite objet NDS from licence.
        JSLData jLabelLicenceNagiosElement = new JSLData(String.valueOf(AppLicence.getNagiosLimiteObjet()));
        // A limit of -1 is shown as the dictionary's unlimited label instead of the number.
        // Comparing the string form works whatever numeric type the getter returns.
        if ("-1".equals(String.valueOf(AppLicence.getNagiosLimiteObjet()))) {
            jLabelLicenceNagiosElement.setText(AppDictionnary.getString("LICENCE_VALUE_UNLIMITED"));
        }
        jLabelLicenceNagiosElement.setHorizontalAlignment(SwingConstants.CENTER);

        // Expiration date from licence.
        JSLData jLabelLicenceEndDate =
            new JSLData(
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(AppLicence.getEndDate()),
                    ZoneId.systemDefault()
                ).format(GlobalVarApp.getDatetimeformatter2())
            );
        // The end date above is read as epoch milliseconds, converted in the system time zone and
        // formatted with GlobalVarApp's second date-time formatter.
        jLabelLicenceEndDate.setHorizontalAlignment(SwingConstants.CENTER);

        // Limite player from licence.
        JSLData jLabelLicencePlayer = new JSLData(String.valueOf(AppLicence.getLimitePlayer()));
        // Same -1 rule as the object limit: a player limit of -1 shows the unlimited label.
        if ("-1".equals(String.valueOf(AppLicence.getLimitePlayer()))) {
            jLabelLicencePlayer.setText(AppDictionnary.getString("LICENCE_VALUE_UNLIMITED"));
        }
        jLabelLicencePlayer.setHorizontalAlignment(SwingConstants.CENTER);

        // A 250-pixel label column and a 100-pixel value column. Of the content rows at 0, 2, 4, 6
        // and 8, row 0 is left empty, so the four pairs fill rows 2 to 8.
        final double[][] sizeJPanel = {{
                250,
                2,
                100
            }, {
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED
            }
        };

        JPanel jPanelLicence = new JPanel(new TableLayout(sizeJPanel));

        jPanelLicence.add(new JSLLegend("EXPIRATION_DATE_LICENCE"), "0,2");
        jPanelLicence.add(jLabelLicenceEndDate, "2,2");
        jPanelLicence.add(new JSLLegend("BETA_VERSIONS_LICENCE"), "0,4");
        // Beta mode is shown as the true or false icon rather than as text.
        jPanelLicence.add(getJLIconTrueFalse(AppLicence.isModeBeta()), "2,4");
        jPanelLicence.add(new JSLLegend("OBJECTS_LICENCE"), "0,6");
        jPanelLicence.add(jLabelLicenceNagiosElement, "2,6");
        jPanelLicence.add(new JSLLegend("PLAYERS_LICENCE"), "0,8");
        jPanelLicence.add(jLabelLicencePlayer, "2,8");

        return new JSPanelTitleBorder(jPanelLicence, "LIMITATION_LICENCE", 1);
    }

    /**
     * Get a panel with licence modules.
     *
     * @return a panel with licence modules.
     */
    private static JPanel getPanelLicenceModule() {

        // Two content rows, 0 and 2, one per licensed module, with the same 250- and 100-pixel
        // columns as the limits panel.
        final double[][] sizeJPanel = {{
                250,
                2,
                100
            }, {
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED
            }
        };

        JPanel jPanelLicence = new JPanel(new TableLayout(sizeJPanel));

        jPanelLicence.add(new JSLLegend("WALL_LICENCE"), "0,0");
        jPanelLicence.add(getJLIconTrueFalse(AppLicence.isModuleWall()), "2,0");
        jPanelLicence.add(new JSLLegend("NAVIGATION_LICENCE"), "0,2");
        jPanelLicence.add(getJLIconTrueFalse(AppLicence.isModuleNavigation()), "2,2");

        return new JSPanelTitleBorder(jPanelLicence, "MODULE_LICENCE", 1);
    }

    /**
     * Get a panel with licence Collecteur.
     *
     * @return a panel with licence Collecteur.
     */
    private static JPanel getPanelLicenceCollecteur() {

        // Content rows are 0, 2, 4, 6, 8 and 10. Only rows 2, 4, 6 and 10 receive a collector, so
        // rows 0 and 8 stay empty.
        final double[][] sizeJPanel = {{
                250,
                2,
                100
            }, {
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED,
                2,
                TableLayout.PREFERRED
            }
        };

        JPanel jPanelLicence = new JPanel(new TableLayout(sizeJPanel));

        jPanelLicence.add(new JSLLegend("NAGIOS_LICENCE"), "0,2");
        jPanelLicence.add(getJLIconTrueFalse(AppLicence.isModuleNagios()), "2,2");
        jPanelLicence.add(new JSLLegend("J3TEL_LICENCE"), "0,4");
        jPanelLicence.add(getJLIconTrueFalse(AppLicence.isModuleJ3tel()), "2,4");
        jPanelLicence.add(new JSLLegend("RS2I_LICENCE"), "0,6");
        jPanelLicence.add(getJLIconTrueFalse(AppLicence.isModuleRs2i()), "2,6");
        jPanelLicence.add(new JSLLegend("ZIMBRA_LICENCE"), "0,10");
        jPanelLicence.add(getJLIconTrueFalse(AppLicence.isModuleZimbra()), "2,10");

        return new JSPanelTitleBorder(jPanelLicence, "COLLECTOR_LICENCE", 1);
    }

    /**
     * Transforme boolean to Icône.
     *
     * @param test
     *            boolean to test.
     * @return test return true else return false.
     */
    private static JSLLegend getJLIconTrueFalse(final boolean test) {
        // Maps a licence flag to the shared true or false icon, centred in its cell. Every module
        // row, every collector row and the beta row use it.
        if (test) {
            return new JSLLegend(GlobalVarApp.iTRUE, SwingConstants.CENTER);
        } else {
            return new JSLLegend(GlobalVarApp.iFALSE, SwingConstants.CENTER);
        }
    }

    /**
     * Get a panel with server status.
     *
     * @return a panel with server status.
     */
    private static JComponent getPanelServeur() {
        // Fetches the device XML, the server version and the uptime in milliseconds, and hands
        // them to loadSystemInfo, which builds the specifications panel.
        return (
            loadSystemInfo(
                RestWsControllerServer.getXmlDeviceInfo(),
                RestWsControllerServer.getVersion(),
                RestWsControllerServer.getUptime()
            )
        );
    }

    /**
     * Get a panel with Collecteur status.
     *
     * @return a panel with Collecteur status.
     */
    private static JComponent getPanelStatusCollecteur() {

        RestControllerCollect.hasOnload(false);

        // Load data to collect status infos.
        Map<JSLLegend, JSLLegend> map = new LinkedHashMap<>();

        try {

            // Parses the collector status XML. Each child of its root is one collector module,
            // read through its name and connected attributes.
            final SAXBuilder builder = new SAXBuilder();
            builder.setProperty("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
            builder.setProperty("http://javax.xml.XMLConstants/property/accessExternalSchema", "");

            final Reader in = new StringReader(RestControllerCollect.getXmlCollectorStatus());
            final Document doc = builder.build(in);
            final Element root = doc.getRootElement();

            Element module;
            for (Iterator<Element> i = root.getChildren().iterator(); i.hasNext();) {
                module = i.next();

                // Boolean.parseBoolean is true only for the text true, in any letter case, so a
                // missing or other connected value shows the grey dot. A missing name attribute is
                // concatenated as null.
                if (Boolean.parseBoolean(module.getAttributeValue("connected"))) {
                    map.put(
                        new JSLLegend(module.getAttributeValue("name") + " :"),
                        new JSLLegend(GlobalVarApp.iCIRCLE_GREEN, SwingConstants.CENTER)
                    );
                } else {
                    map.put(
                        new JSLLegend(module.getAttributeValue("name") + " :"),
                        new JSLLegend(GlobalVarApp.iCIRCLE_GREY, SwingConstants.CENTER)
                    );
                }
            }

        } catch (JDOMException | IOException e) {
            // Only build can throw these exceptions, and it runs before the loop. On failure the
            // map is therefore empty, and the panel lists only the server row.
            AppLogger.getLogger().error("NAS", e);
        }

        // One row for the server plus one per module, each followed by a gap: odd indices get 2
        // pixels, even indices preferred height. With 3 modules the array has 8 entries, with
        // content rows 0, 2, 4 and 6.
        final double[] dRowTab = new double[(map.size() + 1) * 2];
        for (int iCount = 0; iCount < dRowTab.length; iCount++) {
            if (iCount % 2 != 0) {
                dRowTab[iCount] = 2;
            } else {
                dRowTab[iCount] = TableLayout.PREFERRED;
            }
        }

        final double[][] sizeJPanel = {{
                250,
                2,
                100
            }, dRowTab
        };

        JPanel jPanelLicence = new JPanel(new TableLayout(sizeJPanel));
        jPanelLicence.add(new JSLLegend("NDS_SERVER"), "0,0");

        // Row 0 always shows the server itself: a green dot when isRunningStatus is true, grey
        // otherwise.
        if (RestWsControllerServer.isRunningStatus()) {
            jPanelLicence.add(
                new JSLLegend(GlobalVarApp.iCIRCLE_GREEN, SwingConstants.CENTER),
                "2,0"
            );
        } else {
            jPanelLicence.add(
                new JSLLegend(GlobalVarApp.iCIRCLE_GREY, SwingConstants.CENTER),
                "2,0"
            );
        }

        // Modules start at row 2 and advance by 2, matching the even content rows of dRowTab. The
        // LinkedHashMap keeps them in XML order.
        int iLine = 2;
        for (Entry<JSLLegend, JSLLegend> entry : map.entrySet()) {
            jPanelLicence.add(entry.getKey(), "0," + iLine);
            jPanelLicence.add(entry.getValue(), "2," + iLine);
            iLine += 2;
        }
        return new JSPanelTitleBorder(jPanelLicence, "SERVICES_STATES", 1);
    }

    /**
     * Window to choose and import a licence file.
     * @ClassName SelectFile
     */
    private class SelectFile implements ActionListener {

        /**
         * Opens a file chooser, asks for confirmation, then hands the chosen file's bytes to
         * runnableImport on a background thread while the event thread returns.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {

            JDialog framefileChooser = new JDialog();
            framefileChooser.setAlwaysOnTop(true);

            File root = null;
            try {
                // The chooser starts in the canonical working directory. If resolving it fails,
                // the error is logged, root stays null, and JFileChooser falls back to the user's
                // default directory.
                root = new File(".").getCanonicalFile();
            } catch (IOException ex) {
                AppLogger.getLogger().error("NAS : ", ex);
            }
            // Only a resolved root that is not a directory aborts the action with
            // IllegalArgumentException; a null root passes through.
            if (root != null && !root.isDirectory()) {
                throw new IllegalArgumentException("root must be a directory");
            }

            final JFileChooser fileChooser = new JFileChooser(root);

            fileChooser.setDialogTitle(AppDictionnary.getString("FILE_LICENCE_CHOOSER_TITLE"));

            // The accept-all filter is kept, so any file can be picked; its content is judged
            // later by validLicence.
            fileChooser.setAcceptAllFileFilterUsed(true);

            // Nothing happens if the chooser is cancelled or closed; the confirmation follows only
            // an approved selection.
            if (fileChooser.showOpenDialog(framefileChooser) == JFileChooser.APPROVE_OPTION) {

                final int iResult =
                    JSOptionDialog.jOConfirmDialog(
                        "DIALOGUE_BOX_ATTENTION_LICENCE_IMPORT",
                        "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                    );

                if (iResult == JOptionPane.YES_OPTION) {

                    // The progress flag is raised before the file is read. It stays raised until
                    // runnableImport reaches one of its outcomes, each of which lowers it.
                    AppDispatch.setIsProgressSubProcess(true);

                    // This call on the event thread produces the byte array that the task below
                    // captures; only the server exchange runs on the worker.
                    final byte[] licence = Toolbox.getFileByte(fileChooser.getSelectedFile().getPath());

                    // A new single-thread executor is created for each import, so runnableImport
                    // and its wait for the server run off the event thread.
                    final ExecutorService licenceService =
                        Executors.newSingleThreadExecutor();
                    licenceService.execute(() -> runnableImport(licence));

                    // The log entry is written right after the task is submitted, before the
                    // outcome of the import is known.
                    m_sBuilder.setLength(0);
                    m_sBuilder.append("- Action = Import");
                    m_sBuilder.append(" - Licence = ");

                    AppVariables.insertLog(
                        "INFO",
                        this.getClass().getName(),
                        m_sBuilder.toString()
                    );
                }
            }
        }
    }


    /**
     * Runnable importLicence.
     *
     * @param licence
     *            licence file content.
     */
    private void runnableImport(final byte[] licence) {

        // The bytes are sent with importLicence only after validLicence accepts them.
        try {

            if (RestWsControllerServer.validLicence(licence)) {

                RestWsControllerServer.importLicence(licence);

                // The empty loop polls isRunningStatus with no pause, holding this worker thread
                // until the server reports running again after the import.
                while (!RestWsControllerServer.isRunningStatus()) {
                    // Attend que le NDS redémarre.
                }

                // On remet à jour la licence.
                Ressources.loadLicence();

                // Met à jour la licence dans l'interface.
                SwingUtilities.invokeLater(() -> {
                    // The menu and this panel are rebuilt on the event thread through invokeLater,
                    // queued after Ressources.loadLicence has run, so the rebuild follows the
                    // licence reload.
                    AppDispatch.loadMenu();
                    loadPanelAbout();
                });

                // The success dialog is requested once the rebuild is queued; the progress flag is
                // lowered only after this call returns.
                JSOptionDialog.jOMessageDialog(
                    "DIALOGUE_BOX_SUCCES_IMPORT_LICENCE",
                    "DIALOGUE_BOX_IMPORT_LICENCE",
                    JOptionPane.INFORMATION_MESSAGE
                );

                AppDispatch.setIsProgressSubProcess(false);

            } else {
                // A licence that validLicence rejects gets a warning dialog, and nothing is
                // imported.
                JSOptionDialog.jOMessageDialog(
                    "DIALOGUE_BOX_FAIL_IMPORT_LICENCE",
                    "DIALOGUE_BOX_IMPORT_LICENCE",
                    JOptionPane.WARNING_MESSAGE
                );

                AppDispatch.setIsProgressSubProcess(false);
            }

        } catch (InvalidKeyException
            | NoSuchAlgorithmException
            | NoSuchPaddingException
            | IllegalBlockSizeException
            | BadPaddingException
            | IOException
            | JDOMException
            | JSONException e) {
            // Crypto, I/O, XML and JSON failures from validation or import are logged and the
            // progress flag is lowered; other exceptions are not caught here.
            AppLogger.getLogger().error("NAS : ", e);
            AppDispatch.setIsProgressSubProcess(false);
        }
    }

    /**
     * Reload Nds process.
     * @ClassName Reload
     */
    private static class Reload implements ActionListener {

        /**
         * Asks for confirmation and, on yes, runs runnableReload on a new single-thread executor,
         * so the wait for the server stays off the event thread.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {

            final int iResult =
                JSOptionDialog.jOConfirmDialog(
                    "DIALOGUE_BOX_ATTENTION_RESTART_NDS",
                    "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE
                );

            if (iResult == JOptionPane.YES_OPTION) {

                final ExecutorService reloadService =
                    Executors.newSingleThreadExecutor();
                reloadService.execute(ControllerAbout::runnableReload);
            }
        }
    }

    /**
     * Runnable Reload server.
     */
    private static void runnableReload() {

        // The progress flag is raised around the restart. It is lowered only after the loop below
        // sees isRunningStatus return true; the loop polls without pausing.
        AppDispatch.setIsProgressSubProcess(true);

        // Relance le NDS.
        RestWsControllerServer.reload();

        while (!RestWsControllerServer.isRunningStatus()) {
            // Attend que le NDS redémarre.
        }

        AppDispatch.setIsProgressSubProcess(false);
    }

    /**
     * Get UUID licence.
     * @ClassName GetUuid
     */
    private static class GetUuid implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Shows the value returned by getUUID in an input dialog titled with the LICENCE_KEY
            // key; the dialog's result is not used.
            JSOptionDialog.jOInputDialog("", "LICENCE_KEY", -1, RestWsControllerServer.getUUID());

        }
    }

    /**
     * Transforme Xml to panel.
     *
     * @param xmlData xml.
     * @param sVersion String version.
     * @param lTime Long number of Milliseconds Server launched.
     * @return JComponent JxTaskPane.
     */
    private static JComponent loadSystemInfo(String xmlData, String sVersion, long lTime) {

        // The panel starts hidden. It becomes visible only once the XML yields filesystems,
        // interfaces, free or total memory, or processors, so callers get an invisible panel when
        // none of these is present.
        final JComponent jXTaskPaneTechnical = new JSPanelTitleBorder("GLOBAL_TECHNICAL_SPECIFICATIONS", 1);

        final JComponent jPanelData = new JPanel();
        jPanelData.setLayout(new BoxLayout(jPanelData, BoxLayout.Y_AXIS));

        jXTaskPaneTechnical.setVisible(false);

        List<DataXml> arraySystem = null;

        try {
            // XmlParse.parseDom returns the System entries; on a parse error the error is logged
            // and arraySystem stays null.
            arraySystem = XmlParse.parseDom(xmlData, "System");
        } catch (JDOMException | IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }

        // lTime is in milliseconds. Minutes and hours are reduced modulo 60 and 24; days are not.
        // For 90,061,000 ms: 1501 minutes mod 60 = 1, 25 hours mod 24 = 1, and 1 day, shown as 1
        // day 1 hour 1 minute.
        final long diffMinutes = (lTime / (60 * (1000))) % 60;   // valeur modulo 60.
        final long diffHours = (lTime / (60 * (60 * (1000)))) % 24; // valeur modulo 24.
        final long diffDays = (lTime / ((24 * 60 * (60 * (1000)))));  // nombre de jours.

        // Label and value rows in insertion order: version and uptime first, then device facts in
        // the order the XML lists them.
        final Map<JSLLegend, JSLData> map = new LinkedHashMap<>();

        map.put(
            new JSLLegend("GLOBAL_GENERAL_VERSION"),
            new JSLData(sVersion)
        );

        map.put(
            new JSLLegend("GLOBAL_GENERAL_UPTIME"),
            new JSLData(
                diffDays + " " + AppDictionnary.getString("GLABAL_DAYS") + " "
                    + diffHours + " " + AppDictionnary.getString("GLABAL_HOURS") + " "
                    + diffMinutes + " " + AppDictionnary.getString("GLABAL_MINUTES")
            )
        );

        // Clears the shared builder. A failed parse returns the hidden panel here, which drops the
        // version and uptime rows just built.
        m_sBuilder.setLength(0);
        if (arraySystem == null) {
            return jXTaskPaneTechnical;
        }

        DataXml arrayInterface = null;
        DataXml arrayFreeMemory = null;
        DataXml arrayTotalMemory = null;
        DataXml arrayFilesystems = null;
        DataXml arrayPorts = null;
        DataXml arrayProcessors = null;

        // Scans the children of every System entry. Each category variable keeps the last match,
        // so a repeated node replaces an earlier one; Network and Interfaces both feed the
        // interface list.
        for (DataXml dataXml : arraySystem) {
            for (Iterator<DataXml> childIterator = dataXml.m_arrayListChildren.iterator(); childIterator
                    .hasNext();) {
                final DataXml data = childIterator.next();

                if ("Network".equals(data.m_skey) || "Interfaces".equals(data.m_skey)) {
                    arrayInterface = data;
                } else if ("Processors".equals(data.m_skey)) {
                    arrayProcessors = data;
                } else if ("FreeMemory".equals(data.m_skey)) {
                    arrayFreeMemory = data;
                } else if ("TotalMemory".equals(data.m_skey)) {
                    arrayTotalMemory = data;
                } else if ("Filesystems".equals(data.m_skey)) {
                    arrayFilesystems = data;
                } else if ("Ports".equals(data.m_skey)) {
                    arrayPorts = data;
                } else if ("Location".equals(data.m_skey)) {
                    // The GPS text joins the latitude and longitude labels with their attribute
                    // values, each only if present. With neither attribute, the row shows an empty
                    // value.
                    m_sBuilder.setLength(0);

                    if (data.m_hashtableAttribute.containsKey("latitude")) {
                        m_sBuilder.append(AppDictionnary.getString("DEVICE_LATITUDE"));
                        m_sBuilder.append(data.m_hashtableAttribute.get("latitude"));
                    }

                    if (data.m_hashtableAttribute.containsKey("longitude")) {
                        m_sBuilder.append(AppDictionnary.getString("DEVICE_LONGITUDE"));
                        m_sBuilder.append(data.m_hashtableAttribute.get("longitude"));
                    }

                    map.put(
                        new JSLLegend("DEVICE_GPS_POSITION"),
                        new JSLData(m_sBuilder.toString())
                    );
                } else if ("Hostname".equals(data.m_skey)) {
                    map.put(
                        new JSLLegend("DEVICE_NAME_EQUIPEMENT"),
                        new JSLData(data.m_svalue)
                    );
                } else if ("Model".equals(data.m_skey)) {
                    map.put(
                        new JSLLegend("DEVICE_MODEL"),
                        new JSLData(data.m_svalue)
                    );
                } else if ("TimeZone".equals(data.m_skey)) {
                    map.put(
                        new JSLLegend("DEVICE_TIMEZONE"),
                        new JSLData(data.m_svalue)
                    );
                } else if ("OperatingSystem".equals(data.m_skey) && !data.m_hashtableAttribute.isEmpty()) {
                    // The operating system row is added only when that node carries at least one
                    // attribute, although the row shows the node's value.
                    map.put(
                        new JSLLegend("DEVICE_OPERATING_SYSTEM"),
                        new JSLData(data.m_svalue)
                    );
                } else if ("Available_processors".equals(data.m_skey)) {
                    map.put(
                        new JSLLegend("DEVICE_NUMBER_OF_PROCESSOR"),
                        new JSLData(data.m_svalue)
                    );
                }
            }
        }

        // Ports are not part of this test, so XML whose only detail category is ports leaves the
        // panel hidden.
        if ((arrayFilesystems == null)
            && (arrayInterface == null)
            && (arrayFreeMemory == null)
            && (arrayTotalMemory == null)
            && (arrayProcessors == null)) {
            return jXTaskPaneTechnical;
        }

        // Every sub-panel is created here, but each is attached only under its own condition
        // below.
        final JComponent jPanelProcessors = new JSPanelTitleBorder("DEVICE_PROCESSOR", 1);
        final JComponent jPanelInterface = new JSPanelTitleBorder("DEVICE_INTERFACE", 1);
        final JComponent jPanelHdr = new JSPanelTitleBorder("DEVICE_DISK", 0);
        final JComponent jPanelCom = new JSPanelTitleBorder("DEVICE_PORTS", 1);
        final JComponent jPanelRam = new JSPanelTitleBorder("DEVICE_MEMORY", 0);

        jXTaskPaneTechnical.setVisible(true);

        // Device rows: a 150-pixel label column and a 300-pixel value column, with 2-pixel margins
        // and a 10-pixel gap between them.
        final double[][] sizeJPanel = {{
                2,
                150,
                10,
                300,
                2
            }, {
                TableLayout.PREFERRED
            }
        };

        final double[][] sizeJPanelInterface = {{
                2,
                300,
                2
            }, {
                TableLayout.PREFERRED
            }
        };

        // Each device row is followed by a 5-pixel rigid spacer in the vertical BoxLayout of
        // jPanelData.
        boolean haveData = false;
        final Dimension dimension = new Dimension(0, 5);

        // PANEL DATA.
        for (final Entry<JSLLegend, JSLData> entry : map.entrySet()) {

            final JComponent jPanel = new JPanel(new TableLayout(sizeJPanel));

            jPanel.add(entry.getKey(), "1,0");
            jPanel.add(entry.getValue(), "3,0");

            jPanelData.add(jPanel);
            jPanelData.add(Box.createRigidArea(dimension));
            haveData = true;
        }

        // Version and uptime are always in the map by now, so whenever this point is reached
        // haveData is true and the rows are attached.
        if (haveData) {
            jXTaskPaneTechnical.add(jPanelData);
        }

        JLabel jLabelFilesystem, jLabelInterface, jLabelProcessor, jLabelMemory, jLabelCommPorts;
        double iFreeSpace, iTotalSpace;
        // Gauge cells: a 60-by-60 square for the gauge, with a preferred-height row for its
        // caption below.
        final double[][] sizeJPanel2 = {{
                2,
                60,
                2
            }, {
                60,
                TableLayout.PREFERRED
            }
        };

        // PANEL DISQUE
        if (arrayFilesystems != null) {
            // One gauge per filesystem child, captioned by its label attribute. TotalSpace and
            // FreeSpace are read from its children; empty values are ignored, and a missing value
            // stays 0.
            for (DataXml dataXml : arrayFilesystems.m_arrayListChildren) {

                jLabelFilesystem = new JSLLegend(dataXml.m_hashtableAttribute.get("label"));
                jLabelFilesystem.setIcon(GlobalVarApp.iHDR);
                jLabelFilesystem.setHorizontalAlignment(SwingConstants.LEFT);
                jLabelFilesystem.setHorizontalTextPosition(SwingConstants.RIGHT);

                iTotalSpace = 0;
                iFreeSpace = 0;

                for (DataXml data : dataXml.m_arrayListChildren) {
                    if ((data.m_svalue != null) && (!data.m_svalue.isEmpty())) {
                        if ("TotalSpace".equals(data.m_skey)) {
                            iTotalSpace = Double.parseDouble(data.m_svalue);
                        } else if ("FreeSpace".equals(data.m_skey)) {
                            iFreeSpace = Double.parseDouble(data.m_svalue);
                        }
                    }
                }

                // For a positive total this ratio is 1, above the threshold. For a zero total it
                // is 0/0, which is NaN and compares false, so a filesystem without a size gets no
                // gauge.
                if (Math.abs(iTotalSpace - 0.0) / Math.max(iTotalSpace, 0) > 1e-05) {

                    final SimpleCircleGauge simpleCircleGauge = new SimpleCircleGauge();

                    simpleCircleGauge.setBounds(0, 0, 50, 50);
                    simpleCircleGauge.setColor(GlobalVarApp.COLOR_INFO);
                    // The gauge shows the percentage used: a total of 500 and free space of 125
                    // give 100 - 25 = 75, and the cast drops any fraction.
                    simpleCircleGauge.setValue((int) (100 - ((iFreeSpace * 100) / iTotalSpace)));

                    final JComponent jPanel = new JPanel(new TableLayout(sizeJPanel2));

                    jPanel.add(simpleCircleGauge, "1,0");
                    jPanel.add(jLabelFilesystem, "1,1");

                    jPanelHdr.add(jPanel);
                    jPanelHdr.add(Box.createRigidArea(dimension));
                }
            }
            // The disk panel is attached whenever filesystems exist, even if every entry was
            // skipped.
            jXTaskPaneTechnical.add(jPanelHdr);
        }

        // PANEL RAM
        if ((arrayFreeMemory != null) || (arrayTotalMemory != null)) {

            // Memory uses a single gauge with an empty caption beside the memory icon.
            jLabelMemory = new JSLLegend("");
            jLabelMemory.setIcon(GlobalVarApp.iMEMORY);
            jLabelMemory.setHorizontalAlignment(SwingConstants.LEFT);
            jLabelMemory.setHorizontalTextPosition(SwingConstants.RIGHT);

            iTotalSpace = 0;
            iFreeSpace = 0;

            // A missing free or total node leaves its value at 0; present values are parsed as
            // doubles from the node text.
            if (arrayFreeMemory != null) {
                iFreeSpace = Double.parseDouble(arrayFreeMemory.m_svalue);
            }
            if (arrayTotalMemory != null) {
                iTotalSpace = Double.parseDouble(arrayTotalMemory.m_svalue);
            }

            final SimpleCircleGauge simpleCircleGauge2 = new SimpleCircleGauge();

            simpleCircleGauge2.setBounds(0, 0, 50, 50);
            simpleCircleGauge2.setColor(GlobalVarApp.COLOR_INFO);
            // Same percentage-used formula as disks: 2048 free of 8192 gives 100 - 25 = 75.
            simpleCircleGauge2.setValue((int) (100 - ((iFreeSpace * 100) / iTotalSpace)));

            final JComponent jPanel = new JPanel(new TableLayout(sizeJPanel2));

            jPanel.add(simpleCircleGauge2, "1,0");
            jPanel.add(jLabelMemory, "1,1");

            jPanelRam.add(jPanel);
            jPanelRam.add(Box.createRigidArea(dimension));

            jXTaskPaneTechnical.add(jPanelRam);
        }

        final StringBuilder sInfoBuffer = new StringBuilder();

        // PANEL NETWORK INTERFACE
        if (arrayInterface != null) {

            // GridLayout(0, 3) lays interfaces out three per row, adding rows as needed.
            jPanelInterface.setLayout(new GridLayout(0, 3));

            for (Iterator<DataXml> interfaceIterator = arrayInterface.m_arrayListChildren.iterator(); interfaceIterator
                    .hasNext();) {
                final DataXml dataxml = interfaceIterator.next();

                // sInfoBuffer is reused for each interface and later for each processor, so it is
                // cleared first.
                sInfoBuffer.setLength(0);
                for (DataXml data : dataxml.m_arrayListChildren) {
                    if ((data.m_svalue != null) && (!data.m_svalue.isEmpty())) {
                        sInfoBuffer.append("<LI>");
                        sInfoBuffer.append(data.m_skey);
                        sInfoBuffer.append(':');
                        sInfoBuffer.append(data.m_svalue);
                        sInfoBuffer.append("</LI>");
                    }
                }

                // An interface with no non-empty child value is skipped. Otherwise its values
                // become an HTML bulleted tooltip; a child mtu with value 1500, for example, adds
                // <LI>mtu:1500</LI> inside <html><UL>...</UL></html>.
                if (sInfoBuffer.length() != 0) {

                    m_sBuilder.setLength(0);
                    m_sBuilder.append("<html><UL>");
                    m_sBuilder.append(sInfoBuffer.toString());
                    m_sBuilder.append("</UL></html>");

                    jLabelInterface = new JSLLegend(dataxml.m_hashtableAttribute.get("label"));
                    jLabelInterface.setIcon(GlobalVarApp.iNETWORK);
                    jLabelInterface.setHorizontalAlignment(SwingConstants.LEFT);
                    jLabelInterface.setHorizontalTextPosition(SwingConstants.RIGHT);
                    jLabelInterface.setToolTipText(m_sBuilder.toString());

                    final JComponent jPanel = new JPanel(new TableLayout(sizeJPanelInterface));

                    jPanel.add(jLabelInterface, "1,0");

                    jPanelInterface.add(jPanel);
                }
            }

            jXTaskPaneTechnical.add(jPanelInterface);
        }

        // PANEL COMM PORTS
        if (arrayPorts != null) {

            boolean havePort = false;
            // Three columns, as for interfaces; the panel is attached only if at least one serial
            // port was found.
            jPanelCom.setLayout(new GridLayout(0, 3));

            // Only serial ports are shown.
            for (DataXml dataxml : arrayPorts.m_arrayListChildren) {

                // A port whose type attribute is missing or anything other than serial is skipped.
                if ("serial".equals(dataxml.m_hashtableAttribute.get("type"))) {

                    jLabelCommPorts = new JSLLegend(dataxml.m_hashtableAttribute.get("name"));
                    jLabelCommPorts.setIcon(GlobalVarApp.iSERIAL);
                    jLabelCommPorts.setHorizontalAlignment(SwingConstants.LEFT);
                    jLabelCommPorts.setHorizontalTextPosition(SwingConstants.LEFT);
                    jLabelCommPorts.setVerticalTextPosition(SwingConstants.BOTTOM);

                    final JComponent jPanel = new JPanel(new TableLayout(sizeJPanelInterface));

                    jPanel.add(jLabelCommPorts, "1,0");

                    jPanelCom.add(jPanel);

                    havePort = true;
                }
            }

            if (havePort) {
                jXTaskPaneTechnical.add(jPanelCom);
            }
        }


        // PANEL PROCESSORS
        if (arrayProcessors != null) {

            // Processors follow the interface pattern: a tooltip of non-empty child values, the
            // name attribute as caption, three per grid row, and the panel attached only when some
            // processor had details.
            boolean haveProcessors = false;

            jPanelProcessors.setLayout(new GridLayout(0, 3));

            // Information about processors.
            for (DataXml dataxml : arrayProcessors.m_arrayListChildren) {

                sInfoBuffer.setLength(0);
                for (DataXml data : dataxml.m_arrayListChildren) {
                    if ((data.m_svalue != null) && (!data.m_svalue.isEmpty())) {
                        sInfoBuffer.append("<LI>");
                        sInfoBuffer.append(data.m_skey);
                        sInfoBuffer.append(':');
                        sInfoBuffer.append(data.m_svalue);
                        sInfoBuffer.append("</LI>");
                    }
                }

                if (sInfoBuffer.length() != 0) {

                    m_sBuilder.setLength(0);
                    m_sBuilder.append("<html><UL>");
                    m_sBuilder.append(sInfoBuffer.toString());
                    m_sBuilder.append("</UL></html>");

                    jLabelProcessor = new JSLLegend(dataxml.m_hashtableAttribute.get("name"));
                    jLabelProcessor.setIcon(GlobalVarApp.iPROCESSEUR);
                    jLabelProcessor.setHorizontalAlignment(SwingConstants.LEFT);
                    jLabelProcessor.setHorizontalTextPosition(SwingConstants.RIGHT);
                    jLabelProcessor.setToolTipText(m_sBuilder.toString());

                    JComponent jPanel = new JPanel(new TableLayout(sizeJPanelInterface));

                    jPanel.add(jLabelProcessor, "1,0");

                    jPanelProcessors.add(jPanel);

                    haveProcessors = true;
                }
            }

            if (haveProcessors) {
                jXTaskPaneTechnical.add(jPanelProcessors);
            }
        }
        return (jXTaskPaneTechnical);
    }
}
