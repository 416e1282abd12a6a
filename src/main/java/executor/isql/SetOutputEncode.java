package executor.isql;

import ui.JsqlUI;

public class SetOutputEncode {
	public void setOutputEncoding(JsqlUI ui, String oenc){
		// status 4: output encoding; a new writer on the console/stdout takes it at once
		// (a print-to file keeps its encoding until it is opened again)
		ui.setIsqlStatus(4, oenc);
		// Compared ignoring case. With any other value, the writer is not reopened here.
		if (ui.getIsqlStatus(3).equalsIgnoreCase("off"))
			ui.openWriter();
	}
}
