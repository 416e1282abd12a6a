/*
 * Lays out a table's foreign-key neighbourhood as boxes on a null-layout component. Referring
 * tables are stacked in the left column, referenced tables in the right column, and the table
 * itself sits in the middle. addBox builds each box from the table's primary key and catalog
 * columns and wraps it in a Resizable that shares the rect list and the saveLine map with every
 * other box. Lines are recorded in saveLine, keyed by a string that carries their tooltip text,
 * and getToolTipText hit-tests the mouse against them. The background is painted white, optionally
 * with a grid chosen through newBackground.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.Index.IndexList;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The dependency graph of a table: the table in the middle, the tables whose foreign keys refer to it on
 * the left, the tables it refers to on the right, each a movable, resizable box (Resizable) listing its
 * columns (primary key first), joined by arrows pointing at the referenced table. A line's tooltip tells
 * the foreign key. Background blank or grid (newBackground).
 */
public class DependencyScrollPane extends JComponent {

	/**
	 * These are the box width and the three column x positions. The columns are 300 pixels apart,
	 * so a 200-wide box leaves 100 pixels between columns for the lines.
	 */
	private static final int BOX_WIDTH = 200;
	private static final int GAP = 20;
	private static final int LEFT_X = 20;
	private static final int MIDDLE_X = 320;
	private static final int RIGHT_X = 620;

	/**
	 * Holds every box in creation order. The middle box is added last, and the constructor relies
	 * on that when it takes the last element.
	 */
	private ArrayList<Resizable> rect = new ArrayList<Resizable>();
	/**
	 * Shared with each Resizable; getToolTipText reads the foreign-key text back out of the keys.
	 */
	private Map<String, Line2D.Float> saveLine = new HashMap<String, Line2D.Float>();
	private DBAResourceBundle res = null;
	private int grid = 0;

	public DependencyScrollPane(String owner, String name, int dependNumber, int beDependedNumber,
			ArrayList<DependencyListNode> dependModel, ArrayList<DependencyListNode> beDependedModel,
			DBAResourceBundle res) {
		this.res = res;
		setLayout(null);
		setToolTipText("");
		int height = 0;

		// Each column starts GAP pixels from the top, and every addBox call returns the y for the
		// next box. After a loop, y is the bottom of that column plus one GAP, and the tallest
		// column sets the preferred height.
		int y = GAP;
		for (int i = 0; i < beDependedNumber; i++) {
			DependencyListNode n = beDependedModel.get(i);
			y = addBox(n.fk_tbl_owner, n.fk_tbl_name, Resizable.LEFT, LEFT_X, y, n);
		}
		height = Math.max(height, y);
		y = GAP;
		for (int i = 0; i < dependNumber; i++) {
			DependencyListNode n = dependModel.get(i);
			y = addBox(n.pk_tbl_owner, n.pk_tbl_name, Resizable.RIGHT, RIGHT_X, y, n);
		}
		height = Math.max(height, y);
		Resizable middle = null;
		// Added after the side boxes so that it is the last element of rect.
		y = addBox(owner, name, Resizable.MIDDLE, MIDDLE_X, GAP, null);
		height = Math.max(height, y);
		middle = rect.get(rect.size() - 1);
		middle.MouseDrag();
		// The width covers the right column plus a margin: 620 + 200 + 20 = 840.
		setPreferredSize(new Dimension(RIGHT_X + BOX_WIDTH + GAP, height));
	}

	/**
	 * Adds the box of one table at (x,y); returns the y below it.
	 */
	private int addBox(String owner, String name, int location, int x, int y, DependencyListNode n) {
		ArrayList<Vector> columns = new ArrayList<Vector>();
		Vector pk = new Vector();
		// Primary key columns are fetched first so that getColumns can put them ahead of the
		// others.
		IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection(), pk, owner, name);
		getColumns(owner, name, columns, pk);

		JPanel panel = new JPanel(null);
		panel.setBackground(Color.WHITE);
		JLabel title = new JLabel(owner + "." + name);
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		title.setBounds(4, 4, 400, 22);
		panel.add(title);
		for (int i = 0; i < columns.size(); i++) {
			Vector v = columns.get(i);
			JLabel label = new JLabel(v.elementAt(0) + "  " + v.elementAt(1));
			label.setBounds(4, 30 + i * 20, 400, 20);
			panel.add(label);
		}
		// Content height is a 30-pixel title area, 20 pixels per column and a 10-pixel margin. The
		// box itself is capped at 220 pixels, so long column lists scroll inside it. Example: 3
		// columns give a 100-pixel panel and a 130-pixel box, while 10 columns would give 280 and
		// are cut to 220.
		panel.setPreferredSize(new Dimension(BOX_WIDTH, 30 + columns.size() * 20 + 10));
		JScrollPane sp = new JScrollPane(panel);
		sp.setBorder(BorderFactory.createEmptyBorder());

		// The middle box has no foreign key of its own, so it gets five empty strings in the same
		// slots.
		String[] fk = n == null ? new String[] { "", "", "", "", "" }
				: new String[] { n.fk_name, n.fk_col_order_str, n.pk_col_order_str, n.upd_act, n.del_act };
		Resizable r = new Resizable(fk, sp, location, rect, columns, res, saveLine, pk.size());
		r.setName(owner + "." + name);
		int h = Math.min(30 + columns.size() * 20 + 40, 220);
		r.setBounds(x, y, BOX_WIDTH, h);
		add(r);
		// Only side boxes get a connecting line panel; the middle box is the target of their
		// lines.
		if (location != Resizable.MIDDLE) {
			add(r.getLinePanel());
		}
		rect.add(r);
		return y + h + GAP;
	}

	private void getColumns(String owner, String name, ArrayList<Vector> columns, Vector pk) {
		Statement stmt = null;
		ResultSet rs = null;
		// Non-key columns are collected separately and appended after the loop, so key columns
		// come first, each group in COLUMN_ORDER.
		ArrayList<Vector> others = new ArrayList<Vector>();
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			rs = stmt.executeQuery("select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_OWNER = '"
					+ GuiUt.singleQuoteHandle(owner) + "' and TABLE_NAME = '"
					+ GuiUt.singleQuoteHandle(name) + "' order by COLUMN_ORDER");
			while (rs.next()) {
				Vector v = new Vector();
				v.addElement(GuiUt.rightTrim(rs.getString(1)));
				v.addElement(rs.getString(2).trim().toLowerCase());
				// The right-trimmed name is what gets compared with the key list.
				if (pk.contains(v.elementAt(0))) {
					columns.add(v);
				} else {
					others.add(v);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
		columns.addAll(others);
	}

	/**
	 * Background: grid 0 = blank, otherwise a grid.
	 */
	public void newBackground(int style, int grid) {
		this.grid = grid;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Any non-zero grid value draws the same 20-pixel light gray grid; zero leaves plain
		// white.
		if (grid != 0) {
			g.setColor(new Color(225, 225, 225));
			for (int x = 0; x < getWidth(); x += 20) {
				g.drawLine(x, 0, x, getHeight());
			}
			for (int y = 0; y < getHeight(); y += 20) {
				g.drawLine(0, y, getWidth(), y);
			}
		}
		g.setColor(Color.BLACK);
	}

	/**
	 * Swing calls this because setToolTipText("") in the constructor registers the component. It
	 * returns the text of the first saved line within 4 pixels of the mouse, or null for no
	 * tooltip. When several lines are that close, the winner depends on HashMap iteration order.
	 */
	public String getToolTipText(MouseEvent e) {
		Iterator<Map.Entry<String, Line2D.Float>> it = saveLine.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Line2D.Float> entry = it.next();
			if (entry.getValue().ptSegDist(e.getPoint()) < 4) {
				// key: <name length>_<location><name><text>
				String key = entry.getKey();
				int i = key.indexOf('_');
				int len = Integer.parseInt(key.substring(0, i));
				// The text starts after the underscore, one location character and the name. For a
				// key "3_xA.Bfoo", i is 1 and len is 3, so the text begins at 1 + 2 + 3 = 6,
				// giving "foo".
				return "<html>" + key.substring(i + 2 + len) + "</html>";
			}
		}
		return null;
	}
}
