/*
 * Popup menu item for copying a table. It stores the selected table's owner and name, labels
 * itself from the resources, and on click passes code 22 with owner and name to the frame
 * menubar's CreateObjectChoice.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
*
* Menuitem Copy Table.
*
*/
public class CopyTableMenuitem extends JMenuItem
{
    private String   owner  = null;
    private String   name   = null;

    /**
     * Constructs a object <code>CopyTableMenuitem</code>.
     * @param owner  Table's  owner's name
     * @param name   Table  name
     */
    public CopyTableMenuitem(String owner, String name)
    {
        this.owner = owner;
        this.name  = name;

        this.setText(DbFrame.frame.res.getString("Copy_Table"));

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }// CopyTableMenuitem


    private void jbInit() throws Exception
    {
        this.setName("CopyTableMenuitem");

        // The handler is bound by name through a string, which must match the public method
        // this_actionPerformed.
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }// jbInit

    public void this_actionPerformed(ActionEvent e)
    {
        // Code 22 is the same value that the TASK constant in CreateObjectMenuitem holds. These
        // menubar codes are a separate numbering from the item type constants.
        DbFrame.frame.menubar.CreateObjectChoice(22, owner, name);
    }// this_actionPerformed

}// CopyTableMenuitem
