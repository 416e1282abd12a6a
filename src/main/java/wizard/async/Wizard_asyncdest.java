/*
 * Builds one destination of an asynchronous replication in a two-step modal dialog: step 0 picks a
 * remote database on Panel_asyncdest1, and step 1 edits the destination owner, table, columns and
 * CLEAR/FLUSH options. Both pages are made in jbInit and swapped in jPanel1 by the Next and
 * Previous handlers, which also switch the title, the Next/Finish button and the help id by hand.
 * On Finish, getRow turns the fields into an ASyncRowInfo. It goes into the destinations table of
 * the Wizard_async whose panels vector was passed in, or else onto the passed vector itself.
 */
package wizard.async;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import wizard.WizardPanel;

/**
 * Chooses a destination of an asynchronous replication: the scheduled remote database (Panel_asyncdest1), then
 * the destination table, its columns and the data initialisation. The result is an ASyncRowInfo, added to the
 * destinations page of Wizard_async, or to the caller's vector (ReplicationInfo "Add").
 */
public class Wizard_asyncdest extends JDialog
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

	private Panel_asyncdest1 asyncdest1 = null;
	private WizardPanel tablePanel = null;
	TextField owner_TextField = new TextField();
	TextField table_TextField = new TextField();
	TextField columns_TextField = new TextField();
	JCheckBox clearCheckBox = new JCheckBox();
	JCheckBox flushCheckBox = new JCheckBox();

	private String table_owner = "";
	private String table_name = "";
	/**
	 * Either a Wizard_async's panels vector or a plain vector collecting rows; with null, Finish
	 * adds nothing.
	 */
	private Vector parentVector = null;
	/**
	 * 0 for the database page, 1 for the table page.
	 */
	private int cur_step = 0;

	public Wizard_asyncdest(Frame frame, String table_owner, String table_name, Vector v)
	{
		super(frame);
		setModal(true);
		this.table_owner = table_owner == null ? "" : table_owner;
		this.table_name = table_name == null ? "" : table_name;
		parentVector = v;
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

	public Wizard_asyncdest(Frame frame, Vector panels)
	{
		// No source table is given, so defaults can come only from a wizard behind the vector.
		this(frame, "", "", panels);
	}

	void setHelpId(int step)
	{
		String[] ids = {"Wizard_asyncdest_StepOneHelpIDInformation", "Wizard_asyncdest_StepTwoHelpIDInformation"};
		// Steps other than 0 and 1 leave the help unchanged.
		if (step >= 0 && step < ids.length)
			DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	}

	void jbInit() throws Exception
	{
		setName("ASyncDesWizardDialog");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		Cancel_Button.setName("CancelButton");
		owner_TextField.setName("DestinationOwnerField");
		table_TextField.setName("DestinationTableField");
		columns_TextField.setName("DestinationColumnsField");
		clearCheckBox.setName("ClearDataCheckBox");
		flushCheckBox.setName("FlushDataCheckBox");
		getContentPane().setLayout(new BorderLayout());
		setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Database"));
		jPanel1.setPreferredSize(new Dimension(640, 480));
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		asyncdest1 = new Panel_asyncdest1(this);
		// Made now, but shown only when Next leaves step 0.
		tablePanel = createTablePanel();
		jPanel1.add(asyncdest1, BorderLayout.CENTER);
		Previous_Button.setEnabled(false);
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

	private WizardPanel createTablePanel()
	{
		WizardPanel page = new WizardPanel(1);
		page.setName("ASyncDesTablePanel");
		page.setTextPanel(new WizardTextPane(20, 14, Color.WHITE, res.getString("Select_the_Destination_Table_and")
			+ res.getString("Data_Initialization")));
		page.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/asyncwizard-2.gif")));
		clearCheckBox.setText(res.getString("Clear_Data"));
		flushCheckBox.setText(res.getString("Flush_Data"));
		// Five rows are reserved, but the eight components fill four: three label/field pairs and
		// the two check boxes side by side.
		JPanel grid = new JPanel(new GridLayout(5, 2, 4, 4));
		grid.add(new JLabel(res.getString("Table_Owner")));
		grid.add(owner_TextField);
		grid.add(new JLabel(res.getString("Table_Name")));
		grid.add(table_TextField);
		grid.add(new JLabel(res.getString("Projected_Column_Name")));
		grid.add(columns_TextField);
		grid.add(clearCheckBox);
		grid.add(flushCheckBox);
		JPanel content = page.createContentPanel();
		content.add(grid, BorderLayout.NORTH);
		return page;
	}

	/** Default destination: the source table and its projected columns. */
	private void fillDefaults()
	{
		// Filled only while the table field is empty, so going back and forward again keeps the
		// user's edits.
		if (table_TextField.getText().trim().length() > 0)
			return;
		String owner = table_owner;
		String name = table_name;
		String columns = "";
		// A Panel_async2 at index 1 marks the wizard's panels vector; the wizard is then found as
		// the window ancestor of its destinations page at index 4, and the source table and
		// projected columns are taken from it.
		if (parentVector != null && parentVector.size() > 4 && parentVector.elementAt(1) instanceof Panel_async2)
		{
			Wizard_async wizard = (Wizard_async) SwingUtilities.getWindowAncestor((Panel_async5) parentVector.elementAt(4));
			String[] src = wizard.getSourceTable();
			owner = src[0];
			name = src[1];
			columns = wizard.getProjectedColumns();
		}
		else if (name.length() > 0)
		{
			// Otherwise the given table's columns are read from the catalogue; with no table name,
			// the columns stay empty.
			columns = getColumns(owner, name);
		}
		owner_TextField.setText(owner);
		table_TextField.setText(name);
		columns_TextField.setText(columns);
	}

	private String getColumns(String owner, String name)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			// Reads the column names of owner.table from SYSTEM.SYSCOLUMN in COLUMN_ORDER; each is
			// right-trimmed, passed through getIDString and joined with ", ".
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
				"select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = ? and TABLE_NAME = ? order by COLUMN_ORDER");
			stmt.setString(1, owner);
			stmt.setString(2, name);
			rs = stmt.executeQuery();
			while (rs.next())
				sb.append(sb.length() == 0 ? "" : ", ").append(GuiUt.getIDString(GuiUt.rightTrim(rs.getString(1))));
			rs.close();
			stmt.close();
		}
		catch (SQLException e)
		{
			// On failure the result set and statement are closed and the error is shown; the
			// columns read so far are returned, possibly an empty string.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, e);
		}
		return sb.toString();
	}

	/** The destination as a row of the destinations table. */
	ASyncRowInfo getRow()
	{
		String options = "";
		// Both boxes give " CLEAR AND FLUSH DATA ", one alone gives " CLEAR DATA " or " FLUSH DATA
		// ", and neither gives an empty string; Wizard_async trims the padding when it builds its
		// SQL.
		if (clearCheckBox.isSelected() && flushCheckBox.isSelected())
			options = " CLEAR AND FLUSH DATA ";
		else if (clearCheckBox.isSelected())
			options = " CLEAR DATA ";
		else if (flushCheckBox.isSelected())
			options = " FLUSH DATA ";
		// The chosen remote database supplies the destination name; the other parts are the
		// trimmed field texts.
		DatabaseSource dest = (DatabaseSource) asyncdest1.LinkNamesComboBox.getSelectedItem();
		return new ASyncRowInfo(dest.dbname, owner_TextField.getText().trim(), table_TextField.getText().trim(),
			columns_TextField.getText().trim(), options);
	}

	public void Next_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step == 0)
		{
			// Index 0 counts as no choice, just like -1, so the combo box's first entry is never
			// accepted.
			if (asyncdest1.LinkNamesComboBox.getSelectedIndex() <= 0)
			{
				GuiUt.showInformationDlg(this, res.getString("Please_select_a_remote_db"));
				return;
			}
			// Defaults are filled in before the table page is first shown.
			fillDefaults();
			jPanel1.remove(asyncdest1);
			jPanel1.add(tablePanel, BorderLayout.CENTER);
			cur_step = 1;
			setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Columns"));
			Next_Button.setText(res.getString("Finish"));
			Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
			Next_Button.setMnemonic('F');
			Next_Button.setName("FinishButton");
			Previous_Button.setEnabled(true);
			setHelpId(1);
			jPanel1.revalidate();
			jPanel1.repaint();
			return;
		}
		// Finish needs a table name and some column text; the owner may stay empty.
		if (table_TextField.getText().trim().length() == 0 || columns_TextField.getText().trim().length() == 0)
		{
			GuiUt.showInformationDlg(this, res.getString("Please_select_some_columns_to_be_replicated"));
			return;
		}
		if (parentVector != null)
		{
			ASyncRowInfo row = getRow();
			// The wizard's destinations page sits at index 4; its table takes the row and is told
			// to refresh.
			if (parentVector.size() > 4 && parentVector.elementAt(4) instanceof Panel_async5)
			{
				Panel_async5 async5 = (Panel_async5) parentVector.elementAt(4);
				async5.jASyncTableCols.addValue(row);
				async5.jASyncTableCols.fireTableChanged(new TableModelEvent(async5.jASyncTableCols));
			}
			else
			{
				// Any other vector simply receives the row.
				parentVector.addElement(row);
			}
		}
		// Finish closes through the Cancel handler, after the row has been handed over.
		Cancel_Button_actionPerformed(null);
	}

	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		if (cur_step == 1)
		{
			jPanel1.remove(tablePanel);
			jPanel1.add(asyncdest1, BorderLayout.CENTER);
			cur_step = 0;
			setTitle(res.getString("Create_Asynchronous_Table_Replication_Select_Distination_Database"));
			Next_Button.setText(res.getString("Next_"));
			Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
			Next_Button.setMnemonic('N');
			Next_Button.setName("NextButton");
			// Next is enabled again on the database page.
			Next_Button.setEnabled(true);
			Previous_Button.setEnabled(false);
			setHelpId(0);
			jPanel1.revalidate();
			jPanel1.repaint();
		}
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
