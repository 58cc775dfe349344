/*
 * Stacks one PanelViewElement per layer inside a layered pane, optionally with a GhostGlassPane on
 * the drag layer and a PanelViewAction on the palette layer, all sized from the view size plus a
 * margin and scaled by the zoom. Model elements carry their own layer number, which is mapped in
 * reverse onto the pane layers, so model layer 0 lands in the highest view layer. One Dimension
 * instance is passed as the preferred size of the pane and its children and is resized on zoom
 * changes. Display toggles are broadcast to every view, while selection goes only to the view that
 * reports itself active.
 */
package fr.fenvavio.nas.views.view;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.model.listener.ViewListener;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.ui.dragdrop.GhostGlassPane;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/** 
 * Cette classe est le conteneur de toutes les vues et des listeners associés
 * 
 */

public class PanelView extends JLayeredPane implements ViewListener {
	
	/**
	 * Base sizes include the margin and are fixed at construction; every zoomed size is computed
	 * by multiplying these, never the previous zoomed size.
	 */
	private final int m_dWiderWidthView;
	private final int m_dEnlargedHeight;
	private GhostGlassPane glassPane;
	
	/**
	 * The view at index i is added at layer Integer.valueOf(i), so the loading methods find it
	 * again with getComponentsInLayer and take element [0].
	 */
	private PanelViewElement[] m_panelViewElement;
	private PanelViewAction m_panelViewActionArea;
	/**
	 * Only stored and returned; getActiveViewElement does not read it and asks each view
	 * isActivePanel() instead.
	 */
	private int m_iActivePanel;
	
	protected final int m_iSize;
    /**
     * The same instance is given to setPreferredSize for the pane, the action area and each view.
     */
    private final Dimension m_dimension = new Dimension(); // Créer un dimension pour votre objet.
    
	/**
	 *  Construire une instance de PanelView avec une taille spécifique(dWitdhView, dHeightView)
	 */
	
    public PanelView(double dZoom, int dWitdhView, int dHeightView, int iLayer, boolean bActionPlanArea, boolean bGlassPane, boolean bDesignMode) {
    	
    	// Design mode reserves a 500 pixel margin and other modes 20: an 800 wide view becomes
    	// 1300 wide in design mode and 820 otherwise.
    	if(bDesignMode==true)
    	{
    		m_iSize=500;
    	} else {
    		m_iSize=20;
    	}
    	// Compris les Axes
    	m_dWiderWidthView = (dWitdhView + m_iSize);
    	m_dEnlargedHeight = (dHeightView + m_iSize);
    	
    	// Opaque so the background color set next is actually painted behind the layers.
    	super.setOpaque(true); // le conteneur GlassPanelView doit être de couleur opaque
    	super.setBackground(GlobalVarApp.COLOR_BACKGROUD_VIEW); // Mettre la couleur en fond de notre view
    	
        init(dZoom, dWitdhView, dHeightView, iLayer, bDesignMode, bGlassPane, bActionPlanArea);
    }

    /**
     * initialiser la vue
     */
    
    private void init(double m_dZoom, int dWitdhView, int dHeightView, int iLayer, boolean bDesignMode, boolean bGlassPane, boolean bActionPlanArea) {
    	
    	// Redimention en fonction du zoom
    	int dWitdhViewZoom = (int) (m_dWiderWidthView * m_dZoom);
    	// The int cast truncates: with height 600, margin 20 and zoom 0.75, 620 * 0.75 = 465.0
    	// gives 465, while zoom 0.333 gives 206.46, which becomes 206.
    	int dHeightViewZoom = (int) (m_dEnlargedHeight * m_dZoom);
    	
    	// Redimentionner la view en fonction du zoom
    	m_dimension.setSize(dWitdhViewZoom, dHeightViewZoom);
    	setPreferredSize(m_dimension);
    	
    	// Si le glass Pane est demandé 
    	if(bGlassPane==true)
    	{
    		// Above a zoom of 1 the glass pane covers the whole zoomed area including the margin;
    		// otherwise it keeps the raw view size without margin, e.g. 800x600 at zoom 0.5 while
    		// the pane prefers 410x310.
    		glassPane = new GhostGlassPane();
            // Si le zoom est supérieur à 1 on part en 0,0 avec les tailles agrandies par le zoom
    		if(m_dZoom>1)
            {
    			glassPane.setBounds(0, 0, dWitdhViewZoom, dHeightViewZoom);
            } else {
            	glassPane.setBounds(0, 0, dWitdhView, dHeightView);
            }
    		add(glassPane,JLayeredPane.DRAG_LAYER);
    	}

    	// Si l'action Area est demandé (dessins)
    	if(bActionPlanArea==true)
    	{
    		// Built with the unzoomed size and the zoom, but positioned with the zoomed bounds.
    		m_panelViewActionArea = new PanelViewAction(m_dZoom, dWitdhView, dHeightView); 
    		m_panelViewActionArea.setPreferredSize(m_dimension);
    		m_panelViewActionArea.setBounds(0, 0, dWitdhViewZoom, dHeightViewZoom);
    		add(m_panelViewActionArea,JLayeredPane.PALETTE_LAYER);
    	}
    	
        // Construire chaque couche
    	
        m_panelViewElement = new PanelViewElement[iLayer]; 

        // Paramétrer la bordure avec pointillé
		float[] dash = {20.0f, 20.0f};
		// Dash pattern of 20 pixels drawn, 20 skipped, with a 1 pixel line, used only for the
		// design mode border.
		BasicStroke border = new BasicStroke(1.f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0, dash, 0.f);

        for(int iCount = 0; iCount < m_panelViewElement.length; iCount++)
        {
        	// Every layer gets the same zoom, size and mode; explicit bounds are needed because
        	// the layered pane positions children by their bounds.
        	PanelViewElement panelViewElement = new PanelViewElement(m_dZoom, dWitdhView, dHeightView, bDesignMode);
        	panelViewElement.setPreferredSize(m_dimension);
        	panelViewElement.setBounds(0, 0, dWitdhViewZoom, dHeightViewZoom);
            m_panelViewElement[iCount] = panelViewElement;
            
        	if(bDesignMode==true)
            {
                panelViewElement.setBorder(BorderFactory.createStrokeBorder(border, Color.LIGHT_GRAY));
            }
            // Chaque vue est placée dans sa propre couche
            add(panelViewElement,Integer.valueOf(iCount));
        }

        // Afficher la dernière vu au niveau des actions
        setiActivePanel(iLayer-1); 
    }
    
    /**
     * Reconstruire la vue en fonction du niveau de Zoom
     */

    @Override
    public void zoomChangeEvent(final double dZoom) {
    	
        // Only the zoom value is pushed to the views and the action area; their bounds are not
        // recalculated here, only the preferred size of this pane.
        for (PanelViewElement panelViewElement : m_panelViewElement)
        {
        	panelViewElement.setM_dZoom(dZoom);
        } 
        
        if(m_panelViewActionArea!=null)
        {
            m_panelViewActionArea.setM_dZoom(dZoom); 
        }
        
        final int iWidthZoom = (int) (m_dWiderWidthView * dZoom);
        final int iHeightZoom = (int) (m_dEnlargedHeight * dZoom);
        // Resizing must happen on the Swing event thread, so off-thread calls are deferred with
        // invokeLater using the final sizes computed above.
        if(SwingUtilities.isEventDispatchThread())
        {
         	m_dimension.setSize(iWidthZoom, iHeightZoom);
         	setPreferredSize(m_dimension);
        } else {
        	SwingUtilities.invokeLater(() -> {
        		m_dimension.setSize(iWidthZoom, iHeightZoom);
        		setPreferredSize(m_dimension);
        	});
        }
    }

    @Override
    public void repaintView() {
        repaint();
    }
    
    /** 
     * Redéfinition pas utilisé
     */
	@Override
	public void repaintMiniView() {}

   /**
    * Lien extérieur entre les tableau de éléments ElementArea & ElementLink
    * @param arrayElementArea
    * @param arrayElementLink
    */
	
	public final void loadElements(Iterable<ElementArea> arrayElementArea, Iterable<ElementLink> arrayElementLink) {
		
		// Reverse mapping: with 3 views iLength is 2, so a model layer 0 goes to pane layer 2 and
		// model layer 2 to pane layer 0; a model layer outside 0..2 gives an empty component array
		// and the [0] access throws.
		int iLength = (m_panelViewElement.length-1);
		// On construit tout les éléments
        for(ElementArea element : arrayElementArea)
        {
        	if(element.isM_bDelete()==false)
        	{
            	int iLayer = (iLength-element.getM_iLayer());
            	
            	PanelViewElement panelViewElement = (PanelViewElement) getComponentsInLayer(iLayer)[0];

            	// A non-preview "rect" area is not itself handed to the view; each of its children
            	// is set instead, while every other area is set directly.
            	if(element.getM_sGraphicAreaType().equals("rect") && element.isM_bPreView()==false)
            	{
                	for(ElementModel childElement : element.getM_arrayChildsElement())
                	{
                		
                		panelViewElement.setElement(childElement);
                	} 
            	} else {
            		panelViewElement.setElement(element);
            	}
            	// Action buttons are only attached when the pane was built with an action area.
            	if((m_panelViewActionArea!=null) && (element.getM_JButtonAreaAction()!=null))
            	{
            		m_panelViewActionArea.setComponentAction(element.getM_JButtonAreaAction()); 
            	}
        	} 
        } 
        // Links are loaded after every area, into the layer computed the same reversed way.
        for(ElementLink element : arrayElementLink)
        {
        	if(element.isM_bDelete()==false)
        	{
            	int iLayer = (iLength-element.getM_iLayer());
            	
            	PanelViewElement panelViewElement = (PanelViewElement) getComponentsInLayer(iLayer)[0];
            	panelViewElement.setElementLink(element);
        	} 
        } 
    }
	@Override
	public void loadComponentLink (ElementLink element) {
		// Deleted links are ignored so they never reach a view.
		if(element.isM_bDelete()==true)
    	{
    		return;
    	}
		// Same mapping as loadElements, written as length - layer - 1.
		int iLayer = (m_panelViewElement.length-element.getM_iLayer()-1);
		PanelViewElement panelViewElement = (PanelViewElement) getComponentsInLayer(iLayer)[0];
		panelViewElement.setElementLink(element);
		panelViewElement.repaint();
	}
	@Override
	public void loadComponent(ElementArea element) {
		if(element.isM_bDelete()==true)
    	{
    		return;
    	}
        //On construit les éléments
    	int iLayer = (m_panelViewElement.length-element.getM_iLayer()-1);

    	PanelViewElement panelViewElement = (PanelViewElement) getComponentsInLayer(iLayer)[0];
    	panelViewElement.setElement(element);
    	panelViewElement.repaint();
    }
    @Override
    public void loadComponentGhost(ElementArea element) {
    	if(element.isM_bDelete()==true)
    	{
    		return;
    	}
         //On construit les éléments
        
    	int iLayer = (m_panelViewElement.length-element.getM_iLayer()-1);
    	
    	PanelViewElement panelViewElement = (PanelViewElement) getComponentsInLayer(iLayer)[0];
    	panelViewElement.setElementGhost(element);
    	panelViewElement.repaint();
    } 
    
    /**
     * Unlike the load methods, no deleted check: the ghost of the target layer is removed whatever
     * the element's state.
     */
    @Override
    public void removeComponentGhost(ElementArea element) {
    	int iLayer = (m_panelViewElement.length-element.getM_iLayer()-1);
    	
    	PanelViewElement panelViewElement = (PanelViewElement) getComponentsInLayer(iLayer)[0];
    	panelViewElement.removeGhost();
    	panelViewElement.repaint();
    } 
    
	/**
     * Change Axes Status de toute les vues
     */

    public final void setbCheckAxe(final boolean bCheckGrid) 
    {
        for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
        	panelViewElement.setM_bCheckAxe(bCheckGrid);
        }  
    }
    
    /**
     * Change Grid Status de toute les vues
     */
 
    public final void setbCheckGridPanel(final boolean bCheckGrid) 
    {
        for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
        	panelViewElement.setbGridVisible(bCheckGrid);
        }  
    }

    /**
     * Change Axes Alignement Status de toute les vues
     */
 
    public final void setbCheckAxeAlignement(final boolean bCheckAlignement) 
    {
        for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
        	panelViewElement.setbAlignementVisible(bCheckAlignement);
        }  
    }
    
    /**
     * Change CustomGrid Status de toute les vues
     */


    public final void setbCheckCustomGrid(final boolean bCheckCustomGrid, final int iCustomGridWidth, final int iCustomGridHeight, final int iCustomGridRows, final int iCustomGridColumns) 
    {
        for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
        	panelViewElement.setbCheckCustomGrid(bCheckCustomGrid, iCustomGridWidth, iCustomGridHeight, iCustomGridRows, iCustomGridColumns);
        }  
    }    

    
    /**
     * Repaint seulement la vue active 
     */
    @Override
	public void repaintActiveView() {
        final PanelViewElement panelViewElement = getActiveViewElement();
        if (panelViewElement != null) 
        {
        	panelViewElement.repaint();
        }
    }

    /**
     *  Ajouter le component à la vue active 
     */
    @Override
	public void setSelection(ElementArea component) { 
    	// Ajout du component en selection
        final PanelViewElement panelViewElement = getActiveViewElement();
        if (panelViewElement != null) 
        {
            panelViewElement.add(component);
        }
    }
    


    /** 
     * Récupérer la vue active
     */
    
    public final PanelViewElement getActiveViewElement() 
    {
        // Returns the first view reporting itself active, or null when none does; callers such as
        // repaintActiveView and setSelection then do nothing.
        for (PanelViewElement viewElement : m_panelViewElement) 
        {
            if (viewElement.isActivePanel()) 
            {
                return viewElement; 
            }
        }
        return null;
    } 
    
    /**
     * Récupérer les vues existantes dans le panel
     */
    
    public final PanelViewElement[] getPanelViewElement() 
    {
		return m_panelViewElement;
	}
    
    /** Get Glasspane
     * 
     * retourne glassPane
     */
    
    public final GhostGlassPane getGlassPane() 
    {
		return glassPane;
	}
    
    public final int getiActivePanel() {
		return m_iActivePanel;
	}
    
    public final void setVisiblePanel(int iPanel, boolean isVisible) {
    	// The index is used as given, so it must lie between 0 and the layer count minus one; the
    	// change is queued on the event thread.
    	SwingUtilities.invokeLater(() -> m_panelViewElement[iPanel].setVisible(isVisible));
	}
    
    /**
     *  Changer le panel actif, la couche d'actions n'est visible que sur la dernière vue
     */
    
    public void setiActivePanel(final int iActivePanel) 
    {
        this.m_iActivePanel = iActivePanel;
        if(m_panelViewActionArea!=null)
        {
        	// The action area is shown only while the last layer is active and hidden for every
        	// other index; both changes are queued with invokeLater.
        	if(iActivePanel!=(m_panelViewElement.length-1))
        	{
            	SwingUtilities.invokeLater(() -> m_panelViewActionArea.setVisible(false));
        	} else {
            	SwingUtilities.invokeLater(() -> m_panelViewActionArea.setVisible(true));
        	}
        }
    }

	@Override
	public void isDrawZoneIsValidate(boolean bStartDrawZoneIsValidate) {
        for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
        	panelViewElement.setM_bStartDrawZoneIsValidate(bStartDrawZoneIsValidate);
        }  
	}

	@Override
	public void loadElementsMiniView(List<ElementArea> arrayElementArea, List<ElementLink> arrayElementLink) {
		
	}

	@Override
	public void clear() {
		for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
        	panelViewElement.clear();
        }
	}
  
	/**
	   * REPERAGE ZONE COMPOSITE
	   * 
	   */
 
	@Override
	public void setAreaSelected(int iSelectZoneX, int iSelectZoneY, int iSelectZoneWidth, int iSelectZoneHeight) {
		// This overload applies the same selection rectangle to every view, whereas the Map
		// overload below reaches only the active view.
		for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
        	panelViewElement.setM_AreaSelection(iSelectZoneX, iSelectZoneY, iSelectZoneWidth, iSelectZoneHeight);
        } 
	}
	/** 
	 * Transmettre la sélection à la vue active
	 */
	
	public final void setAreaSelected(final Map<String,Integer> m_mapSelectedModelArea) 
	{
		final PanelViewElement panelViewElement = getActiveViewElement();
		if (panelViewElement != null) 
	    {
			panelViewElement.setM_selection(m_mapSelectedModelArea);
		}
	} 
	
    public final void isAssignementMode(final boolean isAssignementMode) {
       	for (PanelViewElement panelViewElement : m_panelViewElement) 
        {
       		panelViewElement.isAssignementMode(isAssignementMode);
        }
    }
    /**
     * The point is cloned so the caller's screen coordinates stay unchanged while the copy is
     * converted to this pane's coordinate space.
     */
    protected final Point getTranslatedPoint(final Point dropLocation) {
        Point point = (Point) dropLocation.clone();
        SwingUtilities.convertPointFromScreen(point, this);
        return point;
    }

}
