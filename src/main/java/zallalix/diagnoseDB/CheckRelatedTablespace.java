/*
 * A wizard step that runs CHECK TABLESPACE ... EXPRESS for each tablespace name in the dialog's
 * shared checkcatalog_model. It shows per-row status and logs each statement. Depending on the
 * dialog's auto-repair flag and stored repair option, a failed check may prompt the user, be
 * marked and skipped, or be rerun with repair on and then checked again without repair to grade
 * the result. After a full run it enables Next and Cancel, shows a notice and sets a ten-second
 * alarm; when it fires, wakeUp moves on to RepairStatus unless Back, Next or Cancel cancels it
 * first.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.CheckingStatusRenderer;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import dalravia.Alarm.Sleeper;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CheckRelatedTablespace extends AbstractWizardPanel implements ProcessPanel, Sleeper
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes"
            , LocaleManager.getLocale());
    private String title = res.getString("wizard_title5");
    private RepairTableDialog redlg = null;
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next1 = null;
    private JPanel panel6 = new JPanel(new BorderLayout());
    /**
     * This is the dialog's checkcatalog_model, not a private copy, so status and message writes
     * here change that shared model. Column 1 holds the tablespace name.
     */
    private ColumnTableModel model = null;
    private JTable jtable = null;
    /**
     * Holds the pending auto-advance timer that procStart sets and each button handler cancels.
     */
    private Alarm clock   = new Alarm();
    private DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,
            "cancel_Button_actionPerformed"));
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this,
            "next_Button_actionPerformed"));
    
    public CheckRelatedTablespace(RepairTableDialog redlg, AbstractWizardPanel previous)
    {
        try
        {
            this.redlg = redlg;
            this.previous = previous;
            
            jbInit();
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    void jbInit() throws Exception
    {               
        setName("CheckRelatedTablespacePanel");
        next_Button.setName("NextButton");
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,
                "back_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        WizardTextArea area1 = new WizardTextArea(title, res.getString("Checking_each_related_tablespace"));
        model = redlg.checkcatalog_model;
        jtable = new JTable(model);
        
        JScrollPane jscroll2 = new JScrollPane(jtable);
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
        jtable.setBorder(null);
        jscroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        panel6.add(jscroll2, BorderLayout.CENTER);
        setImage(DBAImageResource.getResource(this.getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);
        next_Button.setEnabled(false);
        cancel_Button.setEnabled(false);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_CheckRelatedTablespace", null);
        
        TableColumnModel tcmodel =  jtable.getColumnModel();
        TableColumn col=  tcmodel.getColumn(0);
        
        col.setPreferredWidth(5);
        col.setCellRenderer(new CheckingStatusRenderer());
        tcmodel.getColumn(1).setPreferredWidth(150);
        tcmodel.getColumn(2).setPreferredWidth(250);
    }
    
    /**
     * setRepairOption is called only when redlg.isRepairOn differs from the requested mode. If it
     * reports failure, a plain Exception is thrown. That exception and any other non-SQL error
     * propagate to procStart, which stops the run. SQL errors are returned as a message string, as
     * in the basic-check page.
     */
    private String executeSQL(Statement stmt, String query, boolean repairon) throws Exception
    {
        redlg.log.append(query);
        
        if(repairon)        {
            redlg.log.append(" (repair) ");
        }
        
        try
        {
            
            if(redlg.isRepairOn != repairon)            {
                if(!redlg.setRepairOption(redlg.conn, stmt, repairon))                {
                    throw new Exception("error set repair on");
                }
            }
            
            stmt.execute(query);
            redlg.log.append(" --> OK " + redlg.endline);
            return null;
        }
        catch(SQLException sqle)
        {
            redlg.log.append(" --> FAIL " + redlg.endline);
            String msg = "";
            
            for(SQLException e = sqle;e != null;e = e.getNextException())            {
                redlg.log.append(e.getMessage() + redlg.endline);
                msg += (" " + e.getMessage());
            }
            
            return msg;
        }
    }
    
    private void setStatus(int status, int row)
    {
        model.setValueAt(new Integer(status), row, 0);
        model.fireTableChanged(new TableModelEvent(model));
    }
    
    public void procStart()
    {
                
        String query = null;
        Statement stmt = null;
        java.sql.ResultSet rs = null;
        String name = null;
        int i = 0;
        
        try
        {
            stmt = redlg.conn.getDbConnection().createStatement();
        }
        catch(SQLException sqle)
        {
            GuiUt.showSQLException(redlg, res.getString("CreateStatement_error"), sqle);
            cancel_Button.setEnabled(true);
            return;
        }
        
        String errormsg = null;
        int size = model.getRowCount();
        
        try
        {
            for(i = 0;i < size;i++)            {
                setStatus(1, i);
                name = (String) model.getValueAt(i, 1);
                query = "CHECK TABLESPACE " + name + " EXPRESS";
                
                // With autorepiar set or repairoption 2, the plain check is skipped and the row
                // goes straight to the repair run below. Otherwise the row is first checked
                // without repair.
                if(!redlg.autorepiar && redlg.repairoption != 2)                {
                    errormsg = executeSQL(stmt, query, false);
                    
                    if(errormsg == null)                    {
                        model.setValueAt(res.getString("Check_ok"), i, 2);
                        setStatus(2, i);
                        continue;
                    }
                    
                    // The dialog's result is stored in redlg.repairoption and reused for later
                    // rows. If it is 4, later failures are marked without asking. If it is 2,
                    // later rows skip the plain check. If it is 3, the user is asked again at the
                    // next failure.
                    if(redlg.repairoption != 4)                    {
                        RepairOptionsDlg dlg = new RepairOptionsDlg(redlg, res.getString("Repair_option"), true, 
                                res.getString("Errors_found_when") + " " + name + " " 
                                + res.getString("Do_you_wnat_to_repair"), errormsg);
                        
                        GuiUt.setCenterLocation(redlg, dlg);
                        dlg.show();
                        redlg.repairoption = dlg.result;
                    }
                    
                    // Options 3 and 4 leave the row as found (status 4) and move to the next
                    // tablespace without repairing.
                    if(redlg.repairoption == 4 || redlg.repairoption == 3)                    {
                        model.setValueAt(res.getString("Error_found"), i, 2);
                        setStatus(4, i);
                        continue;
                    }
                }
                
                // Reached when repair was chosen or forced. A check that passes with repair on
                // shows status 2 and leaves redlg.repaired unchanged.
                errormsg = executeSQL(stmt, query, true);
                
                if(errormsg == null)                {
                    model.setValueAt(res.getString("Check_ok"), i, 2);
                    setStatus(2, i);
                }
                else                {
                    // check again without repair to see whether the repair worked
                    errormsg = executeSQL(stmt, query, false);
                    // Set whenever the repair run reported errors, whether or not the recheck then
                    // passes. Status 3 means the recheck passed; status 5 means it still failed.
                    redlg.repaired = true;
                    
                    if(errormsg == null)                    {
                        model.setValueAt(res.getString("Error_found_repair_ok"), i, 2);
                        setStatus(3, i);
                    }
                    else                    {
                        model.setValueAt(res.getString("Error_found_repair_fail"), i, 2);
                        setStatus(5, i);
                    }
                }
            }
        }
        catch(Exception e)        {
            // Any exception stops the loop. The current row keeps status 1, later rows keep their
            // earlier status, and only Cancel is enabled.
            System.out.println(e.getMessage());
            DbaObject.close(stmt);
            cancel_Button.setEnabled(true);
            return;
        }
        
        DbaObject.close(stmt);
        
        next_Button.setEnabled(true);
        cancel_Button.setEnabled(true);
        panel6.add(new JLabel(res.getString("Going_to_the_next")), BorderLayout.SOUTH);
        // The dialog is validated and repainted so the newly added label is laid out and shown.
        redlg.validate();
        redlg.repaint();
        // Ten seconds, which Alarm turns into 10000 ms; wakeUp then runs on the alarm thread.
        clock.setAlarm(this, 10);
    }
    
    
    public void back_Button_actionPerformed(java.awt.event.ActionEvent e)    {
        // The alarm is cancelled first so a pending wake-up can't move the wizard forward after
        // leaving this page.
        clock.cancelAlarm(this);
        redlg.Next(previous);
    }
    
    public void next_Button_actionPerformed(java.awt.event.ActionEvent e)    {
        // When this is reached from wakeUp, the cancel also removes the entry that just fired,
        // since Alarm doesn't remove it.
        clock.cancelAlarm(this);
        
        if(next1 == null)        {
            next1 = new RepairStatus(redlg, this);
        }
        
        redlg.Next(next1);
    }
    
    public void cancel_Button_actionPerformed(java.awt.event.ActionEvent e)    {
        clock.cancelAlarm(this);
        redlg.dispose();
    }
    
    public String getTitle()
    {
        return title;
    }
    
    
    public synchronized void wakeUp()
    {
        // Takes the same path as pressing Next, with a null event. It runs on the alarm thread
        // rather than the Swing event thread.
        next_Button_actionPerformed(null);
    }
}
