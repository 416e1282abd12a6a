/*
 * Holds one index to recreate: the owning schema, table, index name, uniqueness and an ordered
 * list of columns, each with its sort direction. It also carries a create flag and a result status
 * for a selection table, plus helpers that turn the table and columns into display text.
 */
package dorviria.importODBC;

import zenvedex.CommonUt.CheckingStatusRenderer;

import java.util.ArrayList;

public class IndexInfo
{
    /**
     * The name is trimmed on construction, so it must not be null.
     */
    public static class ColumnInfo
    {
        String name=null;
        boolean isAsc=true;
        ColumnInfo(String name, boolean isAsc)
        {
            this.name=name.trim();
            this.isAsc=isAsc;
        }
        /**
         * An ascending column prints as its bare name and a descending one adds " desc", so
         * "price" descending gives "price desc".
         */
        public String toString()
        {
            if (isAsc) return name;
            else            return name+" desc";
        }
    }
    
    boolean create=false;
    CheckingStatusRenderer.Value result =(new CheckingStatusRenderer()).new Value(0, null);
    String errmsg=null;
    String tb_owner=null;
    String tb_name=null;
    String index_name=null;
    boolean isUnique=false;
    ArrayList<ColumnInfo> columns=null;
    
    IndexInfo(String tb_Owner,String tb_name,String index_name,
              boolean isUnique,ArrayList<ColumnInfo> columns)
    {
        this.tb_owner=tb_Owner;
        this.tb_name=tb_name;
        this.index_name=index_name;
        this.isUnique=isUnique;
        this.columns=columns;
    }
    
    /**
     * Trims both parts, so owner " dbo " and name "t1" give "dbo.t1". The table name must not be
     * null.
     */
    String getTableName()
    {
        if (tb_owner==null)
        	return tb_name.trim();
        else
        	return tb_owner.trim()+"."+tb_name.trim();
    }
    
    String getIndexName()
    {
    	return index_name;
    }
    
    /**
     * Joins the columns in index order with commas, so a ascending and b descending give "a,b
     * desc". An empty list returns null.
     */
    String getColumns()
    {
        String value=null;
        for( ColumnInfo info:columns)
        {
        	if (value==null)
                value=info.toString();
            else
                value=value+","+info.toString();
        }
        return value;
    }
    
}
