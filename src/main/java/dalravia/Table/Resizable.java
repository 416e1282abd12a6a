/*
 * A box in a diagram that wraps a table's scroll pane; the user can move it or resize it by
 * dragging. Each box sits in a left, middle or right position and is joined to the middle box by a
 * foreign-key line. One mouse listener is attached to the box and to every child of the scroll
 * pane's view panel. A press moves the box to the end of the shared rect list and fixes the drag
 * mode from the border cursor; each drag step changes the bounds and then recomputes the line
 * geometry. The middle box's two connection points are static, so all instances share them. Each
 * line segment is stored in the shared saveLine map under an HTML-style message built from the
 * key's details.
 */
package dalravia.Table;

import dalravia.DbFrame;

import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class Resizable extends JComponent {
  /**
   * Values held in panelLocation; paint and the line code compare against them.
   */
  public static final int MIDDLE = 1;
  public static final int RIGHT = 2;
  public static final int LEFT = 3;

  private int panelLocation; // whether the rectangle is in the left, middle or right position
  private ResizableBorder border;
  /**
   * Read by index in resetLinePanel: 0 is the key name, 1 the foreign-key column, 2 the referenced
   * column, 3 the update action and 4 the delete action.
   */
  private String[] fk;
  /**
   * Number of primary-key rows; paint uses it to place the gray separator at 20 px per row below
   * the 30 px header.
   */
  private int pkCount;
  /**
   * Only its size is used, to decide whether the bottom label shows "...".
   */
  private ArrayList<Vector> tableColumns;
  /**
   * List shared by every box in the diagram; MousePress keeps the most recently pressed box at its
   * end.
   */
  private ArrayList<Resizable> rect;
  /**
   * Strip under the table that paint fills with "..." when the box is too short to show every
   * column.
   */
  private JLabel stretch = new JLabel("", JLabel.CENTER);
  /**
   * Each box owns one line panel, whose bounds setLinePanelBound sets to enclose this box's
   * foreign-key line.
   */
  private LinePanel linePanel; // a line panel

  // save all the FK lines' start point and end point
  private Map<String, Line2D.Float> saveLine;

  private DBAResourceBundle res = null;

  /**
   * Assigned only when a MIDDLE box is dragged; left and right boxes read them as their line
   * endpoints.
   */
  private static Point middleRectStart = null;
  private static Point middleRectEnd = null;

  /**
   * Last message built by resetLinePanel, used as the saveLine key.
   */
  private String msg;

  public LinePanel getLinePanel() {
    return linePanel;
  }

  public int getPanelLocation() {
    return panelLocation;
  }

  public String[] getFk() {
    return fk;
  }

  /**
   * Delegates to the one-argument constructor for the layout, then keeps references to the shared
   * list, map and bundle instead of copying them.
   */
  public Resizable(String[] fk, Component comp, int location, ArrayList<Resizable> rect, ArrayList<Vector> tableColumns, DBAResourceBundle res,
      Map<String, Line2D.Float> saveLine, int pkCount) {
    this(comp);
    this.panelLocation = location;
    this.rect = rect;
    this.fk = fk;
    this.tableColumns = tableColumns;
    this.res = res;
    this.saveLine = saveLine;
    this.pkCount = pkCount;
  }

  /**
   * comp must be a JScrollPane whose viewport's first component is a JPanel, or the casts below
   * throw ClassCastException.
   */
  public Resizable(Component comp) {
    // The border is 8 px wide; ResizableBorder reports the resize or move cursor that matches the
    // point under the mouse.
    border = new ResizableBorder(8);
    linePanel = new LinePanel();
    linePanel.setOpaque(false);

    setLayout(new BorderLayout());
    stretch.setFont(new Font("Dialog", Font.BOLD, 15));
    stretch.setOpaque(true);
    stretch.setBackground(Color.WHITE);

    // add a jpanel to contain the table and the bottom label(shows "..." or empty)
    JPanel jp = new JPanel();
    jp.setLayout(new BorderLayout());
    jp.add(comp);
    jp.add(stretch, BorderLayout.SOUTH);

    add(jp);

    // Thin frame around the table and stretch label, with insets of 2 px top and left and 1 px
    // bottom and right.
    jp.setBorder(new Border() {
      @Override
      public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.drawRect(x, y, width - 1, height - 1);
      }

      @Override
      public Insets getBorderInsets(Component c) {
        return new Insets(2, 2, 1, 1);
      }

      @Override
      public boolean isBorderOpaque() {
        return false;
      }
    });

    // comp component is a JScrollPane containing a JPanel; the components of that panel
    // get the resize listener too
    JScrollPane js = (JScrollPane) comp;
    JPanel j = (JPanel) js.getViewport().getComponent(0);

    // The listener is also put on the table's own components, so pressing or dragging over cells
    // starts a move or resize instead of being taken by the child.
    for (Component c : j.getComponents()) {
      c.addMouseListener(resizeListener);
      c.addMouseMotionListener(resizeListener);
    }
    addMouseListener(resizeListener);
    addMouseMotionListener(resizeListener);
    setBorder(border);
  }

  /**
   * Revalidates the parent so it lays out again for the new bounds, then repaints this box.
   */
  private void resize() {
    if (getParent() != null) {
      ((JComponent) getParent()).revalidate();
    }
    // update the panel immediately
    repaint();
  }

  /**
   * cursor, startPos, w and h are shared between the callbacks of one listener, so they hold the
   * state of the current drag.
   */
  private MouseInputListener resizeListener = new MouseInputAdapter() {

    public void mouseMoved(MouseEvent me) {
      // A preview cursor is shown only on the focused box; mousePressed requests focus.
      if (hasFocus()) {
        ResizableBorder border = (ResizableBorder) getBorder();
        setCursor(Cursor.getPredefinedCursor(border.getCursor(me)));
      }
    }

    public void mouseExited(MouseEvent mouseEvent) {
      setCursor(Cursor.getDefaultCursor());
    }

    private int cursor;
    private Point startPos = null;
    private int w = 0;
    private int h = 0;

    public void mousePressed(MouseEvent me) {
      ResizableBorder border = (ResizableBorder) getBorder();
      // The drag mode is fixed at press time, so it does not change if the mouse leaves the border
      // while dragging.
      cursor = border.getCursor(me);
      startPos = me.getPoint();
      w = getWidth();
      h = getHeight();
      requestFocus();
      MousePress();
    }

    public void mouseDragged(MouseEvent me) {
      requestFocus();

      if (startPos != null) {
        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();

        // The delta is measured from startPos. For east and south edges, startPos moves to the
        // mouse after each step. For west and north edges the box itself moves by dx or dy, so the
        // mouse keeps its place relative to the box. Example: an E drag with width 200, startPos.x
        // 195 and mouse x 205 gives width 210 and startPos.x 205.
        int dx = me.getX() - startPos.x;
        int dy = me.getY() - startPos.y;

        switch (cursor) {
          case Cursor.SW_RESIZE_CURSOR:
            // Both dimensions are kept at 60 px or more; a step that would go below that is
            // dropped entirely and startPos is left as it was.
            if (w - dx >= 60 && h + dy >= 60) {
              setBounds(x + dx, y, w - dx, h + dy);
              startPos = new Point(startPos.x, me.getY());
              resize();
            }
            break;
          case Cursor.SE_RESIZE_CURSOR:
            if (w + dx >= 60 && h + dy >= 60) {
              setBounds(x, y, w + dx, h + dy);
              startPos = me.getPoint();
              resize();
            }
            break;
          case Cursor.NW_RESIZE_CURSOR:
            if (w - dx >= 60 && h - dy >= 60) {
              setBounds(x + dx, y + dy, w - dx, h - dy);
              resize();
            }
            break;
          case Cursor.NE_RESIZE_CURSOR:
            if (w + dx >= 60 && h - dy >= 60) {
              setBounds(x, y + dy, w + dx, h - dy);
              startPos = new Point(me.getX(), startPos.y);
              resize();
            }
            break;
          case Cursor.N_RESIZE_CURSOR:
            if (h - dy >= 60) {
              setBounds(x, y + dy, w, h - dy);
              resize();
            }
            break;
          case Cursor.S_RESIZE_CURSOR:
            if (h + dy >= 60) {
              setBounds(x, y, w, h + dy);
              startPos = me.getPoint();
              resize();
            }
            break;
          case Cursor.W_RESIZE_CURSOR:
            if (w - dx >= 60) {
              setBounds(x + dx, y, w - dx, h);
              resize();
            }
            break;
          case Cursor.E_RESIZE_CURSOR:
            if (w + dx >= 60) {
              setBounds(x, y, w + dx, h);
              startPos = me.getPoint();
              resize();
            }
            break;
          case Cursor.MOVE_CURSOR:
            // A move only translates the bounds; startPos stays put because the mouse keeps the
            // same place relative to the moved box.
            Rectangle bounds = getBounds();
            bounds.translate(dx, dy);
            setBounds(bounds);
            resize();
            break;
        }

        // Keeps the drag-mode cursor even when the pointer is over a child component.
        setCursor(Cursor.getPredefinedCursor(cursor));

      }

      // keep the table from moving out of the panel at the left or top
      int dw = getWidth() - w;
      // Here w and h are the listener's saved size, not the locals above, so getWidth() - dw gives
      // back the size before this step. Example: saved w 200 and an NW step to width 215 at x -5
      // gives dw 15, and the box is reset to (2, y, 200, h).
      int dh = getHeight() - h;

      // A box pushed past the left or top edge is placed at x 2 and/or y 10 with its size before
      // this step.
      if (getX() < 0 && getY() < 0) {
        w = getWidth() - dw;
        h = getHeight() - dh;
        setBounds(2, 10, w, h);
      } else if (getX() < 0) {
        w = getWidth() - dw;
        h = getHeight() - dh;
        setBounds(2, getY(), w, h);
      } else if (getY() < 0) {
        w = getWidth() - dw;
        h = getHeight() - dh;
        setBounds(getX(), 10, w, h);
      }

      // Saves the size for the next step's comparison.
      w = getWidth();
      h = getHeight();

      // Runs after every drag event, even one without a recorded press, so the line geometry
      // follows the box.
      MouseDrag();
    }

    public void mouseReleased(MouseEvent mouseEvent) {
      // Clearing startPos makes later drag events skip the bounds change until the next press.
      startPos = null;
    }
  };

  /** ***********click each rectangle component******************* */

  public void MousePress() {
    // Removes this box by equals, then appends it, so the most recently pressed box is always last
    // in rect.
    for (int i = 0; i < rect.size(); i++) {
      Resizable r = rect.get(i);
      if (r.equals(this)) {
        rect.remove(r);
      }
    }
    rect.add(this);
    repaint();
  }

  /** ***********drag each rectangle component******************* */

  public void MouseDrag() {
    // reset all lines in the middle rectangle
    if (this.getPanelLocation() == MIDDLE) {
      // The middle box's outgoing point is 8 px inside its right edge and 18 px down, the center
      // of the dot that paint draws. Its incoming point is 8 px in and 38 px down. Example: a box
      // at (100, 50) with width 200 gives an end point of (292, 68) and a start point of (108,
      // 88).
      middleRectEnd = new Point((int) this.getLocation().getX() + this.getWidth() - 8, (int) this.getLocation().getY() + 18);
      middleRectStart = new Point((int) this.getLocation().getX() + 8, (int) this.getLocation().getY() + 38);
      // Skips the last entry, which is this middle box because mousePressed just moved it there;
      // every other box's line is recomputed.
      for (int i = 0; i < rect.size() - 1; i++) {
        resetLinePanel(rect.get(i));
      }
    } else {
      // A left or right box only needs its own line recomputed.
      resetLinePanel(this);
    }
  }

  private void resetLinePanel(Resizable r) {
    String[] fk = r.getFk();

    String fkName = fk[0];
    // Each displayed field is cut to 32 characters plus "..."; a 40-character key name keeps its
    // first 32 characters.
    if (fkName.length() > 32) {
      fkName = fkName.substring(0, 32) + "...";
    }
    String fkCol = fk[1];
    if (fkCol.length() > 32) {
      fkCol = fkCol.substring(0, 32) + "...";
    }
    String pkCol = fk[2];
    if (pkCol.length() > 32) {
      pkCol = pkCol.substring(0, 32) + "...";
    }
    String upd_act = fk[3];
    String del_act = fk[4];

    // The prefix is the box name's length, "_", the location digit and the name, followed by the
    // details with <br> separators. The whole string is the saveLine key, so the same text from
    // the same box replaces its old entry. The box's name must be non-null.
    msg = r.getName().length() + "_" + r.getPanelLocation() + r.getName() + res.getString("Name") + " :" + fkName + "<br>" + res.getString("Type")
        + " :" + res.getString("Foreign_Keys") + "<br>" + res.getString("Referenced_Columns") + fkCol + "--->" + pkCol + "<br>"
        + DbFrame.frame.res.getString("Update_Action") + ": " + upd_act + "<br>" + DbFrame.frame.res.getString("Delete_Action") + ": " + del_act;

    // line from the middle rectangle to the right one
    if (r.getPanelLocation() == RIGHT) {
      // The line goes from the middle box's outgoing point to a point 8 px in and 38 px down on
      // the right box.
      Point rightRectStart = new Point((int) r.getLocation().getX() + 8, (int) r.getLocation().getY() + 38);
      setLinePanelBound(middleRectEnd, rightRectStart, r);
      drawLineInfo(middleRectEnd, rightRectStart, msg);
    }
    // line from the left rectangle to the middle one
    else if (r.getPanelLocation() == LEFT) {
      // The line goes from a point 8 px inside the left box's right edge and 18 px down to the
      // middle box's incoming point.
      Point leftRectEnd = new Point((int) r.getLocation().getX() + r.getWidth() - 8, (int) r.getLocation().getY() + 18);
      setLinePanelBound(leftRectEnd, middleRectStart, r);
      drawLineInfo(leftRectEnd, middleRectStart, msg);
    }
  }

  public void setLinePanelBound(Point p1, Point p2, Resizable r) {
    int x1 = (int) p1.x;
    int y1 = (int) p1.y;
    int x2 = (int) p2.x;
    int y2 = (int) p2.y;

    // The quadrant of p2 relative to p1 picks the direction; ties fall to the earlier branch. The
    // bounds enclose the segment with 3 px to spare on each side. Example: (292, 68) to (408, 88)
    // gives direction 2 and bounds (289, 65, 122, 26).
    if (x1 >= x2 && y1 <= y2) {
      r.getLinePanel().setLineDirection(1);
      r.getLinePanel().setBounds(x2 - 3, y1 - 3, x1 - x2 + 6, y2 - y1 + 6);
    } else if (x1 <= x2 && y1 <= y2) {
      r.getLinePanel().setLineDirection(2);
      r.getLinePanel().setBounds(x1 - 3, y1 - 3, x2 - x1 + 6, y2 - y1 + 6);
    } else if (x1 <= x2 && y1 >= y2) {
      r.getLinePanel().setLineDirection(3);
      r.getLinePanel().setBounds(x1 - 3, y2 - 3, x2 - x1 + 6, y1 - y2 + 6);
    } else if (x1 >= x2 && y1 >= y2) {
      r.getLinePanel().setLineDirection(4);
      r.getLinePanel().setBounds(x2 - 3, y2 - 3, x1 - x2 + 6, y1 - y2 + 6);
    }
  }

  private void drawLineInfo(Point point1, Point point2, String message) {
    // Only records the segment in saveLine under the message; nothing is painted here.
    Line2D.Float line = new Line2D.Float(point1, point2);
    saveLine.put(message, line);
  }

  /**
   * Paint the component, the connector dot and the separator lines
   *
   * @param g the graphics context
   **/
  public void paint(Graphics g) {
    super.paint(g);

    // A middle box draws its connector dot only when rect holds at least one RIGHT box; the dot is
    // 6 px centered at (width - 8, 18), matching middleRectEnd.
    if (panelLocation == MIDDLE) {
      // draw an oval at the middle rectangle's right border
      Iterator<Resizable> it = rect.iterator();
      while (it.hasNext()) {
        Resizable res = it.next();
        if (res.getPanelLocation() == RIGHT) {
          Graphics2D g2D = (Graphics2D) g;
          g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
          g.fillOval(getWidth() - 11, 15, 6, 6);
          break;
        }
      }
    }

    // draw a line between table's name and columns
    g.drawLine(10, 30, getWidth() - 10, 30);

    // draw a line between primary keys and other columns
    if (pkCount > 0 && getHeight() > pkCount * 20 + 2 * 30) {
      g.setColor(Color.GRAY);
      g.drawLine(10, pkCount * 20 + 30, getWidth() - 10, pkCount * 20 + 30);
    }

    // add "..." when tables is too small to show all the columns inside
    if (tableColumns.size() * 20 + 20 + 10 + 10 > this.getHeight()) {
      stretch.setText("...");
    } else {
      stretch.setText("");
    }

  }
}
