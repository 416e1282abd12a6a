/*
 * Holds one grantee's table privileges in a 14-slot array indexed by the public constants,
 * together with a snapshot of the seven table-level privileges taken at construction. Edits go
 * through setValueAt. getGrantInfo and getRevokeInfo compare the current values against the
 * snapshot to build the GRANT and REVOKE statements needed, and isUpdated reports whether any of
 * the seven differ. Only SELECT through REFERENCE are snapshotted, so DBA, RESOURCE and the column
 * flags never produce statements.
 */
package dalravia.Table;

public class PermissionRowInfo {
	/**
	 * Current values: Strings at TYPE and NAME, and Boolean objects in every other slot.
	 */
	private Object data[] = new Object[14];
	/**
	 * Only indexes SELECT through REFERENCE are filled; the other slots stay null and are never
	 * read.
	 */
	private Object orig_data[] = new Object[14];
	
	public static final int TYPE 	= 0;
	public static final int NAME 	= 1;
	public static final int SELECT 	= 2;
	public static final int DELETE 	= 3;
	public static final int INSERT 	= 4;
	public static final int UPDATE 	= 5;
	public static final int ALTER 	= 6;
	public static final int INDEX 	= 7;
	public static final int REFERENCE = 8;
    public static final int DBA		= 9;
    public static final int RESOURCE	= 10;
	public static final int COLUMN_INSERT = 11;
	public static final int COLUMN_UPDATE = 12;
	public static final int COLUMN_REFERENCE = 13;
	
    /**
     * Each short counts as granted only when it equals exactly 1, so any other value, such as 0 or
     * 2, gives false. type and grantee are trimmed and must not be null. The three column flags
     * always start false.
     */
    public PermissionRowInfo(String grantee, short sel_all, short del_all, 
                            short ins_all, short upd_all, short alt_all, 
                            short idx_all, short ref_all, String type, boolean dba, boolean resource) {
        data[TYPE] = type.trim();
		data[NAME] = grantee.trim();
		data[SELECT] = new Boolean(sel_all == 1);
		data[DELETE] = new Boolean(del_all == 1);
		data[INSERT] = new Boolean(ins_all == 1);
		data[UPDATE] = new Boolean(upd_all == 1);
		data[ALTER] = new Boolean(alt_all == 1);
		data[INDEX] = new Boolean(idx_all == 1);
		data[REFERENCE] = new Boolean(ref_all == 1);
		data[DBA] = new Boolean(dba);
		data[RESOURCE] = new Boolean(resource);
		data[COLUMN_INSERT] = Boolean.FALSE;
		data[COLUMN_UPDATE] = Boolean.FALSE;
		data[COLUMN_REFERENCE] = Boolean.FALSE;
		
        // Define initial value
        orig_data[SELECT] = new Boolean(sel_all == 1);
		orig_data[DELETE] = new Boolean(del_all == 1);
		orig_data[INSERT] = new Boolean(ins_all == 1);
		orig_data[UPDATE] = new Boolean(upd_all == 1);
		orig_data[ALTER] = new Boolean(alt_all == 1);
		orig_data[INDEX] = new Boolean(idx_all == 1);
		orig_data[REFERENCE] = new Boolean(ref_all == 1);
    }
   
	/**
	 * Treats the grantee as holding neither DBA nor RESOURCE.
	 */
	public PermissionRowInfo(String grantee, short sel_all, short del_all, 
                            short ins_all, short upd_all, short alt_all, 
                            short idx_all, short ref_all, String type) {
		this(grantee, sel_all, del_all, ins_all, upd_all, alt_all,
		 idx_all, ref_all, type, false, false);
	}
    
    public Object getValueAt(int index) {
        return data[index];
    }
    
    /**
     * value must be a Boolean or the cast throws. Turning INSERT, UPDATE or REFERENCE on clears
     * the matching column-level flag. Turning one of them off leaves that flag as it is.
     */
    public void setValueAt(Object value, int index) {
        data[index] = value;
		if ( ((Boolean)value).booleanValue() ) {
			switch (index) {
				case INSERT:
					data[COLUMN_INSERT] = Boolean.FALSE;
					break;
				case UPDATE:
					data[COLUMN_UPDATE] = Boolean.FALSE;
					break;
				case REFERENCE:
					data[COLUMN_REFERENCE] = Boolean.FALSE;
					break;
				default:
					break;
			} 
		}
    }
	
	// Doubles embedded double quotes so the name stays a single quoted identifier
	private static String escapeId(String id) {
		return id == null ? null : id.replace("\"", "\"\"");
	}
	
	/**
	 * Lists, in fixed order, each privilege that was held at construction but is now off, then
	 * appends the quoted table and grantee. For example, with SELECT and ALTER turned off for
	 * grantee usr1 on sales.orders, it returns REVOKE SELECT, ALTER ON "sales"."orders" FROM
	 * "usr1". An empty string means nothing needs revoking.
	 */
	public String getRevokeInfo(String table_owner, String table_name) {
		String str = "";
		Boolean value = null;
        Boolean orig_value = null;
		
		value = (Boolean) data[SELECT];
        orig_value = (Boolean) orig_data[SELECT];
        if (!value.booleanValue() && orig_value.booleanValue() )
            str = "REVOKE SELECT";
 
		value = (Boolean) data[DELETE];
        orig_value = (Boolean) orig_data[DELETE];
        if (!value.booleanValue() && orig_value.booleanValue() ) {
            // The first privilege found starts the statement with the keyword, and each later one
            // is appended after a comma.
            if (str.length() == 0)
                str = "REVOKE DELETE";
            else
                str += ", DELETE";
        }
		
		value = (Boolean) data[INSERT];
        orig_value = (Boolean) orig_data[INSERT];
        if (!value.booleanValue() && orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "REVOKE INSERT";
            else
                str += ", INSERT";
        }
		
		value = (Boolean) data[UPDATE];
        orig_value = (Boolean) orig_data[UPDATE];
        if (!value.booleanValue() && orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "REVOKE UPDATE";
            else
                str += ", UPDATE";
        }
		
		value = (Boolean) data[ALTER];
        orig_value = (Boolean) orig_data[ALTER];
        if (!value.booleanValue() && orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "REVOKE ALTER";
            else
                str += ", ALTER";
        }
		
		value = (Boolean) data[INDEX];
        orig_value = (Boolean) orig_data[INDEX];
        if (!value.booleanValue() && orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "REVOKE INDEX";
            else
                str += ", INDEX";
        }
		
		value = (Boolean) data[REFERENCE];
        orig_value = (Boolean) orig_data[REFERENCE];
        if (!value.booleanValue() && orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "REVOKE REFERENCE";
            else
                str += ", REFERENCE";
        }
		
		// The ON clause is added only when at least one privilege was listed, so an unchanged row
		// yields an empty string.
		if (str.length() > 0) {
			String grantee = (String)data[NAME];
			str += " ON \"" + escapeId(table_owner) + "\".\"" + escapeId(table_name) + "\" FROM \"" 
									+ escapeId(grantee) + "\"";
		}
		return str;
	}
	
	/**
	 * Works like getRevokeInfo in reverse. It lists privileges that are now on but were off at
	 * construction, and uses TO instead of FROM, as in GRANT INSERT ON "sales"."orders" TO "usr1".
	 */
	public String getGrantInfo(String table_owner, String table_name) {
		String str = "";
		Boolean value = null;
        Boolean orig_value = null;
		
		value = (Boolean) data[SELECT];
        orig_value = (Boolean) orig_data[SELECT];
        if (value.booleanValue() && !orig_value.booleanValue() )
            str = "GRANT SELECT";
 
		value = (Boolean) data[DELETE];
        orig_value = (Boolean) orig_data[DELETE];
        if (value.booleanValue() && !orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "GRANT DELETE";
            else
                str += ", DELETE";
        }
		
		value = (Boolean) data[INSERT];
        orig_value = (Boolean) orig_data[INSERT];
        if (value.booleanValue() && !orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "GRANT INSERT";
            else
                str += ", INSERT";
        }
		
		value = (Boolean) data[UPDATE];
        orig_value = (Boolean) orig_data[UPDATE];
        if (value.booleanValue() && !orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "GRANT UPDATE";
            else
                str += ", UPDATE";
        }
		
		value = (Boolean) data[ALTER];
        orig_value = (Boolean) orig_data[ALTER];
        if (value.booleanValue() && !orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "GRANT ALTER";
            else
                str += ", ALTER";
        }
		
		value = (Boolean) data[INDEX];
        orig_value = (Boolean) orig_data[INDEX];
        if (value.booleanValue() && !orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "GRANT INDEX";
            else
                str += ", INDEX";
        }
		
		value = (Boolean) data[REFERENCE];
        orig_value = (Boolean) orig_data[REFERENCE];
        if (value.booleanValue() && !orig_value.booleanValue() ) {
            if (str.length() == 0)
                str = "GRANT REFERENCE";
            else
                str += ", REFERENCE";
        }
		
		if (str.length() > 0) {
			String grantee = (String)data[NAME];
			str += " ON \"" + escapeId(table_owner) + "\".\"" + escapeId(table_name) + "\" TO \"" 
									+ escapeId(grantee) + "\"";
		}
		return str;
	}
	
	/**
	 * Compares only indexes SELECT through REFERENCE, the slots that have a snapshot, so a change
	 * to DBA, RESOURCE or a column flag does not count.
	 */
	public boolean isUpdated() {
		Boolean value = null;
        Boolean orig_value = null;
        for (int i = SELECT; i < REFERENCE + 1; i++) {
            value = (Boolean) data[i];
            orig_value = (Boolean) orig_data[i];
            if (value.booleanValue() != orig_value.booleanValue() )
                return true;
        }
		return false;
	}
}
