/*
 * Shows the foreign-key step of the table wizard: a three-column table backed by
 * CreateTableFKCols, with Add and Remove buttons under it. Add opens a modal Wizard_fk_ctw dialog
 * that receives the whole static Wizard_tb.panels list; this panel adds no rows itself. Remove
 * deletes the selected rows through jTableCols.removeSelectedRow. The Remove button follows the
 * selection through table_valueChanged.
 */
package wizard.table;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_tb6 extends WizardPanel {
    CreateTableFKCols jTableCols = new CreateTableFKCols();
    JTable jTable1 = new JTable(jTableCols);

    Wizard_tb parentWizard = null;
    DbaButton Add_Button = null;
    DbaButton Remove_Button = null;

    public Panel_tb6(Wizard_tb paraWizard) {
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
        Add_Button = new DbaButton(new Dimension(80, 24),
                false,
                parentWizard.res.getString("Add"),
                'A', null,
                new ReflectionAction(this, "Add_Button_actionPerformed")
        );

        Remove_Button = new DbaButton(new Dimension(80, 24),
                false,
                parentWizard.res.getString("Remove"),
                'R', null,
                new ReflectionAction(this, "Remove_Button_actionPerformed")
        );

        JPanel jPanel1 = new JPanel(new BorderLayout());
        JScrollPane jScrollPane2 = new JScrollPane();

        setTextPanel(new WizardTextPane(18, 14,
                new String(parentWizard.res.getString("For_referential_ctw"))));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblwizard-2.gif")));

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel12.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel12.add(Add_Button, null);
        panel12.add(Remove_Button, null);
        jPanel1.add(jScrollPane2, BorderLayout.CENTER);
        jPanel1.add(panel12, BorderLayout.SOUTH);

        jScrollPane2.getViewport().add(jTable1, null);

        ListSelectionModel selModel = jTable1.getSelectionModel();
        selModel.addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
        add(jPanel1, BorderLayout.CENTER);

        // The table must have at least three columns here, or getColumn(2) throws
        // ArrayIndexOutOfBoundsException.
        initTableColumnSizes(jTable1, 60, 200, 370);

        // Remove starts enabled only if jTableCols already holds rows when the panel is built.
        Remove_Button.setEnabled(jTableCols.getRowCount() > 0);
    }

    public void table_valueChanged(ListSelectionEvent e) {
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();

        if (lsm.isSelectionEmpty()) {
            Remove_Button.setEnabled(false);
        } else {
            Remove_Button.setEnabled(true);
        }
    }

    public void Add_Button_actionPerformed(ActionEvent e) {
        Wizard_fk_ctw dlg = null;
        // On Windows the dialog is built with the two-argument constructor. Elsewhere it uses the
        // constructor that also takes an empty string and true.
        if (DbFrame.isWindows()) {
            dlg = new Wizard_fk_ctw(parentWizard, Wizard_tb.panels);
        } else {
            dlg = new Wizard_fk_ctw(parentWizard, "", true, Wizard_tb.panels);
        }

        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.setModal(true);
        // Because setModal(true) comes first, this call blocks until the dialog is closed.
        dlg.setVisible(true);
    }

    public void Remove_Button_actionPerformed(ActionEvent e) {
        int[] selectedRows = jTable1.getSelectedRows();

        // Removing from the highest index down means that deleting index 4 before index 2 leaves
        // index 2 pointing at the intended row.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            jTableCols.removeSelectedRow(selectedRows[i]);
        }

        // revalidate and repaint make the JTable lay itself out again and redraw after the model
        // has changed.
        jTable1.revalidate();
        jTable1.repaint();

        if (jTable1.getSelectedRow() >= jTable1.getRowCount()) {
            Remove_Button.setEnabled(false);
        }
    }

    /**
     * Sets preferred widths by column position 0, 1 and 2 rather than by header name. With 60, 200
     * and 370, the first column gets about a tenth of the 630-pixel total.
     */
    private void initTableColumnSizes(JTable table, int col1_width, int col2_width, int col3_width) {
        TableColumn column = null;

        column = table.getColumnModel().getColumn(0);
        column.setPreferredWidth(col1_width);
        column = table.getColumnModel().getColumn(1);
        column.setPreferredWidth(col2_width);
        column = table.getColumnModel().getColumn(2);
        column.setPreferredWidth(col3_width);
    }
}
