package zallalix.createDB;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.Logical_file;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class CreateDBDialog extends JDialog
{
	boolean finish = false;
	/**
	 * These fields collect the wizard's answers across pages; null means the page that sets a
	 * value has not stored one yet.
	 */
	String DBName = null;    /* database name */
	String DB_USRID  = null; /* The DBA */
	String DB_DBDir  = null; /* Directory */
	String DB_TMPDIR = null; /* Directory for temp files */
	String DB_DBFil  = null; /* Physical file name of database file */
	String DB_BBFil  = null; /* Physical file name of back up file */
	Logical_file DB_usrDB = null; /* dbf */
	Logical_file DB_usrBB = null; /* bkf */
	
	String[] DB_ITTDIR = null; /* bi directory */
	String[] DB_JNFil  = null; /* journal file name, may have more than one */
	String   DB_JNLsz  = null; /* journal file size */
	Integer    DB_Lcode = null; /* language */
	String   DB_Order  = null; /* sort */
	String   DB_Idcap  = null; /* expand identifier length */
	boolean multiuser = true; /* multi user */
	String DB_Svadr = null;
	String DB_PtNum = null;   /* port number for server */
	String DB_Bfrsz = null;
	String DB_Fodir = null;
	/**
	 * Set by the BLOB page to "1" when user file objects are enabled, otherwise "0".
	 */
	String DB_Usrfo = null;
	/**
	 * Holds one of the page size choices "4", "8", "16" or "32" once the BLOB page has stored it.
	 */
	String DB_PGSIZ = null;
	String DB_TDEMD = null;   /*demo database run as trigger database*/
	
	private JPanel master = new JPanel(new BorderLayout());
	private AbstractWizardPanel current = null;


	public CreateDBDialog(Frame parent, boolean modal)
	{
		super(parent,modal);
		setName("CreateDatabaseDialogWizard");
		setSize(700,540);
		getContentPane().add(master);
		// The dialog opens on the introduction page; every later page is shown through Next.
		Next(new CreateDB_Introduction(this));
	}

	/**
	 * Shows one wizard page at a time. The old page is removed before the new one is added, so
	 * only one page is ever in the centre.
	 */
	public void Next(AbstractWizardPanel panel)
	{
		DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",LocaleManager.getLocale());

		master.removeAll();

		current = panel;
		setTitle(res.getString("Welcome_to_Create_Title") + " -- " + panel.getTitle());
		master.add(current, BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Needed because the contents change after the dialog may already be visible.
		master.revalidate();
		master.repaint();

		Component comp = current.getFocusComponent();
		if(comp != null)
			comp.requestFocus();

		current.grabFocus();
	}
}
