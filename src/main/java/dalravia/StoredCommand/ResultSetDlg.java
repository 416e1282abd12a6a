/*
 * Displays a table model's rows in a dialog, with OK and Help buttons below and, when a return
 * value is supplied, a read-only message under the table. Both constructors store the model and
 * message first, because jbInit builds the table from the model and decides from the message
 * whether to add the text area. Pressing OK hides and disposes the dialog.
 */
package dalravia.StoredCommand;

import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.tableModel.DbaTableModel;

import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class ResultSetDlg extends JDialog
 {
    /**
     * ReflectionAction calls OK_Button_actionPerformed by its name, so that method must stay
     * public and keep its exact name and signature.
     */
    private DbaButton OK_Button =
    	new DbaButton(new Dimension(80,24), (String)DbFrame.frame.res.getString("OK"), 'O', DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(ResultSetDlg.this,"OK_Button_actionPerformed"));
	private DbaTableModel model = null;
	private DbaTable table = null;
    private String returnValue = null;

    /**
     * Model and returnValue are assigned before jbInit because jbInit reads both. An exception
     * during layout is only printed, so the dialog may still be shown partly built.
     */
    public ResultSetDlg(Frame frame, String title, boolean modal, DbaTableModel model, String returnValue) {
        super(frame, title, modal);
	    this.model = model;
        this.returnValue = returnValue;
		try {
		    jbInit();
		    pack();
		}
		catch(Exception ex) {
		    ex.printStackTrace();
		}
        
    }
    /**
     * Unlike the other constructor, this one sets no title and always makes the dialog modal.
     */
    public ResultSetDlg(Frame owner ,DbaTableModel model, String returnValue)
    {
        super(owner);
        this.setModal(true);
	    this.model = model;
        this.returnValue = returnValue;
        try
        {
            jbInit();
            pack();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // give the OK button the focus once the dialog is opened
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_OPENED)
        {
            OK_Button.requestFocus();
        }
    }

    private void jbInit() throws Exception
    {
	this.setName("StoredCommandResultSetDialog");
	OK_Button.setName("OKButton");
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel panel3 = new JPanel();
	JScrollPane scrollPane1 = new JScrollPane();
    JTextPane MessageArea = new JTextPane();
    MessageArea.setBackground(UIManager.getColor(new UIManager()));
    MessageArea.setName("MessageArea");
    MessageArea.setBorder(null);
    MessageArea.setEditable(false);
    // This empty border replaces the null border set a few lines above and leaves 15 pixels of
    // space above the message text.
    MessageArea.setBorder(BorderFactory.createEmptyBorder(15, 1, 1, 1));    
	HelpButton Help_Button = new HelpButton();
	table = new DbaTable(model);
	table.setName("StoredCommandResultSetTable");

	panel1.setLayout(new BorderLayout());
	DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "storedcommand.list.execute", null);
	panel3.setLayout(new BorderLayout());
	
	this.getContentPane().add(panel1);
	panel1.add(panel2, BorderLayout.SOUTH);
	panel2.add(OK_Button, null);
	panel2.add(Help_Button, null);
	panel1.add(panel3, BorderLayout.CENTER);
	panel3.add(scrollPane1, BorderLayout.CENTER);
    // The message area is added only for a non-null returnValue. An empty string still adds an
    // empty area.
    if(returnValue != null)
    {
        MessageArea.setText(returnValue);
        panel3.add(MessageArea, BorderLayout.SOUTH);
    }
	scrollPane1.getViewport().add(table, null);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	
    }
    /**
     * Hiding before disposing means a modal caller's setVisible(true) returns here, and dispose
     * then frees the dialog's window resources.
     */
    public void OK_Button_actionPerformed(ActionEvent e)
    {
	this.setVisible(false);
	this.dispose();
    }
}
