/*
 * Checked exception with no message or cause; it offers only a no-argument constructor.
 */
package zallalix.backup.exception;

public class UserCancelException extends Exception
{
	private static final long serialVersionUID = -3760208745041768148L;

	public UserCancelException()
	{
	}
	
}
