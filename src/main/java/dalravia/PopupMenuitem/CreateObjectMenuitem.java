/*
 * Popup menu item that starts the creation of one of 23 kinds of database object. One type
 * constant indexes three parallel arrays: component names, localized labels, and the names of the
 * public handler methods bound by reflection. Most handlers forward a fixed code to the frame
 * menubar's CreateObjectChoice. The replication handler first asks the user to choose through a
 * dialog. The first constructor disables user and ACL creation for users who lack the sysadm or
 * sysdba authority. The icon constructor applies no such check.
 */
package dalravia.PopupMenuitem;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.MenuObject.CreateReplicationDlg;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
*
* Menuitem Create Object.
*
*/
public class CreateObjectMenuitem extends JMenuItem
{
    /**
     * The constants 0 to 22 are array indexes into name, text and method. Adding a type means
     * appending one entry to each of the three arrays in the same position.
     */
    public final static  int        COMMAND      = 0;
    public final static  int        DATABASELINK = 1;
    public final static  int        DOMAIN       = 2;
    public final static  int        GROUP        = 3;
    public final static  int        PROCEDURE    = 4;
    public final static  int        REPLICATION  = 5;
    public final static  int        SCHEDULE     = 6;
    public final static  int        SYNONYM      = 7;
    public final static  int        TABLE        = 8;
    public final static  int        TABLESPACE   = 9;
    public final static  int        TRIGGER      = 10;
    public final static  int        USER         = 11;
    public final static  int        VIEW         = 12;
    public final static  int        FOREIGNKEY   = 13;
    public final static  int        INDEX        = 14;
    public final static  int        TEXTINDEX    = 15;
    public final static  int        SYNC         = 16;
    public final static  int        ASYNC        = 17;
    public final static  int        IVFTEXTINDEX = 18;
    public final static  int        SCHEMA       = 19;
    public final static  int        ACL          = 20;
    public final static  int        ADDJARS      = 21;
    public final static  int        TASK         = 22;

    /**
     * Swing component names for the first constructor only. The icon constructor never calls
     * setName.
     */
    private   String[]      name = {
                                        "CreateStoredCommandMenuItem",
                                        "CreateDatabaseLinkMenuItem",
                                        "CreateDomainMenuItem",
                                        "CreateGroupMenuItem",
                                        "CreateStoredProcedureMenuItem",
                                        "CreateReplicationMenuItem",
                                        "CreateScheduleMenuItem",
                                        "CreateSynonymMenuItem",
                                        "CreateTableMenuItem",
                                        "CreateTablespaceMenuItem",
                                        "CreateTriggerMenuItem",
                                        "CreateUserMenuItem",
                                        "CreateViewMenuItem",
                                        "CreateForeignKeyMenuItem",
                                        "CreateIndexMenuItem",
                                        "CreateSignatureTextIndexMenuItem",
                                        "CreateSyncReplicationMenuItem",
                                        "CreateAsyncReplicationMenuItem",
                                        "CreateIVFTextIndexMenuItem",
                                        "CreateSchemaMenuItem",
                                        "CreateAclMenuItem",
                                        "CreateAddJarMenuItem",
                                        "CreateTaskMenuItem"
                                    };

    private   String[]    text = {
                                        DbFrame.frame.res.getString("Create_Stored_Command"),
                                        DbFrame.frame.res.getString("Create_Database_Link"),
                                        DbFrame.frame.res.getString("Create_Domain"),
                                        DbFrame.frame.res.getString("Create_Group"),
                                        DbFrame.frame.res.getString("Create_Stored_Procedure"),
                                        DbFrame.frame.res.getString("Create_Replication"),
                                        DbFrame.frame.res.getString("Create_Schedule"),
                                        DbFrame.frame.res.getString("Create_Synonym"),
                                        DbFrame.frame.res.getString("Create_Table"),
                                        DbFrame.frame.res.getString("Create_Tablespace"),
                                        DbFrame.frame.res.getString("Create_Trigger"),
                                        DbFrame.frame.res.getString("Create_User"),
                                        DbFrame.frame.res.getString("Create_View"),
                                        DbFrame.frame.res.getString("Create_Foreign_Key"),
                                        DbFrame.frame.res.getString("Create_Index"),
                                        DbFrame.frame.res.getString("Create_Text_Index"),
                                        DbFrame.frame.res.getString("Create_Sync_Replication"),
                                        DbFrame.frame.res.getString("Create_Async_Replication"),
                                        DbFrame.frame.res.getString("Create_Ivf_Text_Index"),
                                        DbFrame.frame.res.getString("Create_Schema"),
                                        DbFrame.frame.res.getString("Create_Acl"),
                                        DbFrame.frame.res.getString("Create_Add_Jar"),
                                        DbFrame.frame.res.getString("Create_Task")
                                    };

    /**
     * Each string must exactly match a public method below taking an ActionEvent, because the
     * listener looks up the handler by this name.
     */
    private    String[]        method = {
                                            "Create_Stored_Command_actionPerformed",
                                            "Create_Database_Link_actionPerformed",
                                            "Create_Domain_actionPerformed",
                                            "Create_Group_actionPerformed",
                                            "Create_Stored_Procedure_actionPerformed",
                                            "Create_Replication_actionPerformed",
                                            "Create_Schedule_actionPerformed",
                                            "Create_Synonym_actionPerformed",
                                            "Create_Table_actionPerformed",
                                            "Create_Tablespace_actionPerformed",
                                            "Create_Trigger_actionPerformed",
                                            "Create_User_actionPerformed",
                                            "Create_View_actionPerformed",
                                            "Create_ForeignKey_actionPerformed",
                                            "Create_Index_actionPerformed",
                                            "Create_TextIndex_actionPerformed",
                                            "Create_Sync_actionPerformed",
                                            "Create_Async_actionPerformed",
                                            "Create_IvfTextIndex_actionPerformed",
                                            "Create_Schema_actionPerformed",
                                            "Create_Acl_actionPerformed",
                                            "Create_Add_Jar_File_actionPerformed",
                                            "Create_Task_actionPerformed"
                                        };

    /**
     * The handlers never read this field, so after construction only the bound method decides what
     * a click does.
     */
    private     int     type = COMMAND;

    public CreateObjectMenuitem(int type)
    {
        this.type = type;

        // An out-of-range type throws ArrayIndexOutOfBoundsException straight out of the
        // constructor, because nothing here catches it.
        this.setName(name[type]);
        this.setText(text[type]);

        //
        // disable create user/acl for non-dba
        //
        DbaAuthority authority = DbaAuthorityFactory.create(null);

        // For example, a non-admin user building type USER (11) gets a disabled item with no
        // listener. The same user building TABLE (8) gets a working item.
        if ((type != USER && type != ACL) || authority.isSysadm() || authority.isSysdba())
        {
            this.addActionListener(new ReflectionAction(this, method[type]));
        }
        else
        {
            this.setEnabled(false);
        }
    }// CreateObjectMenuitem


    /**
     * Constructs a object <code>CreateObjectMenuitem</code>,
     * @param type  Type.
     * @param icon  Icon.
     */
    public CreateObjectMenuitem(int type, Icon icon)
    {
        this.type = type;

        this.setText(text[type]);

        this.addActionListener(new ReflectionAction(this, method[type]));

        this.setIcon(icon);
    }// CreateObjectMenuitem

    public void Create_Stored_Command_actionPerformed(ActionEvent e)
    {
        // The menubar codes passed here are their own numbering, not the type constants. COMMAND
        // is 0, but this handler passes 14.
        DbFrame.frame.menubar.CreateObjectChoice(14);
    }// Create_Stored_Command_actionPerformed

    public void Create_Database_Link_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(16);
    }// Create_Database_Link_actionPerformed

    public void Create_Domain_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(9);
    }// Create_Domain_actionPerformed

    public void Create_Group_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(8);
    }// Create_Group_actionPerformed

    public void Create_Stored_Procedure_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(15);
    }// Create_Stored_Procedure_actionPerformed

    /**
     * Unlike the other handlers, the code comes from the user's choice in a dialog rather than
     * being fixed.
     */
    public void Create_Replication_actionPerformed(ActionEvent e)
    {
        CreateReplicationDlg dlg = null;

        // The platform flag picks the dialog constructor. The non-Windows form takes an empty
        // title and a true flag.
        if (DbFrame.isWindows)
            dlg = new CreateReplicationDlg(DbFrame.frame);
        else
            dlg = new CreateReplicationDlg(DbFrame.frame, "", true);

        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        // getChoice is read only after show returns, so the choice reflects what the user did in
        // the dialog.
        dlg.show();
        int     choice = dlg.getChoice();
        dlg = null;
        // This only asks the JVM to collect garbage. The dialog reference was already dropped on
        // the line above.
        System.gc();

        // Whatever getChoice returns is forwarded unchanged, including any value the dialog uses
        // when no choice is made.
        DbFrame.frame.menubar.CreateObjectChoice(choice);
    }// Create_Replication_actionPerformed

    public void Create_Schedule_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(11);
    }// Create_Schedule_actionPerformed

    public void Create_Synonym_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(10);
    }// Create_Synonym_actionPerformed

    public void Create_Table_actionPerformed(ActionEvent e)
    {
        // TABLE is 8 as a type constant, but the menubar receives 1. This shows again that the two
        // numberings must not be mixed.
        DbFrame.frame.menubar.CreateObjectChoice(1);
    }// Create_Table_actionPerformed

    public void Create_Tablespace_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(0);
    }// Create_Tablespace_actionPerformed

    public void Create_Trigger_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(5);
    }// Create_Trigger_actionPerformed

    public void Create_User_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(7);
    }// Create_User_actionPerformed

    public void Create_View_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(6);
    }// Create_View_actionPerformed

    public void Create_ForeignKey_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(2);
    }// Create_ForeignKey_actionPerformed

    public void Create_Index_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(3);
    }// Create_Index_actionPerformed

    public void Create_TextIndex_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(4);
    }// Create_TextIndex_actionPerformed

    public void Create_Sync_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(12);
    }// Create_Sync_actionPerformed

    public void Create_Async_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(13);
    }// Create_Async_actionPerformed

    public void Create_IvfTextIndex_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(18);
    }// Create_IvfTextIndex_actionPerformed

    public void Create_Schema_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(19);
    }// Create_Schema_actionPerformed

    public void Create_Acl_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(20);
    }

    public void Create_Add_Jar_File_actionPerformed(ActionEvent e)
    {
        DbFrame.frame.menubar.CreateObjectChoice(21);
    }

    public void Create_Task_actionPerformed(ActionEvent e)
    {
        // TASK is 22, but this handler passes 23. Code 22 is what CopyTableMenuitem sends.
        DbFrame.frame.menubar.CreateObjectChoice(23);
    }

}// CreateObjectMenuitem
