/*
 * Builds and runs the main server-manager window: a column of seven image buttons for creating,
 * starting, stopping, deleting, diagnosing, backing up and restoring databases, next to a side
 * image, with a menu bar and JavaHelp context help. Construction runs jbInit, which loads the help
 * set first, then builds the buttons from the current language choice, wires each one by method
 * name to a handler here, and registers the frame for locale changes. Most handlers forward to the
 * matching SmMenuBar action. Create and Start may first ask the user, through an options dialog,
 * whether to use a panel or a wizard. When the locale changes, localeChanged reloads the title
 * bundle and swaps every button image set.
 */
package ElreMex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SmFrame extends JFrame implements LocaleChangeListener {



    ///////////////////////////////////////
    // Main Frame
    ///////////////////////////////////////

    DBAResourceBundle       res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());

    SmMenuBar               menubar = null;
	/**
	 * Static handle to the most recently constructed frame, set at the start of the constructor.
	 */
	public static SmFrame	frame;
    String local_address = null;
    String local_ip = null;
	/**
	 * Full path of dmconfig.ini as resolved by JdmConfig.filePath during jbInit.
	 */
	public    String  configfilename = null;


    private SmButton Create_DB = null;
    private SmButton Delete_DB = null;
    private SmButton Stop_DB = null;
    private SmButton Start_DB = null;
    private SmButton Diagnose_DB = null;
    private SmButton Backup_DB = null;
    private SmButton Restore_DB = null;

	/**
	 * Maps the logical help keys passed to setHelpID and enableDialogHelp onto help IDs;
	 * initHelpSet rebuilds it.
	 */
	public static HelpResourceBundle helpres = new HelpResourceBundle("svrmgrproperties.help");
	static String helpsetName = "JServer.hs";
	/**
	 * Help set shared through a static field, while the broker mainHB belongs to the instance;
	 * both stay null when loading the help set fails.
	 */
	public static HelpSet mainHS = null;
	private static String jvm_version = System.getProperty("java.specification.version");
	public DefaultHelpBroker mainHB = null;
	/**
	 * Preferences object read for the ask-again and create/start option settings, and saved on
	 * exit.
	 */
	public PreferencesXml px = PreferencesXml.getPreferencesXml();

	static {
		// the reported specification version is overridden with a fixed one
		jvm_version = "1.3";
	}

	/**
	 * Parses jvm_version as a float; because the static block replaces the system property value
	 * before any call, this yields 1.3f.
	 */
	public static float getJVMVersion() {
		String tmp = jvm_version;
        return Float.parseFloat(tmp);
	}

	/** Construct the frame */
   	public SmFrame() {
		// The static frame is assigned before jbInit, so it already refers to this instance while
		// the menu bar and buttons are built. An exception during initialization is only printed,
		// leaving the frame unpacked and still resizable.
		try {
			frame = this;
			jbInit();
			pack();
			setResizable(false);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private	void	initHelpSet()
	{
		try	{
	    // Both help fields are cleared first, so a failure below leaves them null; setHelpID then
	    // does nothing and enableDialogHelp disables its button.
	    mainHS = null;
	    mainHB = null;

		helpres = new HelpResourceBundle("svrmgrproperties.help");

	    ClassLoader cl = SmFrame.class.getClassLoader();

	    helpsetName = getHelpSetName();

	    URL url = HelpSet.findHelpSet(cl, helpsetName);
	    mainHS = new HelpSet(cl, url);
        // create HelpBroker
	    mainHB = (DefaultHelpBroker)mainHS.createHelpBroker();
	    // Binds the help key on the root pane to the help ID looked up for "home", giving the
	    // whole window a default help topic.
	    mainHB.enableHelpKey(getRootPane(), helpres.getString("home"), null);

		}
			catch (Exception ex)	{
            System.out.println("Help Set "+helpsetName+" not found");
	        ex.printStackTrace();
			}
			catch (ExceptionInInitializerError ex)
			{
				System.err.println("initialization error:");
				ex.getException().printStackTrace();
			}
	}

	public static String getHelpSetName()
	{
		// The switch has only a default branch, so "JServer.hs" is returned whatever help file
		// language LocaleManager reports.
		String hsn = "JServer.hs";

			switch (LocaleManager.getHelpFileLanguage())
			{
				default:
					break;
			}
		return(hsn);

	}


	/** Component initialization */
	private void jbInit() throws Exception  {
		this.setName("ServerManagerFrame");
	    JPanel centerpanel = new JPanel(new VerticalFlowLayout(1, 0, 2, false, false));
        this.setIconImage((DBAImageResource.getResource(getClass(), "/svrmgrimages/logo16.gif")).getImage());

		initHelpSet();

		menubar = new SmMenuBar();

        // Language choice 0 uses the plain image names, 1 the "_c" suffix, 2 the "_j" suffix and 3
        // the "prc" subfolder. Each button takes two images passed in the order in, then out. Any
        // other value leaves every button null, so the setName calls below throw and the
        // constructor's catch reports it.
        if(LocaleManager.getLanguageChoice() == 0) {
			Create_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_out.gif"));
			Delete_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_out.gif"));
			Stop_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_out.gif"));
			Start_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_out.gif"));
			Backup_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_out.gif"));
			Restore_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_out.gif"));
			Diagnose_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_out.gif"));
        } else if(LocaleManager.getLanguageChoice() == 1) {
			Create_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_out_c.gif"));
			Delete_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_out_c.gif"));
			Stop_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_out_c.gif"));
			Start_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_out_c.gif"));
			Backup_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_out_c.gif"));
			Restore_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_out_c.gif"));
			Diagnose_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_out_c.gif"));
        } else  if(LocaleManager.getLanguageChoice() == 3) {
			Create_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/createdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/createdb_out.gif"));
			Delete_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/deletedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/deletedb_out.gif"));
			Stop_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/stopdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/stopdb_out.gif"));
			Start_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/startdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/startdb_out.gif"));
			Backup_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/backupdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/backupdb_out.gif"));
			Restore_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/restoredb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/restoredb_out.gif"));
			Diagnose_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/diagnosedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/diagnosedb_out.gif"));
        } else if(LocaleManager.getLanguageChoice() == 2) {
			Create_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_out_j.gif"));
			Delete_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_out_j.gif"));
			Stop_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_out_j.gif"));
			Start_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_out_j.gif"));
			Backup_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_out_j.gif"));
			Restore_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_out_j.gif"));
			Diagnose_DB = new SmButton(DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_out_j.gif"));
		}

		// Component names are set so each button can be identified by name, independent of its
		// image.
		Create_DB.setName("CreateDatabaseButton");
		Start_DB.setName("StartDatabaseButton");
		Delete_DB.setName("DeleteDatabaseButton");
		Stop_DB.setName("ShutdownDatabaseButton");
		Backup_DB.setName("BackupDatabaseButton");
		Restore_DB.setName("RestoreDatabaseButton");
		Diagnose_DB.setName("DiagnoseDatabaseButton");

        getContentPane().setBackground(Color.white);
        getContentPane().setLayout(new BorderLayout());
		centerpanel.setBackground(Color.white);
		// Each ReflectionAction gets the handler as a string, and these strings match the public
		// handler methods below letter for letter; renaming either side without the other breaks
		// the link, and the compiler does not catch it.
		Create_DB.addActionListener(new ReflectionAction(this, "Create_DB_actionPerformed"));
	    Delete_DB.addActionListener(new ReflectionAction(this, "Delete_DB_actionPerformed"));
	    Stop_DB.addActionListener(new ReflectionAction(this, "Stop_DB_actionPerformed"));
		Start_DB.addActionListener(new ReflectionAction(this, "Start_DB_actionPerformed"));
		Backup_DB.addActionListener(new ReflectionAction(this, "Backup_DB_actionPerformed"));
		Restore_DB.addActionListener(new ReflectionAction(this, "Restore_DB_actionPerformed"));
		Diagnose_DB.addActionListener(new ReflectionAction(this, "Diagnose_DB_actionPerformed"));

		JLabel label1 = new JLabel((DBAImageResource.getResource(getClass(), "/svrmgrimages/left_image.gif")));
		label1.setVerticalAlignment(JLabel.TOP);
		getContentPane().add(label1, "West");
		getContentPane().add(centerpanel, "Center");

		// Buttons are shown in this order (create, start, stop, delete, diagnose, backup,
		// restore), which differs from the order in which they were created.
		centerpanel.add(Create_DB);
		centerpanel.add(Start_DB);
		centerpanel.add(Stop_DB);
		centerpanel.add(Delete_DB);
		centerpanel.add(Diagnose_DB);
		centerpanel.add(Backup_DB);
	    centerpanel.add(Restore_DB);

        JdmConfig config = new JdmConfig();
	    // The host name comes from a static field on JdmConfig, read right after a JdmConfig
	    // instance is created.
	    local_address = JdmConfig.localHostName;
        configfilename = config.filePath("dmconfig.ini");

		// Registering here is what makes localeChanged run later; the listener is never removed in
		// this class.
		LocaleManager.getLocaleManager().addLocaleChangeListener(this);
		setTitle(res.getString("Server_Manager"));
     	setJMenuBar(menubar);
	}

	/** File | Exit action performed */
	public void fileExit_actionPerformed(ActionEvent e) {
		try	{
				// A failed save is printed but does not prevent the exit.
				px.save();
		} catch (Exception ex) { ex.printStackTrace();}
		System.exit(0);
	}

	public void setHelpID (Component comp, String id) {
		// Without a help broker (help set failed to load) the call is silently ignored.
		if(mainHB == null) {
			return;
		}
	  String helpid = helpres.getString(id);
		try	{
			CSH.setHelpIDString(comp, helpid);
	        // The Help menu item's help key is re-pointed to the same ID, so it follows whichever
	        // component last called setHelpID. Any exception only prints its message.
	        mainHB.enableHelpKey(menubar.Help_Menuitem, helpid, null);

		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}


		/**
		 * enable the help for a dialog component and its help button
		 */
		public void enableDialogHelp( Component comp, JButton button, String id, HelpSet hs  )
		{
			// With no help broker, help cannot open, so the dialog's help button is disabled
			// rather than left doing nothing.
			if(mainHB == null) {
				if ( button != null )
					button.setEnabled(false);
				return;
			}
		  String helpid = helpres.getString(id);

			// activate the help on the button (for example cancel, closed, ...)
			if ( button != null )
				mainHB.enableHelpOnButton( button, helpid, hs );
			// if there is a component then set the help key on the component
			if ( comp != null ) {
				mainHB.enableHelpKey(comp, helpid , hs);
			}
		}



	/** Overridden so we can exit when window is closed */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// A closing window exits the whole application through the same path as File | Exit,
		// saving preferences first. System.exit does not return, so the superclass call is reached
		// only for other window events.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			fileExit_actionPerformed(null);
		}
		super.processWindowEvent(e);
	}

	/**
	 * Detects Windows by a backslash file separator rather than by OS name.
	 */
	public static boolean isWindows() {
		String fileseparator = System.getProperty("file.separator");

		if(fileseparator.equals("\\"))
		 return true;
		else
		       return false;
	}
	/**
	 * Any Windows except "Windows 98" and "Windows me" (compared ignoring case and surrounding
	 * spaces) counts as NT; the OS name is also printed on each Windows call.
	 */
	public static boolean isWindowsNT(){
		if (isWindows()){
			String osname = System.getProperty("os.name");
			System.out.println("osname = " + osname);
			if( osname.trim().equalsIgnoreCase("Windows 98") || osname.trim().equalsIgnoreCase("Windows me")){
				return false;
			}
			return true;
		}
		return false;
	}
	/**
	 * The button event is passed straight through to the menu bar's diagnose wizard.
	 */
	public void Diagnose_DB_actionPerformed(ActionEvent e) {
		menubar.WizardDiagnoseDB_actionPerformed(e);
	}

	public void Create_DB_actionPerformed(ActionEvent e) {
      // An ask-again setting other than 1 shows the options dialog every time. With 1, the stored
      // option is used directly: 0 opens the panel, and any other value opens the wizard.
      if(px.getCreateDatabaseAskAgainOptionSetting() != 1) {
        CreateDBOptionsDlg dlg = null;
       	// On Windows the single-argument constructor is used; elsewhere an empty title and true
       	// are passed.
       	if (isWindows()) {
            dlg = new CreateDBOptionsDlg(this);
        }
        else {
            dlg = new CreateDBOptionsDlg(this, "", true);
        }
		GuiUt.setCenterLocation(this, dlg);
		dlg.show();
		// The choice is read once show returns, then the dialog is disposed. A choice of BYPANEL
		// opens the create panel, BYWIZARD opens the wizard, and any other value, such as a
		// cancel, does nothing.
		int choice = dlg.choice;
		dlg.dispose();
		if(choice == CreateDBOptionsDlg.BYPANEL)
			menubar.Create_DB_Menuitem_actionPerformed(null);
		else if (choice == CreateDBOptionsDlg.BYWIZARD)
			menubar.WizardCreateDB_actionPerformed(null);
      }
      //on last choice (cancel) never call anything
      else if(px.getCreateDatabaseOptionSetting() == 0)
    	        menubar.Create_DB_Menuitem_actionPerformed(null);
    	else
    		menubar.WizardCreateDB_actionPerformed(null);
	}

	/**
	 * Follows the same steps as Create_DB_actionPerformed, using the start-database settings and
	 * dialog. The menu handlers receive null rather than the button's event.
	 */
	public void Start_DB_actionPerformed(ActionEvent e) {
		if(px.getStartDatabaseAskAgainOptionSetting() != 1) {
			StartDBOptionsDlg dlg = null;
			if (isWindows()) {
				dlg = new StartDBOptionsDlg(this);
			}
			else {
				dlg = new StartDBOptionsDlg(this, "", true);
			}
			GuiUt.setCenterLocation(this, dlg);
			dlg.show();
			int choice = dlg.choice;
			dlg.dispose();

			if(choice == StartDBOptionsDlg.BYPANEL)
				menubar.Start_DB_Menuitem_actionPerformed(null);
			else if (choice == StartDBOptionsDlg.BYWIZARD)
				menubar.WizardStartDB_actionPerformed(null);
		}
		//on last choice (cancel) never call anything
		else if(px.getStartDatabaseOptionSetting() == 0)
		menubar.Start_DB_Menuitem_actionPerformed(null);
		else
			menubar.WizardStartDB_actionPerformed(null);

	}

	/**
	 * Stop, delete, backup and restore have no options dialog; each forwards a null event to its
	 * menu item handler.
	 */
	public void Stop_DB_actionPerformed(ActionEvent e) {
		menubar.Stop_DB_Menuitem_actionPerformed(null);
	}


	public void Delete_DB_actionPerformed(ActionEvent e) {
		menubar.Delete_DB_Menuitem_actionPerformed(null);
	}

	public void Backup_DB_actionPerformed(ActionEvent e) {
		menubar.Backup_Menuitem_actionPerformed(null);
	}

	public void Restore_DB_actionPerformed(ActionEvent e) {
		menubar.Restore_Menuitem_actionPerformed(null);
	}

    /**
     * Called through the listener registered in jbInit. A null event falls back to LocaleManager's
     * current locale. The button images are chosen with the same 0/1/3/2 mapping as in jbInit; any
     * other language choice keeps the images already shown, while the title and the menu bar are
     * still updated.
     */
    @Override
    public void localeChanged(LocaleChangeEvent e) {
		if (e != null) {
		    res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", e.getLocale());
		}
		else {
		    res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
		}

		if(LocaleManager.getLanguageChoice() == 0) {
			Create_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_out.gif"));
			Delete_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_out.gif"));
			Stop_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_out.gif"));
			Start_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_out.gif"));
		 	Backup_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_out.gif"));
			Restore_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_out.gif"));
			Diagnose_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_out.gif"));
        } else if(LocaleManager.getLanguageChoice() == 1) {
			Create_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_out_c.gif"));
			Delete_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_out_c.gif"));
			Stop_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_out_c.gif"));
			Start_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_out_c.gif"));
			Backup_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_out_c.gif"));
			Restore_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_out_c.gif"));
			Diagnose_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_in_c.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_out_c.gif"));
        } else  if(LocaleManager.getLanguageChoice() == 3) {
			Create_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/createdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/createdb_out.gif"));
			Delete_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/deletedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/deletedb_out.gif"));
			Stop_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/stopdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/stopdb_out.gif"));
			Start_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/startdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/startdb_out.gif"));
			Backup_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/backupdb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/backupdb_out.gif"));
			Restore_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/restoredb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/restoredb_out.gif"));
			Diagnose_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/diagnosedb_in.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/prc/diagnosedb_out.gif"));
        } else if(LocaleManager.getLanguageChoice() == 2) {
			Create_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/createdb_out_j.gif"));
			Delete_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/deletedb_out_j.gif"));
			Stop_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/stopdb_out_j.gif"));
			Start_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/startdb_out_j.gif"));
			Backup_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/backupdb_out_j.gif"));
			Restore_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/restoredb_out_j.gif"));
			Diagnose_DB.resetImageIcon(DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_in_j.gif"), DBAImageResource.getResource(getClass(), "/svrmgrimages/diagnosedb_out_j.gif"));
		}

		// The title is taken from the reloaded bundle, and the menu bar then receives the same
		// event, which may be null, to update itself.
		this.setTitle(res.getString("Server_Manager"));
		menubar.localeChanged(e);
 	}
}
