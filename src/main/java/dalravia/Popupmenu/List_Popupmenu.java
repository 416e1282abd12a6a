/*
 * Builds the right-click menu for a node in the DBA object tree, picking its entries by the node's
 * runtime class and, for list and table-section nodes, by the numeric type the node reports.
 * Construction runs jbInit, which first gets a DbaAuthority; the permission checks then ask it
 * whether the user is above DBA, has resource rights or owns a given schema. Some node kinds also
 * read the selected index of the matching info panel shown in DbFrame to decide whether Modify is
 * enabled. Each branch collects entries into a list, with a marker string where a separator
 * belongs, and appends help and refresh entries. Only at the end are the entries copied into the
 * popup, in list order.
 */
package dalravia.Popupmenu;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.Group.GroupInfo;
import dalravia.PopupMenuitem.AlterTablespaceMenuitem;
import dalravia.PopupMenuitem.CheckMenuitem;
import dalravia.PopupMenuitem.CopyTableMenuitem;
import dalravia.PopupMenuitem.CreateObjectMenuitem;
import dalravia.PopupMenuitem.CreateReplicationMenuitem;
import dalravia.PopupMenuitem.CreateTableObjectMenuitem;
import dalravia.PopupMenuitem.CreateTriggerMenuitem;
import dalravia.PopupMenuitem.DefTableMenuitem;
import dalravia.PopupMenuitem.DeleteFromTableMenuitem;
import dalravia.PopupMenuitem.DisableAllIndexMenuitem;
import dalravia.PopupMenuitem.DropCommandMenuitem;
import dalravia.PopupMenuitem.DropGroupMenuitem;
import dalravia.PopupMenuitem.DropProcedureMenuitem;
import dalravia.PopupMenuitem.DropReplicationMenuitem;
import dalravia.PopupMenuitem.DropScheduleMenuitem;
import dalravia.PopupMenuitem.DropTableMenuitem;
import dalravia.PopupMenuitem.DropTablespaceMenuitem;
import dalravia.PopupMenuitem.DropTaskMenuitem;
import dalravia.PopupMenuitem.DropTriggerMenuitem;
import dalravia.PopupMenuitem.DropUserMenuitem;
import dalravia.PopupMenuitem.DropViewMenuitem;
import dalravia.PopupMenuitem.DuplicateTableMenuitem;
import dalravia.PopupMenuitem.ExportTableMenu;
import dalravia.PopupMenuitem.FilterTableMenuitem;
import dalravia.PopupMenuitem.ImportTableMenu;
import dalravia.PopupMenuitem.ModifyMenuitem;
import dalravia.PopupMenuitem.RebuildAllIndexMenuitem;
import dalravia.PopupMenuitem.RebuildCommandMenuitem;
import dalravia.PopupMenuitem.RefreshAllMenuitem;
import dalravia.PopupMenuitem.RefreshMenuitem;
import dalravia.PopupMenuitem.RemoveFilterMenuitem;
import dalravia.PopupMenuitem.RenameTableMenuitem;
import dalravia.PopupMenuitem.SelectRecords;
import dalravia.PopupMenuitem.TruncateTableMenuitem;
import dalravia.PopupMenuitem.UpdateStatisticsMenuitem;
import dalravia.Schedule.ScheduleInfo;
import dalravia.StoredCommand.StoredCommandInfo;
import dalravia.StoredProcedure.StoredProcedureInfo;
import dalravia.Table.TableInfo;
import dalravia.Tablespace.TableSpaceInfo;
import dalravia.Tablespace.TableSpaceList;
import dalravia.Task.TaskInfo;
import dalravia.TreeNode.CommandTreeNode;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.TreeNode.GroupTreeNode;
import dalravia.TreeNode.ProcedureTreeNode;
import dalravia.TreeNode.ReplicationTreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.ScheduleTreeNode;
import dalravia.TreeNode.TableListTreeNode;
import dalravia.TreeNode.TableSpaceTreeNode;
import dalravia.TreeNode.TableSubTreeNode;
import dalravia.TreeNode.TableTreeNode;
import dalravia.TreeNode.TaskTreeNode;
import dalravia.TreeNode.TriggerTreeNode;
import dalravia.TreeNode.UserTreeNode;
import dalravia.TreeNode.ViewTreeNode;
import dalravia.Trigger.TriggerInfo;
import dalravia.User.UserInfo;
import dalravia.View.ViewInfo;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The popup's contents are fixed when it is built; a changed node, permission or panel selection
 * needs a new instance.
 */
public class List_Popupmenu extends JPopupMenu {
	/**
	 * Filled at the start of jbInit by DbaAuthorityFactory.create(null); the builders below
	 * dereference it, so they must not run before that assignment.
	 */
	private DbaAuthority  authority = null;
	/**
	 * The clicked tree node; its runtime class picks the branch in jbInit, and it is also handed
	 * to each RefreshMenuitem.
	 */
	private DBATreeNode node = null;
	/**
	 * Marker placed in the item lists where a separator belongs; the final loop in jbInit matches
	 * it with equals, so any String with this text becomes a separator.
	 */
	private String SEPARATOR = "SEPARATOR";

	/**
	 * The menu is built at once, and the node must be set first because jbInit branches on it.
	 */
	public List_Popupmenu(DBATreeNode node) {
		this.node = node;
		try {
			jbInit();
		}
		catch (Exception e) {
			// The exception is only printed, so the caller still gets a popup; because entries
			// reach the popup only in jbInit's last loop, a failure before that loop leaves it
			// empty.
			e.printStackTrace();
		}
	}
//------------------------------------------------------
//CREATE ON DATABASE_TVIEW
//------------------------------------------------------
	private ArrayList getDatabaseTreeNodeMenuItems(int type){
		// Builds the entries for a list node under a database: at most two create entries chosen
		// by type, each enabled by permission, plus extras for tables and views, then the shared
		// help and refresh tail. Types with no case, such as 3 to 7 or 24 to 26, produce only the
		// tail.
		ArrayList al = new ArrayList(8);
		CreateObjectMenuitem item = null;
		// type is the list kind of the DatabaseTreeNode
		switch(type){
		    case 0: // tablespaces
		    	item = new CreateObjectMenuitem(9);
				al.add(item);						
			    // Creating a tablespace needs DbFrame.frame.isLocalHost as well as above-DBA
			    // rights, so a remote connection shows the item disabled even for a DBA.
			    if(DbFrame.frame.isLocalHost && authority.isAboveDba())
	        		item.setEnabled(true);
			    else
	        		item.setEnabled(false);
		    	break;
		    case 1: // tables
		    	item = new CreateObjectMenuitem(8);
				al.add(item);						
			    // Most list kinds accept either above-DBA or resource rights; types 8, 9, 19 and
			    // 23 below accept only above-DBA.
			    if(authority.isAboveDba() || authority.isResource())
	        		item.setEnabled(true);
			    else
	        		item.setEnabled(false);
			    {
			        al.add(new FilterTableMenuitem(node)); 
			        // Kept in a local so it can be disabled after it is listed; both filter
			        // entries are added whatever the user's rights.
			        RemoveFilterMenuitem rfmi = new RemoveFilterMenuitem(node); 
			        al.add(rfmi);
			        // Type 1 presumes the node is a TableListTreeNode; any other class throws
			        // ClassCastException, which the constructor catches, leaving the popup empty.
			        TableListTreeNode tltn = (TableListTreeNode)node;
			        // Remove-filter is disabled only when both the list node's owner and name are
			        // null; if either is set it keeps its constructed state.
			        if ( tltn.owner == null && tltn.name == null )
			            rfmi.setEnabled(false);
			    }
		      break;
				case 2: // views
				{
					// Views use the resource-or-DBA rule for create and also add the
					// show-all-views check box.
					item = new CreateObjectMenuitem(12);					
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				    {
					    // The check box starts from the saved setting in DbFrame.frame.px, so it
					    // shows the current preference each time a popup is built.
					    JCheckBoxMenuItem item4 = new JCheckBoxMenuItem(
	                            DbFrame.frame.res.getString("Show_All_Views"),
	                            DbFrame.frame.px.getShowAllViews());
					    item4.addItemListener(new ItemListener(){
	                        @Override
	                        public void itemStateChanged(ItemEvent e)
	                        {
	                            // 11: "show all views" preference
	                            DbFrame.frame.px.updateVariables( 11, 
	                                    ( e.getStateChange() == ItemEvent.SELECTED ? "true" : "false") );
	                            // The new value, "true" when checked and "false" otherwise, is
	                            // stored and saved before refreshViewTree runs, so the rebuild
	                            // happens after the setting has changed.
	                            DbFrame.frame.px.save();
	                            DbFrame.frame.treePanel.refreshViewTree();
	                        }
	                        });
					    al.add(item4);
				    }
				}
				break;
				case 8: // users
				{
					item = new CreateObjectMenuitem(11);
					al.add(item);						
				    if(authority.isAboveDba() )
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 9: // groups
				{
					item = new CreateObjectMenuitem(3);
					al.add(item);						
				    if(authority.isAboveDba() )
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 10:
				{
					item = new CreateObjectMenuitem(7);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 11:
				{
					item = new CreateObjectMenuitem(2);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 12:
				{
					item = new CreateObjectMenuitem(14);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 13:
				{
					item = new CreateObjectMenuitem(15);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 14:
				{
					item = new CreateObjectMenuitem(13);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 15:
				{
					item = new CreateObjectMenuitem(10);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 16: // stored commands
				{
					item = new CreateObjectMenuitem(0);
				    al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);							
				}
				break;
				case 17: // stored procedures
				{
					item = new CreateObjectMenuitem(4);					
					al.add(item);				
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 18:
				{
					item = new CreateObjectMenuitem(1);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 19: // schedules
				{
					item = new CreateObjectMenuitem(6);					
					al.add(item);						
				    if(authority.isAboveDba() )
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 20:
				{
					// Type 20 offers two table-object create entries, arguments 4 and 5, switched
					// on and off together; the table-section builder builds the same pair with
					// table context.
					CreateTableObjectMenuitem item1 = new CreateTableObjectMenuitem(4);
					CreateTableObjectMenuitem item2 = new CreateTableObjectMenuitem(5);
					al.add(item1);
					al.add(item2);
				    if(authority.isAboveDba() || authority.isResource()){
		        		item1.setEnabled(true);
		        		item2.setEnabled(true);
				    }
					else{
		        		item1.setEnabled(false);
		        		item2.setEnabled(false);
					}
				}
				break;
				case 21:
				{
					item = new CreateObjectMenuitem(18);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 22:
				{
					item = new CreateObjectMenuitem(19);
					al.add(item);						
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 23:
				{
					item = new CreateObjectMenuitem(20);
					al.add(item);						
				    if(authority.isAboveDba() )
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
				case 27: // tasks
				{
					item = new CreateObjectMenuitem(22);
				    al.add(item);
				    if(authority.isAboveDba() || authority.isResource())
		        		item.setEnabled(true);
					else
		        		item.setEnabled(false);
				}
				break;
		    default:
		      break;
		}
		
		// Only a list that already holds an entry gets a leading separator; for an unmatched type
		// the menu starts directly with help.
		if(al.size() > 0)
		    al.add(SEPARATOR);
		// The same help item from the menubar goes into every popup built here; since a Swing
		// component has one parent, adding it here moves it from the last popup that held it.
		al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
		al.add(SEPARATOR);
		// Example: type 9 for a DBA yields create, marker, help, marker, refresh-all, refresh,
		// which the final loop turns into four items and two separators.
		al.add(new RefreshAllMenuitem());
		al.add(new RefreshMenuitem(node));
		return al;
	}
//----------------------------------------------------------
//TABLESUBTREE
//----------------------------------------------------------
	private ArrayList getTableSubTreeMenuItems(int type, String tbowner,
			String tbname, DBATreeNode node, DefaultMutableTreeNode parent_node) {		
		// Builds the entries for a section node under a table; tbowner, tbname and parent_node,
		// the table node above the section, are handed to each create and index entry. The node
		// parameter shadows the field and feeds only the refresh entry; jbInit passes the field
		// itself.
		ArrayList al = new ArrayList(7);
		CreateTableObjectMenuitem item = null;
		DisableAllIndexMenuitem item1 = null; 
		RebuildAllIndexMenuitem item2 = null; 
		// type is the section kind of the TableSubTreeNode
		switch(type){
		// The section type is not the create argument: section 0 builds item 1, 1 builds 2, 2
		// builds 0, 3 builds 3, 4 builds 4 and 5, and 5 builds 6.
		case 0:
			  item = new CreateTableObjectMenuitem(1, tbowner, tbname, parent_node);
			  al.add(item);					
			  if(authority.isAboveDba() || authority.isResource())		        		
				item.setEnabled(true);
			  else
				item.setEnabled(false);	
			  // Section 0 also gets disable-all and rebuild-all index entries for the same table,
			  // gated like its create entry and with no ownership check.
			  item1 = new DisableAllIndexMenuitem(tbowner, tbname, parent_node); 
              al.add(item1);                  
              if(authority.isAboveDba() || authority.isResource())                                    
                item1.setEnabled(true);
              else
                item1.setEnabled(false); 
              item2 = new RebuildAllIndexMenuitem(tbowner, tbname, parent_node);
              al.add(item2);                  
              if(authority.isAboveDba() || authority.isResource())                                    
                item2.setEnabled(true);
              else
                item2.setEnabled(false); 
			break;
        case 1:
			  item = new CreateTableObjectMenuitem(2, tbowner, tbname, parent_node);
			  al.add(item);					
			  if(authority.isAboveDba() || authority.isResource())		        		
				item.setEnabled(true);
			  else
				item.setEnabled(false);	
			break;
		case 5:
			  item = new CreateTableObjectMenuitem(6, tbowner, tbname, parent_node);
			  al.add(item);					
			  if(authority.isAboveDba() || authority.isResource())		        		
				item.setEnabled(true);
			  else
				item.setEnabled(false);	
			break;
		case 2:
			  item = new CreateTableObjectMenuitem(0, tbowner, tbname, parent_node);
			  al.add(item);					
			  if(authority.isAboveDba() || authority.isResource())		        		
				item.setEnabled(true);
			  else
				item.setEnabled(false);	
			break;
		case 3:
			  item = new CreateTableObjectMenuitem(3, tbowner, tbname, parent_node);
			  al.add(item);					
			  if(authority.isAboveDba() || authority.isResource())		        		
				item.setEnabled(true);
			  else
				item.setEnabled(false);	
			break;
		case 4:
			  CreateTableObjectMenuitem item3 = new CreateTableObjectMenuitem(4, tbowner, tbname, parent_node);
			  CreateTableObjectMenuitem item4 = new CreateTableObjectMenuitem(5, tbowner, tbname, parent_node);
			  al.add(item3);					
			  al.add(item4);					
			  if(authority.isAboveDba() || authority.isResource()){		        		
				item3.setEnabled(true);
				item4.setEnabled(true);
			  }
			  else{
				item3.setEnabled(false);
				item4.setEnabled(false);
			  }
			break;
		default:
		    break;
		}
		// Unknown section types add nothing before the tail, so no leading separator is inserted.
		if(al.size() > 0)
		    al.add(SEPARATOR);
		al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
		al.add(SEPARATOR);
		al.add(new RefreshAllMenuitem());
		al.add(new RefreshMenuitem(node));
		return al;
	}
	
//----------------------------------------------------------
//INIT FUNCTION
//----------------------------------------------------------
	private void jbInit() throws Exception {
		// Fetched before any builder runs because the builders read it; jbInit passes null to
		// create.
		authority = DbaAuthorityFactory.create(null);
		ArrayList al = null;
		if(node instanceof DatabaseTreeNode) {
			// List nodes go to the type-driven builder, whose getType value selects the create
			// entries.
			al = this.getDatabaseTreeNodeMenuItems(((DatabaseTreeNode)node).getType());
		} else if(node instanceof RootTreeNode) {
			// The root gets two check items built with kinds 0 and 1 and no object names; unlike
			// the other branches, its tail has no RefreshAllMenuitem.
			al = new ArrayList(6);
			CheckMenuitem checkDB = new CheckMenuitem(0, null, null, null);
			CheckMenuitem checkCatalog = new CheckMenuitem(1, null, null, null);
		    al.add(checkDB);
		    al.add(checkCatalog);
		    al.add(SEPARATOR);
			al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
			al.add(SEPARATOR);
			al.add(new RefreshMenuitem(node));
			// Enable state is set after the items are listed, which works because the list holds
			// the same objects that the final loop adds to the popup.
			if(authority.isAboveDba()){
				checkDB.setEnabled(true);
				checkCatalog.setEnabled(true);
			}
			else{
			    checkDB.setEnabled(false);
			    checkCatalog.setEnabled(false);				
			}
		}
		else if(node instanceof TableSubTreeNode) { 
		    TableSubTreeNode tnode = (TableSubTreeNode)node;
		    // The section's parent is cast to TableTreeNode, so a section must sit directly under
		    // a table node; otherwise the cast throws and the constructor leaves the popup empty.
		    al = this.getTableSubTreeMenuItems(tnode.getType(),
		            tnode.getTableOwner(), tnode.getTableName(), node, 
		            (TableTreeNode)tnode.getParent());
		} 
		else {
			// The remaining node kinds share one Modify item whose state follows the selected
			// index of the info panel now shown; when that panel is not the matching type, index
			// stays -1 and each branch that adds Modify disables it.
			al = new ArrayList(12);
			ModifyMenuitem modify = new ModifyMenuitem();
			Component component = DbFrame.frame.getContentPanel();
			int index = -1;
			if(node instanceof TableSpaceTreeNode) {
			    TableSpaceTreeNode tnode = (TableSpaceTreeNode)node;
			    if(component instanceof TableSpaceInfo)
			        index = ((TableSpaceInfo)component).getSelectedIndex();
			    // Tablespaces allow Modify only at index 0; with the panel at index 2, or another
			    // panel type giving -1, it is disabled.
			    if ( index != 0 )
			        modify.setEnabled(false);
			    UpdateStatisticsMenuitem updateStatistics = new UpdateStatisticsMenuitem();
				CheckMenuitem checkTS= new CheckMenuitem(4, tnode.name, null, null);
				CreateObjectMenuitem createTS = new CreateObjectMenuitem(9);
				AlterTablespaceMenuitem alterTS = new AlterTablespaceMenuitem(tnode.name);
				DropTablespaceMenuitem dropTS = new DropTablespaceMenuitem(tnode.name);
				al.add(modify);
				al.add(updateStatistics);
				al.add(checkTS);
				al.add(SEPARATOR);
				al.add(createTS);
				al.add(alterTS);
				al.add(dropTS);
			    // Same rule as the tablespace list: local host and above-DBA rights.
			    if(DbFrame.frame.isLocalHost && authority.isAboveDba())
	        		createTS.setEnabled(true);
			    else
	        		createTS.setEnabled(false);
			    if(authority.isAboveDba()) {
					updateStatistics.setEnabled(true);
					checkTS.setEnabled(true);
					alterTS.setEnabled(true);
	        		// The system test uses tnode.toString(); only a non-system tablespace can be
	        		// dropped, and only by an above-DBA user.
	        		String tsName = tnode.toString();
	        		if (TableSpaceList.isSystemTS(tsName))
						dropTS.setEnabled(false);
					else
						dropTS.setEnabled(true);
			    }
				else {
					// Below DBA every tablespace action except Modify and create is turned off;
					// those two keep the state set above.
					updateStatistics.setEnabled(false);
					checkTS.setEnabled(false);
					alterTS.setEnabled(false);
					dropTS.setEnabled(false);				    
				}				
			}
			else if(node instanceof TableTreeNode) {
			    TableTreeNode tnode = (TableTreeNode)node;
			    String tableSchema = tnode.getTableOwner();
			    String tableName = tnode.getTableName();
			    if(component instanceof TableInfo)
			        index = ((TableInfo)component).getSelectedIndex();
			    // Modify is relabelled for tables and allowed only at indexes 0, 1, 2, 5 and 6;
			    // index 3 or 4, for example, disables it.
			    modify.setText(DbFrame.frame.res.getString("Alter_Table"));
			    if( index == 0 || index == 1 || index == 2 || index == 5 || index == 6 )
			        modify.setEnabled(true);
			    else
			        modify.setEnabled(false);
			    // Nine fixed row limits from 50 to 10000; the labels are literal text rather than
			    // resource strings, and each entry passes 0 before its limit.
			    JMenu select = new JMenu(DbFrame.frame.res.getString("Select"));
				select.add(new SelectRecords("Limit to 50",tableSchema,tableName, 0, 50));
				select.add(new SelectRecords("Limit to 100",tableSchema,tableName, 0, 100));
				select.add(new SelectRecords("Limit to 300",tableSchema,tableName, 0, 300));				
				select.add(new SelectRecords("Limit to 500",tableSchema,tableName, 0, 500));
				select.add(new SelectRecords("Limit to 800",tableSchema,tableName, 0, 800));
				select.add(new SelectRecords("Limit to 1000",tableSchema,tableName, 0, 1000));
				select.add(new SelectRecords("Limit to 2000",tableSchema,tableName, 0, 2000));
				select.add(new SelectRecords("Limit to 5000",tableSchema,tableName, 0, 5000));
				select.add(new SelectRecords("Limit to 10000",tableSchema,tableName, 0, 10000));
				
				UpdateStatisticsMenuitem updStsTable = new UpdateStatisticsMenuitem();
				CheckMenuitem chkTable= new CheckMenuitem(2, null, tableSchema, tableName);
				CreateObjectMenuitem createTable = new CreateObjectMenuitem(8);
				DropTableMenuitem dropTable = new DropTableMenuitem(tnode.getTableOwner(), tnode.getTableName());
				TruncateTableMenuitem truncateTable = new TruncateTableMenuitem(tnode.getTableOwner(), tnode.getTableName());
				DeleteFromTableMenuitem deleteFromTable = new DeleteFromTableMenuitem(tnode.getTableOwner(), tnode.getTableName());				
				DuplicateTableMenuitem duplicateTable = new DuplicateTableMenuitem(tnode.getTableOwner(), tnode.getTableName());
				CopyTableMenuitem copyTable = new CopyTableMenuitem(tnode.getTableOwner(), tnode.getTableName());
				DefTableMenuitem defTale = new DefTableMenuitem(tnode.getTableOwner(), tnode.getTableName());
				RenameTableMenuitem renameTable = new RenameTableMenuitem();
				ExportTableMenu exportTable = new ExportTableMenu(tnode.getTableOwner(), tnode.getTableName());
				ImportTableMenu importTable = new ImportTableMenu(tnode.getTableOwner(), tnode.getTableName());
				// Entries appear in the order added, with each SEPARATOR starting a new group of
				// actions.
				al.add(select);
				al.add(SEPARATOR);
				al.add(chkTable);
				al.add(updStsTable);
				al.add(SEPARATOR);
				al.add(createTable);
				al.add(modify);
				al.add(SEPARATOR);
				al.add(defTale);
				al.add(SEPARATOR);		
				al.add(renameTable);
				al.add(copyTable);
				al.add(duplicateTable);	 
				al.add(SEPARATOR);
				al.add(dropTable);
				al.add(truncateTable);
				al.add(deleteFromTable);
				al.add(SEPARATOR);
				al.add(exportTable);
				al.add(importTable);
				// A table in the exact upper-case SYSTEM schema loses most actions, Modify
				// included whatever the index; create, truncate, duplicate, export and Select keep
				// their constructed state, and the permission checks below are skipped.
				if(tableSchema.compareTo("SYSTEM") == 0){
					updStsTable.setEnabled(false);
					chkTable.setEnabled(false);
				    dropTable.setEnabled(false);
				    modify.setEnabled(false);
				    defTale.setEnabled(false);
				    renameTable.setEnabled(false);
				    copyTable.setEnabled(false);
				    deleteFromTable.setEnabled(false);
				    importTable.setEnabled(false);
				}
				else if(authority.isAboveDba()){
					updStsTable.setEnabled(true);
					chkTable.setEnabled(true);
					createTable.setEnabled(true);
				    dropTable.setEnabled(true);					
				}
				else if(authority.isResource()){
				    if(authority.isOwner(tableSchema)){
						updStsTable.setEnabled(true);
						chkTable.setEnabled(true);
					    dropTable.setEnabled(true);
				    }
				    else{ 
						updStsTable.setEnabled(false);
						chkTable.setEnabled(false);
					    dropTable.setEnabled(false);
				    }
					createTable.setEnabled(true);
				}
				else { 
					updStsTable.setEnabled(false);
					chkTable.setEnabled(false);
					createTable.setEnabled(false);
				    dropTable.setEnabled(false);					
				}
			}
			else if(node instanceof TriggerTreeNode) {
			    TriggerTreeNode trgnode = (TriggerTreeNode)node;
			    if(component instanceof TriggerInfo)
			        index = ((TriggerInfo)component).getSelectedIndex();
			    if(index == 0){
			    	modify.setEnabled(true);
			    }
			    else{
			    	modify.setEnabled(false);
			    }
				// Trigger entries get the table owner and name and the trigger node's parent as
				// context; create needs resource or above-DBA rights, drop needs above-DBA or a
				// resource user owning the table.
				CreateTriggerMenuitem cTrigger = new CreateTriggerMenuitem(trgnode.getTableOwner(), trgnode.getTableName(), (DBATreeNode)trgnode.getParent());
				DropTriggerMenuitem dTrigger = new DropTriggerMenuitem(trgnode.getTableOwner(), trgnode.getTableName(), trgnode.getTriggerName(), (DBATreeNode)trgnode.getParent());
				al.add(modify);
				al.add(cTrigger);
				al.add(dTrigger);
			    if(authority.isAboveDba() || authority.isResource())
	        		cTrigger.setEnabled(true);
			    else
	        		cTrigger.setEnabled(false);
			    if(authority.isAboveDba())
	        		dTrigger.setEnabled(true);
			    else{
	        		if(authority.isResource() && authority.isOwner(trgnode.getTableOwner()))
		        		dTrigger.setEnabled(true);
	        		else
	        			dTrigger.setEnabled(false);
			    }					
			}
			else if(node instanceof ReplicationTreeNode) {
			    // Replication create and drop share one rule, above-DBA or resource with no
			    // ownership check, and no Modify entry is added.
			    ReplicationTreeNode rplnode = (ReplicationTreeNode)node;
				CreateReplicationMenuitem cRep = new CreateReplicationMenuitem(rplnode.getTableOwner(), rplnode.getTableName(), rplnode.parent_node);
				DropReplicationMenuitem dRep = new DropReplicationMenuitem(rplnode.getTableOwner(), rplnode.getTableName(), rplnode.getReplicationName(), rplnode.parent_node);
				al.add(cRep);
				al.add(dRep);
			    if(authority.isAboveDba() || authority.isResource()){
	        		cRep.setEnabled(true);
	        		dRep.setEnabled(true);
			    }
			    else {
	        		cRep.setEnabled(false);
	        		dRep.setEnabled(false);
				}
			}
			else if(node instanceof ViewTreeNode) {
			    ViewTreeNode vnode = (ViewTreeNode)node;
			    String viewOwner = vnode.getViewOwner();
			    String viewName = vnode.getViewName();
			    if(component instanceof ViewInfo)
			        index = ((ViewInfo)component).getSelectedIndex();
			    // Views allow Modify at indexes 0 and 1 only.
			    if(index == 0 || index == 1)
			        modify.setEnabled(true);
			    else
			        modify.setEnabled(false);
                CreateObjectMenuitem cView = new CreateObjectMenuitem(12);				
				DropViewMenuitem dView = new DropViewMenuitem(viewOwner, viewName);
				al.add(modify);
				al.add(cView);
				al.add(dView);
			    // For a SYSTEM-owned view Modify and drop are switched off and create keeps its
			    // constructed state; otherwise create follows the resource-or-DBA rule.
			    if(viewOwner.compareTo("SYSTEM") == 0){
			        modify.setEnabled(false);
			        dView.setEnabled(false);
			    }
			    else{
				    if(authority.isAboveDba() || authority.isResource())	        		
		        		cView.setEnabled(true);
				    else	        		
		        		cView.setEnabled(false);
			    }
			    // Drop for a non-SYSTEM view needs above-DBA rights, or resource rights together
			    // with ownership of the view's owner schema.
			    if(viewOwner.compareTo("SYSTEM") == 0){
			        modify.setEnabled(false);
			        dView.setEnabled(false);
			    }
			    else {
				    if(authority.isAboveDba())
		        		dView.setEnabled(true);
				    else if(authority.isResource()){
				        if(authority.isOwner(viewOwner))
			        		dView.setEnabled(true);
				        else
			        		dView.setEnabled(false);
				    }
				    else
		        		dView.setEnabled(false);	
			    }
			}
			else if(node instanceof ScheduleTreeNode) {
			    ScheduleTreeNode snode = (ScheduleTreeNode)node;
			    if(component instanceof ScheduleInfo)
			        index = ((ScheduleInfo)component).getSelectedIndex();
			    // Schedules allow Modify only at index 0.
			    if(index == 0){
			    	modify.setEnabled(true);
			    }
			    else{
			    	modify.setEnabled(false);
			    }
                CreateObjectMenuitem cSchedule = new CreateObjectMenuitem(6);				
				// The drop entry is keyed by the node's getRemoteDB value; schedule create and
				// drop both require above-DBA rights.
				DropScheduleMenuitem dSchedule = new DropScheduleMenuitem(snode.getRemoteDB());
				al.add(modify);
				al.add(cSchedule);
				al.add(dSchedule);
                if(authority.isAboveDba()){
	        		cSchedule.setEnabled(true);
	        		dSchedule.setEnabled(true);
                }else{
	        		cSchedule.setEnabled(false);
	        		dSchedule.setEnabled(false);
	        	}
			}
			else if(node instanceof CommandTreeNode) {
			    CommandTreeNode cnode = (CommandTreeNode)node;
			    if(component instanceof StoredCommandInfo)
			        index = ((StoredCommandInfo)component).getSelectedIndex();
			    if(index == 0 || index == 1)
			        modify.setEnabled(true);
			    else 
			    	modify.setEnabled(false);
                CreateObjectMenuitem cCmd = new CreateObjectMenuitem(0);				
				DropCommandMenuitem dCmd = new DropCommandMenuitem(cnode.getOwner(),cnode.getName());				
				RebuildCommandMenuitem rCmd = new RebuildCommandMenuitem(cnode.getOwner(),cnode.getName());
				al.add(modify);
				al.add(cCmd);
				al.add(dCmd);
				al.add(rCmd);
                if(authority.isAboveDba() || authority.isResource())
	        		cCmd.setEnabled(true);
                else
	        		cCmd.setEnabled(false);
			    // Drop and rebuild share one rule: above-DBA, or resource with ownership of the
			    // command's owner; create needs only resource or above-DBA.
			    if(authority.isAboveDba()){
	        		dCmd.setEnabled(true);
					rCmd.setEnabled(true);
				}
			    else 
			    {
    			    if(authority.isResource() && authority.isOwner(cnode.getOwner())){
	        		    dCmd.setEnabled(true);
						rCmd.setEnabled(true);						
    			    }
    			    else{
	        		    dCmd.setEnabled(false);
						rCmd.setEnabled(false);						
    			    }
			    }
			}
			else if(node instanceof TaskTreeNode) {
			    TaskTreeNode cnode = (TaskTreeNode)node;
			    if(component instanceof TaskInfo)
			        index = ((TaskInfo)component).getSelectedIndex();
			    // Tasks allow Modify at indexes 0 and 1.
			    if(index == 0 || index == 1)
			        modify.setEnabled(true);
			    else 
			    	modify.setEnabled(false);
                CreateObjectMenuitem cCmd = new CreateObjectMenuitem(22);				
				DropTaskMenuitem dCmd = new DropTaskMenuitem(cnode.getTaskOwner(),cnode.getTaskName());				
				al.add(modify);
				al.add(cCmd);
				al.add(dCmd);
                if(authority.isAboveDba() || authority.isResource())
	        		cCmd.setEnabled(true);
                else
	        		cCmd.setEnabled(false);
			    // Task drop is enabled for any resource user; ownership is not consulted here,
			    // unlike for commands.
			    if(authority.isAboveDba()){
	        		dCmd.setEnabled(true);
				}
			    else if(authority.isResource())
			    {
	        		dCmd.setEnabled(true);
			    }
			    else
			    	dCmd.setEnabled(false);
			}
			else if(node instanceof ProcedureTreeNode) {
				ProcedureTreeNode pnode = (ProcedureTreeNode)node;
			    if(component instanceof StoredProcedureInfo)
			        index = ((StoredProcedureInfo)component).getSelectedIndex();
			    if(index == 0 || index == 1)
			        modify.setEnabled(true);
			    else
			      modify.setEnabled(false);
                CreateObjectMenuitem cProc = new CreateObjectMenuitem(4);				
				DropProcedureMenuitem dProc = new DropProcedureMenuitem(pnode.getModuleName(), pnode.getProcOwner(), pnode.getProcName());
				al.add(modify);
				al.add(cProc);
				al.add(dProc);
			    // SYSTEM-owned procedures disable Modify and drop and leave create as constructed;
			    // other owners get create under the resource-or-DBA rule.
			    if(pnode.getProcOwner().compareTo("SYSTEM") == 0){
			        modify.setEnabled(false);
			        dProc.setEnabled(false);
			    }
			    else{
				    if(authority.isAboveDba() || authority.isResource())
		        		cProc.setEnabled(true);
				    else
		        		cProc.setEnabled(false);
			    }
			    if(pnode.getProcOwner().compareTo("SYSTEM") == 0){
			        dProc.setEnabled(false);
			    }
			    else{
				    // Drop outside SYSTEM needs above-DBA rights, or resource rights with
				    // ownership of the procedure's owner.
				    if(authority.isAboveDba())
		        		dProc.setEnabled(true);
				    else if(authority.isResource()){
				        if(authority.isOwner(pnode.getProcOwner()))
			        		dProc.setEnabled(true);
				        else
			        		dProc.setEnabled(false);
				    }
				    else
		        		dProc.setEnabled(false);
			    }
			}
			else if(node instanceof UserTreeNode) {
				UserTreeNode unode = (UserTreeNode)node;
			    if(component instanceof UserInfo)
			        index = ((UserInfo)component).getSelectedIndex();
			    if(index == 0 || index == 1)
			        modify.setEnabled(true);
			    else
			      modify.setEnabled(false);
                CreateObjectMenuitem cUser = new CreateObjectMenuitem(11);				
				// The drop entry receives the user's isSysdba flag along with the name; user
				// create and drop are above-DBA only.
				DropUserMenuitem dUser = new DropUserMenuitem(unode.getName(), unode.isSysdba());
				al.add(modify);
				al.add(cUser);
				al.add(dUser);

				if(authority.isAboveDba()){
		        	cUser.setEnabled(true);
		        	dUser.setEnabled(true);
				}
				else{
		        	cUser.setEnabled(false);
		        	dUser.setEnabled(false);
				}

			}
			else if(node instanceof GroupTreeNode) {
				GroupTreeNode unode = (GroupTreeNode)node;
			    if(component instanceof GroupInfo)
			        index = ((GroupInfo)component).getSelectedIndex();
			    if(index == 0 || index == 1)
			        modify.setEnabled(true);
			    else
			      modify.setEnabled(false);
                CreateObjectMenuitem cGroup = new CreateObjectMenuitem(3);				
				// Groups follow the same above-DBA-only rule as users, with Modify at indexes 0
				// and 1.
				DropGroupMenuitem dGroup = new DropGroupMenuitem(unode.getName());
				al.add(modify);
				al.add(cGroup);
				al.add(dGroup);
				if(authority.isAboveDba()){
		        	cGroup.setEnabled(true);
		        	dGroup.setEnabled(true);
				}
				else{
		        	cGroup.setEnabled(false);
		        	dGroup.setEnabled(false);
				}

			}
			
			// A node kind matched by none of the branches leaves the list empty, so no leading
			// separator is added and the popup holds only the help and refresh tail.
			if(al.size() > 0)
			    al.add(SEPARATOR);
			al.add(DbFrame.frame.menubar.Help_Popup_Menuitem);
			al.add(SEPARATOR);
			al.add(new RefreshAllMenuitem());
			al.add(new RefreshMenuitem(node));
			
		}
		if(al == null || al.size() == 0)
		    return;
		// Copies the list into the popup in order; JMenu entries such as Select pass the JMenuItem
		// test, marker strings become separators, and anything else is skipped.
		int size = al.size();
		for(int i=0;i< size;i++)
		    if(al.get(i) instanceof JMenuItem)
		        this.add((JMenuItem)al.get(i));
		    else if(al.get((i)) instanceof String && ((String)al.get(i)).equals(SEPARATOR))
		        this.addSeparator();
	}
}
