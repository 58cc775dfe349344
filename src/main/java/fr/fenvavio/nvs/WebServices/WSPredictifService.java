/*
 * Declares the JAX-RPC service that supplies WSPredictif ports, either at its configured address
 * or at a given URL.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WSPredictifService extends Service {
    public String getWSPredictifPortAddress();
    
    public WSPredictif getWSPredictifPort() throws ServiceException;
    
    public WSPredictif getWSPredictifPort(URL portAddress) throws ServiceException;
}
