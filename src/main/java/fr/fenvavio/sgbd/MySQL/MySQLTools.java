package fr.fenvavio.sgbd.MySQL;

import com.smattme.MyMysqlExportService;
import com.smattme.MysqlImportService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a whole database to one SQL file and restores it from one, using the export and import
 * services. Both take the same "//host/db" address form.
 */
public class MySQLTools {
	private static final Logger _log = LoggerFactory.getLogger(MySQLTools.class);

	/**
	 * Effectue un export de la base de données.
	 * 
	 * @param address
	 *            l'adresse du serveur base de données
	 * @param database
	 *            le nom de la base de données
	 * @param user
	 *            l'utilisateur de la base de données.
	 * @param password
	 *            le mot de passe de l'utilisateur de la base de données
	 * @param filepath
	 *            le chemin à partir d'où sera posé le fichier
	 * @param filename
	 *            le nom du fichier (incluant n'importe quelle extension)
	 * @param ignoreTables
	 *            la liste des tables à ignorer à l'export. Ne pas mettre null
	 * @return vrai pour réussite
	 * @throws IOException
	 *             exception sur le fichier
	 * @throws InterruptedException
	 *             interuption
	 * @throws ClassNotFoundException
	 *             le driver JDBC n'a pas été trouvé
	 * @throws SQLException 
	 *           exception MySQL
	 */
	public static boolean dump(String address, String database, String user,
			String password, String filepath, String filename,
			List<String> ignoreTables) throws IOException, InterruptedException,
			ClassNotFoundException, SQLException {
		
		return dump("//" + address + "/" + database, user, password, filepath,
				filename, ignoreTables);

	}
	
	/**
	 * Effectue un export de la base de données.
	 * 
	 * @param address
	 *            l'adresse du serveur base de données, ce doit être sous
	 *            la forme //localhost/bd
	 * @param user
	 *            l'utilisateur de la base de données.
	 * @param password
	 *            le mot de passe de l'utilisateur de la base de données
	 * @param filepath
	 *            le chemin à partir d'où sera posé le fichier
	 * @param filename
	 *            le nom du fichier (incluant n'importe quelle extension)
	 * @param ignoreTables
	 *            la liste des tables à ignorer à l'export. Ne pas mettre null
	 * @return vrai pour réussite
	 * @throws IOException
	 *             exception sur le fichier
	 * @throws ClassNotFoundException
	 *             le driver JDBC n'a pas été trouvé
	 * @throws SQLException 
	 *             exception MySQL
	 */
	public static boolean dump(String address, String user, String password,
			String filepath, String filename, List<String> ignoreTables) throws IOException, ClassNotFoundException, SQLException {
		
		/* Chargement pour vérifier que le driver fonctionne */
		String driver = "com.mysql.cj.jdbc.Driver";
		try {
			// Tries the newer Connector/J driver class first. If it is absent, the older class
			// name is used without being loaded here.
			ClassLoader.getSystemClassLoader().loadClass(driver);
		} catch (ClassNotFoundException e) {
			driver = "com.mysql.jdbc.Driver";

		}
			
		/* Création de la configuration JDBC */
	    Properties properties = new Properties();
	    properties.setProperty( "DB_USERNAME", user);
	    properties.setProperty( "DB_PASSWORD", password);
	    properties.setProperty( "PRESERVE_GENERATED_ZIP", "true" );
	    properties.setProperty( "ADD_IF_NOT_EXISTS", "true" );
	    properties.setProperty( "JDBC_DRIVER_NAME", driver );
	    // zeroDateTimeBehavior=convertToNull makes zero dates read as null.
	    properties.setProperty( "JDBC_CONNECTION_STRING", "jdbc:mysql:"
	            + address + "?zeroDateTimeBehavior=convertToNull" );
	    // Temporary export files go in the same directory as the final file.
	    properties.setProperty( "TEMP_DIR", ( new File(filepath) ).getPath() );
	    
	    /* Lancement du service d'export */
	    MyMysqlExportService mysqlExportService = new MyMysqlExportService(properties);
	    System.out.println("Démarrage export backup");
	    // ignoreTables must not be null; pass an empty list to export every table.
	    mysqlExportService.export(ignoreTables);
	    System.out.println("Fin export, création du fichier");
	    /* Création du fichier */
	    FileWriter ipsr = new FileWriter(filepath + File.separatorChar
	    		+ filename);
	    BufferedWriter br = new BufferedWriter(ipsr);
	    // The whole export is held in memory as one string and written in a single call.
	    br.write(mysqlExportService.getGeneratedSql());
	    br.close();
	    // Temporary files are cleared only after the SQL file has been written.
	    mysqlExportService.clearTempFiles( false );
	    // Always true when reached; every failure leaves the method as an exception.
	    return true;

	}

	/**
	 * Effectue un restore de la base de données.
	 * 
	 * @param address
	 *            l'adresse du serveur base de données
	 * @param database
	 *            le nom de la base de données
	 * @param user
	 *            l'utilisateur de la base de données.
	 * @param password
	 *            le mot de passe de l'utilisateur de la base de données
	 * @param filepath
	 *            le chemin à partir d'où sera posé le fichier
	 * @param filename
	 *            le nom du fichier (incluant n'importe quelle extension)
	 * @return vrai pour réussite
	 * @throws IOException
	 *             exception sur le fichier
	 * @throws InterruptedException
	 *             interuption
	 * @throws ClassNotFoundException
	 *             le driver JDBC n'a pas été trouvé
	 * @throws SQLException 
	 *           exception MySQL
	 */
	public static boolean restore(String address, String database, String user,
			String password, String filepath, String filename)
			throws IOException, InterruptedException, ClassNotFoundException, SQLException {

		// Same "//host/db" form as in dump, for example "//localhost:3306/shop".
		return restore("//" + address + "/" + database, user, password,
				filepath, filename);

	}
	
	/**
	 * Effectue un restore de la base de données.
	 * 
	 * @param address
	 *            l'adresse du serveur base de données, ce doit être sous
	 *            la forme //localhost/bd
	 * @param user
	 *            l'utilisateur de la base de données.
	 * @param password
	 *            le mot de passe de l'utilisateur de la base de données
	 * @param filepath
	 *            le chemin à partir d'où sera posé le fichier
	 * @param filename
	 *            le nom du fichier (incluant n'importe quelle extension)
	 * @return vrai pour réussite
	 * @throws IOException
	 *             exception sur le fichier
	 * @throws ClassNotFoundException
	 *             le driver JDBC n'a pas été trouvé
	 * @throws SQLException 
	 *           exception MySQL
	 */
	public static boolean restore(String address, String user, String password,
			String filepath, String filename) throws IOException, ClassNotFoundException, SQLException {

		/* Chargement pour vérifier que le driver fonctionne */
		String driver = "com.mysql.cj.jdbc.Driver";
		try {
			ClassLoader.getSystemClassLoader().loadClass(driver);
		} catch (ClassNotFoundException e) {
			// The same driver fallback as in dump.
			driver = "com.mysql.jdbc.Driver";

		}
			
	    /* Lecture du fichier et stockage de tous les caractères */
		
		FileReader ipsr = new FileReader(filepath + File.separatorChar
				+ filename);
		BufferedReader br = new BufferedReader(ipsr);
		String ligne;
		StringBuilder generatedSql =new StringBuilder();
		while ((ligne = br.readLine()) != null) {
			
			generatedSql.append(ligne).append('\n');
		}
		br.close();
		_log.debug("Start {} restoration", address);
		/* Restoration de la base */
		boolean res = MysqlImportService.builder()
				.setJdbcDriver(driver)
				.setJdbcConnString("jdbc:mysql:" + address + "?zeroDateTimeBehavior=convertToNull")
				.setUsername(user)
				.setPassword(password)
				.setDeleteExisting( false )
				.setDropExisting( true )
				.setSqlString(generatedSql.toString())
				.importDatabase();
		_log.debug("Restore {} : {}", address, res);
		// The result is the one reported by the import service.
		return res;

	}
}
