/*
 * Runs a stored procedure chosen by module, owner and name. The number of input and output
 * parameters is first read from SYSTEM.SYSPROCINFO. When there are inputs, their values are
 * gathered in a dialog. The JDBC call text is shown, then prepared with inputs bound first and
 * outputs registered after them. A returned result set is copied into a table model through
 * ExecuteCommand's value reader, and shown together with the output values in a result dialog. If
 * there is neither, a success message is shown instead.
 */
package dalravia.StoredProcedure;

import dalravia.DbFrame;
import dalravia.StoredCommand.CommandParamObject;
import dalravia.StoredCommand.ExecuteCommand;
import dalravia.StoredCommand.GetParameterDlg;
import dalravia.StoredCommand.ResultSetDlg;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcPreparedStatement;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * Executes a stored procedure: asks the values of its input parameters, calls it, and shows the result set it
 * returns together with the values of its output parameters (inputs first, then outputs, as counted in
 * SYSPROCINFO).
 */
public class ExecuteProcedure {
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
  private String module;
  private String owner;
  private String name;

  public ExecuteProcedure(String module, String owner, String name) {
    // Null module or owner become empty strings so the catalog query and the call text can use
    // them directly; names lose trailing blanks to match the catalog values.
    this.module = module == null ? "" : GuiUt.rightTrim(module);
    this.owner = owner == null ? "" : GuiUt.rightTrim(owner);
    this.name = GuiUt.rightTrim(name);
  }

  /** The number of input and output parameters from SYSPROCINFO, or null after an error. */
  private int[] getParameterCounts() {
    Statement stmt = null;
    ResultSet rs = null;
    int[] counts = new int[2];
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // Single quotes in the values are doubled so they stay inside the SQL literals.
      rs = stmt.executeQuery("select NUM_IN_PARAMS, NUM_OUT_PARAMS from SYSTEM.SYSPROCINFO where MODULENAME = '"
          + module.replace("'", "''") + "' and PROC_OWNER = '" + owner.replace("'", "''")
          + "' and PROC_NAME = '" + name.replace("'", "''") + "'");
      // When no catalog row matches, both counts stay zero and the procedure is called with no
      // parameters.
      if (rs.next()) {
        counts[0] = rs.getInt(1);
        counts[1] = rs.getInt(2);
      }
      rs.close();
      stmt.close();
    } catch (SQLException e) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, e);
      return null;
    }
    return counts;
  }

  /** {call "owner"."name"(?, …)} with one marker per parameter. */
  String getCallString(int numParams) {
    StringBuffer sb = new StringBuffer("{call ");
    if (owner.length() > 0)
      sb.append(GuiUt.getIDString(owner)).append('.');
    sb.append(GuiUt.getIDString(name)).append('(');
    // Markers are comma-separated: three parameters give (?,?,?), zero give (); an empty owner
    // drops the qualifier and its dot.
    for (int i = 0; i < numParams; i++)
      sb.append(i == 0 ? "?" : ",?");
    return sb.append(")}").toString();
  }

  public void executeProcedure() {
    int[] counts = getParameterCounts();
    if (counts == null)
      return;
    int numIn = counts[0];
    int numOut = counts[1];

    Vector parameters = null;
    if (numIn > 0) {
      GetParameterDlg dlg = DbFrame.isWindows ? new GetParameterDlg(DbFrame.frame, numIn)
          : new GetParameterDlg(DbFrame.frame, "", true, numIn);
      dlg.setTitle(res.getString("Get_Parameter_Value"));
      GuiUt.setCenterLocation(DbFrame.frame, dlg);
      dlg.show();
      // Any result other than 0 from the dialog ends the run before anything is executed.
      if (dlg.getResult() != 0)
        return;
      parameters = dlg.getParameters();
    }

    // Inputs and outputs share one marker list, inputs first.
    String query = getCallString(numIn + numOut);
    // The call text is shown first, and nothing is executed when this returns false.
    if (!GuiUt.showSqlScript(query))
      return;

    CallableStatement cstmt = null;
    ResultSet rs = null;
    try {
      cstmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareCall(query);
      // parameters is only read here when numIn > 0, which is exactly when the dialog filled it.
      for (int i = 0; i < numIn; i++) {
        CommandParamObject one = (CommandParamObject) parameters.elementAt(i);
        String selected = one.getSelectedItem();
        // A choice of two spaces binds the typed text; NULL binds SQL NULL; any other choice asks
        // the driver for the column default, which only this driver class supports, so other
        // drivers get NULL.
        if (selected.equals("  "))
          cstmt.setString(i + 1, one.getText());
        else if (selected.equals("NULL") || !(cstmt instanceof JdbcOdbcPreparedStatement))
          cstmt.setNull(i + 1, Types.CHAR);
        else
          ((JdbcOdbcPreparedStatement) cstmt).setDefault(i + 1, Types.CHAR);
      }
      // Outputs take the positions after the inputs: with two inputs and one output, the output is
      // position 3. All are read back as strings.
      for (int i = 0; i < numOut; i++)
        cstmt.registerOutParameter(numIn + i + 1, Types.VARCHAR);

      boolean hasResult = cstmt.execute();
      DbaTableModel rsModel = null;
      if (hasResult) {
        rs = cstmt.getResultSet();
        ResultSetMetaData rsmd = rs.getMetaData();
        int colCount = rsmd.getColumnCount();
        String[] names = new String[colCount];
        int[] types = new int[colCount];
        for (int i = 0; i < colCount; i++) {
          names[i] = rsmd.getColumnName(i + 1);
          types[i] = rsmd.getColumnType(i + 1);
        }
        rsModel = new DbaTableModel(names);
        // ExecuteCommand is used here only for its per-type conversion of result set values.
        ExecuteCommand reader = new ExecuteCommand(query, numIn);
        while (rs.next()) {
          Vector row = new Vector();
          for (int i = 0; i < colCount; i++)
            row.addElement(reader.getResultSetData(i + 1, types[i], rs));
          rsModel.addValue(new DBARowInfo(row));
        }
        rs.close();
      }
      String returnValue = null;
      if (numOut > 0) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < numOut; i++)
          sb.append(res.getString("Output_Parameter")).append(' ').append(i + 1).append(" = ")
            .append(cstmt.getString(numIn + i + 1)).append('\n');
        returnValue = sb.toString();
      }
      cstmt.close();

      if (rsModel == null && returnValue == null) {
        GuiUt.showInformationDlg(DbFrame.frame, res.getString("Execute_successfully"));
        return;
      }
      // With outputs but no result set, an empty model with no columns lets the dialog show just
      // the output values.
      if (rsModel == null)
        rsModel = new DbaTableModel(new String[0]);
      ResultSetDlg rsDlg = DbFrame.isWindows ? new ResultSetDlg(DbFrame.frame, rsModel, returnValue)
          : new ResultSetDlg(DbFrame.frame, "", true, rsModel, returnValue);
      rsDlg.setTitle(res.getString("Execute_Result"));
      GuiUt.setCenterLocation(DbFrame.frame, rsDlg);
      rsDlg.show();
    } catch (SQLException ex) {
      // Closes whatever was opened before the failure and shows only the driver message.
      DbaObject.close(rs);
      DbaObject.close(cstmt);
      GuiUt.showErrorDlg(DbFrame.frame, ex.getMessage(), null);
    }
  }
}
