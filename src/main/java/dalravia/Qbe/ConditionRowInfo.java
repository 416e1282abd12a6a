/*
 * Holds one condition row as three fixed slots (left column, operator, right column), read back by
 * index 0 to 2; any other index throws.
 */
package dalravia.Qbe;

public class ConditionRowInfo
{
    private Object[] data = new Object[3];

    public ConditionRowInfo(ColumnInfo left_cond, String operator, ColumnInfo right_cond)
    {
        data[0] = left_cond;
        data[1] = operator;
        data[2] = right_cond;
    }

    public Object getValueAt(int index)
    {
        return data[index];
    }
}
