/*
 * Menu item that clears the owner and name stored on a table list tree node and then refreshes
 * that node, so the node reloads with both values unset.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.TableListTreeNode;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class RemoveFilterMenuitem extends JMenuItem
{
	private static final long serialVersionUID = 4554683545779255687L;
	
	TableListTreeNode node;

	public RemoveFilterMenuitem(DBATreeNode node)
	{
		this.setText(DbFrame.frame.res.getString("Remove_Filter"));
		// The cast runs outside the try block, so passing a node that is not a TableListTreeNode
		// throws straight out of the constructor.
		this.node = (TableListTreeNode)node;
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
		this.setName("RemoveFilterMenuitem");
		this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
	}

	public void this_actionPerformed(ActionEvent e)
	{
		this.node.owner = null;
		this.node.name = null;
		
		node.refresh();
	}
}
