/*
 * Shows the repair log collected in the dialog's shared `log` buffer in a read-only text pane,
 * lets the user save it to a file, and moves the wizard back to the previous panel or forward. The
 * layout is built once by `jbInit` from the constructor, and the buttons are wired to the public
 * handlers by method name through `ReflectionAction`, so those names must match the handler
 * methods. When the dialog's `repaired` flag is false, the forward button reads Done and closes
 * the dialog through the cancel handler. Otherwise it leads to a `FinalPanel`, which is created on
 * first use and then reused.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class RepairReport extends AbstractWizardPanel {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes",
										   LocaleManager.getLocale());
    private String title = res.getString("wizard_title7");
    private RepairTableDialog redlg = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;

    /**
     * Any exception from `jbInit` is printed and swallowed, so the panel can end up only partly
     * built while the wizard keeps going.
     */
    public RepairReport(RepairTableDialog redlg, AbstractWizardPanel previous) {
        try {
            this.redlg = redlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setName("RepairReportPanel");
        DbaButton back_Button	= new DbaButton(res.getString("Previous"), 'P',
						new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
						new ReflectionAction(this, "cancel_Button_actionPerformed"));
        DbaButton save_Button   = new DbaButton(res.getString("Save"), 'S',
						new ReflectionAction(this, "save_Button_actionPerformed"));
        DbaButton next_Button   = new DbaButton();
        next_Button.setName("NextButton");
        SmHelpButton help_Button = new SmHelpButton();
        JTextPane textpanel		 = new JTextPane();
        JPanel panel2			 = new JPanel(new BorderLayout(10, 0));
        JPanel panel4			 = new JPanel(new FlowLayout(FlowLayout.RIGHT));       // Button Panel
        JPanel panel6			 = new JPanel(new BorderLayout());			  // General Panel
        WizardTextArea area1	 = new WizardTextArea(title,
						     res.getString("This_is_the_status"));
	JScrollPane jscroll2 = new JScrollPane(textpanel);

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        next_Button.setMnemonic('N');
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        save_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/save.gif"));
        jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        textpanel.setEditable(false);
        // The log is copied into the pane only here, at construction, so anything appended to
        // `redlg.log` afterwards does not show in this pane.
        textpanel.setText(redlg.log.toString());
        next_Button.addActionListener(new ReflectionAction(this, "next_Button_actionPerformed"));
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_RepairReport", null);

	JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	panel7.add(save_Button, null);

	panel6.add(jscroll2, BorderLayout.CENTER);
	panel6.add(panel7, BorderLayout.SOUTH);

        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);
        panel4.add(back_Button);
        panel4.add(next_Button);
        // The button bar keeps a fixed order: back, next, spacer, then cancel or a second spacer,
        // then help, so the row keeps the same shape in both cases below.
        panel4.add(new EmptyPanel());

	// With nothing repaired there is no further step, so Cancel is replaced by a spacer and the
	// forward button becomes Done, which `next_Button_actionPerformed` turns into closing the
	// dialog.
	if (!redlg.repaired) {
            panel4.add(new EmptyPanel( ));
	    next_Button.setText(res.getString("Done"));
	    next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/done.gif"));
	} else {
            panel4.add(cancel_Button);
	    next_Button.setText(res.getString("Next"));
	    next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
	}
	
        panel4.add(help_Button);
    }

    public void save_Button_actionPerformed(ActionEvent e) {
	// The chooser starts in the database directory configured for `redlg.dbname`, or in the JVM
	// working directory when none is configured.
	String dbdir = JdmConfig.getDBDir(redlg.dbname);
	if (dbdir == null)
	    dbdir = System.getProperty("user.dir");
	JFileChooser chooser = new JFileChooser(dbdir);
	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	chooser.setMultiSelectionEnabled(false);
	int state = chooser.showDialog(redlg,res.getString("Save"));
	if (state == JFileChooser.APPROVE_OPTION) {
	    File f = chooser.getSelectedFile();
	    try {
		// The chosen file is overwritten, and the log text is encoded with the platform default
		// charset by `getBytes()`.
		FileOutputStream out = new FileOutputStream(f);
		out.write(redlg.log.toString().getBytes());
		out.close();
	    } catch (IOException ioe) {
		System.out.println(ioe.getMessage());
		GuiUt.showErrorDlg(redlg, ioe.getMessage(), null);
	    }
	}
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        redlg.Next(previous);
    }

    public void next_Button_actionPerformed(ActionEvent e) {
		// This is the Done case from `jbInit`: with no repair done, the dialog is disposed instead
		// of advancing.
		if (!redlg.repaired)	{
			cancel_Button_actionPerformed(e);	
			return;
		}
        // `next1` is cached, so going back and then forward again shows the same `FinalPanel`
        // instance.
        if(next1 == null)
            next1 = new FinalPanel(redlg, this);

        redlg.Next(next1);
    }
    public void cancel_Button_actionPerformed(ActionEvent e) {
        // `RepairTableDialog.dispose` switches the repair option off and disconnects before the
        // window closes.
        redlg.dispose();
    }

    public String getTitle() {
        return title;
    }
}
