/*
 * Shows and edits one trigger of a table: the constructor trims the names, builds the Properties
 * tab and loads the trigger's status and definition from SYSTEM.SYSTRIGGER into the Enable
 * checkbox and the SQL editor. Modify rewrites the loaded definition into an ALTER TRIGGER ...
 * REPLACE WITH statement and unlocks the controls. Confirm sends whatever changed, and Cancel
 * reloads from the catalog and locks the controls again. The fields status and trigdef carry the
 * loaded state between these steps, so Confirm depends on a prior load and a prior Modify to know
 * what changed.
 */
package dalravia.Trigger;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPaneIndentation;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TriggerInfo extends DbaTabbedPane implements ComponentPrivilege{

	/**
	 * Read while the fields are initialised, so DbFrame.frame must already exist when this panel
	 * is constructed.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	//Buttons on toolbar
	private DbaButton Prop_Cancel_Button = new DbaButton(
		new Dimension(80,24),res.getString("Cancel"),'C',
		DBAImageResource.getResource(getClass(),"/jdbaimages/cancel.gif"),
		new ReflectionAction(
				this,"Prop_Cancel_Button_actionPerformed"));
	private DbaButton Prop_Confirm_Button = new DbaButton(
		new Dimension(80,24),res.getString("Confirm"),'N',
		DBAImageResource.getResource(getClass(),"/jdbaimages/confirm.gif"),
		new ReflectionAction(
				this,"Prop_Confirm_Button_actionPerformed"));
	/**
	 * Each handler is named by a string, so it must match the public method name declared below.
	 */
	private DbaButton Prop_Modify_Button = new DbaButton(
		new Dimension(100,24),res.getString("Start_Modify"),'M',
		DBAImageResource.getResource(getClass(),"/jdbaimages/start_modify.gif"),
		new ReflectionAction(
				this,"Prop_Modify_Button_actionPerformed"));


	//"Enable" checkbox.
	private JCheckBox Enable_CheckBox = new JCheckBox();

	//Editor for the trigger's SQL definition.
	private JEditorPane Prop_SQL = new SQLTextPaneIndentation();

    // class fields 
    private String trig_name = "";
    private String table_owner = "";
    private String table_name ="";
	/**
	 * Holds the text that Confirm compares against: the catalog definition after loading, then the
	 * rewritten ALTER text after Modify.
	 */
	private String trigdef = "";
	/**
	 * Catalog status of the trigger; Confirm treats 0 as disabled and 1 as enabled.
	 */
	private short status = 0;

	private boolean Prop_Editing = false;

	/**
	 * Creates the properties panel for the given trigger of a table.
	 */
    public TriggerInfo(String trig_name, String table_owner,
		String table_name)
	{
		super();
		try
		{
			// The trimmed names are the values bound in the lookup query and embedded in the ALTER
			// statements.
			this.trig_name = GuiUt.rightTrim(trig_name);
			this.table_name = GuiUt.rightTrim(table_name);
			this.table_owner = GuiUt.rightTrim(table_owner);
			jbInit();
		}
		catch(Exception e)
		{
			// A failure here only prints the trace, so the panel can be left partly built.
			e.printStackTrace();
		}
	}

	/**
	 * Initialize the controls on this panel.
	 */
	private void jbInit() throws Exception {
		setName("TriggerTabbedPane");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "trigger.info");
		JPanel jPanel8 = new JPanel();
		JPanel jPanel9 = new JPanel();
		JLabel jLabel3 = new JLabel();
		JPanel jPanel10 = new JPanel();
		JPanel jToolBar1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JScrollPane jScrollPane2 = new JScrollPane();
    	setPreferredSize(new Dimension(300,300));
		jPanel1.setLayout(new BorderLayout());
		jPanel8.setLayout(new BorderLayout());
		jPanel9.setLayout(new XYLayout());
		jPanel9.setPreferredSize(new Dimension(392,25));
		jLabel3.setText("SQL Script:");
		Enable_CheckBox.setPreferredSize(new Dimension(60,24));
		Enable_CheckBox.setText(res.getString("Enable"));
		jPanel10.setLayout(new BorderLayout());
		jPanel10.setBorder(BorderFactory.createEtchedBorder());
		add(jPanel1,res.getTitle("Properties"));

		jPanel1.add(jPanel8,BorderLayout.CENTER);
		jPanel8.add(jPanel9,BorderLayout.NORTH);
		jPanel9.add(Enable_CheckBox,
		new XYConstraints(6, 0, 95, 25));
		jPanel8.add(jPanel10,BorderLayout.CENTER);
		jPanel10.add(jLabel3,BorderLayout.NORTH);
		jPanel10.add(jScrollPane2,BorderLayout.CENTER);
		jPanel1.add(jToolBar1,BorderLayout.NORTH);
		jToolBar1.add(Prop_Modify_Button, null);
		jToolBar1.add(Prop_Confirm_Button, null);
		jToolBar1.add(Prop_Cancel_Button, null);
		jToolBar1.setName("TriggerToolBar");
		Prop_Modify_Button.setName("ModifyButton");
		Prop_Cancel_Button.setName("CancelButton");
		Prop_Confirm_Button.setName("ConfirmButton");
		Prop_SQL.setName("TriggerEditorPanel");
		jScrollPane2.getViewport().add(Prop_SQL, null);

		// Must come before setEditable, which calls authority.authorise.
		authority = DbaAuthorityFactory.create(this);
		setEditable(false);
		// Runs after the editor and checkbox exist, because loading fills them.
		getTriggerInfo();
	}

	public int getComponentType(){
		return 15;
	}

	/**
	 * This method is called as the first grant function, called only once at the creation
	 * of the object.
	 * */
	public void grantOnce(boolean hasPrivilege){
	}

	/**
	 * Grants access to the demanded privilege.
	 * if false, the access to the demanded function is denied.(DISABLES)
	 * */
	public void grant(boolean hasPrivilege){
		// Only Modify depends on the privilege; Confirm and Cancel follow edit mode instead.
		Prop_Modify_Button.setEnabled(hasPrivilege);
	}

	/**
	 *Leaves the edit mode when editable is false.
	 *@param editable boolean
     */
	private void setEditable(boolean editable)
	{
		// Only the locking direction is handled here; unlocking is done in the Modify handler.
		if (editable == false)
		{
			// The Modify button is not set here; its state is left to the authority check for the
			// table owner.
			authority.authorise(table_owner);

			Prop_Confirm_Button.setEnabled(false);
			Prop_Cancel_Button.setEnabled(false);
			Enable_CheckBox.setEnabled(false);
			Prop_SQL.setEditable(false);
		}
	}
    /**
     * Loads the status and definition of the trigger.
     */
    private void getTriggerInfo(){
    PreparedStatement stmt = null;
    ResultSet rs  = null;
    try{
	String query = "select STATUS, TRIGDEF from SYSTEM.SYSTRIGGER where "
		+ "TBOWNER = ? and "
		+ "TBNAME = ? and "
		+ "TRIGNAME = ? order by TRIGNAME";

	stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
	stmt.setString(1, table_owner);
	stmt.setString(2, table_name);
	stmt.setString(3, trig_name);

        rs = stmt.executeQuery();

	// Only the first matching row is read.
	if ( rs.next() )
	{
	    status = rs.getShort(1);
	    trigdef = rs.getString(2);
		rs.close(); stmt.close();
		rs = null; stmt = null;
	} else
	{
        // When the trigger is missing, the checkbox and editor keep whatever they showed before.
        GuiUt.showErrorDlg(DbFrame.frame, "Cannot find trigger " + trig_name, null);
        return;
    }

	// Status 0 leaves the box unchecked, and any other value checks it.
	if (status == 0 )
	{
   	    Enable_CheckBox.setSelected(false);
	}
	else
	{
   	    Enable_CheckBox.setSelected(true);
	}

	Prop_SQL.setText( trigdef );
	}
    catch(SQLException sqle){
	DbaObject.close(rs);
    DbaObject.close(stmt);
	GuiUt.showSQLException(DbFrame.frame,null,sqle);
    }
    }

	/**
	 * Activate this mode to modify the properties of the trigger..
	 * This activates the edit mode
	 * @param e ActionEvent
     */
    public void Prop_Modify_Button_actionPerformed(ActionEvent e) {
	// Pins the current tab during editing; it is released by releaseTabbedPanel in the Cancel
	// path.
	this.fixTabbedPanelAt(getSelectedIndex());

	Prop_Confirm_Button.setEnabled(true);
	Prop_Cancel_Button.setEnabled(true);
	Prop_Modify_Button.setEnabled(false);
	Enable_CheckBox.setEnabled(true);

	String sql_text = Prop_SQL.getText();
	String t = " " + trig_name.toUpperCase() + " ";
	String t1 = " \"" + trig_name.toUpperCase() + "\" ";
	// Matching is done on upper-cased copies, but the text that is kept is cut from the original,
	// so its case survives.
	String t2 = sql_text.toUpperCase();

	//pick up " triggername "
	int i = t2.indexOf(t);
	int j = t2.indexOf(t1);
	// Example: for "CREATE TRIGGER TRG1 BEFORE INSERT ON T", " TRG1 " is found at 14 and the text
	// is cut at 20, giving "ALTER TRIGGER TRG1 REPLACE WITH BEFORE INSERT ON T". A match at index
	// 0 is not taken here.
	if (i > 0) {
	    sql_text = "ALTER TRIGGER " + trig_name + " REPLACE WITH " + sql_text.substring(i + t.length());
	}
	else if (j >= 0) {
	    // The same cut, for a name written in double quotes with spaces around it.
	    sql_text = "ALTER TRIGGER " + trig_name + " REPLACE WITH " + sql_text.substring(j + t1.length());

	}
	else {
	    // Fallback for forms such as "S"."TRG1": the search starts just past the first TRIGGER, 7
	    // being its length. If TRIGGER is absent, indexOf gives -1 and the search starts at 6. If
	    // the name is not found at all, the text is left as loaded.
	    int k = t2.indexOf(trig_name.toUpperCase(), t2.indexOf("TRIGGER") + 7);
	    if (k >= 0) {
	        k += trig_name.length();
	        // Skips the closing quote of a quoted name, so the cut starts right after it.
	        if (k < t2.length() && t2.charAt(k) == '"')
	            k++;
	        sql_text = "ALTER TRIGGER " + trig_name + " REPLACE WITH " + sql_text.substring(k);
	    }
	}
	// Storing the rewritten text means Confirm sends the REPLACE statement only if the user edited
	// it further.
	trigdef = sql_text;
	Prop_SQL.setText(sql_text);
	Prop_SQL.setEditable(true);


	Prop_Editing = true;
    }

	/**
	 *Executes the modified trigger definition and the enable/disable change.
	 *@param e ActionEvent
     */
    public void Prop_Confirm_Button_actionPerformed(ActionEvent e) {
	String new_trig  = Prop_SQL.getText();
	String query = "";
	Statement stmt = null;

	// Unchanged text adds no statement; each statement added ends in ";\n".
	if ( !new_trig.equals(trigdef) ){
	    query = new_trig + ";\n";
	}

	boolean isSelected = Enable_CheckBox.isSelected();

	// Enable is sent only from status 0 and disable only from status 1, so any other status never
	// produces a toggle statement.
	if(isSelected && status==0  ){
	    query += "ALTER TRIGGER "+ trig_name + " ON \"" + table_owner + "\".\""
		+ table_name + "\" ENABLE;\n";
	}
	else if(!isSelected && status == 1 ){

	    query += "ALTER TRIGGER "+ trig_name + " ON \"" + table_owner + "\".\""
		+ table_name + "\" DISABLE;\n";

	}

	if( query.length() > 0 ){
	    try{
			// Strips the final separator before everything is sent as a single executeUpdate call.
			if (query.endsWith(";\n"))
				query = query.substring(0,query.length() - 2);
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			stmt.executeUpdate(query);

			stmt.close();
			GuiUt.showInformationDlg(DbFrame.frame,res.getString("modify_Trigger_Success"));
	    }
	    catch(SQLException sqle){
	    	DbaObject.close(stmt);
			sqle.printStackTrace();
			GuiUt.showSQLException(DbFrame.frame,null,sqle);
	    }
	}

	// Reloads and locks the panel whether the update succeeded, failed or was skipped, so unsent
	// edits are discarded.
	Prop_Cancel_Button_actionPerformed(null);
    }

	/**
	 *Activate this method when we want to undo the modifications.
	 *@param e ActionEvent
     */
    public void Prop_Cancel_Button_actionPerformed(ActionEvent e) {
	// Reloading also resets trigdef from the rewritten form back to the catalog definition.
	getTriggerInfo();
	setEditable(false);
	revalidate();
	repaint();
	// Undoes the tab pin set by the Modify handler.
	releaseTabbedPanel();
    }
}
