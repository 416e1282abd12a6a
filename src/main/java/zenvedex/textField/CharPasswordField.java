/*
 * A password field with an optional length limit counted in bytes of the platform default
 * encoding. Its document refuses any insertion that would make the current password's bytes plus
 * the inserted text's bytes exceed max_length. Gaining focus selects all text. getValue returns
 * the password characters as a new String, and setInitValue records an original for isChanged.
 */
package zenvedex.textField;

import zenvedex.text.PasswordField;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 영문, 한글자리를 입력할때 필드를 입력받는 컴포넌트
 */


public class CharPasswordField extends PasswordField implements DbaTextField {	
	
	private static final long serialVersionUID = -5666104066193597989L;
	
	private int max_length = 0;
	private boolean length_limited = false;
	private CharPasswordField field = null;


	/**
	 * The limit is set before setValue, so the initial text is already checked against it.
	 */
	public CharPasswordField(String value, int max_length) {
		this();
		this.max_length = max_length;
		this.length_limited = true;
		setValue(value);
	}

	public CharPasswordField(int max_length, boolean max) {
		this();
		this.max_length = max_length;
		this.length_limited = true;
	}

	public CharPasswordField(int max_length) {
		this(max_length, true);
	}


	/**
	 * Stores itself in field so the inner document can read the current password; a jbInit failure
	 * is only printed.
	 */
	public CharPasswordField() {
		this.field = this;
		try {
			jbInit();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	public Object getValue() {		
		return new String(getPassword());	
	}

	private String origValue = null;

	/**
	 * origValue is recorded as given, before the text is set, and isChanged compares against
	 * exactly this value.
	 */
	public void setInitValue (String value) {
		origValue = value;
		setText(value);
	}

	public boolean isEmpty() {
		char[] c = getPassword();
		return (c == null || c.length == 0 ? true : false);		
	}

	/**
	 * False when no original was recorded; otherwise compares the whole current password with it
	 * exactly.
	 */
	public boolean isChanged() {
		boolean isChanged = false;
		if (origValue != null)
			isChanged = origValue.compareTo((String) this.getValue()) != 0;	
		return isChanged;
	}

	public void setValue(String value) {
		setText(value);
	}

	protected Document createDefaultModel() {
		return new CharDocument();
	}

	protected class CharDocument extends PlainDocument {

		private static final long serialVersionUID = 5053858253512759424L;

		/**
		 * Measures the existing password and the inserted text in default-charset bytes and beeps
		 * instead of inserting when their sum exceeds max_length.
		 */
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {

			if (length_limited) {
				String temp = new String(field.getPassword());
				if (temp == null || text == null)
					return;

				byte[] tmpByteArray = temp.getBytes();
				byte[] strByteArray = text.getBytes();

				if ((tmpByteArray.length + strByteArray.length) > max_length) // can't add it, would be more than max chars
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			super.insertString(offset, text, attributes);
		}
	}

	private void jbInit() throws Exception {

		this.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				this_focusGained(e);
			}			
		});
	}

	/**
	 * Selecting everything on focus lets the next keystroke replace the whole existing password.
	 */
	public void this_focusGained(FocusEvent e) {
		selectAll();
	}

}
