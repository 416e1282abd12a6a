/*
 * Popup menu item that starts creating an object that belongs to a table: a foreign key, index,
 * text index, trigger, asynchronous or synchronous replication, or IVF text index. The type
 * constant picks the localized label and the component name. On click it sends the matching
 * menubar code, with or without the table's owner and name. For triggers and replications it also
 * refreshes the matching tree, and it always finishes by refreshing the tree panel's current
 * selection.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

/**
*
* Menuitem create object in table node,included Foreign Key,Index,Text Index,Trigger,Replication,IVF Text Index.
*
*/

public class CreateTableObjectMenuitem extends JMenuItem
{
    /**
     * These constants 0 to 6 index titles and are local to this class. They differ from
     * CreateObjectMenuitem's values, where FOREIGNKEY is 13.
     */
    public final static  int         FOREIGNKEY    = 0;
    public final static  int         INDEX          = 1;
    public final static  int         TEXTINDEX   = 2;
    public final static  int         TRIGGER      = 3;

    public final static  int     ASYNCREPL      = 4;
    public final static  int     SYNCREPL       = 5;
    public final static  int    IVFTEXTINDEX = 6;

    /**
     * Order must follow the type constants. For example, ASYNCREPL is 4 and maps to the
     * Create_Async_Replication label.
     */
    private   String[]          titles            = {
                                                                DbFrame.frame.res.getString("Create_Foreign_Key")
                                                                , DbFrame.frame.res.getString("Create_Index")
                                                                , DbFrame.frame.res.getString("Create_Text_Index")
                                                                , DbFrame.frame.res.getString("Create_Trigger")
                                                                , DbFrame.frame.res.getString("Create_Async_Replication")
                                                                , DbFrame.frame.res.getString("Create_Sync_Replication")
                                                                , DbFrame.frame.res.getString("Create_Ivf_Text_Index")
                                                             };

    /**
     * A null table_name, not owner, sends the action down the branch that names no table.
     */
    private   String            table_owner  = null;
    private   String            table_name   = null;

    private   int                 type             = FOREIGNKEY;

    /**
     * Used only when a table is named, to refresh the trigger or replication subtree under this
     * node.
     */
    private   DefaultMutableTreeNode  node = null;

    /**
     * Constructs a object <code>CreateTableObjectMenuitem</code>.
     * @param type        object type
     * @param table_owner table onwer's name
     * @param table_name  table name
     * @param node        owner node
     */
    public CreateTableObjectMenuitem(int type, String table_owner, String table_name, DefaultMutableTreeNode node)
    {
        this.node           = node;
        this.type           = type;
        this.table_owner    = table_owner;
        this.table_name     = table_name;

        // setText runs outside the try block, so an out-of-range type throws from the constructor
        // before jbInit is reached.
        this.setText(titles[type]);

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// CreateTableObjectMenuitem


    /**
     * Constructs a normal <code>CreateTableObjectMenuitem</code>,
     * @param type        object type
     */
    public CreateTableObjectMenuitem(int type)
    {
        this.type = type;

        this.setText(titles[type]);

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// CreateTableObjectMenuitem



    private void jbInit() throws Exception
    {
        switch(type)
        {
            case FOREIGNKEY :
            {
                this.setName("CreateForeignKeyMenuItem");
                break;
            }
            case INDEX :
            {
                this.setName("CreateIndexMenuItem");
                break;
            }
            case TEXTINDEX :
            {
                // This is the same component name that CreateObjectMenuitem gives its TEXTINDEX
                // item.
                this.setName("CreateSignatureTextIndexMenuItem");
                break;
            }
            case TRIGGER :
            {
                this.setName("CreateTriggerMenuItem");
                break;
            }
            case ASYNCREPL :
            {
                this.setName("CreateAsyncReplicationMenuItem");
                break;
            }
            case SYNCREPL :
            {
                this.setName("CreateSyncReplicationMenuItem");
                break;
            }
            case IVFTEXTINDEX :
            {
                this.setName("CreateIVFTextIndexMenuItem");
                break;
            }
        }

        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }// jbInit

    /**
     * Create Table Object's Function.
     * @param e  ActionEvent
     */
    public void this_actionPerformed(ActionEvent e)
    {
        // The menubar codes are 2, 3, 4, 5, 13, 12 and 18 for types 0 to 6. These match the codes
        // CreateObjectMenuitem's handlers pass for the same objects.
        if(table_name == null)
        {
            switch(type)
            {
                case FOREIGNKEY :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(2);
                    break;
                }
                case INDEX :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(3);
                    break;
                }
                case TEXTINDEX :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(4);
                    break;
                }
                case TRIGGER :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(5);
                    // Without a table node, only the whole trigger tree is refreshed.
                    DbFrame.frame.treePanel.refreshTriggerTree();
                    break;
                }
                case ASYNCREPL :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(13);
                    // Both replication types refresh the replication tree after the creation call
                    // returns.
                    DbFrame.frame.treePanel.refreshReplicationTree();
                    break;
                }
                case SYNCREPL :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(12);
                    DbFrame.frame.treePanel.refreshReplicationTree();
                    break;
                }
                case IVFTEXTINDEX :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(18);
                    break;
                }
            }
        }
        else
        {
            switch(type)
            {
                case FOREIGNKEY :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(2, table_owner, table_name);
                    break;
                }
                case INDEX :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(3, table_owner, table_name);
                    break;
                }
                case TEXTINDEX :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(4, table_owner, table_name);
                    break;
                }
                case TRIGGER :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(5, table_owner, table_name);
                    // The subtree under the stored node is refreshed first, then the whole trigger
                    // tree, so both views show the new trigger.
                    DbFrame.frame.treePanel.refreshTriggerTree(node);
                    DbFrame.frame.treePanel.refreshTriggerTree();
                    break;
                }
                case ASYNCREPL :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(13, table_owner, table_name);
                    // Same order as for triggers: the node's replication subtree first, then the
                    // full replication tree.
                    DbFrame.frame.treePanel.refreshReplicationTree(node);
                    DbFrame.frame.treePanel.refreshReplicationTree();
                    break;
                }
                case SYNCREPL :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(12, table_owner, table_name);
                    DbFrame.frame.treePanel.refreshReplicationTree(node);
                    DbFrame.frame.treePanel.refreshReplicationTree();
                    break;
                }
                case IVFTEXTINDEX :
                {
                    DbFrame.frame.menubar.CreateObjectChoice(18, table_owner, table_name);
                    break;
                }
            }
        }

        // Runs after every branch, including any type with no matching case. Passing null asks the
        // tree panel to recompute from its current selection.
        DbFrame.frame.treePanel.tree_valueChanged(null);
    }// this_actionPerformed

}// CreateTableObjectMenuitem
