/*
 * Asks for the new database's name, directory and default user, checks them, and stores them in
 * the shared CreateDBDialog fields DBName, DB_DBDir and DB_USRID. jbInit builds the form and
 * refills it from those fields, using SYSADM as the user when none is stored. Next validates in a
 * fixed order and stops at the first error dialog. Only when every check passes are the fields
 * written and a CreateDB_Files page shown, reused unless the name changed. Previous returns to the
 * given page without saving, and Cancel disposes the dialog.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.FilePathField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Create-database wizard: the database name, its directory and the default user (DB_USRID). A name that is not
 * an identifier, or that has a section in dmconfig.ini already, is refused.
 */
public class CreateDB_Name extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Database_Name_and_Directory");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel nextPanel = null;
	private CharField nameField = new CharField(128, true);
	/**
	 * Created in jbInit rather than here because its constructor needs dlg, which is still null
	 * while field initialisers run.
	 */
	private FilePathField dirField = null;
	private CharField userField = new CharField(128, true);

	public CreateDB_Name(CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setName("DatabaseNamePanel");
		DbaButton next_Button = new DbaButton(new Dimension(80,24),false,res.getString("Next"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this, "next_Button_actionPerformed"));
		next_Button.setName("NextButton");
		DbaButton back_Button = new DbaButton(new Dimension(80,24),false,res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80,24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		dirField = new FilePathField(dlg, null, res.getString("Open_Directory"), true);
		nameField.setName("DatabaseNameField");
		dirField.setName("DatabaseDirectoryPanel");
		userField.setName("DefaultUserField");
		nameField.setPreferredSize(new Dimension(200, 24));
		dirField.setPreferredSize(new Dimension(300, 24));
		userField.setPreferredSize(new Dimension(200, 24));

		JPanel contentPanel = new JPanel(new VerticalFlowLayout());
		contentPanel.add(row(res.getString("Database_Name"), nameField));
		contentPanel.add(row(res.getString("Database_Directory"), dirField));
		contentPanel.add(row(res.getString("Default_User"), userField));

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/CreateDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Database_name_desc")));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Name",null);

		if(dlg.DBName != null)
			nameField.setText(dlg.DBName);
		if(dlg.DB_DBDir != null)
			dirField.setText(dlg.DB_DBDir);
		userField.setText(dlg.DB_USRID != null ? dlg.DB_USRID : "SYSADM");
	}

	/**
	 * Lays out one form line: the label with " :" appended at a fixed 175-pixel width, then the
	 * field, left-aligned with no gaps, so the three fields line up in a column.
	 */
	private static JPanel row(String text, Component field)
	{
		JLabel label = new JLabel(text + " :");
		label.setPreferredSize(new Dimension(175, 15));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.add(label);
		row.add(field);
		return row;
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		String name = nameField.getText().trim();
		String dir = dirField.getText().trim();
		String user = userField.getText().trim();
		// An empty name is refused before utchkid runs. A result of 1 from utchkid is treated as
		// an invalid identifier, and the typed name is shown in the error.
		if(name.length() == 0 || new dbalib().utchkid(name.getBytes(), name.length()) == 1)
		{
			GuiUt.showErrorDlg(dlg, res.getString("Invalid_Database_Name"), name);
			return;
		}
		JdmConfig config = new JdmConfig();
		// A return code of 0 means the name already has a section and is refused; any other code
		// lets the wizard go on. The file is closed whatever the result.
		int rc = config.fileOpen("dmconfig.ini", name, "r");
		config.fileClose();
		if(rc == 0)
		{
			GuiUt.showErrorDlg(dlg, res.getString("Database") + " " + name + " " + res.getString("is_already_in_dmconfig"), "");
			return;
		}
		if(dir.length() == 0)
		{
			GuiUt.showErrorDlg(dlg, res.getString("Please_input_database_directory"), "");
			return;
		}
		// The user may be left blank, which later means SYSADM; only a non-blank user is checked
		// with utchkid.
		if(user.length() > 0 && new dbalib().utchkid(user.getBytes(), user.length()) == 1)
		{
			GuiUt.showErrorDlg(dlg, res.getString("Invalid_User_Name"), user);
			return;
		}
		// Dropping the cached page when the name differs from the stored one makes this step build
		// a new CreateDB_Files page instead of carrying one over from another name. For example,
		// going back and changing DB1 to DB2 rebuilds the page, while keeping DB1 reuses it. The
		// comparison must run before DBName is overwritten.
		if(!name.equals(dlg.DBName))
			nextPanel = null;
		dlg.DBName = name;
		dlg.DB_DBDir = dir;
		dlg.DB_USRID = user.length() > 0 ? user : "SYSADM";
		if(nextPanel == null)
			nextPanel = new CreateDB_Files(dlg, this);
		dlg.Next(nextPanel);
	}

	public void back_Button_actionPerformed(ActionEvent e)
	{
		dlg.Next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		dlg.dispose();
	}

	public String getTitle()
	{
		return title;
	}

	public Component getFocusComponent()
	{
		return nameField;
	}
}
