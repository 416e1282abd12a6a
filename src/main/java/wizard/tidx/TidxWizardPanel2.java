/*
 * Second page of the signature text index wizard, built on AbstractWizardPanel2, whose inherited
 * fields include the buttons, parentDlg, res, previous and next. Choosing a table reloads the
 * chooser's left list with only columns whose DATA_TYPE is in a fixed set, and the ORDER BY combo
 * with every column. Next is enabled while a name is typed and the chooser has a selection.
 * Pressing it checks that the name is free for that table, copies all settings into fields of
 * TidxWizardDlg, and shows page 3. Page 3 is built once and its statement is refreshed on each
 * visit.
 */
package wizard.tidx;

import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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

import wizard.AbstractWizardPanel2;

/**
 * Signature text index, step 2: the index name, the table, the text columns, the total text size and scale, and an
 * optional ORDER BY column; Next shows the statement (TidxWizardPanel3).
 */
public class TidxWizardPanel2 extends AbstractWizardPanel2 {
	CharField textIndexName_TextField = new CharField(128, true);
	JComboBox tableName_ComboBox = new JComboBox();
	DbaListChooser listChooser = new DbaListChooser();
	IntegerField totalTextSize_TextField = new IntegerField(500, 8, true);
	IntegerField scale_TextField = new IntegerField(40, 8, true);
	JCheckBox order_CheckBox = new JCheckBox();
	JComboBox orderColumn_ComboBox = new JComboBox();
	JRadioButton ascending_RadioButton = new JRadioButton();
	JRadioButton descending_RadioButton = new JRadioButton();
	/**
	 * Table to preselect; a null owner or name becomes "", which matches no catalog entry here.
	 */
	private String table_owner;
	private String table_name;

	public TidxWizardPanel2(TidxWizardDlg dlg, AbstractWizardPanel2 previous, String table_owner, String table_name) {
		super(0, previous);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("Signature_Step2_title");
		setName("NameTextIndexPanel");
		textIndexName_TextField.setName("TextIndexNameField");
		tableName_ComboBox.setName("TableNameComboBox");
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE, res.getString("Signature_Step2_Description")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));
		JPanel top = new PanelWithVerticalLayout();
		JPanel names = new JPanel(new GridLayout(2, 2, 4, 0));
		names.add(new JLabel(res.getString("Text_Index_Name")));
		names.add(new JLabel(res.getString("Table_Name_X")));
		names.add(textIndexName_TextField);
		names.add(tableName_ComboBox);
		top.add(names);
		JPanel sizes = new JPanel(new GridLayout(2, 2, 4, 0));
		sizes.add(new JLabel(res.getString("Total_Text_Size")));
		sizes.add(new JLabel(res.getString("Scale")));
		sizes.add(totalTextSize_TextField);
		sizes.add(scale_TextField);
		JPanel order = new JPanel(new GridLayout(1, 4, 4, 0));
		order_CheckBox.setText(res.getString("Order_By"));
		ascending_RadioButton.setText(res.getString("Ascending"));
		descending_RadioButton.setText(res.getString("Descending"));
		ascending_RadioButton.setSelected(true);
		ButtonGroup bg = new ButtonGroup();
		bg.add(ascending_RadioButton);
		bg.add(descending_RadioButton);
		order.add(order_CheckBox);
		order.add(orderColumn_ComboBox);
		order.add(ascending_RadioButton);
		order.add(descending_RadioButton);
		JPanel bottom = new PanelWithVerticalLayout();
		bottom.add(sizes);
		bottom.add(order);
		JPanel content = new JPanel(new BorderLayout(4, 4));
		content.add(top, BorderLayout.NORTH);
		content.add(listChooser, BorderLayout.CENTER);
		content.add(bottom, BorderLayout.SOUTH);
		setContent(content);

		Vector v = DbFrame.conn_DatabaseConnection.getTableNames();
		tableName_ComboBox.setModel(new DefaultComboBoxModel(v));
		// Preselects the table whose owner and name both match exactly; with no match the combo
		// keeps its default selection.
		for (int i = 0; i < v.size(); i++) {
			TableNameObject t = (TableNameObject) v.elementAt(i);
			if (t.owner.equals(table_owner) && t.name.equals(table_name))
				tableName_ComboBox.setSelectedIndex(i);
		}
		// Listeners are attached after the preselection, so it fires no handler; the explicit
		// calls at the end of jbInit load the columns and set the button and order controls.
		tableName_ComboBox.addActionListener(new ReflectionAction(this, "tableName_ComboBox_actionPerformed"));
		listChooser.addActionListener(new ReflectionAction(this, "setNextButton"));
		order_CheckBox.addActionListener(new ReflectionAction(this, "order_CheckBox_actionPerformed"));
		// Every key release re-evaluates Next, and Enter advances only when Next is enabled.
		textIndexName_TextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				setNextButton(null);
				if (e.getKeyCode() == KeyEvent.VK_ENTER && Next_Button.isEnabled())
					Next_Button_actionPerformed(null);
			}
		});
		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_tidx", null);
		tableName_ComboBox_actionPerformed(null);
		order_CheckBox_actionPerformed(null);
		Previous_Button.setEnabled(true);
	}

	/** Lists the text columns of the chosen table. */
	public void tableName_ComboBox_actionPerformed(ActionEvent e) {
		// Both chooser lists are emptied first, so columns of the previous table never remain
		// selected.
		TableNameObject t = (TableNameObject) tableName_ComboBox.getSelectedItem();
		listChooser.emptyLeftList();
		listChooser.emptyRightList();
		Vector<ColumnObject> v = new Vector<ColumnObject>();
		if (t != null) {
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				// The DATA_TYPE set restricts this list to the columns offered for indexing,
				// unlike getAllColumns, which has no type filter.
				stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
						"select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ?"
								+ " and DATA_TYPE in (1,-1,-4,12,-8,-9,-10) order by COLUMN_ORDER");
				stmt.setString(1, t.name);
				stmt.setString(2, t.owner);
				rs = stmt.executeQuery();
				while (rs.next())
					v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));
				// Statement and result set are closed directly on success; on a SQL error they are
				// closed through DbaObject and the message is shown, and the rows read so far are
				// still listed.
				rs.close();
				stmt.close();
			} catch (SQLException ex) {
				DbaObject.close(rs);
				DbaObject.close(stmt);
				GuiUt.showSQLException(parentDlg, null, ex);
			}
		}
		listChooser.setLeftList(v);
		// The ORDER BY combo may use any column of the table and is empty when no table is
		// selected.
		orderColumn_ComboBox.setModel(new DefaultComboBoxModel(getAllColumns(t)));
		// Refreshes Next because the chooser selection was just cleared.
		setNextButton(null);
	}

	private Vector getAllColumns(TableNameObject t) {
		Vector v = new Vector();
		if (t == null)
			return v;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ?"
							+ " order by COLUMN_ORDER");
			stmt.setString(1, t.name);
			stmt.setString(2, t.owner);
			rs = stmt.executeQuery();
			while (rs.next())
				v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));
			rs.close();
			stmt.close();
		} catch (SQLException ex) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return v;
	}

	public void order_CheckBox_actionPerformed(ActionEvent e) {
		// Column and direction controls are usable only while Order By is ticked.
		boolean on = order_CheckBox.isSelected();
		orderColumn_ComboBox.setEnabled(on);
		ascending_RadioButton.setEnabled(on);
		descending_RadioButton.setEnabled(on);
	}

	public void setNextButton(ActionEvent e) {
		// Next needs a non-blank index name and at least one chosen column.
		Next_Button.setEnabled(textIndexName_TextField.getText().trim().length() > 0 && listChooser.isSelection());
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		TidxWizardDlg dlg = (TidxWizardDlg) parentDlg;
		String name = textIndexName_TextField.getText().trim();
		TableNameObject t = (TableNameObject) tableName_ComboBox.getSelectedItem();
		// Repeats the enable rule and also requires a selected table, since the combo can be
		// empty.
		if (name.length() == 0 || t == null || !listChooser.isSelection())
			return;
		if (DbFrame.conn_DatabaseConnection.isTextIndexNameExist(t, name)) {
			GuiUt.showWarningDlg(parentDlg, res.getString("Warning"), name + " " + res.getString("already_exist"));
			return;
		}
		dlg.indexName = name;
		dlg.selectedTableNameObject = t;
		dlg.selected_columns = listChooser.getSelection();
		// Empty size fields fall back to 500 for the total text size and 40 for the scale.
		dlg.totalTextSize = totalTextSize_TextField.getText().trim().length() > 0
				? Integer.parseInt(totalTextSize_TextField.getText().trim()) : 500;
		dlg.scale = scale_TextField.getText().trim().length() > 0 ? Integer.parseInt(scale_TextField.getText().trim()) : 40;
		// Ordering is on only with the box ticked and a column selected; the column and direction
		// are copied either way.
		dlg.isOrder = order_CheckBox.isSelected() && orderColumn_ComboBox.getSelectedItem() != null;
		dlg.orderColumnObject = (ColumnObject) orderColumn_ComboBox.getSelectedItem();
		dlg.isAscending = ascending_RadioButton.isSelected();
		// Page 3 is created once and reused. Its statement text is rebuilt on every Next from the
		// values just stored, so changes made here take effect and earlier hand edits there are
		// replaced.
		if (next == null)
			next = new TidxWizardPanel3(dlg, this);
		((TidxWizardPanel3) next).jEditorPane1.setText(((TidxWizardPanel3) next).combineSqlString());
		dlg.Next(next);
	}

	/**
	 * Returns to the page this one was built after.
	 */
	public void Previous_Button_actionPerformed(ActionEvent e) {
		((TidxWizardDlg) parentDlg).Next(previous);
	}
}
