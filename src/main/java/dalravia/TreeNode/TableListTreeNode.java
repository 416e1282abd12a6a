package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Table.TableList;

public class TableListTreeNode extends DatabaseTreeNode
{
	private static final long serialVersionUID = 9066390359803640658L;
	/**
	 * If owner or name is not null, the label is marked as filtered.
	 */
	public String owner = null;
	public String name = null;

	/**
	 * Constructor for the TableListTreeNode object
	 *
	 * @param  type
	 *            the type of database object
	 */
	public TableListTreeNode(int type)
	{
		super(type);
	}

	/**
	 * This method display the detail information about the database object
	 *
	 */
	public void displayObject()
	{
		try
		{
			// TableList is built directly from this node instead of through the reflective path in
			// the superclass. A failure prints only its message.
			DbFrame.frame.setContentPanel(new TableList(this));
		}
		catch (Exception ex)
		{
			System.out.println(ex.getMessage());
		}
	}
	
	public void refresh()
	{
		// This always refreshes the table tree, whatever type was passed to the constructor.
		DbFrame.frame.treePanel.refreshTableTree();
		displayObject();
	}
	
	public String toString()
	{
		// When filtered, the localized "filtered" text is appended directly to the base label.
		if (owner == null && name == null)
			return super.toString();
		else
			return super.toString() + res.getString("filtered");
	}
}
