/*
 * Checked exception for a failed file copy; the optional message is handed to the superclass.
 */
package zallalix.backup.exception;

/**
 * Exception type of copy file.
 */
public class CopyFileErrorException extends Exception
{
	private static final long serialVersionUID = -8626247088553151584L;

	public CopyFileErrorException()
	{
	}
	
	public CopyFileErrorException(String info)
	{
		super(info);
	}
}
