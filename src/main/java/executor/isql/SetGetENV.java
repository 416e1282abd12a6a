package executor.isql;

import ui.JsqlUI;

public class SetGetENV extends IsqlCommand{
	
	private String option = null;
	private JsqlUI ui = null;
	
	public SetGetENV(JsqlUI ui,String option){
		this.ui = ui;
		this.option = option;
	}
	
	
	public void execute() {
		this.ui.getUIManager().getReporter().reportln("execute set get env "+option);
	}


	public String getMessage() {
		return null;
	}
}
