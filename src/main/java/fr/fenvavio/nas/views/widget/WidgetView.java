/*
 * Shows and edits a single WidgetModel for a ControllerWidget. load stores the model, which
 * loadPanelOption, loadPanelView and loadPanelEdit all read, so it must be called first.
 * loadPanelView passes the widget's type, name, address, username and password to a UiWidget
 * dialog. loadPanelEdit builds a form prefilled from the model, a type combo that shows example
 * text for the chosen type, and Validate and Exit buttons. Its key and item listeners write edits
 * straight back into the same model and flag the controller as changed.
 */
package fr.fenvavio.nas.views.widget;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.controller.ControllerWidget;
import fr.fenvavio.nas.model.ModelWidgetType;
import fr.fenvavio.nas.ui.elements.UiWidget;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.pelsator.model.nas.WidgetModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class WidgetView {
	/**
	 * The widget being shown or edited. It is set by load() and read by every other method and
	 * listener, and the edit listeners modify this same object.
	 */
	protected WidgetModel m_WidgetData;
	protected JComboBox<CItemString> m_jComboType;
	protected JTextField m_jFormattedTextFieldName;
	protected JTextField m_jFormattedTextFieldDescription;
	protected JTextField m_jFormattedTextFieldAddress;
	protected JTextField m_jFormattedTextFieldUsername;
	/**
	 * The example area and its label are created once and reused by each loadPanelEdit call; their
	 * visibility follows whether the selected type has example text.
	 */
	protected final JTextArea JTextAreaExample = new JTextArea();
	protected final JLabel jLabelFormExemple = new JSLLegend("LABEL_WIDGET_INFO");
	protected JPasswordField m_jPasswordField;
	protected final ControllerWidget m_controller;
	/**
	 * Root panel of the edit form; loadPanelEdit replaces it with a new panel on each call.
	 */
	private JPanel m_jPanelMain = new JPanel(new BorderLayout());

	/**
	 * Constructeur
	 */
	public WidgetView(ControllerWidget widgetController) {
		// Recuperation des variables
		this.m_controller = widgetController; // Controller
	}

	/**
	 * Recuperation des informations
	 */
	public void load(WidgetModel hashWidgetData) {
		m_WidgetData = hashWidgetData;
	}

	/**
	 * Panel des options
	 */
	public JComponent loadPanelOption() {
		// Declaration des variables
		JComponent jPanelOption = new JPanel(new GridLayout(1, 2));

		// Validate triggers the controller's Save action, while the Exit button is also given the
		// widget id along with the Exit action.
		jPanelOption.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE",
				m_controller.new Save()));
		jPanelOption.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT",
				m_WidgetData.getWidgetId(), m_controller.new Exit()));

		return jPanelOption;
	}

	/**
	 * Affichage d'un widget
	 */
	public void loadPanelView() {
		// Declaration des variables
		UiWidget uiWidget = new UiWidget(m_WidgetData.getWidgetType(),
				m_WidgetData.getWidgetName(), m_WidgetData.getWidgetAddress(),
				m_WidgetData.getWidgetUsername(), m_WidgetData.getWidgetPassword());

		// Affichage de la vue
		uiWidget.getJDialogue();
	}

	/**
	 * Chargement du formulaire d'edition d'un widget
	 */
	public JPanel loadPanelEdit() {
		// Declaration des variables
		m_jPanelMain.removeAll();
		// Each field is prefilled from the model and gets its own key listener, which copies all
		// five fields back into the model.
		m_jFormattedTextFieldName = new JTextField();
		m_jFormattedTextFieldName.setText(m_WidgetData.getWidgetName());
		m_jFormattedTextFieldName.addKeyListener(new TextFiledKeyEvent());
		m_jFormattedTextFieldDescription = new JTextField();
		m_jFormattedTextFieldDescription.setText(m_WidgetData.getWidgetDescription());
		m_jFormattedTextFieldDescription.addKeyListener(new TextFiledKeyEvent());
		m_jFormattedTextFieldUsername = new JTextField();
		m_jFormattedTextFieldUsername.setText(m_WidgetData.getWidgetUsername());
		m_jFormattedTextFieldUsername.addKeyListener(new TextFiledKeyEvent());
		m_jPasswordField = new JPasswordField();
		m_jPasswordField.setText(m_WidgetData.getWidgetPassword());
		m_jPasswordField.addKeyListener(new TextFiledKeyEvent());
		m_jFormattedTextFieldAddress = new JTextField();
		m_jFormattedTextFieldAddress.setText(m_WidgetData.getWidgetAddress());
		m_jFormattedTextFieldAddress.addKeyListener(new TextFiledKeyEvent());
		m_jComboType = new JComboBox<CItemString>();
		// The example starts hidden and is shown below only if the widget's current type matches a
		// list entry with non-empty example text.
		JTextAreaExample.setVisible(false);
		jLabelFormExemple.setVisible(false);

		// Populate comboBox from the list
		List<CItemString> arrayWidgetType = ModelWidgetType.getArrayWidgetType();
		for (CItemString widgetType : arrayWidgetType) {
			m_jComboType.addItem(widgetType);
			// The entry equal to the stored type is selected; if none matches, the combo keeps its
			// default selection and the example stays hidden.
			if (m_WidgetData.getWidgetType().equals(widgetType.getValue())) {
				m_jComboType.setSelectedItem(widgetType);
				if (!ModelWidgetType.getWidgetTypeExampleText(widgetType.getValue())
						.isEmpty()) {
					JTextAreaExample.setText(ModelWidgetType
							.getWidgetTypeExampleText(widgetType.getValue()));
					JTextAreaExample.setVisible(true);
					jLabelFormExemple.setVisible(true);
				} else {
					JTextAreaExample.setText("");
					JTextAreaExample.setVisible(false);
					jLabelFormExemple.setVisible(false);
				}
			}
		}
		// The listener is attached after the combo is filled and its initial selection is set, so
		// populating it neither changes the model type nor flags a change.
		m_jComboType.addItemListener(new ComboEvent());

		// Construction du formulaire client
		double[][] sizeJPanel = { { 10, 300, 2, 300, 10 },
				{ 10, TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
						TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
						TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
						TableLayout.PREFERRED, 2, TableLayout.PREFERRED, 2,
						200, 10 } };
		// Columns are 10-pixel margins around two 300-pixel columns (labels at 1, inputs at 3)
		// with a 2-pixel gap. Rows alternate preferred-height content with 2-pixel gaps, and row
		// 17 is 200 pixels high for the example text.
		JPanel jPanelWidget = new JPanel(new TableLayout(sizeJPanel));
		jPanelWidget.add(new JSLLegend("LABEL_FIELD_WIDGET_NAME"), "1,1");
		jPanelWidget.add(m_jFormattedTextFieldName, "3,1");
		jPanelWidget.add(new JSLLegend("HEADER_LABEL_DESCRIPTION"), "1,3");
		jPanelWidget.add(m_jFormattedTextFieldDescription, "3,3");
		jPanelWidget.add(new JSLLegend("LABEL_FIELD_WIDGET_TYPE"), "1,5");
		jPanelWidget.add(m_jComboType, "3,5");
		jPanelWidget.add(new JSLLegend("LABEL_FIELD_WIDGET_URL"), "1,7");
		jPanelWidget.add(m_jFormattedTextFieldAddress, "3,7");
		jPanelWidget.add(new JSLLegend("LABEL_FIELD_WIDGET_USERNAME"), "1,9");
		jPanelWidget.add(m_jFormattedTextFieldUsername, "3,9");
		jPanelWidget.add(new JSLLegend("LABEL_FIELD_WIDGET_PASSWORD"), "1,11");
		jPanelWidget.add(m_jPasswordField, "3,11");
		// Cells given as "1,13,3,13" span from column 1 to column 3 of one row, so the spacer, the
		// example label and the example area use the full width.
		jPanelWidget.add(new JSLLegend("  "), "1,13,3,13");
		jPanelWidget.add(jLabelFormExemple, "1,15,3,15");
		jPanelWidget.add(JTextAreaExample, "1,17,3,17");
		jPanelWidget.setOpaque(false);

		// Panel des options
		JComponent jPanelOption = loadPanelOption();
		jPanelOption.setOpaque(false);

		// Affichage des options
		m_jPanelMain.setOpaque(false);
		// A fresh panel replaces the one cleared above, so the returned component is a new object
		// on each call.
		m_jPanelMain = new JPanel(new BorderLayout());
		m_jPanelMain.add(jPanelWidget, BorderLayout.CENTER);
		m_jPanelMain.add(jPanelOption, BorderLayout.SOUTH);
		// The preferred size is the form's width, with a height equal to the form height plus the
		// button bar height.
		m_jPanelMain.setPreferredSize(new Dimension(
				((Dimension) jPanelWidget.getPreferredSize()).width,
				((Dimension) jPanelWidget.getPreferredSize()).height
						+ ((Dimension) jPanelOption.getPreferredSize()).height));

		return m_jPanelMain;
	}

	/** Class listener */
	private class TextFiledKeyEvent implements KeyListener {
		@Override
		public void keyPressed(KeyEvent event) {
		}

		@Override
		public void keyReleased(KeyEvent event) {
			// On every key release all five fields are copied, not just the one typed in, and the
			// controller is flagged as changed. The password is built from its char array via
			// String.valueOf.
			m_WidgetData.setWidgetName(m_jFormattedTextFieldName.getText());
			m_WidgetData.setWidgetDescription(m_jFormattedTextFieldDescription
					.getText());
			m_WidgetData.setWidgetAddress(m_jFormattedTextFieldAddress.getText());
			m_WidgetData.setWidgetUsername(m_jFormattedTextFieldUsername.getText());
			m_WidgetData.setWidgetPassword(String.valueOf(m_jPasswordField
					.getPassword()));
			m_controller.setChange(true);
		}

		@Override
		public void keyTyped(KeyEvent event) {
		}
	}

	/** Class ItemListener */
	private class ComboEvent implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			// Only SELECTED events are handled; the DESELECTED event a combo fires for the
			// previous item is ignored, so each change is processed once.
			if (ItemEvent.SELECTED == event.getStateChange()) {
				// Index 0 is treated as no type: the model type becomes an empty string and the
				// example is hidden.
				if (m_jComboType.getSelectedIndex() == 0) {
					m_WidgetData.setWidgetType("");
					JTextAreaExample.setText("");
					JTextAreaExample.setVisible(false);
					jLabelFormExemple.setVisible(false);
				} else {
					// Otherwise the selected item's string becomes the type, and the example is
					// shown only if ModelWidgetType has non-empty text for it.
					m_WidgetData.setWidgetType(CBoxItemString.getStringSelected(m_jComboType));
					if (!ModelWidgetType.getWidgetTypeExampleText(m_WidgetData.getWidgetType()).isEmpty()) {
						JTextAreaExample.setText(ModelWidgetType.getWidgetTypeExampleText(m_WidgetData.getWidgetType()));
						JTextAreaExample.setVisible(true);
						jLabelFormExemple.setVisible(true);
					} else {
						JTextAreaExample.setText("");
						JTextAreaExample.setVisible(false);
						jLabelFormExemple.setVisible(false);
					}
				}
				m_controller.setChange(true);
			}
		}
	}
}
