/*
 * Table model for a two-column grid of directory and size with localized headers, holding one
 * DbaBkRowInfo per row in a Vector. The constructor fills it with MAX blank rows, so a new table
 * shows 32 empty editable rows. Reads return the trimmed string form of a cell. Writes go to the
 * row object and fire a whole-table change event.
 */
package zenvedex.CommonUt;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * extends AbstractTableModel to provide JTable with some funcionality
 * object stores in Vector 
 * each row stores a DbaBkRowInfo object
 */
public class DbaBkTableModel extends AbstractTableModel {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",LocaleManager.getLocale());
	public final int MAX = 32;
	private String[] names = { 
		res.getString("Directory"),
		res.getString("Size"),
	};
	/**
	 * The initial capacity equals MAX, matching the number of rows created by the constructor.
	 */
	private Vector data = new Vector(MAX);
	private ActionListener listener = null;

    //column index
	public final int BACKUP_DIRECTORY = 0;
	public final int SIZE = 1;

    public DbaBkTableModel() {
		DbaBkRowInfo new_row=null;
		for(int i=0;i<MAX;i++){
			new_row=new DbaBkRowInfo("","");
			addValue(new_row);
		}
    }

    public int getColumnCount() { return names.length; }
    public int getRowCount() { return data.size(); }
    public String getColumnName(int col) 
    { 
		return names[col].toString().trim();
    }
	public Object getValueAt(int row, int col) 
	{
		DbaBkRowInfo arow =(DbaBkRowInfo) data.elementAt(row);
		String s = arow.getValueAt(col).toString().trim();
		return s;
	}

 	/**
 	 * Takes the column class from row 0, so the model must hold at least one row; after removeAll
 	 * this throws an index error.
 	 */
 	public Class getColumnClass(int c)
	{
		DbaBkRowInfo row =(DbaBkRowInfo)data.elementAt(0);
		return row.getValueAt(c).getClass();
	}
    
    public void addValue(DbaBkRowInfo new_row){
        data.addElement(new_row);
    }

    public void removeValue(int idx)
    {
        data.remove(idx);
    }
    
    public void removeAll()
    {
        data.removeAllElements();
    }

    public boolean isCellEditable(int row, int col) { return true; }

    /**
     * A null value is ignored. This is the only method that fires a change event; addValue,
     * removeValue and removeAll do not notify the table.
     */
    public void setValueAt(Object value, int row, int col) 
    {
		if(value == null) {
			return ;
		}

		getValueAt(row,col);
		DbaBkRowInfo arow =(DbaBkRowInfo) data.elementAt(row);
		arow.setValueAt(value,col);
		fireTableChanged(new TableModelEvent(this));
	}
    
    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void addActionListener(ActionListener listener){
        this.listener = listener;
    }

}//End of Class
