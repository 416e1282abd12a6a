/*
 * Shows the first backup page and opens the connection the next pages use, from the database,
 * user, password and online or offline mode. Next checks that a database was picked and connects;
 * offline, it starts the stopped database single-user through driver system properties. It then
 * requires DBA-level authority and hands the raw Connection to a new BackupTypePanel. The static
 * disconnect is shared with BackupTypePanel and closes such a connection, terminating the database
 * when it was offline.
 */
package zallalix.backup;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dravaza.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.dravaza.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * First page of the backup wizard: the database, the login of a DBA, and online (the database runs) or offline
 * (the database is stopped: it is opened single-user only to read its file list) backup.
 */
public class LoginDatabasePanel extends AbstractWizardPanel {
	private static final long serialVersionUID = 1L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());
	private BackupDlg dlg;
	private SteppedComboBox database_ComboBox = new SteppedComboBox();
	private CharField username = new CharField(128, true);
	private CharPasswordField password = new CharPasswordField(16);
	private JRadioButton online_Radio = new JRadioButton(res.getString("Online_Backup"), true);
	private JRadioButton offline_Radio = new JRadioButton(res.getString("Offline_Backup"));
	private DbaButton next_Button = new DbaButton(new Dimension(80, 24), res.getString("Next"), 'N',
			DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"), new ReflectionAction(this, "next_Button_actionPerformed"));

	public LoginDatabasePanel(BackupDlg dlg) {
		this.dlg = dlg;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setName("LoginDatabasePanel");
		next_Button.setName("NextButton");
		database_ComboBox.setName("DatabaseNameComboBox");
		username.setName("UserNameField");
		password.setName("PasswordField");
		online_Radio.setName("OnlineRadio");
		offline_Radio.setName("OfflineRadio");
		DbaButton cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		JPanel content = new JPanel(new VerticalFlowLayout());
		content.add(row(res.getString("Database_Name"), database_ComboBox));
		content.add(row(res.getString("User_Name"), username));
		content.add(row(res.getString("Password"), password));
		ButtonGroup group = new ButtonGroup();
		group.add(online_Radio);
		group.add(offline_Radio);
		content.add(online_Radio);
		content.add(offline_Radio);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(next_Button);
		buttons.add(new EmptyPanel());
		buttons.add(cancel_Button);
		buttons.add(help_Button);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/online_full_backup.gif"));
		setTextArea(new WizardTextArea(res.getString(getTitle()), res.getString("Choose_database_and_backup_mode")));
		setContent(content);
		setButtonBar(buttons);
		SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_Backup_Login", null);

		Vector names = JdmConfig.getDatabaseNames(BackupConstants.DMCONFIG, true);
		// A blank first entry means no database is chosen at first; Next and the combo listener
		// trim it to empty.
		names.insertElementAt(" ", 0);
		database_ComboBox.setModel(new DefaultComboBoxModel(names));
		database_ComboBox.addActionListener(new ReflectionAction(this, "database_ComboBox_actionPerformed"));
	}

	private JPanel row(String label, Component field) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel l = new JLabel(label);
		l.setPreferredSize(new Dimension(100, 24));
		field.setPreferredSize(new Dimension(240, 24));
		p.add(l);
		p.add(field);
		return p;
	}

	public void database_ComboBox_actionPerformed(ActionEvent e) {
		String db = ((String) database_ComboBox.getSelectedItem()).trim();
		// Picking a database fills in its configured default user; the blank entry clears the
		// field.
		username.setText(db.length() == 0 ? "" : JdmConfig.getDefaultUser(db));
	}

	/** connects (offline: single-user start of the stopped database), checks DBA rights, goes to the kinds. */
	public void next_Button_actionPerformed(ActionEvent e) {
		String db = ((String) database_ComboBox.getSelectedItem()).trim();
		if (db.length() == 0) {
			GuiUt.showErrorDlg(dlg, res.getString("Please_choose_a_database"), null);
			return;
		}
		boolean online = online_Radio.isSelected();
		DravazaCommonDatabaseConnection conn = connect(db, username.getText(), new String(password.getPassword()), online);
		// A null or unconnected result stops here, with the page left as it is.
		if (conn == null || !conn.isConnected) {
			return;
		}
		// Rights are checked through DefaultSvrmgrAuthority on the wrapped connection.
		SvrmgrAuthority authority = new DefaultSvrmgrAuthority(conn);
		if (!authority.isAboveDba()) {
			authority.errorIsNotDBA(dlg);
			// The DBA check failed, so the connection is closed again; offline, this also shuts
			// the database down.
			disconnect(conn.getDbConnection(), online);
			return;
		}
		// The type page receives the plain Connection, not the wrapper, and is responsible for
		// closing it from now on.
		dlg.next(new BackupTypePanel(dlg, this, db, conn.getDbConnection(), online));
	}

	private DravazaCommonDatabaseConnection connect(String db, String user, String pw, boolean online) {
		if (online) {
			return new DravazaCommonDatabaseConnection(db, user, pw, dlg);
		}
		try {
			// Loads the JDBC driver class by name before DriverManager is asked for the
			// connection.
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
			// These system properties make the connection start the stopped database in
			// single-user mode; they stay set for the JVM after the call.
			System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
			System.setProperty("DM_CONNECT_MODE", "START_DB");
			// The URL carries the database name and the locale's error code from
			// LocaleManager.getErrlcode.
			Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db + ";errlcode=" + LocaleManager.getErrlcode(), user, pw);
			return new DravazaCommonDatabaseConnection(db, user, pw, c);
		} catch (SQLException ex) {
			// A failure is reported as needing a stopped database, and null is returned.
			GuiUt.showErrorDlg(dlg, res.getString("Offline_backup_needs_a_stopped_database"), ex.getMessage());
		} catch (ClassNotFoundException ex) {
			GuiUt.showErrorDlg(dlg, ex.getMessage(), null);
		}
		return null;
	}

	/** closes the connection; an offline one shuts the single-user database down. */
	static void disconnect(Connection c, boolean online) {
		// Null is a no-op, which BackupTypePanel relies on after clearing its conn.
		if (c == null) {
			return;
		}
		if (!online) {
			// Set before close so that closing an offline connection terminates the database.
			System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
		}
		try {
			c.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Reset in finally, even when close fails, so later closes only disconnect.
			System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
		}
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		// No connection is open on this page, since Next closes one that fails the DBA check, so
		// disposing the dialog is enough.
		dlg.dispose();
	}

	public String getTitle() {
		return "Login_Database";
	}

	public Component getFocusComponent() {
		return database_ComboBox;
	}
}
