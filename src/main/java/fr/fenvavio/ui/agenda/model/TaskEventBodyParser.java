/*
 * Splits a semicolon-separated list of key=value pairs into a map; main prints the result for a
 * sample body.
 */
package fr.fenvavio.ui.agenda.model;

import java.util.HashMap;

public class TaskEventBodyParser {
	
	/*
	 * Must be formatted as follows : 
	 * attribute1=value1;attribute2=value2;....;attributeN=valuen;
	 */
	public static HashMap<String, String> parseEventBody(String body) {
		HashMap<String, String> bodyContent = new HashMap<String, String> ();
		String[] attributes = body.split(";");
		for (String attribute: attributes) {
			// A pair with no '=' or more than one, such as "a=b=c" or "key=", is dropped; a
			// repeated key keeps its last value.
			String[] keyValue = attribute.split("=");
			if (keyValue.length == 2) {
				bodyContent.put(keyValue[0], keyValue[1]);
			}
		}
		return bodyContent;
	}
	
	public static void main(String[] args) {
		HashMap<String, String> bodyContent = parseEventBody("validation_status=false;switch_auto=false;validation_date=2013/07/24 00:00:00;route_src_mnemonic=SRC 1;route_dst_mnemonic=MONTREAL;");
		for (String key: bodyContent.keySet()) {
			System.out.println(key + " -> " + bodyContent.get(key));
		}
	}

}
