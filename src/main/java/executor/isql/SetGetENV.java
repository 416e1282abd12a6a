/*
 * Stores the option as the ENV isql status, always marks success, and reports nothing.
 */
package executor.isql;

import ui.IsqlStatus;
import ui.JsqlUI;

public class SetGetENV extends IsqlCommand{
	
	private String option = null;
	private JsqlUI ui = null;
	
	public SetGetENV(JsqlUI ui,String option){
		this.ui = ui;
		this.option = option;
	}
	
	
	public void execute() {
		// status 1: get env
		ui.setIsqlStatus(IsqlStatus.ENV, option);
		isSuccessful = true;
	}


	public String getMessage() {
		return null;
	}
}
