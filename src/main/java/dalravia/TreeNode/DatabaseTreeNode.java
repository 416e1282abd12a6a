/*
 * A category node in the database object tree, standing for one kind of object such as tables,
 * views or triggers. Its int type indexes four parallel arrays (help IDs, label resource keys,
 * icon paths and panel class names), so every array must keep the order of the constants 0 to 27.
 * The constructor registers the node for locale changes and caches its icon and localized label,
 * and localeChanged reloads only the label. displayObject builds the matching panel by reflection,
 * and refresh reloads the subtree for some types before redisplaying.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
* The DatabaseTreeNode class is a tree node class that represents each kind of database
* object such as tables, views, indexes, etc.
*/
public class DatabaseTreeNode extends DBATreeNode
{
	/**
	 * Read while the object is being built, so DbFrame.frame must exist before any node is
	 * created; localeChanged replaces it.
	 */
	protected DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private boolean isFreeze = false;

	/**
	 * Indexed by type, for example COMMAND (16) gives "storedcommand.list".
	 */
	private static final String[] helpids =
	{	"tablespace.list", "table.list", "view.list", "lock.info", "status.info", "session.info",
		"pendingtransaction.info", "monitor.info", "user.list", "group.list", "synonym.list",
		"domain.list", "index.list", "textindex.list", "foreignkey.list", "trigger.list",
		"storedcommand.list", "storedprocedure.list", "databaselink.list", "schedule.list",
		"replication.list", "ivftextindex.list", "schema.list", "acl.list", "sysconfig.info",
		"updatestatistics.info", "JournalStatus.info", "task.list" };

	/**
	 * Resource keys for the node label, looked up in the current bundle at construction and again
	 * on each locale change.
	 */
	private static final String[] resources =
	{	"Tablespaces", "Tables", "Views", "Lock", "Status", "Session",
		"Pending_Transaction", "Database_Monitor", "User", "Group", "Synonym",
		"Domain", "Indexes", "Text_Indexes", "Foreign_Key", "Triggers",
		"Stored_Command", "Stored_Procedure", "Database_Link", "Schedule",
		"Replication", "Ivf_Text_Indexes", "Schema", "Acl", "SysConfig",
		"UpdateStatistics", "JournalStatus", "Task" };

	/**
	 * Icon paths indexed by type; UPDATESTATISTICS (25) shares the session icon with SESSION (5).
	 */
	String[] images =
	{ "/jdbaimages/tablespace.gif", "/jdbaimages/table.gif", "/jdbaimages/view.gif",
		"/jdbaimages/lock.gif", "/jdbaimages/status.gif", "/jdbaimages/session.gif",
		"/jdbaimages/pending_tranx.gif", "/jdbaimages/database_monitor.gif", "/jdbaimages/user.gif",
		"/jdbaimages/group.gif", "/jdbaimages/synonym.gif", "/jdbaimages/domain.gif",
		"/jdbaimages/index.gif", "/jdbaimages/text_index.gif", "/jdbaimages/foreign_key.gif",
		"/jdbaimages/trigger.gif", "/jdbaimages/stored_command.gif", "/jdbaimages/stored_procedure.gif",
		"/jdbaimages/database_link.gif", "/jdbaimages/schedule.gif", "/jdbaimages/replication.gif",
		"/jdbaimages/ivf_text_index.gif", "/jdbaimages/schema.gif", "/jdbaimages/acl.gif", "/jdbaimages/sysConfig.gif",
		"/jdbaimages/session.gif", "/jdbaimages/journalstatus.gif", "/jdbaimages/task.gif" };

	/**
	 * Each entry must name a JTabbedPane subclass with a public no-argument constructor, because
	 * displayObject casts the reflectively created instance to JTabbedPane.
	 */
	private static final String[] classnames =
	{
		"dalravia.Tablespace.TableSpaceList",
		"dalravia.Table.TableList",
		"dalravia.View.ViewList",
		"dalravia.Monitor.LockInfo",
		"dalravia.Monitor.StatusInfo",
		"dalravia.Monitor.SessionInfo",
		"dalravia.Monitor.PendingTranxInfo",
		"dalravia.Monitor.MonitorInfo",
		"dalravia.User.UserList",
		"dalravia.Group.GroupList",
		"dalravia.Synonym.SynonymList",
		"dalravia.Domain.DomainList",
		"dalravia.Index.IndexList",
		"dalravia.TextIndex.TextIndexList",
		"dalravia.ForeignKey.ForeignKeyList",
		"dalravia.Trigger.TriggerList",
		"dalravia.StoredCommand.StoredCommandList",
		"dalravia.StoredProcedure.StoredProcedureList",
		"dalravia.DatabaseLink.DatabaseLinkList",
		"dalravia.Schedule.ScheduleList",
		"dalravia.Replication.ReplicationList",
		"dalravia.IVFTextIndex.IVFTextIndexList",
		"dalravia.Schema.SchemaList",
		"dalravia.Acl.AclList",
		"dalravia.Monitor.SysConfigInfo",
		"dalravia.Monitor.UpdateStatisticsInfo",
		"dalravia.Monitor.JournalStatus",
		"dalravia.Task.TaskList"
	};

	/**
	 * Only 0 to 27 are valid here; any other value, including the sub-branch codes from 100 up,
	 * makes the constructor throw ArrayIndexOutOfBoundsException at images[type].
	 */
	public final int type;
	private ImageIcon icon = null;
	private String toString = null;

	public static final int TABLESPACE = 0;
	public static final int TABLE = 1;
	public static final int VIEW = 2;
	public static final int LOCK = 3;
	public static final int STATUS = 4;
	public static final int SESSION = 5;
	public static final int PENDINGTRANX = 6;
	public static final int MONITOR = 7;
	public static final int USER = 8;
	public static final int GROUP = 9;
	public static final int SYNONYM = 10;
	public static final int DOMAIN = 11;
	public static final int INDEX = 12;
	public static final int TEXTINDEX = 13;
	public static final int FOREIGNKEY = 14;
	public static final int TRIGGER = 15;
	public static final int COMMAND = 16;
	public static final int PROCEDURE = 17;
	public static final int DATABASELINK = 18;
	public static final int SCHEDULE = 19;
	public static final int REPLICATION = 20;
	public static final int IVFTEXTINDEX = 21;
	public static final int SCHEMA = 22;
	public static final int ACL = 23;
	public static final int SYSCONFIG = 24;
	public static final int UPDATESTATISTICS = 25;
	public static final int JOURNALSTATUS = 26;
    public static final int TASK = 27;

	//Sub-Branch under Table Node
	private static final int INTERNAL_MASK = 100;

	/**
	 * Sub-branch codes add the parent type to a multiple of 100, for example TABLE_STATISTICS 601
	 * is 6 * 100 + TABLE (1) and VIEW_INFO 102 is 100 + VIEW (2).
	 */
	public static final int TABLESPACE_INFO=100;
	public static final int TABLE_INFO=101;
	public static final int TABLE_SCHEMA=201;
	public static final int TABLE_PROPERTIES=301;
	public static final int TABLE_PERMISSION=401;
	public static final int TABLE_DEPENDENCY=501;
	public static final int TABLE_STATISTICS=601;
	public static final int TABLE_DATA=701;

	//Sub-Branch under View Node
	public static final int VIEW_INFO=102;

	//Sub-Branch under User Node
	public static final int USER_INFO=108;

	//Sub-Branch under stored command
	public static final int COMMAND_INFO=116;

	/**
	 * Constructor for the DatabaseTreeNode object
	 *
	 * @param  type
	 *            the type of database object
	 */
	public DatabaseTreeNode(int type)
	{
		this.type = type;
		// The locale manager now holds this node, and it calls localeChanged on each locale
		// switch.
		LocaleManager.getLocaleManager().addLocaleChangeListener(this);

		// Loaded once per node, never reloaded.
		icon = DBAImageResource.getResource(this.getClass(), images[type]);
		toString = res.getString(resources[type]);
	}


	/**
	 * Gets the Type attribute of the DatabaseTreeNode object
	 *
	 * @return    the Type value
	 */
	public int getType()
	{
		return this.type;
	}


	/**
	 * Gets the Help ID of the database object
	 *
	 * @return    help ID String
	 */
	public String getHelpID()
	{
		return helpids[type];
	}


	/**
	 * This method overrides its super class method to display different tree item node
	 * labels for different node types
	 *
	 * @return    label
	 */
	public String toString()
	{
		return toString;
	}


	/**
	 * This method is the implementation of the LocaleChangeListener interface
	 *
	 * @param  e
	 *            LocaleChangeEvent
	 */
	public void localeChanged(LocaleChangeEvent e)
	{
		res = DbFrame.frame.getResourceBundle();
		// Only the label follows the new locale; the icon stays as loaded in the constructor.
		toString = res.getString(resources[this.type]);
	}



	public ImageIcon getImageIcon()
	{
		return icon;
	}


	/**
	 * This method display the detail information about the database object
	 *
	 */
	public void displayObject()
	{
		try
		{
			// A new panel instance is created on each call. A missing class, a failing constructor
			// or a class that is not a JTabbedPane ends up in the catch block, and the content
			// panel keeps whatever it showed before.
			JTabbedPane tp = (JTabbedPane) Class.forName(classnames[type]).newInstance();
			DbFrame.frame.setContentPanel(tp);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
	}


	/**
	 * This method displays the popup menu for the node
	 *
	 * @param  e
	 *            MouseEvent
	 */
	public void displayMenu(MouseEvent e)
	{
		List_Popupmenu popup = new List_Popupmenu(this);
		popup.show(e.getComponent(), e.getX(), e.getY());
		popup = null;
	}


	/**
	 * This method refresh current tree node content
	 *
	 */
	public void refresh()
	{
		// Only these types rebuild their subtree in the tree panel; any other type, such as LOCK
		// or INDEX, falls through to default and is only redisplayed.
		switch (this.type)
		{
			case TABLESPACE:
				DbFrame.frame.treePanel.refreshTableSpaceTree();
				break;
			case TABLE:
				DbFrame.frame.treePanel.refreshTableTree();
				break;
			case VIEW:
				DbFrame.frame.treePanel.refreshViewTree();
				break;
			case USER:
				DbFrame.frame.treePanel.refreshUserTree();
				break;
			case GROUP:
				DbFrame.frame.treePanel.refreshGroupTree();
				break;
			case TRIGGER:
				DbFrame.frame.treePanel.refreshTriggerTree();
				break;
			case COMMAND:
				DbFrame.frame.treePanel.refreshCommandTree();
				break;
			case PROCEDURE:
				DbFrame.frame.treePanel.refreshProcedureTree();
				break;
			case SCHEDULE:
				DbFrame.frame.treePanel.refreshScheduleTree();
				break;
			case REPLICATION:
				DbFrame.frame.treePanel.refreshReplicationTree();
				break;
            case TASK:
                DbFrame.frame.treePanel.refreshTaskTree();
                break;
			default:
			//do nothing
		}
		// Runs for every type after any subtree reload, so the content panel gets a fresh list
		// built by displayObject.
		displayObject();
	}
}
