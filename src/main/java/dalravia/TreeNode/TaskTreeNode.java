/*
 * Represents one task, identified by owner and name, as a tree node. Displaying it shows a
 * TaskInfo panel for that pair, and refresh simply shows it again.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.Task.TaskInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class TaskTreeNode extends DBATreeNode {

  private String owner;
  private String name;

  /**
   * Leaves owner, name and the label null; isFound dereferences owner, so nodes used for lookup
   * need the two-argument constructor.
   */
  public TaskTreeNode() {
    super();
  }


  /**
   * Shared across task nodes and loaded on first use.
   */
  private static ImageIcon icon = null;
  private String toString = null;

  public TaskTreeNode(String owner, String name) {
    this.name = GuiUt.rightTrim(name);
    this.owner = GuiUt.rightTrim(owner);
    this.toString = this.owner + "." + this.name;
  }

  public String getHelpID() {
    return "task.info";
  }

  public String getTaskName() {
    return this.name;
  }

  public String getTaskOwner() {
    return this.owner;
  }

  public String toString() {
    return this.toString;
  }

  //各ノードの左側に表示されるicon
  public ImageIcon getImageIcon() {
    if(icon == null){
      icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_task.gif");
    }
    return this.icon;
  }

  //各ツリーをダブルクリックした時に右側に表示されるパネル
  public void displayObject() {
    DBAResourceBundle res =DbFrame.frame.getResourceBundle();

    // The status text names the task only by the localized "Task" word and the task name; the
    // owner is passed only to the panel.
    DbFrame.frame.setStatusDisc(
      GuiUt.mapStringForProperty(res.getString("Information_about"),
                  res.getString("Task") + " " + this.name)
    );
    DbFrame.frame.setContentPanel(new TaskInfo(this.owner, this.name));
  }

  //各ツリーを右クリックしたときに出力されるポップアップメニュー
  public void displayMenu(MouseEvent e) {
    List_Popupmenu popup = new List_Popupmenu(this);
    popup.show(e.getComponent(),e.getX(),e.getY());
  }

  //言語の切替
  public void localeChanged(LocaleChangeEvent e) {
  }

  public boolean isFound(String owner ,String name , String null1) {
    // Owner and name must both match, ignoring case; the third argument is not read.
    if(this.owner.equalsIgnoreCase(owner) && this.name.equalsIgnoreCase(name)){
      return true;
    }
    return false;
  }

  public void refresh() {
    displayObject();
  }
}
