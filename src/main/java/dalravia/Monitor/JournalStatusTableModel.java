/*
 * Table model for journal status rows, with seven localized column headers and one Object array
 * per row; rows are appended by addValue and cleared by removeAll.
 */
package dalravia.Monitor;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class JournalStatusTableModel extends AbstractTableModel{
		private static final long	serialVersionUID	= 1L;
		private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.MonitorRes", 	LocaleManager.getLocale());
		private String[] columnNames = {
				res.getString("JOURNAL_STATUS_ID"),
				res.getString("JOURNAL_STATUS_CID"),
				res.getString("JOURNAL_STATUS_FWJF"),
				res.getString("JOURNAL_STATUS_BN"),
				res.getString("JOURNAL_STATUS_TIME"),
				res.getString("NUM_J_BLOCK_DURATN"),
				res.getString("JOURNAL_STATUS_COMMAND")};
		/**
		 * Each row array needs at least seven entries, since getValueAt indexes it directly by
		 * column; rows keep insertion order.
		 */
		private Vector<Object[]> data = new Vector<Object[]>();

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.size();
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			Object[] rowData = (Object[]) data.elementAt(row);
			return rowData[col];
		}
		
		public void addValue(Object[] newData)
		{
			data.addElement(newData);
		}
		
		public void removeAll()
		{
			data.removeAllElements();
		}
	}
