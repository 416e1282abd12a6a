/*
 * Represents one database user as a tree node. Its label and lookup key are the name after
 * GuiUt.rightTrim, and it also carries a sysdba flag fixed at construction. Displaying the node
 * shows a UserInfo panel for the name, and refresh builds that panel again.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.User.UserInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * 各ユーザに対するTreeNode
 *
 * 実際に表示される各ノードに対する設定を下記の通り行う
 *　・アイコン
 *　・ヘルプに対するID
 *　・右クリックしたときのメニュー
 *　・ダブルクリックしたときに表示されるJPanel(各Infoクラスに飛ぶ)
 *
 *　これらユーザに対するノードでは
 *  ・UserInfo.javaへのリンク
 */
public class UserTreeNode extends DBATreeNode {

  private String name;
  /**
   * Set only through the private setter called from the constructor, so it cannot change after the
   * node is built.
   */
  private boolean isSysdba = false;
  private static ImageIcon icon = null;

  public UserTreeNode(String name, boolean isSysdba) {
    this.name = GuiUt.rightTrim(name);
    this.setSysdba(isSysdba);
  }

  public String getHelpID() {
    return "user.info";
  }

  public String toString() {
    return this.name;
  }

  //各ノードの左側に表示されるicon
  public ImageIcon getImageIcon() {
    if(icon == null) {
      icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_user.gif");
    }
    return icon;
  }

  //各ノードをダブルクリックした時に右側に表示されるパネル
  public void displayObject() {
    DBAResourceBundle res =DbFrame.frame.getResourceBundle();
    // The status line uses only the user name, combined with the localized Information_about text.
    DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"),this.name));
    DbFrame.frame.setContentPanel(new UserInfo(this.name));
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
   * Compares the name alone, ignoring case; the other two arguments are not read.
   */
  public boolean isFound(String name , String null1, String null2) {
    if(this.name.equalsIgnoreCase(name)){
      return true;
    }
    return false;
  }

  //メニューからリフレッシュしたときに呼び出されるメソッド
  public void refresh() {
    // Creates a new UserInfo panel rather than reusing an earlier one.
    displayObject();
  }

  public String getName() {
    return name;
  }

  public boolean isSysdba() {
    return isSysdba;
  }

  private void setSysdba(boolean isSysdba) {
    this.isSysdba = isSysdba;
  }

}
