/*
 * Represents one view as a tree node keyed by owner and name. Unlike the other nodes here, these
 * are stored as given, without GuiUt.rightTrim. displayObject builds a ViewInfo panel, keeps it in
 * vInfo and shows it, and getContentPanel returns that panel to callers.
 */
package dalravia.TreeNode;

import dalravia.DbFrame;
import dalravia.Popupmenu.List_Popupmenu;
import dalravia.View.ViewInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class ViewTreeNode extends DBATreeNode {

  private String view_owner;
  private String view_name;
  /**
   * Null until displayObject first runs; each later display replaces it with a new panel.
   */
  private ViewInfo vInfo = null;
  private static ImageIcon icon = null;

  public ViewTreeNode(String view_owner, String view_name){
    this.view_owner   = view_owner;
    this.view_name    = view_name;
  }

  public String getHelpID() {
    return "view.info";
  }

  public String getViewOwner() {
    return this.view_owner;
  }

  public String getViewName() {
    return this.view_name;
  }

  public String toString(){
    // Recomputed on each call: "APP" and "SALES_V" give "APP.SALES_V".
    return this.view_owner + "." + this.view_name;
  }

  public ImageIcon getImageIcon() {
    if(icon == null){
      icon = DBAImageResource.getResource(getClass(), "/jdbaimages/single_view.gif");
    }
    return this.icon;
  }

  public ViewInfo getContentPanel() {
    return this.vInfo;
  }

  public void displayObject() {
    DBAResourceBundle res =DbFrame.frame.getResourceBundle();

    DbFrame.frame.setStatusDisc(GuiUt.mapStringForProperty(res.getString("Information_about"),this.view_owner + "." + this.view_name));
    DbFrame.frame.setContentPanel(this.vInfo = new ViewInfo(this.view_owner, this.view_name));
  }

  public void displayMenu(MouseEvent e) {
    List_Popupmenu popup = new List_Popupmenu(this);
    popup.show(e.getComponent(),e.getX(),e.getY());
  }

  public void localeChanged(LocaleChangeEvent e) {
  }

  public boolean isFound(String owner ,String name , String null1) {
    // Owner and name must both match, ignoring case; the third argument is not read.
    if(this.view_owner.equalsIgnoreCase(owner)&&
       this.view_name .equalsIgnoreCase(name)){
         return true;
       }
       return false;
  }

  public void refresh() {
    displayObject();
  }


}
