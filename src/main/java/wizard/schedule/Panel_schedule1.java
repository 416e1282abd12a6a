/*
 * Introduction page of the schedule wizard, which shows one text made by joining the welcome and
 * step-list strings from the owning wizard's resource bundle, together with an image.
 */
package wizard.schedule;

import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;

import javax.swing.JLabel;

import wizard.WizardPanel;

public class Panel_schedule1 extends WizardPanel 
{
	private static final long serialVersionUID = -3225006990852922565L;
	private Wizard_schedule parentWizard = null;

	//构造方法
	public Panel_schedule1(Wizard_schedule paraWizard) 
	{
		super(0);
		try 
		{
			// Must be set before jbInit, which reads every string through parentWizard.res; if any
			// step throws, the error is only printed and the page is left partly built.
			this.parentWizard = paraWizard;
			jbInit();
		}
		catch (Exception ex) { ex.printStackTrace(); }
	}

	//初始化组件
	private void jbInit() throws Exception 
	{
		this.setName("IntroducePanel");
		
		this.setTextPanel( new WizardTextPane(20,14,Color.white, 
				   parentWizard.res.getString("Welcome_to_Create_Asynchronous_Table_Replication_Schedule")+
			       parentWizard.res.getString("Before_creating_asynchronous_replications_to_the_remote_tables")+
			       parentWizard.res.getString("You_can_create_several_schedules_for_different_remote_database_in_the_same_source_database")+
			       parentWizard.res.getString("This_wizard_helps_you_create_a_new_asynchronous_table_replication_schedule_by_going_through_the_following_steps")+
			       parentWizard.res.getString("1_Select_remote_database_name_database_type")+
			       parentWizard.res.getString("2_Set_the_start_time_of_replicating_and_the_replicating_period")+ 
			       parentWizard.res.getString("3_Set_the_retry_times_and_the_period_seconds_of")+
			       parentWizard.res.getString("4_Final_review_of_SQL_script")
			) ); 
		// The image resource is wrapped in a JLabel here before it is handed to setImage.
		this.setImage( new javax.swing.JLabel( DBAImageResource.getResource(getClass(), "/jdbaimages/schedulewizard-1.gif") ) );
	}
}
