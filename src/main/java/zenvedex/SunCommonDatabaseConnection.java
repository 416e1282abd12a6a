package zenvedex;

import java.awt.Component;

/**
 * The source connection of the ODBC import, named after the JDBC-ODBC bridge it went through.
 * That bridge no longer exists in Java 8 and later, so the data source name is taken as a database
 * of dmconfig.ini and opened through the DBMaker driver, like DravazaCommonDatabaseConnection.
 */
public class SunCommonDatabaseConnection extends DravazaCommonDatabaseConnection
{
    public SunCommonDatabaseConnection(String dsn, String userName, String password, Component dlg)
    {
        super(dsn, userName, password, dlg);
    }
}
