/*
 * Presents the create-object kinds as a list of CreateObjectListNode entries and returns the kind
 * the user confirms. The class also defines the integer codes 0 to 23 that name those kinds;
 * CreateObjectListNode switches on them and getChoice returns one of them. jbInit lays out the
 * list over an OK/Cancel row and fills the model through getListNode. OK or a double-click refuses
 * a disabled node with an error dialog; otherwise it stores the node's choice and hides and
 * disposes the window. A result of -1 means nothing was confirmed.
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

public class CreateObjectsDlg
    extends JDialog {
  /**
   * CreateObjectListNode uses these as switch case labels, so those must stay compile-time
   * constants with distinct values or that switch stops compiling. getChoice hands them back to
   * callers.
   */
  public static final int TABLESPACE = 0;
  public static final int TABLE = 1;
  public static final int FOREIGNKEY = 2;
  public static final int INDEX = 3;
  public static final int TEXTINDEX = 4;
  public static final int TRIGGER = 5;
  public static final int VIEW = 6;
  public static final int USER = 7;
  public static final int GROUP = 8;
  public static final int DOMAIN = 9;
  public static final int SYNONYM = 10;
  public static final int SCHEDULE = 11;
  public static final int SYNC = 12;
  public static final int ASYNC = 13;
  public static final int STOREDCOMMAND = 14;
  public static final int STOREDPROCEDURE = 15;
  public static final int DBLINK = 16;
  public static final int ASYNCDEST = 17;
  public static final int IVFTEXTINDEX = 18;
  public static final int SCHEMA = 19;
  public static final int ACL = 20;
  public static final int JARFILE = 21;
  public static final int COPYTABLE = 22;
  public static final int TASK = 23;

  private JList OptionList = new JList();
  /**
   * Stays -1 until OK succeeds with an enabled node. Cancel sets it back to -1.
   */
  private int choice = -1;

  /**
   * Initialised before the constructor body runs, so DbFrame.frame must be non-null by then.
   */
  private DbaButton OK_Button = new DbaButton(new Dimension(80, 24),
                                      DbFrame.frame.res.getString("OK"), 'O',
                                      DBAImageResource.getResource(this.
      getClass(), "/dbautimages/ok.gif"),
                                      new ReflectionAction(this,
      "OK_Button_actionPerformed"));

  /**
   * If jbInit throws, the stack trace is printed and the dialog is still returned, possibly only
   * partly built.
   */
  public CreateObjectsDlg(Frame frame, String title, boolean modal) {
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
   * Modal, so a caller's setVisible(true) returns only after OK or Cancel hides the dialog. Read
   * getChoice then.
   */
  public CreateObjectsDlg(Frame frame) {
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

  public void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_OPENED)
      OK_Button.requestFocus();
  }

  private void jbInit() throws Exception {
    this.setName("CreateObjectsDialog");
    OptionList.setName("OptionsList");
    OK_Button.setName("OKButton");
    JPanel panel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    this.setTitle(DbFrame.frame.res.getString("Create_Object"));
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
    panel1.setPreferredSize(new Dimension(320, 480));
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

  /**
   * Display order is the add order, not the numeric order: IVFTEXTINDEX (18) shows sixth, and
   * JARFILE (21) comes before DBLINK (16). ASYNCDEST and COPYTABLE get no entry.
   */
  private void getListNode() {
    DefaultListModel model = new DefaultListModel();
    model.addElement(new CreateObjectListNode(TABLESPACE));
    model.addElement(new CreateObjectListNode(TABLE));
    model.addElement(new CreateObjectListNode(FOREIGNKEY));
    model.addElement(new CreateObjectListNode(INDEX));
    model.addElement(new CreateObjectListNode(TEXTINDEX));
    model.addElement(new CreateObjectListNode(IVFTEXTINDEX));
    model.addElement(new CreateObjectListNode(TRIGGER));
    model.addElement(new CreateObjectListNode(VIEW));
    model.addElement(new CreateObjectListNode(USER));
    model.addElement(new CreateObjectListNode(GROUP));
    model.addElement(new CreateObjectListNode(DOMAIN));
    model.addElement(new CreateObjectListNode(SYNONYM));
    model.addElement(new CreateObjectListNode(SCHEDULE));
    model.addElement(new CreateObjectListNode(SYNC));
    model.addElement(new CreateObjectListNode(ASYNC));
    model.addElement(new CreateObjectListNode(STOREDCOMMAND));
    model.addElement(new CreateObjectListNode(STOREDPROCEDURE));
    model.addElement(new CreateObjectListNode(JARFILE));
    model.addElement(new CreateObjectListNode(DBLINK));
    model.addElement(new CreateObjectListNode(SCHEMA));
    model.addElement(new CreateObjectListNode(ACL));
    model.addElement(new CreateObjectListNode(TASK));
    OptionList.setModel(model);
    // Preselects TABLESPACE so OK works without a click. On a remote connection or without
    // above-DBA rights that node is disabled, so pressing OK at once shows the error and leaves
    // the dialog open.
    OptionList.setSelectedIndex(0);
  }

  public int getChoice() {
    return choice;
  }

  public void OK_Button_actionPerformed(ActionEvent e) {
    Object object = OptionList.getSelectedValue();
    if (object instanceof DBAListNode) {
      DBAListNode node = (DBAListNode) object;
      // A refused node returns before choice is touched, so the dialog stays open with its
      // previous result.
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

  /**
   * Any mouse button's double-click confirms, since only the click count is checked.
   */
  private void OptionList_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      OK_Button_actionPerformed(null);
    }
  }

}
