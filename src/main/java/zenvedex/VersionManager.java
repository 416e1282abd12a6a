package zenvedex;

/**
 * Version and vendor facts shown by the About boxes and login dialogs; the version also names the
 * ODBC driver ("DBMaker 5.4 Driver") and the client DLL ("DMAPI54.DLL").
 */
public class VersionManager
{
    private static final String VERSION = "5.4";
    private static final String BUILD_NO = "1";
    private static final String BUILD_YEAR = "2026";
    private static final String COMPANY_NAME = "Vendor Inc";
    private static final String EMAIL_ADDRESS = "support@vendor.example";

    public static String getVersion()
    {
        return VERSION;
    }

    public static String getBuildNO()
    {
        return BUILD_NO;
    }

    public static String getBuildYear()
    {
        return BUILD_YEAR;
    }

    public static String getCompanyName()
    {
        return COMPANY_NAME;
    }

    public static String getEmailAddress()
    {
        return EMAIL_ADDRESS;
    }
}
