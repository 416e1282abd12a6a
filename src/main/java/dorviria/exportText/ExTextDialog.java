/*
 * Dialog that hosts the export wizard pages and holds the state they share: connection,
 * credentials, query, file name, delimiters and option flags. Pages move between one another by
 * calling Next. The table constructor starts at TableView with a given owner, name and connection.
 * The other constructor starts at ExportText_Introduction with none, and in that mode dispose
 * disconnects the connection.
 */
package dorviria.exportText;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ExTextDialog extends JDialog {

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",zenvedex.locale.LocaleManager.getLocale());
   /**
    * Each page is placed in the center of this panel, with a 10-pixel horizontal gap.
    */
   private JPanel self = new JPanel(new BorderLayout(10, 0));
   private AbstractWizardPanel current = null;

   DravazaCommonDatabaseConnection connection = null;
   String dbName = "";
   String userID = "";
   String passwd = "";
   String queryStr = "";
   String fileName = "";
   String binaryQualifier = null;
   String textQualifier = null;
   String rowDelimiter = null;
   String columnDelimiter = null;
   String binaryPadding = null;
   Object objA[] = null;
   /**
    * Default column gap for fixed-width output, passed as TextFormat.nspace.
    */
   int separateGapNumber = 3;
   boolean printColumnName= false;
   boolean printTableSchema = false;
   boolean displayNULL = true;
   boolean linkFileNameToFileType = true;
   boolean createTempFile = true;
   boolean mapEscape = true;
   boolean isChanged = false;
   boolean flow1 = true;
   boolean isColumnDelimiter = true;
   String tbowner = null;
   String tbname = null;

   public ExTextDialog(Frame frame, boolean flag, String tabOwner, String tabName, DravazaCommonDatabaseConnection conn) {
      super(frame,flag);
      tbowner = tabOwner;
      tbname = tabName;
      connection = conn;
      setSize(740, 540);
      Next(new TableView(this,null));
      getContentPane().add(self);
      self.add(current, "Center");
   }

   public ExTextDialog(Frame frame, boolean flag) {
      super(frame,flag);
      setSize(740, 540);
      Next(new ExportText_Introduction(this));
      getContentPane().add(self);
      self.add(current, "Center");
   }

   /**
    * removeAll keeps a single page in the center. The title becomes Dialog_title, " - " and the
    * page title. The cursor is reset because pages set a wait cursor before navigating. revalidate
    * and repaint are needed since the dialog may already be visible.
    */
   public void Next(AbstractWizardPanel panel) {
      self.removeAll();
      current = panel;
      setTitle(res.getString("Dialog_title")+" - "+ panel.getTitle());
      self.add(current, "Center");
      current.setCursor(Cursor.getPredefinedCursor(0));
      self.revalidate();
      self.repaint();
      current.grabFocus();
   }

   /**
    * The connection is disconnected only when both owner and name are null. A connection passed to
    * the table constructor is left open.
    */
   public void dispose() {
      if(tbowner == null && tbname == null && connection != null && connection.isConnected)
         connection.disconnect();
      super.dispose();
   }
}
