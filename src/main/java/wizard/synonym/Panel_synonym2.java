/*
 * Builds the synonym wizard's naming page: a synonym name field, a database chooser and a table or
 * view chooser. The database list holds the configured database names followed by the database
 * links read from SYSDBLINK. The table list is read from SYSTEM.SYSTABLE of the chosen database,
 * reached through a link prefix when that database is not the one logged in to. Next is enabled
 * only while the name field has text, Enter in that field triggers Next, and choosing another
 * database reloads the table list.
 */
package wizard.synonym;

import com.borland.jbcl.control.GroupBox;

import dalravia.DbFrame;
import dalravia.LoginDlg;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_synonym2 extends WizardPanel
{
	/**
	 * This is the wizard parent
	 */
	private Wizard_synonym parentWizard=null;
	CharField synonym_TextField      = new  CharField(128,true);
	SteppedComboBox tableViewName_ComboBox    = new  SteppedComboBox();
	JComboBox  databaseName_ComboBox     = new  JComboBox();

   public Panel_synonym2(Wizard_synonym paraWizard)
   {
   	 super(1);
	 try
	 {  
	 	parentWizard = paraWizard;
		jbInit();
	 }
	 catch (Exception ex) 
	 { ex.printStackTrace(); }
   }

   /**
    * On an SQLException the combo box still gets the configured names and any links read before
    * the error.
    */
   private void getDbAndLinkName()
   {
   	  Statement stmt = null;
	  ResultSet rs = null;
	  Vector dbNameVector=null;
	  dbNameVector=JdmConfig.getDatabaseNames("dmconfig.ini",false,false);
   	  
   	  try
	  {
	  		stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
	  		rs = stmt.executeQuery("select DB_LINK from SYSDBLINK");
			while(rs.next())
			{
				// Links are added after the configured names, so they appear last in the list.
				dbNameVector.addElement(new DatabaseLinkObject(rs.getString(1)));
			}
			rs.close();
			stmt.close();
			ComboBoxModel cbm = new DefaultComboBoxModel(dbNameVector);
			databaseName_ComboBox.setModel( cbm );
	  }
	  catch(SQLException sqlexce)
	  {
	    GuiUt.showSQLException(parentWizard,null,sqlexce);
		DbaObject.close(rs);
		DbaObject.close(stmt);
		ComboBoxModel cbm = new DefaultComboBoxModel(dbNameVector);
		databaseName_ComboBox.setModel( cbm );
	  }	  

   }

	/**
	 * Treats the choice as remote when it is a DatabaseLinkObject, or a name that differs,
	 * ignoring case, from LoginDlg.selectedDBName. A remote name L gives "from L:SYSTEM.SYSTABLE",
	 * and the login database gives "from SYSTEM.SYSTABLE".
	 */
	private void getTableAndView(Object selectedDB)
	{
   	  Statement stmt = null;
	  ResultSet rs = null;
	  boolean isLink = false;
	  String dbname = null;
	  if (selectedDB instanceof DatabaseLinkObject)
	  {
	  	isLink = true;
	  	dbname = ((DatabaseLinkObject)selectedDB).db_link;
	  }
	  else
	  {
	  	dbname = selectedDB.toString();
	  	if(!dbname.equalsIgnoreCase(LoginDlg.selectedDBName))
	  	{
	  		isLink = true;
	  	}
	  }
   	Vector v = new Vector();
   	
   	try
	  {
	  		stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
	  		String query = "select TABLE_TYPE, TABLE_NAME, TABLE_OWNER from ";
	  		if (isLink)
	  		{
	  			query = query + dbname + ":";
	  		}
	  		query = query + "SYSTEM.SYSTABLE where TABLE_OWNER != 'SYSTEM' order by TABLE_TYPE";
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				// Columns are read as 3, 2, 1 to match TableObject(owner, name, type). Only the
				// type is trimmed here.
				v.add(new TableObject(rs.getString(3),rs.getString(2),rs.getString(1).trim()));
			}
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			tableViewName_ComboBox.setModel( cbm );
			rs.close();
			stmt.close();
	  }
	  catch(SQLException sqle)
	  {
	    GuiUt.showSQLException(parentWizard,null,sqle);
		DbaObject.close(rs);
		DbaObject.close(stmt);
		// On failure the combo box shows whatever rows were read before the error.
		ComboBoxModel cbm = new DefaultComboBoxModel(v);
		tableViewName_ComboBox.setModel( cbm );
	  }	  	
	}

	private void jbInit() throws Exception 
	{
		this.setName("NameSynonymPanel");
		synonym_TextField.setName("SynonymNameField");
		databaseName_ComboBox.setName("DatabaseComboBoxName");
		tableViewName_ComboBox.setName("TableViewComboBoxName");
		
		
		setTextPanel(new WizardTextPane(20,14,Color.white,
			(parentWizard.res.getString("Name_the_synonym")+
		 	parentWizard.res.getString("Synonyms_are_useful")+ " "+
			parentWizard.res.getString("By_using"))  )	);
		setImage(new JLabel(DBAImageResource.getResource(
				getClass(),"/jdbaimages/synonym-2.gif")));
			
		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Synonym_Name")));
		panel0.add(synonym_TextField);
		panel0.add(new JLabel(parentWizard.res.getString("Database_Name")));
		panel0.add(databaseName_ComboBox);		
		GroupBox groupBox1 = new GroupBox();
		JLabel panel3 = new JLabel();
		
		// keyTyped events carry VK_UNDEFINED as their key code, so only keyReleased can trigger
		// the Enter branch. keyTyped forwards only when the platform flag allows it.
		synonym_TextField.addKeyListener( new KeyAdapter() 
		{	public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled())
					synonym_TextField_keyReleased(e);
			}
			public void keyReleased(KeyEvent e)
			{	
                Panel_synonym2.this.synonym_TextField_keyReleased(e);
			}
		});
		groupBox1.setLabel(parentWizard.res.getString("Synonym_Table_View"));
		groupBox1.setLayout(new GridLayout(2,1,0,0) );
		groupBox1.add(new JLabel(parentWizard.res.getString("Table_View_synonym")));
		groupBox1.add(tableViewName_ComboBox);
		panel0.add(groupBox1);
		setContent(panel0);
		parentWizard.setTitle(parentWizard.res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
		// The database list is filled and the login database selected before the listener is
		// attached, so that selection does not reload tables. They are loaded once explicitly,
		// through the String branch of getTableAndView.
		getDbAndLinkName();
		databaseName_ComboBox.setSelectedItem( LoginDlg.selectedDBName );
		getTableAndView( LoginDlg.selectedDBName );
		databaseName_ComboBox.addActionListener(new ReflectionAction(this, "databaseName_ComboBox_actionPerformed"));
		
		// Next starts out enabled only if the name field already holds text.
		parentWizard.Next_Button.setEnabled(synonym_TextField.getText().length()> 0);
	}
	
	void synonym_TextField_keyReleased(KeyEvent e)
	{
		// Next is enabled exactly when the field holds text, and this is rechecked on each key
		// event.
		if(synonym_TextField.getText().equalsIgnoreCase(""))
				parentWizard.Next_Button.setEnabled(false);
			else
				parentWizard.Next_Button.setEnabled(true);
		if(e.getKeyCode()== KeyEvent.VK_ENTER && parentWizard.Next_Button.isEnabled()) 
		{
			// A null event is passed, so the Next handler must not read its event.
			parentWizard.Next_Button_actionPerformed(null);
		}
	}


    /**
     * Reloads the table list on each action event from the database combo box, including
     * reselecting the same database.
     */
    public void databaseName_ComboBox_actionPerformed(ActionEvent e)
    {
        getTableAndView( databaseName_ComboBox.getSelectedItem() );
    }
	
}
