/*
 * Holds one column row as a six-slot array: name, checked flag (starting FALSE), type, length,
 * table name and owner. Column and table names containing a dot after the first character are
 * wrapped in double quotes, so a.b becomes "a.b". The getters return trimmed strings.
 */
package wizard.foreignkey;

public class FkRowInfo {
    Object[] data=new Object[6];

    public FkRowInfo(String colName, String type, String length, String tableName, String tableOwner) {
  int startdot=0;
  startdot=colName.indexOf(".");
  if (startdot>0) data[0]="\""+colName+"\"";
  else data[0]=colName;
	data[1]=Boolean.FALSE;
	data[2]=type;
	data[3]=length;
  startdot=tableName.indexOf(".");
  if (startdot>0) data[4]="\""+tableName+"\"";
  else data[4]=tableName;
	data[5]=tableOwner;
    }

    /**
     * The index is the array slot, 0 to 5; FKTableCols passes only 0 and 1 here.
     */
    public Object getValueAt(int index) {
	return data[index];

    }

    public void setValueAt(Object value, int index) {
	data[index]=value;

    }

    public String getTypeName() {
        return data[2].toString().trim();
    }

     public String getTypeLength() {
        return data[3].toString().trim();
    }                         

    public String getTableName() {
        return data[4].toString().trim();
    }

    public String getTableOwner() {
        return data[5].toString().trim();
    }

    public String getColName() {
        return data[0].toString().trim();
    }

}
