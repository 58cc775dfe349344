/*
 * Declares the remote notification operations, each returning a boolean. SMS goes to a device or
 * to an on-call phone number with alert details. Push messages go to all devices, to one device,
 * or to those tied to a supervised element. The session calls match those of the other service
 * interfaces.
 */
package fr.fenvavio.nvs.WebServices;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WSNotification extends Remote {
    public boolean sendSMS(java.lang.String deviceUuid, java.lang.String message) throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    /**
     * The push operations declare UnknownException on top of the login, server and version
     * exceptions; the SMS operations do not.
     */
    public boolean sendPushToAll(java.lang.String message) throws RemoteException, UserNotLoggedException, ServerNotRunningException, UnknownException, VersionNotCheckedException;
    public boolean sendPushToDevice(java.lang.String deviceUuid, java.lang.String message) throws RemoteException, UserNotLoggedException, ServerNotRunningException, UnknownException, VersionNotCheckedException;
    public boolean sendPushForSupervisedElementUuid(java.lang.String supervisedElementUuid, java.lang.String message) throws RemoteException, UserNotLoggedException, ServerNotRunningException, UnknownException, VersionNotCheckedException;
    /**
     * The on-call SMS carries the alert's slave name and its device and location UUIDs alongside
     * the target phone number.
     */
    public boolean sendOnCallSMS(java.lang.String phoneNumber, java.lang.String alertSlaveName, java.lang.String alertUuidDevice, java.lang.String alertUuidLocation) throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;

    public java.lang.String getVersion() throws java.rmi.RemoteException, UserNotLoggedException;;
    public boolean isSuperUser() throws java.rmi.RemoteException;;
    public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, UserNotLoggedException;
    public boolean login(java.lang.String user, java.lang.String pass) throws java.rmi.RemoteException, VersionNotCheckedException;
    public void logout() throws java.rmi.RemoteException;;
    public boolean isAuthenticated() throws java.rmi.RemoteException;;
}
