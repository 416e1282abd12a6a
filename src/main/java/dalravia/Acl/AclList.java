/*
 * Shows access control entries in a one-tab pane as a table of user name, ACL order, address and
 * privilege, with Create, Alter and Drop buttons above it. jbInit builds the layout, loads rows
 * through getAclList and wires selection and privilege handling. Each button handler either hands
 * off to the menu bar or runs a REVOKE, then reloads the list so the table matches the database
 * again. Create is switched by grantOnce, while Alter and Drop follow grant and are turned off
 * whenever the selection is empty.
 */
package dalravia.Acl;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class AclList extends DbaTabbedPane implements ComponentPrivilege {
  
  /**
   * model1 holds the row data and absModel wraps it for the JTable, so reloads fill model1 and
   * then fire the change event on absModel, which the table listens to.
   */
  private DbaTableModel model1 = null;
  private DalraViaAbstractTableModel absModel = null;
  private JTable table1 = null;

  /**
   * Each handler is given to ReflectionAction by its method name as a string, so the public
   * *_actionPerformed methods below must keep these exact names.
   */
  private DbaButton Create_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Create"), 'C', 
	  DBAImageResource.getResource(this.getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Create_Button_actionPerformed"));
  private DbaButton Alter_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Alter"), 'A', 
	  DBAImageResource.getResource(this.getClass(), "/jdbaimages/alter_file.gif"), new ReflectionAction(this, "Alter_Button_actionPerformed"));
  private DbaButton Drop_Button = new DbaButton(new Dimension(80, 24), DbFrame.frame.res.getString("Drop"), 'D', 
	  DBAImageResource.getResource(this.getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Drop_Button_actionPerformed"));

  public AclList() {
    super();
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
	  
    setName("ACLsTabbedPane");
    DbaPanel jPanel1=new DbaPanel(DbFrame.helpres, "acl.list");
    String columnNames[] = { DbFrame.frame.res.getString("User_Name"),
							 DbFrame.frame.res.getString("ACL Order"),
							 DbFrame.frame.res.getString("Address"),
							 DbFrame.frame.res.getString("Privilege"),
						  };
    model1 = new DbaTableModel(columnNames);
    absModel = new DalraViaAbstractTableModel(model1);
    table1 = new JTable(absModel);
    table1.setName("ACLsLIstTable");
    JScrollPane jScrollPane1 = new JScrollPane();

    JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    jPanel2.setName("ACLsButtonPanel");
    jPanel1.setLayout(new BorderLayout());
	jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

    // Single selection keeps the handlers to one row, which Alter and Drop read by index.
    table1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

 	this.add(jPanel1,DbFrame.frame.res.getString("Access_Control_List"));
    jPanel1.add(jScrollPane1,  BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(Create_Button, null);
    jPanel2.add(Alter_Button, null);
    jPanel2.add(Drop_Button, null);
    
    Create_Button.setName("CreateButton");
    Drop_Button.setName("DropButton");
    Alter_Button.setName("AlterButton");
    
    jScrollPane1.getViewport().add(table1, null);
    
    getAclList();

    table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    initColumnSizes(table1);
    absModel.addMouseListenerToHeaderInTable(table1);
    // Like the buttons, the listener is bound by the method name table1_valueChanged.
    table1.getSelectionModel().
      addListSelectionListener(new ReflectionListSelection(this, "table1_valueChanged"));
    // grant(false) after authorising leaves Alter and Drop disabled at start, since no row is
    // selected yet.
    authority=DbaAuthorityFactory.create(this);
    authority.authoriseOnce();
    grant(false);
  }

	public int getComponentType() {
		return(23);
	}
	
	public void grantOnce(boolean p) {
		Create_Button.setEnabled(p);
	}
	
	public void grant(boolean p) {
		Drop_Button.setEnabled(p);	
		Alter_Button.setEnabled(p);
	}
  
  /**
   * An empty selection always disables Alter and Drop; otherwise the authority object is asked to
   * authorise again.
   */
  public void table1_valueChanged(ListSelectionEvent e)
  {
	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	
    if (lsm.isSelectionEmpty()) {
      grant(false);
    } else {
	    authority.authorise();
    }
  }
  
  /**
   * Reloads every ACL row by joining SYSAUTHUSER and SYSACL on USER_NAME, ordered by user name,
   * and shows the row count in the status bar.
   */
  private void getAclList() {
  	Statement   stmt = null;
    ResultSet   rs = null;
    try{
      	// The model is cleared before querying, so repeated reloads after each button never
      	// duplicate rows.
      	model1.removeAll();
      	stmt=DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      	String query="SELECT a.USER_NAME, ACLORDER,ADDRESS, PRIVILEGE "
		     + "FROM SYSAUTHUSER a, SYSACL b "
		     + "where a.USER_NAME=b.USER_NAME order by a.USER_NAME";
      	rs=stmt.executeQuery(query);
			
      	while(rs.next()){
		  model1.addValue(new DBARowInfo(getRowInfo(GuiUt.rightTrim(rs.getString(1)),
							    GuiUt.rightTrim(rs.getString(2)),
							    GuiUt.rightTrim(rs.getString(3)),
							    GuiUt.rightTrim(rs.getString(4)))));
		}
        rs.close();
      	stmt.close();
      	rs=null;
      	stmt=null;
      	DbFrame.frame.setStatusDisc(DbFrame.frame.res.getString("The_number_of_acl")+model1.getRowCount());    
      	// The event goes to absModel, the model the JTable observes, so the view redraws with the
      	// new rows.
      	absModel.fireTableChanged(new TableModelEvent(absModel));
      	
    } catch (SQLException sqle){
		// On failure the result set and statement are closed here, because the normal close calls
		// above were skipped.
		DbaObject.close(rs);
		DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  /**
   * Only the user name and address columns get preferred widths; the ACL order and privilege
   * columns keep the default.
   */
  private void initColumnSizes(JTable table) {
    TableColumn column = null;
    column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(120);
    column = table.getColumnModel().getColumn(2);
    column.setPreferredWidth(250);
  }

  /**
   * The array order must match columnNames, because the handlers read name at 0, ACL order at 1,
   * address at 2 and privilege at 3.
   */
  private Object[] getRowInfo(String name, String aclorder, String address, String privilege) {
    Object [] data=new Object[4];
    data[0]=GuiUt.rightTrim(name);
    data[1]=GuiUt.rightTrim(aclorder);
    data[2]=GuiUt.rightTrim(address);
    data[3]=GuiUt.rightTrim(privilege);
    return data;
  }


  /**
   * The menu bar opens the create dialog for object kind 20, and the list is reloaded afterwards
   * so a new entry shows up.
   */
  public void Create_Button_actionPerformed(ActionEvent e) {
  		DbFrame.frame.menubar.CreateObjectChoice(20);
 	    getAclList();
  }

  public void Alter_Button_actionPerformed(ActionEvent e) {
    int row = table1.getSelectedRow();
    // Rows past the model's end are ignored; the user name and ACL order then identify the entry
    // handed to the alter dialog.
    if (row >= model1.getRowCount()) return;
	String name = (String)model1.getValueAt(row, 0);
	String aclorder = (String)model1.getValueAt(row, 1);
	DbFrame.frame.menubar.AlterObjectChoice(20, name, aclorder);

    getAclList();
  }

  /**
   * Asks for confirmation, builds a REVOKE from the selected row's privilege, user and address,
   * runs it, and reloads on success.
   */
  public void Drop_Button_actionPerformed(ActionEvent e) {
    boolean result=false;
	int row = table1.getSelectedRow();
    if (row >= model1.getRowCount()) return;
    String name = (String)model1.getValueAt(row, 0);
    String address = (String)model1.getValueAt(row, 2);
    String privilege = (String)model1.getValueAt(row, 3);

	String dropMessage = DbFrame.frame.res.getString("Do_you_want_to_drop_acl");
	MessageFormat mf = new MessageFormat(dropMessage);
	// In the message pattern, {0} is the address and {1} is the user name.
	Object[] args = { address, name };
	String dropQuestion = mf.format(args);
	  
	int reply = GuiUt.showOptionDlg(DbFrame.frame, DbFrame.frame.res.getString("Drop_ACL"), dropQuestion +" ?");

	if(reply != JOptionPane.YES_OPTION)
	  return ;
	String query = "";
	// The privilege text, trimmed and compared ignoring case, picks REVOKE ALLOW or REVOKE BLOCK.
	if(privilege.trim().equalsIgnoreCase("ALLOW")) {
	  query = "REVOKE ALLOW FROM ";
	} else if (privilege.trim().equalsIgnoreCase("BLOCK")) {
	  query = "REVOKE BLOCK FROM ";
	}
	// quotes inside the address literal are doubled
	query += GuiUt.getIDString(name)+ " '" + (address == null ? address : address.replace("'", "''")) + "'";
	result=DatabaseConnection.executeSQL(query);
	if(result) {
	  getAclList();
	  // If the list shrank below the old index, the selection is cleared, and the listener then
	  // disables Alter and Drop. For example, dropping row 2 of 3 leaves 2 rows, and 2 >= 2 clears
	  // it.
	  if(row >= table1.getRowCount()) {
	    table1.clearSelection();
	  }
	}
  }
}
