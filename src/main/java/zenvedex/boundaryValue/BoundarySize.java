/*
 * Checks boxed Integer sizes against an inclusive int range, accepting zero only through the
 * canBeZero flag, which is read and written through getCanBeBoolean and setCanBeBoolean.
 */
package zenvedex.boundaryValue;

/**
 * 规模相关的描述项
 *  
 */
public class BoundarySize extends BoundaryItem {

    /**
     * 有效范围的下界
     */
    private int minValue = 0;

    /**
     * 有效范围的上界
     */
    private int maxValue = 0;

    /**
     * 默认值
     */
    private int defaultValue = 0;

    /**
     * 是否可为零
     */
    private boolean canBeZero = false;

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#checkValue(java.lang.Object)
     */
    public boolean checkValue(Object value) {
        boolean x_ret = false;

        try {
            // A Long or null fails this cast; the catch prints the trace and the method returns
            // false.
            int iValue = ((Integer) value).intValue();
            // Example with range 1..10: 1 and 10 pass, 11 fails, and 0 passes only if canBeZero is
            // true.
            if (iValue != 0 && iValue >= minValue && iValue <= maxValue) {
                //如果值不为0，且在[minValue,maxValue]之间
                return true;
            } else if (iValue == 0 && canBeZero) {
                //如果值为0，且同类中可以取0（即该规模应正确显示的是一个输出值为null的项）
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return x_ret;
    }

    /**
     * Writes each field through its setter, with no check that min does not exceed max.
     */
    public BoundarySize(int minValue, int maxValue, int defaultValue,
            boolean canBeZero) {
        setType(ITEM_TYPE_SIZE);
        setMinValue(minValue);
        setMaxValue(maxValue);
        setDefaultValue(defaultValue);
        setCanBeBoolean(canBeZero);
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#getDefault()
     */
    public Object getDefault() {
        // Returns null whatever defaultValue holds; the stored default is reachable only through
        // getDefaultValue.
        return null;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getCanBeBoolean() {
        return canBeZero;
    }

    public void setCanBeBoolean(boolean canBeBoolean) {
        this.canBeZero = canBeBoolean;
    }

}
