/*
 * Declares the remote collector operations: monitoring, architecture and collector status are
 * offered as XML strings, as zipped or compressed byte arrays, or as a raw HashMap, next to the
 * same session calls as the other services. Login declares VersionNotCheckedException and the data
 * calls declare UserNotLoggedException, so the version check and login come first.
 */
package fr.fenvavio.nvs.WebServices;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

public interface WSCollect extends Remote {
    public String getXmlMonitoring() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getXmlCollectorStatus() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public HashMap getCollectorStatus() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;

    /**
     * The zipped variants declare IOException, whereas getCompressedXmlMonitoring declares only
     * UnsupportedEncodingException, so callers catch them differently.
     */
    public byte[] getZippedXMLArchitecture() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, java.io.IOException, VersionNotCheckedException;
    public byte[] getZippedXMLMonitoring() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, java.io.IOException, VersionNotCheckedException;
    public byte[] getCompressedXmlMonitoring() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, java.io.UnsupportedEncodingException, VersionNotCheckedException;
    public String getXmlArchitecture() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;

    public java.lang.String getVersion() throws java.rmi.RemoteException, UserNotLoggedException;;
    public boolean isSuperUser() throws java.rmi.RemoteException;;
    /**
     * Here checkVersion declares UserNotLoggedException rather than the
     * NotCompatibleVersionException declared in WSClient and WSServer.
     */
    public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, UserNotLoggedException;
    public boolean login(java.lang.String user, java.lang.String pass) throws java.rmi.RemoteException, VersionNotCheckedException;
    public void logout() throws java.rmi.RemoteException;;
    public boolean isAuthenticated() throws java.rmi.RemoteException;;
}
