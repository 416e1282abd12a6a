/*
 * Final page of the text-export wizard. It copies six option checkboxes into the shared
 * ExTextDialog and builds a TextFormat from those options plus the delimiter, qualifier and gap
 * settings already held on the dialog. It then runs dttlib.exportText with the connection's
 * database name, user, password, target file and query. A zero result shows a success message and
 * closes the dialog. Any other result shows a LogDialog and reopens a connection if needed, so the
 * user can go back and retry.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.TextFormat;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dorviria.importODBC.LogDialog;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AdvancedSetting extends AbstractWizardPanel{

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",zenvedex.locale.LocaleManager.getLocale());
   private String title = res.getString("File_Format_setting");
   private ExTextDialog ext = null;
   private AbstractWizardPanel next1,previous;
   /**
    * These initial checkbox states are fixed literals and are not read from ext. The three that
    * start checked line up with ExTextDialog's defaults for displayNULL, createTempFile and
    * mapEscape.
    */
   private JCheckBox printColumnName_CheckBox = new JCheckBox(res.getString("Print_column_name"));
   private JCheckBox printTableSchema_CheckBox = new JCheckBox(res.getString("Print_table_schema"));
   private JCheckBox printNullData_CheckBox = new JCheckBox(res.getString("Print_null_data"), true);
   private JCheckBox exportFileLink_CheckBox = new JCheckBox(res.getString("Export_file_link"));
   private JCheckBox buildTempFile_CheckBox = new JCheckBox(res.getString("Build_temp_file"), true);
   private JCheckBox escape_CheckBox = new JCheckBox(res.getString("All_column_content"), true);
   /**
    * Exceptions from jbInit are only printed, not rethrown, so the constructor always returns a
    * panel.
    */
   public AdvancedSetting(ExTextDialog ext, AbstractWizardPanel Previous) {
      try {
         this.ext = ext;
         this.previous = Previous;
         jbInit();
      }catch(Exception e) {
         e.printStackTrace();
      }
   }

   void jbInit()
      throws Exception
   {
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,"back_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));
      DbaButton next_Button = new DbaButton(res.getString("Execute"), 'E', new ReflectionAction(this,"next_Button_actionPerformed"));
      HelpButton help_Button = new HelpButton();
      // 2 is FlowLayout.RIGHT, so the button bar is right-aligned.
      JPanel panel4 = new JPanel(new FlowLayout(2));
      JPanel panel6 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
      WizardTextArea area1 = new WizardTextArea(title,res.getString("Checking_pring-column-name"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/execute.gif"));
      back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(new EmptyPanel());
      panel4.add(cancel_Button);
      panel4.add(help_Button);
      panel6.add(printColumnName_CheckBox);
      panel6.add(printTableSchema_CheckBox);
      panel6.add(printNullData_CheckBox);
      panel6.add(exportFileLink_CheckBox);
      panel6.add(buildTempFile_CheckBox);
      panel6.add(escape_CheckBox);
      setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
      setButtonBar(panel4);
      setTextArea(area1);
      setContent(panel6);
      DataTransferFrame.enableDialogHelp(this,help_Button,"wizard_ExportText_AdvancedSetting", null);
      // Escaping only matters for delimited output. In fixed-width mode the box is forced off and
      // disabled, so mapEscape becomes false and DT_NO_ESCAPE_CHARACTER is always set below.
      if(!ext.isColumnDelimiter) {
         escape_CheckBox.setSelected(false);
         escape_CheckBox.setEnabled(false);
      }
   }

   public void back_Button_actionPerformed(ActionEvent actionevent)
   {
      ext.Next(previous);
   }
                    
   public void next_Button_actionPerformed(ActionEvent actionevent)
   {
      // The flags further down are built from these ext fields rather than from the checkboxes, so
      // the copy must happen first.
      ext.printColumnName = printColumnName_CheckBox.isSelected();
      ext.printTableSchema = printTableSchema_CheckBox.isSelected();
      ext.displayNULL = printNullData_CheckBox.isSelected();
      ext.linkFileNameToFileType = exportFileLink_CheckBox.isSelected();
      ext.createTempFile = buildTempFile_CheckBox.isSelected();
      ext.mapEscape = escape_CheckBox.isSelected();
      // This only applies in wizard mode, where owner or name is null. exportText receives the
      // credentials as bytes rather than this connection object, so the wizard's own session is
      // dropped before the export.
      if(ext.connection != null && (ext.tbowner == null || ext.tbname == null) && ext.connection.isConnected)
         ext.connection.disconnect();
      dttlib lib = new dttlib();
      TextFormat format = new TextFormat();
      // Fixed-width output uses the gap count as nspace, which is 3 by default in ExTextDialog.
      // Delimited output uses only the first character of each setting, cast to a byte. For
      // example, a delimiter of "||" is sent as '|'.
      if(!ext.isColumnDelimiter){
         format.style = dttlib.DT_FIXED_COLUMN_LEN;
         format.nspace =((short)ext.separateGapNumber);
      }else{
         // columnDelimiter must be non-null and non-empty here, otherwise charAt(0) throws.
         format.coldelim =((byte)ext.columnDelimiter.charAt(0));
         if(ext.textQualifier !=null)
            format.textq =((byte)ext.textQualifier.charAt(0));
         if(ext.binaryQualifier != null){
            format.binaryq = (byte) ext.binaryQualifier.charAt(0);
            // Padding is set only when a binary qualifier exists and the padding string is
            // non-empty.
            if(ext.binaryPadding != null && ext.binaryPadding.length()> 0)
               format.binaryp = (byte) ext.binaryPadding.charAt(0);        }
      }
      // The row delimiter keeps all its characters and is encoded with the platform default
      // charset. It must not be null.
      format.rowdelim = ext.rowDelimiter.getBytes();
      // Each selected option ORs one bit into flags. For example, column names plus null data
      // gives DT_INCLUDE_COL_NAME | DT_PRINT_NULL.
      if(ext.printColumnName)
         format.flags |= dttlib.DT_INCLUDE_COL_NAME;
      if(ext.printTableSchema)
         format.flags |= dttlib.DT_INCLUDE_SCHEMA;
      if(ext.displayNULL)
         format.flags |= dttlib.DT_PRINT_NULL;
      if(ext.linkFileNameToFileType)
         format.flags |= dttlib.DT_EXPORT_FILENAME;
      if(ext.createTempFile)
         format.flags |= dttlib.DT_INCLUDE_BLOB;
      // This test is inverted: the bit is set when escaping is turned off.
      if(!ext.mapEscape)
         format.flags |= dttlib.DT_NO_ESCAPE_CHARACTER;
      // 3 is Cursor.WAIT_CURSOR and 0 is DEFAULT_CURSOR. The export runs on the calling thread, so
      // the wait cursor stays until exportText returns.
      setCursor(Cursor.getPredefinedCursor(3));
      DravazaCommonDatabaseConnection conn = ext.connection;
      // Errors are written to ErrExportText.Log, a relative path. A return code of 0 is treated as
      // success.
      int rc = lib.exportText(conn.dbname.getBytes(), conn.username.getBytes(), conn.password.getBytes(), ext.fileName.getBytes(), ext.queryStr.getBytes(), new String("ErrExportText.Log").getBytes(), format);
      setCursor(Cursor.getPredefinedCursor(0));
      if(rc == 0) {
         // The database name is mentioned only in wizard mode, where the user chose it on
         // ChooseSource.
         if(ext.tbowner == null || ext.tbname == null)
            GuiUt.showInformationDlg(ext, res.getString("Export_text_file") + " " + ext.fileName + " " + res.getString("From_database_name") + " " + ext.dbName + " " + res.getString("successfully"));
         else
            GuiUt.showInformationDlg(ext, res.getString("Export_text_file")  + " " + ext.fileName + " " + res.getString("successfully"));
         // ExTextDialog.dispose also disconnects the connection when the dialog has neither table
         // owner nor name.
         ext.dispose();
      }else{
        LogDialog logdlg = new LogDialog(ext,true);
        logdlg.show();
        // The connection may have been dropped at the start of this method. It is rebuilt from the
        // stored dbName, userID and passwd so that the earlier pages have a live connection again.
        if(ext.connection == null || !ext.connection.isConnected)
           ext.connection = new DravazaCommonDatabaseConnection(ext.dbName, ext.userID, ext.passwd,ext);
      }
   }

   public void cancel_Button_actionPerformed(ActionEvent actionevent)
   {
      ext.dispose();
   }

   public String getTitle() {
      return title;
   }
}
