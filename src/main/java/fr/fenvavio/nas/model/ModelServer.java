/*
 * Keeps the list of configured servers in memory and persists it as an encrypted XML file in the
 * user's home folder, with a hidden second copy used as a backup. The static block runs once when
 * the class loads. It reads the main file, falls back to the backup when the main file can't be
 * read, and rewrites whichever file is missing or unreadable. After that, add and remove change
 * the in-memory list, and saveServer writes it back to the main file only.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.tools.xml.ServerXML;
import fr.fenvavio.nas.common.tools.xml.Xml;
import fr.fenvavio.nas.model.migrate.Server;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * Stocke les informations sur les serveurs configurés.
 */
public final class ModelServer {
    /**
     * Not final because setArrayServer replaces it with a copy of the loaded list; it starts
     * empty, so a failed load leaves zero servers.
     */
    private static List<Server> arrayServer;
    private static final String FILE = "server.xml";
    /**
     * The leading dot makes the backup a hidden file on Unix-like systems.
     */
    private static final String FILE_ORIGINE = ".server.xml";
    private static final String SERVEUR_KEY = "nas";
    private static final String SERVEUR = "Server";

    static {
        arrayServer = new ArrayList<>(5);
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(GlobalVarApp.USER_HOME);
        stringBuilder.append(File.separator);
        stringBuilder.append(FILE);
        final String SERVEUR_FILE = stringBuilder.toString();

        stringBuilder.setLength(0);
        stringBuilder.append(GlobalVarApp.USER_HOME);
        stringBuilder.append(File.separator);
        stringBuilder.append(FILE_ORIGINE);
        final String SERVEUR_FILE_ORIGINE = stringBuilder.toString();

        final Path pathFileServer = Paths.get(SERVEUR_FILE);
        final Path pathFileServerOrigine = Paths.get(SERVEUR_FILE_ORIGINE);

        final Element elementRoot;
        final Element elementRootOrigine;
        // There are four cases. A readable main file is loaded, and the backup is created if
        // absent. An unreadable main file is restored from the backup. A missing main file is
        // restored from an existing backup. When neither file exists, the empty list is written to
        // both.
        if (pathFileServer.toFile().exists()) {
            elementRoot = Xml.getDocumentRootCryptFile(SERVEUR_FILE, SERVEUR_KEY);

            // A null root means the main file could not be read as an encrypted document, so the
            // backup is tried instead.
            if (elementRoot != null) {
                setArrayServer(ServerXML.getServer(elementRoot, SERVEUR));

                if (!pathFileServerOrigine.toFile().exists()) {
                    ServerXML.createServers(arrayServer, SERVEUR_FILE_ORIGINE, SERVEUR_KEY);
                }
            } else {
                elementRootOrigine = Xml.getDocumentRootCryptFile(SERVEUR_FILE_ORIGINE, SERVEUR_KEY);

                // If the backup is also unreadable, nothing is written and the list stays empty.
                if (elementRootOrigine != null) {
                    setArrayServer(ServerXML.getServer(elementRootOrigine, SERVEUR));

                    ServerXML.createServers(arrayServer, SERVEUR_FILE, SERVEUR_KEY);
                }

            }
        } else {
            if (pathFileServerOrigine.toFile().exists()) {
                elementRootOrigine = Xml.getDocumentRootCryptFile(SERVEUR_FILE_ORIGINE, SERVEUR_KEY);

                if (elementRootOrigine != null) {
                    setArrayServer(ServerXML.getServer(elementRootOrigine, SERVEUR));

                    ServerXML.createServers(arrayServer, SERVEUR_FILE, SERVEUR_KEY);
                }
            } else {
                // On a first start both files receive the empty list, so later loads take the
                // first branch.
                ServerXML.createServers(arrayServer, SERVEUR_FILE, SERVEUR_KEY);
                ServerXML.createServers(arrayServer, SERVEUR_FILE_ORIGINE, SERVEUR_KEY);
            }
        }
    }

    private ModelServer() {
        throw new IllegalAccessError("Utility class");
    }

    public static void saveServer() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(GlobalVarApp.USER_HOME);
        stringBuilder.append(File.separator);
        stringBuilder.append(FILE);
        final String SERVEUR_FILE = stringBuilder.toString();

        // Writes only the main file; the backup keeps the content it had when it was created.
        ServerXML.createServers(arrayServer, SERVEUR_FILE, SERVEUR_KEY);
    }

    public static Server getServer(int iId) {
        // iId is a list position, not a stored identifier, and an index out of range throws
        // IndexOutOfBoundsException.
        return arrayServer.get(iId);
    }

    public static void removedServer(Server server) {
        // Removes the first element equal to server according to Server.equals, and does nothing
        // when no element matches.
        arrayServer.remove(server);
    }

    public static void addServer(Server server) {
        arrayServer.add(server);
    }

    public static List<Server> getArrayServer() {
        // Returns a copy, so callers can iterate or edit it without touching the stored list;
        // addServer and removedServer change the stored list.
        return new ArrayList<>(arrayServer);
    }

    private static void setArrayServer(final List<Server> array) {
        arrayServer = new ArrayList<>(array);
    }
}
