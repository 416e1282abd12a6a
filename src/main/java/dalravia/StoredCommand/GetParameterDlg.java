/*
 * A modal dialog that builds one CommandParamObject per stored-command parameter and records
 * whether the user confirmed. The caller constructs it with the parameter count, shows it, then
 * reads getResult and getParameters after it closes; the vector holds the row objects, so their
 * values can still be read after dispose.
 */
package dalravia.StoredCommand;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Get parameter information from user.
 * Used for preparing stored command.
 *
 */
public class GetParameterDlg extends JDialog
{

 private DbaButton OK_Button = new DbaButton(new Dimension(80,24),
                               DbFrame.frame.res.getString("OK"), 'O',
                               DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
                               new ReflectionAction(this, "OK_Button_actionPerformed"));

  private int num_parm;
  /**
   * Starts at 2 and only OK sets it to 0; Cancel or closing the window leaves 2, which
   * ExecuteCommand treats as cancel.
   */
  private int result = 2;
  /**
   * Filled by jbInit in parameter order, with element 0 holding parameter 1.
   */
  private Vector parameters = new Vector();

  /**
   * Dialog with the given title and modality.
   */
  public GetParameterDlg(Frame frame, String title, boolean modal, int num_parm)
  {
    super(frame, title, modal);
    this.num_parm = num_parm;
    try
    {
      jbInit();
      pack();
      setResizable(false);
    }catch(Exception ex)
    {
        ex.printStackTrace();
    }
  }

  /**
   * Modal dialog.
   */
  public GetParameterDlg(Frame frame, int num_parm)
  {
    // Unlike the other constructor, this one takes no title and sets modality afterwards; both
    // build the rows before pack, so the dialog is sized to fit them.
    super(frame);
    this.setModal(true);

    this.num_parm = num_parm;
    try
    {
      jbInit();

      pack();
      setResizable(false);
    }catch(Exception ex)
    {
        ex.printStackTrace();
    }
  }


  public void processWindowEvent(WindowEvent e)
  {
    super.processWindowEvent(e);
    // Gives OK the focus once the window opens, after the default event handling.
    if( e.getID() == WindowEvent.WINDOW_OPENED)
    {
       OK_Button.requestFocus();
    }
  }

  private void jbInit() throws Exception
  {
     HelpButton Help_Button = new HelpButton();
     JPanel panel1 = new JPanel();
     JPanel jPanel1 = new JPanel();
     JPanel jPanel2 = new JPanel();
     JScrollPane jScrollPane1 = new JScrollPane();

     CommandParamObject obj = null;

     panel1.setLayout(new BorderLayout());

     DbaButton Cancel_Button = new DbaButton(new Dimension(80,24),
                               DbFrame.frame.res.getString("Cancel"), 'C',
                               DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
                               new ReflectionAction(this, "Cancel_Button_actionPerformed"));

     DbFrame.frame.enableDialogHelp( getRootPane(), Help_Button, "storedcommand.list.execute", null);

     jPanel2.setLayout( new VerticalFlowLayout());

     int i;
     // Rows are numbered from 1, matching the label each CommandParamObject shows; with num_parm 0
     // the panel stays empty.
     for (i=1; i<=this.num_parm; i++) {
       obj = new CommandParamObject(i);
       parameters.addElement(obj);
       jPanel2.add(obj, null);
     }

     // The fixed 400x400 scroll area lets many parameters scroll instead of growing the dialog.
     jScrollPane1.setPreferredSize(new Dimension(400, 400));
     this.getContentPane().add(panel1);
     panel1.add(jPanel1, BorderLayout.SOUTH);
     jPanel1.add(OK_Button, null);
     jPanel1.add(Cancel_Button, null);
     jPanel1.add(Help_Button, null);

     panel1.add(jScrollPane1, BorderLayout.CENTER);
     jScrollPane1.getViewport().add( jPanel2, null);
  }

  public int getResult() {
    return result;
  }

  public Vector getParameters() {
    return parameters;
  }

  public void OK_Button_actionPerformed(ActionEvent e)
  {
      // result is set before dispose, so the caller sees 0 once its blocking show returns.
      result = 0;
      this.setVisible(false);
      this.dispose();
  }

  public void Cancel_Button_actionPerformed(ActionEvent e)
  {
      this.setVisible(false);
      this.dispose();
  }
}
