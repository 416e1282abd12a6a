/*
 * Builds the choose-table page of the export-to-text wizard and holds Chooser, the
 * table-and-column picker that the JSON page also uses. Chooser reads the tables and views listed
 * in SYSTEM.SYSTABLE into owner and name arrays indexed like the shown list, then preselects the
 * table the dialog was opened on. On each settled selection it reads that table's column names and
 * selects them all. On Next the page asks Chooser for a quoted select of the chosen columns and
 * stores it in ext.queryStr, with the column names in ext.objA. It then moves to a TextName page,
 * which is rebuilt only when the query changes.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Choose table page of the export to text wizard: the table (or view) and its columns to export.
 * Sets ext.queryStr to the select of the chosen columns, then goes to the file name page.
 */
public class TableView extends AbstractWizardPanel {

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",zenvedex.locale.LocaleManager.getLocale());
   private String title = res.getString("Choose_table");
   private ExTextDialog ext = null;
   private AbstractWizardPanel next1 = null;
   private AbstractWizardPanel previous = null;
   private Chooser chooser = null;

   public TableView(ExTextDialog ext, AbstractWizardPanel previous) {
      try {
         this.ext = ext;
         this.previous = previous;
         jbInit();
      }catch(Exception e) {
         e.printStackTrace();
      }
   }

   void jbInit() throws Exception
   {
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,"back_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));
      DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this,"next_Button_actionPerformed"));
      HelpButton help_Button = new HelpButton();
      JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel panel7 = new JPanel();
      WizardTextArea area1 = new WizardTextArea(title, res.getString("You_can_choose_table_and_columns"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
      panel7.setPreferredSize(new Dimension(80,0));
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(panel7);
      panel4.add(cancel_Button);
      panel4.add(help_Button);
      chooser = new Chooser(res, ext.connection.getDbConnection(), ext.tbowner, ext.tbname);
      setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
      setButtonBar(panel4);
      setTextArea(area1);
      setContent(chooser);
      DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_TableView", null);
      back_Button.setEnabled(previous != null);
   }

   public void back_Button_actionPerformed(ActionEvent e)
   {
      ext.Next(previous);
   }

   public void next_Button_actionPerformed(ActionEvent e)
   {
      String query = chooser.getQuery(ext);
      if(query == null)
         return;
      // The new query is compared before ext.queryStr is replaced. A changed query gets a fresh
      // TextName page proposing the table name plus .txt, and an unchanged one reuses the existing
      // page object.
      if(next1 == null || !query.equals(ext.queryStr))
         next1 = new TextName(ext, this, chooser.getTable() + ".txt");
      ext.queryStr = query;
      // ext.objA gets the same selected column names, in the same order, as the select just built.
      ext.objA = chooser.getColumns();
      ext.Next(next1);
   }

   public void cancel_Button_actionPerformed(ActionEvent e)
   {
      ext.dispose();
   }

   public String getTitle() {
      return title;
   }

   /**
    * The table list and the column list of the chosen table (all columns selected at first); the choose-table
    * pages of the text, JSON and XML export wizards show it.
    */
   public static class Chooser extends JPanel {
      private DBAResourceBundle res = null;
      private Connection conn = null;
      private JList tableList = new JList();
      private JList columnList = new JList();
      /**
       * owners and tables run parallel to the rows of tableList: entry i holds the trimmed owner
       * and name that row i shows as owner.name. Both stay empty until loadTables fills them.
       */
      private String[] owners = new String[0];
      private String[] tables = new String[0];

      /**
       * owner and table may be null; then nothing is preselected and the column list stays empty.
       */
      public Chooser(DBAResourceBundle res, Connection conn, String owner, String table) {
         super(new BorderLayout(5, 5));
         this.res = res;
         this.conn = conn;
         JPanel lists = new JPanel(new GridLayout(1, 2, 10, 0));
         JPanel left = new JPanel(new VerticalFlowLayout());
         JPanel right = new JPanel(new VerticalFlowLayout());
         JScrollPane tableScroll = new JScrollPane(tableList);
         JScrollPane columnScroll = new JScrollPane(columnList);
         tableScroll.setPreferredSize(new Dimension(0, 220));
         columnScroll.setPreferredSize(new Dimension(0, 220));
         left.add(new JLabel(res.getString("Table_name")));
         left.add(tableScroll);
         right.add(new JLabel(res.getString("Column_name")));
         right.add(columnScroll);
         lists.add(left);
         lists.add(right);
         add(lists, BorderLayout.CENTER);
         tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         tableList.setName("tableList");
         columnList.setName("columnList");
         // Tables are loaded before the listener is registered, so filling the list loads no
         // columns. The preselection below does fire the listener, which fills the columns of that
         // table.
         loadTables();
         tableList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               // Only a settled selection reloads the columns, so the intermediate events fired
               // while the selection is still adjusting are skipped.
               if(!e.getValueIsAdjusting())
                  loadColumns();
            }
         });
         // The preset names are trimmed so they match the trimmed catalog values. The loop does
         // not run at all when either name is null, and a later match would replace an earlier
         // selection.
         for(int i = 0; owner != null && table != null && i < tables.length; i++)
            if(owners[i].equals(owner.trim()) && tables[i].equals(table.trim()))
               tableList.setSelectedIndex(i);
      }

      /**
       * After a SQLException the error is shown and the rows read so far are kept, which may leave
       * a partial or empty list. The result set and statement are closed in either case.
       */
      private void loadTables() {
         Statement stmt = null;
         ResultSet rs = null;
         Vector<String> o = new Vector<String>(), t = new Vector<String>(), shown = new Vector<String>();
         try {
            stmt = conn.createStatement();
            // Rows come ordered by owner and then by name, so each owner's tables and views sit
            // together in the list.
            rs = stmt.executeQuery("select TABLE_OWNER, TABLE_NAME from SYSTEM.SYSTABLE where TABLE_TYPE in ('TABLE', 'VIEW') order by TABLE_OWNER, TABLE_NAME");
            while(rs.next()) {
               o.add(rs.getString(1).trim());
               t.add(rs.getString(2).trim());
               shown.add(rs.getString(1).trim() + "." + rs.getString(2).trim());
            }
         }catch(SQLException e) {
            GuiUt.showSQLException(this, null, e);
         }
         DbaObject.close(rs);
         DbaObject.close(stmt);
         owners = o.toArray(new String[0]);
         tables = t.toArray(new String[0]);
         tableList.setListData(shown);
      }

      private void loadColumns() {
         int i = tableList.getSelectedIndex();
         Vector<String> v = new Vector<String>();
         Statement stmt = null;
         ResultSet rs = null;
         // With no row selected the query is skipped, and the column list is simply emptied.
         if(i >= 0) {
            try {
               stmt = conn.createStatement();
               // The condition 1 = 0 returns no rows, so only the result metadata is read for the
               // column names. Owner and name are quoted as delimited identifiers, which keeps
               // their case and any special characters.
               rs = stmt.executeQuery("select * from " + quote(owners[i]) + "." + quote(tables[i]) + " where 1 = 0");
               ResultSetMetaData md = rs.getMetaData();
               for(int c = 1; c <= md.getColumnCount(); c++)
                  v.add(md.getColumnName(c));
            }catch(SQLException e) {
               GuiUt.showSQLException(this, null, e);
            }
            DbaObject.close(rs);
            DbaObject.close(stmt);
         }
         columnList.setListData(v);
         // All columns start selected, so by default the export takes every column. Nothing is
         // selected when the table has no columns or reading them failed.
         if(v.size() > 0)
            columnList.setSelectionInterval(0, v.size() - 1);
      }

      public String getOwner() {
         int i = tableList.getSelectedIndex();
         return i < 0 ? null : owners[i];
      }

      public String getTable() {
         int i = tableList.getSelectedIndex();
         return i < 0 ? null : tables[i];
      }

      /** The chosen column names. */
      public Object[] getColumns() {
         // Selected values come back in list order, which is the table's column order, not the
         // order in which they were clicked.
         List<Object> l = columnList.getSelectedValuesList();
         return l.toArray();
      }

      /** The select of the chosen columns, or null (after telling the user) when nothing is chosen. */
      public String getQuery(java.awt.Component dlg) {
         // Example: picking columns ID and NAME of SCOTT.EMP gives select "ID", "NAME" from
         // "SCOTT"."EMP".
         if(getTable() == null) {
            GuiUt.showErrorDlg(dlg, res.getString("Please_choose_a_table"), null);
            return null;
         }
         Object[] cols = getColumns();
         if(cols.length == 0) {
            GuiUt.showErrorDlg(dlg, res.getString("Please_choose_columns"), null);
            return null;
         }
         StringBuilder sb = new StringBuilder("select ");
         for(int i = 0; i < cols.length; i++)
            sb.append(i > 0 ? ", " : "").append(quote(cols[i].toString()));
         sb.append(" from ").append(quote(getOwner())).append(".").append(quote(getTable()));
         return sb.toString();
      }

      /**
       * Wraps id in double quotes and doubles each embedded quote, so a"b becomes "a""b"; id must
       * not be null.
       */
      public static String quote(String id) {
         return "\"" + id.replace("\"", "\"\"") + "\"";
      }
   }
}
