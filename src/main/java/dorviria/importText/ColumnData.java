/*
 * A plain holder for one column's owner, table, name, type, precision, scale and encryption flag,
 * with string forms for logging and display.
 */
package dorviria.importText;

public class ColumnData {
    public String owner = null,table = null,name = null;
    public int type = 0,precision = 0,scale = 0;
    public boolean isEncrypted = false;

    /**
     * If name is empty, the values shift one place toward name: ("T","C","") gives table "T", name
     * "C" and owner null, and ("T","","") gives name "T" only.
     */
    public ColumnData(String owner,String table,String name,int type,int precision,int scale,boolean isEncrypted)
    {
        if(name != null && name.length() != 0)
        {
            this.owner = owner;
            this.table = table;
            this.name = name;
        }
        else if(table != null && table.length() > 0)
        {
            this.name = table;
            this.table = owner;
        }
        else
        {
            this.name = owner;
        }
        this.type = type;
        this.precision = precision;
        this.scale = scale;
        this.isEncrypted = isEncrypted;
    }

    public String toString()
    {
        return owner + "." + table + "."+ name + " type="+type+" precision="+precision+" scale=" + scale + " isEncrypted="+isEncrypted;
    }

    /**
     * Leaves out the owner; null parts print as "null".
     */
    public String toDisplay()
    {
        return table + "." + name;
    }
}
