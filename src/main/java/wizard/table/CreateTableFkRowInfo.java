/*
 * Stores one foreign key definition in a fixed five-slot array, indexed as the trailing comment
 * describes. CreateTableFKCols displays only slots 0 to 2, and getValueAt and setValueAt address
 * slots by index.
 */
package wizard.table;

public class CreateTableFkRowInfo {
	Object data[] = new Object[5]; // 0 -- Name ; 1 -- Column ; 2 -- ReferencedTable 
	// 3 -- when update; 4 -- when delete  

	public CreateTableFkRowInfo(String fkName, String colName, String relation,
			String updataAction, String deleteAction) {
		data[0] = fkName;
		data[1] = colName;
		data[2] = relation;
		data[3] = updataAction;
		data[4] = deleteAction;
	}
	
	public Object getValueAt(int index) {
		return data[index];
	}
	
	public void setValueAt(Object value, int index) {
		data[index] = value;
	}
}
