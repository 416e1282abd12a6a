/*
 * Runs a modal four-step dialog that gathers the settings for a text index on a table column,
 * builds a create text index statement from them and executes it on the shared database
 * connection. The step panels live in a Vector indexed by step. cur_step is kept one ahead of the
 * index of the panel on screen and decides which panel Next and Previous swap into the XY-laid-out
 * content panel. Each step's panel is built the first time Next reaches it and is reused
 * afterwards, so values entered survive going back. The review panel holds the generated SQL, and
 * Finish runs whatever text it then contains.
 */
package wizard.tidx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;

import zenvedex.GuiUt;
import zenvedex.SaveOutput;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class Wizard_tidx extends JDialog {
    /**
     * Localized strings for titles, button labels and warnings, looked up by key for the locale
     * from LocaleManager.
     */
    DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",LocaleManager.getLocale());

    private JPanel jPanel1 = new JPanel();
    DbaButton cancel_Button = new DbaButton();
    DbaButton next_Button = new DbaButton();
    DbaButton previous_Button = new DbaButton();

    /**
     * Step panels in order: indexes 0 to 3 hold Panel_tidx1 to Panel_tidx4. Entries are only
     * added, at index cur_step, when Next reaches a step for the first time, so comparing
     * panels.size() with cur_step tells whether the next step was already built.
     */
    private Vector panels = new Vector();
    /**
     * One more than the index of the panel on screen: 1 while the first panel shows, 4 on the
     * review panel. jbInit raises it from 0 to 1 after adding the first panel.
     */
    private int cur_step = 0;
    Color sysColor = UIManager.getColor(new UIManager());
    /**
     * Set by Next when it returns to the second step after going back. The Next listener then
     * checks that panel's name field and clears the flag.
     */
    private boolean isMoreTimes = false;
    /**
     * Owner and name are handed to Panel_tidx2 when it is first built. They are empty strings when
     * the single-argument constructor is used.
     */
    private String table_owner = "";
    private String table_name = "";
    HelpButton help_Button = new HelpButton();


    /**
     * Always modal. Any exception from jbInit is printed and swallowed, so the dialog can come up
     * partly built. pack() then sizes the dialog to the preferred size of its content, replacing
     * the size set in jbInit.
     */
    public Wizard_tidx(Frame frame, String table_owner, String table_name) {
        super(frame);
   		this.setModal(true);
        try {
            this.table_owner = table_owner;
            this.table_name = table_name;
            jbInit();
            pack();
			this.setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the constructor above, but with a caller-given title and modality. jbInit then
     * overwrites the title with the localized one.
     */
    public Wizard_tidx(Frame frame, String title, boolean modal, String table_owner,
                       String table_name) {
        super(frame, title, modal);
        try {
            this.table_owner = table_owner;
            this.table_name = table_name;
            jbInit();
            pack();
			this.setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates with empty owner and table name.
     */
    public Wizard_tidx(Frame frame) {
        this(frame, "", "");
    }

    /**
     * Reads the second and third step panels, so it may only run once panels has entries at
     * indexes 1 and 2. It builds the statement from the index name in double quotes, then
     * owner.table(column), each passed through GuiUt.getIDString, then each non-blank advanced
     * option, then an optional order by. For example, with text block size 8 and cluster width 2
     * filled and the other two fields blank, the options append " text block size 8 cluster width
     * 2".
     */
    private String combineSqlString() {
        ColumnObject selectedCol = null;

        Panel_tidx2 tmpTidx2 = (Panel_tidx2) panels.elementAt(1);
        Panel_tidx3 tmpTidx3 = (Panel_tidx3) panels.elementAt(2);
        String sqlString = "create text index ";

        sqlString += ("\"" + tmpTidx2.textIndexName_TextField.getText().trim() + "\"") + " on ";

        TableNameObject tno = (TableNameObject) tmpTidx2.tableName_ComboBox.
                            getSelectedItem();
        String total = GuiUt.getIDString(tno.owner) + "."+GuiUt.getIDString(tno.name)+"(";
        sqlString += total;

        selectedCol = (ColumnObject) tmpTidx2.textIndexColumn_ComboBox.getSelectedItem();

        // There is no null check here. Next only passes step two when the column combo has at
        // least one entry.
        sqlString += (GuiUt.getIDString(selectedCol.name) + ")");

        // A blank field contributes nothing. Otherwise its trimmed text is appended after its
        // keyword as typed, with no number check in this method.
        String strBlock = tmpTidx3.intField1.getText().trim().equalsIgnoreCase("") ?
                          "" :
                          " text block size " +
                          tmpTidx3.intField1.getText().trim();
        String strBasic = tmpTidx3.intField2.getText().trim().equalsIgnoreCase("") ?
                          "" :
                          " basic bit length " +
                          tmpTidx3.intField2.getText().trim();
        String strExtend = tmpTidx3.intField3.getText().trim().equalsIgnoreCase("") ?
                           "" :
                           " extended bit length " +
                           tmpTidx3.intField3.getText().trim();
        String strCluster = tmpTidx3.intField4.getText().trim().equalsIgnoreCase("") ?
                            "" :
                            " cluster width " +
                            tmpTidx3.intField4.getText().trim();

        sqlString += (strBlock + strBasic + strExtend + strCluster);
        // The order by clause is added only when the checkbox is on and a column is selected. It
        // uses asc when the ascending radio button is selected and desc otherwise.
        if (tmpTidx2.userOrderByFeature_CheckBox.isSelected()) {
            ColumnObject co = (ColumnObject) tmpTidx2.orderColumn_ComboBox.getSelectedItem();
            if (co != null) {
                sqlString += (" order by " + GuiUt.getIDString(co.name));
                if (tmpTidx2.ascending_RadioButton.isSelected()) {
                    sqlString += (" asc");
                } else {
                    sqlString += (" desc");
                }
            }
        }
        return sqlString;
    }
    /**
     * Maps a 0-based step index to its help id and registers it for this dialog's root pane and
     * help button. Indexes outside 0 to 3 are ignored.
     */
    void setHelpId(int step){
    	String[] ids={
			"Wizard_tidx_StepOneHelpIDInformation",
			"Wizard_tidx_StepTwoHelpIDInformation",
			"Wizard_tidx_StepThreeHelpIDInformation",
			"Wizard_tidx_StepFourHelpIDInformation"};
		if(step<0||step>=ids.length)return;
		DbFrame.frame.enableDialogHelp(this.getRootPane(),help_Button,ids[step],null);
	}
    /**
     * Builds the fixed layout, with step panels in the top 640 by 440 area and the four buttons in
     * a row at y 450, then shows the first step.
     */
    void jbInit() throws Exception {
		try {
			// Output is redirected to log.txt. If the file cannot be opened, the IOException is
			// ignored and the wizard continues.
			SaveOutput.start("log.txt");
		} catch (IOException e1) {}
		this.getContentPane().setLayout(new BorderLayout());
        this.setSize(new Dimension(450, 350));
        this.setTitle(res.getString("Create_Text_Index"));
        jPanel1.setLayout(new XYLayout(640, 480));
        jPanel1.setPreferredSize(new Dimension(640, 480));
        jPanel1.setMaximumSize(new Dimension(640, 480));
        jPanel1.setMinimumSize(new Dimension(640, 480));

        // After the normal Next handling, if the user has just come back to the second step, Next
        // is enabled only when the index name field is not empty. cur_step has already been raised
        // to 2 by then, so cur_step - 1 picks Panel_tidx2.
        next_Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next_Button_actionPerformed(e);
                if (isMoreTimes) {
                    Panel_tidx2 myTidx2 = (Panel_tidx2) panels.elementAt(
                            cur_step - 1);
                    if (myTidx2.textIndexName_TextField.getText().
                                equalsIgnoreCase("")) {
                        next_Button.setEnabled(false);
                    } else {
                        next_Button.setEnabled(true);
                    }
                    isMoreTimes = false;
                }
            }
        });
        // Previous and Cancel are wired by method name through ReflectionAction, so renaming those
        // two handlers would break the wiring.
        previous_Button.addActionListener(new ReflectionAction(this,"previous_Button_actionPerformed"));

        cancel_Button.addActionListener(new ReflectionAction(this,"cancel_Button_actionPerformed"));
        cancel_Button.setMnemonic('C');
        cancel_Button.setText(res.getString("Cancel"));
        next_Button.setHorizontalTextPosition(AbstractButton.LEFT);
        next_Button.setMnemonic('N');
        next_Button.setText(res.getString("Next_"));
        previous_Button.setMnemonic('P');
        previous_Button.setText(res.getString("_Previous"));
        previous_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"));
         // Always true on first build. It adds Panel_tidx1 at index 0, shows it, sets help for
         // step 0 and leaves cur_step at 1.
         if (cur_step == 0) {
            panels.add(cur_step, new Panel_tidx1(this));
            jPanel1.add( (Panel_tidx1) panels.elementAt(cur_step),
                        new XYConstraints(0, 0, 640, 440));
            previous_Button.setEnabled(false);
            setHelpId(cur_step);
            cur_step++;
        }
		help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif"));
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(cancel_Button, new XYConstraints(462, 450, -1, -1));
        jPanel1.add(previous_Button, new XYConstraints(246, 450, -1, -1));
        jPanel1.add(next_Button, new XYConstraints(337, 450, -1, -1));
		jPanel1.add(help_Button, new XYConstraints(552, 450, -1, -1));
        next_Button.setEnabled(true);
    }

    /**
     * Handles both Next and Finish. On the review panel it runs the SQL text from the editor pane,
     * so edits made there are what gets executed. On success it reports, hides and disposes the
     * dialog; on failure it returns with the review panel still shown. Otherwise it swaps in the
     * next panel and ends by setting help and raising cur_step.
     */
    void next_Button_actionPerformed(ActionEvent e) {
        JPanel cur_panel = (JPanel) panels.elementAt(cur_step - 1);
        if (cur_panel instanceof Panel_tidx4) {
            Panel_tidx4 tmpTindex4 = (Panel_tidx4) cur_panel;
            String s = tmpTindex4.jEditorPane1.getText().trim();
            DatabaseConnection conn_DatabaseConnection = DbFrame.conn_DatabaseConnection;
            if (DatabaseConnection.executeSQL(this, s,false)) {
                GuiUt.showInformationDlg(this,res.getString("Create_Text_Index1"));
                setVisible(false);
                panels.removeAllElements();
                dispose();
            }
            return;
        }
        if (panels.size() == cur_step) { //last time entering,not backing
            if (cur_step == 1) {
                panels.add(cur_step, new Panel_tidx2(this, table_owner, table_name));
                jPanel1.remove( (Panel_tidx1) panels.elementAt(cur_step - 1));
                jPanel1.add( (Panel_tidx2) panels.elementAt(cur_step ),
                            new XYConstraints(0, 0, 640, 440));
                setTitle(res.getString("Create_Text_Index_Wizard_Name_the_Text_Index"));
            } else if (cur_step == 2) {
                Panel_tidx2 myTidx2 = (Panel_tidx2) panels.elementAt(1);
                // Checks the name against existing text indexes of the chosen table, then checks
                // that the column combo is not empty. On either failure cur_step is lowered here
                // and raised again at the end, going 2, 1, 2. The second panel therefore stays
                // shown, and help is set again for index 1.
                if (DbFrame.conn_DatabaseConnection.isTextIndexNameExist((
                        TableNameObject) myTidx2.tableName_ComboBox.getSelectedItem()
                        , myTidx2.textIndexName_TextField.getText().trim())) {
                    GuiUt.showWarningDlg(this, res.getString("Warning"),
                    		myTidx2.textIndexName_TextField.getText().trim()+" "+res.getString("already_exist"));
                    cur_step--;
                } else if (myTidx2.textIndexColumn_ComboBox.getModel().
                           getSize() <= 0) {
                    GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("The_Text_index_only_be"));
                    cur_step--;
                } else {
                    panels.add(cur_step, new Panel_tidx3(this));
                    jPanel1.remove( (Panel_tidx2) panels.elementAt(cur_step - 1));
                    jPanel1.add( (Panel_tidx3) panels.elementAt(cur_step ),
                                new XYConstraints(0, 0, 640, 440));
                    setTitle(res.getString("Create_Text_Index_Wizard_Advance_Setting"));
                }
            } else if (cur_step == 3) {
                // On the first visit to the review step, the editor is filled from
                // combineSqlString. The Finish label, icon and mnemonic then replace those of
                // Next.
                Panel_tidx4 tmpTidx4 = new Panel_tidx4(this);
                tmpTidx4.jEditorPane1.setText("");
                tmpTidx4.jEditorPane1.setText(combineSqlString());
                panels.add(cur_step, tmpTidx4);
                jPanel1.remove( (Panel_tidx3) panels.elementAt(cur_step - 1));
                jPanel1.add( (Panel_tidx4) panels.elementAt(cur_step ),
                            new XYConstraints(0, 0, 640, 440));
                next_Button.setText(res.getString("Finish"));
                next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
                next_Button.setMnemonic('F');
                setTitle(res.getString("Create_Text_Index_Wizard_Final_review"));
            }
        } else {
            // This branch handles revisiting a step whose panel already exists. The stored panel
            // is reattached with the values it kept.
            if (cur_step == 1) {
                jPanel1.remove( (Panel_tidx1) panels.elementAt(cur_step - 1));
                jPanel1.add( (Panel_tidx2) panels.elementAt(cur_step ),
                            new XYConstraints(0, 0, 640, 440));
                // Tells the Next listener to recheck the index name field once this handler
                // returns.
                isMoreTimes = true;
                setTitle(res.getString("Create_Text_Index_Wizard_Name_the_Text_Index"));
            } else if (cur_step == 2) {
                // Same validation as on the first visit, so a name or table changed after going
                // back is checked again.
                Panel_tidx2 myTidx2 = (Panel_tidx2) panels.elementAt(1);
                if (DbFrame.conn_DatabaseConnection.isTextIndexNameExist((
                        TableNameObject) myTidx2.tableName_ComboBox.getSelectedItem()
                        , myTidx2.textIndexName_TextField.getText().trim())) {
                    GuiUt.showWarningDlg(this, res.getString("Warning"),
                    		myTidx2.textIndexName_TextField.getText().trim()+" "+res.getString("already_exist"));
                    cur_step--;
                } else if (myTidx2.textIndexColumn_ComboBox.getModel().
                           getSize() <= 0) {
                    GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("The_Text_index_only_be"));
                    cur_step--;
                } else {
                    jPanel1.remove( (Panel_tidx2) panels.elementAt(cur_step - 1));
                    jPanel1.add( (Panel_tidx3) panels.elementAt(cur_step ),
                                new XYConstraints(0, 0, 640, 440));
                    setTitle(res.getString("Create_Text_Index_Wizard_Advance_Setting"));
                }
            } else if (cur_step == 3) {
                // The stored review panel is refilled from the current settings, replacing any
                // text typed there earlier.
                Panel_tidx4 tmpTidx4 =
                        (Panel_tidx4) panels.elementAt(cur_step);
                tmpTidx4.jEditorPane1.setText("");
                tmpTidx4.jEditorPane1.setText(combineSqlString());
                jPanel1.remove( (Panel_tidx3) panels.elementAt(cur_step - 1));
                jPanel1.add( (Panel_tidx4) panels.elementAt(cur_step ),
                            new XYConstraints(0, 0, 640, 440));
                next_Button.setText(res.getString("Finish"));
                next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
                next_Button.setMnemonic('F');
                setTitle(res.getString("Create_Text_Index_Wizard_Final_review"));

            }
        }
        // Every forward move leaves Previous enabled, including a blocked one at step two.
        previous_Button.setEnabled(true);

        // Panels were swapped in a container that is already shown, so layout and painting must be
        // refreshed.
        jPanel1.revalidate();
        jPanel1.repaint();
        setHelpId(cur_step);
        cur_step++;
    }

    /**
     * Moves back one step. After the decrement, cur_step is the index of the panel being removed
     * and cur_step - 1 that of the panel shown. For example, leaving the review panel takes
     * cur_step from 4 to 3, removes index 3, shows index 2 and sets help for index 2. Panels stay
     * in the vector for reuse.
     */
    public void previous_Button_actionPerformed(ActionEvent e) {
        cur_step--;
        setHelpId(cur_step-1);
        if (cur_step == 1) {
            jPanel1.remove( (Panel_tidx2) panels.elementAt(cur_step ));
            jPanel1.add( (Panel_tidx1) panels.elementAt(cur_step - 1),
                        new XYConstraints(0, 0, 640, 440));
            previous_Button.setEnabled(false);
            next_Button.setEnabled(true);
            setTitle(res.getString("Create_Text_Index"));
        } else if (cur_step == 2) {
            jPanel1.remove( (Panel_tidx3) panels.elementAt(cur_step ));
            jPanel1.add( (Panel_tidx2) panels.elementAt(cur_step - 1),
                        new XYConstraints(0, 0, 640, 440));
            setTitle(res.getString("Create_Text_Index_Wizard_Name_the_Text_Index"));
        } else if (cur_step == 3) {
            jPanel1.remove( (Panel_tidx4) panels.elementAt(cur_step));
            jPanel1.add( (Panel_tidx3) panels.elementAt(cur_step - 1),
                        new XYConstraints(0, 0, 640, 440));
            setTitle(res.getString("Create_Text_Index_Wizard_Advance_Setting"));
        }
        // Going back always lands on a non-review step, so the Next label, icon and mnemonic
        // replace Finish.
        next_Button.setText(res.getString("Next_"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
        next_Button.setMnemonic('N');
        jPanel1.revalidate();
        jPanel1.repaint();
    }

    /**
     * Hides the dialog, drops the stored step panels and disposes it. No SQL runs on this path.
     */
    public void cancel_Button_actionPerformed(ActionEvent e) {
        this.setVisible(false);
        panels.removeAllElements();
        this.dispose();
    }

}
