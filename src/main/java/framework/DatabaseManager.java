/*
 * Static helpers that create, start, stop, fill and delete databases through a JDBC driver and the
 * dmconfig.ini file. Creation writes a config section via DMConfigManager, then connects in create
 * mode; shutdown connects to the running server and closes in terminate mode; deletion starts the
 * database alone, collects its data and journal paths with getDataInfo, terminates it, deletes
 * those files, then removes the config section and, on Windows, the registry entry. Driver
 * behaviour is chosen by JVM-wide system properties, so each method sets them before its connect
 * or close and later calls see whatever was left.
 */
package framework;

import zenvedex.DbaObject;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.locale.LocaleManager;
import zenvedex.winlib;

import dbmaker.sql.JdbcOdbcConnection;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 提供操作数据库的方法，例如，创建、删除、启动、关闭数据库
 */
public class DatabaseManager {
	/**
	 * Loaded with Class.forName before each connect so the driver registers with DriverManager.
	 */
	public static final String driverName = "dbmaker.sql.JdbcOdbcDriver";
	public static final String url = "jdbc:dbmaker:";
	public static final String userName = "SYSADM";
	public static final String password = "";

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Shuts the database down, waits, then deletes it; deleteDatabase restarts it alone to
		// list its files.
		String dbName = "TESTDB";
		DatabaseManager.shutdownDatabase(dbName);
		SystemUt.sleep(5);
		DatabaseManager.deleteDatabase(dbName);
	}

	/**
	 * 对数据库进行一个改变
	 * 
	 * @param dbName
	 *            数据库名字
	 */
	public static void changeDatabase(String dbName) {
		Connection con = DatabaseConnector.connectDatabase(dbName);
		try {
			Statement stmt = con.createStatement();
			// Fails if t1 already exists; the exception is printed and the remaining steps are
			// skipped.
			stmt.executeUpdate("create table t1(c1 int, c2 char(100))");
			stmt.executeUpdate("insert into t1 values(1, 'Kris')");
			stmt.executeUpdate("insert into t1 values(2, 'Eva')");
			stmt.close();
			con.close();
			System.out.println("change something for database!");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向数据库插入大量数据
	 * 
	 * @param dbName
	 *            数据库名字
	 */
	public static void insertBigDatasToDatabase(String dbName) {
		System.out.println("insert many records into db begin.");
		Connection con = DatabaseConnector.connectDatabase(dbName);
		try {
			Statement stmt = con.createStatement();
			stmt.executeUpdate("create table tb1(c1 serial, c2 int, c3 varchar(1000))");
			// Fills tb1 with one row per row of SYSTEM.SYSCOLUMN, holding random values.
			stmt.executeUpdate(
					"insert into tb1 select null,rand(),char(mod(rand(),26)+65)||'-'||repeat(cast(rand() as char(4)),mod(rand(),249)) from SYSTEM.SYSCOLUMN d");
			stmt.executeUpdate("create index idx1 on tb1(c3)");
			stmt.executeUpdate("create table tb2(c1 serial, c2 int, c3 varchar(1000))");
			stmt.executeUpdate(
					"insert into tb2 select null,rand(),char(mod(rand(),26)+65)||'-'||repeat(cast(rand() as char(4)),mod(rand(),249)) from SYSTEM.SYSCOLUMN d");
			stmt.executeUpdate("create index idx2 on tb2(c3)");
			// If each statement appends one table's rows to the other, then starting from N rows
			// each the counts grow like Fibonacci numbers: after the first pass tb2 has 2N and tb1
			// 3N, after four passes tb2 has 34N and tb1 55N.
			for (int j = 0; j < 4; j++) {
				stmt.executeUpdate("select * from tb1 into tb2");
				stmt.executeUpdate("select * from tb2 into tb1");
			}
			con.commit();
			stmt.close();
			con.close();
			System.out.println("insert many records into db finished.");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除插入的大量数据
	 * 
	 * @param dbName
	 *            数据库名字
	 */
	public static void deleteBigDatas(String dbName) {
		Connection con = DatabaseConnector.connectDatabase(dbName);
		try {
			Statement stmt = con.createStatement();
			stmt.executeUpdate("drop table tb1");
			// Each drop is committed on its own, so tb1 stays dropped even if dropping tb2 fails.
			con.commit();
			stmt.executeUpdate("drop table tb2");
			con.commit();
			stmt.close();
			con.close();
			System.out.println("change something for database!");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建远端数据库
	 * 
	 * @param dbName
	 *            新数据库名
	 */
	public static void createRemoteDatabase(String dbName) {
		/*
		 * 创建数据，必须写上数据配置信息，如存储路径、相关的参数属性
		 */
		DMConfigManager.writeRemoteDmConfig(dbName, SystemUt.getTestDBHome());
		try {
			Class.forName(driverName);
			// Both properties must be set before getConnection, which reads them to open the new
			// database single-user and create it.
			System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
			System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
			String errlcode = LocaleManager.getErrlcode();
			String conStr = url + dbName + ";errlcode=" + errlcode;
			Connection con = DriverManager.getConnection(conStr, userName, password);
			// Set before close so closing also stops the database, then put back to DISCONNECT_DB
			// so later closes in this JVM leave databases running.
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			if (con != null) {
				System.out.println("create database " + dbName + " successfully!");
				con.close();
			} else {
				System.out.println("create database " + dbName + " failed!");
			}
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.getMessage());
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * 创建数据库的规则 1. 根据环境变量IDCAP，向dmconfig.ini写数据库配置信息
	 * 2.通过驱动建数据库
	 */
	public static void createDatabase(String dbName) {
		// IDCAP must be set: if it is missing this throws NullPointerException before anything is
		// written; values other than "1" or "0" write no section but creation is still attempted.
		String idCap = System.getenv("IDCAP");
		/*
		 * 创建数据，必须写上数据配置信息，如存储路径、相关的参数属性
		 */
		if (idCap.equalsIgnoreCase("1")) {
			DMConfigManager.writeDefaultDmConfig(dbName, SystemUt.getTestDBHome());
		} else if (idCap.equalsIgnoreCase("0")) {
			DMConfigManager.writeIdSensitiveDmConfig(dbName, SystemUt.getTestDBHome());
		}
		try {
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
			System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
			System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
			String errlcode = LocaleManager.getErrlcode();
			String conStr = url + dbName + ";errlcode=" + errlcode;
			Connection con = DriverManager.getConnection(conStr, userName, password);
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			if (con != null) {
				System.out.println("create database " + dbName + " successfully!");
				con.close();
			} else {
				System.out.println("create database " + dbName + " failed!");
			}
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.getMessage());
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * 创建数据库的规则 1. 根据idCap，向dmconfig.ini写数据库配置信息
	 * 2.通过驱动建数据库
	 */
	public static void createDatabase(String dbName, String testHome, int idCap) {
		System.out.println("Test home: " + testHome);
		/*
		 * 创建数据，必须写上数据配置信息，如存储路径、相关的参数属性
		 */
		if (idCap == 1) {
			DMConfigManager.writeDefaultDmConfig(dbName, testHome);
		} else if (idCap == 0) {
			DMConfigManager.writeIdSensitiveDmConfig(dbName, testHome);
		} else {
			// Unlike the IDCAP check, an unknown value is reported, yet creation is still
			// attempted.
			System.out.println("Write dmconfig.ini error.");
		}
		try {
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
			System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
			System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
			String errlcode = LocaleManager.getErrlcode();
			String conStr = url + dbName + ";errlcode=" + errlcode;
			Connection con = DriverManager.getConnection(conStr, userName, password);
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			if (con != null) {
				System.out.println("create database " + dbName + " successfully!");
				con.close();
			} else {
				System.out.println("create database " + dbName + " failed!");
			}
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.getMessage());
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * 启动数据库
	 * 
	 * @param dbName
	 *            数据库名字
	 */
	public static void startDatabase(String dbName) {
		String cmdline = null;
		if (SystemUt.isWindows()) {
			winlib lib = new winlib();
			// A non-empty returned string signals failure; null or empty counts as success.
			String result = lib.StartDatabase(dbName, "SYSADM", "", null);
			if (result != null && result.length() > 0) {
				System.out.println("Start database " + dbName + " failed!");
			} else {
				System.out.println("Start database " + dbName + " successfully!");
			}
		} else {
			cmdline = "dmserver";
			cmdline += " " + dbName;
			System.out.println(cmdline);
			try {
				// waitFor blocks until the process exits; exit code 0 counts as success.
				Process process = Runtime.getRuntime().exec(cmdline);
				int rc = process.waitFor();
				if (rc == 0) {
					System.out.println("Start database " + dbName + " successfully!");
				} else {
					System.out.println("Start database " + dbName + " failed!");
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 关闭数据库
	 * 
	 * @param dbName
	 *            数据库名字
	 */
	public static void shutdownDatabase(String dbName) {
		try {
			Class.forName(driverName);
			// Connects client-server to the running database; closing in terminate mode is what
			// stops it.
			System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
			System.setProperty("DM_CONNECT_MODE", "CONNECT_DB");
			String errlcode = LocaleManager.getErrlcode();
			String conStr = url + dbName + ";errlcode=" + errlcode;
			Connection con = DriverManager.getConnection(conStr, userName, password);
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			if (con != null) {
				con.close();
				System.out.println("shutdown database " + dbName + " successfully!");
			}
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.getMessage());
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * 删除数据库
	 * @param dbName
	 */
	public static void deleteDatabase(String dbName) {
		// 判断数据库是否在网络环境下启动
		JdmConfig config = new JdmConfig();
		// Read before the section is opened; for a database that is not a terminal server, its
		// address and port are removed from its section before it is started.
		boolean isTerminalServer = config.isTerminalServer(dbName);

		config.fileOpen("dmconfig.ini", dbName, "r+"); // 打开dmconfig 文件
		if (!isTerminalServer) {
			// 删除地址配置
			config.procDelete("DB_SVADR", 0);
			// 端口配置
			config.procDelete("DB_PTNUM", 0);
		}
		// Read now because the section is removed later; null when DB_FODIR is not set.
		String fodir = (String) config.getPara("DB_FODIR", 4096);
		config.fileClose();

		Connection connection = null;
		try {
			Class.forName(driverName);
			System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
			// Starts the database single-user without a client connection, so its file list can be
			// read.
			System.setProperty("DM_CONNECT_MODE", "START_DB");
			String errlcode = LocaleManager.getErrlcode();
			String conStr = url + dbName + ";errlcode=" + errlcode;
			connection = DriverManager.getConnection(conStr, userName, password);
			((JdbcOdbcConnection) connection).setOption(1126, 2);
			if (connection == null) {
				System.out.println("Start terminal server failed!");
				return;
			}
			/*
			 * 先打开终端服务器，获得数据库数据文件、日志文件信息，然后关闭数据库，根据获取的文件路径逐个删除
			 * 数据文件
			 */
			// 获取数据文件名，并放入List
			ArrayList data = getDataInfo(connection, dbName);
			// Closing in terminate mode stops the database before its files are deleted; the mode
			// is reset right after.
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
			connection.close();
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
			// 逐个删除文件
			String filename = "";
			// A file that cannot be deleted is reported and skipped; an empty path from
			// getDataInfo ends up here as a failed delete.
			for (int i = 0; i < data.size(); i++) {
				filename = (String) data.get(i);
				File file = new File(filename);
				boolean deleted = file.delete();
				if (!deleted) {
					System.out.println("Could not delete file " + file.getAbsolutePath());
				}
			}
		} catch (SQLException e) {
			// Any failure returns early, leaving the dmfo directory, config section and registry
			// entry in place.
			e.printStackTrace();
			return;
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.getMessage());
			return;
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			return;
		}

		// 删除dmfo目录 (没有设定 DB_FODIR 时没有)
		if (fodir != null) {
			// File.delete removes a directory only when it is empty; otherwise the failure is
			// printed.
			File file = new File(fodir);
			boolean deleted = file.delete();
			if (!deleted) {
				System.out.println("Could not delete file " + file.getAbsolutePath());
			}
		}

		// 在dmconfig.ini 中删除配置
		DMConfigManager.deleteDefaultDmConfig(dbName);
		// 对windows操作系统需要在注册表中删除配置信息
		if (SystemUt.isWindows()) {
			winlib wlib = new winlib();
			// HKEY_LOCAL_MACHINE
			boolean result = wlib.removeRegistryKey(-2147483646L, dbName);
			// The second key is tried only when removal under the first fails.
			if (!result) {
				// HKEY_CURRENT_USER
				result = wlib.removeRegistryKey(-2147483647L, dbName);
			}
		}
		// Printed whatever the file deletions returned.
		System.out.println("Delete database " + dbName + " successfully.");
	}

	/**
	 * 判断终端服务器是否启动，由于socket关闭处于time-wait状态，因此此处只有在
	 * 确认创建、启动正常后才能调用本方法
	 * 
	 * @param dbname
	 * @param user
	 * @param password
	 * @return
	 * @throws SQLException
	 *             当出现用户名密码不正确时抛出异常
	 */
	private static boolean isServerOn(String dbname, String user, String password) throws SQLException {
		try {
			JdmConfig config = new JdmConfig();
			/*
			 * 连接前临时将连接超时时间DB_CTIMO（以秒为单位）设为5，连接成功后恢复原值
			 */
			Integer default_ctimo = null;
			// DB_CTIMO is lowered to 5 only when the section opens; the old value is kept to put
			// back once the connection attempt returns.
			int rc = config.fileOpen("dmconfig.ini", dbname, "r+"); // 打开dmconfig 文件
			if (rc == 0) {
				// 保存一下原来的值
				default_ctimo = (Integer) config.getPara("DB_CTIMO", 8192);
				config.insertPara("DB_CTIMO", new Integer(5), 8192); // 设置超时时间
				config.fileClose(); // 关闭dmconfig文件

			}
			System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
			System.setProperty("DM_CONNECT_MODE", "CONNECT_DB");
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
			String errlcode = LocaleManager.getErrlcode();
			String conStr = url + dbname + ";errlcode=" + errlcode;
			Connection conn = DriverManager.getConnection(conStr, user, password);

			if (default_ctimo != null) {
				config.fileOpen("dmconfig.ini", dbname, "r+"); // 打开dmconfig 文件
				config.insertPara("DB_CTIMO", default_ctimo, 8192); // 恢复超时时间
				config.fileClose(); // 关闭dmconfig文件
			}
			if (conn != null) {
				conn.close();
				return true;
			} else {
				System.out.println("conn is null");
				return false;
			}
		} catch (SQLException sqle) {
			// Only SQLState 28000 is rethrown to the caller; any other failure reads as the server
			// being off.
			if (sqle.getSQLState().equals("28000")) {
				throw sqle;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获得数据库所有的数据文件和日志文件
	 * 
	 * @param connection
	 * @param dbName
	 * @return
	 */
	private static ArrayList getDataInfo(Connection connection, String dbName) {
		String query;
		ResultSet rs;
		Statement stmt = null;
		ArrayList paths = new ArrayList();
		String temp = null;
		String filePath = null;
		try {
			// 查看所有的在system.sysfile的信息,含临时文件
			stmt = connection.createStatement();
			// Column 2 is the file path; SYSJNL is excluded by name and journal paths come from
			// DB_JNFIL below.
			query = "select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where FILE_NAME != 'SYSJNL'";
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				temp = rs.getString(2); // 文件路径
				// A null path is stored as an empty string, keeping one entry per SYSFILE row.
				if (rs.wasNull())
					filePath = "";
				else
					filePath = temp.trim();
				paths.add(filePath);
			}
			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			// After an SQL error the paths read so far are kept and journal files are still added.
			DbaObject.close(stmt);
		}

		/*
		 * 获取dmconfig.ini中日志文件相关信息
		 */
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", dbName, "r");
		String db_dir = JdmConfig.getDBDir(dbName);
		String_array files = (String_array) config.getPara("DB_JNFIL", 53504);
		config.fileClose();
		String jnlPath = null;
		for (int i = 0; files != null && i < files.size(); i++) { // 没有设定 DB_JNFIL 时没有日志文件
			String fileName = files.content[i];
			if (fileName.length() == 0) {
				continue;
			} else {
				// 如果dmconfig.ini记录的是绝对路径，则直接添加，否则在db路径后面追加配置的文件名
				int sepIndex = fileName.lastIndexOf(SystemUt.getFileSeparator());
				// Any separator makes the name count as a path used as is; a bare name is joined
				// to the database directory, e.g. directory /disk/test and jnl1.jnl give
				// /disk/test/jnl1.jnl where the separator is /.
				jnlPath = sepIndex >= 0 ? fileName : db_dir + SystemUt.getFileSeparator() + fileName;
				paths.add(jnlPath);
			}
		}
		return paths;
	}

	/**
	 * 删除f路径下的所有文件夹及文件(f也被删除）
	 * 
	 * @param f
	 */
	public static void deleteDirs(File f) {
		System.out.println("Delete file " + f.getAbsolutePath());
		if (f.isDirectory()) {
			// listFiles returns null when the directory cannot be read; then only f itself is
			// tried.
			File[] fs = f.listFiles();
			if (fs != null && fs.length != 0) {
				for (int i = 0; i < fs.length; i++) {
					// Children are deleted depth-first so each directory is empty when its own
					// delete runs; delete failures are not reported.
					deleteDirs(fs[i]);
					fs[i].delete();
				}
			}
		}
		f.delete();
	}

	private void temp() {
		// Each later setProperty overrides the previous one, so a call leaves CLIENT_SERVER,
		// CONNECT_DB and DISCONNECT_DB set.
		System.setProperty("DM_DRIVER_MODE", "SINGLE_USER"); // 单用户模式
		System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER"); // C/S模式
		System.setProperty("DM_CONNECT_MODE", "CREATE_DB"); // 建库
		System.setProperty("DM_CONNECT_MODE", "START_DB"); // 无连接启动
		System.setProperty("DM_CONNECT_MODE", "CONNECT_DB"); // 有连接启动
		System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB"); // 关库
		System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB"); // 不关数据库
	}
}
