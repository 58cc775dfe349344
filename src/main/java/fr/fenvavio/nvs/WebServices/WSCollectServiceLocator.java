/*
 * Builds WSCollect stubs bound to this locator, so they all share its session; getWSCollectPort()
 * uses the fixed default address and the URL overload takes any other.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Gives WSCollect ports. Every port built here shares this Service, which keeps the session cookie.
 */
public class WSCollectServiceLocator extends org.apache.axis.client.Service implements WSCollectService {

    private String WSCollectPort_address = "http://localhost:8080/nws/collect";

    @Override
    public String getWSCollectPortAddress() {
        return WSCollectPort_address;
    }

    @Override
    public WSCollect getWSCollectPort() throws ServiceException {
        try {
            // A MalformedURLException from the address is rethrown wrapped in a ServiceException,
            // the one checked type the port methods declare.
            return getWSCollectPort(new URL(WSCollectPort_address));
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public WSCollect getWSCollectPort(URL portAddress) throws ServiceException {
        return new WSCollectBindingStub(portAddress, this);
    }
}
