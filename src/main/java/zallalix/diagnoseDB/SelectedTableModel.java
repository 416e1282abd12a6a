/*
 * Table model that, beside its base rows, files each added row into systables or usertables by the
 * Boolean in its TYPE cell, so either group can be dropped from the grid and handed back later.
 * RepairedTable adds every row, then calls setSysTables(false) to show only user tables while
 * still reading systables.
 */
package zallalix.diagnoseDB;

import zenvedex.CommonUt.ColumnTableModel;

import java.util.Vector;

public class SelectedTableModel extends ColumnTableModel {

	Vector systables = new Vector();
	Vector usertables = new Vector();
	
	public static final int SELECT = 0;
	public static final int OWNER = 1;
	public static final int TABLE = 2;
	public static final int TABLESPACE = 3;
	public static final int TYPE = 4;

	public SelectedTableModel(String[] header) {
		super(header);
	}

	public boolean isCellEditable(int row, int col) {
		// Only the Include check box column can be edited.
		return (col == 0);
	}

	public void addValue(Object[] newData) {
		// newData[TYPE] must be a non-null Boolean, or the cast or unboxing throws before the row
		// is stored anywhere.
		Boolean isSystem = (Boolean)newData[TYPE];
		if( isSystem.booleanValue())
			systables.addElement( newData);
		else
			usertables.addElement( newData);
		// The row also goes into the base rows, so it is shown until a setter removes its group.
		super.addValue(newData);
	}
	
	public void setSysTables( boolean b) {
		if( b) {
			addAll( systables);
		}
		else if( !b) {
			Boolean isSystem = null;
			// Walking from the last row keeps the indices of rows not yet checked valid as rows
			// are removed; e.g. [sys, user, sys] removes index 2, keeps 1, removes 0. The side
			// lists stay intact.
			for( int i = getRowCount()-1; i >= 0; i--) {
				isSystem = (Boolean)getValueAt( i, TYPE);
				if( isSystem.booleanValue()) {
					removeRow( i);
				}
			}			
		}
	}

	public void setUserTables( boolean b) {
		if( b) {
			addAll( usertables);
		}
		else if( !b) {
			Boolean isSystem = null;
			for( int i = getRowCount()-1; i >= 0; i--) {
				isSystem = (Boolean)getValueAt( i, TYPE);
				if( !isSystem.booleanValue()) {
					removeRow( i);
				}
			}			
		}		
	}
	
}
