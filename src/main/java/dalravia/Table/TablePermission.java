/*
 * Shows and edits the privileges on one table, kept in a PermissionTableModel with one row per
 * grantee and, for each column, a ColumnListNode that carries its own ColumnPermissionTableModel
 * and JTable. initPanel builds the widgets once, and refreshData then fills both levels from the
 * catalog. Table rows are filled first because each column row copies the grantee's table-wide
 * insert, update and reference flags from its table row. Selecting a column in the list swaps that
 * column's table into the lower scroll pane. Modify turns on editing through setEditable, which
 * both model kinds read; Confirm gathers the statements of the table model and of every column
 * model into one vector, runs them as one batch, then rereads.
 */
package dalravia.Table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableCell.BooleanEditor;
import dalravia.tableCell.BooleanRenderer;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Permissions tab of a table: the table privileges of every user and group (SYSAUTHTABLE) and, per column,
 * the column privileges (SYSAUTHCOL). Start Modify / Confirm runs the GRANT and REVOKE statements of the
 * changed boxes (PermissionRowInfo, ColumnPermissionRowInfo).
 */
public class TablePermission extends DbaPanel {

	/**
	 * Copied from the owning TableInfo in the constructor; the owner and name below select the
	 * catalog rows of every query.
	 */
	private DBAResourceBundle res = null;
	private TableInfo tableinfo = null;
	private String table_owner = null;
	private String table_name = null;

	/**
	 * Holds one ColumnListNode per column in catalog order; initPanel replaces it with a fresh
	 * model that is shared by columnList and the PermissionTableModel.
	 */
	private DefaultListModel columnlist = new DefaultListModel();
	private PermissionTableModel permissionTableModel = null;
	private JTable table = null;
	private JList columnList = new JList(columnlist);
	/**
	 * Its viewport is emptied and refilled by showColumn with the selected column's table.
	 */
	private JScrollPane columnScrollPane = new JScrollPane();

	private DbaButton Permission_Modify_Button = null;
	private DbaButton Permission_Confirm_Button = null;
	private DbaButton Permission_Cancel_Button = null;

	public TablePermission(String helpid, TableInfo tableinfo) {
		super(DbFrame.helpres, helpid);
		this.tableinfo = tableinfo;
		this.table_owner = tableinfo.table_owner;
		this.table_name = tableinfo.table_name;
		this.res = tableinfo.res;
	}

	/**
	 * Builds the widgets once; returns false and does nothing when components already exist, which
	 * Permission_Modify_Button_actionPerformed uses to tell whether a first build happened.
	 */
	public boolean initPanel() {
		if (getComponentCount() > 0) {
			return false;
		}
		Permission_Modify_Button = new DbaButton(new Dimension(80, 24), res.getString("Start_Modify"), 'M',
				DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
				new ReflectionAction(this, "Permission_Modify_Button_actionPerformed"));
		Permission_Confirm_Button = new DbaButton(new Dimension(80, 24), res.getString("Confirm"), 'N',
				DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
				new ReflectionAction(this, "Permission_Confirm_Button_actionPerformed"));
		Permission_Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"),
				new ReflectionAction(this, "Permission_Cancel_Button_actionPerformed"));
		setName("TablePermissionPanel");
		Permission_Modify_Button.setName("ModifyButton");
		Permission_Confirm_Button.setName("ConfirmButton");
		Permission_Cancel_Button.setName("CancelButton");

		columnlist = new DefaultListModel();
		columnList.setModel(columnlist);
		permissionTableModel = new PermissionTableModel(columnlist, table_owner, table_name);
		table = new JTable(permissionTableModel);
		table.setName("PermissionTable");
		setUpTable(table);

		columnList.setName("ColumnList");
		columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Reacts only once a selection settles, so a drag across the list swaps the lower table
		// once rather than at every step.
		columnList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					showColumn();
				}
			}
		});

		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(Permission_Modify_Button);
		bar.add(Permission_Confirm_Button);
		bar.add(Permission_Cancel_Button);

		JPanel columnPanel = new JPanel(new BorderLayout());
		JScrollPane listScroll = new JScrollPane(columnList);
		listScroll.setPreferredSize(new Dimension(150, 100));
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(new JLabel(res.getString("Column_Permissions")), BorderLayout.NORTH);
		listPanel.add(listScroll, BorderLayout.CENTER);
		columnPanel.add(listPanel, BorderLayout.WEST);
		columnPanel.add(columnScrollPane, BorderLayout.CENTER);

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), columnPanel);
		split.setResizeWeight(0.6);

		setLayout(new BorderLayout());
		add(bar, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		// Starts read-only; this also calls releaseTabbedPanel on the owning TableInfo.
		setEditable(false);
		return true;
	}

	/**
	 * Shared by the table-privilege table and each column table: fixed column order, the first
	 * column drawn by UserGroupRenderer, and check-box editing and drawing for every Boolean
	 * column.
	 */
	private void setUpTable(JTable t) {
		t.getTableHeader().setReorderingAllowed(false);
		t.getColumnModel().getColumn(0).setCellRenderer(new UserGroupRenderer());
		t.setDefaultEditor(Boolean.class, new BooleanEditor(t, t.getModel()));
		t.setDefaultRenderer(Boolean.class, new BooleanRenderer(t.getBackground(), t.getSelectionBackground()));
	}

	/**
	 * The column models' flag is set through the class, so one call switches every column table at
	 * once; the buttons flip so that only Modify is live when read-only, and only Confirm and
	 * Cancel are live while editing.
	 */
	private void setEditable(boolean editable) {
		permissionTableModel.isEditable = editable;
		ColumnPermissionTableModel.isEditable = editable;
		Permission_Modify_Button.setEnabled(!editable);
		Permission_Confirm_Button.setEnabled(editable);
		Permission_Cancel_Button.setEnabled(editable);
		table.setForeground(editable ? Color.black : Color.gray);
		// While editing, index 2 is passed to the owning TableInfo; leaving edit mode releases it
		// again.
		if (editable) {
			tableinfo.fixTabbedPanelAt(2);
		} else {
			tableinfo.releaseTabbedPanel();
		}
	}

	/**
	 * With no selection the viewport is left empty; revalidate and repaint are needed because its
	 * child component changed.
	 */
	private void showColumn() {
		ColumnListNode node = (ColumnListNode) columnList.getSelectedValue();
		columnScrollPane.getViewport().removeAll();
		if (node != null) {
			columnScrollPane.getViewport().add(node.table);
		}
		columnScrollPane.revalidate();
		columnScrollPane.repaint();
	}

	/**
	 * Reads the grantees and their table and column privileges.
	 */
	public void refreshData() {
		// Lets the data be read even before the tab was ever built.
		if (getComponentCount() == 0) {
			initPanel();
		}
		// Both levels are cleared first so that rereading never doubles the rows.
		permissionTableModel.removeAll();
		columnlist.removeAllElements();
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// grantee -> {type, dba, resource}
			Vector grantees = new Vector();
			Map<String, Object[]> info = new HashMap<String, Object[]>();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select USER_NAME, DBA, RESOURCE from SYSTEM.SYSAUTHUSER order by USER_NAME");
			// DBA counts as set at 1 or more, RESOURCE only at exactly 1; names are trimmed so
			// they match the keys built from the privilege queries.
			while (rs.next()) {
				String name = rs.getString(1).trim();
				grantees.addElement(name);
				info.put(name, new Object[] { "USER", Boolean.valueOf(rs.getShort(2) >= 1),
						Boolean.valueOf(rs.getShort(3) == 1) });
			}
			rs.close();
			rs = stmt.executeQuery("select GROUP_NAME from SYSTEM.SYSAUTHGROUP order by GROUP_NAME");
			while (rs.next()) {
				String name = rs.getString(1).trim();
				grantees.addElement(name);
				info.put(name, new Object[] { "GROUP", Boolean.FALSE, Boolean.FALSE });
			}
			rs.close();
			// PUBLIC is always listed, as a group without DBA or RESOURCE, even when neither
			// catalog returns it.
			if (!info.containsKey("PUBLIC")) {
				grantees.addElement("PUBLIC");
				info.put("PUBLIC", new Object[] { "GROUP", Boolean.FALSE, Boolean.FALSE });
			}

			// Grantee to seven flags in the order SEL, DEL, INS, UPD, ALT, IDX, REF, the order in
			// which PermissionRowInfo's constructor takes them.
			Map<String, short[]> auth = new HashMap<String, short[]>();
			pstmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select GRANTEE, SEL_ALL, DEL_ALL, INS_ALL, UPD_ALL, ALT_ALL, IDX_ALL, REF_ALL "
							+ "from SYSTEM.SYSAUTHTABLE where TABLE_OWNER = ? and TABLE_NAME = ?");
			pstmt.setString(1, table_owner);
			pstmt.setString(2, table_name);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				short[] a = new short[7];
				for (int i = 0; i < 7; i++) {
					a[i] = rs.getShort(i + 2);
				}
				auth.put(rs.getString(1).trim(), a);
			}
			rs.close();
			// Closed and set to null so the catch block does not close it again and the variable
			// can take the column query.
			pstmt.close();
			pstmt = null;

			for (int g = 0; g < grantees.size(); g++) {
				String name = (String) grantees.elementAt(g);
				Object[] in = info.get(name);
				boolean dba = ((Boolean) in[1]).booleanValue();
				// A grantee gets every flag set when it is DBA, or when it has RESOURCE and is the
				// table owner (compared ignoring case); e.g. the owner with DBA 0 and RESOURCE 1
				// gets seven 1s whatever SYSAUTHTABLE holds.
				boolean all = dba || (((Boolean) in[2]).booleanValue() && name.equalsIgnoreCase(table_owner));
				short[] a = auth.get(name);
				// Grantees without a SYSAUTHTABLE row start with all seven flags 0.
				if (a == null) {
					a = new short[7];
				}
				if (all) {
					for (int i = 0; i < 7; i++) {
						a[i] = 1;
					}
				}
				permissionTableModel.addValue(new PermissionRowInfo(name, a[0], a[1], a[2], a[3], a[4], a[5],
						a[6], (String) in[0], dba, ((Boolean) in[2]).booleanValue()));
			}

			// column privileges: column -> grantee -> {ins, upd, ref}
			Map<String, Map<String, short[]>> colAuth = new HashMap<String, Map<String, short[]>>();
			pstmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select COLUMN_NAME, GRANTEE, INS, UPD, REF from SYSTEM.SYSAUTHCOL "
							+ "where TABLE_OWNER = ? and TABLE_NAME = ?");
			pstmt.setString(1, table_owner);
			pstmt.setString(2, table_name);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Column names are right-trimmed the same way as the SYSCOLUMN names below, so the
				// map lookup per column matches; grantee names are fully trimmed.
				String col = GuiUt.rightTrim(rs.getString(1));
				Map<String, short[]> m = colAuth.get(col);
				if (m == null) {
					m = new HashMap<String, short[]>();
					colAuth.put(col, m);
				}
				m.put(rs.getString(2).trim(), new short[] { rs.getShort(3), rs.getShort(4), rs.getShort(5) });
			}
			rs.close();
			pstmt.close();
			pstmt = null;

			// Reuses the plain statement still open from the grantee queries; one node is built
			// per column, in COLUMN_ORDER.
			rs = stmt.executeQuery("select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = '"
					+ GuiUt.singleQuoteHandle(table_owner) + "' and TABLE_NAME = '"
					+ GuiUt.singleQuoteHandle(table_name) + "' order by COLUMN_ORDER");
			while (rs.next()) {
				String col = GuiUt.rightTrim(rs.getString(1));
				ColumnListNode node = new ColumnListNode(col);
				node.model = new ColumnPermissionTableModel(permissionTableModel);
				Map<String, short[]> m = colAuth.get(col);
				// Every grantee gets a row in every column table, in the same order as the table
				// rows.
				for (int g = 0; g < grantees.size(); g++) {
					String name = (String) grantees.elementAt(g);
					short[] a = m == null ? null : m.get(name);
					if (a == null) {
						a = new short[3];
					}
					PermissionRowInfo row = permissionTableModel.getRowByGrantee(name);
					// a table-wide privilege covers every column
					for (int i = 0; i < 3; i++) {
						// For ins, upd and ref, the table-row values at offsets 0, 1 and 4 from
						// PermissionRowInfo.INSERT are read; e.g. if the value at offset 1 is
						// true, upd becomes 1 in that grantee's row of every column table.
						if (((Boolean) row.getValueAt(PermissionRowInfo.INSERT + (i == 0 ? 0 : i == 1 ? 1 : 4)))
								.booleanValue()) {
							a[i] = 1;
						}
					}
					node.model.addValue(new ColumnPermissionRowInfo(name, a[0], a[1], a[2], (String) info.get(name)[0]));
				}
				// Each column keeps its own JTable, set up like the main one, so showColumn only
				// has to swap components.
				node.table = new JTable(node.model);
				node.table.setName("ColumnPermissionTable");
				setUpTable(node.table);
				columnlist.addElement(node);
			}
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(pstmt);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
		permissionTableModel.fireTableDataChanged();
		// Selecting the first column fires the list listener; showColumn is also called directly
		// so the lower pane is updated when the list is empty.
		if (columnlist.size() > 0) {
			columnList.setSelectedIndex(0);
		}
		showColumn();
	}

	public void Permission_Modify_Button_actionPerformed(ActionEvent e) {
		// Only a first build also reads the data; otherwise the rows already shown are edited as
		// they are.
		if (getComponentCount() == 0 && initPanel()) {
			refreshData();
		}
		setEditable(true);
	}

	public void Permission_Confirm_Button_actionPerformed(ActionEvent e) {
		// An open cell edit in the table-privilege table is committed first, so its value is in
		// the model when the statements are collected.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		// Statements from the table model come first, then those of each column in list order, all
		// collected in one vector.
		Vector v = permissionTableModel.getUpdatingPermission();
		for (int i = 0; i < columnlist.size(); i++) {
			ColumnListNode node = (ColumnListNode) columnlist.elementAt(i);
			node.model.getUpdatingPermission(v, table_owner, table_name, node.column_name);
		}
		if (v.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < v.size(); i++) {
				sb.append(v.elementAt(i)).append(";\n");
			}
			// On failure the panel stays in edit mode with the user's changes, so they can be
			// corrected and confirmed again.
			if (!DatabaseConnection.executeMultiSQL(sb.toString())) {
				return;
			}
		}
		// After success, edit mode ends and the catalog is reread so the boxes show what the
		// database now holds.
		setEditable(false);
		refreshData();
	}

	public void Permission_Cancel_Button_actionPerformed(ActionEvent e) {
		// Discards the edits by reading the catalog again.
		setEditable(false);
		refreshData();
	}
}
