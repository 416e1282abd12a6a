/*
 * Builds combo box models for the JSON import dialog by querying the system catalog over the
 * dialog's connection. assignTableName picks a query by the user's authority level and wraps each
 * returned owner and table as a TableInfoObject, while assignSchemaName lists schema names. Each
 * method closes its result set and statement on success and after an SQLException; on an
 * SQLException it shows the error and returns null.
 */
package dorviria.importJson;

import com.dravaza.dm.dtt.sca.DataTransferAuthority;
import com.dravaza.dm.dtt.sca.DefaultDataTransferAuthority;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.infoObject.TableInfoObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class AssignDbObject {

 ImJsonDialog imt;
 public AssignDbObject(ImJsonDialog imt) {
   this.imt = imt;
 }

 public ComboBoxModel assignTableName() {
   Statement stmt = null;
   ResultSet rs = null;
   ComboBoxModel cbm = null;
   String query = null;
   try {
     stmt = imt.connection.getDbConnection().createStatement();

     DataTransferAuthority authority = new DefaultDataTransferAuthority(imt.connection);

     // The highest matching level wins: a dba or higher sees every base table, a resource user
     // sees tables it owns plus tables it was granted insert on, and a connect user sees only
     // tables with an insert grant. In the resource query, single quotes in userID are doubled so
     // a name like O'Neil becomes O''Neil and stays inside the SQL literal.
     if ( authority.isAboveDba() ) // if user logged as dba, dbo or more
       query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE TABLE_TYPE = 'TABLE' ORDER BY TABLE_OWNER, TABLE_NAME ";
     else if (authority.isResource()) // if user is resource
      query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE WHERE TABLE_OWNER='" +
            String.valueOf(imt.userID).replace("'", "''") +
            "' OR EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE " +
            "WHERE  TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME " +
            "AND (INS_ALL<>0 OR INS<>0))" +
            "ORDER BY TABLE_OWNER, TABLE_NAME";
    else if( authority.isConnect() )  // if user is connect
      query = "SELECT TABLE_OWNER, TABLE_NAME, TABLE_TYPE FROM SYSTABLE "
            + "WHERE EXISTS(SELECT TABLE_NAME FROM SYSAUTHTABLE "
            + "WHERE TABLE_OWNER=SYSTABLE.TABLE_OWNER AND TABLE_NAME=SYSTABLE.TABLE_NAME AND (INS_ALL<>0 OR INS<>0))"
            + "ORDER BY TABLE_OWNER, TABLE_NAME";

    rs = stmt.executeQuery(query);
    Vector<Object> v = new Vector<Object>();
    TableInfoObject tio = null;
    while( rs.next() )	 {
      // Owner and table names are trimmed so any surrounding blanks from the catalog do not reach
      // the combo box entries.
      String owner = rs.getString(1).trim();
      String table = rs.getString(2).trim();
      tio = new TableInfoObject(owner, table, false, false, imt.connection.getUserName() );
      v.add( tio );
      tio = null;
    }
    // The model keeps the rows in query order, sorted by owner and then by table name.
    cbm = new DefaultComboBoxModel<Object>( v );

    DbaObject.close(rs);
    DbaObject.close(stmt);
    
   }
   catch(SQLException sqle)	{
     GuiUt.showSQLException(imt,null,sqle);
     DbaObject.close(rs);
     DbaObject.close(stmt);
   }
   return cbm;
 }

 public ComboBoxModel assignSchemaName() {
   Statement stmt = null;
   ResultSet rs = null;
   ComboBoxModel cbm = null;
   String query = null;
   String schemaName = "";
   try {
     stmt = imt.connection.getDbConnection().createStatement();
     // Schemas owned by SYSTEM are left out, and the list is sorted by owner rather than by schema
     // name.
     query = "SELECT SCHEMA_NAME FROM SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' ORDER BY SCHEMA_OWNER";

    rs = stmt.executeQuery(query);

    Vector<String> v = new Vector<String>();

    while( rs.next() )	 {
      schemaName = rs.getString(1).trim();
      v.add( schemaName );
    }

    cbm = new DefaultComboBoxModel<String>( v );
 
    DbaObject.close(rs);
    DbaObject.close(stmt);
   }
   catch(SQLException sqle)	{
     GuiUt.showSQLException(imt,null,sqle);
     DbaObject.close(rs);
     DbaObject.close(stmt);
   }
   return cbm;
 }
 
}
