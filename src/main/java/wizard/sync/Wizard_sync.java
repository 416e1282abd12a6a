/*
 * A six-page dialog that builds a synchronous replication statement. Pages come from createPage on
 * demand and are held in the inherited panels vector by step index. Next calls prepareStep for the
 * following step, which checks the page being left, builds or rebuilds the next page through
 * page(n) and returns true before show moves on. On the last page Next instead runs whatever text
 * is in the review editor. combineSqlString and prepareStep look up the source table's owner and
 * name in the two vectors at the table combo's selected index, so the vectors and the combo must
 * list tables in the same order.
 */
package wizard.sync;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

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
 * Wizard creating a synchronous table replication: introduction, table and replication name, source columns,
 * WHERE condition, destinations (Wizard_syncdest), final review of
 * CREATE REPLICATION name WITH PRIMARY AS owner.table (cols) [WHERE …] REPLICATE TO dest, … run on Finish.
 */
public class Wizard_sync extends AbstractWizardDialog
{
	/**
	 * Parallel to thisDBTableNameVector: position i of each holds the owner and name for combo
	 * entry i on page 1.
	 */
	Vector<String> thisDBTableOwnerVector = new Vector<String>();
	Vector<String> thisDBTableNameVector = new Vector<String>();
	/**
	 * -1 until a source table has been accepted; prepareStep compares against it to notice a
	 * change of table.
	 */
	private int sourceTableIndex = -1;
	private String table_owner = "";
	private String table_name = "";

	public Wizard_sync(Frame frame, String title, boolean modal, String table_owner, String table_name)
	{
		super(frame, title, modal);
		// A null owner or name becomes an empty string before it reaches Panel_sync2.
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		layOut("SyncDialogWizard", "Create_Synchronous_Table_Replication_Wizard", "Wizard_sync", 5);
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
	}

	public Wizard_sync(Frame frame, String table_owner, String table_name)
	{
		// Same setup as the first constructor, only with the single-frame super constructor.
		super(frame);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		layOut("SyncDialogWizard", "Create_Synchronous_Table_Replication_Wizard", "Wizard_sync", 5);
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
	}

	protected void setHelpId(int step)
	{
		String[] ids = {"Wizard_sync_StepOneHelpIDInformation", "Wizard_sync_StepTwoHelpIDInformation",
			"Wizard_sync_StepThreeHelpIDInformation", "Wizard_sync_StepFourHelpIDInformation",
			"Wizard_sync_StepFiveHelpIDInformation", "Wizard_sync_StepSixHelpIDInformation"};
		// One help id per page, 0 to 5; any other step leaves the help binding unchanged.
		if (step >= 0 && step < ids.length)
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

	/** The pages: 0 intro, 1 name, 2 source columns, 3 where, 4 destinations (read by Wizard_syncdest), 5 review. */
	protected JPanel createPage(int step)
	{
		switch (step)
		{
			case 0:
				return new Panel_sync1(this);
			case 1:
				return new Panel_sync2(this, table_owner, table_name);
			case 2:
				// Casts panels.elementAt(1), so page 1 must already exist when page 2 is created.
				return new Panel_sync3(this, (Panel_sync2) panels.elementAt(1));
			case 3:
				return new Panel_sync4(this);
			case 4:
				return new Panel_sync5(this);
			// Step 5 and any higher step fall through here.
			default:
				return new Panel_sync6(this);
		}
	}

	protected boolean canGoOn(int step)
	{
		// Only step 1 is gated, on an untrimmed length: a name of "  " passes here but prepareStep
		// trims it to "" and refuses.
		return step != 1 || ((Panel_sync2) panels.elementAt(1)).replicationName_CharField.getText().length() > 0;
	}

	/** CREATE REPLICATION … from the pages. */
	public String combineSqlString()
	{
		// prepareStep calls this only after pages 1 to 4 exist and step 2 has accepted a table
		// index of 0 or more; a -1 index would throw in elementAt.
		Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
		Panel_sync3 sync3 = (Panel_sync3) panels.elementAt(2);
		Panel_sync4 sync4 = (Panel_sync4) panels.elementAt(3);
		Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
		int idx = sync2.table_ComboBox.getSelectedIndex();

		StringBuffer sb = new StringBuffer("CREATE REPLICATION ");
		// The replication name and the column names go through GuiUt.getIDString, while owner and
		// table are wrapped in double quotes here, e.g. owner app and table orders give WITH
		// PRIMARY AS "app"."orders" (.
		sb.append(GuiUt.getIDString(sync2.replicationName_CharField.getText().trim()));
		sb.append(" WITH PRIMARY AS \"").append(thisDBTableOwnerVector.elementAt(idx)).append("\".\"")
			.append(thisDBTableNameVector.elementAt(idx)).append("\" (");
		ListModel lm = sync3.target_List.getModel();
		// Columns are joined with ", " and no leading separator: a and b give (a, b).
		for (int i = 0; i < lm.getSize(); i++)
			sb.append(i == 0 ? "" : ", ").append(GuiUt.getIDString(lm.getElementAt(i).toString()));
		sb.append(")");
		String where = sync4.jEditorPane1.getText().trim();
		// The WHERE clause is added, on its own line, only when the trimmed condition is
		// non-empty.
		if (where.length() > 0)
			sb.append("\nWHERE ").append(where);
		sb.append("\nREPLICATE TO ");
		// Each destination row's five cells become one SyncRowInfo, and the rows are joined with a
		// comma and an indented new line; prepareStep(5) refuses zero rows, which would leave
		// REPLICATE TO with nothing after it.
		for (int r = 0; r < sync5.jSyncTableCols.getRowCount(); r++)
		{
			SyncRowInfo row = new SyncRowInfo((String) sync5.jSyncTableCols.getValueAt(r, 0),
				(String) sync5.jSyncTableCols.getValueAt(r, 1), (String) sync5.jSyncTableCols.getValueAt(r, 2),
				(String) sync5.jSyncTableCols.getValueAt(r, 3), (String) sync5.jSyncTableCols.getValueAt(r, 4));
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
				Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
				int idx = sync2.table_ComboBox.getSelectedIndex();
				String name = sync2.replicationName_CharField.getText().trim();
				// No table chosen or a blank trimmed name keeps the user on page 1.
				if (idx < 0 || name.length() == 0)
					return false;
				// Asks the database whether a replication with this trimmed name already exists
				// for the chosen owner and table.
				if (DbFrame.conn_DatabaseConnection.isSynchronousExist(name, thisDBTableOwnerVector.elementAt(idx),
					thisDBTableNameVector.elementAt(idx)))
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
				Panel_sync3 sync3 = (Panel_sync3) panels.elementAt(2);
				ListModel lm = sync3.target_List.getModel();
				// At least one column must be chosen.
				if (lm.getSize() == 0)
				{
					GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
					return false;
				}
				Vector<String> chosen = new Vector<String>();
				for (int i = 0; i < lm.getSize(); i++)
					chosen.add(lm.getElementAt(i).toString());
				// Each primary key column must appear among the chosen columns, compared by
				// toString: key id with only name chosen is refused with a message naming id.
				for (Object pk : sync3.pkInfoVector)
				{
					if (!chosen.contains(pk.toString()))
					{
						GuiUt.showInformationDlg(this, res.getString("Projected_columns_must_contain_primary_key_columns") + ": " + pk);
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
				Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
				// At least one destination is required before the review page.
				if (sync5.jSyncTableCols.getRowCount() == 0)
				{
					GuiUt.showInformationDlg(this, res.getString("Please_add_a_destination"));
					return false;
				}
				((Panel_sync6) page(5)).jEditorPane1.setText(combineSqlString());
				return true;
			}
			default:
				return false;
		}
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step == LAST)
		{
			// What runs is the editor's text, so edits made on the review page are executed as
			// written.
			String sql = ((Panel_sync6) panels.elementAt(LAST)).jEditorPane1.getText().trim();
			// On failure the dialog stays open and nothing is cleared.
			if (DatabaseConnection.executeSQL(this, sql, false))
			{
				GuiUt.showInformationDlg(this, res.getString("Replication_is_created_successfully"));
				setVisible(false);
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		// The page changes only when prepareStep accepted the step.
		if (prepareStep(cur_step + 1))
			show(cur_step + 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		panels.removeAllElements();
		dispose();
	}
}
