/*
 * Lets the user edit the owner and name filters held by a TableListTreeNode. The constructor
 * builds the form in jbInit and fills both fields from the node. OK copies the fields back onto
 * the node, upper-casing them when the current connection reports isIDCAP, then calls
 * node.refresh() and closes the dialog. Clear only empties the fields, and Cancel closes without
 * touching the node, so the node changes only through OK.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.TableListTreeNode;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilterTableDlg extends JDialog{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle
			 ("lannovia.dalravia.ToolRes", LocaleManager.getLocale());
    /**
     * The handler is named by a string here, so renaming OK_Button_actionPerformed means changing
     * this string too; the same holds for the Clear and Cancel handlers.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(80, 20), res.getString("OK"),'O',
			DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
			new ReflectionAction(this, "OK_Button_actionPerformed"));
    private DbaButton Clear_Button = new DbaButton(new Dimension(80, 20), res.getString("Clear"),'R',
            null, new ReflectionAction(this, "Clear_Button_actionPerformed"));
    private CharField newname = new CharField(128);
    private CharField newowner = new CharField(128);
    TableListTreeNode node;

    /**
     * n must be a TableListTreeNode or the cast throws. Any exception from building the form is
     * printed and swallowed, so construction itself does not fail on a layout error.
     */
    public FilterTableDlg(Frame frame, String title, boolean b,DBATreeNode n) {
        super(frame, title, b);
        node = (TableListTreeNode)n;
        try {
			jbInit();
			pack();
            setResizable(false);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Passes a null owner frame, an empty title and modal set to true.
     */
    public FilterTableDlg(DBATreeNode node) {
        this(null, "", true,node);
    }
 
	/**
	 * Gives the OK button the focus once the window first opens, after the default handling has
	 * run.
	 */
	public void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			OK_Button.requestFocus();
		}
	}

    
    void jbInit() throws Exception {
		this.setName("RenameTableDialog");
		OK_Button.setName("OKButton");
		newname.setName("NewNameField");
        newowner.setName("NewOwnerField");
		HelpButton Help_Button = new HelpButton();
		
		JPanel panel1 = new JPanel(new GridLayout(2,2,5,5));
		JPanel panel4 =  new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel label2 = new JLabel(res.getString("Table_Owner"));
        JLabel label4 = new JLabel(res.getString("Table_Name"));
		
		panel1.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		DbaButton Cancel_Button = new DbaButton(new Dimension(80,20), res.getString("Cancel"),'C',
			DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		Cancel_Button.setName("CancelButton");
		
		DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "rename_table_dlg",null);
		
		getContentPane().add(panel1);
		panel4.add(Clear_Button);
		panel4.add(OK_Button);
		panel4.add(Cancel_Button);
		panel4.add(Help_Button);

		label2.setPreferredSize(new Dimension(100,20));
        label4.setPreferredSize(new Dimension(100,20));
        newname.setPreferredSize(new Dimension(200,20));
        newowner.setPreferredSize(new Dimension(200,20));
                
        panel1.add(label2);panel1.add(newowner);
        panel1.add(label4);panel1.add(newname);
        // A null value on the node leaves the field empty, so an unset filter shows as blank.
        if(node.owner!=null)newowner.setText(node.owner);
        if(node.name!=null)newname.setText(node.name);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel1,BorderLayout.CENTER);getContentPane().add(panel4,BorderLayout.SOUTH);
    }

    /**
     * An empty field sets the node value to null rather than to an empty string. For example,
     * "emp" becomes "EMP" when isIDCAP() is true and stays "emp" otherwise. The node is refreshed
     * before the dialog closes so that the new filter applies at once.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
        String newowner_str = newowner.getText();
        String newname_str = newname.getText();
        if(newowner_str.length()>0)node.owner=DbFrame.conn_DatabaseConnection.isIDCAP()?newowner_str.toUpperCase():newowner_str;
        else node.owner=null;   
        if(newname_str.length()>0)node.name=DbFrame.conn_DatabaseConnection.isIDCAP()?newname_str.toUpperCase():newname_str;
        else node.name=null;
        node.refresh();
        // Reuses the Cancel handler to hide and dispose the dialog; that handler ignores its event
        // argument, so passing null works.
        Cancel_Button_actionPerformed(null);
    }
    /**
     * Only the fields are cleared; pressing OK afterwards is what sets both node values to null.
     */
    public void Clear_Button_actionPerformed(ActionEvent e) {
        newowner.setText("");newname.setText("");
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.dispose();
    }
}
