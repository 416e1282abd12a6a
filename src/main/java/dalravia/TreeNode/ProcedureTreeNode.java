package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.StoredProcedure.StoredProcedureInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 *  The ProcedureTreeNode class represents a tree node for stored procedure
 */

public class ProcedureTreeNode extends DBATreeNode
{
	private String modulename;
	private String proc_owner;
	private String proc_name;
	private String toString;

	/**
	 * Shared by all procedure nodes. It is loaded on the first getImageIcon call.
	 */
	private static ImageIcon icon = null;

	/**
	 * Constructor for the ProcedureTreeNode object
	 *
	 * @param  modulename
	 *            module name
	 * @param  proc_owner
	 *            procedure owner
	 * @param  proc_name
	 *            procedure name
	 */
	public ProcedureTreeNode(String modulename, String proc_owner, String proc_name)
	{
		// The module name goes through String.trim, while owner and name go through
		// GuiUt.rightTrim. A null module name throws NullPointerException here.
		this.modulename = modulename.trim();
		this.proc_owner = GuiUt.rightTrim(proc_owner);
		this.proc_name = GuiUt.rightTrim(proc_name);
		// The label leaves out the module, so procedures in different modules can show the same
		// text. isFound still tells them apart by module.
		this.toString = this.proc_owner + "." + this.proc_name;
	}


	/**
	 * This method implements its super class abstract method, it is used to
	 * return the Help ID of the procedure node
	 *
	 * @return    help ID String
	 */
	public String getHelpID()
	{
		return "storedprocedure.info";
	}

	/**
	 * This method overrides its super class method to display the procedure node
	 * label
	 *
	 * @return    procedure node label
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
			this.icon = DBAImageResource.getResource(this.getClass(), "/jdbaimages/single_stored_procedure.gif");
		return this.icon;
	}


	/**
	 * This method implements its super class abstract, display the info tab
	 * panel of StoredProcedureInfo
	 */
	public void displayObject()
	{
		DBAResourceBundle res = DbFrame.frame.getResourceBundle();
		// The status text includes the module, e.g. "MOD.OWNER.PROC".
		DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"), this.modulename + "." + this.proc_owner + "." + this.proc_name));
		DbFrame.frame.setContentPanel(new StoredProcedureInfo(this.modulename, this.proc_owner, this.proc_name));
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
	 * Checks whether this node matches the given module, owner and name, ignoring case
	 *
	 * @param  module_name
	 *            module name
	 * @param  proc_owner
	 *            procedure owner
	 * @param  proc_name
	 *            procedure name
	 * @return               true if all match
	 */
	public boolean isFound(String module_name, String proc_owner, String proc_name)
	{
		// All three parts must match, ignoring case, and a null argument gives false. Callers must
		// pass the module name in its trimmed form to match.
		if (this.modulename.equalsIgnoreCase(module_name)
		&& this.proc_owner.equalsIgnoreCase(proc_owner)
		&& this.proc_name.equalsIgnoreCase(proc_name))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Redisplays the node content
	 *
	 */
	public void refresh()
	{
		// This rebuilds only the info panel. The tree is not reloaded.
		displayObject();
	}


	/**
	 * Gets the procedure node owner
	 *
	 * @return    owner name
	 */
	public String getProcOwner()
	{
		return this.proc_owner;
	}


	/**
	 * Gets the procedure node name
	 *
	 * @return    name
	 */
	public String getProcName()
	{
		return this.proc_name;
	}

	/**
	 * Gets the procedure node module name
	 *
	 * @return    name
	 */
	public String getModuleName()
	{
		return this.modulename;
	}
}
