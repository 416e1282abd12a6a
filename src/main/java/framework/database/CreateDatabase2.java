package framework.database;

import framework.DatabaseManager;
import framework.SystemUt;

/*
 * Create the database "TESTDB" under the test home given as the only argument.
 */
public class CreateDatabase2 {
	public static void main(String[] args) {
		if(args.length != 1) return;
		
		String testHome = args[0];
		
		SystemUt.setTestDBHome(testHome);
		
		SystemUt.sleep(5);
		
		int idCap = 0;
	
		DatabaseManager.createDatabase("TESTDB",testHome,idCap);
		
		SystemUt.sleep(10);
		
	}

}
