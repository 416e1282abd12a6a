/*
 * Modal dialog that lists every column whose RESERVE5 value has bit 0x8 set, by owner, table and
 * column. It refreshes that list on opening, after the encryption dialog closes, and after
 * decrypting. Decrypt groups the selected rows by table and runs one DECRYPT statement per table,
 * built by AddTDEDlg.alterSQL.
 */
package dalravia.TDE;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Manage TDE (transparent data encryption, column level): lists the encrypted columns (SYSCOLUMN.RESERVE5 bit 0x8,
 * as the table schema page reads it), encrypts columns of a table (AddTDEDlg) and decrypts the chosen ones with
 * ALTER TABLE "o"."t" MODIFY ("c" DECRYPT), the statement form of the table schema page.
 */
public class TDEDlg extends JDialog {
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	/**
	 * Cells are read-only; the table is used only for display and selection.
	 */
	private DefaultTableModel model = new DefaultTableModel(new Object[] { res.getString("Owner"),
			res.getString("Table_Name"), res.getString("Column_Name") }, 0) {
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	};
	private JTable table = new JTable(model);

	public TDEDlg(Frame frame) {
		// Modal on the given frame; the list is read after pack, once the components exist.
		super(frame, true);
		jbInit();
		pack();
		refresh();
	}

	private void jbInit() {
		setName("TDEDialog");
		table.setName("EncryptedColumnsTable");
		setTitle(res.getString("Manage_TDE"));
		DbaButton addButton = new DbaButton(new Dimension(110, 24), res.getString("Encrypt_Table"), 'E',
				DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,
						"addButton_actionPerformed"));
		addButton.setName("EncryptButton");
		DbaButton decryptButton = new DbaButton(new Dimension(110, 24), res.getString("Decrypt"), 'D',
				DBAImageResource.getResource(getClass(), "/dbautimages/drop.gif"), new ReflectionAction(this,
						"decryptButton_actionPerformed"));
		decryptButton.setName("DecryptButton");
		DbaButton closeButton = new DbaButton(new Dimension(110, 24), res.getString("Close"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
						"closeButton_actionPerformed"));
		closeButton.setName("CloseButton");
		HelpButton helpButton = new HelpButton();
		DbFrame.frame.enableDialogHelp(getRootPane(), helpButton, "TDEDialog", null);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(addButton);
		buttons.add(decryptButton);
		buttons.add(closeButton);
		buttons.add(helpButton);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(480, 240));
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Reads the encrypted columns. */
	void refresh() {
		// Cleared first so each refresh replaces the list.
		model.setRowCount(0);
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			// RESERVE5 > 0 only narrows the rows fetched; the bit test below decides which ones
			// are listed.
			rs = stmt.executeQuery("select TABLE_OWNER, TABLE_NAME, COLUMN_NAME, RESERVE5 from SYSTEM.SYSCOLUMN"
					+ " where RESERVE5 > 0 order by TABLE_OWNER, TABLE_NAME, COLUMN_ORDER");
			while (rs.next())
				if ((rs.getInt(4) & 0x8) != 0)
					model.addRow(new Object[] { rs.getString(1).trim(), rs.getString(2).trim(), rs.getString(3).trim() });
			rs.close();
			stmt.close();
		}
		catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, e);
		}
	}

	public void addButton_actionPerformed(ActionEvent e) {
		AddTDEDlg dlg = new AddTDEDlg(DbFrame.frame, res.getString("Encrypt_Table"), true);
		GuiUt.setCenterLocation(this, dlg);
		// The dialog is modal, so this returns only after it closes, and the refresh then shows
		// any newly encrypted columns.
		dlg.setVisible(true);
		refresh();
	}

	/** Decrypts the chosen columns, one ALTER TABLE per table. */
	public void decryptButton_actionPerformed(ActionEvent e) {
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
			return;
		// Tables already handled, as owner.table keys, so each table gets only one statement.
		Vector done = new Vector();
		for (int i = 0; i < rows.length; i++) {
			String owner = (String) model.getValueAt(rows[i], 0);
			String name = (String) model.getValueAt(rows[i], 1);
			if (done.contains(owner + "." + name))
				continue;
			done.add(owner + "." + name);
			Vector columns = new Vector();
			// Gathers every selected column of the same table. Example: selected rows (O,T,A),
			// (O,T,B), (O,U,C) give two statements, T with A and B, then U with C.
			for (int j = 0; j < rows.length; j++)
				if (owner.equals(model.getValueAt(rows[j], 0)) && name.equals(model.getValueAt(rows[j], 1)))
					columns.add(model.getValueAt(rows[j], 2));
			// The first failing statement stops the loop; the list is refreshed anyway to show
			// what changed.
			if (!DatabaseConnection.executeSQL(this, AddTDEDlg.alterSQL(owner, name, columns, false)))
				break;
		}
		refresh();
	}

	public void closeButton_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
