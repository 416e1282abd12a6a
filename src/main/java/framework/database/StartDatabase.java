package framework.database;

import framework.DatabaseManager;
import framework.SystemUt;

/*
 * Start the database which we called "TESTDB".
 */
public class StartDatabase {

	public static void main(String[] args) {
			SystemUt.sleep(5);
			
			DatabaseManager.startDatabase("TESTDB");
			
			SystemUt.sleep(5);

	}

}
