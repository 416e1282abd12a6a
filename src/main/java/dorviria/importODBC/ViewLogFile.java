/*
 * Shows a process log file read-only as the last wizard page inside a LogDialog. The help topic is
 * chosen from the type of the log dialog's parent, so the same page serves text export, XML export
 * and ODBC import. jbInit builds the layout and then loads the file into the text pane. OK
 * disposes the log dialog.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 *     Wizard page that shows the log file of a process.
 */
@SuppressWarnings("serial")
public class ViewLogFile extends AbstractWizardPanel 
{
	/**
	 * i18n resources
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	    "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

	
	/**
	 * Title of current page
	 */
	private String               title         = res.getString("Page_title_viewlogfile");

	/**
	 * parent logdialog
	 */
	private LogDialog            logdlg           = null;

	/**
	 * component for visualisation of Log
	 */
	private JTextPane            logContent_TextPane   = new JTextPane();
	
	/**
	 * log filename
	 */
	private String               logName       = "";
	
	/**
	 * constructor
	 * @param                  parent dialog window
	 * @param                  logName  file for viewing
	 */
	public ViewLogFile(LogDialog logdlg, String logName) 
	{
		// The fields are set before jbInit because it reads logdlg.parent to pick the help topic
		// and logName to load the file.
		try 
		{
			this.logdlg           = logdlg;
			this.logName       = logName;
			jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * graphic components initialisation
	 * @exception Exception
	 */
	void jbInit() throws Exception
	{
		DbaButton             ok_Button = 
			new DbaButton(new Dimension(80, 24), false, res.getString("OK"), 'O',
					DBAImageResource.getResource(this.getClass(), 
						"/dbautimages/ok.gif"),
					new ReflectionAction(this, 
							"ok_Button_actionPerformed")	);

		HelpButton  help_Button   = new HelpButton();

		JLabel                label2        = new JLabel();
		JLabel                label4        = new JLabel(res.getString("Log_information"));
		WizardTextArea        area1         = new WizardTextArea(this.title, "");
		JScrollPane           jscroll       = new JScrollPane(this.logContent_TextPane);
		 
		this.logContent_TextPane.setCaretPosition(0);
		
		JPanel                panel1        = new JPanel(new BorderLayout()        );
		JPanel         		  panel2        = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		
		
		
		// A text export parent is tested first, then an XML export parent. Any other parent falls
		// back to the ODBC import help topic.
		if (this.logdlg.parent instanceof ExTextDialog)
		{
			DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_Introduction", null );	
		}
		else if (this.logdlg.parent instanceof ExXmlDialog)
		{
			DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_Introduction", null );	
		}
		else
		{
			// help on JFrame
			DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_ViewLogFile", null );
		}

		
        jscroll.setPreferredSize(new Dimension(0, 400));
        jscroll.setBorder(BorderFactory.createLineBorder(null));
        logContent_TextPane.setEditable(false);
		
    
       	panel2 . add(ok_Button);
		panel2 . add(help_Button);
       	panel1 . add(jscroll, BorderLayout.CENTER);
		this   . setImage(DBAImageResource.getResource(this.getClass(),
			               "/dttimages/ImportODBC.jpg") );
		this   . setButtonBar(panel2);
		this   . setTextArea(area1);
		this   . setContent(panel1, false);

		// The file is loaded last, once the text pane is already placed in the page.
		getFileContent(this.logName);
	}

	/**
	 * handler on OK button click
	 * @param  e
	 */
	public void ok_Button_actionPerformed(
			ActionEvent      e          )
	{
		this.logdlg.dispose();
	}
	
	/**
	 * for redragn title
	 */
	public String getTitle()
	{
		return title;
	}
	
	private void getFileContent(String filename)
	{
		try
		{
			// The pane is cleared first, so a missing or unreadable file leaves it empty instead
			// of showing earlier text.
			logContent_TextPane.setText("");
			File file            = new File(filename);
			
			// A missing file only produces a warning naming the path, and the pane stays empty.
			if (!file.exists())
			{
				
				GuiUt.showWarningDlg(this,
				res.getString("Warning"),
				filename + " " + res.getString("Is_not_exist"));
				return;
			}
			// The buffer is sized from the file length in bytes. Each read fills from chars_read
			// up to that size, and chars_read accumulates across reads. For example, with a
			// 1000-byte file, a first read of 600 characters makes the next read request 400 at
			// offset 600.
			int    size            = (int) file.length();	
			int    chars_read      = 0;
			FileReader              in = new FileReader(file);
			char[] data            = new char[size];
			
			while(in.ready())
			{
				chars_read += in.read(data, chars_read, size - chars_read);
			}
			in.close();
			// Only the chars_read characters actually read are shown, so any unused tail of the
			// buffer is left out.
			logContent_TextPane.setText(new String(data, 0, chars_read));		
		}
		catch (IOException e)
		{
			// Any I/O failure while opening or reading is reported in an error dialog with the
			// exception's message.
			GuiUt.showErrorDlg(this,
					e.getMessage(), null);		
		}
	}
}
