/*
 * Shows a one-page dialog that builds CREATE SCHEMA from a typed name and an owner picked from
 * SYSAUTHUSER, and runs it on Finish. updateSQL keeps the SQL pane and the Finish button in step
 * with the name field; it fires on every key release in the name and on every change of owner.
 * Finish first checks SYSSCHEMA for the name, then executes the text in the SQL pane and closes
 * the dialog when that succeeds.
 */
package wizard.schema;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.LoginDlg;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Create Schema: the schema name and its owner (authorization), the statement shown as it is built, and Finish
 * runs it: CREATE SCHEMA s AUTHORIZATION u.
 */
public class CreateSchemaWizardDlg extends JDialog {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	CharField schema_name = new CharField(128, true);
	JComboBox authorization_name = new JComboBox();
	SQLTextPane sqlPane = new SQLTextPane();
	DbaButton Finish_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Finish"), 'F',
			DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"),
			new ReflectionAction(this, "Finish_Button_actionPerformed"));
	DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	HelpButton help_Button = new HelpButton();

	public CreateSchemaWizardDlg(Frame parent, boolean modal) {
		super(parent, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("SchemaDialogWizard");
		setTitle(res.getString("Create_Schema_Wizard"));
		schema_name.setName("SchemaNameField");
		authorization_name.setName("AuthorizationComboBox");
		sqlPane.setName("SqlTextPane");
		Finish_Button.setName("FinishButton");
		Cancel_Button.setName("CancelButton");
		JPanel fields = new JPanel(new GridLayout(4, 1, 4, 4));
		fields.add(new JLabel(res.getString("Schema_Name")));
		fields.add(schema_name);
		fields.add(new JLabel(res.getString("Authorization")));
		fields.add(authorization_name);
		JScrollPane scroll = new JScrollPane(sqlPane);
		scroll.setPreferredSize(new Dimension(440, 120));
		JPanel center = new JPanel(new BorderLayout(4, 4));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
		center.add(fields, BorderLayout.NORTH);
		center.add(new JLabel(res.getString("Create_Schema_SQL")), BorderLayout.CENTER);
		center.add(scroll, BorderLayout.SOUTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(Finish_Button);
		buttons.add(Cancel_Button);
		buttons.add(help_Button);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The owner list comes from SYSAUTHUSER, with the login user preselected. If that name is
		// not in the list, the non-editable combo keeps the entry its model selected.
		authorization_name.setModel(new DefaultComboBoxModel(getUserNames()));
		authorization_name.setSelectedItem(LoginDlg.loginUserName);
		authorization_name.addActionListener(new ReflectionAction(this, "updateSQL"));
		schema_name.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				updateSQL(null);
			}
		});
		// This first call, made before the dialog is shown, leaves the pane empty and Finish
		// disabled, because the name starts blank.
		updateSQL(null);
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_schema", null);
	}

	/**
	 * Returns the right-trimmed user names in name order. On an SQLException the error is shown
	 * and the names read so far are returned.
	 */
	private Vector getUserNames() {
		Vector v = new Vector();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select USER_NAME from SYSAUTHUSER order by USER_NAME");
			while (rs.next())
				v.add(GuiUt.rightTrim(rs.getString(1)));
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(this, null, e);
		}
		return v;
	}

	/**
	 * The owner is optional: a null or empty selection drops the AUTHORIZATION clause. Name s1
	 * with owner U1 gives CREATE SCHEMA s1 AUTHORIZATION U1, with both names passed through
	 * GuiUt.getIDString.
	 */
	public String combineSqlString() {
		String s = "CREATE SCHEMA " + GuiUt.getIDString(schema_name.getText().trim());
		Object owner = authorization_name.getSelectedItem();
		if (owner != null && owner.toString().length() > 0)
			s += " AUTHORIZATION " + GuiUt.getIDString(owner.toString());
		return s;
	}

	public void updateSQL(ActionEvent e) {
		// A blank or spaces-only name empties the pane and disables Finish.
		boolean named = schema_name.getText().trim().length() > 0;
		sqlPane.setText(named ? combineSqlString() : "");
		Finish_Button.setEnabled(named);
	}

	public void Finish_Button_actionPerformed(ActionEvent e) {
		String name = schema_name.getText().trim();
		// Guards against a blank name, even though Finish is disabled in that case.
		if (name.length() == 0)
			return;
		if (isSchemaExist(name)) {
			GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
			return;
		}
		// The pane text runs, not a fresh combineSqlString, so edits typed into the pane take
		// effect. On failure the dialog stays open.
		if (DatabaseConnection.executeSQL(this, sqlPane.getText().trim(), false)) {
			GuiUt.showInformationDlg(this, res.getString("Schema_is_created_successfully"));
			dispose();
		}
	}

	/**
	 * True when SYSSCHEMA has a row with exactly this name, with quotes in the name handled by
	 * GuiUt.singleQuoteHandle. A failing query returns false without a message, so the CREATE is
	 * then attempted.
	 */
	private boolean isSchemaExist(String name) {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select SCHEMA_NAME from SYSSCHEMA where SCHEMA_NAME = '"
					+ GuiUt.singleQuoteHandle(name) + "'");
			boolean found = rs.next();
			rs.close();
			stmt.close();
			return found;
		} catch (SQLException e) {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			return false;
		}
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		dispose();
	}
}
