/*
 * Holds the host elements of a loaded monitoring status document and builds MonitoringElement
 * lists from them: hosts alone, hosts grouped by hostgroup, or hosts with their services.
 * loadDocument must run first. getList and getElementsHostsgroupGroups return an empty list while
 * nothing is loaded, but the other readers use the host list directly. A static StringBuilder and
 * a static temporary map are shared by all calls and reset before each use.
 */
package fr.fenvavio.nas.common.data;

import fr.fenvavio.nas.model.migrate.MonitoringElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.filter.Filters;
import org.jdom2.xpath.XPathExpression;
import org.jdom2.xpath.XPathFactory;

public final class AppMonitoring {

	private static List<Element> elementsListHost;
	private static final String DISPLAY_NAME = "display_name";
	private static final String HOSTGROUP = "hostgroup";
	private static final String SERVICE = "service";
	private static final String ID = "id";
	private static final StringBuilder stringBuilder = new StringBuilder();
	private static final HashMap<String, MonitoringElement> hashMapElementsTmp = new HashMap<String, MonitoringElement>();
	/**
	 * Matches host elements at any depth; the hostgroup names are later read from each host's
	 * grandparent, so hosts are expected two levels below an element that has a name attribute.
	 */
	private static final XPathExpression<Element> expr = XPathFactory.instance().compile("//host", Filters.element());

	private AppMonitoring() {
		throw new IllegalAccessError("Utility class");
	}

	public static void loadDocument(Document jdomDocument) {
		if (jdomDocument != null) {
			Element root = jdomDocument.getRootElement();
			// A null document keeps the previously loaded host list.
			elementsListHost = expr.evaluate(root);
		}
	}

	/**
	 * Retourne la liste des hosts par Hostgroups
	 */
	public static List<MonitoringElement> getListHostgroupHosts() {
		// A null filter takes every host; services are left out.
		return getList(null, false, true);
	}

	/**
	 * Retourne la liste des hosts par Hosts
	 */
	public static List<MonitoringElement> getElementsHosts(List<String> list) {
		return getList(list, false, false);
	}

	public static Map<String, MonitoringElement> getElementsHostsMap(List<String> list) {
		return filterElements(list, false, false);
	}

	/**
	 * Retourne la liste des hosts avec les services par Hostgroups
	 */
	public static List<MonitoringElement> getListHostgroupsHostsServices(List<String> list) {
		return getList(list, true, true);
	}

	private static List<MonitoringElement> getList(List<String> list, boolean bService, boolean bhostgroup) {
		if (elementsListHost != null) {
			// The flags choose the shape: bService attaches services to each host, and bhostgroup
			// groups hosts under their hostgroups instead of keying them by host id.
			return translateToArrayList(filterElements(list, bService, bhostgroup));
		} else {
			return new ArrayList<MonitoringElement>();
		}
	}

	/**
	 * Vérifie que le host ou le service existe
	 */
	public static boolean hasElement(String search) {
		if (null == elementsListHost) {
			return false;
		}
		// Each host's own id is checked before its services, and the first match in document order
		// wins.
		for (Element element : elementsListHost) {
			if (element.getAttributeValue(ID).equals(search)) {
				return true;
			} else {
				List<Element> services = element.getChildren(SERVICE);
				for (Element service : services) {
					if (service.getAttributeValue(ID).equals(search)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static Map<String, MonitoringElement> filterElements(List<String> list, boolean bService, boolean bhostgroup) {

		// The id list becomes a map for fast lookup; a null list means no filtering, while an
		// empty list matches no host.
		HashMap<String, String> filter = null;
		if (list != null) {
			filter = new HashMap<String, String>();
			for (String value : list) {
				filter.put(value, value);
			}
		}
		final Map<String, MonitoringElement> hashMapElements = new HashMap<String, MonitoringElement>();
		MonitoringElement objNagiosHost = null;
		MonitoringElement objNagiosService = null;
		MonitoringElement objNagiosHostGroupe = null;
		// Parcours la liste des hosts
		for (Element element : elementsListHost) {
			final String sElementId = element.getAttributeValue(ID);
			if (filter == null || filter.containsKey(sElementId)) {
				// Hosts without a display_name attribute are skipped completely.
				if (null != element.getAttributeValue(DISPLAY_NAME)) {
					objNagiosHost = new MonitoringElement();
					objNagiosHost.setM_sObjectId(sElementId);
					objNagiosHost.setM_sObjectName(element.getAttributeValue(DISPLAY_NAME));
					// current_state must be an integer, or Integer.parseInt throws
					// NumberFormatException.
					objNagiosHost.setM_sCurrent_state(Integer.parseInt(element.getAttributeValue("current_state")));
					if (bService) {
						// Parcours les services
						hashMapElementsTmp.clear();
						final List<Element> services = element.getChildren(SERVICE);
						String output;
						for (Element service : services) {
							objNagiosService = new MonitoringElement();
							objNagiosService.setM_sObjectId(service.getAttributeValue(ID));
							output = service.getAttributeValue("output");
							objNagiosService.setM_sCurrent_state(Integer.parseInt(service.getAttributeValue("current_state")));
							stringBuilder.setLength(0);
							stringBuilder.append(service.getAttributeValue(DISPLAY_NAME));
							// Any output containing "html" is shown as "(html)"; other output is
							// cut to 120 characters, so display name "CPU" with output "OK - load
							// 0.5" becomes "CPU (OK - load 0.5)".
							if (!output.contains("html")) {
								stringBuilder.append(" (");
								stringBuilder.append(output.substring(0, Math.min(120, output.length())));
								stringBuilder.append(')');
							} else {
								stringBuilder.append(" (");
								stringBuilder.append("html");
								stringBuilder.append(')');
							}
							// CRLF and LF line breaks in the output are replaced by spaces, so
							// each name fits on one line.
							objNagiosService.setM_sObjectName(stringBuilder.toString().replaceAll("(\r\n|\n)", " "));
							objNagiosHost.addElementChild(objNagiosService);
							hashMapElementsTmp.put(service.getAttributeValue(ID), objNagiosService);
						}
						// The child list is set from the id-keyed map, in case-insensitive id
						// order.
						objNagiosHost.setM_arrayElementChild(translateToArrayList(hashMapElementsTmp));
					}
					if (bhostgroup) {
						// Parcours les hostgroups
						final List<Element> hostgroups = element.getChildren(HOSTGROUP);
						for (Element hostgroup : hostgroups) {
							final String sId = hostgroup.getAttributeValue(ID);
							// The first host seen in a group creates it, named grandparent name,
							// dash, hostgroup text (for example "siteA-web"), and later hosts join
							// under their id. A host listed in several hostgroups appears in each
							// of them.
							if (!hashMapElements.containsKey(sId)) {
								final String sName = element.getParentElement().getParentElement().getAttributeValue("name");

								stringBuilder.setLength(0);
								stringBuilder.append(sName);
								stringBuilder.append('-');
								stringBuilder.append(hostgroup.getText());

								objNagiosHostGroupe = new MonitoringElement();
								objNagiosHostGroupe.setM_sObjectId(sId);
								objNagiosHostGroupe.setM_sObjectName(stringBuilder.toString());
								objNagiosHostGroupe.addHashMapElements(sElementId, objNagiosHost);
								hashMapElements.put(sId, objNagiosHostGroupe);
							} else {
								hashMapElements.get(sId).addHashMapElements(sElementId, objNagiosHost);
							}
						}
					} else {
						// Without grouping, hosts are keyed by id, so a repeated host id keeps the
						// last element.
						hashMapElements.put(sElementId, objNagiosHost);
					}
				}
			}
		}
		return hashMapElements;
	}

	public static List<MonitoringElement> getElementsHostsgroupGroups(List<String> list) {
		if (elementsListHost != null) {
			return translateToArrayList(filterElementHostgroup(list));
		} else {
			return new ArrayList<MonitoringElement>();
		}
	}

	/**
	 * Filters on hostgroup ids rather than host ids, includes no services and does not skip hosts
	 * without a display_name. The list must not be null.
	 */
	private static Map<String, MonitoringElement> filterElementHostgroup(List<String> list) {
		final Map<String, MonitoringElement> hashMapElements = new HashMap<String, MonitoringElement>();
		MonitoringElement objNagiosHost = null;
		MonitoringElement objNagiosHostGroupe = null;
		for (Element element : elementsListHost) {
			final List<Element> hostgroups = element.getChildren(HOSTGROUP);
			for (Element hostgroup : hostgroups) {
				final String sIdHostgroup = hostgroup.getAttributeValue(ID);
				// A host that belongs to several requested hostgroups gets a separate
				// MonitoringElement under each one.
				if (list.contains(sIdHostgroup)) {
					objNagiosHost = new MonitoringElement();
					objNagiosHost.setM_sObjectId(element.getAttributeValue(ID));
					objNagiosHost.setM_sObjectName(element.getAttributeValue(DISPLAY_NAME));
					objNagiosHost.setM_sCurrent_state(Integer.parseInt(element.getAttributeValue("current_state")));
					if (!hashMapElements.containsKey(sIdHostgroup)) {
						final String sName = element.getParentElement().getParentElement().getAttributeValue("name");

						objNagiosHostGroupe = new MonitoringElement();
						objNagiosHostGroupe.setM_sObjectId(sIdHostgroup);

						stringBuilder.setLength(0);
						stringBuilder.append(sName);
						stringBuilder.append('-');
						stringBuilder.append(hostgroup.getText());
						objNagiosHostGroupe.setM_sObjectName(stringBuilder.toString());

						objNagiosHostGroupe.addHashMapElements(element.getAttributeValue(ID), objNagiosHost);
						hashMapElements.put(sIdHostgroup, objNagiosHostGroupe);
					} else {
						hashMapElements.get(sIdHostgroup).addHashMapElements(element.getAttributeValue(ID), objNagiosHost);
					}
				}
			}
		}
		return hashMapElements;
	}

	private static List<MonitoringElement> translateToArrayList(Map<String, MonitoringElement> map) {
		final List<MonitoringElement> arrayTmp = new ArrayList<MonitoringElement>(map.size());
		final List<String> keys = new ArrayList<String>(map.keySet());
		// Keys are sorted ignoring case, so "b", "A", "c" come out as "A", "b", "c". Each
		// element's own translateToArrayList runs before it is added.
		Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
		for (String entry : keys) {
			map.get(entry).translateToArrayList();
			arrayTmp.add(map.get(entry));
		}
		return arrayTmp;
	}

	public static List<String> listElementsHosts() {
		// Requires loadDocument to have set the host list; unlike getList, there is no check for
		// null here.
		final List<String> listElements = new ArrayList<String>(elementsListHost.size());
		for (Element element : elementsListHost) {
			listElements.add(element.getAttributeValue(ID));
		}
		return listElements;
	}

	public static List<String> listElementsServices() {
		// The capacity is the host count, only as a starting size, because each host can add
		// several services.
		final List<String> listElements = new ArrayList<String>(elementsListHost.size());
		for (Element element : elementsListHost) {
			List<Element> services = element.getChildren(SERVICE);
			for (Element service : services) {
				listElements.add(service.getAttributeValue(ID));
			}
		}
		return listElements;
	}

	/**
	 * isHost true searches host ids only, and false searches service ids only; the first match is
	 * returned, or null if there is none.
	 */
	public static Element dataElementsService(String search, boolean isHost) {
		for (Element element : elementsListHost) {
			if (isHost && element.getAttributeValue(ID).equals(search)) {
				return element;
			} else if (!isHost) {
				List<Element> services = element.getChildren(SERVICE);
				for (Element service : services) {
					if (service.getAttributeValue(ID).equals(search)) {
						return service;
					}
				}
			}
		}
		return null;

	}
}
