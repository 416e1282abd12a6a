/*
 * Builds the main frame's menu bar of seven menus and wires each item to a same-named public
 * handler in this class. Most handlers forward to the shared DbFrame.frame, create a dialog by
 * class name through GuiUt.getNewInstance, or launch an external tool through GuiUt.startTool.
 * Enabled state is set from outside. setDatabaseMenuitemEnable follows the connection, and
 * checkUserPrivilege then narrows several of the same items by authority, so it must run after a
 * connect-enable to keep its limits. freezeMenuitem toggles whole menus, and localeChanged reloads
 * the resource bundle and retitles every item. The create and alter paths read the tree selection,
 * open a wizard dialog modally and refresh the tree once it closes.
 */
package dalravia;

import com.dravaza.dm.dba.sca.DbaAuthority;

import dalravia.MenuObject.CreateObjectsDlg;
import dalravia.Qbe.QbeContainerDlg;
import dalravia.TreeNode.TableSubTreeNode;
import dalravia.TreeNode.TableTreeNode;

import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import wizard.JdbaWizard;

/**
 * Implements LocaleChangeListener so a locale change can retitle items in place; the mnemonics and
 * accelerators set in the field initializers stay as first built.
 */
public class DbaMenuBar
    extends JMenuBar implements LocaleChangeListener {

    //  menuitem list
    //  it will change while locale has changed
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    private DbaMenu Database_Menu = new DbaMenu(res.
                                                getString("Database"), 'D');
    private DbaMenu Object_Menu = new DbaMenu(res.getString("Object"), 'O');
    private DbaMenu Tool_Menu = new DbaMenu(res.getString("Tool"), 'L');
    /**
     * Each ReflectionAction gets this bar and a string equal to the name of a public handler
     * method below, so renaming a handler means changing the string too. Key code 67 is
     * KeyEvent.VK_C, giving Ctrl+C.
     */
    private DbaMenuItem Connect_DB_Menuitem = new DbaMenuItem
        (res.getString("Connect_Database"), 'C', new ReflectionAction(this,
         "Connect_DB_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(67, Event.CTRL_MASK));
    private DbaMenuItem Disconnect_DB_Menuitem = new DbaMenuItem
        (res.getString("Disconnect_Database"),
         'D', new ReflectionAction(this,
                                   "Disconnect_DB_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(68, Event.CTRL_MASK));
    /**
     * Key code 115 is KeyEvent.VK_F4, so Exit is bound to Alt+F4.
     */
    private DbaMenuItem Exit_Menuitem = new DbaMenuItem(res.
        getString("Exit"),
        'X', new ReflectionAction(this, "Exit_Menuitem_actionPerformed"),
        KeyStroke.getKeyStroke(115, Event.ALT_MASK));
    /**
     * Key code 65 is VK_A, giving Ctrl+A; checkUserPrivilege leaves this item enabled for
     * above-DBA and resource users only.
     */
    private DbaMenuItem Create_Object_Menuitem = new DbaMenuItem
        (res.getString("Create_"), 'A',
         new ReflectionAction(this, "Create_Object_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(65, Event.CTRL_MASK));
    private DbaMenu Statistics_Menu = new DbaMenu(res.
                                                  getString("Statistics"),
                                                  'S');
    private DbaMenu Auto_Index_Menu = new DbaMenu(res.
        getString("Auto_Index"), 'A');
    private DbaMenuItem Sync_Auto_Index_Menuitem = new DbaMenuItem
        (res.getString("Sync_Auto_Index"), 'S',
         new ReflectionAction(this,
                              "Sync_Auto_Index_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(83, Event.CTRL_MASK));
    private DbaMenuItem Update_Statistics_Menuitem = new DbaMenuItem
        (res.getString("Update_Statistics"),
         'U', new ReflectionAction(this,
                                   "Update_Statistics_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(85, Event.CTRL_MASK));
    private DbaMenuItem Reset_Statistics_Menuitem = new DbaMenuItem
        (res.getString("Reset_Statistics"),
         'R', new ReflectionAction(this,
                                   "Reset_Statistics_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(82, Event.CTRL_MASK));
    private DbaMenu Option_Menu = new DbaMenu(res.getString("Option"), 'T');
    /**
     * This accelerator is made by turning VK_F5 into its key text and parsing that back with
     * KeyStroke.getKeyStroke(String), unlike the numeric key codes used by the other items.
     */
    private DbaMenuItem Refresh_Menuitem = new DbaMenuItem
        (res.getString("Refresh"),
         'R', new ReflectionAction(this, "Refresh_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F5)));
    private DbaMenuItem Preferences_Menitem = new DbaMenuItem
        (res.getString("Preferences"),
         'P', new ReflectionAction(this,
                                   "Preferences_Menitem_actionPerformed"),
         KeyStroke.getKeyStroke(80, Event.CTRL_MASK));
    private DbaMenu Help_Menu = new DbaMenu(res.getString("Help"), 'H');

    // help menu item

    DbaMenuItem Help_Menuitem = new DbaMenuItem(res.getString("Help"),
                                                 'H',
                                       KeyStroke.getKeyStroke(KeyEvent.
        getKeyText(KeyEvent.VK_F1)));
    // add a invisible item for popup use
    public DbaMenuItem Help_Popup_Menuitem = new DbaMenuItem(res.getString(
        "Help"), '@');

    /**
     * The items in the Help and Tool menus are built without accelerators, so they are reached
     * only by mouse or mnemonic.
     */
    private DbaMenuItem DBMakerHomePage_Menuitem = new DbaMenuItem
        (res.getString("DBMaker_Home_Page"), 'M', new ReflectionAction(this,
         "DBMakerHomePage_Menuitem_actionPerformed"));
    private DbaMenuItem About_Menuitem = new DbaMenuItem(res.
        getString("About"),
        'A', new ReflectionAction(this, "About_Menuitem_actionPerformed"));
    private DbaMenuItem Server_Manager_Menuitem = new DbaMenuItem
        (res.getString("Server_Manager"),
         'S', new ReflectionAction(this,
                                   "Server_Manager_Menuitem_actionPerformed"));
    private DbaMenuItem Editor_Menuitem = new DbaMenuItem(res.
        getString("Config_Editor"),
        'G', new ReflectionAction(this, "Editor_Menuitem_actionPerformed"));
    private DbaMenuItem Monitor_Menuitem = new DbaMenuItem
        (res.getString("Database_Monitor_Tool"),
         'M', new ReflectionAction(this, "Monitor_Menuitem_actionPerformed"));
    private DbaMenuItem DataTransfer_Menuitem = new DbaMenuItem
        (res.getString("Data_Transfer"),
         'T',
         new ReflectionAction(this, "DataTransfer_Menuitem_actionPerformed"));

    /**
     * These hold the listeners that setHelpButton attached to the two help items, so a later call
     * can remove exactly those before adding new ones.
     */
    private ActionListener cshListener_menuitem = null;
    private ActionListener cshListener_popup_menuitem = null;

    /**
     * Key code 84 is VK_T, giving Ctrl+T; setDatabaseMenuitemEnable turns this item on with the
     * connection and checkUserPrivilege keeps it only for above-DBA users.
     */
    private DbaMenuItem Run_Time_Setting_Menuitem = new DbaMenuItem
        (res.getString("Run_time_setting"),
         'T', new ReflectionAction(this,
                                   "Run_Time_Setting_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(84, Event.CTRL_MASK));

    /**
     * Besides connection and authority, this item also depends on whether the connected database
     * reports TDE. It can be taken out of the Option menu and put back at position 3.
     */
    private DbaMenuItem TDE_Setting_Menuitem = new DbaMenuItem
        (res.getString("Manage_TDE"),
         'M', new ReflectionAction(this,
                                   "TDE_Setting_Menuitem_actionPerformed"),
         KeyStroke.getKeyStroke(77, Event.CTRL_MASK));

    /**
     * Key code 81 is VK_Q, giving Ctrl+Q; checkUserPrivilege never touches this item, so it
     * follows the connection state alone.
     */
    private DbaMenuItem Qbe_Menuitem = new DbaMenuItem(res.
        getString("QBE_Entry"),
        'Q', new ReflectionAction(this, "Qbe_Menuitem_actionPerformed"),
        KeyStroke.getKeyStroke(81, Event.CTRL_MASK));

    /**
     * Any exception while building the menus is printed and swallowed, so the bar is still created
     * but may be only partly filled.
     */
    public DbaMenuBar() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * modify the help menu item while called
     *
     * @param first a flag used to know this function has been called before
     */
    public void setHelpButton(boolean first) {
        // Whether the frame has mainHB decides everything here; without it, both help items are
        // disabled and their listeners are left as they were.
        if (DbFrame.frame.mainHB != null) {
            Help_Menuitem.setEnabled(true);
            Help_Popup_Menuitem.setEnabled(true);
            // On the first call, one CSH listener is created and shared by the menu item and the
            // popup item.
            if (first) {
                cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.
                    frame.mainHB);
                cshListener_popup_menuitem = cshListener_menuitem;
                Help_Menuitem.addActionListener(cshListener_menuitem);
                Help_Popup_Menuitem.addActionListener(
                    cshListener_popup_menuitem);
            }
            else {
                // On later calls, the listeners added before are removed first, so an item does
                // not gather an extra help listener per call; unlike the first call, each item now
                // gets its own instance tied to the current mainHB.
                Help_Menuitem.removeActionListener(cshListener_menuitem);
                Help_Popup_Menuitem.removeActionListener(
                    cshListener_popup_menuitem);
                cshListener_menuitem = new CSH.DisplayHelpFromSource(DbFrame.
                    frame.mainHB);
                cshListener_popup_menuitem = new CSH.DisplayHelpFromSource(
                    DbFrame.frame.mainHB);
                Help_Menuitem.addActionListener(cshListener_menuitem);
                Help_Popup_Menuitem.addActionListener(
                    cshListener_popup_menuitem);
            }
        }
        else {
            Help_Menuitem.setEnabled(false);
            Help_Popup_Menuitem.setEnabled(false);
        }
    }

    /**
     * initialize the components and add the handlers on it
     */
    private void jbInit() throws Exception {
        //  add names for every menu component
        Connect_DB_Menuitem.setName("ConnectDatabaseMenuItem");
        // Component names do not change what is displayed; they give each item a fixed identifier
        // that does not depend on the localized text.
        Disconnect_DB_Menuitem.setName("DisconnectDatabaseMenuItem");
        Exit_Menuitem.setName("ExitMenuItem");
        Create_Object_Menuitem.setName("CreateObjectMenuItem");
        Update_Statistics_Menuitem.setName("UpdateStatisticsMenuItem");
        Sync_Auto_Index_Menuitem.setName("SyncAutoIndexMenuItem");
        Reset_Statistics_Menuitem.setName("ResetStatisticsMenuItem");
        Refresh_Menuitem.setName("RefreshMenuItem");
        Preferences_Menitem.setName("PreferencesMenuItem");
        Run_Time_Setting_Menuitem.setName("RuntimeSettingMenuItem");
        TDE_Setting_Menuitem.setName("TDESettingMenuItem");
        Qbe_Menuitem.setName("QBEMenuItem");
        Server_Manager_Menuitem.setName("JSvrmgrToolMenuItem");
        Editor_Menuitem.setName("JConfigToolMenuItem");
        Monitor_Menuitem.setName("JMonitorToolMenuItem");
        DataTransfer_Menuitem.setName("JDataTransferToolMenuItem");
        Help_Menuitem.setName("HelpMenuItem");
        DBMakerHomePage_Menuitem.setName("HomePageMenuItem");
        About_Menuitem.setName("AboutMenuItem");

        // Items appear in the order they are added. The Option menu ends up as Refresh 0,
        // Preferences 1, Run time 2, TDE 3, QBE 4, the layout that addTDEMenuitem's index 3 relies
        // on.
        Database_Menu.add(Connect_DB_Menuitem);
        Database_Menu.add(Disconnect_DB_Menuitem);
        Database_Menu.addSeparator();
        Database_Menu.add(Exit_Menuitem);

        Object_Menu.setName("ObjectMenu");
        Object_Menu.add(Create_Object_Menuitem);
        Statistics_Menu.add(Update_Statistics_Menuitem);
        Statistics_Menu.add(Reset_Statistics_Menuitem);
        Auto_Index_Menu.add(Sync_Auto_Index_Menuitem);
        Option_Menu.add(Refresh_Menuitem);
        Option_Menu.add(Preferences_Menitem);
        Option_Menu.add(Run_Time_Setting_Menuitem);
        Option_Menu.add(TDE_Setting_Menuitem);
        Option_Menu.add(Qbe_Menuitem);

        Tool_Menu.add(Server_Manager_Menuitem);
        Tool_Menu.add(Editor_Menuitem);
        Tool_Menu.add(Monitor_Menuitem);
        Tool_Menu.add(DataTransfer_Menuitem);
        // Help_Menuitem has no action of its own; setHelpButton supplies its listener.
        // Help_Popup_Menuitem is not added to any menu here.
        Help_Menu.add(Help_Menuitem);
        Help_Menu.addSeparator();
        Help_Menu.add(DBMakerHomePage_Menuitem);
        Help_Menu.addSeparator();
        Help_Menu.add(About_Menuitem);

        // The bar reads left to right: Database, Object, Statistics, Auto Index, Option, Tool,
        // Help.
        this.add(Database_Menu);
        this.add(Object_Menu);
        this.add(Statistics_Menu);
        this.add(Auto_Index_Menu);
        this.add(Option_Menu);
        this.add(Tool_Menu);
        this.add(Help_Menu);
    }

    /**
     * check the menu items what the current user can do
     *
     * @param authority a DbaAuthority
     */
    public void checkUserPrivilege(DbaAuthority authority) {
        // Checks run from the broadest authority down, and the first match wins; if none of the
        // three flags is true, every item keeps its previous state. For example, a resource user
        // may create objects but has the statistics, auto index, runtime and TDE items disabled.
        if (authority.isAboveDba()) {
            Create_Object_Menuitem.setEnabled(true);
            Update_Statistics_Menuitem.setEnabled(true);
            Reset_Statistics_Menuitem.setEnabled(true);
            Sync_Auto_Index_Menuitem.setEnabled(true);
            Run_Time_Setting_Menuitem.setEnabled(true);
            // Even above-DBA users get the TDE item only when the current connection reports TDE,
            // so a live conn_DatabaseConnection is needed at this point.
            TDE_Setting_Menuitem.setEnabled(DbFrame.conn_DatabaseConnection.isDBTDE());
        }
        else if (authority.isResource()) {
            Create_Object_Menuitem.setEnabled(true);
            Update_Statistics_Menuitem.setEnabled(false);
            Reset_Statistics_Menuitem.setEnabled(false);
            Sync_Auto_Index_Menuitem.setEnabled(false);
            Run_Time_Setting_Menuitem.setEnabled(false);
            TDE_Setting_Menuitem.setEnabled(false);
        }
        else if (authority.isConnect()) {
            Create_Object_Menuitem.setEnabled(false);
            Update_Statistics_Menuitem.setEnabled(false);
            Reset_Statistics_Menuitem.setEnabled(false);
            Sync_Auto_Index_Menuitem.setEnabled(false);
            Run_Time_Setting_Menuitem.setEnabled(false);
            TDE_Setting_Menuitem.setEnabled(false);
        }
    }

    /**
     * show a dialog to make a selection for user to do create
     *
     * @param e an ActionEvent
     */
    public void Create_Object_Menuitem_actionPerformed(ActionEvent e) {
        JDialog dlg;
        // On Windows the dialog is built from the frame alone. Elsewhere it is built modal with an
        // empty title, so show blocks until the user has chosen.
        if (DbFrame.isWindows)
            dlg = new CreateObjectsDlg(DbFrame.frame);
        else
            dlg = new CreateObjectsDlg(DbFrame.frame, "", true);

        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        // The choice is read after show returns and is passed on unchanged to CreateObjectChoice,
        // which hands it to the wizard.
        int choice = ( (CreateObjectsDlg) dlg).getChoice();
        dlg = null;
        System.gc();

        //  select and create object
        CreateObjectChoice(choice);
    }

    /**
     * choose which object user want to create
     *
     * @param choice an int value
     */
    public void CreateObjectChoice(int choice) {
        // The target comes from the last component of the tree's current selection, so a selection
        // must exist when this runs.
        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) DbFrame.frame.
            treePanel.tree.getSelectionPath().getLastPathComponent();
        // Works out which table, if any, the new object belongs to. For a sub-node of a table, the
        // owner and name come from the parent TableTreeNode, and that parent is passed on as the
        // node. For any other node, empty strings are passed, which the four-argument overload
        // treats as not given.
        if (obj instanceof TableTreeNode) {
            CreateObjectChoice(choice, ( (TableTreeNode) obj).getTableOwner(), ( (TableTreeNode) obj).getTableName(), obj);
        }
        else if (obj instanceof TableSubTreeNode) {
            // The parent is cast to TableTreeNode, so this branch assumes a TableSubTreeNode
            // always sits directly under a table node.
            TableTreeNode p_obj = (TableTreeNode) obj.getParent();
            CreateObjectChoice(choice, p_obj.getTableOwner(), p_obj.getTableName(), (DefaultMutableTreeNode) obj.getParent());
        }
        else {
            CreateObjectChoice(choice, "", "", obj);
        }
    }

    /**
     * choose which object user want to alter
     *
     * @param choice an int value
     * @param name the object name
     * @param aclorder a list of privilege
     */
    public void AlterObjectChoice(int choice, String name, String aclorder) {
        // Uses the same selection handling as CreateObjectChoice(int); the name argument travels
        // on as the username of the six-argument overload.
        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) DbFrame.frame.
            treePanel.tree.getSelectionPath().getLastPathComponent();
        if (obj instanceof TableTreeNode) {
            AlterObjectChoice(choice,
                              ( (TableTreeNode) obj).getTableOwner(),
                              ( (TableTreeNode) obj).getTableName(), obj, name,
                              aclorder);
        }
        else if (obj instanceof TableSubTreeNode) {
            TableTreeNode p_obj = (TableTreeNode) obj.getParent();
            AlterObjectChoice(choice, p_obj.getTableOwner(), p_obj.getTableName(), (DefaultMutableTreeNode) obj.getParent(), name, aclorder);
        }
        else {
            AlterObjectChoice(choice, "", "", obj, name, aclorder);
        }
    }

    /**
     * choose which object user want to create
     *
     * @param choice an int
     * @param owner a String
     * @param name a String
     */
    public void CreateObjectChoice(int choice, String owner, String name) {
        // For callers that already know the owner and table name; no tree node is passed along.
        CreateObjectChoice(choice, owner, name, null);
    }

    /**
     * after creating a object, this function will refresh the related tree item
     *
     * @param choice an int
     * @param node a selected node
     */
    public void RefreshAfterCreation(int choice, DefaultMutableTreeNode node) {
        // The refresh is delegated to the tree panel and keyed by the choice value alone.
        DbFrame.frame.treePanel.refreshAfterCreation(choice);
    }

    /**
     * choose which object user want to create
     *
     * @param choice an int
     * @param owner a String
     * @param name a String
     * @param node a selected node
     */
    public void CreateObjectChoice(int choice, String owner, String name, DefaultMutableTreeNode node) {
          String classname = "wizard.JdbaWizard";
        JdbaWizard jw = null;
        JDialog dlg = null;
        try {
            // The wizard is loaded by class name through its no-argument constructor. A failure
            // here or in createDlg prints only the exception message and leaves dlg null.
            jw = (JdbaWizard)Class.forName(classname).newInstance();
            // Owner and name are applied only when non-null and non-empty, so the empty strings
            // from CreateObjectChoice(int) leave the wizard's own values in place.
            if (owner != null && owner.length() >0)
                jw.setOwner(owner);
            if (name != null && name.length() >0)
                jw.setName(name);
            dlg = jw.createDlg(choice);
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
        }
        // A null dialog, whether from a failure or because createDlg returned none, ends the call
        // without refreshing the tree.
        if (dlg == null)
              return;
        if (dlg != null){
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            // Making the dialog modal makes show block, so the refresh below runs only after the
            // dialog closes, whatever the user did inside it.
            dlg.setModal(true);
            dlg.show();
        }

        RefreshAfterCreation(choice, node);
    }

    /**
     * choose which object user want to alter
     *
     * @param choice an int
     * @param owner a String
     * @param name a String
     * @param node a selected node
     * @param username a String
     * @param aclorder a String
     */
    public void AlterObjectChoice(int choice, String owner, String name, DefaultMutableTreeNode node, String username, String aclorder) {
          String classname = "wizard.JdbaWizard";
        JdbaWizard jw = null;
        JDialog dlg = null;
        try {
            // Mirrors the create path but asks the wizard for an alter dialog, passing username
            // and aclorder straight through.
            jw = (JdbaWizard)Class.forName(classname).newInstance();
            if (owner != null && owner.length() >0)
                jw.setOwner(owner);
            if (name != null && name.length() >0)
                jw.setName(name);
            dlg = jw.AlterDlg(choice, username, aclorder);
        }
        catch(Exception e) {
            System.out.println(e.getMessage());
        }
        if (dlg == null)
              return;
        if (dlg != null){
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.setModal(true);
            dlg.show();
        }

        // The refresh after an alter goes through the same method used after a creation, keyed by
        // the same choice value.
        RefreshAfterCreation(choice, node);
    }

    /**
     * this function will call the Connect_MenuItem_actionPerformed method on DbFrame
     *
     * @param e an ActionEvent
     * @see DbFrame
     */
    public void Connect_DB_Menuitem_actionPerformed(ActionEvent e) {
        // Forwards to the frame with a null event, so the frame's handler must not depend on the
        // event.
        DbFrame.frame.Connect_MenuItem_actionPerformed(null);
    }

    /**
     * this function will call the Disconnect_MenuItem_actionPerformed method on DbFrame
     *
     * @param e an ActionEvent
     * @see DbFrame
     */
    public void Disconnect_DB_Menuitem_actionPerformed(ActionEvent e) {
        // Disconnecting needs confirmation. Only YES disconnects; any other answer, including
        // closing the dialog, leaves the connection open.
        int result = GuiUt.showOptionDlg(DbFrame.frame, res.getString("Warning"),
            res.
                                         getString("Do_you_disconnect"));
        if (result == JOptionPane.YES_OPTION) {
            DbFrame.frame.Disconnect_MenuItem_actionPerformed(null);
        }
        else if (result == JOptionPane.NO_OPTION) {
            return;
        }
    }

    /**
     * to exit the application manager
     *
     * @param e an ActionEvent
     */
    public void Exit_Menuitem_actionPerformed(ActionEvent e) {
        // Any exception from exitApplication is caught and dropped here, so nothing is reported to
        // the user.
        try {
            DbFrame.frame.exitApplication();
        }
        catch (Exception ex) {
        }
    }

    /**
     * this function will call the Update_Statistics_MenuItem_actionPerformed method on DbFrame
     *
     * @param e an ActionEvent
     * @see DbFrame
     */
    public void Update_Statistics_Menuitem_actionPerformed(ActionEvent e) {
        DbFrame.frame.Update_Statistics_MenuItem_actionPerformed(null);
    }

    /**
     * reset the statistics
     *
     * @param e an ActionEvent
     */
    public void Reset_Statistics_Menuitem_actionPerformed(ActionEvent e) {
        // The status line is set before the statement runs, then replaced by the success text or
        // blanked on failure.
        DbFrame.frame.setStatusDisc(res.getString("Reset_Statistics_"));
        // The statement text is fixed and sent through the static DatabaseConnection.executeSQL,
        // whose boolean result picks the branch below.
        String query = "SET SYSINFO CLEAR";
        boolean result = DatabaseConnection.executeSQL(query);
        if (result == true) {
            GuiUt.showInformationDlg(DbFrame.frame,
                                     res.getString("Updated_statistics"));
            DbFrame.frame.setStatusDisc(res.getString("Updated_statistics"));
        }
        else
            DbFrame.frame.setStatusDisc("  ");
    }

    /**
     * this function will call the Refresh_menuitem_actionPerformed method on DbFrame
     *
     * @param e an ActionEvent
     * @see DbFrame
     */
    public void Refresh_Menuitem_actionPerformed(ActionEvent e) {
        DbFrame.frame.Refresh_menuitem_actionPerformed(null);
    }

    /**
     * preferences dialog will be pop out by this function
     *
     * @param e an ActionEvent
     */
    public void Preferences_Menitem_actionPerformed(ActionEvent e) {
        try {
            // The dialog is created by class name, with a constructor that takes a java.awt.Frame;
            // the Class.forName call for that parameter type is what the ClassNotFoundException
            // catch covers. A null result means no dialog was made, and nothing else happens.
            JDialog dlg = (JDialog) GuiUt.getNewInstance(
                "dalravia.Preferences.PreferencesDlg",
                new Class[] {Class.forName("java.awt.Frame")},
                new Object[] {DbFrame.frame});
            if (dlg == null)
                return;
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.setVisible(true);
            dlg = null;
            // Repaints the whole frame once the preferences dialog has been shown and released.
            DbFrame.frame.repaint();
        }
        catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    /**
     * the TDE dialog will show for setting
     *
     * @param e an ActionEvent
     */
    public void TDE_Setting_Menuitem_actionPerformed(ActionEvent e) {
        try {
            JDialog dlg = (JDialog) GuiUt.getNewInstance(
                "dalravia.TDE.TDEDlg",
                new Class[] {Class.forName("java.awt.Frame")},
                new Object[] {DbFrame.frame});
            if (dlg == null)
                return;
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.setVisible(true);
            dlg = null;
            // After the TDE dialog, the frame's refresh runs so the tree reflects any change made
            // there.
            DbFrame.frame.Refresh_menuitem_actionPerformed(null);
        }
        catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    /**
     * to show the vendor home page at the default web browser
     *
     * @param e an ActionEvent
     */
    public void DBMakerHomePage_Menuitem_actionPerformed(ActionEvent e) {
        // The site is picked by language index: 1 opens one address, 0 or 3 a second, and any
        // other value the third.
        if (LocaleManager.getLanguageChoice() == 1) {
            WebBrowser.displayURL(DbFrame.frame,
                                  "http://www.vendor-tw.example");
        }
        else if (LocaleManager.getLanguageChoice() == 0 ||
                 LocaleManager.getLanguageChoice() == 3) {
            WebBrowser.displayURL(DbFrame.frame,
                                  "http://www.vendor.example");
        }
        else {
            WebBrowser.displayURL(DbFrame.frame,
                                  "http://www.vendor-jp.example");
        }
    }

    /**
     * the about box dialog will pop out by this function
     *
     * @param e an ActionEvent
     */
    public void About_Menuitem_actionPerformed(ActionEvent e) {
        try {
            // The constructor is looked up by the exact parameter classes Frame and Integer, so
            // the second argument is passed as a boxed Integer holding 0 rather than an int.
            JDialog dlg = (JDialog) GuiUt.getNewInstance(
                "zenvedex.AboutBox",
                new Class[] {Class.forName("java.awt.Frame"), Class.forName(
                             "java.lang.Integer")},
                new Object[] {DbFrame.frame, new Integer(0)});
            if (dlg == null)
                return;
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.show();
            dlg = null;
        }
        catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    /**
     * whether Refresh_Menuitem is enabled
     *
     * @return true while Refresh_Menuitem is enabled
     */
    public boolean isRefreshable() {
        // Reports Refresh_Menuitem's enabled state, which setDatabaseMenuitemEnable sets from the
        // connection flag.
        if (Refresh_Menuitem.isEnabled())
            return true;
        return false;
    }

    /**
     * set Disconnect_DB_Menuitem is enabled or not
     *
     * @param enable a boolean
     */
    public void setDatabaseMenuitemEnable(boolean enable) {
        // The Connect, Exit, Preferences, Tool and Help items are not touched here, so they stay
        // usable while disconnected.
        Disconnect_DB_Menuitem.setEnabled(enable);
        Object_Menu.setEnabled(enable);
        Statistics_Menu.setEnabled(enable);
        Auto_Index_Menu.setEnabled(enable);
        Refresh_Menuitem.setEnabled(enable);
        // checkUserPrivilege sets this item too; calling this method with true after that check
        // turns it back on for users the check had disabled, so the privilege check should come
        // last.
        Run_Time_Setting_Menuitem.setEnabled(enable);
 
        // When disabling, isDBTDE is never called, so this works with no connection. When
        // enabling, the TDE item still needs the database to report TDE.
        boolean tdeEnabled = (enable) ? DbFrame.conn_DatabaseConnection.isDBTDE(): false;
        TDE_Setting_Menuitem.setEnabled(tdeEnabled);
        Qbe_Menuitem.setEnabled(enable);
    }

    /**
     * freeze a menu item
     *
     * @param freeze a boolean
     */
    public void freezeMenuitem(boolean freeze) {
        // Freezing disables whole menus, so their items become unreachable whatever their own
        // state; the Database, Tool and Help menus stay active. Unfreezing enables all four menus
        // without looking at the connection state.
        Object_Menu.setEnabled(!freeze);
        Statistics_Menu.setEnabled(!freeze);
        Auto_Index_Menu.setEnabled(!freeze);
        Option_Menu.setEnabled(!freeze);
    }

    /**
     * to change all string format depend on different languages
     *
     * @param e an LocaleChangeEvent
     */
    public void localeChanged(LocaleChangeEvent e) {
        // The bundle is fetched again from the frame, not from the event, and res is replaced so
        // later status texts and messages from this bar also use the new language.
        res = DbFrame.frame.getResourceBundle();
        Database_Menu.setText(res.getString("Database"));
        Connect_DB_Menuitem.setText(res.getString("Connect_Database"));
        Disconnect_DB_Menuitem.setText(res.getString("Disconnect_Database"));
        Exit_Menuitem.setText(res.getString("Exit"));
        Object_Menu.setText(res.getString("Object"));
        Create_Object_Menuitem.setText(res.getString("Create_"));
        Statistics_Menu.setText(res.getString("Statistics"));
        Update_Statistics_Menuitem.setText(res.getString("Update_Statistics"));
        Reset_Statistics_Menuitem.setText(res.getString("Reset_Statistics"));
        Auto_Index_Menu.setText(res.getString("Auto_Index"));
        Sync_Auto_Index_Menuitem.setText(res.getString("Sync_Auto_Index"));
        Option_Menu.setText(res.getString("Option"));
        Refresh_Menuitem.setText(res.getString("Refresh"));
        Preferences_Menitem.setText(res.getString("Preferences"));
        Help_Menu.setText(res.getString("Help"));
        DBMakerHomePage_Menuitem.setText(res.
                                         getString("DBMaker_Home_Page"));
        About_Menuitem.setText(res.getString("About"));
        // Both help items get the same Help text; only the text changes here, while mnemonics and
        // accelerators are kept.
        Help_Menuitem.setText(res.getString("Help"));
        Help_Popup_Menuitem.setText(res.getString("Help"));
        Server_Manager_Menuitem.setText(res.getString("Server_Manager"));
        Editor_Menuitem.setText(res.getString("Config_Editor"));
        Tool_Menu.setText(res.getString("Tool"));
        Monitor_Menuitem.setText(res.getString("Database_Monitor_Tool"));
        DataTransfer_Menuitem.setText(res.getString("Data_Transfer"));
        Run_Time_Setting_Menuitem.setText(res.getString("Run_time_setting"));
        TDE_Setting_Menuitem.setText(res.getString("Manage_TDE"));
        Qbe_Menuitem.setText(res.getString("QBE_Entry"));
    }

    public void Qbe_Menuitem_actionPerformed(ActionEvent e) {
        // The QBE dialog is constructed directly as a modal dialog rather than looked up by class
        // name.
        QbeContainerDlg dlg = new QbeContainerDlg(DbFrame.frame, true);
        if (dlg == null)
            return;
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        dlg.show();
        dlg = null;
    }

    public void Run_Time_Setting_Menuitem_actionPerformed(ActionEvent e) {
        try {
                  // These classes give the constructor signature the runtime-setting dialog is
                  // looked up by: frame, database name and live JDBC connection, in the same order
                  // as args.
                  Class[] classes = new Class[] {Class.forName("java.awt.Frame"), Class.forName("java.lang.String"), Class.forName("java.sql.Connection")};
                  Object[] args = new Object[3];
                  args[0] = DbFrame.frame;
                  args[1] = DbFrame.conn_DatabaseConnection.dbname;
                  // Reads the current connection, so this handler assumes one is open; the item is
                  // enabled only through setDatabaseMenuitemEnable(true).
                  args[2] = DbFrame.conn_DatabaseConnection.getDbConnection();

                  JDialog dlg = (JDialog)GuiUt.getNewInstance("ElreMex.runtimesetting.RunTimeSettingDlg", classes, args);
                  if (dlg == null)
                         return;
            GuiUt.setCenterLocation(DbFrame.frame, dlg);
            dlg.show();
            dlg = null;
        }
        catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
        }
    }

    public void Server_Manager_Menuitem_actionPerformed(ActionEvent e) {
           // Starts an external tool by command name through GuiUt.startTool; nothing from the
           // current session is passed to it.
           GuiUt.startTool("jsvrmgr");
    }

    public void Editor_Menuitem_actionPerformed(ActionEvent e) {
       GuiUt.startTool("norvirix");
    }

    public void Monitor_Menuitem_actionPerformed(ActionEvent e) {
        if (DbFrame.frame.isConnect)
        {
            if (GuiUt.isWindows())
            {
                // When connected on Windows, the monitor is started with the selected database
                // name, login user name and password, each in double quotes so values containing
                // spaces stay single arguments.
                GuiUt.startTool("jmonitor \"" + LoginDlg.selectedDBName + "\" \"" + LoginDlg.loginUserName + "\" \"" + LoginDlg.loginPassword+"\"");
            }
            else
            {
                // Off Windows, and when not connected, the monitor starts with no session
                // arguments.
                GuiUt.startTool("jmonitor ");
            }
        }
        else
        {
            GuiUt.startTool("jmonitor ");
        }
    }

    public void Sync_Auto_Index_Menuitem_actionPerformed(ActionEvent e) {
        // Unlike most forwarders here, this passes the original event on instead of null.
        DbFrame.frame.Sync_Auto_Index_Menuitem_actionPerformed(e);
    }

    public void DataTransfer_Menuitem_actionPerformed(ActionEvent e) {
        GuiUt.startTool("jdatatransfer ");
    }


    public void removeTDEMenuitem() {
        // Takes the TDE item out of the Option menu; addTDEMenuitem puts it back in its original
        // slot.
        Option_Menu.remove(TDE_Setting_Menuitem);
    }

    public void addTDEMenuitem() {
        // The membership check keeps the item from being inserted a second time. Index 3 puts it
        // back after Refresh, Preferences and Run time, so QBE moves from 3 back to 4.
        if (!containsMenuItem(Option_Menu,TDE_Setting_Menuitem))
            Option_Menu.add(TDE_Setting_Menuitem, 3);
    }

    private static boolean containsMenuItem(JMenu menu, JMenuItem itemToFind) {
        // Compares references, not text or names, so only the same item instance counts.
        // JMenu.getItem returns null for entries that are not menu items, such as separators, and
        // null never matches the item being searched for.
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item == itemToFind) {
                return true; // 找到相同的物件引用
            }
        }
        return false; // 未找到
    }
}
