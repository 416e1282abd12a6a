/*
 * The closing wizard page, which offers three ways to run the check again after diagnosis.
 * Pressing Check resets repairoption, repaired and log on redlg before acting on the chosen
 * option. Check all builds a RepairedTable and drives its handlers directly. Check the selected
 * tables resets the rows of redlg's checkcatalog and checktable models. Check the repaired tables
 * removes some rows and rebuilds the catalog model from the tablespaces of the rows that remain.
 * The last two options advance to a CheckRelatedTablespace page that is created once and then
 * reused, and Done disposes the dialog.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class FinalPanel extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());
	private String title = res.getString("wizard_title8");
	private RepairTableDialog redlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel nextPanel = null;
	private JRadioButton check_all = new JRadioButton(res.getString("Check_all"));
	private JRadioButton check_selected = new JRadioButton(res.getString("Check_the_selected_tables"));
	private JRadioButton check_repaired = new JRadioButton(res.getString("Check_the_repaired_tables"));

	public FinalPanel(RepairTableDialog redlg,AbstractWizardPanel previous){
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
		DbaButton back_Button = new DbaButton(res.getString("Previous"),'P',
								new ReflectionAction(this,"back_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(res.getString("Check"),'C',
									new ReflectionAction(this,"next_Button_actionPerformed"));
		// The Done button is wired to cancel_Button_actionPerformed, which disposes the whole
		// dialog.
		DbaButton finish_Button = new DbaButton(res.getString("Done"),'D',
									new ReflectionAction(this,"cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		JPanel choosePanel = new JPanel(new BorderLayout(10,0));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel contentPanel = new JPanel(new VerticalFlowLayout());
		WizardTextArea textArea = new WizardTextArea(title,
								res.getString("Diagnose_database_has_found") + " " +
								res.getString("If_any_repair_operation"));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		back_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"));
		finish_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/done.gif"));
		// Grouping the three radio buttons makes them mutually exclusive. check_all is preselected
		// below, so one option is always chosen.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(check_all);
		buttonGroup.add(check_selected);
		buttonGroup.add(check_repaired);

		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);		
		buttonPanel.add(finish_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(help_Button);
		
		contentPanel.add(new JLabel(res.getString("Please_choose_one_of")));
		contentPanel.add(check_all);
		contentPanel.add(check_selected);
		contentPanel.add(check_repaired);

		check_all.setSelected(true);
		setImage(DBAImageResource.getResource(this.getClass(),"/svrmgrimages/DiagnoseDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_DiagnoseDB_FinalPanel",null);
	
	}
	public void back_Button_actionPerformed(ActionEvent e)
	{
		redlg.Next(previous);
	}
	public void next_Button_actionPerformed(ActionEvent e)
	{
		// Shared state on redlg is reset before any option runs, so flags and log text from the
		// previous run are not carried into the new one.
		redlg.repairoption = 0;
		redlg.repaired = false;
		redlg.log = new StringBuffer();
		if(check_all.isSelected())
		{
			
			// Builds a RepairedTable with no previous page, selects its
			// checkAllSystemTable_CheckBox, then calls trueButton and next handlers in that order
			// with null events, as if the user had clicked them.
			RepairedTable next = new RepairedTable(redlg,null);
			next.checkAllSystemTable_CheckBox.setSelected(true);
			next.trueButton_actionPerformed(null);
			next.next_Button_actionPerformed(null);
		}
		else if(check_selected.isSelected())
		{
			// Puts Integer 0 in column 0 and clears the text column of every row (column 2 in the
			// catalog model, column 3 in the table model), while keeping the rows themselves.
			int size = redlg.checkcatalog_model.getRowCount();
			for(int i =0;i < size;i++)
			{
				redlg.checkcatalog_model.setValueAt(new Integer(0),i,0);
				redlg.checkcatalog_model.setValueAt("",i,2);
			}
			size = redlg.checktable_model.getRowCount();
			for(int i =0;i < size;i++)
			{
				redlg.checktable_model.setValueAt(new Integer(0),i,0);
				redlg.checktable_model.setValueAt("",i,3);
			}
			if(nextPanel == null)
				nextPanel = new CheckRelatedTablespace(redlg,this);
				
			redlg.Next(nextPanel);
		}
		else if(check_repaired.isSelected())
		{
			String selectedTable = null;
			Integer status = null;
			Vector tsTmp = new Vector();
			String ts = null;
			redlg.checkcatalog_model.removeAll();

			int size = redlg.checktable_model.getRowCount();
			// Walks backwards so that removeRow(i) only shifts rows already visited. For example,
			// with 3 rows, removing row 2 leaves rows 0 and 1 at their indexes.
			for(int i =size-1;i>=0;i--)
			{
				status = (Integer)redlg.checktable_model.getValueAt(i,0);
				// Rows whose column-0 value is 2 or 4 are dropped; every other row is reset like
				// the rows in the selected-tables branch.
				if(status.intValue() == 2 || status.intValue() ==4)
					redlg.checktable_model.removeRow(i);
				else
				{
					redlg.checktable_model.setValueAt(new Integer(0),i,0);
					redlg.checktable_model.setValueAt("",i,3);
					selectedTable=(String)redlg.checktable_model.getValueAt(i,2);
					
					// Column 4 is turned into a string and added to tsTmp only if not already
					// present, so each tablespace appears once. For rows 0 to 2 holding A, B, A,
					// the backward walk gives [A, B].
					ts = redlg.checktable_model.getValueAt(i,4).toString();
					if(tsTmp.indexOf(ts) < 0)
					{
						tsTmp.addElement(ts);
					}
				}

			}
			int length = tsTmp.size();
			for(int index = 0; index < length; index ++)
			{
				// Each distinct tablespace becomes a catalog row {0, name, ""}, matching the
				// three-column shape that the other branch resets.
				redlg.checkcatalog_model.addValue(new Object[]{new Integer(0),
															 tsTmp.elementAt(index),
															 ""});
			}
			if(nextPanel == null)
				nextPanel = new CheckRelatedTablespace(redlg,this);
				
			redlg.Next(nextPanel);
		}
	}
	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		redlg.dispose();
	}

	public String getTitle()
	{	
		return title;
	}
}
