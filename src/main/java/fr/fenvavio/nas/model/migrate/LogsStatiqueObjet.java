package fr.fenvavio.nas.model.migrate;

import fr.pelsator.model.nas.LogsModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model with five fixed columns; rows follow the order in which logs were added.
 */
public class LogsStatiqueObjet extends AbstractTableModel {

    //entete de ligne
    private static final String[] entetes = {"time", "user", "message", "controller", "version"};
    private final List<LogsModel> logsModels;


    /**
     * Constructeur de base. Initialise les listes.
     */
    public LogsStatiqueObjet() {
        super();
        logsModels = new ArrayList<>();
    }


    /**
     * @param e recupère toutes les infromaions d'un objet logs et ajoute l'objet dans une liste
     */
    public void setLogs(LogsModel e) {
        // Appends and never replaces. No table event is fired, so a displayed JTable refreshes
        // only when notified some other way.
        logsModels.add(e);
    }

    /**
     * @return recupere le nombre ligne dans la liste
     */
    @Override
    public int getRowCount() {
        return this.logsModels.size();
    }

    /**
     * @return recupere le nombre de colonne dans la liste
     */
    @Override
    public int getColumnCount() {
        return entetes.length;
    }

    /**
     * @param columnIndex recupere l'index d'une colonne
     * @return return le nom de la colonne
     */
    @Override
    public String getColumnName(int columnIndex) {
        // columnIndex must be 0 to 4, otherwise the array access throws.
        return entetes[columnIndex];
    }

    /**
     * @param rowIndex    recupere l'index d'une ligne
     * @param columnIndex recupere l'index d'une cologne
     * @return returne la valeur de la cellul a partir d'une ligne et d'une colonne
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The case order must match the entetes order. An unknown column gives null, and a bad
        // rowIndex makes the list throw.
        switch (columnIndex) {
            case 0:
                return this.logsModels.get(rowIndex).getMdate();
            case 1:
                return this.logsModels.get(rowIndex).getUser();
            case 2:
                return this.logsModels.get(rowIndex).getMessage();
            case 3:
                return this.logsModels.get(rowIndex).getController();
            case 4:
                return this.logsModels.get(rowIndex).getVersion();
        }
        return null;
    }

    /**
     * @return retourne la liste des lignes
     */
    public List<LogsModel> getLogsArray() {
        // Returns the live list, so changes made through it alter the table rows.
        return this.logsModels;
    }
}
