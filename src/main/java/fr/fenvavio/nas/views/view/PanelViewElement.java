package fr.fenvavio.nas.views.view;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.ui.elements.UIArrow;
import fr.fenvavio.nas.ui.elements.UIDraw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Panel représenter les zones dessinées par l'utilisateur
 */
public class PanelViewElement extends View {

    private final List<ElementModel> m_arrayElement = new ArrayList<>();
    private final List<ElementLink> m_arrayElementLink = new ArrayList<>();
    private ElementModel m_arrayElementGhost;
    private boolean m_bStartDrawZoneIsValidate;
    private boolean isAssignementMode;

    // Pour géré les aligement
    private int m_iXSelection;
    private int m_iYSelection;
    private int m_iWitdhSelection;
    private int m_iHeightSelection;
    private boolean bAlignementVisible;

    /**
     * Constructeur de la classe
     * @param dZoom               le zoom actuel
     * @param dWitdhView          la largeur de base (hors zoom)
     * @param dHeightView         la hauteur de base (hors zoom)
     * @param isDesignMode        mode édition
     */
    PanelViewElement(double dZoom, double dWitdhView, double dHeightView,
                     boolean isDesignMode) {
        super(dZoom, dWitdhView, dHeightView, isDesignMode);
        // Attributs de la zone
        super.setOpaque(false);
        super.setFocusable(false);
        super.setEnabled(false);
    }

    /**
     * Supprimer tous les composants enfant.
     */
    void clear() {
        // The lists are cleared along with the child components, so painting stops drawing links
        // and zones that are no longer present.
        m_arrayElementLink.clear();
        m_arrayElement.clear();
        removeAll();
    }

    /**
     * Retourner l'élément graphique contenant le point.
     * @param point   point à vérifier
     */
    public ElementModel getElementContains(Point point) {
        // Returns the first match in insertion order. Elements with graphic id -1 are ignored, and
        // null is returned when nothing contains the point.
        for (ElementModel element : m_arrayElement) {
            if (element.getBounds().contains(point) && element.getM_iGraphicElementId() != -1) {
                return element;
            }
        }
        return null;
    }

    /**
     * Enregistrer une liaison graphique présente dans la vue.
     * @param elementLink    la liaison à sauvegarder
     */
    public void setElementLink(ElementLink elementLink) {

        // The list and the component are both updated only on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            m_arrayElementLink.add(elementLink);
            add(elementLink);
        } else {
            SwingUtilities.invokeLater(() -> {
                m_arrayElementLink.add(elementLink);
                add(elementLink);
            });
        }
    }

    /**
     * Enregistrer un élément graphique présent dans la vue.
     * @param elementModel  l'élement à sauvegarder
     */
    public void setElement(ElementModel elementModel) {
        // The list and the component are both updated only on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            m_arrayElement.add(elementModel);
            add(elementModel);
        } else {
            SwingUtilities.invokeLater(() -> {
                m_arrayElement.add(elementModel);
                add(elementModel);
            });
        }

        // This keeps newly added "draw" areas hidden while assignment mode is on, matching what
        // isAssignementMode(true) did to the existing ones.
        if (isAssignementMode) {
            if (!elementModel.isM_bDelete() && elementModel instanceof ElementArea) {
                ElementArea area = (ElementArea) elementModel;
                if (area.getM_sGraphicElementType() != null) {
                    if (area.getM_sGraphicElementType().equals("draw")) {
                        area.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Créer un élement graphique temporaire pour l'assignement.
     *
     * @param elementModel  l'élement temporaire à sauvegarder
     */
    public void setElementGhost(ElementModel elementModel) {
        m_arrayElementGhost = elementModel;
    }

    /**
     * Supprimer l'élément temporaire pour l'assignement.
     */
    public void removeGhost() {
        // Calling this with no ghost does nothing, so it can be called more than once.
        if (m_arrayElementGhost == null) { return; }
        m_arrayElementGhost.removeAll();
        m_arrayElementGhost = null;
        repaint();
    }

    /**
     * Afficher les liaisons.
     * @param g           context graphique
     */
    public void paintLinks(Graphics g) {

        for (ElementLink elementLink : m_arrayElementLink) {

            // Si la liaison n'a pas été supprimée
            if (!elementLink.isM_bDelete()) {
                // Both arrows of a link are drawn from their own start point toward the shared
                // point 3. The resulting shapes are stored back on the link on every paint.
                int iX3 = elementLink.getM_iX3();
                int iY3 = elementLink.getM_iY3();

                if (elementLink.isM_bMultiSelected()) {
                    // A multi-selected link is red. In assignment mode its second colour is green
                    // for the first arrow and blue for the second.
                    if (isAssignementMode ) {
                        // The arrow stroke size is set through a static setter, so it must be set
                        // again right before each arrow is drawn.
                        UIArrow.setStrokeSize(elementLink.getM_iStrokeSize1());
                        elementLink.setShape1(
                                UIArrow.simpleArrow((Graphics2D)g.create(),
                                        elementLink.getM_iX1(),
                                        elementLink.getM_iY1(),
                                        iX3,
                                        iY3,
                                        Color.RED, Color.GREEN,
                                        elementLink.getM_iPercentage1()));
                        UIArrow.setStrokeSize(elementLink.getM_iStrokeSize2());
                        elementLink.setShape2(
                                UIArrow.simpleArrow((Graphics2D)g.create(),
                                        elementLink.getM_iX2(),
                                        elementLink.getM_iY2(),
                                        iX3,
                                        iY3,
                                        Color.RED, Color.BLUE,
                                        elementLink.getM_iPercentage2()
                                ));
                    } else {
                        UIArrow.setStrokeSize(elementLink.getM_iStrokeSize1());
                        elementLink.setShape1(
                                UIArrow.simpleArrow((Graphics2D)g.create(),
                                        elementLink.getM_iX1(),
                                        elementLink.getM_iY1(),
                                        iX3,
                                        iY3,
                                        Color.RED, Color.RED,
                                        elementLink.getM_iPercentage1()
                                ));
                        UIArrow.setStrokeSize(elementLink.getM_iStrokeSize2());
                        elementLink.setShape2(
                                UIArrow.simpleArrow((Graphics2D)g.create(),
                                        elementLink.getM_iX2(),
                                        elementLink.getM_iY2(),
                                        iX3,
                                        iY3,
                                        Color.RED, Color.RED,
                                        elementLink.getM_iPercentage2()
                                ));
                    }
                } else {
                    UIArrow.setStrokeSize(elementLink.getM_iStrokeSize1());
                    elementLink.setShape1(
                            UIArrow.simpleArrow((Graphics2D)g.create(),
                                    elementLink.getM_iX1(),
                                    elementLink.getM_iY1(),
                                    iX3,
                                    iY3,
                                    Color.GREEN, Color.GREEN,
                                    elementLink.getM_iPercentage1()
                            ));

                    UIArrow.setStrokeSize(elementLink.getM_iStrokeSize2());
                    elementLink.setShape2(
                            UIArrow.simpleArrow((Graphics2D)g.create(),
                                    elementLink.getM_iX2(),
                                    elementLink.getM_iY2(),
                                    iX3,
                                    iY3,
                                    Color.BLUE, Color.BLUE,
                                    elementLink.getM_iPercentage2()
                            ));
                }
            }
        }
    }

    /**
     * Afficher l'élément fantôme.
     * @param g           context graphique
     */
    public void paintGhost(Graphics g) {
        UIDraw uiDraw = new UIDraw();
        // The ghost is drawn at position (-1, -1) from its external id. This needs a non-null
        // ghost, which paintComponent checks before calling.
        uiDraw.paint((Graphics2D)g.create(), -1, -1, m_arrayElementGhost.getM_sXmlExternalId(), getM_dZoom());
    }

    /**
     * Afficher les zones dessinées.
     * @param g           context graphique
     */
    public void paintDrawElement(Graphics g) {
        for (ElementModel element : m_arrayElement) {
            if (!element.isM_bDelete()) {
                if (element instanceof ElementArea) {
                    ElementArea area = (ElementArea) element;
                    if (area.getM_sGraphicElementType() != null) {
                        if (area.getM_sGraphicElementType().equals("draw")) {
                            area.loadUI(g.create());
                        }
                    }
                }
            }
        }
    }

    /**
     * Afficher la ligne d'alignement
     *
     * @param g2D           context graphique
     */
    public void paintAlignement(Graphics2D g2D) {

        // On calcul le centre de l'élément d'alignement
        int iXCenter = m_iXSelection + (m_iWitdhSelection / 2);
        // The centre uses integer division, so it rounds down. With X 10 and width 5 the centre is
        // 10 + 2 = 12. Matches are exact equalities in unzoomed coordinates, so being off by one
        // pixel is not an alignment.
        int iYCenter = m_iYSelection + (m_iHeightSelection / 2);

        /*** Initialisation des boolean d'alignements ****/
        boolean lineXGlobal = false;
        boolean lineYGlobal = false;
        boolean lineWidthGlobal = false;
        boolean lineHeightGlobal = false;
        boolean lineXCenterGlobal = false;
        boolean lineYCenterGlobal = false;
        boolean lineOneInclude = false;

        // pour chaque élément de la zone
        for (ElementModel element : m_arrayElement) {

            // Si l'élément n'a pas été supprimé et hors sélection de l'utilisateur
            if (!element.isM_bDelete() && !element.isM_bMultiSelected()) {

                // Deleted and multi-selected elements are skipped, and their mouse-align flag
                // keeps whatever value it had before.
                boolean lineInclude = false; // Pas d'alignement sur l'élément

                int iXOrigine = element.getM_iXOrigine();
                int iYOrigine = element.getM_iYOrigine();
                int iWitdh = element.getM_iWitdh();
                int iHeight = element.getM_iHeight();

                // Si alignement sur la zone X
                if (m_iXSelection == iXOrigine) {
                    lineInclude = true;
                    lineXGlobal = true;
                }
                
                // Si alignement sur la zone Y
                if (m_iYSelection == iYOrigine) {
                    lineInclude = true;
                    lineYGlobal = true;
                }

                // Si alignement sur la zone en largeur
                if ((m_iXSelection + m_iWitdhSelection) == (iXOrigine + iWitdh)) {
                    lineInclude = true;
                    lineWidthGlobal = true;
                }

                // Si alignement sur la zone en hauteur
                if ((m_iYSelection + m_iHeightSelection) == (iYOrigine + iHeight)) {
                    lineInclude = true;
                    lineHeightGlobal = true;
                }

                // Alignement sur le X centrale
                if (iXCenter == (iXOrigine + (iWitdh / 2))) {
                    lineInclude = true;
                    lineXCenterGlobal = true;
                }

                // Alignement sur le Y centrale
                if (iYCenter == (iYOrigine + (iHeight / 2))) {
                    lineInclude = true;
                    lineYCenterGlobal = true;
                }

                // Alignement effectué sur cette élément
                if (lineInclude) {
                    lineOneInclude = true;
                    // Painting also updates each element's mouse-align flag, so the flag reflects
                    // the last paint, not the last selection change.
                    element.setM_bMouseAlign(true);
                } else {
                    element.setM_bMouseAlign(false);
                }
            }
        }

        // S'il y a des alignement à faire
        if (lineOneInclude) {

            // Sauvegarde l'état graphique actuel
            Stroke oldStroke = g2D.getStroke();

            // XOR mode makes each dashed line invert the pixels beneath it, so it stays visible on
            // any background.
            g2D.setXORMode(Color.BLACK);
            g2D.setColor(GlobalVarApp.COLOR_LINE_ALIGNEMENT);
            g2D.setStroke(new BasicStroke(
                    1.0f,
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND,
                    0.0f,
                    GlobalVarApp.getDashAlignement(),
                    GlobalVarApp.getDashAlignement()[0]));

            // Récupèrer l'état du panel
            double dZoom = super.getM_dZoom();
            // Vertical guides span the panel's full maximum height and horizontal guides span its
            // full maximum width.
            int iMaxHeight = super.getM_iMaxHeight();
            int iMaxWidth = super.getM_iMaxWidth();

            if (lineXGlobal) {
                // Guides are drawn in zoomed coordinates, and the cast truncates. At zoom 1.5 an X
                // of 11 gives 16.
                int iValue = (int)(m_iXSelection * dZoom);
                g2D.drawLine(iValue, 0, iValue, iMaxHeight);
            }

            if (lineYGlobal) {
                int iValue = (int)(m_iYSelection * dZoom);
                g2D.drawLine(0, iValue, iMaxWidth, iValue);
            }

            if (lineWidthGlobal) {
                int iValue = (int)((m_iXSelection + m_iWitdhSelection) * dZoom);
                g2D.drawLine(iValue, 0, iValue, iMaxHeight);
            }

            if (lineHeightGlobal) {
                int iValue = (int)((m_iYSelection + m_iHeightSelection) * dZoom);
                g2D.drawLine(0, iValue, iMaxWidth, iValue);
            }

            if (lineXCenterGlobal) {
                int iValue = (int)(iXCenter * dZoom);
                g2D.drawLine(iValue, 0, iValue, iMaxHeight);
            }

            if (lineYCenterGlobal) {
                int iValue = (int)(iYCenter * dZoom);
                g2D.drawLine(0, iValue, iMaxWidth, iValue);
            }

            // Restaurer le trait d'origine
            g2D.setStroke(oldStroke);
        }
    }

    /**
     * Afficher les éléments graphiques.
     * @param g           context graphique
     */
    @Override
    public void paintComponent(Graphics g) {
        // The draw order sets the stacking: links first, then drawn zones, then the ghost, with
        // alignment guides on top.
        super.paintComponent(g);

        // Afficher les liaisons
        paintLinks(g);

        // Afficher les zones dessinées
        if (m_bStartDrawZoneIsValidate || isAssignementMode) paintDrawElement(g);

        // Afficher le fantôme
        if (m_arrayElementGhost != null) paintGhost(g);

        // S'il y a des alignement à afficher
        if (bAlignementVisible && isActivePanel() && m_iHeightSelection != 0 && (m_iWitdhSelection != 0)) {
            // Guides are painted only when the selection has a nonzero width and height, so an
            // empty selection draws nothing.
            Graphics2D g2DAlignement = (Graphics2D) g.create();
            try {
                paintAlignement(g2DAlignement);
            } finally {
                g2DAlignement.dispose();
            }
        }
    }

    /**
     * Active ou désactive le panel de la view.
     * @param isActivePanel   le panel en actif
     */
    @Override
    public void setActivePanel(boolean isActivePanel) {
        super.setActivePanel(isActivePanel);

        // This walks the actual child components, so elements whose add is still queued on the
        // event dispatch thread are not updated here.
        for (Component component : getComponents()) {
            if (component instanceof ElementModel) {
                ((ElementModel)component).setM_bIsActive(isActivePanel);
            } else if (component instanceof ElementLink) {
                ((ElementLink)component).setM_bIsActive(isActivePanel);
            }
        }
    }

    /**
     * Masquer les zones dessinées pour l'édition des zones
     */
    public void setM_bStartDrawZoneIsValidate(boolean bStartDrawZoneIsValidate) {
        m_bStartDrawZoneIsValidate = bStartDrawZoneIsValidate;

        // Visibility changes only for "draw" areas. The active flag changes for every area, but
        // only while this panel is active.
        boolean isActive = super.isActivePanel();

        for (ElementModel element : m_arrayElement) {
            if (!element.isM_bDelete()) {
                if (element instanceof ElementArea) {
                    ElementArea area = (ElementArea) element;
                    if (area.getM_sGraphicElementType() != null) {
                        if (area.getM_sGraphicElementType().equals("draw")) {
                            // When validated, the "draw" areas are hidden as components, and
                            // paintComponent paints them directly instead.
                            area.setVisible(!m_bStartDrawZoneIsValidate);
                        }
                    }
                    if (isActive) {
                        area.setM_bIsActive(!m_bStartDrawZoneIsValidate);
                    }
                }
            }
        }
    }

    /**
     * Active ou Désactive le mode de liaison de graphique d'assignement.
     */
    public void isAssignementMode(boolean assignementMode) {
        this.isAssignementMode = assignementMode;

        for (ElementModel element : m_arrayElement) {
            if (!element.isM_bDelete()) {
                if (element instanceof ElementArea) {
                    ElementArea area = (ElementArea) element;
                    if (area.getM_sGraphicElementType() != null) {
                        if (area.getM_sGraphicElementType().equals("draw")) {
                            // Only non-deleted "draw" areas change. In paintComponent they are
                            // painted directly while assignment mode is on.
                            area.setVisible(!assignementMode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Créer une zone de sélection pour l'aligement.
     */
    final void setM_AreaSelection(int iXSelection, int iYSelection, int iSelectZoneWidth, int iSelectZoneHeight) {

        // Returning early when the selection is unchanged avoids repainting while the mouse stays
        // on the same values.
        if ((m_iXSelection == iXSelection) && (m_iYSelection == iYSelection)
            && (m_iWitdhSelection == iSelectZoneWidth) && (m_iHeightSelection == iSelectZoneHeight)) {
            return;
        }

        m_iXSelection = iXSelection;
        m_iYSelection = iYSelection;
        m_iWitdhSelection = iSelectZoneWidth;
        m_iHeightSelection = iSelectZoneHeight;

        // Si le subpanel est actif
        if (bAlignementVisible && isActivePanel()) {
            // The new selection is always stored, but it triggers a repaint only when guides are
            // shown on an active panel.
            repaint();
        }
    }

    /**
     * Afficher les lignes d'alignement
     */
    final void setbAlignementVisible(boolean bAlignement) {
        bAlignementVisible = bAlignement;

        // Si le subpanel est actif
        if (isActivePanel()) {
            // This repaints even when guides are turned off, so guides that were already drawn are
            // removed.
            repaint();
        }
    }
}
