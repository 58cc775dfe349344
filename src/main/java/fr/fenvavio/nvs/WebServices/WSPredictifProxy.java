/*
 * Forwards calls for the lists of channels, playlist categories, indicators, rule keys and output
 * stacks to a JAX-RPC port made by WSPredictifServiceLocator. Creation happens in the constructor
 * and again lazily in each method while the port is null; a creation failure is logged and leaves
 * the port null. The endpoint moves between _endpoint and the stub property
 * "javax.xml.rpc.service.endpoint.address": a non-null field wins, otherwise the stub's address
 * fills the field. All results and exceptions, including the declared UserNotLoggedException and
 * ServerNotRunningException, come from the port untouched, and the proxy itself checks nothing
 * before calling.
 */
package fr.fenvavio.nvs.WebServices;

public class WSPredictifProxy implements fr.fenvavio.nvs.WebServices.WSPredictif {
  /**
   * Starts null; filled either from the constructor argument, from setEndpoint, or from the stub
   * after the first successful build.
   */
  private String _endpoint = null;
  /**
   * One stub per proxy instance while creation succeeds; every method below reads this field.
   */
  private fr.fenvavio.nvs.WebServices.WSPredictif wSPredictif = null;
  
  public WSPredictifProxy() {
    _initWSPredictifProxy();
  }
  
  public WSPredictifProxy(String endpoint) {
    // Stored first so that _initWSPredictifProxy sees a non-null address and writes it to the stub
    // instead of reading the default.
    _endpoint = endpoint;
    _initWSPredictifProxy();
  }
  
  private void _initWSPredictifProxy() {
    try {
      // The locator is created anew on each attempt; no locator is kept between retries.
      wSPredictif = (new fr.fenvavio.nvs.WebServices.WSPredictifServiceLocator()).getWSPredictifPort();
      if (wSPredictif != null) {
        // Direction matters: with a known address the stub is overwritten, and only without one is
        // the stub's current address read back into _endpoint.
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)wSPredictif)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)wSPredictif)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {
      // Not rethrown, so neither constructor throws when the port cannot be built; the failure
      // shows up later as a null port.
      java.util.logging.Logger.getLogger(WSPredictifProxy.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to create the WSPredictif port", serviceException);
    }
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * Safe to call before a port exists: the value is kept and applied when a later call rebuilds
   * the port.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (wSPredictif != null)
      ((javax.xml.rpc.Stub)wSPredictif)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  /**
   * Lets callers reach the raw stub; returns null if rebuilding fails again.
   */
  public fr.fenvavio.nvs.WebServices.WSPredictif getWSPredictif() {
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif;
  }
  
  @Override
  public fr.fenvavio.nvs.WebServices.ChannelBean[] getExistingNonLinearChannels() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException{
    // Every delegating method starts with this retry; if the port is still null afterwards, the
    // call below throws NullPointerException.
    if (wSPredictif == null)
      _initWSPredictifProxy();
    // The bean array is returned as the port gives it, with no null or empty check here, so
    // callers must handle either.
    return wSPredictif.getExistingNonLinearChannels();
  }
  
  @Override
  public java.lang.String[] getExistingPlaylistChannels() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    // Unlike the non-linear channel calls, this method also declares VersionNotCheckedException;
    // that difference comes from the WSPredictif interface, not from anything done here.
    return wSPredictif.getExistingPlaylistChannels();
  }
  
  @Override
  public java.lang.String[] getExistingPlaylistEventCategories() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.getExistingPlaylistEventCategories();
  }
  
  @Override
  public java.lang.String[] getExistingIndicatorIds() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.getExistingIndicatorIds();
  }
  
  @Override
  public java.lang.String[] getElementPositioningRuleListKeys() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.getElementPositioningRuleListKeys();
  }
  
  @Override
  public fr.fenvavio.nvs.WebServices.NonLinearProgramFieldTypeBean[] getExistingNonLinearProgramFieldTypes() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.getExistingNonLinearProgramFieldTypes();
  }
  
  @Override
  public java.lang.String[] getExistingNonLinearChannelCounters() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.getExistingNonLinearChannelCounters();
  }
  
  @Override
  public java.lang.String[] getExistingOutputStackIds(java.lang.String domainId) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, fr.fenvavio.nvs.WebServices.ServerNotRunningException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    // domainId is forwarded unchanged, including null or an empty string; any validation happens
    // remotely.
    return wSPredictif.getExistingOutputStackIds(domainId);
  }
  
  @Override
  public java.lang.String getVersion() throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.getVersion();
  }
  
  @Override
  public boolean login(java.lang.String username, java.lang.String password) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.VersionNotCheckedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.login(username, password);
  }
  
  @Override
  public void logout() throws java.rmi.RemoteException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    // logout goes through the same stub as login, so a proxy retargeted with setEndpoint in
    // between sends it to the new address.
    wSPredictif.logout();
  }
  
  @Override
  public boolean isAuthenticated() throws java.rmi.RemoteException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.isAuthenticated();
  }
  
  @Override
  public boolean isSuperUser() throws java.rmi.RemoteException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.isSuperUser();
  }
  
  @Override
  public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException{
    if (wSPredictif == null)
      _initWSPredictifProxy();
    return wSPredictif.checkVersion(version);
  }
  
  
}
