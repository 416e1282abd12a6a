/*
 * Paints a diagonal arrow across the panel, inset 3 pixels from the corners, with a 6-pixel dot at
 * the start point and a filled triangle at the tip. setLineDirection picks one of four layouts.
 * paint draws the line, calcAngel turns the start and tip points into a rotation, and
 * drawArrowhead applies that rotation around the tip.
 */
package dalravia.Table;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

public class LinePanel extends JPanel {
    /**
     * Values 3 and 4 reverse 1 and 2: 3 runs from bottom-left to top-right, and 4 from
     * bottom-right to top-left.
     */
    private int lineDirection;      //Line direction, 1: topright to bottomleft; 2: topleft to bottomright
    
    public void setLineDirection(int lineDirection) {
        this.lineDirection = lineDirection;
    }
    
    public void paint(Graphics g) {
        Point p1 = null, p2 = null;         //p1 is arrow begin point, p2 is arrow point
        Graphics2D g2D = (Graphics2D) g;
        
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        switch (lineDirection) {
            case 1:
                g2D.drawLine(3, getHeight() -3, getWidth() -3, 3);
                p2 = new Point(3, getHeight() -3);
                p1 = new Point(getWidth() -3, 3);
                break;
            case 2:
                g2D.drawLine(3, 3, getWidth() -3, getHeight() -3);
                p1 = new Point(3, 3);
                p2 = new Point(getWidth() -3, getHeight() -3);
                break;
            case 3:
                g2D.drawLine(3, getHeight() -3, getWidth() -3, 3);
                p1 = new Point(3, getHeight() -3);
                p2 = new Point(getWidth() -3, 3);
                break;
            case 4:
                g2D.drawLine(3, 3, getWidth() -3, getHeight() -3);
                p2 = new Point(3, 3);
                p1 = new Point(getWidth() -3, getHeight() -3);
                break;
            default:
                break;
        }
            
        //Draw the arrow base point
        g.fillOval(p1.x - 3, p1.y - 3, 6, 6);
            
        double angle = calcAngel(p1, p2);
        drawArrowhead(g, p2, angle);
                
        //Turn the text anti aliasing property off
		g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }
    
    //Draw the arrow head
    public void drawArrowhead(Graphics g, Point p, double angle) {
        int bottomWidth = 6, height = 16;

        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);          

        // Before rotation the triangle has its tip at p and its 6-pixel base 16 pixels below, so
        // it points straight up.
        int x[] = {p.x, p.x - bottomWidth/2, p.x + bottomWidth/2};
        int y[] = {p.y, p.y + height, p.y + height};
        int nPoints = 3;

        g2D.rotate(angle, p.x, p.y);
        g2D.fillPolygon(x, y, nPoints);
        // Undoes the rotation so that later drawing on the same Graphics is not turned.
        g2D.rotate(- angle, p.x, p.y);    
    }
    
    /**
     * Returns the clockwise rotation that turns an upward-pointing arrow toward end. For a 100x100
     * panel in direction 2, start (3,3) and end (97,97) give atan(-94/94) = -π/4. Because start.y
     * <= end.y, π is added, which gives 3π/4, an arrow pointing down-right.
     */
    public double calcAngel(Point2D start, Point2D end) {
        double angle;
        angle = (start.getX() - end.getX()) / (end.getY() - start.getY());
        angle = Math.atan(angle);
       
        if (start.getY() <= end.getY())
            angle = Math.PI + angle;
       
        return angle;
    }
}
