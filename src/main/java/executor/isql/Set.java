package executor.isql;

import ui.JsqlUI;

public class Set extends IsqlCommand {
	
	private JsqlUI ui = null;
	public Set(JsqlUI ui){
		this.ui = ui;
	}

	public void execute() {
		this.ui.getUIManager().getReporter().reportln("execute set.");
	}

	public String getMessage() {
		return null;
	}

}
