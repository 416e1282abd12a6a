/*
 * Sends messages to the output of whatever UI the UIManager returns, looking it up again on every
 * call instead of keeping it; error and warning text gets a fixed prefix.
 */
package reporter;

import controller.UIManager;

import ui.JsqlUI;

public class Reporter {
    private UIManager	uiManager =null;
	
    public Reporter(UIManager uiManager) {
    	this.uiManager =uiManager;
    }
    
    public void report(String message) {
    	JsqlUI ui =uiManager.getUI();
    	ui.output(message);
    }
    
    public void reportln() {
    	JsqlUI ui =uiManager.getUI();
    	ui.output("\n");
    }
    
    public void reportln(String message) {
    	JsqlUI ui =uiManager.getUI();
    	// This uses two output calls, while exception sends the message and newline joined into
    	// one string.
    	ui.output(message);
    	ui.output("\n");
    }
    
    public void exception(String message) {
    	JsqlUI ui =uiManager.getUI();
    	ui.output(message+"\n");
    }
    
    public void error(String message) {
    	JsqlUI ui =uiManager.getUI();
    	ui.output("Error : "+message+"\n");
    }
    
    public void warning(String message) {
    	JsqlUI ui =uiManager.getUI();
    	ui.output("Warning : "+message+"\n");
    }
}
