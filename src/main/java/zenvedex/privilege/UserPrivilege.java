/*
 * Answers permission questions about one database user by querying the system catalog over a JDBC
 * connection. The constructor stores the connection and name, then classifies the user's role once
 * into the boolean flags that the is* getters return. Each table check runs its own query through
 * hasResultSet, binding owner, table and then the user name twice. Grants made to the user, to
 * PUBLIC or to any group the user belongs to all count. If the connection or name is rejected, the
 * constructor returns early, so con and userName stay null and every flag stays false.
 */
package zenvedex.privilege;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public
class UserPrivilege {
  private Connection con= null;
  private String userName= null;
  /**
   * Set only by checkUserPrivilege: isSYSADM comes from the user name alone, the rest from the DBA
   * and RESOURCE columns of SYSAUTHUSER.
   */
  private boolean isSYSADM= false, isSYSDBA= false, isDBA= false, isResource= false, isConnect= false;
  private DBAResourceBundle res= DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());
  /**
   * Parent component for the error dialogs shown when a catalog query fails.
   */
  private Component comp= null;
  // the user's own rights, those of PUBLIC and those of the user's groups
  private static final String GRANTEE_IS_USER= " AND (GRANTEE=? OR GRANTEE='PUBLIC' OR GRANTEE IN (SELECT GROUP_NAME FROM SYSTEM.SYSAUTHMEMBER WHERE MEMBER_NAME=?))";

  
  /**
   * A closed or null connection, or an empty name, only prints a message and returns, so callers
   * get an object whose flags are all false.
   */
  public UserPrivilege(Connection con, String userName, Component comp) throws SQLException
  {
    this.comp= comp;
    
    if(con == null || con.isClosed())
    {
      System.out.println("Connection is null or closed in " + getClass().getName());
      return;
    }
    
    if(userName == null || userName.length() < 1)
    {
      System.out.println("User name is invalid in " + getClass().getName());
      return;
    }
    
    // con and userName must be set before checkUserPrivilege, which queries through con and binds
    // the name.
    this.con= con;
    setUserName(userName);
    
    checkUserPrivilege();
  }
  
  
  /**
   * True only when a SYSSCHEMA row pairs this schema with the current user as owner; both values
   * are bound exactly as given.
   */
  public boolean isOwner(String schemaName)
  {
    String strCmd= "SELECT * FROM SYSTEM.SYSSCHEMA WHERE SCHEMA_NAME=? AND SCHEMA_OWNER=?";
    
    return hasResultSet(strCmd, schemaName, getUserName());
  }
  
  
  public boolean hasSelectAllPrivilege(String owner, String name)
  {
    // The first two placeholders take owner and table, the last two take the user name for GRANTEE
    // and MEMBER_NAME in GRANTEE_IS_USER.
    String strStatement = "SELECT * FROM SYSTEM.SYSAUTHTABLE WHERE TABLE_OWNER=? AND TABLE_NAME=? AND SEL_ALL<>0" + GRANTEE_IS_USER;
    
    return hasResultSet(strStatement, owner, name, getUserName(), getUserName());
  }
  
  
  public boolean hasDeleteAllPrivilege(String owner, String name)
  {
    String strStatement = "SELECT * FROM SYSTEM.SYSAUTHTABLE WHERE TABLE_OWNER=? AND TABLE_NAME=? AND DEL_ALL<>0" + GRANTEE_IS_USER;
    
    return hasResultSet(strStatement, owner, name, getUserName(), getUserName());
  }
  
  
  public boolean hasInsertPrivilege(String owner, String name)
  {
    boolean bHave = true;
    
    return bHave;
  }
  
    
  public boolean hasInsertAllPrivilege(String owner, String name)
  {
    String strStatement = "SELECT * FROM SYSTEM.SYSAUTHTABLE WHERE TABLE_OWNER=? AND TABLE_NAME=? AND INS_ALL<>0" + GRANTEE_IS_USER;
    
    return hasResultSet(strStatement, owner, name, getUserName(), getUserName());
  }
  
  
  public boolean hasUpdatePrivilege(String owner, String name)
  {
    boolean bHave = true;
    
    return bHave;
  }
  
  
  public boolean hasUpdateAllPrivilege(String owner, String name)
  {
    String strStatement = "SELECT * FROM SYSTEM.SYSAUTHTABLE WHERE TABLE_OWNER=? AND TABLE_NAME=? AND UPD_ALL<>0" + GRANTEE_IS_USER;
    
    return hasResultSet(strStatement, owner, name, getUserName(), getUserName());
  }
  
  
  public boolean hasAlterAllPrivilege(String owner, String name)
  {
    // The concatenated 0 yields the text ALT_ALL!=0, the same test as the <>0 form used by the
    // other checks.
    String strStatement = 
      "SELECT * "
      +" FROM SYSTEM.SYSAUTHTABLE"
      +" WHERE TABLE_OWNER=? "
      +"AND TABLE_NAME=? "
      +"AND ALT_ALL!=" + 0 + GRANTEE_IS_USER;
    
    return hasResultSet(strStatement, owner, name, getUserName(), getUserName());
  }
  
  
  public boolean hasIndexAllPrivilege()
  {
    boolean bHave = true;
    return bHave;
  }
  
  
  public boolean hasReferencePrivilege()
  {
    boolean bHave = true;
    return bHave;
  }
  
  
  public boolean hasReferenceAllPrivilege()
  {
    boolean bHave = true;
    return bHave;
  }
  
  
  /**
   * A single grant row must carry a nonzero SEL_ALL together with at least one of UPD_ALL,
   * DEL_ALL, INS_ALL, UPD or INS, so rights split across separate rows do not combine.
   */
  public boolean canModifyData(String owner, String name)
  {
    boolean bHave = false;
    
    String strStatement = 
      "SELECT * "
      +" FROM SYSTEM.SYSAUTHTABLE"
      +" WHERE TABLE_OWNER=? "
      +"AND TABLE_NAME=? "
      +"AND SEL_ALL!=" + 0 + " "
      +"AND (UPD_ALL!=" + 0 + " "
      +"OR DEL_ALL!=" + 0 + " "
      +"OR INS_ALL!=" + 0  + " "
      +"OR UPD!=" + 0 + " "
      +"OR INS !=" + 0 + ")" + GRANTEE_IS_USER;
      bHave= hasResultSet(strStatement, owner, name, getUserName(), getUserName());
      
      return bHave;
  }
  
  
  public boolean isSYSADM()
  {
    return isSYSADM;
  }
  
  
  public boolean isSYSDBA()
  {
    return isSYSDBA;
  }
  
  
  public boolean isDBA()
  {
    return isDBA;
  }
  
  
  public boolean isResource()
  {
    return isResource;
  }
  
  
  public boolean isConnect()
  {
    return isConnect;
  }
  
  
  private String getUserName()
  {
    return userName;
  }
  
  
  private void setUserName(String userName)
  {
    this.userName = userName;
  }
  
  
  public void errorIsNotDBA(Component comp)
  {
    GuiUt.showErrorDlg( comp, res.getString("User_Is_Not_DBA"), null );
  }
  
  
  /**
   * The flags are only ever switched on here, so each one keeps its default false unless its case
   * matches.
   */
  private void checkUserPrivilege() throws SQLException
  {
    // SYSADM is recognized by name, ignoring case, regardless of what SYSAUTHUSER holds.
    if(getUserName().equalsIgnoreCase("SYSADM"))
    {
      isSYSADM= true;
    }
    else
    {
      isSYSADM= false;
    }
    
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    short dba = 0, resource = 0;
    try
    {
      stmt = con.prepareStatement( "SELECT DBA, RESOURCE FROM SYSAUTHUSER WHERE USER_NAME = ?");
      stmt.setString( 1, getUserName() );
      rs = stmt.executeQuery();
      // If several rows match, the last one read wins; with no row, dba and resource stay 0.
      while ( rs.next() )
      {
        dba = rs.getShort( 1 );
        resource = rs.getShort( 2 );
      }
      
      zenvedex.DbaObject.close(rs);
      zenvedex.DbaObject.close(stmt);
    }
    catch(SQLException sqldbae)
    {
      zenvedex.DbaObject.close(rs);
      zenvedex.DbaObject.close(stmt);
      GuiUt.showSQLException( comp, null, sqldbae);
      // A failure, even after a row was read, resets both values so the user falls to the connect
      // level.
      dba = 0;
      resource = 0;
      sqldbae.printStackTrace();
    }
    
    // Example: DBA=0 and RESOURCE=1 gives isResource only; DBA=2 gives isSYSDBA; a DBA value
    // outside 0 to 2 sets none of these flags.
    if(dba == 2) isSYSDBA= true;
    
    if(dba == 1) isDBA= true;
    
    if(dba == 0 && resource == 1) isResource= true;
    
    if(dba == 0 && resource == 0) isConnect= true;
  }
  
  
  // Runs the query with the given values bound in order and tells whether it returned a row.
  private boolean hasResultSet(String sql, String... params)
  {
    boolean hasResult = false;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = con.prepareStatement(sql);
      for(int i = 0; i < params.length; i++)
        stmt.setString(i + 1, params[i]);
      rs = stmt.executeQuery();
      if(rs.next())
        hasResult = true;
      else
        hasResult = false;
      
      zenvedex.DbaObject.close(rs);
      zenvedex.DbaObject.close(stmt);
    }
    catch(java.sql.SQLException sqldbae)
    {
      zenvedex.DbaObject.close(rs);
      zenvedex.DbaObject.close(stmt);
      zenvedex.GuiUt.showSQLException( comp, null, sqldbae);
      hasResult = false;
      sqldbae.printStackTrace();
    }
    return hasResult;
  }
}
