/*
 * Asks the user which kind of restore to start and then opens it, either a RestoreDlg wizard or
 * the tape-restore wizard. The list holds two entries whose positions match NORMAL_RESTORE and
 * TAPE_RESTORE. OK or a double click stores the selected index in choice, disposes this dialog and
 * opens the matching wizard centred on the main frame. Cancel sets choice to -1 and opens nothing.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import zallalix.taperestore.Wizard_taperestore;

public class RestoreOptionsDlg extends JDialog{

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ElreMexRes",LocaleManager.getLocale());
  /**
   * These values equal the list positions set in getListNode, so reordering the entries changes
   * which wizard each one opens.
   */
  public static final int NORMAL_RESTORE = 0;
  public static final int TAPE_RESTORE = 1;
  private JList OptionList = new JList();
  /**
   * Stays -1 until OK or Cancel; after OK it holds the selected index, which getChoice returns.
   */
  private int choice = -1;
  private DbaButton OK_Button = new DbaButton(res.getString("OK"),'O',new ReflectionAction(this,"OK_Button_actionPerformed"));

  public RestoreOptionsDlg(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // If jbInit throws, the exception is printed and pack and setResizable are skipped.
    try {
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Forces the dialog to be modal; jbInit sets the title from the bundle in both constructors,
   * replacing any title passed to the other one.
   */
  public RestoreOptionsDlg(Frame frame) {
    super(frame);
    this.setModal(true);
    try {
      jbInit();
      pack();
      setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Puts keyboard focus on OK when the window first opens.
    if(e.getID() == WindowEvent.WINDOW_OPENED){
      OK_Button.requestFocus();
    }
  }

  void jbInit() throws Exception {
    this.setName("RestoreOptionsDialog"); //$NON-NLS-1$
    OptionList.setName("OptionList"); //$NON-NLS-1$
    OK_Button.setName("OKButton"); //$NON-NLS-1$
    JPanel panel1 = new JPanel();
    SmHelpButton help_Button = new SmHelpButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "Cancel_Button_actionPerformed"));

    SmFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, "RestoreOptionsDlgHelpIDInformation", null);
    this.setTitle(res.getString("Restore"));
    OK_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif")); 
    Cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif")); 
    panel1.setLayout(new XYLayout());
    OptionList.addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent e) {
        OptionList_mouseClicked(e);
      }
    });
    this.getContentPane().add(panel1);

    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    jPanel1.add(help_Button, null);
    getListNode();    
    DBAListCellRenderer renderer = new DBAListCellRenderer();
    OptionList.setCellRenderer(renderer);   
    jScrollPane1.getViewport().add(OptionList, null);
    panel1.add(jScrollPane1, new XYConstraints(0, 0, 280, 210));
    panel1.add(jPanel1, new XYConstraints(0, 210, 280, -1));
  }   
  /**
   * Selecting the first entry means that OK with no user action starts a normal restore.
   */
  private void getListNode(){
    DefaultListModel model = new DefaultListModel();
    model.addElement(new RestoreListNode(res.getString("Restore"),DBAImageResource.getResource(this.getClass(),"/svrmgrimages/online_full_backup.gif"))); 
    model.addElement(new RestoreListNode(res.getString("Restore_from_Tape"),DBAImageResource.getResource(this.getClass(),"/svrmgrimages/online_full_backup.gif"))); 
    OptionList.setModel(model);
    OptionList.setSelectedIndex(0);
  }
  public int getChoice(){
    return choice;
  }
  /**
   * OKButton action performed
   * @param e ActionEvent
   */
  public void OK_Button_actionPerformed(ActionEvent e){
    // If the selection has been cleared, this is -1; no case in restoreStyleChoice matches and no
    // wizard opens.
    choice = OptionList.getSelectedIndex();
    // This dialog is disposed before the chosen wizard is built and shown.
    this.setVisible(false);
    this.dispose();
    int tmpRestoreStyle = choice;
    restoreStyleChoice(tmpRestoreStyle);
  }
  /**
   * Cancel button action performed
   * @param e ActionEvent
   */
  public void Cancel_Button_actionPerformed(ActionEvent e){
    choice = -1;
    setVisible(false);
    this.dispose();
  }
  void OptionList_mouseClicked(MouseEvent e){
    // A double click acts like OK with the current selection.
    if (e.getClickCount() == 2){
      OK_Button_actionPerformed(null);
    }
  }
  private void restoreStyleChoice(int style) {
    JDialog dlg = null;
    // Switches on the choice field, which OK has just set to the same value as style.
    switch(choice) {
      case NORMAL_RESTORE:
        dlg = new RestoreDlg(SmFrame.frame,true);
        break;
      case TAPE_RESTORE: //restore from tape
        // On Windows the tape wizard is built with only the frame; elsewhere it also gets the
        // localised title and a modal flag of true.
        if (SmFrame.isWindows())
          dlg = new Wizard_taperestore(SmFrame.frame);
        else
          dlg = new Wizard_taperestore(SmFrame.frame, res.getString("Restore_from_Tape"), true);
        break;
    }
    // dlg stays null when choice matches no case, and then nothing is shown.
    if (dlg != null) {
      GuiUt.setCenterLocation(SmFrame.frame,dlg);
      dlg.show();
    }
  }
}
