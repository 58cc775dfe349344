/*
 * Remote interface for a JAX-RPC web service that sends commands to devices identified by a uuid
 * String, reports client status, and handles login, tokens and version checks. Every method
 * declares RemoteException, as java.rmi.Remote requires of remote methods. Most methods also
 * declare UserNotLoggedException and VersionNotCheckedException.
 */
package fr.pelsator.nds.nsas.WebServices;

import java.io.IOException;
import java.util.HashMap;

public interface WSClient extends java.rmi.Remote {
    /**
     * Device commands take a device uuid and report success as a boolean. Unlike the status
     * queries, they do not declare ServerNotRunningException.
     */
    public boolean blurViews(String deviceUuid, boolean mode) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public int getClientCount() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getXmlClientStatus() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getClientsWirelessLAN(boolean orderByDeviceName) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * Returns a raw HashMap, so callers must cast keys and values themselves.
     */
    public HashMap getClientStatus() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public boolean switchDeviceDisplayView(String deviceUuid, int viewInstanceId, int displayId) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public boolean sendLogout(String deviceUuid) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    /**
     * Asks the device to update from the zip at urlZipUpdate.
     */
    public boolean sendMacOsxUpdate(String deviceUuid, String urlZipUpdate) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public boolean sendWhois(String deviceUuid) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    /**
     * Status listings come back as one String rather than as structured data.
     */
    public String getClientsStatus(boolean orderByDeviceName) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getClientsBleDevice(boolean orderByDeviceName) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * Address, session and token methods declare only RemoteException.
     */
    public String getMyPublicIp() throws java.rmi.RemoteException;
    public boolean isAuthenticated() throws java.rmi.RemoteException;
    public boolean isSuperUser() throws java.rmi.RemoteException;
    public String getToken() throws java.rmi.RemoteException;
    /**
     * checkVersion and getVersion declare plain Exception, so callers must catch or declare
     * Exception itself.
     */
    public boolean checkVersion(String version) throws java.rmi.RemoteException, Exception;
    public String getVersion() throws java.rmi.RemoteException, Exception;
    public String login(String login, String password) throws java.rmi.RemoteException;
    public void logout(String token) throws java.rmi.RemoteException;
}//end public interface WSClient extends java.rmi.Remote
