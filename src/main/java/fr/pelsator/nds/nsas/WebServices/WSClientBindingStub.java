/*
 * Implements WSClient by turning each method into one call of the inherited invoke. Each call
 * passes the operation name, the expected result class, and the arguments in the order of the
 * method's signature. The result of invoke is cast to that class, and for boolean and int methods
 * it is then unboxed. A null reply to one of those methods therefore throws NullPointerException.
 */
package fr.pelsator.nds.nsas.WebServices;

import fr.fenvavio.nvs.WebServices.WSBindingStub;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Client of the WSClient web service: every call goes over HTTP through WSBindingStub.invoke.
 */
public class WSClientBindingStub extends WSBindingStub implements WSClient {

    /**
     * The first argument is the XML namespace given to WSBindingStub, and it is the same for every
     * operation of this stub.
     */
    public WSClientBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super("http://WebServices.nsas.nds.pelsator.fr/", endpointURL, service);
    }

    @Override
    public boolean blurViews(String deviceUuid, boolean mode) throws RemoteException {
        // The primitive mode is autoboxed to Boolean when passed to invoke, after deviceUuid.
        return (Boolean) invoke("blurViews", Boolean.class, deviceUuid, mode);
    }

    @Override
    public int getClientCount() throws RemoteException {
        // Sends no arguments. The int comes from unboxing the Integer reply.
        return (Integer) invoke("getClientCount", Integer.class);
    }

    @Override
    public String getXmlClientStatus() throws RemoteException {
        return (String) invoke("getXmlClientStatus", String.class);
    }

    @Override
    public String getClientsWirelessLAN(boolean orderByDeviceName) throws RemoteException {
        return (String) invoke("getClientsWirelessLAN", String.class, orderByDeviceName);
    }

    @Override
    public HashMap getClientStatus() throws RemoteException {
        // The cast checks only that the reply is a HashMap, not the types of its keys or values.
        return (HashMap) invoke("getClientStatus", HashMap.class);
    }

    @Override
    public boolean switchDeviceDisplayView(String deviceUuid, int viewInstanceId, int displayId) throws RemoteException {
        // viewInstanceId and displayId are autoboxed to Integer and follow deviceUuid in this
        // order.
        return (Boolean) invoke("switchDeviceDisplayView", Boolean.class, deviceUuid, viewInstanceId, displayId);
    }

    @Override
    public boolean sendLogout(String deviceUuid) throws RemoteException {
        return (Boolean) invoke("sendLogout", Boolean.class, deviceUuid);
    }

    @Override
    public boolean sendMacOsxUpdate(String deviceUuid, String urlZipUpdate) throws RemoteException {
        return (Boolean) invoke("sendMacOsxUpdate", Boolean.class, deviceUuid, urlZipUpdate);
    }

    @Override
    public boolean sendWhois(String deviceUuid) throws RemoteException {
        return (Boolean) invoke("sendWhois", Boolean.class, deviceUuid);
    }

    @Override
    public String getClientsStatus(boolean orderByDeviceName) throws RemoteException {
        return (String) invoke("getClientsStatus", String.class, orderByDeviceName);
    }

    @Override
    public String getClientsBleDevice(boolean orderByDeviceName) throws RemoteException {
        return (String) invoke("getClientsBleDevice", String.class, orderByDeviceName);
    }

    @Override
    public String getMyPublicIp() throws RemoteException {
        return (String) invoke("getMyPublicIp", String.class);
    }

    @Override
    public boolean isAuthenticated() throws RemoteException {
        return (Boolean) invoke("isAuthenticated", Boolean.class);
    }

    @Override
    public boolean isSuperUser() throws RemoteException {
        return (Boolean) invoke("isSuperUser", Boolean.class);
    }

    @Override
    public String getToken() throws RemoteException {
        return (String) invoke("getToken", String.class);
    }

    @Override
    public boolean checkVersion(String version) throws RemoteException {
        // The version text is the only argument, and the Boolean reply is unboxed.
        return (Boolean) invoke("checkVersion", Boolean.class, version);
    }

    @Override
    public String getVersion() throws RemoteException {
        return (String) invoke("getVersion", String.class);
    }

    @Override
    public String login(String login, String password) throws RemoteException {
        // login and password go in that order, and the reply is returned as a String.
        return (String) invoke("login", String.class, login, password);
    }

    @Override
    public void logout(String token) throws RemoteException {
        // A null result class is passed because logout returns nothing. Whatever invoke returns is
        // discarded.
        invoke("logout", null, token);
    }
}
