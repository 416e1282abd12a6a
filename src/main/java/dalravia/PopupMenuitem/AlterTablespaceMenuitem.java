/*
 * Popup menu item that alters a tablespace by handing the work to the tablespace panel currently
 * shown in the main frame. The constructor sets the localized label, then jbInit names the
 * component and binds clicks to this_actionPerformed. That handler acts only when the frame's
 * content panel is a TableSpaceInfo.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.Tablespace.TableSpaceInfo;

import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
*
* Menuitem Alter Tablespace
*
*/

public class AlterTablespaceMenuitem extends JMenuItem
{
    private   String      name = null;
    
    /**
     * Constructs a object <code>AlterTablespaceMenuitem</code>.
     * @param name  Tablespace name
   */
    public AlterTablespaceMenuitem(String name)
    {
        this.name = name;
        // The label is set before jbInit, so the item keeps its text even if jbInit throws and the
        // exception is only printed.
        setText(DbFrame.frame.res.getString("Alter_Tablespace"));

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }// AlterTablespaceMenuitem


    private void jbInit() throws Exception
    {
        setName("AlterTablespaceMenuItem");

        // The handler is given by its method name as a string, so the string must match the public
        // method this_actionPerformed exactly.
        this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
    }// jbInit

    /**
     * Alter Tablespace Function.
     * @param e  ActionEvent
     */
    public void this_actionPerformed(ActionEvent e)
    {
        Component comp = DbFrame.frame.getContentPanel();

        // When any other panel is showing, the click does nothing. Passing null as the event
        // reuses the panel's own Alter button handler.
        if(comp instanceof TableSpaceInfo)
        {
            TableSpaceInfo tsinfo = (TableSpaceInfo)comp;
            tsinfo.Alter_TS_Button_actionPerformed(null);
        }
    }// this_actionPerformed

}// AlterTablespaceMenuitem
