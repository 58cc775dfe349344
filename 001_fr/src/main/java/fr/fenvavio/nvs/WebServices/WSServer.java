package fr.fenvavio.nvs.WebServices;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Remote server-administration interface; every call can also fail with RemoteException.
 */
public interface WSServer extends Remote {
    public String getUUID() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getLicenceToken() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public byte[] getLicence() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * Returns a StatusSharedMemory, whereas WSClient.getClientStatus returns a HashMap.
     */
    public StatusSharedMemory getClientStatus() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * Many calls here declare plain Exception, so callers must catch Exception rather than
     * specific service exceptions.
     */
    public String getXmlNasConfiguration() throws RemoteException, Exception;
    public Locale getlocale() throws RemoteException, Exception;
    public String getXmlUpdateList() throws RemoteException, UserNotLoggedException, FileNotFoundException, VersionNotCheckedException;
    public void deleteUpdate(String value) throws RemoteException, Exception;
    public void importUpdate(java.lang.String installable, byte[] data)throws RemoteException, Exception;
    public java.lang.String administrationExecutor(java.lang.String command) throws RemoteException, Exception;
    public boolean getRunningStatus() throws RemoteException, Exception;
    /**
     * Also declares IOException, unlike the other calls that carry a licence.
     */
    public void importLicence(byte[] licence) throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, java.io.IOException, VersionNotCheckedException;
    public String getXmlDeviceInfo() throws RemoteException, Exception;
    public void reload() throws RemoteException, Exception;
    public long getUptime() throws RemoteException, Exception;

    public boolean isAuthenticated() throws java.rmi.RemoteException;
    public boolean isSuperUser() throws java.rmi.RemoteException;
    /**
     * As in WSClient, only checkVersion can raise NotCompatibleVersionException.
     */
    public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, NotCompatibleVersionException;
    /**
     * getVersion declares XML parsing and file exceptions besides UserNotLoggedException.
     */
    public java.lang.String getVersion() throws  java.rmi.RemoteException, fr.fenvavio.nvs.WebServices.UserNotLoggedException, java.io.FileNotFoundException, XmlPullParserException, java.io.IOException;
    public boolean login(java.lang.String user, java.lang.String pass) throws java.rmi.RemoteException, VersionNotCheckedException;
    public void logout() throws java.rmi.RemoteException;
}
