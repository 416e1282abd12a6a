/*
 * Adjusts a text field's scrolling size so that a set column count fixes its preferred viewport
 * width, and each scroll step moves one column.
 */
package ui.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JsqlCMDField extends JTextField {
    @Override
    public boolean getScrollableTracksViewportWidth() {

        return super.getScrollableTracksViewportWidth();
    }
    public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();
        // Falls back to 400 by 24 when the superclass returns no size.
        size = (size == null) ? new Dimension(400, 24) : size;
        Insets insets = getInsets();
        // With 10 columns, a column width of 7 and insets of 2 on each side, the width is 74. Zero
        // columns keeps the inherited width.
        size.width = (super.getColumns() == 0) ? size.width :
                super.getColumns() * getColumnWidth() +
                insets.left + insets.right;
        return size;
    }
    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation, int direction) {
        // Only horizontal scrolling is handled, and any other orientation throws.
        switch (orientation) {
        case SwingConstants.HORIZONTAL:
            return getColumnWidth();
        default:
            throw new IllegalArgumentException(
                    "Invalid orientation: " + orientation);
        }
    }
  
}
