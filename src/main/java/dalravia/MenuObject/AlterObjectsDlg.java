/*
 * Shows a dialog listing a single node, a CreateObjectListNode built from choice 20, and records
 * which node the user confirms. Construction runs jbInit, which lays out the list above an
 * OK/Cancel row and fills the model through getListNode, then packs the window. OK or a
 * double-click on the list reads the selected node. A disabled node raises an error dialog and
 * keeps the dialog open; otherwise its choice is stored and the window is hidden and disposed.
 * Callers read the result through getChoice after the dialog closes, where -1 means nothing was
 * confirmed.
 */
package dalravia.MenuObject;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.listCell.DBAListNode;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AlterObjectsDlg
    extends JDialog {
  /**
   * Equals CreateObjectsDlg.ACL. getListNode passes the same number 20 as a literal, so that node
   * shows the Create_Acl text and is enabled only when the authority's isAboveDba check passes.
   */
  public static final int ACL = 20;

  private JList OptionList = new JList();

  /**
   * Stays -1 unless OK succeeds. Cancel resets it to -1, and closing the window any other way
   * leaves it as it was.
   */
  private int choice = -1;

  /**
   * Built during field initialisation, before either constructor body runs, so DbFrame.frame must
   * already be set or this line throws NullPointerException.
   */
  private DbaButton OK_Button = new DbaButton(new Dimension(80, 24),
                                      DbFrame.frame.res.getString("OK"), 'O',
                                      DBAImageResource.getResource(this.
      getClass(), "/dbautimages/ok.gif"),
                                      new ReflectionAction(this,
      "OK_Button_actionPerformed"));

  public AlterObjectsDlg(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
      this.setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Forces modality, so a caller's setVisible(true) blocks until OK or Cancel hides the dialog,
   * after which getChoice holds the result.
   */
  public AlterObjectsDlg(Frame frame) {
    super(frame);
    this.setModal(true);
    try {
      jbInit();
      pack();
      this.setResizable(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * super runs first so normal window handling and listeners still see every event. Only the
   * opening event moves keyboard focus to OK.
   */
  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_OPENED)
      OK_Button.requestFocus();
  }

  private void jbInit() throws Exception {
    this.setName("AlterObjectsDialog");
    OptionList.setName("OptionsList");
    OK_Button.setName("OKButton");
    JPanel panel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    this.setTitle(DbFrame.frame.res.getString("Alter_Object"));
    panel1.setLayout(new BorderLayout(5, 5));
    panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24),
                                            DbFrame.frame.res.getString("Cancel"),
                                            'C',
                                            DBAImageResource.getResource(this.
        getClass(), "/dbautimages/cancel.gif"),
                                            new ReflectionAction(this,
        "Cancel_Button_actionPerformed"));
    Cancel_Button.setName("CancelButton");
    OptionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    OptionList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        OptionList_mouseClicked(e);
      }
    });
    panel1.setPreferredSize(new Dimension(280, 480));
    this.getContentPane().add(panel1);
    jPanel1.add(OK_Button, null);
    jPanel1.add(Cancel_Button, null);
    getListNode();
    DBAListCellRenderer renderer = new DBAListCellRenderer();
    OptionList.setCellRenderer(renderer);
    jScrollPane1.getViewport().add(OptionList, null);
    jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
  }

  private void getListNode() {
    DefaultListModel model = new DefaultListModel();
    model.addElement(new CreateObjectListNode(20)); //ACL
    OptionList.setModel(model);
    OptionList.setSelectedIndex(0);
  }

  public int getChoice() {
    return choice;
  }

  /**
   * The event argument is never read, which lets the double-click handler pass null.
   */
  public void OK_Button_actionPerformed(ActionEvent e) {
    Object object = OptionList.getSelectedValue();
    if (object instanceof DBAListNode) {
      DBAListNode node = (DBAListNode) object;
      if (!node.isEnable()) {
        GuiUt.showErrorDlg(this, node.toString() + " is not enable.",
                           null);
        return;
      }
    }
    choice = ( (CreateObjectListNode) object).choice;
    this.setVisible(false);
    dispose();
  }

  public void Cancel_Button_actionPerformed(ActionEvent e) {
    choice = -1;
    this.setVisible(false);
    dispose();
  }

  private void OptionList_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      OK_Button_actionPerformed(null);
    }
  }

}
