/*
 * Declares the remote operations for views and their media. Views expose status and object strings
 * and can be reloaded or restarted by view id. Images and sounds are listed, fetched, imported and
 * deleted by file name. The session calls match those of the other services.
 */
package fr.fenvavio.nvs.WebServices;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WSView extends Remote {
    /**
     * Only getXmlViewStatus declares ServerNotRunningException in this interface.
     */
    public String getXmlViewStatus() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * List calls return XML; single-file fetches can raise FileNotExistException. Any other error
     * arrives as a RemoteException.
     */
    public String getXmlImageList() throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public byte[] getImage(String filename) throws java.rmi.RemoteException, UserNotLoggedException, FileNotExistException, VersionNotCheckedException;
    /**
     * Delete and import calls give no result; a refusal arrives as a fault.
     */
    public void deleteImage(String filename) throws java.rmi.RemoteException;
    public String getXmlSoundList() throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public byte[] getSounds(String filename) throws java.rmi.RemoteException, UserNotLoggedException, FileNotExistException, VersionNotCheckedException;
    public void importSound(String name, byte[] data) throws java.rmi.RemoteException;
    public void deleteSound(String name) throws java.rmi.RemoteException;
    /**
     * reloadView and restartView report their outcome as a boolean for the given view id, and
     * getViewObject returns a string for that id; all three declare the login and version
     * exceptions.
     */
    public boolean reloadView(int viewid) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public boolean restartView(int viewid) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    public java.lang.String getViewObject(int viewid) throws java.rmi.RemoteException, UserNotLoggedException, VersionNotCheckedException;
    /**
     * importImage takes the file name and its bytes and, like importSound, declares only
     * RemoteException.
     */
    public void importImage(String filename, byte[] data) throws java.rmi.RemoteException;

    public java.lang.String getVersion() throws java.rmi.RemoteException, UserNotLoggedException;
    public boolean isSuperUser() throws java.rmi.RemoteException;
    public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, UserNotLoggedException;
    public boolean login(java.lang.String user, java.lang.String pass) throws java.rmi.RemoteException, VersionNotCheckedException;
    public void logout() throws java.rmi.RemoteException;
    public boolean isAuthenticated() throws java.rmi.RemoteException;
}
