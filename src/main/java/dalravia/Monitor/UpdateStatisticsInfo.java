/*
 * Shows a tab listing other connections whose current SQL command contains UPDATE STATISTICS, with
 * the total, table and index progress for each, and lets the user abort the selected one. init
 * builds the table and buttons, loads once through getUpdateStatisticsInfo, and arms an Alarm only
 * if that load succeeded. The Alarm then calls wakeUp, which reloads and re-arms itself. The
 * Refresh and Abort buttons also reload through the same method. The isRefreshing flag keeps these
 * paths from overlapping, and table1_valueChanged keeps the Abort button tied to whether a row is
 * selected.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.StatisticsParser;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class UpdateStatisticsInfo extends DbaTabbedPane implements Sleeper {

	/**
	 * Field initializers run in textual order, so this bundle must stay above the buttons and
	 * checkbox whose labels read from it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle ("lannovia.dalravia.MonitorRes",
		LocaleManager.getLocale ());

	private UpdateStatisticsTableModel model1 = new UpdateStatisticsTableModel ();
	/**
	 * The JTable shows absModel, but rows are written into model1; every reload therefore ends by
	 * firing a change event on absModel so the view repaints.
	 */
	private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel (model1);
	private JTable table1 = new JTable (absModel);

	private Alarm clock = null;
	/**
	 * Set around each reload so that a timer tick or a Refresh click arriving mid-load does not
	 * start a second load.
	 */
	private boolean isRefreshing = false;

	private JPanel buttonBar = null;
	/**
	 * The handler is given by name as a string, so it must match the public method
	 * refreshButtonActionPerformed below.
	 */
	private DbaButton Refresh_Button =
		new DbaButton (
			new Dimension (120, 24),
			res.getString ("Refresh"),
			'R',
			DBAImageResource.getResource (this.getClass (), "/jdbaimages/refresh.gif"),
			new ReflectionAction (this, "refreshButtonActionPerformed"));
	private DbaButton abortButton =
		new DbaButton (
			new Dimension (120, 24),
			res.getString ("Abort"),
			'K',
			DBAImageResource.getResource (this.getClass (), "/jdbaimages/kill_connection.gif"),
			new ReflectionAction (this, "abortButtonActionPerformed"));
	private JCheckBox Auto_Refresh_Checkbox = new JCheckBox (res.getString ("Auto_Refresh"));

	/**
	 * Any exception from init is only printed, so the tab still exists but may be partly built.
	 */
	public UpdateStatisticsInfo () {
		try {
			init ();
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
	}

	private void init () throws Exception {

		table1.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS);

		//créer le panel contenant la table
		JScrollPane jScrollPane1 = new JScrollPane ();
		jScrollPane1.getViewport ().add (table1, null);

		DbaPanel updStatPanel = new DbaPanel (DbFrame.helpres, "updatestatistics.info");
		updStatPanel.setName ("UpdateStatisticsPanel");
		updStatPanel.setLayout (new BorderLayout ());
		updStatPanel.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
		updStatPanel.add (jScrollPane1, BorderLayout.CENTER);

		//bar avec boutons
		buttonBar = new JPanel (new FlowLayout (FlowLayout.LEFT));
		buttonBar.setName ("SessionInfoToolBar");
		buttonBar.add (Refresh_Button, null);
		buttonBar.add (abortButton, null);
		
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setMaximumSize(new Dimension(559, 27));		
		buttonPanel.add(buttonBar);
		buttonPanel.add(Auto_Refresh_Checkbox, BorderLayout.EAST);
		updStatPanel.add(buttonPanel, BorderLayout.NORTH);

		// Abort starts disabled because nothing is selected yet; table1_valueChanged turns it on
		// once a row is chosen.
		abortButton.setEnabled (false);
		Auto_Refresh_Checkbox.addActionListener (new ReflectionAction (this, "Auto_Refresh_Checkbox_actionPerformed"));
		// The checkbox mirrors the stored auto-refresh setting; the Alarm below is armed whatever
		// this setting is, and wakeUp checks it on each tick.
		if (DbFrame.frame.px.getAutoRefresh ())
			Auto_Refresh_Checkbox.setSelected (true);
		else
			Auto_Refresh_Checkbox.setSelected (false);

		this.add (updStatPanel, res.getTitle ("Session_Information"));

		// Sets 16 widths by column index, so the model must already expose at least 16 columns.
		initColumnSizes (table1, model1);
		table1.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel lsm = table1.getSelectionModel ();
		lsm.addListSelectionListener (new ReflectionListSelection (this, "table1_valueChanged"));

		// If this first load fails, clock stays null and no timer runs until the user selects the
		// auto-refresh checkbox.
		boolean result = getUpdateStatisticsInfo ();

		absModel.addMouseListenerToHeaderInTable (table1);

		if (result) {
			clock = new Alarm ();
			clock.setAlarm (this, DbFrame.frame.px.getAutoRefreshTime ());
		}
		setNames ();

	}

	private void setNames () {
		this.setName ("UpdateStatisticsInfoTabbedPane");
		Refresh_Button.setName ("RefreshButton");
		abortButton.setName ("AbortButton");
		Auto_Refresh_Checkbox.setName ("AutoRefreshButton");
		buttonBar.setName ("UpdateStatisticsButtonBar");
		table1.setName ("UpdateStatisticsTable");
	}

	/**
	 * Also called with null after each reload, because reloading empties the table and can leave
	 * the old selection pointing at nothing.
	 */
	public void table1_valueChanged (ListSelectionEvent e) {
		if (table1.getSelectionModel ().isSelectionEmpty ())
			abortButton.setEnabled (false);
		else
			abortButton.setEnabled (true);
	}

	/**
	 * Reads this session's own CONNECTION_ID, clears model1, and then lists the UPDATE STATISTICS
	 * commands of every other connection. Each command text is parsed into a 16-cell row. It
	 * returns false only on an SQLException, after showing it in a dialog. It is synchronized so
	 * that the timer and the buttons never fill the model at the same time.
	 */
	private synchronized boolean getUpdateStatisticsInfo () {

		Statement stmt = null;
		Statement stmt1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		String self_id = null;
		Connection con = DbFrame.conn_DatabaseConnection.getDbConnection ();

		try {

			stmt = con.createStatement ();
			rs = stmt.executeQuery ("select CONNECTION_ID from SYSCONINFO");
			if (rs.next ()) {
				self_id = rs.getString (1);
			}

			// The model is emptied before the second query, so a failing query leaves an empty
			// table rather than stale rows.
			model1.removeAll ();

			stmt1 = con.createStatement ();
			String query = "select CONNECTION_ID, SQL_CMD from SYSTEM.SYSUSER where upper(SQL_CMD) like '%UPDATE STATISTICS%' and CONNECTION_ID!=" + self_id;
			rs1 = stmt1.executeQuery (query);

			while (rs1.next ()) {
				String connection_id = rs1.getString (1);
				String sql_cmd = rs1.getString (2);

				// A parse or indexing failure is caught inside the loop, so only that connection's
				// row is dropped and the rest are still listed.
				StatisticsParser parser = StatisticsParser.getParser ();
				try {
					parser.parse (sql_cmd);
					ArrayList<String> total = parser.getTotalList ();
					ArrayList<String> table = parser.getTableList ();
					ArrayList<String> index = parser.getIndexList ();

					// Row layout is the connection id, then five total, five table and five index
					// values. Each parser list is read from element 4 down to 0, so element 4
					// lands under the Total, Table_Name or Index_Name header and element 0 lands
					// under Complete_Percent. A list shorter than five throws and skips the row.
					Object[] data = new Object[16];
					data[0] = connection_id;
					data[1] = total.get (4);
					data[2] = total.get (3);
					data[3] = total.get (2);
					data[4] = total.get (1);
					data[5] = total.get (0);
					data[6] = table.get (4);
					data[7] = table.get (3);
					data[8] = table.get (2);
					data[9] = table.get (1);
					data[10] = table.get (0);
					data[11] = index.get (4);
					data[12] = index.get (3);
					data[13] = index.get (2);
					data[14] = index.get (1);
					data[15] = index.get (0);

					model1.addValue (data);
				}
				catch (Exception e) {
					e.printStackTrace ();
				}
			}

			absModel.fireTableChanged (new TableModelEvent (absModel));
			table1_valueChanged (null);
			
		} catch (SQLException sqle) {
			GuiUt.showSQLException (DbFrame.frame, null, sqle);
			return false;
		}
		finally {
			// Both result sets and both statements are closed here on success and on failure
			// alike.
			DbaObject.close (rs);
			DbaObject.close (stmt);
			DbaObject.close (rs1);
			DbaObject.close (stmt1);
		}
		return true;
	}

	private void initColumnSizes (JTable table, TableModel model) {
		TableColumn column = null;

		// Preferred widths in pixels, one per column in model order; the 16 entries line up with
		// the 16 column names in UpdateStatisticsTableModel.
		int sizes [] =
			new int[] {
				80,
				50,
				120,
				80,
				80,
				50,
				120,
				120,
				80,
				80,
				50,
				60,
				120,
				80,
				80,
				50,
		};

		for (int i = 0; i < sizes.length; i++) {
			column = table.getColumnModel ().getColumn (i);
			column.setPreferredWidth (sizes[i]);
		}
	}

	/**
	 * Called by the Alarm. It re-arms without reloading if a reload is already running. Otherwise
	 * it reloads only while the tab is showing and auto refresh is on, and re-arms only after a
	 * successful load. A hidden tab, auto refresh switched off, or a failed query therefore stops
	 * the timer until the checkbox re-arms it.
	 */
	public synchronized void wakeUp () {

		if (isRefreshing) {
			System.out.println ("It's refreshing already.");
			clock.setAlarm (this, DbFrame.frame.px.getAutoRefreshTime ());
			return;
		}
		if (this.isShowing () && DbFrame.frame.px.getAutoRefresh ()) {
			isRefreshing = true;
			boolean result = getUpdateStatisticsInfo ();
			absModel.fireTableChanged (new TableModelEvent (absModel));
			isRefreshing = false;
			if (result)
				clock.setAlarm (this, DbFrame.frame.px.getAutoRefreshTime ());
			table1_valueChanged (null);
		}
	}

	public void refreshButtonActionPerformed (ActionEvent e) {

		if (isRefreshing) {
			System.out.println ("It's refreshing already.");
			return;
		}

		// The wait cursor covers the synchronous query; its boolean result is ignored because
		// failures were already shown in a dialog.
		setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		isRefreshing = true;
		getUpdateStatisticsInfo ();
		absModel.fireTableChanged (new TableModelEvent (absModel));
		isRefreshing = false;
		table1_valueChanged (null);
		setCursor (Cursor.getDefaultCursor ());
	}

	/**
	 * After a YES answer, takes the connection id from column 0 of the selected row and passes it
	 * with STS_ABORT to SETSYSTEMOPTION. It then clears the selection and reloads the list. The
	 * button is enabled only while a row is selected, so row is not -1 here.
	 */
	public void abortButtonActionPerformed (ActionEvent e) {

		final int option =
			GuiUt.showOptionDlg (
				DbFrame.frame,
				res.getString ("Warning"),
				res.getString ("Do_you_want_to_abort_really"));

		if (option != JOptionPane.YES_OPTION) {
			return;
		}

		PreparedStatement stmt = null;

		try {
			int row = table1.getSelectedRow ();

			// Disabled before the call so the same session cannot be aborted twice while the
			// statement runs.
			abortButton.setEnabled (false);
			String connection_id = (String) model1.getValueAt (row, 0);

			String abortSQL = "call SETSYSTEMOPTION('STS_ABORT', '" + connection_id + "')";
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection ().prepareCall (abortSQL);
			stmt.execute ();

			stmt.close ();

			table1.clearSelection ();
			model1.removeAll ();
			isRefreshing = true;
			getUpdateStatisticsInfo ();
			absModel.fireTableChanged (new TableModelEvent (absModel));
			isRefreshing = false;
			
			table1_valueChanged (null);
			
		} catch (SQLException sqle) {
			DbaObject.close (stmt);
			GuiUt.showSQLException (DbFrame.frame, null, sqle);
		}
	}

	/**
	 * Stores the choice through updateVariables. Selecting it creates the Alarm if init never did,
	 * because the first load failed, and arms it. Deselecting only stores false, so the next tick
	 * sees the setting off and does not re-arm.
	 */
	public void Auto_Refresh_Checkbox_actionPerformed (ActionEvent e) {
		if (Auto_Refresh_Checkbox.isSelected ()) {
			DbFrame.frame.px.updateVariables (3, "true");
			if (clock == null)
				clock = new Alarm ();
			clock.setAlarm (this, DbFrame.frame.px.getAutoRefreshTime ());
		}
		else {
			DbFrame.frame.px.updateVariables (3, "false");
		}
	}

}
