package framework.database;

import framework.DatabaseManager;
import framework.SystemUt;

/*
 * Shutdown the database which we called "TESTDB".
 */
public class ShutdownDatabase {

	public static void main(String[] args) {
		SystemUt.sleep(5);
		
		DatabaseManager.shutdownDatabase("TESTDB");
		
		SystemUt.sleep(5);
	}

}
