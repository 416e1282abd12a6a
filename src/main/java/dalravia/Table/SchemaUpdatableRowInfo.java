package dalravia.Table;

/**
 * One column of a table while its schema is being modified (SchemaUpdatableTableModel). Values:
 * 0 name, 1 type, 2 precision, 3 scale, 4 nullable, 5 give value (for NULL TO NOT NULL), 6 primary key,
 * 7 default attribute (USER/SYSTEM), 8 default value, 9 default attribute (ON UPDATE), 10 constraint,
 * 11 serial start, 12 encrypt, 13 the column's name in the database ("" for a new column).
 * Precision and scale are kept as TableSchema shows them, so that unchanged columns compare equal.
 */
public class SchemaUpdatableRowInfo {

	Object[] data = new Object[14];

	public SchemaUpdatableRowInfo() {
		this("", "char", 10, (short) 0, (short) 1, null, "", null, "", false, false);
		data[13] = "";
	}

	public SchemaUpdatableRowInfo(String name, String type, int length, short scale, short nullable,
			String defaultAttri1, String defaultValue, String defaultAttri2, String constraint,
			boolean primaryKey, boolean isTDE) {
		String t = type.toLowerCase();
		data[0] = name;
		data[1] = t;
		data[2] = hasSize(t) || t.equals("decimal") ? Integer.toString(length) : "";
		data[3] = t.equals("decimal") ? Integer.toString(scale) : "";
		data[4] = Boolean.valueOf(nullable != 0);
		data[5] = "";
		data[6] = Boolean.valueOf(primaryKey);
		// TableSchema keeps the default attributes only for columns that have a default
		data[7] = defaultValue.length() > 0 ? defaultAttri1 : null;
		data[8] = defaultValue;
		data[9] = defaultValue.length() > 0 ? defaultAttri2 : null;
		data[10] = constraint;
		data[11] = "";
		data[12] = Boolean.valueOf(isTDE);
		data[13] = name;
	}

	static boolean hasSize(String type) {
		return type.equals("binary") || type.equals("char") || type.equals("varchar")
				|| type.equals("nchar") || type.equals("nvarchar");
	}

	public Object getValueAt(int col) {
		return data[col];
	}

	public void setValueAt(Object value, int col) {
		data[col] = value;
	}

	public String getName() {
		return (String) data[0];
	}

	public String getOrigName() {
		return (String) data[13];
	}
}
