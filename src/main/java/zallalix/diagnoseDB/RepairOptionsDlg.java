/*
 * A modal warning dialog asking whether a repair option should be applied. It offers Yes, Yes to
 * All, No and No to All, plus Detail, which shows the error details without closing the dialog.
 * Each answer button stores its constant in result and hides the dialog. A caller blocked in
 * setVisible(true) on the modal dialog then resumes and reads result.
 */
package zallalix.diagnoseDB;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class RepairOptionsDlg extends JDialog
{
	/**
	 * Supplies the button labels and the default title in the locale returned by LocaleManager.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());
	private String msg = null;
	private String detail = null;
	/**
	 * declaration constants, using in comparison
	 */
	final static int YES_OPTION = 1;
	final static int YES_ALL_OPTION = 2;
	final static int NO_OPTION = 3;
	final static int NO_ALL_OPTION = 4;

	/**
	 * defines result, according to which action will be preformed
	 */
	int result = NO_OPTION;

	/**
	 * creates new RepairOptionsDlg object
	 * @param comp java.swing.JDialog a caller component
	 * @param msg java.lang.String a description of the option
	 * @param detail java.lang.String error details
	 */
	public RepairOptionsDlg(JDialog comp, String title, boolean modal, String msg, String detail)
	{
		// Lets the caller choose the title and the modality. pack sizes the dialog from its
		// preferred sizes, such as the 300x80 message area, and setResizable(false) then fixes
		// that size.
		super(comp,title, modal);
		this.msg = msg;
		this.detail = detail;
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
	/**
	 * Always modal, with the title taken from the "Options" resource, so a caller's
	 * setVisible(true) blocks until an answer button hides the dialog.
	 */
	public RepairOptionsDlg(JDialog comp,String msg,String detail)
	{
		super(comp);
		setModal(true);
		this.msg = msg;
		this.detail = detail;
		setTitle(res.getString("Options"));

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
	void jbInit() throws Exception
	{
		DbaButton YES_Button = new DbaButton(res.getString("Yes"),'Y',
							new ReflectionAction(this,"YES_Button_actionPerformed"));
		DbaButton YES_ALL_Button = new DbaButton(res.getString("Yes_To_All"),'A',
							new ReflectionAction(this,"YES_ALL_Button_actionPerformed"));
		DbaButton NO_Button = new DbaButton(res.getString("No"),'N',
							new ReflectionAction(this,"NO_Button_actionPerformed"));
		DbaButton NO_ALL_Button = new DbaButton(res.getString("No_To_All"),'O',
							new ReflectionAction(this,"NO_ALL_Button_actionPerformed"));
		DbaButton Detail_Button = new DbaButton(res.getString("Detail"),'D',
							new ReflectionAction(this,"Detail_Button_actionPerformed"));
		// Read-only pane inside a borderless scroll pane, so a long message scrolls within the
		// fixed 300x80 area instead of enlarging the dialog.
		JTextPane MessageArea = new JTextPane();
		MessageArea.setAutoscrolls(true);
		MessageArea.setBackground(UIManager.getColor(new UIManager()));
		MessageArea.setText(msg);
		MessageArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		scrollPane.getViewport().add(MessageArea,null);
		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.add(scrollPane,BorderLayout.CENTER);
		messagePanel.setPreferredSize(new Dimension(300,80));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(YES_Button);
		buttonPanel.add(YES_ALL_Button);
		buttonPanel.add(NO_Button);
		buttonPanel.add(NO_ALL_Button);
		buttonPanel.add(Detail_Button);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		// A warning icon sits to the west of the message, and the five buttons are centred below
		// it.
		mainPanel.add(new JLabel(DBAImageResource.getResource(this.getClass(),"/dbautimages/warning.gif"),SwingConstants.CENTER),BorderLayout.WEST);

		mainPanel.add(messagePanel,BorderLayout.CENTER);
		mainPanel.add(buttonPanel,BorderLayout.SOUTH);

		getContentPane().add(mainPanel);
	}
	/**
	 * Shows detail in an error dialog owned by this one; result is unchanged and this dialog stays
	 * open.
	 */
	public void Detail_Button_actionPerformed(ActionEvent e) 
	{
		GuiUt.showErrorDlg(this,detail,null);
	}
	/**
	 * If the window is closed without pressing a button, result keeps its last value, which is
	 * NO_OPTION for a new dialog.
	 */
	public void YES_Button_actionPerformed(ActionEvent e)
	{
		result = YES_OPTION;
		setVisible(false);
	}
	public void YES_ALL_Button_actionPerformed(ActionEvent e)
	{
		result = YES_ALL_OPTION;
		setVisible(false);
	}
	public void NO_Button_actionPerformed(ActionEvent e)
	{
		result = NO_OPTION;
		setVisible(false);
	}
	public void NO_ALL_Button_actionPerformed(ActionEvent e)
	{
		result = NO_ALL_OPTION;
		setVisible(false);
	}
}
