package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Field for a DOUBLE value: takes only text that starts a number such as -1.5E-3; its value is a Double, or
 * null when the text is empty or not a complete number.
 */
public class DoubleField extends TextField {

	private static final long serialVersionUID = 1L;

	public DoubleField(int columns) {
		super(columns);
	}

	public Object getValue() {
		String t = getText().trim();
		try {
			return Double.valueOf(t);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected Document createDefaultModel() {
		return new DoubleDocument();
	}

	protected class DoubleDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			String t = getText(0, getLength());
			String s = t.substring(0, offs) + str + t.substring(offs);
			if (!s.matches("-?[0-9]*\\.?[0-9]*([eE][-+]?[0-9]*)?")) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			super.insertString(offs, str, a);
		}
	}
}
