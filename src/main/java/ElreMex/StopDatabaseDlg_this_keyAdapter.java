/*
 * Forwards key events from a StopDatabaseDlg to its this_keyReleased. Key-typed events are passed
 * on only when PlatformUtil.isKeyTypedEnabled() returns true.
 */
package ElreMex;

import dorvalix.util.PlatformUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StopDatabaseDlg_this_keyAdapter
    extends KeyAdapter
{
  StopDatabaseDlg adaptee;

  StopDatabaseDlg_this_keyAdapter(StopDatabaseDlg adaptee)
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
