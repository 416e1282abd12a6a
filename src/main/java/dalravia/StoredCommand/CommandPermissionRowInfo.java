package dalravia.StoredCommand;

/**
 * used to store single row info, such as user_name, user_type, etc.
 * typicaly for Privilege editing
 */
public class CommandPermissionRowInfo
{
    /**
     * Five slots indexed by the constants below. The table model shows only the first three, while
     * DBA and RESOURCE decide editability.
     */
    private Object[] data = new Object[5];

    private int TYPE = 0;
    private int NAME = 1;
    private int EXECUTE = 2;
    private int DBA = 3;
    private int RESOURCE = 4;

    // following field used to record any modification 
    public boolean orig_data = false;

    public CommandPermissionRowInfo(String grantee, String type, 
				    boolean execute, boolean dba, boolean resource)
    {
      // type and grantee must not be null, because trim is called on them.
      data[TYPE]    = type.trim();
      data[NAME]    = grantee.trim();
      data[EXECUTE] = new Boolean(execute);
      // Keeps the EXECUTE value as loaded, so that getUpdatingPermission can tell what the user
      // changed.
      this.orig_data = execute;
      data[DBA]     = new Boolean(dba);
      data[RESOURCE] = new Boolean(resource);
    }


    public Object getValueAt( int index)
    {
	return data[index];
    }


    public void setValueAt(Object db, int index)
    {
	data[index] = db;
    }
}
