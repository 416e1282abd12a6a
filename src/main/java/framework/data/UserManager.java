/*
 * Runs single SQL update statements against a named database to grant or revoke connect access.
 * Each call opens its own connection through DatabaseConnector, executes one statement, closes the
 * statement, then disconnects. The one-argument overloads fix the database to TESTDB.
 */
package framework.data;

import framework.DatabaseConnector;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class UserManager {
	public static void createUser(String dbName, String sql) throws SQLException {
		Connection con = DatabaseConnector.connectDatabase(dbName);
		Statement stmt = con.createStatement();
		stmt.executeUpdate(sql);
		
		stmt.close();
		
		DatabaseConnector.disconnectDatabase(con);
	}
	
	public static void dropUser(String dbName, String sql) throws SQLException {
		Connection con = DatabaseConnector.connectDatabase(dbName);
		Statement stmt = con.createStatement();
		stmt.executeUpdate(sql);

		stmt.close();
		
		DatabaseConnector.disconnectDatabase(con);
	}
	
	/**
	 * The name is appended directly to the statement text, so USER1 gives "grant connect to
	 * USER1".
	 */
	public static void createUser(String Name) throws SQLException {
		createUser("TESTDB","grant connect to " + Name); 
	}
	
	public static void dropUser(String Name) throws SQLException {
		dropUser("TESTDB","revoke connect from " + Name); 
	}
}
