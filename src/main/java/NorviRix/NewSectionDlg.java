/*
 * Asks the user for a new database section name, checks it, and on success creates the section in
 * dmconfig.ini and shows it in the main window's tree. The OK button and the Enter key both lead
 * to ok_Button_actionPerformed, which validates the name through dbalib.utchkid, rejects names
 * already returned by JdmConfig.getAllDBNames, then writes the section upper-cased. It relies on
 * shared static state: Preferences.mainHB for help, and the tree, tree model and dmconfigNode of
 * MainFrame.frame for showing the result.
 */
package NorviRix;

import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class NewSectionDlg extends JDialog
{
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale()); 

  private CharField sectionName_TextField = new CharField(128,true); 
  private DbaButton ok_Button = new DbaButton();
  private DbaButton cancel_Button = new DbaButton();
  private DbaButton helpButton = new DbaButton();
  private Component comp = null;

  /**
   * Builds the layout before pack so the dialog takes its preferred size. If jbInit throws, the
   * trace is printed and the dialog is still created, possibly incomplete.
   */
  public NewSectionDlg(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      comp = frame;
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public NewSectionDlg(Frame frame)
  {
    super(frame);
    setModal(true);
    try
    {
      comp = frame;
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Passes a null owner, so the dialog has no parent frame and is not modal.
   */
  public NewSectionDlg()
  {
    this(null, "", false);
  }

  void jbInit() throws Exception
  {
    this.setName("NewSectionDialog");
    sectionName_TextField.setName("SectionNameTextField");
    ok_Button.setName("OKButton");
    cancel_Button.setName("CancelButton");
    helpButton.setName("HelpButton");

    // Help-key setup is isolated so that a failure is logged and does not stop the rest of the
    // dialog from being built. This includes an error thrown while Preferences initializes its
    // static fields.
    try
    {
      if(Preferences.mainHB != null)
        Preferences.mainHB.enableHelpKey(getRootPane(),
        Preferences.helpres.getString("home"), null);
    }
    catch (Exception ex)
    {
        System.out.println("Error Message is : " +ex.getMessage());
    }
    catch (ExceptionInInitializerError ex)
    {
        System.err.println("initialization error:");
        ex.getException().printStackTrace();
    }

    JPanel panel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    this.setTitle(res.getString("New_Database_Section"));
    panel1.setLayout(new XYLayout(300, 100));
    panel1.setBorder(BorderFactory.createRaisedBevelBorder());
    panel1.setMinimumSize(new Dimension(420,260));
    panel1.setPreferredSize(new Dimension(300, 100));
    jLabel1.setText(res.getString("New_Section_Name_"));
    ok_Button.setMnemonic('O');
    ok_Button.setText(res.getString("Ok"));
    ok_Button.addActionListener(new ReflectionAction(this,"ok_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    cancel_Button.addActionListener(new ReflectionAction(this,"cancel_Button_actionPerformed"));
    sectionName_TextField.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        if(PlatformUtil.isKeyTypedEnabled())
          sectionName_TextField_keyReleased(e);
      }
      public void keyReleased(KeyEvent e) {
        sectionName_TextField_keyReleased(e);
      }
    });
    helpButton.setText(res.getString("Help"));
    helpButton.setMnemonic('H');
    
    ok_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif")); 
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif")); 
    helpButton.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/help.gif")); 
    
    this.getContentPane().add(panel1);          // add the panel to  the content pane


    //add help button
    if(Preferences.mainHB == null)
      helpButton.setEnabled(false);
    else
      helpButton.addActionListener(new CSH.DisplayHelpFromSource(Preferences.mainHB));


    // Absolute XYLayout positions in a 300 by 100 panel: the three 80-pixel buttons start at x 47,
    // 129 and 211, which leaves 2-pixel gaps and ends the last button at 291.
    panel1.add(jLabel1, new XYConstraints(24, 7, 130, -1));
    panel1.add(sectionName_TextField, new XYConstraints(23, 25, 251, 22));
    panel1.add(helpButton, new XYConstraints(211, 62, 80, 20));
    panel1.add(cancel_Button, new XYConstraints(129, 62, 80, 20));
    panel1.add(ok_Button, new XYConstraints(47, 62, 80, 20));

  }

  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    setVisible(false);
    dispose();   // destroy the dialog
  }

  /**
   * The event is never read, which is why the Enter-key handler can call this with null. Each
   * failed check shows a message and returns early, leaving this dialog open for another try.
   */
  public void ok_Button_actionPerformed(ActionEvent e)
  {
    String section = sectionName_TextField.getText();
    if(section.length() == 0){
      GuiUt.showInformationDlg(this,res.getString("Please_enter_new"));
      return;
    }

    dbalib db = new dbalib();
    // A return of 1 rejects the name, while 0 and every other value let validation continue.
    int ret = db.utchkid(section.getBytes(),section.length());
    switch(ret){
      case 1:
        GuiUt.showErrorDlg(this,res.getString("Invalid_Database_Name"),null);
        return;
      case 0:
      default:
        break;
    }

    // validate the section name against existing section names
    ArrayList<String> dbNames = JdmConfig.getAllDBNames();
    // Names are compared ignoring case because the section is stored upper-cased, so typing "test"
    // clashes with an existing "TEST".
    if(dbNames != null && !dbNames.isEmpty()){
      for(String dbName:dbNames){
        if(section.equalsIgnoreCase(dbName)){
          String msg = res.getString("Database_section_name_cannot_has_the_same_with");
          String newMsg = GuiUt.mapStringForProperty(msg,section,true);
          GuiUt.showErrorDlg(this,newMsg,null);
          return;
        }
      }
    }
    
    JdmConfig dmconfig = new JdmConfig();
    dmconfig.create("dmconfig.ini",section.toUpperCase());

    // The node is created not allowing children. The reload on dmconfigNode is needed for the tree
    // to display the new child before it is selected.
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(section.toUpperCase(),false);
    MainFrame.frame.dmconfigNode.add(node);
    MainFrame.frame.treeModel.reload(MainFrame.frame.dmconfigNode);

    MainFrame.frame.tree.setSelectionPath(new TreePath(node.getPath()));

    this.dispose();
  }

  void sectionName_TextField_keyReleased(KeyEvent e)
  {
    // Only Enter with non-empty text submits. An empty field on Enter is ignored here, rather than
    // showing the prompt the OK button gives.
    if (e.getKeyCode() == KeyEvent.VK_ENTER && sectionName_TextField.getText().length() > 0)
      ok_Button_actionPerformed(null);
  }

}
