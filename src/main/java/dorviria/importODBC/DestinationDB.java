/*
 * Collects the destination login and the copy mode, connects, and routes to the page of the chosen
 * mode. The connection and the login it was made with live on the odbcDialog. Next reconnects only
 * when the login changed or the connection is gone. A reconnect also discards the next page so
 * that it is rebuilt. The mode sets flowType and isTableView on the dialog, and the next page is
 * reused while the mode and connection stay the same.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Destination page of the ODBC import wizard: logs in to the DBMaker database the rows go to, and chooses what
 * to copy: tables and views of the source, the results of SQL queries on it, or the tables a batch file lists.
 */
public class DestinationDB extends AbstractWizardPanel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_ChooseDestination");
	private odbcDialog odbcdlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next1 = null;
	/**
	 * Holds the dialog's data source names; choosing one fills in the user name.
	 */
	private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
	private CharField userName_TextField = new CharField(128);
	private CharPasswordField password_TextField = new CharPasswordField(16);
	private JRadioButton table_RadioButton = new JRadioButton(res.getString("Copy_tables_and_views"), true);
	private JRadioButton query_RadioButton = new JRadioButton(res.getString("Copy_by_query"));
	private JRadioButton batch_RadioButton = new JRadioButton(res.getString("Copy_by_batch_file"));

	public DestinationDB(odbcDialog odbcdlg, AbstractWizardPanel previous) {
		try {
			this.odbcdlg = odbcdlg;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout());
		JPanel gap = new JPanel();
		back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		gap.setPreferredSize(new Dimension(80, 0));
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(gap);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		databaseName_ComboBox.setModel(new DefaultComboBoxModel(odbcdlg.dataSource));
		databaseName_ComboBox.setPreferredSize(new Dimension(253, 24));
		userName_TextField.setPreferredSize(new Dimension(253, 24));
		password_TextField.setPreferredSize(new Dimension(253, 24));
		databaseName_ComboBox.addActionListener(new ReflectionAction(this, "databaseName_ComboBox_actionPerformed"));
		panel6.add(row(res.getString("Database"), databaseName_ComboBox));
		panel6.add(row(res.getString("User_name"), userName_TextField));
		panel6.add(row(res.getString("Password"), password_TextField));
		ButtonGroup group = new ButtonGroup();
		group.add(table_RadioButton);
		group.add(query_RadioButton);
		group.add(batch_RadioButton);
		panel6.add(table_RadioButton);
		panel6.add(query_RadioButton);
		panel6.add(batch_RadioButton);
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(new WizardTextArea(title, res.getString("Choose_destination_database")));
		setContent(panel6);
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_DestinationDB", null);
	}

	private JPanel row(String label, java.awt.Component field) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel l = new JLabel(label);
		// Labels get one fixed width so the three fields line up.
		l.setPreferredSize(new Dimension(80, 24));
		p.add(l);
		p.add(field);
		return p;
	}

	public void databaseName_ComboBox_actionPerformed(ActionEvent e) {
		String name = databaseName_ComboBox.getSelectedItem().toString().trim();
		// The stored user of the chosen database is filled in, or nothing when none is stored. The
		// password is always cleared, so one typed for another database is not reused.
		String user = name.length() == 0 ? null : JdmConfig.getUserId(name);
		userName_TextField.setText(user == null ? "" : user);
		password_TextField.setText("");
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		odbcdlg.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		String db = databaseName_ComboBox.getSelectedItem().toString().trim();
		String user = userName_TextField.getText();
		String pwd = new String(password_TextField.getPassword());
		// Without a database or a user name, Next does nothing and shows no message.
		if (db.length() == 0 || user.length() == 0)
			return;
		// A reconnect is needed when the database, user or password differs from the last good
		// login, or when no live connection is held.
		if (!db.equals(odbcdlg.destinationDbName) || !user.equals(odbcdlg.destinationUserID) || !pwd.equals(odbcdlg.destinationPasswd)
				|| odbcdlg.destinationConnection == null || !odbcdlg.destinationConnection.isConnected()) {
			// Cleared so that the next page is rebuilt after the new login.
			next1 = null;
			// The old connection is closed before the new one is opened.
			if (odbcdlg.destinationConnection != null && odbcdlg.destinationConnection.isConnected())
				odbcdlg.destinationConnection.disconnect();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			odbcdlg.destinationConnection = new DravazaCommonDatabaseConnection(db, user, pwd, odbcdlg);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// On failure the field is set to null so the check above reconnects next time, and the
			// wizard stays here. The stored login is left as it was.
			if (!odbcdlg.destinationConnection.isConnected()) {
				odbcdlg.destinationConnection = null;
				return;
			}
			odbcdlg.destinationDbName = db;
			// When identifiers are kept in capitals the user ID is stored upper case, e.g. sa
			// becomes SA, and it also becomes the destination schema.
			odbcdlg.destinationUserID = odbcdlg.destinationConnection.isIDCAP() ? user.toUpperCase() : user;
			odbcdlg.destinationPasswd = pwd;
			odbcdlg.destSchema = odbcdlg.destinationUserID;
		}
		// The three buttons share one group, so batch is chosen when neither of the other two is
		// selected.
		int flow = table_RadioButton.isSelected() ? odbcDialog.TABLE_TYPE
				: query_RadioButton.isSelected() ? odbcDialog.QUERY_TYPE : odbcDialog.BATCH_TYPE;
		// The page is rebuilt when none exists yet or the mode changed. Otherwise the existing
		// page is reused along with what was entered on it.
		if (next1 == null || flow != odbcdlg.flowType) {
			odbcdlg.flowType = flow;
			// isTableView is true for both the table and batch modes, and false only for queries.
			odbcdlg.isTableView = flow != odbcDialog.QUERY_TYPE;
			if (flow == odbcDialog.TABLE_TYPE)
				next1 = new SourceTableView(odbcdlg, this);
			else if (flow == odbcDialog.QUERY_TYPE)
				next1 = new SqlQueryStatement(odbcdlg, this);
			else
				next1 = new BatchFile(odbcdlg, this);
		}
		odbcdlg.Next(next1);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		odbcdlg.dispose();
	}

	public String getTitle() {
		return title;
	}
}
