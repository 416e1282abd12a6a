/*
 * Builds a tabbed view of one table chosen in the tree, with seven tabs: schema, properties,
 * permissions, dependencies, dependency graph, statistics and data editing. The panels are created
 * up front, but most load data only when their tab is first selected, through this_stateChanged.
 * The public res and table identity fields are read by the child panels. Tab titles and lazy
 * loading use fixed indexes, so they rely on the order in which jbInit adds the tabs.
 */
package dalravia.Table;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import queryAnalyzer.QueryFrame;

public class TableInfo extends DbaTabbedPane implements ComponentPrivilege {

	/**
	 * Shared bundle; child panels such as TableDependencyGraph take their strings from it.
	 */
	public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.dalravia.TableRes", LocaleManager.getLocale());
	public TableSchema schemaPanel = null;

	public TableProperties propertiesPanel = null;

	public TablePermission permissionPanel = null;

	public TableStatistics statisticsPanel = null;

	public TableDependency dependencyPanel = null;
	
	public DataPanel dataPanel = null;

	public TableDependencyGraph dependGraphPanel = null;

	private String table_type = "";

	public String table_owner = "";

	public String table_name = "";

	public boolean isExistSerial = false;

	/**
	 * Any exception during setup is printed and swallowed, so the object can exist with only some
	 * tabs built.
	 */
	public TableInfo(TableTreeNode tableNode) {
		try {
			table_owner = tableNode.getTableOwner();
			table_name = tableNode.getTableName();
			table_type = tableNode.getTableType();
			jbInit();
		} catch (Exception e) {
			System.out.println("TableInfo failed: " + e.getMessage());
		}
	}

	/**
	 * Creates every panel, then adds them as tabs. Tab titles are set afterward by index 0 to 6,
	 * so adding, removing or reordering a tab means updating those indexes, the switch in
	 * this_stateChanged and grantOnce.
	 */
	private void jbInit() throws Exception {
		// declare table information object
		{
			schemaPanel = new TableSchema("table.info.schema", this);
			propertiesPanel = new TableProperties("table.info.properties",
					this);
			permissionPanel = new TablePermission("table.info.permission", this);
			statisticsPanel = new TableStatistics("table.info.statistics", this);
			dependencyPanel = new TableDependency("table.info.dependecy", this);
			dataPanel = new DataPanel("table.info.editdata", this);
			dependGraphPanel = new TableDependencyGraph(
					"table.info.dependecy", this);
		}
		this.setName("TableTabbedPane");
		this.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				this_stateChanged(e);
			}
		});
		// Add tab components to the picture window
		this.add(schemaPanel, "");
		this.add(propertiesPanel, "");

		// Without a secure connection, index 2 holds a plain "Not available" panel instead of the
		// permission panel. This keeps the later indexes in place.
		if (!DbFrame.conn_DatabaseConnection.isSecure) {
			JPanel panel = new JPanel();
			JLabel label = new JLabel();
			label.setText("Not available");
			panel.add(label, null);
			this.add(panel, "");
		} else {
			this.add(permissionPanel, "");
		}

		this.add(dependencyPanel, "");

		this.add(dependGraphPanel, "");
		// Because Statistics is wrapped in a scroll pane, the component at index 5 is not a
		// DbaPanel, and this_stateChanged does not set a help ID for it.
		this.add(new JScrollPane(statisticsPanel), "");
		this.add(dataPanel, "");

		this.setTitleAt(0, res.getTitle("Schema"));
		this.setTitleAt(1, res.getTitle("Properties"));
		this.setTitleAt(2, res.getTitle("Permissions"));
		this.setTitleAt(3, res.getTitle("Dependencies"));
		this.setTitleAt(4, res.getTitle("Dependency_Graph"));
		this.setTitleAt(5, res.getTitle("Statistics"));
		this.setTitleAt(6, res.getTitle("Edit_Data"));
		// The authority object is created here and asked once to authorise this owner and table.
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce(table_owner, table_name);
	}

	public int getComponentType() {
		return 101;
	}

	/**
	 * Enables or disables tab 5, Statistics. Tab 6 checks the same flag before it loads its panel.
	 */
	public void grantOnce(boolean enabled) {
		this.setEnabledAt(5, enabled);
	}

	public void grant(boolean enabled) {
	}

	/**
	 * On each tab change, sets the help topic for the selected panel, then does the one-time load
	 * for that tab while a wait cursor is shown.
	 */
	@Override
	public void this_stateChanged(ChangeEvent e) {
		int index = this.getSelectedIndex();
		String helpid = "";
		// Guards against a selection of -1 or an index past the last tab.
		if (index < 0 || index >= this.getComponentCount()) {
			return;
		}
		
		Component panel = this.getComponentAt(index);
		if (panel instanceof DbaPanel) {
			helpid = ((DbaPanel)panel).getHelpIDString();
			DbFrame.frame.setHelpMenuitem(helpid);
			CSH.setHelpIDString(this, helpid);
		} else if (panel instanceof QueryFrame) {
			helpid = ((QueryFrame)panel).getHelpIDString();
			DbFrame.frame.setHelpMenuitem(helpid);
			CSH.setHelpIDString(this, helpid);
		}
		
		DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		switch (index) {
		case 0:
			break;
		case 1:
			propertiesPanel.initPanel();
			break;
		case 2:
			if (DbFrame.conn_DatabaseConnection.isSecure
					&& permissionPanel.initPanel()) {
				permissionPanel.refreshData();
			}
			break;
		case 3:
			if (dependencyPanel.initPanel()) {
				dependencyPanel.getDependencies(table_owner, table_name);
			}
			break;
		case 4:
			// An empty graph panel has not been built yet. Dependencies must be loaded before
			// initPanel, because initPanel captures them when it builds the drawing.
			if (dependGraphPanel.getComponentCount() == 0) {
				dependGraphPanel.getDependencies(table_owner, table_name);
				dependGraphPanel.initPanel();
			}
			break;
		case 5:
			if (statisticsPanel.initPanel()) {
				statisticsPanel.getTableStatistics();
			}
			break;
		case 6:
			// The data panel is built only once, and only while tab 5 is enabled.
			if (dataPanel.getComponentCount() == 0 && this.isEnabledAt(5)) {
				dataPanel.initPanel();
			}
			break;
		default:
			break;
		}
		DbFrame.frame.setCursor(Cursor.getDefaultCursor());
	}

	public void clean() {
		dataPanel.clean();
	}

	public void rename(ActionEvent e) {
		schemaPanel.Rename_Button_actionPerformed(e);
	}

	/**
	 * Adds a DefTablePanel tab, reusing one that already exists, and selects the last tab.
	 */
	public void defTable(ActionEvent e) {
		this.add(DbFrame.frame.res.getString("DefTable"), getDefTablePanel());
		this.setSelectedIndex(this.getComponentCount() - 1);
	}

	/**
	 * Searches from the last tab backward for an existing DefTablePanel and creates a new one only
	 * if none is found.
	 */
	private DefTablePanel getDefTablePanel() {
		DefTablePanel panel = null;
		Component comp = null;
		int count = this.getTabCount();
		for (int i = count - 1; i >= 0; i--) {
			comp = this.getComponentAt(i);
			if (comp instanceof DefTablePanel) {
				panel = (DefTablePanel) comp;
				break;
			}
		}
		if (panel == null) {
			panel = new DefTablePanel("table.info.deftable", table_owner,
					table_name);
		}
		return panel;
	}
}
