/*
 * Checks that a log entry inserted through AppVariables shows up in the logs screen's table. table
 * walks the component tree depth first and returns the first JTable found, or null if there is
 * none. The test makes its message unique with nanoTime and then scans every cell for it.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.common.data.AppVariables;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class ControllerLogsTest {

	private static JTable table(Container root) {
		for (Component c : root.getComponents()) {
			JTable found = c instanceof JTable t ? t : c instanceof Container inner ? table(inner) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void aLoggedActionIsListed() throws Exception {
		LoggedInSession.login();
		String message = "- Action = logs test " + System.nanoTime();
		AppVariables.insertLog("INFO", getClass().getName(), message);
		TableModel rows = table(new ControllerLogs()).getModel();
		boolean listed = false;
		for (int row = 0; row < rows.getRowCount(); row++) {
			for (int column = 0; column < rows.getColumnCount(); column++) {
				// The OR keeps listed true once any cell has matched.
				listed |= message.equals(rows.getValueAt(row, column));
			}
		}
		assertTrue(listed);
	}
}
