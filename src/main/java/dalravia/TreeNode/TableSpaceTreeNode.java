/*
 * Represents one tablespace as a tree node. Its label and lookup key are the name after it is
 * passed through GuiUt.rightTrim, and displaying the node puts a TableSpaceInfo panel for that
 * name into the main frame.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Tablespace.TableSpaceInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TableSpaceTreeNode extends DBATreeNode {

  public String name;
  /**
   * Shared by every tablespace node; it is loaded on the first getImageIcon call and reused after
   * that.
   */
  private static ImageIcon icon = null;

  public TableSpaceTreeNode(String tablespace_name) {
    this.name = GuiUt.rightTrim(tablespace_name);
  }

  public String getHelpID() {
    return "tablespace.info";
  }

  public String toString() {
    return name;
  }

  public String getTableSpaceName() {
    return this.name;
  }

  //各ノードの左側に表示されるicon
  public ImageIcon getImageIcon() {
    if(icon == null){
      icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_tablespace.gif");
    }
    return icon;
  }

  //各ノードをダブルクリックした時に右側に表示されるパネル
  public void displayObject() {
    DBAResourceBundle res =DbFrame.frame.getResourceBundle();
    // The status line is built by passing the localized Information_about text and the name to
    // GuiUt.mapStringForProperty, before the content panel is swapped in.
    DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"),name));
    DbFrame.frame.setContentPanel(new TableSpaceInfo(name));
  }

  //右クリックした時のメニュー
  public void displayMenu(MouseEvent e) {
    List_Popupmenu popup = new List_Popupmenu(this);
    popup.show(e.getComponent(),e.getX(),e.getY());
  }

  //言語の切替
  public void localeChanged(LocaleChangeEvent e) {
  }

  /**
   * Matches on the name only and ignores case, so "USERS" finds a node named "users"; the other
   * two arguments are never read.
   */
  public boolean isFound(String name , String null1, String null2) {
    if(this.name.equalsIgnoreCase(name)){
      return true;
    }
    return false;
  }

  //メニューからリフレッシュしたときに呼び出されるメソッド
  public void refresh() {
    displayObject();
  }
}
