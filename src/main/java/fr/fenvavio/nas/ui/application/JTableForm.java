/*
 * Fills a container with a TableLayout grid: a header row of labels, then one row per list of
 * components, with alternating background colours. getJTableSearch does the same with a row of
 * search components between the header and the data. Both clear the container first, so each call
 * fully replaces its contents, and both end by recomputing the preferred size with 20 px of extra
 * height.
 */
package fr.fenvavio.nas.ui.application;

import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.GlobalVarApp;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class JTableForm {
	
	/**
	 * Maximum size given to every data cell.
	 */
	private static final Dimension dimension = new Dimension(150, 20);

	private JTableForm() {
	    throw new IllegalAccessError("Utility class");
	}

	public static void getJTable(Container jPanel
			, final String[] header
			, final List<ArrayList<JComponent>> component) {
		StringBuilder stringBuilder = new StringBuilder();
		int iCount, iCount2, iCount3, size;
		boolean error = false;
		size = component.size();
		// One preferred-height row (TableLayout's -2) per data row plus one for the header. A
		// column with an empty header gets a fixed 50 px; the others fill (-1) and share the
		// remaining width.
		final double[] dRowTab = new double[size + 1];
		final double[] dColumnTab = new double[header.length];
		for (iCount3 = 0; iCount3 < dRowTab.length; iCount3++) {
			dRowTab[iCount3] = -2;
		}
		for (iCount3 = 0; iCount3 < dColumnTab.length; iCount3++) {
			if(header[iCount3].isEmpty()) {
				dColumnTab[iCount3] = 50d;
			}
			else {
				dColumnTab[iCount3] = -1;
			}
			
		}
		final double[][] sizeJPanelTextIcon = { dColumnTab, dRowTab };
		jPanel.removeAll();
		jPanel.setLayout(new TableLayout(sizeJPanelTextIcon));
		for (iCount = 0; iCount < header.length; iCount++) {
			stringBuilder.setLength(0);
			stringBuilder.append(iCount);
			stringBuilder.append(",0");
			jPanel.add(jLHeader(header[iCount]), stringBuilder.toString());
		}
		Color bgColor;
		// stops at the first row whose size does not match the header
		for (iCount = 0; iCount < size && component.get(iCount).size() == header.length; iCount++) {
			// Even data rows use COLOR_BACKGROUD_MAIN_2 and odd rows COLOR_BACKGROUD_MAIN.
			if (iCount % 2 == 0) {
				bgColor = GlobalVarApp.COLOR_BACKGROUD_MAIN_2;
			}
			else {
				bgColor = GlobalVarApp.COLOR_BACKGROUD_MAIN;
			}
			for (iCount2 = 0; iCount2 < header.length; iCount2++) {
				final JComponent cmpt = component.get(iCount).get(iCount2);
				// A null cell sets error, which ends both loops. Cells of that row placed before
				// it stay in the panel, and later rows are skipped.
				if (cmpt == null) {
					error = true;
					break;
				}
				cmpt.setBackground(bgColor);
				cmpt.setOpaque(true);
				cmpt.setMaximumSize(dimension);

				// The constraint is "column,row", with data shifted one row below the header, so
				// the third cell of the first row goes to "2,1".
				stringBuilder.setLength(0);
				stringBuilder.append(iCount2);
				stringBuilder.append(',');
				stringBuilder.append(iCount + 1);
				jPanel.add(cmpt
						, stringBuilder.toString());
			}
			if (error) {
				break;
			}
		}

		// Clearing the preferred size makes getPreferredSize compute it again from the new layout
		// before the 20 px are added.
		jPanel.setPreferredSize(null);
		final Dimension preferredSize = jPanel.getPreferredSize();
		jPanel.setPreferredSize(new Dimension(preferredSize.width,
				preferredSize.height + 20));
	}

	public static void getJTableSearch(Container jPanel,
			final String[] header,
			final Map<Integer, JComponent> jCSearch,
			final List<ArrayList<JComponent>> component) {
		StringBuilder stringBuilder = new StringBuilder();
		int iCount, iCount2, iCount3, size;
		boolean error = false;
		size = component.size();

		// Three rows come before the data: the header at 0, an empty row 1 where nothing is
		// placed, and the search components at 2.
		final double[] dRowTab = new double[size + 3];
		final double[] dColumnTab = new double[header.length];
		for (iCount3 = 0; iCount3 < dRowTab.length; iCount3++) {
			dRowTab[iCount3] = -2;
		}
		for (iCount3 = 0; iCount3 < dColumnTab.length; iCount3++) {
			if(header[iCount3].isEmpty()) {
				dColumnTab[iCount3] = 50d;
			}
			else {
				dColumnTab[iCount3] = -1;
			}
		}
		final double[][] sizeJPanelTextIcon = { dColumnTab, dRowTab };
		jPanel.removeAll();
		jPanel.setLayout(new TableLayout(sizeJPanelTextIcon));
		for (iCount = 0; iCount < header.length; iCount++) {
			stringBuilder.setLength(0);
			stringBuilder.append(iCount);
			stringBuilder.append(",0");
			jPanel.add(jLHeader(header[iCount]), stringBuilder.toString());
			stringBuilder.setLength(0);
			stringBuilder.append(iCount);
			stringBuilder.append(",2");
			// jCSearch is keyed by column index; a missing or null entry gets a blank label so the
			// cell is still filled.
			if (!jCSearch.containsKey(iCount)
					|| jCSearch.get(iCount) == null) {
				jPanel.add(new JLabel(" "), stringBuilder.toString());
			} else {
				final JComponent cmpt = jCSearch.get(iCount);
				jPanel.add(cmpt, stringBuilder.toString());
			}
		}
		Color bgColor;
		// stops at the first row whose size does not match the header
		for (iCount = 0; iCount < size && component.get(iCount).size() == header.length; iCount++) {
			if (iCount % 2 == 0) {
				bgColor = GlobalVarApp.COLOR_BACKGROUD_MAIN_2;
			}
			else {
				bgColor = GlobalVarApp.COLOR_BACKGROUD_MAIN;
			}
			for (iCount2 = 0; iCount2 < header.length; iCount2++) {
				final JComponent cmpt = component.get(iCount).get(iCount2);
				if (cmpt == null) {
					error = true;
					break;
				}
				cmpt.setBackground(bgColor);
				cmpt.setOpaque(true);
				cmpt.setMaximumSize(dimension);

				stringBuilder.setLength(0);
				stringBuilder.append(iCount2);
				stringBuilder.append(',');
				// Data starts at row 3, so the second cell of the first row is placed at "1,3".
				stringBuilder.append(iCount + 3);
				jPanel.add(cmpt, stringBuilder.toString());
			}
			if (error) {
				break;
			}
		}

		jPanel.setPreferredSize(null);
		final Dimension preferredSize = jPanel.getPreferredSize();
		jPanel.setPreferredSize(new Dimension(preferredSize.width,
				preferredSize.height + 20));
	}

	private static JLabel jLHeader(String sTitle) {
		// The header text is whatever AppDictionnary.getStringIfExist returns for the title,
		// centred in the header font and colour.
		final JLabel tmp = new JLabel(AppDictionnary.getStringIfExist(sTitle));
		tmp.setForeground(GlobalVarApp.COLOR_FG_HEADER);
		tmp.setFont(GlobalVarApp.FONTCB16);
		tmp.setHorizontalAlignment(JLabel.CENTER);
		return tmp;
	}
}
