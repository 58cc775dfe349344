/*
 * Fetches monitoring XML or collector status from a collector service, either over a WSCollect
 * SOAP port or through a REST client, chosen by the public isRestServer flag. A caller first
 * configures one endpoint with a loadWSCollect overload and then calls load, which runs start on
 * its own thread. On the SOAP path start can show a cached XML file first, then downloads the
 * zipped export, logs out, loads the parsed document and rewrites the cache. All endpoint,
 * credential and mode state lives in static fields, so only one configuration exists at a time.
 */
package fr.fenvavio.nas.com.ws;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.AppPaths;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.xml.Xml;
import fr.fenvavio.nvs.WebServices.WSCollect;
import fr.fenvavio.nvs.WebServices.WSCollectServiceLocator;
import fr.pelsator.nds.lib.rest.nsas.NsasRestCollectEndpoint;

import jakarta.ws.rs.client.Client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.rpc.ServiceException;

import org.jdom2.JDOMException;

public final class RestWsControllerCollect {
    private static WSCollect wsCollect;
    private static String m_sLogin = "";
    private static String m_sPassword = "";
    private static boolean m_bOnloadApp;
    private static String m_sUrl;
    private static Client client;
    /**
     * Buffer size in bytes, used both as the inflater's internal buffer and as the read chunk when
     * copying decompressed data.
     */
    private static final int MTU = 8192;
    /**
     * Read by logout and start to pick the REST or SOAP path; neither loadWSCollect overload sets
     * it, so the caller must keep it in line with the overload used.
     */
    public static boolean isRestServer = false;

    private RestWsControllerCollect() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Only stores the credentials and builds the port; the login itself happens later, in connect,
     * the first time isConnect finds no authenticated session.
     */
    public static void loadWSCollect(URL url, String sLogin, String sPassword) throws ServiceException {
        m_sLogin = sLogin;
        m_sPassword = sPassword;
        var loc = new WSCollectServiceLocator();
        wsCollect = loc.getWSCollectPort(url);
    }

    /**
     * Configures the REST path only: stores the base URL and builds the client that later REST
     * calls reuse.
     */
    public static void loadWSCollect(String url, String sLogin, String sPassword)
            throws KeyManagementException, NoSuchAlgorithmException {
        m_sUrl = url;
        client = NsasRestCollectEndpoint.createClient(sLogin, sPassword);
        client.getConfiguration();
    }

    /**
     * Login is tried only when checkVersion("3.6") returns true; otherwise the result is false and
     * every download method returns an empty result.
     */
    private static boolean connect() throws RemoteException {
        if (wsCollect.checkVersion("3.6")) {
            return wsCollect.login(m_sLogin, m_sPassword);
        }
        return false;
    }

    /**
     * Returns false when the SOAP port was never loaded. An existing session is reused before a
     * new login is tried.
     */
    private static boolean isConnect() throws RemoteException {
        if (null != wsCollect) {
            return wsCollect.isAuthenticated() || connect();
        }
        return false;
    }

    public static void logout() {
        if (isRestServer) {
            NsasRestCollectEndpoint.close(client);
            return;
        }
        if (null != wsCollect) {
            try {
                wsCollect.logout();
            } catch (java.rmi.RemoteException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }
    }

    /**
     * Inflates the zlib-compressed export. Output is appended only after the whole stream is read,
     * so an IOException leaves the result empty; end() in finally frees the inflater's native
     * memory on every path.
     */
    private static StringBuilder getXmlArchitecture() {
        var result = new StringBuilder();
        var decompresser = new Inflater();
        try {
            if (!isConnect()) {
                return result;
            }
            var bytesRead = 0;

            var zis = new InflaterInputStream(new ByteArrayInputStream(wsCollect.getCompressedXmlMonitoring()),
                    decompresser, MTU);
            var byteBuff = new byte[MTU];

            var out = new ByteArrayOutputStream();
            while ((bytesRead = zis.read(byteBuff)) != -1) {
                out.write(byteBuff, 0, bytesRead);
            }
            result.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppLogger.getLogger().error("NAS : ", e);
        } finally {
            decompresser.end();
        }
        return result;

    }

    /**
     * Joins the contents of every non-directory entry, in archive order and with no separator.
     * Because RemoteException is an IOException, a failed login or download also ends in the
     * deflate fallback, and any partly read text is discarded.
     */
    private static String getZippedXMLMonitoring() {
        var result = new StringBuilder();
        try {
            if (isConnect()) {
                ZipEntry entry = null;
                var zis = new ZipInputStream(new ByteArrayInputStream(wsCollect.getZippedXMLMonitoring()));
                var byteBuff = new byte[MTU];

                var bytesRead = 0;
                while ((entry = zis.getNextEntry()) != null) {
                    if (!entry.isDirectory()) {
                        var out = new ByteArrayOutputStream();
                        while ((bytesRead = zis.read(byteBuff)) != -1) {
                            out.write(byteBuff, 0, bytesRead);
                        }
                        result.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (IOException e) {
            // Fall back to the deflate-compressed export
            result = getXmlArchitecture();
            AppLogger.getLogger().error("NAS : ", e);
        }
        return result.toString();
    }

    /**
     * Gives an empty string when not connected or when the remote call fails.
     */
    public static String getXmlCollectorStatus() {
        String value = "";
        try {
            if (!isConnect()) {
                return value;
            }
            value = wsCollect.getXmlCollectorStatus();
        } catch (RemoteException e) {
            AppLogger.getLogger().error("NAS : ", e);
        }
        return value;
    }

    /**
     * REST only: uses the client and URL stored by the String overload.
     */
    public static java.util.Map<String, fr.pelsator.nds.lib.player.models.StatusModels.CollectorStatusModel> getMapCollectorStatus() {
        return NsasRestCollectEndpoint.getCollectorStatus(client, m_sUrl);
    }


    /**
     * shutdown() after submit still lets the task run and then lets the thread end. Exceptions
     * thrown by start are kept in the returned future.
     */
    public static java.util.concurrent.Future<?> load(boolean bOnloadApp) {
        hasOnload(bOnloadApp);
        var executor = Executors.newSingleThreadExecutor();
        var future = executor.submit(RestWsControllerCollect::start);
        executor.shutdown();
        return future;
    }

    public static void hasOnload(boolean bOnloadApp) {
        m_bOnloadApp = bOnloadApp;
    }

    private static void start() {
        if (isRestServer) {
            var data = NsasRestCollectEndpoint.getCollectorsData(client, m_sUrl);
            AppMonitoring.loadMap(data);
        } else {
            // For a server named srv1 this builds CACHE_DIR + separator + ".srv1.xml".
            var stringBuilderFile = new StringBuilder(AppPaths.CACHE_DIR);
            stringBuilderFile.append(File.separator);
            stringBuilderFile.append(".");
            stringBuilderFile.append(AppVariables.getServerName());
            stringBuilderFile.append(".xml");
            String serverFileMonitoring = stringBuilderFile.toString();

            // At application start the cached document is loaded first, so older data is available
            // before the download finishes; read or parse errors are only logged.
            if (m_bOnloadApp) {
                var file = Paths.get(serverFileMonitoring).toFile();
                if (file.exists()) {
                    try {
                        AppMonitoring.loadDocument(Xml.getDocument(file));
                    } catch (JDOMException | IOException e) {
                        AppLogger.getLogger().error("NAS : ", e);
                    }
                }
            }
            String monitoring = getZippedXMLMonitoring();

            // The session is ended after each fetch, so the next fetch logs in again through
            // isConnect.
            logout();
            var document = Xml.getDocument(monitoring);
            AppMonitoring.loadDocument(document);
            // Overwrites the cache so the next start-up load shows this latest document.
            Xml.saveFile(serverFileMonitoring, document);
        }
    }
}
