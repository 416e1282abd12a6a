/*
 * Finds ODBC data source names on a Unix system by reading the user's ~/.odbc.ini first. It then
 * reads /etc/odbc.ini, or /usr/local/etc/odbc.ini when /etc/odbc.ini does not exist. There are two
 * readers: parseINIFile scans lines for bracketed names and collects them without duplicates,
 * while parseINI uses regular expressions to map each section name to its key=value Properties.
 * DataSource and LinuxDSN values take the Driver and Database keys from those Properties. main
 * tries a JDBC connection for each name found.
 */
package zenvedex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据源读取工具.
 * <br>从LINUX系统odbc.ini文件、.odbc.ini文档读取dsn信息
 */
public class LinuxLib {
	
	//测试入口：用各DSN名字连接对应数据库
	 public static void main( String[] args ) 
	 {
		 // Each name is tried with user SYSADM and an empty password; failures are only printed,
		 // so the loop goes on to the next name.
		 Vector dsnNames = getUnixOdbcDSNNames();
		 String dsn=null;
		 for (int i=0; i<dsnNames.size(); i++ )
	 	{
			 dsn = (String) dsnNames.get(i);
			 testConnect(dsn, "SYSADM", "");
		 }
	 }

	private static void testConnect(LinuxDSN dsn, String userName, String passWord) {
		 	Connection conn;
			try {
				 // Loading the JDBC-ODBC bridge class registers it with DriverManager; if the
				 // class is missing, the exception is printed and no connection is tried.
				 Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
				
				// Puts the driver and database into the URL as attributes; for example, name
				// sales, driver D and database S give "jdbc:odbc:sales;DRIVER={D};DATABASE=S".
				String dsnUrl = "jdbc:odbc:"+dsn.getDsnName()+";"+"DRIVER={"+dsn.getDriver()+"};"+"DATABASE="+dsn.getDatabase();
				System.out.println(dsnUrl);
				conn = DriverManager.getConnection(dsnUrl, userName, passWord);
				// Printing the catalog is the only proof that the connection works; the connection
				// is closed right after.
				String catalog = conn.getCatalog();
				System.out.println(catalog);
				conn.close();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
	}

	private static void testConnect(String dsn, String userName, String passWord) {
	 	Connection conn;
		try {
			 Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			
			// Only the DSN name goes into the URL, for example "jdbc:odbc:sales".
			String dsnUrl = "jdbc:odbc:"+ dsn;
			System.out.println(dsnUrl);
			conn = DriverManager.getConnection(dsnUrl, userName, passWord);
			String catalog = conn.getCatalog();
			System.out.println(catalog);
			conn.close();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}		
	}
	 
	 /**
		 * 将系统ODBCINI文件($(HOME)/.odbc.ini; /etc/odbc.ini 或
		 * /usr/local/etc/odbc.ini)中的dsn名称写到一个Vector
		 * @return
		 */
		public static Vector getUnixOdbcDSNNames(){
			
			ArrayList unixOdbcDSNs = getUnixOdbcDSNs();
			// Copies the names into a Vector in the same order: names from the user file first,
			// then names from the system file.
			Vector dsnNames = new Vector(Arrays.asList(unixOdbcDSNs.toArray()));
			return dsnNames;
		}
		
		 /**
		 * 将系统ODBCINI文件($(HOME)/.odbc.ini; /etc/odbc.ini 或
		 * /usr/local/etc/odbc.ini)中的dsn名称、
		 * 驱动名称写到一个Vector<DataSource>
		 * @return
		 */
		public static Vector<DataSource> getUnixOdbcDSNNames2(){
			
			// Unlike getUnixOdbcDSNNames, duplicates across files are kept, and each file's
			// entries follow HashMap order rather than file order; any exception is printed and
			// the entries collected so far are returned.
			Vector<DataSource> dsnNames = new Vector<DataSource>();
			try {
				//取得.odbcini文档
				String usrHome = System.getProperties().getProperty("user.home");
				File usrODBCINI = new File(usrHome+"/"+".odbc.ini");
				if(usrODBCINI.exists()){
					Vector<DataSource> tmp = parseINI(usrODBCINI);
					dsnNames.addAll(tmp);
				}
				//取得odbc.ini文档
				File sysODBCINI = new File("/etc/odbc.ini");
				if(sysODBCINI.exists()){
					Vector<DataSource> tmp = parseINI(sysODBCINI);
					dsnNames.addAll(tmp);
				}else{
					sysODBCINI = new File("/usr/local/etc/odbc.ini");
					Vector<DataSource> tmp = parseINI(sysODBCINI);
					dsnNames.addAll(tmp);				
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			return dsnNames;
		}
		
		/**
		 * 在系统ODBCINI文件($(HOME)/.odbc.ini; /etc/odbc.ini 或
		 * /usr/local/etc/odbc.ini)中按名称查找dsn: dsn名称、驱动名称和数据库名称
		 * @return LinuxDSN, 不是dsn时为null
		 */
		public static LinuxDSN getUnixOdbcDSN(String dsnName){
			String usrHome = System.getProperties().getProperty("user.home");
			File sysODBCINI = new File("/etc/odbc.ini");
			// The user file is searched first, so a section present in both files is taken from
			// ~/.odbc.ini.
			File[] odbcINIs = { new File(usrHome+"/"+".odbc.ini"), sysODBCINI.exists() ? sysODBCINI : new File("/usr/local/etc/odbc.ini") };
			for (int i=0; i<odbcINIs.length; i++) {
				if(!odbcINIs[i].exists())
					continue;
				try {
					BufferedReader reader = new BufferedReader(new FileReader(odbcINIs[i]));
					// get returns null when the file has no such section, and the search moves on
					// to the next file; Driver or Database is null when the section lacks that
					// key.
					Properties p = parseINI(reader).get(dsnName);
					reader.close();
					if(p != null)
						return new LinuxDSN(dsnName, p.getProperty("Driver"), p.getProperty("Database"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		private static ArrayList getUnixOdbcDSNs(){
			//存储dsn name
			ArrayList dsnNames = new ArrayList();
			
			//取得odbcini文档
			String usrHome = System.getProperties().getProperty("user.home");
			File usrODBCINI = new File(usrHome+"/"+".odbc.ini");
			if(usrODBCINI.exists()){
				//取得.odbcini文档信息
				parseINIFile(dsnNames, usrODBCINI);
				
			}
			
			//取得odbc.ini文档
			File sysODBCINI = new File("/etc/odbc.ini");
			// The /usr/local copy is read only when /etc/odbc.ini does not exist, never both.
			if(sysODBCINI.exists()){
				//取得odbc.ini文档信息
				parseINIFile(dsnNames, sysODBCINI);
				
			}else{
				sysODBCINI = new File("/usr/local/etc/odbc.ini");
				if(sysODBCINI.exists()){
					//取得odbc.ini文档信息
					parseINIFile(dsnNames, sysODBCINI);
				}
			}		
			
			return dsnNames;
		}
		
		/**
		 * 解析INI文件中的一些信息
		 * @param File fileName ini文件
		 * @return Vector<DataSource>，存放dsnName和driverName
		 */
		public static Vector<DataSource> parseINI(File fileName) throws IOException
		{
		    // Reads through the regex parser and keeps one DataSource per section; Driver is null
		    // for a section without a Driver key.
		    BufferedReader isr =new BufferedReader(new FileReader(fileName));
		    Map<String, Properties> map =parseINI(isr);
		    Vector<DataSource> v=new Vector<DataSource>();
		    for (Map.Entry<String, Properties> entry : map.entrySet())
		    	{
		    	  v.add(new DataSource(entry.getKey(), entry.getValue().getProperty("Driver")));
		    	}
		    return v;
		}
		
		/*
		 * 解析INI文件：[AAA] 为段名，所有 Key=Value 出现在 [AAA] 后且下一个 [BBB] 之前均视为同一组，
		 * 结果以 Map 表示：段名 -> Properties(Key = Value)
		 */
		private static Pattern _section  = Pattern.compile( "\\s*\\[([^]]*)\\]\\s*" );
		/**
		 * Keys stop at the first '=', so "Driver = A=1" gives key "Driver" and value "A=1"; lines
		 * with no '=' are skipped.
		 */
		private static Pattern _keyValue =  Pattern.compile( "\\s*([^=]*)=(.*)" );

		private static Map<String,Properties> parseINI(BufferedReader reader) throws IOException
		{
			Map<String, Properties> result = new HashMap<String, Properties>();
			String line;

			// The header currently in effect; null until the first header line is read.
			String section = null;
		    while( (line = reader.readLine()) != null )
		    {
		    	Matcher m = _section.matcher( line );
		    	if( m.matches() )
		    	{
		    		// The section pattern must match the whole line and the name is trimmed, so "
		    		// [ My DSN ]  " gives "My DSN"; a repeated header replaces the earlier
		    		// Properties and drops their keys.
		    		section = m.group(1).trim();
		    		result.put( section, new Properties() );
		    	}
		    	else if( section != null )
		    	{
		    		// Reached only after a header, so key=value lines before the first section are
		    		// ignored.
		    		m = _keyValue.matcher( line );
		    		if( m.matches() )
		    		{
		    			String key   = m.group(1).trim();
		    			String value = m.group(2).trim();
		    			Properties p = result.get( section );
		    			if( p == null )
		    			{
		    				result.put( section, p = new Properties() );
		    			}
		    			// A repeated key within one section keeps the last value.
		    			p.put( key, value );
		    		}
		    	}
		    }
		    return result;
		}

		/**
		 * 从一个文件读取DSN名称, 存放到一个ArrayList当中
		 * @param dsnNames  存储dsn name
		 * @param fileName
		 */
		private static void parseINIFile(ArrayList dsnNames, File fileName) {
			try {
				FileInputStream fis = new FileInputStream(fileName);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader bf = new BufferedReader(isr);
				
				String line = null;
				int preIndex = -1;
				int sufIndex = -1;
				String dsnName = null;
				
				//read line and find out all strings inside "[" and "]".
				while((line = bf.readLine())!=null){
					// Any line holding both '[' and ']' counts, taking the text between the first
					// of each: "[sales]" gives "sales", while "[]" gives an empty name, which is
					// skipped.
					preIndex = line.indexOf("[");
					sufIndex = line.indexOf("]");
					
					if(preIndex!=-1&&sufIndex!=-1){
						dsnName = line.substring(preIndex+1,sufIndex);
					}
					// Names are compared exactly, so "Sales" and "sales" are both kept; a repeat
					// is reported and skipped, and dsnName is reset either way so it is not
					// carried into the next line.
					if(dsnName!=null&&dsnName.length()>0){
						//if not exists, add it to the array
						if(!dsnNames.contains(dsnName)){
							dsnNames.add(dsnName);
							dsnName = null;
						}else{
							System.out.println("Omit DSN name: \""+dsnName+"\" in config file "+fileName.getAbsolutePath()+" .");
							dsnName = null;
						}
					}
				}
			} catch (FileNotFoundException fne){
				// A missing file is reported and the list is left as it was.
				System.out.println("Can not get "+fileName+" file.");
				fne.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

}
