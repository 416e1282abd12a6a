package zenvedex.CommonUt;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Empty spacer panel of the wizards' button bars.
 */
public class EmptyPanel extends JPanel {

	public EmptyPanel() {
		super();
	}

	public EmptyPanel(Dimension d) {
		this();
		setPreferredSize(d);
	}
}
