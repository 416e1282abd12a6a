/*
 * Lays components out row by row in a grid. cellSizes gives each column the width of its widest
 * component and each row the height of its tallest. layoutSize adds insets and gaps to those sums.
 * layoutContainer stretches or shrinks the preferred sizes in proportion to the container's real
 * size before placing each component.
 */
package zenvedex.comp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * GridLayout whose columns and rows each take the size of their largest component (a label column stays
 * narrow beside a field column) instead of all cells sharing one size; spare room is shared in proportion.
 */
public class GridLayout2 extends GridLayout {

	public GridLayout2(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	/** {rows, cols} as GridLayout computes them: a positive row count wins. */
	private int[] grid(Container parent) {
		int n = parent.getComponentCount();
		int rows = getRows();
		int cols = getColumns();
		if (rows > 0) {
			// Ceiling division: 7 components in 3 rows give 3 columns.
			cols = (n + rows - 1) / rows;
		} else {
			// Reached only when rows is 0, where GridLayout requires a positive column count.
			rows = (n + cols - 1) / cols;
		}
		return new int[] {rows, cols};
	}

	private int[][] cellSizes(Container parent, boolean preferred) {
		int[] g = grid(parent);
		int[] w = new int[g[1]];
		int[] h = new int[g[0]];
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			// With 3 columns, component 4 falls in row 1, column 1.
			int r = i / g[1];
			int col = i % g[1];
			w[col] = Math.max(w[col], d.width);
			h[r] = Math.max(h[r], d.height);
		}
		return new int[][] {w, h};
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int[][] s = cellSizes(parent, preferred);
			Insets in = parent.getInsets();
			// Gaps lie only between cells, so n columns have n - 1 gaps; max(0, ...) covers an
			// empty grid.
			int width = in.left + in.right + sum(s[0]) + getHgap() * Math.max(0, s[0].length - 1);
			int height = in.top + in.bottom + sum(s[1]) + getVgap() * Math.max(0, s[1].length - 1);
			return new Dimension(width, height);
		}
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			if (parent.getComponentCount() == 0) {
				return;
			}
			int[][] s = cellSizes(parent, true);
			int[] w = s[0];
			int[] h = s[1];
			Insets in = parent.getInsets();
			Dimension pref = layoutSize(parent, true);
			int prefW = pref.width - in.left - in.right - getHgap() * (w.length - 1);
			int prefH = pref.height - in.top - in.bottom - getVgap() * (h.length - 1);
			int availW = parent.getWidth() - in.left - in.right - getHgap() * (w.length - 1);
			int availH = parent.getHeight() - in.top - in.bottom - getVgap() * (h.length - 1);
			scale(w, prefW, availW);
			scale(h, prefH, availH);
			int y = in.top;
			for (int r = 0, i = 0; r < h.length; r++) {
				int x = in.left;
				for (int c = 0; c < w.length; c++, i++) {
					// A partly filled last row leaves its trailing cells empty, yet their widths
					// still advance x.
					if (i < parent.getComponentCount()) {
						parent.getComponent(i).setBounds(x, y, w[c], h[r]);
					}
					x += w[c] + getHgap();
				}
				y += h[r] + getVgap();
			}
		}
	}

	private static void scale(int[] sizes, int total, int avail) {
		// Also avoids dividing by zero when every component has zero size.
		if (total <= 0) {
			return;
		}
		for (int i = 0; i < sizes.length; i++) {
			// The long product cannot overflow: widths {50, 150}, total 200, avail 300 give {75,
			// 225}.
			sizes[i] = (int) ((long) sizes[i] * avail / total);
		}
	}

	private static int sum(int[] a) {
		int s = 0;
		for (int v : a) {
			s += v;
		}
		return s;
	}
}
