/*
 * Represents one table as a tree node that holds its owner, name and type, with a label fixed at
 * construction as owner.name. Displaying it builds a TableInfo panel, keeps it in tableInfo and
 * hands it to the frame. refresh has the tree panel rebuild this table's sub-folders and then
 * shows the table again.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Table.TableInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;


public class TableTreeNode extends DBATreeNode {

  private String table_owner = null;
  private String table_name = null;
  private String table_type = null;
  private static ImageIcon icon = null;
  private String toString = null;
  /**
   * Holds the last panel created by displayObject; it stays null until the node is first shown.
   */
  public  TableInfo tableInfo = null;

  public TableTreeNode(String table_owner, String table_name, String table_type) {
    this.table_name = GuiUt.rightTrim(table_name);
    this.table_owner = GuiUt.rightTrim(table_owner);
    this.table_type = table_type;
    // Built once here: owner "APP" and name "ORDERS" give "APP.ORDERS". The table type is kept but
    // is not part of the label.
    this.toString = this.table_owner + "." + this.table_name;
  }

  public void finalize()throws Throwable{
    table_owner = null;
    table_name = null;
    table_type = null;
    icon = null;

    super.finalize();
  }

  public String getHelpID() {
    return "table.info";
  }

  public String toString() {
    return this.toString;
  }

  public String getTableType() {
    return this.table_type;
  }

  public String getTableName() {
    return this.table_name;
  }

  public String getTableOwner() {
    return this.table_owner;
  }

  public void displayObject() {
    DBAResourceBundle res =DbFrame.frame.getResourceBundle();

    DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"),
                 this.table_owner + "." + this.table_name));
    DbFrame.frame.setContentPanel(this.tableInfo = new TableInfo(this));
  }

  public void displayMenu(MouseEvent e) {
    List_Popupmenu popup = new List_Popupmenu(this);
    popup.show(e.getComponent(),e.getX(),e.getY());
    popup = null;
  }

  public ImageIcon getImageIcon() {
    if(icon == null){
      icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_table.gif");
    }
    return this.icon;
  }

  public void localeChanged(LocaleChangeEvent e) {
  }

  public boolean isFound(String owner ,  String name , String null1) {
    // Owner and name must both match, ignoring case; the third argument is not read.
    if(this.table_owner.equalsIgnoreCase(owner) && this.table_name.equalsIgnoreCase(name)){
      return true;
    }
    return false;
  }

  public void refresh() {
    // The sub-folders are rebuilt first so the tree is current before the info panel is created
    // again.
    DbFrame.frame.treePanel.refreshTableSubTree(this);
    displayObject();
  }

}
