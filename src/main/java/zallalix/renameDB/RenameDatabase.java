/*
 * Renames a database in two steps: its files through svrmgrlib.utDbRename, then its section of
 * dmconfig.ini. jbInit builds two labelled rows and the button bar, and fills the combo from
 * dmconfig.ini behind a blank first entry. Finish requires both fields. It then calls rename,
 * which checks the new name, renames the files and copies the old section's key=value lines into a
 * new section before deleting the old one. On success the two names are stored on the owning
 * RenameDBDlg and the dialog closes, while Previous shows the page passed to the constructor.
 */
package zallalix.renameDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.dbalib;
import zenvedex.svrmgrlib;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The page of the rename wizard after the introduction: a stopped database and its new name; Finish renames the
 * database's files (svrmgrlib.utDbRename) and its section of dmconfig.ini.
 */
public class RenameDatabase extends AbstractWizardPanel {
	private static final long serialVersionUID = 1L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ReNameDBRes", LocaleManager.getLocale());
	/**
	 * Owning dialog: it parents every message box, handles navigation and receives the old and new
	 * names after a successful rename.
	 */
	private RenameDBDlg renamedlg;
	private AbstractWizardPanel previous;
	/**
	 * Index 0 holds a single space, so nothing is chosen at first and Finish sees an empty name
	 * after trimming.
	 */
	private SteppedComboBox database_ComboBox = new SteppedComboBox();
	private CharField newName_Field = new CharField(128, true);

	public RenameDatabase(RenameDBDlg renamedlg, AbstractWizardPanel previous) {
		this.renamedlg = renamedlg;
		this.previous = previous;
		// A failure while building is only printed, so the constructor still returns a panel,
		// possibly half built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setName("RenameDatabasePanel");
		// Each button names its handler by string, so renaming a public *_actionPerformed method
		// below means changing the matching string here.
		DbaButton back_Button = new DbaButton(new Dimension(80, 24), res.getString("Previous"), 'P',
				DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton finish_Button = new DbaButton(new Dimension(80, 24), res.getString("Finish"), 'F',
				DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this, "finish_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
		finish_Button.setName("FinishButton");
		finish_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		database_ComboBox.setName("DatabaseNameComboBox");
		newName_Field.setName("NewNameField");
		SmHelpButton help_Button = new SmHelpButton();

		JPanel content = new JPanel(new VerticalFlowLayout());
		content.add(row(res.getString("Old_database_name"), database_ComboBox));
		content.add(row(res.getString("New_database_name"), newName_Field));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back_Button);
		buttons.add(finish_Button);
		buttons.add(new EmptyPanel());
		buttons.add(cancel_Button);
		buttons.add(help_Button);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/RenameDB.jpg"));
		setTextArea(new WizardTextArea(getTitle(), res.getString("Choose_a_stopped_database_and_its_new_name")));
		setContent(content);
		setButtonBar(buttons);
		// Ties the help button to the help topic of this page.
		SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_RenameDB_RenameDatabase", null);

		// A blank is inserted first so the initial selection is empty rather than the first real
		// database.
		Vector names = JdmConfig.getDatabaseNames("dmconfig.ini", true);
		names.insertElementAt(" ", 0);
		database_ComboBox.setModel(new DefaultComboBoxModel(names));
	}

	/**
	 * Gives every label 140 pixels and every field 240, so the rows line up; the field passed in
	 * has its preferred size changed.
	 */
	private JPanel row(String label, Component field) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel l = new JLabel(label);
		l.setPreferredSize(new Dimension(140, 24));
		field.setPreferredSize(new Dimension(240, 24));
		p.add(l);
		p.add(field);
		return p;
	}

	/**
	 * Renames database oldName to newName: the files (refused while the database runs), then the section.
	 * Returns null on success, else the error text.
	 */
	public String rename(String oldName, String newName) {
		// A result of 1 from utchkid is treated as an invalid name; any other value lets the
		// rename go on.
		if (new dbalib().utchkid(newName.getBytes(), newName.length()) == 1) {
			return res.getString("Invalid_database_name") + ": " + newName;
		}
		// Rejects a name that any database already uses before any file is touched.
		if (JdmConfig.getAllDBNames().contains(newName)) {
			return res.getString("Database_name_exists") + ": " + newName;
		}
		// A nonzero code stops here, so dmconfig.ini still has the old section. Code 9002 selects
		// the "stop it first" text and any other selects the generic one, with the code appended,
		// e.g. " (9002)".
		int rc = new svrmgrlib().utDbRename(oldName.getBytes(), newName.getBytes());
		if (rc != 0) {
			return res.getString(rc == 9002 ? "Database_is_running_stop_it_first" : "Rename_database_failed") + " (" + rc + ")";
		}
		JdmConfig config = new JdmConfig();
		// The files are already renamed at this point, so an error from here on leaves
		// dmconfig.ini under the old name.
		if (config.fileOpen("dmconfig.ini", oldName, "r") != 0) {
			return res.getString("Rename_database_failed");
		}
		// The lines are taken before closing, because the same JdmConfig is reused for the new
		// section.
		ArrayList<String> lines = config.getExistLines();
		config.fileClose();
		// The new section is created, then reopened in r+ mode so parameters can be inserted.
		if (config.create("dmconfig.ini", newName) != 0 || config.fileOpen("dmconfig.ini", newName, "r+") != 0) {
			return res.getString("Rename_database_failed");
		}
		for (String line : lines) {
			int eq = line.indexOf('=');
			// Copies only lines with '=' after the first character that don't start with ';' or
			// '#'. For example "KEY1 = 10" inserts key "KEY1" with value "10".
			if (eq > 0 && !line.startsWith(";") && !line.startsWith("#")) {
				config.insertPara(line.substring(0, eq).trim(), line.substring(eq + 1).trim(), 4096);
			}
		}
		config.fileClose();
		// The old section is deleted only if it reopens; if it doesn't, success is still reported.
		if (config.fileOpen("dmconfig.ini", oldName, "r+") == 0) {
			config.procDelete("", 0);
			config.fileClose();
		}
		return null;
	}

	public void finish_Button_actionPerformed(ActionEvent e) {
		// The blank first entry trims to "", which the check below rejects.
		String oldName = ((String) database_ComboBox.getSelectedItem()).trim();
		String newName = newName_Field.getText().trim();
		if (oldName.length() == 0 || newName.length() == 0) {
			GuiUt.showErrorDlg(renamedlg, res.getString("Please_choose_a_database_and_enter_its_new_name"), null);
			return;
		}
		String error = rename(oldName, newName);
		if (error != null) {
			GuiUt.showErrorDlg(renamedlg, error, null);
			return;
		}
		// Set before dispose so the dialog's owner can read the result.
		renamedlg.olddbname = oldName;
		renamedlg.newdbname = newName;
		GuiUt.showInformationDlg(renamedlg, res.getString("Rename_database_is_successful") + ": " + oldName + " -> " + newName);
		renamedlg.dispose();
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		renamedlg.Next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		renamedlg.dispose();
	}

	/**
	 * Also the heading of this page's text area, set in jbInit.
	 */
	public String getTitle() {
		return res.getString("Rename_database");
	}
}
