/*
 * Shows the rows from RestSqlLogs.getLogs() in a sortable table and lets the user filter them with
 * a regular expression. The sorter field links the two parts: the constructor installs it on the
 * table, and the filter button's action later sets its row filter.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlLogs;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

final class ControllerLogs extends ControllerAppProcessDesktop {
	public final TableRowSorter<TableModel> sorter;

	public ControllerLogs() {
		final JTable table = new JTable(RestSqlLogs.getLogs());
		table.setOpaque(false);
		table.setAutoCreateRowSorter(true);
		sorter = new TableRowSorter<>(table.getModel());
		// This explicit sorter replaces the one made by setAutoCreateRowSorter and is kept in a
		// field so FilterAction can reach it.
		table.setRowSorter(sorter);
		sorter.setSortsOnUpdates(true);
		JPanel bouttons = new JPanel();
		bouttons.add(new JSButton("Filtrer", new FilterAction()));
		jPanelMain.add(new JSScrollPane(table), BorderLayout.CENTER);
		jPanelMain.add(bouttons, BorderLayout.SOUTH);
	}

	private final class FilterAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			final String regex = JSOptionDialog.jOInputDialog("Regex de filtre : ");
			// A null result leaves the current filter as it is.
			if (regex != null) {
				try {
					// Matching uses find, so the pattern "ERR" keeps any row where one of columns
					// 0 to 4 contains "ERR".
					sorter.setRowFilter(RowFilter.regexFilter(regex, 0, 1, 2, 3, 4));
				} catch (PatternSyntaxException ex) {
					// A bad pattern keeps the previous filter and shows why it failed.
					JOptionPane.showMessageDialog(jPanelMain, "Regex invalide : " + ex.getDescription());
				}
			}
		}
	}
}
