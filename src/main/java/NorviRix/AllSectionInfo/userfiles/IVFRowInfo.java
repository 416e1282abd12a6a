/*
 * Holds one table row as a two-element array: logical name at index 0 and physical path at index
 * 1. IVFTableCols reads and writes cells through it.
 */
package NorviRix.AllSectionInfo.userfiles;

public class IVFRowInfo
{
    Object[] data = new Object[2];

    /**
     * IVFRowInfo
     * 
     * @param logical
     *            String
     * @param physical
     *            String
     */
    public IVFRowInfo(String logical, String physical)
    {
        data[0] = logical;
        data[1] = physical;
    }

    public Object getValueAt(int index)
    {
        return data[index];
    }

    public void setValueAt(Object value, int index)
    {
        data[index] = value;
    }
}
