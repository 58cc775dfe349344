/*
 * Holds the design-mode state of a graphical view, in which areas and links can be created,
 * selected, moved, resized, aligned, distributed, copied, pasted, duplicated and deleted. The
 * element lists live in the ModelView base class. This class attaches nested key, mouse and motion
 * listeners to each element, and those handlers drive the selection and gesture fields here. A
 * selection is the multi-selected flag on each element plus a bounding box in model coordinates,
 * which the m_jBSelection handle wraps. Most edits first push cloned snapshots onto bounded
 * history stacks, which undo and redo swap back in. saveView then turns the per-element copy,
 * delete, id and change flags into REST inserts, updates and deletes.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlComponent;
import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.clone.BufferCloneElement;
import fr.fenvavio.nas.common.data.AppImages;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.design.DesignTools;
import fr.fenvavio.nas.common.tools.design.GeneratorRectMatrix;
import fr.fenvavio.nas.controller.ControllerViewDesign;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.ui.elements.UIDraw;
import fr.pelsator.model.nas.ElementComponentModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;

public class ModelViewDesign extends ModelView{
    
    /**
     * Upper bound on the number of snapshots kept in each history stack. When an eleventh snapshot
     * is pushed, the entry at index 0 is dropped, so at most ten steps can be undone.
     */
    private static final int LIMITE_SAVE_CHANGE = 10;
    protected final ControllerViewDesign m_controller;
    /**
     * Undo stacks, one list per saved state. saveDataAfter pushes onto these before an edit and
     * undo pops from them. Areas and links are pushed together, but undo and redo test the two
     * sizes separately.
     */
    private final List<ArrayList<ElementArea>> m_arrayAreaAfter = new ArrayList();
    private final List<ArrayList<ElementLink>> m_arrayLinkAfter = new ArrayList();
    /**
     * Redo stacks. saveDataBefore fills these inside undo, and redo pops from them.
     */
    private final List<ArrayList<ElementArea>> m_arrayAreaBefore = new ArrayList();
	private final List<ArrayList<ElementLink>> m_arrayLinkBefore = new ArrayList();
    /**
     * Drawing modes that exclude each other: turning either one on turns the other off (see the
     * two setters near the end of the class).
     */
    private boolean m_bStartDrawArea;
    private boolean m_bStartDrawLink;
    /**
     * First and second area clicked while drawing a link. createLink reads both and then resets
     * both to null, so each link needs two fresh clicks.
     */
    public ElementArea m_ElementAreaOrigine;
	public ElementArea m_ElementAreaLinkTarget;
	/**
	 * Press point in zoomed screen coordinates. A non-null value means a press or drag gesture is
	 * under way. It is cleared on release, except while a free-hand (type 26) area is being drawn.
	 */
	public Point2D m_pStart;
    /**
     * Number of multi-selected areas and links, set by selection and by the rubber-band drag. The
     * move and resize loops use these counts to stop once the last selected element has been
     * handled.
     */
    private int m_iCountSelectArea;
    private int m_iCountSelectLink;	
    /**
     * Bounding box of the current selection in unzoomed model coordinates. moveElement,
     * alignementSelection and disposeSelection read it as their reference.
     */
    private int m_iSelectZonex, m_iSelectZoney, m_iSelectZoneWitdh, m_iSelectZoneHeight;    
    /**
     * Set on press and passed to the drag handlers. saveDataAfter resets it, so a drag gesture
     * pushes a single snapshot on its first movement rather than one per mouse event.
     */
    protected boolean m_bModificationIsStart;
    /**
     * Last key pressed over an element, reset to 0 on release. It is compared with VK_CONTROL to
     * toggle or extend the selection instead of replacing it.
     */
    private int m_iKeyCode;
    /**
     * Edge or corner code taken from DesignTools.resizeSelection in MoveElement.mouseMoved. A
     * value of 8 makes an area drag call moveElement. Any other value is passed to
     * DesignTools.resizedElement to resize.
     */
    protected int m_iTypeSelection = -1;
	/**
	 * Type code applied by initAreaType to newly created areas. A value of 26 switches the
	 * layer-view handlers to free-hand path drawing.
	 */
	private int m_iZoneType;
    /**
     * Handle area drawn around a multi-selection. It is not stored in m_arrayElementArea, and its
     * zone type is -1. It has only the move and select listeners. Its buffered size is the base
     * for proportional scaling of the whole selection.
     */
    public final ElementArea m_jBSelection;
    private final MoveElement mouseMotionListenerMoveElement = new MoveElement();
	private final SelectElement mouseListenerSelectElement = new SelectElement();
	private final MoveLink mouseMotionListenerMoveLink = new MoveLink();
	private final SelectLink mouseListenerSelectLink = new SelectLink();
	private final Key keyListener = new Key();
	private ElementArea m_ElementSelected;
	private ElementLink m_ElementLinkSelected;
    public final Cursor m_cursorCrosshair = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public final Cursor m_cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
    public final Cursor m_cursorMove = new Cursor(Cursor.MOVE_CURSOR);
    /**
     * Press point divided by zoom, i.e. in model coordinates. Drag handlers pass it to moveElement
     * as the gesture start.
     */
    public int iMoveStartX;
    public int iMoveStartY=1;
    /**
     * Builds and rescales the path strings stored in the external-id field of free-hand (type 26)
     * areas.
     */
    public final UIDraw uIDraw = new UIDraw();
    /**
     * Computed once at construction. loadAreaListener leaves locked areas without listeners unless
     * this is true.
     */
    public final boolean isadmin = AppVariables.isbIsGroupAdmin() && AppVariables.isbIsAdmin(); 
    
        
    //Constructor    
    public ModelViewDesign(ControllerViewDesign designController) {
        // The selected view id picks which view the base class loads.
        super(AppVariables.getViewIdSelected());         
        //jBSellection
        m_jBSelection = new ElementArea();
        m_jBSelection.setM_iZoneConfType(-1);
        m_jBSelection.setOpaque(false);
        m_jBSelection.addMouseMotionListener(mouseMotionListenerMoveElement);  
        m_jBSelection.addMouseListener(mouseListenerSelectElement);
        
        //assignation controller
        m_controller = designController; 
        // Loads the base data first. initAreasLinkRelation then binds links to the loaded areas
        // and attaches listeners. Finally the zoom is set to 0.75 without forcing, which only
        // takes effect if it differs from the current zoom by more than the relative tolerance in
        // setM_dZoom.
        super.loadElementsListView();
		super.loadVirtualHostList();
		super.loadElements(false);     
        initAreasLinkRelation();        
        setM_dZoom(0.75,false);
    }
    
    /**
     * Asks the controller to refresh the resize handles after the selection geometry has changed.
     */
    public void initElementResize(){
       m_controller.initElementResize();
     }
           
    /**
     * add Action component
     */
    
    private void loadAreaListener(ElementArea eArea) {
    	// Old listeners are dropped first, so repeated calls do not stack duplicates. Inactive
    	// areas, and locked areas for non-admins, end up with no listeners at all and cannot be
    	// selected or dragged.
    	dropAreaListener(eArea);
    	if (!eArea.isM_bIsActive() || (eArea.isM_IsLockArea() && !isadmin)) return;
    	eArea.addKeyListener(keyListener);
    	eArea.addMouseMotionListener(mouseMotionListenerMoveElement);
    	eArea.addMouseListener(mouseListenerSelectElement);
    }
    
    /*
     * Retire les listeners d une zone
    */
    private static void dropAreaListener(ElementArea eArea) {
        // Removes every key, mouse and motion listener registered on the area, including any that
        // were not added by this class.
        for (final KeyListener listener : eArea.getKeyListeners())
        	eArea.removeKeyListener(listener);
        for (final MouseListener listener : eArea.getMouseListeners())
    		eArea.removeMouseListener(listener);
        for (final MouseMotionListener listener : eArea.getMouseMotionListeners())
    		eArea.removeMouseMotionListener(listener);
    }
    
    /*
     * Mise a jours des listeners d'un lien
     * 
    */
    
    private void loadLinkListener(ElementLink eLink) {
    	// Same pattern as for areas: duplicates are avoided, and only active links get listeners
    	// back.
    	dropLinkListener(eLink);
    	if (!eLink.isM_bIsActive()) return;
    	eLink.addMouseMotionListener(mouseMotionListenerMoveLink);
    	eLink.addMouseListener(mouseListenerSelectLink);
    	eLink.addKeyListener(keyListener);
    }
    
    /**
     * Strips every key, mouse and motion listener from the link.
     */
    private static void dropLinkListener(ElementLink eLink) {
        for (final KeyListener listener : eLink.getKeyListeners())
        	eLink.removeKeyListener(listener);
        for (final MouseListener listener : eLink.getMouseListeners())
    		eLink.removeMouseListener(listener);
        for (final MouseMotionListener listener : eLink.getMouseMotionListeners())
    		eLink.removeMouseMotionListener(listener);
    }
    
    /*
     * 
     * load listener app
     * 
     * */
    
    public void loadElementListener() {
    	// Called after construction, after a reload and when link-drawing mode is switched on.
    	m_arrayElementArea.forEach(ElementArea -> loadAreaListener(ElementArea));
		m_arrayElementLink.forEach(ElementLink -> loadLinkListener(ElementLink));
    }
    
    /*
     * 
     * drop listeners app
     */
    
    public void dropElementListener() {
    	// Leaves every element without listeners until loadElementListener runs again. Switching
    	// area-drawing mode on triggers this.
    	m_arrayElementArea.forEach(ElementArea -> dropAreaListener(ElementArea));
		m_arrayElementLink.forEach(ElementLink -> dropLinkListener(ElementLink));
    }
    
    /*
     * Gestion des liens orphélins
     */
    
    private void initAreasLinkRelation() {
		// Each link is bound by matching its endpoint coordinates against every area's centre.
		// Example: an area at x=100 with width 50 has centre x 100+(50>>1)=125, so a link whose
		// origin x is 125 (with a matching y) takes that area as source. Because of the else-if,
		// an area matching both endpoints only becomes the source.
		m_arrayElementLink.forEach(eLink -> {
			boolean bSource=false, bTarget=false;
			if (m_arrayElementArea!=null) {
				for ( ElementArea eArea: m_arrayElementArea) {
					int iX=eArea.getM_iXOrigine() + (eArea.getM_iWitdh() >> 1);
					int iY=eArea.getM_iYOrigine() + (eArea.getM_iHeight() >> 1);
					if (eLink.getM_iXOrigine() == iX && eLink.getM_iYOrigine() == iY) { 
							eLink.setM_elementSource(eArea);
							bSource=true;
						} else if (eLink.getM_iXDestination() == iX && eLink.getM_iYDestination() == iY) {
							eLink.setM_elementTarget(eArea);
							bTarget=true;
						}
					// Scanning stops as soon as both ends are matched. Until then, a later area
					// with the same centre overrides an earlier match.
					if (bSource && bTarget) break;
					}
				}
			// A link missing either end, or whose two ends are the same area, is flagged deleted.
			// The link count of whichever end was bound is decremented. The short-circuit means
			// equals is only reached when both ends were found.
			if (!bSource || !bTarget || eLink.getM_elementTarget().equals(eLink.getM_elementSource())) {
				eLink.setM_bDelete(true);
				if (eLink.getM_elementSource()!=null) eLink.getM_elementSource().decrementCountLink();
				if (eLink.getM_elementTarget()!=null) eLink.getM_elementTarget().decrementCountLink();
				}
			});
		loadElementListener();
	}
    
    /**
     * Rebuilds everything after the element lists have been replaced (undo, redo, duplicate,
     * paste). Link counts start at zero, and every area is re-registered and its component
     * reloaded. Links are then re-bound by centre coordinates as in initAreasLinkRelation. Only
     * valid links get their component back.
     */
    private void reloadAreasLink() {
		
		removeElementListener();
		m_arrayElementArea.forEach(eArea -> {
			eArea.setCountLink(0);
			eArea.addComponentListener(eArea);
			addElementListener(eArea);
			loadComponent(eArea);
			eArea.reload();
		});
		
		m_arrayElementLink.forEach(eLink -> {
			boolean bSource=false, bTarget=false;
			if (m_arrayElementArea!=null) {
				for ( ElementArea eArea: m_arrayElementArea) {
					// Plain division by two, which gives the same centre as the shift used in
					// initAreasLinkRelation for non-negative sizes.
					int iX=eArea.getM_iXOrigine() + eArea.getM_iWitdh() /2;
					int iY=eArea.getM_iYOrigine() + eArea.getM_iHeight()/2 ;
					if (eLink.getM_iXOrigine() == iX && eLink.getM_iYOrigine() == iY) { 
						eLink.setM_elementSource(eArea);
						bSource=true;
					} else if (eLink.getM_iXDestination() == iX && eLink.getM_iYDestination() == iY) {
						eLink.setM_elementTarget(eArea);
						bTarget=true;
					}
					if (bSource && bTarget) break;
				}
			}
			
			if (!bSource || !bTarget || eLink.getM_elementTarget().equals(eLink.getM_elementSource())) {
				eLink.setM_bDelete(true);
				if (eLink.getM_elementSource()!=null) eLink.getM_elementSource().decrementCountLink();
				if (eLink.getM_elementTarget()!=null) eLink.getM_elementTarget().decrementCountLink();
			} else {
				addElementListener(eLink);
				loadComponentLink(eLink);
			}
		});
		
		loadElementListener();
		loadElementsMiniView(m_arrayElementArea, m_arrayElementLink);
		repaintView();
		// Forced, because the zoom value itself has not changed but the freshly loaded components
		// still need scaling.
		setM_dZoom(getM_dZoom(), true); 		
	}
    
    /* Annulation / retablissement de la derniere action */
    
	public void undo() {
		
		// Does nothing when both undo stacks are empty. Otherwise the current state goes onto the
		// redo stacks first, so redo can restore it.
		final int iZoneSize=getM_arrayAreaAfter().size();
		final int iLinkSize=getM_arrayLinkAfter().size();
		
		if (iZoneSize<=0 && iLinkSize<=0) return;
		
		saveDataBefore();
	    clear();
	    removeElementListener();
	    m_arrayElementArea.clear();
		m_arrayElementLink.clear();
		
		if (iZoneSize>0) {
			// The popped snapshot list itself becomes the live list, and it is removed from the
			// stack so nothing else shares it. If one stack is empty, that live list stays
			// cleared.
			m_arrayElementArea= getM_arrayAreaAfter().get(iZoneSize-1);
			getM_arrayAreaAfter().remove(iZoneSize-1);
		}
    		
    	if (iLinkSize>0) {
    		m_arrayElementLink=getM_arrayLinkAfter().get(iLinkSize-1);
    		getM_arrayLinkAfter().remove(iLinkSize-1);
    	}		

    	// The restored lists hold clones that have no listeners, components or link bindings yet,
    	// so the full rebuild is needed.
    	reloadAreasLink();
	}
	
	/**
	 * Mirror of undo: saves the current state to the undo stacks, then restores the most recent
	 * redo snapshot.
	 */
	public void redo() {
		final int iZoneSize=getM_arrayAreaBefore().size();
		final int iLinkSize=getM_arrayLinkBefore().size();
		
		if (iZoneSize<=0 && iLinkSize<=0) return;
		
		saveDataAfter();
	    clear();
	    removeElementListener();
	    m_arrayElementArea.clear();
		m_arrayElementLink.clear();
		
		if (iZoneSize>0) {
			m_arrayElementArea=getM_arrayAreaBefore().get(iZoneSize-1);
			getM_arrayAreaBefore().remove(iZoneSize-1);
		}			
		if (iLinkSize>0) {
			m_arrayElementLink=getM_arrayLinkBefore().get(iLinkSize-1);		
			getM_arrayLinkBefore().remove(iLinkSize-1);
		}				
		reloadAreasLink();
	}
	
    /**
     * Clones each element into a new list and pushes it. Example: with ten entries present, an
     * eleventh makes the size 11, which exceeds the limit, so index 0 is removed and ten remain.
     * Resetting m_bModificationIsStart is what keeps a drag to one snapshot.
     */
    protected void saveDataAfter() {
    	final ArrayList<ElementArea> arrayElementArea = new ArrayList();
        m_arrayElementArea.forEach(eArea -> {arrayElementArea.add((ElementArea)(eArea.clone()));});
        getM_arrayAreaAfter().add(arrayElementArea);
        if (getM_arrayAreaAfter().size()>LIMITE_SAVE_CHANGE) getM_arrayAreaAfter().remove(getM_arrayAreaAfter().get(0));
        
        final ArrayList<ElementLink> arrayElementLink = new ArrayList();
        m_arrayElementLink.forEach(eLink -> {arrayElementLink.add((ElementLink)(eLink.clone()));});
        getM_arrayLinkAfter().add(arrayElementLink);
        if (getM_arrayLinkAfter().size()>LIMITE_SAVE_CHANGE) getM_arrayLinkAfter().remove(getM_arrayLinkAfter().get(0));
        
        m_bModificationIsStart=false;
    }
    
    /**
     * Same snapshot as saveDataAfter but pushed onto the redo stacks. It leaves
     * m_bModificationIsStart untouched and is only used by undo.
     */
    private void saveDataBefore() {
        final ArrayList<ElementArea> arrayElementArea = new ArrayList();
        m_arrayElementArea.forEach(eArea -> {arrayElementArea.add((ElementArea)(eArea.clone()));});
        getM_arrayAreaBefore().add(arrayElementArea);
        if (getM_arrayAreaBefore().size()>LIMITE_SAVE_CHANGE) getM_arrayAreaBefore().remove(getM_arrayAreaBefore().get(0));
        
        final ArrayList<ElementLink> arrayElementLink = new ArrayList();
        m_arrayElementLink.forEach(eLink -> {arrayElementLink.add((ElementLink)(eLink.clone()));});
        getM_arrayLinkBefore().add(arrayElementLink);
        if (getM_arrayLinkBefore().size()>LIMITE_SAVE_CHANGE) getM_arrayLinkBefore().remove(getM_arrayLinkBefore().get(0));
    }
 
    /*
     * 
     * Initialisation d'une zone donnée
    */
    
    private void initAreaType(ElementArea eArea, int iParamAreaType) {
    	// Maps a type code to its image, graphic type string and opacity. Types 1, 2 and 6 all
    	// become 6, so creating an area with type 2 stores zone type 6 and "infos". A code with no
    	// case, such as 9, keeps the current visuals but is still stored.
    	int iAreaType = iParamAreaType;
		switch (iAreaType) {
		case 1:
		case 2:
		case 6:
			eArea.setBufferedImage(GlobalVarApp.iINFO);
			eArea.setM_sGraphicAreaType("infos");
			// setIsOpaque sets the flag read back by isM_bIsOpaque. setOpaque is the Swing
			// property. Types 3, 29 and 30 set the first true and the second false.
			eArea.setIsOpaque(false);
			iAreaType = 6;
			break;
		case 3:
			eArea.setForeground(GlobalVarApp.ELEMENT_EMPTY);
			eArea.setBackground(GlobalVarApp.ELEMENT_EMPTY);
			eArea.setM_sGraphicAreaType("rect");
			eArea.setIsOpaque(true);
			eArea.setOpaque(false);
			break;
			
		case 4:
			eArea.setBufferedImage(GlobalVarApp.iGRAPH);
			eArea.setM_sGraphicAreaType("graphs");
			eArea.setIsOpaque(false);
			break;
		case 5:
			eArea.setBufferedImage(GlobalVarApp.iDETAIL);
			eArea.setM_sGraphicAreaType("details");
			eArea.setIsOpaque(false);
			break;
		case 7:
			eArea.setBufferedImage(GlobalVarApp.iDETAIL_PAGES);
			eArea.setM_sGraphicAreaType("detailspages");
			eArea.setIsOpaque(false);
			break;
		case 8:
			eArea.setBufferedImage(GlobalVarApp.iRECT_LINK);
			eArea.setM_sGraphicAreaType("rect");
			// Type 8 only clears an opacity flag that was set. It also marks the area and the view
			// changed so that saveView sends the new value.
			if (eArea.isM_bIsOpaque()) {
				eArea.setIsOpaque(false);
				eArea.setM_bChange(true); 
				setM_bChange(true); 
			} 
			break;
		case 10:
			eArea.setBufferedImage(GlobalVarApp.iWIDGET);
			eArea.setM_sGraphicAreaType("widget");
			eArea.setIsOpaque(false);
			eArea.setBackground(Color.decode("#FFFFFF"));
			break;
		case 11:
			eArea.setM_sGraphicAreaType("nla");
			eArea.setIsOpaque(false);
			break;
		case 15:
			eArea.setM_sGraphicAreaType("stack");
			eArea.setIsOpaque(false);
			break;
		case 16:
			eArea.setM_sGraphicAreaType("timeline");
			eArea.setIsOpaque(false);
			break;
		case 18:
			eArea.setM_sGraphicAreaType("conductorTrain");
			eArea.setIsOpaque(false);
			break;
		case 19:
			eArea.setBufferedImage(GlobalVarApp.iWORKFLOW);
			eArea.setM_sGraphicAreaType("workflow");
			eArea.setIsOpaque(false);
			break;
		case 20:
			eArea.setBufferedImage(GlobalVarApp.iLOG);
			eArea.setM_sGraphicAreaType("eventslog");
			eArea.setIsOpaque(false);
			break;
		case 23:
			eArea.setM_sGraphicAreaType("eventboard");
			eArea.setIsOpaque(false);
			break;
		case 24:
			eArea.setM_sGraphicAreaType("eventGroupSummaries");
			eArea.setIsOpaque(false);
			break;
		case 25:
			eArea.setM_sGraphicAreaType("workflowSubtitleAlerts");
			eArea.setIsOpaque(false);
			break;
		case 26:
			// Type 26 also sets the element type to "draw". insertLabel's generic branch copies
			// that value into the component it inserts.
			eArea.setM_sGraphicAreaType("draw");
			eArea.setM_sGraphicElementType("draw");
			eArea.setIsOpaque(false);
			break;
		case 27:
			eArea.setM_sGraphicAreaType("eventGroupCounters");
			eArea.setIsOpaque(false);
			break;
		case 28:
			eArea.setM_sGraphicAreaType("conductorAlerts");
			eArea.setIsOpaque(false);
			break;
		case 29:
			eArea.setBufferedImage(GlobalVarApp.iFILTER_RECT);
			eArea.setM_sGraphicAreaType("filteredRect");
			eArea.setIsOpaque(true);
			eArea.setOpaque(false);
			break;
		case 30:
			eArea.setBufferedImage(GlobalVarApp.iOS_MAP);
			eArea.setM_sGraphicAreaType("osMap");
			eArea.setIsOpaque(true);
			eArea.setOpaque(false);
			break;
		}
		// Stores the possibly normalised code, which later drives saveView, duplication and link
		// creation (link-drawing clicks accept only zone types 6 and 8).
		eArea.setM_iZoneConfType(iAreaType);
	}
    
    /*
     * 
     * Creation d'une zone dans la vue graphique
     */
    
	public void createArea() {
		// The snapshot comes first so that undo removes the new area. The area starts at its
		// default geometry on the active layer and becomes the selected element, which
		// mouseDraggedLayerView then resizes while the user drags.
		saveDataAfter();		
	    final ElementArea eArea=new ElementArea();
	    eArea.setM_iLayer(getiLayeredActive());
		eArea.addKeyListener(keyListener);
		eArea.addMouseMotionListener(mouseMotionListenerMoveElement);
		eArea.addMouseListener(mouseListenerSelectElement);
		eArea.scaleComponent(getM_dZoom());
		addElementListener(eArea);		
		m_arrayElementArea.add(eArea);
		initAreaType(eArea,getM_iZoneType());
		loadComponent(eArea);
		setM_bChange(true);
		setM_ElementSelected(eArea);
	}
	
	/**
	 * The ghost is not added to m_arrayElementArea and gets no snapshot or listeners. It is only
	 * displayed and collects the free-hand path points until mouseClickLayerViewEndDraw replaces
	 * it with a real area.
	 */
	public void createGhostArea() {
	    final ElementArea eArea=new ElementArea();
	    eArea.setM_iLayer(getiLayeredActive());
		initAreaType(eArea,getM_iZoneType());
		loadComponentGhost(eArea);
		setM_bChange(true);
		setM_ElementSelected(eArea);
	}
    
	/**
	 * When both endpoint areas are set, the link runs from centre to centre. Example: an origin at
	 * (100,40) sized 60x20 gives (130,50). The midpoint from getMiddleLineXY becomes the link's
	 * centre. Both endpoint fields are reset afterwards. With isCopy the link is returned
	 * detached, without listeners and not added to the list, as copy needs.
	 */
	protected ElementLink createLink(int iLayer, boolean isCopy) {
		final ElementLink eLink = new ElementLink();
		if (m_ElementAreaOrigine!=null && m_ElementAreaLinkTarget!=null ) {
			eLink.setM_iXOrigine(m_ElementAreaOrigine.getM_iXOrigine() + m_ElementAreaOrigine.getM_iWitdh() / 2);
			eLink.setM_iXDestination(m_ElementAreaLinkTarget.getM_iXOrigine() + m_ElementAreaLinkTarget.getM_iWitdh() / 2);
			eLink.setM_iYOrigine(m_ElementAreaOrigine.getM_iYOrigine() + m_ElementAreaOrigine.getM_iHeight() / 2);
			eLink.setM_iYDestination(m_ElementAreaLinkTarget.getM_iYOrigine() + m_ElementAreaLinkTarget.getM_iHeight() / 2);
			eLink.setM_elementSource(m_ElementAreaOrigine);
			eLink.setM_elementTarget(m_ElementAreaLinkTarget);
			// Removes the highlight border from the origin area once the link has been made.
			m_ElementAreaOrigine.setBorder(null);
		} 
	    final int[] center = DesignTools.getMiddleLineXY(eLink.getM_iXOrigine() , eLink.getM_iYOrigine(), eLink.getM_iXDestination(), eLink.getM_iYDestination());
		eLink.setM_iLayer(iLayer);
		eLink.setM_iXCenter(center[0]);
		eLink.setM_iYCenter(center[1]);	
		// Clearing the origin also clears its link-origin flag unless that area is multi-selected
		// (see setM_AreaLinkOrigine).
		setM_AreaLinkOrigine(null);
		setM_AreaLinkTarget(null);
		if (!isCopy) {
			eLink.addMouseMotionListener(mouseMotionListenerMoveLink);
			eLink.addMouseListener(mouseListenerSelectLink);
			eLink.addKeyListener(keyListener);
			addElementListener(eLink);
			m_arrayElementLink.add(eLink);
			eLink.setM_dZoom(getM_dZoom());
			loadComponentLink(eLink);
			setM_bChange(true);	
		}
		return eLink;
	}
	
	/**
	 * Deletion is soft: elements stay in the lists with their delete flag set, and saveView later
	 * deletes those that have a server id.
	 */
	public void removeElement(){		
		saveDataAfter();
		resetSelection();
		m_arrayElementArea.forEach(eArea->{
			if (eArea.isM_bMultiSelected()){
				// An area that has no links, or a view with no link list, only flags itself. A
				// linked area also flags every link that has it as source or target.
				if (!eArea.isM_bLink() || m_arrayElementLink==null) {
					eArea.setM_bDelete(true);
					setM_ElementSelected(null);
					setM_bChange(true);
				} else {
					m_arrayElementLink.forEach(eLink -> {
						if (eArea.equals(eLink.getM_elementSource()) || eArea.equals(eLink.getM_elementTarget())) {
							eLink.setM_bDelete(true);
						}
					});

					eArea.setM_bDelete(true);
					setM_ElementSelected(null);
					setM_bChange(true);
				}
			}
		});
		m_arrayElementLink.forEach(eLink -> {
			if (eLink.isM_bMultiSelected()) {
				eLink.setM_bDelete(true);
				// Both ends of a deleted link lose one from their link count. This requires both
				// ends to be bound.
				eLink.getM_elementSource().decrementCountLink();
				eLink.getM_elementTarget().decrementCountLink();
				setM_bChange(true);
			}
		});

		// The handle is hidden and the counts are zeroed, because the selection has been deleted.
		m_jBSelection.setVisible(false);			 
		setiMultiSelectArea(0);
		setiMultiSelectLink(0);
		repaintView(true);
	}
	
	
	/*
	 * 
	 * Duplication d'une liste d'element cet grapique
	 * */
	
	public void duplicateElement(){
		// iSize is captured first so that links appended by createLink are not visited again. Each
		// copied link keeps the original's ends and layer, gets a centre shifted by 30, takes over
		// the selection and is scaled to the current zoom.
		saveDataAfter();
		resetSelection();
		final int iSize = m_arrayElementLink.size();
		for(int icount =0; icount<iSize;icount++) {
			final ElementLink eLinkSource = m_arrayElementLink.get(icount);
			if (!eLinkSource.isM_bMultiSelected()) continue;
			ElementLink eLinkTarget = createLink(eLinkSource.getM_iLayer(),false);
			eLinkTarget.setM_iXCenter(eLinkSource.getM_iXCenter()+30);
			eLinkTarget.setM_iYCenter(eLinkSource.getM_iYCenter()+30);
			eLinkTarget.setM_elementSource(eLinkSource.getM_elementSource());
			eLinkTarget.setM_elementTarget(eLinkSource.getM_elementTarget());
			eLinkTarget.setM_iLayer(eLinkSource.getM_iLayer());
			eLinkTarget.setM_bMultiSelected(true);
			eLinkSource.setM_bMultiSelected(false);
			eLinkTarget.setForcedZoom(getM_dZoom());
		}
		
		final int iSize2  = m_arrayElementArea.size();
		for(int icount =0; icount<iSize2;icount++) {
			final ElementArea eAreaSource = m_arrayElementArea.get(icount);
			
			if (!eAreaSource.isM_bMultiSelected()) continue;
			
			// The clone gets id -1, so saveView treats it as new. It is shifted by 30 on both axes
			// and its type visuals are re-applied. Example: an area at (200,100) sized 80x40 is
			// cloned to (230,130), with centre (270,150).
			final ElementArea eAreaTarget =(ElementArea) eAreaSource.clone();
			eAreaTarget.setM_iGraphicAreaId(-1);
			eAreaTarget.setM_iXOrigine(eAreaSource.getM_iXOrigine() + 30);
			eAreaTarget.setM_iYOrigine(eAreaSource.getM_iYOrigine() + 30);
			initAreaType(eAreaTarget,eAreaTarget.getM_iZoneConfType());
			m_arrayElementArea.add(eAreaTarget);
			eAreaTarget.scaleComponent(getM_dZoom());
			
			setM_bChange(true);   
			eAreaSource.setM_bMultiSelected(false);
			
			if (eAreaSource.isM_bLink() && m_arrayElementLink!=null) {
			
				final int iXCenterArea = eAreaTarget.getM_iXOrigine() + eAreaTarget.getM_iWitdh() / 2;
				final int iYCenterArea = eAreaTarget.getM_iYOrigine() + eAreaTarget.getM_iHeight() / 2;
				
				m_arrayElementLink.forEach(eLink -> {
					// Only links whose endpoint coordinates are still -1 are retargeted, so the
					// links duplicated above move to the clone instead of the original area.
					if (eLink.getM_iXOrigine() == -1 || eLink.getM_iXDestination() == -1 || eLink.getM_iYOrigine() == -1 || eLink.getM_iYDestination() == -1) {
						if (eLink.getM_elementSource().equals(eAreaSource)) {
							eLink.setM_iXOrigine(iXCenterArea);
							eLink.setM_iYOrigine(iYCenterArea);
							eLink.setM_elementSource(eAreaTarget);
						} else if (eLink.getM_elementTarget().equals(eAreaSource)) {
							eLink.setM_iXDestination(iXCenterArea);
							eLink.setM_iYDestination(iYCenterArea);
							eLink.setM_elementTarget(eAreaTarget);
						}
					}
				});
			}
		    setM_ElementSelected(null);
		}
		
		//deplacement des associations
		
		m_arrayElementLink.forEach(eLink -> {
			// Links still unresolved take their coordinates from the centres of their current
			// ends. Their component is placed 4 pixels up and left of their (X3, Y3) point, as in
			// the other link placements.
			if (eLink.getM_iXOrigine() == -1 || eLink.getM_iXDestination() == -1 || eLink.getM_iYOrigine() == -1 || eLink.getM_iYDestination() == -1) {
				eLink.setM_iXOrigine(eLink.getM_elementSource().getM_iXOrigine() + eLink.getM_elementSource().getM_iWitdh() / 2);
				eLink.setM_iYOrigine(eLink.getM_elementSource().getM_iYOrigine() + eLink.getM_elementSource().getM_iHeight() / 2);
				eLink.setM_iXDestination(eLink.getM_elementTarget().getM_iXOrigine() + eLink.getM_elementTarget().getM_iWitdh() / 2);
				eLink.setM_iYDestination(eLink.getM_elementTarget().getM_iYOrigine() + eLink.getM_elementTarget().getM_iHeight() / 2);
				eLink.setLocation(eLink.getM_iX3() - 4, eLink.getM_iY3() - 4);					
			}
		});
		
		// selection recomputes the box and counts from the flags now set on the copies.
		// reloadAreasLink then re-binds every link by centre coordinates.
		selection(true);		
		reloadAreasLink();
		repaintView(true);
	}
	
	
	/*
	 * 
	 * Colle l'element de la vue graphique
	 * */
	
	public void past(String sPasttype){
		// Clones the buffered elements onto the active layer and marks them selected. The +30
		// offset was applied once in copy, so pasting the same buffer twice puts both results at
		// the same spot.
		saveDataAfter();
		BufferCloneElement.getElementLinkCopy().forEach(eLink -> {
			final ElementLink eLinkTarget  = (ElementLink) eLink.clone();
			eLinkTarget.setM_iLayer(getiLayeredActive());
			m_arrayElementLink.add(eLinkTarget);
			setM_bChange(true);		
			loadLinkListener(eLinkTarget);
			eLinkTarget.setForcedZoom(getM_dZoom());
			// A link copied from a saved element gets the copy flag and option. saveView then
			// inserts it individually and may copy its component link. The cloned id is kept.
			if (eLink.getM_iGraphicAreaId()!=-1) {
				eLinkTarget.setM_bIsCopy(true);
				eLinkTarget.setM_sCopyOption(sPasttype);
			} 
			eLinkTarget.setM_bMultiSelected(true);
		});
		
		BufferCloneElement.getElementAreaCopy().forEach(eArea -> {
			final ElementArea eAreaTarget=(ElementArea) eArea.clone();
			eAreaTarget.setM_iLayer(getiLayeredActive());
			
			// Unless the option is "COPY OBJECT", the area's icon image is reloaded. Otherwise its
			// type visuals are re-applied.
			if (!sPasttype.equals("COPY OBJECT")) {
				String sImgURL = AppImages.getImagePath(eAreaTarget.getM_sIcon());
				if (sImgURL!=null && !sImgURL.isEmpty()) {
					eAreaTarget.setImage(sImgURL,true);
				}
			} else {
				initAreaType(eAreaTarget,eAreaTarget.getM_iZoneConfType());
				}
			loadAreaListener(eAreaTarget);
			m_arrayElementArea.add(eAreaTarget);
			setM_bChange(true);				
			// The copy flag depends on the buffered area's id, which is read before this clone's
			// id is reset to -1.
			if (eArea.getM_iGraphicAreaId()!=-1) {
				eAreaTarget.setM_bIsCopy(true);
				eAreaTarget.setM_sCopyOption(sPasttype);
			}
			eAreaTarget.setM_iGraphicAreaId(-1);
			eAreaTarget.setM_bMultiSelected(true);
			eAreaTarget.scaleComponent(getM_dZoom());
			setM_ElementSelected(null);
		});
		
		selection(true);
		reloadAreasLink();
	}
	
	/*
	 * 
	 * copy element dans le buffer de duplication
	 * 
	 */
	
	public void copy(){
		// Builds the paste buffer. Detached links come from createLink(isCopy=true) and carry
		// text, interface and id. Selected areas are cloned 30 units down and right. Source flags
		// are cleared along the way.
		BufferCloneElement.clear();
		ArrayList<ElementLink> arrayElementLinkBuffer = new ArrayList();
		
		resetSelection();
		m_arrayElementLink.forEach(eLinkSource -> {
			if (eLinkSource.isM_bMultiSelected()){				
				ElementLink eLinkTarget = createLink(eLinkSource.getM_iLayer(),true);
				arrayElementLinkBuffer.add(eLinkTarget);
				eLinkTarget.setM_iXCenter(eLinkSource.getM_iXCenter()+30);
				eLinkTarget.setM_iYCenter(eLinkSource.getM_iYCenter()+30);	
				eLinkTarget.setM_elementSource(eLinkSource.getM_elementSource());
				eLinkTarget.setM_elementTarget(eLinkSource.getM_elementTarget());
				eLinkTarget.setM_iLayer(eLinkSource.getM_iLayer());	
				eLinkTarget.setM_sText(eLinkSource.getM_sText());		
				eLinkTarget.setM_sObjectInterface1(eLinkSource.getM_sObjectInterface1());
				eLinkTarget.setM_iGraphicAreaId(eLinkSource.getM_iGraphicAreaId());
				eLinkSource.setM_bMultiSelected(false);					
			}
		});
		final List<ElementArea> elementAreaCopy = new ArrayList();
		final List<ElementLink> elementLinkCopy = new ArrayList();
		m_arrayElementArea.forEach(eAreaSource -> {			
			if (eAreaSource.isM_bMultiSelected()){
				final ElementArea eAreaTarget =(ElementArea) eAreaSource.clone();
				eAreaTarget.setM_iXOrigine(eAreaSource.getM_iXOrigine() + 30);
				eAreaTarget.setM_iYOrigine(eAreaSource.getM_iYOrigine() + 30);
				// The icon image is reloaded onto the clone when the icon path resolves to a
				// non-empty string.
				final String sImgURL = AppImages.getImagePath(eAreaSource.getM_sIcon());
				if (sImgURL!=null && !sImgURL.isEmpty()) {
					eAreaTarget.setImage(sImgURL);
					}
				eAreaTarget.scaleComponent(getM_dZoom());
				elementAreaCopy.add(eAreaTarget);
				eAreaSource.setM_bMultiSelected(false);
				
				if (eAreaSource.isM_bLink()) {
				
					final int iXCenterArea = eAreaTarget.getM_iXOrigine() + eAreaTarget.getM_iWitdh() / 2;
					final int iYCenterArea = eAreaTarget.getM_iYOrigine() + eAreaTarget.getM_iHeight() / 2;
					
					// Buffered links with unset (-1) coordinates whose end is this source area are
					// pointed at the clone's centre instead.
					arrayElementLinkBuffer.forEach(eLink -> {
						if (eLink.getM_iXOrigine() == -1 || eLink.getM_iXDestination() == -1 || eLink.getM_iYOrigine() == -1 || eLink.getM_iYDestination() == -1) {
							if (eLink.getM_elementSource().equals(eAreaSource)) {
								eLink.setM_iXOrigine(iXCenterArea);
								eLink.setM_iYOrigine(iYCenterArea);
								eLink.setM_elementSource(eAreaTarget);
							} else if (eLink.getM_elementTarget().equals(eAreaSource)) {
								eLink.setM_iXDestination(iXCenterArea);
								eLink.setM_iYDestination(iYCenterArea);
								eLink.setM_elementTarget(eAreaTarget);
							}
						}
					});
				}

			    setM_ElementSelected(null);
			}
		});

		arrayElementLinkBuffer.forEach(eLink -> {
			// Unresolved buffered links take the centres of their current ends, then are matched
			// by centre against the copied areas only.
			if (eLink.getM_iXOrigine() == -1 || eLink.getM_iXDestination() == -1 || eLink.getM_iYOrigine() == -1 || eLink.getM_iYDestination() == -1) {
				eLink.setM_iXOrigine(eLink.getM_elementSource().getM_iXOrigine() + eLink.getM_elementSource().getM_iWitdh() / 2);
				eLink.setM_iYOrigine(eLink.getM_elementSource().getM_iYOrigine() + eLink.getM_elementSource().getM_iHeight() / 2);
				eLink.setM_iXDestination(eLink.getM_elementTarget().getM_iXOrigine() + eLink.getM_elementTarget().getM_iWitdh() / 2);
				eLink.setM_iYDestination(eLink.getM_elementTarget().getM_iYOrigine() + eLink.getM_elementTarget().getM_iHeight() / 2);
				eLink.setLocation(eLink.getM_iX3() - 4, eLink.getM_iY3() - 4);					
			}

			boolean bSource=false, bTarget=false;
			for ( ElementArea eArea: elementAreaCopy) {
				final int iX=eArea.getM_iXOrigine() + eArea.getM_iWitdh() / 2;
				final int iY=eArea.getM_iYOrigine() + eArea.getM_iHeight() / 2;
				if (eLink.getM_iXOrigine() == iX && eLink.getM_iYOrigine() == iY) { 
					eLink.setM_elementSource(eArea);
					bSource=true;
				} else if (eLink.getM_iXDestination() == iX && eLink.getM_iYDestination() == iY) {
					eLink.setM_elementTarget(eArea);
					bTarget=true;
				}
				if (bSource && bTarget) break;
			}
			// A link enters the buffer only when both ends land on copied areas and those ends
			// differ, so links to areas left uncopied are dropped.
			if (bSource && bTarget && !eLink.getM_elementTarget().equals(eLink.getM_elementSource()))
				elementLinkCopy.add((ElementLink)eLink.clone());
		});
		
		BufferCloneElement.setCopy(elementAreaCopy, elementLinkCopy);
		selection(true);
	}
	
    /**
     * @Description deplace un ou plusieurs element de la vue graphique
     * @param iArgMoveStartX
     * @param iArgMoveStartY
     * @param iArgMoveEndX
     * @param iArgMoveEndY
     * @param bSaveAfter 
     */
    public synchronized void moveElement(final int iArgMoveStartX, final int iArgMoveStartY, final int iArgMoveEndX, final int iArgMoveEndY, final boolean bSaveAfter) {
		// An end point of exactly (0,0) is ignored. The end point is divided by zoom and the box
		// is shifted by end minus start. Example: zoom 0.5, box x 100, start 40, end 30 gives
		// 100+60-40=120, a move of +20.
		if (iArgMoveEndX == 0 && iArgMoveEndY == 0) return;
		if (bSaveAfter) saveDataAfter();
		boolean repaintAll=false;
		final double dZoom = getM_dZoom();
		// The box may go up to 500 model units past the view size, but not below 0.
		final int iMaxWidth = getM_iWitdhView()+500;
		final int iMaxHeight = getM_iHeightView()+500;
		final int iSelectZonex = m_iSelectZonex;
		final int iSelectZoney = m_iSelectZoney;
		int iStartZoneX = (int) (iSelectZonex + iArgMoveEndX / dZoom - iArgMoveStartX);
		int iStartZoneY = (int) (iSelectZoney + iArgMoveEndY / dZoom - iArgMoveStartY);
		
		// Example: a view width of 1000 gives a limit of 1500. A box 300 wide starting at 1300
		// reaches 1600, so it is pulled back to 1200.
		if (iStartZoneX + m_iSelectZoneWitdh >= iMaxWidth) {
		    iStartZoneX = iMaxWidth - m_iSelectZoneWitdh;
		} else if (iStartZoneX <= 0) {
			iStartZoneX = 0;
		}

		if (iStartZoneY + m_iSelectZoneHeight >= iMaxHeight) {
			iStartZoneY = iMaxHeight - m_iSelectZoneHeight;
		} else if (iStartZoneY <= 0) {
			iStartZoneY = 0;
		}
		
		// The clamped shift is what gets applied to the handle, the selected link centres and the
		// selected areas, so all of them move together.
		final int iMoveX = -iSelectZonex + iStartZoneX;
		final int iMoveY = -iSelectZoney + iStartZoneY;

		if (m_jBSelection.isVisible()) {
    		m_jBSelection.setM_iXOrigine(m_jBSelection.getM_iXOrigine() + iMoveX);
    		m_jBSelection.setM_iYOrigine(m_jBSelection.getM_iYOrigine() + iMoveY);
    		m_jBSelection.setLocation((int) (m_jBSelection.getM_iXOrigine() * dZoom), (int) (m_jBSelection.getM_iYOrigine()  * dZoom));
    	} 
        int iLinkSelectedCount = getiMultiSelectLink();
        if (iLinkSelectedCount>0) {
			for(ElementLink eLink : m_arrayElementLink) {
				if (eLink.isM_bMultiSelected()) {
		    		eLink.setM_iXCenter(eLink.getM_iXCenter() + iMoveX);
					eLink.setM_iYCenter(eLink.getM_iYCenter() + iMoveY);			
					eLink.setM_bChange(true);
					eLink.setLocation(eLink.getM_iX3() - 4, eLink.getM_iY3() - 4);
					repaintAll=true;
					// The counts allow the loops to stop at the last selected element instead of
					// scanning the rest of the list.
					if(--iLinkSelectedCount == 0) break;
		    	}
	        }
		}
        int iAreaSelectedCount = getiMultiSelectArea();
        if (iAreaSelectedCount>0) {
		    for (ElementArea eArea : m_arrayElementArea) {
				if (eArea.isM_bMultiSelected()){
	
		    		eArea.setM_iXOrigine( eArea.getM_iXOrigine()+ iMoveX);
					eArea.setM_iYOrigine(eArea.getM_iYOrigine() + iMoveY);
					eArea.setM_bChange(true);

					// adapteLink drags attached link endpoints along. Its result decides whether
					// the whole view is repainted.
					if (adapteLink(eArea)) repaintAll=true;
					eArea.setLocation((int) (eArea.getM_iXOrigine()  * dZoom), (int) (eArea.getM_iYOrigine()  * dZoom));						
					if(--iAreaSelectedCount == 0) break;
	    		}
	    	}
        }
			
		// A single selected area refreshes the displayed selection rectangle.
		if (getiMultiSelectArea()==1 ) {
				setM_SelectElement(iStartZoneX, iStartZoneY, m_iSelectZoneWitdh, m_iSelectZoneHeight);
		}
	    // The stored box origin follows the move, so the next drag event computes its shift from
	    // the new position.
	    m_iSelectZonex = iStartZoneX;
		m_iSelectZoney = iStartZoneY;
	    setM_bChange(true);
	    repaintView(repaintAll);
	    initElementResize();
    }

    
	/**
	 * Points every link attached to the area at the area's new centre. Example: an area at (10,20)
	 * sized 30x40 gives (25,40). A link whose source and target are both this area only has its
	 * origin moved. Returns true when any link changed, so callers repaint everything.
	 */
	private boolean adapteLink(ElementArea eArea) {
		if (!eArea.isM_bLink()) return false;
		boolean repaintAll=false;
		final int iXCenterArea = eArea.getM_iXOrigine() + eArea.getM_iWitdh() / 2;
		final int iYCenterArea = eArea.getM_iYOrigine() + eArea.getM_iHeight() / 2;
		for (ElementLink eLink : m_arrayElementLink) {
			if (eLink.getM_elementSource() != null && eLink.getM_elementSource().equals(eArea)) {
	    		eLink.setM_iXOrigine(iXCenterArea);
				eLink.setM_iYOrigine(iYCenterArea);
				eLink.setM_bChange(true);
				repaintAll=true;
	    	} else if (eLink.getM_elementTarget() != null && eLink.getM_elementTarget().equals(eArea)) {
	    		eLink.setM_iXDestination(iXCenterArea);
				eLink.setM_iYDestination(iYCenterArea);
				eLink.setM_bChange(true);
				repaintAll=true;
	    	}
	    }
	    return repaintAll;
	}
	
	/**
	 * Swaps the source and target of each selected link and recomputes both endpoints from the
	 * centres of the swapped ends. The link centre is left as it was. Each link is deselected
	 * afterwards.
	 */
	public void reverseLinkPosition() {
		saveDataAfter();
		boolean repaintAll=false;
		for(ElementLink eLink : m_arrayElementLink) {
			if (!eLink.isM_bMultiSelected()) continue;
			
			
			final ElementModel eSource = eLink.getM_elementSource();
			final ElementModel eTarget = eLink.getM_elementTarget();
			eLink.setM_elementSource(eTarget);
			eLink.setM_elementTarget(eSource);
			eLink.setM_iXOrigine(eTarget.getM_iXOrigine() + eTarget.getM_iWitdh()/2);
			eLink.setM_iXDestination(eSource.getM_iXOrigine() + eSource.getM_iWitdh()/2);
			eLink.setM_iYOrigine(eTarget.getM_iYOrigine() + eTarget.getM_iHeight()/2);
			eLink.setM_iYDestination(eSource.getM_iYOrigine() + eSource.getM_iHeight()/2);
			eLink.setM_bMultiSelected(false);
			eLink.setM_bChange(true);
			repaintAll=true;
		}
		setM_bChange(true);
		selection(true);
		if (repaintAll) repaintView(true);
	}
	
	/**
	 * Moves the centre of each selected link back to the midpoint of its endpoints, as createLink
	 * does, and places its component there. The links stay selected.
	 */
	public void resetLinkPosition() {
		saveDataAfter();
		boolean repaintAll=false;
		for(ElementLink eLink : m_arrayElementLink) {
    		if (!eLink.isM_bMultiSelected()) continue;
			final int[] center = DesignTools.getMiddleLineXY(eLink.getM_iXOrigine() , eLink.getM_iYOrigine(), eLink.getM_iXDestination(), eLink.getM_iYDestination());
	    	eLink.setM_iXCenter(center[0]);
	    	eLink.setM_iYCenter(center[1]);	    	
	    	eLink.setLocation(eLink.getM_iX3() - 4, eLink.getM_iY3() - 4);
	    	eLink.setM_bChange(true);
			repaintAll=true;
		}
		setM_bChange(true);
	    selection(true);
	    if (repaintAll) repaintView(true);
	}

	
    /**
     * @Description change la selectio de la zone
     * @param linkInclude 
     */
    private void selection(final boolean linkInclude) {
		// The minimum starts at the view size and the maximum at 0, so each selected element can
		// only widen the box. Areas contribute their full rectangle. Links contribute their centre
		// point only.
		int iXMin = getM_iWitdhView(), iXMAx = 0, iYMin = getM_iHeightView(), iYMax =0, iCount=0;

	    for (ElementArea eArea : m_arrayElementArea) {
	            if (eArea.isM_bMultiSelected()){
					iCount++;
	                final int iYOrigine = eArea.getM_iYOrigine();
	                final int iXOrigine = eArea.getM_iXOrigine();
					if (iXOrigine<iXMin){iXMin = iXOrigine;}	
					if (iYOrigine<iYMin){iYMin = iYOrigine;
						}
					if(eArea.getM_iWitdh()+iXOrigine > iXMAx){iXMAx = eArea.getM_iWitdh() + iXOrigine;}
					if(eArea.getM_iHeight()+iYOrigine > iYMax) {iYMax = eArea.getM_iHeight() + iYOrigine;}
					// Buffers the current geometry. MoveElement later scales from these buffered
					// values when the handle is resized.
					eArea.bufferCoordinates();
	            }
		}
	    setiMultiSelectArea(iCount);
		iCount=0;

	    // With linkInclude false, links neither widen the box nor update the link count.
	    if (linkInclude) {
	        for (ElementLink eLink : m_arrayElementLink) {
	        	if (eLink.isM_bMultiSelected()){
					iCount++;
					final int iXCenter = eLink.getM_iXCenter();
					final int iYCenter = eLink.getM_iYCenter();
					if (iXCenter < iXMin) {iXMin = iXCenter;}
					if (iXCenter > iXMAx) { iXMAx = iXCenter; }
					if (iYCenter < iYMin) { iYMin = iYCenter; }
					if (iYCenter > iYMax) { iYMax = iYCenter;	}
					eLink.bufferCoordinates();
	                }
		    }
		    setiMultiSelectLink(iCount);
		}
	    
	    m_iSelectZonex = iXMin;
	    m_iSelectZoney = iYMin;		
	    m_iSelectZoneWitdh = iXMAx - iXMin;
	    m_iSelectZoneHeight = iYMax - iYMin;
	    // The selection rectangle is only shown for exactly one area with no links.
	    if(getiMultiSelectLink() == 0 && getiMultiSelectArea() == 1) {
	    	setM_SelectElement(iXMin, iYMin, iXMAx-iXMin, iYMax-iYMin);
	    } else {
			setM_SelectElement(0, 0, 0, 0);
		}
		// A hidden handle is left as it is. A visible one is placed 5 units outside the box.
		// Example: a box at (100,50) sized 200x80 gives a handle at (95,45) sized 210x90.
		if (!m_jBSelection.isVisible()) return;
	    m_jBSelection.setM_iXOrigine(m_iSelectZonex-5);
	    m_jBSelection.setM_iYOrigine(m_iSelectZoney-5);
	    m_jBSelection.setM_iWitdh(m_iSelectZoneWitdh+10);
	    m_jBSelection.setM_iHeight(m_iSelectZoneHeight+10);		
	    m_jBSelection.scaleComponent(getM_dZoom());
	    m_jBSelection.bufferCoordinates();
	}
    
	/**
	 * Applies the given geometry to every selected area, where -1 leaves that field unchanged.
	 * Example: (-1,-1,120,-1) sets only the width to 120. With more than one area selected, the
	 * box is recomputed without links.
	 */
	public void resizeSelection(final int iX, final int iY, final int iWitdh, final int iHeight) {
		saveDataAfter();
        int iCountSelect = 0;
        boolean repaintAll=false;
        final double dZoom = getM_dZoom();
		for (ElementArea eArea : m_arrayElementArea) {
			if (eArea.isM_bMultiSelected()){
		        iCountSelect++;
		        if(iX != -1) eArea.setM_iXOrigine(iX); 
		        if(iY != -1) eArea.setM_iYOrigine(iY);
		        if(iHeight != -1) eArea.setM_iHeight(iHeight);
		        if(iWitdh != -1) eArea.setM_iWitdh(iWitdh);
		        if (adapteLink(eArea)) repaintAll=true;
		        
		        eArea.setM_bChange(true); 
		        eArea.scaleComponent(dZoom);
			} 
		}
		if (iCountSelect>1) {
		    selection(false);
		}
		repaintView(repaintAll);
	}
	
	/**
	 * The reference is the selection box, or the whole view when isRefView is set. Nothing moves
	 * when the reference's right or bottom edge is not positive.
	 */
	public void alignementSelection(final String sType, final boolean isRefView){
		saveDataAfter();
		
		int iYMin = this.m_iSelectZoney;
	    int iXMin = this.m_iSelectZonex;
	    int iXMAx = iXMin + this.m_iSelectZoneWitdh;
	    int iYMax = iYMin + this.m_iSelectZoneHeight;
	    int iYCenter = iYMin +this.m_iSelectZoneHeight / 2;
	    int iXCenter = iXMin + this.m_iSelectZoneWitdh/ 2;
	    
	    if (isRefView) {
		 		iYMin = 0;
 				iXMin = 0;
 				iXMAx = iXMin + super.getM_iWitdhView();
 				iYMax = iYMin + super.getM_iHeightView();
 				iYCenter = iYMin + super.getM_iHeightView() / 2;
 				iXCenter =  iXMin + super.getM_iWitdhView() / 2;
	 		}
	    final double dZoom = getM_dZoom();
		int valueHorizontalCenter=0;
		int valueHorizontalWidth=0;
		int valueVerticalCenter=0;
		int valueVerticalHeight=0;
		boolean repaintAll=false;
		if(iXMAx > 0 && iYMax > 0) {
	    	for (ElementArea eArea : m_arrayElementArea) {
	    		if (eArea.isM_bMultiSelected()){
	    			switch (sType) {
	                case "ALIGNEMENT_VERTICAL_Y": eArea.setM_iYOrigine(iYMin); break;
	    			case "ALIGNEMENT_VERTICAL_CENTER": 
	    						// Shifts the area so that its centre lies on the reference centre.
	    						// Example: reference y 50 with height 100 gives centre 100. An
	    						// area at y 70 with height 20 shifts by 100-(10+70)=20, to y 90.
	    						valueVerticalCenter = iYCenter - (eArea.getM_iHeight()/2 + eArea.getM_iYOrigine());
	    						eArea.setM_iYOrigine(eArea.getM_iYOrigine()+ valueVerticalCenter);
	    			break;
	    			case "ALIGNEMENT_VERTICAL_HEIGHT": 
	    						// Moves the area's bottom edge onto the reference bottom. The
	    						// width case does the same for the right edge.
	    						valueVerticalHeight = iYMax - (eArea.getM_iHeight()+ eArea.getM_iYOrigine());
	    						eArea.setM_iYOrigine(eArea.getM_iYOrigine()+ valueVerticalHeight); 
	    			break;
	    			case "ALIGNEMENT_HORIZONTAL_X" : eArea.setM_iXOrigine(iXMin); break;
	    			case "ALIGNEMENT_HORIZONTAL_CENTER": 
				    			valueHorizontalCenter = iXCenter - (eArea.getM_iWitdh()/2 + eArea.getM_iXOrigine());
				    			eArea.setM_iXOrigine(eArea.getM_iXOrigine() + valueHorizontalCenter); 
	    						break;
	    			case  "ALIGNEMENT_HORIZONTAL_WITDH": 
	    						valueHorizontalWidth = iXMAx -(eArea.getM_iXOrigine() + eArea.getM_iWitdh());
	    						eArea.setM_iXOrigine(eArea.getM_iXOrigine() + valueHorizontalWidth); 
	    						break;
	    			}// switch
	    			
	    			if (adapteLink(eArea)) repaintAll=true;
	    			
	    			eArea.setLocation((int) (eArea.getM_iXOrigine() *dZoom), (int) (eArea.getM_iYOrigine() *dZoom));
	    				eArea.setM_bChange(true);	
	    				setM_bChange(true); 
	    		}
	    	}
	    
    	// Selected links move their centre point onto the reference line itself, because they have
    	// no width or height.
    	for (ElementLink eLink : m_arrayElementLink) {
    		if (eLink.isM_bMultiSelected()){
    			switch (sType) {
    			case "ALIGNEMENT_VERTICAL_Y": eLink.setM_iYCenter(iYMin); break;
    			case "ALIGNEMENT_VERTICAL_CENTER": eLink.setM_iYCenter(iYCenter); break;
    			case "ALIGNEMENT_VERTICAL_HEIGHT": eLink.setM_iYCenter(iYMax); break;
    			
    			case "ALIGNEMENT_HORIZONTAL_X" : eLink.setM_iXCenter(iXMin); break;
    			case "ALIGNEMENT_HORIZONTAL_CENTER": eLink.setM_iXCenter(iXCenter); break;
    			case  "ALIGNEMENT_HORIZONTAL_WITDH": eLink.setM_iXCenter(iXMAx); break;
    			}// switch
    			eLink.setLocation(eLink.getM_iX3() - 4, eLink.getM_iY3() - 4);
				eLink.setM_bChange(true);
				repaintAll=true;
				setM_bChange(true); 
    				
    		}
	    }
	    }
		selection(false);
		repaintView(repaintAll);
	}
	
	/**
	 * Spreads the selected areas evenly inside the box: the free space, i.e. the box extent minus
	 * the summed sizes, is divided among the n-1 gaps. The TreeMap visits areas in ascending order
	 * of start coordinate. Areas with the same start share one bucket and are placed one after
	 * another.
	 */
	public void disposeSelection(final String sType){
		saveDataAfter();
		selection(false);
		int iCountElement = 0;
		int iHeightSpace=m_iSelectZoneHeight;
		int iWidthSpace=m_iSelectZoneWitdh;
		Integer k;
		ArrayList<ElementArea> eAreaArray;
		HashMap<Integer,ArrayList<ElementArea>> hashMap = new HashMap();
		for (ElementArea eArea : m_arrayElementArea) {
			if (!eArea.isM_bMultiSelected()) continue;
			
			iCountElement++;
			eAreaArray=new ArrayList();
			switch (sType) {
				case "DISPATCH_VERTICAL":
					
					iHeightSpace-=eArea.getM_iHeight();
					k=eArea.getM_iYOrigine();
					if (hashMap.containsKey(k)) {
						hashMap.get(k).add(eArea);
					} else {
						eAreaArray.add(eArea);
						hashMap.put(k, eAreaArray);
					}
				break;
				case  "DISPATCH_HORIZONTAL":
					iWidthSpace-=eArea.getM_iWitdh();
					k=eArea.getM_iXOrigine();
					if (hashMap.containsKey(k)) {
						hashMap.get(k).add(eArea);
					} else {
						eAreaArray.add(eArea);
						hashMap.put(k, eAreaArray);
					}
				break;
			}// switch
		}
		
		// With fewer than two areas there is no gap to divide, and n-1 would be zero.
		if (iCountElement<=1) return;
		
		Map<Integer, ArrayList<ElementArea>> map = new TreeMap<>(hashMap);
		iHeightSpace/=iCountElement-1;
		iWidthSpace/=iCountElement-1;
		int iXMove=0;
		int iYMove=0;
		int iCount=0;
		boolean isChange;
		
		Set<Map.Entry<Integer, ArrayList<ElementArea>>> entrySet = map.entrySet();
		Iterator<Map.Entry<Integer, ArrayList<ElementArea>>> entryIterator = entrySet.iterator();
		final double dZoom = getM_dZoom();
		boolean repaintAll=false;
		while (entryIterator.hasNext()) {
			Map.Entry<Integer, ArrayList<ElementArea>> entry = entryIterator.next();
			eAreaArray = entry.getValue();
			for (ElementArea eArea: eAreaArray) {
				if (eArea.isM_bMultiSelected()){
					isChange=false;
					switch (sType) {
						case "DISPATCH_VERTICAL":
							// The first area stays put. Each later area starts at the previous
							// area's end plus the gap. Example: a box with y 0 and height 300
							// holds three 50-high areas at y 0, 40 and 250. The gap is
							// (300-150)/2=75, so they end up at 0, 125 and 250.
							if (iCount!=0 && iCount!=iCountElement) { 
								isChange=true; 
								eArea.setM_iYOrigine(iYMove);
							}								
							iYMove=iHeightSpace + eArea.getM_iYOrigine()+eArea.getM_iHeight();
						break;
						case  "DISPATCH_HORIZONTAL":
							if (iCount!=0 && iCount!=iCountElement) { 
								isChange=true;
								eArea.setM_iXOrigine(iXMove);
							}
							iXMove=iWidthSpace + eArea.getM_iXOrigine()+ eArea.getM_iWitdh();
						break;
					}// switch
					iCount++;
					if (isChange) {
						if (adapteLink(eArea)) repaintAll=true;
					}
					eArea.setLocation((int) (eArea.getM_iXOrigine() *dZoom), (int) (eArea.getM_iYOrigine() *dZoom));
	    			eArea.setM_bChange(true);	
	    			setM_bChange(true); 
				}
			}
		}
		selection(false);
		repaintView(repaintAll);
	}
	
	/*
	 * 
	 * active et desactive la selection particuliere d un element
	 *  */
	
	public void selectedMultiElement(final boolean isSelected) {
		// Selecting sets the flag on every non-deleted element of the active layer, but leaves the
		// counts and the box as they were. Deselecting hides the handle and clears the flag on
		// every element of every layer.
		if (isSelected) {
			final int iActiveLayer = getiLayeredActive();
	    	m_arrayElementArea.forEach(eArea-> { if (iActiveLayer == eArea.getM_iLayer() && !eArea.isM_bDelete()) eArea.setM_bMultiSelected(isSelected); });
	    	m_arrayElementLink.forEach(eLink-> { if (iActiveLayer == eLink.getM_iLayer() && !eLink.isM_bDelete()) eLink.setM_bMultiSelected(isSelected); });
	    	return;
	    } 
		m_jBSelection.setVisible(false);
    	m_arrayElementArea.forEach(eArea-> eArea.setM_bMultiSelected(isSelected));
    	m_arrayElementLink.forEach(eLink-> eLink.setM_bMultiSelected(isSelected));
	}
	
	/*
	 * 
	 * Gere les action souris a la fin de dessin dalle gotype draw
	 * */
	
	public void mouseClickLayerViewEndDraw() {
		// Finishes a free-hand shape. The ghost's path string is turned into a path, and the shape
		// bounds are read from uIDraw.shape afterwards. A path without "lineTo", such as a single
		// point, creates nothing.
		final ElementArea eAreaGhost = getM_ElementSelected();
		
		if (eAreaGhost==null) return;
		
		final String sPath=uIDraw.getPathAndShape(eAreaGhost.getM_sXmlExternalId());
		
		removeComponentGhost(eAreaGhost);
		if (!sPath.contains("lineTo")) return;
		
		// The real area still uses the current zone type and gets a 20-unit margin on each side.
		// Example: bounds at (100,60) sized 50x30 give an area at (80,40) sized 90x70.
		createArea();
		final ElementArea eArea = getM_ElementSelected();
		eArea.setM_iXOrigine(uIDraw.shape.getBounds().x-20);
		eArea.setM_iYOrigine(uIDraw.shape.getBounds().y-20);
		eArea.setM_iWitdh(uIDraw.shape.getBounds().width+40);
		eArea.setM_iHeight(uIDraw.shape.getBounds().height+40);		
		eArea.setM_sXmlExternalId(sPath);
		eArea.scaleComponent(super.getM_dZoom());
		repaintView(true);		
	}
	
	/*
	 * 
	 * action click sur la vue pour le draw
	 *  */
	
	public void mouseClickLayerView(final Point point) {
		// Only acts in area-drawing mode with type 26. The first click creates the ghost, and each
		// click adds the point, divided by zoom, to its path.
		if (!isM_bStartDrawLinkIsValidate() && isM_bStartDrawZoneIsValidate() && getM_iZoneType() == 26) {
			m_bModificationIsStart=true;
			if (getM_ElementSelected()==null) createGhostArea();
			final double zoom = super.getM_dZoom();
			getM_ElementSelected().setPathPoint(point.x/zoom, point.y/zoom);
		    final double iSize = 500 * zoom;
			// The start point is clamped to the zoomed view plus a margin of 500 model units, so
			// the preview rectangle stays inside the canvas.
			m_pStart = DesignTools.getValidPointView(point, 0, 0,getM_iMaxWidth() +iSize, getM_iMaxHeight() +iSize);
			repaintView(true);
		}
	}
	
	/*
	 * action mouse pressed sur la vue
	 */
	
    public void mousePressedLayerView(final Point point) {
		// In link mode, presses on the background are ignored. In area mode, the real area is
		// created right away and then sized by mouseDraggedLayerView. Otherwise the press starts a
		// rubber band, which may begin 10 pixels outside the view.
		if (isM_bStartDrawLinkIsValidate()) return;
		if(isM_bStartDrawZoneIsValidate()){
			final double iSize = 500 * super.getM_dZoom();
			m_pStart = DesignTools.getValidPointView(point, 0, 0, getM_iMaxWidth()+iSize, getM_iMaxHeight()+iSize);
			m_bModificationIsStart=true;
			createArea();
		}else{
			final double iSize = 500 * super.getM_dZoom();
			final int iMin=-10;
			m_pStart = DesignTools.getValidPointView(point, iMin, iMin, getM_iMaxWidth()+iSize+5, getM_iMaxHeight()+iSize+5 );
		}
	    // Any previous selection display, alignment hint and handle are cleared before the new
	    // gesture starts.
	    setM_SelectElement(0, 0, 0, 0);
	    resetSelectionAlignement();
	    m_jBSelection.setVisible(false);
		setM_Cursor(m_cursorCrosshair);
	}
	
	/*
	 * Mouse released sur la vue 
	 */
	
	public void mouseReleasedLayerView(){
		if (isM_bStartDrawLinkIsValidate()) {
		    return;
		}
		
		// After a rubber band, the handle is shown around the new selection and passed on through
		// setSelection. Its own flags are cleared because it is not a regular element.
		if (!isM_bStartDrawZoneIsValidate()) {
			if(m_pStart != null) {
				m_jBSelection.setVisible(true);
			    selection(true);
			    setSelection(m_jBSelection);
			    initElementResize();
				m_jBSelection.setM_bMultiSelected(false);
				m_jBSelection.setM_bMouseOver(false);
			}
		} else {			
		    repaintView(false);
		}
		// During free-hand drawing the start point is kept, so mouse moves can keep previewing
		// from the last click.
		if (!isM_bStartDrawZoneIsValidate() || getM_iZoneType() != 26) m_pStart = null;
		setM_Cursor(m_cursorDefault);
	}
        
	/*
	 * Gestion du mousemoved
	 */
	
    public Map<String, Integer> mouseMovedLayerView(final Point point) {
		// Returns the preview rectangle from the last free-hand point to the pointer, both
		// clamped. Returns null outside type-26 drawing or before the first click.
		if (!isM_bStartDrawZoneIsValidate() || getM_iZoneType() != 26 || m_pStart == null) return null;
		final int iMin=  -10;
		final double iSize = 500 * super.getM_dZoom();
		final Point2D pointEnd = DesignTools.getValidPointView(point, iMin, iMin, getM_iMaxWidth() +5 +iSize, getM_iMaxHeight() +5 +iSize);
	     return DesignTools.getValidAreaDraw(m_pStart, pointEnd);
	}
    
    /*
     * Gere le draged
     */
    
    public Map<String, Integer> mouseDraggedLayerView(final Point point){
	    // In area-drawing mode, except free-hand drawing, the area just created follows the
	    // dragged rectangle converted to model units. Example: zoom 0.5 with x 100 and width 60
	    // gives x 200 and width 120.
	    if (isM_bStartDrawLinkIsValidate()) return null;
	    if(m_pStart == null) return null;  
	    final double zoom = super.getM_dZoom();

		if (isM_bStartDrawZoneIsValidate() && getM_iZoneType() != 26) {
			final double iSize = 500 * super.getM_dZoom();
	     	final Map<String, Integer> value = DesignTools.getValidAreaView(m_pStart, DesignTools.getValidPointView(point, 0, 0, getM_iMaxWidth() + iSize, getM_iMaxHeight() + iSize));
			final int iWidth=value.get("witdh");
			final int iHeight=value.get("height");
			
			// Rectangles under 10 zoomed pixels in either dimension leave the new area unchanged.
			if (iWidth < 10 || iHeight < 10) return null;
			
			final ElementArea eArea = getM_ElementSelected();
			eArea.setM_iXOrigine((int) (value.get("x")/zoom));
			eArea.setM_iYOrigine((int) (value.get("y")/zoom));
			eArea.setM_iWitdh((int) (iWidth/zoom));
			eArea.setM_iHeight((int) (iHeight/zoom));
			eArea.scaleComponent(zoom);

			return null;
		}
		
		setM_Cursor(m_cursorCrosshair);
		final int iMin =-10;
		final double iSize = 500 * super.getM_dZoom();
		final Point2D pointEnd = DesignTools.getValidPointView(point, iMin, iMin, getM_iMaxWidth()+5 +iSize, getM_iMaxHeight()+5 +iSize);
     	final Map<String, Integer> value = DesignTools.getValidAreaView(m_pStart, pointEnd);
		// Otherwise this is the rubber band: the box is stored in model units. On the active
		// layer, areas lying entirely inside are selected, and links are selected when their
		// centre is inside.
		m_iSelectZonex = (int) (value.get("x")/zoom);
		m_iSelectZoney = (int) (value.get("y")/zoom);
		m_iSelectZoneWitdh = (int) (value.get("witdh")/zoom);
		m_iSelectZoneHeight = (int) (value.get("height")/zoom);
		final int iSelectZonex = m_iSelectZonex;
		final int iSelectZoney = m_iSelectZoney;
		// With Ctrl held, elements outside the band keep their current flag. The counts still only
		// include elements inside the band.
		final boolean isVKControl = getM_iKeyCode()==KeyEvent.VK_CONTROL;
      	final int iZoneScreenX =  iSelectZonex + m_iSelectZoneWitdh;
		final int iZoneScreenY =  iSelectZoney + m_iSelectZoneHeight;
		int iMultiSelectArea=0;
		int iLayeredActive = getiLayeredActive();
    	
    	for (final ElementArea eArea : m_arrayElementArea) {
			if (iLayeredActive != eArea.getM_iLayer() || eArea.isM_bDelete()) continue; 
				if (eArea.getM_iXOrigine() >= iSelectZonex && eArea.getM_iYOrigine() >= iSelectZoney && eArea.getM_iWitdh() + eArea.getM_iXOrigine() <= iZoneScreenX && eArea.getM_iHeight() + eArea.getM_iYOrigine() <= iZoneScreenY) {
					eArea.setM_bMultiSelected(true);
					iMultiSelectArea++;
				} else if (!isVKControl) {
					eArea.setM_bMultiSelected(false);
				}
		}
		setiMultiSelectArea(iMultiSelectArea);
		int iMultiSelectLink=0;
    	
    	for (final ElementLink eLink : m_arrayElementLink) {
		   if (iLayeredActive != eLink.getM_iLayer() || eLink.isM_bDelete()) continue;	
			if (eLink.getM_iXCenter() >= iSelectZonex && eLink.getM_iYCenter() >= iSelectZoney && eLink.getM_iXCenter() <= iZoneScreenX && eLink.getM_iYCenter() <= iZoneScreenY) {
					eLink.setM_bMultiSelected(true);
					iMultiSelectLink++;
				} else if (!isVKControl) {
					eLink.setM_bMultiSelected(false);
				}
		}
		setiMultiSelectLink(iMultiSelectLink);
		return value;
	}
    
    /*
     * Relachement de la souris sur un element
     **/
    
    public void mouseElementReleased() {
        // Ends any element gesture. Clearing m_bModificationIsStart makes the next press start a
        // new snapshot.
        setM_Cursor(m_cursorDefault);   
        setM_ElementSelected(null);   
        setM_ElementMouseOver(null);   
        setM_LinkSelected(null);   
        m_pStart=null;
        m_bModificationIsStart=false;
	}
    
    /*
     * reset de la selection
     */
    
	public void resetSelection(){
		// Zeroes the selection box before operations that rebuild it from the flags.
		m_iSelectZonex=0;
	    m_iSelectZoney=0;
	    m_iSelectZoneWitdh=0;
	    m_iSelectZoneHeight=0;
	}
	
	/*
	 * Reset de l alignement
	 */
	
	public void resetSelectionAlignement(){
	    // Clears the alignment-hint flag on every area.
	    for ( ElementArea elementArea : m_arrayElementArea) {
	      elementArea.setM_bMouseAlign(false);
		}
	}
	
	/*
	 * RAZ de la variable
	 */
	
	public void razVariable() {
		// Returns the editor to its idle state: nothing selected, no link endpoints and both
		// drawing modes off. Turning area mode off still notifies the base class through
		// startDrawIsValidate.
		selectedMultiElement(false);
		setM_AreaLinkOrigine(null);
		setM_AreaLinkTarget(null);
		setM_ElementMouseOver(null); 
		setM_ElementSelected(null); 
		setM_LinkSelected(null);
		setM_SelectElement(0, 0, 0, 0);
	    resetSelectionAlignement();			
	    setM_bStartDrawAreaIsValidate(false);
	    setM_bStartDrawLinkIsValidate(false);
	    m_pStart=null;
	    repaintView(true);				
	}
	
	//Accessor 
    public ElementArea getM_ElementSelected() {
    	return m_ElementSelected;
    }

	public void setM_ElementSelected(final ElementArea elementArea) {
		m_ElementSelected = elementArea;
    }

    public ElementLink getM_iLinkSelected() {
        return m_ElementLinkSelected;
    }
    
    public void setM_LinkSelected(final ElementLink linkSelected) {
    	m_ElementLinkSelected = linkSelected;
    }
    

    /**
     * @param dZoom
     * @param beForced
     */
    public boolean setM_dZoom(final double dZoom,final boolean beForced) {
		// Zoom changes are ignored unless they are forced or the relative difference exceeds 1e-5.
		// Example: going from 0.75 to 0.750001 differs by about 1.3e-6, so false is returned and
		// nothing is rescaled.
		if (!beForced && !(Math.abs(dZoom-getM_dZoom())/Math.max(dZoom, getM_dZoom()) > 0.00001)) return false;
    	super.setM_dZoom(dZoom);
    	// mise a jour bouton selection
		if (m_jBSelection.isVisible()) m_jBSelection.scaleComponent(dZoom);
		return true;
	}

    
	public void setM_AreaLinkOrigine(final ElementArea element) {
		// The previous origin loses its link-origin flag unless it is multi-selected, and the new
		// origin gets the flag.
		if (m_ElementAreaOrigine != null &&  !m_ElementAreaOrigine.isM_bMultiSelected()) m_ElementAreaOrigine.setM_bLinkOrignie(false);
		if(element!= null) element.setM_bLinkOrignie(true);
		m_ElementAreaOrigine = element;
	}
	
    private void setM_AreaLinkTarget(final ElementArea element) {
		m_ElementAreaLinkTarget = element;
	}
    
    public int getM_iZoneType() {
    	return m_iZoneType;
    }
    
    public void setM_iZoneType(final int iZoneType) {
    	m_iZoneType = iZoneType;
    }
    
    public int getM_iKeyCode(){
    	return m_iKeyCode;
    }
    
    public void setM_iKeyCode(final int iKeyCode){
    	m_iKeyCode = iKeyCode;
    }
    
    //CURSOR
	public static void setM_Cursor(final Cursor cursor) {
		// Sets the cursor on the first frame in Frame.getFrames. It is static so the nested
		// listeners can call it, and at least one frame must exist.
		Frame.getFrames()[0].setCursor(cursor);
	}
	
   //state variable
    public boolean isM_bStartDrawLinkIsValidate() {
    	return m_bStartDrawLink;
    }
    
    /**
     * Turning link mode on forces area mode off and reattaches element listeners, so areas can be
     * clicked as link ends. Turning it off only stores the flag.
     */
    public void setM_bStartDrawLinkIsValidate(final boolean bStartDrawLinkIsValidate){
        m_bStartDrawLink = bStartDrawLinkIsValidate;
        if (!bStartDrawLinkIsValidate) return;
        setM_bStartDrawAreaIsValidate(false);
        loadElementListener();
	}
    
    public boolean isM_bStartDrawZoneIsValidate() {
		return m_bStartDrawArea;
	}
    
    /**
     * Area mode turns link mode off before dropping listeners. That call returns early without
     * reloading them, so the drop is not undone.
     */
    public void setM_bStartDrawAreaIsValidate(final boolean bStartDrawAreaIsValidate){
        m_bStartDrawArea = bStartDrawAreaIsValidate;
        startDrawIsValidate(bStartDrawAreaIsValidate);
        if (!bStartDrawAreaIsValidate) return;
        setM_bStartDrawLinkIsValidate(false);
        dropElementListener(); //pour retirer le listener de deplacement
	}

    public int getiMultiSelectArea() {
        return m_iCountSelectArea;
    }

    public void setiMultiSelectArea(final int iMultiSelect) {
        this.m_iCountSelectArea = iMultiSelect;
    }
    
    public int getiMultiSelectLink() {
    	return m_iCountSelectLink;
    }
    
    public void setiMultiSelectLink(final int iMultiSelect) {
        m_iCountSelectLink = iMultiSelect;
    }
    
    	//SERVICE request
    /**
     * @Description recharge la vue cote serveur
     */
    
    public void applyView() {
    	// The selected view id must be a decimal integer string for the reload request.
    	saveView();
    	RestWsControllerView.reloadView(Integer.parseInt(getM_sViewSelected()));
	}
	
	/**
	 * @description mise a jours serveur de la vue graphique 
	 */
	public void saveView() {
		// Each area is handled by the first matching case. A copied area is inserted now. An area
		// deleted with a server id is deleted. An area with id -1 and at least 5x5 is prepared for
		// a batch insert. A changed saved area is updated. All batches are sent at the end of the
		// method.
		final JSONArray jsAreaInsert = new JSONArray();
		final JSONArray jsAreaUpdate = new JSONArray();
		final JSONArray jsAreaComponentUpdate = new JSONArray();
		final JSONArray jsAreaComponentRectUpdate = new JSONArray();
		
		for (final ElementArea eArea : m_arrayElementArea) {
			
			if (eArea.isM_bIsCopy() && !eArea.isM_bDelete()) {
				eArea.setM_sGraphicViewId(getM_sViewSelected());
				eArea.setM_iGraphicAreaId(RestSqlArea.insertArea(eArea.getJsonArea()));
				// Copied areas get their label components copied too, unless the option is "COPY
				// OBJECT".
				if (!eArea.getM_sCopyOption().equals("COPY OBJECT") && eArea.getM_iGraphicAreaId() != -1) 	insertLabel(eArea, eArea.getM_sCopyOption());
				continue;
			} 
			
			if (eArea.isM_bDelete() && eArea.getM_iGraphicAreaId() != -1) {
				// Graph areas (type 4) use their own delete call.
				if (eArea.getM_iZoneConfType() == 4) {
					RestSqlArea.deleteAreaGraph(eArea.getM_iGraphicAreaId());
					continue;
				}
					RestSqlArea.deleteArea(eArea.getM_iGraphicAreaId());
				continue;
			} 
			
			// New areas smaller than 5 units in either dimension, and areas deleted before ever
			// being saved, produce no request.
			if (!eArea.isM_bDelete() && eArea.getM_iGraphicAreaId() == -1 && eArea.getM_iWitdh() >= 5 && eArea.getM_iHeight() >= 5) {
				switch (eArea.getM_iZoneConfType()) {
				case  3:
				case  8:
					// With several labels, GeneratorRectMatrix works out rows, columns and cell
					// size from the count, area size, spacing and ratio. The stored label count
					// becomes rows times columns, which may differ from the count requested. A
					// single label fills the whole area.
					if (eArea.getM_iZoneNbLabel()>1) {
						// GeneratorRectMatrix is configured through static setters, so the spacing
						// must be set before calculateLabelZone runs.
						GeneratorRectMatrix.setM_iHeightSpace(eArea.getM_iZoneRectHeightSpace());
						GeneratorRectMatrix.setM_iWidthSpace(eArea.getM_iZoneRectWidthSpace());
						GeneratorRectMatrix.calculateLabelZone(eArea.getM_iZoneNbLabel(), eArea.getM_iWitdh(), eArea.getM_iHeight(),eArea.getM_dZoneRectRatio());
						eArea.setM_iZoneNbLabel(GeneratorRectMatrix.getM_iObjectByHeight() * GeneratorRectMatrix.getM_iObjectByWidth());
						eArea.setM_iZoneRectHeight(GeneratorRectMatrix.getM_iHeightObject());
						eArea.setM_iZoneRectWidth(GeneratorRectMatrix.getM_iWidthObject());
						eArea.setM_iZoneNbRectHeight(GeneratorRectMatrix.getM_iObjectByHeight());
						eArea.setM_iZoneNbRectWidth(GeneratorRectMatrix.getM_iObjectByWidth());
					} else {
						eArea.setM_iZoneNbLabel(1);
						eArea.setM_iZoneRectHeight(eArea.getM_iHeight());
						eArea.setM_iZoneRectWidth(eArea.getM_iWitdh());
						eArea.setM_iZoneNbRectHeight(1);
						eArea.setM_iZoneNbRectWidth(1);
					}
					break;
				case 26:
					// A free-hand area is only saved once it has a path. It is then inserted
					// individually and its label copied with the external-style option.
					if(eArea.getM_sXmlExternalId().isEmpty()) continue;
					eArea.setM_sGraphicViewId(getM_sViewSelected());
					eArea.setM_iGraphicAreaId(RestSqlArea.insertArea(eArea.getJsonArea()));
					if (eArea.getM_iGraphicAreaId() != -1) 	insertLabel(eArea, "COPY OBJECT STYLE EXTERNAL");
					continue;
				 }
				eArea.setM_sGraphicViewId(getM_sViewSelected());
				jsAreaInsert.put(eArea.getJsonArea());
				continue;
			} 
			
			// Saved areas are only sent when their geometry or font has changed. Both flags are
			// cleared afterwards.
			if (!eArea.isM_bDelete() && eArea.getM_iGraphicAreaId() != -1 && (eArea.isM_bChange() || eArea.isM_bChangeFont())) {
				switch (eArea.getM_iZoneConfType()) {
				case 3:
					// The server's current sub-components are fetched first, so that
					// updateZoneRect can reposition them on the new grid.
					final List<ElementModel> arraySubComponent=RestSqlComponent.getArrayComponentRectZone(eArea.getM_iGraphicAreaId());
					if (eArea.isM_bChange()) {
						if (eArea.getM_iZoneNbLabel()>1) {
							GeneratorRectMatrix.setM_iHeightSpace(eArea.getM_iZoneRectHeightSpace());
							GeneratorRectMatrix.setM_iWidthSpace(eArea.getM_iZoneRectWidthSpace());
							GeneratorRectMatrix.calculateLabelZone(eArea.getM_iZoneNbLabel(), eArea.getM_iWitdh(), eArea.getM_iHeight(),eArea.getM_dZoneRectRatio());
							eArea.setM_iZoneNbLabel(GeneratorRectMatrix.getM_iObjectByHeight()*GeneratorRectMatrix.getM_iObjectByWidth());
							eArea.setM_iZoneRectHeight(GeneratorRectMatrix.getM_iHeightObject());
							eArea.setM_iZoneRectWidth(GeneratorRectMatrix.getM_iWidthObject());
							eArea.setM_iZoneNbRectHeight(GeneratorRectMatrix.getM_iObjectByHeight());
							eArea.setM_iZoneNbRectWidth(GeneratorRectMatrix.getM_iObjectByWidth());
						} else {
							eArea.setM_iZoneNbLabel(1);
							eArea.setM_iZoneRectHeight(eArea.getM_iHeight());
							eArea.setM_iZoneRectWidth(eArea.getM_iWitdh());
							eArea.setM_iZoneNbRectHeight(1);
							eArea.setM_iZoneNbRectWidth(1);
						}
						updateZoneRect(eArea, arraySubComponent);				
					} else if (eArea.isM_bChangeFont()) {
						RestSqlArea.updateAreaRect(eArea);
					}
					jsAreaUpdate.put(eArea.getJsonArea());
					// When the server holds more components than the new grid has labels (for
					// example six components against a 2x2 grid), the area's components are
					// deleted.
					if (eArea.isM_bChange() && arraySubComponent.size()>eArea.getM_iZoneNbLabel()) {
						RestSqlArea.deleteComponentArea(eArea.getM_iGraphicAreaId());
					}
					break;
					
				case 8:
					// Type 8 is reset to one cell covering the area and queued for both the area
					// update and the rect-component update.
					if (eArea.isM_bChange()){
						eArea.setM_iZoneNbLabel(1);
						eArea.setM_iZoneRectHeight(eArea.getM_iHeight());
						eArea.setM_iZoneRectWidth(eArea.getM_iWitdh());
						eArea.setM_iZoneNbRectHeight(1);
						eArea.setM_iZoneNbRectWidth(1);
						jsAreaUpdate.put(eArea.getJsonArea());
						jsAreaComponentRectUpdate.put(eArea.getJsonArea());
					}
					break;
					
				default:
					if (eArea.isM_bChange()){
						jsAreaUpdate.put(eArea.getJsonArea());
						jsAreaComponentUpdate.put(eArea.getJsonArea());
					}
					break;
				
				}
				eArea.setM_bChangeFont(false);
				eArea.setM_bChange(false);
			} 
		}
		
		JSONArray jsLinkInsert= new JSONArray();
		for (ElementLink eLink : m_arrayElementLink ) {
			
			// Links follow the same order: a copied link is inserted now, a deleted saved link is
			// deleted, a new link is batched and a changed saved link is updated. Every link's
			// change flag is cleared.
			if (eLink.isM_bIsCopy() && !eLink.isM_bDelete()) {
				eLink.setM_sGraphicViewId(getM_sViewSelected());				
				eLink.setM_iGraphicAreaId(RestSqlArea.insertAreaLink(eLink.getJson()));
				if (eLink.getM_sCopyOption().equals("COPY OBJECT STYLE EXTERNAL") && eLink.getM_iGraphicAreaId() != -1) insertLink(eLink);
			} else if (eLink.isM_bDelete() && eLink.getM_iGraphicAreaId() != -1) {
				RestSqlArea.deleteAreaLink(eLink.getM_iGraphicAreaId());
			 }  else { 
     			if (!eLink.isM_bDelete() && eLink.getM_iGraphicAreaId() == -1 )	{
					eLink.setM_sGraphicViewId(getM_sViewSelected());	
     				jsLinkInsert.put(eLink.getJson());
     			}
       			if (!eLink.isM_bDelete() && eLink.getM_iGraphicAreaId() != -1) {
     				if (eLink.isM_bChange()) RestSqlArea.updateLink(eLink);
     			}
     		}
			eLink.setM_bChange(false);
     	}		
		
		// Batches are sent in this order: link inserts, area inserts, area updates, component
		// updates, then rect-component updates. The requests are made even when a batch is empty.
		RestSqlArea.insertAreaLinks(jsLinkInsert);
		RestSqlArea.insertAreas(jsAreaInsert);
		RestSqlArea.updateAreas(jsAreaUpdate);
		RestSqlArea.updateAreasComponent(jsAreaComponentUpdate);
		RestSqlArea.updateAreasComponentRect(jsAreaComponentRectUpdate);		
	}
	
	/*
	 * 
	 * insert generic a liaison
	 */
	
	private void insertLink(ElementLink eLink) {
		// A component link is only inserted when the link has a first interface value.
		if (!eLink.getM_sObjectInterface1().isEmpty()) {
			eLink.setM_sGraphicViewId(getM_sViewSelected());
			RestSqlComponent.insertComponentLink(eLink);
		}
	}
	
	/*
	 * 
	 * Insert label
	 */
	
	protected void insertLabel(ElementArea eArea, final String option) {
		// Builds the component rows for a newly inserted area. For graphs, one graph component is
		// inserted, and only with the external-style option. For rects, one row goes in per
		// labelled child, placed in its cell. Any other type gets one component copying the area's
		// geometry and style.
		int iX=0;
		int iY=0;
		final JSONArray jsAreaComponentInsert = new JSONArray();

		if (eArea.getM_sGraphicAreaType().equals("graphs")) {
			if (option.equals("COPY OBJECT STYLE EXTERNAL")) {
				eArea.setM_sGraphicViewId(getM_sViewSelected());
				RestSqlComponent.insertComponentGraph(eArea);
			}
		} else if (eArea.getM_sGraphicAreaType().equals("rect")) {
			int iWidthMarge=0;
			int iWidthElement = eArea.getM_iWitdh(); 
			int iHeightElement = eArea.getM_iHeight();
			final int iNbElementByWidth = eArea.getM_iZoneNbRectWidth();
			final int iNbElementByHeight = eArea.getM_iZoneNbRectHeight();
			int iHeightSpace=0;
			int iWidthSpace=0;
			int iCountLabel = 0;

			// The horizontal margin from GeneratorRectMatrix is only added when there is more than
			// one label.
			if (eArea.getM_iZoneNbLabel()>1) {
				GeneratorRectMatrix.setM_iHeightSpace(eArea.getM_iZoneRectHeightSpace());
				GeneratorRectMatrix.setM_iWidthSpace(eArea.getM_iZoneRectWidthSpace());
				iWidthMarge = GeneratorRectMatrix.calculateWitdhMargebyZone(iWidthElement, iNbElementByWidth, eArea.getM_iZoneRectWidth());
			}
			
			// With several rows or columns, the cell size and spacing replace the full area size
			// on that axis.
			if (1!=iNbElementByHeight) {
				iHeightSpace = eArea.getM_iZoneRectHeightSpace();
				iHeightElement = eArea.getM_iZoneRectHeight();
			}
			
			if (1!=iNbElementByWidth) {
				iWidthSpace = eArea.getM_iZoneRectWidthSpace();
				iWidthElement = eArea.getM_iZoneRectWidth();
			}
			
			final int iStartX = eArea.getM_iXOrigine() + iWidthMarge;
			final int iStartY = eArea.getM_iYOrigine() + iHeightSpace;

			for (int iCountButtonByHeight = 0;iCountButtonByHeight < iNbElementByHeight; iCountButtonByHeight++) {
				// Cells are numbered row by row. Example: with two columns 40 wide, spacing 10 and
				// start x 100, the cells sit at x 100 and 150.
				iY = iStartY + (iCountButtonByHeight * iHeightElement)+(iCountButtonByHeight*iHeightSpace);
				for (int iCountButtonByWidth = 0; iCountButtonByWidth < iNbElementByWidth; iCountButtonByWidth++) {
					iX = iStartX + (iCountButtonByWidth*iWidthElement)+ (iCountButtonByWidth*iWidthSpace);
					for (ElementModel eRect:eArea.getM_arrayChildsElement()) {
						if (eRect.getM_iLabelNum() == iCountLabel) { 
							
							// A missing text defaults to "[NAME]" on the child itself, even when
							// the child is then skipped for lacking a data uid.
							if (eRect.getM_sText()==null) eRect.setM_sText("[NAME]");
							if (eRect.getM_sDataUid()==null || eRect.getM_sDataUid().isEmpty()) continue;
							
							final ElementComponentModel elementModel = new ElementComponentModel();
							elementModel.setM_sGraphicElementType(eRect.getM_sGraphicElementType());
							elementModel.setM_iXOrigine(iX);
							elementModel.setM_iYOrigine(iY);
							elementModel.setM_iWitdh(eArea.getM_iZoneRectWidth());
							elementModel.setM_iHeight(eArea.getM_iZoneRectHeight());
							elementModel.setM_sFontPolice(eRect.getM_sFontPolice());
							elementModel.setM_iFontSize(eRect.getM_iFontSize());
							elementModel.setM_sFontStyle(eRect.getM_sFontStyle());
							elementModel.setM_iGraphicAreaId(eArea.getM_iGraphicAreaId());
							elementModel.setM_iLabelNum(iCountLabel);
							// Single quotes in the icon and text are escaped with a backslash
							// before being sent.
							elementModel.setM_sIcon(eRect.getM_sIcon().replace("'", "\\'"));
							elementModel.setM_sText(eRect.getM_sText().replace("'", "\\'"));
							elementModel.setM_iTextScrollable(eRect.getM_iTextScrollable());
							elementModel.setM_sHAlignement(eRect.getM_sHAlignement());
							elementModel.setM_sHTextPosition(eRect.getM_sHTextPosition());
							elementModel.setM_sVAlignement(eRect.getM_sVAlignement());
							elementModel.setM_sVTextPosition(eRect.getM_sVTextPosition());
							elementModel.setIsOpaque(eRect.isM_bIsOpaque());
							elementModel.setM_sGraphicViewId(getM_sViewSelected());	
							elementModel.setM_sExternal_Id(eRect.getM_sExternal_Id());
							elementModel.setM_sDataUid(eRect.getM_sDataUid());
							elementModel.setM_sXmlExternalId(eRect.getM_sXmlExternalId());
							elementModel.setM_iLayer(eArea.getM_iLayer());
							elementModel.setM_sBackgroundColor(eRect.getM_sBackgroundColor());
							elementModel.setM_sForegroundColor(eRect.getM_sForegroundColor());
							jsAreaComponentInsert.put(elementModel.getJson());
						}
					}
					iCountLabel++;
				}
			}
		} else {
			final ElementComponentModel elementModel = new ElementComponentModel();
			elementModel.setM_sGraphicElementType(eArea.getM_sGraphicElementType());
			elementModel.setM_iXOrigine(eArea.getM_iXOrigine());
			elementModel.setM_iYOrigine(eArea.getM_iYOrigine());
			elementModel.setM_iWitdh(eArea.getM_iWitdh());
			elementModel.setM_iHeight(eArea.getM_iHeight());
			elementModel.setM_sFontPolice(eArea.getM_sFontPolice());
			elementModel.setM_iFontSize(eArea.getM_iFontSize());
			elementModel.setM_sFontStyle(eArea.getM_sFontStyle());
			elementModel.setM_iGraphicAreaId(eArea.getM_iGraphicAreaId());
			elementModel.setM_iLabelNum(1);
			elementModel.setM_sIcon(eArea.getM_sIcon().replace("'", "\\'"));
			elementModel.setM_sText(eArea.getM_sText().replace("'", "\\'"));
			elementModel.setM_iTextScrollable(eArea.getM_iTextScrollable());
			elementModel.setM_sHAlignement(eArea.getM_sHAlignement());
			elementModel.setM_sHTextPosition(eArea.getM_sHTextPosition());
			elementModel.setM_sVAlignement(eArea.getM_sVAlignement());
			elementModel.setM_sVTextPosition(eArea.getM_sVTextPosition());
			elementModel.setIsOpaque(eArea.isM_bIsOpaque());
			elementModel.setM_sGraphicViewId(getM_sViewSelected());
			elementModel.setM_sExternal_Id(eArea.getM_sExternal_Id());
			elementModel.setM_sDataUid(eArea.getM_sDataUid());
			elementModel.setM_sXmlExternalId( eArea.getM_sXmlExternalId());
			elementModel.setM_iLayer(eArea.getM_iLayer());
			elementModel.setM_sBackgroundColor(eArea.getM_sBackgroundColor());
			elementModel.setM_sForegroundColor(eArea.getM_sForegroundColor());
			jsAreaComponentInsert.put(elementModel.getJson());
		}
		// All rows are sent in a single request.
		RestSqlComponent.insertComponent(jsAreaComponentInsert);
	}
	
	/*
	 * 
	 * Mise a jour d'une zone donnee
	 */

	private static void updateZoneRect(ElementArea elementArea, List<ElementModel> arraySubComponent) {
		// Repositions an area's existing server components on its recomputed grid. When the grid
		// now has fewer labels than there are components, all of them are deleted instead. With no
		// components, nothing is sent.
		final int iLength1 = arraySubComponent.size();
		int iX=0;
		int iY=0;
		int iCountLabel=0;

		if(elementArea.getM_iZoneNbLabel() < iLength1) {
			RestSqlArea.deleteComponentArea(elementArea.getM_iGraphicAreaId());
			return;
		} else if (iLength1>0) {		
			int iWidthElement = elementArea.getM_iWitdh(); 
			int iHeightElement = elementArea.getM_iHeight();	
			final int iNbElementByHeight = elementArea.getM_iZoneNbRectHeight();
			final int iNbElementByWidth = elementArea.getM_iZoneNbRectWidth();
			int iHeightSpace=0;
			int iWidthSpace=0;
			GeneratorRectMatrix.setM_iHeightSpace(elementArea.getM_iZoneRectHeightSpace());
			GeneratorRectMatrix.setM_iWidthSpace(elementArea.getM_iZoneRectWidthSpace());

			final int iWidthMarge = GeneratorRectMatrix.calculateWitdhMargebyZone(iWidthElement, iNbElementByWidth, elementArea.getM_iZoneRectWidth());

			if (1!=iNbElementByHeight) {
				iHeightSpace = elementArea.getM_iZoneRectHeightSpace();
				iHeightElement = elementArea.getM_iZoneRectHeight();
			}
			
			if (1!=iNbElementByWidth) {
				iWidthSpace = elementArea.getM_iZoneRectWidthSpace();
				iWidthElement = elementArea.getM_iZoneRectWidth();
			} 
			final int iStartX = elementArea.getM_iXOrigine() + iWidthMarge;
			final int iStartY = elementArea.getM_iYOrigine() + iHeightSpace;
			// A font change routes every row to the style update instead of the position update.
			// Both requests are then sent, one of them empty.
			final boolean bChangeFont = elementArea.isM_bChangeFont();
			final JSONArray jsAreaComponentRectUpdate = new JSONArray();
			final JSONArray jsAreaComponentRectUpdateStyle = new JSONArray();

			for (int iCountButtonByHeight = 0;iCountButtonByHeight < iNbElementByHeight; iCountButtonByHeight++) {
				iY = iStartY + (iCountButtonByHeight * iHeightElement)+(iCountButtonByHeight*iHeightSpace);
				for (int iCountButtonByWidth = 0; iCountButtonByWidth < iNbElementByWidth; iCountButtonByWidth++) {
					iX = iStartX + (iCountButtonByWidth*iWidthElement)+ (iCountButtonByWidth*iWidthSpace);
					for (ElementModel element:arraySubComponent){
						if (element.getM_iGraphicAreaId() == elementArea.getM_iGraphicAreaId() && element.getM_iLabelNum() == iCountLabel) { 
							final ElementComponentModel elementModel = new ElementComponentModel();
							elementModel.setM_iXOrigine(iX);
							elementModel.setM_iYOrigine(iY);
							// Unlike insertLabel, the cell size here falls back to the full area
							// size when that axis has a single cell.
							elementModel.setM_iWitdh(iWidthElement);
							elementModel.setM_iHeight(iHeightElement);
							elementModel.setM_sFontPolice(elementArea.getM_sFontPolice());
							elementModel.setM_iFontSize(elementArea.getM_iFontSize());
							elementModel.setM_sFontStyle(elementArea.getM_sFontStyle());
							elementModel.setM_sIcon(elementArea.getM_sIcon());
							elementModel.setIsOpaque(elementArea.isM_bIsOpaque());
							elementModel.setM_iGraphicElementId(element.getM_iGraphicElementId());
							if (bChangeFont){
								jsAreaComponentRectUpdateStyle.put(elementModel.getJson());
							} else {
								jsAreaComponentRectUpdate.put(elementModel.getJson());	
							}
						}
					}
					iCountLabel++;	
				}
			}
			RestSqlComponent.updateComponentRect(jsAreaComponentRectUpdate);
			RestSqlComponent.updateComponentRectStyle(jsAreaComponentRectUpdateStyle);
		}
	}

    public List<ArrayList<ElementArea>> getM_arrayAreaBefore() {
        return m_arrayAreaBefore;
    }

    public List<ArrayList<ElementLink>> getM_arrayLinkBefore() {
        return m_arrayLinkBefore;
    }

    public List<ArrayList<ElementArea>> getM_arrayAreaAfter() {
        return m_arrayAreaAfter;
    }

    public List<ArrayList<ElementLink>> getM_arrayLinkAfter() {
        return m_arrayLinkAfter;
    }
	
 	/**
 	 * Tracks a single key code: pressing another key replaces it, and any release resets it to 0.
 	 */
 	private class Key implements KeyListener {

		@Override
		public void keyPressed(final KeyEvent event) {
			setM_iKeyCode(event.getKeyCode());	        
		}

		@Override
		public void keyReleased(final KeyEvent event) {
			setM_iKeyCode(0);	        
		}

		@Override
		public void keyTyped(final KeyEvent e) {}

	};
	
	/**
	 * Clicks on the handle are ignored. Outside link mode, a right click selects the area (alone,
	 * if it was not already selected) and opens the controller popup. A Ctrl-left click toggles
	 * the area in the selection.
	 */
	private class SelectElement implements MouseListener {

		@Override
		public void mouseClicked(final MouseEvent event) {
			final ElementArea eArea = (ElementArea) event.getSource();
			if (eArea.equals(m_jBSelection)) return;
	        
	        //test and other action
			final int bouttonClick = event.getButton();
			
	        if (!isM_bStartDrawLinkIsValidate()) {
				//CLICK DROIT OPEN POPUP
				if(3 == bouttonClick){
		        	if (!eArea.isM_bMultiSelected()){
		        		selectedMultiElement(false);
		        		eArea.setM_bMultiSelected(true);
		        		selection(true);
		        	}
		        	setM_ElementSelected(eArea);
		        	m_jBSelection.setVisible(false);
		        	m_controller.popupOption(event.getComponent(), event.getX(), event.getY());
	        	} else if(1 == bouttonClick) {        				
		    		if (getM_iKeyCode()==KeyEvent.VK_CONTROL) {
				    	eArea.setM_bMultiSelected(!eArea.isM_bMultiSelected());
				    	selection(true);		    	           	
				    	initElementResize();
		    		} 
		    	}
	        	
		    // CREATION LIEN
	        } else if (getM_iKeyCode()!=KeyEvent.VK_CONTROL && 1 == bouttonClick && (eArea.getM_iZoneConfType() == 6 || eArea.getM_iZoneConfType() == 8)) {	
	        	
		        if(m_ElementAreaOrigine == null) {
		        	setM_AreaLinkOrigine(eArea);
		        } else if (m_ElementAreaLinkTarget == null && !m_ElementAreaOrigine.equals(eArea)) {
		        	saveDataAfter();
		        	setM_AreaLinkTarget(eArea);
			 		createLink(m_ElementAreaOrigine.getM_iLayer(),false);
		        }
	         }
		}

		@Override
		public void mouseEntered(final MouseEvent event) {}

		@Override
		public void mouseExited(final MouseEvent event) {
			// The cursor is left alone during a drag, so leaving the area mid-gesture keeps the
			// drag cursor.
			if (m_pStart != null) return;
			setM_Cursor(m_cursorDefault);
	        setM_ElementMouseOver(null);
	        
		}

		@Override
		public void mousePressed(final MouseEvent event) {
        	// Only plain left presses outside link mode start a gesture. Pressing an unselected
        	// area replaces the selection with it. Pressing a selected one keeps the whole
        	// selection for the move.
        	if (MouseEvent.BUTTON1 != event.getButton()) return;
        	
        	if(isM_bStartDrawLinkIsValidate() || getM_iKeyCode()==KeyEvent.VK_CONTROL) return;
			final ElementArea eArea = (ElementArea) event.getSource();
    		if (m_jBSelection.equals(eArea)) {
		        	eArea.setM_bMultiSelected(true);
		        } else {
		        	if (!eArea.isM_bMultiSelected()){
		        		selectedMultiElement(false);
	        			eArea.setM_bMultiSelected(true);
		    		} 	
	        		m_jBSelection.setVisible(false);
	        		selection(true);
	        	}
	        	// The start point is stored both raw and in model units, which the drag handlers
	        	// need.
	        	m_pStart = event.getPoint();
	        	iMoveStartX = (int) (m_pStart.getX() / getM_dZoom());
	        	iMoveStartY = (int) (m_pStart.getY() / getM_dZoom());
        		m_bModificationIsStart=true;
			    initElementResize();
		}

		@Override
		public void mouseReleased(final MouseEvent event) {
			mouseElementReleased();
		}
	}
	
    private class MoveElement implements MouseMotionListener {

		@Override
        public void mouseDragged(final MouseEvent event) {	        
	       // A drag with edge code 8 moves the whole selection. Any other code resizes using the
	       // rectangle from DesignTools.resizedElement, with the pointer and canvas limits in
	       // model units.
	       if (isM_bStartDrawLinkIsValidate() || m_pStart == null) return;
	        final ElementArea areaSelected = (ElementArea) event.getSource();	     
	        boolean repaintAll=false;
	        final Point pMoveEnd = event.getPoint();	
		    if (m_iTypeSelection == 8) {
		    	moveElement(iMoveStartX, iMoveStartY, (int) pMoveEnd.getX(), (int) pMoveEnd.getY(),m_bModificationIsStart);
		    } else {
		    	if (m_bModificationIsStart) saveDataAfter();
    	    	final double dZoom = getM_dZoom();	    	
				int iZoneX = areaSelected.getM_iXOrigine();
				int iZoneY = areaSelected.getM_iYOrigine();
				int iZoneWitdh = areaSelected.getM_iWitdh();
				int iZoneHeight = areaSelected.getM_iHeight();

				boolean isButtonSelection=false;
				int iZoneXOrigine;
				int iZoneYOrigine;
				int iZoneWidthOrigine;
				int iZoneHeightOrigine;
			    if (m_jBSelection.equals(areaSelected)) {
		    		isButtonSelection = true;
		    		iZoneXOrigine = areaSelected.m_iXOrigineBuffer;
		    		iZoneYOrigine = areaSelected.m_iYOrigineBuffer;
		    		iZoneWidthOrigine = areaSelected.m_iWitdhBuffer;
		    		iZoneHeightOrigine = areaSelected.m_iHeightBuffer;
		    	} else {
		    		iZoneXOrigine = iZoneX;
		    		iZoneYOrigine = iZoneY;
		    		iZoneWidthOrigine = iZoneWitdh;
		    		iZoneHeightOrigine = iZoneHeight;
		    	}

		    	final Map<String, Integer> data = DesignTools.resizedElement( m_iTypeSelection, (int) (pMoveEnd.getX() / dZoom), (int) (pMoveEnd.getY() / dZoom),
		        		(int) (getM_iMaxWidth() / dZoom), (int) (getM_iMaxHeight() / dZoom), iZoneX, iZoneY, iZoneWitdh, iZoneHeight);
		        iZoneX = data.get("iZoneX");
		        iZoneY = data.get("iZoneY");
		        iZoneWitdh = data.get("iZoneWitdh");
		        iZoneHeight = data.get("iZoneHeight");
		    	
	    		// An unchanged rectangle stops the update before any repaint or change flag.
	    		if (iZoneHeightOrigine == iZoneHeight && iZoneWidthOrigine == iZoneWitdh && iZoneXOrigine == iZoneX && iZoneYOrigine == iZoneY) return;

	    		// Resizing the handle scales every selected element proportionally from its
	    		// buffered geometry. Example: a handle buffered at x 100, width 200, dragged to
	    		// width 300 gives a factor of 1.5. An area buffered at x 150, width 40 becomes x
	    		// 175, width 60.
	    		if (isButtonSelection) {
	    			final double coefHeight = (double)iZoneHeight/iZoneHeightOrigine;
	    			final double coefWitdh = (double)iZoneWitdh/iZoneWidthOrigine;
	    			final int maxWidth=iZoneX+iZoneWitdh;
			    	final int maxHeight=iZoneY+iZoneHeight;
			    	final int iCoefFooterArea = 50;
			    	
			    	// The handle cannot shrink below 50 units in either dimension, and scaled
			    	// areas keep at least 10. Areas that overflow the handle's right or bottom
			    	// edge are pushed back inside.
			    	if (iZoneHeight >= iCoefFooterArea && iZoneWitdh >= iCoefFooterArea) {
			    	
				    	areaSelected.setM_iHeight(iZoneHeight);
				    	areaSelected.setM_iWitdh(iZoneWitdh);
				    	areaSelected.setM_iXOrigine(iZoneX);
				    	areaSelected.setM_iYOrigine(iZoneY);
				    	
				    	int iAreaSelectedCount = getiMultiSelectArea();
				    	if (iAreaSelectedCount>0) {		
				    			
						    for (final ElementArea eArea : m_arrayElementArea) {
						    	if (eArea.isM_bMultiSelected()) {
					    			if (eArea.getM_iZoneConfType() == 26) {
					    				final String sPath = uIDraw.getPathScale( eArea.getM_sXmlExternalId(), coefWitdh, coefHeight);
					    	    		eArea.setM_sXmlExternalId(sPath);
					    			}
					    			eArea.setM_iXOrigine((int)(iZoneX+(eArea.m_iXOrigineBuffer-iZoneXOrigine)*coefWitdh));
				    				final int iWitdh = (int)Math.ceil(eArea.m_iWitdhBuffer*coefWitdh);
				    				if (iWitdh<10) {
				    					eArea.setM_iWitdh(10);
				    				} else {
				    					eArea.setM_iWitdh(iWitdh);
				    				}
				    				
						    		if (maxWidth < eArea.getM_iXOrigine() + eArea.getM_iWitdh()) {
						    			final int moveX=eArea.getM_iXOrigine()+eArea.getM_iWitdh()-maxWidth;
						    			eArea.setM_iXOrigine(eArea.getM_iXOrigine()-moveX);
						    		}
	
					    			eArea.setM_iYOrigine((int)(iZoneY+(eArea.m_iYOrigineBuffer-iZoneYOrigine)*coefHeight));
					    			final int iHeight = (int)Math.ceil(eArea.m_iHeightBuffer*coefHeight);
					    			
					    			if (iHeight<10) {
					    				eArea.setM_iHeight(10);
					    			} else {
					    				eArea.setM_iHeight(iHeight);
					    			}
					    			
					    			if (maxHeight < eArea.getM_iYOrigine() + eArea.getM_iHeight()) {
						    			final int moveY=eArea.getM_iYOrigine()+eArea.getM_iHeight()-maxHeight;
						    			eArea.setM_iYOrigine(eArea.getM_iYOrigine()-moveY);
						    		}
	
					    			if (adapteLink(eArea)) repaintAll=true;
					    			eArea.setM_bChange(true);
					    			eArea.scaleComponent(dZoom);
					    			iAreaSelectedCount--;
						    	}
					    		// Link centres come from their buffered values, so recomputing
					    		// them on each pass of the area loop gives the same result.
					    		int iLinkSelectedCount = getiMultiSelectLink();
						        if (iLinkSelectedCount>0) {
								    for(ElementLink eLink : m_arrayElementLink) {
					    				if (eLink.isM_bMultiSelected()) {
						    				eLink.setM_iXCenter((int)( iZoneX+(eLink.m_iXCenterBuffer-iZoneXOrigine)*coefWitdh));
									    	eLink.setM_iYCenter((int)( iZoneY+(eLink.m_iYCenterBuffer-iZoneYOrigine)*coefHeight));	
									    	eLink.setLocation(eLink.getM_iX3() - 4, eLink.getM_iY3() - 4);		
									    	eLink.setM_bChange(true);
									    	repaintAll=true;
						    				if(--iLinkSelectedCount == 0) break;
										}
							    	}
						        }
						        if (iAreaSelectedCount == 0) break;
						    }
					    }
			    		if (getiMultiSelectArea()==1 && getiMultiSelectLink()==0)  setM_SelectElement(iZoneX, iZoneY, iZoneWitdh, iZoneHeight);
			    		areaSelected.scaleComponent(dZoom);
			    	}
		    		
				} else {
					
					// Resizing a single area applies the same size change and origin shift to the
					// other selected areas. Sizes are only applied when they stay at least 10
					// after dividing by zoom.
					final int moveXOrigine = iZoneXOrigine-iZoneX;
			    	final int moveYOrigine = iZoneYOrigine-iZoneY;

			    	final int moveHeightOrigine = iZoneHeight-iZoneHeightOrigine ;
	    			final int moveWidthOrigine = iZoneWitdh-iZoneWidthOrigine;

	    			int iAreaSelectedCount = getiMultiSelectArea();
			    	if (iAreaSelectedCount>0) {		
					    for (final ElementArea eArea : m_arrayElementArea) {
					    	if (!eArea.isM_bMultiSelected()) continue;
			    			// Free-hand paths are rescaled by the width and height ratios so the
			    			// drawing follows its box.
			    			if (eArea.getM_iZoneConfType() == 26) {
			    				final double coefHeight = (double)iZoneHeight/iZoneHeightOrigine;
			    				final double coefWitdh = (double)iZoneWitdh/iZoneWidthOrigine;
				    			final String sPath = uIDraw.getPathScale( eArea.getM_sXmlExternalId(), coefWitdh, coefHeight);
				    		    eArea.setM_sXmlExternalId(sPath);
			    			}
		    			
					    	if (areaSelected.equals(eArea)) {
					    		areaSelected.setM_iHeight(iZoneHeight);
						    	areaSelected.setM_iWitdh(iZoneWitdh);
						    	areaSelected.setM_iXOrigine(iZoneX);
						    	areaSelected.setM_iYOrigine(iZoneY);
						    } else {
				    			final int iHeight= eArea.getM_iHeight()+moveHeightOrigine;
				    			if (iHeight / dZoom >= 10) eArea.setM_iHeight(iHeight);
				    			final int iWitdh= eArea.getM_iWitdh()+moveWidthOrigine;
				    			if (iWitdh / dZoom >=10) eArea.setM_iWitdh(iWitdh);
				    			eArea.setM_iXOrigine(eArea.getM_iXOrigine()-moveXOrigine);
				    			eArea.setM_iYOrigine(eArea.getM_iYOrigine()-moveYOrigine);
				    		}

				    		if (adapteLink(eArea)) repaintAll=true;
			    			eArea.setM_bChange(true);
			    			eArea.scaleComponent(dZoom);	
			    			
			    			iAreaSelectedCount--;
			    			if (iAreaSelectedCount == 0) break;
					    }

			    	}
			    	if (getiMultiSelectArea()==1) setM_SelectElement(iZoneX, iZoneY, iZoneWitdh, iZoneHeight);							
		    		initElementResize();
				}

				repaintView(repaintAll);
		        setM_bChange(true);
			} 
	     }
		
		@Override
		public void mouseMoved(final MouseEvent event) {
			// Asks DesignTools which edge or corner the pointer is over. An empty result leaves
			// the cursor and edge code unchanged. Otherwise the code is kept for the next drag and
			// the cursor changes to match.
			if (isM_bStartDrawLinkIsValidate()) return;
	    			
    		final ElementArea element = (ElementArea) event.getSource();
    		final Map<String, Integer> value = DesignTools.resizeSelection(event.getPoint(), element.getBounds());
    		if(value.isEmpty()) return;
    		m_iTypeSelection = value.get("TYPE");
    		setM_ElementMouseOver(element);
    		setM_Cursor(new Cursor(value.get("CURSOR")));
		}
	} 

	/**
	 * Left press without Ctrl selects the link (alone, if needed) and starts a move gesture like
	 * an area press. Ctrl toggles the link. Right press selects it and opens the controller popup.
	 */
	private class SelectLink implements MouseListener {
		@Override
		public void mouseEntered(final MouseEvent event) {}

		@Override
		public void mouseClicked(final MouseEvent event) {}

		@Override
		public void mouseExited(final MouseEvent e) {
			setM_Cursor(m_cursorDefault);
		}

		@Override
		public void mousePressed(final MouseEvent event) {
				final ElementLink element = (ElementLink) event.getSource();
	        	final int bouttonClick = event.getButton();
			    if (1 == bouttonClick) {	        
					if (!(getM_iKeyCode()==KeyEvent.VK_CONTROL)) {
						if (!element.isM_bMultiSelected()){
							selectedMultiElement(false);
		        			element.setM_bMultiSelected(true);
		        			repaintView(true);
		        		}
						selection(true);
						m_pStart= event.getPoint();
						setM_Cursor(m_cursorMove);
						m_bModificationIsStart=true;
			        	iMoveStartX = (int) (m_pStart.getX() / getM_dZoom());
			    	    iMoveStartY = (int) (m_pStart.getY() / getM_dZoom()); 
					} else {
						element.setM_bMultiSelected(!element.isM_bMultiSelected());
			            repaintView(true);
			            selection(true);
					}				 	            
			   } else if (3 == bouttonClick) {
		        	if (!element.isM_bMultiSelected()){
		        		selectedMultiElement(false);
		        		element.setM_bMultiSelected(true);
		        		repaintView(true);
		        	}
		        	setM_LinkSelected(element);
		        	m_controller.popupOption(event.getComponent(), event.getX(), event.getY());
		        }
		}

		@Override
		public void mouseReleased(final MouseEvent event) {
			mouseElementReleased();
		}
	}
	
	/**
	 * A link drag always moves the whole selection through moveElement, whatever the stored edge
	 * code.
	 */
	private class MoveLink implements MouseMotionListener {

		@Override
		public void mouseDragged(MouseEvent e) {
			
			if (m_pStart == null) return;
			
			Point pMoveEnd = e.getPoint();
			moveElement(iMoveStartX,iMoveStartY,(int) pMoveEnd.getX(),(int) pMoveEnd.getY(),m_bModificationIsStart);
		}

		@Override
		public void mouseMoved(final MouseEvent event) {
	        setM_Cursor(m_cursorMove);
		}
	};
}
