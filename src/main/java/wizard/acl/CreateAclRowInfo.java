package wizard.acl;

/**
 * Store the address or username
 * 
 */
public class CreateAclRowInfo
{
    /** Data struct */
    Object[] data = new Object[3];

    /**
     * Creates a new CreateAclRowInfo object.
     */
    public CreateAclRowInfo(
        final String columnName)
    {
        // Index 0 holds the name, 1 Allow and 2 Block. Both flags start false, so the columns
        // report Boolean and show unchecked boxes.
        data[0] = columnName;
        data[1] = Boolean.FALSE;
        data[2] = Boolean.FALSE;
    }

    /**
     * Gets the valueAt attribute of the CreateAclRowInfo object
     * 
     * @return The valueAt value
     */
    public Object getValueAt(
        final int index)
    {
        return data[index];
    }

    /**
     * Sets the valueAt attribute of the CreateAclRowInfo object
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
