/*
 * Builds the JSON import's transfer page from the columns found in the source file. On Execute it
 * streams the file's top-level array into rows and hands them to the Mapping for insertion. jbInit
 * turns each detected column into a ColumnData with a SQL type. It passes these to the Mapping
 * together with the dialog's connection, its preset owner and table, and a default table name
 * taken from the file name. readRows places each value by its column's position in names, so every
 * row array lines up with those source columns. A full success closes the wizard, and failed rows
 * lead to the log dialog.
 */
package dorviria.importJson;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import dorviria.importText.ColumnData;
import dorviria.importText.TransferSetting.Mapping;
import dorviria.importODBC.LogDialog;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Transfer settings page of the import JSON wizard (the page of importText.TransferSetting): a new or an existing
 * table and the map of the JSON keys on its columns; Execute reads every object of the file's array and inserts it
 * as a row. Rows that fail are written to ErrImportJson.Log, which LogDialog shows.
 */
public class TransferSetting extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
  private String title = res.getString("Json_Page_title_TransferSetting");
  private ImJsonDialog imt = null;
  private AbstractWizardPanel previous = null;
  private Mapping mapping = null;
  private String[] names = null;
  /**
   * Public flag that is false when setting up the page threw an exception.
   */
  public boolean initResult = true;

  public TransferSetting(ImJsonDialog imt, AbstractWizardPanel previous) {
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
    ArrayList<DataFileTableModel.ColumnInfo> cols = imt.model.getColumnNames();
    ColumnData[] source = new ColumnData[cols.size()];
    names = new String[cols.size()];
    for (int i = 0; i < source.length; i++) {
      DataFileTableModel.ColumnInfo c = cols.get(i);
      names[i] = c.name;
      // Detected types map to SQL types: integer becomes INTEGER of precision 10, and float
      // becomes DOUBLE. Anything else becomes NVARCHAR of the detected length, or 255 when no
      // length was found, e.g. a string column of length 0 becomes NVARCHAR(255).
      if ("integer".equals(c.type))
        source[i] = new ColumnData(null, null, c.name, Types.INTEGER, 10, 0, false);
      else if ("float".equals(c.type))
        source[i] = new ColumnData(null, null, c.name, Types.DOUBLE, 0, 0, false);
      else
        source[i] = new ColumnData(null, null, c.name, Types.NVARCHAR, c.precision > 0 ? c.precision : 255, 0, false);
    }
    String name = new File(imt.sourceFileName).getName();
    // The default table name is the file name cut at its first dot, e.g. orders.v2.json gives
    // orders. A name that starts with a dot has index 0 and is kept whole.
    if (name.indexOf('.') > 0)
      name = name.substring(0, name.indexOf('.'));
    mapping = new Mapping(res, imt.connection, source, imt.tbowner, imt.tbname, name);
    HelpButton help_Button = new HelpButton();
    setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportJson.jpg"));
    setButtonBar(Mapping.buttonBar(this, res, help_Button));
    setTextArea(new WizardTextArea(title, res.getString("Specify_destination_table_and_columns")));
    setContent(mapping);
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportJson_TransferSetting", null);
  }

  /** Every object of the file's array as a row of the columns' values (null where a key is missing). */
  private List<String[]> readRows() throws Exception {
    List<String[]> rows = new ArrayList<String[]>();
    JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(imt.sourceFileName), "UTF-8"));
    try {
      // The top level must be an array. Anything else makes beginArray throw, and Execute reports
      // that as a load error.
      reader.beginArray();
      while (reader.hasNext()) {
        // Elements that are not objects, such as bare numbers or nested arrays, are skipped and
        // give no row.
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
          reader.skipValue();
          continue;
        }
        String[] row = new String[names.length];
        reader.beginObject();
        while (reader.hasNext()) {
          String key = reader.nextName();
          // A key found in names goes to that column's slot. An unknown key's value is still read
          // so the reader stays in step, but it is dropped. If names holds a duplicate, only the
          // first slot is used.
          int i = java.util.Arrays.asList(names).indexOf(key);
          JsonToken t = reader.peek();
          String v = null;
          if (t == JsonToken.NULL)
            reader.nextNull();
          else if (t == JsonToken.BOOLEAN)
            v = Boolean.toString(reader.nextBoolean());
          else if (t == JsonToken.STRING || t == JsonToken.NUMBER)
            v = reader.nextString();
          else
            v = com.google.gson.JsonParser.parseReader(reader).toString();
          if (i >= 0)
            row[i] = v;
        }
        reader.endObject();
        // An empty object still adds a row, with every column null.
        rows.add(row);
      }
      reader.endArray();
    } finally {
      reader.close();
    }
    return rows;
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    imt.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    List<String[]> rows;
    try {
      rows = readRows();
    } catch (Exception ex) {
      GuiUt.showErrorDlg(imt, res.getString("Json_load_error") + " " + ex.getMessage(), null);
      return;
    }
    // All rows are read before anything is inserted, so a load error returns with nothing written.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    int failed = mapping.execute(imt, rows, "ErrImportJson.Log");
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // A zero count shows the success message and closes the wizard. A positive count opens the log
    // viewer and leaves the wizard open.
    if (failed == 0) {
      GuiUt.showInformationDlg(imt, res.getString("Json_Import_file") + " " + imt.sourceFileName + " " + res.getString("successfully"));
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
}
