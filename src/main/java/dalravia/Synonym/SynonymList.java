/*
 * Lists the synonyms of the connected database, read from SYSSYNONYM, with their database, owner
 * and object name. Each row keeps the names with trailing blanks cut. Create runs the creation
 * wizard and reloads the list. Drop asks for confirmation, executes DROP SYNONYM on the name in
 * the first column, and reloads the list on success. The Drop button follows the table selection.
 */
package dalravia.Synonym;

import dalravia.DatabaseConnection;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

/** Synonyms folder page: the synonyms (SYSSYNONYM) and what they stand for; create (wizard 10), drop. */
public class SynonymList extends DbaTabbedPane {
	/**
	 * Raw row store; absModel wraps it for the JTable and lets the header sort the rows.
	 */
	private DbaTableModel model = null;
	private DalraViaAbstractTableModel absModel = null;
	private JTable table = null;
	private DbaButton Create_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"),
			new ReflectionAction(this, "Create_Button_actionPerformed"));
	private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D',
			DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"),
			new ReflectionAction(this, "Drop_Button_actionPerformed"));

	public SynonymList() {
		try {
			// Errors while building the page are only printed.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("SynonymsTabbedPane");
		String[] columnNames = { DbFrame.frame.res.getString("Synonym_Name"), DbFrame.frame.res.getString("Database_Name"),
			DbFrame.frame.res.getString("Object_Owner"), DbFrame.frame.res.getString("Object_Name") };
		model = new DbaTableModel(columnNames);
		absModel = new DalraViaAbstractTableModel(model);
		table = new JTable(absModel);
		DbaPanel panel = new DbaPanel(DbFrame.helpres, "synonym.list");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane scrollPane = new JScrollPane();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(panel, DbFrame.frame.res.getTitle("Synonyms"));
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.NORTH);
		buttonPanel.setName("SynonymsListButtonPanel");
		Create_Button.setName("CreateButton");
		Drop_Button.setName("DropButton");
		table.setName("SynonymsListTable");
		buttonPanel.add(Create_Button, null);
		buttonPanel.add(Drop_Button, null);
		scrollPane.getViewport().add(table, null);
		// Rows are loaded before the listeners are attached; Drop stays disabled until a row is
		// selected.
		getSynonymList();
		absModel.addMouseListenerToHeaderInTable(table);
		Drop_Button.setEnabled(false);
		table.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this, "table_valueChanged"));
	}

	public void table_valueChanged(ListSelectionEvent e) {
		// getSelectedRow is -1 when the selection is empty.
		Drop_Button.setEnabled(table.getSelectedRow() >= 0);
	}

	private void getSynonymList() {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// Cleared first so a reload after Create or Drop replaces the rows rather than adding
			// to them.
			model.removeAll();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select SNAME, DB_NAME, TABLE_OWNER, TABLE_NAME from SYSSYNONYM order by SNAME");
			while (rs.next()) {
				Object[] row = new Object[4];
				for (int i = 0; i < 4; i++) {
					String s = rs.getString(i + 1);
					// Null columns become empty strings, so each cell holds a String that the drop
					// code can cast.
					row[i] = s == null ? "" : GuiUt.rightTrim(s);
				}
				model.addValue(new DBARowInfo(row));
			}
			rs.close();
			stmt.close();
			DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(
					DbFrame.frame.res.getString("The_number_of_synonyms_is"), Integer.toString(model.getRowCount())));
			// The wrapper model is refreshed explicitly because rows went into the raw model
			// underneath it.
			absModel.fireTableChanged(new TableModelEvent(absModel));
		} catch (SQLException sqle) {
			// The closes in the try block were skipped, so both are closed here.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame, null, sqle);
		}
	}

	public void Create_Button_actionPerformed(ActionEvent e) {
		// After the wizard closes the list is read again so the new synonym appears.
		DbFrame.frame.menubar.CreateObjectChoice(10);
		getSynonymList();
	}

	public void Drop_Button_actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (row < 0)
			return;
		// Column 0 holds the synonym name as read from SYSSYNONYM.
		String name = (String) absModel.getValueAt(row, 0);
		String message = GuiUt.mapStringForProperty(DbFrame.frame.res.getString("Do_you_want_to_drop_synonym"), name);
		// Only a Yes answer goes on to the drop; any other answer leaves the synonym in place.
		if (GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_Synonym"), message + " ?")
				!= JOptionPane.YES_OPTION)
			return;
		// The list is reloaded only when the drop succeeds.
		if (DatabaseConnection.executeSQL("DROP SYNONYM " + GuiUt.getIDString(name)))
			getSynonymList();
	}
}
