/*
 * A wizard page where the user picks a database from the configured names, enters a user name and
 * password, and chooses whether repairs happen automatically. The combo box listener and the
 * user-name key listener both call setNextButtonStatus, so Next stays enabled only while a real
 * database and a non-empty user name are present. Pressing Next opens a connection through
 * DravazaCommonDatabaseConnection and requires DBA-level authority. It then stores the credentials
 * and the connection on redlg and builds a CheckBasicSystemTable page. Back hands the previous
 * page to redlg.Next, and Cancel disposes the dialog.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.dravaza.dm.svrmgr.sca.DefaultSvrmgrAuthority;
import com.dravaza.dm.svrmgr.sca.SvrmgrAuthority;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.JdmConfig;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChooseDataSource extends AbstractWizardPanel
{
	/**
	 * Supplies all visible text for this page, including the title, in the locale returned by
	 * LocaleManager.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());
	private String title = res.getString("wizard_title2");
	private final String dbLogin_String = "jdbc:dbmaker:";
	private RepairTableDialog redlg = null;
	/**
	 * Cached next page; it is reused when Next is pressed again with unchanged credentials, so no
	 * second connection is opened.
	 */
	private AbstractWizardPanel nextPanel = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Kept as a field, unlike Back and Cancel, because setNextButtonStatus toggles its enabled
	 * state.
	 */
	private DbaButton next_Button = new DbaButton(res.getString("Next"),'N',
							new ReflectionAction(this,"next_Button_actionPerformed"));
	private CharField username = new CharField(128,true);
	private CharPasswordField password = new CharPasswordField(16);
	private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
	private JCheckBox autorepair = new JCheckBox(res.getString("Repair_automatically"));

	/**
	 * Any exception thrown by jbInit is printed and swallowed, so the panel can end up partly
	 * built without the caller knowing.
	 */
	public ChooseDataSource(RepairTableDialog redlg,AbstractWizardPanel previous)
	{
		try
		{
			this.redlg = redlg;
			this.previous = previous;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the layout, wires the listeners and loads the database list. The call to
	 * setNextButtonStatus comes last because it reads the combo model, which is only set just
	 * before it.
	 */
	void jbInit() throws Exception
	{
		setName("ChooseDataSourcePanel");
		next_Button.setName("NextButton");
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C',
											new ReflectionAction(this,"cancel_Button_actionPerformed"));
		DbaButton back_Button = new DbaButton(res.getString("Previous"),'P',
									new ReflectionAction(this,"back_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		JPanel contentPanel = new JPanel(new VerticalFlowLayout());
		JPanel usernamePanel = new JPanel(new FlowLayout (FlowLayout.LEFT,0,0));
		JPanel passwordPanel = new JPanel(new FlowLayout (FlowLayout.LEFT,0,0));
		JPanel databasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel optionPanel = new JPanel(new VerticalFlowLayout(0,0,0,false,false));
		WizardTextArea textArea = new WizardTextArea(title,
										res.getString("Please_choose_a_database"));
		JLabel userLabel = new JLabel(res.getString("User_name"));
		JLabel passwordLabel = new JLabel(res.getString("Password"));
		JLabel databaseLabel = new JLabel(res.getString("Database_name"));

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		back_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));
		userLabel.setPreferredSize(new Dimension(80,24));
		passwordLabel.setPreferredSize(new Dimension(80,24));
		databaseLabel.setPreferredSize(new Dimension(80,24));
		username.setName("UserNameField");
		username.setPreferredSize(new Dimension(240,24));
		password.setName("PasswordField");
		password.setPreferredSize(new Dimension(240,24));
		databaseName_ComboBox.setName("DatabaseNameComboBox");
		databaseName_ComboBox.setPreferredSize(new Dimension(240,24));
		databaseName_ComboBox.addActionListener(new ReflectionAction(this,"databaseName_ComboBox_actionPerformed"));
		// Recomputes the Next button state on keyReleased, and also on keyTyped when
		// PlatformUtil.isKeyTypedEnabled() is true, so the button follows the text as it is typed.
		username.addKeyListener(new KeyAdapter () {
						public void keyTyped(KeyEvent e) {
							if(PlatformUtil.isKeyTypedEnabled())
								username_keyReleased(e);
						}
						public void keyReleased(KeyEvent e) {
							username_keyReleased(e);
						}
					});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		usernamePanel.add(userLabel);
		usernamePanel.add(username);
		passwordPanel.add(passwordLabel);
		passwordPanel.add(password);
		databasePanel.add(databaseLabel);
		databasePanel.add(databaseName_ComboBox);
		optionPanel.add(autorepair);

		contentPanel.add(databasePanel);
		contentPanel.add(usernamePanel);
		contentPanel.add(passwordPanel);
		contentPanel.add(new EmptyPanel());
		contentPanel.add(optionPanel);
		
		setImage(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/DiagnoseDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_DiagnoseDB_ChooseDataSource",null);
		//load configuration data about database servers
		Vector databaseNames = JdmConfig.getDatabaseNames("dmconfig.ini",true,false);
		//insert a blank string
		databaseNames.insertElementAt(" ",0);
		// The blank entry at index 0 stands for no database. A DefaultComboBoxModel built from a
		// Vector selects its first element, so the page opens on the blank entry with Next
		// disabled.
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(databaseNames);
		databaseName_ComboBox.setModel(comboModel);
		databaseName_ComboBox.setMaximumRowCount(6);
		setNextButtonStatus();
	}
	private void setNextButtonStatus()
	{
		// Index 0 is the blank placeholder, so "> 0" requires a real database. For example,
		// choosing a database while the user name is empty leaves the button disabled until one
		// character is typed.
		next_Button.setEnabled(databaseName_ComboBox.getSelectedIndex() > 0 && username.getText().length() > 0);
	}
	public void back_Button_actionPerformed(ActionEvent e)
	{
		redlg.Next(previous);
	}
	void username_keyReleased(KeyEvent e)
	{
		setNextButtonStatus();
	}
	public void next_Button_actionPerformed(ActionEvent e)
	{
		String dbname = (String)databaseName_ComboBox.getSelectedItem();
		String user = username.getText();
		String psword = new String(password.getPassword());
		// A new connection is made only on the first advance or when the database, user or
		// password differs from the values last accepted on redlg. Going Back and then Next with
		// the same entries reuses nextPanel directly.
		if(nextPanel == null || !dbname.equals(redlg.dbname) || !
									user.equals(redlg.username) || 
									!psword.equals(redlg.password))
		{
			// Replaces whatever connection redlg held before.
			redlg.conn = new DravazaCommonDatabaseConnection(dbname,user,psword,redlg);
			
			// If the connection fails, nextPanel is cleared, so the check below keeps the wizard
			// on this page.
			if(redlg.conn.isConnected)
			{
				SvrmgrAuthority authority = new DefaultSvrmgrAuthority(redlg.conn);
				// A user below DBA level gets an error shown against redlg, and the new connection
				// is closed before returning without advancing.
				if(!authority.isAboveDba())
				{
					authority.errorIsNotDBA(redlg);
					redlg.conn.disconnect();
					return;
				}
				// Credentials are copied to redlg only after the authority check passes, so the
				// comparison above always refers to the last accepted login.
				nextPanel = new CheckBasicSystemTable(redlg,this);
				redlg.dbname = dbname;
				redlg.username = user;
				redlg.password = psword;
			}
			else
				nextPanel = null;
		}
		if(nextPanel != null)
		{
			// Read on every advance, including when the cached page is reused, so toggling the
			// checkbox takes effect without reconnecting.
			redlg.autorepiar = autorepair.isSelected();
			redlg.Next(nextPanel);
		}
		
	}
	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		redlg.dispose();
	}

	public String getTitle()
	{	
		return title;
	}
	
	public void databaseName_ComboBox_actionPerformed(ActionEvent e) 
	{
		// A blank or whitespace-only selection clears both fields. Any other selection fills the
		// user name from JdmConfig.getDefaultUser and leaves the password as it was.
		String selected = (String)databaseName_ComboBox.getSelectedItem();
		if(selected.trim().length() == 0)
		{
			username.setText("");
			password.setText("");
		}
		else
		{
			String tmp = JdmConfig.getDefaultUser(selected);
			username.setText(tmp);
		}
		setNextButtonStatus();
	}

	/**
	 * Focus starts on the database combo box, the first field the user has to set.
	 */
	public Component getFocusComponent()
	{
		return databaseName_ComboBox;
	}
}
