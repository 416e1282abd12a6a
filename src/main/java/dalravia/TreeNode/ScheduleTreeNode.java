package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Schedule.ScheduleInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 *  The ScheduleTreeNode class represents a tree node for schedule
 */

public class ScheduleTreeNode extends DBATreeNode
{
	private String remote_db = null;
	/**
	 * Shared by all schedule nodes. It is loaded on the first getImageIcon call.
	 */
	private static ImageIcon icon = null;
	private String toString = null;

	/**
	 * Constructor for the ScheduleTreeNode object
	 *
	 * @param  remote_db
	 *            remote database name
	 */
	public ScheduleTreeNode(String remote_db)
	{
		this.remote_db = GuiUt.rightTrim(remote_db);
		// The label has a leading " to " and a trailing space, e.g. " to REMOTE1 ". It names only
		// the remote database.
		this.toString = " to " + this.remote_db + " ";
	}


	/**
	 * This method implements its super class abstract method, it is used to
	 * return the Help ID of the schedule node
	 *
	 * @return    help String
	 */
	public String getHelpID()
	{
		return "schedule.info";
	}


	/**
	 * This method overrides its super class method to display the schedule node
	 * label
	 *
	 * @return    sachedule node label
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
			this.icon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/single_schedule.gif");
		return this.icon;
	}


	/**
	 * This method implements its super class abstract, display the info tab
	 * panel of ScheduleInfo
	 */
	public void displayObject()
	{
		// Unlike the other leaf nodes, this does not update the status text.
		DbFrame.frame.setContentPanel(new ScheduleInfo(this.remote_db));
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
	 * This method is the implementation of the LocalChangeListener interface
	 *
	 * @param  e
	 *            LocaleChangeEvent object
	 */
	public void localeChanged(LocaleChangeEvent e)
	{
	}


	/**
	 * Checks whether this node matches the given remote database, ignoring case
	 *
	 * @param  remote_db
	 *            remote database name
	 * @param  dummy
	 *            not used
	 * @param  dummy1
	 *            not used
	 * @return                true if the remote database matches
	 */
	public boolean isFound(String remote_db, String dummy, String dummy1)
	{
		// Only the remote database is compared, ignoring case. A null argument gives false.
		if (this.remote_db.equalsIgnoreCase(remote_db))
			return true;
		else
			return false;
	}


	/**
	 * Redisplays the node content
	 *
	 */
	public void refresh()
	{
		displayObject();
	}


	/**
	 * Gets the remote database name
	 *
	 * @return    remote database name
	 */
	public String getRemoteDB()
	{
		return this.remote_db;
	}
}
