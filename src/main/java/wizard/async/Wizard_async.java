package wizard.async;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Index.IndexList;
import dalravia.Table.PrimaryKeyVector;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

/**
 * Wizard creating an asynchronous table replication: introduction, table and replication name, source columns,
 * WHERE condition, destinations (Wizard_asyncdest, scheduled remote databases), final review of
 * CREATE ASYNC REPLICATION name WITH PRIMARY AS owner.table (cols) [WHERE …] REPLICATE TO dest, … run on Finish.
 */
public class Wizard_async extends JDialog
{
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
	private JPanel jPanel1 = new JPanel(new BorderLayout());
	DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
		DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
		DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"), new ReflectionAction(this, "Next_Button_actionPerformed"));
	DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
		DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"), new ReflectionAction(this, "Previous_Button_actionPerformed"));
	private HelpButton help_Button = new HelpButton();

	/** The pages: 0 intro, 1 name, 2 source columns, 3 where, 4 destinations (read by Wizard_asyncdest), 5 review. */
	Vector<JPanel> panels = new Vector<JPanel>();
	Vector thisDBTableOwnerVector = new Vector();
	Vector thisDBTableNameVector = new Vector();
	private int cur_step = 0;
	private int sourceTableIndex = -1;
	private String table_owner = "";
	private String table_name = "";

	public Wizard_async(Frame frame, String title, boolean modal, String table_owner, String table_name)
	{
		super(frame, title, modal);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public Wizard_async(Frame frame, String table_owner, String table_name)
	{
		super(frame);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void setHelpId(int step)
	{
		String[] ids = {"Wizard_async_StepOneHelpIDInformation", "Wizard_async_StepTwoHelpIDInformation",
			"Wizard_async_StepThreeHelpIDInformation", "Wizard_async_StepFourHelpIDInformation",
			"Wizard_async_StepFiveHelpIDInformation", "Wizard_async_StepSixHelpIDInformation"};
		if (step >= 0 && step < ids.length)
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

	void jbInit() throws Exception
	{
		setName("ASyncDialogWizard");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		Cancel_Button.setName("CancelButton");
		getContentPane().setLayout(new BorderLayout());
		setTitle(res.getString("Create_Asynchronous_Table_Replication_Wizard"));
		jPanel1.setPreferredSize(new Dimension(640, 480));
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		panels.add(new Panel_async1(this));
		jPanel1.add(panels.elementAt(0), BorderLayout.CENTER);
		Previous_Button.setEnabled(false);
		Next_Button.setEnabled(true);
		setHelpId(0);

		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
	}

	/** The chosen source table as {owner, name}. */
	String[] getSourceTable()
	{
		int idx = ((Panel_async2) panels.elementAt(1)).tableName_ComboBox.getSelectedIndex();
		return new String[] {(String) thisDBTableOwnerVector.elementAt(idx), (String) thisDBTableNameVector.elementAt(idx)};
	}

	/** The projected source columns, comma-separated (used as the default destination columns too). */
	String getProjectedColumns()
	{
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
		sb.append(" WITH PRIMARY AS \"").append(src[0]).append("\".\"").append(src[1]).append("\" (")
			.append(getProjectedColumns()).append(")");
		String where = async4.jEditorPane1.getText().trim();
		if (where.length() > 0)
			sb.append("\nWHERE ").append(where);
		sb.append("\nREPLICATE TO ");
		for (int r = 0; r < async5.jASyncTableCols.getRowCount(); r++)
		{
			ASyncRowInfo row = new ASyncRowInfo((String) async5.jASyncTableCols.getValueAt(r, 0),
				(String) async5.jASyncTableCols.getValueAt(r, 1), (String) async5.jASyncTableCols.getValueAt(r, 2),
				(String) async5.jASyncTableCols.getValueAt(r, 3), (String) async5.jASyncTableCols.getValueAt(r, 4));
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
				if (panels.size() == 1)
					panels.add(new Panel_async2(this, table_owner, table_name));
				return true;
			case 2:
			{
				Panel_async2 async2 = (Panel_async2) panels.elementAt(1);
				int idx = async2.tableName_ComboBox.getSelectedIndex();
				String name = async2.replicationName_TextField.getText().trim();
				if (idx < 0 || name.length() == 0)
					return false;
				String[] src = getSourceTable();
				if (DbFrame.conn_DatabaseConnection.isAsynchronousExist(name, src[0], src[1]))
				{
					GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
					return false;
				}
				if (panels.size() == 2 || idx != sourceTableIndex)
				{
					Panel_async3 async3 = new Panel_async3(this, async2);
					if (panels.size() == 2)
						panels.add(async3);
					else
						panels.setElementAt(async3, 2);
					sourceTableIndex = idx;
				}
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
				for (Object col : pk)
				{
					if (!chosen.contains(col.toString()))
					{
						GuiUt.showInformationDlg(this, res.getString("Projected_columns_must_contain_primary_key_columns") + ": " + col);
						return false;
					}
				}
				if (panels.size() == 3)
					panels.add(new Panel_async4(this));
				return true;
			}
			case 4:
				if (panels.size() == 4)
					panels.add(new Panel_async5(this));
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
				Panel_async6 async6 = new Panel_async6(this, combineSqlString());
				if (panels.size() == 5)
					panels.add(async6);
				else
					panels.setElementAt(async6, 5);
				return true;
			}
			default:
				return false;
		}
	}

	private void showStep(int step)
	{
		jPanel1.remove(panels.elementAt(cur_step));
		cur_step = step;
		jPanel1.add(panels.elementAt(cur_step), BorderLayout.CENTER);
		boolean last = cur_step == 5;
		Next_Button.setText(res.getString(last ? "Finish" : "Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), last ? "/dbautimages/finish.gif" : "/jdbaimages/next.gif"));
		Next_Button.setMnemonic(last ? 'F' : 'N');
		Next_Button.setName(last ? "FinishButton" : "NextButton");
		Next_Button.setEnabled(cur_step != 1 || ((Panel_async2) panels.elementAt(1)).replicationName_TextField.getText().length() > 0);
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step == 5)
		{
			String sql = ((Panel_async6) panels.elementAt(5)).jEditorPane1.getText().trim();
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
			showStep(cur_step + 1);
	}

	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step > 0)
			showStep(cur_step - 1);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		panels.removeAllElements();
		dispose();
	}
}
