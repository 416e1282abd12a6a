package startup;

/**
 * Settings shared by all tools of the suite: the name of the tools' preference file (kept beside
 * dmconfig.ini), the default language (0 = English, as LocaleManager.ENGLISH), the languages that may
 * be chosen, and the edition (DBMaker, or DBMaster when false).
 */
public class ToolInfo
{
    public static boolean isDBMaker = true;

    public static String getToolConfigName()
    {
        return "jtools.xml";
    }

    public static short getDefaultLanguage()
    {
        return 0;
    }

    public static boolean getDBMaker()
    {
        return isDBMaker;
    }

    public static boolean[] getLanguageEnable()
    {
        return new boolean[] {true, true, true, true};
    }
}
