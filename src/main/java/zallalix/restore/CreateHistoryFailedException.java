/*
 * Checked exception that carries no message or cause.
 */
package zallalix.restore;

public class CreateHistoryFailedException extends Exception {
	public CreateHistoryFailedException() {
		super();
	}
}
