package nascent.engine;

import java.sql.Connection;
import java.sql.DriverManager;

import nascent.Constants;

/**
 * Opens a connection to the database server with no default database, since the queries name
 * their schemas. The system property nascent.sql.host, when set, replaces SQL_HOST.
 */
public final class GetDatabaseConnection {
	
	/**
	 * Returns an open connection, or null when the driver is missing or the server is unreachable.
	 */
	public static Connection getConnection() {
		String host = System.getProperty("nascent.sql.host", Constants.SQL_HOST);
		try {
			Class.forName(Constants.SQL_DRIVER);
			return DriverManager.getConnection("jdbc:mysql://" + host + ":" + Constants.SQL_PORT + "/" +
					"?useCompression=" + Constants.SQL_COMPRESSION +
					"&autoReconnect=" + Constants.SQL_AUTORECONNECT,
					Constants.SQL_USER, Constants.SQL_PASSWORD);
		} catch (Exception e) {
			return null;
		}
	}
}
