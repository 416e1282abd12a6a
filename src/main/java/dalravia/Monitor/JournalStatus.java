/*
 * Shows which connections hold journal space and where. refresh reads the current connection id,
 * the journal file size in blocks (DB_JNLSZ) and every connection with a first written journal
 * file, sorted by file and block; it fills the table model and then drawMaps builds one block map
 * per journal file from the same rows. Both run under the pane's lock, and a JournalAction
 * triggers a new refresh. Every query goes through DbFrame.conn_DatabaseConnection, so this page
 * must be created while connected.
 */
package dalravia.Monitor;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * Journal status page of the database monitor: per journal file a map of its blocks (Bar) showing where the
 * connections' first written journal blocks lie and how far their journal data reaches, and a table of those
 * connections (SYSUSER: FIRST_W_JNR_FN, FIRST_W_JNR_BN, NUM_BYTE_JNR_DATA, NUM_J_BLOCK_DURATN, SQL_CMD). A
 * connection holding journal blocks can be killed from the block map (JournalAction 2).
 */
public class JournalStatus extends DbaTabbedPane {
	/** Journal block size in bytes, and the number of cells of a file's map. */
	static final int JOURNAL_BLOCK = 4096;
	static final int CELLS = 400;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.MonitorRes",
			LocaleManager.getLocale());
	private JournalStatusTableModel model = new JournalStatusTableModel();
	private JTable table = new JTable(model);
	private JPanel mapPanel = new JPanel();

	/** An action on the journal status: 1 refresh, 2 kill the connection, then refresh. */
	public class JournalAction {
		/**
		 * Action 2 kills the connection and then refreshes, and the refresh also runs if the kill
		 * fails; any other action only refreshes.
		 */
		public JournalAction(int action, int connectionID) {
			if (action == 2) {
				Statement stmt = null;
				try {
					stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
					stmt.execute("KILL CONNECTION " + connectionID);
					stmt.close();
				}
				catch (SQLException sqle) {
					DbaObject.close(stmt);
					GuiUt.showSQLException(DbFrame.frame, null, sqle);
				}
			}
			refresh();
		}
	}

	public JournalStatus() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("JournalStatusTabbedPane");
		table.setName("JournalStatusTable");
		DbaPanel panel = new DbaPanel(DbFrame.helpres, "JournalStatus.info");
		panel.setLayout(new BorderLayout());
		DbaButton refreshButton = new DbaButton(new Dimension(120, 24), res.getString("Refresh"), 'R',
				DBAImageResource.getResource(getClass(), "/jdbaimages/refresh.gif"),
				new ReflectionAction(this, "Refresh_Button_actionPerformed"));
		refreshButton.setName("RefreshButton");
		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(refreshButton);
		panel.add(toolBar, BorderLayout.NORTH);
		mapPanel.setLayout(new BorderLayout());
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(mapPanel), new JScrollPane(table));
		// The block maps get the top 180 pixels and the table the rest.
		split.setDividerLocation(180);
		panel.add(split, BorderLayout.CENTER);
		add(panel, res.getTitle("JournalStatus"));
		// The first read happens at construction.
		refresh();
	}

	public void Refresh_Button_actionPerformed(ActionEvent e) {
		refresh();
	}

	/** Reads the connections' journal use and redraws the block maps and the table. */
	synchronized void refresh() {
		Statement stmt = null;
		ResultSet rs = null;
		ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
		// Stays 0 if SYSCONINFO returns no row; it is passed on to the block maps.
		int myConnection = 0;
		// Stays 0 when the keyword is missing or null, and drawMaps then sizes the map from the
		// rows.
		long blocksPerFile = 0;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select CONNECTION_ID from SYSCONINFO");
			if (rs.next())
				myConnection = rs.getInt(1);
			rs.close();
			rs = stmt.executeQuery("select VALUE from SYSTEM.SYSCONFIG where KEYWORD = 'DB_JNLSZ'");
			if (rs.next() && rs.getString(1) != null)
				blocksPerFile = Long.parseLong(rs.getString(1).trim());
			rs.close();
			rs = stmt.executeQuery("select CONNECTION_ID, FIRST_W_JNR_FN, FIRST_W_JNR_BN, TIME_OF_SQL_CMD, "
					+ "NUM_J_BLOCK_DURATN, SQL_CMD, NUM_BYTE_JNR_DATA from SYSUSER where FIRST_W_JNR_FN > 0 "
					+ "order by FIRST_W_JNR_FN, FIRST_W_JNR_BN");
			model.removeAll();
			// A 1-based row number; each data row is: number, connection, file, block, time, SQL
			// command, duration, bytes.
			int id = 1;
			while (rs.next()) {
				ArrayList<String> row = new ArrayList<String>();
				row.add(String.valueOf(id++));
				row.add(String.valueOf(rs.getInt(1)));
				row.add(String.valueOf(rs.getInt(2)));
				row.add(String.valueOf(rs.getLong(3)));
				// A null time becomes an empty string.
				row.add(GuiUt.rightTrim(java.util.Objects.toString(rs.getString(4), "")));
				row.add(GuiUt.rightTrim(String.valueOf(rs.getString(6))));
				row.add(String.valueOf(rs.getLong(5)));
				row.add(String.valueOf(rs.getLong(7)));
				data.add(row);
				// The table shows the duration before the SQL command, the reverse of their order
				// in the row.
				model.addValue(new Object[] { row.get(0), row.get(1), row.get(2), row.get(3), row.get(4), row.get(6),
						row.get(5) });
			}
			rs.close();
			stmt.close();
		}
		catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
			// On an SQL error the maps are not redrawn, so the previous maps stay on screen.
			return;
		}
		model.fireTableDataChanged();
		drawMaps(data, blocksPerFile, myConnection);
	}

	private void drawMaps(ArrayList<ArrayList<String>> data, long blocksPerFile, int myConnection) {
		// Distinct file numbers in the order first seen, which is ascending because the query
		// sorts by file.
		ArrayList<Integer> files = new ArrayList<Integer>();
		long maxBlock = 0;
		for (ArrayList<String> row : data) {
			Integer fn = Integer.valueOf(row.get(2));
			if (!files.contains(fn))
				files.add(fn);
			// maxBlock is the highest first block plus one, so the map covers every first block
			// even if DB_JNLSZ is smaller.
			maxBlock = Math.max(maxBlock, Long.parseLong(row.get(3)) + 1);
		}
		// With no rows, a single empty map labelled file 1 is shown.
		if (files.isEmpty())
			files.add(Integer.valueOf(1));
		if (blocksPerFile < maxBlock)
			blocksPerFile = maxBlock;
		if (blocksPerFile <= 0)
			blocksPerFile = CELLS;
		// A file of up to CELLS blocks gets one cell per block; a larger one groups blocks,
		// rounding up: 1000 blocks give 400 cells of 3 blocks each, and 120 blocks give 120 cells
		// of 1.
		int cells = (int) Math.min(CELLS, blocksPerFile);
		int blockSize = (int) ((blocksPerFile + cells - 1) / cells);
		JPanel maps = new JPanel(new GridLayout(0, 1, 0, 8));
		for (Integer fn : files) {
			Bar bar = new Bar(this, cells);
			// 50 cells per row, so 400 cells make 8 rows.
			JPanel grid = new JPanel(new GridLayout(0, 50, 1, 1));
			for (int i = 0; i < cells; i++) {
				bar.setTotalBlockFreeColor(i);
				grid.add(bar.getBlock(i));
			}
			for (ArrayList<String> row : data) {
				if (Integer.parseInt(row.get(2)) != fn.intValue())
					continue;
				int first = (int) (Long.parseLong(row.get(3)) / blockSize);
				// Journal bytes are rounded up to whole 4096-byte blocks, so 10000 bytes give 3
				// blocks.
				long used = (Long.parseLong(row.get(7)) + JOURNAL_BLOCK - 1) / JOURNAL_BLOCK;
				// For first block 250, 3 used blocks and blockSize 3, the first cell is 83 and the
				// last is 252/3 = 84, capped at the last cell; with 0 bytes the last cell is the
				// first.
				int last = (int) Math.min(cells - 1, (Long.parseLong(row.get(3)) + Math.max(0, used - 1)) / blockSize);
				for (int i = first + 1; i <= last; i++)
					if (bar.getBlockStatus(i) != 2)
						bar.setBlockUsingColor(i);
				// The first cell is marked holding and gets the per-cell entry, which is built
				// from all rows, the file, the cell, the block size and the own connection id.
				if (first < cells) {
					bar.setBlockHoldingColor(first);
					bar.createBlockHJPCML(first, data, fn.intValue(), first, blockSize, myConnection);
				}
			}
			JPanel filePanel = new JPanel(new BorderLayout());
			filePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			filePanel.add(new JLabel(res.getString("Journal_File") + " " + fn), BorderLayout.NORTH);
			filePanel.add(grid, BorderLayout.CENTER);
			maps.add(filePanel);
		}
		// The new maps replace the old ones as a whole.
		mapPanel.removeAll();
		mapPanel.add(maps, BorderLayout.NORTH);
		mapPanel.revalidate();
		mapPanel.repaint();
	}
}
