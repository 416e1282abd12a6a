/*
 * Holds one grantee row of a view's permission grid in an Object array indexed by the static
 * constants. It also remembers whether SELECT was granted when the row was built, so that edits
 * can be turned into GRANT or REVOKE statements.
 */
package dalravia.View;

public class ViewPermissionRowInfo {
	Object[]	data = new Object[5];
	public static int TYPE = 0;
	public static int NAME = 1;
	public static int SELECT = 2;
	public static int DBA = 3;
	public static int RESOURCE = 4;
	/**
	 * SELECT state at construction. setValueAt never changes it, so it stays the baseline that
	 * edits are compared against.
	 */
	private boolean	orig_data = false;
	
	public ViewPermissionRowInfo(String grantee, short sel_all, String type, boolean dba, boolean resource) {
		data[TYPE] = type.trim();
		data[NAME] = grantee.trim();
		data[SELECT] = new Boolean(sel_all == 1);
		orig_data = sel_all == 1;
		data[DBA] = new Boolean(dba);
		data[RESOURCE] = new Boolean(resource);
	}

	public ViewPermissionRowInfo(String grantee, short sel_all, String type)
	{
		this(grantee, sel_all, type, false, false);
	}	

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}

	/**
	 * Returns a statement only when SELECT was granted originally and is now cleared, e.g. owner
	 * A, view V, grantee U gives REVOKE SELECT ON "A"."V" FROM "U"; otherwise it returns an empty
	 * string.
	 */
	public String getRevokeInfo(String table_owner, String table_name){
		String str = "";
		Boolean value = (Boolean)data[SELECT];
		if(!value.booleanValue() && orig_data)
			str += "REVOKE SELECT";
		if(str.length() > 0)
		{
			String grantee = (String)data[NAME];
			str += " ON \""+table_owner + "\".\"" + table_name + "\"" +
				" FROM \"" + grantee + "\"";			
		}
		return str;
	}

	public String getGrantInfo(String table_owner, String table_name){
		String str = "";
		Boolean value = (Boolean)data[SELECT];
		if(value.booleanValue() && !orig_data)
			str += "GRANT SELECT";
		
		if(str.length() > 0)
		{
			String grantee = (String)data[NAME];
			str += " ON \"" + table_owner + "\".\"" +  table_name + "\"" +
				" TO \"" + grantee + "\"";			
		}
		return str;
	}
	
	/**
	 * The loop runs from SELECT up to but not including DBA, so only the SELECT cell is compared
	 * with the original.
	 */
	public boolean isUpdated(){
		for(int i = SELECT; i < DBA; i++)
		{
			Boolean value = (Boolean)data[i];
			if(value.booleanValue() != orig_data)
				return true;
		}
		return false;
	}	
}
