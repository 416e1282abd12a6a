/*
 * Lets the user build a list of named column-group constraints for the new table, shown as rows of
 * constraint name and columns. Add opens a modal Wizard_unique_key dialog. The dialog is given the
 * column names typed on the schema step, which is panel 2 of Wizard_tb.panels. The name and the
 * selected columns it returns are appended as a row. Remove deletes the selected rows. The Remove
 * button is enabled only while the selection is non-empty, and table_valueChanged keeps it that
 * way.
 */
package wizard.table;

import dalravia.DbFrame;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DbaTableModel;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

import wizard.WizardPanel;

public class Panel_tb55 extends WizardPanel {
    /**
     * Field initializers run in textual order, so res must be declared before columnNames, which
     * reads its header strings from it.
     */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
            LocaleManager.getLocale());
    String[] columnNames = {res.getString("Constraints"), res.getString("Columns")};
    /**
     * Each DBARowInfo added to model holds two values: the constraint name and the dialog's
     * selected columns.
     */
    DbaTableModel model = new DbaTableModel(columnNames);
    JTable table = new JTable(model);
    DbaButton Add_Button = new DbaButton();
    DbaButton Remove_Button = new DbaButton();
    Wizard_tb parentWizard = null;
    Wizard_unique_key dlg = null;

    public Panel_tb55(Wizard_tb paraWizard) {
        super(0);

        try {
            parentWizard = paraWizard;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        JPanel panel12;
        JScrollPane jScrollPane1 = new JScrollPane();
        JScrollPane jScrollPane2 = new JScrollPane();
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblwizard-2.gif")));
        setTextPanel(new WizardTextPane(18, 14,
                parentWizard.res.getString("Create_Column_Constraint")));
        jScrollPane1.setBorder(null);

        Add_Button.setText(parentWizard.res.getString("Add"));
        Add_Button.addActionListener(new ReflectionAction(this, "Add_Button_actionPerformed"));
        Add_Button.setMnemonic('A');
        Remove_Button.setText(parentWizard.res.getString("Remove"));
        Remove_Button.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));
        Remove_Button.setMnemonic('R');
        Remove_Button.setEnabled(false);

        JPanel jPanel1 = new JPanel(new BorderLayout());
        panel12 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel12.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.add(jScrollPane2, BorderLayout.CENTER);
        panel12.add(Add_Button, null);
        panel12.add(Remove_Button, null);
        jPanel1.add(panel12, BorderLayout.SOUTH);
        jPanel1.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        add(jPanel1, BorderLayout.CENTER);

        jScrollPane2.getViewport().add(table, null);
        DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblwizard-2.gif");

        ListSelectionModel selModel = table.getSelectionModel();
        selModel.addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
    }

    public void table_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        Remove_Button.setEnabled(!lsm.isSelectionEmpty());
    }

    public void Add_Button_actionPerformed(ActionEvent e) {
        if (dlg != null)
            dlg.clear();
        else {
            // first prepare all the col names
            Wizard_tb parentWizard = this.parentWizard;
            // Entry 2 of the shared static panel list must be a Panel_tb3, otherwise this cast
            // throws ClassCastException.
            Panel_tb3 myTb3 = (Panel_tb3) Wizard_tb.panels.elementAt(2);
            // The array is one shorter than the schema table's row count, so only rows 0 to
            // count-2 are copied. With 5 rows, columns gets the names from rows 0 to 3.
            String[] columns = new String[myTb3.jSchemaCols.getRowCount() - 1];

            for (int i = 0; i < columns.length; i++) {
                columns[i] = (String) myTb3.jSchemaCols.getValueAt(i, 0);
            }

            if (DbFrame.isWindows()) {
                dlg = new Wizard_unique_key(this.parentWizard, columns, model);
            } else {
                dlg = new Wizard_unique_key(this.parentWizard, "", true, columns, model);
            }
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.setModal(true);
        }

        // Because setModal(true) was called, show blocks until the dialog closes, so the fields
        // read below already hold the user's result.
        dlg.show();

        // A null name means the dialog produced no constraint, so nothing is added.
        if (dlg.name != null) {
            Object[] one_row = new Object[2];

            one_row[0] = dlg.name;
            one_row[1] = dlg.selected_cols;
            model.addValue(new DBARowInfo(one_row));

            // A TableModelEvent built from only the model signals that all rows may have changed,
            // which makes the JTable reread and repaint.
            model.fireTableChanged(new TableModelEvent(model));
        }

        // Disposing the dialog and clearing dlg makes the next Add build a fresh dialog with the
        // current column names.
        dlg.dispose();
        dlg = null;
    }

    public void Remove_Button_actionPerformed(ActionEvent e) {
        int[] selectedRows = table.getSelectedRows();

        // Rows are removed from the highest index down so that earlier removals do not shift the
        // ones still to go. For selected rows {1, 3}, removing 3 first leaves row 1 in place.
        // Removing 1 first would move the old row 3 to index 2.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            model.removeItemAt(selectedRows[i]);
        }

        model.fireTableChanged(new TableModelEvent(model));

        // If the old selection index now lies past the last row, Remove is turned off.
        if (table.getSelectedRow() >= table.getRowCount()) {
            Remove_Button.setEnabled(false);
        }
    }
}
