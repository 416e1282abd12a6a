/*
 * Holds one sync table row as five values: link, owner, table, projected columns and options. They
 * are read and written by index 0 to 4 and joined into a clause by toSQLString.
 */
package wizard.sync;

public class SyncRowInfo {

    Object[] data = new Object[5];

    public SyncRowInfo(String dbLinkName,String tableOwnerName,String tableName,
            String projectedColumnName, String options) {
        data[0] = dbLinkName;
        data[1] = tableOwnerName;
        data[2] = tableName;
        data[3] = projectedColumnName;
        data[4] = options;
    }

    public Object getValueAt(int index)
    {
        return data[index];
    }

    public void setValueAt(Object value,int index)
    {
        data[index] = value;
    }

    public  String toSQLString()
    {
        // For lnk, OWN, T, "a,b" and opts the result is lnk:"OWN"."T" (a,b) opts.
        return data[0] + ":" + '\"' + data[1] + '\"' + '.' + '\"' +
            data[2] + '\"' + " (" + data[3] + ") " + data[4];
    }

}
