package zenvedex.text;

import javax.swing.JPasswordField;

/**
 * The password field that CharPasswordField builds on.
 */
public class PasswordField extends JPasswordField {

	private static final long serialVersionUID = 1L;

	/**
	 * An empty field with JPasswordField's default columns and echo character.
	 */
	public PasswordField() {
		super();
	}
}
