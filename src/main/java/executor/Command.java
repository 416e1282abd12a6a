package executor;

/**
 * Interface for all Command. 
 * */
public interface Command {
	
	/**
	 * Runs the command. Outcomes are reported by the implementation, not returned.
	 */
	public void execute();
}
