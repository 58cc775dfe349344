/*
 * Builds a list of names that the database references, then compares it with the hosts and
 * services that AppMonitoring knows and writes the differences to three report files. The names
 * come from distinct component data UIDs and from the non-virtual elements of each virtual host
 * definition. getElements fills the list first, then removes each referenced host and each service
 * matched by exact name. It writes three semicolon-separated reports: hosts left unreferenced,
 * services left unmatched, and the part of those services whose host is itself referenced. All
 * state lives in the static list, which the two loaders only append to.
 */
package fr.fenvavio.nas.com.sql.unused;

import fr.fenvavio.nas.com.sql.ControllerSql;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XmlParse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SqlCheckElements {
	
	/**
	 * Names gathered by getElementDataUUID and setRules. Service names are recognised by the -Svc-
	 * separator, with the host name before it.
	 */
	private static final List<String> list = new ArrayList<>();

	private SqlCheckElements() {
	    throw new IllegalAccessError("Utility class");
	}
	
	
	public static void getElements() {
		
		// Both loaders must run before the comparison loops, since those loops read only this
		// shared list.
		getElementDataUUID();
		getVirtualHost();
		
		boolean isInList;
		
		int count;
		int length;
		
		String monitoringName;
		String monitoringHostName;
		String element;
		
		Element elementHost;
		Element elementService;
		
		List<String> elementListMonitoringHost = AppMonitoring.listElementsHosts();
		
		// Removes each host that the list names directly, or whose name appears before -Svc- in a
		// listed name. What remains are hosts with no reference at all. Example: list [A, C-Svc-x]
		// and hosts [A, B, C] leave [B].
		for (String listGet : list) {
			isInList = false;
			
			monitoringName = listGet;
			
			if (elementListMonitoringHost.contains(monitoringName)) {
				elementListMonitoringHost.remove(monitoringName);
				isInList = true;
			}
			
			if (!isInList && monitoringName.contains("-Svc-")) {
				// split takes a regex, but -Svc- has no special characters. host[0] is the text
				// before the first separator.
				String[] host = monitoringName.split("-Svc-");
				if (elementListMonitoringHost.contains(host[0])) {
					elementListMonitoringHost.remove(host[0]);
					isInList = true;
				}
			}
			
		}
		
		
		List<String> elementListMonitoringServices = AppMonitoring.listElementsServices();
		
		// Removes services listed under their exact name. The host list used here has already been
		// reduced by the first loop.
		for (String listGet : list) {
			isInList = false;
			
			monitoringName = listGet;
			
			if (elementListMonitoringServices.contains(monitoringName)) {
				elementListMonitoringServices.remove(monitoringName);
				isInList = true;
			}
			
			if (!isInList && monitoringName.contains("-Svc-")) {
				String[] host = monitoringName.split("-Svc-");
				if (!elementListMonitoringHost.contains(host[0])) {
					elementListMonitoringServices.remove(monitoringName);
					isInList = true;
				}
			}
			
		}
		
		// Example: list [A], hosts [A, B], services [A-Svc-x, B-Svc-y]. Hosts become [B] and both
		// services stay unmatched. Only A-Svc-x lands here, because its host A was removed as
		// referenced.
		List<String> elementListMonitoringServicesV2 = new ArrayList<>();
		
		for (String listGet : elementListMonitoringServices) {
			monitoringName = listGet;
			
			if (monitoringName.contains("-Svc-")) {
				String[] host = monitoringName.split("-Svc-");
				if (!elementListMonitoringHost.contains(host[0])) {
					elementListMonitoringServicesV2.add(monitoringName);
				}
			}
		}
		
		try {
			
			PrintWriter writer;
			
			//ServerName - Host
			writer = new PrintWriter(AppVariables.getServerName() + "-Host-" + String.valueOf(System.currentTimeMillis()) , "UTF-8");
			
			length = elementListMonitoringHost.size();
			
			for (count = 0; count < length; count++) {
				
				monitoringName = elementListMonitoringHost.get(count);
				
				// true is passed for hosts and false for the services below. Each line is
				// name;current_state;last_hard_state_change;alias.
				elementHost = AppMonitoring.dataElementsService(monitoringName, true);
				
				writer.println(monitoringName + ";" + elementHost.getAttributeValue("current_state") + ";" + elementHost.getAttributeValue("last_hard_state_change") + ";" + elementHost.getAttributeValue("alias"));
				
			}
			writer.close();
			
			//ServerName - Svc
			writer = new PrintWriter(AppVariables.getServerName() + "-Svc-" + String.valueOf(System.currentTimeMillis()) , "UTF-8");
			
			length = elementListMonitoringServices.size();
			
			for (count = 0; count < length; count++) {
				element = elementListMonitoringServices.get(count);
				
				elementService = AppMonitoring.dataElementsService(element, false);
				
				writer.println(element + ";" + elementService.getAttributeValue("current_state") + ";" + elementService.getAttributeValue("last_hard_state_change") + ";" + elementService.getAttributeValue("display_name"));
				
			}
			writer.close();
			
			//ServerName - Svc V2
			writer = new PrintWriter(AppVariables.getServerName() + "-Svc_v2-" + String.valueOf(System.currentTimeMillis()) , "UTF-8");
			
			length = elementListMonitoringServicesV2.size();
			
			for (count = 0; count < length; count++) {
				element = elementListMonitoringServicesV2.get(count);
				
				elementService = AppMonitoring.dataElementsService(element, false);
				
				if ("M6-1-Host-MEZZA-ET-46-RFM_TV_local-Svc-Chaine_89_Stream_P_5053".equals(element)) 
					System.out.println(elementService.getAttributeValue("current_state"));
				
				writer.println(element + ";" + elementService.getAttributeValue("current_state") + ";" + elementService.getAttributeValue("last_hard_state_change") + ";" + elementService.getAttributeValue("display_name"));
				
			}
			writer.close();
			
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			// Only file creation and encoding failures are caught here. Report files written
			// before the failure stay on disk.
			AppLogger.getLogger().error("NAS : ", e);
		}
		
		
	}
	
	
	
	
	
	
	
	
	
	private static void getElementDataUUID() {
	
		// GROUP BY yields one row per distinct non-null UID.
		final String SQL_REQUEST = "SELECT component.component_data_uid FROM component WHERE component.component_data_uid IS NOT NULL GROUP BY component.component_data_uid";
			
			try {
				
				int count;
				int sizeMap;
				
				JSONObject jsonObject;
				JSONArray jsonArray = ControllerSql.requestResultJSONArray(SQL_REQUEST);
				
				sizeMap = jsonArray.length();
				
				//Return result
				for (count = 0; count < sizeMap; count++) {
					jsonObject = jsonArray.getJSONObject(count);
					// A JSONException on any row stops the loop. UIDs added before it stay in the
					// list.
					list.add(jsonObject.getString("component_data_uid"));
				}
				
			} catch (JSONException e) {
				AppLogger.getLogger().error("NAS : ", e);
			}
	}
	
	
	
	
	private static void getVirtualHost() {
		
		// Only the virtualHost_definition column is used. Ordering by name only fixes the order in
		// which names are appended.
		final String SQL_REQUEST = "SELECT * FROM virtualHost ORDER BY virtualHost_name ASC";
		
		try {
			
			int count;
			int sizeMap;
			
			JSONObject jsonObject;
			JSONArray jsonArray = ControllerSql.requestResultJSONArray(SQL_REQUEST);
			
			sizeMap = jsonArray.length();
			
			//Return result
			for (count = 0; count < sizeMap; count++) {
			
				jsonObject = jsonArray.getJSONObject(count);
				
				setRules(jsonObject.getString("virtualHost_definition"));
			
			}
			
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
	}
	
	
	
	
	
	private static void setRules(String sRules) {
		
		try {
			
			List<DataXml> dataXmlList;		//Pour analyser l'abre XML du filtre
			int count, length;
			
			// Collects the nodes named element from the definition XML. A parse failure is logged
			// and adds nothing for this host.
			dataXmlList = XmlParse.parseDom(sRules, "element");
			
			length = dataXmlList.size();
			
			for (count = 0; count < length; count++) {
				
				String isVirtualHost = ((DataXml)dataXmlList.get(count)).m_hashtableAttribute.get("virtualElement");
				
				// An element without a virtualElement attribute counts as real, since only the
				// exact value true excludes it. The element's text value is what gets listed.
				if (!"true".equals(isVirtualHost)) {
					list.add(((DataXml)dataXmlList.get(count)).m_svalue);
				}
				

			}
			
		} catch (JDOMException | IOException e) {
			AppLogger.getLogger().error("NAS : ", e);
		}
	}
	
	
}
