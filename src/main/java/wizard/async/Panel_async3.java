/*
 * Wizard page for choosing the source columns of the table picked on the previous page. While it
 * is built, it loads the table's key columns into pkInfoVector, then fills the left list with
 * every column from SYSTEM.SYSCOLUMN in column order, each marked as key or not. The right list
 * starts empty. The add, remove, add-all and remove-all buttons and double clicks all move entries
 * between the two DefaultListModels through two shared move methods. The two selection listeners
 * clear the other list's selection and set which buttons are enabled. The right list, jList2, is
 * package-visible and holds the chosen columns.
 */
package wizard.async;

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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;
import wizard.sync.ShowPKImage;

public class Panel_async3 extends WizardPanel {

    private static final long serialVersionUID = -8025170608731615161L;
    /**
     * Source list of the table's columns, filled by getColumnName.
     */
    private JList jList1 = new JList();
    /**
     * Chosen columns; package-visible so other wizard code can read the selection made here.
     */
    JList jList2 = new JList();
    /**
     * All four buttons start disabled and are switched by the move handlers and the selection
     * listeners.
     */
    JButton addButton = new DbaButton(new Dimension(90, 24), false);
    JButton removeButton = new DbaButton(new Dimension(90, 24), false);
    JButton addAllButton = new DbaButton(new Dimension(90, 24), false);
    JButton removeAllButton = new DbaButton(new Dimension(90, 24), false);

    /**
     * The previous page, whose combo box index decides which table's columns are listed.
     */
    private Panel_async2 async2 = null;
    private Wizard_async parentWizard = null;
    /**
     * Key columns of the chosen table, searched by column name to set each list entry's key
     * marker.
     */
    private PrimaryKeyVector pkInfoVector = new PrimaryKeyVector();

    /**
     * paraasync2 must already have its table list loaded, because jbInit reads its selected index.
     */
    public Panel_async3(Wizard_async paraWizard, Panel_async2 paraasync2) {
        super(0);

        try {
            this.parentWizard = paraWizard;
            this.async2 = paraasync2;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("SelectSrcColumnPanel");
        addAllButton.setName("AddAllButton");

        this.setTextPanel(new WizardTextPane(20, 14, Color.white,
                parentWizard.res.getString("Select_Source_Columns_Projected_columns_for_every_table_must_contain_its_primary_key_columns")));
        this.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/asyncwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();
        JScrollPane jScrollPane3 = new JScrollPane();

        jScrollPane2.setAutoscrolls(true);
        jScrollPane3.setAutoscrolls(true);
        jScrollPane3.setBorder(BorderFactory.createEtchedBorder());

        addButton.setEnabled(false);
        addButton.setText(parentWizard.res.getString("add_"));
        // The handler is named by a string, so the public method must keep exactly this name.
        addButton.addActionListener(new ReflectionAction(this, "addButton_actionPerformed"));

        removeButton.setText(parentWizard.res.getString("_remove"));
        removeButton.addActionListener(new ReflectionAction(this, "removeButton_actionPerformed"));
        removeButton.setEnabled(false);

        addAllButton.setEnabled(false);
        addAllButton.setText(parentWizard.res.getString("add_all_"));
        addAllButton.addActionListener(new ReflectionAction(this, "addAllButton_actionPerformed"));

        removeAllButton.setText(parentWizard.res.getString("_remove_all"));
        removeAllButton.addActionListener(new ReflectionAction(this, "removeAllButton_actionPerformed"));
        removeAllButton.setEnabled(false);

        // The mouse listeners handle only double clicks, which move the current selection.
        jList1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                jList1_mouseClicked(e);
            }
        });

        jList2.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                jList2_mouseClicked(e);
            }
        });

        jList1.addListSelectionListener(new ReflectionListSelection(this, "jList1_valueChanged"));
        jList2.addListSelectionListener(new ReflectionListSelection(this, "jList2_valueChanged"));

        // One row of three equal cells: source list, button column, chosen list.
        JPanel panel0 = new JPanel(new GridLayout(1, 3, 4, 4));

        jScrollPane2.getViewport().add(jList1, null);
        jScrollPane3.getViewport().add(jList2, null);

        JPanel panel2 = new JPanel(new GridBagLayout());

        panel2.add(addButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(removeButton,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(addAllButton,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(removeAllButton,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));

        panel0.add(jScrollPane2);
        panel0.add(panel2);
        panel0.add(jScrollPane3);

        this.setContent(panel0);

        // The right list needs a DefaultListModel before any move, because both move methods cast
        // to it.
        DefaultListModel model = new DefaultListModel();
        jList2.setModel(model);
        // Add-all is enabled only if the table returned at least one column.
        getColumnName();
        if (jList1.getModel().getSize() > 0) {
            addAllButton.setEnabled(true);
        }

        DBAListCellRenderer renderer = new DBAListCellRenderer();
        jList1.setCellRenderer(renderer);
        jList2.setCellRenderer(renderer);
    }

    private void getColumnName() {

        DefaultListModel listModel = new DefaultListModel();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {

            // The combo box index maps directly into the wizard's parallel owner and name vectors
            // filled by Panel_async2.
            String tb_owner = (String) parentWizard.thisDBTableOwnerVector.elementAt(async2.tableName_ComboBox.getSelectedIndex());
            String tb_name = (String) parentWizard.thisDBTableNameVector.elementAt(async2.tableName_ComboBox.getSelectedIndex());

            // Key columns are loaded before the column query so each listed column can be marked
            // as it is added.
            IndexList.getIndexKeys(DbFrame.frame.conn_DatabaseConnection.getDbConnection(), pkInfoVector, tb_owner, tb_name);

            // Owner and name are bound as parameters, and COLUMN_ORDER keeps the table's
            // definition order.
            String s =
                    "select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? "
                    + "and TABLE_OWNER = ?" + " order by COLUMN_ORDER";

            stmt = DbFrame.frame.conn_DatabaseConnection.getDbConnection().prepareStatement(s);
            stmt.setString(1, tb_name);
            stmt.setString(2, tb_owner);

            rs = stmt.executeQuery();
            String colname = null;
            boolean b;
            while (rs.next()) {
                // Trailing blanks are stripped before the key lookup and before display.
                colname = GuiUt.rightTrim(rs.getString(1));
                b = pkInfoVector.indexOf(colname) >= 0;
                listModel.addElement(new ShowPKImage(colname, b));
            }
            rs.close();
            stmt.close();
        } catch (SQLException qce) {
            GuiUt.showSQLException(parentWizard, null, qce);
            DbaObject.close(stmt);
            DbaObject.close(rs);
        }

        jList1.setModel(listModel);
    }

    /**
     * Moves the left list's selected entries to the end of the right list. Removal runs from the
     * highest index down so lower indices stay valid. Then v, which was filled in reverse, is read
     * backward, so the moved entries keep their top-to-bottom order. For example, selecting a at 1
     * and c at 3 removes c, then a, giving v = [c, a], and appends a, then c.
     */
    private void addListToOtherList() {

        int[] selected = jList1.getSelectedIndices();
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        DefaultListModel otherModel = (DefaultListModel) jList2.getModel();

        Vector v = new Vector();

        for (int i = selected.length - 1; i >= 0; i--) {
            v.addElement(model.elementAt(selected[i]));
            model.removeElementAt(selected[i]);
        }

        for (int i = v.size() - 1; i >= 0; i--) {
            otherModel.addElement(v.elementAt(i));
        }

        jList2.setModel(otherModel);
        jList2.revalidate();
        jList2.repaint();

        jList1.setModel(model);
        jList1.revalidate();
        jList1.repaint();

        // Both selections are cleared and single add/remove turn off; the bulk buttons are left
        // for the caller to set.
        jList1.clearSelection();
        jList2.clearSelection();
        removeButton.setEnabled(false);
        addButton.setEnabled(false);

    }

    /**
     * Mirror of addListToOtherList: moves the right list's selected entries back to the end of the
     * left list, keeping their relative order.
     */
    private void removeOtherListToList() {

        int[] selected = jList2.getSelectedIndices();
        DefaultListModel otherModel = (DefaultListModel) jList2.getModel();
        DefaultListModel model = (DefaultListModel) jList1.getModel();

        Vector v = new Vector();

        for (int i = selected.length - 1; i >= 0; i--) {
            v.addElement(otherModel.elementAt(selected[i]));
            otherModel.removeElementAt(selected[i]);
        }

        for (int i = v.size() - 1; i >= 0; i--) {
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
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
    }

    public void addButton_actionPerformed(ActionEvent e) {

        addListToOtherList();

        // Add-all is switched on again when columns remain; remove-all is switched on after every
        // add.
        if (jList1.getModel().getSize() > 0) {
            addAllButton.setEnabled(true);
        }
        removeAllButton.setEnabled(true);
    }

    public void removeButton_actionPerformed(ActionEvent e) {

        removeOtherListToList();

        if (jList2.getModel().getSize() > 0) {
            removeAllButton.setEnabled(true);
        }
        // After a remove the left list has entries again, so add-all is switched on.
        addAllButton.setEnabled(true);
    }

    public void addAllButton_actionPerformed(ActionEvent e) {

        jList2.clearSelection();
        // Selects every source row, for example 0 to 3 for four columns, so the shared move method
        // carries them all.
        jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
        addListToOtherList();
        jList1.clearSelection();
        // All buttons are reset, then only remove-all is switched on, if the right list now has
        // entries.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        addAllButton.setEnabled(false);
        removeAllButton.setEnabled(false);

        if (jList2.getModel().getSize() > 0) {
            removeAllButton.setEnabled(true);
        }

    }

    public void removeAllButton_actionPerformed(ActionEvent e) {

        jList1.clearSelection();
        // Selects every chosen row so the shared move returns them all to the source list.
        jList2.setSelectionInterval(0, jList2.getModel().getSize() - 1);
        removeOtherListToList();
        jList2.clearSelection();
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        addAllButton.setEnabled(false);
        removeAllButton.setEnabled(false);

        if (jList1.getModel().getSize() > 0) {
            addAllButton.setEnabled(true);
        }

    }

    void jList1_mouseClicked(MouseEvent e) {

        // A double click moves whatever is selected, so the clicked row goes across with any other
        // selected rows.
        if (e.getClickCount() == 2) {
            addListToOtherList();
        }

    }

    void jList2_mouseClicked(MouseEvent e) {

        if (e.getClickCount() == 2) {
            removeOtherListToList();
        }

    }

    /**
     * Only one list should hold a selection, so the other list is cleared first. Add and add-all
     * then follow whether the source list has entries, and when the chosen list has entries,
     * remove-all stays on while single remove turns off.
     */
    public void jList1_valueChanged(ListSelectionEvent e) {

        jList2.clearSelection();

        if (jList1.getModel().getSize() > 0) {

            addButton.setEnabled(true);
            addAllButton.setEnabled(true);

            if (jList2.getModel().getSize() > 0) {
                removeAllButton.setEnabled(true);
                removeButton.setEnabled(false);
            }
        } else {
            addButton.setEnabled(false);
            addAllButton.setEnabled(false);

            if (jList2.getModel().getSize() > 0) {
                removeButton.setEnabled(false);
                removeAllButton.setEnabled(true);
            }
        }
    }

    /**
     * Mirror of jList1_valueChanged: clears the source selection, and remove and remove-all follow
     * whether the chosen list has entries, keeping add-all on and single add off while source
     * entries remain.
     */
    public void jList2_valueChanged(ListSelectionEvent e) {

        jList1.clearSelection();

        if (jList2.getModel().getSize() > 0) {

            removeButton.setEnabled(true);
            removeAllButton.setEnabled(true);

            if (jList1.getModel().getSize() > 0) {
                addAllButton.setEnabled(true);
                addButton.setEnabled(false);
            }
        } else {
            removeButton.setEnabled(false);
            removeAllButton.setEnabled(false);

            if (jList1.getModel().getSize() > 0) {
                addButton.setEnabled(false);
                addAllButton.setEnabled(true);
            }
        }

    }

}
