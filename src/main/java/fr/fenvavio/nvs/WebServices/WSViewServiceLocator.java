/*
 * Builds WSView stubs. The no-argument getter parses the stored address and delegates to the URL
 * getter, which creates a new WSViewBindingStub on each call.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Gives WSView ports. Every port built here shares this Service, which keeps the session cookie.
 */
public class WSViewServiceLocator extends org.apache.axis.client.Service implements WSViewService {

    /**
     * Endpoint for getWSViewPort() with no argument. Another host is reached by passing its URL to
     * the other getter.
     */
    private String WSViewPort_address = "http://localhost:8080/nws/view";

    @Override
    public String getWSViewPortAddress() {
        return WSViewPort_address;
    }

    @Override
    public WSView getWSViewPort() throws ServiceException {
        try {
            return getWSViewPort(new URL(WSViewPort_address));
        } catch (MalformedURLException e) {
            // A malformed address becomes the declared ServiceException, with the parse error as
            // its cause.
            throw new ServiceException(e);
        }
    }

    @Override
    public WSView getWSViewPort(URL portAddress) throws ServiceException {
        return new WSViewBindingStub(portAddress, this);
    }
}
