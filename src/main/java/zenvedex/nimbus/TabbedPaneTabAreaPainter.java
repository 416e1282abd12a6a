package zenvedex.nimbus;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.Painter;

/**
 * Flat background painter of the tab area of a tabbed pane under Nimbus (GuiUt.initLookAndFeel), replacing
 * Nimbus's own TabbedPaneTabAreaPainter: the area's colour with a line under the tabs. The states are
 * Nimbus's (1 enabled, 2 disabled, 3 enabled+mouse over, 4 enabled+pressed); the paint context (null from
 * GuiUt) is not needed.
 */
public class TabbedPaneTabAreaPainter implements Painter<JComponent> {

	private static final Color BORDER = new Color(0xb4b4c4);

	private final int state;

	public TabbedPaneTabAreaPainter(Object ctx, int state) {
		this.state = state;
	}

	public void paint(Graphics2D g, JComponent c, int width, int height) {
		g.setColor(state == 2 ? new Color(0xe8e8ec) : new Color(0xf3f3fa));
		g.fillRect(0, 0, width, height);
		g.setColor(BORDER);
		g.drawLine(0, height - 1, width - 1, height - 1);
	}
}
