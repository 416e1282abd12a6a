/*
 * A wizard step with two grouped radio buttons, ESQL/C or Java procedure, plus Previous, Next,
 * Cancel and Help buttons. The constructor stores the owning dialog and the page before this one,
 * then builds the layout in jbInit. Each button action is wired by passing the handler's method
 * name as a string to ReflectionAction, so the strings and the public handler names must be kept
 * in step. Next creates the page for the chosen kind on first use, caches it and hands it to the
 * dialog's Next method; Previous hands back the stored earlier page. next() returns that cached
 * page, which stays null until Next has created it.
 */
package wizard.storedprocedure;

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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

/**
 * Step 2 of the stored procedure wizard: choose the kind of procedure (ESQL/C source or Java procedure) and go on
 * to the page that creates it.
 */
public class CreateProcedureWizardPanel2 extends AbstractWizardPanel
{
  /**
   * Loaded once when the panel is built, using the locale current at that moment; every label and
   * the title read from it.
   */
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
  /**
   * Computed once, so getTitle and the text pane both show the same string.
   */
  String title = res.getString("Choose_Procedure_Type");
  CreateProcedureWizardDlg parentDlg = null;
  AbstractWizardPanel previous = null;
  /**
   * Cached follow-on pages, one per kind, each created on the first Next for that kind and then
   * reused, so input on them survives going back and forth.
   */
  AbstractWizardPanel ecPanel = null;
  AbstractWizardPanel javaPanel = null;

  JRadioButton esql_RadioButton = new JRadioButton();
  JRadioButton java_RadioButton = new JRadioButton();
  DbaButton cancel_Button = new DbaButton();
  DbaButton next_Button = new DbaButton();
  DbaButton previous_Button = new DbaButton();
  HelpButton help_Button = new HelpButton();

  public CreateProcedureWizardPanel2(CreateProcedureWizardDlg dlg, AbstractWizardPanel previous)
  {
    super(0);
    try
    {
      parentDlg = dlg;
      this.previous = previous;
      // If jbInit throws, the exception is only printed and the panel stays partly built.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    setName("ChooseProcedureTypePanel");
    esql_RadioButton.setName("ESQLRadioButton");
    java_RadioButton.setName("JavaRadioButton");
    cancel_Button.setName("CancelButton");
    next_Button.setName("NextButton");
    previous_Button.setName("PreviousButton");

    setTextPanel(new WizardTextPane(20, 14, Color.white, title + "\n" + res.getString("Create_Procedure_Choose_Type_Description")));
    setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/storedprocedurewizard-2.gif")));

    esql_RadioButton.setText(res.getString("ESQL_C_Procedure"));
    java_RadioButton.setText(res.getString("Java_Procedure"));
    ButtonGroup group = new ButtonGroup();
    group.add(esql_RadioButton);
    group.add(java_RadioButton);
    // Preselecting ESQL means the group always has one selected button, so check() can return true
    // and the else branch of Next always means Java.
    esql_RadioButton.setSelected(true);
    JPanel content = new JPanel(new GridLayout(2, 1, 4, 4));
    content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    content.add(esql_RadioButton);
    content.add(java_RadioButton);
    JPanel contentPanel = new JPanel(new BorderLayout());
    // Placing the grid in NORTH keeps the two radio buttons at their natural height instead of
    // stretching them over the whole content area.
    contentPanel.add(content, BorderLayout.NORTH);
    setContent(contentPanel);

    previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
    next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    // Puts the text left of the icon, so the forward arrow follows the label.
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    next_Button.setMnemonic('N');
    next_Button.setText(res.getString("Next_"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    previous_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"));
    help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));

    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    bottomPanel.add(previous_Button);
    bottomPanel.add(next_Button);
    bottomPanel.add(cancel_Button);
    bottomPanel.add(help_Button);
    add(bottomPanel, BorderLayout.SOUTH);
    DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null);
  }

  public void next_Button_actionPerformed(ActionEvent e)
  {
    if (esql_RadioButton.isSelected())
    {
      // The new page gets this panel as its predecessor, so its Previous button returns here.
      if (ecPanel == null)
        ecPanel = new CreateECProcedureWizardPanel(parentDlg, this);
      parentDlg.Next(ecPanel);
    }
    else
    {
      if (javaPanel == null)
        javaPanel = new CreateJavaProcedureWizardPanel(parentDlg, this);
      parentDlg.Next(javaPanel);
    }
  }

  public void previous_Button_actionPerformed(ActionEvent e)
  {
    // Going back uses the same dialog method as going forward, with the stored earlier page as the
    // target.
    parentDlg.Next(previous);
  }

  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    // Closes the whole dialog, not just this step.
    parentDlg.dispose();
  }

  @Override
  public String getTitle()
  {
    return title;
  }

  @Override
  public String getHelpId()
  {
    // Help is bound directly to help_Button in jbInit instead of through this id.
    return null;
  }

  @Override
  public boolean check()
  {
    return true;
  }

  @Override
  public AbstractWizardPanel next()
  {
    // Gives null if Next has not yet been pressed with the current selection.
    return esql_RadioButton.isSelected() ? ecPanel : javaPanel;
  }

  @Override
  public AbstractWizardPanel previous()
  {
    return previous;
  }
}
