/*
 * Builds the wizard step where the user defines the new table's columns in a grid, one row per
 * column, backed by a SchemaCols model that also holds a reference to this panel. jbInit installs
 * per-column editors and renderers, some by position and some by localized header name. It also
 * hooks row and column selection so that a clicked cell starts editing and the Remove button
 * follows the selection. Removing rows also drops their names from the shared selectedPK list and
 * redisplays that list in the read-only primary key field. validateData compacts the rows and
 * checks sizes and scales per type.
 */
package wizard.table;

import dalravia.Table.PrimaryKeyEditor;
import dalravia.Table.PrimaryKeyRenderer;
import dalravia.Table.PrimaryKeyVector;
import dalravia.Table.SchemaDefaultAttri1;
import dalravia.Table.SchemaDefaultAttri2;
import dalravia.Table.SchemaType;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;
import dalravia.tableCell.ColumnTextField;
import dalravia.tableCell.TableHeaderRenderer;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import wizard.WizardPanel;

public class Panel_tb3 extends WizardPanel {
    /**
     * Read-only display of selectedPK, refreshed each time a row is removed.
     */
    JTextField PrimaryKey_TextField = new TextField();
    /**
     * The model gets a reference to this panel, and the table and the custom boolean and primary
     * key editors all share this one model instance.
     */
    SchemaCols jSchemaCols = new SchemaCols(this);
    DbaTable jTable1 = new DbaTable(jSchemaCols);
    DbaButton Remove_Button = new DbaButton();
    Wizard_tb parentWizard = null;
    /**
     * Primary key column names; Remove deletes a removed row's name from it, and the key field
     * shows its toString.
     */
    public PrimaryKeyVector selectedPK = new PrimaryKeyVector();
    public Panel_tb3(Wizard_tb paraWizard) {
        super(0);
        try {
            this.parentWizard = paraWizard;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets widths and header renderers by position: columns 2 and 3 are right-aligned numbers, and
     * columns 4 and 8 get the boolean and primary key editors. Positions are fixed, so reordering
     * the model's columns breaks these assignments.
     */
    private void initSchemaColumnSizes(DbaTable table) {
        TableColumn column = null;
        Component comp = null;

        TableColumnModel cmodel = table.getColumnModel();
        column = cmodel.getColumn(0);
        column.setPreferredWidth(80);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(1);
        column.setPreferredWidth(80);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(2);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        column.setCellRenderer(renderer);
        column.setPreferredWidth(50);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(3);
        renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        column.setCellRenderer(renderer);
        column.setPreferredWidth(40);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(4);
        column.setPreferredWidth(60);
        column.setCellEditor(new BooleanEditor(jTable1, jSchemaCols));
        column.setCellRenderer(new BooleanRenderer(jTable1.getBackground(),
                jTable1.getSelectionBackground()));
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(5);
        column.setPreferredWidth(100);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(6);
        column.setPreferredWidth(40);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(7);
        column.setPreferredWidth(100);
        column.setHeaderRenderer(new TableHeaderRenderer());

        column = cmodel.getColumn(8);
        column.setPreferredWidth(42);
        column.setCellEditor(new PrimaryKeyEditor(jTable1, jSchemaCols));
        column.setCellRenderer(new PrimaryKeyRenderer());

//header renderer
        column.setHeaderRenderer(new TableHeaderRenderer());

        // A tenth column is styled like column 4 only when the model has exactly ten columns; any
        // other count leaves columns past 8 unconfigured.
        if (cmodel.getColumnCount() == 10) {
            column = cmodel.getColumn(9);
            column.setPreferredWidth(40);
            column.setCellEditor(new BooleanEditor(jTable1, jSchemaCols));
            column.setCellRenderer(new BooleanRenderer(jTable1.getBackground(),
                    jTable1.getSelectionBackground()));
            column.setHeaderRenderer(new TableHeaderRenderer());
        }
    }

    /**
     * Column 0 holds the column name, edited through a CharField with the same arguments as the
     * table name field on the naming panel.
     */
    private void setColumnName(TableColumn ColumnName) {
        CharField colNameField = new CharField(128, true);
        ColumnName.setCellEditor(new DefaultCellEditor(colNameField));

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        ColumnName.setCellRenderer(renderer);
    }

    private void jbInit() throws Exception {

        this.setName("AddColumnsPanel");
        jTable1.setName("AddColumnsTable");
        JScrollPane jScrollPane1 = new JScrollPane();

        super.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/tblwizard-2.gif")));
        super.setTextPanel(new WizardTextPane(18, 14,
                parentWizard.res.getString("Add_columns_to_the") +
                parentWizard.res.getString("For_each_row_please")));
        PrimaryKey_TextField.setBackground(parentWizard.sysColor);

        JPanel jPanel1 = new JPanel( new BorderLayout());
        JPanel panel0= new JPanel( new BorderLayout());
        panel0.add(new JLabel(" " + parentWizard.res
                              .getString("Primary_Key_s_")), BorderLayout.WEST);
        panel0.add(PrimaryKey_TextField, BorderLayout.CENTER);


        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jScrollPane1.setAutoscrolls(true);
        jScrollPane1.setBorder(null);

        Remove_Button.setBorder(null);
        Remove_Button.setText(parentWizard.res.getString("Remove"));
        Remove_Button.addActionListener(new ReflectionAction(this,
                "Remove_Button_actionPerformed"));
        Remove_Button.setMnemonic('R');

        // Column 1 holds the type. Its SchemaType combo editor is installed before
        // initSchemaColumnSizes, which only sets that column's width and header, so the editor is
        // kept.
        this.setColType(jTable1.getColumnModel().getColumn(1));

        JPanel jPanel2 =new JPanel(new BorderLayout());
        JPanel panel12=new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        panel12.add(Remove_Button);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jPanel2.add(panel12, BorderLayout.SOUTH);
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.getViewport().add(jTable1, null);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);
        jPanel1.add(panel0, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        this.add(jPanel1, BorderLayout.CENTER);

        PrimaryKey_TextField.setEditable(false);

        setColumnName(jTable1.getColumnModel().getColumn(0));
        initSchemaColumnSizes(jTable1);

        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // These run after initSchemaColumnSizes, so the editors and renderers found by header name
        // replace anything set on those columns by position.
        setUpSchemaSizeEditor();
        setUpSchemaScaleEditor();
        setUpSchemaDefaultEditor();
        setUpSchemaDefaultAttri1Editor();
        setUpSchemaDefaultAttri2Editor();
        // Column and row selection changes both go through TableSelectionChanged, and events whose
        // selection is still adjusting are skipped.
        jTable1.addColumnSelectionListener(new TableColumnSelectionListener()
        {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if ((jTable1.getSelectedColumn() == 1 &&
                     jTable1.getSelectedColumn() == 4 &&
                     jTable1.getSelectedColumn() == 6) ||
                    e.getValueIsAdjusting())
                    return;
                TableSelectionChanged(e);
            }
        });
        // The row listener also accepts a null event.
        jTable1.addRowSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                           if ((jTable1.getSelectedColumn() == 1 &&
                    jTable1.getSelectedColumn() == 4 &&
                    jTable1.getSelectedColumn() == 6) ||
                   (e != null && e.getValueIsAdjusting()))
                               return;
               TableSelectionChanged(e);
           }

        });

        setRemoveButton();
    }

    private void setUpSchemaDefaultAttri1Editor() {

        // JTable.getColumn throws IllegalArgumentException when no column has this identifier, so
        // the resource text must match the model's header exactly.
        TableColumn column = jTable1.getColumn(parentWizard.res.getString(
                "Default_Attri1"));
        SchemaDefaultAttri1 schemaDefaultAttri1ComboBox = new
                SchemaDefaultAttri1();
        column.setCellEditor(new DefaultCellEditor(
                schemaDefaultAttri1ComboBox));

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        column.setCellRenderer(renderer);
    }

    private void setUpSchemaDefaultAttri2Editor() {

        TableColumn column = jTable1.getColumn(parentWizard.res.getString(
                "Default_Attri2"));
        SchemaDefaultAttri2 schemaDefaultAttri2ComboBox = new
                SchemaDefaultAttri2();
        column.setCellEditor(new DefaultCellEditor(
                schemaDefaultAttri2ComboBox));

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        column.setCellRenderer(renderer);
    }

    /**
     * Column 2, the size, takes integers through an IntegerField; column 3, the scale, takes small
     * integers.
     */
    private void setUpSchemaSizeEditor() {
        jTable1.setUpIntegerEditorStr(2, new IntegerField(4, true, true));
    }

    private void setUpSchemaScaleEditor() {
        jTable1.setUpShortEditorStr(3, new SmallintField(true));
    }

    private void setUpSchemaDefaultEditor() {

        TableColumn column = jTable1.getColumn(parentWizard.res.getString(
                "Default_Value"));
        ColumnTextField field = new ColumnTextField();
        column.setCellEditor(new DefaultCellEditor(field));

    }

    private void setColType(TableColumn colType) {
        SteppedComboBox combo = new SchemaType();
        colType.setCellEditor(new DefaultCellEditor(combo));

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        colType.setCellRenderer(renderer);
    }

    /**
     * The active edit is committed first so the model holds the typed value before rows shift.
     * Rows are removed from the highest index down so lower indexes stay valid, and the model's
     * last row is never removed: with five rows, selecting row 4 does nothing, while selecting row
     * 2 deletes it and drops its name from selectedPK.
     */
    public void Remove_Button_actionPerformed(ActionEvent e) {
        jTable1.editingStopped(null);
        int[] rows = jTable1.getSelectedRows();

        for (int i = rows.length - 1; i >= 0; i--) {
            if (jSchemaCols.getRowCount() - 1 != rows[i]) {
                // The name is read before the row goes, since afterwards this index refers to the
                // next row.
                selectedPK.removeElement(jSchemaCols.getColName(rows[i]));
                jSchemaCols.removeSelectedRow(rows[i]);
                PrimaryKey_TextField.setText(selectedPK.toString());
                jSchemaCols.fireTableChanged(new TableModelEvent(jSchemaCols));
            }
        }
    }

    /**
     * Enabled only for a non-empty selection whose row lies inside the table.
     */
    void setRemoveButton() {
        int row = jTable1.getSelectedRow();
        int rowcount = jTable1.getRowCount();
        if (jTable1.getSelectionModel().isSelectionEmpty() == false &&
            row >= 0 && row < rowcount)
            Remove_Button.setEnabled(true);
        else
            Remove_Button.setEnabled(false);
    }

    void TableSelectionChanged(ListSelectionEvent e) {
        setRemoveButton();

        int row = jTable1.getSelectedRow();
        int col = jTable1.getSelectedColumn();
        // The Remove button is updated first; a missing or out-of-range row or column then ends
        // the handler without starting an edit.
        if (row < 0 || col < 0 )
            return;
        if (row >= jTable1.getRowCount() || col >= jTable1.getColumnCount())
            return;

        // Starting the edit as soon as the selection lands lets the user type straight into the
        // clicked cell.
        if (col !=1  && col != 5 && col != 7)  // comboboxes will be set to index 0 unnecessarily
            jTable1.editCellAt(row, col);

        return;
    }



    /**
     * Returns false at the first column that fails, after showing an error dialog, and true
     * otherwise. As a side effect, rows with empty names are removed and one empty row is
     * appended, so the grid keeps a blank last row for new input.
     */
    public boolean validateData() {
        int i = 0;
        String scale = null;
        // i advances only when a row is kept, because a removal shifts the next row into index i;
        // for example, names "a", "", "b" become "a", "b" after two passes at index 1.
        while (i < jSchemaCols.getRowCount()) {
            String name = (String)jSchemaCols.getValueAt(i, 0);
            if (name.length() == 0)
                jSchemaCols.removeSelectedRow(i);
            else
                i++;
        }
        jSchemaCols.addEmptyRow();

        // The appended empty row is left out of the checks; with "a" and "b" remaining, count is
        // 2.
        int count = (jSchemaCols.getRowCount()) - 1;
        String type;
        String name;

        for (i = 0; i < count; i++) {
            type = jSchemaCols.getColType(i);
            name = jSchemaCols.getColName(i);
            if (name.length() == 0)
                continue;

// validate given size for char & binary
            if (type.equals("binary") || type.equals("char"))
                if (jSchemaCols.getTypeSize(i).length() == 0) {
                    String[] rp = {
                                  name, type
                    };
                    // The message comes from the table resource bundle for the current locale,
                    // with the column name and type filled into its placeholders.
                    DBAResourceBundle tres = DBAResourceBundle.
                            getDBAResourceBundle("lannovia.dalravia.TableRes",
                            LocaleManager.getLocale());
                    String s = GuiUt.mapStringForProperty(tres.getString(
                            "Size_cannot_be_empty"), rp);
                    GuiUt.showErrorDlg(parentWizard, s, null);
                    return false;
                }

// validate given size & scale for decimal
            if (type.equals("decimal"))
                if ( (jSchemaCols.getTypeSize(i).length() == 0) ||
                    (jSchemaCols.getScale(i).length() == 0)) {
                    String[] rp = {
                                  name, type
                    };
                    DBAResourceBundle tres = DBAResourceBundle.
                            getDBAResourceBundle("lannovia.dalravia.TableRes",
                            LocaleManager.getLocale());
                    String s = GuiUt.mapStringForProperty(tres.getString(
                            "Size_and_scale_cannot_be_empty"), rp);
                    GuiUt.showErrorDlg(parentWizard, s, null);
                    return false;
                }

        }
        return true;
    }
}
