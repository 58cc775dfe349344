/*
 * Runs SQL text against a JDBC Connection supplied by the caller and returns the outcome as a
 * flag, a row count, a ResultSet of generated keys or rows, an array of batch counts, or a Swing
 * tree of databases, tables and fields. Each executing method opens its own Statement and logs any
 * SQLException instead of throwing it. Failure is reported as null, false or 0. A Statement is
 * closed when nothing is returned from it. Methods that hand back a ResultSet leave their
 * Statement open. getStructureSize expects the scrollable ResultSet that executePostgreSQLQuery
 * produces.
 */
package fr.fenvavio.sgbd.PostgreSql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostgreSQLQuery  {

    /**
     * Shared by all static methods; every caught SQLException is logged here under the
     * "PostgreSQL" message.
     */
    private static final Logger _log = LoggerFactory.getLogger(PostgreSQLQuery.class);

    /**
     * @param sRequest : requête à exécuter
     */
    public static ResultSet executePostgreSQLUpdateQueryResultSet(Connection m_connection, String sRequest) {
        ResultSet PostgreSQLResultSet = null;
        // A null Statement means creation failed and was already logged, so the method skips
        // execution and returns null.
        Statement PostgreSQLStatement = createPostgreSQLStatement(m_connection);
        if (PostgreSQLStatement != null) {
            try {
                PostgreSQLStatement.executeUpdate(sRequest, Statement.RETURN_GENERATED_KEYS);
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
                closePostgreSQLStatement(PostgreSQLStatement);
                // The failed update has no keys to read, so its Statement is closed and null is
                // returned at once.
                return null;
            }
            // The generated keys are requested only when the update above succeeded.
            try {
                // The Statement is left open on success because closing a JDBC Statement also
                // closes the ResultSet it produced. If reading the keys fails, null is returned
                // and the Statement stays open.
                PostgreSQLResultSet = PostgreSQLStatement.getGeneratedKeys();
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
        }
        return PostgreSQLResultSet;
    }
    /**
     * @param sRequest : requête à exécuter
     */
    public static boolean executePostgreSQLUpdateQuery(Connection m_connection, String sRequest) {
        Statement PostgreSQLStatement = createPostgreSQLStatement(m_connection);
        if (PostgreSQLStatement != null) {
            try {
                PostgreSQLStatement.executeUpdate(sRequest);
                // The finally block still runs after this return, so the Statement is closed on
                // both the success and the failure path.
                return true;
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            } finally {
                closePostgreSQLStatement(PostgreSQLStatement);
            }
        }
        return false;
    }
    /**
     * @param sRequest : requête à exécuter
     */
    public static int executePostgreSQLUpdateQueryCount(Connection m_connection, String sRequest) {
        Statement PostgreSQLStatement = createPostgreSQLStatement(m_connection);
        // Starts at 0 and keeps that value on any failure, so the caller gets 0 both when no row
        // changed and when the statement could not be created or run.
        int iCount = 0;
        if (PostgreSQLStatement != null) {
            try {
                iCount = PostgreSQLStatement.executeUpdate(sRequest);
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            } finally {
                closePostgreSQLStatement(PostgreSQLStatement);
            }
        }
        return iCount;
    }
    /**
     * @param sRequest : requête à exécuter
     */
    public static ResultSet executePostgreSQLQuery(Connection m_connection, String sRequest) {
        ResultSet PostgreSQLResultSet = null;
        Statement PostgreSQLStatement = null;
        try {
            // A scroll-insensitive, read-only cursor is required by getStructureSize, which moves
            // to the last row and back. With the default forward-only type, last() would throw.
            PostgreSQLStatement = m_connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        } catch (SQLException e) {
            _log.error("PostgreSQL", e);
        }
        if (PostgreSQLStatement != null) {
            try {
                PostgreSQLResultSet = PostgreSQLStatement.executeQuery(sRequest);
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
                // On success the Statement must stay open for the returned ResultSet to remain
                // readable. It is closed only when the query failed.
                closePostgreSQLStatement(PostgreSQLStatement);
            }
        }
        return PostgreSQLResultSet;
    }

    /**
     * @param sRequest : requêtes à exécuter
     */
    public static int[] executePostgreSQLBatch(Connection m_connection, ArrayList<String> sRequest) {
        Statement PostgreSQLStatement = createPostgreSQLStatement(m_connection);
        int[] Result = null;
        // Tracks whether auto-commit was switched off, so the catch block rolls back only a
        // transaction this method started.
        boolean bAutoCommitOff = false;
        if (PostgreSQLStatement != null) {
            try {
                // When the driver reports no batch support, nothing runs and the method returns
                // null.
                if (m_connection.getMetaData().supportsBatchUpdates() )
                {
                    m_connection.setAutoCommit(false);
                    bAutoCommitOff = true;
                    // Clearing first makes sure only this call's commands are sent.
                    PostgreSQLStatement.clearBatch( );
                    for (int iCount=0; iCount<sRequest.size(); iCount++)  {
                        PostgreSQLStatement.addBatch(sRequest.get(iCount));
                    }
                    // Each element of the returned array holds one command's update count, in list
                    // order. For example, three statements give three counts. An empty list adds
                    // nothing and gives an empty array.
                    Result = PostgreSQLStatement.executeBatch();
                    m_connection.commit();
                    // Auto-commit is restored here on success. If an exception is raised, the
                    // batch is rolled back and auto-commit restored in the catch below.
                    m_connection.setAutoCommit(true);
                }
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
                if (bAutoCommitOff) {
                    try {
                        // Undoes every statement of the batch that reached the server, then puts
                        // the connection back in auto-commit mode for later callers.
                        m_connection.rollback();
                        m_connection.setAutoCommit(true);
                    } catch (SQLException e2) {
                        _log.error("PostgreSQL", e2);
                    }
                }
            }
        }
        // Null when the Statement could not be created, when batches are unsupported, or when the
        // batch failed.
        return Result;
    }

    /**
     * Construit l'arbre des bases, puis des tables et champs de la base courante.
     */
    public static DefaultMutableTreeNode getDatabase(Connection m_connection){
        DefaultMutableTreeNode m_DefaultMutableTreeNode = new DefaultMutableTreeNode("BDD");
        String DATABASE = "SHOW DATABASES";
        String TABLE = "SHOW TABLES FROM ";
        String DESCRIBE_TABLE = "DESCRIBE ";
        ResultSet PostgreSQLResultSet = null;
        ResultSet PostgreSQLResultSet2 = null;
        ResultSet PostgreSQLResultSet3 = null;
        Statement PostgreSQLStatement = createPostgreSQLStatement(m_connection);
        Statement PostgreSQLStatement2 = createPostgreSQLStatement(m_connection);
        // Three separate Statements are needed because the loops are nested. Re-executing a JDBC
        // Statement closes its current ResultSet, which would end the outer loop.
        Statement PostgreSQLStatement3 = createPostgreSQLStatement(m_connection);
        m_DefaultMutableTreeNode = new DefaultMutableTreeNode("BDD");
        DefaultMutableTreeNode currentNode;
        DefaultMutableTreeNode currentNode2;
        DefaultMutableTreeNode currentNode3;
        if (PostgreSQLStatement != null) {
            try {
                PostgreSQLResultSet = PostgreSQLStatement.executeQuery(DATABASE);
                System.out.println("//**DATABASE*//");
                if (PostgreSQLResultSet != null) {
                    while (PostgreSQLResultSet.next()) {
                        System.out.println(PostgreSQLResultSet.getString(1));
                        currentNode = new DefaultMutableTreeNode(PostgreSQLResultSet.getString(1));
                        m_DefaultMutableTreeNode.add(currentNode);
                        // Only the database whose name equals the connection's current catalog is
                        // expanded into tables and fields. Other databases stay as leaf nodes.
                        if (m_connection.getCatalog().equals((PostgreSQLResultSet.getString(1)))){
                            try {
                                PostgreSQLResultSet2=PostgreSQLStatement2.executeQuery(TABLE+PostgreSQLResultSet.getString(1));
                                System.out.println("//**TABLE**//");
                                if (PostgreSQLResultSet2 != null) {
                                    while (PostgreSQLResultSet2.next()) {
                                        System.out.println(PostgreSQLResultSet2.getString(1));
                                        currentNode2 = new DefaultMutableTreeNode("TABLE - "+PostgreSQLResultSet2.getString(1));
                                        currentNode.add(currentNode2);
                                        try {
                                            PostgreSQLResultSet3=PostgreSQLStatement3.executeQuery(DESCRIBE_TABLE+PostgreSQLResultSet2.getString(1));
                                            System.out.println("//**DESCRIBE_TABLE**//");
                                            if (PostgreSQLResultSet3 != null) {
                                                while (PostgreSQLResultSet3.next()) {
                                                    System.out.println(PostgreSQLResultSet3.getString(1));
                                                    // Each field node gets five children, one per column
                                                    // of the describe output (Type, Null, Key, Default,
                                                    // Extra), each read by column label.
                                                    currentNode3 = new DefaultMutableTreeNode("FIEDS - "+PostgreSQLResultSet3.getString("Field"));
                                                    currentNode3.add(new DefaultMutableTreeNode("Type - "+PostgreSQLResultSet3.getString("Type")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Null - "+PostgreSQLResultSet3.getString("Null")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Key - "+PostgreSQLResultSet3.getString("Key")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Default - "+PostgreSQLResultSet3.getString("Default")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Extra - "+PostgreSQLResultSet3.getString("Extra")));
                                                    currentNode2.add(currentNode3);
                                                }
                                            }
                                        } catch (SQLException e) {
                                            // A failure describing one table is logged and the
                                            // loop moves on to the next table, so the tree still
                                            // holds the rest.
                                            _log.error("PostgreSQL", e);
                                        }
                                    }
                                }
                            } catch (SQLException e) {
                                _log.error("PostgreSQL", e);
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            } finally {
                // The Statements are closed in reverse order of use. Closing them also closes the
                // ResultSets they produced, after the tree is fully built.
                closePostgreSQLStatement(PostgreSQLStatement3);
                closePostgreSQLStatement(PostgreSQLStatement2);
                closePostgreSQLStatement(PostgreSQLStatement);
            }
        }
        return m_DefaultMutableTreeNode;
    }

    /**
     * Counts rows by jumping to the last one. With 5 rows, last() lands on row 5 and getRow()
     * returns 5. With no rows, getRow() returns 0. beforeFirst() then rewinds the cursor so the
     * caller can iterate from the start with next().
     */
    public static int getStructureSize(ResultSet PostgreSQLResultSet) {
        int iCount=0;
        try {
            PostgreSQLResultSet.last();
            iCount = PostgreSQLResultSet.getRow();
            PostgreSQLResultSet.beforeFirst();
        } catch (SQLException e) {
            _log.error("PostgreSQL", e);
        }
        return iCount;
    }

    /**
     * Returns null instead of throwing when creation fails, which is why every caller checks for
     * null first.
     */
    public static Statement createPostgreSQLStatement(Connection m_connection) {
        Statement PostgreSQLStatement = null;
        try {
            PostgreSQLStatement = m_connection.createStatement();
        } catch (SQLException e) {
            _log.error("PostgreSQL", e);
        }
        return PostgreSQLStatement;
    }

    /**
     * Tolerates null, so callers can pass a Statement whose creation failed. An error while
     * closing is logged and otherwise ignored.
     */
    private static void closePostgreSQLStatement(Statement PostgreSQLStatement) {
        if (PostgreSQLStatement != null) {
            try {
                PostgreSQLStatement.close();
            } catch (SQLException e) {
                _log.error("PostgreSQL", e);
            }
        }
    }
}
