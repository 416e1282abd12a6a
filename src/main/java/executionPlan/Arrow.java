/*
 * Draws a connector between two plan boxes as its own small panel, placed from the two points it
 * links: a 50x4 horizontal strip with an arrowhead when both points share a y, otherwise a 50-wide
 * bent line spanning the vertical gap.
 */
package executionPlan;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class Arrow extends JPanel {
	private static final long serialVersionUID = -8184199652974352063L;
	private final Point p = new Point(0, 3);
	private int width = 0;
	private int height = 0;

	public Arrow(Point previous, Point next) {
		if (previous.y == next.y) {
			this.setBounds(previous.x + 140, previous.y + 40, 50, 4);// 直线
		} else {
			this.setBounds(previous.x - 50, previous.y + 40 + 2, 50, next.y
					- previous.y);// 折线
		}

	}

	/**
	 * Caches the size so paint can tell the two shapes apart by height alone.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		this.width = width;
		this.height = height;
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (height == 4) {// 直线
			g.drawLine(0, 2, width, 2);
			// The upward triangle is rotated about its tip at (0,3) by -1.6 radians, so its point
			// faces the strip's left end.
			drawArrowhead((Graphics2D) g, p, -1.6);
		} else {
			// 折线
			g.drawLine(width / 2, 0, width / 2, height - 2);
			g.drawLine(width / 2, height - 2, width, height - 2);
		}
	}

	public void drawArrowhead(Graphics2D g2D, Point p, double angle) {

		int bottomWidth = 6;
		int height = 16;

		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		int[] x = { p.x, p.x - bottomWidth / 2, p.x + bottomWidth / 2 };
		int[] y = { p.y, p.y + height, p.y + height };
		int nPoints = 3;

		g2D.rotate(angle, p.x, p.y);

		g2D.fillPolygon(x, y, nPoints);

		// Rotating back restores the transform for any later painting with this Graphics.
		g2D.rotate(-angle, p.x, p.y);

	}

}
