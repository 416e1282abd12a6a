/*
 * Runs a built Command by calling its execute method directly on the caller's thread.
 */
package controller;

import executor.Command;

public class ExecutorManager {
	private ParserManager parserManager = null;
	public ExecutorManager (ParserManager parserManager){
		this.parserManager = parserManager;
	}	
	
	public void execute(Command command)
	{
		command.execute();
	}
}
