/*
 * Lists the database's pending prepared transactions from SYSTEM.SYSPENDTRANX and lets the user
 * commit or abort the selected one. Each row holds the format ID, the prepared time and a
 * globalID. The globalID renders the raw transaction ID as text and builds the byte buffer that
 * the commit and abort handlers hand to the driver through setOption. Rows go into model1 while
 * the JTable shows the absModel wrapper, so every reload clears model1, queries, toggles the text
 * color and fires the change on absModel. Reloads come from the Refresh button, after a successful
 * commit or abort, and from alarm wakeups.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel, showing the pending transaction info
 */
public class PendingTranxInfo extends DbaTabbedPane implements Sleeper {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.dalravia.MonitorRes", LocaleManager.getLocale());

	private DbaTableModel model1 = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;
	private Alarm clock = null;
	/**
	 * Toggled between black and blue on each reload so the user can see the table was refilled
	 * even when the rows look the same.
	 */
	private Color current_color = Color.black;

	/**
	 * ReflectionAction binds each button to its handler by method name, so renaming
	 * Commit_Button_actionPerformed or Abort_Button_actionPerformed breaks the button.
	 */
	private DbaButton Commit_Button = new DbaButton(new Dimension(120, 24), res
			.getString("Commit"), 'C', DBAImageResource.getResource(this.getClass(),
			"/dbautimages/ok.gif"), new ReflectionAction(this,
			"Commit_Button_actionPerformed"));
	private DbaButton Abort_Button = new DbaButton(new Dimension(120, 24), res
			.getString("Abort"), 'A', DBAImageResource.getResource(this.getClass(),
			"/dbautimages/cancel.gif"), new ReflectionAction(this,
			"Abort_Button_actionPerformed"));

	/**
	 * Keeps the format ID and raw ID bytes for the driver call, and computes the display text once
	 * in the constructor.
	 */
	private class globalID {
		private int XID_FORMATID = 22873;
		String s = "";
		Integer formatID;
		byte[] value;

		public globalID(Integer formatID, byte[] b) {
			this.formatID = formatID;
			this.value = b;
			// For this format the text is the leading value[128] + value[129] bytes decoded with
			// the platform charset, so value must be at least 130 bytes long.
			if (formatID.intValue() == XID_FORMATID)
				s = new String(value, 0, value[128] + value[129]);
			else {
				// Other formats are read as big-endian 4-byte ints, each appended as unpadded hex,
				// until a zero int or the end of the data. For example, bytes 00 00 01 0A then 00
				// 00 00 00 give "10a". Running out of data only prints the exception and keeps the
				// text built so far.
				try {
					DataInputStream din = new DataInputStream(
							new ByteArrayInputStream(this.value));
					int i;
					while (true) {
						i = din.readInt();
						if (i == 0)
							break;
						s += Integer.toHexString(i);
					}
					din.close();
				} catch (EOFException eofe) {
					System.out.println(eofe.getMessage());
				} catch (IOException ioe) {
					System.out.println(ioe.getMessage());
				}
			}
		}

		public String toString() {
			return s;
		}

		/**
		 * Fills a 140-byte buffer through dbalib.getXID from the format ID, the two bytes at 128
		 * and 129, and the raw value; the commit and abort handlers pass this buffer to setOption.
		 */
		public byte[] getOptionValue() {
			byte[] buffer = new byte[140];
			dbalib lib = new dbalib();
			lib.getXID(buffer, formatID, value[128], value[129], value);
			return buffer;
		}
	}

	public PendingTranxInfo() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		DbaPanel jPanel1 = null;
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel2 = new JPanel();
		this.setName("TransactionInfoTabbedPane");

		jPanel1 = new DbaPanel(
				DbFrame.helpres, "pendingtransaction.info");
		String[] columnNames = { res.getString("Transaction_Format"),
				res.getString("Prepared_Time"),
				res.getString("Global_Transaction_ID") };
		this.model1 = new DbaTableModel(columnNames);
		// The JTable views absModel, a wrapper over model1; data goes into model1 and change
		// events are fired on absModel.
		this.absModel = new DalraViaAbstractTableModel(this.model1);
		this.table1 = new JTable(this.absModel);
		this.table1.setName("PendingTransactionTable");
		this.table1.getTableHeader().setReorderingAllowed(false);
		jPanel1.setLayout(new BorderLayout());

		DbaButton Refresh_Button = new DbaButton(new Dimension(120, 24), res
				.getString("Refresh"), 'R', DBAImageResource.getResource(this
				.getClass(), "/jdbaimages/refresh.gif"),
				new ReflectionAction(this, "Refresh_Button_actionPerformed"));
		Refresh_Button.setName("RefreshButton");
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		this.add(jPanel1, res.getTitle("Pending_Transaction"));
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.setName("PendingTransactionButtonPanel");
		jPanel2.add(Refresh_Button, null);
		jPanel2.add(Commit_Button, null);
		jPanel2.add(Abort_Button, null);
		jScrollPane1.getViewport().add(this.table1, null);

		// Initial load. The alarm is started only when auto refresh is on and the load succeeded;
		// otherwise clock stays null.
		boolean result = getPendingTranxInfo();
		initColumnSizes(this.table1);
		this.absModel.addMouseListenerToHeaderInTable(this.table1);

		if (DbFrame.frame.px.getAutoRefresh() && result) {
			this.clock = new Alarm();
			this.clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
		}
		// Single selection lets getSelectedRow name exactly one transaction for the commit and
		// abort handlers, whose buttons start disabled until the selection listener enables them.
		this.table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table1.getSelectionModel().addListSelectionListener(
				new ReflectionListSelection(this, "table1_valueChanged"));
		Abort_Button.setName("AborButton");
		Abort_Button.setEnabled(false);
		Commit_Button.setName("CommitButton");
		Commit_Button.setEnabled(false);
	}

	/**
	 * Both buttons are enabled whenever any row is selected and disabled when the selection is
	 * empty.
	 */
	public void table1_valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty()) {
			Abort_Button.setEnabled(false);
			Commit_Button.setEnabled(false);
		} else {
			Abort_Button.setEnabled(true);
			Commit_Button.setEnabled(true);
		}
	}

	/**
	 * get pending transaction info from dbkernel and put them in the table
	 */
	private synchronized boolean getPendingTranxInfo() {
		// Only appends rows, so callers clear model1 beforehand. Column 2 holds the globalID that
		// the commit and abort handlers read back.
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
					.createStatement();
			query = "select XIDFORMAT, PREPAREDTIME, GLBTRANXID from SYSTEM.SYSPENDTRANX";
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				Object[] data = new Object[3];
				data[0] = new Integer(rs.getInt(1));
				data[1] = rs.getString(2);
				data[2] = new globalID((Integer) data[0], rs.getBytes(3));
				this.model1.addValue(new DBARowInfo(data));
			}

			rs.close();
			stmt.close();
			rs = null;
			stmt = null;
			return true;
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			
			// On SQL failure the error is shown and false is returned; rows added before the
			// failure stay in model1.
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			return false;
		}
	}

	/**
	 * Gives the three columns preferred widths of 60, 100 and 120, and a tooltip repeating each
	 * column's name.
	 */
	private void initColumnSizes(JTable table) {
		TableColumn column = null;
		DefaultTableCellRenderer renderer = null;
		column = table.getColumnModel().getColumn(0);
		renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(table.getColumnName(0));
		column.setCellRenderer(renderer);
		column.setPreferredWidth(60);

		column = table.getColumnModel().getColumn(1);
		renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(table.getColumnName(1));
		column.setCellRenderer(renderer);
		column.setPreferredWidth(100);

		column = table.getColumnModel().getColumn(2);
		renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText(table.getColumnName(2));
		column.setCellRenderer(renderer);
		column.setPreferredWidth(120);
	}

	/**
	 * Does nothing while the pane is hidden, so no alarm is re-armed and the wakeups stop. When
	 * the pane is visible, it reloads only if auto refresh is on, and it re-arms the alarm either
	 * way, whether or not the query succeeded.
	 */
	public synchronized void wakeUp() {
		if (this.isShowing()) {
			if (DbFrame.frame.px.getAutoRefresh()) {
				this.model1.removeAll();
				getPendingTranxInfo();
				current_color = (current_color == Color.black) ? Color.blue
						: Color.black;
				this.table1.setForeground(current_color);
				this.absModel.fireTableChanged(new TableModelEvent(
						this.absModel));
				this.clock.setAlarm(this, DbFrame.frame.px
						.getAutoRefreshTime());
			} else
				this.clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
		}
	}

	/**
	 * Same reload as wakeUp, without touching the alarm.
	 */
	public void Refresh_Button_actionPerformed(ActionEvent e) {
		this.model1.removeAll();
		getPendingTranxInfo();
		current_color = (current_color == Color.black) ? Color.blue
				: Color.black;
		this.table1.setForeground(current_color);
		this.absModel.fireTableChanged(new TableModelEvent(this.absModel));
	}

	/**
	 * Reads the globalID of the selected row from model1 and sends its buffer with option code
	 * 0x585 through the connection cast to JdbcOdbcConnection, then reloads the list. Any
	 * exception, including a ClassCastException for another connection class, is shown in an error
	 * dialog.
	 */
	public void Commit_Button_actionPerformed(ActionEvent e) {
		int row = table1.getSelectedRow();
		globalID g = (globalID) model1.getValueAt(row, 2);
		Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();

		try {
			((JdbcOdbcConnection) (JdbcOdbcConnection) conn).setOption(0x585,
					g.getOptionValue());
			Refresh_Button_actionPerformed(null);
		} catch (Exception e2) {
			GuiUt.showErrorDlg(DbFrame.frame, e2.getMessage(), null);
		}
	}

	/**
	 * Same as the commit handler, but sends option code 0x586.
	 */
	public void Abort_Button_actionPerformed(ActionEvent e) {
		int row = table1.getSelectedRow();
		globalID g = (globalID) model1.getValueAt(row, 2);
		Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();

		try {
			((JdbcOdbcConnection) (JdbcOdbcConnection) conn).setOption(0x586,
					g.getOptionValue());
			Refresh_Button_actionPerformed(null);
		} catch (Exception e2) {
			GuiUt.showErrorDlg(DbFrame.frame, e2.getMessage(), null);
		}
	}
}
