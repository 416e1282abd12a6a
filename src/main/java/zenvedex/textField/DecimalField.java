/*
 * Limits the field to signed decimal text as it is typed and returns the trimmed text as its
 * value.
 */
package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Field for a DECIMAL value: takes only text of the form [-]digits[.digits]; its value is that text.
 */
public class DecimalField extends TextField {

	private static final long serialVersionUID = 1L;

	public DecimalField() {
		super(5);
	}

	public Object getValue() {
		String t = getText().trim();
		// Partial entries the document allows, such as "-" or "-.", are not numbers yet, so they
		// give null.
		if (t.length() == 0 || t.equals("-") || t.equals(".") || t.equals("-.")) {
			return null;
		}
		return t;
	}

	protected Document createDefaultModel() {
		return new DecimalDocument();
	}

	protected class DecimalDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			String t = getText(0, getLength());
			String s = t.substring(0, offs) + str + t.substring(offs);
			// Checks the text as it would be after the insert: typing "." into "1.5" makes "1..5",
			// so the field beeps and drops the insert.
			if (!s.matches("-?[0-9]*\\.?[0-9]*")) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			super.insertString(offs, str, a);
		}
	}
}
