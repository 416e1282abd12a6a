package zenvedex.nimbus;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.Painter;

/**
 * Flat background painter of a tab under Nimbus (GuiUt.initLookAndFeel), replacing Nimbus's own
 * TabbedPaneTabPainter. The states are Nimbus's: 1 enabled, 2 enabled+mouse over, 3 enabled+pressed,
 * 4 disabled, 5 disabled+selected, 6 selected, 7 mouse over+selected, 8 pressed+selected,
 * 9 focused+selected, 10 focused+mouse over+selected, 11 focused+pressed+selected.
 * The paint context (null from GuiUt) is not needed: the tab is painted at its own size.
 */
public class TabbedPaneTabPainter implements Painter<JComponent> {

	private static final Color BORDER = new Color(0xb4b4c4);
	private static final Color ACCENT = new Color(0x3d7bd9);

	private final int state;

	public TabbedPaneTabPainter(Object ctx, int state) {
		this.state = state;
	}

	public void paint(Graphics2D g, JComponent c, int width, int height) {
		boolean selected = state >= 5;
		Color fill;
		switch (state) {
			case 2: fill = new Color(0xececf6); break;
			case 3: fill = new Color(0xd2d2de); break;
			case 4: fill = new Color(0xe8e8ec); break;
			case 5: fill = new Color(0xf4f4f6); break;
			case 8: case 11: fill = new Color(0xf0f0f8); break;
			default: fill = selected ? Color.WHITE : new Color(0xdedee8);
		}
		g.setColor(fill);
		g.fillRect(0, 0, width, height);
		g.setColor(BORDER);
		g.drawLine(0, 0, 0, height - 1);
		g.drawLine(width - 1, 0, width - 1, height - 1);
		g.drawLine(0, 0, width - 1, 0);
		if (!selected) {
			g.drawLine(0, height - 1, width - 1, height - 1);
		} else if (state != 5) {
			g.setColor(ACCENT);
			g.fillRect(1, 0, width - 2, state >= 9 ? 3 : 2);
		}
	}
}
