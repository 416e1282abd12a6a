package zenvedex.util;

import java.util.ArrayList;
import java.util.Collections;

public class SortUt
{
    /** Sorts names (e.g. the database sections of dmconfig.ini) alphabetically, ignoring case. */
    public static void sort(ArrayList<String> list)
    {
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
    }
}
