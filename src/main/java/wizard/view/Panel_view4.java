/*
 * Lets the user move items from a list into a two-column table, where each moved item gets an
 * editable alias, and move them back again. The four buttons and double-clicks all lead to
 * addListToTable or removeTableToList. Those methods change the list's DefaultListModel and the
 * TableCols model, fire a table change, then call setButtonStatus. Selection listeners also call
 * setButtonStatus, so each button is enabled only when it has something to act on, and the Add all
 * and Remove all handlers depend on that.
 */
package wizard.view;

import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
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

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_view4 extends WizardPanel {

	/**
	 * Model behind jTable1; rows are changed on it directly, so each change here is followed by
	 * fireTableChanged.
	 */
	TableCols jTableCols = new TableCols();
	DbaButton Add_Button = new DbaButton(new Dimension(90, 24), true);
	DbaButton Remove_Button = new DbaButton(new Dimension(90, 24), true);
	DbaButton Add_All_Button = new DbaButton(new Dimension(90, 24), true);
	DbaButton Remove_All_Button = new DbaButton(new Dimension(90, 24), true);
	JList jList1 = new JList();
	DbaTable jTable1 = new DbaTable(jTableCols);

	private Wizard_view parentWizard = null;

	/**
	 * If jbInit throws, the exception is printed and the panel keeps whatever was built up to that
	 * point.
	 */
	public Panel_view4(Wizard_view paraWizard) {
		super(0);
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called after jbInit sets both columns to 85, so these widths of 200 and 95 are the ones
	 * kept.
	 */
	private void setColumnWidth() {

		int otherWidth = 0;

		TableColumn tblName = jTable1.getColumnModel().getColumn(0);
		TableColumn alias = jTable1.getColumnModel().getColumn(1);

		tblName.setPreferredWidth(200);
		alias.setPreferredWidth(95);

	}

	/**
	 * Enables or disables the add/remove buttons depending on the contents
	 * and selections of the list and the table.
	 * 
	 * @param list
	 * @param table
	 */
	public void setButtonStatus(JList list, JTable table) {
		// With no items both Add buttons are off; otherwise Add all is on and Add is on only with
		// a selection. The table half below applies the same rule to the Remove buttons.
		if (list.getModel().getSize() == 0) {
			Add_Button.setEnabled(false);
			Add_All_Button.setEnabled(false);
		} else {
			if (list.getSelectionModel().isSelectionEmpty()) {
				Add_Button.setEnabled(false);
			} else {
				Add_Button.setEnabled(true);
			}
			Add_All_Button.setEnabled(true);
		}

		if (table.getRowCount() == 0) {
			Remove_Button.setEnabled(false);
			Remove_All_Button.setEnabled(false);
		} else {
			if (table.getSelectionModel().isSelectionEmpty()) {
				Remove_Button.setEnabled(false);
			} else {
				Remove_Button.setEnabled(true);
			}
			Remove_All_Button.setEnabled(true);
		}
	}

	private void jbInit() throws Exception {
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE, parentWizard.res
				.getString("Select_the_column_s")
				+ parentWizard.res.getString("Please_check_the_columns")));
		setImage(new JLabel(DBAImageResource
				.getResource(getClass(),"/jdbaimages/viewwizard-2.gif")));

		// Handlers are given as method-name strings matching the public methods below; keep the
		// two in step when renaming.
		ReflectionAction addListToTable = new ReflectionAction(this,
				"Add_Button_actionPerformed");

		ReflectionAction removeTableToList = new ReflectionAction(this,
				"Remove_Button_actionPerformed");
		ReflectionAction addAllListToTable = new ReflectionAction(this,
				"Add_All_Button_actionPerformed");
		ReflectionAction removeTableToList2 = new ReflectionAction(this,
				"Remove_All_Button_actionPerformed");

		JScrollPane jScrollPane2 = new JScrollPane();
		JScrollPane jScrollPane3 = new JScrollPane();
		JLabel jLabel1 = new JLabel();
		Add_Button.setText(parentWizard.res.getString("Add_"));
		Add_Button.addActionListener(addListToTable);
		Remove_Button.setText(parentWizard.res.getString("_Remove"));
		Remove_Button.addActionListener(removeTableToList);
		Remove_Button.setEnabled(false);
		Add_All_Button.setText(parentWizard.res.getString("Add_all_"));
		Add_All_Button.addActionListener(addAllListToTable);
		Remove_All_Button.setText(parentWizard.res.getString("_Remove_all"));
		Remove_All_Button.addActionListener(removeTableToList2);
		Remove_All_Button.setEnabled(false);

		TableColumn column = null;
		TableColumn column1 = null;
		column = jTable1.getColumnModel().getColumn(0);
		column1 = jTable1.getColumnModel().getColumn(1);

		column.setPreferredWidth(85);
		column1.setPreferredWidth(85);

		jTable1.setAutoResizeMode(jTable1.AUTO_RESIZE_ALL_COLUMNS);
		jTable1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jTable1_mouseClicked(e);
			}
		});

		// Only settled selection changes pass, so dragging across rows does not keep starting cell
		// edits.
		jTable1.addRowSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					TableSelectionChanged(e);
				}
			}
		});
		jList1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				jList1_mouseClicked(e);
			}
		});

		jList1.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				jList1_valueChanged(e);
			}
		});

		JPanel panel0 = new JPanel(new GridLayout(1, 3, 4, 4));
		jScrollPane2.getViewport().add(jList1, null);
		jScrollPane3.getViewport().add(jTable1, null);
		JPanel panel2 = new JPanel(new GridBagLayout());

		// Anchor 10 is GridBagConstraints.CENTER; ipadx of 100 widens each button, and the bottom
		// inset of 15 spaces the four stacked rows apart.
		GridBagConstraints	gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, GridBagConstraints.HORIZONTAL, new Insets(
				0, 15, 15, 15), 100, 0);
		panel2.add(Add_Button, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 10, GridBagConstraints.HORIZONTAL, new Insets(
				0, 15, 15, 15), 100, 0);
		panel2.add(Remove_Button, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 10, GridBagConstraints.HORIZONTAL, new Insets(
				0, 15, 15, 15), 100, 0);
		panel2.add(Add_All_Button, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 10, GridBagConstraints.HORIZONTAL, new Insets(
				0, 15, 15, 15), 100, 0);
		panel2.add(Remove_All_Button, gridBagConstraints);
		
		panel0.add(jScrollPane2);
		panel0.add(panel2);
		panel0.add(jScrollPane3);

		setColumnWidth();
		
		jTable1.setUpCharEditor(1, new CharField(128, true));

		setContent(panel0);

		// Runs last so all four buttons start in states matching the list and table contents,
		// replacing the explicit disables above.
		setButtonStatus(jList1, jTable1);
	}

	public void addListToTable() {

		int[] selected = jList1.getSelectedIndices();
		// The cast requires the list to hold a DefaultListModel.
		DefaultListModel model = (DefaultListModel)jList1.getModel();

		for (int i = 0; i < selected.length; i++) {
			jTableCols.addValue(new SelectedRowInfo(model.elementAt(selected[i])));
		}

		// Removal runs from the highest index down so the pending indices stay valid: for
		// selection {1, 3}, removing 1 first would shift item 3 to index 2.
		for (int i = selected.length - 1; i >= 0; i--) {
			model.removeElementAt(selected[i]);
		}

		jList1.revalidate();
		jList1.repaint();
		// Tells the table that all rows may have changed, since TableCols fires no events itself.
		jTableCols.fireTableChanged(new TableModelEvent(jTableCols));
		setButtonStatus(jList1, jTable1);
	}

	/**
	 * Only column 0 goes back to the list, so any alias typed for the removed rows is lost.
	 */
	public void removeTableToList() {

		int[] selectedRow = jTable1.getSelectedRows();

		int currentRow = 0;
		DefaultListModel model = (DefaultListModel)jList1.getModel();
		int i = 0;

		// Descending order keeps the remaining row indices valid after each removal; rows 0 and 2
		// holding A and C therefore reach the end of the list as C then A.
		for (i = selectedRow.length - 1; i >= 0; i--) {
			model.addElement(jTableCols.getValueAt(selectedRow[i], 0));
			jTableCols.removeValue(selectedRow[i]);
		}

		jList1.revalidate();
		jList1.repaint();
		jTable1.clearSelection();
		jTableCols.fireTableChanged(new TableModelEvent(jTableCols));
		setButtonStatus(jList1, jTable1);

	}

	public void Add_Button_actionPerformed(ActionEvent e) {
		addListToTable();
	}

	public void Add_All_Button_actionPerformed(ActionEvent e) {
		// Selecting everything and reusing addListToTable relies on this button being off for an
		// empty list, where the interval would be 0 to -1.
		jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
		addListToTable();
	}

	public void Remove_Button_actionPerformed(ActionEvent e) {
		removeTableToList();
	}

	public void Remove_All_Button_actionPerformed(ActionEvent e) {

		// Same reliance on the button being off while the table has no rows.
		jTable1.setRowSelectionInterval(0, jTable1.getRowCount() - 1);
		removeTableToList();
	}

	/**
	 * Double-clicks on either side act like the Add and Remove buttons.
	 */
	void jList1_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			addListToTable();
	}

	void jTable1_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			removeTableToList();
	}

	/**
	 * After refreshing the buttons, starts editing the selected cell so an alias opens for typing
	 * at once; editCellAt declines column 0, which TableCols makes read-only.
	 */
	void TableSelectionChanged(ListSelectionEvent e) {
		setButtonStatus(jList1, jTable1);

		int row = jTable1.getSelectedRow();
		int col = jTable1.getSelectedColumn();

		// getSelectedRow and getSelectedColumn return -1 with no selection, and the second check
		// keeps both inside the table's current size.
		if ((row < 0) || (col < 0)) {
			return;
		}
		if ((row >= jTable1.getRowCount())
				|| (col >= jTable1.getColumnCount()))
			return;

		jTable1.editCellAt(row, col);

	}

	void jList1_valueChanged(ListSelectionEvent e) {
		setButtonStatus(jList1, jTable1);
	}
}
