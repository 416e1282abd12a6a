package wizard.group;

/** A user or group that can be added to a new group (Panel_group3), shown as "( Group ) NAME" / "( User ) NAME". */
public class GroupMember {
	private String name;
	private String kind;

	public GroupMember(String name, String kind) {
		this.name = name == null ? "" : name.trim();
		this.kind = kind;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return "( " + kind + " ) " + name;
	}
}
