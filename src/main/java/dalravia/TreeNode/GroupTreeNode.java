package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Group.GroupInfo;
import dalravia.Popupmenu.List_Popupmenu;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * The GroupTreeNode class represents a tree node for group
 */

public class GroupTreeNode extends DBATreeNode
{
	private String name;

	/**
	 * Shared by all group nodes. It is loaded on the first getImageIcon call.
	 */
	private static ImageIcon icon;
	static
	{
		// null is already the default for a static field, so this only restates it.
		icon = null;
	}

	/**
	 * Constructor for the GroupTreeNode object
	 *
	 * @param  groupname
	 *            group name
	 */
	public GroupTreeNode(String groupname)
	{
		// The GuiUt.rightTrim form of the name is what is stored, shown, and compared in isFound.
		this.name = GuiUt.rightTrim(groupname);
	}


	/**
	 * This method implements its super class abstract method, it is used to
	 * return the Help ID of the group node
	 *
	 * @return    help String
	 */
	public String getHelpID()
	{
		return "group.info";
	}

	/**
	 * This method overrides its super class method to display the group node
	 * label
	 *
	 * @return    group node label
	 */
	public String toString()
	{
		// The label is the bare group name, with no owner part.
		return this.name;
	}


	/**
	 * This method returns the tree node icon
	 *
	 * @return    tree item node icon
	 */
	public ImageIcon getImageIcon()
	{
		if (this.icon == null)
			this.icon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/single_group.gif");
		return this.icon;
	}


	/**
	 * This method implements its super class abstract, display the info tab
	 * panel of GroupInfo
	 */
	public void displayObject()
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), this.name));
		DbFrame.frame.setContentPanel(new GroupInfo(this.name));
	}


	/**
	 * This method implements its super class abstract, it displays a popup menu
	 *
	 * @param  e
	 *            MouseEvent
	 */
	public void displayMenu(MouseEvent e)
	{
		List_Popupmenu popup = new List_Popupmenu(this);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}


	/**
	 * This method is the implementation of the LocaleChangeListener interface
	 *
	 * @param  e
	 *            LocaleChangeEvent
	 */
	public void localeChanged(LocaleChangeEvent e)
	{
	}


	/**
	 * Checks whether this node matches the given group name, ignoring case
	 *
	 * @param  name
	 *            group name
	 * @param  dummy1
	 *            not used
	 * @param  dummy2
	 *            not used
	 * @return                true if the name matches
	 */
	public boolean isFound(String name, String dummy1, String dummy2)
	{
		// Only the first argument is used. The match ignores case, and a null argument gives
		// false.
		return this.name.equalsIgnoreCase(name);
	}


	/**
	 * Redisplays the node content
	 *
	 */
	public void refresh()
	{
		// This rebuilds only the info panel. The group list in the tree is not reloaded.
		displayObject();
	}


	/**
	 * Gets the group name
	 *
	 * @return    group name
	 */
	public String getName()
	{
		return this.name;
	}
}
