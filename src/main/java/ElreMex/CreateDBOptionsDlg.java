/*
 * Dialog that asks whether a database should be created through a panel or through a wizard, and
 * stores that answer in the preference object SmFrame.frame.px. jbInit preselects a radio button
 * from px.getCreateDatabaseOptionSetting. The OK handler writes setting 2 (0 for the panel, 1 for
 * the wizard) and setting 3 from the check box, records the pick in choice, saves px, and then
 * closes by reusing the Cancel handler. Cancel writes nothing and leaves choice at -1.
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

public class CreateDBOptionsDlg extends JDialog
{

  /**
   * The radio buttons and check box are fields because the OK handler reads their state after
   * jbInit has built the layout.
   */
  private JRadioButton bypanel=new JRadioButton(SmFrame.frame.res.getString("Create_database"));

  private JRadioButton bywizard=new JRadioButton(SmFrame.frame.res.getString("Create_DB_by_wizard"));

  private JCheckBox notask=new JCheckBox(SmFrame.frame.res.getString("Do_not_ask_again"));

  /**
   * These codes match the values stored in setting 2: BYPANEL 0 is written as "0" and BYWIZARD 1
   * as "1".
   */
  static int BYPANEL=0;
  static int BYWIZARD=1;
  /**
   * Only the OK handler assigns this, so it stays -1 after Cancel or after the window is closed.
   */
  int choice=-1;

  public CreateDBOptionsDlg(java.awt.Frame frame, String title, boolean modal)
  {
    super(frame,title,modal);

    try
    {
      // An exception from jbInit is only printed, and pack and setResizable are then skipped.
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public CreateDBOptionsDlg(java.awt.Frame frame)
  {
    super(frame);
    // This constructor forces modality, while the other one takes it as a parameter.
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
    setName("CreateDatabaseOptionDialog");
    bypanel.setName("ByPanelRadioButton");
    bywizard.setName("ByWizardRadioButton");
    notask.setName("NotAskCheckBox");

    JPanel panel1 = new JPanel(new BorderLayout(10,10));
    JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel content = new JPanel(new BorderLayout());
    JPanel option = new JPanel(new VerticalFlowLayout(FlowLayout.LEFT,0,0,true,false));
    DbaButton OK_Button = new DbaButton(SmFrame.frame.res.getString("OK"),
		     				    'O',
		     				    new ReflectionAction (this, "OK_Button_actionPerformed"));
    OK_Button.setName("OKButton");
    DbaButton Cancel_Button = new DbaButton(SmFrame.frame.res.getString("Cancel"),
		     				    'C',
		     				    new ReflectionAction (this, "Cancel_Button_actionPerformed"));

    SmHelpButton Help_Button=new SmHelpButton();

    OK_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"));
    Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));

    this.setTitle(SmFrame.frame.res.getString("Create_database"));

    panel1.setBorder(BorderFactory.createEmptyBorder(5,10,0,10));

    this.getContentPane().add(panel1);
    buttonpanel.add(OK_Button);
    buttonpanel.add(Cancel_Button);
    buttonpanel.add(Help_Button);

    // Grouping the two radio buttons makes the choices exclusive; the check box stays independent.
    ButtonGroup bg=new ButtonGroup();
    bg.add(bywizard);
    bg.add(bypanel);

    option.add(bypanel);
    option.add(bywizard);

    option.add(notask);

    content.setBorder(BorderFactory.createEmptyBorder(10,5,10,10));
    content.add(option,"Center");

    // A stored 0 preselects the panel, and any other value selects the wizard, which mirrors the
    // values the OK handler writes to setting 2.
    if (SmFrame.frame.px.getCreateDatabaseOptionSetting()==0)
    	bypanel.setSelected(true);
    else
    	bywizard.setSelected(true);

    panel1.add(buttonpanel,"South");
    panel1.add(content,"Center");
    // BorderLayout puts the buttons under the options and the image to their left.
    panel1.add(new JLabel(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/createdb.gif")), "West");
    SmFrame.frame.enableDialogHelp(getRootPane(),Help_Button,"CreateDatabaseDlgHelpIDInformation", null);
  }

  public void OK_Button_actionPerformed(ActionEvent e)
  {

          // setting 3 holds the "do not ask again" flag for database creation
          if (notask.isSelected())
          {
            SmFrame.frame.px.updateVariables(3,"1");
          }
          else
            SmFrame.frame.px.updateVariables(3,"0");

          // Exactly one radio button is selected, because jbInit selects one and the group keeps
          // it that way, so anything other than the panel means the wizard.
          choice=bypanel.isSelected()?BYPANEL:BYWIZARD;
          SmFrame.frame.px.updateVariables(2, choice == BYPANEL ? "0" : "1");

          try
          {
            // If saving fails, the trace is printed and the dialog still closes; the values set
            // above remain in px for this session.
            SmFrame.frame.px.save();
          }
          catch (Exception ee)
          {
            ee.printStackTrace();
          }
          // Passing null is fine because the Cancel handler ignores its event.
          Cancel_Button_actionPerformed(null);
  }

  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
    setVisible(false);
    dispose();
  }

}
