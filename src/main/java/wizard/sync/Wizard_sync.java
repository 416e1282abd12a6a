package wizard.sync;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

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
 * Wizard creating a synchronous table replication: introduction, table and replication name, source columns,
 * WHERE condition, destinations (Wizard_syncdest), final review of
 * CREATE REPLICATION name WITH PRIMARY AS owner.table (cols) [WHERE …] REPLICATE TO dest, … run on Finish.
 */
public class Wizard_sync extends JDialog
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

	/** The pages: 0 intro, 1 name, 2 source columns, 3 where, 4 destinations (read by Wizard_syncdest), 5 review. */
	Vector<JPanel> panels = new Vector<JPanel>();
	Vector<String> thisDBTableOwnerVector = new Vector<String>();
	Vector<String> thisDBTableNameVector = new Vector<String>();
	private int cur_step = 0;
	private int sourceTableIndex = -1;
	private String table_owner = "";
	private String table_name = "";

	public Wizard_sync(Frame frame, String title, boolean modal, String table_owner, String table_name)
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

	public Wizard_sync(Frame frame, String table_owner, String table_name)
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
		String[] ids = {"Wizard_sync_StepOneHelpIDInformation", "Wizard_sync_StepTwoHelpIDInformation",
			"Wizard_sync_StepThreeHelpIDInformation", "Wizard_sync_StepFourHelpIDInformation",
			"Wizard_sync_StepFiveHelpIDInformation", "Wizard_sync_StepSixHelpIDInformation"};
		if (step >= 0 && step < ids.length)
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

	void jbInit() throws Exception
	{
		setName("SyncDialogWizard");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		Cancel_Button.setName("CancelButton");
		getContentPane().setLayout(new BorderLayout());
		setTitle(res.getString("Create_Synchronous_Table_Replication_Wizard"));
		jPanel1.setPreferredSize(new Dimension(640, 480));
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		panels.add(new Panel_sync1(this));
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

	/** CREATE REPLICATION … from the pages. */
	public String combineSqlString()
	{
		Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
		Panel_sync3 sync3 = (Panel_sync3) panels.elementAt(2);
		Panel_sync4 sync4 = (Panel_sync4) panels.elementAt(3);
		Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
		int idx = sync2.table_ComboBox.getSelectedIndex();

		StringBuffer sb = new StringBuffer("CREATE REPLICATION ");
		sb.append(GuiUt.getIDString(sync2.replicationName_CharField.getText().trim()));
		sb.append(" WITH PRIMARY AS \"").append(thisDBTableOwnerVector.elementAt(idx)).append("\".\"")
			.append(thisDBTableNameVector.elementAt(idx)).append("\" (");
		ListModel lm = sync3.target_List.getModel();
		for (int i = 0; i < lm.getSize(); i++)
			sb.append(i == 0 ? "" : ", ").append(GuiUt.getIDString(lm.getElementAt(i).toString()));
		sb.append(")");
		String where = sync4.jEditorPane1.getText().trim();
		if (where.length() > 0)
			sb.append("\nWHERE ").append(where);
		sb.append("\nREPLICATE TO ");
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
				if (panels.size() == 1)
					panels.add(new Panel_sync2(this, table_owner, table_name));
				return true;
			case 2:
			{
				Panel_sync2 sync2 = (Panel_sync2) panels.elementAt(1);
				int idx = sync2.table_ComboBox.getSelectedIndex();
				String name = sync2.replicationName_CharField.getText().trim();
				if (idx < 0 || name.length() == 0)
					return false;
				if (DbFrame.conn_DatabaseConnection.isSynchronousExist(name, thisDBTableOwnerVector.elementAt(idx),
					thisDBTableNameVector.elementAt(idx)))
				{
					GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
					return false;
				}
				if (panels.size() == 2 || idx != sourceTableIndex)
				{
					Panel_sync3 sync3 = new Panel_sync3(this, sync2);
					if (panels.size() == 2)
						panels.add(sync3);
					else
						panels.setElementAt(sync3, 2);
					sourceTableIndex = idx;
				}
				return true;
			}
			case 3:
			{
				Panel_sync3 sync3 = (Panel_sync3) panels.elementAt(2);
				ListModel lm = sync3.target_List.getModel();
				if (lm.getSize() == 0)
				{
					GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
					return false;
				}
				Vector<String> chosen = new Vector<String>();
				for (int i = 0; i < lm.getSize(); i++)
					chosen.add(lm.getElementAt(i).toString());
				for (Object pk : sync3.pkInfoVector)
				{
					if (!chosen.contains(pk.toString()))
					{
						GuiUt.showInformationDlg(this, res.getString("Projected_columns_must_contain_primary_key_columns") + ": " + pk);
						return false;
					}
				}
				if (panels.size() == 3)
					panels.add(new Panel_sync4(this));
				return true;
			}
			case 4:
				if (panels.size() == 4)
					panels.add(new Panel_sync5(this));
				return true;
			case 5:
			{
				Panel_sync5 sync5 = (Panel_sync5) panels.elementAt(4);
				if (sync5.jSyncTableCols.getRowCount() == 0)
				{
					GuiUt.showInformationDlg(this, res.getString("Please_add_a_destination"));
					return false;
				}
				if (panels.size() == 5)
					panels.add(new Panel_sync6(this));
				((Panel_sync6) panels.elementAt(5)).jEditorPane1.setText(combineSqlString());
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
		Next_Button.setEnabled(cur_step != 1 || ((Panel_sync2) panels.elementAt(1)).replicationName_CharField.getText().length() > 0);
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step == 5)
		{
			String sql = ((Panel_sync6) panels.elementAt(5)).jEditorPane1.getText().trim();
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
