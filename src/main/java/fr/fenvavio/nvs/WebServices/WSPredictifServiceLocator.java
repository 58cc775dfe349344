/*
 * Builds WSPredictif stubs. The no-argument getter parses the stored address and delegates to the
 * URL getter, which creates a new WSPredictifBindingStub on each call without caching it.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Gives WSPredictif ports. Every port built here shares this Service, which keeps the session cookie.
 */
public class WSPredictifServiceLocator extends org.apache.axis.client.Service implements WSPredictifService {

    /**
     * Endpoint used by getWSPredictifPort() with no argument. Another host is reached by passing a
     * URL to the other getter.
     */
    private String WSPredictifPort_address = "http://localhost:8080/nws/predictif";

    @Override
    public String getWSPredictifPortAddress() {
        return WSPredictifPort_address;
    }

    @Override
    public WSPredictif getWSPredictifPort() throws ServiceException {
        try {
            return getWSPredictifPort(new URL(WSPredictifPort_address));
        } catch (MalformedURLException e) {
            // A malformed address is reported as the declared ServiceException, wrapping the
            // MalformedURLException.
            throw new ServiceException(e);
        }
    }

    @Override
    public WSPredictif getWSPredictifPort(URL portAddress) throws ServiceException {
        return new WSPredictifBindingStub(portAddress, this);
    }
}
