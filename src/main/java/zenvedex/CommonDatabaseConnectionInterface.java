package zenvedex;

import java.sql.Connection;

/**
 * A database connection of the tools, whichever driver it goes through.
 */
public interface CommonDatabaseConnectionInterface
{
    Connection getDbConnection();

    void disconnect();

    void setAutoCommit(boolean b);

    boolean isConnected();

    String getDatabaseName();

    String getUserName();
}
