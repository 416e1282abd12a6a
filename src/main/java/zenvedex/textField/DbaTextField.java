package zenvedex.textField;

/**
 * What every typed input field of the tools offers: its value, its initial value, and whether it is empty or
 * changed since the initial value was set.
 */
public interface DbaTextField {

	Object getValue();

	/**
	 * isChanged compares against this value; it is given as text whatever type getValue returns.
	 */
	void setInitValue(String value);

	boolean isEmpty();

	boolean isChanged();
}
