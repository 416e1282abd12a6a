/*
 * Java front end to a native library for registry access, NT service handling, running commands
 * and starting a database. The public methods wrap protected native calls, turning Strings into
 * platform-default bytes and passing one-element arrays as out parameters for key handles and
 * sizes. getDataSourceNames enumerates data sources under two registry roots. setRegistryKeys
 * resolves the driver path and then writes a data-source entry through setODBCRegistryKeys, trying
 * the second root if the first fails. removeRegistryKey deletes an entry. The constructor loads
 * the library and sets the driver display name, so it must run before any native call.
 */
package zenvedex;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

public class winlib {
	/**
	 * A static field shared by all instances. Every constructor call may rewrite it, so its value
	 * depends on LocaleManager.getIsDBMaker() at the time the last winlib was built.
	 */
	public static String DBMAKER_ODBC_DRIVER = "DBMaker "+VersionManager.getVersion().trim()+" Driver";

	public winlib() {
		try {
			if(LocaleManager.getIsDBMaker() == false){
				DBMAKER_ODBC_DRIVER = "DBMaster "+VersionManager.getVersion().trim()+" Driver";
			}
			// A load failure is only printed. Any later native call then throws
			// UnsatisfiedLinkError.
			System.loadLibrary("dmjdbaut");
		} catch (UnsatisfiedLinkError e) {
			System.out.println("error loadlibrary dmjdbaut");
		}
	}
	
	/**
	 * phKey is a one-element out array. The handle it receives is the one later passed to
	 * QueryValue, SetValue, DeleteValue and CloseKey.
	 */
	public int OpenKey(long hKey,String key,long[] phKey) {
		return RegOpenKeyEx(hKey,key.getBytes(),phKey);
	}
	public int CreateKey(long hKey,String key,long[] phKey) {
		return RegCreateKeyEx(hKey,key.getBytes(),phKey);
	}
	public int QueryValue(long[] phKey,String variable,int type,byte[] buffer,int[] size) {
		return RegQueryValueEx(phKey,variable.getBytes(),type,buffer,size);
	}
	public int SetValue(long[] phKey,String variable,int type,byte[] buffer,int size) {
		return RegSetValueEx(phKey,variable.getBytes(),type,buffer,size);
	}
	public int CloseKey(long[] phKey) {
		return RegCloseKey(phKey);
	}
	public int DeleteKey(long hKey,String key) {
		return RegDeleteKey(hKey,key.getBytes());
	}
	public int DeleteValue(long[] phKey,String variable) {
		return RegDeleteValue(phKey,variable.getBytes());
	}

	/**
	 * The whole 1024-byte result buffer is decoded and returned without trimming.
	 */
	public String exec(String command,int option) {
		byte[] result = new byte[1024];
		winExec(command.getBytes(),option,result);
		return new String(result);
	}
	/**
	 * returns a message describing the result code of starting the database
	 */
	public String StartDatabase(String dbname,String user,String password,DBAResourceBundle res) {
		byte[] result = new byte[1024];
		int rc = startDB(dbname.getBytes(),user.getBytes(),password.getBytes(),result);
		String s;
		// Codes 0, 2, 3 and 11 map to localized messages about the dmserver executable. Any other
		// code returns the native result text; unless the code is 32, the value rc-32 is appended,
		// e.g. rc 35 adds " (3)".
		switch(rc) {
			case 0: 
				s = new String(res.getString("dmserver_out_of_memory")+" [ dmserver.exe ]");
				break;
			case 2: 
				s = new String(res.getString("dmserver_file_was_not_found")+" [ dmserver.exe ] ");
				break;
			case 3: 
				s = new String(res.getString("dmserver_path_was_not_found")+" [ dmserver.exe ]");
				break;
			case 11: 
				s = new String(res.getString("dmserver_file_is_invalid")+" [ dmserver.exe ]");
				break;
			default:
				s = new String(result).trim();
				if(rc != 32) {
					s = s + " ("+Integer.toString(rc-32)+")";
				}
				break;
		}
		return s;
	}

	public int getServiceNames(Vector v) {
		// Room for 100 names of 128 bytes each. size[0] passes in a capacity of 100 and is read
		// back as the count of names that the loop slices out of the buffer.
		byte[] buff = new byte[100*128];
		int[] size = new int[1];
		size[0] = 100;
		int rc = GetNTService(buff,size);
		// On a nonzero return code nothing is added to v.
		if(rc != 0) return rc;
		for(int i=0;i<size[0];i++) {
			// Each name occupies a fixed 128-byte slot, decoded with the default charset and
			// trimmed of padding.
			String name = new String(buff,i*128,128);
			v.addElement(name.trim());
		}
		return rc;
	}
	public int removeService(String dbname) {
		return RemoveNTService(dbname.getBytes());
	}
	public int installService(String dbname,String password,int startmode) {
		return InstallNTService(dbname.getBytes(),password.getBytes(),startmode);
	}
	
	public int getDataSourceNames(Vector v) {
		long[] phKey = new long [1];
		// First pass: reads entries by index until getDataSource returns something other than
		// RTN_OK, then closes the key. All entries are appended to the caller's vector.
		int rc = OpenKey(-2147483647L,"SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources",phKey);
		if(rc == 0 ) {
			int index=0;
			for(;;) {
				DataSource ds = new DataSource();
				rc = getDataSource(phKey,index,ds);
				if(rc != ZenveDexDef.RTN_OK) {
					rc = CloseKey(phKey);
					break;
				}
				v.addElement(ds);
				index++;
			}
		}else {
			System.out.println("can't RegOpenKeyEx SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources");
		}
		// Second pass under the other root reuses phKey. Entries from both roots go into v, so a
		// name present in both appears twice.
		rc = OpenKey(-2147483646L,"SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources",phKey);
		if(rc == 0 ) {
			int index=0;
			for(;;) {
				DataSource ds = new DataSource();
				rc = getDataSource(phKey,index,ds);
				if(rc != ZenveDexDef.RTN_OK) {
					rc = CloseKey(phKey);
					break;
				}
				v.addElement(ds);
				index++;
			}
		}else {
			System.out.println("can't RegOpenKeyEx SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources");
		}
		// Only the second pass's outcome is returned: the CloseKey code, or the failing OpenKey
		// code.
		return rc;
	}
	/*
	 * return true on success 
	 */
	public boolean setODBCRegistryKeys(long key,byte[] driver,String dbname,String dbdir,String svr_address,String svr_port) {
		winlib lib = this;
		long[] phKey = new long[1];
		int rc = lib.OpenKey(key,"Software\\ODBC\\ODBC.INI\\ODBC Data Sources",phKey);
		if(rc != 0) {
			System.out.println("can't RegOpenKeyEx Software\\ODBC\\ODBC.INI\\ODBC Data Sources");
			return false;
		}
		// Registers dbname in the data-source list with the driver display name as its value. A
		// failure here is only logged, and writing continues.
		rc = lib.SetValue(phKey,dbname,1,DBMAKER_ODBC_DRIVER.getBytes(),DBMAKER_ODBC_DRIVER.length());
		if(rc != 0) System.out.println("error SetValue variable="+dbname+" driver="+DBMAKER_ODBC_DRIVER);
		lib.CloseKey(phKey);
		// CreateKey opens the per-database key, creating it when needed. Failing to get it is the
		// only later step that makes this method return false.
		rc = lib.CreateKey(key,"Software\\ODBC\\ODBC.INI\\"+dbname,phKey);
		if(rc != 0) {
			System.out.println("can't RegCreateKeyEx Software\\ODBC\\ODBC.INI\\"+dbname);
			return false;
		}
		rc = lib.SetValue(phKey,"DB_DbDir",1,dbdir.getBytes(),dbdir.getBytes().length);
		
		// A non-empty server address marks the source as a client/server entry with address and
		// port; otherwise it is written as single user.
		if(svr_address != null && svr_address.length() > 0) {
			String str = "Server";
			rc = lib.SetValue(phKey,"DB_DbRole",1,str.getBytes(),str.length());
			str = "ClientServer";
			rc = lib.SetValue(phKey,"DB_DbType",1,str.getBytes(),str.length());
			rc = lib.SetValue(phKey,"DB_SvAdr",1,svr_address.getBytes(),svr_address.length());
			rc = lib.SetValue(phKey,"DB_PtNum",1,svr_port.getBytes(),svr_port.length());
		}else {
			String str = "SingleUser";
			rc = lib.SetValue(phKey,"DB_DbType",1,str.getBytes(),str.length());
		}
		
		// User ID and description are written empty. The results of these SetValue calls are
		// overwritten and never checked, so the method returns true once the key was created.
		rc = lib.SetValue(phKey,"DB_UsrID",1,new byte[0],0);
		rc = lib.SetValue(phKey,"Description",1,new byte[0],0);
		rc = lib.SetValue(phKey,"Driver",1,driver,driver.length);
		rc = lib.CloseKey(phKey);
		return true;
	}
	public boolean setRegistryKeys(String dbname,String dbdir,String svr_address,String svr_port,String driverPath) {
		// Only dbname is required; null dbdir, address and port become empty strings below, and an
		// empty address selects the single-user branch.
		if(dbname == null) { 
			System.out.println("dbname is required");
			return false;
		}
		winlib lib = this;
		long[] phKey = new long [1];
		// The driver path is read from the installed-driver entry named by DBMAKER_ODBC_DRIVER,
		// under root -2147483646 only.
		int rc = lib.OpenKey(-2147483646L,"SOFTWARE\\ODBC\\ODBCINST.INI\\"+DBMAKER_ODBC_DRIVER,phKey);
		byte[] driver = new byte[1024];
		if(rc == 0) {
			int[] size = {1024};
			rc = lib.QueryValue(phKey,"Driver",1,driver,size);
			// size[0] is read back as the byte count to keep from the 1024-byte buffer;
			// QueryValue's return code is not checked.
			String driverStr = new String(driver,0,size[0]);
			driver = driverStr.getBytes();
			lib.CloseKey(phKey);
		}else{
			// If the driver entry cannot be opened, the caller's driverPath is used instead. When
			// both are missing the method returns false without writing anything.
			if(driverPath == null || driverPath.length() <= 0) {
				System.out.println("can't RegOpenKeyEx SOFTWARE\\ODBC\\ODBCINST.INI\\"+DBMAKER_ODBC_DRIVER);
				return false;
			}
			driver = driverPath.getBytes();
		}
		boolean result = setODBCRegistryKeys(-2147483646L,driver,dbname,dbdir==null?"":dbdir,svr_address==null?"":svr_address,svr_port==null?"":svr_port);
		if(result == false) {
			// If writing under root -2147483646 fails, the same entry is retried under root
			// -2147483647.
			result = setODBCRegistryKeys(-2147483647L,driver,dbname,dbdir==null?"":dbdir,svr_address==null?"":svr_address,svr_port==null?"":svr_port);
		}
		if(result == false) {
			System.out.println("failed to add to either HKEY_LOCAL_MACHINE or  HKEY_CURRENT_USER");
		}
		return result;
	}

	/**
	 * Uses a new winlib rather than this, so the constructor runs again: it reloads the library
	 * and may reset the driver name. The per-database key is deleted first, and if that fails the
	 * data-source list is left untouched. The method returns true even when removing the list
	 * value fails.
	 */
	public boolean removeRegistryKey(long key,String name) {
		winlib lib = new winlib();
		int rc = lib.DeleteKey(key,"Software\\ODBC\\ODBC.INI\\"+name);
		if(rc != 0) { 
			System.out.println("Error remove registry key for "+name);
			return false;
		}
		long[] phKey = new long[1];
		rc = lib.OpenKey(key,"Software\\ODBC\\ODBC.INI\\ODBC Data Sources",phKey);
		if(rc != 0) { 
			System.out.println("can't RegOpenKeyEx Software\\ODBC\\ODBC.INI\\ODBC Data Sources");
			return false;
		}
		rc = lib.DeleteValue(phKey,name);
		if(rc != 0) System.out.println("Error delete value "+name+" in key Software\\ODBC\\ODBC.INI\\ODBC Data Sources");
		lib.CloseKey(phKey);
		return true;
	}
	/**
	 * Implemented by the dmjdbaut library loaded in the constructor. Return code 0 is treated as
	 * success by the callers above.
	 */
	protected native int RegOpenKeyEx(long hKey,byte[] key,long[] phKey);
	protected native int RegCreateKeyEx(long hKey,byte[] key,long[] phKey);
	protected native int RegQueryValueEx(long[] phKey,byte[] variable,int type,byte[] buffer,int[] size);
	protected native int RegSetValueEx(long[] phKey,byte[] variable,int type,byte[] buffer,int size);
	protected native int RegCloseKey(long[] phKey);
	protected native int RegDeleteKey(long hKey,byte[] key);
	protected native int RegDeleteValue(long[] phKey,byte[] variable);
	protected native int GetNTService(byte[] buffer,int[] size);
	protected native int RemoveNTService(byte[] dbname);
	protected native int InstallNTService(byte[] dbname,byte[] password,int startmode);
	protected native int getDataSource(long[] phKey,int index,DataSource ds);
	protected native int winExec(byte[] command,int option,byte[] result); 
	protected native int startDB(byte[] dbname,byte[] user,byte[] password,byte[] result); 
}
