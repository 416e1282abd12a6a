package zenvedex;

import java.awt.Component;

/**
 * The source connection of the ODBC import, named after the JDBC-ODBC bridge it went through.
 * That bridge no longer exists in Java 8 and later, so the data source is opened through the DBMaker
 * driver, like DravazaCommonDatabaseConnection: a DSN of odbc.ini (LinuxLib) as the database its
 * Database names, any other name as a database of dmconfig.ini.
 */
public class SunCommonDatabaseConnection extends DravazaCommonDatabaseConnection
{
    public SunCommonDatabaseConnection(String dsn, String userName, String password, Component dlg)
    {
        super(database(dsn), userName, password, dlg);
    }

    /** The database a DSN of odbc.ini names (odbc.ini read once), else the name itself. */
    private static String database(String dsn)
    {
        LinuxDSN d = LinuxLib.getUnixOdbcDSN(dsn);
        return d == null ? dsn : d.getDatabase();
    }
}
