package dalravia.Monitor;

import dalravia.tableModel.ColumnSorting;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of the session page: one Object[22] per connection (see SessionInfo.getSessionInfo for the columns). Keeps
 * the rows of the previous refresh so that changed cells can be shown in another colour.
 */
public class SessionTableModel extends AbstractTableModel implements ColumnSorting, MonitorTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.MonitorRes",
			LocaleManager.getLocale());
	private String[] columnNames = { res.getString("Connection_ID"), res.getString("User_Name"),
			res.getString("Login_Time"), res.getString("Login_IP_Address"), res.getString("Login_Host"),
			res.getString("SQL_Command"), res.getString("Time_of_SQL_Command"), res.getString("Num_Scan"),
			res.getString("Num_Insert"), res.getString("Num_Update"), res.getString("Num_Delete"),
			res.getString("Num_Transaction"), res.getString("Num_Journal_Byte_Per_Tran"),
			res.getString("First_Journal_File"), res.getString("First_Journal_Block"),
			res.getString("Num_Journal_Byte"), res.getString("Num_Journal_Block_Duration"),
			res.getString("Waiting_Connection"), res.getString("Waited_Connection"), res.getString("Affinity_Mask"),
			res.getString("Priority_Level"), res.getString("CPU_Usage") };
	private Vector data = new Vector();
	private Vector old_data = new Vector();
	private SessionInfo sessionInfo = null;

	public void setSessionInfo(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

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
		return ((Object[]) data.elementAt(row))[col];
	}

	public Class getColumnClass(int c) {
		if (data.size() == 0)
			return Object.class;
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void addValue(Object[] newData) {
		data.addElement(newData);
	}

	public void removeAll() {
		if (data.size() > 0) {
			old_data.removeAllElements();
			old_data.addAll(data);
		}
		data.removeAllElements();
	}

	public void switchOrder(int godown, int goup) {
		Object downRow = data.elementAt(godown);
		Object upRow = data.elementAt(goup);
		data.setElementAt(downRow, goup);
		data.setElementAt(upRow, godown);
	}

	/**
	 * Connection waiting waits for connection waited: the waiting one lists waited in column 18 (waited
	 * connections), the waited one lists waiting in column 17 (waiting connections).
	 */
	public void setWaitInfo(String waiting, String waited) {
		if (waiting == null || waited == null)
			return;
		waiting = waiting.trim();
		waited = waited.trim();
		for (int i = 0; i < data.size(); i++) {
			Object[] row = (Object[]) data.elementAt(i);
			String id = connectionId(row);
			if (id.equals(waiting))
				row[18] = append((String) row[18], waited);
			if (id.equals(waited))
				row[17] = append((String) row[17], waiting);
		}
	}

	private static String append(String list, String id) {
		return (list == null || list.length() == 0) ? id : list + "," + id;
	}

	private static String connectionId(Object[] row) {
		String id = (String) row[0];
		int star = id.indexOf('*');
		return star >= 0 ? id.substring(0, star) : id;
	}

	/** A cell is updated when its connection was not there at the last refresh or its value changed. */
	public boolean isUpdated(int row, int col) {
		Object[] now = (Object[]) data.elementAt(row);
		String id = connectionId(now);
		for (int i = 0; i < old_data.size(); i++) {
			Object[] old = (Object[]) old_data.elementAt(i);
			if (connectionId(old).equals(id)) {
				Object o = old[col];
				return o == null ? now[col] != null : !o.equals(now[col]);
			}
		}
		return old_data.size() > 0;
	}
}
