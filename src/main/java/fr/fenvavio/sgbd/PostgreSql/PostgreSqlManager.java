package fr.fenvavio.sgbd.PostgreSql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestion auto-connected PostgreSQL
 */
public class PostgreSqlManager extends PostgreSQLQuery {

    private static final Logger _log = LoggerFactory.getLogger(PostgreSqlManager.class);

    private Connection m_connection;

    /** The connection properties. */
    private Properties m_properties = new Properties();

    /**
     * Constructeur permettant de créer une instance PostgreSqlManager.
     *
     * @param sUrl
     * @param sUser
     * @param sPwd
     */
    public PostgreSqlManager(String sUrl, String sUser, String sPwd) {
        // initialisation du pilote JDBC pour postgreSQL
        try {
            Class.forName( "org.postgresql.Driver" );
        } catch (ClassNotFoundException e) {
            _log.error("PostgreSQL", e);
        }
        getInstancePostgreSQL(sUrl, sUser, sPwd);
    }

    public PostgreSqlManager(String sUrl, String sUser, String sPwd, Logger m_logger) {
        // initialisation du pilote JDBC pour postgreSQL
        try {
            Class.forName( "org.postgresql.Driver" );
        } catch (ClassNotFoundException e) {
            _log.error("PostgreSQL", e);
        }
        getInstancePostgreSQL(sUrl, sUser, sPwd);
    }

    /**
     *
     * @param sUrl : URL serveur PostgreSQL
     * @param sUser : compte utilisateur pour la connection
     * @param sPwd : mot de passe pour la connection
     */
    public void getInstancePostgreSQL(String sUrl, String sUser, String sPwd){
        m_properties.setProperty("user", sUser);
        m_properties.setProperty("password", sPwd);

        // An existing connection that still passes isValidPostgreSQL is kept as it is. The
        // credentials are stored but not reused for it.
        if (m_connection == null) {
            try {
                m_connection = DriverManager.getConnection("jdbc:postgresql:"+sUrl, m_properties);
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
        } else if (!isValidPostgreSQL()) {
            try {
                m_connection.close();
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
            try {
                m_connection = DriverManager.getConnection("jdbc:postgresql:"+sUrl, m_properties);
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
            // If the reconnect above failed, m_connection is still the closed connection rather
            // than null, and this call is expected to fail.
            try {
                m_connection.setAutoCommit(true);
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
        }
        if (m_connection == null) _log.warn("PostgreSQL", "Connection fail !");
    }

    /**
     * Returns true only if the connection answers isValid, is not closed and returns a row for
     * "SELECT 1". Any SQLException counts as invalid.
     */
    public boolean isValidPostgreSQL() {
        if (m_connection == null) return false;
        ResultSet ping = null;
        Statement stmt = null;
        try {
            // Not connected
            if (m_connection.isValid(100) != true) {
                _log.warn("PostgreSQL", "Not connected");
                return false;
            }
            // Connection closed
            if (m_connection.isClosed() == true) {
                _log.warn("PostgreSQL", "Connection closed");
                return false;
            }
            // Ping server
            stmt = m_connection.createStatement();
            ping = stmt.executeQuery("SELECT 1");
            if (ping.next() == false) {
                _log.warn("PostgreSQL", "Ping fail");
                return false;
            }
        } catch (SQLException sqle) {
            _log.warn("PostgreSQL", sqle);
            return false;
        } finally {
            if (ping != null) try {
                ping.close();
            } catch (Exception e) {
                _log.warn("PostgreSQL", e);
            }
            if (stmt != null) try {
                stmt.close();
            } catch (Exception e) {
                _log.warn("PostgreSQL", e);
            }
        }
        return true;
    }

    /**
     * Ferme la connexion PostgreSQL
     */
    public void closeConnection() {
        if (m_connection != null) {
            try {
                m_connection.close();
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
        }
        // Reset even when close() failed, so that the next getInstancePostgreSQL call opens a new
        // connection.
        m_connection = null;
    }

    /**
     * Retourne la connection PostgreSQL.
     *
     * @return m_connection
     */
    public Connection getM_connection() {
        return m_connection;
    }

    /**
     * Modifie la connection PostgreSQL.
     *
     * @param m_connection : nouvelle connection
     */
    public void setM_connection(Connection m_connection) {
        this.m_connection = m_connection;
    }

    /**
     * Exécute une requête de type insert, update ou delete.
     *
     * @param sRequest : requête PostgreSQL a exécuter
     * @return boolean : true sinon false
     */
    public boolean executePostgreSQLUpdateQuery(String sRequest) {
        if(isValidPostgreSQL()){
            return executePostgreSQLUpdateQuery(m_connection, sRequest);
        } else return false;
    }

    /**
     * Exécute une requête de type insert, update ou delete.
     *
     * @param sRequest
     * @return ResultSet : clés générées sinon null
     */
    public ResultSet executePostgreSQLUpdateQueryResultSet(String sRequest) {
        if(isValidPostgreSQL()){
            return executePostgreSQLUpdateQueryResultSet(m_connection, sRequest);
        } else return null;
    }

    /**
     * Exécute une requête de type insert, update ou delete.
     *
     * @param sRequest
     * @return int : nombre de lignes modifiées sinon -1
     */
    public int executePostgreSQLUpdateQueryCount(String sRequest) {
        if(isValidPostgreSQL()){
            return executePostgreSQLUpdateQueryCount(m_connection, sRequest);
        } else return -1;
    }

    /**
     * Exécute une requête de sélection.
     *
     * @param sRequest
     * @return ResultSet : résultat sinon null
     */
    public ResultSet executePostgreSQLQuery(String sRequest) {
        if(isValidPostgreSQL()){
            return executePostgreSQLQuery(m_connection, sRequest);
        } else return null;
    }

    /**
     * Exécute les requêtes en lot (addBatch) puis valide la transaction.
     *
     * @param sRequest
     */
    public int[] executePostgreSQLBatch(ArrayList<String> sRequest) {
        if(isValidPostgreSQL()){
            return executePostgreSQLBatch(m_connection, sRequest);
        } else return null;
    }

    /**
     * Ferme un ResultSet.
     *
     * @param resultSet
     */
    public void closeResultSet(ResultSet resultSet) {
        if(resultSet != null){
            try {
                resultSet.close();
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
            resultSet = null;
        }
    }
}
