/*
 * One page of startup keys, where page indexes PAGES. Each page creates the next one on Next and
 * keeps it in nextPanel, which builds a chain that leads back through previous to the
 * choose-database page. The fields are filled from dlg.keys when the page is built. saveFields
 * writes them back on both Next and Back, so edits survive moving between pages. After the last
 * page, a new Finish page is built on every Next. The backup page adds two buttons that open
 * FullBackup or DiffBackup, each given dlg, in a DetailDialog.
 */
package zallalix.startDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Start-database wizard: one page of the startup keys of the section (a group of the keys ConfigKeys lists), each
 * a text field named after its key; a multi-file key holds its files separated by blanks. The backup page opens
 * the full and differential backup schedule pages (FullBackup, DiffBackup) in a DetailDialog.
 */
public class StartDB_KeyPage extends AbstractWizardPanel
{
	/** The pages: the title key, then the keys of the page. */
	static final String[][] PAGES = {
		{ "Server_Setting", "DB_DBDIR", "DB_SVADR", "DB_PTNUM", "DB_SMODE", "DB_UMODE", "DB_MAXCO", "DB_ITIMO",
			"DB_SVLOG", "DB_NETEC", "DB_ERMRV", "DB_ERMSV", "DB_FORCS" },
		{ "Cache_and_Journal_Setting", "DB_NBUFS", "DB_NJNLB", "DB_SCASZ", "DB_JNLSZ", "DB_JNFIL", "DB_ITTDIR",
			"DB_STSVR", "DB_IOSVR" },
		{ "File_Object_and_Format_Setting", "DB_FODIR", "DB_USRFO", "DB_FOSUB", "DB_DAIFM", "DB_DAOFM", "DB_TMIFM",
			"DB_TMOFM", "DB_STROP", "DB_RMPAD", "DB_SQLST", "DB_ATRMD" },
		{ "Backup_Setting", "DB_BKSVR", "DB_BKDIR", "DB_BMODE", "DB_BKCHK", "DB_BKTIM", "DB_BKITV", "DB_BKFUL",
			"DB_BKFRM" },
		{ "Stored_Procedure_and_Distributed_Setting", "DB_ETRPT", "DB_SPDIR", "DB_SPLOG", "DB_SPINC", "DD_DDBMD",
			"DD_GTSVR", "DD_CTIMO", "DD_LTIMO", "DD_GTITV" },
		{ "Replication_Setting", "RP_LGDIR", "RP_BTIME", "RP_ITERV", "RP_RETRY", "RP_PRIMY", "RP_PTNUM", "RP_CLEAR",
			"RP_SLADR" },
	};
	/**
	 * The index of the Backup_Setting row in PAGES. Only this page gets the full and differential
	 * backup buttons.
	 */
	static final int BACKUP_PAGE = 3;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",
			LocaleManager.getLocale());
	private StartDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel nextPanel = null;
	private int page;
	private String title;
	/**
	 * fields[n] edits the ConfigKeys field keyFields[n]. Both arrays have one entry for each key
	 * of the page.
	 */
	private CharField[] fields;
	private Field[] keyFields;

	public StartDB_KeyPage(StartDBDialog dlg, AbstractWizardPanel previous, int page)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			this.page = page;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		// keys[0] is the resource key for the title, not a config key. That is why the arrays
		// below have length - 1 and the loop starts at 1.
		String[] keys = PAGES[page];
		title = res.getString(keys[0]);
		setName("StartDBKeyPage" + page);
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

		JPanel contentPanel = new JPanel(new VerticalFlowLayout(0, 0, 2, true, false));
		fields = new CharField[keys.length - 1];
		keyFields = new Field[keys.length - 1];
		for(int i = 1; i < keys.length; i++)
		{
			// Every name in PAGES must be a declared field of ConfigKeys. A name that isn't makes
			// getDeclaredField throw, and the constructor only prints the exception.
			Field f = ConfigKeys.class.getDeclaredField(keys[i]);
			JLabel label = new JLabel(res.getString(keys[i]) + " :");
			label.setPreferredSize(new Dimension(175, 15));
			CharField field = new CharField(f.getType() == String[].class ? 2048 : 255);
			field.setName(keys[i]);
			field.setPreferredSize(new Dimension(220, 22));
			// text shows an unset key as "" and a multi-file key as its display text.
			field.setText(StartDBDialog.text(StartDBDialog.get(dlg.keys, f)));
			fields[i - 1] = field;
			keyFields[i - 1] = f;
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			row.add(label);
			row.add(field);
			contentPanel.add(row);
		}
		if(page == BACKUP_PAGE)
		{
			DbaButton full_Button = new DbaButton(res.getString("Full_Backup_Setting") + "...", 'F',
					new ReflectionAction(this, "full_Button_actionPerformed"));
			full_Button.setName("FullBackupButton");
			DbaButton diff_Button = new DbaButton(res.getString("Diff_Backup_Setting") + "...", 'D',
					new ReflectionAction(this, "diff_Button_actionPerformed"));
			diff_Button.setName("DiffBackupButton");
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 4));
			row.add(full_Button);
			row.add(new EmptyPanel());
			row.add(diff_Button);
			contentPanel.add(row);
		}

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/StartDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Set_the_startup_keys_of") + " " + dlg.dbname));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_StartDB_Keys",null);
	}

	/** Takes the fields' values into the wizard's keys. */
	void saveFields()
	{
		// Every field of the page is stored back, changed or not. changedKeys later compares the
		// text of each key, so an unchanged value stays out of the write.
		for(int n = 0; n < fields.length; n++)
		{
			Field f = keyFields[n];
			String text = fields[n].getText().trim();
			// A multi-file value always becomes a new 8-slot array. Entries past the eighth are
			// dropped and unused slots stay null. For example, 'a.dbf b.dbf' gives {"a.dbf",
			// "b.dbf", null, null, null, null, null, null}.
			if(f.getType() == String[].class)
			{
				List<String> files = split(text);
				String[] v = new String[8];
				for(int i = 0; i < v.length && i < files.size(); i++)
					v[i] = files.get(i);
				StartDBDialog.set(dlg.keys, f, v);
			}
			else
				StartDBDialog.set(dlg.keys, f, text.length() > 0 ? text : null);
		}
	}

	/** The blank-separated entries of a multi-file value, an entry in double quotes may hold blanks. */
	static List<String> split(String text)
	{
		List<String> list = new ArrayList<String>();
		StringBuilder sb = null;
		boolean quoted = false;
		// Only the space character separates entries, and runs of spaces produce no empty entries.
		// Quote characters are kept in the entry: 'a "b c" d' gives [a, "b c", d]. An unclosed
		// quote runs to the end of the text, and empty text gives an empty list.
		for(char c : text.toCharArray())
		{
			if(c == '"')
				quoted = !quoted;
			else if(c == ' ' && !quoted)
			{
				if(sb != null)
					list.add(sb.toString());
				sb = null;
				continue;
			}
			// sb is created lazily, so a separator only ends an entry that has started. This is
			// why leading and repeated spaces add nothing.
			if(sb == null)
				sb = new StringBuilder();
			sb.append(c);
		}
		if(sb != null)
			list.add(sb.toString());
		return list;
	}

	public void full_Button_actionPerformed(ActionEvent e)
	{
		showDetail(true);
	}

	public void diff_Button_actionPerformed(ActionEvent e)
	{
		showDetail(false);
	}

	private void showDetail(boolean full)
	{
		DetailDialog detail = new DetailDialog(dlg, true);
		detail.setName(full ? "FullBackupDialog" : "DiffBackupDialog");
		// The cast gives the conditional expression one type, since FullBackup and DiffBackup are
		// different classes.
		detail.setContent(full ? (AbstractWizardPanel) new FullBackup(detail, dlg) : new DiffBackup(detail, dlg));
		GuiUt.setCenterLocation(dlg, detail);
		detail.setVisible(true);
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		// The fields are saved first, so the next page and the Finish summary see this page's
		// edits.
		saveFields();
		// With six pages, page 5 is the last one. From there Next builds a new Finish each time,
		// so its summary lists the current changes.
		if(page + 1 < PAGES.length)
		{
			if(nextPanel == null)
				nextPanel = new StartDB_KeyPage(dlg, this, page + 1);
			dlg.Next(nextPanel);
		}
		else
			dlg.Next(new StartDB_Finish(dlg, this));
	}

	public void back_Button_actionPerformed(ActionEvent e)
	{
		// Saving on Back as well keeps edits that were made here before the user moves away.
		saveFields();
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
		// Returns null only for a page with no keys. Next then skips the focus request.
		return fields.length > 0 ? fields[0] : null;
	}
}
