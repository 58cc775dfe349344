/*
 * Lets a user list, add, edit and delete walls, each a grid of rows by columns of screens sharing
 * one resolution, binding each grid cell to a device display and the wall to up to three views.
 * init loads walls and permitted views through the REST SQL helpers, initPane draws the clickable
 * wall list, and initPanelWallSelected builds the detail form, the view slots (initPanelView) and
 * the screen grid (createdWallPanel, which fills the cell combos through getDeviceList). The
 * selection is only a wall UUID kept in AppVariables, and the builders and most listeners look the
 * wall up again through getWallSelected. Listeners edit the selected Wall in memory and show the
 * save button. saveWall then inserts a new wall, or rewrites an existing wall's display-view
 * relations and layout XML and logs out the devices involved, as EraseWall does before deleting.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlDevice;
import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.sql.RestSqlWall;
import fr.fenvavio.nas.com.ws.RestWsControllerClient;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.controller.model.ControllerAppProcessList;
import fr.fenvavio.nas.model.ModelViewResolution;
import fr.fenvavio.nas.model.migrate.Device;
import fr.fenvavio.nas.model.migrate.Display;
import fr.fenvavio.nas.model.migrate.Wall;
import fr.fenvavio.nas.ui.application.JComboDisabledItems;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLData;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSLabel;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.pelsator.model.nas.DisplayViewRelation;
import fr.pelsator.model.nas.ViewModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdom2.JDOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Works on panels and helpers it does not declare (jPanelCenter, jPanelButtonLEFT2, jPanelList1,
 * jScrollPaneList2, the scroll position accessors and the StringBuilder m_sBuilder); every method
 * shares m_sBuilder and resets it with setLength(0) before each use.
 */
public final class ControllerWall extends ControllerAppProcessList
{
	/**
	 * All the Wall From BDD
	 */
	public List<Wall> m_arrayWall;
	/**
	 * Views offered in every view slot; ShowView and SelectComboView look entries up with the view
	 * id stored in a combo item.
	 */
	public Map<String, ViewModel> m_arrayView;
	
	/**
	 * Devices with their displays, refetched on each grid build; EraseWall and saveWall search it
	 * to map a cell's "deviceUUID::displayId" value back to a device and display.
	 */
	public Map<String, Device> m_arrayDevice;
	
	/**
	 * Row panel of each listed wall keyed by wall UUID in list order; SelectWall finds the clicked
	 * row by comparing the event source against these values.
	 */
	public Map<String, JComponent> m_jPanelListWall;
	/**
	 * Name label of each row under the same UUID keys, recoloured together with its panel.
	 */
	public Map<String, JLabel> m_jLabelListWallName;
	
	/**
	 * Create Wall Panel
	 */
	public JLabel[] jLabeldisplayLegend;
	/**
	 * Created in field initializers, so the buttons exist before the constructor calls init();
	 * stays hidden until an edit or a new wall shows it.
	 */
	public final JSButton m_jButtonSave = new JSButton( GlobalVarApp.iSAVE, "GLOBAL_SAVE", new ValideWall());
	/**
	 * Shown only once a wall is selected; init hides it again.
	 */
	public final JSButton m_jButtonEraseWall = new JSButton( GlobalVarApp.iMINUS, "GLOBAL_ERASE", new EraseWall());
	/**
	 * One combo per grid cell in row-major order (index = row * columns + column); EraseWall and
	 * saveWall walk the cells in the same order.
	 */
	public JComboDisabledItems[] m_comboDevice;
	/**
	 * Index currently selected in each cell combo, kept so SelectComboDisplay can re-enable the
	 * previously chosen display when a cell changes.
	 */
	public int[] m_item;
	

	/**
	 * Create WallPanel Views
	 */
	public JComboBox<CItemString>[] m_jComboBoxView;
	/**
	 * Edit button of each view slot, parallel to m_jComboBoxView and visible only while its slot
	 * holds a view.
	 */
	public JSButton[] m_jButtonShowView;
	
	/**
	 * Replaced by AddWall and initPanelWallSelected; TextFieldKeyEvent reads whichever instance is
	 * current on each key release.
	 */
	public JTextField m_formattedTextFieldName;
	
	/**
	 * Text Field intercess Panel-Wall
	 */
	public JTextField m_formattedTextFieldDescription;
	/**
	 * Created only by AddWall, so they keep pointing at the add form's fields after another wall
	 * is selected.
	 */
	public JTextInteger m_formattedTextFieldColumns, m_formattedTextFieldRows;
	public JTextInteger m_textFieldDetailInterval;
	
	/**
	 * Resolution choice for a new wall; index 0 is the " -- " placeholder and index i stands for
	 * ModelViewResolution.getArrayViewType().get(i - 1).
	 */
	public JComboBox<String> m_comboSelectingSize;
	
	/**
	 * constant
	 */
	public final static int MAX_VIEW=3;

	/**
	 * Constructeur de la classe
	 */
	public ControllerWall()
	{
		// saveWall calls init() again to reload everything after inserting a wall.
		init();
	}

	private void init()
	{
		// Clears the previous list when init runs again; it is then replaced by what
		// RestSqlWall.getWall returns, so an unsaved "new" placeholder is dropped.
		if (m_arrayWall != null)
		{
			m_arrayWall.clear();
		}
		m_arrayWall = RestSqlWall.getWall();

		m_jButtonSave.setVisible(false);
		m_jButtonEraseWall.setVisible(false);
		// Emptied first so repeated init calls do not stack duplicate buttons; add and erase then
		// appear only where the user's rights allow.
		jPanelButtonLEFT2.removeAll();
		
		// The permission key is the simple class name, the same "ControllerWall" string
		// initPanelWallSelected checks for "edit".
		if (AppVariables.isAllow(this.getClass().getSimpleName(), "add"))
		{
			jPanelButtonLEFT2.add(new JSButton( GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new AddWall()));
		}
		if (AppVariables.isAllow(this.getClass().getSimpleName(), "erase"))
		{
			jPanelButtonLEFT2.add(m_jButtonEraseWall);
		}
		
		// Group admins get every view; other users only the views of their group.
		if (!AppVariables.isbIsGroupAdmin())
		{
			m_arrayView = RestSqlGroup.getViewGroup(AppVariables.getCurrentUser());
		}
		else
		{
			m_arrayView = RestSqlView.getViewHashMap();
		}
		
		
		// Must run after m_arrayWall is loaded, since it iterates the list and looks up the
		// selection.
		initPane();
		
		// A selection stored in AppVariables outlives this instance, so a newly constructed
		// controller reopens the selected wall.
		if (AppVariables.getWallUUIDSelected() != null)
		{
			initPanelWallSelected();
		}
		else
		{
			jPanelCenter.removeAll();
		}
		
		jPanelList1.setVisible(false);
	}

	/*
	 * Récupére la liste des devices et leurs écrans
	 */
	private void getDeviceList(int iWallDisplayNumber)
	{
		// Refetched on every grid build, so the combos list the devices and displays as they are
		// now.
		m_arrayDevice = RestSqlDevice.getDeviceGroupAllInfoHashMap(AppVariables.getCurrentUser());
		
		// PArsing need just screen positions
		List<DataXml> dataXml = null;
		// The saved layout holds one Display element per cell in row-major order and is matched to
		// cells by position; a parse error is logged and leaves the combos with no preset choice.
		Wall wall = getWallSelected();
		try
		{
			if (wall != null)
			{
				if ((wall.getWallDisplayXml()!= null) && (!wall.getWallDisplayXml().isEmpty()))
				{
					dataXml = XmlParse.parseDom(wall.getWallDisplayXml(), "Display");
				}
			}
		}
		catch (JDOMException | IOException e)
		{
			AppLogger.getLogger().error("NAS : ", e);
		}

		
		// Fresh arrays sized to the cell count; m_item entries start at 0, the placeholder.
		m_comboDevice = new JComboDisabledItems[iWallDisplayNumber];
		m_item = new int[iWallDisplayNumber];
		
		m_sBuilder.setLength(0);
		Map.Entry<String, Device> entry;
		String sId;
		CItemString item;
		Device device;
		Display display;
		// One listener instance shared by every cell combo.
		SelectComboDisplay selectComboDisplay = new SelectComboDisplay();
		int iCountDisplay;
		
		for (int iCountWallDisplay=0; iCountWallDisplay < iWallDisplayNumber; iCountWallDisplay++) 
		{
			m_comboDevice[iCountWallDisplay] = new JComboDisabledItems();
			// Index 0 is always the " -- " placeholder with value "-1", so a selected index of 0
			// means an empty cell throughout the class.
			m_comboDevice[iCountWallDisplay].addItem(CBoxItemString.comboItem("-1", " -- "));
			// Numbering restarts at 1 for each combo and the same unmodified map is iterated each
			// time, so a display gets the same index in every cell combo; SelectComboDisplay
			// relies on this to block it across cells.
			iCountDisplay = 1;

			for (Iterator<Map.Entry<String, Device>> it = m_arrayDevice.entrySet().iterator(); it.hasNext();) 
			{

				entry = it.next();
				device = entry.getValue();

				int size2 = device.getArrayDisplay().size();
				for(int iCount2 = 0 ; iCount2 < size2 ; iCount2++)
				{
					display = device.getArrayDisplay().get(iCount2);
					// The item value "deviceUUID::displayId" is what EraseWall and saveWall
					// compare against; the label numbers screens from 0 within each device, so a
					// device's second display shows screen 1.
					m_sBuilder.setLength(0);
					m_sBuilder.append(device.getDeviceUUID());
					m_sBuilder.append("::");
					m_sBuilder.append(display.getDisplayId());
					sId = m_sBuilder.toString();
					
					m_sBuilder.setLength(0);
					m_sBuilder.append(device.getDeviceName());
					m_sBuilder.append(" - ");
					m_sBuilder.append(AppDictionnary.getString("GLOBAL_LABEL_SCREEN"));
					m_sBuilder.append(" " );
					m_sBuilder.append(iCount2);
					
					item = CBoxItemString.comboItem(sId, m_sBuilder.toString());
					
					m_comboDevice[iCountWallDisplay].addItem(item);
					m_comboDevice[iCountWallDisplay].setEnableIndex(iCountDisplay);
					
					// if the device had a view we need to not show it.
					if (!display.getArrayView().isEmpty() && display.getArrayView().get(0) != null)
					{
						// A display already holding a view is disabled so it cannot be picked for
						// this cell.
						m_comboDevice[iCountWallDisplay].setDisableIndex(iCountDisplay);
					}
					
					// If the saved layout puts this display in this cell, it is re-enabled and
					// preselected, so the wall's own displays stay selectable; m_item records that
					// index.
					if ((dataXml != null) && (dataXml.size() > iCountWallDisplay))
					{
						if (dataXml.get(iCountWallDisplay).m_hashtableAttribute.get("DisplayId").equals(display.getDisplayId()))
						{
							m_comboDevice[iCountWallDisplay].setEnableIndex(iCountDisplay);
							m_comboDevice[iCountWallDisplay].setSelectedIndex(iCountDisplay);
							m_item[iCountWallDisplay] = iCountDisplay;
						}
					}
					
					iCountDisplay++;
				}
			}
			// Attached only after the preselection, so restoring the saved index does not fire
			// SelectComboDisplay and show the save button.
			m_comboDevice[iCountWallDisplay].addItemListener(selectComboDisplay);
		}
	}
	
	/**
	 * Create Panel
	 */
	public void initPane()
	{
		jPanelCenter.removeAll();
				
		if (m_jPanelListWall != null)
		{
			m_jPanelListWall.clear();
		}
		// Both maps are rebuilt from scratch; LinkedHashMap keeps the wall list order.
		m_jPanelListWall = new LinkedHashMap<String, JComponent>();
				
		if (m_jLabelListWallName != null)
		{
			m_jLabelListWallName.clear();
		}
		m_jLabelListWallName = new LinkedHashMap<String, JLabel>();

		// Panel for ScrollPane
		JPanel jPanelListWall = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		// Each row is a fixed 30 px high, with a 200 px label column between 2 px margins.
		double[][] sizeJPanelWall = {{2 , 200, 2},
									 {30 }};		
		
		// AutoScrollElement
		int iHeight = 0, iHeightBuffer=0;
		
		// Each row panel is added on the next iteration, one step late, so the last one can be
		// added after the loop with weighty 1.0 and PAGE_START, which keeps all rows packed at the
		// top.
		JPanel jPWall = null;
		JLabel jLWall;
		Wall wall;
		MouseListener[] mouseListeners; 
		Wall wallSelected = getWallSelected();
		
		// Display each wall
		for (Iterator<Wall> it = m_arrayWall.iterator(); it.hasNext();)
		{
			jLWall = new JLabel();
			wall = it.next();
			
			if (jPWall != null)
			{
				jPanelListWall.add(jPWall, gbc);
				gbc.gridy ++;
			}

			jPWall = new JPanel(new TableLayout(sizeJPanelWall));
			// Add Object to panel
			jLWall.setText(wall.getWallName());
			jLWall.setBorder(GlobalVarApp.emptyBorderL5);
			jPWall.add(jLWall, "1,0");
		
			// Mouse listener
			mouseListeners = jPWall.getMouseListeners();
			for (MouseListener mouseListener : mouseListeners)
		    {
				jPWall.removeMouseListener(mouseListener);
			}
			jPWall.addMouseListener(new SelectWall());
			
			if ((wallSelected != null) && (wallSelected.equals(wall)))
			{
				jPWall.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
				jLWall.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
				
				// Records the selected row's top offset, 30 px per preceding row: the third wall
				// gives 60.
				iHeight = iHeightBuffer;
			}
			else
			{
				jPWall.setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
				jLWall.setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
			}
			
			iHeightBuffer+=30;
			
			// Memorize Key
			m_jLabelListWallName.put(wall.getWallUuid(), jLWall);
			m_jPanelListWall.put(wall.getWallUuid(), jPWall);
		}
				
		// Add last element
		if (jPWall != null)
		{
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.PAGE_START;
			jPanelListWall.add(jPWall, gbc);
		}
		
		// An offset of 0 (first wall selected, or none) keeps the previously stored scroll
		// position.
		if (iHeight != 0)
		{
			setiScrollPosition(iHeight);
		}
		
		jScrollPaneList2.getViewport().removeAll();
		jScrollPaneList2.getViewport().add(jPanelListWall);
		// Scrolls the list so the stored position, the selected row when one was found, is at the
		// top.
		jScrollPaneList2.getViewport().setViewPosition(new Point(0, getiScrollPosition()));
		
		revalidate();
	}
	
	/**
	 * private class for add wall
	 */
	private class AddWall implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			JPanel jPanelIdentity, jPanelActions;
			List<ModelViewResolution.Array> arrayViewType;

			// Appends a placeholder wall whose UUID is the literal "new"; saveWall recognises it
			// by that value and only then gives it a random UUID.
			m_arrayWall.add(new Wall());
			m_arrayWall.get(m_arrayWall.size()-1).setWallUuid("new");

			// Selecting "new" makes getWallSelected return the placeholder, so the key listeners
			// write into it.
			setWallSelected("new");
			
			// modify current Wall
			m_formattedTextFieldName = new JTextField();
			m_formattedTextFieldName.addKeyListener(new TextFieldKeyEvent());
			m_formattedTextFieldDescription = new JTextField();
			m_formattedTextFieldDescription.addKeyListener(new TextFieldKeyEvent());
			// Columns and rows start at 1 and the interval at 20, but these reach the wall only
			// when TextFieldKeyEvent runs on a key release.
			m_formattedTextFieldColumns = new JTextInteger(1);
			m_formattedTextFieldColumns.addKeyListener(new TextFieldKeyEvent());
			m_formattedTextFieldRows = new JTextInteger(1);
			m_formattedTextFieldRows.addKeyListener(new TextFieldKeyEvent());	
			
			// Index 0 is the placeholder; saveWall refuses to create the wall while it is still
			// chosen.
			m_comboSelectingSize = new JComboBox<>();
			m_comboSelectingSize.addItem(" -- ");
			
			m_textFieldDetailInterval = new JTextInteger(20);
			m_textFieldDetailInterval.addKeyListener(new TextFieldKeyEvent());
			
			// Add View
			arrayViewType = ModelViewResolution.getArrayViewType();
			
			for (ModelViewResolution.Array array : arrayViewType)
			{
				m_comboSelectingSize.addItem(array.getsNameType());
			}
			// Create Identity Wall
			double[][] sizePanelIdentity = {{2, 300 , 10, 300 , 2},
					{2, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 2}};
		   // TableLayout columns {2,300,10,300,2} put legends in column 1 and inputs in column 3;
		   // the PREFERRED rows 1, 3, ..., 11 hold one field each with 10 px gaps.
		   jPanelIdentity = new JPanel(new TableLayout(sizePanelIdentity));
		   jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_NAME"), "1,1");
		   jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_DESCRIPTION"), "1,3");
		   jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_SCREEN_RESOLUTION"), "1,5");
		   jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_NUMBER_OF_COLUMNS"), "1,7");
		   jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_NUMBER_OF_LINES"), "1,9");
		   jPanelIdentity.add(new JSLLegend("LABEL_DETAIL_INTERVAL_DISPLAY"), "1,11");
		   
		   jPanelIdentity.add(m_formattedTextFieldName, "3,1");
		   jPanelIdentity.add(m_formattedTextFieldDescription, "3,3");
		   jPanelIdentity.add(m_comboSelectingSize, "3,5");
		   jPanelIdentity.add(m_formattedTextFieldColumns, "3,7");
		   jPanelIdentity.add(m_formattedTextFieldRows, "3,9");
		   jPanelIdentity.add(m_textFieldDetailInterval, "3,11");

		   jPanelActions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		   // The save button is shown at once for a new wall, whereas on the edit panel an edit
		   // makes it visible.
		   jPanelActions.add(m_jButtonSave);
		   m_jButtonSave.setVisible(true );
			
		   JXTaskPaneContainer jXTaskPaneContainer = new JXTaskPaneContainer();
		   jXTaskPaneContainer.add(jPanelActions);
		   jXTaskPaneContainer.add(jPanelIdentity );
		   jXTaskPaneContainer.setOpaque(false);

		   jPanelCenter.removeAll();
		   jPanelCenter.add(jXTaskPaneContainer);
		   // Sized to the form plus 20 px.
		   jPanelCenter.setPreferredSize(new Dimension(jPanelIdentity.getPreferredSize().width, jPanelIdentity.getPreferredSize().height + 20));
		   
		   jPanelCenter.validate();	
		} 
	}
	
	/**
	 * Initiale Panel WallSelected
	 */
	public void initPanelWallSelected()
	{
		JPanel jPanelIdentity, jPanelActions;
		
		JXTaskPaneContainer jXTaskPaneContainer = new JXTaskPaneContainer();
		
		// Rebuilds the whole detail area from the selected wall after every selection, save and
		// view change, so state held only by the old widgets is discarded.
		Wall wall = getWallSelected();
		
		if (wall != null && m_arrayWall != null && (! m_arrayWall.isEmpty()))
		{
			// modify current Wall
			m_jButtonEraseWall.setVisible(true);
			
			// Name and description stay editable; resolution, columns and rows are read-only
			// labels, and TextFieldKeyEvent copies columns and rows only for a new wall.
			m_formattedTextFieldName = new JTextField(wall.getWallName());
			m_formattedTextFieldDescription = new JTextField(wall.getWallDescription());
			
			m_sBuilder.setLength(0);
			m_sBuilder.append(wall.getWallDisplayWitdh());
			m_sBuilder.append(" * ");
			m_sBuilder.append(wall.getWallDisplayHeight());
			JSLData jLabelWallSize = new JSLData(m_sBuilder.toString());
			
			m_sBuilder.setLength(0);
			m_sBuilder.append("");
			m_sBuilder.append(wall.getWallColumns());
			JSLData jLabelWallColumns = new JSLData(m_sBuilder.toString());
			
			m_sBuilder.setLength(0);
			m_sBuilder.append("");
			m_sBuilder.append(wall.getWallRows());
			JSLData jLabelWallRows = new JSLData(m_sBuilder.toString());
			
			m_textFieldDetailInterval = new JTextInteger(wall.getWallDetailsInterval());
			m_textFieldDetailInterval.addKeyListener(new TextFieldKeyEvent());
			
			// Create Identity Wall
			double[][] sizePanelIdentity = {{2, 300 , 10, 300 , 2},
										{2, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 2}};
			jPanelIdentity = new JPanel(new TableLayout(sizePanelIdentity));
			jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_NAME"), "1,1");
			jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_DESCRIPTION"), "1,3");
			jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_SCREEN_RESOLUTION"), "1,5");
			jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_NUMBER_OF_COLUMNS"), "1,7");
			jPanelIdentity.add(new JSLLegend("GLOBAL_LABEL_NUMBER_OF_LINES"), "1,9");
			jPanelIdentity.add(new JSLLegend("LABEL_DETAIL_INTERVAL_DISPLAY"), "1,11");
			
			jPanelIdentity.add(m_formattedTextFieldName, "3,1");
			jPanelIdentity.add(m_formattedTextFieldDescription, "3,3");
			jPanelIdentity.add(jLabelWallSize, "3,5");
			jPanelIdentity.add(jLabelWallColumns, "3,7");
			jPanelIdentity.add(jLabelWallRows, "3,9");
			jPanelIdentity.add(m_textFieldDetailInterval, "3,11");
			
			jPanelIdentity.setOpaque(false);
			
			// Listener
			m_formattedTextFieldDescription.addKeyListener (new TextFieldKeyEvent());
			m_formattedTextFieldName.addKeyListener (new TextFieldKeyEvent());
			
			// definition panel buttons
			jPanelActions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// if allow to save change the arrayView
			if (AppVariables.isAllow("ControllerWall", "edit"))
			{
				jPanelActions.add(m_jButtonSave);
			}
			jPanelActions.setOpaque(false);
			
			
			jXTaskPaneContainer.add(jPanelActions);
			jXTaskPaneContainer.add(jPanelIdentity);
			// createdWallPanel also refreshes m_comboDevice and m_item through getDeviceList.
			jXTaskPaneContainer.add(initPanelView());
			jXTaskPaneContainer.add(createdWallPanel());
		}
		
		// With no selected wall the centre keeps whatever it showed before.
		if (getWallSelected() != null)
		{
			jXTaskPaneContainer.setOpaque(false);
			jPanelCenter.removeAll();
			jPanelCenter.add(new JSScrollPane(jXTaskPaneContainer));
			jPanelCenter.validate();	
		}
	}
	
	/**
	 * Sélectionne un mur
	 */
	private class SelectWall implements MouseListener
	{
		@Override
		public void mouseClicked(MouseEvent arg0)
		{
			// Compares the event source with each row panel, selecting the match and resetting
			// every other row to the unselected colours.
			Object source = arg0.getSource();
			
			for (Iterator<Map.Entry<String, JComponent>> it = m_jPanelListWall.entrySet().iterator(); it.hasNext();) 
			{
				
				Map.Entry<String, JComponent> jPanel = it.next();
				
				if (jPanel.getValue().equals(source))
				{
					setWallSelected(jPanel.getKey());

					m_jPanelListWall.get(jPanel.getKey()).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_SELECTED);
					m_jLabelListWallName.get(jPanel.getKey()).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_SELECTED);
				}
				else
				{
					m_jPanelListWall.get(jPanel.getKey()).setBackground(GlobalVarApp.COLOR_BG_ELEMENT_UNSELECTED);
					m_jLabelListWallName.get(jPanel.getKey()).setForeground(GlobalVarApp.COLOR_FG_ELEMENT_UNSELECTED);
				}
			}

			Wall wall = getWallSelected();
			
			if (wall != null)
			{
				// Save visibility follows the newly selected wall's change flag, so unsaved edits
				// to a wall still show the button when it is selected again.
				m_jButtonSave.setVisible(wall.isM_bChange());
				AppVariables.setWallUUIDSelected(wall.getWallUuid());
			}

			initPanelWallSelected();
		}
		
		@Override
		public void mouseEntered(MouseEvent e)	{}
		
		@Override
		public void mouseExited(MouseEvent e)	{}
		
		@Override
		public void mousePressed(MouseEvent e)	{}
		
		@Override
		public void mouseReleased(MouseEvent e)	{}
	}
	
	/**
	 * Call when over Button Save is clicked
	 */
	private class ValideWall implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{			
			saveWall();
		}
	}
	
	/**
	 * Call When Button Erase is clicked
	 *
	 */
	private class EraseWall implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Nothing happens unless the user confirms.
			int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_WALL_DELETE_MESSAGE",
					"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			if (iResult == JOptionPane.YES_OPTION)
			{
				Wall wall = getWallSelected();
				
				if (wall == null)
				{
					return;
				}
				
				// Walks the cells in row-major order, matching m_comboDevice, so it reads the
				// combos that createdWallPanel built for this wall.
				int iWallRows = wall.getWallRows();
				int iWallColumns = wall.getWallColumns();
				int iCountDisplay = 0;
				
				// Store all device affected by this change
				ArrayList<String> arrayDeviceSelected = new ArrayList<String>();
				
				// get list of Device to relogout
				for (int iRow=0; iRow < iWallRows; iRow++) 
				{
					for (int iCol=0; iCol < iWallColumns; iCol++) 
					{
						// Index 0 is the empty placeholder; other cells are mapped back to their
						// device by rebuilding each "deviceUUID::displayId" key.
						if (m_comboDevice[iCountDisplay].getSelectedIndex() != 0)
						{
							String sIdSelected = ((CItemString)m_comboDevice[iCountDisplay].getSelectedItem()).getValue();
							
							Map.Entry<String, Device> entry;
							Device device;
							
							for (Iterator<Map.Entry<String, Device>> it = m_arrayDevice.entrySet().iterator(); it.hasNext();) 
							{
								entry = it.next();
								device = entry.getValue();
								
								for (Display display : device.getArrayDisplay()) 
								{
									m_sBuilder.setLength(0);
									m_sBuilder.append(device.getDeviceUUID());
									m_sBuilder.append("::");
									m_sBuilder.append(display.getDisplayId());
									
									
									if (m_sBuilder.toString().equals(sIdSelected))
									{
										// A device is added once per matching display, so a device
										// filling two cells gets two logout requests.
										arrayDeviceSelected.add(device.getDeviceUUID());
									}
								}
							}
						}
						iCountDisplay++;
					}
				}
				
				for (String sDevice : arrayDeviceSelected) 
				{
					// Logouts are sent before the database rows are removed.
					RestWsControllerClient.sendLogout(sDevice);
				}
				
				//Log
				m_sBuilder.setLength(0);
				m_sBuilder.append("- Action = Delete - WallModel = ");
				m_sBuilder.append(wall.getWallUuid());
				m_sBuilder.append(':');
				m_sBuilder.append(wall.getWallName());
				AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());

				// The wall's display-view relations are deleted before the wall itself.
				RestSqlWall.deleteViewDisplayWall(wall);
				RestSqlWall.deleteWall(wall);

				// Drops the wall from the local list and clears the selection; initPane then
				// redraws the list without it and empties the centre panel.
				m_arrayWall.remove(getWallSelected());

				setWallSelected(null);

				m_jButtonEraseWall.setVisible(false );
				
				initPane();
			}
		}
	}
	
	/**
	 * Contruction panel Wall
	 */
	public JPanel createdWallPanel()
	{
		Wall wall = getWallSelected();
		
		if (wall == null)
		{
			return(new JPanel());
		}
		
		// displays are drawn at an eighth of their resolution
		int iDisplayWitdh= wall.getWallDisplayWitdh() >> 3;
		int iDisplayHeight = wall.getWallDisplayHeight() >> 3;
		int iWallRows = wall.getWallRows();
		int iWallColumns = wall.getWallColumns();
				      
		// Row spec: a 25 px title row, then for each screen row a 2 px gap and a row one eighth of
		// the screen height; 2 rows of 1080-high screens give {25, 2, 135, 2, 135, 2}.
		int iNbRow = (iWallRows <<1)+2;
		// Column spec alternates TableLayout.PREFERRED (-2) for screens with 2 px gaps: 3 columns
		// give {-2, 2, -2, 2, -2, 2}, so a column's width follows its components, not the scaled
		// resolution.
		int iNbColumn = iWallColumns<<1;
		
		double dSizeRow = iDisplayHeight;
		
		double[] dRowTab   = new double[iNbRow];
		double[] dColumnTab= new double[iNbColumn];
		
		for (int iCount2 = 0; iCount2 < dRowTab.length; iCount2++)
		{
			if (iCount2%2 !=0)
			{
				dRowTab[iCount2]=2;
			}
			else
			{
				if (iCount2==0)
				{
					dRowTab[iCount2]=25;
				}
				else
				{
					dRowTab[iCount2]=dSizeRow;
				}
			}
		}
		
		for (int iCount2 = 0; iCount2 < dColumnTab.length; iCount2++)
		{
			if (iCount2%2 !=0)
			{
				dColumnTab[iCount2] = 2;
			}
			else
			{
				dColumnTab[iCount2] = -2;
			}		
		}
		 
		double[][] sizeJPanel = {dColumnTab, dRowTab};
		
		JPanel jPanelDisplayWall = new JPanel (new TableLayout(sizeJPanel));

		JPanel[] jPanelDisplay = new JPanel [iWallRows*iWallColumns];
		// Kept in a field so SelectComboDisplay can recolour a cell when its combo changes.
		jLabeldisplayLegend = new JLabel[iWallRows*iWallColumns];
				
		// Must run before the loop below, which reads the combos it creates; it also resets each
		// cell's choice to the saved layout.
		getDeviceList(iWallRows*iWallColumns);
		
		// The title spans every column: 3 columns give "0,0,5,0".
		jPanelDisplayWall.add(JSLabel.jLTitle2("   "), "0,0," + (( iWallColumns << 1) -1) + ",0");
		
		int iCol, iLine, iCountDisplay; 
		iLine=2;
		iCountDisplay=0;

		// Construction panel color
		for (int iCount = 0; iCount < iWallRows; iCount++)
		{
            iCol = 0;
			
			for (int iCount2 = 0; iCount2 < iWallColumns; iCount2++)
			{
				m_sBuilder.setLength(0);
				// Shifting the scaled value back up rounds the label down to a multiple of 8, so a
				// width of 1366 is shown as 1360.
				m_sBuilder.append(iDisplayWitdh << 3);
				m_sBuilder.append('*');
				m_sBuilder.append(iDisplayHeight << 3);
				jLabeldisplayLegend[iCountDisplay] = new JLabel(m_sBuilder.toString());
				
				jLabeldisplayLegend[iCountDisplay].setHorizontalAlignment(JLabel.CENTER);
				jLabeldisplayLegend[iCountDisplay].setVerticalAlignment(JLabel.BOTTOM);
				
				jLabeldisplayLegend[iCountDisplay].setOpaque(true);
				jLabeldisplayLegend[iCountDisplay].setBackground(GlobalVarApp.COLOR_BACKGROUD_WALL_EMPTY);
				
				jPanelDisplay[iCountDisplay] = new JPanel(new BorderLayout());
				jPanelDisplay[iCountDisplay].setBackground(GlobalVarApp.COLOR_BACKGROUD_WALL_EMPTY);
				jPanelDisplay[iCountDisplay].setOpaque(true);
				jPanelDisplay[iCountDisplay].add(m_comboDevice[iCountDisplay], BorderLayout.NORTH);
				
				// A cell preselected from the saved layout starts in the affected colour.
				if (m_comboDevice[iCountDisplay].getSelectedIndex() > 0)
				{
					jLabeldisplayLegend[iCountDisplay].setBackground(GlobalVarApp.COLOR_BACKGROUD_WALL_AFFECTED);
				}
				
				jPanelDisplay[iCountDisplay].add(jLabeldisplayLegend[iCountDisplay], BorderLayout.CENTER);
				m_sBuilder.setLength(0);
				m_sBuilder.append(iCol);
				m_sBuilder.append(',');
				m_sBuilder.append(iLine);
				// Cells sit at even columns and at even rows from 2, skipping gap rows and the
				// title row: the second screen of the first row lands at "2,2".
				jPanelDisplayWall.add(jPanelDisplay[iCountDisplay], m_sBuilder.toString());
				
				iCol+=2;
				iCountDisplay ++;
			}
			
			iLine+=2;
		}
		
		jPanelDisplayWall.validate();
		jPanelDisplayWall.setOpaque(false);
		
		return jPanelDisplayWall;
	}
	
	/**
	 * Initiale Panel Creation View
	 */
	@SuppressWarnings("unchecked")
	private JPanel initPanelView()
	{
		Wall wall = getWallSelected();
		
		if (wall == null)
		{
			return(new JPanel());
		}
		
		JLabel jLabelLegendeView; 
		
		// Three slots, each a combo with an edit button at the same index.
		m_jComboBoxView = new JComboBox[MAX_VIEW];
		m_jButtonShowView = new JSButton[MAX_VIEW];
		for (int iCount3 = 0; iCount3 < MAX_VIEW; iCount3++)
		{
			m_jComboBoxView[iCount3] = new JComboBox<CItemString>();
		}

		CItemString item;
		
		// Row spec: MAX_VIEW * 2 + 2 = 8 entries alternating PREFERRED and 10 px gaps; row 0 holds
		// the title and rows 2, 4 and 6 the slots.
		int iNbRow = MAX_VIEW<<1, iLine;
		double[] dRowTab = new double[iNbRow+2];
		
		for (int iCount = 0; iCount < dRowTab.length; iCount ++)
		{
			if (iCount%2 !=0)
			{
				dRowTab[iCount]=10;
			}
			else
			{
				dRowTab[iCount] = -2;
			}
		}
		
		// Legend in column 1, combo in column 3, edit button in the 30 px column 5.
		double[] dColumnTab = {2, 300.0, 10, 300.0, 2, 30};

		double[][] sizeJPanel = {dColumnTab, dRowTab};
		JPanel jPanelDisplayView = new JPanel (new TableLayout(sizeJPanel));

		int iSizeWallView = wall.getM_arrayView().size();
		
		jPanelDisplayView.add(JSLabel.jLTitle2("WALL_VIEW_ASSOCIATED"), "1,0,5,0");
		
		iLine = 2;
		
		String sViewId;
		
		Map.Entry<String, ViewModel> entry;

		boolean bControllerView = AppVariables.isAllow("ControllerView", "index");
		boolean bViewAuthorised; 
		
		for (int iCount1 = 0; iCount1 < MAX_VIEW; iCount1++)
		{
			m_sBuilder.setLength(0);
			m_sBuilder.append(AppDictionnary.getString("GLOBAL_LABEL_VIEW_NUMBER"));
			m_sBuilder.append((iCount1+1));
			m_sBuilder.append(" :");
			jLabelLegendeView = new JSLLegend(m_sBuilder.toString());
			
			m_jButtonShowView[iCount1] = new JSButton( GlobalVarApp.iPENCIL_SQUARE, "GLOBAL_EDIT", new ShowView());
			m_jButtonShowView[iCount1].setVisible(false);
			
			// Placeholder with value "-1" at index 0; SelectComboView treats choosing it as
			// clearing the slot.
			m_jComboBoxView[iCount1].addItem(CBoxItemString.comboItem("-1", " -- "));
			
			sViewId = null;
			bViewAuthorised = false;
			// Slot i shows the wall's i-th view, if the wall has that many.
			if (iSizeWallView > iCount1)
			{
				sViewId = wall.getM_arrayView().get(iCount1).getViewId();
			}

			// Every permitted view is offered in every slot; the one whose key equals the slot's
			// view id is preselected and its edit button shown.
			for (Iterator<Map.Entry<String, ViewModel>> it = m_arrayView.entrySet().iterator(); it.hasNext();) 
			{
				bViewAuthorised = true;
				entry = it.next();

				if (bViewAuthorised == true)
				{
					item = CBoxItemString.comboItem(entry.getValue().getViewId(), entry.getValue().getViewName());
					m_jComboBoxView[iCount1].addItem(item);
					
					if ((sViewId != null) && (!sViewId.isEmpty()))
					{
						if (sViewId.equals(entry.getKey()))
						{
							m_jComboBoxView[iCount1].setSelectedItem(item);
							m_jButtonShowView[iCount1].setVisible(true);
							bViewAuthorised = true;
						}
					}
				}
			}

			if ((sViewId != null) && (bViewAuthorised == false) && (sViewId.isEmpty()))
			{
				m_jComboBoxView[iCount1].removeAllItems();
				
				item = CBoxItemString.comboItem(wall.getM_arrayView().get(iCount1).getViewId(), wall.getM_arrayView().get(iCount1).getViewName());
				
				m_jComboBoxView[iCount1].addItem(item);
				m_jComboBoxView[iCount1].setSelectedItem(item);
				m_jComboBoxView[iCount1].setEnabled(false);
			}
			
			ItemListener[] data = m_jComboBoxView[iCount1].getItemListeners();
			for (int iCount2 = 0; iCount2 < data.length; iCount2++) 
			{
				m_jComboBoxView[iCount1].removeItemListener(data[iCount2]);
			}
			// Attached only after items and preselection are set, so filling the combo does not
			// fire SelectComboView, which rebuilds the whole panel.
			m_jComboBoxView[iCount1].addItemListener(new SelectComboView());

			m_sBuilder.setLength(0);
			m_sBuilder.append("1,");
			m_sBuilder.append(iLine);
			jPanelDisplayView.add(jLabelLegendeView, m_sBuilder.toString());
			
			m_sBuilder.setLength(0);
			m_sBuilder.append("3,");
			m_sBuilder.append(iLine);
			jPanelDisplayView.add(m_jComboBoxView[iCount1], m_sBuilder.toString());
			
			m_sBuilder.setLength(0);
			m_sBuilder.append("5,");
			m_sBuilder.append(iLine);
			// The edit button is placed only for users allowed into ControllerView.
			if (bControllerView)
			{
				jPanelDisplayView.add(m_jButtonShowView[iCount1], m_sBuilder.toString());
			}
			
			iLine+=2;
		}
		
		jPanelDisplayView.setOpaque(false);
		
		return jPanelDisplayView;
	}
	
	/**
	 * Private class for show view 
	 */
	private class ShowView implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			String sViewId;
			Object objSource = e.getSource();
			
			// Finds the slot whose button fired; a slot left on "-1" does nothing, otherwise that
			// view becomes current and the application switches to ControllerView.
			for (int iCount = 0; iCount < m_jButtonShowView.length; iCount ++)
			{
				if (objSource.equals(m_jButtonShowView[iCount]))
				{
					sViewId = ((CItemString)m_jComboBoxView[iCount].getSelectedItem()).getValue();
					
					if (!"-1".equals(sViewId))
					{
						AppVariables.setViewSelected(sViewId, m_arrayView.get(sViewId).getViewName());
						AppDispatch.changeProccess("ControllerView");
					}
				}
			}
		}
	}
	
	/**
	 * Save Changement
	 * CAN be create New Wall or register change
	 */
	public void saveWall()
	{
		Wall wall = getWallSelected();
		
		if (wall == null)
		{
			return;
		}
		
		Document domDocument;
		Element elementRoot, elementDisplay;
		DocumentBuilderFactory fabrique;
		DocumentBuilder constructeur;
		
		int iDisplayWitdh;
		int iDisplayHeight;
		int iWallRows;
		int iWallColumns;
		int iCountDisplay, iRow, iCol;
		String sIdSelected;
		
		String sWallDisplayXml;
		
		// The placeholder UUID "new" separates creating a wall from updating an existing one.
		if ("new".equals(wall.getWallUuid()))
		{
			if (wall.getWallName() == null || wall.getWallName().isEmpty())
			{
				JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_WALL_NAME_MESSAGE",
						"DIALOGUE_BOX_WALL_NAME_TITLE",
						JOptionPane.INFORMATION_MESSAGE);
				// The add form stays, with its save button, for the name to be entered.
				return;
			}
			else if (m_comboSelectingSize.getSelectedIndex() == 0)
			{
				JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_WALL_RESOLUTION_MESSAGE",
						"DIALOGUE_BOX_WALL_RESOLUTION_TITLE",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else
			{
				// CREATE NEW WALL in BDD
				wall.setWallUuid(UUID.randomUUID().toString());
				// The index is shifted by one for the " -- " placeholder: selected index 2 reads
				// view type 1.
				wall.setWallDisplayHeight(ModelViewResolution.getArrayViewType().get(m_comboSelectingSize.getSelectedIndex()-1).getiHeight());
				wall.setWallDisplayWitdh(ModelViewResolution.getArrayViewType().get(m_comboSelectingSize.getSelectedIndex()-1).getiWidth());
				
				RestSqlWall.insertWall(wall);
				
				AppVariables.setWallUUIDSelected(wall.getWallUuid());
				
				//Log
				m_sBuilder.setLength(0);
				m_sBuilder.append("- Action = Add - WallModel = ");
				m_sBuilder.append(wall.getWallUuid());
				m_sBuilder.append(':');
				m_sBuilder.append(wall.getWallName());
				AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());
				
				// Reloads walls, views and panels; the stored wall is now selected by its real
				// UUID in place of the placeholder.
				init();
			}
		}
		else
		{
			// The layout XML is built with DOM; if no builder can be created the update below is
			// skipped entirely.
			fabrique = DocumentBuilderFactory.newInstance();
			constructeur = null;

			try
			{
				constructeur = fabrique.newDocumentBuilder();
			}
			catch (ParserConfigurationException e)
			{
				AppLogger.getLogger().error("NAS : ", e);
			}
			
			ArrayList<String> arrayDeviceSelected =  new ArrayList<String>();
			
			if (constructeur != null)
			{
				// DEBUT DE LA CRÉATION DU DOCUMENT
				// Créaction document
				domDocument = constructeur.newDocument();
				elementRoot = domDocument.createElement("Displays");
				domDocument.appendChild(elementRoot);

				iDisplayWitdh= wall.getWallDisplayWitdh();
				iDisplayHeight= wall.getWallDisplayHeight();
				iWallRows = wall.getWallRows();
				iWallColumns = wall.getWallColumns();

				iCountDisplay = 0;

				// Every display-view relation of this wall is deleted first and re-inserted below
				// from the current grid and view list, so cleared cells and removed views leave no
				// rows.
				RestSqlWall.deleteViewDisplayWall(wall);

				DisplayViewRelation displayViewRelation;

				for (iRow = 0; iRow < iWallRows; iRow ++) 
				{
					for (iCol = 0; iCol < iWallColumns; iCol++) 
					{
						if (m_comboDevice[iCountDisplay].getSelectedIndex() != 0)
						{
							sIdSelected = ((CItemString)m_comboDevice[iCountDisplay].getSelectedItem()).getValue();

							Map.Entry<String, Device> entry;
							Device device;

							for (Iterator<Map.Entry<String, Device>> it = m_arrayDevice.entrySet().iterator(); it.hasNext();) 
							{
								entry = it.next();
								device = entry.getValue();

								for (Display display : device.getArrayDisplay()) 
								{
									m_sBuilder.setLength(0);
									m_sBuilder.append(device.getDeviceUUID());
									m_sBuilder.append("::");
									m_sBuilder.append(display.getDisplayId());
									
									
									if (m_sBuilder.toString().equals(sIdSelected))
									{
										// ADD TO WALL this view Information for WS Controller
										// Update Wall New View
										for (ViewModel view : wall.getM_arrayView())
										{
											// One relation per view with an id for each assigned
											// display, and the display's device is queued for
											// logout once per relation.
											if (view.getViewId() != null)
											{
												// zone to show 
												m_sBuilder.setLength(0);
												// Zone is "x,y,width,height": origin is the cell
												// position times the wall's per-screen resolution,
												// size comes from the device display; with 1920x1080
												// screens, row 1 column 2 starts at 3840,1080.
												m_sBuilder.append(iCol*iDisplayWitdh);
												m_sBuilder.append(',');
												m_sBuilder.append(iRow*iDisplayHeight);
												m_sBuilder.append(',');
												m_sBuilder.append(display.getDisplayWidth());
												m_sBuilder.append(',');
												m_sBuilder.append(display.getDisplayHeight());
												
												displayViewRelation = new DisplayViewRelation();
												
												displayViewRelation.setDisplayId(display.getDisplayId());
												displayViewRelation.setViewID(view.getViewId());
												displayViewRelation.setViewZoneToShow(m_sBuilder.toString());
												displayViewRelation.setWallUUID(wall.getWallUuid());
												
												RestSqlWall.insertViewDisplayWall(displayViewRelation);
												
												arrayDeviceSelected.add(device.getDeviceUUID());
											}
										}
										
										// The same origin and size go into the layout XML that
										// getDeviceList reads back by position.
										elementDisplay = domDocument.createElement("Display");
				
										elementDisplay.setAttribute("DisplayId", display.getDisplayId());
										elementDisplay.setAttribute("XOrigine", String.valueOf(iCol*iDisplayWitdh));
										elementDisplay.setAttribute("YOrigine", String.valueOf(iRow*iDisplayHeight));
										elementDisplay.setAttribute("XWidth", String.valueOf(display.getDisplayWidth()));
										elementDisplay.setAttribute("YHeight", String.valueOf(display.getDisplayHeight()));
										
										elementRoot.appendChild(elementDisplay);
									}
								}
							}
						}
						else
						{
							// An empty cell still gets a Display element, with empty id and sizes,
							// so later cells keep their positions in the list.
							elementDisplay = domDocument.createElement("Display");
							
							elementDisplay.setAttribute("DisplayId", "");
							elementDisplay.setAttribute("XOrigine", String.valueOf(iCol*iDisplayWitdh));
							elementDisplay.setAttribute("YOrigine", String.valueOf(iRow*iDisplayHeight));
							elementDisplay.setAttribute("XWidth", "");
							elementDisplay.setAttribute("YHeight", "");
							
							elementRoot.appendChild(elementDisplay);
						}
						
						iCountDisplay ++;
					}
				}
				

				sWallDisplayXml = XMLW3C.documentToString(domDocument);
				wall.setWallDisplayXml(sWallDisplayXml);
				
				RestSqlWall.updateWall(wall);
				
				//Log
				m_sBuilder.setLength(0);
				m_sBuilder.append("- Action = Alter - WallModel = ");
				m_sBuilder.append(wall.getWallUuid());
				m_sBuilder.append(':');
				m_sBuilder.append(wall.getWallName());
				AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString());
				
				// Devices impacted by the change are logged out
				for (String sUUID : arrayDeviceSelected)
				{
					// Logouts go out only after the wall row is updated.
					RestWsControllerClient.sendLogout(sUUID);
				}
			}
		}
		
		// Reached after a create or an update; for a new wall it acts on the reloaded wall found
		// by its real UUID.
		wall.setM_bChange(false);
		
		m_jButtonSave.setVisible(false);
		
		initPanelWallSelected();
	}
	
	
	/**
	 * private class for search view on refresh Wall.getView
	 *
	 */
	private class SelectComboView implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent arg0)
		{
			Wall wall = getWallSelected();
			
			if (wall == null)
			{
				return;
			}
			
			// Acts only on SELECTED, since a change also fires DESELECTED for the old item.
			if (arg0.getStateChange() == ItemEvent.SELECTED)
			{
				int iSizeCombo = m_jComboBoxView.length;
				
				ViewModel objViewSelected;
				
				view: for (int iCount2 = 0; iCount2 < iSizeCombo; iCount2 ++)
				{
					if (m_jComboBoxView[iCount2].equals(arg0.getSource()))
					{
						if (m_jComboBoxView[iCount2].getSelectedIndex() == 0)
						{
							if (wall.getM_arrayView().size() > iCount2)
							{
								// Removing shifts later views down: views [A, B, C] with slot 2
								// cleared become [A, C], and the rebuild shows C in slot 2.
								wall.getM_arrayView().remove(iCount2);
								
								wall.setM_bChange(true);
	
								m_jButtonShowView[iCount2].setVisible(false);
	
							}
						}
						else
						{
							objViewSelected = m_arrayView.get(((CItemString)m_jComboBoxView[iCount2].getSelectedItem()).getValue());
							
							// A slot past the end appends: with views [A], choosing X in slot 3
							// gives [A, X], shown in slot 2 after the rebuild.
							if (wall.getM_arrayView().size()-1 < iCount2)
							{
								wall.getM_arrayView().add(objViewSelected);
							}
							else
							{
								wall.getM_arrayView().set(iCount2, objViewSelected);
							}
							
							wall.setM_bChange(true);
							
							m_jButtonShowView[iCount2].setVisible(true);
						}
						break view;
					}
				}
				
				m_jButtonSave.setVisible(wall.isM_bChange());
				
				// The rebuild recreates every widget, including the device grid, whose cells are
				// reset from the saved layout.
				initPanelWallSelected();
			}
		}
	}

	/**
	 * private class for search device on refresh Wall.getView
	 *
	 */
	private class SelectComboDisplay implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			// Acts only on SELECTED, ignoring the DESELECTED event for the old item.
			if (ItemEvent.SELECTED == event.getStateChange())
			{
				int iIndex = 0, iLastItem = 0;
				
				Object objSource = event.getSource();
				
				for (int iCount = 0; iCount < m_comboDevice.length; iCount++) 
				{
					if (m_comboDevice[iCount].equals(objSource))
					{
						iIndex = m_comboDevice[iCount].getSelectedIndex();
						// m_item still holds the index chosen before this change; it is then
						// replaced by the new one.
						iLastItem = m_item[iCount];
						
						// Memorise selected ITem
						m_item[iCount] = iIndex;
						
						if (iIndex != 0)
						{
							jLabeldisplayLegend[iCount].setBackground(GlobalVarApp.COLOR_BACKGROUD_WALL_AFFECTED);
						}
						else
						{
							jLabeldisplayLegend[iCount].setBackground(GlobalVarApp.COLOR_BACKGROUD_WALL_EMPTY);
						}
					}
				}
				
				// Since every combo lists displays at the same indices, the new choice is disabled
				// in all other cells and the previous one re-enabled in all cells: moving a cell
				// from item 3 to 5 frees 3 and blocks 5 elsewhere.
				for (int iCount = 0; iCount < m_comboDevice.length; iCount++)
				{
					if (!m_comboDevice[iCount].equals(objSource))
					{
						if (iIndex != 0)
						{
							m_comboDevice[iCount].setDisableIndex(iIndex);
						}
					}
					
					if (iLastItem != 0)
					{
						m_comboDevice[iCount].setEnableIndex(iLastItem);
					}
				}
				
				m_jButtonSave.setVisible(true);
			}
		}
	}

	
	/**
	 * Private class
	 * is call when we enter a character in TextField
	 * 
	 */
	private class TextFieldKeyEvent implements KeyListener
	{
		@Override
		public void keyPressed(KeyEvent arg0)	{}
		
		@Override
		public void keyReleased(KeyEvent arg0)
		{
			// Copies the form's current text into the selected wall on every key release and marks
			// the wall changed.
			Wall wall = getWallSelected();
			
			if (wall != null)
			{
				wall.setWallDescription(m_formattedTextFieldDescription.getText());
				// Integer.parseInt throws NumberFormatException if the field text is empty or not
				// a number.
				wall.setWallDetailsInterval(Integer.parseInt(m_textFieldDetailInterval.getText()));
			
				wall.setWallName(m_formattedTextFieldName.getText());
				
				// The column and row fields are created only by AddWall and belong to its form, so
				// they reach only the wall being added ("new"), never an existing one.
				boolean bIsNewWall = "new".equals(wall.getWallUuid());
				if (bIsNewWall && m_formattedTextFieldColumns != null)
				{
					wall.setWallColumns(Integer.parseInt(m_formattedTextFieldColumns.getText()));
				}
				
				if (bIsNewWall && m_formattedTextFieldRows != null)
				{
					wall.setWallRows(Integer.parseInt(m_formattedTextFieldRows.getText()));
				}
				
				
				wall.setM_bChange(true);
				m_jButtonSave.setVisible(true);
			}
		}
		
		@Override
		public void keyTyped(KeyEvent arg0) 	{}
	}
	
	/**
	 * @return the wall matching the selected UUID, or null
	 */
	public Wall getWallSelected()
	{
		// Linear search by the UUID stored in AppVariables; returns null when nothing is selected
		// or no loaded wall has that UUID, and needs m_arrayWall loaded whenever a UUID is set.
		if (AppVariables.getWallUUIDSelected() != null)
		{
			for (Iterator<Wall> iterator = m_arrayWall.iterator(); iterator.hasNext();)
			{
				Wall wall = iterator.next();
				if (AppVariables.getWallUUIDSelected().equals(wall.getWallUuid()))
				{
					return wall;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * @param iWallSelected
	 */
	public static void setWallSelected(String iWallSelected)
	{
		// Static and stored in AppVariables, so the selection is shared beyond this instance and
		// read back by init; null clears it.
		AppVariables.setWallUUIDSelected(iWallSelected);
	}
}
