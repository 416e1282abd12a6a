/*
 * Tab page listing the database users and their authority level, read from SYSAUTHUSER.
 * getUserList refills the model, and Create and a successful Drop call it again. Buttons are
 * enabled only for a connection with SYSADM or SYSDBA rights. A double click on a row opens that
 * user in the object tree.
 */
package dalravia.User;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/** Users folder page: the users with their authority (SYSAUTHUSER); create (wizard 7), drop (REVOKE CONNECT). */
public class UserList extends DbaTabbedPane {
	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;
	private DbaButton Create_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(this, "Create_Button_actionPerformed"));
	private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D',
			DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Drop_Button_actionPerformed"));

	public UserList() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("UsersTabbedPane");
		String[] columnNames = { DbFrame.frame.res.getString("User_Name"), DbFrame.frame.res.getString("Authority") };
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);
		DbaPanel users = new DbaPanel(DbFrame.helpres, "user.list");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane scrollPane = new JScrollPane();
		users.setLayout(new BorderLayout());
		users.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A double click on a row is passed to table_mouseClicked, which opens the user in the
		// tree.
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table_mouseClicked(e);
			}
		});
		add(users, DbFrame.frame.res.getTitle("Users"));
		users.add(scrollPane, BorderLayout.CENTER);
		users.add(buttonPanel, BorderLayout.NORTH);
		buttonPanel.setName("UsersListButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		table.setName("UsersListTable");
		buttonPanel.add(Create_Button, null);
		buttonPanel.add(Drop_Button, null);
		scrollPane.getViewport().add(table, null);
		getUserList();
		absModel.addMouseListenerToHeaderInTable(table);
		// The connection counts as admin when it is SYSADM or SYSDBA. Drop starts disabled because
		// no row is selected yet.
		boolean admin = DbFrame.conn_DatabaseConnection.isSYSADM() || DbFrame.conn_DatabaseConnection.isSYSDBA();
		Create_Button.setEnabled(admin);
		Drop_Button.setEnabled(false);
		table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
	}

	public void table_valueChanged(ListSelectionEvent e) {
		int row = table.getSelectedRow();
		boolean admin = DbFrame.conn_DatabaseConnection.isSYSADM() || DbFrame.conn_DatabaseConnection.isSYSDBA();
		// Drop needs an admin connection and a selected row whose user is not SYSADM.
		Drop_Button.setEnabled(admin && row >= 0 && !"SYSADM".equals(absModel.getValueAt(row, 0)));
	}

	private void getUserList() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// The model is cleared before the query, so an SQL error leaves an empty or partly
			// filled list.
			model.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select USER_NAME, DBA, RESOURCE from SYSAUTHUSER order by USER_NAME");
			while (rs.next()) {
				String name = GuiUt.rightTrim(rs.getString(1));
				int dba = rs.getShort(2);
				int resource = rs.getShort(3);
				// DBA takes precedence over RESOURCE. DBA 2 gives SYSDBA and DBA 1 gives DBA.
				// Otherwise RESOURCE 1 gives RESOURCE, and anything else gives CONNECT: for
				// example DBA 0 with RESOURCE 1 shows RESOURCE.
				String authority = dba == 2 ? "SYSDBA" : dba == 1 ? "DBA" : resource == 1 ? "RESOURCE" : "CONNECT";
				model.addValue(new DBARowInfo(new Object[] { name, authority }));
			}
			rs.close();
			stmt.close();
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
					DbFrame.frame.res.getString("The_number_of_users_is"), Integer.toString(model.getRowCount())));
			// One change event after loading makes the JTable redraw all rows.
			absModel.fireTableChanged(new TableModelEvent(absModel));
		} catch (SQLException sqle) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	public void Create_Button_actionPerformed(ActionEvent e) {
		// Runs the user creation wizard, then reloads the list so a new user appears.
		DbFrame.frame.menubar.CreateObjectChoice(7);
		getUserList();
	}

	public void Drop_Button_actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		String user = (String) absModel.getValueAt(row, 0);
		// dropUser carries out the drop. Only when it succeeds is the list reloaded and the tree
		// told through afterDropObject.
		if (DbFrame.conn_DatabaseConnection.dropUser(user)) {
			getUserList();
			DbFrame.frame.treePanel.afterDropObject(8);
		}
	}

	void table_mouseClicked(MouseEvent e) {
		if (e.getClickCount() >= 2) {
			int row = table.getSelectedRow();
			// Guards against a double click with no selected row (-1) or a row index beyond the
			// model's row count.
			if (row < 0 || row >= absModel.getRowCount())
				return;
			DbFrame.frame.treePanel.openUserTree((String) absModel.getValueAt(row, 0));
		}
	}
}
