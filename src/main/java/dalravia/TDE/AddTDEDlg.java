/*
 * Dialog that encrypts chosen columns of one table. The combo box lists the base tables as
 * owner.name from SYSTEM.SYSTABLE. Each change of table refills the column list with the columns
 * whose RESERVE5 value has bit 0x8 clear. OK builds the ALTER TABLE statement with alterSQL and
 * runs it. On success it reports and closes; on failure it stays open. alterSQL is static so
 * TDEDlg can build the DECRYPT form of the same statement.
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
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Encrypt a table (TDE): choose a table and the columns to encrypt; runs
 * ALTER TABLE "o"."t" MODIFY ("c1" ENCRYPT, …), the statement form of the table schema page.
 */
public class AddTDEDlg extends JDialog {
	/**
	 * Shared labels; also used when the OK button field below is initialized, so it must be
	 * declared first.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private JComboBox tableBox = new JComboBox();
	private DefaultListModel columnModel = new DefaultListModel();
	private JList columnList = new JList(columnModel);
	private DbaButton okButton = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
			DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,
					"okButton_actionPerformed"));

	public AddTDEDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		jbInit();
		pack();
	}

	/** The statement that encrypts (or decrypts) the given columns of a table. */
	static String alterSQL(String owner, String table, Vector columns, boolean encrypt) {
		// Owner and table are wrapped in double quotes as given, while each column goes through
		// getIDString.
		StringBuffer sb = new StringBuffer("ALTER TABLE \"").append(owner).append("\".\"").append(table)
				.append("\" MODIFY ( ");
		// Example: owner O, table T, columns A and B with encrypt true give ALTER TABLE "O"."T"
		// MODIFY ( A ENCRYPT, B ENCRYPT ), each column in getIDString form; with encrypt false
		// each becomes DECRYPT.
		for (int i = 0; i < columns.size(); i++)
			sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString((String) columns.elementAt(i)))
					.append(encrypt ? " ENCRYPT" : " DECRYPT");
		return sb.append(" )").toString();
	}

	private void jbInit() {
		setName("AddTDEDialog");
		tableBox.setName("TableComboBox");
		columnList.setName("ColumnList");
		okButton.setName("OKButton");
		DbaButton cancelButton = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
						"cancelButton_actionPerformed"));
		cancelButton.setName("CancelButton");
		HelpButton helpButton = new HelpButton();
		DbFrame.frame.enableDialogHelp(getRootPane(), helpButton, "AddTDEDialog", null);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(res.getString("Table_Name")));
		top.add(tableBox);
		JScrollPane scroll = new JScrollPane(columnList);
		scroll.setPreferredSize(new Dimension(360, 180));
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(okButton);
		buttons.add(cancelButton);
		buttons.add(helpButton);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The listener is added only after the tables are loaded, because adding the first item
		// selects it and fires an action event; the explicit call below then fills the columns of
		// that first table.
		fillTables();
		tableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillColumns();
			}
		});
		fillColumns();
	}

	private void fillTables() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select TABLE_OWNER, TABLE_NAME from SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE'"
					+ " order by TABLE_OWNER, TABLE_NAME");
			while (rs.next())
				tableBox.addItem(rs.getString(1).trim() + "." + rs.getString(2).trim());
			rs.close();
			stmt.close();
		}
		catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, e);
		}
	}

	/** The columns of the chosen table that are not encrypted yet. */
	private void fillColumns() {
		// Cleared before the null check so an empty combo box leaves an empty list.
		columnModel.removeAllElements();
		String t = (String) tableBox.getSelectedItem();
		if (t == null)
			return;
		PreparedStatement ps = null;
		try {
			ps = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement("select COLUMN_NAME, RESERVE5"
					+ " from SYSTEM.SYSCOLUMN where TABLE_OWNER = ? and TABLE_NAME = ? order by COLUMN_ORDER");
			// The owner and table name are passed as parameters of the prepared statement, not
			// joined into the SQL text.
			ps.setString(1, t.substring(0, t.indexOf('.')));
			ps.setString(2, t.substring(t.indexOf('.') + 1));
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				if ((rs.getInt(2) & 0x8) == 0)
					columnModel.addElement(rs.getString(1).trim());
			rs.close();
			ps.close();
		}
		catch (SQLException e) {
			DbaObject.close(ps);
			GuiUt.showSQLException(this, null, e);
		}
	}

	public void okButton_actionPerformed(ActionEvent e) {
		String t = (String) tableBox.getSelectedItem();
		// Several columns may be chosen; with no table or no column nothing happens.
		Object[] columns = columnList.getSelectedValues();
		if (t == null || columns.length == 0)
			return;
		Vector v = new Vector();
		for (int i = 0; i < columns.length; i++)
			v.add(columns[i]);
		String sql = alterSQL(t.substring(0, t.indexOf('.')), t.substring(t.indexOf('.') + 1), v, true);
		// On failure the dialog stays open so the choice can be changed.
		if (!DatabaseConnection.executeSQL(this, sql))
			return;
		GuiUt.showInformationDlg(this, res.getString("Encrypt_table_successful"));
		// Reuses the cancel handler to hide and dispose the dialog.
		cancelButton_actionPerformed(null);
	}

	public void cancelButton_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
