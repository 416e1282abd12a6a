package wizard.acl;

/**
 * One table row: index 0 is the user name, 1 the Allow flag, 2 the Block flag.
 */
public class AlterAclRowInfo
{
    /** Data struct */
    Object[] data = new Object[3];

    /**
     * Creates a new AlterAclRowInfo object.
     */
    public AlterAclRowInfo(
        final String username,
        final String aclorder)
    {
        data[0] = username;
        data[1] = true;

        Boolean allowed = false;
        Boolean blocked = false;

        // aclorder must not be null. "0" sets Allow and "1" sets Block; any other value leaves
        // both flags false.
        if (aclorder.equalsIgnoreCase("0")) //$NON-NLS-1$
        {
            allowed = true;
            blocked = false;
        }
        else if (aclorder.equalsIgnoreCase("1")) //$NON-NLS-1$
        {
            allowed = false;
            blocked = true;
        }

        data[1] = allowed;
        data[2] = blocked;
    }

    /**
     * Gets the valueAt attribute of the AlterAclRowInfo object
     * 
     * @return The valueAt value
     */
    public Object getValueAt(
        final int index)
    {
        return data[index];
    }

    /**
     * Sets the valueAt attribute of the AlterAclRowInfo object
     * 
     * @param value
     *            The new valueAt value
     * @param index
     *            The new valueAt value
     */
    public void setValueAt(
        final Object value,
        final int index)
    {
        data[index] = value;
    }
}
