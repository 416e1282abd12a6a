package dalravia.TreeNode;

import zenvedex.locale.LocaleChangeEvent;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * The DummyTreeNode class is a tree node class used as a temp node during
 * loading database objects
 */

public class DummyTreeNode extends DBATreeNode
{

	/**
	 * This method implements its super class abstract method. For the dummy node,
	 * we don't need icon
	 *
	 * @return    null
	 */
	public ImageIcon getImageIcon()
	{
		// This node has no icon, so anything drawing node icons must accept null here.
		return null;
	}


	/**
	 * This method implements the LocaleChangeListener interface with an empty body
	 *
	 * @param  e
	 *            LocaleChangeEvent
	 */
	public void localeChanged(LocaleChangeEvent e)
	{
	}


	/**
	 * This method implements its super class abstract method. Empty body returned
	 * as we don't have help for the dummy node
	 *
	 * @return    null
	 */
	public String getHelpID()
	{
		// Callers looking up help must handle a null ID for this node.
		return null;
	}


	/**
	 * This method implements its super class abstract method. Empty body returned
	 * as we don't have popup menu for the dummy node
	 *
	 * @param  e
	 *            MouseEvent
	 */
	public void displayMenu(MouseEvent e)
	{
	}


	/**
	 * This method overrides its super class method, since dummy node object has no
	 * label, null is returned
	 *
	 * @return    null
	 */
	public String toString()
	{
		// The label is null, so code that builds text from node labels must allow for null here.
		return null;
	}


	/**
	 * This method implements its super class abstract method used for dummy node
	 *
	 */
	public void refresh()
	{

	}


	/**
	 * This method implements its super class abstract method used for dummy node
	 *
	 */
	public void displayObject()
	{

	}
}
