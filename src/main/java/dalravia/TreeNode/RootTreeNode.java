package dalravia.TreeNode;

import dalravia.Database.DatabaseInfo;
import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * The RootTreeNode class is a tree node class used as a root node
 */

public class RootTreeNode extends DBATreeNode
{
	/**
	 * The bundle and the icon are taken during field initialization, before the constructor runs,
	 * so DbFrame.frame must already exist. Each root node loads its own icon.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private String dbname = "";
	private ImageIcon icon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/database.gif");
	private boolean isFreeze = false;
	private String toString;

	public RootTreeNode(String dbname)
	{
		this.dbname = dbname;
		// Example label: "Database (MYDB)". The word is localized, but the database name is used
		// as given.
		this.toString = res.getString("Database") + " (" + this.dbname + ")";
		// The node is registered so that localeChanged can rebuild the label.
		LocaleManager.getLocaleManager().addLocaleChangeListener(this);
	}

	/**
	 * This method implements its super class abstract method, it is used to
	 * return the Help ID of the root node
	 *
	 * @return    help String
	 */
	public String getHelpID()
	{
		return "home";
	}

	/**
	 * This method iplements the LocaleChangeListener interface
	 *
	 * @param  e
	 *            LocaleChangeEvent
	 */
	public void localeChanged(LocaleChangeEvent e)
	{
		// This must build the label the same way the constructor does.
		res = DbFrame.frame.getResourceBundle();
		this.toString = res.getString("Database") + " (" + this.dbname + ")";
	}


	/**
	 * This method overrides its super class method to display the label of the
	 * root node
	 *
	 * @return    label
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
		return this.icon;
	}


	/**
	 * This method implements its super class abstract method, which displays the
	 * root node information
	 */
	public void displayObject()
	{
		// A new DatabaseInfo panel is built on every display.
		DatabaseInfo databaseInfo = new DatabaseInfo();
		DbFrame.frame.setContentPanel(databaseInfo);
	}


	/**
	 * This method implements its super class abstract method, which displays
	 * a popup menu fo the root node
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
	 * This method implements its super class abstract method, which refresh
	 * current database and displays the database information
	 *
	 */
	public void refresh()
	{
		// The whole tree is rebuilt first, and then the database info is shown again.
		DbFrame.frame.treePanel.refreshTree();
		displayObject();
	}
}
