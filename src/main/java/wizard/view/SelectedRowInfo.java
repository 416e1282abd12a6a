/*
 * One table row in two slots: slot 0 holds the moved item and slot 1 its alias, which starts
 * empty.
 */
package wizard.view;

public class SelectedRowInfo {

	private Object[] data = new Object[2];

	public SelectedRowInfo(Object obj) {
		data[0] = obj;
		data[1] = "";
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	public void setValueAt(Object value, int index) {
		data[index] = value;
	}

}
