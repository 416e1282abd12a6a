/*
 * Context menu with a single item that opens NewSectionDlg modally, centred on MainFrame.frame,
 * the same way the menu bar's New Section item does. Its label is read once from the bundle loaded
 * at construction, and its font comes from Preferences.font.
 */
package NorviRix;

import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DmConfigPopupMenu extends JPopupMenu
{
  /**
   * The bundle is loaded with the locale current at construction, and jbInit uses it for the item
   * label.
   */
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
  private JMenuItem NewSection_Menu = new JMenuItem();;
  public DmConfigPopupMenu()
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

   private void jbInit() throws Exception
  {
    this.setName("DmConfigPopupMenu");
    NewSection_Menu.setName("NewSectionMenuItem");
    this.setFont(Preferences.font);
    NewSection_Menu.setText(res.getString("New_Section"));
    // ReflectionAction is given the name of the public handler method below.
    NewSection_Menu.addActionListener(new ReflectionAction(this, "NewSection_Menu_actionPerformed"));
    this.add(NewSection_Menu);
  }

  public void NewSection_Menu_actionPerformed(ActionEvent e)
  {
    NewSectionDlg dlg = new NewSectionDlg(MainFrame.frame);
    GuiUt.setCenterLocation(MainFrame.frame , dlg);
    dlg.setModal(true);
    dlg.show();
  }

}
