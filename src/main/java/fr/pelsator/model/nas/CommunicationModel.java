/*
 * Carries one connection flag tagged with the MYSQL_IS_CONNECT key; the JSON constructor and
 * getJson hand the mapping to Global.fillFields and Global.getJson instead of naming keys
 * themselves.
 */
package fr.pelsator.model.nas;

import org.json.JSONObject;

public class CommunicationModel {
	public static final String MYSQL_IS_CONNECT = "MYSQL_IS_CONNECT" ;
	public static final String EXPIRATION = "expiration";
	
	@MyAnnotation(name = MYSQL_IS_CONNECT)
	protected boolean mysqlIsConnect;
	
	public CommunicationModel() {
		
	}
	
	public JSONObject getJson() {
		return Global.getJson(this);
	}
	public CommunicationModel(JSONObject js) {
		Global.fillFields(this, js);
	}
	public final boolean isMysqlIsConnect() {
		return mysqlIsConnect;
	}
	
	public final void setMysqlIsConnect(boolean mysqlIsConnect) {
		this.mysqlIsConnect = mysqlIsConnect;
	}
}
