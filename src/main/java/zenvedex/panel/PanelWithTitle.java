/*
 * Stacks components vertically with the stack anchored to the top, and can frame the panel in a
 * light-gray, rounded, 1-pixel line border with a left-aligned title, padded 5 pixels above and
 * below and 10 at the sides.
 */
package zenvedex.panel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class PanelWithTitle extends PanelWithVerticalLayout {
  /**
   * No border is set here, so the plain 4-pixel margin from the parent's init stays.
   */
  public PanelWithTitle() {
    super(BorderLayout.NORTH);
  }
  public PanelWithTitle(String title) {
    super(BorderLayout.NORTH);
    this.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
        title, TitledBorder.LEFT, TitledBorder.TOP),
        BorderFactory.createEmptyBorder(5, 10, 5, 10)));
  }
  /**
   * The new compound border replaces the current border as a whole, including the parent's 4-pixel
   * margin.
   */
  public void setTitle(String title) {
    this.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
        title, TitledBorder.LEFT, TitledBorder.TOP),
        BorderFactory.createEmptyBorder(5, 10, 5, 10)));
  }
  public void setLabel(String label) {
    setTitle(label);
  }
}
