/*
 * Builds a one-item context menu whose Refresh entry reloads the shared frame's tree panel and
 * then re-runs its selection handler with a null event.
 */
package dalravia.Popupmenu;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *
 * No Info Popup menu.
 *
 *
 */

public class NoInfo_Popupmenu extends JPopupMenu
{
  private JMenuItem Refresh_Menu = new JMenuItem();

  public NoInfo_Popupmenu()
  {
    super();
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    Refresh_Menu.setText(DbFrame.frame.res.getString("Refresh"));
    // The listener gets the handler's name as a string, so this string and the public method name
    // below must stay in step.
    Refresh_Menu.addActionListener(new ReflectionAction(this,"Refresh_Menu_actionPerformed"));
    // The entry starts disabled, and nothing in this class enables it.
    Refresh_Menu.setEnabled(false);
    add(Refresh_Menu);
  }

  public void Refresh_Menu_actionPerformed(ActionEvent e)
  {
    DbFrame.frame.treePanel.refreshTree();
    DbFrame.frame.treePanel.tree_valueChanged(null);
  }
}
