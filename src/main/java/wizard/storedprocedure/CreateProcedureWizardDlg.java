/*
 * Hosts the stored procedure wizard as a dialog that shows one panel at a time in a BorderLayout
 * container. Panels move the wizard forward or back by calling Next with the panel to display. The
 * constructor starts on the introduction panel.
 */
package wizard.storedprocedure;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel;

public class CreateProcedureWizardDlg extends JDialog
{
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
  AbstractWizardPanel current=null;  
  JPanel self=new JPanel(new BorderLayout(10,0));
  String authorization_name=null;
  String schema_name=null;

  public CreateProcedureWizardDlg(Frame parent, boolean modal)
  {
    super(parent, modal);
    setSize(640, 520);
    this.setName("StoreProcedureDialogWizard"); 
    Next(new CreateProcedureWizardPanel1(this));
    getContentPane().add(self);
    self.add(current,BorderLayout.CENTER); 
  }

  /**
   * Swaps panels in place: removeAll detaches the old one, and revalidate then repaint make the
   * new one laid out and drawn. The title becomes the fixed wizard name plus " -- " plus the
   * panel's getTitle.
   */
  public void Next(AbstractWizardPanel panel)
  {
    self.removeAll();
    this.current=panel; 
    this.setTitle(res.getString("Create_Store_Procedure") + " -- " + panel.getTitle());
    self.add(current,BorderLayout.CENTER);  
    current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    self.revalidate();
    self.repaint();      
    current.grabFocus(); 
  } 
}
