/*
 * Menu item that asks the frame's database connection to rebuild all indexes for the owner and
 * name given at construction. It refreshes the object tree only when that call reports success.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;

public class RebuildAllIndexMenuitem extends JMenuItem
{
	  private static final long serialVersionUID = 1676083663431899067L;
	  private String owner = null, name = null;
	  private DefaultMutableTreeNode _parent = null;

	  public RebuildAllIndexMenuitem(String owner, String name , DefaultMutableTreeNode parent)
	  {
	    this.owner = owner;
	    this.name = name;
	    this._parent  = parent;
	    this.setText(DbFrame.frame.res.getString("Rebuild_All"));
	    try
	    {
	      jbInit();
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }

	  private void jbInit() throws Exception
	  {
	    this.setName("RebuildAllIndexMenuitem");
	    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	  }

	  public void this_actionPerformed(ActionEvent e)
	  {
		  DbFrame frame = DbFrame.frame;
		  // The boolean result gates the refresh, so a failed rebuild leaves the tree exactly as
		  // it was.
		  boolean result = frame.conn_DatabaseConnection.rebuildAllIndex(owner,name); 
		  if(result)
		  {
		   DbFrame.frame.treePanel.refreshTree();
		  }
	  }
}
