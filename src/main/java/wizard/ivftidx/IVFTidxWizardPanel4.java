/*
 * Builds step 4 of the IVF text index dialog: an optional ORDER BY column with a direction, and a
 * one-row table holding a logical file name and a physical path. The order column list comes from
 * SYSTEM.SYSCOLUMN for the table chosen earlier in the dialog. The physical-path cell gets its own
 * renderer and editor only when isLocal is set. Next checks the index name and the storage values,
 * writes every choice into the IVFTidxWizardDlg and moves to IVFTidxWizardPanel5 with freshly
 * built SQL; Previous returns to the earlier page.
 */
package wizard.ivftidx;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

/**
 * IVF text index, step 4: an optional ORDER BY column and the storage of the index (a logical file name and, on the
 * database's own host, the directory of its physical file, chosen with IVFPhysicalEditor); Next shows the statement
 * (IVFTidxWizardPanel5).
 */
public class IVFTidxWizardPanel4 extends AbstractWizardPanel2 {
	JCheckBox order_CheckBox = new JCheckBox();
	JComboBox orderColumn_ComboBox = new JComboBox();
	JRadioButton ascending_RadioButton = new JRadioButton();
	JRadioButton descending_RadioButton = new JRadioButton();
	/**
	 * Holds a single row of two empty strings. jbInit replaces the header text, and Next reads row
	 * 0 of both columns.
	 */
	DefaultTableModel storageModel = new DefaultTableModel(new Object[][] { { "", "" } }, new Object[] { "", "" });
	JTable storageTable = new JTable(storageModel);
	private boolean isLocal;

	public IVFTidxWizardPanel4(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous, boolean isLocal) {
		super(1, previous);
		// isLocal must be set before jbInit, which reads it to decide on the physical-path
		// renderer and editor. parentDlg must be set first as well, since getColumns casts it.
		this.isLocal = isLocal;
		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("IVF_Step4_title");
		setName("IVFStoragePanel");
		setTextPanel(new WizardTextPane(20, 14, Color.WHITE, res.getString("IVF_Step4_Description")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));
		storageModel.setColumnIdentifiers(new Object[] { res.getString("Logical_File_Name"),
			res.getString("Physical_File_Path") });
		storageTable.setName("StorageTable");
		storageTable.setRowHeight(24);
		if (isLocal) {
			storageTable.getColumnModel().getColumn(1).setCellRenderer(new IVFPhysicalRenderer(this));
			storageTable.getColumnModel().getColumn(1).setCellEditor(new IVFPhysicalEditor(this));
		}
		order_CheckBox.setText(res.getString("Order_By"));
		ascending_RadioButton.setText(res.getString("Ascending"));
		descending_RadioButton.setText(res.getString("Descending"));
		ascending_RadioButton.setSelected(true);
		ButtonGroup bg = new ButtonGroup();
		bg.add(ascending_RadioButton);
		bg.add(descending_RadioButton);
		JPanel order = new JPanel(new GridLayout(1, 4, 4, 0));
		order.add(order_CheckBox);
		order.add(orderColumn_ComboBox);
		order.add(ascending_RadioButton);
		order.add(descending_RadioButton);
		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(order);
		panel0.add(new JLabel(res.getString("Storage")));
		JScrollPane scroll = new JScrollPane(storageTable);
		JPanel content = new JPanel(new BorderLayout(4, 4));
		content.add(panel0, BorderLayout.NORTH);
		content.add(scroll, BorderLayout.CENTER);
		setContent(content);
		order_CheckBox.addActionListener(new ReflectionAction(this, "order_CheckBox_actionPerformed"));
		orderColumn_ComboBox.setModel(new DefaultComboBoxModel(getColumns()));
		// Calling the handler once with no event syncs the controls to the unticked box, so the
		// column list and the direction buttons start disabled.
		order_CheckBox_actionPerformed(null);
		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);
		Next_Button.setEnabled(true);
		Previous_Button.setEnabled(true);
	}

	/**
	 * Reads the name and type of each column of the dialog's selected table in column order,
	 * trimming both into ColumnObject items. On an SQLException the error is shown and the columns
	 * read so far are returned, which may be none.
	 */
	private Vector getColumns() {
		IVFTidxWizardDlg dlg = (IVFTidxWizardDlg) parentDlg;
		Vector v = new Vector();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ?"
							+ " order by COLUMN_ORDER");
			stmt.setString(1, dlg.selectedTableNameObject.name);
			stmt.setString(2, dlg.selectedTableNameObject.owner);
			rs = stmt.executeQuery();
			while (rs.next())
				v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(parentDlg, null, e);
		}
		return v;
	}

	public void order_CheckBox_actionPerformed(ActionEvent e) {
		boolean on = order_CheckBox.isSelected();
		orderColumn_ComboBox.setEnabled(on);
		ascending_RadioButton.setEnabled(on);
		descending_RadioButton.setEnabled(on);
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		// While a cell is being edited its text lives only in the editor; stopping the edit
		// commits the value to storageModel before row 0 is read below.
		if (storageTable.isEditing())
			storageTable.getCellEditor().stopCellEditing();
		IVFTidxWizardDlg dlg = (IVFTidxWizardDlg) parentDlg;
		// If a text index of this name already exists on the table, the method stops here without
		// storing anything in the dialog.
		if (DbFrame.conn_DatabaseConnection.isTextIndexNameExist(dlg.selectedTableNameObject, dlg.indexName)) {
			GuiUt.showWarningDlg(parentDlg, res.getString("Warning"), dlg.indexName + " " + res.getString("already_exist"));
			return;
		}
		// Ordering needs both the ticked box and a selected column. The column object is stored
		// even when the box is unticked, but only isOrder decides whether it is used.
		dlg.isOrder = order_CheckBox.isSelected() && orderColumn_ComboBox.getSelectedItem() != null;
		dlg.orderColumnObject = (ColumnObject) orderColumn_ComboBox.getSelectedItem();
		dlg.isAscending = ascending_RadioButton.isSelected();
		dlg.logName = storageModel.getValueAt(0, 0).toString().trim();
		dlg.phyName = storageModel.getValueAt(0, 1).toString().trim();
		// A physical path without a logical name is refused. Both blank is allowed and means no
		// storage clause, and a logical name with a blank path stores only the logical name.
		if (dlg.logName.length() == 0 && dlg.phyName.length() > 0) {
			GuiUt.showWarningDlg(parentDlg, res.getString("Warning"), res.getString("Please_enter_logical_file_name"));
			return;
		}
		// The next page is created once, but its SQL is rebuilt from the dialog on every Next,
		// which replaces any edits made there.
		if (next == null)
			next = new IVFTidxWizardPanel5(dlg, this);
		((IVFTidxWizardPanel5) next).jEditorPane1.setText(((IVFTidxWizardPanel5) next).combineSqlString());
		dlg.Next(next);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		((IVFTidxWizardDlg) parentDlg).Next(previous);
	}
}
