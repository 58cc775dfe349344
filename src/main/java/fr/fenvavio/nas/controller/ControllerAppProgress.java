package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.controller.model.ControllerAppProcess;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Cette classe permet de lancer une animation dans une JComponent.
 */
final class ControllerAppProgress extends ControllerAppProcess implements ComponentListener {

    /**
     * Nombre de traits affichés.
     */
    private static final int TICKER_COUNT = 15;
    /**
     * Angle de rotation entre deux traits (2 PI / nombre de traits).
     */
    private static final double FIXED_INCREMENT = 0.41887902047863906;
    /**
     * color for animation.
     */
    private static final Color[] CHANNELS_COLORS = new Color[TICKER_COUNT];
    /**
     * Couleur d'affichage du ticker.
     */
    private static final Color TICKER_COLOR = Color.decode("#82AA30");
    /**
     * Décalage des traits vers le bord de la roue.
     */
    private static final AffineTransform AT_TO_BORDER = AffineTransform.getTranslateInstance(45, -6);
    /**
     * Optimisation du layout.
     */
    private static final FontRenderContext defaultFrc = new FontRenderContext(new AffineTransform(), true, true);
    /**
     * Transparency property.
     */
    private static final transient AlphaComposite ALPHA_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
    /**
     * Timer pour l'animation.
     */
    private final transient Timer timerAnimator = new Timer("MyTimerAppProgress");
    /**
     * Dimension du rectangle (y).
     */
    private transient double m_dMaxY;
    /**
     * Paramètres de l'affichage du titre.
     */
    private transient TextLayout layout;
    /**
     * Dimension de la fenêtre (x).
     */
    private int m_iWidth;
    /**
     * Dimension de la fenêtre (y).
     */
    private int m_iHeight;
    /**
     * Position d'affichage du texte (x).
     */
    private float xLayout;
    /**
     * Position d'affichage du texte (y).
     */
    private float yLayout;
    /**
     * Texte affiché par le composant.
     */
    private String m_sText = "";
    /**
     * Permet de savoir si la chaine est non vide.
     */
    private boolean m_bText;
    /**
     * Traits du ticker.
     */
    private transient Area[] m_areaTicker;
    /**
     * Rotation appliquée aux traits à chaque dessin.
     */
    private AffineTransform m_toCircle;
    /**
     * Indicateur de lancement de l'animation.
     */
    private boolean isRunning;
    /**
     * Classe d'animation.
     */
    private transient TimerTask taskAnimator;
    /**
     * Forme construisant le ticker.
     */
    private static Area area;

    /**
     * Constructeur.<br>
     * Création de l'icon.<br>
     */
    ControllerAppProgress() {
        init("");
    }

    /**
     * Constructeur avec titre.<br>
     * <b>description :</b>
     * <ul>
     * <li>Création de l'icon.</li>
     * </ul>
     *
     * @param stext affichage.
     */
    ControllerAppProgress(String stext) {
        init(stext);
    }

    /**
     * constructor.
     *
     * @param stext text for init.
     */
    private void init(String stext) {
        // The tick shape and colours are static, so they are rebuilt by every new instance and
        // shared by all instances.
        build();
        setTitle(stext);
        // The ticker geometry is only built once the component is resized or shown; until then
        // paintComponent draws nothing.
        addComponentListener(this);
    }

    /**
     * Construction du ticker.<br>
     * <b>description :</b>
     * <ul>
     * <li>Construction des primitives.</li>
     * <li>Construction des couleurs.</li>
     * </ul>
     */
    private static void build() {
        area = buildPrimitive();
        // construction des couleurs.
        for (int iCount = 0; iCount < TICKER_COUNT; iCount++) {
            // Integer division gives a gradient from dark to light: index 0 gives 96, 1 gives 160,
            // 2 gives 182, 14 gives 216.
            int channel = 224 - (128 / (iCount + 1));
            CHANNELS_COLORS[iCount] = new Color(channel, channel, channel);
        }
    }

    /**
     * Chargement des dimensions du composant.<br>
     * <b>description :</b>
     * <ul>
     * <li>Enregistrement des dimensions.</li>
     * <li>Construction des primitives.</li>
     * <li>Chargement du titre.</li>
     * </ul>
     *
     * @param iWidth  width
     * @param iHeight height
     */
    private void loadDimension(int iWidth, int iHeight) {
        m_iWidth = iWidth;
        m_iHeight = iHeight;
        buildTicker(m_iWidth / 2.0, m_iHeight / 2.0);
        // This must follow buildTicker because the text position depends on m_dMaxY.
        initlayout();
    }

    /**
     * Description du process.<br>
     * <b>description :</b>
     * <ul>
     * <li>Enregistrement du text.</li>
     * <li>Construction des caractéristiques du text.</li>
     * </ul>
     *
     * @param sText text title
     */
    @Override
    public void setTitle(String sText) {
        // The text must not be null. The same text skips the layout rebuild.
        if (sText.equals(m_sText)) {
            return;
        }
        m_sText = sText;
        initlayout();
    }

    /**
     * Construction des paramètres d'affichage du titre.<br>
     * <b>description :</b>
     * <ul>
     * <li>Construction du layout.</li>
     * </ul>
     */
    private void initlayout() {
        if (!m_sText.isEmpty()) {
            m_bText = true;
            // Echelle du texte
            layout = new TextLayout(m_sText, GlobalVarApp.FONTCB16, defaultFrc);
            // Horizontally centred: a 400 px wide component with 100 px of text gives x = 150.
            xLayout = (float) ((m_iWidth - layout.getBounds().getWidth()) / 2.0);
            // The text sits below the lowest point of the wheel, found in buildTicker, so
            // buildTicker must run first.
            yLayout = (float) (m_dMaxY + layout.getLeading() + 2 * layout.getAscent());
        } else {
            m_bText = false;
        }
    }

    /**
     * Lancement de la tache.<br>
     * <b>description :</b>
     * <ul>
     * <li>Nettoyage de la classe.</li>
     * <li>Lancement de la classe d'animation.</li>
     * <li>Affichage du composant.</li>
     * </ul>
     */
    @Override
    public void runTask() {
        // A second call while running does not schedule a second repaint task.
        if (isRunning) {
            return;
        }
        // Any earlier task is cancelled before a new one is scheduled.
        clear();
        animator();
        setVisible(true);
    }

    /**
     * Interruption du traitement.<br>
     * <b>description :</b>
     * <ul>
     * <li>Masquage du composant.</li>
     * <li>Nettoyage de la classe.</li>
     * </ul>
     */
    @Override
    public void interrupt() {
        // The component is hidden even when no animation was running.
        setVisible(false);
        if (isRunning) {
            clear();
        }
    }

    /**
     * The process is it begun ?
     *
     * @return true if it is run.
     */
    @Override
    public boolean isRunning() {
        // Running means both started and visible.
        return isRunning && isVisible();
    }

    /**
     * permet de supprimer l'ancien timer si la dimension change.<br>
     */
    private void clear() {
        if (taskAnimator != null) {
            // Arrêt du timer actuel.
            taskAnimator.cancel();
            // Purge drops cancelled tasks from the queue; the Timer itself stays usable for the
            // next schedule.
            timerAnimator.purge();
        }
        isRunning = false;
    }

    /*
     * paint override.
     * @param graphics graphics parameters for draw the component
     * (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public void paintComponent(Graphics graphics) {
        // Without a Graphics2D nothing is drawn.
        if (!(graphics instanceof Graphics2D)) {
            return;
        }
        Graphics2D g2D = (Graphics2D) graphics.create();
        // Dessin du progress
        if (m_areaTicker != null) {
            g2D.setRenderingHints(GlobalVarApp.getmRenderinghints());
            // Dessin de l'animation
            g2D.setComposite(ALPHA_COMPOSITE);
            for (int iCount = 0; iCount < TICKER_COUNT; iCount++) {
                // Each paint rotates every tick in place by one increment, so the wheel advances
                // once per repaint, not once per timer period. Extra repaints, such as those from
                // moves, make it spin faster.
                m_areaTicker[iCount].transform(m_toCircle);
                g2D.setColor(CHANNELS_COLORS[iCount]);
                g2D.fill(m_areaTicker[iCount]);
            }
            // Affichage du texte
            if (m_bText) {
                g2D.setColor(TICKER_COLOR);
                layout.draw(g2D, xLayout, yLayout);
            }
        }
        g2D.dispose();
    }

    /**
     * Contruction de la primitive.<br>
     * <b>description :</b>
     * <ul>
     * <li>Construction des primitives.</li>
     * <li>fusion des primitives.</li>
     * </ul>
     *
     * @return Le ticker.
     */
    private static Area buildPrimitive() {
        // Initialisation de l'areaTicker.
        Area tick = new Area(new Rectangle2D.Double(6, 0, 30, 12));
        // The tick is a 30 × 12 rectangle with a 12 px circle at each end, making a rounded bar 42
        // px wide and 12 px high.
        Ellipse2D.Double circle = new Ellipse2D.Double();
        // Ajout du trait courbe, arrondi gauche.
        circle.setFrame(0, 0, 12, 12);
        tick.add(new Area(circle));
        // Ajout du trait courbe, arrondi droite.
        circle.setFrame(30, 0, 12, 12);
        tick.add(new Area(circle));
        return tick;
    }

    /**
     * Construction du ticker.<br>
     * <b>description :</b>
     * <ul>
     * <li>Construction du ticker.</li>
     * <li>Construction de la variable déplacement des traits.</li>
     * <li>Recherche de m_dMaxY.</li>
     * </ul>
     *
     * @param dXCenter dimension middle x
     * @param dYCenter dimension middle y
     */
    private void buildTicker(Double dXCenter, Double dYCenter) {
        // Initialisation de l'areaTicker.
        Area[] areaTickerBuffer = new Area[TICKER_COUNT];
        // This is reset so a smaller size does not keep the previous maximum.
        m_dMaxY = 0;
        AffineTransform toWheel = new AffineTransform();
        // The translation by (45, -6) puts each 42 × 12 tick at 45 to 87 px right of the centre,
        // vertically centred on the radius.
        toWheel.concatenate(AffineTransform.getTranslateInstance(dXCenter, dYCenter));
        toWheel.concatenate(AT_TO_BORDER);
        // Ajout des traits centrés sur le centre de la wheel.
        for (int iCount = 0; iCount < TICKER_COUNT; iCount++) {
            // Clonage des primitives.
            Area primitive = (Area) area.clone();
            // Préparation d'une transformation suivant angle.
            AffineTransform toCircle = AffineTransform.getRotateInstance(-iCount * FIXED_INCREMENT, dXCenter, dYCenter);
            // Déplacement au centre de la wheel.
            primitive.transform(toWheel);
            // Déplacement au centre de l'écran.
            primitive.transform(toCircle);
            // Tick i is turned by -i × FIXED_INCREMENT around the centre; 15 steps cover a full
            // turn.
            areaTickerBuffer[iCount] = primitive;
            // Recherche d'une taille maximum pour l'écriture du Titre.
            double bound = primitive.getBounds2D().getMaxY();
            if (bound > m_dMaxY) {
                m_dMaxY = bound;
            }
        }
        m_areaTicker = areaTickerBuffer.clone();
        // Préparation rotation suivant axe centre.
        m_toCircle = AffineTransform.getRotateInstance(FIXED_INCREMENT, dXCenter, dYCenter);
    }

    /**
     * Lancement de l'animation.<br>
     * <b>description :</b>
     * <ul>
     * <li>Initialisation du timer d'animation.</li>
     * <li>Lancement de l'animation.</li>
     * </ul>
     */
    private void animator() {
        isRunning = true;
        taskAnimator = new TimerTask() {
            @Override
            public void run() {
                repaint();
            }
        };
        // The first repaint is immediate, then one every 60 ms; at one step per paint a full turn
        // takes about 15 × 60 = 900 ms.
        timerAnimator.scheduleAtFixedRate(taskAnimator, 0L, 60L);
    }

    /**
     * composant resized override.
     * @param e the event to be processed
     * (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentResized(ComponentEvent e) {
        change();
    }

    /**
     * composant moved override.
     * @param e the event to be processed

     */
    @Override
    public void componentMoved(ComponentEvent e) {
        repaint();
    }

    /**
     * composant shown override.
     * @param e the event to be processed
     * (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentShown(ComponentEvent e) {
        change();
    }
    /**
     * composant hidden override.
     * @param e the event to be processed
     * (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    @Override
    public void componentHidden(ComponentEvent e) {
        // use by interface
    }

    /**
     * Reconstruction du ticker si la dimension du composant change.
     */
    private void change() {
        Dimension dimension = getSize();
        int iWidth = dimension.width;
        int iHeight = dimension.height;
        // A rebuild needs a new width or a height change of 10 px or more. For example, going from
        // 300 to 309 high is ignored, while 310 triggers a rebuild.
        if (m_iWidth == iWidth && Math.abs(m_iHeight - iHeight) < 10) {
            return;
        }
        loadDimension(iWidth, iHeight);
        // When stopped, only the geometry is rebuilt; a running animation gets a fresh repaint
        // task.
        if (!isRunning) {
            return;
        }
        clear();
        animator();
    }

    /*
    Stop the task.
     */
    public void cancel() {
        // Cancelling the Timer ends its thread for good; a later runTask or resize while running
        // would then fail to schedule.
        timerAnimator.cancel();
    }
}
