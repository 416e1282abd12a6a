/*
 * Shows the last step of the stored procedure wizard for procedures given as a SQL script. The
 * user types the script, and Finish runs the trimmed text straight through
 * DatabaseConnection.executeSQL. Nothing is written to disk, and Finish is not disabled anywhere
 * in this code. On success the owning CreateProcedureWizardDlg is hidden and disposed; otherwise
 * it stays open so the script can be changed. Previous shows the panel passed in at construction,
 * and Cancel disposes the dialog.
 */
package wizard.storedprocedure;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel;

public class CreateJavaProcedureWizardPanel extends AbstractWizardPanel
{
  private static final long serialVersionUID = 4400246175821072281L;
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
  String title=res.getString("Final_review");
  /**
   * Owning dialog, set in the constructor and used by every button handler.
   */
  CreateProcedureWizardDlg parentDlg=null;
  /**
   * Only previous is assigned; it is the panel the Previous button returns to.
   */
  AbstractWizardPanel next=null,previous=null;

  DbaButton cancel_Button = new DbaButton();
  DbaButton next_Button = new DbaButton();
  DbaButton previous_Button = new DbaButton();
  HelpButton help_Button = new HelpButton();
  SQLTextPane editorPane1 = new SQLTextPane(); 

  /**
   * Exceptions from building the UI are printed and not rethrown, so the panel is returned even if
   * its layout is incomplete.
   */
  public CreateJavaProcedureWizardPanel (CreateProcedureWizardDlg dlg, AbstractWizardPanel previous)
  {
    super(1);
    try
    { 
      this.parentDlg=dlg;
      this.previous=previous; 
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    } 
  }

  void jbInit() throws Exception
  { 
    DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null); 
    previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
    // Handler names are passed as strings for ReflectionAction and must match the public method
    // names below.
    next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    // The label is placed to the left of the icon on the Finish button.
    next_Button.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    next_Button.setMnemonic('F');
    next_Button.setText(res.getString("Finish"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    previous_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif")); 
    next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"));  
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif")); 
    help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif")); 

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(previous_Button);
    buttonPanel.add(next_Button);
    // EmptyPanel separates Finish from Cancel in the right-aligned row.
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);

    @SuppressWarnings("unused")
    WizardTextArea textArea= new WizardTextArea(title, res.getString("Create_Procedure_Step2_Description"));
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(editorPane1, null);
    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    JLabel label = new JLabel(res.getString("Create_Java_Procedure_SQL_Script"));
    contentPanel.add(label, BorderLayout.NORTH);
    contentPanel.add(scrollPane, BorderLayout.CENTER);

    add(buttonPanel, BorderLayout.SOUTH);
    setTextPanel(new WizardTextPane(20, 14, Color.white, title+"\n"+res.getString("Create_Procedure_Step2_Description")));
    setContent(contentPanel);
    setImage(DBAImageResource.getResource(getClass(), "/jdbaimages/storedprocedurewizard.gif"));
  }


  /***************************************************************************
   * void next_Button_actionPerformed(ActionEvent e)
   * <p>
   * Action button next event.
   * 
   ***************************************************************************
   */
  public void next_Button_actionPerformed(ActionEvent e)
  {   
    // The boolean from executeSQL decides the outcome: true shows the success message and closes
    // the wizard, and false leaves this panel as it is.
    if (DatabaseConnection.executeSQL(parentDlg, editorPane1.getText().trim(), false))
    {
      GuiUt.showInformationDlg(parentDlg, res.getString("Stored_Procedure_is_created_successful"));
      parentDlg.setVisible(false);
      parentDlg.dispose();
    }
  } 


  @Override
  public String getTitle()
  {
    return title;
  }


  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.dispose();
  }


  public void previous_Button_actionPerformed(ActionEvent e)
  {
    // The stored previous panel object is shown again, not rebuilt, so its earlier input is kept.
    parentDlg.Next(previous);
  }


  @Override
  public boolean check()
  {
    return false;
  }


  @Override
  public String getHelpId()
  {
    return null;
  }


  @Override
  public AbstractWizardPanel next()
  {
    return null;
  }


  @Override
  public AbstractWizardPanel previous()
  {
    return null;
  }

}
