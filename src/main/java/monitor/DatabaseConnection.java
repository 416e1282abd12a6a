/*
 * Opens a JDBC connection through the dbmaker driver. Before connecting, it picks driver and
 * connect modes as system properties, based on whether JdmConfig reports a terminal server and on
 * the OS. After connecting it turns on autocommit, reads the identifier-case option, builds the
 * user privileges and reads the database file version, in that order. Any failure is reported in a
 * dialog and sets MonitorFrame.frame.isConnect to false. disconnect asks for the database to be
 * terminated when this object started it.
 */
package monitor;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;
import zenvedex.privilege.UserPrivilege;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public
class DatabaseConnection {
  public static String dbLoginStr="jdbc:dbmaker:";
  public static String dbDriverName="dbmaker.sql.JdbcOdbcDriver";
  private Connection dbconn =null;
  String dbname="";
  String username="";
  String dbdir ="";
  /**
   * Stays 0 if the version query returns no row or fails.
   */
  private float fileVersion = 0;
  private float version = 0;
  private Component dlg =  null;
  private boolean startDB=false;

  /**
   * True until the constructor replaces it with the value read from the driver.
   */
  private boolean isIDCAP	=	true;
  private UserPrivilege userPrivilege = null;

  public
  DatabaseConnection(String dbname,String username,String password, Component dlg){

    // A null owner falls back to the main frame. The catch blocks below test the parameter rather
    // than this field, so a null owner matches neither MonitorDlg nor LoginDlg.
    if(dlg == null) this.dlg = MonitorFrame.frame;
    else this.dlg = dlg;

    Statement stmt = null;

    try {
      this.dbname=dbname;
      this.username=username;
      // Loads the driver class by name. A missing driver surfaces as ClassNotFoundException below.
      Class.forName(dbDriverName);
      JdmConfig config = new JdmConfig();
      // System properties are process-wide, so these modes also remain set for any later
      // connection in the same JVM.
      if(config.isTerminalServer(dbname)) {
          System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
          if (!GuiUt.isWindows()) { /* UNIX Platform */
              System.out.println("DM_CONNECT_MODE=START_DB");
              System.setProperty("DM_CONNECT_MODE", "START_DB");
              // Remembered so that disconnect can request TERMINATE_DB for a database this object
              // started.
              startDB=true;
          } else { /* Windows Platform */
              System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
              System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
          }
      } else {
          System.out.println("DM_DRIVER_MODE=CLIENT_SERVER");
          System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
          System.out.println("DM_CONNECT_MODE=SQL_DMTOOL_CONNECT_DB");
          System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
      }

      String errlcode = zenvedex.locale.LocaleManager.getErrlcode();
      // Example: dbname "DB1" with errlcode "E" gives "jdbc:dbmaker:DB1;errlcode=E".
      String conStr = dbLoginStr + "" + dbname + ";errlcode=" + errlcode;
      dbconn =DriverManager.getConnection(conStr,username,password);
      dbconn.setAutoCommit(true);
      ((dbmaker.sql.JdbcOdbcConnection)dbconn).setOption(1126, 2);

      // Must run before initPrivilege, which reads isIDCAP to decide whether to upper-case the
      // user name.
      setIDCAP(getIDCAP()); /* Check whether IDCAP is true or false */

      // A privilege failure leaves dbconn open but still marks the frame as not connected.
      MonitorFrame.frame.isConnect = initPrivilege(dbconn, this.username, this.dlg);
      // A non-numeric VALUE raises NumberFormatException. That is not an SQLException, so it
      // reaches the constructor's generic catch.
      getFileVersion();
    }
    catch (SQLException sqle) {
        GuiUt.showSQLException(MonitorFrame.frame, null, sqle);
        MonitorFrame.frame.isConnect = false;
        if(dlg instanceof MonitorDlg){
            ((MonitorDlg)dlg).setResult(false);
        }
        if(dlg instanceof LoginDlg){
            MonitorFrame.frame.isConnect = false;
        }
        DbaObject.close(stmt);
    }
    catch (ClassNotFoundException e){
        GuiUt.showErrorDlg(MonitorFrame.frame, e.toString(), null);
        MonitorFrame.frame.isConnect = false;
        if(dlg instanceof MonitorDlg){
            ((MonitorDlg)dlg).setResult(false);
        }
    }
    catch (Exception ex) {
        GuiUt.showErrorDlg(MonitorFrame.frame, ex.toString(), null);
        MonitorFrame.frame.isConnect = false;
        if(dlg instanceof MonitorDlg){
            ((MonitorDlg)dlg).setResult(false);
        }
    }
  }

  public Connection
  getConnection(){
    return dbconn;
  }

  /***********************************************************
   * Initializes the user privilege.
   */
  private boolean
  initPrivilege(Connection conn, String userName, Component comp) {

    boolean result = true;

    try {
      // With IDCAP on, "admin" becomes "ADMIN" before the privilege lookup.
      if(isIDCAP()) userName = userName.toUpperCase();
      setUserPrivilege( new UserPrivilege(conn, userName, comp) );
    }
    catch (SQLException ex) {
      result = false;
      ex.printStackTrace();
    }

    return result;
  }

  public UserPrivilege getUserPrivilege() {
    return userPrivilege;
  }

  private void setUserPrivilege(UserPrivilege userPrivilege) {
    this.userPrivilege = userPrivilege;
  }

  public float getDBFileVersion(){
      return this.fileVersion;
  }

  private void getFileVersion(){

      Statement stmt = null;
      ResultSet rs = null;

      try{
          stmt = dbconn.createStatement();
          rs = stmt.executeQuery("select VALUE from SYSTEM.SYSINFO WHERE INFO in ('FILE_VERSION')");
          // Only the first row is read.
          if(rs.next())
              fileVersion = new Float(rs.getString(1)).floatValue();
          rs.close();
          stmt.close();
      }catch(SQLException e){
          GuiUt.showSQLException(dlg, null, e);
	      // On success the statement and result set are closed in the try block. On failure they
	      // are closed here.
	      DbaObject.close(rs);
	      DbaObject.close(stmt);
      }
  }

  public
  boolean disconnect(){

    try {
      // With no connection there is nothing to close, and the method still reports success.
      if(dbconn != null){
      	if(startDB){
            System.out.println("DM_DISCONNECT_MODE=TERMINATE_DB");
            System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
      	}
      	dbconn.close();
      }
      return true;
    }
      catch (SQLException E) {
        GuiUt.showSQLException(MonitorFrame.frame, null, E);
        System.out.println("Transaction failed : " + E.getMessage());
        E.printStackTrace();
        return(false);
      }
  }

  

  private boolean
  getIDCAP() throws SQLException {

	// Driver option 28 equal to 1 yields true, and any other value yields false.
	int value = ((JdbcOdbcConnection)dbconn).getOptionInt(28);
	if(value==1){
		return true;
	}else{
		return false;
	}
  }

  public boolean isIDCAP(){
	return isIDCAP;
  }

  private void setIDCAP(boolean isIDCAP){
  	this.isIDCAP = isIDCAP;
  }
}
