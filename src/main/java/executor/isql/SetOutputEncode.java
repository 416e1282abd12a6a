package executor.isql;

import ui.JsqlUI;

public class SetOutputEncode {
	public void setOutputEncoding(JsqlUI ui, String oenc){
		
	}
}
