/*
 * Opens a JDBC connection to a named database for a desktop admin tool, reads the version, page
 * size and directory from system tables, and wraps many DDL and DML actions behind confirmation
 * dialogs. The constructor sets driver-mode system properties, connects, and then calls
 * getVersion. getVersion fills db_dir, db_lcdec, dbPageSize, version and fileversion, which the
 * version checks and getBePeIndex read later. The static executeSQL and executeMultiSQL, and the
 * private querySQL behind every name-existence check, all run on the connection held in
 * DbFrame.conn_DatabaseConnection rather than on this instance's dbconn. Errors are printed and
 * shown in dialogs instead of being thrown, so callers learn of failure from isConnected, a false
 * return, null, or an empty or partial Vector.
 */
package dalravia;

import dalravia.TreeNode.TableTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;
import zenvedex.privilege.UserPrivilege;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.JavaTypeUtil;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *	class: DatabaseConnection
 *	description: connect to the database give the username and password
 */

public class DatabaseConnection
{
	/**
	 * Stays null if the constructor fails before DriverManager returns; the query methods below
	 * use it directly.
	 */
	private Connection dbconn = null;
	/**
	 * URL prefix; the constructor appends the database name and the errlcode parameter to it.
	 */
	private final String dbLogin = "jdbc:dbmaker:";
	/**
	 * Loaded by name in the constructor so that DriverManager can find the driver before
	 * getConnection is called.
	 */
	private final String dbDriverName = "dbmaker.sql.JdbcOdbcDriver";

	public boolean isSecure   = true;
	public String dbname      = "";
	public String username    = "";
	public String password    = "";
	/**
	 * Set true only as the constructor's last step, after every setup call has succeeded; querySQL
	 * resets it to false on any SQL error, and setErrlcode checks it before touching the driver.
	 */
	public boolean isConnected = false;
	/**
	 * Filled by getVersion from JdmConfig.getDBDir, then replaced by GETSYSINFO('DBDIR') when
	 * version is at least 3.6.
	 */
	private String db_dir = "";
	/**
	 * Both stay null until getVersion reads them; the version checks call getVersion again while
	 * they are still null.
	 */
	private Float  fileversion  = null;
	private Float  version  = null;
	private boolean isIDCAP = true;
	private boolean isDBTDE = false;
	/**
	 * True only after a terminal-server connect on a non-Windows host; disconnect then sets
	 * DM_DISCONNECT_MODE=TERMINATE_DB before closing.
	 */
	private boolean startDB = false;
	/**
	 * -1 until getVersion reads the first SYSINFO row.
	 */
	private int dbPageSize = -1;
	private int blob_frame_size = -1;
	/**
	 * Kept between calls, so getBePeIndex returns the previous value (initially -1) for a page
	 * size that matches none of its four cases.
	 */
	private int bepeIndex = -1;
	/**
	 * Read from the DB_LCDEC parameter in getVersion; stays 0 when the parameter is absent.
	 */
	public int  db_lcdec  = 0;    // Default is ASCII

	/**
	 * Owner window for the error dialogs shown by the constructor, getVersion and setErrlcode.
	 */
	private Component dlg = null;

	/**
	 * Package-private, so code in the same package can set it; isSYSADM and isSYSDBA delegate to
	 * it.
	 */
	UserPrivilege userPrivilege = null;


	/**
	 * Stores the credentials and connects; a null dlg falls back to DbFrame.frame. Every exception
	 * is caught and shown, leaving isConnected false, so callers must test isConnected rather than
	 * expect an exception.
	 */
	public DatabaseConnection(String databaseName,String userName,String password ,Component  dlg)
	{

		if(dlg==null){
			this.dlg = DbFrame.frame;
		}else{
			this.dlg =dlg;
		}

		Statement stmt = null;
		ResultSet rs = null;

		try	{

			dbname=databaseName;
			username=userName;
			this.password=password;


			Class.forName(dbDriverName);

			// A terminal-server database is opened in SINGLE_USER driver mode. On a non-Windows
			// host DM_CONNECT_MODE becomes START_DB, and startDB records this so that disconnect
			// can set the matching disconnect mode.
			JdmConfig config=new JdmConfig();
			if (config.isTerminalServer(databaseName)){
				
					// System properties are process-wide; they are set here, before getConnection,
					// so they are in place when the driver connects.
					System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
					
				if (!GuiUt.isWindows()){
					System.out.println("DM_CONNECT_MODE=START_DB");
		        	System.setProperty("DM_CONNECT_MODE" ,"START_DB");
		        	startDB = true;
		        }else {
		        	System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
	        			System.setProperty("DM_CONNECT_MODE" ,"SQL_DMTOOL_CONNECT_DB");
		        }
			}else {
					// Any database that is not a terminal server is opened in CLIENT_SERVER mode
					// with the SQL_DMTOOL_CONNECT_DB connect mode.
					System.out.println("DM_DRIVER_MODE=CLIENT_SERVER");
					System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
				System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
        			System.setProperty("DM_CONNECT_MODE" ,"SQL_DMTOOL_CONNECT_DB");
			}

			String errlcode = LocaleManager.getErrlcode();
			// For example, with dbname DEMO and an errlcode of E the URL is
			// "jdbc:dbmaker:DEMO;errlcode=E".
			String conStr = dbLogin+dbname+";errlcode="+errlcode;

			dbconn = DriverManager.getConnection(conStr, username, password);

			// Autocommit is on by default; executeMultiSQL may switch it off for a batch and
			// always turns it back on.
			dbconn.setAutoCommit(true);
			((JdbcOdbcConnection)dbconn).setOption(1126, 2);
			((JdbcOdbcConnection)dbconn).setOption(1136, 0);
			((JdbcOdbcConnection)dbconn).setOption(1445, 1);

			// These steps must follow getConnection because each uses dbconn. getIDCAP throws into
			// the catch below, so a failure there leaves isConnected false even though dbconn is
			// open.
			setIDCAP(getIDCAP());
			isDBTDE = getDBTDE();
			getVersion();

			// Only a login dialog caller updates the frame's connection flags; isLocalHost later
			// decides whether dropTablespace deletes files from disk.
			if (dlg instanceof LoginDlg) {
				DbFrame.frame.isConnect = true;
				DbFrame.frame.isLocalHost = LoginDlg.isLocalHost(databaseName);
			}

			// Reached only when every step above succeeded.
			isConnected = true;


		}catch(SQLException sqle){
			sqle.printStackTrace();

			// The frame's isConnect flag is cleared only when the caller was the login dialog.
			if (dlg instanceof LoginDlg)
				DbFrame.frame.isConnect = false;
			GuiUt.showSQLException(this.dlg,null,sqle);
			isConnected = false;
		}catch(ClassNotFoundException ex){
			ex.printStackTrace();
			GuiUt.showErrorDlg(this.dlg,ex.getMessage (),null);
			isConnected = false;
		}catch(Exception ex){
			ex.printStackTrace();
			GuiUt.showErrorDlg(this.dlg,ex.getMessage (),null);
			isConnected = false;
		}

		//release resource
		DbaObject.close(rs);
		DbaObject.close(stmt);
	}

	/**
	 * Strictly greater: a file version of 3.5 returns false and 3.51 returns true. It returns
	 * false when getVersion still leaves fileversion null.
	 */
	public boolean isFileVersionLater35(){

		if (fileversion==null)
			getVersion();

		if (fileversion!=null && fileversion.floatValue()>3.5f)
			return true;

		return false;
	}

	/**
	 * Same lazy read as above, strictly greater than 5.2, so 5.2 itself returns false.
	 */
	public boolean isFileVersionLater52(){
		if (fileversion==null)
			getVersion();

		if (fileversion!=null && fileversion.floatValue()>5.2f)
			return true;
    
		return false;
	}

	/**
	 * Greater-or-equal, so a version of exactly 3.6 returns true; false while version is still
	 * null.
	 */
	public boolean isVersionLaterOrEqual36(){

		if (version==null)
			getVersion();

		if (version!=null && version.floatValue()>=3.6f)
			return true;

		return false;
	}

	/**
	 * Calls GETSYSTEMOPTION with 'IDXSV' and an OUT string parameter. Returns true only when that
	 * string parses to 1; an SQL error is shown and gives false.
	 */
	public boolean isIdexSvrOn(){
		boolean isIdexSvrOn = false;

		try {
			CallableStatement cstmt = this.getDbConnection().
		    prepareCall("{call GETSYSTEMOPTION('IDXSV', ?)}");

			cstmt.registerOutParameter (1, Types.VARCHAR);

			cstmt.executeQuery();

			int i = JavaTypeUtil.parseInt(cstmt.getString(1));
			if (i == 1)
				isIdexSvrOn = true;
			else
				isIdexSvrOn = false;

		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			GuiUt.showErrorDlg(DbFrame.frame, sqle.getMessage (), "");
		}
		return isIdexSvrOn;
	}


	/**
	 * Returns the trimmed value from the last row read, or null when no row comes back or the
	 * query fails.
	 */
	public String getCliLcode(){
		String cliLcode=null;

		try{
			Statement stmt = dbconn.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT GETSYSINFO('CLILCODE') as CLILCODE");
			while (rs.next()){
				cliLcode = rs.getString(1).trim();
			}
			rs.close();
			stmt.close();
		}catch (SQLException e){
			e.printStackTrace();
		}
		return cliLcode;
	}

	/**
	 * A missing row or an SQL error leaves -1, which becomes 0, the same code getDatabaseEncoding
	 * maps to ASCII. A non-numeric value throws NumberFormatException, which is not caught here.
	 */
	public int  getDatabaseEncodingInInt() {

		int lcode = -1;

		try{
			Statement stmt = dbconn.createStatement();
			ResultSet rs = stmt.executeQuery("select GETSYSINFO('LCODE') as LCODE");

			if (rs.next())
				lcode = (new Integer(rs.getString(1).trim())).intValue();

			rs.close();
			stmt.close();
		}catch (SQLException e){
			e.printStackTrace();
		}

  		if (lcode==-1)
   			lcode = 0;

		return lcode;
	}

	/**
	 * Maps the LCODE integer to a Java charset name; for example 10 gives "UTF-8". Unknown codes,
	 * including -1 after a failed query, return null.
	 */
	public String getDatabaseEncoding(){

		String dbEncode=null;
		int lcode=-1;

		try{
			Statement stmt = dbconn.createStatement();

			ResultSet rs = stmt.executeQuery("select GETSYSINFO('LCODE') as LCODE");

			while (rs.next()){
				lcode = (new Integer(rs.getString(1).trim())).intValue();
			}
			rs.close();
			stmt.close();
		}catch (SQLException e){
			e.printStackTrace();
		}

		switch(lcode){
			case 1:
				dbEncode = "BIG5";
				break;
			case 2:
				dbEncode = "Shift-JIS";
				break;
			case 4:
				dbEncode = "ISO-8859-1";
				break;
			case 5:
				dbEncode = "ISO-8859-2";
				break;
			case 6:
				dbEncode = "ISO-8859-5";
				break;
			case 7:
				dbEncode = "ISO-8859-7";
				break;
			case 0:
				dbEncode = "ASCII";
				break;
			case 8:
				dbEncode = "EUC-JP";
				break;
			case 10:
				dbEncode = "UTF-8";
				break;
			case 3:
				dbEncode = "GB2312";
				break;
			case 9:
				dbEncode = "GB18030";
				break;
			default:
				break;
		}

		return dbEncode;
	}

	/**
	 * Null when the constructor failed before getConnection returned.
	 */
	public Connection getDbConnection()
	{
		return dbconn;
	}

	/**
	 * Closes the connection, first setting the TERMINATE_DB disconnect mode if this instance
	 * started the database.
	 */
	public void disconnect()
	{
		try{
			if(dbconn!=null){

				if(startDB){
					System.out.println("DM_DISCONNECT_MODE=TERMINATE_DB");
		        	System.setProperty("DM_DISCONNECT_MODE" ,"TERMINATE_DB");
				}
				dbconn.close();
			}
		}catch(SQLException E){
			E.printStackTrace();
			// SQL error code 5307 is only printed and returns quietly; any other close error is
			// shown in a dialog.
			if(E.getErrorCode()== 5307){
				System.out.println(E.getMessage());
				return;
			}
			GuiUt.showSQLException(DbFrame.frame,null,E);
		}
	}

	/**
	 * Trims the given path; null is stored as null.
	 */
	public void setDBDir(String db_dir)
	{
		if (db_dir!=null)
			this.db_dir = db_dir.trim();
		else
			this.db_dir = db_dir;
	}

	public String getDBDir()
	{
		return db_dir;
	}

	public void setBlobFrameSize(int size)
	{
		this.blob_frame_size = size;
	}

	public int getBlobFrameSize()
	{
		return blob_frame_size;
	}

	private void setDbPageSize(int dbPageSize)
	{
		this.dbPageSize = dbPageSize;
	}

	public int getDbPageSize()
	{
		return dbPageSize;
	}

	/**
	 * Page sizes double from 4096, so the index is log2(size / 4096): 4096 gives 0 and 16384 gives
	 * 2 (16384 / 4096 = 4 = 2^2).
	 */
	public int getBePeIndex(){
		if(getDbPageSize() == 4096)
			bepeIndex = 0;
		else if(getDbPageSize() == 8192)
			bepeIndex = 1;
		else if(getDbPageSize() == 16384)
			bepeIndex = 2;
		else if(getDbPageSize() == 32768)
			bepeIndex = 3;

			return bepeIndex;
	}


	/**
	 * Overloads default to a null component (the frame is used) and to showing the SQL preview
	 * when that preference is on.
	 */
	public static boolean executeSQL(String query)
	{
		return executeSQL(null,query, true);
	}

	public static boolean executeSQL(String query, boolean show_sql_script)
	{
		return executeSQL(null,query,show_sql_script);
	}

	public static boolean executeSQL(Component comp, String query)
	{
		return executeSQL(comp,query,true);
	}

	/**
	 * Returns false without running anything when DbFrame holds no connection. When the preference
	 * and show_sql_script are both on, ShowSQLDlg shows the statement; a non-zero result cancels,
	 * and the text from the dialog, possibly edited, replaces the query.
	 */
	public static boolean executeSQL(Component comp, String query, boolean show_sql_script)
	{
		if (DbFrame.conn_DatabaseConnection==null)
			return false;

		int result = 0;

		if (DbFrame.frame.px.getShowSqlScript() && show_sql_script)
		{
			ShowSQLDlg dlg = ShowSQLDlg.createDlg(query);
			dlg.show();
			result = dlg.getResult();
			query = dlg.getSQLText();
			dlg.dispose();
		}

		if (result!=0)
			return false;

		// The wait cursor is reset on both the success path and the error path.
		Component mycomp = (comp!=null)?comp:DbFrame.frame;

		mycomp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Statement stmt = null;

		try{
			// Runs on DbFrame's shared connection, not on this instance's dbconn.
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			stmt.executeUpdate(query);
			stmt.close();
			stmt = null;
		}catch(SQLException sqle){
			sqle.printStackTrace();
			mycomp.setCursor(Cursor.getDefaultCursor());
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame,null,sqle);
			return false;
		}

		mycomp.setCursor(Cursor.getDefaultCursor());
		return true;
	}

	/**
	 * The one- and two-argument forms pass autoCommit false, so their statements run as one
	 * transaction.
	 */
	public static boolean executeMultiSQL(String query) {
		return executeMultiSQL(null, query);
	}

	public static boolean executeMultiSQL(Component comp, String query) {
		return executeMultiSQL(comp, query, false);
	}

	/**
	 * This form always enables the SQL preview check.
	 */
	public static boolean executeMultiSQL(Component comp, String query,
			boolean autoCommit) {
		return executeMultiSQL(comp, query, true, autoCommit);
	}

	/**
	 * Runs a ';'-separated script one statement at a time with executeUpdate. With autoCommit
	 * false, all statements share one transaction that is rolled back if any of them fails.
	 */
	public static boolean executeMultiSQL(Component comp, String query,
			boolean show_sql_script, boolean autoCommit) {

		if (DbFrame.conn_DatabaseConnection == null)
			return false;

		int result = 0;

		if (DbFrame.frame.px.getShowSqlScript() && show_sql_script) {
			ShowSQLDlg dlg = ShowSQLDlg.createDlg(query);
			dlg.show();
			result = dlg.getResult();
			query = dlg.getSQLText();
			dlg.dispose();
		}

		if (result != 0)
			return false;

		Component mycomp = (comp != null) ? comp : DbFrame.frame;

		mycomp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Statement stmt = null;

		try {
			// Turning autocommit off makes the statements below one transaction; rollback in the
			// catch undoes the ones that already ran.
			if (!autoCommit)
				DbFrame.conn_DatabaseConnection.getDbConnection()
						.setAutoCommit(false);
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
					.createStatement();

			// Trace for "A; B": pos is 1, "A" runs and the rest becomes "B"; indexOf then gives -1
			// with non-blank text, so pos is the length and "B" runs. The query becomes "", and
			// the next pass breaks. The split falls at every ';', including one inside quoted
			// text.
			int pos = 0;
			while (pos >= 0) {
				pos = query.indexOf(";");
				if (pos < 0) {
				   if(query.trim().length() == 0)
					break;
				   else
					pos = query.length();
				}

				String oneSQL = query.substring(0, pos);
				stmt.executeUpdate(oneSQL);

				// When the last piece had no ';', the query is emptied so the loop ends on the
				// next pass.
				if (pos == query.length())
					query = "";
				else
					query = query.substring(pos + 1).trim();
			}

			stmt.close();
			stmt = null;
			// Under JDBC, switching autocommit back on during a transaction commits it, so this
			// line commits the batch; it also leaves autocommit on whatever its earlier state was.
			DbFrame.conn_DatabaseConnection.getDbConnection().setAutoCommit(
					true);
		}

		catch (SQLException sqle) {
			sqle.printStackTrace();
			mycomp.setCursor(Cursor.getDefaultCursor());
			// Rollback and the restore of autocommit go through DbaObject helpers, so this cleanup
			// is not done with the bare JDBC calls.
			DbaObject.rollback(DbFrame.conn_DatabaseConnection.getDbConnection());
			DbaObject.setAutoCommit(DbFrame.conn_DatabaseConnection.getDbConnection(), true);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			return false;
		}

		mycomp.setCursor(Cursor.getDefaultCursor());
		return true;
	}

	/**
	 * Every drop, remove and truncate method below follows the same pattern: a localized
	 * confirmation, an early false on anything but YES, then a double-quoted statement run by the
	 * static executeSQL on DbFrame's connection.
	 */
	public boolean dropReplication(String repl_name, String owner, String name){

		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_replication");
		String message = GuiUt.mapStringForProperty(template,repl_name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Drop_Replication"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP REPLICATION \"" + repl_name + "\""
			+ " FROM \"" + owner + "\".\"" + name + "\"";

		return executeSQL(query);
	}

	/**
	 * An empty owner drops the prefix: owner "" and name J give REMOVE JARFILE "J".
	 */
	public boolean removeJarfile (String owner, String name){

		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_remove_jar_file");
		String message = GuiUt.mapStringForProperty(template,name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Remove_Jar_File"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "REMOVE JARFILE ";

		if (owner.length() > 0)
			query += "\"" + owner + "\".";

		query += "\"" + name + "\"";

		return executeSQL(query);
	}

	/**
	 * Module and owner prefixes are each added only when non-empty: M, O, P gives DROP PROCEDURE
	 * "M"."O"."P".
	 */
	public boolean dropProcedure(String module, String owner, String name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_stored_procedure");
		String message = GuiUt.mapStringForProperty(template,name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Drop_Stored_Procedure"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP PROCEDURE ";

		if (module.length() > 0)
			query += "\"" + module + "\".";

		if (owner.length() > 0)
			query += "\"" + owner + "\".";

		query += "\"" + name + "\"";

		return executeSQL(query);
	}

	/**
	 * With an empty owner only the quoted name follows DROP COMMAND.
	 */
	public boolean dropCommand(String owner, String name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_stored_command");
		String message = GuiUt.mapStringForProperty(template,name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Drop_Stored_Command"), message + "?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP COMMAND ";

		if (owner.length() > 0)
			query += "\"" + owner + "\".\""+ name + "\"";
		else
			query += "\"" + name + "\"";

		return executeSQL(query);
	}


	/**
	 * Drops a task through the TASK_DROP procedure call rather than a DROP statement; the owner
	 * and name pass through GuiUt.getIDString, are joined with '.', and are placed inside single
	 * quotes.
	 */
	public boolean dropTask(String owner, String name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_task");
		String message = GuiUt.mapStringForProperty(template,name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Drop_Task"), message + "?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "{call TASK_DROP('" + GuiUt.getIDString(owner) + "." + GuiUt.getIDString(name) + "')} ";

		return executeSQL(query);
	}

	public boolean dropSchedule(String name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_schedule");
		String message = GuiUt.mapStringForProperty(template,name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Drop_Schedule"), message + "?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP SCHEDULE FOR REPLICATION TO \"" + name + "\"";

		return executeSQL(query);
	}

	public boolean dropGroup(String group_name) {
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_group");
		String message = GuiUt.mapStringForProperty(template,group_name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Drop_Group"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP GROUP \"" + group_name + "\"";

		return executeSQL(query);
	}

	/**
	 * showDropOptionsDlg writes the chosen option into option[0], which selects the optionStr
	 * suffix for REVOKE CONNECT.
	 */
	public boolean dropUser(String user_name) {
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_user");
		String message = GuiUt.mapStringForProperty(template,user_name);

		int[] option = new int[1];

		int reply = GuiUt.showDropOptionsDlg(DbFrame.frame,
			res.getString("revoke_connect"), message, option);

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "REVOKE CONNECT FROM \"" + user_name + "\" "
					+ optionStr[option[0]];

		return executeSQL(query);
	}

	/**
	 * Index 0 adds nothing, 1 adds RESTRICT and 2 adds CASCADE; the dialogs must return an index
	 * from 0 to 2. Field initializers run during construction, so it is set before any method uses
	 * it.
	 */
	private String[] optionStr = {"", "RESTRICT", "CASCADE"};

	public boolean truncateTable(TableTreeNode node)
	{
		return truncateTable(node.getTableOwner(), node.getTableName());
	}

	/**
	 * Uses the plain YES/NO dialog, so TRUNCATE takes no RESTRICT or CASCADE suffix.
	 */
	public boolean truncateTable(String table_owner, String table_name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_truncate_table");
		String message = GuiUt.mapStringForProperty(template,table_owner
				+ "." + table_name);

		int[] option = new int[1];

		int reply = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Truncate_Table"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "TRUNCATE TABLE \"" + table_owner + "\".\"" + table_name + "\" ";

		return executeSQL(query);
	}

	public boolean dropTable(TableTreeNode node)
	{
		return dropTable(node.getTableOwner(), node.getTableName());
	}

	/**
	 * Like dropUser, the dialog's option index chooses the optional RESTRICT or CASCADE clause.
	 */
	public boolean dropTable(String table_owner, String table_name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_table");
		String message = GuiUt.mapStringForProperty(template,table_owner
				+ "." + table_name);

		int[] option = new int[1];

		int reply = GuiUt.showDropOptionsDlg(DbFrame.frame, res.getString("Drop_Table"), message + " ?", option);

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP TABLE \"" + table_owner + "\".\"" + table_name + "\" " + optionStr[option[0]];

		return executeSQL(query);
	}

	/**
	 * The message is shown without the trailing " ?" that most other confirmations add.
	 */
	public boolean disableAllIndex(String table_owner, String table_name) {
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_disable_all_index");
		String message = GuiUt.mapStringForProperty(template,table_owner
				+ "." + table_name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Disable_All"), message);

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DISABLE INDEX ALL for " + "\"" + table_owner + "\".\""
				+ table_name + "\"";

		return executeSQL(query);
	}

	public boolean rebuildAllIndex(String table_owner, String table_name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_rebuild_all_index");
		String message = GuiUt.mapStringForProperty(template, table_owner
				+ "." + table_name);
		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Rebuild_All"), message);

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "REBUILD INDEX ALL for " + "\"" + table_owner + "\"."
				+ "\"" + table_name + "\"";

		return executeSQL(query);
	}

	/**
	 * Removes every row: the statement has no WHERE clause.
	 */
	public boolean deleteFromTable(String table_owner, String table_name) {
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_delete_from_table");
		String message = GuiUt.mapStringForProperty(template,table_owner
				+ "." + table_name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Delete_From_Table"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DELETE FROM \"" + table_owner + "\".\""
				+ table_name + "\" ";

		return executeSQL(query);
	}

	public boolean dropTrigger(String trig_name, String table_owner,
							String table_name)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_trigger");
		String message = GuiUt.mapStringForProperty(template,trig_name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Drop_Trigger"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP TRIGGER \"" + trig_name + "\""
						+ " FROM \"" + table_owner + "\".\""
						+ table_name + "\"";

		return executeSQL(query);
	}

	/**
	 * View drops take the same RESTRICT or CASCADE choice as tables.
	 */
	public boolean dropView(String view_owner, String view_name) {
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_view");
		String message = GuiUt.mapStringForProperty(template,view_owner + "."
				+ view_name);

		int[] option = new int[1];

		int reply = GuiUt.showDropOptionsDlg(DbFrame.frame,
				res.getString("Drop_View"), message + " ?", option);

		if (reply != JOptionPane.YES_OPTION)
			return false;

		String query = "DROP VIEW \"" + view_owner + "\".\""
				+ view_name + "\" " + optionStr[option[0]];

		return executeSQL(query);
	}

	/**
	 * Order matters: confirm, list the files, drop, then delete them. A failed file listing
	 * returns false before any DROP runs. Files are deleted only on a local host; otherwise a
	 * warning asks for manual cleanup.
	 */
	public boolean dropTablespace(String ts_name, boolean isTreeLaunch)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String template = res.getString("Do_you_want_to_drop_tablespace");
		String message = GuiUt.mapStringForProperty(template,ts_name);

		int reply = GuiUt.showOptionDlg(DbFrame.frame,
				res.getString("Drop_Tablespace"), message + " ?");

		if (reply != JOptionPane.YES_OPTION)
			return false;

		/* Collect the tablespace's files before dropping it, so that after a
		 * successful drop they can be deleted from disk and removed from
		 * dmconfig.ini.
		 */
		Vector v = getTableSpacePhysicalFileName(ts_name);
		if(v == null) return false;
		String query = "DROP TABLESPACE \"" + ts_name + "\"";
		boolean result = executeSQL(query);

		if (result)
		{
			if (DbFrame.frame.isLocalHost)
				dropPhysicalFiles(v);
			else
				GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"),
				res.getString("Cannot_delete_remote_database_tablespace_files"));
		}

		return result;
	}

	/**
	 * Each element is a String[2] holding the alias and then the real path from GETFILENAME. No
	 * files gives an empty Vector; an SQL error is shown and gives null.
	 */
	public Vector getTableSpacePhysicalFileName(String ts_name)
	{
		Vector  v = new Vector();
		String[] fileInfo = null;
		String query = null;
		Statement stmt = null;
		ResultSet rs = null;
		query = "SELECT FILE_NAME, GETFILENAME(FILE_NAME) FROM SYSTEM.SYSFILE " +
						 "WHERE TS_NAME = '"+ ts_name +"'";
		try
		{
			stmt = dbconn.createStatement();
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				fileInfo = new String[2];
				fileInfo[0] = rs.getString(1).trim();   // alias name
				fileInfo[1] = rs.getString(2).trim();   // real path name
				v.addElement(fileInfo);
			}
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		catch (SQLException sqlefile)
		{
			sqlefile.printStackTrace();
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame,null,sqlefile);
			return null;
		}
		return v;
	}


	/**
	 * Opens dmconfig.ini for the current DbFrame database in "r+" mode. Each file's config entry
	 * is removed with procDelete only when File.delete succeeds, so files that fail stay listed
	 * and are reported one dialog each. The config is closed after the loop.
	 */
	public void dropPhysicalFiles(Vector v)
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		String filename = "";
		boolean b = true;
		String[] fileInfo = null;
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini",DbFrame.frame.conn_DatabaseConnection.dbname,"r+");
		for(int i = 0; i < v.size(); i++)
		{
			fileInfo = (String[])v.elementAt(i);
			filename = fileInfo[1];
			System.out.println(filename);
			File f =new File(filename);
			b = f.delete();
			if(!b){
				GuiUt.showErrorDlg(DbFrame.frame,filename + " "+ res.getString("deletion_failed"),null);
			}else{
				config.procDelete(fileInfo[0],0);
			}
		}
		config.fileClose();
	}

	/**
	 * Returns the index of the matching owner and name. Not found, or a null owner or name, also
	 * returns 0, which looks the same as a match at index 0; indexOfTableNames returns -1 instead.
	 */
	public int searchTableNameObject(Vector v, String owner, String name) {

		if ((owner == null) || (name == null))
			return 0;

		int size = v.size();
		TableNameObject obj = null;

		for (int i = 0; i < size; i++) {
			obj = (TableNameObject) v.elementAt(i);

			if ((obj.owner.equals(owner)) && (obj.name.equals(name)))
				return i;
		}

		return 0;
	}

	/**
	 * Skips the SYSTABLESPACE entry and right-trims each name; on an SQL error the names read so
	 * far are returned.
	 */
	public Vector getTablespaceNames()
	{
		Statement stmt = null;
		ResultSet rs = null;
		Vector v = new Vector(5);

		try
		{
			stmt = dbconn.createStatement();
			rs = stmt.executeQuery("select TS_NAME from SYSTABLESPACE where TS_NAME != 'SYSTABLESPACE'");

			while(rs.next())
				v.addElement(GuiUt.rightTrim(rs.getString(1)));

			rs.close();
			stmt.close();
		}
		catch(SQLException qtse)
		{
			qtse.printStackTrace();
			GuiUt.showSQLException(DbFrame.frame,null,qtse);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return v;
	}

	/**
	 * Under JDBC getTables, columns 2, 3 and 4 are schema, table name and type, so only rows of
	 * type "TABLE" are kept, with the schema as the owner.
	 */
	public Vector getTableNames()
	{
		DatabaseMetaData dbmd  = null;
		ResultSet dbmdrs = null;
		Vector v = new Vector();

		try
		{
			dbmd  = dbconn.getMetaData();
			dbmdrs = dbmd.getTables(null,null,null,null);

			while(dbmdrs.next())
				if(dbmdrs.getString(4).equals("TABLE"))
					v.addElement(new TableNameObject(GuiUt.rightTrim(dbmdrs.getString(2))
					                                ,GuiUt.rightTrim(dbmdrs.getString(3))));
			dbmdrs.close();
		}
		catch(SQLException exc)
		{
			exc.printStackTrace();
			DbaObject.close(dbmdrs);
		}
		return v;
	}

	/**
	 * The empty string is inserted at index 0 even after an error, so the first element is always
	 * blank.
	 */
	public Vector getUserNames()
	{
		Statement stmt = null;
		ResultSet rs = null;
		Vector v = new Vector();

		try
		{
			stmt = dbconn.createStatement();
			rs = stmt.executeQuery("SELECT USER_NAME FROM SYSAUTHUSER");

			while(rs.next())
				v.addElement(rs.getString(1));

			rs.close();
			stmt.close();
		}
		catch(SQLException exc)
		{
			exc.printStackTrace();
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}

		v.insertElementAt("",0);

		return v;
	}

	/**
	 * Lists one-parameter functions that take one of the listed large or file types and return a
	 * character large type. PURETEXT is skipped regardless of case, and an empty entry is always
	 * placed first.
	 */
	public Vector getTextConverterName() {

		Statement stmt = null;
		ResultSet rs = null;
		Vector v = new Vector();

		try {
			stmt = dbconn.createStatement();
			rs = stmt.executeQuery("SELECT FUNC_NAME FROM SYSUSERFUNC " +
										"WHERE (RETURN_TYPE = 'NCLOB' OR RETURN_TYPE = 'CLOB' OR RETURN_TYPE = 'LONG VARCHAR') " +
										"AND  NUM_OF_PARAMETER = 1 AND " +
										"(PARAMETER = '1 BLOB' OR PARAMETER = '1 CLOB' OR PARAMETER = '1 NCLOB' or PARAMETER = '1 FILE' " +
										"or PARAMETER = '1 LONG VARBINARY' or PARAMETER = '1 LONG VARCHAR')");
			String domainNameStr = null;

			while (rs.next()) {
				domainNameStr = rs.getString(1).trim();
				if (!(domainNameStr.equalsIgnoreCase("PURETEXT")))
				   v.addElement(domainNameStr);
			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {
				exc.printStackTrace();
				DbaObject.close(rs);
				DbaObject.close(stmt);
			}

		v.insertElementAt("", 0);

		return v;
	}

	/**
	 * Same match as searchTableNameObject, but it returns -1 when the pair is absent.
	 */
	public int indexOfTableNames(Vector v, String owner, String name)
	{
		int i=0;
		int size = v.size();
		TableNameObject tnObj = null;
		for(i=0;i<size;i++)
		{
			tnObj = (TableNameObject)v.elementAt(i);
			if(tnObj.owner.equals(owner) && tnObj.name.equals(name))
				return i;
		}
		return -1;
	}

	/**
	 * All the name checks below build a SELECT and rely on querySQL returning true for at least
	 * one row; only the name being checked passes through GuiUt.singleQuoteHandle.
	 */
	public boolean isTableNameExist(String owner, String table) {
		String query = "select TABLE_NAME from SYSTABLE where TABLE_TYPE = 'TABLE' and TABLE_OWNER='" +
					owner + "' and TABLE_NAME='"+ GuiUt.singleQuoteHandle(table) +"'";

		boolean result = querySQL(null, query);

		return result;

	}

	public boolean isTablespaceNameExist(String tsname) {
		String query = "select TS_NAME from SYSTABLESPACE where TS_NAME = '"+ GuiUt.singleQuoteHandle(tsname) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isFKNameExist(TableNameObject tnobj, String fkname) {
		String query = "select FK_NAME from SYSFOREIGNKEY where FK_TBL_OWNER = '" +
					tnobj.owner + "' and FK_TBL_NAME = '" + tnobj.name +
					"' and FK_NAME = '"+ GuiUt.singleQuoteHandle(fkname) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	/**
	 * Rows whose UNIQUE column is 3 are not counted.
	 */
	public boolean isIndexNameExist(TableNameObject tnobj, String indexname) {
		String query = "select INDEX_NAME from SYSINDEX where TABLE_OWNER = '" +
					tnobj.owner + "' and TABLE_NAME = '" + tnobj.name +
					"' and INDEX_NAME = '" + GuiUt.singleQuoteHandle(indexname) + "' and UNIQUE != 3";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isTextIndexNameExist(TableNameObject tnobj, String textindexname) {
		String query = "select TEXTINDEX_NAME from SYSTEXTINDEX where TABLE_OWNER = '" +
					tnobj.owner + "' and TABLE_NAME = '" + tnobj.name +
					"' and TEXTINDEX_NAME = '"+ GuiUt.singleQuoteHandle(textindexname) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isTriggerNameExist(TableNameObject tnobj,
				String triggername) {

		String query = "select TRIGNAME from SYSTRIGGER where TBOWNER = '" +
					tnobj.owner + "' and TBNAME = '" + tnobj.name +
					"' and TRIGNAME = '"+ GuiUt.singleQuoteHandle(triggername) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isViewNameExist(String owner, String viewname) {

		String query = "select TABLE_NAME from SYSTABLE " +
					"where TABLE_OWNER = '" + owner +
					"' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(viewname) +
					"' and TABLE_TYPE = 'VIEW'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isUserNameExist(String username)
	{
		String query = "select USER_NAME from SYSAUTHUSER where USER_NAME = '"+ GuiUt.singleQuoteHandle(username) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isGroupNameExist(String groupname)
	{
		String query = "select GROUP_NAME from SYSAUTHGROUP where GROUP_NAME = '"+ GuiUt.singleQuoteHandle(groupname) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isDomainNameExist(String domainname)
	{
		String query = "select DOMAIN_NAME from SYSDOMAIN where DOMAIN_NAME = '"+ GuiUt.singleQuoteHandle(domainname) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isSynonymExist(String synonym)
	{
		String query = "select SNAME from SYSSYNONYM where SNAME = '"+ GuiUt.singleQuoteHandle(synonym) +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	/**
	 * Both sides are upper-cased, so the match ignores case.
	 */
	public boolean isScheduleExist(String schedule)
	{
		String query = "select SVRNAME from SYSTEM.SYSTRPDEST where ucase(SVRNAME) = '"+ GuiUt.singleQuoteHandle(schedule).toUpperCase() +"'";

		boolean result = querySQL(null, query);

		return result;
	}

	/**
	 * This check and isAsynchronousExist differ only in TYPE, 'S' here and 'A' there.
	 */
	public boolean isSynchronousExist(String synchronous, String owner, String table)
	{
		String query = "select REPLICATION_NAME from SYSTEM.SYSPUBLISH " +
			"where REPLICATION_NAME = '"+ GuiUt.singleQuoteHandle(synchronous) +"'" +
			" and TABLE_OWNER ='" + owner + "' and TABLE_NAME = '" + table + "' and TYPE = 'S'";

		boolean result = querySQL(null, query);

		return result;
	}

	public boolean isAsynchronousExist(String synchronous, String owner, String table)
	{
		String query = "select REPLICATION_NAME from SYSTEM.SYSPUBLISH " +
			"where REPLICATION_NAME = '"+ GuiUt.singleQuoteHandle(synchronous) +"'" +
			" and TABLE_OWNER ='" + owner + "' and TABLE_NAME = '" + table + "' and TYPE = 'A'";

		boolean result = querySQL(null, query);

		return result;
	}

	/* true -- legal , false -- is not legal */
 	public boolean isLegalDatabaseObjectName(String s){
		// The first character must be a letter (any script, via Character.isLetter) or an
		// underscore; the rest must be letters, digits or underscores. "_a1" passes, while "1a"
		// and "a-b" fail; an empty string returns true because the loop never runs.
		boolean b = true;
	   	int size = s.length();

     		for(int i = 0; i < size; i++){
     	     		char c = s.charAt(i);
     	     		if( i == 0 && (Character.isLetter(c) || c == '_') ){
        	    			b = true;
     	     		   	continue;
     	     		}

     	     		if( i == 0){
                    			b = false;
				return b;
     	     		}

     	     		if( Character.isSpaceChar(c) ){
                    			b = false;
		       		   	break;
     	     		}

     	     		if( (! Character.isLetterOrDigit(c)) && ( c != '_') ){
        	    			b = false;
			   	break;
     	     		}
     	     		b = true;
        	}

        	return b;
 	}

	/**
	 * Returns true when the query yields any row. An SQL error is shown, sets isConnected false on
	 * this instance and returns false, so a failed check reads as "does not exist".
	 */
	private boolean querySQL(Component comp, String query){

		if (DbFrame.conn_DatabaseConnection==null)
			return false;

		Component mycomp = (comp!=null)?comp:DbFrame.frame;

		mycomp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

			rs = stmt.executeQuery(query);

			boolean isFound = false;

			if (rs.next())
				isFound = true;

			rs.close();
			stmt.close();

			mycomp.setCursor(Cursor.getDefaultCursor());

			return isFound;

		}catch(SQLException sqlex){
			sqlex.printStackTrace();
			mycomp.setCursor(Cursor.getDefaultCursor());
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame,null,sqlex);
			isConnected = false;
			return false;
		}

	}

	/**
	 * Reads DB_LCDEC from this database's section of dmconfig.ini, then version data from
	 * SYSTEM.SYSINFO. On an SQL error, fields already set keep their values.
	 */
	private void getVersion()
	{
		Statement stmt = null;
		ResultSet rs = null;

		try{
			db_dir = JdmConfig.getDBDir(dbname);

			JdmConfig config = new JdmConfig();
			config.fileOpen("dmconfig.ini", dbname, "r");

			Object value = config.getPara("DB_LCDEC", 8192);

			db_lcdec = (value != null) ? ((Integer)value).intValue() : 0;

			config.fileClose();

			stmt = dbconn.createStatement();
            rs = stmt.executeQuery("SELECT VALUE FROM SYSTEM.SYSINFO WHERE INFO IN ('FILE_VERSION', 'VERSION', 'DB_PAGE_SIZE') ORDER BY ID");
			// The three reads rely on ORDER BY ID returning DB_PAGE_SIZE, then VERSION, then
			// FILE_VERSION; fewer rows leave the later fields unchanged.
			if (rs.next())  // DB_PAGE_SIZE
				setDbPageSize(Integer.valueOf(rs.getString(1)).intValue());

			if (rs.next())  // VERSION
				version       = new Float(rs.getString(1));
			if (rs.next())  // FILE_VERSION
				fileversion   = new Float(rs.getString(1));

			rs.close();

			// From version 3.6 the server's DBDIR replaces the directory taken from the config
			// file.
			if (version.floatValue() >= 3.6f) {
				rs = stmt.executeQuery("SELECT GETSYSINFO('DBDIR') FROM SYSTEM.SYSINFO");

				if (rs.next()) {
					db_dir = rs.getString(1);
					if (db_dir!=null)
						db_dir = db_dir.trim();
				}
				rs.close();
			}

		}catch(SQLException sqle){
			sqle.printStackTrace();
			GuiUt.showSQLException(dlg,null,sqle);
			DbaObject.close(rs);
		}

		DbaObject.close(stmt);
	}

	/**
	 * Pushes a new errlcode to the driver only while connected; otherwise it does nothing.
	 */
	public void setErrlcode(String errlcode) {

		try {
			if (isConnected && dbconn!=null)
				((JdbcOdbcConnection)dbconn).setOption(1145,errlcode);

		}catch(SQLException sqle){
			sqle.printStackTrace();
			GuiUt.showSQLException(dlg,null,sqle);
		}
	}

	/**
	 * True only when the driver's integer option returns 1.
	 */
	private boolean getIDCAP() throws SQLException
	{
		boolean result = false;
		int value = ((JdbcOdbcConnection)(dbconn)).getOptionInt(28);

		if (value == 1)
			result = true;

		return result;
	}

	/**
	 * True when SYSINFO ID '0724' holds "ON", ignoring case; no row or an SQL error gives false.
	 * Errors are caught here despite the throws clause.
	 */
	private boolean getDBTDE() throws SQLException
	{
		boolean result = false;

		try
		{
			Statement stmt = dbconn.createStatement();

			ResultSet rs = stmt.executeQuery("SELECT VALUE FROM SYSINFO WHERE ID = '0724'");

			String tdeOpen = null;

			if (rs.next())
			{
				tdeOpen = (rs.getString(1)).trim();
				if ((tdeOpen.compareToIgnoreCase("ON")) == 0 )
					result = true;
				else
					result = false;
			}

			rs.close();

		}catch (SQLException e){
			e.printStackTrace();
		}

		return result;

	}

	public  boolean isDBTDE(){
		return isDBTDE;
	}

	public  boolean isIDCAP() {
		return isIDCAP;
	}
	private void setIDCAP(boolean isIDCAP) {
		this.isIDCAP = isIDCAP;
	}
	/**
	 * Both privilege checks require userPrivilege to have been set first.
	 */
	public  boolean isSYSADM() {
		return userPrivilege.isSYSADM();
	}
	public  boolean isSYSDBA() {
		return userPrivilege.isSYSDBA();
	}
}
