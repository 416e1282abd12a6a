/*
 * Popup menu item that runs one of five database consistency checks: database, catalog, table,
 * index or tablespace. The type constant picks the label, the confirmation text and the success
 * text from three parallel arrays, and it also picks the SQL statement. A click asks for
 * confirmation, builds the CHECK statement from the stored owner, table and object names, and runs
 * it on the frame's shared connection. The result is reported in a dialog, and a wait cursor is
 * shown while the statement runs.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 *
 * Menuitem to check DB/Catalog/Table/Index/Tablespace.
 *
 */
public class CheckMenuitem extends DbaMenuItem
{
    /**
     * Type constants double as indexes into titles, successfulstrs and msgs, so they must stay 0
     * to 4 and in the same order as those arrays.
     */
    public final static  int CHECKDB          = 0;
    public final static  int CHECKCATALOG     = 1;
    public final static  int CHECKTABLE       = 2;
    public final static  int CHECKINDEX       = 3;
    public final static  int CHECKTABLESPACE  = 4;

    /**
     * Field initializers run before the constructor body, so DbFrame.frame and its resources must
     * exist before any CheckMenuitem is created.
     */
    private   String[]      titles = {
        DbFrame.frame.res.getString("Check_Database"),
        DbFrame.frame.res.getString("Check_Catalog"),
        DbFrame.frame.res.getString("Check_Table"),
        DbFrame.frame.res.getString("Check_Index"),
        DbFrame.frame.res.getString("Check_Tablespace")
    };

    private   String[]   successfulstrs = {
        DbFrame.frame.res.getString("Check_Database_Successful"),
        DbFrame.frame.res.getString("Check_Catalog_Successful"),
        DbFrame.frame.res.getString("Check_Table_Successful"),
        DbFrame.frame.res.getString("Check_Index_Successful"),
        DbFrame.frame.res.getString("Check_Tablespace_Successful")
    };

    private   String[]      msgs = {
        DbFrame.frame.res.getString("Do_you_want_to_check_database"),
        DbFrame.frame.res.getString("Do_you_want_to_check_catalog"),
        DbFrame.frame.res.getString("Do_you_want_to_check_table"),
        DbFrame.frame.res.getString("Do_you_want_to_check_index"),
        DbFrame.frame.res.getString("Do_you_want_to_check_tablespace")
    };

    /**
     * Any value outside 0 to 4 makes titles[type] throw inside jbInit. The constructor only prints
     * that exception, leaving an item with no name, no text and no listener.
     */
    private   int       type          = CHECKDB;
    /**
     * Used by CHECKINDEX as the index name and by CHECKTABLESPACE as the tablespace name. Ignored
     * by the other types.
     */
    private   String    name          = null;
    /**
     * Needed for CHECKTABLE and CHECKINDEX only.
     */
    private   String    table_owner   = null;
    private   String    table_name    = null;

    /**
     * Constructs a object <code>CheckMenuitem</code>.
     * @param type        Check type
     * @param name        Index or tablespace name
     * @param table_owner Table owner's name
     * @param table_name  Table name
     */
    public CheckMenuitem(int type, String name, String table_owner, String table_name)
    {
        this.type           = type;
        this.name           = name;
        this.table_owner    = table_owner;
        this.table_name     = table_name;

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// CheckMenuitem


    private void jbInit() throws Exception
    {
        switch(type)
        {
            case CHECKDB :
            {
                setName("CheckDatabasePopMenuItem");
                break;
            }
            case CHECKCATALOG :
            {
                setName("CheckCatalogPopMenuItem");
                break;
            }
            case CHECKTABLE :
            {
                setName("CheckTablePopMenuItem");
                break;
            }
            case CHECKINDEX :
            {
                setName("CheckIndexPopMenuItem");
                break;
            }
            case CHECKTABLESPACE :
            {
                setName("CheckTableSpacePopMenuItem");
                break;
            }
        }

        this.setText(titles[type]);

        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }// jbInit


    public void this_actionPerformed(ActionEvent e)
    {
        // The dialog uses the same title as the menu text. Any answer other than YES, including
        // closing the dialog, ends the action before any SQL runs.
        int reply = zenvedex.GuiUt.showOptionDlg(DbFrame.frame, titles[type], msgs[type]);

        if(reply != JOptionPane.YES_OPTION)
            return;

        String query = null;

        // Identifiers are wrapped in double quotes so the database keeps their case. For example,
        // type CHECKINDEX with owner SYSTEM, table T1 and name IX1 gives CHECK INDEX
        // "SYSTEM"."T1"."IX1".
        switch(type)
        {
            case CHECKCATALOG :
            {
                query = "CHECK CATALOG";
                break;
            }
            case CHECKTABLE :
            {
                query = "CHECK TABLE \"" + table_owner + "\".\"" + table_name + "\"";
                break;
            }
            case CHECKINDEX  :
            {
                query = "CHECK INDEX \"" + table_owner + "\".\"" + table_name + "\".\"" + name + "\"";
                break;
            }
            case CHECKTABLESPACE :
            {
                query = "CHECK TABLESPACE \"" + name + "\"";
                break;
            }
            // CHECKDB has no case of its own and reaches this default, as does any other type
            // value.
            default :
            {
                query = "CHECK DB";
            }
        }

        // The wait cursor is set before connecting, so it also covers the time spent getting the
        // connection.
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        Statement        stmt  = null;

        try
        {
            Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();
            stmt = conn.createStatement();
            stmt.execute(query);
            // On success the statement is closed here, before the dialog opens. On failure the
            // catch block closes it instead.
            stmt.close();
            GuiUt.showInformationDlg(DbFrame.frame, successfulstrs[type]);
        }
        catch(SQLException sqle)
        {
            DbaObject.close(stmt);
            // The SQL error is shown to the user rather than thrown, so the cursor reset below
            // still runs after a database failure.
            GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }

	    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    }// this_actionPerformed
}// CheckMenuitem
