/*
 * Wraps a WSClient port taken from WSClientServiceLocator and forwards every WSClient call to it
 * unchanged. The port and its endpoint address are the only state. The constructor creates the
 * port, and if that failed, each forwarding method retries creation before delegating. An endpoint
 * passed to the constructor or to setEndpoint overrides the address on the JAX-RPC stub; with none
 * given, the proxy adopts the stub's default address.
 */
package fr.fenvavio.nvs.WebServices;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class WSClientProxy implements WSClient {
    /**
     * Mirror of the stub's endpoint address property; it stays null until the caller sets it or a
     * created port's default address is read back.
     */
    private String _endpoint = null;
    /**
     * Underlying port; it stays null if the locator threw, and each forwarding method then re-runs
     * _initWSClientProxy first.
     */
    private WSClient wSClient = null;
    
    /**
     * Creates the port at once and takes the endpoint from the stub's default.
     */
    public WSClientProxy() {
        _initWSClientProxy();
    }
    
    /**
     * Stores the address before creating the port, so _initWSClientProxy writes it onto the new
     * stub instead of reading the default; new WSClientProxy(url) leaves both _endpoint and the
     * stub pointing at url.
     */
    public WSClientProxy(String endpoint) {
        _endpoint = endpoint;
        _initWSClientProxy();
    }
    
    /**
     * Builds a fresh port and reconciles the address in one direction only: a known _endpoint is
     * written to the stub property, otherwise the stub's address is copied into _endpoint. The
     * cast to javax.xml.rpc.Stub relies on the locator's port implementing Stub.
     */
    private void _initWSClientProxy() {
        try {
            wSClient = (new WSClientServiceLocator()).getWSClientPort();
            if (wSClient != null) {
                if (_endpoint != null)
                    ((javax.xml.rpc.Stub)wSClient)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((javax.xml.rpc.Stub)wSClient)._getProperty("javax.xml.rpc.service.endpoint.address");
            }
            
        }
        catch (javax.xml.rpc.ServiceException serviceException) {
            // The ServiceException is logged at SEVERE and not rethrown, so the constructor
            // returns normally with wSClient left null.
            java.util.logging.Logger.getLogger(WSClientProxy.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to create the WSClient port", serviceException);
        }
    }
    
    public String getEndpoint() {
        return _endpoint;
    }
    
    /**
     * Updates the stored address and, when a port exists, the stub as well; with no port yet, the
     * next _initWSClientProxy applies it because that method writes any non-null _endpoint onto
     * the new stub.
     */
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        if (wSClient != null)
            ((javax.xml.rpc.Stub)wSClient)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        
    }
    
    /**
     * Returns the shared port itself, so an address changed directly on it through the Stub
     * property bypasses _endpoint, and getEndpoint then reports the old value.
     */
    public WSClient getWSClient() {
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient;
    }
    
    /**
     * Every forwarding method follows this pattern: rebuild the port if it is null, then delegate,
     * letting remote and service exceptions reach the caller unchanged.
     */
    public int getClientCount() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.getClientCount();
    }
    
    public java.lang.String getXmlClientStatus() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.getXmlClientStatus();
    }
    
    public java.lang.String getClientsWirelessLAN(boolean simple) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.getClientsWirelessLAN(simple);
    }
    
    public java.util.HashMap getClientStatus() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.getClientStatus();
    }
    
    public boolean switchDeviceDisplayView(java.lang.String key, int viewid, int subview_id) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.switchDeviceDisplayView(key, viewid, subview_id);
    }
    
    public boolean sendLogout(java.lang.String key) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.sendLogout(key);
    }
    
    public boolean sendMacOsxUpdate(java.lang.String key, java.lang.String path) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, java.io.IOException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.sendMacOsxUpdate(key, path);
    }
    
    public boolean sendWhois(java.lang.String key) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.sendWhois(key);
    }
    
    public java.lang.String getClientsStatus(boolean simple) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.getClientsStatus(simple);
    }
    
    public java.lang.String getClientsBleDevice(boolean simple) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException {
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.getClientsBleDevice(simple);
    }
    
    public boolean isAuthenticated() throws java.rmi.RemoteException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.isAuthenticated();
    }
    
    public boolean isSuperUser() throws java.rmi.RemoteException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.isSuperUser();
    }
    
    public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.NotCompatibleVersionException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.checkVersion(version);
    }
    
    public java.lang.String getVersion() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, java.io.FileNotFoundException, XmlPullParserException, IOException {
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.getVersion();
    }
    
    public boolean login(java.lang.String user, java.lang.String pass) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
        if (wSClient == null)
            _initWSClientProxy();
        return wSClient.login(user, pass);
    }
    
    public void logout() throws java.rmi.RemoteException{
        if (wSClient == null)
            _initWSClientProxy();
        wSClient.logout();
    }
    
    
}
