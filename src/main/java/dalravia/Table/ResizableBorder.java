/*
 * Draws the frame of a dependency-graph box and tells which cursor a mouse position should get.
 * The frame is inset by half of dist. While the component has focus, eight dist-sized handles are
 * drawn at the corners and edge midpoints. getCursor tests the same squares to map a point to a
 * resize cursor, or to a move cursor anywhere else.
 */
package dalravia.Table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Border of a table box in the dependency graph (Resizable): a frame with eight handles while the box has
 * the focus; getCursor tells which resize cursor a mouse position gets (move inside the box).
 */
public class ResizableBorder implements Border {

	private int dist = 8;

	/**
	 * Parallel to cursors: the handle at index i gets cursor i.
	 */
	private int[] locations = { SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.WEST,
			SwingConstants.EAST, SwingConstants.NORTH_WEST, SwingConstants.NORTH_EAST,
			SwingConstants.SOUTH_WEST, SwingConstants.SOUTH_EAST };

	private int[] cursors = { Cursor.N_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR,
			Cursor.E_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
			Cursor.SW_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR };

	public ResizableBorder(int dist) {
		this.dist = dist;
	}

	public Insets getBorderInsets(Component c) {
		// Insets equal to dist on every side keep the content out of the band where the handles
		// sit.
		return new Insets(dist, dist, dist, dist);
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(Color.BLACK);
		// Drawn through the middle of the inset band, half a handle in from the edge.
		g.drawRect(x + dist / 2, y + dist / 2, w - dist, h - dist);
		if (c.hasFocus()) {
			for (int i = 0; i < locations.length; i++) {
				Rectangle r = getRectangle(x, y, w, h, locations[i]);
				g.setColor(Color.WHITE);
				// Width and height are reduced by one so that the fill and the outline cover the
				// same dist-by-dist square.
				g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
				g.setColor(Color.BLACK);
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
		}
	}

	/**
	 * Each handle is a dist-by-dist square. With x = y = 0, w = 200, h = 130 and dist = 8, NORTH
	 * is at (96, 0) and SOUTH_EAST at (192, 122).
	 */
	private Rectangle getRectangle(int x, int y, int w, int h, int location) {
		switch (location) {
		case SwingConstants.NORTH:
			return new Rectangle(x + w / 2 - dist / 2, y, dist, dist);
		case SwingConstants.SOUTH:
			return new Rectangle(x + w / 2 - dist / 2, y + h - dist, dist, dist);
		case SwingConstants.WEST:
			return new Rectangle(x, y + h / 2 - dist / 2, dist, dist);
		case SwingConstants.EAST:
			return new Rectangle(x + w - dist, y + h / 2 - dist / 2, dist, dist);
		case SwingConstants.NORTH_WEST:
			return new Rectangle(x, y, dist, dist);
		case SwingConstants.NORTH_EAST:
			return new Rectangle(x + w - dist, y, dist, dist);
		case SwingConstants.SOUTH_WEST:
			return new Rectangle(x, y + h - dist, dist, dist);
		default:
			return new Rectangle(x + w - dist, y + h - dist, dist, dist);
		}
	}

	public int getCursor(MouseEvent me) {
		Component c = me.getComponent();
		int w = c.getWidth();
		int h = c.getHeight();
		for (int i = 0; i < locations.length; i++) {
			// Uses component coordinates, matching the event point; the first matching handle in
			// array order wins.
			if (getRectangle(0, 0, w, h, locations[i]).contains(me.getPoint())) {
				return cursors[i];
			}
		}
		return Cursor.MOVE_CURSOR;
	}
}
