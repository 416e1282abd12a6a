/*
 * Hosts the restore wizard in a fixed 680 by 600 dialog that shows one AbstractWizardPanel at a
 * time. Panels move between steps by calling Next with the panel to show next. The restore options
 * are kept in static fields, so any panel can read them without holding the dialog instance.
 */
package zallalix.restore;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class RestoreDlg extends JDialog {
  
  private static final long serialVersionUID = -2771750776379047863L;
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale()); //$NON-NLS-1$
  private AbstractWizardPanel current = null;
  private JPanel self = new JPanel(new BorderLayout());
  /**
   * Because these are static, a value set in one run is still in place when a later RestoreDlg
   * opens; this constructor does not reset them.
   */
  public static int restoreFOType = RestoreConstants.NO_FO_RESTORE;
  public static int restoreSPType = RestoreConstants.SP_RECOVERY_ON;    //default SP recovery switch 
  public static String nowDataTimeString = null;
 
  public RestoreDlg(Frame frame, boolean modal) {
    super(frame, modal);
    this.setName("RestoreDialog"); //$NON-NLS-1$
    this.setSize(680,600);
    this.setResizable(false);
    // Next runs before self is added to the content pane, so the first panel is already inside
    // self when the line below adds it to the centre again.
    Next(new PanelRestoreIntroduce(this));
    this.getContentPane().add(self);
    self.add(current,BorderLayout.CENTER);
  }

  public void Next(AbstractWizardPanel panel) {
    // Clearing self first keeps only one panel in the centre; revalidate and repaint then show the
    // swap straight away.
    this.self.removeAll();
    current = panel;
    this.setTitle(res.getString("Restore_Database")); 
    this.self.add(current,BorderLayout.CENTER);
    current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    this.self.revalidate();
    this.self.repaint();   
    current.grabFocus();
  }
}
