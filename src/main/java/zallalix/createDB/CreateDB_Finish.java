/*
 * Last wizard page: shows the settings as the text of the dmconfig.ini section, then creates the
 * database on Finish. The summary and the write both come from keys(), so what is shown is what is
 * inserted, followed by the server and user entries. Finish refuses a name whose section already
 * exists, creates the section, writes the keys, and connects as SYSADM with an empty password. On
 * success it adds the server address and port (multi-user only) and DB_USRID, and on Windows sets
 * the registry keys. On failure it deletes the section again.
 */
package zallalix.createDB;

import ElreMex.DatabaseConnection;
import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.VersionManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the create-database wizard: the settings chosen; Finish writes them into a new section of
 * dmconfig.ini and creates the database as the create-database panel does (single-user creation as SYSADM,
 * then the server address, port and default user are added to the section).
 */
public class CreateDB_Finish extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Create_Database_Finish");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Kept as a field because getFocusComponent returns it.
	 */
	private DbaButton finish_Button = new DbaButton(new Dimension(80,24),false,res.getString("Finish"),'F',DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"),new ReflectionAction(this, "finish_Button_actionPerformed"));

	public CreateDB_Finish(CreateDBDialog dlg, AbstractWizardPanel previous)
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
		setName("FinishPanel");
		finish_Button.setName("FinishButton");
		DbaButton back_Button = new DbaButton(new Dimension(80,24),false,res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80,24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(back_Button);
		buttonPanel.add(finish_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		// Mirrors the write order of finish: the keys(), then the multi-user server entries, then
		// DB_USRID.
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(dlg.DBName).append("]\n");
		for(Object[] key : keys())
			sb.append(key[0]).append(" = ").append(key[1] instanceof String_array
					? ((String_array) key[1]).toDisplay() : key[1].toString()).append('\n');
		if(dlg.multiuser)
			sb.append("DB_SVADR = ").append(dlg.DB_Svadr).append("\nDB_PTNUM = ").append(dlg.DB_PtNum).append('\n');
		sb.append("DB_USRID = ").append(dlg.DB_USRID).append('\n');
		JTextArea summary = new JTextArea(sb.toString());
		summary.setName("SummaryTextArea");
		summary.setEditable(false);
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(new JScrollPane(summary), BorderLayout.CENTER);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/CreateDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Click_Finish_to_create_the_database")));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Finish",null);
	}

	/** The keys the database is created with: name, value and JdmConfig type, in the order they are written. */
	Object[][] keys()
	{
		// A directory with a blank is quoted unless already quoted, e.g. C:\My DB becomes "C:\My
		// DB".
		String dbdir = dlg.DB_DBDir;
		if(dbdir.indexOf(' ') >= 0 && !dbdir.startsWith("\""))
			dbdir = "\"" + dbdir + "\"";
		Object[][] all = {
			{ "DB_DBDIR", dbdir, 4096 },
			{ "DB_DBFIL", dlg.DB_DBFil, 4096 },
			{ "DB_BBFIL", dlg.DB_BBFil, 4096 },
			{ "DB_USRDB", dlg.DB_usrDB, 53760 },
			{ "DB_USRBB", dlg.DB_usrBB, 53760 },
			{ "DB_JNFIL", dlg.DB_JNFil == null ? null : new String_array(dlg.DB_JNFil), 53504 },
			{ "DB_JNLSZ", dlg.DB_JNLsz, 4096 },
			{ "DB_TMPDIR", dlg.DB_TMPDIR, 4096 },
			{ "DB_LCODE", dlg.DB_Lcode, 8192 },
			{ "DB_ORDER", dlg.DB_Order, 4096 },
			{ "DB_IDCAP", dlg.DB_Idcap, 4096 },
			{ "DB_PGSIZ", dlg.DB_PGSIZ, 4096 },
			{ "DB_BFRSZ", dlg.DB_Bfrsz, 4096 },
			{ "DB_FODIR", dlg.DB_Fodir, 4096 },
			{ "DB_USRFO", dlg.DB_Usrfo, 4096 },
			{ "DB_TDEMD", dlg.DB_TDEMD, 4096 },
		};
		// Unset values (null) are dropped, keeping the order of the rest, so only entries the user
		// gave are shown and written.
		java.util.List<Object[]> set = new java.util.ArrayList<Object[]>();
		for(Object[] key : all)
			if(key[1] != null)
				set.add(key);
		return set.toArray(new Object[set.size()][]);
	}

	public void finish_Button_actionPerformed(ActionEvent e)
	{
		String dbname = dlg.DBName;
		JdmConfig config = new JdmConfig();
		// A successful read-only open means a section of that name already exists; it is never
		// overwritten.
		int rc = config.fileOpen("dmconfig.ini", dbname, "r");
		config.fileClose();
		if(rc == 0)
		{
			GuiUt.showErrorDlg(dlg, res.getString("Database") + " " + dbname + " " + res.getString("is_already_in_dmconfig"), "");
			return;
		}
		if(config.create("dmconfig.ini", dbname) != 0)
		{
			GuiUt.showErrorDlg(dlg, res.getString("Error_create_new_section_in_dmconfig_file"), dbname);
			return;
		}
		dlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// the section is single-user while the database is created
		config.fileOpen("dmconfig.ini", dbname, "r+");
		// Each value is inserted with the type number listed beside it in keys().
		for(Object[] key : keys())
			config.insertPara((String) key[0], key[1], ((Integer) key[2]).intValue());
		config.fileClose();

		// connection.result reports whether the database was created and connected.
		DatabaseConnection connection = new DatabaseConnection(dbname, "SYSADM", "", dlg, true);
		if(connection.result)
		{
			connection.disconnect();

			// Server and user entries are added only once the database exists.
			config.fileOpen("dmconfig.ini", dbname, "r+");
			if(dlg.multiuser)
			{
				config.insertPara("DB_SVADR", dlg.DB_Svadr, 4096);
				config.insertPara("DB_PTNUM", new Integer(dlg.DB_PtNum), 8192);
			}
			config.insertPara("DB_USRID", dlg.DB_USRID, 4096);
			config.fileClose();

			if(SmFrame.isWindows())
				new winlib().setRegistryKeys(dbname, (String) keys()[0][1], dlg.multiuser ? dlg.DB_Svadr : "",
						dlg.multiuser ? dlg.DB_PtNum : "", getDriverPath());
			dlg.setCursor(Cursor.getDefaultCursor());
			// Marks the wizard as finished on the dialog before it is disposed.
			dlg.finish = true;
			GuiUt.showInformationDlg(dlg, res.getString("Create_Database_Successfully"));
			dlg.dispose();
			return;
		}

		dlg.setCursor(Cursor.getDefaultCursor());
		GuiUt.showErrorDlg(dlg, res.getString("cant_create_or_connect_database") + " " + dbname, "");
		// Removing the section lets a later attempt with the same name pass the existence check
		// above.
		config.fileOpen("dmconfig.ini", dbname, "r+");
		config.procDelete("", 0);
		config.fileClose();
	}

	/** The ODBC driver of the installation, for the registry keys of the new database (Windows). */
	private static String getDriverPath()
	{
		// When the installation directory cannot be read, the driver path is empty.
		byte[] b = new byte[256];
		if(new dbalib().utInstDir(b) != 0)
			return "";
		// Dots are removed from the version, e.g. "7.1" gives DMAPI71.DLL; trim also strips the
		// buffer's trailing zero bytes.
		String version = VersionManager.getVersion().trim().replace(".", "");
		return new String(b).trim() + "bin" + System.getProperty("file.separator") + "DMAPI" + version + ".DLL";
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
		return finish_Button;
	}
}
