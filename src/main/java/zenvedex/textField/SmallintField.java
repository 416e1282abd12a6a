/*
 * Provides a text field for 16-bit signed integers. Its document accepts only digits and minus
 * signs, and getValue turns the text into a Short. Text beyond the smallint range is found by
 * comparing strings against the limits, then clamped with a beep. Text that cannot be parsed
 * yields null.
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

public class SmallintField extends TextField implements DbaTextField
{
	private static final long serialVersionUID = -8902067029464907895L;

	/**
	 * Set up in the constructor to parse integers only and to print without grouping separators,
	 * so setValue output contains only digits and '-'.
	 */
	private NumberFormat smallintFormatter = NumberFormat.getNumberInstance(Locale.US);

	/**
	 * Kept as strings so isOverFlow can compare digit by digit without parsing a number that may
	 * not fit.
	 */
	private static String MAX_VALUE = "32767";
	private static String MIN_VALUE = "-32768";

	public SmallintField()
	{
		super();
		smallintFormatter.setParseIntegerOnly(true);
		smallintFormatter.setGroupingUsed(false);
	}

	public SmallintField(short value)
	{
		this();
		setValue(value);
	}

	public SmallintField(boolean positive)
	{
		this();
	}

	public Object getValue()
	{
		short retVal = 0;
		try
		{
			String t = getText().trim();
			// The overflow test runs before parsing, so text too large even for shortValue is
			// clamped instead of wrapping.
			if(isOverFlow(t))
			{
				Toolkit.getDefaultToolkit().beep();

				System.out.println(t +" is over flow the smallint range");

				if(t.startsWith("-")){
					retVal = Short.MIN_VALUE;
				}else{
					retVal = Short.MAX_VALUE;
				}
			}else{
				// parse reads the leading number and stops at the first character that cannot
				// continue it. Example: "12-3" gives 12, while empty text throws ParseException.
				retVal = smallintFormatter.parse(getText()).shortValue();
			}
		}
		catch (ParseException e)
		{
			Toolkit.getDefaultToolkit().beep();
			return null;
		}
		return new Short(retVal);
	}

	/**
	 * A longer string is over the limit and a shorter one is under it. Equal lengths are compared
	 * character by character, from the first. Example: "-32769" matches "-32768" until '9' > '8',
	 * so true; "40000" is true at '4' > '3'; "32767" runs through the loop and returns false.
	 */
	public boolean isOverFlow(String t)
	{
		if(t.startsWith("-"))
		{
			if(t.length() > MIN_VALUE.length())
			{
				return true;
			}else if(t.length() < MIN_VALUE.length()){
				return false;
			}else{
				int size = t.length();
				for(int i=0;i<size;i++)
				{
					if(t.charAt(i) > MIN_VALUE.charAt(i)){
						return true;
					}else if(t.charAt(i) < MIN_VALUE.charAt(i)){
						return false;
					}
				}
			}
		}else{
			if(t.length() > MAX_VALUE.length()){
				return true;
			}else if(t.length() < MAX_VALUE.length()){
				return false;
			}else{
				int size = t.length();
				for(int i=0;i<size;i++)
				{
					if(t.charAt(i) > MAX_VALUE.charAt(i)){
						return true;
					}else if(t.charAt(i) < MAX_VALUE.charAt(i)){
						return false;
					}
				}
			}
		}
		return false;
	}

	public void setValue(short value)
	{
		// Example: -1234 is written as "-1234", which passes SmallintDocument's filter.
		setText(smallintFormatter.format(value));
	}

	protected Document createDefaultModel()
	{
		return new SmallintDocument();
	}

	protected class SmallintDocument extends PlainDocument
	{
		private static final long serialVersionUID = -432065638218719626L;

		/**
		 * The whole insertion is refused with a beep if any character is not a digit or '-'. A
		 * paste of "12a" adds nothing, and '-' is accepted at any position.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			int size = str.length();
			for(int i=0;i<size;i++){
				if(!( Character.isDigit(str.charAt(i)) || (str.charAt(i) == '-')) ){
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			super.insertString(offs, str, a);
		}
	}

	/**
	 * @see zenvedex.textField.DbaTextField#setInitValue(java.lang.String)
	 */
	public void setInitValue(String value)
	{
		throw new UnsupportedOperationException("Method setInitValue() not yet implemented.");
	}

	/**
	 * @see zenvedex.textField.DbaTextField#isEmpty()
	 */
	public boolean isEmpty()
	{
		throw new UnsupportedOperationException("Method isEmpty() not yet implemented.");
	}

	/**
	 * @see zenvedex.textField.DbaTextField#isChanged()
	 */
	public boolean isChanged()
	{
		throw new UnsupportedOperationException("Method isChanged() not yet implemented.");
	}
}
