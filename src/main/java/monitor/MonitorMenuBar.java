/*
 * Builds the monitor's menu bar with Database, Option and Help menus and routes each item to a
 * handler in this class. Most handlers delegate to the shared MonitorFrame.frame or open a modal
 * dialog centred on it. The constructor reads MonitorFrame.frame.mainHB, so the frame must exist
 * first; without a help broker the Help item is disabled. The bar registers with the LocaleManager
 * and relabels its menus when the locale changes.
 */
package monitor;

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

/**
 * Listens for locale changes so menu text can be swapped without rebuilding the bar.
 */
public class MonitorMenuBar extends JMenuBar implements LocaleChangeListener {

    //message of localizable
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());

    //help message of localizable
    private HelpResourceBundle helpres =  new HelpResourceBundle("lannovia.help");

    private DbaMenu Database_Menu = new DbaMenu(res.getString("Database"), 'D');
    /**
     * Package-visible, unlike most other items, so other classes in this package can reach them
     * directly; the accelerators are Ctrl+C and Ctrl+D.
     */
    DbaMenuItem Connect_DB_Menuitem= new DbaMenuItem(res.getString("Connect_Database"),
                                    'C', new ReflectionAction(this,"Connect_DB_Menuitem_actionPerformed"),
                                    KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK));
    DbaMenuItem Disconnect_DB_Menuitem= new DbaMenuItem(res.getString("Disconnect_Database"),
                                    'D', new ReflectionAction(this,"Disconnect_DB_Menuitem_actionPerformed"),
                                    KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.CTRL_MASK));
    /**
     * Alt+F4 accelerator; the handler is found by name through reflection, like the other items.
     */
    private DbaMenuItem Exit_Menuitem = new
    DbaMenuItem(res.getString("Exit"), 'X', new ReflectionAction(this, "Exit_Menuitem_actionPerformed"),
    KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.ALT_MASK));

    private DbaMenu Option_Menu = new DbaMenu(res.getString("Option"), 'O');
    private DbaMenu Language_Menuitem = new DbaMenu(res.getString("Language"), 'L');

    private DbaMenu Help_Menu = new DbaMenu(res.getString("Help"), 'H');
    /**
     * No action is attached here; the help broker listeners added in jbInit drive this item, and
     * its keystroke is built from the key text of F1.
     */
    private DbaMenuItem Help_Menuitem = new DbaMenuItem(res.getString("Help"),
                                                  'H', KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F1)));
    private DbaMenuItem DBMakerHomePage_Menuitem = new
        DbaMenuItem(res.getString("DBMaker_HomePage"), 'W', new ReflectionAction(this, "DBMakerHomePage_Menuitem_actionPerformed"));
    private DbaMenuItem About_Menuitem = new
        DbaMenuItem(res.getString("About"), 'A', new ReflectionAction(this, "About_Menuitem_actionPerformed"));

    /**
     * Kept so the display-help listener can be removed before help is bound again in
     * localeChanged.
     */
    private ActionListener cshListener_menuitem = null;
    private ActionListener cshListener_popup_menuitem = null;
    private ActionListener helpListener = null;

    private DbaMenuItem Preferences_Menuitem = new
    DbaMenuItem(res.getString("Preferences"), 'P', new ReflectionAction(this, "Preferences_Menuitem_actionPerformed"));


    /**
     * Construct a MonitorMenuBar.
     */
    public MonitorMenuBar() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create menu items, add event listeners for each menu item.
     */
    private void jbInit() throws Exception {
        // When the frame has a help broker, the item is bound to the Monitor home help topic and
        // shows that help when clicked.
        if( MonitorFrame.frame.mainHB != null ) {
            Help_Menuitem.removeActionListener( cshListener_menuitem );
            MonitorFrame.frame.mainHB.enableHelp( Help_Menuitem,
                                     helpres.getString("home_Monitor"), null );
            cshListener_menuitem = new CSH.DisplayHelpFromSource( MonitorFrame.frame.mainHB );
            Help_Menuitem.addActionListener( cshListener_menuitem );
        }
        else {
            Help_Menuitem.setEnabled(false);
        }

        LocaleManager.getLocaleManager().addLocaleChangeListener(this);
        Database_Menu.add(Connect_DB_Menuitem);
        Database_Menu.add(Disconnect_DB_Menuitem);
        Database_Menu.addSeparator();
        Database_Menu.add(Exit_Menuitem);
        Option_Menu.add(Preferences_Menuitem);
        Option_Menu.add(Language_Menuitem);

        // The language submenu takes the radio items supplied by LocaleDisplayObject, in the order
        // given.
        int size=LocaleDisplayObject.getLocaleRadioMenuItems().length;
        LocaleRadioMenuItem[] items=LocaleDisplayObject.getLocaleRadioMenuItems();
        for (int i=0; i<size; i++)
            Language_Menuitem.add(items[i]);

        Help_Menu.add(Help_Menuitem);
        Help_Menu.addSeparator();
        Help_Menu.add(DBMakerHomePage_Menuitem);
        Help_Menu.addSeparator();
        Help_Menu.add(About_Menuitem);
        this.add(Database_Menu);
        this.add(Option_Menu);
        this.add(Help_Menu);
        LocaleManager.getLocaleManager().addLocaleChangeListener(this);
        if( MonitorFrame.frame.mainHB != null ) {
            helpListener = new CSH.DisplayHelpFromSource(MonitorFrame.frame.mainHB);
            Help_Menuitem.addActionListener(helpListener);
        }
        else {
            Help_Menuitem.setEnabled(false);
	}
    }

    /**
     * Connect_DB_Menuitem_actionPerformed(ActionEvent e)
     * Connect to a database.
     *
     * @param e the action event
     */

    public void Connect_DB_Menuitem_actionPerformed(ActionEvent e) {
        // Connecting is left entirely to the frame.
        MonitorFrame.frame.connect_DB();

    }

    /**
     * Disconnect_DB_Menuitem_actionPerformed(ActionEvent e)
     * Disconnect a database.
     *
     * @param e the action event
     */

    public void Disconnect_DB_Menuitem_actionPerformed(ActionEvent e) {
        // Reuses the frame's own disconnect handler, passing a null event.
        MonitorFrame.frame.Disconnect_MenuItem_actionPerformed(null);
    }

    /**
     * Exit_Menuitem_actionPerformed(ActionEvent e)
     * Exit the Monitor.
     *
     * @param e the action event
     */

    public void Exit_Menuitem_actionPerformed(ActionEvent e) {
        // Any exception from shutting down is ignored, so this item gives no feedback on failure.
        try {
            MonitorFrame.frame.exitApplication();
        }
        catch( Exception e1 ) {
        }
    }

/**
     * DBMakerHomePage_Menuitem_actionPerformed(ActionEvent e)
     * Display the vendor homepage in browser, chosen by the language.
     *
     * @param e the action event
     */

    public void DBMakerHomePage_Menuitem_actionPerformed(ActionEvent e) {
        // Picks one of three home page addresses by language choice: 1 selects the first, 0 or 3
        // the second, and any other value, such as 2, the third.
        if (LocaleManager.getLanguageChoice()==1) {
            WebBrowser.displayURL(MonitorFrame.frame,"http://tw.vendor.example");
        }
        else if (LocaleManager.getLanguageChoice()==0 ||
                    LocaleManager.getLanguageChoice()==3) {
            WebBrowser.displayURL(MonitorFrame.frame,"http://www.vendor.example");
        } else {
            WebBrowser.displayURL(MonitorFrame.frame,"http://jp.vendor.example");
        }
    }

/**
     * About_Menuitem_actionPerformed(ActionEvent e)
     * Display the information about Monitor.
     *
     * @param e the action event
     */

    public void About_Menuitem_actionPerformed(ActionEvent e) {

AboutBox dlg;

        // On Windows the two-argument AboutBox constructor is used; elsewhere the four-argument
        // one with an empty title and the modal flag set.
        if (MonitorFrame.isWindows()) {
          dlg = new AboutBox(MonitorFrame.frame, 4);
        } else {
          dlg = new AboutBox(MonitorFrame.frame, "", true,
					      4);
        }

        // Centred on the main frame and made modal, so show() blocks until the box is closed.
        GuiUt.setCenterLocation(MonitorFrame.frame,dlg);
        dlg.setModal(true);
        dlg.show();
    }

        public void Preferences_Menuitem_actionPerformed(ActionEvent e) {

PreferencesDlg dlg;

        // Same platform split as the About box: a one-argument constructor on Windows, otherwise
        // an empty title and the modal flag.
        if (MonitorFrame.isWindows()) {
          dlg = new PreferencesDlg(MonitorFrame.frame);
        } else {
          dlg = new PreferencesDlg(MonitorFrame.frame, "", true);
        }

    GuiUt.setCenterLocation(MonitorFrame.frame,dlg);
    dlg.setModal(true);
        dlg.show();
    }

    /**
     * localeChanged(LocaleChangeEvent e)
     * Change the locale of MenuBar.
     *
     * @param e the locale change event, or null for the current locale
     */
    public void localeChanged(LocaleChangeEvent e) {
        // A null event selects the current locale instead of the event's.
        if (e == null)res= DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());
        else res=DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", e.getLocale());

        // Menus and items are relabeled from the new bundle; the radio items inside the language
        // submenu are not touched here.
        Database_Menu.setText(res.getString("Database"));
        Connect_DB_Menuitem.setText(res.getString("Connect_Database"));
        Disconnect_DB_Menuitem.setText(res.getString("Disconnect_Database"));
        Exit_Menuitem.setText(res.getString("Exit"));
        Option_Menu.setText(res.getString("Option"));
        Help_Menu.setText(res.getString("Help"));
        Help_Menuitem.setText(res.getString("Help"));
        DBMakerHomePage_Menuitem.setText(res.getString("DBMaker_HomePage"));
        About_Menuitem.setText(res.getString("About"));
        Language_Menuitem.setText(res.getString("Language"));
        Preferences_Menuitem.setText(res.getString("Preferences"));
        // Help is bound to the home topic again and enabled whenever the frame has a broker.
        if( MonitorFrame.frame.mainHB != null ) {
            Help_Menuitem.setEnabled(true);
            Help_Menuitem.removeActionListener( cshListener_menuitem );
            MonitorFrame.frame.mainHB.enableHelp( Help_Menuitem,
                                                 helpres.getString("home_Monitor"), null );
        }
    	else {
            Help_Menuitem.setEnabled(false);
    	}
    }
    
}
