/*
 * Shows one stored procedure, identified by module, owner and name, in two tabs: Properties, with
 * its source and buttons to execute or re-create it, and Permission, with a table of who may
 * execute it. Both tabs load from the database during construction and reload after every confirm
 * or cancel. Each tab has a Modify, Confirm, Cancel cycle: Modify pins the current tab with
 * fixTabbedPanelAt and turns on editing, and Confirm or Cancel reloads and calls
 * releaseTabbedPanel. The isSQLSP and isESQL flags, set while the source loads, decide how the
 * source is rewritten for editing and which temporary file suffix Confirm uses. Button enabling
 * depends on whether the owner is SYSTEM and on the privilege callbacks received through grant.
 */
package dalravia.StoredProcedure;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.StoredCommand.CommandPermissionRowInfo;
import dalravia.StoredCommand.CommandPermissionTableModel;
import dalravia.Table.UserGroupRenderer;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPaneIndentation;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class StoredProcedureInfo extends DbaTabbedPane implements ComponentPrivilege {
  DBAResourceBundle res2 = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());

  /**
   * The three identifiers are right-trimmed in the constructor, so values padded with trailing
   * blanks from fixed-width columns compare and quote cleanly in the queries below.
   */
  private String modulename = null;

  private String proc_owner = null;

  private String proc_name = null;

  private DbaButton Modify_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(getClass(),
      "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Modify_Button_actionPerformed"));

  private DbaButton Confirm_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Confirm"), 'N', DBAImageResource.getResource(getClass(),
      "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Confirm_Button_actionPerformed"));

  private DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),
      "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));

  private DbaButton Properties_Modify_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Start_Modify"), 'M', DBAImageResource.getResource(
      getClass(), "/jdbaimages/start_modify.gif"), new ReflectionAction(this, "Properties_Modify_Button_actionPerformed"));

  private DbaButton Properties_Confirm_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Confirm"), 'N', DBAImageResource.getResource(
      getClass(), "/jdbaimages/confirm.gif"), new ReflectionAction(this, "Properties_Confirm_Button_actionPerformed"));

  private DbaButton Properties_Cancel_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),
      "/dbautimages/cancel.gif"), new ReflectionAction(this, "Properties_Cancel_Button_actionPerformed"));

  private DbaButton Execute_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Execute"), 'E', DBAImageResource.getResource(getClass(),
      "/jdbaimages/execute.gif"), new ReflectionAction(this, "Execute_Button_actionPerformed"));

  /**
   * Read-only viewer for the procedure text; it becomes editable only between Properties Modify
   * and Properties Confirm or Cancel.
   */
  private SQLTextPaneIndentation Source = new SQLTextPaneIndentation();

  /**
   * Holds the source text as it was just before modifySQLSP or modifyESQL rewrote it, so
   * Properties Cancel and a failed Properties Confirm can put back the unrewritten text.
   */
  private String proc_def = "";

  private CommandPermissionTableModel model = null;

  /**
   * Table-facing wrapper around model; the JTable is bound to this wrapper, so refreshes must fire
   * on absModel, not on model.
   */
  private DalraViaAbstractTableModel absModel = null;

  private JTable permission_table = null;

  /**
   * Set by getStoredProcedureInfo when the REMARKS column is SQL; the source then comes from
   * SQLDEF and Properties Confirm writes a .sp file.
   */
  private boolean isSQLSP = false;

  /**
   * Set when REMARKS is ESQL; the source then comes from the binary SOURCE column and Properties
   * Confirm writes a .ec file.
   */
  private boolean isESQL = false;

  /**
   * Construction runs all database queries immediately, so the shared connection in DbFrame must
   * already be open; any exception from jbInit is only printed, leaving a partly built pane.
   */
  public StoredProcedureInfo(String modulename, String proc_owner, String proc_name) {
    this.modulename = GuiUt.rightTrim(modulename);
    this.proc_owner = GuiUt.rightTrim(proc_owner);
    this.proc_name = GuiUt.rightTrim(proc_name);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setName("StoredProcedureTabbedPane");

    this.Source.setName("StoredProcedureSourceTextBox");
    DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "storedprocedure.info.properties");
    jPanel1.setName("StoredProcedurePropertiesPanel");
    DbaPanel jPanel4 = new DbaPanel(DbFrame.helpres, "storedprocedure.info.permission");
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel jPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

    // The permission model is created with the owner, and the wrapper and table are built on it
    // before any rows are loaded.
    model = new CommandPermissionTableModel(proc_owner);
    absModel = new DalraViaAbstractTableModel(model);
    permission_table = new JTable(absModel);
    permission_table.getTableHeader().setReorderingAllowed(false);

    jPanel1.setLayout(new BorderLayout(5, 5));
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jPanel4.setLayout(new BorderLayout(5, 5));
    jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    Source.setEditable(false);

    this.add(jPanel1, DbFrame.frame.res.getTitle("Properties"));
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jPanel1.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(this.Execute_Button, null);
    jToolBar1.add(this.Properties_Modify_Button, null);
    jToolBar1.add(this.Properties_Confirm_Button, null);
    jToolBar1.add(this.Properties_Cancel_Button, null);

    // Procedures owned by SYSTEM can have neither their source nor their permissions modified;
    // this match ignores case.
    if (proc_owner.equalsIgnoreCase("SYSTEM")) {
      this.Properties_Modify_Button.setEnabled(false);
      Modify_Button.setEnabled(false);
    }

    // Properties Confirm and Cancel stay disabled until Properties Modify is pressed.
    this.Properties_Confirm_Button.setEnabled(false);
    this.Properties_Cancel_Button.setEnabled(false);

    this.add(jPanel4, DbFrame.frame.res.getTitle("Permission"));
    jPanel4.add(jPanel5, BorderLayout.NORTH);
    jPanel5.add(this.Modify_Button, null);
    jPanel5.add(this.Confirm_Button, null);
    jPanel5.add(this.Cancel_Button, null);
    jPanel4.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(this.permission_table, null);

    jScrollPane1.getViewport().add(this.Source, null);

    // Column 0 holds the user or group name, and the renderer is attached to it before rows are
    // loaded.
    setUpUserGroupRenderer(permission_table, 0);

    setUpBooleanRendererEditor(permission_table);

    // Loading must come before setPermissionEditable(false), which calls authority.authorise;
    // authority is only assigned on the line after the two loads, so reordering would reach
    // authorise with no authority object yet.
    getStoredProcedureInfo();
    getPermission();
    authority = DbaAuthorityFactory.create(this);
    authority.authoriseOnce();
    setPermissionEditable(false);
  }

  public int getComponentType() {
    // Returns the same fixed value for every instance.
    return 17;
  }

  public void grantOnce(boolean granted) {
  }

  /**
   * Privilege callback: enables permission Modify only when access is granted and the owner is not
   * exactly SYSTEM. This comparison is case-sensitive, unlike the one in jbInit.
   */
  public void grant(boolean granted) {
    if (proc_owner.compareTo("SYSTEM") == 0) {
      Modify_Button.setEnabled(false);
    } else {
      Modify_Button.setEnabled(granted);
    }
  }

  /**
   * Entering edit mode calls grant(false) so Modify cannot be pressed twice; leaving it asks the
   * authority object to re-evaluate privileges against the owner.
   */
  private void setPermissionEditable(boolean isEditable) {
    if (isEditable) {
      grant(false);
      Confirm_Button.setEnabled(true);
      Cancel_Button.setEnabled(true);
    } else {
      authority.authorise(proc_owner);
      Confirm_Button.setEnabled(false);
      Cancel_Button.setEnabled(false);
    }
  }

  private void setUpUserGroupRenderer(JTable table, int column_idx) {
    TableColumn Column = table.getColumnModel().getColumn(column_idx);
    Column.setCellRenderer(new UserGroupRenderer());
  }

  private void setUpBooleanRendererEditor(JTable table) {
    // Boolean columns of the permission table get the check-box style editor and renderer, which
    // are wired to the table's own model.
    table.setDefaultEditor(Boolean.class, new BooleanEditor(table, table.getModel()));
    table.setDefaultRenderer(Boolean.class, new BooleanRenderer());
  }

  // Doubles single quotes so a value can be placed inside an SQL string literal.
  private static String sqlLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  private void getStoredProcedureInfo() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String encode = DbFrame.conn_DatabaseConnection.getDatabaseEncoding();

      // Queries the procedure's source (binary), REMARKS and SQL definition. Every value is passed
      // through sqlLiteral, so a name like O'Neil becomes 'O''Neil' inside the literal.
      String query = "select SOURCE, REMARKS, SQLDEF from SYSTEM.SYSPROCINFO where " + "MODULENAME = '" + sqlLiteral(this.modulename) + "' " + "and PROC_OWNER = '"
          + sqlLiteral(this.proc_owner) + "'" + "and PROC_NAME = '" + sqlLiteral(this.proc_name) + "'";
      rs = stmt.executeQuery(query);
      // If no row matches, source stays empty and the viewer is cleared.
      String source = "";
      if (rs.next()) {
        // SQLDEF is read and trimmed for every row, before the REMARKS type is checked.
        String sqldef = rs.getString(3).trim();
        // REMARKS picks the branch: SQL reads SQLDEF text, ESQL reads the binary SOURCE column,
        // and any other value disables Properties Modify and leaves the source empty.
        if (rs.getString(2).trim().equalsIgnoreCase("SQL")) {
          this.isSQLSP = true;
          // Re-encodes the string with the platform default charset and decodes the bytes with the
          // database encoding.
          if (encode != null)
            source = new String(sqldef.getBytes(), encode);
          else
            source = sqldef;
        }
        else if (rs.getString(2).trim().equalsIgnoreCase("ESQL")) {
          this.isESQL = true;
          // Reads the whole stream in 4096-byte chunks into memory; for example, a 10000-byte
          // source takes reads of 4096, 4096 and 1808 bytes, then -1 ends the loop.
          InputStream in = rs.getBinaryStream(1);
          ByteArrayOutputStream bout = new ByteArrayOutputStream();
          byte[] chunk = new byte[4096];
          int n;
          while ((n = in.read(chunk)) != -1)
            bout.write(chunk, 0, n);
          byte[] buffer = bout.toByteArray();
          if (encode != null)
            source = new String(buffer, encode);
          else
            source = new String(buffer);
          in.close();
        }
        else
          this.Properties_Modify_Button.setEnabled(false);
      }
      rs.close();
      stmt.close();
      // Only reached on success; after an SQL or IO error the viewer keeps its previous text.
      this.Source.setText(source.trim());
    }
    catch (SQLException sqle) {
      // On failure the result set and statement are closed through DbaObject before the error
      // dialog is shown.
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
    catch (IOException ioe) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
    }
  }

  private void getPermission() {
    // Clears existing rows first, so each reload replaces the table instead of appending to it.
    this.model.removeAll();
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      boolean includePublic = false;

      String name = sqlLiteral(this.proc_name);
      String owner = sqlLiteral(this.proc_owner);
      // Union of three row sets: every user outer-joined to this procedure's execute grants, every
      // group except PUBLIC joined the same way, and PUBLIC's own grant row. The third column is
      // the grantee, which is null when no grant exists.
      String query = "select USER_NAME, 'USER', au.GRANTEE, DBA, RESOURCE " + "from SYSAUTHUSER usr outer SYSAUTHEXE au where "
          + "usr.USER_NAME = au.GRANTEE and OBJNAME = '" + name + "' " + "and OWNER = '" + owner + "' " + "union all "
          + "select GROUP_NAME, 'GROUP', au.GRANTEE, 0, 0 " + "from SYSAUTHMEMBER grp outer SYSAUTHEXE au " + "where grp.GROUP_NAME = au.GRANTEE "
          + "and OBJNAME = '" + name + "' " + "and OWNER = '" + owner + "' " + "and GROUP_NAME != 'PUBLIC' " + "union all "
          + "select 'PUBLIC', 'GROUP', GRANTEE, 0, 0 " + "from SYSAUTHEXE au " + "where GRANTEE = 'PUBLIC' " + "and OWNER = '" + owner + "' "
          + "and OBJNAME = '" + name + "' ";
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        String user = GuiUt.rightTrim(rs.getString(1));
        // Column 3 is read only so that wasNull reports on it; wasNull refers to the last column
        // read, so this read must stay directly before the check and before column 2 is read.
        rs.getString(3);
        boolean execute = false;

        // A null grantee means there is no execute grant.
        if (rs.wasNull()) {
          execute = false;
        } else {
          execute = true;
        }
        String authority_type = GuiUt.rightTrim(rs.getString(2));
        short dba = rs.getShort(4);
        short resource = rs.getShort(5);

        if (user.equals("PUBLIC"))
          includePublic = true;

        // Execute is shown as granted if the user has DBA, or is the owner with RESOURCE, or holds
        // an explicit grant. For example, dba=0, resource=1 and no grant gives execute true for
        // the owner but false for anyone else.
        CommandPermissionRowInfo one_row = new CommandPermissionRowInfo(user, authority_type,
            Boolean.valueOf(dba >= 1 || (resource == 1 && user.equals(this.proc_owner)) || execute), Boolean.valueOf(dba >= 1), Boolean.valueOf(resource == 1));

        this.model.addValue(one_row);
      }
      rs.close();
      stmt.close();

      // When the query returned no PUBLIC row, a PUBLIC row with every flag false is added.
      if (includePublic == false) {
        CommandPermissionRowInfo one_row = new CommandPermissionRowInfo("PUBLIC", "GROUP",
            Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        this.model.addValue(one_row);
      }
    }
    catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  public void Modify_Button_actionPerformed(ActionEvent e) {
    // Pins the selected tab so the user cannot switch away mid-edit; releaseTabbedPanel in Cancel
    // undoes this.
    this.fixTabbedPanelAt(this.getSelectedIndex());
    setPermissionEditable(true);
    this.model.setEditable(true);

    this.revalidate();
    this.repaint();
  }

  public void Confirm_Button_actionPerformed(ActionEvent e) {
    // The model turns the edited rows into the SQL statements needed to apply the changes, and
    // they are joined with semicolons for a single executeMultiSQL call.
    Vector v = this.model.getUpdatingProcPermission(this.modulename, this.proc_owner, proc_name);

    StringBuffer query_sb = new StringBuffer();

    int size = v.size();
    for (int i = 0; i < size; i++) {
      query_sb.append((String) v.elementAt(i)).append(";\n");
    }

    if (query_sb.length() > 0) {
      boolean result = DatabaseConnection.executeMultiSQL(query_sb.toString());
      // On failure the method returns and the pane stays in edit mode, so the user's changes
      // remain on screen to correct or cancel.
      if (!result)
        return;
    }

    // On success, or when there was nothing to run, the Cancel path is reused to leave edit mode
    // and reload permissions from the database.
    Cancel_Button_actionPerformed(null);
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    this.setPermissionEditable(false);
    this.model.setEditable(false);

    getPermission();
    // A full table-changed event on the wrapper makes the JTable redraw rows that getPermission
    // replaced.
    this.absModel.fireTableChanged(new TableModelEvent(this.absModel));
    this.releaseTabbedPanel();
  }

  public void Execute_Button_actionPerformed(ActionEvent e) {
    // Execution is handed to ExecuteProcedure with the same module, owner and name.
    ExecuteProcedure es = new ExecuteProcedure(this.modulename, this.proc_owner, this.proc_name);
    es.executeProcedure();
  }

  public void Properties_Cancel_Button_actionPerformed(ActionEvent e) {
    // Reloads from the database, then overwrites the viewer with proc_def, so the text saved
    // before the rewrite is what remains visible.
    getStoredProcedureInfo();
    this.revalidate();
    this.repaint();
    this.releaseTabbedPanel();
    Source.setText(this.proc_def);
    Source.setEditable(false);
    this.Properties_Modify_Button.setEnabled(true);
    this.Execute_Button.setEnabled(true);
    this.Properties_Confirm_Button.setEnabled(false);
    this.Properties_Cancel_Button.setEnabled(false);
  }

  public void Properties_Modify_Button_actionPerformed(ActionEvent e) {
    this.fixTabbedPanelAt(this.getSelectedIndex());
    this.Execute_Button.setEnabled(false);
    this.Properties_Confirm_Button.setEnabled(true);
    this.Properties_Cancel_Button.setEnabled(true);
    this.Properties_Modify_Button.setEnabled(false);
    // With neither flag set, the text is left untouched and stays read-only, although Confirm and
    // Cancel are enabled.
    if (this.isESQL) {
      modifyESQL();
    }
    if (this.isSQLSP) {
      modifySQLSP();
    }
  }

  // Writes the edited source to a temporary file and recreates the procedure from it.
  public void Properties_Confirm_Button_actionPerformed(ActionEvent e) {
    File tmpFile = null;
    String fileAbsolutePath = "";
    String str1 = "";
    if (this.isSQLSP) {
      try {
        // The suffix follows the flags: .sp for SQL and .ec for ESQL.
        tmpFile = File.createTempFile("proctmp", ".sp");
        fileAbsolutePath = tmpFile.getAbsolutePath();
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }
    }
    if (this.isESQL) {
      try {
        tmpFile = File.createTempFile("proctmp", ".ec");
        fileAbsolutePath = tmpFile.getAbsolutePath();
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }
    }

    try {
      // Writes the trimmed editor text using the platform default charset.
      DataOutputStream outFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFile)));
      str1 = this.Source.getText().trim();
      outFile.write(str1.getBytes());
      outFile.close();
    }
    catch (IOException ioex) {
      ioex.printStackTrace();
    }

    Statement stmt = null;
    // This dialog is never shown; it is centred over the main frame only to serve as the parent of
    // a possible error message, and is disposed afterwards.
    javax.swing.JDialog dialog = new JDialog();
    GuiUt.setCenterLocation(DbFrame.frame, dialog);
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // Asks the server to build the procedure from the file's absolute path; the CREATE OR
      // REPLACE text produced by modifySQLSP or modifyESQL lets this replace the existing
      // procedure.
      stmt.execute("create procedure from '" + fileAbsolutePath + "'");
      this.Source.setText(str1);
      stmt.close();
    }
    catch (SQLException sqle) {
      GuiUt.showSQLException(dialog, null, sqle);
      DbaObject.close(stmt);
      // On failure the text from before the rewrite is put back.
      this.Source.setText(this.proc_def);
    }
    dialog.setVisible(false);
    dialog.dispose();
    // Reloads from the database whether or not creation succeeded, so the viewer ends up showing
    // what is stored there.
    this.getStoredProcedureInfo();
    Source.setEditable(false);
    this.revalidate();
    this.repaint();
    this.releaseTabbedPanel();
    this.Properties_Modify_Button.setEnabled(true);
    this.Execute_Button.setEnabled(true);
    this.Properties_Confirm_Button.setEnabled(false);
    this.Properties_Cancel_Button.setEnabled(false);
  }

  // Turns the stored definition into a CREATE OR REPLACE statement for editing.
  private void modifySQLSP() {
    this.Source.setEditable(true);
    String sql_text = this.Source.getText();
    // Saves the text before rewriting, for Cancel and for a failed Confirm.
    this.proc_def = sql_text;
    String out;
    String new_str = "";
    // Matches create, whitespace, procedure, whitespace in any case; replaceAll rewrites every
    // match, so "create   Procedure p1()" becomes "CREATE OR REPLACE PROCEDURE p1()".
    java.util.regex.Pattern p = java.util.regex.Pattern.compile("create\\s+procedure\\s", Pattern.CASE_INSENSITIVE);
    Matcher match;
    match = p.matcher(sql_text);
    if (match.find()) {
      out = match.replaceAll("CREATE OR REPLACE PROCEDURE ");
      new_str = out;
    } else {
      // Text already containing create or replace procedure is only upper-cased in the same way.
      p = java.util.regex.Pattern.compile("create\\s+or\\s+replace\\s+procedure\\s", Pattern.CASE_INSENSITIVE);
      match = p.matcher(sql_text);
      if (match.find()) {
        out = match.replaceAll("CREATE OR REPLACE PROCEDURE ");
        new_str = out;
      }
    }
    // If neither pattern matched, new_str is still empty and the editor is cleared.
    this.Source.setText(new_str);
  }

  // Turns the stored ESQL source into an EXEC SQL CREATE OR REPLACE statement for editing.
  private void modifyESQL() {
    this.Source.setEditable(true);
    String sql_text = this.Source.getText();
    this.proc_def = sql_text;
    String out;
    String new_str = "";
    // Unlike the SQL pattern, this one does not consume the whitespace after procedure, so "exec
    // sql create procedure p" becomes "EXEC SQL CREATE OR REPLACE PROCEDURE  p" with two spaces.
    java.util.regex.Pattern p = java.util.regex.Pattern.compile("exec\\s+sql\\s+create\\s+procedure", Pattern.CASE_INSENSITIVE);
    Matcher match;
    match = p.matcher(sql_text);
    if (match.find()) {
      out = match.replaceAll("EXEC SQL CREATE OR REPLACE PROCEDURE ");
      new_str = out;
    } else {
      p = java.util.regex.Pattern.compile("exec\\s+sql\\s+create\\s+or\\s+replace\\s+procedure", Pattern.CASE_INSENSITIVE);
      match = p.matcher(sql_text);
      if (match.find()) {
        out = match.replaceAll("EXEC SQL CREATE OR REPLACE PROCEDURE ");
        new_str = out;
      }
    }
    // As in modifySQLSP, text matching neither pattern leaves the editor empty.
    this.Source.setText(new_str);
  }
}
