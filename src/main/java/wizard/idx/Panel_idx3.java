/*
 * Lets the user pick the key columns of the wizard's table, in order, each ascending or
 * descending. The table's columns are loaded once when the page is built, from the wizard's tnObj.
 * Add copies the selected names into the table model, skipping ones already chosen, and Remove
 * deletes the selected rows. check requires at least one row. next writes the column list into the
 * wizard's indexColumns field and returns a Panel_idx4 that is built once.
 */
package wizard.idx;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import wizard.AbstractWizardPanel;

/**
 * Third page of the Create Index wizard (index on columns): the key columns, in order, each ascending or
 * descending.
 */
public class Panel_idx3 extends AbstractWizardPanel {

	JList columns_List = new JList();
	TableCols_idx jTableCols = new TableCols_idx();
	JTable jTable1 = new JTable(jTableCols);

	private Wizard_idx parentWizard = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next = null;

	public Panel_idx3(Wizard_idx paraWizard, AbstractWizardPanel previous) {
		super(1);
		this.parentWizard = paraWizard;
		this.previous = previous;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("IndexColumnPanel");
		columns_List.setName("ColumnList");
		jTable1.setName("IndexColumnTable");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
				parentWizard.res.getString("Choose_index_columns") + parentWizard.res.getString("Please_select_the_index_columns")));
		// The column list is filled only here, which is why Panel_idx2 builds a new page when the
		// table changes.
		columns_List.setListData(getColumnNames());

		// The action is given the handler's method name as a string, so that string must match the
		// public method below.
		DbaButton add_Button = new DbaButton(new Dimension(80, 24), false, parentWizard.res.getString("Add"), 'A', null,
				new ReflectionAction(this, "Add_Button_actionPerformed"));
		DbaButton remove_Button = new DbaButton(new Dimension(80, 24), false, parentWizard.res.getString("Remove"), 'R',
				null, new ReflectionAction(this, "Remove_Button_actionPerformed"));
		add_Button.setName("AddButton");
		remove_Button.setName("RemoveButton");

		JPanel buttons = new JPanel();
		buttons.add(add_Button);
		buttons.add(remove_Button);
		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
		lists.add(new JScrollPane(columns_List));
		lists.add(new JScrollPane(jTable1));
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(new JLabel(parentWizard.res.getString("Index_Columns_")), BorderLayout.NORTH);
		content.add(lists, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		add(content, BorderLayout.CENTER);
	}

	/** The columns of the wizard's table, in column order. */
	private Vector getColumnNames() {
		Vector v = new Vector();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Columns come back in table order, and their names are right-trimmed.
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ? order by COLUMN_ORDER");
			stmt.setString(1, parentWizard.tnObj.name);
			stmt.setString(2, parentWizard.tnObj.owner);
			rs = stmt.executeQuery();
			while (rs.next()) {
				v.addElement(GuiUt.rightTrim(rs.getString(1)));
			}
		} catch (SQLException e) {
			// On a query error the exception is shown and the names read so far, possibly none,
			// are returned.
			GuiUt.showSQLException(parentWizard, null, e);
		} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		return v;
	}

	private boolean isChosen(Object col) {
		for (int i = 0; i < jTableCols.getRowCount(); i++) {
			// A column counts as chosen when column 0 of any row equals the list value, which
			// keeps duplicates out.
			if (jTableCols.getValueAt(i, 0).equals(col)) {
				return true;
			}
		}
		return false;
	}

	public void Add_Button_actionPerformed(ActionEvent e) {
		// Several names can be added at once, and they are appended in list order.
		Object[] cols = columns_List.getSelectedValues();
		for (int i = 0; i < cols.length; i++) {
			if (!isChosen(cols[i])) {
				jTableCols.addValue(new RowInfo_idx(cols[i].toString()));
			}
		}
		jTableCols.fireTableDataChanged();
	}

	public void Remove_Button_actionPerformed(ActionEvent e) {
		// A running cell edit is committed first, so removing rows does not leave the editor on a
		// moved row.
		if (jTable1.isEditing()) {
			jTable1.getCellEditor().stopCellEditing();
		}
		int[] rows = jTable1.getSelectedRows();
		// Rows are removed from the highest index down, so each removal leaves the lower indexes
		// valid. For selected rows 1 and 3, row 3 is removed and then row 1.
		for (int i = rows.length - 1; i >= 0; i--) {
			jTableCols.removeValue(rows[i]);
		}
		jTableCols.fireTableDataChanged();
	}

	public boolean check() {
		// Committing an open edit makes a descending flag that was just toggled count.
		if (jTable1.isEditing()) {
			jTable1.getCellEditor().stopCellEditing();
		}
		if (jTableCols.getRowCount() == 0) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
					parentWizard.res.getString("Please_select_columns"));
			return false;
		}
		return true;
	}

	public AbstractWizardPanel next() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < jTableCols.getRowCount(); i++) {
			sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString(jTableCols.getValueAt(i, 0).toString()));
			// Only a TRUE value in column 1 adds DESC. For rows A and B, with B marked, the result
			// is "A, B DESC".
			if (Boolean.TRUE.equals(jTableCols.getValueAt(i, 1))) {
				sb.append(" DESC");
			}
		}
		parentWizard.indexColumns = sb.toString();
		// The next page is built once and reused on later passes.
		if (next == null) {
			next = new Panel_idx4(parentWizard, this);
		}
		return next;
	}

	public AbstractWizardPanel previous() {
		return previous;
	}

	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard");
	}

	public String getHelpId() {
		return "Wizard_idx_Step3HelpIDInformation";
	}
}
