/*
 * Validates date-time values against an optional inclusive minimum and maximum, both parsed from
 * "yyyy-MM-dd HH:mm:ss" strings, and exposes the bounds and default as separate date and time
 * strings for display. The constructor parses its three strings once and stores them as Date
 * fields; checkValue then compares epoch milliseconds. A null or blank bound string leaves that
 * side unbounded.
 */
package zenvedex.boundaryValue;

import java.sql.Timestamp;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * date项目法是专门用来描述时间的单项法
 * 
 */
public class BoundaryDate extends BoundaryItem {
	/**
	 * Shared parser for all three constructor strings; a string in any other layout makes
	 * parseObject throw ParseException out of the constructor.
	 */
	public static Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Used by the get*Date and get*Time accessors to render only the day or only the clock part,
	 * e.g. a max of 2037-12-31 23:59:59 gives "2037-12-31" and "23:59:59".
	 */
	public static Format dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static Format timeFormat = new SimpleDateFormat("HH:mm:ss");
	private Date maxValue = null;
	private Date minValue = null;
	private Date defaultValue = null;
	private boolean canBeNull = false;

	public BoundaryDate(String strMin, String strMax, String strDefault,
			boolean canBeNull) throws ParseException {
		setType(ITEM_TYPE_DATE);

		// 最大值
		if (strMax != null && strMax.trim().length() != 0) {
			maxValue = (Date) format.parseObject(strMax);
		}

		// 最小值
		if (strMin != null && strMin.trim().length() != 0) {
			minValue = (Date) format.parseObject(strMin);
		}

		// 默认值
		if (strDefault != null && strDefault.trim().length() != 0) {
			defaultValue = (Date) format.parseObject(strDefault);
		}

		// 是否可以为空
		setCanBeNull(canBeNull);
	}

	public Date getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Date maxValue) {
		this.maxValue = maxValue;
	}

	public Date getMinValue() {
		return minValue;
	}

	public void setMinValue(Date minValue) {
		this.minValue = minValue;
	}

	public boolean isCanBeNull() {
		return canBeNull;
	}

	public void setCanBeNull(boolean canBeNull) {
		this.canBeNull = canBeNull;
	}

	public void setDefaultValue(Timestamp defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Date getDefaultValue() {
		return defaultValue;
	}

	/**
	 * 检查输出值是否有效
	 * 
	 * @param value
	 * @return 有效返回true,无效返回false
	 */
	public boolean checkValue(Object value) {
		boolean x_ret = false;
		try {
			// A value that is not a Date throws ClassCastException here, which the catch turns
			// into false after printing the trace.
			Date dtValue = (Date) value;

			if (dtValue != null) {
				// Both ends are inclusive; a null bound skips its comparison, so with no bounds
				// any non-null Date passes.
				if ((minValue == null || minValue.getTime() <= dtValue.getTime())
						&& (maxValue == null || dtValue.getTime() <= maxValue.getTime())) {
					x_ret = true;
				}
			} else {
				// A null value is accepted only when canBeNull was set, independent of the bounds.
				if (canBeNull) {
					x_ret = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return x_ret;
	}

	public String getMaxDate() {
		String x_ret = null;
		if (maxValue != null) {
			x_ret = dateFormat.format(maxValue);
		}
		return x_ret;
	}

	public String getMinDate() {
		String x_ret = null;
		if (minValue != null) {
			x_ret = dateFormat.format(minValue);
		}
		return x_ret;
	}

	public String getDefaultDate() {
		String x_ret = null;
		if (defaultValue != null) {
			x_ret = dateFormat.format(defaultValue);
		}
		return x_ret;
	}

	public String getMaxTime() {
		String x_ret = null;
		if (maxValue != null) {
			x_ret = timeFormat.format(maxValue);
		}
		return x_ret;
	}

	public String getMinTime() {
		String x_ret = null;
		if (minValue != null) {
			x_ret = timeFormat.format(minValue);
		}
		return x_ret;
	}

	public String getDefaultTime() {
		String x_ret = null;
		if (defaultValue != null) {
			x_ret = timeFormat.format(defaultValue);
		}
		return x_ret;
	}

	/*
	 * @see zenvedex.boundaryValue.BoundaryValue#getDefault()
	 */
	public Object getDefault() {
		return defaultValue;
	}

	/*
	 * @see zenvedex.boundaryValue.BoundaryValue#toString()
	 */
	public String toString() {
		return "max Value: " + maxValue + " min Value: " + minValue;
	}
}
