package zenvedex;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * A Document that keeps a text component in HH:MM:SS form.
 */
public class TimeDocument extends PlainDocument {
	public static final String emptyTime = "  :  :  "; 
	public static final String zeroTime = "00:00:00"; 
	/**
	 * initString is static and mutable. Inserting exactly this text replaces the whole content
	 * without any validation.
	 */
	public static String initString = "  :  :  "; 
				// The separator locations.
	private static int sep1 = 2, sep2 = 5;
	private JTextComponent textComponent; // The component using this document.
	private int newOffset;

	// Upper limit, lower limit and default value of the time.
	private TimeItem maxItem = null;
	private TimeItem minItem = null;
	private TimeItem defaultItem = null;
	
	private static String defaultMax = "23:59:59";
	private static String defaultMin = "00:00:00";
	private static String defaultValue = "00:00:00";

	/** Construct a TimeDocument with default settings. */
	public TimeDocument(JTextComponent tc) {
		// The fields are always null at this point, so the defaults 00:00:00 to 23:59:59 apply.
		if (this.maxItem==null && this.minItem==null &&this.defaultItem==null)
			init(null, null, null);
		textComponent = tc;
	}
	
	/**
	 * A null, blank or unparsable limit falls back to its default in initMaxMin.
	 */
	public TimeDocument(JTextComponent tc, String strMax, String strMin, String strDefault) {
		init(strMax, strMin, strDefault);
		textComponent = tc;
	}

//	 Add zero to the begin of a string until the length of that string is equal to size.
	private String addZero(String s, int size) {
		int s_size = s.length();

		if (s_size >= size)
			return s;
		else { 
			StringBuffer sb = new StringBuffer(size);
				int count = size - s_size; 

			for (int i = 0; i < count; i++)
				sb.append('0');
			sb.append(s); 
			return sb.toString();
		}
	}
	
//	Generate the response if something is wrong with new setting of the timer,ex.beep. 
	private void errorOut(String s) {
		System.out.println("**This beep is from TimeDocrment --> "+s);
		Toolkit.getDefaultToolkit().beep();
	}

//	Overwrite the superior insertString method.
	@Override
	public void insertString(int offset, String s, AttributeSet attributeSet)
		throws BadLocationException {
		
		int length = s.length();

			// If initialString is assigned to the component,just insert it.
			if (s.equals(this.initString)) { 
				int len = this.textComponent.getText().length();
	
				if (len > 0) 
					super.remove(offset, len); 
				super.insertString(offset, s, attributeSet); 
			} else {
	
				// Typed characters overwrite the same number of characters instead of shifting
				// them. For example, "1" at offset 0 in "  :  :  " gives "1 :  :  ".
				String t = this.textComponent.getText();
				String new_s = t.substring(0, offset) + s +
									( (t.length() > offset + length) ? 
										t.substring(offset + length) : 
										""); 
	
				// The typed text must not reach past the 8 characters of HH:MM:SS.
				if ((offset + length) > 8) {
					this.errorOut(new_s);
					return;
				}

				// A result equal to emptyTime is written back without the range checks.
				if (new_s.equals(this.emptyTime)) {
					super.remove(0, 8);
					super.insertString(0, new_s, attributeSet);
					return;
				}

				char[] ca = new_s.toCharArray();

				// Verify if the seperator of the new time is correct.
				if (ca[this.sep1] != ':' || ca[this.sep2] != ':') {
					this.errorOut(new_s);
					return;
				}

				// Verify if the new time contains any character other than number 0-9 or space
				for (int i = 0; i < 8; i++) {
					if (i != this.sep1 && i != this.sep2 && !Character.isDigit(ca[i]) && ca[i]!= ' ') {
						this.errorOut(new_s);
						return;
					}
				}

				// Verify if with in proper range (by hour/min/sec).
				String hour = new_s.substring(0, 2);
				int ihour=0;
				if(hour.trim().length() > 0) {
					ihour = Integer.parseInt(hour.trim());
					if (ihour > this.maxItem.getHour() || ihour < this.minItem.getHour()) {
						this.errorOut(new_s);
						return;
					}
				}

				String min = new_s.substring(3, 5);
				int imin = 0;
				if(min.trim().length() > 0) {
					imin = Integer.parseInt(min.trim());
					// Minutes and seconds are capped at 59. The max/min limits apply only when the
					// higher fields equal the limit's: with max 23:30:00 and hour 23, minute 31 is
					// refused. A blank field counts as 0.
					if (imin > 59 || (ihour == this.maxItem.getHour() && imin > this.maxItem.getMin())
							|| (ihour == this.minItem.getHour() && imin < this.minItem.getMin())) {
						this.errorOut(new_s);
						return;
					}
				}

				String sec = new_s.substring(6, 8);
				int isec = 0;
				if(sec.trim().length() > 0) {
					isec = Integer.parseInt(sec.trim());
					if (isec > 59 || (ihour == this.maxItem.getHour() && imin == this.maxItem.getMin() && isec > this.maxItem.getSed())
							|| (ihour == this.minItem.getHour() && imin == this.minItem.getMin() && isec < this.minItem.getSed())) {
						this.errorOut(new_s);
						return;
					}
				}

				// Once the edit passes a separator, the fields up to it are zero-padded and all 8
				// characters are rewritten. For example, ':' typed at offset 2 of "7 :  :  " gives
				// "07:  :  ".
				if (offset + length >= 3)
					hour = addZero(Integer.toString(ihour), 2);
				if (offset + length >= 6)
					min = addZero(Integer.toString(imin), 2);
				if (offset + length >= 8)
					sec = addZero(Integer.toString(isec), 2);
				
				if (offset + length >= 3) {
					super.remove(0, 8);
					new_s = hour + ':' + min + ':' + sec;
					super.insertString(0, new_s, attributeSet);
				} else {
					super.remove(offset, length);
					super.insertString(offset, s, attributeSet);
				}

 				// The caret skips over a separator so typing continues in the next field.
 				if (this.atSeparator(offset + length))
					this.textComponent.setCaretPosition(offset + length + 1);
				else
					this.textComponent.setCaretPosition(offset + length);						
		}
	}

//	Overwrite the superior remove method.
	@Override
	public void remove(int offset, int length)
		throws BadLocationException {
		
		if (length == 0) 
			return;

		// Deleting at a separator blanks the digit before it instead, so separators are never
		// removed.
		if (this.atSeparator(offset)) {
			super.remove(offset-1, 1);
			super.insertString(offset - 1, " ", null);
			this.textComponent.setCaretPosition(offset - 1);
		
		} else {
			int i = this.textComponent.getCaretPosition();
			super.remove(offset, length);
			// Removed characters are replaced by the matching slice of emptyTime, so the text
			// stays 8 characters with both separators in place.
			super.insertString(offset, TimeDocument.emptyTime.substring(offset, offset + length),null);

			// A deletion before the caret moves the caret left past a separator; otherwise the
			// caret moves right past one.
			if (offset < i) {
				if (this.atSeparator(offset - 1))
					this.textComponent.setCaretPosition(offset - 1);
				else
					this.textComponent.setCaretPosition(offset);
			} else {
				if (this.atSeparator(offset + 1))
					this.textComponent.setCaretPosition(offset + 2);
				else
					if (this.textComponent.getText().equals(emptyTime))
						this.textComponent.setCaretPosition(0);
					else
						this.textComponent.setCaretPosition(offset + 1);
			}
		}
	}

	private boolean atSeparator(int offset) {
			return offset == this.sep1 || offset == this.sep2;
	}

	private void init( String strMax, String strMin, String strdefault ){
		this.maxItem = initMaxMin(strMax, defaultMax);
		this.minItem = initMaxMin(strMin, defaultMin);
		this.defaultItem = initMaxMin(strdefault, defaultValue);
	}
	
	/**
	 * Uses strValue when it parses. Otherwise (null, blank or unparsable, the last printed) it
	 * parses strDefault.
	 */
	private TimeItem initMaxMin( String strValue, String strDefault ){
		TimeItem item = null;
		if(strValue != null && strValue.trim().length() != 0){
			try {
				item = new TimeItem(strValue);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		if(item==null)
			try {
				item = new TimeItem(strDefault);
			} catch (Exception e) {
			}
		return item;		
	}
}
