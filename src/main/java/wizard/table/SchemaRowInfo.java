/*
 * Holds one grid row as eleven untyped slots, indexed as in SchemaCols, with typed getters over
 * them. Slot 10 starts empty and no getter reads it.
 */
package wizard.table;

/**
 * Schema一行数据.
 */
public class SchemaRowInfo {
	// 共11個欄位
	Object[] data = new Object[11];

	/**
	 * 构造一行数据.
	 */
	public SchemaRowInfo(String cName, String cType, String typeSize, String scale, Boolean nullable, String defaultAttri1, String defaultValue, String defaultAttri2,
			Boolean isPK, Boolean isTDE) {

		int startdot = 0;
		startdot = cName.indexOf(".");

		// A name with a dot after its first character is stored in double quotes.
		if (startdot > 0) {
			data[0] = "\"" + cName + "\"";
		} else {
			data[0] = cName;
		}
		data[1] = cType;
		data[2] = typeSize;
		data[3] = scale;
		data[4] = nullable;
		data[5] = defaultAttri1;
		data[6] = defaultValue;
		data[7] = defaultAttri2;
		data[8] = isPK;
		data[9] = isTDE;
		data[10] = "";
	}

	public Object getValueAt(int index) {
		return data[index];
	}

	/**
	 * No type check is made, so the typed getters rely on callers storing the expected kind.
	 */
	public void setValueAt(Object value, int index) {
		data[index] = value;
	}

	public String getColName() {
		return data[0].toString();
	}

	public String getColType() {
		return data[1].toString();
	}

	/**
	 * Size, scale and nullable are trimmed; nullable turns a Boolean into "true" or "false".
	 */
	public String getTypeSize() {
		return data[2].toString().trim();
	}

	public String getScale() {
		return data[3].toString().trim();
	}

	public String getNullable() {
		return data[4].toString().trim();
	}

	public String getDefaultAttri1() {
		return data[5].toString();
	}

	public String getDefaultValue() {
		return data[6].toString();
	}

	public String getDefaultAttri2() {
		return data[7].toString();
	}

	public Object getPrimaryKey() {
		return data[8];
	}

	public Object getTDEColumn() {
		return data[9];
	}
}
