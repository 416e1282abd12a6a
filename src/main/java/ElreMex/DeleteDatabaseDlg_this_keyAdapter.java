/*
 * Forwards key events to DeleteDatabaseDlg.this_keyReleased: key releases always, key-typed events
 * only when PlatformUtil.isKeyTypedEnabled() returns true, in both cases dropping events whose key
 * code is VK_ALT.
 */
package ElreMex;

import dorvalix.util.PlatformUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteDatabaseDlg_this_keyAdapter extends KeyAdapter
{

    DeleteDatabaseDlg adaptee;

    DeleteDatabaseDlg_this_keyAdapter(DeleteDatabaseDlg adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void keyTyped(KeyEvent e)
    {
      // Key-typed events carry VK_UNDEFINED as key code, so the Alt check never filters them.
      if(PlatformUtil.isKeyTypedEnabled())
        adapteeKeyReleased(e);
    }
    
    public void keyReleased(KeyEvent e)
    {
      adapteeKeyReleased(e);
    }
    
    private void adapteeKeyReleased(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ALT)
        return;
      adaptee.this_keyReleased(e);
    }
}
