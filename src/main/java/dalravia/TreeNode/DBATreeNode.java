package dalravia.TreeNode;

import zenvedex.locale.LocaleChangeListener;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The DBATreeNode class represents a tree node that is a super class for other
 * tree node classes
 */

public abstract class DBATreeNode extends DefaultMutableTreeNode implements LocaleChangeListener
{

	/**
	 * setFreeze and isFreeze are final, so every node's freeze state is held in this field and
	 * nowhere else.
	 */
	private boolean isFreeze = false;

	/**
	 * This method displays current tree item node
	 *
	 */
	public abstract void displayObject();


	/**
	 * This method displays a popup menu for current tree node
	 *
	 * @param  e
	 *            MouseEvent object
	 */
	public abstract void displayMenu(MouseEvent e);


	/**
	 * This method returns the tree node icon
	 *
	 * @return    tree item node icon
	 */
	public abstract ImageIcon getImageIcon();


	/**
	 * Set freeze status of the tree node
	 *
	 * @param  status
	 *            boolean value
	 */
	public final void setFreeze(boolean status)
	{
		this.isFreeze = status;
	}


	/**
	 * Gets the freeze status of the tree node
	 *
	 * @return    the freeze status
	 */
	public final boolean isFreeze()
	{
		return this.isFreeze;
	}


	/**
	 * This method returns the Help ID of the node type
	 *
	 * @return    helpid
	 */
	public abstract String getHelpID();


	/**
	 * This method returns false, but will be overrided by sub-classes
	 *
	 * @return                   false if not found
	 */
	public boolean isFound(String owner, String name, String extra)
	{
		// Nodes that do not override this never match a search. What the three arguments mean, and
		// in what order, is decided by each subclass.
		return false;
	}


	/**
	 * This method returns the tree node label
	 *
	 * @return    String
	 */
	public abstract String toString();


	/**
	 * This method refresh current tree node content
	 *
	 */
	public abstract void refresh();

}
