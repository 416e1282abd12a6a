/*
 * Formats byte counts as short strings with a K, M or G suffix by dividing a float by 1024 until
 * the value drops below 1024. FileSize pairs a page number with a size and shows them as
 * "page(size)". sizeToStr keeps no decimals for bytes and K and one decimal for M and G.
 * sizeToStrScale2 keeps up to scale decimals at every level. Both stop at G: a value still at
 * least 1024 after three divisions is shown in G.
 */
package dalravia.tableModel;

public class FileSize
{
    private int page;
    private long size;
    private String str;

    public FileSize(int page, long size)
    {
        this.page = page;
        this.size = size;
        // Formatted once here; toString reuses this text and never reformats.
        this.str = sizeToStr(size);
    }

    public String toString()
    {
        return page + "(" + str + ")";
    };

    public long getValue()
    {
        return size;
    }

    /**
     * Cuts Float.toString's text rather than rounding. For 1536, the first pass gives 1.5, the
     * second sees 1.5/1024 < 1, and cutting "1.5" at the point yields "1 K". For 5242880, two
     * divisions give 5.0, and one decimal is kept to give "5.0 M".
     */
    public static String sizeToStr(long size)
    {
        String end_pos;
        String str[] = { "", " K", " M", " G" };

        float fsize = size;
        for (int i = 0; i < 4; i++)
        {
            if (fsize / 1024.0F < 1.0F)
            {
                String temp = fsize + "";

                if (i == 0 || i == 1)
                {

                    if (temp.indexOf(".") == -1)
                        end_pos = temp.length() + "";
                    else
                        end_pos = temp.indexOf(".") + "";
                }
                else
                {
                    if (temp.indexOf(".") == -1)
                        end_pos = temp.length() + "";
                    else
                        end_pos = temp.indexOf(".") + 2 + "";
                }

                return new String(temp.substring(0, Integer.parseInt(end_pos)) + str[i]);
            }
            // The division is skipped on the last pass, so the value leaving the loop is in G
            // units for the code below.
            if (i < 3)
                fsize /= 1024;
        }
        String temp = fsize + "";

        if (temp.indexOf(".") == -1)
            end_pos = temp.length() + "";
        else
            end_pos = temp.indexOf(".") + 2 + "";

        return new String(temp.substring(0, Integer.parseInt(end_pos)) + str[3]);

    }

    /**
     * Truncates to at most scale digits after the point and keeps the whole text when it already
     * has fewer. With scale 2, 1600 becomes 1.5625, and "1.5625" is cut to "1.56 K". "5.0" has
     * only two characters from the point on, so it stays "5.0".
     */
    public static String sizeToStrScale2(long size, int scale)
    {
        int end_pos = 0;
        String str[] = { "", " K", " M", " G" };

        float fsize = size;
        for (int i = 0; i < 4; i++)
        {
            if (fsize / 1024.0F < 1.0F)
            {
                String temp = fsize + "";

                if (i == 0 || i == 1)
                {
                    int index = temp.indexOf(".");

                    if ((temp.length() - temp.indexOf(".")) > scale)
                    {
                        if (temp.indexOf(".") == -1)
                            end_pos = temp.length();
                        else
                            end_pos = temp.indexOf(".") + scale + 1;
                    }
                    else
                    {
                        if (temp.indexOf(".") == -1)
                            end_pos = temp.length();
                        else
                            end_pos = temp.indexOf(".") + (temp.length() - temp.indexOf("."));
                    }
                }
                else
                {
                    if ((temp.length() - temp.indexOf(".")) > scale)
                    {
                        if (temp.indexOf(".") == -1)
                            end_pos = temp.length();
                        else
                            end_pos = temp.indexOf(".") + scale + 1;
                    }
                    else
                    {
                        if (temp.indexOf(".") == -1)
                            end_pos = temp.length();
                        else
                            end_pos = temp.indexOf(".") + (temp.length() - temp.indexOf("."));
                    }
                }

                return new String(temp.substring(0, end_pos) + str[i]);
            }

            if (i < 3)
                fsize /= 1024;
        }

        // Reached only when the value is still at least 1024 G, which is then printed in G with
        // the same truncation rule.
        String temp = fsize + "";

        if ((temp.length() - temp.indexOf(".")) > scale)
        {
            if (temp.indexOf(".") == -1)
                end_pos = temp.length();
            else
                end_pos = temp.indexOf(".") + scale + 1;
        }
        else
        {
            if (temp.indexOf(".") == -1)
                end_pos = temp.length();
            else
                end_pos = temp.indexOf(".") + (temp.length() - temp.indexOf("."));
        }

        return new String(temp.substring(0, end_pos) + str[3]);

    }

}
