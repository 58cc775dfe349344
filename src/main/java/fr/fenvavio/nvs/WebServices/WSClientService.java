/*
 * Declares the JAX-RPC service that supplies WSClient ports, either at its configured address or
 * at a given URL.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WSClientService extends Service {
    public String getWSClientPortAddress();
    
    public WSClient getWSClientPort() throws ServiceException;
    
    public WSClient getWSClientPort(URL portAddress) throws ServiceException;
}
