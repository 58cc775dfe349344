/*
 * Builds the widget list screen for a ControllerWidget. loadPanelOption fills a left panel with an
 * Add button when that is permitted. loadPanelList turns a map of WidgetModel entries into table
 * rows. It first reads the current text or combo value of each search component, upper-cased, and
 * keeps only widgets whose name, description and type contain the matching filter. Each kept
 * widget becomes a row of three labels plus the edit, delete and view buttons the permissions
 * allow, each carrying its map key, and JTableForm lays the header, search fields and rows into
 * the center panel.
 */
package fr.fenvavio.nas.views.widget;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.ControllerWidget;
import fr.fenvavio.nas.ui.application.JTableForm;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonTab;
import fr.fenvavio.nas.ui.style.JSLDataArray;
import fr.pelsator.model.nas.WidgetModel;

import info.clearthought.layout.TableLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WidgetListView {
	/**
	 * Controller whose inner action classes are instantiated for the Add button and for each row's
	 * Edit, Delete and View buttons.
	 */
	private final ControllerWidget m_controller;

	/**
	 * Constructeur
	 */
	public WidgetListView(ControllerWidget widgetController) {
		this.m_controller = widgetController;
	}

	/**
	 * Panel des options
	 */
	public void loadPanelOption(JComponent jPanelLeft) {
		// Declaration des variables
		double[][] sizePanel = { { 2, 40, 2, 40, 2 }, { 2, 40, 2 } };

		// Ajout du contenu du Panel
		jPanelLeft.removeAll();
		// Columns and rows alternate 2-pixel margins with 40-pixel cells, so cell "1,1" is the
		// single 40x40 slot that holds the Add button.
		jPanelLeft.setLayout(new TableLayout(sizePanel));
		// The Add button is shown only when the permissions allow "add" for ControllerWidget;
		// otherwise the panel stays empty.
		if (AppVariables.isAllow("ControllerWidget", "add")) {
			jPanelLeft
					.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", m_controller
							.new Add()), "1,1");

		}
		jPanelLeft.setOpaque(false);
	}

	/**
	 * Gestion de la liste
	 */
	public void loadPanelList(JComponent jPanelCenter,
			Map<Integer, JComponent> jTextFieldSearch,
			Map<String, WidgetModel> map) {
		// Ajout des variables
		String[] header = { "HEADER_LABEL_NAME", "HEADER_LABEL_DESCRIPTION",
				"HEADER_LABEL_TYPE", "HEADER_LABEL_ACTION" };// Header
		ArrayList<ArrayList<JComponent>> jComponent = new ArrayList<ArrayList<JComponent>>();// liste
		// Filter strings are keyed by position 0, 1, 2 and so on in the iteration order of
		// jTextFieldSearch, not by that map's own keys; the name, description and type tests below
		// read positions 0, 1 and 2.
		LinkedHashMap<Integer, String> jSFieldSearch = new LinkedHashMap<Integer, String>();

		int iCount1 = 0;
		// Recuperation de la liste des elements à prendre en compte lors de la
		// recherhce
		for (Map.Entry<Integer, JComponent> entry : jTextFieldSearch.entrySet()) {
			if (entry.getValue() instanceof JTextField) {
				JTextField jTextField = (JTextField) entry.getValue();
				if (jTextField != null) {
					jSFieldSearch.put(iCount1, jTextField.getText().toUpperCase(
							AppDictionnary.getLocale()));
				} else {
					jSFieldSearch.put(iCount1, "");
				}
			} else if (entry.getValue() instanceof JComboBox) {
				JComboBox jComboBox = (JComboBox) entry.getValue();
				String value = CBoxItemString.getStringSelected(jComboBox);
				if (value != null && !value.isEmpty()) {
					jSFieldSearch.put(iCount1, value.toUpperCase(AppDictionnary
							.getLocale()));
				} else {
					jSFieldSearch.put(iCount1, "");
				}
			}
			// The counter advances for every entry, including components that are neither a text
			// field nor a combo box, so positions stay aligned with the search columns.
			iCount1++;
		}

		// Recuperation des actions par defaut.
		ControllerWidget.Delete actionDelete = m_controller.new Delete();
		// One Edit, one Delete and one View action instance is shared by all rows; each button
		// carries its row's map key to tell the rows apart.
		ControllerWidget.Edit actionEdit = m_controller.new Edit();
		ControllerWidget.View actionView = m_controller.new View();

		// Permissions are read once per call; a false flag leaves that button out of every row.
		boolean bEdit = AppVariables.isAllow("ControllerWidget", "edit");
		boolean bErase = AppVariables.isAllow("ControllerWidget", "erase");
		boolean bView = AppVariables.isAllow("ControllerWidget", "view");

		// Parcours de la liste d'hash pour tout affichage
		for (Map.Entry<String, WidgetModel> entry : map.entrySet()) {
			WidgetModel value = entry.getValue();
			String key = entry.getKey();

			// A widget is kept only if every non-empty filter is a substring of its matching
			// field, with both compared in upper case using the application locale. For example,
			// the filter "ab" becomes "AB" and keeps a widget named "Cabin" ("CABIN"). The else-if
			// chain stops at the first failing test.
			boolean isValide = true;
			if (!jSFieldSearch.get(0).isEmpty()
					&& !value.getWidgetName().toUpperCase(AppDictionnary.getLocale())
							.contains(jSFieldSearch.get(0))) {
				isValide = false;
			} else if (!jSFieldSearch.get(1).isEmpty()
					&& !value.getWidgetDescription().toUpperCase(
							AppDictionnary.getLocale()).contains(jSFieldSearch.get(1))) {
				isValide = false;
			} else if (!jSFieldSearch.get(2).isEmpty()
					&& !value.getWidgetType()
							.toUpperCase(AppDictionnary.getLocale())
							.contains(jSFieldSearch.get(2))) {
				isValide = false;
			}

			// Creation de la liste
			if (isValide) {
				// Panel Action
				JPanel jPanelAction = new JPanel();
				if (bEdit) {
					jPanelAction.add(new JSButtonTab(actionEdit,
							GlobalVarApp.iPENCIL_SQUARE_O, key));
				}

				if (bErase) {
					jPanelAction.add(new JSButtonTab(actionDelete, GlobalVarApp.iTRASH,
							key));
				}

				if (bView) {
					jPanelAction.add(new JSButtonTab(actionView, GlobalVarApp.iVISIBILITY,
							key));
				}
				jPanelAction.setOpaque(false);
				// Row cells must follow the header order: name, description, type, then the action
				// panel.
				ArrayList<JComponent> jPanelComponent = new ArrayList<JComponent>();
				jPanelComponent.add(new JSLDataArray(value.getWidgetName()));
				jPanelComponent.add(new JSLDataArray(value.getWidgetDescription()));
				jPanelComponent.add(new JSLDataArray(value.getWidgetType()));
				jPanelComponent.add(jPanelAction);
				jComponent.add(jPanelComponent);
			}
		}

		// Creation du tableau.
		JTableForm.getJTableSearch(jPanelCenter, header, jTextFieldSearch, jComponent);
	}
}
