/*
 * Declares the JAX-RPC service that hands out WSNotification ports, at its configured address or
 * at a URL the caller supplies.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WSNotificationService extends Service {
    public String getWSNotificationPortAddress();
    
    public WSNotification getWSNotificationPort() throws ServiceException;
    
    public WSNotification getWSNotificationPort(URL portAddress) throws ServiceException;
}
