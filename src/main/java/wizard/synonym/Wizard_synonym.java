/*
 * Shows a three-panel wizard that builds a "create synonym" statement and runs it on the current
 * connection. Panels are created on first visit, kept in the panels vector and reused when the
 * user moves back and forward. The panel on screen is always panels[cur_step - 1]. Next on the
 * first panel shows the naming panel. On the naming panel, Next checks the typed name against the
 * connection and fills the review panel from combineSqlString. On the review panel, Next executes
 * the editor text and closes the dialog on success. Previous steps one panel back, and Cancel
 * hides and disposes the dialog.
 */
package wizard.synonym;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.LoginDlg;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class Wizard_synonym extends JDialog{
	private static final long serialVersionUID = -4153134157191731096L;

	/**
	 * Field initializers run in declaration order, so this bundle must stay above the buttons,
	 * whose labels are read from it.
	 */
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.wizard.ResWizard", LocaleManager.getLocale());
	 private JPanel jPanel1 = new JPanel(new BorderLayout());
	 /**
	  * The string given to ReflectionAction names the public handler method below, so it must be
	  * changed along with that method's name.
	  */
	 DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24),
				false,
				res.getString("Cancel"),
				'C',
				DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
				new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	 DbaButton Next_Button = new DbaButton(new Dimension(100, 24),
				false,
				res.getString("Next_"),
				'N',
				DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
				new ReflectionAction(this, "Next_Button_actionPerformed"));
	 DbaButton Previous_Button = new DbaButton(new Dimension(100, 24),
				false,
				res.getString("_Previous"),
				'P',
				DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
				new ReflectionAction(this, "Previous_Button_actionPerformed"));
	 
	
	
	 /**
	  * Holds Panel_synonym1, Panel_synonym2 and Panel_synonym3 at indexes 0, 1 and 2.
	  * combineSqlString reads index 1 directly.
	  */
	 private Vector<JPanel> panels = new Vector<JPanel>();

	 /**
	  * Starts at 0 and becomes 1 once jbInit adds the welcome panel. From then on it is one past
	  * the index of the shown panel.
	  */
	 private int cur_step = 0;
	 /**
	  * Set only when Next re-shows a naming panel that already exists. The tail of the Next
	  * handler then enables or disables Next from whether that panel's name field is empty, and
	  * clears the flag.
	  */
	 private boolean isMoreTimes = false;
	 
	 protected String table_owner = "";
	 protected String table_name = "";
	 
	 HelpButton help_Button = new HelpButton();
	 
	  public Wizard_synonym(Frame frame, String title, boolean modal, String table_owner, String table_name) {
		    super(frame, title, modal);
		    try {
		    	// Assigned before jbInit, so both values are already set when the first panel is
		    	// constructed with this dialog.
		    	this.table_owner = table_owner;
		    	this.table_name = table_name;
		    	jbInit();
		    	pack();
		    	this.setResizable(false);
		    }catch(Exception ex) {
		      ex.printStackTrace();
		    }
		  }
	  
	  public Wizard_synonym(Frame frame, String table_owner, String table_name) {
		    // JDialog(Frame) makes a modeless dialog; jbInit still sets the title.
		    super(frame);
		    try {
		    	this.table_owner = table_owner;
		    	this.table_name = table_name;		    	
		    	jbInit();
		    	pack();
		    	this.setResizable(false);
		    }catch(Exception ex) {
		      ex.printStackTrace();
		    }
		  }
	
	  public Wizard_synonym(Frame frame, String title, boolean modal) {
		    this(frame, title, modal, "", "");
		  }

	  public Wizard_synonym(Frame frame) {
		    this(frame, "", "");
	  }
	  
	  /**
	   * Strips the prefix up to and including ")" plus one following character from the chosen
	   * table or view. For example, "(T) scott.emp" gives start 2 and substring(4), which is
	   * "scott.emp".
	   */
	  public String combineSqlString() {
		  Panel_synonym2 tmpSynonym2 = (Panel_synonym2) panels.elementAt(1);
		  int start = 0;
		  int strLen = 0;
		  String synonymStr = tmpSynonym2.tableViewName_ComboBox.getSelectedItem().toString().trim();
		  start = synonymStr.indexOf(")");
		  strLen = synonymStr.length();
		  synonymStr = synonymStr.substring(start+2, strLen);
		  // Adds a database qualifier only when the chosen database differs from
		  // LoginDlg.selectedDBName, ignoring case. For example, "(D) sales" gives x 2, then
		  // "sales", then "sales:scott.emp".
		  if (!tmpSynonym2.databaseName_ComboBox.getSelectedItem().toString().trim().equalsIgnoreCase(LoginDlg.selectedDBName)) {
			  
			  String dbName = tmpSynonym2.databaseName_ComboBox.getSelectedItem().toString().trim();
			  int x = dbName.indexOf(")");
			  if (x > 0) {
				  dbName = dbName.substring(dbName.indexOf(")")+1, dbName.length()).trim();  
			  }
			  
			  synonymStr = dbName + ":"+ synonymStr;
		  }
		  // The synonym name is placed between double quotes exactly as typed (trimmed), for
		  // example create synonym "syn1" for scott.emp.
		  String sqlString = "create synonym "
			  + "\""
			  + tmpSynonym2.synonym_TextField.getText().trim()
			  + "\""
			  + " for "
			  + synonymStr;
		  return sqlString;
	  }
	  
	  /**
	   * Indexes 0 to 2 match the three panels. Any other step returns without changing the help
	   * binding.
	   */
	  void setHelpId(int step) {
		  	String[] ids = {
		  		"Wizard_synonym_StepOneHelpIDInformation",
				"Wizard_synonym_StepTwoHelpIDInformation",
				"Wizard_synonym_StepThreeHelpIDInformation",
		  	};
		  	
		    if(step >= 0 && step <ids.length)
		    	DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button,
	    		ids[step], null);
			else
				return;
	  }
	  
	  void jbInit() throws Exception {
		    this.setName("SynonymDialogWizard");
		    Cancel_Button.setName("CancelButton");
		    this.getContentPane().setLayout(new BorderLayout());
		    this.setSize(new Dimension(640, 480));
		    this.setTitle(res.getString("Create_Synonym_Wizard"));

		    jPanel1.setPreferredSize(new Dimension(640, 480));
		    jPanel1.setMaximumSize(new Dimension(640, 480));
		    jPanel1.setMinimumSize(new Dimension(640, 480));

		    // The step one panel must be added at the beginning.
		    if( cur_step == 0 ) {
		      panels.add(cur_step, (JPanel)new Panel_synonym1(this));
		      jPanel1.add((Panel_synonym1) panels.elementAt(cur_step), BorderLayout.CENTER);
		      Previous_Button.setEnabled(false);
		      setHelpId(cur_step); 
		      cur_step ++;
		    }
		    help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif"));
		    getContentPane().add(jPanel1, BorderLayout.CENTER);

		    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		    bottomPanel.add(Previous_Button);
		    bottomPanel.add(Next_Button);
		    bottomPanel.add(Cancel_Button);
		    bottomPanel.add(help_Button);
		    jPanel1.add(bottomPanel, BorderLayout.SOUTH);

		    Next_Button.setEnabled(true);
		    
		  }
	  /**
	   * The current panel is panels[cur_step - 1]. For example, on the welcome panel cur_step is
	   * 1, so index 0 is used.
	   */
	  public void Next_Button_actionPerformed(ActionEvent e) {
		    JPanel cur_panel = (JPanel) panels.elementAt(cur_step-1);
		    if (cur_panel instanceof Panel_synonym3) {
		    	Panel_synonym3 mySynonym3 = (Panel_synonym3) cur_panel;
		    	String s = mySynonym3.jEditorPane1.getText().trim();
		    	// Runs whatever text is in the editor, including the user's edits. If execution
		    	// fails, the dialog stays open on the review panel.
		    	if (DatabaseConnection.executeSQL(this,s,false)) {
		    		GuiUt.showInformationDlg(this, res.getString("Synonym_is_created_successfully"));
		    		this.setVisible(false);
			        panels.removeAllElements();
			        this.dispose();
		    	}
		    	return;
		    }
		    // The size equals cur_step only when the next panel has not been built yet.
		    if( panels.size() == cur_step ) {
		      if( cur_step == 1 ) {
		    	// The wait cursor covers the construction of the naming panel and is reset right
		    	// after.
		    	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
			    panels.add(cur_step, new Panel_synonym2(this));
			    this.setCursor(Cursor.getDefaultCursor());
			    jPanel1.remove((Panel_synonym1) panels.elementAt(cur_step-1));
		        jPanel1.add((Panel_synonym2) panels.elementAt(cur_step), BorderLayout.CENTER);
			    this.setTitle(res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
		      }else if (cur_step == 2) {
			    	
		    	  Panel_synonym2 synonym2 =  (Panel_synonym2) panels.elementAt(cur_step-1);
		    	  if (DbFrame.conn_DatabaseConnection.isSynonymExist(synonym2.synonym_TextField.getText().trim())) {
		    		  GuiUt.showWarningDlg(this,
							res.getString("Warning"),
							synonym2.synonym_TextField.getText().trim() + " " + res.getString("already_exist"));
		    		  // Stepping cur_step back here cancels the unconditional cur_step++ below, so
		    		  // the naming panel stays shown. For example, cur_step 2 becomes 1, help id 1
		    		  // is set, and cur_step returns to 2.
		    		  cur_step --;
		    	  }else {
		    		  Panel_synonym3 mySynonym3 = new Panel_synonym3(this);
		    		  mySynonym3.jEditorPane1.setText(combineSqlString());
				      panels.add(cur_step, mySynonym3);
				      
				      jPanel1.remove((Panel_synonym2) panels.elementAt(cur_step-1));
				      jPanel1.add((Panel_synonym3) panels.elementAt(cur_step), BorderLayout.CENTER);  
				      this.setTitle(res.getString("Synonym_Final_review"));
				      
				      Next_Button.setText(res.getString("Finish"));
				      Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
				      Next_Button.setMnemonic('F');
				      Next_Button.setName("FinishButton"); 
		    	  }
		      }
		    }else {
			    if( cur_step == 1 ) {
			      jPanel1.remove((Panel_synonym1) panels.elementAt(cur_step-1));
			      jPanel1.add((Panel_synonym2) panels.elementAt(cur_step), BorderLayout.CENTER);  
			      isMoreTimes = true;
			      this.setTitle(res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
			    } else if (cur_step == 2) {
			    	
			    	  Panel_synonym2 synonym2 =  (Panel_synonym2) panels.elementAt(cur_step-1);
			    	  if (DbFrame.conn_DatabaseConnection.isSynonymExist(synonym2.synonym_TextField.getText().trim())) {
			    		  GuiUt.showWarningDlg(this,
								res.getString("Warning"),
								synonym2.synonym_TextField.getText().trim() + " " + res.getString("already_exist"));
			    		  cur_step --;
			    	  }else {
			    		  
				    	Panel_synonym3 mySynonym3 = (Panel_synonym3) panels.elementAt(cur_step);
				    	mySynonym3.jEditorPane1.setText(combineSqlString());
				    	jPanel1.remove((Panel_synonym2) panels.elementAt(cur_step-1));
				    	jPanel1.add((Panel_synonym3) panels.elementAt(cur_step), BorderLayout.CENTER);
				    	this.setTitle(res.getString("Synonym_Final_review"));
				    	
				    	Next_Button.setText(res.getString("Finish"));
				    	Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
					    Next_Button.setMnemonic('F');
					    Next_Button.setName("FinishButton");
			    	  }
			    }
		      }

		      // Shared tail: binds the help id of the panel now shown and then advances. For
		      // example, leaving the welcome panel calls setHelpId(1) and sets cur_step to 2.
		      Previous_Button.setEnabled(true);
		      jPanel1.revalidate();
		      jPanel1.repaint();
		      setHelpId(cur_step);
		      cur_step ++;
		      if (isMoreTimes) {
		    	  // After the increment, cur_step - 1 is 1, which is the naming panel.
		    	  Panel_synonym2 mySynonym2 = (Panel_synonym2) panels.elementAt(cur_step -1);
		    	  if (mySynonym2.synonym_TextField.getText().equalsIgnoreCase("")) {
		    		  Next_Button.setEnabled(false);
		    	  }else {
		    		  Next_Button.setEnabled(true);
		    	  }
		    	  isMoreTimes = false;
		    	  
		      }
		  }
	  
	  /**
	   * Decrements first, so the panel being left is panels[cur_step] and the target is
	   * panels[cur_step - 1]. For example, from the review panel cur_step goes 3 to 2, panel 2 is
	   * removed, panel 1 is shown and help id 1 is bound.
	   */
	  public void Previous_Button_actionPerformed(ActionEvent e) {
		    
		    cur_step -- ;
		    setHelpId(cur_step -1);
		    
		    if( cur_step == 1 ) {
		      jPanel1.remove((Panel_synonym2) panels.elementAt(cur_step));
		      jPanel1.add((Panel_synonym1) panels.elementAt(cur_step - 1), BorderLayout.CENTER);
		      // Back on the welcome panel there is nothing earlier to go to, and Next is always
		      // valid there.
		      Previous_Button.setEnabled(false);
		      Next_Button.setEnabled(true);
		      this.setTitle(res.getString("Create_Synonym_Wizard"));
		      
		    }else if (cur_step == 2) {
		      jPanel1.remove((Panel_synonym3) panels.elementAt(cur_step));
		      jPanel1.add((Panel_synonym2) panels.elementAt(cur_step-1), BorderLayout.CENTER);
		      this.setTitle(res.getString("Create_Synonym_Wizard_Name_the_Synonym"));
		    }
		    
		    
		    // Restores the Next label, which the review panel had changed to Finish.
		    Next_Button.setText(res.getString("Next_"));
		    Next_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/next.gif"));
		    Next_Button.setMnemonic('N');	 
		    Next_Button.setName("NextButton");  
		    jPanel1.revalidate();
		    jPanel1.repaint();
		  }
	  
	  public void Cancel_Button_actionPerformed(ActionEvent e) {
		    this.setVisible(false);
		    // Clearing the vector drops the panel references before the window is disposed.
		    panels.removeAllElements();
		    this.dispose();
		  }
}
