/*
 * Builds WSServer stubs. The no-argument getter parses the stored address and delegates to the URL
 * getter, which creates a new WSServerBindingStub on every call.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Gives WSServer ports. Every port built here shares this Service, which keeps the session cookie.
 */
public class WSServerServiceLocator extends org.apache.axis.client.Service implements WSServerService {

    /**
     * Endpoint for getWSServerPort() without an argument. Callers that need another host pass a
     * URL instead.
     */
    private String WSServerPort_address = "http://localhost:8080/nws/server";

    @Override
    public String getWSServerPortAddress() {
        return WSServerPort_address;
    }

    @Override
    public WSServer getWSServerPort() throws ServiceException {
        try {
            return getWSServerPort(new URL(WSServerPort_address));
        } catch (MalformedURLException e) {
            // A malformed address is rethrown as the declared ServiceException, wrapping the
            // MalformedURLException as its cause.
            throw new ServiceException(e);
        }
    }

    @Override
    public WSServer getWSServerPort(URL portAddress) throws ServiceException {
        return new WSServerBindingStub(portAddress, this);
    }
}
