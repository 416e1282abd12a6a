/*
 * Runs a modal three-step dialog that picks a destination database, then a destination table and
 * its columns, then clear and flush options, and turns those choices into one SyncRowInfo row. The
 * panels vector keeps the step panels in order, and cur_step is one more than the index of the
 * panel on screen. Next checks the current step, builds or reuses the following panel and swaps it
 * into the centre of jPanel1, and Previous swaps back. On Finish the row goes either into the
 * table model of the Panel_sync5 kept at index 4 of the caller's vector, or straight into that
 * vector when it is empty, and then the dialog is disposed.
 */
package wizard.sync;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;

public class Wizard_syncdest extends JDialog 
{
	private static final long serialVersionUID = 1339851103042526594L;

	/** The resource for this WizardDialog */
	DBAResourceBundle       res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
	private JPanel jPanel1 = new JPanel(new BorderLayout());
	/**
	 * Each button's handler is passed by name as a string, so it must match one of the public
	 * *_actionPerformed methods below.
	 */
	DbaButton Cancel_Button = new DbaButton (new Dimension(100,24), false, res.getString("Cancel"), 'C', 
		   DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbaButton Next_Button = new DbaButton (new Dimension(100,24), false, res.getString("Next_"), 'N', 
		   DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"), new ReflectionAction(this, "Next_Button_actionPerformed"));
	DbaButton Previous_Button = new DbaButton (new Dimension(100,24), false, res.getString("_Previous"), 'P', 
		   DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif"), new ReflectionAction(this, "Previous_Button_actionPerformed"));
	/**
	 * Index 0 holds Panel_syncdest1, index 1 holds Panel_syncdest2 and index 2 holds
	 * Panel_syncdest3, and the Finish code casts them by those positions.
	 */
	private Vector<JPanel> panels = new Vector<JPanel>();
	/**
	 * Stays 0 only until jbInit runs, which sets it to 1 while the first panel is shown. A failed
	 * check in Next lowers it before the shared increment, so the step stays where it was.
	 */
	int    cur_step = 0;
	Color sysColor;
	
    private String table_owner= "";
    private String table_name = "";
	private Vector parentVector = null;
	/**
	 * Read at Finish through syncdest2.tableName_ComboBox.getSelectedIndex(), so its entries must
	 * line up one for one with that combo box's items, as must those of selectedTableNameVector.
	 */
	Vector selectedOwnerNameVector = new Vector();
	Vector selectedTableNameVector = new Vector();
	private HelpButton help_Button = new HelpButton();
	
	/**
	 * Fields are set before jbInit runs. An exception from jbInit is only printed, which can leave
	 * a partly built dialog.
	 */
	public Wizard_syncdest(Frame frame,String table_owner,String table_name,Vector v)
	{
		super(frame);
		setModal(true);
		try	{
		    this.table_owner = table_owner;
		    this.table_name = table_name;
	        parentVector = v;
			jbInit();					
			pack();
			setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Wizard_syncdest(Frame frame, String title, boolean modal,String table_owner,String table_name,Vector v) 
	{
		super(frame, title, modal);
		try	{
		    this.table_owner = table_owner;
		    this.table_name = table_name;
	        parentVector = v;
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Delegates with an empty owner and table name.
	 */
	public Wizard_syncdest(Frame frame,Vector v)
	{
       this(frame,"","",v);
	}

	/**
	 * Enable the specified Help ID for this topic
	 */
	void setHelpId(int step) {
	   String[] ids = {
	       "Wizard_syncdest_StepOneHelpIDInformation",
	       "Wizard_syncdest_StepTwoHelpIDInformation",
	       "Wizard_syncdest_StepThreeHelpIDInformation",
	   };
	   if (step >= 0 && step < ids.length) {
	     DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, ids[step], null);
	   }
	}
	
	/**
	 * cur_step is still 0 here, so the first panel is created, Previous is disabled, help is set
	 * for index 0, and cur_step becomes 1.
	 */
	void jbInit() throws Exception
	{
        setName("SyncDesWizardDialog");
        Next_Button.setName("NextButton");
        Cancel_Button.setName("CancelButton");
		getContentPane().setLayout(new BorderLayout());
		setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Database"));
		jPanel1.setPreferredSize(new Dimension(640,480));
		Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		if( cur_step == 0 )
		{
			panels.add(cur_step, new Panel_syncdest1(this,"",""));
			jPanel1.add((Panel_syncdest1)panels.elementAt(cur_step),BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			setHelpId(cur_step);
			cur_step++;
		}
		help_Button.setIcon(DBAImageResource.getResource(
		        getClass(), "/jdbaimages/help.gif"));

		getContentPane().add(jPanel1,BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
        bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel,BorderLayout.SOUTH);
	}
	
	public void Next_Button_actionPerformed(ActionEvent e)
	{
		// cur_step-1 is the index of the panel now shown. The Finish branch is taken only when
		// that panel is the third one.
		JPanel cur_panel = panels.elementAt(cur_step-1);
		if( cur_panel instanceof Panel_syncdest3 )
		{
			Panel_syncdest1 syncdest1 = (Panel_syncdest1)panels.elementAt(0);
			Panel_syncdest2 syncdest2 = (Panel_syncdest2)panels.elementAt(1);
			Panel_syncdest3 syncdest3 = (Panel_syncdest3)panels.elementAt(2);
			
			String projectCol=""; 
			String tmpStr="";
			// Joins the chosen columns in list order after GuiUt.getIDString, so columns A and B
			// give "A, B".
			ListModel listModel = syncdest2.jList2.getModel();
			for(int i=0;i<listModel.getSize();i++)
			{
				tmpStr = ((ShowPKImage)listModel.getElementAt(i)).toString();	
				if(i==0) projectCol=GuiUt.getIDString(tmpStr);
				else projectCol=projectCol + ", " + GuiUt.getIDString(tmpStr);   
			}
			// Both boxes checked gives " CLEAR AND FLUSH DATA ", exactly one gives that option
			// alone, and neither leaves options empty.
			String options=""; 
			if(syncdest3.clearCheckBox.isSelected() && syncdest3.flushCheckBox.isSelected()) options = " CLEAR AND FLUSH DATA ";
				else {
						if(syncdest3.clearCheckBox.isSelected() && !syncdest3.flushCheckBox.isSelected()) options = " CLEAR DATA ";
							else if(!syncdest3.clearCheckBox.isSelected() && syncdest3.flushCheckBox.isSelected()) options = " FLUSH DATA ";
					 }
			
			if(parentVector != null )
			{
				String dbname = null;
				// The combo box may hold DblinkObject items or plain strings, so the name is taken
				// from whichever it is.
				Object tmp = syncdest1.databaseSessionLinkName_ComboBox.getSelectedItem();
				if (tmp instanceof DblinkObject)
				{
				    dbname = ((DblinkObject)tmp).name;
				}
				else
				{
				    dbname = (String)tmp;
				}
				if(parentVector.size()>0)
				{
					// A non-empty parent vector is expected to hold a Panel_sync5 at index 4, or
					// this cast fails.
					Panel_sync5 tmpSync5 = (Panel_sync5)parentVector.elementAt(4);
					SyncRowInfo newRow = new SyncRowInfo(dbname,
					(selectedOwnerNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex())).toString().trim(),
					(selectedTableNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex())).toString().trim(),
					projectCol,options);
					tmpSync5.jSyncTableCols.addValue(newRow);
					tmpSync5.jSyncTableCols.fireTableChanged( new TableModelEvent(tmpSync5.jSyncTableCols));
				}
				else{
					SyncRowInfo newRow = new SyncRowInfo(dbname,
					(selectedOwnerNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex())).toString().trim(),
					(selectedTableNameVector.elementAt(syncdest2.tableName_ComboBox.getSelectedIndex())).toString().trim(),
					projectCol,options);
					parentVector.addElement(newRow);
				}
				this.setVisible(false);
				// Panels are dropped before dispose so the dialog no longer references them.
				panels.removeAllElements();
				this.dispose();
			}
		}
		else
		{
			Panel_syncdest2 syncdest2 = null;
			switch (cur_step)
			{
				case 1:
					Panel_syncdest1 syncdest1 = (Panel_syncdest1)panels.elementAt(0);
					// Index 0 counts as no database chosen. cur_step is lowered so that the
					// increment at the end keeps the wizard on step 1.
					if(syncdest1.databaseSessionLinkName_ComboBox.getSelectedIndex() == 0)
					{
						GuiUt.showInformationDlg(this,res.getString("Please_select_a_remote_db"));
						--cur_step;
						break;
					}
					// Each Next from step 1 builds a fresh second panel for the chosen database
					// and replaces any earlier one at index 1. isException keeps the wizard on
					// step 1.
					syncdest2 = new Panel_syncdest2(this,(Panel_syncdest1)panels.elementAt(cur_step-1));
					if (syncdest2.isException)
					{
					    --cur_step;
					    break;
					}
					if( panels.size() == cur_step )
						panels.add(cur_step, syncdest2);
					else
					{
						panels.removeElementAt(cur_step);
						panels.insertElementAt(syncdest2,cur_step);
					}
					jPanel1.remove((Panel_syncdest1)panels.elementAt(cur_step-1));
					jPanel1.add((Panel_syncdest2)panels.elementAt(cur_step),BorderLayout.CENTER);
					setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Columns"));
					break;
				case 2:
					syncdest2 = (Panel_syncdest2)panels.elementAt(1);
					if(syncdest2.tableName_ComboBox.getModel().getSize() == 0)
					{
						GuiUt.showInformationDlg(this,res.getString("Can_not_get_table_name"));
						--cur_step;
						break;
					}	
					else if(syncdest2.jList2.getModel().getSize() == 0)
					{
						GuiUt.showInformationDlg(this,res.getString("Please_select_some_columns_to_be_replicated"));
						--cur_step;
						break;
					}	
					// The third panel is created only once, so its checkbox choices survive going
					// Back and then Next again.
					if( panels.size() == cur_step )		
					    panels.add(cur_step,new Panel_syncdest3(this));

					jPanel1.remove((Panel_syncdest2)panels.elementAt(cur_step-1));
					jPanel1.add((Panel_syncdest3)panels.elementAt(cur_step),BorderLayout.CENTER);
					setTitle(res.getString("Create_Synchronous_Table_Replication_Data_Initialization"));
					// Turns Next into Finish, so the next click takes the Panel_syncdest3 branch
					// above.
					Next_Button.setText(res.getString("Finish"));
					Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/finish.gif"));
					Next_Button.setMnemonic('F');
					Next_Button.setName("FinishButton");
					break;
				default:
					break;
			}
			// After a failed check on step 1, cur_step is 0 here, so Previous stays disabled, help
			// index 0 is set, and cur_step returns to 1.
			Previous_Button.setEnabled(cur_step>0);
			jPanel1.revalidate();
			jPanel1.repaint();
			setHelpId(cur_step);
			cur_step++;
		}
	}
	
	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		// From the third panel (cur_step 3) this gives cur_step 2 and help index 1, then removes
		// panels[2] and shows panels[1].
		--cur_step;
		setHelpId(cur_step-1);
		if( cur_step == 1 )
		{
			jPanel1.remove((Panel_syncdest2)panels.elementAt(cur_step));
			jPanel1.add((Panel_syncdest1)panels.elementAt(cur_step-1),BorderLayout.CENTER);
			Previous_Button.setEnabled(false);
			Next_Button.setEnabled(true);
			setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Database"));
		}
		else if( cur_step == 2 )
		{
			jPanel1.remove((Panel_syncdest3)panels.elementAt(cur_step));
			jPanel1.add((Panel_syncdest2)panels.elementAt(cur_step-1),BorderLayout.CENTER);					
			setTitle(res.getString("Create_Synchronous_Table_Replication_Select_Distination_Columns"));
		}
		// Only the last step shows Finish, so every move back restores the Next label, icon,
		// mnemonic and name.
		Next_Button.setText(res.getString("Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
		Next_Button.setMnemonic('N');
		Next_Button.setName("NextButton");
		jPanel1.revalidate();
		jPanel1.repaint();
		
	}
	
	/**
	 * Closes without adding anything to the caller's vector.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
		panels.removeAllElements();
		this.dispose();
	}
}
