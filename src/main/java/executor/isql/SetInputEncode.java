/*
 * Sets isql status 2 to the input encoding when the JVM supports that charset and reports success
 * or failure, wrapped in running and ready status-bar states when the UI is the GUI.
 */
package executor.isql;

import reporter.Reporter;

import ui.JsqlUI;
import ui.gui.JsqlGUI;

public class SetInputEncode extends IsqlCommand{
	
	private JsqlUI ui = null;
	private String ienc = null;
	private Reporter reporter = null;
	
	public SetInputEncode(JsqlUI jsqlUi, String ienc) {
		this.ui = jsqlUi;
		this.ienc = ienc;
		this.reporter = jsqlUi.getUIManager().getReporter();
	}
	
	private boolean checkEncoding(String ienc){
		try {
			return java.nio.charset.Charset.isSupported(ienc);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	
	public String getMessage(){
		if(isSuccessful){
			return "Set input encoding successfully!\n";
		}else{
			return "Set input encoding failed!\n";
		}
	}
	
	public void execute() {
		if(ui instanceof JsqlGUI){
			JsqlGUI gui = (JsqlGUI)ui;
			gui.getFrame().getStatusBar().setRunningStatus();
		}
		
		if(checkEncoding(ienc)){
			// status 2: input encoding
			ui.setIsqlStatus(2, ienc);
			isSuccessful = true;
		}else{
			isSuccessful = false;
		}
		
		reporter.report(getMessage());
		
		if(ui instanceof JsqlGUI){
			JsqlGUI gui = (JsqlGUI)ui;
			gui.getFrame().getStatusBar().setReadyStatus();
		}
		
	}

	
	
}
