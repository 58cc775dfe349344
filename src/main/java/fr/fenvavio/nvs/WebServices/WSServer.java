/*
 * Declares the remote administration operations of the server. They cover identity and licence
 * retrieval and import, status, locale, NAS and device information, update listing, import and
 * deletion, command execution, reload and uptime, plus the session calls. Licence and update
 * payloads travel as byte arrays, and listings and configurations travel as XML strings.
 */
package fr.fenvavio.nvs.WebServices;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;
import org.xmlpull.v1.XmlPullParserException;

public interface WSServer extends Remote {
    /**
     * Identity, licence and status reads declare the full set of login, server-running and version
     * exceptions.
     */
    public String getUUID() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getLicenceToken() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public byte[] getLicence() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * Unlike WSClient.getClientStatus, which returns a HashMap, this returns a StatusSharedMemory.
     */
    public StatusSharedMemory getClientStatus() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * Every fault of the server arrives over SOAP as a RemoteException, so the calls the console
     * makes declare only that; the ones it never calls still declare plain Exception.
     */
    public String getXmlNasConfiguration() throws RemoteException;
    /**
     * getlocale, deleteUpdate, importUpdate and administrationExecutor declare checked Exception,
     * so callers must catch or rethrow Exception itself.
     */
    public Locale getlocale() throws RemoteException, Exception;
    public String getXmlUpdateList() throws RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public void deleteUpdate(String value) throws RemoteException, Exception;
    public void importUpdate(java.lang.String installable, byte[] data)throws RemoteException, Exception;
    public java.lang.String administrationExecutor(java.lang.String command) throws RemoteException, Exception;
    /**
     * getRunningStatus, getXmlDeviceInfo, reload and getUptime declare only RemoteException, so
     * they need no login or version handling at compile time.
     */
    public boolean getRunningStatus() throws RemoteException;
    /**
     * Sends the licence file content to the server.
     */
    public void importLicence(byte[] licence) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getXmlDeviceInfo() throws RemoteException;
    public void reload() throws RemoteException;
    public long getUptime() throws RemoteException;

    public boolean isAuthenticated() throws java.rmi.RemoteException;
    public boolean isSuperUser() throws java.rmi.RemoteException;
    /**
     * As in WSClient, checkVersion here declares NotCompatibleVersionException.
     */
    public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, NotCompatibleVersionException;
    /**
     * Server version; its read errors arrive as faults.
     */
    public java.lang.String getVersion() throws  java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException;
    public boolean login(java.lang.String user, java.lang.String pass) throws java.rmi.RemoteException, VersionNotCheckedException;
    public void logout() throws java.rmi.RemoteException;
}
