package zenvedex;

import zenvedex.infoObject.ColumnInfoObject;

import java.sql.JDBCType;

/**
 * Type-name conversions of the data transfer, joined with the mapping of ColumnInfoObject:
 * a DBMaker type name to its java.sql.Types code, and an ODBC type name ("SQL_VARCHAR", ...) to the
 * DBMaker type name.
 */
public class SqlTypeDef
{
    public static int getDBMakerDataTypeToInt(String typeName)
    {
        return ColumnInfoObject.getDBMakerDataType(typeName);
    }

    public static String getDBMakerDbType(String odbcType)
    {
        String name = odbcType.trim().toUpperCase();
        if (name.startsWith("SQL_"))
            name = name.substring(4);
        if (name.startsWith("TYPE_"))
            name = name.substring(5);
        if (name.equals("WCHAR"))
            name = "NCHAR";
        else if (name.equals("WVARCHAR"))
            name = "NVARCHAR";
        else if (name.equals("WLONGVARCHAR"))
            name = "LONGNVARCHAR";
        ColumnInfoObject column = new ColumnInfoObject();
        try
        {
            column.type = JDBCType.valueOf(name).getVendorTypeNumber().intValue();
        }
        catch (IllegalArgumentException e)
        {
            column.type = java.sql.Types.CHAR;
        }
        return column.getDBMakerDataType();
    }
}
