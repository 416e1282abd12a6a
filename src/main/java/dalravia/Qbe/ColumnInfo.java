package dalravia.Qbe;

import dalravia.Qbe.treetable.AbstractDmMutableTreeNode;

import zenvedex.resource.DBAImageResource;

import java.awt.datatransfer.DataFlavor;

import javax.swing.ImageIcon;

/**
 * A column of a table chosen in the QBE wizard: its table, name, type and the alias it gets in the select list.
 * toString() is the column as referenced in the query: table alias "." column.
 */
public class ColumnInfo extends AbstractDmMutableTreeNode implements Cloneable {
	/** Flavor of the column lists' drag and drop (the dragged items stay in this JVM). */
	public static final DataFlavor COLUMNINFO_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.ArrayList", "ColumnInfo");

	private static ImageIcon icon = null;

	private TableInfo tableInfo = null;
	private String columnName = null;
	public String type = null;
	private String aliasName = null;
	private boolean isEnable = true;

	public ColumnInfo(TableInfo tableInfo, String columnName, String type, boolean isEnable) {
		super();
		this.tableInfo = tableInfo;
		this.columnName = columnName;
		this.type = type;
		this.aliasName = columnName;
		this.isEnable = isEnable;
	}

	public String getColumnName() {
		return columnName;
	}

	public TableInfo getTableInfo() {
		return tableInfo;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public boolean isEnable() {
		return isEnable;
	}

	/** The select-list item: the column, with "AS alias" when the alias differs from the column name. */
	public String getSelectItem() {
		if (aliasName == null || aliasName.equals(columnName))
			return toString();
		return toString() + " AS " + aliasName;
	}

	public Object clone() {
		ColumnInfo ci = new ColumnInfo(tableInfo, columnName, type, isEnable);
		ci.aliasName = aliasName;
		return ci;
	}

	public ImageIcon getImageIcon() {
		if (icon == null)
			icon = DBAImageResource.getResource(getClass(), "/jdbaimages/qbe/column.gif");
		return icon;
	}

	public String getText() {
		return toString();
	}

	public String toString() {
		return tableInfo.getTableAliasName() + "." + columnName;
	}
}
