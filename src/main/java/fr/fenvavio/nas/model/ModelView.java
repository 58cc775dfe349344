/*
 * Holds the state of one displayed view (its id, name, unzoomed size, zoom and active layer) and
 * turns the rows fetched through the RestSql classes into ElementArea and ElementLink objects
 * ready to draw. Loading goes through loadElements: it reads area geometry, then the component
 * mapping, copies mapping fields onto each area, builds the grid of child cells for "rect" areas
 * through initZoneRect, and registers each result as an ElementListener. Two listener lists fan
 * out events: element listeners only get zoom changes, while view listeners get zoom, loading,
 * selection and repaint calls. The virtual-host map stays null until loadVirtualHostList fills it,
 * and loadElements and initZoneRect iterate that map whenever they meet a virtual-host entry.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlComponent;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.sql.RestSqlVirtualHost;
import fr.fenvavio.nas.com.sql.RestSqlWidget;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceMonitoring;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.design.GeneratorRectMatrix;
import fr.fenvavio.nas.model.listener.ElementListener;
import fr.fenvavio.nas.model.listener.ViewListener;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.VirtualHostModel;
import fr.pelsator.model.nas.WidgetModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the maximum width and height equal to the view size times the zoom by recomputing them in
 * each size or zoom setter.
 */
public class ModelView {

    /**
     * Elements registered while loading; emptied at the start of each loadElements so a reload
     * replaces the previous set instead of adding to it.
     */
    private final List<ElementListener> m_ElementListener;
    /**
     * Components that render this model; every load, selection and repaint request is forwarded to
     * each of them in list order.
     */
    private final List<ViewListener> m_ViewListener;
    /**
     * Replaced by the object RestSqlView.getView returns each time a view id is selected.
     */
    private ViewModel view;
    private String m_sViewSelected;
    private String m_sNameView;
    /**
     * Unzoomed view width as read from the view; the zoomed value is kept separately in
     * m_iMaxWidth.
     */
    private int m_iWitdhView;
    private int m_iHeightView;
    /**
     * Derived fields: view size times zoom, truncated to int, recomputed by the size and zoom
     * setters.
     */
    private int m_iMaxWidth;
    private int m_iMaxHeight;
    /**
     * Starts at 2 in the constructor, so a view loaded before any zoom change gets maximum sizes
     * twice its own size.
     */
    private double m_dZoom;
    /**
     * Only stored and returned here.
     */
    private int m_iLayeredActive;

    /**
     * Keyed by an id that is compared with an element's external id; null until
     * loadVirtualHostList runs.
     */
    private Map<String, VirtualHostModel> m_arrayVirtualHost;    
    /**
     * Null until loadWidgetList runs, so getM_arrayWidget needs that call first, since copying a
     * null list throws.
     */
    private List<WidgetModel> m_arrayWidget;
    /**
     * Public and replaced on each loadElements with the lists RestSqlArea returns, then filled in
     * place with mapping data.
     */
    public List<ElementArea> m_arrayElementArea;
    public List<ElementLink> m_arrayElementLink;

    /**
     * The single area currently flagged as hovered; setM_ElementMouseOver keeps at most one area
     * flagged at a time.
     */
    private ElementArea m_ElementMouseOver;

    /**
     * true si la view est modifiée par son éditeur.
     */
    private boolean m_bChange;

    public final boolean isM_bChange() {
        return m_bChange;
    }

    public final void setM_bChange(final boolean bChange) {
        this.m_bChange = bChange;
    }

    /**
     * Constructeur de la vue sélectionnée.
     *
     */
    public ModelView() {
        // Both listener lists are created once and never replaced, which lets them be final.
        this.m_ElementListener = new ArrayList<>();
        this.m_ViewListener = new ArrayList<>();
        m_sNameView = "";
        // Set before any size so the first setM_sViewSelected computes maximums with zoom 2, e.g.
        // width 800 gives a maximum width of 1600.
        this.m_dZoom = 2;
        // An empty placeholder is needed because setM_sViewSelected writes the id into the current
        // view before fetching.
        view = new ViewModel();
    }

    /**
     * Constructeur de la vue sélectionnée, chargée depuis son identifiant.
     */
    public ModelView(final String sViewSelected) {
        // Chaining to this() first makes the lists, zoom and placeholder view exist before the
        // fetch in setM_sViewSelected.
        this();
        this.setM_sViewSelected(sViewSelected);
    }

    /**
     * Package-private; loadElements and initZoneRect call it, and it appends without checking for
     * duplicates.
     */
    final void addElementListener(final ElementListener listener) {
        m_ElementListener.add(listener);
    }

    /**
     * Drops every element listener at once; this is the only synchronized member of the class.
     */
    public final synchronized void removeElementListener() {
        m_ElementListener.clear();
    }

    /**
     * Nettoyage avant de charger la view.
     */
    public final void clear() {
        // Only forwards the request to the view listeners; no field of this model is reset.
        m_ViewListener.forEach(ViewListener::clear);
    }

    public final void addViewListener(final ViewListener listener) {
        m_ViewListener.add(listener);
    }

    public final void removeViewListener(final ViewListener listener) {
        m_ViewListener.remove(listener);
    }

    public final String getM_sViewSelected() {
        return m_sViewSelected;
    }

    public void setM_sViewSelected(final String sViewSelected) {
        // Order matters: the id is written into the current view object, which is then passed to
        // RestSqlView.getView, and the returned object replaces it before its size and name are
        // read.
        this.m_sViewSelected = sViewSelected;
        this.view.setViewId(sViewSelected);
        this.view = RestSqlView.getView(view);
        // Each size setter also recomputes the matching maximum with the current zoom.
        this.setM_iWitdhView(view.getViewWidth());
        this.setM_iHeightView(view.getViewHeight());
        m_sNameView = view.getViewName();
    }

    public final ViewModel getViewSelected() {
        return view;
    }

    public final String getM_sNameView() {
        return m_sNameView;
    }

    public final int getM_iWitdhView() {
        return m_iWitdhView;
    }

    /**
     * Private so that the width and the derived maximum width can only change together.
     */
    private final void setM_iWitdhView(final int iWitdh) {
        this.m_iWitdhView = iWitdh;
        setM_iMaxWidth();
    }

    public final int getM_iHeightView() {
        return m_iHeightView;
    }

    private final void setM_iHeightView(final int iHeight) {
        this.m_iHeightView = iHeight;
        setM_iMaxHeight();
    }

    private void setM_iMaxWidth() {
        // The cast truncates, e.g. width 333 at zoom 1.5 gives 499.5, stored as 499.
        this.m_iMaxWidth = (int) (getM_iWitdhView() * getM_dZoom());
    }

    private void setM_iMaxHeight() {
        this.m_iMaxHeight = (int) (getM_iHeightView() * getM_dZoom());
    }

    public final int getM_iMaxWidth() {
        return m_iMaxWidth;
    }

    public final int getM_iMaxHeight() {
        return m_iMaxHeight;
    }

    public final double getM_dZoom() {
        return m_dZoom;
    }

    /**
     * Null entries are skipped; listeners are notified before the maximum sizes are recomputed, so
     * a listener reading getM_iMaxWidth during zoomChangeEvent still sees the value for the old
     * zoom.
     */
    public final void setM_dZoom(final double dZoom) {
        this.m_dZoom = dZoom;
        m_ElementListener.stream().filter(Objects::nonNull).forEach(listener -> listener.zoomChangeEvent(dZoom));
        m_ViewListener.stream().filter(Objects::nonNull).forEach(listener -> listener.zoomChangeEvent(dZoom));
        setM_iMaxWidth();
        setM_iMaxHeight();
    }

    /**
     * Each method from here to startDrawIsValidate forwards one call, with its argument, to every
     * view listener in registration order.
     */
    final void loadComponentLink(final ElementLink eLink) {
        m_ViewListener.forEach(listener -> listener.loadComponentLink(eLink));
    }

    final void loadComponent(final ElementArea eArea) {
        m_ViewListener.forEach(listener -> listener.loadComponent(eArea));
    }

    final void loadComponentGhost(final ElementArea eArea) {
        m_ViewListener.forEach(listener -> listener.loadComponentGhost(eArea));
    }

    final void removeComponentGhost(final ElementArea eArea) {
        m_ViewListener.forEach(listener -> listener.removeComponentGhost(eArea));
    }

    final void repaintView() {
        m_ViewListener.forEach(ViewListener::repaintView);
    }

    final void loadElementsMiniView(final List<ElementArea> arrayElementArea, final List<ElementLink> arrayElementLink) {
        m_ViewListener.forEach(listener -> listener.loadElementsMiniView(arrayElementArea, arrayElementLink));
    }

    final void setSelection(final ElementArea eArea) {
        m_ViewListener.forEach(listener -> listener.setSelection(eArea));
    }

    /**
     * Forwards the flag under the listener's isDrawZoneIsValidate name.
     */
    final void startDrawIsValidate(final boolean bStartDrawZoneIsValidate) {
        m_ViewListener.forEach(listener -> listener.isDrawZoneIsValidate(bStartDrawZoneIsValidate));
    }

    /**
     * true repaints the active view and false only the mini view; neither branch calls the
     * no-argument repaintView.
     */
    final void repaintView(boolean repaintAll) {
        if (repaintAll) {
            m_ViewListener.forEach(ViewListener::repaintActiveView);
        } else {
            m_ViewListener.forEach(ViewListener::repaintMiniView);
        }
    }

    final int getiLayeredActive() {
        return m_iLayeredActive;
    }

    public final void setiLayeredActive(final int iLayeredActive) {
        this.m_iLayeredActive = iLayeredActive;
    }

    /**
     * bIsAffected decides the mode: when false, "rect" areas are loaded as previews, and link
     * tooltips are only set when it is true.
     */
    final void loadElements(final boolean bIsAffected) {

        // Without this, elements from the previously loaded view would still receive zoom events.
        removeElementListener();

        // The request stores its results in RestSqlArea, which the two getters below read; they
        // are cleared again at the end of this method.
        RestSqlArea.getViewElements(getM_sViewSelected());//req1
        m_arrayElementArea = RestSqlArea.getArrayElementarea();
        m_arrayElementLink = RestSqlArea.getArrayElementlink();

        // Second request for the same view id; its maps are keyed by graphic area id, the same key
        // the areas and links carry.
        RestSqlComponent.getMapComponents(getM_sViewSelected());//req2
        final Map<Integer, ElementArea> mapArea = RestSqlComponent.getMapElementArea();
        final Map<Integer, ElementLink> mapLink = RestSqlComponent.getMapElementLink();
        // Area id to a map of cell index to saved cell data, used only for "rect" grids.
        final Map<Integer, Map<Integer, ElementModel>> mapElement = RestSqlComponent.getMapElementModel();

        //Methode de chargement des donnée dans le modèle.
        m_arrayElementArea.forEach(eArea -> {

            // "rect" areas become a grid of child cells; every other type is filled from the
            // component mapping instead.
            if (eArea.getM_sGraphicAreaType().equals("rect")) {
                eArea.setM_bPreView(!bIsAffected);
                // With no saved cells, initZoneRect receives null and every cell is built as an
                // empty placeholder.
                if (mapElement.containsKey(eArea.getM_iGraphicAreaId())) {
                    initZoneRect(eArea, mapElement.get(eArea.getM_iGraphicAreaId()));
                } else {
                    initZoneRect(eArea, null);
                }
            } else {
                // Areas with no entry in the mapping keep only their geometry fields and still
                // reach the image, XML and registration steps below.
                if (mapArea.containsKey(eArea.getM_iGraphicAreaId())) {
                    final ElementArea element = mapArea.get(eArea.getM_iGraphicAreaId());
                    //Charger les données bdd (mapping).
                    eArea.setM_iGraphicElementId(element.getM_iGraphicElementId());

                    eArea.setM_sExternal_Id(element.getM_sExternal_Id());//Id métier

                    //Id de l'objet technique du component
                    eArea.setM_sXmlExternalId(element.getM_sXmlExternalId());//XML exempt_id

                    //icone à afficher
                    eArea.setM_sIcon(element.getM_sIcon());

                    //Type de composant.                     
                    eArea.setM_sGraphicElementType(element.getM_sGraphicElementType());

                    //附加图形元素的属性配置信息
                    eArea.setM_iGraphDuration(element.getM_iGraphDuration());
                    eArea.setM_sGraphType(element.getM_sGraphType());
                    //uid du composant.
                    eArea.setM_sDataUid(element.getM_sDataUid());

                    eArea.setM_sFontPolice(element.getM_sFontPolice());
                    eArea.setM_iFontSize(element.getM_iFontSize());
                    eArea.setM_sFontStyle(element.getM_sFontStyle());

                    eArea.setM_sText(element.getM_sText());
                    eArea.setM_iTextScrollable(element.getM_iTextScrollable());

                    eArea.setM_sHAlignement(element.getM_sHAlignement());
                    eArea.setM_sHTextPosition(element.getM_sHTextPosition());
                    eArea.setM_sVAlignement(element.getM_sVAlignement());
                    eArea.setM_sVTextPosition(element.getM_sVTextPosition());

                    eArea.setM_sForegroundColor(element.getM_sForegroundColor());
                    eArea.setM_sBackgroundColor(element.getM_sBackgroundColor());
                    eArea.setIsOpaque(element.isM_bIsOpaque());

                    // "nla" areas get their displayed label from a virtual host or from the
                    // monitoring lookup instead of the stored text.
                    if (eArea.getM_sGraphicAreaType().equals("nla")) {
                        if ("nlaVirtualHost".equals(eArea.getM_sGraphicElementType())) {

                            String sObjectId = eArea.getM_sExternal_Id();
                            // Scans the map for the key equal to the external id and stops at the
                            // first match; with no match the text is left as copied.
                            for (Map.Entry<String, VirtualHostModel> entry : getM_arrayVirtualHost().entrySet()) {
                                if (entry.getKey().equals(sObjectId)) {
                                    eArea.setText(entry.getValue().getVirtualHostName());
                                    break;
                                }
                            }

                        } else {
                            // Looked up by data uid; when no monitoring item matches, the area
                            // keeps the text copied from the mapping.
                            String sObjectId = eArea.getM_sDataUid();
                            final MonitoringElement nagiosElement = ServiceMonitoring.matchItems(sObjectId);
                            if (nagiosElement != null) {
                                eArea.setM_sText(nagiosElement.getM_sObjectName());
                                eArea.setText(nagiosElement.getM_sObjectName());
                            }
                        }
                    }
                }

                // "stack" areas skip image selection and prepareElement.
                if (eArea.getM_sGraphicAreaType().equals("stack") == false) {

                     String sImgURL = null;
                    
                    // The icon name is turned into a path only when it is non-empty; an empty
                    // resulting path also falls through to the default image.
                    if (eArea.getM_sIcon() != null && !eArea.getM_sIcon().isEmpty()) {
                        sImgURL = AppImages.getImagePath(eArea.getM_sIcon());                 
                    }
                    
                    if (sImgURL != null && sImgURL.isEmpty() == false) {
                        eArea.setImage(sImgURL);
                    } else {
                        // Image par défaut selon le type de zone.
                        switch (eArea.getM_iZoneConfType()) {
                            case 1:
                            case 2:
                            case 6:
                                if (eArea.getM_sText().isEmpty()) {
                                    eArea.setBufferedImage(GlobalVarApp.iINFO);
                                }
                                break;
                            case 4:
                                eArea.setBufferedImage(GlobalVarApp.iGRAPH);
                                break;
                            case 5:
                                eArea.setBufferedImage(GlobalVarApp.iDETAIL);
                                break;
                            case 7:
                                eArea.setBufferedImage(GlobalVarApp.iDETAIL_PAGES);
                                break;
                            case 10:
                                eArea.setBufferedImage(GlobalVarApp.iWIDGET);
                                break;
                            case 19:
                                eArea.setBufferedImage(GlobalVarApp.iWORKFLOW);
                                break;
                            case 20:
                                eArea.setBufferedImage(GlobalVarApp.iLOG);
                                break;
                            case 29:
                                eArea.setBufferedImage(GlobalVarApp.iFILTER_RECT);
                                eArea.setIsOpaque(true);
                                eArea.setOpaque(false);
                                break;
                            case 30:
                                eArea.setBufferedImage(GlobalVarApp.iOS_MAP);
                                eArea.setIsOpaque(true);
                                eArea.setOpaque(false);
                                break;
                            default:
                                break;
                        }
                    }
                    // Runs after the image has been chosen.
                    eArea.prepareElement();
                }

                // Type 28 always shows this fixed label, whatever text was loaded.
                if (eArea.getM_iZoneConfType() == 28) {
                    eArea.setText("CONDUCTOR ALERTS");
                }
                // Runs for every non-rect area, whether or not it had a mapping entry, and the
                // area is then registered.
                eArea.putXML(eArea.getM_sXmlExternalId());
                addElementListener(eArea);
            }
        });

        m_arrayElementLink.forEach(eLink -> {
            // Links without a mapping entry keep their geometry and are still registered below.
            if (mapLink.containsKey(eLink.getM_iGraphicAreaId())) {
                final ElementLink eLinkSource = mapLink.get(eLink.getM_iGraphicAreaId());

                eLink.setM_iGraphicElementId(eLinkSource.getM_iGraphicElementId());

                eLink.setM_sExternal_Id(eLinkSource.getM_sExternal_Id());

                eLink.setM_sText(eLinkSource.getM_sText());
                eLink.setM_sXmlExternalId(eLinkSource.getM_sXmlExternalId());

                final String sObjectId = eLinkSource.getM_sObjectInterface1();

                final MonitoringElement nagiosElement = ServiceMonitoring.matchItems(sObjectId);
                // The interface id is kept only if the monitoring lookup recognizes it; otherwise
                // it is blanked to "".
                if (nagiosElement == null) {
                    eLink.setM_sObjectInterface1("");
                } else {
                    eLink.setM_sObjectInterface1(sObjectId);
                }

                eLink.setM_iPercentage1(eLinkSource.getM_iPercentage1());
                eLink.setM_iPercentage2(eLinkSource.getM_iPercentage2());

                eLink.setM_iStrokeSize1(eLinkSource.getM_iStrokeSize1());
                eLink.setM_iStrokeSize2(eLinkSource.getM_iStrokeSize2());

                // Tooltips use the source's interface id, even when the id stored on the link was
                // blanked above.
                if (bIsAffected) {
                    String nagiosElementName = ServiceMonitoring.getItemsText(eLinkSource.getM_sObjectInterface1());
                    if (nagiosElementName != null) {
                        eLink.setToolTipText(nagiosElementName);
                    }
                }
            }
            addElementListener(eLink);
        });

        // Clears the static buffers so the next loadElements starts from fresh request results.
        RestSqlComponent.clearMap();
        RestSqlArea.clearElements();
    }

    /**
     * Builds nbW x nbH child cells inside the area. With 3 columns, a cell width of 50 and a
     * spacing of 10, cells start at iStartX + 0, 60 and 120; with a single column the cell takes
     * the whole area width and no spacing.
     */
    private void initZoneRect(final ElementArea eArea, final Map<Integer, ElementModel> map) {

        int iWidthElement = eArea.getM_iWitdh();
        int iHeightElement = eArea.getM_iHeight();

        final int iNbElementByWidth = eArea.getM_iZoneNbRectWidth();
        final int iNbElementByHeight = eArea.getM_iZoneNbRectHeight();

        int iHeightSpace = 0;
        int iWidthSpace = 0;

        // GeneratorRectMatrix keeps the spacing in static state, so it is set before the margin is
        // computed.
        GeneratorRectMatrix.setM_iHeightSpace(eArea.getM_iZoneRectHeightSpace());
        GeneratorRectMatrix.setM_iWidthSpace(eArea.getM_iZoneRectWidthSpace());

        final int iWidthMarge = GeneratorRectMatrix.calculateWitdhMargebyZone(iWidthElement, iNbElementByWidth, eArea.getM_iZoneRectWidth());

        // With a single row, the cell height stays the area height and iStartY adds no top
        // spacing.
        if (1 != iNbElementByHeight) {
            iHeightSpace = eArea.getM_iZoneRectHeightSpace();
            iHeightElement = eArea.getM_iZoneRectHeight();
        }
        if (1 != iNbElementByWidth) {
            iWidthSpace = eArea.getM_iZoneRectWidthSpace();
            iWidthElement = eArea.getM_iZoneRectWidth();
        }

        final int iStartX = eArea.getM_iXOrigine() + iWidthMarge;
        final int iStartY = eArea.getM_iYOrigine() + iHeightSpace;
        int iCountElement = 0;
        boolean bIsfind = false;

        // Sized for every cell; a negative product of the counts makes the ArrayList constructor
        // throw IllegalArgumentException.
        final ArrayList<ElementModel> arrayElementModel = new ArrayList<>(iNbElementByHeight * iNbElementByWidth);

        for (int iCountButtonByHeight = 0; iCountButtonByHeight < iNbElementByHeight; iCountButtonByHeight++) {
            final int iY = iStartY + iCountButtonByHeight * iHeightElement + iCountButtonByHeight * iHeightSpace;

            for (int iCountButtonByWidth = 0; iCountButtonByWidth < iNbElementByWidth; iCountButtonByWidth++) {
                final int iX = iStartX + iCountButtonByWidth * iWidthElement + iCountButtonByWidth * iWidthSpace;

                final ElementModel element = new ElementModel();

                element.setM_iXOrigine(iX);
                element.setM_iYOrigine(iY);
                element.setM_iWitdh(iWidthElement);
                element.setM_iHeight(iHeightElement);
                // Row-major index: with 3 columns, row 1 and column 2 give 1*3+2 = 5, the key used
                // to look up saved cell data.
                element.setM_iLabelNum(iCountElement);

                boolean bElementExist = false;
                // Reset for each cell so one cell's lookup result cannot carry over to the next.
                bIsfind = false;

                //Matrix data.
                if (map != null && map.containsKey(iCountElement)) {

                    final ElementModel eRect = map.get(iCountElement);

                    bElementExist = true;

                    {
                        String sText = "";
                        // Cells that are not virtual hosts resolve their name by data uid through
                        // monitoring; virtual-host cells match the external id against the host
                        // map.
                        if (!"rectVirtualHost".equals(eRect.getM_sGraphicElementType())) {
                            String sObjectId = eRect.getM_sDataUid();
                            final MonitoringElement nagiosElement = ServiceMonitoring.matchItems(sObjectId);
                            if (nagiosElement != null) {
                                bIsfind = true;
                                sText = nagiosElement.getM_sObjectName();
                                element.setM_sText(sText);
                                element.setText(sText);
                            }
                        } else {
                            String sObjectId = eRect.getM_sExternal_Id();
                            if (sObjectId != null) {
                                for (Map.Entry<String, VirtualHostModel> entry : getM_arrayVirtualHost().entrySet()) {
                                    if (entry.getKey().equals(sObjectId)) {
                                        bIsfind = true;
                                        element.setText(entry.getValue().getVirtualHostName());
                                        sText = entry.getValue().getVirtualHostName();
                                        break;
                                    }
                                }
                            }
                        }

                        // The tooltip is the resolved name, or "" when nothing was found.
                        element.setToolTipText(sText);

                        // Stored text overrides the resolved label unless it is the "[NAME]"
                        // placeholder, which keeps the resolved name.
                        if (eRect.getM_sText() != null) {
                            element.setM_sText(eRect.getM_sText());
                            if (!"[NAME]".equals(eRect.getM_sText())) {

                                element.setText(element.getM_sText());
                                sText = element.getM_sText();
                            }
                        }

                        element.setM_sHAlignement(eRect.getM_sHAlignement());
                        element.setM_sHTextPosition(eRect.getM_sHTextPosition());
                        element.setM_sVAlignement(eRect.getM_sVAlignement());
                        element.setM_sVTextPosition(eRect.getM_sVTextPosition());
                        // The foreground is always written as "#000000"; the saved foreground
                        // colour is not copied.
                        element.setM_sForegroundColor("#000000");
                        element.setM_sBackgroundColor(eRect.getM_sBackgroundColor());

                        element.setM_sFontStyle(eRect.getM_sFontStyle());
                        element.setM_sFontPolice(eRect.getM_sFontPolice());
                        element.setM_iFontSize(eRect.getM_iFontSize());

                        element.setM_sIcon(eRect.getM_sIcon());

                        element.setM_sDataUid(eRect.getM_sDataUid());

                        element.setM_sExternal_Id(eRect.getM_sExternal_Id());
                        element.setM_sXmlExternalId(eRect.getM_sXmlExternalId());
                        element.setM_sGraphicElementType(eRect.getM_sGraphicElementType());
                        element.setM_iGraphicElementId(eRect.getM_iGraphicElementId());

                        String sImgURL = null;
                        if (element.getM_sIcon() != null && !element.getM_sIcon().isEmpty()) {
                            sImgURL = AppImages.getImagePath(element.getM_sIcon());
                        }

                        // In preview only type 8 copies cell data onto the area itself; each
                        // existing cell overwrites it, so the last existing cell in row-major
                        // order decides the area's look.
                        if (eArea.isM_bPreView()) {
                            if (eArea.getM_iZoneConfType() == 8) {
                                eArea.setText(sText);
                                eArea.setM_sHAlignement(eRect.getM_sHAlignement());
                                eArea.setM_sHTextPosition(eRect.getM_sHTextPosition());
                                eArea.setM_sVAlignement(eRect.getM_sVAlignement());
                                eArea.setM_sVTextPosition(eRect.getM_sVTextPosition());
                                eArea.setM_sForegroundColor("#000000");
                                eArea.setM_sBackgroundColor(eRect.getM_sBackgroundColor());
                                eArea.setM_sFontStyle(eRect.getM_sFontStyle());
                                eArea.setM_sFontPolice(eRect.getM_sFontPolice());
                                eArea.setM_iFontSize(eRect.getM_iFontSize());
                                eArea.setM_sIcon(eRect.getM_sIcon());
                                eArea.setM_sText(sText);
                                if (sImgURL != null && sImgURL.isEmpty() == false) {
                                    eArea.setImage(sImgURL);
                                } else if (element.getM_sText().isEmpty()) {
                                    eArea.setBufferedImage(GlobalVarApp.iRECT_LINK);
                                }
                                eArea.prepareElement();
                            }
                        } else {
                            // Outside preview the image goes on the cell; type 8 cells without an
                            // icon fall back to the link image only when their text is empty.
                            if (sImgURL != null && sImgURL.isEmpty() == false) {
                                element.setImage(sImgURL);
                            } else if (eArea.getM_iZoneConfType() == 8) {
                                if (element.getM_sText().isEmpty()) {
                                    element.setBufferedImage(GlobalVarApp.iRECT_LINK);
                                }
                            }
                        }

                        // Existing but unresolved cells show their index on dark grey, except in
                        // type 8; resolved cells turn green.
                        if (bIsfind == false) {
                            if (eArea.getM_iZoneConfType() != 8) {
                                final int iNum = iCountElement;
                                element.setText(String.valueOf(iNum));
                                element.setBackground(Color.decode("#4B4B4B"));
                            }
                        } else {
                            element.setBackground(Color.GREEN);
                        }
                    }
                }

                // Empty cells show their index on white, inherit the area's font and are marked
                // "rect" with the "[NAME]" placeholder.
                if (bElementExist == false) {
                    final int iNum = iCountElement;
                    element.setText(String.valueOf(iNum));
                    element.setBackground(Color.WHITE);

                    if (eArea.getM_iZoneConfType() == 8) {
                        if (eArea.isM_bPreView()) {
                            eArea.setBufferedImage(GlobalVarApp.iRECT_LINK);
                        } else {
                            element.setBufferedImage(GlobalVarApp.iRECT_LINK);
                        }
                    }

                    element.setM_sFontPolice(eArea.getM_sFontPolice());
                    element.setM_iFontSize(eArea.getM_iFontSize());
                    element.setM_sFontStyle(eArea.getM_sFontStyle());

                    element.setM_sGraphicElementType("rect");
                    element.setM_sText("[NAME]");
                }

                // Type 8 cells use white text and are not opaque; other cells use black when
                // resolved and the label colour otherwise.
                if (eArea.getM_iZoneConfType() == 8) {
                    element.setForeground(Color.WHITE);
                    element.setIsOpaque(false);
                } else {
                    if (bIsfind) {
                        element.setForeground(Color.BLACK);
                    } else {
                        element.setForeground(GlobalVarApp.COLOR_FG_LABEL);
                    }
                    eArea.setForeground(Color.BLACK);
                    element.setIsOpaque(true);
                }

                // Registration happens once per cell, so a 2x3 grid adds the area's action button
                // (outside preview) or the area itself (in preview) six times.
                if (eArea.isM_bPreView() == false) {

                    addElementListener(eArea.getM_JButtonAreaAction());
                    addElementListener(element);
                } else {
                    addElementListener(eArea);
                    if (eArea.getM_iZoneConfType() == 3) {
                        eArea.setForeground(Color.BLACK);
                        eArea.setBackground(GlobalVarApp.ELEMENT_EMPTY);
                        eArea.setOpaque(false);
                    } else if (eArea.getM_iZoneConfType() == 8) {
                        eArea.setM_sForegroundColor("#FFFFFF");
                    }
                }

                // Runs last, so a saved cell whose id no longer resolves ends up opaque red,
                // overriding the grey or the type 8 transparency set earlier.
                if (bElementExist && bIsfind == false) {
                    element.setIsOpaque(true);
                    element.setBackground(Color.RED);
                }

                arrayElementModel.add(element);
                iCountElement++;
            }
        }
        // Replaces the area's children with the newly built cells.
        eArea.setM_arrayChildsElement(arrayElementModel);
    }

    final void loadElementsListView() {
        // Uses the id of the currently selected view.
        ServiceMonitoring.getMonitoring(this.getViewSelected().getViewId());
    }

    final void loadWidgetList() {
        // Fetches the widgets for the current group and replaces the whole list.
        this.m_arrayWidget = RestSqlWidget.getWidget(AppVariables.getCurrentGroup());

    }

    public final List<WidgetModel> getM_arrayWidget() {
        // Returns a copy, so callers cannot change the model's list.
        return new ArrayList<>(this.m_arrayWidget);
    }

    final void loadVirtualHostList() {
        this.m_arrayVirtualHost = RestSqlVirtualHost.getVirtualHostMapList(AppVariables.getCurrentGroup());
    }

    /**
     * Returns the stored map itself, not a copy, and null before loadVirtualHostList.
     */
    public final Map<String, VirtualHostModel> getM_arrayVirtualHost() {
        return m_arrayVirtualHost;
    }

    public final void setM_ElementMouseOver(ElementArea elementArea) {

        // Hovering the same area again changes nothing, so no flags are toggled.
        if (elementArea == this.m_ElementMouseOver) {
            return;
        }

        // Clears the flag on the previous area before setting it on the new one, so only one area
        // is ever flagged.
        if (this.m_ElementMouseOver != null) {
            this.m_ElementMouseOver.setM_bMouseOver(false);
        }

        if (elementArea != null) {
            elementArea.setM_bMouseOver(elementArea != null);
        }

        this.m_ElementMouseOver = elementArea;
    }

    /**
     * Forwards the selection rectangle to each view listener.
     */
    final void setM_SelectElement(final int iSelectZoneX, final int iSelectZoneY, final int iSelectZoneWidth, final int iSelectZoneHeight) {
        m_ViewListener.forEach(listener -> listener.setAreaSelected(iSelectZoneX, iSelectZoneY, iSelectZoneWidth, iSelectZoneHeight));
    }
}
