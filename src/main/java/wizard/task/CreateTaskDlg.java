/*
 * Builds a modal dialog where the user picks an owning schema, names a task, chooses one of three
 * task types and types the statement the task runs. The constructors call jbInit, which lays out
 * the form, fills the schema list from SYSSCHEMA over the shared DbFrame connection, and sets the
 * fixed type list. OK_Button_actionPerformed reads the four inputs and builds a TASK_CREATE call
 * with the statement quoted as a SQL string literal. It runs that call through
 * DatabaseConnection.executeSQL, and only when the call succeeds does it show a confirmation and
 * close the dialog.
 */
package wizard.task;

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
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.EditorPane;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class CreateTaskDlg extends JDialog
{
	/**
	 * Every title, label and message in the dialog is looked up in this wizard bundle for the
	 * current locale.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
	private CharField	task_Name_TextField = new CharField(128, true);
	private JComboBox	type_ComboBox = new JComboBox();
	private SteppedComboBox schemaComboBox = new SteppedComboBox();
	private JEditorPane task_Statement_Editor = new EditorPane();
	private HelpButton	help_Button = new HelpButton();

	/**
	 * The title argument is later replaced by the localized title that jbInit sets; any exception
	 * while building the dialog is printed and the dialog is left as far as it got.
	 */
	public CreateTaskDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			// pack sizes the dialog from the 640x500 preferred size of the main panel, and
			// disabling resizing keeps that layout.
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Always modal; the title comes from jbInit.
	 */
	public CreateTaskDlg(Frame frame)
	{
		super(frame);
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
		setName("TaskDialogWizard");
		DbaButton Cancel_Button = new DbaButton(  );
		Cancel_Button.setName("CancelButton");
		DbaButton OK_Button = new DbaButton(  );
		JScrollPane	jScrollPane1;
		JPanel		panel1 = new JPanel(new BorderLayout( ));
		// Ties help_Button and this dialog's root pane to the main frame's help under this help
		// ID, so DbFrame.frame must already exist when the dialog is built.
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "CreateTaskDlgHelpIDInformation", null);

		setTitle(res.getString("Create_Task_settitle"));

		panel1.setPreferredSize(new Dimension(640, 500));

		// The left column holds the wizard image above a scrolling explanation text.
		JPanel panel1_1 = new JPanel(new BorderLayout( ));
		panel1_1.add(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/taskwizard.gif")), BorderLayout.NORTH);

		jScrollPane1 = new JScrollPane(  );
		jScrollPane1.getViewport(  ).add(
			new WizardTextPane(18, 14, Color.white, 
							   res.getString("Create_Task") + "\n" +
							   res.getString("It_is_possible_to_create_a_task")),
				null);
		panel1_1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(panel1_1, BorderLayout.WEST);

		// The variable is reused for a new center panel; the previous panel is already attached to
		// panel1, so reassigning it loses nothing.
		panel1_1 = new JPanel(new BorderLayout( ));
		panel1_1.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

		// A grid of 4 rows by 2 columns with 4-pixel gaps, pairing each label with its input cell.
		JPanel panel1_1_2 = new JPanel(new GridLayout(4, 2, 4, 4));
		panel1_1_2.add(new JLabel(res.getString("Owner_Name")));
		panel1_1_2.add(schemaComboBox);
		panel1_1_2.add(new JLabel(res.getString("Task_Name")));
		panel1_1_2.add(task_Name_TextField);
		panel1_1.add(panel1_1_2, BorderLayout.NORTH);
		panel1_1_2.add(new JLabel(res.getString("Task_Type")));
		panel1_1_2.add(type_ComboBox);
		panel1_1_2.add(new JLabel(res.getString("Actions")));

		panel1_1.add(panel1_1_2, BorderLayout.NORTH);

		jScrollPane1 = new JScrollPane(  );
		jScrollPane1.getViewport(  ).add(task_Statement_Editor, null);
		panel1_1.add(jScrollPane1, BorderLayout.CENTER);
		// Read-only sample statement shown under the editor, painted in the wizard background
		// colour.
		JTextArea jTextArea = new JTextArea(res.getString("For_example_n").trim() + "\n" +
											"    INSERT INTO t1 VALUES(1,2)\n");
		jTextArea.setEditable(false);
		jTextArea.setOpaque(true);
		jTextArea.setBackground(WizardPanel.sysColor);
		jTextArea.setBorder(null);
		panel1_1.add(jTextArea, BorderLayout.SOUTH);

		panel1.add(panel1_1, BorderLayout.CENTER);
		
		panel1_1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel1_1.add(OK_Button);
		panel1_1.add(Cancel_Button);
		panel1_1.add(help_Button);
		panel1.add(panel1_1, BorderLayout.SOUTH);

		getContentPane(  ).setLayout(new BorderLayout( ));
		getContentPane(  ).add(panel1, BorderLayout.CENTER);
		Cancel_Button.setText(res.getString("Cancel"));
		Cancel_Button.setMnemonic('C');
		// Both handlers are identified by their method-name strings, so renaming either handler
		// method means changing these strings too.
		Cancel_Button.addActionListener(new zenvedex.comp.ReflectionAction(this, "Cancel_Button_actionPerformed"));
		OK_Button.setText(res.getString("Ok"));
		OK_Button.setMnemonic('O');
		OK_Button.addActionListener(new zenvedex.comp.ReflectionAction(this, "OK_Button_actionPerformed"));
		task_Statement_Editor.setBorder(null);

		OK_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
		Cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/help.gif"));

		task_Name_TextField.setName("TaskNameField");
		task_Statement_Editor.setName("TaskScriptsEditorPanel");
		OK_Button.setName("OKButton");
		
		// The schema list must be filled before the login user's name is preselected in it.
		getSchemaNames(schemaComboBox);
		schemaComboBox.setSelectedItem(LoginDlg.loginUserName);
		// The type listener is attached only after the models are set, so filling the type list
		// never triggers the template logic.
		getTypeName();	

		// prefill an empty editor with a call template when a stored procedure task is chosen
		type_ComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JComboBox cb = (JComboBox)e.getSource();
				String stype = (String)cb.getSelectedItem();
				// The template is written only into an empty editor, so switching to
				// STORE_PROCEDURE never overwrites typed text; for example, an empty editor
				// becomes "CALL ProcName".
				if (stype.compareTo("STORE_PROCEDURE") == 0)
				{
					String stmt = task_Statement_Editor.getText();
					if (stmt == null || stmt.length() == 0)
						task_Statement_Editor.setText("CALL ProcName");
				}
			}
		});		
	}

	private void getSchemaNames(JComboBox combo)
	{
		Statement st = null;
		ResultSet rs = null;
		Vector vecItems = new Vector();
		try
		{
			st =  DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			// Lists only schemas whose owner is not SYSTEM, sorted by name.
			rs = st.executeQuery("select SCHEMA_NAME from SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' order by SCHEMA_NAME");
			String s = null;
			while (rs.next())
			{
				s = rs.getString(1);
				// Trims the right side only when something is left, so "HR   " becomes "HR" while
				// an all-blank name is kept as returned and still appears as an entry.
				if (GuiUt.rightTrim(s).length() > 0)
					s = GuiUt.rightTrim(s);
				vecItems.add(s);
			}
			// The model is replaced once, after every row is read; if the query fails, the combo
			// keeps its earlier model.
			ComboBoxModel cbm = new DefaultComboBoxModel(vecItems);
			combo.setModel(cbm);
			rs.close();
			st.close();
		}
		catch (SQLException sqlEx)
		{
			// On failure the error is shown and both handles are closed, but the dialog still
			// opens.
			GuiUt.showSQLException(this, null, sqlEx);
			DbaObject.close(rs);
			DbaObject.close(st);
		}
	}

	private void getTypeName()
	{
		// These strings are sent verbatim as the task type argument, and the type listener
		// compares against the second one.
		final String[] type = {"SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE"};
		ComboBoxModel cbm = new DefaultComboBoxModel(type);
		type_ComboBox.setModel(cbm);
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{ 
		// Owner and task name each go through GuiUt.getIDString before being joined as owner.name.
		String owner = GuiUt.getIDString((String)schemaComboBox.getSelectedItem().toString().trim());
		String comName = GuiUt.getIDString(task_Name_TextField.getText());
		String sType = (String)type_ComboBox.getSelectedItem().toString();
		String sTask = (String)task_Statement_Editor.getText();

		// Both the name and the statement must be non-empty; otherwise an error is shown and the
		// dialog stays open for correction.
		if (comName.length() != 0 && sTask.length() != 0)
		{
			String SQL = null;
			// double single quotes so the statement fits inside a SQL string literal
			sTask = sTask.replace("'", "''");
			// For example, if getIDString yields HR and T1 and the statement is INSERT INTO t
			// VALUES('a'), this gives {call TASK_CREATE( 'HR.T1','SQL_STATEMENT','INSERT INTO t
			// VALUES(''a'')')}.
			SQL = "{call TASK_CREATE( '" + owner + "." + comName + "','" + sType + "','" + sTask + "')}";
			boolean result = DatabaseConnection.executeSQL(this, SQL);
			// When the call does not succeed, the dialog stays open with the user's input intact.
			if(!result)
				return;

			GuiUt.showInformationDlg(DbFrame.frame, res.getString("Task_is_created_successful"));
			// The cancel handler is reused to close the dialog after success.
			Cancel_Button_actionPerformed(null);
		}
		else
		{
			GuiUt.showErrorDlg(this, res.getString("Task_name_and_statement_are_both_required"), null);
			return;
		}
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		// Hiding first and then disposing releases the dialog's window resources.
		dispose();
	}
}
