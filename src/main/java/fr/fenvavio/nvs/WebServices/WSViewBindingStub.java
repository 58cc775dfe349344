/*
 * Turns each WSView operation into one call of the inherited invoke helper, passing the operation
 * name, the expected result class (null when nothing is returned) and the arguments in declaration
 * order. The returned Object is cast to the declared type. Boolean results are unboxed, so a null
 * reply would throw NullPointerException, while String and byte[] replies may come back null. The
 * constructor passes the inherited NAMESPACE, the endpoint and the Service to WSBindingStub.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;
import java.rmi.RemoteException;

/**
 * Client of the WSView web service: every call goes over HTTP through WSBindingStub.invoke.
 */
public class WSViewBindingStub extends WSBindingStub implements WSView {

    public WSViewBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super(NAMESPACE, endpointURL, service);
    }

    @Override
    public String getXmlViewStatus() throws RemoteException {
        return (String) invoke("getXmlViewStatus", String.class);
    }

    @Override
    public String getXmlImageList() throws RemoteException {
        return (String) invoke("getXmlImageList", String.class);
    }

    @Override
    public byte[] getImage(String filename) throws RemoteException {
        // The whole image arrives as one byte array, cast as is.
        return (byte[]) invoke("getImage", byte[].class, filename);
    }

    @Override
    public void deleteImage(String filename) throws RemoteException {
        // The delete and import operations pass null as the result class, so any reply is
        // discarded.
        invoke("deleteImage", null, filename);
    }

    @Override
    public String getXmlSoundList() throws RemoteException {
        return (String) invoke("getXmlSoundList", String.class);
    }

    @Override
    public byte[] getSounds(String filename) throws RemoteException {
        return (byte[]) invoke("getSounds", byte[].class, filename);
    }

    @Override
    public void importSound(String name, byte[] data) throws RemoteException {
        invoke("importSound", null, name, data);
    }

    @Override
    public void deleteSound(String name) throws RemoteException {
        invoke("deleteSound", null, name);
    }

    @Override
    public boolean reloadView(int viewid) throws RemoteException {
        // viewid is autoboxed to Integer to travel through invoke's argument list, and the Boolean
        // reply is unboxed on return.
        return (Boolean) invoke("reloadView", Boolean.class, viewid);
    }

    @Override
    public boolean restartView(int viewid) throws RemoteException {
        return (Boolean) invoke("restartView", Boolean.class, viewid);
    }

    @Override
    public String getViewObject(int viewid) throws RemoteException {
        return (String) invoke("getViewObject", String.class, viewid);
    }

    @Override
    public void importImage(String filename, byte[] data) throws RemoteException {
        invoke("importImage", null, filename, data);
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
        invoke("logout", null);
    }

    @Override
    public boolean isAuthenticated() throws RemoteException {
        return (Boolean) invoke("isAuthenticated", Boolean.class);
    }
}
