/*
 * Converts Server objects to and from XML elements and writes a whole list as an encrypted file.
 * createServers deletes any existing file and builds a Servers root holding one Server element per
 * entry through createServer. It then serializes the root compactly with Xml.toString, encrypts
 * the text with CryptoData and writes the bytes. getServer reads back the Server children of a
 * root element, such as one returned by Xml.getDocumentRootCryptFile with the same key.
 */
package fr.fenvavio.nas.common.tools.xml;

import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.model.migrate.Server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;

public final class ServerXML {
    private static final String SERVERS_TAG = "Servers";
    private static final String SERVER_TAG = "Server";
    private static final String NAME = "Name";
    private static final String NDS_WSDL_PORT = "NdsWSDLPort";
    private static final String NDS_WSDL = "NdsWSDLUrl";

    private ServerXML() {
        throw new IllegalStateException("Utility class");
    }

    public static Element createServer(Server server) {
        if (null == server) {
            return null;
        }
        Element domElement = new Element(SERVER_TAG);

        // Null getters are stored as empty attributes, so a round trip turns null fields into
        // empty strings.
        Xml.setAttribute(domElement, NAME, server.getServerName());
        Xml.setAttribute(domElement, NDS_WSDL, server.getNdsWSDL());
        Xml.setAttribute(domElement, NDS_WSDL_PORT, server.getNdsWSDLPort());

        return domElement;
    }


    public static List<Server> getServer(Element elementRoot, String sElementFilter) {
        List<Element> eElement = elementRoot.getChildren(sElementFilter);

        List<Server> serverList = new ArrayList<>();

        for (Element currentElement : eElement) {
            final Server server = new Server();
            server.setServerName(Xml.getValueString(currentElement, NAME));
            server.setNdsWSDL(Xml.getValueString(currentElement, NDS_WSDL));
            server.setNdsWSDLPort(Xml.getValueString(currentElement, NDS_WSDL_PORT));

            serverList.add(server);
        }

        return serverList;
    }


    public static Document createServers(List<Server> arrayServer, String sFile, String sKey) {

        // The old file is removed before the null check, so a null list deletes the file, writes
        // nothing and returns null.
        final Path pathFile = Paths.get(sFile);
        if (pathFile.toFile().exists()) {
            try {
                Files.delete(pathFile);
            } catch (IOException e) {
                AppLogger.getLogger().error("NAS : ", e);
            }
        }

        if (null == arrayServer) {
            return null;
        }

        Element elementRoot = new Element(SERVERS_TAG);
        Document domDocument = new Document(elementRoot);
        for (Server server : arrayServer) {
            elementRoot.addContent(createServer(server));
        }

        // If encryption fails, the empty array is still written, leaving an empty file that
        // Xml.getDocumentRootCryptFile reads back as null.
        Xml.saveFile(sFile, CryptoData.encrypt(sKey, Xml.toString(domDocument)));
        return domDocument;
    }
}
