package fr.fenvavio.nas.common;

import fr.fenvavio.nas.com.sql.RestSqlObject;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.model.migrate.MonitoringElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Service centralisant l'accès aux éléments de supervision (hostgroups, hosts, services).
 * La liste est chargée à la demande et mise en cache via {@link #elements}.
 */
public final class ServiceMonitoring {

    /** Cache des éléments de supervision chargés. */
    private static List<MonitoringElement> elements = new ArrayList<>();

    /** Buffer réutilisable pour construire les noms composites sans allocation récurrente. */
    private static final StringBuilder m_StringBuilder = new StringBuilder();

    private ServiceMonitoring() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Recharge les éléments de supervision de la vue donnée via {@link RestSqlObject}.
     *
     * @param id Identifiant de la vue.
     */
    public static void getMonitoring(String id) {
        // Clearing before reassigning empties the list previously handed out by
        // getlistMonitoredItems, so callers still holding it see it become empty.
        elements.clear();
        elements = RestSqlObject.getElementsListView(id);
    }

    /**
     * Recharge l'arborescence complète des hostgroups / hosts / services
     * via {@link AppMonitoring}.
     */
    public static void getMonitoring() {
        elements.clear();
        elements = AppMonitoring.getListHostgroupsHostsServices(null);
    }

    /** Vide le cache des éléments de supervision. */
    public static void clear() {
        elements.clear();
    }

    /**
     * @return La liste en cache des hostgroups de supervision.
     */
    public static List<MonitoringElement> getlistMonitoredItems() {
        // Returns the live cache, not a copy; the next reload clears this same list.
        return elements;
    }

    /**
     * Recherche par son identifiant unique un host ou un service
     * dans l'arborescence de supervision.
     *
     * @param sObjectId Identifiant unique de l'objet recherché.
     * @return Tableau de trois entiers (1-based) :
     *         [indexHostgroupe, indexHost, indexService].
     *         L'index de service vaut {@code 0} si l'objet trouvé est un host.
     *         Retourne un tableau vide si l'objet est introuvable.
     */
    public static int[] searchItems(String sObjectId) {
        if (sObjectId == null) {
            return new int[0];
        }

        // Indices are stored 1-based so that 0 can mean "no service" in the third slot. Example:
        // the second host of the first hostgroup gives [1, 2, 0], and its third service gives [1,
        // 2, 3].
        int[] iResult = new int[3];
        int iLength1 = elements.size();

        for (int iCount1 = 0; iCount1 < iLength1; iCount1++) {
            MonitoringElement hostGrp = elements.get(iCount1);
            int iLength2 = hostGrp.getElementsChilds().size();

            for (int iCount2 = 0; iCount2 < iLength2; iCount2++) {
                MonitoringElement host = hostGrp.getElementsChilds().get(iCount2);

                // A host match returns at once, before its services are examined.
                if (host.getM_sObjectId().equals(sObjectId)) {
                    // Correspond à un host
                    iResult[0] = iCount1 + 1;
                    iResult[1] = iCount2 + 1;
                    iResult[2] = 0;
                    return iResult;
                }

                // Only hosts whose id is contained in the searched id are scanned for services, so
                // a service is found only when its id includes its host's id.
                if (sObjectId.contains(host.getM_sObjectId())) {
                    // L'identifiant peut être celui d'un service de ce host
                    int iLength3 = host.getElementsChilds().size();
                    for (int iCount3 = 0; iCount3 < iLength3; iCount3++) {
                        if (host.getElementsChilds().get(iCount3).getM_sObjectId().equals(sObjectId)) {
                            // Correspond à un service
                            iResult[0] = iCount1 + 1;
                            iResult[1] = iCount2 + 1;
                            iResult[2] = iCount3 + 1;
                            return iResult;
                        }
                    }
                }
            }
        }

        // An empty array, not null, signals "not found", so callers test the length.
        return new int[0];
    }

    /**
     * Marque comme sélectionné l'élément de supervision correspondant à
     * l'identifiant donné et le retourne.
     *
     * @param sObjectId Identifiant unique de l'objet à sélectionner.
     * @return L'{@link MonitoringElement} trouvé, ou {@code null} si introuvable.
     */
    public static MonitoringElement matchItems(String sObjectId) {
        if (sObjectId == null) {
            return null;
        }

        for (MonitoringElement hostGrp : elements) {
            for (MonitoringElement host : hostGrp.getElementsChilds()) {
                if (host.getM_sObjectId().equals(sObjectId)) {
                    // Only the first match in tree order is marked, because the search stops
                    // there.
                    host.setM_bIsSelected(true);
                    return host;
                }
                if (sObjectId.contains(host.getM_sObjectId())) {
                    for (MonitoringElement service : host.getElementsChilds()) {
                        if (service.getM_sObjectId().equals(sObjectId)) {
                            service.setM_bIsSelected(true);
                            return service;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Retourne le nom lisible de l'élément correspondant à l'identifiant donné.
     * Pour un service, le format est {@code "NOMHOST - NOMSERVICE"}.
     *
     * @param sObjectId Identifiant unique de l'objet recherché.
     * @return Nom lisible, ou {@code null} si introuvable.
     */
    public static String getItemsText(String sObjectId) {
        if (sObjectId == null) {
            return null;
        }

        // The shared builder is reset before every lookup. toString copies its content, so the
        // returned name is not affected by later calls.
        m_StringBuilder.setLength(0);

        for (MonitoringElement hostGrp : elements) {
            for (MonitoringElement host : hostGrp.getElementsChilds()) {
                if (host.getM_sObjectId().equals(sObjectId)) {
                    return host.getM_sObjectName();
                }
                if (sObjectId.contains(host.getM_sObjectId())) {
                    for (MonitoringElement service : host.getElementsChilds()) {
                        if (service.getM_sObjectId().equals(sObjectId)) {
                            return m_StringBuilder
                                    .append(host.getM_sObjectName())
                                    .append(" - ")
                                    .append(service.getM_sObjectName())
                                    .toString();
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Désélectionne l'élément de supervision correspondant à l'identifiant donné.
     *
     * @param sObjectId Identifiant unique de l'objet à désélectionner.
     */
    public static void unSelectedItems(String sObjectId) {
        if (sObjectId == null) {
            return;
        }

        int[] iResult = searchItems(sObjectId);
        // An empty result means there is nothing to unselect.
        if (iResult.length <= 0) {
            return;
        }

        int iItemHostGroup = iResult[0];
        int iItemHost      = iResult[1];
        int iItemService   = iResult[2];

        // A zero service index means the id matched a host. Otherwise the three 1-based indices
        // are converted back to 0-based to reach the service.
        if (iItemHostGroup != 0 && iItemHost != 0 && iItemService == 0) {
            // L'objet est un host
            elements.get(iItemHostGroup - 1).getElementsChilds()
                    .get(iItemHost - 1)
                    .setM_bIsSelected(false);
        } else if (iItemHostGroup != 0 && iItemHost != 0) {
            // L'objet est un service
            elements.get(iItemHostGroup - 1).getElementsChilds()
                    .get(iItemHost - 1)
                    .getElementsChilds()
                    .get(iItemService - 1)
                    .setM_bIsSelected(false);
        }
    }
}
