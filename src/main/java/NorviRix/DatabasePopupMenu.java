package NorviRix;

import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class provides a Popup Menu for  
 * for DatabaseTree element
 * 
 *
 */
public class DatabasePopupMenu extends JPopupMenu {
  /**
   * Labels come from the NorviRixRes bundle for the locale current at construction.
   */
  private DBAResourceBundle res =
      DBAResourceBundle.
      getDBAResourceBundle("configproperties.NorviRixRes",
                           LocaleManager.getLocale());  
  private JMenuItem DeleteSection_Menu = new JMenuItem();
  
  /**
   * Constructor
   */
  public DatabasePopupMenu(){
    try {
      jbInit();
    }catch (Exception e) {
      e.printStackTrace();
    }
   }

  /**
   * Insert new element in Menu
   * 
   * @throws Exception
   */
  private void jbInit() throws Exception {
    this.setName("DatabasePopupMenu");
    DeleteSection_Menu.setName("DeleteSectionMenuItem");
    DeleteSection_Menu.setText(res.getString("Delete_Section"));
    // The handler is named by a string, so DeleteSection_Menu_actionPerformed must stay public and
    // keep this name.
    DeleteSection_Menu.addActionListener(new ReflectionAction(this,
        "DeleteSection_Menu_actionPerformed"));
    this.add(DeleteSection_Menu);
  }

  /**
   * Method for Action
   * If pressed Menu 'Delete Section_Menu'
   * jumps to delete section function from MainFrame
   * 
   * @param e
   */
  public void DeleteSection_Menu_actionPerformed(ActionEvent e) {
    // Relies on MainFrame.frame being set before the menu is used.
    MainFrame.frame.DeleteSection_Menu_actionPerformed(e);
  }
}
