package zenvedex.infoObject;

/**
 * A delimiter choice of the text import/export: the name shown in the combo box and the
 * delimiter string itself (trueStr; null for "none").
 */
public class CommonDelimiterObject
{
    public String displayStr;
    public String trueStr;

    public CommonDelimiterObject(String displayStr, String trueStr)
    {
        this.displayStr = displayStr;
        this.trueStr = trueStr;
    }

    public String toString()
    {
        return displayStr;
    }
}
