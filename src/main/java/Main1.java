/*
 * Opens a database connection through a JDBC driver loaded by class name, reads column 1 of every
 * row of one table as a long and prints each value.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class Main1{
	public static void main(String args[]) {

		String dravaza_dbLoginStr = "jdbc:dbmaker:dbmaster431e";
		String dravaza_dbDriverName = "dbmaker.sql.JdbcOdbcDriver";
		String sun_dbLoginStr = "jdbc:odbc:DBSAMPLE4";
		String sun_dbDriverName = "sun.jdbc.odbc.JdbcOdbcDriver";

		try {

			Class.forName(dravaza_dbDriverName);
			Connection dravaza_dbconn = DriverManager.getConnection("jdbc:dbmaker:dbsample4", "SYSADM", "");
			Statement stmt;
			stmt = dravaza_dbconn.createStatement();
			stmt.setQueryTimeout(5); // seconds
			stmt.getQueryTimeout();
			ResultSet rs  = stmt.executeQuery("select * from testlong");

			long ll = 0;
			while (rs.next()) {

				ll=rs.getLong(1);
				System.out.println(" ll = "+ll);
			}
			int i = rs.getRow();
			stmt.close();
			dravaza_dbconn.close();
		}
		catch (Exception ex) {
			// Any failure, from loading the driver to running the query, is printed and ends the
			// run.
			ex.printStackTrace();
			return;
		}      
	}
}
