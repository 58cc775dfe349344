/*
 * Turns each WSNotification operation into one call of the inherited invoke helper. Each call
 * passes the operation name, the class of the expected result (null when the operation returns
 * nothing) and the arguments in the order the method declares them. invoke returns an Object that
 * is cast to the declared type. For boolean results the cast also unboxes, so a null reply would
 * throw NullPointerException instead of giving false. The constructor passes the inherited
 * NAMESPACE, the endpoint and the owning Service to WSBindingStub.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;
import java.rmi.RemoteException;

/**
 * Client of the WSNotification web service: every call goes over HTTP through WSBindingStub.invoke.
 */
public class WSNotificationBindingStub extends WSBindingStub implements WSNotification {

    public WSNotificationBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super(NAMESPACE, endpointURL, service);
    }

    @Override
    public boolean sendSMS(String deviceUuid, String message) throws RemoteException {
        return (Boolean) invoke("sendSMS", Boolean.class, deviceUuid, message);
    }

    @Override
    public boolean sendPushToAll(String message) throws RemoteException {
        return (Boolean) invoke("sendPushToAll", Boolean.class, message);
    }

    @Override
    public boolean sendPushToDevice(String deviceUuid, String message) throws RemoteException {
        return (Boolean) invoke("sendPushToDevice", Boolean.class, deviceUuid, message);
    }

    @Override
    public boolean sendPushForSupervisedElementUuid(String supervisedElementUuid, String message) throws RemoteException {
        return (Boolean) invoke("sendPushForSupervisedElementUuid", Boolean.class, supervisedElementUuid, message);
    }

    @Override
    public boolean sendOnCallSMS(String phoneNumber, String alertSlaveName, String alertUuidDevice, String alertUuidLocation) throws RemoteException {
        // invoke receives the four Strings in exactly this order. Swapping two of them still
        // compiles but sends each value in the other's position.
        return (Boolean) invoke("sendOnCallSMS", Boolean.class, phoneNumber, alertSlaveName, alertUuidDevice, alertUuidLocation);
    }

    @Override
    public String getVersion() throws RemoteException {
        return (String) invoke("getVersion", String.class);
    }

    @Override
    public boolean isSuperUser() throws RemoteException {
        return (Boolean) invoke("isSuperUser", Boolean.class);
    }

    @Override
    public boolean checkVersion(String version) throws RemoteException {
        return (Boolean) invoke("checkVersion", Boolean.class, version);
    }

    @Override
    public boolean login(String user, String pass) throws RemoteException {
        return (Boolean) invoke("login", Boolean.class, user, pass);
    }

    @Override
    public void logout() throws RemoteException {
        // Null as the result class marks an operation with no return value, and whatever invoke
        // gives back is dropped.
        invoke("logout", null);
    }

    @Override
    public boolean isAuthenticated() throws RemoteException {
        return (Boolean) invoke("isAuthenticated", Boolean.class);
    }
}
