/*
 * An immutable list entry that pairs display text with an icon for a DBAListNode renderer;
 * toString supplies the text and the entry always reports itself enabled.
 */
package zallalix.restore;

import zenvedex.listCell.DBAListNode;

import javax.swing.ImageIcon;

public class RestoreListNode implements DBAListNode {
  private String text = null;
  private ImageIcon icon;
  public RestoreListNode(String text,ImageIcon icon) {
    this.text = text;
    this.icon = icon;
  }
  public ImageIcon getImageIcon() {
    return icon;
  }
  public String toString() {
    return text;
  } 
  public boolean isEnable() {
    return true;
  }
}
