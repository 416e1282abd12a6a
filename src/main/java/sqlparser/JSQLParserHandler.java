package sqlparser;

/**
 * The handler interface to be used with JSQL Parser 
 */
public interface JSQLParserHandler {
	/**
	 * Callbacks for connect with its parameters, disconnect, and a plain SQL statement.
	 */
	public void SQLConnect(String[] connectionParams);
	public void SQLDisconnect(String connection);
	public void SQLStatement(String statement);
}
