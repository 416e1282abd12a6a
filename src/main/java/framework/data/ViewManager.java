/*
 * Executes caller-supplied SQL to create or drop views in a named database. Both methods open a
 * fresh connection, run the statement as an update, close the statement and disconnect, so no
 * connection is kept between calls.
 */
package framework.data;

import framework.DatabaseConnector;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class ViewManager {
	public static void createView(String dbName, String sql) throws SQLException {
		Connection con = DatabaseConnector.connectDatabase(dbName);
		Statement stmt = con.createStatement();
		stmt.executeUpdate(sql);
		
		stmt.close();
		
		DatabaseConnector.disconnectDatabase(con);
	}
	
	public static void dropView(String dbName, String sql) throws SQLException {
		Connection con = DatabaseConnector.connectDatabase(dbName);
		Statement stmt = con.createStatement();
		stmt.executeUpdate(sql);
		
		stmt.close();
		
		DatabaseConnector.disconnectDatabase(con);
	}
}
