/*
 * A text field whose document accepts an insertion only when every character passes
 * DBAHex.isHexDigit. getValue returns the raw text, and setValue writes a value's toString() into
 * the field.
 */
package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class BinaryField extends TextField implements DbaTextField {
	
	private static final long serialVersionUID = -5200150882597130795L;
	private Toolkit toolkit;

	public BinaryField() {
		// Defaults to a width of five columns.
		this(5);
	}

	public BinaryField(int columns) {
		super(columns);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		toolkit = Toolkit.getDefaultToolkit();
	}

	public Object getValue() {
		return getText();
	}

	/**
	 * The value's toString() becomes the text, so value must not be null.
	 */
	public void setValue(Object value) {
		setText(value.toString());
	}

	protected Document createDefaultModel() {
		return new ByteDocument();
	}

	protected class ByteDocument extends PlainDocument {

		private static final long serialVersionUID = -8818844948404110195L;

		/**
		 * All or nothing: one rejected character beeps and discards the whole inserted string, so
		 * pasting "12xz" inserts nothing at all.
		 */
		public void insertString(int offset, String text, AttributeSet attribute) throws BadLocationException {
			int length = text.length();
			for (int i = 0; i < length; i++)
				if (!DBAHex.isHexDigit(text.charAt(i))) {
					toolkit.beep();
					return;
				}
			super.insertString(offset, text, attribute);
		}
	}

	private void jbInit() throws Exception {

	}

	public void setInitValue(String value) {
		throw new UnsupportedOperationException("Method setInitValue() not yet implemented.");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("Method isEmpty() not yet implemented.");
	}

	public boolean isChanged() {
		throw new UnsupportedOperationException("Method isChanged() not yet implemented.");
	}
}
