/*
 * Popup menu item that starts trigger creation, either in general or for a named table. The
 * constructor sets the localized label, and jbInit binds clicks by name to this_actionPerformed.
 * That handler sends menubar code 5, adding owner and name only when a name is present.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

/**
*
* Menuitem Create Trigger.
*
*/
public class CreateTriggerMenuitem extends JMenuItem
{
    private String owner = null;
    private String name  = null;

    private DefaultMutableTreeNode node = null;

    /**
     * Delegates with all nulls, so a click uses the one-argument CreateObjectChoice.
     */
    public CreateTriggerMenuitem()
    {
        this(null, null, null);
    }// CreateTriggerMenuitem

    /**
     * Constructs a object <code>CreateTriggerMenuitem</code>.
     * @param owner  owner name
     * @param name   object name
     * @param node   tree node
     */
    public CreateTriggerMenuitem(String owner, String name, DefaultMutableTreeNode node)
    {
        this.owner      = owner;
        this.name       = name;
        this.node       = node;

        this.setText(DbFrame.frame.res.getString("Create_Trigger"));

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// CreateTriggerMenuitem


    private void jbInit() throws Exception
    {
        this.setName("CreateTriggerMenuItem");

        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }// jbInit

    /**
     * Create Trigger Function.
     * @param e  ActionEvent
     */
    public void this_actionPerformed(ActionEvent e)
    {
        // Code 5 is the same trigger code used by CreateObjectMenuitem and
        // CreateTableObjectMenuitem. Unlike the latter, this item refreshes no tree afterwards.
        if(name == null)
            DbFrame.frame.menubar.CreateObjectChoice(5);
        else
            DbFrame.frame.menubar.CreateObjectChoice(5, owner, name);

    }// this_actionPerformed


}// CreateTriggerMenuitem
