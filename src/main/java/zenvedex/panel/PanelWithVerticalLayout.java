/*
 * Stacks added components top to bottom, left-aligned, with a 4-pixel gap after each, inside an
 * inner panel placed in one BorderLayout region of this panel: south unless a region name is
 * passed.
 */
package zenvedex.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelWithVerticalLayout extends JPanel {

  private static final long serialVersionUID = 8341738926158249736L;

  JPanel inner = new JPanel();

  /**
   * init reads this once, so it must hold its final value before init runs, as the String
   * constructor ensures by assigning it first.
   */
  private String align = BorderLayout.SOUTH;

  public PanelWithVerticalLayout() {
    init();
  }

  public PanelWithVerticalLayout(String align) {
    this.align = align;
    init();
  }

  public PanelWithVerticalLayout(LayoutManager layout) {
    super(layout);
    init();
  }

  public PanelWithVerticalLayout(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    init();
  }

  public PanelWithVerticalLayout(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
    init();
  }

  private void init() {
    super.setLayout(new BorderLayout());
    super.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    super.add(inner, align);
    inner.setLayout(new BoxLayout(inner, BoxLayout.Y_AXIS));
    inner.setBorder(BorderFactory.createEmptyBorder());
  }

  /**
   * Only this one-argument add goes to the inner panel; each call adds the component and then a
   * 4x4 rigid area, so three adds leave six children in inner.
   */
  @Override
  public Component add(Component comp) {
    if (comp instanceof JComponent)
      ((JComponent) comp).setAlignmentX(LEFT_ALIGNMENT);
    Component comp0 = inner.add(comp);
    inner.add(Box.createRigidArea(new Dimension(4, 4)));
    return comp0;
  }
}
