/*
 * Shows the installed services reported by winlib in a single-selection list and lets the user
 * install or remove one. jbInit builds the layout, loads the list through getServiceList and
 * leaves Remove disabled until a row is selected. Install opens an AddServiceDlg and reloads the
 * list when its show call returns. Remove asks for confirmation, calls winlib.removeService and,
 * on a zero return, drops only that entry from the list without asking winlib again. The buttons
 * and the list reach their handlers by method name through ReflectionAction and
 * ReflectionListSelection, so those methods must stay public and keep their names.
 */
package ElreMex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class NTServiceDlg
    extends JDialog {
  /**
   * Kept as a field, unlike the other buttons, because the selection handler, removeServiceDB and
   * getServiceList all change its enabled state.
   */
  private DbaButton     Remove_Button = new DbaButton(SmFrame.frame.res.getString("Remove"), 'R', new ReflectionAction(this, "Remove_Button_actionPerformed"));
  private JList ServiceList = new JList();

  /**
   * Any exception from building the layout is printed, and the dialog is still constructed.
   */
  public NTServiceDlg(Frame frame, String title, boolean modal) {
    super(frame, title, modal);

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
   * Forces the dialog to be modal; the title is set later in jbInit from the resource bundle.
   */
  public NTServiceDlg(Frame frame) {
    super(frame);
    setModal(true);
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
   * Reads SmFrame.frame.res for every label, so SmFrame.frame must be set before this dialog is
   * created.
   */
  void jbInit() throws Exception {
    JPanel       panel1       = new JPanel(new BorderLayout(10, 10));
    JPanel       jPanel1      = new JPanel(new VerticalFlowLayout());
    JScrollPane  jScrollPane1 = new JScrollPane();
    JLabel     jLabel1      = new JLabel();
    DbaButton     Close_Button = new DbaButton(SmFrame.frame.res.getString("Close"), 'C', new ReflectionAction(this, "Close_Button_actionPerformed"));
    SmHelpButton  help_Button  = new SmHelpButton();
    DbaButton     Install_Button  = new DbaButton(SmFrame.frame.res.getString("Install"), 'I', new ReflectionAction(this, "Install_Button_actionPerformed"));

    Close_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
    Install_Button.setIcon(DBAImageResource.getResource(getClass(), "/dttimages/add_SQL.gif"));
    Remove_Button.setIcon(DBAImageResource.getResource(getClass(), "/dttimages/none.gif"));

    // add help button
    //
    SmFrame.frame.enableDialogHelp(getRootPane(),help_Button,"NTServiceDlgHelpIDInformation",null);

    setTitle(SmFrame.frame.res.getString("NT_Service"));
    ServiceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ServiceList.addListSelectionListener(new ReflectionListSelection(this,"ServiceList_valueChanged"));

    panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel1.setPreferredSize(new Dimension(400, 300));
    jLabel1.setText(SmFrame.frame.res.getString("Installed_Services"));
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.EAST);
    jPanel1.add(Install_Button, null);
    jPanel1.add(Remove_Button,null);
    jPanel1.add(Close_Button, null);
    jPanel1.add(help_Button,null);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    panel1.add(jLabel1, BorderLayout.NORTH);
    jScrollPane1.getViewport().add(ServiceList, null);

    // The list is filled before Remove is disabled, because a freshly loaded list has no
    // selection.
    getServiceList();
    Remove_Button.setEnabled(false);

    // automation
    //
    setName("NTServiceDialog");
    ServiceList.setName("ServiceList");
    Install_Button.setName("InstallButton");
    Remove_Button.setName("RemoveButton");
 }

 /**
  * Expects the DefaultListModel installed by getServiceList; removeElement drops only the first
  * equal entry and does nothing if the name is absent.
  */
 private void removeServiceDB(String dbname) {
   DefaultListModel dlm = (DefaultListModel)ServiceList.getModel();

   dlm.removeElement(dbname);
   ServiceList.revalidate();
   ServiceList.repaint();

   // Once the last service is gone there is nothing left to select, so Remove stays off.
   if (ServiceList.getModel().getSize() == 0)
     Remove_Button.setEnabled(false);
 }
 /**
  * A zero return from getServiceNames counts as success: a new model is filled in the vector's
  * order and replaces the old one. Any other code is appended to the error text, and the list is
  * left as it was.
  */
 private void getServiceList() {

   // removeAll acts on child components; the list's entries change only when setModel runs below.
   ServiceList.removeAll();
   winlib w = new winlib();
   Vector v = new Vector();
   int rc = w.getServiceNames(v);
   if (rc == 0){
     DefaultListModel model = new DefaultListModel();
     for (int i=0; i<v.size(); i++){
       model.addElement(v.elementAt(i));
     }
     ServiceList.setModel(model);
     ServiceList.revalidate();
     ServiceList.repaint();
     if (ServiceList.getModel().getSize() == 0)
       Remove_Button.setEnabled(false);
     return;
   }
   GuiUt.showErrorDlg(this,SmFrame.frame.res.getString("Error_get_NT_Service_names") + rc,null);
 }


  public void Close_Button_actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }

  public void Remove_Button_actionPerformed(ActionEvent e) {
    // Remove is enabled only while a value is selected, so this is the chosen service name.
    String dbname = (String)ServiceList.getSelectedValue();
    String str1 = SmFrame.frame.res.getString("Do_you_really_want_to_remove_service");
    // mapStringForProperty puts the service name into the resource text, and " ?" is appended to
    // form the question.
    String str2 = GuiUt.mapStringForProperty(str1,dbname);

    int reply = GuiUt.showOptionDlg(this, SmFrame.frame.res.getString("Delete_Database_Service"), str2+ " ?");
    // Only a reply of 0 goes on to the removal; every other reply leaves the service untouched.
    if (reply != 0)
      return;

    winlib w = new winlib();
    // A non-zero code is shown to the user with the code appended; zero removes the entry from the
    // list locally.
    int rc = w.removeService(dbname);
    if (rc != 0)
      GuiUt.showErrorDlg(this,SmFrame.frame.res.getString("Remove_NT_Service_failed") + rc,null);
    else
      removeServiceDB(dbname);
  }

  public void Install_Button_actionPerformed(ActionEvent e) {
    AddServiceDlg dlg = null;

    // Windows uses the one-argument constructor; other systems pass an empty title and modal true.
    if (SmFrame.isWindows())
      dlg = new AddServiceDlg(SmFrame.frame);
    else
      dlg = new AddServiceDlg(SmFrame.frame,"",true);

    GuiUt.setCenterLocation(this,dlg);
    dlg.show();

    // The list is reloaded after the dialog returns so that a newly installed service appears.
    getServiceList();
  }

  public void ServiceList_valueChanged(ListSelectionEvent e) {
    // Also runs when the selection is cleared, which disables Remove again.
    Remove_Button.setEnabled(ServiceList.getSelectedValue() != null);
  }
}
