/*
 * Third step of the create-ACL wizard: the user types the allowed IP address text into a SQL text
 * pane, and it is stored trimmed in the dialog's iplist when Next is pressed. Next stays disabled
 * while the pane holds only whitespace. This is rechecked on each key release and, when
 * PlatformUtil.isKeyTypedEnabled() returns true, on each key typed. The final panel is created on
 * the first Next and reused afterwards, with its SQL rebuilt so that changes to the user lists or
 * the IP text show up.
 */
package wizard.acl;

import dalravia.DbFrame;

import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

/**
 * <p>
 * Create ACL wizard Step3
 * 
 */
public class CreateAclWizardPanel3 extends AbstractWizardPanel2
{

  private static final long serialVersionUID = -5887453278489107726L;
  SQLTextPane jEditorPane1 = new SQLTextPane();
  public CreateAclWizardPanel3(CreateAclWizardDlg dlg, AbstractWizardPanel2 previous)
  {
    super(1, previous);
    
    try
    {
      parentDlg = dlg;
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  void jbInit() throws Exception
  {
    title = res.getString("Create_Acl_Step3_title");    
    this.setName("AllowIPPanel");  //$NON-NLS-1$
    Next_Button.setName("NextButton"); //$NON-NLS-1$
    jEditorPane1.setName("IPEditorPane"); //$NON-NLS-1$
    
   setTextPanel(new WizardTextPane(18, 14, Color.WHITE,
        res.getString("Create_Acl_Step3_Description")));
    setImage(DBAImageResource.getResource(this.getClass(),
        "/jdbaimages/aclwizard-2.gif"));//$NON-NLS-1$

    JScrollPane jScrollPane2 = new JScrollPane();
    jEditorPane1.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        // keyTyped events are forwarded only when this platform check passes; keyReleased always
        // runs the same recheck.
        if(PlatformUtil.isKeyTypedEnabled()){
          jEditorPane1_keyReleased(e);
        }
      }

      public void keyReleased(KeyEvent e)
      {
        jEditorPane1_keyReleased(e);
      }
    });
    jScrollPane2.getViewport().add(jEditorPane1, null);
    JPanel panel0 = createContentPanel();
    panel0.add(new JLabel(res.getString("Input_allowed_IP_address")), BorderLayout.NORTH);
    panel0.add(jScrollPane2, BorderLayout.CENTER);
    
    DbFrame.frame.enableDialogHelp(
      this,
      help_Button, "wizard.create.acl", null);  //$NON-NLS-1$
    // Stays disabled until a key event finds non-blank text in the pane.
    Next_Button.setEnabled(false);
  }
  
  /**
   * iplist must be set before CreateAclWizardPanel4 is built or rebuilt, because its buildSQL
   * reads this field to fill both GRANT statements.
   */
  @Override
  public void Next_Button_actionPerformed(ActionEvent e)
  {
    ((CreateAclWizardDlg)parentDlg).iplist = jEditorPane1.getText().trim();
    // A new CreateAclWizardPanel4 builds its SQL in its own jbInit, so buildSQL is called
    // explicitly only when the existing panel is reused.
    if(next == null)
    {
      next = new CreateAclWizardPanel4((CreateAclWizardDlg)parentDlg, this);
    }
    else
    {
      ((CreateAclWizardPanel4)next).buildSQL();
    }
    ((CreateAclWizardDlg)parentDlg).Next(next);
  }
  
  @Override
  public void Previous_Button_actionPerformed(ActionEvent e)
  {
    ((CreateAclWizardDlg)parentDlg).Next(previous);
  }
  
  /**
   * Whitespace-only text counts as empty, which matches the trim applied when the value is stored.
   */
  void jEditorPane1_keyReleased(KeyEvent e)
  {
    if (jEditorPane1.getText().trim().length() == 0)
    {
      Next_Button.setEnabled(false);
    }
    else
    {
      Next_Button.setEnabled(true);
    }
    
  }
}
