/*
 * Presents the server administration service (licence, updates, status, reload, uptime, commands
 * and session calls) as a local WSServer backed by a JAX-RPC port from WSServerServiceLocator. The
 * port is built in the constructor and rebuilt on demand by any method that finds it null, with
 * failures only logged. The target address is kept in _endpoint and mirrored onto the stub, a
 * given address taking precedence over the stub's default. Methods forward arguments and return
 * values as they are, so each method's declared exceptions, including java.lang.Exception on
 * several, are exactly what callers must handle.
 */
package fr.fenvavio.nvs.WebServices;

public class WSServerProxy implements fr.fenvavio.nvs.WebServices.WSServer {
  /**
   * Null until given by a caller or read from a built stub; getEndpoint returns null if neither
   * happened.
   */
  private String _endpoint = null;
  /**
   * Only reassigned while null, so once built the same stub serves every call on this proxy.
   */
  private fr.fenvavio.nvs.WebServices.WSServer wSServer = null;
  
  public WSServerProxy() {
    _initWSServerProxy();
  }
  
  public WSServerProxy(String endpoint) {
    // Set before _initWSServerProxy so the stub is pointed at it; reversing the two lines would
    // leave the stub on its default address.
    _endpoint = endpoint;
    _initWSServerProxy();
  }
  
  private void _initWSServerProxy() {
    try {
      // On ServiceException this assignment is skipped, so the field stays null.
      wSServer = (new fr.fenvavio.nvs.WebServices.WSServerServiceLocator()).getWSServerPort();
      if (wSServer != null) {
        // Precedence rule: a non-null _endpoint is written to the stub; only when it is null is
        // the stub's address copied into it.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)wSServer)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)wSServer)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {
      // Swallowed after logging, so construction succeeds with a null port and later calls retry.
      java.util.logging.Logger.getLogger(WSServerProxy.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to create the WSServer port", serviceException);
    }
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // If no port exists yet, the address is kept and applied by the next successful rebuild,
    // because the init path then finds _endpoint non-null.
    if (wSServer != null)
      ((javax.xml.rpc.Stub)wSServer)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Returns the stub after one rebuild attempt, or null if that fails.
   */
  public fr.fenvavio.nvs.WebServices.WSServer getWSServer() {
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer;
  }
  
  @Override
  public java.lang.String getUUID() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // Lazy retry repeated in every method below; when it fails again, the forwarding call throws
    // NullPointerException.
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getUUID();
  }
  
  @Override
  public java.lang.String getLicenceToken() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getLicenceToken();
  }
  
  @Override
  public byte[] getLicence() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSServer == null)
      _initWSServerProxy();
    // Licence bytes are returned as received, with no copy made here.
    return wSServer.getLicence();
  }
  
  @Override
  public fr.fenvavio.nvs.WebServices.StatusSharedMemory getClientStatus() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getClientStatus();
  }
  
  /**
   * Like every call the console makes here, raises only RemoteException (the service faults
   * included).
   */
  @Override
  public java.lang.String getXmlNasConfiguration() throws java.rmi.RemoteException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getXmlNasConfiguration();
  }
  
  @Override
  public java.util.Locale getlocale() throws java.rmi.RemoteException, java.lang.Exception{
    // getlocale, deleteUpdate, importUpdate and administrationExecutor declare
    // java.lang.Exception, so callers must catch Exception rather than only the service's own
    // exception types.
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getlocale();
  }
  
  @Override
  public java.lang.String getXmlUpdateList() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getXmlUpdateList();
  }
  
  @Override
  public void deleteUpdate(java.lang.String filePath) throws java.rmi.RemoteException, java.lang.Exception{
    if (wSServer == null)
      _initWSServerProxy();
    wSServer.deleteUpdate(filePath);
  }
  
  @Override
  public void importUpdate(java.lang.String path, byte[] file) throws java.rmi.RemoteException, java.lang.Exception{
    if (wSServer == null)
      _initWSServerProxy();
    // path and file are forwarded together unchanged; the byte array is not copied or checked for
    // null or size.
    wSServer.importUpdate(path, file);
  }
  
  @Override
  public java.lang.String administrationExecutor(java.lang.String command) throws java.rmi.RemoteException, java.lang.Exception{
    if (wSServer == null)
      _initWSServerProxy();
    // command is passed through verbatim and its reply string returned as is; nothing is parsed or
    // restricted here.
    return wSServer.administrationExecutor(command);
  }
  
  @Override
  public boolean getRunningStatus() throws java.rmi.RemoteException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getRunningStatus();
  }
  
  @Override
  public void importLicence(byte[] content) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSServer == null)
      _initWSServerProxy();
    // content goes to the port as given, null or empty included.
    wSServer.importLicence(content);
  }
  
  @Override
  public java.lang.String getXmlDeviceInfo() throws java.rmi.RemoteException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getXmlDeviceInfo();
  }
  
  @Override
  public void reload() throws java.rmi.RemoteException{
    // reload, getRunningStatus, getUptime and getXmlDeviceInfo declare only RemoteException and
    // take no session-specific arguments here.
    if (wSServer == null)
      _initWSServerProxy();
    wSServer.reload();
  }
  
  @Override
  public long getUptime() throws java.rmi.RemoteException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getUptime();
  }
  
  @Override
  public boolean isAuthenticated() throws java.rmi.RemoteException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.isAuthenticated();
  }
  
  @Override
  public boolean isSuperUser() throws java.rmi.RemoteException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.isSuperUser();
  }
  
  @Override
  public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.NotCompatibleVersionException{
    // Declares NotCompatibleVersionException, where the other proxies' checkVersion declares
    // UserNotLoggedException; callers written against one proxy must adjust their handling for
    // this one.
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.checkVersion(version);
  }
  
  /**
   * The server's read errors for the version arrive as faults, that is as RemoteException.
   */
  @Override
  public java.lang.String getVersion() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException{
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.getVersion();
  }
  
  @Override
  public boolean login(java.lang.String username, java.lang.String password) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // Credentials are forwarded unchanged; the proxy keeps no login state, so isAuthenticated and
    // isSuperUser always ask the port.
    if (wSServer == null)
      _initWSServerProxy();
    return wSServer.login(username, password);
  }
  
  @Override
  public void logout() throws java.rmi.RemoteException{
    if (wSServer == null)
      _initWSServerProxy();
    wSServer.logout();
  }
  
  
}
