/*
 * PrimaryKeyInfo describes one primary key to create and carries the status shown for its row. The
 * owner is optional, and the column list keeps the key's order. getTableName yields owner.name or
 * just name, both trimmed. getColumns joins the trimmed columns with commas, turning [" A", "B "]
 * into "A,B", and an empty list gives null.
 */
package dorviria.importODBC;

import zenvedex.CommonUt.CheckingStatusRenderer;

import java.util.ArrayList;

public class PrimaryKeyInfo
{
	boolean create = false;
	/**
	 * The status starts at value 0 with no message until the key is processed.
	 */
	CheckingStatusRenderer.Value result = (new CheckingStatusRenderer()).new Value(0, null);
	String errmsg = null;

	String owner =null;
	String name = null;
	ArrayList<String> columns = null;

	PrimaryKeyInfo(String owner, String name, ArrayList<String> columns)
	{
		this.owner = owner;
		this.name = name;
		this.columns = columns;
	}

	String getTableName()
	{
		if(owner == null)
			return name.trim();
		else
			return owner.trim() + "." + name.trim();
	}
	String getColumns()
	{
		String value = null;

		for(String column : columns)
		{
			if(value == null)
				value = column.trim();
			else
				value = value + "," + column.trim();
		}

		return value;
	}
}
