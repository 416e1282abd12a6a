package zenvedex.lookandfeel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Tool bar UI of the tools (set as "ToolBarUI" by GuiUt.initLookAndFeel and jmonitor): the basic tool bar,
 * which works under Nimbus and under any other look and feel, leaving the buttons their own look and feel's
 * borders.
 */
public class DmxttToolBarUI extends BasicToolBarUI {

	public static ComponentUI createUI(JComponent c) {
		return new DmxttToolBarUI();
	}

	protected void setBorderToRollover(Component c) {
	}

	protected void setBorderToNonRollover(Component c) {
	}
}
