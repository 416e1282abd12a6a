// Stand-in for JBuilder's com.borland.jbcl.layout.XYConstraints: the place (x, y) and size (width, height) of a
// component in an XYLayout; a width or height of -1 (or 0) means the component's preferred size.
package com.borland.jbcl.layout;

public class XYConstraints implements Cloneable, java.io.Serializable {
  int x;
  int y;
  int width;
  int height;

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public Object clone() {
    return new XYConstraints(x, y, width, height);
  }
}
