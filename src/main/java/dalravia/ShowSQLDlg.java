/*
 * A modal dialog that shows a SQL statement in a SQL text pane and lets the user confirm or cancel
 * it. After it hides, getResult reports OK_OPTION or CANCEL_OPTION, and getSQLText returns the
 * editor's current text rather than the string passed in. Pressing OK with the "do not show" box
 * ticked writes a preference through DbFrame.frame.px and saves it at once. createDlg picks the
 * constructor by platform, and both constructors give a modal dialog with the default title.
 */
package dalravia;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ShowSQLDlg extends JDialog {
  private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

  private DbaButton OK_Button=new DbaButton(new Dimension(80,24), res.getString("OK"), 'O',
                                           DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
                                           new ReflectionAction(this, "OK_Button_actionPerformed"));

  private SQLTextPane editor = new SQLTextPane();
  private JCheckBox Donot_Show_SQL_CheckBox = new JCheckBox();
  private String sqltext = "";
  /**
   * The result starts as CANCEL_OPTION, so closing the window without either button reads as a
   * cancel.
   */
  private int result = JOptionPane.CANCEL_OPTION;

  /**Construct the dialog*/
   public ShowSQLDlg(Frame frame, String title, boolean modal, String text) {
     // The modal flag is honoured here; a null or empty title is replaced by the resource title,
     // which is how createDlg's empty title gets the default.
     super(frame, title, modal);
     if (title == null || title.length() == 0)
         setTitle((String) res.getString("SQL_Command"));

     // sqltext must be set before jbInit, which copies it into the editor.
     try {
       sqltext = text;
       jbInit();
       pack();
       setResizable(false);
     } catch (Exception ex) {
         ex.printStackTrace();
     }
   }

   public ShowSQLDlg(Frame frame, String text) {
     super(frame);
     this.setModal(true);

     setTitle((String) res.getString("SQL_Command"));

     try {
       this.sqltext = text;
       jbInit();
       pack();
       this.setResizable(false);
     } catch (Exception ex) {
         ex.printStackTrace();
     }
   }

   public static ShowSQLDlg createDlg(String query) {

     if (DbFrame.isWindows)
         return new ShowSQLDlg(DbFrame.frame, query);
     else
         return new ShowSQLDlg(DbFrame.frame, "", true, query);

   }

   /**
    * Focus is given to OK once the window is open, since it cannot be taken before the window is
    * showing.
    */
   public void processWindowEvent(WindowEvent e) {
       super.processWindowEvent(e);

       if (e.getID() == WindowEvent.WINDOW_OPENED)
           OK_Button.requestFocus();
   }

   /**Component initialization*/
   void jbInit() throws Exception {
     HelpButton Help_Button = new HelpButton();

     JPanel panel1 = new JPanel();
     JPanel jPanel1 = new JPanel();
     JScrollPane jScrollPane1 = new JScrollPane();
     JPanel jPanel2 = new JPanel();
     JPanel jPanel3 = new JPanel();

     panel1.setLayout(new BorderLayout(5, 5));
     DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
           DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
           new ReflectionAction(this, "Cancel_Button_actionPerformed"));
     DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button,"showsqldlg",null);

     panel1.setMaximumSize(new Dimension(400, 300));
     panel1.setPreferredSize(new Dimension(400, 300));
     editor.setText(sqltext);
     editor.setBackground(Color.lightGray);
     jPanel2.setLayout(new BorderLayout(5, 5));
     jPanel3.setPreferredSize(new Dimension(10, 30));
     jPanel3.setLayout(new XYLayout());
     Donot_Show_SQL_CheckBox.setText(res.getString("do_not_show_SQL"));

     this.getContentPane().add(panel1);
     panel1.add(jPanel1, BorderLayout.SOUTH);
     jPanel1.add(OK_Button, null);
     jPanel1.add(Cancel_Button, null);
     jPanel1.add(Help_Button, null);
     panel1.add(jPanel2, BorderLayout.CENTER);
     jPanel2.add(jScrollPane1, BorderLayout.CENTER);
     jScrollPane1.getViewport().add(editor, null);
     jPanel2.add(jPanel3, BorderLayout.SOUTH);
     // The checkbox is placed at a fixed offset inside jPanel3's XYLayout, below the scrolling
     // editor.
     jPanel3.add(Donot_Show_SQL_CheckBox, new XYConstraints(8, 4, -1, -1));

     // This centres the dialog over the main frame.
     GuiUt.setCenterLocation(DbFrame.frame, this);
   }

   public void OK_Button_actionPerformed(ActionEvent e) {

       // Ticking the box stores "false" in preference variable 2 and saves it immediately; a save
       // failure is only printed and the OK result is still set.
       if (Donot_Show_SQL_CheckBox.isSelected()) {
           DbFrame.frame.px.updateVariables(2, "false");

           try {
               DbFrame.frame.px.save();
           } catch (Exception ee) {
               ee.printStackTrace();
           }
       }

       result = JOptionPane.OK_OPTION;
       this.setVisible(false);
   }

   public int getResult() {
       return result;
   }

   public String getSQLText() {
       return editor.getText();
   }

   /**
    * This matches the result left by closing the window, so callers need to check only for
    * OK_OPTION.
    */
   public void Cancel_Button_actionPerformed(ActionEvent e) {
       result = JOptionPane.CANCEL_OPTION;
       this.setVisible(false);
   }
}
