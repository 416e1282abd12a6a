/*
 * Final page, which shows the ADD JARFILE statement built from the name and path held by the
 * dialog, in an editable SQL pane. Next runs whatever text the pane holds at that moment, so any
 * edits the user made are what gets executed.
 */
package wizard.jarfile;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;

public class WizardPanel3 extends AbstractWizardPanel2 
{
	private static final long serialVersionUID = -8354943720873001897L;

	//attributes
	SQLTextPane jEditorPane1 = new SQLTextPane();

	//Constructor
	public WizardPanel3(AddJarfileWizardDlg dlg, AbstractWizardPanel2 previous) 
	{
		super(1, previous); 
		
	    try 
	    {
	      this.parentDlg = dlg; 
	      jbInit();
	    }
	    catch (Exception e) 
	    {  
	      e.printStackTrace(); 
	    }
	}

	//component initiation
	void jbInit() throws Exception 
	{
		this.title = res.getString("Final_review");
		
		setTextPanel( new WizardTextPane(18,14,Color.WHITE,  res.getString("Add_Jarfile_Step3_Description")) );
		this.setImage(DBAImageResource.getResource(getClass(), "/jdbaimages/jarfilewizard-2.gif"));
		
		//add content
		JScrollPane jScrollPane2 = new JScrollPane();
			jScrollPane2.getViewport().add(jEditorPane1, null);
		JPanel  panel0 = createContentPanel();
		panel0.add( new JLabel(), BorderLayout.NORTH);
		panel0.add(jScrollPane2, BorderLayout.CENTER);
		// Built here so the pane already holds the statement on the first visit, while
		// WizardPanel2 calls buildSQL again on later visits.
		buildSQL();
	}
	
	//implemented navigation methods
	public void Next_Button_actionPerformed(ActionEvent e)
	{
		// On failure nothing happens here, so the dialog stays open on this page and the user can
		// edit the statement or go back. On success the message is shown before the dialog is
		// hidden and disposed.
		if( DatabaseConnection.executeSQL(this.parentDlg, jEditorPane1.getText().trim(), false ))
		{
			GuiUt.showInformationDlg(this.parentDlg, res.getString("Add_Jarfile_Successful"));
			
			this.parentDlg.setVisible(false);
			this.parentDlg.dispose();
		}
	}
	
	public void Previous_Button_actionPerformed(ActionEvent e)
	{
		((AddJarfileWizardDlg)this.parentDlg).Next(previous);
	}
	
	//other methods
	public void buildSQL() 
	{
		this.jEditorPane1.setText("");

		String sqlStr = "ADD JARFILE "+
		 				((AddJarfileWizardDlg)this.parentDlg).jarfile_name +" "+
		                ((AddJarfileWizardDlg)this.parentDlg).jarfile_path;
		 
		this.jEditorPane1.setText(sqlStr);
	}
}
