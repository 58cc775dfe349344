/*
 * Static helpers that run SQL text over a JDBC Connection, log any SQLException through SLF4J and
 * return a fallback value (null, false or 0) instead of throwing. Each executor first gets a
 * Statement from createMySQLStatement, which yields null when creation fails, and then skips
 * execution. Helpers returning a flag or a count close their Statement in finally. Helpers
 * returning a ResultSet leave it open on success, because closing a Statement also closes its
 * ResultSet. executeMySQLBatch runs a list in one transaction, and getDatabase builds a Swing tree
 * of databases, tables and columns with three nested statements.
 */
package fr.fenvavio.sgbd.MySQL;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Java<br>
 * Cette classe fournit la gestion des requêtes MySQL
 *
 */
public abstract class MySQLQuery
{
    
	/**
	 * Log
	 */
	private static final Logger _log = LoggerFactory.getLogger(MySQLQuery.class);
	
	/**
	 * Execute une requete MySQL sur une connexion et retourne les clés générées<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return ResultSet
	 */
    public static ResultSet executeMySQLUpdateQueryResultSet( Connection m_connection, String sRequest )
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        if(MySQLStatement != null)
        {
            try
            {
                // RETURN_GENERATED_KEYS is needed for getGeneratedKeys to hold values such as
                // auto-increment ids produced by an INSERT.
                MySQLStatement.executeUpdate(sRequest, Statement.RETURN_GENERATED_KEYS);
                // The Statement stays open here so that the returned keys remain readable.
                return MySQLStatement.getGeneratedKeys();
            }
            catch (SQLException e)
            {
            	_log.error("MySQL", e);
            	// No ResultSet leaves the method on this path, so the Statement is closed now.
            	closeMySQLStatement(MySQLStatement);
            }
        }
        // Reached both when no Statement could be created and when the update threw.
        return null;
    }
	
	/**
	 * Execute une requete MySQL sur une connexion<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return true or false
	 */
    public static boolean executeMySQLUpdateQuery( Connection m_connection, String sRequest )
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        if(MySQLStatement != null)
        {
            try
            {
                MySQLStatement.executeUpdate(sRequest);
                // True only means no exception was raised. An update that matches zero rows still
                // returns true.
                return true;
            }
            catch (SQLException e)
            {
            	_log.error("MySQL", e);
            }
            finally
            {
                // The finally block runs after the return value is computed, so the Statement is
                // closed on success and on failure.
                closeMySQLStatement(MySQLStatement);
            }
        }
        return false;
    }
    
	
	/**
	 * Execute une requete MySQL sur une connexion (et retourne le nombre de donnée UP)<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return int 0=non défini ou aucune donnée traité
	 */
    public static int executeMySQLUpdateQueryCount( Connection m_connection, String sRequest )
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        if(MySQLStatement != null)
        {
            try
            {
                // Returns the affected row count, for example 3 for an UPDATE that matches three
                // rows. The finally block still closes the Statement.
                return MySQLStatement.executeUpdate(sRequest);
            }
            catch (SQLException e)
            {
            	_log.error("MySQL", e);
            }
            finally
            {
                closeMySQLStatement(MySQLStatement);
            }
        }
        // A result of 0 covers both a failure and a statement that changed no rows, so callers
        // cannot tell them apart.
        return 0;
    }
    
	
	/**
	 * Execute une requete (non préparée) MySQL sur une connexion<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return ResultSet
	 */
    public static ResultSet executeMySQLQuery( Connection m_connection, String sRequest )
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        ResultSet MySQLResultSet = null;
        if(MySQLStatement != null)
        {
            try
            {
                // On success the Statement is left open, since closing it would also close the
                // ResultSet returned to the caller.
                MySQLResultSet = MySQLStatement.executeQuery(sRequest);
            }
            catch (SQLException e)
            {
            	_log.error("MySQL", e);
            	closeMySQLStatement(MySQLStatement);
            }
        }
        return MySQLResultSet;
    }

    /**
     * 
     * Execute une liste de requetes en batch dans une transaction<br>
     * <br>
     * @param m_connection m_connection
     * @param sRequest sRequest
     * @return int[]
     */
    public static int[] executeMySQLBatch( Connection m_connection, ArrayList<String> sRequest )
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        int[] Result = null;
        if(MySQLStatement != null)
        {
            
            try
            {
                // If the driver reports no batch support, nothing runs and Result stays null. The
                // finally block still restores autocommit and closes the Statement.
                if (m_connection.getMetaData().supportsBatchUpdates() )
                {
                    // With autocommit off, every request in the list becomes part of one
                    // transaction, which is either committed together or rolled back.
                    m_connection.setAutoCommit(false);
                    MySQLStatement.clearBatch();
                    int iSize=sRequest.size();
                    for(int iCount=0;iCount<iSize;iCount++){
                        // Requests are added in list order, and executeBatch reports their counts
                        // in that same order.
                        MySQLStatement.addBatch(sRequest.get(iCount));
                    }
                    // One update count per request. For example, a list of three INSERTs gives an
                    // array of length 3.
                    Result=MySQLStatement.executeBatch();
                    m_connection.commit();
                    m_connection.setAutoCommit(true);

                }
            }
            catch(BatchUpdateException ex)
            {
                // The update counts show how many commands the driver processed before the
                // failure. Result stays null, so the caller only sees the failure through the
                // return value.
                int [] commandesExecutees = ex.getUpdateCounts();
                System.out.println(commandesExecutees.length + " commandes ont déjà été exécutées avant l'erreur " );
                try
                {
                    // The rollback undoes the commands already executed in this transaction, which
                    // was possible only because autocommit was off.
                    m_connection.rollback();
                }
                catch (SQLException e)
                {
                	_log.error("MySQL", e);
                }
            }
            catch (SQLException sqle)
            {
                try
                {
                    // Also covers failures from getMetaData, setAutoCommit or commit. The
                    // transaction is rolled back and null is returned.
                    m_connection.rollback();
                }
                catch (Exception e)
                {
                	_log.error("MySQL", e);
                }
            }
            finally
            {
                try
                {
                    // Runs on every path so the connection is left in autocommit mode for the
                    // single-statement helpers that follow.
                    m_connection.setAutoCommit(true);
                }
                catch (Exception e)
                {
                	_log.error("MySQL", e);
                }
                try
                {
                    MySQLStatement.close();
                }
                catch (Exception e)
                {
                	_log.error("MySQL", e);
                }
            }
            
        }
        // Null when no Statement was created, batch updates are unsupported, or any SQL error
        // occurred.
        return Result;
    }
	
	/**
	 * Prépare une requete MySQL sur une connexion<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return PreparedStatement
	 */
    public static PreparedStatement prepareStatement( Connection m_connection, String sRequest )
    {
        try
        {
            // The caller receives an open PreparedStatement and is responsible for it. Null
            // signals that preparation failed.
            return m_connection.prepareStatement(sRequest);
        }
        catch (SQLException e)
        {
        	_log.error("MySQL", e);
        }
        return null;
    }
    
	
	/**
	 * Récupére la description d'une base MySQL<br>
	 * <pre>
	 * BDD (liste)
	 * +-- DATABASE 1 (liste)
	 * |   +-- TABLE 1 (liste, base courante uniquement)
	 * |      +-- FIELD (table)
	 * |      |      Type   
	 * |      |      Null   
	 * |      |      Key    
	 * |      |      Default
	 * |      |      Extra
	 * +-- DATABASE 2 (liste)
	 * |   ...
	 * ...
	 * </pre>
	 * @param m_connection m_connection
	 * @return DefaultMutableTreeNode 
	 */
    public static DefaultMutableTreeNode getDatabase(Connection m_connection)
    {
        DefaultMutableTreeNode m_DefaultMutableTreeNode = new DefaultMutableTreeNode("BDD");
        String DATABASE = "SHOW DATABASES", TABLE = "SHOW TABLES FROM ", DESCRIBE_TABLE = "DESCRIBE ";
        ResultSet MySQLResultSet = null, MySQLResultSet2 = null, MySQLResultSet3 = null;
        // Three separate statements are needed because re-executing a JDBC Statement closes its
        // current ResultSet, and the database, table and column loops are nested.
        Statement MySQLStatement = createMySQLStatement(m_connection);
        Statement MySQLStatement2 = createMySQLStatement(m_connection);
        Statement MySQLStatement3 = createMySQLStatement(m_connection);
        m_DefaultMutableTreeNode = new DefaultMutableTreeNode("BDD");
        if(MySQLStatement != null)
        {
            try
            {
                MySQLResultSet = MySQLStatement.executeQuery(DATABASE);
        
                System.out.println("//**DATABASE*//");
                if(MySQLResultSet != null)
                {
                    while(MySQLResultSet.next())
                    {
                        System.out.println(MySQLResultSet.getString(1));
                        DefaultMutableTreeNode currentNode = new DefaultMutableTreeNode(MySQLResultSet.getString(1));
                        m_DefaultMutableTreeNode.add(currentNode);
                        // Tables are listed only for the connection's current catalog. For
                        // example, if SHOW DATABASES returns information_schema and shop with
                        // catalog shop, only shop gets TABLE children and the others stay leaf
                        // nodes.
                        if(MySQLResultSet.getString(1).equals(m_connection.getCatalog()))
                        {
                            try
                            {
                                // Backticks inside the name are doubled and the name is wrapped in
                                // backticks, so a database named a`b becomes `a``b`.
                                MySQLResultSet2 = MySQLStatement2.executeQuery(TABLE + "`" + MySQLResultSet.getString(1).replace("`", "``") + "`");
                                System.out.println("//**TABLE**//");
                                if(MySQLResultSet2 != null)
                                {
                                    while(MySQLResultSet2.next())
                                    {
                                        System.out.println(MySQLResultSet2.getString(1));
                                        DefaultMutableTreeNode currentNode2 = new DefaultMutableTreeNode("TABLE - " + MySQLResultSet2.getString(1));
                                        currentNode.add(currentNode2);
                                        try
                                        {
                                            // MySQLStatement3 is reused for every table, so each
                                            // DESCRIBE closes the previous column ResultSet, which
                                            // has already been fully read by then.
                                            MySQLResultSet3 = MySQLStatement3.executeQuery(DESCRIBE_TABLE + "`" + MySQLResultSet2.getString(1).replace("`", "``") + "`");
                                            System.out.println("//**DESCRIBE_TABLE**//");
                                            if(MySQLResultSet3 != null)
                                            {
                                                while(MySQLResultSet3.next())
                                                {
                                                    System.out.println(MySQLResultSet3.getString(1));
                                                    // Columns are read by the names in DESCRIBE output:
                                                    // Field, Type, Null, Key, Default and Extra. Each
                                                    // column becomes a node with those five details as
                                                    // children.
                                                    DefaultMutableTreeNode currentNode3 = new DefaultMutableTreeNode("FIEDS - " + MySQLResultSet3.getString("Field"));
                                                    currentNode3.add(new DefaultMutableTreeNode("Type - " +  MySQLResultSet3.getString("Type")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Null - " +  MySQLResultSet3.getString("Null")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Key - " +  MySQLResultSet3.getString("Key")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Default - " +  MySQLResultSet3.getString("Default")));
                                                    currentNode3.add(new DefaultMutableTreeNode("Extra - " +  MySQLResultSet3.getString("Extra")));
                                                    currentNode2.add(currentNode3);
                                                }
                                            }
                                        }
                                        catch (SQLException e)
                                        {
                                        	// A failure describing one table is logged, and the
                                        	// loop moves on to the next table.
                                        	_log.error("MySQL", e);
                                        }
                                    }
                                }
                            }
                            catch (SQLException e)
                            {
                            	// A failure listing tables is logged, and the loop moves on to the
                            	// next database.
                            	_log.error("MySQL", e);
                            }
                        }
                    }
                }
            }
            catch (SQLException e)
            {
            	_log.error("MySQL", e);
            }
        }
        // closeMySQLStatement ignores null, so any statement that failed to be created is skipped.
        closeMySQLStatement(MySQLStatement3);
        closeMySQLStatement(MySQLStatement2);
        closeMySQLStatement(MySQLStatement);
        // The tree is returned even after errors; at minimum it is the root node "BDD".
        return m_DefaultMutableTreeNode;
    }
    
	
	/**
	 * Récupére le nombre d'enregistrements d'un ResultSet<br>
	 * <br>
	 * @param MySQLResultSet MySQLResultSet
	 * @return int 0 par défaut
	 */
	public static int getStructureSize(ResultSet MySQLResultSet)
	{
		try 
		{
			// Moving to the last row needs a scrollable ResultSet. On a forward-only one, the
			// SQLException is caught and 0 is returned.
			MySQLResultSet.last();
			// On the last row, getRow equals the row count, for example 5 for five rows. On an
			// empty set there is no current row and getRow gives 0.
			int iCount = MySQLResultSet.getRow();
			// Rewinds the cursor so the caller can still iterate from the first row with next().
			MySQLResultSet.beforeFirst();
			return iCount;
		} catch (SQLException e) {
        	_log.error("MySQL", e);
		}
		return 0;
	}

    
    /**
     * Crée un Statement sur une connexion<br>
     *
     * @param m_connection connection
     * @return Statement
     */
    public static Statement createMySQLStatement( Connection m_connection )
    {
        try
        {
            // Uses the default result set type and concurrency of the connection.
            return m_connection.createStatement();
        }
        catch (SQLException e)
        {
        	_log.error("MySQL", e);
        }
        return null;
    }

    private static void closeMySQLStatement( Statement MySQLStatement )
    {
        // The null guard is needed because createMySQLStatement returns null on failure, and
        // callers pass that result straight through.
        if(MySQLStatement == null)
            return;
        try
        {
            MySQLStatement.close();
        }
        catch (SQLException e)
        {
        	_log.error("MySQL", e);
        }
    }
    
    
}
