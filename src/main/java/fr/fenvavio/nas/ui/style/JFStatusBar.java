/*
 * Owns one application-wide status bar, built once in the static initializer, and exposes static
 * setters that other code calls to update it. The left side shows free text. The right side holds,
 * in order of addition, a licence label panel, a load progress bar, a collector status panel, and
 * date and time labels. Both panels and the progress bar start hidden. Setters compute values on
 * the caller's thread and post Swing changes with invokeLater, while a timer refreshes the date
 * and time every 30 seconds.
 */
package fr.fenvavio.nas.ui.style;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import java.awt.Color;
import java.awt.Dimension;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public final class JFStatusBar {

    /**
     * Progress bar shown only while a resource load runs; its value, text and colour come from
     * setRessourceProgressValue.
     */
    private static final JProgressBar m_progressBarProgress = new JProgressBar();

    /**
     * Reused buffer for the progress text, cleared with setLength(0) before each build.
     */
    private static final StringBuilder m_StringBuilder = new StringBuilder();

    private static final JStatusBar statusBar = new JStatusBar();
    private static final JLabel leftLabel = new JLabel();
    private static final JLabel dateLabel = new JLabel();
    private static final JLabel timeLabel = new JLabel();

    private static final JPanel statusPanel;
    private static final JLabel statusLabel = new JLabel(AppDictionnary.getString("COLLECTORS_STATES"));

    private static final JPanel statusLicencePanel;
    private static final JLabel statusLicenceLabel = new JLabel("Licence expiré");

    /**
     * Flag read by isbRessourceIsOnLoad; it is written on the caller's thread, before the matching
     * visibility change is posted to the event thread.
     */
    private static boolean bImageIsOnLoad;
    /**
     * Last collector state passed to setStatusCollector. It starts false, matching the warning
     * icon the status label gets at startup, so a first call with false changes nothing.
     */
    private static boolean bIsConnect;
    /**
     * Single timer that drives the date and time refresh started by runTask.
     */
    private static final Timer timerTask2 = new Timer("MyTimer");
    private static final DateTimeFormatter tf = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static {
        m_progressBarProgress.setSize(new Dimension(100, 20));
        m_progressBarProgress.setStringPainted(true);
        m_progressBarProgress.setBorderPainted(false);
        m_progressBarProgress.setVisible(false);
        m_progressBarProgress.setOpaque(false);

        dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        timeLabel.setHorizontalAlignment(SwingConstants.CENTER);

        statusBar.setLeftComponent(leftLabel);

        statusLicenceLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        statusLicenceLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLicenceLabel.setIconTextGap(6);
        statusLicenceLabel.setIcon(GlobalVarApp.iCIRCLE_WARNING);
        // addRightComponent returns the panel that wraps the label; keeping it lets
        // setStatusLicencePanelVisible show or hide the whole cell.
        statusLicencePanel = statusBar.addRightComponent(statusLicenceLabel);
        statusLicencePanel.setVisible(false);

        statusBar.addRightComponentProgress(m_progressBarProgress);

        statusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setIconTextGap(6);
        statusLabel.setIcon(GlobalVarApp.iCIRCLE_WARNING);
        statusPanel = statusBar.addRightComponent(statusLabel);
        statusPanel.setVisible(false);

        statusBar.addRightComponent(dateLabel);
        statusBar.addRightComponent(timeLabel);

        statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalVarApp.COLOR_BORDER_MENU));

        // Started last so the first run writes into labels already placed in the bar; the zero
        // delay fills the date and time at once.
        runTask();
    }

    private JFStatusBar() {
        throw new IllegalAccessError("Utility class");
    }

    public static void setRessourceIsOnLoad(final boolean bImageIsOnLoadArg) {
        bImageIsOnLoad = bImageIsOnLoadArg;
        SwingUtilities.invokeLater(() -> m_progressBarProgress.setVisible(bImageIsOnLoadArg));
    }

    public static boolean isbRessourceIsOnLoad() {
        return bImageIsOnLoad;
    }

    /**
     * Updates the progress bar, or hides it once the value passes 99. For ("Loading", 42, true)
     * the text becomes "Loading 42%" in the success colour; for 100 the bar is hidden and its
     * value is left as it was.
     */
    public static void setRessourceProgressValue(final String sValue, final int iValue, final boolean isValid) {
        if (iValue > 99) {
            setRessourceIsOnLoad(false);
        } else {
            m_StringBuilder.setLength(0);
            m_StringBuilder.append(sValue);
            m_StringBuilder.append(' ');
            m_StringBuilder.append(iValue);
            m_StringBuilder.append('%');
            // Text and colour are fixed in final locals here, so the posted lambda reads stable
            // values rather than the shared buffer.
            final String sText = m_StringBuilder.toString();

            final Color colorFg;

            if (isValid) {
                colorFg = GlobalVarApp.COLOR_BG_SUCCES;
            } else {
                colorFg = GlobalVarApp.COLOR_BG_DANGER;
            }

            SwingUtilities.invokeLater(() -> {
                m_progressBarProgress.setValue(iValue);
                m_progressBarProgress.setString(sText);
                m_progressBarProgress.setForeground(colorFg);
            });
        }
    }

    public static void setTextStatusBar(final String text) {
        SwingUtilities.invokeLater(() -> leftLabel.setText(text));
    }

    public static void setTextStatusLicence(final String text) {
        SwingUtilities.invokeLater(() -> statusLicenceLabel.setText(text));
    }

    /**
     * true sets the danger icon and false restores the warning icon; the label text is set
     * separately through setTextStatusLicence.
     */
    public static void setStatusLicence(final boolean isExpire) {
        if (isExpire) {
            SwingUtilities.invokeLater(() -> statusLicenceLabel.setIcon(GlobalVarApp.iCIRCLE_DANGER));
        } else {
            SwingUtilities.invokeLater(() -> statusLicenceLabel.setIcon(GlobalVarApp.iCIRCLE_WARNING));
        }
    }

    public static void setStatusCollector(final boolean isConnect) {
        // Posts an icon change only when the state differs from the stored one, so repeated calls
        // with the same value do no Swing work.
        if (isConnect != bIsConnect) {
            if (isConnect) {
                SwingUtilities.invokeLater(() -> statusLabel.setIcon(GlobalVarApp.iCIRCLE_GREEN));
            } else {
                SwingUtilities.invokeLater(() -> statusLabel.setIcon(GlobalVarApp.iCIRCLE_WARNING));
            }
            bIsConnect = isConnect;
        }
    }

    /**
     * Changes the panel's visibility directly on the calling thread, unlike the label setters,
     * which post through invokeLater.
     */
    public static void setStatusCollectorPanelVisible(final boolean b) {
        statusPanel.setVisible(b);
    }

    public static void setStatusLicencePanelVisible(final boolean b) {
        statusLicencePanel.setVisible(b);
    }

    /**
     * The task reads the current date and time on the timer thread, formatted as dd-MM-yyyy and
     * HH:mm, then posts both texts to the event thread. With a 30-second period, the shown minute
     * can lag the real one by up to that long.
     */
    private static void runTask() {
        TimerTask task2 = new TimerTask() {
            @Override
            public void run() {
                final String date = LocalDate.now().format(df);
                final String time = LocalTime.now().format(tf);

                SwingUtilities.invokeLater(() -> {
                    dateLabel.setText(date);
                    timeLabel.setText(time);
                });
            }
        };
        /* Set the task execution period */
        timerTask2.scheduleAtFixedRate(task2, 0, 1000 * 30);
    }

    /**
     * Returns the single shared bar, which callers place in their window; every setter here acts
     * on this instance.
     */
    public static JStatusBar getStatusbar() {
        return statusBar;
    }

}
