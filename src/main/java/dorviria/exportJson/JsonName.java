/*
 * Last step of the export wizard: it takes an output path, normalizes it to end in ".json", checks
 * that its directory exists, then runs the query held in the main dialog and writes each result
 * row as a JSON object in a pretty-printed array. The main dialog ext carries the shared state:
 * the path in fileName, the SQL in queryStr, the connection, and the names used in the success
 * message. Execute calls getJsonFile before process, so process runs only after ext.fileName has
 * been validated and stored. On success the dialog is closed; on failure the exception message is
 * shown and the panel stays open.
 */
package dorviria.exportJson;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.google.gson.stream.JsonWriter;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Text file name
 * Input error checking will occur if no text is entered
 */
public class JsonName extends AbstractWizardPanel {
	private static final long serialVersionUID = 3703958547874221293L;
	// DataTransfer
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

    // Wizard title
    private String title = res.getString("Json_Name_the_textfile");

    // The main dialog
    private ExtDialog ext = null;

    // Previous panel
    private AbstractWizardPanel previous = null;

    // Button next_Button
    private DbaButton next_Button = new DbaButton(res.getString("Execute"), 'E', new ReflectionAction(this, "next_Button_actionPerformed"));

    // Textfield for text file name
    private FilePathField filePath_TextField = null;

    // Output format radio buttons
    private JRadioButton textBtn = new JRadioButton("Text");
    private JRadioButton jsonBtn = new JRadioButton("JSON", true);

    // Text file name
    private String filename = null;
    
    /**
     * Indent string passed to JsonWriter.setIndent, so each nesting level is indented by two
     * spaces and each value goes on its own line.
     */
    private static final String identSpaces = "  ";
    
                                


   /**
    * Stores the dialog, the panel to return to and the initial file name, then builds the UI; an
    * exception from jbInit is only printed, so the panel can be left partly built.
    */
   public JsonName(ExtDialog ext, AbstractWizardPanel previous, String filename)
   {
      try {
         this.ext = ext;
         this.previous = previous;
         this.filename = filename;

         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }


   void jbInit() throws Exception
   {
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
      HelpButton help_Button = new HelpButton();
      JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel panel6 = new JPanel(new VerticalFlowLayout());
      JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel panel8 = new JPanel();
      WizardTextArea area1 = new WizardTextArea(title, res.getString("Json_specify_a_name"));
      JLabel jlabel3 = new JLabel(res.getString("Json_file"));
      filePath_TextField = new FilePathField(ext, false);

      back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/execute.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      // Empty 80-pixel-wide panel that spaces Execute apart from Cancel and Help in the button
      // bar.
      panel8.setPreferredSize(new Dimension(80, 0));
      panel8.setBorder(null);

      filePath_TextField.setPreferredSize(new Dimension(250, 24));
      filePath_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

      panel7.add(jlabel3);
      panel7.add(filePath_TextField);
      
      // The group lets only one of the two format buttons be selected at a time.
      ButtonGroup group = new ButtonGroup();
      group.add(textBtn);
      group.add(jsonBtn);
      
      JPanel panelRadioBtnItems = new JPanel(new FlowLayout(FlowLayout.LEFT));
      
      panelRadioBtnItems.add(textBtn);
      panelRadioBtnItems.add(jsonBtn);
      
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(panel8);
      panel4.add(cancel_Button);
      panel4.add(help_Button);

      panel6.add(panel7);

      this.setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ExportJson.jpg"));
      this.setButtonBar(panel4);
      this.setTextArea(area1);
      this.setContent(panel6);

      // Help
      DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_TextName", null);

      // Prefills the path with the name passed in, for example "query.json" from the query panel.
      filePath_TextField.setText(filename);

      // Check text field for entry, enable and disable buttons according to entry content
      if(filename == null || filename.length() == 0)
         next_Button.setEnabled(false);
      else
         next_Button.setEnabled(true);

      // Both listeners re-check the field. The action listener passes null, so that path only
      // refreshes the Execute button and never starts the export itself.
      filePath_TextField.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e)   { filePath_TextField_keyReleased(e); }
      });
      filePath_TextField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)   { filePath_TextField_keyReleased(null); }
      });
   }


   /**
    * key released
    * Check text file name text field for text, enable and disable buttons if necessary
    *
    * @param e KeyEvent   key released
    */
   void filePath_TextField_keyReleased(KeyEvent e)
   {
      // Uses the untrimmed text, so a field of only spaces enables Execute; getJsonFile then
      // rejects it with an error dialog.
      if(filePath_TextField.getText().length() > 0)
         next_Button.setEnabled(true);
      else
         next_Button.setEnabled(false);

      // Releasing Enter starts the export directly, as if Execute had been pressed.
      if(e != null && e.getKeyCode() == KeyEvent.VK_ENTER)
         next_Button_actionPerformed(null);
   }


   /**
    * Process previous button action
    */
   public void back_Button_actionPerformed(ActionEvent e)
   {
      // Hands control back to the panel that created this one.
      this.ext.Next(previous);
   }


   /**
    * Process next button action
    */
   public void next_Button_actionPerformed(ActionEvent e)
   {
      // rc stays -1 when process throws, which leads to the error dialog showing the exception's
      // message.
      int rc = -1;
      String errmsg = null;

      // Stops here when the path is rejected; getJsonFile has already shown the reason.
      if(!getJsonFile())
         return;

      try
      {
         rc = process();
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
         errmsg = e1.getMessage();
      }

      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      if(rc == 0) 
      {
         // With a table owner and name set, the short message is used; otherwise the message also
         // names the database in ext.dbName.
         if (ext.tbowner != null && ext.tbname != null) 
         {
             GuiUt.showInformationDlg(this.ext, res.getString("Export_json_file")+ " " + ext.fileName + " " + res.getString("successfully"));
         }
         else
         {
             GuiUt.showInformationDlg(this.ext, res.getString("Export_text_file")+ " " + ext.fileName + " " + res.getString("From_database_name") + " " + ext.dbName + " " +res.getString("successfully"));
         }


         // After a successful export the whole wizard dialog is closed through the Cancel handler.
         this.cancel_Button_actionPerformed(null);
      }
      else
         GuiUt.showErrorDlg(this.ext, errmsg, null);
   }


   /**
    * Get export json file name
    *
    * @return false if the file name is invalid
    */
   private boolean getJsonFile()
   {
      if(ext.fileName != null)
      {
        if (GuiUt.isWindows())
        {
            if (!ext.fileName.equalsIgnoreCase(filePath_TextField.getText().trim()))
                ;
        }
        else if(!ext.fileName.equals(filePath_TextField.getText().trim()))
         ;
        
      }
    
      
      // Working copy of the path with surrounding spaces removed; it becomes the stored path only
      // if all checks below pass.
      String s = filePath_TextField.getText().trim();

      if(s.length() == 0) {
         GuiUt.showErrorDlg(this.ext, res.getString("Text_file_name_or_file_path_cannot_be_all_spaces"), null);
         return false;
      }

      String ss = null;

      // A path of at most five characters always gets ".json" appended, for example "data" becomes
      // "data.json".
      if(s.length() <= 5)
         s += ".json";
      else
      {
         // ss holds the last five characters and is compared case-insensitively: "Out.JSON" is
         // kept as it is, while "report" (ss is "eport") becomes "report.json".
         ss = s.substring(s.length() - 5, s.length());

          // A path this long is never extended; if it does not already end in ".json", an error is
          // shown and the export stops.
          if (s.length() >=  252)  // its maximum file name length is 251.
             {
              if(!ss.equalsIgnoreCase(".json"))
                 {
                  GuiUt.showErrorDlg(this.ext, res.getString("The_file_extension_is_not_txt_and_file_path_length_is_over_251"), null);
                  return false;
                 }
             }
          else if(!ss.equalsIgnoreCase(".json"))
                 {
                  s += ".json";
                 }
      }

      // The normalized path goes into the shared dialog state, where process and the success
      // message read it, and is shown back in the field.
      ext.fileName = s;
      filePath_TextField.setText(s);

      // Only the parent directory is checked; a bare name such as "out.json" has no parent and
      // passes. The file itself is created or overwritten later by process.
      File f = new File(ext.fileName);
      String path = f.getParent();
      if(path != null)
      {
         File file = new File(path);
         if(!file.exists())
         {
            GuiUt.showErrorDlg(this.ext, res.getString("Directory") + " " + file.getPath() + " " + res.getString("Does_not_exist"), null);
            return false;
         }
      }
      return true;
   }


   /**
    * Name and java.sql.Types code of one result column, read once from the metadata so the row
    * loop can choose a writer call by type without querying the metadata again.
    */
   class Column
   {
      String name = null;
      String quotedName = null;
      int    type = Types.CHAR;


      Column(String name, int type)
      {
         // The name is trimmed, so names padded with spaces become JSON keys without the padding.
         this.name = name.trim();
         
         this.quotedName = "\"" + this.name + "\"";  // Should be obtained from database metadata ?
         this.type = type;
      }
   }
   
   
   
   /**
    * Run the query and write its rows to the json file as an array of objects
    */
    private int process() throws Exception
    {
        // Returns 0 whenever it returns normally; failures reach the caller only as exceptions,
        // which are printed and rethrown.
        int rc = 0;
        Connection conn = ext.connection.getDbConnection();
        Statement stmt = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        Column[] columns = null;
        int i = 0;
        int columnCount;
        Object value = null;

    FileOutputStream out = null;

      // The writer is created before the try, so a path that cannot be opened throws straight to
      // the caller; output is UTF-8 text.
      JsonWriter writer =   new JsonWriter( ( new OutputStreamWriter (out = new FileOutputStream(ext.fileName), "UTF-8") ) );
      
        try
        {    
            ((JdbcOdbcConnection) conn).setOption(1136, 1);
            stmt = conn.createStatement();
            
            // Runs the SQL that the query panel stored in the dialog.
            rs = stmt.executeQuery(ext.queryStr);
            
            rsmd = rs.getMetaData();
            columnCount = rsmd.getColumnCount();
            
            // Metadata column indexes start at 1, hence i + 1 when filling the zero-based array.
            columns = new Column[columnCount];
            
            // get the column type from the ResultSet metadata
            for (i = 0; i < columnCount; i++)
                columns[i] = new Column(rsmd.getColumnName(i + 1), rsmd.getColumnType(i + 1));
            
            // The first row is fetched here so that the do-while loop below starts on a row that
            // is already positioned.
            if ( !rs.next() )
            {
                writer.close();
                return rc;
            }
      

            // Each row becomes one object in a top-level array, with keys in result column order.
            writer.setIndent(identSpaces);
            writer.beginArray();
        
            do 
            {
                writer.beginObject();
                
                for (i = 0; i < columnCount; i++) 
                {
                    writer.name(columns[i].name);
                    
                    switch (columns[i].type) 
                    {

                         // Exact numbers are written as JSON strings from BigDecimal.toString(),
                         // for example 12.50 becomes "12.50", which keeps the scale that a double
                         // could lose.
                         case Types.DECIMAL:
                         case Types.NUMERIC:
                            value = rs.getBigDecimal(i + 1);
                            // wasNull is checked after the get because the getters return 0 or
                            // null for SQL NULL; a JSON null is written instead.
                            if (rs.wasNull())
                                writer.nullValue();
                            else 
                                writer.value(value.toString());
                            break;

                         case Types.CHAR:
                         case Types.VARCHAR:
                         case Types.LONGVARCHAR:
                         case Types.CLOB:
                            value = rs.getString(i + 1);
                            // CHAR values are trimmed of fixed-width padding, for example 'ab   '
                            // is written as "ab".
                            if (value != null && (columns[i].type == Types.CHAR || columns[i].type == Types.NCHAR))
                                value = ((String) value).trim();
                            if (rs.wasNull())
                                writer.nullValue();
                            else
                                writer.value((String) value);

                            break;
                             
                         // Floating types are written as JSON numbers through the Double overload.
                         case Types.REAL:
                         case Types.FLOAT:
                         case Types.DOUBLE:
                            value = rs.getDouble(i + 1);
                            if (rs.wasNull())
                               writer.nullValue();
                            else 
                               writer.value((Double) value);
                            break;

                         // BIT and small integer types are read with getInt and written as JSON
                         // numbers, not as JSON booleans.
                         case Types.BIT:
                         case Types.SMALLINT:
                         case Types.INTEGER:
                         case Types.TINYINT:
                            value = rs.getInt(i + 1);
                            if (rs.wasNull())
                                writer.nullValue();
                            else
                                writer.value((Integer) value);
                            break;
                            
                         case -5:    // Types.BIGINT
                            // 64-bit integers use getLong, so values beyond the int range keep
                            // their full value.
                            value = rs.getLong(i + 1);
                            if (rs.wasNull())
                                writer.nullValue();
                            else
                                writer.value((Long) value);
                            break;
                        // Binary, date, time and any unlisted type fall back to the driver's
                        // string form from getString.
                        case Types.BINARY:
                        case Types.VARBINARY:
                        case Types.LONGVARBINARY:
                        case Types.BLOB:
                        case Types.DATE:
                        case Types.TIME:
                        case Types.TIMESTAMP:
                        default:
                            value = rs.getString(i + 1);
                            if (value != null && (columns[i].type == Types.CHAR || columns[i].type == Types.NCHAR))
                                value = ((String) value).trim();
                            if (rs.wasNull())
                                writer.nullValue();
                            else
                                writer.value((String) value);
                            
                    } /* end of switch */
                        
                }/* end of for*/
                
                writer.endObject();
                
            }while (rs.next());
            
            // Closing the JsonWriter also closes the OutputStreamWriter under it, which flushes
            // the buffered text to the file.
            writer.endArray();
            writer.close();
            
            rs.close();
            stmt.close();
            
        }
        catch( Exception e)
      {
          e.printStackTrace();
          throw e;
      }
        finally
      {
          // Runs whether or not the export failed, so the file stream is released on every path
          // out of the try.
          out.close();
      }
        return rc;
    }


   /**
    * Close the wizard dialog
    */
   public void cancel_Button_actionPerformed(ActionEvent e)
   {
      // Disposing the main dialog ends the wizard; Cancel uses it, and so does a successful
      // export.
      this.ext.dispose();
   }


   /**
    * Logic to get the wizard title
    */
   public String getTitle()
   {
      return title;
   }


   /**
    * Component that gets the focus
    */
   public JComponent getFocusComponent()
   {
      return filePath_TextField;
   }
}
