package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.StoredCommand.StoredCommandInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 *  The CommandTreeNode class represents a tree node for stored command
 */

public class CommandTreeNode extends DBATreeNode
{
	private String modulename;
	private String owner;
	private String name;
	private int num_parm;

	/**
	 * Shared by all command nodes. It is loaded on the first getImageIcon call and then reused.
	 */
	private static ImageIcon icon = null;
	private String toString = null;

	/**
	 * Constructor for the CommandTreeNode object
	 *
	 * @param  modulename
	 *            module name
	 * @param  owner
	 *            command owner
	 * @param  cmd_name
	 *            command name
	 * @param  num_parm
	 *            number of parameters
	 */
	public CommandTreeNode(String modulename, String owner, String cmd_name, int num_parm)
	{
		// Unlike owner and name, the module name is kept exactly as given. It appears only in the
		// status text and in StoredCommandInfo.
		this.modulename = modulename;
		this.owner = GuiUt.rightTrim(owner);
		this.name = GuiUt.rightTrim(cmd_name);
		this.num_parm = num_parm;
		// The label is fixed here as owner.name, e.g. "SYSADM.CMD1", and leaves out the module.
		// Nothing in it is localized, so localeChanged has nothing to redo.
		this.toString = this.owner + "." + this.name;
	}


	/**
	 * This method implements its super class abstract method, it is used to
	 * return the Help ID of the command node
	 *
	 * @return    help ID String
	 */
	public String getHelpID()
	{
		return "storedcommand.info";
	}

	/**
	 * This method overrides its super class method to display the command node
	 * label
	 *
	 * @return    command node label
	 */
	public String toString()
	{
		return toString;
	}

	/**
	 * This method returns the tree node icon
	 *
	 * @return    tree item node icon
	 */
	public ImageIcon getImageIcon()
	{
		if (this.icon == null)
			this.icon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/single_stored_command.gif");
		return this.icon;
	}

	/**
	 * This method implements its super class abstract, display the info tab
	 * panel of StoredCommandInfo
	 */
	public void displayObject()
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		// The status text adds the module in front, e.g. "MOD.SYSADM.CMD1".
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), this.modulename + "." + this.owner + "." + this.name));
		DbFrame.frame.setContentPanel(new StoredCommandInfo(this.modulename, this.owner, this.name, this.num_parm));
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
	 * Checks whether this node matches the given owner and name, ignoring case
	 *
	 * @param  owner
	 *            command owner
	 * @param  name
	 *            command name
	 * @param  dummy
	 *            not used
	 * @return                   true if both match
	 */
	public boolean isFound(String owner, String name, String dummy)
	{
		// Only owner and name are compared, so commands with the same owner and name in different
		// modules all match. A null argument gives false.
		return (this.owner.equalsIgnoreCase(owner) && this.name.equalsIgnoreCase(name));
	}


	/**
	 * Redisplays the node content
	 *
	 */
	public void refresh()
	{
		// This rebuilds only the info panel. The tree itself is not reloaded.
		displayObject();
	}


	/**
	 * Gets the command node owner
	 *
	 * @return    owner name
	 */
	public String getOwner()
	{
		return this.owner;
	}


	/**
	 * Gets the command node name
	 *
	 * @return    name
	 */
	public String getName()
	{
		return this.name;
	}
}
