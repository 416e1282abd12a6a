/*
 * Releases a JDBC Blob or Clob by casting it to the driver's own blob or clob class and calling
 * free on it; a null argument is ignored.
 */
package dorvalix.util;

import dbmaker.sql.JdbcOdbcBlob;
import dbmaker.sql.JdbcOdbcClob;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

public class JdbcUtil {
	private JdbcUtil(){
	}
	
	public static void free(Blob b) throws SQLException{
		if(b!=null){
			JdbcOdbcBlob jb = (JdbcOdbcBlob)b;
			jb.free();
		}
	}
	
	public static void free(Clob c) throws SQLException {
        if(c!=null){
        	JdbcOdbcClob jc = (JdbcOdbcClob)c;
        	jc.free();
        }
    }
}
