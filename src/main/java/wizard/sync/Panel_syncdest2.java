/*
 * Second page of the destination sync wizard, where the user picks a table reached through the
 * link chosen on the first panel, then picks which of its columns to keep. jbInit builds the
 * layout, wires the listeners, and calls assignTableName once. assignTableName fills the table
 * combo box and the parent wizard's owner and table vectors, and stores the quoted link name in
 * dbname. Choosing a table calls getColumnName, which needs both the vectors and dbname, and fills
 * the left list. Buttons and double-clicks then move columns between the two lists, and
 * setButtonStatus recomputes which buttons are enabled after each change.
 */
package wizard.sync;

import dalravia.DbFrame;
import dalravia.Index.IndexList;
import dalravia.Table.PrimaryKeyVector;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

public class Panel_syncdest2 extends WizardPanel {

	private static final long serialVersionUID = -5798034103447738880L;
	/**
	 * Columns of the chosen table not yet picked; its items are ShowPKImage nodes.
	 */
	private JList jList1 = new JList();
    private DbaButton addButton = new DbaButton();
    private DbaButton removeButton = new DbaButton();
    private DbaButton addAllButton = new DbaButton();
    private DbaButton removeAllButton = new DbaButton();
    /**
     * Columns the user has moved over from jList1.
     */
    JList jList2 = new JList();

    private Wizard_syncdest parentWizard = null;
    Panel_syncdest1 syncdest1 = null;
    /**
     * Key columns of the chosen table, filled by IndexList.getIndexKeys and used to flag each
     * column as a key.
     */
    PrimaryKeyVector pkInfoVector = new PrimaryKeyVector();
    JComboBox tableName_ComboBox = new JComboBox();

    /**
     * Set to true when the table query fails.
     */
    boolean isException = false;
    /**
     * Quoted link name built by assignTableName and reused as the prefix of the column query in
     * getColumnName.
     */
    String dbname = null;

  /**
   * Both references are stored before jbInit because jbInit reads the wizard's resource bundle and
   * the first panel's link combo box; a failure while building is only printed.
   */
  public Panel_syncdest2(Wizard_syncdest paraWizard,Panel_syncdest1 parasyncdest1)
    {
        super(0);
        try {
            parentWizard = paraWizard;
            syncdest1 = parasyncdest1;
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    private void assignTableName() {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            DbFrame frame = DbFrame.frame;
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

            //convert to the server name
            Object tmp = syncdest1.databaseSessionLinkName_ComboBox.getSelectedItem();

            // The link combo box can hold either a DblinkObject or a plain String.
            if (tmp instanceof DblinkObject) {
                dbname = ((DblinkObject) tmp).name;
            }
            else
                dbname = (String) tmp;

            // if there is no @, we add the double quote.
            if (dbname.indexOf("@") < 0)
                dbname = GuiUt.getIDString(dbname);

            String query = "";
            int index = dbname.indexOf("@");

            // With an "@", each side is quoted on its own, so lnk@srv becomes "lnk"@"srv"; names
            // without one were already quoted by GuiUt.getIDString.
            if (index >= 0) {
                dbname = "\"" + dbname.substring(0,index) + "\"" + "@\"" +
                         dbname.substring(index+1,dbname.length()) + "\"";
                System.out.println("dbname.substring(0,index) = "+dbname.substring(0,index));
                query = "select TABLE_OWNER, TABLE_NAME from " + dbname + ":SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE'";
            }
            else {
                query = "select TABLE_OWNER, TABLE_NAME from " + dbname + ":SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE'";
            }

            System.out.println("query = "+query);
            rs = stmt.executeQuery(query);
            if (tableName_ComboBox.getItemCount() > 0)
                tableName_ComboBox.removeAllItems();

            // reset each time.
            parentWizard.selectedOwnerNameVector.removeAllElements();
            parentWizard.selectedTableNameVector.removeAllElements();

            Vector v = new Vector();
            String s;
            // Owner and table are appended to the two parallel vectors in the same order as the
            // "owner.table" strings, so position i means the same table in all three.
            while (rs.next()) {
                String owner = rs.getString(1).trim();
                String table = rs.getString(2).trim();
                s = owner + "." + table;
                parentWizard.selectedOwnerNameVector.addElement(owner);
                parentWizard.selectedTableNameVector.addElement(table);
                v.add(s);
            }

            // A blank entry goes first in the combo box and later in both vectors, so combo index
            // i still matches vector index i. For two tables the combo box holds " ", A.T1, B.T2
            // and the owner vector holds " ", A, B.
            v.insertElementAt(" ",0);
            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            tableName_ComboBox.setModel(cbm);
            tableName_ComboBox.setSelectedIndex(0);//default blank select
            parentWizard.selectedOwnerNameVector.insertElementAt(" ",0);
            parentWizard.selectedTableNameVector.insertElementAt(" ",0);
        }
        catch (SQLException sqle) {
            // The error is shown against the wizard; no tables are listed in that case.
            GuiUt.showSQLException(parentWizard,null,sqle);
            isException = true;
        }
        finally {
            // Runs on success and on failure, so the statement and result set are always closed.
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    /**
     * Reads the owner and table at the combo box's selected index from the wizard's parallel
     * vectors, loads the key columns, then queries SYSCOLUMN through dbname in COLUMN_ORDER. Each
     * column becomes a ShowPKImage marked as a key when pkInfoVector contains its right-trimmed
     * name.
     */
    private void getColumnName() {
        DefaultListModel listModel = new DefaultListModel();
        Statement stmt = null;
        ResultSet rs = null;

        try {
            String tb_owner = (String) parentWizard.selectedOwnerNameVector.
                              elementAt(tableName_ComboBox.getSelectedIndex());
            String tb_name = (String) parentWizard.selectedTableNameVector.
                             elementAt(tableName_ComboBox.getSelectedIndex());
            //get PK Info
            DbFrame frame = DbFrame.frame;
            IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(),
                           pkInfoVector,tb_owner,tb_name);

            DbFrame frame1 = DbFrame.frame;
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            // quotes inside the names are doubled for the string literals
            String s = "select COLUMN_NAME from  " + dbname + ":SYSTEM.SYSCOLUMN "+
                       "where TABLE_NAME = '" + tb_name.replace("'", "''") + "' " +
                       "and TABLE_OWNER = '" + tb_owner.replace("'", "''") + "'" +
                       " order by COLUMN_ORDER";

            rs = stmt.executeQuery(s);

            String colname = null;
            boolean b;
            while (rs.next()) {
                colname = GuiUt.rightTrim(rs.getString(1));
                b = pkInfoVector.indexOf(colname) >= 0;
                listModel.addElement(new ShowPKImage(colname,b));
            }
            // Closed here on success; the catch closes them on an SQL error.
            rs.close();
            stmt.close();
        }
        catch (SQLException qce) {
            GuiUt.showSQLException(parentWizard,null,qce);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        // Set even after an error, so the list then shows only the columns read before the
        // failure, or none.
        jList1.setModel(listModel);
    }

  /**
   * Builds a table row at the top and below it three equal parts: available columns, buttons, and
   * chosen columns. Listeners are registered before assignTableName runs, and the button state is
   * computed last.
   */
  private void jbInit() throws Exception {
    //Set the panel name, used for context sensitive help
    this.setName("SyncDesSelectTableColumnPanel");

    addAllButton.setName("AddAllButton");
    tableName_ComboBox.setName("TableNameComboBox");

    //Set the panel's text
    setTextPanel(new WizardTextPane(20, 14, Color.white,
            parentWizard.res.getString("Select_the_Destination_Table_and")));

    //Set the panel's image
    setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                            "/jdbaimages/syncwizard-2.gif")));

    //Layout the panel
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane3 = new JScrollPane();
    JPanel panel0 = new JPanel(new GridLayout(1, 3, 4, 4));
    jScrollPane2.getViewport().add(jList1, null);
    jScrollPane3.getViewport().add(jList2, null);

    JPanel panel2 = new JPanel (new GridBagLayout());
    // The internal padding of 50 widens each button; the other three buttons use the same
    // constraints in the next rows.
    panel2.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE
				, new Insets(15, 15, 15, 15), 50, 0));
    panel2.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE
				, new Insets(15, 15, 15, 15), 50, 0));
    panel2.add(addAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE
				, new Insets(15, 15, 15, 15), 50, 0));
    panel2.add(removeAllButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE
				, new Insets(15, 15, 15, 15), 50, 0));

	panel0.add(jScrollPane2);
	panel0.add(panel2);
	panel0.add(jScrollPane3);

    JPanel panel1 = new JPanel(new BorderLayout());

    JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel4.add(new JLabel(parentWizard.res.getString("Table_Name")));
    panel4.add(tableName_ComboBox);
    panel1.add(panel4,BorderLayout.NORTH);
    panel1.add(panel0,BorderLayout.CENTER);
    setContent(panel1);

    DBAListCellRenderer renderer;

    // AddButton
    addButton.setText(parentWizard.res.getString("add_"));
    addButton.addActionListener(new ReflectionAction(this,"Add_Button_actionPerformed"));

    // RemoveButton
    removeButton.setText(parentWizard.res.getString("_remove"));
    removeButton.addActionListener(new ReflectionAction(this,"Remove_Button_actionPerformed"));

    // AddAllButton
    addAllButton.setText(parentWizard.res.getString("add_all_"));
    addAllButton.addActionListener(new ReflectionAction(this,"Add_All_Button_actionPerformed"));

    // RemoveAllButton
    removeAllButton.setText(parentWizard.res.getString("_remove_all"));
    removeAllButton.addActionListener(new ReflectionAction(this,"Remove_All_Button_actionPerformed"));

    // double click moves items between the lists
    // columnList
    jList1.addMouseListener( new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            jList1_mouseClicked(e);
        }
    });
    // selectedColList
    jList2.addMouseListener( new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            jList2_mouseClicked(e);
        }
    });

    // Each list's selection listener clears the other list's selection, so Add and Remove act on
    // one list at a time.
    jList1.addListSelectionListener(new ReflectionListSelection(this, "jList1_valueChanged"));
    jList2.addListSelectionListener(new ReflectionListSelection(this, "jList2_valueChanged"));

    tableName_ComboBox.addActionListener(new ReflectionAction(this, "tableName_ComboBox_actionPerformed"));

    // The move methods cast both list models to DefaultListModel, so any model put on these lists
    // must be of that type.
    DefaultListModel model = new DefaultListModel();
    jList2.setModel(model);
    assignTableName();
    // One renderer instance is shared by both lists.
    renderer = new DBAListCellRenderer();
    jList1.setCellRenderer(renderer);
    jList2.setCellRenderer(renderer);

    setButtonStatus();

  }

  /**
   * Walks the selected indices from highest to lowest so that each removal leaves the lower
   * indices still to be visited unchanged. Walking v backwards then restores the original order:
   * for selected indices 1 and 3, v holds c3, c1, and c1, c3 are appended to the end of jList2.
   */
  private void addListToOtherList() {
      int selected[] = jList1.getSelectedIndices();
      DefaultListModel model = (DefaultListModel)jList1.getModel();
      DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
      Vector v = new Vector();
      for (int i=selected.length-1; i>=0; i--) {
          v.addElement(model.elementAt(selected[i]));
          model.removeElementAt(selected[i]);
      }
      for (int i=v.size()-1; i>=0; i--) {
          otherModel.addElement(v.elementAt(i));
      }
      jList2.setModel(otherModel);
      jList2.revalidate();
      jList2.repaint();
      jList1.setModel(model);
      jList1.revalidate();
      jList1.repaint();
      jList1.clearSelection();
      jList2.clearSelection();
      setButtonStatus();
  }

  /**
   * Mirrors addListToOtherList in the other direction; the columns are appended to the end of
   * jList1, so their original column order there is not restored.
   */
  private void removeOtherListToList() {
      int selected[] = jList2.getSelectedIndices();
      DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
      DefaultListModel model = (DefaultListModel)jList1.getModel();
      Vector v = new Vector();

      for (int i=selected.length-1; i>=0; i--) {
          v.addElement(otherModel.elementAt(selected[i]));
          otherModel.removeElementAt(selected[i]);
      }
      for (int i=v.size()-1; i>=0; i--) {
          model.addElement(v.elementAt(i));
      }
      jList1.setModel(model);
      jList1.revalidate();
      jList1.repaint();
      jList2.setModel(otherModel);
      jList2.revalidate();
      jList2.repaint();
      jList2.clearSelection();
      jList1.clearSelection();
      setButtonStatus();
  }

  public void Add_Button_actionPerformed(ActionEvent e) {
      addListToOtherList();
      setButtonStatus();
  }

  public void Remove_Button_actionPerformed(ActionEvent e) {
      removeOtherListToList();
      setButtonStatus();
  }

  /**
   * Selects every row of jList1 from 0 to size minus 1 and then moves the selection, after
   * clearing jList2 so its selection is not left behind.
   */
  public void Add_All_Button_actionPerformed(ActionEvent e) {
      jList2.clearSelection();
      jList1.setSelectionInterval(0,jList1.getModel().getSize()-1);
      addListToOtherList();
      jList1.clearSelection();
      setButtonStatus();
  }

  /**
   * Moves every chosen column back the same way, by selecting the whole of jList2.
   */
  public void Remove_All_Button_actionPerformed(ActionEvent e) {
      jList1.clearSelection();
      jList2.setSelectionInterval(0,jList2.getModel().getSize()-1);
      removeOtherListToList();
      jList2.clearSelection();
      setButtonStatus();
  }

  /**
   * Only a double-click moves the clicked selection; single clicks just select.
   */
  void jList1_mouseClicked(MouseEvent e)
 {
     if(e.getClickCount() == 2)
        addListToOtherList();
 }

  void jList2_mouseClicked(MouseEvent e) {
     if(e.getClickCount() == 2)
        removeOtherListToList();
  }

  public void jList1_valueChanged(ListSelectionEvent e) {
      jList2.clearSelection();
      setButtonStatus();
  }

  public void jList2_valueChanged(ListSelectionEvent e) {
      jList1.clearSelection();
      setButtonStatus();
  }

  /**
   * Index 0 is the blank placeholder, so both lists get the same empty model. Any other index
   * empties the chosen list and reloads the columns, so earlier choices are discarded when the
   * table changes.
   */
  public void tableName_ComboBox_actionPerformed(ActionEvent e) {
      if (tableName_ComboBox.getSelectedIndex() == 0) {
          DefaultListModel model = new DefaultListModel();
          jList1.setModel(model);
          jList2.setModel(model);
      }
      else {
          DefaultListModel model = new DefaultListModel();
          jList2.setModel(model);
          getColumnName();
      }
      setButtonStatus();
  }
  /**
   * The "all" buttons depend only on whether a list has items, and Add and Remove depend only on
   * whether that list has a selection.
   */
  private void setButtonStatus() {
      addAllButton.setEnabled(jList1.getModel().getSize()>0);
      removeAllButton.setEnabled(jList2.getModel().getSize()>0);
      addButton.setEnabled(!jList1.getSelectionModel().isSelectionEmpty());
      removeButton.setEnabled(!jList2.getSelectionModel().isSelectionEmpty());
  }

}
