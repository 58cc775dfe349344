/*
 * Forwards every WSView call to a port obtained from WSViewServiceLocator, creating the port on
 * first use and again whenever it is still null. The endpoint address stays in step with the
 * port's JAX-RPC stub property. It is set from the constructor or setEndpoint, or read back from
 * the port when none was given. Callers can construct the proxy, optionally set an endpoint, then
 * call any service method directly.
 */
package fr.fenvavio.nvs.WebServices;

public class WSViewProxy implements WSView {
  /**
   * Endpoint address. Null means the port's default is used, and _initWSViewProxy then copies that
   * default into this field.
   */
  private String _endpoint = null;
  /**
   * Port that all calls delegate to. It stays null if the locator throws, so each method retries
   * initialization before using it.
   */
  private WSView wSView = null;
  
  public WSViewProxy() {
    _initWSViewProxy();
  }
  
  public WSViewProxy(String endpoint) {
    _endpoint = endpoint;
    _initWSViewProxy();
  }
  
  /**
   * Gets a new port and reconciles the endpoint. A configured address overrides the port's own,
   * otherwise the port's address is copied here so getEndpoint reports it.
   */
  private void _initWSViewProxy() {
    try {
      wSView = (new WSViewServiceLocator()).getWSViewPort();
      if (wSView != null) {
        // The port is cast to javax.xml.rpc.Stub to reach the standard endpoint-address property.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)wSView)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)wSView)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {
      // A ServiceException is logged rather than thrown, which leaves wSView null for the next
      // call to retry.
      java.util.logging.Logger.getLogger(WSViewProxy.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to create the WSView port", serviceException);
    }
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * If no port exists yet, the address is only stored, and the next _initWSViewProxy applies it.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (wSView != null)
      ((javax.xml.rpc.Stub)wSView)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Retries initialization first, but still returns null if the locator fails again.
   */
  public WSView getWSView() {
    if (wSView == null)
      _initWSViewProxy();
    return wSView;
  }
  
  /**
   * This and every service method below follow one pattern: build the port if it is null, then
   * delegate the call and pass its checked exceptions through unchanged.
   */
  public java.lang.String getXmlViewStatus() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.getXmlViewStatus();
  }
  
  public java.lang.String getXmlImageList() throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.getXmlImageList();
  }
  
  public byte[] getImage(java.lang.String imagePath) throws java.rmi.RemoteException, UserNotLoggedException, FileNotExistException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.getImage(imagePath);
  }
  
  public void deleteImage(java.lang.String imagePath) throws java.rmi.RemoteException{
    if (wSView == null)
      _initWSViewProxy();
    wSView.deleteImage(imagePath);
  }
  
  public java.lang.String getXmlSoundList() throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.getXmlSoundList();
  }
  
  public byte[] getSounds(java.lang.String soundPath) throws java.rmi.RemoteException, UserNotLoggedException, FileNotExistException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.getSounds(soundPath);
  }
  
  public void importSound(java.lang.String soundPath, byte[] sound) throws java.rmi.RemoteException{
    if (wSView == null)
      _initWSViewProxy();
    wSView.importSound(soundPath, sound);
  }
  
  public void deleteSound(java.lang.String soundPath) throws java.rmi.RemoteException{
    if (wSView == null)
      _initWSViewProxy();
    wSView.deleteSound(soundPath);
  }
  
  public boolean reloadView(int id) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.reloadView(id);
  }
  
  public boolean restartView(int id) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.restartView(id);
  }
  
  public java.lang.String getViewObject(int id) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
    if (wSView == null)
      _initWSViewProxy();
    return wSView.getViewObject(id);
  }
  
  public void importImage(java.lang.String imagePath, byte[] image) throws java.rmi.RemoteException{
    if (wSView == null)
      _initWSViewProxy();
    wSView.importImage(imagePath, image);
  }

/**
 * Same lazy-initialize-then-delegate pattern, covering the version and session calls of WSView.
 */
public String getVersion() throws java.rmi.RemoteException, UserNotLoggedException
{
	if (wSView == null)
		_initWSViewProxy();
    return wSView.getVersion();
}

public boolean isSuperUser() throws java.rmi.RemoteException
{
	if (wSView == null)
		_initWSViewProxy();
	return wSView.isSuperUser();
}

public boolean checkVersion(String version) throws java.rmi.RemoteException, UserNotLoggedException
{
	if (wSView == null)
		_initWSViewProxy();
	return wSView.checkVersion(version);
}

public boolean login(String username, String password) throws java.rmi.RemoteException, VersionNotCheckedException
{
	if (wSView == null)
		_initWSViewProxy();
	return wSView.login(username, password);
}

public void logout() throws java.rmi.RemoteException
{
	if (wSView == null)
		_initWSViewProxy();
	wSView.logout();
}

public boolean isAuthenticated() throws java.rmi.RemoteException
{
	if (wSView == null)
		_initWSViewProxy();
	return wSView.isAuthenticated();
}
}
