/*
 * Builds the editor's menu bar with File, Option and Help menus, and registers it with
 * LocaleManager so that localeChanged reloads the resource bundle and relabels every menu and
 * item. Each item except Help is given a ReflectionAction naming a public handler method of this
 * class. Those handlers forward to the shared MainFrame.frame or open a modal dialog centred on
 * it, so MainFrame.frame must already be set when an item is used. The Help item depends on the
 * static Preferences.mainHB, which MainDlg.jbInit creates: with no broker the item is disabled,
 * otherwise it shows context-sensitive help.
 */
package NorviRix;

import NorviRix.Preferences.Preferences;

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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

public class DmConfigMenuBar extends JMenuBar implements LocaleChangeListener
{
  /**
   * Java runs field initializers in textual order, so this bundle must stay above the menu fields
   * that read their labels from it.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
  private DbaMenu File_Menu = new DbaMenu(res.getString("File"), 'F');
  /**
   * The string passed to ReflectionAction matches the name of the public handler method declared
   * below, so the two names have to be kept in step.
   */
  private DbaMenuItem SaveAs_Menuitem = new DbaMenuItem(res.getString("Save_As"), 'S',
      new ReflectionAction(this, "SaveAs_Menuitem_actionPerformed"),
      KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
  DbaMenuItem NewSection_Menuitem = new DbaMenuItem(res.getString("New_Section"), 'N',
      new ReflectionAction(this, "NewSection_Menuitem_actionPerformed"),
      KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
  DbaMenuItem DeleteSection_Menuitem = new DbaMenuItem(res.getString("Delete_Section"), 'D',
      new ReflectionAction(this, "DeleteSection_Menuitem_actionPerformed"),
      KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
  private DbaMenuItem Exit_Menuitem = new DbaMenuItem(res.getString("Exit"), 'X',
      new ReflectionAction(this, "Exit_Menuitem_actionPerformed"),
      KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));

  private DbaMenu Help_Menu = new DbaMenu(res.getString("Help"), 'H');
  /**
   * No ReflectionAction here: jbInit attaches the help listener instead. The F1 keystroke is
   * parsed from the key's display text rather than built from a key code.
   */
  DbaMenuItem Help_Menuitem = new DbaMenuItem(res.getString("Help"), 'E',
      KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F1)));
  private DbaMenuItem DBMakerHomePage_Menuitem = new DbaMenuItem(res.getString("DBMaker_HomePage"), 'D',
      new ReflectionAction(this, "DBMakerHomePage_Menuitem_actionPerformed"));
  private DbaMenuItem About_Menuitem = new DbaMenuItem(res.getString("About"), 'A',
      new ReflectionAction(this, "About_Menuitem_actionPerformed"));
  private DbaMenu Option_Menu = new DbaMenu(res.getString("Option"), 'O');
  private DbaMenu Language_Menuitem = new DbaMenu(res.getString("Language"), 'L');
  /**
   * Holds the help listener currently attached to Help_Menuitem so that it can be removed before a
   * replacement is added; it is null until jbInit first assigns it.
   */
  private ActionListener cshListener = null;

  /**
   * An exception from jbInit is only printed, so a failed build can leave a partly filled bar.
   */
  public DmConfigMenuBar()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void localeChanged(LocaleChangeEvent e)
  {
    // A null event falls back to the locale that LocaleManager currently reports.
    if (e == null)
      res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    else
      res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());

    File_Menu.setText(res.getString("File"));
    SaveAs_Menuitem.setText(res.getString("Save_As"));
    NewSection_Menuitem.setText(res.getString("New_Section"));
    DeleteSection_Menuitem.setText(res.getString("Delete_Section"));
    Exit_Menuitem.setText(res.getString("Exit"));
    Help_Menu.setText(res.getString("Help"));
    Help_Menuitem.setText(res.getString("Help"));
    About_Menuitem.setText(res.getString("About"));
    Option_Menu.setText(res.getString("Option"));
    Language_Menuitem.setText(res.getString("Language"));
    DBMakerHomePage_Menuitem.setText(res.getString("DBMaker_HomePage"));

    // The help broker can be created after this bar exists (MainDlg.jbInit builds it), so the
    // enabled state is checked again on every locale change.
    if (Preferences.mainHB == null)
    {
      Help_Menuitem.setEnabled(false);
    }
    else
    {
      Help_Menuitem.setEnabled(true);
    }
  }

  /**
   * Builds the menus, attaches the help listener when a broker exists, and fills the Language
   * submenu with one radio item per locale supplied by LocaleDisplayObject.
   */
  private void jbInit() throws Exception
  {
    this.setName("DmconfigMenuBar");
    NewSection_Menuitem.setName("NewSectionMenuItem");
    DeleteSection_Menuitem.setName("DeleteSectionMenuItem");
    SaveAs_Menuitem.setName("SaveAsMenuItem");
    Exit_Menuitem.setName("ExitMenuItem");
    Help_Menuitem.setName("HelpMenuItem");
    DBMakerHomePage_Menuitem.setName("HomePageMenuItem");
    About_Menuitem.setName("AboutMenuItem");

    LocaleManager.getLocaleManager().addLocaleChangeListener(this);

    //Init properties
    this.setFont(Preferences.font);
    Option_Menu.setFont(Preferences.font);
    Language_Menuitem.setFont(Preferences.font);

    //Show help topic section
    if (Preferences.mainHB == null)
    {
      Help_Menuitem.setEnabled(false);
    }
    else
    {
      // Removing the earlier listener first stops repeated calls from stacking handlers. On the
      // first call the field is still null.
      Help_Menuitem.removeActionListener(cshListener);
      cshListener = new CSH.DisplayHelpFromSource(Preferences.mainHB);
      Help_Menuitem.addActionListener(cshListener);
    }

    //Init menu and menuitem
    File_Menu.add(NewSection_Menuitem);
    File_Menu.add(DeleteSection_Menuitem);
    File_Menu.addSeparator();
    File_Menu.add(SaveAs_Menuitem);
    File_Menu.addSeparator();
    File_Menu.add(Exit_Menuitem);
    Help_Menu.add(Help_Menuitem);
    Help_Menu.addSeparator();
    Help_Menu.add(DBMakerHomePage_Menuitem);
    Help_Menu.addSeparator();
    Help_Menu.add(About_Menuitem);
    this.add(File_Menu);
    this.add(Option_Menu);
    Option_Menu.add(Language_Menuitem);
    // The locale radio items are added in the order the array returns them.
    int size = LocaleDisplayObject.getLocaleRadioMenuItems().length;
    LocaleRadioMenuItem[] items = LocaleDisplayObject.getLocaleRadioMenuItems();
    for (int i = 0; i < size; i++)
      Language_Menuitem.add(items[i]);

    this.add(Help_Menu);
    LocaleManager.getLocaleManager().addLocaleChangeListener(this);
  }

  /**
   * Exit goes through MainFrame.frame.checkBeforeExit instead of ending the program directly.
   */
  public void Exit_Menuitem_actionPerformed(ActionEvent e1)
  {
    MainFrame.frame.checkBeforeExit();
  }

  public void SaveAs_Menuitem_actionPerformed(ActionEvent e)
  {
    MainFrame.frame.SaveAs_Menuitem_actionPerformed(e);
  }

  public void DBMakerHomePage_Menuitem_actionPerformed(ActionEvent e)
  {
    // The address is chosen from LocaleManager.getLanguageChoice(): a value of 1 opens the first
    // address, 0 or 3 opens the second, and any other value opens the third.
    if (LocaleManager.getLanguageChoice() == 1)
      WebBrowser.displayURL(MainFrame.frame, "http://www.vendor-tw.example");
    else if (LocaleManager.getLanguageChoice() == 0 || LocaleManager.getLanguageChoice() == 3)
      WebBrowser.displayURL(MainFrame.frame, "http://www.vendor.example");
    else
      WebBrowser.displayURL(MainFrame.frame, "http://www.vendor-jp.example");
  }

  public void About_Menuitem_actionPerformed(ActionEvent e)
  {
    AboutBox dlg = null;
    // The About box is built with a different constructor depending on MainFrame.isWindows(). The
    // non-Windows form passes an empty title and true. Both forms are then centred on the main
    // frame and shown modally.
    if (MainFrame.isWindows())
      dlg = new AboutBox(MainFrame.frame, 2);
    else
      dlg = new AboutBox(MainFrame.frame, "", true, 2);
    GuiUt.setCenterLocation(MainFrame.frame, dlg);
    dlg.setModal(true);
    dlg.setVisible(true);
  }

  public void DeleteSection_Menuitem_actionPerformed(ActionEvent e)
  {
    MainFrame.frame.DeleteSection_Menu_actionPerformed(e);
  }

  /**
   * Opens NewSectionDlg modally, centred on MainFrame.frame. setVisible blocks until the dialog
   * closes.
   */
  public void NewSection_Menuitem_actionPerformed(ActionEvent e)
  {
    NewSectionDlg dlg = new NewSectionDlg(MainFrame.frame);
    GuiUt.setCenterLocation(MainFrame.frame, dlg);
    dlg.setModal(true);
    dlg.setVisible(true);
  }



}
