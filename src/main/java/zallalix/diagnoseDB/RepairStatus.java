/*
 * Runs `CHECK TABLE` on each row of the dialog's shared `checktable_model`, with the database
 * repair option switched on when needed, and writes a status code into column 0 and a message into
 * column 3 as each row finishes. Because the class is a `ProcessPanel`, `RepairTableDialog.Next`
 * schedules `wakeUp`, which calls `procStart` once the panel is shown. Next and Cancel stay
 * disabled until that loop ends. Whether a tablespace is usable is read from `checkcatalog_model`,
 * and every statement and result is appended to the dialog's `log`, which `RepairReport` displays
 * later. `redlg.repairoption` is shared across rows, so a choice made in the options dialog for
 * one table also steers the tables after it.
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
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RepairStatus extends AbstractWizardPanel implements ProcessPanel {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes",
										   LocaleManager.getLocale());
    private String title = res.getString("wizard_title6");
    private RepairTableDialog redlg = null;
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;
    private ColumnTableModel model = null;
    private JTable jtable = null;
    private DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
						    new ReflectionAction(this, "cancel_Button_actionPerformed"));
    private DbaButton next_Button   = new DbaButton(res.getString("Next"), 'N',
						    new ReflectionAction(this, "next_Button_actionPerformed"));

    public RepairStatus(RepairTableDialog redlg, AbstractWizardPanel previous) {
        try{
            this.redlg = redlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        setName("RepaireStatusPanel");
        next_Button.setName("NextButton");
        DbaButton back_Button	= new DbaButton(res.getString("Previous"), 'P',
						new ReflectionAction(this, "back_Button_actionPerformed"));

        SmHelpButton help_Button= new SmHelpButton();
        JPanel panel2			= new JPanel(new BorderLayout(10, 0));
        JPanel panel4			= new JPanel(new FlowLayout(FlowLayout.RIGHT));       // Button Panel
        JPanel panel6			= new JPanel(new BorderLayout());			  // General Panel
        WizardTextArea area1	= new WizardTextArea(title,
						     res.getString("It_will_show_repaired"));
        // `model` is the dialog's own table model rather than a copy. Rows are filled before this
        // panel runs, and the status and message written here stay in the dialog's model.
        model					= redlg.checktable_model;
        jtable			        = new JTable(model);
	JScrollPane jscroll2    = new JScrollPane(jtable);

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        jscroll2.setBorder(null);
        jscroll2.setPreferredSize(new java.awt.Dimension(300,80));
        jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel( ));
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel6.add(jscroll2, BorderLayout.CENTER);
        setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);
	// The buttons are enabled again only at the end of `procStart`; Back stays usable throughout.
	next_Button.setEnabled(false);
	cancel_Button.setEnabled(false);
        SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_DiagnoseDB_RepairStatus", null);
	// Column 0 holds the `Integer` status set by `setStatus` and is drawn by
	// `CheckingStatusRenderer`; the widths only give the message column the most room.
	TableColumnModel tcmodel = jtable.getColumnModel();
	TableColumn col = tcmodel.getColumn(0);
	col.setPreferredWidth(10);
	col.setCellRenderer(new CheckingStatusRenderer());
	col = tcmodel.getColumn(1);
	col.setPreferredWidth(80);
	col = tcmodel.getColumn(2);
	col.setPreferredWidth(80);
	col = tcmodel.getColumn(3);
	col.setPreferredWidth(200);
    }

    public void back_Button_actionPerformed(ActionEvent e) {
        redlg.Next(previous);
    }
    public void next_Button_actionPerformed(ActionEvent e) {
        if(next1 == null)
            next1 = new RepairReport(redlg, this);

        redlg.Next(next1);
    }
    public void cancel_Button_actionPerformed(ActionEvent e) {
        redlg.dispose();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Scans `checkcatalog_model` for the first row whose column 1 equals `ts_name`, ignoring case.
     * A status of 4 in that row makes it false; any other status makes it true. If no row matches,
     * the result is also true; for example, a tablespace absent from the catalog model is treated
     * as usable.
     */
    private boolean getTablespaceStatus(String ts_name)
    {
	String tmp = null;
	Integer status;
	int size = redlg.checkcatalog_model.getRowCount();
	for (int i=0; i<size; i++) {
	    tmp = (String)redlg.checkcatalog_model.getValueAt(i, 1);
	    if (tmp.equalsIgnoreCase(ts_name)) {
		status = (Integer)redlg.checkcatalog_model.getValueAt(i, 0);
		switch (status.intValue())
	        {
	        case 4:	// unusable
		    return false;
	        default:
		    return true;
		}
	    }
	}
	return true; // default is usable
    }

    /**
     * Appends the query, switches the repair option only when `isRepairOn` differs from
     * `repairon`, and returns null on success. On a `SQLException` it returns the messages of the
     * whole exception chain, each preceded by a space; for example, chained messages A and B give
     * " A B". A failed option switch throws a plain `Exception`, which is not caught here and ends
     * the loop in `procStart`.
     */
    private String executeSQL(Statement stmt, String query,boolean repairon) throws Exception {
        redlg.log.append(query);
		if (repairon)
			redlg.log.append(" (repair) ");
        try {
			if ((redlg.isRepairOn != repairon) && !redlg.setRepairOption(redlg.conn,
														  stmt,repairon))
				throw new Exception("error set repair on");
			stmt.execute(query);
            redlg.log.append(" --> OK "+redlg.endline);
            return null;
        } catch(java.sql.SQLException sqle) {
            redlg.log.append(" --> FAIL "+redlg.endline);
			String msg = "";
            for (java.sql.SQLException e = sqle; e != null;e = e.getNextException()) {
                redlg.log.append(e.getMessage()+redlg.endline);
				msg += " "+e.getMessage();
			}
			return msg;
        }
    }

    /**
     * Fires a whole-table change event, not a single-cell one, so the status renderer repaints
     * after each step.
     */
    private void setStatus(int status, int row) {
	model.setValueAt(new Integer(status), row, 0);
        model.fireTableChanged(new TableModelEvent(model));
    }

    /**
     * Gives the same choice as the branch in `procStart`: 1 when the plain check must run first
     * (unusable tablespace, or neither `autorepiar` nor `repairoption` 2), and 2 when it goes
     * straight to the repair-mode check.
     */
    private int getStartStep(boolean ts_status) {
        if (!ts_status)
        {
            return 1;
        }
        return (!redlg.autorepiar && redlg.repairoption != 2 ?
	        1 : 2);
    }

    public void procStart() {
        String	query = null;
	Statement stmt = null;
	ResultSet rs = null;
        String name = null;
		String owner = null;
		String tsname= null;
		int i = 0;
        try {
            // If the statement cannot be created, the error is shown and the method returns with
            // Next and Cancel still disabled.
            stmt = redlg.conn.getDbConnection().createStatement();
        } catch(java.sql.SQLException sqle) {
	    GuiUt.showSQLException(redlg, res.getString("CreateStatement_error"), sqle);
	    return;
        }
	String errormsg = null;
	int size = model.getRowCount();
	try {
		for (; i < size; i++) {
			// Each row gets status 1 before it is checked, so the table shows which row is in
			// progress. Column 4 is read as the row's tablespace name.
			model.setValueAt(new Integer(1), i, 0);
			model.fireTableChanged(new TableModelEvent(model));
			owner	= (String)model.getValueAt(i,1);
			name	= (String)model.getValueAt(i,2);
			tsname	= (String)model.getValueAt(i,4);
			query	= "CHECK TABLE "+GuiUt.getIDString(owner)+"."+GuiUt.getIDString(name);

			boolean ts_status = getTablespaceStatus(tsname);
			// Runs a plain check first for an unusable tablespace, or unless `autorepiar` is set
			// or `repairoption` is 2. When either of those holds and the tablespace is usable,
			// this block is skipped and the check runs with repair on.
			if ((!ts_status) || (!redlg.autorepiar && redlg.repairoption != 2)) {	// check first, repair only if chosen
				errormsg = executeSQL(stmt,query,false);
				if (errormsg == null) {	// OK 
        			model.setValueAt(res.getString("Check_ok"), i, 3);
					setStatus(2, i);
					continue;
				}
				// FAIL
				if (ts_status && redlg.repairoption != 4) {
					RepairOptionsDlg	dlg = new RepairOptionsDlg(
								redlg,
								res.getString("Repair_option"),
								true,
								res.getString("Errors_found_when_check")
								+ "(" + query + ")"
								+res.getString("Do_you_wnat_to_repair"), errormsg);
					GuiUt.setCenterLocation(redlg, dlg);
					dlg.show();
					redlg.repairoption	= dlg.result;
				}
				// An unusable tablespace, or option 3 or 4, records the error with status 4 and
				// never attempts a repair.
				if (!ts_status || redlg.repairoption == 4 || redlg.repairoption == 3)
				{
          			model.setValueAt(res.getString("Error_found"), i, 3);
					setStatus(4, i);
					continue;
				}
			}
			// check with repair on
			errormsg = executeSQL(stmt,query,true);
			if (errormsg == null) {	// OK
				model.setValueAt(res.getString("Check_ok"), i, 3);
				setStatus(2, i);
			} else { // FAIL
				// Execute Again
				errormsg = executeSQL(stmt,query,false);
				redlg.repaired=true;
				if (errormsg == null) {	// OK
        			model.setValueAt(res.getString("Error_found_repair_ok"), i, 3);
					setStatus(3, i);
				} else { // FAIL
		        	model.setValueAt(res.getString("Error_found_repair_fail"), i, 3);
					setStatus(5, i);
				}
			}
		}	// end of for
	} catch (Exception e) {
		System.out.println(e.getMessage());
		DbaObject.close(stmt);
		cancel_Button.setEnabled(true);
		return;
	}
	// On normal completion both Next and Cancel are enabled.
	DbaObject.close(stmt);
	next_Button.setEnabled(true);
	cancel_Button.setEnabled(true);
    }
}
