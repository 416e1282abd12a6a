/*
 * Read-only Swing table model with a single schema-name column, whose rows are Object arrays added
 * through addValue and reordered with switchOrder.
 */
package dalravia.User;

import dalravia.DbFrame;
import dalravia.tableModel.ColumnSorting;

import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class UserSchemaTableModel extends AbstractTableModel implements ColumnSorting{
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    private String[] columnNames = {"Schema name"};
    private Vector data = new Vector();
    private boolean isEditable = false;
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
	Object []rowData = (Object[])data.elementAt(row);
	return rowData[col];
    }

    /**
     * Uses the first row's value class, so the table must hold at least one row.
     */
    public Class getColumnClass(int c) {
	Object []rowData = (Object[])data.elementAt(0);
	return rowData[c].getClass();
    }
    public void addValue(Object[] newData){
	data.addElement(newData);
    }
    /**
     * Exchanges the rows at the two indexes; passing the same index twice is a no-op.
     */
    public void switchOrder(int godown,int goup){
	Object downRow = data.elementAt(godown);
	Object upRow = data.elementAt(goup);
	data.setElementAt(downRow,goup);
	data.setElementAt(upRow,godown);
    }

    public boolean isCellEditable(int row, int col){
	//Note that the data/cell address is constant,
	//no matter where the cell appears onscreen.
	return false;
    }

    /**
     * Writes straight into the stored array even though isCellEditable always reports false.
     */
    public void setValueAt(Object value, int row, int col) {
	Object [] rowData = (Object [])data.elementAt(row);
	rowData[col] = value;
    }
    public void removeAll(){
	data.removeAllElements();
    }
}
