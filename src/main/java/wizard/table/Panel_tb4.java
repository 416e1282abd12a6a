/*
 * Shows the wizard step where each table column gets a column constraint, in a table built on a
 * ConstraintTableCols view of the SchemaCols model passed in. The column and row selection
 * listeners both route to TableSelectionChanged, which opens the editor on the chosen cell, so one
 * click starts editing. Selections in column 0 never open an editor. The constructor sets
 * parentWizard before jbInit because every caption is read from parentWizard.res.
 */
package wizard.table;

import zenvedex.comp.DbaTable;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_tb4 extends WizardPanel {
    ConstraintTableCols jConstraintTableCols = null;

    DbaTable jTable1 = null;
    Wizard_tb parentWizard = null;

    public Panel_tb4(Wizard_tb paraWizard, SchemaCols model) {
        super(0);

        try {
            parentWizard = paraWizard;
            jConstraintTableCols = new ConstraintTableCols(model);
            jTable1 = new DbaTable(jConstraintTableCols);
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the two columns by the localized Column_Name and Column_Constraint strings, so the
     * table's column identifiers must be exactly those strings. Under AUTO_RESIZE_ALL_COLUMNS the
     * widths 200 and 430 act as shares of the available width: about 32% and 68% of a 630-pixel
     * total.
     */
    private void initSchemaColumnSizes(DbaTable table) {
        TableColumn column = null;

        column = table.getColumn(parentWizard.res.getString("Column_Name"));
        column.setPreferredWidth(200);

        column = table.getColumn(parentWizard.res.getString("Column_Constraint"));
        column.setPreferredWidth(430);
    }


    //Component initialization
    private void jbInit() throws Exception {
        JPanel jPanel1 = new JPanel(new BorderLayout());
        JScrollPane jScrollPane2 = new JScrollPane();

        setTextPanel(new WizardTextPane(18, 14,
                parentWizard.res.getString("Column_constraints_n") +
                parentWizard.res.getString("Please_select_each")));

        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblwizard-2.gif")));

        jScrollPane2.setBorder(null);
        jPanel1.setBorder(null);

        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        jPanel1.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jTable1, null);

        add(jPanel1, BorderLayout.CENTER);

        initSchemaColumnSizes(jTable1);

        // Moving within one row changes only the column selection, so this listener is needed as
        // well as the row listener below.
        jTable1.addColumnSelectionListener(new TableColumnSelectionListener() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (jTable1.getSelectedColumn() == 0) {
                    return;
                }

                // Waiting until getValueIsAdjusting is false starts the edit once, after a click
                // or drag settles, rather than on every intermediate event.
                if ((!e.getValueIsAdjusting()))
                    TableSelectionChanged(e);
            }
        });

        jTable1.addRowSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (jTable1.getSelectedColumn() == 0)
                    return;

                if (!e.getValueIsAdjusting())
                    TableSelectionChanged(e);
            }
        });
    }

    void TableSelectionChanged(ListSelectionEvent e) {
        int row = jTable1.getSelectedRow();
        int col = jTable1.getSelectedColumn();

        // getSelectedRow and getSelectedColumn return -1 when nothing is selected. The check below
        // also drops indices left over after the table has shrunk.
        if (row < 0 || col < 0) {
            return;
        }

        if (row >= jTable1.getRowCount() || col >= jTable1.getColumnCount()) {
            return;
        }

        jTable1.editCellAt(row, col);
    }

}
