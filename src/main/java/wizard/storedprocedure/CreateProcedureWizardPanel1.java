/*
 * Shows the introduction step of the stored procedure wizard, and on Next builds the second step
 * and asks the owning dialog to display it. That CreateProcedureWizardPanel2 is created once and
 * cached in next. Returning here and pressing Next again therefore shows the same instance with
 * its state intact. Cancel disposes the dialog.
 */
package wizard.storedprocedure;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

public class CreateProcedureWizardPanel1 extends AbstractWizardPanel
{
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
  String title=res.getString("Introduction");
  CreateProcedureWizardDlg parentDlg=null;
  AbstractWizardPanel next=null;

  DbaButton cancel_Button = new DbaButton();
  DbaButton next_Button = new DbaButton();
  DbaButton previous_Button = new DbaButton();
  HelpButton help_Button = new HelpButton();
  /**
   * Holds cancel, next and help at fixed XYLayout coordinates within a 640 by 44 area.
   */
  private JPanel jPanel1 = new JPanel(new XYLayout(640,44)); 

  public CreateProcedureWizardPanel1 (CreateProcedureWizardDlg dlg)
  {
    super(0);
    try
    {
      parentDlg=dlg;
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  { 
    setName("IntroducePanel");
    cancel_Button.setName("CancelButton");
    next_Button.setName("NextButton");

    // The two description strings are joined with no separator between them.
    setTextPanel(new WizardTextPane(20, 14,Color.white,res.getString("Create_Procedure_Step1_Description1") 
        + res.getString("Create_Procedure_Step1_Description2")));
    setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/storedprocedurewizard-1.gif")));

    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    bottomPanel.add(previous_Button);
    bottomPanel.add(next_Button);
    bottomPanel.add(cancel_Button);
    bottomPanel.add(help_Button); 

    // Both bottomPanel and, later, jPanel1 are added with the BorderLayout.SOUTH constraint, and
    // jPanel1 is added last.
    add(bottomPanel, BorderLayout.SOUTH);
    DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null); 
    previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
    next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    next_Button.setMnemonic('N');
    next_Button.setText(res.getString("Next_"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    previous_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif")); 
    next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));  
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"));  
    help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif")); 
    add(jPanel1, BorderLayout.SOUTH); 
    // Adding cancel, next and help to jPanel1 moves them out of bottomPanel, because a Swing
    // component has only one parent; previous_Button stays in bottomPanel. All three sit at y 13,
    // with next at x 333, cancel at x 458 and help at x 548.
    jPanel1.add(cancel_Button, new XYConstraints(458, 13, -1, -1));
    jPanel1.add(next_Button, new XYConstraints(333, 13, -1, -1));
    jPanel1.add(help_Button, new XYConstraints(548, 13, -1, -1));
    next_Button.setEnabled(true);
  }


  public String getTitle()
  {
    return title;
  }


  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.dispose();
  }


  public void next_Button_actionPerformed(ActionEvent e)
  {
    // The second panel is built only on the first Next and then reused, so its state is kept when
    // the user goes back and forward again.
    if (next == null)
    {
      next = new CreateProcedureWizardPanel2(parentDlg,this);
    }
    // Hands the panel to the dialog, which replaces this one and updates the title.
    parentDlg.Next(next); 
  }


  @Override
  public String getHelpId()
  {
    return null;
  }


  @Override
  public boolean check()
  {
    return false;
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
