/*
 * Builds Axis binding stubs for the client SOAP service. The no-argument getter parses the default
 * address and hands it to the URL overload, which passes this locator to the stub as its Service.
 */
package fr.pelsator.nds.nsas.WebServices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Gives WSClient ports. Every port built here shares this Service, which keeps the session cookie.
 */
public class WSClientServiceLocator extends org.apache.axis.client.Service implements WSClientService {

    private String WSClientPort_address = "http://localhost:8080/nsas/client";

    @Override
    public String getWSClientPortAddress() {
        return WSClientPort_address;
    }

    @Override
    public WSClient getWSClientPort() throws ServiceException {
        try {
            return getWSClientPort(new URL(WSClientPort_address));
        } catch (MalformedURLException e) {
            // A malformed default address is rethrown as the ServiceException that the interface
            // declares.
            throw new ServiceException(e);
        }
    }

    @Override
    public WSClient getWSClientPort(URL portAddress) throws ServiceException {
        return new WSClientBindingStub(portAddress, this);
    }
}
