/*
 * Runs a prepared stored-command or procedure call and shows its outcome. execute collects one
 * value per placeholder through a modal GetParameterDlg, binds each as text, NULL or the driver's
 * default, shows the SQL through GuiUt.showSqlScript, then runs it. A returned result set is
 * copied cell by cell through getResultSetData into a DbaTableModel and shown in a ResultSetDlg;
 * otherwise a success message appears, or nothing when execute reports no result set.
 */
package dalravia.StoredCommand;

import dalravia.DbFrame;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;
import dorvalix.util.JdbcUtil;

import dbmaker.sql.JdbcOdbcPreparedStatement;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * This class is responsible for execute procedures or commands.
 *
 */
public class ExecuteCommand {
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  private String query = null; 
  private int num_input_parm = 0;
  private int num_output_parm = 0;
 
  /**
   * num_parm should equal the number of placeholders in query, since execute binds exactly that
   * many, starting at index 1.
   */
  public ExecuteCommand(String query, int num_parm) {
    this.query = query;
    num_input_parm = num_parm;
  }

  /**
   * Execute stored command.
   */
  public void execute() {
    GetParameterDlg dlg = null;
    Vector parameters = null;
    // Both dialog branches are modal, so show blocks until the dialog closes; only OK sets the
    // result to 0, so any other close returns here before touching the database.
    if (this.num_input_parm > 0) {	// ask user for input parameter values
      if(DbFrame.isWindows) {
        dlg = new GetParameterDlg(DbFrame.frame, this.num_input_parm);
      } else {
        dlg = new GetParameterDlg(DbFrame.frame, "", true, this.num_input_parm);
      }
      dlg.setTitle(res.getString("Get_Parameter_Value"));    
      GuiUt.setCenterLocation(DbFrame.frame, dlg);
      dlg.show();

      if (dlg.getResult() != 0) return;
      parameters = dlg.getParameters();
    }

    ResultSet rs = null;
    PreparedStatement pstmt = null;

    try {
      Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();
      pstmt = conn.prepareStatement(this.query);
      // With no input parameters, parameters stays null and this loop does not run; dialog row i
      // binds placeholder i+1, so the third row binds index 3.
      for (int i=0; i<this.num_input_parm; i++) {
	CommandParamObject one_row = (CommandParamObject)parameters.elementAt(i);
	String value = one_row.getText();
	String selected = one_row.getSelectedItem(); 
	// A blank choice binds the typed text, NULL binds SQL NULL as CHAR, and any other choice casts
	// to the driver's JdbcOdbcPreparedStatement to request the column default.
	if (selected.equals("  ")) {
	  pstmt.setString(i+1, value);
	} else if (selected.equals("NULL")) {
	  pstmt.setNull(i+1, Types.CHAR);
	} else {
	  ((JdbcOdbcPreparedStatement)pstmt).setDefault( i+1, Types.CHAR); 
	}
      }

      // A false return closes the statement and stops before execution.
      if(!GuiUt.showSqlScript(this.query)) {
        DbaObject.close(pstmt);
        return;
      }

      // execute returns false when the first result is an update count or there is none, and then
      // nothing is displayed.
      if (!pstmt.execute()) {
        DbaObject.close(pstmt);
        return;
      }
      rs = pstmt.getResultSet();
      if (rs != null) {
        ResultSetMetaData rsmd = rs.getMetaData();
        int col_count = rsmd.getColumnCount();

	// Column names and SQL types are read once so each cell can be converted according to its
	// column.
	int[] rsmdt = new int[col_count];
        String[] rsmdv = new String[col_count];
        for (int i=1; i<=col_count; i++) {
          rsmdv[i-1] = rsmd.getColumnName(i);
	  rsmdt[i-1] = rsmd.getColumnType(i);
        }

        DbaTableModel rsModel = new DbaTableModel(rsmdv);
        Vector one_row = null; 
        int size = 0;
        int type = 0;

        while (rs.next()) {
          one_row = new Vector();
          for(int i=0; i<col_count; i++) {
	    one_row.addElement(getResultSetData(i+1, rsmdt[i], rs));
          }
          rsModel.addValue(new DBARowInfo(one_row));
        }
        // Closed before the dialog opens, since every cell has already been copied into rsModel.
        rs.close();
        pstmt.close();

        ResultSetDlg rsDlg = null;
        if(DbFrame.isWindows) {
          rsDlg = new ResultSetDlg(DbFrame.frame, rsModel, null);
        } else {
          rsDlg = new ResultSetDlg(DbFrame.frame, "", true, rsModel, null);
        }
        rsDlg.setTitle(res.getString("Execute_Result"));
        GuiUt.setCenterLocation(DbFrame.frame, rsDlg);
        rsDlg.show();

      } else {
        pstmt.close();
        GuiUt.showInformationDlg(DbFrame.frame, res.getString("Execute_successfully"));
      }
    } catch(SQLException ex) {
      DbaObject.close(rs);
      DbaObject.close(pstmt);
      GuiUt.showErrorDlg(DbFrame.frame, ex.getMessage(), null);
    }
  }

  /**
   * Converts one column of the current row for display: the four LOB-like types become a
   * BlobCellObject with only a type label, length and null flag, without the content; other types
   * become the string, or null for SQL NULL.
   */
  public Object getResultSetData(int index, int type, ResultSet rs) {
    Object obj = null;
    long length = -1;
    Blob blob = null;

    try {
      switch (type) {
        case Types.LONGVARCHAR:
          blob = rs.getBlob(index);
          // wasNull is checked after getBlob; a SQL NULL gets length -1 with the null flag set,
          // while a non-null value with no Blob object also gets -1 but the flag clear.
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "long varchar", -1, true);
	  }
          else {
            if (blob != null) {
              length = blob.length();
            }
	    else length = -1;
            obj = new BlobCellObject(null, null, null, null, "long varchar", length, false);
          }
          break;
        case Types.LONGVARBINARY:
          blob = rs.getBlob(index);
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "blob", -1, true);
          }
          else {
            if (blob != null) {
              length = blob.length();
            }
            else length = -1;
            obj = new BlobCellObject(null, null, null, null, "blob", length, false);
          }
          break;
        case -10:   // nclob column type
          blob = rs.getBlob(index);
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "nclob", -1, true);
          }
          else {
            if (blob != null) {
              length = blob.length();
            }
            else length = -1;
            obj = new BlobCellObject(null, null, null, null, "nclob", length, false);
          }
          break;
        case 301:   // file column type
          blob = rs.getBlob(index);
          if (rs.wasNull()) {
            obj = new BlobCellObject(null, null, null, null, "file", -1, true);
          }
          else {
            if (blob != null) {
              length = blob.length();
            }
            else length = -1;
            obj = new BlobCellObject(null, null, null, null, "file", length, false);
          }
          break;

        default:
	  String text = rs.getString(index);
           obj = rs.wasNull()? null: text;
      }
      // Releases the Blob fetched by a LOB branch; in the default branch blob is still null.
      JdbcUtil.free(blob);
    } catch(SQLException e) {
      // A failure shows an error dialog for that cell and yields an empty string, so the row still
      // gets one value per column.
      GuiUt.showErrorDlg(DbFrame.frame, e.getMessage(), null);
      obj = new String("");
    }

    return obj;
  }
}
