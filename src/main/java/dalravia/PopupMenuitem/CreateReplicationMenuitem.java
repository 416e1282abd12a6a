/*
 * Popup menu item that starts replication creation, either in general or for one selected object.
 * A click opens CreateReplicationDlg, using a constructor chosen by platform and by whether an
 * object name was given. It then forwards the user's choice to the menubar's CreateObjectChoice,
 * with owner and name only when a name is present.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.MenuObject.CreateReplicationDlg;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

/**
*
* Menuitem Create Replication.
*
*/
public class CreateReplicationMenuitem extends JMenuItem
{
    private String owner = null;
    private String name  = null;

    private DefaultMutableTreeNode node = null;

    /**
     * With no arguments the name is null, so a click opens the general dialog and uses the
     * one-argument CreateObjectChoice.
     */
    public CreateReplicationMenuitem()
    {
        this(null, null, null);
    }// CreateReplicationMenuitem

    /**
     * Constructs a object <code>CreateReplicationMenuitem</code>.
     * @param owner  owner name
     * @param name   object name
     * @param node   tree node
     */
    public CreateReplicationMenuitem(String owner, String name, DefaultMutableTreeNode node)
    {
        this.node       = node;
        this.owner      = owner;
        this.name       = name;

        this.setText(DbFrame.frame.res.getString("Create_Replication"));

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// CreateReplicationMenuitem


    private void jbInit() throws Exception
    {
        this.setName("CreateRepMenuItem");

        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }// jbInit

    /**
     * Create Replication Function.
     * @param e  ActionEvent
     */
    public void this_actionPerformed(ActionEvent e)
    {
        CreateReplicationDlg dlg = null;

        // Only name is tested, so an owner given together with a null name is ignored for both the
        // dialog and the forwarded call.
        if(name == null)
        {
            if (DbFrame.isWindows)
                dlg = new CreateReplicationDlg(DbFrame.frame);
            else
                dlg = new CreateReplicationDlg(DbFrame.frame, "", true);
        }
        else
        {
            if (DbFrame.isWindows)
                dlg = new CreateReplicationDlg(DbFrame.frame, owner, name);
            else
                dlg = new CreateReplicationDlg(DbFrame.frame, "", true, owner, name);
        }

        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        // getChoice is read after show returns, so the choice reflects the user's action in the
        // dialog.
        dlg.show();
        int     choice = dlg.getChoice();
        dlg = null;
        // This is only a request to the JVM to collect garbage. It does not affect the choice that
        // was already read.
        System.gc();

        // The same null test as above picks the CreateObjectChoice overload, so a named object
        // passes its owner and name through.
        if(name != null)
            DbFrame.frame.menubar.CreateObjectChoice(choice, owner, name);
        else
            DbFrame.frame.menubar.CreateObjectChoice(choice);

    }// this_actionPerformed


}// CreateReplicationMenuitem
