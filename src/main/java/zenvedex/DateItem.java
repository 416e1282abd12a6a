package zenvedex;

/**
 * A date "yyyy-mm-dd" (or "yyyy/mm/dd") split into year, month and day; the date-field twin of TimeItem.
 * Used by DateDocument for the largest, smallest and default date.
 */
public class DateItem
{
    private int year = 0;
    private int mon = 0;
    private int day = 0;

    /**
     * @throws NullPointerException for an empty string
     * @throws IllegalArgumentException unless there are three numbers (NumberFormatException for a non-number)
     */
    public DateItem(String strDate) throws Exception
    {
        if (strDate == null || strDate.trim().length() == 0)
        {
            throw new NullPointerException();
        }

        String[] arrDate = strDate.trim().split("[-/]");
        if (arrDate.length != 3)
        {
            throw new IllegalArgumentException("not a date: " + strDate);
        }
        this.year = Integer.parseInt(arrDate[0].trim());
        this.mon = Integer.parseInt(arrDate[1].trim());
        this.day = Integer.parseInt(arrDate[2].trim());
    }

    public int getYear()
    {
        return year;
    }

    public int getMon()
    {
        return mon;
    }

    public int getDay()
    {
        return day;
    }
}
