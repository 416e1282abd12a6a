package zenvedex.text;

import javax.swing.JTextArea;

/**
 * The text area of the tools' dialogs and wizard pages.
 */
public class TextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	public TextArea() {
		super();
	}

	/**
	 * Rows and columns are zero, so the layout decides the size.
	 */
	public TextArea(String text) {
		super(text);
	}
}
