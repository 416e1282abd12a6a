package zenvedex;

/**
 * An ODBC data source: its name (shown in the data source lists) and the description of its driver.
 * Filled field by field by winlib.getDataSource on Windows, from odbc.ini by LinuxLib elsewhere.
 */
public class DataSource
{
    public String name = "";
    public String description = "";

    public DataSource()
    {
    }

    public DataSource(String name, String description)
    {
        this.name = name;
        this.description = (description == null) ? "" : description;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String toString()
    {
        return name;
    }
}
