/*
 * Represents one trigger of a table as a tree node, keyed by table owner, table name and trigger
 * name. Nodes built from a parent TableTreeNode show only the trigger name, while the three-string
 * constructor labels them owner.table.trigger. Displaying one shows a TriggerInfo panel built from
 * the three values.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Trigger.TriggerInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;


public class TriggerTreeNode extends DBATreeNode {

  private String name;
  private String table_owner;
  private String table_name;
  private static ImageIcon icon = null;
  private String toString = null;

  public TriggerTreeNode(String name, TableTreeNode parent_node){
    // Delegates to fill the fields, then replaces the full label with the bare name exactly as
    // passed in, not the trimmed copy.
    this(parent_node.getTableOwner(),parent_node.getTableName(),name);
    this.toString = name;
  }

  public TriggerTreeNode(String table_owner, String table_name, String name) {
    this.table_name   = GuiUt.rightTrim(table_name);
    this.table_owner  = GuiUt.rightTrim(table_owner);
    this.name         = GuiUt.rightTrim(name);
    // For example, owner "APP", table "ORDERS" and trigger "TRG1" give "APP.ORDERS.TRG1".
    this.toString = this.table_owner + "." + this.table_name + "." + this.name;
  }

  public String getHelpID() {
    return "trigger.info";
  }

  public String getTableOwner() {
    return this.table_owner;
  }

  public String getTableName() {
    return this.table_name;
  }

  public String getTriggerName() {
    return this.name;
  }

  public String toString() {
    return this.toString;
  }

  //アイコン画像を返すメソッド
  public ImageIcon getImageIcon() {
    if(icon == null){
      icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_trigger.gif");
    }
    return this.icon;
  }

  //各ツリーをダブルクリックした時に右側に表示されるパネル
  public void displayObject() {
    DBAResourceBundle res =DbFrame.frame.getResourceBundle();

    DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"),res.getString("Trigger") + " " + this.name));
    // TriggerInfo takes the trigger name first, then the owner and the table.
    DbFrame.frame.setContentPanel(new TriggerInfo(this.name ,this.table_owner ,this.table_name));
  }

  public void displayMenu(MouseEvent e) {
    List_Popupmenu popup = new List_Popupmenu(this);
    popup.show(e.getComponent(),e.getX(),e.getY());
  }

  //言語の切替
  public void localeChanged(LocaleChangeEvent e) {
  }

  public boolean isFound(String owner ,  String tableName , String triggerName) {
    // All three parts must match, ignoring case, so a trigger with the same name on another table
    // does not match.
    if(this.table_owner.equalsIgnoreCase(owner)&&
       this.table_name.equalsIgnoreCase(tableName)&&
       this.name.equalsIgnoreCase(triggerName))
    {
      return true;
    }
    return false;
  }

  public void refresh() {
    displayObject();
  }


}
