/*
 * Wraps a JAX-RPC port built by WSCollectServiceLocator so the collection service can be called
 * through a plain object whose target address can be chosen or changed. The constructor builds the
 * port at once, and each interface method retries that build while the port is still null, then
 * forwards its arguments and returns the remote result or exception unchanged. Two fields hold the
 * shared state: _endpoint is the address to apply or the one read back from the port, and
 * wSCollect is the single stub that all calls go through. The proxy enforces no call order itself,
 * such as checkVersion or login before the data calls.
 */
package fr.fenvavio.nvs.WebServices;

public class WSCollectProxy implements fr.fenvavio.nvs.WebServices.WSCollect {
  /**
   * Null means "keep the address the locator's port already has"; once a port is built, a null
   * value is replaced by that address.
   */
  private String _endpoint = null;
  private fr.fenvavio.nvs.WebServices.WSCollect wSCollect = null;
  
  public WSCollectProxy() {
    _initWSCollectProxy();
  }
  
  public WSCollectProxy(String endpoint) {
    // Must be assigned before initialising, because _initWSCollectProxy only pushes _endpoint onto
    // the stub when it is non-null; assigned afterwards, the stub would keep its default address.
    _endpoint = endpoint;
    _initWSCollectProxy();
  }
  
  /**
   * Builds a fresh port and reconciles the address in one direction only: a known _endpoint
   * overrides the stub, otherwise the stub's current address is copied into _endpoint.
   */
  private void _initWSCollectProxy() {
    try {
      wSCollect = (new fr.fenvavio.nvs.WebServices.WSCollectServiceLocator()).getWSCollectPort();
      if (wSCollect != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)wSCollect)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)wSCollect)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {
      // The ServiceException is only logged, not rethrown, so construction never fails for this
      // reason; wSCollect then stays null, both on the constructor path and on every lazy retry,
      // since retries only run while it is null.
      java.util.logging.Logger.getLogger(WSCollectProxy.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to create the WSCollect port", serviceException);
    }
  }
  
  /**
   * Null if no endpoint was given and no port could be built.
   */
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // With no port yet, the address is only stored. For example, after setEndpoint(a) on a proxy
    // whose port failed to build, the next call that rebuilds the port applies a in
    // _initWSCollectProxy, because _endpoint is then non-null.
    if (wSCollect != null)
      ((javax.xml.rpc.Stub)wSCollect)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Exposes the stub itself, rebuilding it first if missing, for stub-level settings this class
   * does not wrap; the result is null when the port cannot be created.
   */
  public fr.fenvavio.nvs.WebServices.WSCollect getWSCollect() {
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect;
  }
  
  @Override
  public java.lang.String getXmlMonitoring() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // Each delegating method repeats this retry, so a port that failed at construction is
    // attempted again on every call until one succeeds; if it still fails, the call below throws
    // NullPointerException instead of a ServiceException.
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getXmlMonitoring();
  }
  
  @Override
  public java.lang.String getXmlCollectorStatus() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getXmlCollectorStatus();
  }
  
  @Override
  public java.util.HashMap getCollectorStatus() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getCollectorStatus();
  }
  
  @Override
  public byte[] getZippedXMLArchitecture() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, java.io.IOException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // The byte array from the port is returned as received; no copy or decompression is made here,
    // for this and the two byte-returning methods below.
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getZippedXMLArchitecture();
  }
  
  @Override
  public byte[] getZippedXMLMonitoring() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, java.io.IOException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getZippedXMLMonitoring();
  }
  
  @Override
  public byte[] getCompressedXmlMonitoring() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, java.io.UnsupportedEncodingException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getCompressedXmlMonitoring();
  }
  
  @Override
  public java.lang.String getXmlArchitecture() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getXmlArchitecture();
  }
  
  @Override
  public java.lang.String getVersion() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.getVersion();
  }
  
  @Override
  public boolean isSuperUser() throws java.rmi.RemoteException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.isSuperUser();
  }
  
  @Override
  public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException{
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.checkVersion(version);
  }
  
  @Override
  public boolean login(java.lang.String username, java.lang.String password) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // The declared VersionNotCheckedException can only come from the port, since this class keeps
    // no record of checkVersion or login results.
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.login(username, password);
  }
  
  @Override
  public void logout() throws java.rmi.RemoteException{
    if (wSCollect == null)
      _initWSCollectProxy();
    wSCollect.logout();
  }
  
  @Override
  public boolean isAuthenticated() throws java.rmi.RemoteException{
    // Asks the remote side each time; no login outcome is cached in the proxy.
    if (wSCollect == null)
      _initWSCollectProxy();
    return wSCollect.isAuthenticated();
  }
  
  
}
