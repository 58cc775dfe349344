/*
 * Gives callers a WSNotification object that forwards SMS and push requests to a JAX-RPC port
 * created by WSNotificationServiceLocator. The endpoint is settled when the port is made: a given
 * address is written onto the stub, otherwise the stub's own address is read into _endpoint. Each
 * interface method first rebuilds the port if it is still null, then passes its arguments straight
 * through and returns the boolean or string the port yields. Session calls (login, logout,
 * isAuthenticated) and send calls share the one stub held in wSNotification.
 */
package fr.fenvavio.nvs.WebServices;

public class WSNotificationProxy implements fr.fenvavio.nvs.WebServices.WSNotification {
  /**
   * Either the address forced onto the stub or the one copied from it; null until one of those
   * happens.
   */
  private String _endpoint = null;
  /**
   * Replaced only by _initWSNotificationProxy, and that runs only from a constructor or while this
   * is null, so a working stub is kept for the proxy's lifetime.
   */
  private fr.fenvavio.nvs.WebServices.WSNotification wSNotification = null;
  
  public WSNotificationProxy() {
    _initWSNotificationProxy();
  }
  
  public WSNotificationProxy(String endpoint) {
    // Assigned before the init call so the port is created already pointing at this address rather
    // than at the locator's default.
    _endpoint = endpoint;
    _initWSNotificationProxy();
  }
  
  private void _initWSNotificationProxy() {
    try {
      // If the locator throws, this assignment never happens and the field keeps its previous
      // value, which is null on every path that reaches here.
      wSNotification = (new fr.fenvavio.nvs.WebServices.WSNotificationServiceLocator()).getWSNotificationPort();
      if (wSNotification != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)wSNotification)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)wSNotification)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {
      // Logged at SEVERE and swallowed; callers learn of the failure only through a null port
      // later.
      java.util.logging.Logger.getLogger(WSNotificationProxy.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to create the WSNotification port", serviceException);
    }
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    // Without a port the address waits in _endpoint and is applied by the next successful init;
    // with one, the stub is retargeted at once.
    if (wSNotification != null)
      ((javax.xml.rpc.Stub)wSNotification)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Returns null if the port still cannot be created after the retry.
   */
  public fr.fenvavio.nvs.WebServices.WSNotification getWSNotification() {
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification;
  }
  
  @Override
  public boolean sendSMS(java.lang.String phoneNumberDestination, java.lang.String message) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // Lazy retry shared by every delegating method; a still-null port makes the next line throw
    // NullPointerException.
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.sendSMS(phoneNumberDestination, message);
  }
  
  @Override
  public boolean sendPushToAll(java.lang.String message) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.UnknownException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.sendPushToAll(message);
  }
  
  @Override
  public boolean sendPushToDevice(java.lang.String deviceBdeIdList, java.lang.String message) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.UnknownException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // deviceBdeIdList is forwarded as one string exactly as given; no splitting or validation
    // happens in this class.
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.sendPushToDevice(deviceBdeIdList, message);
  }
  
  @Override
  public boolean sendPushForSupervisedElementUuid(java.lang.String supervisedElementUuid, java.lang.String message) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.UnknownException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.sendPushForSupervisedElementUuid(supervisedElementUuid, message);
  }
  
  @Override
  public boolean sendOnCallSMS(java.lang.String phoneNumberDestination, java.lang.String subject, java.lang.String hotlineNumberDestination, java.lang.String message) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // The four strings go to the port in the same order they arrive, so swapping phone and hotline
    // numbers here would change which number is used remotely.
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.sendOnCallSMS(phoneNumberDestination, subject, hotlineNumberDestination, message);
  }
  
  @Override
  public java.lang.String getVersion() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException{
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.getVersion();
  }
  
  @Override
  public boolean isSuperUser() throws java.rmi.RemoteException{
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.isSuperUser();
  }
  
  @Override
  public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException{
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.checkVersion(version);
  }
  
  @Override
  public boolean login(java.lang.String username, java.lang.String password) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    // The username and password are passed through unchanged; login state is not tracked locally,
    // so isAuthenticated always goes back to the port.
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.login(username, password);
  }
  
  @Override
  public void logout() throws java.rmi.RemoteException{
    if (wSNotification == null)
      _initWSNotificationProxy();
    wSNotification.logout();
  }
  
  @Override
  public boolean isAuthenticated() throws java.rmi.RemoteException{
    if (wSNotification == null)
      _initWSNotificationProxy();
    return wSNotification.isAuthenticated();
  }
  
  
}
