package dorviria.importODBC;

/**
 * user-defined type to keep info about SQL Query
 */
public class QueryObject
{
	String queryData = "";
	private int i = 0;
	public QueryObject(String queryDdata,
			int i)
	{
		this.queryData = queryDdata;
		this.i = i;
	} 

	/**
	 * Shown as the label in the query table; for example, i = 3 gives "Query3".
	 */
	public String toString()
	{
		return new String("Query"+i);
	}
}
