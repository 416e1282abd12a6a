/*
 * Popup menu item labelled from the DefTable resource. It stores a table owner and name, names
 * itself in jbInit, and on click hands the event to the frame's defTable method.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
*
* Menuitem DefTable.
*
*/

public class DefTableMenuitem extends JMenuItem
{
    private String   owner  = null;
    private String   name   = null;

    /**
     * Constructs a object <code>DefTableMenuitem</code>.
     * @param owner  table's owner's name.
     * @param name   table's name.
     */
    public DefTableMenuitem(String owner, String name)
    {
        this.owner = owner;
        this.name  = name;
        // The label is set before jbInit, so it stays even if jbInit throws and the exception is
        // only printed.
        this.setText(DbFrame.frame.res.getString("DefTable"));

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// DefTableMenuitem


    private void jbInit() throws Exception
    {
        this.setName("DefTableMenuitem");

        // The handler is bound by method name through a string, which must match
        // this_actionPerformed.
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }// jbInit


    public void this_actionPerformed(ActionEvent e)
    {
        // Only the event is passed. The stored owner and name do not reach defTable through this
        // call.
        DbFrame.frame.defTable(e);
    }// this_actionPerformed

}// DefTableMenuitem
