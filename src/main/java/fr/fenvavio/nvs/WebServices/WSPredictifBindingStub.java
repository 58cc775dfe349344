/*
 * Turns each WSPredictif operation into one call of the inherited invoke helper, passing the
 * operation name, the expected result class (null for logout) and the arguments in declaration
 * order. The Object result is cast to the declared type. For array results such as ChannelBean[]
 * or String[], the cast succeeds only if invoke returned an array of exactly that type; otherwise
 * it throws ClassCastException. Boolean results are unboxed, so a null reply would throw
 * NullPointerException. The constructor hands the inherited NAMESPACE, the endpoint and the
 * Service to WSBindingStub.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;
import java.rmi.RemoteException;

/**
 * Client of the WSPredictif web service: every call goes over HTTP through WSBindingStub.invoke.
 */
public class WSPredictifBindingStub extends WSBindingStub implements WSPredictif {

    public WSPredictifBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super(NAMESPACE, endpointURL, service);
    }

    @Override
    public ChannelBean[] getExistingNonLinearChannels() throws RemoteException {
        // A null reply passes through this cast unchanged, so callers may receive null rather than
        // an empty array.
        return (ChannelBean[]) invoke("getExistingNonLinearChannels", ChannelBean[].class);
    }

    @Override
    public String[] getExistingPlaylistChannels() throws RemoteException {
        return (String[]) invoke("getExistingPlaylistChannels", String[].class);
    }

    @Override
    public String[] getExistingPlaylistEventCategories() throws RemoteException {
        return (String[]) invoke("getExistingPlaylistEventCategories", String[].class);
    }

    @Override
    public String[] getExistingIndicatorIds() throws RemoteException {
        return (String[]) invoke("getExistingIndicatorIds", String[].class);
    }

    @Override
    public String[] getElementPositioningRuleListKeys() throws RemoteException {
        return (String[]) invoke("getElementPositioningRuleListKeys", String[].class);
    }

    @Override
    public NonLinearProgramFieldTypeBean[] getExistingNonLinearProgramFieldTypes() throws RemoteException {
        return (NonLinearProgramFieldTypeBean[]) invoke("getExistingNonLinearProgramFieldTypes", NonLinearProgramFieldTypeBean[].class);
    }

    @Override
    public String[] getExistingNonLinearChannelCounters() throws RemoteException {
        return (String[]) invoke("getExistingNonLinearChannelCounters", String[].class);
    }

    @Override
    public String[] getExistingOutputStackIds(String channelId) throws RemoteException {
        // Unlike the other catalogue queries, this one sends an argument: the channelId it is
        // given.
        return (String[]) invoke("getExistingOutputStackIds", String[].class, channelId);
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
        // Null as the result class means no value is expected, and the reply, if any, is ignored.
        invoke("logout", null);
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
}
