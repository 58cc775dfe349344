/*
 * Declares the JAX-RPC service that supplies WSCollect ports, either at its configured address or
 * at a given URL.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WSCollectService extends Service {
    public String getWSCollectPortAddress();
    
    public WSCollect getWSCollectPort() throws ServiceException;
    
    public WSCollect getWSCollectPort(URL portAddress) throws ServiceException;
}
