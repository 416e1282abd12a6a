/*
 * Builds a Swing menu bar of Database, Option, Wizards, Tool and Help menus whose items open
 * dialogs, start external tools, open a web page or exit, all parented on the shared
 * SmFrame.frame. Field initializers create each item with a label from the res bundle, a mnemonic,
 * an optional accelerator and a ReflectionAction naming one of the public handler methods below.
 * The constructor then runs jbInit, which names, orders and attaches the items and registers this
 * bar with LocaleManager. After that, each locale change calls localeChanged, which reloads res,
 * relabels the menus and rewires context help. The create and start handlers, plain and wizard
 * alike, write and save the frame's px settings before opening their dialog.
 */
package ElreMex;

import ElreMex.runtimesetting.RunTimeSettingDlg;

import zenvedex.AboutBox;
import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.LocaleRadioMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleDisplayObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

import zallalix.backup.BackupDlg;
import zallalix.createDB.CreateDBDialog;
import zallalix.diagnoseDB.RepairTableDialog;
import zallalix.renameDB.RenameDBDlg;
import zallalix.restore.RestoreOptionsDlg;
import zallalix.startDB.StartDBDialog;


/**
 * Implements LocaleChangeListener so that localeChanged can relabel every menu once jbInit has
 * registered this bar with LocaleManager.
 */
public class SmMenuBar extends JMenuBar implements LocaleChangeListener {

    /**
     * Declared before the menu fields on purpose: Java runs field initializers in textual order,
     * and every menu field below reads res for its label, so moving this lower would leave it null
     * there. localeChanged replaces it with a bundle for the new locale.
     */
    private DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes", LocaleManager.getLocale());
    /**
     * Supplies the help ID stored under key "home", which jbInit and localeChanged pass to the
     * frame's mainHB when wiring the Help item.
     */
    private HelpResourceBundle helpres =
            new HelpResourceBundle("svrmgrproperties.help");

    //
    //Database Menu
    //
    private DbaMenu Database_Menu = new DbaMenu(res.getString("Database"),'D');
    /**
     * Each item gets its label key, a mnemonic, a ReflectionAction holding a handler method name
     * as a string, and for most a Ctrl accelerator. Only the string ties an item to its handler,
     * so renaming a public handler below means changing the matching string here too.
     */
    private DbaMenuItem Create_DB_Menuitem = new DbaMenuItem(res.getString("Create_Database"),'C',new ReflectionAction(this,"Create_DB_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
    private DbaMenuItem Delete_DB_Menuitem = new DbaMenuItem(res.getString("Delete_Database"),'E',new ReflectionAction(this,"Delete_DB_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_E,KeyEvent.CTRL_MASK));
    private DbaMenuItem Start_DB_Menuitem = new DbaMenuItem(res.getString("Start_Database"),'S',new ReflectionAction(this,"Start_DB_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
    private DbaMenuItem Stop_DB_Menuitem = new DbaMenuItem(res.getString("Stop_Database"),'T',new ReflectionAction(this,"Stop_DB_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_T,KeyEvent.CTRL_MASK));
    private DbaMenuItem DBMakerHomePage_Menuitem = new DbaMenuItem(res.getString("DBMaker_Home_Page"),'W',new ReflectionAction(this,"DBMakerHomePage_Menuitem_actionPerformed"));
    private DbaMenuItem Backup_Menuitem = new DbaMenuItem(res.getString("Backup"),'B',new ReflectionAction(this,"Backup_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_B,KeyEvent.CTRL_MASK));
    private DbaMenuItem Restore_Menuitem = new DbaMenuItem(res.getString("Restore"),'O',new ReflectionAction(this,"Restore_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_O,KeyEvent.CTRL_MASK));
    private DbaMenuItem LogFile_Menuitem = new DbaMenuItem(res.getString("Log_Files"),'L',new ReflectionAction(this,"LogFile_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_L,KeyEvent.CTRL_MASK));
    /**
     * Exit uses Alt+F4 as its accelerator, unlike the Ctrl keys on the other Database items.
     */
    private DbaMenuItem Exit_Menuitem = new DbaMenuItem(res.getString("Exit"),'X',new ReflectionAction(this,"Exit_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.ALT_MASK));

    //
    //Help Menu
    //
    private DbaMenu Help_Menu = new DbaMenu(res.getString("Help"),'H');
    /**
     * Package-private and built without a ReflectionAction; its action comes from the context-help
     * listener that jbInit attaches. Its accelerator is made by parsing the key-text name of VK_F1
     * back into a KeyStroke.
     */
    DbaMenuItem Help_Menuitem = new DbaMenuItem(res.getString("Help"),'E',KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F1)));
    private DbaMenuItem About_Menuitem = new DbaMenuItem(res.getString("About"),'A',new ReflectionAction(this,"About_Menuitem_actionPerformed"));

    //
    //Tool Menu
    //
    private DbaMenu Tool_Menu = new DbaMenu(res.getString("Tool"),'T');
    /**
     * Labelled from the res key DalraVia; its handler starts a tool by the string passed to
     * GuiUt.startTool.
     */
    private DbaMenuItem Tool_Menuitem = new DbaMenuItem(res.getString("DalraVia"),'J',new ReflectionAction(this,"Tool_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_J,KeyEvent.CTRL_MASK));
    private DbaMenuItem Editor_Menuitem = new DbaMenuItem(res.getString("Config_Editor"),'N',new ReflectionAction(this,"Editor_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_N,KeyEvent.CTRL_MASK));

    /**
     * Declared with the Tool fields but placed in the Database menu by jbInit, which disables it
     * on hosts where SmFrame.isWindowsNT is false.
     */
    private DbaMenuItem Service_Menuitem = new DbaMenuItem(res.getString("NT_Service"),'V',new ReflectionAction(this,"Service_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_V,KeyEvent.CTRL_MASK));
    private DbaMenuItem RunTimeSetting_Menuitem = new DbaMenuItem(res.getString("RunTime_Setting"),'R',new ReflectionAction(this,"RunTimeSetting_Menuitem_actionPerformed"),KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.CTRL_MASK));

    /**
     * The four wizard items carry mnemonics only, no accelerators.
     */
    private DbaMenu Wizard_Menu = new DbaMenu(res.getString("Wizards"),'W');
    private DbaMenuItem WizardCreateDB_Menuitem = new DbaMenuItem(res.getString("Create_DBWizard"),'C',new ReflectionAction(this,"WizardCreateDB_actionPerformed"));
    private DbaMenuItem WizardStartDB_Menuitem = new DbaMenuItem(res.getString("Start_DBWizard"),'S',new ReflectionAction(this,"WizardStartDB_actionPerformed"));
    private DbaMenuItem WizardRenameDB_Menuitem = new DbaMenuItem(res.getString("Rename_DBWizard"),'R',new ReflectionAction(this,"WizardRenameDB_actionPerformed"));
    private DbaMenuItem WizardDiagnoseDB_Menuitem = new DbaMenuItem(res.getString("Diagnose_DBWizard"),'G',new ReflectionAction(this,"WizardDiagnoseDB_actionPerformed"));


    //
    //Option
    //
    private DbaMenu Option_Menu = new DbaMenu(res.getString("Option"),'O');

    //
    //Language Menu
    //
    private DbaMenu Language_Menuitem = new DbaMenu(res.getString("Language"),'L');

    /**
     * Holds the one CSH listener currently on Help_Menuitem, so localeChanged can remove it before
     * adding a fresh one. Stays null when the frame has no mainHB.
     */
    private ActionListener cshListener = null;



    /**
     * SmFrame.frame must be assigned before this bar is built, because jbInit dereferences it. Any
     * exception from jbInit is shown in an error dialog, and the bar keeps only what was added
     * before the failure.
     */
    public SmMenuBar(){
        try{
            jbInit();
        }
        catch(Exception e){
            GuiUt.showErrorDlg(SmFrame.frame,e.getMessage(),null);
        }
    }

    /* jbInit: inital the menubar   */
    private void jbInit() throws Exception{


    	//----- Help Menu -----//
	    if (SmFrame.frame.mainHB != null)
	    {
		    // With mainHB present, enableHelp sets the "home" ID on the item and the
		    // DisplayHelpFromSource listener shows it when the item fires. Without mainHB the item
		    // is disabled, so F1 does nothing.
		    SmFrame.frame.mainHB.enableHelp(Help_Menuitem, helpres.getString("home"), null);
		    cshListener = new CSH.DisplayHelpFromSource(SmFrame.frame.mainHB);
		    Help_Menuitem.addActionListener(cshListener);
	    }
		else
		{
        	Help_Menuitem.setEnabled(false);
		}

        // setName gives each item a fixed component name that is separate from its localized text
        // and does not change when localeChanged relabels it.
        WizardCreateDB_Menuitem.setName("WizardCreateDatabaseMenuItem");
        Wizard_Menu.add(WizardCreateDB_Menuitem);
        WizardStartDB_Menuitem.setName("WizardStartDatabaseMenuItem");
        Wizard_Menu.add(WizardStartDB_Menuitem);
        WizardRenameDB_Menuitem.setName("WizardRenameDatabaseMenuItem");
        Wizard_Menu.add(WizardRenameDB_Menuitem);
        WizardDiagnoseDB_Menuitem.setName("WizardDiagnoseDatabaseMenuItem");
        Wizard_Menu.add(WizardDiagnoseDB_Menuitem);

        Create_DB_Menuitem.setName("CreateDatabaseMenuItem");
        Database_Menu.add(Create_DB_Menuitem);
        Start_DB_Menuitem.setName("StartDatabaseMenuItem");
        Database_Menu.add(Start_DB_Menuitem);
        Stop_DB_Menuitem.setName("ShutdownDatabaseMenuItem");
        Database_Menu.add(Stop_DB_Menuitem);
        Delete_DB_Menuitem.setName("DeleteDatabaseMenuItem");
        Database_Menu.add(Delete_DB_Menuitem);
        Service_Menuitem.setName("NTServiceMenuItem");
        Database_Menu.add(Service_Menuitem);

        RunTimeSetting_Menuitem.setName("RuntimeSettingMenuItem");
        Database_Menu.add(RunTimeSetting_Menuitem);
        // The two separators split the Database menu into three groups: database operations, then
        // backup, restore and log files, then exit.
        Database_Menu.addSeparator();
        Backup_Menuitem.setName("WizardBackupMenuItem");
        Database_Menu.add(Backup_Menuitem);
        Restore_Menuitem.setName("WizardRestoreMenuItem");
        Database_Menu.add(Restore_Menuitem);
        LogFile_Menuitem.setName("LogFileMenuItem");
        Database_Menu.add(LogFile_Menuitem);
        Database_Menu.addSeparator();
        Exit_Menuitem.setName("ExitMenuItem");
        Database_Menu.add(Exit_Menuitem);



        Help_Menuitem.setName("HelpMenuItem");
        Help_Menu.add(Help_Menuitem);
        Help_Menu.addSeparator();
        DBMakerHomePage_Menuitem.setName("HomePageMenuItem");
        Help_Menu.add(DBMakerHomePage_Menuitem);
        Help_Menu.addSeparator();
        About_Menuitem.setName("AboutMenuItem");
        Help_Menu.add(About_Menuitem);



        // Menus appear on the bar in the order added: Database, Option, Wizards, Tool, Help. Tool
        // and Option are filled after being added, which works because a Swing menu can gain items
        // at any time.
        this.add(Database_Menu);
        this.add(Option_Menu);
        this.add(Wizard_Menu);
        this.add(Tool_Menu);

        Tool_Menu.add(Editor_Menuitem);
        Tool_Menu.add(Tool_Menuitem);

        this.add(Help_Menu);

        //
        //Option Menu
        //

        Option_Menu.add(Language_Menuitem);

        // Adds one radio item per entry returned by LocaleDisplayObject; an empty array leaves the
        // Language submenu empty.
        int size = LocaleDisplayObject.getLocaleRadioMenuItems().length;
        LocaleRadioMenuItem [] items = LocaleDisplayObject.getLocaleRadioMenuItems();
        for(int i = 0; i < size;i++)
            Language_Menuitem.add(items[i]);

        // the NT service is only available on Windows NT
        if(!SmFrame.isWindowsNT()){
           // Only the NT service item depends on the platform. It stays visible but greyed out.
           Service_Menuitem.setEnabled(false);
        }

        // Registered as the last step, so if jbInit throws earlier this bar never receives locale
        // events.
        LocaleManager.getLocaleManager().addLocaleChangeListener(this);
    }

    /* About_Menuitem_actionPerformed:
       show the about dialog.
       @param e ActionEvent
    */
    public void About_Menuitem_actionPerformed(ActionEvent e){
        // Shared dialog pattern: on Windows the short constructor is used, elsewhere a constructor
        // that also takes a title string and a boolean. The dialog is then centred on
        // SmFrame.frame and shown, and the frame is repainted after show returns.
        AboutBox dlg = null;
        if(SmFrame.isWindows())
            dlg = new AboutBox(SmFrame.frame,1);
        else
            dlg = new AboutBox(SmFrame.frame,"",true,1);
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
        SmFrame.frame.repaint();
    }

    /* Create_DB_Menuitem_actionPerformed:
       show the create database dialog.
       @param e ActionEvent
    */
    public void Create_DB_Menuitem_actionPerformed(ActionEvent e){

        // When getCreateDatabaseOptionSetting is not 0, this writes "0" to px entries 2 and 3 and
        // saves. WizardCreateDB_actionPerformed writes "1" and "0" to the same entries when the
        // setting is not 1, so the two handlers switch one stored option between them. A failed
        // save is only printed, and the dialog still opens.
        if(SmFrame.frame.px.getCreateDatabaseOptionSetting() != 0){
            SmFrame.frame.px.updateVariables(2,"0");
            SmFrame.frame.px.updateVariables(3,"0");
            try{
                SmFrame.frame.px.save();
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }
        CreateDatabaseDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new CreateDatabaseDlg(SmFrame.frame );
        }
        else{
            // The non-Windows title is read from the current res bundle, so it follows the locale
            // in force at click time.
            dlg = new CreateDatabaseDlg(SmFrame.frame,res.getString("Create_Database"),true );
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
        SmFrame.frame.repaint();
    }

    /* Delete_DB_Menuitem_actionPerformed:
       delete a databse from the list of database
       @param e ActionEvent
    */
    public void Delete_DB_Menuitem_actionPerformed(ActionEvent e){
        // Follows the same Windows/other branching as About, with the non-Windows title taken from
        // res key Delete_Database.
        DeleteDatabaseDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new DeleteDatabaseDlg(SmFrame.frame);
        }
        else{
            dlg = new DeleteDatabaseDlg(SmFrame.frame,res.getString("Delete_Database"),true);
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
        SmFrame.frame.repaint();
    }

    /* Start_DB_Menuitem_actionPerformed:
       show dialog to start the database
       @param e ActionEvent
    */
    public void Start_DB_Menuitem_actionPerformed(ActionEvent e){

        // Mirrors the create handler on px entries 0 and 1. This plain start handler writes
        // "0","0" when getStartDatabaseOptionSetting is not 0, and the start wizard writes "1","0"
        // when it is not 1.
        if(SmFrame.frame.px.getStartDatabaseOptionSetting() != 0){
            SmFrame.frame.px.updateVariables(0,"0");
            SmFrame.frame.px.updateVariables(1,"0");
            try{
                SmFrame.frame.px.save();
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }
        StartDatabaseDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new StartDatabaseDlg(SmFrame.frame);
        }
        else{
            dlg = new StartDatabaseDlg(SmFrame.frame,"",true);
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        // Unlike the create, delete and stop handlers, no frame repaint follows show here.
        dlg.show();
    }

    /* Stop_DB_Menuitem_actionPerformed:
       show dialog to shutdown database
       @param e ActionEvent
    */
    public void Stop_DB_Menuitem_actionPerformed(ActionEvent e){
        StopDatabaseDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new StopDatabaseDlg(SmFrame.frame);
        }
        else{
            dlg = new StopDatabaseDlg(SmFrame.frame,"",true);
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
        SmFrame.frame.repaint();
    }

    /* Restore_Menuitem_actionPerformed:
       show dialog to restore database
       @param e ActionEvent
    */
    public void Restore_Menuitem_actionPerformed(ActionEvent e){
        RestoreOptionsDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new RestoreOptionsDlg(SmFrame.frame);
        }
        else{
            // On non-Windows hosts the title is a fixed English string, not looked up in res.
            dlg = new RestoreOptionsDlg(SmFrame.frame,"Restore Database",true);
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
    }

    /* Backup_Menuitem_actionPerformed:
       show the backup wizard dialog
       @param e ActionEvent
    */
    public void Backup_Menuitem_actionPerformed(ActionEvent e){
        // Uses one constructor on every platform, unlike the handlers that branch on
        // SmFrame.isWindows.
        BackupDlg dlg = new BackupDlg(SmFrame.frame);
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
    }

    /* LogFile_Menuitem_actionPerformed:
       show the log file dialog
       @param e ActionEvent
    */
    public void LogFile_Menuitem_actionPerformed(ActionEvent e){
        LogFileDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new LogFileDlg(SmFrame.frame);
        }
        else{
            dlg = new LogFileDlg(SmFrame.frame,"",true);
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
        SmFrame.frame.repaint();
    }

    /* Exit_Menuitem_actionPerformed:
       exit the server manager
       @param e ActionEvent
    */
    public void Exit_Menuitem_actionPerformed(ActionEvent e){
        // Delegates to the frame's own exit handler and passes it this event, so exiting from the
        // menu and from the frame take one path.
        SmFrame.frame.fileExit_actionPerformed(e);
    }

    /* Tool_Menuitem_actionPerformed:
      start the dalraVia
      @param e ActionEvent
    */
    public void Tool_Menuitem_actionPerformed(ActionEvent e){

        // Starts an external tool named by this string; what actually runs is decided by
        // GuiUt.startTool.
        GuiUt.startTool("jdba");
    }

    /* Editor_Menuitem_actionPerformed:
      start the editor
      @param e ActionEvent
    */
    public void Editor_Menuitem_actionPerformed(ActionEvent e){
        // Uses the same launcher as the DalraVia item with a different tool string.
        GuiUt.startTool("norvirix");

    }

    /* Service_Menuitem_actionPerformed:
       show the NT Service dialog
       @param e ActionEvent
    */
    public void Service_Menuitem_actionPerformed(ActionEvent e){
        // Reachable only where jbInit left the item enabled, that is where SmFrame.isWindowsNT is
        // true. The dialog still branches on isWindows like the other handlers.
        NTServiceDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new NTServiceDlg(SmFrame.frame);
        }
        else{
            dlg = new NTServiceDlg(SmFrame.frame,res.getString("NT_Service"),true);
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
        SmFrame.frame.repaint();
    }

    /* RunTimeSetting_Menuitem_actionPerformed:
       show the runtime setting dialog
       @param e ActionEvent
    */
    public void RunTimeSetting_Menuitem_actionPerformed(ActionEvent e){
        RunTimeSettingDlg dlg = null;
        if(SmFrame.isWindows()){
            dlg = new RunTimeSettingDlg(SmFrame.frame,null);
        }
        else{
            // Both constructors take a trailing null, and on non-Windows hosts the flag is passed
            // as a Boolean object rather than a primitive.
            dlg = new RunTimeSettingDlg(SmFrame.frame,res.getString("RunTime_Setting"),Boolean.TRUE,null);
        }
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.show();
        SmFrame.frame.repaint();
    }

    /**
     * Any label added to the fields needs a matching setText here, or it keeps the old language
     * after a switch.
     */
    @Override
    public void  localeChanged( LocaleChangeEvent e )
    {
        // Builds the new bundle from the event's locale. A null event falls back to
        // LocaleManager's current locale, so calling this with null simply refreshes every label.
        if (e!=null)
            res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes",e.getLocale());
        else
            res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes",LocaleManager.getLocale());

        // Each setText uses the same key the matching field initializer used, so labels after a
        // switch match what a fresh bar built in that locale would show.
        Database_Menu.setText(res.getString("Database"));

        Create_DB_Menuitem.setText(res.getString("Create_Database"));

        Delete_DB_Menuitem.setText(res.getString("Delete_Database"));

        Start_DB_Menuitem.setText(res.getString("Start_Database"));

        Stop_DB_Menuitem.setText(res.getString("Stop_Database"));
        Backup_Menuitem.setText(res.getString("Backup"));
        Restore_Menuitem.setText(res.getString("Restore"));
        Exit_Menuitem.setText(res.getString("Exit"));

        Help_Menu.setText(res.getString("Help"));

        About_Menuitem.setText(res.getString("About"));

        Help_Menuitem.setText(res.getString("Help"));

		DBMakerHomePage_Menuitem.setText(res.getString("DBMaker_Home_Page"));

        Tool_Menu.setText(res.getString("Tool"));
        Tool_Menuitem.setText(res.getString("DalraVia"));
        Editor_Menuitem.setText(res.getString("Config_Editor"));

        Service_Menuitem.setText(res.getString("NT_Service"));

        Option_Menu.setText(res.getString("Option"));

        Language_Menuitem.setText(res.getString("Language"));

        Service_Menuitem.setText(res.getString("NT_Service"));

        RunTimeSetting_Menuitem.setText(res.getString("RunTime_Setting"));
        LogFile_Menuitem.setText(res.getString("Log_Files"));

        Wizard_Menu.setText(res.getString("Wizards"));
        WizardCreateDB_Menuitem.setText(res.getString("Create_DBWizard"));
        WizardStartDB_Menuitem.setText(res.getString("Start_DBWizard"));
        WizardRenameDB_Menuitem.setText(res.getString("Rename_DBWizard"));
        WizardDiagnoseDB_Menuitem.setText(res.getString("Diagnose_DBWizard"));
		// The Help item's state is worked out again on every locale change, so it is enabled only
		// if mainHB is set at that moment.
		if (SmFrame.frame.mainHB == null)
                Help_Menuitem.setEnabled(false);
        else
		{
		    Help_Menuitem.setEnabled(true);
			// Removing the old listener before adding a new one keeps a single help listener on
			// the item across repeated locale changes. enableHelp is run again so the "home" ID is
			// reapplied from helpres.
			Help_Menuitem.removeActionListener(cshListener);
		    SmFrame.frame.mainHB.enableHelp(Help_Menuitem, helpres.getString("home"), null);
		    cshListener = new CSH.DisplayHelpFromSource(SmFrame.frame.mainHB);
		    Help_Menuitem.addActionListener(cshListener);
		}
    }


	// opens the home page matching the current language choice
	public void DBMakerHomePage_Menuitem_actionPerformed(ActionEvent e){
		// Picks one of three pages from LocaleManager.getLanguageChoice. Choice 1 gives the first
		// page. Any choice other than 0, 1 or 3 gives the second; for example, choice 2 passes
		// both tests and lands there. Choices 0 and 3 fall through to the third.
		if (LocaleManager.getLanguageChoice() == 1)
        	WebBrowser.displayURL(SmFrame.frame,"http://www.vendor-tw.example");
		else if (LocaleManager.getLanguageChoice() != 0 && LocaleManager.getLanguageChoice() != 3)
        	WebBrowser.displayURL(SmFrame.frame,"http://www.vendor-jp.example");
		else
        	WebBrowser.displayURL(SmFrame.frame,"http://www.vendor.example");
	}

    /* WizardCreateDB_actionPerformed:
      wizard to create databse
      @param e ActionEvent
    */
    public void WizardCreateDB_actionPerformed(ActionEvent e){

        // Counterpart of the plain create handler: when the setting is not 1, this writes "1" to
        // entry 2 and "0" to entry 3, then saves. A failed save is printed and the wizard still
        // opens.
        if(SmFrame.frame.px.getCreateDatabaseOptionSetting() != 1){
            SmFrame.frame.px.updateVariables(2,"1");
            SmFrame.frame.px.updateVariables(3,"0");
            try{
                SmFrame.frame.px.save();
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }
        // Uses one constructor on every platform and is made non-resizable before show, as are the
        // other three wizard dialogs.
        CreateDBDialog dlg = new CreateDBDialog(SmFrame.frame,true);
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.setResizable(false);
        dlg.show();
    }

    /* WizardStartDB_actionPerformed:
      wizard to start database
      @param e ActionEvent
    */
    public void WizardStartDB_actionPerformed(ActionEvent e){

        // Counterpart of the plain start handler on entries 0 and 1: when the setting is not 1,
        // this writes "1","0" and saves before opening the wizard.
        if(SmFrame.frame.px.getStartDatabaseOptionSetting() != 1){
            SmFrame.frame.px.updateVariables(0,"1");
            SmFrame.frame.px.updateVariables(1,"0");
            try{
                SmFrame.frame.px.save();
            }
            catch(Exception ee){
                ee.printStackTrace();
            }
        }
        StartDBDialog dlg = new StartDBDialog(SmFrame.frame,true);
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.setResizable(false);
        dlg.show();
    }

    /* WizardRenameDB_actionPerformed:
      wizard to change database name
      @param e ActionEvent
    */
    public void WizardRenameDB_actionPerformed(ActionEvent e){
        // Writes no px settings, unlike the create and start wizards.
        RenameDBDlg dlg = new RenameDBDlg(SmFrame.frame,true);
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.setResizable(false);
        dlg.show();
    }

    /* WizardDiagnoseDB_actionPerformed:
      wizard to diagnose database
      @param e ActionEvent
    */
    public void WizardDiagnoseDB_actionPerformed(ActionEvent e){
        // Follows the same sequence as the other wizards: build with the frame and true, centre,
        // fix the size, show. No frame repaint follows.
        RepairTableDialog dlg = new RepairTableDialog(SmFrame.frame,true);
        GuiUt.setCenterLocation(SmFrame.frame,dlg);
        dlg.setResizable(false);
        dlg.show();
    }

}
