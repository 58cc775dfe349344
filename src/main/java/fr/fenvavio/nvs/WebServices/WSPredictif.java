/*
 * Declares remote lookups that list existing items: non-linear channels, playlist channels and
 * event categories, indicator ids, positioning rule keys, non-linear program field types, channel
 * counters, and a channel's output stacks. Most return String arrays; the channel and field-type
 * lookups return bean arrays. The session calls match those of the other services.
 */
package fr.fenvavio.nvs.WebServices;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WSPredictif extends Remote {
    /**
     * getExistingNonLinearChannels, getExistingNonLinearProgramFieldTypes and
     * getExistingNonLinearChannelCounters omit VersionNotCheckedException, so their callers need
     * not handle it.
     */
    public ChannelBean[] getExistingNonLinearChannels() throws RemoteException, UserNotLoggedException, ServerNotRunningException;
    public String[] getExistingPlaylistChannels() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String[] getExistingPlaylistEventCategories() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String[] getExistingIndicatorIds() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public String[] getElementPositioningRuleListKeys() throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;
    public NonLinearProgramFieldTypeBean[] getExistingNonLinearProgramFieldTypes() throws java.rmi.RemoteException, UserNotLoggedException, ServerNotRunningException;
    public String[] getExistingNonLinearChannelCounters() throws RemoteException, UserNotLoggedException, ServerNotRunningException;
    /**
     * The only lookup that takes an argument: output stack ids are listed for the given channel
     * id.
     */
    public String[] getExistingOutputStackIds(java.lang.String channelId) throws RemoteException, UserNotLoggedException, ServerNotRunningException, VersionNotCheckedException;

    public java.lang.String getVersion() throws java.rmi.RemoteException, UserNotLoggedException;
    public boolean login(java.lang.String user, java.lang.String pass) throws java.rmi.RemoteException, VersionNotCheckedException;
    public void logout() throws java.rmi.RemoteException;
    public boolean isAuthenticated() throws java.rmi.RemoteException;
    public boolean isSuperUser() throws java.rmi.RemoteException;
    public boolean checkVersion(java.lang.String version) throws java.rmi.RemoteException, UserNotLoggedException;
}
