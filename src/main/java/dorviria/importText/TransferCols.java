/*
 * Serves as the Swing table model for mapping imported text columns to destination columns, backed
 * by a vector of TransferRowInfo rows whose slots 0 to 6 are the seven table columns.
 * isCellEditable decides what can be edited from the public isSchemaEditable flag and each row's
 * type string. setValueAt keeps a row consistent in two ways. A new destination pushes its type,
 * precision, scale, nullable and encrypt values into the other cells through nested setValueAt
 * calls, and a new type clears or defaults precision and scale. Each changed value fires a
 * whole-table event and calls the one registered listener.
 */
package dorviria.importText;

import dalravia.Table.SchemaType;
import zenvedex.SqlTypeDef;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class TransferCols extends AbstractTableModel {
	private static final long serialVersionUID = -6197541480167278597L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
	/**
	 * Localized headers whose order must match the TransferRowInfo slot indexes; the array length
	 * gives the column count of 7.
	 */
	private final String columnNames[] = {res.getString("Source_Col"), res.getString("Destination_Col"), res.getString("Type"), res.getString("Precision"), 
			res.getString("Scale"), res.getString("Nullable"), res.getString("Encrypt")};
	private ActionListener listener = null;
	private Vector<TransferRowInfo> data = new Vector<TransferRowInfo>();
	private boolean isColumn = false;
	/**
	 * False limits editing to the destination column alone.
	 */
	public boolean isSchemaEditable = true;

	public TransferCols(TransferSetting paraTransferSetting) {
	}

	public TransferCols(boolean isColumn) {
		this.isColumn = isColumn;
	}

	public TransferCols() {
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
		TransferRowInfo rowData = data.elementAt(row);
		return rowData.getValueAt(col);
	}

	public Class<? extends Object> getColumnClass(int c) {
		// The class comes from the value in row 0, so this needs at least one row and a non-null
		// cell there; an empty model throws from elementAt.
		TransferRowInfo rowData = data.elementAt(0);
		return rowData.getValueAt(c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		TransferRowInfo rowData = data.elementAt(row);
		// In schema mode the source is never editable and scale is editable only for decimal.
		// Precision is editable except for the listed fixed-size types and domain types, and
		// nullable except for serial, bigserial and file. Every other column is always editable,
		// so a varchar row, for example, has editable precision but not scale.
		if (isSchemaEditable) {
			String type = rowData.getType();
			if (col == 0) {
				return false;
			} else if (col == 4) {
				if (type.equals("decimal")) {
					return true;
				} else {
					return false;
				}
			} else if (col == 3) {
				if (type.equals("smallint") || type.equals("integer") || type.equals("bigint")
						|| type.equals("real") || type.equals("double") || type.equals("date")
						|| type.equals("time") || type.equals("oid") || type.equals("timestamp")
						|| type.equals("file") || type.equals("long varbinary") || type.equals("long varchar") || type.equals("serial")
						|| type.equals("bigserial") || type.equals("nclob") || type.equals("clob") || type.equals("blob")) {
					return false;
				} else if (SchemaType.isDomainType(type)) {
					return false;
				} else {
					return true;
				}
			} else if (col == 5) {
				if (type.equals("serial") || type.equals("bigserial") || type.equals("file")) {
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			if (col == 1) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void addValue(TransferRowInfo newData) {
		data.addElement(newData);
	}

	public void setValueAt(Object value, int row, int col) {
		if (value == null) {
			return;
		}
		TransferRowInfo rowData = data.elementAt(row);
		Object oldValue = rowData.getValueAt(col);

		// An unchanged value is not stored and fires no table event, yet the listener still runs;
		// so a nested call that sets the same type leaves precision and scale as they are.
		if (value.equals(oldValue)) {
			if (listener != null) {
				listener.actionPerformed(null);
			}
			return;
		}

		rowData.setValueAt(value, col);

		// if column coll changed the updating of other values is required
		if (col == 1) {
			Object obj = rowData.getValueAt(col);

			ColumnInfoObject cio = (ColumnInfoObject) obj;
			// An editable destination first takes the row's current type, precision and scale;
			// blank precision or scale cells leave its fields unchanged, and non-blank ones must
			// parse as integers.
			if (cio.isEditable) {
				cio.dataType = getValueAt(row, 2).toString().toLowerCase().trim();
				cio.type = SqlTypeDef.getDBMakerDataTypeToInt(cio.dataType);
				cio.local_type = cio.dataType;
				if (getValueAt(row, 3).toString().trim().length() != 0) {
					cio.precision = Integer.parseInt(getValueAt(row, 3).toString().trim());
				}
				if (getValueAt(row, 4).toString().trim().length() != 0) {
					cio.scale = Integer.parseInt(getValueAt(row, 4).toString().trim());
				}
			}

			String type = "";
			String precision = "";
			String scale = "";

			if (isColumn) {
				type = cio.getDBMakerDataType();
			} else {
				type = cio.dataType.toLowerCase().trim();
			}

			precision = new Integer(cio.precision).toString();
			scale = new Integer(cio.scale).toString();

			if (type.equals("smallint") || type.equals("integer") || type.equals("bigint")
					|| type.equals("real") || type.equals("double") || type.equals("date")
					|| type.equals("time") || type.equals("oid") || type.equals("timestamp")
					|| type.equals("file") || type.equals("long varbinary") || type.equals("long varchar") || type.equals("serial")
					|| type.equals("bigserial") || type.equals("nclob") || type.equals("clob") || type.equals("blob")) {
				precision = "";
				scale = "";
			}

			if (!type.equals("decimal")) {
				scale = "";
			}

			// Each write re-enters setValueAt, so the type branch runs first and the precision and
			// scale written next replace its defaults: a decimal destination with precision 12 and
			// scale 3 first gets 10 and 0, then 12 and 3.
			setValueAt(type, row, 2);
			setValueAt(precision, row, 3);
			setValueAt(scale, row, 4);
			setValueAt(cio.getNullable(), row, 5);
			setValueAt(cio.isEncrypted, row, 6);
		}

		// if column edited type changed the updating of other values may be required
		if (col == 2) {
			// Offsets from col reach precision (col + 1), scale (col + 2) and nullable (col + 3);
			// these writes go straight to the row without nested events.
			String type = value.toString().toLowerCase();

			if (type.equals("smallint") || type.equals("integer") || type.equals("bigint")
					|| type.equals("real") || type.equals("double") || type.equals("date")
					|| type.equals("time") || type.equals("oid") || type.equals("timestamp")
					|| type.equals("file") || type.equals("long varbinary") || type.equals("long varchar") || type.equals("serial")
					|| type.equals("bigserial") || type.equals("nclob") || type.equals("clob") || type.equals("blob")) {
				rowData.setValueAt("", col + 1);
			}
			if (!type.equals("decimal")) {
				rowData.setValueAt("", col + 2);
			}

			if (type.equals("char") || type.equals("binary") || type.equals("varchar")
					|| type.equals("nchar") || type.equals("nvarchar")) {
				// Character and binary types get precision 10 only when none is set.
				if (rowData.getValueAt(col + 1).toString().length() == 0) {
					rowData.setValueAt("10", col + 1);
				}
			}
			if (type.equals("decimal")) {
				rowData.setValueAt("10", col + 1);
				rowData.setValueAt("0", col + 2);
			}
			if (type.equals("serial") || type.equals("bigserial")) {
				rowData.setValueAt("", col + 1);
				rowData.setValueAt(Boolean.TRUE, col + 3);
			}

			if (SchemaType.isDomainType(type)) {
				rowData.setValueAt("", col + 1);
				rowData.setValueAt("", col + 2);
			}
			fireTableChanged(new TableModelEvent(this));
		}

		fireTableChanged(new TableModelEvent(this));

		if (listener != null) {
			listener.actionPerformed(null);
		}
	}

	
  /**
   * Like addValue and removeSelectedRow, this fires no table event, so views refresh only on a
   * later fireTableChanged.
   */
  public void removeAll(){
    data.removeAllElements();
  }

	public String getColType(int row) {
		TransferRowInfo rowData = data.elementAt(row);
		return rowData.getType();
	}

	public String getTypeSize(int row) {
    TransferRowInfo rowData = data.elementAt(row);
    return rowData.getPrecision();
  }
	
	public String getScale(int row){
    TransferRowInfo rowData = data.elementAt(row);
    return rowData.getScale();
  }
  public Object getNullable(int row){
    TransferRowInfo rowData = data.elementAt(row);
    return rowData.getNullable();
  }
 

  public void removeSelectedRow(int row){
    data.remove(row);
  }
  
  
	/**
	 * Replaces any earlier listener; only one is kept, and it is called with a null event.
	 */
	public void addActionListener(ActionListener listener) {
		this.listener = listener;
	}

	public Vector<TransferRowInfo> getCloneData() {
		// Each row goes through getDuplicate, giving new slot arrays whose objects, such as
		// ColumnInfoObject destinations, are still shared with this model.
		Object[] objArray = data.toArray();
		Vector<TransferRowInfo> v = new Vector<TransferRowInfo>(objArray.length);
		for (int i = 0; i < objArray.length; i++) {
			v.add(((TransferRowInfo) objArray[i]).getDuplicate());
		}
		return v;
	}

	public void setData(Vector<TransferRowInfo> v) {
		// Keeps the given vector itself, so later edits through this model change the caller's
		// rows; no table event is fired.
		data = v;
	}
}
