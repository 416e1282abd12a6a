/*
 * Asks whether a database should be started through the panel or through the wizard, and whether
 * to stop asking. jbInit builds the layout and preselects one radio button from the stored
 * start-database setting. OK writes both answers back through SmFrame.frame.px, saves them,
 * records the pick in choice and closes. Cancel only closes. Callers show the modal dialog and
 * read choice afterwards.
 */
package ElreMex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StartDBOptionsDlg extends JDialog
{
  private JRadioButton bypanel = new
      JRadioButton(SmFrame.frame.res.getString("Start_database"));
  private JRadioButton bywizard = new
      JRadioButton(SmFrame.frame.res.getString("Start_DB_by_wizard"));
  private JCheckBox notask = new
      JCheckBox(SmFrame.frame.res.getString("Do_not_ask_again"));
  /**
   * These are the values stored in choice. The saved setting uses the matching strings "0" for the
   * panel and "1" for the wizard.
   */
  static int BYPANEL = 0;
  static int BYWIZARD = 1;

  /**
   * Stays -1 when the dialog is closed through Cancel or the window, so a caller can tell a
   * confirmed pick from none. Only OK sets it to BYPANEL or BYWIZARD.
   */
  int choice = -1;

  public StartDBOptionsDlg(Frame frame, String title, boolean modal)
  {
    // jbInit runs before pack so the packed size fits the finished layout. An exception from
    // jbInit is only printed, and the dialog is still created.
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public StartDBOptionsDlg(Frame frame)
  {
    super(frame);
    setModal(true);
    try
    {
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    this.setName("StartDatabaseOptionDialog");
    JPanel panel1 = new JPanel(new BorderLayout(10, 10));
    JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel content = new JPanel(new BorderLayout());
    JPanel option = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,
      0, 0, true, false));

    DbaButton OK_Button = new
        DbaButton(SmFrame.frame.res.getString("OK"), 'O'
                  ,new ReflectionAction(this
                                        , "OK_Button_actionPerformed"));
    OK_Button.setName("OKButton");
    DbaButton Cancel_Button = new
        DbaButton(SmFrame.frame.res.getString("Cancel"), 'C'
                  ,new ReflectionAction(this
                                        , "Cancel_Button_actionPerformed"));
    SmHelpButton Help_Button = new SmHelpButton();
    // Replaces any title passed to the constructor with the resource text.
    this.setTitle(SmFrame.frame.res.getString("Start_database"));
    panel1.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
    this.getContentPane().add(panel1);

    OK_Button.setIcon(DBAImageResource.getResource(getClass(),
                                                   "/dbautimages/ok.gif"));
    Cancel_Button.setIcon(DBAImageResource.getResource(getClass(),
        "/dbautimages/cancel.gif"));
    buttonpanel.add(OK_Button);
    buttonpanel.add(Cancel_Button);
    buttonpanel.add(Help_Button);

    // Joining both radio buttons in one group means exactly one stays selected once the stored
    // setting preselects it below.
    ButtonGroup bg = new ButtonGroup();
    bypanel.setName("ByPanelRadioButton");
    bywizard.setName("ByWizardRadioButton");
    bg.add(bywizard);
    bg.add(bypanel);
    option.add(bypanel);
    option.add(bywizard);
    notask.setName("NotAskCheckBox");
    option.add(notask);

    content.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));
    content.add(option, BorderLayout.CENTER);

    // A stored setting of 0 selects the panel option. Any other value, such as 1, selects the
    // wizard.
    if(SmFrame.frame.px.getStartDatabaseOptionSetting() == 0)
    {
      bypanel.setSelected(true);
    }
    else
    {
      bywizard.setSelected(true);
    }

    panel1.add(buttonpanel, BorderLayout.SOUTH);
    panel1.add(content, BorderLayout.CENTER);
    panel1.add(new JLabel(DBAImageResource.getResource(getClass(),
        "/svrmgrimages/startdb.gif")),
               BorderLayout.WEST);

    SmFrame.frame.enableDialogHelp(getRootPane(),
        Help_Button, "StartDatabaseDlgHelpIDInformation", null);
  }

  public void OK_Button_actionPerformed(ActionEvent e)
  {
    // Settings slot 1 holds the do-not-ask flag as "1" when checked and "0" otherwise.
    if(notask.isSelected())
    {
      SmFrame.frame.px.updateVariables(1, "1");
    }
    else
    {
      SmFrame.frame.px.updateVariables(1, "0");
    }
    choice = bypanel.isSelected() ? BYPANEL : BYWIZARD;
    // Settings slot 0 holds the start method, "0" for the panel and "1" for the wizard. This is
    // the value read back when the dialog opens next, so the same option is preselected.
    SmFrame.frame.px.updateVariables(0, choice == BYPANEL ? "0" : "1");
    try
    {
      // A save failure is only printed. choice is already set, so the caller still receives the
      // pick.
      SmFrame.frame.px.save();
    }
    catch(Exception ee)
    {
      ee.printStackTrace();
    }
    // Closing goes through the Cancel handler, which hides and disposes the dialog.
    Cancel_Button_actionPerformed(null); //dispose
  }

  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    setVisible(false);
    dispose();
  }
}
