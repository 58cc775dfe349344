/*
 * Calls the WSCollect operations on a remote server, each through WSBindingStub.invoke with the
 * operation name, the expected result class and any arguments as arg0, arg1. As with the client
 * stub, checkVersion and login only affect later calls made through stubs sharing the same
 * Service, since that is where the session cookie is kept.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Client of the WSCollect web service: every call goes over HTTP through WSBindingStub.invoke.
 */
public class WSCollectBindingStub extends WSBindingStub implements WSCollect {

    public WSCollectBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super(NAMESPACE, endpointURL, service);
    }

    @Override
    public String getXmlMonitoring() throws RemoteException {
        return (String) invoke("getXmlMonitoring", String.class);
    }

    @Override
    public String getXmlCollectorStatus() throws RemoteException {
        return (String) invoke("getXmlCollectorStatus", String.class);
    }

    @Override
    public HashMap getCollectorStatus() throws RemoteException {
        return (HashMap) invoke("getCollectorStatus", HashMap.class);
    }

    @Override
    public byte[] getZippedXMLArchitecture() throws RemoteException {
        // invoke reads byte[] as one value, not as a list of "return" elements; if the response
        // has no "return", invoke gives an empty array, so the result is byte[0] rather than null.
        return (byte[]) invoke("getZippedXMLArchitecture", byte[].class);
    }

    @Override
    public byte[] getZippedXMLMonitoring() throws RemoteException {
        return (byte[]) invoke("getZippedXMLMonitoring", byte[].class);
    }

    @Override
    public byte[] getCompressedXmlMonitoring() throws RemoteException {
        return (byte[]) invoke("getCompressedXmlMonitoring", byte[].class);
    }

    @Override
    public String getXmlArchitecture() throws RemoteException {
        return (String) invoke("getXmlArchitecture", String.class);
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
        // The null is the result class, not an argument: args stays empty and the operation is
        // declared void.
        invoke("logout", null);
    }

    @Override
    public boolean isAuthenticated() throws RemoteException {
        return (Boolean) invoke("isAuthenticated", Boolean.class);
    }
}
