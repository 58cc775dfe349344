/*
 * Calls the WSClient operations on a remote server, each as a one-line delegation to
 * WSBindingStub.invoke with the operation name, the expected result class and the arguments in
 * order, sent as arg0, arg1 and so on. The session cookie lives in the Service given to the
 * constructor, so checkVersion and login only count for later calls made through stubs sharing
 * that Service.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Client of the WSClient web service: every call goes over HTTP through WSBindingStub.invoke.
 */
public class WSClientBindingStub extends WSBindingStub implements WSClient {

    /**
     * The namespace is fixed to NAMESPACE, which names every operation and any bean type the calls
     * register.
     */
    public WSClientBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super(NAMESPACE, endpointURL, service);
    }

    @Override
    public int getClientCount() throws RemoteException {
        return (Integer) invoke("getClientCount", Integer.class);
    }

    @Override
    public String getXmlClientStatus() throws RemoteException {
        return (String) invoke("getXmlClientStatus", String.class);
    }

    @Override
    public String getClientsWirelessLAN(boolean simple) throws RemoteException {
        // The boolean is boxed into a Boolean, so invoke sends it as arg0 with the Axis type
        // mapped for Boolean.
        return (String) invoke("getClientsWirelessLAN", String.class, simple);
    }

    @Override
    public HashMap getClientStatus() throws RemoteException {
        return (HashMap) invoke("getClientStatus", HashMap.class);
    }

    @Override
    public boolean switchDeviceDisplayView(String key, int viewid, int subview_id) throws RemoteException {
        // Sent as arg0 key, arg1 viewid and arg2 subview_id; invoke types a null key as a String.
        return (Boolean) invoke("switchDeviceDisplayView", Boolean.class, key, viewid, subview_id);
    }

    @Override
    public boolean sendLogout(String key) throws RemoteException {
        return (Boolean) invoke("sendLogout", Boolean.class, key);
    }

    @Override
    public boolean sendMacOsxUpdate(String key, String file) throws RemoteException {
        return (Boolean) invoke("sendMacOsxUpdate", Boolean.class, key, file);
    }

    @Override
    public boolean sendWhois(String key) throws RemoteException {
        return (Boolean) invoke("sendWhois", Boolean.class, key);
    }

    @Override
    public String getClientsStatus(boolean simple) throws RemoteException {
        return (String) invoke("getClientsStatus", String.class, simple);
    }

    @Override
    public String getClientsBleDevice(boolean simple) throws RemoteException {
        return (String) invoke("getClientsBleDevice", String.class, simple);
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
    public boolean checkVersion(String version) throws RemoteException {
        return (Boolean) invoke("checkVersion", Boolean.class, version);
    }

    @Override
    public String getVersion() throws RemoteException {
        return (String) invoke("getVersion", String.class);
    }

    @Override
    public boolean login(String user, String pass) throws RemoteException {
        return (Boolean) invoke("login", Boolean.class, user, pass);
    }

    @Override
    public void logout() throws RemoteException {
        // The null is the result class, not an argument: args stays empty and invoke declares the
        // operation void.
        invoke("logout", null);
    }
}
