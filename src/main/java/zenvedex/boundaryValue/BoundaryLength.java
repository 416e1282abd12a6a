/*
 * Checks boxed Long lengths against an inclusive range with a separate rule for zero, and returns
 * its default as a Long.
 */
package zenvedex.boundaryValue;

/**
 * 这是一个描述长度的整数型项,该项必定有一个大于0的有效范围，如[1,10] 
 * 区间外三个参考值(1)与(10)无效，(1)-1与(10)+1为等价类
 *
 */
public class BoundaryLength extends BoundaryItem {
    private long minValue = 0;

    private long maxValue = 0;

    private long defaultValue = 0;

    private boolean canBeZero = false;

    /**
     * Stores the arguments through the setters with no cross-check, so a min above max leaves no
     * value valid except zero when canBeZero is set.
     */
    public BoundaryLength(long minValue, long maxValue, long defaultValue,
            boolean canBeZero) {
        setType(BoundaryItem.ITEM_TYPE_LENGTH);
        setMinValue(minValue);
        setMaxValue(maxValue);
        setDefaultValue(defaultValue);
        setCanBeZero(canBeZero);
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#checkValue(java.lang.Object)
     */
    public boolean checkValue(Object value) {
        boolean x_ret = false;

        try {
            // A null or non-Long argument throws here; the catch prints the trace and the method
            // returns false.
            long lvalue = ((Long) value).longValue();

            // Zero never passes through the range test; it is valid only with canBeZero. For the
            // FILEPATH_LENGTH entry (0..255, canBeZero true), 0 and 255 pass while 256 fails.
            if (lvalue != 0 && lvalue <= maxValue && lvalue >= minValue) {
                x_ret = true;
            } else if (lvalue == 0 && canBeZero) {
                x_ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return x_ret;
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#getDefault()
     */
    public Object getDefault() {
        return new Long(defaultValue);
    }

    public long getMinValue() {
        return minValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public long getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isCanBeZero() {
        return canBeZero;
    }

    public void setCanBeZero(boolean canBeZero) {
        this.canBeZero = canBeZero;
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#toString()
     */
    public String toString() {
        return "max Value: " + maxValue + " min Value: " + minValue;

    }

}
