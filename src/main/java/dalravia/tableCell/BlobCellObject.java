/*
 * Holds what a table cell needs to show and locate a large-object value: owner, table, column,
 * type and size. View cells also keep the result set and the row and column positions the value
 * came from. The first constructor marks a view only when the oid is "VIEW". The other two
 * constructors always mark the cell as a view and store the result set, and the third also keeps a
 * component. toString turns this state into the cell's display text.
 */
package dalravia.tableCell;

import java.awt.Component;
import java.sql.ResultSet;

public class BlobCellObject
{	
	
	public long size = 0;
	public String filename = "";
	public String oid = "";
	public String table_owner = "";
	public String table_name = "";
	public String column_name = "";
	public String type = "";	// blob, clob, nclob, long varchar, file
	public boolean asSystemFileObject = false;
	public boolean isView = false;
	public boolean isNull = false;
	public Component comp = null;
	private ResultSet resultSet = null;
	private int rowNum = 0;
	private int colNum = 0;

	public BlobCellObject(String oid, String table_owner, String table_name, 
			String column_name, String type, long size, boolean isNull)
	{
		this.oid= oid;
		this.table_owner = table_owner;
		this.table_name = table_name;
		this.column_name = column_name;
		this.type = type;
		this.isNull = isNull;
		this.size = size;
		// A null cell forces size to -1 whatever size was passed, so toString shows empty text for
		// it.
		if (this.isNull)
			this.size = -1;
		// an oid of "VIEW" marks the cell as a view
		if (oid!= null && oid.equalsIgnoreCase("VIEW"))
			isView = true;
	}
	
	public BlobCellObject(ResultSet rs, int rowNum, int colNum, String table_owner, String table_name, 
			String column_name, String type, long size, boolean isNull)
	{
		this.oid= "VIEW";
		this.isView = true;
		this.resultSet = rs;
		this.rowNum = rowNum;
		this.colNum = colNum;
		this.table_owner = table_owner;
		this.table_name = table_name;
		this.column_name = column_name;
		this.type = type;
		this.isNull = isNull;
		this.size = size;
		if (this.isNull)
			this.size = -1;
	}

	/**
	 * This constructor takes no owner or table, so those fields stay "".
	 */
	public BlobCellObject(Component comp, ResultSet rs, int rowNum, int colNum, String column_name, String type, long size,
			boolean isNull)
	{
		this.comp = comp;
		this.oid= "VIEW";
		this.isView = true;
		this.resultSet = rs;
		this.rowNum = rowNum;
		this.colNum = colNum;
		this.column_name = column_name;
		this.type = type;
		this.isNull = isNull;
		this.size = size;
		if (this.isNull)
			this.size = -1;
	}
	
	//return the text to show for the Cell
	public String toString() 
	{ 
		// A set filename is checked before nullness, so even a null cell with a filename shows
		// that filename.
		if (filename != null && filename.length()>0)
			return filename; 		
		if (isNull || size ==-1) 
			return "";
		// Types are matched ignoring case, and type must be non-null to reach this line.
		if (type.equalsIgnoreCase("file"))
			return new String("<FILE> " + size);
		// Long varchar is labelled the same as clob.
		if (type.equalsIgnoreCase("long varchar"))
			return new String("<CLOB> " + size);
		if (type.equalsIgnoreCase("clob"))
			return new String("<CLOB> " + size);
		if (type.equalsIgnoreCase("nclob"))
			return new String("<NCLOB> " + size);		
		// Any other type falls through to here, including "blob" and "". For example, type "BLOB"
		// with size 2048 gives "<BLOB> 2048".
		return new String("<BLOB> " + size); 
	}
	
	public ResultSet getResultSet()
	{
		return this.resultSet;
	}
	
	public int getRowNum()
	{
			return this.rowNum; 
	}

	public int getColNum()
	{
		return this.colNum;
	}
	
	
}
