package zallalix.backup.exception;

/**
 * Exception type of diff file.
 */
public class DiffFileErrorException extends Exception
{
	private static final long serialVersionUID = -5539004593088862877L;

	/**
	 * The message is kept as the standard exception message.
	 */
	public DiffFileErrorException(String msg)
	{
		super(msg);
	}
	
}
