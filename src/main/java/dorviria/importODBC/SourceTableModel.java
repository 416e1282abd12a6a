package dorviria.importODBC;

import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.infoObject.TableInfoObject;

import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

/**
 * This Class set value to row after user select some tables to transfer 
 *
 */
@SuppressWarnings("serial")
public class SourceTableModel extends ColumnTableModel
{
	private ActionListener listener = null;
	private odbcDialog odbcdlg = null;
	public SourceTableModel(String[] header)
	{
		super(header);
	}
	
	/**
	 * @param            row number
	 * @param            column number 
	 * @return           true if the cell can be edited
	 */
	public boolean isCellEditable(int row, int col)
	{
		// Column 0, the checkbox, is always editable. Other cells are editable only on checked
		// rows, and column 3 stays locked while the destination in column 2 is blank.
		if (col == 0) return true;
		
		// other columns are editable only if the first column is checked
		Boolean     objB    = (Boolean) getValueAt(row, 0);
		if (objB.booleanValue() == true)
		{
			// if destination is empty then name is disabled
			if (getValueAt(row, 2).toString().trim().length() == 0)
			{
				if (col == 3) return false;
				return true;
			}
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int i, int j) 
	{
		// The old value is read before it is overwritten, so a change in column 1 or 2 can be
		// detected.
		Object obj = super.getValueAt(i, j);
		super.setValueAt(value, i, j);
		if (j == 0)
		{
			// if check mark then the first value
			if ((Boolean) value == true)
			{	
				TableInfoObject    stio   = (TableInfoObject)    getValueAt(i, 1);
				TableInfoObject    dtio   = (TableInfoObject)    getValueAt(i, 2);

				if (dtio.toString().trim().length() <= 0)
				{
					// Checking a row with a blank destination fills it with the source name, owned
					// by the destination user. setParentDialog must have been called first. This
					// nested call also clears column 3 and fires the events.
					TableInfoObject tio = new TableInfoObject("", stio.getName(), false, false, 
							this.odbcdlg.destinationConnection.getUserName());
					setValueAt(tio, i, 2);
				}
			}
		}
		
		if ((j == 1) || (j == 2))
		{
			String s = obj.toString();
			String d = value.toString();
			if (!s.equals(d))
			{
				// Written through super, so clearing column 3 does not recurse or fire the
				// listener again.
				super.setValueAt(null, i, 3);
			}
		}
		
		
		fireTableChanged(new TableModelEvent(this));
		
		if (listener != null)
		{
			listener.actionPerformed(null);	
						
		}
		
	}
	
	/**
	 * Only one listener is kept, and a later call replaces it. It is called with a null event.
	 */
	public void addActionListener(ActionListener listener)
	{
		this.listener = listener;
	}

	public void setParentDialog(odbcDialog odbcdlg)
	{
		this.odbcdlg = odbcdlg;
	}
}
