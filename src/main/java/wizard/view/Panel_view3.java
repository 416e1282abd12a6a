/*
 * A wizard page for choosing database tables and giving them aliases. It reads table owner/name
 * pairs from SYSTEM.SYSTABLE into the left-hand list, and the user moves entries into a two-column
 * table of table and alias, backed by TableCols and RowInfo. The array item_selection_count runs
 * parallel to the list indices and counts how often each entry has been added, so that repeated
 * additions of the same table get distinct aliases. After each change the button states are
 * recalculated through setButtonStatus. Before the rows change, any pending alias edit is
 * committed with editingStopped.
 */
package wizard.view;

import dalravia.DbFrame;
import dalravia.LoginDlg;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_view3 extends WizardPanel
{

    private static final long serialVersionUID = 2541378130590387170L;
    /**
     * One counter per list index, allocated by getTableName to the list's size. addListToTable
     * reads it to choose an alias and then increments it, and Remove all resets every entry to
     * zero. Removing single rows leaves the counters unchanged.
     */
    private int[] item_selection_count = null;
    /**
     * Suffix for generated "TableAliasName$n" aliases. It only ever increments; Remove all does
     * not reset it.
     */
    private int serial_count = 0;
    TableCols jTableCols = new TableCols();
    DbaTable jTable1 = new DbaTable(jTableCols);
    JList jList1 = new JList();
    DbaButton Add_Button = new DbaButton(new Dimension(100, 24), true);
    DbaButton Remove_Button = new DbaButton(new Dimension(100, 24), true);
    DbaButton Add_All_Button = new DbaButton(new Dimension(100, 24), true);
    DbaButton Remove_All_Button = new DbaButton(new Dimension(100, 24), true);
    JLabel jLabel1 = new JLabel();
    /**
     * Supplies the resource bundle used for labels and the parent component for SQL error dialogs.
     */
    private Wizard_view parentWizard = null;

    public Panel_view3(Wizard_view paraWizard)
    {
        super(0);
        try
        {
            parentWizard = paraWizard;
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Add all needs a non-empty list and Remove all needs a non-empty table. Add and Remove each
     * need a selection in their own component.
     */
    public void setButtonStatus(JList list, JTable table)
    {
        Add_All_Button.setEnabled((list.getModel().getSize() > 0) ? true : false);
        Remove_All_Button.setEnabled((table.getModel().getRowCount() > 0)
                ? true : false);
        Add_Button.setEnabled((list.getSelectionModel().isSelectionEmpty())
                ? false : true);
        Remove_Button.setEnabled((table.getSelectionModel().isSelectionEmpty())
                ? false : true);
    }

    /**
     * For each selected list index, the first addition gets an empty alias. Later additions get
     * "name$count", taken from the counter before it is incremented. For example, adding EMP three
     * times gives "", "EMP$1", "EMP$2". Names containing '.' or '"' instead get "TableAliasName$"
     * plus the next serial_count.
     */
    public void addListToTable()
    {
        // Commits any alias being typed so it is stored in its row before new rows are appended.
        jTable1.editingStopped(null);
        int[] selected = jList1.getSelectedIndices();
        String listStr = "";
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        TableNameObject obj = null;
        for (int i = 0; i < selected.length; i++)
        {
            obj = (TableNameObject) model.elementAt(selected[i]);
            listStr = obj.toString();
            // A count above zero means this entry is already in the table at least once since the
            // last Remove all.
            if (item_selection_count[selected[i]] > 0)
            {
                if ((listStr.indexOf('.') < 0)
                        && (listStr.indexOf('"') < 0))
                {
                    jTableCols.addValue(
                            new RowInfo(obj, listStr
                            + "$" + item_selection_count[selected[i]]));
                }
                else
                {
                    serial_count++;
                    jTableCols.addValue(
                            new RowInfo(obj, "TableAliasName$"
                            + serial_count));
                }
            }
            else
            {
                jTableCols.addValue(
                        new RowInfo(obj, ""));
            }
            // Incremented after every addition, including the first, so the next addition of the
            // same entry takes the aliased branch.
            item_selection_count[selected[i]] =
                    item_selection_count[selected[i]] + 1;
        }
        // addValue fires no model event, so the view is refreshed by hand.
        jTable1.revalidate();
        jTable1.repaint();
        // Clearing the list selection makes setButtonStatus disable Add.
        jList1.clearSelection();
        setButtonStatus(jList1, jTable1);
    }

    /**
     * Deletes the selected rows from the highest index down, so each removal leaves the lower
     * indices still to be removed unchanged. With rows {1,3} selected, row 3 goes first, then row
     * 1.
     */
    public void removeToTrash()
    {
        int[] selectedRow = jTable1.getSelectedRows();
        int i = 0;
        for (i = selectedRow.length - 1; i >= 0; i--)
        {
            jTableCols.removeValue(selectedRow[i]);
        }
        jTable1.revalidate();
        jTable1.repaint();
        jTable1.clearSelection();
        setButtonStatus(jList1, jTable1);
    }

    /**
     * Builds the list model from the statement's rows, right-trimming owner and name. It then
     * replaces item_selection_count with a zeroed array of matching size, so it must run before
     * any addListToTable call on the returned model.
     */
    public DefaultListModel getTableName()
    {
        DefaultListModel listModel = new DefaultListModel();
        Statement stmt = null;
        ResultSet rs = null;
        LoginDlg.loginUserName.trim();
        try
        {
            String ownerName = "";
            String tableName = "";
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery(
                    "select TABLE_NAME, TABLE_OWNER from SYSTEM.SYSTABLE where "
                    + "TABLE_TYPE = 'TABLE' order by TABLE_NAME");
            while (rs.next())
            {
                ownerName = GuiUt.rightTrim(rs.getString(2));
                tableName = GuiUt.rightTrim(rs.getString(1));
                listModel.addElement(new TableNameObject(ownerName, tableName));
            }
            rs.close();
            stmt.close();
        }
        catch (SQLException qtne)
        {
            // On failure the error is shown and whatever rows were read so far are still returned.
            GuiUt.showSQLException(parentWizard, null, qtne);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        int size = listModel.getSize();
        item_selection_count = new int[size];
        for (int i = 0; i < size; i++)
        {
            item_selection_count[i] = 0;
        }
        return listModel;
    }

    /**
     * Column 0 is the table name and column 1 the alias. With the auto-resize mode set in jbInit,
     * these preferred widths act as starting proportions.
     */
    private void setColumnWidth()
    {
        TableColumn tblName = jTable1.getColumnModel().getColumn(0);
        TableColumn include = jTable1.getColumnModel().getColumn(1);
        tblName.setPreferredWidth(200);
        include.setPreferredWidth(81);
    }

    /**
     * Builds the page. The table's row and column selection listeners both route to
     * TableSelectionChanged. Near the end the table name list is loaded, which also sizes the
     * counters, and the buttons are set to match the loaded list and the empty table.
     */
    private void jbInit() throws Exception 
    {
        setTextPanel(
            new WizardTextPane(
                16, 14, Color.WHITE,
                parentWizard.res.getString("Select_the_table_s_to")
                + parentWizard.res.getString("Please_check_the")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/viewwizard-2.gif")));
        JScrollPane jScrollPane2 = new JScrollPane();
        JScrollPane jScrollPane3 = new JScrollPane();
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // A double-click on a table row removes the selected rows.
        jTable1.addMouseListener(
                new MouseAdapter()
                {

                    public void mouseClicked(MouseEvent e)
                    {
                        jTable1_mouseClicked(e);
                    }
                });
        jTable1.addColumnSelectionListener(
                new TableColumnSelectionListener()
                {

                    public void columnSelectionChanged(ListSelectionEvent e)
                    {
                        TableSelectionChanged(e);
                    }
                });
        jTable1.addRowSelectionListener(
                new ListSelectionListener()
                {

                    public void valueChanged(ListSelectionEvent e)
                    {
                        TableSelectionChanged(e);
                    }
                });
        jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        Add_Button.setText(parentWizard.res.getString("Add_"));
        Add_Button.addActionListener(
            new ReflectionAction(this, "Add_Button_actionPerformed"));
        // Both Remove buttons start disabled; setButtonStatus at the end recalculates all four
        // anyway.
        Remove_Button.setEnabled(false);
        Remove_Button.setText(parentWizard.res.getString("_Remove"));
        Remove_Button.addActionListener(
            new ReflectionAction(this, "Remove_Button_actionPerformed"));
        // A double-click on a list entry adds the current list selection.
        jList1.addMouseListener(
                new MouseAdapter()
                {

                    public void mouseClicked(MouseEvent e)
                    {
                        jList1_mouseClicked(e);
                    }
                });
        Add_All_Button.setText(parentWizard.res.getString("Add_all_"));
        Add_All_Button.addActionListener(
            new ReflectionAction(this, "Add_All_Button_actionPerformed"));
        Remove_All_Button.setEnabled(false);
        Remove_All_Button.setText(parentWizard.res.getString("_Remove_all"));
        Remove_All_Button.addActionListener(
            new ReflectionAction(this, "Remove_All_Button_actionPerformed"));
        jList1.addListSelectionListener(
                new ListSelectionListener()
                {

                    public void valueChanged(ListSelectionEvent e)
                    {
                        jList1_valueChanged(e);
                    }
                });
        // Three equal cells: the source list, the button column and the chosen-table grid.
        JPanel panel0 = new JPanel(new GridLayout(1,3,4,4));
        jScrollPane2.getViewport().add(jList1, null);
        jScrollPane3.getViewport().add(jTable1, null);

        JPanel panel2 = new JPanel(new GridBagLayout());
        panel2.add(Add_Button,
            new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0 ,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 15, 15, 15), 100, 0));
        panel2.add(Remove_Button,
            new GridBagConstraints (0, 1, 1, 1, 0.0, 0.0 ,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 15, 15, 15), 100, 0));
        panel2.add(Add_All_Button,
            new GridBagConstraints (0, 2, 1, 1, 0.0, 0.0 ,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 15, 15, 15), 100, 0));
        panel2.add(Remove_All_Button,
            new GridBagConstraints (0, 3, 1, 1, 0.0, 0.0 ,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 15, 15, 15), 100, 0));
        panel0.add(jScrollPane2);
        panel0.add(panel2);
        panel0.add(jScrollPane3);
        setColumnWidth();
        // Alias cells are edited through a CharField-based editor on column 1.
        jTable1.setUpCharEditor(1, new CharField(128,true));
        // Must come after the table setup and before setButtonStatus, because it allocates
        // item_selection_count and fills the list that the button states depend on.
        jList1.setModel(getTableName());
        jList1.revalidate();
        jList1.repaint();
        setContent(panel0);
        setButtonStatus(jList1, jTable1);
    }

    /**
     * One table row: slot 0 holds the TableNameObject and slot 1 the alias String. The getters
     * read owner and name from slot 0, so slot 0 must stay a TableNameObject.
     */
    public class RowInfo
    {
        Object[] data = new Object[2];

        public RowInfo(
                TableNameObject selected,
                String alias)
        {
            data[0] = selected;
            data[1] = alias;
        }

        public Object getValueAt(int index)
        {
            return data[index];
        }

        public void setValueAt(Object value, int index)
        {
            data[index] = value;
        }

        /**
         * Joins owner and name with a dot, for example owner "SYS" and name "T1" give "SYS.T1".
         */
        public String getOwnerAndName()
        {
            return ((TableNameObject) data[0]).owner + "." + ((TableNameObject) data[0]).name;
        }

        public Object getTableName()
        {
            return ((TableNameObject) data[0]).name;
        }

        public Object getOwnerName()
        {
            return ((TableNameObject) data[0]).owner;
        }
    }

    /**
     * Table model whose rows are RowInfo objects kept in insertion order. Column 0 is read-only
     * and column 1 is editable. The mutators fire no change events, so callers refresh jTable1
     * themselves.
     */
    public class TableCols extends AbstractTableModel
    {

        private DBAResourceBundle ress =
                DBAResourceBundle.getDBAResourceBundle(
                "lannovia.wizard.ResWizard",
                LocaleManager.getLocale());
        final String[] columnNames = 
        {
            ress.getString("Table_namea"), 
            ress.getString("Alias")
        };
        private Vector<RowInfo> data = new Vector<RowInfo>();

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            return data.size();
        }

        public String getColumnName(int col)
        {
            return columnNames[col].toString();
        }

        public Object getValueAt(int row, int col)
        {
            RowInfo rowData = data.elementAt(row);
            return rowData.getValueAt(col);
        }

        /**
         * The column class comes from the first row's value, so it is TableNameObject for column 0
         * and String for column 1.
         */
        public Class getColumnClass(int c)
        {
            RowInfo rowData = data.elementAt(0);
            return rowData.getValueAt(c).getClass();
        }

        public void addValue(
                RowInfo newRow)
        {
            data.addElement(newRow);
        }

        public String getOwnerAndName(int row)
        {
            RowInfo rowData = data.elementAt(row);
            return rowData.getOwnerAndName();
        }

        public Object getTableName(int row)
        {
            RowInfo rowData = data.elementAt(row);
            return rowData.getTableName();
        }

        public Object getOwnerName(int row)
        {
            RowInfo rowData = data.elementAt(row);
            return rowData.getOwnerName();
        }

        public void removeValue(int x)
        {
            data.remove(x);
        }

        public boolean isCellEditable(int row, int col)
        {
            if (col == 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        public void removeAll()
        {
            data.removeAllElements();
        }

        /**
         * A null value leaves the cell as it was; otherwise the value is stored in the row's slot
         * for that column.
         */
        public void setValueAt(Object value, int row, int col)
        {
            if (value == null)
            {
                return;
            }
            RowInfo rowData = data.elementAt(row);
            rowData.setValueAt(value, col);
            jTable1.revalidate();
            jTable1.repaint();
        }
    }

    /**
     * Commits any alias being edited before the rows change.
     */
    public void Add_Button_actionPerformed(ActionEvent e)
    {
        jTable1.editingStopped(null);
        addListToTable();
    }

    public void Remove_Button_actionPerformed(ActionEvent e)
    {
        jTable1.editingStopped(null);
        removeToTrash();
    }

    void jList1_mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            addListToTable();
        }
    }

    void jTable1_mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            removeToTrash();
        }
    }

    /**
     * Selects every list index and adds them all. Each entry is therefore added once more, taking
     * an aliased name if it is already in the table.
     */
    public void Add_All_Button_actionPerformed(ActionEvent e)
    {
        jTable1.editingStopped(null);
        jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
        addListToTable();
        setButtonStatus(jList1, jTable1);
    }

    /**
     * Empties the table and zeroes every counter, so the next addition of any entry gets an empty
     * alias again.
     */
    public void Remove_All_Button_actionPerformed(ActionEvent e)
    {
        jTable1.editingStopped(null);
        jTableCols.removeAll();
        jTable1.revalidate();
        jTable1.repaint();
        jTable1.clearSelection();
        for (int i = 0; i < item_selection_count.length; i++)
        {
            item_selection_count[i] = 0;
        }
        setButtonStatus(jList1, jTable1);
    }

    /**
     * Selecting in column 0 only refreshes the buttons, since that column is read-only. For other
     * cells, adjusting events are skipped, and once the selection settles the selected alias cell
     * is put into edit mode. The bounds check keeps editCellAt off indices that no longer exist
     * after rows are removed.
     */
    void TableSelectionChanged(ListSelectionEvent e)
    {
        if(jTable1.getSelectedColumn() == 0)
        {
            setButtonStatus(jList1, jTable1);
            return;
        }
        //Ignore extra messages.
        if (e.getValueIsAdjusting())
        {
            return;
        }
        setButtonStatus(jList1, jTable1);
        int row = jTable1.getSelectedRow();
        int col = jTable1.getSelectedColumn();
        if (row >= 0 && col >= 0)
        {
            if (row < jTable1.getRowCount() && col < jTable1.getColumnCount())
            {
                jTable1.editCellAt(row, col);
            }
        }
    }

    /**
     * Commits any table edit when the list selection moves, then updates Add's enabled state.
     */
    void jList1_valueChanged(ListSelectionEvent e)
    {
        jTable1.editingStopped(null);
        setButtonStatus(jList1, jTable1);
    }
}
