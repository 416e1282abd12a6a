/*
 * A text field with an optional length limit counted in bytes of the platform default encoding
 * rather than in characters. Its document refuses, with a beep, any insertion that would push the
 * bytes of the current text plus the inserted text past max_length. setInitValue records the
 * original text, and isChanged compares the current text against it.
 */
package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CharField extends TextField implements DbaTextField {

	private static final long serialVersionUID = 7106023813840346855L;

	private Toolkit toolkit;

	private int max_length = 0;

	private boolean length_limited = false;

	private CharField field = null;

	public CharField() {
		this.field = this;
		toolkit = Toolkit.getDefaultToolkit();
		// Fixes the preferred height at 26 pixels.
		setPreferredSize(new Dimension(-1, 26));
	}

	public CharField(String value) {
		this();
		setValue(value);
	}

	public CharField(String value, int max_length) {
		this(value);
		this.max_length = max_length;
		this.length_limited = true;
	}

	public CharField(int max_length) {
		this();
		this.max_length = max_length;
		this.length_limited = true;
	}

	/**
	 * Passing false records max_length but leaves the document's check off.
	 */
	public CharField(int max_length, boolean limited) {
		this();
		this.max_length = max_length;
		this.length_limited = limited;
	}

	public Object getValue() {
		return getText();
	}

	private String origValue = null;

	public void setInitValue(String value) {
		setValue(value);
		origValue = value;
	}

	public boolean isEmpty() {
		String txt = getText();
		return (txt == null || txt.trim().length() == 0 ? true : false);
	}

	/**
	 * Always false when no original was recorded, even if text was typed. Otherwise the comparison
	 * is exact, whitespace included.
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

		private static final long serialVersionUID = -8412705801444920968L;

		/**
		 * Bytes come from getBytes() in the default charset, so a character that encodes to
		 * several bytes uses several units of max_length. With a limit of 10 and 8 bytes already
		 * present, inserting "abc" needs 11 bytes and is refused.
		 */
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {

			if (length_limited) {
				String temp = field.getText();
				// While the limit is on, a null current text or null insertion turns the insert
				// into a silent no-op.
				if (temp == null || text == null)
					return;

				byte[] tmpByteArray = temp.getBytes();
				byte[] strByteArray = text.getBytes();

				if ((tmpByteArray.length + strByteArray.length) > max_length) // can't add it, would be more than max chars
				{
					toolkit.beep();
					return;
				}
			}
			super.insertString(offset, text, attributes);
		}
	}
}
