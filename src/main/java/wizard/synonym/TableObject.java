/*
 * Serves as a table or view item for a combo box. owner and name are right-trimmed for later use,
 * while toString shows "(type) owner.name" with each part passed through GuiUt.getIDString. The
 * two-argument form leaves type null and drops the prefix.
 */
package wizard.synonym;

import zenvedex.GuiUt;

public class TableObject 
{
	public String type  = null;
	public String owner = null;
	public String name  = null;
	private String out_str = null;

	public TableObject(String owner, String name, String type)
	{
		this.owner = GuiUt.rightTrim(owner);
		this.name = GuiUt.rightTrim(name);
		this.type = type;
		// The display string is built from the untrimmed arguments, not from the trimmed fields.
		this.out_str = "(" + type + ") "+ GuiUt.getIDString(owner) +"."+GuiUt.getIDString(name);
	}
	public TableObject(String owner, String name)
	{
		this.owner = GuiUt.rightTrim(owner);
		this.name = GuiUt.rightTrim(name);
		this.out_str = GuiUt.getIDString(owner) +"."+GuiUt.getIDString(name);
	}


	public String toString() { return out_str; }
}
