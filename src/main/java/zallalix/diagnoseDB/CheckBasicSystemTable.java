/*
 * A wizard step that runs a fixed list of four catalog and system-table checks against the
 * dialog's connection. It shows each check's progress in a status table and appends every
 * statement and its outcome to the dialog's log. procStart walks the rows in order. When one of
 * the two system-table checks fails, it rebuilds an index and rechecks. Any other failure, or a
 * failed recheck, stops the run with an error dialog. Next and Cancel stay disabled until
 * procStart ends; Next leads to a RepairedTable page and Back returns to the panel given at
 * construction.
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CheckBasicSystemTable extends AbstractWizardPanel implements ProcessPanel, Sleeper
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes"
            , LocaleManager.getLocale());
    private String title = res.getString("wizard_title3");
    private RepairTableDialog redlg = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;
    /**
     * Three columns hold the Integer status code, the check statement and the result message.
     * procStart executes the statement text in column 1 exactly as shown.
     */
    private ColumnTableModel model = new ColumnTableModel(new String[] { res.getString("Status"), 
            res.getString("Check_statement"), res.getString("Message") });
    private JTable jtable = new JTable(model);
    /**
     * Used only by setTimer.
     */
    private Alarm clock   = null;
    /**
     * The next row index that wakeUp marks with status 2.
     */
    private int statusCount = 0;
    private DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,
            "cancel_Button_actionPerformed"));
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this,
            "next_Button_actionPerformed"));
    
    /**
     * Any exception from jbInit is only printed, so the panel may be left partly built.
     */
    public CheckBasicSystemTable(RepairTableDialog redlg, AbstractWizardPanel previous)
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
        setName("CheckBasicSystemTablePanel");
        next_Button.setName("NextButton");
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, 
                "back_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();
        new JPanel(new BorderLayout(10, 0));
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new BorderLayout());
        WizardTextArea area1 = new WizardTextArea(title, res.getString("Before_any_repair_operation"));
        JScrollPane jscroll2 = new JScrollPane(jtable);
        
        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
        jscroll2.setBorder(null);
        jscroll2.setPreferredSize(new Dimension(300, 80));
        jscroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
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
        // Both stay disabled until procStart finishes or fails, so the user can't leave mid-check.
        next_Button.setEnabled(false);
        cancel_Button.setEnabled(false);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_CheckBasicSystemTable", null);
        TableColumnModel tcmodel =  jtable.getColumnModel();
        TableColumn col=  tcmodel.getColumn(0);
        
        // Column 0 is kept narrow and drawn by CheckingStatusRenderer from the Integer code that
        // setStatus stores.
        col.setPreferredWidth(5);
        col.setCellRenderer(new CheckingStatusRenderer());
        tcmodel.getColumn(1).setPreferredWidth(200);
        tcmodel.getColumn(2).setPreferredWidth(200);
        // Rows run in this order. procStart's repair branch matches rows by index 2 and 3, so
        // reordering or inserting rows here means updating those indexes.
        model.addValue(new Object[] {new Integer(0), "CHECK CATALOG BASIC", ""});
        model.addValue(new Object[] {new Integer(0), "CHECK TABLESPACE SYSTABLESPACE EXPRESS", ""});
        model.addValue(new Object[] {new Integer(0), "CHECK TABLE SYSTEM.SYSTABLESPACE", ""});
        model.addValue(new Object[] {new Integer(0), "CHECK TABLE SYSTEM.SYSTABLE", ""});
    }
    
    /**
     * Returns null on success. On failure it returns every message in the SQLException chain, each
     * with a leading space, so chained errors "A" and "B" give " A B". The log gets the query,
     * then " --> OK " or " --> FAIL ", then each message on its own line.
     */
    private String executeSQL(Statement stmt, String query)
    {
        redlg.log.append(query);
        try
        {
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
        // A whole-table change event makes the renderer repaint the new code.
        model.fireTableChanged(new TableModelEvent(model));
    }
    
    public void procStart()
    {
        
        String query = null;
        Statement stmt = null;
        java.sql.ResultSet rs = null;
        int i = 0;
        
        try
        {
            // One statement is created and reused for every row, then closed on every exit after
            // this point.
            stmt = redlg.conn.getDbConnection().createStatement();
        }
        catch(SQLException sqle)
        {
            GuiUt.showSQLException(redlg, res.getString("CreateStatement_error"), sqle);
            // Only Cancel is enabled, so the user can close the dialog but can't move forward.
            cancel_Button.setEnabled(true);
            return;
        }
        
        String errormsg = null;
        int size = model.getRowCount();
        
        for(i = 0;i < size;i++)        {
            // Status 1 marks the row in progress before its statement runs.
            setStatus(1, i);
            query = (String) model.getValueAt(i, 1);
            errormsg = executeSQL(stmt, query);
            
            if(errormsg == null)            {
                model.setValueAt(res.getString("Check_ok"), i, 2);
                setStatus(2, i);
            }
            else            {
                
                // Example: if row 2 fails, the TS_NAME index is rebuilt and, if that succeeds, the
                // same CHECK TABLE is run again. errormsg then holds the result of whichever
                // statement ran last.
                if(i == 2) //repair SYSTEM.SYSTABLESPACE
                {
                    errormsg = executeSQL(stmt, "rebuild index TS_NAME for SYSTEM.SYSTABLESPACE");
                    
                    if(errormsg == null)                    {
                        errormsg = executeSQL(stmt, query);
                    }
                }
                else if(i == 3)  //repair catalog
                {
                    errormsg = executeSQL(stmt, "rebuild index TABLE_OWNER for SYSTEM.SYSTABLE");
                    
                    if(errormsg == null)                    {
                        errormsg = executeSQL(stmt, query);
                    }
                }
                
                // Rows 0 and 1 have no repair step, so any failure there ends the run here.
                if(errormsg != null)                {
                    model.setValueAt(res.getString("Serious_error_found"),
                            i, 2);
                    setStatus(4, i);
                    GuiUt.showErrorDlg(redlg, res.getString("Serious_found_diagnose_connot"), errormsg);
                    DbaObject.close(stmt);
                    cancel_Button.setEnabled(true);
                    return;
                }
                
                // A row repaired by a rebuild shows status 2 like a passing row, but its message
                // column stays empty.
                setStatus(2, i);
            }
        }
        
        // Next and Cancel are enabled only when DbaObject.close returns true.
        if(DbaObject.close(stmt))        {
            next_Button.setEnabled(true);
            cancel_Button.setEnabled(true);
        }
    }
    
    public void back_Button_actionPerformed(java.awt.event.ActionEvent e)    {
        redlg.Next(previous);
    }
    
    public void next_Button_actionPerformed(java.awt.event.ActionEvent e)    {
        
        if(next1 == null)        {
            // The next page is created once and reused, so it keeps its state when the user goes
            // back and forth.
            next1 = new RepairedTable(redlg, this);
        }
        
        redlg.Next(next1);
    }
    
    public void cancel_Button_actionPerformed(java.awt.event.ActionEvent e)    {
        // Cancel disposes of the whole dialog, not just this page.
        redlg.dispose();       
    }
    
    public String getTitle()
    {
        return title;
    }
    
    
    /**
     * Each call marks the row at statusCount with status 2 and arms a fresh one-second timer. Once
     * every row is marked, it enables Next and Cancel instead.
     */
    public synchronized void wakeUp()
    {
        if(statusCount < model.getRowCount())
        {
            model.setValueAt(new Integer(2), statusCount, 0);
            model.fireTableChanged(new TableModelEvent(model));
            statusCount++;
            setTimer();
        }
        else
        {
            next_Button.setEnabled(true);
            cancel_Button.setEnabled(true);
        }
    }
    
    
    public void setTimer()
    {
        // Alarm keeps a sleeper listed after waking it, so the old entry is removed before a new
        // one-second alarm is added. This keeps one entry per pending timer.
        clock.cancelAlarm(this);
        clock.setAlarm(this, 1);
    }
}
