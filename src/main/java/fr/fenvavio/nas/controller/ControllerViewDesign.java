/*
 * Runs the editor screen where a user lays out the areas and links of one view. It puts tool
 * buttons in the left panel, editing tools in the right panel (a mini view, alignment and
 * distribution, size fields, grid options, layer rows and zoom), and a ViewDesign inside the
 * centre scroll pane. Keyboard, mouse and button events are turned into calls on ModelViewDesign,
 * which holds the elements, the selection and the current tool as a zone type. action() sets that
 * zone type, and the mouse handlers read it to choose between drawing and selecting. Elements can
 * be removed, selected, changed or resized in many ways, so initElementResize() reschedules a
 * debounced refresh of the size fields each time. The constructor installs a global key listener
 * and interrupt() removes it and stops both timers, so interrupt() must be the last call.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlCheck;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.clone.BufferCloneElement;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.design.DesignTools;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.ModelViewDesign;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.dragdrop.GhostMotionAdapter;
import fr.fenvavio.nas.ui.dragdrop.GhostPictureAdapter;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonDesign;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSRadioButton;
import fr.fenvavio.nas.views.ViewText;
import fr.fenvavio.nas.views.design.ViewDesign;
import fr.fenvavio.nas.views.view.MiniView;
import fr.fenvavio.nas.views.view.PanelViewElement;
import fr.fenvavio.nas.views.view.View;
import fr.pelsator.model.nas.ControlVersion;

import info.clearthought.layout.TableLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;

/**
 * Panels, the centre scroll pane, the shared m_sBuilder and the internal-frame helpers come from
 * ControllerAppProcessDesktop, because none are declared here; the constructor runs init() once,
 * and EraseConfiguration runs it again to rebuild the whole screen.
 */
@SuppressWarnings("serial")
public final class ControllerViewDesign extends ControllerAppProcessDesktop {

	/**
	 * Both fields are replaced on every init(), so the inner listeners read them through these
	 * fields when an event arrives instead of holding the instances they first saw.
	 */
	public ViewDesign m_designView;
	public ModelViewDesign m_designModel;

	/**
	 * Save and erase buttons are final and survive each init(); their listeners are attached only
	 * during the first build, guarded by m_bListenersAdded.
	 */
	public final JSButtonDesign m_jBSave = new JSButtonDesign(GlobalVarApp.iSAVE, "GLOBAL_SAVE");
	public final JSButtonDesign m_jBErase = new JSButtonDesign(GlobalVarApp.iTRASH, "GLOBAL_ERASE");
	/**
	 * Action command "0" is the cursor tool: action() reads 0 as "no drawing", reloads the element
	 * listeners and does not arm area or link creation. It is built with jButtonAction, so it
	 * cannot be dragged onto the view.
	 */
	public final JSButtonDesign m_jBCursor = jButtonAction(String.valueOf(0), GlobalVarApp.iCURSOR_SMALL, "TOOL_TIP_SELECT");

	/**
	 * Assigned in buildOptionPane. The train, timeline, stacks, workflow, event board, subtitle,
	 * conductor alert and event group buttons are created only when AppLicence.isModuleRs2i()
	 * holds, which is why enableAction, unSelected and LayerActive test the same licence before
	 * touching them.
	 */
	public JSButtonDesign m_jBGraph;
	public JSButtonDesign m_jBHost;
	public JSButtonDesign m_jBWidget;
	public JSButtonDesign m_jBNLA;
	public JSButtonDesign m_jBInfo;
	public JSButtonDesign m_jBDetail;
	public JSButtonDesign m_jBEventsLog;
	public JSButtonDesign m_jBDetailPages;
	public JSButtonDesign m_jBRectLink;
	public JSButtonDesign m_jBLink;
	public JSButtonDesign m_jBStacks;
	public JSButtonDesign m_jBTrain;
	public JSButtonDesign m_jBConductorAlert;
	public JSButtonDesign m_jBWorkFlow;
	public JSButtonDesign m_jBTimeLine;
	public JSButtonDesign m_jBEventBoard;
	public JSButtonDesign m_jBEventsGroupSummaries;
	public JSButtonDesign m_jBEventsGroupCounters;
	public JSButtonDesign m_jBWorkflowSubtitleAlerts;
	public JSButtonDesign m_jBDraw;
	public JSButtonDesign m_jBFilterdRect;
	public JSButtonDesign m_jBOsMap;

	/**
	 * Both radios join one ButtonGroup in buildToolsPane; ToolsOptionAlignement passes
	 * m_jRadioRefView.isSelected(), so the default (objects) sends false.
	 */
	public final JSRadioButton m_jRadioRefObject = new JSRadioButton("ALIGN_OBJECTS", true);
	public final JSRadioButton m_jRadioRefView = new JSRadioButton("ALIGN_TO_VIEW");

	/**
	 * These three checkboxes switch overlays on the design view through the Axe, AxeAlignement and
	 * Grid listeners.
	 */
	public final JSCheckBox m_jCheckBoxAxe = new JSCheckBox("LABEL_FIELD_AXE");
	public final JSCheckBox m_jCheckBoxAxeAlignement = new JSCheckBox("LABEL_FIELD_ALIGNMENT");
	public final JSCheckBox m_jCheckBoxGrid = new JSCheckBox("LABEL_FIELD_GRID");

	/**
	 * Parallel lists filled in the same loop, one entry per layer row; index i in each list is row
	 * i, and row i is layer 2 - i.
	 */
	public List<JComponent> m_jPanelLayer;
	public List<JSCheckBox> m_jCheckBoxLayer;
	public List<JSLLegend> m_jLabelLayer;

	/**
	 * Recreated each time a configuration dialog opens, so ValidateConfiguration and
	 * ValidateZoneStacksOption always read the fields of the dialog currently shown; the ratio
	 * field is parsed with parseDouble, the others with parseInt.
	 */
	public JTextInteger m_jTextConfigurationNumberOfLabel;
	public JTextInteger m_jTextConfigurationHeightSpaceBetweenLabel;
	public JTextInteger m_jTextConfigurationWidthSpaceBetweenLabel;
	public JTextInteger m_jTextConfigurationRectRatio;

	/**
	 * Slider and text field both hold the zoom as a percentage (zoom 1.25 shows as 125); each zoom
	 * path updates the other one only when the model accepts the new value.
	 */
	public JSlider m_jSliderZoom;
	public JTextInteger m_jTextZoom;

	/**
	 * Reapplies the custom grid with the values now typed in the width and height fields; it stays
	 * disabled until the custom grid checkbox is ticked.
	 */
	public final JSButton jButtonRefrechGrid = new JSButton("GLOBAL_REFRESH", "", new ValidateWallSize());
	public final JSCheckBox m_jCheckBoxCustomGrid = new JSCheckBox("LABEL_CUSTOM_GRID");

	public JTextInteger m_formattedTextFieldCustomGridWidth;
	public JTextInteger m_formattedTextFieldCustomGridHeight;

	/**
	 * Position and size fields of the resize section: initPanelDimension fills and enables them,
	 * changeElementSize reads them back when Enter is pressed or the validate button is used.
	 */
	public final JTextInteger m_jTextWitdh = new JTextInteger(0);
	public final JTextInteger m_jTextHeight = new JTextInteger(0);
	public final JTextInteger m_jTextX = new JTextInteger(0);
	public final JTextInteger m_jTextY = new JTextInteger(0);

	public final JSButton jButtonValidateSize = new JSButton("GLOBAL_VALIDATE", "", new ValidateResizeArea());

	/**
	 * Change flag kept by the controller beside the model's own; setChange only ever raises it.
	 */
	public boolean m_bChange;

	/**
	 * One listener shared by every tool button made through jButtonAction; it forwards the event
	 * to action(), which parses the button's action command as a zone type.
	 */
	public final EditorOption m_listenerEditor = new EditorOption();

	/**
	 * Main overview in the right panel; visibleZone() decides whether it draws the rectangle of
	 * the part of the view now on screen.
	 */
	public MiniView miniView;

	/**
	 * Single instances, so initViewMouseListener can detach them from every panel and attach them
	 * again without registering a listener twice.
	 */
	public final ViewMouseListener m_viewMouseListener = new ViewMouseListener();
	public final ViewMouseMotionListener m_viewMouseMotionListener = new ViewMouseMotionListener();

	/**
	 * Recreated in each buildOptionPane on the current view's glass pane, before the ghost buttons
	 * that register it.
	 */
	public GhostMotionAdapter ghostMotionAdapter;

	/**
	 * Each java.util.Timer owns one background thread: timerResize runs the delayed size-field
	 * refresh, timerZoom the wheel zoom steps. taskPanelDimension is the refresh still pending,
	 * kept so a newer request can cancel it.
	 */
	public final Timer timerResize = new Timer("MyTimerDesign");
	public final Timer timerZoom = new Timer("MyTimerZoom");
	public TimerTask taskPanelDimension;

	/**
	 * Font editor shared by all host configuration dialogs: load() fills it from the selected
	 * element, and isbChange() tells ValidateConfiguration whether the font must be written back.
	 */
	public final ViewText m_ViewText = new ViewText();

	/**
	 * The selected border marks the active tool button and the unselected one every other;
	 * unSelected() resets all buttons before action() highlights one.
	 */
	public final CompoundBorder borderfactorySelected = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_BUTTON_SELECTED, 2),
			BorderFactory.createEmptyBorder(10, 10, 10, 10));

	public final CompoundBorder borderfactoryUnselected = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(GlobalVarApp.COLOR_BORDER_BUTTON, 2),
			BorderFactory.createEmptyBorder(10, 10, 10, 10));

	/**
	 * Taken once at construction, so at least one frame must already exist; it is the parent of
	 * the save dialog and the component that gets focus back after init and layer changes.
	 */
	public final Frame frame = Frame.getFrames()[0];

	/**
	 * Registered on the Toolkit, so it receives every key event in the application, including
	 * typing in text fields. Each event runs keyChange on a new single-thread executor, not on the
	 * event dispatch thread; the executor is shut down once its task is done.
	 */
	protected class Key implements AWTEventListener {

		@Override
		public void eventDispatched(AWTEvent event) {
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(() -> {
				if (event instanceof KeyEvent) {
					keyChange((KeyEvent) event);
				}
			});
			executor.shutdown();
		}
	};

	/**
	 * Kept in a field so interrupt() can remove the very instance that was added to the Toolkit.
	 */
	private final Key m_keyListener = new Key();

	/**
	 * False during the first init(); set true at its end so later init() calls skip adding
	 * listeners again to the final buttons, checkboxes and text fields and to the scroll pane.
	 */
	private boolean m_bListenersAdded;

	/**
	 * The key listener is added only after init() has built the model, so keyChange never runs
	 * before m_designModel exists; it is added here and not in init(), so rebuilding does not
	 * register it twice.
	 */
	public ControllerViewDesign() {
		super();
		setVisibleRightPanel();
		init();
		Toolkit.getDefaultToolkit().addAWTEventListener(m_keyListener, AWTEvent.KEY_EVENT_MASK);
	}

	public void init() {
		// On a rebuild the old view is emptied before a new model and view replace it.
		if (m_designView != null) {
			m_designView.removeAll();
		}
		// The model comes first because the view is built from its zoom and view size, and the
		// loaded element and link lists are the model's own.
		m_designModel = new ModelViewDesign(this);
		m_designView = new ViewDesign(this, m_designModel.getM_dZoom(), m_designModel.getM_iWitdhView(), m_designModel.getM_iHeightView(), 3);
		m_designView.loadElements(m_designModel.m_arrayElementArea, m_designModel.m_arrayElementLink);
		// Registering the view as a model listener lets model changes repaint it; the mini views
		// are registered the same way later in buildToolsPane.
		m_designModel.addViewListener(m_designView);
		// Must follow view creation: it attaches mouse listeners only to the view's active panels.
		initViewMouseListener();
		m_designModel.setiLayeredActive(getiActivePanelInverse());
		// Option pane before tools pane and content pane: the ghost buttons need the view's glass
		// pane, the tools pane reads the model size, and buildContentPane calls enableAction on
		// the buttons the option pane created.
		buildOptionPane();
		buildToolsPane();
		buildContentPane();
		m_bListenersAdded = true;
		// Focus goes back to the main frame once the panels are rebuilt.
		frame.setFocusable(true);
		frame.requestFocus();
		frame.requestFocusInWindow();
	}

	// Gestion des évènements de clavier
	public void keyChange(KeyEvent key) {
		// Shift+S saves and applies. Ctrl+S only saves. Arrows move the selection by 5, or by 1
		// when Ctrl is held. Escape returns to the cursor tool. Outside text fields, Delete
		// removes the selection and plain arrows move it.
		int keyID = key.getID();
		if (keyID == KeyEvent.KEY_PRESSED) {
			final int iKeyCode = key.getKeyCode();
			// Acts only on the first press of Shift or Control: auto-repeat sends more KEY_PRESSED
			// events with the code already stored in the model, and those are skipped. Shift hides
			// the vertical scroll bar, Control hides both; any key release shows them again.
			if (m_designModel.getM_iKeyCode() != iKeyCode) {
				if (iKeyCode == KeyEvent.VK_SHIFT) {
					getjScrollPaneCenter().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				} else if (iKeyCode == KeyEvent.VK_CONTROL) {
					getjScrollPaneCenter().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
					getjScrollPaneCenter().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				}
			}
			// Stored in the model until a release or typed event resets it to 0, so the model can
			// tell which key is held while the mouse works.
			m_designModel.setM_iKeyCode(iKeyCode);
			// A modifier pressed alone only changes the scroll bars above.
			if (iKeyCode != KeyEvent.VK_CONTROL && iKeyCode != KeyEvent.VK_SHIFT) {
				// Tested before the text-field check, so Shift+S saves and applies even while
				// typing in a field; the save runs on its own executor so the key handling thread
				// does not wait for it.
				if (key.isShiftDown() && iKeyCode == KeyEvent.VK_S) {
					final ExecutorService executor = Executors.newSingleThreadExecutor();
					executor.execute(() -> runnableSave(true));
					executor.shutdown();
				} else if (!key.isControlDown() && (iKeyCode == KeyEvent.VK_ESCAPE || !(key.getComponent() instanceof JTextComponent))) {
					switch (iKeyCode) {
					case KeyEvent.VK_ESCAPE:
						action(null);
						break;
					case KeyEvent.VK_DELETE:
						m_designModel.removeElement();
						// Deleting changes the selection, so the size fields are refreshed.
						initElementResize();
						break;
					case KeyEvent.VK_LEFT:
						// Only the third and fourth arguments differ between the arrow cases: the
						// third is the horizontal step and the fourth the vertical, so Left gives
						// (-5, 0) here and (-1, 0) under Control.
						m_designModel.moveElement(0, 0, -5, 0, true);
						break;
					case KeyEvent.VK_RIGHT:
						m_designModel.moveElement(0, 0, 5, 0, true);
						break;
					case KeyEvent.VK_UP:
						m_designModel.moveElement(0, 0, 0, -5, true);
						break;
					case KeyEvent.VK_DOWN:
						m_designModel.moveElement(0, 0, 0, 5, true);
						break;
					default:
						break;
					}
				} else if (key.isControlDown()) {
					switch (iKeyCode) {
					case KeyEvent.VK_LEFT:
						m_designModel.moveElement(0, 0, -1, 0, true);
						break;
					case KeyEvent.VK_RIGHT:
						m_designModel.moveElement(0, 0, 1, 0, true);
						break;
					case KeyEvent.VK_UP:
						m_designModel.moveElement(0, 0, 0, -1, true);
						break;
					case KeyEvent.VK_DOWN:
						m_designModel.moveElement(0, 0, 0, 1, true);
						break;
					case KeyEvent.VK_S:
						final ExecutorService executor = Executors.newSingleThreadExecutor();
						executor.execute(() -> runnableSave(false));
						executor.shutdown();
						break;
					case KeyEvent.VK_D:
						m_designModel.duplicateElement();
						break;
					case KeyEvent.VK_A:
						// Resets to the cursor tool before calling selectedMultiElement(true), so
						// no drawing tool stays armed with the new selection.
						action(null);
						m_designModel.selectedMultiElement(true);
						break;
					case KeyEvent.VK_Z:
						m_designModel.undo();
						break;
					case KeyEvent.VK_Y:
						m_designModel.redo();
						break;
					case KeyEvent.VK_C:
						m_designModel.copy();
						break;
					case KeyEvent.VK_V:
						// The paste menu appears only when the clone buffer holds something, in
						// each active panel, at the pointer's screen position converted to that
						// panel's coordinates.
						if (BufferCloneElement.hasCopyElement()) {
							for (final View panelView : m_designView.getPanelViewElement()) {
								if (panelView.isActivePanel()) {
									final java.awt.Point pointInView = MouseInfo.getPointerInfo().getLocation();
									SwingUtilities.convertPointFromScreen(pointInView, panelView);
									SwingUtilities.convertPointFromScreen(MouseInfo.getPointerInfo().getLocation(), panelView);
									popupOptionPast(panelView, pointInView.x, pointInView.y);
								}
							}
						}
						break;
					default:
						break;
					}
				}
			}
		} else if (keyID == KeyEvent.KEY_RELEASED) { // Releasing a key
			// Every key release, not only a modifier, clears the stored key and makes both scroll
			// bars visible again.
			m_designModel.setM_iKeyCode(0);
			getjScrollPaneCenter().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			getjScrollPaneCenter().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		} else if (keyID == KeyEvent.KEY_TYPED) { // Typing a key
			m_designModel.setM_iKeyCode(0);
		}
	}

	// Init les listener de la vue d'édition
	public void initViewMouseListener() {
		// Listeners are first removed from all panels and then added back only to the active ones,
		// so after a layer change only the active panels react to the mouse, and each has each
		// listener once.
		for (final View panelView : m_designView.getPanelViewElement()) {
			panelView.removeMouseListener(m_viewMouseListener);
			panelView.removeMouseMotionListener(m_viewMouseMotionListener);
			if (panelView.isActivePanel()) {
				panelView.addMouseListener(m_viewMouseListener);
				panelView.addMouseMotionListener(m_viewMouseMotionListener);
			}
		}
	}

	protected class ViewMouseMotionListener implements MouseMotionListener {
		@Override
		public void mouseDragged(final MouseEvent event) {
			// Runs on the event dispatch thread. The model returns the selection rectangle that
			// the view paints, or null when there is none.
			m_designView.setAreaSelected(m_designModel.mouseDraggedLayerView(event.getPoint()));
		}

		@Override
		public void mouseMoved(final MouseEvent event) {
			// Same pattern as dragging: the model returns the rectangle to paint, or null.
			m_designView.setAreaSelected(m_designModel.mouseMovedLayerView(event.getPoint()));
		}
	}

	/**
	 * Zone type 26 is the action command of the draw button. In that mode left clicks add points
	 * and a right click ends the drawing; in all other modes press, drag and release do the
	 * selecting and moving. Click, press and release are each handled on a new executor thread,
	 * not on the event dispatch thread.
	 */
	protected class ViewMouseListener implements MouseListener {
		@Override
		public void mouseClicked(final MouseEvent event) {
			Executors.newSingleThreadExecutor().execute(() -> {
				if (event.getButton() == MouseEvent.BUTTON3) {
					// A right click first closes any drawing in progress, then returns to the
					// cursor tool, then offers paste if a copy is held.
					if (m_designModel.getM_iZoneType() == 26) {
						m_designModel.mouseClickLayerViewEndDraw();
					}
					action(null);
					if (BufferCloneElement.hasCopyElement()) {
						popupOptionPast((View) event.getSource(), event.getX(), event.getY());
					}
				} else if (event.getButton() == MouseEvent.BUTTON1 && m_designModel.getM_iZoneType() == 26) {
					m_designModel.mouseClickLayerView(event.getPoint());
				}
			});
		}

		@Override
		public void mouseEntered(final MouseEvent event) {
		}

		@Override
		public void mouseExited(final MouseEvent event) {
		}

		@Override
		public void mousePressed(final MouseEvent event) {
			Executors.newSingleThreadExecutor().execute(() -> {
				if (event.getButton() == MouseEvent.BUTTON1 && m_designModel.getM_iZoneType() != 26) {
					// Draw mode ignores presses because its points come from clicks.
					m_designModel.mousePressedLayerView(event.getPoint());
				}
			});
		}

		@Override
		public void mouseReleased(final MouseEvent event) {
			Executors.newSingleThreadExecutor().execute(() -> {
				if (m_designModel.getM_iZoneType() != 26) {
					m_designModel.mouseReleasedLayerView();
					// Once the release is handled, the selection rectangle painted during the drag
					// is removed.
					m_designView.setAreaSelected(null);
				}
			});
		}
	}

	// Ouverture du menu DESIGN si appuie sur le clic droit
	public void popupOptionPast(final Component component, final int x, final int y) {
		final JPopupMenu popup = new JPopupMenu("Desktop Menu : ");
		new PopupOptionPast(popup);
		popup.show(component, x, y);
		initElementResize();
	}

	/**
	 * Same as popupOptionPast, but the PopupOption constructor fills the menu from the current
	 * element or link selection.
	 */
	public void popupOption(final Component component, final int x, final int y) {
		final JPopupMenu popup = new JPopupMenu("Desktop Menu : ");
		new PopupOption(popup);
		popup.show(component, x, y);
		initElementResize();
	}

	protected class PopupOptionPast extends MouseAdapter {

		protected final JPopupMenu popup;

		/**
		 * Three paste items share one listener; each item's action command is what model.past()
		 * receives and tells it which kind of paste to do.
		 */
		protected PopupOptionPast(final JPopupMenu popupMenu) {
			final JMenuItem pastElement = new JMenuItem(AppDictionnary.getString("PAST_OBJECTS_EMPTY"));
			final JMenuItem pastElementStyle = new JMenuItem(AppDictionnary.getString("PAST_OBJECTS_STYLE"));
			final JMenuItem pastElementStyleExternalId = new JMenuItem(AppDictionnary.getString("PAST_OBJECTS_COMPLET"));
			pastElement.setActionCommand("COPY OBJECT");
			pastElementStyle.setActionCommand("COPY OBJECT STYLE");
			pastElementStyleExternalId.setActionCommand("COPY OBJECT STYLE EXTERNAL");
			popup = popupMenu;
			popup.add(pastElement);
			popup.add(pastElementStyle);
			popup.add(pastElementStyleExternalId);
			final PopupMenuPast actionListener = new PopupMenuPast();
			pastElement.addActionListener(actionListener);
			pastElementStyle.addActionListener(actionListener);
			pastElementStyleExternalId.addActionListener(actionListener);
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			maybeShowPopup(e);
		}

		/**
		 * Shows the same menu again at the event's position on the event's component.
		 */
		protected void maybeShowPopup(final MouseEvent e) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	protected class PopupMenuPast implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			m_designModel.past(e.getActionCommand());
		}
	}

	protected class PopupOption extends MouseAdapter {

		protected final JPopupMenu popup;

		/**
		 * Items depend on the selection: a selected element gets duplicate, delete and, for conf
		 * types 3, 15 and 29, a property item; a selected link gets duplicate, reset, reverse and
		 * delete; with neither, the menu stays empty.
		 */
		protected PopupOption(final JPopupMenu popupMenu) {
			popup = popupMenu;
			final JMenuItem duplicate = new JMenuItem(AppDictionnary.getString("LABEL_FIELD_DUPLICATE"));
			final JMenuItem delete = new JMenuItem(AppDictionnary.getString("GLOBAL_ERASE"));
			if (m_designModel.getM_ElementSelected() != null) {
				final JMenuItem property = new JMenuItem(AppDictionnary.getString("LABEL_FIELD_PROPERTY"));
				property.addActionListener(new PopupMenu());
				delete.addActionListener(new ElementRemove());
				duplicate.addActionListener(new ElementDuplicate());
				switch (m_designModel.getM_ElementSelected().getM_iZoneConfType()) {
				case 3:
				case 15:
				case 29:
					popup.add(property);
					break;
				default:
					break;
				}
				popup.add(duplicate);
				popup.add(delete);

				// The lock item appears only when this version supports locked zones and the model
				// flags an admin; its label reads unlock when the element is already locked.
				if (ControlVersion.isVersionWithZoneLock() && m_designModel.isadmin) {
					final JMenuItem lock = new JMenuItem(AppDictionnary.getString("LOCK_ZONE"));
					lock.addActionListener(new ElementLock());
					if (m_designModel.getM_ElementSelected().isM_IsLockArea()) {
						lock.setText(AppDictionnary.getString("UNLOCK_ZONE"));
					}
					popup.add(lock);
				}

			} else if (m_designModel.getM_iLinkSelected() != null) {
				duplicate.addActionListener(new ElementDuplicate());
				delete.addActionListener(new ElementRemove());
				final JMenuItem resetPosition = new JMenuItem(AppDictionnary.getString("REINITIALIZE_LINK_POSITION"));
				resetPosition.addActionListener(new ElementResetPosition());
				final JMenuItem reversePosition = new JMenuItem(AppDictionnary.getString("REVERSE_LINK_POSITION"));
				reversePosition.addActionListener(new ElementReversePosition());
				popup.add(duplicate);
				popup.add(resetPosition);
				popup.add(reversePosition);
				popup.add(delete);
			}
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			maybeShowPopup(e);
		}

		protected void maybeShowPopup(final MouseEvent e) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}

	}

	/**
	 * Property item handler: conf type 15 opens the stacks dialog, 3 and 29 open the host dialog,
	 * matching the types PopupOption offers it for.
	 */
	protected class PopupMenu implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (m_designModel.getM_ElementSelected() != null) {
				switch (m_designModel.getM_ElementSelected().getM_iZoneConfType()) {
				case 15:
					areaStacksConfiguration();
					break;
				case 3:
				case 29:
					areaHostConfiguration();
					break;
				default:
					break;
				}
			}
		}
	}

	protected class ElementResetPosition implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			m_designModel.resetLinkPosition();
		}
	}

	protected class ElementReversePosition implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			m_designModel.reverseLinkPosition();
		}
	}

	protected class ElementDuplicate implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			m_designModel.duplicateElement();
		}
	}

	protected class ElementLock implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// Toggles the lock and flags the element changed so the lock state is counted as an
			// edit.
			final ElementArea element = m_designModel.getM_ElementSelected();
			element.setM_bIsLockArea(!element.isM_IsLockArea());
			element.setM_bChange(true);
		}
	}

	protected class ElementRemove implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			m_designModel.removeElement();
			initElementResize();
		}
	}

	protected class ValidateConfiguration implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Each field is parsed and compared with the element, and only differing values are
			// written, so bchange is true only if at least one value really changed. A field that
			// does not parse throws NumberFormatException, leaving the fields before it written
			// and the dialog open.
			final ElementArea eArea = m_designModel.getM_ElementSelected();

			boolean bchange = false;
			if (eArea.getM_iZoneNbLabel() != Integer.parseInt(m_jTextConfigurationNumberOfLabel.getText())) {
				eArea.setM_iZoneNbLabel(Integer.parseInt(m_jTextConfigurationNumberOfLabel.getText()));
				bchange = true;
			}
			if (eArea.getM_iZoneRectHeightSpace() != Integer.parseInt(m_jTextConfigurationHeightSpaceBetweenLabel.getText())) {
				eArea.setM_iZoneRectHeightSpace(Integer.parseInt(m_jTextConfigurationHeightSpaceBetweenLabel.getText()));
				bchange = true;
			}
			if (Double.compare(eArea.getM_dZoneRectRatio(), Double.parseDouble(m_jTextConfigurationRectRatio.getText())) != 0) {
				eArea.setM_dZoneRectRatio(Double.parseDouble(m_jTextConfigurationRectRatio.getText()));
				bchange = true;
			}
			if (eArea.getM_iZoneRectWidthSpace() != Integer.parseInt(m_jTextConfigurationWidthSpaceBetweenLabel.getText())) {
				eArea.setM_iZoneRectWidthSpace(Integer.parseInt(m_jTextConfigurationWidthSpaceBetweenLabel.getText()));
				bchange = true;
			}
			if (bchange) {
				eArea.setM_bChange(true);
			}
			// setChange can only raise the controller flag, so an unchanged dialog never clears a
			// change made earlier.
			setChange(bchange);
			// Font edits are tracked apart from the numeric fields and set their own font change
			// flag on the element.
			if (m_ViewText.isbChange()) {
				m_ViewText.update(eArea);
				eArea.setM_bChangeFont(true);
			}
			// The selection is cleared before the frame closes; ExitConfiguration does the same
			// without writing anything.
			m_designModel.setM_ElementSelected(null);
			closeInternalFrame();
		}
	}

	/**
	 * Does nothing if an internal frame is already open, so a second dialog never replaces one
	 * being edited.
	 */
	public void areaHostConfiguration() {
		if (internalFrameIsOpen()) {
			return;
		}

		m_ViewText.load(m_designModel.getM_ElementSelected());

		// TableLayout sizes: -1 fills the remaining space, -2 takes the preferred size, positive
		// values are pixels. Here two fill columns are split by a 2 px gap in one preferred-height
		// row, and "0,0" and "2,0" put the buttons in the two fill columns.
		final double[][] sizeSelectHostButton = { { -1, 2, -1 }, { -2 } };
		final JComponent jPanelConfigurationButton = new JPanel(new TableLayout(sizeSelectHostButton));
		jPanelConfigurationButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new ValidateConfiguration()), "0,0");
		jPanelConfigurationButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitConfiguration()), "2,0");

		m_jTextConfigurationNumberOfLabel = new JTextInteger(m_designModel.getM_ElementSelected().getM_iZoneNbLabel());
		m_jTextConfigurationWidthSpaceBetweenLabel = new JTextInteger(m_designModel.getM_ElementSelected().getM_iZoneRectWidthSpace());
		m_jTextConfigurationHeightSpaceBetweenLabel = new JTextInteger(m_designModel.getM_ElementSelected().getM_iZoneRectHeightSpace());
		// This field gets the double ratio; ValidateConfiguration reads it back with parseDouble.
		m_jTextConfigurationRectRatio = new JTextInteger(m_designModel.getM_ElementSelected().getM_dZoneRectRatio());

		final double[][] sizepanel = { { -2, 2, -1 }, { -2, 2, -2, 2, -2, 2, -2 } };
		final JComponent panelConfigurationZone = new JPanel(new TableLayout(sizepanel));

		panelConfigurationZone.add(new JSLLegend("LABEL_FIELD_OPTION_NB_RECT"), "0,0");
		panelConfigurationZone.add(m_jTextConfigurationNumberOfLabel, "2,0");
		panelConfigurationZone.add(new JSLLegend("LABEL_FIELD_OPTION_WIDTH_SPACE"), "0,2");
		panelConfigurationZone.add(m_jTextConfigurationWidthSpaceBetweenLabel, "2,2");
		panelConfigurationZone.add(new JSLLegend("LABEL_FIELD_OPTION_HEIGHT_SPACE"), "0,4");
		panelConfigurationZone.add(m_jTextConfigurationHeightSpaceBetweenLabel, "2,4");
		panelConfigurationZone.add(new JSLLegend("LABEL_FIELD_OPTION_RATIO"), "0,6");
		panelConfigurationZone.add(m_jTextConfigurationRectRatio, "2,6");

		final double[][] sizeJPanel = { { 2, -1, 2, -1, 2 }, { 2, -2, 2, -2, 2 } };
		final JComponent panelConfiguration = new JPanel(new TableLayout(sizeJPanel));
		panelConfiguration.add(panelConfigurationZone, "1,1");
		panelConfiguration.add(m_ViewText.getTextFontJPanel(), "3,1");
		// "1,3,3,3" spans row 3 from column 1 to column 3, so the buttons stretch under both the
		// zone fields and the font panel.
		panelConfiguration.add(jPanelConfigurationButton, "1,3,3,3");

		loadInternalFrame(panelConfiguration, "", false);

	}

	/**
	 * Same guard and dialog frame as the host dialog, but only the number-of-elements field is
	 * offered.
	 */
	public void areaStacksConfiguration() {
		if (internalFrameIsOpen()) {
			return;
		}

		final double[][] sizeSelectHostButton = { { -1, 2, -1, 2, -1 }, { -2 } };
		final JComponent jPanelConfigurationButton = new JPanel(new TableLayout(sizeSelectHostButton));
		jPanelConfigurationButton.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new ValidateZoneStacksOption()), "0,0");
		jPanelConfigurationButton.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitConfiguration()), "2,0");

		m_jTextConfigurationNumberOfLabel = new JTextInteger(m_designModel.getM_ElementSelected().getM_iZoneNbLabel());

		final double[][] sizeJPanel2 = { { -2, 2, -1 }, { -2 } };
		final JComponent panelConfigurationZone = new JPanel(new TableLayout(sizeJPanel2));
		panelConfigurationZone.add(new JSLLegend("STACK_NUMBER_ELEMENT"), "0,0");
		panelConfigurationZone.add(m_jTextConfigurationNumberOfLabel, "2,0");

		final double[][] sizeJPanel = { { 2, -1, 2, -1, 2 }, { 2, -2, 2, -2, 2 } };
		final JComponent panelConfiguration = new JPanel(new TableLayout(sizeJPanel));
		panelConfiguration.add(panelConfigurationZone, "1,1");
		panelConfiguration.add(jPanelConfigurationButton, "1,3,3,3");

		loadInternalFrame(panelConfiguration, "", false);

	}

	protected class ValidateZoneStacksOption implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			final ElementArea componentZone = m_designModel.getM_ElementSelected();
			if (componentZone.getM_iZoneNbLabel() != Integer.parseInt(m_jTextConfigurationNumberOfLabel.getText())) {
				componentZone.setM_iZoneNbLabel(Integer.parseInt(m_jTextConfigurationNumberOfLabel.getText()));
				componentZone.setM_bChange(true);
				// setChange(false) leaves the controller flag as it is, so this change is recorded
				// only by the element's own flag, which isChange still sees through the model.
				setChange(false);
			}
			m_designModel.setM_ElementSelected(null);
			closeInternalFrame();
		}
	}

	protected class ExitConfiguration implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			m_designModel.setM_ElementSelected(null);
			closeInternalFrame();
		}
	}

	/**
	 * Debounce: each call cancels the refresh still pending and schedules a new one 5 ms later on
	 * timerResize, so a burst of calls (reset tool, delete, layer switch) results in one refresh.
	 * After interrupt() has cancelled the timer, schedule throws IllegalStateException.
	 */
	public void initElementResize() {
		if (taskPanelDimension != null) {
			taskPanelDimension.cancel();
		}
		taskPanelDimension = new TimerTask() {

			@Override
			public void run() {
				initPanelDimension();
			}
		};
		timerResize.schedule(taskPanelDimension, 5);
	}

	/**
	 * Scans the multi-selected elements, keeps the one with the largest width × height (the first
	 * one wins a tie), and stops once it has seen as many as getiMultiSelectArea reports.
	 */
	public void initPanelDimension() {
		int iX = 0;
		int iY = 0;
		int iWidthSelected = 0;
		int iHeightSelected = 0;
		int iAreaSelectedCount = m_designModel.getiMultiSelectArea();
		final int iCount = iAreaSelectedCount;
		if (iAreaSelectedCount > 0) {
			int iSurface = 0;
			for (final ElementArea element : m_designModel.m_arrayElementArea) {
				if (element.isM_bMultiSelected()) {
					final int iBufferSurface = element.getM_iWitdh() * element.getM_iHeight();
					if (iBufferSurface > iSurface) {
						iX = element.getM_iXOrigine();
						iY = element.getM_iYOrigine();
						iWidthSelected = element.getM_iWitdh();
						iHeightSelected = element.getM_iHeight();
						iSurface = iBufferSurface;
					}
					iAreaSelectedCount--;
					if (iAreaSelectedCount == 0) {
						break;
					}
				}
			}
		}
		// One element: its origin and size are shown and all fields are enabled. Several: X and Y
		// are set to 0 and disabled, while the largest element's size stays editable; e.g. 100×50
		// (area 5000) and 80×80 (6400) show width 80, height 80. None, or a zero size: everything
		// 0 and disabled.
		boolean bMulti = true;
		boolean bValide = false;
		if (iHeightSelected != 0 && iWidthSelected != 0 && iCount > 0) {
			if (1 != iCount) {
				iX = 0;
				iY = 0;
				bMulti = false;
			}
			bValide = true;
		} else {
			bMulti = false;
			iX = 0;
			iY = 0;
		}
		final int iXFinal = iX;
		final int iYFinal = iY;
		final int iWidthFinal = iWidthSelected;
		final int iHeightFinal = iHeightSelected;
		final boolean bMultiFinal = bMulti;
		final boolean bValideFinal = bValide;
		// This runs on the timer thread, so the Swing fields are updated on the event dispatch
		// thread with copies of the computed values.
		SwingUtilities.invokeLater(() -> {
			m_jTextWitdh.setText(String.valueOf(iWidthFinal));
			m_jTextWitdh.setEnabled(bValideFinal);
			m_jTextHeight.setText(String.valueOf(iHeightFinal));
			m_jTextHeight.setEnabled(bValideFinal);
			m_jTextX.setText(String.valueOf(iXFinal));
			m_jTextX.setEnabled(bMultiFinal);
			m_jTextY.setText(String.valueOf(iYFinal));
			m_jTextY.setEnabled(bMultiFinal);
			jButtonValidateSize.setEnabled(bValideFinal);
		});
	}

	public void buildOptionPane() {
		// Two 40 px button columns (indices 1 and 3) between 2 px gaps; row 5 is preferred height
		// for the separator, and the odd rows from 7 hold 40 px buttons.
		final double sizePanelOption[][] = { { 2, 40, 2, 40, 2 }, { 2, 40, 2, 40, 2, -2, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40, 2, 40 } };
		jPanelLeft.setLayout(new TableLayout(sizePanelOption));
		// These two buttons are final and survive init(), so their listeners are added only during
		// the first build.
		if (!m_bListenersAdded) {
			m_jBSave.addActionListener(new SaveView());
			m_jBErase.addActionListener(new EraseConfiguration());
		}
		// Must exist before the jButtonGhost calls below, which register it on each draggable
		// button.
		ghostMotionAdapter = new GhostMotionAdapter(m_designView.getGlassPane());
		// Each string is the zone type passed on as the button's action command, both to action()
		// on click and to setElements() through the drop.
		m_jBHost = jButtonGhost(String.valueOf(3), GlobalVarApp.iSTATS, "TOOL_TIP_ZONE_HOST");
		m_jBWidget = jButtonGhost(String.valueOf(10), GlobalVarApp.iWIDGET_SMALL, "TOOL_TIP_ZONE_WIDGET");
		m_jBNLA = jButtonGhost(String.valueOf(11), GlobalVarApp.iTRAFFICS_SMALL, "TOOL_TIP_ZONE_NLA");
		m_jBGraph = jButtonGhost(String.valueOf(4), GlobalVarApp.iGRAPH_SMALL, "TOOL_TIP_ZONE_GRAPH");
		m_jBInfo = jButtonGhost(String.valueOf(6), GlobalVarApp.iINFO_SMALL, "TOOL_TIP_ZONE_INFO");
		m_jBDetail = jButtonGhost(String.valueOf(5), GlobalVarApp.iDETAIL_SMALL, "TOOL_TIP_ZONE_DETAIL");
		m_jBEventsLog = jButtonGhost(String.valueOf(20), GlobalVarApp.iLOG_SMALL, "EVENTS LOG");
		m_jBDetailPages = jButtonGhost(String.valueOf(7), GlobalVarApp.iDETAIL_PAGES_SMALL, "TOOL_TIP_ZONE_DETAIL_PAGES");
		m_jBRectLink = jButtonGhost(String.valueOf(8), GlobalVarApp.iRECT_LINK_SMALL, "TOOL_TIP_ZONE_RECT_LINK");
		m_jBLink = jButtonGhost(String.valueOf(9), GlobalVarApp.iLINK_SMALL, "TOOL_TIP_LINK");
		m_jBDraw = jButtonGhost(String.valueOf(26), GlobalVarApp.iLINE_SMALL, "TOOL_TIP_ZONE_DRAW");
		m_jBFilterdRect = jButtonGhost(String.valueOf(29), GlobalVarApp.iFILTER_RECT_SMALL, "TOOL_TIP_ZONE_FILTERED_RECT");
		m_jBOsMap = jButtonGhost(String.valueOf(30), GlobalVarApp.iOS_MAP_SMALL, "TOOL_TIP_OS_MAP");

		jPanelLeft.add(m_jBSave, "1,1");
		jPanelLeft.add(m_jBErase, "3,1");
		jPanelLeft.add(m_jBCursor, "1,3");
		jPanelLeft.add(new JSeparator(), "1,5,3,5");
		jPanelLeft.add(m_jBInfo, "1,7");
		jPanelLeft.add(m_jBWidget, "3,7");
		jPanelLeft.add(m_jBHost, "1,9");
		jPanelLeft.add(m_jBGraph, "3,9");
		jPanelLeft.add(m_jBDetail, "1,11");
		jPanelLeft.add(m_jBDetailPages, "3,11");
		jPanelLeft.add(m_jBRectLink, "1,13");
		jPanelLeft.add(m_jBLink, "3,13");
		jPanelLeft.add(m_jBNLA, "1,15");
		// Each button is created in any case, so enableAction and unSelected can reach it, but it
		// is placed on the panel only if the text returned for the zone_type column contains its
		// keyword. contains matches substrings, so "stack" is also found inside any longer value
		// that includes it.
		final String sValue = RestSqlCheck.getColEnum("zone", "zone_type");
		if (sValue.contains("eventslog")) {
			jPanelLeft.add(m_jBEventsLog, "3,15");
		}

		if (sValue.contains("draw")) {
			jPanelLeft.add(m_jBDraw, "1,17");
		}
		if (sValue.contains("filteredRect")) {
			jPanelLeft.add(m_jBFilterdRect, "3,17");
		}
		if (sValue.contains("osMap")) {
			jPanelLeft.add(m_jBOsMap, "1,19");
		}
		jPanelLeft.add(new JSeparator(), "1,21,3,21");

		if (AppLicence.isModuleRs2i()) {
			// areas rs2i
			m_jBTrain = jButtonGhost(String.valueOf(18), GlobalVarApp.iTRAIN_SMALL, "conductorTrain");
			m_jBTimeLine = jButtonGhost(String.valueOf(16), GlobalVarApp.iTIMELINE_SMALL, "timeline");
			m_jBStacks = jButtonGhost(String.valueOf(15), GlobalVarApp.iSTACKS_SMALL, "stack");
			m_jBWorkFlow = jButtonGhost(String.valueOf(19), GlobalVarApp.iWORKFLOW_SMALL, "WORKFLOW");
			m_jBEventBoard = jButtonGhost(String.valueOf(23), GlobalVarApp.iEVENTBOARD_SMALL, "EVENT BOARD");
			// These three use jButtonAction, so they can be clicked to select a tool but not
			// dragged; the last three have no image and show their short text as their label.
			m_jBWorkflowSubtitleAlerts = jButtonAction(String.valueOf(25), GlobalVarApp.iSUBTITLE_SMALL, "S/T");

			m_jBConductorAlert = jButtonAction(String.valueOf(28), null, "TrainA");
			m_jBEventsGroupSummaries = jButtonAction(String.valueOf(24), null, "EGS");
			m_jBEventsGroupCounters = jButtonAction(String.valueOf(27), null, "EGC");

			if (sValue.contains("conductorTrain")) {
				jPanelLeft.add(m_jBTrain, "1,23");
			}
			if (sValue.contains("conductorAlerts")) {
				jPanelLeft.add(m_jBConductorAlert, "3,23");
			}
			if (sValue.contains("timeline")) {
				jPanelLeft.add(m_jBTimeLine, "1,25");
			}
			if (sValue.contains("stack")) {
				jPanelLeft.add(m_jBStacks, "3,25");
			}
			if (sValue.contains("workflow")) {
				jPanelLeft.add(m_jBWorkFlow, "1,27");
			}
			if (sValue.contains("eventboard")) {
				jPanelLeft.add(m_jBEventBoard, "3,27");
			}
			if (sValue.contains("eventGroupSummaries")) {
				jPanelLeft.add(m_jBEventsGroupSummaries, "1,29");
			}
			if (sValue.contains("workflowSubtitleAlerts")) {
				jPanelLeft.add(m_jBWorkflowSubtitleAlerts, "3,29");
			}
			if (sValue.contains("eventGroupCounters")) {
				jPanelLeft.add(m_jBEventsGroupCounters, "1,31");
			}
		}

		// Clears every border, then marks the cursor as the starting tool.
		unSelected();

		m_jBCursor.setBorder(borderfactorySelected);
	}

	/**
	 * Same button as jButtonAction, made draggable: the picture adapter carries sAction and the
	 * icon as a ghost image over the view's glass pane, the shared motion adapter moves it, and
	 * the design view receives the drop.
	 */
	public JSButtonDesign jButtonGhost(final String sAction, final BufferedImage img, final String sToolTipText) {
		final JSButtonDesign jButton = jButtonAction(sAction, img, sToolTipText);
		final GhostPictureAdapter pictureAdapter = new GhostPictureAdapter(m_designView.getGlassPane(), sAction, img);
		jButton.addMouseListener(pictureAdapter);
		jButton.addMouseMotionListener(ghostMotionAdapter);
		pictureAdapter.addGhostDropListener(m_designView);
		return jButton;
	}

	/**
	 * The action command must be an integer string, because action() parses it with
	 * Integer.parseInt. With no image, the button shows sToolTipText exactly as passed.
	 */
	public JSButtonDesign jButtonAction(final String sAction, final BufferedImage img, final String sToolTipText) {
		final JSButtonDesign jButton = new JSButtonDesign(null, sToolTipText);
		if (img != null) {
			jButton.setIcon(new ImageIcon(img));
		} else if (sToolTipText != null) {
			jButton.setText(sToolTipText);
		}
		jButton.addActionListener(m_listenerEditor);
		jButton.setActionCommand(sAction);
		return jButton;
	}

	public void buildToolsPane() {
		final double dZoom = m_designModel.getM_dZoom();
		// Putting both radios in one group makes the alignment reference exclusive.
		final ButtonGroup jButtonGroupLayer = new ButtonGroup();
		jButtonGroupLayer.add(m_jRadioRefObject);
		jButtonGroupLayer.add(m_jRadioRefView);

		final ToolsOptionAlignement listenerAlignement = new ToolsOptionAlignement();
		final ToolsOptionDispose listenerDispose = new ToolsOptionDispose();

		final double[][] sizePanelAlign = { { 2, -2, 2, -2, 2, -2, 2 }, { -2, 2, -2 } };
		final JComponent jPanelAlign = new JPanel(new TableLayout(sizePanelAlign));
		jPanelAlign.add(new JSButton(GlobalVarApp.iALIGN_TOP, "ALIGN_TOP", "ALIGNEMENT_VERTICAL_Y", listenerAlignement), "1,0");
		jPanelAlign.add(new JSButton(GlobalVarApp.iALIGN_CENTERV, "ALIGN_CENTERV", "ALIGNEMENT_VERTICAL_CENTER", listenerAlignement), "3,0");
		jPanelAlign.add(new JSButton(GlobalVarApp.iALIGN_BOTTOM, "ALIGN_BOTTOM", "ALIGNEMENT_VERTICAL_HEIGHT", listenerAlignement), "5,0");
		jPanelAlign.add(new JSButton(GlobalVarApp.iALIGN_LEFT, "ALIGN_LEFT", "ALIGNEMENT_HORIZONTAL_X", listenerAlignement), "1,2");
		jPanelAlign.add(new JSButton(GlobalVarApp.iALIGN_CENTERH, "ALIGN_CENTERH", "ALIGNEMENT_HORIZONTAL_CENTER", listenerAlignement), "3,2");
		jPanelAlign.add(new JSButton(GlobalVarApp.iALIGN_RIGHT, "ALIGN_RIGHT", "ALIGNEMENT_HORIZONTAL_WITDH", listenerAlignement), "5,2");

		final double[][] sizePanelDispose = { { 2, -1, 2 }, { -2, 2, -2, 2, -2, 2 } };
		final JComponent jPanelDispose = new JPanel(new TableLayout(sizePanelDispose));
		jPanelDispose.add(new JSLLegend("ELEMENT_DISTRIBUTION", 2), "1,0");
		jPanelDispose.add(new JSButton("DISTRIBUTE_HORIZONTALLY", "DISPATCH_HORIZONTAL", listenerDispose), "1,2");
		jPanelDispose.add(new JSButton("DISTRIBUTE_VERTICALY", "DISPATCH_VERTICAL", listenerDispose), "1,4");

		m_jTextWitdh.setEnabled(false);
		m_jTextHeight.setEnabled(false);
		m_jTextX.setEnabled(false);
		m_jTextY.setEnabled(false);

		// One listener for all four size fields, added only during the first build because these
		// fields are final.
		final KeyChangeElementSize keyChangeElementSize = new KeyChangeElementSize();
		if (!m_bListenersAdded) {
			m_jTextWitdh.addKeyListener(keyChangeElementSize);
			m_jTextHeight.addKeyListener(keyChangeElementSize);
			m_jTextX.addKeyListener(keyChangeElementSize);
			m_jTextY.addKeyListener(keyChangeElementSize);
		}

		final double[][] sizePanelResize = { { 2, -2, 2, -1, 2 }, { -2, 2, -2, 2, -2, 2, -2, 2, -2, 2, -2, 2 } };
		final JComponent jPanelResizing = new JPanel(new TableLayout(sizePanelResize));
		jPanelResizing.add(new JSLLegend("ELEMENT_DIMENSION"), "1,0");
		jPanelResizing.add(new JSLLegend("ELEMENT_X"), "1,2");
		jPanelResizing.add(m_jTextX, "3,2");
		jPanelResizing.add(new JSLLegend("ELEMENT_Y"), "1,4");
		jPanelResizing.add(m_jTextY, "3,4");
		jPanelResizing.add(new JSLLegend("ELEMENT_WIDTH"), "1,6");
		jPanelResizing.add(m_jTextWitdh, "3,6");
		jPanelResizing.add(new JSLLegend("ELEMENT_HEIGHT"), "1,8");
		jPanelResizing.add(m_jTextHeight, "3,8");
		jPanelResizing.add(jButtonValidateSize, "1,10,3,10");

		final LayerVisible actionListenerLayerVisible = new LayerVisible();
		// Integer arithmetic sizes the layer previews to 50 px wide: 1920×1080 gives 5000 / 1920 =
		// 2, 1080 × 2 = 2160, / 100 = 21, so 50×21. A view wider than 5000 gives a height of 0,
		// and a width of 0 throws ArithmeticException.
		final int iHeight0 = m_designModel.getM_iHeightView() * (5000 / m_designModel.getM_iWitdhView()) / 100;
		final Dimension dimension = new Dimension(50, iHeight0);
		final LayerActive mouseListenerLayerActive = new LayerActive();

		m_jPanelLayer = new ArrayList<>(3);
		m_jCheckBoxLayer = new ArrayList<>(3);
		m_jLabelLayer = new ArrayList<>(3);
		final double[][] sizePanelLayer = { { 2, -1, 2 }, { 40, 2, 40, 2, 40 } };
		final JComponent jPanelLayers = new JPanel(new TableLayout(sizePanelLayer));
		int iLine = 0;
		int iLayer = 2;
		// Row 0 shows layer 2, row 1 layer 1, row 2 layer 0; each checkbox carries its layer
		// number as action command for LayerVisible, and row 0's label starts highlighted.
		for (int iCount = 0; iCount < 3; iCount++) {
			final JSLLegend jLabelLayer = new JSLLegend("LABEL_LAYER_" + iCount);
			jLabelLayer.setHorizontalAlignment(SwingConstants.CENTER);
			final JSCheckBox jCheckBoxLayer = new JSCheckBox(GlobalVarApp.iVISIBILITY, true);
			jCheckBoxLayer.addActionListener(actionListenerLayerVisible);
			jCheckBoxLayer.setActionCommand(String.valueOf(iLayer));
			final JComponent jPanelLayer = new JPanel(new BorderLayout());
			jPanelLayer.addMouseListener(mouseListenerLayerActive);
			jPanelLayer.add(jCheckBoxLayer, BorderLayout.LINE_END);
			jPanelLayer.add(jLabelLayer, BorderLayout.CENTER);
			// The preview receives the row index iCount as its active layer, not iLayer.
			jPanelLayer.add(buildMiniView(dimension, iCount, dZoom), BorderLayout.LINE_START);

			if (iCount == 0) {
				jLabelLayer.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
			} else {
				jLabelLayer.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
			}
			m_jPanelLayer.add(jPanelLayer);
			m_jLabelLayer.add(jLabelLayer);
			m_jCheckBoxLayer.add(jCheckBoxLayer);
			jPanelLayers.add(jPanelLayer, "1," + iLine);
			iLayer--;
			iLine += 2;
		}

		// The slider's initial value is the zoom as a whole percentage, e.g. 1.25 → 125.
		m_jSliderZoom = new JSlider(GlobalVarApp.VIEW_MIN_ZOOM, GlobalVarApp.VIEW_MAX_ZOOM, ((int) (dZoom * 100)));
		m_jSliderZoom.setPaintTicks(false);
		m_jSliderZoom.setPaintLabels(false);
		m_jSliderZoom.addMouseListener(new SlideMouseListener());
		// Shown with a "%" suffix that KeyZoom strips before parsing.
		m_jTextZoom = new JTextInteger(dZoom * 100, "%");
		m_jTextZoom.addKeyListener(new KeyZoom());

		final double[][] sizePanelZoom = { { 2, 60, 2, 100, 2 }, { -2 } };
		final JComponent jPanelZoom = new JPanel(new TableLayout(sizePanelZoom));
		jPanelZoom.add(m_jTextZoom, "1,0");
		jPanelZoom.add(m_jSliderZoom, "3,0");

		if (!m_bListenersAdded) {
			m_jCheckBoxAxe.addActionListener(new Axe());
			m_jCheckBoxAxeAlignement.addActionListener(new AxeAlignement());
			m_jCheckBoxGrid.addActionListener(new Grid());
		}
		final double[][] sizePanelOption1 = { { 2, -2, 2 }, { -2, 2, -2, 2, -2, 2 } };
		final JComponent jPanelOption = new JPanel(new TableLayout(sizePanelOption1));
		jPanelOption.add(m_jCheckBoxAxe, "1,0");
		jPanelOption.add(m_jCheckBoxGrid, "1,2");
		jPanelOption.add(m_jCheckBoxAxeAlignement, "1,4");

		if (!m_bListenersAdded) {
			m_jCheckBoxCustomGrid.addActionListener(new GridWall());
		}

		// Both grid fields start at the view's own width and height, so the first custom grid is
		// the whole view divided by itself, 1 in each direction.
		m_formattedTextFieldCustomGridWidth = new JTextInteger(m_designModel.getM_iWitdhView());
		m_formattedTextFieldCustomGridHeight = new JTextInteger(m_designModel.getM_iHeightView());

		final double[][] sizePanelGrid = { { 2, -2, 2, -1, 2, -2, 2, -1, 2 }, { -2, 2, -2, 2, -2, 2 } };
		final JComponent jPanelGrid = new JPanel(new TableLayout(sizePanelGrid));
		jPanelGrid.add(m_jCheckBoxCustomGrid, "1,0,7,0");
		jPanelGrid.add(new JSLLegend("ELEMENT_X"), "1,2");
		jPanelGrid.add(m_formattedTextFieldCustomGridWidth, "3,2");
		jPanelGrid.add(new JSLLegend("ELEMENT_Y"), "5,2");
		jPanelGrid.add(m_formattedTextFieldCustomGridHeight, "7,2");
		jPanelGrid.add(jButtonRefrechGrid, "1,4,7,4");

		m_formattedTextFieldCustomGridWidth.setEnabled(false);
		m_formattedTextFieldCustomGridHeight.setEnabled(false);

		// Same integer arithmetic as the layer previews, scaled to 150 px: 1920×1080 gives 15000 /
		// 1920 = 7, 1080 × 7 / 100 = 75, so 150×75.
		final int iHeight = m_designModel.getM_iHeightView() * (15000 / m_designModel.getM_iWitdhView()) / 100;
		miniView = new MiniView(dZoom, m_designModel.getM_iWitdhView() + 20, m_designModel.getM_iHeightView() + 20);
		miniView.setPreferredSize(new Dimension(150, iHeight));
		miniView.setElement(m_designModel.m_arrayElementArea);
		miniView.setLine(m_designModel.m_arrayElementLink);
		miniView.setActiveLayer(getiActivePanelInverse());

		// The main mini view listens to the model like the design view and each layer preview.
		m_designModel.addViewListener(miniView);
		final double[][] sizePanelZoomView = { { 2, -1, 2 }, { -2, 2, -2, 2 } };
		final JComponent jPanelZoomView = new JPanel(new TableLayout(sizePanelZoomView));
		jPanelZoomView.add(miniView, "1,0");
		jPanelZoomView.add(jPanelZoom, "1,2");

		final double[][] sizePanelAlignement = { { 2, -1, 2 }, { -2, 2, -2, 2, -2, 2, -2, 2 } };
		final JComponent jPanelAlignement = new JPanel(new TableLayout(sizePanelAlignement));
		jPanelAlignement.add(new JSLLegend("ELEMENT_ALIGNMENT", 2), "1,0");
		jPanelAlignement.add(jPanelAlign, "1,2");
		jPanelAlignement.add(m_jRadioRefObject, "1,4");
		jPanelAlignement.add(m_jRadioRefView, "1,6");

		final MatteBorder borderMatter = BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalVarApp.COLOR_FG_LABEL);
		jPanelZoomView.setBorder(borderMatter);
		jPanelAlignement.setBorder(borderMatter);
		jPanelDispose.setBorder(borderMatter);
		jPanelResizing.setBorder(borderMatter);
		jPanelOption.setBorder(borderMatter);
		jPanelGrid.setBorder(borderMatter);

		// Seven sections sit in the odd rows from 1 to 13, each with a 2 px gap above.
		final double[][] sizePanelTools = { { 2, -1, 2 }, { 2, -2, 2, -2, 2, -2, 2, -2, 2, -2, 2, -2, 2, -2 } };
		jPanelRight.setLayout(new TableLayout(sizePanelTools));

		jPanelRight.add(jPanelZoomView, "1,1");
		jPanelRight.add(jPanelAlignement, "1,3");
		jPanelRight.add(jPanelDispose, "1,5");
		jPanelRight.add(jPanelResizing, "1,7");
		jPanelRight.add(jPanelOption, "1,9");
		jPanelRight.add(jPanelGrid, "1,11");
		jPanelRight.add(jPanelLayers, "1,13");

		jPanelRight.validate();
		jPanelRight.repaint();

		// Both buttons start disabled: the grid refresh waits for the custom grid checkbox, size
		// validation for a selection shown by initPanelDimension.
		jButtonRefrechGrid.setEnabled(false);
		jButtonValidateSize.setEnabled(false);

	}

	/**
	 * Layer preview: it shares the model's element and link lists and listens to the model, so it
	 * repaints with the editor while drawing only the given layer.
	 */
	public MiniView buildMiniView(final Dimension dimension, final int iLayer, final double dZoom) {
		final MiniView miniViewLayer = new MiniView(Color.WHITE, Color.BLACK, Color.LIGHT_GRAY, dZoom, m_designModel.getM_iWitdhView() + 20, m_designModel.getM_iHeightView() + 20);
		miniViewLayer.setPreferredSize(dimension);
		miniViewLayer.setElement(m_designModel.m_arrayElementArea);
		miniViewLayer.setLine(m_designModel.m_arrayElementLink);
		miniViewLayer.setActiveLayer(iLayer);
		m_designModel.addViewListener(miniViewLayer);
		return miniViewLayer;
	}

	public void enableAction(final boolean isEnable) {
		m_jBSave.setEnabled(isEnable);
		m_jBErase.setEnabled(isEnable);
		m_jBCursor.setEnabled(isEnable);
		m_jBHost.setEnabled(isEnable);
		m_jBWidget.setEnabled(isEnable);
		m_jBNLA.setEnabled(isEnable);
		m_jBGraph.setEnabled(isEnable);
		m_jBDetail.setEnabled(isEnable);
		m_jBEventsLog.setEnabled(isEnable);
		m_jBDetailPages.setEnabled(isEnable);
		m_jBInfo.setEnabled(isEnable);
		m_jBFilterdRect.setEnabled(isEnable);
		m_jBOsMap.setEnabled(isEnable);
		m_jBRectLink.setEnabled(isEnable);
		m_jBLink.setEnabled(isEnable);
		m_jBDraw.setEnabled(isEnable);

		m_jCheckBoxAxe.setEnabled(isEnable);
		m_jCheckBoxAxeAlignement.setEnabled(isEnable);
		m_jCheckBoxGrid.setEnabled(isEnable);
		m_jRadioRefObject.setEnabled(isEnable);
		m_jRadioRefView.setEnabled(isEnable);

		m_jSliderZoom.setEnabled(isEnable);

		m_jCheckBoxCustomGrid.setEnabled(isEnable);

		// The rs2i buttons exist only with that module, so the method stops here without it.
		if (!AppLicence.isModuleRs2i()) {
			return;
		}

		m_jBTrain.setEnabled(isEnable);
		m_jBConductorAlert.setEnabled(isEnable);
		m_jBTimeLine.setEnabled(isEnable);
		m_jBStacks.setEnabled(isEnable);
		m_jBWorkFlow.setEnabled(isEnable);
		m_jBEventBoard.setEnabled(isEnable);
		m_jBEventsGroupSummaries.setEnabled(isEnable);
		m_jBWorkflowSubtitleAlerts.setEnabled(isEnable);
		m_jBEventsGroupCounters.setEnabled(isEnable);
	}

	public void buildContentPane() {
		enableAction(true);
		final Scroll listener = new Scroll();
		// The viewport is emptied first so that after a rebuild it holds only the new design view.
		getjScrollPaneCenter().getViewport().removeAll();
		getjScrollPaneCenter().getViewport().add(m_designView);
		if (!m_bListenersAdded) {
			// Scroll bar and wheel listeners are added only during the first build because the
			// scroll pane survives init().
			getjScrollPaneCenter().getHorizontalScrollBar().addMouseMotionListener(listener);
			getjScrollPaneCenter().getVerticalScrollBar().addMouseMotionListener(listener);
			getjScrollPaneCenter().addMouseWheelListener(new ScrollWheel());
		}
		validate();
	}

	protected class KeyZoom implements KeyListener {

		@Override
		public void keyPressed(final KeyEvent event) {
		}

		@Override
		public void keyReleased(final KeyEvent event) {
			// Only Enter applies the typed zoom. Text that does not parse once "%" is removed
			// throws NumberFormatException.
			if (event.getKeyCode() != KeyEvent.VK_ENTER) {
				return;
			}
			final double dValue = Double.parseDouble(StringUtils.replace(m_jTextZoom.getText(), "%", ""));
			// Out of range: the field is reset from the slider (slider at 100 shows "100.00%") and
			// a warning shows the rejected value. In range: 150 becomes changeZoom(1.5), and the
			// slider moves only if the model accepts it.
			if (!(dValue >= GlobalVarApp.VIEW_MIN_ZOOM && dValue <= GlobalVarApp.VIEW_MAX_ZOOM)) {
				m_sBuilder.setLength(0);
				m_sBuilder.append(m_jSliderZoom.getValue());
				m_sBuilder.append(".00");
				m_sBuilder.append('%');
				m_jTextZoom.setText(m_sBuilder.toString());
				m_sBuilder.setLength(0);
				m_sBuilder.append(AppDictionnary.getString("ZOOM_LIMIT_TITLE"));
				m_sBuilder.append(dValue);
				m_sBuilder.append('%');
				JSOptionDialog.jOConfirmDialog("ZOOM_LIMIT_MESSAGE", m_sBuilder.toString(), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			} else if (changeZoom(dValue * 0.01)) {
				m_jSliderZoom.setValue((int) dValue);
			}
		}

		@Override
		public void keyTyped(final KeyEvent event) {
		}
	};

	protected class KeyChangeElementSize implements KeyListener {
		@Override
		public void keyPressed(final KeyEvent event) {
		}

		@Override
		public void keyReleased(final KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				changeElementSize();
			}
		}

		@Override
		public void keyTyped(final KeyEvent event) {
		}
	};

	protected class ValidateResizeArea implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			changeElementSize();
		}
	}

	/**
	 * -1 is sent for any empty field, and for X and Y also while they are disabled, which
	 * initPanelDimension does when several or no elements are selected. Non-numeric text throws
	 * NumberFormatException before the model is called.
	 */
	public void changeElementSize() {
		int iWitdh = -1;
		int iHeight = -1;
		int iX = -1;
		int iY = -1;
		if (!m_jTextWitdh.getText().isEmpty()) {
			iWitdh = Integer.parseInt(m_jTextWitdh.getText());
		}
		if (!m_jTextHeight.getText().isEmpty()) {
			iHeight = Integer.parseInt(m_jTextHeight.getText());
		}
		if (m_jTextX.isEnabled() && !m_jTextX.getText().isEmpty()) {
			iX = Integer.parseInt(m_jTextX.getText());
		}
		if (m_jTextY.isEnabled() && !m_jTextY.getText().isEmpty()) {
			iY = Integer.parseInt(m_jTextY.getText());
		}
		m_designModel.resizeSelection(iX, iY, iWitdh, iHeight);
	}

	protected class Scroll implements MouseMotionListener {
		@Override
		public void mouseDragged(final MouseEvent event) {
			// Dragging either scroll bar updates the visible rectangle drawn in the mini view.
			visibleZone(m_designModel.getM_dZoom());
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}
	}

	protected class ScrollWheel implements MouseWheelListener {

		protected double dValue;

		@Override
		public void mouseWheelMoved(final MouseWheelEvent e) {
			// Runs on a new executor thread. Ctrl+wheel schedules one zoom step 5 ms later on
			// timerZoom; without Ctrl the mini view rectangle is refreshed, but only while one is
			// already shown.
			Executors.newSingleThreadExecutor().execute(() -> {
				if (e.isControlDown()) {
					final TimerTask taskZoom = new TimerTask() {
						@Override
						public void run() {
							// Positive rotation (wheel toward the user) zooms out by 10 points,
							// negative zooms in, clamped to the allowed range: zoom 1.0 gives 100,
							// then 90, then changeZoom(0.9).
							if (e.getPreciseWheelRotation() > 0d) {
								dValue = m_designModel.getM_dZoom() * 100 - 10d;
							} else {
								dValue = m_designModel.getM_dZoom() * 100 + 10d;
							}
							if (dValue < GlobalVarApp.VIEW_MIN_ZOOM) {
								dValue = GlobalVarApp.VIEW_MIN_ZOOM;
							} else if (dValue > GlobalVarApp.VIEW_MAX_ZOOM) {
								dValue = GlobalVarApp.VIEW_MAX_ZOOM;
							}

							final int iZoom = (int) dValue;
							// The displayed text drops the fraction: a clamped 95.5 shows as
							// "95.00%".
							final String sZoom = iZoom + ".00%";
							// Zoom and its field updates go to the event dispatch thread, and the
							// field and slider change only if the model accepted the value.
							SwingUtilities.invokeLater(() -> {
								if (changeZoom(dValue * 0.01)) {
									m_jTextZoom.setText(sZoom);
									m_jSliderZoom.setValue(iZoom);
								}
							});
						}
					};

					timerZoom.schedule(taskZoom, 5);
				} else if (miniView.getVisibleZone() != null) {
					visibleZone(m_designModel.getM_dZoom());
				}
			});
		}
	};

	protected class Axe implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			m_designView.setbCheckAxe(m_jCheckBoxAxe.isSelected());
		}
	}

	protected class AxeAlignement implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			final boolean bBoxAxeAlignement = m_jCheckBoxAxeAlignement.isSelected();
			// The model's alignment state is reset before the guide is switched off in the view.
			if (!bBoxAxeAlignement) {
				m_designModel.resetSelectionAlignement();
			}
			m_designView.setbCheckAxeAlignement(bBoxAxeAlignement);
		}
	}

	protected class Grid implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			m_designView.setbCheckGridPanel(m_jCheckBoxGrid.isSelected());
		}
	}

	// Affiche les couches
	protected class LayerVisible implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			final JSCheckBox source = (JSCheckBox) event.getSource();
			// The checkbox's action command is the layer number set in buildToolsPane; the eye
			// icon follows the new visibility.
			m_designView.setVisiblePanel(Integer.parseInt(source.getActionCommand()), source.isSelected());
			if (source.isSelected()) {
				source.setIcon(GlobalVarApp.iVISIBILITY);
			} else {
				source.setIcon(GlobalVarApp.iVISIBILITY_OFF);
			}
		}
	}

	private void unSelected() {
		m_jBCursor.setBorder(borderfactoryUnselected);
		m_jBHost.setBorder(borderfactoryUnselected);
		m_jBWidget.setBorder(borderfactoryUnselected);
		m_jBNLA.setBorder(borderfactoryUnselected);
		m_jBGraph.setBorder(borderfactoryUnselected);
		m_jBDetail.setBorder(borderfactoryUnselected);
		m_jBEventsLog.setBorder(borderfactoryUnselected);
		m_jBDetailPages.setBorder(borderfactoryUnselected);
		m_jBInfo.setBorder(borderfactoryUnselected);
		m_jBFilterdRect.setBorder(borderfactoryUnselected);
		m_jBOsMap.setBorder(borderfactoryUnselected);
		m_jBRectLink.setBorder(borderfactoryUnselected);
		m_jBLink.setBorder(borderfactoryUnselected);
		m_jBDraw.setBorder(borderfactoryUnselected);

		// Same licence guard as enableAction, because the rs2i buttons are null without the
		// module.
		if (!AppLicence.isModuleRs2i()) {
			return;
		}

		m_jBTrain.setBorder(borderfactoryUnselected);
		m_jBConductorAlert.setBorder(borderfactoryUnselected);
		m_jBTimeLine.setBorder(borderfactoryUnselected);
		m_jBStacks.setBorder(borderfactoryUnselected);
		m_jBWorkFlow.setBorder(borderfactoryUnselected);
		m_jBEventBoard.setBorder(borderfactoryUnselected);
		m_jBEventsGroupSummaries.setBorder(borderfactoryUnselected);
		m_jBWorkflowSubtitleAlerts.setBorder(borderfactoryUnselected);
		m_jBEventsGroupCounters.setBorder(borderfactoryUnselected);
	}

	// Sélection manuelle du panel actif
	protected class LayerActive implements MouseListener {
		@Override
		public void mouseClicked(final MouseEvent event) {
			// Every row's label is recoloured; the clicked row i gives layer 2 - i, so the middle
			// row gives 1 and the top row 2. A source outside the rows leaves -1.
			int iLayerBuffer = -1;
			final Object source = event.getSource();
			int iLayer = 2;
			int iCount = 0;
			for (final JComponent jPanelLayer : m_jPanelLayer) {
				if (source.equals(jPanelLayer)) {
					m_jLabelLayer.get(iCount).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
					iLayerBuffer = 2 - iCount;
				} else {
					m_jLabelLayer.get(iCount).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
				}
				iCount++;
			}
			// Clicking the layer that is already active stops after the recolouring, so listeners
			// and tools are not rebuilt for nothing.
			if (iLayerBuffer == m_designView.getiActivePanel()) {
				return;
			}
			// Order matters: the view's active panel changes first, so loadElementListener and
			// initViewMouseListener act on the new layer, then the tool is reset and the size
			// fields refreshed.
			m_designView.setiActivePanel(iLayerBuffer);
			m_designModel.loadElementListener();
			initViewMouseListener();
			action(null);
			initElementResize();
			// On any layer but 2 only save, erase, cursor, info, filtered rect, map, host and rect
			// link stay usable; layer 2 gets every tool back through enableAction.
			if (iLayerBuffer != 2) {
				m_jBSave.setEnabled(true);
				m_jBErase.setEnabled(true);
				m_jBCursor.setEnabled(true);
				m_jBInfo.setEnabled(true);
				m_jBFilterdRect.setEnabled(true);
				m_jBOsMap.setEnabled(true);
				m_jBHost.setEnabled(true);
				m_jBWidget.setEnabled(false);
				m_jBNLA.setEnabled(false);
				m_jBGraph.setEnabled(false);
				m_jBDetail.setEnabled(false);
				m_jBEventsLog.setEnabled(false);
				m_jBDetailPages.setEnabled(false);
				m_jBRectLink.setEnabled(true);
				m_jBLink.setEnabled(false);
				m_jBDraw.setEnabled(false);

				if (AppLicence.isModuleRs2i()) {
					m_jBTrain.setEnabled(false);
					m_jBConductorAlert.setEnabled(false);
					m_jBTimeLine.setEnabled(false);
					m_jBStacks.setEnabled(false);
					m_jBWorkFlow.setEnabled(false);
					m_jBEventBoard.setEnabled(false);
					m_jBEventsGroupSummaries.setEnabled(false);
					m_jBWorkflowSubtitleAlerts.setEnabled(false);
					m_jBEventsGroupCounters.setEnabled(false);
				}
			} else {
				enableAction(true);
			}
			// The model and mini view use the inverted index, so layer 2 becomes 0 and layer 0
			// becomes 2.
			final int iActivePanel = getiActivePanelInverse();
			miniView.setActiveLayer(iActivePanel);
			m_designModel.setiLayeredActive(iActivePanel);
			frame.setFocusable(true);
			frame.requestFocus();
			frame.requestFocusInWindow();
		}

		@Override
		public void mouseEntered(final MouseEvent event) {
		}

		@Override
		public void mouseExited(final MouseEvent event) {
		}

		@Override
		public void mousePressed(final MouseEvent event) {
		}

		@Override
		public void mouseReleased(final MouseEvent event) {
		}
	}

	protected class ValidateWallSize implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			setCustomGrid(m_jCheckBoxCustomGrid.isSelected());
		}
	}

	protected class GridWall implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// Unticking still calls setCustomGrid with false, so both fields must still hold
			// parseable numbers.
			final boolean bCustomGrid = m_jCheckBoxCustomGrid.isSelected();
			m_formattedTextFieldCustomGridWidth.setEnabled(bCustomGrid);
			m_formattedTextFieldCustomGridHeight.setEnabled(bCustomGrid);
			jButtonRefrechGrid.setEnabled(bCustomGrid);
			setCustomGrid(bCustomGrid);
		}
	}

	/**
	 * Passes the typed width and height, then the view height divided by the height value and the
	 * view width divided by the width value, in that order: a 1920×1080 view with 4 and 3 passes
	 * 4, 3, 360, 480. A 0 throws ArithmeticException, non-numeric text NumberFormatException.
	 */
	public void setCustomGrid(final boolean bCustomGrid) {
		final int iCustomGridWidth = Integer.parseInt(m_formattedTextFieldCustomGridWidth.getText());
		final int iCustomGridHeight = Integer.parseInt(m_formattedTextFieldCustomGridHeight.getText());
		m_designView.setbCheckCustomGrid(bCustomGrid, iCustomGridWidth, iCustomGridHeight, m_designModel.getM_iHeightView() / iCustomGridHeight, m_designModel.getM_iWitdhView() / iCustomGridWidth);
	}

	/**
	 * Equals 2 - active, so 0 and 2 swap and 1 stays 1; it converts between the view's panel index
	 * and the layer numbers the model and mini view expect.
	 */
	public int getiActivePanelInverse() {
		return 3 - m_designView.getiActivePanel() - 1;
	}

	protected class SlideMouseListener implements MouseListener {

		@Override
		public void mouseClicked(final MouseEvent event) {
		}

		@Override
		public void mouseEntered(final MouseEvent event) {
		}

		@Override
		public void mouseExited(final MouseEvent event) {
		}

		@Override
		public void mousePressed(final MouseEvent event) {
		}

		/**
		 * The zoom changes only when the mouse is released, not during the drag; the text shows
		 * the slider value ("80" gives "80.00%") only if the model accepted it.
		 */
		@Override
		public void mouseReleased(final MouseEvent event) {
			final int iValue = m_jSliderZoom.getValue();
			if (!changeZoom(iValue * 0.01)) {
				return;
			}
			m_sBuilder.setLength(0);
			m_sBuilder.append(iValue);
			m_sBuilder.append(".00");
			m_sBuilder.append('%');
			m_jTextZoom.setText(m_sBuilder.toString());
		}

	};

	// Changement de zoom = redimensionnement de la fenêtre de travail
	public synchronized boolean changeZoom(final double dZoom) {
		// The model may refuse the value (the second argument is false); then nothing else changes
		// and callers leave their fields as they are.
		if (!m_designModel.setM_dZoom(dZoom, false)) {
			return false;
		}
		visibleZone(dZoom);
		// The repaint goes to the event dispatch thread because the wheel path reaches here
		// through a timer task.
		SwingUtilities.invokeLater(getjScrollPaneCenter()::repaint);
		return true;
	}

	public void visibleZone(final double dZoom) {
		final Rectangle valueView = getjScrollPaneCenter().getViewport().getViewRect();
		// The rectangle is shown only when the scaled view does not fit the viewport in width or
		// in height; a 1920×1080 view at 0.5 gives 960×540, which fits a 1200×700 viewport, so the
		// rectangle is removed.
		if (m_designModel.getM_iWitdhView() * dZoom >= valueView.width || m_designModel.getM_iHeightView() * dZoom >= valueView.height) {
			miniView.setVisibleZone(valueView);
		} else {
			miniView.setVisibleZone(null);
		}
	}

	protected class EraseConfiguration implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			final int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_DESIGN_MESSAGE", "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// YES_OPTION and OK_OPTION are both 0, so this matches the Yes answer of the yes/no
			// dialog.
			if (iResult == JOptionPane.OK_OPTION) {
				m_designModel.setM_iZoneType(0);
				m_designModel.setM_bStartDrawAreaIsValidate(false);
				// The stored areas of the selected view are deleted, then init() rebuilds the
				// model and every panel; with m_bListenersAdded already true, no listener is added
				// twice.
				RestSqlArea.deleteAreaView(AppVariables.getViewIdSelected());
				init();
				m_sBuilder.setLength(0);
				m_sBuilder.append("- Action = Clean - View = ");
				m_sBuilder.append(AppVariables.getViewIdSelected());
				AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
			}
			// Runs after either answer, so the cursor button shows as selected even when the erase
			// is declined.
			m_jBCursor.setBorder(borderfactorySelected);
		}
	}

	/**
	 * The model state is reset and the size fields refreshed in every case. A button event
	 * highlights its button: 9 arms link drawing, any other non-zero value arms area drawing, and
	 * both clear the copy buffer; 0 reloads the element listeners. A null event (Escape, right
	 * click, Ctrl+A, layer change) falls back to the cursor.
	 */
	public void action(final ActionEvent e) {
		m_designModel.razVariable();
		initElementResize();
		unSelected();
		if (e != null) {
			((JSButtonDesign) e.getSource()).setBorder(borderfactorySelected);
			// The event source must be a JSButtonDesign with an integer action command, as every
			// button from jButtonAction is.
			final int iAction = Integer.parseInt(e.getActionCommand());
			if (iAction == 9) {
				m_designModel.setM_bStartDrawLinkIsValidate(true);
				BufferCloneElement.clear();
			} else if (iAction != 0) {
				m_designModel.setM_bStartDrawAreaIsValidate(true);
				BufferCloneElement.clear();
			} else {
				m_designModel.loadElementListener();
			}
			m_designModel.setM_iZoneType(iAction);
		} else {
			m_jBCursor.setBorder(borderfactorySelected);
			m_designModel.setM_iZoneType(0);
			m_designModel.loadElementListener();
		}
	}

	protected class ToolsOptionAlignement implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			m_designModel.alignementSelection(e.getActionCommand(), m_jRadioRefView.isSelected());
		}
	}

	protected class ToolsOptionDispose implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			m_designModel.disposeSelection(e.getActionCommand());
		}
	}

	// Gestion des évènements de boutons
	protected class EditorOption implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			action(e);
		}
	}

	@Override
	public boolean isChange() {
		// True when either the controller's flag or the model's flag is set.
		if (!m_bChange && !m_designModel.isM_bChange()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void setChange(final boolean bChange) {
		// Sticky: once true, neither true nor false changes it here.
		if (!m_bChange) {
			m_bChange = bChange;
		}
	}

	protected class SaveView implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			runSave(false);
		}
	}

	@Override
	public void runSave(final boolean isOnchangeProcess) {
		final Object[] options = { AppDictionnary.getString("GLOBAL_SAVE"), AppDictionnary.getString("GLOBAL_SAVE_APPLY"), AppDictionnary.getString("GLOBAL_CANCEL") };
		// showOptionDialog returns the chosen index (0 save, 1 save and apply, 2 cancel) or
		// CLOSED_OPTION (-1); index 1 equals NO_OPTION, so bCanApply is true only for save and
		// apply.
		final int iResult = JOptionPane.showOptionDialog(frame, "?", AppDictionnary.getString("GLOBAL_SAVE") + " ?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[2]);

		final boolean bCanApply = JOptionPane.NO_OPTION == iResult;

		if (JOptionPane.CANCEL_OPTION != iResult && JOptionPane.CLOSED_OPTION != iResult) {
			// The save runs on its own thread and the log line is written at once, before the save
			// has finished.
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(() -> runnableSave(bCanApply));
			executor.shutdown();
			m_sBuilder.setLength(0);
			m_sBuilder.append("- Action = Alter - View = ");
			m_sBuilder.append(AppVariables.getViewIdSelected());
			AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
		} else if (isOnchangeProcess) {
			AppDispatch.setIsProgressProcess(false);
		}
	}

	public void runnableSave(final boolean bCanApply) {
		// The progress flag is raised for the whole save or apply; an exception from either call
		// leaves it raised.
		AppDispatch.setIsProgressProcess(true);
		if (bCanApply) {
			m_designModel.applyView();
		} else {
			m_designModel.saveView();
		}
		AppDispatch.setIsProgressProcess(false);
	}

	// Ajout d'éléments par le drag d'un bouton
	public void setElements(final Point pointStart, final String sAction) {
		// pointStart comes from a ghost drop in zoomed view pixels; a drop at or left of 0, or at
		// or above 0, is ignored.
		if (pointStart.getX() <= 0 || pointStart.getY() <= 0) {
			return;
		}
		// A 100×100 area is proposed from the drop point, its end clamped by DesignTools to the
		// model's maximum size; if the end x is clamped to 1000 after a drop at 995, the width is
		// 5 and the check below ignores the drop.
		Point pointEnd = new Point();
		pointEnd.setLocation(pointStart.getX() + 100, pointStart.getY() + 100);
		pointEnd = (Point) DesignTools.getValidPointView(pointEnd, 0d, 0d, m_designModel.getM_iMaxWidth(), m_designModel.getM_iMaxHeight());
		final Map<String, Integer> value = DesignTools.getValidAreaView(pointStart, pointEnd);
		final int iWidth = value.get("witdh");
		final int iHeight = value.get("height");

		// Vérification que l'élément a été lâcher dans la vue
		if (iWidth < 10 || iHeight < 10) {
			return;
		}
		final double dZoom = m_designModel.getM_dZoom();
		m_designModel.razVariable();
		initElementResize();
		// The drop's action string becomes the zone type, so createArea builds the kind of area
		// the dragged button stands for.
		m_designModel.setM_iZoneType(Integer.parseInt(sAction));

		m_designModel.createArea();
		final ElementArea elementArea = m_designModel.getM_ElementSelected();

		// Screen values are divided by the zoom to get model units: at zoom 2.0, x 300 becomes 150
		// and width 100 becomes 50; scaleComponent then fits the new element to that zoom.
		elementArea.setM_iXOrigine((int) (value.get("x") / dZoom));
		elementArea.setM_iYOrigine((int) (value.get("y") / dZoom));
		elementArea.setM_iWitdh((int) (iWidth / dZoom));
		elementArea.setM_iHeight((int) (iHeight / dZoom));
		elementArea.scaleComponent(dZoom);
	}

	@Override
	public void interrupt() {
		// After cancelling, both timers refuse new tasks, so initElementResize and Ctrl+wheel must
		// not run afterwards; the global key listener is removed with the instance added in the
		// constructor.
		timerResize.cancel();
		timerZoom.cancel();
		Toolkit.getDefaultToolkit().removeAWTEventListener(m_keyListener);
	}

}
