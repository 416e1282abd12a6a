/*
 * Modal dialog asking for a WHERE clause to filter data. setText seeds the editor. OK copies the
 * editor into text and sets the result to OK_OPTION, and Cancel sets CANCEL_OPTION. Both only hide
 * the dialog, so after show returns the caller reads getResult and getText, and may show the same
 * dialog again.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.EditorPane;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataFilterDlg extends JDialog
{
    private DBAResourceBundle  res = DBAResourceBundle.getDBAResourceBundle(
    "lannovia.dalravia.TableRes", LocaleManager.getLocale());
    private JEditorPane Where_Text = new EditorPane();
    private DbaButton OK_Button = new DbaButton(new Dimension(80,24),res.getString("OK"),'O',DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),new ReflectionAction(this,"OK_Button_actionPerformed"));
    private String text;
    /**
     * Changes only on button presses; closing the window keeps the current value, CANCEL_OPTION on
     * a fresh dialog.
     */
    private int result=JOptionPane.CANCEL_OPTION;

    public DataFilterDlg(Frame frame, String title, boolean modal)
    {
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

    public DataFilterDlg(Frame frame)
    {
        super(frame);
        // JDialog(Frame) is non-modal, so modality is set here to make show block.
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

    public void processWindowEvent(WindowEvent e) 
    {
        super.processWindowEvent(e);
        // Focus goes to OK once the window is open.
        if (e.getID() == e.WINDOW_OPENED)
            OK_Button.requestFocus();
    }

    void jbInit() throws Exception
    {
        HelpButton Help_Button = new HelpButton();
        JPanel panel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JPanel jPanel1 = new JPanel();

        // Stacks the label, the editor and the button row top to bottom.
        panel1.setLayout(new VerticalFlowLayout());
        panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jLabel1.setText(res.getString("Enter_WHERE_clause_for_data_filtering"));
        // The editor has no scroll pane, so this fixed size sets the visible area.
        Where_Text.setPreferredSize(new Dimension(380, 100));
        Where_Text.setBorder(BorderFactory.createLoweredBevelBorder());
        DbaButton Cancel_Button = new DbaButton(new Dimension(80,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),new ReflectionAction(this,"Cancel_Button_actionPerformed"));
        
        DbFrame.frame.enableDialogHelp(getRootPane(),Help_Button,"table.info.editdata.filter",null);
        getContentPane().add(panel1);
        jPanel1.add(OK_Button, null);
        jPanel1.add(Cancel_Button, null);
        jPanel1.add(Help_Button, null);
        panel1.add(jLabel1, null);
        panel1.add(Where_Text, null);
        panel1.add(jPanel1, null);
    }
    
    public int getResult(){
        return result;
    }

    public void OK_Button_actionPerformed(ActionEvent e){
        text=Where_Text.getText();
        result=JOptionPane.OK_OPTION;
        // Hidden, not disposed, so the result and text stay readable and the dialog can be reused.
        setVisible(false);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e){
        // text is left as it was, so getText still returns the last value set or accepted.
        result=JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
    
    /**
     * Sets both the field and the editor, so getText returns this value even if the user cancels.
     */
    public void setText(String text){
        this.text=text;
        Where_Text.setText(text);
    }
    
    public String getText(){
        return text;
    }
}
