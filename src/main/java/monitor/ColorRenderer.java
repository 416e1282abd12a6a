/*
 * Draws the Color given for a list cell as a bordered swatch on the list's normal or selection
 * background; one panel is reused for every cell.
 */
package monitor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/* ColorRenderer:
   shows a colour of the colour combo boxes as a swatch
*/
public class ColorRenderer extends JPanel implements ListCellRenderer {

    /**
     * The colour of the cell being rendered; each call replaces it.
     */
    private Color color = null;

    public ColorRenderer() {
        setOpaque(true);
        setPreferredSize(new Dimension(60, 18));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Values must be Color objects, and a null value leaves only the background.
        color = (Color) value;
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return this;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (color == null)
            return;
        g.setColor(color);
        // The border uses a width and height one smaller than the fill, because drawRect covers
        // one pixel more; at height 18 both span rows 3 to 14.
        g.fillRect(3, 3, getWidth() - 6, getHeight() - 6);
        g.setColor(Color.black);
        g.drawRect(3, 3, getWidth() - 7, getHeight() - 7);
    }
}
