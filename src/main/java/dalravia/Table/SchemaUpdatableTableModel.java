/*
 * Table model for editing a table's columns, holding one SchemaUpdatableRowInfo per row whose
 * slots 0 to 12 are the table columns. setValueAt applies the side effects of an edit. It keeps a
 * blank row at the end and resets precision and scale for a new type. It also syncs the primary
 * key checkbox with schema.primarykey and the Schema_PrimaryKey text, and clears the default
 * attributes when the default is emptied. addValue and switchOrder fire no event, so callers must
 * refresh the view after them.
 */
package dalravia.Table;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Model of the schema tab while the table is being modified: one SchemaUpdatableRowInfo per column and a
 * trailing empty row for a new column. Marking the primary key column keeps TableSchema's key list and
 * key field up to date.
 */
public class SchemaUpdatableTableModel extends AbstractTableModel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.dalravia.TableRes", LocaleManager.getLocale());

	/**
	 * Thirteen headers for slots 0 to 12; slot 13, the name in the database, is not shown.
	 */
	private String[] columnNames = {
			res.getString("Name"), res.getString("Type"), res.getString("Precision"),
			res.getString("Scale"), res.getString("Nullable"), res.getString("Give_Value"),
			res.getString("Primary_Key"), res.getString("Default_Attri1"),
			res.getString("Default_Value"), res.getString("Default_Attri2"),
			res.getString("Constraint"), res.getString("Start"), res.getString("Encrypt") };

	private Vector data = new Vector();
	private TableSchema schema = null;

	public SchemaUpdatableTableModel(TableSchema schema) {
		this.schema = schema;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return data.size();
	}

	public Class getColumnClass(int col) {
		// Nullable, primary key and encrypt show as checkboxes.
		return (col == 4 || col == 6 || col == 12) ? Boolean.class : String.class;
	}

	private SchemaUpdatableRowInfo row(int row) {
		return (SchemaUpdatableRowInfo) data.elementAt(row);
	}

	public Object getValueAt(int row, int col) {
		return row(row).getValueAt(col);
	}

	public boolean isCellEditable(int row, int col) {
		SchemaUpdatableRowInfo r = row(row);
		String type = (String) r.getValueAt(1);
		if (col == 0) {
			return true;
		}
		// In a row without a name, such as the trailing blank row, only the name can be edited.
		if (r.getName().length() == 0) {
			return false;
		}
		switch (col) {
		case 2:
			return SchemaUpdatableRowInfo.hasSize(type) || type.equals("decimal");
		case 3:
			return type.equals("decimal");
		case 4:
			return !type.equals("serial") && !type.equals("bigserial")
					&& !Boolean.TRUE.equals(r.getValueAt(6));
		case 7:
		case 9:
			return ((String) r.getValueAt(8)).length() > 0;
		case 11:
			return type.equals("serial") || type.equals("bigserial");
		default:
			return true;
		}
	}

	public void setValueAt(Object value, int row, int col) {
		if (value == null) {
			return;
		}
		SchemaUpdatableRowInfo r = row(row);
		Object old = r.getValueAt(col);
		// Null or unchanged values do nothing and fire no event.
		if (value.equals(old)) {
			return;
		}
		r.setValueAt(value, col);
		PrimaryKeyVector pk = schema.primarykey;

		if (col == 0) {
			// Renaming a key column renames its entry in the key list.
			int i = pk.indexOf(old);
			if (i >= 0) {
				pk.setElementAt(value, i);
				schema.Schema_PrimaryKey.setText(pk.toString());
			}
			// Naming the trailing blank row appends a fresh one, so a blank row always stays at
			// the end.
			if (row == data.size() - 1 && value.toString().length() > 0) {
				addValue(new SchemaUpdatableRowInfo());
			}
		} else if (col == 1) {
			String type = value.toString().toLowerCase();
			if (SchemaUpdatableRowInfo.hasSize(type)) {
				if (((String) r.getValueAt(2)).length() == 0) {
					r.setValueAt("10", 2);
				}
			} else if (type.equals("decimal")) {
				r.setValueAt("17", 2);
				r.setValueAt("6", 3);
			} else {
				r.setValueAt("", 2);
			}
			if (!type.equals("decimal")) {
				r.setValueAt("", 3);
			}
		} else if (col == 6) {
			String name = r.getName();
			if (Boolean.TRUE.equals(value)) {
				if (pk.indexOf(name) < 0) {
					pk.addElement(name);
				}
				// Marking a key also clears nullable, which isCellEditable then locks.
				r.setValueAt(Boolean.FALSE, 4);
			} else {
				pk.removeElement(name);
			}
			schema.Schema_PrimaryKey.setText(pk.toString());
		} else if (col == 8 && value.toString().length() == 0) {
			r.setValueAt(null, 7);
			r.setValueAt(null, 9);
		}
		fireTableChanged(new TableModelEvent(this));
	}

	public void addValue(SchemaUpdatableRowInfo newData) {
		data.addElement(newData);
	}

	public void removeAll() {
		data.removeAllElements();
	}

	public void switchOrder(int godown, int goup) {
		Object down = data.elementAt(godown);
		data.setElementAt(data.elementAt(goup), godown);
		data.setElementAt(down, goup);
	}

	public void deleteRow(int row) {
		data.removeElementAt(row);
		// Restores the trailing blank row. Deleting row 2 of [a, b, blank] leaves [a, b]; the last
		// name is "b", so a blank row is appended.
		if (data.isEmpty() || row(data.size() - 1).getName().length() > 0) {
			addValue(new SchemaUpdatableRowInfo());
		}
		fireTableChanged(new TableModelEvent(this));
	}

	public int getRowByOrigName(String origName) {
		for (int i = 0; i < data.size(); i++) {
			// New rows hold "" here, so an empty name finds the first new row; -1 means no match.
			if (row(i).getOrigName().equals(origName)) {
				return i;
			}
		}
		return -1;
	}
}
