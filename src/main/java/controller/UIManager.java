/*
 * Owns the UI, a Reporter and a ParserManager, and routes script readers or single commands to the
 * parser; writer calls are skipped when there is no UI.
 */
package controller;

import java.io.Reader;

import reporter.Reporter;

import ui.JsqlUI;

public class UIManager {
	private UIManager uiManager = null;
	
	private JsqlUI ui = null;
	
	private Reporter reporter = null;
	
	private ParserManager pM = null;
	
	public UIManager(JsqlUI ui){
		this.ui = ui;
		// Must come before the ParserManager, whose constructor reads this reporter.
		reporter = new Reporter(this);
		pM = new ParserManager(this);
	}
	public Reporter getReporter(){
		return this.reporter;
	}
	public UIManager getUIManager(){
		return this.uiManager;
	}
	public JsqlUI getUI(){
		return ui;
	}
	public void openWriter(){
		if (ui == null) return;
		this.ui.openWriter();
	}
	public void closeWriter(){
		if (ui == null) return;
		this.ui.closeWriter();
	}
	public void process(Reader reader)
	{
		pM.parse(reader);
	}
	public void process(String cmd)
	{
		
		pM.parse(cmd);
	}
}
