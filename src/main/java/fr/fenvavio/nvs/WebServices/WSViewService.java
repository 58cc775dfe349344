/*
 * Declares the JAX-RPC service that supplies WSView ports, either at its configured address or at
 * a given URL.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WSViewService extends Service {
    public String getWSViewPortAddress();
    
    public WSView getWSViewPort() throws ServiceException;
    
    public WSView getWSViewPort(URL portAddress) throws ServiceException;
}
