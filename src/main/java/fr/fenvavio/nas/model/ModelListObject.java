/*
 * Turns a tree of monitoring elements (groups holding hosts holding services) into Swing list
 * models of ComboItem entries for host and service pickers. initListObject lists the hosts of one
 * group or of all groups, and records in valueSelected the rows that match an earlier selection.
 * initListService takes such a selection and lists the services of the matching hosts. Both
 * methods take 0 to mean all groups and n to mean group n - 1, and both leave out elements flagged
 * selected unless the caller asks to include them.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.model.migrate.MonitoringElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Model class to handle datas for the JList to manage datas with hosts, group and service.
 */
public class ModelListObject {

    /**
     * Holds the rows of the host models built so far that match the given selection. Nothing in
     * this class clears it, so calling initListObject again on the same instance appends new
     * positions after the old ones.
     */
    public final List<Integer> valueSelected = new ArrayList<>();

    /**
     * A list entry whose index is the element's position among its parent's children, not its row
     * in the model. Its label is what a JList shows through toString.
     */
    public static final class ComboItem {

        private final int index;
        private final String value;
        private final String label;

        private ComboItem(int indexArg, String valueArg, String labelArg) {
            index = indexArg;
            value = valueArg;
            label = labelArg;
        }

        public int getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Builds the host list. An iItemHostGroupSelected of 0 means every group; any other value n
     * selects group n - 1. Hosts flagged selected are skipped unless bIncludeSelected is true. A null
     * listHostSelect is treated as empty.
     */
    public DefaultListModel<ComboItem> initListObject(List<MonitoringElement> arrayHostGrp, int iItemHostGroupSelected,
            List<ComboItem> listHostSelect, boolean bIncludeSelected) {

        DefaultListModel<ComboItem> listmodel = new DefaultListModel<>();
        // Counts the rows actually added, so it is the next model position. It drifts from the
        // child index once hosts are skipped: with children A (selected) and B and
        // bIncludeSelected false, B lands at row 0 with index 1.
        int iCountItemHost = 0;

        List<ComboItem> jListHostSelected = listHostSelect;

        if (jListHostSelected == null) {
            jListHostSelected = new ArrayList<>();
        }

        if (0 == iItemHostGroupSelected) {
            for (MonitoringElement hostGrp : arrayHostGrp) {
                final int iLength2 = hostGrp.getElementsChilds().size();
                for (int iCount2 = 0; iCount2 < iLength2; iCount2++) {
                    final MonitoringElement host = hostGrp.getElementsChilds().get(iCount2);
                    if (!host.isM_bIsSelected() || bIncludeSelected) {
                        listmodel.add(iCountItemHost,
                                new ComboItem(iCount2, host.getM_sObjectId(), host.getM_sObjectName()));
                        // remember the list positions of the objects already selected
                        for (ComboItem selectedItem : jListHostSelected) {
                            // A value listed twice in the selection adds the same row twice.
                            if (host.getM_sObjectId().equals(selectedItem.getValue())) {
                                valueSelected.add(iCountItemHost);
                            }
                        }
                        iCountItemHost++;
                    }
                }
            }
        } else {
            // There is no range check, so a value above the group count throws
            // IndexOutOfBoundsException.
            final int iLength2 = arrayHostGrp.get(iItemHostGroupSelected - 1).getElementsChilds().size();

            for (int iCount = 0; iCount < iLength2; iCount++) {
                final MonitoringElement host = arrayHostGrp.get(iItemHostGroupSelected - 1).getElementsChilds()
                        .get(iCount);
                if (!host.isM_bIsSelected() || bIncludeSelected) {
                    listmodel.add(iCountItemHost, new ComboItem(iCount, host.getM_sObjectId(), host.getM_sObjectName()));
                    // remember the list positions of the objects already selected
                    for (ComboItem selectedItem : jListHostSelected) {
                        if (host.getM_sObjectId().equals(selectedItem.getValue())) {
                            valueSelected.add(iCountItemHost);
                        }
                    }
                    iCountItemHost++;
                }
            }
        }

        return listmodel;
    }

    /**
     * Builds the service list for the hosts in listHostSelect; a null selection gives an empty
     * model. Services flagged selected are skipped unless bIncludeSelected is true.
     */
    public DefaultListModel<ComboItem> initListService(List<MonitoringElement> arrayHostGrp,
            int iItemHostGroupSelected, List<ComboItem> listHostSelect, boolean bIncludeSelected) {

        final DefaultListModel<ComboItem> listmodel = new DefaultListModel<>();

        if (listHostSelect == null) {
            return listmodel;
        }

        int iCountItemService = 0;
        // Hosts are matched to the selection by object id across every group, so a host matched by
        // several selected entries has its services listed once per match.
        if (0 == iItemHostGroupSelected) {
            for (MonitoringElement hostGrp : arrayHostGrp) {
                for (MonitoringElement host : hostGrp.getElementsChilds()) {
                    for (ComboItem selectedItem : listHostSelect) {
                        if (host.getM_sObjectId().equals(selectedItem.getValue())) {
                            int iLength3 = host.getElementsChilds().size();
                            for (int iCount4 = 0; iCount4 < iLength3; iCount4++) {
                                final MonitoringElement service = host.getElementsChilds().get(iCount4);
                                if (!service.isM_bIsSelected() || bIncludeSelected) {
                                    final ComboItem list = new ComboItem(iCount4, service.getM_sObjectId(),
                                            service.getM_sObjectName());
                                    listmodel.add(iCountItemService, list);
                                    iCountItemService++;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (ComboItem selectedItem : listHostSelect) {
                // Here hosts are found by the entry's index within the chosen group, so the
                // selection must have been built for that same group. Entries whose index is past
                // the group's host count are skipped.
                if (arrayHostGrp.get(iItemHostGroupSelected - 1).getElementsChilds().size() > selectedItem.getIndex()) {
                    List<MonitoringElement> data = arrayHostGrp.get(iItemHostGroupSelected - 1).getElementsChilds()
                            .get(selectedItem.getIndex()).getElementsChilds();
                    int iLength2 = data.size();
                    for (int iCount1 = 0; iCount1 < iLength2; iCount1++) {
                        MonitoringElement service = data.get(iCount1);
                        if (!service.isM_bIsSelected() || bIncludeSelected) {
                            final ComboItem list = new ComboItem(iCount1, service.getM_sObjectId(),
                                    service.getM_sObjectName());
                            listmodel.add(iCountItemService, list);
                            iCountItemService++;
                        }
                    }
                }
            }
        }
        return listmodel;
    }
}
