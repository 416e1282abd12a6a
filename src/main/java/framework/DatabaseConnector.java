/*
 * Loads the driver, sets the client/server mode system properties, and connects with the user and
 * password from DatabaseManager. Any failure becomes an unchecked IllegalStateException, so
 * callers need no try.
 */
package framework;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import zenvedex.locale.LocaleManager;

/**
 * 以 SYSADM 连接已启动的测试数据库（客户端/服务器模式）
 */
public class DatabaseConnector {

	public static Connection connectDatabase(String dbName) {
		try {
			Class.forName(DatabaseManager.driverName);
			// The properties are set on every call before the connection is opened.
			System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
			System.setProperty("DM_CONNECT_MODE", "CONNECT_DB");
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
			// The URL is url + dbName, then ";errlcode=" and the error-language code of the
			// current locale.
			String conStr = DatabaseManager.url + dbName + ";errlcode=" + LocaleManager.getErrlcode();
			Connection con = DriverManager.getConnection(conStr, DatabaseManager.userName, DatabaseManager.password);
			return con;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (SQLException e) {
			// The message carries the database name along with the driver's message.
			throw new IllegalStateException("connect " + dbName + ": " + e.getMessage(), e);
		}
	}

	public static void disconnectDatabase(Connection con) {
		try {
			if (con != null)
				con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
