package wizard.table;

//Class to store individual row entries in the table
public class ConstraintRowInfo {
	/**
	 * Two cells only. Any index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
	 */
	Object data[]=new Object[2]; //  0 -- colName,  1 --  Constraint
  
	public ConstraintRowInfo(String colName, String constraint) {
      data[0] = colName;
      data[1] = constraint;
	}
	
	public Object getValueAt(int index) {
      return data[index];
	}

	public void setValueAt(Object value, int index) {
	  data[index] = value;		
	}
	
}
