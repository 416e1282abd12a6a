package zenvedex.text;

import javax.swing.JTextField;

/**
 * The text field that the tools' fields (CharField, IntegerField, FloatField, ...) build on.
 */
public class TextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public TextField() {
		super();
	}

	public TextField(int columns) {
		super(columns);
	}

	public TextField(String text) {
		super(text);
	}
}
