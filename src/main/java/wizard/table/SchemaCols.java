/*
 * Table model for the wizard's column-definition grid, one SchemaRowInfo per row. Grid columns 0
 * to 9 are name, type, precision, scale, nullable, default attribute 1, default value, default
 * attribute 2, primary key and encrypt. isCellEditable enables each cell from the row's current
 * type and values. setValueAt writes the value, then derives dependent cells and keeps the shared
 * selectedPK vector and PrimaryKey_TextField of the owning Panel_tb3 in step with the primary-key
 * checkboxes and column names.
 */
package wizard.table;

import dalravia.DbFrame;
import dalravia.Table.SchemaType;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class SchemaCols extends AbstractTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());

	/**
	 * Ten headers, so row slot 10 is never shown in the grid.
	 */
	String[] columnNames = { res.getString("Name"), res.getString("Type"), res.getString("Precision"), res.getString("Scale"),
			res.getString("Nullable"), res.getString("Default_Attri1"), res.getString("Default_Value"), res.getString("Default_Attri2"), res.getString("Primary_Key"),
			res.getString("Encrypt") };

	private Vector data = new Vector();
	/**
	 * Owning panel whose selectedPK list and primary-key text field are updated from setValueAt.
	 */
	private Panel_tb3 trueTb3 = null;

	public SchemaCols(Panel_tb3 paraTb3) {
		trueTb3 = paraTb3;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col].toString();
	}

	public Object getValueAt(int row, int col) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getValueAt(col);
	}

	/**
	 * The class is taken from the first row, so at least one row must exist when the table asks.
	 */
	public Class getColumnClass(int c) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}

	/**
	 * Rules are checked in order, and the first one that applies decides. Type names are compared
	 * case-sensitively here, mostly in lower case, with JSONCOLS in upper case.
	 */
	public boolean isCellEditable(int row, int col) {
		boolean myStore = true;
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		String type = rowData.getColType();

		// 欄位名稱為空時, 第1-n 個欄位不能被編輯
		if (col > 0 && rowData.getColName().length() == 0) {
			return false;
		}
		// 	Scale 只有在 Decimal 格式中能編輯
		if (col == 3) {
			if (type.equals("decimal")) {
				return true;
			} else {
				return false;
			}
		}
		// 	Size 不能修改的欄位
		if (col == 2) {
			// Fixed-size types and domain types keep their precision read-only; setValueAt clears
			// it when such a type is chosen.
			if (type.equals("smallint") || type.equals("integer") || type.equals("bigint") || type.equals("real") || type.equals("double")
					|| type.equals("date") || type.equals("time") || type.equals("oid") || type.equals("timestamp") || type.equals("file")
					|| type.equals("long varbinary") || type.equals("long varchar") || type.equals("blob") || type.equals("clob") || type.equals("nclob")) {
				return false;
			}
			// 	新增 Domain 型態檢查
			if (SchemaType.isDomainType(type)) {
				return false;
			}

		}
		// 	如果是 Primary Key, 則無法再選<Nullable>選項
		if (col == 4) {
			// Serial, bigserial, JSONCOLS and primary-key rows cannot change nullable, which
			// matches setValueAt forcing nullable to false for primary keys.
			if (type.equals("serial") || type.equals("bigserial") || type.equals("JSONCOLS") || rowData.getPrimaryKey().equals(Boolean.TRUE)) {
				return false;
			} else {
				return true;
			}
		}

		if (col == 5 || col == 7) {
			// 	Default 沒有值時, 不能編輯 DefaultAttri1 和 DefaultAttri2 欄位
			if (rowData.getDefaultValue().isEmpty()) {
				return false;
			}
		}

		if (col == 6) {
			// 	新增 Domain 型態檢查, FILE 排除
			if (type.equals("file") || type.equals("serial") || type.equals("bigserial")) {
				return false;
			}
			if (SchemaType.isDomainType(type)) {
				if (type.toUpperCase().indexOf("FILE") >= 0 || type.equals("JSONCOLS")) {
					return false;
				}
			}
		}

		// 	JSONCOLS 型态的字段不能设为 Primary key
		if (col == 8) {
			if (type.equals("JSONCOLS")) {
				return false;
			}
		}

		return true;
	}

	// 新增一筆資料
	public void addValue(SchemaRowInfo newData) {
		data.addElement(newData);
	}

	public void addEmptyRow() {
		// Default blank row: no name, char(10), nullable, no defaults, not primary key, not
		// encrypted.
		SchemaRowInfo myRowInfo = new SchemaRowInfo("", "char", "10", "", Boolean.TRUE, "", "", "", Boolean.FALSE, Boolean.FALSE);

		addValue(myRowInfo);

	}

	/**
	 * Null input and unchanged values return at once, so the primary-key list is never updated
	 * twice for the same toggle.
	 */
	public void setValueAt(Object value, int row, int col) {

		Object oldValue = null;
		if (value == null)
			return;

		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		oldValue = rowData.getValueAt(col);

		// 	如果沒有任何值改變,直接跳出不用做任何事情
		if (value.equals(oldValue)) {
			return;
		}

		rowData.setValueAt(value, col);

		int rowNumber = 0;
		rowNumber = data.size();

		// 如果是設定欄位名稱
		if (col == 0 && value.toString().length() > 0) {

			// 	最後一行或者是第一行，插入一行
			if (rowNumber == 1 || (String) getValueAt(rowNumber - 1, 0) != "" && rowNumber <= 252) {
				SchemaRowInfo newRow = new SchemaRowInfo("", "char", "10", "", Boolean.TRUE, "", "", "", Boolean.FALSE, Boolean.FALSE);
				addValue(newRow);
				fireTableChanged(new TableModelEvent(this));
			}

			// 	如果是 Primary Key 則把自動同步
			if (getValueAt(row, 8).equals(Boolean.TRUE)) {
				// A renamed primary-key column is replaced in place, which keeps its position in
				// the key order.
				int i = trueTb3.selectedPK.indexOf(oldValue);
				if (i >= 0 && i < trueTb3.selectedPK.size()) {
					trueTb3.selectedPK.removeElementAt(i);
					trueTb3.selectedPK.insertElementAt(value, i);
				}
			}
		}

		// 	變更 Type 時, 依型態重設 Size 與 Scale.
		if (col == 1) {

			String type = value.toString().toLowerCase();

			// Every branch below uses the lowercased type. For example, integer clears size and
			// scale, varchar with an empty size gets 10, and decimal gets 17 and 6.
			if (type.equals("smallint") || type.equals("integer") || type.equals("bigint") || type.equals("real") || type.equals("double")
					|| type.equals("date") || type.equals("time") || type.equals("oid") || type.equals("timestamp") || type.equals("file")
					|| type.equals("long varbinary") || type.equals("long varchar") || type.equals("blob") || type.equals("clob") || type.equals("nclob")
					|| type.equals("jsoncols")) {
				rowData.setValueAt("", col + 1);
			}

			if (!type.equals("decimal")) {
				rowData.setValueAt("", col + 2);
			}

			// 	預設為 size 10
			if (type.equals("char") || type.equals("binary") || type.equals("varchar") || type.equals("nchar") || type.equals("nvarchar")) {
				if (rowData.getValueAt(col + 1).toString().length() == 0) {
					rowData.setValueAt("10", col + 1);
				}
			}
			if (type.equals("decimal")) {
				rowData.setValueAt("17", col + 1);
				rowData.setValueAt("6", col + 2);
			}

			// 	若 serial, 預設 start for value 為 1.
			if (type.equals("serial") || type.equals("bigserial")) {
				rowData.setValueAt("1", col + 1);
			}

			// 	不允许 table's definition more than one JSONCOLS Column
			if (type.equals("jsoncols")) {

				// The new type is compared with every other row's type; on a match an error is
				// shown and the old type is put back before returning, so no change event fires.
				for (int i = 0; i < data.size(); i++) {
					// 	判断每次插入的 Value 是否和 Data Vector 重复.
					if (i != row && value.equals(((SchemaRowInfo) data.elementAt(i)).getValueAt(1))) {
						GuiUt.showErrorDlg(DbFrame.frame, res.getString("more_than_one_JSONCOLS_column_in_a_table's_definition"), null);
						rowData.setValueAt(oldValue, col);
						return;
					}
				}

				// 	Nullable 设为 true.
				rowData.setValueAt(Boolean.TRUE, 4);
				// 	清除 DefaultAttri1.
				rowData.setValueAt("", 5);
				// 	清除 Default Value.
				rowData.setValueAt("", 6);
				// 	清除 DefaultAttri2.
				rowData.setValueAt("", 7);
				// 	不允许设定为 primary key.
				rowData.setValueAt(Boolean.FALSE, 8);
				// A JSONCOLS column cannot be a key, so its name is removed from the key list and
				// the text field is refreshed.
				trueTb3.selectedPK.removeElement(getValueAt(row, 0));
				trueTb3.PrimaryKey_TextField.setText(trueTb3.selectedPK.toString());
			}

			// 	新增 Domain 型態設定, Domain 清除 Size 與 Scale
			if (SchemaType.isDomainType(type)) {
				rowData.setValueAt("", col + 1);
				rowData.setValueAt("", col + 2);
			}
			fireTableChanged(new TableModelEvent(this));
		}

		// 	Table Wizard.
		// 	如果是 Primary column, 則不能輸入 Nullable
		if (col == 8 && getValueAt(row, col).equals(Boolean.TRUE)) {

			// The name is appended only on a false-to-true change, and nullable is forced off.
			if ((Boolean) oldValue == false)
				trueTb3.selectedPK.addElement(getValueAt(row, 0));
			rowData.setValueAt(Boolean.FALSE, 4);
			trueTb3.PrimaryKey_TextField.setText(trueTb3.selectedPK.toString());
		}
		if (col == 8 && getValueAt(row, col).equals(Boolean.FALSE)) {
			trueTb3.selectedPK.removeElement(getValueAt(row, 0));
			trueTb3.PrimaryKey_TextField.setText(trueTb3.selectedPK.toString());
		}
	}

	/**
	 * Neither removal here fires a TableModelEvent.
	 */
	public void removeAll() {
		data.removeAllElements();
	}

	public String getColName(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getColName();
	}

	public String getColType(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getColType();
	}

	public String getTypeSize(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getTypeSize();
	}

	/**
	 * 得到字段精度.
	 */
	public String getScale(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getScale();
	}

	/**
	 * 是否为Nullable.
	 */
	public String getNullable(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getNullable();
	}

	public String getDefaultValue(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getDefaultValue();
	}

	public String getDefaultAttri1(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getDefaultAttri1();
	}

	public String getDefaultAttri2(int row) {
		SchemaRowInfo rowData = (SchemaRowInfo) data.elementAt(row);
		return rowData.getDefaultAttri2();
	}

	public void removeSelectedRow(int row) {
		data.remove(row);
	}

}
