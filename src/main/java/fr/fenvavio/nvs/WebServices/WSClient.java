/*
 * Declares the remote operations a caller invokes on the client-side web service: queries that
 * return client, wireless LAN and BLE device state as a count, XML strings or a map, commands sent
 * to one client by key, and the session calls. The queries and commands declare
 * UserNotLoggedException and VersionNotCheckedException, while login declares only the latter, so
 * a caller is expected to check the version and then log in before using the rest.
 */
package fr.fenvavio.nvs.WebServices;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends Remote, so every method must declare RemoteException; WSClientProxy implements it by
 * forwarding each call to a port obtained from a service locator.
 */
public interface WSClient extends Remote {
    public int getClientCount() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getXmlClientStatus() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getClientsWirelessLAN(boolean simple) throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public HashMap getClientStatus() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * Commands take the target client's key and return a boolean outcome; sendMacOsxUpdate is the
     * only one that also declares IOException.
     */
    public boolean switchDeviceDisplayView(String key, int viewid, int subview_id) throws RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public boolean sendLogout(String key) throws RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public boolean sendMacOsxUpdate(String key, String file) throws RemoteException, UserNotLoggedException, IOException, VersionNotCheckedException;
    public boolean sendWhois(String key) throws RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public String getClientsStatus(boolean simple) throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String getClientsBleDevice(boolean simple) throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;

    public boolean isAuthenticated() throws RemoteException;
    public boolean isSuperUser() throws RemoteException;
    /**
     * An incompatible version surfaces as NotCompatibleVersionException, while getVersion
     * additionally declares file, I/O and XML pull parser exceptions.
     */
    public boolean checkVersion(String version) throws RemoteException, NotCompatibleVersionException;
    public String getVersion() throws  RemoteException, UserNotLoggedException, FileNotFoundException, XmlPullParserException, IOException;
    public boolean login(java.lang.String user, java.lang.String pass) throws RemoteException, VersionNotCheckedException;
    public void logout() throws RemoteException;
}
