/*
 * Wraps a database link name: toString shows it with a " ( database link ) " prefix, while db_link
 * keeps the bare name for queries.
 */
package wizard.synonym;

public class DatabaseLinkObject 
{
	public String db_link = null;
	public String out_str = null;

	public DatabaseLinkObject(String db_link)
	{
		this.db_link = db_link;
		this.out_str = " ( database link ) "+db_link;
	}

	public String toString() { return out_str; }
}
