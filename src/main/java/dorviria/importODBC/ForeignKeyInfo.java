/*
 * Holds one foreign key read from a source database: the referencing table and columns, the
 * referenced table and columns, the update and delete rules, both key names and the deferrability.
 * It also turns these into row values for the two wizard tables. get serves the selection view,
 * with the create flag in column 0 and text in the other columns. get2 serves the progress view,
 * which shows the result status in column 0 instead. The create flag is set from the selection
 * table, and result is filled in after the ALTER TABLE statement for this key has run.
 */
package dorviria.importODBC;

import zenvedex.CommonUt.CheckingStatusRenderer;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;

public class ForeignKeyInfo
{
    /**
     * Selection flag shown as the checkbox in column 0 of the selection view; only entries with
     * this set to true are passed on to be created.
     */
    boolean create=false;
    /**
     * Status shown in column 0 of the progress view. It starts with value 0 and a null message;
     * the process page sets 2 on success, or 4 plus a message on failure. Each instance builds its
     * own renderer only to reach the inner Value class.
     */
    CheckingStatusRenderer.Value result =(new CheckingStatusRenderer()).new Value(0, null);
    String pkTable_Cat=null;
    String pkTable_Schema=null;
    String pkTable_Name=null;
    ArrayList<String> pkTable_Columns=null;
    String fkTable_Cat=null;
    String fkTable_Schema=null;
    String fkTable_Name=null;
    ArrayList<String> fkTable_Columns=null;
    /**
     * These defaults are always replaced by the constructor, which assigns every rule and name
     * field.
     */
    short updateRule=DatabaseMetaData.importedKeyNoAction;
    short deleteRule=DatabaseMetaData.importedKeyNoAction;
    String fkName=null;
    String pkName=null;
    short deferrability=DatabaseMetaData.importedKeyInitiallyDeferred;
    /**
     * Stores the column lists by reference, so they must stay in key order: position i of the
     * foreign key columns pairs with position i of the referenced columns.
     */
    ForeignKeyInfo(String pkTable_Cat,String pkTable_Schema,
                   String pkTable_Name,ArrayList<String> pkTable_Columns,
                   String fkTable_Cat,String fkTable_Schema,
                   String fkTable_Name,ArrayList<String> fkTable_Columns,
                   short updateRule,short deleteRule,
                   String fkName,String pkName,short deferrability)
    {
        this.pkTable_Cat=pkTable_Cat;
        this.pkTable_Schema=pkTable_Schema;
        this.pkTable_Name=pkTable_Name;
        this.pkTable_Columns=pkTable_Columns;
        this.fkTable_Cat=fkTable_Cat;
        this.fkTable_Schema=fkTable_Schema;
        this.fkTable_Name=fkTable_Name;
        this.fkTable_Columns=fkTable_Columns;
        this.updateRule=updateRule;
        this.deleteRule=deleteRule;
        this.fkName=fkName;
        this.pkName=pkName;
        this.deferrability=deferrability;
    }
    
    /**
     * Joins schema and table name with a dot and skips null or empty parts; the catalog is not
     * used. For example, schema "dbo" and name "dept" give "dbo.dept", an empty schema gives
     * "dept", and both empty give null.
     */
    String getPKTable()
    {
        String info=null;

        if ((pkTable_Schema!=null) && (pkTable_Schema.length()!=0))
        {
            if (info!=null)  info=info+"."+pkTable_Schema;
            else             info=pkTable_Schema;
        }
        if ((pkTable_Name!=null) && (pkTable_Name.length()!=0))
        {
            if (info!=null)  info=info+"."+pkTable_Name;
            else             info=pkTable_Name;
        }
        
        return info;
    }
    
    /**
     * Joins the referenced columns with commas and no spaces, so [id, code] gives "id,code". An
     * empty list gives "".
     */
    String getPKColumn()
    {
        StringBuffer buff=new StringBuffer();
         boolean isFirst=true;
        for(String column_name:pkTable_Columns)
        {
            if (isFirst)
            {
                buff.append(column_name);
                isFirst=false;
            }
            else
                buff.append((","+column_name));
        }
        
        return buff.toString();
    }
    
    /**
     * Combines the referenced table text with the columns in parentheses, for example
     * "dbo.dept(id,code)".
     */
    String getPKInfo()
    {
        String info=null;

        if ((pkTable_Schema!=null) && (pkTable_Schema.length()!=0))
        {
            if (info!=null)  info=info+"."+pkTable_Schema;
            else             info=pkTable_Schema;
        }
        if ((pkTable_Name!=null) && (pkTable_Name.length()!=0))
        {
            if (info!=null)  info=info+"."+pkTable_Name;
            else             info=pkTable_Name;
        }
        info=info+"(";
         boolean isFirst=true;
        for(String column_name:pkTable_Columns)
        {
            if (isFirst)
            {
                info=info+column_name;
                isFirst=false;
            }
            else
                info=info+","+column_name;
        }
        info=info+")";
        
        return info;
    }
    
    String getFKTable()
    {
        String info=null;

        if ((fkTable_Schema!=null) && (fkTable_Schema.length()!=0))
        {
            if (info!=null)  info=info+"."+fkTable_Schema;
            else             info=fkTable_Schema;
        }
        if ((fkTable_Name!=null) && (fkTable_Name.length()!=0))
        {
            if (info!=null)  info=info+"."+fkTable_Name;
            else             info=fkTable_Name;
        }
        
        return info;
    }
    
    /**
     * Same format for the referencing side, for example "dbo.emp(dept_id)". This is the text in
     * column 1 of both tables.
     */
    String getFKInfo()
    {
        String info=null;

        if ((fkTable_Schema!=null) && (fkTable_Schema.length()!=0))
        {
            if (info!=null)  info=info+"."+fkTable_Schema;
            else             info=fkTable_Schema;
        }
        if ((fkTable_Name!=null) && (fkTable_Name.length()!=0))
        {
            if (info!=null)  info=info+"."+fkTable_Name;
            else             info=fkTable_Name;
        }
        info=info+"(";
         boolean isFirst=true;
        for(String column_name:fkTable_Columns)
        {
            if (isFirst)
            {
                info=info+column_name;
                isFirst=false;
            }
            else
                info=info+","+column_name;
        }
        info=info+")";
        
        return info;
    }
    /**
     * Writes the same create flag that the selection table edits directly.
     */
    void check(boolean b)
    {
        create=b;
    }
    
    /**
     * Maps a DatabaseMetaData rule constant to its SQL keyword. Any value not listed, including
     * importedKeyRestrict, falls through default to "NO ACTION".
     */
    String rule2Str(int rule)
    {
        switch(rule)
        {
        case DatabaseMetaData.importedKeyCascade:
            return "CASCADE";
        case DatabaseMetaData.importedKeySetNull:
            return "SET NULL";
        case DatabaseMetaData.importedKeySetDefault:
            return "SET DEFAULT";
        default:
        case DatabaseMetaData.importedKeyNoAction:
            return "NO ACTION";
        }
    }
    /**
     * Column order matches the header arrays of both table models. Column 0 returns the flag
     * autoboxed as a Boolean, which is why the selection table can cast it and draw checkboxes.
     * Any index outside 0 to 6 returns null.
     */
    Object get(int columnIndex)
    {
        switch(columnIndex)
        {
        case 0: return create;
        case 1: return getFKInfo();
        case 2: return fkName;
        case 3: return getPKTable();
        case 4: return getPKColumn();
        case 5: return rule2Str(updateRule);
        case 6: return rule2Str(deleteRule);
        }
        return null;
    }
    
    // column 0 shows the creation status instead of the selection flag
    Object get2(int columnIndex)
    {
        // Every column except 0 goes through get, so both views show the same text for the key
        // itself.
        if(columnIndex==0)
            return result;
        else
            return get(columnIndex);
    }
}
