/*
 * Checks a string against a fixed set of allowed values given as one comma-separated list. The
 * constructor splits and trims the list into normalValue, and checkValue compares the trimmed
 * input case-insensitively against each entry. A null input is accepted only when canBeNull is
 * set, and any failure inside the check yields false.
 */
package zenvedex.boundaryValue;

import java.util.LinkedList;
import java.util.List;

/**
 * 该类是专门用来描述列表值的类
 * 
 */
public class BoundaryList extends BoundaryItem {
    /**
     * Stays null when the constructor gets a null or empty list, since the list is created only
     * when the first entry is added.
     */
    private List normalValue = null;

    private Object defaultValue = null;

    private boolean canBeNull = false;

    public BoundaryList(String strNormalValue, String Default,
            boolean canBeNull) {
        setType(ITEM_TYPE_LIST);
        // 保持有效（可用）值
        if (strNormalValue != null && strNormalValue.length() != 0) {
            String arrStrNormal[] = strNormalValue.split(",");

            if (arrStrNormal != null && arrStrNormal.length != 0) {
                for (int i = 0; i < arrStrNormal.length; i++) {
                    // Both conditions hold for every piece split returns, so "a,,b" also adds an
                    // empty entry; trailing empty pieces are dropped by split itself.
                    if (arrStrNormal[i] != null && arrStrNormal.length != 0) {
                        if (normalValue == null) {
                            normalValue = new LinkedList();
                        }
                        normalValue.add(arrStrNormal[i].trim());
                    }

                }
            }
        }

        // 是否可失效
        setCanBeNull(canBeNull);
        // 默认值
        if (Default != null)
            setDefaultValue(Default.trim());
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#checkValue(java.lang.Object)
     */
    public boolean checkValue(Object value) {
        boolean x_ret = false;

        try {
            String _str = (String) value;
            if (_str != null) {
                // If normalValue was never created this throws, and the catch below returns false;
                // with entry "b", input " B " matches.
                for (int i = 0; i < normalValue.size(); i++) {
                    if (_str.trim()
                            .equalsIgnoreCase((String) normalValue.get(i))) {
                        x_ret = true;
                    }
                }
            } else {
                // A null input is valid only when canBeNull is set.
                if (canBeNull) {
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

        return defaultValue;
    }

    public List getNormalValue() {
        return normalValue;
    }

    public void setNormalValue(List normalValue) {
        this.normalValue = normalValue;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isCanBeNull() {
        return canBeNull;
    }

    public void setCanBeNull(boolean canBeNull) {
        this.canBeNull = canBeNull;
    }

    /*
     * @see zenvedex.boundaryValue.BoundaryValue#toString()
     */
    public String toString() {
        // Entries are appended with no separator, so "a,b" prints as "The valid value is:ab".
        StringBuffer sb = new StringBuffer("The valid value is:");
        for (int i = 0; i < normalValue.size(); i++) {
            sb.append(normalValue.get(i));
        }
        return String.valueOf(sb);
    }

}
