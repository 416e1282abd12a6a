/*
 * A text field for integer input. Its document keeps only digits plus a leading '-' at offset 0
 * (unless positive is set) and can cap total length. getValue clamps out-of-range text to the int
 * limits by string comparison before parsing with a US NumberFormat. setInitValue records
 * origValue so isChanged can compare the current trimmed text against it.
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

/**
 * [処理内容]
 * 整数定型Fieldです。DbaTextFieldを実装しています。
 * 	
 *
 */
public class IntegerField extends TextField implements DbaTextField {

	private static final long serialVersionUID = 3943479229269364319L;

	private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);
	private int max_length = 0;
	private boolean positive = false;
	private boolean length_limited = false;
	public  IntegerField field = null;

	/**
	 * String forms of the int limits, compared character by character in isOverFlow.
	 */
	private static String MAX_VALUE = new Integer(Integer.MAX_VALUE).toString();
	private static String MIN_VALUE = new Integer(Integer.MIN_VALUE).toString();
	
	
	public IntegerField(int columns) {
		super(columns);
		field = this;
		// Makes parse stop at a decimal point instead of returning a fractional value.
		integerFormatter.setParseIntegerOnly(true);
	}

	public IntegerField(int value, int columns, int max_length) {
		this(columns);
		this.max_length = max_length; 
		this.length_limited = true;
		setInitValue(value);
	}

	public IntegerField(boolean positive) {
		this(5);
		this.positive = positive;
	}

	/**
	 * flag turns on the max_length check in the document.
	 */
	public IntegerField(int max_length,boolean flag,boolean positive) {
		this(5);
		this.max_length = max_length;
		this.length_limited = flag;
		this.positive = positive;
	}

	public IntegerField(int max_length,boolean flag) {
		this(5);
		this.max_length = max_length;
		this.length_limited = flag;
	}

	public IntegerField(int value, int columns) {
		this(columns);
		super.setText(Integer.toString(value));
	}
	public IntegerField(int value, int columns, boolean positive) {
		this(columns);
		super.setText(Integer.toString(value));
		this.positive = positive;
	}

	public IntegerField() {
		this(5);
	}

	public Object getValue() {
		int retVal = 0;
		try {
			String t = getText().trim();
			// Checked before parsing: "3000000000" has the same length as "2147483647" and its
			// first digit '3' beats '2', so it yields Integer.MAX_VALUE. Empty text is not
			// overflow, and its parse throws, returning null.
			if (isOverFlow(t)) {
				System.out.println(t + " is over flow the int range");
				if (t.startsWith("-")) {
					retVal = Integer.MIN_VALUE;
				} else {
					retVal = Integer.MAX_VALUE;
				}
			} else {
				retVal = integerFormatter.parse(t).intValue();
			}
		} catch (ParseException e) {
			return null;
		}
		return new Integer(retVal);
	}

	/**
	 * 該当文字が下記のRangeを超えるかどうかを判定します。
	 * -> Integer.MaxValue = 2147483647
	 * -> Integer.MinValue = -2147483648
	 * @param t
	 * @return
	 */
	public boolean isOverFlow(String t) {
		// Equal lengths are compared character by character, which orders digit strings
		// numerically; the leading '-' matches MIN_VALUE's. "-2147483649" differs first at the
		// last digit, '9' > '8', so it overflows; an exact match falls through to false.
		if (t.startsWith("-")) {
			if (t.length() > MIN_VALUE.length()) {
				return true;
			} else if (t.length() < MIN_VALUE.length()) {
				return false;
			} else {
				int size = t.length();
				for (int i = 0;i < size;i ++) {
					if (t.charAt(i) > MIN_VALUE.charAt(i)) {
						return true;
					} else if (t.charAt(i) < MIN_VALUE.charAt(i)) {
						return false;
					}
				}
			}
		} else {
			if (t.length() > MAX_VALUE.length()) {
				return true;
			} else if (t.length() < MAX_VALUE.length()) {
				return false;
			} else {
				int size = t.length();
				for (int i = 0;i < size;i ++) {
					if (t.charAt(i) > MAX_VALUE.charAt(i)) {
						return true;
					} else if (t.charAt(i) < MAX_VALUE.charAt(i)) {
						return false;
					}
				}
			}
		}
		return false;
	}
	
	private String origValue = null;
	/**
	 * 下記の条件で値が変わったかどうかを判定します。
	 * 1:テキストの値が初期値あり (setInitValue()を呼ぶことで初期値を設定します。）
	 *   テキスト入力値が初期値と異なる。またはテキスト入力値が空である。
	 * 2:テキストの値が初期値なし (setInitValue()を呼ばない場合）
	 *   テキスト入力値が空ではない。
	 * @return
	 */
	public boolean isChanged() {
		// With an initial value, any difference counts, including clearing the field; without one,
		// only non-empty text counts.
		String current = getText().trim();
		if ( (origValue != null && origValue.compareTo(current) != 0)
				|| (origValue == null && current.length() > 0)) {//何も入力されていないときは変更したに含めない。
		   	return true;
		}
		return false;
	}
	
	/**
	 * 対象項目が空かどうかを判定します。
	 * 本メソッドは単にテキストの長さが0かどうかを判定します。
	 * @return 対象項目が空白の場合
	 */
	public boolean isEmpty() {
		String txt = getText();
		// Null or whitespace-only text counts as empty.
		return (txt != null && txt.trim().length() > 0) ? false : true;
	}
	
	/**
	 * 初期値を設定します。
	 * @param value 設定値
	 */
	public void setInitValue(int value) {
		setValue(value);
		origValue = Integer.toString(value);
	}
	/**
	 * 初期値を設定します。
	 * @param value 設定値
	 */
	public void setInitValue(String value) {
		setValue(value);
		origValue = value;
	}
	/**
	 * 値を設定します。
	 * @param value
	 */
	public void setValue(int value) {
		setText(Integer.toString(value));
	}
	/**
	 * 値を設定します。
	 * (int に変換不可能な文字列である場合、設定しません。)
	 * @param value
	 */
	public void setValue(String value) {
		// Validation trims, but the untrimmed value is set; the document then drops spaces with a
		// beep, so " 12" becomes "12".
		if (value != null && value.length() > 0) {
			try {
				Integer.parseInt(value.trim());
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
				return;
			}
		}
		setText(value);
	}

	protected Document createDefaultModel() {
		return new IntegerDocument();
	}

	//内部IntegerDocumentクラス
	protected class IntegerDocument extends PlainDocument {

		private static final long serialVersionUID = -3570852090818430585L;

		public void insertString(int offs, String str, AttributeSet attributes)
			throws BadLocationException {

			if (str == null) {
				return;
			}

			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;

			// Current length plus the whole insertion, before filtering, is compared: with max 3
			// and text "12", pasting "34" gives 4 > 3, so nothing is inserted.
			if (length_limited) {
				String temp = field.getText();
				if (temp.length() + source.length > max_length) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}

			int length = result.length;
			// Invalid characters are dropped one by one, each with a beep, so "1a2" inserts "12";
			// '-' survives only as the first character inserted at offset 0.
			for (int i = 0; i < length; i++) {
				if (Character.isDigit(source[i])) {
					result[j++] = source[i];
				} else if (!positive && offs == 0 && i == 0 && source[i] == '-') {
					result[j++] = source[i];//先頭の'-'を許可。
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
			
			super.insertString(offs, new String(result, 0, j), attributes);
		}
	}
}
