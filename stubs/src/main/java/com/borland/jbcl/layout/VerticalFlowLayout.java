// Stand-in for JBuilder's com.borland.jbcl.layout.VerticalFlowLayout: lays the components out in one column, top
// to bottom, vgap apart and hgap from the sides; the column sits at the TOP, MIDDLE or BOTTOM of the container.
// horizontalFill stretches every component to the container's width; verticalFill gives the last component the
// height that is left over.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {
  public static final int TOP = 0;
  public static final int MIDDLE = 1;
  public static final int BOTTOM = 2;

  private int alignment;
  private int hgap;
  private int vgap;
  private boolean horizontalFill;
  private boolean verticalFill;

  public VerticalFlowLayout() {
    this(TOP, 5, 5, true, false);
  }

  public VerticalFlowLayout(int alignment) {
    this(alignment, 5, 5, true, false);
  }

  public VerticalFlowLayout(int alignment, int hgap, int vgap, boolean horizontalFill, boolean verticalFill) {
    this.alignment = alignment;
    this.hgap = hgap;
    this.vgap = vgap;
    this.horizontalFill = horizontalFill;
    this.verticalFill = verticalFill;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  private Dimension size(Container parent, boolean preferred) {
    synchronized (parent.getTreeLock()) {
      int w = 0;
      int h = 0;
      int n = 0;
      for (Component comp : parent.getComponents()) {
        if (comp.isVisible()) {
          Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
          w = Math.max(w, d.width);
          h += d.height;
          n++;
        }
      }
      if (n > 0) {
        h += (n - 1) * vgap;
      }
      Insets in = parent.getInsets();
      return new Dimension(w + 2 * hgap + in.left + in.right, h + 2 * vgap + in.top + in.bottom);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      int width = parent.getWidth() - in.left - in.right - 2 * hgap;
      int height = parent.getHeight() - in.top - in.bottom - 2 * vgap;
      Component last = null;
      int used = 0;
      int n = 0;
      for (Component comp : parent.getComponents()) {
        if (comp.isVisible()) {
          used += comp.getPreferredSize().height;
          n++;
          last = comp;
        }
      }
      if (n > 0) {
        used += (n - 1) * vgap;
      }
      int extra = Math.max(0, height - used);
      int y = in.top + vgap;
      if (!verticalFill) {
        if (alignment == MIDDLE) {
          y += extra / 2;
        } else if (alignment == BOTTOM) {
          y += extra;
        }
      }
      for (Component comp : parent.getComponents()) {
        if (!comp.isVisible()) {
          continue;
        }
        Dimension d = comp.getPreferredSize();
        int w = horizontalFill ? width : Math.min(d.width, Math.max(width, 0));
        int h = (verticalFill && comp == last) ? d.height + extra : d.height;
        comp.setBounds(in.left + hgap, y, w, h);
        y += h + vgap;
      }
    }
  }
}
