package framework.database;

import framework.DatabaseManager;
import framework.SystemUt;

/*
 * Delete the database which we called "TESTDB".
 */
public class DeleteDatabase {

	public static void main(String[] args) {
		SystemUt.sleep(5);
		
		DatabaseManager.deleteDatabase("TESTDB");
		
		SystemUt.sleep(5);
	}
	

}
