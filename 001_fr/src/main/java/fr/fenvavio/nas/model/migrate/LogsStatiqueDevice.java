package fr.fenvavio.nas.model.migrate;

import fr.pelsator.model.nas.LogsModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of one device's logs, beside LogsStatiqueObjet: the device is the log's
 * user, so its column is left out. Rows follow the order in which logs were added.
 */
public class LogsStatiqueDevice extends AbstractTableModel {

    //entete de ligne
    private static final String[] entetes = {"time", "level", "message", "controller", "version"};
    private final List<LogsModel> logsModels = new ArrayList<>();


    /**
     * @param e ajoute un log du device a la liste
     */
    public void setLogs(LogsModel e) {
        logsModels.add(e);
    }

    @Override
    public int getRowCount() {
        return this.logsModels.size();
    }

    @Override
    public int getColumnCount() {
        return entetes.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return entetes[columnIndex];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return this.logsModels.get(rowIndex).getMdate();
            case 1:
                return this.logsModels.get(rowIndex).getLevel();
            case 2:
                return this.logsModels.get(rowIndex).getMessage();
            case 3:
                return this.logsModels.get(rowIndex).getController();
            case 4:
                return this.logsModels.get(rowIndex).getVersion();
        }
        return null;
    }
}
