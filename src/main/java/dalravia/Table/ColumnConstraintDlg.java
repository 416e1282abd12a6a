/*
 * Edits a column constraint as free text in a dialog. The constructor stores the starting text and
 * builds the layout from it. OK copies the text area into the stored constraint, closes the dialog
 * and then calls the one listener set by addActionListener, so a listener must be set before OK is
 * pressed. Cancel closes without touching the stored constraint or calling the listener.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ColumnConstraintDlg extends JDialog
{
    /**
     * Labels come from this bundle, in the locale LocaleManager reports when the dialog is built.
     */
    private DBAResourceBundle  res = DBAResourceBundle.getDBAResourceBundle(
    "lannovia.dalravia.TableRes", LocaleManager.getLocale());
    private JTextArea textArea = new TextArea();
    /**
     * Holds the last accepted text. Only the constructors, OK and setConstraintText change it, so
     * edits in the text area count for nothing until OK.
     */
    private String constraint = "";
    /**
     * Only one listener is kept, so a second addActionListener call replaces the first.
     */
    private ActionListener okListener;
    
    /**
     * Kept as a field, not a local, so processWindowEvent can give it focus when the window opens.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(80,24),res.getString("OK"),'O',DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),new ReflectionAction(this,"OK_Button_actionPerformed"));

    public ColumnConstraintDlg(Frame frame, String constraint)
    {
        super(frame);
        // JDialog(Frame) makes a non-modal dialog, so modality is switched on here.
        setModal(true);
        // Must be assigned before jbInit, because jbInit copies it into the text area.
        this.constraint = constraint;
        // If building fails, the stack trace is printed and the dialog stays partly built.
        try { jbInit();pack();setResizable(false); } catch(Exception ex) { ex.printStackTrace(); }
    }
    
    public ColumnConstraintDlg(Frame frame, String title,
    boolean modal,String constraint)
    {
        super(frame, title, modal);
        this.constraint = constraint;
        try { jbInit();pack();setResizable(false); } catch(Exception ex) { ex.printStackTrace(); }
    }
    
    public void processWindowEvent(WindowEvent e) 
    {
        super.processWindowEvent(e);
        // Focus goes to OK once the window is open, since focus requests made earlier may not take
        // effect.
        if (e.getID() == e.WINDOW_OPENED)
            OK_Button.requestFocus();
    }

    private void jbInit() throws Exception
    {
        JPanel panel1 = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel1 = new JPanel();
        HelpButton Help_Button = new HelpButton();
        setTitle(res.getString("Constraint"));
        panel1.setLayout(new BorderLayout());
        textArea.setText(constraint);
        panel1.setPreferredSize(new Dimension(300, 120));
        DbaButton Cancel_Button = new DbaButton(new Dimension(80,24),res.getString("Cancel_Contraint"),'C',DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),new ReflectionAction(this,"Cancel_Button_actionPerformed"));
        
        // Binds the help button and the dialog's root pane to this help topic.
        DbFrame.frame.enableDialogHelp(getRootPane(),Help_Button,"table.info.columnconstraint",null);
        getContentPane().add(panel1);
        panel1.add(jScrollPane1, BorderLayout.CENTER);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(OK_Button, null);
        jPanel1.add(Cancel_Button, null);
        jPanel1.add(Help_Button, null);
        jScrollPane1.getViewport().add(textArea, null);
    }
    
    public void OK_Button_actionPerformed(ActionEvent e)
    {
        String temp = new String(textArea.getText());
        constraint = temp;
        setVisible(false);
        dispose();
        // The listener runs after constraint is updated, so it can read the new text through
        // getConstraintText.
        okListener.actionPerformed(e);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        // The text area content is dropped; getConstraintText still returns the earlier value.
        setVisible(false);
        dispose();
    }
    
    public void setConstraintText(String constraint)
    {
        this.constraint = constraint;
        // Updates both the field and the area so getConstraintText matches what is shown even if
        // OK is never pressed.
        textArea.setText(constraint);
    }
    
    public String getConstraintText()
    {
        return constraint;
    }
    
    public void addActionListener(ActionListener listener)
    {
        okListener = listener;
    }
}
