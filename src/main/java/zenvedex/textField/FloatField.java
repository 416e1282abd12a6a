/*
 * A text field for floating-point input. Its document rejects any insertion containing a character
 * other than a digit, '.', '-', 'E' or 'e', and getValue parses the trimmed text with
 * Float.parseFloat. The filter checks characters only, not form, so text like "1-2e" can be typed
 * and only fails when read.
 */
package zenvedex.textField;

import zenvedex.GuiUt;
import zenvedex.text.TextField;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * [処理内容]
 * 小数定型TextFieldです。
 * (数字を表す文字以外を入力できません。)
 * 
 */
public class FloatField extends TextField implements DbaTextField {

	private static final long serialVersionUID = -7998640985461468631L;

	private NumberFormat numberFormatter;
	private int max_length = 0;
	private boolean length_limited = false;
	private FloatField field = null;

	
	/**
	 * コンストラクタです。
	 * @param value
	 * @param columns
	 */
	public FloatField(float value, int columns) {
		this(columns);
		setValue(value);
	}

	
	/**
	 * コンストラクタです。
	 * @param columns
	 */
	public FloatField(int columns) {
		super(columns);
		// Lets the inner document read the field's current text for the length check.
		field = this;
		numberFormatter = NumberFormat.getNumberInstance(Locale.US);
	}

	/**
	 * コンストラクタです。
	 */
	public FloatField() {
		this(5);
	}

	/*
	 * @see zenvedex.textField.DbaTextField#getValue()
	 */
	public Object getValue() {
		// Empty or blank text returns null silently; unparsable non-empty text such as "1.2.3"
		// beeps, shows an error dialog and returns null.
		float retVal = (float)0.0;
		String t = getText().trim();
		try {
			retVal = Float.parseFloat(t);
		} catch (NumberFormatException e) {
			if (t.length() > 0) {
				Toolkit.getDefaultToolkit().beep();
				GuiUt.showErrorDlg(this, t + " can't be formatted as Float", null);
			}
			return null;
		}
		return new Float(retVal);
	}

	/**
	 * 値を設定します。
	 * @param value
	 */
	public void setValue(float value) {
		// Float.toString may produce exponent form such as "1.0E10", which the document accepts
		// because 'E' is allowed.
		setText(Float.toString(value));
	}

	protected Document createDefaultModel() {
		return new DoubleDocument();
	}

	protected class DoubleDocument extends PlainDocument {
		private static final long serialVersionUID = -2519515822294586357L;

		public void insertString(int offs, String str, AttributeSet attributes)
			throws BadLocationException {

			if (length_limited) {
				String temp = field.getText();
				if (temp.length() >= max_length) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}

			int length = str.length();
			for (int i = 0; i < length; i++) {
				// One bad character rejects the whole insertion, e.g. pasting "3,5" inserts
				// nothing.
				if (!Character.isDigit(str.charAt(i))
						&& str.charAt(i) != '.'
						&& str.charAt(i) != '-'
						&& str.charAt(i) != 'E'
						&& str.charAt(i) != 'e') {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}

			super.insertString(offs, str, attributes);
		}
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
