package fr.fenvavio.nas.model.migrate;

/**
 * Read-only table model of one device's logs, beside LogsStatiqueObjet: the device is the log's
 * user, so the second column shows the log level instead.
 */
public class LogsStatiqueDevice extends LogsStatiqueObjet {

    @Override
    public String getColumnName(int columnIndex) {
        return columnIndex == 1 ? "level" : super.getColumnName(columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return columnIndex == 1 ? getLogsArray().get(rowIndex).getLevel() : super.getValueAt(rowIndex, columnIndex);
    }
}
