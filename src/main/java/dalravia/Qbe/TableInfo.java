/*
 * Models one table or view as a node in the query builder's tree. It holds the schema, table and
 * alias names, a column vector, the expansion state and the foreign keys that point at it. The
 * alias defaults to the table name. getText and toString render "(TABLE)" or "(VIEW)" plus schema
 * and alias, and getImageIcon picks one of two icons by table_type, loading each once into a
 * static shared by all instances. getBeDependedOn queries the system foreign-key catalog for keys
 * whose primary table is this one and appends one PkFkInfo per row to fkInfos.
 */
package dalravia.Qbe;

import dalravia.DbFrame;
import dalravia.Qbe.treetable.AbstractDmMutableTreeNode;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.resource.DBAImageResource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;

public class TableInfo extends AbstractDmMutableTreeNode {

    private String tableName = null;
    private String schemaName = null;
    private String tableAliasName = null;
    /**
     * getColumnsVector returns this same vector, so callers fill and read it in place.
     */
    private Vector columnsVector = new Vector();
    private boolean isView = false;

    private static ImageIcon icon = null;
    private static ImageIcon viewIcon = null;

    /**
     * Index 0 is the table image and index 1 the view image; table_type is used as the index.
     */
    private static String[] imagefilename = {"/jdbaimages/qbe/table.gif",
        "/jdbaimages/qbe/view.gif"};


    /**
     * 0 for a table, 1 for a view; the constructor sets it together with isView.
     */
    private short table_type = 0;
    private boolean isExpand = false;

    /**
     * Only read and written through its accessors; setTableAliasName(int) does not update it.
     */
    private int aliasCount = 0;

    /**
     * PkFkInfo rows appended by getBeDependedOn; nothing here clears it, so a second call appends
     * each row again.
     */
    Vector fkInfos = new Vector();




    public TableInfo(String schemaName, String tableName, String tableAliasName,
                     boolean isView) {
        super();
        this.schemaName = schemaName;
        this.tableName = tableName;
        // A null alias falls back to the table name, so isHaveTableAliasName then returns false.
        if (tableAliasName == null) {
            this.tableAliasName = tableName;
        } else {
            this.tableAliasName = tableAliasName;
        }
        this.isView = isView;
        if (isView) {
            this.table_type = 1;
        } else {
            this.table_type = 0;
        }
    }


    public String getTableName() {
        return this.tableName;
    }


    public String getSchemaName() {
        return this.schemaName;
    }


    public String getTableAliasName() {
        return this.tableAliasName;
    }

    public Vector getColumnsVector() {
        return this.columnsVector;
    }


    /**
     * Example: schema "SALES" with alias "ORDERS_1" gives "(TABLE)SALES.ORDERS_1"; the alias, not
     * the table name, is shown.
     */
    public String toString() {

        if (!this.isView) {
            return "(TABLE)" + this.schemaName + "." + this.tableAliasName;
        } else {
            return "(VIEW)" + this.schemaName + "." + this.tableAliasName;
        }
    }


    public boolean isHaveTableAliasName() {
        // The comparison ignores case, so alias "orders" on table "ORDERS" counts as no alias;
        // tableName must be non-null.
        if (this.tableName.equalsIgnoreCase(this.tableAliasName)) {
            return false;
        }

        return true;

    }


    public void setTableAliasName(int aliasCount) {
        // Example: tableName "ORDERS" and 2 give alias "ORDERS_2".
        this.tableAliasName = this.tableName + "_" + Integer.toString(aliasCount);
    }

    public void setTableAliasName(String aliasName) {
        this.tableAliasName = aliasName;
    }


    public boolean isView() {
        return this.isView;
    }


    /************************************************************
     *  AbstractDmMutableTreeNode abstract method to implemtation
     **************************************************************/
    public ImageIcon getImageIcon() {
        // Each icon is loaded on the first request for its type and then reused from the static
        // field.
        if (this.table_type == 1) {
            if (viewIcon == null) {
                viewIcon = DBAImageResource.getResource(getClass(),
                                        imagefilename[this.table_type]);
            }
            return viewIcon;
        }
        if (icon == null) {
            icon = DBAImageResource.getResource(getClass(),
                                        imagefilename[this.table_type]);
        }
        return icon;
    }


    /***************************************************
     * AbstractDmTreeNode abstract method to implementation
     ****************************************************/
    public String getText() {
        return this.toString();
    }


    public boolean isExpand() {
        return this.isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }


    public void setAliasCount(int i) {
        this.aliasCount = i;
    }


    public boolean isEqualLoginName() {
        // Exact, case-sensitive match of the schema against the login id name taken from the
        // global frame.
        if (this.schemaName.equals(DbFrame.frame.px.getLoginIdName())) {
            return true;
        }
        return false;

    }

    public int getAliasCount() {
        return this.aliasCount;
    }


    public void getBeDependedOn() {
        java.sql.Statement stmt = null;
        java.sql.ResultSet rs = null;
        String queryStr = null;

         try {

            DbFrame frame = dalravia.DbFrame.frame;

            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

            // Schema and table go through GuiUt.singleQuoteHandle before being placed inside the
            // quoted literals; rows come back grouped by referencing owner and table.
            queryStr =
                    "select FK_NAME, FK_TBL_OWNER, FK_TBL_NAME, FK_COL_ORDER, PK_TBL_OWNER, PK_TBL_NAME, PK_COL_ORDER from SYSTEM.SYSFOREIGNKEY where PK_TBL_OWNER = '" +
                    GuiUt.singleQuoteHandle(this.getSchemaName()) +
                    "' and PK_TBL_NAME = '" +
                    GuiUt.singleQuoteHandle(this.getTableName()) +
                    "'order by FK_TBL_OWNER, FK_TBL_NAME ";

            rs = stmt.executeQuery(queryStr);

            byte[] fk_col_order_bytes = null;
            byte[] pk_col_order_bytes = null;
            String fk_name = "";
            String fk_tbl_owner = "";
            String fk_tbl_name = "";
            String pk_tbl_owner = "";
            String pk_tbl_name = "";

             while (rs.next()) {

                // Columns 1 to 3, 5 and 6 are trimmed strings; the column-order columns 4 and 7
                // are read as raw bytes and handed to PkFkInfo unparsed.
                fk_name = rs.getString(1).trim();
                fk_tbl_owner = rs.getString(2).trim();
                fk_tbl_name = rs.getString(3).trim();
                pk_tbl_owner = rs.getString(5).trim();
                pk_tbl_name = rs.getString(6).trim();
                fk_col_order_bytes = rs.getBytes(4);
                pk_col_order_bytes = rs.getBytes(7);

                PkFkInfo pkFkInfo = new PkFkInfo(fk_name, fk_tbl_owner, fk_tbl_name,
                        fk_col_order_bytes,
                        pk_tbl_owner, pk_tbl_name, pk_col_order_bytes);

                this.fkInfos.add(pkFkInfo);


            }
             
        // On success both are closed here; on SQLException the catch closes them through
        // DbaObject.close and shows an error dialog, and rows added before the failure stay in
        // fkInfos.
        rs.close();
            stmt.close();
            rs = null;
            stmt = null;
        } catch (java.sql.SQLException sqle) {
             
        DbaObject.close(rs);
            DbaObject.close(stmt);

            GuiUt.showSQLException(DbFrame.frame, null, sqle);


        }


    }


}
