/*
 * Holds a table's or view's schema, owner and name for a combo box, and builds its display text in
 * toString. With isIncludeView set, the text carries a (View) or (Table) prefix and leaves out the
 * owner when it matches loginUserName. Without it, the text is owner.name, or whichever part is
 * non-empty. setValue replaces only the name.
 */
package zenvedex.infoObject;

import zenvedex.GuiUt;

public class TableInfoObject implements ComboBoxObject {
  public String schema = null;
	public String owner = "";
	public String name = "";
	public String type = "";
	public String loginUserName = "";
	/**
	 * Decides the prefix in toString; the constructors that take a type string set it from that
	 * string.
	 */
	boolean isView = false;
	/**
	 * The no-argument constructor clears this, so an empty object prints as an empty string.
	 */
	boolean isIncludeView = true;
	boolean isTable = true;

	public TableInfoObject(String owner, String name, boolean isView, boolean isIncludeView,
			String loginUserName) {
    this(null, owner, name, isView, isIncludeView, loginUserName);
  }
	
	public TableInfoObject(String schema, String owner, String name, boolean isView, boolean isIncludeView,
      String loginUserName) {
    this.schema = schema;
	  this.owner = owner;
		this.name = name;
		this.isView = isView;
		this.isIncludeView = isIncludeView;
		this.loginUserName = loginUserName;
	}

	public TableInfoObject() {
		isIncludeView = false;
	}
	
	public TableInfoObject(String owner, String name, boolean isIncludeView, String type,
      String loginUserName) {
    this(null, owner, name, isIncludeView, type, loginUserName);
  }
	
	public TableInfoObject(String schema, String owner, String name, boolean isIncludeView, String type,
      String loginUserName) {
    // Example: type view or VIEW gives isView true, while TABLE or null gives false. type is
    // assigned after the delegated call because that constructor does not set it.
    this(schema, owner, name, (type!=null) && (type.compareToIgnoreCase("VIEW")==0), isIncludeView, loginUserName);
		this.type = type;
	}

	public String getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}

  public String getType() {
    return type;
  }
  
  public boolean isView() {
    return isView;
  }

  /**
   * Parts already wrapped in double quotes are used as they are; other parts go through
   * GuiUt.getIDString. In the isIncludeView branch owner must be non-null, since equalsIgnoreCase
   * is called on it. Example: owner SYSADM, loginUserName sysadm, the quoted name "Orders", not a
   * view, gives (Table)"Orders".
   */
  public String toString() {
		if (isIncludeView) {
			if (isView) {
				if (owner.equalsIgnoreCase(loginUserName)) {
					if (name.startsWith("\"") && name.endsWith("\"")) {
						return "(View)" + name;
					} else {
						return "(View)" + GuiUt.getIDString(name);
					}
				}
				String s1;
				String s2;
				if (owner.startsWith("\"") && owner.endsWith("\""))
					s1 = owner;
				else
					s1 = GuiUt.getIDString(owner);
				if (name.startsWith("\"") && name.endsWith("\""))
					s2 = name;
				else
					s2 = GuiUt.getIDString(name);
				return "(View)" + s1 + "." + s2;
			} else {
				if (owner.equalsIgnoreCase(loginUserName)) {
					if (name.startsWith("\"") && name.endsWith("\"")) {
						return "(Table)" + name;
					} else {
						return "(Table)" + GuiUt.getIDString(name);
					}
				}
				String s1;
				String s2;
				if (owner.startsWith("\"") && owner.endsWith("\""))
					s1 = owner;
				else
					s1 = GuiUt.getIDString(owner);
				if (name.startsWith("\"") && name.endsWith("\""))
					s2 = name;
				else
					s2 = GuiUt.getIDString(name);
				return "(Table)" + s1 + "." + s2;
			}
		} else {
			String s1;
			String s2;
			// Null and empty parts are treated alike here. Owner and name both present gives
			// owner.name, only owner gives the owner, only name gives the name, and neither gives
			// the empty string.
			if ((owner != null) && (owner.length() != 0)) {
				if ((name != null) && (name.length() != 0)) {
					if (owner.startsWith("\"") && owner.endsWith("\""))
						s1 = owner;
					else
						s1 = GuiUt.getIDString(owner);
					if (name.startsWith("\"") && name.endsWith("\""))
						s2 = name;
					else
						s2 = GuiUt.getIDString(name);
					return s1 + "." + s2;
				} else {
					if (owner.startsWith("\"") && owner.endsWith("\""))
						s1 = owner;
					else
						s1 = GuiUt.getIDString(owner);
					return s1;
				}
			} else {
				if ((name != null) && (name.length() != 0)) {
					if (name.startsWith("\"") && name.endsWith("\"")) {
						return name;
					} else {
						return GuiUt.getIDString(name);
					}
				} else {
					return "";
				}
			}
		}
	}

	public void setValue(String value) {
		this.name = value;
	}

}
