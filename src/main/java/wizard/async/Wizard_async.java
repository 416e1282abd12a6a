/*
 * Builds a CREATE ASYNC REPLICATION statement over six pages on the AbstractWizardDialog frame.
 * Each Next runs prepareStep, which checks the page being left, partly against the database
 * (existing replication name, primary-key columns), and makes the next page; show follows only
 * when it returns true. Pages read each other through the panels vector by step index: the columns
 * page takes page 1, and combineSqlString gathers pages 1, 3 and 4 when the review page is made.
 * Finish runs the review page's text and closes on success.
 */
package wizard.async;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.Index.IndexList;
import dalravia.Table.PrimaryKeyVector;

import zenvedex.GuiUt;
import zenvedex.resource.DBAImageResource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardDialog;

/**
 * Wizard creating an asynchronous table replication: introduction, table and replication name, source columns,
 * WHERE condition, destinations (Wizard_asyncdest, scheduled remote databases), final review of
 * CREATE ASYNC REPLICATION name WITH PRIMARY AS owner.table (cols) [WHERE …] REPLICATE TO dest, … run on Finish.
 */
public class Wizard_async extends AbstractWizardDialog
{
	/**
	 * Parallel lists of owners and names, indexed like the table combo box on page 1;
	 * getSourceTable reads both at the same index.
	 */
	Vector thisDBTableOwnerVector = new Vector();
	Vector thisDBTableNameVector = new Vector();
	/**
	 * Combo index the current columns page was built for; -1 until one is built.
	 */
	private int sourceTableIndex = -1;
	private String table_owner = "";
	private String table_name = "";

	public Wizard_async(Frame frame, String title, boolean modal, String table_owner, String table_name)
	{
		super(frame, title, modal);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		// Step 5, the review page, is the Finish page.
		layOut("ASyncDialogWizard", "Create_Asynchronous_Table_Replication_Wizard", "Wizard_async", 5);
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
	}

	public Wizard_async(Frame frame, String table_owner, String table_name)
	{
		super(frame);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		layOut("ASyncDialogWizard", "Create_Asynchronous_Table_Replication_Wizard", "Wizard_async", 5);
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
	}

	protected void setHelpId(int step)
	{
		String[] ids = {"Wizard_async_StepOneHelpIDInformation", "Wizard_async_StepTwoHelpIDInformation",
			"Wizard_async_StepThreeHelpIDInformation", "Wizard_async_StepFourHelpIDInformation",
			"Wizard_async_StepFiveHelpIDInformation", "Wizard_async_StepSixHelpIDInformation"};
		// Steps outside the six ids leave the help unchanged.
		if (step >= 0 && step < ids.length)
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

	/** The pages: 0 intro, 1 name, 2 source columns, 3 where, 4 destinations (read by Wizard_asyncdest), 5 review. */
	protected JPanel createPage(int step)
	{
		switch (step)
		{
			case 0:
				return new Panel_async1(this);
			case 1:
				return new Panel_async2(this, table_owner, table_name);
			case 2:
				// Needs page 1 to exist, which holds because step 2 is only reached from it.
				return new Panel_async3(this, (Panel_async2) panels.elementAt(1));
			case 3:
				return new Panel_async4(this);
			case 4:
				return new Panel_async5(this);
			default:
				// Builds the SQL in its constructor, so pages 1, 3 and 4 must already exist.
				return new Panel_async6(this, combineSqlString());
		}
	}

	protected boolean canGoOn(int step)
	{
		// Only the name page is checked: arriving there with an empty replication name disables
		// Next.
		return step != 1 || ((Panel_async2) panels.elementAt(1)).replicationName_TextField.getText().length() > 0;
	}

	/** The chosen source table as {owner, name}. */
	String[] getSourceTable()
	{
		// A -1 index would fail here; prepareStep rejects it before the first call.
		int idx = ((Panel_async2) panels.elementAt(1)).tableName_ComboBox.getSelectedIndex();
		return new String[] {(String) thisDBTableOwnerVector.elementAt(idx), (String) thisDBTableNameVector.elementAt(idx)};
	}

	/** The projected source columns, comma-separated (used as the default destination columns too). */
	String getProjectedColumns()
	{
		// Before the columns page exists there are no columns to list.
		if (panels.size() < 3)
			return "";
		ListModel lm = ((Panel_async3) panels.elementAt(2)).jList2.getModel();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lm.getSize(); i++)
			sb.append(i == 0 ? "" : ", ").append(GuiUt.getIDString(lm.getElementAt(i).toString()));
		return sb.toString();
	}

	/** CREATE ASYNC REPLICATION … from the pages. */
	public String combineSqlString()
	{
		Panel_async2 async2 = (Panel_async2) panels.elementAt(1);
		Panel_async4 async4 = (Panel_async4) panels.elementAt(3);
		Panel_async5 async5 = (Panel_async5) panels.elementAt(4);
		String[] src = getSourceTable();

		StringBuffer sb = new StringBuffer("CREATE ASYNC REPLICATION ");
		sb.append(GuiUt.getIDString(async2.replicationName_TextField.getText().trim()));
		// Owner and table are put in double quotes as stored, while the replication name goes
		// through getIDString; e.g. owner O, table T and columns A, B give WITH PRIMARY AS "O"."T"
		// (A, B).
		sb.append(" WITH PRIMARY AS \"").append(src[0]).append("\".\"").append(src[1]).append("\" (")
			.append(getProjectedColumns()).append(")");
		String where = async4.jEditorPane1.getText().trim();
		// An empty condition adds no WHERE clause.
		if (where.length() > 0)
			sb.append("\nWHERE ").append(where);
		sb.append("\nREPLICATE TO ");
		for (int r = 0; r < async5.jASyncTableCols.getRowCount(); r++)
		{
			ASyncRowInfo row = new ASyncRowInfo((String) async5.jASyncTableCols.getValueAt(r, 0),
				(String) async5.jASyncTableCols.getValueAt(r, 1), (String) async5.jASyncTableCols.getValueAt(r, 2),
				(String) async5.jASyncTableCols.getValueAt(r, 3), (String) async5.jASyncTableCols.getValueAt(r, 4));
			// Each destination row is rebuilt as an ASyncRowInfo and trimmed; rows are joined by a
			// comma, a new line and an indent.
			sb.append(r == 0 ? "" : ",\n    ").append(row.toSQLString().trim());
		}
		return sb.toString();
	}

	/** Checks the page being left and makes the next one; false keeps the current page. */
	private boolean prepareStep(int next)
	{
		switch (next)
		{
			case 1:
				page(1);
				return true;
			case 2:
			{
				Panel_async2 async2 = (Panel_async2) panels.elementAt(1);
				int idx = async2.tableName_ComboBox.getSelectedIndex();
				String name = async2.replicationName_TextField.getText().trim();
				// Stays on the page without a message when no table is chosen or the name is
				// blank.
				if (idx < 0 || name.length() == 0)
					return false;
				String[] src = getSourceTable();
				if (DbFrame.conn_DatabaseConnection.isAsynchronousExist(name, src[0], src[1]))
				{
					GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
					return false;
				}
				// another source table: its columns anew
				if (panels.size() > 2 && idx != sourceTableIndex)
					panels.setElementAt(createPage(2), 2);
				page(2);
				sourceTableIndex = idx;
				return true;
			}
			case 3:
			{
				ListModel lm = ((Panel_async3) panels.elementAt(2)).jList2.getModel();
				if (lm.getSize() == 0)
				{
					GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
					return false;
				}
				Vector<String> chosen = new Vector<String>();
				for (int i = 0; i < lm.getSize(); i++)
					chosen.add(lm.getElementAt(i).toString());
				String[] src = getSourceTable();
				PrimaryKeyVector pk = new PrimaryKeyVector();
				IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(), pk, src[0], src[1]);
				// Every primary-key column must be among the chosen names, compared as exact
				// strings; the first one missing is named in the message.
				for (Object col : pk)
				{
					if (!chosen.contains(col.toString()))
					{
						GuiUt.showInformationDlg(this, res.getString("Projected_columns_must_contain_primary_key_columns") + ": " + col);
						return false;
					}
				}
				page(3);
				return true;
			}
			case 4:
				page(4);
				return true;
			case 5:
			{
				Panel_async5 async5 = (Panel_async5) panels.elementAt(4);
				if (async5.jASyncTableCols.getRowCount() == 0)
				{
					GuiUt.showInformationDlg(this, res.getString("Please_add_a_destination"));
					return false;
				}
				// Panel_async6 takes the finished SQL in its constructor: made anew each time
				if (panels.size() > 5)
					panels.setElementAt(createPage(5), 5);
				page(5);
				return true;
			}
			default:
				// Any other step is refused.
				return false;
		}
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step == LAST)
		{
			// Runs the review text as it stands, so edits made there are what gets executed; if it
			// fails, the wizard stays open.
			String sql = ((Panel_async6) panels.elementAt(LAST)).jEditorPane1.getText().trim();
			if (DatabaseConnection.executeSQL(this, sql, false))
			{
				GuiUt.showInformationDlg(this, res.getString("Replication_is_created_successfully"));
				setVisible(false);
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		if (prepareStep(cur_step + 1))
			show(cur_step + 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		// Unlike the base handler, also hides the dialog before clearing the pages and disposing.
		setVisible(false);
		panels.removeAllElements();
		dispose();
	}
}
