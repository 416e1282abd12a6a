/*
 * Final step of the create-ACL wizard: it writes up to two GRANT statements into an SQL pane,
 * built from the dialog's allowUserlist, blockUserlist and iplist. On Finish it runs the pane's
 * trimmed text through DatabaseConnection.executeMultiSQL. buildSQL runs once at construction, and
 * again from CreateAclWizardPanel3 each time the user returns to this panel through Next,
 * replacing the pane's text each time. Whatever text the pane holds at Finish is what gets
 * executed, and the dialog closes only when execution reports success.
 */
package wizard.acl;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

public class CreateAclWizardPanel4 extends AbstractWizardPanel2
{

  private static final long serialVersionUID = 6293740579368841470L;
  
  SQLTextPane jEditorPane1 = new SQLTextPane();
  public CreateAclWizardPanel4(CreateAclWizardDlg dlg, AbstractWizardPanel2 previous)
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
    title = res.getString("Final_review");
    this.setName("FinishPanel"); //$NON-NLS-1$
    Next_Button.setName("FinishButton");//$NON-NLS-1$
    setTextPanel(new WizardTextPane(18, 14, Color.WHITE,
        res.getString("Create_Acl_Step4_Description")));
    setImage(DBAImageResource.getResource(this.getClass(),
        "/jdbaimages/aclwizard-2.gif"));//$NON-NLS-1$
    
    JScrollPane jScrollPane2 = new JScrollPane();
    jScrollPane2.getViewport().add(jEditorPane1, null);
    JPanel panel0 = createContentPanel();
    panel0.add(new JLabel(res.getString("Create_Acl_SQL_Script")), BorderLayout.NORTH);
    panel0.add(jScrollPane2, BorderLayout.CENTER);
    
    DbFrame.frame.enableDialogHelp(
      this,
      help_Button, "wizard.create.acl", null);  //$NON-NLS-1$
    buildSQL();
  }
  
  @Override
  public void Next_Button_actionPerformed(ActionEvent e)
  {
    // A false result leaves the dialog open on this panel, so the user can go back or try again.
    if(DatabaseConnection.executeMultiSQL(parentDlg, jEditorPane1.getText().trim(), false, true))
    {
      GuiUt.showInformationDlg(parentDlg, res.getString("Create_Acl_Successful"));
      ((CreateAclWizardDlg)parentDlg).setVisible(false);
      ((CreateAclWizardDlg)parentDlg).dispose();
    }
  }
  
  @Override
  public void Previous_Button_actionPerformed(ActionEvent e)
  {
    ((CreateAclWizardDlg)parentDlg).Next(previous);
  }
  
  /**
   * A list that is null or blank produces no statement, and the IP text is placed between single
   * quotes exactly as stored. Example: allowUserlist u1,u2, blockUserlist empty and iplist x give
   * the single line GRANT ALLOW TO u1,u2 'x'; followed by a newline.
   */
  public void buildSQL()
  {
    String sqlStr = ""; //$NON-NLS-1$
    jEditorPane1.setText(sqlStr);
    
    if (((CreateAclWizardDlg) parentDlg).allowUserlist != null
        && ((CreateAclWizardDlg) parentDlg).allowUserlist.trim().length() > 0)
      sqlStr += "GRANT ALLOW TO " + ((CreateAclWizardDlg) parentDlg).allowUserlist + " " //$NON-NLS-1$ //$NON-NLS-2$
          + "'" + ((CreateAclWizardDlg) parentDlg).iplist + "'" + ";" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    
    // The allow statement ends with a newline, so when both lists are present the block statement
    // starts on its own line.
    if(((CreateAclWizardDlg) parentDlg).blockUserlist != null && ((CreateAclWizardDlg) parentDlg).blockUserlist.trim().length() > 0)
      sqlStr += "GRANT BLOCK TO " + ((CreateAclWizardDlg) parentDlg).blockUserlist + " " //$NON-NLS-1$ //$NON-NLS-2$
          + "'" + ((CreateAclWizardDlg) parentDlg).iplist + "'" + ";";  //$NON-NLS-1$//$NON-NLS-2$
    jEditorPane1.setText(sqlStr);
  }  
}
