package tableCell;

import java.sql.ResultSet;

/* BLOB cell object that has some information.
 * 
 * a) column name and length
 * b) result set for the current row used by BLOB Editor button.
 * 
 */

public class BlobCellObject
{
    public long size = 0;
    public String column_name = "";
    public String type     = "";
    public String value    = null;
    public boolean isNull = false;
    private ResultSet resultSet = null;
    private int rowNum          = 0; // row number in the result set
    private int colNum          = 0; // column Id
    
    public BlobCellObject( ResultSet rs, int row, int col, 
    		                     String column_name, String type, long length, boolean isNull ) {
    	this.resultSet = rs;
    	this.rowNum = row;
    	this.colNum = col;
    	
        this.column_name = column_name;
        this.type = type;
        this.isNull = isNull;
        this.size = length;
        
        // A null cell always gets size -1, whatever length was passed, so toString shows it as
        // empty.
        if (this.isNull) this.size = -1;
    }
    
    public ResultSet getResultSet() { return resultSet; }
    public int getRowNum() { return rowNum; }
    public int getColNum() { return colNum; }

    public String toString()
    {
        // Either flag marks an empty display, so a non-null cell built with length -1 also shows
        // as blank.
        if (isNull || size == -1)
            return new String("");

        // Type names match case-insensitively, and any type not listed, such as "clob", falls
        // through to the <BLOB> label.
        if (type.equalsIgnoreCase("file"))
            return new String("<FILE> "+ size);
        else if (type.equalsIgnoreCase("long varchar"))
            return new String("<CLOB> "+ size);
        else if (type.equalsIgnoreCase("nclob"))
            return new String("<NCLOB> "+ size);
        else
            return new String("<BLOB> " + size);
    }
}
