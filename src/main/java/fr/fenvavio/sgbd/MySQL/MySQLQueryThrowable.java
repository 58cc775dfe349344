package fr.fenvavio.sgbd.MySQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Java <br>
 * Cette classe fournit la gestion des requêtes MySQL
 *
 */
public abstract class MySQLQueryThrowable
{
	
	/**
	 * Execute une requete MySQL sur une connexion et retourne les clés générées<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return ResultSet
	 * @throws SQLException SQLException
	 */
    protected ResultSet executeMySQLUpdateQueryResultSet( Connection m_connection, String sRequest ) throws SQLException
    {
        // Same operations as MySQLQuery, but every SQLException reaches the caller instead of
        // being logged. Nothing here turns a failure into null, false or 0.
        Statement MySQLStatement = createMySQLStatement(m_connection);
        if(MySQLStatement != null)
        {
            try
            {
                MySQLStatement.executeUpdate(sRequest, Statement.RETURN_GENERATED_KEYS);
                // The statement is left open so the returned keys stay readable.
                return MySQLStatement.getGeneratedKeys();
            }
            catch (SQLException e)
            {
                MySQLStatement.close();
                throw e;
            }
        }
        return null;
    }
	
	/**
	 * Execute une requete MySQL sur une connexion<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return true or false
	 * @throws SQLException SQLException
	 */
    protected boolean executeMySQLUpdateQuery( Connection m_connection, String sRequest ) throws SQLException
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        if(MySQLStatement != null)
        {
            try
            {
                MySQLStatement.executeUpdate(sRequest);
                // true whenever executeUpdate returned, including when zero rows were affected.
                return true;
            }
            finally
            {
                MySQLStatement.close();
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
	 * @throws SQLException SQLException
	 */
    protected int executeMySQLUpdateQueryCount( Connection m_connection, String sRequest ) throws SQLException
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        if(MySQLStatement != null)
        {
            try
            {
                // Since failures throw, 0 here means the update matched no row.
                return MySQLStatement.executeUpdate(sRequest);
            }
            finally
            {
                MySQLStatement.close();
            }
        }
        return 0;
    }
    
	
	/**
	 * Execute une requete (non préparée) MySQL sur une connexion<br>
	 * <br>
	 * @param m_connection connection
	 * @param sRequest requete
	 * @return ResultSet
	 * @throws SQLException  SQLException
	 */
    protected ResultSet executeMySQLQuery( Connection m_connection, String sRequest ) throws SQLException
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        ResultSet MySQLResultSet = null;
        if(MySQLStatement != null)
        {
            try
            {
                // The statement stays open while the caller reads the result.
                MySQLResultSet = MySQLStatement.executeQuery(sRequest);
            }
            catch (SQLException e)
            {
                MySQLStatement.close();
                throw e;
            }
        }
        return MySQLResultSet;
    }

    
    /**
     * Execute une liste de requetes en batch dans une transaction<br>
     * <br>
     * @param m_connection m_connection
     * @param sRequest sRequest
     * @return int[]
     * @throws SQLException SQLException
     */
    protected int[] executeMySQLBatch( Connection m_connection, ArrayList<String> sRequest ) throws SQLException
    {
        Statement MySQLStatement = createMySQLStatement(m_connection);
        int[] Result = null;
        if(MySQLStatement != null)
        {
            // Without batch support null is returned, no request runs, and the statement is still
            // closed.
            if (m_connection.getMetaData().supportsBatchUpdates() )
            {
                try
                {
                    // A failed batch is rolled back, then the finally block switches autocommit
                    // back on before the exception leaves the method.
                    m_connection.setAutoCommit(false);
                    MySQLStatement.clearBatch();
                    int iSize=sRequest.size();
                    for(int iCount=0;iCount<iSize;iCount++){
                        MySQLStatement.addBatch(sRequest.get(iCount));
                    }
                    // One update count per request, in list order.
                    Result=MySQLStatement.executeBatch();
                    m_connection.commit();
                }
                catch (SQLException e)
                {
                    m_connection.rollback();
                    throw e;
                }
                finally
                {
                    m_connection.setAutoCommit(true);
                }
            }
            MySQLStatement.close();
        }
        return Result;
    }
	
	/**
	 * Récupére la description d'une base MySQL<br>
	 * <pre>
	 * BDD (liste)
	 * +-- DATABASE 1 (liste)
	 * |   +-- TABLE 1 (liste)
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
	 * @throws SQLException SQLException
	 */
    protected DefaultMutableTreeNode getDatabase(Connection m_connection) throws SQLException
    {
        DefaultMutableTreeNode m_DefaultMutableTreeNode = new DefaultMutableTreeNode("BDD");
        String DATABASE = "SHOW DATABASES", TABLE = "SHOW TABLES FROM ", DESCRIBE_TABLE = "DESCRIBE ";
        ResultSet MySQLResultSet = null, MySQLResultSet2 = null, MySQLResultSet3 = null;
        Statement MySQLStatement = createMySQLStatement(m_connection);
        Statement MySQLStatement2 = createMySQLStatement(m_connection);
        Statement MySQLStatement3 = createMySQLStatement(m_connection);
        m_DefaultMutableTreeNode = new DefaultMutableTreeNode("BDD");
        if(MySQLStatement != null)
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
                        // Only the current catalog is queried for its tables.
                        if(MySQLResultSet.getString(1).equals(m_connection.getCatalog()))
                        {
                                MySQLResultSet2 = MySQLStatement2.executeQuery(TABLE + "`" + MySQLResultSet.getString(1).replace("`", "``") + "`");
                        }
                        System.out.println("//**TABLE**//");
                        // MySQLResultSet2 keeps the set read for the current catalog. For any
                        // later database that set is already past its last row, so next() is false
                        // and no table nodes are added there.
                        if(MySQLResultSet2 != null)
                        {
                            while(MySQLResultSet2.next())
                            {
                                System.out.println(MySQLResultSet2.getString(1));
                                DefaultMutableTreeNode currentNode2 = new DefaultMutableTreeNode("TABLE - " + MySQLResultSet2.getString(1));
                                currentNode.add(currentNode2);
                                    // Reusing MySQLStatement3 closes the previous DESCRIBE result,
                                    // which by now has been read to the end.
                                    MySQLResultSet3 = MySQLStatement3.executeQuery(DESCRIBE_TABLE + "`" + MySQLResultSet2.getString(1).replace("`", "``") + "`");
                                    System.out.println("//**DESCRIBE_TABLE**//");
                                    if(MySQLResultSet3 != null)
                                    {
                                        while(MySQLResultSet3.next())
                                        {
                                            System.out.println(MySQLResultSet3.getString(1));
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
                        }
                    }
                }
        }
        MySQLStatement3.close();
        MySQLStatement2.close();
        MySQLStatement.close();
        return m_DefaultMutableTreeNode;
    }
    
	
	/**
	 * Récupére le nombre d'enregistrements d'un ResultSet<br>
	 * <br>
	 * @param MySQLResultSet MySQLResultSet
	 * @return int
	 * @throws SQLException SQLException
	 */
	protected int getStructureSize(ResultSet MySQLResultSet) throws SQLException
	{
			// Counts the rows and rewinds to before the first row, for example 4 for a 4-row set
			// and 0 for an empty one. The ResultSet must be scrollable.
			MySQLResultSet.last();
			int iCount = MySQLResultSet.getRow();
			MySQLResultSet.beforeFirst();
			return iCount;
	}

    
    /**
     * Crée un Statement sur une connexion<br>
     *
     * @param m_connection connection
     * @return Statement
     * @throws SQLException SQLException 
     */
    protected Statement createMySQLStatement( Connection m_connection ) throws SQLException
    {
        // No null handling here; a failure to create the statement throws to the caller.
        return m_connection.createStatement();
    }
}
