/*
 * Describes a referenced table and its key columns for building a foreign key. The constructor
 * fills the display label, the per-column descriptions and the quoted SQL column list in one pass.
 * toString returns the label, and toSQLString gives the owner-qualified table identifier through
 * GuiUt.
 */
package wizard.table;

import dalravia.LoginDlg;

import zenvedex.GuiUt;

import java.util.Vector;

/**
 * 
 * 引用列的描述.
 * 记录一个被引用的列所含有的资料.
 * <I>包含一个表名称和多个列名称, 用于生成外部键.
 * 
 */
public class ReferenceKey {
	/**
	 * 	表owner.
	 */
	public String table_owner = null;
	/**
	 * 	表名称.
	 */
	public String table_name = null;
	/**
	 * 	索引名称.
	 */
	public String index_name = null;
	/**
	 * Label returned by toString. For example, owner SYS, login user SCOTT, table EMP and index
	 * PK1 give SYS.EMP[PK1].
	 */
	String out = "";
	/**
	 * 	Vector[String[4]], 每个列name、type、size、scale.
	 */
	public Vector columns = null;
	/**
	 * 	Vector[String]: {"col_name1[col_type(col_size)]:scale", "col_name2[col_type(col_size)]:scale"...}.
	 */
	public Vector columnsStr = null;
	/**
	 * 	Sql string: "( "col_1", ... )".
	 */
	public String columnStr = null;

	/**
	 * 外部键构造.
	 * 
	 * @param pri_owner
	 *            owner.
	 * @param reference_table
	 *            表名称.
	 * @param index_name
	 *            索引名称.
	 * @param columns
	 *            Vector[String[4]], 每个列name、type、size、scale.
	 */
	public ReferenceKey(String pri_owner, String reference_table, String index_name, Vector columns) {
		table_owner = pri_owner;
		table_name = reference_table;
		this.index_name = index_name;

		// The owner prefix is left off when the owner equals the logged-in user name, so pri_owner
		// must not be null.
		if (!pri_owner.equals(LoginDlg.loginUserName)) {
			out = pri_owner + ".";
		}

		int dot = 0;
		dot = reference_table.indexOf(".");
		// A table name with a dot after its first character is put in double quotes in the label.
		if (dot > 0) {
			out = out + "\"" + reference_table + "\"" + "[" + index_name + "]";
		} else {
			out = out + reference_table + "[" + index_name + "]";
		}

		// The caller's vector is kept as is; getColumnsStr reads from it later.
		this.columns = columns;

		columnsStr = new Vector();
		// generate columnsStr
		for (int i = 0; i < columns.size(); i++) {
			String[] one_column = (String[]) columns.elementAt(i); // String {"col_name1","data_type?","size","scale"}.
			// An empty size drops the parentheses. {ID, integer, "", ""} gives ID[integer]: and
			// {ID, char, 10, 0} gives ID[char(10)]:0.
			if (one_column[2].length() == 0) {
				columnsStr.addElement(one_column[0] + "[" + one_column[1] + "]:" + one_column[3]);
			} else {
				columnsStr.addElement(one_column[0] + "[" + one_column[1] + "(" + one_column[2] + ")" + "]:" + one_column[3]);
			}
		}
		// generate columnStr.
		columnStr = getColumnsStr();
	}

	public String toString() {
		return out;
	}

	public String toSQLString() {
		String str = null;

		str = GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name);

		return str;
	}

	/**
	 * Quotes each column name and joins them with commas, so A and B give ( "A","B" ). Element 0
	 * is read before the loop, so columns must hold at least one entry.
	 */
	public String getColumnsStr() {
		Object[] one_column = (Object[]) columns.elementAt(0);
		String str = "\"" + (String) one_column[0] + "\"";

		for (int i = 1; i < columns.size(); i++) {
			one_column = (Object[]) columns.elementAt(i);
			str = str + ",\"" + one_column[0] + "\"";
		}
		return "( " + str + " )";
	}
}
