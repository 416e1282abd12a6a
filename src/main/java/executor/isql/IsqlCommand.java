/*
 * Base for isql commands: a success flag and a message.
 */
package executor.isql;

import executor.Command;

public abstract class IsqlCommand implements Command{
	protected boolean isSuccessful = false;
	public abstract String getMessage();
}
