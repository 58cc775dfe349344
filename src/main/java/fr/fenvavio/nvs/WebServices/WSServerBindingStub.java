/*
 * Turns each WSServer operation into one call of the inherited invoke helper, passing the
 * operation name, the expected result class (null for operations with no result) and the arguments
 * in declaration order. The returned Object is cast to the declared type. For boolean and long
 * results the cast unboxes, so a null reply would throw NullPointerException. getlocale is the one
 * method that converts its reply rather than just casting it: it turns a String into a Locale. The
 * constructor hands the inherited NAMESPACE, the endpoint and the Service to WSBindingStub.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Client of the WSServer web service: every call goes over HTTP through WSBindingStub.invoke.
 */
public class WSServerBindingStub extends WSBindingStub implements WSServer {

    public WSServerBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super(NAMESPACE, endpointURL, service);
    }

    @Override
    public String getUUID() throws RemoteException {
        return (String) invoke("getUUID", String.class);
    }

    @Override
    public String getLicenceToken() throws RemoteException {
        return (String) invoke("getLicenceToken", String.class);
    }

    @Override
    public byte[] getLicence() throws RemoteException {
        // The licence comes back as one byte array, cast as is; a null reply stays null.
        return (byte[]) invoke("getLicence", byte[].class);
    }

    @Override
    public StatusSharedMemory getClientStatus() throws RemoteException {
        return (StatusSharedMemory) invoke("getClientStatus", StatusSharedMemory.class);
    }

    @Override
    public String getXmlNasConfiguration() throws RemoteException {
        return (String) invoke("getXmlNasConfiguration", String.class);
    }

    @Override
    public Locale getlocale() throws RemoteException {
        // Locale.forLanguageTag expects a BCP 47 tag. "fr-FR" gives French (France), while an
        // underscore form such as "fr_FR" is not well formed and gives the root locale. A null
        // reply throws NullPointerException.
        return Locale.forLanguageTag((String) invoke("getlocale", String.class));
    }

    @Override
    public String getXmlUpdateList() throws RemoteException {
        return (String) invoke("getXmlUpdateList", String.class);
    }

    @Override
    public void deleteUpdate(String value) throws RemoteException {
        // Passing null as the result class marks an operation with no return value.
        invoke("deleteUpdate", null, value);
    }

    @Override
    public void importUpdate(String installable, byte[] data) throws RemoteException {
        // The installable name is sent before the raw bytes, in that order.
        invoke("importUpdate", null, installable, data);
    }

    @Override
    public String administrationExecutor(String command) throws RemoteException {
        return (String) invoke("administrationExecutor", String.class, command);
    }

    @Override
    public boolean getRunningStatus() throws RemoteException {
        return (Boolean) invoke("getRunningStatus", Boolean.class);
    }

    @Override
    public void importLicence(byte[] licence) throws RemoteException {
        invoke("importLicence", null, licence);
    }

    @Override
    public String getXmlDeviceInfo() throws RemoteException {
        return (String) invoke("getXmlDeviceInfo", String.class);
    }

    @Override
    public void reload() throws RemoteException {
        invoke("reload", null);
    }

    @Override
    public long getUptime() throws RemoteException {
        // The Long reply is unboxed to long, so a null reply throws NullPointerException rather
        // than giving 0.
        return (Long) invoke("getUptime", Long.class);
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
        invoke("logout", null);
    }
}
