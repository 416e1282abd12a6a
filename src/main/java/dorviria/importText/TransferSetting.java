/*
 * Imports the rows of a parsed text file into a database table, as the wizard's last page.
 * TransferSetting hosts a Mapping panel that is built from the dialog's connection, its parsed
 * columns (imt.schema) and a table name taken from the source file name. Back returns to the page
 * it was given, and Execute hands imt.schema.rows to Mapping.execute. Mapping reads the table list
 * once when it is built. It rebuilds its column map through refill each time the destination
 * choice changes, and Execute turns that map into an optional CREATE TABLE and one parameterised
 * INSERT run per row.
 */
package dorviria.importText;

import dalravia.Table.SchemaType;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import dorviria.importODBC.LogDialog;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Transfer settings page of the import text wizard: into a new table (its columns, types and sizes can be
 * edited) or into an existing one (each source column mapped to a destination column); Execute creates the new
 * table and inserts the rows of the file. Rows that fail are written to ErrImportText.Log, which LogDialog shows.
 */
public class TransferSetting extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
  private String title = res.getString("Page_title_TransferSetting");
  private ImTextDialog imt = null;
  private AbstractWizardPanel previous = null;
  private Mapping mapping = null;
  /**
   * Stays true unless jbInit threw; the constructor swallows the exception, so whoever creates the
   * page has to check this flag.
   */
  public boolean initResult = true;

  public TransferSetting(ImTextDialog imt, AbstractWizardPanel previous) {
    try {
      this.imt = imt;
      this.previous = previous;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
      initResult = false;
    }
  }

  void jbInit() throws Exception {
    // The default new table name is the file name cut at its first dot, e.g. "orders.v2.txt" gives
    // "orders"; a name starting with a dot is kept whole because the test is > 0.
    String name = new File(imt.sourceFileName).getName();
    if (name.indexOf('.') > 0)
      name = name.substring(0, name.indexOf('.'));
    // The column map is built from imt.schema.columns, so the schema must already be read; a null
    // imt.tbname makes Mapping start on "New table".
    mapping = new Mapping(res, imt.connection, imt.schema.columns, imt.tbowner, imt.tbname, name);
    HelpButton help_Button = new HelpButton();
    setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportText.jpg"));
    // buttonBar binds the buttons by method name, so the three *_actionPerformed handlers below
    // must keep their names.
    setButtonBar(Mapping.buttonBar(this, res, help_Button));
    setTextArea(new WizardTextArea(title, res.getString("Specify_destination_table_and_columns")));
    setContent(mapping);
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_TransferSetting", null);
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    imt.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // failed is the count of rows that could not be inserted, or -1 when execute stopped early and
    // has already shown an error.
    int failed = mapping.execute(imt, imt.schema.rows, "ErrImportText.Log");
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // With no failures the wizard closes; with failed rows it stays open and shows the log; with
    // -1 nothing more is shown.
    if (failed == 0) {
      GuiUt.showInformationDlg(imt, res.getString("Import_text_file") + " " + imt.sourceFileName + " " + res.getString("successfully"));
      imt.dispose();
    } else if (failed > 0) {
      LogDialog logdlg = new LogDialog(imt, true);
      logdlg.setVisible(true);
    }
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    imt.dispose();
  }

  public String getTitle() {
    return title;
  }

  /**
   * The destination of an import (the import text, XML and JSON wizards show it): a new table named by the user
   * or an existing table, and the column map of the source columns on it (a TransferCols model). execute creates
   * the new table and inserts the rows.
   */
  public static class Mapping extends JPanel {
    private DBAResourceBundle res;
    private zenvedex.DravazaCommonDatabaseConnection connection;
    private ColumnData[] source;
    private JRadioButton new_RadioButton;
    private JRadioButton exist_RadioButton;
    private JTextField newTable_TextField = new JTextField();
    private JComboBox existTable_ComboBox = new JComboBox();
    /**
     * Column 1 of this model holds a ColumnInfoObject whose toString gives the destination name;
     * createSql and execute read it that way.
     */
    private TransferCols model = new TransferCols();
    private JTable table = new JTable(model);

    public Mapping(DBAResourceBundle res, zenvedex.DravazaCommonDatabaseConnection connection, ColumnData[] source,
        String tbowner, String tbname, String newName) {
      super(new BorderLayout(5, 5));
      this.res = res;
      this.connection = connection;
      this.source = source;
      // Exactly one button starts selected: "Existing table" when a table name was passed in,
      // otherwise "New table".
      new_RadioButton = new JRadioButton(res.getString("New_table"), tbname == null);
      exist_RadioButton = new JRadioButton(res.getString("Existing_table"), tbname != null);
      ButtonGroup group = new ButtonGroup();
      group.add(new_RadioButton);
      group.add(exist_RadioButton);
      JPanel top = new JPanel(new java.awt.GridLayout(2, 2, 5, 5));
      top.add(new_RadioButton);
      top.add(newTable_TextField);
      top.add(exist_RadioButton);
      top.add(existTable_ComboBox);
      newTable_TextField.setText(newName);
      newTable_TextField.setName("newTable");
      existTable_ComboBox.setName("existTable");
      table.setName("columnMap");
      JScrollPane scroll = new JScrollPane(table);
      scroll.setPreferredSize(new Dimension(0, 200));
      add(top, BorderLayout.NORTH);
      add(scroll, BorderLayout.CENTER);
      Vector<TableInfoObject> tables = new Vector<TableInfoObject>();
      TableInfoObject given = null;
      Statement stmt = null;
      ResultSet rs = null;
      try {
        stmt = connection.getDbConnection().createStatement();
        // Lists user tables from the catalog; on an SQLException the error is shown and the combo
        // gets only the tables read before it.
        rs = stmt.executeQuery("select TABLE_OWNER, TABLE_NAME from SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE' order by TABLE_OWNER, TABLE_NAME");
        while (rs.next()) {
          TableInfoObject tio = new TableInfoObject(rs.getString(1).trim(), rs.getString(2).trim(), false, false, connection.getUserName());
          tables.add(tio);
          // The given owner and name are trimmed to match the trimmed catalog values stored at the
          // line above.
          if (tbowner != null && tbname != null && tio.owner.equals(tbowner.trim()) && tio.name.equals(tbname.trim()))
            given = tio;
        }
      } catch (SQLException e) {
        GuiUt.showSQLException(this, null, e);
      }
      // Closed after the try so the result set and statement are released whether or not the query
      // failed.
      DbaObject.close(rs);
      DbaObject.close(stmt);
      existTable_ComboBox.setModel(new javax.swing.DefaultComboBoxModel(tables));
      if (given != null)
        existTable_ComboBox.setSelectedItem(given);
      // Every change of the radio buttons or the combo calls refill, which throws away any edits
      // made in the column map.
      new_RadioButton.addActionListener(new ReflectionAction(this, "refill"));
      exist_RadioButton.addActionListener(new ReflectionAction(this, "refill"));
      existTable_ComboBox.addActionListener(new ReflectionAction(this, "refill"));
      // The first fill runs after the listeners are attached and the combo already shows the given
      // table.
      refill(null);
    }

    /** The buttons of a transfer settings page (Previous, Execute, Cancel), calling the page's handlers. */
    public static JPanel buttonBar(Object page, DBAResourceBundle res, HelpButton help_Button) {
      // Each ReflectionAction calls the named method on page, so any page using this bar must
      // provide these three handlers.
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(page, "back_Button_actionPerformed"));
      DbaButton next_Button = new DbaButton(res.getString("Execute"), 'E', new ReflectionAction(page, "next_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(page, "cancel_Button_actionPerformed"));
      back_Button.setIcon(DBAImageResource.getResource(page.getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(page.getClass(), "/dbautimages/execute.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(page.getClass(), "/dbautimages/cancel.gif"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel gap = new JPanel();
      gap.setPreferredSize(new Dimension(80, 0));
      panel.add(back_Button);
      panel.add(next_Button);
      panel.add(gap);
      panel.add(cancel_Button);
      panel.add(help_Button);
      return panel;
    }

    /** Fills the column map for the chosen destination. */
    public void refill(ActionEvent e) {
      // The map is cleared first so its rows always match the current destination choice.
      model.removeAll();
      newTable_TextField.setEnabled(new_RadioButton.isSelected());
      existTable_ComboBox.setEnabled(exist_RadioButton.isSelected());
      if (new_RadioButton.isSelected()) {
        model.isSchemaEditable = true;
        for (ColumnData c : source) {
          ColumnInfoObject cio = new ColumnInfoObject(c.name, c.type, c.precision, c.scale, true, true, null);
          String type = cio.getDBMakerDataType();
          // Each source column becomes one editable row, marked nullable; sizeText leaves size and
          // scale empty where the type takes none.
          model.addValue(new TransferRowInfo(c.name, cio, type, sizeText(type, c.precision, false), sizeText(type, c.scale, true), Boolean.TRUE, Boolean.FALSE));
        }
        // The type column offers only the basic types. The name column's editor wraps the typed
        // text in a new ColumnInfoObject that keeps the old type, sizes and nullability, so column
        // 1 keeps holding ColumnInfoObject values.
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(SchemaType.getBasicTypes())));
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()) {
          public Object getCellEditorValue() {
            int row = table.getEditingRow();
            ColumnInfoObject old = (ColumnInfoObject) model.getValueAt(row, 1);
            ColumnInfoObject cio = new ColumnInfoObject(super.getCellEditorValue().toString().trim(), old.type, old.precision, old.scale, old.nullable, true, old.local_type);
            return cio;
          }
        });
      } else {
        model.isSchemaEditable = false;
        List<ColumnInfoObject> dest = destinationColumns();
        Vector<ColumnInfoObject> choice = new Vector<ColumnInfoObject>(dest);
        // A blank entry at index 0 lets a source column be mapped to nothing; execute skips rows
        // whose destination name is empty.
        choice.add(0, new ColumnInfoObject("", java.sql.Types.CHAR, 0, 0, true, false, null));
        for (int i = 0; i < source.length; i++) {
          // Source column i is mapped by position to destination column i. With 3 source and 2
          // destination columns, the third gets the blank entry.
          ColumnInfoObject cio = i < dest.size() ? dest.get(i) : choice.get(0);
          model.addValue(new TransferRowInfo(source[i].name, cio, cio.getDBMakerDataType(), "", "", cio.getNullable(), Boolean.FALSE));
        }
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(choice)));
      }
      model.fireTableDataChanged();
    }

    private static String sizeText(String type, int n, boolean isScale) {
      if (isScale)
        return type.equals("decimal") ? Integer.toString(n) : "";
      if (type.equals("char") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar")
          || type.equals("binary") || type.equals("decimal"))
        return Integer.toString(n);
      return "";
    }

    private List<ColumnInfoObject> destinationColumns() {
      List<ColumnInfoObject> l = new ArrayList<ColumnInfoObject>();
      TableInfoObject tio = (TableInfoObject) existTable_ComboBox.getSelectedItem();
      if (tio == null)
        return l;
      Statement stmt = null;
      ResultSet rs = null;
      try {
        stmt = connection.getDbConnection().createStatement();
        // The query returns no rows but still gives the column metadata; a column of unknown
        // nullability counts as nullable.
        rs = stmt.executeQuery("select * from " + tio.toString() + " where 1 = 0");
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
          l.add(new ColumnInfoObject(md.getColumnName(i), md.getColumnType(i), md.getPrecision(i), md.getScale(i),
              md.isNullable(i) != ResultSetMetaData.columnNoNulls, false, null));
      } catch (SQLException e) {
        // After an error the list holds only the columns read so far, often none.
        GuiUt.showSQLException(this, null, e);
      }
      DbaObject.close(rs);
      DbaObject.close(stmt);
      return l;
    }

    private String tableName() {
      if (new_RadioButton.isSelected())
        return newTable_TextField.getText().trim();
      Object o = existTable_ComboBox.getSelectedItem();
      // For an existing table the combo item's toString is the name used in the INSERT.
      return o == null ? "" : o.toString();
    }

    /** The new table's name for SQL: quoted, unless written as owner.name or already quoted. */
    private String newTableName() {
      String n = tableName();
      // A name containing a dot or a quote is used unchanged, e.g. "sales.orders"; any other name
      // goes through GuiUt.getIDString.
      return n.indexOf('.') >= 0 || n.indexOf('"') >= 0 ? n : GuiUt.getIDString(n);
    }

    /** The CREATE TABLE of the new table, from the column map. */
    String createSql() {
      StringBuilder sb = new StringBuilder("create table " + newTableName() + " (");
      for (int i = 0; i < model.getRowCount(); i++) {
        // A row named qty with type decimal, size "7", scale "2" and nullability false gives the
        // column text qty decimal(7,2) not null, with the name passed through getIDString.
        String type = model.getColType(i).trim();
        String p = model.getTypeSize(i), s = model.getScale(i);
        sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString(model.getValueAt(i, 1).toString())).append(' ');
        // Domain types are wrapped in double quotes; other types are written as entered.
        sb.append(SchemaType.isDomainType(type) ? "\"" + type + "\"" : type);
        // A scale is written only inside a size's parentheses, so a scale without a size is
        // dropped.
        if (p.length() > 0)
          sb.append('(').append(p).append(s.length() > 0 ? "," + s : "").append(')');
        if (Boolean.FALSE.equals(model.getNullable(i)))
          sb.append(" not null");
      }
      return sb.append(')').toString();
    }

    /**
     * Creates the new table (when chosen) and inserts the rows; a row that fails is written to the log.
     * Returns the number of failed rows, or -1 (after telling the user) when nothing could be done.
     */
    public int execute(java.awt.Component dlg, List<String[]> rows, String logName) {
      // Ends an open cell edit so the value being typed reaches the model before it is read.
      table.editingStopped(null);
      if (tableName().length() == 0) {
        GuiUt.showErrorDlg(dlg, res.getString("Please_specify_table_name"), null);
        return -1;
      }
      // An existing table must have at least as many columns as the source, since the default map
      // pairs the columns by position.
      if (exist_RadioButton.isSelected() && destinationColumns().size() < source.length) {
        GuiUt.showErrorDlg(dlg, res.getString("Column_count_not_match"), null);
        return -1;
      }
      List<Integer> src = new ArrayList<Integer>();
      List<Boolean> binary = new ArrayList<Boolean>();
      StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
      // Builds the column list and the markers together. Three mapped columns give "?, ?, ?", src
      // keeps each one's source index and binary says whether it is bound as bytes.
      for (int i = 0; i < model.getRowCount(); i++) {
        String dest = model.getValueAt(i, 1).toString().trim();
        if (dest.length() == 0)
          continue;
        String type = model.getColType(i).trim().toLowerCase();
        binary.add(type.equals("binary") || type.equals("long varbinary") || type.equals("blob"));
        src.add(i);
        cols.append(cols.length() > 0 ? ", " : "").append(GuiUt.getIDString(dest));
        marks.append(marks.length() > 0 ? ", ?" : "?");
      }
      if (src.isEmpty()) {
        GuiUt.showErrorDlg(dlg, res.getString("Please_choose_columns"), null);
        return -1;
      }
      Connection conn = connection.getDbConnection();
      Statement stmt = null;
      PreparedStatement ps = null;
      PrintWriter log = null;
      int failed = 0;
      try {
        // The log is overwritten, so it only holds the failures of this run.
        log = new PrintWriter(new FileWriter(logName, false));
        if (new_RadioButton.isSelected()) {
          stmt = conn.createStatement();
          // If CREATE TABLE fails, control goes to the outer catch and no rows are inserted.
          stmt.execute(createSql());
        }
        String target = new_RadioButton.isSelected() ? newTableName() : tableName();
        ps = conn.prepareStatement("insert into " + target + " (" + cols + ") values (" + marks + ")");
        for (int r = 0; r < rows.size(); r++) {
          String[] row = rows.get(r);
          // Each row has its own try, so a bad row is counted and logged with its 1-based number
          // and the loop goes on.
          try {
            // A row whose field count differs from the source column count is counted as a failure
            // rather than bound.
            if (row.length != source.length)
              throw new SQLException(res.getString("Column_count_not_match") + " (" + row.length + ")");
            for (int k = 0; k < src.size(); k++) {
              String v = row[src.get(k)];
              if (v != null && binary.get(k))
                ps.setBytes(k + 1, bytes(v));
              else
                ps.setString(k + 1, v);
            }
            ps.executeUpdate();
          } catch (Exception e) {
            failed++;
            log.println("row " + (r + 1) + ": " + e.getMessage());
          }
        }
      } catch (Exception e) {
        GuiUt.showErrorDlg(dlg, e.getMessage(), null);
        failed = -1;
      }
      // Both statements and the log are closed on every path, including after an error.
      DbaObject.close(ps);
      DbaObject.close(stmt);
      if (log != null)
        log.close();
      return failed;
    }

    /** A binary value: the content of a BLOB side file named by the value, or hexadecimal digits. */
    private static byte[] bytes(String v) throws Exception {
      File f = new File(v);
      // A value that names an existing file is replaced by that file's bytes.
      if (f.isFile())
        return Files.readAllBytes(f.toPath());
      // Otherwise each pair of hex digits gives one byte, e.g. "0aFF" gives 0x0A and 0xFF. An odd
      // last digit is dropped, and a non-hex pair throws, so the row is counted as failed.
      byte[] b = new byte[v.length() / 2];
      for (int i = 0; i < b.length; i++)
        b[i] = (byte) Integer.parseInt(v.substring(2 * i, 2 * i + 2), 16);
      return b;
    }
  }
}
