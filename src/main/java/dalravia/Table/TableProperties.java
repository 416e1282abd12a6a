/*
 * Shows the catalog attributes of one table from SYSTEM.SYSTABLE and lets three of them be
 * changed. getProperties reads the row into the labels and into the orig fields, which hold the
 * values last read. Confirm compares each widget with its orig value, emits an ALTER TABLE ... SET
 * statement only for those that differ and runs them together. It then reuses the Cancel path to
 * reread and lock the fields. Modify and Cancel also pass tab index 1 to the owning TableInfo and
 * release it.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Properties tab of a table: owner, name, type and tablespace, and the lock mode, fill factor and cache
 * mode, which Start Modify / Confirm change with ALTER TABLE ... SET.
 */
public class TableProperties extends DbaPanel {

	/**
	 * A position in this array equals the stored LOCK_MODE value, so the combo index and the
	 * catalog number are compared directly.
	 */
	private static final String[] LOCK_MODES = { "TABLE", "PAGE", "ROW" };

	private DBAResourceBundle res = null;
	private TableInfo tableinfo = null;
	private String table_owner = null;
	private String table_name = null;

	private JLabel typeLabel = new JLabel();
	private JLabel tsLabel = new JLabel();
	private JComboBox lockModeComboBox = new JComboBox(LOCK_MODES);
	private IntegerField fillFactorField = new IntegerField(0, 3, 3);
	private JCheckBox noCacheCheckBox = new JCheckBox();

	/**
	 * Values as last read; origLockMode starts at 2 (ROW), and all three keep their previous
	 * values when the catalog returns no row.
	 */
	private int origLockMode = 2;
	private String origFillFactor = "";
	private boolean origNoCache = false;

	private DbaButton Prop_Modify_Button = null;
	private DbaButton Prop_Confirm_Button = null;
	private DbaButton Prop_Cancel_Button = null;

	public TableProperties(String helpid, TableInfo tableinfo) {
		super(DbFrame.helpres, helpid);
		this.tableinfo = tableinfo;
		this.table_owner = tableinfo.table_owner;
		this.table_name = tableinfo.table_name;
		this.res = tableinfo.res;
	}

	/**
	 * Builds once; the early return when components exist makes repeated calls do nothing, which
	 * Modify relies on.
	 */
	public void initPanel() {
		if (getComponentCount() > 0) {
			return;
		}
		Prop_Modify_Button = new DbaButton(new Dimension(80, 24), res.getString("Start_Modify"), 'M',
				DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
				new ReflectionAction(this, "Prop_Modify_Button_actionPerformed"));
		Prop_Confirm_Button = new DbaButton(new Dimension(80, 24), res.getString("Confirm"), 'N',
				DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
				new ReflectionAction(this, "Prop_Confirm_Button_actionPerformed"));
		Prop_Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"),
				new ReflectionAction(this, "Prop_Cancel_Button_actionPerformed"));
		setName("TablePropertiesPanel");
		Prop_Modify_Button.setName("ModifyButton");
		Prop_Confirm_Button.setName("ConfirmButton");
		Prop_Cancel_Button.setName("CancelButton");
		lockModeComboBox.setName("LockModeComboBox");
		fillFactorField.setName("FillFactorField");
		noCacheCheckBox.setName("NoCacheCheckBox");
		noCacheCheckBox.setText(res.getString("No_Cache"));

		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(Prop_Modify_Button);
		bar.add(Prop_Confirm_Button);
		bar.add(Prop_Cancel_Button);

		JPanel grid = new JPanel(new GridLayout(0, 2, 5, 5));
		grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		grid.add(new JLabel(res.getString("Owner")));
		grid.add(new JLabel(table_owner));
		grid.add(new JLabel(res.getString("Table_Name")));
		grid.add(new JLabel(table_name));
		grid.add(new JLabel(res.getString("Type")));
		grid.add(typeLabel);
		grid.add(new JLabel(res.getString("Tablespace_Name")));
		grid.add(tsLabel);
		grid.add(new JLabel(res.getString("Lock_Mode")));
		grid.add(lockModeComboBox);
		grid.add(new JLabel(res.getString("Fill_Factor")));
		grid.add(fillFactorField);
		grid.add(new JLabel(""));
		grid.add(noCacheCheckBox);
		JPanel north = new JPanel(new BorderLayout());
		north.add(grid, BorderLayout.WEST);

		setLayout(new BorderLayout());
		add(bar, BorderLayout.NORTH);
		add(north, BorderLayout.CENTER);
		// Data is read before the fields are disabled, so the first view shows catalog values.
		getProperties();
		setEditable(false);
	}

	private void getProperties() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select TABLE_TYPE, TS_NAME, LOCK_MODE, FILLFACTOR, CACHEMODE "
					+ "from SYSTEM.SYSTABLE where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(table_owner)
					+ "' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(table_name) + "'");
			if (rs.next()) {
				// String.valueOf turns a null column into the text "null", so trim never sees
				// null.
				typeLabel.setText(String.valueOf(rs.getString(1)).trim());
				tsLabel.setText(String.valueOf(rs.getString(2)).trim());
				// Clamped into 0..2 so setSelectedIndex always gets a valid index; e.g. 5 becomes
				// 2 and -1 becomes 0.
				origLockMode = Math.max(0, Math.min(2, rs.getInt(3)));
				// Kept as text because Confirm compares it with the field's trimmed text.
				origFillFactor = Integer.toString(rs.getInt(4));
				origNoCache = rs.getInt(5) != 0;
			}
		} catch (SQLException sqle) {
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		// The widgets are reset from the originals even after a failure, which discards any
		// unconfirmed edits.
		lockModeComboBox.setSelectedIndex(origLockMode);
		fillFactorField.setText(origFillFactor);
		noCacheCheckBox.setSelected(origNoCache);
	}

	private void setEditable(boolean editable) {
		Prop_Modify_Button.setEnabled(!editable);
		Prop_Confirm_Button.setEnabled(editable);
		Prop_Cancel_Button.setEnabled(editable);
		lockModeComboBox.setEnabled(editable);
		fillFactorField.setEditable(editable);
		noCacheCheckBox.setEnabled(editable);
	}

	/**
	 * initPanel comes first so the buttons exist before setEditable touches them.
	 */
	public void Prop_Modify_Button_actionPerformed(ActionEvent e) {
		initPanel();
		setEditable(true);
		tableinfo.fixTabbedPanelAt(1);
	}

	public void Prop_Confirm_Button_actionPerformed(ActionEvent e) {
		// Owner and name each go through GuiUt.getIDString before being joined with a dot.
		String t = GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name);
		StringBuffer sql = new StringBuffer();
		// Only changed settings produce a statement; e.g. switching PAGE to ROW alone yields the
		// single line ALTER TABLE <t> SET LOCK MODE ROW;.
		if (lockModeComboBox.getSelectedIndex() != origLockMode) {
			sql.append("ALTER TABLE ").append(t).append(" SET LOCK MODE ")
					.append(lockModeComboBox.getSelectedItem()).append(";\n");
		}
		String ff = fillFactorField.getText().trim();
		// An empty fill factor is skipped rather than sent.
		if (ff.length() > 0 && !ff.equals(origFillFactor)) {
			sql.append("ALTER TABLE ").append(t).append(" SET FILLFACTOR ").append(ff).append(";\n");
		}
		if (noCacheCheckBox.isSelected() != origNoCache) {
			sql.append("ALTER TABLE ").append(t).append(" SET NOCACHE ")
					.append(noCacheCheckBox.isSelected() ? "ON" : "OFF").append(";\n");
		}
		// When nothing changed no SQL runs; on failure the fields stay editable with the user's
		// values.
		if (sql.length() > 0 && !DatabaseConnection.executeMultiSQL(sql.toString())) {
			return;
		}
		// Success reuses Cancel to reread, disable the fields and release the tab.
		Prop_Cancel_Button_actionPerformed(e);
	}

	public void Prop_Cancel_Button_actionPerformed(ActionEvent e) {
		getProperties();
		setEditable(false);
		tableinfo.releaseTabbedPanel();
	}
}
