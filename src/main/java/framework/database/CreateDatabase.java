/*
 * Command-line entry that needs exactly one argument, the test home. It records that home and
 * creates TESTDB there with idCap 1.
 */
package framework.database;

import framework.DatabaseManager;
import framework.SystemUt;

public class CreateDatabase {
	public static void main(String[] args) {
		if(args.length != 1) return;
		
		String testHome = args[0];
		
		SystemUt.setTestDBHome(testHome);
		
		SystemUt.sleep(5);
		
		int idCap = 1;
	
		DatabaseManager.createDatabase("TESTDB",testHome,idCap);
		
		SystemUt.sleep(10);
		
	}

}
