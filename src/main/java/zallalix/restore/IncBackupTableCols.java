/*
 * Table model for incremental backups whose rows are IncBackupFile objects, with an editable first
 * column that marks which ones to restore. Marks stay a contiguous prefix: checking a row checks
 * every row above it, and unchecking one clears every row below. addAll replaces the rows,
 * unchecks files newer than the cutoff from setRTime and fires a full change, so setRTime has to
 * be called before addAll.
 */
package zallalix.restore;

import zenvedex.GuiUt;
import zenvedex.IncBackupFile;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

//离线增量备份表的数据模型
public class IncBackupTableCols extends AbstractTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale());
	/**
	 * The first header is blank because that column holds only the restore checkbox.
	 */
	private final String[] columnNames = { "",
			res.getString("Backup_ID"),
			res.getString("Incremental_Backup_File_Name"),
			res.getString("Time") };

	private Vector data;
	/**
	 * Cutoff time compared with each file's converted time in addAll; 0 until setRTime is called.
	 */
	private int rtime = 0;
	/**
	 * Index of the first row unchecked by addAll. It is set only while it is still -1, so later
	 * addAll calls keep the first value.
	 */
	private int point = -1;
	
	public static final int IS_RESTORE = 0;
	public static final int INC_BACKUP_ID = 1;
	public static final int INC_BACKUP_FILENAME = 2;
	public static final int INC_RESTORE_TIME = 3;

	public IncBackupTableCols() {
		data = new Vector();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col].toString().trim();
	}

	public Object getValueAt(int row, int col) {
		IncBackupFile rowData = (IncBackupFile) data.elementAt(row);
		return rowData.getValueAt(col);
	}

	public Class getColumnClass(int c) {
		// Needs at least one row, as the class of each column is read from row 0.
		IncBackupFile rowData = (IncBackupFile) data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}

	// 加一行至jtable 中
	public void addValue(IncBackupFile newData) {
		data.addElement((Object) newData);
	}

	// 从jtable中删除一行数据
	public void removeValue(int x) {
		data.remove(x);
	}

	// 删除jtable中全部数据
	public void removeAll() {
		data.removeAllElements();
	}

	// 只有第一列数据可以修改值
	public boolean isCellEditable(int row, int col) {
		if(col == IS_RESTORE)
			return true;
		else
			return false;
	}

	public void setRTime(int rTime){
		rtime = rTime;
	}

	public void addAll(Vector v)
	{
		// Keeps the caller's Vector itself, so later changes to it through either reference show
		// up in both.
		this.data = v;
		
		IncBackupFile ibf = null;
		int fileTime = 0;
		for(int i=0;i<data.size();i++)
		{
			ibf = (IncBackupFile)data.elementAt(i);
			fileTime = GuiUt.convertStrToTime(ibf.time);
			
			// Example: with rtime 100 and file times 50, 120 and 150, row 1 is unchecked, which
			// clears row 2 as well, and point becomes 1.
			if(rtime<fileTime)
			{
				setValueAt(Boolean.FALSE, i, IS_RESTORE);
				if(point == -1)
					point = i;
			}
				
		}
		
		this.fireTableChanged(new TableModelEvent(this));
	}
	
	public Vector getAll()
	{
		return data;
	}
	public void setValueAt(Object value, int row, int col) {
		if (value == null)
			return;
		IncBackupFile rowData = (IncBackupFile) data.elementAt(row);
		rowData.setValueAt(value, col);
		// Example with five rows: checking row 2 checks rows 0 to 2, and unchecking row 2 clears
		// rows 2 to 4. No table event is fired, so the view repaints only when something else
		// triggers it.
		if(col == IS_RESTORE)
		{
			if((Boolean)value)
			{
				for(int i=row-1;i>=0;i--)
				{
					rowData = (IncBackupFile) data.elementAt(i);
					rowData.setValueAt(value, col);
				}
			}
			else
			{
				for(int i=row+1;i<data.size();i++)
				{
					rowData = (IncBackupFile) data.elementAt(i);
					rowData.setValueAt(value, col);
				}
			}
		}
	}
}
