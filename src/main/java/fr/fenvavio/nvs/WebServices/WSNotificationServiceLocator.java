/*
 * Builds WSNotification stubs. The no-argument getter parses the stored address and delegates to
 * the URL getter, which creates a new WSNotificationBindingStub on every call and caches nothing.
 */
package fr.fenvavio.nvs.WebServices;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Gives WSNotification ports. Every port built here shares this Service, which keeps the session cookie.
 */
public class WSNotificationServiceLocator extends org.apache.axis.client.Service implements WSNotificationService {

    /**
     * Endpoint used by getWSNotificationPort() with no argument. To reach another host, pass a URL
     * to the other getter.
     */
    private String WSNotificationPort_address = "http://localhost:8080/nws/notification";

    @Override
    public String getWSNotificationPortAddress() {
        return WSNotificationPort_address;
    }

    @Override
    public WSNotification getWSNotificationPort() throws ServiceException {
        try {
            return getWSNotificationPort(new URL(WSNotificationPort_address));
        } catch (MalformedURLException e) {
            // A badly formed address surfaces as the ServiceException the interface declares, with
            // the MalformedURLException as its cause.
            throw new ServiceException(e);
        }
    }

    @Override
    public WSNotification getWSNotificationPort(URL portAddress) throws ServiceException {
        return new WSNotificationBindingStub(portAddress, this);
    }
}
