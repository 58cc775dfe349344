/*
 * Declares the JAX-RPC service that supplies WSServer ports, either at its configured address or
 * at a given URL.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WSServerService extends Service{
    public String getWSServerPortAddress();
    
    public WSServer getWSServerPort() throws ServiceException;
    
    public WSServer getWSServerPort(URL portAddress) throws ServiceException;
}
