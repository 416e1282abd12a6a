/*
 * Forwards key events from a StartDatabaseDlg to its this_keyReleased. Key-typed events are
 * forwarded only when PlatformUtil.isKeyTypedEnabled() returns true.
 */
package ElreMex;

import dorvalix.util.PlatformUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StartDatabaseDlg_this_keyAdapter
    extends KeyAdapter
{
  StartDatabaseDlg adaptee;

  StartDatabaseDlg_this_keyAdapter(StartDatabaseDlg adaptee)
  {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e)
  {
    if(PlatformUtil.isKeyTypedEnabled())
    {
      adaptee.this_keyReleased(e);
    }
  }

  public void keyReleased(KeyEvent e)
  {
    adaptee.this_keyReleased(e);
  }
}
