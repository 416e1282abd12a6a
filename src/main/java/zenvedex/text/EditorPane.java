package zenvedex.text;

import javax.swing.JEditorPane;

/**
 * The editor pane of the wizard pages (plain text).
 */
public class EditorPane extends JEditorPane {

	private static final long serialVersionUID = 1L;

	public EditorPane() {
		super();
	}
}
