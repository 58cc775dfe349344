/*
 * Builds one widget chosen by a case-insensitive type string and hosts it in an always-on-top
 * dialog. The constructor picks the widget class, sizes it, usually sets its font and title, and
 * starts the types that have a start method; getJDialogue must then be called to wrap it in a
 * panel, show the dialog and register the close listener. On closing, the listener checks the same
 * type strings again to stop or release the widget, then disposes the dialog. An unknown type or a
 * failed construction leaves widget null, which shows a placeholder label and skips the stop step.
 */
package fr.fenvavio.nas.ui.elements;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.ui.OrchestratorJPanel;
import fr.fenvavio.ui.flat.Clock.CircleGaugeClock;
import fr.fenvavio.ui.flat.Clock.Clock;
import fr.fenvavio.ui.flat.Clock.ClockTimer;
import fr.fenvavio.ui.widget.CameraPanel2;
import fr.fenvavio.ui.widget.ImageViewer;
import fr.fenvavio.ui.widget.NdsPartnerWidget;
import fr.fenvavio.ui.widget.RssScrollingLabel;
import fr.fenvavio.ui.widget.RssSimpleJPanel;
import fr.fenvavio.ui.widget.TruViewConnex.NfSiteAppUsageTrendView;
import fr.fenvavio.ui.widget.Widget;
import fr.fenvavio.ui.widget.vlc.vlcPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdom2.JDOMException;

/**
 * <b>Class used as a dialog to host all widget of the app.</b>
 */
public class UiWidget extends JDialog {

    /** <b>Widget used in this app</b> */
    protected Widget widget;

    /** <b>Type of the widget (final)</b> */
    protected final String m_sType;

    /** <b>Constante de width</b> */
    private static final int CONSTANT_WIDTH = 150;

    /** <b>Constante of heigh</b> */
    private static final int CONSTANT_HEIGHT = 100;

    /**
     * <b>Constructor of UiWidget</b>
     * 
     * @param sType Type of Widget
     * @param sName Name of the widget
     * @param sAdress URL of the widget
     * @param sUsername username used to log
     * @param sPassword password used to log
     */
    public UiWidget(final String sType, final String sName, final String sAdress, final String sUsername, final String sPassword) {

        // Kept because getJDialogue and the close listener branch on it again, so the strings
        // tested there must match the ones tested here.
        this.m_sType = sType;

        // IpCamera Widget
        if ("ipcamera".equalsIgnoreCase(this.m_sType)) {

            // Address and credentials go straight to the camera panel, which is started at once,
            // before the dialog is shown.
            this.widget = new CameraPanel2(sAdress, sUsername, sPassword);
            this.widget.setBounds(0, 0, 400, 200);
            this.widget.setFont(GlobalVarApp.FONTCB12);
            this.widget.setTitleText(sName);
            ((CameraPanel2)this.widget).start();

        }
        // RSS/ATOM FEED READER
        else if ("rss".equalsIgnoreCase(this.m_sType)) {

            try {
                this.widget = new RssSimpleJPanel(new URL(sAdress.replaceAll("feed://", "http://")), sUsername, sPassword);
                this.widget.setBounds(0, 0, 400, 200);
                this.widget.setFont(GlobalVarApp.FONTCB12);
                this.widget.setTitleText(sName);
                ((RssSimpleJPanel)this.widget).start();
            } catch (final MalformedURLException e) {
                // Only logged; with widget still null, getJDialogue shows the "preview not
                // available" label instead.
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
        // RSS/ATOM FEED READER (SCROLLING TEXT)
        else if ("rss-scrolling".equalsIgnoreCase(this.m_sType)) {

            try {
                // Same scheme rewrite and null-on-failure rule as the plain RSS reader.
                this.widget = new RssScrollingLabel(new URL(sAdress.replaceAll("feed://", "http://")), sUsername, sPassword);
                this.widget.setBounds(0, 0, 400, 200);
                this.widget.setFont(GlobalVarApp.FONTCB12);
                this.widget.setTitleText(sName);
                ((RssScrollingLabel)this.widget).start();
            } catch (final MalformedURLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
        // VLC PLAYER
        else if ("vlc".equalsIgnoreCase(m_sType)) {
            // The VLC panel takes a fixed 150x100 size and is not started here; on close it is
            // released rather than stopped.
            this.widget = new vlcPanel(sAdress,"0:0:0:0",new Dimension(CONSTANT_WIDTH,CONSTANT_HEIGHT));
            this.widget.setVisible(true);
            this.widget.setBounds(0,0,400,200);
            this.widget.setFont(GlobalVarApp.FONTCB12);
            this.widget.setTitleText(sName);
        }
        // NDS PARTNER WIDGET
        else if ("partner".equalsIgnoreCase(m_sType)) {

            //sAdress is the IP
            this.widget = new NdsPartnerWidget(sAdress, 45123);
            // Unlike most other types, no font or title is set, and the name argument is ignored.
            this.widget.setVisible(true);
            this.widget.setBounds(0, 0, 400, 200);
            ((NdsPartnerWidget)this.widget).start();
        }
        // ORCHESTRATOR WIDGET
        else if ("orchestrator".equalsIgnoreCase(m_sType)) {

            // The address, name and credentials are all ignored, and the close listener has no
            // stop branch for this type.
            this.widget = new OrchestratorJPanel();
            this.widget.setBounds(0, 0, 400, 200);
        }
        // Image viewer based on URL
        else if ("imageviewer".equalsIgnoreCase(this.m_sType)) {

            try {
                // Not started here, yet the close listener calls stop on it.
                this.widget = new ImageViewer(new URL(sAdress), Color.white);
                this.widget.setBounds(0, 0, 400, 200);
                this.widget.setFont(GlobalVarApp.FONTCB12);
                this.widget.setTitleText(sName);
            } catch (final MalformedURLException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
        // j3tel widget
        else if ("j3tel".equalsIgnoreCase(this.m_sType)) {

            try {
                // Both JDOM and I/O failures are caught, so this constructor can already fail
                // while reading the address; widget then stays null.
                this.widget = new NfSiteAppUsageTrendView(new URL(sAdress));
                this.widget.setBounds(0, 0, 400, 200);
                this.widget.setFont(GlobalVarApp.FONTCB12);
                this.widget.setTitleText(sName);
            } catch (JDOMException | IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
        // Circle Gauge Clock Flat
        else if ("circleGaugeClock".equalsIgnoreCase(this.m_sType)) {

            // Clocks are 150x50, since CONSTANT_HEIGHT/2 = 100/2 = 50. ClockTimer.start is a
            // static call, not tied to this instance.
            this.widget = new CircleGaugeClock(sAdress);
            this.widget.setBounds(0, 0, CONSTANT_WIDTH, CONSTANT_HEIGHT/2);
            ((CircleGaugeClock)this.widget).setText(GlobalVarApp.FONTCB12, sName);
            ClockTimer.start();
        }
        // Clock Flat
        else if ("clock".equalsIgnoreCase(this.m_sType)) {

            // Same sizing and static timer start as the circle gauge clock.
            this.widget = new Clock(sAdress);
            this.widget.setBounds(0, 0, CONSTANT_WIDTH, CONSTANT_HEIGHT/2);
            ((Clock)this.widget).setText(GlobalVarApp.FONTCB12, sName);
            ClockTimer.start();
        }
    }

    /**
     * <b>Method getJDialogue : build and show the dialog hosting the widget</b>
     */
    public void getJDialogue() {

        // The black main panel fills the dialog content; the widget or the fallback label is
        // placed in its center.
        final JPanel jPanelMain = new JPanel();
        jPanelMain.setLayout(new BorderLayout());
        jPanelMain.setBackground(Color.BLACK);
        jPanelMain.setOpaque(true);

        if (this.widget != null) {
            jPanelMain.add(this.widget, BorderLayout.CENTER);
            // Clock types get a 500x100 panel, every other widget 500x500.
            if ((!"circleGaugeClock".equalsIgnoreCase(this.m_sType))&&(!"clock".equalsIgnoreCase(this.m_sType))) {
                jPanelMain.setPreferredSize(new Dimension(500, 500));
            } else {
                // Clocks only need a low panel
                jPanelMain.setPreferredSize(new Dimension(500, 100));
            }
        } else {
            // Text comes from the dictionary key PREVIEW_NOT_AVAILABLE, centered in white on black
            // to match the panel.
            final JLabel view = new JLabel(AppDictionnary.getStringIfExist("PREVIEW_NOT_AVAILABLE"));
            view.setBackground(Color.BLACK);
            view.setForeground(Color.WHITE);
            view.setHorizontalTextPosition(SwingConstants.CENTER);
            view.setHorizontalAlignment(SwingConstants.CENTER);
            view.setOpaque(true);
            jPanelMain.add(view, BorderLayout.CENTER);
            jPanelMain.setPreferredSize(new Dimension(500, 500));
        }

        this.setResizable(false);

        this.setIconImage(GlobalVarApp.iNDS);
        this.getContentPane().add(jPanelMain);
        this.setAlwaysOnTop(true);
        this.pack();
        // pack must come first so the size is known for centering; Frame.getFrames()[0] needs at
        // least one frame to exist, otherwise indexing the empty array throws.
        this.setLocationRelativeTo(Frame.getFrames()[0]);
        this.setVisible(true);
        // The listener is added after the dialog is shown; its windowClosing handles all cleanup,
        // since the other callbacks are empty.
        this.addWindowListener(new WidgetWindowListener());
    }

    /**
     * <b>Private class used to stop a widget when its window closes</b>
     */
    private class WidgetWindowListener implements WindowListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowOpened(final WindowEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowIconified(final WindowEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowDeiconified(final WindowEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowDeactivated(final WindowEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowClosing(final WindowEvent e) {

            // With no widget (unknown type or failed construction) there is nothing to stop,
            // so the dialog is disposed straight away.
            if (UiWidget.this.widget == null) {
                // Nothing to stop or clear, so the method returns here instead of reaching the
                // widget calls below, which would fail on null.
                UiWidget.this.dispose();
                return;
            }

            //ip camera
            if ("ipcamera".equalsIgnoreCase(UiWidget.this.m_sType)) {
                ((CameraPanel2)UiWidget.this.widget).stop();
            }
            //RSS WIDGET
            else if ("rss".equalsIgnoreCase(UiWidget.this.m_sType)) {
                ((RssSimpleJPanel)UiWidget.this.widget).stop();
            }
            //RSS SCROLLING WIDGET
            else if ("rss-scrolling".equalsIgnoreCase(UiWidget.this.m_sType)) {
                ((RssScrollingLabel)UiWidget.this.widget).stop();
            }
            //VLC PANEL
            else if ("vlc".equalsIgnoreCase(UiWidget.this.m_sType)) {
                ((vlcPanel)UiWidget.this.widget).release();
            }
            //PARTNER WIDGET
            else if ("partner".equalsIgnoreCase(UiWidget.this.m_sType)) {
                ((NdsPartnerWidget)UiWidget.this.widget).stop();
            }

            //IMAGE VIEWER
            else if ("imageviewer".equalsIgnoreCase(UiWidget.this.m_sType)) {
                ((ImageViewer)UiWidget.this.widget).stop();
            }
            //J3TEL WIDGET
            else if ("j3tel".equalsIgnoreCase(UiWidget.this.m_sType)) {
                ((NfSiteAppUsageTrendView)UiWidget.this.widget).stop();
            }
            else if ("circleGaugeClock".equalsIgnoreCase(UiWidget.this.m_sType)||"clock".equalsIgnoreCase(UiWidget.this.m_sType)) {
                // Both clock types share the static timer, so this stop is not tied to one clock
                // instance.
                ClockTimer.stop();
            }

            //Release the widget and the dialog
            UiWidget.this.widget.remove(UiWidget.this.widget);
            // Clears the widget's children before the dialog is disposed, so its components are
            // detached from the closed window.
            UiWidget.this.widget.removeAll();
            UiWidget.this.dispose();

        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowClosed(final WindowEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowActivated(final WindowEvent e) {
        }

    }
}
