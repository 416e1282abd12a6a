/*
 * Describes one foreign-key relation: the owner and name of both tables, a TableInfo for each, and
 * the key columns on both sides. The constructor turns each side's byte array of column positions
 * into a Vector of ColumnInfo. It does this by querying the system column catalog once per
 * position, so both vectors come out in byte-array order and pair up by index.
 */
package dalravia.Qbe;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class PkFkInfo
{
    public String  fk_name         = "";
    public String  fk_tbl_owner    = "";
    public String  fk_tbl_name     = "";
    public String  pk_tbl_owner    = "";
    public String  pk_tbl_name     = "";
    public Vector  pk_col_order    = new Vector();
    public Vector  fk_col_order    = new Vector();
    public TableInfo pk_ti = null;
    public TableInfo fk_ti = null;

    public PkFkInfo(
        String fk_name,
        String fk_tbl_owner,
        String fk_tbl_name,
        byte[] fk_col_order_bytes,
        String pk_tbl_owner,
        String pk_tbl_name,
        byte[] pk_col_order_bytes)
    {
        this.fk_name = fk_name;
        this.fk_tbl_owner = fk_tbl_owner;
        this.fk_tbl_name = fk_tbl_name;

        this.pk_tbl_owner = pk_tbl_owner;
        this.pk_tbl_name = pk_tbl_name;
        
        pk_ti = new TableInfo(pk_tbl_owner, pk_tbl_name, null, false);
        fk_ti = new TableInfo(fk_tbl_owner, fk_tbl_name, null, false);
        
        fk_col_order = getColumnOrder(fk_tbl_owner, fk_tbl_name, fk_col_order_bytes, fk_ti);
        pk_col_order = getColumnOrder(pk_tbl_owner, pk_tbl_name, pk_col_order_bytes, pk_ti);
    }

    /**
     * Reads positions from col_order_bytes until the first byte that is zero or negative, looking
     * up each position's name and type. Example: the bytes 3,1,0 give the columns at positions 3
     * and 1, in that order. On an SQLException the statement and result set are closed, the error
     * is shown, and the columns read so far are returned.
     */
    public Vector getColumnOrder(String tb_owner, String tb_name, byte[] col_order_bytes, TableInfo ti)
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Vector columns = new Vector();
        ColumnInfo ci = null;

        try
        {
            String query = "select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = ?"
                                + " and TABLE_NAME = ? and COLUMN_ORDER = ?";
            // One prepared statement is reused for every position; each pass rebinds the
            // parameters and closes its result set before the next query.
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
            rs = null;
            int column_num;
            int count=0;
            // column numbers are read until the first non-positive byte
            for(column_num = col_order_bytes[count]; column_num>0 ; column_num = col_order_bytes[count])
            {
                stmt.setString(1, tb_owner);
                stmt.setString(2, tb_name);
                stmt.setInt(3, column_num);
				rs = stmt.executeQuery();
                rs.next();
                ci = new ColumnInfo(ti, rs.getString(1).trim(), rs.getString(2).trim(), true);
                columns.add(ci);
                rs.close();
                count++;
            }
            stmt.close();
        }
        catch (SQLException sqle)
        {
			DbaObject.close(rs);
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
        return columns;
    }
}
