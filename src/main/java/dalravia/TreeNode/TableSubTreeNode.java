/*
 * Represents one category folder under a table node: indexes, text indexes, foreign keys,
 * triggers, replications or IVF text indexes. The folder is chosen by an int type that indexes the
 * parallel resources, helpids and icons arrays. Owner and table name are copied from the parent
 * TableTreeNode at construction, and displayObject builds the matching list panel for them. The
 * node registers for locale changes so its label is read again when the language switches.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.ForeignKey.ForeignKeyList;
import dalravia.IVFTextIndex.IVFTextIndexList;
import dalravia.Index.IndexList;
import dalravia.NoInfo;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Replication.ReplicationList;
import dalravia.TextIndex.TextIndexList;
import dalravia.Trigger.TriggerList;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TableSubTreeNode extends DBATreeNode {

  public static final int INDEX         = 0;
  public static final int TEXT_INDEX    = 1;
  public static final int FOREIGN_KEY   = 2;
  public static final int TRIGGER       = 3;
  public static final int REPLICATION   = 4;
  public static final int IVF_TEXT_INDEX= 5;
  //●ResourceBundle使用
  private static String[] resources = {"Index","Text_Index","Foreign_Key","Trigger","Replication","Ivf_Text_Index"};
  private static String[] helpids = {"index.list","textindex.list","foreignkey.list","trigger.list","replication.list","ivftextindex.list"};
  private static ImageIcon[] icons = null;

  /**
   * Taken from the frame when the node is created, so DbFrame.frame must already exist by then;
   * localeChanged replaces it.
   */
  private DBAResourceBundle res =DbFrame.frame.getResourceBundle();
  private String table_owner;
  private String table_name;
  private int type = INDEX;
  private String toString = null;


  /**
   * type must be 0 to 5 because it indexes resources here with no range check; any other value
   * throws ArrayIndexOutOfBoundsException.
   */
  public TableSubTreeNode(int type, TableTreeNode parent_node) {
    this.table_name = parent_node.getTableName();
    this.table_owner = parent_node.getTableOwner();
    this.type = type;
    this.toString = res.getString(resources[this.type]);

    LocaleManager.getLocaleManager().addLocaleChangeListener(this);
  }

  public String getHelpID() {
    // Out-of-range types fall back to the "home" help ID instead of failing.
    if(this.type >= 0 && this.type < helpids.length){
      return helpids[this.type];
    }
    return "home";
  }

  public String toString() {
    return this.toString;
  }

  public void localeChanged(LocaleChangeEvent e){
    res =DbFrame.frame.getResourceBundle();
    this.toString = res.getString(resources[this.type]);
  }

  public ImageIcon getImageIcon() {
    // Loaded once for all instances in type order, so icons[type] lines up with the constants;
    // unlike getHelpID, this method does no range check.
    if(icons == null){
      icons = new ImageIcon[]{
          DBAImageResource.getResource(getClass(), "/jdbaimages/index.gif")
        , DBAImageResource.getResource(getClass(), "/jdbaimages/text_index.gif")
        , DBAImageResource.getResource(getClass(), "/jdbaimages/foreign_key.gif")
        , DBAImageResource.getResource(getClass(), "/jdbaimages/trigger.gif")
        , DBAImageResource.getResource(getClass(), "/jdbaimages/replication.gif")
        , DBAImageResource.getResource(getClass(), "/jdbaimages/ivf_text_index.gif")
      };
    }
    return icons[this.type];
  }

  public void displayObject() {
    Component info = null;
    switch(this.type){
    case INDEX:
      info = new IndexList(this.table_owner,this.table_name);break;
    case TEXT_INDEX:
      info = new TextIndexList(this.table_owner,this.table_name);break;
    case FOREIGN_KEY:
      info = new ForeignKeyList(this.table_owner,this.table_name);break;
    case TRIGGER:
      // The trigger and replication lists take the parent node itself, so these cases rely on this
      // folder sitting under a TableTreeNode.
      info = new TriggerList((TableTreeNode)getParent());break;
    case REPLICATION:
      info = new ReplicationList((TableTreeNode)getParent(),this.table_owner,this.table_name);break;
    case IVF_TEXT_INDEX:
      info = new IVFTextIndexList(this.table_owner,this.table_name);break;
    default:
      info = new NoInfo();break;
    }

    DbFrame.frame.setContentPanel(info);
  }

  public void displayMenu(MouseEvent e) {
    List_Popupmenu popup = new List_Popupmenu(this);
    popup.show(e.getComponent(),e.getX(),e.getY());
  }

  public void refresh() {
    // Trigger and replication folders first have the tree panel rebuild their children under the
    // parent table, and then the list panel is redrawn; other types are only redrawn.
    if(this.type == TRIGGER){
      DbFrame.frame.treePanel.refreshTriggerTree((TableTreeNode)this.getParent());
    }else if(this.type == REPLICATION){
      DbFrame.frame.treePanel.refreshReplicationTree((TableTreeNode)this.getParent());
    }

    displayObject();
  }

  public int getType() {
    return this.type;
  }

  public String getTableOwner() {
    return this.table_owner;
  }

  public String getTableName() {
    return this.table_name;
  }

  public boolean isFound(String type ,String null1, String null2) {
    // The type arrives as text, so "3" matches a TRIGGER folder; a non-numeric string throws
    // NumberFormatException. The remaining arguments are ignored.
    int typeId = Integer.parseInt(type);
    if(typeId == this.type){
      return true;
    }
    return false;
  }

}
