package fr.fenvavio.nas.model.migrate;

/**
 * Holds the server name and the WSDL address and port as plain strings. All stay null until set,
 * and nothing is validated.
 */
public class Server {

    private String m_sServerName;

    private String m_sNdsWSDL;

    private String m_sNdsWSDLPort;

    /**
     * Méthode permettant de stocker le nom du serveur NDS.
     *
     * @param sServerName Le nom du serveur.
     */
    public final void setServerName(final String sServerName) {
        m_sServerName = sServerName;
    }

    /**
     * Méthode permettant de récupérer le nom du serveur NDS.
     *
     * @return Le nom du serveur.
     */
    public final String getServerName() {
        return m_sServerName;
    }

    public String getNdsWSDL() {
        return m_sNdsWSDL;
    }

    public void setNdsWSDL(String sURLBddNdsWSDL) {
        this.m_sNdsWSDL = sURLBddNdsWSDL;
    }

    public String getNdsWSDLPort() {
        return m_sNdsWSDLPort;
    }

    public void setNdsWSDLPort(final String sNdsWSDLPort) {
        this.m_sNdsWSDLPort = sNdsWSDLPort;
    }

}
