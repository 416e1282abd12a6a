/*
 * Draws a lock graph for the session page: drawPanel collects the distinct connection labels and
 * locked object names from the lock model into two lists, and the inner panel paints one box per
 * entry, connections in a left column and objects in a right one. The two lists are the state
 * shared between drawPanel and painting, while the model itself is read again on every paint, once
 * per row, to draw a line between that row's two boxes. setModel does not rebuild the lists, so
 * drawPanel has to run after the model changes. Otherwise rows whose connection or object is not
 * in the lists are skipped when painting.
 */
package dalravia.Monitor;

import zenvedex.resource.DBAResourceBundle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lock graph of the session page: the connections holding or waiting for locks on the left, the locked objects on
 * the right, a line per lock labelled with its mode (granted locks black, waiting ones red and dashed).
 */
public class LockGraphScrollPane extends JScrollPane {
	/**
	 * Size of each box in pixels; GAP is both the left margin and the vertical space between
	 * boxes.
	 */
	private static final int BOX_W = 160;
	private static final int BOX_H = 24;
	private static final int GAP = 12;
	private LockTableModel model = null;
	private DBAResourceBundle res = null;
	private SessionInfo sessionInfo = null;
	private GraphPanel graph = new GraphPanel();
	private ArrayList<String> connections = new ArrayList<String>();
	/**
	 * Distinct object names in order of first appearance; a box's index here is its row in the
	 * right column.
	 */
	private ArrayList<String> objects = new ArrayList<String>();

	public LockGraphScrollPane(LockTableModel model, DBAResourceBundle res, SessionInfo sessionInfo) {
		this.model = model;
		this.res = res;
		this.sessionInfo = sessionInfo;
		setName("LockGraphScrollPane");
		graph.setBackground(Color.white);
		setViewportView(graph);
	}

	public void setModel(LockTableModel model) {
		this.model = model;
	}

	/** Clears the graph (the scroll pane itself keeps its viewport). */
	public void removeAll() {
		// With both lists empty, painting finds no index for any model row and skips it, so the
		// graph shows nothing until drawPanel runs again.
		connections.clear();
		objects.clear();
		if (graph != null)
			graph.repaint();
	}

	/** Builds the graph from the rows of the lock model. */
	public void drawPanel() {
		connections.clear();
		objects.clear();
		// contains keeps each label once, so several locks of one connection, or on one object,
		// share a single box.
		for (int i = 0; i < model.getRowCount(); i++) {
			LockRowInfo row = model.getRowInfo(i);
			String c = connectionLabel(row);
			if (!connections.contains(c))
				connections.add(c);
			String o = (String) row.getValueAt(LockRowInfo.NAME);
			if (!objects.contains(o))
				objects.add(o);
		}
		// Height follows the longer column: with 3 connections and 2 objects it is 12 + 3 * 36 =
		// 120; the width 2 * 160 + 240 = 560 ends exactly at the right edge of the object boxes,
		// which start at x = 400.
		int rows = Math.max(connections.size(), objects.size());
		graph.setPreferredSize(new Dimension(2 * BOX_W + 240, GAP + rows * (BOX_H + GAP)));
		// revalidate lets the scroll pane pick up the new preferred size and adjust its scroll
		// bars before the repaint.
		graph.revalidate();
		graph.repaint();
	}

	/**
	 * The label doubles as the key that painting looks up with indexOf, so drawPanel and
	 * paintComponent must build it in exactly this way; two rows with the same connection and user
	 * map to the same box.
	 */
	private String connectionLabel(LockRowInfo row) {
		return res.getString("Connection") + " " + row.getValueAt(LockRowInfo.LK_CONNECTION) + " ("
				+ row.getValueAt(LockRowInfo.USER_NAME) + ")";
	}

	private class GraphPanel extends JPanel {
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			// x of the right column: 160 + 240 = 400, leaving room for the lines and their labels
			// between the columns.
			int right = BOX_W + 240;
			for (int i = 0; i < connections.size(); i++)
				box(g2, GAP, y(i), connections.get(i), new Color(220, 235, 255));
			for (int i = 0; i < objects.size(); i++)
				box(g2, right, y(i), objects.get(i), new Color(255, 245, 210));
			for (int i = 0; i < model.getRowCount(); i++) {
				LockRowInfo row = model.getRowInfo(i);
				int c = connections.indexOf(connectionLabel(row));
				int o = objects.indexOf((String) row.getValueAt(LockRowInfo.NAME));
				// A row added to the model after the last drawPanel, or any row after removeAll,
				// has no box and draws no line.
				if (c < 0 || o < 0)
					continue;
				String status = String.valueOf(row.getValueAt(LockRowInfo.LK_STATUS));
				// A status starting with WAIT, in any case, marks a waiting lock; its label shows
				// the requested mode, while a granted lock shows the mode it holds.
				boolean waiting = status.toUpperCase().startsWith("WAIT");
				String mode = waiting ? String.valueOf(row.getValueAt(LockRowInfo.LK_NEW_MODE))
						: String.valueOf(row.getValueAt(LockRowInfo.LK_CURRENT_MODE));
				g2.setColor(waiting ? Color.red : Color.black);
				// Waiting locks get a dash pattern of 5 pixels drawn and 4 left out.
				g2.setStroke(waiting ? new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
						new float[] { 5f, 4f }, 0f) : new BasicStroke(1f));
				// The line runs from the right edge of the connection box (x = 172) to the left
				// edge of the object box (x = 400), each end at the vertical middle of its box.
				int x1 = GAP + BOX_W, y1 = y(c) + BOX_H / 2, x2 = right, y2 = y(o) + BOX_H / 2;
				g2.drawLine(x1, y1, x2, y2);
				// The label sits near the middle of the line: 30 pixels left of its midpoint and 3
				// pixels above it.
				g2.drawString(row.getValueAt(LockRowInfo.LK_GRAM) + " " + mode, (x1 + x2) / 2 - 30, (y1 + y2) / 2 - 3);
			}
			// Restores a plain stroke so that whatever is painted next with this Graphics does not
			// come out dashed.
			g2.setStroke(new BasicStroke(1f));
		}

		private int y(int i) {
			// Top of the box in row i, e.g. row 2 is at 12 + 2 * 36 = 84.
			return GAP + i * (BOX_H + GAP);
		}

		private void box(Graphics2D g, int x, int y, String text, Color fill) {
			g.setColor(fill);
			g.fillRect(x, y, BOX_W, BOX_H);
			g.setColor(Color.darkGray);
			g.drawRect(x, y, BOX_W, BOX_H);
			g.setColor(Color.black);
			// The baseline sits 8 pixels above the box bottom, i.e. 16 pixels below its top, with
			// a 5-pixel left inset.
			g.drawString(text, x + 5, y + BOX_H - 8);
		}
	}
}
