/*
 * Serves as both the table renderer and the list renderer: each call stores the DataObject and
 * sets the selection or normal background, and paintComponent draws a horizontal line in the
 * object's colour and line width. One panel is reused for every cell.
 */
package monitor;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

/* LineRenderer:
   draws a monitored item's line (its colour and width) in the item table and in the line combo boxes
*/
public class LineRenderer extends JPanel implements TableCellRenderer, ListCellRenderer {

    /**
     * The object of the cell being rendered; each call replaces it.
     */
    private DataObject obj = null;

    public LineRenderer() {
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Table values must be DataObject instances, and so must list values below.
        obj = (DataObject) value;
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        obj = (DataObject) value;
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return this;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A null value, such as an empty combo box selection, paints only the background.
        if (obj == null)
            return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(obj.color);
        // linewidth sets the stroke, so wider lines are drawn thicker.
        g2.setStroke(new BasicStroke(obj.linewidth));
        // The line is centred vertically with 4-pixel margins, e.g. a 60 x 18 cell gets a line
        // from (4, 9) to (56, 9).
        int y = getHeight() / 2;
        g2.drawLine(4, y, getWidth() - 4, y);
    }
}
