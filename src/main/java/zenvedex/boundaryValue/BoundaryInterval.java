/*
 * Validates strings of the form "<day>-HH:MM:SS" against inclusive lower and upper bounds held in
 * the same form, and exposes the day and time halves of the bounds and the default separately.
 * checkValue splits each string on "-", compares the day parts as longs, then hands the three time
 * parts to checkTime, which compares them as times of day. Any parse, cast or index failure is
 * caught, printed and turns into a false result rather than an exception.
 */
package zenvedex.boundaryValue;

import java.util.Date;

/**
 * 区间类型的边界值，该类是专门描述如"60-12:00:00"这样区间的项
 *  
 */
public class BoundaryInterval extends BoundaryItem {
    /**
     * Lower bound in "<day>-HH:MM:SS" form; it is split again on every checkValue call, so a value
     * without "-" makes every check fail.
     */
    private String strMin = null;

    private String strMax = null;

    private String strDefault = null;

    /**
     * Only stored and returned through isCanBeNull here; checkValue rejects null or blank input
     * regardless of it.
     */
    private boolean canBeNull = false;

    public BoundaryInterval(String strMin, String strMax, String strDefault,
            boolean canBeNull) {
        setType(ITEM_TYPE_ITERVAL);
        setStrMin(strMin);
        setStrMax(strMax);
        setStrDefault(strDefault);
        setCanBeNull(canBeNull);
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#checkValue(java.lang.Object)
     */
    public boolean checkValue(Object value) {
        // Stays false unless both the day and the time checks pass, including when an exception is
        // caught below.
        boolean x_ret = false;
        try {
            String strValue = (String) value;
            if (strValue != null && strValue.trim().length() != 0) {
                // For "30-10:15:00" this gives day "30" and time "10:15:00"; a value with no "-"
                // throws on index 1 and is rejected.
                String arrStrValue[] = strValue.split("-");

                String arrStrMax[] = strMax.split("-");

                String arrStrMin[] = strMin.split("-");

                // Inclusive range on the day part, e.g. with bounds "1-08:00:00" and
                // "60-12:00:00", day 30 passes and day 61 fails.
                if (Long.parseLong(arrStrValue[0]) >= Long
                        .parseLong(arrStrMin[0])
                        && Long.parseLong(arrStrValue[0]) <= Long
                                .parseLong(arrStrMax[0])) {
                    if (checkTime(arrStrValue[1], arrStrMin[1], arrStrMax[1])) {
                        x_ret = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x_ret;
    }

    /**
     * Returns true when strValue lies between stMin and strMax as a time of day, inclusive, and
     * false on malformed input.
     */
    public boolean checkTime(String strValue, String stMin, String strMax) {
        boolean x_ret = false;
        try {
            String arrStrValue[] = strValue.split(":");
            String arrStrMin[] = stMin.split(":");
            String arrStrMax[] = strMax.split(":");

            // Each of the three strings must have exactly three ":" fields, otherwise the result
            // is false without parsing.
            if (arrStrValue.length == 3 && arrStrMin.length == 3
                    && arrStrMax.length == 3) {
                // All three dates start from the same instant, so their date and milliseconds
                // match and only the hours, minutes and seconds set below differ; the deprecated
                // setters work in the local time zone.
                long CurTime = System.currentTimeMillis();
                Date valueDate = new Date(CurTime);
                Date maxDate = new Date(CurTime);
                Date minDate = new Date(CurTime);
                valueDate.setHours(Integer.parseInt(arrStrValue[0]));
                valueDate.setMinutes(Integer.parseInt(arrStrValue[1]));
                valueDate.setSeconds(Integer.parseInt(arrStrValue[2]));
                minDate.setHours(Integer.parseInt(arrStrMin[0]));
                minDate.setMinutes(Integer.parseInt(arrStrMin[1]));
                minDate.setSeconds(Integer.parseInt(arrStrMin[2]));
                maxDate.setHours(Integer.parseInt(arrStrMax[0]));
                maxDate.setMinutes(Integer.parseInt(arrStrMax[1]));
                maxDate.setSeconds(Integer.parseInt(arrStrMax[2]));
                // With min "08:00:00" and max "12:00:00", "10:30:00" passes and "12:00:01" fails.
                if (valueDate.getTime() >= minDate.getTime()
                        && valueDate.getTime() <= maxDate.getTime()) {
                    x_ret = true;
                }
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
        return strDefault;
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#toString()
     */
    public String toString() {
        return "MaxValue: " + getStrMax() + "  MinValue:" + getStrMin();
    }

    public String getStrMin() {
        return strMin;
    }

    public void setStrMin(String strMin) {
        this.strMin = strMin;
    }

    public String getStrMax() {
        return strMax;
    }

    public void setStrMax(String strMax) {
        this.strMax = strMax;
    }

    public String getStrDefault() {
        return strDefault;
    }

    public void setStrDefault(String strDefault) {
        this.strDefault = strDefault;
    }

    public boolean isCanBeNull() {
        return canBeNull;
    }

    public void setCanBeNull(boolean canBeNull) {
        this.canBeNull = canBeNull;
    }

    /**
     * Day part of the upper bound, or null when no upper bound is set.
     */
    public String getMaxDay() {
        String strMaxDay = null;
        if (getStrMax() != null) {
            strMaxDay = getStrMax().split("-")[0];
        }

        return strMaxDay;
    }

    public String getMaxTime() {
        String strMaxTime = null;
        if (getStrMax() != null) {
            // Throws ArrayIndexOutOfBoundsException if the bound contains no "-", since only index
            // 0 then exists.
            strMaxTime = getStrMax().split("-")[1];
        }
        return strMaxTime;
    }

    public String getMinTime() {
        String strMinTime = null;
        if (getStrMin() != null) {
            strMinTime = getStrMin().split("-")[1];
        }
        return strMinTime;
    }

    public String getMinDay() {
        String strMinDay = null;
        if (getStrMin() != null) {
            strMinDay = getStrMin().split("-")[0];
        }
        return strMinDay;
    }

    public String getDefaultDay() {
        String strDefaultDay = null;
        if (getStrDefault() != null && getStrDefault().length() != 0) {
            strDefaultDay = getStrDefault().split("-")[0];
        } else {
            // An empty string stands in for the day when no default is given.
            strDefaultDay = "";
        }
        return strDefaultDay;
    }

    public String getDefaultTime() {
        String strDefaultTime = null;
        if (getStrDefault() != null && getStrDefault().length() != 0) {
            strDefaultTime = getStrDefault().split("-")[1];
        } else {
            // When there is no default, a blank "HH:MM:SS" shaped placeholder is returned instead
            // of null.
            strDefaultTime = "  :  :  ";
        }
        return strDefaultTime;
    }
}
