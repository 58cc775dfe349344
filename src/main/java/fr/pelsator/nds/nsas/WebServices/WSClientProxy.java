/*
 * Wraps a WSClient stub obtained from WSClientServiceLocator and forwards every interface call to
 * it unchanged. The stub is created in the constructor, and created again before any call that
 * finds it null. The endpoint address is kept in _endpoint and copied into the stub's
 * javax.xml.rpc endpoint property, so the two stay in step. setEndpoint is honoured whether it is
 * called before or after the stub exists, because _initWSClientProxy pushes any stored address
 * into a newly created stub.
 */
package fr.pelsator.nds.nsas.WebServices;

import java.io.IOException;
import java.util.HashMap;

public class WSClientProxy implements WSClient {
        /**
         * Null means no address was given; after a successful init it holds the address the stub
         * uses.
         */
        private String _endpoint = null;
        /**
         * Stays null until the locator returns a port; every delegating method checks it again.
         */
        private WSClient wSClient = null;
        
        public WSClientProxy() {
          _initWSClientProxy();
        }
        
        public WSClientProxy(String endpoint) {
          _endpoint = endpoint;
          _initWSClientProxy();
        }
        
        /**
         * With a caller-supplied endpoint, the new stub is pointed at that address. With none,
         * _endpoint is filled from the stub's default address.
         */
        private void _initWSClientProxy() {
          try {
            wSClient = (new WSClientServiceLocator()).getWSClientPort();
            // A null port from the locator is tolerated, leaving the endpoint unread and wSClient
            // null.
            if (wSClient != null) {
              if (_endpoint != null)
                ((javax.xml.rpc.Stub)wSClient)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
              else
                _endpoint = (String)((javax.xml.rpc.Stub)wSClient)._getProperty("javax.xml.rpc.service.endpoint.address");
            }
            
          }
          catch (javax.xml.rpc.ServiceException serviceException) {
            // The ServiceException is logged at SEVERE and not rethrown, so wSClient stays null
            // and the next call tries creation again.
            java.util.logging.Logger.getLogger(WSClientProxy.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to create the WSClient port", serviceException);
          }
        }
        
        /**
         * Returns null when no address was given and no stub could be created.
         */
        public String getEndpoint() {
          return _endpoint;
        }
        
        /**
         * If the stub does not exist yet, the address is only stored and is applied when
         * _initWSClientProxy next creates the stub.
         */
        public void setEndpoint(String endpoint) {
          _endpoint = endpoint;
          if (wSClient != null)
            ((javax.xml.rpc.Stub)wSClient)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
          
        }
        
        /**
         * Hands out the same stub the proxy uses, so later setEndpoint calls still affect it.
         */
        public WSClient getWSClient() {
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient;
        }
        
        /**
         * Each delegating method follows this pattern: lazy init, then a direct call whose return
         * value and exceptions pass through untouched. If the port still cannot be created,
         * wSClient stays null and the call ends in NullPointerException.
         */
        public boolean blurViews(String deviceUuid, boolean mode) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.blurViews(deviceUuid, mode);
        }
        
        public int getClientCount() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getClientCount();
        }
        
        public String getXmlClientStatus() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getXmlClientStatus();
        }
        
        public String getClientsWirelessLAN(boolean orderByDeviceName) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getClientsWirelessLAN(orderByDeviceName);
        }
        
        public HashMap getClientStatus() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getClientStatus();
        }
        
        public boolean switchDeviceDisplayView(String deviceUuid, int viewInstanceId, int displayId) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.switchDeviceDisplayView(deviceUuid, viewInstanceId, displayId);
        }
        
        public boolean sendLogout(String deviceUuid) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.sendLogout(deviceUuid);
        }
        
        public boolean sendMacOsxUpdate(String deviceUuid, String urlZipUpdate) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.sendMacOsxUpdate(deviceUuid, urlZipUpdate);
        }
        
        public boolean sendWhois(String deviceUuid) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.sendWhois(deviceUuid);
        }
        
        public String getClientsStatus(boolean orderByDeviceName) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getClientsStatus(orderByDeviceName);
        }
        
        public String getClientsBleDevice(boolean orderByDeviceName) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getClientsBleDevice(orderByDeviceName);
        }
        
        public String getMyPublicIp() throws java.rmi.RemoteException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getMyPublicIp();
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
        
        public String getToken() throws java.rmi.RemoteException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getToken();
        }
        
        /**
         * Any Exception from the stub reaches the caller as it is.
         */
        public boolean checkVersion(String version) throws java.rmi.RemoteException, Exception{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.checkVersion(version);
        }
        
        public String getVersion() throws java.rmi.RemoteException, Exception{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.getVersion();
        }
        
        public String login(String login, String password) throws java.rmi.RemoteException{
          if (wSClient == null)
            _initWSClientProxy();
          return wSClient.login(login, password);
        }
        
        /**
         * Forwards the token and returns nothing; the proxy keeps no session state of its own.
         */
        public void logout(String token) throws java.rmi.RemoteException{
          if (wSClient == null)
            _initWSClientProxy();
           wSClient.logout(token);
        }
        
      }
