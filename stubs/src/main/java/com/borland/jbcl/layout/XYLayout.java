// Stand-in for JBuilder's com.borland.jbcl.layout.XYLayout: places each component at the absolute position and
// size of its XYConstraints (-1 width/height = preferred size). Its preferred size is the (width, height) given
// to the constructor, else the box that holds all components.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2, java.io.Serializable {
  private int width;
  private int height;
  private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

  public XYLayout() {
  }

  public XYLayout(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void addLayoutComponent(Component comp, Object constr) {
    XYConstraints c = constr instanceof XYConstraints ? (XYConstraints) ((XYConstraints) constr).clone()
        : new XYConstraints(0, 0, -1, -1);
    constraints.put(comp, c);
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  private XYConstraints constraintsOf(Component comp) {
    XYConstraints c = constraints.get(comp);
    return c != null ? c : new XYConstraints(0, 0, -1, -1);
  }

  /** The bounds of comp inside the container's insets. */
  private java.awt.Rectangle boundsOf(Component comp) {
    XYConstraints c = constraintsOf(comp);
    Dimension pref = (c.width <= 0 || c.height <= 0) ? comp.getPreferredSize() : null;
    return new java.awt.Rectangle(c.x, c.y, c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height);
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      for (Component comp : parent.getComponents()) {
        if (comp.isVisible()) {
          java.awt.Rectangle r = boundsOf(comp);
          comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
        }
      }
    }
  }

  private Dimension size(Container parent, boolean preferred) {
    synchronized (parent.getTreeLock()) {
      int w = 0;
      int h = 0;
      for (Component comp : parent.getComponents()) {
        if (comp.isVisible()) {
          java.awt.Rectangle r = boundsOf(comp);
          if (!preferred) {
            XYConstraints c = constraintsOf(comp);
            Dimension min = comp.getMinimumSize();
            r.width = c.width > 0 ? c.width : min.width;
            r.height = c.height > 0 ? c.height : min.height;
          }
          w = Math.max(w, r.x + r.width);
          h = Math.max(h, r.y + r.height);
        }
      }
      if (width > 0) {
        w = width;
      }
      if (height > 0) {
        h = height;
      }
      Insets in = parent.getInsets();
      return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public Dimension maximumLayoutSize(Container parent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent) {
    return 0.5f;
  }

  public void invalidateLayout(Container parent) {
  }
}
