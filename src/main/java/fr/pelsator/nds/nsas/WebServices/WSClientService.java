/*
 * JAX-RPC service contract that supplies WSClient stubs bound to a default or given URL.
 */
package fr.pelsator.nds.nsas.WebServices;

public interface WSClientService extends javax.xml.rpc.Service {
    public String getWSClientPortAddress();

    public WSClient getWSClientPort() throws javax.xml.rpc.ServiceException;

    public WSClient getWSClientPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
