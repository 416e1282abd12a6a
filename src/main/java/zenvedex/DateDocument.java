/*
 * Swing document that keeps a text field in a fixed ten-character year/month/day shape, with
 * spaces for blank digits and slashes at offsets 4 and 7. Each insertion is merged over the
 * current text and checked for shape, digits, month lengths, leap years and the max/min DateItem
 * bounds. The text is then rewritten whole, with the year space-padded and the month and day
 * zero-padded, and the caret is moved past separators. remove refills deleted positions from the
 * blank template, so the length never shrinks. The component given to the constructor is read for
 * its current text and caret, so it must be the one displaying this document.
 */
package zenvedex;

import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/*
 * Document for a "yyyy/MM/dd" date field that rejects input outside
 * the configured maximum and minimum dates.
 */
public class DateDocument extends PlainDocument
{
    /**
     * The blank ten-character template, and remove copies replacement characters from it by
     * position.
     */
    public final static String emptyDate = "    /  /  ";
    public static String initString = emptyDate;
    private int sep1 = 4;
    private int sep2 = 7;
    /**
     * Stands in for the year when all four year positions are blank.
     */
    private int currentYear;

    private JTextComponent textComponent;
    private int newOffset;
    private String currentDateTimeStr = null;
    private boolean isSpecialYear = false;

    private DateItem maxItem = null;
    private DateItem minItem = null;
    private DateItem defaultItem = null;

    /**
     * Fallback bounds in hyphenated form, used by initMaxMin when a given bound is null, blank or
     * fails to parse.
     */
    private static String defaultMax = "2037-12-31";
    private static String defaultMin = "1970-01-01";
    private static String defaultValue = "1970-01-01";

    public DateDocument(JTextComponent tc)
    {
    	if (maxItem==null && minItem==null && defaultItem==null)
    		init(null, null, null);
        textComponent = tc;
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        currentDateTimeStr = sdf.format(now.getTime());
        // The year is the first four characters of the formatted current time.
        currentYear = Integer.parseInt(currentDateTimeStr.substring(0, 4));
    }

    public DateDocument(JTextComponent tc, String strMax, String strMin, String strDefault)
    {
        init(strMax, strMin, strDefault);
        textComponent = tc;
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        currentDateTimeStr = sdf.format(now.getTime());
        currentYear = Integer.parseInt(currentDateTimeStr.substring(0, 4));
    }

    private void errorOut(String s)
    {
        System.out.println("**This beep is from DateDocrment --> " + s);
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Left-pads with zeros and returns longer strings unchanged, so ("3", 2) gives "03".
     */
    private String addZero(String s, int size)
    {
        int s_size = s.length();
        if (s_size >= size)
            return s;
        StringBuffer sb = new StringBuffer(size);
        int count = size - s_size;
        for (int i = 0; i < count; i++)
            sb.append('0');
        sb.append(s);
        return sb.toString();
    }

    /**
     * Left-pads with spaces, so ("99", 4) gives "  99".
     */
    private String addSpace(String s, int size)
    {
        int s_size = s.length();
        if (s_size >= size)
            return s;
        StringBuffer sb = new StringBuffer(size);
        int count = size - s_size;
        for (int i = 0; i < count; i++)
            sb.append(' ');
        sb.append(s);
        return sb.toString();
    }

    /**
     * Keeps only digits, so "  99" gives "99" and an all-space field gives "".
     */
    private String removeSpace(String s)
    {
        int size = s.length();
        StringBuffer sb = new StringBuffer(size);
        char[] ca = s.toCharArray();
        for (int i = 0; i < size; i++)
        {
            if (Character.isDigit(ca[i]))
                sb.append(ca[i]);
        }
        return sb.toString();
    }

    public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException
    {
        // A null string is ignored, and an empty one goes straight to the superclass without
        // validation.
        if (s == null)
            return;
        int length = s.length();
        if (length == 0)
        {
            super.insertString(offset, s, attributeSet);
            return;
        }

        // Inserting the template string itself resets the whole field.
        if (s.equals(initString))
        {
            int len = textComponent.getText().length();
            if (len > 0)
                super.remove(offset, len);
            super.insertString(offset, s, attributeSet);
        }
        else
        {
            String t = textComponent.getText();
            // Builds the would-be text by overwriting length characters at offset instead of
            // inserting, so the text keeps its ten-character shape.
            String new_s = t.substring(0, offset) + s + (t.length() > offset + length ? t.substring(offset + length) : "");
            // Any edit that would run past position 10 is rejected with a beep and leaves the text
            // unchanged.
            if (offset + length > 10)
            {
                errorOut(new_s);
                return;
            }

            // A fully blank result is written back as is, skipping every check below.
            if (new_s.equals(emptyDate))
            { // empty
                super.remove(0, 10);
                super.insertString(0, new_s, attributeSet);
                return;
            }

            char[] ca = new_s.toCharArray();
            if (ca[sep1] != '/' || ca[sep2] != '/')
            {
                errorOut(new_s);
                return;
            }
            // Every non-separator position must hold a digit or a space.
            for (int i = 0; i < 10; i++)
            {
                if (!atSeparator(i))
                {
                    if (!Character.isDigit(ca[i]) && ca[i] != ' ')
                    {
                        errorOut(new_s);
                        return;
                    }
                }
            }

            String year = new_s.substring(0, 4);
            String month = new_s.substring(5, 7);
            String day = new_s.substring(8, 10);
            int iyear = -10000;
            int imonth = -10000;
            int iday = -10000;
            /* check year */
            if (offset + length >= 4)
            {
                year = removeSpace(year);
                iyear = (year.length() == 0 ? currentYear : Integer.parseInt(year));
                if (iyear > maxItem.getYear() || iyear < minItem.getYear())
                {
                    errorOut(s);
                    return;
                }
                /* for year 2000 problem */
                if (iyear < 70)
                    iyear += 2000;
                else if (iyear >= 70 && iyear < 100)
                    iyear += 1900;
                year = Integer.toString(iyear);
            }

            /* leap year or not */
            String temp = year;
            int checkSpecialYear = Integer.parseInt(temp.trim());

            // Gregorian rule: a year divisible by 400 is a leap year, one divisible by 100
            // otherwise is not, and one divisible by 4 otherwise is.
            if ((checkSpecialYear % 400) == 0)
                isSpecialYear = true;
            else if ((checkSpecialYear % 100) == 0)
                isSpecialYear = false;
            else if ((checkSpecialYear % 4) == 0)
                isSpecialYear = true;
            else
                isSpecialYear = false; /* not a leap year */

            /* check month */
            imonth = (month.trim().length() == 0 ? 1 : Integer.parseInt(month.trim()));

            // Once the year is known, the month is rejected if the year is at or past the maximum
            // year with a month beyond the maximum month, or at or before the minimum year with a
            // month before the minimum month.
            if ((iyear != -10000)
                    && ((iyear >= maxItem.getYear() && imonth > maxItem.getMon()) // out
                            // of
                            // maximum
                            || (iyear <= minItem.getYear() && imonth < minItem.getMon()))) // out
            // of
            // minimum
            {
                errorOut(s);
                return;
            }

            // A typed month of 00 becomes 1 once the edit reaches the month or day part.
            if (offset + length >= 7)
            {
                if (imonth == 0)
                    imonth = 1;
                month = Integer.toString(imonth);
            }

            /* check day */
            if (offset + length >= 8)
            {
                if (imonth == 0)
                    imonth = 1;
                month = Integer.toString(imonth);
            }

            /* for short month */
            int[] mon_days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
            /* check day */
            iday = (day.trim().length() == 0 ? 1 : Integer.parseInt(day.trim()));

            // February is capped at 29 in a leap year and 28 otherwise.
            if (imonth == 2)
            { /* for February */
                if (isSpecialYear)
                {
                    if (iday > 29)
                    {
                        errorOut(s);
                        return;
                    }
                }
                else
                {
                    if (iday > 28)
                    {
                        errorOut(s);
                        return;
                    }
                }
            }
            else
            {
                // Month 0 is treated as 1 before indexing mon_days, and months above 12 are
                // rejected.
                if (imonth == 0)
                    imonth++;
                if (imonth > 12)
                {
                    errorOut(s);
                    return;
                }
                // For example, day 31 in month 4 exceeds mon_days[3] = 30 and is rejected. A day
                // is also rejected if it passes the maximum day at the maximum year and month, or
                // falls below the minimum day at the minimum year and month.
                if (iday > mon_days[imonth - 1] || ((iyear != -10000 && iyear >= maxItem.getYear() && imonth != -10000 && imonth >= maxItem.getMon() && iday > maxItem.getDay())
                        || (iyear != -10000 && iyear <= minItem.getYear() && imonth != -10000 && imonth <= minItem.getMon() && iday < minItem.getDay())))
                {
                    errorOut(s);
                    return;
                }
            }
            // A day of 00 becomes 1 once the edit reaches the last position.
            if (offset + length >= 10)
            {
                if (iday == 0)
                    iday = 1;
                day = Integer.toString(iday);
            }
            // The whole field is rebuilt, so a month entered as "3" is written back as "03".
            new_s = addSpace(year, 4) + '/' + addZero(month, 2) + '/' + addZero(day, 2);
            super.remove(0, 10);
            super.insertString(0, new_s, attributeSet);
            // The caret jumps over a slash: finishing the year at offset 3 gives offset plus
            // length of 4, a separator, so the caret goes to 5.
            if (atSeparator(offset + length))
                textComponent.setCaretPosition(offset + length + 1);
            else
                textComponent.setCaretPosition(offset + length);
        }
    }

    public void remove(int offset, int length) throws BadLocationException
    {
        if (length == 0)
            return;
        // Removing a slash would break the shape, so the character before it is blanked instead
        // and the caret moves there. Removing at offset 4 blanks offset 3.
        if (atSeparator(offset))
        { // backspace to / (  => ' '  )
            super.remove(offset - 1, 1);
            super.insertString(offset - 1, " ", null);
            textComponent.setCaretPosition(offset - 1);
        }
        else
        { // not backspace
            // The caret before removal tells Backspace (caret after offset) apart from Delete
            // (caret at offset).
            int i = textComponent.getCaretPosition();
            super.remove(offset, length);
            // Deleted characters are replaced by the template's characters at the same positions,
            // which keeps the length at 10 and restores any slash inside the range.
            super.insertString(offset, emptyDate.substring(offset, offset + length), null);
            if (offset < i)
            { // backspace case
                if (atSeparator(offset - 1))
                    textComponent.setCaretPosition(offset - 1);
                else
                    textComponent.setCaretPosition(offset);
            }
            else
            { // delete case
                // For Delete, the caret skips a following slash, or returns to the start if the
                // field is now blank.
                if (atSeparator(offset + 1))
                    textComponent.setCaretPosition(offset + 2);
                else if ((textComponent.getText()).equals(emptyDate))
                    textComponent.setCaretPosition(0);
                else
                    textComponent.setCaretPosition(offset + 1);
            }
        }
    }

    private boolean atSeparator(int offset)
    {
        return offset == sep1 || offset == sep2;
    }
    
    private void init(String strMax, String strMin, String strdefault) {
        this.maxItem = initMaxMin(strMax, defaultMax);
        this.minItem = initMaxMin(strMin, defaultMin);
        this.defaultItem = initMaxMin(strdefault, defaultValue);
    }

    /**
     * A blank value uses the default, and a parse failure is printed before the default is used.
     * If the default also fails, null is returned.
     */
    private DateItem initMaxMin(String strValue, String strDefault) {
        DateItem item = null;
        if (strValue == null || strValue.trim().length() == 0) {
        } else {
            try {
                item = new DateItem(strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }    
        }     
        if (item==null) {
            try {
                item = new DateItem(strDefault);
            } catch (Exception e) {
            }     
        }
        return item;
    }
}
