/*
 * Three-step modal wizard that restores database files from tape through a JdmTape instance.
 * jbInit shows the first panel, and each Next press advances cur_step: step one swaps in
 * Panel_taperestore2, and step two begins the tape restore, fetches the tape's file list, swaps in
 * Panel_taperestore3 and relabels Next as Finish. On Finish, each row of the third panel's table
 * is registered as a file to restore, the last two tape entries are routed to their listed paths
 * or to a scratch path, the tape is read, with prompts to load further tapes as needed, and the
 * restore is ended.
 */
package zallalix.taperestore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.GuiUt;
import zenvedex.JdmTape;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.WizardPanel;

/**
 * jbcl: display wizard dialog window.
 */
public class Wizard_taperestore extends JDialog
{
    /**
     * Localized labels and messages for the wizard, looked up once for the current locale.
     */
    private DBAResourceBundle res =
        DBAResourceBundle.
            getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",
                                 LocaleManager.getLocale());
    private JPanel jPanel1 = new JPanel();
    /**
     * Its text decides which branch Next_Button_actionPerformed takes, so relabelling it Finish
     * switches the wizard from advancing to restoring.
     */
    DbaButton Next_Button =
        new DbaButton(new Dimension(80, 24),
                      res.getString("Next_"), 'N',
                      DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),
                      new ReflectionAction(this,
                                           "Next_Button_actionPerformed"));

    /**
     * Step panels by index: 0 is Panel_taperestore1, 1 is Panel_taperestore2, 2 is
     * Panel_taperestore3; Finish casts elements 1 and 2 directly.
     */
    private Vector panels = new Vector();
    /**
     * Number of panels already shown: 1 after jbInit, then raised by each Next press, so it equals
     * panels.size() whenever a new panel is due.
     */
    private int cur_step = 0; //current step
    /**
     * Count reported by the tape at step two; Finish reads entries fileCount-2 and fileCount-1, so
     * it must be at least 2 by then.
     */
    private int fileCount = 0;
    /**
     * Last code returned by dmTape; 0 is treated as success in every check.
     */
    private int rc = 0; //return code
    Color sysColor;
    private String databaseName, historyPath, configPath;
    /**
     * Compared with "/" in jbInit to set isWindows, which picks the scratch destination at Finish.
     */
    private String fileseparator = System.getProperty("file.separator");
    JdmTape dmTape = null;
    private boolean isWindows = true;
    /**
     * Filled at step two from dmTape.getFiles(); each element is an Object[] whose [0] goes to
     * setTapeFile as the source and [1] is the default destination.
     */
    Vector tapeFileVector = null;
    private SmHelpButton help_Button = new SmHelpButton();

    public Wizard_taperestore(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public Wizard_taperestore(Frame frame)
    {
        super(frame);
        setModal(true);
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps steps 0 to 2 to a help topic and ignores any other step. It is called with cur_step
     * before the increment, e.g. moving to the second panel passes 1.
     */
    void setHelpId(int step) {
        String[] ids = {"Wizard_taperestore_StepOneHelpIDInformation",
                        "Wizard_taperestore_StepTwoHelpIDInformation",
                        "Wizard_taperestore_StepThreeHelpIDInformation",
                      };
        if (step < 0 || step >= ids.length) return;
        SmFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, ids[step], null);
    }

    void jbInit() throws Exception
    {
        DbaButton Cancel_Button =
            new DbaButton(new Dimension(80, 24),
                          res.getString("Cancel"), 'C',
                          DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),
                          new ReflectionAction(this, "Cancel_Button_actionPerformed"));

        // Starts on the step-one help topic before any Next press.
        SmFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, "Wizard_taperestore_StepOneHelpIDInformation", null);
        getContentPane().setLayout(new BorderLayout());
        sysColor = new Color(WizardPanel.sysColor.getRGB());
        this.setTitle(res.getString("Restore_Database_from_Tape_Wizard"));
        jPanel1.setLayout(new XYLayout(640, 480));
        jPanel1.setPreferredSize(new Dimension(640, 480));
        Next_Button.setHorizontalTextPosition(JButton.LEFT);
        // On construction cur_step is still 0, so the first panel is stored at index 0 and the
        // counter moves to 1.
        if(cur_step == 0) {
            panels.add(cur_step, new Panel_taperestore1());
            jPanel1.add((Panel_taperestore1)panels.elementAt(cur_step),
                        new XYConstraints(0, 0, 640, 440));
            cur_step++;

        }
        getContentPane().add(jPanel1, "East");

        jPanel1.add(help_Button, new XYConstraints(550, 450, -1, -1));
        jPanel1.add(Next_Button, new XYConstraints(338, 450, -1, -1));
        jPanel1.add(Cancel_Button, new XYConstraints(463, 450, -1, -1));
        Next_Button.setEnabled(true);

        // Created here, once per dialog; all later steps and Finish work on this one instance.
        dmTape = new JdmTape();
        if (fileseparator.equals("/"))
            isWindows = false;
        else
            isWindows = true;
    }

    // After clicking on the next button this will perform next action
    public void Next_Button_actionPerformed(ActionEvent e)
    {
        // The wait cursor covers the whole action, and every return path resets it.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if(Next_Button.getText().equals(res.getString("Finish"))) {
            Panel_taperestore2 taperestore2 = (Panel_taperestore2)panels.elementAt(1);
            Panel_taperestore3 taperestore3 = (Panel_taperestore3)panels.elementAt(2);
            // initialize selected user file to restore.
            for (int i=0; i<taperestore3.model.getRowCount(); i++) {
                // Registers each table row as a source and destination pair from columns 0 and 1,
                // trimmed; the first non-zero code stops Finish and shows the tape's error text.
                rc = dmTape.setTapeFile(taperestore3.model.getValueAt(i, 0).toString().trim(),
                                        taperestore3.model.getValueAt(i, 1).toString().trim() );
                if(rc != 0) {
                    GuiUt.showErrorDlg(this, dmTape.getError(rc),  null);
                    setCursor(Cursor.getDefaultCursor());
                    return;
                }
            }
            Object[] obj;
            String dest = null;
            // set config file
            obj = (Object[])tapeFileVector.elementAt(fileCount-2);
            // The second to last tape entry goes to its listed path when the checkbox is set,
            // otherwise to dmBackup.his in the temp directory on Windows or to /dev/null
            // elsewhere.
            if (taperestore2.getConfigFromTape_CheckBox.isSelected())
               dest = (String)obj[1];
            else {
               if (isWindows)
                  dest = System.getProperty("java.io.tmpdir")+fileseparator+"dmBackup.his";
               else
                  dest = "/dev/null";
            }
            rc = dmTape.setTapeFile((String)obj[0], dest);
            if (rc != 0) {
                 GuiUt.showErrorDlg(this, dmTape.getError(rc),  null);
                 setCursor(Cursor.getDefaultCursor());
                 return;
            }
            // set history file
            obj = (Object[])tapeFileVector.elementAt(fileCount-1);
            // The last entry is routed the same way, governed by the history checkbox.
            if ( taperestore2.copyHistoryFromTape_CheckBox.isSelected() )
               dest = (String)obj[1];
            else {
               if (isWindows)
                  dest = System.getProperty("java.io.tmpdir")+fileseparator+"dmBackup.his";
               else
                  dest = "/dev/null";
            }
            rc = dmTape.setTapeFile((String)obj[0], dest);
            if (rc != 0) {
                 GuiUt.showErrorDlg(this, dmTape.getError(rc),  null);
                 setCursor(Cursor.getDefaultCursor());
                 return;
            }
            String devname = taperestore2.tapeDevice_TextField.getText().trim();
            try {
                // readFromTape is repeated while it returns 10002; each time the tape is ejected
                // and the user is asked to load another until loadBackupTape returns 0. Any other
                // code from readFromTape ends the loop.
                for (;;) {
                    rc = dmTape.readFromTape();
                    if (rc != 10002) {
                       break;
                    }
                    // keep asking for another tape until one loads
                    do {
                        rc = dmTape.ejectTape(devname);
                        if (rc != 0) {
                            throw new Exception("rc = " + rc + " " + dmTape.getError(rc));
                        }
                        // Any answer other than option 0 throws an exception without a message,
                        // which the catch below treats as a quiet cancel.
                        if (0 != GuiUt.showOptionDlg(this,"Load another tape", "Please load another tape")) {
                            throw new Exception();
                        }
                        rc = dmTape.loadBackupTape(devname);
                    } while (rc != 0);
                }
            } catch(Exception e2) {
                // Only exceptions carrying a message produce an error dialog; the cancel case just
                // resets the cursor and returns.
                String msg = e2.getMessage();
                if (msg != null && msg.length() > 0)
                   GuiUt.showErrorDlg(this, e2.getMessage(),  null);
                setCursor(Cursor.getDefaultCursor());
                return;
            }

            // ends restore the entire tape once
            rc = dmTape.endRestoreTape();
            // On failure the dialog stays open on Finish; on success it is closed through the
            // cancel handler.
            if(rc != 0) {
                GuiUt.showErrorDlg(this, dmTape.getError(rc),  null);
            }
            else {
                GuiUt.showInformationDlg(this, res.getString("Restore_from_Tape_is_successful"));
                Cancel_Button_actionPerformed(null);
            }
        }
        else {
            // A new panel is built only when its index is still free; after a failed step two the
            // size is still 2, so the next press retries.
            if(panels.size() == cur_step) {
                if(cur_step == 1) {
                    panels.add(cur_step, new Panel_taperestore2(this));
                    jPanel1.remove((Panel_taperestore1)panels.
                                   elementAt(cur_step - 1));
                    jPanel1.add((Panel_taperestore2)panels.elementAt(cur_step),
                                new XYConstraints(0, 0, 640, 440));
                    this.setTitle(res.getString("Restore_Database_from_Tape_Wizard"));
                } else if(cur_step == 2) {
                    // Step2: begins to restore the entire tape once
                    Panel_taperestore2 taperestore2 = (Panel_taperestore2)panels.elementAt(1);
                    rc = dmTape.beginRestoreTape(taperestore2.tapeDevice_TextField.getText().trim(),
                                                 2);
                    // Codes 0 and 20000 both count as started; any other shows the error and
                    // cur_step is lowered so the increment below leaves it at 2.
                    if(rc != 20000 && rc != 0) {
                        GuiUt.showErrorDlg(this, dmTape.getError(rc), "");
                        cur_step--; //stay in step 2
                    }
                    else {
                        // get a list of files
                        tapeFileVector = dmTape.getFiles();

                        // Read right after getFiles so Finish can locate the last two entries.
                        fileCount = dmTape.getFileCount();
                        System.out.println( "file count == " +fileCount );

                        step_two(true);
                        Next_Button.setText(res.getString("Finish"));
                    }
                }
            }

            setHelpId(cur_step);
            cur_step++;
            // The panel was swapped, so the layout is recomputed and repainted to show it.
            jPanel1.revalidate();
            jPanel1.repaint();
        }

        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Stores Panel_taperestore3 at index cur_step, which is 2 here, and puts it in place of the
     * second panel in the layout.
     */
    void step_two(boolean firsttime)
    {
        panels.add(cur_step, new Panel_taperestore3(this));
        jPanel1.remove((Panel_taperestore2)panels.elementAt(cur_step - 1));
        jPanel1.add((Panel_taperestore3)panels.elementAt(cur_step),
                    new XYConstraints(0, 0, 640, 440));
    }

    /**
     * Hides the dialog, clears the step panels and disposes it; also used to close after a
     * successful restore, with e null.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e)
    {
        this.setVisible(false);
        panels.removeAllElements();
        this.dispose();
    }
}
