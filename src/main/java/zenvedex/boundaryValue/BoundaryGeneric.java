/*
 * Holds an inclusive long range, a default and a zero flag, and checks boxed Long values against
 * them.
 */
package zenvedex.boundaryValue;

/**
 * 
 *         通用的长整数项
 */
public class BoundaryGeneric extends BoundaryItem {

    private long maxValue = 0;
    private long minValue = 0;
    private long defaultValue = 0;
    private boolean canBeZero = false;

    public BoundaryGeneric(long minValue, long maxValue, long defaultValue,
            boolean canBeZero) {
        setType(ITEM_TYPE_GENERIC);
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.defaultValue = defaultValue;
        this.canBeZero = canBeZero;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public long getMinValue() {
        return minValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public boolean isCanBeZero() {
        return canBeZero;
    }

    public void setCanBeZero(boolean canBeZero) {
        this.canBeZero = canBeZero;
    }

    public void setDefaultValue(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public long getDefaultValue() {
        return defaultValue;
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#checkValue(java.lang.Object)
     */
    public boolean checkValue(Object value) {
        boolean x_ret = false;

        try {
            // Anything other than a Long, including null or an Integer, fails this cast and drops
            // to the catch, leaving the result false.
            long lonValue = ((Long) value).longValue();

            // Zero is kept out of the range test and handled only by canBeZero: with min 0, max
            // 255 and canBeZero false, 0 is rejected even though it lies in the range, while 1 and
            // 255 pass.
            if (minValue <= lonValue && lonValue <= maxValue && lonValue != 0) {
                x_ret = true;
            } else if (lonValue == 0 && canBeZero) {
                x_ret = true;
            }

        } catch (Exception e) {
            // 非长整数的输入视为无效
        }

        return x_ret;
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#getDefault()
     */
    public Object getDefault() {

        // Boxes the stored default so callers get the same Object-typed result as the other items.
        return new Long(defaultValue);
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#toString()
     */
    public String toString() {
        return "max Value: " + maxValue + " min Value: " + minValue;
    }
}
