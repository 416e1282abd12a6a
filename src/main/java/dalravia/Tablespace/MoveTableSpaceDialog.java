/*
 * Modal dialog whose constructor builds, centres and shows it, so the constructor returns only
 * after the dialog is closed; callers then ask isMoved whether the statements succeeded. items
 * holds {owner, table} for tables or {owner, table, index} for indexes, as chosen by isIndex. Both
 * the list text and the generated SQL read those positions. The target combo is filled from
 * SYSTEM.SYSTABLESPACE, and OK runs getSQL's batch for the selected name.
 */
package dalravia.Tablespace;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Moves tables ({owner, table}) or indexes ({owner, table, index}) from one tablespace to another chosen one
 * (or the one they were dropped on): ALTER TABLE … MOVE TABLESPACE … / REBUILD INDEX … FOR … IN …. Shows itself
 * (modal) when made.
 */
public class MoveTableSpaceDialog extends JDialog {

	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String fromTs;
	private ArrayList<String[]> items;
	private boolean isIndex;
	/**
	 * Package-visible combo of target tablespaces, preselected with toTs when that name is in the
	 * list.
	 */
	JComboBox tsNameComboBox = new JComboBox();
	/**
	 * Set only after the batch succeeds; read through isMoved.
	 */
	private boolean moved = false;

	public MoveTableSpaceDialog(Frame frame, String fromTs, ArrayList<String[]> items, String toTs, boolean isIndex) {
		super(frame, "", true);
		this.fromTs = fromTs;
		this.items = items;
		this.isIndex = isIndex;
		// For a modal dialog, setVisible(true) blocks until it is closed; if building throws, the
		// error is printed and the dialog is never shown.
		try {
			jbInit(toTs);
			pack();
			GuiUt.setCenterLocation(frame, this);
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit(String toTs) throws Exception {
		setName("MoveTableSpaceDialog");
		setTitle(res.getString(isIndex ? "Move_Index" : "Move_Table"));
		tsNameComboBox.setName("TablespaceComboBox");
		HelpButton help_Button = new HelpButton();
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "tablespace.tables.move", null);
		DbaButton okButton = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
				DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "okButtonActionPerformed"));
		DbaButton cancelButton = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelButtonActionPerformed"));
		okButton.setName("OKButton");
		cancelButton.setName("CancelButton");

		Vector<String> names = new Vector<String>();
		// Index entries read as index (owner.table), table entries as owner.table; e.g.
		// {"A","T","I"} shows I (A.T).
		for (String[] item : items)
			names.add(isIndex ? item[2] + " (" + item[0] + "." + item[1] + ")" : item[0] + "." + item[1]);
		JList list = new JList(names);
		list.setName("ObjectList");
		// Disabled because the list only shows what will move.
		list.setEnabled(false);

		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(new JLabel(res.getString("Move_to_tablespace")), BorderLayout.WEST);
		top.add(tsNameComboBox, BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(top, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(340, 160));
		panel.add(scroll, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		buttons.add(help_Button);
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);

		fillTablespaces();
		// The combo is not editable, so a toTs that is not among the loaded names leaves the first
		// entry selected.
		if (toTs != null)
			tsNameComboBox.setSelectedItem(toTs);
	}

	/** The tablespaces that can take objects: not the system, temporary, read-only or current one. */
	private void fillTablespaces() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Types 2 and 3, which TableSpaceInfo treats as read-only, are left out, and the
			// source tablespace is excluded by name.
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select TS_NAME from SYSTEM.SYSTABLESPACE WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE') "
					+ "AND TS_TYPE != 2 AND TS_TYPE != 3 AND TS_NAME != ? ORDER BY TS_NAME");
			// A null source is bound as an empty string, so the parameter always has a value.
			stmt.setString(1, fromTs == null ? "" : fromTs);
			rs = stmt.executeQuery();
			while (rs.next())
				tsNameComboBox.addItem(GuiUt.rightTrim(rs.getString(1)));
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, e);
		}
	}

	/** The statements moving every object to ts, separated by ';'. */
	String getSQL(String ts) {
		StringBuffer sb = new StringBuffer();
		for (String[] item : items) {
			if (isIndex)
				sb.append("rebuild index ").append(GuiUt.getIDString(item[2])).append(" for ")
					.append(GuiUt.getIDString(item[0])).append('.').append(GuiUt.getIDString(item[1]))
					.append(" in ").append(GuiUt.getIDString(ts));
			else
				sb.append("alter table ").append(GuiUt.getIDString(item[0])).append('.')
					.append(GuiUt.getIDString(item[1])).append(" move tablespace ").append(GuiUt.getIDString(ts));
			sb.append(";\n");
		}
		return sb.toString();
	}

	public boolean isMoved() {
		return moved;
	}

	public void okButtonActionPerformed(ActionEvent e) {
		Object ts = tsNameComboBox.getSelectedItem();
		// With no target or nothing to move, the dialog just closes and moved stays false.
		if (ts == null || items.isEmpty()) {
			cancelButtonActionPerformed(null);
			return;
		}
		// On failure the dialog stays open so another tablespace can be picked.
		if (!DatabaseConnection.executeMultiSQL(this, getSQL(ts.toString()), true))
			return;
		moved = true;
		GuiUt.showSuccessDlg(this, res.getString(isIndex ? "Move_index_sccessfully" : "Move_table_successfully"), null);
		cancelButtonActionPerformed(null);
	}

	public void cancelButtonActionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
