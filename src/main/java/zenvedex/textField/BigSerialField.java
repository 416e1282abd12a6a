/*
 * A Swing text field that holds a signed 64-bit integer, with its upper limit one below
 * Long.MAX_VALUE. Its document lets each insertion through only as digits plus a leading minus
 * sign. setValue(String) refuses text that Long.parseLong cannot read. getValue parses the trimmed
 * text with a US number format and uses isOverFlow to clamp out-of-range text. setInitValue
 * records the starting text so isChanged can compare the current text against it.
 */
package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class BigSerialField extends TextField implements DbaTextField {

	private static final long serialVersionUID = 6926480346407440575L;

	/**
	 * US-locale parser set to integer-only in the constructor, so parsing stops at a decimal
	 * point.
	 */
	private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);

	private long max_length = 0;

	private boolean positive = false;

	private boolean length_limited = false;

	public BigSerialField field = null;

	/**
	 * Upper bound is Long.MAX_VALUE - 1, so text equal to Long.MAX_VALUE counts as overflow here;
	 * the lower bound is the full Long.MIN_VALUE.
	 */
	private static String MAX_VALUE = new Long(Long.MAX_VALUE - 1).toString();

	private static String MIN_VALUE = new Long(Long.MIN_VALUE).toString();

	public BigSerialField() {
		this.field = this;
		integerFormatter.setParseIntegerOnly(true);
	}

	public BigSerialField(boolean positive) {
		this();
		this.positive = positive;
	}

	/**
	 * Returns a Long, or null when the trimmed text does not start with a number, as with an empty
	 * field. Overflowing positive text becomes Long.MAX_VALUE - 1 and overflowing negative text
	 * becomes Long.MIN_VALUE.
	 */
	public Object getValue() {
		long retVal = 0;
		try {
			String t = getText().trim();
			if (isOverFlow(t)) {
				System.out.println(t + " is over flow the long range");
				if (t.startsWith("-"))
					retVal = Long.MIN_VALUE;
				else
					retVal = Long.MAX_VALUE - 1;
			} else
				retVal = integerFormatter.parse(t).longValue();
		} catch (ParseException e) {
			return null;
		}
		return new Long(retVal);
	}

	/**
	 * Length decides first, then the first differing character from the left. Example:
	 * "9223372036854775807" matches MAX_VALUE's length, and its last digit 7 exceeds 6, so it
	 * overflows.
	 */
	public boolean isOverFlow(String t) {
		if (t.startsWith("-")) {
			if (t.length() > MIN_VALUE.length())
				return true;
			else if (t.length() < MIN_VALUE.length())
				return false;
			int size = t.length();
			for (int i = 0; i < size; i++) {
				if (t.charAt(i) > MIN_VALUE.charAt(i))
					return true;
				if (t.charAt(i) < MIN_VALUE.charAt(i))
					return false;
			}
		} else {
			if (t.length() > MAX_VALUE.length())
				return true;
			else if (t.length() < MAX_VALUE.length())
				return false;
			int size = t.length();
			for (int i = 0; i < size; i++) {
				if (t.charAt(i) > MAX_VALUE.charAt(i))
					return true;
				if (t.charAt(i) < MAX_VALUE.charAt(i))
					return false;
			}
		}
		// Reached only when the text equals the limit exactly, which is still in range.
		return false;
	}

	private String origValue = null;

	/**
	 * With no recorded original, any non-blank text counts as changed; otherwise the trimmed
	 * current text is compared with the original as stored.
	 */
	public boolean isChanged() {
		String current = getText().trim();
		return (origValue != null && origValue.compareTo(current) != 0) || (origValue == null && current.length() > 0);
	}

	public boolean isEmpty() {
		String txt = getText();
		return txt == null || txt.trim().length() <= 0;
	}

	public void setInitValue(long value) {
		setValue(value);
		origValue = Long.toString(value);
	}

	public void setInitValue(String value) {
		setValue(value);
		origValue = value;
	}

	public void setValue(long value) {
		setText(Long.toString(value));
	}

	/**
	 * Empty or null text is set directly; other text that fails Long.parseLong is printed and
	 * ignored, leaving the field unchanged.
	 */
	public void setValue(String value) {
		if (value != null && value.length() > 0) {
			try {
				Long.parseLong(value.trim());
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
				ex.printStackTrace();
				return;
			}
		}
		setText(value);
	}

	protected Document createDefaultModel() {
		return new LongDocument();
	}

	protected class LongDocument extends PlainDocument {
		
		private static final long serialVersionUID = 1274993087208298307L;

		/**
		 * Keeps digits, plus a minus sign only as the first inserted character at offset 0 when
		 * positive is false. Every other character is dropped with a beep, and the kept ones are
		 * inserted together.
		 */
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {

			if (text == null)
				return;

			char[] source = text.toCharArray();
			char[] result = new char[source.length];

			if (length_limited) {
				String temp = field.getText();
				if ((temp.length() + source.length) > max_length) // can't add it, would be more than max chars
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}

			int length = result.length;
			int j = 0;
	
			for (int i = 0; i < length; i++) {
				if (Character.isDigit(source[i]))
					result[j++] = source[i];
				else if (!positive && offset == 0 && i == 0 && source[i] == '-') {
					result[j++] = source[i];
				} else
					Toolkit.getDefaultToolkit().beep();
			}
			super.insertString(offset, new String(result, 0, j), attributes);
		}
	}
}
