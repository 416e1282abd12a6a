/*
 * Menu item that refreshes one object tree node. It raises the frame's isFromRefreshFeature flag
 * first, so code run during the refresh can tell the reload came from this command.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class RefreshMenuitem extends JMenuItem
{
  private DBATreeNode node = null;

  public RefreshMenuitem(DBATreeNode node)
  {
    this.node = node; 
    this.setText(DbFrame.frame.res.getString("Refresh"));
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
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
	  // With a null node the click does nothing and the flag is left unchanged.
	  if(node != null)
	  {
		//以下成员变量在刷新对象树时可以起作用
		 DbFrame.frame.isFromRefreshFeature = true; 
		 node.refresh();
	  }
  }
}
