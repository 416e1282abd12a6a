/*
 * Wizard page for the files of the new database: the system data and BLOB files, optional user
 * data and BLOB files with page counts, up to 8 journal files, the journal size and the temporary
 * directory. jbInit builds the page and fills the fields from the values already held on the
 * shared CreateDBDialog, or from defaults derived from the database name. Next checks the entries,
 * writes them back to the dialog's fields and moves to a language page, which CreateDB_Finish
 * later reads when it writes the section. Previous leaves the dialog's values as they were.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.Logical_file;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Create-database wizard: the files of the new database (system data and BLOB files, the default user data and
 * BLOB files with their size in pages), its journal files (up to 8, separated by blanks) and journal size, and
 * the directory of temporary files.
 */
public class CreateDB_Files extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Database_Files_and_Journal");
	/**
	 * The wizard dialog whose public fields carry the entries of every page; it is set in the
	 * constructor.
	 */
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel nextPanel = null;
	private CharField dbFilField = new CharField(255, true);
	private CharField bbFilField = new CharField(255, true);
	private CharField usrDbField = new CharField(255, true);
	private IntegerRangeField usrDbPages = new IntegerRangeField(Integer.MAX_VALUE, 1, true);
	private CharField usrBbField = new CharField(255, true);
	private IntegerRangeField usrBbPages = new IntegerRangeField(Integer.MAX_VALUE, 1, true);
	/**
	 * Takes several journal names separated by whitespace; next_Button_actionPerformed splits
	 * them.
	 */
	private CharField jnFilField = new CharField(2048, true);
	private IntegerRangeField jnlSzField = new IntegerRangeField(Integer.MAX_VALUE, 1, true);
	/**
	 * Built in jbInit, not here, because it takes dlg as its owner, and field initialisers run
	 * before the constructor has assigned dlg.
	 */
	private FilePathField tmpDirField = null;

	public CreateDB_Files(CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			// Any failure while building is only printed, so the panel may be shown partly built.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setName("DatabaseFilesPanel");
		// ReflectionAction calls the public method by this name, so renaming
		// next_Button_actionPerformed (or the back and cancel handlers) silently disconnects the
		// button.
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

		tmpDirField = new FilePathField(dlg, null, res.getString("Open_Directory"), true);
		dbFilField.setName("SystemDataFileField");
		bbFilField.setName("SystemBlobFileField");
		usrDbField.setName("UserDataFileField");
		usrDbPages.setName("UserDataFilePagesField");
		usrBbField.setName("UserBlobFileField");
		usrBbPages.setName("UserBlobFilePagesField");
		jnFilField.setName("JournalFilesField");
		jnlSzField.setName("JournalSizeField");
		tmpDirField.setName("TempDirectoryPanel");
		// The five file-name fields share one width so the rows line up.
		Component[] sized = { dbFilField, bbFilField, usrDbField, usrBbField, jnFilField };
		for(Component c : sized)
			c.setPreferredSize(new Dimension(200, 24));
		usrDbPages.setPreferredSize(new Dimension(90, 24));
		usrBbPages.setPreferredSize(new Dimension(90, 24));
		jnlSzField.setPreferredSize(new Dimension(120, 24));
		tmpDirField.setPreferredSize(new Dimension(300, 24));

		JPanel contentPanel = new JPanel(new VerticalFlowLayout());
		contentPanel.add(row(res.getString("System_data_file"), dbFilField, null));
		contentPanel.add(row(res.getString("System_BLOB_file"), bbFilField, null));
		contentPanel.add(row(res.getString("User_data_file"), usrDbField, usrDbPages));
		contentPanel.add(row(res.getString("User_BLOB_file"), usrBbField, usrBbPages));
		contentPanel.add(row(res.getString("Journal_files"), jnFilField, null));
		contentPanel.add(row(res.getString("Journal_size_pages"), jnlSzField, null));
		contentPanel.add(row(res.getString("Temporary_file_directory"), tmpDirField, null));

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/CreateDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Database_files_desc")));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Files",null);

		// Stored values win, so fields set on an earlier visit reappear; otherwise the names
		// default from the database name, e.g. SALES gives SALES.SDB, SALES.SBB and SALES.JNL.
		// User files stay empty when not set.
		String name = dlg.DBName;
		dbFilField.setText(dlg.DB_DBFil != null ? dlg.DB_DBFil : name + ".SDB");
		bbFilField.setText(dlg.DB_BBFil != null ? dlg.DB_BBFil : name + ".SBB");
		if(dlg.DB_usrDB != null)
		{
			usrDbField.setText(dlg.DB_usrDB.getFilename());
			usrDbPages.setValue(dlg.DB_usrDB.getPagenum());
		}
		if(dlg.DB_usrBB != null)
		{
			usrBbField.setText(dlg.DB_usrBB.getFilename());
			usrBbPages.setValue(dlg.DB_usrBB.getPagenum());
		}
		jnFilField.setText(dlg.DB_JNFil != null ? new String_array(dlg.DB_JNFil).toDisplay() : name + ".JNL");
		if(dlg.DB_JNLsz != null)
			jnlSzField.setValue(dlg.DB_JNLsz);
		if(dlg.DB_TMPDIR != null)
			tmpDirField.setText(dlg.DB_TMPDIR);
	}

	/**
	 * One labelled line of the form; the 175-pixel label keeps the fields in a column, and a
	 * page-count field, when given, is followed by the word "pages".
	 */
	private static JPanel row(String text, Component field, Component pages)
	{
		JLabel label = new JLabel(text + " :");
		label.setPreferredSize(new Dimension(175, 15));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		row.add(label);
		row.add(field);
		if(pages != null)
		{
			row.add(new JLabel("  "));
			row.add(pages);
			row.add(new JLabel(" pages"));
		}
		return row;
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		// A blank field yields a single empty string, not an empty array; " a.jnl  b.jnl " yields
		// {"a.jnl", "b.jnl"}. More than 8 names are refused before anything is stored.
		String[] journals = jnFilField.getText().trim().split("\\s+");
		if(journals.length > 8)
		{
			GuiUt.showErrorDlg(dlg, res.getString("At_most_8_journal_files"), "");
			return;
		}
		// A page count is required only for a user file whose name was entered.
		if((usrDbField.getText().trim().length() > 0 && usrDbPages.isEmpty())
				|| (usrBbField.getText().trim().length() > 0 && usrBbPages.isEmpty()))
		{
			GuiUt.showErrorDlg(dlg, res.getString("Please_input_the_number_of_pages"), "");
			return;
		}
		// text() maps blank entries to null, so CreateDB_Finish.keys() leaves those keys out of
		// the section.
		dlg.DB_DBFil = text(dbFilField.getText());
		dlg.DB_BBFil = text(bbFilField.getText());
		dlg.DB_usrDB = usrDbField.getText().trim().length() > 0
				? new Logical_file(usrDbField.getText().trim(), usrDbPages.getStringValue()) : null;
		dlg.DB_usrBB = usrBbField.getText().trim().length() > 0
				? new Logical_file(usrBbField.getText().trim(), usrBbPages.getStringValue()) : null;
		// journals[0] is empty only when the field was blank, which leaves the journal files
		// unset.
		dlg.DB_JNFil = journals[0].length() > 0 ? journals : null;
		dlg.DB_JNLsz = jnlSzField.isEmpty() ? null : jnlSzField.getStringValue();
		dlg.DB_TMPDIR = text(tmpDirField.getText());
		// The language page is created once and reused, so its entries survive going back and
		// forth.
		if(nextPanel == null)
			nextPanel = new CreateDB_Language(dlg, this);
		dlg.Next(nextPanel);
	}

	/**
	 * Trimmed text, or null when nothing is left.
	 */
	private static String text(String s)
	{
		s = s.trim();
		return s.length() > 0 ? s : null;
	}

	public void back_Button_actionPerformed(ActionEvent e)
	{
		// Entries on this page are not saved when going back.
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
		// The first field gets the focus when the page is shown.
		return dbFilField;
	}
}
