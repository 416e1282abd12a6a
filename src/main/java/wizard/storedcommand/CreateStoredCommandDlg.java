/*
 * Shows a single dialog for defining a stored command: a schema chosen from SYSSCHEMA, a command
 * name, and a statement typed in an SQL editor with an example of a ? parameter underneath. OK
 * checks that the name and the statement are filled in, builds CREATE COMMAND through getSQL,
 * executes it and closes the dialog on success; Cancel just closes it. Schemas are loaded once in
 * jbInit, and the login user's name is then preselected.
 */
package wizard.storedcommand;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.LoginDlg;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

/**
 * Creates a stored command: owner (schema), name and the statement, which may hold ? parameters.
 * Runs CREATE COMMAND owner.name AS statement.
 */
public class CreateStoredCommandDlg extends JDialog
{
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
	CharField command_Name_TextField = new CharField(128, true);
	SteppedComboBox schemaComboBox = new SteppedComboBox();
	SQLTextPane command_Statement_Editor = new SQLTextPane();
	private HelpButton help_Button = new HelpButton();

	/**
	 * Both constructors run the same setup, and jbInit replaces the passed title with the resource
	 * string.
	 */
	public CreateStoredCommandDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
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

	public CreateStoredCommandDlg(Frame frame)
	{
		super(frame);
		// This constructor has no modal flag, so it makes the dialog modal itself.
		setModal(true);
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

	void jbInit() throws Exception
	{
		setName("StoredCommandDialogWizard");
		setTitle(res.getString("Create_Stored_Command"));
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "CreateStoredCommandDlgHelpIDInformation", null);

		DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("Ok"), 'O',
			DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		OK_Button.setName("OKButton");
		Cancel_Button.setName("CancelButton");
		command_Name_TextField.setName("CommandNameField");
		schemaComboBox.setName("SchemaComboBox");
		command_Statement_Editor.setName("CommandScriptsEditorPanel");

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setPreferredSize(new Dimension(640, 480));

		JPanel left = new JPanel(new BorderLayout());
		left.add(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/storedcommandwizard.gif")), BorderLayout.NORTH);
		JScrollPane infoPane = new JScrollPane();
		infoPane.getViewport().add(new WizardTextPane(18, 14, Color.white,
			res.getString("Create_Stored_Command") + "\n" + res.getString("It_is_possible_to_create_a_stored_command")), null);
		left.add(infoPane, BorderLayout.CENTER);
		panel1.add(left, BorderLayout.WEST);

		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel fields = new JPanel(new GridLayout(3, 2, 4, 4));
		fields.add(new JLabel(res.getString("Owner_Name")));
		fields.add(schemaComboBox);
		fields.add(new JLabel(res.getString("Command_Name")));
		fields.add(command_Name_TextField);
		fields.add(new JLabel(res.getString("Statement")));
		center.add(fields, BorderLayout.NORTH);
		JScrollPane editorPane = new JScrollPane();
		editorPane.getViewport().add(command_Statement_Editor, null);
		center.add(editorPane, BorderLayout.CENTER);
		JTextArea example = new JTextArea(res.getString("For_example_n").trim() + "\n"
			+ "    SELECT * FROM t1 WHERE c1 = ?\n");
		example.setEditable(false);
		example.setBackground(WizardPanel.sysColor);
		center.add(example, BorderLayout.SOUTH);
		panel1.add(center, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(OK_Button);
		buttons.add(Cancel_Button);
		buttons.add(help_Button);
		panel1.add(buttons, BorderLayout.SOUTH);
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/help.gif"));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel1, BorderLayout.CENTER);

		// getSchemaNames replaces the combo model, so the login user can only be preselected after
		// it has run.
		getSchemaNames();
		schemaComboBox.setSelectedItem(LoginDlg.loginUserName);
	}

	/**
	 * Loads the names of schemas not owned by SYSTEM, sorted and right-trimmed. The combo model is
	 * set even after an SQLException, holding whatever was read before the error.
	 */
	private void getSchemaNames()
	{
		Statement st = null;
		ResultSet rs = null;
		Vector<String> v = new Vector<String>();
		try
		{
			st = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = st.executeQuery("select SCHEMA_NAME from SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' order by SCHEMA_NAME");
			while (rs.next())
				v.add(GuiUt.rightTrim(rs.getString(1)));
			rs.close();
			st.close();
		}
		catch (SQLException sqlEx)
		{
			GuiUt.showSQLException(this, null, sqlEx);
			DbaObject.close(rs);
			DbaObject.close(st);
		}
		schemaComboBox.setModel(new DefaultComboBoxModel(v));
	}

	/** CREATE COMMAND owner.name AS statement; the trailing ';' of the statement is left off. */
	String getSQL()
	{
		String statement = command_Statement_Editor.getText().trim();
		// Trailing semicolons are stripped one at a time, with spaces trimmed in between, so
		// "SELECT 1 ; ;" becomes "SELECT 1".
		while (statement.endsWith(";"))
			statement = statement.substring(0, statement.length() - 1).trim();
		String name = GuiUt.getIDString(command_Name_TextField.getText().trim());
		Object owner = schemaComboBox.getSelectedItem();
		// A blank owner leaves the name unqualified. Owner S1 and name cmd1 give S1.cmd1, each
		// part passed through GuiUt.getIDString.
		if (owner != null && owner.toString().trim().length() > 0)
			name = GuiUt.getIDString(owner.toString().trim()) + "." + name;
		return "CREATE COMMAND " + name + " AS " + statement;
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		// Both fields are checked after trimming, so spaces alone count as empty, and the error
		// keeps the dialog open.
		if (command_Name_TextField.getText().trim().length() == 0
			|| command_Statement_Editor.getText().trim().length() == 0)
		{
			GuiUt.showErrorDlg(this, res.getString("Command_name_and_statement_are_both_required"), null);
			return;
		}
		// A false result from executeSQL leaves the dialog open for correction.
		if (!DatabaseConnection.executeSQL(this, getSQL()))
			return;
		// The confirmation is parented to the main frame because this dialog is closed right after
		// it.
		GuiUt.showInformationDlg(DbFrame.frame, res.getString("Stored_command_create_successful"));
		Cancel_Button_actionPerformed(null);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
