/*
 * Menu item labelled from the main frame's resources whose action sets the frame's
 * isFromRefreshFeature flag and then runs the frame's own refresh handler with the same event.
 */
package dalravia.PopupMenuitem;

import dalravia.DbFrame;

import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Popup item "Refresh all": reloads the whole tree and the page shown.
 */
public class RefreshAllMenuitem extends JMenuItem
{
  public RefreshAllMenuitem()
  {
    this.setText(DbFrame.frame.res.getString("Refresh_All"));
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
    this.setName("RefreshAllMenuitem");
    this.addActionListener(new ReflectionAction(this, "this_actionPerformed"));
  }

  public void this_actionPerformed(ActionEvent e)
  {
    // The flag is set before the call so it is already in place while the refresh handler runs.
    DbFrame.frame.isFromRefreshFeature = true;
    DbFrame.frame.Refresh_menuitem_actionPerformed(e);
  }
}
