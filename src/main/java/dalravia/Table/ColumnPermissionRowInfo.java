/*
 * Holds one grantee's row of column privileges: a type, a name, and insert, update and reference
 * flags, plus a second copy of the flags as first loaded. Edits change only the current copy. The
 * grant and revoke methods compare the two copies and append GRANT or REVOKE statements for one
 * column to a caller's vector.
 */
package dalravia.Table;

import java.util.Vector;

public class ColumnPermissionRowInfo 
{
    /**
     * Both arrays use the index constants below; orig_data keeps TYPE and NAME null because only
     * the flags are compared.
     */
    private Object data[] = new Object[5];
    private Object orig_data[] = new Object[5];
    
    public final static int TYPE = 0;
    public final static int NAME = 1;
    public final static int INSERT = 2;
    public final static int UPDATE = 3;
    public final static int REFERENCE = 4;
    
    /**
     * Any nonzero short counts as granted, e.g. ins=1, upd=0, ref=2 gives INSERT true, UPDATE
     * false, REFERENCE true. Both strings are trimmed, so neither may be null.
     */
    public ColumnPermissionRowInfo( String grantee,short ins,short upd,short ref,String type)
    {
        data[TYPE] = type.trim();
        data[NAME] = grantee.trim();
        data[INSERT] = new Boolean(ins != 0);
        orig_data[INSERT] = new Boolean(ins != 0);
        data[UPDATE] = new Boolean(upd != 0);
        orig_data[UPDATE] = new Boolean(upd != 0);
        data[REFERENCE] = new Boolean(ref != 0);
        orig_data[REFERENCE] = new Boolean(ref != 0);
    }
    
    public Object getValueAt(int index)
    {
        return data[index];
    }
    
    /**
     * Changes only the current copy, so the value now differs from orig_data and yields a
     * statement later.
     */
    public void setValueAt(Object value,int index)
    {
        data[index] = value;
    }
    
    /**
     * Sets both copies, so a value loaded this way counts as already stored and yields no
     * statement.
     */
    public void setDefaultValueAt(Object value,int index)
    {
        data[index] = value;
        orig_data[index] = value;
    }
    
    // check grantee have column privilege or have table privilege
    public Vector getGrantInfo(  Vector vector,String table_owner,String table_name,
    String column_name,PermissionTableModel tableModel)
    {
        String statement = "";
        Boolean value = null;
        Boolean orig_value = null;
        Boolean table_value = null;
        
        String grantee = (String)data[NAME];
        value = (Boolean)data[INSERT];
        orig_value = (Boolean)orig_data[INSERT];
        // The grantee must have a row in tableModel, because the returned Boolean is dereferenced.
        // Indexes 4, 5 and 8 are read there for insert, update and reference.
        table_value = (Boolean)tableModel.getValueByGrantee((String)data[NAME],
        4);
        // A GRANT needs the flag newly set and the table-level value false. E.g. INSERT true,
        // original false and table value false gives: GRANT INSERT ("col") ON "owner"."tab" TO
        // "user".
        if ( value.booleanValue() && !orig_value.booleanValue() && 
        !table_value.booleanValue()) {
            statement = "GRANT INSERT (\"" + column_name + "\") ON " +
            "\"" + table_owner + "\".\"" + table_name + "\" TO \""+ grantee+ "\"";
            vector.addElement(statement);
        }
        
        value = (Boolean)data[UPDATE];
        orig_value = (Boolean)orig_data[UPDATE];
        table_value = (Boolean)tableModel.getValueByGrantee((String)data[NAME],
        5);
        if ( value.booleanValue() && !orig_value.booleanValue() &&
        !table_value.booleanValue() ) {
            statement = "GRANT UPDATE (\"" + column_name + "\") ON " +
            "\"" + table_owner + "\".\"" + table_name + "\" TO \"" + grantee + "\"";
            vector.addElement(statement);
        }
        
        value = (Boolean)data[REFERENCE];
        orig_value = (Boolean)orig_data[REFERENCE];
        table_value = (Boolean)tableModel.getValueByGrantee((String)data[NAME],
        8);
        if ( value.booleanValue() && !orig_value.booleanValue() &&
        !table_value.booleanValue() ) {
            statement = "GRANT REFERENCE (\"" + column_name + "\") ON " +
            "\"" + table_owner + "\".\"" + table_name + "\" TO \"" + grantee + "\"";
            vector.addElement(statement);
        }
        
        // The vector passed in is returned, with zero to three statements appended.
        return vector;
        
    }
    
    public Vector getRevokeInfo(Vector vector,String table_owner,String table_name,
    String column_name)
    {
        String statement = "";
        Boolean value = null;
        Boolean orig_value = null;
        
        String grantee = (String)data[NAME];
        value = (Boolean)data[INSERT];
        orig_value = (Boolean)orig_data[INSERT];
        // A REVOKE is made whenever a flag was true when loaded and is now false. Unlike granting,
        // the table model is not consulted.
        if ( !value.booleanValue() && orig_value.booleanValue() ) {
            statement = "REVOKE INSERT (\"" + column_name + "\") ON " +
            "\"" + table_owner + "\".\"" + table_name + "\" FROM \"" + grantee + "\"";
            vector.addElement(statement);
        }
        
        value = (Boolean)data[UPDATE];
        orig_value = (Boolean)orig_data[UPDATE];
        if ( !value.booleanValue() && orig_value.booleanValue() ) {
            statement = "REVOKE UPDATE (\"" + column_name + "\") ON " +
            "\"" + table_owner + "\".\"" + table_name + "\" FROM \"" + grantee + "\"";
            vector.addElement(statement);
        }
        
        value = (Boolean)data[REFERENCE];
        orig_value = (Boolean)orig_data[REFERENCE];
        if ( !value.booleanValue() && orig_value.booleanValue() ) {
            statement = "REVOKE REFERENCE (\"" + column_name + "\") ON " +
            "\"" + table_owner + "\".\"" + table_name + "\" FROM \"" + grantee + "\"";
            vector.addElement(statement);
        }
        
        return vector;
    }
}
