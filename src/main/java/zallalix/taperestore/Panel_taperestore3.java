/*
 * Shows the database name and backup time from the wizard's tape data and lists the tape's files
 * in a two-column table. The constructor runs jbInit, which builds the layout with blank value
 * labels and hooks table selection, and then initRestore3, which fills in the labels and rows.
 * Reversing this order would let jbInit wipe the label text. Selecting a cell in the second column
 * opens it for editing, which lets the user change a physical file entry in place in the shared
 * table model.
 */
package zallalix.taperestore;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.DbaTable;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Panel_taperestore3 extends JPanel
{

     private     DBAResourceBundle   res       = (DBAResourceBundle) DBAResourceBundle.getDBAResourceBundle ( "svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale() );
     
     private     Wizard_taperestore  parentWizard       = null;
     private     String      fileseparator       = System.getProperty ( "file.separator" );
     /**
      * The same model instance is wrapped by the table, so rows added through it appear in the
      * table after a repaint.
      */
     TapeRestoreTableModel   model = new TapeRestoreTableModel();
     private     DbaTable    jTable1       = new DbaTable ( model );
     private     JLabel      jLabel3       = new JLabel();
     private     JLabel      jLabel5       = new JLabel();

     public Panel_taperestore3 ( Wizard_taperestore paraWizard )
     {
          try
          {
               parentWizard = paraWizard;
               jbInit();
               // Must follow jbInit, which resets the two value labels to empty strings.
               initRestore3 ();
          }
          catch (Exception e)
          {
               e.printStackTrace();
          }
     }

     private void jbInit ()
       throws Exception
     {
          JScrollPane jScrollPane1 = new JScrollPane();
          JPanel      jPanel1      = new JPanel();
          JLabel      jLabel2      = new JLabel();
          JLabel      jLabel4      = new JLabel();
          JLabel      jLabel1      = new JLabel();
          JScrollPane jScrollPane2 = new JScrollPane();
          WizardTextPane      jTextPane1      = new WizardTextPane (20, 14);
          // The image sits at the top left (250 by 150), the text at its right (390 by 150), and
          // the table panel fills the lower 640 by 290.
          this.setLayout (new XYLayout (640, 440));
          this.setPreferredSize (new Dimension (640, 440));
          jTextPane1.setText (res.getString ("Restore_Full_Backup_of_Database_Files"));
          jTextPane1.setBackground (parentWizard.sysColor);
          jScrollPane1.setBorder (null);
          jPanel1.setLayout (new XYLayout());
          jLabel1.setBorder (BorderFactory.createLoweredBevelBorder());
          jScrollPane2.setBorder (null);
          jLabel2.setText (res.getString ("Database_Name"));
          jLabel3.setText ("");
          jLabel4.setText (res.getString ("Backup_Time"));
          jLabel5.setText ("");
          jPanel1.add (jScrollPane2, new XYConstraints (0, 65, 640, 225));
          jPanel1.add (jLabel2, new XYConstraints (25, 7, -1, -1));
          jPanel1.add (jLabel3, new XYConstraints (134, 7, -1, -1));
          jPanel1.add (jLabel4, new XYConstraints (45, 32, -1, -1));
          jPanel1.add (jLabel5, new XYConstraints (133, 33, -1, -1));
          jScrollPane2.getViewport().add (jTable1, null);
          jScrollPane1.getViewport().add (jTextPane1, null);
          this.add (jScrollPane1, new XYConstraints (250, 0, 390, 150));
          this.add (jPanel1, new XYConstraints (0, 150, 640, 290));
          this.add (jLabel1, new XYConstraints (0, 0, 250, 150));
          ImageIcon       imgIcon = DBAImageResource.getResource ( this.getClass(), "/svrmgrimages/restorewizard-2.gif" );
          jLabel1.setIcon (new ImageIcon (imgIcon.getImage().getScaledInstance (250, 150, 4)));

          // Column and row selection changes both end up here, so editing starts whichever way the
          // user reaches a cell. Only settled events in column 1, the single editable column in
          // the model, get through.
          jTable1.addColumnSelectionListener (new TableColumnSelectionListener()
          {
               public void columnSelectionChanged ( ListSelectionEvent e )
               {
                    if (jTable1.getSelectedColumn() == 1 && ! e.getValueIsAdjusting())
                    {
                         TableSelectionChanged (e);
                    }
               }
          }

          );
          jTable1.addRowSelectionListener (new ListSelectionListener()
          {
               public void valueChanged ( ListSelectionEvent e )
               {
                    if (jTable1.getSelectedColumn() == 1 && ! e.getValueIsAdjusting())
                    {
                         TableSelectionChanged (e);
                    }
               }
          }

          );
     }

     public void initRestore3 ()
     {
          // Both values are trimmed before display, so dmTape must already be loaded and non-null
          // when the panel is built.
          jLabel3.setText (parentWizard.dmTape.getDBName().trim());
          jLabel5.setText (parentWizard.dmTape.getTimeStamp().trim());
          // The last two vector entries are never shown; for example, with 5 entries i runs 0 to 2
          // and three rows are added, and with 2 or fewer entries none are.
          for ( int i = 0; i <= parentWizard.tapeFileVector.size() - 3; i++ )
          {
               // Each entry is an Object[] whose first two cells fill the logical and physical
               // columns.
               Object[]    obj = (Object[]) parentWizard.tapeFileVector.elementAt ( i );
               model.addValue ( obj );
               // addValue fires no model event, so the table is revalidated and repainted by hand
               // after each row.
               jTable1.revalidate();
               jTable1.repaint();
          }
     }
     
     /**
      * Returns the text after the last separator, for example "/backup/db/arch.log" gives
      * "arch.log". inStr is expected to contain the separator.
      */
     public String getJournalFileName ( String inStr )
     {
          int last  = inStr.lastIndexOf ( fileseparator );
          int length = inStr.length();
          new String ( inStr.substring ( 0, last ) );
          String  cutRStr = new String ( inStr.substring ( last + 1, length ) );
          return cutRStr;
     }

     /**
      * getSelectedRow and getSelectedColumn return -1 when nothing is selected, hence the early
      * return.
      */
     void TableSelectionChanged ( ListSelectionEvent e )
     {
          int row  = jTable1.getSelectedRow();
          int col  = jTable1.getSelectedColumn();
          if ( row < 0 || col < 0 )
          {
               return;
          }
          // The bounds check guards against a selection left over after rows change; editCellAt
          // opens an editor only where the model allows editing.
          if ( row < jTable1.getRowCount() && col < jTable1.getColumnCount() )
          {
               jTable1.editCellAt (row, col);
               return;
          }
     }

}
