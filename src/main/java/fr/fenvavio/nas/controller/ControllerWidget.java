package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlWidget;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.ModelWidget;
import fr.fenvavio.nas.model.ModelWidgetType;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.fenvavio.nas.views.widget.WidgetListView;
import fr.fenvavio.nas.views.widget.WidgetView;
import fr.pelsator.model.nas.WidgetModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Desktop controller for widgets. Widgets sit in the model map keyed by widget ID, and the key
 * "new" holds the one widget not yet saved. Filters are on the left, the list is in the center,
 * and adding or editing opens an internal frame.
 */
@SuppressWarnings("serial")
public final class ControllerWidget extends ControllerAppProcessDesktop {

	public final  ModelWidget  m_WidgetModel;
	private final WidgetListView m_WidgetViewList;
	
	public final  WidgetView m_WidgetView;

	private boolean 				m_bChange;

	/**
	 * Search criteria keyed by position, passed whole to the list view on every refresh.
	 * LinkedHashMap keeps the insertion order 0, 1, 2, 4.
	 */
	public final Map<Integer, JComponent> jTextFieldSearch = new LinkedHashMap<>();
	
	/*****************************************************************************
	 * Process Widget
	 ****************************************************************************/
	public ControllerWidget() {
		//
		// Main Configuration
		m_WidgetModel  		= new ModelWidget();
		m_WidgetViewList 	= new WidgetListView(this);
		
		m_WidgetView 		= new WidgetView(this);
		//
		// Loader
		m_WidgetModel.loader();
		//
		// Creation pane for search
		final ControllerAppProcessDesktop.KeyFilter keyFilter = new ControllerAppProcessDesktop.KeyFilter();
		final ControllerAppProcessDesktop.Focus focus = new ControllerAppProcessDesktop.Focus();
		//
		// Search criteria 1
		final JTextField jTextFieldSearch1 = new JTextField();
		jTextFieldSearch1.addKeyListener(keyFilter);
		jTextFieldSearch1.addFocusListener(focus);
		//
		// Search criteria 2
		final JTextField jTextFieldSearch2 = new JTextField();
		jTextFieldSearch2.addKeyListener(keyFilter);
		jTextFieldSearch2.addFocusListener(focus);
		//
		// Widget type
		final JComboBox<CItemString> jComboWidgetType = new JComboBox<>();
		final List<CItemString> arrayWidgetType = ModelWidgetType.getArrayWidgetType();
		for (final CItemString widgetType : arrayWidgetType) {
			jComboWidgetType.addItem(widgetType);
		}
		// The listener is added after the items are filled. addItem on an empty combo selects the
		// first item, and that would otherwise fire a refresh.
		jComboWidgetType.addItemListener(new ComboEvent());
		//
		// Add search criteria
		jTextFieldSearch.put(0, jTextFieldSearch1);
		jTextFieldSearch.put(1, jTextFieldSearch2);
		jTextFieldSearch.put(2, jComboWidgetType);
		jTextFieldSearch.put(4, null);
		//
		// Build filter panel
		m_WidgetViewList.loadPanelOption(jPanelLeft);
		//
		// Init all
		initTab();
	}

	/*****************************************************************************
	 * Init tab
	 ****************************************************************************/
	@Override
	public void initTab() {
		//
		// Initialise main tab panel
		m_WidgetViewList.loadPanelList(jPanelCenter, jTextFieldSearch, m_WidgetModel.getWidgetModelData());
		//
		// Revalidate
		revalidate();
	}

	/**
	 * The ID "new" of the unsaved widget selects the add title, otherwise the change title. Both are dictionary
	 * keys resolved by loadInternalFrame.
	 */
	private void loadPaneEdit(final WidgetModel widgetData) {
		//
		// Load data
		m_WidgetView.load(widgetData);

		String sTitle = "TITLE_CHANGE_WIDGET";
		if ("new".equals(widgetData.getWidgetId())) {
			sTitle = "TITLE_ADD_WIDGET";
		}
		//
		// Open dialog box
		loadInternalFrame(new JSScrollPane(m_WidgetView.loadPanelEdit()), sTitle, true);
	}

	/*****************************************************************************
	 * Listener of combo for filter
	 ****************************************************************************/
	private class ComboEvent implements ItemListener {

		@Override
		public void itemStateChanged(final ItemEvent event) {
			// A selection change also fires DESELECTED for the previous item. Reacting to SELECTED
			// only refreshes the list once per change.
			if (ItemEvent.SELECTED == event.getStateChange()) {
				initTab();
			}
		}
	}

	/*****************************************************************************
	 * Process Delete
	 ****************************************************************************/
	public class Delete implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {

			// The action command carries the widget's map key.
			final String key = event.getActionCommand();

			// Only a result of 0 deletes. The list is refreshed whatever the answer.
			final int iResult = JSOptionDialog.jOConfirmDialog(
					//
					"DIALOGUE_BOX_RESET_WIDGET_MESSAGE",
					"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			//
			// Confirm delete element
			if (iResult == JOptionPane.YES_OPTION) {
				// The log and the database delete both read the widget from the map, so they run
				// before deleteWidgetModelData removes the key.
				m_sBuilder.setLength(0);
				m_sBuilder.append("- Action = Remove - Widget = ").append(m_WidgetModel.getWidgetModelData().get(key).getWidgetId()).append(':').append(m_WidgetModel.getWidgetModelData().get(key).getWidgetName());
				//
				// Log
				AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
				//
				// Remove data
				RestSqlWidget.deleteWidget(m_WidgetModel.getWidgetModelData().get(key));
				//
				// Refresh map data
				m_WidgetModel.deleteWidgetModelData(key);
			}
			
			initTab();
		}
	}

	/*****************************************************************************
	 * Process Edit
	 ****************************************************************************/
	public class Edit implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {

			// Only one internal frame is tracked. While one is open, further edit clicks are
			// ignored.
			if (internalFrameIsOpen()) { return; }
			//
			// Search widget data
			final String key = event.getActionCommand(); 
			// isValideChange and runSave read this selection later, so it is set before the frame
			// opens.
			m_WidgetModel.setWidgetSelected(key);
			//
			// Load panel
			loadPaneEdit(m_WidgetModel.getWidgetModelData().get(key));
		}
	}

	/*****************************************************************************
	 * Process View
	 ****************************************************************************/
	public class View implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {

			// Same single-frame rule as Edit: the open frame keeps its widget selected.
			if (internalFrameIsOpen()) { return; }
			//
			// Search widget data
			final String key = event.getActionCommand(); 
			m_WidgetModel.setWidgetSelected(key);
			//
			// Load data
			m_WidgetView.load(m_WidgetModel.getWidgetModelData().get(key));
			//
			// Load panel
			m_WidgetView.loadPanelView();
		}
	}

	/*****************************************************************************
	 * Process Add
	 ****************************************************************************/
	public class Add implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {

			// Same single-frame rule as Edit.
			if (internalFrameIsOpen()) { return; }
			//
			// Add data
			m_WidgetModel.addwidgetModelData();
			//
			// Load panel
			loadPaneEdit(m_WidgetModel.getWidgetModelData().get("new"));
		}
	}

	/*****************************************************************************
	 * Save Configuration
	 ****************************************************************************/
	public class Save implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {

			// On failure the check has already shown its warning. Nothing is saved and the frame
			// stays open.
			if (isValideChange()) {
				runSave(false);
			}
		}
	}
	
	@Override
	public boolean isValideChange() {
		final WidgetModel widget = m_WidgetModel.getWidgetModelData().get(m_WidgetModel.getWidgetSelected());

		// Name, type and address are required. Any one empty blocks the save.
		if (   widget.getWidgetName()	.isEmpty()
			|| widget.getWidgetType()	.isEmpty()
			|| widget.getWidgetAddress().isEmpty()) {

			JSOptionDialog.jOConfirmDialog(
					//
					"DIALOGUE_BOX_SAVE_WIDGET_MESSAGE",
					"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE);
			//
			// False
			return false;
		}
		else {
			//
			// True
			return true;
		}
	}

	@Override
	public void runSave(boolean isOnchangeProcess) {

		final WidgetModel widget = m_WidgetModel.getWidgetModelData().get(m_WidgetModel.getWidgetSelected());

		// An ID of "new" marks the unsaved entry. It is inserted, takes the returned database ID,
		// and the map entry is moved from "new" to that ID. The put must follow setWidgetId and
		// the remove must follow the put, or the widget drops out of the map.
		if (!"new".equals(widget.getWidgetId())) {
			//
			// Update values
			if (isChange()) {
				// An existing widget is written only when the change flag is set.
				RestSqlWidget.updateWidget(widget);
			}
		} 
		else {
			//
			// Create technical ID
			widget.setWidgetId(String.valueOf(RestSqlWidget.insertWidget(widget)));
			//
			// Add relation with the group
			if (!AppVariables.isbIsGroupAdmin()) {
				// Skipped for group admins. Other users get the new widget ID linked to the
				// current user.
				RestSqlGroup.insertGroupWigdetRelation(widget.getWidgetId(), AppVariables.getCurrentUser());
			}
			//
			// Export HashMap
			m_WidgetModel.getWidgetModelData().put(widget.getWidgetId(), widget);
			//
			// Delete "New" inde in HashMap
			// (After add technical Id)
			m_WidgetModel.getWidgetModelData().remove("new");
		}

		//
		// Log
		m_sBuilder.setLength(0);
		// Logged for inserts and for updates, including an existing widget saved without changes.
		m_sBuilder.append("- Action = Alter - Widget = ").append(widget.getWidgetId()).append(':').append(widget.getWidgetName());
		AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());
		setChange(false);
		//
		// Close popup
		closeInternalFrame();
		//
		// Chargement du tableau
		initTab();
		// A save asked for on a screen switch releases the progress flag, which lets the switch go on.
		if (isOnchangeProcess)
			AppDispatch.setIsProgressProcess(false);
	}

	/*****************************************************************************
	 * Close dialog box
	 ****************************************************************************/
	public class Exit implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {

			// Key "new" means the edited widget was never saved.
			final String key = e.getActionCommand();

			// Starts at 0 so an unchanged widget takes the discard path with no prompt. On No the
			// frame stays open with its edits.
			int iResult = 0;

			//
			// Identifier la modification
			if (isChange()) {
				iResult = JSOptionDialog.jOConfirmDialog(
						//
						"DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE",
						"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
			}
			//
			// yes : return to new element page
			if (iResult == JOptionPane.YES_OPTION) {
				// Discarding an unsaved widget removes its placeholder entry. An existing widget
				// keeps its entry.
				if ("new"
						.equals(key))
				{
					m_WidgetModel.deleteWidgetModelData(key);
				}

				m_WidgetModel.setWidgetSelected(null);
				//
				// Reset Change
				setChange(false);
				//
				// Close dialog box
				closeInternalFrame();
			}
		}
	}

	@Override
	public boolean isChange() {
		return m_bChange;
	}
	
	@Override
	public void setChange(final boolean bChange) {
		m_bChange = bChange;
	}
}
