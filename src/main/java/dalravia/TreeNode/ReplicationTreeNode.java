package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Replication.ReplicationInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class ReplicationTreeNode extends DBATreeNode
{
	/**
	 * type is passed unchanged to ReplicationInfo and is not used here.
	 */
	private String repl_name = null, table_owner = null, table_name = null, type = null;
	/**
	 * The field starts empty so the loop in the constructor can tell when it is adding its first
	 * item and avoid a leading comma.
	 */
	private String project_column = "";
	public DefaultMutableTreeNode parent_node = null;

	/**
	 * Shared by all replication nodes. It is loaded on the first getImageIcon call.
	 */
	private static ImageIcon icon = null;
	private String toString = null;

	/**
	 * Constructor for the ReplicationTreeNode object
	 *
	 * @param  repl_name
	 *            replication name
	 * @param  table_owner
	 *            table owner
	 * @param  table_name
	 *            table name
	 * @param  type
	 *            replication type
	 * @param  project_column
	 *            project column list
	 * @param  parent_node
	 *            parent node
	 */
	public ReplicationTreeNode(String repl_name, String table_owner, String table_name,
				String type, String project_column, DefaultMutableTreeNode parent_node)
	{
		this.parent_node = parent_node;
		this.repl_name = GuiUt.rightTrim(repl_name);
		this.table_owner = GuiUt.rightTrim(table_owner);
		this.table_name = GuiUt.rightTrim(table_name);

		// the column list is separated by NUL characters; rebuild it comma separated
		project_column = GuiUt.rightTrim(project_column);
		// Without "this.", project_column is the parameter. The loop cuts it from the end at each
		// NUL and puts the pieces in front of the field.
		int index;
		while (true)
		{
			// The int overload is used, so this finds the character with code 0.
			index = project_column.lastIndexOf(0);
			// While the field is still empty, an empty trailing piece adds nothing, so the result
			// never begins with a comma.
			if (this.project_column.length() == 0)
				this.project_column = project_column.substring(index + 1);
			else
				this.project_column = project_column.substring(index + 1) + "," + this.project_column;

			// When no NUL is left, the piece just added was the first one in the input, so the
			// list is complete. An empty input gives "".
			if (index < 0)
				break;
			// trim also removes NULs, because their code is below space, so repeated separators
			// collapse. Example: "A\0\0B" gives "B", then "A\0" is trimmed to "A", and the result
			// is "A,B".
			project_column = project_column.substring(0, index).trim();
		}

		this.type = type;
		// Example label: "R1 (OWNER.T1)".
		this.toString = this.repl_name + " (" + this.table_owner + "." + this.table_name + ")";
	}


	/**
	 * This method implements its super class abstract method, it is used to
	 * return the Help ID of the replication node
	 *
	 * @return    help String
	 */
	public String getHelpID()
	{
		return "replication.info";
	}


	/**
	 * This method overrides its super class method to display the replication node
	 * label
	 *
	 * @return    replication node label
	 */
	public String toString()
	{
		return this.toString;
	}


	/**
	 * This method returns the tree node icon
	 *
	 * @return    tree item node icon
	 */
	public ImageIcon getImageIcon()
	{
		if (this.icon == null)
			this.icon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/single_replication.gif");
		return this.icon;
	}


	/**
	 * This method implements its super class abstract, display the info tab
	 * panel of ReplicationInfo
	 */
	public void displayObject()
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		// The status text shows only the replication name.
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), this.repl_name));
		DbFrame.frame.setContentPanel(new ReplicationInfo(this.repl_name, this.table_owner, this.table_name, this.project_column, this.type));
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
	 * Determines if it is found
	 *
	 * @param  table_owner
	 *            table owner
	 * @param  table_name
	 *            table name
	 * @param  repl_name
	 *            replication name
	 * @return                true if it is found, false otherwise
	 */
	public boolean isFound(String table_owner, String table_name, String repl_name)
	{
		// The argument order is owner, table, replication name, which differs from the
		// constructor, where the replication name comes first. All three are compared ignoring
		// case.
		if (this.table_owner.equalsIgnoreCase(table_owner)
		&& this.table_name.equalsIgnoreCase(table_name)
		&& this.repl_name.equalsIgnoreCase(repl_name))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Gets the replication table owner
	 *
	 * @return    table owner
	 */
	public String getTableOwner()
	{
		return this.table_owner;
	}


	/**
	 * Gets the replication table name
	 *
	 * @return    table name
	 */
	public String getTableName()
	{
		return this.table_name;
	}


	/**
	 * Gets the replication name
	 *
	 * @return    replication name
	 */
	public String getReplicationName()
	{
		return this.repl_name;
	}


	/**
	 * Redisplays the node content
	 *
	 */
	public void refresh()
	{
		displayObject();
	}
}
