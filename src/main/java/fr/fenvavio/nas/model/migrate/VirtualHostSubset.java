/*
 * Panel that stacks one VirtualHostOperand row per entry of m_arrayJPanelOperand and puts a button
 * bar beneath them. newJPanelOperand and deleteJPanelOperand change the list and then call
 * initJPanel, which rebuilds every child from it, so the list decides what is shown. set100 and
 * setValue push one percentage to every operand's slider and label.
 */
package fr.fenvavio.nas.model.migrate;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.ui.application.JTextInteger;
import fr.fenvavio.nas.ui.style.JSButton;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class VirtualHostSubset extends JPanel {
	/**
	 * The order of this list is the top-to-bottom display order and the index that
	 * deleteJPanelOperand expects.
	 */
	public final List<VirtualHostOperand> m_arrayJPanelOperand = new ArrayList<>();
	public final JSButton m_jButtonDeleteSubset = new JSButton(GlobalVarApp.iERASER, "GLOBAL_ERASE");
	public final JSButton m_jButtonAddOperand = new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD");
	public final JSButton m_jButtonSet100 = new JSButton("Set 100%");
	public final JTextInteger m_jTextSetPercentage = new JTextInteger(100., "%");
	public final JLabel m_jLabelValue = new JLabel("0%");

    public VirtualHostSubset() {
	}

	public final void initJPanel() {
		// With no layout manager each child is placed by setBounds, and removeAll lets the method
		// run again without duplicating children. Example: two operands 30 px high put the button
		// bar at y=60; with none it sits at y=5.
		this.setLayout(null);
		this.removeAll();
		int iY = 0;
		for (VirtualHostOperand jPanel : m_arrayJPanelOperand) {
			Dimension size = jPanel .getPreferredSize();
			final int height =size.height;
			jPanel.setBounds(0, iY, size.width + 20, height);
			 iY+= height;
    		this.add(jPanel);
		}
    	if(iY == 0) {
    		iY = 5;
    	}

		// Odd columns and row 1 hold the components; the even entries are fixed gaps in pixels.
		double[][] sizeJPanel = { { 2, 30, 2, 30, 10, 100, 2, 100, 2, 100 }, { 2, 25, 2 } };
		JPanel panelButton = new JPanel(new TableLayout(sizeJPanel));
		panelButton.add(m_jButtonDeleteSubset, "1,1");
		panelButton.add(m_jButtonAddOperand, "3,1");
		panelButton.add(m_jButtonSet100, "5,1");
		panelButton.add(m_jTextSetPercentage, "7,1");
		panelButton.add(m_jLabelValue, "9,1");
		panelButton.setBounds(0, iY, ((Dimension) panelButton.getPreferredSize()).width
				, ((Dimension) panelButton.getPreferredSize()).height);
		panelButton.setOpaque(false);
		this.add(panelButton);
		m_jLabelValue.setOpaque(false);
	}

	public final void newJPanelOperand(String sOperand, String sOperandId, boolean bIsVirtualHost, int current_state) {
		m_arrayJPanelOperand.add(new VirtualHostOperand(sOperand, sOperandId, bIsVirtualHost, current_state));
		initJPanel();
	}
	
	public final void set100() {
		for(VirtualHostOperand jPanel : m_arrayJPanelOperand) {
			jPanel.m_jSliderValue.setValue(100);
			jPanel.m_jLabelPercentage.setText("100%");
		}
	}
	
	public final void setValue() {
		// The "%" is stripped and the rest is parsed as a double, then truncated. The initial
		// "100.0%" gives 100, and the field is then rewritten as "100.00%".
		int dValue = (int)Double.parseDouble(StringUtils.replace(m_jTextSetPercentage.getText(), "%", ""));
		for(VirtualHostOperand jPanel : m_arrayJPanelOperand) {
			jPanel.m_jSliderValue.setValue(dValue);
			jPanel.m_jLabelPercentage.setText(dValue + "%");
		}
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.setLength(0);
		sBuilder.append(dValue)
		.append(".00")
		.append('%');
		m_jTextSetPercentage.setText(sBuilder.toString());
	}

	public final void deleteJPanelOperand(int iIdOperand) {
		m_arrayJPanelOperand.remove(iIdOperand);
		initJPanel();	
	}
}
